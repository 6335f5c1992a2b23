/*
 * Assembles the parts of Workday web-service requests for a full worker aggregation. It builds
 * response-group flags and worker criteria from a string map with fixed per-key defaults,
 * transaction-log criteria with date windows for future-dated changes and past terminations, paged
 * Get_Organizations requests, per-organization worker filters, and integration field and system
 * criteria read from the connector configuration. Every member is static and keeps no state of its
 * own. Callers pass in the Worker_Request_CriteriaType and Worker_Response_GroupType objects, and
 * later methods change them in place. Organization paging and organization selection share
 * counters on a WorkDayVariablesUtility instance, whose currentPage, totalOrgPage and
 * currentOrganizationIndex fields link one call to the next.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Count_type1;
import workday.com.Effective_And_Updated_DateTime_DataType;
import workday.com.Eligibility_Criteria_DataType;
import workday.com.External_Field_and_Parameter_Initialization_ProviderObjectIDType;
import workday.com.External_Field_and_Parameter_Initialization_ProviderObjectType;
import workday.com.External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration;
import workday.com.Field_And_Parameter_Criteria_DataType;
import workday.com.Get_Organizations_Request;
import workday.com.Get_Organizations_RequestType;
import workday.com.Get_Organizations_Response;
import workday.com.Get_Organizations_ResponseType;
import workday.com.Get_Workers_Request;
import workday.com.Integration_Document_FieldObjectIDType;
import workday.com.Integration_Document_FieldObjectType;
import workday.com.Integration_Document_FieldReferenceEnumeration;
import workday.com.OrganizationObjectIDType;
import workday.com.OrganizationObjectType;
import workday.com.OrganizationReferenceEnumeration;
import workday.com.Organization_Request_CriteriaType;
import workday.com.Organization_Response_DataType;
import workday.com.Organization_Response_GroupType;
import workday.com.Organization_TypeObjectIDType;
import workday.com.Organization_TypeObjectType;
import workday.com.Organization_TypeReferenceEnumeration;
import workday.com.Organization_WWSType;
import workday.com.Organization_WWS_DataType;
import workday.com.Page_type1;
import workday.com.Parent_type_type0;
import workday.com.Response_FilterType;
import workday.com.Response_ResultsType;
import workday.com.Total_Pages_type1;
import workday.com.Transaction_Log_CriteriaType;
import workday.com.Transaction_Log_CriteriaTypeChoice_type0;
import workday.com.Transaction_Log_TypeObjectType;
import workday.com.Transaction_Log_TypeReferenceEnumeration;
import workday.com.Transaction_Type_ReferencesType;
import workday.com.WorkerObjectIDType;
import workday.com.WorkerObjectType;
import workday.com.WorkerReferenceEnumeration;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Request_ReferencesType;
import workday.com.Worker_Response_GroupType;

/**
 * Holds only static builders and a logger, so no instance is needed to call any method, and an
 * instance carries no data.
 */
public class WorkDayFullAggregationRequest {

	/**
	 * Logger shared by every static method; the static block below assigns it once, when the class
	 * is initialised.
	 */
	private static Log _log;
	static {
		_log = LogFactory
				.getLog(WorkDayFullAggregationRequest.class);
	}

	/**
	 * Calls only the Object constructor; nothing is set up per instance.
	 */
	public WorkDayFullAggregationRequest() {
		super();
	}

	/**
	 * Method will build the Worker_Response_GroupType object.
	 * 
	 * @param responseGroupMap
	 *            Map containing user defined response filter, use to set the
	 *            eldevan.connector.workday.pojo objects.
	 * 
	 * @return Worker_Response_GroupType
	 */
	public static Worker_Response_GroupType setResponseGroupFilter(
			Map<String, String> responseGroupMap, List<String> schemaAttr,
			String APIVersion) {
		// Builds a fresh response group on every call, and every flag follows one pattern. The key
		// of the same name is looked up in responseGroupMap. If the value passes
		// Util.isNotNullOrEmpty, it goes through Boolean.parseBoolean, so only "true" in any
		// letter case gives true, while text such as "yes" or "1" gives false. Otherwise a fixed
		// default applies, so a missing key yields the default rather than false. responseGroupMap
		// and APIVersion must be non-null, since both are dereferenced without a check.
		Worker_Response_GroupType workerResponseGroupType = null;

		workerResponseGroupType = new Worker_Response_GroupType();

		// The trace output dumps the map as the user supplied it, before any defaults are applied,
		// so it shows the input rather than what is sent.
		if (_log.isTraceEnabled())
			_log.trace("Workday response filters configured "
					+ responseGroupMap.toString());

		// The first five organization exclusions (companies, company hierarchies, cost center
		// hierarchies, cost centers, custom organizations) default to false, so those
		// organizations come back unless the map says otherwise. For example, an absent
		// Exclude_Companies gives false, and Exclude_Companies "TRUE" gives true.
		workerResponseGroupType
				.setExclude_Companies((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Companies"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Companies")) : false);
		workerResponseGroupType
				.setExclude_Company_Hierarchies((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Company_Hierarchies"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Company_Hierarchies"))
						: false);
		workerResponseGroupType
				.setExclude_Cost_Center_Hierarchies((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Cost_Center_Hierarchies"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Cost_Center_Hierarchies"))
						: false);
		workerResponseGroupType
				.setExclude_Cost_Centers((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Cost_Centers"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Cost_Centers"))
						: false);
		workerResponseGroupType
				.setExclude_Custom_Organizations((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Custom_Organizations"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Custom_Organizations"))
						: false);
		// From here through Exclude_Teams, the exclusion defaults flip to true. Location
		// hierarchies, matrix organizations, support role data, pay groups, region hierarchies,
		// regions and teams stay excluded unless the map gives a non-empty value other than
		// "true". For example, Exclude_Regions "false" or "no" includes regions, while an empty
		// value keeps them excluded.
		workerResponseGroupType
				.setExclude_Location_Hierarchies((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Location_Hierarchies"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Location_Hierarchies"))
						: true);
		workerResponseGroupType
				.setExclude_Matrix_Organizations((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Matrix_Organizations"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Matrix_Organizations"))
						: true);
		workerResponseGroupType
				.setExclude_Organization_Support_Role_Data((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Organization_Support_Role_Data"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Organization_Support_Role_Data"))
						: true);
		workerResponseGroupType
				.setExclude_Pay_Groups((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Pay_Groups"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Pay_Groups"))
						: true);
		workerResponseGroupType
				.setExclude_Region_Hierarchies((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Region_Hierarchies"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Region_Hierarchies"))
						: true);
		workerResponseGroupType
				.setExclude_Regions((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Regions"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Regions"))
						: true);
		workerResponseGroupType
				.setExclude_Teams((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Teams"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Teams"))
						: true);
		// Most Include_ flags default to true, so a map with none of these keys asks for the
		// fullest worker record. The exceptions in this run are Include_Benefit_Enrollments,
		// Include_Photo and Include_Worker_Documents, which default to false.
		workerResponseGroupType
				.setInclude_Account_Provisioning((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Account_Provisioning"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Account_Provisioning"))
						: true);
		workerResponseGroupType
				.setInclude_Background_Check_Data((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Background_Check_Data"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Background_Check_Data"))
						: true);
		workerResponseGroupType
				.setInclude_Benefit_Enrollments((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Benefit_Enrollments"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Benefit_Enrollments"))
						: false);
		workerResponseGroupType
				.setInclude_Career((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Career"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Career"))
						: true);
		workerResponseGroupType
				.setInclude_Compensation((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Compensation"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Compensation"))
						: true);
		workerResponseGroupType
				.setInclude_Development_Items((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Development_Items"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Development_Items"))
						: true);
		workerResponseGroupType
				.setInclude_Employee_Contract_Data((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Employee_Contract_Data"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Employee_Contract_Data"))
						: true);
		workerResponseGroupType
				.setInclude_Employee_Review((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Employee_Review"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Employee_Review"))
						: true);
		workerResponseGroupType
				.setInclude_Employment_Information((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Employment_Information"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Employment_Information"))
						: true);
		workerResponseGroupType
				.setInclude_Feedback_Received((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Feedback_Received"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Feedback_Received"))
						: true);
		workerResponseGroupType
				.setInclude_Goals((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Goals"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Goals"))
						: true);
		workerResponseGroupType
				.setInclude_Management_Chain_Data((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Management_Chain_Data"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Management_Chain_Data"))
						: true);
		workerResponseGroupType
				.setInclude_Organizations((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Organizations"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Organizations"))
						: true);
		workerResponseGroupType
				.setInclude_Personal_Information((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Personal_Information"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Personal_Information"))
						: true);
		workerResponseGroupType
				.setInclude_Qualifications((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Qualifications"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Qualifications"))
						: true);
		workerResponseGroupType
				.setInclude_Reference((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Reference"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Reference"))
						: true);
		workerResponseGroupType
				.setInclude_Related_Persons((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Related_Persons"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Related_Persons"))
						: true);
		workerResponseGroupType
				.setInclude_Roles((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Roles"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Roles"))
						: true);
		// Supervisory organizations default to excluded. The benefit-eligibility flag that follows
		// is resolved in three steps: an Include_Benefit_Eligibility value wins when present;
		// otherwise a present excludeBenefitEligibility value is parsed and negated; otherwise
		// true. For example, with no Include key and excludeBenefitEligibility "true", the flag
		// becomes false. With both keys absent, it becomes true.
		workerResponseGroupType
				.setExclude_Supervisory_Organizations((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Supervisory_Organizations"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Supervisory_Organizations"))
						: true);
		// Include takes precedence over exclude parameter
		workerResponseGroupType
				.setInclude_Benefit_Eligibility((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Benefit_Eligibility"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Benefit_Eligibility"))
						: (Util.isNotNullOrEmpty(responseGroupMap
								.get("excludeBenefitEligibility"))) ? !Boolean
								.parseBoolean(responseGroupMap
										.get("excludeBenefitEligibility"))
								: true);
		// Photo data is requested only when Include_Photo is present and parses to true, and
		// schemaAttr passes the Util.isEmpty test and contains both IMAGE and IMAGE_NAME. For
		// example, Include_Photo "true" with a schema that lists only IMAGE still gives false.
		workerResponseGroupType
				.setInclude_Photo((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Photo"))
						&& !Util.isEmpty(schemaAttr)
						&& schemaAttr.contains("IMAGE") && schemaAttr
							.contains("IMAGE_NAME")) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Photo"))
						: false);
		workerResponseGroupType
				.setInclude_Photo((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Photo"))
						&& !Util.isEmpty(schemaAttr)
						&& schemaAttr.contains("IMAGE") && schemaAttr
							.contains("IMAGE_NAME")) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Photo"))
						: false);
		workerResponseGroupType
				.setInclude_Skills((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Skills"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Skills"))
						: true);
		workerResponseGroupType
				.setInclude_Succession_Profile((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Succession_Profile"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Succession_Profile"))
						: true);
		workerResponseGroupType
				.setInclude_Talent_Assessment((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Talent_Assessment"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Talent_Assessment"))
						: true);
		workerResponseGroupType
				.setInclude_User_Account((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_User_Account"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_User_Account"))
						: true);
		workerResponseGroupType
				.setInclude_Worker_Documents((Util.isNotNullOrEmpty(responseGroupMap
						.get("Include_Worker_Documents"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Include_Worker_Documents"))
						: false);

		// These four flags are set only when APIVersion equals "30.1", ignoring case. Any other
		// string, such as "30.0", leaves them at whatever a new Worker_Response_GroupType holds.
		// The comparison is exact, so the text must match with no surrounding spaces.
		if (APIVersion.equalsIgnoreCase("30.1")) {
			workerResponseGroupType
					.setInclude_Additional_Jobs((Util.isNotNullOrEmpty(responseGroupMap
							.get("Include_Additional_Jobs"))) ? Boolean
							.parseBoolean(responseGroupMap
									.get("Include_Additional_Jobs"))
							: false);
			workerResponseGroupType.setInclude_Subevents_for_Corrected_Transaction((Util
					.isNotNullOrEmpty(responseGroupMap
							.get("Include_Subevents_for_Corrected_Transaction"))) ? Boolean
					.parseBoolean(responseGroupMap
							.get("Include_Subevents_for_Corrected_Transaction"))
					: false);
			workerResponseGroupType.setInclude_Subevents_for_Rescinded_Transaction((Util
					.isNotNullOrEmpty(responseGroupMap
							.get("Include_Subevents_for_Rescinded_Transaction"))) ? Boolean
					.parseBoolean(responseGroupMap
							.get("Include_Subevents_for_Rescinded_Transaction"))
					: false);
			workerResponseGroupType.setInclude_Extended_Employee_Contract_Details((Util
					.isNotNullOrEmpty(responseGroupMap
							.get("Include_Extended_Employee_Contract_Details"))) ? Boolean
					.parseBoolean(responseGroupMap
							.get("Include_Extended_Employee_Contract_Details"))
					: false);
		}
		// The remaining include flags are set for every API version. Multiple managers, collective
		// agreement, probation period and contingent worker tax form data all default to false and
		// need an explicit "true" in the map.
		workerResponseGroupType.setInclude_Multiple_Managers_in_Management_Chain_Data((Util
				.isNotNullOrEmpty(responseGroupMap
						.get("Include_Multiple_Managers_in_Management_Chain_Data"))) ? Boolean
				.parseBoolean(responseGroupMap
						.get("Include_Multiple_Managers_in_Management_Chain_Data"))
				: false);

		workerResponseGroupType.setInclude_Collective_Agreement_Data((Util
				.isNotNullOrEmpty(responseGroupMap
						.get("Include_Collective_Agreement_Data"))) ? Boolean
				.parseBoolean(responseGroupMap
						.get("Include_Collective_Agreement_Data"))
				: false);
		workerResponseGroupType.setInclude_Probation_Period_Data((Util
				.isNotNullOrEmpty(responseGroupMap
						.get("Include_Probation_Period_Data"))) ? Boolean
				.parseBoolean(responseGroupMap
						.get("Include_Probation_Period_Data"))
				: false);
		workerResponseGroupType.setInclude_Contingent_Worker_Tax_Authority_Form_Information((Util
				.isNotNullOrEmpty(responseGroupMap
						.get("Include_Contingent_Worker_Tax_Authority_Form_Information"))) ? Boolean
				.parseBoolean(responseGroupMap
						.get("Include_Contingent_Worker_Tax_Authority_Form_Information"))
				: false);

		// Fund, grant, business unit, program and gift organizations and their hierarchies default
		// to excluded, under the same parse-or-default rule as the flags above.
		workerResponseGroupType
				.setExclude_Funds((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Funds"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Funds"))
						: true);
		workerResponseGroupType
				.setExclude_Fund_Hierarchies((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Fund_Hierarchies"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Fund_Hierarchies"))
						: true);
		workerResponseGroupType
				.setExclude_Grants((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Grants"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Grants"))
						: true);
		workerResponseGroupType
				.setExclude_Grant_Hierarchies((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Grant_Hierarchies"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Grant_Hierarchies"))
						: true);
		workerResponseGroupType
				.setExclude_Business_Units((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Business_Units"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Business_Units"))
						: true);
		workerResponseGroupType
				.setExclude_Business_Unit_Hierarchies((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Business_Unit_Hierarchies"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Business_Unit_Hierarchies"))
						: true);
		workerResponseGroupType
				.setExclude_Programs((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Programs"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Programs"))
						: true);
		workerResponseGroupType
				.setExclude_Program_Hierarchies((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Program_Hierarchies"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Program_Hierarchies"))
						: true);
		workerResponseGroupType
				.setExclude_Gifts((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Gifts"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Gifts"))
						: true);
		workerResponseGroupType
				.setExclude_Gift_Hierarchies((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Gift_Hierarchies"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Gift_Hierarchies"))
						: true);

		// The debug lines read every value back from the built object, so they record the
		// effective request after defaults and the version check, not the raw map. They change no
		// state.
		_log.debug("Domain Filter parameter values after setting to request");
		_log.debug("Exclude_Companies : "
				+ workerResponseGroupType.getExclude_Companies());
		_log.debug("Exclude_Company_Hierarchies : "
				+ workerResponseGroupType.getExclude_Company_Hierarchies());
		_log.debug("Exclude_Cost_Center_Hierarchies : "
				+ workerResponseGroupType.getExclude_Cost_Center_Hierarchies());
		_log.debug("Exclude_Cost_Centers : "
				+ workerResponseGroupType.getExclude_Cost_Centers());
		_log.debug("Exclude_Custom_Organizations : "
				+ workerResponseGroupType.getExclude_Custom_Organizations());
		_log.debug("Exclude_Location_Hierarchies : "
				+ workerResponseGroupType.getExclude_Location_Hierarchies());
		_log.debug("Exclude_Matrix_Organizations : "
				+ workerResponseGroupType.getExclude_Matrix_Organizations());
		_log.debug("Exclude_Organization_Support_Role_Data : "
				+ workerResponseGroupType
						.getExclude_Organization_Support_Role_Data());
		_log.debug("Exclude_Pay_Groups : "
				+ workerResponseGroupType.getExclude_Pay_Groups());
		_log.debug("Exclude_Region_Hierarchies : "
				+ workerResponseGroupType.getExclude_Region_Hierarchies());
		_log.debug("Exclude_Regions : "
				+ workerResponseGroupType.getExclude_Regions());
		_log.debug("Exclude_Teams : "
				+ workerResponseGroupType.getExclude_Teams());
		_log.debug("Include_Account_Provisioning : "
				+ workerResponseGroupType.getInclude_Account_Provisioning());
		_log.debug("Include_Background_Check_Data : "
				+ workerResponseGroupType.getInclude_Background_Check_Data());
		_log.debug("Include_Benefit_Enrollments : "
				+ workerResponseGroupType.getInclude_Benefit_Enrollments());
		_log.debug("Include_Career : "
				+ workerResponseGroupType.getInclude_Career());
		_log.debug("Include_Compensation : "
				+ workerResponseGroupType.getInclude_Compensation());
		_log.debug("Include_Development_Items : "
				+ workerResponseGroupType.getInclude_Development_Items());
		_log.debug("Include_Employee_Contract_Data : "
				+ workerResponseGroupType.getInclude_Employee_Contract_Data());
		_log.debug("Include_Employee_Review : "
				+ workerResponseGroupType.getInclude_Employee_Review());
		_log.debug("Include_Employment_Information : "
				+ workerResponseGroupType.getInclude_Employment_Information());
		_log.debug("Include_Feedback_Received : "
				+ workerResponseGroupType.getInclude_Feedback_Received());
		_log.debug("Include_Goals : "
				+ workerResponseGroupType.getInclude_Goals());
		_log.debug("Include_Management_Chain_Data : "
				+ workerResponseGroupType.getInclude_Management_Chain_Data());
		_log.debug("Include_Organizations : "
				+ workerResponseGroupType.getInclude_Organizations());
		_log.debug("Include_Personal_Information : "
				+ workerResponseGroupType.getInclude_Personal_Information());
		_log.debug("Include_Qualifications : "
				+ workerResponseGroupType.getInclude_Qualifications());
		_log.debug("Include_Reference : "
				+ workerResponseGroupType.getInclude_Reference());
		_log.debug("Include_Related_Persons : "
				+ workerResponseGroupType.getInclude_Related_Persons());
		_log.debug("Include_Roles : "
				+ workerResponseGroupType.getInclude_Roles());
		_log.debug("Exclude_Supervisory_Organizations : "
				+ workerResponseGroupType.getExclude_Supervisory_Organizations());
		_log.debug("Include_Benefit_Eligibility : "
				+ workerResponseGroupType.getInclude_Benefit_Eligibility());
		_log.debug("Include_Photo : "
				+ workerResponseGroupType.getInclude_Photo());
		_log.debug("Include_Skills : "
				+ workerResponseGroupType.getInclude_Skills());
		_log.debug("Include_Succession_Profile : "
				+ workerResponseGroupType.getInclude_Succession_Profile());
		_log.debug("Include_Talent_Assessment : "
				+ workerResponseGroupType.getInclude_Talent_Assessment());
		_log.debug("Include_User_Account : "
				+ workerResponseGroupType.getInclude_User_Account());
		_log.debug("Include_Worker_Documents : "
				+ workerResponseGroupType.getInclude_Worker_Documents());
		// The version-gated flags are logged for every API version. When APIVersion was not
		// "30.1", they show the value the object holds without having been set here.
		_log.debug("Include_Additional_Jobs : "
				+ workerResponseGroupType.getInclude_Additional_Jobs());
		_log.debug("Include_Multiple_Managers_in_Management_Chain_Data : "
				+ workerResponseGroupType
						.getInclude_Multiple_Managers_in_Management_Chain_Data());
		_log.debug("Include_Subevents_for_Corrected_Transaction : "
				+ workerResponseGroupType
						.getInclude_Subevents_for_Corrected_Transaction());
		_log.debug("Include_Subevents_for_Rescinded_Transaction : "
				+ workerResponseGroupType
						.getInclude_Subevents_for_Rescinded_Transaction());
		_log.debug("Include_Collective_Agreement_Data : "
				+ workerResponseGroupType.getInclude_Collective_Agreement_Data());
		_log.debug("Include_Probation_Period_Data : "
				+ workerResponseGroupType.getInclude_Probation_Period_Data());
		_log.debug("Include_Extended_Employee_Contract_Details : "
				+ workerResponseGroupType
						.getInclude_Extended_Employee_Contract_Details());
		_log.debug("Include_Contingent_Worker_Tax_Authority_Form_Information : "
				+ workerResponseGroupType
						.getInclude_Contingent_Worker_Tax_Authority_Form_Information());
		_log.debug("Exclude_Funds : "
				+ workerResponseGroupType.getExclude_Funds());
		_log.debug("Exclude_Fund_Hierarchies : "
				+ workerResponseGroupType.getExclude_Fund_Hierarchies());
		_log.debug("Exclude_Grants : "
				+ workerResponseGroupType.getExclude_Grants());
		_log.debug("Exclude_Grant_Hierarchies : "
				+ workerResponseGroupType.getExclude_Grant_Hierarchies());
		_log.debug("Exclude_Business_Units : "
				+ workerResponseGroupType.getExclude_Business_Units());
		_log.debug("Exclude_Business_Unit_Hierarchies : "
				+ workerResponseGroupType.getExclude_Business_Unit_Hierarchies());
		_log.debug("Exclude_Programs : "
				+ workerResponseGroupType.getExclude_Programs());
		_log.debug("Exclude_Program_Hierarchies : "
				+ workerResponseGroupType.getExclude_Program_Hierarchies());
		_log.debug("Exclude_Gifts : "
				+ workerResponseGroupType.getExclude_Gifts());
		_log.debug("Exclude_Gift_Hierarchies : "
				+ workerResponseGroupType.getExclude_Gift_Hierarchies());

		// The caller owns the returned object. setFutureWorkerRequest later changes it by turning
		// on transaction log data.
		return workerResponseGroupType;

	}

	/**
	 * Method will set the Worker_Request_CriteriaType object.
	 * 
	 * @param responseGroupMap
	 *            Map containing user defined response filter, use to set the
	 *            eldevan.connector.workday.pojo objects.
	 * 
	 * @param excludeInactiveWorkers
	 *            Whether inactive workers are excluded from the request.
	 * 
	 * @return Worker_Request_CriteriaType
	 */
	public static Worker_Request_CriteriaType setRequestCriteria(
			Map<String, String> responseGroupMap, boolean excludeInactiveWorkers) {
		// Builds fresh criteria on each call. The contingent-worker and employee exclusions use
		// the same parse-or-default rule as the response group and both default to false, so by
		// default neither kind of worker is excluded. For example, Exclude_Employees "true" sets
		// only the employee exclusion.
		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();

		workerRequestCriteria
				.setExclude_Contingent_Workers((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Contingent_Workers"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Contingent_Workers"))
						: false);
		workerRequestCriteria
				.setExclude_Employees((Util.isNotNullOrEmpty(responseGroupMap
						.get("Exclude_Employees"))) ? Boolean
						.parseBoolean(responseGroupMap
								.get("Exclude_Employees"))
						: false);
		// Inactive-worker exclusion comes from the caller's argument, not from the map, so a map
		// key for it has no effect here.
		workerRequestCriteria.setExclude_Inactive_Workers(excludeInactiveWorkers);

		_log.debug("Exclude_Contingent_Workers : "
				+ workerRequestCriteria.getExclude_Contingent_Workers());
		_log.debug("Exclude_Employees : "
				+ workerRequestCriteria.getExclude_Employees());
		_log.debug("Exclude_Inactive_Workers : "
				+ workerRequestCriteria.getExclude_Inactive_Workers());

		return workerRequestCriteria;
	}

	/**
	 * This method builds the field and parameter criteria holding the Integration
	 * System IDs.
	 * 
	 * @param integrationSystemID
	 *            List of Integration System IDs.
	 * @return Field_And_Parameter_Criteria_DataType, or null when the list is
	 *         empty.
	 */
	public static Field_And_Parameter_Criteria_DataType setIntegrationSystem(List<String> integrationSystemID) {
		// Returns null, not an empty criteria object, when Util.isEmpty rejects the list, so
		// callers such as setCriteria must test for null before attaching the result.
		Field_And_Parameter_Criteria_DataType fieldAndParamCriteriaDataType = null;

		if (!Util.isEmpty(integrationSystemID)) {
			int i = 0;
			fieldAndParamCriteriaDataType = new Field_And_Parameter_Criteria_DataType();
			// The provider array is sized to the list and filled in list order through the counter
			// i. Two IDs give exactly two provider references, and a duplicate ID becomes a
			// separate entry.
			External_Field_and_Parameter_Initialization_ProviderObjectType[] providerRefType = new External_Field_and_Parameter_Initialization_ProviderObjectType[integrationSystemID
					.size()];
			// One enumeration instance, typed Integration_System_ID, is shared by the ID of every
			// provider reference built in the loop.
			External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration externalFieldAndParamenum = new External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration();
			externalFieldAndParamenum
					.setExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration("Integration_System_ID");
			for (String IntegrationSysID : integrationSystemID) {
				// Each system ID gets its own provider reference, carrying a one-element ID array
				// and the fixed descriptor text.
				External_Field_and_Parameter_Initialization_ProviderObjectType provRefType = new External_Field_and_Parameter_Initialization_ProviderObjectType();
				provRefType.setDescriptor("Field Override Configuration");
				External_Field_and_Parameter_Initialization_ProviderObjectIDType extFieldIDType = new External_Field_and_Parameter_Initialization_ProviderObjectIDType();
				External_Field_and_Parameter_Initialization_ProviderObjectIDType[] extFieldId = new External_Field_and_Parameter_Initialization_ProviderObjectIDType[1];
				extFieldIDType.setType(externalFieldAndParamenum);
				extFieldIDType.setString(IntegrationSysID);
				extFieldId[0] = extFieldIDType;
				provRefType.setID(extFieldId);
				// The counter i advances in step with the loop, so after the last ID every slot of
				// the array is filled.
				providerRefType[i] = provRefType;
				i++;
			}
			fieldAndParamCriteriaDataType.setProvider_Reference(providerRefType);
		}
		return fieldAndParamCriteriaDataType;
	}

	/**
	 * This method builds the worker reference for a single worker.
	 * 
	 * @param workerType
	 *            The worker reference type used for the ID.
	 * @param employeeID
	 *            User ID for which we wish to obtain information.
	 * @return Worker_Request_ReferencesType object which will have the employee ID
	 *         set.
	 */
	public static Worker_Request_ReferencesType setIndiviualWorkerRequest(
			String workerType, String employeeID) {
		// Beginning of request tag
		Worker_Request_ReferencesType workerRequestRefType = new Worker_Request_ReferencesType();

		// beginning of worker_reference tag
		WorkerObjectType workerObjType = new WorkerObjectType();
		// beginning of ID tag

		WorkerObjectIDType workerObjectIdType = new WorkerObjectIDType();
		// Builds the single-worker reference: one ID whose type is the caller's workerType string
		// and whose value is employeeID, wrapped in a one-element worker array. Neither argument
		// is checked before use.
		WorkerReferenceEnumeration refenumeration = new WorkerReferenceEnumeration();
		refenumeration.setWorkerReferenceEnumeration(workerType);
		workerObjectIdType.setType(refenumeration);
		workerObjectIdType.setString(employeeID);
		workerObjType.addID(workerObjectIdType);
		// end of ID tag
		WorkerObjectType[] WorkerObjectTypeArray = new WorkerObjectType[1];
		WorkerObjectTypeArray[0] = workerObjType;
		workerRequestRefType.setWorker_Reference(WorkerObjectTypeArray);
		return workerRequestRefType;

	}

	/**
	 * This method will set the from and through date for getting the workers who are
	 * going for a transition in future.
	 * 
	 * @param futureOffset
	 *            How many day ahead account to be fetched.
	 * @param lastDateOfAggregation
	 *            Date when the earlier aggregation ran if present.
	 * @param serverTimeZone
	 *            Time zone of the server.
	 */
	public static void setFutureWorkerRequest(int futureOffset,
			Date lastDateOfAggregation, String serverTimeZone,
			List<String> futureBusinessProcesses,
			Worker_Request_CriteriaType workerRequestCriteria,
			Worker_Response_GroupType workerResponseGroupType,
			boolean isFutureTerminationRequest) {
		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data;
		// The two bounds start from separate calendars made by the same helper for the server time
		// zone, so moving one bound never shifts the other.
		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility
				.intializeTransactionDate(serverTimeZone);
		// The through bound is the current date passed through getEndOfDay, then moved
		// futureOffset days ahead. For example, futureOffset 30 puts it 30 days after the current
		// date, and a negative offset moves it backwards.
		Date currentAggregationDate = WorkDayCommonHelperUtility.getEndOfDay(
				effective_through, WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone));
		// setTime replaces the calendar's instant but keeps its time zone, which the day
		// arithmetic below relies on.
		effective_through.setTime(currentAggregationDate);
		// how many days from today a account going to be fetched
		effective_through.add(Calendar.DAY_OF_MONTH, futureOffset);
		// Setting the date range
		if (lastDateOfAggregation != null) {
			// With a previous aggregation date, the window starts at that date's getStartOfDay
			// value; otherwise it starts at the current date's getStartOfDay value. Reassigning
			// the parameter changes only the local reference.
			lastDateOfAggregation = WorkDayCommonHelperUtility.getStartOfDay(
					effective_from, lastDateOfAggregation);
			effective_from.setTime(lastDateOfAggregation);
		} else {
			currentAggregationDate = WorkDayCommonHelperUtility.getStartOfDay(
					effective_from, currentAggregationDate);
			effective_from.setTime(currentAggregationDate);
		}
		// Requests that are not future terminations start one day later, so the start day itself
		// is left out. For example, with no previous date and futureOffset 30, the window runs
		// from the day after the current date through 30 days ahead. A future-termination request
		// keeps the current date as its first day.
		if (!isFutureTerminationRequest)
			effective_from.add(Calendar.DAY_OF_MONTH, 1);
		localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);
		// Appends the window and futureBusinessProcesses as a transaction log criterion, then
		// turns on transaction log data in the caller's response group.
		getTransactionLogForFutureWorkers(localTransaction_Date_Range_Data,
				workerRequestCriteria, futureBusinessProcesses);
		workerResponseGroupType.setInclude_Transaction_Log_Data(true);
	}

	/**
	 * This method will set the Transaction Log Data for the business process to be
	 * included in the list.
	 * 
	 * @param localTransaction_Date_Range_Data
	 *            Date range for which transaction started should be fetch.
	 * @param workerRequestCriteria
	 *            Worker_Request_CriteriaType object set with request criteria.
	 */
	public static void getTransactionLogForFutureWorkers(
			Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data,
			Worker_Request_CriteriaType workerRequestCriteria,
			List<String> futureBusinessProcesses) {
		Transaction_Log_CriteriaType localTransaction_Log_Criteria_Data;
		Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0;
		Transaction_Type_ReferencesType localTransaction_Type_References;
		Transaction_Log_TypeReferenceEnumeration localType;
		// Builds one transaction log criterion: a Business_Process_Type reference list from the
		// given names, plus the date range. It appends this to workerRequestCriteria rather than
		// replacing existing entries. So using the same criteria for both the future window and
		// the past-termination window leaves two entries. A process list that Util.isEmpty rejects
		// still adds a criterion, with the date range and no type references.
		localTransaction_Log_Criteria_Data = new Transaction_Log_CriteriaType();
		localTransaction_Log_CriteriaTypeChoice_type0 = new Transaction_Log_CriteriaTypeChoice_type0();
		localTransaction_Type_References = new Transaction_Type_ReferencesType();
		localType = new Transaction_Log_TypeReferenceEnumeration();
		// This type object is created once and shared by every process reference that
		// addTransactionLogsForBusinessProcesses builds.
		localType.setTransaction_Log_TypeReferenceEnumeration("Business_Process_Type");
		_log.info("Additional Business process list to fetch future workers ");
		addTransactionLogsForBusinessProcesses(futureBusinessProcesses, localType,
				localTransaction_Type_References);
		localTransaction_Log_CriteriaTypeChoice_type0
				.setTransaction_Type_References(localTransaction_Type_References);
		localTransaction_Log_Criteria_Data
				.setTransaction_Date_Range_Data(localTransaction_Date_Range_Data);
		localTransaction_Log_Criteria_Data
				.setTransaction_Log_CriteriaTypeChoice_type0(localTransaction_Log_CriteriaTypeChoice_type0);
		workerRequestCriteria.addTransaction_Log_Criteria_Data(localTransaction_Log_Criteria_Data);
	}

	/**
	 * This method adds the given business processes to the transaction type
	 * references.
	 * 
	 * @param futureDataBusinessProcesses
	 *            List containing business process for future data to be fetched,
	 *            set by initially which can be null.
	 * @param localType
	 *            Type for reference object which basically inform about the type
	 *            of object passed.
	 * @param localTransaction_Type_References
	 *            Holding reference of business processes which needs to
	 *            informed to Workday.
	 */
	public static void addTransactionLogsForBusinessProcesses(
			List<String> futureDataBusinessProcesses,
			Transaction_Log_TypeReferenceEnumeration localType,
			Transaction_Type_ReferencesType localTransaction_Type_References) {
		Transaction_Log_TypeObjectType localTransaction_Type_Reference_for_future;
		// Does nothing for a list that Util.isEmpty rejects. Otherwise, each name becomes a typed
		// reference through the helper and is appended in list order, repeated names included.
		if (!Util.isEmpty(futureDataBusinessProcesses)) {
			_log.info("Additional Business process list to fetch future data "
					+ futureDataBusinessProcesses);
			for (String futureProcess : futureDataBusinessProcesses) {
				// Every reference shares the caller's localType, so all of them carry the same
				// reference type.
				localTransaction_Type_Reference_for_future = WorkDayCommonHelperUtility
						.getTransactionLogTypeObjectType(futureProcess, localType);
				_log.debug(futureProcess + " : Additional Business process added for future");
				localTransaction_Type_References
						.addTransaction_Type_Reference(localTransaction_Type_Reference_for_future);
			}
		}
	}

	/**
	 * This method will set the from and through date for getting the workers who get
	 * terminated in past.
	 * 
	 * @param pastTerminationOffset
	 *            How many days back terminated accounts are fetched.
	 * @param lastDateOfAggregation
	 *            Date when the earlier aggregation ran if present.
	 * @param serverTimeZone
	 *            Time zone of the server.
	 * @param pastTerminationBusinessProcesses
	 *            Additional business process list which needs as request for past
	 *            terminatin
	 * @param workerRequestCriteria
	 *            Worker_Request_CriteriaType object set with request criteria.
	 * @param workerResponseGroupType
	 *            Worker_Response_GroupType object set with filters for response.
	 */
	public static void setPastTerminatedWorkerRequest(
			int pastTerminationOffset, Date lastDateOfAggregation,
			String serverTimeZone, List<String> pastTerminationBusinessProcesses,
			Worker_Request_CriteriaType workerRequestCriteria,
			Worker_Response_GroupType workerResponseGroupType) {
		// Passing null for config and the utility makes every split-offset test in the full
		// overload fail, so the window is always the plain one. It starts pastTerminationOffset
		// days back, or at 1 January 1970 when the offset is 0 or less, and ends at the
		// getEndOfDay value of the current date.
		setPastTerminatedWorkerRequest(pastTerminationOffset,
				lastDateOfAggregation, serverTimeZone,
				pastTerminationBusinessProcesses, workerRequestCriteria,
				workerResponseGroupType, null, null);
	}

	/**
	 * This method will set the from and through date for getting the workers who get
	 * terminated in past.
	 * 
	 * @param pastTerminationOffset
	 *            How many days back terminated accounts are fetched.
	 * @param lastDateOfAggregation
	 *            Date when the earlier aggregation ran if present.
	 * @param serverTimeZone
	 *            Time zone of the server.
	 * @param pastTerminationBusinessProcesses
	 *            List containing business process for past data to be fetched,
	 *            set by initially
	 * @param workerRequestCriteria
	 *            Worker_Request_CriteriaType object set with request criteria.
	 * @param workerResponseGroupType
	 *            Worker_Response_GroupType object set with filters for response.
	 * @param config
	 *            Connector configuration.
	 * @param workDayVariablesUtility
	 *            Instance of
	 *            eldevan.connector.workday.utility.WorkDayVariablesUtility.
	 */
	public static void setPastTerminatedWorkerRequest(
			int pastTerminationOffset, Date lastDateOfAggregation,
			String serverTimeZone, List<String> pastTerminationBusinessProcesses,
			Worker_Request_CriteriaType workerRequestCriteria,
			Worker_Response_GroupType workerResponseGroupType,
			ConnectorConfig config,
			WorkDayVariablesUtility workDayVariablesUtility) {

		// The window can be split across two passes when config holds a non-empty
		// splitPastTerminationOffsetBy value. In that case isTerminatedWorkersFetched tells the
		// branches below which pass this is.
		Calendar effective_from = WorkDayCommonHelperUtility
				.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility
				.intializeTransactionDate(serverTimeZone);

		// On the second pass (terminated workers already fetched), the through bound becomes the
		// split number of days before the calendar's initial time, taken at getStartOfDay, which
		// equals the first pass's from bound. For example, with split 30 and offset 365, the first
		// pass covers 30 days back through the current date. The second pass covers 365 days back
		// up to the start of the day 30 days back.
		if (workDayVariablesUtility != null && config != null
				&& workDayVariablesUtility.isTerminatedWorkersFetched()
				&& Util.isNotNullOrEmpty(config
						.getString("splitPastTerminationOffsetBy"))) {
			WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
			effective_through
					.add(Calendar.DAY_OF_MONTH,
							-Util.atoi(config
									.getString("splitPastTerminationOffsetBy")));
			Date throughDate = WorkDayCommonHelperUtility.getStartOfDay(
					effective_through, effective_through.getTime());
			effective_through.setTime(throughDate);

		} else {
			// Without a split, or on the first pass of one, the window ends at the getEndOfDay
			// value of the current date.
			Date currentAggregationDate = WorkDayCommonHelperUtility.getEndOfDay(
					effective_through,
					WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone));
			effective_through.setTime(currentAggregationDate);

		}
		// A positive offset places the from bound that many days back. The first pass of a split
		// uses the split value instead, so that pass ends its look-back at the split point.
		if (pastTerminationOffset > 0) {
			if (workDayVariablesUtility != null && config != null
					&& !workDayVariablesUtility.isTerminatedWorkersFetched()
					&& Util.isNotNullOrEmpty(config
							.getString("splitPastTerminationOffsetBy"))) {
				WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				effective_from
						.add(Calendar.DAY_OF_MONTH,
								-Util.atoi(config.getString("splitPastTerminationOffsetBy")));

			} else {
				WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				// For example, offset 90 moves the from bound 90 days before the calendar's
				// initial time; the following step resets it to getStartOfDay.
				effective_from.add(Calendar.DAY_OF_MONTH, -pastTerminationOffset);
			}
			Date startDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from,
					effective_from.getTime());
			effective_from.setTime(startDate);
		} else {
			// An offset of 0 or less sets no lower limit. Outside a split's first pass, the from
			// bound is 1 January 1970, so the window reaches back over all logged history up to
			// the through bound. A split's first pass still uses the split value.
			Date startDate = null;
			if (workDayVariablesUtility != null && config != null
					&& !workDayVariablesUtility.isTerminatedWorkersFetched()
					&& Util.isNotNullOrEmpty(config
							.getString("splitPastTerminationOffsetBy"))) {
				WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				effective_from
						.add(Calendar.DAY_OF_MONTH,
								-Util.atoi(config.getString("splitPastTerminationOffsetBy")));
				startDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from,
						effective_from.getTime());

			} else {
				Calendar cal = WorkDayCommonHelperUtility
						.intializeTransactionDate(serverTimeZone);
				// Calendar months are zero-based, so month 0 is January. Only year, month and day
				// are set here; the time fields keep the calendar's values until getStartOfDay is
				// applied.
				cal.set(1970, 0, 1);
				startDate = WorkDayCommonHelperUtility.getStartOfDay(cal,
						cal.getTime());
			}

			effective_from.setTime(startDate);
		}

		// Logs both bounds, so the window of each pass, such as the two halves of a split, can be
		// checked.
		_log.debug("effective_from : " + effective_from.getTime()
				+ " effective_through :  " + effective_through.getTime());

		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);
		// Reuses the future-worker builder, so the past window is appended as another
		// Business_Process_Type transaction log criterion with the past-termination process names.
		// Unlike setFutureWorkerRequest, this method leaves the response group's transaction log
		// flag as it was.
		getTransactionLogForFutureWorkers(localTransaction_Date_Range_Data,
				workerRequestCriteria, pastTerminationBusinessProcesses);
	}

	/**
	 * This method will build the Organization reference which needs to be supplied
	 * in request
	 * 
	 * @param currentOrganizationRefId
	 *            The organization REF ID whose data needs to fetched.
	 * @return Array holding the single organization reference.
	 */
	public static OrganizationObjectType[] addOrganizationIDInRequest(
			String currentOrganizationRefId) {
		if (_log.isDebugEnabled())
			_log.debug("fetching data for organization : "
					+ currentOrganizationRefId);
		// Returns a one-element array holding one organization reference typed
		// Organization_Reference_ID. setRequestToFetchWorkersViaOrganization passes it to
		// setOrganization_Reference, which replaces the held organizations.
		// addOrganizationIdInRequest appends instead.
		OrganizationObjectType[] organizationObjectTypeArr = new OrganizationObjectType[1];
		OrganizationObjectType organizationObjectType = new OrganizationObjectType();
		OrganizationObjectIDType[] OrganizationObjectIDTypeArr = new OrganizationObjectIDType[1];
		OrganizationObjectIDType organizationObjectIDType = new OrganizationObjectIDType();
		OrganizationReferenceEnumeration organizationReferenceEnumeration = new OrganizationReferenceEnumeration();
		organizationReferenceEnumeration
				.setOrganizationReferenceEnumeration("Organization_Reference_ID");
		organizationObjectIDType.setType(organizationReferenceEnumeration);
		organizationObjectIDType.setString(currentOrganizationRefId);
		OrganizationObjectIDTypeArr[0] = organizationObjectIDType;
		organizationObjectType.setID(OrganizationObjectIDTypeArr);
		organizationObjectTypeArr[0] = organizationObjectType;
		return organizationObjectTypeArr;
	}

	/**
	 * Create the organization list fetch request
	 * 
	 * @param orgPageSize
	 *            The number of records per page.
	 * @param organizationTypeId
	 *            The reference ID of the organization which needs to be fetched.
	 * @param pageNumber
	 *            The page number which needs to be fetched.
	 */
	public static Get_Organizations_Request createFetchOrganizationListRequest(
			int orgPageSize, String organizationTypeId, int pageNumber) {
		// Builds one page request for organizations of a single type. The type ID goes into the
		// request criteria; orgPageSize becomes the Count and pageNumber the Page in the response
		// filter. For example, orgPageSize 100 and pageNumber 3 request the third page, with at
		// most 100 organizations per page.
		Get_Organizations_Request get_Organizations_Request = new Get_Organizations_Request();
		Response_FilterType response_FilterType = new Response_FilterType();
		Organization_Request_CriteriaType organization_Request_CriteriaType = new Organization_Request_CriteriaType();
		Organization_Response_GroupType organization_Response_GroupType = new Organization_Response_GroupType();
		Get_Organizations_RequestType get_Organizations_RequestType = new Get_Organizations_RequestType();
		Organization_TypeObjectType[] organization_TypeObjectTypeArr = new Organization_TypeObjectType[1];
		Organization_TypeObjectType organization_TypeObjectType = new Organization_TypeObjectType();
		Organization_TypeObjectIDType[] Organization_TypeObjectIDTypeArr = new Organization_TypeObjectIDType[1];
		Organization_TypeObjectIDType organization_TypeObjectIDType = new Organization_TypeObjectIDType();
		Organization_TypeReferenceEnumeration organization_TypeReferenceEnumeration = new Organization_TypeReferenceEnumeration();
		organization_TypeReferenceEnumeration
				.setOrganization_TypeReferenceEnumeration("Organization_Type_ID");
		organization_TypeObjectIDType.setType(organization_TypeReferenceEnumeration);
		organization_TypeObjectIDType.setString(organizationTypeId);
		Organization_TypeObjectIDTypeArr[0] = organization_TypeObjectIDType;
		organization_TypeObjectType.setID(Organization_TypeObjectIDTypeArr);
		organization_TypeObjectTypeArr[0] = organization_TypeObjectType;
		organization_Request_CriteriaType
				.setOrganization_Type_Reference(organization_TypeObjectTypeArr);
		//this will set the counter per page.
		Count_type1 Count_type1 = new Count_type1();
		// A BigDecimal built from an int already has scale 0, so setScale(0, ROUND_HALF_EVEN)
		// leaves the value as it is: 100 stays 100 and no rounding occurs.
		BigDecimal count_per_page = new BigDecimal(orgPageSize);
		count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		Count_type1.setCount_type0(count_per_page);
		response_FilterType.setCount(Count_type1);
		//this will set the page count
		Page_type1 page_type1 = new Page_type1();
		// The page number goes through the same int-to-BigDecimal conversion, so page 1 is sent as
		// exactly 1.
		BigDecimal bigDecimalPageNumber = new BigDecimal(pageNumber);
		bigDecimalPageNumber = bigDecimalPageNumber.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type1.setPage_type0(bigDecimalPageNumber);
		response_FilterType.setPage(page_type1);
		// Hierarchy, roles, staffing restriction and supervisory data are all switched off. This
		// leaves the basic organization data, from which prepareOrganizationListFromResponse reads
		// reference IDs.
		organization_Response_GroupType.setInclude_Hierarchy_Data(false);
		organization_Response_GroupType.setInclude_Roles_Data(false);
		organization_Response_GroupType.setInclude_Staffing_Restrictions_Data(false);
		organization_Response_GroupType.setInclude_Supervisory_Data(false);
		get_Organizations_RequestType.setResponse_Filter(response_FilterType);
		get_Organizations_RequestType.setResponse_Group(organization_Response_GroupType);
		get_Organizations_RequestType
				.setRequest_Criteria(organization_Request_CriteriaType);
		get_Organizations_Request.setGet_Organizations_Request(get_Organizations_RequestType);
		if (_log.isDebugEnabled())
			_log.debug("fetchOrganization page number :" + pageNumber
					+ " organizationTypeId : " + organizationTypeId);

		return get_Organizations_Request;
	}

	/**
	 * Prepare the organization list.
	 * 
	 * @param get_Organizations_Response
	 *            Response containing list of organizations.
	 * @param workVariables
	 *            Reference of WorkDayVariablesUtility object.
	 * @throws Exception
	 *             Throws in case of exception
	 */
	public static void prepareOrganizationListFromResponse(
			Get_Organizations_Response get_Organizations_Response,
			WorkDayVariablesUtility workVariables) throws Exception {
		// Reads one page of a Get_Organizations response into workVariables. It stores the page
		// total when on page 1, then either advances currentPage or clears
		// continueFetchOrganization, and appends each organization reference ID found. A null
		// response, or null inner parts, only skip the reading steps; the paging step still runs.
		Get_Organizations_ResponseType get_Organizations_ResponseType = null;
		Organization_Response_DataType organization_Response_DataType = null;
		Organization_WWSType[] organization_WWSTypeArr = null;
		// The log argument is built before debug is called, so the whole response is converted to
		// an Axiom element on every non-null call, whatever the log level.
		if (get_Organizations_Response != null) {
			_log.debug("Get organization response : "
					+ get_Organizations_Response.getOMElement(Get_Organizations_Response.MY_QNAME,
							OMAbstractFactory.getOMFactory()));
			get_Organizations_ResponseType = get_Organizations_Response
					.getGet_Organizations_Response();
		}
		if (get_Organizations_ResponseType != null)
			organization_Response_DataType = get_Organizations_ResponseType.getResponse_Data();
		// get the total number of pages.
		if (get_Organizations_ResponseType != null && workVariables.currentPage == 1) {
			// Total pages are read only while currentPage is 1; later pages rely on the stored
			// totalOrgPage. The step after this block then advances: with totalOrgPage 3, pages 1
			// and 2 raise currentPage to 2 and 3, and page 3 clears continueFetchOrganization. If
			// totalOrgPage is 0 or less, fetching stops after the current page.
			Response_ResultsType response_ResultsType = get_Organizations_ResponseType
					.getResponse_Results();
			if (response_ResultsType != null) {
				Total_Pages_type1 total_Pages_type1 = response_ResultsType.getTotal_Pages();
				BigDecimal b = total_Pages_type1.getTotal_Pages_type0();
				workVariables.totalOrgPage = b.intValue();
			}
			if (_log.isDebugEnabled())
				_log.debug("fetchOrganization will make " + workVariables.totalOrgPage
						+ " calls to fetch organization using " + workVariables.orgPageSize
						+ " page size");

		}
		//increase the page number to fetch next set of page
		if (workVariables.totalOrgPage > 0 && workVariables.currentPage < workVariables.totalOrgPage)
			workVariables.currentPage++;
		else
			workVariables.continueFetchOrganization = false;

		// Only organizations with data and a non-null reference ID are added, in response order.
		// Entries missing either are skipped, so fewer IDs than the page size may be collected.
		if (organization_Response_DataType != null)
			organization_WWSTypeArr = organization_Response_DataType.getOrganization();
		if (organization_WWSTypeArr != null) {
			for (Organization_WWSType organization_WWSType : organization_WWSTypeArr) {
				Organization_WWS_DataType organization_WWS_DataType = organization_WWSType
						.getOrganization_Data();
				if (organization_WWS_DataType != null
						&& organization_WWS_DataType.getReference_ID() != null) {

					workVariables.addOrganizationInlist(organization_WWS_DataType
							.getReference_ID());

				}
			}
		}
	}

	/**
	 * Get the current organization ID, which needs to be fetched
	 * 
	 * @param workVariables
	 *            Reference of WorkDayVariablesUtility object.
	 * @return The organizaionID of the REF ID.
	 */
	public static String getCurrentOrganizationID(WorkDayVariablesUtility workVariables) {
		// Returns null while the organization list is empty. Otherwise it returns the entry at
		// currentOrganizationIndex, which must be below the list size.
		String organizationId = null;
		if (!workVariables.getOrganizationlist().isEmpty())
			organizationId = workVariables.getOrganizationlist().get(
					workVariables.currentOrganizationIndex);
		return organizationId;
	}

	/**
	 * Set the request filter to fetch data for selected organization
	 * 
	 * @param workerRequestCriteria
	 *            Reference of Worker_Request_CriteriaType object.
	 * @param workVariables
	 *            Reference of WorkDayVariablesUtility object.
	 */
	public static void setRequestToFetchWorkersViaOrganization(
			Worker_Request_CriteriaType workerRequestCriteria,
			WorkDayVariablesUtility workVariables) {
		// Proceeds only while currentOrganizationIndex is not above totalOrganization. For
		// example, totalOrganization 5 lets indexes up to and including 5 through.
		if (workVariables.totalOrganization >= workVariables.currentOrganizationIndex) {
			String currentOrgRefID = getCurrentOrganizationID(workVariables);
			// A null or empty ID leaves the criteria unchanged, so any organization reference set
			// by an earlier call stays in place.
			if (Util.isNotNullOrEmpty(currentOrgRefID)) {
				_log.debug("Fetching data for organization no : "
						+ workVariables.currentOrganizationIndex + " with reference ID "
						+ currentOrgRefID);
				OrganizationObjectType[] organizationObjectTypeArr = addOrganizationIDInRequest(currentOrgRefID);
				// Replaces the criteria's organization references with this single one, so each
				// worker request names one organization.
				workerRequestCriteria.setOrganization_Reference(organizationObjectTypeArr);
			}
		}
	}
	
	/**
	 * Set the request filter to fetch specific organization data
	 * 
	 * @param workerRequestCriteria
	 *            Reference of Worker_Request_CriteriaType object.
	 * @param orgRefIds
	 *            Organization REF ids which require to be fetched.
	 */
	public static void createGetSpecificOrganizationRequest(
			Worker_Request_CriteriaType workerRequestCriteria, List<String> orgRefIds) {

		// Appends every ID to the criteria's organization references, so one request covers all
		// listed organizations plus any already present. orgRefIds must be non-null for the loop.
		if (_log.isDebugEnabled())
			_log.debug("fetching data for organizations : "
					+ orgRefIds);

		for (String orgRefId : orgRefIds) {
			addOrganizationIdInRequest(workerRequestCriteria, orgRefId);
		}
	}

	/**
	 * Method to add the organization id to request
	 * 
	 * @param workerRequestCriteria
	 *            Reference of Worker_Request_CriteriaType object.
	 * @param orgReferenceID
	 *            Specific organization REF id which requires to be fetched.
	 */
	public static void addOrganizationIdInRequest(
			Worker_Request_CriteriaType workerRequestCriteria, String orgReferenceID) {
		// Each call adds one new organization reference carrying a single ID typed
		// Organization_Reference_ID, in the same shape that addOrganizationIDInRequest builds.
		OrganizationObjectType organizationObjectType = new OrganizationObjectType();
		OrganizationObjectIDType organizationObjectIDType = new OrganizationObjectIDType();
		OrganizationReferenceEnumeration organizationReferenceEnumeration = new OrganizationReferenceEnumeration();
		organizationReferenceEnumeration
				.setOrganizationReferenceEnumeration("Organization_Reference_ID");
		organizationObjectIDType.setType(organizationReferenceEnumeration);
		organizationObjectIDType.setString(orgReferenceID);
		organizationObjectType.addID(organizationObjectIDType);
		workerRequestCriteria.addOrganization_Reference(organizationObjectType);
	}

	/**
	 * This method builds the eligibility criteria for the integration field
	 * overrides.
	 * 
	 * @param integrationFields
	 *            List of integrationField names
	 * @param integrationFieldOverrideServiceName
	 *            integration Field Override ServiceName.
	 * @return Eligibility_Criteria_DataType[]
	 */
	private static Eligibility_Criteria_DataType[] setEligibityCriteria(
			List<String> integrationFields, String integrationFieldOverrideServiceName) {
		// Creates one eligibility criterion per field name, in list order. Each criterion points
		// at an integration document field by name, whose parent is the document named by
		// integrationFieldOverrideServiceName. For example, fields F1 and F2 with service S give
		// two criteria, both with parent S. An empty list gives an empty array, not null.
		int i = 0;
		Eligibility_Criteria_DataType[] eligibityCriteriaDataTypes = new Eligibility_Criteria_DataType[integrationFields
				.size()];
		Eligibility_Criteria_DataType eligibityCriteriaDataType = null;

		// The field-name type and the Integration_Document_Name parent type are built once and
		// shared by every ID in the array.
		Integration_Document_FieldReferenceEnumeration externalFieldAndParamenum = new Integration_Document_FieldReferenceEnumeration();

		externalFieldAndParamenum
				.setIntegration_Document_FieldReferenceEnumeration("Integration_Document_Field_Name");

		Parent_type_type0 parent_type_type0 = new Parent_type_type0();
		parent_type_type0.setParent_type_type0("Integration_Document_Name");

		for (String integrationField : integrationFields) {

			Integration_Document_FieldObjectType intDocFieldObjectType = new Integration_Document_FieldObjectType();
			Integration_Document_FieldObjectIDType[] intDocFieldObjectIDTypes = new Integration_Document_FieldObjectIDType[1];
			Integration_Document_FieldObjectIDType intDocFieldObjectIDType = new Integration_Document_FieldObjectIDType();

			eligibityCriteriaDataType = new Eligibility_Criteria_DataType();

			intDocFieldObjectIDType.setType(externalFieldAndParamenum);
			intDocFieldObjectIDType.setString(integrationField);
			intDocFieldObjectIDType.setParent_id(integrationFieldOverrideServiceName);
			intDocFieldObjectIDType.setParent_type(parent_type_type0);

			intDocFieldObjectIDTypes[0] = intDocFieldObjectIDType;
			intDocFieldObjectType.setID(intDocFieldObjectIDTypes);
			eligibityCriteriaDataType.setField_Reference(intDocFieldObjectType);
			eligibityCriteriaDataTypes[i] = eligibityCriteriaDataType;
			i++;

		}
		return eligibityCriteriaDataTypes;
	}

	/**
	 * Adds integration-based filters to a Get_Workers request whose Request_Criteria must already
	 * be set, because the criteria object is fetched and changed in place rather than created.
	 * Eligibility criteria are added only when both Integration_Field and
	 * Integration_Field_Override_Service are configured. The integration system reference is added
	 * only when IntegrationSystemID yields a list that setIntegrationSystem accepts.
	 */
	public static void setCriteria(Get_Workers_Request get_Workers_Request, ConnectorConfig config) {
		Worker_Request_CriteriaType workerRequestCriteria = get_Workers_Request
				.getGet_Workers_Request().getRequest_Criteria();

		// Integration_Field is comma-separated text, turned into a list by Util.csvToList. Each
		// name becomes one eligibility criterion tied to the override service, and the resulting
		// array replaces any eligibility criteria the request already held.
		if (config.getString("Integration_Field") != null
				&& null != config.getString("Integration_Field_Override_Service")) {
			String strIntegrationFields = config.getString("Integration_Field");
			String integrationFieldOverrideServiceName = config
					.getString("Integration_Field_Override_Service");
			Eligibility_Criteria_DataType[] criteria_DataTypes = setEligibityCriteria(
					Util.csvToList(strIntegrationFields),
					integrationFieldOverrideServiceName);
			workerRequestCriteria.setEligibility_Criteria_Data(criteria_DataTypes);
		}
		// IntegrationSystemID is read as an attribute and cast to String, so a non-String value
		// there throws ClassCastException.
		Field_And_Parameter_Criteria_DataType fieldAndParamCriteriaDataType = setIntegrationSystem(Util
				.csvToList((String) config
						.getAttribute("IntegrationSystemID")));
		// A null result, from an empty ID list, leaves any field-and-parameter criteria already on
		// the request unchanged.
		if (fieldAndParamCriteriaDataType != null)
			workerRequestCriteria.setField_And_Parameter_Criteria_Data(fieldAndParamCriteriaDataType);
	}
}
