/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Organization_Request_CriteriaType extends WdBean {

	public void setOrganization_Type_Reference(Organization_TypeObjectType[] param) {
		set("Organization_Type_Reference", param);
	}
}
