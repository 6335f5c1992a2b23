/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Phone_Device_TypeObjectType extends WdBean {

	public void addID(Phone_Device_TypeObjectIDType param) {
		add("ID", param);
	}
}
