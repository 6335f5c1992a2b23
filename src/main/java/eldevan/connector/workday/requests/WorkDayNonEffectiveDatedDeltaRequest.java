/*
 * Builds paged Get_Workers requests for a delta aggregation. Each getRequest call reloads the last
 * aggregation date from the connector config. createNonEffectiveDatedDeltaRequest then builds
 * criteria and a response group through WorkDayFullAggregationRequest helpers, and lets
 * WorkDayDeltaAggregationRequests narrow the criteria to the delta business processes between that
 * date and the construction-time current time. It then sets the page number and page size. The
 * request type and response filter objects are created once in the constructor and overwritten on
 * every call, so each returned request shares them with later ones.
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

public class WorkDayNonEffectiveDatedDeltaRequest implements WorkDayRequest {
	private static Log _log =
		      LogFactory.getLog(WorkDayNonEffectiveDatedDeltaRequest.class);
	
	 /**
	  * Reloads the last aggregation date before every page, so each page uses the config value
	  * current when that page is built; calling createNonEffectiveDatedDeltaRequest directly uses
	  * whatever date was loaded last, null before the first load.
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
	  /**
	   * Page size sent as the response filter count; 100 unless ChunkSize is configured.
	   */
	  private int chunkCount;
	  private Date lastAggregationDate;
	  private Date currentTime;
	  private List<String> deltaBusinessProcesses;
	  
	  public WorkDayNonEffectiveDatedDeltaRequest(final ConnectorConfig config, final Date currentTime) {
	    this.workerRequestType = null;
	    this.responseFilter = null;
	    this.responseGroupMap = null;
	    this.excludeInactiveWorkers = false;
	    this.config = null;
	    this.chunkCount = 100;
	    this.lastAggregationDate = null;
	    this.currentTime = null;
	    this.deltaBusinessProcesses = null;
	    this.workerRequestType = new Get_Workers_RequestType();
	    this.responseFilter = new Response_FilterType();
	    this.config = config;
	    // Uses the configured Delta_Aggregation_Events only when that list is non-empty; a null or
	    // empty list falls back to the default delta events.
	    this.deltaBusinessProcesses = ((!Util.isEmpty((List)config.getAttribute("Delta_Aggregation_Events"))) ? 
	      (List)config.getAttribute("Delta_Aggregation_Events") : WorkDayConstants.default_delta_events);
	    // A missing Configure_Response_Group becomes an empty map, so the request helpers get this
	    // class's non-null map.
	    this.responseGroupMap = ((config.getAttribute("Configure_Response_Group") != null) ? 
	    	      (Map)config.getAttribute("Configure_Response_Group") : new HashMap());

	    // For example, a ChunkSize of "250" makes each page ask for 250 workers; a null or empty
	    // value keeps 100.
	    String chunk = config.getString("ChunkSize");
	    if (Util.isNotNullOrEmpty(chunk)) {
	      this.chunkCount = Util.atoi(chunk);
	    }

	    this.currentTime = currentTime;
		}
	  
	  public Get_Workers_Request createNonEffectiveDatedDeltaRequest(final int pageNumber) {
	    _log.debug("Creating request for Page " + pageNumber);
	    Get_Workers_Request workerRequest = new Get_Workers_Request();
	    // excludeInactiveWorkers is only ever false in this class, since no code here sets it
	    // otherwise.
	    Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(this.responseGroupMap, this.excludeInactiveWorkers);
	    Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(this.responseGroupMap, 
	      WorkDayCommonHelperUtility.getSchemaAttributeNames(this.config, "account"), 
	      WorkDayCommonHelperUtility.getAPIversion(this.config.getString("version")));

	    // The criteria object is passed for the helper to fill with the delta window and business
	    // process filter; the call's return value is not used.
	    WorkDayDeltaAggregationRequests.setNonEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(this.config.getString("ServerTimeZone")),
	      this.lastAggregationDate, this.config.getString("pastEffectiveDateOffset"), this.deltaBusinessProcesses, 
	      workerRequestCriteria, this.currentTime);

	    WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(this.config, workerRequestCriteria);

	    Page_type1 page_type = new Page_type1();
	    BigDecimal page_num = new BigDecimal(pageNumber);
	    // Scale 0 with rounding mode 6 (half-even) leaves an integer page number unchanged, e.g.
	    // page 3 stays 3.
	    page_num = page_num.setScale(0, 6);
	    page_type.setPage_type0(page_num);
	    this.responseFilter.setPage(page_type);
	    workerRequest.setGet_Workers_Request(this.workerRequestType);

	    // Assigns the same page object again.
	    this.responseFilter.setPage(page_type);
	    Count_type1 count_of_account = new Count_type1();
	    BigDecimal count_per_page = new BigDecimal(this.chunkCount);
	    count_per_page = count_per_page.setScale(0, 6);
	    count_of_account.setCount_type0(count_per_page);
	    this.responseFilter.setCount(count_of_account);
	    // Transaction log data is switched off on the response group for every page.
	    workerResponseGroupType.setInclude_Transaction_Log_Data(Boolean.valueOf(false));
	    this.workerRequestType.setRequest_Criteria(workerRequestCriteria);
	    this.workerRequestType.setResponse_Group(workerResponseGroupType);
	    this.workerRequestType.setResponse_Filter(this.responseFilter);
	    workerRequest.setGet_Workers_Request(this.workerRequestType);
	    return workerRequest;
	  }
	  
	  /**
	   * Reads the last aggregation date from config; getRequest calls this before building each
	   * page.
	   */
	  public void setInitialParameters() {
	    this.lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(this.config);
	  }
}
