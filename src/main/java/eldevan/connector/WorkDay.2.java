package eldevan.connector;
import connector.common.Util;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.Axis2ConfigurationContextFactory;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.LoggerUtil;
import eldevan.connector.workday.iterator.WorkDayDeltaIterator;
import eldevan.connector.workday.iterator.WorkDayIterator;
import eldevan.connector.workday.utility.SoapServiceInvokeUtility;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axis2.client.ServiceClient;
import org.apache.commons.logging.Log;
import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Human_ResourcesServiceStub;
import workday.com.IntegrationsServiceStub;
import workday.com.Page_type1;
import workday.com.Response_FilterType;

/**
 * Connector that reads Workday workers through the Human_Resources and
 * Integrations SOAP services.
 */
public class WorkDay extends AbstractConnector {

	private static Log _log;

	private Iterator<Map<String, Object>> it;
	private Human_ResourcesServiceStub _workDayHumanResourceStub;
	private IntegrationsServiceStub _workDayIntegrationServiceStub;
	private boolean _bLogEnabled;
	private Integer _totalPages;
	private Integer _pagecount;
	private boolean _stopIteration;
	private boolean _isDelta;
	private boolean _getFutureWorkers;
	private boolean _isfetchWokersByOrganization;
	private List<String> organizationlist;
	private int totalOrganization;
	private int currentOrganizationIndex;
	private String currentOrganizationRefId;
	String xsltRequest;
	
	private void prepareHeaders(boolean isOpRead) throws ConnectorException {
		if (_bLogEnabled)
			_log.debug("Entering Function prepareHeaders ..................");
		try {
			String url = WorkDayCommonHelperUtility.getWorkdayUrl(config);
			_workDayHumanResourceStub = new Human_ResourcesServiceStub(
					Axis2ConfigurationContextFactory.getConfigurationContext(null, null),
					isOpRead ? url : url.replaceAll("24", "32"));
			_workDayIntegrationServiceStub = new IntegrationsServiceStub(
					Axis2ConfigurationContextFactory.getConfigurationContext(null, null),
					url.replace("Human_Resources", "Integrations"));

			ServiceClient serviceClientForIntegrations = _workDayIntegrationServiceStub._getServiceClient();
			ServiceClient serviceClientForHumanResource = _workDayHumanResourceStub._getServiceClient();
			WorkDayCommonHelperUtility.setupServiceClient(isOpRead, serviceClientForIntegrations, config);
			WorkDayCommonHelperUtility.setupServiceClient(isOpRead, serviceClientForHumanResource, config);
		} catch (Exception e) {
			// Every failure, including building the stubs, leaves this method as the exception
			// produced by exceptionBucketing.
			throw WorkDayExceptionHandler.exceptionBucketing(e);
		}
		if (_bLogEnabled)
			_log.debug("Exitting prepareHeaders()");
	}
	
	/**
	 * method tests for connectivity to the WorkDay instance currently being aggregated from configuration data.  
	 * The request retrieves only the first page, holding one worker record. 
	 * @throws ConnectorException
	 */
	public void checkServerAlive() throws ConnectorException {
		if (_bLogEnabled)
			_log.debug("Entering checkServerAlive ..................");
		try {
			Get_Workers_Request workerRequest = new Get_Workers_Request();
			Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
			Response_FilterType responseFilter = new Response_FilterType();

			Page_type1 page_type = new Page_type1();
			Count_type1 count_of_account = new Count_type1();
			// Page 1 with a count of 1 limits the probe to at most one worker, keeping the round
			// trip small.
			BigDecimal count_per_page = new BigDecimal(1);
			count_per_page = count_per_page
					.setScale(0, BigDecimal.ROUND_HALF_EVEN);
			workerRequestType.setVersion(WorkDayCommonHelperUtility.getWorkdayAPIVersion(config));
			count_of_account.setCount_type0(count_per_page);
			responseFilter.setCount(count_of_account);
			BigDecimal page_num = new BigDecimal(1);
			page_num = page_num
					.setScale(0, BigDecimal.ROUND_HALF_EVEN);
			page_type.setPage_type0(page_num);
			responseFilter.setPage(page_type);
			workerRequestType.setResponse_Filter(responseFilter);
			workerRequest.setGet_Workers_Request(workerRequestType);

			if (_bLogEnabled)
				_log.debug("Get Worker Request : "
						+ workerRequest.getOMElement(Get_Workers_Request.MY_QNAME,
								OMAbstractFactory.getOMFactory()));

			// The response is only logged; any failure of the call leaves through the catch as a
			// ConnectorException.
			String resp = WorkDayCommonHelperUtility.convertResponseFormat(SoapServiceInvokeUtility.invokeSoapOperation(workerRequest,
					null, _workDayHumanResourceStub._getServiceClient(),
					"get_Workers", 
					"urn:com.workday/bsvc/Human_Resources",
					"urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_WorkersInput"));

			if (_bLogEnabled) {
				_log.debug("Get Worker Response : " + resp);
			}
		} catch (Exception e) {
			throw WorkDayExceptionHandler.exceptionBucketing(e);
		}
		if (_bLogEnabled)
			_log.debug("Exitting checkServerAlive ..................");
	}

	/**
	 * Iterates over the accounts, either independently of the LATEST_WORKER_RECORD field
	 * or with the default aggregation.
	 */
	public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException,
			UnsupportedOperationException {
		LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
		LoggerUtil.setObjectType("account");
		// Stubs must be built before reference IDs are fetched and the iterator is created, since
		// both use them.
		prepareHeaders(true);
		List<String> refIDList = new ArrayList<String>();
		refIDList.add("Contingent_Worker_Type_ID");
		refIDList.add("Employee_Type_ID");
		log.debug("Fetching reference IDs");
		fetchReferenceIDsFromMS(refIDList);
		setSchemaConfiguration();
		if (config.getBoolean("disableMultipleWorkerRecords")) {
			log.debug("Found independant aggregation flag entry");
			log.debug("Started aggreation independant to LATEST_WORKER_RECORD field");
			this.it = getIndependentIterators(filter);
		} else {
			log.debug("Performing default aggregation with dependant to LATEST_WORKER_RECORD field");
			this.it = getDefaultIterator();
		}
		return this.it;
	}
	
	/**
	 * Returns an iterator over the first page of accounts, read by delta aggregation,
	 * via organizations or without an organization filter.
	 */
	public Iterator<Map<String, Object>> getDefaultIterator() throws ConnectorException {
		// Cleared so a new aggregation does not inherit the stop state of a previous one.
		this._stopIteration = false;
		Date lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
		this._isDelta = config.getBoolean("deltaAggregation");
		Map<String, Map<String, Object>> accountsMap = new HashMap<String, Map<String, Object>>();
		// A delta run needs both the flag and a previous aggregation date. On a first run, with no
		// date, a full aggregation is done even when delta is enabled.
		if ((!_isDelta) || (lastAggregationDate == null)) {
			_isfetchWokersByOrganization = checkFetchOrganizationFlag();
			// A specific organization filter takes precedence over fetching by organization, and
			// hands paging to the independent iterator.
			if ((!_isfetchWokersByOrganization) || (WorkDayCommonHelperUtility.isSpecificOrgProvided(config))) {
				if (WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
					log.debug("Performing full aggregation with specific organizationFilter");
					return getIndependentIterators(null);
				} else {
					log.debug("Performing full aggregation without organizationFilter");
					accountsMap.putAll( getWorkersWithoutOrganizationsFilter(null,
									"Employee_ID", 
									WorkDayConstants.AGGREGATION_OPERATION));
				}
			} else {
				log.debug("Performing full aggregation via organizations");
				Map<String, Map<String, Object>> accountsViaOrg = getWorkersViaOrganization();
				if (!Util.isEmpty(accountsViaOrg)) {
					accountsMap.putAll(accountsViaOrg);
				}
			}
		} else {
			log.debug("Performing Effective delta aggregation");
			accountsMap.putAll(getEffectiveDatedWorkersMap());
		}
		// Accounts are collected in a map, so a key returned twice keeps only the last value, and
		// the order within the first page is not defined.
		return (new PagingIterator((new ArrayList<Map<String, Object>>(accountsMap.values())).iterator()));
	}

	/** 
     * Returns an iterator that reads the accounts itself, with delta aggregation when
     * it is enabled and a previous aggregation date exists.
     *  
     * @param filter communicates one and only one account filter to connector.
     * @return an iterator over the accounts.
     */
	public Iterator<Map<String, Object>> getIndependentIterators(Filter filter)
			 throws ConnectorException {
		Date lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
		_isDelta = config.getBoolean("deltaAggregation");

		if ((_isDelta) && (lastAggregationDate != null)) {
			_log.debug("Performing delta aggregation ");
			return new WorkDayDeltaIterator(_workDayHumanResourceStub, xsltRequest, config, filter,
					this);
		} else {
			return new WorkDayIterator(_workDayHumanResourceStub, xsltRequest, config, filter, this);
		}
	}

	/**
	 * Loads the next page of accounts, skipping empty pages until iteration stops.
	 */
	public Iterator<Map<String, Object>> iterateNextPage(Filter filter) {
		try {
			// For any other object type nothing is fetched and the previous iterator is returned
			// unchanged.
			if ("account".equals(objectType)) {
				Map<String, Map<String, Object>> accountsMap = new HashMap<String, Map<String, Object>>();

				Date lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
				// _isDelta keeps the value set when iteration began; only the aggregation date is
				// read again.
				if ((_isDelta) && (lastAggregationDate != null)) {
					log.debug("Performing delta aggregation");
					accountsMap.putAll(performDeltaAggregation());
				} else if (_isfetchWokersByOrganization) {
					Map<String, Map<String, Object>> accountsViaOrg = performFullAggViaOrganization();
					if (!Util.isEmpty(accountsViaOrg)) {
						accountsMap.putAll(accountsViaOrg);
					}
				} else {
					accountsMap.putAll(performFullAggWithoutOrganization());
				}

				// An empty page while iteration has not stopped triggers a recursive call for the
				// next page, so each empty page in a row adds one stack frame. Only an empty map
				// together with _stopIteration gives the empty iterator that ends the aggregation.
				if ((!_stopIteration) && (Util.isEmpty(accountsMap))) {
					it = this.iterateNextPage(null);
				} else {
					it = new ArrayList<Map<String, Object>>(accountsMap.values()).iterator();
				}
			}
		} catch (ConnectorException ce) {
			// This handler comes before the general one, so a ConnectorException is rethrown as is
			// rather than wrapped again.
			log.error("Exception occurred while iterating : ", ce);
			throw ce;
		} catch (Exception e) {
			log.error("Exception occrred while iterating : ", e);
			throw new ConnectorException(e);
		}
		return it;
	}
	private Map<String, Map<String, Object>> performFullAggViaOrganization() throws Exception {
		String effective_date_offset = this.config.getString("EffectiveDateOffset");

		Map<String, Map<String, Object>> accountsViaOrg = new HashMap<String, Map<String, Object>>();
		// Phases run in a fixed order. Every organization is read first. Only once all are
		// exhausted, and only if EffectiveDateOffset is set, the future-worker pass runs. After
		// that pass stops, an empty map is returned.
		if ((totalOrganization <= currentOrganizationIndex && _stopIteration)
				|| _getFutureWorkers) {
			if (!_getFutureWorkers && Util.isNotNullOrEmpty(effective_date_offset)) {
				_getFutureWorkers = true;
				// Page counters are reset so the future-worker pass starts at page 1 instead of
				// continuing the last organization's paging.
				_pagecount = 1;
				_totalPages = 0;
				_stopIteration = false;
				log.debug("Performing future worker full aggregation");
				accountsViaOrg = getFutureWorkers(null, "Employee_ID",
						WorkDayConstants.AGGREGATION_OPERATION);
			} else if (_getFutureWorkers && !_stopIteration) {
				log.debug("Performing future worker full aggregation");
				accountsViaOrg = getFutureWorkers(null, "Employee_ID",
						WorkDayConstants.AGGREGATION_OPERATION);
			}
		} else {
			
			log.debug("Performing full aggregation via organizations");
			if (totalOrganization > currentOrganizationIndex) {
				if (_stopIteration) {
					log.debug("Performing full aggregation via organizations for organization "+ currentOrganizationRefId);
					accountsViaOrg = getNextOrganizationData();
				} else {
					log.debug("Performing full aggregation via organizations for organization "+ currentOrganizationRefId);
					accountsViaOrg = getWorkersViaOrganization();
				}
			}
			// Organizations that return no workers are skipped here, so one empty organization
			// does not end the iteration.
			while ((_stopIteration) && (Util.isEmpty(accountsViaOrg))
					&& (totalOrganization > currentOrganizationIndex)) {
				accountsViaOrg = getNextOrganizationData();
			}
		}
		return accountsViaOrg;
	}

	private Map<String, Map<String, Object>> performFullAggWithspecificOrganization() throws Exception {
		String effective_date_offset = config.getString("EffectiveDateOffset");

		Map<String, Map<String, Object>> accountsViaOrg = new HashMap<String, Map<String, Object>>();
		// Same phase order as the unfiltered case, with the regular pass restricted by the
		// specific organization filter.
		if ((_stopIteration) || (_getFutureWorkers)) {
			if (!_getFutureWorkers && Util.isNotNullOrEmpty(effective_date_offset)) {
				_getFutureWorkers = true;
				_pagecount = 1;
				_totalPages = 0;
				_stopIteration = false;
				log.debug("Performing future worker full aggregation");
				accountsViaOrg = getFutureWorkers( null, "Employee_ID",
						WorkDayConstants.AGGREGATION_OPERATION);
			} else if (_getFutureWorkers && !_stopIteration) {
				log.debug("Performing future worker full aggregation");
				accountsViaOrg = getFutureWorkers(null, "Employee_ID", WorkDayConstants.AGGREGATION_OPERATION);
			}
		} else {
			log.debug("Performing full aggregation Without OrganizationsFilter");
			accountsViaOrg = getWorkersWithSpecificOrganizationsFilter(null,
					"Employee_ID", WorkDayConstants.AGGREGATION_OPERATION);
		}
		return accountsViaOrg;
	}

	public Map<String, Map<String, Object>> getNextOrganizationData() throws Exception {
		// Clearing the stop flag and resetting the page count makes each organization start from
		// its first page.
		_stopIteration = false;
		_pagecount = 1;
		// The index is advanced before it is read, so currentOrganizationIndex + 1 must be a valid
		// position in organizationlist when this is called.
		currentOrganizationIndex++;
		currentOrganizationRefId = organizationlist
				.get(currentOrganizationIndex);
		return getWorkersViaOrganization();
	}

	private Map<String, Map<String, Object>> performFullAggWithoutOrganization() throws Exception {
		String effective_date_offset = config.getString("EffectiveDateOffset");
		Map<String, Map<String, Object>> accountsViaOrg = new HashMap<String, Map<String, Object>>();
		// Regular pages are read until _stopIteration is set. Then, if EffectiveDateOffset is
		// non-empty, a single switch to future workers happens. Once that pass stops too, an empty
		// map is returned.
		if (!_stopIteration && !_getFutureWorkers) {
			log.debug("Performing full aggregation Without OrganizationsFilter");
			accountsViaOrg = getWorkersWithoutOrganizationsFilter(null, "Employee_ID", WorkDayConstants.AGGREGATION_OPERATION);
		} else if (!_getFutureWorkers	&& Util.isNotNullOrEmpty(effective_date_offset)) {
			_getFutureWorkers = true;
			_pagecount = 1;
			_totalPages = 0;
			_stopIteration = false;
			log.debug("Performing future worker full aggregation");
			accountsViaOrg = 
					getFutureWorkers(null, "Employee_ID",WorkDayConstants.AGGREGATION_OPERATION);
		} else if (_getFutureWorkers && !_stopIteration) {
			log.debug("Performing future worker full aggregation");
			accountsViaOrg = getFutureWorkers(null, "Employee_ID", WorkDayConstants.AGGREGATION_OPERATION);
		}
		return accountsViaOrg;
	}
}
