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
 * Builds paged Get_Workers requests for future-dated events: the configured or default hire events
 * plus any extra configured business processes.
 */
public class WorkDayEffectiveDatedHireRequest implements WorkDayRequest {


	/**
	 * Created once and reused for every page, so each call overwrites the same request and filter
	 * objects.
	 */
	private Get_Workers_RequestType workerRequestType;
	private Response_FilterType responseFilter;
	private Map<String,String> responseGroupMap;
	private boolean excludeInactiveWorkers;
	private ConnectorConfig config;
	private int chunkCount;
	private Date lastAggregationDate;
	private List<String> futureBusinessProcesses;



	private static Log _log = LogFactory.getLog(WorkDayEffectiveDatedHireRequest.class);
	// Constructor of this class
	public WorkDayEffectiveDatedHireRequest (ConnectorConfig config) {

		// Assigned initial values
		workerRequestType = null;
		responseFilter = null;
		responseGroupMap = null;
		excludeInactiveWorkers=false;
		this.config = null;
		// Default page size, used when "ChunkSize" is absent or empty.
		chunkCount=100;
		lastAggregationDate =null;
		// Starts empty and is only filled by prepareFutureBusinessProcessList.
		futureBusinessProcesses = new ArrayList<String>();


		workerRequestType = new Get_Workers_RequestType();
		responseFilter = new Response_FilterType();
		this.config=config;
		
		// Must run after config is assigned, because it reads the event lists from the config.
		prepareFutureBusinessProcessList();

		// Get Custom Information to parse Response_XML or Response_Groups
		responseGroupMap = (Map<String,String>) config.getAttribute("Configure_Response_Group")!=null?(Map<String,String>) config.getAttribute("Configure_Response_Group"):new HashMap<String,String>();

		// A non-empty value replaces the default, so "50" gives 50 workers per page.
		String chunk=config.getString("ChunkSize");
		if (Util.isNotNullOrEmpty(chunk))
			chunkCount = Util.atoi(chunk);
		
	}

	// Creating the request object for the given page
	@Override
	public Get_Workers_Request getRequest(int pageNumber) {

		// Invoking setInitial parameter method
		setInitialParameters();

		// Refreshes the last aggregation date before each page, so all pages share the current
		// delta start.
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

		// Adding the effective dated criteria for the future business processes
		WorkDayDeltaAggregationRequests.setEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),lastAggregationDate, futureBusinessProcesses, workerRequestCriteria);

		// Runs after the future-event criteria are set, so it adds to the same criteria object.
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);
		Page_type1 page_type = new Page_type1();
		// Scale 0 keeps the page an integer, so page 2 is sent as "2".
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
		// Sends the chunk size as a whole number, so 100 is sent as "100".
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
	
	
	// Getting Last Run time
	public void setInitialParameters()
	{
		// The value is passed as is to the delta criteria, including when it is null.
		lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
	}
	
	// Creating list of future dated business processes
	public void prepareFutureBusinessProcessList()
	{
		// The defaults apply only when the attribute is missing; an empty configured list is kept,
		// so no hire events are added.
		List<String> futureHireEvents= (List<String>) config.getAttribute("Future_Hire_Events")!=null?(List<String>) config.getAttribute("Future_Hire_Events"):WorkDayConstants.default_future_hire_events;
		_log.debug("Future hiring events "+futureHireEvents);
		// An empty list adds nothing, which leaves the extra business processes, if any, as the
		// only events.
		if (!Util.isEmpty(futureHireEvents))
		{
			// Adding hire events to List
			futureBusinessProcesses.addAll(futureHireEvents);
		}

		// Extra processes are appended after the hire events. A name that is in both lists appears
		// twice, because nothing removes duplicates.
		if ((List<String>) config.getAttribute("Future_Data_Business_Process")!=null)
		{
			_log.debug("Found Additional Future Data Business process Key "+ (List<String>) config.getAttribute("Future_Data_Business_Process"));	
			// Called only from the constructor, so the list is built once per instance.
			futureBusinessProcesses.addAll((List<String>)config.getAttribute("Future_Data_Business_Process"));
		}
	}


}
