/*
 * Implements an AbstractConnector over Workday's web services for worker accounts: it reads one
 * account, iterates all accounts, updates the user name and organization roles, and enables or
 * disables accounts. setObjectType must run first, because it builds the config service that every
 * remote call uses. read and iterate then rebuild the schema-driven attribute list, the XPath map
 * and two XSLT stylesheets that turn SOAP responses into attribute maps. read tries the ID as an
 * employee and then as a contingent worker; when the schema has ORGANIZATION_ROLES, it also
 * enriches the map from a worker lookup. update, enable and disable all start from read and send
 * changes through updateOrEnableOrDisable, or through the Staffing service for roles, while
 * currOpType carries the current operation into the shared exception handler.
 */
package eldevan.connector.workdayaccounts;

import connector.common.Util;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.xml.staffing.WorkdayAccountsRolesRequest;
import eldevan.connector.workdayaccounts.WorkdayAccountsExceptionHandlerService.ExceptionOperationTypes;

import org.apache.axis2.AxisFault;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Get_Workers_Request;
import workday.com.Human_ResourcesServiceStub;
import workday.com.Validation_FaultMsg;
import workday.com.Workday_Account_for_Worker_Update;

/**
 * Per-instance state carries across calls: the config service from setObjectType, the
 * schema-derived data from setSchemaConfiguration and the current operation type are all instance
 * fields, and each read or iterate overwrites them.
 */
public class WorkdayAccountsConnector extends AbstractConnector {

	private Human_ResourcesServiceStub _workDayHumanResourceStub = null;

	/**
	 * The default page size is 100. initializeConfigService replaces it with the parsed pageSize
	 * setting, and Integer.parseInt throws NumberFormatException on a non-numeric value.
	 */
	private int _pageSize = 100;

	private Iterator<Map<String, Object>> iterator;

	/**
	 * Stylesheet for Get_Workers responses, built by createXSLTXmlForWorkerIDs and handed only to
	 * the iterator.
	 */
	String xsltRequestForWorkerIDs = null;

	/**
	 * Stylesheet for Get_Workday_Account responses, built by createXSLTXmlFromMap; read and
	 * iterate both pass it on.
	 */
	String xsltRequestWorkdayAccounts = null;

	/**
	 * Holds the schema attribute names plus IS_ACTIVE and SUPERVISORY_ORG_REF_ID.
	 * createXSLTXmlFromMap emits an XPath only for names in this list, so the list must be filled
	 * before the stylesheet is built.
	 */
	ArrayList<String> _attributes = null;

	/**
	 * Maps each attribute name to its XPath; the defaults are overlaid by the XpathAttributesMap
	 * config.
	 */
	Map<String, String> _attributesMap = null;

	Map<String, String> _workerAttributesMap = null;

	/**
	 * Namespace prefix used in the generated stylesheets and in the IS_ACTIVE XPath. The other
	 * XPaths in this class spell ns1 directly, so changing this value does not change them.
	 */
	public String _responsePrefix = "ns1";

	Iterator<Map<String, Object>> it;
	
	/**
	 * True when the schema has ORGANIZATION_ROLES; read then adds roles, the supervisory org and
	 * the active flag from a worker lookup.
	 */
	boolean includeRoles = false;
	
	private static final Log LOG = LogFactory.getLog(WorkdayAccountsConnector.class);

	/**
	 * Null until setObjectType runs, and null again after close; every remote call takes its
	 * connection settings from it.
	 */
	private WorkdayAccountsConfigService configService = null;
	
	/**
	 * Every operation in this class sends caught failures here together with currOpType.
	 */
	WorkdayAccountsExceptionHandlerService exceptionService = new WorkdayAccountsExceptionHandler();
	
	/**
	 * Set at the start of each operation and passed to exceptionService, so that failures are
	 * reported under the operation that raised them.
	 */
	private ExceptionOperationTypes currOpType = ExceptionOperationTypes.UNKNOWN;

	/**
	 * Get the config object and initialize the connector with configured values
	 */
	private void initializeConfigService() {
		// url, user and password go through getRequiredString, while pageSize and customTimeOut
		// are optional and read with config.getString, so customTimeOut may enter the map as null.
		Map<String, Object> configMap = new HashMap<>();
		configMap.put("url", getRequiredString("url"));
		configMap.put("user", getRequiredString("user"));
		configMap.put("password", getRequiredString("password"));

		String pageSize = config.getString("pageSize");
		if (null != pageSize) {
			_pageSize = Integer.parseInt(pageSize);
		}
		// The map always gets a page size: the parsed setting or 100.
		configMap.put("pageSize", _pageSize);
		//Custom Timeout
		configMap.put("customTimeOut", config.getString("customTimeOut"));
		configService = new WorkdayAccountsConfigService(configMap);
	}

	@Override
	public void setObjectType(String type) {
		super.setObjectType(type);
		// Rebuilding the config service here ties the connection settings to the object type being
		// set; every later remote call depends on it.
		initializeConfigService();
	}

	/**
	 * Rebuilds all schema-derived state on each call. read and iterate call this first because the
	 * XSLT strings and includeRoles depend on the current schema and config.
	 */
	private void setSchemaConfiguration() {
		_attributes = new ArrayList<String>();
		for (int i = 0; i < schema.getAttributes().size(); i++)
			_attributes.add(schema.getAttributes().get(i).getName());
		
		// These two names are added even when the schema lacks them, so their XPaths always reach
		// the account stylesheet and their values land in each account map.
		_attributes.add("IS_ACTIVE");
		_attributes.add("SUPERVISORY_ORG_REF_ID");
		
		_attributesMap = new HashMap<String, String>();
		Map<String, String> attributesMapWithXpath = (Map<String, String>) config.getAttribute("XpathAttributesMap");
		// The defaults go in first and the configured map second, so a configured XPath replaces
		// the default for the same key. With an empty or null config, only the defaults apply.
		if (!Util.isEmpty(attributesMapWithXpath)) {
			_attributesMap.putAll(getSchemaAttributeMap());
			_attributesMap.putAll(attributesMapWithXpath);
		} else {
			_attributesMap.putAll(getSchemaAttributeMap());
		}
		// This entry is put last, so this XPath wins over any configured one for
		// SUPERVISORY_ORG_REF_ID.
		_attributesMap.put("SUPERVISORY_ORG_REF_ID", "ns1:Worker_Data/ns1:Organization_Data/ns1:Worker_Organization_Data[ns1:Organization_Data[ns1:Organization_Type_Reference[ns1:ID[@ns1:type='Organization_Type_ID']='SUPERVISORY']]]/ns1:Organization_Reference/ns1:ID[@ns1:type='Organization_Reference_ID']");
		
		_workerAttributesMap = new HashMap<>();
		// Must run after _attributes is filled, since the stylesheet only includes map entries
		// whose keys appear in that list.
		xsltRequestWorkdayAccounts = createXSLTXmlFromMap(_attributesMap);
		xsltRequestForWorkerIDs = createXSLTXmlForWorkerIDs();
		//include roles on attribute config (if part of schema)
		includeRoles = schema.getAttributeNames().contains("ORGANIZATION_ROLES");
		if(LOG.isDebugEnabled()) {
			LOG.debug("XSLT File for worker IDs : " + xsltRequestForWorkerIDs);
			LOG.debug("XSLT File for workday account : " + xsltRequestWorkdayAccounts);
			LOG.debug("Include roles value : " + includeRoles);
		}
	}

	/**
	 * Default XPaths, relative to each account response record. FILENUMBER and WORKER_TYPE take
	 * the Employee_ID or Contingent_Worker_ID reference through a union. WORKER_TYPE selects the
	 * type attribute itself, so its value is the ID type name rather than the ID.
	 */
	private Map<String, String> getSchemaAttributeMap() {
		Map<String, String> defaultSchemaAttributeMap = new HashMap<>();
		
		defaultSchemaAttributeMap.put("FILENUMBER",
				"ns1:Workday_Account_Reference/ns1:ID[@ns1:type='Employee_ID'] | ns1:Workday_Account_Reference/ns1:ID[@ns1:type='Contingent_Worker_ID']");
		
		defaultSchemaAttributeMap.put("WORKER_TYPE",
				"ns1:Workday_Account_Reference/ns1:ID[@ns1:type='Employee_ID']/@ns1:type | ns1:Workday_Account_Reference/ns1:ID[@ns1:type='Contingent_Worker_ID']/@ns1:type");
		
		defaultSchemaAttributeMap.put("USERID",
				"ns1:Workday_Account_for_Worker_Data/ns1:User_Name");

		defaultSchemaAttributeMap.put("ACCOUNT_DISABLED",
				"ns1:Workday_Account_for_Worker_Data/ns1:Account_Disabled");

		defaultSchemaAttributeMap.put("REQUIRE_NEW_PASSWORD_AT_NEXT_SIGN_IN",
				"ns1:Workday_Account_for_Worker_Data/ns1:Require_New_Password_at_Next_Sign_In");

		defaultSchemaAttributeMap.put("SESSION_TIMEOUT_MINUTES",
				"ns1:Workday_Account_for_Worker_Data/ns1:Session_Timeout_Minutes");

		defaultSchemaAttributeMap.put("ONE_TIME_PASSCODE_EXEMPT",
				"ns1:Workday_Account_for_Worker_Data/ns1:Time_Passcode_Exempt");

		defaultSchemaAttributeMap.put("ONE_TIME_PASSCODE_GRACE_PERIOD_ENABLED",
				"ns1:Workday_Account_for_Worker_Data/ns1:One-Time_Passcode_Grace_Period_Enabled");
		defaultSchemaAttributeMap.put(
				"ONE_TIME_PASSCODE_GRACE_PERIOD_LOGIN_REMAINING_COUNT",
				"ns1:Workday_Account_for_Worker_Data/ns1:One-Time_Passcode_Grace_Period_Login_Remaining_Count");

		defaultSchemaAttributeMap.put("ACCOUNT_EXPIRATION_DATE",
				"ns1:Workday_Account_for_Worker_Data/ns1:Account_Expiration_Date");

		defaultSchemaAttributeMap.put("OPENID_IDENTIFIER",
				"ns1:Workday_Account_for_Worker_Data/ns1:OpenID_Identifier");

		defaultSchemaAttributeMap.put("OPENID_INTERNAL_IDENTIFIER",
				"ns1:Workday_Account_for_Worker_Data/ns1:OpenID_Internal_Identifier");

		defaultSchemaAttributeMap.put("OPENID_CONNECT_INTERNAL_IDENTIFIER",
				"ns1:Workday_Account_for_Worker_Data/ns1:OpenID_Connect_Internal_Identifier");

		defaultSchemaAttributeMap.put("ENABLE_WORKBOX",
				"ns1:Workday_Account_for_Worker_Data/ns1:Enable_Workbox");

		defaultSchemaAttributeMap.put("EXEMPT_FROM_DELEGATED_AUTHENTICATION",
				"ns1:Workday_Account_for_Worker_Data/ns1:Exempt_from_Delegated_Authentication");
		
		// The only default entry built from _responsePrefix; it reads the active flag from the
		// worker data.
		defaultSchemaAttributeMap.put("IS_ACTIVE", _responsePrefix+":Worker_Data/"+_responsePrefix+":Employment_Data/"+_responsePrefix+
				":Worker_Status_Data/"+_responsePrefix+":Active");
		return defaultSchemaAttributeMap;
	}

	/**
	 * Emits one object element per Workday_Account_Response_Data, with the id attribute taken from
	 * the employee or contingent-worker reference. The per-attribute elements produced by
	 * WorkDayCommonHelperUtility.createCentreElement go inside each object.
	 */
	private String createXSLTXmlFromMap(Map<String, String> defaultAttributeMap) {
		String xsltString = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"
				+ "<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:output method=\"xml\" />" + "<xsl:template match=\"/\" xmlns:" + _responsePrefix
				+ "=\"urn:com.workday/bsvc\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<results>"

				+ "<xsl:for-each select=\"" + _responsePrefix + ":Get_Workday_Account_Response/" + _responsePrefix
				+ ":Response_Data/" + _responsePrefix + ":Workday_Account_Response_Data\">" + "<object>"
				+ "<xsl:attribute name=\"id\">" + "<xsl:value-of select=\"" + _responsePrefix + ":Workday_Account_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				 + ":type='Employee_ID']|" +_responsePrefix + ":Workday_Account_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				 + ":type='Contingent_Worker_ID']" + "\" />" + "</xsl:attribute>";

		String centre = "";
		// Entries whose key is not in _attributes are dropped, so a configured XPath for an
		// attribute outside the schema has no effect. HashMap iteration gives the elements no
		// fixed order.
		if (!Util.isEmpty(defaultAttributeMap)) {
			for (Map.Entry<String, String> entry : defaultAttributeMap.entrySet()) {
				String schemaAttr = entry.getKey();
				String value = entry.getValue();
				if (_attributes.contains(schemaAttr)) {
					centre += WorkDayCommonHelperUtility.createCentreElement(value, schemaAttr);
				}
			}
		}

		String end = "</object>" + "</xsl:for-each>" + "</results>" + "</xsl:template>" + "</xsl:stylesheet>";

		try {
			String start;
			
			// CHECK FOR CUSTOM XSLTStart IN Application debug pages
			if (Util.isNotNullOrEmpty(config.getString("XSLTStart")))
				start = config.getString("XSLTStart");
			else
				start = xsltString;

			// CHECK FOR CUSTOM XSLTEND IN Application debug pages
			if (Util.isNotNullOrEmpty(config.getString("XSLTEnd")))
				end = config.getString("XSLTEnd");

			// A non-empty XSLTStart or XSLTEnd setting replaces the built head or tail, but the
			// generated attribute elements are still placed between them, so a custom head and
			// tail must fit around those elements.
			xsltString = start + centre + end;
		} catch (Exception e) {
			throw e;
		}
		return xsltString;
	}
	
	/**
	 * Builds the Get_Workers stylesheet: for each Worker, an object with the id attribute and two
	 * attribute elements, ID and WORKER_TYPE, both drawn from the Worker_Reference ID. No schema
	 * attributes are added.
	 */
	private String createXSLTXmlForWorkerIDs() {
		String xsltString = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"
				+ "<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:output method=\"xml\" />" + "<xsl:template match=\"/\" xmlns:" + _responsePrefix
				+ "=\"urn:com.workday/bsvc\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<results>"

				+ "<xsl:for-each select=\"" + _responsePrefix + ":Get_Workers_Response/" + _responsePrefix
				+ ":Response_Data/" + _responsePrefix + ":Worker\">" + "<object>"
				+ "<xsl:attribute name=\"id\">" + "<xsl:value-of select=\"" + _responsePrefix + ":Worker_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				 + ":type='Employee_ID']|" +_responsePrefix + ":Worker_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				 + ":type='Contingent_Worker_ID']" + "\" />" + "</xsl:attribute>"
				 
				// Store WorkerID
				+ "<xsl:element name=\"attribute\">"
				+ "<xsl:attribute name=\"name\">ID</xsl:attribute>" + "<xsl:value-of select=\"" + _responsePrefix + ":Worker_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				 + ":type='Employee_ID']|" +_responsePrefix + ":Worker_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				 + ":type='Contingent_Worker_ID']" + "\" />"
				+ "</xsl:element>"
				
				// Store WorkerType 
				+ "<xsl:element name=\"attribute\">"
				+ "<xsl:attribute name=\"name\">WORKER_TYPE</xsl:attribute>" + "<xsl:value-of select=\"" + _responsePrefix + ":Worker_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				 + ":type='Employee_ID']/@"+ _responsePrefix +":type|" +_responsePrefix + ":Worker_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix
				 + ":type='Contingent_Worker_ID']/@"+ _responsePrefix +":type" + "\" />"
				+ "</xsl:element>";

		String end = "</object>" + "</xsl:for-each>" + "</results>" + "</xsl:template>" + "</xsl:stylesheet>";
		try {
			String start;
			if (Util.isNotNullOrEmpty(config.getString("XSLTStart")))
				start = config.getString("XSLTStart");
			else
				start = xsltString;
			if (Util.isNotNullOrEmpty(config.getString("XSLTEnd")))
				end = config.getString("XSLTEnd");
			// The same XSLTStart and XSLTEnd settings as for the account stylesheet apply here. A
			// custom head therefore replaces this worker-ID head too, and nothing goes between
			// start and end.
			xsltString = start + end;
		} catch (Exception e) {
			throw e;
		}
		return xsltString;
	}

	/**
	 * Returns the account map for one worker ID or throws ObjectNotFoundException; update, enable
	 * and disable all rely on this as their first step.
	 */
	@Override
	public Map<String, Object> read(String id) throws ObjectNotFoundException {		
		Map<String, Object> empAccountMap = new HashMap();
		Map<String, Object> contractorAccountMap = new HashMap();
		
		String orgRoleXpath = config.getString("organizationRoleXpath");
		
		// Util.isNothing covers a missing setting; the default XPath selects each
		// Organization_Role_ID under the worker's role data.
		if(Util.isNothing(orgRoleXpath)) {
			orgRoleXpath = "ns1:Worker_Data/ns1:Role_Data/ns1:Organization_Role_Data/ns1:Organization_Role/ns1:Organization_Role_Reference/ns1:ID[@ns1:type='Organization_Role_ID']";
		}
		
		LoggerUtil.setOperation(LoggerUtil.opGetObject);
		currOpType = ExceptionOperationTypes.GET_OBJECT;
		LoggerUtil.setNativeIdentity(id);

		// Rebuilds the stylesheet and includeRoles on every read, so schema or config changes take
		// effect without a new instance.
		setSchemaConfiguration();
		
		// Look up the Workday account as an employee first
		ArrayList<String> empIds = new ArrayList<>();
		empIds.add(id);
		Iterator<Map<String, Object>> accountIterator = null;
		try {
			// The contractor lookup below runs only when this employee lookup throws. An empty
			// result without an exception leaves both maps empty, which leads to
			// ObjectNotFoundException.
			accountIterator = new WorkdayAccountsFetcher(config, empIds, null, configService, xsltRequestWorkdayAccounts);
			if (accountIterator.hasNext()) {
				empAccountMap = accountIterator.next();
			}
			
			LOG.debug("Worker's Workday account " + empAccountMap);
		} catch (Exception e) {
			// Check if Workday account is for Contractor
			ArrayList<String> contractorIds = new ArrayList<>();
			contractorIds.add(id);
			try {
				accountIterator = new WorkdayAccountsFetcher(config, null, contractorIds, configService, xsltRequestWorkdayAccounts);
				if (accountIterator.hasNext()) {
					contractorAccountMap = accountIterator.next();
				}
				
				LOG.debug("Worker's Workday account " + contractorAccountMap);
			} catch (Exception exception) {
				// Both lookups failing is not an error at this point; the empty maps lead to
				// ObjectNotFoundException below.
				LOG.debug("Employee workday account is not associated with Worker ID " + id);
			}
		}

		//get the worker response and get the role ids assigned to them
		
		if(!Util.isEmpty(empAccountMap)) {
			// The first worker lookup passes true as its last argument. When
			// checkIfContractorHasRoles returns false, the lookup is repeated with false and its
			// results overlay the same map. Example: an account whose IS_ACTIVE is true makes the
			// check return false at once, so the second lookup runs.
			if(includeRoles) {
				String response = WorkdayAccountsHelper.getSingleWorkerResponseWithRoles(id, "Employee_ID", configService, true);
				setOrganizationRolesForWorker(id, response, orgRoleXpath, "ns1:Worker_Data/ns1:Organization_Data/ns1:Worker_Organization_Data[ns1:Organization_Data[ns1:Organization_Type_Reference[ns1:ID[@ns1:type='Organization_Type_ID']='SUPERVISORY']]]/ns1:Organization_Reference/ns1:ID[@ns1:type='Organization_Reference_ID']", empAccountMap);
				if (!checkIfContractorHasRoles(empAccountMap, orgRoleXpath, id, true)) {
					String terminatedEmpResponse = WorkdayAccountsHelper.getSingleWorkerResponseWithRoles(id, "Employee_ID", configService, false);
					setOrganizationRolesForWorker(id, terminatedEmpResponse, orgRoleXpath, "ns1:Worker_Data/ns1:Organization_Data/ns1:Worker_Organization_Data[ns1:Organization_Data[ns1:Organization_Type_Reference[ns1:ID[@ns1:type='Organization_Type_ID']='SUPERVISORY']]]/ns1:Organization_Reference/ns1:ID[@ns1:type='Organization_Reference_ID']", empAccountMap);
					checkIfContractorHasRoles(empAccountMap, orgRoleXpath, id, false);		
				}
			}
			return empAccountMap;
		} else if (!Util.isEmpty(contractorAccountMap)) {
			if(includeRoles) {
				 fetchContractorRoles(id, orgRoleXpath, contractorAccountMap, false);
			}
			return contractorAccountMap;
		} else {
			LOG.error("No Workday account associated with worker ID " + id);
			throw new ObjectNotFoundException(id);
		}
	}

	/**
	 * Returns true only after setupWorkerType has marked the account as Contingent_Worker. An
	 * active account returns false at once, and an account that already has non-empty roles falls
	 * through to false. Otherwise, contractor roles are fetched into the same map and checked.
	 */
	private boolean checkIfContractorHasRoles(Map<String, Object> empAccountMap, String orgRoleXpath, String id, boolean excludeTerminatedWorker) {
		if (empAccountMap.containsKey("IS_ACTIVE")
				&& Util.otob(empAccountMap.get("IS_ACTIVE"))) {
			return false;
		}
		if (!empAccountMap.containsKey(
				"ORGANIZATION_ROLES")) {
			LOG.debug("Found no roles for employee, checking for contractor one");
			fetchContractorRoles(id, orgRoleXpath, empAccountMap, excludeTerminatedWorker);
			Object orgRoles = empAccountMap
					.get("ORGANIZATION_ROLES");
			// With no earlier key, any value now present came from the contractor lookup.
			return setupWorkerType(orgRoles, empAccountMap, id);
		} else {
			Object orgRoles = empAccountMap
					.get("ORGANIZATION_ROLES");
			if (orgRoles instanceof String) {
				if (Util.isNullOrEmpty((String) orgRoles)) {
					LOG.debug("Found no roles for employee, checking for contractor one");
					fetchContractorRoles(id, orgRoleXpath, empAccountMap, excludeTerminatedWorker);
					Object contractorRoles = empAccountMap.get("ORGANIZATION_ROLES");
					// fetchContractorRoles writes ORGANIZATION_ROLES only when it finds a value,
					// so an unchanged object reference means nothing was found, and null is passed
					// on. Example: the roles stay the same empty string, so contractorRoles ==
					// orgRoles and setupWorkerType gets null.
					return setupWorkerType(contractorRoles != orgRoles ? contractorRoles : null, empAccountMap, id);
				}
			} else if (orgRoles instanceof List) {
				if (Util.isEmpty((List) orgRoles)) {
					LOG.debug("Found no roles for employee, checking for contractor one");
					fetchContractorRoles(id, orgRoleXpath, empAccountMap, excludeTerminatedWorker);
					Object contractorRoles = empAccountMap.get("ORGANIZATION_ROLES");
					return setupWorkerType(contractorRoles != orgRoles ? contractorRoles : null, empAccountMap, id);
				}
			}
		}
		return false;
	}

	/**
	 * Looks the ID up as a contingent worker and overlays roles, supervisory org and active flag
	 * on the given map; values that are not found leave the existing entries untouched.
	 */
	private void fetchContractorRoles(String id, String orgRoleXpath, Map<String, Object> empAccountMap, boolean excludeTerminatedWorker) {
		String contractorResponse = WorkdayAccountsHelper.getSingleWorkerResponseWithRoles(id, "Contingent_Worker_ID", configService, excludeTerminatedWorker);
		setOrganizationRolesForWorker(id, contractorResponse, orgRoleXpath, "ns1:Worker_Data/ns1:Organization_Data/ns1:Worker_Organization_Data[ns1:Organization_Data[ns1:Organization_Type_Reference[ns1:ID[@ns1:type='Organization_Type_ID']='SUPERVISORY']]]/ns1:Organization_Reference/ns1:ID[@ns1:type='Organization_Reference_ID']", empAccountMap);
	}

	/**
	 * Sets WORKER_TYPE to Contingent_Worker and returns true when roles were found or the account
	 * is active. An inactive account without roles is left unchanged and gives false.
	 */
	private boolean setupWorkerType(Object orgRoles, Map<String, Object> empAccountMap, String id) {
		if (orgRoles != null) {
			LOG.debug("Found roles for contractor, " + "setting up worker type as contractor for : " + id);
			empAccountMap.put("WORKER_TYPE",
					"Contingent_Worker");
		} else {
			if(empAccountMap.containsKey("IS_ACTIVE")
					&& Util.otob(empAccountMap.get("IS_ACTIVE"))) {
				LOG.debug("Found active contractor, but no roles assign to it : " + id);
				empAccountMap.put("WORKER_TYPE",
						"Contingent_Worker");
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads role data from worker response and update the account map
	 * 
	 * @param workerId the worker id
	 * @param workerResponse the worker respose as string
	 * @param orgRoleXpath the role assignment xpath
	 * @param supervisoryOrgXpath the supervisory org xpath
	 * @param workerMap the worker map 
	 */
	private void setOrganizationRolesForWorker(String workerId, String workerResponse, String orgRoleXpath, String supervisoryOrgXpath, Map<String, Object> workerMap) {
		// Each helper returns a map keyed by worker ID, so only the entry for workerId is used; a
		// missing or null entry leaves the existing value in workerMap.
		HashMap workerRolesList = WorkdayAccountsHelper.getOrganizationRoles(workerResponse, orgRoleXpath);		
		if(!Util.isEmpty(workerRolesList)) {
			Object workerRoles = workerRolesList.get(workerId);
			if(workerRoles != null) {
				LOG.debug("Found Organization Roles : " + workerRoles + " for worker : " + workerId);
				workerMap.put("ORGANIZATION_ROLES", workerRoles);
			}
		}

		HashMap workerSupervisoryOrg = WorkdayAccountsHelper.getSupervisoryOrganization(workerResponse, supervisoryOrgXpath);
		if (!Util.isEmpty(workerSupervisoryOrg)) {
			Object workerSupervisoryOrgValue = workerSupervisoryOrg.get(workerId);
			if (workerSupervisoryOrgValue != null) {
				LOG.debug("Found supervisory org : " + workerSupervisoryOrgValue + " for worker : " + workerId);
				workerMap.put("SUPERVISORY_ORG_REF_ID", workerSupervisoryOrgValue);
			}
		}
		
		//set the worker is_active flag...
		HashMap workerActiveAttr = WorkdayAccountsHelper.getWorkerActiveAttr(workerResponse);		
		// This flag overwrites the one from the account stylesheet, and checkIfContractorHasRoles
		// and setupWorkerType read the overwritten value.
		if(!Util.isEmpty(workerActiveAttr)) {
			Object workerActiveAttrValue = workerActiveAttr.get(workerId);
			if (workerActiveAttrValue != null) {
				LOG.debug("Found WORKER_IS_ACTIVE attr : " + workerActiveAttrValue + " for worker : " + workerId);
				workerMap.put("IS_ACTIVE", workerActiveAttrValue);
			}
		}
	}

	@Override
	public void testConnection() {
		LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
		currOpType = ExceptionOperationTypes.TESTCONNECTION;
		
		try {
			// Test host, port, and credentials by invoking the Get Workers service
			Get_Workers_Request workerRequest = WorkdayAccountsHelper.getWorkerRequest(false);
			// A Get Workers call that completes without an exception counts as a passing test; the
			// response itself is not inspected.
			WorkdayAccountsService.executeGetWorkerRequest(workerRequest, configService);

		} catch (Exception e) {
			exceptionService.handleException(e, null, currOpType);
		}
	}


	/**
	 * Updates the Workday account user name and organization roles
	 */
	@Override
	public Result update(String workerID, List<Item> items) throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
		// Reads the current account first, so a missing worker fails with ObjectNotFoundException
		// before anything is sent. The read also sets currOpType to GET_OBJECT, which is why
		// UPDATE is set again further down.
		LOG.debug("Updating Workday Account for id: " + workerID);
		LoggerUtil.setOperation(
			    LoggerUtil.opModify);
		LoggerUtil.setNativeIdentity(workerID);
		
		Map<String, Object> existAccMap = null;
		String userName = null;
		String workerType = null;
		Boolean isDisabled = null;
		Item itemObject = null;
		
		existAccMap = read(workerID);
		if (null == existAccMap) {
			throw new ObjectNotFoundException(workerID);
		} else {
			userName = (String) existAccMap.get("USERID");
			workerType = (String) existAccMap.get("WORKER_TYPE");
			// The *disabled* flag is read as a Boolean and sent back unchanged when only the user
			// name changes.
			isDisabled = (Boolean) existAccMap.get("*disabled*");
		}
		
		LOG.debug("Workday Account Details before updating as : Username: " + userName +
				" worker Type: " + workerType +
				" Account status: " + isDisabled);
		
		
		String workerUserName = null;
		Result result = new Result();
		currOpType = ExceptionOperationTypes.UPDATE;
		if(!items.isEmpty()) {
			// Only the first USERID item is used, matched case-sensitively. Its value is sent with
			// the existing disabled flag and worker type, and the returned Result replaces the
			// empty one.
			List<Item> filteredItem= items.stream().filter(i -> "USERID".equals(i.getName())).collect(Collectors.toList());
			if(!Util.isEmpty(filteredItem)) {
				itemObject = filteredItem.get(0);
				workerUserName = (String) itemObject.getValue();
				result = updateOrEnableOrDisable(workerUserName, isDisabled, workerType, workerID, currOpType);
				
			}
			//add/remove role
			List<Item> roles = items.stream().filter(r -> r.getName().equalsIgnoreCase("ORGANIZATION_ROLES")).collect(Collectors.toList());
			// ORGANIZATION_ROLES items are matched ignoring case and passed whole as Role_Items.
			// Role failures are added to the same Result, which may already carry the user-name
			// outcome.
			if(!Util.isEmpty(roles)) {		
				// Create xml
				Map<String, Object> configMap = new HashMap<String, Object>();
				configMap.put("user", getRequiredString("user"));
				configMap.put("password", getRequiredString("password"));
				configMap.put("WORKER_ID", workerID);
				// The supervisory org comes from the read, filled by the stylesheet or the worker
				// lookup; it is null when neither found one.
				configMap.put("Organization_Reference_ID", (String) existAccMap.get("SUPERVISORY_ORG_REF_ID"));
				// A worker type other than "Employee" (case-insensitive) is sent as
				// Contingent_Worker_ID; a missing one is sent as Employee_ID. The staffing call may
				// later switch the type to contractor on a specific error.
				configMap.put("WORKER_TYPE", (workerType == null || workerType.equalsIgnoreCase("Employee")) ? "Employee_ID" : "Contingent_Worker_ID");
				configMap.put("Role_Items", roles);
				provisionOrgRoles(configMap, workerID, result);
			}
		}
		return result;
	}

	/**
	 * Provision roles via staffing api
	 * 
	 * @param configMap
	 * @param workerId
	 * @param result
	 */
	private void provisionOrgRoles(Map<String, Object> configMap, String workerId, Result result) {
		// The Staffing endpoint is derived from the configured URL by text replacement of
		// Human_Resources; a URL without that text is used unchanged.
		String staffingUrl = getRequiredString("url").replace("Human_Resources",	"Staffing");
		
		WorkdayAccountsRolesRequest roleRequest = new WorkdayAccountsRolesRequest(configMap);
		String workerAddRoleXmlRequest = roleRequest.toXml();

		try {
			WorkdayAccountsService.executeAssignRolesRequest(workerAddRoleXmlRequest, staffingUrl);
		} catch (WebServicesSdkException | CloneNotSupportedException e) {
			LOG.debug("Error while provisioning role for employee type : " + e.getMessage(),e);
			try {
				// Failures are recorded only when handleException throws ConnectorException; if it
				// returns normally, result is left as it was.
				exceptionService.handleException(e, workerId, currOpType);
			} catch(ConnectorException ce) {
				// check the error : Role assignees must be current members of the security groups specified for the role
				String exceptionMsg = ce.getMessage();
				// retry operation with contractor worker type
				if(Util.isNotNullOrEmpty(exceptionMsg)
						&& exceptionMsg.contains("Role assignees must be current members of the security groups specified for the role")) {
					LOG.debug("Retrying operation with contractor as current worker can be future or past terminated employee");
					// configMap is the caller's map, so the new worker type persists there. The
					// request is rebuilt because WorkdayAccountsRolesRequest is constructed from
					// the map.
					configMap.put("WORKER_TYPE", "Contingent_Worker_ID");
					WorkdayAccountsRolesRequest contractorRoleRequest = new WorkdayAccountsRolesRequest(configMap);
					String workerContractorAddRoleXmlRequest = contractorRoleRequest.toXml();
					try {
						WorkdayAccountsService.executeAssignRolesRequest(workerContractorAddRoleXmlRequest, staffingUrl);
					} catch (WebServicesSdkException | CloneNotSupportedException cce) {
						LOG.debug("Error while provisioning role contractor type : " + cce.getMessage(),cce);
						try {
							// The retry's failure goes to handleException with the first exception
							// e, and the Result receives the first ConnectorException ce.
							exceptionService.handleException(e, workerId, currOpType);
						} catch(ConnectorException exe) {
							result.add(ce);
							result.setStatus(Result.Status.Failed);
						}
					}
				} else {
					// Any other staffing error is recorded without a retry.
					result.add(ce);
					result.setStatus(Result.Status.Failed);
				}
			}
		}
	}

	@Override
	public Result enable(String workerID, Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {

		// Reads the account and skips the remote call when *disabled* is already false, returning
		// Committed with a message instead.
		LOG.debug("Enabling Workday Account for id: " + workerID);
		Map<String, Object> existAccMap = null;
		String workerType = null;
		Boolean isDisabled = null;
		String userName = null;
		
		LoggerUtil.setOperation(
			    LoggerUtil.opEnable);
		LoggerUtil.setNativeIdentity(workerID);
		
		existAccMap = read(workerID);
		if (null == existAccMap) {
			throw new ObjectNotFoundException(workerID);
		} else {
			userName = (String) existAccMap.get("USERID");
			workerType = (String) existAccMap.get("WORKER_TYPE");
			isDisabled = (Boolean) existAccMap.get("*disabled*");
		}
		
		LOG.debug("Workday Account Details before Enable as : Username: " + userName +
				" worker Type: " + workerType +
				" Account status: " + isDisabled);
		
		Result result = new Result();
		currOpType = ExceptionOperationTypes.ENABLE;
		if(!isDisabled) {
			result.setStatus(Result.Status.Committed);
			List<String> messages = new ArrayList<String>();
			messages.add("Workday Account is already Enabled");
			result.setMessages(messages);
		} else {
			// Sends false as the disabled flag, together with the existing user name and worker
			// type.
			result = updateOrEnableOrDisable(userName, false, workerType, workerID, currOpType);
		}
		return result;
	}

	@Override
	public Result disable(String workerID, Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
		LOG.debug("Disabling Workday Account for id: " + workerID);
		
		Map<String, Object> existAccMap = null;
		String workerType = null;
		Boolean isDisabled = null;
		String userName = null;
		
		LoggerUtil.setOperation(
			    LoggerUtil.opDisable);
		LoggerUtil.setNativeIdentity(workerID);
		
		existAccMap = read(workerID);
		if (null == existAccMap) {
			throw new ObjectNotFoundException(workerID);
		} else {
			userName = (String) existAccMap.get("USERID");
			workerType = (String) existAccMap.get("WORKER_TYPE");
			isDisabled = (Boolean) existAccMap.get("*disabled*");
		}
		
		LOG.debug("Workday Account Details before Disable as : Username: " + userName +
				" worker Type: " + workerType +
				" Account status: " + isDisabled);
		
		Result result = new Result();
		currOpType = ExceptionOperationTypes.DISABLE;
		// Already disabled: returns Committed with a message and makes no remote call.
		if(isDisabled) {
			result.setStatus(Result.Status.Committed);
			List<String> messages = new ArrayList<String>();
			messages.add("Workday Account is already Disabled");
			result.setMessages(messages);
		} else {
			// Sends true as the disabled flag, together with the existing user name and worker
			// type.
			result = updateOrEnableOrDisable(userName, true, workerType, workerID, currOpType);
		}
		return result;
	}

	/**
	 * Method to enable and disable Workday account
	 * @param userName
	 * @param isDisabled
	 * @param workerType
	 * @param workerID
	 * @param currOpType
	 * @return
	 */
	public Result updateOrEnableOrDisable(String userName, Boolean isDisabled, String workerType, String workerID, ExceptionOperationTypes currOpType) {
		// With a known worker type, one attempt is made and any failure becomes a
		// ConnectorException. Without one, it tries Employee, then Contingent_Worker only when the
		// fault text says no account was found for the worker. Example: workerType is null, the
		// Employee call fails with that message, Contingent_Worker succeeds, and the result is
		// Committed.
		Result result = new Result();
		if(workerType != null && !workerType.isEmpty()) {
			try {
				executeUpdateRequest(userName, isDisabled, workerType, workerID);
				result.setStatus(Result.Status.Committed);
			} catch (Exception e) {
				// Failed is set on a local Result that is not returned, since the exception leaves
				// the method; callers see only the ConnectorException.
				result.setStatus(Result.Status.Failed);
				LOG.error("Exception while performing " + currOpType + " operation for workday account: " +
						e.getMessage(), e);
				throw new ConnectorException("Exception while performing " + currOpType + " operation for workday account: " +
						e.getMessage(), e);
			}
		} else {
			try {
				executeUpdateRequest(userName, isDisabled, "Employee", workerID);
				LOG.debug("Worker type not available. Executing request with worker type: Employee");
				result.setStatus(Result.Status.Committed);
			} catch (Exception e) {
				// The update goes through the service client, which reports Workday's fault as an
				// AxisFault carrying the fault string.
				if(e instanceof Validation_FaultMsg || e instanceof AxisFault) {
					String msg = e.getMessage();
					if(e instanceof Validation_FaultMsg) {
						Validation_FaultMsg valFaultExc = (Validation_FaultMsg) e;
						// For a validation fault, the first validation error's message replaces
						// the exception message before the text check.
						msg = valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage();
					}
					if(msg != null && msg.contains("No Workday Account found for referenced Worker.")) {
						try {
							executeUpdateRequest(userName, isDisabled, "Contingent_Worker", workerID);
							LOG.debug("Worker type not available. Executing request with worker type: Contingent_Worker");
							result.setStatus(Result.Status.Committed);
							return result;
						} catch (Exception exception) {
							// A failed Contingent_Worker retry is reported with the exception from
							// the earlier Employee attempt.
							LOG.error("Exception while performing " + currOpType + " operation for workday account: " +
									e.getMessage(), e);
							throw new ConnectorException("Exception while performing " + currOpType + " operation for workday account: " +
									e.getMessage(), e);
						}
					}
				}
				result.setStatus(Result.Status.Failed);
				LOG.error("Exception while performing " + currOpType + " operation for workday account: " +
						e.getMessage(), e);
				throw new ConnectorException("Exception while performing " + currOpType + " operation for workday account: " +
						e.getMessage(), e);
			}
		}
		return result;
	}
	
	/**
	 * Builds the account update from the four values and sends it through configService;
	 * exceptions pass to the caller unchanged.
	 */
	public void executeUpdateRequest(String userName, Boolean isActive, String workerType, String workerID) throws Exception {
		Workday_Account_for_Worker_Update workdayAccountUpdateReqeust = WorkdayAccountsRequest.updateWorkdayAccountRequest(userName, isActive, workerType, workerID);
		WorkdayAccountsService.executeUpdateWorkdayAccountRequest(workdayAccountUpdateReqeust, configService);
	}

	/**
	 * Prepares the schema state and the Human Resources stub, then hands both stylesheets and
	 * includeRoles to WorkdayAccountsIterator, which does the fetching. Errors in either step go
	 * to exceptionService; if it returns without throwing, the it field is returned as it stands.
	 */
	@Override
	public Iterator<Map<String, Object>> iterate(Filter filter) {
		LoggerUtil.setOperation(
			    LoggerUtil.opIterateObjects);
		// Fixes the logged object type to account, whereas read instead sets the native identity.
		LoggerUtil.setObjectType("account");
		currOpType = ExceptionOperationTypes.ITERATE;
		try {
			setSchemaConfiguration();
			_workDayHumanResourceStub = configService.getHumanResourceStub();
			
		} catch (Exception e) {
			LOG.error("Error while aggregation : " + e.getMessage());
			exceptionService.handleException(e, null, currOpType);
		}
		try {
			// it is an instance field, so the iterator from this call replaces any earlier one.
			it = new WorkdayAccountsIterator(config, configService, xsltRequestForWorkerIDs, xsltRequestWorkdayAccounts, includeRoles);
		} catch (Exception e) {
			LOG.error("Exception while aggregating worker's accounts  " + e.getMessage());
			exceptionService.handleException(e, null, currOpType);
		}

		return it;
	}

	/**
	 * Releases the config service's connections and drops the reference; later calls need
	 * setObjectType again to rebuild it.
	 */
	@Override
	public void close() {
		// RELEASE THE STUB FOR OPEN CONNECTIONS
		if(null != configService) {
			configService.release();
		}
		this.configService = null;
	}

}
