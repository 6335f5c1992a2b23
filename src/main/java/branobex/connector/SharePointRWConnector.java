/*
 * Connects the platform to a remote SharePoint agent over an RPC service, sending "getObject",
 * "testConfiguration", "provision", "iterateObjects" and "TerminateRequest" calls under the
 * service name "SPConnector" and turning the returned maps into ResourceObjects. Every outbound
 * call copies the application attributes into a fresh map, replaces the password with its encoded
 * form and sends the copy as "Application" beside any per-call data. Results go through
 * processResponse, which raises a GeneralException when the reply carries errors. Aggregation runs
 * through the inner SharePointIterator, which pulls blocks of object maps and passes the remote
 * request id back on each later call. In delta mode it reads a saved change token from the
 * application's "deltaAggregation" map when it is built and writes the new token back once
 * iteration ends.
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
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.RpcRequest;
import branobex.object.RpcResponse;
import branobex.object.Rule;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 * Uses the inherited getService, getAttributes, getSchema and defaultTransformObject helpers;
 * apart from the logger, its only fields are static final constants, so each call builds its
 * request state from scratch.
 */
public class SharePointRWConnector extends AbstractIQserviceConnector
{
    /**
     * One logger serves both the connector and its inner iterator; most debug output is guarded by
     * isDebugEnabled so that plans and tokens are only formatted when debug logging is on.
     */
    private static Log _log = LogFactory.getLog(SharePointRWConnector.class);


    // Configuration

    /**
     * Configuration attribute containing the web application URL
     */
    public static final String CONFIG_URL = "url";

    /**
     * Configuration attribute containing the IQService port
     */
    public static final String CONFIG_IQSERVICEPORT = "IQServicePort";

    /**
     * Configuration attribute containing the IQService host
     */
    public static final String CONFIG_IQSERVICEHOST = "IQServiceHost";


    // Attribute names

    /**
     * The attribute containing the account name
     */
    public static final String ATTR_ACCOUNT_NAME = "AccountName";

    /**
     * Attribute containing the list of SharePoint groups.
     */
    public static final String ATTR_GROUPS = "SharePointGroups";

    /**
     * The attribute containing SharePoint roles
     */
    public static final String ATTR_ROLES = "SharePointRoles";

    /**
     * Attribute containing the preferred name
     */
    public static final String ATTR_PREFERRED_NAME = "PreferredName";

    /**
     * The group name attribute
     */
    public static final String ATTR_GROUP_NAME = "Name";

    /**
     * Attribute for the ID 
     */
    public static final String ATTR_ID = "ID";

    /**
     * Active Directory account name attribute
     */
    public static final String ATTR_AD_SAMACCOUNTNAME = "sAMAccountName";

    /**
     * The connector type name.
     */
    public static final String CONNECTOR_TYPE = "Microsoft SharePoint RW";

    /**
     * Configuration attribute containing the pageSize
     */
    public static final String CONFIG_PAGESIZE = "pageSize";

    /**
     * Keys inside the map stored under the "deltaAggregation" application attribute;
     * readLastChangeNumber throws if the key for the schema being aggregated is missing, and
     * saveLastChangeNumber writes the new token under it.
     */
    private static final String CHANGE_SAVED_FOR_USERS ="change_saved_for_users";
    private static final String CHANGE_SAVED_FOR_GROUPS ="change_saved_for_groups";

    /**
     * Configuration attribute relating to the delta aggregation switch
     */
    public static final String CONFIG_DELTA_AGGREGATION = "deltaAggregation";


    /**
     * Default user profile attributes, as a comma delimited string.
     */
    public static final String DEFAULT_PROFILE_ATTRIBUTES = 
        "AboutMe, AccountName, DisplayTitle, FirstName, LastName, PreferredName, Path, UserName, UserProfile_GUID";

    /**
     * Default group attributes, as a comma delimited string.
     */
    public static final String DEFAULT_GROUP_ATTRIBUTES = 
        "IsDomainGroup, IsSiteAdmin,  Sid, Notes, Description, OwnerID, OwnerIsUser";
    /**
     * RPC service name.
     */
    private static final String RPC_SERVICE = "SPConnector";

    /**
     * Object type values sent to the remote connector for accounts and groups.
     */
    public static final String CONFIG_NATIVE_USER = "user";
    /**
     * addObjectTypeMapping puts these values into the "objectType" entry; a schema that is neither
     * a group nor an account gets no "objectType" entry at all.
     */
    public static final String CONFIG_NATIVE_GROUP = "group";

    /**
     * Create a new connector for the given Application object.
     */
    public SharePointRWConnector(Application app)
    {
        super(app);
    }

    /**
     * Identifies the connector type to be presented to the users in the connector
     * list page.
     */
    public String getConnectorType()
    {
        return CONNECTOR_TYPE;
    }

    /**
     * Identifies the default schemas to be presented to the users in the configure
     * schemas of the connector list page.
     */
    public List<Schema> getDefaultSchemas()
    {
        // The list is always empty, so no built-in schema is offered and schemas must come from
        // the application's own configuration.
        List<Schema> schemaList = new ArrayList<>();

        return schemaList;
    }

    /**
     * Get the default attributes to be displayed on the connector configuration
     * page.
     */
    @Override
    public List<AttributeDefinition> getDefaultAttributes()
    {
        List<AttributeDefinition> config = new ArrayList<>();

        // Offers user, password (typed "secret"), url and pageSize; the iterator later reads
        // pageSize through getIntAttribute and falls back to 100 when the value is below 1.
        config.add(new AttributeDefinition("user","string", "", true,""));
        config.add(new AttributeDefinition("password","secret", "", true,""));
        config.add(new AttributeDefinition("url","string", "", false,""));
        config.add(new AttributeDefinition("pageSize","string", "", false,"500"));

        return config;
    }

    /**
     * Identifies the support feature to be presented to the users in the connector
     * list page.
     */
    public List<Application.Feature> getSupportedFeatures()
    {
        List<Application.Feature> features = new ArrayList<Application.Feature>();
        // UNSTRUCTURED_TARGETS is the only feature reported.
        features.add(Application.Feature.UNSTRUCTURED_TARGETS);

        return features;

    }

    /**
     * Add the specified object type to attrs.
     */
    private void addObjectTypeMapping(Schema schema, Map<String, Object> attrs)
    {
        // The group test runs first, so a schema that passes both isGroup and isAccount is sent to
        // the remote side as "group".
        if (isGroup(schema))
        {
            attrs.put("objectType", CONFIG_NATIVE_GROUP);
        }
        else if (isAccount(schema))
        {
            attrs.put("objectType", CONFIG_NATIVE_USER);
        }
    }

    /**
     * Gets the native object from the remote machine and returns a iiq ResourceObject representation.
     */
    @Override
    public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
            throws SchemaNotDefinedException, ObjectNotFoundException, ConnectionFailedException, ConnectorException
    {

        // getSchema runs outside the try block, so its exceptions reach the caller unwrapped,
        // unlike remote failures, which are converted below.
        Schema schema = getSchema(objectType);

        ResourceObject obj = null;

        try
        {
            RPCService service = getService();

            // Copy the application attributes and add the object type
            Map App = new HashMap<>(getAttributes());
            // The remote side reads "objectType" from the application copy to decide whether to
            // look up a user or a group.
            addObjectTypeMapping(schema, App);

            Map Data = new HashMap<>();

            // Encode the password
            if (App.get("password") != null)
            {
                // Only the copied map gets the encoded value; new HashMap copies the entries, so
                // the application's own attribute map keeps its original password.
                String encodedValue = RPCService.encode(App.get("password").toString());
                App.put("password", encodedValue);
            }

            // The request carries just two entries: the identity to look up and the application
            // copy.
            Data.put("NativeIdentity", identity);
            Data.put("Application", App);

            RpcRequest request = new RpcRequest(RPC_SERVICE,"getObject", Data);
            RpcResponse response = service.execute(request);
            Map attrs = response.getResultAttributes();
            
            // When the reply has no result attributes, obj stays null and null is returned instead
            // of an exception being thrown.
            if (attrs != null)
            {
                Map map = (Map)attrs.get("object");
                
                if (map == null)
                {
                    // A reply whose "object" entry is missing or null counts as not found.
                    throw new ObjectNotFoundException(identity);
                }
                else
                {
                    obj = buildObject(schema, map);
                }
            }
        }
        catch (GeneralException e)
        {
            // Remote failure text is matched in upper case, so a message such as "User cannot be
            // found: jdoe" becomes ObjectNotFoundException; any other GeneralException is wrapped
            // in ConnectorException.
            if( e.getMessage().toUpperCase().contains("USER CANNOT BE FOUND") || 
                    e.getMessage().toUpperCase().contains("GROUP CANNOT BE FOUND") )
            {
                throw new ObjectNotFoundException(identity);
            }
            
            throw new ConnectorException(e);
        }

        return obj;
    }

    /**
     * Build a resource object from the given map and schema.
     */
    private ResourceObject buildObject(Schema schema, Map<String, Object> map)
    {

        // Id stays empty when the map has no "ID" entry, and in that case the uuid is not touched
        // here.
        String Id = "";

        if ( map.containsKey(ATTR_ID) )
        {
              Id = Util.otoa(map.get(ATTR_ID));
        }

        ResourceObject obj = defaultTransformObject(schema, map, true);

        // Only a non-empty ID overrides the uuid; for example a map with ID "abc" yields an object
        // whose uuid is "abc".
        if ( Id.equals("") == false )
        {  
            obj.setUuid(Id);
        }

        return obj;
    }

    /**
     * Return an iterator over all the objects of the given type.
     */
    @Override
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
            throws ConnectorException
    {

        Schema schema = getSchema(objectType);
        CloseableIterator<ResourceObject> iterator = null;

        // The iterator's constructor already fetches the RPC service and, in delta mode, reads the
        // saved token, so configuration errors surface here and not on the first hasNext.
        iterator = new SharePointIterator(schema, filter, options);

        return iterator;
    }

    /**
     * Tests the connection and configuration defined by the iq service connector. This process will
     * only succeed completely if the iq service and the remote end is available and the configuration
     * is setup correctly.
     */
    @Override
    public void testConfiguration() throws ConnectionFailedException, ConnectorException
    {
        try
        {
            // Unlike getObject, no objectType is added here; the remote side receives only the
            // application copy.
            RPCService service = getService();

            // Copy the application attributes
            Map App = new HashMap<>(getAttributes());

            Map Data = new HashMap<>();

            // Encode the password
            if (App.get("password") != null)
            {
                String encodedValue = RPCService.encode(App.get("password").toString());
                App.put("password", encodedValue);
            }


            Data.put("Application", App);

            RpcRequest request = new RpcRequest(RPC_SERVICE,"testConfiguration", Data);
            // processResponse throws a GeneralException when the reply carries errors, and the
            // catch below rewraps it as a ConnectorException.
            RpcResponse response = service.execute(request);

            // Process response.  This will throw an exception if there are errors
            processResponse(response);
        }
        catch (GeneralException e)
        {
            throw new ConnectorException(e);
        }
    }

    /**
     * Carry out the requested provisioning and save the item in the result of the
     * ProvisioningPlan.
     */
    @Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException
    {
        // Each request in the plan gets its own result attached to it; this local variable only
        // tracks the most recent one.
        ProvisioningResult result = new ProvisioningResult();

        if (_log.isDebugEnabled())
        {
            _log.debug("Start provisioning");
        }

        if (plan != null)
        {
            try
            {
                if(_log.isDebugEnabled())
                {
                    _log.debug("Provisioning plan: " + plan.toXml());
                }

                // getAllRequests covers both account and group requests, and each one is handled
                // independently.
                List accounts = plan.getAllRequests();

                if (Util.size(accounts) > 0)
                {
                    for (Object acc : accounts)
                    {
                        // handle per request
                        try
                        {
                            // handleObjectRequest sends one RPC and already attaches its result to
                            // the request; a failure here affects only this request, and the loop
                            // carries on with the next.
                            result = handleObjectRequest((ProvisioningPlan.AbstractRequest)acc);
                        }
                        catch (Exception e)
                        {
                            if (_log.isErrorEnabled())
                                _log.error("\nException occured in handling AbstractRequest. " , e);
                            result = new ProvisioningResult();
                            result.addError(e.getMessage());
                            // The exception and the fresh error result go to shouldRetry with a
                            // null connector result string, then the result is attached to the
                            // failing request before moving on.
                            String connResult = null;
                            shouldRetry(e,connResult,result);
                            ((ProvisioningPlan.AbstractRequest)acc).setResult(result);
                            continue;
                        }

                        // Reached only when handleObjectRequest returned normally.
                        result.setStatus(ProvisioningResult.STATUS_COMMITTED);
                        ((ProvisioningPlan.AbstractRequest)acc).setResult(result);
                    }
                }

            }
            catch (Exception e)
            {
                // Catches failures outside the per-request handling, such as in plan.toXml or
                // getAllRequests; the error is rethrown as a ConnectorException, so the status set
                // here is not returned.
                if (_log.isErrorEnabled())
                    _log.error("\nException occured in handling Request. " , e);
                result.addError(e.getMessage());
                result.setStatus(ProvisioningResult.STATUS_FAILED);
                throw new ConnectorException(e);
            }

            if (_log.isDebugEnabled())
            {
                _log.debug("Provisioning completed.");
            }
        }

        return null;

    }

    /**
     * Looks up the rules named in the "nativeRules" application attribute and puts into Data the
     * one whose type matches "before" or "after" for this operation, under "preScript" or
     * "postScript".
     */
    private void IncludeRules(String operation,Map<String,Object> Data) throws Exception
    {
        // Without a "nativeRules" attribute nothing is added and the request goes out with no
        // scripts.
        if(getAttributes().containsKey("nativeRules"))
        {

            String strOperation = "";

            //Processing for enable,disable and unlock need to be done as modify
            if (operation.equalsIgnoreCase("disable") || operation.equalsIgnoreCase("enable")
                    || operation.equalsIgnoreCase("unlock"))
            {
                // Example: operation "Disable" maps to "modify", so the keys become
                // "rule_type_before_modify" and "rule_type_after_modify".
                strOperation = "modify"; //Modify operation
            }
            else
            {
                strOperation = operation;
            }
            // For other operations the text is used as is, so "Create" gives
            // "rule_type_before_Create"; the match against the rule type's message key below
            // ignores case.
            String strPreScriptType = "rule_type_before_" + strOperation;
            String strPostScriptType = "rule_type_after_" + strOperation;

            //Pick up the rules if any


            for (Object strRuleName : (ArrayList)getAttributes().get("nativeRules"))
            {
                // Names that resolve to no Rule object are skipped without error.
                Rule ruleObj = getConnectorServices().getObject(Rule.class, (String) strRuleName);
                if (ruleObj != null)
                {
                    // The rule is deep-copied so that encoding its password does not alter the
                    // stored rule.
                    Rule rule = (Rule) getConnectorServices().deepCopy(ruleObj);

                    Rule.Type ruleType = rule.getType();
                    // Encrypt password if it exists
                    String password = (String) rule.getAttributeValue("password");
                    // The stored password is decrypted and then re-encoded with RPCService.encode
                    // for the remote call.
                    if (password != null)
                        rule.setAttribute("password", RPCService.encode(getDecryptedAttributeValue(password)));
                    // If several listed rules have the same type, Data.put keeps the last one in
                    // list order.
                    if (ruleType.getMessageKey().equalsIgnoreCase(strPreScriptType))
                    {
                        Data.put("preScript", rule);
                    }
                    else
                    {
                        if (ruleType.getMessageKey().equalsIgnoreCase(strPostScriptType))
                        {
                            Data.put("postScript", rule);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a single account or group request to the remote "provision" method and returns a
     * committed result holding any created object and the remote messages as warnings; remote
     * errors are thrown as exceptions.
     */
    private ProvisioningResult handleObjectRequest(ProvisioningPlan.AbstractRequest accountReq) throws Exception
    {
        ProvisioningResult provResult = new ProvisioningResult();
        Map result = null;

        Map App = new HashMap<>(getAttributes());
        Map Data = new HashMap<>();

        // Encode the password
        if (App.get("password") != null)
        {
            String encodedValue = RPCService.encode(App.get("password").toString());
            App.put("password", encodedValue);
        }

        // Default delimiters are added only when the application does not configure its own
        // values.
        if ( App.containsKey("URLDelimiter") == false )
        {
            App.put("URLDelimiter", ">>");
        }

        if ( App.containsKey("ListItemDelimiter") == false )
        {
            App.put("ListItemDelimiter", "::");
        }

        Data.put("Application",App);

        // Create a copy of request object so the instance passed in isn't modified
        ProvisioningPlan.AbstractRequest account = (ProvisioningPlan.AbstractRequest) getConnectorServices().deepCopy(accountReq);

        // if request contains any password related attributes, encode them
        List attrRequests =  account.getAttributeRequests();

        // Secret attribute values are encoded in the copied request, so the caller's plan keeps
        // its plain values.
        if ((attrRequests != null) && (attrRequests.size() > 0))
        {
            ListIterator iterator = attrRequests.listIterator();

            while (iterator.hasNext())
            {
                ProvisioningPlan.AttributeRequest attrReq = (ProvisioningPlan.AttributeRequest) iterator.next();

                // ProvisioningPlan.isSecret decides by attribute name which values are encoded.
                if (ProvisioningPlan.isSecret(attrReq.getName()))
                {
                    String encodedValue = RPCService.encode(attrReq.getValue().toString());
                    attrReq.setValue(encodedValue);
                }
            }
        }

        // The copy, with encoded secrets, is what the remote side receives.
        Data.put("Request", account);

        // Query if there are any rules set. If rules are found, then these will be injected into the parameters
        // of this call
       IncludeRules(account.getOp().toString(), Data);

        // getService registers the password attributes as encrypted before the request is
        // executed.
        RPCService service = getService();
        RpcRequest request = new RpcRequest(RPC_SERVICE,"provision", Data);

        // attrs is read before processResponse, but it is only used after processResponse has
        // confirmed that the reply carries no errors.
        RpcResponse response = service.execute(request);
        Map attrs = response.getResultAttributes();

        // Process response.  This will throw an exception if there are errors
        processResponse(response);


        // Only Create requests return the new object; for other operations provResult carries no
        // object.
        if (accountReq.getOp().equals(ProvisioningPlan.ObjectOperation.Create))
        {
        	if ( attrs != null )
        	{
        	    Map map = (Map)attrs.get("object");

        	    if ( map != null )
  	            {
  	                ResourceObject obj;
  	                
  	                // The schema is chosen by request kind: account requests use the "account"
  	                // schema and all others use "group".
  	                if ( account.isAccountRequest() )
  	                {
  	                    obj = buildObject(getSchema("account"), map);
  	                }
  	                else
  	                {
                        obj = buildObject(getSchema("group"), map);
  	                }
  	                
                    provResult.setObject(obj);
    	        }
	        }
        }

        // Remote messages on a successful call are kept as warnings on the result, not as errors.
        List messages = response.getMessages();

        if ( (messages != null) && (messages.size() > 0) )
        {
            for (String warn : (List<String>)messages)
            {
                provResult.addWarning(warn);
            }
        }

        provResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
        // The result is attached to the caller's original request, not to the deep copy that was
        // sent.
        accountReq.setResult(provResult);

        return provResult;
    }

    /**
     * Check the response for errors and throw an exception if there are errors.
     *
     */
    private void processResponse(RpcResponse response) throws GeneralException
    {
        // Throws only when the reply reports errors and the error list is non-empty; the errors
        // are joined by Util.listToCsv and appended directly after the fixed message text.
        if (response.hasErrors())
        {
            List errors = response.getErrors();

            if ((errors != null) && (errors.size() > 0))
            {
                String str = Util.listToCsv(errors);
                throw new GeneralException("Error(s) reported back from the IIQService." + str);
            }
            else
            {
                // No errors but some messages reported back
                List messages = response.getMessages();

                if ((messages != null) && (messages.size() > 0))
                {
                    messages.addAll(messages);
                }
            }
        }
    }

    /**
     * Marks the password attributes as encrypted on the service.
     */
    @Override
    protected RPCService getService() throws ConnectorException
    {

        // Each call takes the service from the superclass and registers both "password" and
        // "*password*" as encrypted attribute names before returning it.
        RPCService service = super.getService();
        service.addEncryptedAttribute("password");
        service.addEncryptedAttribute("*password*");

        return service;
    }

    /**
     * Pages through objects of one schema by calling the remote "iterateObjects" until the reply
     * is marked complete. hasNext fetches and stages the next map, next converts it, and close
     * ends the remote enumeration.
     */
    protected class SharePointIterator extends AbstractObjectIterator<ResourceObject>
    {
        Map<String, Object>  _options;
        int                     _pageSize;
        int                     _numberProcessed;
        private boolean             _complete;
        /**
         * Set from the "ChangeToken" of the block that completes the enumeration, and saved into
         * the application once hasNext finds no further object.
         */
        private String              _lastChangedToken;
        /**
         * Iterator over the current block; it is replaced each time a block runs out and the
         * enumeration is not yet complete.
         */
        private Iterator<Map>       _objects;
        /**
         * Staged by hasNext and converted by next, so next depends on a preceding hasNext call.
         */
        private Map             	_nextObject;
        private RPCService          _service;
        private List<String>        _messages;
        /**
         * Null before the first call; afterwards it holds the id from the last reply, so the
         * remote side continues the same enumeration.
         */
        private String              _requestId;
        private List<String>        _errors;
        private boolean             _isDeltaAggregator;
        /**
         * Token read from the application when the iterator is built; it is sent only in delta
         * mode and only when non-empty.
         */
        private String              _savedUSNChanged;

        /**
         * Constructor.
         */
        public SharePointIterator(Schema schema, Filter filter, Map<String, Object> options) throws ConnectorException
        {
            super(schema);

            _options = options;
            _isDeltaAggregator = false;
            _complete = false;
            _pageSize = 100;
            _requestId = null;

            // The initial 100 is overwritten by the configured value; 100 is applied again only
            // when that value is below 1.
            _pageSize = getIntAttribute(CONFIG_PAGESIZE);
            // Delta mode comes from the aggregation options, not from the application
            // configuration.
            _isDeltaAggregator = Util.getBoolean(options,CONFIG_DELTA_AGGREGATION);

            if (_pageSize < 1)
            {
                _pageSize = 100;
            }

            try
            {
                // init must run before any call, since getNextBlock uses the _service it sets.
                init();
            }
            catch (ConnectorException e)
            {
                throw e;
            }
        }

        /**
         * Initialize the iterator. Gets the service and, for delta aggregation,
         * reads the last saved change token.
         *
         */
        private void init() throws ConnectorException
        {
            _service = getService();
            if (_isDeltaAggregator)
            {
                // In delta mode a missing "deltaAggregation" map or key throws here, so the
                // iterator is never built.
                _savedUSNChanged = readLastChangeNumber(_schema);
            }
        }

        /**
         * Add the specified object type to attrs.
         */
        private void addObjectTypeMapping(Schema schema, Map<String, Object> attrs)
        {
            // Same mapping as the outer method: group is tested first, and other schemas get no
            // objectType.
            if (isGroup(schema))
            {
                attrs.put("objectType", CONFIG_NATIVE_GROUP);
            }
            else if (isAccount(schema))
            {
            	attrs.put("objectType", CONFIG_NATIVE_USER);
            }
        }


        /**
         * Requests one block from the remote side and updates _requestId, _complete and, on the
         * final block, _lastChangedToken; it returns the "objectList" entry, or null when the
         * reply has no result attributes or is null in delta mode.
         */
        private List<Map> getNextBlock() throws GeneralException
        {
            List objects = null;

            Map App = new HashMap<>(getAttributes());
            addObjectTypeMapping(_schema, App);

            Map Data = new HashMap<>();

            // Encode the password
            if (App.get("password") != null)
            {
                String encodedValue = RPCService.encode(App.get("password").toString());
                App.put("password", encodedValue);
            }

            Data.put("Application", App);

            if (Util.isNotNullOrEmpty(_savedUSNChanged) && _isDeltaAggregator)
            {
                // App was already put into Data, so these entries still travel with the request
                // because Data holds the same map.
                App.put("lastSavedToken",_savedUSNChanged);
                App.put("isDeltaAggregation",_isDeltaAggregator);
            }

            RpcRequest request = new RpcRequest( RPC_SERVICE,"iterateObjects", Data);

            // The first call sends no id; later calls pass back the one received so that the
            // remote side returns the next page.
            if (_requestId != null)
            {
                request.setRequestId(_requestId);
            }

            RpcResponse response = _service.execute(request);

            if (response != null)
            {
                // Process response.  This will throw an exception if there are errors
                processResponse(response);

                // The request id and completion flag are taken from every non-null reply, and
                // hasNext uses _complete to decide whether to fetch again.
                _requestId = response.getRequestId();
                _complete = response.isComplete();

                Map attrs = response.getResultAttributes();
                
                /*  Keep the change token returned with the last block */
                if (_complete && attrs != null)
                {
                    // The token is read only when the reply that completes the enumeration carries
                    // one.
                    if (attrs.containsKey("ChangeToken"))
                    {
                    	_lastChangedToken = (String)attrs.get("ChangeToken");
                    }
                }

                if (attrs != null)
                {
                    objects = (List)attrs.get("objectList");
                }
            }
            else 
            {
                // Outside delta mode a null reply is an error; in delta mode it is logged as "no
                // changes" and null is returned.
                if(!_isDeltaAggregator){
                    throw new GeneralException("NULL Response returned from the remote rpc.");
                }else{
                    if (_log.isDebugEnabled())
                    {
                        _log.debug("No changes on managed system after last aggregation");
                    }
                }
            }

            return objects;
        }

        /**
         * Check the response for errors and throw an exception if there are errors.
         *
         */
        private void processResponse(RpcResponse response) throws GeneralException
        {
            // Same check as the connector's processResponse: a reply with errors and a non-empty
            // error list throws.
            if (response.hasErrors())
            {
                List errors = response.getErrors();

                if ((errors != null) && (errors.size() > 0))
                {
                    String str = Util.listToCsv(errors);
                    throw new GeneralException("Error(s) reported back from the IIQService." + str);
                }
                else
                {
                    // No errors but some messages reported back
                    List messages = response.getMessages();

                    if ((messages != null) && (messages.size() > 0))
                    {
                        messages.addAll(messages);
                    }
                }
            }
        }

        @Override
        public boolean hasNext()
        {
            boolean hasNext = false;

            try
            {
                // A new block is requested only when no block is loaded or the current one is used
                // up.
                if ((_objects == null) || (!_objects.hasNext()))
                {
                    List nextBlock = null;

                    // Once the remote side has reported completion, no further call is made and
                    // nextBlock stays null, which ends the iteration.
                    if (!_complete)
                    {
                        nextBlock = getNextBlock();
                    }

                    if (nextBlock != null)
                    {
                        _objects = nextBlock.iterator();
                    }
                    else
                    {
                        _objects = null;
                    }
                }

                if ((_objects != null) && (_objects.hasNext()))
                {
                    // Each call takes the next entry from the block, so hasNext and next must be
                    // called alternately. A null entry, or an empty block, also ends the
                    // iteration.
                    _nextObject = _objects.next();
                    
                    if (_nextObject != null)
                    {
                        hasNext = true;
                    }
                }
                else
                {
                    // Example: blocks [a,b] then a completing [c] give true three times; on the
                    // fourth call _complete is set, nothing is fetched and execution reaches here.
                    _log.debug("COMPLETE.");
                }

                // check to see if there are any errors or messages
                if (!hasNext)
                {
                    // End-of-iteration work runs only when hasNext returns false: first errors and
                    // warnings, then the token save.
                    processErrorsAndWarnings();

                    try
                    {
                        // The token is saved only when non-empty, and a failure while saving is
                        // logged without failing the iteration.
                        if(Util.isNotNullOrEmpty(_lastChangedToken))
                        {
                            if (_log.isDebugEnabled())
                            {
                                _log.debug("New change token number:" + _lastChangedToken);
                            }

                            saveLastChangeNumber(_schema, _lastChangedToken);
                        }
                    }
                    catch (Exception e)
                    {
                        _log.error("Could not save lastChangeNumber into application object." +
                                "Error:" + e.getMessage(),e);
                    }
                }
            }
            catch (GeneralException e)
            {
                // hasNext cannot throw checked exceptions, so remote failures reach the caller as
                // RuntimeException.
                throw new RuntimeException(e);
            }

            return hasNext;
        }

        /**
         * Check to see if any errors or warning were put in the messages attributes by the
         * remote rpc connector. Log any warnings, and throw and exception for and errors.
         */
        private void processErrorsAndWarnings() throws GeneralException
        {
            // Errors take precedence: they throw, while messages are only logged as a warning when
            // no errors are present.
            if ((_errors != null) && (_errors.size() > 0))
            {
                String str = Util.listToCsv(_errors);
                throw new GeneralException("Error(s) reported back from the IIQService." + str);
            }
            else
            {
                if ((_messages != null) && (_messages.size() > 0))
                {
                    String str = Util.listToCsv(_messages);
                    _log.warn(str);
                }
            }
        }

        @Override
        public ResourceObject next()
        {
            // A null _nextObject, either from no prior hasNext or from a null entry, raises
            // NoSuchElementException.
            if (_nextObject == null)
            {
                throw new NoSuchElementException("No more matching elements");
            }
            else
            {
                return buildObject(_schema, _nextObject);
            }
        }


        /**
         * Build a resource object from the given map and schema.
         */
        private ResourceObject buildObject(Schema schema, Map<String, Object> map)
        {
            ResourceObject obj = new ResourceObject();

            // In delta mode a map carrying "DeletedUGId" becomes a deletion: for example
            // "DeletedUGId" "42" gives an object with uuid "42", no identity and the delete flag
            // set.
            if ( _isDeltaAggregator && map.containsKey("DeletedUGId") )
            {
                String Id = "";
                Id = Util.otoa(map.get("DeletedUGId"));
                obj.setUuid(Id);
                obj.setIdentity(null);
                obj.setDelete(true);
            }
            else
            {
                String Id = "";

                // Otherwise the outer connector's handling applies: transform by schema, then set
                // the uuid from a non-empty "ID".
                if ( map.containsKey("ID") )
                {
                    Id = Util.otoa(map.get("ID"));
                }

                obj = defaultTransformObject(schema, map, true);
                
                if ( Id.equals("") == false )
                {  
                    obj.setUuid(Id);
                }
            }

            return obj;
        }

        /**
         * Returns the saved token for the schema's object type from the application's
         * "deltaAggregation" map; a null value becomes "0", and a missing map or key, or an object
         * type other than "account" or "group", throws ConnectorException.
         */
        public String readLastChangeNumber(Schema schema) throws ConnectorException
        {
            if(_log.isDebugEnabled())
            {
                _log.debug("Within SharePointRWConnector.readLastChangeNumber()");
            }

            String savedUSNChanged = null;
            Object savedObject = null;

            Object appObj = getApplication().getAttributeValue(CONFIG_DELTA_AGGREGATION);

            if (appObj != null)
            {
                // The attribute value must be a HashMap; any other type fails this cast.
                HashMap changeNumberMap = (HashMap)appObj;

                if (_log.isDebugEnabled())
                {
                    _log.debug("Found map in app object." +
                            "Initialiing SharePointRW as a delta aggregator");
                }

                /*  The schema and object types are specified with a 1-1 mapping */
                if (schema.getObjectType().equals("account"))
                {
                    if(!changeNumberMap.containsKey(CHANGE_SAVED_FOR_USERS))
                    {
                        _log.error("No 'change_saved_for_users' key found for users in application object");
                        throw new ConnectorException("No 'change_saved_for_users' key found for users in application object");
                    }

                    if (_log.isDebugEnabled())
                    {
                        _log.debug("Found 'change_saved_for_users' key");
                    }

                    savedObject = changeNumberMap.get(CHANGE_SAVED_FOR_USERS);

                    if (savedObject != null)
                    {
                        savedUSNChanged = savedObject.toString();
                    }
                    else
                    {
                        _log.warn("Value for 'change_saved_for_users' key not found." +
                                " Initializing it to 0");
                        // A present key with a null value restarts from "0" rather than failing.
                        savedUSNChanged = "0";
                    }

                    _log.debug("Value for 'change_saved_for_users' key :" + savedUSNChanged);
                }
                else if (schema.getObjectType().equals("group"))
                {
                    if(!changeNumberMap.containsKey(CHANGE_SAVED_FOR_GROUPS))
                    {
                        _log.error("No 'change_saved_for_groups' key found for groups in application object");
                        throw new ConnectorException("No 'change_saved_for_groups' key found for groups in application object");
                    }

                    if (_log.isDebugEnabled())
                    {
                        _log.debug("Found 'change_saved_for_groups' key");
                    }

                    savedObject = changeNumberMap.get(CHANGE_SAVED_FOR_GROUPS);

                    if (savedObject != null)
                    {
                        savedUSNChanged = savedObject.toString();
                    }
                    else
                    {
                        _log.warn("Value for 'change_saved_for_groups' key not found." +
                                " Initializing it to 0");
                        savedUSNChanged = "0";
                    }

                    _log.debug("Value for 'change_saved_for_groups' key :" + savedUSNChanged);
                }
                else
                {
                    // Only "account" and "group" schemas support delta aggregation.
                    throw new ConnectorException("Unknown object type is being delta aggregated");
                }

                if(_log.isDebugEnabled())
                {
                    _log.debug("Exitting SharePointRWConnector.readLastChangeNumber()");
                }

                return savedUSNChanged;
            }
            else
            {
                throw new ConnectorException("Could not save last changed token in application map." +
                        "Cannot proceed.");
            }
        }

        /**
         * Writes the new token under the users or groups key of the "deltaAggregation" map and
         * stores the map back on the application; every exception, including an unknown object
         * type, is logged rather than thrown.
         */
        public void saveLastChangeNumber(Schema schema, String changeNumberToSave)
        {
            try
            {
                String save4Str = null;

                if(_log.isDebugEnabled())
                {
                    _log.debug("Within SharePointRWConnector.saveLastChangeNumber()");
                }

                HashMap changeNumberMap = null;

                if (schema.getObjectType().equals("account"))
                {
                    save4Str = CHANGE_SAVED_FOR_USERS;

                    if (_log.isDebugEnabled())
                    {
                        _log.debug("Saving last change token for accounts:" + changeNumberToSave);
                    }
                }
                else if (schema.getObjectType().equals("group"))
                {
                    save4Str = CHANGE_SAVED_FOR_GROUPS;

                    if (_log.isDebugEnabled())
                    {
                        _log.debug("Saving last change token for groups:" + changeNumberToSave);
                    }
                }
                else
                {
                    throw new ConnectorException("Unknown object type found:" + schema.getObjectType());
                }

                //Check if we have any values in application map object
                Object applicationObj = (HashMap)getApplication().getAttributeValue(CONFIG_DELTA_AGGREGATION);

                if (applicationObj != null)
                {
                    if (_log.isDebugEnabled())
                    {
                        _log.debug("Found last token changed values in map." +
                                "Need to store new value :" + changeNumberToSave);
                    }

                    changeNumberMap = (HashMap)applicationObj;
                    // A null token leaves an existing map unchanged, though the map is still set
                    // back on the application below.
                    if(changeNumberToSave != null)
                    {
                        if (changeNumberMap.containsKey(save4Str))
                        {
                            // Removing before putting has the same effect as a single put that
                            // replaces the old token.
                            changeNumberMap.remove(save4Str);
                            changeNumberMap.put(save4Str, changeNumberToSave);
                        }
                        else
                        {
                            if (_log.isDebugEnabled())
                            {
                                _log.debug("Saving changeNumber:" + changeNumberToSave + " into application object.");
                            }

                            changeNumberMap.put(save4Str, changeNumberToSave);
                        }
                    }

                }
                else
                {
                    // When the application has no map yet, the new one holds only the key for this
                    // schema's object type.
                    changeNumberMap = new HashMap<>();
                    changeNumberMap.put(save4Str, changeNumberToSave);
                }

                // The attribute is removed and set again so that the application holds the updated
                // map.
                getApplication().removeAttribute(CONFIG_DELTA_AGGREGATION);
                getApplication().setAttribute(CONFIG_DELTA_AGGREGATION, changeNumberMap);

                if (_log.isInfoEnabled())
                {
                    _log.info("Stored lastchangenumber value :" + changeNumberToSave + " in map");
                }
            }
            catch (Exception e)
            {
                _log.error("Error occurred while saving latest changenumber." +
                        "Error:" + e.getMessage(),e);
            }

            if(_log.isDebugEnabled())
            {
                _log.debug("Exitting SharePointRWConnector.saveLastChangeNumber()");
            }
        }

        @Override
        public void close()
        {
            // Clean up the connection
            if (_service != null)
            {
                // Sends a "TerminateRequest" with the IQService credentials so the remote side can
                // end the enumeration; a failure of that call is ignored and the service is closed
                // either way.
                Map Data = new HashMap<>();

                Data.put("IQServiceUser", getIQServiceInfoInstance().getIQServiceUser());
                Data.put("IQServicePassword", getIQServiceInfoInstance().getIQServicePassword());

                RpcRequest request = new RpcRequest(RPC_SERVICE,"TerminateRequest", Data);
                try
                {
                    _service.execute(request);
                }
                catch (GeneralException e)
                {
                    // Ignored; the service is closed below
                }

                _service.close();
            }
        }
    }
}
