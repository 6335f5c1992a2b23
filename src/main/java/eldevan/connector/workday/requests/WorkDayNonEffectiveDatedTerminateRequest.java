/*
 * Builds one Get_Workers request per page for a delta run. Request criteria and the response group
 * come from the full-aggregation helpers. The non-effective-dated delta helper is then given the
 * last aggregation date, the current time, the past-effective-date offset and a list of future
 * termination event names. The constructor fixes the config, page size, response-group map and
 * event list, and each getRequest call rereads the last aggregation date first. One request-type
 * object and one response-filter object live in fields and are overwritten on every call.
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

public class WorkDayNonEffectiveDatedTerminateRequest implements WorkDayRequest {

	/**
	 * Assigned in the static block at the end of the class, so it is ready before any instance
	 * logs.
	 */
	private static Log _log;
	private Get_Workers_RequestType workerRequestType;
	private Response_FilterType responseFilter;
	private Map<String, String> responseGroupMap;
	private boolean excludeInactiveWorkers;
	private ConnectorConfig config;
	/**
	 * Page size sent as the Count filter; it stays 100 unless ChunkSize is a non-empty string.
	 */
	private int chunkCount;
	private Date lastAggregationDate;
	/**
	 * Captured once at construction, so every page of one run passes the same time to the delta
	 * helper.
	 */
	private Date currentTime;
	private List<String> futureBusinessProcesses;
	@SuppressWarnings(value="unchecked")
	public WorkDayNonEffectiveDatedTerminateRequest(ConnectorConfig config, Date currentTime) {
		
		// Defaults are assigned first and then overwritten below.
		this.workerRequestType = null;
		this.responseFilter = null;
		this.responseGroupMap = null;
		this.excludeInactiveWorkers = false;
		this.config = null;
		this.chunkCount = 100;
		this.lastAggregationDate = null;
		this.currentTime = null;
		this.futureBusinessProcesses = new ArrayList<String>();
		
		this.workerRequestType = new Get_Workers_RequestType();
		this.responseFilter = new Response_FilterType();
		this.config = config;
		// Must come after the config assignment, because it reads Future_Termination_Events from
		// config.
		this.prepareFutureBusinessProcessList();
		
		// A missing Configure_Response_Group gives an empty map, so responseGroupMap is never
		// null.
		this.responseGroupMap = (config.getAttribute("Configure_Response_Group") != null ? (Map)config.getAttribute("Configure_Response_Group") : new HashMap());
		
		String chunk = config.getString("ChunkSize");
		
		if(Util.isNotNullOrEmpty(chunk)) {
			
			// For example, ChunkSize "250" makes each page ask for 250 workers.
			this.chunkCount = Util.atoi(chunk);
		}
		
		this.currentTime = currentTime;
	}
	
	@Override
	public Get_Workers_Request getRequest(int pageNumber) {
	
		// The last aggregation date is refreshed on every page before the request is built.
		this.setInitialParameters();
		return this.createNonEffectiveDatedDeltaRequest(pageNumber);
	}
	
	public Get_Workers_Request createNonEffectiveDatedDeltaRequest(int pageNumber) {
		
		_log.debug(("Creating request for Page " + pageNumber));
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(this.responseGroupMap, this.excludeInactiveWorkers);
		Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(this.responseGroupMap, WorkDayCommonHelperUtility.getSchemaAttributeNames(this.config, "account"),WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
		// The return value is ignored. workerRequestCriteria is handed over together with the
		// window inputs, and the offset is passed as the raw config string.
		WorkDayDeltaAggregationRequests.setNonEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")), this.lastAggregationDate, config.getString("pastEffectiveDateOffset"), this.futureBusinessProcesses, workerRequestCriteria, this.currentTime);
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(pageNumber);
		
		// Mode 6 is BigDecimal half-even rounding; an int already has scale 0, so page 3 stays 3.
		page_num = page_num.setScale(0, 6);
		page_type.setPage_type0(page_num);
		this.responseFilter.setPage(page_type);
		workerRequest.setGet_Workers_Request(this.workerRequestType);
		this.responseFilter.setPage(page_type);
		Count_type1 count_of_account = new Count_type1();
		BigDecimal count_per_page = new BigDecimal(this.chunkCount);
		
		count_per_page = count_per_page.setScale(0, 6);
		count_of_account.setCount_type0(count_per_page);
		this.responseFilter.setCount(count_of_account);
		// Turns off transaction log data in the response group returned by the helper.
		workerResponseGroupType.setInclude_Transaction_Log_Data(false);
		this.workerRequestType.setRequest_Criteria(workerRequestCriteria);
		this.workerRequestType.setResponse_Group(workerResponseGroupType);
		this.workerRequestType.setResponse_Filter(this.responseFilter);
		workerRequest.setGet_Workers_Request(this.workerRequestType);
		return workerRequest;
	}
	
	public void setInitialParameters() {

		this.lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(this.config);
	}
	/**
	 * Appends the Future_Termination_Events attribute, or the default list when that attribute is
	 * null; an empty list adds nothing, and a second call would append the same names again.
	 */
	@SuppressWarnings("unchecked")
	public void prepareFutureBusinessProcessList() {
		
		List<String> futureTerminationEvents = ((List<String>)config.getAttribute("Future_Termination_Events") != null ? (List<String>)config.getAttribute("Future_Termination_Events") : WorkDayConstants.default_future_termination_events);
		_log.debug("Future terminating events " + futureTerminationEvents);
		if(!Util.isEmpty(futureTerminationEvents)) {
			futureBusinessProcesses.addAll(futureTerminationEvents);
		}
	}
	static
	{
		_log = LogFactory.getLog(WorkDayNonEffectiveDatedTerminateRequest.class);
	}

	
}
