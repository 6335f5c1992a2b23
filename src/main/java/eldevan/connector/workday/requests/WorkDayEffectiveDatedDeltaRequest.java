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

/**
 * Builds paged Get_Workers requests for an effective-dated delta, using the configured delta
 * events or the default list when none are configured.
 */
public class WorkDayEffectiveDatedDeltaRequest implements WorkDayRequest {


	/**
	 * Created once and reused for every page, so each call overwrites the criteria, response group
	 * and filter of the same object.
	 */
	private Get_Workers_RequestType workerRequestType;
	private Response_FilterType responseFilter;
	private Map<String,String> responseGroupMap;
	private boolean excludeInactiveWorkers;
	private ConnectorConfig config;
	private int chunkCount;
	private Date lastAggregationDate;
	private List<String> deltaBusinessProcesses;
	private static Log _log = LogFactory.getLog(WorkDayEffectiveDatedDeltaRequest.class);

	// Constructor of this class
	public WorkDayEffectiveDatedDeltaRequest (ConnectorConfig config) {

		// Assigned initial values
		workerRequestType = null;
		responseFilter = null;
		responseGroupMap = null;
		excludeInactiveWorkers=false;
		this.config = null;
		// Default page size, used when "ChunkSize" is absent or empty.
		chunkCount=100;
		lastAggregationDate =null;
		deltaBusinessProcesses= null;

		workerRequestType = new Get_Workers_RequestType();
		responseFilter = new Response_FilterType();
		this.config=config;

		// Configured delta events, or the defaults when none are configured
		deltaBusinessProcesses = (!Util.isEmpty((List<String>)config.getAttribute("Delta_Aggregation_Events")))?(List<String>)config.getAttribute("Delta_Aggregation_Events"):WorkDayConstants.default_delta_events;
		// Get Custom Information to parse Response_XML or Response_Groups
		responseGroupMap = (Map<String,String>) config.getAttribute("Configure_Response_Group")!=null?(Map<String,String>) config.getAttribute("Configure_Response_Group"):new HashMap<String,String>();

		// A non-empty value replaces the default, so "250" gives 250 workers per page.
		String chunk=config.getString("ChunkSize");
		if (Util.isNotNullOrEmpty(chunk))
			chunkCount = Util.atoi(chunk);
		
	}

	// Creating the request object for the given page
	@Override
	public Get_Workers_Request getRequest(int pageNumber) {

		// Invoking setInitial parameter method
		setInitialParameters();

		// The last aggregation date is read again on every page, so each page uses the date that
		// is current when it is built.
		return createEffectiveDatedDeltaRequest(pageNumber);
	}

	// Creating Delta Requests based revised date and business process information on configuration
	public Get_Workers_Request createEffectiveDatedDeltaRequest(int pageNumber) {

		_log.debug("Creating request for Page "+pageNumber);

		// Bulding Get_Workers_Request
		Get_Workers_Request workerRequest = new Get_Workers_Request();

		// Setting Request criteria
		Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap,excludeInactiveWorkers);

		// Building the Response Group
		Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter
		(responseGroupMap,WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"),WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));

		// Adding the effective dated delta criteria to the request criteria
		WorkDayDeltaAggregationRequests.setEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),lastAggregationDate, deltaBusinessProcesses, workerRequestCriteria);
		
		// Runs after the delta criteria are added, so the organization reference is added to the
		// same criteria object.
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);

		Page_type1 page_type = new Page_type1();
		// Scale 0 keeps the page an integer, so page 3 is sent as "3" with no fraction digits.
		BigDecimal page_num = new BigDecimal(pageNumber);
		page_num = page_num.setScale(0,BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		responseFilter.setPage(page_type);

		// Setting Requests Types
		workerRequest.setGet_Workers_Request(workerRequestType);

		// Setting the page on the Response Filter
		responseFilter.setPage(page_type);

		// Setting Chunk count
		Count_type1 count_of_account = new Count_type1();
		// Sends the chunk size as a whole number, so a chunk count of 100 is sent as "100".
		BigDecimal count_per_page = new BigDecimal(chunkCount);
		count_per_page = count_per_page.setScale(0,BigDecimal.ROUND_HALF_EVEN);
		count_of_account.setCount_type0(count_per_page);
		responseFilter.setCount(count_of_account);

		// Setting Response Group do not include Audit Logs
		workerResponseGroupType.setInclude_Transaction_Log_Data(false);

		// Setting the Request Criteria on Worker Request
		workerRequestType.setRequest_Criteria(workerRequestCriteria);

		// Setting the Response Group
		workerRequestType.setResponse_Group(workerResponseGroupType);

		// Setting the Response Filter
		workerRequestType.setResponse_Filter(responseFilter);

		// Setting the Worker Request Data
		workerRequest.setGet_Workers_Request(workerRequestType);

		return workerRequest;

	}
	
	
	/**
	 * Refreshes the last aggregation date from the config, so the delta window starts at that
	 * date.
	 */
	public void setInitialParameters()
	{
		
		// The value is passed as is to the delta criteria, including when it is null.
		lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
	}
}
