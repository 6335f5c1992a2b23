/*
 * Builds paged Get_Workers requests for workers with upcoming terminations and implements
 * WorkDayGetWorkerRequest. The constructor reads the chunk size, the response group map and the
 * termination event list from ConnectorConfig once. Each getRequest call rereads the effective
 * date offset, then assembles the criteria, response group and filter through
 * WorkDayXMLFullAggregationRequest helpers. The request type and response filter objects are
 * fields created once, and every call refills them with the new page number and count.
 */
package eldevan.connector.workday.xml;

import connector.common.Util;

import java.util.ArrayList;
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

public class WorkDayFutureTerminatingWorkerRequestXml implements WorkDayGetWorkerRequest {
  
private static Log _log=LogFactory.getLog(WorkDayFutureTerminatingWorkerRequestXml.class);
	
	/**
	 * Created once in the constructor and attached to every request getRequest returns; its
	 * criteria, group and filter are replaced on each call.
	 */
	private Get_Workers_RequestType workerRequestType;
	private Response_FilterType responseFilter;
	private Map<String, String> responseGroupMap;
	/**
	 * Only ever false in this class; passed to setRequestCriteria on every request.
	 */
	private boolean excludeInactiveWorkers;
	private ConnectorConfig config;
	private int chunkCount;
	private int futureOffset;
	private List<String> futureTerminationEvents;
	
	public WorkDayFutureTerminatingWorkerRequestXml(ConnectorConfig config) {
		workerRequestType = new Get_Workers_RequestType();
		responseFilter = new Response_FilterType();
		responseGroupMap = null;
		excludeInactiveWorkers = false;
		this.config =null;
		// Page size used when ChunkSize is null or empty; for example ChunkSize "250" gives 250
		// workers per page, otherwise 100.
		chunkCount=100;
		futureOffset = 0;
		futureTerminationEvents = null;
		        
		futureTerminationEvents =new ArrayList<String>();
		this.config =config;
		responseGroupMap = config.getAttribute("Configure_Response_Group") != null? (Map<String, String>)config.getAttribute("Configure_Response_Group"):new HashMap<String,String>();
		
		String chunk=config.getString("ChunkSize");
		if(Util.isNotNullOrEmpty(chunk))
			chunkCount =Util.atoi(chunk);
		
		 // A configured Future_Termination_Events list replaces the defaults instead of adding to
		 // them, and its elements are copied into this field's own ArrayList.
		 futureTerminationEvents.addAll(config.getAttribute("Future_Termination_Events")!=null? (List<String>)config.getAttribute("Future_Termination_Events"):WorkDayConstants.default_future_termination_events);
         _log.debug("Future Termination Events "+futureTerminationEvents);
	}
    @Override
	public Get_Workers_Request getRequest(int pageNumber) {
		// Must run first so futureOffset holds the current EffectiveDateOffset before it is used
		// for both the criteria and the as-of date.
		setInitialParameters();
		return createFutureTerminatingWorkerRequest(pageNumber, futureOffset,WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),futureTerminationEvents);
	}

	public Get_Workers_Request createFutureTerminatingWorkerRequest(int pageNumber, int futureOffset, String serverTimeZone, List<String> futureTerminationBusinessProcesses) {
		_log.debug("Creating request for Page "+pageNumber +" using offset of "+futureOffset);
		Get_Workers_Request request = new Get_Workers_Request();
		Worker_Request_CriteriaType workerRequestCriteria=WorkDayXMLFullAggregationRequest.setRequestCriteria(responseGroupMap, excludeInactiveWorkers);
		Worker_Response_GroupType workerResponseGroup = WorkDayXMLFullAggregationRequest.setResponseGroupFilter(responseGroupMap,WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"),WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
		// Gets the offset, time zone and event list along with the criteria and response group
		// built above, before both are attached to the request.
		WorkDayXMLFullAggregationRequest.setFutureWorkerRequest(futureOffset,null,serverTimeZone,futureTerminationBusinessProcesses,workerRequestCriteria,workerResponseGroup,true);
		// The as-of effective date uses the same offset and time zone as the criteria, so with
		// offset 30 both receive 30.
		responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(futureOffset,serverTimeZone));
		//Pagination
		responseFilter.setPage(pageNumber);
		
		request.setGet_Workers_Request(workerRequestType);
    	responseFilter.setPage(pageNumber);
    	responseFilter.setCount(chunkCount);
    	workerRequestType.setRequest_Criteria(workerRequestCriteria);
    	workerRequestType.setResponse_Group(workerResponseGroup);
    	workerRequestType.setResponse_Filter(responseFilter);
    	request.setGet_Workers_Request(workerRequestType);
    	// Called last, because it receives the fully assembled request together with the config.
    	WorkDayXMLFullAggregationRequest.setCriteria(request,config);
    	
		return request;
	}
    public void setInitialParameters()
    {
    	   String effective_date_offset = config.getString("EffectiveDateOffset");
		   // Reread on every getRequest call, so a changed EffectiveDateOffset applies to the next
		   // page; "30" yields an offset of 30.
		   futureOffset = Util.atoi(effective_date_offset); 
    }

}
