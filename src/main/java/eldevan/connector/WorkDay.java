/*
 * Reads Workday workers for aggregation and single-account reads, and writes contact data, user
 * names and custom attribute values back. A read builds a Get_Workers request whose criteria,
 * response group and page live in shared fields, sends it through the Human Resources stub,
 * reshapes the reply with an XSLT generated from schema XPaths, and parses the result into
 * attribute maps keyed by worker id. Paging, organization position and delta phase are fields that
 * PagingIterator advances through iterateNextPage. An update reads the worker first, then sends
 * SOAP requests for contacts and user name and REST calls for custom objects.
 */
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
import java.math.BigDecimal;
import java.util.Date;
import eldevan.Axis2ConfigurationContextFactory;
import eldevan.Filter;
import eldevan.connector.workday.iterator.WorkDayDeltaIterator;
import eldevan.connector.workday.iterator.WorkDayIterator;
import eldevan.connector.workday.utility.SoapServiceInvokeUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axis2.client.ServiceClient;
import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Page_type1;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;
import workday.com.External_Field_and_Parameter_Initialization_ProviderObjectIDType;
import workday.com.External_Field_and_Parameter_Initialization_ProviderObjectType;
import workday.com.External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration;
import workday.com.Field_And_Parameter_Criteria_DataType;
import workday.com.OrganizationObjectIDType;
import workday.com.OrganizationObjectType;
import workday.com.OrganizationReferenceEnumeration;
import workday.com.WorkerObjectIDType;
import workday.com.WorkerObjectType;
import workday.com.WorkerReferenceEnumeration;
import workday.com.Worker_Request_ReferencesType;
import java.util.Calendar;
import eldevan.connector.workday.WorkdayTransactionLogCriteria;
import workday.com.Effective_And_Updated_DateTime_DataType;
import workday.com.Transaction_Log_CriteriaType;
import workday.com.Transaction_Log_CriteriaTypeChoice_type0;
import workday.com.Transaction_Type_ReferencesType;
import connector.common.XmlUtil;
import javax.xml.xpath.XPathConstants;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import workday.com.Transaction_Log_TypeObjectType;
import workday.com.Transaction_Log_TypeReferenceEnumeration;
import workday.com.Get_Organizations_Request;
import workday.com.Get_Organizations_RequestType;
import workday.com.Get_Organizations_Response;
import workday.com.Get_Organizations_ResponseType;
import workday.com.Organization_Request_CriteriaType;
import workday.com.Organization_Response_DataType;
import workday.com.Organization_Response_GroupType;
import workday.com.Organization_TypeObjectIDType;
import workday.com.Organization_TypeObjectType;
import workday.com.Organization_TypeReferenceEnumeration;
import workday.com.Organization_WWSType;
import workday.com.Organization_WWS_DataType;
import workday.com.Response_ResultsType;
import workday.com.Total_Pages_type1;
import workday.com.Workday_Common_Header;
import java.io.StringReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import java.net.MalformedURLException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.workday.xml.WorkDayXMLGetObjectHandler;
import eldevan.tools.Message;
import workday.com.Change_Home_Contact_Information_Business_Process_DataType;
import workday.com.Change_Home_Contact_Information_Request;
import workday.com.Change_Home_Contact_Information_RequestType;
import workday.com.Change_Work_Contact_Information_Business_Process_DataType;
import workday.com.Change_Work_Contact_Information_Request;
import workday.com.Change_Work_Contact_Information_RequestType;
import workday.com.Communication_Method_Usage_Information_DataType;
import workday.com.Contact_Information_DataType;
import workday.com.Contact_Information_for_Person_Event_DataType;
import workday.com.Email_Address_Information_DataType;
import workday.com.Email_Core_DataType;
import workday.com.Maintain_Contact_Information_for_Person_Event_Request;
import workday.com.Maintain_Contact_Information_for_Person_Event_RequestType;
import workday.com.Person_Contact_Information_DataType;
import workday.com.Person_Email_DataType;
import workday.com.Person_Email_Information_DataType;
import workday.com.Person_Phone_Information_DataType;
import workday.com.Phone_Information_DataType;
import workday.com.Validation_FaultMsg;
import connector.common.JsonUtil;
import connector.common.http.client.HttpClientWrapper;
import connector.common.http.client.HttpRequestWrapper;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.http.exception.HttpException;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.stream.Collectors;
import workday.com.Business_Process_ParametersType;
import workday.com.Country_Phone_CodeObjectIDType;
import workday.com.Country_Phone_CodeObjectType;
import workday.com.Country_Phone_CodeReferenceEnumeration;
import workday.com.Person_Phone_DataType;
import workday.com.Phone_Core_DataType;
import workday.com.Phone_Device_TypeObjectIDType;
import workday.com.Phone_Device_TypeObjectType;
import workday.com.Phone_Device_TypeReferenceEnumeration;
import workday.com.RoleObjectIDType;
import workday.com.RoleObjectType;
import workday.com.RoleReferenceEnumeration;
import java.util.Arrays;
import workday.com.Contingent_Worker_Reference_DataType;
import workday.com.Employee_ReferenceType;
import workday.com.External_Integration_ID_Reference_DataType;
import workday.com.IDType;
import workday.com.Workday_Account_for_Worker_DataType;
import workday.com.Workday_Account_for_Worker_Update;
import workday.com.Workday_Account_for_Worker_UpdateType;
import workday.com.Worker_ReferenceType;
import workday.com.Worker_ReferenceTypeChoice_type0;
import workday.com.Communication_Usage_TypeObjectIDType;
import workday.com.Communication_Usage_TypeObjectType;
import workday.com.Communication_Usage_TypeReferenceEnumeration;
import workday.com.Communication_Usage_Type_DataType;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import workday.com.Country_ISO_Code_type3;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.Charset;
import eldevan.rest.RestApi;
import org.apache.axiom.om.OMElement;
import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;
import org.json.JSONTokener;
import workday.com.Get_References_Request;
import workday.com.Get_References_RequestType;
import workday.com.Get_References_RequestTypeChoice_type0;
import workday.com.Get_References_Request_CriteriaType;
import workday.com.Get_References_Response;
import workday.com.Reference_ID_Type_type1;

/**
 * Connector that reads and writes workers through the generated Workday service stubs. Both
 * constructors assign the same defaults field by field, so a new field or a changed default must
 * be added to each of them.
 * <p>
 * Connector that reads Workday workers through the Human_Resources and
 * Integrations SOAP services.
 * <p>
 * Connector that reads workers through the Get_Workers request. Paging and delta-phase state live
 * in instance fields and carry over between calls, so one instance drives one aggregation at a
 * time.
 * <p>
 * Workday connector. The methods here fill the worker request criteria and response group from
 * configuration and build the delta transaction-log criteria.
 * <p>
 * This class contains the methods to connect and fetch information of users
 * from WorkDay server.
 * <p>
 * Connector for Workday's Human Resources SOAP service. It builds worker XPaths from the schema
 * and can page through organizations so workers are read one organization at a time.
 * <p>
 * Connector that reads worker records from a SOAP response. Attribute values are pulled out with
 * XPath expressions qualified by the response namespace prefix.
 * <p>
 * Connector that turns XML worker responses into attribute maps keyed by worker id, applying the
 * latest-record and future hire/termination rules while parsing.
 * <p>
 * This WorkDay connector calls utility classes to perform operations like reading and updating
 * workdays accounts.
 * <p>
 * Connector Class for connecting with Workday
 * <p>
 * Connector for the Workday Human Resources webservice. It updates a worker's Workday account user
 * name and reshapes phone attributes into primary phones, additional work or home phone lists and
 * a map of country reference codes.
 * <p>
 * This class is the EldeVan implementation for Workday Provisioning Connector.
 */
@SuppressWarnings("deprecation")
//CHECKSTYLE:OFF
public class WorkDay extends AbstractConnector {
	
	/**
     * Variable to count number of workers fetched
     */
	private  int workersFetched;
	/**
	 * Logger
	 */
	/** Class wide logging **/
	/** Static Logger object. */
	private static Log _log = LogFactory.getLog(WorkDay.class);
	/**
	 * Iterator most recently produced by iterate or iterateNextPage; iterateNextPage returns it
	 * unchanged when the object type is not account, and overwrites it with each new page
	 * otherwise.
	 */
	private Iterator<Map<String, Object>> it;
	public boolean _include_document_worker_data;
	/**
     * STUB which is used to call Workday Human_ResourcesService operations
     */
	/** the main workday webservice object, which allows us to invoke different operations.
     * It is a stub to the Workday Human Resources webservice that we use to invoke webservice operations.
     */
	private Human_ResourcesServiceStub _workDayHumanResourceStub;
	/**
	 * Stub for the Integrations service, built by prepareHeaders from the same configured URL with
	 * Human_Resources replaced by Integrations; fetchReferenceIDsFromMS uses it for its
	 * Get_References calls, so prepareHeaders must run before any reference lookup.
	 */
	private IntegrationsServiceStub _workDayIntegrationServiceStub;
	/**
     * contains the '_Get_Worker_Request' instance which is used to fetch workers
     */
	private Get_Workers_RequestType _workerRequestType;
	/**
	 * Response filter of the request being built. createDefaultGetWorkerRequest replaces it on
	 * every request and sets its Count, and callers then set its Page, so a page number set before
	 * that call would be lost with the old object.
	 */
	private Response_FilterType _responseFilter;
	/**
     * contains the value of config attribute logEnabled. used to check whether the
     * logging is enable or disable in proper place at the time of aggregation
     */
	private boolean _bLogEnabled;
	/**
	 * Read user name, loaded from the user setting in setObjectType; in the shown code it is only
	 * logged.
	 */
	private String _userName;
	/**
	 * Read password loaded with the user name; independentGetObject reads the password setting
	 * again for its handler instead of using this field.
	 */
	private String _password;
	/**
	 * Optional write user name loaded in setObjectType; it stays null when provisioningUser is not
	 * configured and is only logged here.
	 */
	private String _provisioningUser;
	private String _provisioningPassword;
	/**
	 * Page size sent as the Count of every Get_Workers response filter; 500 unless ChunkSize is
	 * configured, so ChunkSize 200 makes each page hold at most 200 workers and raises the number
	 * of pages accordingly.
	 */
	private int _chunkSize;
	/**
	 * Country calling code used when a phone value has no leading plus. getFormatedPhoneMap
	 * overwrites it from defaultCountryCode on every call and strips a leading plus, so the stored
	 * +1 is compared as 1.
	 */
	private String _defaultCountryCode;
	/** default primary phone type, used when the configured primary phone type is missing or invalid */
	private String _defaultPrimaryPhoneType;
	/** default phone device type, used when a phone value names no device type */
	private String _defaultPhoneDevice;
	/**
	 * Device type id used when a phone value names no known device word; getFormatedPhoneMap
	 * recomputes it from _defaultPhoneDevice through checkDeviceTypeID on every call, so a changed
	 * defaultPhoneDevice setting takes effect on the next phone.
	 */
	private String _defaultPhoneDeviceTypeID;
	/**
     * contains the total number of pages
     */
	private Integer _totalPages;
	/**
     * contains the current page of aggregation
     */
	private Integer _pagecount;
	/**
     * contains true if iteration of workers is not required
     */
	private boolean _stopIteration;
	private boolean _firstIteration;
	/**
	 * Whether REST custom object updates are configured; when true, setObjectType reads all six
	 * REST settings below through getRequiredString.
	 */
	private Boolean isRestEnabled;
	/**
	 * REST settings are loaded only when isRestConfigEnabled is true; updateCustomAttribute and
	 * generateNewAccessToken read the same keys again from config when they run.
	 */
	private String restEndpoint;
	private String restTokenEndpoint;
	private String restAuthEndpoint;
	private String restClientId;
	private String restClientSecret;
	private String restRefreshToken;
	
	/**
	 * True when deltaAggregation is configured. getDefaultIterator and getIndependentIterators set
	 * it, and iterateNextPage takes the delta path for every later page only while it is true and
	 * a last aggregation date exists.
	 */
	private boolean _isDelta;
	/**
	 * Delta phase flag for effective-dated changes; getEffectiveDatedWorkersMap sets it for the
	 * first delta page and performDeltaAggregation clears it when that phase has run out of pages.
	 */
	private boolean _getEffectiveDatedData;
	/**
	 * Delta phase flag for non-effective-dated changes; it follows the effective phase and hands
	 * over to the future effective phase only when EffectiveDateOffset is set, otherwise it ends
	 * the delta run.
	 */
	private boolean _getNonEffectiveDatedData;
	/**
     * contains true if delta aggregation is not required from server
     */
	private boolean _excludeEffectiveDatedDeltaRequest;
	/**
     * contains true if the future data request also carries the updated date
     * range
     */
	private boolean _getFutureDelta;
	/**
	 * Delta phase flag for future effective data; while set, createRequestForFutureEffectiveDelta
	 * adds the shifted future window and formatFutureWorkers applies the hire and termination
	 * rules to each parsed worker.
	 */
	private boolean _getFutureEffectiveData;
	/**This status indicate that connector has to fetch future effective and 
	 * updated data based on futureUpdatedDateAttr parameter */
	private boolean _getFutureEffectiveAndUpdatedData;
	/**This status indicates that connector is providing future hire
	 * and termination data*/
	private boolean _getFutureWorkers;
	/** Variable to store the FetchWorkers flag configured in application **/
	private boolean _isfetchWokersByOrganization;
	/**
	 * Reference ids of the organizations to read one at a time; filled once by
	 * fetchOrganizationList and indexed by currentOrganizationIndex.
	 */
	private List<String> organizationlist;
	/**
	 * Index of the last organization, not the count: fetchOrganizationList adds the list size
	 * minus one, so three organizations give 2 and indexes 0 to 2 are the valid positions checked
	 * by the paging methods.
	 */
	private int totalOrganization;
	/**
	 * Position in organizationlist of the organization being read; getNextOrganizationData
	 * advances it by one and getDefaultIterator resets it to 0 before each aggregation.
	 */
	private int currentOrganizationIndex;
	/**
	 * True when organizations were found and the current request should carry an organization
	 * filter; createGetOrganizationRequest clears it for delta runs or non-aggregation requests.
	 */
	private boolean _getWorkerByOrganization;
	/**
	 * True until the first fetchOrganizationList call; after that the organization list is kept
	 * and this instance does not query Get_Organizations again.
	 */
	private boolean isOrgFetched; 
	/**
	 * Reference id sent as the organization filter of the current request; null when no
	 * organization filter applies.
	 */
	private String currentOrganizationRefId;

	/**
     * time zone of Workday server
     */
	/** ServerTimeZone */
	private String _serverTimeZone;
	/**
     * Contains the worker type of the current Get_Workers request
     */
	/**
	 * Worker Type Populate during Independent Aggregation
	 */
	private String _workerTypeID;
	/**
	 * Schema attributes along with the calculated attributes
	 */
	private ArrayList<String> _attributes;
	/**
	 * Schema attribute and its xpath
	 */
	Map<String,String> _attributesMap;
	/**
     * XSLT applied on the worker response
     */
	/**
	 * XSLT Request
	 */
	/** xsl request */
	String xsltRequest;
	/**
	 * Integration system ids from the comma-separated IntegrationSystemID setting; each becomes a
	 * provider reference in the Field_And_Parameter_Criteria_Data of every Get_Workers request,
	 * which asks for the Integration_Field_Override_Data that custom attribute XPaths read.
	 */
	private List<String> integrationSystemID;
	private List<String> integrationFields;
	private String integrationFieldOverrideServiceName;
	/** this map holds the worker which have future termination date.*/
	Map<String, Object> _futureTerminatingWorker;
	/** this map holds the worker which have future hire date.*/
	Map<String, Object> _futureHiringWorker;
	
	
	/** This Set holds workers which is fetched as a future record but
	 * set to latest.*/
	Set<String> _futureWorkerConsideredAsLatestList;
	/**
	 * Account map that close clears and drops; iteration builds its own local maps instead.
	 */
	private Map<String, Map<String, Object>> _accountsMap;
	/**
	 * ATTR_LATEST_WORKER_RECORD is to check Latest Worker Record Configured on Schema
	 * Attributes.
	 */
	/** Name of the latest worker record attribute */
	public String ATTR_LATEST_WORKER_RECORD;
	/**
     * Response namespace prefix to be used in XPATH
     */
	/**
	 * Response prefix used in the xpaths
	 */
	/**
	 * Variable to get the read response namespace found in the soap response.
	 **/
	public String  _responsePrefix;
	
	/**
	 * Optional helper injected through the setter; close calls its closeResources only when one
	 * was set.
	 */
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
		
		// Running total of Response_Data nodes counted by processWorkdayResponse; it is only
		// logged and is not reset between aggregations.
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

		// No Total_Pages known yet; processWorkdayResponse reads it from the Response_Results of
		// the first page.
		_totalPages = 0;
		// Pages are numbered from 1, and processWorkdayResponse reads Total_Pages only when this
		// counter is 1, so every phase or organization restarts it at 1.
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
		// Starts true so the first fetchOrganizationList call actually queries Get_Organizations.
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
		// Future hire and termination records collected by checkLatestWorker; these maps live as
		// long as the instance, so a hire record from one page can pair with a termination record
		// from a later page.
		_futureTerminatingWorker = new HashMap <String ,Object> ();
		_futureHiringWorker = new HashMap <String ,Object>();
		_futureWorkerConsideredAsLatestList = new HashSet<String>();
		_accountsMap = new HashMap<String,Map<String,Object>>();
		// Default name of the latest-record custom attribute; getCustomAttributeXpathMap swaps in
		// the schema's own spelling when a schema name matches it ignoring case.
		ATTR_LATEST_WORKER_RECORD  = "LATEST_WORKER_RECORD__C";
		// Default namespace prefix for generated XPaths and stylesheets; createXSLTXmlFromMap and
		// createXSLTForIntegration replace it when responsePrefix is configured.
		_responsePrefix = "ns1";
		workDayExecutorUtility = null;
	   
		// Debug logging is checked once here; _bLogEnabled is not updated if the log level changes
		// later.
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
	   
		if (_log.isDebugEnabled())
			_bLogEnabled = true;
       
    }
  
	/**
	 * Builds fresh read stubs and sends one single-worker Get_Workers request. prepareHeaders runs
	 * outside the try, so its own ConnectorException reaches the caller unchanged, while failures
	 * of the request are logged and converted by WorkDayExceptionHandler.exceptionBucketing.
	 */
	public void testConnection() throws ConnectorException {
		final String op = LoggerUtil.opTestConfiguration;
		LoggerUtil.setOperation(op);
		prepareHeaders(true);
		try  {
			checkServerAlive();
		} catch (Exception ex) {
			_log.error("Test connection fails. Exception: ",ex);
			throw WorkDayExceptionHandler.exceptionBucketing(ex);
		} 
		
	}
	

	/**
	 * Releases the Human Resources stub, drops the shared request objects and the account map, and
	 * closes the injected executor helper if any; every failure here, including one from cleanup,
	 * is converted to ConnectorException.
	 */
	public void close() throws ConnectorException {
		try {
			_workDayHumanResourceStub.cleanup();
			_responseFilter= null;
			_workerRequestType= null;
			// The map is only cleared and set to null when it holds entries; an empty map is left
			// in place.
			if((null != _accountsMap) && (_accountsMap.size() > 0)){
				_accountsMap.clear();
				_accountsMap = null;
			}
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
		// Comma-separated settings split into lists; createDefaultGetWorkerRequest turns each
		// IntegrationSystemID entry into one provider reference.
		integrationSystemID = Util.csvToList(getString("IntegrationSystemID"));
		integrationFields = Util.csvToList(getString("Integration_Field"));
		integrationFieldOverrideServiceName = getString("Integration_Field_Override_Service");
		_userName = getRequiredString("user");
		_password = getRequiredString("password");
		_provisioningUser = getString("provisioningUser");
		_provisioningPassword = getString("provisioningPassword");
		// Read through getRequiredString without keeping the value; the URL itself is taken from
		// config later by WorkDayCommonHelperUtility.getWorkdayUrl.
		getRequiredString("url");	
		
		// ChunkSize is optional; when present it is parsed with Integer.parseInt, so a non-numeric
		// value throws NumberFormatException here and the chunk size keeps no partial value.
		final String chunk =  config.getString("ChunkSize");
		if (null != chunk) {
			_chunkSize =  Integer.parseInt(chunk);
		}		
			
		// REST settings are required only when the REST configuration is enabled
		isRestEnabled = getBoolean("isRestConfigEnabled");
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
		_responseFilter = new Response_FilterType();
		_firstIteration = true;
		// Server time zone for every date computed in the delta, future and hire-date logic; UTC
		// when the ServerTimeZone setting is absent.
		String servertimeZone =  config.getString("ServerTimeZone");
		if (null ==  servertimeZone) {
			_serverTimeZone =  "UTC";
		} else {
			_serverTimeZone = servertimeZone;
		}		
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

	
	/**
	 * Creates new Human Resources and Integrations stubs on each call, so the latest call decides
	 * which endpoints later requests use. For reads the configured URL is used as is; for writes
	 * every occurrence of 24 in it is replaced by 32. update calls this with false after read has
	 * used true, so the write calls go to the replaced URL.
	 */
	private void prepareHeaders(boolean isOpRead) throws ConnectorException {
		if (_bLogEnabled)
			_log.debug("Entering Function prepareHeaders ..................");
		try {
			String url = WorkDayCommonHelperUtility.getWorkdayUrl(config);
			_workDayHumanResourceStub = new Human_ResourcesServiceStub(
					Axis2ConfigurationContextFactory.getConfigurationContext(null, null),
					isOpRead ? url : url.replaceAll("24", "32"));
			// The Integrations endpoint is derived by replacing Human_Resources in the same URL,
			// so both stubs point at the same base address.
			_workDayIntegrationServiceStub = new IntegrationsServiceStub(
					Axis2ConfigurationContextFactory.getConfigurationContext(null, null),
					url.replace("Human_Resources", "Integrations"));

			ServiceClient serviceClientForIntegrations = _workDayIntegrationServiceStub._getServiceClient();
			ServiceClient serviceClientForHumanResource = _workDayHumanResourceStub._getServiceClient();
			// Both service clients get the same setup for the read or write mode;
			// WorkDayCommonHelperUtility.setupServiceClient decides what that mode changes.
			WorkDayCommonHelperUtility.setupServiceClient(isOpRead, serviceClientForIntegrations, config);
			WorkDayCommonHelperUtility.setupServiceClient(isOpRead, serviceClientForHumanResource, config);
		} catch (Exception e) {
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
			// Local request objects keep the shared _workerRequestType and _responseFilter of a
			// running aggregation untouched.
			Get_Workers_Request workerRequest = new Get_Workers_Request();
			Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
			Response_FilterType responseFilter = new Response_FilterType();

			Page_type1 page_type = new Page_type1();
			Count_type1 count_of_account = new Count_type1();
			// new BigDecimal(1) already has scale 0, so setScale leaves it as 1; the same scale
			// step is applied to every count and page number built in this class.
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

			// Sends the request through SoapServiceInvokeUtility with the get_Workers operation,
			// its namespace and SOAP action; the reply is only logged, so success means no
			// exception was raised on the way.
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
		// Cleared so a new aggregation does not inherit the stop state, the paging, the phase or the
		// organization position of a previous one.
		this._stopIteration = false;
		this._pagecount = 1;
		this._totalPages = 0;
		_getFutureWorkers = _getNonEffectiveDatedData = _getFutureEffectiveData = _getFutureEffectiveAndUpdatedData = false;
		currentOrganizationIndex = 0;
		// Keeps the cached organization list: fetchOrganizationList fills it only once per
		// instance, so a second aggregation restarts at its first entry instead of fetching again.
		currentOrganizationRefId = organizationlist.isEmpty() ? null : organizationlist.get(0);
		Date lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
		// deltaAggregation is stored in _isDelta, which iterateNextPage later uses to choose the
		// delta path for every following page.
		this._isDelta = config.getBoolean("deltaAggregation");
		Map<String, Map<String, Object>> accountsMap = new HashMap<String, Map<String, Object>>();
		// Full aggregation when delta is off, or on the first delta run when no last aggregation
		// date exists yet.
		if ((!_isDelta) || (lastAggregationDate == null)) {
			// checkFetchOrganizationFlag returns true only when inactive workers are allowed and
			// FetchWorkersByOrganization is set; its result replaces whatever the flag held
			// before.
			_isfetchWokersByOrganization = checkFetchOrganizationFlag();
			// A configured specific organization filter takes precedence over reading organization
			// by organization.
			if ((!_isfetchWokersByOrganization) || (WorkDayCommonHelperUtility.isSpecificOrgProvided(config))) {
				if (WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
					log.debug("Performing full aggregation with specific organizationFilter");
					// With a specific organization the self-paging iterators take over, with no
					// account filter, instead of PagingIterator.
					return getIndependentIterators(null);
				} else {
					log.debug("Performing full aggregation without organizationFilter");
					accountsMap.putAll( getWorkersWithoutOrganizationsFilter(null,
									"Employee_ID", 
									WorkDayConstants.AGGREGATION_OPERATION));
				}
			} else {
				log.debug("Performing full aggregation via organizations");
				// Fetches the organization list on first use and reads page 1 of the first
				// organization; a null result, returned when no organization is left, is skipped.
				Map<String, Map<String, Object>> accountsViaOrg = getWorkersViaOrganization();
				if (!Util.isEmpty(accountsViaOrg)) {
					accountsMap.putAll(accountsViaOrg);
				}
			}
		} else {
			log.debug("Performing Effective delta aggregation");
			// Delta run: the first page comes from the effective-dated phase, which sets
			// _getEffectiveDatedData so performDeltaAggregation continues from that phase on later
			// pages.
			accountsMap.putAll(getEffectiveDatedWorkersMap());
		}
		// The first page is copied into a list and wrapped; PagingIterator asks iterateNextPage
		// for each following page once this one is used up.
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

		// Delta iterator only when delta is on and a last aggregation date exists; otherwise a
		// full read. Both receive the current stub and xsltRequest, so prepareHeaders and
		// setSchemaConfiguration must have run first.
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
			// Only account objects page; for any other object type the last iterator is returned
			// unchanged.
			if ("account".equals(objectType)) {
				Map<String, Map<String, Object>> accountsMap = new HashMap<String, Map<String, Object>>();

				Date lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
				// The same checks that chose the first page choose every later page, using the
				// flags getDefaultIterator left behind.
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

				// An empty page while iteration is not stopped triggers another call for the
				// following page, so a page without workers is passed over; once stopped, an empty
				// iterator is returned and PagingIterator ends.
				if ((!_stopIteration) && (Util.isEmpty(accountsMap))) {
					it = this.iterateNextPage(null);
				} else {
					it = new ArrayList<Map<String, Object>>(accountsMap.values()).iterator();
				}
			}
		} catch (ConnectorException ce) {
			log.error("Exception occurred while iterating : ", ce);
			throw ce;
		} catch (Exception e) {
			log.error("Exception occrred while iterating : ", e);
			throw new ConnectorException(e);
		}
		return it;
	}


	/**
	 * Advances one step of an organization-by-organization full read. While organizations remain
	 * it reads the next page of the current one, or the first page of the next one once the
	 * current one is finished. When the last organization is finished and EffectiveDateOffset is
	 * set, it switches once to the future worker phase, which then pages until stopped.
	 */
	private Map<String, Map<String, Object>> performFullAggViaOrganization() throws Exception {
		String effective_date_offset = this.config.getString("EffectiveDateOffset");

		Map<String, Map<String, Object>> accountsViaOrg = new HashMap<String, Map<String, Object>>();
		// totalOrganization holds the last index, so with three organizations the organization
		// phase ends when the index is 2 and the last page of that organization has set
		// _stopIteration.
		if ((totalOrganization <= currentOrganizationIndex && _stopIteration)
				|| _getFutureWorkers) {
			// Entering the future phase resets paging so its Total_Pages is read from its own
			// first page.
			if (!_getFutureWorkers && Util.isNotNullOrEmpty(effective_date_offset)) {
				_getFutureWorkers = true;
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
			// Moves on while the last read finished its organization without any workers, so one
			// call returns the next organization that has workers or runs out of organizations.
			while ((_stopIteration) && (Util.isEmpty(accountsViaOrg))
					&& (totalOrganization > currentOrganizationIndex)) {
				accountsViaOrg = getNextOrganizationData();
			}
		}
		return accountsViaOrg;
	}



	/**
	 * Paging step for a full read filtered by the configured organizations: it pages that read
	 * until stopped, then, when EffectiveDateOffset is set, runs the future worker phase the same
	 * way as the other full read paths.
	 */
	private Map<String, Map<String, Object>> performFullAggWithspecificOrganization() throws Exception {
		String effective_date_offset = config.getString("EffectiveDateOffset");

		Map<String, Map<String, Object>> accountsViaOrg = new HashMap<String, Map<String, Object>>();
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



	/**
	 * Moves to the next organization and reads its first page. Callers check totalOrganization >
	 * currentOrganizationIndex first, so the incremented index stays inside organizationlist.
	 * _totalPages is not reset here; processWorkdayResponse replaces it because the page counter
	 * is back at 1.
	 */
	public Map<String, Map<String, Object>> getNextOrganizationData() throws Exception {
		_stopIteration = false;
		_pagecount = 1;
		currentOrganizationIndex++;
		currentOrganizationRefId = organizationlist
				.get(currentOrganizationIndex);
		return getWorkersViaOrganization();
	}



	/**
	 * Paging step for a full read without organization filter, with three states: worker pages
	 * until stopped, then one switch into the future worker phase when EffectiveDateOffset is set,
	 * then future pages until stopped. Once everything is stopped it returns an empty map, which
	 * ends PagingIterator.
	 */
	private Map<String, Map<String, Object>> performFullAggWithoutOrganization() throws Exception {
		String effective_date_offset = config.getString("EffectiveDateOffset");
		Map<String, Map<String, Object>> accountsViaOrg = new HashMap<String, Map<String, Object>>();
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

	 

	/**
	 * Walks the delta phases in order: effective dated, non effective dated, future effective, and
	 * future effective and updated, the last two only when EffectiveDateOffset is set. Each block
	 * either reads the next page of the active phase or, when that phase has stopped, resets
	 * paging, switches the flag and reads the first page of the next phase, so one call can merge
	 * the last page of one phase with the first of the next.
	 */
	private Map<String, Map<String, Object>> performDeltaAggregation() throws Exception {

		Map<String, Map<String, Object>> accountsViaOrg = new HashMap<String, Map<String, Object>>();
		String effective_date_offset = config.getString("EffectiveDateOffset");

		if (!_stopIteration && _getEffectiveDatedData) {
			log.debug("Performing Effective delta aggregation");
			accountsViaOrg.putAll(getEffectiveDatedWorkersMap());
		}

		// Switch to non effective data; _excludeEffectiveDatedDeltaRequest is cleared because the
		// effective request may have been skipped when a delta already ran today.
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
		
		// Future phases need EffectiveDateOffset; without it the non effective phase is the last
		// and stays stopped, and the next call returns an empty map.
		if(_stopIteration && _getNonEffectiveDatedData && Util.isNotNullOrEmpty(effective_date_offset)) {
			
			_getNonEffectiveDatedData=false;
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
		
		// Last switch: the future effective and updated request also carries the updated window
		// since the last aggregation.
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

		// Pages from consecutive phases are merged by worker id, so a worker returned by both
		// keeps the map of the later phase.
		return accountsViaOrg;
	}



	/*** Method to get Worker Map filtered by the configured organization references, active workers only */

	private Map<String, Map<String, Object>> getWorkersWithSpecificOrganizationsFilter(String employeeId, String workerType,
			String operation) throws Exception {

		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		// Starts a clean request; the organization references from config are added to its
		// criteria afterwards.
		createDefaultGetWorkerRequest(workerRequestCriteria, workerResponseGroupType, operation, employeeId, workerType);
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);
		log.debug("Exclude inactive worker will be true for organization level filter request true");
		// Inactive workers are always excluded for this request, regardless of the
		// isInactiveWorkersAllowed setting used by the unfiltered read.
		workerRequestCriteria.setExclude_Inactive_Workers(true);
		// Response filter page
		Page_type1 page_type = new Page_type1();
		// The page is set after createDefaultGetWorkerRequest because that call replaces
		// _responseFilter; with _pagecount 3 the request asks for page 3.
		BigDecimal page_num = new BigDecimal(_pagecount.intValue());
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		_responseFilter.setPage(page_type);
		_workerRequestType.setResponse_Filter(_responseFilter);
		workerRequest.setGet_Workers_Request(_workerRequestType);
		_responseFilter.setPage(page_type);
		setRequestParameters(workerRequestCriteria, workerResponseGroupType);
		// Results are requested with Employee_ID as worker type, whatever workerType argument was
		// passed.
		return getWorkers("Employee_ID", operation, workerRequest) ;

	}


	
	/**
	 * Method to get workers of the current organization; stops the iteration once all organizations are processed
	 * @return workers, or null when no organization is left
	 * @throws ConnectorException
	 */
	private Map<String, Map<String, Object>> getWorkersViaOrganization() throws ConnectorException  {

		Map<String, Map<String, Object>> resultsByOrg;
		// Uses >= so the index equal to totalOrganization, the last organization, is still read;
		// past it iteration stops and null is returned.
		if (totalOrganization >= currentOrganizationIndex) {

			Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
			Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
			Get_Workers_Request workerRequest = new Get_Workers_Request();
			createDefaultGetWorkerRequest(workerRequestCriteria, workerResponseGroupType,
					WorkDayConstants.AGGREGATION_OPERATION, null, "Employee_ID");
			// Loads the organization list on first use and adds the current organization as filter
			// for a full aggregation.
			createGetOrganizationRequest(workerRequestCriteria, WorkDayConstants.AGGREGATION_OPERATION);
			setRequestParameters(workerRequestCriteria, workerResponseGroupType);
			Page_type1 page_type = new Page_type1();
			BigDecimal page_num = new BigDecimal(_pagecount.intValue());
			page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
			page_type.setPage_type0(page_num);
			_responseFilter.setPage(page_type);	
			// The request body is attached inside getWorkers, which sets _workerRequestType on
			// workerRequest before sending.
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
		// isInactiveWorkersAllowed is passed unchanged as Exclude_Inactive_Workers, so a true
		// setting excludes inactive workers from the reply.
		boolean excludeInactiveWorkers = config.getBoolean("isInactiveWorkersAllowed");
		log.debug("Exclude inactive worker " + excludeInactiveWorkers);
		workerRequestCriteria.setExclude_Inactive_Workers(excludeInactiveWorkers);

		// Response filter page
		Page_type1 page_type = new Page_type1();
		// Page number follows _pagecount, which processWorkdayResponse increments after each
		// reply.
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
		// Adds the future As_Of_Effective_Date and the transaction log window for hire, onboarding
		// and termination events; without EffectiveDateOffset it only stops the iteration.
		createRequestForFutureWorker(workerRequestCriteria, workerResponseGroupType);
		// Applies the configured organization references, if any, so future workers respect the
		// same filter as the full read.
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
		// workerType is passed on as the worker type of the reply; the full read paths pass
		// Employee_ID.
		return getWorkers(workerType, operation, workerRequest);

	}


	
	/***
	 * Method to check and get all the effective dated workers using Get Worker service
	 */
	private Map<String, Map<String, Object>> getEffectiveDatedWorkersMap() throws ConnectorException {

		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		// Set before the request is built: createRequestForEffectiveAndNonEffectiveDelta reads it
		// to pick the effective dated criteria, and performDeltaAggregation reads it to know this
		// phase is active.
		_getEffectiveDatedData = true;
		createDefaultGetWorkerRequest(workerRequestCriteria, workerResponseGroupType,
				WorkDayConstants.AGGREGATION_OPERATION, null, "Employee_ID");
		// Adds transaction log criteria from the last aggregation day to today, or marks the
		// request skipped when that day is today.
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
		// Cleared so the shared delta builder adds the updated-date criteria instead of the
		// effective ones.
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
		// Criteria are built only while _getFutureEffectiveData is set, which
		// performDeltaAggregation does before the first call of this phase.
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


	
	/**
	 * Reads, one page per call, workers whose future effective events were updated since the last
	 * aggregation; this is the last delta phase.
	 */
	private Map<String, Map<String, Object>> getFutureEffectiveAndUpdatedWorkersMap() throws Exception {

		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		createDefaultGetWorkerRequest(workerRequestCriteria, workerResponseGroupType,
				WorkDayConstants.AGGREGATION_OPERATION, null, "Employee_ID");
		// Sets _getFutureDelta so the window carries both the future effective range and the
		// updated range.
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
	 * Attaches the criteria and response group to the current request type together with the
	 * current _responseFilter; it must follow createDefaultGetWorkerRequest, which replaces both
	 * shared objects.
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
		String effective_date_offset = config.getString("EffectiveDateOffset");
		// EffectiveDateOffset is the number of days ahead the future window reaches; Util.atoi
		// converts it, and the null check below decides whether a future request is built at all.
		int dateOffsetNumber = Util.atoi(effective_date_offset);
		// Cleared so the shared window builder leaves out the updated range and starts the
		// effective range on the day after today.
		_getFutureDelta = false;
		if (effective_date_offset != null) {
			// As_Of_Effective_Date comes from setAsOfEffectiveDateEntry with the offset and server
			// zone, and inactive workers are included in the request.
			_responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(dateOffsetNumber, _serverTimeZone));
			workerRequestCriteria.setExclude_Inactive_Workers(false);
			setRequestForFutureUpdatedAndEffectiveData(dateOffsetNumber, workerRequestCriteria,
					workerResponseGroupType, null, _getFutureDelta);
		} else {
			// Without an offset there is no future window, so the phase is marked finished.
			_stopIteration = true;
		}

	}




    private void createRequestForFutureEffectiveDelta(Worker_Request_CriteriaType workerRequestCriteria,
                                                      Worker_Response_GroupType workerResponseGroupType, String operation) {

        // Only acts in the future effective delta phase; the window itself is built by
        // setRequestForFutureEffectiveData, which can also mark the request skipped.
        String effective_date_offset = config.getString("EffectiveDateOffset");
        int dateOffsetNumber = Util.atoi(effective_date_offset);
        if (_getFutureEffectiveData) {
            _responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(dateOffsetNumber,
                    _serverTimeZone));
            workerRequestCriteria.setExclude_Inactive_Workers(false);
            setRequestForFutureEffectiveData(dateOffsetNumber, workerRequestCriteria, workerResponseGroupType, operation);
        }
    }




    private void createRequestForEffectiveAndNonEffectiveDelta(
            Worker_Request_CriteriaType workerRequestCriteria,
            Worker_Response_GroupType workerResponseGroupType) {

        // Nothing is added without a last aggregation date. Both branches leave transaction log
        // data out of the reply and include inactive workers.
        Date last_Aggregation_Date = WorkDayCommonHelperUtility.getLastAggregationDate(config);
        if (last_Aggregation_Date != null) {
            if (_getEffectiveDatedData) {
                workerRequestCriteria = getEffectiveDatedDelta(last_Aggregation_Date, workerRequestCriteria);
                workerResponseGroupType.setInclude_Transaction_Log_Data(false);
            } else {
                workerRequestCriteria = getNonEffectiveDatedDelta(last_Aggregation_Date, workerRequestCriteria);
                workerResponseGroupType.setInclude_Transaction_Log_Data(false);
            }
            workerRequestCriteria.setExclude_Inactive_Workers(false);
        }
    }



    private void createRequestForFutureEffectiveAndUpdatedWorkers(Worker_Request_CriteriaType workerRequestCriteria,
                                                                  Worker_Response_GroupType workerResponseGroupType) {
        // With an offset it sets _getFutureDelta and clears the skip flag before building, so
        // setRequestForFutureUpdatedAndEffectiveData adds both ranges; without an offset the phase
        // is marked finished.
        String effective_date_offset = config.getString("EffectiveDateOffset");
        Date last_Aggregation_Date = WorkDayCommonHelperUtility.getLastAggregationDate(config);
        int dateOffsetNumber = Util.atoi(effective_date_offset);
        if (effective_date_offset != null) {
            _getFutureDelta = true;
            _responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(dateOffsetNumber,
                    _serverTimeZone));
            _excludeEffectiveDatedDeltaRequest = false;
            workerRequestCriteria.setExclude_Inactive_Workers(false);
            setRequestForFutureUpdatedAndEffectiveData(dateOffsetNumber, workerRequestCriteria, workerResponseGroupType,
                    last_Aggregation_Date, _getFutureDelta);
        } else _stopIteration = true;
    }




    private void createDefaultGetWorkerRequest(Worker_Request_CriteriaType workerRequestCriteria,
                                               Worker_Response_GroupType workerResponseGroupType, String operation, String employeeId, String workerType) {

        // Replaces the shared request type and response filter, so every request starts without
        // the criteria, page or references of the previous one; the response group and exclusion
        // flags come from setAggregationFilter.
        _workerRequestType = new Get_Workers_RequestType();
        _responseFilter = new Response_FilterType();
        setAggregationFilter(workerRequestCriteria, workerResponseGroupType);
        // Each configured integration system id becomes one provider reference;
        // IntegrationSystemID A,B yields two references, each with one ID of type
        // Integration_System_ID and the descriptor Field Override Configuration.
        if (!integrationSystemID.isEmpty()) {
            int count = 0;
            Field_And_Parameter_Criteria_DataType fieldAndParamCriteriaDataType =
                    new Field_And_Parameter_Criteria_DataType();
            External_Field_and_Parameter_Initialization_ProviderObjectType providerRefType[] =
                    new External_Field_and_Parameter_Initialization_ProviderObjectType[integrationSystemID.size()];
            External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration externalFieldAndParamenum =
                    new External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration();
            externalFieldAndParamenum.setExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration("Integration_System_ID");
            for (String IntegrationSysID : integrationSystemID) {
                External_Field_and_Parameter_Initialization_ProviderObjectType provRefType =
                        new External_Field_and_Parameter_Initialization_ProviderObjectType();
                provRefType.setDescriptor("Field Override Configuration");
                External_Field_and_Parameter_Initialization_ProviderObjectIDType extFieldIDType =
                        new External_Field_and_Parameter_Initialization_ProviderObjectIDType();
                External_Field_and_Parameter_Initialization_ProviderObjectIDType extFieldId[] =
                        new External_Field_and_Parameter_Initialization_ProviderObjectIDType[1];
                extFieldIDType.setType(externalFieldAndParamenum);
                extFieldIDType.setString(IntegrationSysID);
                extFieldId[0] = extFieldIDType;
                provRefType.setID(extFieldId);
                providerRefType[count] = provRefType;
                count++;
            }
            fieldAndParamCriteriaDataType.setProvider_Reference(providerRefType);
            workerRequestCriteria.setField_And_Parameter_Criteria_Data(fieldAndParamCriteriaDataType);
        }
        // A worker reference is added only for a read with an id; aggregation requests carry none
        // and are limited by criteria and paging instead. workerType becomes the reference type,
        // such as Employee_ID.
        if (null != operation && operation.equals(WorkDayConstants.READ_OPERATION) && null != employeeId) {
            Worker_Request_ReferencesType workerRequestRefType = new Worker_Request_ReferencesType();

            WorkerObjectType workerObjType = new WorkerObjectType();
            WorkerObjectIDType workerObjectIdType = new WorkerObjectIDType();

            WorkerReferenceEnumeration refenumeration = new WorkerReferenceEnumeration();
            refenumeration.setWorkerReferenceEnumeration(workerType);

            workerObjectIdType.setType(refenumeration);
            workerObjectIdType.setString(employeeId);

            workerObjType.addID(workerObjectIdType);

            WorkerObjectType WorkerObjectTypeArray[] = new WorkerObjectType[1];
            WorkerObjectTypeArray[0] = workerObjType;

            workerRequestRefType.setWorker_Reference(WorkerObjectTypeArray);
            _workerRequestType.setRequest_References(workerRequestRefType);

        }
        // page size of the response
        Count_type1 count_of_account = new Count_type1();
        // Page size from _chunkSize, 500 unless ChunkSize is configured.
        BigDecimal count_per_page = new BigDecimal(_chunkSize);
        count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        count_of_account.setCount_type0(count_per_page);
        _responseFilter.setCount(count_of_account);
    }



    /**
     * Only acts when workers are fetched by organization. The first call loads the organization
     * list; a full aggregation with organizations found then gets the current organization as
     * filter, and otherwise the organization state is cleared so later requests carry no filter.
     */
    private void createGetOrganizationRequest(Worker_Request_CriteriaType workerRequestCriteria, String operation) {
        if (_isfetchWokersByOrganization) {
            fetchOrganizationList();
            if (!_isDelta && _getWorkerByOrganization && operation.equals(WorkDayConstants.AGGREGATION_OPERATION)) {
                if (log.isDebugEnabled()) {
                    log.debug("fetching data for organization : " + currentOrganizationRefId);
                }
                OrganizationObjectType[] organizationObjectTypeArr = new OrganizationObjectType[1];
                OrganizationObjectType organizationObjectType = new OrganizationObjectType();
                OrganizationObjectIDType[] OrganizationObjectIDTypeArr = new OrganizationObjectIDType[1];
                OrganizationObjectIDType organizationObjectIDType = new OrganizationObjectIDType();
                OrganizationReferenceEnumeration organizationReferenceEnumeration = new OrganizationReferenceEnumeration();
                organizationReferenceEnumeration.setOrganizationReferenceEnumeration("Organization_Reference_ID");
                organizationObjectIDType.setType(organizationReferenceEnumeration);
                organizationObjectIDType.setString(currentOrganizationRefId);
                OrganizationObjectIDTypeArr[0] = organizationObjectIDType;
                organizationObjectType.setID(OrganizationObjectIDTypeArr);
                organizationObjectTypeArr[0] = organizationObjectType;
                workerRequestCriteria.setOrganization_Reference(organizationObjectTypeArr);
            } else {
                _getWorkerByOrganization = false;
                currentOrganizationRefId = null;
            }

        }
    }



	@SuppressWarnings("unchecked")
    private void setAggregationFilter(final Worker_Request_CriteriaType workerRequestCriteria,
                                      final Worker_Response_GroupType workerResponseGroupType) {

        // Configure_Response_Group supplies per-flag overrides as text; a missing or empty entry
        // falls back to a fixed default, which differs from flag to flag.
        Map<String, String> responseGrp = config.getAttribute("Configure_Response_Group") != null ? (Map<String, String>)config.getAttribute("Configure_Response_Group") : new HashMap<String, String>();

        if(_log.isTraceEnabled()){
            _log.trace("Workday response filters configured "+responseGrp.toString());
        }

        // Boolean.parseBoolean treats any text other than true, ignoring case, as false, so a
        // value such as yes turns off a flag whose default is true.
        workerRequestCriteria.setExclude_Contingent_Workers(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Contingent_Workers")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Contingent_Workers")): false);
        workerRequestCriteria.setExclude_Employees(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Employees")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Employees")) : false);
        workerResponseGroupType.setExclude_Companies(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Companies")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Companies")) : false);
        workerResponseGroupType.setExclude_Company_Hierarchies(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Company_Hierarchies")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Company_Hierarchies")) : false);
        workerResponseGroupType.setExclude_Cost_Center_Hierarchies(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Cost_Center_Hierarchies")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Cost_Center_Hierarchies")) : false);
        workerResponseGroupType.setExclude_Cost_Centers(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Cost_Centers")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Cost_Centers")) : false);
        workerResponseGroupType.setExclude_Custom_Organizations(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Custom_Organizations")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Custom_Organizations")) : false);
        // Hierarchy, matrix, support role, pay group, region and team data default to excluded,
        // while company and cost center data default to included.
        workerResponseGroupType.setExclude_Location_Hierarchies(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Location_Hierarchies")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Location_Hierarchies")) : true);
        workerResponseGroupType.setExclude_Matrix_Organizations(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Matrix_Organizations")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Matrix_Organizations")) : true);
        workerResponseGroupType.setExclude_Organization_Support_Role_Data(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Organization_Support_Role_Data")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Organization_Support_Role_Data")) : true);
        workerResponseGroupType.setExclude_Pay_Groups(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Pay_Groups")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Pay_Groups")) : true);
        workerResponseGroupType.setExclude_Region_Hierarchies(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Region_Hierarchies")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Region_Hierarchies")) : true);
        workerResponseGroupType.setExclude_Regions(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Regions")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Regions")) : true);
        workerResponseGroupType.setExclude_Teams(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Teams")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Teams")) : true);
        workerResponseGroupType.setInclude_Account_Provisioning(Util.isNotNullOrEmpty(responseGrp.get("Include_Account_Provisioning")) ? Boolean.parseBoolean(responseGrp.get("Include_Account_Provisioning")) : true);
        workerResponseGroupType.setInclude_Background_Check_Data(Util.isNotNullOrEmpty(responseGrp.get("Include_Background_Check_Data")) ? Boolean.parseBoolean(responseGrp.get("Include_Background_Check_Data")) : true);
        // Benefit enrollments default to not included, unlike most include flags that default to
        // true.
        workerResponseGroupType.setInclude_Benefit_Enrollments(Util.isNotNullOrEmpty(responseGrp.get("Include_Benefit_Enrollments")) ? Boolean.parseBoolean(responseGrp.get("Include_Benefit_Enrollments")) : false);
        workerResponseGroupType.setInclude_Career(Util.isNotNullOrEmpty(responseGrp.get("Include_Career")) ? Boolean.parseBoolean(responseGrp.get("Include_Career")) : true);
        workerResponseGroupType.setInclude_Compensation(Util.isNotNullOrEmpty(responseGrp.get("Include_Compensation")) ? Boolean.parseBoolean(responseGrp.get("Include_Compensation")) : true);
        workerResponseGroupType.setInclude_Development_Items(Util.isNotNullOrEmpty(responseGrp.get("Include_Development_Items")) ? Boolean.parseBoolean(responseGrp.get("Include_Development_Items")) : true);
        workerResponseGroupType.setInclude_Employee_Contract_Data(Util.isNotNullOrEmpty(responseGrp.get("Include_Employee_Contract_Data")) ? Boolean.parseBoolean(responseGrp.get("Include_Employee_Contract_Data")) : true);
        workerResponseGroupType.setInclude_Employee_Review(Util.isNotNullOrEmpty(responseGrp.get("Include_Employee_Review")) ? Boolean.parseBoolean(responseGrp.get("Include_Employee_Review")) : true);
        workerResponseGroupType.setInclude_Employment_Information(Util.isNotNullOrEmpty(responseGrp.get("Include_Employment_Information")) ? Boolean.parseBoolean(responseGrp.get("Include_Employment_Information")) : true);
        workerResponseGroupType.setInclude_Feedback_Received(Util.isNotNullOrEmpty(responseGrp.get("Include_Feedback_Received")) ? Boolean.parseBoolean(responseGrp.get("Include_Feedback_Received")) : true);
        workerResponseGroupType.setInclude_Goals(Util.isNotNullOrEmpty(responseGrp.get("Include_Goals")) ? Boolean.parseBoolean(responseGrp.get("Include_Goals")) : true);
        workerResponseGroupType.setInclude_Management_Chain_Data(Util.isNotNullOrEmpty(responseGrp.get("Include_Management_Chain_Data")) ? Boolean.parseBoolean(responseGrp.get("Include_Management_Chain_Data")) : true);
        workerResponseGroupType.setInclude_Organizations(Util.isNotNullOrEmpty(responseGrp.get("Include_Organizations")) ? Boolean.parseBoolean(responseGrp.get("Include_Organizations")) : true);
        workerResponseGroupType.setInclude_Personal_Information(Util.isNotNullOrEmpty(responseGrp.get("Include_Personal_Information")) ? Boolean.parseBoolean(responseGrp.get("Include_Personal_Information")) : true);
        workerResponseGroupType.setInclude_Qualifications(Util.isNotNullOrEmpty(responseGrp.get("Include_Qualifications")) ? Boolean.parseBoolean(responseGrp.get("Include_Qualifications")) : true);
        workerResponseGroupType.setInclude_Reference(Util.isNotNullOrEmpty(responseGrp.get("Include_Reference")) ? Boolean.parseBoolean(responseGrp.get("Include_Reference")) : true);
        workerResponseGroupType.setInclude_Related_Persons(Util.isNotNullOrEmpty(responseGrp.get("Include_Related_Persons")) ? Boolean.parseBoolean(responseGrp.get("Include_Related_Persons")) : true);
        workerResponseGroupType.setInclude_Roles(Util.isNotNullOrEmpty(responseGrp.get("Include_Roles")) ? Boolean.parseBoolean(responseGrp.get("Include_Roles")) : true);
        workerResponseGroupType.setExclude_Supervisory_Organizations(Util.isNotNullOrEmpty(responseGrp.get("Exclude_Supervisory_Organizations")) ? Boolean.parseBoolean(responseGrp.get("Exclude_Supervisory_Organizations")) : true);
        // Include_Benefit_Eligibility wins when set; otherwise excludeBenefitEligibility is
        // inverted, so excludeBenefitEligibility true gives false, and with neither set the flag
        // is true.
        workerResponseGroupType.setInclude_Benefit_Eligibility(Util.isNotNullOrEmpty(responseGrp.get("Include_Benefit_Eligibility")) ? Boolean.parseBoolean(responseGrp.get("Include_Benefit_Eligibility")) :
			(Util.isNotNullOrEmpty(responseGrp.get("excludeBenefitEligibility")) ? !Boolean.parseBoolean(responseGrp.get("excludeBenefitEligibility")) : true));

		// Request the worker photo (base64Binary data) only when both IMAGE and IMAGE_NAME are schema attributes.
		if (!Util.isEmpty(_attributes) && _attributes.contains("IMAGE")
				&& _attributes.contains("IMAGE_NAME")) {
			workerResponseGroupType.setInclude_Photo(true);
		} else {
			workerResponseGroupType.setInclude_Photo(false);
		}

        workerResponseGroupType.setInclude_Skills(Util.isNotNullOrEmpty(responseGrp.get("Include_Skills")) ? Boolean.parseBoolean(responseGrp.get("Include_Skills")) : true);
        workerResponseGroupType.setInclude_Succession_Profile(Util.isNotNullOrEmpty(responseGrp.get("Include_Succession_Profile")) ? Boolean.parseBoolean(responseGrp.get("Include_Succession_Profile")) : true);
        workerResponseGroupType.setInclude_Talent_Assessment(Util.isNotNullOrEmpty(responseGrp.get("Include_Talent_Assessment")) ? Boolean.parseBoolean(responseGrp.get("Include_Talent_Assessment")) : true);
        workerResponseGroupType.setInclude_User_Account(Util.isNotNullOrEmpty(responseGrp.get("Include_User_Account")) ? Boolean.parseBoolean(responseGrp.get("Include_User_Account")) : true);
        // Worker documents default to not included and are requested only when configured.
        workerResponseGroupType.setInclude_Worker_Documents(Util.isNotNullOrEmpty(responseGrp.get("Include_Worker_Documents")) ? Boolean.parseBoolean(responseGrp.get("Include_Worker_Documents")) : false);

        if(_log.isDebugEnabled()){
            _log.debug("Domain Filter parameter values after setting to request");
            _log.debug("Exclude_Contingent_Workers : "+workerRequestCriteria.getExclude_Contingent_Workers());
            _log.debug("Exclude_Employees : "+workerRequestCriteria.getExclude_Employees());
            _log.debug("Exclude_Companies : "+workerResponseGroupType.getExclude_Companies());
            _log.debug("Exclude_Company_Hierarchies : "+workerResponseGroupType.getExclude_Company_Hierarchies());
            _log.debug("Exclude_Cost_Center_Hierarchies : "+workerResponseGroupType.getExclude_Cost_Center_Hierarchies());
            _log.debug("Exclude_Cost_Centers : "+workerResponseGroupType.getExclude_Cost_Centers());
            _log.debug("Exclude_Custom_Organizations : "+workerResponseGroupType.getExclude_Custom_Organizations());
            _log.debug("Exclude_Location_Hierarchies : "+workerResponseGroupType.getExclude_Location_Hierarchies());
            _log.debug("Exclude_Matrix_Organizations : "+workerResponseGroupType.getExclude_Matrix_Organizations());
            _log.debug("Exclude_Organization_Support_Role_Data : "+workerResponseGroupType.getExclude_Organization_Support_Role_Data());
            _log.debug("Exclude_Pay_Groups : "+workerResponseGroupType.getExclude_Pay_Groups());
            _log.debug("Exclude_Region_Hierarchies : "+workerResponseGroupType.getExclude_Region_Hierarchies());
            _log.debug("Exclude_Regions : "+workerResponseGroupType.getExclude_Regions());
            _log.debug("Exclude_Teams : "+workerResponseGroupType.getExclude_Teams());
            _log.debug("Include_Account_Provisioning : "+workerResponseGroupType.getInclude_Account_Provisioning());
            _log.debug("Include_Background_Check_Data : "+workerResponseGroupType.getInclude_Background_Check_Data());
            _log.debug("Include_Benefit_Enrollments : "+workerResponseGroupType.getInclude_Benefit_Enrollments());
            _log.debug("Include_Career : "+workerResponseGroupType.getInclude_Career());
            _log.debug("Include_Compensation : "+workerResponseGroupType.getInclude_Compensation());
            _log.debug("Include_Development_Items : "+workerResponseGroupType.getInclude_Development_Items());
            _log.debug("Include_Employee_Contract_Data : "+workerResponseGroupType.getInclude_Employee_Contract_Data());
            _log.debug("Include_Employee_Review : "+workerResponseGroupType.getInclude_Employee_Review());
            _log.debug("Include_Employment_Information : "+workerResponseGroupType.getInclude_Employment_Information());
            _log.debug("Include_Feedback_Received : "+workerResponseGroupType.getInclude_Feedback_Received());
            _log.debug("Include_Goals : "+workerResponseGroupType.getInclude_Goals());
            _log.debug("Include_Management_Chain_Data : "+workerResponseGroupType.getInclude_Management_Chain_Data());
            _log.debug("Include_Organizations : "+workerResponseGroupType.getInclude_Organizations());
            _log.debug("Include_Personal_Information : "+workerResponseGroupType.getInclude_Personal_Information());
            _log.debug("Include_Qualifications : "+workerResponseGroupType.getInclude_Qualifications());
            _log.debug("Include_Reference : "+workerResponseGroupType.getInclude_Reference());
            _log.debug("Include_Related_Persons : "+workerResponseGroupType.getInclude_Related_Persons());
            _log.debug("Include_Roles : "+workerResponseGroupType.getInclude_Roles());
            _log.debug("Exclude_Supervisory_Organizations : "+workerResponseGroupType.getExclude_Supervisory_Organizations());
            _log.debug("Include_Benefit_Eligibility : "+workerResponseGroupType.getInclude_Benefit_Eligibility());
            _log.debug("Include_Photo : "+workerResponseGroupType.getInclude_Photo());
            _log.debug("Include_Skills : "+workerResponseGroupType.getInclude_Skills());
            _log.debug("Include_Succession_Profile : "+workerResponseGroupType.getInclude_Succession_Profile());
            _log.debug("Include_Talent_Assessment : "+workerResponseGroupType.getInclude_Talent_Assessment());
            _log.debug("Include_User_Account : "+workerResponseGroupType.getInclude_User_Account());
            _log.debug("Include_Worker_Documents : "+workerResponseGroupType.getInclude_Worker_Documents());
        }
    }




    private Worker_Request_CriteriaType getNonEffectiveDatedDelta(Date last_Aggregation_Date,
                                                                  final Worker_Request_CriteriaType workerRequestCriteria) {

        // Builds one transaction log criterion with two ranges. The updated range runs from the
        // exact last aggregation time to now; the effective range runs from the start of the last
        // aggregation day, moved back by pastEffectiveDateOffset days when set, to the end of
        // today. A last run on the 10th with an offset of 7 gives an effective start on the 3rd.
        Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
        Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
        Calendar updated_from = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
        Calendar updated_through = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);

        updated_from.setTime(last_Aggregation_Date);
        updated_through.setTime( WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone) );

        WorkdayTransactionLogCriteria transaction_log_criteria = new WorkdayTransactionLogCriteria();
        Date currentAggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through, WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone));

        last_Aggregation_Date = WorkDayCommonHelperUtility.getStartOfDay(effective_from, last_Aggregation_Date);

        if(Util.isNotNullOrEmpty(config.getString("pastEffectiveDateOffset"))){
            int past_offset = Util.atoi(config.getString("pastEffectiveDateOffset"));
            log.debug("Creating delta request using past effective offset : "+past_offset);
            effective_from.setTime(last_Aggregation_Date);
            effective_from.add(Calendar.DATE, -past_offset);
        }else{
            log.debug("Past Effective offset is not provided");
            effective_from.setTime(last_Aggregation_Date);
        }

        effective_through.setTime(currentAggregationDate);

        if(_log.isDebugEnabled()){
            _log.debug("Creating request for delta aggregation(Non Effective Dated Events) from " + effective_from.getTime() + " to " + effective_through.getTime());
            _log.debug("Event added in transaction log are : Hire Employee, Onboarding, Terminate Employee, Change Job, Contact Information Event, Change Personal Information");
        }
        Transaction_Log_CriteriaType localTransaction_Log_Criteria_Data =
                new Transaction_Log_CriteriaType();
        Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data =
                new Effective_And_Updated_DateTime_DataType();

        localTransaction_Date_Range_Data.setUpdated_From(updated_from);
        localTransaction_Date_Range_Data.setUpdated_Through(updated_through);
        localTransaction_Date_Range_Data.setEffective_From(effective_from);
        localTransaction_Date_Range_Data.setEffective_Through(effective_through);

        Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0 =
                new Transaction_Log_CriteriaTypeChoice_type0();
        // Future_Data_Business_Process, when configured, is handed to
        // WorkdayTransactionLogCriteria to build the transaction type references of this
        // criterion.
        List futureDataBusinessProcesses = (List) config.getAttribute("Future_Data_Business_Process");
        Transaction_Type_ReferencesType localTransaction_Type_References =
                transaction_log_criteria.getTransactionLogCriteria(futureDataBusinessProcesses);
        localTransaction_Log_CriteriaTypeChoice_type0.setTransaction_Type_References(localTransaction_Type_References);

        localTransaction_Log_Criteria_Data.setTransaction_Date_Range_Data(localTransaction_Date_Range_Data);
        localTransaction_Log_Criteria_Data.setTransaction_Log_CriteriaTypeChoice_type0(localTransaction_Log_CriteriaTypeChoice_type0);
        workerRequestCriteria.addTransaction_Log_Criteria_Data(localTransaction_Log_Criteria_Data);
        // Sets _getFutureDelta; createRequestForFutureWorker and
        // createRequestForFutureEffectiveAndUpdatedWorkers set it again before they build their
        // own windows.
        _getFutureDelta = true;
        return workerRequestCriteria;
    }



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
        Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
        Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
        // The range runs from the start of the last aggregation day to the end of today, both in
        // the server zone.
        Date current_aggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone));
        last_Aggregation_Date=WorkDayCommonHelperUtility.getStartOfDay(effective_from, last_Aggregation_Date);
        effective_from.setTime(last_Aggregation_Date);
        effective_through.setTime(current_aggregationDate);

        Calendar aggregationCalendar = WorkDayCommonHelperUtility.intializeTransactionDate(_serverTimeZone);
        Date lastAggregationDay = WorkDayCommonHelperUtility.getLastAggregationDate(config);

    	lastAggregationDay = WorkDayCommonHelperUtility.getStartOfDay(aggregationCalendar, lastAggregationDay);
   		Date currentDay = new Date();
    	currentDay = WorkDayCommonHelperUtility.getStartOfDay(aggregationCalendar,currentDay);
        WorkdayTransactionLogCriteria transaction_log_criteria=new WorkdayTransactionLogCriteria();
        
        log.debug("Last aggregation date : " + last_Aggregation_Date);
        log.debug("Current aggregation date : " + currentDay);
        
        // The criterion is built only when the last aggregation fell on an earlier day; a second
        // delta run on the same day sets _excludeEffectiveDatedDeltaRequest, which makes
        // getWorkers skip the call and stop the phase.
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
        // Only the effective range is set; unlike the non effective criterion there is no updated
        // range.
        localTransaction_Date_Range_Data.setEffective_From(effective_from);
        localTransaction_Date_Range_Data.setEffective_Through(effective_through);
        
        Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0=new Transaction_Log_CriteriaTypeChoice_type0();
        
        
        List futureDataBusinessProcesses = (List) config.getAttribute("Future_Data_Business_Process");
		Transaction_Type_ReferencesType localTransaction_Type_References=transaction_log_criteria.getTransactionLogCriteria(futureDataBusinessProcesses);
        
        localTransaction_Log_CriteriaTypeChoice_type0.setTransaction_Type_References(localTransaction_Type_References);
        
        localTransaction_Log_Criteria_Data.setTransaction_Date_Range_Data(localTransaction_Date_Range_Data);
        localTransaction_Log_Criteria_Data.setTransaction_Log_CriteriaTypeChoice_type0(localTransaction_Log_CriteriaTypeChoice_type0);
        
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

        // The effective range always ends offset days after the end of today, so offset 30 on the
        // 1st ends at the close of the 31st.
        Date current_aggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone));
        effective_through.setTime(current_aggregationDate);
        effective_through.add(Calendar.DATE, dateOffsetNumber);

        // The branch follows the _getFutureDelta field; both callers pass that same field as
        // isFutureDelta.
        if (_getFutureDelta && lastDateOfAggregation != null)
        {
            // Delta case: updated range from the last aggregation to now, effective range from the
            // start of tomorrow.
            updated_from.setTime(lastDateOfAggregation);
            updated_through.setTime(WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone));
			current_aggregationDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone));
			effective_from.setTime(current_aggregationDate);
            effective_from.add(Calendar.DATE, 1);
        }
        else
        {
            _getFutureDelta = false;
			// Without the updated range the start is the day after the last aggregation day, or
			// the day after today when there is no last date, as in a full read.
			if (lastDateOfAggregation != null) {
				lastDateOfAggregation = WorkDayCommonHelperUtility.getStartOfDay(effective_from, lastDateOfAggregation);
				effective_from.setTime(lastDateOfAggregation);
				effective_from.add(Calendar.DATE, 1);
			} else {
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
        // Transaction log data is requested so the FUTURE_ACTION and FUTURE_DATE XPaths, which
        // read Transaction_Log_Entry_Data, find values in the reply.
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

		// Both ends are moved forward by the offset: from the start of the last aggregation day
		// plus offset to the end of today plus offset. With a last run on the 9th, today the 10th
		// and offset 5, the range is the 14th to the end of the 15th.
		Date lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
		Date EOD_current_aggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,	WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone));
		Date SOD_last_aggregationDifference = WorkDayCommonHelperUtility.getStartOfDay(effective_from, lastAggregationDate);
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

		// Built when the last run was on an earlier day or for a read; otherwise the request is
		// marked skipped, as in getEffectiveDatedDelta.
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
        localType.setTransaction_Log_TypeReferenceEnumeration("Business_Process_Type");
        Transaction_Log_TypeObjectType localTransaction_Type_Reference_Onboard=transaction_Log_criteria.getTransactionLogTypeObjectType("Onboarding",localType);
        Transaction_Log_TypeObjectType localTransaction_Type_Reference_Terminate=transaction_Log_criteria.getTransactionLogTypeObjectType("Terminate Employee",localType);
        Transaction_Log_TypeObjectType localTransaction_Type_Reference_HireEmployee=transaction_Log_criteria.getTransactionLogTypeObjectType("Hire Employee",localType);
        Transaction_Log_TypeObjectType localTransaction_Type_Reference_End_Contingent_Worker_Contract=transaction_Log_criteria.getTransactionLogTypeObjectType(
				"End Contingent Worker Contract", localType);
        // Configured extra business processes are added first, followed by the four fixed ones:
        // Hire Employee, Onboarding, Terminate Employee and End Contingent Worker Contract, all
        // typed as Business_Process_Type.
        List futureDataBusinessProcesses = (List) config.getAttribute("Future_Data_Business_Process");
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

        // Attaches the shared request type built by the caller; callers that did not attach it
        // themselves rely on this line.
        workerRequest.setGet_Workers_Request(_workerRequestType);

        if(_bLogEnabled){
            _log.debug("Get Worker Request : "+workerRequest.getOMElement(Get_Workers_Request.MY_QNAME, OMAbstractFactory.getOMFactory()));
        }

        // A skipped request sends nothing, stops the phase and returns an empty map, which lets
        // performDeltaAggregation move on to the next phase.
        if(!_excludeEffectiveDatedDeltaRequest){
        _log.info("Fetching workers for page : "+_pagecount +"start time : "+ new Date());

        /* ----------------------------------------------------------------
         * Invokes the Get_Workers webservice operation with the
         * Get_Workers_Request, the operation namespace and the SOAP action
         * -------------------------------------------------------------- */
            
        _workerTypeID = workerType;
        		// The call goes through SoapServiceInvokeUtility with the get_Workers operation,
        		// namespace and SOAP action, and convertResponseFormat turns the reply into the
        		// string parsed below; the worker type was stored in _workerTypeID just before.
        		workerRespone = WorkDayCommonHelperUtility.convertResponseFormat(SoapServiceInvokeUtility.invokeSoapOperation(workerRequest, null,_workDayHumanResourceStub._getServiceClient(), "get_Workers","urn:com.workday/bsvc/Human_Resources", "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_WorkersInput"));

        }
        else{
            _stopIteration = true;
        }
        // An empty reply leaves the map empty and does not advance the page counter.
        if(Util.isNotNullOrEmpty(workerRespone)){
        _log.info("Received response from Workday for page "+_pagecount+" End Time : "+new Date());
        workerRoMap = processWorkdayResponse(workerRespone, operation);
        }
        }
        catch(Exception e){
            // Every failure, including parse errors, is converted by
            // WorkDayExceptionHandler.exceptionBucketing.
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
        // The prefix is bound to the Workday namespace for the XPath lookups below.
        namespaceMappings.put(_responsePrefix, "urn:com.workday/bsvc");
        // Total_Pages is read once per phase or organization, on page 1; Integer.parseInt throws
        // when that text is empty.
        if(_pagecount==1){
			String totalpage = (String) XmlUtil.getXpathExpression("/ns1:Get_Workers_Response/ns1:Response_Results/ns1:Total_Pages/text()",namespaceMappings).evaluate(xmlRespDoc, XPathConstants.STRING);
            _totalPages = Integer.parseInt(totalpage);
        }

        // Stops on the last page: with 3 pages, pages 1 and 2 continue, page 3 sets _stopIteration
        // and the counter moves on to 4. A Total_Pages of 0 stops at page 1.
        if(_pagecount>=_totalPages)
        {
            _stopIteration=true;
        }
        _pagecount++;
		// The node list only counts workers for the running total; the attribute values themselves
		// come from the XSLT result.
		responseData = (NodeList) XmlUtil.getXpathExpression("/ns1:Get_Workers_Response/ns1:Response_Data", namespaceMappings).evaluate(xmlRespDoc, XPathConstants.NODESET);
        if(responseData !=null)
        {
            _log.debug("Workers received : "+ responseData.getLength());

            workersFetched+=responseData.getLength();
            StringBuilder workersXmlResponse=new StringBuilder(workerRespone);
            // Applies the schema stylesheet to the whole reply, giving results, object and
            // attribute elements that getObjectFromXMLResponse parses.
            String formatedresult = WorkDayCommonHelperUtility.createResultXML(workersXmlResponse, xsltRequest);
            if (_log.isTraceEnabled()){
              _log.trace("XML Result after XSLT applied on XML response :"+formatedresult);
            }
            workerRoMap=getObjectFromXMLResponse(formatedresult);
            // Only for the read operation is the WORKER_WID from Request_References added to the
            // worker map.
            if(WorkDayConstants.READ_OPERATION.equals(operation)){
            	addWorkerWid(workersXmlResponse,workerRoMap);
            }
        }
        if(_bLogEnabled){
        _log.debug("Workers Fetched till now : "+workersFetched);
        }
        return workerRoMap;
    }





	/**
	 * This method is responsible for creating the <code> _attributes </code> 
	 * from the schema attributes along with the extra attributes
	 * (custom attribute __c and other calculated attributes)
	 *
	 * <p>
	 * The method also will be streamlining the <code> _attributesMap </code>
	 * with key/value with schema attribute and its equivalent -  default-static map and 
	 * xpath 
	 * </p>
	 * @throws ConnectorException 
	 *
	 */
    	@SuppressWarnings("unchecked")
		private void setSchemaConfiguration() throws ConnectorException {
		// Starts from the schema attribute names; calculated names are appended so the stylesheet
		// extracts them, then removed again at the end.
		_attributes=new ArrayList<String>();
		for(int i=0;i<schema.getAttributes().size();i++) {
			_attributes.add((schema.getAttributes().get(i)).getName());
                }

		/*
		 * IS_ACTIVE is to check the Worker status/work status
		 * Active/Inactive.
		 */
		_attributes.add("IS_ACTIVE");

		// Retired and terminated flags are extracted only when WORKER_STATUS is in the schema.
		if (_attributes.contains("WORKER_STATUS")) {
			_attributes.add("IS_RETIRED");
			_attributes.add("IS_TERMINATED");

		}

		_attributes.add("PHONE_HOME_DESCRIPTOR");
		_attributes.add("PHONE_WORK_DESCRIPTOR");

		if (_attributes.contains("ADDITIONAL_PHONE_HOME"))
			_attributes.add("ADDITIONAL_PHONE_HOME_DESCRIPTOR");

		if (_attributes.contains("ADDITIONAL_PHONE_WORK"))
			_attributes.add("ADDITIONAL_PHONE_WORK_DESCRIPTOR");

		// CHECK_LATEST_WORKER_RECORD, IS_RESCIND and IS_CORRECTED feed the latest-record and
		// rescind handling; HOME_COUNTRY is read by getCountryCodeReference for home phones on
		// update.
		_attributes.add("CHECK_LATEST_WORKER_RECORD");
		_attributes.add("IS_RESCIND");
		_attributes.add("IS_CORRECTED");
		_attributes.add("HOME_COUNTRY");
		_attributesMap = new HashMap<String, String>();
		Map<String, String> attributesMapWithXpath = (Map<String, String>) config.getAttribute("XpathAttributesMap");
		// With a configured XpathAttributesMap, missing dynamic phone XPaths are generated and
		// persisted first; that map is merged last, so its entries override default, custom and
		// rescind XPaths with the same name.
		if (!Util.isEmpty(attributesMapWithXpath)) {
			for (String currentAttribute : WorkDayConstants.dynamicXpathAttributes) {
				if (_attributes.contains(currentAttribute)) {
					if (Util.isNullOrEmpty(attributesMapWithXpath.get(currentAttribute))) {
						createXpathForMobileAndTelephone(attributesMapWithXpath, currentAttribute);
					}
				}
			}
			
			if (log.isDebugEnabled()) log.debug("Attributes Map with Xpath "+attributesMapWithXpath);
			_attributesMap.putAll(getSchemaAttributeMap());
			_attributesMap.putAll(getCustomAttributeXpathMap(_attributes));
			_attributesMap.putAll(WorkDayCommonHelperUtility.getRescindOrCorrectedXpath(_responsePrefix));
			_attributesMap.putAll(attributesMapWithXpath);
		}
		else {
			// Without a configured map only default and custom attribute XPaths are used, so no
			// rescind or corrected XPaths are added.
			_attributesMap.putAll(getSchemaAttributeMap());
			_attributesMap.putAll(getCustomAttributeXpathMap(_attributes));
		}
		
		// A specific organization filter adds Organization_Reference_ID with an XPath built from
		// the configured ids; this attribute is not removed afterwards and stays in _attributes.
		if(WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
			_attributes.add("Organization_Reference_ID");
			log.debug("Found specific org reference ID is provided ");
			_attributesMap.put("Organization_Reference_ID", 
					WorkDayCommonHelperUtility.getSpecificOrganizationReferenceIDXpath(Util.csvToList(config.getString("Organization_Reference_ID")),_responsePrefix));
		}

		// The stylesheet includes only map entries whose names are in _attributes, which is why
		// the calculated names are still present at this point.
		xsltRequest = createXSLTXmlFromMap(_attributesMap);
		if (_log.isDebugEnabled())
			_log.debug("XSLT File :" + xsltRequest);
			
		//	Removing calculated attributes from _attributes after creating xslt
		_attributes.remove("IS_ACTIVE");

		// List.remove drops only the first match, so a schema attribute that shares a calculated
		// name stays in the list.
		if (_attributes.contains("WORKER_STATUS")) {
			_attributes.remove("IS_RETIRED");
			_attributes.remove("IS_TERMINATED");

		}

		_attributes.remove("PHONE_HOME_DESCRIPTOR");
		_attributes.remove("PHONE_WORK_DESCRIPTOR");

		if (_attributes.contains("ADDITIONAL_PHONE_HOME_DESCRIPTOR"))
			_attributes.remove("ADDITIONAL_PHONE_HOME_DESCRIPTOR");

		if (_attributes.contains("ADDITIONAL_PHONE_WORK_DESCRIPTOR"))
			_attributes.remove("ADDITIONAL_PHONE_WORK_DESCRIPTOR");

		_attributes.remove("CHECK_LATEST_WORKER_RECORD");
		_attributes.remove("IS_RESCIND");
		_attributes.remove("IS_CORRECTED");
		_attributes.remove("HOME_COUNTRY");


	}



    @SuppressWarnings("unchecked")
	private void createXpathForMobileAndTelephone(Map<String, String> attributesMapWithXpath, String xpathAttribute)
    {
    	// Builds an XPath for WORK or HOME public phones of one device type id, reading the
    	// formatted phone attribute; for WORK_MOBILE the device id comes from createCenterXpath
    	// with Mobile.
    	String startXpathForWork = "ns1:Worker_Data/ns1:Personal_Data/ns1:Contact_Data/ns1:Phone_Data[(ns1:Usage_Data[@ns1:Public='true']/ns1:Type_Data/ns1:Type_Reference/ns1:ID[@ns1:type='Communication_Usage_Type_ID'] ='WORK') and (ns1:Phone_Device_Type_Reference/ns1:ID[@ns1:type='Phone_Device_Type_ID']='";
    	String startXpathForHome = "ns1:Worker_Data/ns1:Personal_Data/ns1:Contact_Data/ns1:Phone_Data[(ns1:Usage_Data[@ns1:Public='true']/ns1:Type_Data/ns1:Type_Reference/ns1:ID[@ns1:type='Communication_Usage_Type_ID'] ='HOME') and (ns1:Phone_Device_Type_Reference/ns1:ID[@ns1:type='Phone_Device_Type_ID']='";

    	String endXpath = null;
    	// Version 32.1 reads Workday_Traditional_Formatted_Phone; every other version reads
    	// Formatted_Phone.
    	if(config.getString("version").equalsIgnoreCase("32.1"))
    	{
    		endXpath = "')]/@ns1:Workday_Traditional_Formatted_Phone";
    	}
    	else
    	{
    		endXpath = "')]/@ns1:Formatted_Phone";
    	}
    	
    	
    	String centerXpath=null;
    	switch (xpathAttribute) {
		case "WORK_TELEPHONE":
		case "HOME_TELEPHONE":
			centerXpath=createCenterXpath(xpathAttribute,"Telephone");
			break;
		case "WORK_MOBILE":
		case "HOME_MOBILE":
			centerXpath=createCenterXpath(xpathAttribute,"Mobile");
			break;

		default:
			break;
		}
    	
    	String xpathForMobileOrTelephone;
    	// WORK attributes use the WORK usage prefix; all others, including the home ones, use
    	// HOME.
    	if(xpathAttribute.equalsIgnoreCase("WORK_TELEPHONE") || xpathAttribute.equalsIgnoreCase("WORK_MOBILE"))
    		xpathForMobileOrTelephone = startXpathForWork+centerXpath+endXpath;
    	else
    		xpathForMobileOrTelephone = startXpathForHome+centerXpath+endXpath;
    	
    	
    	_log.debug("Xpath for "+ xpathAttribute +" is: " + xpathForMobileOrTelephone);
    	// The generated XPath is put into the configured map itself and persisted to connector
    	// state, so later runs find it and skip generation.
    	attributesMapWithXpath.put(xpathAttribute, xpathForMobileOrTelephone);
    	//Adding Attribute and Xpath map in application
    	
    	setConnectorState("XpathAttributesMap", attributesMapWithXpath);
    	saveConnectorState();
    	_log.debug("AttributesMapWithXpath is being persisted in application: "+attributesMapWithXpath);
    }


    
    @SuppressWarnings("unchecked")
	private String createCenterXpath(String xpathAttribute,String phoneDeviceType)
    {
    	// Returns the Phone_Device_Type_ID mapped from a descriptor such as Mobile, loading that
    	// mapping through Get_References when ReferenceIDMap exists without it. The fetch writes
    	// into the same map object held by config, so the lookup below sees the new entry; when
    	// ReferenceIDMap is absent nothing is fetched and null is returned.
    	Map<String,Map<String, String>> referenceIdMap= (Map<String,Map<String, String>>) config.getAttribute("ReferenceIDMap");
    	if (!Util.isEmpty(referenceIdMap) && Util.isEmpty(referenceIdMap.get("Phone_Device_Type_ID"))) {
    		List<String> refIDList = new ArrayList<String>();
    		refIDList.add("Phone_Device_Type_ID");
    		fetchReferenceIDsFromMS(refIDList);
		}
    	
		String centerXpath=null;
		if(null!=referenceIdMap && null!=referenceIdMap.get("Phone_Device_Type_ID"))
		{
			Map<String, String> phoneDeviceTypeID=(HashMap<String, String>)referenceIdMap.get("Phone_Device_Type_ID");
			centerXpath = phoneDeviceTypeID.get(phoneDeviceType);
			
		}
		return centerXpath;
	
    }



	/**
	 * Decides whether a full aggregation reads organization by organization:
	 * isInactiveWorkersAllowed and FetchWorkersByOrganization must both be true, and the run must
	 * be full or a delta without a last date. As a side effect it stores the raw
	 * FetchWorkersByOrganization value, which the caller then overwrites with the result.
	 */
	private boolean checkFetchOrganizationFlag() {
		boolean fetchFlag = false;
		boolean fetchDelta=config.getBoolean("deltaAggregation");
		boolean isInactiveWokers=config.getBoolean("isInactiveWorkersAllowed");
		_isfetchWokersByOrganization = config.getBoolean("FetchWorkersByOrganization");
		if(isInactiveWokers && _isfetchWokersByOrganization) {
			Date last_Aggregation_Date = WorkDayCommonHelperUtility.getLastAggregationDate(config);
			/*
			 * Fetch by organization on full aggregation or on a delta
			 * aggregation without a last aggregation date
			 */
			if ((last_Aggregation_Date == null && fetchDelta) || !fetchDelta) {
				fetchFlag = true;
			}
		}
		return fetchFlag;
		
	}


    	@SuppressWarnings("unchecked")
	private void fetchOrganizationList()
	{

		// Queries Get_Organizations page by page only on the first call; later calls just keep
		// isOrgFetched false and leave the list as it is.
		if(isOrgFetched)
		{
			
			try {
				isOrgFetched = false;
				// Organization_Page_Size overrides the page size of 100; the organization type
				// below defaults to COST_CENTER unless Organization_Type_ID is configured.
				int totalOrgPage = 0, orgPageSize = 100, currentPage = 1;
				boolean continueFetchOrganization = true;
				currentOrganizationIndex = 0;
				if (config.getString("Organization_Page_Size") != null)
					orgPageSize = Util.atoi(config.getString("Organization_Page_Size"));
				
				while (continueFetchOrganization) {
					Get_Organizations_Request get_Organizations_Request = new Get_Organizations_Request();

					Response_FilterType response_FilterType = new Response_FilterType();
					Organization_Request_CriteriaType organization_Request_CriteriaType = new Organization_Request_CriteriaType();
					Organization_Response_GroupType organization_Response_GroupType = new Organization_Response_GroupType();
					Get_Organizations_RequestType get_Organizations_RequestType = new Get_Organizations_RequestType();

					Organization_TypeObjectType[] organization_TypeObjectTypeArr=new Organization_TypeObjectType[1];
					Organization_TypeObjectType organization_TypeObjectType = new Organization_TypeObjectType();

					Organization_TypeObjectIDType[] Organization_TypeObjectIDTypeArr= new Organization_TypeObjectIDType[1];
					Organization_TypeObjectIDType organization_TypeObjectIDType = new Organization_TypeObjectIDType();
					Organization_TypeReferenceEnumeration organization_TypeReferenceEnumeration = new Organization_TypeReferenceEnumeration();
					organization_TypeReferenceEnumeration.setOrganization_TypeReferenceEnumeration("Organization_Type_ID");
					organization_TypeObjectIDType.setType(organization_TypeReferenceEnumeration);
					
					String organizationTypeId = config.getString("Organization_Type_ID");
					if (Util.isNullOrEmpty(organizationTypeId))
						organizationTypeId = "COST_CENTER";
					organization_TypeObjectIDType.setString(organizationTypeId);
					
					Organization_TypeObjectIDTypeArr[0]=organization_TypeObjectIDType;
					organization_TypeObjectType.setID(Organization_TypeObjectIDTypeArr);
					organization_TypeObjectTypeArr[0] = organization_TypeObjectType;
					organization_Request_CriteriaType.setOrganization_Type_Reference(organization_TypeObjectTypeArr);
					
					
					Count_type1 Count_type11 = new Count_type1();
					BigDecimal count_per_page=new BigDecimal(orgPageSize);
					count_per_page=count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
					Count_type11.setCount_type0(count_per_page);
					response_FilterType.setCount(Count_type11);
					
					Page_type1 page_type1 = new Page_type1();
					BigDecimal bigDecimalPageNumber=new BigDecimal(currentPage);
					bigDecimalPageNumber=bigDecimalPageNumber.setScale(0, BigDecimal.ROUND_HALF_EVEN);
					page_type1.setPage_type0(bigDecimalPageNumber);
					response_FilterType.setPage(page_type1);
					
					organization_Response_GroupType.setInclude_Hierarchy_Data(false);
					organization_Response_GroupType.setInclude_Roles_Data(false);
					organization_Response_GroupType.setInclude_Staffing_Restrictions_Data(false);
					organization_Response_GroupType.setInclude_Supervisory_Data(false);
					get_Organizations_RequestType.setResponse_Filter(response_FilterType);
					get_Organizations_RequestType.setResponse_Group(organization_Response_GroupType);
					get_Organizations_RequestType.setRequest_Criteria(organization_Request_CriteriaType);
					get_Organizations_Request.setGet_Organizations_Request(get_Organizations_RequestType);
					
					if(log.isDebugEnabled()) log.debug("fetchOrganization page number :"+currentPage+" organizationTypeId : "+organizationTypeId);
					// Called through the stub method with the version-specific common header,
					// unlike Get_Workers.
					Get_Organizations_Response  get_Organizations_Response = _workDayHumanResourceStub
							.get_Organizations(get_Organizations_Request, (Workday_Common_Header) SoapServiceInvokeUtility.getWorkdayCommonHeaderAsPerVersion(config));

					
					Get_Organizations_ResponseType get_Organizations_ResponseType = null;
					Organization_Response_DataType organization_Response_DataType = null;
					if (get_Organizations_Response != null) {
						get_Organizations_ResponseType = get_Organizations_Response.getGet_Organizations_Response();
					}

					if (get_Organizations_ResponseType != null) {
						organization_Response_DataType=get_Organizations_ResponseType.getResponse_Data();
					}
					
					// Total pages come from page 1: 250 organizations with page size 100 give 3
					// pages and 3 calls; a total of zero or one ends after the first call.
					if (get_Organizations_ResponseType != null && currentPage == 1) {
						Response_ResultsType response_ResultsType = get_Organizations_ResponseType.getResponse_Results(); 
						if(response_ResultsType != null) {
							Total_Pages_type1 total_Pages_type1 = response_ResultsType.getTotal_Pages();
							BigDecimal b = total_Pages_type1.getTotal_Pages_type0();
							totalOrgPage = b.intValue();
						}
						if (log.isDebugEnabled())	log.debug("fetchOrganization will make "+totalOrgPage+" calls to fetch organization using "+orgPageSize+" page size");
					}
					
					if (totalOrgPage > 0 && currentPage < totalOrgPage) {
						currentPage++;
					} else {
						continueFetchOrganization = false;
					}
					
					Organization_WWSType[] organization_WWSTypeArr = null;
					if (organization_Response_DataType != null) {
						organization_WWSTypeArr=organization_Response_DataType.getOrganization();
					}
					
					if (organization_WWSTypeArr != null) {
						// Only organizations with a Reference_ID are kept.
						for (Organization_WWSType organization_WWSType : organization_WWSTypeArr) {
							Organization_WWS_DataType organization_WWS_DataType = organization_WWSType.getOrganization_Data();
							if (organization_WWS_DataType != null) {
								if (organization_WWS_DataType.getReference_ID() != null) {
									organizationlist.add(organization_WWS_DataType.getReference_ID());
								}
							}
						}
					}
				}

				if (!organizationlist.isEmpty()) {
					// Adds size minus one, turning the count into the last index used by the
					// paging checks; the first organization becomes current.
					totalOrganization=totalOrganization+organizationlist.size()-1;
					_getWorkerByOrganization=true;
					currentOrganizationRefId = organizationlist.get(currentOrganizationIndex);
					if(log.isDebugEnabled()) log.debug("Total Organization : "+totalOrganization+" Organizationlist : "+organizationlist);
				}else {
					_getWorkerByOrganization=false;
				}
			} catch (Exception e) {
				log.error("Exception in fetch organization ");
				// Rethrown as ConnectorException, which is unchecked since this method declares
				// nothing.
				throw WorkDayExceptionHandler.exceptionBucketing(e);
			}
		}else {
			isOrgFetched = false;
		}
	}



	/**
	 * This method is responsible for generating the xpath for the custom (__c) attributes
	 * in the list of attributes passed.
	 *
	 * @param _attributes list which represents the schema attribute.
	 * @return generated xpath for custom schema attributes
	 */
	private Map<String, String> getCustomAttributeXpathMap(ArrayList<String> _attributes) {
		Map<String,String> CustomAttributeXpathMap=new HashMap<String, String>();

		String custXpath = null;
		String preXpath = _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Integration_Field_Override_Data[" + _responsePrefix
				+ ":Field_Reference[" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Integration_Document_Field_Name']='";
		String postXpath = "']]/" + _responsePrefix + ":Value";

		 for (String schemaAttribute : _attributes) {
		        // Names ending in __c, in any case, map to the Integration_Field_Override_Data
		        // value whose field name is the name without the suffix; COST_CODE__c reads field
		        // COST_CODE.
		        if (!schemaAttribute.isEmpty() && schemaAttribute.toLowerCase().endsWith("__c")) {
		        	String xpath=schemaAttribute.substring(0, schemaAttribute.length() - 3);
		        	// Adopts the schema spelling of the latest-record attribute, such as
		        	// latest_worker_record__c, so checkLatestWorker looks it up under that exact
		        	// key.
		        	if (schemaAttribute.equalsIgnoreCase(ATTR_LATEST_WORKER_RECORD)) {
		        		ATTR_LATEST_WORKER_RECORD = schemaAttribute;
		        	}
		        	custXpath = preXpath + xpath + postXpath;
		        	CustomAttributeXpathMap.put(schemaAttribute,custXpath);
		        }
		 }
		 return CustomAttributeXpathMap;
	}



	/**
	 * Builds the map from schema attribute names to the XPath expressions that read them
	 * from the worker data of the response.
	 */
	private Map<String, String> getSchemaAttributeMap() {

		// version is parsed as a float, such as 32.1, and 25 or higher selects paths under
		// Worker_Job_Data; no version selects the older paths. A value that is not a number, such
		// as one starting with v, makes Float.parseFloat throw.
		String _stubVersion = config.getString("version");
		Float version = null;
		Map<String, String> defaultSchemaAttributeMap = new HashMap<String, String>();
		if(Util.isNotNullOrEmpty(_stubVersion)){
			version = Float.parseFloat(_stubVersion);
		}
		if (version != null) {
			if (version >= 25) {
				getModifiedSchemaAttributesMap(defaultSchemaAttributeMap);
			} else {
				getDefaultSchemaAttributesMap(defaultSchemaAttributeMap);
			}
		} else {
			getDefaultSchemaAttributesMap(defaultSchemaAttributeMap);
		}

		// The entries below apply to every version; each XPath is relative to one Worker element
		// selected by the stylesheet.
		defaultSchemaAttributeMap.put("FILENUMBER", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Worker_ID");
		defaultSchemaAttributeMap.put("WORKER_DESCRIPTOR", _responsePrefix + ":Worker_Reference/@" + _responsePrefix + ":Descriptor");
		defaultSchemaAttributeMap.put("USERID", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":User_ID");
		// EMAIL_ADDRESS and EMAIL_ADDRESS_WORK use the same XPath: the primary public WORK email.
		defaultSchemaAttributeMap.put("EMAIL_ADDRESS_WORK", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Email_Address_Data" + "["
				+ _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix
				+ ":Type_Data[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/"
						+ _responsePrefix + ":Email_Address");
		defaultSchemaAttributeMap.put("EMAIL_ADDRESS", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Email_Address_Data" + "["
				+ _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix
				+ ":Type_Data[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']"
				+ " ='WORK']/" + _responsePrefix + ":Email_Address");
		defaultSchemaAttributeMap.put("EMAIL_ADDRESS_HOME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
				+ ":Email_Address_Data" + "[" + _responsePrefix + ":Usage_Data[@" + _responsePrefix
				+ ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='true']/"
				+ _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				+ ":type='Communication_Usage_Type_ID']" + " ='HOME']/" + _responsePrefix + ":Email_Address");
		// Address XPaths select the Formatted_Address attribute of the primary address by usage;
		// ADDRESS and ADDRESS_WORK share the WORK variant.
		defaultSchemaAttributeMap.put("ADDRESS_HOME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Address_Data[" + _responsePrefix + ":Usage_Data/" + _responsePrefix + ":Type_Data" + "[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']/" + "@" + _responsePrefix + ":Formatted_Address");
		defaultSchemaAttributeMap.put("ADDRESS_WORK", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Address_Data[" + _responsePrefix + ":Usage_Data/" + _responsePrefix + ":Type_Data" + "[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/" + "@" + _responsePrefix + ":Formatted_Address");
		defaultSchemaAttributeMap.put("ADDRESS", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Address_Data[" + _responsePrefix + ":Usage_Data/" + _responsePrefix + ":Type_Data" + "[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/" + "@" + _responsePrefix + ":Formatted_Address");
		defaultSchemaAttributeMap.put("CITY", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/"
				+ _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Address_Data" + "[" + _responsePrefix
				+ ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data" + "["
				+ "@" + _responsePrefix + ":Primary='true']/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']"
				+ " ='WORK']/" + _responsePrefix + ":Municipality");
		// Organization XPaths match on the Organization_Type_ID of each organization the worker
		// belongs to.
		defaultSchemaAttributeMap.put("COST_CENTER_HIERARCHY", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix
				+ ":ID" + "[@" + _responsePrefix + ":type='Organization_Type_ID']" + "='COST_CENTER_HIERARCHY']"
				+ "]/" + _responsePrefix + ":Organization_Name");
		// The union with a bar matches both COST_CENTER and Cost_Center ids, so either spelling
		// fills the attribute.
		defaultSchemaAttributeMap.put("Cost Center", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix
				+ ":ID" + "[@" + _responsePrefix + ":type='Organization_Type_ID']" + "='COST_CENTER']" + "]/"
				+ _responsePrefix + ":Organization_Name" + " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "[" + _responsePrefix
				+ ":Organization_Type_Reference[" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Organization_Type_ID']" + "='Cost_Center']" + "]/" + _responsePrefix + ":Organization_Name");
		defaultSchemaAttributeMap.put("COST_CENTER", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix
				+ ":ID" + "[@" + _responsePrefix + ":type='Organization_Type_ID']" + "='COST_CENTER']" + "]/"
				+ _responsePrefix + ":Organization_Name" + " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "[" + _responsePrefix
				+ ":Organization_Type_Reference[" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Organization_Type_ID']" + "='Cost_Center']" + "]/" + _responsePrefix + ":Organization_Name");

		// Country of the WORK address as its ISO alpha-3 id, with no primary or public filter.
		defaultSchemaAttributeMap.put("COUNTRY", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/"
				+ _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Address_Data" + "[" + _responsePrefix
				+ ":Usage_Data/" + _responsePrefix + ":Type_Data/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']"
				+ " ='WORK']/" + _responsePrefix + ":Country_Reference/" + _responsePrefix + ":ID" + "[@"
				+ _responsePrefix + ":type='ISO_3166-1_Alpha-3_Code']");
		defaultSchemaAttributeMap.put("HOME_COUNTRY",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Address_Data" + "[" + _responsePrefix
				+ ":Usage_Data/" + _responsePrefix + ":Type_Data/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']"
				+ " ='HOME']/" + _responsePrefix + ":Country_Reference/" + _responsePrefix + ":ID" + "[@"
				+ _responsePrefix + ":type='ISO_3166-1_Alpha-3_Code']");
		// DEPARTMENT concatenates the cost center code, two spaces and its name, each taken from
		// either id spelling.
		defaultSchemaAttributeMap.put("DEPARTMENT", "concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference"
				+ "/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Organization_Type_ID']" + " ='COST_CENTER']/" + _responsePrefix + ":Organization_Code"
				+ " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference"
				+ "/" + _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Organization_Type_ID']"
				+ " ='Cost_Center']/" + _responsePrefix + ":Organization_Code" + ",'  ',"
				+ _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference"
				+ "/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Organization_Type_ID']" + " ='COST_CENTER']/" + _responsePrefix + ":Organization_Name"
				+ " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Organization_Data/" + _responsePrefix + ":Worker_Organization_Data/" + _responsePrefix
				+ ":Organization_Data" + "[" + _responsePrefix + ":Organization_Type_Reference"
				+ "/" + _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Organization_Type_ID']"
				+ " ='Cost_Center']/" + _responsePrefix + ":Organization_Name" + ")");
		defaultSchemaAttributeMap.put("EMPLOYEE_TYPE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
				+ ":Position_Data/" + _responsePrefix + ":Worker_Type_Reference/@" + _responsePrefix
				+ ":Descriptor");
		defaultSchemaAttributeMap.put("FIRST_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Name_Data/" + _responsePrefix
				+ ":Legal_Name_Data/" + _responsePrefix + ":Name_Detail_Data/" + _responsePrefix + ":First_Name");
		defaultSchemaAttributeMap.put("HIREDATE", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/" + _responsePrefix
				+ ":Hire_Date");
		defaultSchemaAttributeMap.put("IMAGE", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Photo_Data/"
				+ _responsePrefix + ":Image");
		defaultSchemaAttributeMap.put("IMAGE_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Photo_Data/"
				+ _responsePrefix + ":Filename");
		defaultSchemaAttributeMap.put("IS_EMPLOYEE_TERMINATED",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
				+ ":Worker_Status_Data/" + _responsePrefix + ":Terminated");
		defaultSchemaAttributeMap.put("LAST_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Name_Data/" + _responsePrefix
				+ ":Legal_Name_Data/" + _responsePrefix + ":Name_Detail_Data/" + _responsePrefix + ":Last_Name");
		defaultSchemaAttributeMap.put("LEGAL_MIDDLE_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Name_Data/" + _responsePrefix
				+ ":Legal_Name_Data/" + _responsePrefix + ":Name_Detail_Data/" + _responsePrefix + ":Middle_Name");
		// last() picks the final entry of the supervisory management chain.
		defaultSchemaAttributeMap.put("MANAGER", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Management_Chain_Data/" + _responsePrefix + ":Worker_Supervisory_Management_Chain_Data/"
				+ _responsePrefix + ":Management_Chain_Data[last()]/" + _responsePrefix
				+ ":Manager_Reference/@" + _responsePrefix + ":Descriptor");
		defaultSchemaAttributeMap.put("MANAGER_ID", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Management_Chain_Data/" + _responsePrefix + ":Worker_Supervisory_Management_Chain_Data/"
				+ _responsePrefix + ":Management_Chain_Data[last()]/" + _responsePrefix
				+ ":Manager_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix + ":type='Employee_ID']"
				+ " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Management_Chain_Data/" + _responsePrefix
				+ ":Worker_Supervisory_Management_Chain_Data/" + _responsePrefix
				+ ":Management_Chain_Data[last()]/" + _responsePrefix
				+ ":Manager_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Contingent_Worker_ID']");
		defaultSchemaAttributeMap.put("MIDDLE_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Name_Data/" + _responsePrefix
				+ ":Legal_Name_Data/" + _responsePrefix + ":Name_Detail_Data/" + _responsePrefix + ":Middle_Name");
		defaultSchemaAttributeMap.put("ON_LEAVE", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/"
				+ _responsePrefix + ":Leave_Status_Date[1]/@" + _responsePrefix + ":On_Leave");
		// Each phone XPath unites Formatted_Phone and Workday_Traditional_Formatted_Phone so the
		// value is found whichever attribute the reply carries.
		defaultSchemaAttributeMap.put("PHONE_HOME",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']/@" + _responsePrefix
				+ ":Formatted_Phone" + " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/"
				+ _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix
				+ ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix
				+ ":Type_Data[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix
				+ ":Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Communication_Usage_Type_ID']" + " ='HOME']/@" + _responsePrefix
				+ ":Workday_Traditional_Formatted_Phone");
		// Descriptor entries return the device type descriptor or id of the primary phone;
		// setSchemaConfiguration always adds them as calculated attributes.
		defaultSchemaAttributeMap.put("PHONE_HOME_DESCRIPTOR",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']/" + _responsePrefix
				+ ":Phone_Device_Type_Reference/@" + _responsePrefix + ":Descriptor" + " | " + _responsePrefix
				+ ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']/" + _responsePrefix
				+ ":Phone_Device_Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Phone_Device_Type_ID']");

		defaultSchemaAttributeMap.put("PHONE_WORK",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/@"
				+ _responsePrefix + ":Formatted_Phone" + " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
				+ ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/"
				+ _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix
				+ ":Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Communication_Usage_Type_ID']" + " ='WORK']/@" + _responsePrefix
				+ ":Workday_Traditional_Formatted_Phone");
		defaultSchemaAttributeMap.put("PHONE_WORK_DESCRIPTOR",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/" + _responsePrefix
				+ ":Phone_Device_Type_Reference/@" + _responsePrefix + ":Descriptor" + " | "
				+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/"
				+ _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "["
				+ _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/"
				+ _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='true']/"
				+ _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/"
				+ _responsePrefix + ":Phone_Device_Type_Reference/" + _responsePrefix
				+ ":ID" + "[@" + _responsePrefix + ":type='Phone_Device_Type_ID']");


		defaultSchemaAttributeMap.put("POSTAL_CODE", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
				+ ":Address_Data[" + _responsePrefix + ":Usage_Data/" + _responsePrefix +
				":Type_Data/" + _responsePrefix + ":Type_Reference/" + _responsePrefix +
				":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='WORK']/"
				+ _responsePrefix + ":Postal_Code");
		defaultSchemaAttributeMap.put("TERMINATION_DATE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
				+ ":Worker_Status_Data/" + _responsePrefix + ":Termination_Date");
		defaultSchemaAttributeMap.put("TIME_TYPE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
				+ ":Position_Data/" + _responsePrefix + ":Position_Time_Type_Reference/" + _responsePrefix
				+ ":ID[@" + _responsePrefix + ":type='Position_Time_Type_ID']");
		defaultSchemaAttributeMap.put("WORKER_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Name_Data/" + _responsePrefix
				+ ":Preferred_Name_Data/" + _responsePrefix + ":Name_Detail_Data/@" + _responsePrefix + ":Formatted_Name");
		defaultSchemaAttributeMap.put("TEAM",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "["
				+ _responsePrefix + ":Organization_Type_Reference[@" + _responsePrefix + ":Descriptor='TEAM']"
				+ "]/" + _responsePrefix + ":Organization_Name");
		defaultSchemaAttributeMap.put("DIVISION",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "["
				+ _responsePrefix + ":Organization_Type_Reference[@" + _responsePrefix + ":Descriptor='Sales Channel']"
				+ "]/" + _responsePrefix + ":Organization_Name");
		// Selects the override element for LATEST_WORKER_RECORD; an empty result makes
		// checkLatestWorker mark the record Undefined.
		defaultSchemaAttributeMap.put("CHECK_LATEST_WORKER_RECORD", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Integration_Field_Override_Data" + "[" + _responsePrefix + ":Field_Reference" + "[" + _responsePrefix
				+ ":ID" + "[@" + _responsePrefix + ":type='Integration_Document_Field_Name']"
				+ "='LATEST_WORKER_RECORD'" + "]" + "]");
		// Additional phones are public phones with Primary='false'.
		defaultSchemaAttributeMap.put("ADDITIONAL_PHONE_HOME",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='false']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']"
				+ "/@" + _responsePrefix + ":Formatted_Phone" + " | " + _responsePrefix
				+ ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='true']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']"
				+ "/@" + _responsePrefix + ":Workday_Traditional_Formatted_Phone");
		defaultSchemaAttributeMap.put("ADDITIONAL_PHONE_HOME_DESCRIPTOR",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='false']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='HOME']/" + _responsePrefix
				+ ":Phone_Device_Type_Reference/@" + _responsePrefix + ":Descriptor");

		defaultSchemaAttributeMap.put("ADDITIONAL_PHONE_WORK",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='false']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/@"
				+ _responsePrefix + ":Formatted_Phone" + " | " + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
				+ ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/"
				+ _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='true']/" + _responsePrefix
				+ ":Type_Reference/" + _responsePrefix + ":ID" + "[@" + _responsePrefix
				+ ":type='Communication_Usage_Type_ID']" + " ='WORK']/@" + _responsePrefix
				+ ":Workday_Traditional_Formatted_Phone");

		defaultSchemaAttributeMap.put("ADDITIONAL_PHONE_WORK_DESCRIPTOR",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix
				+ ":Contact_Data/" + _responsePrefix + ":Phone_Data" + "[" + _responsePrefix + ":Usage_Data[@"
				+ _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix
				+ ":Primary='false']/" + _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Communication_Usage_Type_ID']" + " ='WORK']/" + _responsePrefix
				+ ":Phone_Device_Type_Reference/@" + _responsePrefix + ":Descriptor");

		defaultSchemaAttributeMap.put("ADDITIONAL_EMAIL_ADDRESS_WORK", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Email_Address_Data" + "["
				+ _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix
				+ ":Type_Data[@" + _responsePrefix + ":Primary='false']/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']"
				+ " ='WORK']/" + _responsePrefix + ":Email_Address");

		defaultSchemaAttributeMap.put("ADDITIONAL_EMAIL_ADDRESS_HOME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Email_Address_Data" + "["
				+ _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix
				+ ":Type_Data[@" + _responsePrefix + ":Primary='false']/" + _responsePrefix + ":Type_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID']"
				+ " ='HOME']/" + _responsePrefix + ":Email_Address");
		// Worker_Status_Data flags used for the calculated status attributes.
		defaultSchemaAttributeMap.put("IS_ACTIVE", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/" + _responsePrefix
				+ ":Active");
		defaultSchemaAttributeMap.put("IS_TERMINATED", _responsePrefix + ":Worker_Data/"
				+ _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/"
				+ _responsePrefix + ":Terminated");
		defaultSchemaAttributeMap.put("IS_RETIRED", _responsePrefix + ":Worker_Data/"
				+ _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/"
				+ _responsePrefix + ":Retired");
		defaultSchemaAttributeMap.put("CONTRACT_END_DATE", _responsePrefix + ":Worker_Data/"
				+ _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Worker_Contract_Data/"
				+ _responsePrefix + ":Contract_End_Date");
		defaultSchemaAttributeMap.put("LAST_DAY_OF_WORK", _responsePrefix + ":Worker_Data/"
				+ _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/"
				+ _responsePrefix + ":Termination_Last_Day_of_Work");
		defaultSchemaAttributeMap.put("ORGANIZATION_NAME",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "["
				+ _responsePrefix + ":Organization_Type_Reference[@" + _responsePrefix + ":Descriptor ='Business Unit']"
				+ "]/" + _responsePrefix + ":Organization_Name");
		defaultSchemaAttributeMap.put("COST_CENTER_REFERENCE_ID",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "["
				+ _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Organization_Type_ID']" + "='COST_CENTER']" + "]/"
				+ _responsePrefix + ":Organization_Reference_ID | " + _responsePrefix
				+ ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "["
				+ _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix + ":ID" + "["
				+ "@" + _responsePrefix + ":type='Organization_Type_ID']" + "='Cost_Center']" + "]/"
				+ _responsePrefix + ":Organization_Reference_ID");
		defaultSchemaAttributeMap.put("PRIMARY_TERMINATION_REASON", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Status_Data/"
				+ _responsePrefix + ":Primary_Termination_Reason_Reference/@" + _responsePrefix + ":Descriptor");

		defaultSchemaAttributeMap.put("COMPANY_NAME",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data" + "["
				+ _responsePrefix + ":Organization_Type_Reference/" + _responsePrefix + ":ID "
				+ "[@" + _responsePrefix + ":type='Organization_Type_ID']='COMPANY']/" + _responsePrefix
				+ ":Organization_Name");
		// FUTURE_ACTION returns the Business_Process_Type id of a hire, termination, onboarding or
		// contract end entry in the transaction log; it is added only when in _attributes, so
		// _attributes must be built first.
		if (!Util.isEmpty(_attributes) &&  _attributes.contains("FUTURE_ACTION")) {
			defaultSchemaAttributeMap.put("FUTURE_ACTION",
					_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data/" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='Hire Employee']/" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type'] | " + _responsePrefix
					+ ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/" + _responsePrefix
					+ ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data/" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='Terminate Employee']/" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type'] |"
					+_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data/" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='Onboarding']/" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type'] |"
					+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data/" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='End Contingent Worker Contract']/" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type'] "
					);
		}
		// FUTURE_DATE returns the Transaction_Effective_Moment of the same entries; it needs
		// Include_Transaction_Log_Data, which only the future requests set.
		if (!Util.isEmpty(_attributes) &&  _attributes.contains("FUTURE_DATE")) {
			defaultSchemaAttributeMap.put("FUTURE_DATE",
					_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data[" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='Hire Employee']]/" + _responsePrefix
					+ ":Transaction_Effective_Moment |"
					+_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data[" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='Terminate Employee']]/" + _responsePrefix
					+ ":Transaction_Effective_Moment |" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data[" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='Onboarding']]/" + _responsePrefix
					+ ":Transaction_Effective_Moment |" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
					+ _responsePrefix + ":Transaction_Log_Entry/" + _responsePrefix
					+ ":Transaction_Log_Data[" + _responsePrefix + ":Transaction_Log_Type_Reference[" + _responsePrefix
					+ ":ID[@" + _responsePrefix + ":type='Business_Process_Type']='End Contingent Worker Contract']]/" + _responsePrefix
					+ ":Transaction_Effective_Moment "
					);
		}
		return defaultSchemaAttributeMap;
	}



	/**
	 * Position paths for version 25 and later, which nest Position_Data under Worker_Job_Data;
	 * CLASS joins title, time type id and employee type id with two spaces.
	 */
	public void getModifiedSchemaAttributesMap(final Map<String, String> defaultSchemaAttributeMap) {
		defaultSchemaAttributeMap.put("CLASS",
				"concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
						+ _responsePrefix + ":Worker_Job_Data/" + _responsePrefix
						+ ":Position_Data/" + _responsePrefix + ":Position_Title,'  '," + _responsePrefix + ":Worker_Data/"
						+ _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Worker_Job_Data/"
						+ _responsePrefix + ":Position_Data/" + _responsePrefix + ":Position_Time_Type_Reference/"
						+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Position_Time_Type_ID'],'  ',"
						+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
						+ _responsePrefix + ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/"
						+ _responsePrefix + ":Worker_Type_Reference/" + _responsePrefix + ":ID[@"
						+ _responsePrefix + ":type='Employee_Type_ID'])");

		defaultSchemaAttributeMap.put("JOBCODE", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/"
				+ _responsePrefix + ":Job_Profile_Summary_Data/"
				+ _responsePrefix + ":Job_Profile_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				+ ":type='Job_Profile_ID']");
		defaultSchemaAttributeMap.put("JOBTITLE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Title");

		defaultSchemaAttributeMap.put("LOCATION", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/"
				+ _responsePrefix + ":Business_Site_Summary_Data/"
				+ _responsePrefix + ":Name");

		defaultSchemaAttributeMap.put("FULLPARTTIME", "concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/"
				+ _responsePrefix + ":Position_Title,'  '," + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/"
				+ _responsePrefix + ":Position_Time_Type_Reference/" + _responsePrefix + ":ID[@"
				+ _responsePrefix + ":type='Position_Time_Type_ID'])");

		defaultSchemaAttributeMap.put("ADDRESS_LINE_1",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
						+ ":Business_Site_Summary_Data/"
						+ _responsePrefix + ":Address_Data/" + _responsePrefix + ":Address_Line_Data[@"
						+ _responsePrefix + ":Type = 'ADDRESS_LINE_1']");

		defaultSchemaAttributeMap.put("STATE", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
				+ _responsePrefix + ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
				+ ":Business_Site_Summary_Data/"
				+ _responsePrefix + ":Address_Data/" + _responsePrefix + ":Country_Region_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Country_Region_ID']");

		defaultSchemaAttributeMap.put("COUNTRY_CODE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Worker_Job_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
						+ ":Business_Site_Summary_Data/"
						+ _responsePrefix + ":Address_Data/" + _responsePrefix + ":Country_Reference/"
						+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='ISO_3166-1_Numeric-3_Code']");
	}



	/**
	 * Same entries as getModifiedSchemaAttributesMap for older versions, with Position_Data
	 * directly under Employment_Data.
	 */
	public void getDefaultSchemaAttributesMap(final Map<String, String> defaultSchemaAttributeMap) {
		defaultSchemaAttributeMap.put("CLASS",
				"concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
						+ _responsePrefix
						+ ":Position_Data/" + _responsePrefix + ":Position_Title,'  '," + _responsePrefix
						+ ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Position_Data/" + _responsePrefix + ":Position_Time_Type_Reference/"
						+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Position_Time_Type_ID'],'  ',"
						+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
						+ _responsePrefix + ":Position_Data/" + _responsePrefix + ":Worker_Type_Reference/"
						+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Employee_Type_ID'])");

		defaultSchemaAttributeMap.put("JOBCODE", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
				+ ":Job_Profile_Summary_Data/" + _responsePrefix + ":Job_Profile_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Job_Profile_ID']");
		defaultSchemaAttributeMap.put("JOBTITLE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Position_Data/" + _responsePrefix + ":Business_Title");

		defaultSchemaAttributeMap.put("LOCATION", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
				+ ":Business_Site_Summary_Data/"
				+ _responsePrefix + ":Name");

		defaultSchemaAttributeMap.put("FULLPARTTIME", "concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
				+ ":Position_Title,'  '," + _responsePrefix + ":Worker_Data/" + _responsePrefix
				+ ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix
				+ ":Position_Time_Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				+ ":type='Position_Time_Type_ID'])");

		defaultSchemaAttributeMap.put("ADDRESS_LINE_1",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/"
						+ _responsePrefix + ":Address_Data/" + _responsePrefix + ":Address_Line_Data[@"
						+ _responsePrefix + ":Type = 'ADDRESS_LINE_1']");

		defaultSchemaAttributeMap.put("STATE", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
				+ _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/"
				+ _responsePrefix + ":Address_Data/" + _responsePrefix + ":Country_Region_Reference/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Country_Region_ID']");

		defaultSchemaAttributeMap.put("COUNTRY_CODE",
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix
						+ ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/"
						+ _responsePrefix + ":Address_Data/" + _responsePrefix + ":Country_Reference/"
						+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='ISO_3166-1_Numeric-3_Code']");
	}



	/**
	 * Generates the stylesheet that turns a Get_Workers reply into results, with one object per
	 * Worker identified by its Worker_ID and one attribute element per schema attribute.
	 */
	private String createXSLTXmlFromMap(final Map<String, String> defaultAttributeMap) throws ConnectorException {
		StringBuilder start = new StringBuilder();
		StringBuilder xslt = new StringBuilder();
		StringBuilder end = new StringBuilder();
		try {			
			// A configured responsePrefix changes _responsePrefix here, which the stylesheet
			// header and all later generated XPaths use.
			String responsePrefix = config.getString("responsePrefix");
			if (Util.isNotNullOrEmpty(responsePrefix)) {
				this._responsePrefix = responsePrefix;
				if (_log.isDebugEnabled()) {
					_log.debug("Response prefix used " + this._responsePrefix);
				}
			}

			start.append("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>").append("<xsl:stylesheet version=\"1.1\" ")
					.append("xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:output method=\"xml\" /><xsl:template match=\"/\" ")
					.append("xmlns:").append(this._responsePrefix).append("=\"urn:com.workday/bsvc\" ")
					.append("xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">")
					.append("<results><xsl:for-each select=\"").append(this._responsePrefix).append(":Get_Workers_Response").append("/")
					.append(this._responsePrefix).append(":Response_Data/").append(this._responsePrefix).append(":Worker\">")
					.append("<object><xsl:attribute name=\"id\"><xsl:value-of select=\"").append(this._responsePrefix)
					.append(":Worker_Data/").append(this._responsePrefix).append(":Worker_ID\" />")
					.append("</xsl:attribute>");

			end.append("</object></xsl:for-each></results>").append("</xsl:template></xsl:stylesheet>");

			if (!Util.isEmpty(defaultAttributeMap)) {
				for (Map.Entry<String, String> entrySchemaMap : defaultAttributeMap.entrySet()) {
					String schemaAttr = entrySchemaMap.getKey();
					String value = entrySchemaMap.getValue();

					// Map entries for names not in _attributes are dropped, so unused default
					// XPaths never reach the stylesheet.
					if (this._attributes.contains(schemaAttr)) {
						// Multi-valued additional phone and email attributes get dedicated
						// templates; other multi-valued attributes and all single values use the
						// helper templates.
						if (WorkDayCommonHelperUtility.isMultiValueAttribute(schemaAttr, this.schema)) {
							if (schemaAttr.equalsIgnoreCase("ADDITIONAL_PHONE_WORK")) {
								String xsltPhone = createXSLTForAdditionalPhone("Work".toUpperCase(), schemaAttr);
								xslt.append(xsltPhone);
							} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_PHONE_HOME")) {
								String xsltPhoneHome = createXSLTForAdditionalPhone("Home".toUpperCase(), schemaAttr);
								xslt.append(xsltPhoneHome);
							} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_EMAIL_ADDRESS_WORK")) {
								String xsltEmailWork = createXSLTForAdditionalEmail("Work".toUpperCase(), schemaAttr);
								xslt.append(xsltEmailWork);
							} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_EMAIL_ADDRESS_HOME")) {
								String xsltEmailHome = createXSLTForAdditionalEmail("Home".toUpperCase(), schemaAttr);
								xslt.append(xsltEmailHome);
							} else {
								String multivalueXslt = WorkDayCommonHelperUtility.createCentreElementForMultivalueXPath(value, schemaAttr);
								xslt.append(multivalueXslt);
							}
						} else {
							String xsltCentreElement = WorkDayCommonHelperUtility.createCentreElement(value, schemaAttr);
							xslt.append(xsltCentreElement);
						}
					}
				}
			}

			// XSLTStart and XSLTEnd replace the generated header and footer as a whole, so a
			// custom header must declare the prefix and open the worker loop itself.
			if (Util.isNotNullOrEmpty(this.config.getString("XSLTStart"))) {
				if (_bLogEnabled)
					_log.debug("XSLTStart attribute found in application config. replacing it in xslt");

				start = new StringBuilder();
				start.append(this.config.getString("XSLTStart"));
			}
			if (Util.isNotNullOrEmpty(this.config.getString("XSLTEnd"))) {
				if (_bLogEnabled)
					_log.debug("XSLTEnd attribute found in application config. replacing it in xslt");

				end = new StringBuilder();
				end.append(this.config.getString("XSLTEnd"));
			}

			return start.toString() + xslt.toString() + end.toString();
		} catch (Exception e) {
			if (_log.isErrorEnabled()){
				_log.error("Error occurred in createing XSLT from map :" + e);
			}

			throw (WorkDayExceptionHandler.exceptionBucketing(e));
		}
	}



	/**
	 * Emits one attribute element whose text joins, for each non-primary public phone of the
	 * usage, the formatted number, a caret, the device type id and ###, as in
	 * 555-0100^ID1###555-0101^ID2###. getObjectFromXMLResponse stores that text as one string,
	 * which formatAdditionalMultiValuedAttributes then receives.
	 */
	private String createXSLTForAdditionalPhone(final String type, final String schemaAttr) {
		StringBuilder xsltPhone = new StringBuilder();

		xsltPhone.append("<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">").append(schemaAttr)
				.append("</xsl:attribute>").append("<xsl:for-each select=\"")
				.append(this._responsePrefix).append(":Worker_Data/").append(this._responsePrefix)
				.append(":Personal_Data/").append(this._responsePrefix).append(":Contact_Data/")
				.append(this._responsePrefix).append(":Phone_Data[").append(this._responsePrefix )
				.append(":Usage_Data[@").append(this._responsePrefix).append(":Public='true']/").append(this._responsePrefix )
				.append(":Type_Data[@").append(this._responsePrefix).append(":Primary='false']/").append(this._responsePrefix )
				.append(":Type_Reference/").append(this._responsePrefix ).append(":ID[@").append(this._responsePrefix )
				.append(":type='Communication_Usage_Type_ID'] ='").append(type).append("']\">")
				.append("<xsl:value-of select=\"@").append(this._responsePrefix).append(":Formatted_Phone | ")
				.append(this._responsePrefix).append(":Worker_Data/").append(this._responsePrefix).append(":Personal_Data/")
				.append(this._responsePrefix).append(":Contact_Data/").append(this._responsePrefix).append(":Phone_Data[")
				.append(this._responsePrefix).append(":Usage_Data[@").append(this._responsePrefix).append(":Public='true']/")
				.append(this._responsePrefix).append(":Type_Data[@").append(this._responsePrefix).append(":Primary='true']/")
				.append(this._responsePrefix).append(":Type_Reference/").append(this._responsePrefix).append(":ID[@")
				.append(this._responsePrefix).append(":type='Communication_Usage_Type_ID'] ='HOME']/@")
				.append(this._responsePrefix).append(":Workday_Traditional_Formatted_Phone\"/>").append("^")
				.append("<xsl:value-of select=\"concat(")
				.append(this._responsePrefix).append(":Phone_Device_Type_Reference/").append(this._responsePrefix ).append(":ID[@")
				.append(this._responsePrefix ).append(":type='Phone_Device_Type_ID'],'")
				.append("###").append("')\"/>").append("</xsl:for-each>").append("</xsl:element>");

		return xsltPhone.toString();
	}



	private String createXSLTForAdditionalEmail(final String type, final String schemaAttr) {
		StringBuilder xsltEmail = new StringBuilder();

		xsltEmail.append("<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">").append(schemaAttr)
				.append("</xsl:attribute>").append("<xsl:for-each select=\"")
				.append(this._responsePrefix).append(":Worker_Data/").append(this._responsePrefix).append(":Personal_Data/")
				.append(this._responsePrefix).append(":Contact_Data/").append(this._responsePrefix ).append(":Email_Address_Data[")
				.append(this._responsePrefix ).append(":Usage_Data[@").append(this._responsePrefix ).append(":Public='true']/")
				.append(this._responsePrefix ).append(":Type_Data[@").append(this._responsePrefix ).append(":Primary='false']/")
				.append(this._responsePrefix ).append(":Type_Reference/").append(this._responsePrefix ).append(":ID[@")
				.append(this._responsePrefix ).append(":type='Communication_Usage_Type_ID'] ='").append(type).append("']\">")
				.append("<xsl:value-of select=\"concat(").append(this._responsePrefix).append(":Email_Address,'")
				.append("###").append("')\"/>").append("</xsl:for-each>").append("</xsl:element>");

		return xsltEmail.toString();
	}

		

	 /* Method to parse the XML formatted response into a map of worker attributes keyed by worker id.
     * @param formattedXmlResponse String
     * @throws Exception
     * @return map of worker id to worker attributes.
     */
	@SuppressWarnings("rawtypes")
    public Map<String,Map<String,Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {
        // Streams the stylesheet output with StAX instead of building a DOM; DTDs and external
        // entities are turned off before the reader is created.
        if (_log.isTraceEnabled()){
            _log.trace("In getObjectFromXMLResponse");
            _log.trace("formattedXmlResponse : "+formattedXmlResponse);
        }
        
        Map <String,Map<String,Object>> retVal = new HashMap<String, Map<String,Object>>();
      
        Map<String,Object> object = null;

        XMLInputFactory xmlif = XMLInputFactory.newInstance();
        xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLStreamReader xmlr = null;

        try {
        	xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
            int eventType = xmlr.getEventType();
            StringBuilder chars = new StringBuilder();

            // Parser state: id of the current object, name of the current attribute, and the
            // values collected from its value children.
            String id = null, property=null, element=null;
            List<String> values = null;
            // Once a WORKER_WID attribute is seen it stays true for the rest of the document.
            boolean widFound=false;
        	while (xmlr.hasNext()) {
                eventType = xmlr.next();

                switch (eventType) {
                    case XMLStreamConstants.START_ELEMENT:
                    	element = xmlr.getLocalName();
                    	// An object start opens a new map and takes its id; an attribute start
                    	// resets the value list for that attribute.
                    	if ("object".equals(element)) {
                    		object = new HashMap<String, Object>();
                    		id = xmlr.getAttributeValue("", "id");
                    	} else if ("attribute".equals(element)) {
                    		property = xmlr.getAttributeValue("", "name");
                    		values = new ArrayList<String>();
                    		if (!widFound && "WORKER_WID".equals(property)) {
                    			widFound=true;
                    		}
                    	} else if ("value".equals(element)) {
                    	}
                    	break;
                    case XMLStreamConstants.CHARACTERS:
                    	// Character events may split one text node, so the pieces are gathered in
                    	// a builder until the next end tag.
                    	chars.append(xmlr.getText());
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                    	element = xmlr.getLocalName();
                    	// Text is reset at every end tag, so content holds only the text since the
                    	// previous end tag, such as one value or a single-valued attribute's text.
                    	String content = chars.toString().trim();
                    	chars = new StringBuilder();
                    	if ("attribute".equals(element)) {
                    		// An attribute with value children becomes a list; otherwise its text
                    		// becomes a string, even an empty one.
                    		if (values.size() > 0 && Util.isNotNullOrEmpty(property)) {
                    			object.put(property, values);
                    		} else {
            					if(!Util.isNotNullOrEmpty(content) && _log.isDebugEnabled()) {
            						_log.debug("For Worker Id [" + id + "] unable to fetch Attribute [" + property + "] Please check provided XPATH " + 
            								"or check whether worker " + "[" + id + "] have permission to access [" + property + "]");
            					}
                    			if (Util.isNotNullOrEmpty(property))
                    				object.put(property, content);
                    		}
                    	} else if ("object".equals(element)){
                    		// Each finished object goes through the latest-record rules,
                    		// multi-valued formatting and future rules in that order; any step may
                    		// return null, which drops the worker.
                    		object = checkLatestWorker(id, object, retVal);
                    		object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(id, object, schema, config);
                    		object = formatFutureWorkers(id, object);
                			// An object without id in a document that had WORKER_WID, as produced
                			// by addWorkerWid, is stored under the key WORKER_WID.
                			if(Util.isNullOrEmpty(id) && widFound){
                				if (Util.isEmpty(object))
                					object = new HashMap<String, Object>();
                				id = "WORKER_WID";
                			}
                			// Stored by id, so a later record with the same id replaces an earlier
                			// one.
                			if(!Util.isEmpty(object))
                				retVal.put(id, object); 
                		}else if ("value".equals(element)) {
                				// Each value element adds its trimmed text to the current
                				// attribute's list.
                				values.add(content);
                    	}
                    	break;
                 }
            }
        } catch (XMLStreamException e) {
            if(_log.isErrorEnabled()){
                _log.error(e);
            }
            throw e;
        }
        
        return retVal;
    }


	
	/* Method to parse the XML formatted response into a map of reference ids keyed by worker id.
     * @param formattedXmlResponse String
     * @throws Exception
     * @return map of worker id to reference attributes.
     */
	@SuppressWarnings("rawtypes")
    public Map<String,Map<String,Object>> getReferenceIDsFromXMLResponse(String formattedXmlResponse) throws Exception {

        // Same streaming parse as getObjectFromXMLResponse but without worker rules; for
        // Get_References output each object id is a reference id and its value attribute holds the
        // descriptor.
        Map <String,Map<String,Object>> retVal = new HashMap<String, Map<String,Object>>();
        
        Map<String,Object> object = null;

        XMLInputFactory xmlif = XMLInputFactory.newInstance();
        xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLStreamReader xmlr = null;

        try {
        	xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
            int eventType = xmlr.getEventType();
            StringBuilder chars = new StringBuilder();

            String id = null, property=null, element=null;
            List<String> values = null;
            boolean widFound=false;
        	while (xmlr.hasNext()) {
                eventType = xmlr.next();

                switch (eventType) {
                    case XMLStreamConstants.START_ELEMENT:
                    	element = xmlr.getLocalName();
                    	if ("object".equals(element)) {
                    		object = new HashMap<String, Object>();
                    		id = xmlr.getAttributeValue("", "id");
                    	} else if ("attribute".equals(element)) {
                    		property = xmlr.getAttributeValue("", "name");
                    		values = new ArrayList<String>();
                    		if (!widFound && "WORKER_WID".equals(property)) {
                    			widFound=true;
                    		}
                    	}
                    	break;
                    case XMLStreamConstants.CHARACTERS:
                    	chars.append(xmlr.getText());
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                    	element = xmlr.getLocalName();
                    	String content = chars.toString().trim();
                    	chars = new StringBuilder();
                    	if ("attribute".equals(element)) {
                    		if (values.size() > 0 && Util.isNotNullOrEmpty(property)) {
                    			object.put(property, values);
                    		} else {
            					if(!Util.isNotNullOrEmpty(content)) {
            						_log.debug("For Worker Id [" + id + "] unable to fetch Attribute [" + property + "] Please check provided XPATH " + 
            								"or check whether worker " + "[" + id + "] have permission to access [" + property + "]");
            					}
                    			if (Util.isNotNullOrEmpty(property))
                    				object.put(property, content);
                    		}
                    	} else if ("object".equals(element)){
                			if(Util.isNullOrEmpty(id) && widFound){
                				if (Util.isEmpty(object))
                					object = new HashMap<String, Object>();
                				id = "WORKER_WID";
                			}
                			if(!Util.isEmpty(object))
                				retVal.put(id, object); 
                		}else if ("value".equals(element)) {
                				values.add(content);
                    	}
                    	break;
                 }
            }
        } catch (XMLStreamException e) {
        	_log.error(e);
            throw e;
        }
        return retVal;
    }


	
	/** Method to determine the status of a worker by its hire date
	 * when future data is requested.
	 * @param workerId
	 * @param workerMap 	- map holding basic attributes of the worker
	 * @return workerMap 	- updated map, or null if the future record is skipped.
	 */
	private Map<String, Object> formatFutureWorkers(String workerId, Map<String, Object> workerMap) {

		// Applies only during a future phase and to non-empty records; the hire date comes from
		// HIREDATE when it is in the schema, else from the attribute named by
		// AttributeToCompareFutureHire.
		if ((_getFutureWorkers || _getFutureEffectiveData || _getFutureEffectiveAndUpdatedData )
				&& !Util.isEmpty(workerMap)){
			if(!Util.isEmpty(_attributes) && _attributes.contains("HIREDATE")){
				workerMap = determineWorkerStatus(workerId, workerMap, "HIREDATE");
			} else {
				if ( config.getAttribute("AttributeToCompareFutureHire") != null){
					String hireAttribute = (String) config.getAttribute("AttributeToCompareFutureHire");
					if (log.isDebugEnabled()){
						log.debug("Using configurable AttributeToCompareFutureHire "+hireAttribute);
					}
					if (Util.isNotNullOrEmpty(hireAttribute)){
						workerMap = determineWorkerStatus(workerId, workerMap, hireAttribute);
					}
				}
			}
		}
		return workerMap;
	}


	
	
	/**
	 * Common method to compare hire and terminate date and stored it in map to further manipulation.
	 * @param workerId
	 * @param workerMap
	 * @param hireAttribute
	 * @return workerMap
	 */
	private Map<String, Object> determineWorkerStatus(String workerId,
			Map<String, Object> workerMap, String hireAttribute) {
		
			// A hire date of today or later marks the worker inactive with Boolean false. An
			// earlier hire keeps the record only if a termination or contract end date lies ahead:
			// hired last year and terminating next month gives IS_ACTIVE true, terminated last
			// week drops the record. Without any end date the record is dropped.
			Date currentDate = WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone);
			if(workerMap.containsKey(hireAttribute)){
			String hireDate = (String) workerMap.get(hireAttribute);
			if(Util.isNotNullOrEmpty(hireDate)){
				Date hire_date = WorkDayCommonHelperUtility.convertStringToDate(hireDate, _serverTimeZone);
				if (hire_date != null){

						if (hire_date.equals(currentDate)
								|| hire_date.after(currentDate)) {
							log.debug("Hire date of worker " + workerId + " is in future");
							workerMap.put("IS_ACTIVE", false);
						} else if (!Util.isEmpty(_attributes)
								&& ((_attributes
										.contains("TERMINATION_DATE")
										&& workerMap.containsKey("TERMINATION_DATE"))
								|| (_attributes.contains("CONTRACT_END_DATE") && workerMap
										.containsKey("CONTRACT_END_DATE")))) {
							// TERMINATION_DATE is tried before CONTRACT_END_DATE.
							String termination_date = (String) workerMap.get("TERMINATION_DATE");
							String contractTermination_date = (String) workerMap.get("CONTRACT_END_DATE");
								if (Util.isNotNullOrEmpty(termination_date)){
									workerMap = compareFutureTerminatingWorkers(
											termination_date, workerId, workerMap);
									}
								else if(Util.isNotNullOrEmpty(contractTermination_date)){
									workerMap = compareFutureTerminatingWorkers(
											contractTermination_date, workerId, workerMap);
									}
								else {
									workerMap = null;
									log.debug("Skipping future record of worker " + workerId + " as its terminate/contract_terminate date is in before current date");
								}
						
						} 
							else if (config
								  .getAttribute(WorkDayConstants.ATTRIBUTE_TO_COMPARE_FUTURE_TERMINATIONS) != null) {
							// Falls back to the attribute named by the future terminations setting
							// when neither schema date applies.
							String terminationAttribute = (String) config.getAttribute(WorkDayConstants.ATTRIBUTE_TO_COMPARE_FUTURE_TERMINATIONS);
							log.debug("Using configurable AttributeToCompareFutureTerminations " 
										 + terminationAttribute);
							String termination_date = (String) workerMap.get(terminationAttribute);
							if (Util.isNotNullOrEmpty(termination_date)){
								workerMap = compareFutureTerminatingWorkers(
										termination_date, workerId, workerMap);
							
							}
							else
							{
								workerMap = null;
								log.debug("Skipping future record of worker " + workerId + " as its terminate/contract_terminate date is in before current date");
							}
						}
						else {  
								workerMap = null;
								log.debug("Skipping future record of worker " + workerId 
											+ " as its hire/terminate/contract_terminate date is in before current date");
						  }
						
				
				}//end if for Hire Date
			
		}//end if for HireDate
			}
		return workerMap;
	}



	/**
	 * Common method to compare future termination date and 
	 * stored it in map to further manipulation.
	 * @param termination_date
	 * @param workerId
	 * @param workerMap
	 * @return workerMap
	 */
	private Map<String, Object> compareFutureTerminatingWorkers(
			String termination_date, String workerId, Map<String, Object> workerMap) {
		// Keeps the worker active only when the end date is after now; a date that does not
		// convert leaves the map unchanged.
		Date terminate_date = WorkDayCommonHelperUtility.convertStringToDate(termination_date, _serverTimeZone);
		Date currentDate = WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone);					
		if(terminate_date != null){
			if (terminate_date.after(currentDate)) {
				if(log.isDebugEnabled()){
					log.debug("termination date of worker " + workerId + " is in future");
				}
				workerMap.put("IS_ACTIVE", true);
			} else {
				workerMap = null;
				if(log.isDebugEnabled()){
					log.debug("Skipping future record of worker " + workerId + " as its termination date is in before current date");
				}
			} 
		}
		return workerMap;
	}



	/**
	 * Applies the latest-record rules to one parsed worker and records future hires and
	 * terminations in instance maps; returns null to drop the record.
	 */
	public Map<String,Object> checkLatestWorker(String workerID, Map<String,Object>workerMap, Map<String,Map<String, Object>> allWorkersMap) throws Exception{
		Date currentDate = WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone);		
		if (!Util.isEmpty(workerMap)) {
	    	try {
		    	if(workerMap.containsKey("HIREDATE")){
		    		Date hire_date = WorkDayCommonHelperUtility.convertStringToDate((String)workerMap.get("HIREDATE"), _serverTimeZone);
		    		// Future hires are remembered by worker id for pairing in
		    		// checkForConvertedWorker.
		    		if(null != hire_date && hire_date.after(currentDate)){    			
		    			log.debug("Worker "+workerID+" having hire date in future");
		    			_futureHiringWorker.put(workerID, workerMap);
		    		}	
		    	}

		    	if(workerMap.containsKey("TERMINATION_DATE") || workerMap.containsKey("CONTRACT_END_DATE")){
		    		Date termination_date = WorkDayCommonHelperUtility.convertStringToDate((String)workerMap.get("TERMINATION_DATE"), _serverTimeZone);
		    		Date contract_end_date = WorkDayCommonHelperUtility.convertStringToDate((String)workerMap.get("CONTRACT_END_DATE"), _serverTimeZone);
		    		Date hire_date = WorkDayCommonHelperUtility.convertStringToDate((String)workerMap.get("HIREDATE"), _serverTimeZone);
		    		// A worker already hired with a termination or contract end ahead counts as
		    		// future terminating.
		    		if((null != hire_date && hire_date.before(currentDate)) && 
		    			(((termination_date != null && termination_date.after(currentDate)) || 
		    				(contract_end_date != null && contract_end_date.after(currentDate))))){
		    			
		    			log.debug(" Worker "+workerID+" termination date in future");
		    			_futureTerminatingWorker.put(workerID, workerMap);
		    		}
		    	}  
		    	// Latest-record rules apply only when both the check XPath and the schema
		    	// attribute produced a key.
		    	if (workerMap.containsKey("CHECK_LATEST_WORKER_RECORD") && workerMap.containsKey(ATTR_LATEST_WORKER_RECORD)) {
		    		// No override data: the value becomes Undefined and the check key is removed.
		    		if (Util.isNullOrEmpty((String)workerMap.get("CHECK_LATEST_WORKER_RECORD"))) {
		    			workerMap.put(ATTR_LATEST_WORKER_RECORD, "Undefined");
		    			workerMap.remove("CHECK_LATEST_WORKER_RECORD");
		    		} else if (Util.isNotNullOrEmpty((String)workerMap.get("CHECK_LATEST_WORKER_RECORD"))
		    				&& Util.isNotNullOrEmpty((String)workerMap.get(ATTR_LATEST_WORKER_RECORD))) {
		    			// When a future record of this worker was already taken as latest, the
		    			// current record is dropped.
		    			if(!Util.isEmpty(_futureWorkerConsideredAsLatestList) 
		    					&& _futureWorkerConsideredAsLatestList.contains(workerID)) {
		    				log.debug("Record is skipped for worker " + workerID + " as its future record is already considered as latest " + workerMap);
		    				workerMap = null;
		    			} else if (workerMap.get(ATTR_LATEST_WORKER_RECORD).toString().equalsIgnoreCase("Y")){
			    			workerMap.put(ATTR_LATEST_WORKER_RECORD, "Yes");
			    			workerMap.remove("CHECK_LATEST_WORKER_RECORD");
			    		}
		    		} else if (Util.isNotNullOrEmpty((String)workerMap.get("FUTURE_ACTION"))
		    				&& Util.isNotNullOrEmpty((String)workerMap.get("FUTURE_DATE"))) {
		    			// A record with FUTURE_ACTION and FUTURE_DATE is taken as latest and
		    			// remembered, so later records of that worker are dropped.
		    			workerMap.put(ATTR_LATEST_WORKER_RECORD, "Yes");
		    			workerMap.remove("CHECK_LATEST_WORKER_RECORD");
		    			_futureWorkerConsideredAsLatestList.add(workerID);
		    		} else {
		    			if(_log.isDebugEnabled()) {
		    				_log.debug("EXCLUDED WORKER--Worker Id " + workerID + " Attributes " + workerMap);
		    			}
		    			// Anything else is not the latest record and is dropped.
		    			workerMap = null;
		    		}
		    	}	else {
		    		// Without both keys the latest-record attribute is set to Undefined.
		    		workerMap.put(ATTR_LATEST_WORKER_RECORD, "Undefined");
		    	}
		    	// When a hire and termination pair is merged, the merged record goes into
		    	// allWorkersMap and the record being parsed is dropped.
		    	if(checkForConvertedWorker(allWorkersMap)) {
		    		log.debug("Found 2 record for " + workerID + " Worker");
		    		workerMap = null;
		    	}
	    	} catch (Exception e) {
	    		if (_log.isErrorEnabled())
	    			_log.error("Error occurred in checkLatestWorker " + e.getMessage(), e);
	    		throw e;
	    	}
    	}
		return workerMap;    	
    }



	/**
	 * Merges the first worker that has both a future hire and a future
	 * termination record into a single record in the given map.
	 * 
	 * @param allWorkersMap
	 * @return true if such a worker was found
	 */
	private boolean checkForConvertedWorker(
			Map<String, Map<String, Object>> allWorkersMap) {
		Map<String, Object> futureTerminatingWorker;
		Map<String, Object> newWorkerMap;
		Map<String, Object> futureHireWorker = null;
		boolean futureHireFound = false;
		// Pairs are searched only when both future maps hold entries; the first hire id, in map
		// iteration order, that also terminates is merged.
		if (!Util.isEmpty(_futureTerminatingWorker)
				&& !Util.isEmpty(_futureHiringWorker)) {

			Set<Map.Entry<String, Object>> futureHireWorkerIDs = _futureHiringWorker
					.entrySet();
			Set<String> futureTerminatingWorkerIDs = _futureTerminatingWorker
					.keySet();
			String futureHireWorkerID = null;
			if (!Util.isEmpty(futureHireWorkerIDs)) {
				for (Map.Entry<String, Object> futureWorkerID : futureHireWorkerIDs) {
					if (futureTerminatingWorkerIDs.contains(futureWorkerID
							.getKey())) {

						futureHireWorkerID = futureWorkerID.getKey();
						futureHireWorker = (Map<String, Object>) futureWorkerID
								.getValue();
						futureHireFound = true;
						log.debug("Found 2 record for  worker "
								+ futureHireWorkerID);
						break;
					}

				}
				if (futureHireFound) {

					/*
					 * if a worker has a futureHire action and a
					 * futureTermination event, then we combine the two records
					 * into a single record as follows:
					 * 
					 * LAST_DAY_OF_WORK, TERMINATION_DATE,
					 * CONTRACT_END_DATE will be set to the value contained in
					 * the terminating record, if present.
					 * FUTURE_ACTION and FUTURE_DATE are taken from the
					 * futureHire record.
					 */
					newWorkerMap = new HashMap<String, Object>();
					futureTerminatingWorker = (Map<String, Object>) _futureTerminatingWorker
							.get(futureHireWorkerID);
					// The merged record carries the schema identity attribute from the hire
					// record, or the worker id as FILENUMBER when that attribute is absent.
					String nativeIdentity = schema.getIdentityAttribute();
					if (Util.isNotNullOrEmpty(nativeIdentity)
							&& futureHireWorker.containsKey(nativeIdentity)) {
						newWorkerMap.put(nativeIdentity,
								futureHireWorker.get(nativeIdentity));
					} else {
						// Add File Number only.
						newWorkerMap.put("FILENUMBER",
								futureHireWorkerID);
					}

					if (futureTerminatingWorker
							.containsKey("CONTRACT_END_DATE")) {

						log.debug("CONTRACT_END_DATE exist for worker "
								+ futureHireWorkerID);

						newWorkerMap.put("CONTRACT_END_DATE",
								futureTerminatingWorker
										.get("CONTRACT_END_DATE"));
					}

					if (futureTerminatingWorker
							.containsKey("TERMINATION_DATE")) {

						log.debug("TERMINATIONDATE exist for worker "
								+ futureHireWorkerID);

						newWorkerMap.put(
								"TERMINATION_DATE",
								futureTerminatingWorker
										.get("TERMINATION_DATE"));
					}

					if (futureTerminatingWorker
							.containsKey("LAST_DAY_OF_WORK")) {

						log.debug("LAST_DAY_OF_WORK exist for worker "
								+ futureHireWorkerID);
						newWorkerMap.put(
								"LAST_DAY_OF_WORK",
								futureTerminatingWorker
										.get("LAST_DAY_OF_WORK"));
					}

					newWorkerMap
							.put("FUTURE_ACTION",
									futureHireWorker
											.get("FUTURE_ACTION"));
					newWorkerMap.put("FUTURE_DATE",
							futureHireWorker.get("FUTURE_DATE"));
					// The merged record is flagged incomplete and replaces any entry with the same
					// id; the hire entry stays in its map while the terminating entry is removed.
					newWorkerMap.put("incomplete", true);
					allWorkersMap.put(futureHireWorkerID, newWorkerMap);
					// the terminating record is merged, so drop it
					_futureTerminatingWorker.remove(futureHireWorkerID);

				}

			}
		}
		return futureHireFound;
	}


	
	/**
	 * Reads one worker with read stubs; an empty result is reported as not found. Every exception,
	 * including the not found one raised inside the try, passes through exceptionBucketing, and
	 * the native identity is cleared in all cases.
	 */
	@Override
	public Map<String, Object> read(String identity)
			throws ConnectorException, ObjectNotFoundException,
			UnsupportedOperationException {
		LoggerUtil.setOperation(LoggerUtil.opGetObject);
		LoggerUtil.setNativeIdentity(identity);
		LoggerUtil.setObjectType("account");
		try {
			Map<String, Object> accPropMap = null;
				try {
					prepareHeaders(true);
					//Independent Aggregation for individual worker used "LATEST_WORKER_RECORD"
					log.debug("Started indepenent individual aggregation with LATEST_WORKER_RECORD");
					accPropMap = independentGetObject(identity);
					if (Util.isEmpty(accPropMap)) {
						log.debug("No worker found for ID : "
								+ identity);
						WorkDayExceptionHandler.throwObjectNotFound(identity,objectType);
					}
				} catch (Exception e) {
					log.error(
							"Exception while get object for identity " + identity, e);
					throw WorkDayExceptionHandler.exceptionBucketing(e);
				}
			return accPropMap;
		}
		finally {
			LoggerUtil.unsetNativeIdentity();
		}
	}



	/**
	 * Fetches a single worker from Workday.
	 * 
	 * @return worker attributes
	 * @throws ConnectorException
	 */
	public Map<String, Object> independentGetObject(String identity) throws ConnectorException {
		/**
		 * Attributes of the worker
		 */
		Map<String, Object> accPropMap = null;
		// Builds _attributes and xsltRequest from the schema before the handler applies the
		// stylesheet.
		setSchemaConfiguration();
		Map webServiceMap = new HashMap();
		webServiceMap.put("url", getRequiredString("url"));
		webServiceMap.put("user", getRequiredString("user"));
		webServiceMap.put("password", getRequiredString("password"));
		webServiceMap.put("version", getString("version"));
		
		// WorkDayXMLGetObjectHandler makes the single-worker call with the URL, credentials and
		// version read here.
		WorkDayXMLGetObjectHandler workerObject = new WorkDayXMLGetObjectHandler(xsltRequest,
				config, webServiceMap);
		// Fetch the worker map for the given identity
		accPropMap = workerObject.getIndividualWorker(identity);
		if (!Util.isEmpty(accPropMap)) {
			// processWorkerObject and formatEmployeeType adjust the attributes; WORKER_TYPE is
			// then moved into _workerTypeID, which update uses as the id type of its requests.
			WorkDayCommonHelperUtility.processWorkerObject(accPropMap, config, true);
			WorkDayCommonHelperUtility.formatEmployeeType(accPropMap, config);

			//Store WorkerTypeID before removing it from the Map
			_workerTypeID = (String)accPropMap.get("WORKER_TYPE");
			//Remove WORKER_TYPE from the Map
			accPropMap.remove("WORKER_TYPE");
			
			//Remove IS_RESCIND,IS_CORRECTED from final output map
			if(accPropMap.containsKey("IS_RESCIND")) {
				accPropMap.remove("IS_RESCIND");
			}
			if(accPropMap.containsKey("IS_CORRECTED")) {
				accPropMap.remove("IS_CORRECTED");
			}
			log.debug("Worker Map read method " + accPropMap);
		} else {
			log.error("No worker found for ID : " + identity);
			WorkDayExceptionHandler.throwObjectNotFound(identity,objectType);
		}
		return accPropMap;
	}



	/**
	 * Updates one worker. It adds ADDITIONAL_PHONE_HOME and ADDITIONAL_PHONE_WORK to the schema
	 * when missing, reads the worker for current values and worker type, loads phone device ids,
	 * rebuilds the stubs in write mode, then sends the Add items and the Set items in separate
	 * passes. Failures in those passes become a failed Result rather than an exception.
	 */
	@Override
	public Result update(String id, List<Item> items) throws ConnectorException,
			ObjectNotFoundException, UnsupportedOperationException {
		LoggerUtil.setOperation(LoggerUtil.opModify);
		LoggerUtil.setNativeIdentity(id);
		Result result = new Result();
		Date effectiveDatePrvPol = null;
		List<Item> updateItems = new ArrayList<Item>();
		// Map for one worker
		Map<String, Object> addSetItemListMap = new HashMap<String, Object>();
		List<String> schemaAttr = schema.getAttributeNames();
		if(!schemaAttr.contains("ADDITIONAL_PHONE_HOME") ) {
			schema.addAttribute("ADDITIONAL_PHONE_HOME", Schema.Type.STRING, true);
		}
		if(!schemaAttr.contains("ADDITIONAL_PHONE_WORK") ) {
			schema.addAttribute("ADDITIONAL_PHONE_WORK", Schema.Type.STRING, true);
		}
		Map<String, Object> existAccMap = null;
				
		List<String> refIDList=new ArrayList<String>();
		refIDList.add("Phone_Device_Type_ID");
		// read runs first: it sets _workerTypeID and builds read stubs, whose Integrations stub
		// the reference lookup below uses.
		existAccMap = read(id);
		fetchReferenceIDsFromMS(refIDList);
		// Write mode stubs replace the read ones before any update call.
		prepareHeaders(false);
		boolean autoComplete = config.getBoolean("autoComplete");
		if (existAccMap != null) {
			String userName = (String) existAccMap.get("WORKER_NAME");
			if (log.isDebugEnabled()) {
				log.debug("Worker type before updating " + _workerTypeID);
			}
			// Flat map of the items, used here only for the optional effective date.
			Map provItemMap = eldevan.Util.getMapFromItemsList(items);
			try {
				// check if any item is add or set
				addSetItemListMap = checkAddSetOperation(items);
				// Items that all had null values or unsupported operations leave the map empty and
				// fail the update.
				if(Util.isEmpty(addSetItemListMap)) {
					throw new ConnectorException(new Message(
							"err_workday_empty_items_list_map").toString(), null, null);
				}
				// Check for Effective date provided for Update
				if (provItemMap.containsKey("Effective_Date_For_Contact_Update")) {
					// Effective_Date_For_Contact_Update must hold a Date; it overrides the
					// computed effective date of contact updates.
					effectiveDatePrvPol = (Date) provItemMap.get("Effective_Date_For_Contact_Update");
					log.debug("Found effective date provided for contact update in provisioning policy " + effectiveDatePrvPol);
				}
				for (Map.Entry<String, Object> entry : addSetItemListMap.entrySet()) {
					// If both exist Add operation 1st and then Set
					updateItems = (List<Item>) entry.getValue();
					// Each pass gets the same worker type and existing account, both read once
					// before the loop.
					if (!Util.isEmpty(updateItems)) {
						updateWorkerData(id, updateItems, _workerTypeID, existAccMap,
								effectiveDatePrvPol, autoComplete);
					}
				}

			} catch (Exception e) {
				LoggerUtil.unsetNativeIdentity();
				if (_log.isErrorEnabled()) {
					_log.error("Error : " + e.getMessage());
				}
				// The first message is prefixed with the worker name and id, as in For user
				// NAME(123): followed by the original text.
				result.setStatus(Result.Status.Failed);
				WorkDayExceptionHandler.exceptionBucketing(e,result);
				
				List<String> resultList = result.getMessages();
				String resultString = resultList.get(0);
				resultString = "For user " + userName + "(" + id + "):" + resultString;
				resultList.set(0, resultString);
				result.setMessages(resultList);
			
			
			}
		} else {
			WorkDayExceptionHandler.throwObjectNotFound(id,objectType);
		}
		//Clear LoggerUtil Attributes
		LoggerUtil.unsetNativeIdentity();
		return result;

	}



	/**
	 * Method to check operation 'Add' or 'Set'
	 * 
	 * @param items
	 * @return Map containing List Item with operation Add and set
	 */
	private Map<String, Object> checkAddSetOperation(List<Item> items) {
		List<Item> addOperationItemList = new ArrayList<Item>();
		List<Item> setOperationItemList = new ArrayList<Item>();
		Map<String, Object> addSetItemMap = new HashMap<String, Object>();
		if(!Util.isEmpty(items)) {
			for (Item singleItem : items) {
				if(singleItem != null) {
					Item.Operation operation = singleItem.getOperation();
					Object value = singleItem.getValue();
					String name = singleItem.getName();
					if(value != null) {
						// Contact attribute values given as a single string are wrapped into a
						// one-element list on the item itself, since the update builders cast them
						// to lists.
						if(WorkDayConstants.validUpdateAttr.contains(name)) {
							if(value instanceof String) {
								// As we get string we have to convert to list
								List<String> stringValueList = new ArrayList<String>();
								stringValueList.add((String)value);
								singleItem.setValue(stringValueList);
							}
						}
						// Operations other than Add and Set are left out of both lists.
						if (operation.equals(Item.Operation.Add)) {
							addOperationItemList.add(singleItem);
						} else if (operation.equals(Item.Operation.Set)) {
							setOperationItemList.add(singleItem);
						}
					} else {
						if(_bLogEnabled) {
							log.debug(new Message("err_workday_null_value_in_update_attr").toString() + " : " + name);
						}						
					}
				}				
			}
		}
		// A key is present only for a non-empty list, so an empty result means nothing to update.
		if(!Util.isEmpty(addOperationItemList)) {
			addSetItemMap.put("Add", addOperationItemList);
		} else {
			//This addtional else block is for debugging purpose 
			if(log.isDebugEnabled()) {
				log.debug(new Message("err_workday_empty_add_list").toString());
			}
		}
		if(!Util.isEmpty(setOperationItemList)) {
			addSetItemMap.put("Set", setOperationItemList);
		} else {
			//This addtional else block is for debugging purpose
			if(log.isDebugEnabled()) {
				log.debug(new Message("err_workday_empty_set_list").toString());
			}
		} 		
		return addSetItemMap;
	}


	
	/**
	 * Method does update according to operation
	 * @param id
	 * @param items
	 * @param workerType
	 * @param existingAccount
	 * @param effectiveDateForUpdate
	 * @param autoComplete
	 * @throws ConnectorException
	 * @throws MalformedURLException
	 */
	public void updateWorkerData(String id, List<Item> items,String workerType, Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete) throws ConnectorException,
	MalformedURLException {
		log.debug("Updating id (Worker)" + id);
		Map<String,List<Item>> segregatedItemMaps = new HashMap<String,List<Item>>();
		// Items are split into contact, custom __c and USERID groups; any other name gets a failed
		// result on its item.
		segregateItemList(segregatedItemMaps, items);
		if(segregatedItemMaps.containsKey(WorkDayConstants.CONTACT_LIST)) {
			List<Item> contactItemList = segregatedItemMaps.get(WorkDayConstants.CONTACT_LIST);
			updateWorkerPhoneAndEmail(id, contactItemList,workerType, existingAccount,effectiveDateForUpdate, autoComplete);
		}
		if(segregatedItemMaps.containsKey(WorkDayConstants.CUSTOM_ATTR_LIST)) {
			List<Item> customAttrItemList = segregatedItemMaps.get(WorkDayConstants.CUSTOM_ATTR_LIST);
			boolean restEnabled = this.getConfig().getBoolean("isRestConfigEnabled");
			// Custom attributes need the REST setup; without it each custom item gets a failed
			// result and the other groups still run.
			if(!restEnabled) {
				Exception e = new Exception(new Message("err_workday_rest_config_not_enabled").toString());
				setItemResult(customAttrItemList,e);
			} else {
				if(log.isDebugEnabled()) {
					log.debug("REST config is enabled. Proceeding to update custom objects, if any.");
				}
				updateCustomAttribute(customAttrItemList,existingAccount);
			}
		}
		if(segregatedItemMaps.containsKey("userIdAttrList")) {
			updateWorkerUserID(id,segregatedItemMaps.get("userIdAttrList"), workerType);
		}
		
	}


	
	/**
	 * Groups items by name: contact attributes from validUpdateAttr, names ending in __c in any
	 * case, and USERID. Lists are created on first use, so an absent group has no key.
	 */
	private void segregateItemList(Map<String, List<Item>> segregatedItemMaps, List<Item> items) {
		Iterator<Item> itemItr = items.iterator();
		while(itemItr.hasNext()) {
			Item item = itemItr.next();
			String itemName = item.getName();
			if(WorkDayConstants.validUpdateAttr.contains(itemName)) {
				List<Item> contactItems = segregatedItemMaps.get(WorkDayConstants.CONTACT_LIST);
				if(null == contactItems) {
					contactItems = new ArrayList<Item>();
					segregatedItemMaps.put(WorkDayConstants.CONTACT_LIST, contactItems);
				}
				contactItems.add(item);
			} else if(itemName.toLowerCase().endsWith("__c")) {
				List<Item> customAttrItemsList = segregatedItemMaps.get(WorkDayConstants.CUSTOM_ATTR_LIST);
				if(null == customAttrItemsList) {
					customAttrItemsList = new ArrayList<Item>();
					segregatedItemMaps.put(WorkDayConstants.CUSTOM_ATTR_LIST, customAttrItemsList);
				}
				customAttrItemsList.add(item);
			} else if("USERID".equals(itemName)) {
				List<Item> userIdAttrList = segregatedItemMaps.get("userIdAttrList");
				if(null == userIdAttrList) {
					userIdAttrList = new ArrayList<Item>();
					segregatedItemMaps.put("userIdAttrList", userIdAttrList);
				}
				userIdAttrList.add(item);
			} else {
				String msg = new Message("err_workday_invalid_schema_update_attr").toString()+" "+itemName;
				_log.error(msg);
				List<String> messages = new ArrayList<String>();
				messages.add(msg);
				Result	result = new Result(Result.Status.Failed);
				result.setMessages(messages);
				item.setResult(result);
			}
		}
	}



    // Sends phone and email changes either through the change home/work contact
    // information calls or through the maintain contact information call
    private void updateWorkerPhoneAndEmail(String id, List<Item> items,
            String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete)
            throws ConnectorException {

        try {
            boolean add_only = false;
            // The first item decides the mode: when it is an Add, the whole request is add only,
            // even if later items are Set.
            if (items.get(0).getOperation().equals(Item.Operation.Add)) {
                add_only = true;
            }
            Map<String, Object> attrMap = eldevan.Util.getMapFromItemsList(items);
            _log.debug("Updating attributes " + attrMap);

            // Replacing dummy phone attribute values before the request is built
            replaceDummyPhoneAttributes(attrMap, existingAccount, add_only);

            // Version v24.1, or useChangeContactInfoAPI turned off, uses one
            // Maintain_Contact_Information request; otherwise separate home and work change
            // requests are sent, each only when the items include an attribute of that group.
            if (WorkDayCommonHelperUtility.getWorkdayAPIVersion(config).equalsIgnoreCase("v24.1") || !config.getBoolean("useChangeContactInfoAPI")) {
                final Maintain_Contact_Information_for_Person_Event_Request updateAccountRequest = getUpdateEmailAndPhoneRequest(id, workerType, existingAccount, effectiveDateForUpdate, autoComplete, attrMap, add_only);
                if (_bLogEnabled) {
                    _log.debug("Maintain Contact Information Request : " + updateAccountRequest.getOMElement(Maintain_Contact_Information_for_Person_Event_Request.MY_QNAME, OMAbstractFactory.getOMFactory()));
                }
                _workDayHumanResourceStub.maintain_Contact_Information(updateAccountRequest, (Workday_Common_Header) SoapServiceInvokeUtility.getWorkdayCommonHeaderAsPerVersion(config));
            } else {
                Map<String, Person_Phone_Information_DataType> changedContactPhone = changeContactPhone(attrMap, existingAccount, add_only);
                Map<String, Person_Email_Information_DataType> changedContactEmail = changeContactEmail(attrMap, add_only);
                if (WorkDayConstants.validHomeUpdateAttr.stream().anyMatch(n -> attrMap.containsKey(n))) {
                    changeHomeContactInfo(id, workerType, existingAccount, effectiveDateForUpdate, autoComplete, changedContactPhone, changedContactEmail);
                }
                if (WorkDayConstants.validWorkUpdateAttr.stream().anyMatch(n -> attrMap.containsKey(n))) {
                    changeWorkContactInfo(id, workerType, existingAccount, effectiveDateForUpdate, autoComplete, changedContactPhone, changedContactEmail);
                }

            }
        } catch (Exception e) {

            // A validation error saying the id is not a valid Employee_ID triggers one retry as
            // Contingent_Worker_ID with the same items; other validation errors set a failed
            // result on every item.
            if (e instanceof Validation_FaultMsg) {
                Validation_FaultMsg valFaultExc = (Validation_FaultMsg) e;
                if (valFaultExc.getFaultMessage() != null
                        && valFaultExc.getFaultMessage().getValidation_Fault() != null
                        && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error() != null
                        && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0] != null
                        && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage() != null) {

                    // For contractor case with workerType as Employee_ID
                    if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage().contains(" is not a valid ID value for type = 'Employee_ID'")) {
                        _log.debug("Using Contingent_Worker_IDwhile updating data");
                        // Retry the update with the worker type set as
                        // Contingent_Worker_ID
                        updateWorkerPhoneAndEmail(id, items, "Contingent_Worker_ID", existingAccount, effectiveDateForUpdate, autoComplete);
                    } else {

                        _log.error(e.getMessage(), e);
                        setItemResult(items, e);
                    }
                } else {
                    _log.error(e.getMessage(), e);
                    setItemResult(items, e);
                }
            } else {
                // Non-validation errors are first passed to checkingWorkdayNonThrowableException,
                // then recorded on the items.
                WorkDayExceptionHandler.checkingWorkdayNonThrowableException(e);
                setItemResult(items, e);
            }
        }
    }



    /**
     * Builds the single Maintain_Contact_Information request: worker reference by id and type,
     * phone and email data from the attribute map, the effective date, and the Add_Only flag.
     */
    public Maintain_Contact_Information_for_Person_Event_Request getUpdateEmailAndPhoneRequest(String id,
            String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete, Map<String, Object> attrMap, boolean add_only)

    {
        _log.debug("Maintain_Contact_Information for id Worker" + id);
        Maintain_Contact_Information_for_Person_Event_Request maintain_contact_information_for_person_event_request = new Maintain_Contact_Information_for_Person_Event_Request();
        Maintain_Contact_Information_for_Person_Event_RequestType maintain_contact_information_for_person_event_request_type = new Maintain_Contact_Information_for_Person_Event_RequestType();
        Contact_Information_for_Person_Event_DataType contact_information_for_person_event_dataType = new Contact_Information_for_Person_Event_DataType();

        maintain_contact_information_for_person_event_request_type
                .setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));

        WorkerObjectType workerObjectType = new WorkerObjectType();
        WorkerObjectIDType workerObjectIDType = new WorkerObjectIDType();
        WorkerReferenceEnumeration workerReferenceEnumeration = new WorkerReferenceEnumeration();
        workerReferenceEnumeration.setWorkerReferenceEnumeration(workerType);
        workerObjectIDType.setType(workerReferenceEnumeration);
        workerObjectIDType.setString(id);
        workerObjectType.addID(workerObjectIDType);
        contact_information_for_person_event_dataType.setWorker_Reference(workerObjectType);

        Contact_Information_DataType contact_information_dataType = new Contact_Information_DataType();
        // updatePhone and updateEmail return fixed-size arrays whose unused slots stay null.
        Phone_Information_DataType[] phone = updatePhone(attrMap);
        if (!Util.isEmpty(phone)) {
            contact_information_dataType.setPhone_Data(phone);
        }
        Email_Address_Information_DataType[] emails = updateEmail(id, attrMap);
        if (!Util.isEmpty(emails)) {
            contact_information_dataType.setEmail_Address_Data(emails);
        }

        // The effective date is the one given in the provisioning items, else today or a future
        // hire date.
        contact_information_for_person_event_dataType
                .setEffective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount, effectiveDateForUpdate));
        contact_information_for_person_event_dataType.setWorker_Contact_Information_Data(contact_information_dataType);
        maintain_contact_information_for_person_event_request_type
                .setMaintain_Contact_Information_Data(contact_information_for_person_event_dataType);
        maintain_contact_information_for_person_event_request_type.setAdd_Only(add_only);
        maintain_contact_information_for_person_event_request
                .setMaintain_Contact_Information_for_Person_Event_Request(
                        maintain_contact_information_for_person_event_request_type);

        return maintain_contact_information_for_person_event_request;

    }



    /**
     * Sends Change_Home_Contact_Information only when there is home phone or email data; each kind
     * is attached only when non-empty.
     */
    private void changeHomeContactInfo(String id,
            String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete, Map<String, Person_Phone_Information_DataType> changedContactPhone, Map<String, Person_Email_Information_DataType> changedContactEmail) throws Exception {
        _log.debug("Change_Home_Contact_Information for id Worker" + id);
        Change_Home_Contact_Information_Request change_Home_Contact_Information_Request = null;
        if ((changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data() != null && changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data().length > 0) || (changedContactPhone.get("PHONE_HOME").getPhone_Information_Data() != null && changedContactPhone.get("PHONE_HOME").getPhone_Information_Data().length > 0)) {
            change_Home_Contact_Information_Request = new Change_Home_Contact_Information_Request();
            Change_Home_Contact_Information_RequestType change_Home_Contact_Information_RequestType = new Change_Home_Contact_Information_RequestType();
            change_Home_Contact_Information_RequestType.setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));
            Change_Home_Contact_Information_Business_Process_DataType change_Home_Contact_Information_Business_Process_DataType = new Change_Home_Contact_Information_Business_Process_DataType();
            change_Home_Contact_Information_RequestType.setChange_Home_Contact_Information_Data(change_Home_Contact_Information_Business_Process_DataType);
            // The person is referenced through a role reference typed with the worker type, such
            // as Employee_ID.
            change_Home_Contact_Information_Business_Process_DataType.setPerson_Reference(setPersonRefForContactInfoUpdate(id, workerType));
            change_Home_Contact_Information_Business_Process_DataType.setEvent_Effective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount, effectiveDateForUpdate));
            Person_Contact_Information_DataType person_Contact_Information_DataType = new Person_Contact_Information_DataType();
            if (changedContactPhone.get("PHONE_HOME").getPhone_Information_Data() != null && changedContactPhone.get("PHONE_HOME").getPhone_Information_Data().length > 0) {

                person_Contact_Information_DataType.setPerson_Phone_Information_Data(changedContactPhone.get("PHONE_HOME"));
            }
            if (changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data() != null && changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data().length > 0) {
                person_Contact_Information_DataType.setPerson_Email_Information_Data(changedContactEmail.get("EMAIL_ADDRESS_HOME"));
            }
            change_Home_Contact_Information_Business_Process_DataType.setPerson_Contact_Information_Data(person_Contact_Information_DataType);
            change_Home_Contact_Information_Request.setChange_Home_Contact_Information_Request(change_Home_Contact_Information_RequestType);
            if (_bLogEnabled) {
                _log.debug("change home contact information request : " + change_Home_Contact_Information_Request.getOMElement(
                        Change_Home_Contact_Information_Request.MY_QNAME,
                        OMAbstractFactory.getOMFactory()));
            }
            _workDayHumanResourceStub.change_Home_Contact_Information(change_Home_Contact_Information_Request, (Workday_Common_Header) SoapServiceInvokeUtility.getWorkdayCommonHeaderAsPerVersion(config));
        }
    }



    /**
     * Work counterpart of changeHomeContactInfo, reading the PHONE_WORK and EMAIL_ADDRESS_WORK
     * entries.
     */
    private void changeWorkContactInfo(String id,
            String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete, Map<String, Person_Phone_Information_DataType> changedContactPhone, Map<String, Person_Email_Information_DataType> changedContactEmail) throws Exception {
        _log.debug("Change_Work_Contact_Information for id Worker" + id);
        Change_Work_Contact_Information_Request change_Work_Contact_Information_Request = null;
        if ((changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data() != null && changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data().length > 0) || (changedContactPhone.get("PHONE_WORK").getPhone_Information_Data() != null && changedContactPhone.get("PHONE_WORK").getPhone_Information_Data().length > 0)) {
            change_Work_Contact_Information_Request = new Change_Work_Contact_Information_Request();
            Change_Work_Contact_Information_RequestType change_Work_Contact_Information_RequestType = new Change_Work_Contact_Information_RequestType();
            change_Work_Contact_Information_RequestType.setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));
            Change_Work_Contact_Information_Business_Process_DataType change_Work_Contact_Information_Business_Process_DataType = new Change_Work_Contact_Information_Business_Process_DataType();
            change_Work_Contact_Information_RequestType.setChange_Work_Contact_Information_Data(change_Work_Contact_Information_Business_Process_DataType);
            change_Work_Contact_Information_Business_Process_DataType.setPerson_Reference(setPersonRefForContactInfoUpdate(id, workerType));
            change_Work_Contact_Information_Business_Process_DataType.setEvent_Effective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount, effectiveDateForUpdate));

            Person_Contact_Information_DataType person_Contact_Information_DataType = new Person_Contact_Information_DataType();
            if (changedContactPhone.get("PHONE_WORK").getPhone_Information_Data() != null && changedContactPhone.get("PHONE_WORK").getPhone_Information_Data().length > 0) {
                person_Contact_Information_DataType.setPerson_Phone_Information_Data(changedContactPhone.get("PHONE_WORK"));
            }
            if (changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data() != null && changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data().length > 0) {
                person_Contact_Information_DataType.setPerson_Email_Information_Data(changedContactEmail.get("EMAIL_ADDRESS_WORK"));
            }
            change_Work_Contact_Information_Business_Process_DataType.setPerson_Contact_Information_Data(person_Contact_Information_DataType);
            change_Work_Contact_Information_Request.setChange_Work_Contact_Information_Request(change_Work_Contact_Information_RequestType);
            if (_bLogEnabled) {
                _log.debug("change work contact information request : " + change_Work_Contact_Information_Request.getOMElement(
                        Change_Work_Contact_Information_Request.MY_QNAME,
                        OMAbstractFactory.getOMFactory()));
            }
            _workDayHumanResourceStub.change_Work_Contact_Information(change_Work_Contact_Information_Request,
                    (Workday_Common_Header) SoapServiceInvokeUtility.getWorkdayCommonHeaderAsPerVersion(config));
        }
    }



    /**
     * Adds one email entry with its usage data to the home or work email block.
     */
    private void addChangeEmailInfo(Person_Email_Information_DataType person_Email_Information_DataType, Boolean isPrimary, Boolean isPublic, String workdayUsageTypeValue, String emailadd) {
        Person_Email_DataType person_Email_DataType = new Person_Email_DataType();
        Email_Core_DataType email_core_dataType = new Email_Core_DataType();
        email_core_dataType.setEmail_Address(emailadd);
        person_Email_DataType.addEmail_Data(email_core_dataType);
        Communication_Method_Usage_Information_DataType usage_Information_DataType = getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, workdayUsageTypeValue);
        person_Email_DataType.addUsage_Data(usage_Information_DataType);
        person_Email_Information_DataType.addEmail_Information_Data(person_Email_DataType);

    }


	
	/**
	 * Parses the value into parts and adds one phone entry with complete number, extension, device
	 * type id, country phone code reference and usage data.
	 */
	private void addChangePhoneInfo(Person_Phone_Information_DataType person_phone_information_dataType, Boolean isPrimary, Boolean isPublic, String workOrHome, String value, Map<String, Object> existingAccount, String countryCodeRef){
		Map<String, Object> formatedPhone = getFormatedPhoneMap(value);
		Person_Phone_DataType person_phone_dataType = new Person_Phone_DataType();
		
		Phone_Core_DataType phone_core_dataType = new Phone_Core_DataType();
		phone_core_dataType.setComplete_Phone_Number(getCompletPhoneNo(formatedPhone));
		phone_core_dataType.setExtension(Util.otos(formatedPhone.get("phone_extension")));
		
		Phone_Device_TypeObjectType phone_device_typeObjectType = new Phone_Device_TypeObjectType();
		Phone_Device_TypeObjectIDType phone_device_typeObjectIDType = new Phone_Device_TypeObjectIDType();
		Phone_Device_TypeReferenceEnumeration phone_device_typeReferenceEnumeration = new Phone_Device_TypeReferenceEnumeration();
		phone_device_typeReferenceEnumeration.setPhone_Device_TypeReferenceEnumeration("Phone_Device_Type_ID");
		phone_device_typeObjectIDType.setType(phone_device_typeReferenceEnumeration);
		phone_device_typeObjectIDType.setString(Util.otos(formatedPhone.get("Phone_Device_Type_ID")));
		phone_device_typeObjectType.addID(phone_device_typeObjectIDType);
		phone_core_dataType.setDevice_Type_Reference(phone_device_typeObjectType);
		
		Country_Phone_CodeObjectType country_phone_codeObjectType = new Country_Phone_CodeObjectType();
		Country_Phone_CodeObjectIDType country_phone_codeObjectIDType = new Country_Phone_CodeObjectIDType();
		Country_Phone_CodeReferenceEnumeration country_phone_codeReferenceEnumeration = new Country_Phone_CodeReferenceEnumeration();
		country_phone_codeReferenceEnumeration.setCountry_Phone_CodeReferenceEnumeration("Country_Phone_Code_ID");
		country_phone_codeObjectIDType.setType(country_phone_codeReferenceEnumeration);
		
		// A country code captured from the items wins; otherwise it is built from the account
		// country and the parsed international code.
		country_phone_codeObjectIDType.setString(countryCodeRef !=null ? countryCodeRef : getCountryCodeReference(existingAccount, Util.otos(formatedPhone.get("International_Phone_Code")), workOrHome));
		country_phone_codeObjectType.addID(country_phone_codeObjectIDType);
		phone_core_dataType.setCountry_Code_Reference(country_phone_codeObjectType);
		
		person_phone_dataType.addPhone_Data(phone_core_dataType);
		person_phone_dataType.addUsage_Data(getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, workOrHome));
		person_phone_information_dataType.addPhone_Information_Data(person_phone_dataType);
	}



	/**
	 * Area code and number are joined and every occurrence of the text null is removed, so a part
	 * rendered as null drops out; area 512 and number 5550100 give 5125550100.
	 */
	private String getCompletPhoneNo(Map<String, Object> formatedPhone) {
		String completePhoneNo = (Util.otos(formatedPhone.get("Area_Code")) + 
				Util.otos(formatedPhone.get("Phone_Number"))).replaceAll("null", "");
		_log.debug("Complete Phone for Update Contact Info : "+completePhoneNo);
		return completePhoneNo;
	}



	/**
	 * Home phones use HOME_COUNTRY, then COUNTRY, then defaultCountryCode; work phones skip
	 * HOME_COUNTRY. The result joins country and phone code with an underscore, so USA and 1 give
	 * USA_1.
	 */
	private String getCountryCodeReference(Map<String, Object> existingAccount, String Country_Phone_Code_ID, String workOrHome) {
		String Country_Code_ID = "Home".equals(workOrHome) ? 
				Util.isNotNullOrEmpty((String) existingAccount.get("HOME_COUNTRY")) ? 
						(String) existingAccount.get("HOME_COUNTRY"):
							Util.isNotNullOrEmpty((String) existingAccount.get("COUNTRY")) ? 
									(String) existingAccount.get("COUNTRY") : config.getString("defaultCountryCode")
				: Util.isNotNullOrEmpty((String) existingAccount.get("COUNTRY")) ? 
						(String) existingAccount.get("COUNTRY") : config.getString("defaultCountryCode");

		String countryCodeRef = Country_Code_ID + "_" + Country_Phone_Code_ID;
		_log.debug("countryCode Reference for Update Contact Info : "+countryCodeRef);
		return countryCodeRef;
	}



	/**
	 * Role reference with the worker type as id type and the worker id as value.
	 */
	private RoleObjectType setPersonRefForContactInfoUpdate(String workdayID, String workerType) {
		RoleObjectType personRefObjectType = new RoleObjectType();
		RoleObjectIDType RoleObjectIDType = new RoleObjectIDType();

		RoleReferenceEnumeration roleReferenceEnumeration = new RoleReferenceEnumeration();
		roleReferenceEnumeration.setRoleReferenceEnumeration(workerType);

		RoleObjectIDType.setType(roleReferenceEnumeration);
		RoleObjectIDType.setString(workdayID);

		personRefObjectType.addID(RoleObjectIDType);
		return personRefObjectType;
	}



	/**
	 * A provided effective date wins; otherwise getEffectiveDateForContactUpdate picks today or a
	 * future hire date.
	 */
	private Date getEffectiveDateForWorkerContactUpdate(Map<String, Object> existingAccount, Date effective){
		Date effectiveDate = effective != null ? 
				effective : getEffectiveDateForContactUpdate(existingAccount);
		_log.debug("effective date for contact update : "+effectiveDate);
		return effectiveDate;
	}



	/**
	 * autoComplete drives both Auto_Complete and Run_Now.
	 */
	private Business_Process_ParametersType getBusinessProcessParametersType(boolean isRun) {
		Business_Process_ParametersType businessProcessParametersType = new Business_Process_ParametersType();
		_log.debug("Auto complete flag value while update is : "+isRun);	
		businessProcessParametersType.setAuto_Complete(isRun);
		businessProcessParametersType.setRun_Now(isRun);
		return businessProcessParametersType;
	}



	/*
	 * Setting the effective date with current date or future hire date
	 * @params existingAccount
	 * */
	private Date getEffectiveDateForContactUpdate(Map<String, Object> existingAccount) {

		// HIREDATE is parsed as MM/dd/yyyy in the server zone; a hire date next month makes that
		// date the effective date, while a past hire date or a failed parse keeps today.
		Date today = WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone);
		if (existingAccount.containsKey("HIREDATE")) {
			String dtHireDateStr = (String)existingAccount.get("HIREDATE");
			Date dtHireDate = WorkDayCommonHelperUtility.convertStringToDate(dtHireDateStr, _serverTimeZone, "MM/dd/yyyy");
			if(dtHireDate !=  null) {
				if (dtHireDate.after(today)) {
					log.debug("Found worker hire date in future while updating contact, using hire date as effective date for update operation");
					today = dtHireDate;
				} else {
					log.debug("Found worker hire date either today or before today");
					log.debug("Using today as effective for update operation");
				}
			}
		}
		return today;
	}



	/**
	 * Sends custom attribute values to the REST customObjects endpoint, one POST per object alias.
	 * The access token cached in connector state is reused; a new one is generated when it is
	 * missing or when an error message matches a known OAuth2 error.
	 */
	private void updateCustomAttribute(List<Item> updateItems, Map<String, Object> updateAttributes) throws ConnectorException, MalformedURLException
	{
		final String workerWid = (String)updateAttributes.get("WORKER_WID");
		// The worker's WID from the read account is required as the worker id in each custom
		// object body.
		if (Util.isNullOrEmpty(workerWid)) {
			final String errorMessage = new Message("err_workday_worker_wid_not_found", new Object[0]).toString();
			log.error(errorMessage);
			throw new ConnectorException(errorMessage, null, null);
		}
		if (log.isDebugEnabled()) {
			log.debug("Updating custom attributes for id (Worker)" + workerWid);
		}
		// Stores the aliases of all custom objects and the items to update for all update custom attribute requests 
		final Map<String, List<Item>> customObjAliasMap = new HashMap<String, List<Item>>();
		// Stores the info of all custom objects and attributes to update for all update custom attribute requests 
		final Map<String, Map<String, Object>> customObjectsForUpdate = new HashMap<String, Map<String, Object>>();
		prepareCustomObjectsForUpdate(workerWid, updateItems, customObjAliasMap, customObjectsForUpdate);
		// An empty result means no custom attribute had a usable alias, so nothing is sent.
		if (!Util.isEmpty(customObjectsForUpdate)) {
			// Before processing the custom object updates, take the last available access
			// token
			String accessToken = getString("access_token");
			/*
			 * if access token is not available from previous run generate a new access
			 * token
			 */
			if (Util.isNullOrEmpty(accessToken)) {
				if (log.isDebugEnabled()) {
					log.debug("Access token absent, generating a new access token...");
				}
				accessToken = generateNewAccessToken();
			}
			String alias = null;
			String errorMessage = null;
			List<Item> failedItems = null;
			for (Iterator<String> custObjNamesItr = customObjectsForUpdate.keySet().iterator(); custObjNamesItr
					.hasNext();) {
				// Get the name of the Alias that we have to update
				alias = custObjNamesItr.next();
				// Two attempts per alias: each pass uses one, an OAuth2 error keeps the second for
				// a retry with a new token, and any other error uses it up. An expired token thus
				// fails once, a fresh token is fetched and the second pass succeeds.
				int attemptsRemaining = 2;
				while (attemptsRemaining > 0) {
					attemptsRemaining--;
					// Fetch the custom object info for the current alias object
					final Map<String, Object> currentCustomObject = customObjectsForUpdate.get(alias);
					final Map<String, String> headers = new HashMap<String, String>();
					// Headers are rebuilt on every attempt so a regenerated token is used.
					headers.put("Authorization", "Bearer " + accessToken);
					headers.put("Content-Type", "application/json");
					// Update the Alias
					final URL requestURL = new URL(
							getRequiredString("restEndpoint") + "/customObjects/" + alias
									+ "?updateIfExists=true");
					log.debug("URL for updating custom object : " + requestURL.toString());
					Object requestBody = JsonUtil.toJson(currentCustomObject);
					HttpRequestWrapper request = new HttpRequestWrapper(HttpRequestWrapper.Type.POST,
							requestURL.toString(), headers, requestBody, null);
					// The client is opened and closed per attempt; it uses HTTPS when the endpoint
					// scheme is https.
					try (final HttpClientWrapper client = HttpClientWrapper.configure(requestURL.getHost(),
							requestURL.getPort(), "https".equals(requestURL.getProtocol()), null, null, null)) {
						log.debug("Attempting to update custom object: " + requestBody);
						// Any response that raises neither HttpException nor IOException marks the
						// alias's items Committed; the status code is only logged.
						final HttpResponseWrapper response = client.execute(request);
						int responseCode = response.getStatus();
						log.debug(
								"Response received post custom object update :  " + response + " response code : " + responseCode);
						// Get the items of this alias - once the request went through
						// they are treated as processed successfully
						List<Item> successItems = customObjAliasMap.get(alias);
						// Mark the items as "Committed"
						if (!Util.isEmpty(successItems)) {
							Iterator<Item> successItemsIterator = successItems.iterator();
							while (successItemsIterator.hasNext()) {
								Item item = successItemsIterator.next();
								item.setResult(new Result(Result.Status.Committed));
							}
						}
						break;
					} catch (HttpException | IOException e) {
						errorMessage = e.getMessage();
						log.error(errorMessage);
						failedItems = customObjAliasMap.get(alias);
						// We failed to update the custom object using the
						// assumed access token. On an OAuth2 error we generate
						// a new access token and retry the request
						if (errorMessage != null) {
							// There are more attempts left
							if (attemptsRemaining > 0) {
								// Matches the error text against the built-in OAuth2 error strings
								// and any oauth2Errors from config.
								List<String> accessTokenErrorMessages = WorkDayConstants.OAUTH2_ERRORS.stream()
										.filter(errorMessage::contains).collect(Collectors.toList());
								if (Util.isEmpty(accessTokenErrorMessages)) {
									accessTokenErrorMessages = new ArrayList<String>();
								}
								List<String> customAccessTokenErrorMessages = (List<String>) config
										.getAttribute("oauth2Errors");
								if (!Util.isEmpty(customAccessTokenErrorMessages)) {
									accessTokenErrorMessages.addAll(customAccessTokenErrorMessages.stream()
											.filter(errorMessage::contains).collect(Collectors.toList()));
								}
								// Do we need to generate a new access token?
								if (!Util.isEmpty(accessTokenErrorMessages)) {
									log.debug(MessageFormat.format("OAuth2 errors matching strings: {0}",
											accessTokenErrorMessages));
									log.debug(MessageFormat
											.format("Custom object update failed due to access token expiry for: {0}",
													(Object) currentCustomObject));
									// Generate a new access token
									accessToken = generateNewAccessToken();
								} else {
									// Error is not with access token as we didn't get any OAuth2 related error
									// messages
									attemptsRemaining--;
								}
							}
						}
						// If no retries are remaining we will mark the request as
						// failed
						if (attemptsRemaining == 0) {
							// With no attempts left the alias's items get the failed result.
							log.debug("Custom object update failed: " + currentCustomObject);
							setItemResult(failedItems, e);
						}
					}
				}
			}
		} else {
			// No custom objects to update (alias map not configured), so setting failed result for all items
			final Exception error = new Exception(
					new Message("err_workday_rest_alias_map_not_configured", new Object[0]).toString());
			// No alias mapping configured means no object can be built, so every item fails.
			setItemResult(updateItems, error);
		}
	}



    /**
     * Updates the Workday account user name of a worker. The worker type tells whether the id
     * is an employee id or a contingent worker id.
     * @param id - the String passed as Employee_ID or Contingent_Worker_ID.
     * @param items  The item list. On failure the failed result is set on every item.
     * @param workerType - "Employee_ID" or another worker type, which is treated as contingent worker.
     * @throws ConnectorException
     */
    private void updateWorkerUserID(String id, List<Item> items, String workerType)
            throws ConnectorException {
        Map<String, Object> attrMap = eldevan.Util.getMapFromItemsList(items);

        Workday_Account_for_Worker_DataType dataType = new Workday_Account_for_Worker_DataType();
        try {
            Object userID = attrMap.get("USERID");
            /* In cases where attribute is a multi-valued field force it to be stored only as a single string */
            if (userID instanceof List<?>) {
                // A multi-valued USERID uses its first entry.
                userID = ((List<String>) userID).get(0);
                dataType.setUser_Name((String) userID);
            } else {
                dataType.setUser_Name((String) userID);
            }
            log.debug("Updating User_Name: " + userID + " for id: " + id);
            /* Setting the ID type in External ID atribute. The ID is unique identifier which work day use to identify the employee.
             * THE ID is part of the payload.*/
            IDType idtype = new IDType();
            // The worker is referenced by integration id with system id WD-EMPLID.
            idtype.setSystem_ID("WD-EMPLID");
            idtype.setString(id);

            /*  Now setting the external id in a reference data type and this in turn is set in the worker reference*/
            External_Integration_ID_Reference_DataType externalRefID = new External_Integration_ID_Reference_DataType();
            /* Now setting the ID of WorkDay employee id with the associated System_ID attribute set above in idtype */
            externalRefID.setID(idtype);

            /* The worker reference choice holds either the employee or the contingent worker reference */

            Worker_ReferenceTypeChoice_type0 emploeeRefType = new Worker_ReferenceTypeChoice_type0();

            log.debug("Setting worker reference for workday emplyee type " + workerType + " for id: "
                    + id);

            // Employee_ID selects the employee reference; any other type selects the contingent
            // worker reference.
            if ("Employee_ID".equals(workerType)) {
                Employee_ReferenceType employeeType = new Employee_ReferenceType();
                employeeType.setIntegration_ID_Reference(externalRefID);
                emploeeRefType.setEmployee_Reference(employeeType);
            } else {
                Contingent_Worker_Reference_DataType contingentRef = new Contingent_Worker_Reference_DataType();
                contingentRef.setIntegration_ID_Reference(externalRefID);
                emploeeRefType.setContingent_Worker_Reference(contingentRef);
            }

            Worker_ReferenceType workerRefType = new Worker_ReferenceType();
            workerRefType.setWorker_ReferenceTypeChoice_type0(emploeeRefType);
            Workday_Account_for_Worker_UpdateType workdayChangeRequest = new Workday_Account_for_Worker_UpdateType();

            workdayChangeRequest.setWorkday_Account_for_Worker_Data(dataType);
            workdayChangeRequest.setWorker_Reference(workerRefType);

            Workday_Account_for_Worker_Update workDayLogin = new Workday_Account_for_Worker_Update();
            workDayLogin.setWorkday_Account_for_Worker_Update(workdayChangeRequest);

            Workday_Common_Header workdayCommonHeader = (Workday_Common_Header) SoapServiceInvokeUtility.getWorkdayCommonHeaderAsPerVersion(config);
            _workDayHumanResourceStub.update_Workday_Account(workDayLogin, workdayCommonHeader);

        }

        catch (Exception ex) {
            log.debug("Exception occurred", ex);
            /*
             * In case the worker is contractor and it has been wrongly sent as Employee_ID
             * set worker ID as contractor  and recall update 
             */

            if (ex instanceof Validation_FaultMsg) {
                // Retry as contingent worker only from a non-contingent call, when the second
                // validation error reports a missing employee integration id; the retry cannot
                // recurse again because its type is already Contingent_Worker_ID.
                if (workerType.equals("Contingent_Worker_ID") == false) {
                    Validation_FaultMsg valFaultExc = ((Validation_FaultMsg) ex);

                    if (valFaultExc.getFaultMessage() != null) {
                        if (valFaultExc.getFaultMessage().getValidation_Fault() != null) {
                            if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error() != null) {
                                if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error().length > 1) {
                                    if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[1] != null) {
                                        if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[1].getMessage() != null) {
                                            /* The message string below is received when calling update operation in case employee id of a contractor is wrongly set as employee
                                            id */
                                            if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[1].getMessage().contains("Employee Reference Integration ID does not exist")) {
                                                log.debug("Using Contingent_Worker_IDwhile updating data");
                                                updateWorkerUserID(id, items, "Contingent_Worker_ID");
                                            } else {
                                                _log.error(ex.getMessage(), ex);
                                                setItemResult(items, ex);
                                            }
                                        } else {
                                            _log.error(ex.getMessage(), ex);
                                            setItemResult(items, ex);
                                        }
                                    } else {
                                        _log.error(ex.getMessage(), ex);
                                        setItemResult(items, ex);
                                    }
                                } else {
                                    _log.error(ex.getMessage(), ex);
                                    setItemResult(items, ex);
                                }
                            } else {
                                _log.error(ex.getMessage(), ex);
                                setItemResult(items, ex);
                            }
                        } else {
                            _log.error(ex.getMessage(), ex);
                            setItemResult(items, ex);
                        }
                    } else {
                        _log.error(ex.getMessage(), ex);
                        setItemResult(items, ex);
                    }
                } else {
                    _log.error(ex.getMessage(), ex);
                    setItemResult(items, ex);
                }
            } else {
                _log.error(ex.getMessage(), ex);
                setItemResult(items, ex);
            }
        }

    }



    /**
     * One failed Result, filled by exceptionBucketing, is shared by all items.
     */
    private void setItemResult(List<Item> items, Exception ex) {
        Result result = new Result(Result.Status.Failed);
        WorkDayExceptionHandler.exceptionBucketing(ex, result);

        /* Sets the failed result on every item so the exception bubbles up. */
        if (!Util.isEmpty(items)) {
            Iterator<Item> itemItr = items.iterator();

            while (itemItr.hasNext()) {
                Item item = itemItr.next();
                item.setResult(result);
            }
        }
    }



    /**
     * This method checks the phone attributes against their device type, moves the
     * non-primary phones into the additional work or home phone lists and collects
     * the country reference codes of the phones in a map.
     * @param finalMap
     * @param existingAccount
     * @param add_only
     */
    private void replaceDummyPhoneAttributes(Map<String, Object> finalMap,
            Map<String, Object> existingAccount, Boolean add_only){

        List<String> workPhones = new ArrayList<String>();
        List<String> homePhones = new ArrayList<String>();
        List<String> tempList = new ArrayList<String>();
        String strItemName;
        String phoneNumber = null;
        String phoneLocation;
        String phoneType;
        // Iterates over a copy so entries can be removed from and added to finalMap during the
        // loop.
        Map<String, Object> cloneFinalMap = new HashMap<String, Object>(finalMap);
        Map<String, String> countryRefIdMap = new HashMap<String, String>();

        for (final Map.Entry<String, Object> entry : cloneFinalMap.entrySet()) {
            strItemName = entry.getKey();
            if (Util.isNotNullOrEmpty(strItemName) &&
                    WorkDayConstants.validPhoneAttrList.contains(strItemName)) {

                // The name splits at the first underscore into location and lowercased type, so
                // WORK_MOBILE gives WORK and mobile.
                phoneLocation = strItemName.substring(0,strItemName.indexOf("_"));

                phoneType = strItemName.substring(strItemName.indexOf("_")+1).toLowerCase();

                if (Util.isNotNullOrEmpty(phoneType)) {
                    tempList = (List<String>)finalMap.get(strItemName);
                    if (!Util.isEmpty(tempList)) {
                        // Only the first value is checked and moved, lowercased.
                        phoneNumber = tempList.get(0).toLowerCase();
                    }
                    if (Util.isNotNullOrEmpty(phoneNumber)) {

                        /* Scenarios where the user tries to add a number that does not match the type he
                         * wants to add the number under. */
                        if (phoneType.equalsIgnoreCase("Mobile")) {
                            // A value naming a different device word than its attribute is
                            // rejected, such as WORK_MOBILE with 555-0100 fax.
                            if (phoneNumber.contains("Telephone".toLowerCase()) ||
                                    phoneNumber.contains("Fax".toLowerCase()) ||
                                    phoneNumber.contains("Pager".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype", new Object[0]).toString(), null, null);
                            }
                        } else if (phoneType.equalsIgnoreCase("Telephone")) {
                            if (phoneNumber.contains("Mobile".toLowerCase()) ||
                                    phoneNumber.contains("Fax".toLowerCase()) ||
                                    phoneNumber.contains("Pager".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype", new Object[0]).toString(), null, null);
                            }
                        } else if (phoneType.equalsIgnoreCase("Pager")) {
                            if (phoneNumber.contains("Mobile".toLowerCase())  || 
                                    phoneNumber.contains("Fax".toLowerCase()) ||
                                    phoneNumber.contains("Telephone".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype", new Object[0]).toString(), null, null);
                            }
                        } else if (phoneType.equalsIgnoreCase("Fax")) {
                            if (phoneNumber.contains("Mobile".toLowerCase()) ||
                                    phoneNumber.contains("Pager".toLowerCase()) ||
                                    phoneNumber.contains("Telephone".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype", new Object[0]).toString(), null, null);
                            }
                        }
                        /* Setting of primary attributes as direct attributes */
                        if (!isPrimaryPhone(strItemName)) {
                            /*
                             * In case where you supply the fax number as a non-primary one
                             * with type fax then there is no use adding the device type
                             * tag as it obviously will be fax.
                             */
                            if (!phoneNumber.toLowerCase().contains(phoneType)) {
                                // A non-primary phone gets its type appended and moves to the
                                // additional list; with primary work type telephone, WORK_MOBILE
                                // 555-0100 becomes 555-0100(mobile) in ADDITIONAL_PHONE_WORK.
                                phoneNumber+="(" + phoneType + ")";
                            }
                            /*
                             * Non-primary phones are moved into the additional phone list
                             * of their location.
                             */
                            if (phoneLocation.equalsIgnoreCase("Work")) {
                                workPhones.add(phoneNumber);
                                finalMap.remove(strItemName);
                                updateCountryCodeRefMap(finalMap, phoneNumber, countryRefIdMap,
                                        strItemName);
                            }

                            if (phoneLocation.equalsIgnoreCase("Home")) {
                                homePhones.add(phoneNumber);
                                finalMap.remove(strItemName);
                                updateCountryCodeRefMap(finalMap, phoneNumber, countryRefIdMap,
                                        strItemName);
                            }

                        }
                        /*
                         * This block of code , will take direct update 
                         * by replacing the value of primary number.
                         */
                        else {
                            // A primary phone stays under its own name; only its country code item
                            // is moved.
                            updateCountryCodeRefMap(finalMap, phoneNumber, countryRefIdMap,
                                    strItemName);
                        }
                    } else {
                        throw new ConnectorException(new Message(
                                "err_workday_null_value_in_update_attr", new Object[0]).toString(), null, null);
                    }
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("Skipping attribute " + strItemName + "as phone type is null");
                    }
                }
            } else {
                // Other attributes, such as emails, also have their first value registered in the
                // country code map; the country code items themselves are skipped.
                if (!strItemName.contains("COUNTRY_REF_CODE_")) {
                    updateCountryCodeRefMap(finalMap,
                            ((List<String>)finalMap.get(strItemName)).get(0).toLowerCase(), countryRefIdMap,
                            strItemName);
                }
            }

        }
        List<String> updatedPhoneList = null;
        if (!Util.isEmpty(workPhones)) {
            // For a Set, new additional phones are merged with the existing ones; for an Add they
            // are sent as given.
            if (!add_only) {
                updatedPhoneList = updatingExistingPhoneAttr(workPhones, existingAccount, true);
                finalMap.put("ADDITIONAL_PHONE_WORK", updatedPhoneList);
            } else {
                finalMap.put("ADDITIONAL_PHONE_WORK", workPhones);
            }
        }
        if (!Util.isEmpty(homePhones)) {
            if (!add_only) {
                updatedPhoneList = updatingExistingPhoneAttr(homePhones, existingAccount, false);
                finalMap.put("ADDITIONAL_PHONE_HOME", updatedPhoneList);
            } else {
                finalMap.put("ADDITIONAL_PHONE_HOME", homePhones);
            }
        }

        // The collected map, keyed by lowercased value, is read by changeContactPhone.
        finalMap.put("COUNTRY_REF_CODE_", countryRefIdMap);
    }



    /**
     * Moves COUNTRY_REF_CODE_ plus the attribute name out of the item map into the lookup keyed by
     * the lowercased value; a missing code stores null.
     */
    private void updateCountryCodeRefMap(Map<String, Object> finalMap, String phoneNumber,
            Map<String, String> countryRefIdMap, String strItemName) {
        countryRefIdMap.put(
                phoneNumber.toLowerCase(),
                (finalMap.get("COUNTRY_REF_CODE_" + strItemName) == null ? null
                        : ((List<String>) finalMap.get("COUNTRY_REF_CODE_" + strItemName))
                                .get(0)));
        finalMap.remove("COUNTRY_REF_CODE_" + strItemName);
    }



    /**
     * This method returns updated phone list.
     * It checks with existing account attributes and merges the entries together.
     * @param listOfPhone
     * @param existingAccount
     * @param isWorkPhoneList
     * @return List<String> - fully formed phone list.
     */
    private List<String> updatingExistingPhoneAttr(List<String> listOfPhone,
            Map<String, Object> existingAccount, boolean isWorkPhoneList) {

        String keyAttr = null;

        if (isWorkPhoneList) {
            keyAttr = "ADDITIONAL_PHONE_WORK";
        } else {
            keyAttr = "ADDITIONAL_PHONE_HOME";
        }

        List<String> oldPhoneList = new ArrayList<String>();

        if (!Util.isEmpty(listOfPhone)) {
            Object phoneList = existingAccount.get(keyAttr);
            String phoneTypeOfWorker;
            String phoneType;
            for (String phoneEntry : listOfPhone) {
                if (Util.isNotNullOrEmpty(phoneEntry)) {
                    phoneType = findPhoneType(phoneEntry);
                    /* Without existing phones the entry is added directly. */
                    if (phoneList == null) {
                        // No existing phones: new entries are added as they are.
                        oldPhoneList.add(phoneEntry);
                    } else if (phoneList instanceof List) {

                        // An existing list is edited in place: entries with the same device type
                        // as the new one are removed and the new one appended; [555-0100(mobile),
                        // 555-0101(fax)] with 555-0102(mobile) gives [555-0101(fax),
                        // 555-0102(mobile)].
                        oldPhoneList = (List<String>) phoneList;
                        /* Existing phones of the same device type are replaced by the new entry. */

                        if (!Util.isEmpty(oldPhoneList)) {
                            String typeOfPhone = null;
                            List<String> newPhoneList = new ArrayList<String>();

                            for (String phone : oldPhoneList) {
                                typeOfPhone = findPhoneType(phone);
                                if (Util.isNotNullOrEmpty(phoneType) && (phoneType.equalsIgnoreCase(typeOfPhone))) {
                                    newPhoneList.add(phone);
                                }
                            }
                            oldPhoneList.removeAll(newPhoneList);
                            oldPhoneList.add(phoneEntry);
                        }
                    } else if (phoneList instanceof String) {
                        // A single existing phone is kept beside the new one only when the device
                        // types differ.
                        String checkWorkerPhone = (String) phoneList;
                        String checkUpdatePhone = phoneEntry;
                        if (Util.isNotNullOrEmpty(checkWorkerPhone)) {
                            phoneTypeOfWorker = findPhoneType(checkWorkerPhone);
                            if (!phoneTypeOfWorker.equalsIgnoreCase(phoneType)) {
                                oldPhoneList.add(checkWorkerPhone);
                                oldPhoneList.add(checkUpdatePhone);

                            } else {
                                oldPhoneList.add(checkUpdatePhone);
                            }
                        } else {
                            oldPhoneList.add(checkUpdatePhone);
                        }

                    }
                } else {
                    throw new ConnectorException(new Message(
                            "err_workday_null_value_in_update_attr", new Object[0]).toString(), null, null);
                }
            }
        }
        return oldPhoneList;
    }



    /**
     * Method checks if the phone number provided
     * is primary number or not.
     * @param attr
     * @return
     */
    private boolean isPrimaryPhone(String attr) {
        String workType = null;

        // Primary when the attribute name contains the configured primary type for its location,
        // such as HOME_TELEPHONE with the default telephone.
        workType = getPrimaryPhoneType(attr.substring(0, attr.indexOf("_")));

        if (attr.toLowerCase().contains(workType.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Method find the primary phone type configured
     * for the connector (for work or home phone type).
     * @param workOrHome
     * @return
     */
    private String getPrimaryPhoneType(String workOrHome) {
        List<String> validPhoneType = Arrays.asList("Fax".toLowerCase(), "Mobile".toLowerCase(),
                "Telephone".toLowerCase(), "Pager".toLowerCase());
        String primaryType = null;

        if (workOrHome.equalsIgnoreCase("Work")) {
            if (Util.isNotNullOrEmpty(config.getString("primary_Work_Phone_Type"))) {
                primaryType = config.getString("primary_Work_Phone_Type").trim();
            }
        } else if (workOrHome.equalsIgnoreCase("Home")) {
            if (Util.isNotNullOrEmpty(config.getString("primary_Home_Phone_Type"))) {
                primaryType = config.getString("primary_Home_Phone_Type").trim();
            }
        }

        // A missing or unknown type, such as landline, falls back to telephone.
        if (Util.isNullOrEmpty(primaryType) ||
                !validPhoneType.contains(primaryType.toLowerCase())) {

            if (log.isDebugEnabled()) {
                log.debug(new Message("err_workday_invalid_default_primary_value", new Object[0])
                        .toString() + _defaultPrimaryPhoneType);
            }
            primaryType = _defaultPrimaryPhoneType;
        }
        return primaryType;
    }



    /**
     *  Method finds the phone device type based on attribute value.
     * @param phoneNumber
     * @return String
     */

    private String findPhoneType(String phoneNumber) {
        String phoneType;
        if (Util.isNotNullOrEmpty(phoneNumber)) {
            // Checked in the order fax, pager, mobile, telephone, so a value mentioning both
            // mobile and fax counts as fax; no device word gives the default device.
            if (phoneNumber.toLowerCase().contains("Fax".toLowerCase())) {
                phoneType = "Fax".toLowerCase();
            } else if (phoneNumber.toLowerCase().contains("Pager".toLowerCase())) {
                phoneType = "Pager".toLowerCase();
            } else if (phoneNumber.toLowerCase().contains("Mobile".toLowerCase())) {
                phoneType = "Mobile".toLowerCase();
            } else if (phoneNumber.toLowerCase().contains("Telephone".toLowerCase())) {
                phoneType = "Telephone".toLowerCase();
            } else {
                phoneType = _defaultPhoneDevice;
            }
        } else {
            throw new ConnectorException(new Message(
                    "err_workday_null_value_in_update_attr", new Object[0]).toString(), null, null);
        }

        return phoneType;
    }


    
    /**
     * Builds home and work email blocks for the change contact calls; both entries are always
     * present, possibly empty. Replace_All is set for Set updates and cleared for Add.
     */
    private Map<String, Person_Email_Information_DataType> changeContactEmail(Map<String, Object> attrMap, boolean add_only) {

    	Boolean isPublic = true;

		Person_Email_Information_DataType home_person_email_information_dataType = new Person_Email_Information_DataType();
    	Person_Email_Information_DataType work_person_email_information_dataType = new Person_Email_Information_DataType();
    	home_person_email_information_dataType.setReplace_All(!add_only);
    	work_person_email_information_dataType.setReplace_All(!add_only);
    	Map<String, Person_Email_Information_DataType> changedEmail = new HashMap<String, Person_Email_Information_DataType>();
    	changedEmail.put("EMAIL_ADDRESS_HOME", home_person_email_information_dataType);
		changedEmail.put("EMAIL_ADDRESS_WORK", work_person_email_information_dataType);

		if (config.getString("isPublicContactVisibility") != null ) {
    		isPublic = config.getBoolean("isPublicContactVisibility");
		}
    	
    	List<String> valueList;
    	
    	// primary home email
		if (attrMap.containsKey("EMAIL_ADDRESS_HOME")) {
    		valueList = (List<String>) attrMap.get("EMAIL_ADDRESS_HOME");

    		for (String emailAdd : valueList) {
    			addChangeEmailInfo(home_person_email_information_dataType, true, isPublic, "Home", emailAdd);
    		}
    	}
    	// additional home email
		if (attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME")) {
    		valueList = (List<String>) attrMap.get("ADDITIONAL_EMAIL_ADDRESS_HOME");

    		for (String emailAdd : valueList) {
    			addChangeEmailInfo(home_person_email_information_dataType, false, isPublic, "Home", emailAdd);	
    		}
    	}
    	// ensure the default, preferred email attributes are mapped to work email
		if (attrMap.containsKey("EMAIL_ADDRESS")) {
    		valueList = (List<String>) attrMap.get("EMAIL_ADDRESS");

    		for (String emailAdd : valueList) {
    			addChangeEmailInfo(work_person_email_information_dataType, true, isPublic, "Work", emailAdd);	
    		}
    	}
    	// primary work email
		if (attrMap.containsKey("EMAIL_ADDRESS_WORK")) {
    		valueList = (List<String>) attrMap.get("EMAIL_ADDRESS_WORK");

    		for (String emailAdd : valueList) {
        		addChangeEmailInfo(work_person_email_information_dataType, true, isPublic, "Work", emailAdd);	
    		}
    	}    			
    	// additional work email
		if (attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK")) {
    		valueList = (List<String>) attrMap.get("ADDITIONAL_EMAIL_ADDRESS_WORK");

    		for (String emailAdd : valueList) {
    			addChangeEmailInfo(work_person_email_information_dataType, false, isPublic, "Work", emailAdd);
    		}
    	}

    	return changedEmail;    
    
    }


    
    /**
     * Writes one entry per value from index email_count on and returns the next free index, so two
     * values from index 1 fill slots 1 and 2 and return 3.
     */
    private int setFinalEmailRequest(int email_count, Email_Address_Information_DataType[] emails, Boolean isPrimary, Boolean isPublic, String workDayUsageType , List<String> valueList){
        
		Communication_Method_Usage_Information_DataType communication_method_usage_information_dataType_work;
		
    	if (Util.isEmpty(valueList)==false) {

    		for (String value: valueList) {

    			// one entry per address
    			Email_Address_Information_DataType additional_email_address_information_dataType_work = new Email_Address_Information_DataType();
    			additional_email_address_information_dataType_work.setEmail_Address(value.toString());
    			communication_method_usage_information_dataType_work = getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, workDayUsageType);
    			additional_email_address_information_dataType_work.addUsage_Data(communication_method_usage_information_dataType_work);
    			emails[email_count] = additional_email_address_information_dataType_work;
    			email_count = email_count + 1;
    		}
    	}
		return email_count;
    }


    
    /**
     * Usage data with one Communication_Usage_Type_ID, such as Home or Work, plus the primary and
     * public flags.
     */
    public Communication_Method_Usage_Information_DataType getCommunication_Method_Usage_Information_DataType(Boolean isPrimary, Boolean isPublic, String workDayUsageType){

    	Communication_Method_Usage_Information_DataType communication_method_usage_information_dataType =  new Communication_Method_Usage_Information_DataType();
    	Communication_Usage_Type_DataType communication_usage_type_dataType = new Communication_Usage_Type_DataType();
    	Communication_Usage_TypeObjectType communication_usage_typeOjectType = new Communication_Usage_TypeObjectType();
		Communication_Usage_TypeObjectIDType communication_usage_typeObjectIDtype = new Communication_Usage_TypeObjectIDType();
		communication_usage_typeObjectIDtype.setString(workDayUsageType);
		Communication_Usage_TypeReferenceEnumeration communication_usage_typeReferenceEnumeration = new Communication_Usage_TypeReferenceEnumeration();

		communication_usage_typeReferenceEnumeration.setCommunication_Usage_TypeReferenceEnumeration("Communication_Usage_Type_ID");
		communication_usage_typeObjectIDtype.setType(communication_usage_typeReferenceEnumeration);
		communication_usage_typeOjectType.addID(communication_usage_typeObjectIDtype);
		communication_usage_type_dataType.setType_Reference(communication_usage_typeOjectType);
		communication_method_usage_information_dataType.addType_Data(communication_usage_type_dataType);
		communication_usage_type_dataType.setPrimary(isPrimary);
		communication_method_usage_information_dataType.setPublic(isPublic);
		
    	return communication_method_usage_information_dataType;
    }



    /**
     * Fills a four-slot array in the order home, additional home, default, work, additional work;
     * empty slots stay null.
     */
    private Email_Address_Information_DataType[] updateEmail(String id, Map<String, Object> attrMap){
    	
    	Email_Address_Information_DataType[] emails = new Email_Address_Information_DataType[4];
    	Boolean isPrimary = true;
    	Boolean isPublic = true;
    	int email_count = 0;
    	String workDayUsageType = "Work";
    	
		// isPublicContactVisibility, when set, overrides the public flag for every address.
		if (config.getString("isPublicContactVisibility") != null ) {
    		isPublic = config.getBoolean("isPublicContactVisibility");
		}
		
    	List<String> valueList;
    	
    	// primary home email
		if (attrMap.containsKey("EMAIL_ADDRESS_HOME")) {
			workDayUsageType = "Home";
			valueList = (List<String>) attrMap.get("EMAIL_ADDRESS_HOME");
			email_count = setFinalEmailRequest(email_count, emails, true, isPublic, workDayUsageType, valueList);
    	}
    	// additional home email
		if (attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME")) {
			workDayUsageType = "Home";
			valueList = (List<String>) attrMap.get("ADDITIONAL_EMAIL_ADDRESS_HOME");
			email_count = setFinalEmailRequest(email_count, emails, false, isPublic, workDayUsageType, valueList);
    	}
    	// ensure the default, preferred email attributes are mapped to work email
		if (attrMap.containsKey("EMAIL_ADDRESS")) {
    		valueList = (List<String>) attrMap.get("EMAIL_ADDRESS");
			workDayUsageType = "Work";
			email_count = setFinalEmailRequest(email_count, emails, true, isPublic, workDayUsageType, valueList);
    	}
    	// primary work email
		if (attrMap.containsKey("EMAIL_ADDRESS_WORK")) {
    		valueList = (List<String>) attrMap.get("EMAIL_ADDRESS_WORK");
			workDayUsageType = "Work";
			email_count = setFinalEmailRequest(email_count, emails, true, isPublic, workDayUsageType, valueList);
    	}    			
    	// additional work email
		if (attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK")) {
			valueList = (List<String>) attrMap.get("ADDITIONAL_EMAIL_ADDRESS_WORK");
			workDayUsageType = "Work";
			email_count = setFinalEmailRequest(email_count, emails, false, isPublic, workDayUsageType, valueList);
    	}
    	
    	return emails;
       	
    }



    /**
     * Builds work and home phone blocks for the change contact calls, keyed PHONE_WORK and
     * PHONE_HOME. Each value's country code is looked up by its lowercased value before any device
     * suffix is added.
     */
    private Map<String, Person_Phone_Information_DataType> changeContactPhone(Map<String, Object> attrMap, Map<String, Object> existingAccount, boolean add_only) {

    	Boolean isPublic = true;
    	int phoneCount = 0;

		Person_Phone_Information_DataType home_person_phone_information_dataType = new Person_Phone_Information_DataType();
    	Person_Phone_Information_DataType work_person_phone_information_dataType = new Person_Phone_Information_DataType();
    	
    	// Set by replaceDummyPhoneAttributes, which always runs before this method.
    	Map<String, String> countryCodeRefMap = (Map<String, String>) attrMap.get("COUNTRY_REF_CODE_");
    	log.debug("countryCodeRefMap : " + countryCodeRefMap.toString());
    	
    	home_person_phone_information_dataType.setReplace_All(!add_only);
    	work_person_phone_information_dataType.setReplace_All(!add_only);
    	Map<String, Person_Phone_Information_DataType> contactPhoneInfo = new HashMap<String, Person_Phone_Information_DataType>();
    	contactPhoneInfo.put("PHONE_WORK", work_person_phone_information_dataType);
    	contactPhoneInfo.put("PHONE_HOME", home_person_phone_information_dataType);

		if (config.getString("isPublicContactVisibility") != null ) {
    		isPublic = config.getBoolean("isPublicContactVisibility");
		}
		    	
    	List<String> valueList;
    	String countryCodeRef;
    	// primary home phone
		if (attrMap.containsKey("PHONE_HOME")) {
    		valueList = (List<String>) attrMap.get("PHONE_HOME");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating primary home phone number to " + value);
    			}
    			
    			addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
    		}
    	}
    	// set work phone as primary by default
		if (attrMap.containsKey("PHONE_WORK")) {
    		valueList = (List<String>) attrMap.get("PHONE_WORK");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating primary work phone number to " + value);
    			}
    			addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
    		}
    	}
    	// additional work phone
    	if (attrMap.containsKey("ADDITIONAL_PHONE_WORK")) {
    		valueList = (List<String>) attrMap.get("ADDITIONAL_PHONE_WORK");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating additional work phone number to " + value);
    			}
    			addChangePhoneInfo(work_person_phone_information_dataType, false, isPublic, "Work", value, existingAccount, countryCodeRef);
    		}
    	}
    	// additional home phone
    	if (attrMap.containsKey("ADDITIONAL_PHONE_HOME")){
    		valueList = (List<String>) attrMap.get("ADDITIONAL_PHONE_HOME");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating additional home phone number to " + value);
    			}
    			
    			addChangePhoneInfo(home_person_phone_information_dataType, false, isPublic, "Home", value, existingAccount, countryCodeRef);
    		}
    	}
    	// work mobile
		if (attrMap.containsKey("WORK_MOBILE")) {
    		valueList = (List<String>) attrMap.get("WORK_MOBILE");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			// Typed attributes get the device word appended when missing, so 555-0100 becomes
    			// 555-0100 (mobile) and parsing picks the device type.
    			if (value.toLowerCase().contains("mobile") == false){
    				value = value + " (mobile)";
    			}

    			if (log.isDebugEnabled()) {
    				log.debug("Updating work mobile to " + value);
    			}
    			addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
    		}
    	}
    	// work telephone
		if (attrMap.containsKey("WORK_TELEPHONE")) {
    		valueList = (List<String>) attrMap.get("WORK_TELEPHONE");
    		
    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("telephone") == false){
    				value = value +" (telephone)";
    			}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating work telephone to " + value);
    			}
    			addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
    		}
    	}
    	// Work Pager
		if (attrMap.containsKey("WORK_PAGER")) {
    		valueList = (List<String>) attrMap.get("WORK_PAGER");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("pager") == false){
    				value = value +" (pager)";
	    		}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating work pager to " + value);
    			}
    			addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
    		}
    	}
    	// Work Fax
		if (attrMap.containsKey("WORK_FAX")) {
    		valueList = (List<String>) attrMap.get("WORK_FAX");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("fax") == false){
    				value = value + " (fax)";
    			}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating work fax to " + value);
    			}
    			addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
    		}
    	}	
    	// Home Mobile
		if (attrMap.containsKey("HOME_MOBILE")) {
    		valueList = (List<String>) attrMap.get("HOME_MOBILE");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("mobile") == false){
    				value = value +" (mobile)";
	    		}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating home mobile to " + value);
    			}
    			addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
    		}
    	}	
    	// Home Telephone
		if (attrMap.containsKey("HOME_TELEPHONE")) {
    		valueList = (List<String>) attrMap.get("HOME_TELEPHONE");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("telephone") == false){
    				value = value +" (telephone)";
    			}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating home telephone to " + value);
    			}
    			addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
    		}
    	}	
    	// Home Pager
		if (attrMap.containsKey("HOME_PAGER")) {
    		valueList = (List<String>) attrMap.get("HOME_PAGER");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("pager") == false){
    				value = value +" (pager)";
    			}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating home pager to " + value);
    			}
	    		addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
    		}	
    	}
    	// Home Fax
		if (attrMap.containsKey("HOME_FAX")) {
    		valueList = (List<String>) attrMap.get("HOME_FAX");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("fax") == false){
    				value = value +" (fax)";
    			}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating home fax to " + value);
    			}
    			addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
    		}
    	}
    	
    	return contactPhoneInfo;
 }



    /** Begin Phone Number Update */

    /**
     * The operation below returns the updated phone information object , based on these attribute under
     * providiionPlan.
     * <ul>
     * <li>PHONE_HOME</li>
     * <li>PHONE_WORK</li>
     * <li>ADDITIONAL_PHONE_WORK</li>
     * <li>ADDITIONAL_PHONE_HOME</li>
     * <li>WORK_MOBILE</li>
     * <li>WORK_TELEPHONE</li>
     * <li>WORK_PAGER</li>
     * <li>WORK_FAX</li>
     * <li>HOME_MOBILE</li>
     * <li>HOME_TELEPHONE</li>
     * <li>HOME_PAGER</li>
     * <li>HOME_FAX</li>
     * </ul>
     *
     * </p>
     *
     * @param AttrMap
     * @return phoneList
     * 
     */
    private Phone_Information_DataType[] updatePhone(final Map<String, Object> AttrMap) {

        // Twenty slots; values are written in attribute order and unused slots stay null.
        int phone_cnt = 0;
        final Phone_Information_DataType[] phoneList = new Phone_Information_DataType[20];
        List<String> valueList;
        Boolean isPublic = true;

        if (this.config.getString("isPublicContactVisibility") != null) {
            isPublic = this.config.getBoolean("isPublicContactVisibility");
        }

        if (AttrMap.containsKey("PHONE_HOME")) {
            valueList = (List<String>) AttrMap.get("PHONE_HOME");

            for (final String value : valueList) {
                if (log.isDebugEnabled()) {
                    log.debug("Updating primary home phone number to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Home", value);
            }
        }

        if (AttrMap.containsKey("PHONE_WORK")) {
            valueList = (List<String>) AttrMap.get("PHONE_WORK");

            for (final String value : valueList) {
                if (log.isDebugEnabled()) {
                    log.debug("Updating primary work phone number to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Work", value);
            }
        }

        if (AttrMap.containsKey("ADDITIONAL_PHONE_WORK")) {
            valueList = (List<String>) AttrMap.get("ADDITIONAL_PHONE_WORK");

            for (final String value : valueList) {
                if (log.isDebugEnabled()) {
                    log.debug("Updating additional home phone number to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, false, isPublic, "Work", value);
            }
        }

        if (AttrMap.containsKey("ADDITIONAL_PHONE_HOME")) {
            valueList = (List<String>) AttrMap.get("ADDITIONAL_PHONE_HOME");
            for (final String value : valueList) {
                if (log.isDebugEnabled()) {
                    log.debug("Updating additional work phone number to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, false, isPublic, "Home", value);
            }
        }

        if (AttrMap.containsKey("WORK_MOBILE")) {
            valueList = (List<String>) AttrMap.get("WORK_MOBILE");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("mobile")) {
                    value = value + " (mobile)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating work mobile to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Work", value);
            }
        }

        if (AttrMap.containsKey("WORK_TELEPHONE")) {
            valueList = (List<String>) AttrMap.get("WORK_TELEPHONE");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("telephone")) {
                    value = value + " (telephone)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating work telephone to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Work", value);
            }
        }

        if (AttrMap.containsKey("WORK_PAGER")) {
            valueList = (List<String>) AttrMap.get("WORK_PAGER");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("pager")) {
                    value = value + " (pager)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating work pager to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Work", value);
            }
        }

        if (AttrMap.containsKey("WORK_FAX")) {
            valueList = (List<String>) AttrMap.get("WORK_FAX");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("fax")) {
                    value = value + " (fax)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating work fax to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Work", value);
            }
        }

        if (AttrMap.containsKey("HOME_MOBILE")) {
            valueList = (List<String>) AttrMap.get("HOME_MOBILE");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("mobile")) {
                    value = value + " (mobile)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating home mobile to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Home", value);
            }
        }

        if (AttrMap.containsKey("HOME_TELEPHONE")) {
            valueList = (List<String>) AttrMap.get("HOME_TELEPHONE");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("telephone")) {
                    value = value + " (telephone)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating home telephone to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Home", value);
            }
        }

        if (AttrMap.containsKey("HOME_PAGER")) {
            valueList = (List<String>) AttrMap.get("HOME_PAGER");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("pager")) {
                    value = value + " (pager)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating home pager to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Home", value);
            }
        }

        if (AttrMap.containsKey("HOME_FAX")) {
            valueList = (List<String>) AttrMap.get("HOME_FAX");
            for (String value : valueList) {
                if (!value.toLowerCase().contains("fax")) {
                    value = value + " (fax)";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Updating home fax to " + value);
                }
                phone_cnt = setFinalPhoneRequest(phone_cnt, phoneList, true, isPublic, "Home", value);
            }
        }

        return phoneList;

    }



    /**
     * Writes one phone with usage data at index phone_cnt and returns the next index.
     */
    private int setFinalPhoneRequest(int phone_cnt, Phone_Information_DataType[] phoneList, Boolean isPrimary,
            Boolean isPublic, String workOrHome, String value) {

        Communication_Method_Usage_Information_DataType communication_method_usage_information_dataType = this
                .getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, workOrHome);

        Phone_Information_DataType phone_information_dataType = this.getPhone_Information_Object(value);

        phone_information_dataType.addUsage_Data(communication_method_usage_information_dataType);

        phoneList[phone_cnt] = phone_information_dataType;

        phone_cnt++;

        return phone_cnt;

    }



    public Phone_Information_DataType getPhone_Information_Object(final String value) {

        if (log.isDebugEnabled()) {
            log.debug("In getPhone_Information_Object phone value = " + value);
        }

        Map phoneMap = getFormatedPhoneMap(value);

        Phone_Information_DataType phone_information_dataType = new Phone_Information_DataType();

        final Phone_Device_TypeObjectType phone_device_typeObjectType = new Phone_Device_TypeObjectType();

        final Phone_Device_TypeObjectIDType phone_device_typeObjectIDtype = new Phone_Device_TypeObjectIDType();

        final Phone_Device_TypeReferenceEnumeration phone_device_typeReferenceEnumeration =
            new Phone_Device_TypeReferenceEnumeration();

        phone_device_typeReferenceEnumeration.setPhone_Device_TypeReferenceEnumeration("Phone_Device_Type_ID");

        String phone_device_type_ID = null;

        phone_device_type_ID = Util.otos(phoneMap.get("Phone_Device_Type_ID"));

        // The device id is set only when known, but the reference always carries the
        // Phone_Device_Type_ID type.
        if (Util.isNotNullOrEmpty(phone_device_type_ID)) {
            phone_device_typeObjectIDtype.setString(phone_device_type_ID);
        }

        phone_device_typeObjectIDtype.setType(phone_device_typeReferenceEnumeration);

        phone_device_typeObjectType.addID(phone_device_typeObjectIDtype);

        String area_code = Util.otos(phoneMap.get("Area_Code"));
        String international_phone_code = Util.otos(phoneMap.get("International_Phone_Code"));

        if (Util.isNotNullOrEmpty(international_phone_code)) {
            phone_information_dataType.setInternational_Phone_Code(international_phone_code);
        }

        Country_ISO_Code_type3 contry_iso_code = new Country_ISO_Code_type3();

        String contry_iso_code_str = Util.otos(phoneMap.get("Country_ISO_Code"));

        if (Util.isNotNullOrEmpty(contry_iso_code_str)) {
            contry_iso_code.setCountry_ISO_Code_type2(contry_iso_code_str);
            phone_information_dataType.setCountry_ISO_Code(contry_iso_code);
        }

        String phone_number = Util.otos(phoneMap.get("Phone_Number"));

        // The area code is wrapped in parentheses before the number, so area 512 and number
        // 5550100 give (512) 5550100.
        if (Util.isNotNullOrEmpty(area_code)) {
            phone_number = "(" + area_code + ") " + phone_number;
        }
        if (Util.isNotNullOrEmpty(phone_number)) {
            phone_information_dataType.setPhone_Number(phone_number);
        }

        phone_information_dataType.setPhone_Device_Type_Reference(phone_device_typeObjectType);

        String phone_Extension = Util.otos(phoneMap.get("phone_extension"));

        if (Util.isNotNullOrEmpty(phone_Extension)) {
            phone_information_dataType.setPhone_Extension(phone_Extension);
        }

        return phone_information_dataType;
    }



    /**
     * Splits a phone value into international code, area code, number, extension and device type
     * id. defaultCountryCode and defaultPhoneDevice from config update the defaults on each call.
     */
    public Map<String, Object> getFormatedPhoneMap(final Object value) {

        Map phoneDetailsMap = new HashMap();

        // Groups: country code, area code, exchange, line number, (US only: extra digits), extension, device type
        String US = "^\\s*(?:\\+?(\\d{1}))?[-. (]*(\\d{3})?[-. ()]*(\\d{3})[-. ()]*(\\d{4})(\\d+)?(?: *x(\\d+))?[-. ()]*(\\w+)?[-. )]*\\s*$";
        String NONUS =
            "^\\s*(?:\\+?(\\d*))?[-. (]*(\\d*)?[-. ()]*(\\d*)[-. ()]*(\\d*)(?: *x(\\d+))?[-. ()]*(\\w+)?[-. )]*\\s*$";

        String defaultCountryCode = this.config.getString("defaultCountryCode");
        String defaultPhoneDevice = this.config.getString("defaultPhoneDevice");
        if (log.isDebugEnabled()) {
            log.debug("Phone Number:" + value);
        }
        if (null != defaultCountryCode) {
            this._defaultCountryCode = defaultCountryCode;
        }
        if (null != defaultPhoneDevice) {
            this._defaultPhoneDevice = defaultPhoneDevice;
        }
        this._defaultPhoneDeviceTypeID = checkDeviceTypeID(this._defaultPhoneDevice);

        // A leading plus is dropped from the default, so +44 is compared as 44.
        if (this._defaultCountryCode.startsWith("+")) {
            this._defaultCountryCode = this._defaultCountryCode.substring(1);
        }
        if (value != null) {
            String phoneNumber = (String) value;
            // An explicit +1 uses the US pattern; any other plus code uses the general pattern.
            if (phoneNumber.startsWith("+")) {
                if (phoneNumber.startsWith("+1")) {
                    phoneDetailsMap = splitPhoneNumber(US, phoneNumber, false);
                } else {
                    phoneDetailsMap = splitPhoneNumber(NONUS, phoneNumber, true);
                }
            } else if (this._defaultCountryCode.equals("1")) {
                if (!phoneNumber.startsWith("1 ") && !phoneNumber.startsWith("1(") && !phoneNumber.startsWith("1-")
                        && !phoneNumber.startsWith("1.")) {
                    phoneNumber = this._defaultCountryCode + " " + phoneNumber;
                }
                phoneDetailsMap = splitPhoneNumber(US, phoneNumber, false);
            } else {
                // Other defaults: a value starting with 1 and a separator still uses the US
                // pattern; otherwise the default code is prefixed when missing, so 20 5550 100
                // with default 44 becomes 44 20 5550 100 for the general pattern.
                if (!phoneNumber.startsWith("1 ") && !phoneNumber.startsWith("1(") && !phoneNumber.startsWith("1-")
                        && !phoneNumber.startsWith("1.")) {
                    if (!phoneNumber.startsWith(this._defaultCountryCode + " ")
                            && !phoneNumber.startsWith(this._defaultCountryCode + "(")
                            && !phoneNumber.startsWith(this._defaultCountryCode + "-")
                            && !phoneNumber.startsWith(this._defaultCountryCode + ".")) {
                        phoneNumber = this._defaultCountryCode + " " + phoneNumber;
                    }
                    phoneDetailsMap = splitPhoneNumber(NONUS, phoneNumber, true);
                } else {
                    phoneDetailsMap = splitPhoneNumber(US, phoneNumber, false);
                }
            }
            return phoneDetailsMap;
        } else {

            // A null value is rejected with its own message.
            throw new ConnectorException("Invalid Phone Format:" + value + ". ", new Message(
                    "err_workday_phone_number_null", new Object[0]).toString(), null);
        }
    }



    /**
     * US pattern trace: 1 512 555 0100 mobile gives code 1, area 512, number 5550100 and device
     * mobile; extra digits after the four-digit line, as in 1 512 555 01009, are rejected.
     */
    private Map<String, Object> splitPhoneNumber(final String regex, final String phoneNumber,
            final boolean isNONUS) {

        Map<String, Object> phoneDetailsMap = new HashMap<String, Object>();
        String international_phone_code = null;
        String area_code = null;
        String phone_number = null;
        String phone_extension = null;
        String device_type = null;
        String xtraNum = null;

        final Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNumber);

        if (matcher.matches()) {
            international_phone_code = matcher.group(1);
            area_code = matcher.group(2);
            phone_number = matcher.group(3) + matcher.group(4);

            if (!isNONUS) {
                xtraNum = matcher.group(5);
                if (xtraNum != null) {
                    throw new ConnectorException("Invalid Phone Format:" + phoneNumber + ". ", new Message(
                            "err_workday_phone_number_valid_format", new Object[0]).toString(), null);
                }
                phone_extension = matcher.group(6);
                device_type = matcher.group(7);
            } else {
                phone_extension = matcher.group(5);
                device_type = matcher.group(6);
            }

            // The device word is turned into a device type id; a missing word gives the default
            // id.
            device_type = checkDeviceTypeID(device_type);

            // The general pattern may put a single digit block into the area group, so 44 55501000
            // gives area 55501000 and an empty number; the block is then moved into the number.
            if (isNONUS && Util.isNotNullOrEmpty(area_code) && Util.isNullOrEmpty(phone_number)) {
                phone_number = area_code;
                area_code = null;
            }

            if (log.isDebugEnabled()) {
                log.debug("International code:" + international_phone_code + ",Area Code:" + area_code + ",Phone Number:"
                        + phone_number + "Phone Extension" + phone_extension + ",DeviceType" + device_type);

            }
            // Only the US pattern sets Country_ISO_Code, to USA.
            if (!isNONUS) {
                phoneDetailsMap.put("Country_ISO_Code", "USA");
            }
            phoneDetailsMap.put("International_Phone_Code", international_phone_code);
            phoneDetailsMap.put("Area_Code", area_code);
            phoneDetailsMap.put("Phone_Number", phone_number);
            phoneDetailsMap.put("phone_extension", phone_extension);
            phoneDetailsMap.put("Phone_Device_Type_ID", device_type);
            return phoneDetailsMap;

        } else {
            // Input that matches neither pattern is rejected with the value in the message.
            throw new ConnectorException("Invalid Phone Format:" + phoneNumber + ". ", new Message(
                    "err_workday_phone_number_valid_format", new Object[0]).toString(), null);
        }

    }



    /**
     * Maps Mobile, Fax, Telephone and Pager, ignoring case, to ids from the cached
     * Phone_Device_Type_ID references, each with its own built-in fallback id; any other or
     * missing word gives the current default id.
     */
    private String checkDeviceTypeID(final String device_type) {
        String device_id = this._defaultPhoneDeviceTypeID;
        if (device_type != null) {
            if (device_type.equalsIgnoreCase("Mobile")) {
                device_id =
                    WorkDayCommonHelperUtility.getReferenceID("Phone_Device_Type_ID", "Mobile", "1063.1", config);
            } else if (device_type.equalsIgnoreCase("Fax")) {
                device_id = WorkDayCommonHelperUtility.getReferenceID("Phone_Device_Type_ID", "Fax", "1063.4", config);
            } else if (device_type.equalsIgnoreCase("Telephone")) {
                device_id =
                    WorkDayCommonHelperUtility.getReferenceID("Phone_Device_Type_ID", "Telephone", "1063.5", config);
            } else if (device_type.equalsIgnoreCase("Pager")) {
                device_id = WorkDayCommonHelperUtility.getReferenceID("Phone_Device_Type_ID", "Pager", "1063.6", config);
            }
        }
        return device_id;
    }



    /** End Phone Number Update */



    private void fetchReferenceIDsFromMS(List<String> referenceIDTypeList) {
		// Loads reference id mappings through Get_References for each requested type missing from
		// the ReferenceIDMap cache in config. Results are stored per type, and the whole cache is
		// written to config and connector state only when at least one type was fetched. A failed
		// lookup is logged and passed to checkingWorkdayNonThrowableException.
		Map<String, Object> referenceIdMap =  (Map)config.getAttribute("ReferenceIDMap");
		Map<String, Object> internalMap = null;
		boolean isMapSaveRequired = false;
		for(String referenceIDType : referenceIDTypeList)
		{
			if(Util.isEmpty(referenceIdMap))
			{
				referenceIdMap = new HashMap<String, Object>();
			}
			else
			{
				internalMap =  (Map)referenceIdMap.get(referenceIDType);
			}
			
			if(Util.isEmpty(internalMap))
			{
				isMapSaveRequired = true;
				Get_References_Request get_References_Request = new Get_References_Request();
				Reference_ID_Type_type1 reference_ID_Type_type1 =  new Reference_ID_Type_type1();
		    	reference_ID_Type_type1.setReference_ID_Type_type0(referenceIDType);
		    	
		    	Get_References_Request_CriteriaType  get_References_Request_CriteriaType = new Get_References_Request_CriteriaType();
		    	get_References_Request_CriteriaType.setReference_ID_Type(reference_ID_Type_type1);
		    	
		    	Get_References_RequestTypeChoice_type0 get_References_RequestTypeChoice_type0 = new Get_References_RequestTypeChoice_type0(); 
		    	get_References_RequestTypeChoice_type0.setRequest_Criteria(get_References_Request_CriteriaType);
		    	Get_References_RequestType getReferencesRequestType = new Get_References_RequestType();
		    	getReferencesRequestType.setGet_References_RequestTypeChoice_type0(get_References_RequestTypeChoice_type0);
		    	get_References_Request.setGet_References_Request(getReferencesRequestType);
				try {
					Get_References_Response get_References_Response = null;
					OMElement res = null;
					StringBuilder integrationXmlResponse = null;
					 //Invoking Get_References API
					_log.debug("Integration Request is: "+get_References_Request.getOMElement(Get_References_Request.MY_QNAME, OMAbstractFactory.getOMFactory()));
					get_References_Response =
				               _workDayIntegrationServiceStub.get_References(get_References_Request, (Workday_Common_Header) SoapServiceInvokeUtility.getWorkdayCommonHeaderAsPerVersion(config));
					if(null!=get_References_Response)
				    {
						_log.debug("Integration Response is: "+get_References_Response.getOMElement(Get_References_Request.MY_QNAME, OMAbstractFactory.getOMFactory()));
						res = get_References_Response.getOMElement(Get_References_Response.MY_QNAME, OMAbstractFactory.getOMFactory());
						if(null != res)
				    	{
				    		 integrationXmlResponse = new StringBuilder(res.toStringWithConsume());
				    	}
				    }
					if(null != integrationXmlResponse)
					{
						// The reply is turned into objects with id and value by a stylesheet built
						// for the type.
						String formatedResult	=	WorkDayCommonHelperUtility.createResultXML(integrationXmlResponse, createXSLTForIntegration(referenceIDType));
						Map<String,Map<String,Object>> responseMap = getReferenceIDsFromXMLResponse(formatedResult);
						_log.debug("Response map obtained is: "+responseMap);
						// Phone device types are keyed by descriptor for lookups by word; the
						// worker types are keyed by id.
						if ("Phone_Device_Type_ID".equals(referenceIDType))
						{
							getUpdatedRefIDMap(responseMap,false,referenceIDType,referenceIdMap);
						}
						else
						{
							getUpdatedRefIDMap(responseMap, true,referenceIDType,referenceIdMap);
						}
						
					}
					else
					{
						log.debug("Received reference id response is empty ");
					}
				}	catch (Exception e) {
					log.error("Exception occurred while fetching RefrenceID for " + referenceIDType);
					WorkDayExceptionHandler.checkingWorkdayNonThrowableException(e);
				}

			}
		}

		if(!Util.isEmpty(referenceIdMap) && isMapSaveRequired)
		{
			_log.debug("This map is being persisted in application config "+referenceIdMap);
			config.setAttribute("ReferenceIDMap", referenceIdMap);
			setConnectorState("ReferenceIDMap", referenceIdMap);
	    	saveConnectorState();
		}					
	}


    
    /**
     * Turns parsed objects into a flat map: swapValue false keys by descriptor, such as Mobile to
     * its id; true keys by id. Only the three known types are stored.
     */
    private void getUpdatedRefIDMap(Map<String,Map<String,Object>> responseMap, boolean swapValue,String  referenceIDType,Map<String,Object>referenceIdMap)
    {
		Iterator<Map.Entry<String, Map<String,Object>>>  mapIterator = responseMap.entrySet().iterator();
		String finalKey;
		String finalValue;		
		Map<String, String> mapFromMS = new HashMap<String, String>();
				
		
		while (mapIterator.hasNext()) {
			Map.Entry<String, Map<String,Object>> pair = mapIterator.next();
			finalValue = pair.getKey();			
			Map<String, Object> value = pair.getValue();
			finalKey = (String)value.get("value");
						
			if(!swapValue) {
				mapFromMS.put(finalKey, finalValue);
			} else {
				mapFromMS.put(finalValue, finalKey);
			}
		}
		
		if ("Phone_Device_Type_ID".equals(referenceIDType)) {			
			referenceIdMap.put("Phone_Device_Type_ID", mapFromMS);
		} else if ("Contingent_Worker_Type_ID".equals(referenceIDType)) {
			referenceIdMap.put("Contingent_Worker_Type_ID", mapFromMS);
		} else if ("Employee_Type_ID".equals(referenceIDType)) {
			referenceIdMap.put("Employee_Type_ID", mapFromMS);
		}
	

    }


    
    /**
     * For v24.1 the stylesheet uses _responsePrefix and the reference's Descriptor attribute;
     * otherwise it uses ns1 and Referenced_Object_Descriptor.
     */
    private String createXSLTForIntegration(String referenceIDType)
	{
		String start = null;
		
		
		
		String responsePrefix =	config.getString("responsePrefix");
		if(Util.isNotNullOrEmpty(responsePrefix)){
		    _responsePrefix = responsePrefix;
		    if(_log.isDebugEnabled()) {
		        _log.debug("Response prefix used "+_responsePrefix);
		    }
		}

        if("v24.1".equals(WorkDayCommonHelperUtility.getWorkdayAPIVersion(config))){
            start						    =	"<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"+
                                                "<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"+
                                                    "<xsl:output method=\"xml\" />"+
                                                    "<xsl:template match=\"/\" xmlns:"+ _responsePrefix +"=\"urn:com.workday/bsvc\" " +
                                                        "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"+
                                                        "<results>"+
                                                            "<xsl:for-each select=\""+ _responsePrefix +":Get_References_Response/" + _responsePrefix + ":Response_Data/" + _responsePrefix + ":Reference_ID\">"+
                                                                "<object>"+
                                                                    "<xsl:attribute name=\"id\">"+
                                                                        "<xsl:value-of select=\""+ _responsePrefix +":Reference_ID_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='" + referenceIDType + "']\" />"+
                                                                    "</xsl:attribute>" +
                                                                    "<xsl:element name=\"attribute\">" +
                                                                        "<xsl:attribute name=\"name\">value</xsl:attribute>" +
                                                                        "<xsl:value-of select=\""+ _responsePrefix + ":Reference_ID_Reference/@" + _responsePrefix + ":Descriptor\"/>" +
                                                                    "</xsl:element>";
        } else{
    		//Creation of stylesheet
    	    start							=	"<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"+
    	                                        "<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">" +
    	                                        "    <xsl:output method=\"xml\" />" +
    	                                        "    <xsl:template match=\"/\" xmlns:ns1=\"urn:com.workday/bsvc\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
    	                                        "        <results>" +
    	                                        "            <xsl:for-each select=\"ns1:Get_References_Response/ns1:Response_Data/ns1:Reference_ID\">" +
    	                                        "                <object>" +
    	                                        "                    <xsl:attribute name=\"id\">" +
    	                                        "                        <xsl:value-of select=\"ns1:Reference_ID_Reference/ns1:ID[@ns1:type='" + referenceIDType +"']\" />" +
    	                                        "                    </xsl:attribute>" +
    	                                        "                    <xsl:element name=\"attribute\">" +
    	                                        "                        <xsl:attribute name=\"name\">value</xsl:attribute>" +
    	                                        "                        <xsl:value-of select=\"ns1:Reference_ID_Data/ns1:Referenced_Object_Descriptor\" />" +
    	                                        "                    </xsl:element>";

        }
		String end							=	"</object>" +
	                                            "</xsl:for-each>" +
	                                            "</results>" +
	                                            "</xsl:template>" +
	                                            "</xsl:stylesheet>";
		
		log.debug("XSLT created for integrations is: " + start+end);
		String retString=start+end ;
		return retString;
	}



    /**
     *  Prepare the Custom Objects for Update
     *  We are including only the the custom attributes
     */
    private void prepareCustomObjectsForUpdate(String workerWid, List<Item> items, Map<String, List<Item>> customObjAliasToItemMap, Map<String, Map<String, Object>> customObjectsForUpdate) {
        // restCustomObjectAliasMap maps an attribute name to object.field, such as BADGE__c to
        // badge.level.
        Map<String, String> restCustomObjectAliasMap = (Map<String, String>)getConfig().getAttribute("restCustomObjectAliasMap");
        if(log.isDebugEnabled()) {
            log.debug("Rest custom object alias map: " + restCustomObjectAliasMap);
        }
        if(!Util.isEmpty(restCustomObjectAliasMap)) {
	        // Group the custom attribute items by their custom object alias
	        Iterator<Item> itemItr = items.iterator();
	        Map<String,String> workerInfo = new HashMap<String,String>(1);
	        workerInfo.put("id", workerWid);
	        while(itemItr.hasNext()) {
	            Item item = itemItr.next();
	            String itemName = item.getName();
	            // Only custom attributes are handled here
		        if(!itemName.toLowerCase().endsWith("__c")) {
		            continue;
		        }
		        if(log.isDebugEnabled()) {
		            log.debug("Custom attribute found: " + itemName);
		        }
		        String restAlias = restCustomObjectAliasMap.get(itemName);
		        // An unmapped attribute gets a failed result and is left out.
		        if(Util.isNullOrEmpty(restAlias)) {
		            Result result = new Result(Result.Status.Failed);
		            log.error(new Message("err_workday_missing_rest_alias_mapping").toString() + itemName);
		            List<String> msg = new ArrayList<String>();
		            msg.add(new Message("err_workday_missing_rest_alias_mapping").toString() + itemName);
		            result.setMessages(msg);
		            item.setResult(result);
		            continue;
		        }
		        if(log.isDebugEnabled()) {
		            log.debug("Custom object: " + itemName + ", REST Alias: " + restAlias);
		        }
		        // Only two-part aliases are used; badge.level adds level to the badge body, which
		        // starts with worker holding the WID. Other shapes are skipped with no result set.
		        String[] restAliasSplit = restAlias.split("\\.");
		        if((null != restAliasSplit) && (restAliasSplit.length == 2)) {
		            List<Item> itemList = customObjAliasToItemMap.get(restAliasSplit[0]);
		            if(Util.isEmpty(itemList)) {
		                itemList = new ArrayList<Item>();
		                customObjAliasToItemMap.put(restAliasSplit[0], itemList);
		            }
		            itemList.add(item);
		            Map<String, Object> customObjectValueMap = customObjectsForUpdate.get(restAliasSplit[0]);
		            if(null == customObjectValueMap) {
		                customObjectValueMap = new HashMap<String, Object>();
		                customObjectValueMap.put("worker", workerInfo);
		                customObjectsForUpdate.put(restAliasSplit[0], customObjectValueMap);
		            }
		            customObjectValueMap.put(restAliasSplit[1], item.getValue());
		        }
	        }
	        if(log.isDebugEnabled()) {
			    log.debug("Rest custom objects for update: " + customObjectsForUpdate);
			}
		}
    }



    /**
     * Prepare a rest client
     */
    private RestApi prepareRestClient(String customObjectAlias, String accessToken) throws ConnectorException {
        // Builds a RestApi client for one custom object alias with bearer and JSON headers;
        // failures are converted to ConnectorException.
        RestApi api = null;
        try{
            List<Header> headers = new ArrayList<Header>(2);
            headers.add(new BasicHeader("Content-Type", "application/json"));
            headers.add(new BasicHeader("Authorization", "Bearer " + accessToken));
            // updateIfExists=true updates an already existing object
            api = new RestApi(new URI(getRequiredString("restEndpoint")), null, null, null, "/customObjects/" + customObjectAlias + "?updateIfExists=true", headers);
        }
        catch(Exception e) {
            throw WorkDayExceptionHandler.exceptionBucketing(e, null);
        }
        return api;
    }



    /**
     * Method which generates a new access token
     */
    private String generateNewAccessToken() throws ConnectorException {
    	// Requests a token with the refresh token grant, sending client id and secret as a Basic
    	// authorization header. A new token is saved as access_token in connector state. Failures
    	// are converted but not thrown, so the method then returns null.
    	String accessToken = null;
    	List<Header> headers = new ArrayList<Header>(2);
    	headers.add(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
    	UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(getRequiredString("clientId"), getRequiredString("clientSecret"));
    	try{
    		headers.add(new BasicScheme().authenticate(credentials, new HttpGet(), null));    		
    		if(log.isDebugEnabled()) {
    			log.debug("Attempting to generate access token...");
    		}
    		try(RestApi restClient = new RestApi(null, null, null, null, null, headers);) {
    			// Form-encoded body; the refresh token comes from the refreshToken setting.
    			String payload = "grant_type=refresh_token&refresh_token=" + getRequiredString("refreshToken");
    			InputStream response = restClient.doRawPost(getRequiredString("tokenEndpoint"), payload);
    			if(null != response) {
    				// The reply is read as UTF-8 JSON and its access_token field taken.
    				JSONObject jsonObj = new JSONObject(new JSONTokener(new InputStreamReader(response,Charset.forName("UTF-8"))));
    				accessToken = jsonObj.getString("access_token");
    				if(Util.isNotNullOrEmpty(accessToken)){
    					if(log.isDebugEnabled()) {
    						log.debug("Access token response recieved. Access token generated.");
    					}
    					setConnectorState("access_token", accessToken);
    					saveConnectorState();
    			    }
    			}
    		}
    	}
    	catch(Exception e) {
    		WorkDayExceptionHandler.exceptionBucketing(e, null);
    	}
    	return accessToken;
    }


    
    /**
     * Extracts the worker reference id from Request_References with a small stylesheet whose
     * object has no id, so the parser keys it under WORKER_WID; the value is added to the first
     * worker in the map, which for a read by id is the only one.
     */
    private void addWorkerWid(StringBuilder workersXmlResponse, Map<String, Map<String, Object>> workerRoMap) throws Exception {
    	StringBuilder xslt	=	new StringBuilder("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>")
    			.append("<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">")
    			.append("<xsl:output method=\"xml\" />")
    			.append("<xsl:template match=\"/\" xmlns:")
    			.append(_responsePrefix)
    			.append("=\"urn:com.workday/bsvc\" ")
    			.append("xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">")
    			.append("<results>")
    			.append("<object>")
    			.append("<xsl:element name=\"attribute\">")
    			.append("<xsl:attribute name=\"name\">")
    			.append("WORKER_WID")
    			.append("</xsl:attribute>")
    			.append("<xsl:value-of select=\"")
    			.append(_responsePrefix)
    			.append(":Get_Workers_Response/")
    			.append(_responsePrefix)
    			.append(":Request_References/")
    			.append(_responsePrefix)
    			.append(":Worker_Reference/ns1:ID\"/>")
    			.append("</xsl:element></object></results></xsl:template></xsl:stylesheet>");


    	String workerWid = WorkDayCommonHelperUtility.createResultXML(workersXmlResponse,xslt.toString());

    	if(_log.isTraceEnabled()) {
    		_log.trace("XML Result for WID after XSLT applied on XML response: "+workerWid);
    	}

    	Map<String, Map<String, Object>> workerWidMap = getObjectFromXMLResponse(workerWid);

    	if (!Util.isEmpty(workerWidMap) && workerWidMap.containsKey("WORKER_WID")) {

    		Map<String, Object> widattrMap = workerWidMap.get("WORKER_WID");

    		if(!Util.isEmpty(widattrMap) && Util.isNotNullOrEmpty((String) widattrMap.get("WORKER_WID"))) {
    			if(!Util.isEmpty(workerRoMap)) {
    				Map<String,Object> workerAttrs = workerRoMap.entrySet().iterator().next().getValue();
    				workerAttrs.put("WORKER_WID",widattrMap.get("WORKER_WID"));
    			}
    		}
    	}
    }


	/**
	 * Wraps one page at a time; when a page runs out it asks iterateNextPage for the next. An
	 * empty next page ends the iteration and stamps lastAggregationDate in config and connector
	 * state, so the next delta run starts from this time.
	 */
	private class PagingIterator implements Iterator<Map<String, Object>> {
		private Iterator<Map<String, Object>> itc;
		Map<String, Object> obj;
		public PagingIterator(Iterator<Map<String, Object>> itc){ this.itc = itc;};

		public boolean hasNext() {
			if(!this.itc.hasNext()){
				// The new page replaces the exhausted iterator before hasNext is answered.
				this.itc = iterateNextPage(null);
				boolean hasNext = this.itc.hasNext();
				if(!hasNext){

					// Be sure the Aggregation is finished at the current date.
					config.setAttribute("lastAggregationDate", new Date());
					setConnectorState("lastAggregationDate",new Date());
					saveConnectorState();
				}
				return this.itc.hasNext();
			}
			return this.itc.hasNext();
		}

		public Map<String, Object> next() {
			obj = this.itc.next();
			// Each worker is post-processed as it is handed out and then removed from the page
			// list, so consumed workers are released as iteration goes on.
			WorkDayCommonHelperUtility.processWorkerObject(obj, config, false);
			if( obj != null) remove();
			return obj;
		}

		public void remove() { this.itc.remove(); }
	}
	
	
	
}
