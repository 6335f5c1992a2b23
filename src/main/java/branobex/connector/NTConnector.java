/*
 * Bridges the connector contract to a remote RPC service named "NTConnector". Each public
 * operation copies the application attributes, encodes the connection password, wraps both in an
 * RpcRequest and runs it through getService. getObject and iterateObjects turn the returned maps
 * into ResourceObjects via buildObject, which also derives the IIQDisabled and IIQLocked flags;
 * NTIterator pages through "iterateObjects" results by carrying the request id and completion flag
 * between calls. provision sends each request of a plan through handleObjectRequest, which coerces
 * boolean values using the matching template and the schema, encodes secrets, attaches before and
 * after native rules and records the result on the request. resolveAccountStates and the lazily
 * built flag map turn a numeric control value into named account flags.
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
import branobex.object.Field;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.RpcRequest;
import branobex.object.RpcResponse;
import branobex.object.Rule;
import branobex.object.Schema;
import branobex.object.Template;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 * Connector for local accounts and groups of a Windows host, served through the IQService.
 */
public class NTConnector extends AbstractIQserviceConnector {

    private static Log log =
            LogFactory.getLog(NTConnector.class);

    /**
     * Service name placed in every RpcRequest built here; the operations sent with it are
     * getObject, iterateObjects, testConfiguration, provision and authenticate.
     */
    private static final String RPC_SERVICE = "NTConnector";

    /**
     * Type of this connector.
     */
    public static final String CONNECTOR_TYPE = "Windows Local Connector";

    /**
     * Connection user attribute; "user" and "group" are also the native object types
     */
    public static final String CONFIG_NATIVE_USER = "user";
    /**
     * Besides naming configuration attributes, these two values are what addObjectTypeMapping
     * sends as objectType: group schemas get "group" and account schemas get "user".
     */
    public static final String CONFIG_NATIVE_GROUP = "group";

    /**
     * Domain attribute name.
     */
    public static final String CONFIG_DOMAIN = "domain";

    /**
     * Name of the server.
     */
    public static final String CONFIG_SERVER = "server";

    /**
     * Key under which resolveAccountStates stores the list of flag names decoded from a control
     * value.
     */
    public static String ATTR_ACCOUNT_FLAGS = "accountFlags";

    /** User is locked out bit value. **/
    private static final int UF_LOCKOUT = 0x10;

    /**
     * Bit that getUserAccessControlMap names "Password Expired".
     */
    private static final int UF_PWEXPIRED = 0x800000;

    /**
     * Name of the boolean option offered in getDefaultAttributes; its description says that when
     * false, local samaccountnames are prefixed with the server name.
     */
    private static String CONFIG_DONT_QUALIFY_LOCAL = "disableQualifyingLocalObjects";

    //CONSTANTS USED FOR RETURNING VALUES
    public static final String ATTR_DISABLED = "Disabled"; // userControl Flags
    /**
     * Both names serve twice: as boolean keys read from IQService object maps in buildObject, and
     * as the flag names that getUserAccessControlMap gives to bits 0x02 and 0x10, which
     * resolveAccountStates then looks for.
     */
    public static final String ATTR_LOCKED = "Lockedout"; // userControl Flags

    //Map storing flag names against UserAccess Controls
    private static Map<Integer, String> _userControlMap = null; // UserAccessContol Map


    //////////////////////////////////////////////////////////////////////
    //
    // Connector Interface
    //
    //////////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     * @param app Application
     */
    public NTConnector (Application app) {
        super(app);
    }


    /**
     * Get the connector type.
     * @return String connector type
     */
    public String getConnectorType () {
        return CONNECTOR_TYPE;
    }

    /**
     * Get the default application configuration attributes for the connector.
     * @return List The Default application configuration attributes.
     */
    @Override
    public List<AttributeDefinition> getDefaultAttributes() {
        // Builds a fresh list on every call, so a caller that changes the returned list does not
        // affect later calls.
        List<AttributeDefinition> config = new ArrayList<AttributeDefinition>();

        // IQService details
        config.add(new AttributeDefinition("IQServiceHost","string","Host where the IQService is installed",true));
        config.add(new AttributeDefinition("IQServicePort","string","TCP/IP Port where the QService is listening",true,"5050"));
        config.add(new AttributeDefinition("IQServiceUser","string","IQService User", false));
        config.add(new AttributeDefinition("IQServicePassword","secret", "IQService Password",false));
        config.add(new AttributeDefinition("useTLSForIQService", "boolean", "Use TLS for communication between IIQ and IQService",false, false));

        // native details
        config.add(new AttributeDefinition(CONFIG_NATIVE_USER,"string","Connection User." +
                                                                       "This user must have admin permissions on managed system",true,"[DomainName\\]UserName"));
        // Stored under "password"; every RPC method here reads this same key to encode it before
        // sending, and getService registers it as an encrypted attribute.
        config.add(new AttributeDefinition("password","secret","Connection User's Password",true));
        config.add(new AttributeDefinition(CONFIG_SERVER,"string","This is the NetBIOS name or IP address of the standalone server or workstation " +
                                                                      "to be managed.",true,"HostName"));
        config.add(new AttributeDefinition("pageSize","string","Number of entries to request per page from the IQService",false,"1000"));
        config.add(new AttributeDefinition(CONFIG_DONT_QUALIFY_LOCAL,"boolean","Whether or not to prefix local samaccountnames with the machine name." +
                                                                                "For Example, if set to false then samaccountname will be in format -server\\userName",false));

        return config;
    }


    /**
     * Returns a List of Application.Features that this connector supports
     * @return List Supported Features
     */
    public List<Application.Feature> getSupportedFeatures() {
        // A new list on each call; enable and unlock operations share the before and after modify
        // rules chosen in IncludeRules.
        List<Application.Feature> features = new ArrayList<Application.Feature>();
        features.add(Application.Feature.MANAGER_LOOKUP);
        features.add(Application.Feature.UNLOCK);
        features.add(Application.Feature.ENABLE);
        return features;
    }

    /**
     * This method queries the specified object. This method constructs a rpcRequest to getObject from the IQService and
     * sends it to the IQService. It then parses the response and returns the resource object
     * @param objectType String
     * @param identity String
     * @param options Map of options
     * @return ResourceObject
     * @throws SchemaNotDefinedException SchemaNotDefinedException
     * @throws ObjectNotFoundException ObjectNotFoundException
     * @throws ConnectionFailedException ConnectionFailedException
     * @throws ConnectorException ConnectorException
     */
    @Override
    public ResourceObject getObject(String objectType, String identity, Map<String,Object>  options)
            throws SchemaNotDefinedException, ObjectNotFoundException, ConnectionFailedException, ConnectorException {
        // Returns null when the response carries no result attributes; a result without an
        // "object" entry becomes ObjectNotFoundException instead of an empty object.
        ResourceObject iiqObject = null;
        // getSchema runs before the try block, so a schema error propagates as thrown rather than
        // being wrapped into ConnectorException.
        Schema schema = getSchema(objectType); //Validate object type. Should be account or group

        try {
            //Get Service
            RPCService service = getService();

            //Add parameters
            Map<String, Object> App = new HashMap(getAttributes());
            // Works on the HashMap copy made above, so objectType and the encoded password set
            // below never reach the map returned by getAttributes.
            addObjectTypeMapping(schema, App);

            //Encode passwords
            Map<String, Object> Data = new HashMap<String, Object>();
            // Encoding is done per request on the copy; when no password is configured, nothing is
            // encoded and the copy is sent without one.
            if(App.get("password")!=null) {
                String encodedVal = RPCService.encode(App.get("password").toString());
                App.put("password", encodedVal);
            }

            Data.put("nativeIdentity", identity);
            Data.put("Application", App);

            //Create rpc request
            RpcRequest request = new RpcRequest(RPC_SERVICE, "getObject", Data);

            //Execute
            RpcResponse response = service.execute(request);

            //Retrieve result attributes
            Map<String,Object> attrs = response.getResultAttributes();
            if (attrs != null) {
                // The found entry comes back under "object"; its absence is treated as not found,
                // not as an empty result.
                Map<String,Object> obj = (Map<String,Object>)attrs.get("object");
                if(obj == null) {
                    throw new branobex.connector.ObjectNotFoundException(identity);
                }
                if(log.isDebugEnabled()) {
                    log.debug("Building IIQ object");
                }

                //Return object
                iiqObject =  buildObject(schema, obj);
            }
        } catch (GeneralException ge) {
            if (log.isDebugEnabled()) {
                log.debug("Exception occured while getting object ", ge);
            }

            // Remote failures arrive as GeneralException text, so a case-insensitive match on
            // "could not be found" separates a missing object from other failures; for example,
            // "User X could not be found" becomes ObjectNotFoundException, and any other message
            // becomes ConnectorException.
            if (ge.getMessage().toLowerCase().contains("could not be found")) {
                throw new branobex.connector.ObjectNotFoundException(identity);
            }

            //Throw Exception
            throw new ConnectorException(ge);
        }

        return iiqObject;
    }

    /**
     * This method is used to populate ResourceObject
     * @param schema Schema
     * @param map Map from IQService
     * @return ResourceObject
     */
    private ResourceObject buildObject(Schema schema,  Map<String,Object> map) {
        // defaultTransformObject maps the raw attributes through the schema, and the state flags
        // are then layered on top; the explicit Disabled and Lockedout checks below only ever set
        // true and never clear a value.
        ResourceObject obj = defaultTransformObject(schema, map, true);

        //parse account controls to iiq attributes
        String userFlags = Util.getString(map, "userFlags");
        // userFlags is decoded by ADLDAPConnector.resolveAccountStates with no computed flags, not
        // by this class's own resolveAccountStates.
        if (userFlags != null) {
            ADLDAPConnector.resolveAccountStates(obj, userFlags, null);
        }

        // Util.getBoolean reads the flag sent by the IQService, so the state is marked even when
        // no userFlags value came back.
        if (Util.getBoolean(map, ATTR_DISABLED)) {
            obj.put("IIQDisabled", new Boolean(true));
        }

        if (Util.getBoolean(map, ATTR_LOCKED)) {
            obj.put("IIQLocked", new Boolean(true));
        }

        return obj;
    }

    /**
     * This method is used to iterate through the objects of specified type.
     * Filter is not applied in IQService response
     * @param objectType     Object type that corresponds to "group" or "account"
     * @param filter      Identity filter
     * @param options     Context-specific options
     * @return an iterator for the requested objects
     * @throws ConnectorException when iterator cannot be created
     */
    @Override
    public CloseableIterator<ResourceObject> iterateObjects(
            String objectType, Filter filter, Map<String, Object> options)
            throws ConnectorException {
        // prepare runs here, so a failure to obtain the RPC service surfaces as ConnectorException
        // from this call rather than during iteration; the filter is not passed on, so every
        // object of the type is returned.
        Schema schema = getSchema(objectType);
        NTIterator it = new NTIterator(schema, options);
        it.prepare();

        return it;
    }

    /**
     * TestConfiguration method that sends request to the IQService to validate
     * the configurations and connections. This is used to to check the
     * connection with native application on specific configurations.
     *
     */
    @Override
    public void testConfiguration() throws ConnectionFailedException,
            ConnectorException {
        try {
            // A getService failure is logged with its cause and replaced by a fixed message, which
            // separates a connection problem from errors raised by the remote check itself.
            RPCService service = null;
            //get RPC service instance
            try {
                //Get Service
                service = getService();
            } catch (ConnectorException ce) {
                //Service is not available. Throw error
                if(log.isErrorEnabled()) {
                    log.error("Faild to connect to IQService:",ce);
                }
                throw new ConnectorException("Failed to connect to IQ Service.");
            }

            // The check always uses the account schema, even when the application also defines
            // groups.
            String objectClassName = "account";
            //Add parameters
            Map<String, Object> App = new HashMap(getAttributes());
            // The account schema's internal-or-plain attribute names travel with the request, as
            // they do in iterateObjects and authenticate.
            App.put("schemaAttributes", getSchema(objectClassName).getAttributeInternalOrNames());

            //Encode passwords
            Map<String, Object> Data = new HashMap<String, Object>();
            if(App.get("password")!=null) {
                String encodedVal = RPCService.encode(App.get("password").toString());
                App.put("password", encodedVal);
            }

            Data.put("Application", App);

            //Create rpc request
            RpcRequest request = new RpcRequest(RPC_SERVICE, "testConfiguration", Data);

            //Execute
            service.execute(request);

            // No need to worry about the results since no exception Means success
        } catch (GeneralException e) {
            if(log.isErrorEnabled()) {
                log.error("Exception occured in test configuration ", e);
            }
            // Any remote failure arrives as GeneralException; success is simply the absence of
            // one, since the response is never read.
            throw new ConnectorException(e);
        }
    }

    /**
     * Adds attribute objectType.
     * @param schema Schema
     * @param attrs Map
     */
    private void addObjectTypeMapping(Schema schema,  Map<String, Object> attrs) {
        // A schema that is neither a group nor an account leaves objectType unset.
        if (isGroup(schema)) {
            attrs.put("objectType", CONFIG_NATIVE_GROUP);
        }
        else if (isAccount(schema)) {
            attrs.put("objectType", CONFIG_NATIVE_USER);
        }
    }

    /**
     * Override to encrypt password
     */
    @Override
    protected RPCService getService() throws ConnectorException {
        // Each call registers "password" as an encrypted attribute on the service obtained from
        // the parent class, before any request is executed through it.
        RPCService service = super.getService();
        service.addEncryptedAttribute("password");
        return service;
    }

    /**
     * Attaches at most one before-rule and one after-rule from the "nativeRules" name list to
     * Data, matching on the rule type's message key; when several rules share a type, the last one
     * in the list wins. For example, "Enable" maps to "modify", so rules typed
     * rule_type_before_modify and rule_type_after_modify become preScript and postScript, while
     * "Create" looks for rule_type_before_Create, compared ignoring case.
     */
    private void IncludeRules(String operation, Map<String, Object> Data) throws Exception {
        if (getAttributes().containsKey("nativeRules")) {
            //Use modify if operation is disable or enable or unlock
            String strOperation = "";
            if (operation.equalsIgnoreCase("disable") || operation.equalsIgnoreCase("enable")
                    || operation.equalsIgnoreCase("unlock")) {
                strOperation = "modify";
            } else {
                strOperation = operation;
            }

            String strPreScriptType ="rule_type_before_" + strOperation;
            String strPostScriptType ="rule_type_after_" + strOperation;
            // The configuration value is cast to ArrayList, so it has to be stored as that type;
            // names for which getObject finds no Rule are skipped.
            ArrayList<String> nativeRules = (ArrayList) getAttributes().get("nativeRules");
            ListIterator itr = nativeRules.listIterator();
            while (itr.hasNext()) {
                String strRuleName = (String)itr.next();
                Rule rule = getConnectorServices().getObject(Rule.class,strRuleName);
                if (rule != null){
                    Rule.Type ruleType = rule.getType();
                    if (ruleType.getMessageKey().equalsIgnoreCase(strPreScriptType)){
                        // Only the before-rule has its password re-encoded: the stored value is
                        // decrypted and then encoded for transport, and setAttribute changes the
                        // Rule instance that getObject returned.
                        String password = (String) rule.getAttributeValue("password");
                        if (password != null){
                            rule.setAttribute("password", RPCService.encode(getDecryptedAttributeValue(password)));
                        }

                        // Data gets a preScript or postScript key only when a matching rule
                        // exists; otherwise the provision payload carries neither.
                        Data.put("preScript", rule);
                    }else if (ruleType.getMessageKey().equalsIgnoreCase(strPostScriptType)){
                        Data.put("postScript", rule);
                    }
                }

            }
        }
    }

    /***
     * Constructs a RPC Request to be submitted to the connector
     * Provisions the given objectRequest
     * @param objectReq ProvisioningPlan.AbstractRequest
     * @return ProvisioningResult
     * @throws Exception Exception
     */
    private ProvisioningResult handleObjectRequest(ProvisioningPlan.AbstractRequest objectReq)throws Exception {
        // Turns one request into a "provision" RPC. Values are coerced to the types that the
        // provisioning template and schema declare, secrets are encoded and native rules are
        // added. For Create, the returned object becomes the result's object, and the result is
        // stored on the request passed in.
        ProvisioningResult provResult = new ProvisioningResult();
        Map returnAttrs = null;
        boolean boolVal = false;

        Map<String, Object> App = new HashMap(getAttributes());
        Map<String,Object> Data=new HashMap<String,Object>();

        //Encode Password
        if(App.get("password")!=null) {
            String encodedVal = RPCService.encode(App.get("password").toString());
            App.put("password", encodedVal);
        }
        Data.put("Application", App);

        //Work on a copy of the request
        ProvisioningPlan.AbstractRequest req = objectReq.cloneRequest();

        //Boolean attributes list
        List<Template> templates =  getApplication().getTemplates();
        // With no templates configured, the loop below is skipped and only the schema types drive
        // the boolean conversion.
        ListIterator itr = (templates!=null)?templates.listIterator():null;
        ArrayList<String> booleanAttributeList = new ArrayList<String>();
        ArrayList<String> stringAttributeList = new ArrayList<String>();

        //Type of operation
        Template.Usage obj = null;
        // Maps the request operation to a template usage; for any other operation obj stays null
        // and no template matches.
        if (req.getOp().equals(ProvisioningPlan.ObjectOperation.Create)) {
            obj = Template.Usage.Create;
        } else if (req.getOp().equals(ProvisioningPlan.ObjectOperation.Modify)) {
            obj = Template.Usage.Update;
        } else if (req.getOp().equals(ProvisioningPlan.ObjectOperation.Delete)) {
            obj = Template.Usage.Delete;
        }

        //Identify provisioning form for the type of operation

        while (itr!=null && itr.hasNext()) {
            Template temp = (Template) itr.next();
            // Only the first template with the matching usage is read, because of the break below;
            // its boolean field names go into the same list as the schema's boolean attributes.
            if (temp.getUsage().equals(obj)) {
                List Fields = temp.getFields();
                ListIterator itrField = Fields.listIterator();
                Field fd = null;
                while (itrField.hasNext()) {
                    fd = (Field) itrField.next();
                    if (fd.getType().equals("boolean")) {
                        booleanAttributeList.add(fd.getName());
                    } else if (fd.getType().equals("string")) {
                        stringAttributeList.add(fd.getName());
                    }
                }
                break;
            }

        }

        //Account or Group
        Schema objSchema = null;
        // Any type other than exactly "group", including a null type, is treated as an account.
        if(objectReq.getType()!=null && objectReq.getType().equals("group")) {
            objSchema = getApplication().getSchema(Application.SCHEMA_GROUP);
            if(log.isDebugEnabled()){
                log.debug("Requested object Type:Group");
            }
        } else {
            objSchema = getApplication().getAccountSchema();
            if(log.isDebugEnabled()){
                log.debug("Requested object Type:Account");
            }
        }

        //Identify attributes from schema
        if (objSchema != null) {
            List schemaAtt = objSchema.getAttributes();
            ListIterator itrSchema = schemaAtt.listIterator();
            AttributeDefinition temp = null;
            while (itrSchema.hasNext()) {
                temp = (AttributeDefinition) itrSchema.next();
                // getInternalOrName gives the internal name when one is set and the plain name
                // otherwise, and that is what attribute request names are compared against below.
                if (temp.getType().equals("boolean")) {
                    booleanAttributeList.add(temp.getInternalOrName());
                } else if (temp.getType().equals("string")) {
                    stringAttributeList.add(temp.getInternalOrName());
                }
            }
        }

        List oriReq = req.getAttributeRequests();

        //Convert boolean attributes
        if (oriReq!=null && oriReq.size()>0) {
            ListIterator iterator = oriReq.listIterator();
            ProvisioningPlan.AttributeRequest attrReq = null;
            while (iterator.hasNext()) {
                attrReq = (ProvisioningPlan.AttributeRequest) iterator.next();
                // Secret values are encoded before the boolean check; a secret with a null value
                // aborts the whole request with an exception, which provision records as that
                // request's error.
                if (ProvisioningPlan.isSecret(attrReq.getName())) {
                    if (attrReq.getValue()!=null) {
                        String encodedVal = RPCService.encode(attrReq.getValue().toString());
                        attrReq.setValue(encodedVal);
                    } else {
                        Exception ex = new Exception("Null value for attribute " +attrReq.getName());
                        throw ex;
                    }
                }

                if (booleanAttributeList.contains(attrReq.getName())) {
                    // Values of attributes declared boolean are replaced by the boolean that
                    // Util.otob produces, so the request carries a boolean instead of the original
                    // object.
                    boolVal = Util.otob(attrReq.getValue());
                    attrReq.setValue(boolVal);
                }
                // Password changes get extra handling: when the application defines SkipPreExpire
                // at all, whatever its value, the preExpire argument is removed, and a
                // currentPassword argument is encoded like other secrets.
                if (attrReq.getName().equalsIgnoreCase("password")) {
                    if (getApplication().getAttributeValue("SkipPreExpire") != null) {
                        attrReq.remove("preExpire");
                    }
                    //Encode "currentPassword" value
                    if (attrReq.getArguments() != null &&  attrReq.getArguments().containsKey("currentPassword")) {
                        String encodedVal =  RPCService.encode((String)attrReq.getArguments().get("currentPassword"));
                        attrReq.getArguments().put("currentPassword", encodedVal);
                    }
                }
            }
        }

        Data.put("Request", req);
        // IncludeRules runs after the request is placed in Data and receives the operation's
        // string form, which decides whether modify rules or operation-specific rules are chosen.
        IncludeRules(req.getOp().toString(),Data);

        //Execute provisioning request
        RPCService service = getService();
        RpcRequest request = new RpcRequest(RPC_SERVICE, "provision", Data);
        RpcResponse response = service.execute(request);

        //Get result attributes
        Map<String,Object> attrs = response.getResultAttributes();

        //Return the created object with the result
        if (objectReq.getOp().equals(ProvisioningPlan.ObjectOperation.Create)) {
            if(log.isDebugEnabled()) {
                log.debug("Create operation successful");
            }

            // Only Create reads the response; the returned "object" map is built with the account
            // or group schema, depending on isAccountRequest.
            if (attrs != null) {
                Map<String,Object> obj1 =
                        (Map<String, Object>) attrs.get("object");
                if(obj1 != null) {
                    ResourceObject robject = (req.isAccountRequest())?buildObject(getSchema(Application.SCHEMA_ACCOUNT),obj1):
                                             buildObject(getSchema(Application.SCHEMA_GROUP),obj1);
                    provResult.setObject(robject);
                }
            }
        }

        // The result is set on the request passed in, not on the clone made above, so the plan's
        // own request carries it.
        objectReq.setResult(provResult);

        return provResult;
    }

    /**
     * Provisions each request of the given plan and sets the result on the request.
     *
     * @param plan ProvisioningPlan
     * @return ProvisioningResult
     * @throws ConnectorException
     */
    @Override
    public ProvisioningResult provision(ProvisioningPlan plan)
            throws ConnectorException {

        // Requests are sent one at a time, and a failing request does not stop the rest. The
        // method returns null, so each outcome travels only through setResult on its request.
        ProvisioningResult result = new ProvisioningResult();
        if(log.isDebugEnabled()) {
            log.debug("Start provisioning");
        }

        if (plan != null) {
            try {
                if(log.isDebugEnabled()) {
                    log.debug("Provisioning plan: " + ProvisioningPlan.getLoggingPlan(plan).toXml());
                }

                List l = plan.getAllRequests();
                // A plan with no requests falls through without any RPC call.
                if (Util.size(l) > 0) {
                    //Identify provisioning requests
                    Iterator i = l.iterator();
                    while (i.hasNext()) {
                        ProvisioningPlan.AbstractRequest objectReq = (ProvisioningPlan.AbstractRequest) i.next();
                        try {
                            // Each request gets a fresh result from handleObjectRequest; on
                            // failure a new result object is created and gets the error
                            // appended.
                            result = handleObjectRequest(objectReq);
                        } catch (Exception exc) {
                            if(log.isErrorEnabled()) {
                                log.error("\nException occured in handling Object Request. ", exc);
                            }
                            // A new result holds the failure message, and shouldRetry is given the
                            // exception and this result before the result is attached to the
                            // request.
                            result = new ProvisioningResult();
                            result.addError(exc.getMessage());
                            shouldRetry(exc, null, result);
                            objectReq.setResult(result); // Set result to be picked by task
                            // continue skips the committed status, so only requests that succeeded
                            // are marked STATUS_COMMITTED.
                            continue;
                        }

                        //success
                        result.setStatus(ProvisioningResult.STATUS_COMMITTED);

                        // Finally, set the individual request result
                        objectReq.setResult(result);
                    }
                }
            } catch (Exception ex){
                // Reached only for failures outside the per-request handling, such as fetching the
                // requests or building the logged plan XML; the error is wrapped and rethrown.
                if(log.isErrorEnabled()) {
                    log.error("\nException occured in handling Object Request. ", ex);
                }
                result.addError(ex.getMessage());
                result.setStatus(ProvisioningResult.STATUS_FAILED);
                throw new ConnectorException(ex);
            }

            if(log.isDebugEnabled()) {
                log.debug("Provisioning completed.");
            }
        }

        return null;
    }

    /**
     * Authenticates Provide password for the account.
     *
     * @param username an account name
     * @param password a password
     * @return null; failures are reported as exceptions
     * @throws ConnectorException
     * @throws ObjectNotFoundException
     * @throws AuthenticationFailedException
     * @throws ExpiredPasswordException
     */
    public ResourceObject authenticate(String username, String password)
            throws ConnectorException, ObjectNotFoundException,
            AuthenticationFailedException, ExpiredPasswordException {
        // Returns null on success; a rejected login or any other remote failure arrives as
        // GeneralException and is rethrown as ConnectorException.
        ResourceObject iiqObject = null;
        Schema schema = getSchema(Application.SCHEMA_ACCOUNT); //Validate the account schema

        try {
            //Get Service
            RPCService service = getService();

            //Add parameters
            Map<String, Object> App = new HashMap(getAttributes());

            //Encode Password
            Map<String,Object> Data = new HashMap<String,Object>();
            if(App.get("password")!=null) {
                String encodedVal = RPCService.encode(App.get("password").toString());
                App.put("password", encodedVal);
            }
            // The encoded connection password is moved out of the Application map into Data under
            // "password", while the password being checked travels separately under "*password*";
            // a null password adds no "*password*" entry.
            Data.put("password", App.get("password"));
            App.remove("password");
            if(password != null) {
                //Encode userinput password
                String encodedVal = RPCService.encode(password);
                Data.put("*password*", encodedVal);
            }
            Data.put("nativeIdentity", username);
            App.put("schemaAttributes", getSchema(Application.SCHEMA_ACCOUNT).getAttributeInternalOrNames());
            Data.put("Application", App);

            //Create rpc request
            RpcRequest request = new RpcRequest(RPC_SERVICE, "authenticate", Data);

            //Execute
            service.execute(request);
        } catch (GeneralException ge) {
            if(log.isErrorEnabled()) {
                log.error("Exception occured while authenticating user ", ge);
            }
            throw new ConnectorException(ge);
        }

        return iiqObject;
    }

    // Convenience method
    public static void resolveAccountStates(ResourceObject obj, String controlFlags, String computedControlFlags) {

        //Controls flags
        Map ctrlsMap = getUserAccessControlMap();

        // Decodes a control value into flag names: each map key whose bits are all set in the
        // value adds its name. For example, a value of 0x12 contains 0x02 and 0x10, so
        // accountFlags gets Disabled and Lockedout, and both IIQDisabled and IIQLocked become
        // true. The list follows the HashMap's iteration order, not bit order.
        String value = null;
        long flagVal = Util.atol(controlFlags);
        Iterator itr = ctrlsMap.keySet().iterator();

        List controls = new ArrayList();
        while (itr.hasNext()) {
            Integer key = (Integer) itr.next();
            value = (String) ctrlsMap.get(key);
            if ((flagVal & key.intValue()) == key.intValue())
                controls.add(value);
        }

        // When no mapped bit is set, accountFlags is not written at all.
        if (controls.size() > 0) {
            obj.put(ATTR_ACCOUNT_FLAGS, controls);

            //Set IIQDisabled and IIQLocked based on flags
            if (controls.contains(ATTR_DISABLED)) {
                obj.put("IIQDisabled",
                        new Boolean(true));
            }

            if (controls.contains(ATTR_LOCKED)) {
                obj.put("IIQLocked",
                        new Boolean(true));
            }

        }

        // The computed value is checked only for the lockout bit, so it can mark an account locked
        // even when controlFlags did not; it never sets disabled.
        if (computedControlFlags != null) {
            long flagValue = Util.atol(computedControlFlags);

            //Lockedout logic
            if ((flagValue & UF_LOCKOUT) == UF_LOCKOUT) {
                obj.put("IIQLocked", new Boolean(true));
            }
        }

    }


    /**
     * Built once on first use while locking on ADLDAPConnector.class, then shared by all callers;
     * every key is a single-bit mask, so resolveAccountStates can test each bit on its own.
     */
    private static Map<Integer, String> getUserAccessControlMap() {
        if (_userControlMap == null) {
            synchronized (ADLDAPConnector.class) {
                if (_userControlMap == null) {
                    _userControlMap = new HashMap<Integer, String>();
                    _userControlMap.put(new Integer(
                            0x00000001), "Login Script Executable");

                    _userControlMap.put(new Integer(
                            0x00000002), ATTR_DISABLED);

                    _userControlMap.put(new Integer(
                            0x00000008), "Home Directory Required");

                    _userControlMap.put(new Integer(
                            0x00000010), ATTR_LOCKED);

                    _userControlMap.put(new Integer(
                            0x00000020), "Password Not Required");

                    _userControlMap.put(new Integer(
                            0x00000040), "Password Cannot Change");

                    _userControlMap.put(new Integer(0x00000080),
                            "Encrypted Text Password Allowed");

                    _userControlMap.put(new Integer(
                            0x00000100), "Temporary Duplicate Account");

                    _userControlMap.put(new Integer(
                            0x00000200), "Normal User Account");

                    _userControlMap.put(new Integer(
                            0x00000800), "Interdomain Trust Account");

                    _userControlMap.put(new Integer(0x00001000),
                            "Workstation Trust Account");

                    _userControlMap.put(new Integer(0x00002000),
                            "Server Trust Account");

                    _userControlMap.put(new Integer(0x00010000),
                            "Password Cannot Expire");

                    _userControlMap.put(new Integer(0x00020000),
                            "MNS Logon Account");

                    _userControlMap.put(new Integer(0x00040000),
                            "Smartcard Required");

                    _userControlMap.put(new Integer(0x00080000),
                            "Trusted for Delegation");

                    _userControlMap.put(new Integer(0x00100000),
                            "Not Delegated");

                    _userControlMap.put(
                            new Integer(0x00200000),
                            "Use Data Encryption Standard (DES) Encryption");

                    _userControlMap.put(new Integer(0x00400000),
                            "Pre-authentication Not Required");

                    _userControlMap.put(new Integer(UF_PWEXPIRED),
                            "Password Expired");

                    _userControlMap.put(
                            new Integer(0x01000000),
                            "Trusted to Authenticate for Delegation");
                }
            }
        }
        return _userControlMap;
    }

    /**
     * Iterator that fetches the objects block by block from the IQService.
     */
    protected class NTIterator extends AbstractObjectIterator {

        /**
         * Set from the last response's isComplete; once true, no further block is requested.
         */
        private boolean _complete;
        /**
         * Request id returned by the service and sent on each later iterateObjects call, so the
         * service continues the same paging run; null before the first block.
         */
        private String _requestId;
        private List<String> _errors;
        /**
         * Messages collected across responses and logged once iteration ends.
         */
        private List<String> _messages;
        /**
         * Obtained in prepare, reused for every block and closed in close.
         */
        private RPCService _service;
        /**
         * Iterator over the current block; null before the first block and after a response with
         * no object list.
         */
        private java.util.Iterator<java.util.Map> _objects;
        /**
         * Object already pulled by hasNext and waiting for next.
         */
        private Map _nextObject;

        
        /**
         * The options map is accepted but not stored.
         */
        public NTIterator(Schema schema,Map<String,Object> options)
        {
            super(schema);

            _requestId = null;
            _complete = false;
            _nextObject = null;
            _service = null;
            _objects = null;
        }

       
        /**
         * Has to run before hasNext, because getNextBlock uses the service obtained here;
         * iterateObjects calls it right after construction.
         */
        public void prepare() throws ConnectorException
        {
           _service = getService();
        }

        
        /**
         * Pulls the next object ahead of time: when the current block is used up and the run is
         * not complete, it fetches another block, then moves one object into _nextObject. Because
         * each true result consumes an object, every hasNext call is meant to be followed by
         * exactly one next call.
         */
        @Override
        public boolean hasNext()
        {
            boolean ret = false;

            try
            {
                // If we have no outstanding objects to return,
                // we need to request another block from the connector
                if (_objects == null || !_objects.hasNext())
                {
                    List<java.util.Map> objs = null;
                    if (!_complete)
                    {
                        objs = getNextBlock();
                    }

                    // A response without an objectList leaves _objects null, which ends iteration.
                    if (objs != null)
                    {
                        _objects = objs.iterator();
                    }
                    else
                    {
                        // No block returned
                        _objects = null;
                    }
                }

                // NOTE: Status information (errors and warnings) are
                // usually available after the request is complete,
                // so errors may be reported late. This is acceptable
                // since maintaining a strict relationship between
                // reported status and the next object request would
                // make the API very complicated

                if (_objects != null && _objects.hasNext())
                {
                    _nextObject = _objects.next();
                    // A null entry inside a block also ends iteration.
                    if (_nextObject != null)
                        ret = true;
                }
                else
                {
                    if (log.isDebugEnabled())
                        log.debug("COMPLETE.");
                }

                // If we encountered errors and warnings, report them now
                if (!ret)
                    processErrorsAndWarnings();
            }
            catch (GeneralException  ex)
            {
                if (log.isDebugEnabled())
                    log.debug("Exception occured in hasNext" + ex);
                // Iterator.hasNext cannot throw checked exceptions, so remote failures escape as a
                // RuntimeException wrapping the GeneralException.
                throw new RuntimeException(ex);
            }

            return ret;
        }

        @Override
        public ResourceObject next()
        {
            // next never fetches; it builds whatever hasNext stored, using the same buildObject as
            // getObject.
            if (_nextObject == null)
                throw new NoSuchElementException("No more matching elements");
            ResourceObject objectReturnedStandard = buildObject(_schema, _nextObject);
            return objectReturnedStandard;
        }

        /**
         * Each block repeats the full application payload with an encoded password; only the
         * request id tells a continuation apart from the first call.
         */
        private List<java.util.Map> getNextBlock() throws GeneralException
        {
            List<java.util.Map> objs = null;
            Map<String, Object> App = new HashMap(getAttributes());
            App.put("schemaAttributes", _schema.getAttributeInternalOrNames());
            addObjectTypeMapping(_schema, App);

            Map<String,Object> Data = new HashMap<String,Object>();

            if(App.get("password")!=null) {
                String encodedVal = RPCService.encode(App.get("password").toString());
                App.put("password", encodedVal);
            }
            Data.put("Application", App);

            RpcRequest request = new RpcRequest(RPC_SERVICE, "iterateObjects", Data);
            if (_requestId != null)
                request.setRequestId(_requestId);

            RpcResponse response = _service.execute(request);
            if (response != null)
            {
                // Errors are checked before the id and completion state are read, so a failing
                // response leaves both unchanged.
                processResponse(response);
                _requestId = response.getRequestId();
                _complete = response.isComplete();

                Map<String,Object> attrs = response.getResultAttributes();
                if (attrs != null)
                    objs = (List<java.util.Map>)attrs.get("objectList");
            }
            else
            {
                // A null response is treated as an error, not as the end of the data.
                throw new GeneralException("NULL Response returned from the remote rpc.");
            }

            return objs;
        }

        /**
         * Collected messages are joined with Util.listToCsv and logged as one warning; they do not
         * stop iteration.
         */
        private void processErrorsAndWarnings() throws GeneralException
        {
            if ((_errors != null) &&
                (_errors.size() > 0))
            {
                String msg = Util.listToCsv(_errors);
                throw new GeneralException("Error(s) reported back from the IIQService." +msg);
            }

            if ((_messages != null) &&
                (_messages.size() > 0))
            {
                // Messages are only written to the log
                String tmp = Util.listToCsv(_messages);
                log.warn(tmp);
            }
        }

        private void processResponse(RpcResponse response) throws GeneralException
        {
            // Messages are gathered only from responses that report hasErrors but carry a null or
            // empty error list; any actual error aborts with GeneralException.
            if (response.hasErrors())
            {
                List<String> errors = response.getErrors();
                if ((errors != null) &&
                    (errors.size() > 0))
                {
                    String msg = Util.listToCsv(errors);
                    throw new GeneralException("Error(s) reported back from the IQService." +msg);
                }

                List<String> messages = response.getMessages();
                if ((messages != null) &&
                    (messages.size() > 0))
                {
                    if (_messages == null)
                        _messages = new ArrayList<String>();
                    _messages.addAll(messages);
                }
            }
        }

        /**
         * Does nothing when prepare never obtained a service.
         */
        @Override
        public void close()
        {
            if (_service != null)
                _service.close();

        }
    }
}
