/*
 * Builds one page of a Get_Workers SOAP request for active workers, with criteria and response
 * groups from the WorkDayFullAggregationRequest helpers. The constructor reads the configuration
 * once: the response group map, the page size and a transaction timestamp in the server time zone.
 * Each getRequest(pageNumber) call then builds a fresh request from that stored state. Only the
 * page number changes between calls.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.tools.Traceable;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * Builds paged Get_Workers requests for active workers.
 */

@Traceable
public class WorkDayActiveWorkerRequest implements WorkDayRequest {

	private static Log _log = LogFactory.getLog(WorkDayActiveWorkerRequest.class);
	private Map<String, String> responseGroupMap = null;
	/**
	 * Never changed in this class, so every request is built with the exclude-inactive flag set.
	 */
	private boolean excludeInactiveWorkers = true;
	private ConnectorConfig config = null;
	/**
	 * Sent as the Count of every page. It stays 100 unless ChunkSize is set.
	 */
	private int chunkCount = 100;
	private Calendar aggregationStartTime = null;

	public WorkDayActiveWorkerRequest(ConnectorConfig config)  {
		this.config = config;
		// Unchecked cast, so the attribute must hold String keys and values. A missing attribute
		// becomes an empty map, so the helpers never receive null.
		this.responseGroupMap = config.getAttribute("Configure_Response_Group") != null ?
				(Map<String, String>) config.getAttribute("Configure_Response_Group") :
					new HashMap<String, String>();
		String chunk = config.getString("ChunkSize");
		// A null or empty ChunkSize keeps the default. For example, "250" makes each page ask for
		// 250 workers.
		if(Util.isNotNullOrEmpty(chunk)) {
			chunkCount = Util.atoi(chunk);
		}
		 // Captured once, so all pages share the same As_Of_Entry_DateTime. A null ServerTimeZone
		 // falls back to "UTC".
		 aggregationStartTime = WorkDayCommonHelperUtility
				.intializeTransactionDate(config.getString("ServerTimeZone") != null ?
						config.getString("ServerTimeZone") : "UTC");
	}
	

	@Override
	public Get_Workers_Request getRequest(int pageNumber) {
		return createActiveWorkerRequest(pageNumber);
	}

	/**
	 * Creates the Get_Workers request for the given page of active workers.
	 */
	public Get_Workers_Request createActiveWorkerRequest(int pageNumber) {
		_log.debug("Creating request for Page "+ pageNumber);
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		Worker_Response_GroupType workerResponseGroupType ;
		Worker_Request_CriteriaType workerRequestCriteria ;
		
		// Criteria and response group are rebuilt on every page call from the same unchanging
		// configuration.
		workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap,excludeInactiveWorkers);
		workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap, 
						WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"),
						WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
		
		// Works on the criteria object built above, so it must come after setRequestCriteria.
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);
		
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num  = new BigDecimal(pageNumber);
        // A BigDecimal built from an int already has scale 0, so page 3 stays exactly 3.
        page_num = page_num.setScale(0,BigDecimal.ROUND_HALF_EVEN) ;
        page_type.setPage_type0(page_num) ;
        
        Response_FilterType responseFilter = new Response_FilterType();
        responseFilter.setPage(page_type);
        
        Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
        workerRequest.setGet_Workers_Request(workerRequestType);
        
        responseFilter.setPage(page_type);
        
        Count_type1 count_of_account = new Count_type1();
        BigDecimal count_per_page = new BigDecimal(chunkCount);
        count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        count_of_account.setCount_type0(count_per_page);
        responseFilter.setCount(count_of_account);
        
        // The same Calendar instance goes into every page, so all pages are read as of one point
        // in time.
        responseFilter.setAs_Of_Entry_DateTime(aggregationStartTime);
		
		
        workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		
		workerRequest.setGet_Workers_Request(workerRequestType);
		
		return workerRequest;
	}

}
