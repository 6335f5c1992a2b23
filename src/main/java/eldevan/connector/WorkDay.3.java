package eldevan.connector;
import connector.common.Util;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * Connector that reads workers through the Get_Workers request. Paging and delta-phase state live
 * in instance fields and carry over between calls, so one instance drives one aggregation at a
 * time.
 */
public class WorkDay extends AbstractConnector {

	/**
	 * The request, criteria and response filter are shared by every builder below, so each request
	 * overwrites the previous one's settings and requests must be built and sent one after
	 * another.
	 */
	private Get_Workers_RequestType _workerRequestType;
	private Response_FilterType _responseFilter;
	private Integer _totalPages;
	/**
	 * Page number of the current phase. It is reset to 1 whenever a new phase starts and must be
	 * non-null before any builder runs.
	 */
	private Integer _pagecount;
	private boolean _stopIteration;
	private boolean _getEffectiveDatedData;
	private boolean _getNonEffectiveDatedData;
	private boolean _excludeEffectiveDatedDeltaRequest;
	private boolean _getFutureDelta;
	private boolean _getFutureEffectiveData;
	private boolean _getFutureEffectiveAndUpdatedData;
	private int totalOrganization; 
	private int currentOrganizationIndex;
	private String _serverTimeZone = null; 

	/**
	 * Runs delta aggregation as a chain of phases: effective dated, then non-effective dated, then
	 * future effective, then future effective and updated. The blocks run in this order so that a
	 * phase whose _stopIteration is set during this call hands over to the next phase within the
	 * same call.
	 */
	private Map<String, Map<String, Object>> performDeltaAggregation() throws Exception {

		// Results of every phase run in this call are merged here. A key returned by two phases
		// keeps the entry of the later phase.
		Map<String, Map<String, Object>> accountsViaOrg = new HashMap<String, Map<String, Object>>();
		String effective_date_offset = config.getString("EffectiveDateOffset");

		if (!_stopIteration && _getEffectiveDatedData) {
			log.debug("Performing Effective delta aggregation");
			accountsViaOrg.putAll(getEffectiveDatedWorkersMap());
		}

		// Moving to the next phase resets paging (_pagecount 1, _totalPages 0) and clears
		// _stopIteration, so the new phase starts from its first page.
		if (_stopIteration && _getEffectiveDatedData) {
			_getEffectiveDatedData = false;
			_getNonEffectiveDatedData = true;
			_excludeEffectiveDatedDeltaRequest = false;
			_pagecount = 1;
			_stopIteration = false;
			_totalPages = 0;
			log.debug("Performing Non Effective delta aggregation");
			accountsViaOrg.putAll(getNonEffectiveDatedWorkersMap());
		}

		if (!_stopIteration && _getNonEffectiveDatedData) {
			log.debug("Performing Non Effective delta aggregation");
			accountsViaOrg.putAll(getNonEffectiveDatedWorkersMap());
		}
		
		// The two future phases run only when EffectiveDateOffset is non-empty. Otherwise the
		// non-effective phase is the last one and _stopIteration stays set.
		if(_stopIteration && _getNonEffectiveDatedData && Util.isNotNullOrEmpty(effective_date_offset)) {
			
			_getNonEffectiveDatedData=false;
			// Unlike the other phase changes, this one leaves _excludeEffectiveDatedDeltaRequest
			// as it is.
			_getFutureEffectiveData=true;
			_pagecount=1;
			_stopIteration=false;
			_totalPages=0;
			log.debug("Performing Future Effective delta aggregation");
			accountsViaOrg.putAll(getFutureEffectiveWorkersMap());
		}
			
		if(!_stopIteration && _getFutureEffectiveData) {
			log.debug("Performing Future Effective delta aggregation");
			accountsViaOrg.putAll(getFutureEffectiveWorkersMap());
		}
		
		if(_stopIteration && _getFutureEffectiveData && Util.isNotNullOrEmpty(effective_date_offset)) {
			
			_getFutureEffectiveData=false;
			_getFutureEffectiveAndUpdatedData=true;
			_excludeEffectiveDatedDeltaRequest=false;
			_pagecount=1;
			_stopIteration=false;
			_totalPages=0;
			log.debug("Performing Future Effective and updated delta aggregation");
			accountsViaOrg.putAll(getFutureEffectiveAndUpdatedWorkersMap());
		}
			
		if(!_stopIteration && _getFutureEffectiveAndUpdatedData) {
			log.debug("Performing Future Effective and updated delta aggregation");
			accountsViaOrg.putAll(getFutureEffectiveAndUpdatedWorkersMap());
		}

		return accountsViaOrg;
	}

	/*** Method to get Worker Map filtered by the configured organization references, active workers only */

	private Map<String, Map<String, Object>> getWorkersWithSpecificOrganizationsFilter(String employeeId, String workerType,
			String operation) throws Exception {

		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		createDefaultGetWorkerRequest(workerRequestCriteria, workerResponseGroupType, operation, employeeId, workerType);
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);
		log.debug("Exclude inactive worker will be true for organization level filter request true");
		// Inactive workers are always excluded with the organization filter, whatever
		// isInactiveWorkersAllowed says.
		workerRequestCriteria.setExclude_Inactive_Workers(true);
		// Response filter page
		Page_type1 page_type = new Page_type1();
		// The page number goes out as a whole number with scale 0; for example, _pagecount 3 is
		// sent as 3.
		BigDecimal page_num = new BigDecimal(_pagecount.intValue());
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		// The page is set on the shared filter before the filter is attached, and set again
		// afterwards. setRequestParameters attaches the filter once more.
		_responseFilter.setPage(page_type);
		_workerRequestType.setResponse_Filter(_responseFilter);
		workerRequest.setGet_Workers_Request(_workerRequestType);
		_responseFilter.setPage(page_type);
		setRequestParameters(workerRequestCriteria, workerResponseGroupType);
		return getWorkers("Employee_ID", operation, workerRequest) ;

	}
	
	/**
	 * Method to get workers of the current organization; stops the iteration once all organizations are processed
	 * @return workers, or null when no organization is left
	 * @throws ConnectorException
	 */
	private Map<String, Map<String, Object>> getWorkersViaOrganization() throws ConnectorException  {

		Map<String, Map<String, Object>> resultsByOrg;
		// The index is compared inclusively against the total. With totalOrganization 3, indexes 1
		// to 3 fetch and index 4 sets _stopIteration and returns null.
		if (totalOrganization >= currentOrganizationIndex) {

			Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
			Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
			Get_Workers_Request workerRequest = new Get_Workers_Request();
			createDefaultGetWorkerRequest(workerRequestCriteria, workerResponseGroupType,
					WorkDayConstants.AGGREGATION_OPERATION, null, "Employee_ID");
			createGetOrganizationRequest(workerRequestCriteria, WorkDayConstants.AGGREGATION_OPERATION);
			setRequestParameters(workerRequestCriteria, workerResponseGroupType);
			Page_type1 page_type = new Page_type1();
			BigDecimal page_num = new BigDecimal(_pagecount.intValue());
			page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
			page_type.setPage_type0(page_num);
			_responseFilter.setPage(page_type);	
			resultsByOrg = getWorkers("Employee_ID", WorkDayConstants.AGGREGATION_OPERATION,
					workerRequest);			
		} else {
			_stopIteration = true;
			resultsByOrg = null;
		}
		return resultsByOrg;
	}
	
	/**
	 * Method to get Worker Map without an organization filter
	 * @param employeeId
	 * @param workerType
	 * @param operation
	 * @return
	 * @throws ConnectorException
	 */
	private Map<String, Map<String, Object>> getWorkersWithoutOrganizationsFilter(String employeeId, String workerType,
			String operation) throws ConnectorException {

		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		createDefaultGetWorkerRequest(workerRequestCriteria, workerResponseGroupType, operation, employeeId, workerType);
		// The configured value is passed straight through as the exclude flag, so true here leaves
		// inactive workers out.
		boolean excludeInactiveWorkers = config.getBoolean("isInactiveWorkersAllowed");
		log.debug("Exclude inactive worker " + excludeInactiveWorkers);
		workerRequestCriteria.setExclude_Inactive_Workers(excludeInactiveWorkers);

		// Response filter page
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(_pagecount.intValue());
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		_responseFilter.setPage(page_type);
		_workerRequestType.setResponse_Filter(_responseFilter);
		workerRequest.setGet_Workers_Request(_workerRequestType);
		_responseFilter.setPage(page_type);
		setRequestParameters(workerRequestCriteria, workerResponseGroupType);
		return getWorkers("Employee_ID", operation, workerRequest);

	}

	/**
	 * Method to get Future Worker Map
	 * @param employeeId
	 * @param workerType
	 * @param operation
	 * @return
	 * @throws ConnectorException
	 */
	private Map<String, Map<String, Object>> getFutureWorkers(String employeeId, String workerType, String operation)
			throws ConnectorException {

		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		createDefaultGetWorkerRequest(workerRequestCriteria, workerResponseGroupType, operation, employeeId, workerType);
		createRequestForFutureWorker(workerRequestCriteria, workerResponseGroupType);
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);
		// Response filter page
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(_pagecount.intValue());
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		_responseFilter.setPage(page_type);
		_workerRequestType.setResponse_Filter(_responseFilter);
		workerRequest.setGet_Workers_Request(_workerRequestType);
		_responseFilter.setPage(page_type);
		setRequestParameters(workerRequestCriteria, workerResponseGroupType);
		// Unlike the other fetchers, this one passes workerType rather than "Employee_ID" as the
		// first argument to getWorkers.
		return getWorkers(workerType, operation, workerRequest);

	}
	
	/***
	 * Method to check and get all the effective dated workers using Get Worker service
	 */
	private Map<String, Map<String, Object>> getEffectiveDatedWorkersMap() throws ConnectorException {

		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		// The effective and non-effective phases share
		// createRequestForEffectiveAndNonEffectiveDelta. This flag is set before that builder runs
		// and tells the two phases apart (it is false at 252).
		_getEffectiveDatedData = true;
		createDefaultGetWorkerRequest(workerRequestCriteria, workerResponseGroupType,
				WorkDayConstants.AGGREGATION_OPERATION, null, "Employee_ID");
		createRequestForEffectiveAndNonEffectiveDelta(workerRequestCriteria, workerResponseGroupType);
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(_pagecount.intValue());
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		_responseFilter.setPage(page_type);
		_workerRequestType.setResponse_Filter(_responseFilter);
		workerRequest.setGet_Workers_Request(_workerRequestType);
		_responseFilter.setPage(page_type);
		setRequestParameters(workerRequestCriteria, workerResponseGroupType);
		return getWorkers("Employee_ID", WorkDayConstants.AGGREGATION_OPERATION, workerRequest);

	}

	/*** Method to check and get all the Non effective dated Workers using Get Worker service 
	 * @throws Exception */
	private Map<String, Map<String, Object>> getNonEffectiveDatedWorkersMap() throws Exception {

		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		_getEffectiveDatedData = false;
		createDefaultGetWorkerRequest(workerRequestCriteria, workerResponseGroupType,
				WorkDayConstants.AGGREGATION_OPERATION, null, "Employee_ID");
		createRequestForEffectiveAndNonEffectiveDelta(workerRequestCriteria, workerResponseGroupType);
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(_pagecount.intValue());
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		_responseFilter.setPage(page_type);
		_workerRequestType.setResponse_Filter(_responseFilter);
		workerRequest.setGet_Workers_Request(_workerRequestType);
		_responseFilter.setPage(page_type);
		setRequestParameters(workerRequestCriteria, workerResponseGroupType);
		return getWorkers("Employee_ID", WorkDayConstants.AGGREGATION_OPERATION, workerRequest);

	}

	/*** Method to check and get all the future effective dated Workers using Get Worker service 
	 * @throws Exception */
	private Map<String, Map<String, Object>> getFutureEffectiveWorkersMap() throws Exception {

		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		createDefaultGetWorkerRequest(workerRequestCriteria, workerResponseGroupType,
				WorkDayConstants.AGGREGATION_OPERATION, null, "Employee_ID");
		createRequestForFutureEffectiveDelta(workerRequestCriteria, workerResponseGroupType,WorkDayConstants.AGGREGATION_OPERATION);
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(_pagecount.intValue());
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		_responseFilter.setPage(page_type);
		_workerRequestType.setResponse_Filter(_responseFilter);
		workerRequest.setGet_Workers_Request(_workerRequestType);
		_responseFilter.setPage(page_type);
		setRequestParameters(workerRequestCriteria, workerResponseGroupType);
		return getWorkers("Employee_ID", WorkDayConstants.AGGREGATION_OPERATION, workerRequest);

	}
	
	private Map<String, Map<String, Object>> getFutureEffectiveAndUpdatedWorkersMap() throws Exception {

		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		createDefaultGetWorkerRequest(workerRequestCriteria, workerResponseGroupType,
				WorkDayConstants.AGGREGATION_OPERATION, null, "Employee_ID");
		createRequestForFutureEffectiveAndUpdatedWorkers(workerRequestCriteria, workerResponseGroupType);
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(_pagecount.intValue());
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		_responseFilter.setPage(page_type);
		_workerRequestType.setResponse_Filter(_responseFilter);
		workerRequest.setGet_Workers_Request(_workerRequestType);
		_responseFilter.setPage(page_type);
		setRequestParameters(workerRequestCriteria, workerResponseGroupType);
		return getWorkers("Employee_ID", WorkDayConstants.AGGREGATION_OPERATION, workerRequest);

	}

	/**
	 * Attaches the criteria, response group and shared filter to the shared request type. It must
	 * run after the page is set so the outgoing request carries the current page.
	 */
	private void setRequestParameters(Worker_Request_CriteriaType workerRequestCriteria,
			Worker_Response_GroupType workerResponseGroupType) {
		_workerRequestType.setRequest_Criteria(workerRequestCriteria);
		_workerRequestType.setResponse_Group(workerResponseGroupType);
		_workerRequestType.setResponse_Filter(_responseFilter);
	}

	/*
	 * --------------------------------------------------------------------------
	 * --------------------- -----------------------------------------------------
	 * Start- Common utilities
	 * ---------------------------------------------------------
	 * ----------------------------------------------------------------
	 * --------------------- Common methods used throughout the class
	 */

	private void createRequestForFutureWorker(Worker_Request_CriteriaType workerRequestCriteria,
			Worker_Response_GroupType workerResponseGroupType) {
		// A null offset ends the iteration without an as-of date. Any non-null value, even an
		// empty one, goes on to build the future request.
		String effective_date_offset = config.getString("EffectiveDateOffset");
		int dateOffsetNumber = Util.atoi(effective_date_offset);
		// Reset before the call so the future request is always built with the delta flag off.
		_getFutureDelta = false;
		if (effective_date_offset != null) {
			_responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(dateOffsetNumber, _serverTimeZone));
			// Inactive workers are included for future data, so workers whose change takes effect
			// later are still returned.
			workerRequestCriteria.setExclude_Inactive_Workers(false);
			setRequestForFutureUpdatedAndEffectiveData(dateOffsetNumber, workerRequestCriteria,
					workerResponseGroupType, null, _getFutureDelta);
		} else {
			_stopIteration = true;
		}

	}

}
