/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Organization_WWSType extends WdBean {

	public Organization_WWS_DataType getOrganization_Data() {
		return get("Organization_Data", Organization_WWS_DataType.class);
	}
}
