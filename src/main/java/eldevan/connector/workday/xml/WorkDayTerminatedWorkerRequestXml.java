/*
 * Builds paged Get_Workers requests for workers terminated in the past and implements
 * WorkDayGetWorkerRequest. The constructor fixes the chunk size and response group map from
 * ConnectorConfig. Each getRequest call rereads Past_Termination_Offset and the Termination_Events
 * list, then creates a new request type and response filter and fills them through
 * WorkDayXMLFullAggregationRequest helpers. An optional WorkDayVariablesUtility is only forwarded
 * to the past-termination helper.
 */
package eldevan.connector.workday.xml;

import connector.common.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;
import eldevan.connector.workday.xml.humanResource.Get_Workers_Request;
import eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType;
import eldevan.connector.workday.xml.humanResource.Response_FilterType;
import eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType;
import eldevan.connector.workday.xml.humanResource.Worker_Response_GroupType;

public class WorkDayTerminatedWorkerRequestXml implements WorkDayGetWorkerRequest {
  
		private Map<String, String> responseGroupMap;
		private boolean excludeInactiveWorkers;
		private ConnectorConfig config;
		private int chunkCount;
		private int pastTerminatedOffset;
		/**
		 * Null when the single-argument constructor is used; only passed on to
		 * setPastTerminatedWorkerRequest.
		 */
		private WorkDayVariablesUtility workDayVariablesUtility;
	 
		public WorkDayTerminatedWorkerRequestXml(ConnectorConfig config){
			this(config,null);
		}
		public  WorkDayTerminatedWorkerRequestXml(ConnectorConfig  config,WorkDayVariablesUtility  workDayVariablesUtility) {
			responseGroupMap =null;
			excludeInactiveWorkers = false;
			this.config=null;
			// Default page size, replaced when ChunkSize is non-empty; ChunkSize "50" gives 50
			// workers per page.
			chunkCount=100;
			pastTerminatedOffset=0;
			this.workDayVariablesUtility=null;
			
			this.config=config;
			this.workDayVariablesUtility=workDayVariablesUtility;
			// A configured Configure_Response_Group map is used as it is; otherwise an empty map
			// goes to the criteria and response group builders.
			responseGroupMap = config.getAttribute("Configure_Response_Group") != null? (Map<String, String>)config.getAttribute("Configure_Response_Group"):new HashMap<String,String>();
			
			 String chunk=this.config.getString("ChunkSize");
			if(Util.isNotNullOrEmpty(chunk))
				chunkCount =Util.atoi(chunk);
	
		}
		
        @Override
		public Get_Workers_Request getRequest(int pageNumber) {
			setInitialParameters();
			// Termination_Events is looked up on every call; when it is absent, the default
			// termination events from WorkDayConstants are used.
			return createTerminatedWorkerRequest(pageNumber,pastTerminatedOffset,WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),config.getAttribute("Termination_Events")!=null? (List<String>)config.getAttribute("Termination_Events"):WorkDayConstants.default_termination_events);
		}
		
		public Get_Workers_Request createTerminatedWorkerRequest(int pageNumber, int pastTerminationOffset, String serverTimeZone, List<String> terminatingBusinessProcesses){
			Get_Workers_Request request = new Get_Workers_Request();
			Worker_Request_CriteriaType workerRequestCriteria=WorkDayXMLFullAggregationRequest.setRequestCriteria(responseGroupMap, excludeInactiveWorkers);
			Worker_Response_GroupType workerResponseGroup = WorkDayXMLFullAggregationRequest.setResponseGroupFilter(responseGroupMap,WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"),WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
			// Gets the offset, time zone, event list, config and variables utility with the
			// criteria and response group built above, before they are attached to the request.
			WorkDayXMLFullAggregationRequest.setPastTerminatedWorkerRequest(pastTerminationOffset,serverTimeZone,terminatingBusinessProcesses,workerRequestCriteria,workerResponseGroup,config,workDayVariablesUtility);
			
			// Created per call, so requests for different pages do not share a filter or request
			// type.
			Response_FilterType responseFilter = new Response_FilterType();
			//Pagination
			responseFilter.setPage(pageNumber);
			Get_Workers_RequestType workerRequestType =new Get_Workers_RequestType();
			request.setGet_Workers_Request(workerRequestType);	
			
	    	responseFilter.setPage(pageNumber);
	    	responseFilter.setCount(chunkCount);
	    	workerRequestType.setRequest_Criteria(workerRequestCriteria);
	    	workerRequestType.setResponse_Group(workerResponseGroup);
	    	workerRequestType.setResponse_Filter(responseFilter);
	    	request.setGet_Workers_Request(workerRequestType);
	    	// Called last, once the criteria, response group and filter are attached.
	    	WorkDayXMLFullAggregationRequest.setCriteria(request,config);
	    	
			return request;
		}
	    public void setInitialParameters()
	    {
	    	   String past_effective_date_offset = config.getString("Past_Termination_Offset");
			   // Read before every request so the offset follows the current config; "7" yields an
			   // offset of 7.
			   pastTerminatedOffset = Util.atoi(past_effective_date_offset); 
	    }

}
