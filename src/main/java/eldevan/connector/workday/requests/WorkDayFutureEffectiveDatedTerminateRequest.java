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

/**
 * This is a class which implements the WorkDayRequest interface and provides the
 * implementation of getRequest method to provide the functionality of creating a
 * Future effective dated Workday Terminate request. Unless future termination
 * records are skipped, the list of future business processes is built from the
 * configured Future_Termination_Events (or
 * WorkDayConstants.default_future_termination_events when not configured), plus
 * any processes configured in Future_Data_Business_Process.
 */

public class WorkDayFutureEffectiveDatedTerminateRequest implements WorkDayRequest {

    private static Log _log = LogFactory.getLog(WorkDayFutureEffectiveDatedTerminateRequest.class);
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
    public WorkDayFutureEffectiveDatedTerminateRequest(ConnectorConfig config) {

        workerRequestType = new Get_Workers_RequestType();
        responseFilter = new Response_FilterType();
        this.config = config;
        // The business process list is filled once per instance and never cleared, so calling
        // prepareFutureBusinessProcessList again would add the same processes a second time.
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
        // Each page reloads the last aggregation date and offset from config before the request is
        // built.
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
        responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(futureOffset,
                                      WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone"))));
        // The future-dated delta criteria span from the last aggregation date up to futureOffset
        // days ahead, limited to the listed business processes.
        WorkDayDeltaAggregationRequests.setFutureEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),
                                      lastAggregationDate, futureOffset, futureBusinessProcesses, workerRequestCriteria);
        // Transaction log data is requested because the filter selects workers by future-dated
        // termination events.
        workerResponseGroupType.setInclude_Transaction_Log_Data(true);
        Page_type1 page_type = new Page_type1();
        BigDecimal page_num = new BigDecimal(pageNumber);
        // Scale 0 makes the page number go out as a whole number.
        page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        page_type.setPage_type0(page_num);
        responseFilter.setPage(page_type);
        workerRequest.setGet_Workers_Request(workerRequestType);
        // The page is set a second time with the same object, which changes nothing.
        responseFilter.setPage(page_type);
        Count_type1 count_of_account = new Count_type1();
        BigDecimal count_per_page = new BigDecimal(chunkCount);
        count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        count_of_account.setCount_type0(count_per_page);
        // Each page holds up to chunkCount workers, which is 100 unless ChunkSize is set.
        responseFilter.setCount(count_of_account);
        workerRequestType.setRequest_Criteria(workerRequestCriteria);
        workerRequestType.setResponse_Group(workerResponseGroupType);
        workerRequestType.setResponse_Filter(responseFilter);
        // Reattaching the request type is harmless because it is the same object that now carries
        // the criteria, group and filter.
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
        // EffectiveDateOffset is read on every call, so the offset always follows the current
        // config.
        futureOffset = Util.atoi(effective_date_offset);
    }

    /** This method builds the list of future termination business processes */
    public void prepareFutureBusinessProcessList(){
        List<String> futureTerminationEvents = null;
        // With SKIP_FUTURE_TERMINATION_RECORDS true, no termination events are added and only
        // Future_Data_Business_Process entries can reach the list.
        if (!config.getBoolean("SKIP_FUTURE_TERMINATION_RECORDS")) {
            // A configured Future_Termination_Events list, even an empty one, takes the place of
            // the default termination events.
            futureTerminationEvents = (config.getAttribute("Future_Termination_Events") != null) ? (List<String>) config.getAttribute("Future_Termination_Events")
                                          : WorkDayConstants.default_future_termination_events;
        }
        if (!Util.isEmpty(futureTerminationEvents)) {
            futureBusinessProcesses.addAll(futureTerminationEvents);
            _log.debug("Future terminating events " + futureTerminationEvents);
        }
        // Here an empty Future_Data_Business_Process list is skipped, not only a null one, so the
        // log line only appears when entries exist.
        if (!(Util.isEmpty((List<String>) config.getAttribute("Future_Data_Business_Process")))) {
            _log.debug("Found Additional Future Data Business process Key "
                                          + (List<String>) config.getAttribute("Future_Data_Business_Process"));
            futureBusinessProcesses.addAll(((List<String>) config.getAttribute("Future_Data_Business_Process")));
        }

    }

}
