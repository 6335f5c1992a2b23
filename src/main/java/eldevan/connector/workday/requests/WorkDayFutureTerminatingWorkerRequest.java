/*
 * Builds paged Workday Get_Workers requests for workers with termination business processes in the
 * future. The constructor copies the termination event names from config, or the defaults, and
 * reads the response group map and page size. Each getRequest call reloads the offset and last
 * aggregation date from config and passes them, with the server time zone and event list, to
 * createFutureTerminatingWorkerRequest. That method gets criteria and a response group from
 * WorkDayFullAggregationRequest, has setFutureWorkerRequest add the future-worker settings, then
 * sets the as-of date, page and count. The request type and response filter are held in fields and
 * refilled on every call.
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

public class WorkDayFutureTerminatingWorkerRequest implements WorkDayRequest {
	
	private static Log _log = LogFactory.getLog(WorkDayFutureTerminatingWorkerRequest.class);
	
	private Get_Workers_RequestType workerRequestType = null;
	
	private Response_FilterType responseFilter = null;
	
	private Map<String,String> responseGroupMap = null;
	
	private boolean excludeInactiveWorkers = false;
	
	private ConnectorConfig config = null;
	
	/**
	 * Rows per page, sent as the request Count; stays 100 unless ChunkSize is set.
	 */
	private int chunkCount = 100; 
	
	private int futureOffset = 0; 
	
	private Date lastAggregationDate = null;
	
	/**
	 * Built once in the constructor from config or WorkDayConstants, then passed to the builder on
	 * each page.
	 */
	private List<String> futureTerminationEvents = null;
	
	public WorkDayFutureTerminatingWorkerRequest (ConnectorConfig config){
		workerRequestType = new Get_Workers_RequestType();
		responseFilter = new Response_FilterType();
		futureTerminationEvents = new ArrayList<String>();
		this.config = config;
		responseGroupMap = (config.getAttribute("Configure_Response_Group") != null) ? (Map<String,String>) config.getAttribute("Configure_Response_Group") : new HashMap<String,String>();
		String chunk = config.getString("ChunkSize");
		if(Util.isNotNullOrEmpty(chunk)){
			chunkCount = Util.atoi(chunk);
		}
		
		// addAll copies the names into this class's own list, so adding to futureTerminationEvents
		// later does not change the config list or the defaults list.
		futureTerminationEvents.addAll((config.getAttribute("Future_Termination_Events") != null) ? (List<String>)config.getAttribute("Future_Termination_Events") : WorkDayConstants.default_future_termination_events);
		
		_log.debug("Future Termination Events " +futureTerminationEvents);
		
	}
	
	@Override
	public Get_Workers_Request getRequest(int pageNumber) {
		setInitialParameters();
		// The server time zone is looked up from config on every page, not cached.
		return createFutureTerminatingWorkerRequest(pageNumber,futureOffset,lastAggregationDate,WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),futureTerminationEvents);
	}
	
	/**
	 * The offset, time zone and event list come from the parameters rather than the fields, so a
	 * caller can build a request with other values without changing this object.
	 */
	public Get_Workers_Request createFutureTerminatingWorkerRequest(int pageNumber,int futureOffset,Date lastAggregationDate,String serverTimeZone,List<String> futureTerminationBusinessProcesses) {
		_log.debug("Creating request for Page " + pageNumber + " using offset of " +futureOffset);
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		//Set Request Criteria
		Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap,excludeInactiveWorkers);
		
		//Setting Response Group
		Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap, 
				WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"), WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
		
		
		//Preparing Future workers.
		WorkDayFullAggregationRequest.setFutureWorkerRequest(futureOffset, null, serverTimeZone, futureTerminationBusinessProcesses, workerRequestCriteria, workerResponseGroupType,true);
		
		//Response filter criteria.
		responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(futureOffset,serverTimeZone));
		
		//Get page specific data.
		Page_type1 page_type = new Page_type1();	
		BigDecimal page_num = new BigDecimal(pageNumber);
		// Scale 0 keeps the page a plain whole number; page 2 is sent as 2.
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		responseFilter.setPage(page_type);
		
		workerRequest.setGet_Workers_Request(workerRequestType);
				
		responseFilter.setPage(page_type);
		
		Count_type1 count_of_account = new Count_type1();
		// chunkCount becomes the per-page Count; with the default it asks for 100 workers per
		// page.
		BigDecimal count_per_page = new BigDecimal(chunkCount);
		count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		count_of_account.setCount_type0(count_per_page);
		
		responseFilter.setCount(count_of_account);
		// These setters replace whatever the previous page left on the shared request type.
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		workerRequest.setGet_Workers_Request(workerRequestType);
		return workerRequest;
	}
	
	/**
	 * Called by getRequest before each page, so the offset and last aggregation date always come
	 * from config at that moment.
	 */
	public void setInitialParameters(){
		lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
		String effective_date_offset = config.getString("EffectiveDateOffset");
		futureOffset = Util.atoi(effective_date_offset);
	}

}
