package branobex.connector;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import branobex.connector.salesforce.webservices.partner.QueryResult;
import branobex.connector.salesforce.webservices.partner.SObject;
import branobex.connector.salesforce.webservices.partner.SoapBindingStub;
import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.Message;
import branobex.tools.TracingAspect;

/**
 * ConnectorInterface implementation for the Force.com SOAP Partner API.
 */

@SuppressWarnings("deprecation")
public class ForceConnector extends AbstractConnector {

    public static final String GROUP_TYPE_FILTER = " AND Group.Type='Regular' ";

    public static final String QUEUE_TYPE_FILTER = " AND Group.Type='Queue' ";

    public static final String GROUP_TYPE_REGULAR = "Regular";

    public static final String GROUP_TYPE_QUEUE = "Queue";

    private static final String ADD_REMOVE_ROLE_REQ_COUNT = "AddRemoveRoleReqCount";

    private static Log log = LogFactory.getLog(ForceConnector.class);

    /**
     * Application Attributes
     */
    public static final String CONFIG_URL = "url";

    public static final String CONFIG_ISACTIVE = "isActive";

    public static final String CONFIG_SEARCHSTRING_USER = "SearchStringForUser";

    public static final String CONFIG_SEARCHSTRING_PROFILE = "SearchStringForProfile";

    public static final String CONFIG_SEARCHSTRING_PERMISSIONSET = "SearchStringForPermissionSet";

    public static final String CONFIG_SEARCHSTRING_ROLE = "SearchStringForRole";

    public static final String CONFIG_SEARCHSTRING_GROUP = "SearchStringForGroup";

    public static final String DEFAULT_QUERY = "select id from";

    public static final String CONFIG_ITERATE_QUERY = "iterateQuery";

    public static final String CONFIG_IS_OAUTH2_ENABLED = "isOAuth2ConfigEnabled";

    public static final String CONFIG_CLIENT_ID = "clientId";

    public static final String CONFIG_CLIENT_SECRET = "clientSecret";

    public static final String PERMISSIONS_PREFIX = "Permissions";
    private static final String ATT_PUBLIC_GROUPS = "PublicGroups";
    private static final String ATT_QUEUE_NAMES = "QueueNames";
    /**
     * Schema Attributes
     */
    private static final String ATT_PROFILE_NAME = "ProfileName";
    private static final String ATT_PASSWORD = "password";
    private static final String ATT_COMMUNITY_NICKNAME = "CommunityNickname";
    private static final String ATT_USERNAME = "Username";
    private static final String ATT_USER_ROLENAME = "UserRoleName";
    private static final String ATT_USER_ROLEID = "UserRoleId";
    private static final String ATT_PERMISSION_FLAGS = "PermissionFlags";
    private static final String ATT_USER_TYPE = "User";
    private static final String ATT_PERMISSION_SET = "PermissionSet";
    private static final String ATT_ROLE = "Role";
    private static final String ATT_PUBLIC_GROUP = "PublicGroup";
    private static final String ATT_QUEUE = "Queue";
    private static final String ATT_USER_LICENSE = "UserLicense";
    private static final String ATT_USER_ID = "Id";
    private static final String ATT_NAME = "Name";
    private static final String ATT_ID = "Id";
    private static final String ATT_ISFROZEN = "IsFrozen";
    private static final String ATT_PROFILE = "Profile";
    private static final String BOOLEAN_CLASS_STR = "class java.lang.Boolean";
    private static final String STRING_CLASS_STR = "class java.lang.String";
    private static final String ATT_PERMISSION = "Permission";
    private static final String SOQL_ATT_PROFILE_ID = "Profile.Id";
    private static final String SOQL_ATT_USERROLE_ID = "UserRole.Id";
    private static final String SOQL_ATT_PROFILE_NAME = "Profile.Name";
    private static final String SOQL_ATT_PROFILE_USERLICENSE_NAME = "Profile.UserLicense.Name";
    private static final String SOQL_ATT_USERROLE_NAME = "UserRole.Name";
    private static final String SOQL_TABLE_USERROLE = "UserRole";
    private static final String SOQL_TABLE_GROUP = "Group";
    private static final String SOQL_TABLE_PERMISSIONSET = "PermissionSet";
    private static final String SOQL_ATT_USERLICENSEID = "UserLicenseId";
    private static final String SOQL_ATT_USERLICENSE_NAME = "UserLicense.Name";
    public static final String BOOLEAN_ISACTIVE = "IsActive";
    private static final String USER_ROLE = "UserRole";
    private static final String DISBALE_USER_CREATION_EMAIL_NOTIFICATION = "disableUserCreationEmail";
    private static final String ATT_PROFILE_ID = "ProfileId";

    private static final String OPENING_BRACES = "(";
    private static final String CLOSING_BRACES = ")";
    private static final String SINGLE_QUOTES = "'";

    /**
     * OAuth2 Constants
     */
    private static final String OAUTH2_TOKEN_URL = "https://login.salesforce.com/services/oauth2/token";
    private static final String OAUTH2_PARAM_GRANT_TYPE = "grant_type";
    private static final String OAUTH2_PARAM_CLIENT_ID = "client_id";
    private static final String OAUTH2_PARAM_CLIENT_SECRET = "client_secret";
    private static final String OAUTH2_PARAM_USERNAME = "username";
    private static final String OAUTH2_PARAM_PASSWORD = "password";
    public static final String OAUTH2_PARAM_ACCESS_TOKEN = "access_token";
    private static final String OAUTH2_PARAM_ID = "id";
    private static final String OAUTH2_PARAM_URLS = "urls";
    public static final String OAUTH2_PARAM_PARTNER = "partner";
    public static final String OAUTH2_PARAM_VALUE_GRANT_TYPE = "password";
    private static final String CONFIG_OAUTH2_TOKEN_URL = "OAuth2TokenURL";
    public static final String SESSION_ENABLED = "sessionEnabled";
    private static final String DISABLE_GET_OBJECT_AFTER_CREATE = "disableGetObject";
    public static final String EXCLUDE_FROZEN = "excludeFrozen";
    private static final String SELECT_FROZEN_QRY = "SELECT UserId, IsFrozen FROM UserLogin";
    private static final String PERMISSIONSET_QRY = "where IsOwnedByProfile=false";
    private static final String PUBLICGROUP_QRY = "where Group.Type='Regular'";
    private static final String SSL_PROTOCOL = "SSL_PROTOCOL_VERSION";
    private static final String TLSV1_1 = "TLSv1.1";

    private static String TLS_PROTOCOL = "TLSv1.2";

    private static final String CUSTOM_TIMEOUT = "customTimeOut";

    private String _stubVersion;
    SoapBindingStub _service;
    private static final List<String> INTERNAL = Arrays.asList(new String[] {ATT_PASSWORD, ATT_PROFILE_NAME, ATT_PUBLIC_GROUPS, ATT_QUEUE_NAMES, ATT_USER_ROLENAME, ATT_PERMISSION_FLAGS});

    private static final List<String> ATTR_ENTITLEMENTS = Arrays.asList(new String[] {ATT_PUBLIC_GROUPS, ATT_QUEUE_NAMES, ATT_PERMISSION_SET, ATT_ROLE});

    /**
     * Map of persisted logins, shared so that the connector does not open too many
     * simultaneous logins with Salesforce. The weak hash map lets unused entries be
     * garbage collected; the map is synchronized for thread safety.
     */
    private static Map<String, Object> persistedLoginInfo = Collections
            .synchronizedMap(new WeakHashMap<String, Object>());

    // Tracing aspect state
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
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
    private static JoinPoint.StaticPart ajc$tjp_61;
    private static JoinPoint.StaticPart ajc$tjp_62;
    private static JoinPoint.StaticPart ajc$tjp_63;
    private static JoinPoint.StaticPart ajc$tjp_64;
    private static JoinPoint.StaticPart ajc$tjp_65;
    private static JoinPoint.StaticPart ajc$tjp_66;
    private static JoinPoint.StaticPart ajc$tjp_67;
    private static JoinPoint.StaticPart ajc$tjp_68;
    private static JoinPoint.StaticPart ajc$tjp_69;
    private static JoinPoint.StaticPart ajc$tjp_70;
    private static JoinPoint.StaticPart ajc$tjp_71;
    private static JoinPoint.StaticPart ajc$tjp_72;
    private static JoinPoint.StaticPart ajc$tjp_73;
    private static JoinPoint.StaticPart ajc$tjp_74;
    private static JoinPoint.StaticPart ajc$tjp_75;

    static {
        ajc$preClinit();
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.ForceConnector");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_75);
    }

    public ForceConnector(Application app) {
        super(app);
        _stubVersion = null;
    }

    /**
     * Looks up a single object of the given type by its identity.
     *
     * @param objectType The schema object type.
     * @param identity The identity to look up.
     * @param options - a map of options
     * @return The resource object found, or null if there is none.
     */
    @Override
    public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
            throws SchemaNotDefinedException, ObjectNotFoundException, ConnectionFailedException,
            ConnectorException {
        try {
            LoggerUtil.setOperation(LoggerUtil.opGetObject);
            LoggerUtil.setNativeIdentity(identity);
            Schema schema = getSchema(objectType);

            ResourceObject ro = null;
            String query = null;
            QueryResult queryResult = null;
            SObject[] returnedRecords = null;
            SObject firstRecord = null;

            // this map is populated with permission set names per assignee id
            Map<String, String> assigneeIdPermissionSetNamesMap = new HashMap<String, String>();

            // this map contains user id and isFrozen values
            Map<String, String> isFreezeUsrMap = new HashMap<String, String>();

            // this map contains group names per user or group id
            Map<String, String> userOrGroupIdAndGroupNameMap = new HashMap<String, String>();

            // this map contains queue names per user or group id
            Map<String, String> userOrQueueIdAndQueueNameMap = new HashMap<String, String>();
            /*
             * Building the query corresponding to the schema
             */
            try {
                _service = login();
                if (isAccount(schema)) {
                    boolean isActive = false;
                    query = formAccountQuery(schema, isActive, identity, null);
                } else if (isGroupSchema(schema)) {
                    query = formGroupQuery(_service, schema, identity);
                }
                queryResult = _service.query(query);

                if (queryResult != null && queryResult.getRecords() != null) {
                    returnedRecords = queryResult.getRecords();
                    // result size should not be more than 1. If it is more, the first
                    // match is used.
                    if (returnedRecords != null && returnedRecords.length > 0) {
                        firstRecord = returnedRecords[0];
                        if (firstRecord != null) {
                            if (isAccount(schema)) {
                                SObject user = firstRecord;
                                user.setType(ATT_USER_TYPE);
                                /**
                                 * This means that user id is returned from the query. In case username
                                 * searchstring is provided then schema does not have User Id.
                                 */
                                if (firstRecord.getId() != null) {
                                    String assigneeId = firstRecord.getId();
                                    String userOrGroupId = firstRecord.getId();
                                    /*
                                     * populate the maps
                                     */
                                    findAssigneeIdPermissionSetNamesMap(assigneeIdPermissionSetNamesMap,
                                            assigneeId);
                                    findIsFrozenNamesMap(isFreezeUsrMap, assigneeId);
                                    /*
                                     * populate the group and queue maps only if the matching
                                     * attributes are in the schema
                                     */
                                    if (schema.getAttributeNames().contains(ATT_PUBLIC_GROUPS)) {
                                        findUserOrGroupIdAndGroupNameMap(userOrGroupIdAndGroupNameMap,
                                                userOrGroupId, GROUP_TYPE_FILTER, GROUP_TYPE_REGULAR);
                                    }
                                    if (schema.getAttributeNames().contains(ATT_QUEUE_NAMES)) {
                                        findUserOrGroupIdAndGroupNameMap(userOrQueueIdAndQueueNameMap,
                                                userOrGroupId, QUEUE_TYPE_FILTER, GROUP_TYPE_QUEUE);
                                    }
                                }
                                ro = buildResourceObjectFromUser(_service, schema, user,
                                        assigneeIdPermissionSetNamesMap, userOrGroupIdAndGroupNameMap,
                                        isFreezeUsrMap, userOrQueueIdAndQueueNameMap);
                            } else {
                                SObject profile = firstRecord;
                                profile.setType(ATT_PROFILE);
                                ro = buildROFromProfile(schema, profile);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                log.error("Exception while getObject : ", e);
                String errorMessage = new Message(
                        "error_message_salesforce_unable_to_getobject", new Object[0]).toString();

                /*
                 * Calling handleInvalidSessionException to close connection if session is
                 * invalidated
                 */
                handleInvalidSessionException(e,
                        ForceConnectorExceptionHandler.ExceptionOperationTypes.GETOBJECT,
                        errorMessage);
                /*
                 * Following catch/recursion is for reattempting when session is invalidated, once a
                 * re-login is made by closing connection
                 */
                ro = getObject(objectType, identity, options);
            }
            return ro;
        } finally {
            LoggerUtil.clearMDCData();
        }
    }

    /**
     * Iterates objects from Force.com.
     * @return Iterator object
     */
    @Override
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter,
            Map<String, Object> options) throws ConnectorException {
        LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
        LoggerUtil.setObjectType(objectType);

        Schema schema = this.getSchema(objectType);
        return new SalesForceObjectIterator(schema, filter, options);
    }
}
