/*
 * Builds paged Get_Workers requests that pick up future-dated hire events. The constructor merges
 * the configured or default future hire events with any extra future business processes into
 * futureBusinessProcesses. Each getRequest call reloads the last aggregation date, then builds
 * criteria, the response group, optional integration system criteria, the business-process window
 * and paging. The window is filtered by futureBusinessProcesses; deltaBusinessProcesses is never
 * read. The request type and response filter are created once and overwritten per call, so each
 * returned request shares them with later calls.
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
import workday.com.Field_And_Parameter_Criteria_DataType;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

public class WorkDayNonEffectiveDatedHireRequest implements WorkDayRequest {
	private static Log _log =
		      LogFactory.getLog(WorkDayNonEffectiveDatedHireRequest.class);
	
	/**
	 * Reloads the last aggregation date before each page, so the window is never built from a null
	 * date after the first call.
	 */
	public Get_Workers_Request getRequest(final int pageNumber) {
		setInitialParameters();
	    return createNonEffectiveDatedDeltaRequest(pageNumber);
	  }
	
	 private Get_Workers_RequestType workerRequestType;
	  private Response_FilterType responseFilter;
	  private Map<String, String> responseGroupMap;
	  private boolean excludeInactiveWorkers;
	  private ConnectorConfig config;
	  private int chunkCount;
	  private Date lastAggregationDate;
	  private Date currentTime;
	  /**
	   * Filled once in the constructor: hire events first, then Future_Data_Business_Process
	   * entries, with any duplicates kept.
	   */
	  private List<String> futureBusinessProcesses;
	  private List<String> deltaBusinessProcesses;
	  
	  public WorkDayNonEffectiveDatedHireRequest(final ConnectorConfig config, final Date currentTime)
	  {
	    this.workerRequestType = null;
	    this.responseFilter = null;
	    this.responseGroupMap = null;
	    this.excludeInactiveWorkers = false;
	    this.config = null;
	    this.chunkCount = 100;
	    this.lastAggregationDate = null;
	    this.currentTime = null;
	    this.futureBusinessProcesses = new ArrayList();
	    this.deltaBusinessProcesses = null;
	    this.workerRequestType = new Get_Workers_RequestType();
	    this.responseFilter = new Response_FilterType();
	    this.config = config;
	    // Must run after config is assigned on the line above, because it reads config attributes.
	    prepareFutureBusinessProcessList();
	    this.responseGroupMap = ((config.getAttribute("Configure_Response_Group") != null) ? 
	    	      (Map)config.getAttribute("Configure_Response_Group") : new HashMap());

	    // For example, a ChunkSize of "50" sets 50 workers per page; a null or empty value keeps
	    // the default 100.
	    String chunk = config.getString("ChunkSize");
	    if (Util.isNotNullOrEmpty(chunk)) {
	      this.chunkCount = Util.atoi(chunk);
	    }

	    this.currentTime = currentTime;
	  }
	  
	  public Get_Workers_Request createNonEffectiveDatedDeltaRequest(final int pageNumber) {
	    _log.debug("Creating request for Page " + pageNumber);
	    Get_Workers_Request workerRequest = new Get_Workers_Request();
	    Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(this.responseGroupMap, this.excludeInactiveWorkers);
	    Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(this.responseGroupMap, 
	      WorkDayCommonHelperUtility.getSchemaAttributeNames(this.config, "account"), 
	      WorkDayCommonHelperUtility.getAPIversion(this.config.getString("version")));
	    // IntegrationSystemID is read as a comma-separated string and split into a list. The
	    // helper's result is attached to the criteria only when it is non-null.
	    Field_And_Parameter_Criteria_DataType fieldAndParamCriteriaDataType = WorkDayFullAggregationRequest.setIntegrationSystem(Util.csvToList((String)this.config.getAttribute("IntegrationSystemID")));

	    if (fieldAndParamCriteriaDataType != null) {
	      workerRequestCriteria.setField_And_Parameter_Criteria_Data(fieldAndParamCriteriaDataType);
	    }

	    // Passes futureBusinessProcesses rather than delta events, so only the hire and extra
	    // future processes gathered in the constructor filter this request.
	    WorkDayDeltaAggregationRequests.setNonEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(this.config.getString("ServerTimeZone")),
	      this.lastAggregationDate, this.config.getString("pastEffectiveDateOffset"), this.futureBusinessProcesses, 
	      workerRequestCriteria, this.currentTime);

	    WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(this.config, workerRequestCriteria);

	    Page_type1 page_type = new Page_type1();
	    BigDecimal page_num = new BigDecimal(pageNumber);
	    // Scale 0 with rounding mode 6 (half-even) keeps an integer page number as is, e.g. page 2
	    // stays 2.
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
	    // Transaction log data is switched off on every page's response group.
	    workerResponseGroupType.setInclude_Transaction_Log_Data(Boolean.valueOf(false));
	    this.workerRequestType.setRequest_Criteria(workerRequestCriteria);
	    this.workerRequestType.setResponse_Group(workerResponseGroupType);
	    this.workerRequestType.setResponse_Filter(this.responseFilter);
	    workerRequest.setGet_Workers_Request(this.workerRequestType);
	    return workerRequest;
	  }
	  
	  public void setInitialParameters()
	  {
	    // Re-read on every getRequest call so each page takes the current stored aggregation date.
	    this.lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(this.config);
	  }
	  
	  public void prepareFutureBusinessProcessList()
	  {
	    // Only a null Future_Hire_Events falls back to the defaults. A configured empty list is
	    // kept, then adds nothing, so no hire events are used.
	    List futureHireEvents = ((List)this.config.getAttribute("Future_Hire_Events") != null) ? 
	      (List)this.config.getAttribute("Future_Hire_Events") : WorkDayConstants.default_future_hire_events;
	    _log.debug("Future hiring events " + futureHireEvents);
	    if (!Util.isEmpty(futureHireEvents)) {
	      this.futureBusinessProcesses.addAll(futureHireEvents);
	    }
	    // Extra processes are appended after the hire events. For example, with Future_Hire_Events
	    // unset and Future_Data_Business_Process set to [X], the list becomes the defaults
	    // followed by X.
	    if ((List)this.config.getAttribute("Future_Data_Business_Process") != null) {
	      _log.debug("Found Additional Future Data Business process Key " + 
	        (List)this.config.getAttribute("Future_Data_Business_Process"));
	      this.futureBusinessProcesses.addAll((List)this.config.getAttribute("Future_Data_Business_Process"));
	    }
	  }
}
