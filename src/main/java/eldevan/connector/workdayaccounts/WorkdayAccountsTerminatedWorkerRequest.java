/*
 * Builds a Get_Workers request, version v32.1, that finds workers through the transaction log:
 * business processes of the given event types whose transaction dates fall inside a window of
 * days. The date window and the event type references go into a transaction log criteria, which
 * sits in the worker criteria along with the setting that keeps inactive workers. The response
 * group asks for references and, optionally, roles, and the response filter carries the page
 * number and page size. Each call builds a fresh request, and the class keeps no state.
 */
package eldevan.connector.workdayaccounts;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Count_type1;
import workday.com.Effective_And_Updated_DateTime_DataType;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Transaction_Log_CriteriaType;
import workday.com.Transaction_Log_CriteriaTypeChoice_type0;
import workday.com.Transaction_Log_TypeReferenceEnumeration;
import workday.com.Transaction_Type_ReferencesType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * This class is responsible for creating the Get Terminated Worker request: the workers whose
 * termination took effect within the past termination offset (in days), up to the end of today.
 */
public class WorkdayAccountsTerminatedWorkerRequest {

	private static final Log LOG = LogFactory.getLog(WorkdayAccountsTerminatedWorkerRequest.class);

	/**
	 * Private, so the class is used only through its static factory.
	 */
	private WorkdayAccountsTerminatedWorkerRequest() {
	}

	/**
	 * pageNumber and pageSize go into the filter unchecked. An empty terminationEvents list leaves
	 * the transaction type references empty.
	 */
	public static Get_Workers_Request createTerminatedWorkerRequest(int pageNumber, int pastTerminatedOffset,
			List<String> terminationEvents, int pageSize, boolean includeRoles) {

		LOG.debug("Creating TerminatedWorkers request for Page " + pageNumber);

		Calendar effectiveFrom = WorkDayCommonHelperUtility.intializeTransactionDate(null);
		Calendar effectiveThrough = WorkDayCommonHelperUtility.intializeTransactionDate(null);
		// Through becomes what getEndOfDay returns for it. From becomes what getStartOfDay returns
		// and is then moved back by the offset with Calendar.add, which crosses month boundaries:
		// an offset of 30 from the 31st lands on the 1st. An offset of 0 keeps both bounds on one
		// day, and a negative offset puts from after through.
		effectiveThrough.setTime(WorkDayCommonHelperUtility.getEndOfDay(effectiveThrough, effectiveThrough.getTime()));
		effectiveFrom.setTime(WorkDayCommonHelperUtility.getStartOfDay(effectiveFrom, effectiveFrom.getTime()));
		effectiveFrom.add(Calendar.DATE, -pastTerminatedOffset);

		Effective_And_Updated_DateTime_DataType range = new Effective_And_Updated_DateTime_DataType();
		range.setEffective_From(effectiveFrom);
		range.setEffective_Through(effectiveThrough);

		// A single enumeration object typed Business_Process_Type is shared by every transaction
		// type reference the loop builds.
		Transaction_Log_TypeReferenceEnumeration type = new Transaction_Log_TypeReferenceEnumeration();
		type.setTransaction_Log_TypeReferenceEnumeration("Business_Process_Type");
		Transaction_Type_ReferencesType types = new Transaction_Type_ReferencesType();
		for (String event : terminationEvents) {
			types.addTransaction_Type_Reference(WorkDayCommonHelperUtility.getTransactionLogTypeObjectType(event, type));
		}
		Transaction_Log_CriteriaTypeChoice_type0 choice = new Transaction_Log_CriteriaTypeChoice_type0();
		choice.setTransaction_Type_References(types);
		Transaction_Log_CriteriaType transactionLog = new Transaction_Log_CriteriaType();
		transactionLog.setTransaction_Date_Range_Data(range);
		transactionLog.setTransaction_Log_CriteriaTypeChoice_type0(choice);

		// Terminated workers are inactive, so inactive workers must not be excluded
		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		workerRequestCriteria.setExclude_Inactive_Workers(false);
		workerRequestCriteria.addTransaction_Log_Criteria_Data(transactionLog);

		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
		// References are always requested; roles only when includeRoles is true.
		workerResponseGroupType.setInclude_Reference(true);
		workerResponseGroupType.setInclude_Roles(includeRoles);

		Response_FilterType responseFilter = new Response_FilterType();
		Page_type1 page = new Page_type1();
		page.setPage_type0(new BigDecimal(pageNumber));
		responseFilter.setPage(page);
		Count_type1 count = new Count_type1();
		count.setCount_type0(new BigDecimal(pageSize));
		responseFilter.setCount(count);

		Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
		workerRequestType.setVersion("v32.1");
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);

		Get_Workers_Request workerRequest = new Get_Workers_Request();
		workerRequest.setGet_Workers_Request(workerRequestType);
		return workerRequest;
	}
}
