/*
 * Builds the transaction-log criteria that lets a worker request fetch only the changes since the
 * last aggregation. There are four variants: non effective dated and effective dated, each with a
 * current window and a future window. Each public set method turns the server time zone, the last
 * aggregation date and any offset into effective bounds, plus updated bounds for the non effective
 * dated variants. It pairs those bounds with business process type references and passes the
 * result to the caller's Worker_Request_CriteriaType. All four rely on
 * addTransactionLogsForBusinessProcesses to turn process names into references, and they share no
 * state other than the logger, so they can be called in any order.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Effective_And_Updated_DateTime_DataType;
import workday.com.Transaction_Log_CriteriaType;
import workday.com.Transaction_Log_CriteriaTypeChoice_type0;
import workday.com.Transaction_Log_TypeObjectType;
import workday.com.Transaction_Log_TypeReferenceEnumeration;
import workday.com.Transaction_Type_ReferencesType;
import workday.com.Worker_Request_CriteriaType;

/**
 * Static helpers only; callers supply every input and receive the output through the worker
 * request criteria they pass in.
 */
public class WorkDayDeltaAggregationRequests {

	/**
	 * One logger is used by every method; the process names themselves are logged only inside
	 * addTransactionLogsForBusinessProcesses.
	 */
	private static Log log = LogFactory.getLog(WorkDayDeltaAggregationRequests.class);

	/**
	 * Generates Delta request for Non effective dated data
	 * 
	 * @param serverTimeZone
	 * @param lastAggDate
	 * @param pastEffectiveOffset
	 * @param deltaBusinessProcesses
	 * @param workerRequestCriteria
	 * @param currentTime
	 */
	public static void setNonEffectiveDatedDeltaRequest(String serverTimeZone, Date lastAggDate, String pastEffectiveOffset,
			List<String> deltaBusinessProcesses, Worker_Request_CriteriaType workerRequestCriteria, Date currentTime) {

		// All four calendars come from the same helper and the same server time zone, so every
		// bound starts out alike before its own time is set below.
		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar updated_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar updated_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		// The updated bounds take the exact lastAggDate and currentTime before lastAggDate is
		// reassigned from getStartOfDay, so the updated range keeps the original time of day while
		// the effective range uses the reassigned value.
		updated_from.setTime(lastAggDate);
		updated_through.setTime(currentTime);
		// effective_through is only a working calendar for getEndOfDay here; whatever that call
		// leaves in it is replaced when its time is set to currentAggregationDate after the offset
		// branch.
		Date currentAggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,
				WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone));
		// Setting start of day time for last aggregation date
		lastAggDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, lastAggDate);

		// With an offset, effective_from moves that many days before the reassigned lastAggDate;
		// for example, an offset of 5 from the 3rd of a month lands on the 29th of a preceding
		// 31-day month. A string such as -2 moves it two days later, because the parsed value is
		// negated before it is added.
		if (Util.isNotNullOrEmpty(pastEffectiveOffset)) {
			// Create Delta request with past effective offset
			int past_offset = Util.atoi(pastEffectiveOffset);
			log.debug("Creating delta request using past effective offset : " + past_offset);

			effective_from.setTime(lastAggDate);
			effective_from.add(Calendar.DATE, (-past_offset));
		} else {
			// Create delta request with last aggregation date
			log.debug("Past Effective offset is not provided");
			effective_from.setTime(lastAggDate);
		}
		effective_through.setTime(currentAggregationDate);

		// Combining both kinds of bounds limits the request to transactions updated between the
		// last run and currentTime whose effective dates also fall between effective_from and
		// currentAggregationDate.
		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
		localTransaction_Date_Range_Data.setUpdated_From(updated_from);
		localTransaction_Date_Range_Data.setUpdated_Through(updated_through);
		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);

		Transaction_Log_CriteriaType localTransaction_Log_Criteria_Data = new Transaction_Log_CriteriaType();
		Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0 = new Transaction_Log_CriteriaTypeChoice_type0();
		Transaction_Type_ReferencesType localTransaction_Type_References = new Transaction_Type_ReferencesType();
		Transaction_Log_TypeReferenceEnumeration localType = new Transaction_Log_TypeReferenceEnumeration();
		// This single Business_Process_Type enumeration object is shared by every reference
		// created for the listed processes.
		localType.setTransaction_Log_TypeReferenceEnumeration("Business_Process_Type");
		log.info("Business process list for delta aggregation ");
		addTransactionLogsForBusinessProcesses(deltaBusinessProcesses, localType, localTransaction_Type_References);

		// The references go into the choice wrapper and the date range into the criteria; both
		// must be set here, because nothing else fills them before the criteria is handed over.
		localTransaction_Log_CriteriaTypeChoice_type0.setTransaction_Type_References(localTransaction_Type_References);
		localTransaction_Log_Criteria_Data.setTransaction_Date_Range_Data(localTransaction_Date_Range_Data);
		localTransaction_Log_Criteria_Data.setTransaction_Log_CriteriaTypeChoice_type0(localTransaction_Log_CriteriaTypeChoice_type0);

		// The method returns nothing, so this call on the caller's object is its only output.
		workerRequestCriteria.addTransaction_Log_Criteria_Data(localTransaction_Log_Criteria_Data);

	}

	/**
	 * Generates delta request for effective dated data
	 * 
	 * @param serverTimeZone
	 * @param lastAggDate
	 * @param deltaBusinessProcesses
	 * @param workerRequestCriteria
	 */
	public static void setEffectiveDatedDeltaRequest(String serverTimeZone, Date lastAggDate, List<String> deltaBusinessProcesses,
			Worker_Request_CriteriaType workerRequestCriteria) {

		// Unlike the non effective dated variant, there is no updated range and no past offset.
		// Only effective dates from the reassigned lastAggDate through currentAggregationDate are
		// sent.
		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Date currentAggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,
				WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone));
		// Setting start of day time for last aggregation date
		lastAggDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, lastAggDate);
		effective_from.setTime(lastAggDate);
		effective_through.setTime(currentAggregationDate);

		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();

		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);

		Transaction_Log_CriteriaType localTransaction_Log_Criteria_Data = new Transaction_Log_CriteriaType();
		Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0 = new Transaction_Log_CriteriaTypeChoice_type0();
		Transaction_Type_ReferencesType localTransaction_Type_References = new Transaction_Type_ReferencesType();
		Transaction_Log_TypeReferenceEnumeration localType = new Transaction_Log_TypeReferenceEnumeration();
		localType.setTransaction_Log_TypeReferenceEnumeration("Business_Process_Type");
		log.info("Business process list for delta aggregation ");
		// Add transaction Log to the Delta Request
		addTransactionLogsForBusinessProcesses(deltaBusinessProcesses, localType, localTransaction_Type_References);

		localTransaction_Log_CriteriaTypeChoice_type0.setTransaction_Type_References(localTransaction_Type_References);
		localTransaction_Log_Criteria_Data.setTransaction_Date_Range_Data(localTransaction_Date_Range_Data);
		localTransaction_Log_Criteria_Data.setTransaction_Log_CriteriaTypeChoice_type0(localTransaction_Log_CriteriaTypeChoice_type0);

		// Finally update the workerRequestCriteria object
		workerRequestCriteria.addTransaction_Log_Criteria_Data(localTransaction_Log_Criteria_Data);

	}

	/**
	 * Generates delta request to account for future non effective dated data
	 * 
	 * @param serverTimeZone
	 * @param lastAggDate
	 * @param futureOffset
	 * @param futureBusinessProcesses
	 * @param workerRequestCriteria
	 * @param currentTime
	 */
	public static void setFutureNonEffectiveDatedDeltaRequest(String serverTimeZone, Date lastAggDate, int futureOffset,
			List<String> futureBusinessProcesses, Worker_Request_CriteriaType workerRequestCriteria, Date currentTime) {

		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar updated_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar updated_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		updated_from.setTime(lastAggDate);
		updated_through.setTime(currentTime);
		Date currentAggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,
				WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone));
		// Setting start of day time for last aggregation date
		lastAggDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, lastAggDate);
		// Set effective_from to todays date
		effective_from.setTime(
				WorkDayCommonHelperUtility.getStartOfDay(effective_from, WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone)));
		// Unless the terminate employee business process is included, start
		// effective_from from the next day
		if (!futureBusinessProcesses.contains("Terminate Employee")) {
			// List.contains needs an exact string match, so a name with different case or spacing
			// still shifts the start by one day. futureBusinessProcesses must therefore be
			// non-null here. Example: if today is the 10th, the start becomes the 11th, or stays
			// at the 10th when Terminate Employee is listed.
			effective_from.add(Calendar.DATE, 1);
		}
		effective_through.setTime(currentAggregationDate);

		// Only a positive offset widens the window; 0 or a negative value leaves the end at
		// currentAggregationDate. With an offset of 30 and today being the 10th of a 30-day month,
		// the end moves to the 10th of the next month.
		if (futureOffset > 0) {
			// Fetch data till the future offset date
			effective_through.add(Calendar.DATE, futureOffset);
			log.debug("Fetching future worker non effective dated delta till : " + effective_through.getTime());
		}

		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
		// The updated bounds still use the raw lastAggDate and currentTime, so only changes
		// recorded since the last run are fetched, even though the effective window lies ahead.
		localTransaction_Date_Range_Data.setUpdated_From(updated_from);
		localTransaction_Date_Range_Data.setUpdated_Through(updated_through);
		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);

		Transaction_Log_CriteriaType localTransaction_Log_Criteria_Data = new Transaction_Log_CriteriaType();
		Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0 = new Transaction_Log_CriteriaTypeChoice_type0();
		Transaction_Type_ReferencesType localTransaction_Type_References = new Transaction_Type_ReferencesType();
		Transaction_Log_TypeReferenceEnumeration localType = new Transaction_Log_TypeReferenceEnumeration();
		localType.setTransaction_Log_TypeReferenceEnumeration("Business_Process_Type");

		log.info("Business process list for future non effective dated delta aggregation ");

		addTransactionLogsForBusinessProcesses(futureBusinessProcesses, localType, localTransaction_Type_References);

		localTransaction_Log_CriteriaTypeChoice_type0.setTransaction_Type_References(localTransaction_Type_References);
		localTransaction_Log_Criteria_Data.setTransaction_Date_Range_Data(localTransaction_Date_Range_Data);
		localTransaction_Log_Criteria_Data.setTransaction_Log_CriteriaTypeChoice_type0(localTransaction_Log_CriteriaTypeChoice_type0);

		// Finally update the workerRequestCriteria object

		workerRequestCriteria.addTransaction_Log_Criteria_Data(localTransaction_Log_Criteria_Data);

	}

	/**
	 * Generates delta request to account for future effective dated data
	 * 
	 * @param serverTimeZone
	 * @param lastAggDate
	 * @param futureOffset
	 * @param futureBusinessProcesses
	 * @param workerRequestCriteria
	 */
	public static void setFutureEffectiveDatedDeltaRequest(String serverTimeZone, Date lastAggDate, int futureOffset,
			List<String> futureBusinessProcesses, Worker_Request_CriteriaType workerRequestCriteria) {

		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Date currentAggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,
				WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone));
		// Setting start of day time for last aggregation date
		lastAggDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, lastAggDate);
		// Both bounds shift by the same futureOffset, so the window keeps its length. Example:
		// with a start on the 1st, today the 10th and an offset of 30, the window runs from 30
		// days after the 1st to 30 days after the 10th. An offset of 0 gives the same window as
		// setEffectiveDatedDeltaRequest, and a negative offset shifts it into the past.
		effective_from.setTime(lastAggDate);
		effective_from.add(Calendar.DATE, futureOffset);
		effective_through.setTime(currentAggregationDate);
		effective_through.add(Calendar.DATE, futureOffset);

		// No updated bounds are set, matching the other effective dated variant.
		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);

		Transaction_Log_CriteriaType localTransaction_Log_Criteria_Data = new Transaction_Log_CriteriaType();
		Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0 = new Transaction_Log_CriteriaTypeChoice_type0();
		Transaction_Type_ReferencesType localTransaction_Type_References = new Transaction_Type_ReferencesType();
		Transaction_Log_TypeReferenceEnumeration localType = new Transaction_Log_TypeReferenceEnumeration();
		localType.setTransaction_Log_TypeReferenceEnumeration("Business_Process_Type");
		log.info("Business process list for future effective dated delta aggregation ");

		addTransactionLogsForBusinessProcesses(futureBusinessProcesses, localType, localTransaction_Type_References);

		localTransaction_Log_CriteriaTypeChoice_type0.setTransaction_Type_References(localTransaction_Type_References);
		localTransaction_Log_Criteria_Data.setTransaction_Date_Range_Data(localTransaction_Date_Range_Data);
		localTransaction_Log_Criteria_Data.setTransaction_Log_CriteriaTypeChoice_type0(localTransaction_Log_CriteriaTypeChoice_type0);

		// Finally update the workerRequestCriteria object

		workerRequestCriteria.addTransaction_Log_Criteria_Data(localTransaction_Log_Criteria_Data);

	}

	/**
	 * Adds a transaction type reference for each given business process
	 * 
	 * @param futureDataBusinessProcesses
	 * @param localType
	 * @param localTransaction_Type_References
	 */
	public static void addTransactionLogsForBusinessProcesses(List<String> futureDataBusinessProcesses,
			Transaction_Log_TypeReferenceEnumeration localType, Transaction_Type_ReferencesType localTransaction_Type_References) {

		// When the list is empty, no references are added; the calling methods still attach the
		// empty references object and pass the criteria on.
		if (!Util.isEmpty(futureDataBusinessProcesses)) {
			log.info("Business processes for delta aggregation " + futureDataBusinessProcesses);
			// Each entry, duplicates included, produces one reference built by the helper from its
			// name and the shared localType, and references are appended in list order.
			for (String futureProcess : futureDataBusinessProcesses) {
				Transaction_Log_TypeObjectType localTransaction_Type_Reference_for_future = WorkDayCommonHelperUtility
						.getTransactionLogTypeObjectType(futureProcess, localType);
				log.debug(futureProcess + " : Business process added for delta aggregation");
				localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_for_future);
			}
		}

	}

}
