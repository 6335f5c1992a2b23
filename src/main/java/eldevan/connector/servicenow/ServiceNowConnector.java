package eldevan.connector.servicenow;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import connector.common.Util;

import eldevan.AbstractConnector;
import eldevan.AuthenticationFailedException;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidRequestException;
import eldevan.InvalidResponseException;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.servicenow.request.GetRecordsRequest;
import eldevan.connector.servicenow.response.GetRecordsResponse;
import eldevan.rest.request.CreateRequest;
import eldevan.rest.request.DeleteRequest;
import eldevan.rest.request.GetRequest;
import eldevan.rest.response.CreateResponse;
import eldevan.rest.response.DeleteResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import branobex.tools.TracingAspect;

/**
 * @description Connector for ServiceNow that communicates with the
 *              instance through its REST APIs.
 * 
 */
public class ServiceNowConnector extends AbstractConnector {
	private static Log log = LogFactory.getLog(ServiceNowConnector.class);	
	/**
	 * Connection settings that getConfigParam fills on each operation; authenticate overwrites
	 * _username, _password and _authType with the checked account's own login.
	 */
	private String _url								= null;
	private String _username						= null;
	private String _password						= null;
	/**
	 * Holds Basic or OAuth2. getConfigParam rejects every other value, and getRestService,
	 * createHeaders and the paging methods branch on it.
	 */
	private String _authType						= null;
	private String _clientId						= null;
	private String _clientSecret					= null;
	/**
	 * The current REST client. It is null until getRestService builds one and null again after
	 * releaseClient, so getRestService must run before any use of snowClient, including
	 * holdSession.
	 */
	private ServiceNowRestClient snowClient 		= null;
	/**
	 * Aggregation cache from initializeCache that maps a user sys_id to the sys_ids of its roles;
	 * iterate resets it and the three caches below to null, so each run fetches fresh membership
	 * data.
	 */
	private Map<String, List<String>> userHasRoles 	= null;
	/**
	 * Maps a user sys_id to the sys_ids of the groups the user belongs to; it is built only when
	 * the account schema lists groups.
	 */
	private Map<String, List<String>> userHasGroups = null;
	/**
	 * Maps a group sys_id to the sys_ids of its directly granted roles; it is built only when role
	 * management for groups is on.
	 */
	private Map<String, List<String>> groupHasRoles 	= null;
	/**
	 * Maps a role sys_id to the sys_ids of the roles it contains, read from
	 * sys_user_role_contains.
	 */
	private Map<String, List<String>> roleHasRoles 	= null;	
	/**
	 * Holds the sys_ids of users whose group or role membership changed since the last
	 * aggregation. getNextBlock drops a user once its full record is read, and
	 * getConnectionModifiedUsers emits the rest as partial records and removes them.
	 */
	private Set<String> connectionModifiedUsers = new HashSet<String>();
	/**
	 * Holds the sys_ids of users named in deleted membership audit records; createCaches filters
	 * them by the account filter and merges them into connectionModifiedUsers.
	 */
	private Set<String> connectionRemovedUsers = new HashSet<String>();
	/**
	 * The constructor caches these log levels once through getLoggingInfo, so a level changed at
	 * run time does not reach these flags.
	 */
	private boolean isDebugEnabled;
	private boolean isErrorEnabled;
	private boolean isWarnEnabled;
	/**
	 * Set by testConnection. While it is true, getAccessToken neither takes a session from the
	 * shared pool nor saves the new token to connector state.
	 */
	private boolean isTestConnection;
	/**
	 * When false, group roles are not read by read(), not cached, not added on create and not
	 * synced on update, and role records get no contained roles.
	 */
	private boolean _manageRolesForGroups;	
	/**
	 * OAuth2 token state, loaded lazily from connector state and replaced by getAccessToken. The
	 * creation time is epoch milliseconds held as a string, and the lifetime is seconds held as a
	 * string.
	 */
	private String _accessToken		= null;
	private String _refreshToken	= null;
	private String _tokenType 		= null;
	private String _accessTokenExpiresIn = null;
	private String _accessTokenCreateTime = null;
	/**
	 * Optional map from a table or import set key to a different path name; it is read from the
	 * restEndPointMap attribute while empty and then reused.
	 */
	private Map<String,String> _restEndPointMap = null;
	private String _serviceNowTableAPIVersion = null;
	private String _serviceNowImportSetAPIVersion = null;
	private String _serviceNowContextUrl = null;
	/**
	 * Holds the API segment of the latest getEndPointUrl result, /table/ or /import/.
	 * initializeCache and the delta caching methods read it, so they rely on the last
	 * getEndPointUrl call having been for a table.
	 */
	private String _serviceNowTableApi 	= null;
	/**
	 * Optional sysparm_* overrides from the requestParamMap attribute, which getRequestParam
	 * copies into the four fields below.
	 */
	private Map<String,String> _requestParamMap = null;
	/**
	 * Display mode sent with reads and followed by parseJsonToMap when it picks the value of a
	 * reference field; getRequestParam sets it to true when it is not configured.
	 */
	private String _sysparmDisplayValue			= null;
	private String _sysparmFields			= null;
	private String _sysparmView 	= null;	
	/**
	 * Offset of the next aggregation page, advanced by getNextBlock through getOffset.
	 * createQueryRequest sends 0 while it is null; after a fetch, null means no further page
	 * exists and PagedIterator stops asking for pages.
	 */
	private Integer _offset = null;
	/**
	 * Records per page, 1 to 10,000 (1000 by default). getOffset compares each page's record count
	 * with it to decide whether another page follows.
	 */
	private Integer _pageSize = null;
	private String _sysparmExcludeReferenceLink = null; 
	/**
	 * Optional encoded query strings from configuration that narrow the accounts, groups and roles
	 * fetched during aggregation.
	 */
	private String _accountFilter    	= null;
	private String _groupFilter 	 	= null;	
	private String _roleFilter 	 		= null;
	/**
	 * When false, role queries add inherited=false, so only directly assigned user roles are read,
	 * cached and removed.
	 */
	private boolean _manageInheritedRole;
	/**
	 * UTC start time of the current aggregation, in yyyy-MM-dd HH:mm:ss form. PagedIterator saves
	 * it as the last aggregation time once account iteration finishes.
	 */
	private String aggregationStartTime = null;
	/**
	 * Set by executeRequest when a post was rejected because the referenced group or role is
	 * missing. Each executeRequest call resets it first, so it must be read right after the call
	 * it describes.
	 */
	private boolean isAddGroupRoleFailed;
	/**
	 * When true, deletions are posts of the sys_id to the _d import set tables; otherwise they are
	 * Table API DELETE calls by sys_id.
	 */
	private boolean useImportSetApiInDelete = false; 
	private static JoinPoint.StaticPart ajc$tjp_4;

	
	

	/*
	 * Configuration attributes names
	 */  
	public static final String SERVICENOW_URL				 = "url";
    public static final String SERVICENOW_USER 				 = "username";
    public static final String SERVICENOW_PASSWORD 			 = "password";
    public static final String SERVICENOW_TABLE_API_VERSION  = "serviceNowTableAPIVersion";
    public static final String SERVICENOW_IMPORT_SET_API_VERSION  = "serviceNowImportSetAPIVersion";
    /**
     * Fallbacks that getConfigParam applies when the import set or table API version setting is
     * empty.
     */
    public static final String SERVICENOW_DEFAULT_IMPORT_SET_API_VERSION  = "v1";
    public static final String SERVICENOW_DEFAULT_TABLE_API_VERSION  = "v2";
    /**
     * Key of the table API segment setting. getConfigParam reads it, but getEndPointUrl replaces
     * the field on every call.
     */
    public static final String SERVICENOW_TABLE = "serviceNowRestTableApi";
    public static final String SERVICENOW_DEFAULT_TABLE_API = "/table/";
    public static final String SERVICENOW_DEFAULT_IMPORT_API = "/import/";
    public static final String SERVICENOW_CONTEXT_URL = "serviceNowContextUrl";
    public static final String SERVICENOW_DEFAULT_CONTEXT_URL = "/api/now/";
    public static final String SERVICENOW_PAGE_SIZE = "pageSize";
    /**
     * Page size used when the pageSize setting is absent.
     */
    public static final Integer SERVICENOW_DEFAULT_PAGE_SIZE = 1000;
    public static final String SERVICENOW_AUTH_TYPE = "authtype";
    public static final String SERVICENOW_REFRESH_TOKEN	= "refreshToken";
    public static final String SERVICENOW_CLIENT_ID = "clientId";
    public static final String SERVICENOW_CLIENT_SECRET = "clientSecret";
    public static final String SERVICENOW_MANAGE_ROLES_FOR_GROUPS = "ManageRolesforGroup";
    public static final String SERVICENOW_MANAGE_INHERITED_ROLE = "manageInheritedRole";
    public static final String SERVICENOW_VERSION            = "serviceNowVersion";
    public static final String SESSION_POOL_SIZE = "sessionPoolSize";
    public static final String SESSION_RETRY_COUNTER = "sessionRetryCounter";
    public static final String SERVICENOW_ACCOUNT_FILTER  = "accountFilterAttribute";
    public static final String SERVICENOW_GROUP_FILTER  = "groupFilterAttribute";
    public static final String SERVICENOW_ROLE_FILTER  = "roleFilterAttribute";
    /**
     * Page sizes accepted by getConfigParam; for example 0 or 20000 is rejected with a
     * configuration error.
     */
    public static final int MIN_PAGE_SIZE = 1;
    public static final int MAX_PAGE_SIZE = 10000;
    /**
     * Session pool size and retry count used when the settings are absent; getConfigParam also
     * applies them to zero or negative values.
     */
    public static final int MIN_SESSION_POOL_SIZE = 10;
    public static final int MIN_SESSION_RETRY_COUNTER = 10;
    /**
     * Config attribute listing reference attributes that keep their sys_id value instead of the
     * display value when the display mode is all.
     */
    public static final String USE_SYS_ID_REFERENCE = "useSysIdReference";
    public static final String OBJECT_TYPE_ROLE = "role";
    /**
     * Values passed to ServiceNowSessionPool.getInstance together with the URL whenever a client
     * needs the pool.
     */
    public int sessionPoolSize;
    public int sessionRetryCount;
    /**
     * Set by create. While it is true, executeRequest reports an error reply whose payload carries
     * user_name as ObjectAlreadyExistsException.
     */
    protected boolean isCreateAccount;

    /**
     * Constants Declaration
     */
    public static final String AUTH_BASIC = "Basic";
    public static final String AUTH_OAUTH2 = "OAuth2";
	/**
	 * Form field names of the OAuth token request that createOAuthParams builds; the grant type
	 * sent there is refresh_token.
	 */
	public static final String OAUTH_GRANT_TYPE = "grant_type";
	public static final String OAUTH_GRANT_TYPE_PASS = "password";
	public static final String OAUTH_CLIENT_ID = "client_id";
	public static final String OAUTH_CLIENT_SECRET = "client_secret";
	public static final String OAUTH_ACCESS_TOKEN = "access_token";
	public static final String OAUTH_REFRESH_TOKEN = "refresh_token";
	public static final String OAUTH_TOKEN_TYPE = "token_type";
	/**
	 * Connector state keys under which getAccessToken saves the token creation time and lifetime,
	 * and which isValidAccessToken reads back.
	 */
	public static final String OAUTH_ACCESS_TOKEN_CREATE_TIME = "access_token_create_time";
	public static final String OAUTH_ACCESS_TOKEN_EXPIRE_TIME = "expires_in";
    public static final String ENDPOINT_MAP				= "restEndPointMap";
    /**
     * Table names that serve both as Table API path segments and as keys into the endpoint map.
     */
    public static final String ENDPOINT_SYS_USER		= "sys_user";
    public static final String ENDPOINT_SYS_USER_GROUP	= "sys_user_group";
    public static final String ENDPOINT_SYS_USER_HAS_GROUP 		= "sys_user_grmember";
    public static final String ENDPOINT_SYS_USER_ROLE 	= "sys_user_role";
    public static final String ENDPOINT_SYS_USER_HAS_ROLE 	= "sys_user_has_role";
    public static final String ENDPOINT_SYS_USER_ROLE_CONTAINS 	= "sys_user_role_contains";
    public static final String ENDPOINT_SYS_GROUP_HAS_ROLE = "sys_group_has_role";
    public static final String ENDPOINT_SYS_AUDIT_DELETE = "sys_audit_delete";
    /**
     * Import set table keys. Their x_ prefix makes getEndPointUrl route them to /import/ with the
     * import set API version; the keys ending in _d receive deletions.
     */
    public static final String ENDPOINT_IMPORTSET_SYS_USER		= "x_sapo_iiq_connect_sysuser";
    public static final String ENDPOINT_IMPORTSET_SYS_USER_HAS_GROUP 		= "x_sapo_iiq_connect_sysusergrmember";
    public static final String ENDPOINT_IMPORTSET_SYS_USER_HAS_ROLE 	= "x_sapo_iiq_connect_sysuserhasrole";
    public static final String ENDPOINT_IMPORTSET_SYS_USER_HAS_GROUP_D = "x_sapo_iiq_connect_sysusergrmember_d";
    public static final String ENDPOINT_IMPORTSET_SYS_USER_HAS_ROLE_D = "x_sapo_iiq_connect_sysuserhasrole_d";
    public static final String ENDPOINT_IMPORTSET_SYSUSERGROUP_D = "x_sapo_iiq_connect_sysusergroup_d";
    public static final String ENDPOINT_IMPORTSET_SYSUSER_D = "x_sapo_iiq_connect_sysuser_d";
    public static final String ENDPOINT_IMPORTSET_SYS_USER_GROUP = "x_sapo_iiq_connect_sysusergroup";
    public static final String ENDPOINT_IMPORTSET_SYS_GROUP_HAS_ROLE 		= "x_sapo_iiq_connect_sysgrouphasrole";
    public static final String ENDPOINT_IMPORTSET_SYS_GROUP_HAS_ROLE_DELETE 		= "x_sapo_iiq_connect_sysgrouphasrole_d";
    /**
     * Key of an alternative OAuth token path in the endpoint map; without an entry,
     * ENDPOINT_DEFAULT_OAUTH is used.
     */
    public static final String ENDPOINT_OAUTH = "oauth_token";
    
    public static final String ENDPOINT_DEFAULT_OAUTH = "/oauth_token.do";
    public static final String SPACE			= " ";
	public static final String SLASH			= "/";
	public static final String COMMA			= ",";
	public static final String FALSE 			= "false";
	public static final String TRUE 			= "true";
	public static final String UTF8				= "UTF-8";
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String TIME_FORMAT = "HH:mm:ss";

	public static final String DOT				= ".";
    /**
     * Encoded query joiners: ^ joins conditions with AND, ^OR joins them with OR, and ^NQ starts a
     * new query. cacheUsersForAddedEntitlement looks for schema attribute names right after them.
     */
    public static final String AND				= "^";
    public static final String OR = "^OR";
	public static final String OR_FILTER = "^NQ";
    public static final String EQUAL			= "=";
	public static final String GREATER = ">";
	/**
	 * Names of the request parameter map attribute and of the sysparm_* URL parameters sent with
	 * Table API reads.
	 */
	public static final String URL_REQUEST_PARAM_MAP = "requestParamMap";
	public static final String URL_SYSPARAM_QUERY = "sysparm_query";
	public static final String URL_SYSPARAM_DISPLAY_VALUE = "sysparm_display_value";
	public static final String URL_SYSPARAM_EXCLUDE_REF_LINK = "sysparm_exclude_reference_link";
	public static final String URL_SYSPARAM_FIELDS	= "sysparm_fields";
   public static final String URL_SYSPARAM_LIMIT = "sysparm_limit";
   public static final String URL_SYSPARAM_VIEW = "sysparm_view";
	public static final String URL_SYSPARAM_OFFSET = "sysparm_offset";
	/**
	 * Record update time field, compared with >= against the last aggregation time in delta
	 * queries.
	 */
	public static final String URL_SYSPARAM_UPDATED_ON = "sys_updated_on";
   public static final String URL_TABLENAME = "tablename";

	public static final String REQUEST_HEADER_ACCEPT 					= "Accept";
	public static final String REQUEST_HEADER_CONTENT_TYPE 				= "Content-Type";
	public static final String HEADER_VALUE_ACCEPT 						= "application/json";
	public static final String REQUEST_HEADER_AUTHORIZATION 			= "Authorization";
	public static final String HEADER_VALUE_AUTHORIZATION 				= "Bearer";
	/**
	 * Field names of user, group and membership records; dotted names such as role.sys_id ask the
	 * API for a field of the referenced record.
	 */
	public static final String ATTR_USER_NAME                       	= "user_name";
	public static final String ATTR_NAME    = "name";
	public static final String ATTR_ACTIVE                          	= "active";
	public static final String ATTR_LOCKED_OUT                          = "locked_out";
	public static final String ATTR_SYS_ID	= "sys_id";
	public static final String ATTR_GROUPS = "groups";
	public static final String ATTR_ROLES = "roles";
	public static final String ATTR_RESULT = "result";
	public static final String ATTR_ROLE_NAME = "role.name";
	public static final String ATTR_USER_SYS_ID = "user.sys_id";	
	public static final String ATTR_ROLE_SYS_ID = "role.sys_id";
	public static final String ATTR_GROUP_SYS_ID = "group.sys_id";
	public static final String ATTR_INHERITED = "inherited";
	public static final String ATTR_GRANTED_BY = "granted_by";
	public static final String ATTR_CONTAINS_SYS_ID = "contains.sys_id";
	public static final String ATTR_ERROR = "error";
	public static final String ATTR_ERROR_MESSAGE = "error_message";
	public static final String ATTR_STATUS_MESSAGE = "status_message";
	public static final String ATTR_USER_SYS_UID = "user_sys_id";
	public static final String ATTR_SYS_UID_VALUE = "11111";
	/**
	 * Keys of an import set reply: executeRequest fails on status error and takes sys_id on
	 * inserted or updated, and the error text comes from error_message or status_message.
	 */
	public static final String ATTR_STATUS = "status";
	public static final String ATTR_INSERTED = "inserted";
	public static final String ATTR_UPDATED = "updated";
	private static final String ATTR_GROUP_SYS_UID = "group_sys_id";
	public static final String ATTR_MESSAGE = "message";
	public static final String ATTR_RECORD_NOT_FOUND = "No Record found";
	/**
	 * Item name of the password attribute in provisioning requests; create, update and setPassword
	 * send it as password.
	 */
	public static final String ATTR_USER_PASSWORD = "*password*";
	/**
	 * Option read by setPassword; its Boolean value becomes password_needs_reset.
	 */
	public static final String ATTR_PREEXPIRE = "preExpire";
	public static final String ATTR_PASSWORD_NEED_RESET	= "password_needs_reset";
	public static final String ATTR_IGNORE = "ignored";

	/**
	 * Keys inside a reference field object, which carries the referenced record's value and
	 * display_value.
	 */
	public static final String JSON_ATTR_VALUE = "value";
	public static final String JSON_ATTR_DISPLAY_VALUE = "display_value";
	public static final String JSON_ATTR_ALL = "all";
	public static final String JSON_ATTR_USER = "user";
	public static final String JSON_ATTR_GROUP = "group";
	public static final String JSON_ATTR_ROLE = "role";
	/**
	 * Key under which org.json's XML.toJSONObject stores an element's text when the element also
	 * has attributes.
	 */
	public static final String JSON_ATTR_CONTENT = "content";
	/**
	 * Together with the No Record found message, this detail marks an empty query result rather
	 * than a failed request.
	 */
	private static final String DETAIL = "detail";
	private static final String DETAIL_MESSAGE = "Records matching query not found. Check query parameter or offset parameter";
	private static final String NO_RECORD_FOUND = "No Record found";
	/**
	 * Config keys for delta aggregation; the spelling of the date key must match the key
	 * PagedIterator saves.
	 */
	public static final String CONFIG_DELTA_AGGREGATION = "deltaAggregation";
	public static final String CONFIG_LAST_AGGREGATION_DATE_TIME = "lastAggrgationDateTime";
	public static final String USE_IMPORT_SET_API_IN_DELETE = "useImportSetApiInDelete";
	/**
	 * Field of sys_audit_delete records that holds the deleted row as XML.
	 */
	public static final String XML_PAYLOAD = "payload"; 
	/**
	 * Flags put on the partial user records built by getConnectionModifiedUsers.
	 */
	private static final String INCOMPLETE = "incomplete";
	private static final String FINAL_UPDATE = "finalUpdate";
	private static final String UNIVERSAL_TIME_COORDINATED = "UTC";
	    
  
	/**
	 * Creates the connector and reads the logging levels.
	 */
	public ServiceNowConnector() {
		// Starts false so executeRequest reports errors as they are until create runs on this
		// instance.
		isCreateAccount = false;
		getLoggingInfo();
	}

/**
   * Getting ServiceNowRestClient object to communicate to ServiceNow.
   */
   private void getRestService() {
      if (isDebugEnabled) {
         log.debug("Entering getRestService()...");
      }
      // Basic builds the client once from the configured credentials and keeps an existing one,
      // which is why authenticate releases the client before switching to the account's own login.
      if (snowClient == null && _authType.equals(AUTH_BASIC)) {
         snowClient = new ServiceNowRestClient(getUri(), _username, _password,
               null, _serviceNowContextUrl, createHeaders());
		}
		else if (_authType.equals(AUTH_OAUTH2)) {
			boolean isTokenChangeDetected = false;
			if (!performOAuthValidation()) {
				getAccessToken();
				isTokenChangeDetected = true;
			}
			// The token sits in the client's default headers from createHeaders, so a new token,
			// or no client yet, calls for a fresh client; releaseClient first returns any held
			// session and closes the old client.
			if (snowClient == null || isTokenChangeDetected) {
				releaseClient();
				snowClient = new ServiceNowRestClient(getUri(), null, null, null,
						_serviceNowContextUrl, createHeaders());
			}
		}

		if (isDebugEnabled) {
			log.debug("Exiting getRestService()...");
		}
	}

	/**
	 * Get the URI from the supplied URL. Also check that the URL is in fact a
	 * valid URI.
	 * 
	 * @return URI
	 * @throws InvalidConfigurationException
	 */
	private URI getUri() throws InvalidConfigurationException {
		if (isDebugEnabled) {
			log.debug("Entering getUri()...");
		}
		URI uri = null;
		try {
			// Only parses the string, so a value such as a bare host name also passes here as a
			// relative URI.
			uri = new URI(_url);
		} catch (URISyntaxException e) {
			// Turns a syntax error into InvalidConfigurationException that names the offending
			// URL.
			throw new InvalidConfigurationException(
					"The URL "
							+ _url
							+ " is faulty. "
							+ e.getMessage(),
					"Make sure the ServiceNow URL is correct as per the URI (Uniform Resource Identifiers) standards.",
					e);
		}
		if (isDebugEnabled) {
			log.debug("Exiting getUri()...");
		}
		return uri;
	}

    /**
     * Creates the request headers for the configured authentication type.
     */
    
    private List<Header> createHeaders() {
        // check if entering this method
        if (isDebugEnabled)
            log.debug("Entering createHeaders()...");

        // Every request sends and accepts JSON.
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("Accept", "application/json"));
        headers.add(new BasicHeader("Content-Type", "application/json"));

        if (_authType != null) {
            if (_authType.equals("Basic")) {
                if (isDebugEnabled) {
                    log.debug("Creating headers for Basic Authentication.");
                }

                // Without a password no Authorization header is added here; getConfigParam
                // enforces only the user name.
                if (_username != null && _password != null) {
                    UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
                            _username, _password);
                    // BasicScheme.authenticate builds an Authorization: Basic header from
                    // user:password encoded in UTF-8; false marks it as a server header rather
                    // than a proxy header.
                    Header auth = BasicScheme.authenticate(creds, "UTF-8",
                            false);
                    headers.add(auth);
                }
            } else if (_authType
                    .equals("OAuth2")) {

                // The token type is read from connector state rather than from _tokenType, with
                // Bearer as the fallback, which gives a header such as Authorization: Bearer
                // <token>.
                String tokenType = getString("token_type");

                if (isNullOrEmpty(tokenType)) {
                    tokenType = "Bearer";
                }

                headers.add(new BasicHeader("Authorization", tokenType + " "
                        + _accessToken)); // token_type access_token
            }
        }

        // check if exiting this method
        if (isDebugEnabled)
            log.debug("Exiting createHeaders()...");

        return headers;
    }

    

    /**
     * Create OAuth request parameters for refreshing the access token.
     * 
     * @return the parameters, or null if no refresh is needed or possible
     */

    private List<NameValuePair> createOAuthParams() {
        // check if entering this method
        if (isDebugEnabled)
            log.debug("Entering createOAuthParams()...");

        List<NameValuePair> postParameters = null;
        // Parameters are built only when no access token is held, since performOAuthValidation
        // clears an expired one; with a token held this returns null.
        if (isNullOrEmpty(_accessToken)) {
            if (!isNullOrEmpty(_refreshToken)) {
                if (isDebugEnabled) {
                    log.debug("Access token is empty/expired. Creating request to get access token using Refresh Token.");
                }

                // The refresh_token grant trades the configured refresh token, together with the
                // client id and secret, for a new access token.
                postParameters = new ArrayList<NameValuePair>();
                postParameters.add(new BasicNameValuePair("grant_type",
                        "refresh_token"));
                postParameters.add(new BasicNameValuePair("refresh_token",
                        _refreshToken));
                postParameters.add(new BasicNameValuePair("client_id",
                        _clientId));
                postParameters.add(new BasicNameValuePair("client_secret",
                        _clientSecret));

            } else if (isErrorEnabled) {
                // Without a refresh token the method returns null, so getAccessToken sends the
                // token request without these parameters.
                log.error("Refresh token is null/empty.");
            }
        }

        // check if exiting this method
        if (isDebugEnabled)
            log.debug("Exiting createOAuthParams()...");

        return postParameters;
    }

    
    /**
     * Read config parameters.
     */

    private void getConfigParam() {
        // check if entering this method
        if (isDebugEnabled)
            log.debug("Entering getConfigParam()...");

        // Reading Service Now URL parameter
        String ServiceNowUrl = getString("url");
        // The URL is required for every auth type and is trimmed before use.
        if (isNullOrEmpty(ServiceNowUrl)) {
            throw new InvalidConfigurationException(
                    "ServiceNow URL is required.", null, null);
        }
        _url = ServiceNowUrl.trim();
        if (isDebugEnabled) {
            log.debug("ServiceNow URL used is " + _url);
        }
        // The auth type decides which secrets are required; anything other than Basic or OAuth2,
        // including an empty value, is rejected below.
        _authType = getString("authtype");

        if (!isNullOrEmpty(_authType)
                && _authType.equals("Basic")) {
            // Reading parameters required for Basic Authentication
            _username = getString("username");
            // The password may be empty; only the user name is enforced.
            _password = getString("password");

            // Throwing exception if required configuration for test connect
            // fails.
            if (isNullOrEmpty(_username)) {
                throw new InvalidConfigurationException(
                        "Username is required.", null, null);
            }
        } else if (!isNullOrEmpty(_authType)
                && _authType.equals("OAuth2")) {
            
            // Reading parameters required for OAuth 2.0 Authentication
            _refreshToken = getString("refreshToken");

            // OAuth2 needs the refresh token, the client id and the client secret, and each one
            // that is missing fails before any request is sent.
            if (isNullOrEmpty(_refreshToken)) {
                throw new InvalidConfigurationException(
                        "Refresh Token is required.", null, null);
            }
            
            _clientId = getString("clientId");

            if (isNullOrEmpty(_clientId)) {
                throw new InvalidConfigurationException(
                        "Client ID is required.", null, null);
            }

            _clientSecret = getString("clientSecret");

            if (isNullOrEmpty(_clientSecret)) {
                throw new InvalidConfigurationException(
                        "Client Secret is required.", null, null);
            }
        } else {
            throw new InvalidConfigurationException(
                    "Invalid authentication type is detected.",
                    "Provide either OAuth2 or Basic as an authentication type.", null);
        }
        
        // Reading Pagination parameters
        _pageSize =  getInt("pageSize", SERVICENOW_DEFAULT_PAGE_SIZE);
        // Null passes; otherwise a value outside 1 to 10,000 fails, for example 0 or 10001.
        if(_pageSize != null && (_pageSize < 1 || _pageSize > 10000)){
            throw new InvalidConfigurationException("Invalid Page size " + _pageSize + ".",
                    "Page size must be in the range from 1 to 10,000.", null);
        }

        // Reading parameter to enable/disable manage roles for groups feature
        _manageRolesForGroups = getBoolean("ManageRolesforGroup");

        // The filters are optional encoded queries, and an empty value means no filter for that
        // object type.
        _accountFilter = getString("accountFilterAttribute");
        _groupFilter = getString("groupFilterAttribute");
        _roleFilter = getString("roleFilterAttribute");
        
        
        _manageInheritedRole = getBoolean("manageInheritedRole");

        // Both default to 10 when absent; the assignments further down also map zero or negative
        // values to 10.
        int poolSize = getInt("sessionPoolSize", 10);
        int sessionRetryCounter = getInt("sessionRetryCounter", 10);

        
        // Reading parameters required for ServiceNow REST API
        _serviceNowTableAPIVersion = getString("serviceNowTableAPIVersion");
        // Versions default to v2 for the Table API and v1 for the Import Set API.
        if(isNullOrEmpty(_serviceNowTableAPIVersion)){
            _serviceNowTableAPIVersion = "v2";
        }
        
        _serviceNowImportSetAPIVersion = getString("serviceNowImportSetAPIVersion");
        if(isNullOrEmpty(_serviceNowImportSetAPIVersion)){
            _serviceNowImportSetAPIVersion = "v1";
        }
        
        // The context path is passed to each new ServiceNowRestClient as the prefix for API paths.
        _serviceNowContextUrl = getString("serviceNowContextUrl");
        if(isNullOrEmpty(_serviceNowContextUrl)){
            _serviceNowContextUrl = "/api/now/";
        }
        
        // Read here, but getEndPointUrl overwrites it with /table/ or /import/ on each call.
        _serviceNowTableApi = getString("serviceNowRestTableApi");
        if(isNullOrEmpty(_serviceNowTableApi)){
            _serviceNowTableApi = "/table/";
        }

        // A configured 0 or -5 becomes 10, for example; positive values are kept.
        sessionPoolSize = poolSize <= 0 ? 10 : poolSize;
        sessionRetryCount = sessionRetryCounter <= 0 ? 10 : sessionRetryCounter;

        
        // Loads the sysparm_* overrides, which requires config to be set.
        getRequestParam();
        
        // The delete mode is re-read on each operation, so a configuration change takes effect on
        // the next call.
        useImportSetApiInDelete = getBoolean("useImportSetApiInDelete");

        

        if (isDebugEnabled)
            log.debug("Exiting getConfigParam()...");
    }

    /**
     * Builds the REST endpoint path for the given table or import set name.
     * Names starting with "x_" or "u_" use the Import Set API.
     * 
     * @return the endpoint path
     */

    private String getEndPointUrl(String endPointUrl) {
        // check if entering this method
        if (isDebugEnabled)
            log.debug("Entering getEndPointUrl()...");

        String url = null;

        // The endpoint map is loaded from config only while the field is empty, then reused.
        if (isEmpty(_restEndPointMap) && config != null) {
            _restEndPointMap = (Map<String, String>) config
                    .getAttribute("restEndPointMap");
        }

        // A mapped name replaces the key; an unmapped key or an empty entry keeps the key itself.
        if (!isEmpty(_restEndPointMap) && !isNullOrEmpty(endPointUrl)) {
            url = _restEndPointMap.get(endPointUrl);
        }

        if (isNullOrEmpty(url)) {
            url = endPointUrl;
        }

        // The segment is reset to /table/ on every call, so the field reflects only the latest
        // endpoint built.
        _serviceNowTableApi = "/table/";
        String serviceNowRestApiVersion = _serviceNowTableAPIVersion;
        
        // The prefix test looks at the key, not the mapped name: x_ or u_ keys go to /import/ with
        // the Import Set version.
        if(endPointUrl.startsWith("x_") || endPointUrl.startsWith("u_")){
            _serviceNowTableApi = "/import/";
            serviceNowRestApiVersion = _serviceNowImportSetAPIVersion;
        }
        
        // The result has no leading slash; for example sys_user with version v2 gives
        // v2/table/sys_user, and an x_ import set key with version v1 gives v1/import/<key>.
        url = serviceNowRestApiVersion + _serviceNowTableApi + url;
   
        if (isDebugEnabled) {
            log.debug("Enpoint URL is : " + url);
        }

        // check if exiting this method
        if (isDebugEnabled)
            log.debug("Exiting getEndPointUrl()...");

        return url;
    }
    
    /**
     * Copies the display value, fields, view and exclude-reference-link overrides from
     * requestParamMap, which is loaded from config while empty. The display value falls back to
     * true when unset; the other three stay as they were, and an empty one is left off requests.
     */
    private void getRequestParam() {
        // check if entering this method
        if (isDebugEnabled)
            log.debug("Entering getRequestParam()...");

        if (isEmpty(_requestParamMap) && config != null) {
            _requestParamMap = (Map<String, String>) config
                    .getAttribute("requestParamMap");
        }

        if (!isEmpty(_requestParamMap)) {
            _sysparmDisplayValue = _requestParamMap.get("sysparm_display_value");
            _sysparmFields = _requestParamMap.get("sysparm_fields");
            _sysparmView = _requestParamMap.get("sysparm_view");
            _sysparmExcludeReferenceLink = _requestParamMap.get("sysparm_exclude_reference_link");
        }

        if (isNullOrEmpty(_sysparmDisplayValue)) {
            _sysparmDisplayValue = "true";
        }
        
        // check if exiting this method
        if (isDebugEnabled)
            log.debug("Exiting getRequestParam()...");
    }

    /**
     * Perform OAuth validation.
     * 
     * @return true if a valid access token is available
     */

    private boolean performOAuthValidation() {
        // check if entering this method
        if (isDebugEnabled)
            log.debug("Entering performOAuthValidation()...");

        boolean isTokenVaild = true;
        // Takes the token saved in connector state when the field is empty, so a token from an
        // earlier operation is reused until it expires.
        if (isNullOrEmpty(_accessToken)) {
            _accessToken = getString("access_token");
        }

        // Checking the validity of Access Token.
        if (!isNullOrEmpty(_accessToken)) {
            // An expired token is dropped here, so the caller asks for a new one.
            if (!isValidAccessToken()) {
                // Access Token is not valid so reset access token to null and
                // make a request to get a new access token.
                _accessToken = null;
                if (isDebugEnabled) {
                    log.debug("Access token is expired. Creating a request to get fresh token.");
                }
            } else {
                // Access Token is valid
                if (isDebugEnabled) {
                    log.debug("Access token is valid.");
                }
            }
        }

        // No usable token: report false and also clear the creation time held for the dropped
        // token.
        if (isNullOrEmpty(_accessToken)) {
            isTokenVaild = false;

            // Setting access token creation time as null, when making a
            // request
            // to get a new access token.
            _accessTokenCreateTime = null;

        }

        // check if exiting this method
        if (isDebugEnabled)
            log.debug("Exiting performOAuthValidation()...");

        return isTokenVaild;

    }

    /**
     * This method will check the validity of Access Token.
     * 
     * @return true if the access token has not expired yet
     */

    @SuppressWarnings("unchecked")
    public boolean isValidAccessToken() {
        // check if entering this method
        if (isDebugEnabled)
            log.debug("Entering isValidAccessToken()...");

        boolean isValidToken = false;

        if (isDebugEnabled) {
            log.debug("Checking Access Token Validity...");
        }
        // The creation time and the lifetime are loaded from connector state only when the fields
        // are empty.
        if (isNullOrEmpty(_accessTokenCreateTime)) {
            _accessTokenCreateTime = getString("access_token_create_time");
        }

        if (isNullOrEmpty(_accessTokenExpiresIn)) {
            _accessTokenExpiresIn = getString("expires_in");
        }

        // If either value is missing, the token counts as invalid.
        if (!isNullOrEmpty(_accessTokenCreateTime)
                && !isNullOrEmpty(_accessTokenExpiresIn)) {

            // The lifetime is in seconds and the creation time in epoch milliseconds; for example
            // expires_in 1800 with creation time T stays valid while now is before T + 1,800,000
            // ms.
            int expireTime = Integer.parseInt(_accessTokenExpiresIn);
            long createTime = Long.parseLong(_accessTokenCreateTime);
            long expireTimeLong = expireTime * 1000L;
            long currentTime = System.currentTimeMillis();

            if (currentTime < (createTime + expireTimeLong)) {
                isValidToken = true;
            }
        }

        // check if exiting this method
        if (isDebugEnabled)
            log.debug("Exiting isValidAccessToken()...");

        return isValidToken;
    }

    /**
     * Requests a new access token from the OAuth token path through a separate short-lived client,
     * then stores the token type, token and lifetime in fields and, outside test connection, in
     * connector state. getRestService rebuilds snowClient afterwards because its headers still
     * hold the old token.
     */
    private void getAccessToken() {
        // check if entering this method
        if (isDebugEnabled)
            log.debug("Entering getAccessToken()...");

        String oAuthUrl = null;
        CreateResponse response = null;

        // Loads the endpoint map while it is empty, so an alternative token path can be found.
        if (isEmpty(_restEndPointMap) && config != null) {
            _restEndPointMap = (Map<String, String>) config
                    .getAttribute("restEndPointMap");
        }
        if (!isEmpty(_restEndPointMap)) {
            oAuthUrl = _restEndPointMap.get("oauth_token");
        }
        if (isNullOrEmpty(oAuthUrl)) {
            oAuthUrl = "/oauth_token.do";
        }
        // The lifetime window is measured from before the request is sent, so it ends slightly
        // before the server-side expiry.
        _accessTokenCreateTime = Long.toString(System.currentTimeMillis()); // Current
                                                        // time
        ServiceNowRestClient snowClient = null;

        try {
            // A separate client with no credentials, context path or headers, so snowClient and
            // its headers stay untouched during the token call.
            snowClient = new ServiceNowRestClient(getUri(),null,null,null,null,null);

            // Test connections run without the shared session pool.
            if (!isTestConnection) {
                snowClient.sessionPool = ServiceNowSessionPool
                    .getInstance(_url, sessionPoolSize, sessionRetryCount);
            }
            CreateRequest request = new CreateRequest(oAuthUrl, null);
            // performOAuthValidation has already dropped any held token, so these are the
            // refresh_token parameters, or null when no refresh token is configured.
            List<NameValuePair> oAuthParam = createOAuthParams();
            request.setParams(oAuthParam);
            response = snowClient.createOAuthRequest(request, "");
        } finally {
            // The finally block returns a pooled session, when one is held outside test mode, and
            // closes the temporary client even when the request failed; a failed close is only
            // logged.
            if (snowClient != null) {
                if ((snowClient.session != null) && (!isTestConnection)) {
                    snowClient.sessionPool.releaseSession(snowClient.session);
                }
                try {
                    snowClient.close();
                    snowClient = null;
                } catch (IOException e) {
                    if (log.isWarnEnabled()) {
                        log.warn(
                                "Failed to release the connection held by ServiceNow REST client to recreate access token. "
                                        + e.getMessage(), e);
                    }

                }
            }

        }
        // A null response leaves the old fields unchanged; otherwise token_type, access_token and
        // expires_in are each read without a presence check.
        if (response != null) {

            JsonObject jsonObject = response.getObjectFromRoot();

            _tokenType = jsonObject.get("token_type").getAsString();
            _accessToken = jsonObject.get("access_token").getAsString();
            _accessTokenExpiresIn = jsonObject.get("expires_in").getAsString();

            // Saves under the same keys that performOAuthValidation and isValidAccessToken read,
            // so later operations reuse the token until it expires.
            if (!isTestConnection) {
                setConnectorState("token_type", _tokenType);
                setConnectorState("access_token", _accessToken);
                setConnectorState("expires_in", _accessTokenExpiresIn);
                setConnectorState("access_token_create_time",
                        _accessTokenCreateTime);
                saveConnectorState();

                log.info("Saved new Access token and Access Token expiration time = "
                        + _accessTokenExpiresIn
                        + " into app config. Token Creation Time = "
                        + _accessTokenCreateTime);
            }

           
        }

        // check if exiting this method
        if (isDebugEnabled)
            log.debug("Exiting getAccessToken()...");

    }

    /**
     * Tests the connection to ServiceNow. Throws a ConnectorException if the
     * connection cannot be established.
     */
    public void testConnection() {
        // check if entering this method
        if (isDebugEnabled)
            log.debug("Entering testConnection()...");

        // Test mode is set before getConfigParam and getRestService, so a token fetch here stays
        // out of the session pool and the connector state.
        isTestConnection = true;

        try {
            // Setting configuration parameter for test connect
            getConfigParam();

            // Calling getRestService method to create REST based webservice
            // client for test connect.
            getRestService();
            
            // For Basic, a query on sys_user for the configured user name checks the URL and
            // credentials; for OAuth2 only getRestService runs, which fetches a token when no
            // valid one is held.
            if(_authType.equals("Basic")){
    
                GetRequest request = null;
                String url = getEndPointUrl("sys_user");
                request = new GetRequest(url);
                request.addParam("sysparm_query", "user_name="+_username);
                snowClient.get(request, "");
            }

            if (isDebugEnabled)
                log.debug("TestConnection() successful...");
        } catch (ConnectorException e) {
            if (isErrorEnabled) {
                log.error(
                        "TestConnection failed. " + e.getMessage(),
                        e);
            }
            // A ConnectorException and its subclasses pass through unchanged; any other exception
            // is wrapped with the TestConnection failed prefix, and the public operations below
            // follow the same pattern.
            throw e;
        } catch (Exception e) {
            ConnectorException ex = new ConnectorException(
                    "TestConnection failed. " + e.getMessage(), null, e);
            if (isErrorEnabled) {
                log.error(ex.getMessage(), ex);
            }
            throw ex;
        }

        // check if exiting this method
        if (isDebugEnabled)
            log.debug("Exiting testConnection()...");

    }

	@Override
	public Result setPassword(String nativeIdentifier, String newPassword, String currentPassword, Date expiration, Map<String, Object> options)	{
		if(isDebugEnabled){
			log.debug("Entering setPassword()...");
			log.debug("Set password for the account '" + nativeIdentifier + "'.");
		}

		// The operation returns Committed unless an exception is thrown; the reply adds nothing to
		// the result.
		Result result = new Result(Result.Status.Committed);		
		try {			
			getConfigParam();	//Get the configured parameters.
			getRestService();	// Get the instance of service now rest client.
			holdSession();		//Get the session pool instance.
			// Fails with ObjectNotFoundException before any write when the sys_id is unknown.
			checkIfAccountExist(nativeIdentifier); //Check if the account exist on service now platform
			JsonObject jsonObj = new JsonObject();
			String endPoint = null;
			String status = null;
			// The import set row finds the user by user_sys_id, and the new password travels in
			// the password field.
			jsonObj.addProperty("user_sys_id", nativeIdentifier);
			jsonObj.addProperty("password", newPassword);
			// preExpire maps to password_needs_reset as the string true or false; without the
			// option the field is not sent.
			if (options != null && options.containsKey("preExpire")) {
				Boolean preExpire = (Boolean) options.get("preExpire");
				if (preExpire) {
					jsonObj.addProperty("password_needs_reset", "true");
				} else {
					jsonObj.addProperty("password_needs_reset", "false");
				}
			}
			// The password goes through the user import set table, like the other account
			// attribute writes.
			endPoint = getEndPointUrl("x_sapo_iiq_connect_sysuser");
			// Check if the endpoint URL is empty or not
			if(!isNullOrEmpty(endPoint)) {
				// Logic for creating request Payload
				CreateRequest createRequest = new CreateRequest(endPoint,jsonObj);
				CreateResponse createResponse = snowClient.post(createRequest, "");
				// Only a status of error fails; a missing status or any other value counts as
				// success.
				if(createResponse != null) {
					JsonObject resultObj = getJsonObject(createResponse);
					if (resultObj != null) {
						JsonElement statusObj = resultObj.get("status");
						if(statusObj != null){
							status = statusObj.getAsString();
							if(status.equals("error")){
								throw new InvalidResponseException("Request execution failed. Status: "+status+" , Output: "+resultObj.get("error_message").getAsString(), null, null);
							}
						}
						if(isDebugEnabled){
							log.debug("Set password completed successfully for the account '"+nativeIdentifier+"'.");
						}
					}
				}
			}
		} catch (ConnectorException e) {
			if(isErrorEnabled) {
				log.error("Failed to set the password for the account '" + nativeIdentifier + "'. " + e.getMessage(), e);
			}
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException("Failed to set the password for the account '" + nativeIdentifier + "'. " + e.getMessage(), null, e);
			if(isErrorEnabled){
				log.error(ex.getMessage(), ex);
			}
			throw ex;
		}
		if(isDebugEnabled){
			log.debug("Exiting setPassword()...");
		}
		return result; 
	}

	/**
	 * This method gets the session pool instance.
	 */
	private void holdSession() {
		if(isDebugEnabled){
			log.debug("Entering holdSession()...");
		}
		// Attaches the pool shared per URL once per client; it dereferences snowClient, so it must
		// follow getRestService.
		if (snowClient.sessionPool == null) {
			snowClient.sessionPool = ServiceNowSessionPool.getInstance(_url, sessionPoolSize, sessionRetryCount);
		}
		if(isDebugEnabled){
			log.debug("Exiting holdSession()...");
		}
	}

	/**
	 * This method releases the homed client and session.
	 */
	private void releaseClient() {
		if(isDebugEnabled){
			log.debug("Entering releaseClient()...");
		}
		// The session goes back to the pool before the client closes; failures are only logged, so
		// releasing never throws.
		if(snowClient != null){
			try {
				releseSession();
				snowClient.close();
				// Cleared so the next getRestService builds a new client.
				snowClient = null;
				if(isDebugEnabled){
					log.debug("Client released successfully...");
				}
			} catch (ConnectorException e) {
				if (log.isWarnEnabled()) {
					log.warn("Failed to release the connection held by ServiceNow REST client. " + e.getMessage(), e);
				}
			} catch (Exception e) {
				if(log.isWarnEnabled()) {
					log.warn("Failed to release the connection held by ServiceNow REST client. " + e.getMessage(), e);
				}
			}
		}
		if(isDebugEnabled){
			log.debug("Exiting releaseClient()...");
		}
	}


	/**
	 * This method releases the homed session.
	 */
	private void releseSession() {
		if(isDebugEnabled){
			log.debug("Entering releseSession()...");
		}
		if(snowClient != null){
			// Only a held session is released; the client keeps its pool reference.
			if(snowClient.session != null){
				snowClient.sessionPool.releaseSession(snowClient.session);
				if(isDebugEnabled){
					log.debug("Session released successfully...");
				}
			}
		}
		if(isDebugEnabled){
			log.debug("Exiting releseSession()...");
		}
	}

	/**
	 * This method closes the connections with ServiceNow instance.
	 */
	@Override
	public void close() {
		if(isDebugEnabled){
			log.debug("Entering close()...");
		}
		// Releases the pooled session and closes the client; the aggregation paths also call this
		// when they fail.
		releaseClient();
		if(isDebugEnabled){
			log.debug("Exiting close()...");
		}
	}

	/**
	 * Reads the account or group identified by the given sys_id, falling back
	 * to a search by user name or group name.
	 */

	@Override
	public Map<String, Object> read(String nativeIdentifier) {		
		if(isDebugEnabled){
			log.debug("Entering read()...");
			log.debug("Read the " + objectType + " '" + nativeIdentifier + "'.");
		}		
		// Stays null when the identifier is empty, and no request is made then.
		Map<String, Object> objectMap = null;
		JsonObject jsonObject = null;
		try {
			if (!isNullOrEmpty(nativeIdentifier)) {
				getConfigParam();	//Get the configured parameters.				
				getRestService();	// Get the instance of service now rest client.
				holdSession();		//Get the session pool instance.
				String url = null;
				// The fallback search field is user_name for accounts and name for groups.
				String name = "user_name";
				if ("account".equals(objectType)) {
					url = getEndPointUrl("sys_user");
				} else if ("group".equals(objectType)) {
					url = getEndPointUrl("sys_user_group");
					name = "name";
				}
				// The first attempt treats the identifier as a sys_id, for example
				// v2/table/sys_user/<id>.
				GetRecordsRequest request = new GetRecordsRequest(buildResourcePath(url, nativeIdentifier));
				request.addParam("sysparm_display_value", _sysparmDisplayValue);
				GetRecordsResponse response = snowClient.query(request, "");
				if (response != null) {
					JsonObject error = response.getError();
					if (error != null) {	/** Filter by Sys-Id Failed. Usually Populated when there is no Sys-id. **/ 
						JsonElement message = error.get("message");
						// Only a No Record found error triggers the search by name; any other
						// error fails the read.
						if (message != null && message.getAsString().equals("No Record found")) {
							if (isDebugEnabled) {
								log.debug("The " + objectType + " with sys_id : " + nativeIdentifier + " not found. Trying to search using " + name + ".");
							}
							request = new GetRecordsRequest(url);
							request.addParam("sysparm_display_value", _sysparmDisplayValue);
							// The second attempt searches by name, for example
							// user_name=<identifier>.
							request.addParam("sysparm_query", name+ "=" + nativeIdentifier); // Filter by Username
							response = snowClient.query(request, "");
							if(response == null){
								throw new InvalidResponseException("Empty response received from ServiceNow.", null, null);
							}
							error = response.getError();
							if (error != null) {	/** If Filter by Username Fails**/
								message = error.get("message");
								if (message != null && message.getAsString().equals("No Record found")) {
									throw new ObjectNotFoundException("The " + objectType + " '" + nativeIdentifier + "' was not found in the ServiceNow instance.", null, null);
								}else {
									throw new InvalidResponseException("Cannot read "+objectType+" '" + nativeIdentifier + "'. " + message.getAsString(), null, null);
								}
							}else{ /** Filered by Username Success. **/
								JsonArray jsonArray = response.getResults();
								// The first match is used; an empty result means the object does
								// not exist.
								if(jsonArray != null && jsonArray.size() > 0){
									JsonElement jsonElement = jsonArray.get(0);
									if(jsonElement != null){
										jsonObject = jsonElement.getAsJsonObject();
									}
								}else{
									throw new ObjectNotFoundException("The " + objectType + " '" + nativeIdentifier + "' was not found in the ServiceNow instance.", null, null);
								}
							}
						}else {
							throw new InvalidResponseException("Cannot read "+objectType+" '" + nativeIdentifier + "'. " + message.getAsString(), null, null);
						}
					}else {	/** Filter by Sys-id est ok. **/							
						// A lookup by sys_id returns a single result object rather than a list.
						jsonObject = response.getResultObject();
					}

					if(jsonObject != null){
						// Check the object type.
						if ("account".equals(objectType)) {
							// Maps the schema attributes, then looks up memberships by the
							// record's real sys_id, since the identifier may have been a user
							// name.
							objectMap = parseJsonToMap(jsonObject, config.getSchema("account"));
							Object sysIdObj = objectMap.get("sys_id");
							if(sysIdObj != null){
								nativeIdentifier = objectMap.get("sys_id").toString();
							}
							List<String> roleList = getUserRole(nativeIdentifier);
							List<String> groupList = getUserGroup(nativeIdentifier);
							// Roles and groups are set only when non-empty, so an account without
							// memberships has no such keys.
							if(!isEmpty(roleList)){	// Populate role attribute
								objectMap.put("roles", roleList);
							}
							if(!isEmpty(groupList)){
								objectMap.put("groups", groupList);
							}
						} else if ("group".equals(objectType)) {
							objectMap = parseJsonToMap(jsonObject, config.getSchema("group"));
							Object groupSysIdObj = objectMap.get("sys_id");
							if(groupSysIdObj != null){
								nativeIdentifier = groupSysIdObj.toString();
							}
							// Group roles are read only when role management for groups is on.
							if(_manageRolesForGroups){
								List<String> roleList = getGroupRole(nativeIdentifier);
								if(!isEmpty(roleList)){
									objectMap.put("roles", roleList);
								}
							}
						}
					}
				} else {
					throw new InvalidResponseException("Empty response received from ServiceNow.", null, null);
				}
			}
		} catch (ConnectorException e) {
			if(isErrorEnabled) {
				log.error("Failed to read the "+objectType+" '" + nativeIdentifier + "'. " + e.getMessage(), e);
			}
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException("Failed to read the "+objectType+" '" + nativeIdentifier + "'. " + e.getMessage(), null, e);
			if(log.isErrorEnabled()){
				log.error(ex.getMessage(), ex);
			}
			throw ex;
		}
		if(isDebugEnabled){
			log.debug("Exiting read()...");
		}
		return objectMap;
	}

	/**
	 * This method is used to fetch the list of roles attached to the user.
	 * @param userSysId - The sys_id of the user.
	 * @return roles - List of roles attached to the user as string.
	 */
	private List<String> getUserRole(String userSysId) {
		if(isDebugEnabled){
			log.debug("Entering getUserRole()...");
		}
		// Stays null when no role is found, and callers test it with isEmpty.
		List<String> roles = null;
		try {
			Integer newOffset = null;
			// Pages through sys_user_has_role until getOffset reports no further page.
			do {				
				String sysuserRoleUrl = getEndPointUrl("sys_user_has_role");
				GetRecordsRequest request = new GetRecordsRequest(sysuserRoleUrl);
				// Fetches only the referenced role's sys_id for each assignment row.
				request.addParam("sysparm_fields", "role.sys_id");
				// With inherited roles managed, every assignment is read; otherwise the query adds
				// inherited=false, for example user=<id>^inherited=false.
				if(_manageInheritedRole){ 
					request.addParam("sysparm_query", "user="+userSysId);
				}else{
					request.addParam("sysparm_query", "user="+userSysId+"^"+"inherited"+"="+_manageInheritedRole);
				}
				request.addParam("sysparm_limit", _pageSize.toString());
				request.addParam("sysparm_offset", newOffset != null? newOffset.toString():"0");
				GetRecordsResponse response = snowClient.query(request, "");
				// getOffset runs before the error check and throws on an error reply unless delta
				// aggregation is on; the catch below turns a No Record found message into the
				// no-role case.
				newOffset = getOffset(response, newOffset);
				if (response != null) {
					JsonObject error = response.getError();
					if (error != null) {			
						JsonElement message = error.get("message");
						if (message != null && message.getAsString().equals("No Record found")) {
							if(isDebugEnabled){
								log.debug("No role is attached to the user '" + userSysId + "'.");
							}
						}		
					}else {
						JsonArray jsonArray = response.getResults();
						if (jsonArray != null) { 
							for (JsonElement result : jsonArray) {
								JsonObject roleObj = result.getAsJsonObject();
								if (roleObj != null) {
									String roleId = roleObj.get("role.sys_id").getAsString();
									if(!isNullOrEmpty(roleId)){
										if(roles == null){
											roles = new ArrayList<String>();
										}
										roles.add(roleId);
									}
								}
							}
						}
					}
				}
			}while (newOffset != null);
		} catch (Exception exe) {
			// A message containing No Record found or 404 means the user has no roles; other
			// failures are logged as warnings, and the roles gathered so far are returned.
			if(exe.getMessage() != null && ((exe.getMessage().contains("No Record found")) || (exe.getMessage().contains(String.valueOf(HttpURLConnection.HTTP_NOT_FOUND))))){
				if(isDebugEnabled){
					log.debug("No role attached to the user '" + userSysId + "'.");
				}
			}else{
				if(isWarnEnabled){
					log.warn("Read roles failed for the user '" + userSysId + "'. " + exe.getMessage(), exe);
				}
			}
		}
		if(isDebugEnabled){
			if(!isEmpty(roles)){
				log.debug("The user '" + userSysId + "' has membership in these roles : " +roles.toString());
			}
			log.debug("Exiting getUserRole()...");
		}
		return roles;
	}


	/**
	 * This method is used to fetch the list of groups attached to the user.
	 * @param userSysId - The sys_id of the user.
	 * @return groups - List of groups attached to the user as string.
	 */
	private List<String> getUserGroup(String userSysId) {
		if(isDebugEnabled){
			log.debug("Entering getUserGroup()...");
		}
		// Stays null when the user is in no group.
		List<String> groups = null;
		try { 
			Integer newOffset = null;
			// Pages through sys_user_grmember, with one membership row per group, until getOffset
			// returns null.
			do {
				String sysUserGroupUrl = getEndPointUrl("sys_user_grmember");
				GetRecordsRequest request = new GetRecordsRequest(sysUserGroupUrl);
				request.addParam("sysparm_fields", "group.sys_id");
				// Filters membership rows by the user's sys_id, so a user name passed here finds
				// nothing.
				request.addParam("sysparm_query", "user="+userSysId);
				request.addParam("sysparm_limit", _pageSize.toString());
				request.addParam("sysparm_offset", newOffset != null? newOffset.toString():"0");
				GetRecordsResponse response = snowClient.query(request, "");
				// As in getUserRole, an error reply makes getOffset throw, and the catch sorts a
				// missing-record message from real failures.
				newOffset = getOffset(response, newOffset);
				if (response != null) {
					JsonObject error = response.getError();
					if (error != null) {			
						JsonElement message = error.get("message");
						if (message != null && message.getAsString().equals("No Record found")) {
							if(isDebugEnabled){
								log.debug("No group is attached to the user '" + userSysId + "'.");
							}
						}		
					}else{
						JsonArray jsonArray = response.getResults();
						if (jsonArray != null) { 
							for (JsonElement result : jsonArray) {
								JsonObject groupObj = result.getAsJsonObject();
								if (groupObj != null) {
									String groupId = groupObj.get("group.sys_id").getAsString();
									if(!isNullOrEmpty(groupId)){
										if(groups == null){
											groups = new ArrayList<String>();
										}
										groups.add(groupId);
									}
								}
							}
						}
					}
				}
			} while (newOffset != null);
		} catch (Exception exe) {
			// A message containing No Record found or 404 means no groups; any other failure is
			// logged, and the groups collected so far are returned.
			if(exe.getMessage() != null && ((exe.getMessage().contains("No Record found")) || (exe.getMessage().contains(String.valueOf(HttpURLConnection.HTTP_NOT_FOUND))))){
				if(isDebugEnabled){
					log.debug("No group is attached to the user '" + userSysId + "'.");
				}
			}else{
				if(isWarnEnabled){
					log.warn("Read groups failed for the user '" + userSysId + "'. " + exe.getMessage(), exe);
				}
			}
		}
		if(isDebugEnabled){
			if(!isEmpty(groups)){
				log.debug("The user '" + userSysId + "' has membership in these groups : " +groups.toString());
			}
			log.debug("Exiting getUserGroup()...");
		}
		return groups;
	}

	/**
	 * This method is used to fetch the list of roles attached to the the group.
	 * @param groupSysId - The sys_id of the group.
	 * @return roles - List of roles attached to the group as string.
	 */
	private List<String> getGroupRole(String groupSysId) {
		if(isDebugEnabled){
			log.debug("Entering getGroupRole()...");
		}
		// Stays null when the group holds no directly granted role.
		List<String> roles = null;
		try {
			Integer newOffset = null;
			do {
				String sysuserRoleUrl = getEndPointUrl("sys_group_has_role");
				GetRecordsRequest request = new GetRecordsRequest(sysuserRoleUrl);
				request.addParam("sysparm_fields", "role.sys_id");
				// (String)null concatenates as the text null, so the query reads
				// group=<id>^granted_by=null, the same condition used by getSysID and
				// initializeCache.
				request.addParam("sysparm_query", "group="+groupSysId+"^"+"granted_by"+"="+(String)null);
				request.addParam("sysparm_limit", _pageSize.toString());
				request.addParam("sysparm_offset", newOffset != null? newOffset.toString():"0");
				GetRecordsResponse response = snowClient.query(request, "");
				// Paging continues while full pages come back; an error reply makes getOffset
				// throw into the catch below.
				newOffset = getOffset(response, newOffset);				
				if (response != null) {
					JsonObject error = response.getError();
					if (error != null) {			
						JsonElement message = error.get("message");
						if (message != null && message.getAsString().equals("No Record found")) {
							if(isDebugEnabled){
								log.debug("No role is attached to the group '" + groupSysId + "'.");
							}
						}		
					}else{
						JsonArray jsonArray = response.getResults();
						if(jsonArray != null){
							for (JsonElement result : jsonArray) {
								JsonObject roleObj = result.getAsJsonObject();
								if (roleObj != null) {
									String roleId = roleObj.get("role.sys_id").getAsString();
									if(!isNullOrEmpty(roleId)){
										if(roles == null){
											roles = new ArrayList<String>();
										}
										roles.add(roleId);
									}
								}
							}
						}
					}
				}				
			} while (newOffset != null);
		} catch (Exception exe) {
			// A message containing No Record found or 404 means no roles; other failures are
			// logged, and the partial list is returned.
			if(exe.getMessage() != null && ((exe.getMessage().contains("No Record found")) || (exe.getMessage().contains(String.valueOf(HttpURLConnection.HTTP_NOT_FOUND))))){
				if(isDebugEnabled){
					log.debug("No role is attached to the group '" + groupSysId + "'.");
				}
			}else{
				if(isWarnEnabled){
					log.warn("Read groups failed for the user '" + groupSysId + "'. " + exe.getMessage(), exe);
				}
			}
		}
		if(isDebugEnabled){
			if(!isEmpty(roles)){
				log.debug("The group '" + groupSysId + "' has these role mebmbers : " +roles.toString());
			}
			log.debug("Exiting getGroupRole()...");
		}
		return roles;
	}

	/**
	 * Checks an account's password. It resolves the sys_id to a user name over the configured
	 * connection, rebuilds the client with the account's own Basic login, reads the user with it
	 * and returns the schema attributes; a rejected login surfaces as
	 * AuthenticationFailedException.
	 */
	public Map<String, Object> authenticate(String nativeIdentifier, String password) {

		if (isDebugEnabled) {
			log.debug("Entering authenticate()...");
		}

		String userName = null;
		Map<String, Object> resultMap = null;
		String url = null;
		GetRecordsResponse response = null;
		try {

			// An empty id or password fails before any request, as a configuration error.
			if (isNullOrEmpty(nativeIdentifier) || isNullOrEmpty(password)) {
				throw new InvalidConfigurationException("Provide right credentials.", null, null);
			}

			getConfigParam();

			getRestService();

			holdSession();

			url = getEndPointUrl("sys_user");

			// The lookup is by sys_id only and fetches just user_name.
			GetRecordsRequest request = new GetRecordsRequest(buildResourcePath(url, nativeIdentifier));

			request.addParam("sysparm_fields", "user_name");

			response = snowClient.query(request, "");

			if (response != null) {
				JsonObject jsonObject = response.getResultObject();
				if (jsonObject != null) {
					JsonElement userNameObj = jsonObject.get("user_name");
					if (userNameObj != null) {
						userName = userNameObj.getAsString();
					}
				}
			}

			// An unknown sys_id, or a record without a user name, is reported as not found.
			if (isNullOrEmpty(userName)) {
				throw new ObjectNotFoundException("The " + objectType + " '" + nativeIdentifier + "' was not found in the ServiceNow instance.", null, null);
			} else {
				// From here the connector's credentials and auth type belong to the account;
				// getConfigParam reads the auth type from configuration again on the next
				// operation.
				_username = userName;
				_password = password;

				url = getEndPointUrl("sys_user");

				// Connecting to the snow client with the account's own credentials (Basic, whatever
				// the configured authentication); a 401 means a wrong password
				_authType = AUTH_BASIC;
				// Release first, because getRestService keeps an existing Basic client and the old
				// client carries the configured credentials.
				releaseClient();
				getRestService();
				holdSession();

				GetRecordsRequest validateRequest = new GetRecordsRequest(url);
				validateRequest.addParam("sysparm_query", "user_name=" + _username);
				validateRequest.addParam("sysparm_display_value", "true");

				// The query made with the account's login is the actual password check; an
				// InvalidConfigurationException from it is treated as a failed login.
				try {
					response = snowClient.query(validateRequest, "");
				} catch (InvalidConfigurationException e) {
					throw new AuthenticationFailedException("Authentication failed for the account '" + nativeIdentifier + "'. " + e.getDetailedError(), null, e);
				}

				if (response != null) {
					JsonObject error = response.getError();
					if (error != null) {
						JsonElement message = error.get("message");
						if (message != null && message.getAsString().equals("No Record found")) {
							throw new ObjectNotFoundException("The " + objectType + " '" + nativeIdentifier +"' was not found in the ServiceNow instance.", null, null);
						}
						//For any other cases, need to show the actual error message
						throw new ConnectorException("Request execution failed. Output: "+message, null, null);
					} else {
						// If several rows match, the map of the last one is returned.
						JsonArray jsonArray = response.getResults();
						if (jsonArray != null) {
							for (JsonElement result : jsonArray) {
								JsonObject jsonObject = result.getAsJsonObject();
								resultMap = parseJsonToMap(jsonObject, config.getSchema("account"));
							}
						}
					}
				}

				// A login that succeeded but returned no mappable record still fails the call.
				if (isEmpty(resultMap)) {
					throw new ConnectorException("Request execution failed.", null, null);
				}
			}

		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Authentication failed for the account '" + nativeIdentifier + "'. " + e.getMessage(), e);
			}
			throw e;
		} catch (Exception e) {
			AuthenticationFailedException ex = new AuthenticationFailedException("Authentication failed for the account '" + nativeIdentifier + "'. " + e.getMessage(), null, e);
			if (isErrorEnabled) {
				log.error(ex.getMessage(), ex);
			}
			throw ex;
		}

		if (isDebugEnabled) {
			log.debug("Exiting authenticate()...");
		}

		return resultMap;
	}

	/**
	 * Creates an account or group. It posts the plain attributes to the import set table, takes
	 * the new sys_id from the reply, then adds the requested groups and roles (for accounts) or
	 * roles (for groups, when enabled) against that sys_id, and returns the record read back.
	 */
	@SuppressWarnings("unchecked")
	public Result create(String nativeIdentifier, List<Item> items) {

		if (isDebugEnabled) {
			log.debug("Entering create()...");
		}

		Result result = new Result(Result.Status.Committed);
		Map<String, Object> attrMap = new HashMap<String, Object>();
		Map<String, Object> resultMap;
		String response = "";

		// Makes executeRequest report an error reply whose payload names a user_name as
		// ObjectAlreadyExistsException.
		isCreateAccount = true;
		try {

			getConfigParam();

			getRestService();

			holdSession();
			
			List<Object> groupList = new ArrayList<Object>();
			
			List<Object> roleList = new ArrayList<Object>();

			// Items with null values are skipped; *password* is renamed to password, and groups
			// and roles are held back until the object exists.
			for (Item item : items) {
				String name = item.getName();
				Object value = item.getValue();
				if (value != null) {
					if (name.equals("*password*")) {
						attrMap.put("password", value);
					} else   if (name.equalsIgnoreCase("groups")) {
						groupList.add(item);
					} else if (name.equalsIgnoreCase("roles")) {
						roleList.add(item);
					} else {
						attrMap.put(name, value);
					}
				}
			}

			// Every value becomes a string property; see prepareJSONfromMap.
			JsonObject jsonObj = prepareJSONfromMap(attrMap);

			String endPoint = null;
			if ("account".equals(objectType)) {
				// Create sends the fixed ATTR_SYS_UID_VALUE as user_sys_id, while update sends the
				// record's real sys_id there.
				jsonObj.addProperty("user_sys_id", "11111");
				endPoint = getEndPointUrl("x_sapo_iiq_connect_sysuser");
			} else if ("group".equals(objectType)) {
				// Groups follow the same pattern through group_sys_id and the group import set
				// table.
				jsonObj.addProperty("group_sys_id", "11111");
				endPoint = getEndPointUrl("x_sapo_iiq_connect_sysusergroup");
			}

			if (!isNullOrEmpty(endPoint)) {

				// Returns the new sys_id when the row was inserted or updated, or null, in which
				// case no memberships are added and read returns null below.
				response = executeRequest(endPoint, jsonObj);

				if (!isNullOrEmpty(response)) {
					if ("account".equals(objectType)) {
						if(!isEmpty(groupList)) {
							for (Item groupItem : (List<Item>)(List<?>)groupList) {
								Object groups =groupItem.getValue();
								// The item value, passed through Util.otol, is iterated as a list
								// of group ids, and each id is posted separately.
								List<String> lstGroups=(List<String>)Util.otol(groups);
								for (String groupId : lstGroups) {									
									addGroupOnUser(response, groupId);
									// The flag reflects only the addGroupOnUser call just made; a
									// missing group marks this item Failed, and the remaining ids
									// are still posted.
									if(isAddGroupRoleFailed) {
										 Result itemResult=new Result(Result.Status.Failed);
										 itemResult.setMessages(new ArrayList<String>(Arrays.asList("Group assignement failed because of group id " + groupId + " is not present on the ServiceNow instance.")));
										 groupItem.setResult(itemResult);
									}
								}
							}
						}	
						if(!isEmpty(roleList)) {
							for (Item roleItem : (List<Item>)(List<?>)roleList) {
								Object roles =roleItem.getValue();
								List<String> lstRoles=(List<String>)Util.otol(roles);
								for (String roleId : lstRoles) {
									
									// Each role id is posted separately against the new user's
									// sys_id.
									addRoleOnUser(response, roleId);
									
									// As with groups, a rejected role reference marks the item
									// Failed without stopping the other ids.
									if(isAddGroupRoleFailed) {
										 Result itemResult=new Result(Result.Status.Failed);
										 itemResult.setMessages(new ArrayList<String>(Arrays.asList("Role assignement failed because of role id " + roleId + " is not present on the ServiceNow instance.")));
										 roleItem.setResult(itemResult);
									}
								}
							}
						}						
					} else if ("group".equals(objectType)) {
						// Group roles are added only when role management for groups is on;
						// otherwise requested roles are ignored.
						if (_manageRolesForGroups) {
							if(!isEmpty(roleList)) {
								for (Item roleItem : (List<Item>)(List<?>)roleList) {
									Object roles=roleItem.getValue();
									List<String> lstlRoles=(List<String>)Util.otol(roles);
									for (String roleId : lstlRoles) {
										addRoleOnGroup(response, roleId);
									}
								}
							}
						}
					}
				}
			}

		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Failed to create the " + objectType + ". " + e.getMessage(), e);
			}
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException("Failed to create the " + objectType + ". "  + e.getMessage(), null, e);
			if (log.isErrorEnabled()) {
				log.error(ex.getMessage(), ex);
			}
			throw ex;
		}

		// Runs after the try with the sys_id from the create reply; if that was null, read returns
		// null and the result carries no object.
		resultMap = read(response);
		if (resultMap != null) {
			result.setObject(resultMap);
		}

		if (isDebugEnabled) {
			log.debug("Exiting create()...");
		}

		return result;

	}

	/**
	 * Posts a user and group sys_id pair to the membership import set table. A rejected group
	 * reference sets isAddGroupRoleFailed instead of throwing, and any other error reply throws
	 * from executeRequest.
	 */
	private void addGroupOnUser(String sysId, String groupId) {

		if (isDebugEnabled) {
			log.debug("Entering addGroupOnUser()...");
			log.debug("Adding the group '" + groupId + "' to the user '" + sysId +"'.");
		}

		JsonObject jsonObj = new JsonObject();

		String endPoint = null;

		endPoint = getEndPointUrl("x_sapo_iiq_connect_sysusergrmember");

		jsonObj.addProperty("user", sysId);
		jsonObj.addProperty("group", groupId);

		if (!isNullOrEmpty(endPoint)) {
			executeRequest(endPoint, jsonObj);
			// The success line is logged only when executeRequest did not flag a rejected
			// reference.
			if (!isAddGroupRoleFailed) {
				if (isDebugEnabled) {
					log.debug("The group '" + groupId + "' has been assigned successfully to the user '" + sysId + "'.");
				}
			}

		}

		if (isDebugEnabled) {
			log.debug("Exiting addGroupOnUser()...");
		}

	}
	
	/**
	 * Posts a user and role sys_id pair to the user-role import set table; a rejected role
	 * reference sets isAddGroupRoleFailed, and other errors throw.
	 */
	private void addRoleOnUser(String sysId, String roleId) {

		if (isDebugEnabled) {
			log.debug("Entering addRoleOnUser()...");
			log.debug("Adding the role '" + roleId + "' to the user '" + sysId + "'.");
		}

		JsonObject jsonObj = new JsonObject();

		String endPoint = null;

		endPoint = getEndPointUrl("x_sapo_iiq_connect_sysuserhasrole");

		jsonObj.addProperty("user", sysId);

		jsonObj.addProperty("role", roleId);

		if (!isNullOrEmpty(endPoint)) {
			executeRequest(endPoint, jsonObj);
			// Checks the flag that executeRequest just set for this one post.
			if (!isAddGroupRoleFailed) {
				if (isDebugEnabled) {
					log.debug("The role '" + roleId + "' has been assigned successfully to the user '" + sysId + "'.");
				}
			}

		}

		if (isDebugEnabled) {
			log.debug("Exiting addRoleOnUser()...");
		}

	}
	
	/**
	 * Posts a group and role sys_id pair to the group-role import set table; any error reply other
	 * than the two reference rejections recognised in executeRequest throws.
	 */
	private void addRoleOnGroup(String groupId, String roleId) {

		if (isDebugEnabled) {
			log.debug("Entering addRoleOnGroup()...");
			log.debug("Adding the role '" + roleId + "' to the group '" + groupId + "'.");
		}

		String endPoint = null;

		JsonObject jsonObj = new JsonObject();

		jsonObj.addProperty("group", groupId);

		jsonObj.addProperty("role", roleId);
		
		endPoint = getEndPointUrl("x_sapo_iiq_connect_sysgrouphasrole");

		if (!isNullOrEmpty(endPoint)) {

			executeRequest(endPoint, jsonObj);

			// Logged without checking isAddGroupRoleFailed, unlike the two user methods above.
			if (isDebugEnabled) {
				log.debug("The role '" + roleId + "' has been assigned successfully to the group '" + groupId + "'.");
			}

		}

		if (isDebugEnabled) {
			log.debug("Exiting addRoleOnGroup()...");
		}

	}

	//Provisioning Operations are operation against provisioning plan
	@Override
    public Result update(String nativeIdentifier, List<Item> items) {
		
		if(isDebugEnabled)
    		log.debug("Entering update()...");
		
		// Returns Committed unless an exception escapes; per-item failures are recorded on the
		// item, and missing removals become result messages.
		Result result = new Result(Result.Status.Committed);
		List roles = null;
		List groups = null;
		Map attrMap = new HashMap();
		List messages = new ArrayList();
		
		try
    	{
    		//Read the ServiceNow URL, User Name, Password, URL Params from connector config
    		getConfigParam();
    		
    		//Initialize ServiceNow Rest Client
    		getRestService();
    		
    		//Initialize session for user login
    		holdSession();
    		
    		//Read existing ServiceNow Account\Group
    		Map map = read(nativeIdentifier);
    		
    		//Get the account roles\groups to check if role\group assignment exist
    		roles = (List) map.get("roles");
    		// The current memberships decide which adds and removes are needed; read leaves these
    		// null when there are none.
    		groups = (List) map.get("groups");
    		
    		//Check for account role\group provisioning operation and take the appropriate action
    		for(Item item : items)
    		{
    			//Getting the attribute name
    			String name = item.getName();
    			
    			//Getting the attribute value
    			Object value = item.getValue();
    			
    			//Getting the provisioning operation
    			Item.Operation operation = item.getOperation();
    			
    			// Each item is handled by its operation; plain attributes are gathered in attrMap
    			// and written in one post at the end.
    			switch(operation)
    			{
    				case Add:
    				{
    					if(value != null)
    					{
    						// Add skips ids that are already assigned, so repeating an add sends
    						// nothing.
    						if(name.equalsIgnoreCase("groups"))
    						{
    							//Getting the account groups id
    							if(value != null)
    							{
    								List grpId = Util.otol(value);
    								
    								for(String strId : (List<String>) grpId)
    								{
    									if(!isNullOrEmpty(strId))
    									{
    										//Check whether group is already assigned with user
	    									if(isEmpty(groups) || !groups.contains(strId))
	    									{
	    										//called addGroupOnUser method to assign the group with user
	    										addGroupOnUser(nativeIdentifier, strId);
	    										
	    										// A missing group marks this item Failed while the
	    										// loop continues with the next id.
	    										if(isAddGroupRoleFailed)
	    										{
	    											//Create result for task-result for the current request.
	    											Result currentResult = new Result(Result.Status.Failed);  
	    											List str = new ArrayList(Arrays.asList("Group assignement " +
	    													"failed because of group id " + strId + " is not present on the " +
	    													"ServiceNow instance."));
	    											currentResult.setMessages(str);
	    											item.setResult(currentResult);
	    										}
	    									}
    									}
    								}
    							}
    						}
    						else if(name.equalsIgnoreCase("roles"))
    						{
    							//Getting the account roles id
    							List roleId = Util.otol(value);
    							
    							// Role ids go through the same skip-if-present check as groups.
    							for(String strId : (List<String>) roleId)
    							{
    								if(!isNullOrEmpty(strId))
    								{
    									//Check whether role is already assigned with user
    									if(isEmpty(roles) || !roles.contains(strId))
    									{
    										//called addRoleOnUser (addRoleOnGroup for a group) to assign the role
    										if("group".equals(objectType)) addRoleOnGroup(nativeIdentifier, strId); else addRoleOnUser(nativeIdentifier, strId);
    										
    										if(isAddGroupRoleFailed)
	    									{
	    										//Create result for task-result for the current request.
	    										Result currentResult = new Result(Result.Status.Failed);  
	    										List str = new ArrayList(Arrays.asList("Role assignement failed" +
	    												" because of role id " + strId + " is not present on the ServiceNow " +
	    												"instance."));
	    										currentResult.setMessages(str);
	    										item.setResult(currentResult);
	    									}
    									}
    								}
    							}
    						}
    						else
    						{
    							//Getting the updatable attribute name and value
        						if(name.equals("*password*"))
        						{
        							// The password is renamed so the import set receives it as
        							// password.
        							attrMap.put("password", value);
        						}
        						else
        						{
            						attrMap.put(name, value);
        						}
    						}
    					}
    					
    					break;
    				}
    					
    				case Remove:
    				{
    					// Remove deletes only ids that are currently assigned; any other id
    					// produces a warning instead of a request.
    					if(value != null)
    					{
    						if(name.equalsIgnoreCase("groups"))
    						{
    							if(value != null)
    							{
    								// The group ids to remove are taken from the item value in the
    								// same way as for Add.
    								List grpId = Util.otol(value);
    								
    								for(String strId : (List<String>) grpId)
    								{
    									if(!isNullOrEmpty(strId))
    									{
    										//Check whether the group is assigned to user
	    									if(!isEmpty(groups) && groups.contains(strId))
	    									{
	    										//called removeGroupFromUser method to unassign the group from user
	    										removeGroupFromUser(nativeIdentifier, strId);
	    									}
	    									else
	    									{
	    										if(log.isWarnEnabled()) 
	    										{
	    	                        				String msg = "The Group '" + strId + "' was not found in the " +
	    	                        					"ServiceNow instance.";
	    	                        				log.warn(msg);
	    	                        				messages.add(msg);
	    	                        				result.setMessages(messages);
	    	                        			}
	    									}
    									}
    								}
    							}
    						}
    						else if(name.equalsIgnoreCase("roles"))
    						{
    							// Role removal uses the group or user membership table to match
    							// the object type.
    							List roleId = Util.otol(value);
    							
    							for(String strId : (List<String>) roleId)
    							{
    								if(!isNullOrEmpty(strId))
    								{
    									//Check whether the role is assigned to user
	    								if(!isEmpty(roles) && roles.contains(strId))
	    								{
	    									//called removeRoleFromUser (removeRoleFromGroup for a group) to unassign the role
	    									if("group".equals(objectType)) removeRoleFromGroup(nativeIdentifier, strId); else removeRoleFromUser(nativeIdentifier, strId);
	    								}
	    								else
	    								{
	    									if(log.isWarnEnabled()) 
	    									{
	                    	    				String msg = "The Role '" + strId + "' was not found in the " + 
	                    	    					"ServiceNow instance.";
	                    	    				log.warn(msg);
	                    	    				messages.add(msg);
	                    	    				result.setMessages(messages);
	                    	    			}
	    								}
    								}
    							}
    						}
    						else
    						{
    							//Getting the updatable attribute name and value
        						attrMap.put(name, value);
    						}
    					}
    					
    					break;
    				}
    					
    				// Set replaces the membership: ids assigned now but absent from the value are
    				// removed first, then listed ids not yet assigned are added; for example
    				// current [G1,G2] and value [G2,G3] remove G1 and add G3.
    				case Set:
    				{
	    				if("account".equals(objectType))
	    				{
	    					if(!isNullOrEmpty(name))
	    					{
	    						if(name.equalsIgnoreCase("groups"))
	    	    				{
	    	    					//Getting the account groups id
	    	    					if(value != null)
	    	    					{
	    	    						// A null value skips the whole block, so Set with no
	    	    						// groups removes nothing.
	    	    						List grpId = Util.otol(value);
	    	    						
	    	    						List removeIdList = new ArrayList();
	    	    						
	    	    						if(!isEmpty(groups))
	    	    						{
	    	    							//Check whether group is already assigned with user
	    	    							removeIdList.addAll(groups);
	    	    							// removeAll with the requested ids leaves exactly the
	    	    							// ids to drop.
	    	    							removeIdList.removeAll(grpId);
	    	    							
	    	    							//Removing extra assigned group from user
	    	    							for(String removeId : (List<String>) removeIdList)
	    	    							{
	    	    								if(!isNullOrEmpty(removeId))
	    	    								{
	        	    								//called removeGroupFromUser method to unassign the group from user
	        	    								removeGroupFromUser(nativeIdentifier, removeId);
	    	    								}
	    	    							}
	    	    						}
	    	    						
	    	    						// Adding compares with the membership read before the
	    	    						// removals, so ids kept in the value are not posted again.
	    	    						for(String strId : (List<String>) grpId)
		    	    					{
	    	    							if(!isNullOrEmpty(strId))
	    	    							{
	    	    								//Check whether group is already assigned with user
	        		    						if(isEmpty(groups) || !groups.contains(strId))
	        		    						{
	        		    							//called addGroupOnUser method to assign the group with user
	        		    							addGroupOnUser(nativeIdentifier, strId);
	        		    							
	        		    							if(isAddGroupRoleFailed)
	        		    							{
	        		    								//Create result for task-result for the current request.
	        		    								Result currentResult = new Result(Result.Status.Failed);  
	        		    								List str = new ArrayList(Arrays.asList("Group assignement " +
	        		    										"failed because of group id " + strId + " is not present " +
	        		    										"on the ServiceNow instance."));
	        		    								currentResult.setMessages(str);
	        		    								item.setResult(currentResult);
	        		    							}
	        		    						}
	    	    							}
		    	    					}
	    	    					}
	    	    				}
	    	    				else if(name.equalsIgnoreCase("roles"))
	    	    				{
	    	    					//Getting the account roles id
	    	    					if(value != null)
	    	    					{
	    	    						// Roles follow the same remove-then-add sync as groups.
	    	    						List roleId = Util.otol(value);
	    	    						
	    	    						List removeIdList = new ArrayList();
	    	    						
	    	    						if(!isEmpty(roles))
	    	    						{
	    	    							//Check whether role is already assigned with user
	    	    							removeIdList.addAll(roles);
	    	    							// The current roles minus the requested ones are
	    	    							// removed from the user; for example current [R1,R2]
	    	    							// and value [R2] remove R1.
	    	    							removeIdList.removeAll(roleId);
	    	    							
	    	    							//Removing extra assigned role from user
	    	    							for(String removeId : (List<String>) removeIdList)
	    	    							{
	    	    								if(!isNullOrEmpty(removeId))
	    	    								{
	        	    								//called removeRoleFromUser method to unassign the role from user
	        	    								removeRoleFromUser(nativeIdentifier, removeId);
	    	    								}
	    	    							}
	    	    						}
	    	    						
	    	    						// Only requested roles that the user lacks are posted.
	    	    						for(String strId : (List<String>) roleId)
		    	    					{
	    	    							if(!isNullOrEmpty(strId))
	    	    							{
	    	    								//Check whether role is already assigned with user
	        		    						if(isEmpty(roles) || !roles.contains(strId))
	        		    						{
	        		    							//called addRoleOnUser method to assign the role with user
	        		    							addRoleOnUser(nativeIdentifier, strId);
	        		    							
	        		    							if(isAddGroupRoleFailed)
	        		    							{
	        		    								//Create result for task-result for the current request.
	        		    								Result currentResult = new Result(Result.Status.Failed);  
	        		    								List str = new ArrayList(Arrays.asList("Role assignement failed " +
	        		    										"because of role id " + strId + " is not present on the " +
	        		    										"ServiceNow instance."));
	        		    								currentResult.setMessages(str);
	        		    								item.setResult(currentResult);
	        		    							}
	        		    						}
	    	    							}
		    	    					}
	    	    					}
	    	    				}
	    	    				else
	    	    				{
	    	    					//Getting the updatable attribute name and value
	    	    					if(name.equals("*password*"))
	    	    					{
	    	    						if(value != null) 
	    	    						{
	    	    							attrMap.put("password", value);
	    	    						}
	    	    					}
	    	    					else
	    	    					{
	    	    						if(value != null) 
		    							{
		    								attrMap.put(name, value);
		    							}
		    							else
		    							{
		    								//If the value is null in identity cube
		    								//and provisioned for update then to clear that cube value in SNOW
		    								attrMap.put(name, " ");
		    							}
	    	    					}
	    	    				}
	    					}
	    				}
	    				
	    				//Code for Update Group's Roles
	    				else if("group".equals(objectType))
	    				{
	    					// Group roles are synced only for the roles attribute with role
	    					// management on; every other group attribute is written as a plain
	    					// field.
	    					if(name.equalsIgnoreCase("roles") && _manageRolesForGroups)
	    					{
	    						//Get group roles from ServiceNow
	    						List grpRoles = getGroupRole(nativeIdentifier);
	    						
	    						// With no requested roles and none on the group, the update fails
	    						// with a ConnectorException.
	    						if(value == null && isEmpty(grpRoles))
	    						{
	    							//If ServiceNow and identity cube roles are null for group
	    							//then throw exception
	    							throw new ConnectorException("No roles attached to the " +
	    									"group '" + nativeIdentifier + "'.", null, null);
	    						}
	    						else if(value == null && !isEmpty(grpRoles))
	    						{
	    							//If the identity cube roles are null and there are some roles
	    							//then remove all the roles from ServiceNow
	    							for(String role : (List<String>) grpRoles)
	    							{
	    								removeRoleFromGroup(nativeIdentifier, role);
	    							}
	    						}
	    						else
	    						{
	    							// A single string becomes a one-element list and a list is
	    							// used as given; any other type leaves the list empty.
	    							List updateGrpRole = new ArrayList();
	    							
	    							if(value instanceof String)
	        						{
	    								String roleId = value.toString();
	    								
	    								if(!isNullOrEmpty(roleId))
	    								{
	    									updateGrpRole.add(roleId);
	    								}
	        						}
	        						else if(value instanceof List)
	        						{
	        							//Get the Update group roles and sync with ServiceNow roles
	        							updateGrpRole = (List) value;
	        						}
	    							
	    							List removeGrpRole = null;
	    							List addGrpRole = null;
	    							
	    							// Roles to remove are the current ones minus the requested
	    							// ones, and roles to add are the requested ones minus the
	    							// current ones; for example current [R1,R2] and requested
	    							// [R2,R3] give remove [R1] and add [R3].
	    							if(!isEmpty(grpRoles))
	    							{
	    								//Getting the role list for removing from ServiceNow group
	    								removeGrpRole = new ArrayList(grpRoles);
		    							
		    							if(!isEmpty(updateGrpRole))
		    							{
		    								//Remove the update group role from ServiceNow group role list
		    								removeGrpRole.removeAll(updateGrpRole);
		    							}
	    							}
	    							
	    							if(!isEmpty(updateGrpRole))
	    							{
	    								//Getting the role list for adding to ServiceNow group
	    								addGrpRole = new ArrayList(updateGrpRole);
		    							
		    							if(!isEmpty(grpRoles))
		    							{
		    								//Remove the ServiceNow group role from update group role list
		    								addGrpRole.removeAll(grpRoles);
		    							}
	    							}
	    							
	    							// Both diffs come out empty when the two lists hold the same
	    							// ids in a different order or count, e.g. [R1,R2] against
	    							// [R2,R1]. The lists are compared as sets, so no role is then
	    							// added again.
	    							if(isEmpty(removeGrpRole) && isEmpty(addGrpRole) && !isEmpty(grpRoles) && !new HashSet(grpRoles).equals(new HashSet(updateGrpRole)))
	    							{
	    								for(String role : (List<String>) updateGrpRole)
		    							{
	    									if(!isNullOrEmpty(role))
	    									{
	    										addRoleOnGroup(nativeIdentifier, role);
	    									}
		    							}
	    							}
	    							else
	    							{
	    								// Removals run before additions.
	    								if(!isEmpty(removeGrpRole))
		    							{
		    								//Remove the sync group roles from ServiceNow group
			    							for(String role : (List<String>) removeGrpRole)
			    							{
			    								if(!isNullOrEmpty(role))
			    								{
			    									removeRoleFromGroup(nativeIdentifier, role);
			    								}
			    							}
		    							}
		    							
	    								if(!isEmpty(addGrpRole))
		    							{
		    								//Add the sync group roles to ServiceNow group
			    							for(String role : (List<String>) addGrpRole)
			    							{
			    								if(!isNullOrEmpty(role))
			    								{
			    									addRoleOnGroup(nativeIdentifier, role);
			    								}
			    							}
		    							}
	    							}
	    						}
	    					}
	    					else
	    					{
	    						//Getting the updatable attribute name and value
    							if(name != null) 
    	    					{
    	    						if(value != null) 
        							{
        								attrMap.put(name, value);
        							}
        							else
        							{
        								//If the value is null in identity cube
        								//and provisioned for update then to clear that cube value in SNOW
        								attrMap.put(name, " ");
        							}
    	    					}
	    					}
	    				}
	    				
	    				break;
    				}
    					
    				// Any other operation rejects the whole update.
    				default:
    		        	throw new InvalidRequestException("Unknown operation: " + operation,
    	                        "Ensure the provisioning plan is configured with correct" +
    	                        " operation code.", null);
    			}
    		}
    		
    		// All collected attributes go into one import set post keyed by the object's sys_id.
    		if(!isEmpty(attrMap))
    		{
    			//Call prepareJSONfromMap method to convert Java Map to JSON object for user edit request
    			JsonObject jsonObj = prepareJSONfromMap(attrMap);
    			
    			if(jsonObj != null)
        		{
    				//Response status from ServiceNow for user edit request
        			String response = null;
        			String endPoint = null;
    				
					if("account".equals(objectType))
					{
						// Unlike create, the row is matched by the object's real sys_id.
						jsonObj.addProperty("user_sys_id", nativeIdentifier);
						endPoint = getEndPointUrl("x_sapo_iiq_connect_sysuser");
					}
					else if("group".equals(objectType))
					{
						jsonObj.addProperty("group_sys_id", nativeIdentifier);
						endPoint = getEndPointUrl("x_sapo_iiq_connect_sysusergroup");
					}
					
					if(!isNullOrEmpty(endPoint))
					{
    					//Call executeRequest method to execute the user edit request for ServiceNow instance
    					response = executeRequest(endPoint, jsonObj);
						
						if(isDebugEnabled)
        	    			log.debug("Update " + objectType + " provisioning operation is completed. Response - " +
        	    					response);
					}
        		}
    		}
    	}
		catch(ConnectorException e)
        {
            if(isErrorEnabled)
            	log.error("Failed to update the " + objectType + ": " + nativeIdentifier + ". " + e.getMessage(),e);
            
            throw e;
        }
        catch(Exception e)
        {
        	ConnectorException connEx = new ConnectorException("Failed to update the " + objectType + ": " + 
        			nativeIdentifier + ". " + e.getMessage(),null,e);
        	
            if(log.isErrorEnabled())
            	log.error(connEx.getMessage(), connEx);

            throw connEx;
        }
		
        // The returned object is read back after the update, outside the try, so a read failure is
        // logged under read.
        if(!isNullOrEmpty(nativeIdentifier))
		{
			//After successful update request, call the read() method to get current object details 
			Map objRcrd = read(nativeIdentifier);
		
			if(!isEmpty(objRcrd))
	    		result.setObject(objRcrd);
		}
		
        if(isDebugEnabled)
    		log.debug("Exiting update()...");
        
        return result;
    }

	
	/**
	 * Removes a directly granted role from a group: it finds the membership row's sys_id with
	 * getSysID and deletes it through the import set or the Table API, as useImportSetApiInDelete
	 * selects. When no row matches, nothing is sent.
	 */
	private void removeRoleFromGroup(String grpId, String roleId)
    {	
    	if(isDebugEnabled)
    	{
    		log.debug("Entering removeRoleFromGroup()...");
    		log.debug("Removing the role '" + roleId + "' from the group '" + grpId + "'.");
    	}
    	
    	//Call getSysID method to get system id for ServiceNow
    	String sysId = getSysID(grpId, roleId, "sys_group_has_role", "group", "role");
    	
    	if(!isNullOrEmpty(sysId))
    	{
    		String endPoint = null;
    		
    		if(useImportSetApiInDelete) 
    		{
    			JsonObject jsonObj = new JsonObject();
    			// The _d import set table receives only the membership row's sys_id.
    			jsonObj.addProperty("sys_id", sysId);
    			
	        	//Get import set table URL from ServiceNow connector to perform delete operation
	        	endPoint = getEndPointUrl("x_sapo_iiq_connect_sysgrouphasrole_d");
	        	
	        	if(!isNullOrEmpty(endPoint))
				{
    				//Call removeItem method to delete the role from group
    				removeItem(endPoint, jsonObj);
				}
    		} 
    		else
    		{
    			//Get table URL from ServiceNow connector to perform delete operation
    			endPoint = getEndPointUrl("sys_group_has_role");
    			
    			// The Table API path gets the row's sys_id appended by the client's delete call.
    			if(!isNullOrEmpty(endPoint))
				{
		    		//Call removeItem method to delete the role from group
		    		removeItem(endPoint, sysId);
				}
    		}
    	
	    	if(isDebugEnabled)
	    		log.debug("The role '" + roleId + "' has been removed successfully from the group '" + 
	    				grpId + "'.");
    	}
    	
    	if(isDebugEnabled)
    		log.debug("Exiting removeRoleFromGroup()...");
    }
	
    
    /**
     * Finds the sys_id of a membership row in the given table by its two reference fields, for
     * example user=<u>^role=<r>^inherited=false for sys_user_has_role. When several rows match the
     * last one wins, and none gives null.
     */
    private String getSysID(String nativeId, String id, String endPoint, String nativeIdParam, String idParam)
    {
    	if(isDebugEnabled)
        	log.debug("Entering getSysID()...");
    	
    	String sysId = null;
    	JsonArray jsonArray = null;
    	
    	String urlStr = getEndPointUrl(endPoint);
    	
    	if(!isNullOrEmpty(urlStr))
		{
	    	//Instantiating GetRecordsRequest object for pulling ServiceNow record
	    	GetRecordsRequest getRecordReq = new GetRecordsRequest(urlStr);
	    	
	        //Preparing the request parameters for GetRecordsRequest object
	        if(endPoint.equals("sys_user_has_role"))
	        {
	        	//Additional Query to determine the sys id for account has role
	        	getRecordReq.addParam("sysparm_query", nativeIdParam + "=" + nativeId 
	        			+ "^" + idParam + "=" + id + "^" + "inherited" + "=" + "false");
	        }
	        else if(endPoint.equals("sys_group_has_role"))
	        {
	        	//Additional Query to determine the sys id for groups has role
	        	getRecordReq.addParam("sysparm_query", nativeIdParam + "=" + nativeId 
	        			+ "^" + idParam + "=" + id + "^" + "granted_by" + "=" + null);
	        }
	        else
	        {
	        	//Passing Account\Group ServiceNow ID and Role\Group ID as a query parameter to ServiceNow table
	        	getRecordReq.addParam("sysparm_query", nativeIdParam + "=" + nativeId + "^" + idParam + "=" + id);
	        }
	        
	        //Call query method of rest client to get the matching records (i.e Account or Group) on the ServiceNow endpoint
	        GetRecordsResponse getRecordResp = snowClient.query(getRecordReq,"");
	
	        //Getting list of returned rows from the ServiceNow
	        jsonArray = getRecordResp.getResults();
	
	        // Without a results array, the method returns null.
	        if(jsonArray != null)
			{
				for(JsonElement object : jsonArray)
				{
					JsonObject jsonObject = object.getAsJsonObject();
					
					if(jsonObject != null)
					{
						JsonElement sysIdObj = jsonObject.get("sys_id");
						
						if(sysIdObj != null)
						{
							sysId = sysIdObj.getAsString();
						}
					}
				}
			}
	    }
        
		if(isDebugEnabled)
		{
			log.debug("Sys Id retrieved from serviceNow is '" + sysId + "'.");
        	log.debug("Exiting getSysID()...");
		}
		
        return sysId;
    }
    
    
    /**
     * Posts a row to an import set table and reads its status. Inserted or updated returns the
     * row's sys_id; error either throws or, for a rejected group or role reference, sets
     * isAddGroupRoleFailed and returns null; any other status returns null.
     */
    public String executeRequest(String urlStr, JsonObject jsonObj)
	{
		if(isDebugEnabled)
        	log.debug("Entering executeRequest()...");
		
		String sysId = null;
		// Reset on each call, so the flag describes this request alone.
		isAddGroupRoleFailed = false;
			
		//Creating Create Request object from resource URI and Json data
		CreateRequest createRequest = new CreateRequest(urlStr, jsonObj);
		
		//Call post method of the Rest Client to perform the create operation on the table endpoint
		CreateResponse createResponse = snowClient.post(createRequest,"");
		
		if(createResponse != null)
		{
			//Get the JSON response object from post response object
			JsonObject resultObj = getJsonObject(createResponse);
			
			if(resultObj != null)
			{
				JsonElement statusObj = resultObj.get("status");
				
				if(statusObj != null)
				{
					String status = statusObj.getAsString();
					
					if(status.equals("error"))
					{
						//Extract the error message from response
						
						//AccountName
						String accountName = jsonObj.get("user_name") != null ? 
								jsonObj.get("user_name").getAsString() : null;
						
						//AccountName SysID
						String accountSysID = resultObj.get("sys_id") != null ? 
								resultObj.get("sys_id").getAsString() : null;
						
						String errorMessage = resultObj.get("error_message").getAsString();
						
						//Throw exception if account already exist
						if(isCreateAccount && !isNullOrEmpty(accountName))
						{
							throw new ObjectAlreadyExistsException("The " + objectType + " '" +
									accountName + "' already exists in the ServiceNow instance. " +
									errorMessage, null, null);
						}
						else
						{
							//This error comes from the import set if the group is not present on the instance.
							if(errorMessage.contains("Reference field value for sys_user_grmember.group rejected"))
							{
								//Extract group id
								String groupId = jsonObj.get("group") != null ? 
										jsonObj.get("group").getAsString() : null;
								
								if(log.isWarnEnabled()) 
                				{
                    				log.warn("Group assignement failed because of group id " + groupId + 
                    						" is not present on the ServiceNow instance. " + 
                    						resultObj.get("error_message").getAsString());
                    			}
								
								//Mark the group assignment as failed
								isAddGroupRoleFailed = true;
							}
							else if(errorMessage.contains("Reference field value for sys_user_has_role.role rejected"))
							{
								//Extract role id
								String roleId = jsonObj.get("role") != null ? 
										jsonObj.get("role").getAsString() : null;
								
								if(log.isWarnEnabled()) 
                				{
                    				log.warn("Role assignement failed because of role id " + roleId + 
                    						" is not present on the ServiceNow instance. " + 
                    						resultObj.get("error_message").getAsString());
                    			}
								
								//Mark the role assignment as failed
								isAddGroupRoleFailed = true;
							}
							else
							{
								//Throw exception if any other error
								throw new ConnectorException("Request execution failed for the sys_id '" + 
										accountSysID + "'. " + errorMessage, null, null);
							}
						}
					}
					else if(status.equals("inserted") || status.equals("updated"))
					{
						//Extract the sys id for ServiceNow record
						
						JsonElement sysIdObj = resultObj.get("sys_id");
						
						// A missing sys_id leaves the return value null.
						if(sysIdObj != null)
						{
							sysId = sysIdObj.getAsString();
						}
					}
				}
			}
		}
		
		if(isDebugEnabled)
			log.debug("Exiting executeRequest()...");
		
		return sysId;
	}
    
    
    /**
     * Builds a flat JSON object of string properties from the attribute map. Null keys and null
     * values are left out, and each value is stored through toString, so a list becomes text such
     * as [a, b].
     */
    private JsonObject prepareJSONfromMap(Map<String, Object> attrMap)
    {
    	if(isDebugEnabled)
    		log.debug("Entering prepareJSONfromMap()...");
    	
    	JsonObject jsonObj = new JsonObject();
    	Map jsonObjMap = new HashMap();
    	
    	if(attrMap != null)
		{
			for(String str : attrMap.keySet())
            {
                if(str != null)
                {
                    Object val = attrMap.get(str);
                    
                    //Don't add attribute if value is null in JSON object
                    if(val == null)
                    	continue;
                    
                    //Password is kept out of the logged map
                    if(!str.equalsIgnoreCase("password"))
                    {
                    	jsonObjMap.put(str, val);
                    }
                    
                    // The password is written to the payload even though it is kept out of the
                    // logged map.
                    jsonObj.addProperty(str, val.toString());
                }
            }
		}

		if(isDebugEnabled)
		{
			log.debug("Json Object Map - " + jsonObjMap);
			log.debug("Exiting prepareJSONfromMap()...");
		}
		
		return jsonObj;
    }

 	/**
 	 * Logs at debug level when the exception message contains 404; it neither throws nor returns
 	 * anything.
 	 */
 	private void resourceNotFound(Exception e) {
		if (e.getMessage() != null
				&& e.getMessage().contains(String.valueOf(404))) {
			if (isDebugEnabled)
				log.debug("Can not fetch record");
		}
	}
	
	/**
	 * Returns the last JSON object found in any top-level array of a post reply, for example the
	 * inner object of a root such as {result:[{status:inserted, sys_id:...}]}; it returns null
	 * when there is none.
	 */
	private JsonObject getJsonObject(CreateResponse createResponse) {
		if (isDebugEnabled) {
			log.debug("Entering getJsonObject()...");
		}
		JsonObject resultObj = null;
		JsonObject jsonResponse = createResponse.getObjectFromRoot();
		if (jsonResponse != null) {
			Set<?> response = jsonResponse.entrySet();
			for (Object entry : response) {
				JsonElement attValue = ((Map.Entry<String, JsonElement>) entry)
						.getValue();
				// Non-array entries of the root are ignored.
				if (!(attValue instanceof JsonNull)
						&& attValue != null
						&& attValue instanceof com.google.gson.JsonArray) {
					JsonArray jsonArry = attValue.getAsJsonArray();
					for (JsonElement jsonElement : jsonArry) {
						if (jsonElement instanceof JsonObject) {
							resultObj = jsonElement.getAsJsonObject();
						}
					}
				}

			}
		}
		if (isDebugEnabled) {
			log.debug("Result JSON Object - " + resultObj);
			log.debug("Exiting getJsonObject()...");
		}
		return resultObj;
	}

	/**
	 * Removes a group from a user by deleting the matching sys_user_grmember row, found by
	 * getSysID, through the import set or the Table API; when no row matches, nothing happens.
	 */
	private void removeGroupFromUser(String nativeIdentifier, String groupId) {
		if (isDebugEnabled) {
			log.debug("Entering removeGroupFromUser()...");
			log.debug("Removing the group '" + groupId + "' from the user '"
					+ nativeIdentifier + "'.");
		}

		String sysId = getSysID(nativeIdentifier, groupId, "sys_user_grmember",
				"user", "group");
		if(!isNullOrEmpty(sysId)){
			String endPointUrl = null;
			// Import set deletion sends the membership row's sys_id to the _d table.
			if(useImportSetApiInDelete){
				JsonObject jsonObj = new JsonObject();
				jsonObj.addProperty("sys_id", sysId);
				endPointUrl= getEndPointUrl("x_sapo_iiq_connect_sysusergrmember_d");
				if (!isNullOrEmpty(endPointUrl)) {
					removeItem(endPointUrl, jsonObj);
				}
			}
			else{
				endPointUrl= getEndPointUrl("sys_user_grmember");
				if (!isNullOrEmpty(endPointUrl)) {
					removeItem(endPointUrl, sysId);
				}
			}
			if (isDebugEnabled) {
				log.debug("The group '" + groupId + "' has been removed "
						+ "successfully from the user '" + nativeIdentifier
						+ "'.");
			}
		}
		if (isDebugEnabled) {
			log.debug("Exiting removeGroupFromUser()...");
		}
	}

	/**
	 * Removes a directly assigned role from a user; getSysID adds inherited=false, so an inherited
	 * role has no row to delete here.
	 */
	private void removeRoleFromUser(String nativeIdentifier, String roleId) {

		if (isDebugEnabled) {
			log.debug("Entering removeRoleFromUser()...");
			log.debug("Removing the role '" + roleId + "' from the user '"
					+ nativeIdentifier + "'.");
		}

		String sysId = getSysID(nativeIdentifier, roleId, "sys_user_has_role",
				"user", "role");

		if(!isNullOrEmpty(sysId)){
			String endPointUrl = null;
			// The delete mode choice matches removeGroupFromUser.
			if(useImportSetApiInDelete){
				JsonObject jsonObj = new JsonObject();
				jsonObj.addProperty("sys_id", sysId);
				endPointUrl= getEndPointUrl("x_sapo_iiq_connect_sysuserhasrole_d");
				if (!isNullOrEmpty(endPointUrl)) {
					removeItem(endPointUrl, jsonObj);
				}
			}
			else{
				endPointUrl= getEndPointUrl("sys_user_has_role");
				if (!isNullOrEmpty(endPointUrl)) {
					removeItem(endPointUrl, sysId);
				}
			}
			if (isDebugEnabled) {
				log.debug("The role '" + roleId + "' has been removed "
						+ "successfully from the user '" + nativeIdentifier
						+ "'.");
			}
		}
		if (isDebugEnabled) {
			log.debug("Exiting removeRoleFromUser()...");
		}
	}

	// Overloaded removeItem. With JsonObject
	private void removeItem(String endPoint, JsonObject jsonObj) {
		if (isDebugEnabled) {
			log.debug("Entering removeItem()...");
		}
		CreateResponse createResponse = null;
		// Import set deletion is a post to a _d table, and only a status of error fails, with
		// status_message as the reason.
		CreateRequest createRequest = new CreateRequest(endPoint, jsonObj);
		createResponse = snowClient.post(createRequest,"");
		if (createResponse != null) {
            JsonObject resultObj = getJsonObject(createResponse);
			if(resultObj!=null){
	            JsonElement statusObj =  resultObj.get("status");
	            if(statusObj!=null){
	                String status = statusObj.getAsString();
	                if(status.equals("error")){
	                    throw new InvalidResponseException("Remove request failed. Status:" + status + ", Output: " + resultObj.get("status_message").getAsString(), null, null);
	                  }
	            }
			}
		}
		if (isDebugEnabled) {
			log.debug("Exiting removeItem()...");
		}
	}

	/**
	 * Deletes a row through the Table API by sys_id; any error string in the reply fails the
	 * removal.
	 */
	private void removeItem(String endPoint, String sysid) {
		if (isDebugEnabled) {
			log.debug("Entering removeItem()...");
		}
		
		DeleteResponse deleteResponse = null;
		DeleteRequest deleteRequest = new DeleteRequest(endPoint);
		deleteResponse = snowClient.delete(deleteRequest, sysid);
		if (deleteResponse!=null) {
            String[] errors =	deleteResponse.getErrors();
            // An empty error array means the delete went through.
            if(errors.length>0){
            	throw new InvalidResponseException("Remove request failed. Output: " + Arrays.toString(errors), null, null);
            }
		}
		if (isDebugEnabled) {
			log.debug("Exiting removeItem()...");
		}
	}

	/**
	 * enable is called to enable the account identified by the native
	 * identifier.
	 *
	 * @param identity
	 *            The native identifier of the account to enable.
	 * @param options
	 *            Optional map of provisioning options.
	 * @return a Result representing result of the operation.
	 * @throws ConnectorException
	 */
	@Override
	public Result enable(String identity, Map<String, Object> options) {
		if (isDebugEnabled) {
			log.debug("Entering enable()...");
			log.debug("Enable the account '" + identity + "'.");
		}
		Result result = new Result(Result.Status.Committed);
		try {
			getConfigParam();
			getRestService();
			holdSession();

			// The existence check by sys_id runs first, so an unknown id fails before the post.
			checkIfAccountExist(identity);
			JsonObject jsonObj = new JsonObject();
			String endPoint =null;

			//Enable
			jsonObj.addProperty("active", true);
			// active is sent as a JSON boolean, and user_sys_id selects the user row in the import
			// set.
			jsonObj.addProperty("user_sys_id", identity);
			endPoint= getEndPointUrl("x_sapo_iiq_connect_sysuser");
			if (!isNullOrEmpty(endPoint)) {
				// The returned sys_id is ignored; only an error reply fails the enable.
				executeRequest(endPoint, jsonObj);
			}

		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Failed to enable the account '" + identity + "'. "
						+ e.getMessage(), e);
			}
			// re-throw connector exception as it is already handled
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException(
					"Failed to enable the account '" + identity + "'. "
							+ e.getMessage(), null, e);
			if (isErrorEnabled) {
				log.error(ex.getMessage(), ex);
			}
			// bundle processing exception inside connector exception
			throw ex;
		}
		if (isDebugEnabled) {
			log.debug("Exiting enable()...");
		}
		return result;
	}

	/**
	 * disable is called to disable the account identified by the native
	 * identifier.
	 *
	 * @param identity
	 *            The native identifier of the account to disable.
	 * @param options
	 *            Optional map of provisioning options.
	 * @return a Result representing result of the operation.
	 * @throws ConnectorException
	 */
	@Override
	public Result disable(String identity, Map<String, Object> options) {
		if (isDebugEnabled) {
			log.debug("Entering disable()...");
			log.debug("Disable the account '" + identity + "'.");
		}
		Result result = new Result(Result.Status.Committed);
		try {
			getConfigParam();
			getRestService();
			holdSession();

			// As in enable, an unknown sys_id fails before anything is written.
			checkIfAccountExist(identity);
			JsonObject jsonObj = new JsonObject();
			String endPoint =null;
			//disable
			jsonObj.addProperty("active", false);
			// Sends active as false for the same import set row.
			jsonObj.addProperty("user_sys_id", identity);
			endPoint= getEndPointUrl("x_sapo_iiq_connect_sysuser");
			if (!isNullOrEmpty(endPoint)) {
				executeRequest(endPoint, jsonObj);
			}

		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Failed to disable the account '" + identity + "'. "
						+ e.getMessage(), e);
			}
			// re-throw connector exception as it is already handled
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException(
					"Failed to disable the account '" + identity + "'. "
							+ e.getMessage(), null, e);
			if (isErrorEnabled) {
				log.error(ex.getMessage(), ex);
			}
			// bundle processing exception inside connector exception
			throw ex;
		}
		if (isDebugEnabled) {
			log.debug("Exiting disable()...");
		}
		return result;
	}

	/**
	 * unlock is called to unlock the account identified by the native
	 * identifier.
	 *
	 * @param identity
	 *            The native identifier of the account to Unlock.
	 * @param options
	 *            Optional map of provisioning options.
	 * @return a Result representing result of the operation.
	 * @throws ConnectorException
	 */
	@Override
	public Result unlock(String identity, Map<String, Object> options) {
		if (isDebugEnabled) {
			log.debug("Entering unlock()...");
			log.debug("Unlock the account '" + identity + "'.");
		}
		Result result = new Result(Result.Status.Committed);
		try {
			getConfigParam();
			getRestService();
			holdSession();

			// As in enable, an unknown sys_id fails before anything is written.
			checkIfAccountExist(identity);
			JsonObject jsonObj = new JsonObject();
			String endPoint =null;
			//Unlock
			jsonObj.addProperty("locked_out", false);
			// Only locked_out is cleared; active is left as it is.
			jsonObj.addProperty("user_sys_id", identity);
			endPoint= getEndPointUrl("x_sapo_iiq_connect_sysuser");
			if (!isNullOrEmpty(endPoint)) {
				executeRequest(endPoint, jsonObj);
			}

		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Failed to unlock the account '" + identity + "'. "
						+ e.getMessage(), e);
			}
			// re-throw connector exception as it is already handled
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException(
					"Failed to unlock the account '" + identity + "'. "
							+ e.getMessage(), null, e);
			if (isErrorEnabled) {
				log.error(ex.getMessage(), ex);
			}
			// bundle processing exception inside connector exception
			throw ex;
		}
		if (isDebugEnabled) {
			log.debug("Exiting Unlock()...");
		}
		return result;
	}

	/**
	 * delete Method is used to Delete the:
	 * <ul>
	 * <li>group
	 * <li>Account
	 *
	 * @param identity
	 *            The native identifier of the Group or Account to delete.
	 * @param options
	 *            Optional map of provisioning options.
	 * @return a Result representing result of the operation.
	 * @throws ConnectorException
	 */
	public Result delete(String identity, Map<String, Object> options) {
		if (isDebugEnabled) {
			log.debug("Entering delete()...");
			log.debug("Delete the " + objectType + " '" + identity + "'.");
		}
		Result result = new Result(Result.Status.Committed);
		try {
			getConfigParam();
			getRestService();
			holdSession();

			// For groups this checks sys_user_group; see checkIfAccountExist.
			checkIfAccountExist(identity);
			JsonObject jsonObj = new JsonObject();
			String endPoint=null;
			// if requested object type is account
			if ("account".equals(objectType)) {
				//Delete the user
				if(useImportSetApiInDelete){
					// Import set deletion names the user by user_sys_id, while Table API deletion
					// puts the sys_id in the path.
					endPoint= getEndPointUrl("x_sapo_iiq_connect_sysuser_d");
					jsonObj.addProperty("user_sys_id",identity);
					if (!isNullOrEmpty(endPoint)) {
						removeItem(endPoint, jsonObj);
					}
				}
				else{
					endPoint= getEndPointUrl("sys_user");
					if (!isNullOrEmpty(endPoint)) {
						removeItem(endPoint, identity);
					}
				}
			}
			// if requested object type is group
			else if ("group".equals(objectType)) {
				// Delete the group
				if(useImportSetApiInDelete){
					// Groups follow the same choice, with group_sys_id and the group _d table.
					endPoint= getEndPointUrl("x_sapo_iiq_connect_sysusergroup_d");
					jsonObj.addProperty("group_sys_id",identity);
					if (!isNullOrEmpty(endPoint)) {
						removeItem(endPoint, jsonObj);
					}
				}
				else{
					endPoint= getEndPointUrl("sys_user_group");
					if (!isNullOrEmpty(endPoint)) {
						removeItem(endPoint, identity);
					}
				}
			}

		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Failed to delete the " + objectType + " '"
						+ identity + "'. " + e.getMessage(), e);
			}
			// re-throw connector exception as it is already handled
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException(
					"Failed to delete the " + objectType + " '" + identity
							+ "'. " + e.getMessage(), null, e);
			if (isErrorEnabled) {
				log.error(ex.getMessage(), ex);
			}
			// bundle processing exception inside connector exception
			throw ex;
		}
		if (isDebugEnabled) {
			log.debug("Exiting delete()...");
		}
		return result;
	}

	/**
	 * Checks that the account (or group, for that object type) with the given sys_id is on the
	 * ServiceNow instance, before a request changes it.
	 *
	 * @param sysId
	 *            The sys_id of the object.
	 * @throws ObjectNotFoundException
	 *             when the instance has no such record.
	 */
	private void checkIfAccountExist(String sysId) {
		if (isDebugEnabled) {
			log.debug("Entering checkIfAccountExist()...");
		}
		// The lookup is by sys_id only, unlike read, which falls back to the name.
		String url = getEndPointUrl("group".equals(objectType) ? "sys_user_group" : "sys_user");
		GetRecordsRequest request = new GetRecordsRequest(buildResourcePath(url, sysId));
		request.addParam("sysparm_fields", "sys_id");
		GetRecordsResponse response = snowClient.query(request, "");
		// A null response, an error reply or a missing result object all count as not found.
		if (response == null || response.getError() != null || response.getResultObject() == null) {
			throw new ObjectNotFoundException("The " + objectType + " '" + sysId
					+ "' was not found in the ServiceNow instance.", null, null);
		}
		if (isDebugEnabled) {
			log.debug("Exiting checkIfAccountExist()...");
		}
	}

	/**
	 * buildResourcePath is called to build the resource path url.
	 *
	 * @param refObject
	 *            The native reference name of the object.
	 * @param id
	 *            A unique identity of the object.
	 * @return a String representing the resource path url.
	 */
	private String buildResourcePath(String refObject, String id) {
		if (isDebugEnabled) {
			log.debug("Entering buildResourcePath()...");
		}
		// Joins with a slash, so for example v2/table/sys_user and abc give v2/table/sys_user/abc.
		String resourcePath = refObject + "/" + id;
		if (isDebugEnabled) {
			log.debug("Exiting buildResourcePath()...");
		}
		return resourcePath;
	}

	/**
	 * Starts an aggregation: it loads settings and the client, stamps the start time, rebuilds the
	 * membership caches, reads the first block and wraps it in PagedIterator. Any failure closes
	 * the client before it is thrown.
	 */
	@Override
	public Iterator<Map<String, Object>> iterate(Filter filter) {
		List<Map<String, Object>> returnList = null ;
		try {
			getConfigParam();
			getRestService();
			
			// Record the aggregation start time in UTC.
			Date now = new Date();
			// Stamped before any read, so records changed during the run have update times at or
			// after the saved value and are caught by the next delta run.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			aggregationStartTime = formatter.format(now);
			
			// Caches are dropped so createCaches fetches them again for this run.
			userHasRoles = userHasGroups = groupHasRoles = roleHasRoles = null;
			createCaches();
			
			// The query uses the shared _offset, so this block starts where that field points.
			GetRecordsRequest request = createQueryRequest();
			
			returnList = getNextBlock(request);
			
			// A first block shorter than a page is the last page, so pending modified users are
			// appended now.
			if(isDeltaEnabled() && returnList.size() < _pageSize && !connectionModifiedUsers.isEmpty()){
				returnList = getConnectionModifiedUsers(returnList);
			} 
			
			
		
		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Aggregation failed. Object type: "
						+ getObjectType() 
						+ " . " + e.getMessage(), e);
			}
			// re-throw connector exception as it is already handled
			close();
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException(
					"Aggregation failed. Object type:  "
							+ getObjectType() 
							+ " . " + e.getMessage(), null, e);

			if (isErrorEnabled) {
				log.error(ex.getMessage(), ex);
			}
			// bundle processing exception inside connector exception
			close();
			throw ex;
		}
		// Later blocks are fetched lazily by PagedIterator.hasNext.
		return new PagedIterator(returnList.iterator());
	}
	
	/**
	 * Method isDeltaEnabled
	 * Used to check if current operation is Delta aggregation.
	 * It checks for:
	 * <ul>
	 * <li>Delta aggregation enabled
	 * <li>Last aggregation date time
	 * <li>Object type
	 * 
	 * @return a returnResult which indicates if operation is delta
	 * */
	public boolean isDeltaEnabled(){
		if(isDebugEnabled)
			log.debug("Entering isDeltaEnabled()...");
		
		boolean isDelta = false;
		
		// Delta needs the deltaAggregation flag, a saved last aggregation time and the account
		// object type, so groups and roles are always read in full.
		if(config.getBoolean("deltaAggregation") &&
				!isNullOrEmpty(config.getString("lastAggrgationDateTime")) &&
				"account".equals(objectType))
		{
			isDelta = true;
		}
		
		if(isDebugEnabled)
			log.debug("Exiting isDeltaEnabled()... " + isDelta);
		
		
	
		return isDelta;
	}

    /**
     * Get a list of users whose group/role membership is changed when the group/role permissions are
     * changed
     * @param response Aggregation response
     * @return List of users whose entitlement is changed
     */
    private List<Map<String, Object>> getConnectionModifiedUsers(List<Map<String, Object>> response) {
        if (isDebugEnabled) {
            log.debug("Entering modifyUsersConnection()...");
        }
        Map<String, Object> objectMap = null;
        // Fills the block up to exactly one page, and the rest stay in the set for later blocks;
        // for example with page size 1000, a block of 998 and 5 pending users adds 2 and keeps 3.
        for (Iterator<String> userSysId = connectionModifiedUsers.iterator(); userSysId.hasNext(); ) {
            objectMap = new HashMap<>();
            String accountId = userSysId.next();
            if (response.size() != _pageSize) {
                // An empty id is skipped but stays in the set.
                if (!accountId.isEmpty()) {
                    if (userHasGroups != null && userHasGroups.get(accountId) != null){
                        objectMap.put("groups", userHasGroups.get(accountId));
                    } else {
                        objectMap.put("groups", null);
                    }
                    if (userHasRoles != null && userHasRoles.get(accountId) != null){
                        objectMap.put("roles", userHasRoles.get(accountId));
                    } else {
                        objectMap.put("roles", null);
                    }
                    // The record carries only sys_id and the cached memberships, flagged as
                    // incomplete and finalUpdate; groups or roles are explicitly null when the
                    // user has none cached.
                    objectMap.put("sys_id", accountId);
                    objectMap.put("incomplete", true);
                    objectMap.put("finalUpdate", true);
                    response.add(objectMap);
                    // Removed through the iterator, so this user is not emitted again.
                    userSysId.remove();
                }
            } else {
                break;
            }
        }
        if (isDebugEnabled) {
            log.debug("Exiting modifyUsersConnection()...");
        }
        return response;
    }

    /**
     * Initializes the cache
     */
    private void createCaches() {
        if (isDebugEnabled) {
            log.debug("Entering createCaches()...");
        }
        // iterate() drops the caches before this call, so each is fetched once per aggregation and
        // reused across its pages. It is built only when the schema lists the matching attribute.
        if ("account".equals(getObjectType())) {
            // The account schema decides which membership tables are fetched; for example, without
            // a groups attribute sys_user_grmember is not read.
            schema = config.getSchema("account");
            List<String> accountSchemaAttributes = null;
            if (schema != null) {
                accountSchemaAttributes = schema.getAttributeNames();
            }
            if (userHasGroups == null && accountSchemaAttributes != null && accountSchemaAttributes.contains("groups")) {
                String sysUserGroupUrl = getEndPointUrl("sys_user_grmember");
                userHasGroups = initializeCache(sysUserGroupUrl);
            }
            if (userHasRoles == null && accountSchemaAttributes != null && accountSchemaAttributes.contains("roles")) {
                String sysUserRoleUrl = getEndPointUrl("sys_user_has_role");
                userHasRoles = initializeCache(sysUserRoleUrl);
            }
        } else if ("group".equals(getObjectType())) {
            // Group roles are cached only with role management on and a roles attribute in the
            // group schema.
            if (_manageRolesForGroups && groupHasRoles == null) {
                schema = config.getSchema("group");
                List<String> groupSchemaAttributes = null;
                if (schema != null) {
                    groupSchemaAttributes = schema.getAttributeNames();
                }
                String sysGroupRoleUrl = getEndPointUrl("sys_group_has_role");
                if (groupSchemaAttributes != null && groupSchemaAttributes.contains("roles")) {
                    groupHasRoles = initializeCache(sysGroupRoleUrl);
                }
            }
        } else if ("role".equals(getObjectType())) {
            // Role containment is cached under the same switch as group roles.
            if (_manageRolesForGroups && roleHasRoles == null) {
                String sysRoleContainsRoleUrl = getEndPointUrl("sys_user_role_contains");
                roleHasRoles = initializeCache(sysRoleContainsRoleUrl);
            }
        }

        // Delta runs also collect users whose memberships were added, changed or deleted since the
        // last aggregation time, for each membership attribute in the schema.
        if(isDeltaEnabled()){
            String lastAggDateTime = config.getString("lastAggrgationDateTime");
            // schema is the account schema here, since delta mode applies only to accounts.
            List<String> accountSchemaAttributes = schema.getAttributeNames();
            if(accountSchemaAttributes.contains("groups")){
                cacheUsersForAddedEntitlement(snowClient, "sys_user_grmember", lastAggDateTime);
                cacheUsersForRemovedEntitlement(snowClient, "sys_user_grmember", lastAggDateTime);
            }
            if(accountSchemaAttributes.contains("roles")){
                cacheUsersForAddedEntitlement(snowClient, "sys_user_has_role", lastAggDateTime);
                cacheUsersForRemovedEntitlement(snowClient, "sys_user_has_role", lastAggDateTime);
            }

            /* Remove the removed users that are not satisfying the filter criteria from the collections
               connectionRemovedUsers and connectionModifiedUsers
             */
            if(!isNullOrEmpty(_accountFilter)){
                for(Iterator<String> iterator = connectionRemovedUsers.iterator(); iterator.hasNext();){
                    String userSysID = iterator.next();
                    GetRecordsResponse filterCheckResponse = checkFilterCriteria(snowClient,userSysID);
                    if (filterCheckResponse != null) {
                        JsonObject error = filterCheckResponse.getError();
                        if (error != null) {
                            JsonElement message = error.get("message");
                            // A No Record found reply for the filter plus the sys_id means the
                            // user fails the filter.
                            if(message.getAsString().equals("No Record found")){
                                if(isDebugEnabled){
                                    log.debug("The user '" + userSysID + "' does not satisfy the filter criteria, hence not considered in the connection removed list.");
                                }
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        // Removed-membership users join the pending set, so their changed memberships are emitted
        // too.
        if(!isEmpty(connectionRemovedUsers)){
            connectionModifiedUsers.addAll(connectionRemovedUsers);
        }

        if (isDebugEnabled) {
            log.debug("Exiting createCaches()...");
        }
    }

    /**
     * Check whether the user satisfies the filter criteria
     * @param apiClient The instance to ServiceNowRestClient class
     * @param userSysID The sys ID that is user details to be checked
     * @return The JSON object containing the details of the user
     */
    private GetRecordsResponse checkFilterCriteria(ServiceNowRestClient apiClient, String userSysID)
    {
        if (isDebugEnabled) {
            log.debug("Entering checkFilterCriteria()...");
        }
        String url = getEndPointUrl("sys_user");
        GetRecordsRequest getRequest = new GetRecordsRequest(url);
        // For example filter active=true and id abc give active=true^sys_id=abc.
        String queryParameter = _accountFilter + "^" + "sys_id" + "=" + userSysID;
        getRequest.addParam("sysparm_query", queryParameter);
        if(isDebugEnabled){
            log.debug("Search criteria is - " + queryParameter);
        }
        GetRecordsResponse response = null;
        response = apiClient.query(getRequest, "");
        if (isDebugEnabled) {
            log.debug("Exiting checkFilterCriteria()...");
        }
        return response;
    }

    /**
     * initializes cache based on the end point url
     * @param endPointUrl - end point URL
     * @return cache based on the end point URL
     */
    private HashMap<String, List<String>> initializeCache(String endPointUrl) {
        if (isDebugEnabled) {
            log.debug("Entering initializeCache()...");
        }
        GetRecordsResponse response;
        // Maps the owning sys_id to the sys_ids it holds; for example rows (U1,R1), (U1,R2) and
        // (U2,R1) give {U1:[R1,R2], U2:[R1]}.
        HashMap<String, List<String>> cacheMap = new HashMap<>();

        Integer offset = null;

        do {
            GetRecordsRequest getRequest = new GetRecordsRequest(endPointUrl);

            getRequest.addParam("sysparm_limit", _pageSize.toString());
            getRequest.addParam("sysparm_offset", ((offset != null)?offset.toString(): "0"));
            // The table is recognised by its /table/<name> part, so _serviceNowTableApi must still
            // be /table/ from the getEndPointUrl call that built endPointUrl.
            if (endPointUrl.contains(_serviceNowTableApi + "sys_user_has_role")) {
                getRequest.addParam("sysparm_fields", "role.sys_id,user.sys_id");
                // Without inherited role management, only direct assignments are cached.
                if (!_manageInheritedRole) {
                    getRequest.addParam("sysparm_query", "inherited="+_manageInheritedRole);
                }
            } else if (endPointUrl.contains(_serviceNowTableApi + "sys_user_grmember")) {
                getRequest.addParam("sysparm_fields", "group.sys_id,user.sys_id");
            } else if (endPointUrl.contains(_serviceNowTableApi + "sys_group_has_role")) {
                getRequest.addParam("sysparm_fields", "group.sys_id,role.sys_id");
                // Caches only directly granted group roles, with the same granted_by=null
                // condition as getGroupRole.
                getRequest.addParam("sysparm_query", "granted_by=" + null);
            } else if (endPointUrl.contains(_serviceNowTableApi + "sys_user_role_contains")) {
                // For containment rows, role.sys_id is the key and contains.sys_id the value.
                getRequest.addParam("sysparm_fields", "contains.sys_id,role.sys_id");
            }

            // Under OAuth2 the token is checked before every page, so a long cache build renews it
            // once it expires.
            if(_authType.equals("OAuth2")){
                getRestService();
            }
            // A pooled session is held for each page and released in finally, even when the query
            // fails.
            holdSession();
            try {
                response = null;
                response = snowClient.query(getRequest, "");
                if (response!=null) {
                    JsonObject error = response.getError();
                    if (error != null) {
                        JsonElement messageObj = error.get("message");
                        JsonElement detailObj = error.get("detail");
                        if (messageObj != null && detailObj != null ) {
                            // An empty membership table, reported as No Record found with the
                            // standard detail, stops the aggregation with a configuration error
                            // rather than leaving an empty cache.
                            if ("No Record found".equalsIgnoreCase(messageObj.getAsString()) && "Records matching query not found. Check query parameter or offset parameter".equalsIgnoreCase(detailObj.getAsString())) {
                                throw new InvalidConfigurationException("Failed to initialize the group or role membership cache. Message: " + messageObj.getAsString() + " , Detail: " + detailObj.getAsString(), "Make sure aggregation filter condition for the group or role are correct.", null);
                            }
                            throw new InvalidResponseException("Failed to initialize the group or role membership cache. Message: " + messageObj.getAsString() + " , Detail: " + detailObj.getAsString(), null, null);
                        }
                        throw new InvalidResponseException("Failed to initialize the group or role membership cache.", null, null);
                    }
                }
            } finally {
                releseSession();
            }

            // The next offset is computed after the session is released, from the record count of
            // this page.
            offset = getOffset(response,offset);

            JsonArray results = response.getResults();
            if (results != null) {
                for(JsonElement result: results) {
                    JsonObject resultObj = result.getAsJsonObject();
                    if (resultObj != null) {
                        // The same table test as above picks which pair of fields to read from
                        // each row.
                        if (endPointUrl.contains(_serviceNowTableApi + "sys_user_has_role")){
                            // Role cache initialization
                            JsonElement roleIdObject = resultObj.get("role.sys_id");
                            JsonElement userIdobject = resultObj.get("user.sys_id");
                            if (roleIdObject != null && userIdobject != null) {
                                String roleId = roleIdObject.getAsString();
                                String userId = userIdobject.getAsString();
                                if ((!isNullOrEmpty(userId)) && (!isNullOrEmpty(roleId))) {
                                    if(cacheMap.get(userId) != null){
                                        List<String> roles = cacheMap.get(userId);
                                        roles.add(roleId);
                                        cacheMap.put(userId,roles);
                                    } else {
                                        List<String> roles = new ArrayList<>();
                                        roles.add(roleId);
                                        cacheMap.put(userId,roles);
                                    }
                                }
                            }
                        } else if (endPointUrl.contains(_serviceNowTableApi + "sys_user_grmember")) {
                            // Group cache initialization

                            JsonElement groupIdObject = resultObj.get("group.sys_id");
                            JsonElement userIdobject = resultObj.get("user.sys_id");
                            if (groupIdObject != null && userIdobject != null) {
                                String groupId = groupIdObject.getAsString();
                                String userId = userIdobject.getAsString();
                                if ((!isNullOrEmpty(userId)) && (!isNullOrEmpty(groupId))) {
                                    if(cacheMap.get(userId) != null){
                                        List<String> groups = cacheMap.get(userId);
                                        groups.add(groupId);
                                        cacheMap.put(userId,groups);
                                    } else {
                                        List<String> groups = new ArrayList<>();
                                        groups.add(groupId);
                                        cacheMap.put(userId,groups);
                                    }
                                }
                            }
                        } else if (endPointUrl.contains(_serviceNowTableApi + "sys_group_has_role")) {
                            // Group role cache initialization

                            JsonElement groupObj = resultObj.get("group.sys_id");
                            JsonElement roleObj = resultObj.get("role.sys_id");
                            if (groupObj != null && roleObj != null) {
                                String groupId = groupObj.getAsString();
                                String roleId = roleObj.getAsString();
                                if ((!isNullOrEmpty(groupId)) && (!isNullOrEmpty(roleId))) {
                                    if (cacheMap.get(groupId) != null) {
                                        List<String> roles = cacheMap.get(groupId);
                                        roles.add(roleId);
                                        cacheMap.put(groupId, roles);
                                    } else {
                                        List<String> roles = new ArrayList<>();
                                        roles.add(roleId);
                                        cacheMap.put(groupId, roles);
                                    }
                                }
                            }
                        } else if (endPointUrl.contains(_serviceNowTableApi + "sys_user_role_contains")) {
                            // Contained role cache initialization

                            JsonElement containsRoleObj = resultObj.get("contains.sys_id");
                            JsonElement roleObj = resultObj.get("role.sys_id");
                            if (containsRoleObj != null && roleObj != null) {
                                String containsRoleId = containsRoleObj.getAsString();
                                String roleId = roleObj.getAsString();
                                if ((!isNullOrEmpty(containsRoleId)) && (!isNullOrEmpty(roleId))) {
                                    if (cacheMap.get(roleId) != null) {
                                        List<String> roles = cacheMap.get(roleId);
                                        roles.add(containsRoleId);
                                        cacheMap.put(roleId, roles);
                                    } else {
                                        List<String> roles = new ArrayList<>();
                                        roles.add(containsRoleId);
                                        cacheMap.put(roleId, roles);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } while(offset != null);

        if (isDebugEnabled) {
            log.debug("Exiting initializeCache()...");
        }
        return cacheMap;
    }

    /**
     * Create GetRequest for the query api for servicenow
     * @return GetRecordsRequest Instance
     */
    private GetRecordsRequest createQueryRequest() {
        if (isDebugEnabled) {
            log.debug("Entering createQueryRequest()...");
        }
        String sysUserUrl = null;
        GetRecordsRequest getRequest = null;
        if ("account".equals(getObjectType())) {
            sysUserUrl = getEndPointUrl("sys_user");
            getRequest = new GetRecordsRequest(sysUserUrl);
            String requestParameter = null;

            // If delta aggregation is enabled then modify the sysparm query (sysparm_query)
            // to fetch the records from last aggregation date
            if(isDeltaEnabled()){
                String lastAggDateTime = config.getString("lastAggrgationDateTime");
                if(!isNullOrEmpty(_accountFilter)){
                    requestParameter = _accountFilter + "^" + "sys_updated_on" + ">" + "="+ lastAggDateTime;
                } else {
                    requestParameter = "sys_updated_on>=" + lastAggDateTime;
                }
            } else if (!isNullOrEmpty(_accountFilter)){
                requestParameter = _accountFilter;
            }
            if(!isNullOrEmpty(requestParameter)){
                getRequest.addParam("sysparm_query", requestParameter);
            }

            // Sets the shared schema field that getNextBlock passes to parseJsonToMap.
            schema = config.getSchema("account");
        } else if ("group".equals(getObjectType())) {
            String sysUserGroupUrl = getEndPointUrl("sys_user_group");
            getRequest = new GetRecordsRequest(sysUserGroupUrl);
            if(!isNullOrEmpty(_groupFilter)){
                getRequest.addParam("sysparm_query", _groupFilter);
            }
            schema = config.getSchema("group");
        } else if ("role".equals(getObjectType())){
            String sysUserRoleUrl = getEndPointUrl("sys_user_role");
            getRequest = new GetRecordsRequest(sysUserRoleUrl);
            if(!isNullOrEmpty(_roleFilter)){
                getRequest.addParam("sysparm_query", _roleFilter);
            }
            schema = config.getSchema("role");
        } else {
            // Any other object type cannot be aggregated.
            throw new InvalidRequestException("Invalid object type detected.", "Provide Account, Group or Role as an object type for the aggregation operation.", null);
        }

        getRequest.addParam("sysparm_limit", _pageSize.toString());
        // The page offset comes from the shared _offset: 0 for the first block, then whatever
        // getNextBlock stored.
        getRequest.addParam("sysparm_offset", ((_offset != null)?_offset.toString(): "0"));
        // Reference fields come back according to this mode, which parseJsonToMap follows.
        getRequest.addParam("sysparm_display_value", _sysparmDisplayValue);
        if(!isNullOrEmpty(_sysparmExcludeReferenceLink)){
            getRequest.addParam("sysparm_exclude_reference_link",_sysparmExcludeReferenceLink);
        }
        if(!isNullOrEmpty(_sysparmFields)){
            // sys_id and user_name are appended when missing, for groups and roles too; for
            // example email becomes email,sys_id,user_name. The field keeps the change, and the
            // check is a substring match.
            if (!_sysparmFields.contains("sys_id")) {
                _sysparmFields +=",sys_id";
            }
            if (!_sysparmFields.contains("user_name")) {
                _sysparmFields +=",user_name";
            }
            getRequest.addParam("sysparm_fields", _sysparmFields);
        }
        if(!isNullOrEmpty(_sysparmView)){
            getRequest.addParam("sysparm_view",_sysparmView);
        }

        if (isDebugEnabled) {
            log.debug("Exiting createQueryRequest()...");
        }
        return getRequest;
    }

   /**
    * This method is used to get the details of next block to be created.
    * 
    * @param request Request object used to get
    *            the details given as input for request URL.
    * @return List<Map<String, Object>> return the list containing the details
    *         of objects
    */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> getNextBlock(
                    GetRecordsRequest request) {

        if (isDebugEnabled) {
            log.debug("Entering getNextBlock()...");
        }
        Map<String, Object> objectMap = null;
        List<Map<String, Object>> returnList = new ArrayList<Map<String, Object>>();
        // Under OAuth2 the token is renewed before each block if needed.
        if (_authType.equals("OAuth2")) {
            getRestService();
        }
        holdSession();
        GetRecordsResponse response = null;
        try {
            response = snowClient.query(request, "");
            if (response != null) {
                JsonObject error = response.getError();
                if (error != null) {
                    JsonElement message = error.get("message");
                    JsonElement detail = error.get("detail");
                    if (message == null || detail == null) {
                        throw new InvalidResponseException(
                                        "Failed to retrieve records for the "
                                                        + getObjectType()
                                                        + ".", null, null);
                    } else {
                        // No Record found with the standard detail is an empty result: in a full
                        // run it means the filter matched nothing and fails as a configuration
                        // error, while in a delta run it is accepted as an empty block.
                        if ("No Record found".equalsIgnoreCase(message.getAsString())
                                        && "Records matching query not found. Check query parameter or offset parameter"
                                                        .equalsIgnoreCase(detail.getAsString())) {
                            if (!isDeltaEnabled()) {
                                throw new InvalidConfigurationException(
                                                "Failed to retrieve records for the "
                                                                + getObjectType()
                                                                + ". Message: "
                                                                + message.getAsString()
                                                                + " , Detail: "
                                                                + detail.getAsString(),
                                                "Make sure aggregation filter condition for the "
                                                                + getObjectType()
                                                                + " is correct.",
                                                null);
                            }
                        } else {
                            throw new InvalidResponseException(
                                            "Failed to retrieve records for the "
                                                            + getObjectType()
                                                            + ". Message: "
                                                            + message.getAsString()
                                                            + " , Detail: "
                                                            + detail.getAsString(),
                                            null, null);
                        }
                    }
                }
            }
        } finally {
            releseSession();
        }

        // Advances the shared offset, which becomes null once a page comes back shorter than the
        // page size.
        _offset = getOffset(response, _offset);
        if (response != null) {
            JsonArray jsonArray = response.getResults();
            if (jsonArray != null) {
                for (JsonElement result : jsonArray) {
                    JsonObject _jsonObject = result
                                    .getAsJsonObject();
                    objectMap = parseJsonToMap(_jsonObject, schema);

                    if (objectMap != null && "account".equals(getObjectType())) {
                        Object sysIdObj = objectMap.get("sys_id");
                        if (sysIdObj != null) {
                            String userSysId = objectMap.get("sys_id").toString();
                            // A user read in full here no longer needs a partial record, so it
                            // leaves the pending set.
                            if (isDeltaEnabled()) {
                                if (connectionModifiedUsers != null
                                                && !isNullOrEmpty(userSysId)) {
                                    if (connectionModifiedUsers
                                                    .contains(userSysId)) {
                                        /*
                                         * Removing this user from the cache
                                         * of users with modified
                                         * entitlements.
                                         */
                                        connectionModifiedUsers
                                                        .remove(userSysId);
                                    }
                                }
                            }

                            /*
                             * Populating roles and groups belonging to
                             * specific user.
                             */
                            if (userHasGroups != null
                                            && userHasGroups.get(
                                                            userSysId) != null) {
                                // Memberships come from the caches built in createCaches, not from
                                // per-user queries.
                                objectMap.put("groups", userHasGroups
                                                .get(userSysId));
                            }
                            if (userHasRoles != null
                                            && userHasRoles.get(
                                                            userSysId) != null) {
                                objectMap.put("roles", userHasRoles
                                                .get(userSysId));
                            }
                        }
                        returnList.add(objectMap);
                    } else  if (objectMap != null && "group".equals(getObjectType())) {
                        // Group and role records must carry sys_id, since toString is called on it
                        // directly; their roles come from the caches.
                        String groupSysId = objectMap.get("sys_id").toString();
                        if (_manageRolesForGroups) {
                            /*
                             * Populating roles which belong to the group.
                             */
                            if (groupHasRoles != null && groupHasRoles
                                            .get(groupSysId) != null) {
                                objectMap.put("roles", groupHasRoles.get(
                                                groupSysId));
                            }
                        }
                        // Adding group to the list.
                        returnList.add(objectMap);
                    } else  if (objectMap != null && "role".equals(getObjectType())) {
                        String roleSysId = objectMap.get("sys_id").toString();
                        if (_manageRolesForGroups) {
                            if (roleHasRoles != null && roleHasRoles
                                            .get(roleSysId) != null) {
                                objectMap.put("roles", roleHasRoles.get(
                                                roleSysId));
                            }

                        }
                        // Adding role to the list.
                        returnList.add(objectMap);
                    }
                }
            }
        }
        if (isDebugEnabled) {
            log.debug("Exiting getNextBlock()...");
        }
        return returnList;
    }
    
    /**
     * This method is used to cache users which have been either added or
     * updated to list endpoint (having systemEndpoint as endpoint) after
     * last aggregation run date with a particular entitlement.
     * 
     * @param <code>ServiceNowRestClient</code> Rest client object used to
     *            get the details given as input for request URL.
     * @param <code>String</code> systemEndpoint param specifies the table
     *            endpoint from which query will be fetched.
     * @param <code>String</code> Last aggregation run date.
     */
    @SuppressWarnings("unchecked")
    private void cacheUsersForAddedEntitlement(
                                               ServiceNowRestClient apiClient,
                                               String systemEndpoint,
                                               String lastAggDateTime) {
        if (isDebugEnabled) {
            log.debug("Entering cacheUsersForAddedEntitlement()...");
        }
        Integer newOffset = null;
        do {
            // The path is the table segment plus the table name, for example
            // /table/sys_user_grmember, without the version prefix or endpoint map that
            // getEndPointUrl applies.
            String endpoint = _serviceNowTableApi + systemEndpoint;
            GetRecordsRequest request = new GetRecordsRequest(endpoint);
            request.addParam("sysparm_limit", _pageSize.toString());
            request.addParam("sysparm_offset", newOffset != null
                            ? newOffset.toString() : "0");
            String queryString = null;
            // Role rows also honour the inherited setting, as in getUserRole.
            if (endpoint.contains(_serviceNowTableApi +
                            "sys_user_has_role")) {
                if (_manageInheritedRole) {
                    queryString = "sys_updated_on" + ">=" + lastAggDateTime;
                } else {
                    queryString = "sys_updated_on" + ">=" + lastAggDateTime
                                    + "^" + "inherited" + "="
                                    + _manageInheritedRole;
                }
            } else if (endpoint.contains(_serviceNowTableApi +
                            "sys_user_grmember")) {
                queryString = "sys_updated_on" + ">=" + lastAggDateTime;
            }
            // The account filter is rewritten to apply to the user referenced by each membership
            // row: each schema attribute right after ^, ^OR or ^NQ gets a user. prefix, and so
            // does the start. For example active=true^department=HR becomes
            // user.active=true^user.department=HR.
            if (!isNullOrEmpty(_accountFilter)) {
                schema = config.getSchema("account");
                List<String> schemaList = null;
                if (schema != null) {
                    schemaList = schema.getAttributeNames();
                }
                String[] conditionalOperators = {"^", "^OR", "^NQ"};
                String actFilter = _accountFilter;
                for (String schemaElement : schemaList) {
                    for (String operator : conditionalOperators) {
                        if (actFilter.contains(operator + schemaElement)) {
                            String tempStr = actFilter.replace(operator + schemaElement,
                                            operator + "user" + "." + schemaElement);
                            actFilter = tempStr;
                        }
                    }
                }
                // The first condition has no joiner before it, so its prefix is added here.
                actFilter = "user" + "." + actFilter;
                queryString += "^" + actFilter;
            }
            if (isDebugEnabled) {
                log.debug("Search criteria is - " + queryString);
            }
            request.addParam("sysparm_query", queryString);
            GetRecordsResponse response = null;
            // Errors propagate; getOffset tolerates No Record found only in delta mode, which is
            // the only mode that calls this method.
            response = apiClient.query(request, "");
            newOffset = getOffset(response, newOffset);
            if (response != null) {
                JsonArray jsonArray = response.getResults();
                if (jsonArray != null) {
                    for (JsonElement result : jsonArray) {
                        JsonObject completeObject = result.getAsJsonObject();
                        if (completeObject != null) {
                            JsonObject jsonResult = result.getAsJsonObject();
                            if (jsonResult != null) {
                                JsonElement userJsonElement = jsonResult.get("user");
                                // Rows whose group, or role, field is a plain value rather than a
                                // reference object are skipped.
                                if ("sys_user_grmember".equals(systemEndpoint)) {
                                    JsonElement groupJsonElement = jsonResult.get("group");
                                    if (groupJsonElement != null
                                                    && !groupJsonElement.isJsonObject()
                                                    && !groupJsonElement.isJsonNull()) {
                                        continue;
                                    }
                                } else if ("sys_user_has_role".equals(systemEndpoint)) {
                                    JsonElement roleJsonElement = jsonResult.get("role");
                                    if (roleJsonElement != null
                                                    && !roleJsonElement.isJsonObject()
                                                    && !roleJsonElement.isJsonNull()) {
                                        continue;
                                    }
                                }
                                // The user's sys_id is taken from the value of the user reference
                                // object.
                                if (userJsonElement != null
                                                && userJsonElement.isJsonObject()
                                                && !userJsonElement.isJsonNull()) {
                                    JsonObject user = (JsonObject) userJsonElement;
                                    JsonElement userJsonValue = user.get("value");
                                    if (!userJsonValue.isJsonNull()) {
                                        String uservalue = userJsonValue.getAsString();
                                        if (!isNullOrEmpty(uservalue)) {
                                            // The set drops duplicates, so a user changed in
                                            // several rows is listed once.
                                            if (connectionModifiedUsers != null) {
                                                connectionModifiedUsers.add(uservalue);
                                            } else {
                                                connectionModifiedUsers =
                                                                new HashSet<String>();
                                                connectionModifiedUsers.add(uservalue);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } while (newOffset != null);
        if (isDebugEnabled) {
            log.debug("Exiting cacheUsersForAddedEntitlement()...");
        }
    }

    /**
     * This method is used to cache users which have been removed from list
     * endpoint (having systemEndpoint as endpoint) after last aggregation
     * run date.
     * 
     * @param <code>ServiceNowRestClient</code> Rest client object used to
     *            get the details given as input for request URL.
     * @param <code>String</code> systemEndpoint param specifies the table
     *            endpoint from which query will be fetched.
     * @param <code>String</code> Last aggregation run date.
     */
    private void cacheUsersForRemovedEntitlement(
                                                 ServiceNowRestClient apiClient,
                                                 String systemEndpoint,
                                                 String lastAggDateTime) {
        if (isDebugEnabled) {
            log.debug("Entering cacheUsersForRemovedEntitlement()...");
        }

        Integer newOffset = null;
        do {
            // Deleted rows are looked up in sys_audit_delete by table name and time, for example
            // sys_updated_on>=<last time>^tablename=sys_user_grmember, with the same path form as
            // the added-entitlement method.
            String endpoint = _serviceNowTableApi + "sys_audit_delete";
            GetRecordsRequest request = new GetRecordsRequest(endpoint);
            request.addParam("sysparm_query", "sys_updated_on" + ">="
                            + lastAggDateTime + "^" + "tablename" + "="
                            + systemEndpoint);
            request.addParam("sysparm_limit",
                            _pageSize.toString());
            request.addParam("sysparm_offset",
                            newOffset != null ? newOffset.toString() : "0");
            GetRecordsResponse response = null;
            try {
                // Missing read rights on the audit table are logged and skipped; the null response
                // then ends the loop, because getOffset returns null for it.
                response = apiClient.query(request, "");
            } catch (InsufficientPermissionException e) {
                log.warn(e.getMessage());
            }

            newOffset = getOffset(response, newOffset);
            if (response != null) {
                JsonArray jsonArray = response.getResults();
                if (jsonArray != null) {
                    for (JsonElement result : jsonArray) {
                        JsonObject jsonResult = result
                                        .getAsJsonObject();
                        // The payload holds the deleted row as XML, and org.json maps its root
                        // element to an object named after the table.
                        JsonPrimitive jsonPri = jsonResult
                                        .getAsJsonPrimitive("payload");
                        String payloadString = jsonPri.getAsString();
                        if (!isNullOrEmpty(payloadString)) {
                            try {
                                JSONObject objUser = null;
                                JSONObject entitlementRecord = null;
                                JSONObject xmlJSONObj = XML.toJSONObject(payloadString);
                                if (systemEndpoint.equals("sys_user_has_role")) {
                                    if (xmlJSONObj != null
                                                    && xmlJSONObj
                                                                    .optJSONObject(
                                                                                    "sys_user_has_role") != null) {
                                        entitlementRecord = xmlJSONObj
                                                        .getJSONObject(
                                                                        "sys_user_has_role");
                                    }
                                } else if (systemEndpoint
                                                .equals("sys_user_grmember")) {
                                    if (xmlJSONObj != null
                                                    && xmlJSONObj
                                                                    .optJSONObject(
                                                                                    "sys_user_grmember") != null) {
                                        entitlementRecord = xmlJSONObj
                                                        .getJSONObject(
                                                                        "sys_user_grmember");
                                    }
                                }
                                // The user element has attributes, so org.json stores its text,
                                // the user sys_id, under content; for example <user
                                // display_value="x">abc</user> gives content abc.
                                if (entitlementRecord != null
                                                && entitlementRecord
                                                                .optJSONObject(
                                                                                "user") != null) {
                                    objUser = entitlementRecord.getJSONObject(
                                                    "user");
                                    if (objUser != null
                                                    && !objUser.isNull(
                                                                    "content")) {
                                        String user_sys_id = objUser.get(
                                                        "content").toString();
                                        if (!isNullOrEmpty(
                                                        user_sys_id)) {
                                            if (connectionRemovedUsers != null) {
                                                connectionRemovedUsers.add(
                                                                user_sys_id);
                                            } else {
                                                connectionRemovedUsers =
                                                                new HashSet<String>();
                                                connectionRemovedUsers.add(
                                                                user_sys_id);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException ex) {
                                // A payload that cannot be parsed fails the whole cache build.
                                throw new InvalidResponseException(
                                                "Failed to parse response. Failed to create users cache whose entitlements were removed after the last aggregation benchmark date. "
                                                                + ex.getMessage(),
                                                null, ex);
                            }
                        }
                    }
                }
            }
        } while (newOffset != null);
        if (isDebugEnabled) {
            log.debug("Exiting from cacheUsersForRemovedEntitlement()...");
        }
    }

    /**
     * This method is used to make a map containing required attributes
     * specified in the schema.
     * 
     * @param <code>JsonObject</code>
     * @param <code>Schema</code>
     * @return Map<String, Object>
     * @exception InvalidConfigurationException if no schema attributes are
     *            defined.
     */
	@SuppressWarnings("unchecked")
	private Map<String, Object> parseJsonToMap(JsonObject userMap,
			Schema schema) {
		
		if (isDebugEnabled) {
            log.debug("Entering parseJsonToMap()...");
        }
        // Without a schema or schema attributes nothing can be mapped, so the record read fails.
        if (schema == null || isEmpty(schema.getAttributes())) {
            throw new InvalidConfigurationException(
                            "Schema not defined for " + objectType + ".",
                            "Furnish the " + objectType
                                            + " schema in the application configuration.",
                            null);
        }
        Map<String, Object> returnMap = new HashMap<>();
        // Only schema attributes are copied, and only when present and non-null in the record.
        for (Schema.Attribute att : schema.getAttributes()) {
            String attName = att.getName();
            Object attVal = userMap.get(attName);
            if (!isNullOrEmpty(attName) && attVal != null
                            && !(attVal instanceof JsonNull)) {
                // Reference fields arrive as objects: display mode false takes value, while true
                // or all take display_value, except that in all mode an attribute listed in
                // useSysIdReference takes value. For example, in all mode {display_value: Sales,
                // value: 9f2} maps to 9f2 only for a listed attribute.
                if (attVal instanceof JsonObject) {
                    JsonObject json = (JsonObject) attVal;
                    if (_sysparmDisplayValue.equalsIgnoreCase("false")) {
                        JsonElement value = json.get("value");
                        if (value != null && !value.isJsonNull()
                                        && !isNullOrEmpty(value.getAsString())) {
                            returnMap.put(attName, value.getAsString());
                        }
                    } else if (_sysparmDisplayValue.equalsIgnoreCase("true")
                                    || _sysparmDisplayValue.equalsIgnoreCase(
                                                    "all")) {
                        JsonElement value = null;
                        List<String> sysidParamList = (List<String>) config
                                        .getAttribute("useSysIdReference");
                        if (sysidParamList != null
                                        && sysidParamList.contains(attName)
                                        && _sysparmDisplayValue.equalsIgnoreCase("all")) {
                            value = json.get("value");
                        } else {
                            value = json.get("display_value");
                        }
                        if (value != null && !value.isJsonNull()
                                        && !isNullOrEmpty(value.getAsString())) {
                            returnMap.put(attName, value.getAsString());
                        }
                    }
                } else {
                    // Plain fields are stored as strings, and empty strings are left out.
                    String val = userMap.get(attName).getAsString();
                    if (!isNullOrEmpty(val)) {
                        returnMap.put(attName, val);
                    }
                    
                    // An active value other than true, such as false, marks the account
                    // *disabled*, and locked_out equal to true marks it *locked*.
                    if (attName.equals("active")) {
                        if (!isNullOrEmpty(val) && !val.equals("true")) {
                            returnMap.put("*disabled*", true);
                        }
                    } else if (attName.equals("locked_out")) {
                        if (!isNullOrEmpty(val) && val.equals("true")) {
                            returnMap.put("*locked*", true);
                        }
                    }
                }

            }

        }
        if (isDebugEnabled) {
            log.debug("User map is - " + returnMap);
            log.debug("Exiting parseJsonToMap()...");
        }
        return returnMap;
    }

    /**
     * To calculate the next offset for pagination.
     * 
     * @param <code>GetRecordsResponse</code> Response of the get request.
     * @param <code>Integer</code> Offset of response.
     * @return Integer.
     */
    private Integer getOffset(GetRecordsResponse response,
                              Integer offset) {

        if (isDebugEnabled) {
            log.debug("Entering getOffset()...");
        }
        Integer newOffset = null;
        Integer resultSize = null;
        if (response != null) {
            JsonObject error = response.getError();
            if (error != null) {
                JsonElement message = error.get("message");
                JsonElement detail = error.get("detail");
                // An error reply without both message and detail cannot be classified, so it
                // fails.
                if (message == null || detail == null) {

                    throw new InvalidResponseException(
                                    "Failed to retrieve offset of the next page.",
                                    null, null);
                } else {
                    // In delta mode No Record found counts as a normal empty page and ends paging;
                    // otherwise every error fails.
                    if (isDeltaEnabled() && message.getAsString().equals("No Record found")) {
                        if (isWarnEnabled) {
                            log.warn("Failed to retrieve offset of the next page. Message: "
                                            + message.getAsString()
                                            + " , Detail: "
                                            + detail.getAsString());
                        }

                    } else {
                        throw new InvalidResponseException(
                                        "Failed to retrieve offset of the next page. Message: "
                                                        + message.getAsString()
                                                        + " , Detail: "
                                                        + detail.getAsString(),
                                        null, null);
                    }
                }
            } else {
                // next offset will get increased by pageSize
                resultSize = response.getRecordsCount(); 
                // A full page means more may follow: with page size 1000 the offset goes from null
                // to 1000 to 2000, and a shorter page, for example 340 records, returns null and
                // stops the loops. A count above the page size, or no count at all, also returns
                // null.
                if (resultSize != null) {
                    if (resultSize.equals(_pageSize)) {
                        if (offset == null) {
                            newOffset = resultSize;
                        } else {
                            newOffset = offset.intValue() + resultSize.intValue();
                        }
                    } else {
                    	if (resultSize.intValue() < _pageSize.intValue()) {
                    		newOffset = null;
                    	}
                    }
                } else {
                    newOffset = null;
                }
            }
        }
        if (isDebugEnabled) {
            log.debug("Exiting getOffset()...");
        }

        return newOffset;
    }
    
    /**
     * Utility function to check whether string is empty or null.
     * 
     * @param <code>String</code> To check string is null or empty
     * @return boolean
     */
    public static boolean isNullOrEmpty(String str) {

        // A whitespace-only string counts as empty, for example three spaces.
        return null == str || str.trim().length() == 0;
    }
    
    /**
     * Utility function to check whether collection is empty or null.
     * 
     * @param <code>Collection<?></code> 
     * @return boolean
     */
    public static boolean isEmpty(Collection<?> collection) {
        // Null counts as empty, so callers need no separate null check.
        return (collection != null) ? collection.isEmpty() : true;
    }

    /**
     * Utility function to check whether map is empty or null.
     * 
     * @param <code>Map<K, V></code> 
     * @return boolean
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return (map != null) ? map.isEmpty() : true;
    }
    
    /**
     * Utility function to cache which log levels are enabled.
     */
    private void getLoggingInfo() {

        // Read once at construction and reused by every method through the flags.
        isDebugEnabled = log.isDebugEnabled();
        isErrorEnabled = log.isErrorEnabled();
        isWarnEnabled = log.isWarnEnabled();
    }

    /**
     * Iterates over ServiceNow records block by block; in delta mode the users
     * modified through connections are returned as well.
     */
    private class PagedIterator implements Iterator<Map<String, Object>> {
        /**
         * The current block's records; set to null once the aggregation has ended.
         */
        private Iterator<Map<String, Object>> objectIterator;
        /**
         * The last record handed out by next.
         */
        Map<String, Object> obj;
        /**
         * The tracing aspect instance created in the static initializer and the join-point
         * descriptors built by ajc$preClinit; each traced member reports its entry, exit and
         * exceptions through them.
         */
        private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
        private static JoinPoint.StaticPart ajc$tjp_0;
        private static JoinPoint.StaticPart ajc$tjp_1;
        private static JoinPoint.StaticPart ajc$tjp_2;
        private static JoinPoint.StaticPart ajc$tjp_3;
        private static JoinPoint.StaticPart ajc$tjp_4;

        static {
            // The descriptors must exist before the aspect instance starts its logger with
            // ajc$tjp_4.
            ajc$preClinit();
            ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect
                    .ajc$createAspectInstance("eldevan.connector.servicenow.ServiceNowConnector$PagedIterator");
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_4);
        }

        /**
         * Wraps the first block's iterator and reports the construction to the tracing aspect on
         * entry and exit.
         */
        public PagedIterator(Iterator<Map<String, Object>> it) {
            super();
            JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this,
                    ServiceNowConnector.this, it);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceConstructorEntry(localJoinPoint);
                objectIterator = it;
                ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceConstructorExit(localJoinPoint);
            } catch (Throwable throwable) {
                ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceConstructorThrow(localJoinPoint, throwable);
                // Tracing records the failure and rethrows it unchanged.
                throw throwable;
            }
        }

        /**
         * Returns whether a record is available, fetching the next block when the current one is
         * used up; it ends the aggregation when no page and no pending user remain.
         */
        @Override
        public boolean hasNext() {
            JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(
                        localJoinPoint);
                boolean bool1;
                // Only a used-up block triggers a fetch; otherwise the current block answers.
                if ((objectIterator != null) && (!objectIterator.hasNext())) {
                    // current block is used up: fetch the next one
                    fetchBlock: {
                        GetRecordsRequest getRecordsRequest = null;
                        List<Map<String, Object>> returnList = new ArrayList<Map<String, Object>>();
                        try {
                            // A non-null _offset means getOffset saw a full page, so another page
                            // may exist on ServiceNow.
                            if (_offset != null) {
                                getRecordsRequest = createQueryRequest();
                                returnList = getNextBlock(getRecordsRequest);

                                if (isDeltaEnabled()) {

                                    // A short block is the last page, so pending users fill it up
                                    // to a page.
                                    if (!returnList.isEmpty() && returnList.size() < _pageSize.intValue()) {
                                        returnList = getConnectionModifiedUsers(returnList);
                                    }

                                    // After the last page came back empty, pending users form the
                                    // block on their own.
                                    if (_offset == null && !connectionModifiedUsers.isEmpty() && returnList.isEmpty()) {
                                        returnList = getConnectionModifiedUsers(returnList);
                                    }

                                }
                            } else {
                                // No more pages: delta runs drain the pending users one block at a
                                // time.
                                if (isDeltaEnabled() && returnList.isEmpty() && !connectionModifiedUsers.isEmpty()) {
                                    returnList = getConnectionModifiedUsers(returnList);
                                }
                            }
                            // Nothing left anywhere ends the aggregation; for accounts the start
                            // time is saved as the lower bound of the next delta run.
                            if (returnList.isEmpty() && connectionModifiedUsers.isEmpty()) {
                                obj = null;
                                objectIterator = null;

                                if ("account".equals(getObjectType())) {
                                    if (isDebugEnabled)
                                        log.debug("Saved last aggegation date and time in app. config "
                                                + aggregationStartTime);
                                    setConnectorState("lastAggrgationDateTime",
                                            aggregationStartTime);
                                    saveConnectorState();
                                }

                                bool1 = false;
                                break fetchBlock;
                            }
                        } catch (ConnectorException ce) {
                            if (isErrorEnabled) {
                                log.error("Aggregation failed. Object type: "
                                        + getObjectType()
                                        + " . " + ce.getMessage(), ce);
                            }
                            // Failures close the client before they are thrown, as in iterate.
                            close();
                            throw ce;
                        } catch (Exception e) {
                            ConnectorException ce = new ConnectorException(
                                    "Aggregation failed. Object type: "
                                            + getObjectType() + " . "
                                            + e.getMessage(), e);
                            if (isErrorEnabled) {
                                log.error(ce.getMessage(), ce);
                            }
                            close();
                            throw ce;
                        }
                        // Iteration continues over the fresh block; an empty block here yields
                        // false.
                        objectIterator = returnList.iterator();
                        bool1 = (null != objectIterator) && (objectIterator.hasNext());
                    }
                } else {
                    bool1 = (null != objectIterator) && (objectIterator.hasNext());
                }

                ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceMethodExit(localJoinPoint, Conversions.booleanObject(bool1));
                return bool1;
            } catch (Throwable localThrowable) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(
                        localJoinPoint, localThrowable);
                throw localThrowable;
            }
        }

        /**
         * Returns the next record and removes it from the block list, so records already handed
         * out are no longer held there.
         */
        @Override
        public Map<String, Object> next() {
            JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_2, this, this);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(
                        localJoinPoint);
                obj = objectIterator.next();
                if (obj != null) {
                    remove();
                }
                Map<String, Object> localMap1 = obj;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(
                        localJoinPoint, localMap1);
                return localMap1;
            } catch (Throwable localThrowable) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(
                        localJoinPoint, localThrowable);
                throw localThrowable;
            }

        }

        /**
         * Removes the last record returned by the block iterator from the block list.
         */
        @Override
        public void remove() {
            JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_3, this, this);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(
                        localJoinPoint);
                objectIterator.remove();
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint,
                        null);
            } catch (Throwable localThrowable) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(
                        localJoinPoint, localThrowable);
                throw localThrowable;
            }
        }

        /**
         * Returns the single aspect instance that the static initializer created for this class.
         */
        public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
            return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
        }

        /**
         * Builds the static join-point descriptors, one for each traced member plus the static
         * initializer, from the class and member signatures.
         */
        private static void ajc$preClinit() {
            Factory localFactory = new Factory("ServiceNowConnector.java",
                    PagedIterator.class);
            ajc$tjp_0 = localFactory.makeSJP("constructor-execution",
                    localFactory.makeConstructorSig("1",
                            "eldevan.connector.servicenow.ServiceNowConnector$PagedIterator",
                            "eldevan.connector.servicenow.ServiceNowConnector:java.util.Iterator",
                            "arg0:it", ""), 365);
            ajc$tjp_1 = localFactory.makeSJP("method-execution", localFactory
                    .makeMethodSig("1", "hasNext",
                            "eldevan.connector.servicenow.ServiceNowConnector$PagedIterator",
                            "", "", "", "boolean"), 369);
            ajc$tjp_2 = localFactory.makeSJP("method-execution", localFactory
                    .makeMethodSig("1", "next",
                            "eldevan.connector.servicenow.ServiceNowConnector$PagedIterator",
                            "", "", "", "java.util.Map"), 478);
            ajc$tjp_3 = localFactory.makeSJP("method-execution", localFactory
                    .makeMethodSig("1", "remove",
                            "eldevan.connector.servicenow.ServiceNowConnector$PagedIterator",
                            "", "", "", "void"), 487);
            ajc$tjp_4 = localFactory.makeSJP("staticinitialization", localFactory
                    .makeInitializerSig("8",
                            "eldevan.connector.servicenow.ServiceNowConnector$PagedIterator"), 0);
        }
    }
}
