/*
 * Builds the pieces of a Workday Get_Workers request for a full aggregation: a response group of
 * include and exclude flags, the worker request criteria, organization and integration-system
 * filters, eligibility criteria, and transaction-log date windows. All methods are static, and the
 * only shared state is the logger. Each method either returns a newly built object or adds entries
 * to a Worker_Request_CriteriaType it is given. The future-worker, past-termination and
 * organization methods all add to such a criteria object. setCriteria instead reads the criteria
 * back out of an existing Get_Workers_Request, so that request must already carry one. Settings
 * come from a string map or from ConnectorConfig, and each flag falls back to a fixed default when
 * its value is absent.
 */
package eldevan.connector.workday.xml;

import connector.common.Util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;
import eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType;
import eldevan.connector.workday.xml.humanResource.Eligibility_Criteria_DataType;
import eldevan.connector.workday.xml.humanResource.External_Field_and_Parameter_Initialization_ProviderObjectIDType;
import eldevan.connector.workday.xml.humanResource.External_Field_and_Parameter_Initialization_ProviderObjectType;
import eldevan.connector.workday.xml.humanResource.External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration;
import eldevan.connector.workday.xml.humanResource.Field_And_Parameter_Criteria_DataType;
import eldevan.connector.workday.xml.humanResource.Get_Workers_Request;
import eldevan.connector.workday.xml.humanResource.Integration_Document_FieldObjectIDType;
import eldevan.connector.workday.xml.humanResource.Integration_Document_FieldObjectType;
import eldevan.connector.workday.xml.humanResource.Integration_Document_FieldReferenceEnumeration;
import eldevan.connector.workday.xml.humanResource.OrganizationObjectIDType;
import eldevan.connector.workday.xml.humanResource.OrganizationObjectType;
import eldevan.connector.workday.xml.humanResource.OrganizationReferenceEnumeration;
import eldevan.connector.workday.xml.humanResource.Parent_type_type0;
import eldevan.connector.workday.xml.humanResource.Transaction_Log_CriteriaType;
import eldevan.connector.workday.xml.humanResource.Transaction_Log_CriteriaTypeChoice_type0;
import eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType;
import eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType;
import eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeReferenceEnumeration;
import eldevan.connector.workday.xml.humanResource.Transaction_Type_ReferencesType;
import eldevan.connector.workday.xml.humanResource.WorkerObjectIDType;
import eldevan.connector.workday.xml.humanResource.WorkerObjectType;
import eldevan.connector.workday.xml.humanResource.WorkerReferenceEnumeration;
import eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType;
import eldevan.connector.workday.xml.humanResource.Worker_Request_ReferencesType;
import eldevan.connector.workday.xml.humanResource.Worker_Response_GroupType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Class will assemble different portions of request to be sent for Full
 * Aggregation of Workday Data.
 *
 */
public class WorkDayXMLFullAggregationRequest {

	/**
	 * Single logger shared by every static method; the trace and debug output below depends on its
	 * configured level.
	 */
	private static Log _log = LogFactory.getLog(WorkDayXMLFullAggregationRequest.class);

	/**
	 * Default Constructor.
	 */
	public WorkDayXMLFullAggregationRequest() {
		// There is nothing to initialise here, because every member is static and instances carry
		// no state.
		super();
	}

	/**
	 * Method to set the Response Group Filters to control the data that is
	 * coming from WorkDay.
	 * 
	 * @param responseGroupMap
	 *            {@link Map} Response Group Filter Map with various request
	 *            filter paramters.
	 * @param schemaAttr
	 *            {@link List} of Attributes needed for processing
	 * @param APIVersion
	 *            {@link String} API Version for WorkDay
	 * @return {@link Worker_Response_GroupType} Worker Response Group.
	 */
	@SuppressWarnings("deprecation")
	public static Worker_Response_GroupType setResponseGroupFilter(Map<String, String> responseGroupMap,
			List<String> schemaAttr, String APIVersion) {
		// Neither APIVersion nor responseGroupMap is null-checked: the version is passed in here
		// and compared later, and the map is read for every flag. Both must therefore be non-null.
		// The same version string later decides which version-specific flags get set.
		Worker_Response_GroupType worker_Response_GroupType = new Worker_Response_GroupType(APIVersion);

		// Guarded so the whole map is only turned into text when trace logging is on.
		if (_log.isTraceEnabled()) {
			_log.trace("Workday response filters configured " + responseGroupMap.toString());
		}

		// Every flag follows one pattern. If Util.isNotNullOrEmpty accepts the map value,
		// Boolean.parseBoolean decides the flag, and it yields true only for the text true in any
		// letter case. Otherwise a fixed default applies. So a value such as yes gives false, not
		// the default. These first five Exclude flags default to false, so those organization
		// kinds are requested unless configured otherwise.
		worker_Response_GroupType.setExclude_Companies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Companies"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Companies")) : false);

		worker_Response_GroupType
				.setExclude_Company_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Company_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Company_Hierarchies")) : false);

		worker_Response_GroupType.setExclude_Cost_Center_Hierarchies(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Cost_Center_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Cost_Center_Hierarchies")) : false);

		worker_Response_GroupType.setExclude_Cost_Centers(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Cost_Centers"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Cost_Centers")) : false);

		worker_Response_GroupType
				.setExclude_Custom_Organizations(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Custom_Organizations"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Custom_Organizations")) : false);

		// From here the Exclude flags default to true. Location hierarchies, matrix organizations,
		// support roles, pay groups, regions and teams are therefore left out unless the map holds
		// a value that is present but not true.
		worker_Response_GroupType
				.setExclude_Location_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Location_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Location_Hierarchies")) : true);

		worker_Response_GroupType
				.setExclude_Matrix_Organizations(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Matrix_Organizations"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Matrix_Organizations")) : true);

		worker_Response_GroupType.setExclude_Organization_Support_Role_Data(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Organization_Support_Role_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Organization_Support_Role_Data")) : true);

		worker_Response_GroupType.setExclude_Pay_Groups(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Pay_Groups"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Pay_Groups")) : true);

		worker_Response_GroupType
				.setExclude_Region_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Region_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Region_Hierarchies")) : true);

		worker_Response_GroupType.setExclude_Regions(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Regions"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Regions")) : true);

		worker_Response_GroupType.setExclude_Teams(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Teams"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Teams")) : true);

		// Include flags here mostly default to true, so a missing key asks for that section.
		// Include_Benefit_Enrollments and, further down, Include_Worker_Documents are the
		// exceptions in this run and default to false.
		worker_Response_GroupType
				.setInclude_Account_Provisioning(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Account_Provisioning"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Account_Provisioning")) : true);

		worker_Response_GroupType
				.setInclude_Background_Check_Data(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Background_Check_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Background_Check_Data")) : true);

		// One of the few Include flags in this run whose default is false.
		worker_Response_GroupType
				.setInclude_Benefit_Enrollments(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Benefit_Enrollments"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Benefit_Enrollments")) : false);

		worker_Response_GroupType.setInclude_Career(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Career"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Career")) : true);

		worker_Response_GroupType
				.setInclude_Compensation(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Compensation"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Compensation")) : true);

		worker_Response_GroupType
				.setInclude_Development_Items(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Development_Items"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Development_Items")) : true);

		worker_Response_GroupType
				.setInclude_Employee_Contract_Data(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Employee_Contract_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Employee_Contract_Data")) : true);

		worker_Response_GroupType.setInclude_Employee_Review(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Employee_Review"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Employee_Review")) : true);

		worker_Response_GroupType
				.setInclude_Employment_Information(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Employment_Information"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Employment_Information")) : true);

		worker_Response_GroupType.setInclude_Feedback_Received(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Feedback_Received"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Feedback_Received")) : true);

		worker_Response_GroupType.setInclude_Goals(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Goals"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Goals")) : true);

		worker_Response_GroupType
				.setInclude_Management_Chain_Data(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Management_Chain_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Management_Chain_Data")) : true);

		worker_Response_GroupType.setInclude_Organizations(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Organizations"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Organizations")) : true);

		worker_Response_GroupType
				.setInclude_Personal_Information(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Personal_Information"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Personal_Information")) : true);

		worker_Response_GroupType.setInclude_Qualifications(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Qualifications"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Qualifications")) : true);

		worker_Response_GroupType.setInclude_Reference(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Reference"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Reference")) : true);

		worker_Response_GroupType
				.setInclude_Related_Persons(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Related_Persons"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Related_Persons")) : true);

		worker_Response_GroupType.setInclude_Roles(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Roles")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Roles"))
						: true);

		// Unlike its neighbours this is an Exclude flag; it also defaults to true, so supervisory
		// organizations are left out unless the map says otherwise.
		worker_Response_GroupType
				.setExclude_Supervisory_Organizations(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Supervisory_Organizations"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Supervisory_Organizations")) : true);

		// Two keys decide this flag, in priority order. An Include_Benefit_Eligibility value wins.
		// If it is absent, an excludeBenefitEligibility value is inverted. If both are absent, the
		// flag is true. Example: Include absent with excludeBenefitEligibility=true gives false,
		// while Include=true with excludeBenefitEligibility=true gives true.
		worker_Response_GroupType
				.setInclude_Benefit_Eligibility(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Benefit_Eligibility"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Benefit_Eligibility"))
						: Util.isNotNullOrEmpty(responseGroupMap.get("excludeBenefitEligibility"))
								? !Boolean.parseBoolean(responseGroupMap.get("excludeBenefitEligibility")) : true);

		// Photos are requested only when four conditions hold: an Include_Photo value is present
		// and parses to true, the schema attribute list is not empty, and it holds both IMAGE and
		// IMAGE_NAME. Any other case sets false. So a schema lacking IMAGE_NAME never asks for
		// photos, even with Include_Photo=true.
		worker_Response_GroupType.setInclude_Photo(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Photo")) && !Util.isEmpty(schemaAttr)
						&& schemaAttr.contains("IMAGE") && schemaAttr.contains("IMAGE_NAME")
								? Boolean.parseBoolean(responseGroupMap.get("Include_Photo")) : false);

		worker_Response_GroupType.setInclude_Photo(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Photo")) && !Util.isEmpty(schemaAttr)
						&& schemaAttr.contains("IMAGE") && schemaAttr.contains("IMAGE_NAME")
								? Boolean.parseBoolean(responseGroupMap.get("Include_Photo")) : false);

		worker_Response_GroupType.setInclude_Skills(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Skills"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Skills")) : true);

		worker_Response_GroupType
				.setInclude_Succession_Profile(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Succession_Profile"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Succession_Profile")) : true);

		worker_Response_GroupType
				.setInclude_Talent_Assessment(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Talent_Assessment"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Talent_Assessment")) : true);

		worker_Response_GroupType.setInclude_User_Account(Util.isNotNullOrEmpty(responseGroupMap.get("Include_User_Account"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_User_Account")) : true);

		// Defaults to false, unlike most Include flags above it.
		worker_Response_GroupType
				.setInclude_Worker_Documents(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Worker_Documents"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Worker_Documents")) : false);

		// These four flags are set only when APIVersion equals 30.1, ignoring case. For any other
		// version this method makes no set call for them, and the debug lines further down log
		// whatever the object holds.
		if (APIVersion.equalsIgnoreCase("30.1")) {
			worker_Response_GroupType
					.setInclude_Additional_Jobs(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Additional_Jobs"))
							? Boolean.parseBoolean(responseGroupMap.get("Include_Additional_Jobs")) : false);

			worker_Response_GroupType.setInclude_Subevents_for_Corrected_Transaction(
					Util.isNotNullOrEmpty(responseGroupMap.get("Include_Subevents_for_Corrected_Transaction"))
							? Boolean.parseBoolean(responseGroupMap.get("Include_Subevents_for_Corrected_Transaction")) : false);

			worker_Response_GroupType.setInclude_Subevents_for_Rescinded_Transaction(
					Util.isNotNullOrEmpty(responseGroupMap.get("Include_Subevents_for_Rescinded_Transaction"))
							? Boolean.parseBoolean(responseGroupMap.get("Include_Subevents_for_Rescinded_Transaction")) : false);

			worker_Response_GroupType.setInclude_Extended_Employee_Contract_Details(
					Util.isNotNullOrEmpty(responseGroupMap.get("Include_Extended_Employee_Contract_Details"))
							? Boolean.parseBoolean(responseGroupMap.get("Include_Extended_Employee_Contract_Details")) : false);
		}

		// Set only when APIVersion equals 32.1. A 30.1 request therefore never gets this flag from
		// this method, and a 32.1 request never gets the four flags above.
		if (APIVersion.equalsIgnoreCase("32.1")) {
			worker_Response_GroupType.setInclude_Contracts_for_Terminated_Workers(
					Util.isNotNullOrEmpty(responseGroupMap.get("Include_Contracts_for_Terminated_Workers"))
							? Boolean.parseBoolean(responseGroupMap.get("Include_Contracts_for_Terminated_Workers")) : false);
		}

		// These flags are set for every version and default to false.
		worker_Response_GroupType.setInclude_Multiple_Managers_in_Management_Chain_Data(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Multiple_Managers_in_Management_Chain_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Multiple_Managers_in_Management_Chain_Data")) : false);

		worker_Response_GroupType
				.setInclude_Collective_Agreement_Data(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Collective_Agreement_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Collective_Agreement_Data")) : false);

		worker_Response_GroupType
				.setInclude_Probation_Period_Data(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Probation_Period_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Probation_Period_Data")) : false);

		worker_Response_GroupType.setInclude_Contingent_Worker_Tax_Authority_Form_Information(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Contingent_Worker_Tax_Authority_Form_Information"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Contingent_Worker_Tax_Authority_Form_Information"))
						: false);

		// Fund, grant, program and gift exclusions all default to true, so those organization
		// kinds are left out unless configured.
		worker_Response_GroupType.setExclude_Funds(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Funds"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Funds")) : true);

		worker_Response_GroupType.setExclude_Fund_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Fund_Hierarchies"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Fund_Hierarchies")) : true);

		worker_Response_GroupType.setExclude_Grants(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Grants"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Grants")) : true);

		worker_Response_GroupType.setExclude_Grant_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Grant_Hierarchies"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Grant_Hierarchies")) : true);

		// schemaAttr must be non-null here, because contains is called on it directly. When
		// ORGANIZATION_NAME is a schema attribute, business units and their hierarchies are always
		// included, and the map's two business-unit keys are ignored. Otherwise those keys apply,
		// with a default of true.
		if (schemaAttr.contains("ORGANIZATION_NAME")) {
			worker_Response_GroupType.setExclude_Business_Units(false);
			worker_Response_GroupType.setExclude_Business_Unit_Hierarchies(false);
		} else {
			worker_Response_GroupType.setExclude_Business_Units(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Business_Units"))
					? Boolean.parseBoolean(responseGroupMap.get("Exclude_Business_Units")) : true);

			worker_Response_GroupType
					.setExclude_Business_Unit_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Business_Unit_Hierarchies"))
							? Boolean.parseBoolean(responseGroupMap.get("Exclude_Business_Unit_Hierarchies")) : true);
		}

		worker_Response_GroupType.setExclude_Programs(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Programs"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Programs")) : true);

		worker_Response_GroupType
				.setExclude_Program_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Program_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Program_Hierarchies")) : true);

		worker_Response_GroupType.setExclude_Gifts(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Gifts"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Gifts")) : true);

		worker_Response_GroupType.setExclude_Gift_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Gift_Hierarchies"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Gift_Hierarchies")) : true);

		// Every flag is read back through its getter, so the log shows the values after defaults,
		// schema checks and version branches were applied, not the raw map entries.
		_log.debug("Domain Filter parameter values after setting to request");
		_log.debug("Exclude_Companies : " + worker_Response_GroupType.getExclude_Companies());
		_log.debug("Exclude_Company_Hierarchies : " + worker_Response_GroupType.getExclude_Company_Hierarchies());
		_log.debug("Exclude_Cost_Center_Hierarchies : " + worker_Response_GroupType.getExclude_Cost_Center_Hierarchies());
		_log.debug("Exclude_Cost_Centers : " + worker_Response_GroupType.getExclude_Cost_Centers());
		_log.debug("Exclude_Custom_Organizations : " + worker_Response_GroupType.getExclude_Custom_Organizations());
		_log.debug("Exclude_Location_Hierarchies : " + worker_Response_GroupType.getExclude_Location_Hierarchies());
		_log.debug("Exclude_Matrix_Organizations : " + worker_Response_GroupType.getExclude_Matrix_Organizations());
		_log.debug(
				"Exclude_Organization_Support_Role_Data : " + worker_Response_GroupType.getExclude_Organization_Support_Role_Data());
		_log.debug("Exclude_Pay_Groups : " + worker_Response_GroupType.getExclude_Pay_Groups());
		_log.debug("Exclude_Region_Hierarchies : " + worker_Response_GroupType.getExclude_Region_Hierarchies());
		_log.debug("Exclude_Regions : " + worker_Response_GroupType.getExclude_Regions());
		_log.debug("Exclude_Teams : " + worker_Response_GroupType.getExclude_Teams());
		_log.debug("Include_Account_Provisioning : " + worker_Response_GroupType.getInclude_Account_Provisioning());
		_log.debug("Include_Background_Check_Data : " + worker_Response_GroupType.getInclude_Background_Check_Data());
		_log.debug("Include_Benefit_Enrollments : " + worker_Response_GroupType.getInclude_Benefit_Enrollments());
		_log.debug("Include_Career : " + worker_Response_GroupType.getInclude_Career());
		_log.debug("Include_Compensation : " + worker_Response_GroupType.getInclude_Compensation());
		_log.debug("Include_Development_Items : " + worker_Response_GroupType.getInclude_Development_Items());
		_log.debug("Include_Employee_Contract_Data : " + worker_Response_GroupType.getInclude_Employee_Contract_Data());
		_log.debug("Include_Employee_Review : " + worker_Response_GroupType.getInclude_Employee_Review());
		_log.debug("Include_Employment_Information : " + worker_Response_GroupType.getInclude_Employment_Information());
		_log.debug("Include_Feedback_Received : " + worker_Response_GroupType.getInclude_Feedback_Received());
		_log.debug("Include_Goals : " + worker_Response_GroupType.getInclude_Goals());
		_log.debug("Include_Management_Chain_Data : " + worker_Response_GroupType.getInclude_Management_Chain_Data());
		_log.debug("Include_Organizations : " + worker_Response_GroupType.getInclude_Organizations());
		_log.debug("Include_Personal_Information : " + worker_Response_GroupType.getInclude_Personal_Information());
		_log.debug("Include_Qualifications : " + worker_Response_GroupType.getInclude_Qualifications());
		_log.debug("Include_Reference : " + worker_Response_GroupType.getInclude_Reference());
		_log.debug("Include_Related_Persons : " + worker_Response_GroupType.getInclude_Related_Persons());
		_log.debug("Include_Roles : " + worker_Response_GroupType.getInclude_Roles());
		_log.debug("Exclude_Supervisory_Organizations : " + worker_Response_GroupType.getExclude_Supervisory_Organizations());
		_log.debug("Include_Benefit_Eligibility : " + worker_Response_GroupType.getInclude_Benefit_Eligibility());
		_log.debug("Include_Photo : " + worker_Response_GroupType.getInclude_Photo());
		_log.debug("Include_Skills : " + worker_Response_GroupType.getInclude_Skills());
		_log.debug("Include_Succession_Profile : " + worker_Response_GroupType.getInclude_Succession_Profile());
		_log.debug("Include_Talent_Assessment : " + worker_Response_GroupType.getInclude_Talent_Assessment());
		_log.debug("Include_User_Account : " + worker_Response_GroupType.getInclude_User_Account());
		_log.debug("Include_Worker_Documents : " + worker_Response_GroupType.getInclude_Worker_Documents());
		_log.debug("Include_Additional_Jobs : " + worker_Response_GroupType.getInclude_Additional_Jobs());
		_log.debug("Include_Multiple_Managers_in_Management_Chain_Data : "
				+ worker_Response_GroupType.getInclude_Multiple_Managers_in_Management_Chain_Data());
		_log.debug("Include_Subevents_for_Corrected_Transaction : "
				+ worker_Response_GroupType.getInclude_Subevents_for_Corrected_Transaction());
		_log.debug(
				"Include_Subevents_for_Rescinded_Transaction : " + worker_Response_GroupType.getInclude_Subevents_for_Rescinded_Transaction());
		_log.debug("Include_Collective_Agreement_Data : " + worker_Response_GroupType.getInclude_Collective_Agreement_Data());
		_log.debug("Include_Probation_Period_Data : " + worker_Response_GroupType.getInclude_Probation_Period_Data());
		_log.debug("Include_Extended_Employee_Contract_Details : " + worker_Response_GroupType.getInclude_Extended_Employee_Contract_Details());
		_log.debug("Include_Contingent_Worker_Tax_Authority_Form_Information : "
				+ worker_Response_GroupType.getInclude_Contingent_Worker_Tax_Authority_Form_Information());

		_log.debug("Exclude_Funds : " + worker_Response_GroupType.getExclude_Funds());
		_log.debug("Exclude_Fund_Hierarchies : " + worker_Response_GroupType.getExclude_Fund_Hierarchies());
		_log.debug("Exclude_Grants : " + worker_Response_GroupType.getExclude_Grants());
		_log.debug("Exclude_Grant_Hierarchies : " + worker_Response_GroupType.getExclude_Grant_Hierarchies());
		_log.debug("Exclude_Business_Units : " + worker_Response_GroupType.getExclude_Business_Units());
		_log.debug("Exclude_Business_Unit_Hierarchies : " + worker_Response_GroupType.getExclude_Business_Unit_Hierarchies());
		_log.debug("Exclude_Programs : " + worker_Response_GroupType.getExclude_Programs());
		_log.debug("Exclude_Program_Hierarchies : " + worker_Response_GroupType.getExclude_Program_Hierarchies());
		_log.debug("Exclude_Gifts : " + worker_Response_GroupType.getExclude_Gifts());
		_log.debug("Exclude_Gift_Hierarchies : " + worker_Response_GroupType.getExclude_Gift_Hierarchies());

		return worker_Response_GroupType;
	}
	
	/**
	 * Method to set the request.
	 * 
	 * @param responseGroupMap
	 *            {@link Map} Response Group Filter Map with various request
	 *            filter paramters.
	 * @param excludeInactiveWorkers
	 *            {@link boolean} inactive filter value,
	 * @return {@link Worker_Request_CriteriaType} Worker_Request_CriteriaType
	 *         Object with the various request filter paramters.
	 */
	public static Worker_Request_CriteriaType setRequestCriteria(Map<String, String> responseGroupMap,
			boolean excludeInactiveWorkers) {

		// Starts an empty criteria object. The other methods of this class can later add
		// transaction-log, organization, eligibility and field-parameter entries to it.
		Worker_Request_CriteriaType worker_Request_CriteriaType = new Worker_Request_CriteriaType();

		// Both worker-type exclusions default to false, so employees and contingent workers are
		// requested unless the map gives true for the key. The map must be non-null.
		worker_Request_CriteriaType
				.setExclude_Contingent_Workers(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Contingent_Workers"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Contingent_Workers")) : false);

		worker_Request_CriteriaType.setExclude_Employees(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Employees"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Employees")) : false);

		// The inactive-worker flag comes straight from the argument; this method reads no map key
		// for it.
		worker_Request_CriteriaType.setExclude_Inactive_Workers(excludeInactiveWorkers);
		_log.debug("Exclude_Contingent_Workers : " + worker_Request_CriteriaType.getExclude_Contingent_Workers());
		_log.debug("Exclude_Employees : " + worker_Request_CriteriaType.getExclude_Employees());
		_log.debug("Exclude_Inactive_Workers : " + worker_Request_CriteriaType.getExclude_Inactive_Workers());
		return worker_Request_CriteriaType;
	}

	/**
	 * Builds the field and parameter criteria for the given integration system
	 * IDs.
	 * 
	 * @param integrationSystemID
	 *            {@link List} of integration system IDs
	 * @return {@link Field_And_Parameter_Criteria_DataType} criteria, or null
	 *         when no IDs are given
	 */

	public static Field_And_Parameter_Criteria_DataType setIntegrationSystem(List<String> integrationSystemID) {
		// Stays null when Util.isEmpty reports the list empty, and setCriteria then skips setting
		// field and parameter criteria.
		Field_And_Parameter_Criteria_DataType fieldAndParamCriteriaDataType = null;
		if (!Util.isEmpty(integrationSystemID)) {
			int count = 0;
			fieldAndParamCriteriaDataType = new Field_And_Parameter_Criteria_DataType();
			// One provider reference is made per list entry, stored in list order through count.
			// Duplicate IDs are kept as separate entries.
			External_Field_and_Parameter_Initialization_ProviderObjectType[] providerRefType = new External_Field_and_Parameter_Initialization_ProviderObjectType[integrationSystemID
					.size()];
			// A single enumeration instance, marking each ID as an Integration_System_ID, is
			// shared by every provider reference built in the loop.
			External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration externalFieldAndParamenum = new External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration();
			externalFieldAndParamenum
					.setExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration("Integration_System_ID");
			for (String IntegrationSysID : integrationSystemID) {
				External_Field_and_Parameter_Initialization_ProviderObjectType provRefType = new External_Field_and_Parameter_Initialization_ProviderObjectType();
				provRefType.setDescriptor("Field Override Configuration");
				External_Field_and_Parameter_Initialization_ProviderObjectIDType extFieldIDType = new External_Field_and_Parameter_Initialization_ProviderObjectIDType();
				// Each provider reference carries exactly one ID, wrapped in a one-element array
				// because setID takes an array.
				External_Field_and_Parameter_Initialization_ProviderObjectIDType[] extFieldId = new External_Field_and_Parameter_Initialization_ProviderObjectIDType[1];
				extFieldIDType.setType(externalFieldAndParamenum);
				// The list entry is used verbatim as the ID value.
				extFieldIDType.setString(IntegrationSysID);
				extFieldId[0] = extFieldIDType;
				provRefType.setID(extFieldId);
				providerRefType[count] = provRefType;
				count++;
			}
			fieldAndParamCriteriaDataType.setProvider_Reference(providerRefType);
		}
		return fieldAndParamCriteriaDataType;
	}

	/**
	 * Method to set the Worker Request to fetch Individual Worker.
	 * 
	 * @param workerType
	 *            {@link String} type of the worker.
	 * @param employeeID
	 *            {@link String} ID of the employee.
	 * @param APIVersion
	 *            {@link String} API Version for WorkDay
	 * @return {@link Worker_Request_ReferencesType} Individual Worker Request.
	 */
	@SuppressWarnings("deprecation")
	public static Worker_Request_ReferencesType setIndiviualWorkerRequest(String workerType, String employeeID,
			String APIVersion) {

		// Builds a reference to exactly one worker: workerType becomes the type on the reference
		// enumeration and employeeID becomes the ID value.
		Worker_Request_ReferencesType worker_Request_ReferencesType = new Worker_Request_ReferencesType(APIVersion);

		WorkerObjectType workerObjType = new WorkerObjectType();
		WorkerObjectIDType workerObjectIdType = new WorkerObjectIDType();
		WorkerReferenceEnumeration refenumeration = new WorkerReferenceEnumeration();
		refenumeration.setWorkerReferenceEnumeration(workerType);
		workerObjectIdType.setType(refenumeration);
		workerObjectIdType.setString(employeeID);
		workerObjType.addID(workerObjectIdType);

		// setWorker_Reference takes an array, so the single worker is wrapped in a one-element
		// array.
		WorkerObjectType[] WorkerObjectTypeArray = new WorkerObjectType[1];
		WorkerObjectTypeArray[0] = workerObjType;

		worker_Request_ReferencesType.setWorker_Reference(WorkerObjectTypeArray);

		return worker_Request_ReferencesType;
	}

	/**
	 * 
	 * @param futureOffset
	 * @param lastDateOfAggregation
	 * @param serverTimeZone
	 * @param futureBusinessProcesses
	 * @param workerRequestCriteria
	 * @param workerResponseGroupType
	 * @param isFutureTerminationRequest
	 */
	public static void setFutureWorkerRequest(int futureOffset, Date lastDateOfAggregation, String serverTimeZone,
			List<String> futureBusinessProcesses, Worker_Request_CriteriaType workerRequestCriteria, Worker_Response_GroupType workerResponseGroupType,
			boolean isFutureTerminationRequest) {
		// Two separate calendars are created so the lower and upper bounds can be moved
		// independently; both come from the server time zone helper.
		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);

		// The upper bound is getEndOfDay applied to the current date, then moved by futureOffset
		// days. Example: with futureOffset 30 on day D, effective_through lands on day D+30, at
		// the time of day getEndOfDay produced. A negative offset would move it into the past.
		Date currentAggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,
				WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone));
		effective_through.setTime(currentAggregationDate);
		effective_through.add(Calendar.DATE, futureOffset);

		// The lower bound is the start of the last aggregation day when one is known, otherwise
		// the start of today. currentAggregationDate still holds the end-of-day value here, and
		// getStartOfDay brings it back to the same day.
		if (lastDateOfAggregation != null) {
			lastDateOfAggregation = WorkDayCommonHelperUtility.getStartOfDay(effective_from, lastDateOfAggregation);
			effective_from.setTime(lastDateOfAggregation);
		} else {
			currentAggregationDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, currentAggregationDate);
			effective_from.setTime(currentAggregationDate);
		}

		// Future workers start from the following day.
		if (!isFutureTerminationRequest) {
			// Termination requests skip this shift and keep the start day itself. Example: with no
			// last aggregation date and offset 30, a non-termination request covers D+1 to D+30,
			// while a termination request covers D to D+30.
			effective_from.add(Calendar.DATE, 1);
		}

		// The two calendars become the effective-date window of the transaction-log filter.
		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);

		// Hands a transaction-log filter for the given business processes to the shared criteria,
		// then switches on Include_Transaction_Log_Data in the response group.
		getTransactionLogForFutureWorkers(localTransaction_Date_Range_Data, workerRequestCriteria, futureBusinessProcesses);
		workerResponseGroupType.setInclude_Transaction_Log_Data(true);
	}

	/**
	 * Method to get the list of Transaction logs for all the Future Workers.
	 * 
	 * @param localTransaction_Date_Range_Data
	 * @param workerRequestCriteria
	 * @param futureBusinessProcesses
	 */
	public static void getTransactionLogForFutureWorkers(Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data,
			Worker_Request_CriteriaType workerRequestCriteria, List<String> futureBusinessProcesses) {
		// A fresh filter is built on every call and passed to addTransaction_Log_Criteria_Data, so
		// each call contributes its own date range and process list.
		Transaction_Log_CriteriaType localTransaction_Log_Criteria_Data = new Transaction_Log_CriteriaType();
		Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0 = new Transaction_Log_CriteriaTypeChoice_type0();
		Transaction_Type_ReferencesType localTransaction_Type_References = new Transaction_Type_ReferencesType();
		Transaction_Log_TypeReferenceEnumeration localType = new Transaction_Log_TypeReferenceEnumeration();
		// Every process name is typed as a Business_Process_Type through this one enumeration
		// instance, which all references built below share.
		localType.setTransaction_Log_TypeReferenceEnumeration("Business_Process_Type");
		_log.info("Additional Business process list to fetch future workers ");

		// With a null or empty list no type references are added, and the filter is still attached
		// carrying only its date range.
		addTransactionLogsForBusinessProcesses(futureBusinessProcesses, localType, localTransaction_Type_References);
		localTransaction_Log_CriteriaTypeChoice_type0.setTransaction_Type_References(localTransaction_Type_References);
		localTransaction_Log_Criteria_Data.setTransaction_Date_Range_Data(localTransaction_Date_Range_Data);
		localTransaction_Log_Criteria_Data.setTransaction_Log_CriteriaTypeChoice_type0(localTransaction_Log_CriteriaTypeChoice_type0);
		workerRequestCriteria.addTransaction_Log_Criteria_Data(localTransaction_Log_Criteria_Data);
	}

	/**
	 * This method adds a business process to the set for futuredata or past
	 * termination
	 *
	 * @param futureDataBusinessProcesses
	 * @param localType
	 * @param localTransaction_Type_References
	 */
	public static void addTransactionLogsForBusinessProcesses(List<String> futureDataBusinessProcesses,
			Transaction_Log_TypeReferenceEnumeration localType, Transaction_Type_ReferencesType localTransaction_Type_References) {

		// The guard skips the loop when Util.isEmpty reports the list empty. Otherwise each name
		// yields one type reference, in list order, and duplicate names are not collapsed.
		if (!Util.isEmpty(futureDataBusinessProcesses)) {
			_log.info("Additional Business process list to fetch future data " + futureDataBusinessProcesses);
			Transaction_Log_TypeObjectType localTransaction_Type_Reference_for_future;
			for (String futureProcess : futureDataBusinessProcesses) {
				localTransaction_Type_Reference_for_future = getTransactionLogTypeObjectType(futureProcess, localType);
				_log.debug(futureProcess + " : Additional Business process added for future");
				localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_for_future);
			}
		}
	}

	/**
	 * Method to set the Worker Request to fetch Past Terminated Workers.
	 * 
	 * @param pastTerminationOffset
	 * @param serverTimeZone
	 * @param pastTerminationBusinessProcesses
	 * @param workerRequestCriteria
	 * @param workerResponseGroupType
	 */
	public static void setPastTerminatedWorkerRequest(int pastTerminationOffset, String serverTimeZone,
			List<String> pastTerminationBusinessProcesses, Worker_Request_CriteriaType workerRequestCriteria,
			Worker_Response_GroupType workerResponseGroupType) {
		// With config and the variables utility both null, no split-offset branch in the full
		// version can apply. The window therefore runs from the plain offset, or a fixed early
		// date, to the end of today.
		setPastTerminatedWorkerRequest(pastTerminationOffset, serverTimeZone, pastTerminationBusinessProcesses, workerRequestCriteria,
				workerResponseGroupType, null, null);
	}

	/**
	 * Method to set the Worker Request to fetch Past Terminated Workers.
	 * 
	 * @param pastTerminationOffset
	 * @param serverTimeZone
	 * @param pastTerminationBusinessProcesses
	 * @param workerRequestCriteria
	 * @param workerResponseGroupType
	 * @param config
	 * @param workDayVariablesUtility
	 */
	public static void setPastTerminatedWorkerRequest(int pastTerminationOffset, String serverTimeZone,
			List<String> pastTerminationBusinessProcesses, Worker_Request_CriteriaType workerRequestCriteria,
			Worker_Response_GroupType workerResponseGroupType, ConnectorConfig config, WorkDayVariablesUtility workDayVariablesUtility) {

		// Both bounds start from fresh calendars in the server time zone, and the branches below
		// move each one separately.
		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Date currentAggregationDate;
		Date currentFromDate;

		// Case to separate the offset into two for incremental from date to
		// current server date.
		if (workDayVariablesUtility != null && config != null && workDayVariablesUtility.isTerminatedWorkersFetched()
				&& Util.isNotNullOrEmpty(config.getString("splitPastTerminationOffsetBy"))) {

			WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
			// This branch applies when terminated workers were already fetched and
			// splitPastTerminationOffsetBy is configured. The upper bound moves back by that many
			// days and is snapped to the start of that day, so this run covers only the older part
			// of the window. Example: a split of 30 gives an upper bound at the start of the day
			// 30 days ago.
			effective_through
					.add(Calendar.DATE, -Util.atoi(config.getString("splitPastTerminationOffsetBy")));
			currentFromDate = WorkDayCommonHelperUtility.getStartOfDay(effective_through, effective_through.getTime());
			effective_through.setTime(currentFromDate);
		} else {
			// In every other case the upper bound is the end of the current day.
			currentAggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,
					WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone));
			effective_through.setTime(currentAggregationDate);
		}

		// A positive offset puts the lower bound that many days back. The exception is when the
		// utility is not yet marked fetched and the split key is set; then the split value is used
		// instead. Example with offset 90 and split 30: the first run spans the start of day minus
		// 30 to the end of today, and a later fetched run spans the start of day minus 90 to the
		// start of day minus 30.
		if (pastTerminationOffset > 0) {
			if (workDayVariablesUtility != null && config != null && !workDayVariablesUtility.isTerminatedWorkersFetched()
					&& Util.isNotNullOrEmpty(config.getString("splitPastTerminationOffsetBy"))) {
				WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				effective_from.add(Calendar.DATE, -Util.atoi(config.getString("splitPastTerminationOffsetBy")));
			} else {
				WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				effective_from.add(Calendar.DATE, -pastTerminationOffset);
			}
			// Whichever shift was applied, the lower bound is then snapped through getStartOfDay
			// for that day.
			currentFromDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, effective_from.getTime());
			effective_from.setTime(currentFromDate);
		} else {
			// A zero or negative offset sets no offset limit. When not yet fetched with the split
			// key set, the lower bound still comes from the split value. Otherwise it is a fixed
			// early date, so the window reaches back from there to the upper bound.
			currentFromDate = null;
			if (workDayVariablesUtility != null && config != null && !workDayVariablesUtility.isTerminatedWorkersFetched()
					&& Util.isNotNullOrEmpty(config.getString("splitPastTerminationOffsetBy"))) {

				WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				effective_from.add(Calendar.DATE, -Util.atoi(config.getString("splitPastTerminationOffsetBy")));
				currentFromDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, effective_from.getTime());
			} else {
				// A separate calendar is used so only the time of effective_from is replaced
				// below. cal.set changes year, month and day but leaves the time of day, which
				// getStartOfDay then normalises.
				Calendar cal = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				cal.set(1970, 0, 1);
				currentFromDate = WorkDayCommonHelperUtility.getStartOfDay(cal, cal.getTime());
			}
			effective_from.setTime(currentFromDate);

		}

		// Logs the final window before it is attached to the criteria.
		_log.debug("effective_from : " + effective_from.getTime() + " effective_through :  " + effective_through.getTime());

		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);

		// Reuses the future-worker builder to add a Business_Process_Type transaction-log filter
		// for the termination processes over this window.
		getTransactionLogForFutureWorkers(localTransaction_Date_Range_Data, workerRequestCriteria, pastTerminationBusinessProcesses);

	}

	/**
	 * This method populates Workers for the given org only
	 * 
	 * @param workerRequestCriteria
	 * @param orgRefIds
	 */
	public static void createGetSpecificOrganizationRequest(Worker_Request_CriteriaType workerRequestCriteria, List<String> orgRefIds) {
		// orgRefIds must be non-null because the loop below iterates it. The guard keeps the list
		// from being turned into text unless debug logging is on.
		if (_log.isDebugEnabled()) {
    		_log.debug("fetching data for organizations : " + orgRefIds);
    	}
		// Each ID becomes its own organization reference on the criteria, in list order; an empty
		// list adds none.
		for (String orgRefId : orgRefIds) {
			addOrganizationIdInRequest(workerRequestCriteria, orgRefId);
		}

	}

	/**
	 * This method add organization reference ID in request filter.
	 * 
	 * @param workerRequestCriteria
	 * @param orgReferenceID
	 */
	public static void addOrganizationIdInRequest(Worker_Request_CriteriaType workerRequestCriteria, String orgReferenceID) {
		// Each call builds a new reference holding one ID of type Organization_Reference_ID and
		// hands it to addOrganization_Reference.
		OrganizationObjectType organizationObjectType = new OrganizationObjectType();
		OrganizationObjectIDType organizationObjectIDType = new OrganizationObjectIDType();
		OrganizationReferenceEnumeration organizationReferenceEnumeration = new OrganizationReferenceEnumeration();

		organizationReferenceEnumeration.setOrganizationReferenceEnumeration("Organization_Reference_ID");
		organizationObjectIDType.setType(organizationReferenceEnumeration);
		organizationObjectIDType.setString(orgReferenceID);
		organizationObjectType.addID(organizationObjectIDType);
		workerRequestCriteria.addOrganization_Reference(organizationObjectType);
	}

	/**
	 * This method checks application settings for specific org provided. If Yes
	 * then sets same in request
	 * 
	 * @param config
	 * @param workerRequestCriteria
	 */
	public static void addOrganizationReferenceIDIfApplicable(ConnectorConfig config, Worker_Request_CriteriaType workerRequestCriteria) {
		// The Organization_Reference_ID setting is read as comma-separated values only when
		// isSpecificOrgProvided accepts the config; otherwise the criteria are left untouched.
		if (WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
			List<String> orgRefIds = Util.csvToList(config.getString("Organization_Reference_ID"));
			createGetSpecificOrganizationRequest(workerRequestCriteria, orgRefIds);
		}
	}

	/**
	 * 
	 * @param transaction_Log_TypeObjectIDType
	 * @param localType
	 * @return
	 */
	public static Transaction_Log_TypeObjectType getTransactionLogTypeObjectType(String transaction_Log_TypeObjectIDType,
			Transaction_Log_TypeReferenceEnumeration localType) {
		// Wraps a single type-reference ID: the string is the ID value, and localType, which
		// callers share across calls, supplies its type. A new object is returned each time.
		Transaction_Log_TypeObjectType localTransaction_Type_Reference = new Transaction_Log_TypeObjectType();
		Transaction_Log_TypeObjectIDType localID = new Transaction_Log_TypeObjectIDType();
		localID.setString(transaction_Log_TypeObjectIDType);
		localID.setType(localType);
		localTransaction_Type_Reference.addID(localID);
		return localTransaction_Type_Reference;

	}
	
	/**
	 * Designed to set eligibility criteria IntegrationObjectID and return the same
	 * @param integrationFields
	 * @param integrationFieldOverrideServiceName
	 * @return Eligibility_Criteria_DataType[]
	 */
	private static Eligibility_Criteria_DataType[] setEligibityCriteria(List<String> integrationFields,
			String integrationFieldOverrideServiceName) {
		// integrationFields must be non-null, because its size fixes the array length. count fills
		// the array in list order, one criterion per field name.
		int count = 0;
		Eligibility_Criteria_DataType[] eligibityCriteriaDataTypes = null;
		eligibityCriteriaDataTypes = new Eligibility_Criteria_DataType[integrationFields.size()];
		Eligibility_Criteria_DataType eligibityCriteriaDataType = null;
		// These two type markers are built once and shared. Every field ID is typed
		// Integration_Document_Field_Name and names a parent of type Integration_Document_Name.
		Integration_Document_FieldReferenceEnumeration externalFieldAndParamenum = new Integration_Document_FieldReferenceEnumeration();
		externalFieldAndParamenum.setIntegration_Document_FieldReferenceEnumeration("Integration_Document_Field_Name");
		Parent_type_type0 parent_type_type0 = new Parent_type_type0();
		parent_type_type0.setParent_type_type0("Integration_Document_Name");
		for (String integrationField : integrationFields) {
			Integration_Document_FieldObjectType intDocFieldObjectType = new Integration_Document_FieldObjectType();
			Integration_Document_FieldObjectIDType[] intDocFieldObjectIDTypes = new Integration_Document_FieldObjectIDType[1];
			Integration_Document_FieldObjectIDType intDocFieldObjectIDType = new Integration_Document_FieldObjectIDType();
			eligibityCriteriaDataType = new Eligibility_Criteria_DataType();
			intDocFieldObjectIDType.setType(externalFieldAndParamenum);
			intDocFieldObjectIDType.setString(integrationField);
			// The override service name is the parent ID for every field, so all criteria point at
			// fields under that one parent.
			intDocFieldObjectIDType.setParent_id(integrationFieldOverrideServiceName);
			intDocFieldObjectIDType.setParent_type(parent_type_type0);
			intDocFieldObjectIDTypes[0] = intDocFieldObjectIDType;
			intDocFieldObjectType.setID(intDocFieldObjectIDTypes);
			eligibityCriteriaDataType.setField_Reference(intDocFieldObjectType);
			eligibityCriteriaDataTypes[count] = eligibityCriteriaDataType;
			count++;
		}
		return eligibityCriteriaDataTypes;

	}

	/**
	 * Method Sets Request Criteria on Get_Workers_Request object
	 *
	 * @param get_Workers_Request
	 * @param config
	 */
	public static void  setCriteria(Get_Workers_Request get_Workers_Request, ConnectorConfig config) {
		// The request must already hold a Get_Workers_Request body with request criteria, because
		// both getters are dereferenced without a null check. This method only adds to those
		// existing criteria.
		Worker_Request_CriteriaType workerRequestCriteria = get_Workers_Request.getGet_Workers_Request().getRequest_Criteria();

		// Eligibility criteria are set only when both the Integration_Field and
		// Integration_Field_Override_Service attributes are present; one without the other is
		// ignored. Both are cast to String, so a non-string attribute would raise
		// ClassCastException.
		if(config.getAttribute("Integration_Field")!=null && null!=config.getAttribute("Integration_Field_Override_Service")) {
		String strIntegrationFields = (String) config.getAttribute("Integration_Field");
		String integrationFieldOverrideServiceName=(String) config.getAttribute("Integration_Field_Override_Service");
		// Integration_Field is split as comma-separated names, giving one eligibility criterion
		// per name.
		Eligibility_Criteria_DataType[] criteria_DataTypes =
				setEligibityCriteria(Util.csvToList(strIntegrationFields),integrationFieldOverrideServiceName);
		workerRequestCriteria.setEligibility_Criteria_Data(criteria_DataTypes);
		}
		// Received Integration system id in csv format from config
		Field_And_Parameter_Criteria_DataType fieldAndParamCriteriaDataType =
				setIntegrationSystem(Util.csvToList((String) config.getAttribute("IntegrationSystemID")));
		// Field and parameter criteria are set only when setIntegrationSystem built a non-null
		// result; otherwise no set call is made.
		if (fieldAndParamCriteriaDataType != null) {
			workerRequestCriteria.setField_And_Parameter_Criteria_Data(fieldAndParamCriteriaDataType);
		}
	}

}
