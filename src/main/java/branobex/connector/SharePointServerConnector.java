/*
 * Connects the identity platform to a SharePoint server through an IQService RPC service named
 * SPServerConnector, for test connection, single-object reads, paged aggregation and provisioning.
 * Each operation copies the application attributes, cleans the site-collection include and exclude
 * lists, re-encodes the password and sends the map as "Application" in an RpcRequest through the
 * RPCService from getService. Test-connection failures are mapped by message text to categorized
 * exceptions with UI suggestions. Provisioning walks each request in a plan, can split multi-value
 * group assignments into single-value requests, attaches native pre and post rules, and maps
 * per-attribute results back onto the plan. Aggregation uses an inner iterator that pulls blocks
 * by request id until the service reports completion; its hasNext and next must alternate, and
 * close sends a terminate call before closing the service.
 */
package branobex.connector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.RpcRequest;
import branobex.object.RpcResponse;
import branobex.object.Rule;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Util;
import branobex.tools.xml.PersistentArrayList;

/**
 * Extends AbstractIQserviceConnector, from which it inherits the attributes, schemas, connector
 * services and the RPCService it uses.
 */
public class SharePointServerConnector extends AbstractIQserviceConnector
{

	/**
	 * Logger
	 */
	private static Log _log = LogFactory.getLog(SharePointServerConnector.class);

	/**
	 * Configuration item that specifies the SharePointServer name
	 */
	public static final String CONFIG_SHAREPOINT_SERVER = "SharePointServer";
	/**
	 * Attribute to specify the port number of IQService
	 */
	public static final String CONFIG_IQSERVICEPORT = "IQServicePort";
	/**
	 * Attribute to specify the host ip of IQService
	 */
	public static final String CONFIG_IQSERVICEHOST = "IQServiceHost";

	/**
	 * Configuration item that specifies the page size used while iterating objects
	 */
	public static final String CONFIG_PAGE_SIZE = "pageSize";

	/**
	 * Default IQ Service port number
	 */
	public static final String DEFAULT_IQSERVICE_PORT = "5050";
	/**
	 * Name of the RPC Service used by the SharePointServer connector
	 */
	private static final String RPC_SERVICE = "SPServerConnector";

	/**
	 * Property to specify the connector type, which is visible on IdentityIQ user interface.
	 */
	public static final String CONNECTOR_TYPE = "MicrosoftSharePointServer";

	/**
	 * Property to specify the native object name of the account schema
	 */
	public static final String CONFIG_NATIVE_USER = "user";

	/**
	 * Property to specify the native object name of the group schema
	 */
	public static final String CONFIG_NATIVE_GROUP = "group";

	/**
	 * Property to enable attribute level result for provision operation.
	 */
	public static final String CONFIG_ATTRIBUTE_LEVEL_RESULT = "setAttributeLevelResult";

	/**
	 * Property to include Site Collections while fetching all SiteUrl's if we have selected sitecollections to
	 * aggregate/delta aggregate
	 */
	public static final String CONFIG_INCLUDE_SITE_COLLECTIONS = "includeSiteCollections";

	/**
	 * Property to exclude Site Collections while fetching all SiteUrl's if we have selected sitecollections to
	 * aggregate/delta aggregate
	 */
	public static final String CONFIG_EXCLUDE_SITE_COLLECTIONS = "excludeSiteCollections";

	/**
	 * Constants for error messages
	 */
	private static final String ERROR_GIVEN_FINAL_BLOCK_NOT_PROPERLY_PADDED = "Given final block not properly padded";
	/**
	 * Each text below is matched as a substring of an exception message in selectBucketException
	 * to pick a message key, so changing a text changes which failures are recognized.
	 */
	private static final String ERROR_WHILE_EXECUTING_ADD_PASSNAPIN = "Error While executing Add-PSSnapin";
	private static final String ERROR_FAILED_TO_CONNECT_SHAREPOINT_SERVER = "Failed to connect to the SharePoint Server";
	private static final String ERROR_INVALID_USERNAME_OR_PASSWORD = "Either UserName or password is invalid OR the user doesn't have required access";
	private static final String ERROR_CONNECTION_REFUSED_BY_HOST = "Connection refused: connect";
	private static final String ERROR_PORT_OUT_OF_RANGE = "port out of range";
	private static final String ERROR_CONNECTION_TIME_OUT = "Connection timed out";
	private static final String ERROR_WHILE_CREATING_NEW_POWERSHELL_SESSION = "Exception while creating new PowerShell Session";
	private static final String ERROR_SHAREPOINT_SERVER_HOST_BLANK = "Cannot validate argument on parameter 'ComputerName'";
	private static final String ERROR_USERNAME_BLANK = "Cannot process argument because the value of argument \"userName\" is null";
	private static final String ERROR_PASSWORD_BLANK = "Required attribute [password]  is not defined";
	private static final String ERROR_IQSERVICE_HOST_BLANK = "IQServiceHost value was null";
	private static final String ERROR_IQSERVICE_PORT_BLANK = "connect: Address is invalid on local machine, or port is not valid on remote machine";
	private static final String ERROR_UNKNOWN_HOST = "Unknown Host";
	private static final String ERROR_NO_ROUTE_TO_HOST = "No route to host: connect";
	
	/**
	 * Returns the fixed type name MicrosoftSharePointServer, whatever the application's configured
	 * values are.
	 */
	public String getConnectorType()
	{
		return CONNECTOR_TYPE;
	}

	/**
	 * Both constructors only delegate to the superclass; all service work starts in the operation
	 * methods.
	 */
	public SharePointServerConnector(Application application)
	{
		super(application);
	}


	public SharePointServerConnector(Application application, String instance)
	{
		super(application, instance);
	}

	/**
	 * Filter the sitecollections to be aggregated if the list is not null
	 */
	protected void initializeLists(Map<String, Object> attributesMap) throws ConnectorException {
		// The include and exclude values are read as Lists; a value of another type fails the cast
		// and, like any error here, is rethrown as InvalidConfigurationException. Example:
		// includeSiteCollections = ["siteA", null] becomes [], while ["siteA", "siteB"] is kept as
		// is. The cleared lists are the same objects that were read, not copies.
		try {

			/* Using list attributes for inclusion and exclusion of Site Collections*/
			List includeListOfSites = (List) attributesMap.get(CONFIG_INCLUDE_SITE_COLLECTIONS);
			List excludeListOfSites = (List) attributesMap.get(CONFIG_EXCLUDE_SITE_COLLECTIONS);
			/* A list holding the value "null" or a null entry is treated as empty */
			if (includeListOfSites != null) {
				if (includeListOfSites.contains("null") || includeListOfSites.contains(null)) {
					includeListOfSites.clear();
				}
			}
			if (excludeListOfSites != null) {
				if (excludeListOfSites.contains("null") || excludeListOfSites.contains(null)) {
					excludeListOfSites.clear();
				}
			}
			// Writing the lists back keeps both keys present in the map, with a null value when
			// the attribute was not configured.
			attributesMap.put(CONFIG_INCLUDE_SITE_COLLECTIONS, includeListOfSites);
			attributesMap.put(CONFIG_EXCLUDE_SITE_COLLECTIONS, excludeListOfSites);
		} catch(Exception ex){
			if(_log.isErrorEnabled()){
				_log.error("Exception while initializing Application attributes : " + ex);
			}
			throw new InvalidConfigurationException(ex.getMessage(), ex);
		}
	}

	/**
	 * Sends a testConfiguration RPC whose only payload is the Application map; no result is read,
	 * so the test passes whenever execute returns without throwing. Logger context is set first so
	 * log lines from this call carry the application name, type and operation.
	 */
	@Override
	public void testConfiguration() throws ConnectionFailedException, ConnectorException {
		try {
			LoggerUtil.setApplication(this.getApplication().getName());
			LoggerUtil.setAppType(this.getApplication().getType());
			LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
			RPCService service = getService();
			// The attributes are copied so that the key writes of initializeLists and the encoded
			// password stay out of the application's own map.
			Map<String, Object> App = new HashMap<String, Object>(getAttributes());
			initializeLists(App);

			Map Data = new HashMap();

			// encode password again before sending it to powershell
			String encodedValue = "";
			// When no password is configured nothing is encoded, and the Application map is sent
			// without an encoded value.
			if (App.get("password") != null) {
				encodedValue = RPCService.encode(App.get("password").toString());
				App.put("password", encodedValue);
			}

			Data.put("Application", App);
			RpcRequest request = new RpcRequest(RPC_SERVICE,
					"testConfiguration", Data);
			service.execute(request);
		}
		catch (Exception e) {
			// Every failure, including ones from getService, is logged and turned into a
			// categorized ConnectorException by its message text.
			if (_log.isErrorEnabled()) {
				_log.error("Test Connection failed with error : ", e);
			}
			/* Select a bucket exception i.e. a particular exception category of the error */
			ConnectorException ex = selectBucketException(e);
			throw ex;
		}
	}

	/**
	 * This method shall determine the category of the error. And according to the error category it will select the
	 * appropriate suggestion to be displayed on UI.
	 *
	 * @param exception
	 * @return connectorEx
	 */
	private ConnectorException selectBucketException(Exception exception) {

		ConnectorException connectorEx;
		if (_log.isInfoEnabled()) {
			_log.info("selecting bucket exception");
		}
		// The checks run in order and the first one whose text occurs in the message wins, so a
		// message containing two known texts gets the earlier category. A null message skips every
		// check and falls to the generic ConnectorException at the end. Example:
		// "java.net.ConnectException: Connection refused: connect" matches the connection-refused
		// check and yields a suggestion filled with the configured IQServiceHost and
		// IQServicePort.
		connectorEx = new ConnectorException();
		if (exception.getMessage() != null && exception.getMessage().contains(ERROR_GIVEN_FINAL_BLOCK_NOT_PROPERLY_PADDED)) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_suggestion_iqservice_is_of_old_version", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_iqservice_is_of_old_version");
			connectorEx = ex;
		} else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_WHILE_EXECUTING_ADD_PASSNAPIN)) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_error_while_executing_add_pssnapin_command", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_while_executing_add_passnapin_command");
			connectorEx = ex;
		} else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_FAILED_TO_CONNECT_SHAREPOINT_SERVER)) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_error_while_connecting_sharepoint_server", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_while_connecting_sharepoint_server");
			connectorEx = ex;
		} else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_WHILE_CREATING_NEW_POWERSHELL_SESSION)) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_error_while_creating_new_powershell_session", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_while_creating_new_powershell_session");
			connectorEx = ex;
		} else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_SHAREPOINT_SERVER_HOST_BLANK)) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_error_sharepoint_server_host_blank", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_sharepoint_server_host_blank");
			connectorEx = ex;
		} else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_USERNAME_BLANK)) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_error_username_blank", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_username_blank");
			connectorEx = ex;
		} else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_PASSWORD_BLANK)) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_error_password_blank", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_password_blank");
			connectorEx = ex;
		} else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_IQSERVICE_HOST_BLANK)) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_error_iqservice_host_blank", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_iqservice_host_blank");
			connectorEx = ex;
		} else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_IQSERVICE_PORT_BLANK)) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_error_iqservice_port_blank", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_iqservice_port_blank");
			connectorEx = ex;
		} else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_INVALID_USERNAME_OR_PASSWORD)) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_error_invalid_username_or_password", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_invalid_username_or_password");
			connectorEx = ex;
		} else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_CONNECTION_REFUSED_BY_HOST)) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_error_connection_refused_by_host", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_connection_refused_by_host",
					new Object[]{getStringAttribute(CONFIG_IQSERVICEHOST), getStringAttribute(CONFIG_IQSERVICEPORT)});
			connectorEx = ex;
		} else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_PORT_OUT_OF_RANGE) && exception instanceof IllegalArgumentException) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_error_illegalargument_exception_port", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_illegalargument_exception_port");
			connectorEx = ex;
		} else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_CONNECTION_TIME_OUT)) {
			// Timeouts are the only case mapped to TimeoutException rather than
			// InvalidConfigurationException.
			TimeoutException ex = new TimeoutException(exception);
			ex.setDetailedError("sharepoint_error_connection_timed_out", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_connection_timed_out",
					new Object[]{getStringAttribute(CONFIG_IQSERVICEHOST)});
			connectorEx = ex;
		}
		else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_UNKNOWN_HOST)) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_error_unknown_iqservice_host", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_unknown_iqservice_host",
					new Object[]{getStringAttribute(CONFIG_IQSERVICEHOST)});
			connectorEx = ex;
		}
		else if (exception.getMessage() != null && exception.getMessage().contains(ERROR_NO_ROUTE_TO_HOST)) {
			InvalidConfigurationException ex = new InvalidConfigurationException(exception);
			ex.setDetailedError("sharepoint_error_no_route_to_host", exception.getMessage());
			ex.setPossibleSuggestion("sharepoint_suggestion_no_route_to_host",
					new Object[]{getStringAttribute(CONFIG_IQSERVICEHOST)});
			connectorEx = ex;
		} else {
			// Unrecognized messages keep the original message and cause in a plain
			// ConnectorException.
			connectorEx = new ConnectorException(exception.getMessage(), exception);
		}
		if (_log.isInfoEnabled()) {
			_log.info("Exiting selectBucketException");
		}
		return (connectorEx);
	}

	/**
	 * Process the response from the RPC service and check for errors and warnings. Thrown an exception if errors are
	 * found. Warnings are returned to the caller.
	 */
	private List<String> processResponse(RpcResponse response) throws GeneralException {
		// Any reported error aborts with a GeneralException whose message ends with the errors
		// joined by Util.listToCsv. Without errors the method returns the response's message list,
		// or null when hasMessages is false.
		List<String> messages = null;

		List<String> errors = response.getErrors();
		if ((null != errors) && (errors.size() > 0)) {
			String str = Util.listToCsv(errors);
			throw new GeneralException(
					"Error(s) reported back from the IQService." + str);
		}

		if (response.hasMessages()) {
			messages = response.getMessages();
			if ((null != messages) && (messages.size() > 0)) {
				messages.addAll(messages);
			}
		}
		return messages;
	}

	@Override
	protected RPCService getService() throws ConnectorException {
		// Each service handed out by this connector marks the password attribute as encrypted
		// before it is used, so callers need not do it themselves.
		RPCService service = super.getService();
		service.addEncryptedAttribute("password");
		return service;

	}

	/**
	 * Create a ResourceObject for the given identity preserving the object type. This will throw ObjectNotFoundException
	 * if the object could not be found using the specified object type and identity.
	 */
	@Override
	public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
			throws SchemaNotDefinedException, ObjectNotFoundException, ConnectionFailedException, ConnectorException {

		// The schema is looked up before the try block, so a lookup failure leaves the method
		// directly instead of passing through the message checks below.
		Schema schema = getSchema(objectType);
		ResourceObject obj = null;
		LoggerUtil.setOperation(LoggerUtil.opGetObject);
		try {
			RPCService service = getService();
			// The copy gets the cleaned site lists and the native objectType, user or group, that
			// tells the service what kind of object to read.
			Map<String, Object> App = new HashMap<String, Object>(getAttributes());
			initializeLists(App);
			addObjectTypeMapping(schema, App);
			Map Data = new HashMap();

			// encode password again before sending it to powershell
			String encodedValue = "";
			if (App.get("password") != null) {
				encodedValue = RPCService.encode(App.get("password").toString());
				App.put("password", encodedValue);
			}

			Data.put("NativeIdentity", identity);
			Data.put("Application", App);

			RpcRequest request = new RpcRequest(RPC_SERVICE,
					"getObject", Data);
			RpcResponse response = service.execute(request);
			// A response without result attributes makes the method return null instead of
			// throwing; a result map lacking an "object" entry is treated as not found.
			Map attrs = response.getResultAttributes();

			if (null != attrs) {
				Map<String, Object> map = (Map) attrs.get("object");
				if (null == map) {
					throw new ObjectNotFoundException(identity);
				}
				obj = buildObject(schema, map);
			}
		}
		catch (GeneralException e) {
			// The service reports a missing object through error text, so messages containing USER
			// CANNOT BE FOUND or GROUP CANNOT BE FOUND, in any letter case, become
			// ObjectNotFoundException; other service errors are wrapped in ConnectorException.
			if (e.getMessage().toUpperCase().contains("USER CANNOT BE FOUND")
					|| e.getMessage().toUpperCase().contains("GROUP CANNOT BE FOUND")) {
				throw new ObjectNotFoundException(identity);
			}
			else {
				throw new ConnectorException(e);
			}
		}
		return obj;
	}

	/**
	 * Sets the native object type matching the given schema.
	 * @param schema
	 * @param attrs
	 */
	private void addObjectTypeMapping(Schema schema,
			Map<String, Object> attrs) {
		// The group check comes first; a schema that is neither a group nor an account adds no
		// objectType entry, leaving whatever the copied attributes already held under that key.
		if (isGroup(schema)){
			attrs.put("objectType", CONFIG_NATIVE_GROUP);
		}
		else if(isAccount(schema)) {
			attrs.put("objectType", CONFIG_NATIVE_USER);
		}
	}

	/**
	 * Creates an Iterator over ResourceObject instances for the given object type.
	 */
	@Override
	public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter,
			Map<String, Object> options) throws ConnectorException {
		// No RPC is made here; the iterator's constructor obtains the service, and the first block
		// is requested on the first hasNext call.
		LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
		// The map is a copy, but the lists in it are the application's own: a list that holds a
		// null entry is emptied in place, and the iterator's requests send it so.
		initializeLists(new HashMap<String, Object>(getAttributes()));
		Schema schema = getSchema(objectType);
		CloseableIterator<ResourceObject> iterator = null;
		iterator = new SharePointServerIterator(schema, filter, options, objectType);
		return iterator;
	}

	/**
	 * Shared by getObject, provisioning of creates and the iterator to turn a raw attribute map
	 * from the service into a ResourceObject through defaultTransformObject and the given schema.
	 */
	private ResourceObject buildObject(Schema schema, Map<String, Object> map) {
		ResourceObject obj = new ResourceObject();
		obj = defaultTransformObject(schema, map, true);
		return obj;
	}

	/**
	 * Returns a list of attributes that enables the user to configure the SharePoint Server Connector.
	 */
	@Override
	public List<AttributeDefinition> getDefaultAttributes() {
		// Three required entries (user, password as a secret, SharePointServer) and an optional
		// pageSize defaulting to 500, the same fallback the iterator uses when the configured size
		// is below 1.
		List<AttributeDefinition> config = new ArrayList<AttributeDefinition>();
		config.add(new AttributeDefinition("user", "string", "", true, ""));
		config.add(new AttributeDefinition("password", "secret", "", true, ""));
		config.add(new AttributeDefinition(CONFIG_SHAREPOINT_SERVER, "string", "", true, ""));
		config.add(new AttributeDefinition(CONFIG_PAGE_SIZE, "string", "", false, Integer.valueOf(500)));
		return config;
	}


	@Override
	public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException {
		// Each request is processed on its own: a failure is recorded as an error on that
		// request's result, shouldRetry may mark it for retry, and the loop moves on, so one bad
		// request does not stop the rest. Results are attached to the requests in the plan, and
		// the method itself returns null.
		_log.info("Provisioning for SharePoint");
		LoggerUtil.setOperation("Provisioning");
		Map<String, Object> App = new HashMap<String, Object>(getAttributes());

		// Because the copy is shallow, clearing a list here also empties the application's own
		// list, which the later copy in processObjectRequest then sends.
		initializeLists(App);

		if (plan != null) {
			try {
				if (_log.isDebugEnabled()) {
					_log.debug("Provisioning plan: " + ProvisioningPlan.getLoggingPlan(plan).toXml());
				}
				List<AbstractRequest> objReqs = plan.getAllRequests();
				if (objReqs.size() > 0) {
					for (AbstractRequest objectReq : objReqs) {
						ProvisioningResult provisionResult = new ProvisioningResult();
						try {
							// The logging object type comes from the request's type when set,
							// otherwise account for account requests and group for anything else.
							if (Util.isNotNullOrEmpty(objectReq.getType())) {
								LoggerUtil.setObjectType(objectReq.getType());
							}
							else if (objectReq instanceof AccountRequest) {
								LoggerUtil.setObjectType("account");
							}
							else {
								LoggerUtil.setObjectType("group");
							}
							provisionResult = processObjectRequest(objectReq);
						}

						catch (Exception ex) {
							if (_log.isErrorEnabled()) {
								_log.error("Exception occured in processing Request ", ex);
							}
							// The error text is the exception message, e.g. an unsupported Delete
							// records "Operation - Delete is not supported by connector".
							provisionResult.addError(ex.getMessage());
							shouldRetry(ex, null, provisionResult);

							objectReq.setResult(provisionResult);
							continue;
						}
						// The request is marked committed unless attribute-level results were
						// produced, in which case the request-level result stays cleared.
						if (!hasAttributeResults(objectReq)) {
							provisionResult.setStatus("committed");
							objectReq.setResult(provisionResult);
						}

					}
				}
			} catch (Exception e) {
				// Only failures outside the per-request handling, such as building the debug plan
				// or reading the request list, reach this wrapper.
				if (_log.isErrorEnabled()) {
					_log.error("\nException occurred in handling Object Request. ", e);
				}
				throw new ConnectorException(e);
			}
		}
		return null;
	}


	/**
	 * Returns true as soon as any attribute request carries a result, which happens when
	 * setAttributeResult mapped per-attribute outcomes; a null or empty list gives false.
	 */
	private boolean hasAttributeResults(AbstractRequest objectReq) {
		List<AttributeRequest> attrReqs = objectReq.getAttributeRequests();
		if (attrReqs != null) {
			for (AttributeRequest attrReq : attrReqs) {
				if (attrReq.getResult() != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only runs when the application has a nativeRules list of rule names. Disable, Enable and
	 * unlock are mapped to modify, then the operation name forms the rule-type keys, e.g. Modify
	 * gives rule_type_before_Modify and rule_type_after_Modify, compared without regard to case
	 * against each rule type's message key. A matching rule is put in Data as preScript or
	 * postScript; when several rules match the same key, the last one in the list is kept. Names
	 * that resolve to no rule are skipped.
	 */
	private void IncludeRules(String operation, Map<String, Object> Data)
			throws Exception {

		if (getAttributes().containsKey("nativeRules")) {
			String strPreScriptType = "", strPostScriptType = "";
			if (operation.equalsIgnoreCase(ObjectOperation.Disable.toString()) ||
					operation.equalsIgnoreCase(ObjectOperation.Enable.toString()) ||
					operation.equalsIgnoreCase("unlock")) {
				operation = "modify";
			}
			strPreScriptType = "rule_type_before_" + operation;
			strPostScriptType = "rule_type_after_" + operation;
			Rule rule = null;
			ArrayList<String> rules = (ArrayList<String>) getAttributes().get(
					"nativeRules");
			Iterator it = rules.iterator();
			while (it.hasNext()) {
				Object sRuleName = it.next();
				rule = getConnectorServices().getObject(Rule.class,
						(String) sRuleName);
				if (rule != null) {
					// The rule is deep-copied so that replacing its password with the decrypted
					// and re-encoded value does not alter the stored rule.
					rule = (Rule) getConnectorServices().deepCopy(rule);
					Rule.Type ruletype = rule.getType();
					String sRulePassword = (String) rule
							.getAttributeValue("password");
					if (sRulePassword != null) {
						rule.setAttribute("password",
								RPCService
										.encode(getDecryptedAttributeValue(sRulePassword)));
					}
					if (ruletype.getMessageKey().equalsIgnoreCase(
							strPreScriptType)) {
						Data.put("preScript", rule);
					} else if (ruletype.getMessageKey().equalsIgnoreCase(
							strPostScriptType)) {
						Data.put("postScript", rule);
					}
				}
			}
		}
	}

	private ProvisioningResult processObjectRequest(AbstractRequest objectReq) throws Exception {
		// Delete, Enable and Disable are rejected before anything is sent; the plain Exception is
		// caught by provision and recorded on the request.
		ProvisioningResult provResult = new ProvisioningResult();
		Map<String, Object> App = new HashMap<String, Object>(getAttributes());
		Map Data = new HashMap();
		ObjectOperation operation = objectReq.getOp();
		LoggerUtil.setOperation(operation.toString());
		LoggerUtil.setNativeIdentity(objectReq.getNativeIdentity());
		if (operation == ObjectOperation.Delete || operation == ObjectOperation.Enable ||
				operation == ObjectOperation.Disable) {
			throw new Exception("Operation - " + operation.toString() +
					" is not supported by connector");
		}

		// To enable or disable attribute level result on UI
		boolean setAttributeLevelResult = true;
		// setAttributeLevelResult defaults to true and is written back to the Application map as a
		// Boolean, so the service receives the same choice the connector acts on; a configured
		// value is parsed with Util.atob, e.g. "false" turns per-attribute results off.
		if (App.get(CONFIG_ATTRIBUTE_LEVEL_RESULT) != null) {
			setAttributeLevelResult = Util.atob(App.get(CONFIG_ATTRIBUTE_LEVEL_RESULT).toString());
			App.put(CONFIG_ATTRIBUTE_LEVEL_RESULT, setAttributeLevelResult);
		} else {
			App.put(CONFIG_ATTRIBUTE_LEVEL_RESULT, true);
		}

		// encode password again before sending it to powershell
		String encodedValue = "";
		if (App.get("password") != null) {
			encodedValue = RPCService.encode(App.get("password").toString());
			App.put("password", encodedValue);
		}
		Data.put("Application", App);
		List<AttributeRequest> attrRequests = objectReq
				.getAttributeRequests();
		if (!Util.isEmpty(attrRequests)) {
			int nAttReqCount = attrRequests.size();
			attrRequests.listIterator();
			// The loop walks indices from the last one down, with the count fixed before it
			// starts, so removing the current entry during a group split leaves the lower indices
			// still to visit in place.
			while (nAttReqCount-- > 0) {
				AttributeRequest attrReq = attrRequests.get(nAttReqCount);
				// Secret attribute values are replaced in the request itself by their encoded form
				// before the request is copied and sent.
				if (isSecret(attrReq.getName())) {
					encodedValue = RPCService.encode(attrReq.getValue().toString());
					attrReq.setValue(encodedValue);
				}
				if (setAttributeLevelResult) {
					if (!attrReq.getOp().toString().toLowerCase().equals(
							ProvisioningPlan.Operation.Set.toString().toLowerCase()))
					{


						// With attribute-level results on, a non-Set operation on a groups value
						// that is exactly an ArrayList or PersistentArrayList becomes one request
						// per group, each flagged with assignment=true, and the list request is
						// removed, so each group gets its own result. Example: Add groups [A, B]
						// becomes two requests, groups=A and groups=B. Set operations and single
						// values are left as they are.
						if (attrReq.getName().equalsIgnoreCase("groups"))
						{


							if (attrReq.getValue().getClass().equals(
									ArrayList.class) || attrReq.getValue().getClass().equals(PersistentArrayList.class)) {
								ArrayList grpLst = new ArrayList();
								grpLst = (ArrayList) attrReq.getValue();
								for (String grp : (ArrayList<String>) grpLst) {
									// Creating new Attribute Request to send group attributes individually to powershell.
									AttributeRequest newAttrReq = new AttributeRequest();
									newAttrReq.setName(attrReq.getName());
									newAttrReq.setValue(grp);
									newAttrReq.setOp(attrReq.getOp());
									newAttrReq
											.put("assignment", "true");

									objectReq.add(newAttrReq);
								}
								objectReq.remove(attrReq);
							}
						}

					}
				}
			}
		} else {
			throw new ConnectorException(
					"Provisioning operation without attribute request is not supported.");
		}

		// The request is deep-copied after all edits, and the copy is what travels as the Request
		// payload and decides the rule keys and the object type below.
		AbstractRequest account = (AbstractRequest) getConnectorServices()
				.deepCopy(objectReq);

		Data.put("Request", account);

		IncludeRules(account.getOp().toString(), Data);

		RPCService service = getService();
		RpcRequest request = new RpcRequest(RPC_SERVICE,
				"provision", Data);
		RpcResponse response = service.execute(request);
		Map attrs = response.getResultAttributes();

		/*
		 * Process the response. This will throw a general exception if errors are found.
		 */
		processResponse(response);
		// Only creates return a built object: the returned map is turned into a ResourceObject
		// with the account schema for account requests and the group schema otherwise, and stored
		// on the result.
		if (objectReq.getOp().equals(ProvisioningPlan.ObjectOperation.Create) && null != attrs) {
			Map<String, Object> map = (Map) attrs.get("object");
			if (null != map) {
				ResourceObject obj;
				if (account.isAccountRequest()) {
					LoggerUtil.setObjectType("account");
					obj = buildObject(getSchema("account"), map);
				} else {
					LoggerUtil.setObjectType("group");
					obj = buildObject(getSchema("group"), map);
				}
				provResult.setObject(obj);
			}
		}
		// Warnings come from the response's message list and are copied onto the request-level
		// result.
		List<String> messages = response.getMessages();
		if ((null != messages) && (messages.size() > 0)) {
			for (String warn : messages) {
				provResult.addWarning(warn);
			}
		}

		// With attribute-level results on, outcomes are written per attribute; otherwise the whole
		// request is marked committed here.
		if (setAttributeLevelResult) {
			setAttributeResult(objectReq, response);
		} else {
			provResult.setStatus("committed");
			objectReq.setResult(provResult);
		}
		return provResult;
	}


	/**
	 * The response's returnRequest holds attribute requests that are paired by position with the
	 * request's own, so the nth returned entry gives the result for the nth attribute request, and
	 * the pairing relies on both lists being in the same order. An entry without a result gives
	 * its attribute an empty result. When at least one entry was mapped, the request-level result
	 * is cleared so that only attribute results remain.
	 */
	private void setAttributeResult(AbstractRequest objectReq, RpcResponse response) throws Exception {

		AbstractRequest retObjectRequest = (AbstractRequest) response
				.getResultAttributes().get("returnRequest");
		List attrReqs = objectReq.getAttributeRequests();

		if (retObjectRequest != null) {
			List responseAttReq = retObjectRequest.getAttributeRequests();

			if (responseAttReq != null && responseAttReq.size() > 0) {

				ListIterator iteratorRespReq = responseAttReq.listIterator();
				ListIterator reqIterator = attrReqs.listIterator();
				while (iteratorRespReq.hasNext()) {

					AttributeRequest attrRespReq = (AttributeRequest) iteratorRespReq.next();
					AttributeRequest attrReq = (AttributeRequest) reqIterator.next();
					ProvisioningResult setResult = new ProvisioningResult();
					if (attrRespReq.getResult() != null) {
						if (attrRespReq.getResult().getStatus() != null) {
							setResult.setStatus(attrRespReq.getResult().getStatus());
						}
						// Only the first error is examined: it is marked retry when it contains
						// any configured retryableErrors entry, compared in lower case, otherwise
						// failed with that error, overriding any status copied above. Example:
						// error "Server busy, try later" with retryable entry "server busy" gives
						// status retry and no error text.
						if (attrRespReq.getResult().getErrors() != null) {
							boolean bRet = false;
							String error = attrRespReq.getResult().getErrors().get(0).toString();
							ArrayList retryErrorList = (ArrayList) getListAttribute("retryableErrors");
							if (retryErrorList != null) {
								Iterator it = retryErrorList.iterator();
								while (it.hasNext()) {
									String errString = (String) it.next();
									if (error.toLowerCase().contains(errString.toLowerCase())) {
										if (_log.isDebugEnabled()) {
											_log.debug("The error is retryable");
										}
										bRet = true;
										break;
									}
								}
							}
							if (bRet) {
								setResult.setStatus("retry");
								if (_log.isDebugEnabled()) {
									_log.debug("Set status retry");
								}
							} else {
								setResult.setStatus("failed");
								if (error != null) {
									setResult.addError(error);
								}
							}
						}
					}
					attrReq.setResult(setResult);
				}
				objectReq.setResult(null);
			}
		}
		if (_log.isDebugEnabled()) {
			_log.debug("Request returned: " + objectReq.toXml());
		}
	}
	/**
	 * Iterates over the objects returned from the IQService, fetched block by block.
	 */

	protected class SharePointServerIterator extends
			AbstractObjectIterator<ResourceObject> {

		Map<String, Object> _options;
		int _pageSize;
		String _objectType;
		int _numberProcessed;
		/**
		 * Set from the last response's isComplete; once true, hasNext stops asking for blocks.
		 */
		private boolean _complete;
		/**
		 * Iterator over the current block; null before the first fetch and after a fetch returns
		 * null.
		 */
		private Iterator<HashMap<String, Object>> _objects;
		/**
		 * Raw map of the entry prepared by the latest successful hasNext; next builds its
		 * ResourceObject from it.
		 */
		private Map<String, Object> _nextObject;
		private RPCService _service;
		private List<String> _messages;
		/**
		 * Identifies the server-side paging request; null until the first response, then sent with
		 * each later block request so the service continues where it stopped.
		 */
		private String _requestId;
		private List<String> _errors;


		/**
		 * The page size comes from the pageSize attribute, falling back to 500 for any value below
		 * 1, e.g. 0 or -5 both give 500. The service is obtained here, so connection setup errors
		 * surface when the iterator is created.
		 */
		public SharePointServerIterator(Schema schema, Filter filter, Map<String, Object> options, String objectType)
				throws ConnectorException {
			super(schema);
			_options = options;
			_objectType = objectType;
			_complete = false;
			_pageSize = 500;
			_requestId = null;
			_pageSize = getIntAttribute(CONFIG_PAGE_SIZE);
			if (_pageSize < 1) {
				_pageSize = 500;
			}
			_service = getService();
		}

		/**
		 * Each call that returns true moves to the next raw object, so callers must alternate
		 * hasNext and next, and two hasNext calls in a row skip one object. A new block is fetched
		 * only when the current one is used up and the service has not reported completion; one
		 * fetch is made per call, so a block with no entries ends the iteration. Once nothing is
		 * left, errors and warnings are processed, and any GeneralException is rethrown unchecked
		 * because hasNext cannot declare it.
		 */
		@Override
		public boolean hasNext() {

			boolean result = false;
				try {
					if (_objects == null || !_objects.hasNext()) {
						List<HashMap<String, Object>> objects;
						if (_complete) {
							objects = null;
						} else {
							objects = getNextBlock();
						}
						if (objects != null) {
							_objects = objects.iterator();
						} else {
							_objects = null;
						}
					}
					if (_objects != null && _objects.hasNext()) {
						LoggerUtil.unsetNativeIdentity();
						_nextObject = _objects.next();
						// The native identity for logging is read from the schema's identity
						// attribute and must be a String.
						LoggerUtil.setNativeIdentity((String) _nextObject.get(_schema.getIdentityAttribute()));
						if (_nextObject != null) {
							result = true;
						}
					} else {
						_log.debug("COMPLETE.");
					}
					if (!result) {
						processErrorsAndWarnings();
					}
				} catch (GeneralException ex) {
					throw new RuntimeException(ex);
				}
			return (result);
		}

		/**
		 * Each call sends a fresh copy of the attributes with the native objectType, the encoded
		 * password and the schema attribute names under SchemaAttributes, plus, after the first
		 * call, the request id from the previous response.
		 */
		private List<HashMap<String, Object>> getNextBlock() throws GeneralException {
			List<HashMap<String, Object>> objects = new ArrayList();
			try {
				Map<String, Object> App = new HashMap<String, Object>(getAttributes());
				addObjectTypeMapping(_schema, App);
				Map Data = new HashMap();

				// encode password again before sending it to powershell
				String encodedValue = "";
				if (App.get("password") != null) {
					encodedValue = RPCService.encode(App.get("password").toString());
					App.put("password", encodedValue);
				}

				App.put("SchemaAttributes", _schema.getAttributeInternalOrNames());
				Data.put("Application", App);
				RpcRequest request = new RpcRequest(RPC_SERVICE,
						"iterateObjects", Data);
				if (_requestId != null) {
					request.setRequestId(_requestId);
				}
				RpcResponse response = _service.execute(request);
				if (response == null) {
					throw new GeneralException(
							"NULL Response returned from the remote rpc.");
				}
				processResponse(response);

				// The request id and completion flag are taken only after processResponse accepts
				// the response, so a response with errors leaves the paging state unchanged.
				_requestId = response.getRequestId();
				_complete = response.isComplete();

				Map attrs = response.getResultAttributes();
				// Object types account and group, compared in lower case, read the objectList
				// entry; missing result attributes give null, and any other type returns the empty
				// list created above.
				if (attrs == null) {
					objects = null;
				} else if (_objectType.toLowerCase().equals("account")) {
					objects = (ArrayList) attrs.get("objectList");
				} else if (_objectType.toLowerCase().equals(CONFIG_NATIVE_GROUP)) {
					objects = (ArrayList) attrs.get("objectList");
				}

			} catch (Exception ex) {
				// Every failure, including null responses and service errors, is rethrown as a
				// GeneralException carrying only the original message text.
				throw new GeneralException("Exception occurred : "
						+ ex.getMessage());
			}
			return objects;
		}

		/**
		 * If there are any errors thrown an exception
		 * Collected errors and warnings during the iteration process. Throw an exception if errors exist. Write out all
		 * the warnings to the log files.
		 *
		 * @throws GeneralException
		 */
		private void processErrorsAndWarnings() throws GeneralException {
			// throw an exceptions if errors occurred
			if ((null != _errors) && (_errors.size() > 0)) {
				String str = Util.listToCsv(_errors);
				throw new GeneralException(
						"Error(s) reported back from the IQService." + str);
			}
			// write all the messages out to the logs
			if ((null != _messages) && (_messages.size() > 0)) {
				// dump them out to the logs
				String str = Util.listToCsv(_messages);
				SharePointServerConnector._log.warn(str);
			}
		}

		@Override
		public ResourceObject next() {
			ResourceObject obj = null;
			if (_nextObject == null) {
				throw new NoSuchElementException("No more matching elements");
			}
			obj = buildObject(_schema, _nextObject);
			return (obj);
		}

		@Override
		public void close() {

			if (_service != null) {

				Map Data =  new HashMap();
				Data.put("IQServiceUser", getIQServiceInfoInstance().getIQServiceUser());
				Data.put("IQServicePassword", getIQServiceInfoInstance().getIQServicePassword());
				RpcRequest request = new RpcRequest(RPC_SERVICE,"TerminateRequest", Data);
				try {
					_service.execute(request);
				} catch (GeneralException e) {
					// not doing anything
				}
				_service.close();
			}
		}
	}

}
