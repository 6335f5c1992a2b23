/*
 * Builds paged Workday Get_Workers requests that pick up worker changes tied to future-dated
 * business processes. The constructor reads the response group map and page size from config, then
 * gathers the process names to look for: the termination events, unless
 * SKIP_FUTURE_TERMINATION_RECORDS is set, followed by any extra Future_Data_Business_Process
 * entries. Each getRequest call first reloads the last aggregation date and the effective date
 * offset from config. It then builds fresh criteria and a fresh response group, hands the time
 * zone, dates, offset and process list to the delta helper, and sets the page and count. The
 * request type and response filter live in fields, so every call overwrites the same two objects
 * instead of making new ones.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

public class WorkDayFutureNonEffectiveDatedTerminateRequest implements WorkDayRequest{

	private static Log _log =  LogFactory.getLog(WorkDayFutureNonEffectiveDatedTerminateRequest.class);

	private Get_Workers_RequestType workerRequestType = null;
	private Response_FilterType responseFilter = null;
	private Map<String,String> responseGroupMap = null;
	private boolean excludeInactiveWorkers = false;
	private ConnectorConfig config = null;

	/**
	 * Rows per page, sent as the request Count; stays 100 unless ChunkSize is set.
	 */
	private int chunkCount = 100;
	private Date lastAggregationDate = null;
	private Date currentTime = null;
	/**
	 * Stays 0 until setInitialParameters reads EffectiveDateOffset, which getRequest does before
	 * each page.
	 */
	private int futureOffset = 0;
	/**
	 * Filled once in the constructor and never cleared, so later config changes are not seen by
	 * this instance.
	 */
	private List<String> futureBusinessProcesses = new ArrayList<String>();

	public WorkDayFutureNonEffectiveDatedTerminateRequest(ConnectorConfig config,Date currentTime){
		workerRequestType = new Get_Workers_RequestType();
		responseFilter = new Response_FilterType();

		this.config = config;

		// Must come after this.config is assigned, because the list is built from config lookups.
		prepareFutureBusinessProcessList();

		// A missing Configure_Response_Group becomes an empty map, so the helpers below always get
		// a map and never null.
		responseGroupMap = (config.getAttribute("Configure_Response_Group") != null) ? (Map<String,String>) config.getAttribute("Configure_Response_Group") : new HashMap<String,String>();
		String chunk = config.getString("ChunkSize");
		if(Util.isNotNullOrEmpty(chunk)){
			// A ChunkSize of "250", for example, asks for 250 workers per page.
			chunkCount = Util.atoi(chunk);
		}
		this.currentTime = currentTime;
	}


	@Override
	public Get_Workers_Request getRequest(int pageNumber) {
		// Reloading here means each page uses the offset and last aggregation date that are in
		// config when it is requested.
		setInitialParameters();
		return createFutureNonEffectiveDatedDeltaRequest(pageNumber);

	}

	public Get_Workers_Request createFutureNonEffectiveDatedDeltaRequest(int pageNumber){

		_log.debug("Creating request for Page " + pageNumber);
		Get_Workers_Request workerRequest = new Get_Workers_Request();

		//Setting Request_Criteria
		Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap, excludeInactiveWorkers);

		//Setting Response_Group
		Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap, 
				WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"), 
				WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
		// The as-of effective date is shifted by futureOffset in the server time zone, so the
		// worker data comes back as of that future day.
		responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(futureOffset,
				WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone"))));
		// Any return value is discarded, so whatever this helper adds can only reach the request
		// through workerRequestCriteria, which is set on the request type below.
		WorkDayDeltaAggregationRequests.setFutureNonEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),
				lastAggregationDate, futureOffset, futureBusinessProcesses, 
				workerRequestCriteria, currentTime);


		// Transaction log data is turned on after the shared helper builds the group, so this
		// delta request always gets it.
		workerResponseGroupType.setInclude_Transaction_Log_Data(true);
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(pageNumber);
		// The page number is already a whole number, so scale 0 only fixes the form; page 3 stays
		// 3.
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		responseFilter.setPage(page_type);

		workerRequest.setGet_Workers_Request(workerRequestType);

		responseFilter.setPage(page_type);

		Count_type1 count_of_account = new Count_type1();
		BigDecimal count_per_page = new BigDecimal(chunkCount);
		count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		count_of_account.setCount_type0(count_per_page);

		responseFilter.setCount(count_of_account);
		// These setters overwrite the criteria, group and filter left by the previous page on the
		// shared request type.
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		workerRequest.setGet_Workers_Request(workerRequestType);

		return workerRequest;

	}

	/**
	 * Any EffectiveDateOffset value is passed straight to Util.atoi, with no empty check as there
	 * is for ChunkSize.
	 */
	public void setInitialParameters(){
		lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
		String effective_date_offset = config.getString("EffectiveDateOffset");
		futureOffset = Util.atoi(effective_date_offset);
	}

	public void prepareFutureBusinessProcessList(){

		List<String> futureTerminationEvents = null;

		// With the skip flag set, futureTerminationEvents stays null, and the empty check below
		// leaves it out.
		if(! config.getBoolean("SKIP_FUTURE_TERMINATION_RECORDS")){
			futureTerminationEvents = (config.getAttribute("Future_Termination_Events") != null) ?
					(List<String>)config.getAttribute("Future_Termination_Events") :  WorkDayConstants.default_future_termination_events;		
		}


		if(!Util.isEmpty(futureTerminationEvents)){

			// Termination events go in first, so they come before the extra business processes in
			// the list.
			futureBusinessProcesses.addAll(futureTerminationEvents);


			_log.debug("Future terminating events " + futureTerminationEvents);
		}



		// Extra processes are appended as given, with no check for names already added from the
		// termination events.
		if(!Util.isEmpty((List<String>)config.getAttribute("Future_Data_Business_Process"))){

			_log.debug("Found Additional Future Data Business process Key " + (List<String>)config.getAttribute("Future_Data_Business_Process"));
			futureBusinessProcesses.addAll((List<String>)config.getAttribute("Future_Data_Business_Process"));
		}

	}

}
