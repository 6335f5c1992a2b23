package eldevan.connector.workday.requests;

import connector.common.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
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

/**
 * This is a class which implements the WorkDayRequest interface and provides the
 * implementation of getRequest method to provide the functionality of creating a
 * Future effective dated Workday Hire request. The list of future business
 * processes is built from the configured Future_Hire_Events (or
 * WorkDayConstants.default_future_hire_events when not configured) plus any
 * processes configured in Future_Data_Business_Process.
 */

public class WorkDayFutureEffectiveDatedHireRequest implements WorkDayRequest {

    private static Log _log = LogFactory.getLog(WorkDayFutureEffectiveDatedHireRequest.class);
    private Get_Workers_RequestType workerRequestType = null;
    private Response_FilterType responseFilter = null;
    private Map<String, String> responseGroupMap = null;
    private boolean excludeInactiveWorkers = false;
    private ConnectorConfig config = null;
    private int chunkCount = 100;
    private Date lastAggregationDate = null;
    private int futureOffset = 0;
    private List<String> futureBusinessProcesses = new ArrayList<String>();

    /**
     * This is the constructor which is initialized from the Aggregation class
     * with the ConnectorConfig which intializes the global request parameters
     * to be set in Get_Workers_Request
     */
    public WorkDayFutureEffectiveDatedHireRequest(ConnectorConfig config)
                        throws ConnectorException {

          workerRequestType = new Get_Workers_RequestType();
          responseFilter = new Response_FilterType();
          this.config = config;
          // The business process list is built once here and is not cleared, so a second call to
          // prepareFutureBusinessProcessList would append duplicate entries.
          prepareFutureBusinessProcessList();
          responseGroupMap = (config.getAttribute("Configure_Response_Group") != null) ? (Map<String, String>) config.getAttribute("Configure_Response_Group")
                                        : new HashMap<String, String>();
          String chunk = config.getString("ChunkSize");
          if (Util.isNotNullOrEmpty(chunk)) {
              chunkCount = Util.atoi(chunk);
          }

    }

    /**
     * This method sets the initial parameters and then builds the paged
     * request through createFutureEffectiveDatedDeltaRequest. This will return
     * the Workday Get_Workers_Request to the aggregation class
     * 
     * @param pageNumber is the current Page Number of request.
     */
    @Override
    public Get_Workers_Request getRequest(int pageNumber) {
          // The last aggregation date and the offset are reread from config on every page, so a
          // config change between pages shows up in the next page's request.
          setInitialParameters();
          return createFutureEffectiveDatedDeltaRequest(pageNumber);
    }

    /**
     * This method creates a future effective dated delta request starting from
     * the last aggregation date and the configured future offset. This method
     * adds the request criteria, response group and the response filter to the
     * worker request type.
     * 
     * @param pageNumber the page number
     * 
     * @return Get_Workers_Request to the getRequest method
     */
    public Get_Workers_Request createFutureEffectiveDatedDeltaRequest(int pageNumber) {
          _log.debug("Creating request for Page " + pageNumber);
          Get_Workers_Request workerRequest = new Get_Workers_Request();
          Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap,
                                        excludeInactiveWorkers);
          Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap,
                                        WorkDayCommonHelperUtility.getSchemaAttributeNames(config,
                                                                      "account"),
                                        WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
          // The as-of effective date is shifted forward by futureOffset in the server time zone,
          // so records effective within that window are returned with their future values.
          responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(futureOffset,
                                        WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone"))));
          WorkDayDeltaAggregationRequests.setFutureEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),
                                        lastAggregationDate, futureOffset, futureBusinessProcesses, workerRequestCriteria);
          WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config,
                                        workerRequestCriteria);
          // Transaction log data is requested because the future-dated hire filter works on
          // business process events, not on current worker state.
          workerResponseGroupType.setInclude_Transaction_Log_Data(true);
          Page_type1 page_type = new Page_type1();
          BigDecimal page_num = new BigDecimal(pageNumber);
          // Scale 0 keeps the page number an integer value, so a page of 3 is sent as "3" rather
          // than with a fractional part.
          page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
          page_type.setPage_type0(page_num);
          responseFilter.setPage(page_type);
          workerRequest.setGet_Workers_Request(workerRequestType);
          // Setting the same page object a second time has no further effect; the page stays as
          // set above.
          responseFilter.setPage(page_type);
          Count_type1 count_of_account = new Count_type1();
          BigDecimal count_per_page = new BigDecimal(chunkCount);
          count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
          count_of_account.setCount_type0(count_per_page);
          // Each page asks for chunkCount workers, which is 100 unless ChunkSize is configured.
          responseFilter.setCount(count_of_account);
          workerRequestType.setRequest_Criteria(workerRequestCriteria);
          workerRequestType.setResponse_Group(workerResponseGroupType);
          workerRequestType.setResponse_Filter(responseFilter);
          // The request type is attached again after criteria, response group and filter are set
          // on it; the earlier attach shares the same object, so both refer to the final state.
          workerRequest.setGet_Workers_Request(workerRequestType);
          return workerRequest;
    }

    /**
     * This method reads the last aggregation date and the effective date
     * offset from the ConnectorConfig.
     * 
     */
    public void setInitialParameters() {
          String effective_date_offset;

          lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
          effective_date_offset = config.getString("EffectiveDateOffset");
          // A missing or non-numeric EffectiveDateOffset is passed to Util.atoi, and the resulting
          // value becomes the number of days the request looks ahead.
          futureOffset = Util.atoi(effective_date_offset);
    }

    /** This method builds the list of future hire business processes */
    public void prepareFutureBusinessProcessList(){
          // A configured Future_Hire_Events list, even an empty one, replaces the default hire
          // events entirely.
          List<String> futureHireEvents = (config.getAttribute("Future_Hire_Events") != null) ? (List<String>) config.getAttribute("Future_Hire_Events")
                                        : WorkDayConstants.default_future_hire_events;
          if (!Util.isEmpty(futureHireEvents)) {
              futureBusinessProcesses.addAll(futureHireEvents);
              _log.debug("Future hiring events " + futureHireEvents);
          }
          // Unlike the hire events, this list is added whenever it is non-null, so an empty list
          // is accepted and adds nothing.
          if (((List<String>) config.getAttribute("Future_Data_Business_Process")) != null) {
              _log.debug("Found Additional Future Data Business process Key "
                                            + (List<String>) config.getAttribute("Future_Data_Business_Process"));
              futureBusinessProcesses.addAll(((List<String>) config.getAttribute("Future_Data_Business_Process")));
          }
    }

}
