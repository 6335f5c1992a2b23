/*
 * Builds one Get_Workers request per page for a terminated-worker pull. Criteria and the response
 * group come from the full-aggregation helpers, and setPastTerminatedWorkerRequest adds
 * termination conditions from the offset, last aggregation date, server time zone and termination
 * event names. getRequest first rereads the last aggregation date and Past_Termination_Offset from
 * config, then builds the request. Each call creates its own request type and response filter, so
 * no page shares these objects with another.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

 public class WorkDayTerminatedWorkerRequest implements WorkDayRequest {

	private Map<String, String> responseGroupMap;
	/**
	 * Always false in this class; it is passed to setRequestCriteria.
	 */
	private boolean excludeInactiveWorkers;
	private ConnectorConfig config;
	private int chunkCount;
	/**
	 * Set from Past_Termination_Offset on each getRequest call; it is 0 until then.
	 */
	private int pastTerminatedOffset;
	private Date lastAggregationDate;
	/**
	 * Null when the one-argument constructor is used; it is passed through to
	 * setPastTerminatedWorkerRequest.
	 */
	private WorkDayVariablesUtility workDayVariablesUtility;
	
	public WorkDayTerminatedWorkerRequest(ConnectorConfig config) {
		
		this(config, null);
	}
	
	public WorkDayTerminatedWorkerRequest(ConnectorConfig config, WorkDayVariablesUtility workDayVariablesUtility) {
		
		this.responseGroupMap = null;
		this.excludeInactiveWorkers = false;
		this.config = null;
		this.chunkCount = 100;
		this.pastTerminatedOffset = 0;
		this.lastAggregationDate = null;
		this.workDayVariablesUtility = null;
		
		this.config = config;
		this.workDayVariablesUtility = workDayVariablesUtility;
		// A missing Configure_Response_Group gives an empty map.
		this.responseGroupMap = (config.getAttribute("Configure_Response_Group") != null ? (Map)config.getAttribute("Configure_Response_Group") : new HashMap());
		
		String chunk = config.getString("ChunkSize");
		
		if(Util.isNotNullOrEmpty(chunk)) {
			
			this.chunkCount = Util.atoi(chunk);
		}
	}
	
	@Override
	public Get_Workers_Request getRequest(int pageNumber) {
		
		this.setInitialParameters();
		// Termination_Events from config is used when set; otherwise the default termination event
		// list is used.
		return this.createTerminatedWorkerRequest(pageNumber, this.pastTerminatedOffset, this.lastAggregationDate,WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")), config.getAttribute("Termination_Events") != null ? (List<String>)config.getAttribute("Termination_Events") : WorkDayConstants.default_termination_events);
	}
	
	/**
	 * The window inputs are parameters, so callers can skip setInitialParameters;
	 * responseGroupMap, chunkCount and config still come from fields.
	 */
	public Get_Workers_Request createTerminatedWorkerRequest(int pageNumber, int pastTerminationOffset, Date lastAggregationDate, String serverTimeZone, List<String> terminatingBusinessProcesses) {
		
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(this.responseGroupMap, this.excludeInactiveWorkers);
		Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(this.responseGroupMap, WorkDayCommonHelperUtility.getSchemaAttributeNames(this.config, "account"),WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
		WorkDayFullAggregationRequest.setPastTerminatedWorkerRequest(pastTerminationOffset, lastAggregationDate, serverTimeZone, terminatingBusinessProcesses, workerRequestCriteria, workerResponseGroupType, this.config, this.workDayVariablesUtility);
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(pageNumber);
		
		// Half-even rounding leaves an integer unchanged; pageNumber 2 with ChunkSize 50 gives
		// Page 2 and Count 50.
		page_num = page_num.setScale(0, 6);
		page_type.setPage_type0(page_num);
		Response_FilterType responseFilter = new Response_FilterType();
		
		responseFilter.setPage(page_type);
		Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
		workerRequest.setGet_Workers_Request(workerRequestType);
		responseFilter.setPage(page_type);
		Count_type1 count_of_account = new Count_type1();
		BigDecimal count_per_page = new BigDecimal(this.chunkCount);
		
		count_per_page = count_per_page.setScale(0, 6);
		count_of_account.setCount_type0(count_per_page);
		responseFilter.setCount(count_of_account);
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		workerRequest.setGet_Workers_Request(workerRequestType);
		return workerRequest;
	}
	
	public void setInitialParameters() {
		
		this.lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(this.config);
		String past_effective_date_offset = this.config.getString("Past_Termination_Offset");
		
		// Parses the string attribute with Util.atoi; getRequest then passes the result as the
		// past termination offset.
		this.pastTerminatedOffset = Util.atoi(past_effective_date_offset);
	}
	
}
