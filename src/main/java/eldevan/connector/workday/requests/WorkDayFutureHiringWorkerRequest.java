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

/**
 * Builds paged Get_Workers requests for workers with future hire events, reusing the criteria and
 * response group builders of WorkDayFullAggregationRequest.
 */
public class WorkDayFutureHiringWorkerRequest implements WorkDayRequest {

	private static Log _log = LogFactory.getLog(WorkDayFutureHiringWorkerRequest.class);

	/* XML DTO used for the aggregation staging */
	private Get_Workers_RequestType workerRequestType = null;
	/**
	 * The filter and request type are created once per instance and mutated on every page, so
	 * requests returned earlier share them with later ones.
	 */
	private Response_FilterType responseFilter = null;
	private Map<String, String> responseGroupMap = null;
	private boolean excludeInactiveWorkers = false;
	private ConnectorConfig config = null;
	/**
	 * Used when ChunkSize is null or empty; it becomes the Count of each page.
	 */
	private int chunkCount = 100;
	private int futureOffset = 0;
	private Date lastAggregationDate = null;
	private List<String> futureHireEvents = null;

	/* Constructor to initialize elements of the workerRequest element */
	public WorkDayFutureHiringWorkerRequest(ConnectorConfig config) {
		// Initialize all the DTO with default values
		workerRequestType = new Get_Workers_RequestType();
		responseFilter = new Response_FilterType();
		futureHireEvents = new ArrayList<String>();

		// Set the Class Params
		this.config = config;
		// A missing Configure_Response_Group falls back to an empty map, so the criteria and
		// response group builders never receive null.
		responseGroupMap = (Map<String, String>) (config.getAttribute("Configure_Response_Group") != null
				? config.getAttribute("Configure_Response_Group") : new HashMap<String, String>());
		// A non-empty ChunkSize is parsed with Util.atoi and replaces the default of 100.
		String chunkSize = config.getString("ChunkSize");
		if (Util.isNotNullOrEmpty(chunkSize))
			chunkCount = Util.atoi(chunkSize);

		// Check if future hiring events need to be included in request
		futureHireEvents.addAll((List<String>) (config.getAttribute("Future_Hire_Events") != null
				? config.getAttribute("Future_Hire_Events")
				: WorkDayConstants.default_future_hire_events));

		// The list holds the configured or default hire events before any
		// Future_Data_Business_Process entries are appended.
		_log.debug("Future hiring events " + futureHireEvents);

		// Check if expiring future data needs to be included in the Request
		if (config.getAttribute("Future_Data_Business_Process") != null) {

			_log.debug("Found Additional Future Data Business process Key "
					+ (List<String>) config.getAttribute("Future_Data_Business_Process"));
			// Entries are appended with no check, so a value in both lists appears twice in the
			// list passed to the request.
			futureHireEvents.addAll((List<String>) config.getAttribute("Future_Data_Business_Process"));
		}

	}

	@Override
	public Get_Workers_Request getRequest(int currentPage) {

		// Pick up the delta aggregation date for Aggregation
		setInitialParameters();
		// The offset and last aggregation date are read again from config on each page, so a
		// config change shows up on the next page.
		return createFutureHiringWorkerRequest(currentPage, futureOffset, lastAggregationDate,
				WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),
				futureHireEvents);

	}

	/**
	 * Method to assign all aggregation parameters to Get Workers Request
	 * 
	 * Filter : All the additional future parameters can be passed. Such as the
	 * additional business processes
	 * 
	 * <ul>
	 * <li>1) Page and count value
	 * <li>2) Future Effective Date
	 * <li>3) Business Process (Future hire events)
	 * </ul>
	 * 
	 * Response group : All response group and response group filter can be
	 * passed.
	 * 
	 * Request Criteria : Criteria for Future Hiring <br>
	 * 
	 */

	public Get_Workers_Request createFutureHiringWorkerRequest(int currentPage, int futureOffset,
			Date lastAggregationDate, String serverTimeZone, List<String> futureHireBusinessProcesses) {

		// lastAggregationDate is accepted here but never used in building the request;
		// setFutureWorkerRequest receives null in its place.
		_log.debug("Creating request for Page " + currentPage + " using offset of " + futureOffset);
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

		// IntegrationSystemID is read as a comma-separated string; field criteria are set only
		// when setIntegrationSystem returns non-null.
		List<String> integrationSystemId = Util
				.csvToList((String) config.getAttribute("IntegrationSystemID"));
		Field_And_Parameter_Criteria_DataType additionalFilters = WorkDayFullAggregationRequest
				.setIntegrationSystem(integrationSystemId);
		if (additionalFilters != null)
			workerRequestCriteria.setField_And_Parameter_Criteria_Data(additionalFilters);

		// Add the future hire business processes to the request criteria
		WorkDayFullAggregationRequest.setFutureWorkerRequest(futureOffset, null,
				serverTimeZone, futureHireBusinessProcesses, workerRequestCriteria, workerResponseGroupType, false);

		// Apply Filter if the data is fetched against organization custom id
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);

		// Response Filter
		responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(futureOffset, serverTimeZone));

		// Set the page Limit
		Page_type1 pageDTO = new Page_type1();
		// The page number is sent as a whole-number BigDecimal; scale 0 makes the rounding mode
		// irrelevant for int input.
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
		// bd is reused here, so after this line it holds the count and not the page.
		BigDecimal chunkSize = new BigDecimal(this.chunkCount);
		bd = chunkSize.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		configCount.setCount_type0(bd);
		responseFilter.setCount(configCount);

		// The shared request type is filled last, after every part is built, so each call replaces
		// the criteria, group and filter from the previous page.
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
		// Util.atoi turns the configured offset in days into futureOffset, which also sets the
		// as-of effective date of the response filter.
		String effectiveDate = config.getString("EffectiveDateOffset");
		futureOffset = Util.atoi(effectiveDate);
	}
}
