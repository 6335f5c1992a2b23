package eldevan.connector.servicenow;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.InvalidConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @description Connector for ServiceNow that communicates with the
 *              instance through its REST APIs.
 * 
 */
public class ServiceNowConnector extends AbstractConnector {
	private static Log log = LogFactory.getLog(ServiceNowConnector.class);	
	private String _url								= null;
	private String _username						= null;
	private String _password						= null;
	private String _authType						= null;
	private String _clientId						= null;
	private String _clientSecret					= null;
	private ServiceNowRestClient snowClient 		= null;
	private Map<String, List<String>> userHasRoles 	= null;
	private Map<String, List<String>> userHasGroups = null;
	private Map<String, List<String>> groupHasRoles 	= null;
	private Map<String, List<String>> roleHasRoles 	= null;	
	/**
	 * Created eagerly, so these sets are never null, unlike the relationship maps above, which
	 * stay null until assigned.
	 */
	private Set<String> connectionModifiedUsers = new HashSet<String>();
	private Set<String> connectionRemovedUsers = new HashSet<String>();
	private boolean isDebugEnabled;
	private boolean isErrorEnabled;
	private boolean isWarnEnabled;
	private boolean isTestConnection;
	private boolean _manageRolesForGroups;	
	private String _accessToken		= null;
	private String _refreshToken	= null;
	private String _tokenType 		= null;
	private String _accessTokenExpiresIn = null;
	private String _accessTokenCreateTime = null;
	private Map<String,String> _restEndPointMap = null;
	private String _serviceNowTableAPIVersion = null;
	private String _serviceNowImportSetAPIVersion = null;
	private String _serviceNowContextUrl = null;
	private String _serviceNowTableApi 	= null;
	private Map<String,String> _requestParamMap = null;
	private String _sysparmDisplayValue			= null;
	private String _sysparmFields			= null;
	private String _sysparmView 	= null;	
	private Integer _offset = null;
	private Integer _pageSize = null;
	private String _sysparmExcludeReferenceLink = null; 
	private String _accountFilter    	= null;
	private String _groupFilter 	 	= null;	
	private String _roleFilter 	 		= null;
	private boolean _manageInheritedRole;
	private String aggregationStartTime = null;
	private boolean isAddGroupRoleFailed;
	private boolean useImportSetApiInDelete = false; 

	
	

	/*
	 * Configuration attributes names
	 */  
	public static final String SERVICENOW_URL				 = "url";
    public static final String SERVICENOW_USER 				 = "username";
    public static final String SERVICENOW_PASSWORD 			 = "password";
    public static final String SERVICENOW_TABLE_API_VERSION  = "serviceNowTableAPIVersion";
    public static final String SERVICENOW_IMPORT_SET_API_VERSION  = "serviceNowImportSetAPIVersion";
    /**
     * The import set API and the table API default to different versions, v1 and v2, so each has
     * its own setting.
     */
    public static final String SERVICENOW_DEFAULT_IMPORT_SET_API_VERSION  = "v1";
    public static final String SERVICENOW_DEFAULT_TABLE_API_VERSION  = "v2";
    public static final String SERVICENOW_TABLE = "serviceNowRestTableApi";
    public static final String SERVICENOW_DEFAULT_TABLE_API = "/table/";
    public static final String SERVICENOW_DEFAULT_IMPORT_API = "/import/";
    public static final String SERVICENOW_CONTEXT_URL = "serviceNowContextUrl";
    /**
     * Default base path used when serviceNowContextUrl is not configured.
     */
    public static final String SERVICENOW_DEFAULT_CONTEXT_URL = "/api/now/";
    public static final String SERVICENOW_PAGE_SIZE = "pageSize";
    /**
     * Used when no pageSize is configured. It lies inside the allowed range MIN_PAGE_SIZE to
     * MAX_PAGE_SIZE, that is 1 to 10000.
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
     * Inclusive bounds for the pageSize setting.
     */
    public static final int MIN_PAGE_SIZE = 1;
    public static final int MAX_PAGE_SIZE = 10000;
    /**
     * Lower bounds for the sessionPoolSize and sessionRetryCounter settings.
     */
    public static final int MIN_SESSION_POOL_SIZE = 10;
    public static final int MIN_SESSION_RETRY_COUNTER = 10;
    public static final String USE_SYS_ID_REFERENCE = "useSysIdReference";
    public static final String OBJECT_TYPE_ROLE = "role";
    public int sessionPoolSize;
    public int sessionRetryCount;
    protected boolean isCreateAccount;

    /**
     * Constants Declaration
     */
    public static final String AUTH_BASIC = "Basic";
    public static final String AUTH_OAUTH2 = "OAuth2";
	/**
	 * Field names of the OAuth2 token request and response. The grant type "password" sends the
	 * user's credentials along with the client id and secret.
	 */
	public static final String OAUTH_GRANT_TYPE = "grant_type";
	public static final String OAUTH_GRANT_TYPE_PASS = "password";
	public static final String OAUTH_CLIENT_ID = "client_id";
	public static final String OAUTH_CLIENT_SECRET = "client_secret";
	public static final String OAUTH_ACCESS_TOKEN = "access_token";
	public static final String OAUTH_REFRESH_TOKEN = "refresh_token";
	public static final String OAUTH_TOKEN_TYPE = "token_type";
	public static final String OAUTH_ACCESS_TOKEN_CREATE_TIME = "access_token_create_time";
	public static final String OAUTH_ACCESS_TOKEN_EXPIRE_TIME = "expires_in";
    public static final String ENDPOINT_MAP				= "restEndPointMap";
    public static final String ENDPOINT_SYS_USER		= "sys_user";
    public static final String ENDPOINT_SYS_USER_GROUP	= "sys_user_group";
    public static final String ENDPOINT_SYS_USER_HAS_GROUP 		= "sys_user_grmember";
    public static final String ENDPOINT_SYS_USER_ROLE 	= "sys_user_role";
    public static final String ENDPOINT_SYS_USER_HAS_ROLE 	= "sys_user_has_role";
    public static final String ENDPOINT_SYS_USER_ROLE_CONTAINS 	= "sys_user_role_contains";
    public static final String ENDPOINT_SYS_GROUP_HAS_ROLE = "sys_group_has_role";
    public static final String ENDPOINT_SYS_AUDIT_DELETE = "sys_audit_delete";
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
    public static final String ENDPOINT_OAUTH = "oauth_token";
    
    /**
     * Default path of the token endpoint, used when the endpoint map has no oauth_token entry.
     */
    public static final String ENDPOINT_DEFAULT_OAUTH = "/oauth_token.do";
    public static final String SPACE			= " ";
	public static final String SLASH			= "/";
	public static final String COMMA			= ",";
	public static final String FALSE 			= "false";
	public static final String TRUE 			= "true";
	public static final String UTF8				= "UTF-8";
	/**
	 * Formats for dates and times. Together with UNIVERSAL_TIME_COORDINATED they give UTC
	 * timestamps such as 2020-01-31 and 13:05:00.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String TIME_FORMAT = "HH:mm:ss";

	public static final String DOT				= ".";
    /**
     * ServiceNow encoded-query separators. "^" joins conditions with AND, "^OR" joins them with
     * OR, and "^NQ" starts a new query whose results are combined with the previous one.
     */
    public static final String AND				= "^";
    public static final String OR = "^OR";
	public static final String OR_FILTER = "^NQ";
    public static final String EQUAL			= "=";
	public static final String GREATER = ">";
	public static final String URL_REQUEST_PARAM_MAP = "requestParamMap";
	public static final String URL_SYSPARAM_QUERY = "sysparm_query";
	public static final String URL_SYSPARAM_DISPLAY_VALUE = "sysparm_display_value";
	public static final String URL_SYSPARAM_EXCLUDE_REF_LINK = "sysparm_exclude_reference_link";
	public static final String URL_SYSPARAM_FIELDS	= "sysparm_fields";
   public static final String URL_SYSPARAM_LIMIT = "sysparm_limit";
   public static final String URL_SYSPARAM_VIEW = "sysparm_view";
	public static final String URL_SYSPARAM_OFFSET = "sysparm_offset";
	public static final String URL_SYSPARAM_UPDATED_ON = "sys_updated_on";
   public static final String URL_TABLENAME = "tablename";

	public static final String REQUEST_HEADER_ACCEPT 					= "Accept";
	public static final String REQUEST_HEADER_CONTENT_TYPE 				= "Content-Type";
	public static final String HEADER_VALUE_ACCEPT 						= "application/json";
	public static final String REQUEST_HEADER_AUTHORIZATION 			= "Authorization";
	/**
	 * Prefix of the Authorization header value when an OAuth2 token is used, followed by a space
	 * and the token.
	 */
	public static final String HEADER_VALUE_AUTHORIZATION 				= "Bearer";
	public static final String ATTR_USER_NAME                       	= "user_name";
	public static final String ATTR_NAME    = "name";
	public static final String ATTR_ACTIVE                          	= "active";
	public static final String ATTR_LOCKED_OUT                          = "locked_out";
	public static final String ATTR_SYS_ID	= "sys_id";
	public static final String ATTR_GROUPS = "groups";
	public static final String ATTR_ROLES = "roles";
	public static final String ATTR_RESULT = "result";
	/**
	 * Dot-walked field names, which read a field of the referenced record, for example the name of
	 * the role a membership row points to.
	 */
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
	public static final String ATTR_STATUS = "status";
	public static final String ATTR_INSERTED = "inserted";
	public static final String ATTR_UPDATED = "updated";
	private static final String ATTR_GROUP_SYS_UID = "group_sys_id";
	public static final String ATTR_MESSAGE = "message";
	public static final String ATTR_RECORD_NOT_FOUND = "No Record found";
	public static final String ATTR_USER_PASSWORD = "*password*";
	public static final String ATTR_PREEXPIRE = "preExpire";
	public static final String ATTR_PASSWORD_NEED_RESET	= "password_needs_reset";
	public static final String ATTR_IGNORE = "ignored";

	public static final String JSON_ATTR_VALUE = "value";
	public static final String JSON_ATTR_DISPLAY_VALUE = "display_value";
	public static final String JSON_ATTR_ALL = "all";
	public static final String JSON_ATTR_USER = "user";
	public static final String JSON_ATTR_GROUP = "group";
	public static final String JSON_ATTR_ROLE = "role";
	public static final String JSON_ATTR_CONTENT = "content";
	private static final String DETAIL = "detail";
	private static final String DETAIL_MESSAGE = "Records matching query not found. Check query parameter or offset parameter";
	private static final String NO_RECORD_FOUND = "No Record found";
	public static final String CONFIG_DELTA_AGGREGATION = "deltaAggregation";
	/**
	 * The key is spelled "lastAggrgationDateTime", and stored configuration must use exactly that
	 * spelling to match.
	 */
	public static final String CONFIG_LAST_AGGREGATION_DATE_TIME = "lastAggrgationDateTime";
	public static final String USE_IMPORT_SET_API_IN_DELETE = "useImportSetApiInDelete";
	public static final String XML_PAYLOAD = "payload"; 
	private static final String INCOMPLETE = "incomplete";
	private static final String FINAL_UPDATE = "finalUpdate";
	private static final String UNIVERSAL_TIME_COORDINATED = "UTC";
	    
  
	/**
	 * Creates the connector and reads the logging levels.
	 */
	public ServiceNowConnector() {
		// Starts false for every new connector instance.
		isCreateAccount = false;
		// The log level flags are read once, here, and every isDebugEnabled check in this class
		// uses that cached value.
		getLoggingInfo();
	}

/**
   * Getting ServiceNowRestClient object to communicate to ServiceNow.
   */
   private void getRestService() {
      if (isDebugEnabled) {
         log.debug("Entering getRestService()...");
      }
      // A Basic-auth client is built only when none exists yet; later calls reuse it unchanged.
      // The OAuth2 branch below is reached only when the auth type is OAuth2, so a Basic client is
      // never rebuilt here.
      if (snowClient == null && _authType.equals(AUTH_BASIC)) {
         snowClient = new ServiceNowRestClient(getUri(), _username, _password,
               null, _serviceNowContextUrl, createHeaders());
		}
		else if (_authType.equals(AUTH_OAUTH2)) {
			// Set when a new access token is fetched, so that a client created with the earlier
			// headers is replaced rather than reused.
			boolean isTokenChangeDetected = false;
			// The stored token is checked on every call; a fresh token is requested only when that
			// check fails.
			if (!performOAuthValidation()) {
				getAccessToken();
				isTokenChangeDetected = true;
			}
			// The client is rebuilt on the first call, or whenever the token changed, so that
			// createHeaders() is evaluated again for the new client.
			if (snowClient == null || isTokenChangeDetected) {
				// The previous client, if any, goes to releaseClient() before the field is
				// overwritten.
				releaseClient();
				// No username or password is passed for OAuth2; this client relies on the headers
				// from createHeaders().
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
			// This only parses the configured URL; nothing is contacted here. A null _url makes
			// the URI constructor throw NullPointerException rather than the configuration
			// exception below.
			uri = new URI(_url);
		} catch (URISyntaxException e) {
			// The syntax error is rethrown as a configuration error that carries the URL, the
			// parser's message and the original exception as its cause.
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
   
      
}
