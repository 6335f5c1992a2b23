/*
 * Provisions accounts and groups on an SM endpoint through SMWrapper, and reads them back as
 * ResourceObjects for single lookups and paged aggregation. provision walks a plan in a fixed
 * order: account requests, then account permission requests, then group permission requests, then
 * group requests. Each handler turns attribute requests into a native attribute map, calls the
 * wrapper and writes a ProvisioningResult onto the request. Wrappers come from getSMWrapper, which
 * for the configured admin compares a SHA-256 hash of user and password with one cached per
 * application name in a static map, running testConfiguration when it is missing or different.
 * Replies are judged by checkRcStatus or their message and turned into objects by
 * buildResourceObjectFromMap, which SMIterator also uses.
 */
package branobex.connector.sm;
import java.io.File;
import java.io.FileNotFoundException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.AbstractConnector;
import branobex.connector.AbstractObjectIterator;
import branobex.connector.AuthenticationFailedException;
import branobex.connector.Connector;
import branobex.connector.ConnectorException;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.SchemaNotDefinedException;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.Configuration;
import branobex.object.Filter;
import branobex.object.Permission;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.GenericRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.ObjectRequest;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningPlan.PermissionRequest;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Untraced;
import branobex.tools.Util;

/**
 * The instance flags isTestConfig and isGetObject steer getSMWrapper, while every static map and
 * set is shared by all SMConnector instances in the JVM. appAdminDetails holds one SHA-256 hex
 * string per application name in a ConcurrentHashMap; failedRCSet and successRCSet are plain
 * HashSets that the static initializer fills once and that the shown code only reads afterwards.
 */
@SuppressWarnings("rawtypes")
public class SMConnector extends AbstractConnector {
	
	/** Authentication search attributes. */
	public static final String CONFIG_AUTH_SEARCH_ATTRIBUTES = "authSearchAttributes";
	
	/** Connector's logger. */
	private static Log log;
	
	/** SM connector type name. */
	public static final String CONNECTOR_TYPE = "Service Manager";
	
	/** Success Return Code. */
	public static final String RC_SUCCESS = "Rc_Success";
	
	/** Failure Return Code. */
	public static final String RC_FAILED = "Rc_Failed";
	
	/** Undefined Return Code. */
	public static final String RC_UNDEFINED = "Rc_Undefined";
		
	/** SM action return code name. */
	public static final String SP_ACTUALRC = "SP_ActualReturnCode";
	
	/** SM RC Pre return code name. */
	public static final String SP_PRERC = "SP_PreReturnCode";
	
	/** SM RC Post return code name. */
	public static final String SP_POSTRC = "SP_PostReturnCode";
			
	/** SM Return Code failed value: 3. */
	public static final String SP_RC_FAILED_3 = "3";
	
	/** SM Return Code failed value: 4. */
	public static final String SP_RC_FAILED_4 = "4";
	
	/** SM Return Code success value: A. */
	public static final String SP_RC_SUCCESS_A = "A";
	
	/** SM Return Code success value: 0. */
	public static final String SP_RC_SUCCESS_0 = "0";
	
	/** SM Return Code success value: 1. */
	public static final String SP_RC_SUCCESS_1 = "1";
	
	/** SM Return Code warning value: 2. */
	public static final String SP_RC_WARN_2 = "2";
		
	/** Option name: fail when skipped. */
	public static final String FAIL_WHEN_SKIP = "failWhenSkip";
	
	/** Option name: fail when warnings. */
	public static final String FAIL_WHEN_WARN = "failWhenWarn";
	
	/** Active transaction identification. */
	public static Map<String, Integer> activeTransMap = new HashMap<String, Integer>();
	
	/** Test configuration indication.  */
	private boolean isTestConfig;
	
	/** Get object indication. */
	private boolean isGetObject;	
	
	/** Application admin details. */
	private static Map<String,String> appAdminDetails = new ConcurrentHashMap<String, String>();
	
	/** Failed return code set. */
	public static Set<String> failedRCSet = new HashSet<String>();
	
	/** Success return code set. */
	public static Set<String> successRCSet = new HashSet<String>();	
	
	
	/**
	 * Static initializer
	 */
	static {
		log = LogFactory.getLog(SMConnector.class);
		
		// Codes 3 and 4 always fail. A, 0, 1 and 2 count as success, but checkRcStatus first lets
		// isRCConfiguredAsFailure turn 1 or 2 into failures through configuration, and any code in
		// neither set ends as Rc_Failed.
		failedRCSet.add(SP_RC_FAILED_3);
		failedRCSet.add(SP_RC_FAILED_4);
		successRCSet.add(SP_RC_SUCCESS_A);
		successRCSet.add(SP_RC_SUCCESS_0);
		successRCSet.add(SP_RC_SUCCESS_1);
		successRCSet.add(SP_RC_WARN_2);
	}
	
	/**
	 * Get stored admin details for an application.
	 * 
	 * @param applicationName
	 * 				Application name.
	 * 
	 * @return String
	 * 			Stored admin details of the application.
	 */
	@Untraced
	private String getAppAdminDetails(final String applicationName) {
		// Returns null when no hash is stored for the name, for example before the first
		// successful testConfiguration or after removeAppAdminDetails.
		final String applicationAdminDetails = appAdminDetails.get(applicationName);
		return applicationAdminDetails;
	}
	
	/**
	 * Set admin details for an application.
	 * 
	 * @param applicationName
	 * 			Application name.
	 * @param appAdminDetail
	 * 			Application admin details.
	 */
	@Untraced
	private void setAppAdminDetails(final String applicationName, final String appAdminDetail) {
		// Replaces any earlier hash stored under the same application name; since the map is
		// static, every connector instance for that application sees the new value.
		appAdminDetails.put(applicationName, appAdminDetail);
	}
	
	/**
	 * Remove details of admin credential.
	 * 
	 * @param appicationName 
	 * 			Application name.
	 */
	@Untraced
	private void removeAppAdminDetails(final String appicationName) {
		// Removing a key that is absent leaves the map unchanged, so calling this after a first
		// failed test connection has no effect.
		if (appAdminDetails.containsKey(appicationName)) {
			appAdminDetails.remove(appicationName);
		}
	}
	
	/**
	 * Hash username and password with SHA-256 and return the hex value.
	 * 
	 * @param username 
	 * 			Application admin name.
	 * @param password 
	 * 			Application admin password.
	 * @return encryptedUsernamePassword
	 * 			Returns the hex encoded hash.
	 * 
	 * @throws NoSuchAlgorithmException
	 * 				The exception that is thrown if an unknown cryptographic algorithm is used.
	 */
	@Untraced
	private String encryptUsernameAndPassword(String username, final String password) throws NoSuchAlgorithmException {
		// The digest input is the username followed directly by the password with no separator,
		// encoded with the platform default charset; a null password hashes the username alone.
		MessageDigest messageDigestinstance = null;
		byte[] byteData = null;

		messageDigestinstance = MessageDigest.getInstance("SHA-256");
		StringBuffer encryptedUsernamePassword = new StringBuffer();
		if (password != null) {
			username = username + password;
		}
		messageDigestinstance.update(username.getBytes());
		byteData = messageDigestinstance.digest();
		// Each byte becomes exactly two lowercase hex digits: adding 0x100 forces a three-digit
		// hex string whose leading 1 is dropped. Example: byte 0x0a gives 266, "10a", then "0a";
		// byte -1 gives 255 + 256 = 511, "1ff", then "ff". The 32-byte digest thus yields 64
		// characters.
		for (int i = 0; i < byteData.length; i++) {
			encryptedUsernamePassword.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
		}
		
		return encryptedUsernamePassword.toString();
	}
	
	/**
	 * Validate SM application configuration.
	 * 
	 * <ul>
	 * <li> Hash the admin credentials of the application.
	 * <li> Check whether the map holds a value for the application.
	 * <li> If it exists compare the new value with the existing one.
	 * <li> If it is the same no need to call the TestConfiguration operation.
	 * </ul>
	 * 
	 * @param applicationName
	 * 			Application name which you want to add configuration.
	 * 
	 * @return boolean
	 * 			Returns true once the configuration has been validated.
	 * 
	 * @throws GeneralException	
	 * 			The exception for error handling.
	 */
	private boolean validateApplication(String applicationName) throws GeneralException {		
		String mapAppAdminDetails = null;
		// isMatch is true on every path that returns, so the method either returns true or throws;
		// a failed credential check reaches callers only as a GeneralException.
		boolean isMatch = true;
		
		try {	
			// Credentials are read on every call, so changing the configured user or password
			// changes the hash and forces a new test connection on the next wrapper request.
			final String username = getRequiredStringAttribute("user");
			final String password = getEncryptedAttribute("password");
			String appAdminDetails = encryptUsernameAndPassword(username, password);
			if (this.appAdminDetails.containsKey(applicationName)) {
				mapAppAdminDetails = getAppAdminDetails(applicationName);
				// Equal hashes mean these exact credentials already passed testConfiguration for
				// this application name, so no endpoint call is made.
				if (appAdminDetails.equals(mapAppAdminDetails)) {
					isMatch = true;
				} else {
					// The stale hash is removed first so that callTestConfiguration finds no entry
					// and always runs testConfiguration.
					removeAppAdminDetails(applicationName);
					callTestConfiguration(appAdminDetails, applicationName);
					isMatch = true;
				}
			} else {
				callTestConfiguration(appAdminDetails, applicationName);
				isMatch = true;
			}		
		} catch (Exception e) {
			// Every failure, including the ConnectorException from a failed testConfiguration, is
			// rethrown as a GeneralException carrying only the message text.
			throw new GeneralException(e.getMessage());
		}
		
		return isMatch;
	}
		
	/**
	 * Calling the TestConfiguration as per the Condition.
	 * 
	 * @param appAdminDetails
	 * 						Hashed application admin credentials.
	 * @param applicationName
	 * 						Application Name.
	 * @throws Exception
	 * 			If the admin credentials are incorrect.
	 */
	private synchronized void callTestConfiguration(String appAdminDetails, String applicationName) throws Exception {
		String mapAppAdminDetails = null;
		
		// The method is synchronized on this connector instance and checks the cache again inside
		// the lock, so a thread that waited sees the hash stored by another thread's successful
		// testConfiguration and skips its own test. Other connector instances lock on themselves
		// and are not held back.
		if (this.appAdminDetails.containsKey(applicationName)) {
			mapAppAdminDetails = getAppAdminDetails(applicationName);
			if (!appAdminDetails.equals(mapAppAdminDetails)) {
				testConfiguration();
			}
		} else {			
			testConfiguration();			
		}		
	}
	
	/**
	 * Creates the connector for the given application.
	 */
	public SMConnector(Application application) {
		super(application);
		// Both flags start false, so the first getSMWrapper call on a new instance checks the
		// admin credentials unless skipTestConnection is set or an msAdmin name is given.
		isTestConfig = false;
        isGetObject = false;
	}
	
	/**
	 * Returns the account schema's identity attribute followed by its display attribute, each only
	 * once; when both name the same attribute the list has one entry, and without an account
	 * schema it is empty.
	 */
	public List<String> getDefaultAuthAttrs() {
        List<String> attrs = new ArrayList<String>();
        
        Schema userSchema = getApplication().getSchema("account");
        if (userSchema != null) {
        
            String idAttr = userSchema.getIdentityAttribute();
            if (!attrs.contains(idAttr)) {
                attrs.add(idAttr);
            }
    
            String nameAttr = userSchema.getDisplayAttribute();
            if (!attrs.contains(nameAttr)) {
                attrs.add(nameAttr);
            }
        }
    
        return attrs;
    }
	
    protected List<String> getAuthSearchAttrs() throws SchemaNotDefinedException {
        // A configured authSearchAttributes list is copied into a new list so callers can change
        // the result without touching configuration; when getListAttribute yields null,
        // getDefaultAuthAttrs supplies the identity and display attributes instead.
        List<String> configuredAttrs = getListAttribute(CONFIG_AUTH_SEARCH_ATTRIBUTES);
        List<String> attrs = new ArrayList<String>();
        if (configuredAttrs != null) {
            attrs.addAll(configuredAttrs);
        } else {
            attrs = getDefaultAuthAttrs();
        }
        return attrs;
    }
	
	/**
	 * Adds/removes the provided accounts with their provisioning options
	 * 
	 * @param plan The provisioning plan
	 * @return provisioning results
	 * @throws GeneralException
	 */
	@Override
	public ProvisioningResult provision(final ProvisioningPlan plan) throws GeneralException {
		// This result collects plan-level errors for account and group requests; the outcome of
		// each individual request is set on that request by its handler.
		ProvisioningResult result = new ProvisioningResult();
		final long ThreadId = Thread.currentThread().getId();
		// A null plan returns the empty result without touching the endpoint.
		if (plan != null) {
			if (log.isDebugEnabled()) {
				log.debug("ThreadId: " + ThreadId + " Provisioning plan: " + getLoggingPlan(plan).toXml());
			}
			
			// handle the account level requests
			List<AccountRequest> accounts = plan.getAccountRequests();
			// The plan's native identity is the fallback account id handed to
			// handleAccountRequest, which uses it only for a create that has neither its own
			// native identity nor a USER_ID attribute request.
			String accountId = plan.getNativeIdentity();
			if (Util.size(accounts) > 0) {				 
				for (AccountRequest account: accounts) {
					try {
						Application app = getApplication();
						// For the three listed application types the fallback id is upper-cased
						// before each request; repeating toUpperCase on later iterations gives the
						// same value.
						if (app.getType().equalsIgnoreCase("ACF2 - Full") || app.getType().equalsIgnoreCase("TopSecret - Full") || app.getType().equalsIgnoreCase("RACF - Full")) {
							accountId = accountId.toUpperCase();
						}
						// An exception from one account request is logged and recorded, and the
						// loop continues with the next request.
						handleAccountRequest(account, accountId);						
					} catch (Exception e) {
						if (log.isErrorEnabled()) {
							log.error("ThreadId: " + ThreadId + " Exception handling accountRequest: " + e.getMessage(), e);
						}
						// A plan-level error is added when the request has no result or a result
						// with no errors of its own, so a failure already recorded on the request
						// is not reported twice.
						if ((account.getResult() == null) || (account.getResult().getErrors() == null)) {
							result.addError(account.getOperation() + " account failed with error: " + e.getMessage());
						}
					}
				}
			}
	
			// Permission requests on accounts run only after every account request has been
			// handled.
			accounts = plan.getAccountRequests();
			if (Util.size(accounts) > 0) {
				for (AccountRequest _account : accounts) {
					List<PermissionRequest> perms = _account.getPermissionRequests();
					if (perms != null) {
					for (PermissionRequest perm : perms) {
						try {
							// A failing permission request gets its own failed result carrying the
							// exception message; the remaining permissions are still processed.
							handlePermissionRequest(perm, _account);
						} catch (Exception e) {
							if (log.isErrorEnabled()) {
								log.error("ThreadId: " + ThreadId + " Exception handling permission request: "
										+ e.getMessage(), e);
							}
							result = new ProvisioningResult();
							result.setStatus("failed");
							result.addError(e.getMessage());
							perm.setResult(result);
						}
						}
					}
				}
			}

			// Permission requests on group objects are handled before the group object requests
			// themselves.
			List<ObjectRequest> _objects = plan.getObjectRequests();
			if (Util.size(_objects) > 0) {
			for (ObjectRequest _object : _objects) {
			List<PermissionRequest> perms = _object.getPermissionRequests();
					if (perms != null) {
						for (PermissionRequest perm : perms) {
							try {
								handleObjectPermissionRequest(perm, _object);
							} catch (Exception e) {
								if (log.isErrorEnabled()) {
									log.error("ThreadId: " + ThreadId + " Exception handling permission request: "
											+ e.getMessage(), e);
								}
								result = new ProvisioningResult();
								result.setStatus("failed");
								result.addError(e.getMessage());
								perm.setResult(result);
							}
						}
					}
				}
			}
	
			// handle the group level requests
			List<ObjectRequest> objects = plan.getObjectRequests();
			// Group object requests are handled last; each failure adds a plan-level error naming
			// the object operation.
			if (Util.size(objects) > 0) {
				for (ObjectRequest object : objects) {
					try {
						handleObjectRequest(object);
					} catch (Exception e) {
						if (log.isErrorEnabled()) {
							log.error("ThreadId: " + ThreadId + " Exception handling objectRequest: " + e.getMessage(), e);
						}
						// For failures during the endpoint call, handleObjectRequest has already
						// set a result on the object request before rethrowing; this line adds the
						// plan-level error as well.
						result.addError("Provisioning group failed for operation " + object.getOp() + " with error: " + e.getMessage());
					}
				}
			}
		}
		return result;
	}

    /**
     * Turns one account request into a native attribute map named data, sends it through one
     * wrapper call chosen by the operation, then in part 6 changes group connections one group at
     * a time, and finally sets a ProvisioningResult on the request. Validation failures set a
     * failed result and return normally; endpoint failures set a result and rethrow, which
     * provision logs.
     */
    private void handleAccountRequest(AccountRequest accountReq, String accntId)
        throws Exception
    {

        ProvisioningResult provResult = new ProvisioningResult();
        Map            result        = null;
        boolean        forceResetPassword   = false;
		// rcStatus starts as Rc_Undefined; checkRcStatus only ever returns Rc_Success or
		// Rc_Failed, and the final check accepts either Rc_Success or this starting value.
		String rcStatus = "Rc_Undefined";
        boolean        changePwdCmd  = false;
        String _currentPassword = "";
        String userDefaultGrp = "";
        // Set when a RACF - Full create with setDefaultGroupAndAccountOwner names more than one
        // group, either in one list value or across several group attribute requests; it makes an
        // explicit default group mandatory.
        boolean isMultiEntitlementsProvided = false;
        String appName = accountReq.getApplication();

        String type = accountReq.getType();
        Application app = this.getApplication();
        String strGroupAttr =  "";
        List<String> groupsAttrs = new ArrayList<String>();

        Map object = null;
        List<String> groupsToRemove = null;
        ResourceObject resultResObject = null;
        boolean isUserAdminAndSystemAccess = false;
        boolean isOperationsAndSystemAccessOperations = false;
        SMWrapper smWrapperObj = null;


        Boolean setDefaultGroupAndAccountOwner = app.getBooleanAttributeValue("setDefaultGroupAndAccountOwner");

        if (app == null)
            throw new GeneralException("Unable to find application named[" + appName + "]");

        Schema schema = app.getSchema(Connector.TYPE_ACCOUNT);
        if (schema == null)
            throw new GeneralException("Unable to find " + Connector.TYPE_ACCOUNT +
                                       " schema for application named[" + appName +
                                       "]");

        // strGroupAttr stays empty when the account schema has no groups attribute; an empty name
        // matches no request name, so group values then take the ordinary attribute path.
        if (schema.getAttributeDefinition("groups") != null) {
            strGroupAttr =  "groups";
        }

        if (log.isTraceEnabled()) {
            log.trace("Group Attribue:" + strGroupAttr);
        }

        ProvisioningPlan.AccountRequest.Operation op = accountReq.getOperation();

        String shouldUseMSAdminDefined =
            (String) app.getAttributeValue("useMSAdminDefined");
        String msAdmin = null;
        // With useMSAdminDefined set to exactly Y, each request must carry an msAdmin argument;
        // getSMWrapper then uses that name as the wrapper user and skips the admin credential
        // check.
        if (Util.isNotNullOrEmpty(shouldUseMSAdminDefined) &&
            shouldUseMSAdminDefined.equals("Y")) {
            //PART 2: Check for msAdmin argument if useMSAdminDefined is set to Y to raise exceptions as needed
            msAdmin = (String) accountReq.getArgument("msAdmin");
            if (Util.isNullOrEmpty(msAdmin))
                throw new GeneralException("Unable to find MS Administrator associated to IIQ Administrator (Requester) for [" +
                                           appName + "]");
        }//end if

        // A request without an operation is treated as Modify for everything below.
        if (op == null)
            op = ProvisioningPlan.AccountRequest.Operation.Modify;

        //PART 3: Check for valid account Identifier

        String accountId = accountReq.getNativeIdentity();
        // Only a create may derive its id: first from a USER_ID attribute request, then from the
        // plan identity passed in as accntId; other operations need a native identity on the
        // request or fail with Missing account identity.
        if ((accountId == null) && (op ==
                                    ProvisioningPlan.AccountRequest.Operation.Create)) {
            AttributeRequest attreq =
                accountReq.getAttributeRequest("USER_ID");
            if (attreq != null) {
                accountId = Util.otoa(attreq.getValue());
            }
            if ((accountId == null) && (accntId != null)) {
                accountId = accntId;
            }
        }// end if

        if (accountId == null)
            throw new GeneralException("Missing account identity");

        /*  Switching the value of msAdmin to the value provided in the application configuration if the value provided in the request is the account itself */
        if (msAdmin != null && msAdmin.equals(accountId)){
            msAdmin = app.getStringAttributeValue("user");
        }// endif msAdmin is useless

        //PART 4: Process Account Request

        List attrRequests = accountReq.getAttributeRequests();

        //Initialize data with password attribute if available
        Map       data            = new HashMap();
        List<String> admins = new ArrayList<String>();
        if (attrRequests != null && attrRequests.size() > 0) {
            // Each attribute request adds or adjusts one entry of data; group values and ACF2
            // permission attributes are left out here and handled in part 6.
            ListIterator iterator = attrRequests.listIterator();
            AttributeRequest attrRequest;
            String           attrName  = "";
            List currentValue = null;
            List systemAccessLst = null;
                String tempDefaultGrp = "";
                boolean isGroupsAttr = false;
            while (iterator.hasNext()) {

                attrRequest = (AttributeRequest)iterator.next();
                attrName  = attrRequest.getName();

                // A missing attribute operation is set to Add on the request itself, so part 6 and
                // generateGroupAccessMap later see Add as well.
                if (attrRequest.getOperation() == null)
                    attrRequest.setOperation(ProvisioningPlan.Operation.Add);

                if ("password".equalsIgnoreCase(attrName)) {
                    // The new password goes to USER_PWD; a currentPassword argument makes a Modify
                    // verify the old password against the endpoint before updating.
                    data.put("USER_PWD", attrRequest.getValue());
                    if (attrRequest.getArgs() != null && attrRequest.getArgs().containsKey("currentPassword")) {
                        _currentPassword = (String) attrRequest.getArgs().get("currentPassword");
                    }
                } else if (strGroupAttr != null && strGroupAttr.equals(attrName)) {
                    // Only a RACF - Full create with setDefaultGroupAndAccountOwner inspects group
                    // values here: the first group seen becomes the candidate default group.
                    // Example: groups [GRP1, GRP2] gives tempDefaultGrp GRP1 and flags multiple
                    // entitlements; a second group request after a single value flags it too.
                    if (app.getType().equalsIgnoreCase("RACF - Full") && setDefaultGroupAndAccountOwner && op == ProvisioningPlan.AccountRequest.Operation.Create) {
                      if (Util.isNullOrEmpty(tempDefaultGrp)) {
                       if (attrRequest.getValue() instanceof List) {
                           List grpList = (List)attrRequest.getValue();
                           tempDefaultGrp = (String) ((List) attrRequest.getValue()).get(0);
                           if (grpList.size() > 1) {
                               isMultiEntitlementsProvided = true;
                           }
                       } else {
                           tempDefaultGrp = (String) attrRequest.getValue();
                       }//end if
                      }//end if
                      else {
                        isMultiEntitlementsProvided = true;
                      }//end else
                    }//end if
                     // Group values never enter data; connections are made per group in part 6,
                     // after the account call.
                     continue;
                } else {
                    // ACF2 permission attributes stay out of data; part 6 removes them through
                    // removeACF2Permissions.
                    if (app.getType().equals("ACF2 - Full") && (attrName.equals("AccountDirectPermissions") || attrName.equals("AccountIndirectPermissions"))){
                        //handling Permissions separately in New Method. Ignoring it in handleaccountrequest
                        continue;
                    } else {
                        // On Modify, data holds the complete new value of a multi-valued attribute
                        // rather than the change, so Add and Remove are applied to the current
                        // value read from the endpoint.
                        if (op == ProvisioningPlan.AccountRequest.Operation.Modify) {

                            List<AttributeDefinition> attrDefs = schema.getAttributes();
                            AttributeDefinition attrDef = null;

                            attrDef = schema.getAttributeDefinition(attrRequest.getName());
                            // Attributes outside the schema pass through unchanged, and removing a
                            // single-valued attribute sends an empty string.
                            if (attrDef == null) {
                                data.put(attrRequest.getName(), attrRequest.getValue());
                            } else if (!attrDef.isMulti() && attrRequest.getOperation().equals(Operation.Remove)) {
                                data.put(attrRequest.getName(), "");
                            } else if (attrDef.isMulti() && !attrRequest.getOperation().equals(Operation.Set)) {
                                // The user is read from the endpoint only while object is null, so
                                // at most one read serves the whole loop; SYSTEM_ACCESS does not
                                // read the user and instead collects flag words in
                                // systemAccessLst.
                                if (!attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                    if (object == null) {
                                        object = getSMWrapper(msAdmin).getUser(accountId, schema, this.getApplication(), false);
                                        currentValue = (List) object.get(attrDef.getInternalOrName());
                                        if (currentValue == null)
                                            currentValue = new ArrayList();
                                    }//end if object==null
                                } else {
                                    if (systemAccessLst == null)
                                        systemAccessLst = new ArrayList();
                                }//end if


                                if (attrRequest.getOperation().equals(Operation.Remove)) {
                                    Object lvalue = attrRequest.getValue();
                                    if (lvalue instanceof List) {
                                        Iterator it = null;
                                        it = ((List) lvalue).iterator();
                                        // Removing a SYSTEM_ACCESS value is sent as its NO form,
                                        // for example Remove AUDITOR adds NOAUDITOR; for other
                                        // attributes the value is dropped from the current list.
                                        if (attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                            while (it.hasNext()) {
                                                systemAccessLst.add("NO" + (String) it.next());
                                            }
                                        }//endif
                                        else {
                                            while (it.hasNext()) {
                                                String toRemove = (String) it.next();
                                                currentValue.remove(toRemove);
                                            }
                                        }//end else
                                    } else {
                                        if (attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                            systemAccessLst.add("NO" + attrRequest.getValue().toString());
                                        } else {
                                            currentValue.remove(attrRequest.getValue().toString());
                                        }//end else
                                    }//end else
                                } else if (attrRequest.getOperation().equals(Operation.Add)) {
                                    Object lvalue = attrRequest.getValue();
                                    if (lvalue instanceof List) {
                                        Iterator it = null;
                                        it = ((List) lvalue).iterator();
                                        // Adding a SYSTEM_ACCESS value puts the flag word itself
                                        // in the list; other attributes append to the current
                                        // value.
                                        if (attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                            while (it.hasNext()) {
                                                systemAccessLst.add(it.next());
                                            }
                                        }//endif
                                        else {
                                            while (it.hasNext()) {
                                                currentValue.add(it.next());
                                            }
                                        }//end else
                                    } else {
                                        if (attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                            systemAccessLst.add(attrRequest.getValue().toString());
                                        } else {
                                            currentValue.add(attrRequest.getValue().toString());
                                        }//end else
                                    }//end else
                                }//end else if
                                // The edited list becomes the attribute's value in data, so later
                                // requests for the same attribute keep building on the same list.
                                if (attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                    data.put(attrRequest.getName(), systemAccessLst);
                                } else {
                                    data.put(attrRequest.getName(), currentValue);
                                }//end else
                            }//end elseif currentValue
                            else if (attrRequest.getName().equals("SYSTEM_ACCESS")) {
                                if (attrRequest.getValue() instanceof List) {
                                    if (systemAccessLst == null) {
                                        systemAccessLst = new ArrayList();
                                    }//end if
                                    systemAccessLst.addAll((List)attrRequest.getValue());
                                } else {
                                    if (Util.isEmpty(systemAccessLst)) {
                                        systemAccessLst = new ArrayList();
                                    }//end if
                                    systemAccessLst.add((String)attrRequest.getValue());
                                }//end else
                                data.put(attrRequest.getName(),getAddRemoveConnectionAttributes(new HashSet(systemAccessLst),attrRequest.getName()));
                            } else
                                data.put(attrRequest.getName(),
                                        attrRequest.getValue());
                        }//end if op == Modify
                        else {
                            // On create and the other non-Modify operations, values of a
                            // multi-valued attribute are appended across requests, for example Add
                            // A and Add [B, C] give [A, B, C]; single-valued attributes keep the
                            // last request's value.
                            AttributeDefinition definition =
                                schema.getAttributeDefinition(attrRequest.getName());
                            if (definition != null &&
                                definition.isMulti()) {
                                if (data.get(attrRequest.getName()) == null) {
                                    List list = new ArrayList();
                                    if(attrRequest.getValue() instanceof List){
                                       list.addAll((List) attrRequest.getValue());
                                    }else{
                                       list.add((String) attrRequest.getValue());
                                    }
                                    data.put(attrRequest.getName(), list);
                                } else {
                                    List list =
                                        (List)data.get(attrRequest.getName());
                                        if(attrRequest.getValue() instanceof List){
                                           list.addAll((List) attrRequest.getValue());
                                        }else{
                                           list.add((String) attrRequest.getValue());
                                        }
                                    data.put(attrRequest.getName(), list);
                                }
                            } else {
                                data.put(attrRequest.getName(),
                                         attrRequest.getValue());
                            }
                        }//end else not op == Modify
                    }//end else not ACF2
                }//end else not Password or Permission

                // A password attribute marks this request as a password change.
                if(attrRequest.getName().equalsIgnoreCase("password")) {
                    changePwdCmd = true;
                } // endif
               
                // preExpire true on the password request makes a Modify send PASSWORD_LIFE 2; any
                // other password change sends 1.
                if (attrRequest.getName().equalsIgnoreCase("password")
                    && "true".equalsIgnoreCase(attrRequest.getString("preExpire"))) {
                    forceResetPassword = true;
                }
            }

            // A RACF - Full create with setDefaultGroupAndAccountOwner must end with a default
            // group in UG_DEF: an explicit UG_DEF wins, otherwise the single requested group is
            // used, and with several groups or none the request fails here before any endpoint
            // call.
            if (app.getType().equalsIgnoreCase("RACF - Full")){
                if(op == ProvisioningPlan.AccountRequest.Operation.Create){
                    if (setDefaultGroupAndAccountOwner){
                        if (Util.isNullOrEmpty((String) data.get("UG_DEF"))){
                            if (isMultiEntitlementsProvided || !Util.isNotNullOrEmpty(tempDefaultGrp)) {
                                String errorString = "Create account request for [" + accountReq.getNativeIdentity() + "] failed.";
                                if (isMultiEntitlementsProvided) {
                                    errorString += " Specifying default group is mandatory when more than one entitlement is requested.";
                                } else {
                                    errorString += " Specifying default group or one membership is mandatory.";
                                }//end else
                                provResult.setStatus("failed");
                                provResult.addError(errorString);
                                accountReq.setResult(provResult);
                                log.error(errorString);
                                return;
                            } else {
                                // isPrivilegedAccessRequest strips a SPECIAL., OPERATIONS. or
                                // AUDITOR. prefix and puts the flag into CONNECTION_ATTRIBUTES.
                                // Example: SPECIAL.GRP1 gives UG_DEF GRP1 with
                                // CONNECTION_ATTRIBUTES [SPECIAL].
                                tempDefaultGrp = isPrivilegedAccessRequest(tempDefaultGrp, data); 
                                data.put("UG_DEF", tempDefaultGrp);
                                userDefaultGrp = tempDefaultGrp;
                            }
                        } else {
                            userDefaultGrp = data.get("UG_DEF").toString();
                        }//end else
                       // OWNER defaults to the default group when the request gave none, so the
                       // example above also gets OWNER GRP1.
                       if (Util.isNullOrEmpty((String) data.get("OWNER"))){
                           data.put("OWNER", userDefaultGrp);
                       }//end if
                    } else {
                        if (Util.isNotNullOrEmpty((String) data.get("UG_DEF"))){
                            userDefaultGrp = data.get("UG_DEF").toString();
                        }
                    }// end else
                } else if(op == ProvisioningPlan.AccountRequest.Operation.Modify){
                    // userDefaultGrp records the default group so part 6 sends no separate
                    // connection for it when it is requested with Add alone.
                    if (Util.isNotNullOrEmpty((String) data.get("UG_DEF"))){
                        userDefaultGrp = data.get("UG_DEF").toString();
                    }//end if
                }
                if (op == ProvisioningPlan.AccountRequest.Operation.Create || op == ProvisioningPlan.AccountRequest.Operation.Modify){
                    //Setting CONNECTION_OWNER to self if it's not previously defined
                    Map connectionKwds = null;
                    connectionKwds = (Map)app.getAttributeValue("splConnectionAttributes");
                    // CONNECTION_OWNER gets the placeholder self only when splConnectionAttributes
                    // has CONNECTION_OWNER equal to true in any case and the request gave no
                    // owner; on create, self is later replaced by the default group.
                    if (connectionKwds != null && connectionKwds.containsKey("CONNECTION_OWNER")
                        && ((String)connectionKwds.get("CONNECTION_OWNER")).equalsIgnoreCase(Boolean.TRUE.toString())
                        && Util.isNullOrEmpty((String)data.get("CONNECTION_OWNER"))) {
                        data.put("CONNECTION_OWNER", "self");
                    }//end if
                }//end if
            } else if (app.getType().equalsIgnoreCase("TopSecret - Full")){
                // For TopSecret - Full the default group comes from DFLTGRP instead of UG_DEF.
                if (Util.isNotNullOrEmpty((String) data.get("DFLTGRP"))){
                    userDefaultGrp = data.get("DFLTGRP").toString();
                }//end if
            }//endif

            object = null;
        } //end if attrRequests
        // END PART 4

        long ThreadId = Thread.currentThread().getId();
        // disableHotpathForUpdate turns the hot path off for account updates and forces the
        // connection hot path off as well; disableHotpathForConnection turns off only the
        // connection hot path, which is always off for ACF2 - Full and TopSecret - Full. With a
        // hot path on, the wrapper reply is turned into the result object.
        Boolean isHotpathDisabled = false;
        //Get Hotpath feature disable attribute
        String strDisableHotpathForUpdate = (String) app.getAttributes().get("disableHotpathForUpdate");
        if (strDisableHotpathForUpdate != null && strDisableHotpathForUpdate.equals("true")) {
            isHotpathDisabled = true;
        }
        Boolean isConnectionHotpathDisabled = false;
        if (isHotpathDisabled) {
            isConnectionHotpathDisabled = true;
        } else {
            String strConnectionHotpathForUpdate = (String) app.getAttributes().get("disableHotpathForConnection");
            if (strConnectionHotpathForUpdate != null && strConnectionHotpathForUpdate.equals("true")) {
                isConnectionHotpathDisabled = true;
            }//end if
        }//end else
        if (app.getType().equalsIgnoreCase("ACF2 - Full") || app.getType().equalsIgnoreCase("TopSecret - Full")) {
            isConnectionHotpathDisabled = true;
        }//end if
        try {
        	// We need to recheck for this to make sure USER_ADMIN and System_Access is changed. 
        	isUserAdminAndSystemAccess = checkUserAdminAndSystemAccess(data);
        	isOperationsAndSystemAccessOperations = checkOperationsAndSystemAccessOperations(data);
        	// An unsupported SYSTEM_ACCESS value fails the request with a result and no endpoint
        	// call; null, an empty list and an empty string pass.
        	if (isInvalidSystemAccess(data.get("SYSTEM_ACCESS"))) {
        	    String errorString;
                if (op.equals(ProvisioningPlan.AccountRequest.Operation.Create))
                    errorString = "Create account request for [" + accountReq.getNativeIdentity() + "] failed.";
                else
                    errorString = "Update account request for [" + accountReq.getNativeIdentity() + "] failed.";
                errorString += " Provide a valid " + "SYSTEM_ACCESS" + " value. " +
                               "Supported values are SPECIAL, OPERATIONS, AUDITOR and ROAUDIT";
                provResult.setStatus("failed");
                provResult.addError(errorString);
                accountReq.setResult(provResult);
                log.error(errorString);
                return;           
            }//end if
        	
        	// A flag-prefixed name such as SPECIAL.GRP1, matched without regard to case, is
        	// refused as default group, account owner or connection owner.
        	if(isConnectionAttribute((String)data.get("UG_DEF")))
            {
                String errorString;
                if (op.equals(ProvisioningPlan.AccountRequest.Operation.Create))
                    errorString = "Create account request for [" + accountReq.getNativeIdentity() + "] failed.";
                else
                    errorString = "Update account request for [" + accountReq.getNativeIdentity() + "] failed.";
                errorString += "[" + (String) data.get("UG_DEF") + "] is not a valid default group.";
                provResult.setStatus("failed");
                provResult.addError(errorString);
                accountReq.setResult(provResult);
                log.error(errorString);
                return;
            }//end if
            
            if(isConnectionAttribute((String)data.get("OWNER")))
            {
                String errorString;
                if (op.equals(ProvisioningPlan.AccountRequest.Operation.Create))
                    errorString = "Create account request for [" + accountReq.getNativeIdentity() + "] failed.";
                else
                    errorString = "Update account request for [" + accountReq.getNativeIdentity() + "] failed.";
                errorString += "[" + (String) data.get("OWNER") + "] is not a valid account owner.";
                provResult.setStatus("failed");
                provResult.addError(errorString);
                accountReq.setResult(provResult);
                log.error(errorString);
                return;
            }//end if
            
            if(isConnectionAttribute((String)data.get("CONNECTION_OWNER")))
            {
                String errorString;
                if (op.equals(ProvisioningPlan.AccountRequest.Operation.Create))
                    errorString = "Create account request for [" + accountReq.getNativeIdentity() + "] failed.";
                else
                    errorString = "Update account request for [" + accountReq.getNativeIdentity() + "] failed.";
                errorString += "[" + (String) data.get("CONNECTION_OWNER") + "] is not a valid connection owner.";
                provResult.setStatus("failed");
                provResult.addError(errorString);
                accountReq.setResult(provResult);
                log.error(errorString);
                return;
            }//end if 
        	
            if (op.equals(ProvisioningPlan.AccountRequest.Operation.Create)) {

                // A create must carry at least one attribute request; the exception reaches the
                // generic catch below, which sets the result and rethrows.
                if (Util.size(attrRequests) == 0)
                    throw new Exception("AccountRequest for [" +
                                        accountReq.getNativeIdentity() +
                                        "] for [" +
                                        accountReq.getApplication() +
                                        "] did not have any attribute requests.");

                smWrapperObj = getSMWrapper(msAdmin);
                result = smWrapperObj.addUser(accountId, data, app.getSchema(Connector.TYPE_ACCOUNT), app);
                // A non-success return code ends the create here with the pre, actual and post
                // messages as one error; part 6 is not reached, so no group connections are
                // attempted.
                rcStatus = checkRcStatus(result);
				if (!rcStatus.equals("Rc_Success")) {
					provResult.setStatus("failed");
					provResult.setRequestID((String) result.get("SP_SIID"));
	                String preScriptResult = "PreScript Message: " + (String) result.get("SP_PreMsg") + "  ";
					String pstScriptResult = "PostScript Message: " + (String) result.get("SP_PostMsg") + "  ";
					String ActualResult = "ActualMsg: " + (String) result.get("SP_ActualMsg") + "  ";
					provResult.addError(preScriptResult+ActualResult+pstScriptResult);
					accountReq.setResult(provResult);
					log.error(preScriptResult+ActualResult+pstScriptResult);
					return;  // Processed a failed result, not worth continuing.
				}

                resultResObject = buildResourceObjectFromMap(schema, result, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);

                if (app.getType().equalsIgnoreCase("RACF - Full")){
                    // For RACF - Full, the default group's connection owner is set by a separate
                    // updateConnection when it differs from the account owner. Example: UG_DEF
                    // GRP1, OWNER GRP1 and CONNECTION_OWNER self gives connection owner GRP1,
                    // equal to OWNER, so no call is made.
                    String connectionOwner = (String) data.get("CONNECTION_OWNER");
                    //Setting Connection Owner (default group connection owner) using update connection if it is set to self
                    if (Util.isNotNullOrEmpty(userDefaultGrp) && Util.isNotNullOrEmpty(connectionOwner) && connectionOwner.equals("self")) {
                        connectionOwner = userDefaultGrp;
                    }//end if
                    String accountOwner = (String) data.get("OWNER");
                    // We need to set Connection Owner if account and connection owner are different
                    if (Util.isNotNullOrEmpty(connectionOwner) && Util.isNotNullOrEmpty(userDefaultGrp) && !connectionOwner.equals(accountOwner)) {
                        smWrapperObj = getSMWrapper(msAdmin);
                        Map resUpdateConn = smWrapperObj.updateConnection(accountId, data, app, userDefaultGrp, isConnectionHotpathDisabled);
                        rcStatus = checkRcStatus(resUpdateConn);
                        if (!rcStatus.equals("Rc_Success")) {
                            provResult.addWarning("Update Connection owner for connection with " + userDefaultGrp + " failed.");
                            log.warn("Update Connection owner for connection with " + userDefaultGrp + " failed.");
                            //No need to return as we still need to add the default group into provisioning result even if owner update failed.
                        } else if (!isConnectionHotpathDisabled && resUpdateConn != null && resUpdateConn.containsKey(strGroupAttr)) {
                            // With the connection hot path on, a successful reply that carries the
                            // group attribute replaces both the result object and result, so the
                            // returned account reflects the connection.
                            smWrapperObj = getSMWrapper(msAdmin);
                            resultResObject = buildResourceObjectFromMap(schema, resUpdateConn, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                            result = resUpdateConn;
                        }//end elseif
                    }//end if
                }//end if
            } else if (op.equals(ProvisioningPlan.AccountRequest.Operation.Delete))
                result =  getSMWrapper(msAdmin).deleteUser(accountId, data, app.getSchema(Connector.TYPE_ACCOUNT), app);
            else if (op.equals(ProvisioningPlan.AccountRequest.Operation.Disable)) {
                // Disable writes Y to the configured RevokeKey attribute, or 1 to User_STA when no
                // key is configured, plus RU_SUSPENDED Y in data when splAccountAttributes lists
                // RU_SUSPENDED; setAccountStatus reads the same values back. Attribute requests
                // for the key or User_STA and for IIQDisabled true are added to the account
                // request.
                Attributes attributeMap = app.getAttributes();
                String strRevokeKey = (String) attributeMap.get("RevokeKey");
                if (strRevokeKey != null) {
                    if (log.isTraceEnabled()) {
                        log.trace("Revoke Key = " + strRevokeKey);
                    }//end if            
                    data.put(strRevokeKey, "Y");
                    accountReq.add(new AttributeRequest(strRevokeKey, ProvisioningPlan.Operation.Set, "Y"));
                } else {           
                    data.put("User_STA", "1");
                    accountReq.add(new AttributeRequest("User_STA", ProvisioningPlan.Operation.Set, "1"));
                }//end else            
                Map splAcntAttr = (Map) attributeMap.get("splAccountAttributes");
                if (splAcntAttr != null) {
                    if (log.isTraceEnabled()) {
                        log.trace("splAcntAttr = " + splAcntAttr);
                    }//end if
                    String strRuSuspended = (String) splAcntAttr.get("RU_SUSPENDED");
                    if (strRuSuspended != null) {
                        data.put("RU_SUSPENDED", "Y");
                    }//endif        
                }// end if
                accountReq.add(new AttributeRequest("IIQDisabled", ProvisioningPlan.Operation.Set, "true"));
                // disableHotpathForManageAcntOp equal to true turns the hot path off for disable,
                // enable and unlock; without the hot path no result object is built from the
                // reply.
                if (!isHotpathDisabled) {
                    //Check if disableHotpathForManageAcntOp is set to true, then set isHotpathDisabled to TRUE
                    String strIsHotpathDisabled = (String) app.getAttributes().get("disableHotpathForManageAcntOp");
                    if (strIsHotpathDisabled != null && "true".equals(strIsHotpathDisabled)) {
                        isHotpathDisabled = true;
                    }//end if
                }//end if
                smWrapperObj = getSMWrapper(msAdmin);
                result =  smWrapperObj.updateUser(accountId, data, app.getSchema(Connector.TYPE_ACCOUNT), app, isHotpathDisabled);
                if (!isHotpathDisabled) {
                    resultResObject = buildResourceObjectFromMap(schema, result, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                }//end if-else
            }//end elseif for Op Disable
            else if (op.equals(ProvisioningPlan.AccountRequest.Operation.Enable)) {
                // Enable mirrors disable with N on the RevokeKey attribute or 2 on User_STA,
                // RU_SUSPENDED N when configured, and IIQDisabled false on the request.
                Attributes attributeMap = app.getAttributes();
                String strRevokeKey = (String) attributeMap.get("RevokeKey");
                if (strRevokeKey != null) {
                    if (log.isTraceEnabled()) {
                        log.trace("ThreadId: " + ThreadId + " Revoke Key = " + strRevokeKey);
                    }//end if
                    data.put(strRevokeKey, "N");
                    accountReq.add(new AttributeRequest(strRevokeKey, ProvisioningPlan.Operation.Set, "N"));
                } else {           
                    data.put("User_STA", "2");
                    accountReq.add(new AttributeRequest("User_STA", ProvisioningPlan.Operation.Set, "2"));
                }//end else
                Map splAcntAttr = (Map) attributeMap.get("splAccountAttributes");
                if (splAcntAttr != null) {
                    if (log.isTraceEnabled()) {
                        log.trace("ThreadId: " + ThreadId + " splAcntAttr = " + splAcntAttr);
                    }//end if
                    String strRuSuspended = (String) splAcntAttr.get("RU_SUSPENDED");
                    if (strRuSuspended != null) {
                        data.put("RU_SUSPENDED", "N");
                    }//end if        
                }// end if
                accountReq.add(new AttributeRequest("IIQDisabled", ProvisioningPlan.Operation.Set, "false"));
                if (!isHotpathDisabled) {
                    //Check if disableHotpathForManageAcntOp is set to true, then set isHotpathDisabled to TRUE
                    String strIsHotpathDisabled = (String) app.getAttributes().get("disableHotpathForManageAcntOp");
                    if (strIsHotpathDisabled != null && "true".equals(strIsHotpathDisabled)) {
                        isHotpathDisabled = true;
                    }//end if
                }//end if
                smWrapperObj = getSMWrapper(msAdmin);
                result =  smWrapperObj.updateUser(accountId, data, app.getSchema(Connector.TYPE_ACCOUNT), app, isHotpathDisabled);
                if (!isHotpathDisabled) {
                    resultResObject = buildResourceObjectFromMap(schema, result, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                }//end if-else            
            }//end elseif for Op Enable
            else if (op.equals(ProvisioningPlan.AccountRequest.Operation.Unlock)) {
                // Unlock only sets RU_LOCKED to N in data and records IIQLocked false on the
                // request.
                data.put("RU_LOCKED", "N");
                accountReq.add(new AttributeRequest("IIQLocked", ProvisioningPlan.Operation.Set, "false"));
                if (!isHotpathDisabled) {
                    //Check if disableHotpathForManageAcntOp is set to true, then set isHotpathDisabled to TRUE
                    String strIsHotpathDisabled = (String) app.getAttributes().get("disableHotpathForManageAcntOp");
                    if (strIsHotpathDisabled != null && "true".equals(strIsHotpathDisabled)) {
                        isHotpathDisabled = true;
                    }//end if
                }//end if
                smWrapperObj = getSMWrapper(msAdmin);
                result =  smWrapperObj.updateUser(accountId, data, app.getSchema(Connector.TYPE_ACCOUNT), app, isHotpathDisabled);
                if (!isHotpathDisabled) {
                    resultResObject = buildResourceObjectFromMap(schema, result, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                }//end if-else            
            }//end elseif for Unlock
            else if (op.equals(ProvisioningPlan.AccountRequest.Operation.Modify)) {

                // With a current password, an update carrying only VERIFY_PWD Y and that password
                // checks it first; the real update below runs only when this check does not throw.
                if (!Util.isNullOrEmpty(_currentPassword)) {

                    Map userMap = new HashMap();
                    userMap.put("VERIFY_PWD", "Y");
                    userMap.put("USER_PWD", _currentPassword);

                    try {
                        if (!isHotpathDisabled) {
                            //Check if disableHotpathForChgPwd is set to true, then set isHotpathDisabled to TRUE
                            String strIsHotpathDisabled = (String) app.getAttributes().get("disableHotpathForChgPwd");
                            if (strIsHotpathDisabled != null && "true".equals(strIsHotpathDisabled) && changePwdCmd) {
                                isHotpathDisabled = true;
                            }//end if
                        }//end if
                        Map user = getSMWrapper(msAdmin).updateUser(accountId, userMap, getSchema(Connector.TYPE_ACCOUNT), this.getApplication(), isHotpathDisabled);

                        // SP_Exist equal to 0 means the account is absent and ends as
                        // ObjectNotFoundException, which is rethrown unchanged.
                        if (user.get("SP_Exist") != null && user.get("SP_Exist").equals("0"))
                            throw new ObjectNotFoundException();


                        String res = (String) user.get("SP_ActualMsg");

                        // A message containing successfull counts as a valid current password.
                        // Otherwise a must-change or expired password still lets the change
                        // continue, the listed account states map to their message keys, and any
                        // other reply fails as an invalid current password.
                        if (res == null || !res.contains("successfull")) {

                        boolean _resetOrExpirePassword = false;
                        if (res.indexOf("ERROR_PASSWORD_MUST_CHANGE") > -1 || res.indexOf("ERROR_PASSWORD_EXPIRED") >
                            -1)
                            _resetOrExpirePassword = true;
                        else if (res.indexOf("ERROR_ACCOUNT_LOCKED_OUT") > -1)
                            throw new AuthenticationFailedException("pe2_auth_failure_locked_user");
                        else if (res.indexOf("ERROR_ACCOUNT_DISABLED") > -1)
                            throw new AuthenticationFailedException("pe2_auth_failure_disabled_user");
                        else if (res.indexOf("ERROR_INVALID_LOGON_HOURS") > -1)
                            throw new AuthenticationFailedException("pe2_auth_failure_invalid_logon_hours");
                        else if (res.indexOf("ERROR_ACCOUNT_RESTRICTION") > -1)
                            throw new AuthenticationFailedException("pe2_auth_failure_account_restriction");
                        else if (res.indexOf("ERROR_ACCOUNT_EXPIRED") > -1)
                            throw new AuthenticationFailedException("pe2_auth_failure_account_expired");
                        else if (res.indexOf("ERROR_OTHER") > -1) {
                            // Message follows as <length>text, encoded in the application's character set
                            String strTemp = res.substring(res.indexOf("ERROR_OTHER") + 12);
                            String charSet = (String) this.getApplication().getAttributeValue("characterSet");
                            // The character set falls back to ISO-8859-1, as in getSMWrapper, and
                            // the length in the ERROR_OTHER text counts bytes in that encoding.
                            if (charSet == null || "".equals(charSet.trim()))
                                charSet = "ISO-8859-1";
                            byte[] msgInBytes = strTemp.getBytes(charSet);
                            // Example: a reply ending ERROR_OTHER <5>Hello leaves strTemp as
                            // <5>Hello after skipping the 11-character marker and one separator;
                            // strLen is 5, msgStartIndex is 0 + 1 + 2 = 3, and five bytes from
                            // offset 3 decode to Hello.
                            String strLen = strTemp.substring(strTemp.indexOf('<') + 1, strTemp.indexOf('>'));
                            int msgStartIndex = strTemp.indexOf('<') + strLen.length() + 2;
                            String strMsg = new String(msgInBytes, msgStartIndex, Integer.parseInt(strLen), charSet);
                            throw new AuthenticationFailedException(strMsg);
                        }

                        if (!_resetOrExpirePassword)
                            throw new AuthenticationFailedException("pe2_login_invalid_current_password");
                        }                                         

                    } catch (GeneralException ce) {
                        if (log.isErrorEnabled()) 
                            log.error("ThreadId: " + ThreadId + " Connection refused:" + ce.getMessage(), ce);
                        throw ce;
                    } catch (ObjectNotFoundException oe) {
                        if (log.isErrorEnabled()) 
                                log.error("ThreadId: " + ThreadId + " Object not found:" + oe.getMessage(), oe);
                        throw oe;
                    } catch (AuthenticationFailedException ae) {
                        if (log.isErrorEnabled()) 
                                log.error("ThreadId: " + ThreadId + " Authentication Failed:" + ae.getMessage(), ae);
                        throw ae;
                    } catch (Exception e) {
                        // Any other exception, such as a malformed length in the ERROR_OTHER text,
                        // is reported as an invalid current password.
                        if (log.isErrorEnabled()) 
                            log.error("ThreadId: " + ThreadId + " Actual Exception:" + e.getMessage(), e);
                        throw new AuthenticationFailedException("pe2_login_invalid_current_password");
                    }

                } //end if
                // PASSWORD_LIFE is only added when this request changes the password.
                if(changePwdCmd) {
                    if (forceResetPassword) {
                       data.put("PASSWORD_LIFE", "2");
                    } else {
                       data.put("PASSWORD_LIFE", "1");
                    }//end if
                }//end if            
                // The account update is skipped when data is empty or holds only CONNECTION_OWNER.
                // Example: a RACF - Full Modify that only changes groups yields
                // {CONNECTION_OWNER=self}, makes no account call, and its connections are still
                // handled in part 6.
                if ((data.size() > 0) && !((data.size() == 1) && (data.containsKey("CONNECTION_OWNER")))) {
                    if (!isHotpathDisabled) {
                        //Check if disableHotpathForChgPwd is set to true, then set isHotpathDisabled to TRUE
                        String strIsHotpathDisabled = (String) app.getAttributes().get("disableHotpathForChgPwd");
                        // disableHotpathForChgPwd applies only when this request changes the
                        // password.
                        if (strIsHotpathDisabled != null && "true".equals(strIsHotpathDisabled) && changePwdCmd) {
                            isHotpathDisabled = true;
                        }//end if
                    }//end if              
                    smWrapperObj = getSMWrapper(msAdmin);
                    result = smWrapperObj.updateUser(accountId, data, app.getSchema(Connector.TYPE_ACCOUNT), app, isHotpathDisabled);
                    if (!isHotpathDisabled) {
                        resultResObject = buildResourceObjectFromMap(schema, result, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                    }//end if-else
                } //end if            
            } // END PART: 5. Check account request last so we can handle update connection if no account modifications are needed
        } catch (TimeoutException te) {
            // Timeouts mark the result retry, while other failures let shouldRetry set the status
            // from the exception; in each case the result carries the error before rethrowing, so
            // provision adds no second plan-level error.
            if(log.isErrorEnabled())
                log.error("ThreadId: " + ThreadId + " TimeoutException in provision:"+te.getMessage(),te);
            ProvisioningResult pResult  = new ProvisioningResult();
            pResult.addError(op + " account failed with error: " + te.getMessage());
            pResult.setStatus("retry");
            accountReq.setResult(pResult);
            throw te;
        } catch (GeneralException  ge)  {
            if(log.isErrorEnabled())
                log.error("ThreadId: " + ThreadId + " GeneralException in provision:"+ge.getMessage(),ge);
            ProvisioningResult pResult  = new ProvisioningResult();
            pResult.addError(op + " account failed with error: " + ge.getMessage());
            shouldRetry(ge,op+ " account failed with error: " + ge.getMessage(),pResult);
            accountReq.setResult(pResult);
            throw ge;
        } catch (Exception e) {
	        if(log.isErrorEnabled())
	                log.error("ThreadId: " + ThreadId + " Exception in provision:"+e.getMessage(),e);
            ProvisioningResult pResult  = new ProvisioningResult();
            pResult.addError(op + " account failed with error: " + e.getMessage());
            shouldRetry(e,op+ " account failed with error: " + e.getMessage(),pResult);
            accountReq.setResult(pResult);
            throw e;
        }

        /*
         * PART 6. Process Connections where groups are repeated (Add, Remove or Set)
        */
        
        AccountRequest newAccReq  = (AccountRequest) this.getConnectorServices().deepCopy(accountReq);
        // newAccReq is a deep copy that gathers per-group and per-permission results; its
        // attribute requests replace the original ones on accountReq at the end of part 6.
        Map connectionKwds = null;
        Map res = null;
        Set accessSet = null;
        Map retObject = null;
        // groupAccessMap maps each bare group name to the operation names and access words
        // requested for it, as built by generateGroupAccessMap.
        Map<String,Set> groupAccessMap = new HashMap<String,Set>();
        String group;
        // getConnection makes the account's current connections be read once, for the first group
        // whose operations include Set.
        boolean getConnection = true;
        
        
        if (attrRequests != null && attrRequests.size() > 0) {
            ListIterator iterator = attrRequests.listIterator();
            AttributeRequest attrReq;
            String attrName  = "";
            String groupStr = "";
            List groupList = new ArrayList();
            
            while (iterator.hasNext()) {

                attrReq = (AttributeRequest)iterator.next();                
                attrName  = attrReq.getName();
                if (strGroupAttr != null && strGroupAttr.equals(attrName)) {
                    // Each group value may carry a flag prefix, which generateGroupAccessMap turns
                    // into an access word on the bare group. Example: Add [GRP1, SPECIAL.GRP2]
                    // gives GRP1 with {Add} and GRP2 with {Add, SPECIAL}.
                    Object attrVal = attrReq.getValue();
                    if (attrVal instanceof List) {                        
                        groupList  = (List) attrVal;
                        for(String group1 : (List<String>) groupList) {                            
                            generateGroupAccessMap(groupAccessMap,group1,attrReq.getOperation());
                        }//end for
                    } else {
                        groupStr = (String) attrReq.getValue();
                        generateGroupAccessMap(groupAccessMap,groupStr,attrReq.getOperation());
                    }//end else
                }//end if generating Group Access Map else if ACF2 Handle Permissions
                else {
                    if (app.getType().equals("ACF2 - Full") && (attrName.equals("AccountDirectPermissions") || attrName.equals("AccountIndirectPermissions"))){
                        // ACF2 permission removals are sent here, one call per value, with ACE
                        // type 1 for accounts; their results are attached to requests in
                        // newAccReq.
                        removeACF2Permissions(attrRequests, attrReq, app, msAdmin, newAccReq, "1");
                    }//end else
                }//end else
            }//end while
            if (!Util.isEmpty(groupAccessMap)) {
                List processedConnections = new ArrayList();
                // setReplies keeps each reply from the Set pass under its group, because res is
                // overwritten by later calls before that group's status is read.
                Map<String, Map> setReplies = new HashMap<String, Map>();
                for ( Map.Entry<String, Set> entry : groupAccessMap.entrySet()) {
                    group=entry.getKey();
                    accessSet=entry.getValue();
                    try {
                        connectionKwds = null;
    
                        connectionKwds = (Map)app.getAttributeValue("splConnectionAttributes");
                        if (log.isTraceEnabled()) {
                            log.trace("ThreadId: " + ThreadId + " Connection Keywords: " + connectionKwds);
                            log.trace("ThreadId: " + ThreadId + " Add-Info Keywords: " + data);
                        }//end if   
                        if (!Util.isEmpty(accessSet)) {               
                            // Add is tested before Remove and Set, so a group whose set holds both
                            // Add and Remove is added with the remaining flags as connection
                            // attributes.
                            if (accessSet.contains("Add")) {
                                if (group != null && group.length() != 0) {
                                    // A group equal to the default group, matched without regard
                                    // to case, whose only entry is Add is skipped with no result
                                    // recorded, since the account call already named it in UG_DEF.
                                    if (userDefaultGrp.equalsIgnoreCase(group) && accessSet.size()==1) {
                                        continue;
                                    }                                
                                    // After removeOperations only access words remain, for example
                                    // {Add, SPECIAL} becomes {SPECIAL}, which is sent as
                                    // CONNECTION_ATTRIBUTES.
                                    removeOperations(accessSet);
                                    data.put("CONNECTION_ATTRIBUTES", new ArrayList(accessSet));
                                    res = getSMWrapper(msAdmin).addConnection(accountId, group, data, connectionKwds, app, isConnectionHotpathDisabled);
                                }// end if 
                            }//end if               
                            else if (accessSet.contains("Remove")) {
                                if (group != null && group.length() != 0) {
                                    // Remove alone deletes the connection; Remove with flags, such
                                    // as {Remove, NOSPECIAL} from removing SPECIAL.GRP1, keeps the
                                    // connection and updates it with [NOSPECIAL].
                                    if (accessSet.size()==1) {
                                        res = getSMWrapper(msAdmin).deleteConnection(accountId, group, data, connectionKwds, app, isConnectionHotpathDisabled);
                                    } else {
                                        removeOperations(accessSet);
                                        data.put("CONNECTION_ATTRIBUTES", new ArrayList(accessSet));
                                        res = getSMWrapper(msAdmin).updateConnection(accountId, data, app, group, isConnectionHotpathDisabled);
                                    }//end else if
                                }//end if
                            }//end if
                            else if (accessSet.contains("Set")) {
                                // Set replaces the account's connections: each connected group
                                // also in the map is updated with a full flag list, and each other
                                // connected group is deleted unless its name has a flag prefix.
                                // Example: connected [GRP1, GRP3] with Set [GRP1, GRP2] updates
                                // GRP1, deletes GRP3, and adds GRP2 when its turn comes.
                                if (getConnection) {
                                    retObject = null;
                                    retObject = getSMWrapper(msAdmin).getUser(accountId, schema, app, true);
                                    groupsToRemove = (List) retObject.get(strGroupAttr);
                                    if (groupsToRemove.size() > 0) {
                                        for (String xGroup : groupsToRemove) {
                                            if (groupAccessMap.containsKey(xGroup) && !processedConnections.contains(xGroup)) {
                                                Set tmpAccess = groupAccessMap.get(xGroup);                                            
                                                // removeOperations changes the set stored in
                                                // groupAccessMap, so when the loop reaches this
                                                // group its set is empty, no branch runs, and its
                                                // status comes from setReplies.
                                                removeOperations(tmpAccess);
                                                //We can use ADD/REMOVE method here and send as multi value for setting operation
                                                data.put("CONNECTION_ATTRIBUTES",getAddRemoveConnectionAttributes(tmpAccess, strGroupAttr));
                                                // With strGroupAttr as reqName the list never
                                                // includes a ROAUDIT word. Example: Set SPECIAL.GRP1
                                                // on connected GRP1 sends [SPECIAL, NOOPERATIONS,
                                                // NOAUDITOR], and plain Set GRP1 sends all three NO
                                                // words.
                                                res = getSMWrapper(msAdmin).updateConnection(accountId, data, app,xGroup, isConnectionHotpathDisabled);
                                                // Kept so this group's result reads its own reply, not the last one.
                                                setReplies.put(xGroup, res);
                                                processedConnections.add(xGroup);
                                            } else if (!processedConnections.contains(xGroup) && !isConnectionAttribute(xGroup)) {                                                                                
                                                // Set replaces the connections, so existing ones not requested are deleted
                                                res = getSMWrapper(msAdmin).deleteConnection(accountId, xGroup, data, connectionKwds, app, isConnectionHotpathDisabled);
                                                // The delete reply is discarded and res left null;
                                                // deleted groups are not keys of the map, so they
                                                // get no result of their own here.
                                                res.clear();
                                                res=null;
                                                processedConnections.add(xGroup);
                                            }
                                        }//end for
                                    }//end if
                                    // The fetched user is dropped and getConnection cleared, so
                                    // later Set groups reuse this single pass.
                                    retObject.clear();
                                    retObject=null;
                                    getConnection = false;                                
                                }// end if getConnection
                                // A requested group not yet handled is added with its remaining
                                // flags once Set is taken out, so {Set, AUDITOR} sends [AUDITOR]
                                // and {Set} sends an empty list.
                                if (group != null && group.length() != 0 && !processedConnections.contains(group)) {
                                    if(!Util.isEmpty(accessSet)) {
                                        accessSet.remove("Set");
                                        data.put("CONNECTION_ATTRIBUTES", new ArrayList(accessSet));
                                    } else {
                                        data.remove("CONNECTION_ATTRIBUTES");
                                    }//end else
                                    res = getSMWrapper(msAdmin).addConnection(accountId, group, data, connectionKwds, app, isConnectionHotpathDisabled);
                                    processedConnections.add(group);
                                }//end if
    
                            }//end else if contains Add                
                        }//end if not empty
                    }catch (TimeoutException te) {
                        if(log.isErrorEnabled())
                            log.error("ThreadId: " + ThreadId + " TimeoutException in provision:"+te.getMessage(),te);
                        // A failure on one group records a result on the requests for that group
                        // in newAccReq and the loop moves on to the next group.
                        ProvisioningResult pResult  = new ProvisioningResult();
                        pResult.addError(op + " account failed with error: " + te.getMessage());
                        pResult.setStatus("retry");
                        setProvisioningResult(strGroupAttr, attrRequests, newAccReq, group, pResult);
                        continue;
                    }//end catch TimeoutException
                    catch (GeneralException  ge)  {
                        if(log.isErrorEnabled())
                            log.error("ThreadId: " + ThreadId + " GeneralException in provision:"+ge.getMessage(),ge);
                        ProvisioningResult pResult  = new ProvisioningResult();
                        pResult.addError(op + " account failed with error: " + ge.getMessage());
                        shouldRetry(ge,op+ " account failed with error: " + ge.getMessage(),pResult);
                        setProvisioningResult(strGroupAttr, attrRequests, newAccReq, group, pResult);
                        continue;
                    }//end catch GE
                    catch (Exception e) {
                            if(log.isErrorEnabled())
                                log.error("ThreadId: " + ThreadId + " ConnectorException in provision:"+e.getMessage(),e);
                            ProvisioningResult pResult  = new ProvisioningResult();
                            pResult.addError(op + " account failed with error: " + e.getMessage());
                            shouldRetry(e,op+ " account failed with error: " + e.getMessage(),pResult);
                            setProvisioningResult(strGroupAttr, attrRequests, newAccReq, group, pResult);
                            continue;
                        
                    }//end catch Exception
                    // A group is committed when checkRcStatus reports success and failed otherwise
                    // with the reply's messages; a failing reply whose actual message contains
                    // CTS1120E or CTS1121E is committed instead, with that message as a warning.
                    ProvisioningResult pResult  = new ProvisioningResult();
                    if (setReplies.containsKey(group)) res = setReplies.get(group);
                    rcStatus = checkRcStatus(res);
                    if (rcStatus.equals("Rc_Success")) {
                        pResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
                        pResult.setRequestID((String) res.get("SP_SIID"));
                    } else {
                        pResult.setStatus(ProvisioningResult.STATUS_FAILED);
                        if (res != null) {
                            pResult.setRequestID((String) res.get("SP_SIID"));
                            String preScriptResult = "PreScript Message: " + (String) res.get("SP_PreMsg") + "  ";
                            String pstScriptResult = "PostScript Message: " + (String) res.get("SP_PostMsg") + "  ";
                            String ActualResult = "ActualMsg: " + (String) res.get("SP_ActualMsg") + "  ";
                            if (Util.isNotNullOrEmpty(ActualResult) && (ActualResult.contains("CTS1120E") || ActualResult.contains("CTS1121E"))) {
                                pResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
                                pResult.addWarning(ActualResult);
                            } else {
                                pResult.addError(preScriptResult+ActualResult+pstScriptResult);
                            }
                        }
                    }
                    // setProvisioningResult attaches pResult to copies, in newAccReq, of every
                    // group request whose value contains this group name.
                    setProvisioningResult(strGroupAttr, attrRequests, newAccReq, group, pResult);
                }//end for
                // Only the last reply of the loop is checked, and it replaces the result object
                // only when the connection hot path is on and it carries the group attribute.
                if (!isConnectionHotpathDisabled && res != null && res.containsKey(strGroupAttr)) {
                    smWrapperObj = getSMWrapper(msAdmin);
                    resultResObject = buildResourceObjectFromMap(schema, res, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                    result = res;
                }//end if
            }//end group access map
            // Every original attribute request is removed through the list's iterator, and the
            // requests of newAccReq, holding the results set above, are added to accountReq
            // instead.
            iterator = attrRequests.listIterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }//end if

            attrRequests = newAccReq.getAttributeRequests();
            iterator = attrRequests.listIterator();
            while (iterator.hasNext()) {
                accountReq.add((GenericRequest)iterator.next());
            }//end if
        }//End Part: 6 or attrRequests

        if (result != null) {
            rcStatus = checkRcStatus(result);

            // Any status other than Rc_Success or the starting Rc_Undefined fails the request with
            // the reply's pre, actual and post messages joined as one error.
            if (!rcStatus.equals("Rc_Success") && !rcStatus.equals("Rc_Undefined")){
                provResult.setStatus(ProvisioningResult.STATUS_FAILED);
                provResult.setRequestID((String) result.get("SP_SIID"));
                String preScriptResult = "PreScript Message: " + (String) result.get("SP_PreMsg") + "  ";
                String pstScriptResult = "PostScript Message: " + (String) result.get("SP_PostMsg") + "  ";
                String ActualResult = "ActualMsg: " + (String) result.get("SP_ActualMsg") + "  ";
                provResult.addError(preScriptResult+ActualResult+pstScriptResult);
            }  else {
                provResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
                provResult.setRequestID(result.get("SP_SIID").toString());
                if (resultResObject != null) {
                    // Fetch the connections separately when one-phase aggregation is disabled or no wrapper was used
                    if (smWrapperObj == null || (smWrapperObj != null && smWrapperObj.m_objConnectSM.disableOnePhaseAggregation)) {
                        // Connections are read with a separate call when no wrapper was used for
                        // this request or the wrapper disables one-phase aggregation, and they
                        // replace the group attribute on the result object.
                        List connections = getSMWrapper(msAdmin).getConnections(accountId);
                        resultResObject.setAttribute(strGroupAttr, connections);
                    }//end if
                    provResult.setObject(resultResObject);
                    // Report the default group as an added entitlement on create
                    if (Util.isNotNullOrEmpty((String) result.get("UG_DEF")) && AccountRequest.Operation.Create.equals(accountReq.getOperation()) ) {
                        // The added request, committed with the same request id, records the
                        // default group as a newly granted entitlement on the account request.
                        AttributeRequest defGrpAttrReq = new AttributeRequest(strGroupAttr, result.get("UG_DEF").toString());
                        defGrpAttrReq.setOperation(Operation.Add);
                        ProvisioningResult newResult = new ProvisioningResult();
                        newResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
                        newResult.setRequestID((String) result.get("SP_SIID"));
                        defGrpAttrReq.setResult(newResult);
                        accountReq.add(defGrpAttrReq);
                    }//end if
                    // The warnings report that SYSTEM_ACCESS overrode USER_ADMIN or OPERATIONS,
                    // which were dropped from data before the call.
                    if (isUserAdminAndSystemAccess) {
                        provResult.addWarning("Processing SYSTEM_ACCESS attribute request; ignoring USER_ADMIN");
                    }//end if
                    if (isOperationsAndSystemAccessOperations) {
                        provResult.addWarning("Processing SYSTEM_ACCESS attribute request; ignoring OPERATIONS");
                    }// end if
                }// end if
            }//end else            
            accountReq.setResult(provResult);
            
            if(log.isDebugEnabled()) {
                log.debug("ThreadId: " + ThreadId + " provResult --> "+provResult.getRequestID()+" -- " + provResult.getStatus() + " -- " + provResult.getErrors());
                log.debug("ThreadId: " + ThreadId + " provResult --> "+provResult.toXml());
            }//end if            
        }// end if
        return;
    }

  /**
   * Deletes ACF2 permissions named by a Remove on AccountDirectPermissions or
   * GroupDirectPermissions, one wrapper call per value; any other operation or attribute,
   * including AccountIndirectPermissions, gets a failed result with an unsupported-operation
   * error. strAceType is 1 from account requests and 2 from group requests, and the ACE user is
   * the request's native identity.
   */
  private void removeACF2Permissions(List<AttributeRequest> attrRequests, AttributeRequest origAttrReq, Application application, String msName, AbstractRequest origReq, String strAceType) {
    String strAttrName = origAttrReq.getName();
    String strAceUserName = origReq.getNativeIdentity();
    ProvisioningResult aProvRes = new ProvisioningResult();
    try {
      if (origAttrReq.getOperation().equals(Operation.Remove) && (strAttrName.equals("AccountDirectPermissions") || (strAttrName.equals("GroupDirectPermissions")))) {
        boolean delResult;
        Object permValue = origAttrReq.getValue();
        if (permValue instanceof List) {
          // Each list value is deleted separately and a failure is only logged, so one bad value
          // does not stop the rest; setProvisioningResult then adds a copy of the request with
          // that value and the status to origReq.
          for (Iterator<?> valItr = ((List)permValue).iterator(); valItr.hasNext(); ) {
            String permissionString = ((String)valItr.next()).toString();
            log.debug("Permission string : " + permissionString);
            delResult = false;
            try {
              delResult = getSMWrapper(msName).deleteACF2Permission(permissionString, strAceUserName, strAceType, application);
            }
            catch (Exception e) {
              log.error("Error while deleting permission : " + permissionString);
              log.error("Exception during deletion : " + e.toString());
            }
            if (delResult) {
              aProvRes.setStatus("committed");
            } else {
              aProvRes.setStatus("failed");
            } 
            setProvisioningResult(null, attrRequests, origReq, permissionString, aProvRes);
          } 
        } else {
          // A single value gets its result directly on the original attribute request.
          delResult = getSMWrapper(msName).deleteACF2Permission(permValue.toString(), strAceUserName, strAceType, application);
          if (delResult) {
            aProvRes.setStatus("committed");
          } else {
            aProvRes.setStatus("failed");
          } 
          origAttrReq.setResult(aProvRes);
        } 
      } else {
        String err = "Operation :" + origAttrReq.getOperation() + " is not supported for attribute : " + strAttrName;
        log.error(err);
        aProvRes.addError(err);
        aProvRes.setStatus("failed");
        origAttrReq.setResult(aProvRes);
      } 
    } catch (TimeoutException e) {
      log.error("TimeoutException in provision : " + e.getMessage(), e);
      aProvRes.addError(e);
      aProvRes.setStatus("retry");
      origAttrReq.setResult(aProvRes);
    } catch (Exception e) {
      log.error("Exception in provision : " + e.getMessage(), e);
      aProvRes.addError(e);
      aProvRes.setStatus("failed");
      origAttrReq.setResult(aProvRes);
    } 
  }
  /**
   * Returns true when SYSTEM_ACCESS holds any value outside the eight words of
   * getDefaultSystemAccess. Example: [SPECIAL, NOAUDITOR] is valid while [SPECIAL, AUDIT] is not;
   * null, an empty list and an empty string are valid, and matching is case-sensitive.
   */
  private boolean isInvalidSystemAccess(Object systemAccess) {
    boolean isInvalid = false;
    List<String> defaultSysAccessLst = null;
    if (systemAccess instanceof List) {
      if (!Util.isEmpty((List<?>)systemAccess)) {
        defaultSysAccessLst = getDefaultSystemAccess();
        Iterator<String> sysAccessIt = ((List)systemAccess).iterator();
        while (sysAccessIt.hasNext()) {
          String sysAccess = sysAccessIt.next();
          if (!defaultSysAccessLst.contains(sysAccess)) {
            isInvalid = true;
            break;
          } 
        } 
      } 
    } else if (Util.isNotNullOrEmpty((String)systemAccess)) {
      defaultSysAccessLst = getDefaultSystemAccess();
      if (!defaultSysAccessLst.contains(systemAccess))
        isInvalid = true; 
    } 
    return isInvalid;
  }
  /**
   * The four flags and their NO forms, built as a new list on every call.
   */
  private List<String> getDefaultSystemAccess() {
    List<String> defaultSysAccessLst = new ArrayList<String>();
    defaultSysAccessLst.add("SPECIAL");
    defaultSysAccessLst.add("NOSPECIAL");
    defaultSysAccessLst.add("OPERATIONS");
    defaultSysAccessLst.add("NOOPERATIONS");
    defaultSysAccessLst.add("AUDITOR");
    defaultSysAccessLst.add("NOAUDITOR");
    defaultSysAccessLst.add("ROAUDIT");
    defaultSysAccessLst.add("NOROAUDIT");
    return defaultSysAccessLst;
  }
  /**
   * Leaves only access words in the set, for example {Remove, NOSPECIAL} becomes {NOSPECIAL}; it
   * changes the set passed in, which may be the one stored in groupAccessMap.
   */
  private void removeOperations(Set<String> accessSet) {
    accessSet.remove("Add");
    accessSet.remove("Remove");
    accessSet.remove("Set");
  }
  /**
   * Attaches pResult to the requests that produced attrValue. A group request matches when its
   * value contains attrValue as a substring, so a request for SPECIAL.GRP1 gets the result for
   * group GRP1; a list value yields one copy per matching element and the original is removed.
   * Permission attributes (AccountDirectPermissions only when strGroupAttr is null,
   * GroupDirectPermissions always) get a copy whose value is attrValue.
   */
  private void setProvisioningResult(String strGroupAttr, List<AttributeRequest> origAttrReq, AbstractRequest newReq, String attrValue, ProvisioningResult pResult) throws Exception {
    AttributeRequest newAttrReq = null;
    AttributeRequest attrReq = null;
    for (ListIterator<AttributeRequest> attrIt = origAttrReq.listIterator(); attrIt.hasNext(); ) {
      attrReq = attrIt.next();
      String attrName = attrReq.getName();
      Object value = attrReq.getValue();
      if (strGroupAttr != null && strGroupAttr.equals(attrName)) {
        if (value instanceof List) {
          setResultForMergedAttributeRequests(newReq, attrReq, (List)value, attrValue, pResult);
          newReq.remove(attrReq);
          continue;
        } 
        // A group value that is not a list is cast to String here.
        if (((String)value).contains(attrValue)) {
          newAttrReq = (AttributeRequest)getConnectorServices().deepCopy(attrReq);
          newAttrReq.setResult(pResult);
          newReq.add(newAttrReq);
          newReq.remove(attrReq);
        } 
        continue;
      } 
      if ((strGroupAttr == null && attrName.equals("AccountDirectPermissions")) || attrName.equals("GroupDirectPermissions")) {
        newAttrReq = (AttributeRequest)getConnectorServices().deepCopy(attrReq);
        newAttrReq.setResult(pResult);
        newAttrReq.setValue(attrValue);
        newReq.add(newAttrReq);
        newReq.remove(attrReq);
      } 
    } 
  }
  /**
   * Turns a set of granted flags into an explicit on or off word per flag: SPECIAL, OPERATIONS and
   * AUDITOR always, ROAUDIT only when reqName is SYSTEM_ACCESS. Example: {AUDITOR} with reqName
   * groups gives [NOSPECIAL, NOOPERATIONS, AUDITOR]; null or empty gives every NO word, and NO
   * words in the input count as absent.
   */
  private List<String> getAddRemoveConnectionAttributes(Set<String> accessLst, String reqName) {
    List<String> addRemoveAccessLst = new ArrayList<String>();
    if (!Util.isEmpty(accessLst)) {
      if (accessLst.contains("SPECIAL")) {
        addRemoveAccessLst.add("SPECIAL");
      } else {
        addRemoveAccessLst.add("NOSPECIAL");
      } 
      if (accessLst.contains("OPERATIONS")) {
        addRemoveAccessLst.add("OPERATIONS");
      } else {
        addRemoveAccessLst.add("NOOPERATIONS");
      } 
      if (accessLst.contains("AUDITOR")) {
        addRemoveAccessLst.add("AUDITOR");
      } else {
        addRemoveAccessLst.add("NOAUDITOR");
      } 
      if (Util.isNotNullOrEmpty(reqName) && reqName.equals("SYSTEM_ACCESS")) {
        if (accessLst.contains("ROAUDIT")) {
          addRemoveAccessLst.add("ROAUDIT");
        } else {
          addRemoveAccessLst.add("NOROAUDIT");
        } 
      } 
    } else {
      addRemoveAccessLst.add("NOSPECIAL");
      addRemoveAccessLst.add("NOOPERATIONS");
      addRemoveAccessLst.add("NOAUDITOR");
      if (Util.isNotNullOrEmpty(reqName) && reqName.equals("SYSTEM_ACCESS"))
        addRemoveAccessLst.add("NOROAUDIT"); 
    } 
    return addRemoveAccessLst;
  }
  /**
   * True for names starting with SPECIAL., OPERATIONS. or AUDITOR. in any case, such as
   * special.GRP1; null and empty names give false.
   */
  private boolean isConnectionAttribute(String group) {
    boolean result = false;
    if (Util.isNotNullOrEmpty(group) && (group
      .toUpperCase().startsWith("SPECIAL.") || group
      .toUpperCase().startsWith("OPERATIONS.") || group
      .toUpperCase().startsWith("AUDITOR.")))
      result = true; 
    return result;
  }
  /**
   * Removes OPERATIONS from the map when SYSTEM_ACCESS is also present and reports that it did,
   * leaving SYSTEM_ACCESS to decide that flag.
   */
  private boolean checkOperationsAndSystemAccessOperations(Map<String, Object> accessDataMap) {
    boolean result = false;
    if (accessDataMap.containsKey("OPERATIONS") && accessDataMap.containsKey("SYSTEM_ACCESS")) {
      accessDataMap.remove("OPERATIONS");
      result = true;
    } 
    return result;
  }
  /**
   * Removes USER_ADMIN from the map when SYSTEM_ACCESS is also present and reports that it did.
   */
  private boolean checkUserAdminAndSystemAccess(Map<String, Object> accessDataMap) {
    boolean result = false;
    if (accessDataMap.containsKey("USER_ADMIN") && accessDataMap.containsKey("SYSTEM_ACCESS")) {
      accessDataMap.remove("USER_ADMIN");
      result = true;
    } 
    return result;
  }
  /**
   * Adds one copy of attrReq per list element containing group as a substring, with that element
   * as value and pResult as result. Example: [SPECIAL.GRP1, GRP2] with group GRP1 yields one copy
   * valued SPECIAL.GRP1.
   */
  private void setResultForMergedAttributeRequests(AbstractRequest accountReq, AttributeRequest attrReq, List<String> groupList, String group, ProvisioningResult pResult) throws Exception {
    AttributeRequest dummyAttrReq = null;
    for (String strGroup : groupList) {
      if (strGroup.contains(group)) {
        dummyAttrReq = (AttributeRequest)getConnectorServices().deepCopy(attrReq);
        dummyAttrReq.setValue(strGroup);
        dummyAttrReq.setResult(pResult);
        accountReq.add(dummyAttrReq);
      } 
    } 
  }
  /**
   * Replaces CONNECTION_ATTRIBUTES with each entry prefixed by NO, for example [SPECIAL, AUDITOR]
   * becomes [NOSPECIAL, NOAUDITOR], and returns true; an absent or empty list is left alone and
   * gives false. The loop adds each NO form in its update step, after the body has read the entry.
   */
  private boolean generateRemoveAccessStr(Map<String, Object> accessDataMap) {
    boolean isRemoveAccess = false;
    List<String> accessList = (List<String>)accessDataMap.get("CONNECTION_ATTRIBUTES");
    if (!Util.isEmpty(accessList)) {
      List<String> removeAccessLst = new ArrayList<String>();
      String str;
      for (Iterator<String> accessIt = accessList.iterator(); accessIt.hasNext(); removeAccessLst.add("NO" + str))
        str = accessIt.next(); 
      accessDataMap.put("CONNECTION_ATTRIBUTES", removeAccessLst);
      isRemoveAccess = true;
    } 
    return isRemoveAccess;
  }
  /**
   * Records one group value under its bare name. A case-sensitive SPECIAL., OPERATIONS. or
   * AUDITOR. prefix becomes an access word, with NO in front for Remove: Add SPECIAL.GRP1 gives
   * GRP1 with {Add, SPECIAL}, and Remove AUDITOR.GRP1 gives {Remove, NOAUDITOR}. The operation
   * name is never null here because part 4 set missing operations to Add.
   */
  private void generateGroupAccessMap(Map<String, Set> groupAccessMap, String group, Operation operation) {
    String access = "";
    String groupName = "";
    if (group.startsWith("SPECIAL.") || group.startsWith("OPERATIONS.") || group.startsWith("AUDITOR.")) {
      access = group.substring(0, group.indexOf("."));
      if (operation.equals(Operation.Remove))
        access = "NO" + access; 
      groupName = group.substring(group.indexOf(".") + 1, group.length());
    } else {
      groupName = group;
    } 
    if (groupAccessMap.containsKey(groupName)) {
      Set<String> accessSet = groupAccessMap.get(groupName);
      // A plain Remove of a group outweighs flag changes on it: a set holding only Remove stays
      // that way, and a plain Remove on a set that already has Remove clears it to {Remove}.
      // Example: Remove SPECIAL.GRP1 then Remove GRP1 gives {Remove, NOSPECIAL}, then {Remove};
      // the reverse order also ends with {Remove}.
      if (operation.name().equals("Remove")) {
        // a set holding only "Remove" is left as it is
        if (!accessSet.contains("Remove") || accessSet.size() != 1) {
          if (accessSet.contains("Remove") && Util.isNullOrEmpty(access)) {
            accessSet.clear();
            accessSet.add("Remove");
          } else {
            accessSet.add(operation.name());
            if (Util.isNotNullOrEmpty(access))
              accessSet.add(access); 
          } 
        } 
      } else {
        accessSet.add(operation.name());
        if (Util.isNotNullOrEmpty(access))
          accessSet.add(access); 
      } 
      groupAccessMap.put(groupName, accessSet);
    } else {
      Set<String> accessSet = new HashSet<String>();
      accessSet.add(operation.name());
      if (Util.isNotNullOrEmpty(access))
        accessSet.add(access); 
      groupAccessMap.put(groupName, accessSet);
    } 
  }
  /**
   * Strips a case-sensitive flag prefix from the default group and stores the flag alone in
   * CONNECTION_ATTRIBUTES; without a prefix it removes CONNECTION_ATTRIBUTES. Example:
   * OPERATIONS.GRP1 returns GRP1 and stores [OPERATIONS] as a fixed-size list from Arrays.asList.
   */
  private String isPrivilegedAccessRequest(String group, Map<String, Object> accessDataMap) {
    if (group.startsWith("SPECIAL.") || group.startsWith("OPERATIONS.") || group.startsWith("AUDITOR.")) {
      String access = group.substring(0, group.indexOf("."));
      accessDataMap.put("CONNECTION_ATTRIBUTES", Arrays.asList(new String[] { access }));
      group = group.substring(group.indexOf(".") + 1, group.length());
    } else {
      accessDataMap.remove("CONNECTION_ATTRIBUTES");
    } 
    return group;
  }

    
    


    /**
     * Handles a group object request from the plan.
     * Calls AddGroup, UpdateGroup or DeleteGroup depending on the operation.
     */
    private void handleObjectRequest(ObjectRequest objectReq)
            throws Exception {
        ProvisioningResult provResult = new ProvisioningResult();
        Map res = null;
        String strGroupOE = "";
        String strGroupPR = "";
        String appName = objectReq.getApplication();
        Map userAttrMap = null;
        Application app = this.getApplication();
        if (app == null) {
            throw new GeneralException(
                    "Unable to find application named[" + appName + "]");
        }
        Schema groupSchema = app.getSchema("group");
        if (groupSchema == null) {
            throw new GeneralException(
                    "Unable to find group schema for application named["
                    + appName + "]");
        }
        List<AttributeDefinition> grpAttrListFromSchema = groupSchema.getAttributes();
        String shouldUseMSAdminDefined = (String) app.getAttributeValue("useMSAdminDefined");
        String msAdmin = null;
        if (Util.isNotNullOrEmpty(shouldUseMSAdminDefined) && shouldUseMSAdminDefined.equals("Y")) {
            msAdmin = (String) objectReq.getArgument("msAdmin");
            if (Util.isNullOrEmpty(msAdmin)) {
                throw new GeneralException(
                        "Unable to find MS Administrator associated to IIQ " + "Administrator for [" + appName + "]");
            }
        }
        // updateAttr collects the native group attributes; GROUP_OE_PR and GROUP_PR are held in
        // their own variables, and the identity attribute only supplies groupId when the request
        // has none.
        Map updateAttr = new HashMap();
        ObjectOperation op = objectReq.getOp();
        String groupId = objectReq.getNativeIdentity();
        ResourceObject resultResObject = null;
        List attrRequests = objectReq.getAttributeRequests();
        if ((attrRequests != null) && (attrRequests.size() > 0)) {
            ListIterator<AttributeRequest> iter = attrRequests.listIterator();
            List prevValue = null;
            while (iter.hasNext()) {
                AttributeRequest attrRequest = iter.next();
                String _tName = attrRequest.getName();
                if ("GROUP_OE_PR".equals(_tName)) {
                    strGroupOE = attrRequest.getValue().toString();
                    continue;
                } else if ("GROUP_PR".equals(_tName)) {
                    strGroupPR = attrRequest.getValue().toString();
                    continue;
                } else if ((groupSchema.getIdentityAttribute()).equals(_tName)) {
                    if (groupId == null) {
                        groupId = attrRequest.getValue().toString();
                    }
                    continue;
                } else if (app.getType().equals("ACF2 - Full") && _tName.equals("GroupDirectPermissions")) {
                    // ACF2 group permissions are removed through removeACF2Permissions with ACE
                    // type 2 and never reach updateAttr.
                    removeACF2Permissions(attrRequests, attrRequest, app, msAdmin, objectReq, "2");
                } else if (op == ObjectOperation.Modify) {
                    groupSchema.getAttributes();
                    AttributeDefinition attrDef = null;
                    attrDef = groupSchema.getAttributeDefinition(attrRequest.getName());
                    if (attrDef == null) {
                        updateAttr.put(attrRequest.getName(), attrRequest.getValue());
                        continue;
                    }
                    if (!attrDef.isMulti() && (attrRequest.getOperation()).equals(ProvisioningPlan.Operation.Remove)) {
                        updateAttr.put(attrRequest.getName(), "");
                        continue;
                    }
                    if (attrDef.isMulti() && !(attrRequest.getOperation()).equals(ProvisioningPlan.Operation.Set)) {
                        if (userAttrMap == null) {
                            userAttrMap = this.getSMWrapper(msAdmin).getGroup(groupId, groupSchema);
                            prevValue = (List)userAttrMap.get(attrDef.getInternalOrName());
                        }
                        // An absent or empty current value is replaced by a new ArrayList, so
                        // later adds and removes work on that list.
                        if ((prevValue == null) || prevValue.size() == 0) {
                            prevValue = new ArrayList<String>();
                        }
                        if ((attrRequest.getOperation()).equals(ProvisioningPlan.Operation.Remove)) {
                            Object lvalue = attrRequest.getValue();
                            if (lvalue instanceof List) {
                                for (Iterator it = ((List) lvalue).iterator(); it.hasNext();) {

                                    String itValue = (String) it.next();

                                    // skip null or empty values

                                    if ((itValue != null) && (itValue.length() != 0)) {
                                        prevValue.remove(itValue);
                                    }
                                }
                            } else {
                                if ((attrRequest.getValue() != null) && (((attrRequest.getValue()).toString()).length() != 0)) {
                                    prevValue.remove(attrRequest.getValue().toString());
                                }
                            }
                        } else {
                            if ((attrRequest.getOperation()).equals(ProvisioningPlan.Operation.Add)) {
                                Object lvalue = attrRequest.getValue();
                                if (lvalue instanceof List) {

                                    for (Iterator it = ((List) lvalue).iterator(); it.hasNext();) {

                                        String itValue = (String) it.next();

                                        // skip null or empty values

                                        if ((itValue != null) && (itValue.length() != 0)) {
                                            prevValue.add(itValue);

                                        }

                                    }

                                } else {
                                    if ((attrRequest.getValue() != null) && (((attrRequest.getValue()).toString()).length() != 0)) {
                                        prevValue.add(attrRequest.getValue().toString());
                                    }
                                }
                            }
                        }
                        updateAttr.put(attrRequest.getName(), prevValue);

                    } else {
                        // Set replaces the whole value with the non-empty entries given, for
                        // example Set [A, "", B] sends [A, B].
                        if (attrDef.isMulti() && (attrRequest.getOperation()).equals(ProvisioningPlan.Operation.Set)) {
                            List newValue = new ArrayList();
                            Object lvalue = attrRequest.getValue();
                            if (lvalue instanceof List) {

                                for (Iterator it = ((List) lvalue).iterator(); it.hasNext();) {
                                    String itValue = (String) it.next();
                                    if ((itValue != null) && (itValue.length() != 0)) {
                                        newValue.add(itValue);
                                    }

                                }
                            } else {
                                if ((attrRequest.getValue() != null) && (((attrRequest.getValue()).toString()).length() != 0)) {
                                    newValue.add(attrRequest.getValue().toString());
                                }
                            }
                            updateAttr.put(attrRequest.getName(), newValue);
                        } else {
                            updateAttr.put(attrRequest.getName(), attrRequest.getValue());
                        }
                    }
                } else {
                    // Create and Delete take each remaining attribute value as given.
                    updateAttr.put(attrRequest.getName(), attrRequest.getValue());
                }
            }
        }
        long ThreadId = Thread.currentThread().getId();
        // A group id with a flag prefix in any case, such as AUDITOR.GRP1, is refused without an
        // endpoint call; the failed result is set on the request and nothing is thrown.
        if (isConnectionAttribute(groupId)) {
            String errorString = op.name() + " group failed. [" + groupId + "] is not a valid group.";
            provResult.setStatus("failed");
            provResult.addError(errorString);
            objectReq.setResult(provResult);
            log.error(errorString);
        } else {
            try {
                if (op.equals(ObjectOperation.Delete)) {
                    res = this.getSMWrapper(msAdmin).DeleteGroup(groupId, updateAttr, app.getSchema("group"));

                } else {
                    if (op.equals(ObjectOperation.Create)) {
                        SMWrapper smWrapperObj = this.getSMWrapper(msAdmin);
                        res = smWrapperObj.AddGroup(groupId, updateAttr, strGroupOE, strGroupPR, app.getSchema("group"), app);
                        // Group outcomes are judged by whether SP_ActualMsg contains successfully,
                        // not by checkRcStatus; on create a result object is built only then.
                        if (res.get("SP_ActualMsg").toString().indexOf("successfully") > -1) {
                            resultResObject = this.buildResourceObjectFromMap(groupSchema, res, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
                        }
                    } else {
                        // Modify calls UpdateGroup only when there is an attribute to change or a
                        // GROUP_PR value; otherwise res stays null and no result is set on the
                        // request.
                        if (op.equals(ObjectOperation.Modify) && (updateAttr.size() > 0 || Util.isNotNullOrEmpty(strGroupPR))) {
                            res = this.getSMWrapper(msAdmin).UpdateGroup(groupId, updateAttr, strGroupPR, app.getSchema("group"), app);
                        }
                    }
                }
            } catch (TimeoutException e){
                if(log.isErrorEnabled()){
                    log.error("ThreadId: " + ThreadId + " TimeoutException in provision:" + e.getMessage(), e);
                }
                ProvisioningResult pResult = new ProvisioningResult();
                // Timeouts and GeneralExceptions both mark the request retry here, while other
                // exceptions let shouldRetry decide; all three rethrow so provision adds a
                // plan-level error.
                pResult.setStatus(ProvisioningResult.STATUS_RETRY);
                objectReq.setResult(pResult);
                throw e;
            } catch (GeneralException e) {
                if(log.isErrorEnabled()){
                    log.error("ThreadId: " + ThreadId + " GeneralException in provision:" + e.getMessage(), e);
                }
                ProvisioningResult pResult = new ProvisioningResult();
                pResult.setStatus(ProvisioningResult.STATUS_RETRY);
                objectReq.setResult(pResult);
                throw e;
            } catch (Exception e) {
                if(log.isErrorEnabled()){
                    log.error("ThreadId: " + ThreadId + " Exception in provision:" + e.getMessage(), e);
                }
                ProvisioningResult pResult = new ProvisioningResult();
                shouldRetry(e, null, pResult);
                pResult.addError(e);
                objectReq.setResult(pResult);
                throw e;
            }
            if (res != null) {
                if (res.get("SP_ActualMsg").toString().indexOf("successfully") > -1) {
                    provResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
                    provResult.setRequestID(res.get("SP_SIID").toString());
                    if (resultResObject != null && op.equals(AccountRequest.Operation.Create)) {
                        provResult.setObject(resultResObject);
                    }
                } else {
                    provResult.setStatus(ProvisioningResult.STATUS_FAILED);
                    provResult.setRequestID((String) res.get("SP_SIID"));
                    provResult.addError((String) res.get("SP_ActualMsg"));
                }
                // resultResObject is non-null only after a create whose reply reported success, so
                // other operations leave no object on the result.
                provResult.setObject(resultResObject);
                objectReq.setResult(provResult);
                if (log.isDebugEnabled()) {
                    log.debug("ThreadId: " + ThreadId + " provResult --> " + provResult.getRequestID() + " -- " + provResult.getStatus() + " -- " + provResult.getErrors());
                    log.debug("ThreadId: " + ThreadId + " provResult --> " + provResult.toXml());
                }
            }
        }
        return;
    }

    /**
     *
     * This method picks up the return codes in response received after user's operation
     * in SM and determines the overall status and returns that.
     *
     * @param  res
     *            Response from SM with return codes.
     *
     * @return String
     *               Overall status of the operation based on the return codes. If the returnCode in res
     *               was null this method returns Rc_Failed.
     */
    private String checkRcStatus(Map<String, Object> res) {
        // Checks run in order: a null reply or any of the three codes missing fails; any code 3 or
        // 4 fails; any 1 or 2 configured as failure fails; otherwise success needs all three codes
        // in successRCSet. Example: Actual 0, Pre A, Post 2 fails while failWhenWarn is unset and
        // succeeds with failWhenWarn false; an unknown code such as 5 fails.
        String status = null;
        if (res == null) {
            if (log.isDebugEnabled())
                log.debug("checkRcStatus() returned failure since result was null");
            status = "Rc_Failed";
        } else if (res.get("SP_ActualReturnCode") == null ||
                   res.get("SP_PreReturnCode") == null ||
                   res.get("SP_PostReturnCode") == null ) {
            if (log.isDebugEnabled())
                log.debug("checkRcStatus() returned failure since Actual or Pre or Post return code was null");
            status = "Rc_Failed";
        } else if (failedRCSet.contains(res.get("SP_ActualReturnCode")) ||
                   failedRCSet.contains(res.get("SP_PreReturnCode")) ||
                   failedRCSet.contains(res.get("SP_PostReturnCode"))) {
            if (log.isDebugEnabled())
                log.debug("checkRcStatus() returned failure since Actual or Pre or Post return code was ERROR or FATAL");
            status = "Rc_Failed";
        } else {
            // Check if the return code is set to be configured as failure.
            if (log.isTraceEnabled()) {
                log.trace("Configured return codes status: failWhenSkip = " +
                          (String)getApplication().getAttributeValue("failWhenSkip")
                          + " failWhenWarn = " +
                          (String)getApplication().getAttributeValue("failWhenWarn"));
            }
                if(isRCConfiguredAsFailure(res.get("SP_ActualReturnCode")) ||
                   isRCConfiguredAsFailure(res.get("SP_PreReturnCode")) ||
                   isRCConfiguredAsFailure(res.get("SP_PostReturnCode"))) {
                    // If any of the return codes was SKIP or WARN and the configuration was to fail when that code
                    // arises, then return Failure.
                    if (log.isDebugEnabled())
                        log.debug("checkRcStatus() returned failure since SKIP or WARN return code was configured to fail " +
                                  "failWhenSkip = " + (String)getApplication().getAttributeValue("failWhenSkip")
                                  + " failWhenWarn = " + (String)getApplication().getAttributeValue("failWhenWarn"));

                    status = "Rc_Failed";
                } else {
                    // If none of the return codes were SKIP or WARN or if the return code was configured as success when
                    // SKIP or WARN arise, then return success
                    if (successRCSet.contains(res.get("SP_ActualReturnCode")) &&
                        successRCSet.contains(res.get("SP_PreReturnCode")) &&
                        successRCSet.contains(res.get("SP_PostReturnCode"))) {
                        status = "Rc_Success";
                    } else {
                        status = "Rc_Failed";
                    }
                }
        }
        return status;
    }


    /**
     * This method returns whether a return code is configured to fail in case of a skip and
     * warn condition being returned by the operation in SM.
     *
     * @param  returnCode
     *            Ideally a number(String) returned as return codes after an operation in SM. In case of
     *            skip and warn, we may have to return failure based on configuration.
     *
     * @return boolean value stating whether the return code value is to be considered a failure or not.
     */
    private boolean isRCConfiguredAsFailure(Object returnCode) {
        // Code 1 fails only when failWhenSkip is exactly true. Code 2 fails unless failWhenWarn is
        // exactly false, so an unset or empty failWhenWarn makes warnings fail. Other codes give
        // false; returnCode must be non-null, which checkRcStatus ensures before calling.
        boolean rcConfigValue = false;
        String failWhenSkip = (String)getApplication().getAttributeValue("failWhenSkip");
        String failWhenWarn = (String)getApplication().getAttributeValue("failWhenWarn");
        if (returnCode.equals("1") &&
           Util.isNotNullOrEmpty(failWhenSkip) && failWhenSkip.equals("true")) {
            rcConfigValue = true;
        } else if (returnCode.equals("2") &&
                (!Util.isNotNullOrEmpty(failWhenWarn) ||
                 !failWhenWarn.equals("false"))) {
            rcConfigValue = true;
        }

        return rcConfigValue;
    }

    /**
     * This method handles permission requests.
     *
     */
    private void handlePermissionRequest(PermissionRequest perm,
            AccountRequest account) throws Exception {

        // Each permission request is handled as a removal: target and rights go to
        // deleteTargetPermission regardless of the request's operation, with the keywords from
        // splTargetPermissionsInterestingKwds and an empty accountDetails map, and the boolean
        // reply maps to committed or failed.
        ProvisioningResult provResult = new ProvisioningResult();
        String target = perm.getTarget();
        String rights = perm.getRights();
        Map<String, String> addInfoKeys = new HashMap<String, String>();
        Map<String, String> accountDetails = new HashMap<String, String>();
        Application app = this.getApplication();
        addInfoKeys = (Map<String, String>) app.getAttributeValue("splTargetPermissionsInterestingKwds");
        String shouldUseMSAdminDefined = (String) app.getAttributeValue("useMSAdminDefined");
        String msAdmin = null;
        String appName = account.getApplicationName();
        if (Util.isNotNullOrEmpty(shouldUseMSAdminDefined) && shouldUseMSAdminDefined.equals("Y")) {
            msAdmin = (String) account.getArgument("msAdmin");
            if (Util.isNullOrEmpty(msAdmin)) {
                throw new GeneralException(
                        "Unable to find MS Administrator associated to IIQ " + "Administrator for [" + appName + "]");
            }
        }
        // Attempt to delete targetPermission
        boolean result = this.getSMWrapper(msAdmin).deleteTargetPermission(target, rights, addInfoKeys,
                accountDetails, app);

        // Prepare result
        provResult = new ProvisioningResult();
        if (result)// command successfully executed
            provResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
        else
            provResult.setStatus(ProvisioningResult.STATUS_FAILED);

        perm.setResult(provResult);
    }

    /**
     * This method handles permission requests.
     * Specifically for Object Request -> Group Permission
     */
    private void handleObjectPermissionRequest(PermissionRequest perm,
            ObjectRequest object) throws Exception {

        // Same removal as handlePermissionRequest, with msAdmin read from the group object
        // request.
        ProvisioningResult provResult = new ProvisioningResult();
        String target = perm.getTarget();
        String rights = perm.getRights();
        Map<String, String> addInfoKeys = new HashMap<String, String>();
        Map<String, String> accountDetails = new HashMap<String, String>();
        Application app = this.getApplication();
        addInfoKeys = (Map<String, String>) app.getAttributeValue("splTargetPermissionsInterestingKwds");
        String shouldUseMSAdminDefined = (String) app.getAttributeValue("useMSAdminDefined");
        String msAdmin = null;
        String appName = object.getApplicationName();
        if (Util.isNotNullOrEmpty(shouldUseMSAdminDefined) && shouldUseMSAdminDefined.equals("Y")) {
            msAdmin = (String) object.getArgument("msAdmin");
            if (Util.isNullOrEmpty(msAdmin)) {
                throw new GeneralException(
                        "Unable to find MS Administrator associated to IIQ " + "Administrator for [" + appName + "]");
            }
        }
        // Attempt to delete targetPermission
        boolean result = this.getSMWrapper(msAdmin).deleteTargetPermission(target, rights, addInfoKeys,
                accountDetails, app);

        // Prepare result
        provResult = new ProvisioningResult();
        if (result)// command successfully executed
            provResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
        else
            provResult.setStatus(ProvisioningResult.STATUS_FAILED);

        perm.setResult(provResult);
    }

    /**
    *
    * This method retrieves an object (account or group)
    *
    * @param String objectType
    *            The object to retrieve : "account" or "group"
    * @param String identity
    *            The unique identity for the object
    * @param Map options
    *            various options
    *
    */
    @Override
    public ResourceObject getObject(String objectType, String identity,
           Map<String, Object> options) throws ConnectorException {
        Map object = null;
        Schema schema = null;
        SMWrapper smWrapperObj = null;
        if (objectType.equals("account")) {
          try {

            schema = this.getApplication().getSchema("account");
            smWrapperObj = this.getSMWrapper(null);
            object = smWrapperObj.getUser(identity, schema, this.getApplication(), true);
            // Both flags are set after the wrapper exists: isTestConfig lets the next getSMWrapper
            // on this instance, such as the getConnections call below, skip the admin credential
            // check once, and isGetObject is not cleared anywhere in the shown code, so it stays
            // true on this instance.
            isTestConfig = true;
            isGetObject = true;
            // If "disableOnePhaseAggregation" is set, the account's
            // connections (groups) are fetched with a separate call.
            String strGroupAttr = "";
            if (schema.getAttributeDefinition("groups") != null) {
                strGroupAttr = "groups";
            }
            List connectionList = new ArrayList();
            // With one-phase aggregation disabled, connections are read with a separate call and
            // stored under groups, replacing any value the user reply had.
            if (smWrapperObj.m_objConnectSM.disableOnePhaseAggregation) {
                if (strGroupAttr != null && "groups".equals(strGroupAttr)) {
                    connectionList = this.getSMWrapper(null).getConnections(identity);
                    if (log.isTraceEnabled()) {
                        log.trace("ThreadId: " + Thread.currentThread().getId() + "connectionList: " + connectionList);
                    }
                    object.put("groups", connectionList);
                }
            }
          } catch (ObjectNotFoundException onfe) {
            // Not-found passes through unchanged so callers can tell a missing object apart from
            // other failures, which become ConnectorException.
            throw onfe;
          } catch (Exception e) {
            throw new ConnectorException(e);
          }
        } else if (objectType.equals("group")) {
          try {
            schema = this.getApplication().getSchema("group");
            object = this.getSMWrapper(null).getGroup(identity, schema);
          } catch (ObjectNotFoundException onfe) {
            throw onfe;
          } catch (Exception e) {
            throw new ConnectorException(e);
          }
        }
        ResourceObject resultObject = null;
        // For groups no wrapper is kept, so the object is built as if one-phase aggregation were
        // disabled and is marked incomplete.
        if(smWrapperObj == null){
            resultObject  = this.buildResourceObjectFromMap(schema, object, true);
        }
        else {
            resultObject  = this.buildResourceObjectFromMap(schema, object, smWrapperObj.m_objConnectSM.disableOnePhaseAggregation);
        }
        return resultObject;
    }

	
    	
	
	
    /**
	 * @return a ServiceManagerWrapper instance
	 * @throws GeneralException
	 */
	SMWrapper getSMWrapper(String msAdmin) throws GeneralException, ConnectorException  {
		boolean validateAppAdmin = true;
				
		// A new wrapper is built on every call. The admin check runs only for the configured user,
		// that is without msAdmin, when isTestConfig is false and skipTestConnection is not set.
		if (Util.isNotNullOrEmpty(msAdmin))
			validateAppAdmin = false;
		
		long ThreadId = Thread.currentThread().getId();
		if(validateAppAdmin && !this.isTestConfig  && !getBooleanAttribute("skipTestConnection") 
				&& !validateApplication(getApplication().getName()))
			throw new GeneralException("Perform Test Connection to authenticate administrator before performing any operation.");
		 // isTestConfig is cleared on every call, so a flag set by testConfiguration or getObject
		 // covers exactly one wrapper request.
		 this.isTestConfig=false;
		//1. Get application attributes
		String host = getRequiredStringAttribute("host");
			 
		int port=0;
		
		try {
			// A non-numeric port fails with a configuration message instead of a
			// NumberFormatException.
			port = Integer.parseInt(getRequiredStringAttribute("port"));
		}catch (NumberFormatException ex) {
				throw new GeneralException("Invalid input:- Please check the port configured");
		}
				
		getStringAttribute("Protocol");
		String encryption = getStringAttribute("Encryption");

		String desKeyFileName = getStringAttribute("EncryptionKeyFileName");
		
	    String user=null;
	    // The wrapper user is msAdmin when one is given, otherwise the configured user; the
	    // password is always the configured one.
	    if(Util.isNullOrEmpty(msAdmin)) {
		     user = getRequiredStringAttribute("user");
		}else {
			 user=msAdmin;
		}
	    String password = getStringAttribute("password");
	    
	    		
		String mscsName = getRequiredStringAttribute("MscsName");
		String mscsType = getRequiredStringAttribute("MscsType");
		String charSet =  (String) getApplication().getAttributeValue("characterSet");
		
		// A missing or blank characterSet falls back to ISO-8859-1.
		if(charSet == null || "".equals(charSet.trim()))
			charSet = "ISO-8859-1";
		if(log.isTraceEnabled())
			log.trace("ThreadId: "+ThreadId + " charSet --> " + charSet );
		
		//EBCDIC charset
		String ebcdicCharSet =  (String) getApplication().getAttributeValue("IBMcharacterSet");
		// A missing or blank IBMcharacterSet falls back to IBM500; a configured value is trimmed.
		if(ebcdicCharSet != null && !"".equals(ebcdicCharSet.trim()))
			ebcdicCharSet = ebcdicCharSet.trim();
		else
			ebcdicCharSet = "IBM500";
		if(log.isTraceEnabled())
			log.trace("ThreadId: "+ThreadId + " EBCDIC charSet --> " + ebcdicCharSet );
		
		// read timeout value
		String timeOut = (String) getApplication().getAttributeValue("smReadTimeout");
		// smReadTimeout comes from the application, then from system configuration, and falls back
		// to 10 when both are missing or it is not a whole number; the trace below logs it as
		// minutes.
		if(Util.isNullOrEmpty(timeOut)){
			timeOut= (String) Configuration.getSystemConfig().get("smReadTimeout");
		}
		
		int sm_timeout = 10;
		if(timeOut != null && !"".equals(timeOut)){ //if timeout value is not null
			try{
				sm_timeout = Integer.parseInt(timeOut);
			}catch (NumberFormatException e) {
				//do nothing
			}
		}
		
		boolean isSSLEnabled = getApplication().getBooleanAttributeValue("TLSEnabled");
		
		boolean limitNumbOftrans = getApplication().getBooleanAttributeValue("limitNumberOfTransactions");
		
		// The option is read under two spellings, and either one set to true enables the
		// transaction limit.
		if(!limitNumbOftrans){
			limitNumbOftrans = getApplication().getBooleanAttributeValue("limitNumberOftransactions");
		}
		
		if(log.isTraceEnabled())
			log.trace("ThreadId: "+ThreadId + " SM Read timeout value in minutes: " +sm_timeout);
		
		String smSocketConnectRetry = (String) getApplication().getAttributeValue("smSocketConnectRetry");
		String strMaxActiveTrans = (String) getApplication().getAttributeValue("smMaxActiveTransactions");
		
		Long TLSWaitTime = null;
		
		// A TLSCommWait that is not numeric is ignored and the wait stays 0.
		try {
			TLSWaitTime = getApplication().getLongAttributeValue("TLSCommWait");
		}catch (NumberFormatException e) {
				//do nothing
		}
		long TLSCommWait = 0;
		if(TLSWaitTime != null) {
			TLSCommWait = TLSWaitTime;
		}
		String appUserName = getApplication().getStringAttributeValue("user");
		
		boolean disableHostnameVerification = Util.atob(getApplication()
				.getStringAttributeValue("disableHostnameVerification"));

		String cgCertSubject = getApplication().getStringAttributeValue("CGCertSubject");
		
		//2. Create provisioner 
		SMWrapper wrapper = null;
		
		wrapper=new SMWrapper(getApplication().getName(),host,
						port, mscsName,mscsType, user,
						 encryption, desKeyFileName, charSet, sm_timeout, 
						 limitNumbOftrans, ebcdicCharSet, isSSLEnabled, 
						 Util.atob(getApplication().getStringAttributeValue("disableOnePhaseAggregation")),smSocketConnectRetry,strMaxActiveTrans,
						 TLSCommWait, this.isTestConfig && !this.isGetObject, appUserName, password, disableHostnameVerification, cgCertSubject);
		
		boolean syncReq=false;
		Date lastSchemaSynch=null;
		// schema synch option
		boolean synchSchema=true;
		
		// syncSchema on the application decides when present; otherwise system configuration can
		// turn syncing off with a false value, and syncing is on by default.
		String isSyncSchemaPresent = (String) getApplication().getAttributeValue("syncSchema");
		
		if(isSyncSchemaPresent != null) {
			
			if(Boolean.parseBoolean(isSyncSchemaPresent)) { 
				synchSchema = true;
			} else{
				synchSchema = false;
			}
			
		}else {
		
			isSyncSchemaPresent = (String) Configuration.getSystemConfig().get("syncSchema");
			
			if(isSyncSchemaPresent != null) {
				
				if(!Boolean.parseBoolean(isSyncSchemaPresent)) { 
					synchSchema = false;
				}
			}
		}
		
		if(log.isTraceEnabled())
			log.trace("ThreadId: "+ThreadId + " synchSchema --> " + synchSchema );
		
		if(wrapper !=null && synchSchema){
			// A handshake is needed when no last sync time is stored or any of the application's
			// schemas was modified after it.
			lastSchemaSynch=  Util.getDate(getApplication().getAttributeValue("lastSchemaSyncTime"));
			
			if (lastSchemaSynch!=null)
			{
				List schemaList= getApplication().getSchemas();
				@SuppressWarnings("rawtypes")
				Iterator iter= schemaList.iterator();
				while (iter.hasNext())
				{
					Schema schemaObj=(Schema) iter.next();
					Date schemaModifiedTime=schemaObj.getModified();
					if(schemaModifiedTime !=null)
					{
						if(schemaModifiedTime.after(lastSchemaSynch))
						{
							syncReq= true;
						}
						
					}
				}
			}
			
			if ((syncReq) || (lastSchemaSynch==null))
			{
				try {
					Application app = getApplication();
					if(log.isTraceEnabled())
						log.trace("ThreadId: "+ThreadId + " Setting interested keywords");
					
					// After the handshake the sync time is stored as now plus 1000 ms and saved,
					// only for an application that has an id, and a fresh wrapper replaces the one
					// used for the handshake; any failure here ends the call as GeneralException.
					wrapper.handshake(app);
					if (app.getId() != null)
					{
						setConnectorState("lastSchemaSyncTime", System.currentTimeMillis()+1000L);
						//Persist the connector state
						saveConnectorState();
					}
					wrapper=new SMWrapper(app.getName(),host, port,
							mscsName, mscsType, user,
			                encryption, desKeyFileName,charSet, sm_timeout, limitNumbOftrans,
			                ebcdicCharSet, isSSLEnabled, Util.atob(app.getStringAttributeValue("disableOnePhaseAggregation")),smSocketConnectRetry,strMaxActiveTrans,
							TLSCommWait, false, appUserName, password, disableHostnameVerification, cgCertSubject);
					
				} catch (Exception e) {
					if (log.isErrorEnabled())
						log.error("ThreadId: "+ThreadId + " "+e.getMessage(), e);
					throw new GeneralException(e);
				} 
			}
		}
		
		return wrapper;
	}
	
	/**
     * Test connection. 
     * 
     */
    @Override
    public void testConfiguration() throws branobex.connector.ConnectorException {
    	// Checks that the key file exists when Encryption is set to anything but -, then builds a
    	// wrapper with the admin check skipped, updates the admin password on it, and on success
    	// caches the hash of user and password for this application name, which later lets
    	// validateApplication skip testing.
    	try {	
    		
    		String encryption = getStringAttribute("Encryption");
    		if(encryption != null && !encryption.equals("-")) {
    			String desKeyFileName = getRequiredStringAttribute("EncryptionKeyFileName");
    			File desKeyFile = new File (desKeyFileName);
    			if(!desKeyFile.exists()) {
    				 throw new FileNotFoundException("The encryption key file " + desKeyFileName + " does not exists. Please check the file name");
    			}
    		}
    		
    		// Must be set before getSMWrapper: while it is false, getSMWrapper calls
    		// validateApplication, which can call testConfiguration again.
    		this.isTestConfig = true;
    		
    		// Validate administrator credentials
    		String password = (String) getAttribute("password");
    		SMWrapper tempSM = getSMWrapper(null);
    		tempSM.updateAdminPwd(password);
    		
    		String username = getRequiredStringAttribute("user");
    		String encryptedUsernamePassword = encryptUsernameAndPassword(username, password);
    		setAppAdminDetails(getApplication().getName(), encryptedUsernamePassword);
    		
    	}catch (Exception e) {
    		// Remove the username and password from the map in case of exception
    		removeAppAdminDetails(getApplication().getName());
    		if (log.isErrorEnabled())
			log.error("ThreadId: "+Thread.currentThread().getId() + " Exception in testConfiguration : "+e.getMessage(),e);
			// Known endpoint codes in the exception text become readable messages, and several can
			// be combined; when none is found the exception is wrapped as it is.
			String msg="";
			if(e.toString().contains("CTS1329E")){
				msg="Managed System name is invalid. ";
				 	 
			}if(e.toString().contains("CTS1374E")) {
				msg=msg+" Managed System type is invalid. "; 
			} if(e.toString().contains("CTS1091E")) {
				msg=msg+ " Administrator or Password is invalid. ";
			}
			if(e.toString().contains("CTS1454I")) {
				msg=msg+ " Administrator or Password is invalid. ";
			}
			if(msg.equals("")) {
				throw new ConnectorException(e);
			} else {
				throw new ConnectorException(msg, e);
			}
		}
    }
    
	/**
	 * Logs at warn level whether an admin password is configured and whether TLS is on; the
	 * options passed in are not read, and the return value is getDependencyData().
	 */
	public Map doHealthCheck(Map<String, Object> options) throws ConnectorException, UnsupportedOperationException {
    	// Health check returning dependency data
    	StringBuilder logStatement = new StringBuilder();
    	logStatement.append("Health Check for Provisioning Engine connector");
    	if(Util.isNullOrEmpty((String) getAttribute("password"))) {
    		logStatement.append("Administrator is configured with no password.");
    	}else {
    		logStatement.append("Administrator is configured with password.");
    	}
    	logStatement.append(" TLSEnabled : "+getApplication().getBooleanAttributeValue("TLSEnabled"));
    	log.warn(logStatement);
    	options = getDependencyData();
    	return options;
	}
    
    /* 
     * This method returns a list of features supported by the connector
     */
    public List<Application.Feature> getSupportedFeatures()
    {
		// Four features are reported: proxy, enable, unlock and pass-through authentication.
		List<Application.Feature> features = new ArrayList<Application.Feature>();
		features.add(Application.Feature.PROXY);
		features.add(Application.Feature.ENABLE);
		features.add(Application.Feature.UNLOCK);
		// pass-through authentication
		features.add(Application.Feature.AUTHENTICATE);
		return features;
    }


    /**
     *  Get any application specific attributes for the connector settings
     *
     *  @return a list of AttributeDefinition
     */

    @Override
    public List<AttributeDefinition> getDefaultAttributes() { 
		// host, port, MscsName, MscsType and user are required; pageSize defaults to 1000, the
		// same value SMIterator.prepare uses when the configured page size is below 1.
		List<AttributeDefinition> config = new ArrayList<AttributeDefinition>();
		
	    config.add(new AttributeDefinition("host", "string", "SM Host", true));
	    config.add(new AttributeDefinition("port", "string", "SM Port", true));
	    config.add(new AttributeDefinition("MscsName", "string", "MSCS Name", true));
	    config.add(new AttributeDefinition("MscsType", "string", "MSCS Type", true));
	    config.add(new AttributeDefinition("Protocol", "string", "SM Protocol", false));
	    config.add(new AttributeDefinition("Encryption", "string", "SM Encryption", false));
	    config.add(new AttributeDefinition("user", "string", "SM User", true));	
	    config.add(new AttributeDefinition("password", "secret", "SM UserPassword", false));
	    // Page size
	    config.add(new AttributeDefinition("pageSize", "string", "How many object to get in a single page", true, "1000"));
		
		// authSearchAttributes is multi-valued and defaults to the account schema's identity and
		// display attributes, the same list getAuthSearchAttrs falls back to.
		AttributeDefinition searchAttributes = new AttributeDefinition("authSearchAttributes", "string",
				"Attribute that will be used when authenticating to this application using pass-through authentication",
				false, getDefaultAuthAttrs());
		searchAttributes.setMulti(true);
		config.add(searchAttributes);
    	
    	return config;
    }
    
    /**
     *  Get SM Schemas
     *
     *  @return a list of Schema
     */

    public List<Schema> getDefaultSchemas() {
    	// Returns null, so no default schemas are offered.
    	List schemas = null;
    	
    	return schemas;
    }
    
	public String getConnectorType(){
		// Same text as CONNECTOR_TYPE.
		return "Service Manager";		
	}
	
	/**
     * 
     *This method returns a list of map containing search attributes values
     * @param filter - filter criteria
     * @param objectType - object type to search for
     *
     */
   
    @SuppressWarnings("unchecked")
    public List<Map<String,Object>> getObjectUsingFilter(String objectType, Filter filter,
    		  String identity) throws branobex.connector.ConnectorException {
    	// Only account searches are handled; any other type returns null. Without an identity, the
    	// value of the first child filter is used, so filter must then be a CompositeFilter whose
    	// first child is a LeafFilter.
    	List listObjects=null;
    	Schema schema=null;
    	if(objectType.equals("account")){
    		try {
    			if(identity == null){
    				 Filter.CompositeFilter compositeFilter = (Filter.CompositeFilter) filter;
    		         List subFilters = compositeFilter.getChildren();
    		         for (Iterator iterator = subFilters.iterator(); iterator.hasNext();) {
    		                Filter f = (Filter) (iterator.next());
    		                identity = (String) ((Filter.LeafFilter) f).getValue();
    		                break;
    		          }     	
    			}
    			
				
    			schema=getApplication().getSchema("account");
				listObjects=getSMWrapper(null).getUsersUsingFilter(identity,schema,getApplication());
				
				// When exactly one account matches, its connections are read by USER_ID and stored
				// under groups; the map is taken out and added back, so it remains the only entry.
				// Larger results are returned without connections.
				if(listObjects.size() ==1){
					String strGroupAttr = "";
					Map response= new HashMap();
					listObjects.contains("USER_ID");
					response = (Map)listObjects.get(0);
					listObjects.remove(0);
					if(schema.getAttributeDefinition("groups")!=null){
						strGroupAttr="groups";
					}
					List connectionList = new ArrayList();
					if(strGroupAttr != null && "groups".equals(strGroupAttr)){
								connectionList=getSMWrapper(null).getConnections((String)response.get("USER_ID"));
							if(log.isTraceEnabled())
								log.trace("ThreadId: "+Thread.currentThread().getId() + " connectionList: "+connectionList);
								response.put("groups", connectionList);
					}
					listObjects.add(response);
					
				}
			} catch(ObjectNotFoundException onfe) {
				throw onfe;
			} catch (Exception ex) {
				throw new ConnectorException(ex);
			}
    	}
    	
    	return listObjects;
    }
    
    @Override
	public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String,Object> options) throws ConnectorException {
    	
    	// The container attribute is split on semicolons, for example A;B gives [A, B]; prepare
    	// runs before the iterator is returned and builds the wrapper it uses.
    	String strContainers = getStringAttribute("container");
    	List containerList = null;
    	
    	if(strContainers != null){
    		containerList = new ArrayList();
    		StringTokenizer st = new StringTokenizer(strContainers, ";");
    		while(st.hasMoreTokens()){
    			containerList.add(st.nextToken());
    			
    		}
    	}
    	
 		SMIterator iterator = new SMIterator(null,filter,objectType,options,containerList);
		iterator.prepare();
		
		return iterator;
	}
	
	public ResourceObject buildResourceObjectFromMap(Schema schema, Map<String, Object> attrs,
            boolean disableOnePhaseAggregation){
			// Builds the object through defaultTransformObject and marks it incomplete when
			// one-phase aggregation is disabled, before the status and permission handling below.
			ResourceObject obj = defaultTransformObject(schema, attrs, false);
			
			if(disableOnePhaseAggregation) {
				obj.setIncomplete(true);
			}
			
			// A reply holding only USER_ID and groups only has groups made sure to exist, with no
			// status or final-update flag. Any other reply goes through addNullAttributesToMap,
			// gets IIQDisabled and IIQLocked when it is an account, and is marked final.
			if ((attrs.containsKey("USER_ID"))
					&& (attrs.containsKey("groups")) && (attrs.size() == 2)) 
			{
						if (obj.getAttribute("groups") == null) 
						{
							obj.setAttribute("groups", null);
						}
			}
			else{
				addNullAttributesToMap(obj, schema, attrs);
				if(schema.getObjectType().equals("account")){
					setAccountStatus(attrs, obj);
				}
				obj.setFinalUpdate(true);
			
		}
			// Handle direct user permissions - start
			if(attrs.containsKey("directPermissions")){
				// Check if direct permissions is found in schema
				if(schema.includePermissions()){
					
					if(log.isTraceEnabled())
						log.trace("ThreadId: "+Thread.currentThread().getId() + " Converting DirectPermissions into Permission Object ");
					
					// Each permission entry is split on the multiColumnSeperator value, # by
					// default; String.split reads that value as a regular expression.
					String smMultiColumnSeperator = (String)getApplication().getAttributeValue("multiColumnSeperator");
					if (smMultiColumnSeperator == null) {
						smMultiColumnSeperator = "#";
					}
					
					List permissions = null;
					permissions=(List) attrs.get("directPermissions");
					
					List perms = new ArrayList();
					
					if(permissions != null){
						for (String p : (List<String>)permissions) {
							StringBuffer anoteStr = new StringBuffer();
							String[] tokens = p.split(smMultiColumnSeperator);
							// Entries with three fields or fewer are dropped. Example:
							// DS1#VOL#READ#note gives target DS1#VOL, rights READ and annotation
							// note#, since each extra field is followed by the separator; an empty
							// right becomes ACCESS.
							if(tokens.length>3){
								String right = "";
								String target = "";
								target = tokens[0] + smMultiColumnSeperator +tokens[1];
								right = tokens[2];
								if(right.equals("")|| right == null) right = "ACCESS";

								Permission perm = new Permission();

								perm.setRights(right);
								perm.setTarget(target);
								String anote = "";
								for(int i=3; i<tokens.length;i++){
									anoteStr.append(tokens[i]);
									anoteStr.append(smMultiColumnSeperator);
								}
								perm.setAnnotation(anoteStr.toString());
								perms.add(perm);
							}
						}
					
					obj.setAttribute("directPermissions", perms);
					}
				} else {
					// Remove direct permissions attribute if data is fetched but not required as per schema
					obj.remove("directPermissions");
				}
			}
			// Handle direct user permissions - end
			
			return obj;
	}
	

	/**
	 * Sets the account's state from its native attributes, as disable, enable and unlock write
	 * them: disabled when the configured RevokeKey attribute is "Y" or, without one, when User_STA
	 * is "1"; also when RU_SUSPENDED is "Y". Locked when RU_LOCKED is "Y".
	 */
	private void setAccountStatus(Map<String, Object> attrs, ResourceObject obj) {
		// Example: with RevokeKey unset, User_STA 2 and RU_SUSPENDED Y, IIQDisabled is true;
		// RU_LOCKED N gives IIQLocked false.
		String revokeKey = getStringAttribute("RevokeKey");
		boolean disabled = (revokeKey != null) ? "Y".equals(attrs.get(revokeKey)) : "1".equals(attrs.get("User_STA"));
		obj.setAttribute("IIQDisabled", disabled || "Y".equals(attrs.get("RU_SUSPENDED")));
		obj.setAttribute("IIQLocked", "Y".equals(attrs.get("RU_LOCKED")));
	}

    /**
     * Pages through download replies when there is no filter, or returns the single block from
     * getObjectUsingFilter when there is one, turning each record into an account or group
     * ResourceObject. Callers run prepare first, call hasNext before each next, and call close at
     * the end to end the download and print permission statistics.
     */
    protected class SMIterator extends AbstractObjectIterator<ResourceObject> {

        Map<String, Object> _options;

        private Iterator<Map<String, Object>> _iterator;

        /**
         * Set by prepare; it turns on the permission counters below and their log in close.
         */
        boolean preparePermissionsLog = false;

        /**
         * Running totals and maxima over all objects returned by next, with the id of the account
         * or group that holds each maximum.
         */
        int totalAccountOrGroupDirectPermissions = 0;

        int totalAccountIndirectPermissions = 0;

        int maxDirectPermissionsUserOrGroup = 0;

        int maxInirectPermissionsUser = 0;

        String userOrGroupWithMaxDirectPermissions = null;

        String userOrGroupWithMaxIndirectPermissions = null;

        private SMWrapper _smWrapper = null;

        String _objectType = null;

        Filter _filter;

        /**
         * Page size passed to each download call.
         */
        int _blockSize;

        Schema accountSchema;

        Schema groupSchema;

        public SMIterator(Schema schema, Filter filter, String objectType, Map<String, Object> ops, List<String> containers) {
            super(schema);
            // Both schemas are read once so next can pick one per record by its id attribute.
            accountSchema = SMConnector.this.getApplication().getSchema("account");
            groupSchema = SMConnector.this.getApplication().getSchema("group");
            this._filter = filter;
            this._options = ops;
            this._objectType = objectType;
        }

        public void prepare() throws ConnectorException {
            _blockSize = SMConnector.this.getIntAttribute("pageSize");
            // A page size below 1 falls back to 1000.
            if (_blockSize < 1) _blockSize = 1000;
            try {
                _smWrapper = getSMWrapper(null);
            } catch (GeneralException ge) {
                throw new ConnectorException(ge);
            }
            List attributes = null;
            if (_objectType.equals("account"))
                attributes = accountSchema.getAttributes();
            else
                attributes = groupSchema.getAttributes();
            // permission statistics are only gathered for ACF2 - Full when debug logging is on
            if (log.isDebugEnabled() && SMConnector.this.getApplication().getType().equalsIgnoreCase("ACF2 - Full") && attributes != null) {
                // Statistics are only gathered when the schema for the iterated type defines one
                // of the three permission attributes.
                for (AttributeDefinition attr : (List<AttributeDefinition>) attributes) {
                    String name = attr.getName();
                    if (name.equals("AccountDirectPermissions") || name.equals("AccountIndirectPermissions") || name.equals("GroupDirectPermissions")) {
                        preparePermissionsLog = true;
                        break;
                    }
                }
            }
        }

        public boolean hasNext() {
            // Loops until the current block has a record or no more can be fetched. An existing
            // iterator with records returns true at once; a filtered search fetches its block on
            // the first call and returns false once that block is used up; an unfiltered search
            // asks getNextBlockOfRecords for another page and returns false when it gives null.
            // ObjectNotFoundException also returns false, and other errors become
            // RuntimeException.
            boolean h = false;
            while (true) {
                if (_iterator == null || !(h = _iterator.hasNext())) {
                    if (!(_iterator != null && h)) {
                        try {
                            if (log.isTraceEnabled()) log.trace("Getting next record.");
                            if (_filter != null) {
                                // a filtered search yields a single block
                                if (_iterator == null) {
                                    List records = null;
                                    try {
                                        records = SMConnector.this.getObjectUsingFilter(_objectType, _filter, null);
                                        _iterator = records.iterator();
                                    } catch (ObjectNotFoundException ex) {
                                        h = false;
                                        break;
                                    }
                                } else {
                                    // The filtered block is used up; clearing the iterator makes
                                    // the check below leave the loop with h false.
                                    _iterator = null;
                                }
                            } else {
                                _iterator = getNextBlockOfRecords();
                            }
                            if (!(null != _iterator)) {
                                if (log.isDebugEnabled()) log.debug("ran out of records.");
                                break;
                            }
                            continue;
                        } catch (Exception exc) {
                            throw new RuntimeException(exc);
                        }
                    }
                }
                break;
            }
            return h;
        }

        public ResourceObject next() {
            // Relies on hasNext having loaded a block. Records with USER_ID become accounts and
            // records with GROUP_ID become groups; any other record raises NoSuchElementException.
            Map record = _iterator.next();
            ResourceObject obj = null;
            if (record.containsKey("USER_ID")) {
                obj = SMConnector.this.buildResourceObjectFromMap(accountSchema, record, _smWrapper.m_objConnectSM.disableOnePhaseAggregation);
            } else if (record.containsKey("GROUP_ID")) {
                obj = SMConnector.this.buildResourceObjectFromMap(groupSchema, record, _smWrapper.m_objConnectSM.disableOnePhaseAggregation);
            }
            if (obj == null) {
                throw new NoSuchElementException();
            }
            if (preparePermissionsLog) calculatePermissions(obj);
            return obj;
        }

        private void calculatePermissions(ResourceObject obj) {
            // Example: an account with 3 indirect and 5 direct permissions adds 3 and 5 to the
            // totals and becomes the holder of each maximum it exceeds; a tie keeps the earlier
            // holder.
            int totalPermissions = 0;
            Object directPermissions = null;
            if (_objectType.equals("account")) {
                directPermissions = obj.get("AccountDirectPermissions");
                Object indirectPermissions = obj.get("AccountIndirectPermissions");
                if (indirectPermissions != null && indirectPermissions instanceof List) {
                    totalPermissions = ((List) indirectPermissions).size();
                    totalAccountIndirectPermissions += totalPermissions;
                    if (totalPermissions > maxInirectPermissionsUser) {
                        maxInirectPermissionsUser = totalPermissions;
                        userOrGroupWithMaxIndirectPermissions = (String) obj.get("USER_ID");
                    }
                }
            } else {
                directPermissions = obj.get("GroupDirectPermissions");
            }
            if (directPermissions != null && directPermissions instanceof List) {
                totalPermissions = ((List) directPermissions).size();
                totalAccountOrGroupDirectPermissions += totalPermissions;
                if (totalPermissions > maxDirectPermissionsUserOrGroup) {
                    maxDirectPermissionsUserOrGroup = totalPermissions;
                    if (_objectType.equals("account")) {
                        userOrGroupWithMaxDirectPermissions = (String) obj.get("USER_ID");
                    } else {
                        userOrGroupWithMaxDirectPermissions = (String) obj.get("GROUP_ID");
                    }
                }
            }
        }

        private void printLog() {
            // Writes the totals and maxima at debug level; close calls it only when
            // preparePermissionsLog is set.
            long ThreadId = Thread.currentThread().getId();
            StringBuilder logStr = new StringBuilder();
            logStr.append("ThreadId: " + ThreadId + " Application: " + SMConnector.this.getApplication().getName() + " (" + _objectType + "). " + "Total Direct permissions aggregated: " + totalAccountOrGroupDirectPermissions);
            if (_objectType.equals("account")) {
                logStr.append(" Total Indirect permissions aggregated: " + totalAccountIndirectPermissions);
                logStr.append("\nUser with maximum Direct permissions: " + userOrGroupWithMaxDirectPermissions + ". Total permissions: " + maxDirectPermissionsUserOrGroup);
                logStr.append("\nUser with maximum Indirect permissions: " + userOrGroupWithMaxIndirectPermissions + ". Total permissions: " + maxInirectPermissionsUser);
            } else {
                logStr.append("\nGroup with maximum Direct permissions: " + userOrGroupWithMaxDirectPermissions + ". Total permissions: " + maxDirectPermissionsUserOrGroup);
            }
            log.debug(logStr.toString());
        }

        private Iterator<Map<String, Object>> getNextBlockOfRecords() {
            try {
                // Asks the wrapper for the next page with _blockSize; an empty or null page
                // returns null and ends the iteration, and any failure clears the iterator and
                // rethrows as RuntimeException.
                List records = _smWrapper.download(_objectType, _blockSize, accountSchema, SMConnector.this.getApplication());
                if (Util.size(records) > 0) {
                    if (log.isTraceEnabled()) log.trace("records.size: " + records.size());
                    _iterator = records.iterator();
                } else {
                    _iterator = null;
                }
            } catch (Exception exc) {
                _iterator = null;
                if (log.isErrorEnabled()) log.error("ThreadId: " + Thread.currentThread().getId() + " Error while iterating. " + exc.getMessage(), exc);
                throw new RuntimeException("Error while iterating. " + exc.toString(), exc);
            }
            return _iterator;
        }

        public void close() {
            // MscsType values matching one of the five listed names, without regard to case, end
            // the agent download first; downLoadEnd is called for every type.
            _iterator = null;
            String mscsType = (String) SMConnector.this.getApplication().getAttributeValue("MscsType");
            // agent based types need their download ended separately
            String[] tokens = "AS400,RACF,TSS,ACF2,DB2MVS".split(",");
            Boolean isTypeAgent = false;
            for (int i = 0; i < tokens.length; i++) {
                if (tokens[i].equalsIgnoreCase(mscsType)) isTypeAgent = true;
            }
            if (isTypeAgent) _smWrapper.downLoadEndAgent();
            _smWrapper.downLoadEnd();
            if (preparePermissionsLog) printLog();
        }
    }
}
