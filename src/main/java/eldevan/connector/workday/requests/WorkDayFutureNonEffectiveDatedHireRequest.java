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
 * This class will be responsible to create aggregation request for future
 * updates for non effective worker data
 * 
 *
 */
public class WorkDayFutureNonEffectiveDatedHireRequest implements WorkDayRequest {

	/**
	 * Builds paged delta requests for future non-effective-dated changes, limited by last
	 * aggregation date, the future offset and the given current time.
	 */
	private static Log _log = LogFactory.getLog(WorkDayFutureNonEffectiveDatedHireRequest.class);

	private Get_Workers_RequestType workerRequestType = null;
	private Response_FilterType responseFilter = null;
	private Map<String, String> responseGroupMap = null;
	private boolean excludeInactiveWorkers = false;
	private ConnectorConfig config = null;
	private int chunkCount = 100;
	private Date lastAggregationDate = null;
	private Date currentTime = null;
	private int futureOffset = 0;
	private List<String> futureBusinessProcesses = null;

	/* Constructor to initialize elements of the workerRequest element */
	public WorkDayFutureNonEffectiveDatedHireRequest(ConnectorConfig config, Date currentTime) {

		// Initialize all the DTO with default values
		workerRequestType = null;
		// These resets repeat the field initializers; the real values are assigned below.
		responseFilter = null;
		responseGroupMap = null;
		excludeInactiveWorkers = false;
		this.config = null;
		chunkCount = 100;
		lastAggregationDate = null;
		this.currentTime = null;
		futureOffset = 0;
		futureBusinessProcesses = new ArrayList<String>();

		workerRequestType = new Get_Workers_RequestType();
		responseFilter = new Response_FilterType();

		this.config = config;

		// Must run after config is assigned, because it reads hire events and extra business
		// processes from config.
		prepareFutureBusinessProcessList();
		// A missing Configure_Response_Group becomes an empty map so later builders do not receive
		// null.
		responseGroupMap = (Map<String, String>) (config.getAttribute("Configure_Response_Group") != null
				? config.getAttribute("Configure_Response_Group") : new HashMap<String, String>());
		String chunkSize = config.getString("ChunkSize");
		if (Util.isNotNullOrEmpty(chunkSize))
			chunkCount = Util.atoi(chunkSize);

		// currentTime is kept as given and passed unchanged to the delta criteria on every page.
		this.currentTime = currentTime;
	}

	@Override
	public Get_Workers_Request getRequest(int currentPage) {

		// Pick up the delta aggregation date for Aggregation
		setInitialParameters();
		// Offset and last aggregation date are refreshed from config before each page is built.
		return createFutureNonEffectiveDatedDeltaRequest(currentPage);

	}

	/**
	 * Method to assign all aggregation parameters to Get Workers Request
	 * 
	 * 
	 * Response group : Transaction Log Data is always included
	 * 
	 * Request Criteria : Criteria for Future Hiring <br>
	 * 
	 */

	public Get_Workers_Request createFutureNonEffectiveDatedDeltaRequest(int currentPage) {
		_log.debug("Creating request for Page " + currentPage);
		Get_Workers_Request workerRequest = new Get_Workers_Request();

		// Request Criteria
		Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest
				.setRequestCriteria(responseGroupMap, excludeInactiveWorkers);

		// Retrieve all configuration attributes to build Response Group Filter
		List<String> schemaAttributeList = WorkDayCommonHelperUtility.getSchemaAttributeNames(config,
				"account");
		String apiVersion = WorkDayCommonHelperUtility.getAPIversion(config.getString("version"));

		// Response Group
		Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest
				.setResponseGroupFilter(responseGroupMap, schemaAttributeList, apiVersion);

		// The as-of date depends on futureOffset, which setInitialParameters sets just before this
		// call.
		responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(futureOffset,
				WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone"))));

		// Retrieving workers based on last aggregation date and future offset will
		// provide data for hires for future offset days.
		WorkDayDeltaAggregationRequests.setFutureNonEffectiveDatedDeltaRequest(
				WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),
				lastAggregationDate, futureOffset, futureBusinessProcesses, workerRequestCriteria, currentTime);

		// Apply Filter if the data is fetched against organization custom id
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);

		// set include transaction logs
		workerResponseGroupType.setInclude_Transaction_Log_Data(true);

		// Set the page Limit
		Page_type1 pageDTO = new Page_type1();
		// Page and count are sent as whole-number BigDecimals; with int input the rounding mode
		// has no effect.
		BigDecimal bd = new BigDecimal(currentPage);
		bd = bd.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		pageDTO.setPage_type0(bd);
		responseFilter.setPage(pageDTO);

		// Build the Get Worker Request
		workerRequest.setGet_Workers_Request(workerRequestType);

		/* Setting Response Filter value */
		responseFilter.setPage(pageDTO);

		// Set the chunk count
		Count_type1 configCount = new Count_type1();
		BigDecimal chunkSize = new BigDecimal(this.chunkCount);
		bd = chunkSize.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		configCount.setCount_type0(bd);
		responseFilter.setCount(configCount);

		// The request type and filter are shared by every page, so each call overwrites what the
		// previous request held.
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		workerRequest.setGet_Workers_Request(workerRequestType);
		return workerRequest;
	}

	/* Set up Initial Params */
	public void setInitialParameters() {

		// Pick up the delta aggregation date for Future Hiring
		lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
		String effectiveDate = config.getString("EffectiveDateOffset");
		futureOffset = Util.atoi(effectiveDate);
	}

	@SuppressWarnings("unchecked")
	public void prepareFutureBusinessProcessList() {

		// Future_Hire_Events replaces the default list when set; an empty configured list adds no
		// hire events.
		List<String> futureHirebusinessProcessList = (List<String>) (config.getAttribute("Future_Hire_Events") != null
				? config.getAttribute("Future_Hire_Events") : WorkDayConstants.default_future_hire_events);

		if (!Util.isEmpty(futureHirebusinessProcessList)) {
			futureBusinessProcesses.addAll(futureHirebusinessProcessList);
			_log.debug("Future hiring events " + futureHirebusinessProcessList);
		}

		// Check if expiring future data needs to be included in the Request
		if (config.getAttribute("Future_Data_Business_Process") != null) {
			_log.debug("Found Additional Future Data Business process Key "
					+ (List<String>) config.getAttribute("Future_Data_Business_Process"));
			// Extra business processes are appended as they are, so duplicates of hire events can
			// appear.
			futureBusinessProcesses.addAll((List<String>) config.getAttribute("Future_Data_Business_Process"));
		}

	}
}
