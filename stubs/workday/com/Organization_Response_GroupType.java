/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Organization_Response_GroupType extends WdBean {

	public void setInclude_Hierarchy_Data(boolean param) {
		set("Include_Hierarchy_Data", param);
	}

	public void setInclude_Roles_Data(boolean param) {
		set("Include_Roles_Data", param);
	}

	public void setInclude_Staffing_Restrictions_Data(boolean param) {
		set("Include_Staffing_Restrictions_Data", param);
	}

	public void setInclude_Supervisory_Data(boolean param) {
		set("Include_Supervisory_Data", param);
	}
}
