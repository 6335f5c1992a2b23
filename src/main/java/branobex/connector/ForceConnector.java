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
import org.aspectj.runtime.reflect.Factory;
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
import connector.common.http.client.HttpClient;
import java.net.URL;
import java.rmi.RemoteException;
import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;
import branobex.connector.salesforce.webservices.partner.LoginResult;
import branobex.connector.salesforce.webservices.partner.SessionHeader;
import branobex.connector.salesforce.webservices.partner.SforceServiceLocator;
import branobex.tools.SensitiveTraceReturn;
import branobex.tools.Util;
import connector.common.http.client.ApacheHttpClient;
import java.net.MalformedURLException;
import java.util.ArrayList;
import branobex.object.AttributeDefinition;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.Text;
import branobex.connector.salesforce.webservices.partner.QueryOptions;
import java.util.Iterator;
import branobex.connector.salesforce.webservices.partner.ApiFault;
import branobex.object.Permission;
import branobex.connector.salesforce.webservices.partner.DeleteResult;
import branobex.connector.salesforce.webservices.partner.DescribeSObjectResult;
import branobex.connector.salesforce.webservices.partner.Field;
import branobex.connector.salesforce.webservices.partner.SaveResult;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.tools.GeneralException;
import branobex.connector.salesforce.webservices.partner.EmailHeader;
import branobex.object.Attributes;
import org.w3c.dom.Element;
import java.util.NoSuchElementException;

/**
 * ConnectorInterface implementation for the Force.com SOAP Partner API.
 */

@SuppressWarnings("deprecation")
public class ForceConnector extends AbstractConnector {

    /**
     * SOQL fragment appended after a GroupMember condition on UserOrGroupId, so that only
     * memberships in regular public groups remain. It begins with a space and AND, so it must
     * follow an existing WHERE condition.
     */
    public static final String GROUP_TYPE_FILTER = " AND Group.Type='Regular' ";

    /**
     * Queue counterpart of GROUP_TYPE_FILTER; like it, it starts with AND and needs a preceding
     * WHERE condition.
     */
    public static final String QUEUE_TYPE_FILTER = " AND Group.Type='Queue' ";

    /**
     * Group.Type value that findUserOrGroupIdAndGroupNameMap uses to build its own WHERE clause
     * when no user id narrows the query; it must name the same type as the filter passed with it.
     */
    public static final String GROUP_TYPE_REGULAR = "Regular";

    public static final String GROUP_TYPE_QUEUE = "Queue";

    /**
     * Key of the one-entry counter map that handleRoleProvisionReq increments for each Role Add or
     * Remove within one account request; a count above one makes the extra request fail.
     */
    private static final String ADD_REMOVE_ROLE_REQ_COUNT = "AddRemoveRoleReqCount";

    private static Log log = LogFactory.getLog(ForceConnector.class);

    /**
     * Application Attributes
     */
    public static final String CONFIG_URL = "url";

    /**
     * Application flag read by processForAccountSchema; when true, aggregation adds a
     * user.IsActive = true condition to the user query, so inactive users are not listed.
     */
    public static final String CONFIG_ISACTIVE = "isActive";

    /**
     * Optional SOQL text for aggregating users. Only the part after its first WHERE (in any case)
     * is kept and appended to the generated select, so the select list and table named in it are
     * ignored.
     */
    public static final String CONFIG_SEARCHSTRING_USER = "SearchStringForUser";

    /**
     * Search text for the Profile entitlement query; no default is applied, so when it is unset
     * every profile is read.
     */
    public static final String CONFIG_SEARCHSTRING_PROFILE = "SearchStringForProfile";

    /**
     * Search text for permission sets; when unset, formGroupQuery falls back to the filter that
     * excludes sets owned by profiles.
     */
    public static final String CONFIG_SEARCHSTRING_PERMISSIONSET = "SearchStringForPermissionSet";

    /**
     * Search text for roles; when unset, an empty string is used and every UserRole row is read.
     */
    public static final String CONFIG_SEARCHSTRING_ROLE = "SearchStringForRole";

    /**
     * Search text for public groups; when unset, only groups of type Regular are read.
     */
    public static final String CONFIG_SEARCHSTRING_GROUP = "SearchStringForGroup";

    public static final String DEFAULT_QUERY = "select id from";

    public static final String CONFIG_ITERATE_QUERY = "iterateQuery";

    /**
     * When true, each login path (configured credentials, authenticate and session renewal) uses
     * the OAuth2 password grant with clientId and clientSecret instead of the SOAP login call.
     */
    public static final String CONFIG_IS_OAUTH2_ENABLED = "isOAuth2ConfigEnabled";

    public static final String CONFIG_CLIENT_ID = "clientId";

    /**
     * Read through getObligatoryEncryptedAttr, so the client secret is stored encrypted like the
     * password.
     */
    public static final String CONFIG_CLIENT_SECRET = "clientSecret";

    /**
     * Prefix of the Profile boolean fields that getPermFlags selects and that buildROFromProfile
     * turns into Permission entries.
     */
    public static final String PERMISSIONS_PREFIX = "Permissions";
    /**
     * Account attribute filled from GroupMember rows of regular groups, not from a User column.
     */
    private static final String ATT_PUBLIC_GROUPS = "PublicGroups";
    /**
     * Account attribute filled from GroupMember rows of type Queue, not from a User column.
     */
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
    /**
     * Text that Class.toString() gives for Boolean and for String; getObjectAttributes compares
     * class names against these values to choose how a value is turned into text.
     */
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
    /**
     * Application flag; when true, create sends an EmailHeader that switches off the user email
     * for the new account, otherwise the email is requested.
     */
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
    /**
     * Grant type value for the OAuth2 token request: the resource-owner password grant, which
     * sends the user's own name and password.
     */
    public static final String OAUTH2_PARAM_VALUE_GRANT_TYPE = "password";
    /**
     * Optional application attribute that replaces the default token endpoint used by
     * generateToken.
     */
    private static final String CONFIG_OAUTH2_TOKEN_URL = "OAuth2TokenURL";
    /**
     * When true, SOAP login results are kept in persistedLoginInfo and reused; when false, each
     * login contacts Salesforce and any cached entry for the same key is removed.
     */
    public static final String SESSION_ENABLED = "sessionEnabled";
    /**
     * When true, create builds the returned object from the just-created SObject instead of
     * calling getObject.
     */
    private static final String DISABLE_GET_OBJECT_AFTER_CREATE = "disableGetObject";
    /**
     * When true, user queries gain a subquery that drops frozen users, and aggregation does not
     * load the frozen map.
     */
    public static final String EXCLUDE_FROZEN = "excludeFrozen";
    private static final String SELECT_FROZEN_QRY = "SELECT UserId, IsFrozen FROM UserLogin";
    private static final String PERMISSIONSET_QRY = "where IsOwnedByProfile=false";
    private static final String PUBLICGROUP_QRY = "where Group.Type='Regular'";
    /**
     * Application attribute naming the TLS protocol for the OAuth2 HTTP client; when it is empty,
     * getRestClient uses TLSv1.2.
     */
    private static final String SSL_PROTOCOL = "SSL_PROTOCOL_VERSION";
    private static final String TLSV1_1 = "TLSv1.1";

    private static String TLS_PROTOCOL = "TLSv1.2";

    /**
     * Timeout in minutes for SOAP stubs and the REST client; each user converts it to milliseconds
     * or seconds.
     */
    private static final String CUSTOM_TIMEOUT = "customTimeOut";

    /**
     * Last path segment of the locator's default SOAP address, set by getStubClassVersion. The
     * SOAP login uses it to rewrite the configured URL, and the OAuth2 login uses it to fill
     * {version} in the partner URL, so it must be set before either runs; it stays null until
     * login() or getDefaultAttributes is called.
     */
    private String _stubVersion;
    /**
     * Stub of the most recent login, shared by the find* helpers, the provisioning context and the
     * iterator. It is replaced whenever a session is renewed, and there is no synchronization
     * around it.
     */
    SoapBindingStub _service;
    /**
     * Account attributes that getScrubbedAttributeList removes from the schema names because they
     * are not plain User fields.
     */
    private static final List<String> INTERNAL = Arrays.asList(new String[] {ATT_PASSWORD, ATT_PROFILE_NAME, ATT_PUBLIC_GROUPS, ATT_QUEUE_NAMES, ATT_USER_ROLENAME, ATT_PERMISSION_FLAGS});

    /**
     * Entitlement attributes that come from related objects; formAccountQuery leaves them out of
     * the User select list.
     */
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
    /**
     * Join point static parts for the tracing aspect; ajc$preClinit assigns ajc$tjp_75, the
     * static-initialization point, and the others are declared here without a value being set.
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
        // The join point must exist before the aspect's logger is set up with it, so preClinit
        // runs first.
        ajc$preClinit();
        // Creates the tracing aspect instance for this class, keyed by the class name;
        // localAspectOf returns it.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.ForceConnector");
        // Passes the static-initialization join point to the aspect so it can set up its logger.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_75);
    }

    /**
     * Returns the per-class tracing aspect instance created in the static block.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    /**
     * Uses the AspectJ runtime Factory to build the static join point descriptor; the source name
     * and class tie logged join points to this class.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ForceConnector.java", ForceConnector.class);
        ajc$tjp_75 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.ForceConnector"), 1);
    }

    /**
     * _stubVersion starts null and is filled on the first login() or getDefaultAttributes call.
     */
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
        // The operation and identity are put into the logging context for this thread; the finally
        // block clears it again, also when the lookup ends on the recursive retry.
        try {
            LoggerUtil.setOperation(LoggerUtil.opGetObject);
            LoggerUtil.setNativeIdentity(identity);
            // Schema lookup happens before any network call, so an undefined object type fails
            // without logging in.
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
                // Gets a new stub for each call; whether a new session is opened depends on the
                // OAuth2 or sessionEnabled cache in the login paths.
                _service = login();
                // For accounts, isActive false adds no IsActive condition, so disabled users are
                // found as well; the identity becomes a WHERE clause on the schema's identity
                // attribute.
                if (isAccount(schema)) {
                    boolean isActive = false;
                    query = formAccountQuery(schema, isActive, identity, null);
                } else if (isGroupSchema(schema)) {
                    // For entitlement schemas, formGroupQuery picks the table from the native
                    // object type and matches identity on the identity attribute.
                    query = formGroupQuery(_service, schema, identity);
                }
                // Runs a single query without queryMore, because at most one record is expected
                // for an identity.
                queryResult = _service.query(query);

                if (queryResult != null && queryResult.getRecords() != null) {
                    returnedRecords = queryResult.getRecords();
                    // result size should not be more than 1. If it is more, the first
                    // match is used.
                    if (returnedRecords != null && returnedRecords.length > 0) {
                        // When several records match, the first returned record is used and the
                        // others are ignored.
                        firstRecord = returnedRecords[0];
                        if (firstRecord != null) {
                            if (isAccount(schema)) {
                                SObject user = firstRecord;
                                // Labels the record as a User object, as the iterator does before
                                // it builds accounts.
                                user.setType(ATT_USER_TYPE);
                                /**
                                 * This means that user id is returned from the query. In case username
                                 * searchstring is provided then schema does not have User Id.
                                 */
                                if (firstRecord.getId() != null) {
                                    // Both keys are the user id: permission set assignments are
                                    // keyed by AssigneeId and group memberships by UserOrGroupId.
                                    String assigneeId = firstRecord.getId();
                                    String userOrGroupId = firstRecord.getId();
                                    /*
                                     * populate the maps
                                     */
                                    findAssigneeIdPermissionSetNamesMap(assigneeIdPermissionSetNamesMap,
                                            assigneeId);
                                    // Frozen state is read for this one user whatever
                                    // excludeFrozen says, because a non-empty identity always
                                    // passes the guard in findIsFrozenNamesMap.
                                    findIsFrozenNamesMap(isFreezeUsrMap, assigneeId);
                                    /*
                                     * populate the group and queue maps only if the matching
                                     * attributes are in the schema
                                     */
                                    if (schema.getAttributeNames().contains(ATT_PUBLIC_GROUPS)) {
                                        // Each membership lookup is a separate query, so
                                        // attributes missing from the schema cost no extra round
                                        // trip.
                                        findUserOrGroupIdAndGroupNameMap(userOrGroupIdAndGroupNameMap,
                                                userOrGroupId, GROUP_TYPE_FILTER, GROUP_TYPE_REGULAR);
                                    }
                                    if (schema.getAttributeNames().contains(ATT_QUEUE_NAMES)) {
                                        findUserOrGroupIdAndGroupNameMap(userOrQueueIdAndQueueNameMap,
                                                userOrGroupId, QUEUE_TYPE_FILTER, GROUP_TYPE_QUEUE);
                                    }
                                }
                                // Merges the record fields with the three side maps into one
                                // ResourceObject.
                                ro = buildResourceObjectFromUser(_service, schema, user,
                                        assigneeIdPermissionSetNamesMap, userOrGroupIdAndGroupNameMap,
                                        isFreezeUsrMap, userOrQueueIdAndQueueNameMap);
                            } else {
                                // Any record that is not an account is labelled Profile here and
                                // built by buildROFromProfile.
                                SObject profile = firstRecord;
                                profile.setType(ATT_PROFILE);
                                ro = buildROFromProfile(schema, profile);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in login, query or building lands here.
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
            // Null when the query matched nothing; no ObjectNotFoundException is raised on this
            // path.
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
        // Sets the logging context; this method does not clear it, and records are fetched later
        // through the returned iterator.
        LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
        LoggerUtil.setObjectType(objectType);

        Schema schema = this.getSchema(objectType);
        // The iterator constructor logs in, runs the first query and loads the side maps at once;
        // later batches are fetched only when hasNext needs them.
        return new SalesForceObjectIterator(schema, filter, options);
    }






    /**
     * Authenticates the given user against Salesforce and returns the matching account.
     *
     * @param userName User name to authenticate
     * @param password Password of the user
     *
     * @return ResourceObject of the authenticated account.
     * @exception ConnectorException Thrown when authentication fails.
     * @exception ObjectNotFoundException Thrown when the account is not found.
     */
    public ResourceObject authenticate(String userName, String password) throws ConnectorException, ObjectNotFoundException {
        // Everything below runs inside one try, so a missing account, a failed user login and
        // query errors all reach the same handler.
        LoggerUtil.setOperation(LoggerUtil.opAuthenticate);

        ResourceObject resourceObject = null;
        SoapBindingStub service = null;
        SoapBindingStub adminService = null;
        String query = null;
        QueryResult queryResult = null;
        SObject[] returnedRecords = null;
        SObject user = null;
        Schema schema = null;

        Map assigneeIdPermissionSetNamesMap = new HashMap<String, String>();
		Map isFreezeUsrMap = new HashMap<String, String>();
        Map userOrGroupIdAndGroupNameMap = new HashMap<String, String>();
        Map userOrQueueIdAndQueueNameMap = new HashMap<>();

        try {

            // The account is found with the configured admin credentials; the user's own
            // credentials are checked only afterwards.
            adminService = this.login();

            // Always uses the account schema; the user name is matched against its identity
            // attribute, so that attribute has to hold the login name for the lookup to succeed.
            schema = this.getSchema("account");

            boolean isActive = false;
            String identity = userName;

            // isActive false: disabled accounts are still found and can reach the credential
            // check.
            query = formAccountQuery(schema, isActive, identity, null);

            queryResult = adminService.query(query);
            returnedRecords = queryResult.getRecords();

            // The first record is taken when several match, as in getObject.
            user = (returnedRecords != null && returnedRecords.length > 0) ? returnedRecords[0] : null;

            if (null == user) {
                if (log.isDebugEnabled()) {
                    log.debug("Authenticate User is null" + user);
                }
                // The missing-account exception carries the query text as its message.
                throw new ObjectNotFoundException(query);
            } else {
			
				// The user's credentials are tried with the same login mode as the application:
				// OAuth2 with the application's client id and secret, or the SOAP login.
				boolean isOAuth2Enabled = getBooleanAttribute("isOAuth2ConfigEnabled");
				if(isOAuth2Enabled) {
					String clientId = getObligatoryStringAttribute("clientId");
					String clientSecret = getObligatoryEncryptedAttr("clientSecret");
					// Both login paths may store the user's session in persistedLoginInfo, under a
					// key built from the user's own credentials rather than the configured ones.
					service = this.login(userName, password, clientId, clientSecret);
				}else {
					service = this.login(userName, password);	
				}

                if (log.isDebugEnabled()) {
                    log.debug("User get authenticated" + service);
                }

                // User authenticated
                if (null != service && null != user) {
                    if(null!=user.getId()) {
                        String assigneeId = user.getId();
                        String userOrGroupId = user.getId();
                        // _service is pointed back at the admin stub, because the find* helpers
                        // query through _service rather than through the user's stub.
                        this._service = adminService;
                        // isFreezeUsrMap is never filled here, so an IsFrozen attribute in the
                        // schema resolves to false for this user.
                        this.findAssigneeIdPermissionSetNamesMap(assigneeIdPermissionSetNamesMap, assigneeId);
                        if(schema.getAttributeNames().contains("PublicGroups")) {
                            this.findUserOrGroupIdAndGroupNameMap(userOrGroupIdAndGroupNameMap, userOrGroupId, " AND Group.Type='Regular' ", "Regular");
                        }
                        if(schema.getAttributeNames().contains("QueueNames")) {
                            this.findUserOrGroupIdAndGroupNameMap(userOrQueueIdAndQueueNameMap, userOrGroupId, " AND Group.Type='Queue' ", "Queue");
                        }
                    }
                    // The object is built through the admin stub and returned only when the user
                    // login produced a stub.
                    resourceObject = buildResourceObjectFromUser(adminService, schema, user, assigneeIdPermissionSetNamesMap, userOrGroupIdAndGroupNameMap, isFreezeUsrMap, userOrQueueIdAndQueueNameMap);
                }
            }

        } catch (Exception e) {
            log.error("Authenticate Exception:", e);
            // Failures go to ForceConnectorExceptionHandler; if it returns, null is returned to
            // the caller.
            ForceConnectorExceptionHandler.handleException(e, null, null);
        } finally{
			LoggerUtil.clearMDCData();
		}

        return resourceObject;
    }


    /**
     * Can be called by IdentityIQ to test the configuration or connection information of the application
     * on Salesforce. Clears any cached login for the configured credentials and tests that we can log in.
     *
     * @exception ConnectorException if unable to log in
     */
    @Override
    public void testConfiguration() throws ConnectorException {
        // Reads the configured credentials, clears their cached session and logs in once; the
        // cleared key has to match the key that login builds.
        try {
            LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);

			String userName = null;
			String password = null;
			String encodedUserCredentials = null;
			userName = getObligatoryStringAttribute("user");
			password = getObligatoryEncryptedAttr("password");

			// With OAuth2 the cache key includes client id and secret; with session reuse it uses
			// user name and password only; with neither enabled nothing is cached, so nothing is
			// removed.
			if (getBooleanAttribute("isOAuth2ConfigEnabled")) {
				String clientId = getObligatoryStringAttribute("clientId");
				String clientSecret = getObligatoryEncryptedAttr("clientSecret");
				encodedUserCredentials = encodeUserCredentials(userName, password, clientId, clientSecret);
				persistedLoginInfo.remove(encodedUserCredentials);
			} else if (getBooleanAttribute("sessionEnabled")) { // to check if session is enabled
				encodedUserCredentials = encodeUserCredentials(userName, password);
				persistedLoginInfo.remove(encodedUserCredentials);
			}

			// With the cache entry gone, this login really contacts Salesforce instead of reusing
			// a stale session.
			this._service = this.login();

        } catch (Exception e) {
            log.error("Exception:", e);
            // The handler receives the test-connection message, which is shown for any failure in
            // this method.
            ForceConnectorExceptionHandler.handleException(e, null, new Message("error_message_salesforce_test_connection_failed", new Object[0]).toString());
        } finally{
			LoggerUtil.clearMDCData();
		}
    }

    /**
     * This method is used to login into application with the configured credentials.
     *
     * @return SoapBindingStub Service for successful login and null for failed login.
     * @exception ConnectorException
     */
    protected SoapBindingStub login() throws ConnectorException {
		// Returns a logged-in stub for the configured credentials; both login paths are reached
		// only through this method or through authenticate.
		SoapBindingStub service = null;
		try {
			String userName = getObligatoryStringAttribute("user");
			String password = getObligatoryEncryptedAttr("password");

			// Must run before either login path: the SOAP path rewrites the URL with _stubVersion
			// and the OAuth2 path fills the partner URL with it.
			getStubClassVersion();
			
			boolean isOAuth2Enabled = getBooleanAttribute("isOAuth2ConfigEnabled");
			if(isOAuth2Enabled) {
				service =  this.login(userName, password, getObligatoryStringAttribute("clientId"), getObligatoryEncryptedAttr("clientSecret"));				
			}else {
				service =  this.login(userName, password);
			}

		} catch (Exception e) {
			log.error("Exception while login :", e);
			// service is reset to null; a caller receives null only if the handler returns instead
			// of throwing.
			ForceConnectorExceptionHandler.handleException(e, null, new Message("error_message_salesforce_unable_to_login", new Object[0]).toString());
			service = null;
		}

		return service;
	}
	
	/**
	 * Cache key for persistedLoginInfo: Base64 of user name, password and application name joined
	 * with no separator, so the same login used by two applications keeps separate sessions.
	 * Example: user "a", password "b", application "c" give Base64 of "abc", that is "YWJj".
	 */
	private String encodeUserCredentials(String username, String password) {

		String applicationName = this.getApplication().getName();
		String userCredentials = username+password+applicationName;
		// getBytes uses the platform default charset, so for non-ASCII credentials the key depends
		// on the JVM setting.
		byte[] userCredentialsByte = userCredentials.getBytes();
		String encodedUserCredentials = Base64.encodeBase64String(userCredentialsByte);
		
		return encodedUserCredentials;
		
	}
	/**
	 * OAuth2 cache key: client id and secret are appended after the application name, so tokens
	 * for different client apps are cached apart.
	 */
	@SensitiveTraceReturn
	private String encodeUserCredentials(String username, String password, String clientId, String clientSecret) {

		String applicationName = this.getApplication().getName();
		String userCredentials = username+password+applicationName+clientId+clientSecret;
		String encodedUserCredentials = Base64.encodeBase64String(userCredentials.getBytes());
		return encodedUserCredentials;	
	}
	
	/**
     * This method is used to login into application.
     *
     * @param userName User name
     * @param password Password
     *
     * @return SoapBindingStub Service for successful login and null for failed login.
     * @exception ConnectorException
     */
    protected SoapBindingStub login(String userName, String password) throws ConnectorException {
        // A new locator and stub are made on every call; only the LoginResult can be shared
        // through the cache.
        SforceServiceLocator locator = new SforceServiceLocator();
        SoapBindingStub service = null;
		LoginResult loginResult;
         try {
			// The configured URL is required; a numeric last segment is replaced by the stub
			// version in getFormatedUrl.
			String url = getObligatoryStringAttribute("url");
			if (url != null) {
			// Example: "a/b/10.0" splits into a, b and 10.0; the last part parses as a number and
			// is dropped, giving "a/b/V/" for stub version V.
			String formatedUrl = getFormatedUrl(url);
			if (Util.isNotNullOrEmpty(formatedUrl)) {
				url = formatedUrl;
			}

            // When getFormatedUrl returns empty text the raw configured URL is used.
            service = (SoapBindingStub) locator.getSoap(new URL(url));
			}
			
			Boolean isSessionEnabled = getBooleanAttribute("sessionEnabled");
			String encodedUserCredentials = encodeUserCredentials(userName, password);
			loginResult = null;
			// With session reuse, the first login for a key is stored and later calls skip
			// service.login; the stored LoginResult is applied to the new stub below, so each
			// returned stub shares the cached session id.
			if(isSessionEnabled) {
				loginResult = (LoginResult)persistedLoginInfo.get(encodedUserCredentials);
	            if(null==loginResult) {
	           	 loginResult = this.login(userName, password, service);
					 persistedLoginInfo.put(encodedUserCredentials, loginResult);
	            }			
			}
			else {
				 // Without session reuse, every call logs in, and an entry left from an earlier
				 // session-enabled setup is removed so it is not picked up later.
				 loginResult = this.login(userName, password, service);
				 if(!Util.isEmpty(persistedLoginInfo) && persistedLoginInfo.containsKey(encodedUserCredentials)) {
					 persistedLoginInfo.remove(encodedUserCredentials);
				 }
			}
			 
              
            // Later calls must go to the server URL that the login returned, so it replaces the
            // endpoint address.
            if (null!=loginResult) {
               if (log.isDebugEnabled()) log.debug("login successful");
               // Determining endpoint and session id for future calls
               service._setProperty("javax.xml.rpc.service.endpoint.address", loginResult.getServerUrl());

               //Custom timeout set in ms
               int custTimeOut = getIntAttribute("customTimeOut");
               // customTimeOut is in minutes: 5 becomes 300000 ms. On this path 0 stays 0, while
               // the OAuth2 path raises 0 to one minute.
               custTimeOut = (custTimeOut * 60 * 1000);
               service.setTimeout(custTimeOut);

               // Every later call on the stub carries this SessionHeader; its namespace comes from
               // the locator's service name.
               SessionHeader sh = new SessionHeader();
               sh.setSessionId(loginResult.getSessionId());

               if (log.isDebugEnabled()) log.debug("Custom timeout is ------" + custTimeOut);
               service.setHeader(new SforceServiceLocator().getServiceName().getNamespaceURI(), "SessionHeader", sh);

            } else {
                // A null login result is reported as a login failure for this user name.
                ForceConnectorExceptionHandler.handleException(null, null, new Message("error_message_salesforce_login_failed", new Object[]{userName}).toString());
            }

        } catch (Exception e) {
            //Handling the exception
            ForceConnectorExceptionHandler.handleException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.LOGIN, new Message("error_message_salesforce_login_failed", new Object[]{userName}).toString());
        }

        return service;
    }

    /**
     * This method is used to login into application.
     *
     * @param userName
     * @param password
     * @param service SOAP service to log in with
     *
     * @return loginResult which is result of login.
     * @exception RemoteException
     */
    protected LoginResult login(String userName, String password, SoapBindingStub service) throws RemoteException {
        /* Login into Salesforce with given credentials */
        LoginResult loginResult = service.login(userName, password);
        // RemoteException from the SOAP call is not caught here; login(userName, password) reports
        // it as a login failure.
        return loginResult;
    }

    /**
     * This method is used to login into application through OAUTH2.
     *
     * @param userName
     * @param password
     * @param clientId
     * @param clientSecret
     * @return SoapBindingStub which is result of login.
     * @exception ConnectorException
     */
    @SensitiveTraceReturn
    protected SoapBindingStub login(String userName, String password, String clientId, String clientSecret) throws ConnectorException {
        // Returns a stub whose session header holds an OAuth2 access token; a token is requested
        // only when none is cached for this key.
        SoapBindingStub service = null;
        String encodedUserCredentials = null;
        try {
			encodedUserCredentials = encodeUserCredentials(userName, password, clientId, clientSecret);
			Map tokenUrlMap = null;
			
             // The cached value is the map from generateToken with access_token and partner keys;
             // it is reused until a session error removes it, and its age is not checked.
             tokenUrlMap = (Map) persistedLoginInfo.get(encodedUserCredentials);
             if(null==tokenUrlMap) {
            	 tokenUrlMap = this.generateToken(userName, password, clientId, clientSecret);
				 persistedLoginInfo.put(encodedUserCredentials, tokenUrlMap);
             }
            
             log.debug("access token generated successfully");
            String accessToken = (String) tokenUrlMap.get("access_token");
            // The partner URL from the identity service has a {version} placeholder, filled with
            // _stubVersion: "a/{version}/b" with version V gives "a/V/b".
            String partnerURL = ((String) tokenUrlMap.get("partner")).replace("{version}",_stubVersion);

            SforceServiceLocator locator = new SforceServiceLocator();
            service = (SoapBindingStub) locator.getSoap(new URL(partnerURL));
            // The same partner URL serves as the locator address and as the endpoint property.
            service._setProperty("javax.xml.rpc.service.endpoint.address", partnerURL);

            //Custom timeout set in ms
            int custTimeOut = getIntAttribute("customTimeOut");
            // Zero or an unset value is raised to one minute, so 0 gives 60000 ms and 3 gives
            // 180000 ms.
            if (custTimeOut == 0){
            	custTimeOut = 1;
			}
            custTimeOut = (custTimeOut * 60 * 1000);
            service.setTimeout(custTimeOut);

            SessionHeader sh = new SessionHeader();
            // With OAuth2 the access token is sent as the SOAP session id.
            sh.setSessionId(accessToken);
			 log.debug("Custom timeout ------" + custTimeOut);
            service.setHeader(locator.getServiceName().getNamespaceURI(), "SessionHeader", sh);
        } catch (Exception e) {
            //Handling the exception
            ForceConnectorExceptionHandler.handleException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN, new Message("error_message_salesforce_login_failed", new Object[]{userName}).toString());
        }

        return service;
    }

    /**
     * This method is used to generate token for OAUTH2 login.
     *
     * @param userName
     * @param password
     * @param clientId
     * @param clientSecret
     * @return responseMap which has access token and partner url.
     * @exception ConnectorException
     */
    @SensitiveTraceReturn
    protected Map<String, String> generateToken(String userName, String password, String clientId, String clientSecret) throws ConnectorException {

        HttpClient client = null;
        // Holds at most two entries, access_token and partner; if the request fails and the
        // handler returns, the map comes back empty.
        Map responseMap = new HashMap(2);
        // Minutes; getRestClient converts it to seconds and raises values below one to one minute.
        int timeOut = getIntAttribute("customTimeOut");
        String oAuth2URL = getStringAttribute("OAuth2TokenURL");
        // Falls back to the default token endpoint when the attribute is empty.
        oAuth2URL = Util.isNotNullOrEmpty(oAuth2URL) ? oAuth2URL : "https://login.salesforce.com/services/oauth2/token";

        client = getRestClient(oAuth2URL,timeOut);
        Map reqParamMap = new HashMap();
        // Password grant: the user's credentials and the client id and secret are sent as request
        // parameters in one POST.
        reqParamMap.put("grant_type", "password");
        reqParamMap.put("client_id", clientId);
        reqParamMap.put("client_secret", clientSecret);
        reqParamMap.put("username", userName);
        reqParamMap.put("password", password);
        try {
            int status = client.post(oAuth2URL, reqParamMap);
            String responseBody = client.getBody();
            log.debug("response status for generate token is-" + status);
            // Only status 200 is accepted; any other status is reported together with the response
            // body.
            if (status == 200) {
                JSONObject jsonObject = new JSONObject(responseBody);
                String accessToken = jsonObject.getString("access_token");
                // The id field is the identity URL; getPartnerURL calls it with the token to find
                // the SOAP partner endpoint.
                String id = jsonObject.getString("id");
				
				// Both values must be non-empty before the partner URL is requested.
				if(Util.isNotNullOrEmpty(accessToken) && Util.isNotNullOrEmpty(id)){
				
					String partnerURL = getPartnerURL(accessToken, id, client);

					responseMap.put("access_token", accessToken);
					responseMap.put("partner", partnerURL);
				} else {
					log.error("Generate token response-" + responseBody);
					ForceConnectorExceptionHandler.handleException(null, ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN,
							new Message("error_message_salesforce_failed_to_generate_access_token", new Object[]{Integer.valueOf(status), responseBody}).toString());
				}
				
            } else {
                log.error("Generate token response-" + responseBody);
                ForceConnectorExceptionHandler.handleException(null, ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN,
                        new Message("error_message_salesforce_failed_to_generate_access_token", new Object[]{Integer.valueOf(status), responseBody}).toString());
            }
        } catch (Exception e) {
           // JSON errors also land here, since org.json's getString throws when access_token or id
           // is missing.
           ForceConnectorExceptionHandler.handleException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN, new Message("error_message_salesforce_failed_to_generate_token", new Object[0]).toString());
        }
		
		
        return responseMap;
    }




    /**
     * Calls the identity URL with a Bearer token and reads urls.partner from the JSON reply, using
     * the same client that fetched the token.
     */
    private String getPartnerURL(String accesToken, String instance,
                                 HttpClient client) throws ConnectorException {
        String partnerURLStr = null;
        try {
            Map<String, String> headers = new HashMap<String, String>(2);
            headers.put("Authorization", "Bearer "
                    + accesToken);
            // The identity URL is passed as the full target of the GET, with only the
            // Authorization header added.
            int responseStatus = client.get(instance, headers);
            log.debug("partner url response status-->" + responseStatus);
            String resBody = client.getBody();
            if (responseStatus == 200) {
                JSONObject responseObject = new JSONObject(resBody);
                JSONObject urls = responseObject.getJSONObject("urls");
                partnerURLStr = urls.getString("partner");
                // An empty partner URL is reported; if the handler returns, the empty value is
                // returned.
                if (!Util.isNotNullOrEmpty(partnerURLStr)) {
                    ForceConnectorExceptionHandler
                            .handleException(
                                    null,
                                    null,
                                    new Message(
                                            "error_message_salesforce_partner_url_exp",
                                            responseStatus, resBody)
                                            .toString());
                    return partnerURLStr;
                }
            } else {
                log.debug("partner url response -->" + resBody);
                ForceConnectorExceptionHandler.handleException(
                        null,
                        null,
                        new Message("error_message_salesforce_partner_url_exp",
                                responseStatus, resBody).toString());
            }

        } catch (Exception exception) {
            // Missing urls or partner keys make org.json throw, and the error is reported here
            // with the OAuth2 login type.
            ForceConnectorExceptionHandler
                    .handleException(
                            exception,
                            ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN,
                            new Message("error_message_salesforce_partner_url")
                                    .toString());
        }

        return partnerURLStr;
    }

    /**
     * Returns a REST client for the given URL. The timeout is given in
     * minutes, with a minimum of one minute.
     */
    protected HttpClient getRestClient(String wsURL, int timeout)
            throws ConnectorException {
        // A new client per call; its settings come from the given URL and the application's SSL
        // attribute.
        HttpClient client = new ApacheHttpClient();

        // Minutes become seconds as text: timeout 2 gives "120", while 0 or a negative value gives
        // "60".
        String okTimeOutValue = String.valueOf(((timeout > 0 ? timeout : 1) * 60));
        String sslProtocol = getStringAttribute("SSL_PROTOCOL_VERSION");

        // An empty SSL attribute means TLSv1.2.
        if (Util.isNullOrEmpty(sslProtocol)) {
            sslProtocol = "TLSv1.2";
        }
        try {
            // The HTTPS flag comes from the scheme prefix and the port from getPort.
            client.setup(checkHttpsUrl(wsURL), getPort(wsURL), null, null, okTimeOutValue,
                    null, sslProtocol);
        } catch (Exception e) {
            ForceConnectorExceptionHandler.handleException(e, null,
                    "Exception occurred for configuring  Rest client : "
                            + e.toString());
        }

        return client;
    }

    /**
     * Only an all-lower or all-upper "https" prefix counts; a mixed-case prefix such as "Https"
     * gives false.
     */
    private boolean checkHttpsUrl(String sfInstanceId) {
        if (sfInstanceId.startsWith("https")
                || sfInstanceId.startsWith("HTTPS")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An explicit port in the URL wins; otherwise 443 for https and 80 for anything else.
     * MalformedURLException reaches getRestClient's handler.
     */
    private int getPort(String sfInstanceId) throws MalformedURLException {
        URL url = new URL(sfInstanceId);

        // URL.getPort returns -1 when the URL names no port, which selects the default below.
        int port = url.getPort();
        if (port < 0) {
            if (checkHttpsUrl(sfInstanceId)) {
                port = 443;
            } else {
                port = 80;
            }
        }
        log.debug("Port " + port);

        return port;
    }

    /**
     * Looks up the SalesForce user whose account identity attribute matches
     * the given identity.
     *
     * @throws Exception if the query fails.
     */
    private SObject[] getExistingUser(SoapBindingStub service, String identity)
            throws Exception {
        // The account schema gives the identity attribute, so the identity is matched on the same
        // field the aggregation uses.
        Schema schema = getSchema("account");
        String identifier = schema.getIdentityAttribute();
        // The identity is escaped before it is placed inside the quoted literal.
        identity = checkApostropheForIdentity(identity);

        // Selects only Id and UserRole.Id; callers read the id from get_any()[0] and the current
        // role from the UserRole element.
        String query = "select Id ,UserRole.Id from User where " + identifier
                + "='" + identity + "'";

        // Null when nothing matches; callers treat that as a missing account.
        SObject[] object = queryForObjects(service, query);
        if (object != null && log.isDebugEnabled()) {
            log.debug("Found user representing " + query);
        }
        return object;
    }

    /**
     * Escapes text for a single-quoted SOQL literal: backslashes are doubled first, then each
     * quote gets a backslash, so the new backslashes are not doubled again. Example: O'Brien
     * becomes O\'Brien, and a\b becomes a\\b.
     */
    private String checkApostropheForIdentity(String identity) {
        // Backslashes are escaped first so they cannot cancel the quote escaping
        if (!Util.isEmpty(identity) && identity.contains("\\")) {
            identity = identity.replace("\\", "\\\\");
        }
        if (!Util.isEmpty(identity) && identity.contains("'")) {
            int index = -1;
            StringBuilder identityStringBuilder = new StringBuilder(
                    identity.toString());
            index = identityStringBuilder.indexOf("'");
            while (index != -1) {
                identity = identityStringBuilder.replace(index, index + 1, "\\'")
                        .toString();
                // The search restarts two positions on, past the inserted backslash and the quote
                // just handled, so a quote is never escaped twice.
                index = identityStringBuilder.indexOf("'", index + 2);
            }
        }
        return identity;
    }

    /**
     * Forms the account query from the attributes defined in the schema and
     * excludes frozen users based on the attribute 'excludeFrozen'.
     *
     * @param schema      Instance of branobex.object.Schema.
     * @param isActive    boolean: Indicates whether the search is based on active
     *                    accounts or not.
     * @param identity    the identity of the user to be searched
     * @param searchQuery additional search criteria for seeking the users.
     * @return the query for accounts
     * @throws Exception on failure to form the account query.
     */
    private String formAccountQuery(Schema schema, boolean isActive,
                                    String identity, String searchQuery) throws Exception {

        // Returns empty text when the schema has no attributes, since nothing is appended in that
        // case.
        StringBuffer query = new StringBuffer();
        try {
            if (schema != null && schema.getAttributes() != null) {
                List attrList = schema.getAttributes();
                List<String> invalidSFField = new ArrayList<String>();

                if (!Util.isEmpty(attrList)) {
                    // Id is always selected first; the loop adds only User fields or the mapped
                    // relationship paths.
                    query.append("Select Id ");
                    for (int i = 0; i < attrList.size(); i++) {
                        // Names starting with _# are collected for the log below and never
                        // selected.
                        if (((AttributeDefinition) attrList.get(i)).getName()
                                .startsWith("_#")) {
                            invalidSFField.add(((AttributeDefinition) attrList.get(i))
                                    .getName());
                        }
                        /*
                         * Id is already selected and IsFrozen is only used in the
                         * frozen filter, so neither is added here.
                         */
                        else if (((AttributeDefinition) attrList.get(i)).getName()
                                .matches("Id|IsFrozen")) {
                            continue;
                        } else if (((AttributeDefinition) attrList.get(i)).getName()
                                .equals("ProfileName")) {
                            // ProfileName is not a User column, so it maps to the relationship
                            // path Profile.Name; UserLicense and UserRoleName below are mapped the
                            // same way.
                            query = query.append(" , " + "Profile.Name");
                        } else if (((AttributeDefinition) attrList.get(i)).getName()
                                .equals("UserLicense")) {
                            query = query.append(" , " + "Profile.UserLicense.Name");
                        } else if (((AttributeDefinition) attrList.get(i)).getName()
                                .equals("UserRoleName")) {
                            query = query.append(" , " + "UserRole.Name");
                        } else if (ATTR_ENTITLEMENTS
                                .contains(((AttributeDefinition) attrList.get(i))
                                        .getName())) {
                            // Entitlement attributes come from separate queries, so no column is
                            // added for them.
                            log.debug("Skipping appending query operation, "
                                    + ((AttributeDefinition) attrList.get(i))
                                    .getName()
                                    + " attribute not supported.");
                            continue;
                        } else {
                            // Any other schema name is appended as it stands, so it must be a
                            // valid User field for Salesforce to accept the query.
                            query = query.append(" , "
                                    + ((AttributeDefinition) attrList.get(i)).getName());
                        }

                    }
                    if (!Util.isEmpty(invalidSFField) && log.isInfoEnabled()) {
                        log.info("List of Invalid SalesForce field that are not a part of salesForce system :"
                                + invalidSFField.toString());
                    }
                    // Profile.Id and UserRole.Id are always selected, so the user builder and role
                    // handling can read them even when the schema omits them.
                    query = query.append(" , " + "Profile.Id" + " , "
                            + "UserRole.Id" + " from user");

                    // An identity takes precedence; the identity and the search text are never
                    // combined.
                    if (!Util.isEmpty(identity)) {
                        String identifier = schema.getIdentityAttribute();
                        identity = checkApostropheForIdentity(identity);
                        query = query.append(" WHERE " + identifier + " = '"
                                + identity + "'");
                    } else if (!Util.isEmpty(searchQuery)
                            && searchQuery.toUpperCase().contains("WHERE")) {
                        // Only the text after the first WHERE, in any case, is kept. Example:
                        // "select Id from User where IsActive=true" yields " WHERE
                        // IsActive=true".
                        String[] arr = searchQuery.split("(?i)(WHERE)", 2);
                        if (arr.length > 0) {
                            query = query.append(" WHERE " + arr[1]);
                        }
                    }
                    // Both helpers look for WHERE anywhere in the query to choose between AND and
                    // WHERE, so they must run after the identity or search clause is added.
                    updateQueryForIsActive(query, isActive);
                    updateQueryToExcludeFrozen(query);
                }
            }
        } catch (Exception e) {
            log.debug("EXCEPTION: ", e);
            // Any failure while building is passed to the handler; if it returns, the partly built
            // text is returned.
            ForceConnectorExceptionHandler.handleException(e, null, null);
        }
        return query.toString();
    }

    /**
     * Appends the active-user condition with AND when the query already contains WHERE, otherwise
     * opens a WHERE clause; nothing is added when isActive is false.
     */
    private void updateQueryForIsActive(StringBuffer query, boolean isActive) {
        if (isActive) {
            if (!Util.isNullOrEmpty(query.toString())
                    && query.toString().toUpperCase().contains("WHERE")) {
                query.append(" AND user.IsActive = true ");
            } else {
                query.append(" WHERE user.IsActive = true ");
            }
        }

    }

    /**
     * Update the search query for account to exclude frozen accounts
     */
    private void updateQueryToExcludeFrozen(StringBuffer query) {
        // Keeps users whose UserLogin row has IsFrozen false. Example: "... from user" becomes
        // "... from user WHERE USER.ID IN (SELECT ...)". A user without a UserLogin row does not
        // pass the IN test.
        if (getBooleanAttribute("excludeFrozen")) {
            if (!Util.isNullOrEmpty(query.toString())
                    && query.toString().toUpperCase().contains("WHERE")) {
                query.append(" AND USER.ID IN (SELECT UserId FROM UserLogin WHERE IsFrozen = false)");
            } else {
                query.append(" WHERE USER.ID IN (SELECT UserId FROM UserLogin WHERE IsFrozen = false)");
            }
        }
    }

    /**
     * Forms the group query from the attributes defined in the schema,
     * depending on the native group type.
     *
     * @param service  stub service
     * @param schema   Instance of branobex.object.Schema.
     * @param identity the identity of the group to be searched, may be null
     * @return query string for group type, or null for an unknown type
     * @throws Exception on failure to form the group query.
     */
    private String formGroupQuery(SoapBindingStub service, Schema schema,
                                  String identity) throws Exception {
        String result = null;
        // The native object type selects the table and the default filter; a missing or
        // unrecognized type yields null.
        if (null == schema.getNativeObjectType()) {
            return null;
        }

        if (schema.getNativeObjectType().equals("Profile")) {
            // Profiles need the permission flag columns, so they use their own builder; the search
            // text has no default.
            result = formProfileGrpQuery(service, schema, identity,
                    getStringAttribute("SearchStringForProfile"));
        } else if (schema.getNativeObjectType().equals(
                "PermissionSet")) {
            // The default leaves out permission sets owned by profiles, matching the assignment
            // query in findAssigneeIdPermissionSetNamesMap.
            result = formGrpQuery(
                    schema,
                    identity,
                    getStringAttribute("SearchStringForPermissionSet") != null ? getStringAttribute("SearchStringForPermissionSet")
                            : "where IsOwnedByProfile=false",
                    "PermissionSet");
        } else if (schema.getNativeObjectType().equals("Role")) {
            // The default is empty, so all UserRole rows are read; empty search text adds no
            // WHERE.
            result = formGrpQuery(schema, identity,
                    getStringAttribute("SearchStringForRole") != null ? getStringAttribute("SearchStringForRole")
                            : "", "UserRole");
        } else if (schema.getNativeObjectType().equals("PublicGroup")) {
            // The default keeps regular public groups and leaves queues out, although both live in
            // the Group table.
            result = formGrpQuery(
                    schema,
                    identity,
                    getStringAttribute("SearchStringForGroup") != null ? getStringAttribute("SearchStringForGroup")
                            : "where Group.Type='Regular'", "Group");
        }

        return result;
    }

    /*
     * formGrpQuery : Create the query for the entitlement objects Role,
     * PublicGroup and PermissionSet from the given table
     */
    private String formGrpQuery(Schema schema, String identity,
                                String searchQuery, String tableName) throws ConnectorException {
        // Builds "Select a , b from Table" with schema attribute names as column names, then adds
        // the identity or search WHERE.
        StringBuffer query = new StringBuffer();

        try {
            query.append("Select ");
            if (schema != null && schema.getAttributes() != null) {
                List attrList = schema.getAttributes();
                if (!Util.isEmpty(attrList)) {
                    for (int i = 0; i < attrList.size(); i++) {
                        // The separator is left out after the last name: [Id, Name] gives "Id ,
                        // Name".
                        query.append(((AttributeDefinition) attrList.get(i))
                                .getName()
                                + (i == attrList.size() - 1 ? "" : " , "));
                    }
                }
            }
            query.append(" from " + tableName);

            query = updateQryForIdentityAndSearchFilter(schema, identity,
                    searchQuery, query);
        } catch (Exception e) {
            ForceConnectorExceptionHandler.handleException(e, null, null);
        }

        return query.toString();
    }

    /*
     * formProfileGrpQuery : Create the query for the Profile entitlement
     * object, including the permission flags
     */
    private String formProfileGrpQuery(SoapBindingStub service, Schema schema,
                                       String identity, String searchQuery) throws ConnectorException {
        StringBuffer query = new StringBuffer();
        try {
            // Profile is described first so every Permissions* flag can be selected;
            // buildROFromProfile turns the true ones into Permission entries.
            List permFlags = getPermFlags(service);
            query.append("Select ");
            if (schema != null && schema.getAttributes() != null) {
                List attrList = schema.getAttributes();
                if (!Util.isEmpty(attrList)) {
                    for (int i = 0; i < attrList.size(); i++) {
                        // UserLicense maps to two columns, the license id and its name; i == 0
                        // decides whether a leading separator is needed.
                        if (((AttributeDefinition) attrList.get(i)).getName()
                                .equals("UserLicense")) {
                            query.append((i == 0 ? "" : " , ") + "UserLicenseId");
                            query.append(" , " + "UserLicense.Name");
                        } else {
                            query.append((i == 0 ? "" : " , ")
                                    + ((AttributeDefinition) attrList.get(i))
                                    .getName());
                        }
                    }
                }
            }

            // Flags are appended after the schema columns, each with a leading separator.
            if (!Util.isEmpty(permFlags)) {
                for (int i = 0; i < permFlags.size(); i++) {
                    query.append(" , " + (String) permFlags.get(i));
                }
            }

            query.append(" from Profile");
            query = updateQryForIdentityAndSearchFilter(schema, identity,
                    searchQuery, query);
        } catch (Exception e) {
            ForceConnectorExceptionHandler.handleException(e, null, null);
        }

        return query.toString();
    }




    //
    // Helper Methods
    //

    private StringBuffer updateQryForIdentityAndSearchFilter(Schema schema, String identity, String searchQuery, StringBuffer query) {
        // The identity is escaped and matched on the schema's identity attribute; otherwise the
        // search text is cut at its first WHERE, as in formAccountQuery.
        if (!Util.isEmpty(identity)) {
            query = query.append(" WHERE " + schema.getIdentityAttribute() + "  = '" + escapeSoqlLiteral(identity) + "'");
        } else if (!Util.isEmpty(searchQuery) && searchQuery.toUpperCase().contains("WHERE")) {
            String[] arr = searchQuery.split("(?i)(WHERE)", 2);
            if (arr.length > 0) {
                query = query.append(" WHERE " + arr[1]);
            }
        }

        return query;
    }

    //
    // Escapes a value for use inside a single quoted SOQL string literal.
    //
    private static String escapeSoqlLiteral(String value) {
        // Backslashes are doubled before quotes gain a backslash, otherwise the quote's new
        // backslash would be doubled too. Example: it's becomes it\'s.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    //
    // Query to get Permission Sets from Salesforce
    //    Values were joined in a seperated "," delimited string in map
    //
    private void findAssigneeIdPermissionSetNamesMap(Map<String, String> assigneeIdPermissionSetNamesMap, String identity)
                    throws Exception {
        // Fills the map with comma-joined permission set names per assignee id, for one user or
        // for all users.
        try {
            // Only assignments of sets not owned by a profile are read.
            String query = "SELECT PermissionSetAssignment.AssigneeId,PermissionSetAssignment.PermissionSet.Name FROM PermissionSetAssignment " + "where PermissionSetAssignment.PermissionSet.IsOwnedByProfile=false ";
            // Without an identity, the assignments of all users are read; aggregation fills the
            // map once this way.
            if (!Util.isEmpty(identity)) {
                query = query + " and PermissionSetAssignment.AssigneeId='" + escapeSoqlLiteral(identity) + "'";
            }
            // Ordering by AssigneeId groups each user's rows; putIdAndValueIntoMap joins the names
            // in the order rows arrive.
            query = query + " order by PermissionSetAssignment.AssigneeId";

            executeQueryAndProcessData(assigneeIdPermissionSetNamesMap, query);

        } catch (Exception e) {
            log.error("EXCEPTION has occurred and its being handled : ", e);
            // On a session error the login is renewed and the whole query is run again into the
            // same map.
            handleInvalidSessionException(e, null, null);
            findAssigneeIdPermissionSetNamesMap(assigneeIdPermissionSetNamesMap, identity);
        }
    }

    //
    // Helper method to get list of public groups from Salesforce
    //

    private void findUserOrGroupIdAndGroupNameMap(Map<String, String> userOrGroupIdAndGroupNameMap, String identity, String filter, String groupType) throws Exception {
        // Fills the map with comma-joined group names per member id, limited to one group type.
        try {
            String query = "SELECT UserOrGroupId,Group.Name FROM GroupMember ";
            if (!Util.isEmpty(identity)) {
                // With an identity, filter (which starts with AND) narrows by group type; without
                // one, groupType forms its own WHERE, so both arguments must name the same type.
                query = query + " where UserOrGroupId='" + escapeSoqlLiteral(identity) + "'" + filter;
            } else {
                query = query + "where Group.Type='" + groupType + "'";
            }
            // Ordering by UserOrGroupId keeps each member's rows together.
            query = query + " order by UserOrGroupId";
            executeQueryAndProcessData(userOrGroupIdAndGroupNameMap, query);

        } catch (Exception e) {
            log.debug("EXCEPTION has occurred and its being handled : ", e);
            handleInvalidSessionException(e, null, null);
            findUserOrGroupIdAndGroupNameMap(userOrGroupIdAndGroupNameMap, identity, filter, groupType);
        }

    }

    /**
     * Runs a two-field query, reads every batch through queryMore, and appends the related
     * record's name to the map under the first field's text.
     */
    private void executeQueryAndProcessData(Map<String, String> mapToUpdate, String query) throws Exception {
        // Always gets an options object, so the QueryOptions header is always set on _service
        // before the query.
        QueryOptions qo = prepareQueryOptions();
        if (qo != null) {
            _service.setHeader(new SforceServiceLocator().getServiceName().getNamespaceURI(), "QueryOptions", qo);
        }

        QueryResult queryResult = _service.query(query);
        boolean isFetchingDataDone = false;
        while (!isFetchingDataDone) {
            if (queryResult != null && queryResult.getRecords() != null) {
                SObject[] sobjArr = queryResult.getRecords();
                log.debug("Query Result length " + sobjArr.length);

                if (sobjArr != null && sobjArr.length > 0) {
                    for (int i = 0; i < sobjArr.length; i++) {
                        SObject sobj = sobjArr[i];
                        if (sobj != null && sobj.get_any() != null) {
                            MessageElement[] msgEleArr = sobj.get_any();

                            if (msgEleArr != null && msgEleArr.length > 0) {
                                // Parsing is by position: element 0 holds the key text, and
                                // element 1 is the related record, whose third child carries the
                                // name. This fits select lists of the form key, Related.Name.
                                MessageElement msgEleOne = msgEleArr[0];
                                MessageElement msgEleTwo = msgEleArr[1];

                                if (msgEleOne != null && msgEleTwo != null) {

                                    List msgEleOneList = msgEleOne.getChildren();
                                    List msgEleTwoList = msgEleTwo.getChildren();
                                    if (!Util.isEmpty(msgEleOneList) && !Util.isEmpty(msgEleTwoList) && msgEleOneList.get(0) != null && msgEleTwoList.get(2) != null && ((MessageElement) msgEleTwoList.get(2)).getChildren() != null) {
                                        Text idText = (Text) msgEleOneList.get(0);
                                        String id = idText.getData();
                                        String paramName = null;
                                        List paramNameMseEleList = ((MessageElement) msgEleTwoList.get(2)).getChildren();
                                        if (!Util.isEmpty(paramNameMseEleList) && paramNameMseEleList.get(0) != null) {
                                            Text paramNameText = (Text) paramNameMseEleList.get(0);
                                            paramName = paramNameText.getData();
                                        }

                                        // Rows whose id or name text is empty are skipped.
                                        if (!Util.isEmpty(id) && !Util.isEmpty(paramName)) {
                                            putIdAndValueIntoMap(id, paramName, mapToUpdate);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            log.debug("Is fetching data done for query ? " + query + " Result of IsDone " + queryResult.isDone());
            // isDone false means more batches remain; the loop keeps following the query locator
            // until the last batch.
            if (queryResult.isDone()) {
                isFetchingDataDone = true;
            } else {
                queryResult = _service.queryMore(queryResult.getQueryLocator());
            }
        }

    }

    /**
     * Returns a new QueryOptions on every call; a batch size is set only when queryBatchSize is
     * positive.
     */
    private QueryOptions prepareQueryOptions() {
        QueryOptions qo = new QueryOptions();
        int batchSize = getIntAttribute("queryBatchSize");
        log.debug("queryBatchSize -->" + batchSize);
        // If batchSize is not set on the connector just let
        // the server default logic
        // handle it and do nothing here.
        if (batchSize > 0) {
            qo.setBatchSize(batchSize);
        }
        return qo;
    }

    //
    // Helper method to get list of IsFrozen data from Salesforce
    //
    private void findIsFrozenNamesMap(Map<String, String> isFreezeUsrMap, String identity) throws Exception {
        
        // Without an identity, the UserLogin object is only queried when frozen users are not excluded.
        if (!Util.isNullOrEmpty(identity) || !getBooleanAttribute("excludeFrozen")) {
            try {
                // With an identity only that user is queried, otherwise all frozen users.
                String query = "SELECT UserId, IsFrozen FROM UserLogin WHERE IsFrozen = true";
                // With an identity the user's row is read whether frozen or not; aggregation reads
                // only frozen rows, so a user missing from the map counts as not frozen in
                // buildResourceObjectFromUser.
                if (!Util.isNullOrEmpty(identity)) {
                    query = "SELECT UserId, IsFrozen FROM UserLogin WHERE UserLogin.UserId='" + escapeSoqlLiteral(identity) + "'";
                }
                query = query + " order by UserLogin.UserId";
                // Pages the same way as executeQueryAndProcessData, but reads UserId and IsFrozen
                // as plain text children.
                QueryResult queryResult = _service.query(query);
                boolean isFetchingIsFrozenDone = false;
                while (!isFetchingIsFrozenDone) {
                    if (queryResult != null && queryResult.getRecords() != null) {
                        SObject[] sobjArr = queryResult.getRecords();
                        log.debug("Query Result length " + sobjArr.length);

                        if (sobjArr != null && sobjArr.length > 0) {
                            for (int i = 0; i < sobjArr.length; i++) {
                                SObject sobj = sobjArr[i];
                                if (sobj != null && sobj.get_any() != null) {
                                    MessageElement[] msgEleArr = sobj.get_any();

                                    if (msgEleArr != null && msgEleArr.length > 0) {
                                        MessageElement msgEleOne = msgEleArr[0];
                                        MessageElement msgEleTwo = msgEleArr[1];
                                        if (msgEleOne != null && msgEleTwo != null) {
                                            List msgEleOneList = msgEleOne.getChildren();
                                            List msgEleTwoList = msgEleTwo.getChildren();
                                            if (!Util.isEmpty(msgEleOneList) && !Util.isEmpty(msgEleTwoList) && msgEleOneList.get(0) != null && msgEleTwoList.get(0) != null) {

                                                Text userIdText = (Text) msgEleOneList.get(0);
                                                // IsFrozen is stored as its text, "true" or "false",
                                                // not as a Boolean.
                                                Text isFrozenText = (Text) msgEleTwoList.get(0);
                                                String userId = userIdText.getData();
                                                String isFrozen = isFrozenText.getData();
                                                if (!Util.isEmpty(userId) && !Util.isEmpty(isFrozen)) {
                                                    isFreezeUsrMap.put(userId, isFrozen);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    log.debug(" Is Fetching IsFrozen Done ?" + queryResult.isDone());
                    if (queryResult.isDone()) {
                        isFetchingIsFrozenDone = true;
                    } else {
                        queryResult = _service.queryMore(queryResult.getQueryLocator());
                    }
                }

            } catch (Exception e) {
                log.error("EXCEPTION has occurred in fetch IsFrozen Map and its being handled : ", e);
                // On a session error the login is renewed and the lookup repeats into the same
                // map.
                handleInvalidSessionException(e, null, null);
                findIsFrozenNamesMap(isFreezeUsrMap, identity);
            }
        }
    }

    /**
     * Joins values per id with commas and no spaces: id U1 given A and then B holds "A,B".
     * Duplicate values are kept.
     */
    private void putIdAndValueIntoMap(String id, String val, Map<String, String> assigneeIdPermissionSetNamesMap) throws Exception {
        try {
            if (assigneeIdPermissionSetNamesMap.containsKey(id)) {
                // as value found so append "," to last value in Map.
                String oldValue = assigneeIdPermissionSetNamesMap.get(id);
                String newValue = oldValue + "," + val;
                assigneeIdPermissionSetNamesMap.put(id, newValue);
            } else {
                assigneeIdPermissionSetNamesMap.put(id, val);
            }
        } catch (Exception e) {
            log.debug("EXCEPTION: ", e);
            ForceConnectorExceptionHandler.handleException(e, null, null);
        }
    }

    /**
     * Turns one User record plus the side maps into a ResourceObject; relationship elements are
     * unpacked only for attributes present in the schema.
     */
    private ResourceObject buildResourceObjectFromUser(SoapBindingStub service, Schema schema, SObject stub, Map<String, String> assigneeIdPermissionSetNamesMap, Map<String, String> userOrGroupIdAndGroupNameMap, Map<String, String> isFreezeUsrMap, Map<String, String> userOrQueueIdAndQueueNameMap) throws Exception {
        Map userAttributes = new HashMap();

        ResourceObject roForUser = null;
        try {
            if (stub != null && stub.get_any() != null) {
                MessageElement[] msgs = stub.get_any();
                // Field elements are matched against this list of schema names.
                List attributeNames = schema.getAttributeInternalOrNames();

                // The flags are computed once per record and select which relationship elements
                // are unpacked.
                boolean isStringExistsProfile = attributeNames.contains("ProfileName");
                boolean isStringUserRoleName = attributeNames.contains("UserRoleName");
                boolean isStringRole = attributeNames.contains("Role");
                boolean isStringPublicGroups = attributeNames.contains("PublicGroups");
                boolean isStringQueues = attributeNames.contains("QueueNames");
                boolean isStringPermissionSets = attributeNames.contains("PermissionSet");
                boolean isStringUserLicense = attributeNames.contains("UserLicense");

                for (MessageElement msg : msgs) {
                    if (msg != null && !Util.isEmpty(msg.getName())) {
                        // The Profile element holds children such as Name and the nested
                        // UserLicense record; children are matched by a substring of their element
                        // name.
                        if ((msg.getName().equals("Profile")) && (isStringExistsProfile)) {
                            if (msg.getChildren() != null) {
                                List childList = msg.getChildren();
                                for (Object object : childList) {
                                    MessageElement messageElement = (MessageElement) object;
                                    // The Name test comes first and continues, so a child whose
                                    // name contains Name is taken as the profile name.
                                    if (messageElement.getElementName().toString().contains("Name")) {
                                        // The first child node of the field element is stored as
                                        // the value.
                                        userAttributes.put("ProfileName", messageElement.getChildren().get(0));
                                        continue;
                                    }
                                    if (isStringUserLicense) {
                                        if (messageElement.getElementName().toString().contains("UserLicense")) {
                                            List childListChild = messageElement.getChildren();
                                            for (Object objectChild : childListChild) {
                                                MessageElement messageElementChild = (MessageElement) objectChild;
                                                if (messageElementChild.getElementName().toString().contains("Name")) {
                                                    userAttributes.put("UserLicense", messageElementChild.getChildren().get(0));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else if ((msg.getName().equals("UserRole")) && (isStringUserRoleName)) {
                            // UserRoleName and UserRoleId are both read from the UserRole
                            // element's Id and Name children.
                            if (!Util.isEmpty(msg.getChildren())) {
                                List childList = msg.getChildren();
                                for (Object object : childList) {
                                    MessageElement messageElement = (MessageElement) object;
                                    if (messageElement.getElementName().toString().contains("Id")) {
                                        userAttributes.put("UserRoleId", messageElement.getChildren().get(0));
                                        continue;
                                    }
                                    if (messageElement.getElementName().toString().contains("Name")) {
                                        userAttributes.put("UserRoleName", messageElement.getChildren().get(0));
                                    }

                                }
                            }
                        } else if ((msg.getName().equals("UserRole")) && (isStringRole)) {
                            // When UserRoleName is also in the schema, the branch above handles
                            // the element and this one is not reached; otherwise Role takes the
                            // second child, the selected UserRole.Id.
                            if (null != msg.getChildren() && msg.getChildren().get(1) != null) {
                                MessageElement messageElement = (MessageElement) msg.getChildren().get(1);
                                if (!Util.isEmpty(messageElement.getValue())) {
                                    userAttributes.put("Role", messageElement.getValue());
                                }
                            }

                        } else if ((attributeNames.contains(msg.getName())) && !Util.isEmpty(msg.getValue())) {

                            // Plain User fields are copied only when their value is non-empty, so
                            // empty columns are missing from the object rather than set to empty
                            // text.
                            userAttributes.put(msg.getName(), msg.getValue());
                        }
                    }
                }//end for

                String id = stub.getId();

                // The user id is stored under Id only on this path, together with the comma-joined
                // permission set names.
                if (id != null && isStringPermissionSets && !Util.isEmpty(id)) {

                    userAttributes.put("Id", id);

                    if (assigneeIdPermissionSetNamesMap != null) {
                        if (assigneeIdPermissionSetNamesMap.containsKey(id)) {
                            String permissionSetNames = assigneeIdPermissionSetNamesMap.get(id);
                            userAttributes.put("PermissionSet", permissionSetNames);
                        }
                    }
                }

                if (id != null && isStringPublicGroups) {
                    if (userOrGroupIdAndGroupNameMap != null) {
                        if (userOrGroupIdAndGroupNameMap.containsKey(id)) {
                            userAttributes.put("PublicGroups", userOrGroupIdAndGroupNameMap.get(id));
                        }
                    }
                }

                if (id != null && isStringQueues) {
                    if (userOrQueueIdAndQueueNameMap != null) {
                        if (userOrQueueIdAndQueueNameMap.containsKey(id)) {
                            userAttributes.put("QueueNames", userOrQueueIdAndQueueNameMap.get(id));
                        }
                    }
                }

                if (id != null && attributeNames.contains("IsFrozen")) {
                    // Users absent from the frozen map get Boolean false; present ones get the
                    // stored text.
                    userAttributes.put("IsFrozen", (isFreezeUsrMap != null && isFreezeUsrMap.containsKey(id) ? isFreezeUsrMap.get(id) : false));
                }
            }
            // When Util.getBoolean reads IsActive as false, IIQDisabled is set to true.
            boolean isActive = Util.getBoolean(userAttributes, "IsActive");
            if (!isActive) {
                userAttributes.put("IIQDisabled", new Boolean(true));
            }
            if (log.isDebugEnabled()) {
                log.debug("Exit User Attributes " + userAttributes);
            }
        } catch (Exception e) {
            // A session error renews _service and the build is repeated; the stub argument is
            // replaced by _service on the retry.
            handleInvalidSessionException(e, null, null);
            roForUser = buildResourceObjectFromUser(_service, schema, stub, assigneeIdPermissionSetNamesMap, userOrGroupIdAndGroupNameMap, isFreezeUsrMap, userOrQueueIdAndQueueNameMap);
        }

        // A retry's result is kept; otherwise the collected attributes go through
        // defaultTransformObject.
        if (roForUser == null)
            roForUser = defaultTransformObject(schema, userAttributes);

        return roForUser;
    }


	


	/**
	 * Used by provisioning: renews the session on INVALID_SESSION_ID and returns so the caller can
	 * repeat its request; any other exception is rethrown unchanged.
	 */
	private void handleException(Exception e) throws Exception {
		String toStringExceptionMsg = e.toString();
		Application app = getApplication();
		Boolean isSessionEnabled = app.getBooleanAttributeValue("sessionEnabled");
		String getExceptionMsg = e.getMessage();
		String userName = getObligatoryStringAttribute("user");
		String password = getObligatoryEncryptedAttr("password");
		String encodedUserCredentials = null;
		
		// INVALID_SESSION_ID is matched as a substring of the exception text, its message or its
		// cause's text, whichever carries it.
		if ((Util.isNotNullOrEmpty(toStringExceptionMsg)
				&& toStringExceptionMsg.contains("INVALID_SESSION_ID"))
				|| (Util.isNotNullOrEmpty(getExceptionMsg)
				&& getExceptionMsg.contains("INVALID_SESSION_ID"))
				|| (e.getCause() != null &&e.getCause().toString().contains("INVALID_SESSION_ID"))) {
			if (log.isDebugEnabled()) {
				log.debug("It is a invalid session at account aggregation calling login method: ");
			}
			boolean isOAuth2Enabled = getBooleanAttribute("isOAuth2ConfigEnabled");
			// The removed key must be built exactly as at login, with OAuth2 taking precedence
			// over session reuse; with neither enabled nothing was cached.
			if(isOAuth2Enabled) {
				String clientId = getObligatoryStringAttribute("clientId");
				String clientSecret = getObligatoryEncryptedAttr("clientSecret");
				encodedUserCredentials = encodeUserCredentials(userName, password, clientId, clientSecret);
			} else if (isSessionEnabled) {
				encodedUserCredentials = encodeUserCredentials(userName, password);
			}
			
			if(null != encodedUserCredentials) {
				persistedLoginInfo.remove(encodedUserCredentials);
				log.debug("Cached login key is removed from the Map object as session expired");
			}
			// The new stub replaces the shared _service, which the provisioning context and the
			// iterator read.
			_service = login();
			log.debug("Exit login method: ");
		} else {
			throw e;
		}
	}

	/**
	 * Same session renewal as handleException, but other errors go to handleServiceApiException
	 * with the operation type and message instead of being rethrown as they are.
	 */
	private void handleInvalidSessionException(Exception e , ForceConnectorExceptionHandler.ExceptionOperationTypes opType , String errorMessage) throws ConnectorException {
		String toStringExceptionMsg = e.toString();
		Application app = getApplication();
		Boolean isSessionEnabled = app.getBooleanAttributeValue("sessionEnabled");
		String getExceptionMsg = e.getMessage();
		String userName = getObligatoryStringAttribute("user");
		String password = getObligatoryEncryptedAttr("password");
		String encodedUserCredentials = null;
		
		if ((Util.isNotNullOrEmpty(toStringExceptionMsg)
				&& toStringExceptionMsg.contains("INVALID_SESSION_ID"))
				|| (Util.isNotNullOrEmpty(getExceptionMsg)
				&& getExceptionMsg.contains("INVALID_SESSION_ID"))
				|| (e.getCause() != null &&e.getCause().toString().contains("INVALID_SESSION_ID"))) {
			
			if (log.isDebugEnabled()) {
				log.debug("It is a invalid session at account aggregation calling login method: ");
			}
			
			boolean isOAuth2Enabled = getBooleanAttribute("isOAuth2ConfigEnabled");
			if(isOAuth2Enabled) {
				String clientId = getObligatoryStringAttribute("clientId");
				String clientSecret = getObligatoryEncryptedAttr("clientSecret");
				encodedUserCredentials = encodeUserCredentials(userName, password, clientId, clientSecret);
			} else if (isSessionEnabled) {
				encodedUserCredentials = encodeUserCredentials(userName, password);
			}
			
			if(null != encodedUserCredentials) {
				persistedLoginInfo.remove(encodedUserCredentials);
				log.debug("Cached login key is removed from the Map object as session expired");
			}
			_service = login();
			log.debug("Exit login method: ");
			
		} else {
			handleServiceApiException(e, opType, errorMessage);
		}
	}

	/**
	 * Unwraps an ApiFault from the exception or its cause and appends its fault string to the
	 * message; other exceptions are passed on with the message alone.
	 */
	private void handleServiceApiException(Exception e , ForceConnectorExceptionHandler.ExceptionOperationTypes opType , String errorMessage) throws ConnectorException {
		
		errorMessage = (null != errorMessage) ? errorMessage : "";
			
		if( e instanceof ApiFault || (e.getCause() != null && (e.getCause() instanceof ApiFault))) {
			// The cause is tried first; when it is null, the condition above guarantees the
			// exception itself is the ApiFault.
			ApiFault apiFaultException  = (ApiFault) e.getCause();
			apiFaultException = (null != apiFaultException ) ? apiFaultException  : (ApiFault) e;
			log.error("Exception occurred : " + apiFaultException .getFaultString());
			ForceConnectorExceptionHandler.handleException(apiFaultException , opType , errorMessage + apiFaultException .getFaultString());
		} else {
			log.error("Exception: ", e);
			ForceConnectorExceptionHandler.handleException(e , opType , errorMessage);
		}
	}

	/**
	 * Two round trips: GroupMember rows of the user, filtered by type, give group ids, and
	 * retrieve then reads those groups' Name.
	 */
	private List<String> resolveCurrentGroupNames(SoapBindingStub service, SObject user, String filter)
			throws Exception {
		List<String> publicGroups = new ArrayList<String>();
		List<String> result = publicGroups;
		
		if (user != null && user.getId() != null) {
			SObject groupMemberObjects[] = queryForObjects(service,
					"select Id, GroupId from GroupMember where UserOrGroupId='" + user.getId()
							+ "'" + filter);
			if (groupMemberObjects != null) { // there may be no role memberships.
				List<String> ids = new ArrayList<String>();
				for (SObject groupMember : groupMemberObjects) {
					// get_any()[1] is GroupId, following the select order Id, GroupId.
					String value = groupMember.get_any()[1].getValue();
					if (value != null) {
						ids.add(value);
					}
				}
				if (ids != null) {
					SObject publicGroupObjects[] = service.retrieve("Name", "Group",
							ids.toArray(new String[ids.size()]));
					if (publicGroupObjects != null) { // there may all be bogus ids.
						for (SObject publicGroupObject : publicGroupObjects) {
							String value = publicGroupObject.get_any()[0].getValue();
							if (value != null) {
								publicGroups.add(value);
							}
						}
					}
				}
			}
			// Null instead of an empty list when the user is in no matching group; callers turn
			// null into an empty list.
			result = (Util.size(publicGroups) > 0) ? publicGroups : null;
		}

		// Without a user or user id the empty list is returned, and no query is made.
		return result;
	}

	/**
	 * Maps the schema types boolean, int and long to wrapper classes; any other type, a missing
	 * type or an unknown attribute gives String.
	 */
	private Class getClassForAttribute(Schema schema, String name) throws ConnectorException
	{
		Class clazz = String.class;
		AttributeDefinition temp = schema.getAttributeDefinition(name);
		if (temp != null)
		{
			if (temp.getType() != null && temp.getType().equals("boolean")) {
				clazz = Boolean.class;
			} else if (temp.getType() != null && temp.getType().equals("int")) {
				clazz = Integer.class;
			} else if (temp.getType() != null && temp.getType().equals("long")) {
				clazz = Long.class;
			}
		}
		return clazz;
	}

	/**
	 * Chooses the builder by native object type; Role and PublicGroup share one builder, and an
	 * unknown type gives null, which makes the iterator's next throw NoSuchElementException.
	 */
	private ResourceObject buildGroupRO(Schema schema, SObject so) throws Exception {
		ResourceObject ro = null;

		if (null == schema.getNativeObjectType()) {

			return ro;
		} else if (schema.getNativeObjectType().equals("Profile")) {

			ro = buildROFromProfile(schema, so);
		} else if (schema.getNativeObjectType().equals("PermissionSet")) {
			ro = buildROFromPermissionSet(schema, so);
		} else if (schema.getNativeObjectType() != null && (schema.getNativeObjectType().equals("Role")
				|| schema.getNativeObjectType().equals("PublicGroup"))) {
			ro = buildROFromRoleAndPublicGroup(schema, so);
		}
		return ro;
	}

	private ResourceObject buildROFromRoleAndPublicGroup(Schema schema, SObject so) throws Exception {
		MessageElement messageElements[] = null;
		Map tempObject = new HashMap();

		try {
			messageElements = (null != so) ? so.get_any() : null;
			if (null != messageElements) {
				List attributeNames = schema.getAttributeInternalOrNames();
				Iterator atrNamesIt = attributeNames.iterator();

				String attributeName;
				while (atrNamesIt.hasNext()) {
					attributeName = (String) atrNamesIt.next();
					// The first schema name equal to id in any case receives the record id, so the
					// id is stored under the schema's own spelling.
					if (attributeName.equalsIgnoreCase("id")) {
						String idValue = so.getId();
						if (null != idValue) {
							log.debug("From buildROFromRoleAndPublicGroup idName " + attributeName + " idValue " + idValue);
							tempObject.put(attributeName, idValue);
							break;
						}
					}
				}

				// Other fields are copied by exact element name, null values included.
				for (MessageElement messageElement : messageElements) {
					if ((messageElement != null) && (messageElement.getName() != null)
							&& (attributeNames.contains(messageElement.getName())) ) { 
						log.debug("From buildROFromRoleAndPublicGroup Name " + messageElement.getName() + " value " + messageElement.getValue());
						tempObject.put(messageElement.getName(), messageElement.getValue());
					}
				}
			}
		} catch (Exception e) {
			handleInvalidSessionException(e, null , null);
			return buildROFromRoleAndPublicGroup(schema, so);
		}
		return defaultTransformObject(schema, tempObject);
	}

	/**
	 * Copies schema fields only when their value is non-null.
	 */
	private ResourceObject buildROFromPermissionSet(Schema schema, SObject so) throws Exception {
		Map tempObject = new HashMap();
		MessageElement[] messageElements = null;
		try {
			if (so != null && so.get_any() != null) {
				messageElements = so.get_any();
				List attributeNames = schema.getAttributeInternalOrNames();

				for (MessageElement messageElement : messageElements) {
					if (messageElement != null && messageElement.getName() != null
							&& attributeNames.contains(messageElement.getName())) {
						if (messageElement.getValue() != null) {
							log.debug("From buildROFromPermsnSet Name " + messageElement.getName() + " Value "
									+ messageElement.getValue());
							tempObject.put(messageElement.getName(), messageElement.getValue());
						}
					}
				}
			}
		} catch (Exception e) {
			handleInvalidSessionException(e, null , null);
			return buildROFromPermissionSet(schema, so);
		}
		return defaultTransformObject(schema, tempObject);
	}

	private ResourceObject buildROFromProfile(Schema schema, SObject so) throws Exception {

		MessageElement[] messageElements = null;
		Map tempObject = new HashMap();
		try {
			List permission = new ArrayList();
			if (so != null && so.get_any() != null) {
				messageElements = so.get_any();
				List attributeNames = schema.getAttributeInternalOrNames();
				for (MessageElement messageElement : messageElements) {
					if (messageElement != null && messageElement.getName() != null) {
						// Name is stored twice, as Name and as ProfileName, so either schema
						// attribute can carry it.
						if (messageElement.getName().equals("Name")) {
							tempObject.put("Name", messageElement.getValue());
							tempObject.put("ProfileName", messageElement.getValue());
						} else if (messageElement.getName().equals("UserLicenseId")) {
							if (messageElement.getValue() != null) {
								tempObject.put("UserLicense", messageElement.getValue());
							}
						} else {
							if (attributeNames.contains(messageElement.getName())) {
								if (attributeNames.contains(messageElement.getName())
										&& messageElement.getValue() != null) {
									tempObject.put(messageElement.getName(), messageElement.getValue());
								}
							} else if (messageElement.getName().startsWith("Permission")) {
								if (messageElement.getValue().equals("true")) {
									// Example: PermissionsApiEnabled loses its prefix to give
									// ApiEnabled, which parsePermission splits into rights "Api"
									// and target "Enabled".
									String tmpName = stripPrefix(messageElement.getName());

									if (tmpName != null) {
										Permission perm = parsePermission(tmpName);
										permission.add(perm);
									}
								}
							}
						}
					}
				}
				if (Util.size(permission) > 0) {
					// Only set when at least one flag was true.
					tempObject.put("directPermissions", permission);
				}
			}
		} catch (Exception e) {
			handleInvalidSessionException(e, null , null);
			return buildROFromProfile(schema, so);
		}
		return defaultTransformObject(schema, tempObject);
	}

	/**
	 * Splits a camel-case name at each capital letter; the first word becomes the rights and the
	 * rest, joined without spaces, the target. Example: "ModifyAllData" gives rights "Modify" and
	 * target "AllData"; a single word leaves the target empty.
	 */
	private Permission parsePermission(String str) {
		Permission result = new Permission();
		List tokens = new ArrayList();
		char[] chars = str != null ? str.toCharArray() : null;
		StringBuffer token = new StringBuffer();
		if (chars != null) {
			for (int i = 0; i < chars.length; ++i) {
				char ch = chars[i];
				// Every capital starts a new token, so "ViewAPI" splits into View, A, P and I, and
				// the target is "API".
				if (Character.isUpperCase(ch) && token.length() > 0) {
					// start new token
					tokens.add(token.toString());
					token = new StringBuffer();
				}
				token.append(ch);
			}
		}
		if (token.length() > 0) {
			tokens.add(token.toString());
		}

		// first token holds the rights, the rest form the target
		int tcount = 0;
		StringBuffer tokenBuf = new StringBuffer();
		for (Iterator iter = tokens.iterator(); iter.hasNext();) {
			String tokenStr = (String) iter.next();
			if (tcount++ == 0) {
				result.setRights(tokenStr);
			} else {
				tokenBuf.append(tokenStr);
			}
		}
		result.setTarget(tokenBuf.toString());

		return result;
	}

	/**
	 * Returns the text after the first occurrence of Permissions, or null when it is absent:
	 * PermissionsSendEmail gives SendEmail.
	 */
	private String stripPrefix(String str) {
		String result = null;

		int idx = str.indexOf("Permissions");
		if (idx != -1) {
			result = str.substring(idx + "Permissions".length());
		}
		return result;
	}



	/**
	 * Describes Profile on every call; fields starting with Permissions are returned in describe
	 * order.
	 */
	@SuppressWarnings("deprecation")
	private List<String> getPermFlags(SoapBindingStub service) throws Exception {
		List<String> permFlags = new ArrayList<String>();
		DescribeSObjectResult describe = service.describeSObject("Profile");
		Field[] fields = describe.getFields();

		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				String fName = field.getName();
				if (fName != null && fName.startsWith("Permissions")) {
					permFlags.add(fName);
				}
			}
		}
		return permFlags;
	}
	
    /**
     * Returns only the first batch of records; null when the size is zero, or when the query
     * failed and the handler returned.
     */
    @SuppressWarnings("deprecation")
    private SObject[] queryForObjects(SoapBindingStub service, String queryString)
	    throws ConnectorException {
		QueryResult qr;
		SObject[] objects = null;
		try {
			qr = service.query(queryString);
			if (qr != null && qr.getSize() > 0) {
				objects = qr.getRecords();
			}
		} catch (Exception e) {
			ForceConnectorExceptionHandler.handleException(e, null, null);
			objects = null;
		}
		return objects;
	}

    /**
     * First record of the first batch, or null when nothing matched.
     */
    private SObject queryForObject(SoapBindingStub service, String queryString)
	    throws ConnectorException {
		SObject[] objs = queryForObjects(service, queryString);
		SObject obj = null;
		if (objs != null && objs.length > 0) {
			obj = objs[0];
		}
		return obj;
	}
    
    /**
     * Logout errors are logged and not passed on.
     */
    @SuppressWarnings("deprecation")
	private void logout(SoapBindingStub service) {
		try {
			if (service != null)
				service.logout();
		} catch (Exception e) {
			if (log.isErrorEnabled())
				log.error("Error while logging off salesforce."
						+ e.getMessage(), e);
		}
	}

    /**
     * Builds (Name = 'a' OR Name = 'b') plus the type filter; names are escaped by buildOrWhere.
     * An empty name list returns an empty list without a query.
     */
    private List<String> resolveGroupIds(SoapBindingStub service,
	    List<String> names, String filter)
	    throws ConnectorException {
		List<String> groupIds = new ArrayList<String>();
		if (Util.size(names) > 0) {
			String select = "select Id from Group where ("
					+ buildOrWhere("Name", names) + ")" + filter;
		    SObject[] results = queryForObjects(service, select);

			if (results != null) {
				for (SObject sobj : results) {
				    // The first element is the selected Id.
				    String id = sobj.get_any()[0].getValue();
					groupIds.add(id);
				}
			}
		}
		return groupIds;
	}
 
    /**
     * Finds the GroupMember row ids linking this user to the given groups; delete needs these row
     * ids, not group ids.
     */
    private String[] resolveMemberIds(SoapBindingStub service, SObject user,
	    List<String> ids, String filter)
	    throws ConnectorException {

		List<String> memberIds = new ArrayList<String>();
		if (Util.size(ids) > 0) {
			String select = "select Id from GroupMember"
					+ " where UserOrGroupId = '" + user.getId() + "'"
					+ " AND (" + buildOrWhere("GroupId", ids) + ")"
					+ filter;
			SObject[] results = queryForObjects(service, select);
			if (results != null) {
			    for (SObject sobj : results) {
				    String id = sobj.get_any()[0].getValue();
					memberIds.add(id);
				}
			}
		}
		return memberIds.toArray(new String[memberIds.size()]);
	}
	
    /**
     * Example: attribute Name with ids a and b'c gives "Name = 'a' OR Name = 'b\'c'". A null id is
     * written as the text null inside quotes.
     */
    private String buildOrWhere(String attr, List<String> ids) {
		int i = 0;
		StringBuilder sb = new StringBuilder();
		if (Util.size(ids) > 0) {
			for (String id : ids) {
				if (i++ > 0) {
					sb.append(" OR ");
				}
				// escape backslashes and quotes so the value stays a SOQL string literal
				String escaped = (id == null) ? null : id.replace("\\", "\\\\").replace("'", "\\'");
				sb.append(attr + " = '" + escaped + "'");
			}
		}
		return sb.toString();
	}
	
    /**
     * Difference used by provisioning: Add returns requested values not yet assigned, Remove
     * returns requested values that are assigned. Example: with current [A, B], Add [B, C] gives
     * [C] and Remove [B, C] gives [B].
     */
    private List<String> filter(List<String> currentlyAssigned,	List<String> newValues, ProvisioningPlan.Operation op) {
		// Null shortcuts: nothing assigned with Add returns every requested value, nothing
		// assigned with Remove returns null, a null request with Add returns null, and a null
		// request with Remove returns every current value.
		if (currentlyAssigned == null && op.equals(ProvisioningPlan.Operation.Add)) {
			return newValues;
		}

		if (currentlyAssigned == null && op.equals(ProvisioningPlan.Operation.Remove)) {
			return null;
		}

		if (newValues == null && op.equals(ProvisioningPlan.Operation.Add)) {
			return null;
		}

		if (newValues == null && op.equals(ProvisioningPlan.Operation.Remove)) {
			return currentlyAssigned;
		}

		// Any operation other than Add or Remove yields an empty list.
		List<String> result = new ArrayList<String>();
		for (String newValue : newValues) {
			if ((op.equals(ProvisioningPlan.Operation.Remove) && currentlyAssigned
					.contains(newValue))
					|| (op.equals(ProvisioningPlan.Operation.Add) && !currentlyAssigned
							.contains(newValue))) {
				result.add(newValue);
			}
		}
		return result;
	}

	/**
	 * Matches names without regard to case and returns the first matching request, or null.
	 */
	private ProvisioningPlan.AttributeRequest getAttributeRequest(ProvisioningPlan.AccountRequest acctReq, String attrName) throws GeneralException {
		List<ProvisioningPlan.AttributeRequest> attributeRequests = acctReq
				.getAttributeRequests();
		if (Util.size(attributeRequests) > 0) {
			for (ProvisioningPlan.AttributeRequest aReq : attributeRequests) {
				if (aReq.getName().compareToIgnoreCase(attrName) == 0) {
					return aReq;
				}
			}
		}
		return null;
	}

    /**
     * Sends one update for every record in the array, including a UserLogin record appended by
     * provisionIsFrozen, and records the outcome in result.
     */
    @SuppressWarnings("deprecation")
	private void saveUser(SObject[] user, SalesForceProvisioningContext sfctx,
			ProvisioningResult result) throws Exception {
		SaveResult[] saveResults = sfctx.getService().update(user);
		checkSaveResults("Modify", saveResults, result);
	}

    /**
     * Copies the schema names, removes the INTERNAL names and makes sure Id is present: [Username,
     * password] becomes [Username, Id].
     */
    public List<String> getScrubbedAttributeList(String type) throws ConnectorException {
		List<String> scrubbed = new ArrayList<String>();
		scrubbed.addAll(getSchemaAttributeNames(type));
		for(String name: ForceConnector.INTERNAL) {
			scrubbed.remove(name);
		}
		if(!scrubbed.contains("Id")) {
			scrubbed.add("Id");
		}
		return scrubbed;
	}
    
    /**
     * Returns true when any save failed; error messages of all failed rows are joined without
     * separators and passed to the exception handler and shouldRetry, otherwise the result is
     * marked committed.
     */
    protected boolean checkSaveResults(String action, SaveResult[] results,ProvisioningResult provsioningResult) throws ConnectorException {
        boolean hasError = false;

        if (results != null) {
            StringBuffer errors = new StringBuffer();
            for (SaveResult sr : results) {

                if (sr.isSuccess()) {
                    if(log.isDebugEnabled())
                        log.debug(action + " Success!!");
                } else {
                    // Collect the error messages of the failed save and log them.
                    branobex.connector.salesforce.webservices.partner.Error[] err = sr
                            .getErrors();
                    if (err != null && err.length > 0) {
                        for (branobex.connector.salesforce.webservices.partner.Error e : err) {
                            errors.append(e.getMessage());
                        }

                        if (log.isErrorEnabled())
                            log.error("ERRORs during " + action + errors.toString());
                    }
                }
            } // end for loop

            if (errors.length() > 0) {
                // Let the exception handler update the provisioning result
                // from the collected error messages.
                provsioningResult = ForceConnectorExceptionHandler.handleProvisionResult(
                        provsioningResult, null, null, errors);
                shouldRetry(null, errors.toString(), provsioningResult);
                hasError = true;
            }
        }
        // A null results array records no error, so the result is marked committed.
        if (!hasError) {
        	provsioningResult.setStatus("committed");
        }
		return hasError;
    }
    
    /**
     * Like checkSaveResults, but the joined errors are added directly to the result, and a null
     * results array leaves the status as it was.
     */
    private void checkDeleteResults(String action, DeleteResult[] results,ProvisioningResult provsioningResult) throws ConnectorException {
    	boolean hasError = false;
        if (results != null) {
            StringBuffer errors = new StringBuffer();
            for (DeleteResult sr : results) {

                if (sr.isSuccess()) {
                    if (log.isDebugEnabled()) {
                        log.debug(action + " Success!!");
                    }
                } else {
                    // Log the failed delete and collect its error messages.
                    branobex.connector.salesforce.webservices.partner.Error[] err = sr
                            .getErrors();
                    if (err != null && err.length > 0) {
                        if (log.isErrorEnabled())
                            log.error("ERRORs during " + action);
                        for (branobex.connector.salesforce.webservices.partner.Error e : err) {
                            errors.append(e.getMessage());

                        }
                    }
                }
            } // end for loop


            if (errors.length() > 0) {
                provsioningResult.addError(errors.toString());
                shouldRetry(null, errors.toString(), provsioningResult);
                hasError=true;
            }

            if(!hasError) {
            	provsioningResult.setStatus("committed");
            }
        }
    }

    /**
     * Is it a group schema/MultiAttribute schema? PermissionSet, Role,
     * PublicGroups are treated as MultiAttribute schemas.
     * 
     */
    public boolean isGroupSchema(Schema schema) {
        // Decided by the schema's object type, not its native type: group, PermissionSet, Role and
        // PublicGroup qualify.
        return schema != null && ("group".equals(schema.getObjectType()) || "PermissionSet"
                .equals(schema.getObjectType())
                || "Role".equals(schema.getObjectType())
                || "PublicGroup".equals(schema.getObjectType()));
    }



    /**
     * Provision every request of the plan, collecting the failures in the result.
     */
    @Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException, GeneralException {
        // One context per plan; its service is the shared _service, logged in on first use.
        SalesForceProvisioningContext sfctx = new SalesForceProvisioningContext();
        if (plan != null) {
            LoggerUtil.setNativeIdentity(plan.getNativeIdentity());
        }
        ProvisioningResult result = null;
        if (log.isDebugEnabled()) {
            log.debug("Start provisioning");
        }
        try {
            if (plan != null) {
                if (log.isDebugEnabled()) {
                    log.debug("Provisioning plan: " + getLoggingPlan(plan).toXml());
                }
                // Each request is handled on its own; a failing request is recorded in the shared
                // result and the loop moves on to the next.
                List<ProvisioningPlan.AbstractRequest> objects = plan.getAllRequests();
                for (ProvisioningPlan.AbstractRequest object : objects) {
                    try {
                        handleProvisionRequest(object, sfctx);
                    } catch (Exception e) {
                        // result stays null until a failure is recorded, so a plan without
                        // failures returns null here; per-request outcomes sit on each request
                        // through setResult.
                        result = ForceConnectorExceptionHandler.handleProvisionResult(result, object, e, null);
                        shouldRetry(e, null, result);
                    }
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(e.getMessage(), e);
            }
            if (result == null) {
                result = new ProvisioningResult();
            }
            result.addError(e.toString());
            // Errors outside the per-request loop end provisioning with a ConnectorException
            // carrying only the message.
            throw new ConnectorException(e.getMessage());
        } finally {
            LoggerUtil.clearMDCData();
        }
        return result;
    }

    /**
     * Handle a single provisioning request.
     *
     * throws Exception
     */
    @SuppressWarnings({ "null", "nls" })
    protected void handleProvisionRequest(ProvisioningPlan.AbstractRequest abstractReq, SalesForceProvisioningContext sfctx)
            throws Exception {
        Application app = getApplication();
        ProvisioningResult result = new ProvisioningResult();
        // A fresh result is attached before any work, so sub-steps record into the request's own
        // result.
        abstractReq.setResult(result);
        try {
            if (abstractReq.isAccountRequest()) {
                ProvisioningPlan.AccountRequest acctreq = (ProvisioningPlan.AccountRequest) abstractReq;
                String accountId = acctreq.getNativeIdentity();
                ProvisioningPlan.AccountRequest.Operation op = acctreq.getOperation();


                if (log.isInfoEnabled()) {
                    log.info("Recieved Account request op[" + op + "] for application [" + app.getName() + "] Account [" + accountId + "]");
                }

                if (ProvisioningPlan.AccountRequest.Operation.Create.equals(op)) {
                    create(acctreq, sfctx, result);
                } else if (ProvisioningPlan.AccountRequest.Operation.Delete.equals(op)
                        || ProvisioningPlan.AccountRequest.Operation.Enable.equals(op)
                        || ProvisioningPlan.AccountRequest.Operation.Disable.equals(op)) {
                    if (log.isDebugEnabled()) {
                        log.debug(" Account [" + accountId+ "].");
                    }
                    if (ProvisioningPlan.AccountRequest.Operation.Delete.equals(op)) {
                        // Delete is refused; the exception reaches the catch below, where
                        // handleException rethrows it because it is not a session error.
                        throw new ConnectorException("Delete Operation is not Supported");
                    } else {
                        boolean isActiveFlag =false;
                        if (ProvisioningPlan.AccountRequest.Operation.Enable.equals(op)) {
                            LoggerUtil.setOperation(LoggerUtil.opEnable);
                            isActiveFlag = true;
                        } else {
                            LoggerUtil.setOperation(LoggerUtil.opDisable);
                        }
                        // Enable and Disable both read the user's Id and current role first; no
                        // record means the account is reported missing.
                        SObject[] existingUser = getExistingUser(sfctx.getService(), acctreq.getNativeIdentity());
                        List<MessageElement> account= new ArrayList();
                        if (existingUser == null) {
                            throw new Exception("Unable to retrieve account [" + acctreq.getNativeIdentity() + "] for op [" + op + "]");
                        } else {
                            MessageElement msg;
                            List<ProvisioningPlan.AttributeRequest> attributes= acctreq.getAttributeRequests();
                            // Other attribute requests of an enable or disable are sent along with
                            // IsActive in the same update.
                            if(attributes!=null && !attributes.isEmpty()) {
                                existingUser[0].setType("User");
                                for (ProvisioningPlan.AttributeRequest attrRequest : attributes) {
                                    msg = getObjectAttributes(attrRequest, existingUser[0], sfctx);
                                    if (msg != null && msg.getName() != null)
                                        account.add(msg);
                                }
                                // The id is taken from the first field element, the queried Id
                                // column, before set_any replaces all elements with only the
                                // changed fields.
                                existingUser[0].setId(existingUser[0].get_any()[0].getValue());
                                // IsActive true for Enable and false for Disable.
                                account.add(newMessageElement("IsActive", isActiveFlag));
                                MessageElement[] msgArray = account.toArray(new MessageElement[account.size()]);
                                existingUser[0].set_any(msgArray);
                                saveUser(existingUser, sfctx, result);
                            } else{
                                existingUser[0].setId(existingUser[0].get_any()[0].getValue());
                                account.add(newMessageElement("IsActive", isActiveFlag));
                                MessageElement[] msgArray = account.toArray(new MessageElement[account.size()]);
                                existingUser[0].set_any(msgArray);
                                saveUser(existingUser, sfctx, result);
                            }
                        }
                    }
                } else if (ProvisioningPlan.AccountRequest.Operation.Modify.equals(op)) {

                    LoggerUtil.setOperation(LoggerUtil.opModify);

                    boolean ispassword = false;
                    String password = null;
                    List<ProvisioningPlan.AttributeRequest> attributes = acctreq.getAttributeRequests();
                    List<String> names = getScrubbedAttributeList("account");
                    if (names!=null && names.contains("Name")) {
                        names.remove("Name");
                    }

                    // Counter shared by all Role requests of this account request;
                    // handleRoleProvisionReq lets only one of them through.
                    Map<String, Integer> addRemoveRoleReqCountMap = new HashMap<>();
                    addRemoveRoleReqCountMap.put("AddRemoveRoleReqCount", 0);

                    SObject[] existingUser = getExistingUser(sfctx.getService(), acctreq.getNativeIdentity());
                    if (existingUser == null) {
                        throw new Exception("Unable to retrieve account [" + acctreq.getNativeIdentity() + "] for op [" + op + "]");
                    } else {
                        // The password request is found without regard to case and handled before
                        // other attributes through dedicated API calls, not through the update.
                        ProvisioningPlan.AttributeRequest attr = getAttributeRequest(acctreq, "password");
                        password = null;
                        Attributes passAttributes = null;
                        if (attr != null) {
                            // Several values are joined as CSV into one password string.
                            password = Util.listToCsv(Util.asList(attr.getValue()));
                            passAttributes = attr.getArguments();
                        }
                        if (password != null) {
                            if (log.isDebugEnabled()) {
                                log.debug("Enter Modify of  Password method");
                            }
                            // preExpire true calls resetPassword with the email header, so the
                            // supplied value is not used; an explicit false changes no password.
                            if ((passAttributes != null) && ((passAttributes.get("preExpire")) != null)) {
                                boolean preExpireFlag = ((Boolean) passAttributes.get("preExpire")).booleanValue();

                                if (preExpireFlag) {
                                    try {
                                        if (log.isDebugEnabled()) {
                                            log.debug("Enter Reset Password method");
                                        }
                                        ispassword = true;
                                        EmailHeader emailHeader = new EmailHeader();
                                        emailHeader.setTriggerUserEmail(true);
                                        sfctx.getService().setHeader(
                                                "urn:partner.soap.sforce.com",
                                                "EmailHeader", emailHeader);
                                        sfctx.getService().resetPassword(
                                                existingUser[0].getId());

                                    } catch (Exception e) {
                                        if (log.isErrorEnabled()) {
                                            log.error("Error while Reset password " + e.getMessage(), e);
                                        }
                                        // A failed reset ends the whole account request with a
                                        // GeneralException.
                                        throw new GeneralException("Error while Reset password: " + e);
                                    }
                                    result.setStatus("committed");
                                    if (log.isDebugEnabled()) {
                                        log.debug(" Reset Password for ["+ accountId + "] is sucessful");
                                    }
                                }
                            } else {
                                try {
                                    if (log.isDebugEnabled()) {
                                        log.debug("Enter Changing  Password Method");
                                    }
                                    ispassword = true;
                                    EmailHeader emailHeader = new EmailHeader();
                                    emailHeader.setTriggerUserEmail(true);
                                    sfctx.getService().setHeader(
                                            "urn:partner.soap.sforce.com",
                                            "EmailHeader", emailHeader);
                                    // Without preExpire, the supplied value is set as the user's
                                    // password, with the email header turned on.
                                    sfctx.getService().setPassword(
                                            existingUser[0].getId(), password);
                                } catch (Exception e) {
                                    if (log.isErrorEnabled()) {
                                        log.error("Error setting password " + e.getMessage(), e);
                                    }
                                    throw new GeneralException("Error setting password during update: " + e);
                                }
                                result.setStatus("committed");
                                if (log.isDebugEnabled()) {
                                    log.debug(" Change Password for ["+ accountId + "] is sucessful");
                                }
                            }
                            if(log.isDebugEnabled()) {
                                log.debug("Exit Modify of  Password method");
                            }
                        }

                        if (existingUser.length > 0) {

                            ArrayList<MessageElement> account= new ArrayList<>();


                            for (ProvisioningPlan.AttributeRequest attrRequest : attributes) {
                                // The password request is skipped only when a password call was
                                // made; otherwise it falls through to getObjectAttributes as an
                                // ordinary field.
                                if ((attrRequest.getName().compareTo("password") == 0) && ispassword) {
                                    continue;
                                }
                                // A Remove of ProfileName or ProfileId fails only that attribute
                                // request; the rest of the account request goes on.
                                if ((attrRequest.getName().equalsIgnoreCase("ProfileName")
                                        || attrRequest.getName().equalsIgnoreCase("ProfileId"))
                                        && attrRequest.getOperation().equals(ProvisioningPlan.Operation.Remove)) {
                                    ProvisioningResult attributeReqResult = new ProvisioningResult();
                                    attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
                                    attributeReqResult.addError("error_message_salesforce_operation_profile_notsupported");
                                    attrRequest.setResult(attributeReqResult);

                                    continue;
                                }

                                else {
                                    if (log.isDebugEnabled()){
                                        log.debug("Updating Attributes in Message Element");
                                    }
                                    // Add Permissions and  PublicGroups
                                    if (attrRequest.getName().equals("PermissionSet")) {
                                        getObjectAttributes(attrRequest, existingUser[0], sfctx);
                                    } else if (attrRequest.getName().equals("PublicGroups")) {
                                        getObjectAttributes(attrRequest, existingUser[0], sfctx);
                                    } else if (attrRequest.getName().equals("QueueNames")) {
                                        getObjectAttributes(attrRequest, existingUser[0], sfctx);
                                    } else if (attrRequest.getName().equals("IsFrozen")) {
                                        // IsFrozen is written on the UserLogin record, which is
                                        // appended to existingUser so the same update saves both
                                        // records.
                                        existingUser = provisionIsFrozen(existingUser, acctreq, sfctx, attrRequest);
                                    } else {
                                        if("Role".equals(attrRequest.getName())){
                                            // Role values are role ids, checked by
                                            // handleRoleProvisionReq, which allows one Add or
                                            // Remove per account request.
                                            MessageElement reqMsg =handleRoleProvisionReq(existingUser,attrRequest,addRemoveRoleReqCountMap);
                                            if(null!=reqMsg){
                                                account.add(reqMsg);
                                            }
                                        } else{
                                            MessageElement reqMsg =getObjectAttributes(attrRequest, existingUser[0], sfctx);
                                            if(null!=reqMsg){
                                                account.add(reqMsg);
                                            }

                                        }
                                    }
                                }
                            }

                            // Only the elements gathered in account are sent, so fields not named
                            // in the request are not part of the update.
                            existingUser[0].setType("User");
                            existingUser[0].setId(existingUser[0].get_any()[0].getValue());
                            existingUser[0].set_any(account.toArray(new MessageElement[account.size()]));

                        }
                        // The update is skipped only when the sole request was a password change
                        // that was carried out; password plus Email still updates Email.
                        if (!ispassword || attributes.size() > 1) {
                            saveUser(existingUser, sfctx, result);
                        }
                    }

                }
            }
            else if(abstractReq.isGroupRequest()) {

                // For group requests only Create is handled; other operations leave the result as
                // created.
                ProvisioningPlan.ObjectOperation op = abstractReq.getOp();
                if (ProvisioningPlan.ObjectOperation.Create.equals(op)) {
                    createGroup(abstractReq, sfctx, result);
                }
            }
        } catch (Exception e) {
            // A session error renews the login and the whole request is run again from the start;
            // other errors are rethrown to provision.
            handleException(e);
            handleProvisionRequest(abstractReq, sfctx);
        }
    }
    /**
     * Method to Handle Role Provisioning
     */
    @SuppressWarnings("nls")
    public MessageElement handleRoleProvisionReq(SObject[] existingUser,ProvisioningPlan.AttributeRequest attrRequest, Map<String,Integer> addRemoveRoleReqCountMap) throws Exception{
        // Returns a UserRoleId element for an accepted Add, clears the role on the user for an
        // accepted Remove, and otherwise marks the attribute request failed.
        ProvisioningResult attributeReqResult = new ProvisioningResult();
        ProvisioningPlan.Operation operation = attrRequest.getOperation();
        List val = Util.asList(attrRequest.getValue());
        MessageElement account=null;
        // For create, existingUser is null, so a Remove has no user and is rejected below.
        String userId = existingUser!=null?existingUser[0].getId():null;
        // More than one value fails at once, since a user holds a single role.
        if(val!=null && val.size()>1){
            log.error("Role Id list "+val+" userId"+userId);
            attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
            attributeReqResult.addError(new Message("error_msg_salesforce_multiple_role_assign"));
            attrRequest.setResult(attributeReqResult);

        } else {
            // The single value is used directly as the role id; no name lookup is made, unlike
            // UserRoleName in getObjectAttributes.
            String roleId = Util.listToCsv(val);
            if (roleId != null) {

                if (operation.equals(ProvisioningPlan.Operation.Add)) {

                    // The counter rises before the check, so the first Add or Remove sees 1 and
                    // passes, while any later one sees 2 or more and fails.
                    addRemoveRoleReqCountMap.put("AddRemoveRoleReqCount", addRemoveRoleReqCountMap.get("AddRemoveRoleReqCount") + 1);

                    if (addRemoveRoleReqCountMap.get("AddRemoveRoleReqCount") < 2) {
                        log.debug("assigning role " + roleId + " to the user ");
                        account=  newMessageElement("UserRoleId",roleId);
                    } else {
                        log.error("Only one role can be assigned at a time." + "Attr Req Failed for role " + roleId + " userid " + userId);
                        attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
                        attributeReqResult.addError(new InvalidRequestException("error_msg_salesforce_multiple_role_assign"));
                        attrRequest.setResult(attributeReqResult);
                    }
                } else if (operation.equals(ProvisioningPlan.Operation.Remove) && null != userId) {

                    addRemoveRoleReqCountMap.put("AddRemoveRoleReqCount", addRemoveRoleReqCountMap.get("AddRemoveRoleReqCount") + 1);
                    if (addRemoveRoleReqCountMap.get("AddRemoveRoleReqCount") < 2) {
                        String userRoleId = null;
                        // The current role id is the second child of the UserRole element, from
                        // getExistingUser's select of UserRole.Id.
                        MessageElement[] msgs = existingUser[0].get_any();
                        for (MessageElement msg : msgs) {
                            if (msg.getName().equals("UserRole") && !Util.isEmpty(msg.getChildren())
                                    && msg.getChildren().size() > 1) {
                                if (msg.getChildren().get(1) != null) {
                                    userRoleId = ((MessageElement) msg.getChildren().get(1)).getValue();
                                }
                            }
                        }

                        log.debug(userRoleId + " userRoleId assigned to the existing user " + userId);

                        if (roleId.equals(userRoleId)) {
                            log.debug("Removing role " + roleId + " from user " + userId);
                            // setFieldsToNull clears UserRoleId in the next update; nothing is
                            // returned for the update list.
                            existingUser[0].setFieldsToNull(new String[] {"UserRoleId"});
                        } else {
                            log.error(operation + " Only one role can be removed at a time." + "Attr Req Failed for role " + roleId + " userid " + userId);
                            attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
                            attributeReqResult.addError(new InvalidRequestException("error_msg_salesforce_multiple_role_assign"));
                            attrRequest.setResult(attributeReqResult);
                        }
                    } else {
                        log.error("Only one operation can be performed on Role in account request. " + "Attr Req Failed for role " + roleId + " userid " + userId);
                        attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
                        attributeReqResult.addError(new InvalidRequestException("error_msg_salesforce_multiple_role_assign"));
                        attrRequest.setResult(attributeReqResult);

                    }

                } else {
                    log.error(operation + " Operation on Role is not supported or Account didn't present on the target system.");
                    attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
                    attributeReqResult.addError(new InvalidRequestException("error_msg_salesforce_invalid_op"));
                    attrRequest.setResult(attributeReqResult);
                }
            } else {
                log.error("Role Id must be specified.");
                attributeReqResult.setStatus(ProvisioningResult.STATUS_FAILED);
                attributeReqResult.addError(new InvalidRequestException("error_message_salesforce_required_roleid"));
                attrRequest.setResult(attributeReqResult);
            }
        }
        // Null unless an Add was accepted.
        return  account;
    }

    /**
     * Sets IsFrozen on the user's UserLogin record and appends that record
     * to the user array.
     */
    private SObject[] provisionIsFrozen(SObject[] existingUser,
            ProvisioningPlan.AccountRequest acctreq, SalesForceProvisioningContext sfctx, ProvisioningPlan.AttributeRequest attrRequest)
            throws Exception {

        // The user's id is escaped before going into the UserLogin query.
        String nativeId = existingUser[0].getId();
        // escape the value for use inside a quoted SOQL literal
        String escapedId = nativeId == null ? null : nativeId.replace("\\", "\\\\").replace("'", "\\'");
        // LIMIT 1: at most one UserLogin record is appended.
        SObject[] queryForObjects = queryForObjects(sfctx.getService(),
                "SELECT Id, UserId FROM UserLogin WHERE UserId = '" +
                        escapedId + "' LIMIT 1");
        if (queryForObjects != null) {
            // The array grows by one slot before the loop, and the loop writes the record into
            // that last slot.
            existingUser = extendArray(existingUser);
            for (SObject obj : queryForObjects) {
                MessageElement[] isFrozenLst = new MessageElement[1];
                // The request value is sent as IsFrozen, and the UserLogin record's other fields
                // are replaced by this one element.
                isFrozenLst[0] = newMessageElement("IsFrozen", attrRequest.getValue());
                obj.set_any(isFrozenLst);
                existingUser[existingUser.length-1] = obj;
            }
        } else {
            throw new Exception("Unable to retrieve account [" +
                    acctreq.getNativeIdentity() + "] for op [" +
                    acctreq.getOperation() + "]");
        }
        return existingUser;
    }

    /**
     * Returns a copy one longer, with a new SObject in the last slot for the caller to overwrite.
     */
    private SObject[] extendArray(SObject[] sObj) {
        ArrayList<SObject> newSObj = new ArrayList<SObject>(Arrays.asList(sObj));
        newSObj.add(new SObject());
        return newSObj.toArray(new SObject[newSObj.size()]);
    }


  /**
   * Creates a Profile from a group request: the native identity becomes Name and the other
   * attribute requests become fields; a separate Name request is skipped.
   */
  private void createGroup(ProvisioningPlan.AbstractRequest groupReq, SalesForceProvisioningContext sfctx,
      ProvisioningResult result) throws Exception {
    List attrRequests = groupReq.getAttributeRequests();
    if (Util.size(attrRequests) == 0) {
      throw new Exception("GroupRequest for [" + groupReq.getNativeIdentity() + "] for ["
          + groupReq.getApplication() + "] did not have any attribute requests.");
    }
    SObject profile = new SObject();
    // Sized for every request plus the name, then cut to the filled count: Name plus two other
    // fields fill 3 of 4 slots.
    MessageElement[] profileEle = new MessageElement[attrRequests.size() + 1];
    int index = 0;
    profileEle[index++] = newMessageElement("Name", groupReq.getNativeIdentity());
    for (Object o : attrRequests) {
      ProvisioningPlan.AttributeRequest attrReq = (ProvisioningPlan.AttributeRequest) o;
      if (!"Name".equalsIgnoreCase(attrReq.getName())) {
        profileEle[index++] = newMessageElement(attrReq.getName(), attrReq.getValue());
      }
    }
    profileEle = Arrays.copyOfRange(profileEle, 0, index);
    SObject[] profiles = new SObject[1];
    profiles[0] = profile;
    profiles[0].set_any(profileEle);
    profiles[0].setType("Profile");
    SaveResult[] results = sfctx.getService().create(profiles);
    checkSaveResults("Create", results, result);
    // On failure checkSaveResults has already recorded the errors in result.
    if (!result.isCommitted()) {
      if (log.isDebugEnabled()) {
        log.debug("create failure, returning...");
      }
    } else {
      String profileId = results[0].getId();
      // The new id is set only on the local SObject.
      profile.setId(profileId);
    }
  }

  /**
   * Creates a User from an account request; memberships and permission sets are added in later
   * calls once the new user id is known.
   */
  private void create(ProvisioningPlan.AccountRequest req, SalesForceProvisioningContext sfctx,
      ProvisioningResult result) throws Exception {
    List<ProvisioningPlan.AttributeRequest> attrRequests = req.getAttributeRequests();
    List<ProvisioningPlan.AttributeRequest> permissionSetList = new ArrayList<>();
    LoggerUtil.setOperation(LoggerUtil.opCreate);
    Application app = getApplication();
    String userId = null;
    if (Util.size(attrRequests) == 0) {
      throw new Exception("AccountRequest for [" + req.getNativeIdentity() + "] for [" + req.getApplication()
          + "] did not have any attribute requests.");
    }
    Schema schema = getSchema("account");
    String idAtt = schema.getIdentityAttribute();
    // A native identity is required unless the identity attribute is Id, which Salesforce assigns
    // on create.
    if (req.getNativeIdentity() == null && !idAtt.equalsIgnoreCase("Id")) {
      throw new ConnectorException("Identity Attribute need to be present in the create provisioning policy of SalesForce User");
    }
    List<ProvisioningPlan.AttributeRequest> publicGroups = new ArrayList<>();
    List<ProvisioningPlan.AttributeRequest> queueNames = new ArrayList<>();
    int permissionSetCount = 0;
    int publicGroupCount = 0;
    // Counts the requests that take no slot in the new User record.
    for (ProvisioningPlan.AttributeRequest attrRequest : attrRequests) {
      if (attrRequest.getName().compareTo("PermissionSet") == 0) {
        permissionSetCount++;
      } else if (attrRequest.getName().compareTo("PublicGroups") == 0) {
        publicGroupCount++;
      }
    }
    // permission sets and public groups are assigned after the user exists
    int attrRequestSize = attrRequests.size() - permissionSetCount - publicGroupCount;
    // QueueNames and password requests are not subtracted, so their slots stay unused and are cut
    // off later.
    ProvisioningPlan.AttributeRequest permissionSets = getAttributeRequest(req, "PermissionSet");
    SObject user = new SObject();
    // The isActive lookup ignores case; false refuses creation, and a missing request adds
    // isActive true.
    ProvisioningPlan.AttributeRequest attr = getAttributeRequest(req, "isActive");
    // one slot for the identity attribute, plus one for isActive when the request lacks it
    int nAdditionalMsgElementSize = 1;
    if (attr == null) {
      nAdditionalMsgElementSize = 2;
    } else if (attr.getValue().toString().equalsIgnoreCase("false")) {
      throw new GeneralException("Disable account will not be created by Salesforce");
    }
    // Example: 5 requests including one PermissionSet and no isActive give 4 + 2 = 6 slots: the
    // identity, isActive and up to four fields.
    MessageElement[] account = new MessageElement[attrRequestSize + nAdditionalMsgElementSize];
    int index = 0;
    // The native identity is written under the schema identity attribute; when that attribute is
    // Id the value may be null.
    account[index++] = newMessageElement(idAtt, req.getNativeIdentity());
    if (nAdditionalMsgElementSize == 2) {
      account[index++] = newMessageElement("isActive", true);
    }
    int count = 0;
    try {
      Map<String, Integer> addRemoveRoleReqCountMap = new HashMap<>();
      addRemoveRoleReqCountMap.put("AddRemoveRoleReqCount", 0);
      for (ProvisioningPlan.AttributeRequest attrRequest : attrRequests) {
        // Profile requests are counted and still become a ProfileId element below; exactly one is
        // required.
        if (attrRequest.getName().compareTo("ProfileName") != 0
            && attrRequest.getName().compareTo("ProfileId") != 0) {
          if (attrRequest.getName().compareTo("PublicGroups") == 0) {
            publicGroups.add(attrRequest);
            continue;
          }
          if (attrRequest.getName().compareTo("QueueNames") == 0) {
            queueNames.add(attrRequest);
            continue;
          }
          if (attrRequest.getName().compareTo("password") == 0) {
            continue;
          }
          if (attrRequest.getName().compareTo("PermissionSet") == 0) {
            permissionSetList.add(attrRequest);
            continue;
          }
          if (nAdditionalMsgElementSize != 1 && attrRequest.getName().compareTo("IsActive") == 0) {
            continue;
          }
        } else {
          count++;
        }
        // Role goes through handleRoleProvisionReq without a user: one Add is accepted and a
        // Remove is rejected.
        if (attrRequest.getName().equals("Role")) {
          MessageElement reqMsg = handleRoleProvisionReq(null, attrRequest, addRemoveRoleReqCountMap);
          if (null != reqMsg) {
            log.debug("null object returned from handleRoleProvisionReq");
            account[index++] = reqMsg;
          }
          continue;
        }
        // Every remaining request, the profile included, becomes one element; a profile name with
        // no match yields an empty element.
        account[index++] = getObjectAttributes(attrRequest, user, sfctx);
      }
      // Checked after the loop, so several profiles or none fail the whole create before anything
      // is sent.
      if (count > 1) {
        throw new GeneralException("User not created.Please select one Profile ");
      }
      if (count == 0) {
        throw new GeneralException("User not created.Required Field is missing :ProfileName ");
      }
      // Drops the unused slots left by skipped requests.
      if (attrRequestSize + nAdditionalMsgElementSize > index) {
        account = Arrays.copyOfRange(account, 0, index);
      }
      SObject[] users = new SObject[1];
      users[0] = user;
      users[0].set_any(account);
      users[0].setType("User");
      EmailHeader emailHeader = new EmailHeader();
      // The email header is set on the shared stub just before the create call.
      if (getApplication().getBooleanAttributeValue("disableUserCreationEmail")) {
        emailHeader.setTriggerUserEmail(false);
      } else {
        emailHeader.setTriggerUserEmail(true);
      }
      sfctx.getService().setHeader("urn:partner.soap.sforce.com", "EmailHeader", emailHeader);
      SaveResult[] results = sfctx.getService().create(users);
      checkSaveResults("Create", results, result);
      // Memberships and permission sets need the new user id, so they are skipped when the create
      // failed.
      if (!result.isCommitted()) {
        if (log.isDebugEnabled()) {
          log.debug("create failure, returning...");
        }
        return;
      }
      userId = results[0].getId();
      user.setId(userId);
      if (publicGroups != null) {
        user.setId(userId);
        for (ProvisioningPlan.AttributeRequest publicGroup : publicGroups) {
          // Group and queue memberships are added one request at a time, each with its type
          // filter.
          assignPublicGroupsToUser(publicGroup, user, sfctx, " AND Group.Type='Regular' ");
        }
      }
      if (queueNames != null) {
        user.setId(userId);
        for (ProvisioningPlan.AttributeRequest queueName : queueNames) {
          assignPublicGroupsToUser(queueName, user, sfctx, " AND Group.Type='Queue' ");
        }
      }
    } catch (Exception e) {
      // A session error renews the login and runs the whole create again, which sends a new create
      // call.
      handleException(e);
      create(req, sfctx, result);
      return;
    }
    // The check uses the first PermissionSet request found, but every collected permission set
    // request is applied.
    if (permissionSets != null) {
      setPermissionSetToUser(permissionSetList, user, sfctx, result);
    }
    // The created object is returned only when the identity attribute is Id, because only then is
    // the new id the identity getObject needs.
    if (Util.isNotNullOrEmpty(idAtt) && idAtt.equalsIgnoreCase("Id") && Util.isNotNullOrEmpty(userId)) {
      Boolean isDisableGetObjectAfterCreate = app.getBooleanAttributeValue("disableGetObject");
      ResourceObject ro = null;
      if (!isDisableGetObjectAfterCreate) {
        ro = getObject("account", userId, null);
      } else {
        Map<String, String> assigneeIdPermissionSetNamesMap = new HashMap<>();
        String assigneeId = user.getId();
        if (permissionSets != null) {
          findAssigneeIdPermissionSetNamesMap(assigneeIdPermissionSetNamesMap, assigneeId);
        }
        // Built from the local SObject, whose elements are the values sent rather than values read
        // back; the group, queue and frozen maps are null, so those attributes are left out.
        ro = buildResourceObjectFromUser(_service, schema, user, assigneeIdPermissionSetNamesMap, null,
            null, null);
      }
      if (ro != null) {
        result.setObject(ro);
      }
    }
  }

  /**
   * Each request is retried once after a session renewal; a second failure is passed on to the
   * caller.
   */
  private void setPermissionSetToUser(List<ProvisioningPlan.AttributeRequest> permissionSetList, SObject user,
      SalesForceProvisioningContext sfctx, ProvisioningResult result) throws Exception {
    if (!permissionSetList.isEmpty()) {
      for (ProvisioningPlan.AttributeRequest permAttrRequest : permissionSetList) {
        try {
          getObjectAttributes(permAttrRequest, user, sfctx);
        } catch (Exception e) {
          handleException(e);
          getObjectAttributes(permAttrRequest, user, sfctx);
        }
      }
    }
  }

  /**
   * Builds an element with an empty namespace, lets Axis serialize the value, then removes the
   * xsi:type and namespace declarations from the DOM copy so the element is sent without type
   * information.
   */
  private MessageElement newMessageElement(String name, Object value) throws Exception {
    MessageElement me = new MessageElement("", name);
    me.setObjectValue(value);
    // strip the type and namespace attributes Axis adds, then rebuild from the DOM
    Element e = me.getAsDOM();
    e.removeAttribute("xsi:type");
    e.removeAttribute("xmlns:ns1");
    e.removeAttribute("xmlns:xsd");
    e.removeAttribute("xmlns:xsi");
    me = new MessageElement(e);
    return me;
  }

  /**
   * Same add and remove logic as provisionGroupAttributes, used after create; the new member rows
   * use the field names groupId and userOrGroupId.
   */
  private void assignPublicGroupsToUser(ProvisioningPlan.AttributeRequest attrReq, SObject user,
      SalesForceProvisioningContext sfctx, String filter) throws Exception {
    String attrName = attrReq.getName();
    Object attrValue = attrReq.getValue();
    ProvisioningResult attributeReqResult = new ProvisioningResult();
    attributeReqResult.setStatus("committed");
    SoapBindingStub service = sfctx.getService();
    if (attrName == null) {
      throw new GeneralException("Attribute name was null.");
    }
    ProvisioningPlan.Operation op = attrReq.getOperation();
    if (op == null) {
      throw new GeneralException("Modify Operation was null.");
    }
    if (log.isInfoEnabled()) {
      log.info("*Modify request attrName[" + attrName + "] value[" + attrValue + "] operation[" + op + "].");
    }
    List<String> values = Util.asList(attrValue);
    // Current names are read for the same group type, so the difference only covers that type.
    List<String> currentGroups = resolveCurrentGroupNames(sfctx.getService(), user, filter);
    if (Util.size(currentGroups) == 0) {
      currentGroups = new ArrayList<>();
    }
    List<String> toAddOrRemove = filter(currentGroups, values, attrReq.getOperation());
    // Remove deletes the GroupMember rows that link the user to the named groups.
    if (op.equals(ProvisioningPlan.Operation.Remove)) {
      List<String> groupIds = resolveGroupIds(service, toAddOrRemove, filter);
      if (Util.size(groupIds) > 0) {
        String[] memberIds = resolveMemberIds(service, user, groupIds, filter);
        if (memberIds != null && memberIds.length > 0) {
          DeleteResult[] deleteResults = sfctx.getService().delete(memberIds);
          checkDeleteResults("Delete group membership", deleteResults, attributeReqResult);
        }
      }
    } else if (op.equals(ProvisioningPlan.Operation.Add) && Util.size(toAddOrRemove) > 0) {
      List<SObject> toCreate = new ArrayList<>();
      // Each name is looked up separately; the first missing group fails the request and stops the
      // loop, and then nothing is created, not even the groups already found.
      for (String str : toAddOrRemove) {
        String escapedName = str.replace("\\", "\\\\").replace("'", "\\'");
        SObject group = queryForObject(service,
            "select Id from Group where Name ='" + escapedName + "'" + filter);
        if (null != group) {
          // The queried Group SObject is reused as the new GroupMember: its type is changed, its
          // fields replaced and its id cleared, so create makes a new row.
          group.setType("GroupMember");
          MessageElement groupIds = newMessageElement("groupId", group.getId());
          MessageElement userOrGroupId = newMessageElement("userOrGroupId", user.getId());
          group.set_any(new MessageElement[]{groupIds, userOrGroupId});
          group.setId(null);
          toCreate.add(group);
        } else {
          attributeReqResult.setStatus("failed");
          attributeReqResult.addError(new Message("error_message_salesforce_entitlement_not_present",
              new Object[0]) + str);
          attrReq.setResult(attributeReqResult);
          if (log.isDebugEnabled()) {
            log.debug(new Message("error_message_salesforce_entitlement_not_present", new Object[0])
                + str);
          }
          break;
        }
      }
      if (!attributeReqResult.isFailed()) {
        SaveResult[] addResults = service.create(toCreate.toArray(new SObject[toCreate.size()]));
        checkSaveResults("Add of group membership", addResults, attributeReqResult);
      }
    }
    // The result is attached even when nothing was added or removed.
    attrReq.setResult(attributeReqResult);
  }

  /**
   * Compares requested and current memberships of one group type, then deletes member rows for
   * Remove or creates GroupMember rows for Add.
   */
  private void provisionGroupAttributes(ProvisioningPlan.AttributeRequest attrReq, SObject user,
      SalesForceProvisioningContext sfctx, String filter) throws Exception {
    Object attrValue = attrReq.getValue();
    ProvisioningPlan.Operation op = attrReq.getOperation();
    List<String> values = Util.asList(attrValue);
    SoapBindingStub service = sfctx.getService();
    ProvisioningResult attributeReqResult = new ProvisioningResult();
    List<String> currentGroups = resolveCurrentGroupNames(sfctx.getService(), user, filter);
    if (Util.size(currentGroups) == 0) {
      currentGroups = new ArrayList<>();
    }
    List<String> toAddOrRemove = filter(currentGroups, values, attrReq.getOperation());
    // Names that match no group are skipped without marking the request failed.
    if (op.equals(ProvisioningPlan.Operation.Remove)) {
      List<String> groupIds = resolveGroupIds(service, toAddOrRemove, filter);
      if (Util.size(groupIds) > 0) {
        String[] memberIds = resolveMemberIds(service, user, groupIds, filter);
        if (memberIds != null && memberIds.length > 0) {
          DeleteResult[] deleteResults = sfctx.getService().delete(memberIds);
          checkDeleteResults("Delete group membership", deleteResults, attributeReqResult);
        }
      } else {
        log.debug("GroupIds not found");
      }
    } else if (op.equals(ProvisioningPlan.Operation.Add) && Util.size(toAddOrRemove) > 0) {
      List<SObject> toCreate = new ArrayList<>();
      for (String str : toAddOrRemove) {
        String escapedName = str.replace("\\", "\\\\").replace("'", "\\'");
        SObject group = queryForObject(service,
            "select Id, Name from Group where Name ='" + escapedName + "'" + filter);
        if (null != group) {
          group.setType("GroupMember");
          MessageElement groupId = newMessageElement("GroupId", group.getId());
          MessageElement userOrGroupId = newMessageElement("UserOrGroupId", user.getId());
          group.set_any(new MessageElement[]{groupId, userOrGroupId});
          group.setId(null);
          toCreate.add(group);
        } else {
          attributeReqResult.setStatus("failed");
          attributeReqResult.addError(new Message("error_message_salesforce_entitlement_not_present",
              new Object[0]) + str);
          attrReq.setResult(attributeReqResult);
          if (log.isDebugEnabled()) {
            log.debug(new Message("error_message_salesforce_entitlement_not_present", new Object[0])
                + str);
          }
          break;
        }
      }
      // Rows are created in one call, only when every name was found.
      if (!attributeReqResult.isFailed()) {
        SaveResult[] addResults = service.create(toCreate.toArray(new SObject[toCreate.size()]));
        checkSaveResults("Add of group membership", addResults, attributeReqResult);
      }
    }
    attrReq.setResult(attributeReqResult);
  }



    /**
     * Get attribute object structure for use in create/modify calls
     *
     * @param attrReq The attribute request to translate
     * @param obj     The User object wrapped in the SObject if user exists else
     *                null
     * @param sfctx   The context object used store metadata
     */
    @SuppressWarnings("null")
    private MessageElement getObjectAttributes(ProvisioningPlan.AttributeRequest attrReq, SObject obj,
            final SalesForceProvisioningContext sfctx) throws Exception {
        // Starts as an empty element; branches that do not replace it (PermissionSet, groups,
        // queues, profile not found) return it as it is.
        MessageElement mseReturn = new MessageElement();
        boolean errors = false;
        String attrName = attrReq.getName();
        Object attrValue = attrReq.getValue();
        SoapBindingStub service = sfctx.getService();
        ProvisioningResult attributeReqResult = new ProvisioningResult();
        attributeReqResult.setStatus("committed");

        if (attrName == null) {
            throw new GeneralException("Attribute name was null.");
        }

        ProvisioningPlan.Operation op = attrReq.getOperation();
        if (op == null) {
            throw new GeneralException("+opOperation was null.");
        }

        if (log.isInfoEnabled()) {
            log.info("*Modify request attrName[" + attrName + "] value[" + attrValue + "] operation[" + op + "].");
        }

        // UserRoleName is looked up by name to find the role id; Remove clears the role when it is
        // the one currently assigned.
        if (attrName.compareTo("UserRoleName") == 0) {
            SObject userRole = null;

            List val = Util.asList(attrReq.getValue());
            if (val != null) {
                String roleName = Util.listToCsv(val);

                if (roleName != null) {
                    // escape backslashes and quotes for the SOQL literal
                    userRole = queryForObject(sfctx.getService(), "select Id from UserRole where Name ='"
                            + roleName.replace("\\", "\\\\").replace("'", "\\'") + "'");
                }

                // A role name with no match fails the attribute and returns null, so no element is
                // added for it.
                if (userRole == null) {
                    if (log.isDebugEnabled()) {
                        log.debug(new Message("error_message_salesforce_entitlement_not_present") + roleName);
                    }
                    attributeReqResult.setStatus("failed");
                    attributeReqResult.addError(new Message("error_message_salesforce_entitlement_not_present")
                            + roleName);
                    attrReq.setResult(attributeReqResult);
                    mseReturn = null;
                } else if (op.equals(ProvisioningPlan.Operation.Remove)) {
                    // obj must be an existing user here; the second child of its UserRole element
                    // gives the current role id.
                    String userId = null != obj ? obj.getId() : null;
                    String userRoleId = null;
                    final MessageElement[] msgs = obj.get_any();
                    for (final MessageElement msg : msgs) {
                        if (msg.getName().equals("UserRole")) {
                            if (!Util.isEmpty(msg.getChildren()) && msg.getChildren().size() > 1) {
                                if (msg.getChildren().get(1) != null) {
                                    userRoleId = ((MessageElement) msg.getChildren().get(1)).getValue();
                                }
                            }
                        }
                    }
                    String roleId = userRole.getId();
                    log.debug(userRoleId + " userRoleId assigned to the existing user " + userId);
                    // Only the currently assigned role can be removed; a different role fails with
                    // a mismatch message.
                    if (roleId.equals(userRoleId)) {
                        log.debug("Removing role " + roleId + " from user " + userId);
                        obj.setFieldsToNull(new String[]{"UserRoleId"});
                    } else {
                        log.error("Requested remove role " + roleId + " is different than assigned role " + userRoleId
                                + " on target system for userid " + userId);
                        attributeReqResult.setStatus("failed");
                        attributeReqResult.addError(new Message("error_msg_salesforce_role_mismatch", new Object[]{
                                roleId, userRoleId}));
                    }
                    mseReturn = null;
                } else {
                    userRole.setType("UserRole");
                    mseReturn = newMessageElement("UserRoleId", userRole.getId());
                }
            }
        } else if ((attrName.compareTo("ProfileName") == 0) || (attrName.compareTo("ProfileId") == 0)) {
            SObject profileObj = null;

            List val = Util.asList(attrReq.getValue());
            if (val != null) {
                // Several values are joined as CSV into one text before the lookup.
                String profileVal = Util.listToCsv(val);
                profileObj = new SObject();
                // A ProfileName is looked up on the server; a ProfileId is used as given, with no
                // lookup.
                if (Util.isNotNullOrEmpty(profileVal)) {
                    if (attrName.compareTo("ProfileName") == 0) {
                        // escape backslashes and quotes for the SOQL literal
                        profileObj = queryForObject(sfctx.getService(), "select Id from Profile where name ='"
                                + profileVal.replace("\\", "\\\\").replace("'", "\\'") + "'");
                    } else if (attrName.compareTo("ProfileId") == 0) {
                        profileObj.setId(profileVal);
                    }
                } else {
                    // An empty profile value throws and ends the whole account request.
                    throw new ConnectorException(new Message("error_message_salesforce_required_profileValue"));
                }

                // A ProfileName with no match leaves profileObj null; the attribute fails and the
                // initial empty element is returned.
                if (profileObj != null) {
                    profileObj.setType("Profile");
                    mseReturn = newMessageElement("ProfileId", profileObj.getId());
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug(new Message("error_message_salesforce_entitlement_not_present") + profileVal);
                    }
                    attributeReqResult.setStatus("failed");
                    attributeReqResult.addError(new Message("error_message_salesforce_entitlement_not_present")
                            + profileVal);
                    attrReq.setResult(attributeReqResult);
                }
            }
        } else if (attrName.compareTo("PermissionSet") == 0) {
            List val = Util.asList(attrReq.getValue());
            SObject tempuser = new SObject();
            SObject[] users = new SObject[1];
            List<String> currentGroups = null;

            // Current assignments of an existing user; for a new user without an id this is null,
            // which becomes an empty list.
            currentGroups = resolveCurrentPermissionSetNames(sfctx.getService(), obj);
            if (Util.size(currentGroups) == 0) {
                currentGroups = new ArrayList<String>();
            }
            // Only the difference is acted on: sets already assigned are not added again, and sets
            // not assigned are not removed.
            List<String> toAddOrRemove = filter(currentGroups, val, attrReq.getOperation());

            if (op.equals(ProvisioningPlan.Operation.Remove)) {
                List<String> permissionIds = resolvePermissionSetIds(service, toAddOrRemove);
                if (Util.size(permissionIds) > 0) {
                    String[] memberIds = resolvePermissionMemberIds(service, obj, permissionIds);
                    if ((memberIds != null) && (memberIds.length > 0)) {
                        DeleteResult[] deleteResults = sfctx.getService().delete(memberIds);
                        checkDeleteResults("Delete Permission membership", deleteResults, attributeReqResult);
                    }
                }
            } else if (op.equals(ProvisioningPlan.Operation.Add)) {
                String permissionName = null;
                SaveResult[] addResults = null;
                SObject[] finalPermissionId = null;
                if (val != null) {
                    // Names to add are joined as CSV and turned into a quoted IN list: A and B'
                    // give 'A','B\''.
                    permissionName = Util.listToCsv(toAddOrRemove);
                    if (Util.isNotNullOrEmpty(permissionName) && (Util.size(toAddOrRemove) > 0 )) {
                        String partialQuery = toSoqlInList(permissionName);
                        finalPermissionId = queryForObjects(sfctx.getService(), "select Id from PermissionSet where Name in("
                                + partialQuery + ")");
                        if (null != finalPermissionId) {
                            // One PermissionSetAssignment is created per found set, each with its
                            // own create call, reusing the same tempuser object.
                            for (SObject id : finalPermissionId) {
                                MessageElement permissionSetIds;

                                permissionSetIds = newMessageElement("permissionSetId", id.get_any()[0].getValue());
                                MessageElement userOrPermissionId;
                                userOrPermissionId = newMessageElement("AssigneeId", obj.getId());
                                users[0] = tempuser;
                                users[0].setType("PermissionSetAssignment");
                                users[0].set_any(new MessageElement[]{permissionSetIds, userOrPermissionId});
                                addResults = service.create(users);
                                errors = checkSaveResults("Add of permission membership", addResults,
                                        attributeReqResult);
                                if (errors) {
                                    if (log.isDebugEnabled()) {
                                        log.debug("Failed to Add permissionset [" + attrValue + "] to user");
                                    }
                                } else {
                                    if (log.isDebugEnabled()) {
                                        log.debug("*ADDED  permissionset [" + attrValue + "] to user");
                                    }
                                }
                            }
                        } else {
                            // When no listed set exists the request fails; when only some exist,
                            // the missing ones are skipped without an error.
                            attributeReqResult.setStatus("failed");
                            attributeReqResult.addError(new Message("error_message_salesforce_entitlement_not_present")
                                    + permissionName);
                            attrReq.setResult(attributeReqResult);
                            if (log.isDebugEnabled()) {
                                log.debug(new Message("error_message_salesforce_entitlement_not_present")
                                        + permissionName);
                            }
                        }
                    }
                }
            }
            attrReq.setResult(attributeReqResult);
        } else if (attrName.compareTo("PublicGroups") == 0) {
            provisionGroupAttributes(attrReq, obj, sfctx, " AND Group.Type='Regular' ");
        } else if (attrName.compareTo("QueueNames") == 0) {
            provisionGroupAttributes(attrReq, obj, sfctx, " AND Group.Type='Queue' ");
        } else {
            // Generic fields: coercedValue starts as the text of a true Boolean or a non-empty
            // String; false and empty values stay null.
            Object coercedValue = null;
            if (attrValue != null) {
                if (attrValue.getClass().toString().equals("class java.lang.Boolean")) {
                    if (Util.nullsafeBoolean((Boolean) attrValue)) {
                        coercedValue = attrValue.toString();
                    }
                } else if (attrValue.getClass().toString().equals("class java.lang.String")) {
                    if (Util.isNotNullOrEmpty((String) attrValue)) {
                        coercedValue = attrValue.toString();
                    }
                }
            }

            Class valueType = String.class;// default to String when schema is broken
            Schema schema = getSchema("account");
            if (schema == null) {
                log.warn("Schema for account not defined defaulting to String.");
            } else {
                AttributeDefinition def = schema.getAttributeDefinition(attrName);
                if (def == null) {
                    if (log.isWarnEnabled()) {
                        log.warn("Schema attribute not defined for [" + attrName + "]");
                    }
                } else {
                    // With a schema definition, coerceValue supplies the value and the schema type
                    // decides how it is sent.
                    coercedValue = coerceValue(def, attrValue); // new casted value
                    valueType = getClassForAttribute(schema, attrName);
                }
            }

            // Boolean fields send the raw value as text, or empty text for null: false becomes
            // "false".
            if (valueType.toString().equals("class java.lang.Boolean")) {
                if (attrValue != null) {
                    mseReturn = newMessageElement(attrName, attrValue.toString());
                } else {
                    mseReturn = newMessageElement(attrName, "");
                }
            } else if (valueType.toString().equals("class java.lang.String") && (coercedValue == null)) {
                // An empty or missing String value is sent as a single space.
                mseReturn = newMessageElement(attrName, " ");
            } else {
                // Other types cast coercedValue to String, so coerceValue must return a String or
                // null for them.
                mseReturn = newMessageElement(attrName, (String) coercedValue);
            }
        }
        return mseReturn;
    }

    /**
     * Build a quoted, comma separated SOQL literal list from a csv of names,
     * escaping backslashes and quotes in each name
     */
    private static String toSoqlInList(String csv) {
        StringBuilder sb = new StringBuilder();
        // Names are split on commas and trimmed, so a name that itself contains a comma becomes
        // two names.
        for (String name : csv.split(",")) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("'").append(name.trim().replace("\\", "\\\\").replace("'", "\\'")).append("'");
        }
        return sb.toString();
    }

    /**
     * Resolve the ids of the permission set assignments of the user
     */
    private String[] resolvePermissionMemberIds(SoapBindingStub service, SObject user, List<String> ids)
            throws Exception {
        // Returns the PermissionSetAssignment row ids for this user and the given set ids; delete
        // removes these rows.
        List<String> memberIds = new ArrayList<String>();

        if (Util.size(ids) > 0) {
            String query = "select Id from PermissionSetAssignment where AssigneeId = '" + user.getId() + "'" + " AND "
                    + "(" + buildOrWhere("PermissionSetId", ids) + ")";

            SObject[] members = queryForObjects(service, query);
            if (members != null) {
                for (SObject member : members) {
                    String memberId = member.get_any()[0].getValue();
                    memberIds.add(memberId);
                }
            }
        }
        return memberIds.toArray(new String[memberIds.size()]);
    }

    /**
     * Resolve permission ids
     */
    private List<String> resolvePermissionSetIds(SoapBindingStub service, List<String> names) throws Exception {
        // An empty name list skips the query; otherwise the Name = ... OR ... condition uses
        // escaped values.
        List permissionIds = new ArrayList();
        if (Util.size(names) > 0) {
            SObject[] permissions = queryForObjects(service, "select Id from PermissionSet where "
                    + buildOrWhere("Name", names));

            if (permissions != null) {
                for (SObject permission : permissions) {
                    String permissionId = permission.get_any()[0].getValue();
                    permissionIds.add(permissionId);
                }
            }
        }
        return permissionIds;
    }

    private List<String> resolveCurrentPermissionSetNames(SoapBindingStub service, SObject user) throws Exception {
        // Reads all of the user's assignments, profile-owned sets included, then their names
        // through retrieve; returns null when there are none.
        List<String> permissionSet = new ArrayList<String>();
        if (null != user && null != user.getId()) {
            SObject[] permissions = queryForObjects(
                    service,
                    "select Id,PermissionSetId from PermissionSetAssignment where AssigneeId='"
                            + user.getId() + "'");
            if (permissions != null) {
                List<String> ids = new ArrayList<String>();
                for (SObject permission : permissions) {
                    // get_any()[1] is PermissionSetId, following the select order Id,
                    // PermissionSetId.
                    String permissionIds = permission.get_any()[1].getValue();
                    if (permissionIds != null) {
                        ids.add(permissionIds);
                    }
                }
                if (ids != null) {
                    SObject[] permissionNames = service.retrieve("Name", "PermissionSet",
                            ids.toArray(new String[ids.size()]));
                    if (permissionNames != null) {
                        for (SObject permissionObj : permissionNames) {
                            String permissionName = permissionObj.get_any()[0].getValue();
                            if (permissionName != null) {
                                permissionSet.add(permissionName);
                            }
                        }
                    }
                }
            }
            permissionSet = (Util.size(permissionSet) > 0) ? permissionSet : null;
        }
        return permissionSet;
    }

    /**
     * This function reads the stub class version for the service used to
     * integrate salesforce and stores it in _stubVersion
     */
    private void getStubClassVersion() {
        // Takes the last path segment of the locator's default address: an address ending in /u/V
        // gives V.
        SforceServiceLocator locator = new SforceServiceLocator();
        String[] existingStubVersionVals = locator.getSoapAddress().split("/");
        _stubVersion = existingStubVersionVals[existingStubVersionVals.length - 1];
    }

    /**
     * This function get the formated URL based on the stub version
     *
     * @return The formated URL string
     */
    private String getFormatedUrl(String url) {
        // A numeric last segment is dropped; the remaining segments are joined with / and the stub
        // version appended. Example: a/b/c gives a/b/c/V/, and a/b/10.0 gives a/b/V/.
        String[] partUrl = url.split("/");
        String formatedUrl = "";
        int urlLength = partUrl.length;
        int formatedUrlLength = 0;
        if (urlLength > 0) {
            String version = partUrl[urlLength - 1];
            double stVersion = 0;
            try {
                // Only whether the segment parses matters; the parsed number is not used.
                stVersion = Double.parseDouble(version);
                formatedUrlLength = urlLength - 1;
            } catch (NumberFormatException ne) {
                formatedUrlLength = urlLength;
            }

        }

        if (!Util.isEmpty(partUrl)) {
            for (int i = 0; i < formatedUrlLength; i++) {
                formatedUrl = formatedUrl.concat(partUrl[i] + "/");
            }
        }

        // Empty text stays empty, and login then uses the raw URL.
        if (Util.isNotNullOrEmpty(formatedUrl)) {
            formatedUrl = formatedUrl.concat(_stubVersion + "/");
        }

        if (log.isDebugEnabled()) {
            log.debug("Salesforce url used is : " + formatedUrl);
        }
        return formatedUrl;
    }

    /**
     * Returns attribute definition for the connector config
     *
     * @return List<AttributeDefinition> A list of AttributeDefinitions
     */
    @Override
    public List<AttributeDefinition> getDefaultAttributes() {
        List<AttributeDefinition> config = new ArrayList<AttributeDefinition>();
        // Also sets _stubVersion, so the default URL ends with the stub version.
        getStubClassVersion();
        StringBuffer defaulturl = new StringBuffer("https://login.salesforce.com/services/Soap/u/");
        defaulturl.append(_stubVersion + "/");
        config.add(new AttributeDefinition("url", "string", "Salesforce URL", false,
                defaulturl.toString()));
        config.add(new AttributeDefinition("user", "string", "Username ", true,
                "user@domain.com"));
        config.add(new AttributeDefinition("password", "string", "Salesforce URL", true, "*"));
        config.add(new AttributeDefinition("isActive", "boolean", "isActive", false, "ActiveUserFlag"));
        config.add(new AttributeDefinition("SearchStringForUser", "string", "SearchStringForUser", false, ""));
        config.add(new AttributeDefinition("SearchStringForProfile", "string", "SearchStringForProfile", false, ""));
        return config;
    }


	/**
	 * Gives provisioning access to the connector's _service; it logs in only when no stub exists,
	 * so a stub is replaced otherwise only by the session handlers.
	 */
	private class SalesForceProvisioningContext{
		
		public SalesForceProvisioningContext() {
		}
		public branobex.connector.salesforce.webservices.partner.SoapBindingStub getService() throws ConnectorException {
			if(_service==null){
				_service = login();
			}
			return _service;
		}
	}

	/**
	 * Pages through query results: _returnedRecords holds the current batch, _current the next
	 * index and _size its length; hasNext fetches the next batch once the current one is used up.
	 */
	protected class SalesForceObjectIterator extends AbstractObjectIterator<ResourceObject>  {
		Map<String,Object> _options;
		Iterator<Map<String,Object>> _objects;
		SObject[] _returnedRecords;
		int _current ;
		int _size ;
		QueryResult _queryResult;
		Map<String,String> _assigneeIdPermissionSetNamesMap ;
		Map<String,String> _isFreezeUsrMap;
		Map<String,String> _userOrGroupIdAndGroupNameMap ;
		Map<String,String> _userOrQueueIdAndQueueNameMap ;
		public SalesForceObjectIterator(Schema schema,Filter filter, Map<String, Object> options) throws ConnectorException {
			super(schema);
			_objects = null;
			_assigneeIdPermissionSetNamesMap= new HashMap<String, String>();
			_isFreezeUsrMap= new HashMap<String, String>();
			
			_userOrGroupIdAndGroupNameMap = new HashMap<String, String>();
			_userOrQueueIdAndQueueNameMap = new HashMap<String, String>();
			_options = options;
			// Logs in and stores the stub in the shared _service, replacing the one other callers
			// hold.
			_service=login();
			String query=null;
			try {
				// A filter replaces the schema query; with a filter, group schemas are not
				// queried.
				if(filter!=null){
					query=formQueryforFilters(filter,query);
				}else{
					if(AbstractConnector.isAccount(schema))
						query=processForAccountSchema(schema);
					if(isGroupSchema(schema))
						query = formGroupQuery(_service,schema,null);
				}
				log.debug("Query "+query);
				getQueryResult(query);
				log.debug("QueryResult "+_queryResult);
				if(_queryResult!=null){
				_returnedRecords=_queryResult.getRecords();
				// _size stays 0 when the first batch is empty, so hasNext goes straight to the
				// isDone check.
				if(_returnedRecords!=null)
					_size=_returnedRecords.length;
					if( log.isDebugEnabled()	){
						log.debug("QueryResult Size "+_size);
						log.debug("Records "+_queryResult.getSize());
					}
				}
			}catch (Exception e) {
				// An exception without a message is wrapped in a RuntimeException instead of going
				// to the handler.
				if (Util.isNotNullOrEmpty(e.getMessage()))
					ForceConnectorExceptionHandler.handleException(e, null,new Message("error_message_salesforce_iteration_failed").toString());
				else
					throw new RuntimeException("Unable to find any users on host."+e);
					
			}
		}
		
		/**
		 * Loads all side maps before the main query, each as one paged query, so every record can
		 * be completed without further calls.
		 */
		private String processForAccountSchema(Schema schema) throws Exception {
			String query;
			boolean isActive = getBooleanAttribute("isActive");
			String srchQryUsr = getStringAttribute("SearchStringForUser");
			if(schema.getAttributeNames().contains("PermissionSet")){
				log.debug("Fetching PermissionSet for users");
				findAssigneeIdPermissionSetNamesMap(_assigneeIdPermissionSetNamesMap,null);
				
			}
			// Frozen data is loaded unless excludeFrozen is set, in which case the user query
			// itself leaves frozen users out.
			findIsFrozenNamesMap(_isFreezeUsrMap,null);
				
			if(schema.getAttributeNames().contains("PublicGroups")){
				log.debug("Fetching PublicGroups for users");
				findUserOrGroupIdAndGroupNameMap(_userOrGroupIdAndGroupNameMap,null," AND Group.Type='Regular' ","Regular");
			}
			if(schema.getAttributeNames().contains("QueueNames")){
				log.debug("Fetching Queues for users");
				findUserOrGroupIdAndGroupNameMap(_userOrQueueIdAndQueueNameMap,null," AND Group.Type='Queue' ","Queue");
			}
			
			// Empty search text is passed as null, so the query has no WHERE apart from the active
			// and frozen conditions.
			query = formAccountQuery(schema, isActive, null,(Util.isNotNullOrEmpty(srchQryUsr))?srchQryUsr:null);
			return query;
		}
		
		/**
		 * Accepts only a leaf filter on CommunityNickname or Username in any case. Example:
		 * Username equal to o'neil gives select Id,Username from User where Username='o\'neil'. A
		 * composite filter fails the LeafFilter cast, and an empty name or value returns the query
		 * unchanged.
		 */
		private String formQueryforFilters(Filter filter, String  query) throws ConnectorException {
				Filter.LeafFilter lf = (Filter.LeafFilter)filter;
				String name = lf.getProperty();
				String value = (String)lf.getValue();
				if(Util.isNotNullOrEmpty(name) &&Util.isNotNullOrEmpty(value)){
				if(name.equalsIgnoreCase("CommunityNickname") || name.equalsIgnoreCase("Username")){
					value = checkApostropheForIdentity(value);
					
					query="select Id,"+name+" from User where "+name+"='"+value+"'";
					if(log.isDebugEnabled()){
					log.debug("Query "+query);
					}
				}else{
					throw new ConnectorException("Currently Filter supports only CommunityNickname and username");
				}
				}
		return query;
		}
		
		/**
		 * On failure, the session is renewed when that is the cause and the same query is run
		 * again.
		 */
		protected void getQueryResult(String query) throws Exception{
				try {
					_queryResult=_service.query(query);
					
				} catch (Exception e) {
					// handle the session failure, then retry the query
					handleInvalidSessionException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.ITERATE, null);
					getQueryResult(query);
				}
			
			
		}

		/**
		 * Does not move _current, since next does that; a new batch is fetched only when the
		 * current one is used up and isDone is false.
		 */
		public boolean hasNext(){
			boolean returnval = false;
			try {
				if (_current < _size) {
					if(log.isDebugEnabled()){
						log.debug("Current"+_current);
						log.debug("_size"+_size);
					}
					returnval = true;
				} else if(!_queryResult.isDone()){
					// current batch is used up, fetch the next one
					_current = 0;
					// The counters are reset before the fetch so a failed or empty batch leaves no
					// old records behind.
					_size=0;
					_returnedRecords = null;
					if(log.isDebugEnabled()){
					log.debug("More records to fetch");
					}
					if(_queryResult!=null){
					getQureyMoreResult();
					_returnedRecords = _queryResult.getRecords();
					if(log.isDebugEnabled())
					log.debug("Records from SF QueryLocator"+_returnedRecords);
					}
					if(_returnedRecords!=null){
						
						_size =_returnedRecords.length;
						if(log.isDebugEnabled()){
						log.debug("Current "+_current);
						log.debug(" _size "+_size);
						}
						}
					if(_size>0){
					returnval = true;
					if(log.isDebugEnabled()){
						log.debug("Records from QueryLocator : " +_queryResult.getSize());
						}
					}
				}
				
			}catch (Exception e) {
				// Checked exceptions are wrapped because the iterator methods cannot declare them.
				throw new RuntimeException(e);
			}
			return returnval;
		}
		
		/**
		 * After a session renewal the same query locator is used again.
		 */
		private void getQureyMoreResult() throws Exception{
				try {
					_queryResult=_service.queryMore(_queryResult.getQueryLocator());
					
				} catch (Exception e) {
					// handle the session failure, then retry the fetch
					handleInvalidSessionException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.ITERATE, null);
					getQureyMoreResult();
				}
				
			
		}

		/**
		 * Callers must call hasNext before each next, because only hasNext loads new batches and
		 * next indexes the current array directly.
		 */
		public ResourceObject next(){
			ResourceObject obj = null;
			if(_returnedRecords!=null){
				if(log.isDebugEnabled()){
				log.debug("Records in next Method"+_returnedRecords);
				log.debug("Current record in next Method"+_current);
				log.debug("Resultset size "+_size);
				}
				SObject object = _returnedRecords[_current];
				_current++;
				if(log.isDebugEnabled()){
					log.debug("After evaluation of current"+_current);
					}
				
				if(object!=null){
					try {
					// Accounts are built from the side maps loaded in the constructor; entitlement
					// records go through buildGroupRO.
					if(AbstractConnector.isAccount(_schema)){
					branobex.connector.salesforce.webservices.partner.SObject user = object;
					user.setType("User");
						obj = buildResourceObjectFromUser(_service,_schema, user,_assigneeIdPermissionSetNamesMap,_userOrGroupIdAndGroupNameMap,_isFreezeUsrMap,_userOrQueueIdAndQueueNameMap);
						if(log.isDebugEnabled()){
							log.debug("User Account Schema");
							}
						}
					else{
						obj=buildGroupRO(_schema,object);
						if(log.isDebugEnabled()){
							log.debug("Group Profile Schema");
							}
					}
					}catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
			// A null build result, such as an unknown native type, is reported as the end of the
			// elements.
			if(obj==null)
				throw new NoSuchElementException("No more matching elements");
			return obj;
		}
		
		/**
		 * Nothing is released here; the session stays in the shared _service and is not logged
		 * out.
		 */
		public void close(){
			
		}

		
	}
}
