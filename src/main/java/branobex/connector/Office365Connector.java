package branobex.connector;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;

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
 * Office 365 connector that performs its work through rpc calls
 * to the IQService.
 */
public class Office365Connector extends AbstractIQserviceConnector {
 
     private static Log _log = LogFactory.getLog(Office365Connector.class);

    /**
     * The name of the remote rpcService we are requesting.
     */
     private static final String RPC_SERVICE = "Office365Connector";
    
    public static final String CONFIG_NATIVE_USER = "user";
    public static final String CONFIG_NATIVE_GROUP = "group";
    public static final String ATTR_DISABLED = "BlockCredential";
    public static final String RETURNED_NATIVE_IDENTITY = "nativeIdentity";
    public static final String ATTR_GROUP_IDENTITY_ATTRIBUTE = "groupIdentityAttribute";
    public static final String ATTR_ACCOUNT_IDENTITY_ATTRIBUTE = "accountIdentityAttribute";
    public static final String ERROR_OBJECT_NOT_FOUND = "User Not Found";
    public static final String ATTR_IS_FEDERATED_DOMAIN = "isFederatedDomain";
    public static final String ATTR_IMMUTABLEID = "immutableID";
    public static final String CONNECTOR_TYPE = "Office365";
    

    public Office365Connector(Application app) {
        super(app);
    }

    /**
     * Return the connector type.
     * 
     * @return The type of the connector.
     */
    public String getConnectorType() {
        return CONNECTOR_TYPE;
    }

    /**
     * Return the defaults of the schemas we want to prepopulate 
     * the application.
     */
    public List<Schema> getDefaultSchemas() {
    	List<Schema> schemas = new ArrayList<Schema>();

        Schema accountSchema = new Schema(Application.SCHEMA_ACCOUNT, CONFIG_NATIVE_USER);
        //Attribute defination of account Schema
        accountSchema.setIdentityAttribute("UserID");
        accountSchema.setDisplayAttribute("DisplayName");
        accountSchema.addAttributeDefinition("FirstName", "string", "First Name");
        accountSchema.addAttributeDefinition("LastName", "string", "Last name");
        accountSchema.addAttributeDefinition("DisplayName", "string", "Display Name");
        accountSchema.addAttributeDefinition("UserID", "string", "User name");
        accountSchema.addAttributeDefinition("Title", "string", "Job title");
        accountSchema.addAttributeDefinition("Department", "string", "Department");
        accountSchema.addAttributeDefinition("Office", "string", "Office number");
        accountSchema.addAttributeDefinition("PhoneNumber", "string", "Office phone");
        accountSchema.addAttributeDefinition("MobilePhone", "string", "Mobile phone");
        accountSchema.addAttributeDefinition("Fax", "string", "Fax number");

        accountSchema.addAttributeDefinition("StreetAddress", "string", "Street address");
        accountSchema.addAttributeDefinition("City", "string", "City");
        accountSchema.addAttributeDefinition("State", "string", "State or province");
        accountSchema.addAttributeDefinition("PostalCode", "string", "ZIP or postal code");
        accountSchema.addAttributeDefinition("Country", "string", "Country");

        accountSchema.addAttributeDefinition("isLicensed", "boolean", "User has License");
        accountSchema.addAttributeDefinition("BlockCredential", "boolean", "Sign-in blocked");

        accountSchema.addAttributeDefinition("LiveId", "string", "LiveId");
        accountSchema.addAttributeDefinition("ObjectId", "string", "ObjectId");
        accountSchema.addAttributeDefinition("PasswordNeverExpires", "boolean", "Password Never Expires");
        accountSchema.addAttributeDefinition("StrongPasswordRequired", "boolean", "Strong Password Required");
        accountSchema.addAttributeDefinition("UsageLocation", "string", "User location");
        accountSchema.addAttributeDefinition("AlternateEmailAddresses", "string", "Alternate email address");
        accountSchema.addAttributeDefinition("PreferredLanguage", "string", "preferred written or spoken language for a person");
        accountSchema.addAttributeDefinition("Licenses", "string", "Licenses");

        accountSchema.addAttributeDefinition("ImmutableID", "string", "This is the ID that is required to be federated with Office 365.");
        accountSchema.addAttributeDefinition("LastDirSyncTime", "string", "The date and time of the last directory synchronization.");
        accountSchema.addAttributeDefinition("LicenseReconciliationNeeded", "boolean", "Whether or not the user currently has a mailbox without a license.");
        accountSchema.addAttributeDefinition("OverallProvisioningStatus", "string", "Whether or not the user has been provisioned for their services.");
        accountSchema.addAttributeDefinition("ValidationStatus", "string", "Whether or not the user has any errors.");
        accountSchema.addAttributeDefinition("Errors", "string", "These are validation errors that may resultin loss of services.");
        accountSchema.addAttributeDefinition("isBlackBerryUser", "boolean", "Whether or not the user has a BlackBerry device");
        AttributeDefinition groups = new AttributeDefinition("groups", "string", "List of groups assigned to a user");
        // groups is the only entitlement attribute. It is multi-valued and points at the group
        // schema.
        groups.setEntitlement(true);
        groups.setMulti(true);
        groups.setGroup(true);
        accountSchema.addAttributeDefinition(groups);
        schemas.add(accountSchema);
        
        Schema groupSchema = new Schema(Application.SCHEMA_GROUP, CONFIG_NATIVE_GROUP);
        // Groups are identified by DisplayName, and that name is sent as groupIdentityAttribute on
        // every request.
        groupSchema.setIdentityAttribute("DisplayName");
        groupSchema.setDisplayAttribute("DisplayName");
        groupSchema.addAttributeDefinition("DisplayName", "string", "Display Name");
        groupSchema.addAttributeDefinition("Description", "string", "Description");
        groupSchema.addAttributeDefinition("GroupType", "string", "GroupType");
        groupSchema.addAttributeDefinition("ObjectId", "string", "ObjectId");
        groupSchema.addAttributeDefinition("ObjectId", "string", "ObjectId");
        groupSchema.addAttributeDefinition("CommonName", "string", "Common Name");
        groupSchema.addAttributeDefinition("IsSystem", "boolean", "Whether or not this group is a system group.");
        groupSchema.addAttributeDefinition("LastDirSyncTime", "string", "The date and time that the group was last synched.");
        groupSchema.addAttributeDefinition("ManagedBy", "string", "The owner of the group.");
        groupSchema.addAttributeDefinition("ValidationStatus", "string", "Whether or not the group has any errors.");
        AttributeDefinition members = new AttributeDefinition("members", "string", "List of users assigned to a group");
        members.setMulti(true);
        groupSchema.addAttributeDefinition(members);
        
        
        schemas.add(groupSchema);
        
        return schemas;
    }
    

    /**
     * Return the details of what attributes should be returned on an application
     * Attributes tab.
     *
     * @return A List of AttributeDefinition objects that represents the details of the attributes.
     */
	@Override
	public List<AttributeDefinition> getDefaultAttributes() {

        List<AttributeDefinition> config = new ArrayList<AttributeDefinition>();

		/*server connection information*/
        config.add(new AttributeDefinition("user", "string", "Connection User", true, "user@abc.onmicrosoft.com"));
        // The connection password is encoded with RPCService.encode before every request.
        config.add(new AttributeDefinition("password", "secret", "Connection User's Password", true));
        // The page size is sent to the IQService as a string. It defaults to 500 entries.
        config.add(new AttributeDefinition("pageSize", "string", "Number of entries to request per page from the IQService", false, "500"));
        
		return config;
		
	}
	
    /**
     * Supported Features for Office 365 Connector
     */
    public List<Application.Feature> getSupportedFeatures() {
        List<Application.Feature> features = new ArrayList<Application.Feature>();
        features.add(Application.Feature.MANAGER_LOOKUP);
        features.add(Application.Feature.ENABLE);
        features.add(Application.Feature.PASSWORD);
        features.add(Application.Feature.PROVISIONING);

        return features;
    }

    /**
     * Send a testConfiguration request to the remote rpcService
     * to validate the credentials and test access.
     */
    @Override
    public void testConfiguration() throws ConnectorException {
        
        try {
        	RPCService service = getService();

            Map Data = new HashMap();
            Map App = new HashMap(getAttributes());

            String encodedValue = RPCService.encode(App.get("password").toString());
            App.put("password", encodedValue);
            App.put("schemaAttributes",getSchema(Application.SCHEMA_ACCOUNT).getAttributeInternalOrNames());
            Data.put("Application", App);
            RpcRequest request = new RpcRequest(RPC_SERVICE, "testConfiguration", Data);

            // execute the rpc service
            service.execute(request);
        } catch (GeneralException e) {
            throw new ConnectorException(e);
        }
    }

    
    /**
     * Return a ResourceObject representing the details for a single object held by the Remote Connector
     * 
     * @param objectType The object type
     * @param identity Connector implementation assumed name (should be name in remote system)
     * @param options Map of options for use by the connector implementations
     * @return The ResourceObject with the object details
     * @throws SchemaNotDefinedException There is no schema defined for that type
     * @throws ObjectNotFoundException No object returned
     * @throws ConnectionFailedException Problem contacting remote system
     * @throws ConnectorException Something else went wrong
     */
     @Override
	 public ResourceObject getObject(String objectType, String identity, Map<String, Object> options) throws SchemaNotDefinedException, ObjectNotFoundException, ConnectionFailedException, ConnectorException {

        	ResourceObject obj = null;
        	// A null object type defaults to the account schema.
        	if (objectType == null) {
	            objectType = Application.SCHEMA_ACCOUNT;
        	}
    	
	        Schema schema = getSchema(objectType);
	
	        try {
        	RPCService service = getService();
            Map App = new HashMap(getAttributes());
              
            addObjectTypeMapping(schema, App);
                
            Map Data = new HashMap();

            String encodedValue = RPCService.encode(App.get("password").toString());
            App.put("password", encodedValue);

            App.put(RETURNED_NATIVE_IDENTITY, identity);
              App.put(ATTR_GROUP_IDENTITY_ATTRIBUTE,getApplication().getSchema(Application.SCHEMA_GROUP).getIdentityAttribute());
              App.put(ATTR_ACCOUNT_IDENTITY_ATTRIBUTE,getApplication().getSchema(Application.SCHEMA_ACCOUNT).getIdentityAttribute());
              App.put("schemaAttributes", schema.getAttributeInternalOrNames());
              Data.put("Application", App);
              
              RpcRequest request = new RpcRequest(RPC_SERVICE, "getObject", Data);
              RpcResponse response = service.execute(request);
              Map attrs = response.getResultAttributes();
              
              // With no result attributes this returns null instead of throwing. Only an absent
              // "object" entry counts as not found.
              if (attrs != null) {
                
            	  Map objectMap = (Map) attrs.get("object");
                  
                  if (objectMap == null) {
                	  throw new ObjectNotFoundException(identity);
                  }
                  else {
                	  obj = buildObject(schema, objectMap);
                  }
              } 
	        } catch (GeneralException e) {
	        	// A "User Not Found" error is converted into an ObjectNotFoundException
	            if(e.getMessage().contains(ERROR_OBJECT_NOT_FOUND)) {
	        		throw new ObjectNotFoundException(identity);
	        	} else {
	        		throw new ConnectorException(e);
	        	}
	        }
            return obj;
     }

     /**
      * Return a ResourceObject representing the object details from a map
      * 
      * @param schema The Schema definition
      * @param map The map of details to return
      * @return The ResourceObject built from the input details
      */
     private ResourceObject buildObject(Schema schema, Map<String, Object> map) {

        // use the AbstractIQServiceConnector version of this call to
        // build up the ResourceObject and use the attributes from the
        // Schema  
        ResourceObject obj = defaultTransformObject(schema, map, true);

        // A blocked sign-in marks the object as disabled
        if (Util.getBoolean(map, ATTR_DISABLED)) {
            // A true BlockCredential value is reported as the disabled flag.
            obj.put(Connector.IIQ_DISABLED, new Boolean(true));
        }
        return obj;         
     }

     /**
      * Iterator will iterate over resultant objects
      * As those results are returned from the remote service
      * Iterator will pull back at most X of those at a time
      * and iterate over those using the Office365Iterator inner class
      * 
      * @param objectType - Type of object to read
      * @param filter - Filtering criteria
      * @param options - Various option Map
      * @return CloseableIterator
      */
    @Override
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, final Filter filter, Map<String, Object> options) throws ConnectorException {
    	
    	Schema schema = getSchema(objectType);
    	// prepare() is called before the iterator is returned, so it already holds its RPCService
    	// when hasNext first runs.
    	Office365Iterator itr = new Office365Iterator(schema, filter, options);
    	itr.prepare();
    	return itr; 
    }
	
    /**
     * Inner class Office365Iterator 
     * To perform iterative calls to IQService
     * 
     */
    protected class Office365Iterator extends AbstractObjectIterator {
    	
    	private boolean _complete;
    	private String _requestId;
    	private List<String> _errors;
    	private List<String> _messages;
    	private RPCService _service;
    	private Iterator<Map> _objects;
    	private Filter _filter;
    	private Map _nextObject;
    	
    	/**
         * Constructor will initialize the Office365Iterator
         * based on a 'schema'
         * 
         * @param schema
         * @param filter
         * @param options
         */
        public Office365Iterator(Schema schema, Filter filter, Map<String, Object> options) {
        	super(schema);
        	
        	_requestId = null;
        	_complete = false;
        	_filter = filter;
        	_nextObject = null;
        	_service = null;
        	_objects = null;
        }
         
        /**
         * Method prepare will simply initialize the iterator
         * and RPCService variable
         */
        public void prepare() 
               throws ConnectorException {

           // Get the RPCService
           _service = Office365Connector.this.getService();
        }

        ////////////////////////////////////////////////////////////////
        //
        // Iterator routines
        //
        ////////////////////////////////////////////////////////////////
                
        /**
         * Implementation needed to conform to the iterator
         * contract for determining if more objects exist.
         * Fetches the next block from the rpcservice when the
         * current block of returned objects (Map representations
         * of the remote objects) is exhausted.
         */
        public boolean hasNext() {
            
        	//indicate if we have found a valid element
            boolean found = false;
            
            try {

                // A new page is fetched only when the current one is exhausted and the remote side
                // has not reported completion. Once complete, no further rpc calls are made.
                if ( (_objects == null) || !_objects.hasNext() ) {
                    List nextBlock = null;
                    if ( !_complete ) {
                        //get the next page of objects
                        nextBlock = getNextBlock();
                    }
                    if ( nextBlock != null ) {
                        _objects = nextBlock.iterator();
                    } else {
                        _objects = null;
                    }
                }

                if ( _objects != null && _objects.hasNext() ) {
                    _nextObject = _objects.next();
                    // A null entry in a page ends the iteration, even if later entries exist.
                    if ( _nextObject != null ) {
                        found = true;
                    }
                } else {
                    _log.debug("COMPLETE.");
                }
                
                //there are no more objects
                if ( !found ) {
                    processErrorsAndWarnings();
                }
            } catch (GeneralException e) {
                throw new RuntimeException(e);
            }

            return found;
        }

        /**
         * Implementation needed to conform to the iterator
         * contract for getting the next object.
         */
        public ResourceObject next() {
            // next() only returns the object found by hasNext. Calling it twice without hasNext
            // returns the same object again.
            if ( _nextObject == null )
                throw new NoSuchElementException("No more matching elements");

            return buildObject(_schema, _nextObject);
        }
        
        /**
         * Get the value for a given attribute from the filter.
         * 
         * @param AttrName
         * @return the value for a given attribute.
         */
        private String getFilterValue(String AttrName) {
        	String value = null;
        	// Only a composite filter is searched, and every child is assumed to be a leaf filter.
        	// A single leaf filter yields null.
        	if(_filter instanceof Filter.CompositeFilter) {
        		Filter.CompositeFilter compFilter = (Filter.CompositeFilter)_filter;
        		
        		for(Filter filter : compFilter.getChildren()) {
                    Filter.LeafFilter lf = (Filter.LeafFilter) filter;
                    if(lf.getProperty().equalsIgnoreCase(AttrName)) {
                    	value = (String) lf.getValue();
                    	break;
                    }  
        		}
        	}
        	return value;
        }

        /**
         * Get the next block of objects
         * after performing an rpc to our remote IIQService
         */
        private List<Map> getNextBlock() throws GeneralException {

        	List objects = null;
            Map App = new HashMap(getAttributes());      
            addObjectTypeMapping(_schema, App);
            Map Data = new HashMap();

            String encodedValue = RPCService.encode(App.get("password").toString());
            App.put("password", encodedValue);
            App.put(ATTR_GROUP_IDENTITY_ATTRIBUTE,getApplication().getSchema(Application.SCHEMA_GROUP).getIdentityAttribute());
            App.put(ATTR_ACCOUNT_IDENTITY_ATTRIBUTE,getApplication().getSchema(Application.SCHEMA_ACCOUNT).getIdentityAttribute());
    		
    		if (_filter != null) {
    			// Only the UserID value of the filter is sent to the IQService. Other filter terms
    			// are not passed on.
    			App.put("filter", getFilterValue("UserID"));
    		}
    			
    		App.put("schemaAttributes", _schema.getAttributeInternalOrNames());
                Data.put("Application", App);
              
              RpcRequest request = new RpcRequest(RPC_SERVICE, "iterateObjects", Data);

            // The request id from the previous response is sent back, so the IQService continues
            // the same paged query instead of starting over.
            if ( _requestId != null )
                request.setRequestId(_requestId);
              
            RpcResponse response = _service.execute(request);
            
            if ( response != null ) {
    	        processResponse(response);
    	        
    	        _requestId = response.getRequestId();
    	        // Completion comes from the response. A page may be returned together with the
    	        // complete flag, and that page is still iterated.
    	        _complete = response.isComplete();
    	        
    	        Map attrs = response.getResultAttributes();
    	        if ( attrs != null )
    	        	objects = (List) attrs.get("objectList");
    	        else
    	        	objects = null;
            } else {
            	throw new GeneralException("NULL Response returned from the remote rpc.");
            }
            
            return objects;
        }
            
        /**
         * If any errors or warnings come back from the IIQ service
         * process those errors.
         * 
         * @throws GeneralException
         */
        private void processErrorsAndWarnings() throws GeneralException {
            // Errors collected during iteration fail the iteration. Messages are only logged as
            // warnings.
            if ( ( _errors != null ) && ( _errors.size() > 0 ) ) {
                String str = Util.listToCsv(_errors);
                throw new GeneralException("Error(s) reported back from the IIQService." + str);
            }
            if ( ( _messages != null ) && ( _messages.size() > 0 ) ) {
                String str = Util.listToCsv(_messages);
              _log.warn(str);
            }
        }
        /**
         * Method used to process out any errors returned
         * from our remote service.  These could be any type
         * of rpc result.
         * 
         * @param response
         * @throws GeneralException
         */
        private void processResponse(RpcResponse response) throws GeneralException {
            // Any error in the response stops processing with a GeneralException carrying all
            // errors as CSV.
            if ( response.hasErrors() ) {
                List errors = response.getErrors();
                if ( ( errors != null ) && ( errors.size() > 0 ) ) {
                    String str = Util.listToCsv(errors);
                    throw new GeneralException("Error(s) reported back from the IIQService." + str);
                } else {
                    List messages = response.getMessages();
                    if ( ( messages != null ) && ( messages.size() > 0 ) ) {
                        messages.addAll(messages);
                    }
                }
            }
        }
        /**
         * Implementation needed to conform to the iterator
         * contract for closing the rpc service.
         */
        public void close() {
            // Closing releases the rpc service obtained in prepare.
            if ( _service != null )
                _service.close();
        }
      
    }
    
    
    /**
     *  Provision the requests of the given plan through the IQService.
     */
    
    public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException {
        
    	ProvisioningResult result = new ProvisioningResult();
        if (_log.isDebugEnabled())
            _log.debug("Start provisioning");
        
        if(plan != null) {
	        try {
	
	        	// copy of the plan with masked passwords, used only for logging
	        	ProvisioningPlan logPlan = (ProvisioningPlan) this.getConnectorServices().deepCopy(plan);
	    		List accts = logPlan.getAllRequests();
	        	
		    	if (Util.size(accts) > 0) {
		    		for(Iterator<ProvisioningPlan.AbstractRequest> aIterator = accts.iterator();aIterator.hasNext();) {
		    			ProvisioningPlan.AbstractRequest aReq = aIterator.next();

		    			List attrRequests = aReq.getAttributeRequests();
						if (attrRequests != null && attrRequests.size() > 0) {
							for (ListIterator listIterator = attrRequests.listIterator(); listIterator.hasNext();) {
								ProvisioningPlan.AttributeRequest attrReq = (ProvisioningPlan.AttributeRequest) listIterator.next();
								
								// Both password attribute names, and the currentPassword argument,
								// are masked before the plan is written to the debug log.
								if ("password".equalsIgnoreCase(attrReq.getName()) || "*password*".equalsIgnoreCase(attrReq.getName()) || attrReq.isSecret()) {
									attrReq.setValue("*****");
									if ( attrReq.getArgs() != null ) {
										if (attrReq.getArgs().containsKey("currentPassword")) {
											attrReq.getArgs().put("currentPassword", "*****");
										}
									}
								}
							}
						}
		    		} 
		    	} 
		    	
	        	if (_log.isDebugEnabled())
	                _log.debug("Provisioning plan: " + logPlan.toXml());
	
				List objects = plan.getAllRequests();
	            if (Util.size(objects) > 0) {
	            	for(Iterator<ProvisioningPlan.AbstractRequest> aIterator = objects.iterator();aIterator.hasNext();) {
		    			ProvisioningPlan.AbstractRequest accountRequest = aIterator.next();
	        			// A failure on one request is recorded on that request and processing
	        			// moves on to the next. One bad request does not stop the rest of the
	        			// plan.
	        			try {
	    					handleObjectRequest(accountRequest);
	                	}
	        			catch (Exception e) {
	                        if (_log.isErrorEnabled())
	                            _log.error("\nException occured in handling accountRequest. ", e);
	                        
	                        // Sync up result object with account request result
	                        if (accountRequest.getResult() != null)
	                            result = accountRequest.getResult();
	                        
	                        result.addError(e.getMessage()); 
	                        // shouldRetry decides from the exception whether the result should be
	                        // retried.
	                        shouldRetry(e, null, result);
	                        accountRequest.setResult(result);
	                        
	                        continue;
	                    }
	                
		    			// Sync up result object with account request result
		    			
	                    if (accountRequest.getResult() != null)
	                        result = accountRequest.getResult();
	                    
	                    // Every request that did not throw is marked committed.
	                    result.setStatus(ProvisioningResult.STATUS_COMMITTED);
	                    accountRequest.setResult(result);
		    		}
	        	}
	        	
	        } catch(Exception e) {
	            if (_log.isErrorEnabled())
	                _log.error("\nException occured in handling accountRequest. ", e);
	            result.addError(e.getMessage());
	            result.setStatus(ProvisioningResult.STATUS_FAILED);
	            throw new ConnectorException(e);
	        }
	
	        if (_log.isDebugEnabled())
	            _log.debug("Provisioning completed.");
        }
        return null;
    }

    /**
     * Build the provisioning request and send it to the IQService
     * 
     * @param objectReq A AbstractRequest
     *
     * @throws Exception
     *             If the provisioning request fails.
     */
    private void handleObjectRequest(ProvisioningPlan.AbstractRequest objectReq) throws Exception {
    	ProvisioningResult provResult = new ProvisioningResult();

		ProvisioningPlan.ObjectOperation op = objectReq.getOp();
		
		// A request with no operation is handled as a Modify.
		if (op == null) {
			op = ProvisioningPlan.ObjectOperation.Modify;
		}
		
		Map Data = new HashMap();
		Map App = new HashMap(getAttributes());
		String encodedValue = RPCService.encode(App.get("password").toString());
		
        App.put("password", encodedValue);
        App.put("schemaAttributes",getSchema(Application.SCHEMA_ACCOUNT).getAttributeInternalOrNames());
        App.put(ATTR_GROUP_IDENTITY_ATTRIBUTE,getApplication().getSchema(Application.SCHEMA_GROUP).getIdentityAttribute());
        App.put(ATTR_ACCOUNT_IDENTITY_ATTRIBUTE,getApplication().getSchema(Application.SCHEMA_ACCOUNT).getIdentityAttribute());
		Data.put("Application", App);
		
		// The request is deep-copied so that the encoding, conversions and added or removed
		// attributes below never change the caller's plan. Only the result is set on the original
		// request.
		ProvisioningPlan.AbstractRequest req = (ProvisioningPlan.AbstractRequest)getConnectorServices().deepCopy(objectReq);

		//check if isLicensed, boolean values will have the boolean type in the template
        List<Template> templates = getApplication().getTemplates();
        ListIterator<Template> itr = templates !=null?templates.listIterator():null;
        ArrayList<String> booleanAttributeList = new ArrayList<String>();
        ArrayList<String> stringAttributeList = new ArrayList<String>();
        Template.Usage obj =null;
        // The template of the request's operation names the boolean fields.
        if (op.equals(ProvisioningPlan.ObjectOperation.Create)) {
            obj = Template.Usage.Create;
        } else if (op.equals(ProvisioningPlan.ObjectOperation.Modify)) {
            obj = Template.Usage.Update;
        } else if (op.equals(ProvisioningPlan.ObjectOperation.Delete)) {
            obj = Template.Usage.Delete;
        }
		
        //################### Phase 1: Generate Lists of Data Types #######################
        // Identify the attributes that need special handling, since they are not transmitted as strings.
		// From the templates, identify the fields that match to boolean types as they need special handling
        while (itr != null && itr.hasNext()){
			
			Template temp= itr.next();
        	
        	if(temp.getUsage().equals(obj)){
					
        		List<Field> Fields = temp.getFields();
	        	ListIterator<Field> itrField =  Fields.listIterator();
	        	
	        	while (itrField.hasNext()){
	        		Field fd = itrField.next();
	        		
	        		//list of attributes to be forced to boolean values
	        		if (fd!=null){
							if(fd.isType("boolean")){
								booleanAttributeList.add(fd.getName());
							}
							else if (fd.isType("string")){
								stringAttributeList.add(fd.getName());
							}
	        		}
	        		
	        	}
				
			}
        }

		List attrRequests = req.getAttributeRequests();

		//force password change flag
		ProvisioningPlan.AttributeRequest forceChangeRequest = new ProvisioningPlan.AttributeRequest();
		
		//requests used for the federated domain handling
		ProvisioningPlan.AttributeRequest federatedDomain = null;
		ProvisioningPlan.AttributeRequest immutableID = null;
		
		if (attrRequests != null && attrRequests.size() > 0) {
			for (ListIterator listIterator = attrRequests.listIterator(); listIterator.hasNext();) {
				ProvisioningPlan.AttributeRequest attrRequest = (ProvisioningPlan.AttributeRequest) listIterator.next();

				String attrName = attrRequest.getName();
				
				//Setting_Operation_Attibute_Request
				if (attrRequest.getOperation() == null) {
					// An attribute request without an operation is treated as Add.
					attrRequest.setOperation(ProvisioningPlan.Operation.Add);
				}
				
				//Password_Encoding
							if ("password".equalsIgnoreCase(attrRequest.getName()) || "*password*".equalsIgnoreCase(attrRequest.getName())  || attrRequest.isSecret()) {
					if (attrRequest.getValue() == null) {
						Exception ex = new Exception("Null value for attribute " + attrRequest.getName());
						throw ex;
						
					}
					String secretValue = RPCService.encode(attrRequest.getValue().toString());
					attrRequest.setValue(secretValue);
				}
				
				//Forcing_Boolean_Values_Checked_In_Template
				if(booleanAttributeList.contains(attrRequest.getName())){
					// Attributes that a matching template declares boolean are converted with
					// Util.otob, so string values such as "true" reach the IQService as booleans.
					attrRequest.setValue(Util.otob(attrRequest.getValue()));
					
				}
				
				//Force a password change at next logon unless SkipPreExpire is set
				if ((attrName.equalsIgnoreCase("*password*") || attrName.equalsIgnoreCase("password")) && getApplication().getAttributeValue("SkipPreExpire") == null) {
					forceChangeRequest.setName("ForceChangePassword");
					forceChangeRequest.setValue(attrRequest.getBoolean("preExpire"));
					forceChangeRequest.setOp(ProvisioningPlan.Operation.Add);
				}
				
				//For a federated domain, generate the immutableID on the fly
				if (attrName.equalsIgnoreCase(ATTR_IS_FEDERATED_DOMAIN)) {
					federatedDomain = attrRequest;
					// The value is unboxed to a primitive boolean. It must be a Boolean, because a
					// null or a string value throws here and aborts the whole request.
					boolean attrVal = (boolean)attrRequest.getValue();
					if(attrVal) {
						if (_log.isDebugEnabled())
							_log.debug("isFederatedDomain = true");
						// A fresh identifier is generated on every provisioning call that sets
						// isFederatedDomain to true. It is sent as a Set, so it replaces any
						// earlier value.
						String immutableIDValue = generateImmutableID();
						
						if(Util.isNotNullOrEmpty(immutableIDValue)) {
							immutableID = new ProvisioningPlan.AttributeRequest();
							immutableID.setName(ATTR_IMMUTABLEID);
							immutableID.setValue(immutableIDValue);
							immutableID.setOp(ProvisioningPlan.Operation.Set);
						}
					} else if(_log.isDebugEnabled())
						_log.debug("isFederatedDomain = false");
				}
				
			}

		} 
	
		//force password change flag
		if (!op.equals(ProvisioningPlan.ObjectOperation.Create) && forceChangeRequest.getName() != null){
			req.add(forceChangeRequest);
		}
		
		// isFederatedDomain only steers the immutableID generation here. It is taken out of the
		// copy so it is never sent to the remote side.
		if(federatedDomain != null) {
			if (_log.isDebugEnabled())
				_log.debug("Removing isFederatedDomain from the provisioning policy");
			req.remove(federatedDomain);
		}
		
		if(immutableID != null) {
			req.add(immutableID);
		}
		
		Data.put("Request", req);
		
		IncludeRules(req.getOp().toString(),Data);
		
		RPCService service = getService();

            RpcRequest request = new RpcRequest(RPC_SERVICE, "provision", Data);
            
            // Make the rpc call and see if our remote code executes properly.
            RpcResponse response = service.execute(request);
            processResponse(response);

		// This tests the operation of the original request, not the local op that was defaulted to
		// Modify. A request with a null op therefore never takes this branch.
		if(objectReq.getOp().toString().equals("Create")){
			int seconds = 2;
			String returnID = null;

			// The identifier the IQService returns for the created object is used only when the
			// request carried no native identity. Otherwise the read-back uses the request's own
			// identity.
			if (response != null && objectReq.getNativeIdentity() == null) {
	            // RPC Result needs to be processed to add nativeIdentity 
	            if (response.getResultAttributes().get("nativeIdentity") != null) {
	            	returnID = response.getResultAttributes().get("nativeIdentity").toString();
	            }
			}
			if (getStringAttribute("createAccountTimeLag") != null) {
				seconds = Integer.parseInt(getStringAttribute("createAccountTimeLag"));
			}
			
			// Waits before reading the new object back, so that the remote directory has time to
			// expose it. The lag defaults to 2 seconds. A "createAccountTimeLag" of "5" gives 1000
			// * 5 = 5000 ms. A value that is not an integer makes Integer.parseInt throw, which
			// fails the request.
			Thread.sleep(1000 * seconds);
			// The read-back goes through getObject, so a missing object surfaces as
			// ObjectNotFoundException. The handler in provision then records it on the request
			// result.
			ResourceObject rObject = getObject(objectReq.getType(), returnID != null ? returnID : objectReq.getNativeIdentity(), null);
			provResult.setObject(rObject);
			
		}
		
		objectReq.setResult(provResult);
	}

    /**
     * Add the native rules configured on the application that run
     * before and after the given operation to the request data.
     * 
     * @param operation The operation of the request
     * @param Data The request data
     * @throws Exception
     */
    private void IncludeRules(String operation, Map<String, Object> Data) throws Exception {
    	if (getAttributes().containsKey("nativeRules")) {
    		String strOperation = "";
    		if (!operation.equalsIgnoreCase("disable") && !operation.equalsIgnoreCase("enable")
    				&& !operation.equalsIgnoreCase("unlock")) {
    			strOperation = operation;
    		} else {
    			// enable, disable and unlock use the modify rules
    			strOperation = "modify";
    		}
    		String strPreScriptType = "rule_type_before_" + strOperation;
    		String strPostScriptType = "rule_type_after_" + strOperation;
    		// Rules are matched by their type key against the operation name, ignoring case. For
    		// example, "Create" selects "rule_type_before_Create" as preScript and
    		// "rule_type_after_Create" as postScript. When several rules match, the last one found
    		// wins.
    		for (Object strRuleName : (ArrayList) getAttributes().get("nativeRules")) {
    			Rule ruleObj = getConnectorServices().getObject(Rule.class, (String) strRuleName);
    			if (ruleObj != null) {
    				Rule rule = (Rule) getConnectorServices().deepCopy(ruleObj);
    				Rule.Type ruleType = rule.getType();
    				String password = (String) rule.getAttributeValue("password");
    				if (password != null) {
    					// The rule's stored password is decrypted and then encoded again for
    					// transport to the IQService.
    					rule.setAttribute("password", RPCService.encode(getDecryptedAttributeValue(password)));
    				}
    				if (ruleType.getMessageKey().equalsIgnoreCase(strPreScriptType)) {
    					Data.put("preScript", rule);
    					// A rule matched as the pre-script is not also considered as the
    					// post-script.
    					continue;
    				}
    				if (ruleType.getMessageKey().equalsIgnoreCase(strPostScriptType)) {
    					Data.put("postScript", rule);
    				}
    			}
    		}
    	}
    }

    /**
     * Authenticate a user against Office 365 through the IQService.
     * 
     * @param username
     * @param password
     * @return The ResourceObject of the authenticated user
     * @throws ConnectorException
     */
    public ResourceObject authenticate(String username, String password) throws ConnectorException, ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException {
    	ResourceObject obj = null;
    	String identity = username;
    	Schema schema = getSchema(Application.SCHEMA_ACCOUNT);
        try {
        	RPCService service = getService();
        	Map App = new HashMap(getAttributes());
        	Map Data = new HashMap();
        	String encodedValue = RPCService.encode(App.get("password").toString());
        	Data.put("password", encodedValue);
        	// The user's password is passed under "*password*", which getService registers as an
        	// encrypted attribute. The connection password goes under "password", encoded.
        	Data.put("*password*", password);
        	Data.put("identity", identity);
        	App.put("schemaAttributes",getSchema(Application.SCHEMA_ACCOUNT).getAttributeInternalOrNames());
        	Data.put("Application", App);
            RpcRequest request = new RpcRequest(RPC_SERVICE, "authenticate", Data);
            RpcResponse response = service.execute(request);
            Map attrs = response.getResultAttributes();
            
            // if the result attributes are null, the object was not found
            if (attrs == null) {
            	throw new ObjectNotFoundException("Could not locate object :" +username+" on the Office 365.");
            }
            
            Map objectMap = (Map) attrs.get("object");
            if (objectMap == null) {
            	throw new ObjectNotFoundException("Could not locate object :"+username+" on the Office 365.");
            } else {
            	obj = buildObject(schema, objectMap);
            }
            // if the result has ForceChangePassword set, the password has expired
            if(attrs.containsKey("ForceChangePassword")){
            	// The value is unboxed to a primitive boolean, so it must be a Boolean. When it is
            	// true, the found object is attached to the ExpiredPasswordException for the
            	// caller.
            	boolean changePwd = (boolean)attrs.get("ForceChangePassword");
            	if(changePwd){
            		ExpiredPasswordException ex = new ExpiredPasswordException(username);
            		ex.setResourceObject(obj);
            		throw ex;
            	}
            }
            
        } catch(ExpiredPasswordException e) {
        	throw e;
        } catch(ObjectNotFoundException e) {
        	throw e;
        } catch (GeneralException e) {
            throw new ConnectorException(e);
        }
        return obj;
    }

    /**
     * Method used to process out any errors returned
     * from our remote service.  These could be any type
     * of rpc result.
     * 
     * @param response
     * @throws GeneralException
     */
    private void processResponse(RpcResponse response) throws GeneralException {
        if ( response.hasErrors() ) {
            List errors = response.getErrors();
            if ( ( errors != null ) && ( errors.size() > 0 ) ) {
                String str = Util.listToCsv(errors);
                throw new GeneralException("Error(s) reported back from the IIQService." + str);
            } else {
                List messages = response.getMessages();
                if ( ( messages != null ) && ( messages.size() > 0 ) ) {
                    messages.addAll(messages);
                }
            }
        }
    }

    private void addObjectTypeMapping(Schema schema, Map<String, Object> attrs) {
        // The native object type is set only for group or account schemas. Other schemas send no
        // objectType.
        if (isGroup(schema)) {
            attrs.put("objectType", CONFIG_NATIVE_GROUP);
        } else if(isAccount(schema)) {
            attrs.put("objectType", CONFIG_NATIVE_USER);
        }
    }

	@Override
	protected RPCService getService() throws ConnectorException {
		RPCService service = super.getService();
		// Both password attribute names are registered as encrypted on every service this
		// connector obtains. Every request built through getService is covered.
		service.addEncryptedAttribute("password");
	    service.addEncryptedAttribute("*password*");
		return service;
	}
	
    /**
     * This method is used to generate the ImmutableID at runtime
     * 
     */
    private String generateImmutableID() {
    	String immutableID = null;
    	try {
    		String uuid = UUID.randomUUID().toString();
    		
    		if(uuid != null && !uuid.equals(""))
    			uuid = Base64.getEncoder().encodeToString(uuid.getBytes());
    		immutableID = uuid;
    		if(_log.isDebugEnabled())
				_log.debug("immutableID genrated "+immutableID);
    		
    	} catch(Exception e) {
    		if(_log.isErrorEnabled())
    			_log.error("Error ocured while genrating ImmutableID",e);
    	}
    	return immutableID;
    }
}
