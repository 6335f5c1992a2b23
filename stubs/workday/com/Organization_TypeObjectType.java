/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Organization_TypeObjectType extends WdBean {

	public void setID(Organization_TypeObjectIDType[] param) {
		set("ID", param);
	}
}
