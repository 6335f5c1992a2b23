/*
 * Connects an identity platform to an AirWatch REST API. The main application aggregates users,
 * and a proxied child application named "<main> - Devices", created and saved on first
 * aggregation, holds devices and their installed profiles. Every HTTP call first calls getClient,
 * which builds a RestClient for config_host + "/API/v1" + path and rebuilds the shared _header map
 * that the following get, post or delete passes, so getClient must run before _header is used.
 * Provisioning enters at provision: object requests go to handleRequests, and account requests go
 * to handleAccountRequests, which routes Modify to profile install or remove and routes Unlock or
 * Delete to passcode clearing or to wipe-then-delete. Aggregation enters at iterateObjects, which
 * returns a paging AWUserIterator for accounts (users, or devices when a target application is
 * set) or an AWGroupIterator over profiles. Outcomes are recorded on each request as a
 * ProvisioningResult, often through the shared _result field.
 */
package branobex.connector;

import connector.common.http.client.RestClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Field;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.ObjectRequest;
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
 * Airwatch connector.
 * 
 * Aggregates users of the main application and, through a proxied
 * child application, devices and their profiles.
 * 
 * Features of the child application = PROVISIONING,
 *                                     UNLOCK
 */
public class AirwatchConnector extends AbstractConnector {
	
    /**
     * Constants
     */
    public static final String PASS = "password";
    public static final String SECURITY_PIN = "SecurityPIN";

    /**
     * Matched case-insensitively in getAirwatchObject, which turns the type "user" into a user
     * lookup.
     */
    public static final String RESOURCE_USER = "user";
    public static final String RESOURCE_GROUP = "group";
   
    public static final String ATTR_USER = "user";
    public static final String ATTR_USERNAME = "UserName";
    /**
     * A user record whose Status value is exactly "false" is marked IIQDisabled in
     * AWUserIterator.getResourceObject.
     */
    public static final String ATTR_DISABLED = "Status";
    public static final String ATTR_OSTYPE = "os";
    public static final String ATTR_NAME = "Name";
    public static final String ATTR_PROFILE_ID = "Id";
    /**
     * Key read from each DeviceApps entry to build the device's Applications list.
     */
    public static final String ATTR_APPNAME = "ApplicationName";
    public static final String ADMIN_NAME = "admin";
    public static final String ADMIN_PASSWORD = "adminPassword";
    /**
     * Encrypted attribute sent on every request as the aw-tenant-code header.
     */
    public static final String API_KEY = "apikey";
    /**
     * Base of every request URL, to which getClient appends "/API/v1" and the path.
     */
    public static final String CONFIG_HOST = "config_host";
    /**
     * Application attribute for the pagesize query parameter; advance uses "100" when it is unset
     * or empty.
     */
    public static final String Page_Size = "pageSize";
    /**
     * Prefix of the device lookup, apps, profiles, command and delete paths.
     */
    public static final String AIRWATCH_DEVICE_URL = "/mdm/devices/";
    public static final String AIRWATCH_SYSTEM_USERS = "/system/users/";
    public static final String AIRWATCH_SYSTEM_GROUPS = "/system/groups/";
    /**
     * Prefix of the profile install and remove paths, for example "/mdm/profiles/12/install".
     */
    public static final String AIRWATCH_MDM_PROFILE = "/mdm/profiles/";
    public static final String UDID = "Udid";
    public static final String SERIALNUMBER = "SerialNumber";
    public static final String MACADDRESS = "MacAddress";
    public static final String IMEI = "Imei";
    public static final String ASSETNUMBER = "AssetNumber";
    public static final String DEVICEFRIENDLYNAME = "DeviceFriendlyName";
    public static final String LOCATIONGROUPNAME = "LocationGroupName";
    public static final String LOCATION = "Location";
    public static final String USERID = "UserId";
    public static final String USEREMAIL = "UserEmailAddress";
    public static final String OWENERSHIP = "Ownership";
    /**
     * A record that has a Platform value is treated as a device during conversion; a record
     * without one is treated as a user.
     */
    public static final String PLATFORMNAME = "Platform";
    public static final String PLATFORMLOC = "PlatformLocation";
    public static final String MODEL = "Model";
    public static final String OS = "OperatingSystem";
    public static final String PHNUMBER = "PhoneNumber";
    public static final String LASTSEEN = "LastSeen";
    /**
     * A device whose EnrollmentStatus is exactly "Unenrolled" is marked IIQDisabled.
     */
    public static final String ENROLLSTATUS = "EnrollmentStatus";
    public static final String COMPLIANCESTATUS = "ComplianceStatus";
    public static final String COMPSTATUS = "CompromisedStatus";
    public static final String LASTENROLLON = "LastEnrolledOn";
    public static final String LASTCOMPLCHKON = "LastComplianceCheckOn";
    public static final String LASTCOMPRCHECKON = "LastCompromisedCheckOn";
    public static final String COMPSUMMRY = "ComplianceSummary";
    /**
     * In raw records, Id holds a nested map; conversion replaces it with that map's "Value" entry.
     */
    public static final String ATTR_ID = "Id";
    /**
     * This key and the next two are removed from device records before the resource object is
     * built.
     */
    public static final String ATTR_LOCGRP = "LocationGroupId";
    public static final String ATTR_PLATFORMID = "PlatformId";
    public static final String ATTR_MODELID = "ModelId";
    /**
     * Serves as the key of the list in the profile search response and as the device's entitlement
     * attribute.
     */
    public static final String ATTR_PROFILES = "Profiles";
    public static final String ATTR_APPS = "Applications";
   
    private static final String CONNECTOR_TYPE_AWATCH = "AirWatch";
    private static final String OBJECT_TYPE_GROUP = "Group";
    private static final String OBJECT_TYPE_USER = "User";
    
    /**
     * String constants
     */
    private static final String AGGREGATE_DEVICE_APP = "aggregateDeviceApp";
    /**
     * Init parameter: when it is absent or "true", each device costs one extra GET to collect its
     * installed profile ids.
     */
    private static final String AGGREGATE_DEVICE_PROFILE = "aggregateDeviceProfile";
    private static final String DEVICE_SECURITY_PIN = "SecurityPIN";
    
    /**
     * Used both as the Wipe value that selects a full wipe and as the key under which
     * checkDeleteDeviceRequest stores the wipe decision as a Boolean.
     */
    private static final String ENTIRE_DEVICE_WIPE = "Entire Device Wipe";

    /**
     * Attribute names of the device account schema built by getDeviceSchema; Profiles becomes a
     * managed multi-valued entitlement and Applications becomes multi-valued.
     */
    public static String[] flds = new String[] { "Id","Profiles", "ComplianceSummary", "LastCompromisedCheckOn", "LastEnrolledOn", "CompromisedStatus", "ComplianceStatus",  "Applications", "EnrollmentStatus", "LastSeen", "PhoneNumber", "OperatingSystem", "Model", "PlatformLocation", "Platform", "Ownership", "UserEmailAddress", "UserName", "UserId", "LocationGroupName", "DeviceFriendlyName", "AssetNumber", "Imei", "MacAddress", "SerialNumber", "Udid" };
    
    private static final String PROFILE_SCHEMA_IDENTITY_ATTR = "Id";
    private static final String PROFILE_SCHEMA_DISPLAY_ATTR = "ProfileName";
    
    /**
     * Parallel to the next array: position i gives the display name for internal name i, so
     * ProfileId maps to Id and ProfileName maps to itself.
     */
    public static final String[] profileSchemaFldsNames = {"ProfileId", "ProfileName"};
    public static final String[] profileSchemaFldsInternalNames = {"Id", "ProfileName"};
    
    
    /**
     * Passed to getErrorMessageForProfileAddOrRemove to choose the add-specific 400 message.
     */
    public static final String PROFILE_ADD =   "ProfileAdd";
    public static final String PROFILE_REMOVE =   "ProfileRemove";
        
    
    private static Log log = LogFactory.getLog(AirwatchConnector.class);
    
    
    /**
     * Device application held after createChildApplication creates it, so a later call on the same
     * instance skips the lookup.
     */
    private Application _appCache;
    
    private boolean groupAggrinProgress;
    
    /**
     * Rebuilt by every getClient call, so each request sends the tenant code and JSON headers from
     * its own most recent getClient call.
     */
    private  Map<String, String> _header;
    
    /**
     * Shared store filled by AWUserIterator.advance with records keyed by flattened Id;
     * AwatchIterator.hasNext removes each entry as it is handed out, so the map holds only the
     * current page.
     */
    private Map<String, ResourceObject> _objects;
    
    /**
     * Iterator over the values of _objects for the page being consumed; AwatchIterator replaces it
     * on each page fetch and close sets it to null.
     */
    private Iterator<ResourceObject> _iteratorObject;
    
    /**
     * Id of the record most recently converted by advance, used as its key in _objects.
     */
    String __mplexId;

	int _accountPsn;
	
	public static long lastIterationDone = 0;
   
    ProvisioningPlan _incommingPlan;
    String _actionFieldsRule;
    
    /**
     * Result most recently built by setStatusForAccountRequest or by an error path; changeGroup
     * marks it failed when its call fails.
     */
    ProvisioningResult _result;
    
    boolean _doDefaultPasswordFields;
    boolean _disablePersonConnection; 
    Date _accountRequestStart;
    boolean isAppGenrator;
    
    ArrayList<String> admins;
    
	boolean _includeAccounts;
	
	/**
	 * Application of the request being handled, looked up by name; checkDeleteDeviceRequest reads
	 * defaultWipeFromCertification from it, so it must be set before a device delete runs.
	 */
	Application _app;
	
	/**
	 *  Stores the init parameters.
	 */
    Map<String,Object> _initParamMap;

	/**
     * Constructs a new connector.
     * @param app
     */
    public AirwatchConnector(Application app) {
    	   super(app);
    	   _appCache = null;
           groupAggrinProgress = false;
    	    	   
           // One map per connector instance, shared by every user iterator it creates.
           _objects = new HashMap<String, ResourceObject>();
           _iteratorObject = null;
           _result = null;
           
           
           _disablePersonConnection = false; 
           _accountRequestStart = null;
           isAppGenrator           = false;
           admins = null;
           _includeAccounts = true;
           _app = null;
           
           _initParamMap = new HashMap<String,Object>();
	}
    
    /*****************************************************************************************************/
    /**
     * This method is to get the client object to call the
     * client method.
     * 
     * @param myquery
     * @return
     * @throws Exception
     */
    public RestClient getClient(String myquery) throws Exception {
        
        // A null path returns null before any configuration attribute is read.
        if (myquery == null) {
            log.error("querystring can not be null");
            return null;
        }

        RestClient _client = new RestClient();
        
        // Checked before the required attributes are read, since they come from the application.
        if (getApplication() == null) {
            throw new ConnectorException("Missing Application");
        }
        
        // For a host value H and the path "/mdm/devices/search", the URL becomes
        // H/API/v1/mdm/devices/search.
        StringBuffer myurl = new StringBuffer(this.getRequiredStringAttribute(CONFIG_HOST));
        myurl.append("/API/v1");
        myurl.append(myquery);
        
        if (log.isDebugEnabled()) {
            log.debug("Url : " + myurl);
        }

        // The client reads its target URL and basic credentials from this map in configure.
        Map config = new HashMap();

        config.put("url", myurl.toString());
        config.put("username",this.getRequiredStringAttribute(ADMIN_NAME));
        config.put("password",this.getRequiredEncryptedAttribute(ADMIN_PASSWORD));
        
        // A new map replaces the field on each call; a caller that built its client earlier sends
        // whatever headers the latest call produced.
        _header = new HashMap<String, String>();
        _header.put("aw-tenant-code", this.getRequiredEncryptedAttribute(API_KEY));
        _header.put("Content-Type", "application/json");
        _header.put("Accept", "application/json");
        _client.configure(config);
        return _client;
    }
    
    /*****************************************************************************************************/
    /**
     * Return the type of connector, String
     */
    public String getConnectorType() {
        return CONNECTOR_TYPE_AWATCH;
    }
    
    
    /*****************************************************************************************************/
    /**
     * Returns available features
     * @return
     */
    public List<Application.Feature> getSupportedFeatures() {
        // The main application only proxies; the child device application gets PROVISIONING and
        // UNLOCK in createChildApplication.
        List<Application.Feature> features = new ArrayList<Application.Feature>();
        //supported features
        features.add(Application.Feature.PROXY);
        return features;
    }
    
    @Override
    public List<AttributeDefinition> getDefaultAttributes() {
        // These four required settings are the ones getClient reads for the URL, credentials and
        // tenant header.
        List<AttributeDefinition> atts = new ArrayList<AttributeDefinition>();
        atts.add(new AttributeDefinition(CONFIG_HOST, AttributeDefinition.TYPE_STRING, "AirWatch Host",    true));
        atts.add(new AttributeDefinition(ADMIN_NAME,    AttributeDefinition.TYPE_STRING,   "Airwatch Admin",       true));
        atts.add(new AttributeDefinition(ADMIN_PASSWORD, AttributeDefinition.TYPE_STRING, "Airwatch Admin Password",    true));
        atts.add(new AttributeDefinition(API_KEY,   AttributeDefinition.TYPE_STRING,   "API KEY",                 true));

        return atts;
    }
    
    /**
     * Provisioning for Airwatch connector
     */
    @SuppressWarnings("unchecked")
	@Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws GeneralException {
        
        // Log for debug purpose.
        LoggerUtil.setOperation(LoggerUtil.opModify);
        // Object requests are handled before account requests; object requests are treated as type
        // "Group" and account requests as type "User".
        try {
            if (log.isDebugEnabled())
                log.debug("Provisioning plan: " + getLoggingPlan(plan).toXml());
            
            List objRequests = plan.getObjectRequests();
            
            if(null != objRequests) {
                for (Object objReq : objRequests) {
                    handleRequests((ObjectRequest) objReq, OBJECT_TYPE_GROUP);
                }
            }
            
            List accountRequests = plan.getAccountRequests();
            
            if(null != accountRequests) {
                handleAccountRequests(accountRequests, OBJECT_TYPE_USER);
            }
        }
        catch (Exception e) {
            if (log.isErrorEnabled()) log.error(e);
            
            _result = new ProvisioningResult(); 
            this.shouldRetry(e, null, _result);
            _result.addError(e);
            if (log.isDebugEnabled()) log.debug("Provisioning Result [ " + _result.toXml() + " ] ");
            plan.setResult(_result);
        }
        
        // Outcomes travel on the plan and on the requests through setResult, not through the
        // return value.
        return null;
    }
	
	/**
	 * This method checks the account request for GenericRequest(s) whose
	 * value is a List and then breaks down that GenericRequest, putting each element of the list
	 * into a new separate GenericRequest.
	 * 
	 * @param acctReq
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void breakAttrReq(AccountRequest acctReq) throws Exception {
		
		// Splits each list-valued attribute request into one clone per element, so Profiles Add
		// [p1, p2] becomes two Add requests valued p1 and p2, and scalar requests are kept as they
		// are.
		boolean attrValueAsListFlag=false;
		List<AttributeRequest> resultAttrList = new ArrayList<AttributeRequest>();
		List<AttributeRequest> existingAttrList = new ArrayList<AttributeRequest>();
		
		// When no value is a List the account request is left untouched.
		attrValueAsListFlag = isAttrValueAsListPresent(acctReq);
		
		if (attrValueAsListFlag) {
		
			List<?> attrList =  acctReq.getAttributeRequests();
			
			for(int i=0 ; i< attrList.size() ; i++) {
				
				if(attrList.get(i)!= null) {
					
					if (((AttributeRequest)attrList.get(i)).getValue() instanceof List ) {
						
						List valueList = (List)((AttributeRequest)attrList.get(i)).getValue();
						
						// An empty list produces no clones, yet its original is still removed
						// below, so that attribute request disappears from the account request.
						if (!Util.isEmpty(valueList)) {
							// Its a list.
							Iterator valueListIt = valueList.iterator();
							
							while(valueListIt.hasNext()) {
								
								// Elements are cast to String, so a list holding any other type
								// fails here with ClassCastException.
								String str = (String)valueListIt.next();
								// The clone keeps the name and operation of the original; only the
								// value changes.
								AttributeRequest tempAttrRqst = (AttributeRequest)((AttributeRequest)attrList.get(i)).clone();
								tempAttrRqst.setValue(str);
								
								resultAttrList.add(tempAttrRqst);
							}
						}
					}
					else {
						AttributeRequest tempAttrRqst = (AttributeRequest)attrList.get(i);
						resultAttrList.add(tempAttrRqst);
					}
					
					// Every non-null original, scalar or list, is collected for removal; scalar
					// ones come back through resultAttrList.
					AttributeRequest existingAttrRqst= (AttributeRequest)attrList.get(i);
					existingAttrList.add(existingAttrRqst);
				}
			}	
			
			
			
			// Removing only after the indexed loop keeps the list from changing while it is being
			// walked.
			for (int k=0 ; k<existingAttrList.size(); k++) {
				acctReq.remove( existingAttrList.get(k) );
			}
			
			// The replacements are appended in original order, after any null entries that were
			// not removed.
			acctReq.addAll(resultAttrList);
		}
	}
	
	/**
	 * This method checks if any of the GenericRequest in the AccountRequest has GR.value as List.
	 * 
	 * @param acctReq
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean isAttrValueAsListPresent(AccountRequest acctReq) {
			
		// Stops at the first non-null request whose value is a List; a null or empty list of
		// requests gives false.
		boolean flag = false;
		List<?> attrList = acctReq.getAttributeRequests();
		
		if(!Util.isEmpty(attrList)) {
		
			// Check each genericRequest if its value is a List.
			for(int i=0 ; i< attrList.size() ; i++) {
				if ( attrList.get(i)!= null ) {
					if ( ((AttributeRequest)attrList.get(i)).getValue() instanceof List ) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * This method is used for  build input map of post/put. 
	 * @param objReq
	 * @param Type
	 * @return
	 */
	@SuppressWarnings("unchecked")
    private Map reqtoMap(AbstractRequest objReq, String Type) {
        // Flattens the attribute requests into name to value.toString(); a repeated name keeps the
        // last value and a null value throws.
        Map req = new HashMap();
        List attrRequests = objReq.getAttributeRequests();
        for(Object o:attrRequests) {
            AttributeRequest attr = (AttributeRequest)o;
            req.put(attr.getName().toString(), attr.getValue().toString());
        }
        
        return req;
    }
	
	
	/**
	 * This method checks for a Request to be proxied or Directly Provisiond depending upon the target Application Type.
	 * 
	 * @param objectReq
	 * @param objTtype
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
    private void handleRequests(AbstractRequest objectReq, String objTtype) throws Exception {
		
		try {
	        String appName =  objectReq.getApplicationName();	        
	        ObjectOperation op = objectReq.getOp();
	        boolean isUser = false;
	        
	        // The request's application name selects the target; requests for the device child
	        // application carry a proxy.
	        _app = getConnectorServices().getObject(Application.class, appName);

			// Requests for an application without a proxy are rejected here, so isUser is always
			// false when the switch below runs.
			if( _app.getProxy() == null ) {
				throw new ConnectorException("Provisioning operations are not supported for user");
			} 

			if (_app == null) 
	            throw new GeneralException("Unable to find application named[" + appName + "]");
	
	        // A missing operation is handled as Modify.
	        if  (op == null)   op = ObjectOperation.Modify;
	
			if (_app.getProxy() == null) {
	            	isUser = true;
	        }
	        
	        switch(op) {
	                           
	            case Delete : deleteEntity(objectReq, isUser, objTtype);
	                          break;
	            
	            case Unlock: unlockEntity(objectReq, isUser);
	                        break;
	            
	            // With the "Group" type from provision, Modify posts a group update and then, if
	            // an attribute is named Group, a group change.
	            case Modify:   modifyEntity(objectReq, isUser, objTtype); 
       		                  if (isGroupReq(objectReq, objTtype)) { 
    		                	  changeGroup(objectReq, isUser);
       		                  }
	                           break;
	                           
	            default : throw new Exception("Unsupported operation.");
	        
	        }
	    }
		catch(Exception e) {
		    
		    // A 202 status means the request was accepted.
		    if (e instanceof RestClient.ConnectionProblemException && ((RestClient.ConnectionProblemException) e).getStatus() == 202) {
		        // An exception carrying status 202 means the server accepted the request, so it is
		        // recorded as committed rather than failed.
		        setStatusForAccountRequest(objectReq, "committed", null, null);
		    }
		    else {
		        if (log.isErrorEnabled()) log.error(e);
		    
		        // Any other failure is kept on this request alone, so later requests in the plan
		        // still run.
		        _result = new ProvisioningResult(); 
		        this.shouldRetry(e, null, _result);
		        _result.addError(e);
		        if (log.isDebugEnabled()) log.debug("Provisioning Result [ " + _result.toXml() + " ] ");
		        objectReq.setResult(_result);
		    }
		}
	}
	
	/**
	 * Dispatches each account request to profile provisioning or to unlock/delete handling.
	 * @param accountRequests
	 * @param objTtype
	 */
	
	@SuppressWarnings("unchecked")
	private void handleAccountRequests(List<AccountRequest> accountRequests, String objTtype) throws Exception { 


        // Each non-null request is classified by operation; Modify goes to profile handling after
        // list values are split, Unlock or Delete goes to wipe handling, and any other operation
        // is skipped without a result.
        for (AccountRequest acctReq : accountRequests) {
            
            String acctProvisionType = null;
            
            if ( acctReq != null ) {
                
                acctProvisionType = findProvisionTypeForAccount(acctReq);
                
                if (acctProvisionType != null ) {
                    
                    if ( acctProvisionType.equals("Profiles")) {
                        /*
                         *  for perform add profile and remove profile operation
                         */
                        breakAttrReq(acctReq);
                       
                        handleRequestsForProfiles(acctReq, OBJECT_TYPE_USER);
                    }
                    else if ( acctProvisionType.equals("UnlockOrDelete")) {
                        handleRequestsForEntityWipe(acctReq,OBJECT_TYPE_USER);
                    }
                }
            }
        }
	}
	
	/**
	 * This method checks the account provisioning operation and splits them accordingly
	 * 
	 * @param acctReq
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private String findProvisionTypeForAccount(AccountRequest acctReq) throws Exception {
		
		// Returns "Profiles" for Modify, "UnlockOrDelete" for Unlock or Delete, and null for a
		// missing or other operation.
		String acctProvisionType=null;
	    
		ObjectOperation op = acctReq.getOp();
		
		if(op != null) {
		
			if ( ObjectOperation.Modify.equals(op) ) {
				acctProvisionType = "Profiles";
			}
			else if ( ObjectOperation.Unlock.equals(op) ||  ObjectOperation.Delete.equals(op) ) {
				acctProvisionType = "UnlockOrDelete";
			}
		}
		
		
		return acctProvisionType;
	}
	
	/**
	 * This method checks for a Request to be proxied or Directly Provisiond depending upon the target Application Type.
	 * 
	 * @param objectReq
	 * @param objTtype
	 * @throws GeneralException
	 */
	@SuppressWarnings("unchecked")
    private void handleRequestsForEntityWipe(AbstractRequest objectReq, String objTtype) throws GeneralException {
		
	    // Runs the same dispatch as handleRequests, but with the "User" type, so Delete follows
	    // the device wipe-and-delete path in deleteEntity and Unlock posts ClearPasscode.
	    try {
	        String appName =  objectReq.getApplicationName();	        
	        ObjectOperation op = objectReq.getOp();
	        boolean isUser = false;
     
	        _app = getConnectorServices().getObject(Application.class, appName);

			// Requests for an application without a proxy are rejected, leaving isUser false for
			// every branch below.
			if( _app.getProxy() == null ) {
				throw new ConnectorException("Provisioning operations are not supported for user");
			}
	        
	        if (_app == null) 
	            throw new GeneralException("Unable to find application named[" + appName + "]");
	
	        if  (op == null)   op = ObjectOperation.Modify;
	
	        if (_app.getProxy() == null) {
	            isUser = true;
	        }
	        
	        switch(op) {
	                           
	            case Delete : deleteEntity(objectReq, isUser, objTtype);
	                          break;
	            
	            case Unlock: unlockEntity(objectReq, isUser);
	                        break;
	            
	            // handleAccountRequests sends only Unlock and Delete here; a Modify with the
	            // "User" type and no user flag would be refused by modifyEntity.
	            case Modify:   modifyEntity(objectReq, isUser, objTtype); 
       		                  if (isGroupReq(objectReq, objTtype)) { 
    		                	  changeGroup(objectReq, isUser);
       		                  }
	                           break;
	                           
	            default : throw new Exception("Unsupported operation.");
	        
	        }
	    }
	    catch(Exception e) {
	        
	        // Status 202 from the server counts as accepted and commits the request.
	        if (e instanceof RestClient.ConnectionProblemException && ((RestClient.ConnectionProblemException) e).getStatus() == 202) {
	            setStatusForAccountRequest(objectReq, "committed", null, null);
	        }
	        else {
	            if (log.isErrorEnabled()) log.error(e);
	        
	            _result = new ProvisioningResult(); 
                this.shouldRetry(e, null, _result);
                _result.addError(e);
                if (log.isDebugEnabled()) log.debug("Provisioning Result [ " + _result.toXml() + " ] ");
	            objectReq.setResult(_result);
	        }
	    }
	}
	
    /**
     * 
     * The request could be one of the following:
     *     1) AddEntitlement
     *     2) RemoveEntitlement
     * @param acctReq
     * @param objTtype
     */
    @SuppressWarnings("unchecked")
    private void handleRequestsForProfiles(AccountRequest acctReq, String objTtype) throws Exception {

        try {
            ObjectOperation acctOp = acctReq.getOp();
            
            //Profile provision is only supported for Modify 
            if (acctOp!=null &&  ObjectOperation.Modify.equals(acctOp) )  {
                List attributeList =  acctReq.getAttributeRequests();
                if ( attributeList!= null ) {
                    for (int i=0 ; i<attributeList.size() ; i++) {
                        
                        if ( attributeList.get(i)!= null ) {
                            
                            branobex.object.ProvisioningPlan.AttributeRequest attrRqstObj = (branobex.object.ProvisioningPlan.AttributeRequest) attributeList.get(i);
                            
                            if ( null != attrRqstObj ) {
                            	
                            	// The account's native identity is the device id that the install
                            	// or remove body carries.
                            	String deviceId = acctReq.getNativeIdentity();
                            	String finalProfileId;
                            	// A value printed as a one-entry map, such as "{Value=12}", is
                            	// split on "=" to give "12}", and the last character is cut to
                            	// leave "12".
                            	if(attrRqstObj.getValue().toString().contains("Value")){
                            		String profileId = "";
                            		profileId= ((String)(attrRqstObj.getValue())); 
                            		String []arr = profileId.split("=");
                            		String str =arr[1];
                            		
                            		finalProfileId = str.substring(0,str.length()-1);
                            	}else{
                            		 // A plain value is used directly as the profile id.
                            		 finalProfileId =  (String)(attrRqstObj.getValue()); 
                            	}
                                
                                //For user we will use AttributeRequest Operation rather than AccountRequest Operation.
                                branobex.object.ProvisioningPlan.Operation attrOp = attrRqstObj.getOp();
                                
                                // The attribute's own operation chooses install or remove;
                                // operations other than Add and Remove are skipped without a
                                // result.
                                if ( branobex.object.ProvisioningPlan.Operation.Add.equals(attrOp) ) {
                                	try{
	                                	performProfileAddOrRemoveOperation(branobex.object.ProvisioningPlan.Operation.Add.toString(), finalProfileId, deviceId, attrRqstObj);
	    
	        							// Each attribute request receives its own result, so one
	        							// failed profile does not stop the remaining ones.
	        							ProvisioningResult result = new ProvisioningResult();
	        							result.setStatus(ProvisioningResult.STATUS_COMMITTED);
	        							attrRqstObj.setResult(result);
                                	}catch(Exception e){
            							if ( log.isErrorEnabled() )
            								log.error( e.getMessage(), e );
            							ProvisioningResult result = new ProvisioningResult();
            							this.shouldRetry(e, null, result);
            							String expStr = e.getMessage();
            							// The HTTP status at the start of the exception message
            							// selects a message key; addError falls back to the
            							// exception itself only when the key is null or empty.
            							String errorStr =  getErrorMessageForProfileAddOrRemove(expStr, PROFILE_ADD);
            							if ( !Util.isNullOrEmpty(errorStr) ) {
            								result.addError(errorStr); 
            							}else {
            								result.addError(e);
            							}		                            				            
            							attrRqstObj.setResult(result);
            							if ( log.isDebugEnabled() && (result!= null) )
            								log.debug("Attribute Result : "+ result.toXml());
            							
            				        }
                                }
                                else
                                    if ( branobex.object.ProvisioningPlan.Operation.Remove.equals(attrOp) ) {
                                    	try{
	                                        performProfileAddOrRemoveOperation(branobex.object.ProvisioningPlan.Operation.Remove.toString(), finalProfileId, deviceId, attrRqstObj);
	                                        ProvisioningResult result = new ProvisioningResult();
	    									result.setStatus(ProvisioningResult.STATUS_COMMITTED);
	    									attrRqstObj.setResult(result);
                                    	}catch(Exception e){
                                    		if ( log.isErrorEnabled() )
                								log.error( e.getMessage(), e );
                                    		ProvisioningResult result = new ProvisioningResult();	
                        					this.shouldRetry(e, null, result);
                        					String expStr = e.getMessage();
                        					String errorStr = getErrorMessageForProfileAddOrRemove(expStr,PROFILE_REMOVE);
                        					if ( !Util.isNullOrEmpty(errorStr) ) {
												result.addError(errorStr); 
                        					}else {
                        						result.addError(e);
                        					}
                        					
                                            attrRqstObj.setResult(result);
                                            if ( log.isDebugEnabled() && (result!= null) )
        	                                                log.debug("Attribute Result : "+ result.toXml());
                        					
                                        }
                                }
                            }
                        }
                    }
                }
            }
            
        } 
        catch(Exception e) {
            
			// Failures outside the per-attribute handling, such as a value that is not a String,
			// land on the whole account request; errorHandler supplies text only for 401, 403 and
			// 404.
			if ( log.isErrorEnabled() )
				log.error( e.getMessage(), e );
			
			ProvisioningResult result = new ProvisioningResult();	
			this.shouldRetry(e, null, result);
			String expStr = e.getMessage();
			String errorStr = errorHandler(expStr);
			if ( !Util.isNullOrEmpty(errorStr) ) {
				result.addError(errorStr); 
			}else {
				result.addError(e);
			}					            
			acctReq.setResult(result);
			if ( log.isDebugEnabled() && (result!= null) )
				log.debug("Account Result : "+ result.toXml());
			
		}
    }

    /**
     * this method perform profile add operation and remove operation on device.
     * when user want to perform add operation it call with opName as Add constant 
     * @param opName
     * @param profileId
     * @param deviceId
     * @param attrRqstObj
     * @throws Exception
     */
    private void performProfileAddOrRemoveOperation(String opName, String profileId, String deviceId, AttributeRequest attrRqstObj) throws Exception {
        // The body is {DeviceId: deviceId}; for profile 12 and device 34 the POST goes to
        // /mdm/profiles/12/install with DeviceId 34.
        Map load = new HashMap();
        load.put("DeviceId", deviceId);
        String queryString = null;
        
        // opName is compared with the text of Operation.Add or Operation.Remove, as
        // handleRequestsForProfiles passes them.
        if(opName.equals(Operation.Add.toString())){
        	queryString  = AIRWATCH_MDM_PROFILE + profileId + "/install";
        }else if(opName.equals(Operation.Remove.toString())){
        	queryString  = AIRWATCH_MDM_PROFILE + profileId + "/remove";
        }
        
        RestClient clientObj = this.getClient(queryString);
        // _header is the one just rebuilt by the getClient call above.
        clientObj.post(load, this._header);
        
	}

	/**
     * Maps the error message of a failed profile add or remove to a message key.
     * @param errorMsg
     * @param operationName
     * @return
     */
    @SuppressWarnings("unused")
	private String getErrorMessageForProfileAddOrRemove(String errorMsg, String operationName) {
    	// Checks status prefixes in order 403, 401, 404, 400 and 500, with a general key for any
    	// other message; the result is null only for a null message, or for a 400 when the
    	// operation is neither add nor remove.
    	String msg = null;
    	
    	if ( errorMsg != null ) {
    		if ( errorMsg.startsWith("403") )
                {
                    msg = "error_message_403_for_air_watch_profile_add_or_remove";
                }
                else if ( errorMsg.startsWith("401") )
                {
                    msg = "error_message_401_for_air_watch_profile_add_or_remove";
                }
                else if ( errorMsg.startsWith("404") )
                {
                    msg = "error_message_404_for_air_watch_profile_add_or_remove";
                }
                else if ( errorMsg.startsWith("400") )
                {
                	// A 400 mentioning "not enrolled" gets the shared key; any other 400 gets the
                	// key for the specific operation.
                	if(operationName.equalsIgnoreCase(PROFILE_ADD)){
                		if(errorMsg.contains("not enrolled")){
                			msg = "error_message_400_for_air_watch_profile_add_or_remove";
                		}else{
                			msg = "error_message_400_for_air_watch_profile_add";
                		}
                	}else if(operationName.equalsIgnoreCase(PROFILE_REMOVE)){
                		if(errorMsg.contains("not enrolled")){
                			msg = "error_message_400_for_air_watch_profile_add_or_remove";
                		}else{
                			msg = "error_message_400_for_air_watch_profile_remove";
                		}
                	}
                }
                else if ( errorMsg.startsWith("500") )
                {
                    msg = "error_message_500_for_air_watch_profile_add_or_remove";
                }
                else
                { 
                	msg = "error_message_general_for_air_watch_profile_add_or_remove";
                }
    	}
    	
    	return msg;
    }

    

    /**
     * True when any attribute request is named "Group", compared ignoring case.
     */
    private boolean isGroupReq(AbstractRequest accountReq, String type) {
    	
    	List attrRequestsn = accountReq.getAttributeRequests();
        for (Iterator iterator = attrRequestsn.iterator(); iterator.hasNext();) {
            AttributeRequest attrRequest = (AttributeRequest)iterator.next();
            if(attrRequest.getName().equalsIgnoreCase("Group")) {
                return true;
            }
        }
		return false;
	}
    
    /**
     * Users post to /system/users/<Id>/changelocationgroup; other requests post to
     * /mdm/device/<Id>. The body is the request's attributes plus Id.
     */
    private void changeGroup(AbstractRequest accountReq, boolean isUser) throws ConnectorException {
        String queryString = null;
        Object response = null;
        Map PostReq = accountReq.toMap();
        String Id = accountReq.getNativeIdentity();
        Map load = reqtoMap(accountReq, OBJECT_TYPE_USER);
        load.put("Id", Id);
        try {
            if(isUser) {
                queryString = new String(AIRWATCH_SYSTEM_USERS + Id + "/changelocationgroup");
            }else {
                queryString = new String("/mdm/device" + "/" + Id );
            }
            RestClient client = getClient(queryString);
            response = client.post(load, _header);
        }catch(Exception e) {
            // The shared _result is marked failed before the error is wrapped and rethrown to the
            // handler's catch.
            this._result.setStatus("failed");
            throw new ConnectorException(e);
        }
    }
    
	/**
	 * 
	 * Description : modify device not supported
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void modifyEntity(AbstractRequest accountReq, boolean isUser, String type) throws Exception {
	    // Group requests post to /system/groups/<Id>/update and user requests post to
	    // /system/users/<Id>/update; any other request is refused before a client is built.
	    String queryString = null;
	    Object response = null;
	    
        String Id = accountReq.getNativeIdentity();
        Map load = reqtoMap(accountReq, type);
        
	 try {
	        if (type.equalsIgnoreCase(OBJECT_TYPE_GROUP)) {
	            queryString = new String(AIRWATCH_SYSTEM_GROUPS + Id + "/update");
	        }else {
	            if(isUser){
	                queryString = new String(AIRWATCH_SYSTEM_USERS + Id + "/update");
	         }
	            else{
                    throw new Exception("Modify device not supported.");
                }
	        }
	        if (log.isDebugEnabled()) log.debug("Operation modify : ");
	        
	        RestClient client = getClient(queryString);
            response = client.post(load, _header);
            
            // The request is committed only after the post returns without an exception.
            setStatusForAccountRequest(accountReq,"committed",null,null);
            
	   }
	   catch (Exception e) {
           throw e;
       }
	}
	
	/**
	 * Description : No default schemas are defined.
	 */
	public List<Schema> getDefaultSchemas() {
		// Schemas come from the application's account schema and, for the device child
		// application, from getDeviceSchema and getProfileSchema.
		return null;
	}

	
	/**
	 * Description : returns the user or device with the given identity
	 * @param objectType
	 * @param identity
	 * @param options
	 * @return
	 * @throws SchemaNotDefinedException
	 * @throws ObjectNotFoundException
	 * @throws ConnectionFailedException
	 * @throws ConnectorException
	 * 
	 */
	@Override
	public ResourceObject getObject(String objectType, String identity, Map<String,Object> options)
			throws SchemaNotDefinedException, ObjectNotFoundException,
			ConnectionFailedException, ConnectorException {
		
		LoggerUtil.setOperation(LoggerUtil.opGetObject);
		LoggerUtil.setNativeIdentity(identity);
		LoggerUtil.setObjectType("account");
		
		ResourceObject obj=null;
		// A target application marks a call for the device child application: "account" becomes
		// device instead of user, and "group" becomes profile instead of role.
		Application target = getTargetApplication();
		String type = null;
		// Any other objectType leaves type null, and the failure this causes in getAirwatchObject
		// is wrapped as a ConnectorException.
		if (objectType.equalsIgnoreCase("account") && target == null) {
			type = "user";
		}
		else if (objectType.equalsIgnoreCase("account") && target != null) {
			type = "device";
		}
		else if ( objectType.equalsIgnoreCase("group") && target == null) {
			type = "role";
		}
		else if ( objectType.equalsIgnoreCase("group") && target != null) {
			type = "profile";
		}

		try{
			obj = getAirwatchObject(type,identity); 					 
			
		}catch(Exception e){
			// Two known not-found messages from the server become ObjectNotFoundException; every
			// other failure is wrapped as a ConnectorException.
			String errMsg = e.getMessage();
            
            if ( !Util.isNullOrEmpty(errMsg) ) {
                if (errMsg.contains("Device not found for this request") ||
                    errMsg.contains("User not found or does not have access to retrieve the details")) {
                    throw new ObjectNotFoundException(errMsg);
                }
                else {
                    if (log.isErrorEnabled())
                        log.error("Unable to fetch the object from Airwatch server");
                }
            }
            throw new ConnectorException(e);
		}

	    return obj;
	    
	}
	
	/**
	 * 
	 * @param _objectType
	 * @param _Id
	 * @return
	 * @throws Exception
	 */
	 private ResourceObject getAirwatchObject(String _objectType,String _Id) throws Exception {
	        // Only users and devices can be fetched one at a time; roles, profiles and unknown
	        // types throw.
	        ResourceObject resObj = null;
	          
	         if (_objectType.equalsIgnoreCase(RESOURCE_USER)) {
	             resObj = this.getUserWithResourceObject(_Id);
	         }
	         else if (_objectType.equalsIgnoreCase("device")) {
	             resObj = this.getDeviceWithResourceObject(_Id);
	         }
	         else if (_objectType.equalsIgnoreCase("role")) {
	              throw new Exception("getObject for role is not supported.");
	         }
	         else if (_objectType.equalsIgnoreCase("profile")) {
	             throw new Exception("getObject for profile is not supported.");
	    }else {
	            throw new Exception("Object type not found.");    
	        }
	            
	        return resObj;

	    }
	 
	 /**
	     * Get user with ResourceObject based on the Id
	     * @param id
	     * @return
	     * @throws Exception
	     */
	    private ResourceObject getUserWithResourceObject(String id) throws Exception {
	        // GETs /system/users/<id> and converts the response with a new AWUserIterator, which
	        // flattens the Id and picks the schema from whether Platform is present.
	        ResourceObject resObj = null;
	        Object response = null;
	        String queryString = null;
	        queryString = new String(AIRWATCH_SYSTEM_USERS + id);
	        try {
	            RestClient _client = getClient(queryString);
	            response = _client.get(_header);
	            if (response == null) {
	                if (log.isWarnEnabled()) {
	                    log.warn("No Users found: ");
	                }
	            }else if(!(response instanceof Map)) {
	                if (log.isErrorEnabled()) 
	                    log.error("Invalid getUser response: " + response);
	            }            
	                
	            // A non-null response that is not a Map is logged above, then fails at the cast
	            // and is thrown to the caller.
	            if(response != null) {
	                Map map = (Map)response;
	                AWUserIterator awayit = new AWUserIterator();
	                resObj = awayit.getResourceObject("account", map);
	            }
	        }catch(Exception e) {
	            throw e;
	        }
	        return resObj;
	        
	    }
	    
	    /**
	     * Get Device with Resource Object based on the Id
	     * @param id
	     * @return
	     * @throws Exception
	     */
	    private ResourceObject getDeviceWithResourceObject(String id) throws Exception {
	        // GETs /mdm/devices/<id>; because device records carry Platform, the conversion uses
	        // the device schema and may add Profiles and Applications according to the init
	        // parameters.
	        ResourceObject resObj = null;
	        Object response = null;
	        String queryString = null;
	        queryString = new String(AIRWATCH_DEVICE_URL + id);
	        
	        try {
	            RestClient _client = getClient(queryString);
	            response = _client.get(_header);
	            if (response == null) {
	                if (log.isWarnEnabled()) {
	                    log.warn("No Users found: ");
	                }
	            }else if(!(response instanceof Map)) {
	                if (log.isErrorEnabled()) 
	                    log.error("Invalid getUser response: " + response);
	            }            
	            
	            if(response != null) {
	                Map map = (Map)response;
	                AWUserIterator awayit = new AWUserIterator();
	                resObj = awayit.getResourceObject("account", map);
	            }
	        }catch(Exception e) {
	            throw e;
	        }
	        return resObj;
	        
	    }

	/**
	 * Description : return the object iterator
	 * @param objectType
	 * @param filter
	 * @param options
	 * @return
	 * @throws ConnectorException
	 */
	@SuppressWarnings("unchecked")
	@Override
	public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String,Object> options) throws ConnectorException {
		CloseableIterator<ResourceObject> iterator = null;
		LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
        // Device aggregation caches the aggregation flags from the target first; user aggregation
        // instead makes sure the device child application exists.
        if (getTargetApplication() != null) {
			Application target = getTargetApplication();
            Schema o = target.getSchema(objectType);
			initParameters();
		}
		else {
			Schema o = getSchema(objectType);
			createChildApplication(getApplication().getName());
		}
		// The filter is only logged and ignored; every object is returned.
		if (filter != null) {
            // Filters are not supported, log a warning and ignore it
            if (log.isWarnEnabled())
                log.warn("Ignoring iterateObjects filter");
        }

		 // Accounts are paged by AWUserIterator, which picks users or devices from the target
		 // application at each page fetch; groups are profiles read by AWGroupIterator.
		 if(objectType.equals("account")) {
			 iterator = new AWUserIterator(); 
	            }
	            else 
	            if(objectType.equals("group")) {
	                iterator = new AWGroupIterator();
	            }
	            else {
	                throw new ConnectorException("This Type Of aggregation is not supported");
	            }	
		return iterator;
	}
	
	
	
	/**
	 * Builds a resource object from a map using the target application's schema.
	 * @param  objectType schema object type
	 * @param  src        attribute map
	 * @return            the resource object
	 */
	public ResourceObject buildResourceObjectFromMap(String objectType,
			Map src) {

			// Reads the schema from the target application, so it needs a target application to be
			// set.
			Schema schema = this.getTargetApplication().getSchema(objectType);
			ResourceObject resObj = super.buildResourceObjectFromMap(schema, src);
			
			return resObj;
	}
	
	/**
	 * Returns an empty resource object unless both the type and the map are given.
	 * @param  objectType schema object type
	 * @param  src        attribute map
	 * @return            the resource object
	 */
	private ResourceObject getResourceObject(String objectType, Map src) throws ConnectorException {
		
		// Returns an empty resource object unless both the type and the map are present.
		ResourceObject ro = new ResourceObject();

		if (objectType != null && src != null) {
			ro =  buildResourceObjectFromMap(objectType, src);
		}
		
	
		return ro;
	} 
	 
	 /**
	  * Pages through the user or device search, converting every record of a page into _objects
	  * before hasNext hands them out one at a time.
	  */
	 private class AWUserIterator extends AwatchIterator {
		 StringBuffer appName;
		 AWUserIterator() {
			 super();
			 // The "account" type is what turns on the IIQDisabled rules in getResourceObject.
			 _objType = "account";
		 }
	     @Override
		 public Map<String, ResourceObject> advance() {
				// The page position restarts with each fetched page.
				_psn = 0;
				ResourceObject obj = null;
				Application targetAppp = getTargetApplication();
				Application mainApp = getApplication();
				String pageSize = (String)AirwatchConnector.this.getAttribute(Page_Size);
				if(Util.isNullOrEmpty(pageSize)) {
				    pageSize = "100";
				}
					Object response = null;
					try {
						String queryString = null;
						String acntString = null;
						appName = new StringBuffer(mainApp.getName());
						appName.append(" - Devices");
						// Page 0 with pageSize 100 gives /mdm/devices/search?page=0&pagesize=100
						// for devices, with the list under "Devices", or the same query on
						// /system/users/search, with the list under "Users".
						if(targetAppp != null) {
							queryString = new String("/mdm/devices/search" + "?page=" + page + "&pagesize=" + pageSize);
							acntString = new String("Devices");
						}
						else {
							queryString = new String("/system/users/search" + "?page=" + page + "&pagesize=" + pageSize);
							acntString = new String("Users");
						}
						
						
						log.debug("queryString : " + queryString);
						RestClient client = getClient(queryString);
		             	response = client.get(_header);
		        		
		        		// A null response clears the page, so no records are added and page does
		        		// not advance.
		        		if (response == null)  {
		        			_master = null;
		                	log.warn("No Users found: ");
		        		}
		        		else
		        		if(!(response instanceof Map) ){
		        			log.error("Invalid getUser response: " + response);
		        		} 
		        		if(null != response) {
		        		    log.debug("Response:" + response);
		        		    Map user = (Map)response;
		        		    // page advances only when a response arrives, so the next call asks
		        		    // for the following page.
		        		    page++;
		        		    Object o = user.get(acntString);
		        		    // A single non-list value is wrapped as a one-element page.
		        		    if(o instanceof List) { 
		                		this._master = (List)o;
		        		    }
		        		    else {
		        		        this._master = new ArrayList();
		        		        _master.add(o);
		        		    }
		        		    
		        		    log.debug("Master : " + _master);
		        		}
		        		
		        		try {
		        		    // obj is reset inside the loop, so the loop always runs through the
		        		    // whole page rather than stopping at the first object.
		        		    while (null == obj && null != _master && _psn < _master.size()) {
		        		        log.debug("PSN :" + _psn);
		        		        Map account = (Map)_master.get(_psn);
		        		        __mplexId = Util.getString(account, ATTR_ID);
		        		        log.debug("Mplex : " +__mplexId);
		        		        _psn ++;
		        		        obj = getResourceObject(_objType, account);
		        		        // Records are keyed by their flattened Id, so a repeated Id
		        		        // overwrites the earlier record.
		        		        _objects.put(__mplexId,obj);
		        		        obj = null;
		        		    }
		        		}catch(Exception e) {
		        			log.error(e);
		                    // A conversion failure abandons the rest of the page and ends the
		                    // aggregation with an error.
		                    _master = null;
		        			_psn = 0;
		        			throw e;
		        		}
					}catch (RestClient.ConnectionProblemException cpe)
					{
						// A 500 response ends the aggregation with an error, like other statuses.
						
						if (cpe.getStatus() != 500)
						{
							log.error(cpe);
							throw new RuntimeException("There was a problem connecting to Airwatch while requesting id " +
								" Status " + cpe.getStatus() + ".  error: " + cpe.getError(), cpe);
						}
						else
						{
							log.warn("Received response status 500 on Airwatch request for an id.  Could not get account.");
							throw new RuntimeException("There was a problem connecting to Airwatch while requesting id " +
								" Status " + cpe.getStatus() + ".  error: " + cpe.getError(), cpe);
						}
					} 
					catch (Exception e)
					{
						log.error(e);
						throw new RuntimeException("There were problems getting a response from Airwatch while requestin users.", e);
					}
				// When a page adds nothing, the map is empty, hasNext finds no values and the
				// aggregation ends; ending therefore relies on the server returning an empty list
				// past the last page.
				return _objects;
			}
			
	      	/**
	      	 * Reads the first device search response without paging, returning the Devices list, a
	      	 * single value wrapped as a list, or null when there is no response.
	      	 */
	      	private List getDevices() throws Exception {
					List devices = null;
				    String queryString = new String("/mdm/devices/search");
					RestClient client = getClient(queryString);
	             	Object response = client.get(_header);
	        		
	        		if (response == null)  {
	                	if(log.isWarnEnabled())
	        			log.warn("No more devices");
	        		}else if(!(response instanceof Map) ){
	        			if(log.isErrorEnabled()) 
	        			log.error("Invalid getUser response: " + response);
	        		} 
	        		
	        		if(null != response) {
	        		    Map d  = (Map)response;
	        		    Object o = d.get("Devices");
	        		    if(o instanceof List) {
	                		devices =  (List)o;   
	        		    }else {
	        		        devices = new ArrayList();
	        		        devices.add(o);
	                    }
	        		}
				return devices;
			}
			  
			/**
			 * Replaces a nested field with one of its subfields under a new name; for example, src
			 * {Id: {Value: 5}} with ("Id", "Value", "DeviceId") becomes {DeviceId: 5}. A missing
			 * field throws.
			 */
			void adjustMap(Map src, String fldName, String subField, String newField) {
	        		Map fld= (Map)src.get(fldName);
	        		src.put(newField, fld.get(subField));
	        		src.remove(fldName);
	        	}
			@SuppressWarnings("unchecked")
			private ResourceObject getResourceObject(String objectType, Map src) throws ConnectorException {
				    
					// Converts one raw record in place: it flattens Id, strips or records extra
					// data by kind, picks a schema, then applies the disabled rules.
					ResourceObject obj= null;
					Schema schema = null;
		            // A present Platform value marks the record as a device; a missing one makes
		            // it a user.
		            String os = Util.getString( src, PLATFORMNAME);
		            try {
		                    {
		                        // Replaces the nested Id map with its "Value" entry; a record
		                        // without an Id map throws, and the error is wrapped below.
		                        Map id = (Map)src.get(ATTR_ID);
		                        src.remove(ATTR_ID);
		                        src.put(ATTR_ID, id.get("Value"));
		                        if(os == null) {
		                            os = ATTR_USER;
		                            // Each user's UserName is recorded against its Id in the
		                            // iterator's usercorr map.
		                            usercorr.put(src.get(ATTR_USERNAME).toString(), id.get("Value").toString());
		                        }
		                        else {
		                            src.remove(ATTR_LOCGRP);
		                            src.remove(ATTR_MODELID);
		                            src.remove(ATTR_PLATFORMID);
		                        }   
		                        
		                        Application resApp = getApplication();
		                        Application as = resApp.getProxy();
		                        // Devices use the schema built by getDeviceSchema and may gain
		                        // Profiles and Applications; users use the main application's
		                        // account schema.
		                        if(!os.equalsIgnoreCase(ATTR_USER)) {
		                        	schema = getDeviceSchema();
							getDeviceEntitlement(src);
		                        	
		                        }
		                        else
		                        { 
		                        	schema = resApp.getAccountSchema();
		                        }
		                        
							      obj = buildResourceObjectFromMap( schema, src);
		                    }
							
		            } 
		            catch (Exception e) {
		            	// Any conversion failure is rethrown as a ConnectorException carrying only
		            	// the message, which aborts the page in advance.
		            	throw new ConnectorException(e.getMessage());
		            }
		            
		            if(objectType.equals("account")) {
		                   
		        		if(os.equalsIgnoreCase(ATTR_USER)) {
		        			if (src != null && (src.get(ATTR_DISABLED) != null) )
		                    {
		                        // The comparison is exact and case-sensitive, so a Status of
		                        // "False" does not disable the user.
		                        if ("false".compareTo(src.get(ATTR_DISABLED).toString()) == 0  )
		                        {
		                            obj.put("IIQDisabled","true");
		                        }
		                    }
		                }else {
		                    if (src != null && (src.get(ENROLLSTATUS) != null) )
		                    {
		                        if ("Unenrolled".compareTo(src.get(ENROLLSTATUS).toString()) == 0  )
		                        {
		                            obj.put("IIQDisabled","true");
		                        }
		                    }
		                }
		                  
		        	}
		        	
					return obj;
					           
			}
			
			void getDeviceEntitlement(Map src) throws Exception{
				
				// A flag that is missing or "true" triggers the extra GET; any other value, such
				// as "false", skips it. getInitParameter falls back to the main application's
				// attribute.
				if(getInitParameter(AGGREGATE_DEVICE_PROFILE)==null || getInitParameter(AGGREGATE_DEVICE_PROFILE).equals("true")){
					src = this.addAttribute(src, ATTR_PROFILES, (this.getDeviceProfile(src.get(ATTR_ID).toString())));
				}
				if(getInitParameter(AGGREGATE_DEVICE_APP)==null || getInitParameter(AGGREGATE_DEVICE_APP).equals("true")){
					src = this.addAttribute(src, ATTR_APPS, (this.getDeviceApp(src.get(ATTR_ID).toString())));
				}
				
		        
		    }
		    
		    
		    
		    /**
		     * Stores the value as a List only under Applications or Profiles; any other name
		     * leaves the map unchanged.
		     */
		    private Map addAttribute(Map _map,String _name,Object _value) throws Exception
		    {
		        
		        if ( _name.equalsIgnoreCase(ATTR_APPS) )
		        {
		            _map.put(_name, (List)_value);
		        }
		        else
		            if ( _name.equalsIgnoreCase(ATTR_PROFILES) )
		            {
		            	_map.put(_name, (List)_value);
		            }
		        
		        return _map;
		    }
			
		    /**
		     * This method is to get device Application name lists.
		     * @param _deviceId
		     * @return
		     * @throws Exception
		     */
		    private List<String> getDeviceApp(String _deviceId) throws Exception
		    {
		        // GETs /mdm/devices/<id>/apps and collects the ApplicationName of each DeviceApps
		        // entry, skipping entries without one; a null response gives an empty list.
		        StringBuffer _deviceAppUrl = new StringBuffer(AIRWATCH_DEVICE_URL);
		        RestClient client = null;
		        Object response = null;
		        Application mainApp = AirwatchConnector.this.getApplication();
		        List<String> _deviceAppNameList = new ArrayList<String>();
		        
		        _deviceAppUrl.append(_deviceId);
		        _deviceAppUrl.append("/apps");
		        
		        client = AirwatchConnector.this.getClient(_deviceAppUrl.toString());
		        response = client.get(_header);
		        
		        if (response != null ) {
		            
		            Map _mapOfApp =  (Map) response;
		            // A single non-list value is wrapped, so a device with one app is handled like
		            // a device with many.
		            Object _objectOfApp = _mapOfApp.get("DeviceApps");
		            List _appList = null;
		            if ( _objectOfApp instanceof List )
		            {
		                _appList = (List) _objectOfApp;
		            }
		            else
		            {
		                _appList = new ArrayList();
		                _appList.add(_objectOfApp);
		            }
		            
		            Iterator _deviceAppIterator = _appList.iterator();
		            while ( _deviceAppIterator.hasNext() )
		            {
		                Map _app = (Map)_deviceAppIterator.next();
		                if(null!=_app.get(ATTR_APPNAME))
		                    _deviceAppNameList.add( _app.get(ATTR_APPNAME).toString() );
		            }
		        }
		        
		        return _deviceAppNameList;
		    }
		    
		    /**
		     *This Method is to get device profile name list.
		     * @param _deviceId
		     * @return
		     * @throws Exception
		     */
		    private List<String> getDeviceProfile(String _deviceId) throws Exception
		    {
		        // GETs /mdm/devices/<id>/profiles and collects a profile id for each
		        // DeviceProfiles entry; a null response gives an empty list.
		        StringBuffer _deviceProfileUrl = new StringBuffer(AIRWATCH_DEVICE_URL);
		        RestClient client = null;
		        Object response = null;
		        Application mainApp = AirwatchConnector.this.getApplication();
		        List<String> _deviceProfileNameList = new ArrayList<String>();
		        
		        _deviceProfileUrl.append(_deviceId);
		        _deviceProfileUrl.append("/profiles");
		        
		        client = AirwatchConnector.this.getClient(_deviceProfileUrl.toString());
		        response = client.get(_header);
		        
		        if (response != null ) {
		            
		            Map _mapOfProfile =  (Map) response;
		            Object _objectOfProfile = _mapOfProfile.get("DeviceProfiles");
		            List _profileList = null;
		            if ( _objectOfProfile instanceof List )
		            {
		                _profileList = (List) _objectOfProfile;
		            }
		            else
		            {
		                _profileList = new ArrayList();
		                _profileList.add(_objectOfProfile);
		            }
		            
		            
		            Iterator _deviceAppIterator = _profileList.iterator();
		            while ( _deviceAppIterator.hasNext() )
		            {
		                Map _profile = (Map)_deviceAppIterator.next();
		                if(_profile.get(ATTR_ID)!=null){
		                	String result = null;
		                	// An Id printed as "{Value=7}" splits on "=" into "{Value" and "7}",
		                	// and cutting the last character leaves "7"; this matches the form
		                	// that handleRequestsForProfiles parses back.
		                	String []arr = _profile.get(ATTR_ID).toString().split("=");
		                    result =arr[1];
		                    
		                    result = result.substring(0,result.length()-1);
		                	_deviceProfileNameList.add( result);	
		                }
		            }
		        }
		        
		        return _deviceProfileNameList;
		    }
		    
		  
		 }
	 
	 
	 /**
	  * Base iterator that fetches objects page by page.
	  *
	  */
	private abstract class AwatchIterator implements CloseableIterator<ResourceObject> {
		/**
		 * Holds the records of the page currently being converted.
		 */
		List _master;
		List _devicesList;
		/**
		 * Position within _master during conversion.
		 */
		int _psn = 0;
		/**
		 * Number of the next page to request, starting at 0 and advanced by each page fetch that
		 * gets a response.
		 */
		public int page = 0;
		ResourceObject obj = null;
		 boolean hasNext= false;
	        
	        /**
	         * Forces a page fetch on the first hasNext call even though _iteratorObject has not
	         * been set yet.
	         */
	        boolean _first= true;
	        
	        /**
	         * UserName to Id pairs recorded while converting user records.
	         */
	        Map<String, String> usercorr = new HashMap<String, String>(); 
	        
			ResourceObject _next;
			String _objType;

			/**
			 * Fetches the next page and returns a map whose values are that page's objects.
			 */
			public abstract Map<String, ResourceObject> advance();
	       
	        @Override
	        public boolean hasNext()
		        {
	        	
	            try
	            {
	            
	                // A new page is fetched on the first call and whenever the current page's
	                // iterator is drained.
	                if ( _first || !(_iteratorObject.hasNext()))
	                {
	                    _first = false;
	                    log.debug("Fetching next page");
	                    _iteratorObject = iterateNextPage();
	                    hasNext = _iteratorObject.hasNext();
	                }
		            // The object is taken and then removed through the values iterator, which also
		            // removes it from _objects, so the next page's map holds only new records; obj
		            // then waits for next().
		            while(hasNext)
		            {
	            	obj = _iteratorObject.next();
	                
	                // Because hasNext itself takes an object, calls must alternate with next(); a
	                // second hasNext without next replaces the waiting object.
	                this.remove();
	                
	                // Null values are skipped until a real object or the end of the page is found.
	                if ( obj!= null )
	                    break;
	    				else
	    					hasNext = _iteratorObject.hasNext();
		            }
				
	            }
	            catch(Exception e)
	            {
	                // Any failure drops the iterator and ends the aggregation with a
	                // RuntimeException.
	                close();
	                log.error("Exception occurred in hasNext.  " , e);
	                throw new RuntimeException("Failed to Aggregate " + e.getMessage());
	            } 
	            finally { 
	                // Once nothing is left, the iterator reference is released.
	                if ( !hasNext ) {
	                 log.debug("Closing _iteratorObj");
	                 close();
	                }
	            }
		    return hasNext;
		        }
			
			
		        public void remove()
		        {
		        log.debug( "removing current");
		        _iteratorObject.remove();
		        }
			@Override
			public ResourceObject next()
			{
		            // Returns the object prepared by hasNext without advancing.
		            return obj;
			}

		        public Iterator<ResourceObject> iterateNextPage() throws ConnectorException {
		            log.debug( "Inside IterateNextPage");
		            try {
		                // The iterator runs over the live values view, which is why remove in
		                // hasNext can delete entries from _objects.
		                _iteratorObject = this.advance().values().iterator();
		            } catch (Exception e) {
		                log.error( "Exception occurred.  " , e);
		                throw new ConnectorException(e.getMessage());
		            }
		            return _iteratorObject;
		        }
			@Override
			public void close() {  
                if(null != _iteratorObject)
                _iteratorObject = null;
			}
		}
	
		
	 /*------------------------------------*/
	    private class AWGroupIterator implements CloseableIterator<ResourceObject> {
	        
	        /**
	         * Holds the object prepared by hasNext until next returns it.
	         */
	        ResourceObject _next;
	        String _objType;
	        
	        /**
	         * Iterator over the profile list; it stays null until a search returns a non-empty
	         * list.
	         */
	        Iterator _groupIt;
	        
	        AWGroupIterator() {
	            _groupIt = null;
	            _objType = RESOURCE_GROUP;
	        }
	        
	        @Override
	        public boolean hasNext(){
	            // Prefetches one object so hasNext can be called repeatedly without skipping
	            // anything.
	            if ( _next == null) {
	                _next = advance();
	            }
	            boolean result = ( _next != null );
	            return result;
	        }

	        @Override
	        public ResourceObject next() {
	            // next works without a prior hasNext because it calls advance itself when nothing
	            // is prepared.
	            ResourceObject obj = _next;
	            if ( obj == null )
	            {
	                obj = advance();
	            }
	            _next = null;
	            return obj;
	        }

	        @Override
	        public void close() {
	        
	        }

	        /**
	         * Loads every profile with one unpaged search on first use, then returns the next
	         * non-empty profile map as a resource object, or null when none remain.
	         */
	        public ResourceObject advance() {
	            
	            ResourceObject resourceObj = null;
	            Object response = null;
	            
	            try {
	                
	                //Check if groupIt is not null. If not, then create a iterator of profile
	                if ( _groupIt == null) {
	                    
	                    String queryString= "/mdm/profiles/search";
	                    
	                    RestClient client = getClient(queryString);
	                    response = client.get(_header);
	                    
	                    //If no profile is returned throw exception
	                    if ( response == null ) {
	                        if (log.isErrorEnabled())
	                            log.error("No Profile found For Airwatch Device");
	                        throw new ConnectorException("No Profile Found For Airwatch Device");
	                    }
	                    
	                    //If response is not a map object throw exception
	                    if ( !(response instanceof Map) ) {
	                        if (log.isErrorEnabled())
	                            log.error("Invalid response From Airwatch While Performing Airwatch Profile Group Aggregation");
	                        throw new ConnectorException("Invalid response From Airwatch While Performing Airwatch Profile Group Aggregation");
	                    }
	                
	                    Map profilesMap = ( Map ) response; 
	                    List profileList = null;
	                    
	                    if ( profilesMap != null ) {
	                        
	                        Object oProfileList = profilesMap.get(ATTR_PROFILES);
	                        if ( !Util.isEmpty((List)oProfileList) ) {
	                            if ( oProfileList instanceof List ) {
	                                profileList = (List) oProfileList;
	                            }
	                            else {
	                                profileList = new ArrayList();
	                                profileList.add(oProfileList);
	                            }
	                        }
	                            
	                        // An empty profile list leaves _groupIt null, so advance returns null
	                        // and the aggregation yields no groups.
	                        if(!Util.isEmpty(profileList)) {
	                            _groupIt = profileList.iterator();
	                        }
	                    }
	                }
	            
	            try {    
	                while (resourceObj == null && _groupIt != null && _groupIt.hasNext() ) {
	                    Map profileObj = (Map) _groupIt.next();
	                    // Conversion uses the connector's getResourceObject, so profile maps are
	                    // built with the target application's "group" schema.
	                    if ( !Util.isEmpty(profileObj) )
	                        resourceObj = getResourceObject(_objType, profileObj);
	                }
	            }
	            catch(Exception e) {
	                if (log.isErrorEnabled())
	                    log.error(e.getMessage(),e);
	                throw e;
	            }    
	         }
	         catch (Exception e) {
	                if (log.isErrorEnabled())
	                    log.error(e.getMessage(),e);
	                throw new RuntimeException(new Message("airwatch_profile_group_aggregation_exception_message").getLocalizedMessage(), e);
	         }
	            return resourceObj;
	        }
	    }
	
	
		/**
		 * Tests the connection by searching devices.
		 * @throws ConnectorException
		 */
		@Override
		public void testConfiguration() throws ConnectorException 
				{
			
		    // Any completed GET of the device search counts as success; a null response also
		    // returns without an error.
		    LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
			Object response = null;
	                    
			try {
				    
				String _query = "/mdm/devices/search";
				
				RestClient client = this.getClient(_query);
				response = client.get(_header);
				
				if (response != null ) {
					if(log.isDebugEnabled()) {
							log.debug("Connection Successful");
					}
				}
			}catch(Exception e) {
				
				// Status prefixes 401, 403 and 404 map to readable text first; otherwise the
				// exception text decides the message, so a SocketTimeoutException matches
				// "timeoutexception" before the socket check and keeps its own message.
				String msg = errorHandler(e.getMessage());
			        
			        if ( msg == null ) 
			        {
			            String exptString = e.toString().toLowerCase();
			            
			            if ( Util.isNotNullOrEmpty(exptString) )
			            {
			                if ( exptString.contains("timeoutexception") ||  exptString.contains("javax.naming.communicationexception") )
			                {
			                    msg = e.getMessage();
			                }
			                else
			                    if ( exptString.contains("connectexception") ) 
			                    {
			                    	// A ConnectException prints as java.net.ConnectException,
			                    	// which contains "connectexception" and so gets the
			                    	// server-unreachable message.
			                    	msg = new Message("error_message_server_unreachable_for_air_watch").toString();
			                    }
			                    else
			                          if ( exptString.contains("java.net.socketexception") || exptString.contains("java.net.unknownhostexception") )
			                          {
			                              msg = new Message("error_message_unknownhost_for_air_watch").toString();
			                          }
			                          else
			                          {
			                              msg = exptString;
			                              if(log.isErrorEnabled() )
			                               log.error("Connection failed "+ e.getMessage());
			                          }
			            }
			        }
			        
			        if(log.isErrorEnabled() )
			        log.error("Connection failed "+ msg );
			        throw new ConnectorException(msg);
			    }
			}
		
		/**
		 * Maps an HTTP status prefix of an error message to a readable message.
		 * 
		 */
		private String errorHandler(String errorMsg)
	    {
	        // Returns readable text only for messages starting 403, 401 or 404; anything else, or
	        // a null message, gives null.
	        String  msg = null;
	        
	        if ( errorMsg != null )
	        {
	            
	            if ( errorMsg.startsWith("403") )
	            {
	                msg = "User is not Authorized";
	            }
	            else if ( errorMsg.startsWith("401") )
	            {
	                msg = "Authentication credentials are missing or wrong";
	            }
	            else if ( errorMsg.startsWith("404") )
	            {
	                msg = "The requested resource not found";
	            }
	        }
	        
	        return msg;
	    }
		/**
		 * Sets a new provisioning result on the request.
		 * 
		 */
		private void setStatusForAccountRequest(AbstractRequest accountReq,
				String status, String requestId, String error) {

				// Replaces the shared _result, sets only the non-null status, error and request
				// id, then attaches it to the request.
				_result = new ProvisioningResult();
				
				//set the status, request ID and errors as approriate
				if(status != null) {
				    _result.setStatus(status);
				}
				
				if (error != null) {
					_result.addError(error);
				}
				
				if (requestId != null) {
					_result.setRequestID(requestId);
				}
				
				// log the result when we are done
				if(log.isDebugEnabled()) {
					try {
						log.debug("Provisioning Result [ " + _result.toXml() + " ] ");
					} catch (GeneralException e) {
						if(log.isErrorEnabled() )
						log.error("Unable to log Provisioning Result ",e);
					}
				}
				accountReq.setResult(_result);
			}
			

		

	    private void create(AbstractRequest request, boolean isUser, String type) 
	    									throws Exception 
	    {
	        
	    	// Groups post to /system/groups/<Id>/creategroup and users post to
	    	// /system/users/adduser; devices cannot be created.
	    	String queryString = null;
	        Object response = null;
	        Object body = null;
	        
	        String Id = request.getNativeIdentity();
	        Map load = reqtoMap(request, type);

	        if( type.equalsIgnoreCase(OBJECT_TYPE_GROUP)) 
	        {	
	        	queryString = new String(AIRWATCH_SYSTEM_GROUPS + Id + "/creategroup");	
	        }
	        else 
	        {				
	        	if (isUser) 
	        	{				
	        		queryString = new String(AIRWATCH_SYSTEM_USERS + "adduser");
	        	}
	        	else 
	        	{				
	        		throw new UnsupportedOperationException("Create device not supported.");
	        	}
	        }
	        
	        if (log.isDebugEnabled()) log.debug("Operation create : ");	

		    RestClient client = getClient(queryString);
	        response = client.post(load, _header);
			
		    setStatusForAccountRequest(request,"committed",null,null);
				        
	   }
		

	    /**
		 * Unlock operation only to devices.
		 * Not for user.
		 * 
	     */	
	    private void unlockEntity(AbstractRequest accountReq, boolean isUser) 
	    										throws Exception 
	    {
	        // Only devices can be unlocked: a POST of ClearPasscode with an empty body to
	        // /mdm/devices/<Id>/commands.
	        LoggerUtil.setOperation(LoggerUtil.opUnlock);
	        String queryString = null;
	        Object response = null;
	        Object body = null;
	        
	        String Id = accountReq.getNativeIdentity();
	        
	        if (isUser){
		    	throw new UnsupportedOperationException("Unlock user operation is not supported");
	        }
	        else {
	        	queryString = new String(AIRWATCH_DEVICE_URL + Id + "/commands?command=ClearPasscode");
	        }	
	        
	        if (log.isDebugEnabled()) log.debug("Operation unlock : ");
	        
	        RestClient client = getClient(queryString);
	        response = client.post(body, _header);
	        
		     setStatusForAccountRequest(accountReq,"committed",null,null);
		   
	    }
	    
	    
	    /**
		 * Lock operation for a user or a device.
		 * Not called by any provisioning operation.
		 * 
	     */	
	    @SuppressWarnings("unused")
		private void lockEntity(AbstractRequest accountReq, boolean isUser) throws Exception {
	        
	        // Users post to /system/users/<Id>/activate; devices post the Lock command.
	        String queryString = null;
	        Object response = null;
	        Object body = null;
	        
	        String Id = accountReq.getNativeIdentity();
	        
	        if (isUser) {
	        	
	        	queryString = new String(AIRWATCH_SYSTEM_USERS + Id + "/activate");
	        } else {
	        	queryString = new String(AIRWATCH_DEVICE_URL + Id + "/commands?command=Lock");   
	        }

	        if (log.isDebugEnabled()) log.debug("Operation lock : ");
	        
		    RestClient client = getClient(queryString);
	        response = client.post(body, _header);
	        
		    setStatusForAccountRequest(accountReq,"committed",null,null);
            	    
	    }
	    
	    
	    /**
		 * Disable User
		 * Not for device
		 * 
	     */	
	    @SuppressWarnings("unused")
		private void disableEntity(AbstractRequest accountReq, boolean isUser) throws Exception {
	        
	        // Users post to /system/users/<Id>/deactivate; devices are refused.
	        String queryString = null;
	        Object response = null;
	        Object body = null;
	        
	        String Id = accountReq.getNativeIdentity();
	        
	        if (isUser) {
	        	queryString = new String(AIRWATCH_SYSTEM_USERS + Id + "/deactivate");
	        	if (log.isDebugEnabled()) log.debug("Operation disable : ");
	        	
			    RestClient client = getClient(queryString);
		        response = client.post(body, _header);
		        
			    setStatusForAccountRequest(accountReq,"committed",null,null);
	        }
	        else {
	        	throw new UnsupportedOperationException("Disable device is not supported");
	        }
	        
	        
	    }
	    
	    /**
		 * Enable User
		 * Not for device
		 * 
	     */	
	    @SuppressWarnings("unused")
		private void enableEntity(AbstractRequest accountReq, boolean isUser) throws Exception {
	        
	        // Users post to /system/users/<Id>/activate; devices are refused.
	        String queryString = null;
	        Object response = null;
	        Object body = null;
	        
	        String Id = accountReq.getNativeIdentity();
	        
	        if (isUser) {
	        	queryString = new String(AIRWATCH_SYSTEM_USERS + Id + "/activate");
	        	if (log.isDebugEnabled()) log.debug("Operation enable : ");
	        	
			    RestClient client = getClient(queryString);
		        response = client.post(body, _header);
		        
			    setStatusForAccountRequest(accountReq,"committed",null,null);
	        }
	        else {
	        	throw new UnsupportedOperationException("Enable device is not supported");
	        }
	        
	        
	    }
	    
	  
	    private void deleteEntity(AbstractRequest request, boolean isUser, String type) 
	    										throws Exception 
	    {
	        
	    	// Groups are deleted at /system/groups/<Id>/delete and users at
	    	// /system/users/<Id>/delete; devices take the wipe-then-delete path and return early.
	    	String queryString = null;
	        Object response = null;
	        Object body = null;
	        
	        String Id = request.getNativeIdentity();
	        if(type.equalsIgnoreCase(OBJECT_TYPE_GROUP)) 
	        {	
	        	queryString = new String(AIRWATCH_SYSTEM_GROUPS + Id + "/delete");	
	        }
	        else 
	        {	
	        	Id = request.getNativeIdentity();
	        	
	        	if (!isUser) 
	        	{	
	        	    deleteMobDevice(request);
	        	   
	        		// The device request is committed only after both the wipe and the delete
	        		// returned without an exception.
	        		setStatusForAccountRequest(request,"committed",null,null);
	        	    		        	
	        	    return;
	        	   
	        	}
	        	else 
	        	{	
	        		queryString = new String(AIRWATCH_SYSTEM_USERS + Id + "/delete");
	        	}	        	
	        }
	        if (log.isDebugEnabled()) log.debug("Operation delete user : ");        	
	              
		    RestClient client = getClient(queryString);
	        response = client.delete(null, null, _header);

	        setStatusForAccountRequest(request,"committed",null,null);
            	       
	    }
	    /**
	     * Collects the wipe type and the security PIN of a device delete request.
	     * @param _accountRequest
	     * @return
	     */
	    private Map checkDeleteDeviceRequest(AbstractRequest _accountRequest)
	    {
	        
	        // Returns a map holding the wipe decision as a Boolean under "Entire Device Wipe",
	        // plus the SecurityPIN value when one was given.
	        List _attrRequests =  _accountRequest.getAttributeRequests();
	        boolean isDeviceWipe = false;
	        
	        Map deleteDeviceAttrMap = new HashMap();
	        
	        // With no attribute requests, as from a certification, the wipe type comes from the
	        // application's defaultWipeFromCertification setting, compared ignoring case.
	        if ( Util.isEmpty(_attrRequests) )
	        {
	                     
	            Object wipeCert = _app.getAttributeValue("defaultWipeFromCertification");
	            
	            if ( null != wipeCert )
	            {
	                String defaultWipeFromCert = wipeCert.toString();
	                if ( !Util.isNullOrEmpty(defaultWipeFromCert) && defaultWipeFromCert.equalsIgnoreCase(ENTIRE_DEVICE_WIPE) )
	                {
	                    isDeviceWipe = true;
	                    if (log.isDebugEnabled())    
	                    log.debug("Operation device wipe triggered from certification process" );
	                }
	            }
	            
	        }
	        else
	        {
	            
	            
	            for ( Iterator iter = _attrRequests.iterator(); iter.hasNext(); )
	            {
	                AttributeRequest attrReq = (AttributeRequest)iter.next();
	                
	                // Otherwise only a Wipe value exactly equal to "Entire Device Wipe" selects
	                // the full wipe; any other value means an enterprise wipe.
	                if ( attrReq.getName().equals("Wipe") && attrReq.getValue().toString().equals(ENTIRE_DEVICE_WIPE))
	                {
	                    isDeviceWipe = true;
	                }
	                if ( attrReq.getName().equals(DEVICE_SECURITY_PIN) )
	                {
	                    if( attrReq.getValue() != null) 
	                    deleteDeviceAttrMap.put(DEVICE_SECURITY_PIN, attrReq.getValue().toString());
	                    else
	                        if ( log.isWarnEnabled() )
	                       log.warn("warning_message_air_watch_device_securitypin_empty");
	                }
	            }
	        }
	        deleteDeviceAttrMap.put(ENTIRE_DEVICE_WIPE, isDeviceWipe);
	        
	        return deleteDeviceAttrMap;
	       
	 }
	    
	    /**
	     * Wipes the device and then deletes it.
	     * @param request
	     * @throws Exception
	     */
	    private void deleteMobDevice(AbstractRequest request) throws Exception
	    {
	        // Builds the wipe command body from the request, sends one wipe command, then deletes
	        // the device with the same body.
	        Map deleteDeviceAttrMap = checkDeleteDeviceRequest(request);
	        boolean isDeviceWipe = (Boolean)deleteDeviceAttrMap.get(ENTIRE_DEVICE_WIPE);
	        
	        String securityPin=null;
	        if ( deleteDeviceAttrMap.get(DEVICE_SECURITY_PIN) != null )
	        {
	            securityPin =  (String)deleteDeviceAttrMap.get(DEVICE_SECURITY_PIN);
	        }
	        
	        // With a PIN the body becomes {SecurityPIN: pin}, because the Boolean entry is
	        // removed; without one the body is null.
	        if (Util.isNotNullOrEmpty(securityPin)) 
	        {
	            deleteDeviceAttrMap.remove(ENTIRE_DEVICE_WIPE);
	        }
	        else 
	        {
	        	deleteDeviceAttrMap=null;
	        }
	        
	        String Id = request.getNativeIdentity();
			
	        // A full wipe posts DeviceWipe; otherwise EnterpriseWipe is posted. A failed wipe
	        // throws before the delete is attempted.
	        if (isDeviceWipe)
	        {
	        	deviceWipe(Id, deleteDeviceAttrMap);
	        }else{ // For Enterprise Wipe
	        	enterpriseWipe(Id, deleteDeviceAttrMap);
	        }
	        
	        deleteDevice(Id, deleteDeviceAttrMap);
	           
		}
	    
	    private void deviceWipe(String _Id, Map deleteDeviceAttrMap ) throws Exception
	    {
	        String queryString =null;
	        // POSTs the DeviceWipe command, with the optional PIN body, to
	        // /mdm/devices/<Id>/commands.
	        queryString = new String(AIRWATCH_DEVICE_URL + _Id + "/commands?command=DeviceWipe");
	        Object response=null;
	        try 
	        {	
	            if (log.isDebugEnabled()) log.debug("Operation device wipe : ");	        
	        
	            RestClient client = getClient(queryString);
	            response = client.post(deleteDeviceAttrMap, _header);
	        }
	        catch (Exception e) 
	        {	
	        	throw e;       	
	        }
	        
	    }
	   
	    private void enterpriseWipe(String _Id, Map deleteDeviceAttrMap ) throws Exception
	    {
	    	String queryString =null;
	    	// POSTs the EnterpriseWipe command, with the optional PIN body, to
	    	// /mdm/devices/<Id>/commands.
	    	queryString = new String(AIRWATCH_DEVICE_URL + _Id + "/commands?command=EnterpriseWipe");
	        Object response = null;
	        try 
	        {	
	            if (log.isDebugEnabled()) log.debug("Operation enterprise wipe : ");	        
	        
	            RestClient client = getClient(queryString);
	            response = client.post(deleteDeviceAttrMap, _header);
	        }
	        catch (Exception e) 
	        {	
	        	throw e;       	
	        }	        
	    }
	   
	    private void deleteDevice(String _Id,Map body) throws Exception
	    {
	    	String queryString =null;
	        // Sends DELETE to /mdm/devices/<Id>, passing the same optional PIN body.
	        queryString = new String(AIRWATCH_DEVICE_URL +_Id);
	        Object response = null;
	        try 
	        {	
	            if (log.isDebugEnabled()) log.debug("Operation delete device : ");	        
	        
	            RestClient client = getClient(queryString);
	            response = client.delete(null, null, _header,body);
	        }
	        catch (Exception e) 
	        {	
	        	throw e;       	
	        }	        
	    }
	 
	 
	/**
	 * Caches the device aggregation settings of the target application.
	 * 
	 */	
		public void initParameters() {
			// Copies both aggregation flags from the target application, so it must only run when
			// a target application is set, as iterateObjects ensures.
			_initParamMap.put(AGGREGATE_DEVICE_APP, getTargetApplication().getAttributeValue(AGGREGATE_DEVICE_APP));
			_initParamMap.put(AGGREGATE_DEVICE_PROFILE, getTargetApplication().getAttributeValue(AGGREGATE_DEVICE_PROFILE));
	     
		}
		
		/**
		 * Returns the cached value; when that is null or empty it reads the main application's
		 * attribute and caches the result, so a flag unset on both stays null, which
		 * getDeviceEntitlement treats as enabled.
		 */
		public String getInitParameter(String  initParameter){
			
			String paramValue = null;

			if( _initParamMap != null ){
				 // The cast assumes string values; a flag stored as any other type throws
				 // ClassCastException.
				 paramValue = (String) _initParamMap.get(initParameter);

				if( Util.isNullOrEmpty(paramValue) ){
					paramValue = (String) this.getApplication().getAttributeValue(initParameter);
					_initParamMap.put(initParameter, paramValue);
				}
			}

			return paramValue;

		}
		
	/**
	 * Builds the account schema of the device application.
	 * 
	 */
		public Schema getDeviceSchema()
		{
		   	
		     // Built fresh on each call: every name in flds becomes a string attribute with the
		     // same internal name.
		     Schema schema = new Schema(AbstractConnector.TYPE_ACCOUNT, AbstractConnector.TYPE_ACCOUNT);
		     List<AttributeDefinition> defs = new ArrayList<AttributeDefinition>();
		  	 
		     for(int i=0;i< flds.length ;i++){
		      
		      AttributeDefinition def = new AttributeDefinition();
		      def.setName(flds[i]);
		      def.setInternalName(flds[i]);
		      
		      // Profiles is the managed, multi-valued entitlement that links devices to the
		      // profile schema through setGroupAttribute below.
		      if(flds[i].equalsIgnoreCase(ATTR_PROFILES)){
		    	  def.setEntitlement(true);
		    	  def.setMulti(true);
		    	  def.setManaged(true);
		      }
		      
		      if(flds[i].equalsIgnoreCase(ATTR_APPS)){
		    	  def.setMulti(true);
		      }
		      
	         def.setType("string");
	         defs.add(def);
	     }  	                       
		     
	     schema.setAttributes(defs);
	  	 // Devices are identified by the flattened Id and displayed by DeviceFriendlyName.
	  	 schema.setIdentityAttribute(ATTR_ID);
	  	 schema.setDisplayAttribute(DEVICEFRIENDLYNAME);
	  	 schema.setGroupAttribute(ATTR_PROFILES, RESOURCE_GROUP);
	  	 
	  	 return schema;
		   					   
		}
		
		/**
		 * getProfileSchema () function creates a schema for profile instead default schema of Group.
		 * @return
		 */
		public Schema getProfileSchema(){
			// Each display name is paired with the internal name at the same index, so ProfileId
			// reads the profile's Id.
			Schema schema = new Schema(RESOURCE_GROUP, ATTR_PROFILES);
			
			List<AttributeDefinition> attrList = new ArrayList<AttributeDefinition>();
			
			for(int i=0; i<profileSchemaFldsNames.length ; i++) {
				AttributeDefinition attrDefObj = new AttributeDefinition();
				attrDefObj.setName(profileSchemaFldsNames[i]);
				attrDefObj.setInternalName(profileSchemaFldsInternalNames[i]);
				attrDefObj.setType("string");
				
				attrList.add(attrDefObj);
			}
			
			schema.setAttributes(attrList);
			schema.setIdentityAttribute(PROFILE_SCHEMA_IDENTITY_ATTR);
			schema.setDisplayAttribute(PROFILE_SCHEMA_DISPLAY_ATTR);
			
			return schema;
		}
		
	    /**
	     * The method createChildApplication creates a sub application
	     * of type Device.
	     * @return
	     * @throws ConnectorException
	     */
	    public Application createChildApplication(String mainAppName) throws ConnectorException
	    {
	    
	        // Uses the cached application, then a lookup of "<main> - Devices", and builds and
	        // saves a new one only when both come up empty.
	        Application app = null;
	        String deviceApp = mainAppName + " - Devices";
	        try {
	            app = _appCache;
	            
	            if (app == null)
	                app = getConnectorServices().getObject(Application.class, deviceApp);
	            
	            if (app == null) 
	            {
	                
	                
	                // synchronized because this will only be created once
	                synchronized(AirwatchConnector.class)
	                {         
	                    
	                    // The new application is proxied by the main application and carries the
	                    // device and profile schemas, PROVISIONING, UNLOCK and the delete
	                    // template.
	                    Application proxy = getApplication();
	                    app = new Application();
	                    app.setName(deviceApp);
	                    app.setProxiedName(deviceApp);
	                    app.setType(proxy.getType());
	                    app.setOwner(getApplication().getOwner());
	                    app.setProxy(proxy);
	                    app.addSchema(getDeviceSchema());
	                    app.addSchema(getProfileSchema());
	                    app.addFeature(Application.Feature.PROVISIONING);
	                    app.addFeature(Application.Feature.UNLOCK);

	                    List<Template> deviceTemplates = buildStubTemplatesForDeleteDevice(app, getDeviceSchema().getObjectType());
	                    app.setOldTemplates(deviceTemplates);
	                    
	                    getConnectorServices().saveObject(app);
	                    _appCache = app;
	                }
	            }
	        }catch(Exception e) {
	            throw new ConnectorException(e);
	            
	        }
	        return app;
	    }
	    
		 /**
	     * Builds the delete template with the wipe type and security PIN fields.
	     * @param app
	     * @param schemaType
	     */
	    public List<Template> buildStubTemplatesForDeleteDevice(Application app, String schemaType)
	    {
	        // For the "account" schema it builds one Delete template whose Wipe and SecurityPIN
	        // field names are the ones checkDeleteDeviceRequest reads; other schema types get a
	        // template without fields.
	        List<Template> templates = new ArrayList<Template>();

	        Template template = new Template();

	        if ( "account".equals(schemaType) )
	        {
	            template.setName(new Message("con_prov_policy_air_account").getLocalizedMessage());
	            template.setUsage(Template.Usage.Delete);

	            List<Field> fields = new ArrayList<Field>();

	            // Wipe defaults to "Enterprise Wipe Only", and any value other than "Entire Device
	            // Wipe" leads to an enterprise wipe.
	            Field wipeField = createField(
	                    "Wipe",
	                    new Message("con_prov_policy_air_wipe").getLocalizedMessage(),
	                    Field.TYPE_STRING,
	                    "Enterprise Wipe Only",
	                    true);
	            
	            List<String> allowedValues = new ArrayList<String>();
	            allowedValues.add("Enterprise Wipe Only");
	            allowedValues.add(ENTIRE_DEVICE_WIPE);
	            wipeField.setAllowedValues(allowedValues);
	            
	            fields.add(wipeField);

	            // The PIN field is typed as a secret with no default and needs review, like the
	            // Wipe field.
	            Field securityPinField = createField(
	                    DEVICE_SECURITY_PIN,
	                    DEVICE_SECURITY_PIN,
	                    Field.TYPE_SECRET,
	                    null,
	                    true);
	            
	            fields.add(securityPinField);

	            if(Util.size(fields) > 0)
	            {
	                template.setFields(fields);
	                template.setSchemaObjectType("account");
	            }
	        }

	        templates.add(template);
	        
	        return templates;
	    }
	    
	    private Field createField(String _attrName, String _setPrompt, String _attrType, String _defaultVal, boolean _reviewRequired)
	    {
	        
	        Field field = new Field();
	        
	        field.setName(_attrName);
	        field.setPrompt(_setPrompt);
	        field.setType(_attrType);
	        field.setDefaultValue(_defaultVal);
	        field.setReviewRequired(_reviewRequired);
	        
	        return field;
	    }      
}
