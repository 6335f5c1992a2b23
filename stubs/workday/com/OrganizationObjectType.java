/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class OrganizationObjectType extends WdBean {

	public void addID(OrganizationObjectIDType param) {
		add("ID", param);
	}

	public void setID(OrganizationObjectIDType[] param) {
		set("ID", param);
	}
}
