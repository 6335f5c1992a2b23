/*
 * Adapts a remote OIM server, reached over REST, to the connector contract of AbstractConnector.
 * getObject and iterateObjects fetch user and group maps, and getResourceObject turns them into
 * ResourceObject instances through the application schema. Accounts embedded in a user map become
 * child objects, and their schema comes from an Application found by resource name or built from
 * the server's resource description and kept in a static cache. provision formats dates and
 * renames account requests for a direct OIM application to "OIM". It then posts the plan, copies
 * the server's results back into it and restores the saved name, which lives in the shared field
 * OIM_APP_NAME between these calls.
 */
package branobex.integration.oim;

import java.net.ConnectException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeoutException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.AbstractConnector;
import branobex.connector.ConnectionFailedException;
import branobex.connector.Connector;
import branobex.connector.ConnectorException;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.SchemaNotDefinedException;
import branobex.integration.RequestResult;
import branobex.integration.RestClient;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.Identity;
import branobex.object.Link;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 * Instance state is the lazily built REST client, the last account returned during aggregation and
 * the saved application name used while provisioning; the application cache is static and shared
 * by all instances.
 */
public class OIMConnector extends AbstractConnector {
	
	//////////////////////////////////////////////////////////////////////
	//
	// Constants
	//
	//////////////////////////////////////////////////////////////////////
	
	public static final String CONNECTOR_TYPE = "Oracle Identity Manager";

	// Attributes
	public static final String ATT_INTEGRATION = "integration";
	/**
	 * Optional config attributes read by iterateObjects: a comma-separated list under "users" or
	 * "groups" limits aggregation to those ids instead of asking the server for the full list.
	 */
	public static final String ATT_USERS = "users";
	public static final String ATT_GROUPS = "groups";
	/**
	 * Read by getClient; credentials are added to the client config only when both are non-empty.
	 */
	public static final String ATT_USERNAME = "username";
	public static final String ATT_PASSWORD = "password";
	
	public static final String CONFIG_AGGREGATE_ALL = "aggregateAll";
	public static final String CONFIG_AGGREGATE_EXCLUDE = "aggregateExclude";

	// Resources for getObject requests
	public static final String RESOURCE_USER = "user";
	/**
	 * Path segments passed to RestClient.get: the singular forms fetch one object by id, the
	 * plural forms return the list of ids to aggregate.
	 */
	public static final String RESOURCE_USERS = "users";
	public static final String RESOURCE_GROUP = "group";
	public static final String RESOURCE_GROUPS = "groups";

	// Account attributes returned by the OIM server
	public static final String ATT_ACCOUNT_ID = "accountId";
	public static final String ATT_ACCOUNTS = "accounts";
	public static final String ATT_RESOURCE = "resource";
	public static final String ATT_PROCESS_DATE = "processDate";
	public static final String ATT_INSTANCE_STATUS = "instanceStatus";
	public static final String ATT_OBJECT_STATUS = "objectStatus";
	public static final String ATT_PROCESS_STATUS = "processStatus";
	public static final String ATT_OBJECT_FORM = "objectForm";
	public static final String ATT_PROCESS_FORM = "processForm";
	/**
	 * Keys in user and account maps; getResourceObject sets IIQDisabled or IIQLocked on a user
	 * only when the value's text is exactly "1", while getChildResourceObject reads them through
	 * Util.getBoolean.
	 */
	public static final String ATT_DISABLED = "Users.Disable User";
	public static final String ATT_LOCKED = "Users.Lock User";

	public static final String[] FIXED_ACCOUNT_ATTTRIBUTES = {
		ATT_RESOURCE, ATT_PROCESS_DATE, ATT_INSTANCE_STATUS, ATT_OBJECT_STATUS,
		ATT_PROCESS_STATUS, ATT_OBJECT_FORM, ATT_PROCESS_FORM
	};
	
	private static Log log = LogFactory.getLog(OIMConnector.class);

	List<String> _restrictions;

    /**
    * Reference to the REST client that we will use to call to
    * the application.
     */
	RestClient _client;

	/**
	 * Saved and dynamically build map of internal names to
	 * Identity names.
	 */
	Map<String,String> _identityAttributes;

	Map<String,Boolean> _resourceFilters;

	/**
	 * Last account object returned by the user iterator.
	 */
	ResourceObject _lastObject;

	/**
	 * A cache of constructed Application objects for each resource account
	 */
	private static HashMap<String,Application> _appCache = new HashMap<String,Application>();

	public OIMConnector(Application application) {
		super(application);
	}

    public String getConnectorType() {
        return CONNECTOR_TYPE;
    }

	/**
	 * A new list is built on each call, so a caller may change it without affecting later calls.
	 */
	public List<Application.Feature> getSupportedFeatures(){
		List<Application.Feature> features = new ArrayList<Application.Feature>();
		features.add(Application.Feature.PROXY);
        features.add(Application.Feature.PROVISIONING);
        features.add(Application.Feature.ENABLE);
        features.add(Application.Feature.UNLOCK);
        return features;
    }

    /**
     * Both are marked required; port falls back to 14000 when not set.
     */
    public List<AttributeDefinition> getDefaultAttributes() {
        List<AttributeDefinition> atts = new ArrayList<AttributeDefinition>();
        atts.add(new AttributeDefinition("host", "string", "Oracle Identity Manager Host", true));
        atts.add(new AttributeDefinition("port", "string", "Oracle Identity Manager Port", true, "14000"));
        return atts;
    }

    /**
     * Returns no default schemas; buildResourceObjectFromMap takes the schema for each object type
     * from the configured application.
     */
    public List<Schema> getDefaultSchemas() { return null; }

    /**
     * Throws when there is no application, or when a required value is null; an empty string still
     * passes, so getOIMurl checks for emptiness itself.
     */
    public Object getConfigAttribute(String name, boolean required) throws ConnectorException {

		Object value = null;
		Application app = getApplication();
		if (app == null)
			throw new ConnectorException("Missing Application");

		value = app.getAttributeValue(name);
		if (value == null && required)
			throw new ConnectorException("Missing requred attribute: " + name);

        return value;
    }
	
	/**
	 * Converts through toString, so a non-string value such as the number 14000 comes back as
	 * "14000"; null stays null when not required.
	 */
	public String getConfigString(String name, boolean required) throws ConnectorException {
		Object value  = getConfigAttribute(name, required);
		return ((value != null) ? value.toString() : null);
	}
	
	/**
	 * Builds the base URL from required host and port; for example host h, port 14000 and no
	 * useSSL give the http scheme, then h:14000, then the /iiq/resources path.
	 */
	private String getOIMurl() throws ConnectorException  {
		String url = null;
		
		String host = getConfigString("host", true);
		String port = getConfigString("port", true);
		if (Util.isNullOrEmpty(host) || Util.isNullOrEmpty(port)) { 
			throw new ConnectorException("Oracle Identity Manager Host or Port undefined");
		}
		
		// useSSL is optional; when Util.otob reads it as true the https scheme is used instead of
		// http.
		url = (Util.otob(getConfigAttribute("useSSL", false)) ? "https://" : "http://") + host + ":" + port + "/iiq/resources";
		
		return url;
	}
	
	/**
	 * Get a client for the REST server. 
	 * 
	 */
	private RestClient getClient() throws Exception {

		// The client is built once and kept in _client, so every later request made by this
		// instance reuses the same URL and credentials.
		if (_client == null){
			_client = new RestClient();
			Map config = new HashMap<String,String>();
			config.put("url", getOIMurl());

			String username = getApplication().getStringAttributeValue(ATT_USERNAME);
			String password = getApplication().getStringAttributeValue(ATT_PASSWORD);
			// If either the username or the password is empty, neither is sent.
			if (Util.isNotNullOrEmpty(username) && Util.isNotNullOrEmpty(password)) {
				config.put("username", username);
				config.put("password", password);
			}
			_client.configure(config);
		}
		return _client;
	}

    

    /**
     * Test the connector by pinging the OIM server.
     */
    public void testConfiguration() throws ConnectionFailedException, ConnectorException {


        // Any non-null response from the ping path counts as success; its content is not checked.
        String result = null;
		try
		{
			RestClient client = getClient();
			Object response = client.get("ping");
			
			if (response != null)
				result = response.toString();
		}
		catch (Exception e){
			// Client creation and request failures are both wrapped, so callers see only
			// ConnectorException here.
			throw new ConnectorException(e);
		}
		
		if (result == null)
			throw new ConnectorException("No response from OIM");
            
    }

    
    /**
     * Retrieve an object for purposes of update refresh.
     */
	@SuppressWarnings("unchecked")
    public ResourceObject getObject(String objectType, String identity, Map<String,Object> options)
        throws SchemaNotDefinedException, ObjectNotFoundException, ConnectionFailedException, ConnectorException
    {
		// A null objectType is handled as an account request.
		ResourceObject obj = null;

		// Validation
		if (objectType == null || objectType.equals(Connector.TYPE_ACCOUNT)) {
			if (identity == null)
				throw new ConnectorException("Missing identity");

			// A system identity, when the connector has one, replaces the requested identity for
			// the REST lookup; the requested identity is still used below to pick the embedded
			// account.
			String oimUserId = getSystemIdentity();
			if (oimUserId == null)
				oimUserId = identity;

			Object response = null;
			try
			{
				RestClient client = getClient();
				response =  client.get(RESOURCE_USER, oimUserId);
			}
			catch (Exception e){
				throw new ConnectorException(e);
			}
			
			// A null response means the server has no such user.
			if (response == null) {
				throw new ObjectNotFoundException();
			}
			else if (!(response instanceof Map)) {
				throw new ConnectorException("Invalid getObject response: " + response);
			}
			else {
				Map<String,Object> user = (Map<String,Object>)response;
				// A target application means this connector is serving as a proxy, so the result
				// is the single embedded account for that application rather than the user itself.
				Application pxapp = getTargetApplication();

				if (pxapp != null) {
					// Proxy application, find the specific embedded account
					String instance = getTargetInstance();
					// Matches on the application name as the account's resource and on the
					// requested identity as its account id; with no match the method returns null
					// after logging.
					Map<String,Object> child = getManagedAccount(user, pxapp.getName(), instance, identity);
					if (child != null)
						obj = getChildResourceObject(child);
					else
						if (log.isErrorEnabled())
                            log.error("No account information for resource: " + pxapp.getName());
				}
				else {

					// full account request
					boolean includeAccounts = Util.getBoolean(options, "includeAccounts");
					obj = getResourceObject(objectType, user, includeAccounts);
				}
			}
		}
		else if (objectType.equals(Connector.TYPE_GROUP)){
			Object response = null;
			try
			{
				RestClient client = getClient();
				response =  client.get(RESOURCE_GROUP, identity);
			}
			catch (Exception e){
				throw new ConnectorException(e);
			}
			
			if (response == null)
				throw new ObjectNotFoundException();
			else if (!(response instanceof Map)) 
				throw new ConnectorException("Invalid getObject response: " + response);
			else {
				Map<String,Object> group = (Map<String,Object>)response;
				// Groups carry no embedded accounts, so children are never requested.
				obj = getResourceObject(objectType, group, false);
			}
		}
		else {
			throw new ConnectorException("Unsupported object type: " + objectType);
		}
    	
        return obj;
    }
    
    /**
     * Iterate over objects for aggregation.
     */
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter,
																			  Map<String,Object> options)
        throws ConnectorException
    {
    	// May return null when the server answers with something other than a list and no ids were
    	// configured.
    	CloseableIterator<ResourceObject> iterator = null;

       	// The filter is only logged; every object in the id list is returned.
       	if (filter != null && log.isWarnEnabled())
    		log.warn("Ignoring iterateObjects filter");

    	String attName = null;
    	String resources = null;
		// objectType must be non-null here, since equals is called on it.
		if (objectType.equals(Connector.TYPE_ACCOUNT)) {

			attName = ATT_USERS;
			resources = RESOURCE_USERS;

			try {
				List<String> ids = null;
				// Configured ids take precedence: for example "u1,u2" aggregates only those two
				// users and skips the list request.
				Object value = getConfigAttribute(attName, false);
				if (value != null)
					ids = Util.csvToList(value.toString());

				if (ids != null) {
					iterator = new OIMUserIterator(ids);
				}
				else {

					RestClient client = getClient();
					Object response = client.get(resources);
					// The list elements are used as ids for later per-object requests; a null
					// response leaves the iterator null without logging.
					if (response instanceof List){
						iterator=  new OIMUserIterator((List)response);
					}
					else {
						if (response != null) {
        					if (log.isErrorEnabled())
                            log.error("Invalid reaponse from OIM server");
                    }
					}
				}
			}
			catch (Exception e){
				throw new ConnectorException(e);
			}
		}
		else if (objectType.equals(Connector.TYPE_GROUP)) {
 			// Same flow as for accounts, but each group id yields only the group itself.
 			attName = ATT_GROUPS;
    		resources = RESOURCE_GROUPS;

			try {
				List<String> ids = null;
				Object value = getConfigAttribute(attName, false);
				if (value != null)
					ids = Util.csvToList(value.toString());

				if (ids != null) {
					iterator = new OIMGroupIterator(ids);
				}
				else {
					RestClient client = getClient();
					Object response = client.get(resources);
					if (response instanceof List){
						iterator=  new OIMGroupIterator((List)response);
					}
					else {
						if (response != null)
							if (log.isErrorEnabled())
                            log.error("Invalid reaponse from OIM server");
					}
				}
			}
			catch (Exception e){
				throw new ConnectorException(e);
			}
    	}
    	else {
    		throw new ConnectorException("Unsupported object type: " + objectType);
		}
    	
        // Objects are fetched lazily by the iterator, one REST call per id as it advances.
        return iterator;
    }
    
    /////////////////////////////////////////////////////////////////
    //
    // Generic object building
    //
    /////////////////////////////////////////////////////////////////

    /**
     * Build a ResourceObject from the generic map returned by the OIM server,
     * using the application schema for the object type.
     */
    @SuppressWarnings("unchecked")
    public ResourceObject buildResourceObjectFromMap(String objectType, Map src) {

		// Picks the schema for the object type from this connector's application and lets the base
		// class map the server's keys onto it.
		Schema schema = getApplication().getSchema(objectType);
    	ResourceObject obj =  super.buildResourceObjectFromMap(schema, src);
		return obj;
    }

	/**
	 * Build a ResourceObject from the generic map returned by the OIM server.
	 */
	@SuppressWarnings("unchecked")
	private ResourceObject getResourceObject(String objectType, Map src, boolean includeChildren) 
		throws ConnectorException {

		// src is changed in place: its accounts entry is removed before the map is turned into
		// attributes.
		ResourceObject obj = null;
    	ResourceObject child = null;
		List<ResourceObject> children = null;

		if (objectType.equals(Connector.TYPE_ACCOUNT)) {

			// don't let this convert to an atttribute
			Object o = src.get(ATT_ACCOUNTS);
			// Removing the key keeps the account list out of the built attributes; callers that
			// still need the accounts must read them before calling this.
			src.remove(ATT_ACCOUNTS);
			// Children are built only when requested and the value is a list; entries that are not
			// maps, or that yield no object, are skipped.
			if (includeChildren && o instanceof List) {

				children = new ArrayList<ResourceObject>();
				for (Object el: (List)o) {
					if (el instanceof Map) {
						Map<String,Object> account = (Map<String,Object>)el;

						child = getChildResourceObject((Map)el);
						if (child != null)
							children.add(child);
					}
				}
			}

		}

		// An empty child list is still attached when the accounts list was present but produced
		// nothing.
		obj = buildResourceObjectFromMap(objectType, src);
		if (children != null)
			obj.setAttribute("IIQChildObjects", children);
		
		if (objectType.equals(Connector.TYPE_ACCOUNT)) {

			// map the OIM lock and disable flags onto the IIQ flags
			if (src != null && src.get(ATT_LOCKED) != null && 
				"1".compareTo(src.get(ATT_LOCKED).toString()) == 0)
				obj.put("IIQLocked", "true");

			if (src != null && src.get(ATT_DISABLED) != null && 
				"1".compareTo(src.get(ATT_DISABLED).toString()) == 0)
				obj.put("IIQDisabled", "true");

		}
		return obj;
    }



    /////////////////////////////////////////////////////////////////
    //
    // Managed Accounts
    //
    /////////////////////////////////////////////////////////////////

   	/**
	 * Find the account of the user on the given resource whose
	 * identity attribute matches the account id.
	 */
	@SuppressWarnings("unchecked")
	private Map<String,Object> getManagedAccount(Map<String,Object> user, 
												 String resource,
												 String instance,
												 String accountId)
		throws ConnectorException {

		// Returns the first account whose resource matches and whose identity attribute value
		// equals accountId, or null when none does.
		Map<String,Object> found = null;

		// Get the accounts array and find the one with a matching resource name
		Object o = user.get(OIMConnector.ATT_ACCOUNTS);
		if (o instanceof List) {
			List<Object> accounts = (List<Object>)o;
			for (Object el : accounts) {
				if (el instanceof Map) {
					Map<String,Object> account = (Map<String,Object>)el;
					String ares = Util.getString(account, ATT_RESOURCE);
					if (resource.equals(ares)) {
						// match on the account ID
						String internalName = getIdentityAttribute(resource);
						if (internalName != null) {
							String id = Util.getString(account, internalName);
							if (accountId.equals(id)) {
								found = account;
								break;
							}
						}
					}
				}
			}
		}

		return found;
	}

    /////////////////////////////////////////////////////////////////
    //
    // Resource account
    //
    /////////////////////////////////////////////////////////////////

    /**
	 * Get an application object that will allow us to
	 * refine the schema for the resource account.
	 */
    private Application getResourceApplication(String resource)
		throws ConnectorException {

		// Looks the resource up by name through the connector services; any failure is wrapped in
		// ConnectorException.
		Application app = null;
		try {
			app = getConnectorServices().getObject(Application.class, resource);
		}
		catch (Exception ge) {
			throw new ConnectorException(ge);
		}
		return app;
	}

    @SuppressWarnings("unchecked")
	private ResourceObject getChildResourceObject(Map src)
		throws ConnectorException
	{
		// The schema for an embedded account is found in this order: the static cache, the
		// connector services, then an application built from the server's description of the
		// resource.
		ResourceObject obj = null;

		String resource = Util.getString(src, OIMConnector.ATT_RESOURCE);
		// An account without a resource name yields null after logging, and callers skip it.
		if (resource == null) {
			if (log.isErrorEnabled())
                log.error("Missing resource nane in account object");
		} else {
			Application resApp = _appCache.get(resource);
			if (resApp == null) {
				resApp = getResourceApplication(resource);
			}
			
			if (resApp == null) {
				// This builds the application from the server and stores it in the static cache;
				// it throws ObjectNotFoundException if the server does not know the resource.
				resApp = getProxiedApplication(resource, new HashMap<String, Object>());
			}
			
			Schema schema = resApp.getAccountSchema();
			obj = buildResourceObjectFromMap(schema, src);
			
			// Treat the objectStatus Disabled status as a disabled flag
			if (null != src.get(ATT_OBJECT_STATUS) && 
					src.get(ATT_OBJECT_STATUS).toString().equalsIgnoreCase("Disabled"))
					obj.put("IIQDisabled", "true");
			
			if (Util.getBoolean(src, ATT_DISABLED))
				obj.put("IIQDisabled", "true");

			if (Util.getBoolean(src, ATT_LOCKED))
				obj.put("IIQLocked", "true");
		}

		return obj;
	}

    /**
	 * Find the internal name of the schema attribute used as the
	 * identity attribute.
	 */
	private String getIdentityAttribute(String resource) throws ConnectorException {

		// Turns the resource's identity attribute, which is stored by display name, into the
		// internal key used in account maps; for example identity attribute "Login" with a
		// definition labelled "Login" and internal name "LOGIN_ID" gives "LOGIN_ID".
		String internal = null;
		if (_identityAttributes == null)
			_identityAttributes = new HashMap<String,String>();

		String name = _identityAttributes.get(resource);
		if (name == null) {
			Application app = null;
			try {
				app = getConnectorServices().getObject(Application.class, resource);
			}
			catch (Exception ge) {
				throw new ConnectorException(ge);
			}

			if (app == null){
				// When the services have no such application, it is built from the server's
				// description and cached.
				app = getProxiedApplication(resource, null);
			}
			
			Schema schema = app.getAccountSchema();

			if (schema != null) {
				name = schema.getIdentityAttribute();

				List<AttributeDefinition> defs = schema.getAttributes();
				if (Util.size(defs) > 0) {
					for (AttributeDefinition def : defs) {
						String label = def.getName();
						// The match against each definition name is exact and case-sensitive, and
						// the first match wins; with no schema or no match the result is null.
						if (name != null && name.compareTo(label) == 0) {
							internal = def.getInternalName();
							break;
						}
					}
				}
			}
		}
		return internal;
	}

	/////////////////////////////////////////////////////////////////
    //
    // Proxied Applications
    //
    /////////////////////////////////////////////////////////////////

	/**
	 * Build an application for an OIM resource from the resource
	 * description returned by the OIM server, and cache it.
	 */
	public Application getProxiedApplication(String name, Map<String,Object> options)
		throws ConnectorException {

		// A null name returns null after logging; otherwise the result comes from the static cache
		// or is built from the "resource" request and cached.
		Application app = null;
		if (name == null) {
			if (log.isErrorEnabled())
                log.error("Missing name");
		}
		else {
			// The cache is read first without the lock so that repeated lookups avoid the server
			// call.
			app = _appCache.get(name);
			if (app == null) {
				// Locking on the class matches the static scope of the cache, so only one thread
				// at a time builds and stores an application.
				synchronized (OIMConnector.class) {
					Map dummyAccount = new HashMap();
					dummyAccount.put(ATT_RESOURCE, name);

					Object response = null;
					try
					{
						RestClient client = getClient();
						response =  client.get("resource", name);
					}
					catch (Exception e){
						throw new ConnectorException(e);
					}
					
					// Unlike the iterators, an unknown resource is an error here.
					if (response == null) {
						throw new ObjectNotFoundException();
					}
					else if (!(response instanceof Map)) {
						throw new ConnectorException("Invalid getObject response: " + response);
					}
					else {
						
						Map<String,Object> resource = (Map<String,Object>)response;
						Application proxy = getApplication();

						app = new Application();
						// The application takes the name from the server response, while the cache
						// key below is the requested name.
						app.setName(resource.get("name").toString());
						// Type and owner are copied from this connector's application, so the
						// built application has this connector's type.
						app.setType(proxy.getType());
						app.setOwner(getApplication().getOwner());

						Schema schema = new Schema();
						schema.setObjectType(Connector.TYPE_ACCOUNT);
						schema.setNativeObjectType("Resource");
						// identityAttribute is optional; without it getIdentityAttribute finds no
						// internal name for this resource.
						if (null != resource.get("identityAttribute")) {
							schema.setIdentityAttribute(resource.get("identityAttribute").toString());
						}
						
						List<AttributeDefinition> defs = new ArrayList<AttributeDefinition>();

						// Each field must supply label, name and type; label becomes the attribute
						// name, name the internal name, and type is lowercased, so "String"
						// becomes "string".
						List<Map> fields = (List<Map>)resource.get("fields");
						
						for (int i = 0; i < fields.size(); i++) {
							
							Map<String, Object> atts = new HashMap<String, Object>();
							atts = (Map<String,Object>)fields.get(i);

							AttributeDefinition def = new AttributeDefinition();
							def.setName(atts.get("label").toString());
							def.setInternalName(atts.get("name").toString());

							def.setType(atts.get("type").toString().toLowerCase());
							defs.add(def);
						}
						schema.setAttributes(defs);

						app.addSchema(schema);	
						// Stored under the requested name so later calls with that name hit the
						// cache.
						_appCache.put(name, app);

					}
				}
			}
		}
		return app;
	}

	/**
	 * Returns the server's resource list as given; a null response throws ObjectNotFoundException
	 * and any non-list response throws ConnectorException.
	 */
	public List<String> getResources()
		throws ConnectorException {

			Object response = null;
			try
			{
				RestClient client = getClient();
				response =  client.get("resources");
			}
			catch (Exception e){
				throw new ConnectorException(e);
			}
			
			if (response == null) {
				throw new ObjectNotFoundException();
			}
			else if (!(response instanceof List)) {
				throw new ConnectorException("Invalid getObject response: " + response);
			}
			else {
				List<String> resources = (List<String>)response;
				
				return resources;

			}
			
		}
			
    /////////////////////////////////////////////////////////////////
    //
    // Iterator
    //
    /////////////////////////////////////////////////////////////////

	/**
	 * Base class for iteration
	 */
	private abstract class OIMIterator implements CloseableIterator<ResourceObject> {

		/**
		 * _ids holds the ids to fetch, _psn the index of the next one, and _next an object already
		 * fetched by hasNext but not yet returned.
		 */
		List<String> _ids;
		int _psn;
		ResourceObject _next;
		String _objType;
		String _resource;
		
		OIMIterator(List<String> ids) {
			_ids = ids;
		}

		public abstract ResourceObject advance();

		/**
		 * Advances at most once per returned object, so repeated hasNext calls do not skip
		 * objects.
		 */
		public boolean hasNext() {
			if (_next == null)
				_next = advance();
			return (_next != null);
		}

		/**
		 * Returns the buffered object if hasNext filled it, otherwise advances directly; at the
		 * end it returns null rather than throwing.
		 */
		public ResourceObject next() {
			ResourceObject obj = _next;
			if (obj == null)
				obj = advance();
			_next = null;
			return obj;
		}

		/**
		 * Nothing to release, since each object is fetched with a separate request.
		 */
		public void close() {
		}
	}

	
	
	private class OIMUserIterator extends OIMIterator {

		/**
		 * _accounts holds the embedded accounts of the last fetched user still to be returned,
		 * _accountPsn the next index in it, and _multiplexId that user's id.
		 */
		List<Map<String,Object>> _accounts;
		int _accountPsn;
		String _multiplexId;


		OIMUserIterator(List<String> ids) {
			super(ids);
			_objType = Connector.TYPE_ACCOUNT;
			_resource = RESOURCE_USER;
		}

		@SuppressWarnings("unchecked")
		public ResourceObject advance() {

			ResourceObject obj = null;

			// Return elements from a user we already fetched
			if (_accounts != null) {

				// Skips null entries, entries without a resource name and entries whose build
				// fails, until one object is built or the list ends.
				while ((obj == null) && (_accountPsn < _accounts.size())) {
					Map<String,Object> account = _accounts.get(_accountPsn);
					_accountPsn++;

					if (account != null) {
						String resource = Util.getString(account, ATT_RESOURCE);
						if (resource == null) {
							if (log.isErrorEnabled())
                            log.error("Missing resource name in account object");
						}
						else {
							try {
								obj = getChildResourceObject(account);
							}
							catch (Exception e) {
								if (log.isErrorEnabled())
                                log.error(e.getMessage(), e);
							}
							if (obj != null) {
								// Each account is tagged with its owning user's id and its
								// resource name so it can be tied back to that user.
								obj.setAttribute("IIQMultiplexIdentity", _multiplexId);

								obj.setAttribute("IIQSourceApplication", resource);

								// save this for refresh
								_lastObject = obj;
							}
						}
					}
				}

				// Once the list is used up it is dropped, so the next call goes on to fetch a
				// user.
				if (_accountPsn >= _accounts.size()) {
					_accounts = null;
					_accountPsn = 0;
				}
			}

			if (obj == null) {

				// fetch a new user
				while (obj == null && 
					   _ids != null && _psn < _ids.size()) {

					String id = _ids.get(_psn);
					_psn++;

					Object response = null;
					try
					{
						RestClient client = getClient();
						response =  client.get(_resource, id);
					}
					catch (RestClient.ConnectionProblemException cpe) {
						// A 500 status skips only this id and leaves the response null; any other
						// status ends the aggregation, wrapped as a RuntimeException because
						// advance cannot throw checked exceptions.
						if (cpe.getStatus() != 500) {
							if (log.isErrorEnabled())
								log.error(cpe.getMessage(), cpe);
							throw new RuntimeException("There was a problem connecting to OIM while requesting id [" + id + "].  Status " + cpe.getStatus() + ".  error: " + cpe.getError(), cpe);
						}
						else {
							// a 500 status skips this id, aggregation goes on
							if (log.isWarnEnabled())
								log.warn("Received response status 500 on OIM request for an id.  Could not get account [" + id + "].  Attempting to continue.");
						}
					}
					catch (Exception e) {
						if (log.isErrorEnabled())
							log.error(e.getMessage(), e);
						throw new RuntimeException("There were problems getting a response from OIM while requesting id [" + id + "].", e);

					}
					// A null response, including the skipped 500 case, is logged and the loop
					// moves on.
					if (response == null) {
						// Account was deleted during iteration, ignore it
						if (log.isWarnEnabled())
							log.warn("User deleted during iteration: " + id);
					}
					else if (!(response instanceof Map)) {
						if (log.isErrorEnabled())
							log.error("Invalid getUser response: " + response);
					}
					else {
						Map<String,Object> user = (Map<String,Object>)response;

						// keep the accounts to return after the user
						Object o = user.get(ATT_ACCOUNTS);
						if (o instanceof List) {
							_accounts = (List)o;
							_accountPsn = 0;
						}

						try {
							// this will cut out the accounts
							obj = getResourceObject(_objType, user, false);
							// The user's own object carries its id too, matching the tag later put
							// on its accounts.
							_multiplexId = id;
							obj.setAttribute("IIQMultiplexIdentity", _multiplexId);
						}   
						catch (Exception e) {
							if (log.isErrorEnabled())
								log.error(e.getMessage(), e);

							// If the user cannot be built, its accounts are dropped so none are
							// returned without their user.
							_accounts = null;
							_accountPsn = 0;
						}
					}
				}
			}

			return obj;
		}
	}

	/**
	 * Yields one object per group id with no children; error handling by status matches the user
	 * iterator.
	 */
	private class OIMGroupIterator  extends OIMIterator {

		OIMGroupIterator(List<String> ids) {
			super(ids);
			_objType = Connector.TYPE_GROUP;
			_resource = RESOURCE_GROUP;
		}

		@SuppressWarnings("unchecked")
		public ResourceObject advance() {

			ResourceObject obj = null;

			while (obj == null &&
				   _ids != null && _psn < _ids.size()) {

				String id = _ids.get(_psn);
				_psn++;

				Object response = null;
				try
				{
					RestClient client = getClient();
					response =  client.get(_resource, id);
				}
				catch (RestClient.ConnectionProblemException cpe) {
					// A 500 status skips this group; any other status ends the aggregation.
					if (cpe.getStatus() != 500) {
						if (log.isErrorEnabled())
							log.error(cpe.getMessage(), cpe);
						throw new RuntimeException("There was a problem connecting to OIM while requesting group [" + id + "].  Status " + cpe.getStatus() + ".  error: " + cpe.getError(), cpe);
					}
					else {
						// a 500 status skips this group, aggregation goes on
						if (log.isWarnEnabled())
							log.warn("Received response status 500 on OIM request for a group.  Could not get group [" + id + "].  Attempting to continue.");
					}
				}
				catch (Exception e) {
					if (log.isErrorEnabled())
						log.error(e.getMessage(), e);
					throw new RuntimeException("There were problems getting a response from OIM while requesting group [" + id + "].", e);
				}
				if (response == null) {
					// Group was deleted during iteration, ignore it
					if (log.isWarnEnabled())
						log.warn("Group deleted during iteration: " + id);
				}
				else if (!(response instanceof Map)) {
					if (log.isErrorEnabled())
						log.error("Invalid getGroup response: " + response);
				}
				else {
					Map<String,Object> group = (Map<String,Object>)response;
					try {
						// A build failure is logged and the loop goes on to the next id.
						obj = getResourceObject(_objType, group, false);
					}   
					catch (Exception e) {
						if (log.isErrorEnabled()) {
							log.error(e.getMessage(), e);
						}
					}   
				}   
			}
			return obj;
		}
	}

    /////////////////////////////////////////////////////////////////
    //
    // Special Operations
    //
    /////////////////////////////////////////////////////////////////

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
    /**
     * Render a date in a form that can parsed by the remote application.
     */
    private static String renderDate(Date d) {
        // A new formatter is made on each call, since SimpleDateFormat keeps mutable state between
        // uses.
        DateFormat df = new SimpleDateFormat(DATE_FORMAT);
		// Dates are written in the JVM's default zone as a four-digit year, month, day and a
		// 24-hour time to the second.
		df.setTimeZone(TimeZone.getDefault());
        String datestr = df.format(d);
        return datestr;
    }
	
	/**
     * Locate OIM user using the identity attribute for Identity User Link
    */	
    private String findOIMUser(ProvisioningPlan plan) throws GeneralException, ConnectorException, Exception {

      // Finds the OIM user id in this order: a request already named "OIM" with a native identity,
      // then the native identity of the first link on a non-proxy application of this connector's
      // type, else null.
      String identity = plan.getNativeIdentity();
      
     try {
	    	
			    	// OIM User might exist in the plan already
			    	List<AccountRequest> accts = plan.getAccountRequests();
					if (accts != null && accts.size() > 0)
					{
						for (int i=0; i < accts.size(); i++)
						{
							AccountRequest acctReq = accts.get(i);
							// provision has already renamed requests for direct OIM applications
							// to "OIM", so those are found here.
							if (acctReq.getApplication().equalsIgnoreCase("OIM"))
							{	
								String oimUserNativeID = acctReq.getNativeIdentity();
								if (oimUserNativeID != null)
									return oimUserNativeID;
							}
						}
					}
		    	
					//Get identity from IIQ
			        Identity user = getConnectorServices().getObject(Identity.class, identity);
			        
			       	if (user != null) {
			       		List<Link> accounts = user.getLinks();
						
			       		// Get the Identity->User Link
			       		for (ListIterator<Link> iterator = accounts.listIterator() ; iterator.hasNext();) {        			
		    			
			       			Link acc = iterator.next();
		    			
			       			Application app = acc.getApplication();
		    			
			    			if (app.getType().equalsIgnoreCase(CONNECTOR_TYPE) && app.getProxy() == null)        		    		
			    			{
			    				String identityAttribute = acc.getNativeIdentity();
			    				return identityAttribute;
			    			} 
			       		}
					}
		    	
        } catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error(e.getMessage(), e);
			}
        	
        	// reset app
      		updatingActApp(plan);
            throw e;

         
        }
        return null;
    	
    }

    
    /**
     * This method implements a generic ProvisioniningPlan -> Resource call. It is expected
     * that only a subset of the plan will have something in it and that the remote OIM
     * service will handle it appropriately.
     */
	@SuppressWarnings("unchecked")
    public ProvisioningResult provision(ProvisioningPlan plan) throws GeneralException {

		// Results travel on the plan and its account requests; the method itself returns null,
		// including for a null plan.
		Application app = null;
        ProvisioningResult _result = new ProvisioningResult();
        
		if (plan != null) {
			if (log.isDebugEnabled())
                log.debug("Provisioning plan: " + logPlan(plan));
            
            // Adjust date formats
        	List<AccountRequest> _accts = plan.getAccountRequests();
        	if (_accts != null && _accts.size() > 0)
        	{
        		for (int i = 0; i < _accts.size(); ++i )
        		{
        			// Account Request ---------------
        			AccountRequest acctReq = _accts.get(i);
        			
        			// Attribute Request--------------
        			List<AttributeRequest> attrRequestList = acctReq.getAttributeRequests();
        			if (attrRequestList != null && attrRequestList.size() > 0)
        			{
        				for (ListIterator<AttributeRequest> iterator = attrRequestList.listIterator() ; iterator.hasNext();)
		    			{
	        				AttributeRequest attrReq = iterator.next();
	        			
	        				if (attrReq.getValue() instanceof Date)
	        			    	attrReq.setValue(renderDate((Date)attrReq.getValue())); 
		    			}
        			}
    			
        			// Get the application for the Account Request-------
        			String appName = acctReq.getApplication();
            		
    				// Requests already named "OIM" are left unchanged and no application lookup is
    				// done for them.
    				if (appName != null && appName.equalsIgnoreCase("OIM"))
    				{
    					if (log.isInfoEnabled())
    						log.info("Application name is OIM ");
    				}
    				else
            		{
    					// Try to load the application from IdM. 
    					// ********Note that this application can be a proxy instance 
    					// that points to OIM
	    				try {
	    					app = getConnectorServices().getObject(Application.class, appName);
	    				} catch (Exception ge) {
	    					throw new GeneralException("Unable to find application named[" + appName + "]");
	    				}
	    				if (app == null) {
	    					throw new GeneralException("Application [" + appName + "] not found");
	    				}
    					// Only direct applications of this connector's type are renamed; proxied
    					// ones keep their names. A later match overwrites the saved name, and
    					// updatingActApp writes the saved name back to every request then named
    					// OIM.
    					if (app.getType().equalsIgnoreCase(CONNECTOR_TYPE)  && app.getProxy() == null)
            			{
    						// Save the name of the application so we can change it back to IdM name 
    						// after we change the OIM app name to be OIM
    						OIM_APP_NAME = appName;
    						acctReq.setApplication("OIM");
            			}
            		}
        		}
        	} 
    		
    		try
    		{
    			// Exceptions that escape handleRequest mark the plan result failed with the
    			// exception's message.
    			handleRequest(plan); 
    		}
    		catch (Exception e) {
    			_result.addError(e.getMessage());
    			_result.setStatus("failed");
    			plan.setResult(_result);
    		}  
    }
    
	return null;
    
}

private void handleRequest(ProvisioningPlan plan) throws Exception
{
	// A missing native identity is only logged; findOIMUser then relies on the account requests or
	// returns null.
	if (plan.getNativeIdentity() == null) {
		if (log.isErrorEnabled()) {
			log.error("Identity in the plan is null ");
		}
		
	}
	
	String oimUser = findOIMUser(plan);
	// With no id found, the display name of the plan's identity is sent as the OIM user.
	if (Util.isNullOrEmpty(oimUser)) {
		if (log.isWarnEnabled()) {
			log.warn("OIM User link not found for Identity" + plan.getIdentity().getDisplayName() );
		}
		oimUser =  plan.getIdentity().getDisplayName();
    }
	
	 // If building the client fails, names are restored here because the finally below is not
	 // reached yet.
	 if (_client == null) {
			try{
				_client = getClient();
			}
			catch (Exception e){
				
				if (log.isErrorEnabled()) {
					log.error("RemoteClient not initialized" + e.getMessage(), e);
				}
				
				// reset app
				updatingActApp(plan);
				throw e;
			}
	 }
		
	Object response = null;
	try
	{
		// Posts the whole plan as a map under the "provision" path for this user; setProvPlan then
		// copies the server's per-request results into the plan.
		response = _client.post("provision", oimUser, plan.toMap());
		
		setProvPlan(response,plan);
		
	} catch (ConnectException ex) {
		// The connection, connector, client status and timeout failures all mark requests "retry"
		// rather than "failed", and leave the plan-level result unset.
		String message = "There was a problem posting to the REST client.  Will attempt to retry.  Error: " + ex.getMessage();
		if(log.isErrorEnabled()) {
			log.error(message);
		}
		
		// One result object is shared by every account request that has no result yet; requests
		// that already have one keep it.
		ProvisioningResult prov_result=new ProvisioningResult();
		prov_result.setStatus("retry");
		prov_result.addError(message);
		
		List<AccountRequest> _accts = plan.getAccountRequests();
    	if (_accts != null && _accts.size() > 0)
    	{
    		for (int i=0; i < _accts.size(); i++)
    		{
    			AccountRequest acctReq = _accts.get(i);
    			if(acctReq.getResult() == null) {
    				acctReq.setResult(prov_result);
    			}
    		}
    	}
	}
	catch (ConnectorException ce) {
		String message = "There was a problem posting to the REST client.  Will attempt to retry.  Error: " + ce.getMessage();
		if(log.isErrorEnabled()) {
			log.error(message);
		}
		
		ProvisioningResult prov_result=new ProvisioningResult();
		prov_result.setStatus("retry");
		prov_result.addError(message);
		
		List<AccountRequest> _accts = plan.getAccountRequests();
    	if (_accts != null && _accts.size() > 0)
    	{
    		for (int i=0; i < _accts.size(); i++)
    		{
    			AccountRequest acctReq = _accts.get(i);
    			if(acctReq.getResult() == null) {
    				acctReq.setResult(prov_result);
    			}
    		}
    	}
	}	
	catch (RestClient.ConnectionProblemException cpe) {
		String message = "There was a problem posting to the REST client.  Will attempt to retry.  Error: " + cpe.getMessage();
		if(log.isErrorEnabled()) {
			log.error(message);
		}
		
		ProvisioningResult prov_result=new ProvisioningResult();
		prov_result.setStatus("retry");
		prov_result.addError(message);
		
		List<AccountRequest> _accts = plan.getAccountRequests();
    	if (_accts != null && _accts.size() > 0)
    	{
    		for (int i=0; i < _accts.size(); i++)
    		{
    			AccountRequest acctReq = _accts.get(i);
    			if(acctReq.getResult() == null) {
    				acctReq.setResult(prov_result);
    			}
    		}
    	}
	}
	catch (TimeoutException te) {
		String message = "There was a problem posting to the REST client.  Will attempt to retry.  Error: " + te.getMessage();
		if(log.isErrorEnabled()) {
			log.error(message);
		}
		
		ProvisioningResult prov_result=new ProvisioningResult();
		prov_result.setStatus("retry");
		prov_result.addError(message);
		
		List<AccountRequest> _accts = plan.getAccountRequests();
    	if (_accts != null && _accts.size() > 0)
    	{
    		for (int i=0; i < _accts.size(); i++)
    		{
    			AccountRequest acctReq = _accts.get(i);
    			if(acctReq.getResult() == null) {
    				acctReq.setResult(prov_result);
    			}
    		}
    	}
	}
	catch (Exception e){
		if (log.isErrorEnabled()) {
			log.error("Exception in provision:" + e.getMessage(), e);
		}
		
		// Any other failure marks requests without a result as failed and also sets the plan-level
		// result.
		List<String> errors = new ArrayList<String>();
		errors.add(e.getMessage());
		
		ProvisioningResult prov_result=new ProvisioningResult();
		prov_result.setStatus("failed");
		prov_result.setErrors(errors);
		
		List<AccountRequest> _accts = plan.getAccountRequests();
    	if (_accts != null && _accts.size() > 0)
    	{
    		for (int i=0; i < _accts.size(); i++)
    		{
    			AccountRequest acctReq = _accts.get(i);
    			if(acctReq.getResult() == null) {
    				acctReq.setResult(prov_result);
    			}
    		}
    	}
    	
    	plan.setResult(prov_result);
	}
	finally {
		// reset app
      	updatingActApp(plan);
	}
	
}

/**
 * Does nothing unless a name was saved; every request whose application is "OIM", in any case,
 * gets the saved name back.
 */
private void updatingActApp(ProvisioningPlan plan) throws Exception {
	try
	{
		if(plan != null) {
			if (OIM_APP_NAME != null)
			{
				List<AccountRequest> _accts = plan.getAccountRequests();
		    	if (_accts != null && _accts.size() > 0)
		    	{
		    		for (int i=0; i < _accts.size(); i++)
		    		{
		    			
		    			AccountRequest acctReq = _accts.get(i);
		    			if (acctReq != null && acctReq.getApplication() != null && 
		    					acctReq.getApplication().equalsIgnoreCase("OIM"))
		        			acctReq.setApplication(OIM_APP_NAME);
		    		}
		    	}
			}
		}
	} catch (Exception e) {
		// Failures are logged and rethrown so the caller still sees them.
		String conErr = "Error found during updating OIM Application name in the plan:" + e.getMessage();
		if (log.isErrorEnabled()) {
			log.error(conErr,e);
		}
		throw e;
	}
}

/**
 * A null response changes nothing; a response that is not a map throws, and handleRequest then
 * marks the plan failed.
 */
private void setProvPlan(Object response,ProvisioningPlan plan) throws Exception {
	
	branobex.integration.ProvisioningPlan oldServerPlan =null; 
	
	if (response instanceof Map) {
		// The server's reply is read as a plan so its results can be matched to the local plan's
		// requests by position.
		oldServerPlan = new branobex.integration.ProvisioningPlan((Map)response);

		// copy the results of the server plan into the plan
		List<branobex.integration.ProvisioningPlan.AccountRequest> account = 
				oldServerPlan.getAccountRequests();
			
	    if (account != null && account.size() > 0)
	    {
	    	for (int i=0; i < account.size(); i++)
	    	{
	    		branobex.integration.ProvisioningPlan.AccountRequest acctReq = account.get(i);
	    		if (acctReq != null && acctReq.getResult() != null) {
	    			ProvisioningResult provResult = new ProvisioningResult(acctReq.getResult());
	    			// For any operation but Create, a "queued" status becomes "committed"; for
	    			// example a Modify result of queued is stored as committed, while a Create
	    			// result stays queued.
	    			if(!acctReq.getOperation().equalsIgnoreCase("Create")) {
	    				if(provResult != null && provResult.getStatus() != null 
	    						&& provResult.getStatus().equals("queued")) {
	    					provResult.setStatus("committed");// only create requests stay queued
	    				}
	    			}
	    			// Results are matched by index, so this relies on the server returning
	    			// requests in the same order as the plan and no more of them.
	    			plan.getAccountRequests().get(i).setResult(provResult);
	    		}
	    		
	    		List<branobex.integration.ProvisioningPlan.AttributeRequest> attributes 
	    			= acctReq.getAttributeRequests();
	    		
	    		// Attribute results are also matched by index; those past the end of the local
	    		// request's attribute list are dropped.
	    		for (int j = 0; attributes != null && j<attributes.size(); j++) {
	    			branobex.integration.ProvisioningPlan.AttributeRequest attReq = attributes.get(j);
	    			if (attReq != null && attReq.getResult() != null)
	        		{
	    				ProvisioningResult provResult = new ProvisioningResult(attReq.getResult());
	    				if ( j < plan.getAccountRequests().get(i).getAttributeRequests().size()) {
	    					if(!acctReq.getOperation().equalsIgnoreCase("Create")) {
	    	    				if(provResult != null && provResult.getStatus() != null 
	    	    						&& provResult.getStatus().equals("queued")) {
	    	    					provResult.setStatus("committed");// only create requests stay queued
	    	    				}
	    	    			}
	    					plan.getAccountRequests().get(i).getAttributeRequests().get(j).setResult(provResult);
	    	            }
	        		}
	    		}
	    	}
	    }
	}
	else if(response != null){
		throw new Exception("Invalid result: " + response);
	}
}
	
	
	
	/**
	 * Builds a RequestResult from a reply: a list is read as error messages with status "failure",
	 * a map is parsed directly, null gives null, and anything else throws.
	 */
	@SuppressWarnings("unchecked")
	private RequestResult getRequestResult(Object response) throws Exception
	{
		RequestResult result = null;
		if (response instanceof List) {
			List<String> errors = (List)response;
			result = new RequestResult();
			result.setStatus("failure");
			result.setErrors(errors);
		}
		else if (response instanceof Map)
			result = new RequestResult((Map)response);
		else if (response != null) {
			throw new Exception("Invalid result: " + response);
		}
		return result;
	}
	
	/**
	 * Name of the OIM application whose account requests were renamed
	 * to "OIM"; restored in the plan after provisioning.
	 */
	public String OIM_APP_NAME;
	
}
