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
 * which is used to get Future Hire, Termination, Effective Dated
 * Delta events for listed Future Business process And this request is initial in Future
 * Event Aggregation Phase.
 */
public class WorkDayFutureEffectiveDatedDeltaRequest  implements WorkDayRequest {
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

    private int futureOffset;

    private List<String> futureBusinessProcesses;


    private static Log _log;
    /** ---------------------------
     * End Private Members
     * ---------------------------
     */

    static {
        _log = LogFactory.getLog( WorkDayFutureEffectiveDatedDeltaRequest.class);
    }
    /**
     * Default Constructor to perform Initialization
     */
    public WorkDayFutureEffectiveDatedDeltaRequest(final ConnectorConfig config ) throws Exception {
        this.workerRequestType = null;
        this.responseFilter = null;
        this.responseGroupMap = null;
        this.excludeInactiveWorkers = false;
        this.config = null;
        this.chunkCount = 100;
        this.lastAggregationDate = null;
        this.futureOffset = 0;
        this.futureBusinessProcesses = new ArrayList<>();

        //Init Type Variables
        this.workerRequestType = new Get_Workers_RequestType();
        this.responseFilter = new Response_FilterType();

        //Set Config
        this.config = config;
        // This must run after config is set. The business process list is built only once, here,
        // so config changes made afterward are not picked up.
        this.prepareFutureBusinessProcessList();
        // An absent "Configure_Response_Group" falls back to an empty map, which keeps later calls
        // from receiving null.
        this.responseGroupMap = config.getAttribute( "Configure_Response_Group" ) != null ?
                (Map<String, String>)config.getAttribute( "Configure_Response_Group" ) :
                new HashMap<String, String>();

        // If "ChunkSize" is missing or empty, the default of 100 workers per page stays in place.
        String chunkCountString = config.getString( "ChunkSize" );
        if( Util.isNotNullOrEmpty( chunkCountString ) ) {
            //Overriding Chunk Count
            this.chunkCount = Util.atoi( chunkCountString );
        }
    }

    /**
     * This method returns Get_Workers_Request to iterate over Future Hire, Terminate
     * Effective Dated Delta Events for listed Future Business Processes
     * Get_Workers_Request
     * @param pageNumber
     * @return
     */
    @Override
    public Get_Workers_Request getRequest( int pageNumber ) {
        //1. Set Initial Parameters
        this.setInitialParameters();
        //2. Create Delta Request
        return this.createFutureEffectiveDatedDeltaRequest( pageNumber  );
    }


    /**
     * This method returns Get_Workers_Request to iterate over Future Hire, Terminate
     * Effective Dated Delta Events for listed Future Business Processes
     * Get_Workers_Request
     * @param pageNumber
     * @return
     */
    public Get_Workers_Request createFutureEffectiveDatedDeltaRequest( int pageNumber  ) {

        _log.debug( "Creating request for Page " + pageNumber );

        Get_Workers_Request workerRequest = new Get_Workers_Request();

        //1.Set Worker Request Criteria
        Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(
                this.responseGroupMap, this.excludeInactiveWorkers );

        //2.Configure Response Group Filter
        Worker_Response_GroupType workerResponseGroupType =  WorkDayFullAggregationRequest.setResponseGroupFilter( this.responseGroupMap,
                WorkDayCommonHelperUtility.getSchemaAttributeNames( this.config , "account" ),
                WorkDayCommonHelperUtility.getAPIversion( config.getString( "version" ) )  );

        //3. As of Effective Date
        this.responseFilter.setAs_Of_Effective_Date(
                WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry( this.futureOffset,
                        WorkDayCommonHelperUtility.getServerTimeZone( config.getString( "ServerTimeZone") ) ) );

        //4. Configure Delta Event Request
        WorkDayDeltaAggregationRequests.setFutureEffectiveDatedDeltaRequest( WorkDayCommonHelperUtility.getServerTimeZone( config.getString( "ServerTimeZone") ),
                lastAggregationDate ,
                this.futureOffset,
                this.futureBusinessProcesses,
                workerRequestCriteria );

        // Unlike the terminate request, this one turns transaction log data on. This is done
        // before the response group is attached below.
        workerResponseGroupType.setInclude_Transaction_Log_Data(true);

        Page_type1 page_type = new Page_type1();
        //Passing Page Number
        BigDecimal page_num = new BigDecimal(pageNumber);
        // Scale 0 sends the page as a whole number. For example, page 2 is sent as 2.
        page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        page_type.setPage_type0(page_num);
        this.responseFilter.setPage(page_type);

        // The shared request type is assigned before it is filled in and again afterward. Both
        // calls set the same object, so the final state is what gets sent.
        workerRequest.setGet_Workers_Request( workerRequestType );

        this.responseFilter.setPage(page_type);

        Count_type1 count_of_account = new Count_type1();
        BigDecimal count_per_page = new BigDecimal( this.chunkCount );
        // This is the count per page, 100 unless "ChunkSize" overrides it.
        count_per_page  = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        count_of_account.setCount_type0(count_per_page);
        responseFilter.setCount(count_of_account);

        // Instance fields are reused across pages. A previously returned request shares this
        // request type and filter, so it changes along with later calls.
        this.workerRequestType.setRequest_Criteria( workerRequestCriteria );
        this.workerRequestType.setResponse_Group( workerResponseGroupType );
        this.workerRequestType.setResponse_Filter( responseFilter );

        workerRequest.setGet_Workers_Request( this.workerRequestType );

        return workerRequest;
    }

    /**
     *  This method Set Initial Parameters of WorkDayFutureEffectiveDatedDeltaRequest Class
     */
    public void setInitialParameters() {
        // The offset is read again on each getRequest. A missing or non-numeric
        // "EffectiveDateOffset" gives whatever Util.atoi returns for that input.
        this.lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate( this.config );
        String effective_date_offset = config.getString( "EffectiveDateOffset" );
        this.futureOffset = Util.atoi( effective_date_offset );
    }
    /**
     * This method is responsible to create List of Business process in to ArrayList
     * for future Effective dating events from " Future_Data_Business_Process " option from
     * ConnectorConfig
     */
    public void prepareFutureBusinessProcessList() {
        //## Prepare Future Data Business Process
        List<String> futureHireEvents;
        List<String> futureTerminationEvents = null;

        // An absent "Future_Hire_Events" uses the default hire list. A configured empty list means
        // no hire events are added.
        futureHireEvents = (List<String>)config.getAttribute( "Future_Hire_Events" ) != null ?
                (List<String>)config.getAttribute( "Future_Hire_Events" ) : WorkDayConstants.default_future_hire_events;
        // When SKIP_FUTURE_TERMINATION_RECORDS is true, termination events stay null, and the
        // isEmpty check below skips them.
        if( !config.getBoolean("SKIP_FUTURE_TERMINATION_RECORDS") ) {
            futureTerminationEvents = (List<String>)config.getAttribute( "Future_Termination_Events" ) != null ?
                    (List<String>)config.getAttribute( "Future_Termination_Events" ) : WorkDayConstants.default_future_termination_events ;

        }
        if(!Util.isEmpty( futureHireEvents) ) {
            this.futureBusinessProcesses.addAll(futureHireEvents);
            _log.debug( "Future hiring events " + futureHireEvents );
        }
        // Entries are appended in a fixed order: hire events, then termination events, then extra
        // processes. Duplicates across the lists are kept.
        if( !Util.isEmpty( futureTerminationEvents ) ) {
            this.futureBusinessProcesses.addAll(futureTerminationEvents);
            _log.debug("Future terminating events " + futureTerminationEvents);
        }
        //Additional Option To collect some extra future effective dated business process other than Hire & Terminate
        if( (List<String>)config.getAttribute( "Future_Data_Business_Process" ) != null  ) {
            _log.debug("Found Additional Future Data Business process Key " +
                    (List<String>) config.getAttribute( "Future_Data_Business_Process" ));
            // Extra business processes are only added when "Future_Data_Business_Process" is set.
            // They have no default list.
            this.futureBusinessProcesses.addAll((List<String>) config.getAttribute( "Future_Data_Business_Process" ));
        }
    }
}
