package eldevan.connector;
import connector.common.Util;
import connector.common.XmlUtil;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.xpath.XPathConstants;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.connector.workday.WorkdayTransactionLogCriteria;
import eldevan.connector.workday.utility.SoapServiceInvokeUtility;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import workday.com.Effective_And_Updated_DateTime_DataType;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Human_ResourcesServiceStub;
import workday.com.Transaction_Log_CriteriaType;
import workday.com.Transaction_Log_CriteriaTypeChoice_type0;
import workday.com.Transaction_Log_TypeObjectType;
import workday.com.Transaction_Log_TypeReferenceEnumeration;
import workday.com.Transaction_Type_ReferencesType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * This class contains the methods to connect and fetch information of users
 * from WorkDay server.
 * 
 */
@SuppressWarnings("deprecation")
public class WorkDay extends AbstractConnector {

    /**
	 * Logger
	 */
    private static Log            _log;

    /**
     * XSLT applied on the worker response
     */
    String                        xsltRequest                              = null;

    /**
     * STUB which is used to call Workday Human_ResourcesService operations
     */
    private Human_ResourcesServiceStub _workDayHumanResourceStub = null;

    /**
     * Variable to count number of workers fetched
     */
    private int                   workersFetched;

    /**
     * contains the '_Get_Worker_Request' instance which is used to fetch workers
     */
    private Get_Workers_RequestType      _workerRequestType             = null;

    /**
     * contains the value of config attribute logEnabled. used to check whether the
     * logging is enable or disable in proper place at the time of aggregation
     */
    private boolean               _bLogEnabled                             = false;

    /**
     * contains the total number of pages
     */
    private Integer               _totalPages                              = null;

    /**
     * contains the current page of aggregation
     */
    private Integer               _pagecount                               = null;

    /**
     * contains true if iteration of workers is not required
     */
    private boolean               _stopIteration                           = false;

    /**
     * contains true if delta aggregation is not required from server
     */
    private boolean               _excludeEffectiveDatedDeltaRequest       = false;

    /**
     * contains true if the future data request also carries the updated date
     * range
     */
    private boolean               _getFutureDelta                          = false;

    /**
     * time zone of Workday server
     */
    private String                _serverTimeZone                          = null;

    /**
     * Contains the worker type of the current Get_Workers request
     */
    private String               _workerTypeID                            = null;

    /**
     * Response namespace prefix to be used in XPATH
     */
    public String                 _responsePrefix                          = "ns1";

    /**
     * This method is specially used for calculation of delta aggregation request.
     * It adds transaction criteria to the request. Criteria
     * identifies the event as well as the time for which we have to fetch the
     * data.
     * 
     * @param last_Aggregation_Date
     *            date on which last aggregation occurred
     * @param workerRequestCriteria
     *            Worker_Request_CriteriaType object
     * @return workerRequestCriteria
     */
    private Worker_Request_CriteriaType getEffectiveDatedDelta(Date last_Aggregation_Date, Worker_Request_CriteriaType workerRequestCriteria)
    {
        // The delta window covers whole days in the Workday server time zone. For example, a last
        // aggregation at 14:30 on day 10 and a run on day 12 give a window from the start of day
        // 10 to the end of day 12.
        Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
        Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
        Date current_aggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone));
        // The parameter is reassigned so the debug line below logs the day-aligned value rather
        // than the raw time of the last aggregation.
        last_Aggregation_Date=WorkDayCommonHelperUtility.getStartOfDay(effective_from, last_Aggregation_Date);
        effective_from.setTime(last_Aggregation_Date);
        effective_through.setTime(current_aggregationDate);

        Calendar aggregationCalendar = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
        // The skip decision below uses the last aggregation date stored in config, not the
        // last_Aggregation_Date argument. Both dates are aligned with the same calendar, so the
        // comparison is by day.
        Date lastAggregationDay = WorkDayCommonHelperUtility.getLastAggregationDate(config);

    	lastAggregationDay = WorkDayCommonHelperUtility.getStartOfDay(aggregationCalendar, lastAggregationDay);
   		Date currentDay = new Date();
    	currentDay = WorkDayCommonHelperUtility.getStartOfDay(aggregationCalendar,currentDay);
        WorkdayTransactionLogCriteria transaction_log_criteria=new WorkdayTransactionLogCriteria();
        
        log.debug("Last aggregation date : " + last_Aggregation_Date);
        log.debug("Current aggregation date : " + currentDay);
        
        // The delta criteria are added only when the last aggregation day is strictly before
        // today. A second run on the same day sets _excludeEffectiveDatedDeltaRequest, and
        // getWorkers then makes no SOAP call and stops iteration.
        if (lastAggregationDay.before(currentDay))
		{
        if (_log.isDebugEnabled())
        {
            _log.debug("Creating request for delta aggregation(Effective Dated Events) from " + effective_from.getTime()
                    + " to " + effective_through.getTime());
            _log.debug(
                    "Event added in transaction log are : Hire Employee, Onboarding, Terminate Employee, Change Job, Contact Information Event, Change Personal Information");
        }

        Transaction_Log_CriteriaType localTransaction_Log_Criteria_Data =new Transaction_Log_CriteriaType();
        Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data=new Effective_And_Updated_DateTime_DataType();
        localTransaction_Date_Range_Data.setEffective_From(effective_from);
        localTransaction_Date_Range_Data.setEffective_Through(effective_through);
        
        Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0=new Transaction_Log_CriteriaTypeChoice_type0();
        
        
        // The configured list is passed on unchanged to build the transaction type references for
        // the delta request.
        List futureDataBusinessProcesses = (List) config.getAttribute("Future_Data_Business_Process");
		Transaction_Type_ReferencesType localTransaction_Type_References=transaction_log_criteria.getTransactionLogCriteria(futureDataBusinessProcesses);
        
        localTransaction_Log_CriteriaTypeChoice_type0.setTransaction_Type_References(localTransaction_Type_References);
        
        localTransaction_Log_Criteria_Data.setTransaction_Date_Range_Data(localTransaction_Date_Range_Data);
        localTransaction_Log_Criteria_Data.setTransaction_Log_CriteriaTypeChoice_type0(localTransaction_Log_CriteriaTypeChoice_type0);
        
        // This appends to the caller's criteria object, and the same object is returned, so the
        // change is visible either way.
        workerRequestCriteria.addTransaction_Log_Criteria_Data(localTransaction_Log_Criteria_Data);
		}
        
        else
        {
        if (log.isDebugEnabled())
        {
            log.debug("Skipping creation of delta aggregation request as its already executed for "
                    + effective_from.getTime() + "to " + effective_through.getTime());
        }
        _excludeEffectiveDatedDeltaRequest = true;
        }
        return workerRequestCriteria;
    }

    /**
     * This method sets Transaction_Date_Range for fetching the employees whose
     * transaction occur in future.
     * 
     * @param dateOffsetNumber
     *            integer offset number to be added in the present date
     * @param workerRequestCriteria
     *            Worker_Request_CriteriaType object
     * @param workerResponseGroupType
     *            object
     * @param lastDateOfAggregation
     *            date on which last aggregation occurred, may be null
     * @param isFutureDelta
     *            true in case of delta aggregation
     */
    public void setRequestForFutureUpdatedAndEffectiveData(int dateOffsetNumber,Worker_Request_CriteriaType workerRequestCriteria, Worker_Response_GroupType workerResponseGroupType, Date lastDateOfAggregation,
                                        boolean isFutureDelta)

    {
		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
		Calendar updated_from = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
		Calendar updated_through = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);

        Date current_aggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone));
        effective_through.setTime(current_aggregationDate);
        // The upper bound is the end of today plus dateOffsetNumber days. For example, an offset
        // of 30 on day 12 gives the end of day 42.
        effective_through.add(Calendar.DATE, dateOffsetNumber);

        // The updated range is sent only when future delta is enabled and a last aggregation date
        // exists. It runs from the exact last aggregation instant, not the start of that day, up
        // to now.
        if (_getFutureDelta && lastDateOfAggregation != null)
        {
            updated_from.setTime(lastDateOfAggregation);
            updated_through.setTime(WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone));
			// The future window starts at the beginning of tomorrow, so it does not overlap the
			// effective-dated delta window, which ends at the end of today.
			current_aggregationDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone));
			effective_from.setTime(current_aggregationDate);
            effective_from.add(Calendar.DATE, 1);
        }
        else
        {
            // Clearing the flag here makes the check below skip the updated range. The cleared
            // value also stays in effect for any later call on this instance.
            _getFutureDelta = false;
			if (lastDateOfAggregation != null) {
				// Effective-dated data starts on the day after the last aggregation day. For
				// example, a last aggregation on day 10 gives a start of day 11, 00:00.
				lastDateOfAggregation = WorkDayCommonHelperUtility.getStartOfDay(effective_from, lastDateOfAggregation);
				effective_from.setTime(lastDateOfAggregation);
				effective_from.add(Calendar.DATE, 1);
			} else {
				// With no last aggregation date, the window starts at the beginning of tomorrow.
				current_aggregationDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, current_aggregationDate);
				effective_from.setTime(current_aggregationDate);
				effective_from.add(Calendar.DATE, 1);
			}
        }
        if (_log.isDebugEnabled())
        {
            _log.debug(
					"Creating request for future date from " + effective_from.getTime() + " to " + effective_through.getTime());
            _log.debug("Event added in transaction log are : Hire Employee, Onboarding, Terminate Employee");
        }

        Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
        localTransaction_Date_Range_Data.setEffective_From(effective_from);
        localTransaction_Date_Range_Data.setEffective_Through(effective_through);
        if (_getFutureDelta)
        {
            localTransaction_Date_Range_Data.setUpdated_From(updated_from);
            localTransaction_Date_Range_Data.setUpdated_Through(updated_through);
        }
        getTransactionLogForFutureData(localTransaction_Date_Range_Data,workerRequestCriteria);
        // Without transaction log data in the response group, the transaction log criteria would
        // filter workers but their events would not be returned.
        workerResponseGroupType.setInclude_Transaction_Log_Data(true);
    }

    /**
     * This method sets Transaction_Date_Range for fetching the future employees.
     * 
     * @param dateOffsetNumber
     *            integer offset number to be added in the present date
     * @param workerRequestCriteria
     *            Worker_Request_CriteriaType object
     * @param workerResponseGroupType
     *            object
     * @param operation
     *            current operation
     */
	private void setRequestForFutureEffectiveData(int dateOffsetNumber, Worker_Request_CriteriaType workerRequestCriteria,
			Worker_Response_GroupType workerResponseGroupType, String operation) {

		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);

		Date lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
		Date EOD_current_aggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,	WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone));
		Date SOD_last_aggregationDifference = WorkDayCommonHelperUtility.getStartOfDay(effective_from, lastAggregationDate);
		// Both ends are shifted by dateOffsetNumber. For example, with an offset of 30, a last
		// aggregation on day 10 and today being day 12, the window runs from day 40, 00:00 to the
		// end of day 42.
		effective_from.setTime(SOD_last_aggregationDifference);
		effective_from.add(Calendar.DATE, dateOffsetNumber);
		effective_through.setTime(EOD_current_aggregationDate);
		effective_through.add(Calendar.DATE, dateOffsetNumber);

        Calendar aggregationCalendar = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
    	Date lastAggregationDay = WorkDayCommonHelperUtility.getStartOfDay(aggregationCalendar, lastAggregationDate);
    	
		Date currentDay = new Date();
		currentDay = WorkDayCommonHelperUtility.getStartOfDay(aggregationCalendar,currentDay);

        log.debug("Last aggregation date : " + lastAggregationDay);
        log.debug("Current aggregation date : " + currentDay);

		// A read operation always builds the future request, even when an aggregation already ran
		// today. Other operations follow the same once-per-day rule as the delta request.
		if (lastAggregationDay.before(currentDay) || (null !=operation && operation.equals(WorkDayConstants.READ_OPERATION))) {
            if (_log.isDebugEnabled())
            {
                _log.debug("Creating request for future workers(Effective dated) from " + effective_from.getTime()
                        + " to " + effective_through.getTime());
                _log.debug("Event added in transaction log are : Hire Employee, Onboarding, Terminate Employee");
    			}

			Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();

			localTransaction_Date_Range_Data.setEffective_From(effective_from);
			localTransaction_Date_Range_Data.setEffective_Through(effective_through);

			getTransactionLogForFutureData(localTransaction_Date_Range_Data, workerRequestCriteria);

			workerResponseGroupType.setInclude_Transaction_Log_Data(true);
		}

		else {
			if (log.isDebugEnabled()) 
			{
				log.debug("Skipping creation of delta aggregation request as its already executed for "	+ effective_from.getTime() + "to " + effective_through.getTime());
			}
			_excludeEffectiveDatedDeltaRequest = true;
		}
	}

    /**
     * This method is called from the future data request methods. It forms the
     * criteria for fetching future data and adds it to workerRequestCriteria.
     * 
     * @param localTransaction_Date_Range_Data
     * @param workerRequestCriteria
     */
	private void getTransactionLogForFutureData(Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data,
			Worker_Request_CriteriaType workerRequestCriteria) {
		WorkdayTransactionLogCriteria transaction_Log_criteria=new WorkdayTransactionLogCriteria();
        Transaction_Log_CriteriaType localTransaction_Log_Criteria_Data =new Transaction_Log_CriteriaType();
        Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0=new Transaction_Log_CriteriaTypeChoice_type0();
        Transaction_Type_ReferencesType localTransaction_Type_References=new Transaction_Type_ReferencesType();
        Transaction_Log_TypeReferenceEnumeration localType = new Transaction_Log_TypeReferenceEnumeration();
        // Every transaction type reference built below uses the Business_Process_Type reference
        // kind.
        localType.setTransaction_Log_TypeReferenceEnumeration("Business_Process_Type");
        Transaction_Log_TypeObjectType localTransaction_Type_Reference_Onboard=transaction_Log_criteria.getTransactionLogTypeObjectType("Onboarding",localType);
        Transaction_Log_TypeObjectType localTransaction_Type_Reference_Terminate=transaction_Log_criteria.getTransactionLogTypeObjectType("Terminate Employee",localType);
        Transaction_Log_TypeObjectType localTransaction_Type_Reference_HireEmployee=transaction_Log_criteria.getTransactionLogTypeObjectType("Hire Employee",localType);
        Transaction_Log_TypeObjectType localTransaction_Type_Reference_End_Contingent_Worker_Contract=transaction_Log_criteria.getTransactionLogTypeObjectType(
				"End Contingent Worker Contract", localType);
        List futureDataBusinessProcesses = (List) config.getAttribute("Future_Data_Business_Process");
        // Configured business processes are added before the four fixed ones. Names are not
        // de-duplicated, so a configured name equal to a fixed one is sent twice.
        if(!Util.isEmpty(futureDataBusinessProcesses))
        {
        	if(log.isInfoEnabled())
            {
            	log.info("Additional Business process list to fetch future data " +futureDataBusinessProcesses);
            }
            for (String futureProcess : (List<String>) futureDataBusinessProcesses) 
			{
				Transaction_Log_TypeObjectType localTransaction_Type_Reference_for_future = transaction_Log_criteria.getTransactionLogTypeObjectType(
						futureProcess, localType);
            	if(log.isDebugEnabled())
            	{
            		log.debug(futureProcess + " : Additional Business process added for future");
            	}
				localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_for_future);
            }
        }
        localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_HireEmployee);
        localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Onboard);
        localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Terminate);
		localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_End_Contingent_Worker_Contract);
        localTransaction_Log_CriteriaTypeChoice_type0.setTransaction_Type_References(localTransaction_Type_References);
        localTransaction_Log_Criteria_Data.setTransaction_Date_Range_Data(localTransaction_Date_Range_Data);
        localTransaction_Log_Criteria_Data.setTransaction_Log_CriteriaTypeChoice_type0(localTransaction_Log_CriteriaTypeChoice_type0);
        workerRequestCriteria.addTransaction_Log_Criteria_Data(localTransaction_Log_Criteria_Data);
    }

    /**
     * This method fetched the users from Workday server and puts the result in
     * Map object, After processing it divide them in Worker type according to
     * Response_Group
     */
    public Map<String,Map<String,Object>> getWorkers(String workerType,String operation, Get_Workers_Request workerRequest) throws ConnectorException {
        String workerRespone=null;
        Map<String,Map<String,Object>> workerRoMap = new HashMap<String,Map<String,Object>>();

        try{

        // The shared request type is attached on every call, so any paging settings made on it
        // since the last call are sent with this page.
        workerRequest.setGet_Workers_Request(_workerRequestType);

        if(_bLogEnabled){
            _log.debug("Get Worker Request : "+workerRequest.getOMElement(Get_Workers_Request.MY_QNAME, OMAbstractFactory.getOMFactory()));
        }

        // When the effective-dated request was excluded, no call is made, iteration stops and an
        // empty map is returned.
        if(!_excludeEffectiveDatedDeltaRequest){
        _log.info("Fetching workers for page : "+_pagecount +"start time : "+ new Date());

        /* ----------------------------------------------------------------
         * Invokes the Get_Workers webservice operation with the
         * Get_Workers_Request, the operation namespace and the SOAP action
         * -------------------------------------------------------------- */
            
        _workerTypeID = workerType;
        		// The raw SOAP response is converted before parsing, because
        		// processWorkdayResponse and the XSLT work on this converted string.
        		workerRespone = WorkDayCommonHelperUtility.convertResponseFormat(SoapServiceInvokeUtility.invokeSoapOperation(workerRequest, null,_workDayHumanResourceStub._getServiceClient(), "get_Workers","urn:com.workday/bsvc/Human_Resources", "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_WorkersInput"));

        }
        else{
            _stopIteration = true;
        }
        // A null or empty response returns an empty map and leaves _pagecount unchanged.
        if(Util.isNotNullOrEmpty(workerRespone)){
        _log.info("Received response from Workday for page "+_pagecount+" End Time : "+new Date());
        workerRoMap = processWorkdayResponse(workerRespone, operation);
        }
        }
        catch(Exception e){
            // Every failure, including XML parsing and number parsing of the page count, is mapped
            // by the exception handler so that callers only see ConnectorException.
            throw WorkDayExceptionHandler.exceptionBucketing(e);
        }
        return workerRoMap;
    }

    /**
     * This method perform the XSLT transformation, process the formatted XML,
     * adds WID to the workers for read operation and returns Map updated with
     * the workers data from response.
     *
     * @param workerRespone
     * @param operation
     * @return map of workers
     * @throws Exception
     */
    private Map<String, Map<String, Object>> processWorkdayResponse(String workerRespone, String operation) throws Exception
    {
        Map<String,Map<String,Object>> workerRoMap =new HashMap<String,Map<String,Object>>();
        if(log.isTraceEnabled()){
            log.trace("Get Worker Response : "+ workerRespone);
        }
        Document xmlRespDoc=XmlUtil.getDocument(workerRespone.toString());
        NodeList responseData=null;
        Map<String, String> namespaceMappings = new HashMap<String,String>();
        // The XPath expressions below hard-code the ns1 prefix, so _responsePrefix must stay "ns1"
        // for them to resolve.
        namespaceMappings.put(_responsePrefix, "urn:com.workday/bsvc");
        // Total_Pages is read only from the first page, so _pagecount must be 1 on the first call.
        // Later pages rely on the value stored here.
        if(_pagecount==1){
			String totalpage = (String) XmlUtil.getXpathExpression("/ns1:Get_Workers_Response/ns1:Response_Results/ns1:Total_Pages/text()",namespaceMappings).evaluate(xmlRespDoc, XPathConstants.STRING);
            // A missing or non-numeric Total_Pages makes parseInt throw, which aborts the fetch.
            _totalPages = Integer.parseInt(totalpage);
        }

        // The check is made before the counter is increased. For example, with 3 pages, handling
        // page 3 sets _stopIteration and then moves _pagecount to 4.
        if(_pagecount>=_totalPages)
        {
            _stopIteration=true;
        }
        _pagecount++;
		responseData = (NodeList) XmlUtil.getXpathExpression("/ns1:Get_Workers_Response/ns1:Response_Data", namespaceMappings).evaluate(xmlRespDoc, XPathConstants.NODESET);
        if(responseData !=null)
        {
            _log.debug("Workers received : "+ responseData.getLength());

            workersFetched+=responseData.getLength();
            // The XSLT is applied to the whole response string, not to the Response_Data nodes
            // selected above.
            StringBuilder workersXmlResponse=new StringBuilder(workerRespone);
            String formatedresult = WorkDayCommonHelperUtility.createResultXML(workersXmlResponse, xsltRequest);
            if (_log.isTraceEnabled()){
              _log.trace("XML Result after XSLT applied on XML response :"+formatedresult);
            }
            workerRoMap=getObjectFromXMLResponse(formatedresult);
            // Worker WIDs are added only for the read operation and are taken from the
            // untransformed response.
            if(WorkDayConstants.READ_OPERATION.equals(operation)){
            	addWorkerWid(workersXmlResponse,workerRoMap);
            }
        }
        if(_bLogEnabled){
        _log.debug("Workers Fetched till now : "+workersFetched);
        }
        return workerRoMap;
    }

}
