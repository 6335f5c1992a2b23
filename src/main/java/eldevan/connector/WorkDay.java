package eldevan.connector;

import connector.common.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.LoggerUtil;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.connector.workday.utility.WorkDayExecutorUtility;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Get_Workers_RequestType;
import workday.com.Human_ResourcesServiceStub;
import workday.com.IntegrationsServiceStub;
import workday.com.Response_FilterType;

/**
 * Connector that reads and writes workers through the generated Workday service stubs. Both
 * constructors assign the same defaults field by field, so a new field or a changed default must
 * be added to each of them.
 */
public class WorkDay extends AbstractConnector {
	
	private  int workersFetched;
	private static Log _log = LogFactory.getLog(WorkDay.class);
	private Iterator<Map<String, Object>> it;
	public boolean _include_document_worker_data;
	private Human_ResourcesServiceStub _workDayHumanResourceStub;
	private IntegrationsServiceStub _workDayIntegrationServiceStub;
	private Get_Workers_RequestType _workerRequestType;
	private Response_FilterType _responseFilter;
	private boolean _bLogEnabled;
	private String _userName;
	private String _password;
	private String _provisioningUser;
	private String _provisioningPassword;
	private int _chunkSize;
	private String _defaultCountryCode;
	private String _defaultPrimaryPhoneType;
	private String _defaultPhoneDevice;
	private String _defaultPhoneDeviceTypeID;
	private Integer _totalPages;
	private Integer _pagecount;
	private boolean _stopIteration;
	private boolean _firstIteration;
	private Boolean isRestEnabled;
	private String restEndpoint;
	private String restTokenEndpoint;
	private String restAuthEndpoint;
	private String restClientId;
	private String restClientSecret;
	private String restRefreshToken;
	
	private boolean _isDelta;
	private boolean _getEffectiveDatedData;
	private boolean _getNonEffectiveDatedData;
	private boolean _excludeEffectiveDatedDeltaRequest;
	private boolean _getFutureDelta;
	private boolean _getFutureEffectiveData;
	private boolean _getFutureEffectiveAndUpdatedData;
	private boolean _getFutureWorkers;
	private boolean _isfetchWokersByOrganization;
	private List<String> organizationlist;
	private int totalOrganization;
	private int currentOrganizationIndex;
	private boolean _getWorkerByOrganization;
	private boolean isOrgFetched; 
	private String currentOrganizationRefId;

	private String _serverTimeZone;
	private String _workerTypeID;
	private ArrayList<String> _attributes;
	Map<String,String> _attributesMap;
	String xsltRequest;
	private List<String> integrationSystemID;
	private List<String> integrationFields;
	private String integrationFieldOverrideServiceName;
	Map<String, Object> _futureTerminatingWorker;
	Map<String, Object> _futureHiringWorker;
	
	
	Set<String> _futureWorkerConsideredAsLatestList;
	private Map<String, Map<String, Object>> _accountsMap;
	public String ATTR_LATEST_WORKER_RECORD;
	public String  _responsePrefix;
	
	private WorkDayExecutorUtility workDayExecutorUtility;

	/**
	 * @return the workDayExecutorUtility
	 */
	public WorkDayExecutorUtility getWorkDayExecutorUtility() {
		return workDayExecutorUtility;
	}

	/**
	 * @param workDayExecutorUtility the workDayExecutorUtility to set
	 */
	public void setWorkDayExecutorUtility(WorkDayExecutorUtility workDayExecutorUtility) {
		this.workDayExecutorUtility = workDayExecutorUtility;
	}
	/**
	 * Default constructor.
	 */
	public WorkDay() throws Exception {
		super();
		
		workersFetched=0;		
		_include_document_worker_data = false;
		_workDayHumanResourceStub  =  null;
		_workDayIntegrationServiceStub  =  null;
		_workerRequestType  =  null;
		_responseFilter  =  null;
		_bLogEnabled  =  false;
		_userName  =  null;
		_password  =  null;
		_provisioningUser =  null;
		_provisioningPassword =  null;
		_chunkSize  =  500;
		_defaultCountryCode  = "+1";
		_defaultPrimaryPhoneType   = "telephone";
		_defaultPhoneDevice  = "telephone";
		
		_defaultPhoneDeviceTypeID   = "1063.5";

		_totalPages = 0;
		_pagecount = 1;
		_stopIteration = false;
		_firstIteration = true;
		isRestEnabled = false;
		restEndpoint = null;
		restTokenEndpoint = null;
		restAuthEndpoint = null;
		restClientId = null;
		restClientSecret = null;
		restRefreshToken = null;
		
		_isDelta = false;		
		_getEffectiveDatedData = false;
		_getNonEffectiveDatedData = false;
		_excludeEffectiveDatedDeltaRequest = false;
		_getFutureDelta = false;
		_getFutureEffectiveData = false;
		_getFutureEffectiveAndUpdatedData = false;
		_getFutureWorkers = false;
		_isfetchWokersByOrganization = false;
		organizationlist = new ArrayList<String>();
		totalOrganization = 0;
		currentOrganizationIndex = 0;
		_getWorkerByOrganization = false;
		isOrgFetched  = true;
		currentOrganizationRefId = null;
		_serverTimeZone  = null;
		_workerTypeID = null;
		_attributes = null;
		_attributesMap = null;
		xsltRequest = null;
		integrationSystemID = null;
		integrationFields = null;
		integrationFieldOverrideServiceName = null;
		_futureTerminatingWorker = new HashMap <String ,Object> ();
		_futureHiringWorker = new HashMap <String ,Object>();
		_futureWorkerConsideredAsLatestList = new HashSet<String>();
		_accountsMap = new HashMap<String,Map<String,Object>>();
		ATTR_LATEST_WORKER_RECORD  = "LATEST_WORKER_RECORD__C";
		_responsePrefix = "ns1";
		workDayExecutorUtility = null;
	   
		// The debug flag is captured once, at construction. A later change to the log level does
		// not switch the debug output in the other methods on or off.
		if (_log.isDebugEnabled())
			_bLogEnabled = true;
	}
	
	public WorkDay(ConnectorConfig config, eldevan.Log trace) throws Exception {
        super(config, trace);
        workersFetched=0;
        _include_document_worker_data = false;
		_workDayHumanResourceStub  =  null;
		_workDayIntegrationServiceStub = null;
		_workerRequestType  =  null;
		_responseFilter  =  null;
		_bLogEnabled  =  false;
		_userName  =  null;
		_password  =  null;
		_provisioningUser =  null;
		_provisioningPassword =  null;
		_chunkSize  =  500;
		_defaultCountryCode  = "+1";
		_defaultPrimaryPhoneType   = "telephone";
		_defaultPhoneDevice  = "telephone";
		_defaultPhoneDeviceTypeID   = "1063.5";
		
		_totalPages = 0;
		_pagecount = 1;
		_stopIteration = false;
		_firstIteration = true;
		isRestEnabled = false;
		restEndpoint = null;
		restTokenEndpoint = null;
		restAuthEndpoint = null;
		restClientId = null;
		restClientSecret = null;
		restRefreshToken = null;
		
		_isDelta = false;		
		_getEffectiveDatedData = false;
		_getNonEffectiveDatedData = false;
		_excludeEffectiveDatedDeltaRequest = false;
		_getFutureDelta = false;
		_getFutureEffectiveData = false;
		_getFutureEffectiveAndUpdatedData = false;
		_getFutureWorkers = false;
		_isfetchWokersByOrganization = false;
		organizationlist = new ArrayList<String>();
		totalOrganization = 0;
		currentOrganizationIndex = 0;
		_getWorkerByOrganization = false;
		isOrgFetched  = true;
		currentOrganizationRefId = null;
		_serverTimeZone  = null;
		_workerTypeID = null;
		_attributes = null;
		_attributesMap = null;
		xsltRequest = null;
		integrationSystemID = null;
		integrationFields = null;
		integrationFieldOverrideServiceName = null;
	
		_futureTerminatingWorker = new HashMap <String ,Object> ();
		_futureHiringWorker = new HashMap <String ,Object>();
		_futureWorkerConsideredAsLatestList = new HashSet<String>();
		_accountsMap = new HashMap<String,Map<String,Object>>();
		ATTR_LATEST_WORKER_RECORD  = "LATEST_WORKER_RECORD__C";
		_responsePrefix = "ns1";
		workDayExecutorUtility = null;
	   
		// Same one-time capture of the debug level as in the default constructor.
		if (_log.isDebugEnabled())
			_bLogEnabled = true;
       
    }
  
	public void testConnection() throws ConnectorException {
		final String op = LoggerUtil.opTestConfiguration;
		LoggerUtil.setOperation(op);
		// Header preparation runs outside the try block, so its exceptions propagate as thrown and
		// do not go through exceptionBucketing.
		prepareHeaders(true);
		try  {
			checkServerAlive();
		} catch (Exception ex) {
			_log.error("Test connection fails. Exception: ",ex);
			// Every failure of the liveness check reaches the caller as the ConnectorException
			// built by exceptionBucketing.
			throw WorkDayExceptionHandler.exceptionBucketing(ex);
		} 
		
	}
	

	public void close() throws ConnectorException {
		try {
			// The stub cleanup runs first. If it throws, the remaining steps are skipped and the
			// exception is rethrown through exceptionBucketing.
			_workDayHumanResourceStub.cleanup();
			_responseFilter= null;
			_workerRequestType= null;
			// The accounts map is cleared and dropped only when it holds entries. An empty map
			// stays allocated.
			if((null != _accountsMap) && (_accountsMap.size() > 0)){
				_accountsMap.clear();
				_accountsMap = null;
			}
			// The executor utility is set only through its setter, so it may still be null here.
			if(null != workDayExecutorUtility) {
				workDayExecutorUtility.closeResources();
			}
		} catch (Exception e) {
			throw WorkDayExceptionHandler.exceptionBucketing(e);
		}
	}
	@Override
	public void setObjectType(String objecttype) {
		if (_bLogEnabled)
			_log.debug("Entering function setObjectType ...");	
		super.setObjectType(objecttype);		
		integrationSystemID = Util.csvToList(getString("IntegrationSystemID"));
		integrationFields = Util.csvToList(getString("Integration_Field"));
		integrationFieldOverrideServiceName = getString("Integration_Field_Override_Service");
		_userName = getRequiredString("user");
		_password = getRequiredString("password");
		_provisioningUser = getString("provisioningUser");
		_provisioningPassword = getString("provisioningPassword");
		// The returned url is not stored. Only the call itself is kept here.
		getRequiredString("url");	
		
		// ChunkSize is read from config directly. When it is absent, the default of 500 stays. A
		// non-numeric value makes parseInt throw NumberFormatException.
		final String chunk =  config.getString("ChunkSize");
		if (null != chunk) {
			_chunkSize =  Integer.parseInt(chunk);
		}		
			
		// REST settings are required only when the REST configuration is enabled
		isRestEnabled = getBoolean("isRestConfigEnabled");
		// When REST is disabled, the REST fields keep their constructor value of null.
		if (isRestEnabled) {
			restEndpoint = getRequiredString("restEndpoint");
			restTokenEndpoint = getRequiredString("tokenEndpoint");
			restAuthEndpoint = getRequiredString("authEndpoint");
			restClientId = getRequiredString("clientId");
			restClientSecret = getRequiredString("clientSecret");
			restRefreshToken = getRequiredString("refreshToken");
		}
		// Instantiate Get_Workers_RequestType object.....
		_workerRequestType =  new Get_Workers_RequestType();
		// A new request and response filter are created on every setObjectType call.
		// _firstIteration is set back to true, so paging restarts for the new object type.
		_responseFilter = new Response_FilterType();
		_firstIteration = true;
		String servertimeZone =  config.getString("ServerTimeZone");
		// When ServerTimeZone is absent, UTC is used. Any other string is kept exactly as
		// configured.
		if (null ==  servertimeZone) {
			_serverTimeZone =  "UTC";
		} else {
			_serverTimeZone = servertimeZone;
		}		
		// Only user names and endpoints are logged. Passwords, client secret and refresh token are
		// not part of this debug output.
		if (_bLogEnabled) {			
			_log.debug("userName  for read operation = " + _userName);
			_log.debug("userName  for write operation = " + _provisioningUser);
			_log.debug("chunk= " + chunk);
			_log.debug("chunkSize= " + _chunkSize);
			_log.debug("version= " + WorkDayCommonHelperUtility.getWorkdayAPIVersion(config));
			_log.debug("url=" + WorkDayCommonHelperUtility.getWorkdayUrl(config));
			_log.debug("timeout= "  + WorkDayCommonHelperUtility.getWorkdayTimeOut(config));
			_log.debug("isRestEnabled= "  + isRestEnabled);
			_log.debug("restEndpoint= "  + restEndpoint);
			_log.debug("restTokenEndpoint= "  + restTokenEndpoint);
			_log.debug("restAuthEndpoint= "  + restAuthEndpoint);
		}
		if (_bLogEnabled)
			_log.debug("Exitting function setObjectType ...");		
	}	
	
	
}
