/*
 * Connects to an IBM i system through the JTOpen toolbox to read, aggregate and provision user and
 * group profiles. Profiles are read with UserList, and their attributes come from User getters
 * that are looked up by name in defFunctionMap and called by reflection. Last-used date, change
 * date, creator and authorization lists are gathered beforehand into per-profile maps that
 * buildMap merges in. Aggregation hands out one profile per page: getObjectsMap advances the
 * shared _userEnum, and PagingIterator asks IterateNextPage for more until the m_bMore flags turn
 * false and the connection is closed. Writes turn request items into CL command strings, first
 * merged through checkForListAttribute into finalItems, which executeCommand runs over a fresh
 * connection each time. The connection, enumeration, finalItems and result maps are instance
 * fields with no synchronization.
 */
package eldevan.connector;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.UserList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.ibm.as400.access.AS400Exception;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ObjectDescription;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ObjectList;
import com.ibm.as400.access.User;
import com.ibm.as400.access.UserObjectsOwnedList;
import com.ibm.as400.access.UserObjectsOwnedListEntry;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import eldevan.Partition;
import eldevan.Permission;
import eldevan.Schema;
import com.ibm.as400.access.QSYSPermission;
import connector.common.Util;
import eldevan.Connector;
import eldevan.ObjectNotFoundException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.SecureAS400;
import eldevan.AuthenticationFailedException;
import eldevan.ExpiredPasswordException;
import eldevan.Result;
import java.beans.PropertyVetoException;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Provisioning connector for IBMi{OS/400} systems using JTOpen toolbox
 */

public class IBMiConnector extends AbstractConnector
{
    /**
     * Only the constructor sets this to true. removeAutlInSetOperation clears it after its first
     * run, so on one instance the profile's existing authorization lists are revoked only before
     * the first list of the first Set operation.
     */
    private boolean setAutl;
    protected static final String ATTR_SPL_ATTR = "specialAttr";
    protected static final String ATTR_SPL_CMDS = "specialCommands";
    /**
     * These are the right names that buildMap stores on Permission objects. buildRevokeCommand
     * matches the same strings as literals and turns each into the CL authority in the matching
     * AUTHORITY_ constant, for example READ into *READ and DELETE into *DLT.
     */
    protected static final String PERMISSION_ADD = "ADD";
    protected static final String PERMISSION_DELETE = "DELETE";
    protected static final String PERMISSION_EXECUTE = "EXECUTE";
    protected static final String PERMISSION_READ = "READ";
    protected static final String PERMISSION_UPDATE = "UPDATE";
    protected static final String AUTHORITY_ADD = "*ADD";
    protected static final String AUTHORITY_DELETE = "*DLT";
    protected static final String AUTHORITY_EXECUTE = "*EXECUTE";
    protected static final String AUTHORITY_READ = "*READ";
    protected static final String AUTHORITY_UPDATE = "*UPD";
    protected static final String AUTL = "AUTL";
    protected static final String AUTL_SLASH = ".AUTL /";
    protected static final String LIB = ".LIB/";
    protected static final String USER = "USER";
    protected static final String AUT = "AUT";
    protected static final String ADD = "Add";
    protected static final String REMOVE = "Remove";
    protected static final String SET = "Set";
    protected static final String OPENING_BRACKET = "(";
    protected static final String CLOSING_BRACKET = ")";
    protected static final String DOT = ".";

    /**
     * Holds the request items that create and update actually send. checkForListAttribute rebuilds
     * it on each call: createFinalItems replaces it, then removeFromItems appends to it and edits
     * it. It must therefore be rebuilt before buildCommand, executeSpecialCommand or the revoke
     * loop in update reads it.
     */
    private List<Item> finalItems = null;
    /**
     * The current page iterator, shared by iterate, IterateNextPage and PagingIterator.
     * PagingIterator reads and replaces this field rather than keeping its own iterator, so every
     * page it reaches through hasNext lands here.
     */
    private Iterator<Map<String, Object>> it = null;

    protected static final String ATTR_PASSWORD = "PASSWORD";
    protected static final String ATTR_PWDEXP = "PWDEXP";
    protected static final String ATTR_STATUS = "STATUS";

    /**
     * getObjectsMap sets these to false at the start of every call. A flag goes back to true only
     * when that call built a profile and the enumeration still has more. IterateNextPage asks for
     * another page only while the flag for the current object type is true.
     */
    private boolean m_bMoreUsers;
    private boolean m_bMoreGroups;
    /**
     * The enumeration of User objects for the running read or aggregation. A null value means no
     * aggregation is under way, which makes getObjectsMap connect and call prepare.
     * iterate(Filter) sets it to null to start over.
     */
    Enumeration _userEnum;
    UserList _userList;

    // config parameters
    private String host;
    /**
     * getConnection copies these settings from configuration on each call.
     * getConnectionWithNormalUser overwrites user and password with an end user's, and the next
     * getConnection puts the configured values back.
     */
    private String user;
    private String password;
    private Boolean useSSL;
    private String proxyServer;
    private static final String OP_PARTITION = "partition";

    private static final String DATE_FORMAT = "dateFormatterPattern";

    public static final String CONFIG_PROXY = "proxyServer";
    public static final String CONFIG_HOST = "host";
    public static final String CONFIG_USER = "user";
    public static final String CONFIG_PASSWORD = "password";
    public static final String CONFIG_USE_SSL = "useSSL";

    public static final String CONFIG_INCLUDE_USER_INFO = "includeUserInfo";
    public static final String CONFIG_GROUP_INFO = "groupInfo";
    public static final String CONFIG_PROFILE_INFO = "userProfile";

    public static final String CONFIG_DIRECT_PERMISSION_OBJECT_TYPE = "directPermissionObjectType";

    /** * Local Password Management */
    protected static final String ATTR_LOCAL_PSW_MGT = "LCLPWDMGT";

    /**
     * The current connection. getConnection, getConnectionWithNormalUser and authenticate each
     * replace it; closeConnection disconnects its services but keeps the reference.
     */
    AS400 _system;
    /**
     * Maps a profile name to the entries buildAUTLMap collects, each in the form "entry /
     * authority". closeConnection and the end of an aggregation set it to null, so
     * buildAdditionalAttrMap builds it again for the next aggregation.
     */
    Map<String, List<String>> authorizationListDetails;
    /**
     * Hold the map last built by buildMap for accounts and for groups. buildMap clears the
     * matching one first, so after each call it holds exactly one entry keyed by profile name;
     * this is what gives paging one profile per page.
     */
    private Map<String, Map<String, Object>> account;
    private Map<String, Map<String, Object>> group;
    private static Log log;
    /**
     * Maps an attribute name to the name of a no-argument getter of the User class.
     * loadDefaultFunctions fills it and getMethod reads it.
     */
    private Map<String, String> defFunctionMap;
    private Map<String, String> defaultCommandmap;
    /**
     * Maps a CL command name to the list of attribute names that command carries. It is loaded
     * through getCommand and walked by executeSpecialCommand.
     */
    private Map<String, Object> specialCommands;
    /**
     * Map a profile name to its last-used date, change date and creating user. buildAttributeMap
     * fills them and buildMap reads them. Entries are only added or overwritten, and each map
     * stays null until its first value arrives.
     */
    private Map<String, Object> lastUsedDate;
    private Map<String, Object> changeDate;
    private Map<String, Object> createdByUser;

    private static final String SINGLE_QUOTE = "'";

    private static final String OBJECTLIB = "objectLibrary";
    private static final String OBJECTNAME = "objectName";
    private static final String SLASH = " / ";
    protected static final String ALL = "*ALL";

    /**
     * Holds the partition passed to iterate(Partition) under the key "partition". While it is not
     * null, prepare takes the profile selection from that partition's statement instead of the
     * userProfile setting.
     */
    private HashMap<String, Object> _partitionMap = null;
    private static final String CONFIG_PARTITION_STATEMENTS = "partitionStatements";
    public static final String CONFIG_PARTITION_MODE = "partitionMode";

    protected static final String ATTR_AUTL = "*AUTL";
    protected static final String YES = "*YES";
    protected static final String NO = "*NO";
    protected static final String TRUE = "true";
    protected static final String NONE = "0";
    /**
     * These attribute names are filled in buildMap from the maps that buildAttributeMap loads, not
     * from a User getter; buildMap compares the same names as literals.
     */
    protected static final String LAST_USE_DATE = "LSTUSEDATE";
    protected static final String CHANGE_DATE = "CHGDATE";
    protected static final String CTR_BY_USER = "CTRBYUSER";
    protected static final String USRPRF = "*USRPRF";
    protected static final String QSYS = "QSYS";
    protected static final String USER_LIB = "userProfileLibrary";
    
    /**
     * isEmptyDate compares values against this text. A last-used value that matches it is treated
     * as no value and is not stored in lastUsedDate.
     */
    private static final String EMPTY_DATE = "Thu Aug 23 12:03:06 IST 1928";

    static {
        log = LogFactory.getLog(IBMiConnector.class);
    }

    /**
     * Logs the exception and each of its stack frames at debug level only, so nothing is written
     * while debug is off. The cause chain is not walked.
     */
    public void exceptionDescribe(Throwable IN_exception) {
        log.debug("Entering function exceptionDescribe().....");
        log.debug("Exception: " + IN_exception.toString());
        StackTraceElement[] stackException = IN_exception.getStackTrace();
        if (stackException != null) {
            log.debug("Exception Stacktrace: ");
            for (int i = 0; i < stackException.length; i++) {
                StackTraceElement ste = stackException[i];
                log.debug("Error:       " + ste.toString());
            }
        }
        log.debug("Exception:  end");
        log.debug("Exiting function exceptionDescribe()......");
    }

    /**
     * Starts with empty account and group maps, null date maps, setAutl true and both paging flags
     * true. The first iterate therefore reaches getObjectsMap with no enumeration open.
     */
    public IBMiConnector() {
        super();
        finalItems = null;
        it = null;
        setAutl = true;
        _partitionMap = null;
        account = new HashMap<String, Map<String, Object>>();
        group = new HashMap<String, Map<String, Object>>();
        lastUsedDate = null;
        changeDate = null;
        createdByUser = null;
        m_bMoreUsers = true;
        m_bMoreGroups = true;
        _userEnum = null;
        _system = null;
        _userList = null;
    }

    // -----------------------------------------------------------------------
    // Connector implementation
    // -----------------------------------------------------------------------

    /** load the default function*/
    private void loadDefaultFunctions() {
        // Fills defFunctionMap, which getMethod needs; every path that calls buildMap or
        // CallGetter calls this first.
        if (log.isDebugEnabled()) {
            log.debug("Entering loadDefaultFunctions().....");
        }
        // A configured AttributeFunction map is used instead of the default table, not merged with
        // it. Any attribute it omits has no getter, and CallGetter skips that attribute.
        defFunctionMap = (Map<String, String>) config.getAttribute("AttributeFunction");
        if (null == defFunctionMap) {
            if (log.isDebugEnabled()) {
                log.debug("Attribute not found, so Loading default values for the function");
            }
            defFunctionMap = new HashMap<String, String>();
            defFunctionMap.put("USRPRF", "getUserProfileName");
            defFunctionMap.put("STATUS", "getStatus");
            defFunctionMap.put("PWDEXP", "isPasswordSetExpire");
            defFunctionMap.put("USRCLS", "getUserClassName");
            defFunctionMap.put("ASTLVL", "getAssistanceLevel");
            defFunctionMap.put("CURLIB", "getCurrentLibraryName");
            defFunctionMap.put("INLPGM", "getInitialProgram");
            defFunctionMap.put("INLMNU", "getInitialMenu");
            defFunctionMap.put("LMTCPB", "getLimitCapabilities");
            defFunctionMap.put("TEXT", "getDescription");
            defFunctionMap.put("SPCAUT", "getSpecialAuthority");
            defFunctionMap.put("SPCENV", "getSpecialEnvironment");
            defFunctionMap.put("DSPSGNINF", "getDisplaySignOnInformation");
            defFunctionMap.put("PWDEXPITV", "getPasswordExpirationInterval");
            defFunctionMap.put("LCLPWDMGT", "isLocalPasswordManagement");
            defFunctionMap.put("LMTDEVSSN", "getLimitDeviceSessions");
            defFunctionMap.put("KBDBUF", "getKeyboardBuffering");
            defFunctionMap.put("MAXSTG", "getMaximumStorageAllowed");
            defFunctionMap.put("PTYLMT", "getHighestSchedulingPriority");
            defFunctionMap.put("JOBD", "getJobDescription");
            defFunctionMap.put("GRPPRF", "getGroupProfileName");
            defFunctionMap.put("OWNER", "getOwner");

            defFunctionMap.put("GRPAUT", "getGroupAuthority");
            defFunctionMap.put("GRPAUTTYP", "getGroupAuthorityType");
            defFunctionMap.put("SUPGRPPRF", "getSupplementalGroups");
            defFunctionMap.put("ACGCDE", "getAccountingCode");
            defFunctionMap.put("MSGQ", "getMessageQueue");
            defFunctionMap.put("DLVRY", "getMessageQueueDeliveryMethod");
            defFunctionMap.put("SEV", "getMessageQueueSeverity");
            defFunctionMap.put("PRTDEV", "getPrintDevice");
            defFunctionMap.put("OUTQ", "getOutputQueue");
            defFunctionMap.put("ATNPGM", "getAttentionKeyHandlingProgram");
            defFunctionMap.put("SRTSEQ", "getSortSequenceTable");
            defFunctionMap.put("LANGID", "getLanguageID");
            defFunctionMap.put("CNTRYID", "getCountryID");
            defFunctionMap.put("CCSID", "getCCSID");
            defFunctionMap.put("CHRIDCTL", "getCHRIDControl");
            defFunctionMap.put("SETJOBATTR", "getLocaleJobAttributes");
            defFunctionMap.put("LOCALE", "getLocalePathName");
            defFunctionMap.put("USROPT", "getUserOptions");
            defFunctionMap.put("UID", "getUserID");
            defFunctionMap.put("GID", "getGroupID");
            defFunctionMap.put("HOMEDIR", "getHomeDirectory");
            defFunctionMap.put("AUDLVL", "getUserActionAuditLevel");
            defFunctionMap.put("OBJAUD", "getObjectAuditingValue");
        } else {
            if (log.isDebugEnabled()) {
                log.debug("Attribute found, so Loading values for the function from attribute");
            }
        }

        /**
         * If there is no function defined then add the function in the map
         */
        if (!defFunctionMap.containsKey("PWDLASTCHG")) {
            defFunctionMap.put("PWDLASTCHG", "getPasswordLastChangedDate");
        }
        if (!defFunctionMap.containsKey("PREVSIGNON")) {
            defFunctionMap.put("PREVSIGNON", "getPreviousSignedOnDate");
        }
        if (!defFunctionMap.containsKey("PWDEXPDATE")) {
            defFunctionMap.put("PWDEXPDATE", "getPasswordExpireDate");
        }
        if (!defFunctionMap.containsKey("INVSIGNON")) {
            defFunctionMap.put("INVSIGNON", "getSignedOnAttemptsNotValid");
        }
        if (!defFunctionMap.containsKey("USREXPACT")) {
            defFunctionMap.put("USREXPACT", "getUserExpirationAction");
        }
        if (!defFunctionMap.containsKey("USREXPDATE")) {
            defFunctionMap.put("USREXPDATE", "getUserExpirationDate");
        }
        if (!defFunctionMap.containsKey("USREXPITV")) {
            defFunctionMap.put("USREXPITV", "getUserExpirationInterval");
        }

        if (log.isDebugEnabled()) {
            log.debug("Exiting loadDefaultFunctions() ");
        }
    }

    /**
     * Builds a new map on every call, so a caller may change the result without affecting later
     * calls. Create maps to CRTUSRPRF, delete to DLTUSRPRF, and revoke.permission, assign.Autl and
     * revoke.Autl each to their own command. Modify, change.password, enable, disable and unlock
     * all share CHGUSRPRF.
     */
    private Map<String, String> loadDefaultCommandName() {

        // getCommand calls this on every call and stores the result in defaultCommandmap, so edits
        // to that field do not last past the next getCommand.
        if (log.isDebugEnabled()) {
            log.debug("Entering loadDefaultCommandName().....");
        }
        Map<String, String> readonlycommandNameMap = new HashMap<String, String>();
        readonlycommandNameMap.put("create", "CRTUSRPRF"); //$NON-NLS$
        readonlycommandNameMap.put("modify", "CHGUSRPRF"); //$NON-NLS$
        readonlycommandNameMap.put("delete", "DLTUSRPRF"); //$NON-NLS$
        readonlycommandNameMap.put("change.password", "CHGUSRPRF"); //$NON-NLS$
        readonlycommandNameMap.put("enable", "CHGUSRPRF"); //$NON-NLS$
        readonlycommandNameMap.put("disable", "CHGUSRPRF"); //$NON-NLS$
        readonlycommandNameMap.put("unlock", "CHGUSRPRF"); //$NON-NLS$
        readonlycommandNameMap.put("revoke.permission", "RVKOBJAUT"); //$NON-NLS$
        readonlycommandNameMap.put("assign.Autl", "ADDAUTLE"); //$NON-NLS$
        readonlycommandNameMap.put("revoke.Autl", "RMVAUTLE"); //$NON-NLS$

        if (log.isDebugEnabled()) {
            log.debug("Exiting loadDefaultCommandName()......");
        }
        return readonlycommandNameMap;
    }

    /**
     * Loads the configured specialCommands map, or, when none is configured, a single CHGUSAUD
     * entry carrying AUDLVL and OBJAUD. executeSpecialCommand sends those attributes through
     * CHGUSAUD. buildCommand leaves them out of the main command only when the specialAttr setting
     * also lists them.
     */
    private void loadDefaultSpecialCommands() {

        if (log.isDebugEnabled()) {
            log.debug("Entering loadDefaultSpecialCommands().....");
        }
        specialCommands = (Map<String, Object>) config.getAttribute(ATTR_SPL_CMDS);
        if (null == specialCommands) {
            specialCommands = new HashMap<String, Object>();
            List<String> splattrList = Arrays.asList("AUDLVL", "OBJAUD");
            specialCommands.put("CHGUSAUD", splattrList);
        }

        if (log.isDebugEnabled()) {
            log.debug("Exiting loadDefaultCommandName()......");
        }

    }

    /**
     * PagingIterator.hasNext calls this once the current page is used up. It asks getObjectsMap
     * for the next profile only while the flag for the object type is still true. Otherwise it
     * hands back the unchanged, exhausted iterator, so hasNext reports false.
     */
    public Iterator<Map<String, Object>> IterateNextPage(Filter filter) throws ConnectorException {

        if ("account".equals(objectType)) {
            if (m_bMoreUsers) {
                if (log.isDebugEnabled()) {
                    log.debug("Call IterateNextPage() for User");
                }
                Map<String, Map<String, Object>> resourceObj = getObjectsMap();
                // This iterator runs over the values view of the shared account map, so when
                // PagingIterator.next removes an entry, that entry also leaves the map.
                it = resourceObj.values().iterator();
            }
        } else if ("group".equals(objectType)) {
            if (m_bMoreGroups) {
                if (log.isDebugEnabled()) {
                    log.debug("Call IterateNextPage() for Group");
                }
                Map<String, Map<String, Object>> resourceObj = getObjectsMap();
                it = resourceObj.values().iterator();
            }
        }
        return it;
    }
    
    /**
     * Chooses the profile selection and opens the UserList enumeration. It needs _system connected
     * and objectType set, which is why getObjectsMap calls getConnection before it.
     */
    private void prepare() throws ConnectorException  {

    	String profileInfo  = null;
		String configuredProfileInfo  = null;
		
   		 String userInfo = getUserInfoParam();
		 String groupInfo = getGroupInfoParam();

		Partition partition = null;
		
		// When a partition is present, its statement alone selects the profiles and the
		// userProfile setting is ignored.
		if (null != _partitionMap) {
			partition = (Partition) _partitionMap.get("partition");

			if (null != partition) {
				profileInfo = (String) partition.getAttribute("partitionStatements");

				if (log.isDebugEnabled()) {
					log.debug("Current partition statement is: " + profileInfo);
				}
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug("No partitioning");
			}
		
			profileInfo = "*ALL";
			configuredProfileInfo = config.getString("userProfile");
			if(configuredProfileInfo != null){
				// Only the exact word ALL becomes *ALL. Any other value, including *ALL itself or
				// a generic name such as AB*, is passed through as it is.
				if("ALL".compareTo(configuredProfileInfo) == 0){
					profileInfo = "*ALL";
				}
				else{
					profileInfo =configuredProfileInfo;
				}
			}
			if (log.isDebugEnabled()) {
				log.debug("profileInfo is: " + profileInfo);
			}

		}
		if (log.isDebugEnabled()) {
			log.debug("Value of includeUserInfo is:  " + userInfo + ": Value of GroupInfo is:  " + groupInfo + ": Value of ProfileInfo is:  " + profileInfo);
		}

		if ("account".equals(objectType)) {
			// Accounts use the includeUserInfo and groupInfo settings plus the profile selection.
			// Groups always select *GROUP with groupInfo and no profile selection.
			_userList = new UserList(_system, userInfo, groupInfo, profileInfo);
		} else if ("group".equals(objectType)) {
			_userList = new UserList(_system, "*GROUP", groupInfo);
		}
		
		// getUsers contacts the system, so connection or authority failures show up here and are
		// rethrown as ConnectorException.
		try {
			_userEnum = _userList.getUsers();
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Account aggregation prepare failed."+e.getMessage());
				exceptionDescribe(e);
			}
			throw new ConnectorException(e);
		}
	}

    /**
     * Returns *ALL, *GROUP, *USER or *MEMBER based on the includeUserInfo value in Application Xml.
     *  
     *@return String userInfo.
     */
	private String getUserInfoParam() {
		// The comparisons are exact and case-sensitive. An unknown value, or lower-case "all",
		// falls back to *USER just as an absent setting does.
		String userInfo = "*USER";
		String configuredUserInfo;
		configuredUserInfo = config.getString("includeUserInfo");
		if(configuredUserInfo != null){
			if("ALL".compareTo(configuredUserInfo) == 0){
				userInfo = "*ALL";
			}else if("USER".compareTo(configuredUserInfo) == 0){
				userInfo = "*USER";
			}else if("GROUP".compareTo(configuredUserInfo) == 0){
				userInfo = "*GROUP";
			}else if("MEMBER".compareTo(configuredUserInfo) == 0){
				userInfo = "*MEMBER";
			}
		}
		return userInfo;
	}
	/**
	 * Returns *NONE, *NOGROUP or group profile based on the groupInfo value in Application Xml.
	 *
	 *@return String groupInfo.
	 */
	private String getGroupInfoParam() {
		String groupInfo = "*NONE";
		String configuredGroupInfo = config.getString("groupInfo");
		if(configuredGroupInfo != null){
			// Unlike the user-info setting, any value other than NONE or NOGROUP is passed through
			// as a group profile name. For example, SALES selects members of SALES, and lower-case
			// "none" is also passed through unchanged.
			if("NONE".compareTo(configuredGroupInfo) == 0){
				groupInfo = "*NONE";
			}else if("NOGROUP".compareTo(configuredGroupInfo) == 0){
				groupInfo = "*NOGROUP";
			}else{
				groupInfo = configuredGroupInfo;
			}
		}
		return groupInfo;
	}
    
    /**
     * Returns the method of the AS400 User Class whose name is mapped to the given attributeName
     * in defFunctionMap, or null if it cannot be resolved.
     * 
     * @param object
     *  user
     * @param attributeName
     *  User Profile Attribute
     * @return method
     *            to be executed.
     */
    private Method getMethod(User object, String attributeName) {
        // getDeclaredMethod finds only methods declared on User itself that take no parameters.
        // For an attribute missing from defFunctionMap the name is null, the lookup throws, and
        // the warning path returns null, so the attribute is skipped.
        Method method = null;

        try {
            Class[] params = new Class[0];
            Class clazz = User.class;
			String methodName = defFunctionMap.get(attributeName);
            if (log.isDebugEnabled())
                log.debug("Looking for method named ["
                        + methodName + "]");
            method = clazz.getDeclaredMethod(methodName, params);
        } catch (Exception ex) {
        	if (log.isWarnEnabled())
        		log.warn("Problem resolving method for attribute [" + attributeName + "]", ex);
        }
        return method;
    }
    
    /**
     * Returns a value for a given attribute from user attributes
     * 
     * @param object
     *  user
     * @param attributeName
     *  User Profile Attribute to be hydrated
     * @return val
     *            returns the value for corresponding attribute name.
     *            @throws ConnectorException
     */
    private Object CallGetter(User object, String attributeName) throws ConnectorException {
        // Only failures while invoking the getter reach the catch below, because getMethod already
        // turns lookup failures into null. Those failures are wrapped in ConnectorException, while
        // an unmapped attribute simply yields null.
        Object val = null;
        
        try {
           Method m = getMethod(object, attributeName);
            if (m != null) {
                Object[] paramsObj = new Object[0];
                val = m.invoke(object, paramsObj);
            } else {
            	if (log.isDebugEnabled())
            		log.debug("Method for [" + attributeName + "] not found. Skipping ...");
            }
        } catch (Exception e) {
        	if (log.isErrorEnabled()) {
        		log.error("getMethod failed. "+ e.getMessage());
        		exceptionDescribe(e);
        	}
        	throw new ConnectorException(e);
        }

        return val;
    }
    
    /**
     * Returns a Map containing User Attributes and Direct Resources retrieved from IBM.i platform, which are then mapped to the attributes 
     * of the account or group schema defined in application XML.
     * 
     * 1 . For the last used date, change date and created by user attributes it uses the values loaded by buildAttributeMap.
     * 
     * 2 . For the authorization list attribute it uses the given authorization list details of the user profile.
     * 
     * 3 . Every other schema attribute is read through the mapped getter of the AS400 User class.
     * 
     * 4 . If includePermissions is set to true, the direct permissions on the objects owned by the user profile are added,
     * limited to the object types in directPermissionObjectType when that is configured.
     * 
     * @param addUserObject
     *             User information received from AS400 User class object
     * @param isUser
     *             true for an account, false for a group
     * @param authorizationListDetails
     *             authorization lists per user profile
     * @return Map<String, Object> result
     *             returns the hash map containing all the attributes to be hydrated.
     * @throws AS400SecurityException 
     * @throws AS400Exception 
     * @throws ObjectDoesNotExistException 
     * @throws IOException 
     * @throws InterruptedException 
     * @throws ErrorCompletingRequestException 
     */
    private Map<String, Object> buildMap(User addUserObject, Boolean isUser, Map<String,List<String>> authorizationListDetails) throws AS400Exception, AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException {
    	 String val = "";
         Object obj = null;
        Map<String, Object> attMap = new HashMap<String, Object>();
        attMap.clear();
	
        Iterator it = null;
        
        // Both branches key the identity value by the identity attribute of the schema field, not
        // of objSchema. Callers must therefore set schema to the matching schema before calling,
        // as getObjectsMap and read both do.
        if (isUser) {
			// Clearing here is what leaves exactly one profile in the account map after each call.
			account.clear();
			Schema objSchema = config.getSchema("account");
			it = objSchema.getAttributes().iterator();
			attMap.put(schema.getIdentityAttribute(), addUserObject.getUserProfileName());
		} else {
			group.clear();
			Schema objSchema = config.getSchema("group");
			it = objSchema.getAttributes().iterator();
			attMap.put(schema.getIdentityAttribute(), addUserObject.getUserProfileName());
		}
		
		while (it.hasNext()) {
        	Schema.Attribute attr = (Schema.Attribute) it.next();
        	obj = null;
			// These four attributes come from maps filled before this call, keyed by profile name,
			// and are put into the result directly. obj stays null for them, so none of them
			// passes through the conversion below.
			if(attr.getName().equals("LSTUSEDATE"))
			{
        		if(lastUsedDate != null && lastUsedDate.containsKey(addUserObject.getName()))
        			attMap.put(attr.getName(),lastUsedDate.get(addUserObject.getName()));
			}
			
			else if(attr.getName().equals("CHGDATE"))
			{
        		if(changeDate != null && changeDate.containsKey(addUserObject.getName()))
        			attMap.put(attr.getName(),changeDate.get(addUserObject.getName()));
			}
			
			else if(attr.getName().equals("CTRBYUSER"))
        	{
        		if(createdByUser != null && createdByUser.containsKey(addUserObject.getName()))
        			attMap.put(attr.getName(),createdByUser.get(addUserObject.getName()));
        	}
			else if(attr.getName().equals("AUTL"))
        	{
				if(authorizationListDetails != null && authorizationListDetails.containsKey(addUserObject.getName()))
        			attMap.put(attr.getName(),authorizationListDetails.get(addUserObject.getName()));
        	}
			else
			{
				// Every other schema attribute is read through its mapped User getter. An
				// attribute with no mapped getter gives null and is left out of the map.
				obj = CallGetter(addUserObject, attr.getName());
			}
			
			if (obj != null) {
				// An array becomes a list. An empty array adds nothing, so the attribute is absent
				// rather than empty.
				if (obj.getClass().isArray()) {
					if (log.isDebugEnabled())
						log.debug("Attribute [" + attr.getName()
								+ "] is an array.");
					ArrayList<Object> objects = new ArrayList<Object>();
					Object[] vals = (Object[]) obj;
					if (vals != null) {
						for (Object v : vals) {
							objects.add(v);
						}
					}
					if (objects.size() > 0) {
						attMap.put(attr.getName(), objects);
					}
				} 
				else {
					val = obj.toString();
					String attrName = attr.getName();
					// These two boolean attributes are written as CL values: "true" in any case
					// becomes *YES, and any other text becomes *NO.
					if (attrName.equalsIgnoreCase("PWDEXP")
							|| attrName.equalsIgnoreCase("LCLPWDMGT")) {
						if (val.equalsIgnoreCase("true"))
							val = "*YES";
						else
							val = "*NO";
					}
					// An expiration interval of 0 is shown as *NONE; other numbers keep their
					// text, for example 30 stays "30".
					if(attrName.equalsIgnoreCase("USREXPITV")){
						if (val.equalsIgnoreCase("0"))
							val = "*NONE";
					}
					attMap.put(attrName, val);
				}
			}
			
			// A STATUS value containing DISABLED, such as *DISABLED, also sets the *disabled* flag
			// to true in the result.
			if (attr.getName().equals("STATUS") && val.contains("DISABLED")) {
				attMap.put("*disabled*", true);
			}
		}
        
        // includePermissions is read from the schema field, the same one that supplied the
        // identity attribute above.
        boolean includePermission = this.schema.getIncludePermissions();
        if (log.isDebugEnabled()) {
			log.debug("Include permission setting: " + includePermission);
		}
        
		if (includePermission) {
			// Lists the objects the profile is related to, then builds one Permission for each
			// granted data right.
			UserObjectsOwnedList userObjects = new UserObjectsOwnedList(_system,addUserObject.getUserProfileName());
			userObjects.setSelectionObjectRelation(1);
			UserObjectsOwnedListEntry[] resources = userObjects.getObjectList();
			List<Permission> directPermList = new ArrayList<Permission>();

			for (int i = 0; i < resources.length; i++) {
				if (log.isDebugEnabled()) {
					log.debug("Direct permission.....");
					log.debug("Resources are: " + resources[i]);
				}
				// The target text has the form library/object[type], for example
				// MYLIB/ORDERS[*FILE]; buildRevokeCommand splits this bracketed form apart again.
				String resource = resources[i].getLibraryName() + "/" + resources[i].getObjectName() + "[" + resources[i].getObjectType() + "]";
				String rights = "";
				String currentObjectType = resources[i].getObjectType();
				// The type filter is read from configuration for each entry. When it is not
				// configured, every object type is kept; otherwise only the listed types, such as
				// *FILE, are kept.
				Object objectTypes = config.getAttribute("directPermissionObjectType");
				List<String> objectType = (List<String>) objectTypes;
				if(log.isDebugEnabled()){
				    log.debug("\n current object type is "+currentObjectType);
				}
				if(objectType == null || objectType.contains(currentObjectType)){
				    	// Each granted right gives its own Permission with the same target, so an
				    	// object with both read and execute rights adds two entries.
				    	if (resources[i].getDataAdd()) {
					    		Permission permission = new Permission();
							permission.setTarget(resource);
							rights = "ADD";
							permission.setRights(rights);
							directPermList.add(permission);
						}
				        if (resources[i].getDataDelete()) {
				        	Permission permission = new Permission();
							permission.setTarget(resource);
							rights = "DELETE";
							permission.setRights(rights);
							directPermList.add(permission);
				        }
				        if (resources[i].getDataExecute()) {
				        	Permission permission = new Permission();
							permission.setTarget(resource);
							rights = "EXECUTE";
							permission.setRights(rights);
							directPermList.add(permission);
				        }
				        if (resources[i].getDataRead()) {
				        	Permission permission = new Permission();
							permission.setTarget(resource);
							rights = "READ";
							permission.setRights(rights);
							directPermList.add(permission);
				        }
				        if (resources[i].getDataUpdate()) {
				        	Permission permission = new Permission();
							permission.setTarget(resource);
							rights = "UPDATE";
							permission.setRights(rights);
							directPermList.add(permission);
				        }
				}
				else{
				    if(log.isDebugEnabled()){
					log.debug("\n\n Skipping direct permission  "+resource);
				}
				}
			}
			// The key is set even when the list is empty, so a profile that owns nothing still
			// carries an empty permission list.
			attMap.put("*permissions*", directPermList);
		}

		Map<String, Object> result = attMap;
		// The same map is stored in the shared account or group map under the profile name and
		// also returned, so changes made through either reference show in both.
		if (isUser) {
			account.put(addUserObject.getUserProfileName(), attMap);
			result = attMap;
		} else {
			group.put(addUserObject.getUserProfileName(), attMap);
			result = attMap;
		}

        return result;
    }
    
    /**
     * To build AttributeMap for the 3 attributes - last used Date, Change Date and
     *  Created By user received from IBM.i platform, which are then mapped to a corresponding IdentityIQ attributes defined in application XML.
     * 
     * @param objectName
     *  string
     * @param schemaList
     *  List of schema
     * @throws AS400Exception 
     * @throws ObjectDoesNotExistException 
     * @throws IOException 
     * @throws InterruptedException 
     * @throws ErrorCompletingRequestException 
     * @throws AS400SecurityException 
     */
    private void buildAttributeMap(String objectName, List<String> schemaList) throws AS400Exception, AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException {
    	// The three flags below ensure that a schema without any of these attributes costs no list
    	// request.
    	if (log.isDebugEnabled())
			log.debug("Entering " + "buildAttributeMap()");
		ObjectList objectList = null;
		boolean islastUsedDatePresent = schemaList.contains("LSTUSEDATE");
		boolean isChangeDatePresent = schemaList.contains("CHGDATE");
		boolean isCreatedByUserPresent = schemaList.contains("CTRBYUSER");
		try {
			if (islastUsedDatePresent || isChangeDatePresent || isCreatedByUserPresent) {

				// A blank or missing userProfileLibrary setting falls back to QSYS.
				String userProfileLibrary = config.getString("userProfileLibrary");
				if (isNullOrEmpty(userProfileLibrary)) {
					userProfileLibrary = "QSYS";
				}
				// During aggregation, objectName is *ALL, giving one listing for every profile;
				// read passes a single profile name instead.
				objectList = new ObjectList(_system, userProfileLibrary, objectName, "*USRPRF");
				// 601: last used date, 305: change date, 405: created by user
				if (islastUsedDatePresent) {
					objectList.addObjectAttributeToRetrieve(601);
				}
				if (isChangeDatePresent) {
					objectList.addObjectAttributeToRetrieve(305);
				}
				if (isCreatedByUserPresent) {
					objectList.addObjectAttributeToRetrieve(405);
				}

				Enumeration _objectEnum = objectList.getObjects();
				while (_objectEnum != null && _objectEnum.hasMoreElements()) {

					ObjectDescription od = (ObjectDescription) _objectEnum.nextElement();
					String userProfileName = od.getName();
					if (!isNullOrEmpty(userProfileName)) {
						if (islastUsedDatePresent) {
							// A null, blank or marker date is skipped, so that profile gets no
							// last-used value. Other dates are formatted with
							// dateFormatterPattern, or with "E MMM dd yyyy" when that is blank,
							// which gives a short day name, short month name, day of month and
							// four-digit year.
							Object lastUsedDateValue = od.getValue(601);
							if (lastUsedDateValue != null && !isNullOrEmpty(lastUsedDateValue.toString())
									&&  !isEmptyDate(lastUsedDateValue)) {
								
								Date date = (Date) lastUsedDateValue;
								String  lastDateFormat =  config.getString("dateFormatterPattern");
								if(isNullOrEmpty(lastDateFormat)) {
									lastDateFormat = "E MMM dd yyyy";
								}
								SimpleDateFormat format = new SimpleDateFormat(lastDateFormat);
								String dateLastUsed = format.format(date);
								if (log.isDebugEnabled()) {
									log.debug(" User Name " + userProfileName + " Last Used Date  " + dateLastUsed);
								}
								if (lastUsedDate == null) {
									lastUsedDate = new HashMap<String, Object>();
								}

								lastUsedDate.put(userProfileName, dateLastUsed);
							}
						}

						if (isChangeDatePresent) {
							// The change date and creator are stored as the library's text form of
							// the value, without reformatting.
							String changeDateValue = od.getValueAsString(305);
							if (!isNullOrEmpty(changeDateValue)) {
								if (log.isDebugEnabled()) {
									log.debug(" User Name " + userProfileName + " Change Date  " + changeDateValue);
								}
								if (changeDate == null) {
									changeDate = new HashMap<String, Object>();
								}

								changeDate.put(userProfileName, changeDateValue);
							}
						}

						if (isCreatedByUserPresent) {
							String createdByUserValue = od.getValueAsString(405);
							if (!isNullOrEmpty(createdByUserValue)) {
								if (log.isDebugEnabled()) {
									log.debug(" User Name " + userProfileName + " Created By User  " + createdByUserValue);
								}
								if (createdByUser == null)
									createdByUser = new HashMap<String, Object>();
								createdByUser.put(userProfileName, createdByUserValue);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception in buildAttributeMap  " + e.getMessage());
				exceptionDescribe(e);
			}
		} finally {
			// The finally block releases the object list on both success and failure.
			if (objectList != null) {
				objectList.clearObjectAttributesToRetrieve();
				objectList.close();
			}

		}
		if (log.isDebugEnabled())
			log.debug("Exiting " + "buildAttributeMap()");
	}

	/**
	 * Method are used to iterate all authorization list and and create a map for user and its authorization and display name of
	 * that authorization list
	 * 
	 * @return map<String,List<String>>- contain user as a KEY and list of associated authorization list as a value
	 * 
	 */
	private Map<String, List<String>> buildAUTLMap() {
		if (log.isDebugEnabled()) {
			log.debug("Entering buildAUTLMap()");
		}
		try {
			// Missing settings default to *ALL, so every authorization list on the system is
			// scanned.
			String objectLibrary = config.getString("objectLibrary");
			if (objectLibrary == null) {
				objectLibrary = "*ALL";
			}
			String objectName = config.getString("objectName");
			if (objectName == null) {
				objectName = "*ALL";
			}

			int autlCount = 1;
			ObjectList authorizationListobject = new ObjectList(_system, objectLibrary, objectName, "*AUTL");
			if (authorizationListobject != null) {
				// A fresh map replaces any earlier one. Each profile then gets one entry for every
				// authorization list that names it.
				authorizationListDetails = new HashMap<>();
				Enumeration authorizationListEnum = authorizationListobject.getObjects();
				while (authorizationListEnum.hasMoreElements()) {

					String authority = null;
					String authorizationListEntry = null;
					com.ibm.as400.access.Permission myPermission = null;
					
					Object autlEntryObj = authorizationListEnum.nextElement();
					if (autlEntryObj != null) {
						authorizationListEntry = autlEntryObj.toString();
					}
					if (log.isDebugEnabled()) {
						log.debug(autlCount + ") authorizationListEntry : " + authorizationListEntry);
						autlCount++;
					}

					try {
						// A list whose permissions cannot be read is logged and skipped, and the
						// scan goes on with the next list.
						myPermission = new com.ibm.as400.access.Permission(_system, authorizationListEntry);
					} catch (Exception e) {
						if(log.isDebugEnabled()){
							log.debug("Exception in permission object "+e.getMessage());
							exceptionDescribe(e);
						}
					}

					if (myPermission != null) {
						Enumeration authorizedUsersEnum = myPermission.getAuthorizedUsers();

						while (authorizedUsersEnum.hasMoreElements()) {

							String usersInAuthorizationlist = null;
							Object userInAutlObj = authorizedUsersEnum.nextElement();
							if (userInAutlObj != null) {
								usersInAuthorizationlist = userInAutlObj.toString().trim();
							}
							QSYSPermission qsysPermission = (QSYSPermission) myPermission.getUserPermission(usersInAuthorizationlist);
							if (qsysPermission != null) {
								authority = qsysPermission.getObjectAuthority();
								if (authority != null) {
									authority = authority.trim();
								}
							}

							List autl;
							if (authorizationListDetails.containsKey(usersInAuthorizationlist))
								autl = authorizationListDetails.get(usersInAuthorizationlist);
							else
								autl = new ArrayList<>();
							// Entries read as "entry / authority", using the same " / " separator
							// that buildAutlCommand and removeAutlInSetOperation split on later.
							autl.add(authorizationListEntry + " / " + authority);
							authorizationListDetails.put(usersInAuthorizationlist, autl);
							if (log.isDebugEnabled()) {
								log.debug(usersInAuthorizationlist + "::" + Arrays.toString(autl.toArray()));
							}
						}

					}
				}
			}

		} catch (java.util.NoSuchElementException e) {

			if (log.isDebugEnabled()) {
				log.debug("Iterate complete no more element exists");
				exceptionDescribe(e);
			}
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug(" exception while getting authorization list " + e.getMessage());
				exceptionDescribe(e);
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting buildAUTLMap().....");
		}

		return authorizationListDetails;
	}

	/**
	 * Method to build account and group map in case of aggregation.
	 * Each call processes at most one profile and releases the connection once the profiles are exhausted.
	 **/

	private Map<String, Map<String, Object>> getObjectsMap() throws ConnectorException {
		// Both flags drop to false first. Only a profile built in this call, with more still to
		// come, sets one back to true; that tells IterateNextPage whether to ask for another page.
		m_bMoreUsers = false;
		m_bMoreGroups = false;
		if (log.isDebugEnabled()) {
			log.debug("Entering getObjectsMap().......");
		}
		if ("account".equals(objectType)) {
			try {
				// The first call of an aggregation connects, opens the enumeration, loads the
				// getter table, sets the schema and preloads the extra attribute maps, in that
				// order. prepare needs the connection, and buildMap needs the getters, the schema
				// and the preloaded maps.
				if (_userEnum == null) {
					getConnection();
					prepare();
					loadDefaultFunctions();

					schema = config.getSchema("account");
					buildAdditionalAttrMap(schema);
					if (log.isDebugEnabled()) {
						log.debug("Account aggregation started");
					}
				}
				// The loop repeats only when a blank profile name is skipped; otherwise it builds
				// at most one profile and breaks. For example, the names "" then BOB give a single
				// page holding BOB.
				while (true) {
					if (_userEnum != null && _userEnum.hasMoreElements()) {
						User user = (User) _userEnum.nextElement();
						String usrPrfName = user.getUserProfileName();
						if (usrPrfName == null || usrPrfName.trim().isEmpty()) {
							// A blank name while the connection is down is treated as a lost
							// connection rather than skipped.
							if(_system.isConnectionAlive()) {
								log.warn("Null or empty User Profile skipped.");
								continue;
							} else {
								throw new ConnectorException("Failed to connect to IBMi Machine.");
							}
						} else {
							buildMap(user, true, authorizationListDetails);
							m_bMoreUsers = true;
						}
					}
					// && binds before ||, so this fires when the enumeration is exhausted or null.
					// After the last profile, it closes the connection and drops the
					// authorization-list map in the same call that still returns that profile.
					if (_userEnum != null && !_userEnum.hasMoreElements() || _userEnum == null) {
						m_bMoreUsers = false;
						closeConnection();
						authorizationListDetails = null;
						if (log.isDebugEnabled()) {
							log.debug("AULT map cleared");
						}
						if (log.isDebugEnabled()) {
							log.debug("Account aggregation ended");
						}
					}
					break;
				}
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("Account aggregation failed. " + e.getMessage());
					exceptionDescribe(e);
				}
				// Only the message is kept in the new exception; the original is logged above when
				// error logging is on.
				throw new ConnectorException(e.getMessage());
			}
			// Returns the shared account map itself, not a copy.
			return account;
		} else if ("group".equals(objectType)) {
			try {
				// The same steps as for accounts, using the group schema, the group map and the
				// group paging flag.
				if (_userEnum == null) {
					getConnection();
					prepare();
					loadDefaultFunctions();
					schema = config.getSchema("group");
					buildAdditionalAttrMap(schema);
					if (log.isDebugEnabled()) {
						log.debug("Group aggregation started");
					}
				}
				while (true) {
					if (_userEnum != null && _userEnum.hasMoreElements()) {
						User user = (User) _userEnum.nextElement();
						String grpPrfName = user.getUserProfileName();
						if (grpPrfName == null || grpPrfName.trim().isEmpty()) {
							if(_system.isConnectionAlive()) {
								log.warn("Null or empty Group Profile skipped.");
								continue;
							} else {
								throw new ConnectorException("Failed to connect to IBMi Machine.");
							}
						} else {
							buildMap(user, false, authorizationListDetails);
							m_bMoreGroups = true;
						}
						
					}
					// As for accounts, the connection closes and the authorization-list map is
					// dropped once the enumeration is exhausted.
					if (_userEnum != null && !_userEnum.hasMoreElements() || _userEnum == null) {
						if (log.isDebugEnabled()) {
							log.debug("Group aggregation ended");
						}
						m_bMoreGroups = false;
						closeConnection();
						authorizationListDetails = null;
					}
					if (log.isDebugEnabled()) {
						log.debug("AULT map cleared");
					}
					break;
				}
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("Group aggregation failed. " + e.getMessage());
					exceptionDescribe(e);
				}
				throw new ConnectorException(e.getMessage());
			}
			return group;

		}
		// Any other object type returns the account map without reading anything.
		return account;
	}

	/**
	 * Method Build additional attribute map for the given schema
	 * 
	 * @param schema-
	 *            schema as attribute
	 * 
	 * 
	 **/
	private void buildAdditionalAttrMap(Schema schema) {

		// Loads the extra per-profile data the schema asks for before any profile is built:
		// authorization lists when AUTL is listed, and the date and creator maps through
		// buildAttributeMap.
		if (log.isDebugEnabled()) {
			log.debug("Entering in buildAdditionalAttrMap");
		}
		try {
			if (schema != null) {
				List schemaList = schema.getAttributeNames();

				if (schemaList != null) {
					if (schemaList.contains("AUTL")) {
						// The map is built only when absent, and getObjectsMap and closeConnection
						// set it back to null, so one scan serves one aggregation.
						if (authorizationListDetails == null) {
							authorizationListDetails = buildAUTLMap();
							if (log.isDebugEnabled()) {
								log.debug("AULT map created");
							}
						}
					}
					// Always lists all (*ALL) profiles. buildAttributeMap itself returns without a
					// request when none of its three attributes is in the schema.
					buildAttributeMap("*ALL",schemaList);
				}
			}
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Exception in buildAdditionalAttrMap " + e);
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting from buildAdditionalAttrMap");
		}

	}

	/**
	 * This method signals to the Branobex IIQ "what can and cant be done with this connector" in the system 
	 */
	@Override
	public List<Connector.Feature> getSupportedFeatures(String objectType) {
		// Every Feature value is returned, whatever the object type.
		return Arrays.asList(Connector.Feature.values());
	}

	/**
	 * This method return list of supported object types
	 */
	@Override
	public List<String> getSupportedObjectTypes() {
		// Adds group to the object types that the superclass reports.
		List<String> types = super.getSupportedObjectTypes();
		types.add("group");
		return types;
	}

	/**
	 * Disconnects if open
	 */
	public void close() {
		// Disconnects the services of the current connection when one exists.
		closeConnection();
	}

	/**
	 * Read Group or Account for given nativeIdentifier
	 * 
	 * @param nativeIdentifier
	 *            -Identifier in Account or Group
	 * @return Map<String,Object>
	 */
	public Map<String, Object> read(String nativeIdentifier) throws ConnectorException, IllegalArgumentException {

		// Opens its own connection with the configured account and closes it in the finally block
		// on every path.
		Map obj = null;
		if (log.isDebugEnabled()) {
			log.debug("Entering read().......");
		}
		User user = null;
		List autl =null; 
		try {
			if (Util.isNullOrEmpty(nativeIdentifier))
				throw new ConnectorException("For read, nativeIdentifier is mandatory");
			// Upper-casing makes a lower-case identifier select the same profile that create,
			// update and delete address, since they upper-case it too.
			nativeIdentifier = nativeIdentifier.toUpperCase();

			String userInfo = getUserInfoParam();
			String groupInfo = getGroupInfoParam();

			if ("account".equals(objectType)) {
				if (log.isDebugEnabled()) {
					log.debug("Calling refresh for account:  " + nativeIdentifier);
				}	
				
				getConnection();
				loadDefaultFunctions();
				// The identifier serves as the profile selection, so the enumeration holds only
				// matching profiles.
				_userList = new UserList(_system, userInfo, groupInfo, nativeIdentifier);
				_userEnum = _userList.getUsers();
				// An empty result throws ObjectNotFoundException, which the matching catch below
				// rethrows unchanged.
				if (_userEnum == null || !_userEnum.hasMoreElements()) {
					if (log.isDebugEnabled()) {
						log.debug("User not found:" + nativeIdentifier);
					}
					throw new ObjectNotFoundException();
				}
							
				schema = config.getSchema("account");
				if (schema != null) {
					List schemaList = schema.getAttributeNames();
					if (schemaList != null) {
						if (schemaList.contains("AUTL")) {
							// For a single profile, the lists come from readAuthorizationList,
							// which asks for this profile's entries directly instead of scanning
							// every list as aggregation does.
							autl = readAuthorizationList(nativeIdentifier);
						}
						buildAttributeMap(nativeIdentifier,schemaList);
					}
				}
				// If more than one profile is returned, obj ends up as the map of the last one.
				while (_userEnum != null && _userEnum.hasMoreElements()) {
					user = (User) _userEnum.nextElement();
					obj = buildMap(user, true, authorizationListDetails);
				}

				// The list read above replaces any AUTL value that buildMap put in.
				if (autl != null && !autl.isEmpty()) {
					obj.put("AUTL", autl);
				}
			} else {
				// Every object type other than account is read as a group.
				getConnection();
				loadDefaultFunctions();
				_userList = new UserList(_system, "*GROUP", groupInfo, nativeIdentifier);
				_userEnum = _userList.getUsers();
				if (_userEnum == null || !_userEnum.hasMoreElements()) {
					if (log.isDebugEnabled()) {
						log.debug("Group not found:" + nativeIdentifier);
					}
					throw new ObjectNotFoundException();
				}
				
				schema = config.getSchema("group");
				if (schema != null) {
					List schemaList = schema.getAttributeNames();
					if (schemaList != null) {
						if (schemaList.contains("AUTL")) {
							autl = readAuthorizationList(nativeIdentifier);
						}
						buildAttributeMap(nativeIdentifier,schemaList);
					}
				}

				while (_userEnum != null && _userEnum.hasMoreElements()) {
					user = (User) _userEnum.nextElement();
					obj = buildMap(user, false, authorizationListDetails);
				}

				if (autl != null && !autl.isEmpty()) {
					obj.put("AUTL", autl);
				}

			}

		} catch (ObjectDoesNotExistException e) {
			// The library's missing-object exception becomes ObjectNotFoundException with its
			// message. Every other exception except ObjectNotFoundException becomes
			// ConnectorException.
			if (log.isErrorEnabled()) {
				log.error("read failed. " + e.getMessage());
				exceptionDescribe(e);
			}
			throw new ObjectNotFoundException(e.getMessage());
		} catch (ObjectNotFoundException e) {
			if (log.isErrorEnabled()) {
				log.error("read failed. " + e.getMessage());
				exceptionDescribe(e);
			}
			throw e;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("read failed. " + e.getMessage());
				exceptionDescribe(e);
			}
			throw new ConnectorException(e);
		} finally {
			closeConnection();
			if (log.isDebugEnabled()) {
				log.debug("Exiting read()...............");
			}
		}
		return obj;
	}

	/**
	 * Method to get list of Authorization list for Account/Group
	 * 
	 * @param methodParam
	 *            get account/group for which we want authorization List
	 * @return List
	 * 
	 * 
	 **/
	private List<String> readAuthorizationList(String methodParam) {

		if (log.isDebugEnabled()) {
			log.debug("Entering in readAuthorizationList");
		}
		List<String> autl = new ArrayList();
		// enable.AUTL defaults to true when it is not configured; false returns an empty list
		// without asking the system.
		boolean enableAUTL = true;
		if (config.getAttribute("enable.AUTL") != null) {
			enableAUTL = config.getBoolean("enable.AUTL");
		}

		if (enableAUTL) {
			try {

				UserObjectsOwnedList list = new UserObjectsOwnedList(_system, methodParam, 0, 2);
				UserObjectsOwnedListEntry[] entries = list.getObjectList();

				for (int i = 0; i < entries.length; i++) {
					// Only authorization-list objects among the returned entries are used.
					if (entries[i].getObjectType().equalsIgnoreCase("*AUTL")) {

						String autlName = entries[i].getObjectName();
						String libName = entries[i].getLibraryName();
						// " / ".trim() is "/", so library QSYS and list PAYAUTL give
						// "/QSYS.LIB/PAYAUTL.AUTL".
						String authPath = " / ".trim() + libName + ".LIB/" + autlName + "." + "AUTL"; // Creating full path name
						try {
							com.ibm.as400.access.Permission myPermission = new com.ibm.as400.access.Permission(_system, authPath);
							QSYSPermission permission = (QSYSPermission) myPermission.getUserPermission(methodParam);
							String authority = permission.getObjectAuthority();
							// Appends " / " and the authority, giving for example
							// "/QSYS.LIB/PAYAUTL.AUTL / *CHANGE". buildAutlCommand and
							// removeAutlInSetOperation parse this form.
							authPath = authPath + " " + " / ".trim() + " " + authority;
							autl.add(authPath);

						} catch (Exception ex2) {
							if (log.isDebugEnabled()) {
								log.debug("User " + methodParam + " is a owner of authorization list " + authPath + " " + ex2.getMessage());
							}
						}
					}

				}
				if (log.isDebugEnabled()) {
					log.debug("AUTL list  :: " + Arrays.toString(autl.toArray()));
				}
			} catch (Exception e) {
				// Failures are logged and the entries collected so far are returned, so the result
				// is never null.
				if (log.isErrorEnabled()) {
					log.error("Exception in readAuthorizationList " + e.getMessage());
					exceptionDescribe(e);
				}

			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting from readAuthorizationList");
		}

		return autl;
	}

    /**
     * Reads one attribute's current value from the system as text. createFinalItems and
     * removeFromItems use it to merge multi-valued attributes with what the profile already holds.
     */
    public String getOldAccountAttributeValue(String userName, String key, Boolean account) {

        if (log.isDebugEnabled()) {
            log.debug("Calling  getOldAccountAttributeValue " + userName);
        }
        String value = null;
        Object val = null;
        try {
            // Opens its own connection and replaces _system, _userList and _userEnum. It loads the
            // getter table because CallGetter needs it.
            getConnection();
            loadDefaultFunctions();
            String userInfo = getUserInfoParam();
            String groupInfo = getGroupInfoParam();
            // The includeUserInfo and groupInfo settings select the profile here for accounts and
            // groups alike.
            _userList = new UserList(_system, userInfo, groupInfo, userName); // user
            // specific
            _userEnum = _userList.getUsers();
            User user;
            while (_userEnum != null && _userEnum.hasMoreElements()) {
                user = (User) _userEnum.nextElement();
                val = CallGetter(user, key);
                if (val != null) {
                    if (val.getClass().isArray()) {
                        if (log.isDebugEnabled()) {
                            log.debug("Attribute [" + key + "] is an array. value is :");
                        }
                        ArrayList objects = new ArrayList();

                        Object[] vals = (Object[]) val;
                        if (vals != null) {
                            for (Object v : vals) {
                                objects.add(v);
                            }
                        }
                        // Array values are joined with single spaces, so {G1, G2} becomes "G1 G2",
                        // the same form that convertValue produces.
                        value = Arrays.toString(objects.toArray()).replaceAll("\\[|\\]", "")
                                .replaceAll(", ", " ");
                        if (log.isDebugEnabled()) {
                            log.debug("After conversion value is :" + value);
                        }
                    } else {
                        value = val.toString();
                    }
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("get old account value failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException(e);
        }
        closeConnection();
        if (log.isDebugEnabled()) {
            log.debug("End  getOldAccountAttributeValue ");
        }
        // Returns null when no profile matched or the getter returned null.
        return value;
    }

    /**
     * 
     * @param key
     *            Attribute Name
     * @param account
     *            true to check the account schema, false for the group schema
     * @return true if the attribute is multi-valued in the schema
     */
    public boolean isMultiAttribute(String key, Boolean account) {
        // Looks through the chosen schema's attributes and reports true only for a multi-valued
        // one whose name matches the key.
        boolean multi = false;

        try {
            if (log.isDebugEnabled()) {
                log.debug("Entering isMultiAttribute()...............");
            }

            Schema objSchema;
            if (account) {
                objSchema = config.getSchema("account");
            } else {
                objSchema = config.getSchema("group");
            }
            List mappedAttrs = objSchema.getAttributes();
            Iterator mappedAttrsIter = mappedAttrs.iterator();
            while (mappedAttrsIter.hasNext()) {
                Schema.Attribute mappedAttr = (Schema.Attribute) mappedAttrsIter.next();
                // The attribute name is used as a regular expression against the whole key. For
                // ordinary names this is an exact match, so SUPGRPPRF matches only SUPGRPPRF.
                if (key.matches(mappedAttr.getName())) {
                    if (mappedAttr.isMulti()) {
                        if (log.isDebugEnabled()) {
                            log.debug("Attribute:" + key + "is MultiAttribute");
                        }
                        multi = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing schema, becomes ConnectorException.
            if (log.isErrorEnabled()) {
                log.error("Error while checking multi attribute. " + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException("Error while checking multi attribute. "
                    + e.getMessage());
        } finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting isMultiAttribute()...............");
            }
        }
        return multi;

    }

    /**
     * 
     * @param items
     *            list of operations
     * @param searchKey
     *            Attribute name
     * @return <i>int</i> index of the first item with that name, or -1 if
     *         there is none
     */
    public int searchItem(List<Item> items, String searchKey) {
        // A linear scan that compares names exactly and case-sensitively. The first match wins, so
        // later items with the same name are never found.
        int index = 0;
        Item item;
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            item = (Item) iterator.next();
            String key = item.getName();
            if (key.equals(searchKey)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * First half of list handling. It copies the request into finalItems and converts each value
     * to text, and it merges Add items of a multi-valued attribute into one. On update it also
     * puts the profile's current value in front, so the command lists the whole new set.
     */
    public void createFinalItems(String nativeIdentifier, List<Item> items, Boolean create,
            Boolean account) {
        int index = -1;
        if (log.isDebugEnabled()) {
            log.debug("Entering createFinalItems()...............");
        }
        // The list is replaced on each call. The Item objects are the request's own, and their
        // values are edited in place.
        finalItems = new ArrayList<Item>();
        try {
            Item item;
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                item = (Item) iterator.next();
                String key = item.getName();

                // Authorization-list items are left out here; provisionAuthorizationList sends
                // them later from the original request.
                if (key.equals("AUTL")) {
                    continue;
                }

                Object valueO = item.getValue();

                // Every value becomes text in place, so a list [G1, G2] becomes "G1 G2".
                if (valueO != null) {
                    String value = convertValue(valueO);
                    item.setValue(value);
                }

                Item.Operation op = item.getOperation();

                if (valueO != null) {
                    // The values of password items are never logged.
                    if (key.contains("PASSWORD") || key.contains("password")) {
                        if (log.isDebugEnabled()) {
                            log.debug("Item received from IIQ attribute: PASSWORD  value:(*****) operation: "
                                    + op);
                        }
                    } else {
                        if (log.isDebugEnabled()) {
                            log.debug("Item received from IIQ attribute: " + key + " value: "
                                    + valueO.toString() + " operation: " + op);
                        }
                    }
                }
                switch (op) {
                case Add:
                    // For a multi-valued attribute, later Add items fold into the first. Add
                    // SUPGRPPRF G1 followed by Add SUPGRPPRF G2 leaves one item valued "G1 G2".
                    if (isMultiAttribute(key, account)) {
                        if (finalItems.isEmpty()) {
                            finalItems.add(item);
                        } else {
                            index = searchItem(finalItems, key);
                            if (index != -1) {
                                Item foundItem = finalItems.get(index);
                                String value = convertValue(valueO);
                                foundItem.setValue(foundItem.getValue() + " " + value);
                            } else {
                                finalItems.add(item);
                            }
                        }

                    } else {
                        finalItems.add(item);
                    }
                    break;
                case Set:
                    // Set items replace the whole value, so they are copied unchanged. Remove and
                    // other operations are left to removeFromItems.
                    finalItems.add(item);
                    break;
                default:
                    break;
                }
            }
            if (log.isDebugEnabled()) {
                log.debug("Now iterating all items to update old values");
            }
            // On update only, each kept Add item gets the profile's current value in front. For
            // example, current "G1" with Add "G2" becomes "G1 G2".
            if (!create) {
                String key = "";
                String value;

                String oldvalue = "";
                for (Iterator<Item> iterator = finalItems.iterator(); iterator.hasNext();) {
                    item = iterator.next();
                    key = item.getName();
                    if (key.equals("AUTL")) {
                        continue;
                    }
                    Object valueO = item.getValue();
                    // The first request item with this name decides. A Set found here means the
                    // value is already the complete new set.
                    int pos = searchItem(items, key);
                    if (pos != -1) {
                        Item foundItem = items.get(pos);
                        Item.Operation op = foundItem.getOperation();
                        switch (op) {
                        case Set:
                            continue;
                        default:

                            break;
                        }
                    }
                    if (isMultiAttribute(key, account)) {
                        value = "";
                        value = convertValue(valueO);
                        oldvalue = "";
                        // Each multi-valued Add opens its own connection to fetch the current
                        // value.
                        oldvalue = getOldAccountAttributeValue(nativeIdentifier, key, account);
                        if (oldvalue != null && value != null) {
                            if (log.isDebugEnabled()) {
                                log.debug("For attribute: " + key + " old value: " + oldvalue
                                        + " IIQ: " + value);
                            }
                        }
                        // When there is no current value, the item keeps the converted request
                        // value.
                        if (oldvalue != null) {
                            item.setValue(oldvalue + " " + value);
                        }

                    }
                }
            }
        } catch (NoSuchElementException nse) {
            // NoSuchElementException ends the method quietly, leaving finalItems as built so far.
            if (log.isDebugEnabled()) {
                log.debug("iterated multi value attribute completely");

            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("createFinalItems failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException("createFinalItems failed. " + e.getMessage());
        } finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting createFinalItems()...............");
            }
        }
    }

    /**
     * 
     * @param valueO
     *            Attribute value (string or arraylist)
     * @return <i>String</i> attribute value
     */
    public String convertValue(Object valueO) {
        // Only ArrayList values are joined. The regex drops every square bracket, including any
        // inside an element, and ", " becomes a single space, so [G1, G2] gives "G1 G2". Other
        // values become trimmed text, and null gives "".
        String value = "";
        if (valueO != null) {
            if (valueO instanceof ArrayList) {
                ArrayList vO = (ArrayList) valueO;
                value = Arrays.toString(vO.toArray()).replaceAll("\\[|\\]", "")
                        .replaceAll(", ", " ");
            } else {
                value = valueO.toString().trim();
            }
        }
        return value;

    }

    /**
     * Second half of list handling, run after createFinalItems. It turns each Remove of a
     * multi-valued attribute into the remaining set, so the modify command writes the list without
     * the removed words.
     */
    public void removeFromItems(String nativeIdentifier, List<Item> items, Boolean create,
            Boolean account) {
        int index = -1;
        String value = "";
        String oldvalue = "";
        String retVal = "";
        if (log.isDebugEnabled()) {
            log.debug("Entering removeFromItems()...............");
        }
        try {
            Item item;
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                item = (Item) iterator.next();
                String key = item.getName();
                if (key.equals("AUTL")) {
                    continue;
                }
                Object valueO = item.getValue();
                Item.Operation op = item.getOperation();
                if (valueO != null) {
                    if (key.contains("PASSWORD") || key.contains("password")) {
                        if (log.isDebugEnabled()) {
                            log.debug("Item received from IIQ attribute: PASSWORD  value: (*****)  operation: "
                                    + op);
                        }
                    } else {
                        if (log.isDebugEnabled()) {
                            log.debug("Item received from IIQ attribute: " + key + "value:"
                                    + valueO.toString() + "operation:" + op);
                        }
                    }
                }
                switch (op) {
                case Remove:
                    // Other Remove items go into finalItems unchanged.
                    if (isMultiAttribute(key, account)) {
                        value = "";
                        retVal = "";
                        value = convertValue(valueO);
                        // When an Add for the same attribute is already in finalItems, the removal
                        // is applied to that merged value.
                        index = searchItem(finalItems, key);
                        if (index != -1) {

                            Item foundItem = finalItems.get(index);
                            StringTokenizer st = new StringTokenizer(
                                    convertValue(foundItem.getValue()), " ");
                            Boolean first = true;
                            String val = "";
                            try {
                                // The loop ends when nextToken throws NoSuchElementException. The
                                // catch stores the result and the break leaves the switch, and a
                                // value with no words gives "" at once.
                                val = st.nextToken();
                                do {
                                    // A token is dropped only when it matches a whole word of the
                                    // removal string. For example, value
                                    // "A B C" with removal "B" gives "A C".
                                    if (val != null && !Arrays.asList(value.trim().split("\\s+")).contains(val)) {
                                        if (!first) {
                                            retVal = retVal + " ";
                                        }
                                        retVal = retVal + val.trim();
                                        first = false;
                                    }
                                    val = st.nextToken();
                                } while (val != null);
                            } catch (NoSuchElementException e) {
                                {
                                    if (log.isDebugEnabled()) {
                                        log.debug("completed iterating value");
                                    }
                                    if (log.isDebugEnabled()) {
                                        log.debug("Final value:" + retVal);
                                    }
                                    foundItem.setValue(retVal);
                                    break;
                                }
                            }
                            foundItem.setValue(retVal);
                        } else {
                            // Without a matching Add, create starts from "" and update starts from
                            // the profile's current value.
                            if (create) {
                                oldvalue = "";
                            } else {
                                oldvalue = getOldAccountAttributeValue(nativeIdentifier, key,
                                        account);
                            }
                            // Removing the entire current value gives "", which buildCommand later
                            // writes as *NONE.
                            if (oldvalue.equals(value)) {
                                item.setValue("");
                                finalItems.add(item);
                            } else {
                                // Otherwise the current value loses the removed words: current "G1
                                // G2 G3" minus "G2" gives "G1 G3", which is added to finalItems as
                                // the new value.
                                StringTokenizer st = new StringTokenizer(oldvalue, " ");
                                Boolean first = true;
                                String val = "";
                                retVal = "";
                                try {
                                    val = st.nextToken();
                                    do {
                                        if (val != null && !Arrays.asList(value.trim().split("\\s+")).contains(val)) {
                                            if (!first) {
                                                retVal = retVal + " ";
                                            }
                                            retVal = retVal + val.trim();
                                            first = false;
                                        }
                                        val = st.nextToken();
                                    } while (val != null);
                                } catch (NoSuchElementException e) {
                                    {
                                        if (log.isDebugEnabled()) {
                                            log.debug("completed iterating value");
                                        }
                                        if (log.isDebugEnabled()) {
                                            log.debug("Final value:" + retVal);
                                        }
                                        item.setValue(retVal);
                                        finalItems.add(item);
                                        break;
                                    }
                                }
                                item.setValue(retVal);
                                finalItems.add(item);
                            }
                        }

                    } else {
                        // Attributes that are not multi-valued are passed through unchanged to the
                        // later commands.
                        finalItems.add(item);
                    }
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("removeFromItems() failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            // Any failure stops here with a ConnectorException that names this method.
            throw new ConnectorException("removeFromItems() failed. " + e.getMessage());
        } finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting removeFromItems()...............");
            }
        }

    }

    /**
     * 
     * @param userName
     * @param items
     *            <List> list of operations
     * @param apiCreate
     *            <Boolean> true if called for a create
     * @param account
     *            <Boolean> boolean value of account
     * @throws ConnectorException
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void checkForListAttribute(String userName, List<Item> items, Boolean apiCreate,
            Boolean account) throws ConnectorException {
        if (log.isDebugEnabled()) {
            log.debug("Entering checkForListAttribute()...............");
        }
        try {
            // With a null list nothing runs, and finalItems is reset to an empty list.
            if (items != null) {
                // The order matters: createFinalItems replaces finalItems, then removeFromItems
                // edits it and appends to it.
                createFinalItems(userName, items, apiCreate, account);
                removeFromItems(userName, items, apiCreate, account);
            } else {
                finalItems = new ArrayList<Item>();
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("checkForListAttribute failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException("checkForListAttribute failed. " + e.getMessage());
        } finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting checkForListAttribute()...............");
            }
        }

    }

    /**
     * 
     * @param api
     *            <string> operation
     * @return <i>String</i> the custom Command name of this api
     * @throws ConnectorException
     *             Load default settings and configured settings
     */
    public String getCommand(String api) throws ConnectorException {
        // Reloads the default command table and the special commands on every call, so getCommand
        // must run before executeSpecialCommand reads specialCommands.
        String commandName = null;
        Map _attrList = null;

        defaultCommandmap = loadDefaultCommandName();
        loadDefaultSpecialCommands();

        if (log.isDebugEnabled()) {
            log.debug("Entering getCommand()for op:" + api + "...................");
        }
        Map attrList = null;

        String tmp;
        try {
            // Check for configured commands
            tmp = config.getString(api);
            // A configuration entry whose key is the operation name wins. For example, with no
            // "delete" entry, delete uses DLTUSRPRF; an operation found in neither place gives
            // null.
            if (tmp != null) {
                commandName = tmp;
                if (log.isDebugEnabled()) {
                    log.debug("Command Name entry found in application object api :" + api + "Command:" + commandName);
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("Command Name entry not found in application object. Loading default value.");
                }
                // Check for defaultvalues
                commandName = defaultCommandmap.get(api);
                if (log.isDebugEnabled()) {
                    log.debug("Command Name entry found in default map :" + api + "Command:" + commandName);
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("getCommand failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException(e.getMessage());
        }
        if (log.isDebugEnabled()) {
            log.debug("Command Name being returned - " + commandName);
            log.debug("Exiting getCommandName()...................");
        }
        return commandName;
    }

    /**
     * 
     * @param key
     *            Attribute key
     * @param command
     *            <string> operation
     * @return True if the attribute is listed in the special attributes of
     *         the connector configuration
     */
    boolean isSpecialAttribute(String key, String command) {
        // A plain substring test on the specialAttr text. With "AUDLVL OBJAUD" the key OBJAUD
        // counts, and so does any key contained inside a listed name.
        String splAttr = config.getString("specialAttr");
        boolean result = false;

        if (splAttr == null) {
            return result;
        }

        if (splAttr.indexOf(key) != -1) {
            result = true;
        }

        return result;
    }
	

	/**
	 * Returns formatted command by appending the user name and the special attributes of the command
	 * found in the request items.
	 *        
	 * @param nativeIdentifier The iSeries user name.
	 * @param items The attributes to be added to the user or group.
	 * @param cmdAttr - List of special attributes handled by the command
	 * @param command - Command to be formatted.
	 * @return The formatted command, or null if no special attribute is present.
	 */
	public String buildSpecialCommand(String nativeIdentifier, List<Item> items, List<String> cmdAttr, String command) throws ConnectorException
	{
		// Appends, for each attribute the command carries in list order, the first request item
		// with that name, with its value passed through quoteValue.
		String attrValue = "";
		String  attrName = "";
		Boolean  attrFound =  false;
				
		if (log.isDebugEnabled())
			log.debug("Entering buildSpecialCommand():...................");
				
		// With no items, only USRPRF is added, attrFound stays false and null is returned.
		if (items == null)
			command = command + " " + "USRPRF" + "(" + nativeIdentifier + ")";
		else {
			command = command + " " + "USRPRF" + "(" + nativeIdentifier + ")";
			
			for (String attr:cmdAttr) {
				if (log.isDebugEnabled())
					log.debug("Current special attr is:" + attr);
				int index = searchItem(items,attr);
				if(index != -1) {
					Item curAttr = items.get(index);
					if(curAttr != null) {
						attrName = curAttr.getName();
						attrValue = (String)curAttr.getValue();
						if (log.isDebugEnabled())
							log.debug("Request attr value is" + attrValue);
						attrFound = true;
						// For example, CHGUSAUD with AUDLVL *CMD and OBJAUD *ALL gives "CHGUSAUD
						// USRPRF(BOB) AUDLVL(*CMD) OBJAUD(*ALL)".
						command = command + " " + attrName + "(" + (attrValue != null ? quoteValue(attrValue) : attrValue) + ")";
		 			}
				}
			}	
		}
			 
		  
		// Returning null tells executeSpecialCommand to run nothing for this command when the
		// request carries none of its attributes.
		if(!attrFound) {
			if (log.isDebugEnabled())
				log.debug("No Special Attribute in command");

			command = null;
		}
		else 
			if (log.isDebugEnabled())
			 log.debug("Final Special Command is" + command);

		if (log.isDebugEnabled())
		  log.debug("Exiting buildSpecialCommand():...................");

        		
		return command; 
	}
	
	/**
	 * Returns formatted command by pre-pending the user name and appending the command parameters by reading the 
	 * user object's parameters.
	 *     
	 * @param nativeIdentifier The iSeries user name.
	 * @param items The attributes to be added to the user or group.
	 * @param strCommand - Command to be formatted.
	 * @return The user defined command is formatted for execution. 
	 */
	public String buildCommand(String nativeIdentifier, List<Item> items, String strCommand) throws ConnectorException
	{
	    
		// The update form: a command left with no parameter beyond USRPRF returns null.
		return buildCommand(nativeIdentifier, items, strCommand, false);
	    
	}
	
	/**
	 * Returns formatted command by pre-pending the user name and appending the command parameters by reading the 
	 * user object's parameters.
	 *     
	 * @param nativeIdentifier The iSeries user name.
	 * @param items The attributes to be added to the user or group.
	 * @param strCommand - Command to be formatted.
	 * @param isCreate - Is this for create
	 * @return The user defined command is formatted for execution. 
	 */
	public String buildCommand(String nativeIdentifier, List<Item> items, String strCommand, boolean isCreate) throws ConnectorException
	{
	    
        String command = "";
        String field = "";
        String value = "";
        boolean itemExist = false;
    
        command = strCommand;
        if (log.isDebugEnabled())
            log.debug("Entering buildCommand():...................");
        
        // With no items (delete, disable, enable, setPassword), the command is just USRPRF, and
        // itemExist makes sure it is returned.
        if (items == null) {
        	command = command + " " + "USRPRF" + "(" + nativeIdentifier + ")";
        	itemExist = true;
        }
        else {
        	command = command + " " + "USRPRF" + "(" + nativeIdentifier + ")";
    	    
        	for (Item item : items) {
			    // skip permission items
			    if(!isPermission(item)) {
			    	field = item.getName();
			        // The request's *password* item becomes the PASSWORD parameter, quoted as a
			        // single string when not empty.
			        if (field.equals("*password*")) {
			        	field = "PASSWORD";
			        	value = (String)item.getValue();
			        	if(value != null && !value.isEmpty()) {
			        		// quotes inside a quoted CL value are doubled
			        		value = "'" +  value.replace("'", "''") + "'";
			        	}
			        }
			        else if (field.equalsIgnoreCase("TEXT")) {
			    	  value = (String)item.getValue();
			          if(value != null && !value.isEmpty()) {
			        	  value = "'" + value.replace("'", "''") + "'";
			          }
			        }
			        else {
			    	  value = (String)item.getValue();
			    	  if (value != null) {
			    		  // All other values go word by word through quoteValue.
			    		  value = quoteValue(value);
			    	  }
			        }    
			        
			        // A null or empty value clears the parameter: INLMNU "" becomes INLMNU(*NONE).
			        if (value == null) {
			           value = "*NONE";         
			        }
			        else if (value.isEmpty())
			        	value = "*NONE";	
			        
			        // USRPRF is already present, and special attributes are sent by their own
			        // command.
			        if ((field.compareTo("USRPRF") != 0) && !isSpecialAttribute(field, command)) {
			        	command = command + " " + field + "(" + value + ")";
			        	itemExist = true;
			        }
				}
        	}
        				  			
        }	
       
                
        // On update, a command without any parameter is dropped as null. Create keeps it, since
        // CRTUSRPRF USRPRF(NAME) is complete on its own.
        if(!itemExist && !isCreate) {
          if (log.isDebugEnabled())
               log.debug("Nothing to execute command");
            command = null;
        }else {     
            // Mask Password before logging the command
        	
        	 String tempCommand = command;

        	 int indexStart,indexEnd,indexBr, len;
        	 String passwd,firstPart, secondPart;

        	 // Only the logged copy is masked. The text between the first "(" and ")" after
        	 // PASSWORD becomes asterisks of the same length, so PASSWORD('ab') logs as
        	 // PASSWORD(****), and the returned command is unchanged.
        	 if(tempCommand.contains("PASSWORD")) {
	        	 indexStart = tempCommand.indexOf("PASSWORD");
	     		 len = tempCommand.length();
	     		 firstPart = tempCommand.substring(0,indexStart);	
	    		 secondPart = tempCommand.substring(indexStart,len);
        		
        		 len = secondPart.length();
        		
        		 indexBr = secondPart.indexOf("(");
                 indexEnd = secondPart.indexOf(")");
                 passwd = secondPart.substring(indexBr + 1,indexEnd);
                 secondPart = secondPart.substring(indexEnd + 1,len);
                 
        		 len = passwd.length();
                 StringBuilder sb = new StringBuilder(len);
                 for (int i = 0; i < len; i++)
                     sb.append("*");
                 passwd = sb.toString();
               
                 tempCommand = firstPart + "PASSWORD" + "(" + passwd  +")" + secondPart;
             }
            
                    
            if (log.isDebugEnabled())
                log.debug("Final Command is: " + tempCommand);
                     
        }
        
        if (log.isDebugEnabled())
            log.debug("Exiting buildCommand():...................");
        return command;
	    
	}


	/**
	 * Returns a parameter value as CL reads it: each blank-separated word that is a name, special
	 * value, number or qualified name is kept as it is, any other word is given as a quoted string
	 * with its quotes doubled, so a value can neither end its parameter nor add another one.
	 */
	static String quoteValue(String value) {
		// Each run of non-space characters is checked on its own. *CMD and QGPL/MYJOBD stay bare,
		// O'NEIL becomes 'O''NEIL', and A(B) becomes 'A(B)'. Spaces between runs are kept, and
		// quoteReplacement keeps $ and \ literal in the replacement.
		return Pattern.compile("[^ ]+").matcher(value).replaceAll(m -> Matcher.quoteReplacement(
				m.group().matches("\\*?[A-Za-z0-9$#@_.-]+(/\\*?[A-Za-z0-9$#@_.-]+)?") ? m.group()
						: "'" + m.group().replace("'", "''") + "'"));
	}

	/**
	 * Executes the user command by getting a connection.
	 * 
	 * @param  strCommand - Command to be executed.
	 */
	public void executeCommand(String strCommand) throws ConnectorException 
	{
		if (log.isDebugEnabled())
			log.debug("Entering executeCommand():...................");
	
		try 
		{
		    // A null command, which buildCommand returns when nothing changed, does not connect at
		    // all.
		    if(strCommand == null) {
		        if (log.isDebugEnabled())
		             log.debug("No Command to execute");
		    }else {
		        // Every command gets its own connection under the configured account.
		        getConnection();  		
		        CommandCall command = new CommandCall(_system);	
			    int len,indexStart,indexEnd,indexBr;
			    String  passwd,firstPart,secondPart;
			    StringBuilder sb;
			    
		        // Run the command.	           	            		            
		        if (command.run(strCommand) != false) {
		            // Show the messages.	      
		            AS400Message[] messagelist = command.getMessageList();

		        	// On success, the messages are logged at debug level and the connection is
		        	// closed.
		        	for (int i = 0; i < messagelist.length; ++i) 
		            {   	   
		                if (log.isDebugEnabled()) {
		                    log.debug(messagelist[i].getText());
		                    log.debug("Command execution successful");

		                }
		           
		            }	
		        	
		        	closeConnection();	
		            if (log.isDebugEnabled())
		                log.debug("Exiting executeCommand():...................");

		        }
		        else {
		        	
		        	 // Mask the password for log messages
		            if (strCommand.contains("PASSWORD")) {
		            	// The password is masked the same way as in buildCommand before the
		            	// command goes into the error text.
		            	indexStart = strCommand.indexOf("PASSWORD");
		        		len = strCommand.length();
		        		firstPart = strCommand.substring(0,indexStart);	
		        		secondPart = strCommand.substring(indexStart,len);
		           		
		           		len = secondPart.length();
		           		
		           		indexBr = secondPart.indexOf("(");
		                indexEnd = secondPart.indexOf(")");
		                passwd = secondPart.substring(indexBr + 1,indexEnd);
		                secondPart = secondPart.substring(indexEnd + 1,len);
		                
		           		len = passwd.length();
		                sb = new StringBuilder(len);
		                for (int i = 0; i < len; i++)
		                    sb.append("*");
		                passwd = sb.toString();
		               
		                strCommand = firstPart + "PASSWORD" + "(" + passwd  +")" + secondPart;
		            }
		            		        	
		            // If there was a failure, show the error messages.

		            String errorMessage = "Failed to execute Command:" + strCommand + System.getProperty("line.separator");
		            // All message texts are joined, one per line, into the exception.
		            AS400Message[] messagelist = command.getMessageList();
		        	for (int i = 0; i < messagelist.length; ++i) 
		            {
		        		errorMessage = errorMessage + messagelist[i].getText() + System.getProperty("line.separator");
		                if (log.isDebugEnabled())
		                    log.debug( messagelist[i].getText()	);

		            }
		        	if (log.isErrorEnabled())
		                log.error("Command execution failed" + errorMessage);
		        	throw new ConnectorException(errorMessage);
		        }
		    }
	
		} catch (Exception e) {
			// Every failure, including the command failure thrown just above, is wrapped again, so
			// the caller sees "Exception raised:Failed to execute Command:…".
			if (log.isErrorEnabled()) {
				log.error("Execute command failed. " + e.getMessage());
				exceptionDescribe(e);
			}
			throw new ConnectorException("Exception raised:" +   e.getMessage());
		}
		
	}
	
	/**
	 * Deletes the user profile by executing the user defined delete command.
	 * 
	 * @param nativeIdentifier The iSeries user name.
	 * @param options Delete options.
	 */
	public Result delete(String nativeIdentifier, Map<String, Object> options) throws ConnectorException {
		if (log.isDebugEnabled())
			log.debug("Entering delete()...............");
		
		// The result stays committed unless an exception escapes.
		Result result = new Result(Result.Status.Committed);
		try 
		{
			// A null identifier fails here and is reported by the generic branch below.
			nativeIdentifier = nativeIdentifier.toUpperCase();
		   
	        
		   	String command = getCommand("delete");
		   	// With no items this gives, for example, "DLTUSRPRF USRPRF(BOB)".
		   	command = buildCommand(nativeIdentifier, null, command);
	        
		   	// execute the delete command.
		   	executeCommand(command);
		   	
	        if (log.isDebugEnabled()) {
	        	 log.debug("delete successful");
	        	 log.debug("Account  deleted successfully");
	           }
	     }catch(ConnectorException cce) {
	    	 	// ConnectorException passes up unchanged; other exceptions get a message that
	    	 	// names a user or a group according to the object type.
	    	 	if (log.isErrorEnabled()) {
						log.error("Delete Account failed. " + cce.getMessage());
						exceptionDescribe(cce);
					}	    	 
					throw cce;
	     } catch (Exception e) {
	    	 if (OBJECT_TYPE_ACCOUNT.equals(objectType)) {
				if (log.isErrorEnabled()) {
					log.error("Delete failed for user: " + nativeIdentifier + ". " + e.getMessage());
					exceptionDescribe(e);
				}
				throw new ConnectorException("Delete failed for user: " + nativeIdentifier + ". " + e.getMessage());
			}
			else {
				if (log.isErrorEnabled()) {
					log.error("Delete failed for group: " + nativeIdentifier + ". " + e.getMessage());
					exceptionDescribe(e);
				}
				throw new ConnectorException("Delete failed for group: " + nativeIdentifier + ". " + e.getMessage());				
			}
		}
		finally {
			if (log.isDebugEnabled())
				log.debug("Exiting delete()...............");	        
		}
	    return result;
	}
	
	/**
	 * The arguments shadow the user and password fields, so the sign-on check uses the caller's
	 * credentials while the later read connects with the configured account.
	 */
	public Map<String, Object>  authenticate(String user, String password) 
	        throws ConnectorException, ObjectNotFoundException, 
	            AuthenticationFailedException, ExpiredPasswordException
	  {
	    if (log.isDebugEnabled())
	      log.debug("Entering authenticate() ");
	    
	    try {
	        host = config.getString("host");
	        proxyServer = config.getString("proxyServer");
	        useSSL = config.getBoolean("useSSL");
	        // A missing host or credential throws inside the try, so the catch below turns it into
	        // AuthenticationFailedException.
	        if (host == null || user == null || password == null) {
	        	if (log.isDebugEnabled())
	        		log.debug("Host/User/Password is null");
	        	throw new ConnectorException("Host/User/Password is null");
	        }
	        else {  
           	  if (useSSL)   {
	          	  if(proxyServer != null)
	          		  _system = new SecureAS400(host, user, password, proxyServer);  
	          	  else
	          		  _system = new SecureAS400(host, user, password);
	            } 
	            else {
	           	 if(proxyServer != null)
	        		  _system = new AS400(host, user, password, proxyServer);  
	           	 else
	        		  _system = new AS400(host, user, password);
	            }
	          	          	          
	        }
	       
	        if (_system != null ) {
	            // With a GUI available the toolbox can prompt for sign-on; turning the GUI off
	            // makes sign-on problems surface as exceptions instead.
	            if (_system.isGuiAvailable ())
	           	 disableGui();

		     // validateSignon checks the credentials with the system; a rejected password ends up
		     // in the generic catch.
		     _system.validateSignon();
	        }
	        else {
	        	if (log.isErrorEnabled())
                     log.error("Host/User/Password is null");
	        	throw new ConnectorException("Unable to get system object.");
	        }
	        	
	     } catch (IOException e) {
				// IO failures are connection problems and become ConnectorException. Every other
				// failure disconnects, clears _system and reports AuthenticationFailedException.
				if (log.isErrorEnabled()) {
					log.error("TestConnection failed. " + e.getMessage());
					exceptionDescribe(e);
				}
				throw new ConnectorException("Connect Failed " + e.getMessage());
	     } catch (Exception ex) {
             closeConnection();
             _system = null;
			throw new AuthenticationFailedException();
		 }		

	    if (log.isDebugEnabled())
		      log.debug("Exiting getConnection() ");
	    
	    Map<String, Object> userObject = null;
		if ( user != null )
			{
			// After a good sign-on the profile is fetched with read, which upper-cases the name
			// and throws ObjectNotFoundException when no profile matches.
			userObject = read(user);
			if ( null == userObject )
				{
			    throw new ObjectNotFoundException(user);
				}
			}
		return userObject;
	  }
	
	/*
	 * Builds and executes each configured special command for the given object.
	 * @param nativeIdentifier The iSeries user name.
	 * @param items Attributes to configure the user.
	 */
	boolean executeSpecialCommand(String nativeIdentifier, List<Item> items) 
	{
		String command = "";
		String splCommand = null;
		List<String> cmdAttr = null;

		if (log.isDebugEnabled())
			log.debug("Entering executeSpecialCommand()...............");
		
		
		// Builds each configured command from the items and runs it when any of its attributes is
		// present, in the map's own order. ConnectorException is thrown here without being
		// declared, so it is unchecked, and a failed command stops the loop and reaches the
		// caller.
		for (Map.Entry<String, Object> entry : specialCommands.entrySet()) {
		     command = entry.getKey();
		     cmdAttr = (List<String>) entry.getValue();
		     
		     splCommand = buildSpecialCommand(nativeIdentifier, items, cmdAttr, command);
		     if( splCommand != null) 
		    	 executeCommand(splCommand);		 
		} 
		if (log.isDebugEnabled())
			log.debug("Exiting executeSpecialCommand()...............");

		
		// Always returns true; failures leave by exception.
		return true;
	}
	
	
	/*
	 * Converts the values of the items to upper case, except the authorization
	 * list and password items.
	 * @param items The items whose values are converted.
	 */
	List<Item> convertItemsUppercase(List<Item> items) {
	
		
		// A null list passes through unchanged.
		if (items == null) {
			 items = null;
			 return items;
		}
		for (Item item : items) {
			String key = item.getName();
	
			// Authorization lists and passwords keep their case. Every other string value is
			// upper-cased, for example "Sales Dept" becomes "SALES DEPT".
			if (!key.equals("AUTL") && !key.equals("*password*")&& !key.equals("PASSWORD")) {
				
				Object valueO = item.getValue();
	
				if(valueO != null) {
						if(valueO instanceof java.lang.String) {
								item.setValue(valueO.toString().toUpperCase());
								
						}else if (valueO instanceof java.util.List) {
								// List elements are upper-cased in place, so the caller's list
								// changes too, and each element must be a String.
								List tempList = (List)valueO;
								for(int i = 0;i < tempList.size();i++) {
									tempList.set(i, ((String)tempList.get(i)).toUpperCase());
								}
								item.setValue(tempList);
						}	
				}
			}
		}
		
		return items;
		
	}
	
	
	
	
	/**
	 * Create a user or group with the given iSeries name. Executes the user defined create
	 * command. 
	 * 	 
	 * @param nativeIdentifier The iSeries user name to create.
	 * @param items   Attributes to configure the user.
	 * @throws ConnectorException 
	 */
	public Result create(String nativeIdentifier, List<Item> items) throws ConnectorException
	{
		if (log.isDebugEnabled())
			log.debug("Entering create()...............");
				
		Result result = new Result(Result.Status.Committed);
		
		 try
		    {
		       // The name and the values are upper-cased before any command is built.
		       nativeIdentifier = nativeIdentifier.toUpperCase();
		       items = convertItemsUppercase(items);
		       		           
		       if (OBJECT_TYPE_ACCOUNT.equals(objectType) ){
		             if (log.isDebugEnabled())
		                 log.debug("Calling createAccount() for : "+ nativeIdentifier);
		             // With create set to true, no current values are fetched, and Remove items
		             // start from "".
		             checkForListAttribute(nativeIdentifier, items, true,true);
		        	// execute the command to create the account.
		            String command = getCommand("create");
		            // isCreate keeps CRTUSRPRF USRPRF(NAME) even when no other parameter is
		            // present.
		            command = buildCommand(nativeIdentifier, finalItems, command, true);
		            // The special commands that follow use the request items, whose values
		            // createFinalItems has already turned into text in place.
		            if(command != null)
		              executeCommand(command);			   	
		            
		          	// execute the special command to provision the attributes.
		            executeSpecialCommand(nativeIdentifier,items);
		            
		            if (log.isDebugEnabled())
		                log.debug("Create Account successful");		            
		            
		            try {
		                		            	
		            	// Authorization lists are assigned only after the profile exists.
		            	provisionAuthorizationList(nativeIdentifier,items);		            					
		            	}
		            	catch(ConnectorException ce) {		            		
		            		throw ce;
		            	}
		            
		        }
		       else if (OBJECT_TYPE_GROUP.equals(objectType)){
		            if (log.isDebugEnabled())
		                log.debug("Calling createGroup() for : "+ nativeIdentifier);
		             checkForListAttribute(nativeIdentifier, items, true, false);
		        	// execute the command to create the group.
		            String command = getCommand("create");
		            command = buildCommand(nativeIdentifier, finalItems, command, true);
		            if(command != null)
		                executeCommand(command);			   	
		            
		          	// execute the special command to provision the attributes.
		            executeSpecialCommand(nativeIdentifier,items);
		            if (log.isDebugEnabled())
		                log.debug("Create Group successful");
		            
		            try {		            	
		                provisionAuthorizationList(nativeIdentifier,items);
		            	}
		            	catch(ConnectorException ce) {		            		
		            		throw ce;
		            	}
		            	
		        }
	       
		     }catch(ConnectorException cce) {
		    	 throw cce;
		     }catch (Exception e) {
		    	 if (OBJECT_TYPE_ACCOUNT.equals(objectType))
		    	    {
			             if (log.isErrorEnabled()) {
			                 log.error("Create failed for user: " + nativeIdentifier + ". " + e.getMessage());
			                 exceptionDescribe(e);
			                 }
			             throw new ConnectorException("Create failed for user: " + nativeIdentifier + ". " + e.getMessage());
					}
				else {
						if (log.isErrorEnabled()) {
							log.error("Create failed for group: " + nativeIdentifier + ". " + e.getMessage());
							exceptionDescribe(e);
						}
						throw new ConnectorException("Create failed for group: " + nativeIdentifier + ". " + e.getMessage());				
					}
		      }
		     finally {
			    	 if (log.isDebugEnabled())
						log.debug("Exiting create()...............");					 
		      	}
		         		           
		     // After the finally block, the new profile is read back into the result. A read
		     // failure escapes even though the profile was created.
		     result.setObject(this.read(nativeIdentifier));
		  
			return result;		
	}

    public Result update(String nativeIdentifier, final List<Item> items) throws ConnectorException, ObjectNotFoundException {
        if (log.isDebugEnabled()) {
            log.debug("Entering update()...............");
        }
        final Result result = new Result(Result.Status.Committed);
        boolean updateRequests = false;
        try {
            String command = null;
            nativeIdentifier = nativeIdentifier.toUpperCase();
            // Returns the same list, now upper-cased.
            final List<Item> updatedItems = this.convertItemsUppercase(items);
            if ("account".equals(this.objectType)) {
                if (log.isDebugEnabled()) {
                    log.debug("update account for : " + nativeIdentifier);
                }
                String strCommand = null;
                // With create set to false, multi-valued Add and Remove items are merged with the
                // profile's current values, each lookup on its own connection.
                this.checkForListAttribute(nativeIdentifier, updatedItems, false, true);
                for (final Item reqItem : this.finalItems) {
                    // Each permission removal runs its own RVKOBJAUT; any other item asks for the
                    // modify command.
                    if (reqItem.getOperation() == Item.Operation.Remove && this.isPermission(reqItem)) {
                        strCommand = this.getCommand("revoke.permission");
                        strCommand = this.buildRevokeCommand(nativeIdentifier, reqItem, strCommand);
                        if (strCommand != null) {
                            this.executeCommand(strCommand);
                        }
                    }
                    else {
                        updateRequests = true;
                    }
                }
                // A request holding only permission removals or AUTL items runs no CHGUSRPRF,
                // because AUTL items are not in finalItems.
                if (updateRequests) {
                    command = this.getCommand("modify");
                    command = this.buildCommand(nativeIdentifier, this.finalItems, command);
                    if (command != null) {
                        this.executeCommand(command);
                    }
                    // The special commands read finalItems, so they see the merged list values.
                    this.executeSpecialCommand(nativeIdentifier, this.finalItems);
                    if (log.isDebugEnabled()) {
                        log.debug("Modify successful");
                    }
                }
                try {
                    // AUTL items are taken from the request list, since finalItems leaves them
                    // out.
                    this.provisionAuthorizationList(nativeIdentifier, updatedItems);
                }
                catch (ConnectorException ce) {
                    throw ce;
                }
            }
            else if ("group".equals(this.objectType)) {
                if (log.isDebugEnabled()) {
                    log.debug("update group() for : " + nativeIdentifier);
                }
                String strCommand = null;
                this.checkForListAttribute(nativeIdentifier, updatedItems, false, false);
                for (final Item reqItem : this.finalItems) {
                    if (reqItem.getOperation() == Item.Operation.Remove && this.isPermission(reqItem)) {
                        strCommand = this.getCommand("revoke.permission");
                        strCommand = this.buildRevokeCommand(nativeIdentifier, reqItem, strCommand);
                        if (strCommand != null) {
                            this.executeCommand(strCommand);
                        }
                    }
                    else {
                        updateRequests = true;
                    }
                }
                if (updateRequests) {
                    command = this.getCommand("modify");
                    command = this.buildCommand(nativeIdentifier, this.finalItems, command);
                    if (command != null) {
                        this.executeCommand(command);
                    }
                    this.executeSpecialCommand(nativeIdentifier, this.finalItems);
                    if (log.isDebugEnabled()) {
                        log.debug("Update successful");
                    }
                }
                try {
                    this.provisionAuthorizationList(nativeIdentifier, updatedItems);
                }
                catch (ConnectorException ce) {
                    throw ce;
                }
            }
        }
        catch (ConnectorException connEx) {
            throw connEx;
        }
        catch (Exception e) {
            if ("account".equals(this.objectType)) {
                if (log.isErrorEnabled()) {
                    log.error("Update failed for user: " + nativeIdentifier + ". " + e.getMessage());
                    this.exceptionDescribe(e);
                }
                throw new ConnectorException("Update failed for user: " + nativeIdentifier + ". " + e.getMessage());
            }
            if (log.isErrorEnabled()) {
                log.error("Update failed for group: " + nativeIdentifier + ". " + e.getMessage());
                this.exceptionDescribe(e);
            }
            throw new ConnectorException("Update failed for group: " + nativeIdentifier + ". " + e.getMessage());
        }
        finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting update()...............");
            }
        }
        return result;
    }

    private void provisionAuthorizationList(final String nativeIdentifier, final List<Item> items) {
        if (log.isDebugEnabled()) {
            log.debug("Entering provisionAuthorizationList().");
        }
        // A null list is treated as empty. Only AUTL items with a value are handled, with the name
        // compared ignoring case.
        for (final Item reqItem : (items != null ? items : new ArrayList<Item>())) {
            final String ItemName = reqItem.getName();
            Object values = reqItem.getValue();
            final Item.Operation op = reqItem.getOperation();
            if (null != values && ItemName.equalsIgnoreCase("AUTL")) {
                this.updateAuthorizationList(nativeIdentifier, ItemName, values, op);
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting from provisionAuthorizationList().");
        }
    }

    private void updateAuthorizationList(final String nativeIdentifier, final String ItemName, final Object values, final Item.Operation op) {
        final String operation = op.toString();
        // A non-blank string gives one command, a list gives one command per element, and any
        // other value type is ignored.
        if (values instanceof String && !isNullOrEmpty(values.toString())) {
            buildAutlCommand(nativeIdentifier, values.toString(), ItemName, operation);
        }
        else if (values instanceof List) {
            for (final String str : (List<String>)values) {
                buildAutlCommand(nativeIdentifier, str, ItemName, operation);
            }
        }
    }

    private void buildAutlCommand(final String nativeIdentifier, final String str, final String ItemName, final String operation) {
        if (log.isDebugEnabled()) {
            log.debug("Entering AUTL buildCommand()");
        }
        // Value form: "<...>.LIB/<list name>.AUTL / <authority>"
        final String authListName = str.substring(str.indexOf(".LIB/") + 5, str.indexOf(".AUTL /"));
        // For example, "/QSYS.LIB/PAYAUTL.AUTL / *CHANGE" gives the list name PAYAUTL, taken from
        // after ".LIB/" up to ".AUTL /", and the authority *CHANGE after the first " / ". A value
        // that lacks either marker throws StringIndexOutOfBoundsException.
        final String authority = str.substring(str.indexOf(" / ") + 3);
        // The value USER DEFINED is rejected before any command runs.
        if (authority.equalsIgnoreCase("USER DEFINED")) {
            final String errorMsg = "Failed to execute Command: ADDAUTLE USER(" + nativeIdentifier + ")   " + "AUTL" + "(" + authListName + ")   " + "AUT(USER DEFINED) USER DEFINED is not a valid parameter ";
            throw new ConnectorException(errorMsg);
        }
        String strCommand = null;
        // Add builds, for example, "ADDAUTLE USER(BOB) AUTL(PAYAUTL) AUT(*CHANGE)"; the item name
        // supplies the AUTL keyword.
        if (operation.equals("Add")) {
            final String commandIdentifier = "assign.Autl";
            strCommand = this.getCommand(commandIdentifier);
            strCommand = strCommand + " " + "USER" + "(" + nativeIdentifier + ")" + " " + ItemName + "(" + quoteValue(authListName) + ")" + " " + "AUT" + "(" + quoteValue(authority) + ")";
            this.executeCommand(strCommand);
        }
        else if (operation.equals("Remove")) {
            // Remove leaves out the authority: "RMVAUTLE USER(BOB) AUTL(PAYAUTL)".
            final String commandIdentifier = "revoke.Autl";
            strCommand = this.getCommand(commandIdentifier);
            strCommand = strCommand + " " + "USER" + "(" + nativeIdentifier + ")" + " " + ItemName + "(" + quoteValue(authListName) + ")";
            this.executeCommand(strCommand);
        }
        else if (operation.equals("Set")) {
            // Set first revokes the lists the profile is on now, which happens only once per
            // instance, and then adds this one. A Set with two values therefore leaves the profile
            // on both.
            this.removeAutlInSetOperation(nativeIdentifier, ItemName);
            final String commandIdentifier = "assign.Autl";
            strCommand = this.getCommand(commandIdentifier);
            strCommand = strCommand + " " + "USER" + "(" + nativeIdentifier + ")" + " " + ItemName + "(" + quoteValue(authListName) + ")" + " " + "AUT" + "(" + quoteValue(authority) + ")";
            this.executeCommand(strCommand);
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting from AUTL buildCommand(). Final Command is : " + strCommand);
        }
    }

    /**
     * Revokes the profile from each list that readAuthorizationList reports for it.
     */
    private void removeAutlInSetOperation(final String nativeIdentifier, final String ItemName) {
        if (log.isDebugEnabled()) {
            log.debug("Entering to removeAutlInSetOperation ");
        }
        String command = null;
        try {
            if (this.setAutl) {
                try {
                    // Reads the current lists on one connection and then closes it; each revoke
                    // opens its own connection through executeCommand.
                    this.getConnection();
                    final List<String> autList = this.readAuthorizationList(nativeIdentifier);
                    this.closeConnection();
                    for (final String str : autList) {
                        final String authListName = str.substring(str.indexOf(".LIB/") + 5, str.indexOf(".AUTL /"));
                        final String commandIdentifier = "revoke.Autl";
                        command = this.getCommand(commandIdentifier);
                        command = command + " " + "USER" + "(" + nativeIdentifier + ")" + " " + ItemName + "(" + authListName + ")";
                        this.executeCommand(command);
                    }
                }
                catch (Exception e) {
                    if (log.isDebugEnabled()) {
                        log.debug("Authorizaton list  from user " + nativeIdentifier + " not removed. " + e.getMessage());
                    }
                    // A failure here stops the Set before the add runs.
                    throw new ConnectorException("Authorization list from user " + nativeIdentifier + " not removed. " + e.getMessage());
                }
            }
            // Clearing the flag keeps later values in the same request from revoking lists that
            // were just added.
            this.setAutl = false;
        }
        catch (ConnectorException ce) {
            throw ce;
        }
        catch (Exception e2) {
            if (log.isDebugEnabled()) {
                log.debug("Exception in removeAutlInSetOperation " + e2.getMessage());
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting from removeAutlInSetOperation ");
        }
    }

    public Result disable(String nativeIdentifier, final Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
        if (log.isDebugEnabled()) {
            log.debug("Entering disable()for account..............." + nativeIdentifier);
        }
        final Result result = new Result(Result.Status.Committed);
        try {
            String command = null;
            nativeIdentifier = nativeIdentifier.toUpperCase();
            command = this.getCommand("disable");
            command = this.buildCommand(nativeIdentifier, null, command);
            // This gives, for example, "CHGUSRPRF USRPRF(BOB) STATUS(*DISABLED)".
            command = command + " " + "STATUS" + "(*DISABLED)";
            if (log.isDebugEnabled()) {
                log.debug("Command- Disable Account: " + command);
            }
            this.executeCommand(command);
            if (log.isDebugEnabled()) {
                log.debug("Disable successful");
            }
        }
        catch (ConnectorException e) {
            if (log.isErrorEnabled()) {
                log.error("Disable Account failed. " + e.getMessage());
                this.exceptionDescribe(e);
            }
            throw e;
        }
        catch (Exception e2) {
            if (log.isErrorEnabled()) {
                log.error("Disable failed for account: " + nativeIdentifier + ". " + e2.getMessage());
                this.exceptionDescribe(e2);
            }
            throw new ConnectorException("Disable failed for account: " + nativeIdentifier + ". " + e2.getMessage());
        }
        finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting disable()...............");
            }
        }
        return result;
    }

    public Result setPassword(String nativeIdentifier, final String newPassword, final String currentPassword, final Date expiration, final Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
        Result result = null;
        if (log.isDebugEnabled()) {
            log.debug("Entering setPassword() for account..............." + nativeIdentifier);
        }
        try {
            result = new Result(Result.Status.Committed);
            String command = null;
            nativeIdentifier = nativeIdentifier.toUpperCase();
            command = this.getCommand("change.password");
            command = this.buildCommand(nativeIdentifier, null, command);
            // Quotes inside the password are doubled, so ab'c becomes 'ab''c'.
            command = command + " " + "PASSWORD" + "(" + "'" + String.valueOf(newPassword).replace("'", "''") + "'" + ")";
            // preExpire set to true forces a change at the next sign-on with PWDEXP(*YES); absent
            // or false sets PWDEXP(*NO).
            if (options != null && options.get("preExpire") != null && (Boolean)options.get("preExpire")) {
                command = command + " " + "PWDEXP" + "(*YES)";
                if (IBMiConnector.log.isDebugEnabled()) {
                    IBMiConnector.log.debug("Password set in reset mode");
                }
            }
            else {
                if (IBMiConnector.log.isDebugEnabled()) {
                    IBMiConnector.log.debug("Before Set Password in permanent mode");
                }
                command = command + " " + "PWDEXP" + "(*NO)";
                if (IBMiConnector.log.isDebugEnabled()) {
                    IBMiConnector.log.debug("After Set Password in permanent mode");
                }
            }
            // Without the current password, the admin command runs. With it, the user changes
            // their own password by signing on, and the built command is not run.
            if (currentPassword == null) {
                if (log.isDebugEnabled()) {
                    log.debug("Calling executeCommand() for changing password");
                }
                this.executeCommand(command);
            }
            else {
                if (log.isDebugEnabled()) {
                    log.debug("Calling executeSelfChangePasswordCommand().............");
                }
                this.executeSelfChangePasswordCommand(nativeIdentifier, newPassword, currentPassword);
            }
            if (log.isDebugEnabled()) {
                log.debug("Change Password successful");
            }
        }
        catch (ConnectorException e) {
            final String strMsg = "Set password failed. " + e.getMessage();
            // The result is marked failed before the exception is rethrown.
            result.fail(strMsg);
            result.add("Aborting task operation");
            if (log.isErrorEnabled()) {
                log.error("Set password failed. " + e.getMessage());
                this.exceptionDescribe(e);
            }
            throw e;
        }
        catch (Exception e2) {
            final String strMsg = "Set password failed for account: " + nativeIdentifier + e2.getMessage();
            result.fail(strMsg);
            result.add("Aborting task operation");
            if (log.isErrorEnabled()) {
                log.error(strMsg);
                this.exceptionDescribe(e2);
            }
            throw new ConnectorException(strMsg);
        }
        finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting setPassword()...............");
            }
        }
        return result;
    }

    public Result enable(String nativeIdentifier, final Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
        if (log.isDebugEnabled()) {
            log.debug("Entering enable()for account..............." + nativeIdentifier);
        }
        final Result result = new Result(Result.Status.Committed);
        try {
            String command = null;
            nativeIdentifier = nativeIdentifier.toUpperCase();
            command = this.getCommand("enable");
            command = this.buildCommand(nativeIdentifier, null, command);
            // This gives, for example, "CHGUSRPRF USRPRF(BOB) STATUS(*ENABLED)".
            command = command + " " + "STATUS" + "(*ENABLED)";
            if (log.isDebugEnabled()) {
                log.debug("Command- Enable Account: " + command);
            }
            this.executeCommand(command);
            if (log.isDebugEnabled()) {
                log.debug("Enable successful");
            }
        }
        catch (ConnectorException e) {
            throw e;
        }
        catch (Exception e2) {
            if (log.isErrorEnabled()) {
                log.error("Enable failed for account: " + nativeIdentifier + ". " + e2.getMessage());
                this.exceptionDescribe(e2);
            }
            throw new ConnectorException("Enable failed for account: " + nativeIdentifier + ". " + e2.getMessage());
        }
        finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting enable()...............");
            }
        }
        return result;
    }

    public void testConnection() throws ConnectorException {
        if (log.isDebugEnabled()) {
            log.debug("Entering testConnection() ");
        }
        try {
            // A successful getConnection has already validated the sign-on; the finally block
            // closes the connection on every path.
            this.getConnection();
        }
        catch (ConnectorException e) {
            if (log.isErrorEnabled()) {
                log.error("TestConnection failed. " + e.getMessage());
                this.exceptionDescribe(e);
            }
            throw new ConnectorException("TestConnection failed for host: " + e.getMessage());
        }
        catch (Exception e2) {
            if (log.isErrorEnabled()) {
                log.error("TestConnection failed for host: " + e2.getMessage());
                this.exceptionDescribe(e2);
            }
            throw new ConnectorException("TestConnection failed for host: " + e2.getMessage());
        }
        finally {
            this.closeConnection();
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting testConnection() ");
        }
    }

    private void getConnection() throws ConnectorException {

        if (log.isDebugEnabled()) { log.debug("Entering getConnection() "); }

        try {
            // The settings are read again on every call, which also restores user and password
            // after getConnectionWithNormalUser.
            host = config.getString("host");
            user = config.getString("user");
            password = config.getString("password");
            proxyServer = config.getString("proxyServer");
            useSSL = config.getBoolean("useSSL");

            if (host == null || user == null || password == null) {
                if (log.isDebugEnabled()) {
                    log.debug("Host/User/Password is null");
                }
                throw new ConnectorException("Host/User/Password is null");
            }

            Object partitionObject = null;
            partitionObject = config.getAttribute("partitionStatements");

            // Partition statements must not start with a digit and must not repeat
            int i = 0;
            // Partition statements are checked on every connection, whether partitioning is used
            // or not. A statement starting with a digit, such as 1ABC, or one repeating an earlier
            // statement, fails the connection; the digit test runs on the untrimmed text.
            List partitionList = (List)partitionObject;
            List tempList = new ArrayList();
            if (null != partitionList)
            {
                for (Object tempStmt : partitionList)
                {
                    // An empty statement has no first character, so charAt throws and the generic
                    // catch reports it.
                    char c = ((String)tempStmt).charAt(0);
                    if(Character.isDigit(c) )
                    {
                        throw new ConnectorException("Statement: "+tempStmt+" Statement starts with number!");
                    }
                    else
                    {
                        if (i == 0)
                        {
                            tempList.add(tempStmt);
                            i++;
                        }
                        else
                        {
                            if (tempList.contains(tempStmt))
                            {
                                throw new ConnectorException( "Duplicate values in partition!");
                            }
                            else
                            {
                                tempList.add(tempStmt);
                                i++;
                            }
                        }
                    }
                }
            }
            List obj = (List) partitionObject;

            // A statement holds only letters, digits and underscores, or ends in a single '*' without spaces
            if (null != obj) {
                // Statements are checked after trimming. ABC_1 and AB* pass, while AB-C, A*B and
                // "A B*" fail. A** also fails, because its first star is not the last character.
                for (Object tempStmt : obj) {
                    tempStmt = ((String)tempStmt).trim();
                    int index = ((String)tempStmt).indexOf("*");
                    int len = ((String)tempStmt).length();

                    if(index == -1)
                    {
                        for(int j=0; j<((String)tempStmt).length();j++)
                        {
                            char chr = ((String)tempStmt).charAt(j);

                            if (!Character.isDigit(chr) && !Character.isLetter(chr) && chr != 95) {
                                if (log.isDebugEnabled()) {
                                    log.debug("Invalid Partitioning Statement " + tempStmt);
                                }
                                throw new ConnectorException(
                                        "Invalid Partitioning Statement :" + tempStmt);
                            }
                        }
                    }
                    else
                    {
                        if(index == -1 || len == index+1 )
                        {
                            if(((String)tempStmt).indexOf(" ") == -1)
                            {

                            }
                            else
                            {
                                if (log.isDebugEnabled()) {
                                    log.debug("Invalid Partitioning Statement " + tempStmt);
                                }
                                throw new ConnectorException(
                                        "Invalid Partitioning Statement :" + tempStmt);

                            }
                        }
                        else
                        {
                            if (log.isDebugEnabled()) {
                                log.debug("Invalid Partitioning Statement " + tempStmt);
                            }
                            throw new ConnectorException(
                                    "Invalid Partitioning Statement :" + tempStmt);
                        }
                    }
                }
            }

            // SecureAS400 gives an SSL connection, and the proxy variants are used whenever
            // proxyServer is set.
            if (useSSL) {
                if (proxyServer != null) {
                    _system = new SecureAS400(host, user, password, proxyServer);
                } else {
                    _system = new SecureAS400(host, user, password);
                }
            } else {
                if (proxyServer != null) {
                    _system = new AS400(host, user, password, proxyServer);
                } else {
                    _system = new AS400(host, user, password);
                }
            }

            if (_system == null) {
                if (log.isErrorEnabled()) {
                    log.error("Host/User/Password is null");
                }
                throw new ConnectorException("Unable to get system object.");
            }

            if (_system.isGuiAvailable()) {
                disableGui();
            }

            // A bad password or an unreachable host fails here.
            _system.validateSignon();

        } catch (IOException e) {
            // IO failures become "Connect Failed" errors. Other failures, including the checks
            // above, go to the next catch.
            if (log.isErrorEnabled()) {
                log.error("TestConnection failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException("Connect Failed "+ e.getMessage());
        } catch (Exception e) {
            // Also runs for the validation errors above, disconnecting whatever connection the
            // field still holds from an earlier call before clearing it; only the message is
            // passed on.
            closeConnection();
            _system = null;
            throw new ConnectorException(e.getMessage());
        }

        if (log.isDebugEnabled()) { log.debug("Exiting getConnection() "); }
    }

    /**
     * A veto is rethrown, and getConnection's generic catch turns it into ConnectorException.
     */
    private void disableGui() throws PropertyVetoException {
        try {
            _system.setGuiAvailable(false);
        } catch (PropertyVetoException e) {
            if(log.isDebugEnabled())log.debug("Unable to disable gui interaction because a registered  listener has rejected." + e.getMessage());
            throw e;
        }
    }

    void closeConnection() {

        // disconnectAllServices ends every service connection, but _system stays set. The
        // authorization-list map is cleared only when a connection object exists.
        if (_system != null) {

            _system.disconnectAllServices();

            if(authorizationListDetails != null){
                authorizationListDetails = null;
            }

            if(log.isDebugEnabled())log.debug("Closing all connections");
        }
    }

    public Iterator<Map<String, Object>> iterate(Partition partition) throws ConnectorException,
            UnsupportedOperationException {

        final String defaultObjectType = "account";
        if(log.isDebugEnabled())log.debug("iterate Partition (partition) method called.....");
        String type = partition.getObjectType();
        try {
            if (type == null) {
                type = defaultObjectType;
            }
            // Storing the partition makes prepare take its statement as the profile selection.
            _partitionMap = new HashMap<String, Object>();
            _partitionMap.put("partition", partition);

            if (null != _partitionMap) {
                if (log.isDebugEnabled()) {
                    log.debug("Partition is enabled for IBMiConnector");
                }
                partition = (Partition) _partitionMap.get("partition");

                if (null != partition) {
                    String partitionStmt = (String) partition.getAttribute("partitionStatements");
                    if (log.isDebugEnabled()) {
                        log.debug("Partition statement created is:  " + partitionStmt);
                    }

                    // A partition without a statement is an error.
                    if (null != partitionStmt) {
                        // Unlike iterate(Filter), this does not reset _userEnum. The first profile
                        // is copied into a new list, so the iterator does not share the account
                        // map that the next buildMap clears.
                        it = (new ArrayList<Map<String, Object>>(getObjectsMap().values())).iterator();
                        return new PagingIterator(it);
                    } else {
                        throw new ConnectorException("\n\n Error while creating partition \n\n");
                    }
                }
            }
        } catch (Exception e) {
            // Every failure is rethrown as a ConnectorException carrying only the message.
            if (log.isDebugEnabled()) {
                log.debug("Error occurred is:" + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException(e.getMessage());
        }
        return it;
    }

    public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException {
        // Resetting the enumeration starts a fresh aggregation. A partition stored by an earlier
        // iterate(Partition) on this instance still applies in prepare.
        _userEnum = null;
        it = (new ArrayList<Map<String, Object>>(getObjectsMap().values())).iterator();
        return new PagingIterator(it);
    }

    public List<Partition> getIteratorPartitions(int suggestedPartitionCount, Filter filter, Map<String, Object> ops)
            throws ConnectorException, NullPointerException {
        if (log.isDebugEnabled()) {
            log.debug("IBMiConnector :: getIteratorPartitions() : START");
        }
        final String defaultObjectType = "account";
        List<Partition> partitions = null;
        try {
            // Partitions are always built for accounts, and objectType is set to account as a side
            // effect.
            objectType = defaultObjectType;
            Object partitionValueObject = null;
            partitionValueObject = config.getAttribute("partitionStatements");
            List partitionValues = ((List) partitionValueObject);

            if(partitionValues == null){
                if (log.isErrorEnabled()) {
                    log.error("Error - Partition statement cannot be null");
                }
                throw new ConnectorException("Please specify partition statement");
            }

            // The suggested count is replaced by the number of statements, and each statement
            // becomes one partition whose size is that count; A* and B* give two partitions of
            // size 2.
            suggestedPartitionCount = partitionValues.size();
            if (log.isDebugEnabled())
            {
                log.debug("Partition statement count is:  " + suggestedPartitionCount);
                log.debug("Partition statement is: " + partitionValues.toString());
            }

            if (null == partitions) {
                partitions = new ArrayList<Partition>();
            }

            if (partitionValueObject instanceof List) {
                for (String stmt : (List<String>) partitionValues) {
                    Partition part = new Partition();
                    part.setSize(suggestedPartitionCount);
                    part.setName(getPartitionName(objectType, stmt.trim()));
                    part.setAttribute("partitionStatements", stmt.trim());
                    part.setObjectType(objectType);
                    partitions.add(part);
                }

                if (log.isDebugEnabled())
                {
                    log.debug("created Partition Count:  " + partitions.size());
                }
            }

        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("Exception raised while creating partition:" + e.getMessage(), e);
                exceptionDescribe(e);
            }
            throw new ConnectorException("Exception raised while creating partition" + e.getMessage());
        }

        if (log.isDebugEnabled()) {
            log.debug("IBMiConnector :: getIteratorPartitions() : END");
        }
        // An empty statement list gives null, not an empty list.
        return !partitions.isEmpty() ? partitions : null;
    }

    private String getPartitionName(String objType, String str) {
        // The name is built from this.objectType, defaulting to account, so statement A* gives
        // "accountpartitions statement   A*" with three spaces.
        String objectType = this.objectType;
        if (objectType == null) {
            objectType = "account";
        }
        String tablename = objectType + "partitions statement   " + str;

        return tablename;
    }

    /**
     * Builds the revoke for one permission item whose name is library/object[type] and whose value
     * is a right name.
     */
    String buildRevokeCommand(String accountId, Item permission, String revokeText) {

        if (log.isDebugEnabled()) {
            log.debug("Enter: buildRevokeCommand()");
        }

        String addCommand = "";
        // Splitting on [ or ] turns "MYLIB/ORDERS[*FILE]" into "MYLIB/ORDERS" and "*FILE". A name
        // without brackets has no second part and throws ArrayIndexOutOfBoundsException.
        String[] splitValue = permission.getName().split("[\\[\\]]");
        String objectName = splitValue[0];
        String objectType = splitValue[1];
        String action = (String) permission.getValue();
        String tokensAction = action.trim();
        // Right names map to CL authorities; an unknown right leaves AUT() empty.
        if (tokensAction.equals("ADD")) {
            addCommand = "*ADD";
        } else if (tokensAction.equals("DELETE")) {
            addCommand = "*DLT";
        } else if (tokensAction.equals("EXECUTE")) {
            addCommand = "*EXECUTE";
        } else if (tokensAction.equals("READ")) {
            addCommand = "*READ";
        } else if (tokensAction.equals("UPDATE")) {
            addCommand = "*UPD";
        }

        // This gives, for example, "RVKOBJAUT OBJ(MYLIB/ORDERS) OBJTYPE(*FILE) USER(BOB)
        // AUT(*READ)".
        addCommand = revokeText + " OBJ("+objectName+") OBJTYPE("+objectType+") USER("+accountId+") AUT("+ addCommand +")";


        if (log.isDebugEnabled()) { log.debug("Revoke command: " + addCommand); }
        if (log.isDebugEnabled()) {
            log.debug("Exit: buildRevokeCommand()");
        }
        return addCommand;
    }

    /**
     * Checks whether the given item is a permission, that is whether its
     * scope is "*permissions*" (ignoring case).
     *
     * @param item the item to check, may be null
     * @return true if the item has the permission scope
     */
    private boolean isPermission(Item item) {
        return item != null && item.getScope() != null && item.getScope().equalsIgnoreCase("*permissions*");
    }

    /**
     * Changes a password as the user: it signs on with the current password, then asks the system
     * to change it.
     */
    public void executeSelfChangePasswordCommand(String newUser, String newPassword, String currentPassword) throws ConnectorException {
        if (log.isDebugEnabled())
            log.debug("Entering executeSelfChangePasswordCommand()..................");
        try {
            // A wrong current password fails at sign-on inside getConnectionWithNormalUser, before
            // changePassword is reached.
            getConnectionWithNormalUser(newUser, currentPassword);
            _system.changePassword(currentPassword, newPassword);
            if (log.isDebugEnabled()) {
                log.debug("Password changed successfully for normal user");
            }
            closeConnection();
            if (log.isDebugEnabled()) {
                log.debug("Exiting executeSelfChangePasswordCommand()...................");
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("Execute command failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException("Exception raised:"+ e.getMessage());
        }
    }

    /**
     * Follows the same connection steps as getConnection but signs on as the end user; partition
     * statements are not checked here.
     */
    private void getConnectionWithNormalUser(String newUser, String currentPassword) throws ConnectorException {

        if (log.isDebugEnabled()) {
            log.debug("Entering getConnectionWithNormalUser().............");
        }
        try {
            host = config.getString("host");
            // The user and password fields are overwritten here, and the next getConnection puts
            // the configured values back.
            user = newUser;
            password = currentPassword;
            proxyServer = config.getString("proxyServer");
            useSSL = config.getBoolean("useSSL");

            if (host == null || user == null || password == null) {
                if (log.isDebugEnabled()) {
                    log.debug("Host/User/Password is null");
                }
                throw new ConnectorException("Host/User/Password is null");
            }

            if (useSSL) {
                if (proxyServer != null) {
                    _system = new SecureAS400(host, user, password, proxyServer);
                } else {
                    _system = new SecureAS400(host, user, password);
                }
            } else {
                if (proxyServer != null) {
                    _system = new AS400(host, user, password, proxyServer);
                } else {
                    _system = new AS400(host, user, password);
                }
            }

            if (_system == null) {
                if (log.isErrorEnabled()) {
                    log.error("Host/User/Password is null");
                }
                throw new ConnectorException("Unable to get system system object.");
            }

            if (_system.isGuiAvailable())
                disableGui();

            _system.validateSignon();

        } catch (Exception e) {
            // Keeps the original exception as the cause, whereas getConnection passes on only the
            // message.
            closeConnection();
            _system = null;

            throw new ConnectorException(e);
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting getConnectionWithNormalUser().............");
        }
    }

    /**
     * Checks whether the given String is null or blank.
     *
     * @param str the string to check
     * @return true if the string is null or contains only whitespace
     */
    public static boolean isNullOrEmpty(String str) {
        // Whitespace counts as empty, so "  " gives true.
        return ((str == null) || str.trim().equals("")) ? true : false;
    }

    /**
     * Matches the empty last-used date marker either as text or by its local date and time fields.
     */
    private static boolean isEmptyDate(Object value) {
        // The text test catches values whose toString equals the marker. For a Date, it also
        // formats the local fields with a US-locale pattern and compares them with the marker's
        // tokens except the fifth, the zone name. The same local time therefore matches whatever
        // zone name toString would print.
        if (value.toString().equals(EMPTY_DATE)) {
            return true;
        }
        if (!(value instanceof Date)) {
            return false;
        }
        String[] parts = EMPTY_DATE.split(" ");
        String expected = parts[0] + " " + parts[1] + " " + parts[2] + " " + parts[3] + " " + parts[5];
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US).format((Date) value).equals(expected);
    }

    /**
     * Each of these fields holds a join point static part for one member of this class;
     * ajc$preClinit fills them.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;
    private static JoinPoint.StaticPart ajc$tjp_19;
    private static JoinPoint.StaticPart ajc$tjp_20;
    private static JoinPoint.StaticPart ajc$tjp_21;
    private static JoinPoint.StaticPart ajc$tjp_22;
    private static JoinPoint.StaticPart ajc$tjp_23;
    private static JoinPoint.StaticPart ajc$tjp_24;
    private static JoinPoint.StaticPart ajc$tjp_25;
    private static JoinPoint.StaticPart ajc$tjp_26;
    private static JoinPoint.StaticPart ajc$tjp_27;
    private static JoinPoint.StaticPart ajc$tjp_28;
    private static JoinPoint.StaticPart ajc$tjp_29;
    private static JoinPoint.StaticPart ajc$tjp_30;
    private static JoinPoint.StaticPart ajc$tjp_31;
    private static JoinPoint.StaticPart ajc$tjp_32;
    private static JoinPoint.StaticPart ajc$tjp_33;
    private static JoinPoint.StaticPart ajc$tjp_34;
    private static JoinPoint.StaticPart ajc$tjp_35;
    private static JoinPoint.StaticPart ajc$tjp_36;
    private static JoinPoint.StaticPart ajc$tjp_37;
    private static JoinPoint.StaticPart ajc$tjp_38;
    private static JoinPoint.StaticPart ajc$tjp_39;
    private static JoinPoint.StaticPart ajc$tjp_40;
    private static JoinPoint.StaticPart ajc$tjp_41;
    private static JoinPoint.StaticPart ajc$tjp_42;
    private static JoinPoint.StaticPart ajc$tjp_43;
    private static JoinPoint.StaticPart ajc$tjp_44;
    private static JoinPoint.StaticPart ajc$tjp_45;
    private static JoinPoint.StaticPart ajc$tjp_46;
    private static JoinPoint.StaticPart ajc$tjp_47;
    private static JoinPoint.StaticPart ajc$tjp_48;
    private static JoinPoint.StaticPart ajc$tjp_49;
    private static JoinPoint.StaticPart ajc$tjp_50;
    private static JoinPoint.StaticPart ajc$tjp_51;
    private static JoinPoint.StaticPart ajc$tjp_52;
    private static JoinPoint.StaticPart ajc$tjp_53;
    private static JoinPoint.StaticPart ajc$tjp_54;
    private static JoinPoint.StaticPart ajc$tjp_55;
    private static JoinPoint.StaticPart ajc$tjp_56;
    private static JoinPoint.StaticPart ajc$tjp_57;
    private static JoinPoint.StaticPart ajc$tjp_58;
    private static JoinPoint.StaticPart ajc$tjp_59;
    private static JoinPoint.StaticPart ajc$tjp_60;

    /**
     * Creates each static part with Factory.makeSJP from a join point kind and a signature built
     * by makeMethodSig, makeConstructorSig or makeInitializerSig. The signature strings give the
     * modifiers, name, declaring type, colon-separated parameter types and names, thrown
     * exceptions and return type, and the last argument is a number stored with the part.
     */
    private static void ajc$preClinit() {

        Factory tjpFactory = new Factory("IBMiConnector.java", IBMiConnector.class);
        ajc$tjp_0 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "exceptionDescribe", "eldevan.connector.IBMiConnector", "java.lang.Throwable", "IN_exception", "", "void"), 162);
        // The constructor signature has empty parameter, name and exception strings because the
        // constructor takes no arguments.
        ajc$tjp_1 = tjpFactory.makeSJP("constructor-execution", tjpFactory.makeConstructorSig("1", "eldevan.connector.IBMiConnector", "", "", ""), 61);
        ajc$tjp_10 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "CallGetter", "eldevan.connector.IBMiConnector", "com.ibm.as400.access.User:java.lang.String", "user:attributeName", "eldevan.ConnectorException", "java.lang.Object"), 578);
        ajc$tjp_11 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "buildMap", "eldevan.connector.IBMiConnector", "com.ibm.as400.access.User:java.lang.Boolean:java.util.Map", "user:isUser:authorizationListDetails", "com.ibm.as400.access.AS400Exception:com.ibm.as400.access.AS400SecurityException:com.ibm.as400.access.ErrorCompletingRequestException:java.lang.InterruptedException:java.io.IOException:com.ibm.as400.access.ObjectDoesNotExistException", "java.util.Map"), 619);
        ajc$tjp_12 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "buildAttributeMap", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List", "objectName:schemaList", "com.ibm.as400.access.AS400Exception:com.ibm.as400.access.AS400SecurityException:com.ibm.as400.access.ErrorCompletingRequestException:java.lang.InterruptedException:java.io.IOException:com.ibm.as400.access.ObjectDoesNotExistException", "void"), 806);
        ajc$tjp_13 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "buildAUTLMap", "eldevan.connector.IBMiConnector", "", "", "", "java.util.Map"), 908);
        ajc$tjp_14 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getObjectsMap", "eldevan.connector.IBMiConnector", "", "", "eldevan.ConnectorException", "java.util.Map"), 1004);
        ajc$tjp_15 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "buildAdditionalAttrMap", "eldevan.connector.IBMiConnector", "eldevan.Schema", "schema", "", "void"), 1121);
        ajc$tjp_16 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "getSupportedFeatures", "eldevan.connector.IBMiConnector", "java.lang.String", "objectType", "", "java.util.List"), 1153);
        ajc$tjp_17 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "getSupportedObjectTypes", "eldevan.connector.IBMiConnector", "", "", "", "java.util.List"), 1160);
        ajc$tjp_18 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "close", "eldevan.connector.IBMiConnector", "", "", "", "void"), 1175);
        ajc$tjp_19 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "read", "eldevan.connector.IBMiConnector", "java.lang.String", "nativeIdentifier", "eldevan.ConnectorException:java.lang.IllegalArgumentException", "java.util.Map"), 1189);
        ajc$tjp_2 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "loadDefaultFunctions", "eldevan.connector.IBMiConnector", "", "", "", "void"), 200);
        ajc$tjp_20 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "readAuthorizationList", "eldevan.connector.IBMiConnector", "java.lang.String", "nativeIdentifier", "", "java.util.List"), 1301);
        ajc$tjp_21 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "getOldAccountAttributeValue", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String:java.lang.Boolean", "userName:key:account", "", "java.lang.String"), 1357);
        ajc$tjp_22 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "isMultiAttribute", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.Boolean", "key:account", "", "boolean"), 1420);
        ajc$tjp_23 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "searchItem", "eldevan.connector.IBMiConnector", "java.util.List:java.lang.String", "items:searchKey", "", "int"), 1464);
        ajc$tjp_24 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "createFinalItems", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List:java.lang.Boolean:java.lang.Boolean", "nativeIdentifier:items:create:account", "", "void"), 1485);
        ajc$tjp_25 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "convertValue", "eldevan.connector.IBMiConnector", "java.lang.Object", "valueO", "", "java.lang.String"), 1605);
        ajc$tjp_26 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "removeFromItems", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List:java.lang.Boolean:java.lang.Boolean", "nativeIdentifier:items:create:account", "", "void"), 1626);
        ajc$tjp_27 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "checkForListAttribute", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List:java.lang.Boolean:java.lang.Boolean", "userName:items:apiCreate:account", "eldevan.ConnectorException", "void"), 1771);
        ajc$tjp_28 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "getCommand", "eldevan.connector.IBMiConnector", "java.lang.String", "api", "eldevan.ConnectorException", "java.lang.String"), 1804);
        ajc$tjp_29 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("0", "isSpecialAttribute", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String", "key:command", "", "boolean"), 1844);
        ajc$tjp_3 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "loadDefaultCommandName", "eldevan.connector.IBMiConnector", "", "", "", "java.util.Map"), 290);
        ajc$tjp_30 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "buildSpecialCommand", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List:java.util.List:java.lang.String", "nativeIdentifier:items:cmdAttr:command", "eldevan.ConnectorException", "java.lang.String"), 1861);
        ajc$tjp_31 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "buildCommand", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List:java.lang.String", "nativeIdentifier:items:strCommand", "eldevan.ConnectorException", "java.lang.String"), 1911);
        ajc$tjp_32 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "buildCommand", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List:java.lang.String:boolean", "nativeIdentifier:items:strCommand:isCreate", "eldevan.ConnectorException", "java.lang.String"), 1923);
        ajc$tjp_33 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "executeCommand", "eldevan.connector.IBMiConnector", "java.lang.String", "strCommand", "eldevan.ConnectorException", "void"), 2014);
        ajc$tjp_34 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "delete", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException", "eldevan.Result"), 2096);
        ajc$tjp_35 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "authenticate", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String", "user:password", "eldevan.ConnectorException:eldevan.ObjectNotFoundException:eldevan.AuthenticationFailedException:eldevan.ExpiredPasswordException", "java.util.Map"), 2141);
        ajc$tjp_36 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("0", "executeSpecialCommand", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List", "nativeIdentifier:items", "", "boolean"), 2211);
        ajc$tjp_37 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("0", "convertItemsUppercase", "eldevan.connector.IBMiConnector", "java.util.List", "items", "", "java.util.List"), 2233);
        ajc$tjp_38 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "create", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List", "nativeIdentifier:items", "eldevan.ConnectorException", "eldevan.Result"), 2271);
        ajc$tjp_39 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "update", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List", "nativeIdentifier:items", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2357);
        ajc$tjp_4 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "loadDefaultSpecialCommands", "eldevan.connector.IBMiConnector", "", "", "", "void"), 312);
        ajc$tjp_40 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "provisionAuthorizationList", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List", "nativeIdentifier:items", "", "void"), 2472);
        // A nested type is written in its binary form with '$', so Item$Operation refers to
        // Operation inside eldevan.Item.
        ajc$tjp_41 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "updateAuthorizationList", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String:java.lang.Object:eldevan.Item$Operation", "nativeIdentifier:autl:autlValue:op", "", "void"), 2497);
        ajc$tjp_42 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "buildAutlCommand", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String:java.lang.String:java.lang.String", "nativeIdentifier:autlValue:autl:operation", "", "void"), 2518);
        ajc$tjp_43 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "removeAutlInSetOperation", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String", "nativeIdentifier:autl", "", "void"), 2567);
        ajc$tjp_44 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "disable", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2611);
        ajc$tjp_45 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "setPassword", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String:java.lang.String:java.util.Date:java.util.Map", "nativeIdentifier:newPassword:currentPassword:expiration:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2653);
        ajc$tjp_46 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "enable", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2730);
        ajc$tjp_47 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "testConnection", "eldevan.connector.IBMiConnector", "", "", "eldevan.ConnectorException", "void"), 2774);
        ajc$tjp_48 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getConnection", "eldevan.connector.IBMiConnector", "", "", "eldevan.ConnectorException", "void"), 2806);
        ajc$tjp_49 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "disableGui", "eldevan.connector.IBMiConnector", "", "", "java.beans.PropertyVetoException", "void"), 2925);
        ajc$tjp_5 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "IterateNextPage", "eldevan.connector.IBMiConnector", "eldevan.Filter", "filter", "", "java.util.Iterator"), 328);
        ajc$tjp_50 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("0", "closeConnection", "eldevan.connector.IBMiConnector", "", "", "", "void"), 2935);
        ajc$tjp_51 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "iterate", "eldevan.connector.IBMiConnector", "eldevan.Partition", "partition", "eldevan.ConnectorException:java.lang.UnsupportedOperationException", "java.util.Iterator"), 2954);
        ajc$tjp_52 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "iterate", "eldevan.connector.IBMiConnector", "eldevan.Filter", "filter", "eldevan.ConnectorException", "java.util.Iterator"), 2997);
        ajc$tjp_53 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "getIteratorPartitions", "eldevan.connector.IBMiConnector", "int:eldevan.Filter:java.util.Map", "suggestedPartitionCount:filter:ops", "eldevan.ConnectorException:java.lang.NullPointerException", "java.util.List"), 3007);
        ajc$tjp_54 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getPartitionName", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String", "type:statement", "", "java.lang.String"), 3055);
        ajc$tjp_55 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("0", "buildRevokeCommand", "eldevan.connector.IBMiConnector", "java.lang.String:eldevan.Item:java.lang.String", "nativeIdentifier:item:systemCommand", "", "java.lang.String"), 3072);
        ajc$tjp_56 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "isPermission", "eldevan.connector.IBMiConnector", "eldevan.Item", "item", "", "boolean"), 3109);
        ajc$tjp_57 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "executeSelfChangePasswordCommand", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String:java.lang.String", "newUser:newPassword:currentPassword", "eldevan.ConnectorException", "void"), 3123);
        ajc$tjp_58 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getConnectionWithNormalUser", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String", "newUser:currentPassword", "eldevan.ConnectorException", "void"), 3154);
        ajc$tjp_59 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("9", "isNullOrEmpty", "eldevan.connector.IBMiConnector", "java.lang.String", "str", "", "boolean"), 3206);
        ajc$tjp_6 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "prepare", "eldevan.connector.IBMiConnector", "", "", "eldevan.ConnectorException", "void"), 452);
        // The static initializer is described by makeInitializerSig with only its modifiers and
        // declaring type.
        ajc$tjp_60 = tjpFactory.makeSJP("staticinitialization", tjpFactory.makeInitializerSig("8", "eldevan.connector.IBMiConnector"), 60);
        ajc$tjp_7 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getUserInfoParam", "eldevan.connector.IBMiConnector", "", "", "", "java.lang.String"), 516);
        ajc$tjp_8 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getGroupInfoParam", "eldevan.connector.IBMiConnector", "", "", "", "java.lang.String"), 536);
        ajc$tjp_9 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getMethod", "eldevan.connector.IBMiConnector", "com.ibm.as400.access.User:java.lang.String", "user:attributeName", "", "java.lang.reflect.Method"), 554);
    }

    /*
     * Walks the connector's current result page and fetches the next page
     * once the current one is exhausted.
     */
    private class PagingIterator
            implements Iterator<Map<String, Object>> {
        /**
         * The entry most recently returned by next.
         */
        Map<String, Object> obj;
        private Iterator<Map<String, Object>> itc;

        public PagingIterator(Iterator<Map<String, Object>> itx) {
            // hasNext and next work on the outer it field; in every shown call, that field is the
            // same iterator passed in here.
            this.itc = it;
        }

        @Override
        public boolean hasNext() {
            // When the page is used up, IterateNextPage builds the next one into it. With profiles
            // A, B and C, A comes from iterate and hasNext fetches B, then C. After C the flag is
            // false, so the same exhausted iterator comes back and hasNext returns false.
            if (!it.hasNext()) {
                if (log.isDebugEnabled()) {
                    log.debug("Inside hasNext() call...");
                }
                it = IterateNextPage(null);
                return it.hasNext();

            } else {
                return it.hasNext();
            }
        }

        @Override
        public Map<String, Object> next() {
            if (log.isDebugEnabled()) {
                log.debug("Inside next() call...");
            }
            // Taking an entry also removes it from the underlying collection: the copied list for
            // the first page, or the shared account or group map for later pages.
            obj = it.next();
            if (obj != null) {
                remove();
            }
            return obj;
        }

        /**
         * Removes through the outer iterator, so the removal reaches the same collection that next
         * reads.
         */
        @Override
        public void remove() {
            // call the original remove method
            it.remove();
        }
    }

}
