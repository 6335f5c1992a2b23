package branobex.connector;

import connector.common.http.client.RestClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.api.BranoBexFactory;
import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Util;

/**
 * Connector that reads and changes mobile devices and their labels on a device-management server
 * over REST. Each REST call first runs getClient with the target path, because that path is part
 * of the client configuration. Accounts are devices, groups are labels, and provisioning results
 * are written back onto the plan's requests.
 */
public class MobileIronConnector  extends AbstractConnector {   
    // MobileIron environment and authentication keys
    public static final String MI_URL           = "mi_url";        
    /**
     * Application attribute keys read in getClient for the REST client credentials. The password
     * is read through the required encrypted-attribute accessor, so a missing value stops client
     * setup.
     */
    public static final String ADMIN_NAME       = "admin";
    public static final String ADMIN_PASSWORD   = "adminPassword";
    
    // Constants for all the REST APIs
    public static final String MI_LABEL                 = "/api/v1/dm/labels/devices/"; 
    public static final String MI_ALL_LABEL             = "/api/v1/dm/labels"; 
    public static final String MI_DELETE_DEVICE         = "/api/v1/dm/devices/retire/";
    /**
     * Combined in createLabelUri as this prefix + encoded labels + "/" + device id + one of the
     * two action suffixes below.
     */
    public static final String MI_ADD_REMOVELABEL_DEVICE= "/api/v1/dm/labels/";
    public static final String MI_ADDLABEL_ACTION       = "?action=apply";
    public static final String MI_REMOVELABEL_ACTION    = "?action=remove";
    public static final String MI_DISABLE_DEVICE        = "/api/v1/dm/devices/lock/";
    public static final String MI_ENABLE_DEVICE         = "/api/v1/dm/devices/unlock/";
    /**
     * Ends with "?" so registerDevice can append its name=value pairs straight after it.
     */
    public static final String MI_REGISTER_DEVICE       = "/api/v1/dm/register?";
    /**
     * Ends with "?". getObject appends the identity directly, while the iterator appends
     * adminDeviceSpaceId and MI_DEVICE_UUIDS parameters.
     */
    public static final String MI_DEVICE_APPS			= "/rest/api/v2/devices/appinventory?";
    public static final String MI_DEVICE_WIPE			= "/api/v1/dm/devices/wipe/";
    public static final String MI_DEVICE_DETAILS        = "/api/v1/dm/devices/";
    public static final String MI_ADMIN_DEVICE_SPACE_ID = "adminDeviceSpaceId";
    /**
     * Starts with "&" because it always follows the adminDeviceSpaceId parameter in the app
     * inventory query.
     */
    public static final String MI_DEVICE_UUIDS			= "&deviceUuids=";
    /**
     * Charset name handed to URLEncoder and URLDecoder in encodeUri and decodeResult.
     */
    public static final String URI_ENCOD_DECODE_FORMAT  = "UTF-8";
  
    // URL to connect to MobileIron server.
    public static String BASE_URL = "";
    
    // HTTP headers sent with each REST call.
    public Map<String, String> _header;
    /**
     * getClient refreshes this from the attribute on each call. Code that reads it before its
     * first getClient call, such as testConfiguration, sees whatever value was set last, or 1.
     */
    public int adminDeviceSpaceId = 1;// default, overridden by the adminDeviceSpaceId attribute

    // Connector client
    RestClient _client;
    
    private static Log log = LogFactory.getLog(MobileIronConnector.class);
    public MobileIronConnector(Application app) {
        super(app);               
    }
    
    /**
     * 
     * @param query to get client based on REST url
     * @throws Exception
     */
    private void getClient(String query) throws Exception
    {
    	 // Create a Rest client.
        _client = new RestClient();   
		// Builds a fresh client for base URL + query. The device space id, credentials and base
		// URL are read again from the application on every call, so changed attributes take effect
		// on the next request.
		String url = new String();
		
		// A non-numeric attribute value makes Integer.parseInt throw NumberFormatException, which
		// leaves getClient before any URL is built.
		String deviceSpaceId = getStringAttribute(MI_ADMIN_DEVICE_SPACE_ID);
		if (Util.isNotNullOrEmpty(deviceSpaceId)) {
			this.adminDeviceSpaceId = Integer.parseInt(deviceSpaceId);
		}
     	
     	// MobileIron instance URL from the application configuration
        StringBuffer base_MIUrl = new StringBuffer(getRequiredStringAttribute(MI_URL));
        BASE_URL = base_MIUrl.toString();
        // With an empty base URL or a null query, only an error is logged. _client then stays the
        // new, unconfigured instance created above.
        if(base_MIUrl.length() > 0 && query != null)
        {
        	// url starts out empty, so the result is just the base URL followed by the REST path,
        	// e.g. the mi_url value + "/api/v1/dm/labels".
        	url = url.concat(base_MIUrl + query);
            if (log.isDebugEnabled()) log.debug("Query: " + url);
            
     	   // Create the configuration for the RestClient.
            Map config = new HashMap();
            config.put("url", url);
            String adminName = getStringAttribute(ADMIN_NAME);
            config.put("username", adminName);
            String adminPassword = getRequiredEncryptedAttribute(ADMIN_PASSWORD);
            config.put("password", adminPassword);
            
            // The header map is created once per connector instance and then reused for every
            // later get call. It only carries the JSON content type.
            if(_header == null) {
         	   _header = new HashMap<String, String>();         	   
         	   _header.put("Content-Type", "application/json");            
            }   
            // Configure the client.
            _client.configure(config);        
        }
        else {
        	if (log.isErrorEnabled()) 
             	 log.error("Invalid url for the target system");            
        }     	    	
    }
    
    /**
     * If the objectType is account (or null), fetch the respective Rest URL
     * corresponding device details and provide it to buildResourceObjectFromMap
     * If objectType is not account, just return null.
     */
    public ResourceObject getObject(String objectType, String identity, Map<String,Object> options) throws ConnectorException {
            // obj stays null for object types other than account, for an empty identity, or when
            // the device response has no "device" map.
            ResourceObject obj = null;
            if(objectType == null || objectType.equals("account")) {
                // A null identity is an error, while an empty identity falls through and returns
                // null without any REST call.
                if(identity == null){
                    throw new ConnectorException("Missing identity");
                }
                if(!identity.isEmpty())
                {                    
                	String device_detail = MI_DEVICE_DETAILS + identity;
                	String device_Label = MI_LABEL + identity;
                	String device_App  = MI_DEVICE_APPS + identity;
                	Object dDRes = null, dLRes = null,dARes = null;                   
                	Map account = null;
                    // Only a failure to fetch the device details is fatal and wrapped in
                    // ConnectorException. Label and app failures below are just logged, so the
                    // account is still built without those attributes.
                    try {
                    	getClient(device_detail);
                		dDRes = _client.get(_header);   // Fetch device details
                	} catch(Exception e) {
                		throw new ConnectorException(e);
                    }
                	try {
                		getClient(device_Label);
                		dLRes = _client.get(_header);   // Fetch label details
                	} catch (Exception e) {
    		    		if (log.isErrorEnabled())
    		    			log.error(e.getMessage(), e);
    		    	}
                	try {
                		getClient(device_App);
                		dARes = _client.get(_header);   // Fetch application details
                	} catch (Exception e) {
    		    		if (log.isErrorEnabled())
    		    			log.error(e.getMessage(), e);
    		    	}
                	if(dDRes != null)
                	{
                		Map tempDevice = (Map) dDRes;
                		Object o = tempDevice.get("device");	// Get HashMap of the registered device
                			if(o != null){
                				account = (Map)o;	// get Registered devices details
                				// A device whose status is RETIRED is reported as
                				// ObjectNotFoundException, so a retired device looks absent to the
                				// caller.
                				if(!account.isEmpty() && account.get("status").equals("RETIRED")) throw new ObjectNotFoundException();
                    		}
                	}
                	// Retrieve all the labels
                	if(dLRes == null) {
                		if (log.isWarnEnabled()) 
   	                     log.warn("No Label present for the device :" + identity);
                    } else {
                    	// Labels are merged only when the device map exists, since they are stored
                    	// into that same map.
                    	if(account != null)
                    	{
                    		Map label = (Map) dLRes;
                    		List labelList = null;
                    		Object o = label.get("labels");	// Get HashMap of all labels 
                    		// The server may return "label" as one map or as a list. A single map
                    		// is wrapped into a one-element list so the loop below handles both. A
                    		// missing "labels" key gives an empty list, and the account then gets
                    		// an empty label attribute.
                    		Object oList = (o == null) ? new ArrayList() : ((Map)o).get("label");	// get Labels details
                    		if(oList instanceof List) labelList = (List) oList;
                    		else {
                    			labelList = new ArrayList();
                    			labelList.add(oList);
                    		}
                    		List connectionList = new ArrayList();
                    		// Each label map contributes its "name" value, so the account's
                    		// "label" attribute becomes the list of label names, e.g. [Sales,
                    		// Field].
                    		for (Iterator it = labelList.iterator(); it.hasNext();) {
                    			Map map1 = (Map) it.next();
                    			connectionList.add(map1.get("name"));
                    		}
                    		account.put("label", connectionList);
    					}        	
                    }
                	// Retrieve all the applications
                	if(dARes == null)
                	{
                		if (log.isWarnEnabled()) 
                			log.warn("No Application present for the device :" +  identity);
                	} else {
                		if(account != null)
                		{
                			Map cApp = (Map) dARes;
                    		List cappList = null;
                    		Object o = cApp.get("clientApps");	// Get HashMap of all Application details
                    		// Same single-or-list normalization as for labels, here for
                    		// "clientApps"/"clientApp". Each app's "appName" value is collected
                    		// into the account's "appName" attribute.
                    		Object oList = (o == null) ? new ArrayList() : ((Map)o).get("clientApp");	// get application details
                    		if(oList instanceof List) cappList = (List) oList;
                    		else {
                    			cappList = new ArrayList();
                    			cappList.add(oList);
                    		}
                    		List connectionList = new ArrayList();
                    		for (Iterator it = cappList.iterator(); it.hasNext();) {
                    			Map map1 = (Map) it.next();
                    			connectionList.add(map1.get("appName"));
                    		}
                    		account.put("appName", connectionList);
                		}
                	}
                	// Build resource object from device details, labels and app information
                	if(account != null) obj = buildResourceObjectFromMap("account".toString(), account);
                }
            }
            return obj;
    }
    
    /**
     * If the objectType is 'account' or 'group', this method will instantiate and return
     * a new "MIronIterator" for that object type.
     * If the objectType is anything else, the method will return null.
     */
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
            throws ConnectorException {
    	 // Returns null for any object type other than account or group. Each call gets a new
    	 // iterator whose first REST request happens lazily on the first hasNext or next.
    	 CloseableIterator iterator = null;
         
         if( objectType.equals("account")){
        	 iterator = this.new MIronIterator("account");
         }
         else if( objectType.equals("group")){
        	 iterator = this.new MIronIterator("group");
         }
            return iterator;
    }
    
    /**
     * Test configuration. This is called by the test connection button.
     * In this case, it is a simple connection that fetches one app inventory entry.
     */
    public void testConfiguration() throws ConnectorException {
    	 // The query is built before getClient refreshes adminDeviceSpaceId, so it uses the value
    	 // from an earlier call or the default 1. limit=1 keeps the test response to a single
    	 // entry.
    	 String query = "/rest/api/v2/appinventory/apps?adminDeviceSpaceId=" + adminDeviceSpaceId + "&limit=1";   
    	 try
    	 {
    		 getClient(query);
    		 Object response = null;
    		 if(_client != null)
    		 {
    			 response = _client.get(_header);
             }
    		 else {
    			if (log.isErrorEnabled())
    				log.error("MobileIron Client is null");
    		}
    		// A null response neither logs success nor throws, so the test still counts as passed.
    		if(response != null) if (log.isInfoEnabled()) log.info("Connection Successful");
    	  }catch(Exception e){
			// First tries to map an HTTP status prefix in the message, e.g. "401 ..." becomes the
			// credentials message. Only when no mapping exists is the exception's class name
			// checked below.
			String msg = errorHandler(e.getMessage());
			if (msg == null) {
            	// The exception's toString includes its class name, so matching the lowercased
            	// string against lowercased class names identifies the failure type regardless of
            	// case.
            	String exptString = e.toString().toLowerCase();
                if (Util.isNotNullOrEmpty(exptString)) {
                	if (exptString.contains("TimeoutException".toLowerCase())
                    		|| exptString.contains("javax.naming.CommunicationException".toLowerCase())) {
                    	msg = e.getMessage();
                    } else if (exptString.contains("connectexception".toLowerCase())) {
                        msg = (new Message("error_message_server_unreachable_for_mobileiron")).toString();
                    } else if (exptString.contains("java.net.socketexception".toLowerCase())
                    		|| exptString.contains("java.net.unknownhostexception".toLowerCase())){
                        msg = (new Message("error_message_unknownhost_for_mobileiron")).toString();
                    } else {
                    	// Unrecognized failures use the whole lowercased exception string as the
                    	// message.
                    	msg = exptString;
                    	if ( log.isErrorEnabled()) log.error("Connection failed " + e.getMessage());
                    }                                             
                }
            }
			if ( log.isErrorEnabled()) log.error("Connection failed " + msg);
            // Every exception from the test ends here as a ConnectorException carrying the chosen
            // message.
            throw new ConnectorException(msg);
		}    	  
    }    
    
    /**
	 * Returns a resource object built from an attribute map using the schema of the given object type.
	 */
	public ResourceObject buildResourceObjectFromMap(String objectType, Map src){
	  	// Get schema using configured object type
	  	Schema schema = getApplication().getSchema(objectType);
	  	// Both getObject and the iterator's getResourceObject end here. The schema is looked up by
	  	// the object type name, e.g. "account" or "group", and the parent class does the attribute
	  	// mapping.
	  	ResourceObject resObj = super.buildResourceObjectFromMap(schema, src);
	
	  	return resObj; 
	}
    
	/**
     * provision method allows to create, modify, unlock and delete a device.
     */
    public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException, GeneralException {
    	if (log.isDebugEnabled()){
            // The plan is deep-copied, so masking passwords for the debug log never changes the
            // attribute requests that are actually provisioned.
            ProvisioningPlan planCopy = (ProvisioningPlan) plan.deepCopy(BranoBexFactory.getCurrentContext());
            List accts = planCopy.getAccountRequests();

            // Find and mask password
            if (accts != null && accts.size() > 0){
                for (int i = 0; i < accts.size(); i++){
                    ProvisioningPlan.AccountRequest acctReq = (ProvisioningPlan.AccountRequest) accts.get(i);
                    List attrRequestList = acctReq.getAttributeRequests();
                    if (attrRequestList != null && attrRequestList.size() > 0){
                        for (Iterator iterator = attrRequestList.listIterator(); iterator.hasNext();){
                            ProvisioningPlan.AttributeRequest attrReq = (ProvisioningPlan.AttributeRequest) iterator.next();
                            // Any attribute named password, in any letter case, is shown as *****
                            // in the logged copy.
                            if ("password".equalsIgnoreCase(attrReq.getName())) attrReq.setValue("*****");
                        }
                    }
                }
            }
            log.debug("Provisioning plan: " + planCopy.toXml());
        }
		// Requests are handled one at a time in plan order. handleAccountRequest records failures
		// on the request itself instead of throwing, so later requests still run after an earlier
		// one fails.
		List requests = plan.getAccountRequests();
    	for(Iterator it = requests.iterator();it.hasNext();){
    		ProvisioningPlan.AccountRequest account = (ProvisioningPlan.AccountRequest)it.next();
			handleAccountRequest(account);
			if(log.isDebugEnabled() && account.getResult() != null)
				log.debug("Account Result : " + account.getResult().toXml());
    	}
		// The method itself returns no result. Outcomes are only available through each
		// AccountRequest's result and, for labels, each AttributeRequest's result.
		return null;
	}
    
    /**
	 * This method dispatches an account request to the matching device operation
	 * and records any error in the request result.
	 * @param account - account request of the device
	 * @throws GeneralException
	 */
    private void handleAccountRequest(ProvisioningPlan.AccountRequest account) throws GeneralException{
    	try{
            if(account != null){
                // A request with no operation is treated as Modify. The operation is written back
                // so later checks of account.getOp, such as the Create test in
                // updateAttributeRequest, see Modify.
                ProvisioningPlan.ObjectOperation operation  = account.getOp();
                if(operation == null) {
                	operation = ProvisioningPlan.ObjectOperation.Modify;
                	account.setOp(operation);
                }
                if(ProvisioningPlan.ObjectOperation.Create.equals(operation)){
                	 registerDevice(account); // ProvisioningPlan.AccountRequest object will be passed
                }
                else if(ProvisioningPlan.ObjectOperation.Modify.equals(operation)){
                     // A null uuid tells updateDevice to use the request's native identity as the
                     // device id.
                     updateDevice(account, null);
                }                    
                else if(ProvisioningPlan.ObjectOperation.Unlock.equals(operation)){
                	 unlockDevice(account);
                }
                else if(ProvisioningPlan.ObjectOperation.Delete.equals(operation)){
                	 deleteDevice(account);
                }
                else{
                	// Any other operation is turned into an exception, so it is reported as an
                	// error on the request through the catch below.
                	throw new Exception("Unsupported operation.");
                }
    		}
    	} catch (Exception e){
    		if(log.isErrorEnabled()) log.error(e.getMessage(), e);
    		// A new result replaces anything a helper may already have set, so a failing request
    		// carries only this error result.
    		ProvisioningResult result = new ProvisioningResult();
    		shouldRetry(e,null,result);
    		String expStr = e.getMessage();
    		String errorStr = errorHandler(expStr);
     		// A mapped message is preferred, e.g. "404 ... no devices found" becomes "No devices
     		// found". Otherwise the exception itself is added as the error.
     		if(!Util.isNullOrEmpty(errorStr)) result.addError(errorStr);
            else result.addError(e);
    		account.setResult(result);
    		if(log.isDebugEnabled() && result != null) log.debug("Account Result : " + result.toXml());
    	}    	
    }
    
    
    /**
     * 
     * @param ProvisioningPlan.AccountRequest object
     * @throws Exception
     * It will register a device 
     * uri convention : /api/v1/dm/register?mobile_number=1234567890&language=en&device_type=Phone&..(all parameter in same format).
     *                  "label": "xxx" "label": "yyy"
     */
    private void registerDevice(ProvisioningPlan.AccountRequest account) throws Exception {
    	
    	// Accumulates name=value pairs for the register call. Label attributes are left out and
    	// applied afterwards.
    	String query = new String();
    	boolean boolValue = false;
    	boolean isLabelAttr = false;
    	
        List attributes = account.getAttributeRequests();
        if (attributes != null){
            for (int i = 0; i < attributes.size(); i++){
                ProvisioningPlan.AttributeRequest attReq = (ProvisioningPlan.AttributeRequest) attributes.get(i);
                if (attReq != null){                	
                	String value = null;
                	String name = attReq.getName().toString();
                	// Labels cannot go into the register query. They are only flagged here and
                	// applied through updateDevice once the new device's uuid is known.
                	if(!name.equals("label"))
                	{
                		// Boolean values are sent as the words True or False.
                		if(attReq.getValue() instanceof Boolean)
                		{
                			boolValue = (Boolean) attReq.getValue();
                			if(boolValue) {
								value = "True";
							}
                			else {
								value = "False";
							}
                		}
                		else if(name.equalsIgnoreCase("platform")){
                			// Only the first character of the platform value is sent, e.g.
                			// "Android" becomes "A" and "iOS" becomes "i".
                			char ch_value = attReq.getValue().toString().charAt(0);
                			value =Character.toString(ch_value);
                		}
                		else {
                			value = attReq.getValue().toString();          
                		}
                		
                    	if(name != null && value != null)
                		{
                    		// Parameters are joined with "&" after the first one, giving
                    		// name1=value1&name2=value2 appended to the register path, each value
                    		// encoded.
                    		if(!query.isEmpty()) {
								query = query + "&";
							}
                			// Example: mobile_number=123 and device_type="My Phone" give
                			// "mobile_number=123&device_type=My%20Phone". Only values are encoded,
                			// names are sent as given.
                			query = query + name + "=" + encodeUri(value);
                		}
                   }
                   else
                   {
                	   isLabelAttr = true;			// labels are applied after registration
                   }
                }
            }
            // With no non-label attributes, no register call is made and the request gets no
            // result.
            if(!query.isEmpty())
            {
                query = MI_REGISTER_DEVICE + query;
                // Only sent HTTP PUT request without label and get the response
                Object res = doPut(query);
                if(res != null)
                {              	
                	// The uuid is read from registration.deviceUuid in the response. Because the
                	// account operation is Create, updateAttributeRequest marks matched label
                	// attributes as queued.
                	if(isLabelAttr){
	                	Map tempObj = (Map) res;
	                	if(tempObj != null){
	                		Map dMap = (Map)tempObj.get("registration");
	                		if(dMap != null){	                
	                    		String duuid = dMap.get("deviceUuid").toString();
	                    		updateDevice(account, duuid);                   
	                    	}
	                	}
                	}
                    // The request is marked queued whenever the register PUT returned a response,
                    // whatever happened to the labels.
                    ProvisioningResult result = new ProvisioningResult();
            		result.setStatus("queued");
            		account.setResult(result);
                }
            }
        }
    }
    
    /**
     * 
     * @param account
     * This method will disable the mobile device
     */
    private void disableDevice(ProvisioningPlan.AccountRequest account) throws Exception {
    	
    	// Sends the lock PUT for the request's native identity. An empty identity returns at once,
    	// and a result is set only when the PUT returns a response.
    	ProvisioningResult result = new ProvisioningResult();
    	String query = new String();
    	Object res = null;
        
        if (account != null && !account.isEmpty()) {	
        	String device_id = account.getNativeIdentity();
        	if (device_id.isEmpty()) {
                return;
            }
        	query = MI_DISABLE_DEVICE + device_id; //api/v1/dm/devices/lock/{device-id}
        	res = doPut(query);
        	if(res != null)
    		{
        		result.setStatus("committed");
        		account.setResult(result);
    		}
        }    
	}
    
    /**
	 * This method will unlock the device
	 */
    private void unlockDevice(ProvisioningPlan.AccountRequest account) throws Exception {
    	
    	// Unlike the other device operations, unlock is sent as a GET to the unlock path through a
    	// freshly configured client. An empty identity returns without a result.
    	ProvisioningResult result = new ProvisioningResult();
        Object o = null;
        String device_id = new String();
        String query = new String();
        
        if (account != null && !account.isEmpty()) {
            device_id = account.getNativeIdentity();
            if (device_id.isEmpty()) {
                return;
            }
            query = MI_ENABLE_DEVICE + device_id;

            // Get client
            MobileIronConnector.this.getClient(query);
            Object response = _client.get(_header);
            // The request is marked committed only on a non-null response. A null response leaves
            // the request without a result.
            if(response != null) {
            	result.setStatus("committed");
            	account.setResult(result);
            }
        }
    }
    
    /**
     * This method is used to retire the device.
     * If the request contains a "Wipe" attribute asking for a device wipe, or the application
     * defaults to it, the device is wiped first and then retired.
     */
    private void deleteDevice(ProvisioningPlan.AccountRequest account) throws Exception {
        
    	// Optionally wipes the device, then retires it. With a null native identity nothing is
    	// sent and no result is set.
    	Object delRes = null;
    	String retireQuery = null;
    	String wipeQuery = null;
    	boolean wipe = false;
    	int interval = 0;
    	String device_id = account.getNativeIdentity();
    	if(device_id != null) {
    		List attributes = account.getAttributeRequests();
            if (!Util.isEmpty(attributes)){
                for (int j = 0; j < attributes.size(); j++){
                	ProvisioningPlan.AttributeRequest att = (ProvisioningPlan.AttributeRequest)attributes.get(j);
                	// A wipe runs when an attribute named Wipe, in any letter case, has a value
                	// containing "device wipe" in any letter case, e.g. "Device Wipe". Each
                	// matching attribute sends its own wipe and waits again.
                	if(att != null && att.getName().equalsIgnoreCase("Wipe") && att.getValue().toString().toLowerCase().contains("device wipe")){
                		// WipeSleepInterval is in seconds. 0 or -1 becomes 5, so the thread sleeps
                		// 5000 ms, while e.g. 3 sleeps 3000 ms before the retire call.
                		interval = getIntAttribute("WipeSleepInterval");
                		wipeQuery = MI_DEVICE_WIPE + device_id; 	//api/v1/dm/devices/wipe/{device-id}
                		try{
                			doPut(wipeQuery);
                			if(interval == 0 || interval == -1) {
								interval = 5;
							}
                			Thread.sleep(interval*1000);
                			
                		} catch (Exception e){
                			
                			// A failed wipe is rethrown, so the retire step below is skipped and
                			// handleAccountRequest records the error.
                			throw e;
                		}
                	}
                }
            }
            else {
            	// This default is consulted only when the request has no attribute requests at
            	// all. A request with attributes but no Wipe entry never falls back to it.
            	String defaultWipeFromCert = null;
            	defaultWipeFromCert = getStringAttribute("defaultWipeFromCertification");
            	// Only the exact text Device Wipe, in any letter case, enables the default wipe.
            	// An empty or other value skips the wipe and goes straight to retire.
            	if(Util.isNullOrEmpty(defaultWipeFromCert) || !defaultWipeFromCert.equalsIgnoreCase("Device Wipe")) {
                	//No Action
            	}
            	else {
		       		interval = getIntAttribute("WipeSleepInterval");
		       		wipeQuery = MI_DEVICE_WIPE + device_id; 	//api/v1/dm/devices/wipe/{device-id}
		       		try{
		       			doPut(wipeQuery);
		       			if(interval == 0 || interval == -1) {
							interval = 5;
						}
		       			Thread.sleep(interval*1000);
		       		} catch (Exception e){
			    		throw e;
			    	}
            	}
            }

   		 	// The retire call is sent for every non-null device id, whether or not a wipe ran
   		 	// first.
   		 	retireQuery = MI_DELETE_DEVICE + device_id; 	//api/v1/dm/devices/retire/{device-id}
            try{
            	delRes = doPut(retireQuery);
            } catch (Exception e){
            	
            	throw e;
            }
            // The request is marked committed only when the retire PUT returned a response.
            if(delRes != null) {
            	ProvisioningResult result = new ProvisioningResult();
        		result.setStatus("committed");
                account.setResult(result);
            }
    	}
    }
    
    
    /**
	 * This method adds or removes the Labels on a registered device.
	 */
    private void updateDevice(ProvisioningPlan.AccountRequest account, String uuid) throws Exception {
    	
    	// Collects label values to apply and to remove into two comma-terminated strings, then
    	// sends at most one PUT for each and records per-attribute results.
    	ProvisioningResult result = new ProvisioningResult();
    	String addLabel = new String();
    	String removeLabel = new String();
    	String device_id = null;
    	String query = null;
    	if(account != null && !account.isEmpty()) {	
    		// A uuid passed in by registerDevice takes precedence, because a newly registered
    		// device has no native identity on the request yet.
    		if(uuid != null) device_id = uuid;
    		else device_id = account.getNativeIdentity();
	        List attributes = account.getAttributeRequests();
	        if (attributes != null){
	            for (int j = 0; j < attributes.size(); j++){
                	ProvisioningPlan.AttributeRequest att = (ProvisioningPlan.AttributeRequest)attributes.get(j);
                	if(att != null && att.getName().equals("label")){
                		// A label request without an operation counts as Add. The value is written
                		// back because updateAttributeRequest later calls getOperation().equals
                		// and needs it set.
                		if (att.getOperation() == null) att.setOperation(ProvisioningPlan.Operation.Add);                		
                		if(att.getOperation().equals(ProvisioningPlan.Operation.Remove))
                		{	
                			if(att.getValue() != null)
                			{
                				// Single and multi-valued values both go through Util.asList, e.g.
                				// [Sales, Field] gives "Sales,Field," with a trailing comma that
                				// createLabelUri strips.
                				for (Object v : Util.asList(att.getValue())) removeLabel = removeLabel.concat(v + ",");
                			}
                		}
                		else
                		{
                			if(att.getValue() != null)
                			{
                				for (Object v : Util.asList(att.getValue())) addLabel = addLabel.concat(v + ",");
                			}
                		}
                	}
                	else
                	{
                		// Attributes other than label are not sent to the server. They are only
                		// logged and get no result.
                		if(log.isWarnEnabled()) log.warn("Not able to update attribute" + att.getName().toString());
                	}
                }
            }
            // Additions are sent before removals. Each group goes out as one PUT naming all its
            // labels, and each response is matched back onto the attribute requests.
            if(addLabel != null && addLabel.length()>0){
		    	query = createLabelUri(addLabel, device_id, MI_ADDLABEL_ACTION);   // Generate the query uri
		    	Object res = doPut(query);
				updateAttributeRequest(res, account);
			}
            if(removeLabel != null && removeLabel.length()>0){
		    	query = createLabelUri(removeLabel, device_id, MI_REMOVELABEL_ACTION);   // Generate the query uri
		    	Object res = doPut(query);
				updateAttributeRequest(res, account); 
            }
    	}
    	
	}
    
    /**
	 * This method builds the URI that applies or removes labels on a device.
	 *@param String addLabel comma separated labels, ending with a comma
	 *@param String device_id                                                       
	 *
	 *@return the Query String to send                
	 *
	 */
    private String createLabelUri(String addLabel, String device_id, String action) throws Exception {

        StringBuffer query = new StringBuffer();
        
        // Strip the trailing comma before encoding
        int labelLength = addLabel.length();
        // Copies all but the last character to drop the trailing comma, e.g. "Sales,Field,"
        // becomes "Sales,Field". Callers only pass strings of length at least one.
        char[] dst = new char[labelLength-1];
        addLabel.getChars(0, labelLength-1, dst, 0);
        String temp = new String(dst);
        // The whole comma-joined string is encoded, so commas and spaces are escaped too, e.g.
        // "Sales,Field Ops" becomes "Sales%2CField%20Ops".
        String encodedUriLabel = encodeUri(temp);
        
		// Returns null when nothing is left to encode, e.g. when the label string was just a
		// single comma.
		if(Util.isNotNullOrEmpty(encodedUriLabel))
		{
			query.setLength(0);
			query.append(MI_ADD_REMOVELABEL_DEVICE + encodedUriLabel);
			// Example: labels "Sales", device "abc" and the apply action give
			// "/api/v1/dm/labels/Sales/abc?action=apply".
			query.append("/" + device_id + action); //api/v1/dm/labels/{label-name}/{device-id}?action=apply/remove
			return query.toString();
		}
        return null;
	}
    
    /**
     * 
     * @param query
     * @throws Exception
     * This method sends HTTP PUT request
     */
    private Object doPut(String query) throws Exception{
 
    	// getClient configures credentials for this path, then the full URL is built again from
    	// mi_url and passed to put with an empty body. With an empty base URL, null is returned
    	// and no request is sent.
    	Object res = null;
    	String url = new String();
    	getClient(query);
    	String baseUrl = getRequiredStringAttribute(MI_URL);
    	if(!baseUrl.isEmpty()) {
    		url = url.concat(baseUrl + query);
    		res = _client.put(url, "");
    	}
    	return res;
    }
    
    
    /**
     * 
     * @param res: Response which will be from HTTP PUT method containing the information of labels.
     * @param account: AccountRequest from ProvisioningPlan
     * @throws Exception
     * If Successful, than attribute request's result set as 'Committed' (or 'Queued' on create) otherwise 'Failed' with respective error message.  
     */
    private void updateAttributeRequest(Object res, ProvisioningPlan.AccountRequest account) throws Exception {

    	// successLst holds label strings the server reports as applied. failedLabelList holds
    	// label/message maps from both failedLabels and invalidLabels.
    	List successLst = new ArrayList();
    	List failedLabelList = new ArrayList();
    	
    	// Captures all the Add and remove Operation.
    	if(res != null)
    	{
    		Map tempMap = (Map) res;
    		List failLabelLst = null;
    		Object o = tempMap.get("failedLabels");	// Fetch failedLabels from the response
    		if(o !=  null)
    		{
	    		// "failedLabel" may be one map or a list, and is normalized to a list the same way
	    		// the other responses are.
	    		Object objList = ((Map)o).get("failedLabel");	// fetch all the failedLabels
	    		if(objList instanceof List) failLabelLst = (List) objList;
	    		else
				{
	    			failLabelLst = new ArrayList();
					failLabelLst .add(objList);
				}
	    		if(failLabelLst != null && !failLabelLst.isEmpty())
				{
	    			for(Iterator _fLabIt = failLabelLst.iterator(); _fLabIt.hasNext(); )
	    			{
	    				Map failLabMap= new HashMap();
	    				Map failLab = (Map)_fLabIt.next();
	    				String fLabel = null,fMsg = null;
	    				if(failLab != null && !failLab.isEmpty()) {
	    					// The failure message is read from the nested "device" map. When that
	    					// map is absent, the entry keeps only its label.
	    					fLabel = failLab.get("label").toString();
	    					Map msgMap = (Map)failLab.get("device");
	    					if(msgMap != null ) {
								fMsg = (String)msgMap.get("message");
	    					}
	    					if(fLabel != null) {
								failLabMap.put("label", fLabel);
	    					}
	    					if(fMsg != null) {
								failLabMap.put("message", fMsg);
	    					}
	    					failedLabelList.add(failLabMap);
	    				}
	    			}
				}
    		}
    		
    		//Fetching Invalid Labels
    		Object objInvalidLab = tempMap.get("invalidLabels");
			if(objInvalidLab != null)
			{
				List invalidLabelLst = null;
				// Invalid labels come as plain values, not maps, and each gets the fixed message
				// "Invalid label".
				Object objList = ((Map)objInvalidLab).get("label");
	    		if(objList instanceof List) invalidLabelLst = (List) objList;
	    		else
				{
	    			invalidLabelLst = new ArrayList();
	    			invalidLabelLst.add(objList);
				}
				if(!Util.isEmpty(invalidLabelLst)){
					for(Iterator it = invalidLabelLst.iterator(); it.hasNext(); )
					{
						Map invalidLabMap = new HashMap();
						Object invalidLabelO = it.next();
						if(invalidLabelO != null)
						{
							String invalidLabel = invalidLabelO.toString();
							invalidLabMap.put("label", invalidLabel);
							invalidLabMap.put("message", "Invalid label");
							failedLabelList.add(invalidLabMap);
						}
					}					  
				}
			}
    		
    		//Fetch success Labels
    		Object objSucc = tempMap.get("SucceededLabels");	// Fetch succeeded labels from the response
    		if(objSucc != null)
	    	{
    			List succLabelLst = null;
    			// Succeeded labels are maps too, and only their "label" value is kept.
    			Object objSuccList = ((Map)objSucc).get("succeededLabel");	// fetch all the succeeded labels
	    		if(objSuccList instanceof List) succLabelLst = (List) objSuccList;
	    		else
				{
	    			succLabelLst = new ArrayList();
	    			succLabelLst.add(objSuccList);
				}			    	
	    		if(succLabelLst != null && !succLabelLst.isEmpty())
				{
					for(Iterator _succLabIt = succLabelLst.iterator(); _succLabIt.hasNext(); )
					{					
						Map succLab = (Map)_succLabIt.next();
						String sLabel = null;
	    				if(succLab != null && !succLab.isEmpty()) {
	    					sLabel = succLab.get("label").toString();
	    					if(sLabel != null)
	    						successLst.add(sLabel);
	    				}
					}
				}
	    	}    		

	        List attributes = account.getAttributeRequests(); // AttributeRequest list
	        if (attributes != null)
	        {
	        	for(int i = 0; i < attributes.size(); i++)
	        	{
	        		 ProvisioningPlan.AttributeRequest attReq = (ProvisioningPlan.AttributeRequest)attributes.get(i);
	                 String value = null;
	                 if(attReq != null){
	                	 value = attReq.getValue().toString();
	                	 List values = Util.asList(attReq.getValue());
						 if(value != null && attReq.getName().equals("label"))
						 {
							 if(successLst != null && !successLst.isEmpty())
							 {
								 for(int j = 0; j< successLst.size(); j++)
								 {								 	 
									 // A label matches when the request's values contain the
									 // URL-decoded label from the response, e.g. "Sales%20Team"
									 // decodes to "Sales Team". The loop stops at the first match,
									 // so each attribute gets at most one success result.
									 if((attReq.getOperation().equals(ProvisioningPlan.Operation.Add) || attReq.getOperation().equals(ProvisioningPlan.Operation.Remove)) && values.contains(decodeResult(successLst.get(j).toString())))
									 {
										 ProvisioningResult succResult = new ProvisioningResult();
										 // During registration the account operation is Create, so
										 // matched labels are queued. In all other cases they are
										 // committed.
										 if(ProvisioningPlan.ObjectOperation.Create.equals(account.getOp())) {
											 succResult.setStatus("queued");
										 } else {
											 succResult.setStatus("committed");
										 }
										 attReq.setResult(succResult);
										 break;
									 }		
								 }
							 }
							 // The failure check runs after the success check, so a failure result
							 // replaces a success result. A multi-valued attribute with one
							 // applied and one failed label therefore ends up failed.
							 if(failedLabelList != null && !failedLabelList.isEmpty())
							 {
			    				 for(Iterator _failIt = failedLabelList.iterator(); _failIt.hasNext(); )
				    				{
									Map tempFMap = (Map)_failIt.next();
									String labValue = tempFMap.get("label").toString(); // a failed label			
									if((attReq.getOperation().equals(ProvisioningPlan.Operation.Add) || attReq.getOperation().equals(ProvisioningPlan.Operation.Remove)) && labValue != null)
									{
										if(values.contains(decodeResult(labValue)))
										{
											String msg = tempFMap.get("message").toString();
											 ProvisioningResult failResult = new ProvisioningResult();
											 // An empty message still marks the attribute failed,
											 // just without an error text.
											 if(msg!= null && !msg.isEmpty())
												 failResult.addError(msg);
											 failResult.setStatus("failed");
											 attReq.setResult(failResult);
											 break;
										}
									}	
				    			}								 
						 }
						 if(log.isDebugEnabled() && attReq.getResult() != null)
		            		log.debug("Attribute Result: " + attReq.getResult().toXml());
					 }
	            }
	        }
	        }
    	}
    }
    
    /**
     * 
     * @param errorMsg Error message coming from the REST client
     * @return Specific Error Message string.
     */
    private String errorHandler(String errorMsg){
		// Maps a message that starts with an HTTP status code to readable text, e.g. "403
		// Forbidden" becomes "User is not Authorized". Returns null for a null message or an
		// unlisted code, and callers then fall back to the raw message.
		String msg = null;
		if (errorMsg != null) {
        	if (errorMsg.startsWith("403"))
        		msg = "User is not Authorized";
        	else if (errorMsg.startsWith("401"))
        		msg = "Authentication credentials are missing or wrong";
        	else if (errorMsg.startsWith("404")) {
        		// A 404 whose message mentions no devices found, in any letter case, gets its own
        		// text, so an empty device lookup is told apart from a missing resource.
        		if (errorMsg.toLowerCase().contains("no devices found")) {
            		msg = "No devices found";
				}
				else {
					msg = "The requested resource not found";
				}
        	}
        	else if (errorMsg.startsWith("400"))
        		msg = "The request was invalid";
        	else if (errorMsg.startsWith("405"))
        		msg = "The HTTP request method that was specified is not the correct method for the request.";
        	else if (errorMsg.startsWith("500"))
        		msg = "An internal server error has occurred while processing the request.";
        	else if (errorMsg.startsWith("502"))
        		msg = "The MobileIron server is not reachable.";
        }
		return msg;
	}
    
    /**
	 * This method URL-encodes a value for use in a URI path,
	 * with spaces encoded as %20.
	 */
	private String encodeUri(String uriValue){
		String encodedUri = null;
		try {
			// URLEncoder does form encoding, which turns spaces into "+". Those become %20 for use
			// in a path. A literal "+" in the input is already %2B at that point, so the
			// replacement does not touch it.
			encodedUri = URLEncoder.encode(uriValue, URI_ENCOD_DECODE_FORMAT).replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			if (log.isErrorEnabled())
            	log.error(e.getMessage());
	    	// If the charset is rejected, the raw value is used so the request can still be built.
	    	encodedUri = uriValue;
		}
		return encodedUri;
	}
	
	/**
	 * This method decode the resultant. 
	 */
	private String decodeResult(String resultValue){
		String result = null;
		try {
			// Reverses encodeUri so server-reported labels can be compared with request values.
			// URLDecoder also turns "+" into a space. On a charset error the raw value is
			// returned.
			result = URLDecoder.decode(resultValue, URI_ENCOD_DECODE_FORMAT);
		} catch (UnsupportedEncodingException e) {
			if (log.isErrorEnabled())
            	log.error(e.getMessage());
	    	result = resultValue;
		}
		return result;
	}
    
	/**
	 * Internal iterator class to iterate through mobile iron devices or labels.
	 */
	private class MIronIterator implements CloseableIterator<ResourceObject> {
        /**
         * _it walks the device list and _groupIt walks the label list. Both are filled on the
         * first advance and reused afterwards. _next holds one looked-ahead object between hasNext
         * and next.
         */
        Iterator _it;
        Iterator _groupIt;
        ResourceObject _next;
        String _objType;
        
        /**
         * Constructor of the Iterator. Stores the object type to aggregate.
         */
        MIronIterator(String Agg_Type) {
            // Any type other than "account" is treated as a group.
            _it = null;
            _groupIt = null;
            // After instantiating the object find out which object type to build.
            if(Agg_Type.equals("account"))
                this._objType = "account";
            else
                this._objType = "group";
        }
        
        public boolean hasNext() {
        	// Only fetches when nothing is cached, so repeated hasNext calls do not skip objects.
        	if (_next == null) {
        		// If target objects to read, fetch the next one.
	            _next = advance();
            }	// ignore subsequent requests (preserve current status)
	        
	        return (_next != null);
        }

        /**
         * Returns the object cached by hasNext, or advances directly when next is called without
         * hasNext. Once the source is exhausted it returns null.
         */
        public ResourceObject next() {
            ResourceObject obj;
            
            if (_next != null) {
            	// Return cached entry not already consumed
                obj = _next;	
            }	
            else {
            	// Fetch the next one.
            	obj = advance();
            } 
            _next = null;  // Clear cached entry.
            return(obj);
        }
            
        /**
         * Nothing to release, since all data is already held in memory by the iterators.
         */
        public void close() {
          
        }
        
        /**
         * Returns the next account or group, or null when none are left. Checked exceptions are
         * turned into RuntimeException because the iterator methods cannot throw them.
         */
        public ResourceObject advance() {
        	ResourceObject obj = null;
        	if(this._objType.equals("account"))
            {
            	try {
                    // The full device list is fetched once, on the first call. Later calls only
                    // keep stepping _it.
                    if(_it == null) {
                    	Object response = null;
                    	StringBuffer appName = new StringBuffer(getApplication().getName());
                    	String queryString = null,deviceString = null;
                        if(appName != null) {
	                        queryString = new String("/api/v1/dm/devices");
	                        deviceString = new String("devices");
                        }
                        getClient(queryString);
                        response = _client.get(_header);       // Fetch all registered Device details from the MobileIron server       
	                         //Extract the devices from the content and step through until reaching the end
	                        if (response == null) {
	                        	if (log.isErrorEnabled()) log.error("No Devices found: ");
	                        	return null;
                        	}
                            // A non-Map response is only logged here. The cast below then throws,
                            // and the outer catch turns that into a RuntimeException.
                            if(!(response instanceof Map)) {
                                if(log.isErrorEnabled()) {
                                    log.error("Invalid getDevices response: " + response);
                                }
                            }
                            Map devices = (Map) response;
                            List deviceList = null;
                            Object o = devices.get(deviceString);	// Get Devices details from the response
                            if(o !=  null)
	                        {
                            	Object oList = ((Map)o).get("device");	// get list of devices details
	                            if(oList instanceof List) deviceList = (List) oList;
	                            else 
	                            {
	                            	deviceList = new ArrayList();
	                            	deviceList.add(oList);
	                            }
	                    		// With no devices the iterator stays null, so the loop below reads
	                    		// nothing and advance returns null.
	                    		if(deviceList != null && !deviceList.isEmpty()) _it = deviceList.iterator();
	                        }
                    }
                    try {
 						// Loops until it has built one object. Null entries are skipped, while an
 						// empty device map is still passed to getResourceObject.
 						while(obj == null && _it != null && _it.hasNext()) {
							 	Map account = (Map) _it.next();
							 	if(account != null && !account.isEmpty()) {
							 		String device_id = account.get("uuid").toString();
							 		String labelquery = MI_LABEL + device_id;
									// Example: device space 1 and uuid abc give
									// "/rest/api/v2/devices/appinventory?adminDeviceSpaceId=1&deviceUuids=abc".
									// Each device thus costs two extra GET calls besides the
									// initial list.
									String appQuery = MI_DEVICE_APPS + "adminDeviceSpaceId=" + adminDeviceSpaceId + MI_DEVICE_UUIDS + device_id;
							 		Object labRes = null,appResponse = null;
	                            	
							 		// Fetch Device label
	                            	try {
	                            		getClient(labelquery);
	                            		labRes = _client.get(_header);   // Fetch labels details
	                            	} catch (Exception e) {
							    		if (log.isErrorEnabled())
							    			log.error(e.getMessage(), e);
							    	}	                            	
	                            	
	                            	//Fetch App information of device
	                            	try {
	                            		getClient(appQuery);
	                            		appResponse = _client.get(_header);   // Fetch application details
	                            	} catch (Exception e) {
							    		if (log.isErrorEnabled())
							    			log.error(e.getMessage(), e);
							    	}	
	                            	
	                            	// Fetching all labels
	                            	if(labRes == null)
	                            	{
	                            		if (log.isWarnEnabled()) 
   		                    				log.warn("No Label present for the device :" + device_id);
	                            	} else {
	                            		Map label = (Map) labRes;
	                            		List labelList = null;
	                            		Object o = label.get("labels");	// Get HashMap of all labels 
	                            		// Unlike getObject, a response without "labels" leaves the
	                            		// account without any label attribute instead of an empty
	                            		// list.
	                            		if(o != null)
	    	                            {
		                            		Object oList = ((Map)o).get("label");	// get list of label of a device
		                            		if(oList instanceof List) labelList = (List) oList;
		                            		else 
		                            		{
		                            			labelList = new ArrayList();
		                            			labelList.add(oList);
		                            		}
		                            		List connectionList = new ArrayList();
		                            		for (Iterator labelIterator = labelList.iterator(); labelIterator.hasNext();) {
		                            		    Map map = (Map) labelIterator.next();
		                            		    connectionList.add(map.get("name"));
		                            		 }
		                            		account.put("label", connectionList);
	    	                            }
	                            	}
	                            	
	                            	// Fetching all client Applications
	                                if(appResponse == null)
	                            	{
	                            		if (log.isWarnEnabled()) 
	                            			log.warn("No Application present for the device :" +  device_id);
	                            	} else {                            		
	                            		Map cApp = (Map) appResponse;
	                            		List cappList = null;
	                            		
	                            		// This v2 response holds a "results" list. Only its first
	                            		// entry's "appInventory" is read, and each app's "name" is
	                            		// stored under the account's "appName" attribute.
	                            		Object o = cApp.get("results");	// Get HashMap of all Application details
	                            		if(o !=  null && !((List)o).isEmpty())
		                            	{
	                            			Object oMap = ((List)o).get(0);
	                            			if(oMap != null){
	                            				Object oList = ((Map)oMap).get("appInventory");	// get application details
		                            			if(oList instanceof List) cappList = (List) oList;
		                            			else {
		                            			    cappList = new ArrayList();
		                            			    cappList.add(oList);
		                            			}
		                            			List connectionList = new ArrayList();
		                            			for (Iterator cAppIterator = cappList.iterator(); cAppIterator.hasNext();) {
		                            			    Map map = (Map) cAppIterator.next();
		                            			    connectionList.add(map.get("name"));
		                            			}
		                            			account.put("appName", connectionList);
	                            			}                            			
		                            	}
	                            	}	                            	
							 	}
							 	if(account != null) obj = getResourceObject(_objType, account);
						}
					} catch (Exception e) {
						if (log.isErrorEnabled()) log.error(e.getMessage(), e);
						// Rethrown so the outer handlers log it again and turn it into a
						// RuntimeException with a mapped message where one exists.
						throw e;
					}
                } catch(ConnectionFailedException cpe){
                    if(log.isErrorEnabled())
                        log.error(cpe.getMessage(), cpe);
                    String expStr = cpe.getMessage();
            		String errorStr = errorHandler(expStr);
             		if(!Util.isNullOrEmpty(errorStr)) throw new RuntimeException(errorStr);
                    throw new RuntimeException(expStr);
                } catch(Exception e){
                    if(log.isErrorEnabled())
                        log.error(e.getMessage(), e);
                    String expStr = e.getMessage();
            		String errorStr = errorHandler(expStr);
             		if(!Util.isNullOrEmpty(errorStr)) throw new RuntimeException(errorStr);
                    throw new RuntimeException(expStr);
                }
            }
            else
            {
            	try {
                    // Groups come one at a time from aggregateGroup. Any failure is turned into a
                    // RuntimeException with a mapped message where one exists.
                    obj = aggregateGroup();
                } catch(Exception e){
                	String expStr = e.getMessage();
            		String errorStr = errorHandler(expStr);
             		if(!Util.isNullOrEmpty(errorStr)) throw new RuntimeException(errorStr);
                    throw new RuntimeException(expStr);
                }
            }
            return (obj);
        }
        
        /**
         * method to aggregate the groups from the MobileIron system.
         */
        private ResourceObject aggregateGroup() throws ConnectorException {        	
       	 // Fetches all labels once into _groupIt, then returns one label per call as a group
       	 // object. Returns null when the label response is null or the labels are used up.
       	 ResourceObject ro = null;   	
   	 		Object response = null;    		   			
    		try
    		{		    			
    			if(_groupIt == null){
		    		getClient(MI_ALL_LABEL);
		    		response = _client.get(_header);  
		    		if (response == null) {
	                	if (log.isErrorEnabled()) 
	                		log.error("No Label found: ");
	                	return null;
	            	}
		    		if(!(response instanceof Map)) {
		                if(log.isErrorEnabled())
		                    log.error("Invalid response");
		            }
		    		Map label = (Map) response;
		    		List labelList = null;
		    		Object o = label.get("labels");	// Get HashMap of all labels 
		    		if(o != null)
	                {
		        		Object oList = ((Map)o).get("label");	// get list of all labels
	            		if(oList instanceof List) labelList = (List) oList;
	            		else 
	            		{
	            			labelList = new ArrayList();
	            			labelList.add(oList);
	            		}
	            		// The label list uses the same single-or-list normalization as the device
	            		// list, so one label and many labels are handled alike.
	            		if(labelList != null && !labelList.isEmpty()) _groupIt = labelList.iterator();
	                }
	    		}	    		
	    		 try{
	    			 // Entries that are null or empty maps are skipped, so the loop keeps going
	    			 // until it builds a real group or runs out of labels.
	    			 while(ro == null && _groupIt.hasNext()) {
		    				Map mapLabel = (Map) _groupIt.next();
		    				if(mapLabel != null && !mapLabel.isEmpty())
						 		ro = getResourceObject(_objType, mapLabel);	
	    			 }	    			
	    		 } catch (Exception e) {
	    			if (log.isErrorEnabled()) log.error(e.getMessage(), e);
	    			throw e;
	    		 }
    		} catch(ConnectionFailedException cpe){
    			if (log.isErrorEnabled()) log.error(cpe.getMessage(), cpe);
    			// Connection failures are passed through unchanged, while other errors are wrapped
    			// with a fixed message. advance then turns either into a RuntimeException.
    			throw cpe;
            } catch(Exception e) {
            	if (log.isErrorEnabled()) log.error(e.getMessage(), e);
                throw new RuntimeException(
                        "There were problems getting a response from MobileIron while requesting label.", e);
            }
    		return ro;		    		
        }
        
        
        /**
         * Returns a resource object built from the given attribute map.
         */
        private ResourceObject getResourceObject(String objectType, Map src) throws ConnectorException{
        	// When the type or the map is null, an empty ResourceObject is returned, not null.
        	// Callers looping on a null result therefore still stop there.
        	ResourceObject ro = new ResourceObject();
        	if(objectType != null && src != null){
        		ro = buildResourceObjectFromMap(objectType, src);
        	}
        	return ro;
        }       
   }
}
