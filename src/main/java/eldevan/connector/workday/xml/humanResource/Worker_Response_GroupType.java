/*
 * Holds the Get_Workers response group as named boolean flags and writes each flag as an element
 * of the same name. Setters record a flag, getters read it back, and toXML writes every recorded
 * flag in the order it was first set. A flag that was never set is absent from the XML, while one
 * set to false is written as false, so leaving a flag unset and setting it false are different
 * requests to Workday.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.LinkedHashMap;
import java.util.Map;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * The response group of a Get_Workers request: which parts of a worker Workday returns. Only the
 * flags that were set are written, in the order they were set.
 */
public class Worker_Response_GroupType implements WorkdayXMLRequest {

	/**
	 * Insertion-ordered. Putting a key again changes its value but keeps its first position.
	 * Example: setInclude_Photo(true), setExclude_Teams(true), setInclude_Photo(false) writes
	 * Include_Photo as false first, then Exclude_Teams as true.
	 */
	private final Map<String, Boolean> flags = new LinkedHashMap<String, Boolean>();
	/**
	 * Carried with the group and returned by getApiVersion; toXML does not write it.
	 */
	private final String apiVersion;

	/** A response group for requests of the given API version. */
	public Worker_Response_GroupType(String apiVersion) {
		// The flags start empty, so a group with no setter called writes only the Response_Group
		// open and close tags.
		this.apiVersion = apiVersion;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	/**
	 * Returns false both for an unset flag and for one set to false. Getters cannot tell the two
	 * apart, though toXML can, since only the set one is written.
	 */
	private boolean flag(String name) {
		Boolean value = flags.get(name);
		return value != null && value.booleanValue();
	}

	public boolean getExclude_Business_Unit_Hierarchies() {
		// Example: before any setter this returns false; after
		// setExclude_Business_Unit_Hierarchies(true) it returns true.
		return flag("Exclude_Business_Unit_Hierarchies");
	}

	public void setExclude_Business_Unit_Hierarchies(boolean param) {
		// Getter and setter must use the same key string, and that string is also the element name
		// written. Renaming it in one place splits the pair, and renaming it in both changes the
		// XML sent.
		flags.put("Exclude_Business_Unit_Hierarchies", param);
	}

	public boolean getExclude_Business_Units() {
		return flag("Exclude_Business_Units");
	}

	public void setExclude_Business_Units(boolean param) {
		// Calling a setter with false still adds the key: it is written as Exclude_Business_Units
		// false, whereas a flag never set is left out.
		flags.put("Exclude_Business_Units", param);
	}

	public boolean getExclude_Companies() {
		return flag("Exclude_Companies");
	}

	public void setExclude_Companies(boolean param) {
		flags.put("Exclude_Companies", param);
	}

	public boolean getExclude_Company_Hierarchies() {
		return flag("Exclude_Company_Hierarchies");
	}

	public void setExclude_Company_Hierarchies(boolean param) {
		flags.put("Exclude_Company_Hierarchies", param);
	}

	public boolean getExclude_Cost_Center_Hierarchies() {
		return flag("Exclude_Cost_Center_Hierarchies");
	}

	public void setExclude_Cost_Center_Hierarchies(boolean param) {
		flags.put("Exclude_Cost_Center_Hierarchies", param);
	}

	public boolean getExclude_Cost_Centers() {
		return flag("Exclude_Cost_Centers");
	}

	public void setExclude_Cost_Centers(boolean param) {
		flags.put("Exclude_Cost_Centers", param);
	}

	public boolean getExclude_Custom_Organizations() {
		return flag("Exclude_Custom_Organizations");
	}

	public void setExclude_Custom_Organizations(boolean param) {
		flags.put("Exclude_Custom_Organizations", param);
	}

	public boolean getExclude_Fund_Hierarchies() {
		return flag("Exclude_Fund_Hierarchies");
	}

	public void setExclude_Fund_Hierarchies(boolean param) {
		flags.put("Exclude_Fund_Hierarchies", param);
	}

	public boolean getExclude_Funds() {
		return flag("Exclude_Funds");
	}

	public void setExclude_Funds(boolean param) {
		flags.put("Exclude_Funds", param);
	}

	public boolean getExclude_Gift_Hierarchies() {
		return flag("Exclude_Gift_Hierarchies");
	}

	public void setExclude_Gift_Hierarchies(boolean param) {
		flags.put("Exclude_Gift_Hierarchies", param);
	}

	public boolean getExclude_Gifts() {
		return flag("Exclude_Gifts");
	}

	public void setExclude_Gifts(boolean param) {
		flags.put("Exclude_Gifts", param);
	}

	public boolean getExclude_Grant_Hierarchies() {
		return flag("Exclude_Grant_Hierarchies");
	}

	public void setExclude_Grant_Hierarchies(boolean param) {
		flags.put("Exclude_Grant_Hierarchies", param);
	}

	public boolean getExclude_Grants() {
		return flag("Exclude_Grants");
	}

	public void setExclude_Grants(boolean param) {
		flags.put("Exclude_Grants", param);
	}

	public boolean getExclude_Location_Hierarchies() {
		return flag("Exclude_Location_Hierarchies");
	}

	public void setExclude_Location_Hierarchies(boolean param) {
		flags.put("Exclude_Location_Hierarchies", param);
	}

	public boolean getExclude_Matrix_Organizations() {
		return flag("Exclude_Matrix_Organizations");
	}

	public void setExclude_Matrix_Organizations(boolean param) {
		flags.put("Exclude_Matrix_Organizations", param);
	}

	public boolean getExclude_Organization_Support_Role_Data() {
		return flag("Exclude_Organization_Support_Role_Data");
	}

	public void setExclude_Organization_Support_Role_Data(boolean param) {
		flags.put("Exclude_Organization_Support_Role_Data", param);
	}

	public boolean getExclude_Pay_Groups() {
		return flag("Exclude_Pay_Groups");
	}

	public void setExclude_Pay_Groups(boolean param) {
		flags.put("Exclude_Pay_Groups", param);
	}

	public boolean getExclude_Program_Hierarchies() {
		return flag("Exclude_Program_Hierarchies");
	}

	public void setExclude_Program_Hierarchies(boolean param) {
		flags.put("Exclude_Program_Hierarchies", param);
	}

	public boolean getExclude_Programs() {
		return flag("Exclude_Programs");
	}

	public void setExclude_Programs(boolean param) {
		flags.put("Exclude_Programs", param);
	}

	public boolean getExclude_Region_Hierarchies() {
		return flag("Exclude_Region_Hierarchies");
	}

	public void setExclude_Region_Hierarchies(boolean param) {
		flags.put("Exclude_Region_Hierarchies", param);
	}

	public boolean getExclude_Regions() {
		return flag("Exclude_Regions");
	}

	public void setExclude_Regions(boolean param) {
		flags.put("Exclude_Regions", param);
	}

	public boolean getExclude_Supervisory_Organizations() {
		return flag("Exclude_Supervisory_Organizations");
	}

	public void setExclude_Supervisory_Organizations(boolean param) {
		flags.put("Exclude_Supervisory_Organizations", param);
	}

	public boolean getExclude_Teams() {
		return flag("Exclude_Teams");
	}

	public void setExclude_Teams(boolean param) {
		flags.put("Exclude_Teams", param);
	}

	/**
	 * The Include flags follow the same rule as the Exclude flags: only those set are written, and
	 * each keeps the position of its first setter call.
	 */
	public boolean getInclude_Account_Provisioning() {
		return flag("Include_Account_Provisioning");
	}

	public void setInclude_Account_Provisioning(boolean param) {
		flags.put("Include_Account_Provisioning", param);
	}

	public boolean getInclude_Additional_Jobs() {
		return flag("Include_Additional_Jobs");
	}

	public void setInclude_Additional_Jobs(boolean param) {
		flags.put("Include_Additional_Jobs", param);
	}

	public boolean getInclude_Background_Check_Data() {
		return flag("Include_Background_Check_Data");
	}

	public void setInclude_Background_Check_Data(boolean param) {
		flags.put("Include_Background_Check_Data", param);
	}

	public boolean getInclude_Benefit_Eligibility() {
		return flag("Include_Benefit_Eligibility");
	}

	public void setInclude_Benefit_Eligibility(boolean param) {
		flags.put("Include_Benefit_Eligibility", param);
	}

	public boolean getInclude_Benefit_Enrollments() {
		return flag("Include_Benefit_Enrollments");
	}

	public void setInclude_Benefit_Enrollments(boolean param) {
		flags.put("Include_Benefit_Enrollments", param);
	}

	public boolean getInclude_Career() {
		return flag("Include_Career");
	}

	public void setInclude_Career(boolean param) {
		flags.put("Include_Career", param);
	}

	public boolean getInclude_Collective_Agreement_Data() {
		return flag("Include_Collective_Agreement_Data");
	}

	public void setInclude_Collective_Agreement_Data(boolean param) {
		flags.put("Include_Collective_Agreement_Data", param);
	}

	public boolean getInclude_Compensation() {
		return flag("Include_Compensation");
	}

	public void setInclude_Compensation(boolean param) {
		flags.put("Include_Compensation", param);
	}

	public boolean getInclude_Contingent_Worker_Tax_Authority_Form_Information() {
		return flag("Include_Contingent_Worker_Tax_Authority_Form_Information");
	}

	public void setInclude_Contingent_Worker_Tax_Authority_Form_Information(boolean param) {
		flags.put("Include_Contingent_Worker_Tax_Authority_Form_Information", param);
	}

	/**
	 * Set-only: there is no getter, so its value is seen only in the XML that toXML writes.
	 */
	public void setInclude_Contracts_for_Terminated_Workers(boolean param) {
		flags.put("Include_Contracts_for_Terminated_Workers", param);
	}

	public boolean getInclude_Development_Items() {
		return flag("Include_Development_Items");
	}

	public void setInclude_Development_Items(boolean param) {
		flags.put("Include_Development_Items", param);
	}

	public boolean getInclude_Employee_Contract_Data() {
		return flag("Include_Employee_Contract_Data");
	}

	public void setInclude_Employee_Contract_Data(boolean param) {
		flags.put("Include_Employee_Contract_Data", param);
	}

	public boolean getInclude_Employee_Review() {
		return flag("Include_Employee_Review");
	}

	public void setInclude_Employee_Review(boolean param) {
		flags.put("Include_Employee_Review", param);
	}

	public boolean getInclude_Employment_Information() {
		return flag("Include_Employment_Information");
	}

	public void setInclude_Employment_Information(boolean param) {
		flags.put("Include_Employment_Information", param);
	}

	public boolean getInclude_Extended_Employee_Contract_Details() {
		return flag("Include_Extended_Employee_Contract_Details");
	}

	public void setInclude_Extended_Employee_Contract_Details(boolean param) {
		flags.put("Include_Extended_Employee_Contract_Details", param);
	}

	public boolean getInclude_Feedback_Received() {
		return flag("Include_Feedback_Received");
	}

	public void setInclude_Feedback_Received(boolean param) {
		flags.put("Include_Feedback_Received", param);
	}

	public boolean getInclude_Goals() {
		return flag("Include_Goals");
	}

	public void setInclude_Goals(boolean param) {
		flags.put("Include_Goals", param);
	}

	public boolean getInclude_Management_Chain_Data() {
		return flag("Include_Management_Chain_Data");
	}

	public void setInclude_Management_Chain_Data(boolean param) {
		flags.put("Include_Management_Chain_Data", param);
	}

	/**
	 * Example: setting this flag to true and Include_Management_Chain_Data to true writes both
	 * elements, in the order the two setters were first called.
	 */
	public boolean getInclude_Multiple_Managers_in_Management_Chain_Data() {
		return flag("Include_Multiple_Managers_in_Management_Chain_Data");
	}

	public void setInclude_Multiple_Managers_in_Management_Chain_Data(boolean param) {
		flags.put("Include_Multiple_Managers_in_Management_Chain_Data", param);
	}

	public boolean getInclude_Organizations() {
		return flag("Include_Organizations");
	}

	public void setInclude_Organizations(boolean param) {
		flags.put("Include_Organizations", param);
	}

	public boolean getInclude_Personal_Information() {
		return flag("Include_Personal_Information");
	}

	public void setInclude_Personal_Information(boolean param) {
		flags.put("Include_Personal_Information", param);
	}

	public boolean getInclude_Photo() {
		return flag("Include_Photo");
	}

	public void setInclude_Photo(boolean param) {
		flags.put("Include_Photo", param);
	}

	public boolean getInclude_Probation_Period_Data() {
		return flag("Include_Probation_Period_Data");
	}

	public void setInclude_Probation_Period_Data(boolean param) {
		flags.put("Include_Probation_Period_Data", param);
	}

	public boolean getInclude_Qualifications() {
		return flag("Include_Qualifications");
	}

	public void setInclude_Qualifications(boolean param) {
		flags.put("Include_Qualifications", param);
	}

	public boolean getInclude_Reference() {
		return flag("Include_Reference");
	}

	public void setInclude_Reference(boolean param) {
		flags.put("Include_Reference", param);
	}

	public boolean getInclude_Related_Persons() {
		return flag("Include_Related_Persons");
	}

	public void setInclude_Related_Persons(boolean param) {
		flags.put("Include_Related_Persons", param);
	}

	public boolean getInclude_Roles() {
		return flag("Include_Roles");
	}

	public void setInclude_Roles(boolean param) {
		flags.put("Include_Roles", param);
	}

	public boolean getInclude_Skills() {
		return flag("Include_Skills");
	}

	public void setInclude_Skills(boolean param) {
		flags.put("Include_Skills", param);
	}

	public boolean getInclude_Subevents_for_Corrected_Transaction() {
		return flag("Include_Subevents_for_Corrected_Transaction");
	}

	public void setInclude_Subevents_for_Corrected_Transaction(boolean param) {
		flags.put("Include_Subevents_for_Corrected_Transaction", param);
	}

	public boolean getInclude_Subevents_for_Rescinded_Transaction() {
		return flag("Include_Subevents_for_Rescinded_Transaction");
	}

	public void setInclude_Subevents_for_Rescinded_Transaction(boolean param) {
		flags.put("Include_Subevents_for_Rescinded_Transaction", param);
	}

	public boolean getInclude_Succession_Profile() {
		return flag("Include_Succession_Profile");
	}

	public void setInclude_Succession_Profile(boolean param) {
		flags.put("Include_Succession_Profile", param);
	}

	public boolean getInclude_Talent_Assessment() {
		return flag("Include_Talent_Assessment");
	}

	public void setInclude_Talent_Assessment(boolean param) {
		flags.put("Include_Talent_Assessment", param);
	}

	/**
	 * Set-only like Include_Contracts_for_Terminated_Workers; its value shows only in the written
	 * XML.
	 */
	public void setInclude_Transaction_Log_Data(boolean param) {
		flags.put("Include_Transaction_Log_Data", param);
	}

	public boolean getInclude_User_Account() {
		return flag("Include_User_Account");
	}

	public void setInclude_User_Account(boolean param) {
		flags.put("Include_User_Account", param);
	}

	public boolean getInclude_Worker_Documents() {
		return flag("Include_Worker_Documents");
	}

	public void setInclude_Worker_Documents(boolean param) {
		flags.put("Include_Worker_Documents", param);
	}

	@Override
	public String toXML() {
		StringBuilder xml = new StringBuilder("<bsvc:Response_Group>\r\n");
		// Each map key becomes both the open and close element name. The literal keys need no
		// escaping, since they contain only letters and underscores.
		for (Map.Entry<String, Boolean> flag : flags.entrySet()) {
			// The Boolean is appended as its text, true or false. Example: Include_Photo set to
			// true writes <bsvc:Include_Photo>true</bsvc:Include_Photo> followed by CR LF.
			xml.append("<bsvc:").append(flag.getKey()).append('>').append(flag.getValue()).append("</bsvc:")
					.append(flag.getKey()).append(">\r\n");
		}
		return xml.append("</bsvc:Response_Group>\r\n").toString();
	}
}
