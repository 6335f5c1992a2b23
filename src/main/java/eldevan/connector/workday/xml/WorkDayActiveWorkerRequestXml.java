/*
 * Builds paged Get_Workers_Request objects for the worker aggregation, using settings read once
 * from the connector configuration. The constructor fixes the response group map, the page size
 * and an as-of entry timestamp. Each getRequest call delegates to createActiveWorkerRequest, which
 * asks the WorkDayXMLFullAggregationRequest helpers for request criteria and a response group,
 * attaches a page filter and applies the final criteria. Because the timestamp is set only at
 * construction, every page built by one instance uses the same as-of entry time.
 */
package eldevan.connector.workday.xml;

import connector.common.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.xml.humanResource.Get_Workers_Request;
import eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType;
import eldevan.connector.workday.xml.humanResource.Response_FilterType;
import eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType;
import eldevan.connector.workday.xml.humanResource.Worker_Response_GroupType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WorkDayActiveWorkerRequestXml implements WorkDayGetWorkerRequest {
	
	private static Log _log = LogFactory.getLog(WorkDayActiveWorkerRequestXml.class);
	
	private Map<String,String> responseGroupMap;
	/**
	 * Always true in this class; handed to setRequestCriteria on every request.
	 */
	private boolean excludeInactiveWorkers;
	private ConnectorConfig config;
	/**
	 * Page size sent as the response filter count; stays 100 unless ChunkSize is configured and
	 * non-empty.
	 */
	private int chunkCount;
	/**
	 * Taken once, so all pages of one aggregation are read as of the same entry time.
	 */
	private Calendar aggregationStartTime;
	
	/**
	 * Constructor
	 * @param config
	 */
	public WorkDayActiveWorkerRequestXml(ConnectorConfig config) {
		responseGroupMap = null;
		excludeInactiveWorkers = true;
		this.config =  null;
		chunkCount = 100;
		aggregationStartTime = null;
		this.config = config;
		// Refresh Response Group Attributes
		responseGroupMap = (config.getAttribute("Configure_Response_Group") != null) ? ((Map<String,String>) config.getAttribute("Configure_Response_Group")) : new HashMap<String,String>();
		
		// Refresh Response filter chunks
		String chunk = config.getString("ChunkSize");
		// A missing or empty ChunkSize keeps the default of 100; a value of "250" gives pages of
		// 250 workers.
		if ( Util.isNotNullOrEmpty(chunk) ) {
			chunkCount = Util.atoi(chunk);
		}
		// Falls back to "UTC" when no ServerTimeZone is configured.
		aggregationStartTime = WorkDayCommonHelperUtility.intializeTransactionDate(config.getString("ServerTimeZone") != null ? config.getString("ServerTimeZone") :"UTC");
	}
	
	@Override
	public Get_Workers_Request getRequest(int pageNumber) {
		return createActiveWorkerRequest(pageNumber);
	}
	
	/**
	 * To Return the generated XML request from input parameters
	 * @param pageNumber : Page Number 
	 * @return Get_Workers_Request
	 */
	public Get_Workers_Request createActiveWorkerRequest(int pageNumber) {
		_log.debug("Creating request for Page " + pageNumber);
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		// Criteria, response group, filter and request type are built anew on each call, so
		// separate pages never share these objects.
		Worker_Request_CriteriaType workerRequestCriteria =  WorkDayXMLFullAggregationRequest.setRequestCriteria(this.responseGroupMap ,this.excludeInactiveWorkers);
		Worker_Response_GroupType workerResponseGroupType = WorkDayXMLFullAggregationRequest.setResponseGroupFilter(this.responseGroupMap,WorkDayCommonHelperUtility.getSchemaAttributeNames(config,"account"),WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));		
		WorkDayXMLFullAggregationRequest.addOrganizationReferenceIDIfApplicable(this.config, workerRequestCriteria);
		Response_FilterType responseFilter = new Response_FilterType();
		responseFilter.setPage(pageNumber);
		Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
		workerRequest.setGet_Workers_Request(workerRequestType);
		responseFilter.setPage(pageNumber);
		responseFilter.setCount(this.chunkCount);
		responseFilter.setAs_Of_Entry_DateTime(this.aggregationStartTime);
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		workerRequest.setGet_Workers_Request(workerRequestType);
		// Runs last, after the request type is attached, so it works on the fully assembled
		// request.
		WorkDayXMLFullAggregationRequest.setCriteria(workerRequest,this.config);
		return workerRequest;
	}

}
