/*
 * Builds paged Get_Workers requests limited to organizations of one type, which is the configured
 * Organization_Type_ID or COST_CENTER. The organization list is fetched during construction,
 * through repeated Get_Organizations calls. The WorkDayVariablesUtility object holds the list, the
 * organization paging state and totalOrganization. It is read again by
 * setRequestToFetchWorkersViaOrganization whenever a worker page is built. Apart from that, page
 * requests are assembled the same way as for all active workers, with a Count taken from ChunkSize
 * and a fixed as-of timestamp.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.SoapServiceInvokeUtility;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.tools.Traceable;

import workday.com.Count_type1;
import workday.com.Get_Organizations_Request;
import workday.com.Get_Organizations_Response;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Human_ResourcesServiceStub;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Workday_Common_Header;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * Builds paged Get_Workers requests that fetch workers via organizations of the configured
 * Organization_Type_ID (COST_CENTER by default). The organization list is loaded on construction.
 */
@Traceable
public class WorkDayActiveWorkerViaOrganizationRequest implements WorkDayRequest {

	private static Log _log = LogFactory.getLog(WorkDayActiveWorkerViaOrganizationRequest.class);
	private Map<String, String> responseGroupMap = null;
	private boolean excludeInactiveWorkers = true;
	private ConnectorConfig config = null;
	private int chunkCount = 100;
	/**
	 * When this is null, prepareOrganizationList makes no calls and the list stays as the shared
	 * variables already hold it.
	 */
	private Human_ResourcesServiceStub workDayHumanResourceStub  = null ;
	/**
	 * Shared state: whatever is stored here during construction decides which organizations every
	 * later worker request covers.
	 */
	private WorkDayVariablesUtility workDayVariables =null;
	private Calendar aggregationStartTime = null;

	public WorkDayActiveWorkerViaOrganizationRequest(Human_ResourcesServiceStub workDayHumanResourceStub,
			ConnectorConfig config, WorkDayVariablesUtility workVariables)  {
		this.config = config;
		this.responseGroupMap = config.getAttribute("Configure_Response_Group") != null ?
				(Map<String, String>) config.getAttribute("Configure_Response_Group") :
					new HashMap<String, String>();
		String chunk = config.getString("ChunkSize");
		if(Util.isNotNullOrEmpty(chunk)) {
			chunkCount = Util.atoi(chunk);
		}
		this.workDayHumanResourceStub = workDayHumanResourceStub;
		this.workDayVariables = workVariables;
		// Network calls happen here, inside the constructor. A failure surfaces as the exception
		// thrown from exceptionBucketing, and no object is created.
		prepareOrganizationList();
		// Adds rather than assigns, so a reused variables object accumulates. For example, 10
		// organizations and then 5 more give 15.
		workDayVariables.totalOrganization = workDayVariables.totalOrganization+workDayVariables.getOrganizationlist().size();
		_log.debug("Total Organization : "+workDayVariables.totalOrganization+" "+"Organizationlist : "+workDayVariables.getOrganizationlist());
		// Captured once, so every page shares one As_Of_Entry_DateTime. A null ServerTimeZone
		// falls back to "UTC".
		aggregationStartTime = WorkDayCommonHelperUtility
				.intializeTransactionDate(config.getString("ServerTimeZone") != null ?
						config.getString("ServerTimeZone") : "UTC");
	
	}
	

	@Override
	public Get_Workers_Request getRequest(int pageNumber) {
		return createActiveWorkerViaOrganizationRequest(pageNumber);
	}

	public void prepareOrganizationList(){
		if(workDayHumanResourceStub !=null){
			// When Organization_Page_Size is null, the page size already held in workDayVariables
			// stays in use.
			if(config.getString("Organization_Page_Size")!=null){
				workDayVariables.setOrgPageSize(Util.atoi(config.getString("Organization_Page_Size")));
			}
			String organizationTypeId = config.getString("Organization_Type_ID");
			// A null or empty type falls back to COST_CENTER.
			if(Util.isNullOrEmpty(organizationTypeId)){
				organizationTypeId = "COST_CENTER";
			}
			// Inside this loop, workDayVariables changes only through
			// prepareOrganizationListFromResponse. Advancing getCurrentPage and clearing
			// continueFetchOrganization therefore both depend on that call.
			while(workDayVariables.continueFetchOrganization){
				// Each pass requests the current organization page, using the configured page size
				// and type.
				Get_Organizations_Request get_Organizations_Request = WorkDayFullAggregationRequest.createFetchOrganizationListRequest(workDayVariables.getOrgPageSize(), 
						organizationTypeId, workDayVariables.getCurrentPage());
				try {
					_log.debug("Get organization Request : "+ get_Organizations_Request.getOMElement(Get_Organizations_Request.MY_QNAME, OMAbstractFactory.getOMFactory()));
					// The SOAP header is chosen to match the configured API version.
					Get_Organizations_Response get_Organizations_Response = workDayHumanResourceStub.get_Organizations(get_Organizations_Request,(Workday_Common_Header) SoapServiceInvokeUtility.getWorkdayCommonHeaderAsPerVersion(config));
					WorkDayFullAggregationRequest.prepareOrganizationListFromResponse(get_Organizations_Response, workDayVariables);
				} catch (Exception e) {
					// Any exception, checked or not, is converted and rethrown. This stops the
					// fetch loop and aborts the constructor.
					throw WorkDayExceptionHandler.exceptionBucketing(e);
				}
			
			}
		}
	}

	/**
	 * Creates the Get_Workers request for the given page, restricted to the prepared organizations.
	 */
	public Get_Workers_Request createActiveWorkerViaOrganizationRequest(int pageNumber) {
		_log.debug("Creating request for Page "+ pageNumber);
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		Worker_Response_GroupType workerResponseGroupType ;
		Worker_Request_CriteriaType workerRequestCriteria ;
		
		workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap,excludeInactiveWorkers);
		workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap, 
						WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"),
						WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
		// Narrows the criteria built above to the prepared organizations, so it must come after
		// setRequestCriteria and after the list has been loaded.
		WorkDayFullAggregationRequest.setRequestToFetchWorkersViaOrganization(workerRequestCriteria,workDayVariables);
		
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num  = new BigDecimal(pageNumber);
        // A BigDecimal built from an int already has scale 0, so this keeps, for example, page 2
        // as 2.
        page_num = page_num.setScale(0,BigDecimal.ROUND_HALF_EVEN) ;
        page_type.setPage_type0(page_num) ;
        
        Response_FilterType responseFilter = new Response_FilterType();
        responseFilter.setPage(page_type);
        
        Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
        workerRequest.setGet_Workers_Request(workerRequestType);
        
        responseFilter.setPage(page_type);
        
        Count_type1 count_of_account = new Count_type1();
        // Uses ChunkSize or the default 100. This is independent of Organization_Page_Size, which
        // only pages the organization fetch.
        BigDecimal count_per_page = new BigDecimal(chunkCount);
        count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        count_of_account.setCount_type0(count_per_page);
        responseFilter.setCount(count_of_account);
        
        // The same Calendar is used on every page, fixing one as-of time for the whole run.
        responseFilter.setAs_Of_Entry_DateTime(aggregationStartTime);
		
		
        workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		
		workerRequest.setGet_Workers_Request(workerRequestType);
		
		return workerRequest;
	}

}
