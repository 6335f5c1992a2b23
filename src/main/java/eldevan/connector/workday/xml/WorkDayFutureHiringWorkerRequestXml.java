/*
 * Builds paged Get_Workers_Request objects that target future-dated hire events, with inactive
 * workers not excluded. The constructor reads the response group map, the page size and a list of
 * business process names, taken from Future_Hire_Events or the defaults in WorkDayConstants, plus
 * any Future_Data_Business_Process entries. Each getRequest call first runs setInitialParameters
 * to re-read the last aggregation date and the effective-date offset, then
 * createFutureHiringWorkerRequest combines these with the time zone and event list. The request
 * type and response filter are fields created once, so every returned request points to the same
 * two objects and a later call overwrites what earlier requests hold.
 */
package eldevan.connector.workday.xml;

import connector.common.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.xml.humanResource.Get_Workers_Request;
import eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType;
import eldevan.connector.workday.xml.humanResource.Response_FilterType;
import eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType;
import eldevan.connector.workday.xml.humanResource.Worker_Response_GroupType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WorkDayFutureHiringWorkerRequestXml implements WorkDayGetWorkerRequest {
	
	private static Log _log = LogFactory.getLog(WorkDayFutureHiringWorkerRequestXml.class);
	
	/**
	 * Shared by every request this instance returns; each call replaces its criteria, response
	 * group and filter.
	 */
	private Get_Workers_RequestType workerRequestType;
	private Response_FilterType responseFilter;
	private Map<String,String> responseGroupMap;
	private boolean excludeInactiveWorkers;
	private ConnectorConfig config;
	private int chunkCount;
	/**
	 * Days-style offset re-read from EffectiveDateOffset before each request; feeds both the
	 * future worker criteria and the as-of effective date.
	 */
	private int futureOffset;
	private Date lastAggregationDate;
	/**
	 * Plain list filled with addAll, so a name listed in both configuration keys appears twice.
	 */
	private List<String> futureHireEvents;
	
	/**
	 * Constructor
	 * @param config
	 */
	public WorkDayFutureHiringWorkerRequestXml(ConnectorConfig config) {
		workerRequestType = null;
		responseFilter = null;
		responseGroupMap = null;
		excludeInactiveWorkers = false;
		this.config = null;
		chunkCount = 100;
		futureOffset = 0;
		lastAggregationDate = null;
		futureHireEvents = null;
		workerRequestType = new Get_Workers_RequestType();
		responseFilter = new Response_FilterType();
		futureHireEvents =  new ArrayList<String>();
		this.config = config;
		// Refresh Response Group Attributes
		responseGroupMap = (config.getAttribute("Configure_Response_Group") != null) ? ((Map<String,String>) config.getAttribute("Configure_Response_Group")) : new HashMap<String,String>();
		// Refresh Response filter chunks
		String chunk = config.getString("ChunkSize");
		if ( Util.isNotNullOrEmpty(chunk) ) {
			chunkCount = Util.atoi(chunk);
		}
		// Intialize Future Hire Events , if any additional events is configured.
		futureHireEvents.addAll((config.getAttribute("Future_Hire_Events") != null) ? ((List<String>) config.getAttribute("Future_Hire_Events")) : WorkDayConstants.default_future_hire_events);
		_log.debug("Future hiring events "+ futureHireEvents);
		// Extra business process keys are appended after the hire events.
		if (((List<String>) config.getAttribute("Future_Data_Business_Process") != null))  {
			_log.debug("Found Additional Future Data Business process Key " + ((List<String>) config.getAttribute("Future_Data_Business_Process")));
			futureHireEvents.addAll(((List<String>) config.getAttribute("Future_Data_Business_Process")));
		}
	}
	
	@Override
	public Get_Workers_Request getRequest(int pageNumber) {
		// Must come first so the offset and last aggregation date match the current configuration;
		// calling createFutureHiringWorkerRequest directly uses only the values passed in.
		setInitialParameters();
		return createFutureHiringWorkerRequest(pageNumber,futureOffset,lastAggregationDate,WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),futureHireEvents);
	}
	
	
    /**
     * Method responsible for generating the complete request for get_worker_requests by combining all the require parameter. 
     * @param pageNumber
     * @param futureOffset
     * @param lastAggregationDate
     * @param serverTimeZone
     * @param futureHireBusinessProcesses
     * @return Get_Workers_Request
     */
	public Get_Workers_Request createFutureHiringWorkerRequest(int pageNumber,int futureOffset,Date lastAggregationDate, String serverTimeZone,List<String> futureHireBusinessProcesses) {
		_log.debug("Creating request for Page " + pageNumber + " using offset of " + futureOffset);
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		Worker_Request_CriteriaType workerRequestCriteria =  WorkDayXMLFullAggregationRequest.setRequestCriteria(this.responseGroupMap ,this.excludeInactiveWorkers);
		Worker_Response_GroupType workerResponseGroupType = WorkDayXMLFullAggregationRequest.setResponseGroupFilter(this.responseGroupMap,WorkDayCommonHelperUtility.getSchemaAttributeNames(config,"account"),WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
		// Adds the future-dated event settings to the criteria and response group built just
		// above, before the organization reference is added.
		WorkDayXMLFullAggregationRequest.setFutureWorkerRequest(futureOffset, lastAggregationDate, serverTimeZone, futureHireBusinessProcesses, workerRequestCriteria,workerResponseGroupType,false);
		WorkDayXMLFullAggregationRequest.addOrganizationReferenceIDIfApplicable(this.config, workerRequestCriteria);
		// The as-of effective date is derived from the offset and server time zone rather than a
		// fixed timestamp.
		responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(futureOffset, serverTimeZone));
		responseFilter.setPage(pageNumber);
		workerRequest.setGet_Workers_Request(workerRequestType);
		responseFilter.setPage(pageNumber);
		responseFilter.setCount(chunkCount);
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		workerRequest.setGet_Workers_Request(workerRequestType);
		WorkDayXMLFullAggregationRequest.setCriteria(workerRequest,this.config);
		return workerRequest;
	}
	
	/** 
	 * Method responsible for setting the initial parameter
	 */
	public void setInitialParameters()
	{
		// Read from configuration on each call, so a change between pages takes effect on the next
		// request.
		lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(this.config);
		String effectiveDateOffset = this.config.getString("EffectiveDateOffset");
		this.futureOffset = Util.atoi(effectiveDateOffset);
	}

}
