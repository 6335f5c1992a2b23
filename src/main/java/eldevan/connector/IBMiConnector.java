package eldevan.connector;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.UserList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provisioning connector for IBMi{OS/400} systems using JTOpen toolbox
 */

public class IBMiConnector extends AbstractConnector
{
    private boolean setAutl;
    protected static final String ATTR_SPL_ATTR = "specialAttr";
    protected static final String ATTR_SPL_CMDS = "specialCommands";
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

    private List<Item> finalItems = null;
    /**
     * Shared between calls of IterateNextPage and holds the iterator over the last page fetched.
     */
    private Iterator<Map<String, Object>> it = null;

    protected static final String ATTR_PASSWORD = "PASSWORD";
    protected static final String ATTR_PWDEXP = "PWDEXP";
    protected static final String ATTR_STATUS = "STATUS";

    private boolean m_bMoreUsers;
    private boolean m_bMoreGroups;
    Enumeration _userEnum;
    UserList _userList;

    // config parameters
    private String host;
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

    AS400 _system;
    Map<String, List<String>> authorizationListDetails;
    private Map<String, Map<String, Object>> account;
    private Map<String, Map<String, Object>> group;
    private static Log log;
    private Map<String, String> defFunctionMap;
    private Map<String, String> defaultCommandmap;
    private Map<String, Object> specialCommands;
    private Map<String, Object> lastUsedDate;
    private Map<String, Object> changeDate;
    private Map<String, Object> createdByUser;

    private static final String SINGLE_QUOTE = "'";

    private static final String OBJECTLIB = "objectLibrary";
    private static final String OBJECTNAME = "objectName";
    private static final String SLASH = " / ";
    protected static final String ALL = "*ALL";

    private HashMap<String, Object> _partitionMap = null;
    private static final String CONFIG_PARTITION_STATEMENTS = "partitionStatements";
    public static final String CONFIG_PARTITION_MODE = "partitionMode";

    protected static final String ATTR_AUTL = "*AUTL";
    protected static final String YES = "*YES";
    protected static final String NO = "*NO";
    protected static final String TRUE = "true";
    protected static final String NONE = "0";
    protected static final String LAST_USE_DATE = "LSTUSEDATE";
    protected static final String CHANGE_DATE = "CHGDATE";
    protected static final String CTR_BY_USER = "CTRBYUSER";
    protected static final String USRPRF = "*USRPRF";
    protected static final String QSYS = "QSYS";
    protected static final String USER_LIB = "userProfileLibrary";
    
    private static final String EMPTY_DATE = "Thu Aug 23 12:03:06 IST 1928";

    static {
        // Set once per class load, so every instance shares this logger.
        log = LogFactory.getLog(IBMiConnector.class);
    }

    /**
     * The message text is built before log.debug is called, so a null argument throws
     * NullPointerException even when debug logging is off. Otherwise nothing is written unless
     * debug is enabled.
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
     * Starts with no iterator, no cached page, empty account and group maps, no system connection,
     * and setAutl on.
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
        // Both flags start true, so the first IterateNextPage call for either type always fetches
        // a page.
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
        if (log.isDebugEnabled()) {
            log.debug("Entering loadDefaultFunctions().....");
        }
        // When set, the AttributeFunction attribute replaces the whole default table below rather
        // than merging with it. It must be a Map, otherwise this cast throws ClassCastException.
        // The generic types are not checked here, so a non-String entry only fails later where it
        // is read as a String.
        defFunctionMap = (Map<String, String>) config.getAttribute("AttributeFunction");
        if (null == defFunctionMap) {
            if (log.isDebugEnabled()) {
                log.debug("Attribute not found, so Loading default values for the function");
            }
            // Keys are user profile parameter names and values are names of the functions that
            // read them. These are the only entries before the password and expiration keys are
            // added below.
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
            // Whether the table came from configuration or from the defaults, the seven password
            // and expiration keys from PWDLASTCHG to USREXPITV are always present after this
            // point. A key the table already holds keeps its own function name.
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
     * calls. Create maps to CRTUSRPRF, delete to DELUSRPRF, and revoke.permission, assign.Autl and
     * revoke.Autl each to their own command. Modify, change.password, enable, disable and unlock
     * all share CHGUSRPRF.
     */
    private Map<String, String> loadDefaultCommandName() {

        if (log.isDebugEnabled()) {
            log.debug("Entering loadDefaultCommandName().....");
        }
        Map<String, String> readonlycommandNameMap = new HashMap<String, String>();
        readonlycommandNameMap.put("create", "CRTUSRPRF"); //$NON-NLS$
        readonlycommandNameMap.put("modify", "CHGUSRPRF"); //$NON-NLS$
        readonlycommandNameMap.put("delete", "DELUSRPRF"); //$NON-NLS$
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

    private void loadDefaultSpecialCommands() {

        if (log.isDebugEnabled()) {
            log.debug("Entering loadDefaultSpecialCommands().....");
        }
        // A configured specialCommands attribute replaces the default entirely. A configuration
        // that still wants CHGUSAUD must list it itself.
        specialCommands = (Map<String, Object>) config.getAttribute(ATTR_SPL_CMDS);
        if (null == specialCommands) {
            specialCommands = new HashMap<String, Object>();
            // Arrays.asList gives a fixed-size list, so add or remove on it throws
            // UnsupportedOperationException, while set still works.
            List<String> splattrList = Arrays.asList("AUDLVL", "OBJAUD");
            specialCommands.put("CHGUSAUD", splattrList);
        }

        if (log.isDebugEnabled()) {
            log.debug("Exiting loadDefaultCommandName()......");
        }

    }

    /**
     * Each call with its flag set builds a fresh iterator over the values of getObjectsMap(). It
     * also keeps that iterator in the field it, which later calls may return again.
     */
    public Iterator<Map<String, Object>> IterateNextPage(Filter filter) throws ConnectorException {

        if ("account".equals(objectType)) {
            if (m_bMoreUsers) {
                if (log.isDebugEnabled()) {
                    log.debug("Call IterateNextPage() for User");
                }
                Map<String, Map<String, Object>> resourceObj = getObjectsMap();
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
        // When the matching more-users or more-groups flag is false, or objectType is neither
        // "account" nor "group", this returns whatever the field already holds. That is null
        // before any fetch, or else the iterator from an earlier call, which may be partly or
        // fully consumed.
        return it;
    }

}
