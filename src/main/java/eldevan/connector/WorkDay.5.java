package eldevan.connector;
import connector.common.Util;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.connector.workday.WorkdayTransactionLogCriteria;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import org.apache.commons.logging.Log;
import workday.com.Effective_And_Updated_DateTime_DataType;
import workday.com.Transaction_Log_CriteriaType;
import workday.com.Transaction_Log_CriteriaTypeChoice_type0;
import workday.com.Transaction_Type_ReferencesType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * Workday connector. The methods here fill the worker request criteria and response group from
 * configuration and build the delta transaction-log criteria.
 */
public class WorkDay extends AbstractConnector {
	
	private static Log _log;
	/**
	 * Set to true once getNonEffectiveDatedDelta has added its transaction-log criterion.
	 */
	private boolean _getFutureDelta;
	/**
	 * Time zone for every date helper call, so day starts, day ends and "now" are computed in this
	 * zone.
	 */
	private String _serverTimeZone;
	/**
	 * Schema attribute names. The photo is requested only when both IMAGE and IMAGE_NAME are
	 * present.
	 */
	private ArrayList<String> _attributes;

	@SuppressWarnings("unchecked")
    private void setAggregationFilter(final Worker_Request_CriteriaType workerRequestCriteria,
                                      final Worker_Response_GroupType workerResponseGroupType) {

        // With no Configure_Response_Group, an empty map is used, so every flag takes its default.
        // A value that is not a Map fails this cast with ClassCastException.
        Map<String, String> responseGrp = config.getAttribute("Configure_Response_Group") != null ? (Map<String, String>)config.getAttribute("Configure_Response_Group") : new HashMap<String, String>();

        if(_log.isTraceEnabled()){
            _log.trace("Workday response filters configured "+responseGrp.toString());
        }

        // An absent or empty entry falls back to the literal default on each line.
        // Boolean.parseBoolean is true only for "true" in any case, so any other text, such as
        // "yes" or "1", gives false, not the default.
        workerRequestCriteria.setExclude_Contingent_Workers(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Contingent_Workers")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Contingent_Workers")): false);
        workerRequestCriteria.setExclude_Employees(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Employees")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Employees")) : false);
        workerResponseGroupType.setExclude_Companies(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Companies")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Companies")) : false);
        workerResponseGroupType.setExclude_Company_Hierarchies(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Company_Hierarchies")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Company_Hierarchies")) : false);
        workerResponseGroupType.setExclude_Cost_Center_Hierarchies(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Cost_Center_Hierarchies")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Cost_Center_Hierarchies")) : false);
        workerResponseGroupType.setExclude_Cost_Centers(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Cost_Centers")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Cost_Centers")) : false);
        workerResponseGroupType.setExclude_Custom_Organizations(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Custom_Organizations")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Custom_Organizations")) : false);
        // From here, exclusions default to true, unlike the four above. Changing a default changes
        // what an unconfigured source receives.
        workerResponseGroupType.setExclude_Location_Hierarchies(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Location_Hierarchies")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Location_Hierarchies")) : true);
        workerResponseGroupType.setExclude_Matrix_Organizations(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Matrix_Organizations")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Matrix_Organizations")) : true);
        workerResponseGroupType.setExclude_Organization_Support_Role_Data(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Organization_Support_Role_Data")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Organization_Support_Role_Data")) : true);
        workerResponseGroupType.setExclude_Pay_Groups(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Pay_Groups")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Pay_Groups")) : true);
        workerResponseGroupType.setExclude_Region_Hierarchies(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Region_Hierarchies")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Region_Hierarchies")) : true);
        workerResponseGroupType.setExclude_Regions(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Regions")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Regions")) : true);
        workerResponseGroupType.setExclude_Teams(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Teams")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Teams")) : true);
        // Include flags default to true, except benefit enrollments and worker documents, which
        // default to false.
        workerResponseGroupType.setInclude_Account_Provisioning(Util.isNotNullOrEmpty(responseGrp.get("Include_Account_Provisioning")) ? Boolean.parseBoolean(responseGrp.get("Include_Account_Provisioning")) : true);
        workerResponseGroupType.setInclude_Background_Check_Data(Util.isNotNullOrEmpty(responseGrp.get("Include_Background_Check_Data")) ? Boolean.parseBoolean(responseGrp.get("Include_Background_Check_Data")) : true);
        workerResponseGroupType.setInclude_Benefit_Enrollments(Util.isNotNullOrEmpty(responseGrp.get("Include_Benefit_Enrollments")) ? Boolean.parseBoolean(responseGrp.get("Include_Benefit_Enrollments")) : false);
        workerResponseGroupType.setInclude_Career(Util.isNotNullOrEmpty(responseGrp.get("Include_Career")) ? Boolean.parseBoolean(responseGrp.get("Include_Career")) : true);
        workerResponseGroupType.setInclude_Compensation(Util.isNotNullOrEmpty(responseGrp.get("Include_Compensation")) ? Boolean.parseBoolean(responseGrp.get("Include_Compensation")) : true);
        workerResponseGroupType.setInclude_Development_Items(Util.isNotNullOrEmpty(responseGrp.get("Include_Development_Items")) ? Boolean.parseBoolean(responseGrp.get("Include_Development_Items")) : true);
        workerResponseGroupType.setInclude_Employee_Contract_Data(Util.isNotNullOrEmpty(responseGrp.get("Include_Employee_Contract_Data")) ? Boolean.parseBoolean(responseGrp.get("Include_Employee_Contract_Data")) : true);
        workerResponseGroupType.setInclude_Employee_Review(Util.isNotNullOrEmpty(responseGrp.get("Include_Employee_Review")) ? Boolean.parseBoolean(responseGrp.get("Include_Employee_Review")) : true);
        workerResponseGroupType.setInclude_Employment_Information(Util.isNotNullOrEmpty(responseGrp.get("Include_Employment_Information")) ? Boolean.parseBoolean(responseGrp.get("Include_Employment_Information")) : true);
        workerResponseGroupType.setInclude_Feedback_Received(Util.isNotNullOrEmpty(responseGrp.get("Include_Feedback_Received")) ? Boolean.parseBoolean(responseGrp.get("Include_Feedback_Received")) : true);
        workerResponseGroupType.setInclude_Goals(Util.isNotNullOrEmpty(responseGrp.get("Include_Goals")) ? Boolean.parseBoolean(responseGrp.get("Include_Goals")) : true);
        workerResponseGroupType.setInclude_Management_Chain_Data(Util.isNotNullOrEmpty(responseGrp.get("Include_Management_Chain_Data")) ? Boolean.parseBoolean(responseGrp.get("Include_Management_Chain_Data")) : true);
        workerResponseGroupType.setInclude_Organizations(Util.isNotNullOrEmpty(responseGrp.get("Include_Organizations")) ? Boolean.parseBoolean(responseGrp.get("Include_Organizations")) : true);
        workerResponseGroupType.setInclude_Personal_Information(Util.isNotNullOrEmpty(responseGrp.get("Include_Personal_Information")) ? Boolean.parseBoolean(responseGrp.get("Include_Personal_Information")) : true);
        workerResponseGroupType.setInclude_Qualifications(Util.isNotNullOrEmpty(responseGrp.get("Include_Qualifications")) ? Boolean.parseBoolean(responseGrp.get("Include_Qualifications")) : true);
        workerResponseGroupType.setInclude_Reference(Util.isNotNullOrEmpty(responseGrp.get("Include_Reference")) ? Boolean.parseBoolean(responseGrp.get("Include_Reference")) : true);
        workerResponseGroupType.setInclude_Related_Persons(Util.isNotNullOrEmpty(responseGrp.get("Include_Related_Persons")) ? Boolean.parseBoolean(responseGrp.get("Include_Related_Persons")) : true);
        workerResponseGroupType.setInclude_Roles(Util.isNotNullOrEmpty(responseGrp.get("Include_Roles")) ? Boolean.parseBoolean(responseGrp.get("Include_Roles")) : true);
        workerResponseGroupType.setExclude_Supervisory_Organizations(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Supervisory_Organizations")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Supervisory_Organizations")) : true);
        // An explicit Include_Benefit_Eligibility wins. Otherwise the inverse of
        // excludeBenefitEligibility is used, and the default is true. For example,
        // excludeBenefitEligibility "true" with no Include_Benefit_Eligibility gives false.
        workerResponseGroupType.setInclude_Benefit_Eligibility(Util.isNotNullOrEmpty(responseGrp.get("Include_Benefit_Eligibility")) ? Boolean.parseBoolean(responseGrp.get("Include_Benefit_Eligibility")) :
			(Util.isNotNullOrEmpty(responseGrp.get("excludeBenefitEligibility")) ? !Boolean.parseBoolean(responseGrp.get("excludeBenefitEligibility")) : true));

		// Request the worker photo (base64Binary data) only when both IMAGE and IMAGE_NAME are schema attributes.
		if (!Util.isEmpty(_attributes) && _attributes.contains("IMAGE")
				&& _attributes.contains("IMAGE_NAME")) {
			workerResponseGroupType.setInclude_Photo(true);
		} else {
			workerResponseGroupType.setInclude_Photo(false);
		}

        workerResponseGroupType.setInclude_Skills(Util.isNotNullOrEmpty(responseGrp.get("Include_Skills")) ? Boolean.parseBoolean(responseGrp.get("Include_Skills")) : true);
        workerResponseGroupType.setInclude_Succession_Profile(Util.isNotNullOrEmpty(responseGrp.get("Include_Succession_Profile")) ? Boolean.parseBoolean(responseGrp.get("Include_Succession_Profile")) : true);
        workerResponseGroupType.setInclude_Talent_Assessment(Util.isNotNullOrEmpty(responseGrp.get("Include_Talent_Assessment")) ? Boolean.parseBoolean(responseGrp.get("Include_Talent_Assessment")) : true);
        workerResponseGroupType.setInclude_User_Account(Util.isNotNullOrEmpty(responseGrp.get("Include_User_Account")) ? Boolean.parseBoolean(responseGrp.get("Include_User_Account")) : true);
        workerResponseGroupType.setInclude_Worker_Documents(Util.isNotNullOrEmpty(responseGrp.get("Include_Worker_Documents")) ? Boolean.parseBoolean(responseGrp.get("Include_Worker_Documents")) : false);

        // Logs the values after the defaults were applied, which is what is actually sent, rather
        // than the raw configuration.
        if(_log.isDebugEnabled()){
            _log.debug("Domain Filter parameter values after setting to request");
            _log.debug("Exclude_Contingent_Workers : "+workerRequestCriteria.getExclude_Contingent_Workers());
            _log.debug("Exclude_Employees : "+workerRequestCriteria.getExclude_Employees());
            _log.debug("Exclude_Companies : "+workerResponseGroupType.getExclude_Companies());
            _log.debug("Exclude_Company_Hierarchies : "+workerResponseGroupType.getExclude_Company_Hierarchies());
            _log.debug("Exclude_Cost_Center_Hierarchies : "+workerResponseGroupType.getExclude_Cost_Center_Hierarchies());
            _log.debug("Exclude_Cost_Centers : "+workerResponseGroupType.getExclude_Cost_Centers());
            _log.debug("Exclude_Custom_Organizations : "+workerResponseGroupType.getExclude_Custom_Organizations());
            _log.debug("Exclude_Location_Hierarchies : "+workerResponseGroupType.getExclude_Location_Hierarchies());
            _log.debug("Exclude_Matrix_Organizations : "+workerResponseGroupType.getExclude_Matrix_Organizations());
            _log.debug("Exclude_Organization_Support_Role_Data : "+workerResponseGroupType.getExclude_Organization_Support_Role_Data());
            _log.debug("Exclude_Pay_Groups : "+workerResponseGroupType.getExclude_Pay_Groups());
            _log.debug("Exclude_Region_Hierarchies : "+workerResponseGroupType.getExclude_Region_Hierarchies());
            _log.debug("Exclude_Regions : "+workerResponseGroupType.getExclude_Regions());
            _log.debug("Exclude_Teams : "+workerResponseGroupType.getExclude_Teams());
            _log.debug("Include_Account_Provisioning : "+workerResponseGroupType.getInclude_Account_Provisioning());
            _log.debug("Include_Background_Check_Data : "+workerResponseGroupType.getInclude_Background_Check_Data());
            _log.debug("Include_Benefit_Enrollments : "+workerResponseGroupType.getInclude_Benefit_Enrollments());
            _log.debug("Include_Career : "+workerResponseGroupType.getInclude_Career());
            _log.debug("Include_Compensation : "+workerResponseGroupType.getInclude_Compensation());
            _log.debug("Include_Development_Items : "+workerResponseGroupType.getInclude_Development_Items());
            _log.debug("Include_Employee_Contract_Data : "+workerResponseGroupType.getInclude_Employee_Contract_Data());
            _log.debug("Include_Employee_Review : "+workerResponseGroupType.getInclude_Employee_Review());
            _log.debug("Include_Employment_Information : "+workerResponseGroupType.getInclude_Employment_Information());
            _log.debug("Include_Feedback_Received : "+workerResponseGroupType.getInclude_Feedback_Received());
            _log.debug("Include_Goals : "+workerResponseGroupType.getInclude_Goals());
            _log.debug("Include_Management_Chain_Data : "+workerResponseGroupType.getInclude_Management_Chain_Data());
            _log.debug("Include_Organizations : "+workerResponseGroupType.getInclude_Organizations());
            _log.debug("Include_Personal_Information : "+workerResponseGroupType.getInclude_Personal_Information());
            _log.debug("Include_Qualifications : "+workerResponseGroupType.getInclude_Qualifications());
            _log.debug("Include_Reference : "+workerResponseGroupType.getInclude_Reference());
            _log.debug("Include_Related_Persons : "+workerResponseGroupType.getInclude_Related_Persons());
            _log.debug("Include_Roles : "+workerResponseGroupType.getInclude_Roles());
            _log.debug("Exclude_Supervisory_Organizations : "+workerResponseGroupType.getExclude_Supervisory_Organizations());
            _log.debug("Include_Benefit_Eligibility : "+workerResponseGroupType.getInclude_Benefit_Eligibility());
            _log.debug("Include_Photo : "+workerResponseGroupType.getInclude_Photo());
            _log.debug("Include_Skills : "+workerResponseGroupType.getInclude_Skills());
            _log.debug("Include_Succession_Profile : "+workerResponseGroupType.getInclude_Succession_Profile());
            _log.debug("Include_Talent_Assessment : "+workerResponseGroupType.getInclude_Talent_Assessment());
            _log.debug("Include_User_Account : "+workerResponseGroupType.getInclude_User_Account());
            _log.debug("Include_Worker_Documents : "+workerResponseGroupType.getInclude_Worker_Documents());
        }
    }


    /**
     * Adds a transaction-log criterion to the given request and returns that same object, not a
     * copy. The effective range is widened to whole days (start of the last aggregation day, minus
     * any past offset, through the end of today); the updated range is left at the exact
     * last-aggregation instant through now.
     */
    private Worker_Request_CriteriaType getNonEffectiveDatedDelta(Date last_Aggregation_Date,
                                                                  final Worker_Request_CriteriaType workerRequestCriteria) {

        // Separate instances keep each bound independent. The effective bounds are rewritten below
        // by the day-boundary helpers and the offset.
        Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
        Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
        Calendar updated_from = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
        Calendar updated_through = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);

        // The updated range keeps the caller's original timestamp, captured here before the
        // parameter is rounded to the start of the day below.
        updated_from.setTime(last_Aggregation_Date);
        updated_through.setTime( WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone) );

        WorkdayTransactionLogCriteria transaction_log_criteria = new WorkdayTransactionLogCriteria();
        // End of the current day in the server zone. effective_through only serves as a calendar
        // here and is set to this result again further down.
        Date currentAggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through, WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone));

        // This reassignment must stay after updated_from is set. Moving it earlier would pull the
        // updated range back to midnight and re-fetch changes made earlier that day.
        last_Aggregation_Date = WorkDayCommonHelperUtility.getStartOfDay(effective_from, last_Aggregation_Date);

        if(Util.isNotNullOrEmpty(config.getString("pastEffectiveDateOffset"))){
            // Offset in days used to move the effective start back past the last aggregation day.
            int past_offset = Util.atoi(config.getString("pastEffectiveDateOffset"));
            log.debug("Creating delta request using past effective offset : "+past_offset);
            effective_from.setTime(last_Aggregation_Date);
            // Goes back whole calendar days from the start of the last aggregation day. For
            // example, a last run on the 10th with an offset of 3 gives an effective start of the
            // 7th at 00:00. A negative value moves the start forward instead.
            effective_from.add(Calendar.DATE, -past_offset);
        }else{
            log.debug("Past Effective offset is not provided");
            effective_from.setTime(last_Aggregation_Date);
        }

        effective_through.setTime(currentAggregationDate);

        if(_log.isDebugEnabled()){
            _log.debug("Creating request for delta aggregation(Non Effective Dated Events) from " + effective_from.getTime() + " to " + effective_through.getTime());
            _log.debug("Event added in transaction log are : Hire Employee, Onboarding, Terminate Employee, Change Job, Contact Information Event, Change Personal Information");
        }
        Transaction_Log_CriteriaType localTransaction_Log_Criteria_Data =
                new Transaction_Log_CriteriaType();
        Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data =
                new Effective_And_Updated_DateTime_DataType();

        localTransaction_Date_Range_Data.setUpdated_From(updated_from);
        localTransaction_Date_Range_Data.setUpdated_Through(updated_through);
        localTransaction_Date_Range_Data.setEffective_From(effective_from);
        localTransaction_Date_Range_Data.setEffective_Through(effective_through);

        Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0 =
                new Transaction_Log_CriteriaTypeChoice_type0();
        // The transaction types come from this configured list, not from the fixed event names in
        // the debug message above.
        List futureDataBusinessProcesses = (List) config.getAttribute("Future_Data_Business_Process");
        Transaction_Type_ReferencesType localTransaction_Type_References =
                transaction_log_criteria.getTransactionLogCriteria(futureDataBusinessProcesses);
        localTransaction_Log_CriteriaTypeChoice_type0.setTransaction_Type_References(localTransaction_Type_References);

        localTransaction_Log_Criteria_Data.setTransaction_Date_Range_Data(localTransaction_Date_Range_Data);
        localTransaction_Log_Criteria_Data.setTransaction_Log_CriteriaTypeChoice_type0(localTransaction_Log_CriteriaTypeChoice_type0);
        // Each call appends another criterion, so calling twice on the same request leaves two
        // entries.
        workerRequestCriteria.addTransaction_Log_Criteria_Data(localTransaction_Log_Criteria_Data);
        // Records that this delta request was built from the transaction log.
        _getFutureDelta = true;
        return workerRequestCriteria;
    }
}
