/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Communication_Usage_TypeObjectType extends WdBean {

	public void addID(Communication_Usage_TypeObjectIDType param) {
		add("ID", param);
	}
}
