/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

/**
 * Elements go out in the order first set, so calling these setters in schema order keeps the
 * request in schema order.
 */
public class Worker_Request_CriteriaType extends WdBean {

	public void addOrganization_Reference(OrganizationObjectType param) {
		add("Organization_Reference", param);
	}

	public void addTransaction_Log_Criteria_Data(Transaction_Log_CriteriaType param) {
		add("Transaction_Log_Criteria_Data", param);
	}

	public boolean getExclude_Contingent_Workers() {
		return get("Exclude_Contingent_Workers", boolean.class);
	}

	public boolean getExclude_Employees() {
		return get("Exclude_Employees", boolean.class);
	}

	public boolean getExclude_Inactive_Workers() {
		return get("Exclude_Inactive_Workers", boolean.class);
	}

	public void setEligibility_Criteria_Data(Eligibility_Criteria_DataType[] param) {
		set("Eligibility_Criteria_Data", param);
	}

	public void setExclude_Contingent_Workers(boolean param) {
		set("Exclude_Contingent_Workers", param);
	}

	public void setExclude_Employees(boolean param) {
		set("Exclude_Employees", param);
	}

	public void setExclude_Inactive_Workers(boolean param) {
		set("Exclude_Inactive_Workers", param);
	}

	public void setField_And_Parameter_Criteria_Data(Field_And_Parameter_Criteria_DataType param) {
		set("Field_And_Parameter_Criteria_Data", param);
	}

	public void setOrganization_Reference(OrganizationObjectType[] param) {
		set("Organization_Reference", param);
	}
}
