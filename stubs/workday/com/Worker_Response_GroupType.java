/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

/**
 * The flags are written in the order their setters are first called, not in schema order as in the
 * generated client, so call the setters in schema order.
 */
public class Worker_Response_GroupType extends WdBean {

	public boolean getExclude_Business_Unit_Hierarchies() {
		return get("Exclude_Business_Unit_Hierarchies", boolean.class);
	}

	public boolean getExclude_Business_Units() {
		return get("Exclude_Business_Units", boolean.class);
	}

	public boolean getExclude_Companies() {
		return get("Exclude_Companies", boolean.class);
	}

	public boolean getExclude_Company_Hierarchies() {
		return get("Exclude_Company_Hierarchies", boolean.class);
	}

	public boolean getExclude_Cost_Center_Hierarchies() {
		return get("Exclude_Cost_Center_Hierarchies", boolean.class);
	}

	public boolean getExclude_Cost_Centers() {
		return get("Exclude_Cost_Centers", boolean.class);
	}

	public boolean getExclude_Custom_Organizations() {
		return get("Exclude_Custom_Organizations", boolean.class);
	}

	public boolean getExclude_Fund_Hierarchies() {
		return get("Exclude_Fund_Hierarchies", boolean.class);
	}

	public boolean getExclude_Funds() {
		return get("Exclude_Funds", boolean.class);
	}

	public boolean getExclude_Gift_Hierarchies() {
		return get("Exclude_Gift_Hierarchies", boolean.class);
	}

	public boolean getExclude_Gifts() {
		return get("Exclude_Gifts", boolean.class);
	}

	public boolean getExclude_Grant_Hierarchies() {
		return get("Exclude_Grant_Hierarchies", boolean.class);
	}

	public boolean getExclude_Grants() {
		return get("Exclude_Grants", boolean.class);
	}

	public boolean getExclude_Location_Hierarchies() {
		return get("Exclude_Location_Hierarchies", boolean.class);
	}

	public boolean getExclude_Matrix_Organizations() {
		return get("Exclude_Matrix_Organizations", boolean.class);
	}

	public boolean getExclude_Organization_Support_Role_Data() {
		return get("Exclude_Organization_Support_Role_Data", boolean.class);
	}

	public boolean getExclude_Pay_Groups() {
		return get("Exclude_Pay_Groups", boolean.class);
	}

	public boolean getExclude_Program_Hierarchies() {
		return get("Exclude_Program_Hierarchies", boolean.class);
	}

	public boolean getExclude_Programs() {
		return get("Exclude_Programs", boolean.class);
	}

	public boolean getExclude_Region_Hierarchies() {
		return get("Exclude_Region_Hierarchies", boolean.class);
	}

	public boolean getExclude_Regions() {
		return get("Exclude_Regions", boolean.class);
	}

	public boolean getExclude_Supervisory_Organizations() {
		return get("Exclude_Supervisory_Organizations", boolean.class);
	}

	public boolean getExclude_Teams() {
		return get("Exclude_Teams", boolean.class);
	}

	public boolean getInclude_Account_Provisioning() {
		return get("Include_Account_Provisioning", boolean.class);
	}

	public boolean getInclude_Additional_Jobs() {
		return get("Include_Additional_Jobs", boolean.class);
	}

	public boolean getInclude_Background_Check_Data() {
		return get("Include_Background_Check_Data", boolean.class);
	}

	public boolean getInclude_Benefit_Eligibility() {
		return get("Include_Benefit_Eligibility", boolean.class);
	}

	public boolean getInclude_Benefit_Enrollments() {
		return get("Include_Benefit_Enrollments", boolean.class);
	}

	public boolean getInclude_Career() {
		return get("Include_Career", boolean.class);
	}

	public boolean getInclude_Collective_Agreement_Data() {
		return get("Include_Collective_Agreement_Data", boolean.class);
	}

	public boolean getInclude_Compensation() {
		return get("Include_Compensation", boolean.class);
	}

	public boolean getInclude_Contingent_Worker_Tax_Authority_Form_Information() {
		return get("Include_Contingent_Worker_Tax_Authority_Form_Information", boolean.class);
	}

	public boolean getInclude_Development_Items() {
		return get("Include_Development_Items", boolean.class);
	}

	public boolean getInclude_Employee_Contract_Data() {
		return get("Include_Employee_Contract_Data", boolean.class);
	}

	public boolean getInclude_Employee_Review() {
		return get("Include_Employee_Review", boolean.class);
	}

	public boolean getInclude_Employment_Information() {
		return get("Include_Employment_Information", boolean.class);
	}

	public boolean getInclude_Extended_Employee_Contract_Details() {
		return get("Include_Extended_Employee_Contract_Details", boolean.class);
	}

	public boolean getInclude_Feedback_Received() {
		return get("Include_Feedback_Received", boolean.class);
	}

	public boolean getInclude_Goals() {
		return get("Include_Goals", boolean.class);
	}

	public boolean getInclude_Management_Chain_Data() {
		return get("Include_Management_Chain_Data", boolean.class);
	}

	public boolean getInclude_Multiple_Managers_in_Management_Chain_Data() {
		return get("Include_Multiple_Managers_in_Management_Chain_Data", boolean.class);
	}

	public boolean getInclude_Organizations() {
		return get("Include_Organizations", boolean.class);
	}

	public boolean getInclude_Personal_Information() {
		return get("Include_Personal_Information", boolean.class);
	}

	public boolean getInclude_Photo() {
		return get("Include_Photo", boolean.class);
	}

	public boolean getInclude_Probation_Period_Data() {
		return get("Include_Probation_Period_Data", boolean.class);
	}

	public boolean getInclude_Qualifications() {
		return get("Include_Qualifications", boolean.class);
	}

	public boolean getInclude_Reference() {
		return get("Include_Reference", boolean.class);
	}

	public boolean getInclude_Related_Persons() {
		return get("Include_Related_Persons", boolean.class);
	}

	public boolean getInclude_Roles() {
		return get("Include_Roles", boolean.class);
	}

	public boolean getInclude_Skills() {
		return get("Include_Skills", boolean.class);
	}

	public boolean getInclude_Subevents_for_Corrected_Transaction() {
		return get("Include_Subevents_for_Corrected_Transaction", boolean.class);
	}

	public boolean getInclude_Subevents_for_Rescinded_Transaction() {
		return get("Include_Subevents_for_Rescinded_Transaction", boolean.class);
	}

	public boolean getInclude_Succession_Profile() {
		return get("Include_Succession_Profile", boolean.class);
	}

	public boolean getInclude_Talent_Assessment() {
		return get("Include_Talent_Assessment", boolean.class);
	}

	public boolean getInclude_User_Account() {
		return get("Include_User_Account", boolean.class);
	}

	public boolean getInclude_Worker_Documents() {
		return get("Include_Worker_Documents", boolean.class);
	}

	public void setExclude_Business_Unit_Hierarchies(boolean param) {
		set("Exclude_Business_Unit_Hierarchies", param);
	}

	public void setExclude_Business_Units(boolean param) {
		set("Exclude_Business_Units", param);
	}

	public void setExclude_Companies(boolean param) {
		set("Exclude_Companies", param);
	}

	public void setExclude_Company_Hierarchies(boolean param) {
		set("Exclude_Company_Hierarchies", param);
	}

	public void setExclude_Cost_Center_Hierarchies(boolean param) {
		set("Exclude_Cost_Center_Hierarchies", param);
	}

	public void setExclude_Cost_Centers(boolean param) {
		set("Exclude_Cost_Centers", param);
	}

	public void setExclude_Custom_Organizations(boolean param) {
		set("Exclude_Custom_Organizations", param);
	}

	public void setExclude_Fund_Hierarchies(boolean param) {
		set("Exclude_Fund_Hierarchies", param);
	}

	public void setExclude_Funds(boolean param) {
		set("Exclude_Funds", param);
	}

	public void setExclude_Gift_Hierarchies(boolean param) {
		set("Exclude_Gift_Hierarchies", param);
	}

	public void setExclude_Gifts(boolean param) {
		set("Exclude_Gifts", param);
	}

	public void setExclude_Grant_Hierarchies(boolean param) {
		set("Exclude_Grant_Hierarchies", param);
	}

	public void setExclude_Grants(boolean param) {
		set("Exclude_Grants", param);
	}

	public void setExclude_Location_Hierarchies(boolean param) {
		set("Exclude_Location_Hierarchies", param);
	}

	public void setExclude_Matrix_Organizations(boolean param) {
		set("Exclude_Matrix_Organizations", param);
	}

	public void setExclude_Organization_Support_Role_Data(boolean param) {
		set("Exclude_Organization_Support_Role_Data", param);
	}

	public void setExclude_Pay_Groups(boolean param) {
		set("Exclude_Pay_Groups", param);
	}

	public void setExclude_Program_Hierarchies(boolean param) {
		set("Exclude_Program_Hierarchies", param);
	}

	public void setExclude_Programs(boolean param) {
		set("Exclude_Programs", param);
	}

	public void setExclude_Region_Hierarchies(boolean param) {
		set("Exclude_Region_Hierarchies", param);
	}

	public void setExclude_Regions(boolean param) {
		set("Exclude_Regions", param);
	}

	public void setExclude_Supervisory_Organizations(boolean param) {
		set("Exclude_Supervisory_Organizations", param);
	}

	public void setExclude_Teams(boolean param) {
		set("Exclude_Teams", param);
	}

	public void setInclude_Account_Provisioning(boolean param) {
		set("Include_Account_Provisioning", param);
	}

	public void setInclude_Additional_Jobs(boolean param) {
		set("Include_Additional_Jobs", param);
	}

	public void setInclude_Background_Check_Data(boolean param) {
		set("Include_Background_Check_Data", param);
	}

	public void setInclude_Benefit_Eligibility(boolean param) {
		set("Include_Benefit_Eligibility", param);
	}

	public void setInclude_Benefit_Enrollments(boolean param) {
		set("Include_Benefit_Enrollments", param);
	}

	public void setInclude_Career(boolean param) {
		set("Include_Career", param);
	}

	public void setInclude_Collective_Agreement_Data(boolean param) {
		set("Include_Collective_Agreement_Data", param);
	}

	public void setInclude_Compensation(boolean param) {
		set("Include_Compensation", param);
	}

	public void setInclude_Contingent_Worker_Tax_Authority_Form_Information(boolean param) {
		set("Include_Contingent_Worker_Tax_Authority_Form_Information", param);
	}

	public void setInclude_Development_Items(boolean param) {
		set("Include_Development_Items", param);
	}

	public void setInclude_Employee_Contract_Data(boolean param) {
		set("Include_Employee_Contract_Data", param);
	}

	public void setInclude_Employee_Review(boolean param) {
		set("Include_Employee_Review", param);
	}

	public void setInclude_Employment_Information(boolean param) {
		set("Include_Employment_Information", param);
	}

	public void setInclude_Extended_Employee_Contract_Details(boolean param) {
		set("Include_Extended_Employee_Contract_Details", param);
	}

	public void setInclude_Feedback_Received(boolean param) {
		set("Include_Feedback_Received", param);
	}

	public void setInclude_Goals(boolean param) {
		set("Include_Goals", param);
	}

	public void setInclude_Management_Chain_Data(boolean param) {
		set("Include_Management_Chain_Data", param);
	}

	public void setInclude_Multiple_Managers_in_Management_Chain_Data(boolean param) {
		set("Include_Multiple_Managers_in_Management_Chain_Data", param);
	}

	public void setInclude_Organizations(boolean param) {
		set("Include_Organizations", param);
	}

	public void setInclude_Personal_Information(boolean param) {
		set("Include_Personal_Information", param);
	}

	public void setInclude_Photo(boolean param) {
		set("Include_Photo", param);
	}

	public void setInclude_Probation_Period_Data(boolean param) {
		set("Include_Probation_Period_Data", param);
	}

	public void setInclude_Qualifications(boolean param) {
		set("Include_Qualifications", param);
	}

	public void setInclude_Reference(boolean param) {
		set("Include_Reference", param);
	}

	public void setInclude_Related_Persons(boolean param) {
		set("Include_Related_Persons", param);
	}

	public void setInclude_Roles(boolean param) {
		set("Include_Roles", param);
	}

	public void setInclude_Skills(boolean param) {
		set("Include_Skills", param);
	}

	public void setInclude_Subevents_for_Corrected_Transaction(boolean param) {
		set("Include_Subevents_for_Corrected_Transaction", param);
	}

	public void setInclude_Subevents_for_Rescinded_Transaction(boolean param) {
		set("Include_Subevents_for_Rescinded_Transaction", param);
	}

	public void setInclude_Succession_Profile(boolean param) {
		set("Include_Succession_Profile", param);
	}

	public void setInclude_Talent_Assessment(boolean param) {
		set("Include_Talent_Assessment", param);
	}

	public void setInclude_Transaction_Log_Data(Boolean param) {
		set("Include_Transaction_Log_Data", param);
	}

	public void setInclude_Transaction_Log_Data(boolean param) {
		set("Include_Transaction_Log_Data", param);
	}

	public void setInclude_User_Account(boolean param) {
		set("Include_User_Account", param);
	}

	public void setInclude_Worker_Documents(boolean param) {
		set("Include_Worker_Documents", param);
	}
}
