/*
 * Reads devices and policy sets from a Good Mobile Control server through the GoodClient web
 * service wrapper, reads console roles and their members, and changes devices through
 * provisioning. Which objects are read depends on getTargetApplication(): with no target, accounts
 * are role members and groups are roles, and a separate "<name> - Devices" application is found or
 * built with handheld and policy-set schemas; with a target, accounts are handhelds and groups are
 * policy sets. init() must run before any client call; it rebuilds the GoodClient from the
 * application's host, port, user and password. Iteration and getObject share the _result, _roles,
 * _startIndex and _isAgg fields of the connector instance. A device-side group aggregation records
 * policy-set names against GUIDs and saves them on the target application, and create() later uses
 * them to turn a policy-set name into a GUID.
 */
package branobex.connector.goodMobile;

import gmcclientapp.ws.ConsoleEntity;
import gmcclientapp.ws.EMFException;
import gmcclientapp.ws.ExportHandheldItem;
import gmcclientapp.ws.Handheld;
import gmcclientapp.ws.PolicySet;
import gmcclientapp.ws.Role;
import gmcclientapp.ws.ServiceResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.api.BranoBexContext;
import branobex.api.BranoBexFactory;
import branobex.connector.AbstractConnector;
import branobex.connector.ConnectorException;
import branobex.connector.ObjectNotFoundException;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Field;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.object.Template;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Util;

/**
 * Good Mobile Control Connector
 *
 */
public class GoodConnector extends AbstractConnector {
	/**
	 * Commons Log.
	 */
	private static Log log;

	/**
	 * The Branobex Context for this connector.
	 */
	private BranoBexContext _context;

	/**
	 * The web service client associated with this connector
	 */
	private GoodClient _client;

	/**
	 * The device application object created for holding devices
	 */
	private Application _app;

	/**
	 * The device application name
	 */
	private String _deviceApp;

	/** 
	 * Result object Iterator for handheld or policy set
	 */
	private Iterator _result;

	/**
	 * Role results Iterator for group
	 */
	private Iterator<Role> _roles;

	/**
	 * User and Role map for device account
	 */
	private Map<String, List<String>> _userRoles;

	/**
	 * Iterator over handhelds, policy sets, role members or roles.
	 */
	private class GoodIterator implements CloseableIterator<ResourceObject> {
		/**
		 * Indicates if iterator is for account or group object
		 */
		private String _objType;

		/**
		 * Boolean to indicate if the iterator is for handheld
		 */
		private boolean _isHandheld;

		/**
		 * Constructor.
		 */
		public GoodIterator(String objType) throws ConnectorException {
			// init() runs for every new iterator, so it fetches the context if needed and builds a
			// fresh client from the current host, port, user and password attributes.
			init();

			// Setting _isAgg lets createPolicyRO record names in _guidNameMap. Clearing _result,
			// _roles and _startIndex makes the first hasNext fetch again from the first page or
			// the full list instead of continuing an earlier walk.
			_isAgg = true;
			_objType = objType;
			_result = null;
			_roles = null;
			_startIndex = 0;

			// Only "account" and "group" are accepted; any other type fails here, before a service
			// call is made.
			if (!"account".equals(_objType) && !"group".equals(_objType)) {
				throw new ConnectorException("Illegal Object Type " + _objType);
			}

			// With no target application this connector is the console side: it reads role members
			// and roles, and it makes sure the device application exists, creating it on first
			// use. With a target, this connector is the device application itself, and it reads
			// handhelds and policy sets.
			Application target = getTargetApplication();
			if (null == target) {
				_isHandheld = false;
				_deviceApp = getApplication().getName() + " - Devices";
				createDeviceApplication(_deviceApp);
			}
			else {
				_isHandheld = true;
				if ("group".equals(_objType)) {
					// The name-to-GUID map is only allocated for a device-side group aggregation;
					// createPolicyRO writes to it while _isAgg is set, which a read clears.
					_guidNameMap = new HashMap<String, String>();
				}
				_deviceApp = target.getName();
			}

			// The page size comes from the application's "pageSize" attribute and falls back to
			// PAGE_SIZE (25) when that attribute is missing; a value that is not numeric makes
			// parseInt throw here.
			Object size = getApplication().getAttributeValue("pageSize");
			if (null == size) {
				_pageSize = PAGE_SIZE;
			}
			else {
				_pageSize = Integer.parseInt(size.toString());
			}
		}

		/**
		 * @inheritDoc
		 */
		public boolean hasNext() {
			// Each branch fetches lazily. Handheld accounts are fetched one page at a time, and an
			// empty page ends the iteration. For example, with 60 devices and a page size of 25,
			// pages at 0, 25 and 50 return 25, 25 and 10 devices, and the fetch at 75 returns
			// nothing, so hasNext becomes false. Policy sets, roles and role members are fetched
			// in full by the first call.
			boolean more = false;
			if (_isHandheld) {
				if ("account".equals(_objType)) {
					// When the current page is used up or no page has been fetched yet, the next
					// page is requested; getHandhelds moves _startIndex forward itself.
					more = (null != _result && (Boolean.TRUE.equals(_result.hasNext()))); 
					if(!more) {
						more = getHandhelds();
					}
				}
				else {
					// Policy sets arrive as one full list. Once they are exhausted, the
					// name-to-GUID map collected by createPolicyRO is stored as "policyMap" on the
					// target application and committed; this happens on each hasNext call made
					// after the last policy set.
					if (null != _result) { 
						more = _result.hasNext();
						if (!more) {
							Application app = getTargetApplication();
							// An empty map (no policy set was turned into an object) leaves the
							// saved policyMap as it is.
							if(!Util.isEmpty(_guidNameMap)) {
								app.setAttribute(ATTR_POLICY_MAP, _guidNameMap);
								try {
									_context.saveObject(app);
									_context.commitTransaction();
								}
								catch (GeneralException ge) {
									if (log.isErrorEnabled()) {
										log.error("Problem saving Application object "
												+ app.getName() + " for policyMap changes");
									}
								}
							}
						}
					}
					else {
						more = getPolicySets();
					}
				}
			}
			else {
				if ("account".equals(_objType)) {
					if (null != _result) { 
						more = _result.hasNext();
					}
					else {
						// Role members are collected in full on the first call of the iteration.
						// After that only the existing iterator is consulted.
						more = getRoleMembers();
					}
				}
				else {
					if (null != _roles) {
						more = _roles.hasNext();
					}
					else {
						more = getRoles();	
					}
				}
			}
			return more;
		}

		/**
		 * @inheritDoc
		 */
		public ResourceObject next() {
			// next() assumes hasNext() has just returned true, so _result or _roles points at a
			// list with an element left; calling it without that check fails on the cast or the
			// iterator.
			ResourceObject ro = null;

			if (_isHandheld) {
				if ("account".equals(_objType)) {
					// Each handheld on the page costs two more service calls, one for the full
					// export record and one for its installed applications.
					Handheld handheld = (Handheld)_result.next();
					String handheldGuid =  handheld.getGuid();
					ExportHandheldItem handheldItem = _client.exportHandheld(handheldGuid);
					List apps =  null;
					try {
						apps = _client.getAppsForHandheld(handheldGuid);
					}
					catch (Throwable t) {
						if (log.isErrorEnabled()) {
							log.error("Problem getting applications for handheld of "
									+ handheldItem.getDisplayName());
						}
					}
					if (log.isDebugEnabled()) {
						log.debug("Device for " + handheldItem.getDisplayName() 
								+ " guid " + handheldItem.getGUID()
								+ " id " + handheldItem.getHandheldID()
								+ " type " + handheldItem.getHandheldType());
					}

					ro = createHandheldRO(handheldItem, apps);
				}
				else {
					// Turning the policy set into an object also adds its name to _guidNameMap
					// while _isAgg is set, and it can store the default policy-set GUID on the
					// application.
					PolicySet policy = (PolicySet)_result.next();
					if (log.isDebugEnabled()) {
						log.debug("Policy name " + policy.getName() 
								+ " guid " + policy.getGuid()
								+ " device count " + policy.getHandheldCount());
					}
					ro = createPolicyRO(policy);
				}
			}
			else {
			    if ("account".equals(_objType)) {
			    	// The member's "Roles" value comes from _userRoles, which getRoleMembers
			    	// filled while it collected this list.
			    	ConsoleEntity member = (ConsoleEntity)_result.next();
					if (log.isDebugEnabled()) {
						log.debug("Role member name " + member.getDisplayName() 
								+ " guid " + member.getNativeGuid());
					}

			    	ro = createRoleMemberRO(member);
				}
				else {
			    	Role role = _roles.next();
					if (log.isDebugEnabled()) {
						log.debug("Role name " + role.getName() 
								+ "  guid " + role.getGuid());
					}
					ro = createRoleRO(role);
				}
			}

			return ro;
		}

		/**
		 * @inheritDoc
		 */
		public void close() {
			if (null != _result) {
				_result.remove();
			}
			else if (null != _roles) {
				_roles.remove();
			}
		}
	}

	/**
	 * Whether an aggregation is running
	 */
	private boolean _isAgg = false;

	/**
	 * The map containing Policy Name as key and GUID as value
	 */
	private Map<String, String> _guidNameMap;

	/**
	 * Paging Variables
	 */
	private int _startIndex;
	private int _pageSize;
	/**
	 * Key of the application attribute that maps policy-set names to GUIDs; it is written at the
	 * end of a device-side group aggregation and read by create().
	 */
	private final String ATTR_POLICY_MAP = "policyMap";  
	/**
	 * Key of the application attribute that holds the default policy-set GUID; createPolicyRO
	 * fills it only while it is empty, and modify() uses it when a policy set is removed.
	 */
	private final String ATTR_DEFAULT_POLICY = "defaultPolicySet"; 
	/**
	 * Used only when the application has no "pageSize" attribute.
	 */
	private final int PAGE_SIZE = 25;
	/**
	 * The two wipe choices offered by the Delete template; delete() wipes the whole device only
	 * when the value equals WIPE_DEVICE, and in every other case it wipes only enterprise data.
	 */
	private final String WIPE_APP = "Enterprise Data Only";
	private final String WIPE_DEVICE = "Entire Device";

	/**
	 * The Contructor
	 * @param application The Good Mobile Application being configured
	 */
	public GoodConnector(Application application) {
		// The device application name is worked out as in GoodIterator: "<application> - Devices"
		// when there is no target application, otherwise the target's own name. No client is built
		// here; init() does that later.
		super(application);

		_isAgg = false;
		_result = null;
		_startIndex = 0;
		_roles = null;
		// _userRoles is allocated once per connector and cleared on each getRoleMembers call, so
		// it always reflects the most recent role scan.
		_userRoles = new HashMap<String, List<String>>();
		Application target = getTargetApplication();
		if (null == target) {
			_deviceApp = getApplication().getName() + " - Devices";
		}
		else {
			_deviceApp = target.getName();
		}
	}

	/**
	 * Get the default attributes for the connector
	 */
	@Override
	public List<AttributeDefinition> getDefaultAttributes() {
		// The only default attribute is the web service port, 19005, which init() reads through
		// getRequiredIntAttribute("port").
		List<AttributeDefinition> atts = new ArrayList<AttributeDefinition>();
		atts.add( new AttributeDefinition("port",
				"int", "Good Mobile Conrtol Server Web Service Port", true,
				"19005") );
		return atts;
	}

	/**
	 * Initialize the connector.
	 * @throws ConnectorException
	 */
	private void init()
			throws ConnectorException {
		// The context is looked up only once per connector, but everything after this block runs
		// on every call, so each init() replaces _client.
		if (null == _context) {
			try {
				_context = BranoBexFactory.getCurrentContext();
			} 
			catch (GeneralException e) {
				throw new ConnectorException("Problem getting BranoBex Context", e);
			}
		}

		String hostname = null;
		Integer port = null;
		String username = null;
		String password = null;
		try {
			// All four attributes are required; a missing one raises a ConnectorException, which
			// is wrapped once more before it is rethrown.
			hostname = getRequiredStringAttribute("host");
			port = getRequiredIntAttribute("port");
			username = getRequiredStringAttribute("user");
			password = getRequiredEncryptedAttribute("password");
		} 
		catch (ConnectorException ex) {
			throw new ConnectorException(ex);
		}

		URL wsdlLocation = null;
		try {
			// The WSDL is always requested over https from the PublicService endpoint at the
			// configured host and port; a host that makes the URL malformed becomes a
			// ConnectorException.
			String url = "https://" + hostname + ":" + port + "/PublicService?wsdl";
			if (log.isDebugEnabled()) {
				log.debug("Good Mobile WSDL Location - " + url);
			}
			wsdlLocation = new URL(url);
		} catch (MalformedURLException e) {
			throw new ConnectorException(e);
		}

		_client = new GoodClient(wsdlLocation, username, password);		
	}

	/**
	 * Test connection to the machine.
	 */
	public void testConfiguration()
			throws ConnectorException {
		// getAllServers is used only as a connection probe; its result is discarded, and any
		// failure, including an Error, becomes a ConnectorException.
		init();
		try {
			_client.getAllServers();
		}
		catch(Throwable t) {
			throw new ConnectorException("Unable to connect to Good Mobile Server", t);
		}
	}

	@Override
	public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
			throws ConnectorException {

		init();
		// A read records no policy names, whatever an earlier aggregation left set.
		_isAgg = false;

		ResourceObject ro = null;

		// The lookup mirrors the iterator: with no target application, accounts are role members
		// and groups are roles, both found by a linear scan on GUID; with a target, devices are
		// fetched directly and policy sets are scanned.
		Application app = getTargetApplication();
		if (null == app) {
			if ("account".equals(objectType)) {
				// getRoleMembers walks every role and calls listRoleMembers for each one, so a
				// single account read costs one call per role plus the role list.
				if (getRoleMembers()) {
					// This scan uses the shared _result and _roles iterators, so it moves any
					// aggregation in progress on the same connector.
					while (_result.hasNext()) {
						ConsoleEntity user = 
								(ConsoleEntity)_result.next();
						if (user.getGuid().equals(identity)) {
							ro = createRoleMemberRO(user);
							return ro;
						}
					}
				}
				// Both "no roles or members at all" and "no member with this GUID" end in
				// ObjectNotFoundException.
				throw new ObjectNotFoundException();
			}
			else if ("group".equals(objectType)) {
				if (getRoles()) {
					while (_roles.hasNext()) {
						Role role = _roles.next();
						if (role.getGuid().equals(identity)) {
							ro = createRoleRO(role);
							return ro;
						}
					}
				}
				throw new ObjectNotFoundException();
			}
			else {
				throw new ConnectorException("Illegal Object Type " + objectType);
			}
		}
		else {
			if ("account".equals(objectType)) {
				ExportHandheldItem handheldItem = null;
				List apps = null;
				try {
					// A service fault (EMFException, as for an unknown handheld) is reported as
					// ObjectNotFoundException; a failure with another cause, such as no connection
					// or a web service error, is not a missing device.
					handheldItem = _client.exportHandheld(identity);
					apps = _client.getAppsForHandheld(identity);
				}
				catch (RuntimeException re) {
					if (log.isErrorEnabled()) {
						log.error(re);
					}
					if (!(re.getCause() instanceof EMFException)) {
						throw new ConnectorException(re);
					}
					throw new ObjectNotFoundException();
				}
				catch(Throwable t) {
					if (log.isErrorEnabled()) {
						log.error(t);
					}
					throw new ObjectNotFoundException();
				}
				ro = createHandheldRO(handheldItem, apps);
			}
			else {
				if ("group".equals(objectType)) {
					// The full policy-set list is fetched and scanned. With _isAgg false no name
					// is added to _guidNameMap, but createPolicyRO can still save the default
					// policy-set GUID on the application.
					if (getPolicySets()) {
						while (_result.hasNext()) {
							PolicySet policy = (PolicySet)_result.next();
							if (policy.getGuid().equals(identity)) {
								ro = createPolicyRO(policy);
								return ro;
							}
						}
					}
					throw new ObjectNotFoundException();
				}
				else {
					throw new ConnectorException("Illegal Object Type " + objectType);
				}
			}
		}

		// Only the device-account branch falls through to here; every other branch has already
		// returned or thrown.
		return ro;
	}

	// Handheld Schema Attributes
	private static String[] _handheldSchema = new String[] {
		"System Identifier",
		"Device Model",
		"Policy Set",
		"Name",
		"Phone#",
		"Platform",
		"GMM Client Version",
		"S/MIME",
		"Identifier",
		"Department",
		"Handheld OS Version",
		"Wipe state",
		"Network name",
		"Software",
		"OTA state",
		"OTA download URL",
		"Server Name",
		"Good Messaging server version",
		"Email server",
		"Mailbox address (DN)",
		"Alias",
		"DN",
		"Erase Data Requested",
		"GmxEnabled",
		"Good Intranet Server",
		"Applications"
	};

	// Policy Set Schema Attributes
	private static String[] _policySchema = new String[] {
		"Description",
		"GUID",
		"Handheld Count",
		"Name",
		"Default"
	};

	/**
	 * Build a field.
	 *
	 * @param attrName The attribute name
	 * @param displayName The attribute display name
	 * @param attrType The attribute type
	 * @param defaultVal The default value (may be null)
	 * @return the created field.
	 */
	private Field createField(String attrName, String displayName,
			String attrType, String defaultVal, Boolean required) {
		// Every field is built with review required set; only the default value and the required
		// flag differ between callers.
		if (log.isDebugEnabled()) {
			log.debug("Creating Field - " + attrName + ", " + displayName 
					+ ", " + attrType + ", " + defaultVal
					+ ", " + required );
		}

		Field field = new Field();
		field.setName(attrName);
		field.setDisplayName(displayName);
		field.setType(attrType);
		field.setDefaultValue(defaultVal);
		field.setRequired(required);
		field.setReviewRequired(true);
		return field;
	}

	/**
	 *  Method that gets the localized message
	 */
	private String getMsg(String key) {
		// Resolves a message key to localized text for template and field names.
		Message msg = new Message(key);
		return msg.getLocalizedMessage();  
	}

	/**
	 * Build the Unlock Template
	 * @return the Unlock Template
	 */
	public Template buildUnlockTemplate() {
		// The single required "Device ID" field is the attribute name that unlock() looks for in
		// the account request.
		Template template = new Template();
		template.setName(getMsg("con_prov_policy_gmc_unlock"));
		template.setSchemaObjectType("account");
		template.setUsage(Template.Usage.Unlock);

		List fields = new ArrayList();

		Field deviceId = createField("Device ID",
				getMsg("con_prov_policy_gmc_unlockId"),
				"string", null, true);
		fields.add(deviceId);

		template.setFields(fields);

		return template;
	}

	/**
	 * Build the Wipe Template
	 * @return the Wipe Template
	 */
	public Template buildWipeTemplate() {
		// The wipe field defaults to WIPE_APP, so a Delete request that accepts the default wipes
		// only enterprise data.
		Template template = new Template();
		template.setName(getMsg("con_prov_policy_gmc_wipe"));
		template.setUsage(Template.Usage.Delete);
		template.setSchemaObjectType("account");

		List fields = new ArrayList();

		Field wipeField = createField("Wipe",
				getMsg("con_prov_policy_gmc_wipeField"),
				"string", WIPE_APP, false);

		List allowedValues = new ArrayList();
		allowedValues.add(WIPE_APP);
		allowedValues.add(WIPE_DEVICE);
		wipeField.setAllowedValues(allowedValues);

		fields.add(wipeField);

		template.setFields(fields);

		return template;
	}

	/**
	 * Build the Create Template
	 * @return the Create Template
	 */
	public Template buildCreateTemplate() {
		// Field names must match what create() reads: "DN" is required, "GMM Server" is a server
		// name turned into a GUID, and "Policy Set" is a policy-set name looked up in the
		// policyMap attribute.
		Template template = new Template();
		template.setName(getMsg("con_prov_policy_gmc_enroll"));
		template.setUsage(Template.Usage.Create);
		template.setSchemaObjectType("account");

		List fields = new ArrayList();
		fields.add(createField("DN",
				getMsg("con_prov_policy_gmc_enrollDn"),
				"string", null, true));
		fields.add(createField("GMM Server",
				getMsg("con_prov_policy_gmc_enrollGmm"),
				"string", null, false));
		fields.add(createField("Policy Set",
				getMsg("con_prov_policy_gmc_enrollPolicy"),
				"string", null, false));

		template.setFields(fields);

		return template;
	}

	/**
	 * Create Devices Application for the given target application
	 */
	private Application createDeviceApplication(String name)
			throws ConnectorException {
		// Returns the cached _app when one exists. Otherwise it looks the application up by name,
		// and it builds and saves a new one only when none exists. It returns null when the lookup
		// itself fails.
		if (null == name) {
			if (log.isErrorEnabled()) {
				log.error("Missing Target Application name");
			}

			throw new ConnectorException("Missing Target Application name");
		}

		if (null == _app) {
			try {
				_app = _context.getObject(Application.class, name);
			} 
			catch (GeneralException e) {
				if (log.isErrorEnabled()) {
					log.error("Problem fetching Appliction object for "
							+ _deviceApp);
				}
				return null;
			}

			if (null == _app) {
				// The class-wide lock covers the building and saving of the device application
				// within this JVM; the lookup just before it runs outside the lock.
				synchronized (GoodConnector.class) {

					Application proxy = getApplication();

					Application app = new Application();
					app.setName(name);
					app.setProxy(proxy);
					// The device application takes the owner, type and features of the proxy
					// application, then adds PROVISIONING and UNLOCK so the Create, Delete and
					// Unlock templates can be used.
					app.setOwner(proxy.getOwner());
					app.setType(proxy.getType());
					app.setFeatures(proxy.getFeatures());
					app.addFeature(Application.Feature.PROVISIONING);

					app.addFeature(Application.Feature.UNLOCK);

					if (log.isDebugEnabled()) {
						log.debug("Adding Account Schema for Application " + name);
					}

					List actAttrs = new ArrayList();
					for (int i = 0; i < _handheldSchema.length; i++) {
						String atrName = _handheldSchema[i];
						AttributeDefinition atrDef = new AttributeDefinition(atrName,
								"string");
						// "Policy Set" is the single managed entitlement on the device account,
						// and "Applications" is the single multi-valued attribute, since
						// createHandheldRO puts a list there.
						if(atrName.equals("Policy Set")) {
							atrDef.setManaged(true);
							atrDef.setEntitlement(true);
						}
						else if(atrName.equals("Applications")) {
							atrDef.setMulti(true);
						}
						actAttrs.add(atrDef);
					}

					Schema actSchema = new Schema("account",
							"Handheld", actAttrs);
					// The account identity is the handheld GUID (createHandheldRO puts it under
					// "System Identifier"). "Policy Set" links to the group schema, whose identity
					// "GUID" holds the policy-set GUID, which is the same value each handheld
					// carries under "Policy Set".
					actSchema.setIdentityAttribute("System Identifier");
					actSchema.setDisplayAttribute("Device Model");
					actSchema.setGroupAttribute("Policy Set", "group");
					app.setSchema(actSchema);

					if (log.isDebugEnabled()) {
						log.debug("Adding Group Schema for Application " + name);
					}

					List grpAttrs = new ArrayList();
					for (int i = 0; i < _policySchema.length; i++) {
						grpAttrs.add(new AttributeDefinition(_policySchema[i],
								"string"));
					}

					Schema grpSchema = new Schema("group",
							"Policy Set", grpAttrs);
					grpSchema.setIdentityAttribute("GUID");
					grpSchema.setDisplayAttribute("Name");
					app.setSchema(grpSchema);

					if (log.isDebugEnabled()) {
						log.debug("Adding Provisioning Policies for Application " + name);
					}

					List templates = new ArrayList();
					Template create = buildCreateTemplate();
					templates.add(create);
					Template delete = buildWipeTemplate();
					templates.add(delete);
					Template unlock = buildUnlockTemplate();
					templates.add(unlock);
					app.setOldTemplates(templates);

					// _app is cached before the save, so a failed save is only logged and the
					// unsaved application is still returned and reused.
					_app = app;
					try {
						_context.saveObject(_app);
						_context.commitTransaction();
					} 
					catch (GeneralException e) {
						if (log.isErrorEnabled()) {
							log.error("Problem saving Device Appliction object " + _deviceApp);
						}
					}
				}
			}
		}

		return _app;
	}

	/**
	 * Get Users who are members of the Good Mobile Roles
	 */		
	private boolean getRoleMembers() {
		// Consumes _roles to the end and makes one listRoleMembers call per role. Users are kept
		// once each by GUID, and for every user the GUIDs of all its roles are collected in
		// _userRoles. For example, user U in roles R1 and R2 gives _userRoles {U: [R1, R2]} and a
		// single U in the list.
		boolean hasMembers = false;

		if(getRoles()) {
			// Clearing drops role links from an earlier scan so a member removed from a role no
			// longer reports it.
			_userRoles.clear();
			List userList = new ArrayList();
			while (_roles.hasNext()) { 
				Role role = _roles.next();
				List members =  _client.listRoleMembers(role.getGuid());
				if(members.size() != 0) {
					if (log.isDebugEnabled()) {
						log.debug("Found " + members.size() + " member(s) for role " + role.getName()); 			
					}
					Iterator itr = members.iterator();
					while (itr.hasNext()) {
						ConsoleEntity user = (ConsoleEntity)itr.next();
						String guid = user.getGuid();

						List roleList = _userRoles.get(guid);
						if(null == roleList) {
							roleList = new ArrayList();
						}

						roleList.add(role.getGuid());
						_userRoles.put(guid, roleList);

						Boolean isUser = false;
						// Duplicates are found by comparing against each user already kept, so the
						// work grows with the square of the member count.
						Iterator itUser = userList.iterator();
						while(itUser.hasNext()) {
							ConsoleEntity userExist = (ConsoleEntity)itUser.next();
							if(userExist.getGuid().equals(guid)) {
								isUser = true;
								break;
							}
						}

						if (!isUser) {
							userList.add(user);
						}
					}
				}
			}

			// _result is replaced only when at least one member was found; with none, it keeps its
			// earlier value and false is returned.
			if(userList.size() !=0 ) {
				_result = userList.iterator();
				hasMembers = true;
			}
		}

		return hasMembers;
	}

	/**
	 * Get Roles
	 */		
	private boolean getRoles() {
		// _roles is replaced only for a non-empty list; an empty list leaves it unchanged and
		// returns false.
		boolean hasRoles = false;
		List roleResults = _client.listRoles();
		if (roleResults.size() != 0) {
			if (log.isDebugEnabled()) {
				log.debug("Found " + roleResults.size() + " role(s)");
			}
			_roles = roleResults.iterator();
			hasRoles = true;
		}
		return hasRoles;
	}

	/**
	 * Get Policy Sets
	 */		
	private boolean getPolicySets() {
		boolean hasPolicySets = false;
		// The whole policy-set list comes back in one call; as with roles, _result is replaced
		// only when the list is not empty.
		List policySetResults = _client.listPolicySets();
		if (policySetResults.size() != 0) {
			if (log.isDebugEnabled()) {
				log.debug("Found " + policySetResults.size() + " policy sets(s)");
			}
			_result = policySetResults.iterator();
			hasPolicySets = true;
		}
		return hasPolicySets;
	}

	/**
	 * Get Handhelds
	 */		
	private boolean getHandhelds() {
		boolean hasHandhelds = false;
		// _startIndex moves forward before the size check, so each call asks for the next page.
		// For example, with a page size of 25 the calls cover 0–24, then 25–49, and so on. It is
		// set back to 0 when an iteration starts.
		List handheldResults = _client.getAPageOfHandhelds(_startIndex, _pageSize);
		_startIndex += _pageSize;
		// On an empty page _result keeps the exhausted iterator, so hasNext asks for a further
		// page on its next call.
		if (handheldResults.size() != 0) {
			if (log.isDebugEnabled()) {
				log.debug("Found " + handheldResults.size() + " device(s)");
			}
			_result = handheldResults.iterator();
			hasHandhelds = true;
		}
		return hasHandhelds;
	}

	/**
	 * Print Map attributes for debugging
	 * @param printMap The map which is to be printed
	 */
	private void printAttrMap(Map<String, Object> printMap) {
		// Entries with null values are skipped; callers invoke this only when debug logging is on.
		Iterator keyItr = printMap.keySet().iterator();
		while(keyItr.hasNext()) {    
			String key = keyItr.next().toString();
			Object value = printMap.get(key);
			if (null != value) {
				log.debug(key + " " + value);
			}
		}
	}

	/**
	 * Create Role Member Resource Object
	 */		
	private ResourceObject createRoleMemberRO(ConsoleEntity member) {

		// The member's attributes are mapped onto the proxy application's account schema; the
		// schema decides which of these keys end up in the object.
		Map<String, Object> roleMember = new HashMap<String, Object>();
		roleMember.put("Alias", member.getAlias());
		roleMember.put("Display Name", member.getDisplayName());
		roleMember.put("DN", member.getDn());
		roleMember.put("Email", member.getEmailAddress());
		String guid = member.getGuid();
		roleMember.put("GUID", guid);
		roleMember.put("Native GUID", member.getNativeGuid());
		// "Roles" is set only for a member that getRoleMembers linked to at least one role;
		// members found by another path get no roles value.
		List roles = _userRoles.get(guid);
		if(null != roles && !roles.isEmpty()) {
			roleMember.put("Roles", roles);
		}

		if (log.isDebugEnabled()) {
			printAttrMap(roleMember);
		}

		Application app = getApplication();
		Schema schema = app.getAccountSchema();
		ResourceObject ro = buildResourceObjectFromMap(schema, roleMember);

		return ro;
	}

	/**
	 * Create Role Resource Object
	 */		
	private ResourceObject createRoleRO(Role role) {

		Map<String, Object> roleMap = new HashMap<String, Object>();
		roleMap.put("Description", role.getDescription());
		roleMap.put("GUID", role.getGuid());
		roleMap.put("Name", role.getName());

		if (log.isDebugEnabled()) {
			printAttrMap(roleMap);
		}

		// Roles are built with the proxy application's group schema.
		Application app = getApplication();
		Schema schema = app.getGroupSchema();
		ResourceObject ro = buildResourceObjectFromMap(schema, roleMap);

		return ro;
	}

	/**
	 * Create Policy Set Resource Object
	 */		
	private ResourceObject createPolicyRO(PolicySet policy) {

		Map<String, Object> policyMap = new HashMap<String, Object>();
		policyMap.put("Description", policy.getDescription());
		String guid = policy.getGuid();
		policyMap.put("GUID", guid);
		policyMap.put("Handheld Count", policy.getHandheldCount());
		String name = policy.getName();
		policyMap.put("Name", name);
		Boolean isDefault = policy.isDefault();
		policyMap.put("Default", isDefault);
		// Without a target application no object can be built, so null is returned; this path is
		// reached only on the device side.
		Application app = getTargetApplication();
		if (null == app) {
			if (log.isErrorEnabled()) {
				log.error("Problem fetching Appliction object");
			}
			return null;
		}

		// Names are the keys, so two policy sets with the same name keep the GUID of the one seen
		// last.
		if(_isAgg) {
			_guidNameMap.put(name, guid);
		}

		// Only the first default policy set seen while the attribute is empty is stored; later
		// defaults do not replace it. A failed save makes this policy set come back as null.
		if(isDefault) {
			String defaultPolicy = app.getStringAttributeValue(ATTR_DEFAULT_POLICY);
			if (Util.isNullOrEmpty(defaultPolicy)) {
				app.setAttribute(ATTR_DEFAULT_POLICY, guid);
				try {
					_context.saveObject(app);
					_context.commitTransaction();
				} 
				catch (GeneralException e) {
					if (log.isErrorEnabled()) {
						log.error("Problem saving Application object "
								+ app.getName() + " for defaultPolicySet changes");
					}
					return null;
				}
			}
		}
		if (log.isDebugEnabled()) {
			printAttrMap(policyMap);
		}

		ResourceObject ro = null;
		Schema schema = app.getGroupSchema();
		if(null != app) {
			ro = buildResourceObjectFromMap(schema, policyMap);
		}

		return ro;
	}

	/**
	 * Create Handheld Resource Object
	 */		
	private ResourceObject createHandheldRO(ExportHandheldItem handheldItem,
			List<String> apps ) {

		// Keys match the names in _handheldSchema. "System Identifier" carries the handheld GUID
		// used as identity, and "Policy Set" carries the policy-set GUID, not its name.
		Map<String, Object> handheld = new HashMap<String, Object>();
		handheld.put("System Identifier", handheldItem.getGUID());
		handheld.put("Device Model", handheldItem.getHandheldID());
		handheld.put("Policy Set", handheldItem.getPolicySetGUID());
		handheld.put("Name", handheldItem.getDisplayName());
		handheld.put("Phone#", handheldItem.getPhone());
		handheld.put("Platform", handheldItem.getHandheldType());
		handheld.put("GMM Client Version", handheldItem.getClientVersion());
		handheld.put("S/MIME", handheldItem.isSmimeEnabled());
		handheld.put("Identifier", handheldItem.getSerialNo());
		handheld.put("Department", handheldItem.getDepartment());
		handheld.put("Handheld OS Version", handheldItem.getOsVersion());
		handheld.put("Wipe state", handheldItem.getEraseDataState());
		handheld.put("Network name", handheldItem.getNetworkID());
		handheld.put("Software", handheldItem.getSoftware());
		handheld.put("OTA state", handheldItem.getOTAProvisioningStatus());
		handheld.put("OTA download URL", handheldItem.getOTAURL());
		handheld.put("Server Name", handheldItem.getServerName());
		handheld.put("Good Messaging server version", handheldItem.getGoodMessagingServerVersion());
		handheld.put("Email server", handheldItem.getExchangeServer());
		handheld.put("Mailbox address (DN)", handheldItem.getMailboxDn());
		handheld.put("Alias", handheldItem.getAliasName());
		handheld.put("DN", handheldItem.getDN());
		handheld.put("Erase Data Requested", handheldItem.isEraseDataRequested());
		handheld.put("GmxEnabled", handheldItem.isGmxEnabled());
		handheld.put("Good Intranet Server", handheldItem.getGoodIntranetServer());
		handheld.put("Applications", apps);

		if (log.isDebugEnabled()) {
			printAttrMap(handheld);
		}

		// The device object is built with the target application's account schema, which
		// createDeviceApplication defined.
		Application app = getTargetApplication();
		if (null == app) {
			if (log.isErrorEnabled()) {
				log.error("Problem fetching Appliction object");
			}
			return null;
		}

		ResourceObject ro = null;
		if (app != null) {
			Schema schema = app.getAccountSchema();
			ro = buildResourceObjectFromMap(schema, handheld);
		}

		return ro;
	}

	/**
	 * @inheritDoc
	 */
	public CloseableIterator<ResourceObject> iterateObjects(String objectType,
			Filter filter, Map<String, Object> options)
					throws ConnectorException {

		// Filter and options are not used. Each call resets the shared iteration state, so
		// starting a new iteration abandons one already in progress on this connector.
		GoodIterator iterator = new GoodIterator(objectType);


		return iterator;
	}

	/**
	 * Unlock the Handheld
	 * @param request The account request
	 * @return the Provisioning Result
	 */
	private ProvisioningResult unlock(AccountRequest request)
			throws ConnectorException {
		// The native identity is the handheld GUID, and the "Device ID" attribute is sent with it
		// to the unlock code request; other attributes are ignored with a warning, and the last
		// "Device ID" wins.
		ProvisioningResult result = new ProvisioningResult();
		String id = request.getNativeIdentity();
		String deviceId = null;
		if (log.isInfoEnabled()) {
			log.info("Getting temporary unlock code for device with GUID " + id);
		}
		List<AttributeRequest> attrs = request.getAttributeRequests();
		Iterator<AttributeRequest> it = attrs.iterator();
		while (it.hasNext()) {
			AttributeRequest attrReq = it.next();
			if (attrReq.getName().equals("Device ID")) {
				deviceId = attrReq.getValue().toString();
			} else {
				if (log.isWarnEnabled()) {
					log.warn("Ignoring attribute " + attrReq.getName());
				}
			}
		}

		if (Util.isNullOrEmpty(deviceId)) {
			throw new ConnectorException("Unable to find Device ID in account attributes");
		}

		ServiceResult sr = _client.getHandheldTemporaryUnlockCode(id, deviceId);
		String code = sr.getStringResult();
		// The temporary unlock code is handed back through the result's request ID, which is the
		// only place the caller can read it.
		result.setRequestID(code);
		List<String> warnings = sr.getSoftErrors();

		// Soft errors from the service make the status queued and become warnings; with none, the
		// status is committed.
		if (null != warnings && !warnings.isEmpty()) {
			result.setStatus(ProvisioningResult.STATUS_QUEUED);

			Iterator<String> itr = warnings.iterator();
			while (itr.hasNext()) {
				String warningMessage = itr.next();
				result.addWarning(warningMessage);

				if (log.isWarnEnabled()) {
					log.warn("Warning while getting temporary unlock " + id + ": "+ warningMessage);
				}
			}
		} else {
			result.setStatus(ProvisioningResult.STATUS_COMMITTED);
		}

		return result;
	}

	/**
	 * Set Handheld's Policy Set
	 * @param handheldGUID The GUID of the handheld to be updated
	 * @param policySetGUID The GUID of the Policy Set to be set for device
	 * @return the Provisioning Result
	 */
	private ProvisioningResult setHandheldsPolicySets(String handheldGUID,
			String policySetGUID) {
		// Warnings returned by the service mark the result queued; an empty or null warning list
		// marks it committed.
		ProvisioningResult result = new ProvisioningResult();
		List warnings = _client.setHandheldsPolicySets(handheldGUID, policySetGUID);
		if (null != warnings && !warnings.isEmpty()) {
			result.setStatus(ProvisioningResult.STATUS_QUEUED);

			Iterator<String> itr = warnings.iterator();
			while (itr.hasNext()) {
				String warningMessage = itr.next();
				result.addWarning(warningMessage);

				if (log.isWarnEnabled()) {
					log.warn("Warning while setting Policy Set " + policySetGUID + " for Device " + handheldGUID 
							+ ": " + warningMessage);
				}
			}
		} else {
			result.setStatus(ProvisioningResult.STATUS_COMMITTED);
		}

		return result;
	}

	/**
	 * Set Device's Policy Set
	 * @param request The account request
	 */
	private void modify(AccountRequest request) throws ConnectorException {

		// Only "Policy Set" requests act; every other attribute is skipped with a warning. Each
		// Policy Set request triggers its own service call, and its result is stored on that
		// attribute request, not returned.
		ProvisioningResult result = new ProvisioningResult();

		String id = request.getNativeIdentity();

		String policyGuid = null;
		Boolean policyAdded = false;
		Boolean policyRemoved = false;

		List<AttributeRequest> attrs = request.getAttributeRequests();
		Iterator<AttributeRequest> it = attrs.iterator();
		while (it.hasNext()) {
			AttributeRequest attrReq = it.next();
			if (attrReq.getName().equals("Policy Set")) {
				if (Operation.Add.equals(attrReq.getOp())) {
					// A device holds one policy set, so a second Add in the same request throws,
					// and the whole account request fails.
					if (policyAdded) {
						throw new ConnectorException("Policy Set " + policyGuid 
								+ " already added to Device " + id + ". Cannot set multiple Policy Sets for a single Device.");
					} else {
						policyAdded = true;
						policyGuid = attrReq.getValue().toString();
					}
				} else {
					if (Operation.Remove.equals(attrReq.getOp())) {
						// A Remove that follows an Add is ignored, because the added policy set
						// already replaces the old one.
						if (policyAdded == true) {
							String warnMsg = "Policy Set " + policyGuid
									+ " already added to device " + id
									+ ". Ignoring Removal of Policy Set "
									+ attrReq.getValue().toString();

							if (log.isWarnEnabled()) {
								log.warn(warnMsg);
							}

							result.addWarning(warnMsg);
							continue;
						}

						// A Remove moves the device to the default policy set. For example,
						// removing P1 with defaultPolicySet = D calls
						// setHandheldsPolicySets(device, D). The GUID comes from the target
						// application, or from the request's application when there is no target.
						policyRemoved = true;

						Application app = getTargetApplication();
						try {
							if (null == app) {
								app = _context.getObject(Application.class, request.getApplication());
							}
						} catch (Exception e) {
							throw new ConnectorException(e);
						}
						if (null == app) {
							throw new ConnectorException("Unable to find Application "+ request.getApplication());
						}

						Object policy = app.getAttributeValue(ATTR_DEFAULT_POLICY);
						if (null == policy) {
							throw new ConnectorException("Unable to find Default Policy Set");
						}

						policyGuid = policy.toString();
					}
				}
			} else {
				if (log.isWarnEnabled()) {
					log.warn("Ignoring attribute " + attrReq.getName());
				}
				continue;
			}

			result = setHandheldsPolicySets(id, policyGuid);

			// After a removal the device is read again and attached to the result, so the caller
			// sees the default policy set now in place; a failed read becomes a warning.
			if(policyRemoved) {
				ResourceObject ro = null;
				try {
					ro = getObject("account", id, null);
					result.setObject(ro);
				}
				catch(ConnectorException ce) {
					String errMsg = "Problem creating Resource Object for Device " + id;
					if(log.isErrorEnabled()) {
						log.error(errMsg, ce);
					}
					result.addWarning(errMsg);
				}
			}

			attrReq.setResult(result);
		}
	}

	/**
	 * Disable the Handheld
	 * @param request The account request
	 * @return the Provisioning Result
	 */
	private ProvisioningResult disable(AccountRequest request)
			throws ConnectorException {
		// Sends a lock command to the handheld whose GUID is the native identity; warnings mark
		// the result queued, and no warnings mark it committed.
		ProvisioningResult result = new ProvisioningResult();
		String id = request.getNativeIdentity();
		if (log.isInfoEnabled()) {
			log.info("Sending lock message to device with GUID " + id);
		}
		List warnings = _client.lockHandheld(id);
		if (null != warnings && !warnings.isEmpty()) {
			result.setStatus(ProvisioningResult.STATUS_QUEUED);

			Iterator<String> itr = warnings.iterator();
			while (itr.hasNext()) {
				String warningMessage = itr.next();
				result.addWarning(warningMessage);

				if (log.isWarnEnabled()) {
					log.warn("Warning while locking " + id + ": " + warningMessage);
				}
			}
		} else {
			result.setStatus(ProvisioningResult.STATUS_COMMITTED);
		}

		return result;
	}

	/**
	 * Wipe and disable the Handheld
	 * @param request The account request
	 * @return the Provisioning Result
	 */
	private ProvisioningResult delete(AccountRequest request)
			throws ConnectorException, 
			GeneralException {
		// Wipes the device and then disables it, both under the handheld GUID from the native
		// identity.
		ProvisioningResult result = new ProvisioningResult();
		String id = request.getNativeIdentity();

		Boolean justAppData = true;
		List<AttributeRequest> atrReq = request.getAttributeRequests();

		// When there are attribute requests, the first "Wipe" attribute decides the scope. When
		// there are none at all, the application's "defaultWipeFromCertification" attribute
		// decides it. In both cases only the exact WIPE_DEVICE value wipes the whole device.
		if (!Util.isEmpty(atrReq)) {
			Iterator<AttributeRequest> itr = atrReq.iterator();
			while (itr.hasNext()){
				AttributeRequest attr = itr.next();
				if (attr.getName().equals("Wipe")) {
					String wipeValue = attr.getValue().toString();
					if (!Util.isNullOrEmpty(wipeValue) && WIPE_DEVICE.equals(wipeValue)) {
						justAppData = false; 
					}
					break;
				}
				else {
					if (log.isWarnEnabled()) {
						log.warn("Ignoring attribute " + attr.getName());
					}
				}
			}
		} else {
			String appName = request.getApplicationName();
			Application app = _context.getObject(Application.class, appName);
			if (null == app) {
				throw new ConnectorException ("Unable to find application named["
						+ appName + "]");
			}
			String wipeCert = app.getStringAttributeValue("defaultWipeFromCertification");
			if (!Util.isNullOrEmpty(wipeCert) && WIPE_DEVICE.equals(wipeCert)) {
				justAppData = false;
			}
		}

		if (log.isInfoEnabled()) {
			log.info("Sent wipe message to device with GUID " + id);
		}
		List warnings = _client.wipeHandheld(id, justAppData);
		if (null != warnings && !warnings.isEmpty()) {
			result.setStatus(ProvisioningResult.STATUS_QUEUED);

			Iterator<String> itr = warnings.iterator();
			while (itr.hasNext()) {
				String warningMessage = itr.next();
				result.addWarning(warningMessage);

				if (log.isWarnEnabled()) {
					log.warn("Warning while wiping " + id + ": " + warningMessage);
				}
			}
		} else {
			result.setStatus(ProvisioningResult.STATUS_COMMITTED);
		}

		if (log.isInfoEnabled()) {
			log.info("Disabling device with GUID " + id);
		}
		// Warnings from both calls are collected, but the final status is set by the disable step.
		// For example, wipe warnings followed by a clean disable end with status committed.
		warnings = _client.disableHandheld(id);
		if (null != warnings && !warnings.isEmpty()) {
			result.setStatus(ProvisioningResult.STATUS_QUEUED);

			Iterator<String> itr = warnings.iterator();
			while (itr.hasNext()) {
				String warningMessage = itr.next();
				result.addWarning(warningMessage);

				if (log.isWarnEnabled()) {
					log.warn("Warning while disabling " + id + ": " + warningMessage);
				}
			}
		} else {
			result.setStatus(ProvisioningResult.STATUS_COMMITTED);
		}

		return result;
	}

	/**
	 * Enable the Handheld
	 * @param request The account request
	 * @return the Provisioning Result
	 */
	private ProvisioningResult create(AccountRequest request)
			throws ConnectorException {

		// Values of all attribute requests are collected as strings under their attribute names,
		// and the whole map goes to enableHandheld, so any extra attributes are passed along too.
		ProvisioningResult result = new ProvisioningResult();

		List<AttributeRequest> attrs = request.getAttributeRequests();

		if (Util.isEmpty(attrs)) {
			throw new ConnectorException("Unable to find account attributes");
		}

		Map<String, String> params = new HashMap<String, String>();

		Iterator<AttributeRequest> it = attrs.iterator();
		while (it.hasNext()) {
			AttributeRequest atrReq = it.next();
			String name = atrReq.getName();
			Object valueO = atrReq.getValue();
			if (null != valueO) {
				String value = valueO.toString();
				params.put(name, value);
			} else {
				if (log.isInfoEnabled()) {
					log.warn("Unable to find value for " + name);
					params.put(name, null);
				}
			}
		}

		// A missing or null DN stops the request before any server is chosen.
		if (null == params.get("DN")) {
			throw new ConnectorException("Unable to find DN in account attributes");
		}

		String gmmServer = params.get("GMM Server");
		String gmmServerGuid = null;
		// With no server name, pickAGMMServer is called with null; with a name, that server is
		// looked up. Either way its GUID replaces the name under "GMM Server", and a null or empty
		// GUID fails the request.
		if (Util.isNullOrEmpty(gmmServer)) {
			if (log.isWarnEnabled()) {
				log.warn("Unable to find GMM Server in account attributes. Trying to locate single GMM Server.");
			}
			try {
				gmmServerGuid = _client.pickAGMMServer(null);
			} catch (RuntimeException re) {
				throw new ConnectorException(re);
			} catch (Throwable e) {
				throw new ConnectorException("Unable to find GMM server");
			}
		} else {

			try {
				gmmServerGuid = _client.pickAGMMServer(gmmServer);
			} catch (RuntimeException re) {
				throw new ConnectorException(re);
			} catch (Throwable e) {
				throw new ConnectorException("Unable to find GMM server " + gmmServer);
			}
		}

		if (Util.isNullOrEmpty(gmmServerGuid)) {
			throw new ConnectorException("Unable to find GMM server " + gmmServer);
		}

		params.put("GMM Server", gmmServerGuid);

		// A policy-set name is turned into its GUID through the policyMap attribute of the
		// request's application. When the map or the name is missing, the original value is sent
		// unchanged.
		String policy = params.get("Policy Set");
		if(Util.isNotNullOrEmpty(policy)) {
			String appName = request.getApplicationName();
			try {
				Application app = _context.getObject(Application.class, appName);

				Object policyObj = app.getAttributeValue(ATTR_POLICY_MAP);
				if(null != policyObj) {
					Map policyMap = (Map)policyObj;
					String policyGuid =(String)policyMap.get(policy);
					if (Util.isNotNullOrEmpty(policyGuid)) {
						params.put("Policy Set", policyGuid);
					}
					else {
						if (log.isDebugEnabled()) {
							log.debug("Policy GUID for Policy " + policy + " not found in the Application Attribute policyMap");
						}
					}
				}
				else {
					if (log.isWarnEnabled()) {
						log.warn("Policy Map not found in Device Application " + appName);
					}
				}
			}
			catch(GeneralException ge) {
				if (log.isWarnEnabled()) {
					log.warn("Problem fecthing Application " + appName + " while reading Policy Map.", ge);
				}
			}
		}

		if (log.isInfoEnabled()) {
			log.info("Enabling device for " + request.getNativeIdentity());
		}
		String handheldGuid = _client.enableHandheld(params);

		// A non-empty handheld GUID means the server accepted the enable, and the result is marked
		// queued; otherwise the result is marked failed with an error.
		if (null != handheldGuid && !handheldGuid.isEmpty()) {
			result.setStatus(ProvisioningResult.STATUS_QUEUED);
		} else {
			String errMsg = "Unable to enable device for " + params.get("DN"); 
			if(log.isErrorEnabled()) {
				log.error(errMsg);
			}
			result.addError(errMsg);
			result.setStatus(ProvisioningResult.STATUS_FAILED);
		}

		return result;
	}

	/**
	 * @inheritDoc
	 */
	public ProvisioningResult provision(ProvisioningPlan plan)
			throws ConnectorException, 
			GeneralException {

		// result stays null unless init() fails. In that case it alone carries the error and a
		// retry decision from shouldRetry, and no request is processed.
		ProvisioningResult result = null;

		Boolean isUser = false;
		try {
			init();
		}
		catch (Exception e) {
			result = new ProvisioningResult();
			if (log.isErrorEnabled()) {
				log.error(e);
			}
			shouldRetry(e, null, result);
			result.addError(e);

			return result;
		}

		// Each account request carries its own result. Modify records its results on the
		// attribute requests.
		List<AccountRequest> requests = plan.getAccountRequests();
		Iterator<AccountRequest> it = requests.iterator();
		while (it.hasNext()) {
			AccountRequest actReq = it.next();
			ObjectOperation operation = actReq.getOp();

			String appName = actReq.getApplicationName();
			// A missing application is thrown out of provision, which ends the whole plan rather
			// than marking one request.
			Application app = _context.getObject(Application.class, appName);
			if(null == app) {
				throw new GeneralException ("Unable to find application named["
						+ appName + "]");
			}

			// An application with no proxy is the console side, which does not provision; this
			// exception is thrown outside the per-request try, so it ends the whole plan.
			Application proxy = app.getProxy();
			if (null == proxy) {
				isUser = true;
				throw new UnsupportedOperationException(operation
						+ " method is not implemented for User entity");
			}

			ProvisioningResult reqResult = null;
			try {
				if (ObjectOperation.Create.equals(operation)) {
					reqResult = create(actReq);
				}
				else if (ObjectOperation.Delete.equals(operation)) {
					reqResult = delete(actReq);
				}
				else if (ObjectOperation.Modify.equals(operation)) {
					modify(actReq);
				}
				else if (ObjectOperation.Unlock.equals(operation)) {
					reqResult = unlock(actReq);	
				}
				else {
					throw new UnsupportedOperationException(operation
							+ " method is not implemented");
				}
			} 
			catch (Exception e) {
				reqResult = new ProvisioningResult();
				if(log.isErrorEnabled()) {
					log.error(e.getMessage());
				}
				shouldRetry(e, null, reqResult);
				reqResult.addError(e);
			}
			catch (Throwable t) {
				reqResult = new ProvisioningResult();
				if (log.isErrorEnabled()) {
					log.error("Failed in Provisioning", t);  
				}
				ConnectorException ce = new ConnectorException("Failed in Provisioning",t);
				shouldRetry(ce, null, reqResult);
				reqResult.addError(ce);
			}
			// reqResult stays null after a Modify, so that request keeps whatever results modify()
			// set on its attribute requests.
			if (null != reqResult) {
				actReq.setResult(reqResult);
			}
		}

		if (log.isDebugEnabled() && null != result) {
			log.debug("Provisioning Result - " + result.toXml());  
		}

		// Apart from an init failure this returns null; the outcome of each request is on the
		// request itself.
		return result;
	}
	
	static {
		
		// The logger is set in the static initializer, which runs when the class is initialized,
		// before any constructor, so every method can use log.
		log = LogFactory.getLog(GoodConnector.class);

	}
}
