package branobex.connector.sm;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.AbstractConnector;
import branobex.connector.SchemaNotDefinedException;
import branobex.object.Application;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.ObjectRequest;
import branobex.object.ProvisioningPlan.PermissionRequest;
import branobex.object.ProvisioningResult;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Untraced;
import branobex.tools.Util;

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
		
		// Codes in neither set are left to the caller to treat as undefined. The warning code 2 is
		// kept in the success set, apart from the failWhenWarn option.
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
		// The map is shared by all connector instances and keyed by application name, so one
		// application's credentials hash is seen across instances.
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
		if (appAdminDetails.containsKey(appicationName)) {
			// The containsKey check is not atomic with the remove, but removing a missing key
			// changes nothing.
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
		MessageDigest messageDigestinstance = null;
		byte[] byteData = null;

		messageDigestinstance = MessageDigest.getInstance("SHA-256");
		StringBuffer encryptedUsernamePassword = new StringBuffer();
		if (password != null) {
			// A null password hashes the username alone, so a blank password and a missing one can
			// give different stored values.
			username = username + password;
		}
		// getBytes() uses the platform default charset, so the same credentials can hash
		// differently on JVMs with different default encodings.
		messageDigestinstance.update(username.getBytes());
		byteData = messageDigestinstance.digest();
		for (int i = 0; i < byteData.length; i++) {
			// Adding 0x100 forces a leading 1 so every byte gives three hex digits, and
			// substring(1) keeps the last two; for example byte 0x0A becomes "10a" and then "0a".
			// The result is always 64 lowercase hex characters for SHA-256.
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
		boolean isMatch = true;
		
		try {	
			final String username = getRequiredStringAttribute("user");
			final String password = getEncryptedAttribute("password");
			String appAdminDetails = encryptUsernameAndPassword(username, password);
			// The cached hash lets a repeated call with unchanged credentials skip
			// testConfiguration; only a new or changed hash triggers it.
			if (this.appAdminDetails.containsKey(applicationName)) {
				mapAppAdminDetails = getAppAdminDetails(applicationName);
				if (appAdminDetails.equals(mapAppAdminDetails)) {
					isMatch = true;
				} else {
					// The stale entry is removed before the test so callTestConfiguration sees no
					// entry and always runs testConfiguration for the changed credentials.
					removeAppAdminDetails(applicationName);
					callTestConfiguration(appAdminDetails, applicationName);
					isMatch = true;
				}
			} else {
				callTestConfiguration(appAdminDetails, applicationName);
				isMatch = true;
			}		
		} catch (Exception e) {
			// Every failure, including a failed testConfiguration or a missing SHA-256 provider,
			// is rethrown as a GeneralException carrying only the message.
			throw new GeneralException(e.getMessage());
		}
		
		// This is true on every path that returns; a failed check surfaces only as an exception.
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
		
		// When an entry exists and matches, no test is run and nothing is changed.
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
		isTestConfig = false;
        isGetObject = false;
	}
	
	public List<String> getDefaultAuthAttrs() {
        List<String> attrs = new ArrayList<String>();
        
        Schema userSchema = getApplication().getSchema("account");
        if (userSchema != null) {
        
            String idAttr = userSchema.getIdentityAttribute();
            // This check skips the display attribute when it is the same as the identity
            // attribute. A null attribute from the schema is still added.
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
        List<String> configuredAttrs = getListAttribute(CONFIG_AUTH_SEARCH_ATTRIBUTES);
        List<String> attrs = new ArrayList<String>();
        // A configured list, even an empty one, replaces the schema defaults; the defaults are
        // used only when nothing is configured.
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
		ProvisioningResult result = new ProvisioningResult();
		final long ThreadId = Thread.currentThread().getId();
		if (plan != null) {
			if (log.isDebugEnabled()) {
				log.debug("ThreadId: " + ThreadId + " Provisioning plan: " + getLoggingPlan(plan).toXml());
			}
			
			// handle the account level requests
			List<AccountRequest> accounts = plan.getAccountRequests();
			String accountId = plan.getNativeIdentity();
			if (Util.size(accounts) > 0) {				 
				for (AccountRequest account: accounts) {
					try {
						Application app = getApplication();
						if (app.getType().equalsIgnoreCase("ACF2 - Full") || app.getType().equalsIgnoreCase("TopSecret - Full") || app.getType().equalsIgnoreCase("RACF - Full")) {
							// The uppercased id is written back into accountId, so it stays
							// uppercase for every later request in this loop. A null plan identity
							// makes this throw, and the exception is caught below as a failed
							// account request.
							accountId = accountId.toUpperCase();
						}
						handleAccountRequest(account, accountId);						
					} catch (Exception e) {
						if (log.isErrorEnabled()) {
							log.error("ThreadId: " + ThreadId + " Exception handling accountRequest: " + e.getMessage(), e);
						}
						// A plan-level error is added only when the request has a result with no
						// errors of its own, so a failure already recorded on the request is not
						// reported twice.
						if ((account.getResult() != null) && (account.getResult().getErrors() == null)) {
							result.addError(account.getOperation() + " account failed with error: " + e.getMessage());
						}
					}
				}
			}
	
			// Permission requests run in a second pass, after every account request has been
			// handled.
			accounts = plan.getAccountRequests();
			if (Util.size(accounts) > 0) {
				for (AccountRequest _account : accounts) {
					List<PermissionRequest> perms = _account.getPermissionRequests();
					if (perms != null) {
					for (PermissionRequest perm : perms) {
						try {
							handlePermissionRequest(perm, _account);
						} catch (Exception e) {
							if (log.isErrorEnabled()) {
								log.error("ThreadId: " + ThreadId + " Exception handling permission request: "
										+ e.getMessage(), e);
							}
							// The shared result is replaced here, so errors already gathered from
							// account requests are dropped from the returned result. The same
							// replaced object is also attached to this permission request.
							result = new ProvisioningResult();
							result.setStatus("failed");
							result.addError(e.getMessage());
							perm.setResult(result);
						}
						}
					}
				}
			}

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
								// As with account permissions, this replaces the overall result
								// and discards any earlier errors.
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
			if (Util.size(objects) > 0) {
				for (ObjectRequest object : objects) {
					try {
						handleObjectRequest(object);
					} catch (Exception e) {
						if (log.isErrorEnabled()) {
							log.error("ThreadId: " + ThreadId + " Exception handling objectRequest: " + e.getMessage(), e);
						}
						// Object request errors go onto whichever result object is current, which
						// may be one a permission failure created.
						result.addError("Provisioning group failed for operation " + object.getOp() + " with error: " + e.getMessage());
					}
				}
			}
		}
		// A null plan returns an empty result with no errors.
		return result;
	}
}
