/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Organization_Response_DataType extends WdBean {

	public Organization_WWSType[] getOrganization() {
		return getAll("Organization", Organization_WWSType.class);
	}
}
