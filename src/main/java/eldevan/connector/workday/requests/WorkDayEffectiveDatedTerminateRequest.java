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
 * This class is responsible for creating WorkDayRequest
 * which is used to get  Effective Dated
 * Delta events for listed Future Business process
 */
public class WorkDayEffectiveDatedTerminateRequest  implements WorkDayRequest {
    /** ---------------------------
     * Start Private Members
     * ---------------------------
     */
    private Get_Workers_RequestType workerRequestType;

    private Response_FilterType responseFilter;

    private Map<String, String> responseGroupMap;

    private boolean excludeInactiveWorkers;

    private  ConnectorConfig config;

    private  int chunkCount;

    private Date lastAggregationDate;

    private List<String> futureBusinessProcesses;

    private static Log _log;
    /** ---------------------------
     * End Private Members
     * ---------------------------
     */

    static {
        _log = LogFactory.getLog(WorkDayEffectiveDatedTerminateRequest.class);
    }
    /**
     * Default Constructor to perform Initialization
     */
    public WorkDayEffectiveDatedTerminateRequest( ConnectorConfig config ) {
        this.workerRequestType = null;
        this.responseFilter = null;
        this.responseGroupMap = null;
        this.excludeInactiveWorkers = false;
        this.config = null;
        this.chunkCount = 100;
        this.lastAggregationDate = null;
        this.futureBusinessProcesses = new ArrayList<>();

        //Init Type Variables
        this.workerRequestType = new Get_Workers_RequestType();
        this.responseFilter = new Response_FilterType();

        //Set Config
        this.config = config;
        // This runs after config is assigned because it reads "Future_Termination_Events" from it.
        // Calling it earlier would dereference a null config.
        this.prepareFutureBusinessProcessList();
        // When the config has no "Configure_Response_Group" entry, an empty map is used, so the
        // criteria and response group helpers never receive null.
        this.responseGroupMap = config.getAttribute( "Configure_Response_Group" ) != null ?
                (Map<String, String>)config.getAttribute( "Configure_Response_Group" ) :
                new HashMap<>();

        // A missing or empty "ChunkSize" keeps the default of 100 workers per page. Otherwise
        // Util.atoi decides the value, including for non-numeric text.
        String chunkCountString = config.getString( "ChunkSize" );
        if( Util.isNotNullOrEmpty( chunkCountString ) ) {
            //Overriding Chunk Count
            this.chunkCount = Util.atoi( chunkCountString );
        }
    }

    /**
     * This method returns Get_Workers_Request to iterate over Effective Dated Delta Events for listed Business Processes
     * Get_Workers_Request
     * @param pageNumber
     * @return
     */
    @Override
    public Get_Workers_Request getRequest( int pageNumber ) {
        //1. Set Initial Parameters
        this.setInitialParameters();
        //2. Create Delta Request
        return this.createEffectiveDatedDeltaRequest( pageNumber  );
    }

    /**
     * This method returns Get_Workers_Request to iterate over Delta Events based on Last
     * aggregation Date
     * Get_Workers_Request
     * @param pageNumber
     * @return
     */
    public Get_Workers_Request createEffectiveDatedDeltaRequest( int pageNumber  ) {

        _log.debug( "Creating request for Page " + pageNumber );

        Get_Workers_Request workerRequest = new Get_Workers_Request();

        //1.Set Worker Request Criteria
        Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(
                                                            this.responseGroupMap, this.excludeInactiveWorkers );

        //2.Configure Response Group Filter
        Worker_Response_GroupType workerResponseGroupType =  WorkDayFullAggregationRequest.setResponseGroupFilter( this.responseGroupMap,
                WorkDayCommonHelperUtility.getSchemaAttributeNames( this.config , "account" ),
                WorkDayCommonHelperUtility.getAPIversion( config.getString( "version" ) )  );


        //3. Configure Delta Event Request
        WorkDayDeltaAggregationRequests.setEffectiveDatedDeltaRequest( WorkDayCommonHelperUtility.getServerTimeZone( config.getString( "ServerTimeZone") ),
                lastAggregationDate ,
                futureBusinessProcesses ,
                workerRequestCriteria );

        Page_type1 page_type = new Page_type1();
        //Passing Page Number
        BigDecimal page_num = new BigDecimal(pageNumber);
        // Scale 0 makes the page a whole number. For example, page 3 is sent as 3 with no
        // fractional digits.
        page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        page_type.setPage_type0(page_num);
        // The same Page_type1 is set again further down. The second call replaces it with the
        // identical object, so the page number is unaffected.
        this.responseFilter.setPage(page_type);

        // This installs the shared request type early. It is set again after the criteria, group
        // and filter are filled in, and both calls hand over the same object.
        workerRequest.setGet_Workers_Request( workerRequestType );

        responseFilter.setPage(page_type);

        Count_type1 count_of_account = new Count_type1();
        BigDecimal count_per_page = new BigDecimal( this.chunkCount );
        // This is the page size sent to the service. With the default of 100, each page asks for
        // up to 100 workers.
        count_per_page  = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        count_of_account.setCount_type0(count_per_page);
        responseFilter.setCount(count_of_account);

        //Setting Include Transaction Log Data False in Get_Workers_Request
        workerResponseGroupType.setInclude_Transaction_Log_Data(false);

        // These fields live on the instance and are overwritten on each call. A
        // Get_Workers_Request returned earlier shares the same Get_Workers_RequestType and
        // response filter, so it reflects the latest page.
        this.workerRequestType.setRequest_Criteria(workerRequestCriteria);
        this.workerRequestType.setResponse_Group(workerResponseGroupType);
        this.workerRequestType.setResponse_Filter(responseFilter);

        workerRequest.setGet_Workers_Request( this.workerRequestType );

        return workerRequest;
    }

    /**
     *  This method Set Initial Parameters of WorkDayEffectiveDatedTerminateRequest Class
     */
    public void setInitialParameters() {
        // The last aggregation date is re-read on every getRequest call, so each page sees the
        // current stored value rather than one captured at construction.
        this.lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate( this.config );
    }
    /**
     * This method is responsible to create List of Business process in to ArrayList
     * for future Effective dating events from " Future_Termination_Events " option from  ConnectorConfig
     */
    public void prepareFutureBusinessProcessList() {
        //## Prepare Future Data Business Process
        List<String> futureTerminationEvents = (List<String>)config.getAttribute( "Future_Termination_Events" ) != null ?
                (List<String>)config.getAttribute( "Future_Termination_Events" ) : WorkDayConstants.default_future_termination_events;

        _log.debug( "Future terminating events " + futureTerminationEvents );

        // An empty configured list adds nothing, so the delta request is built with no business
        // processes. The default list is only used when the attribute is absent, not when it is
        // empty.
        if(!Util.isEmpty( futureTerminationEvents) )
            this.futureBusinessProcesses.addAll( futureTerminationEvents );
    }

}
