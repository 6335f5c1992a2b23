/*
 * Holds the connector's fixed strings in one place: configuration and attribute keys, JSON field
 * names, error-message texts, and REST URL templates. Templates carry either angle-bracket tags to
 * be replaced or String.format placeholders to be filled. Paths that begin with a slash are
 * relative to a site URL, while the tagged templates are complete URLs, so the two kinds need
 * different preparation. Besides a fixed-size list of account names, every member is a
 * compile-time string or int.
 */
package branobex.connector.sharepointonline;

import java.util.Arrays;
import java.util.List;

/**
 * Every member is public static final, so callers read the values directly and never need an
 * instance.
 */
public class SharePointOnlineConstants {
	  /**
	   * "realm" is a standard parameter name inside an HTTP WWW-Authenticate challenge, which is
	   * the header named by BEARER_MAP.
	   */
	  public static final String REALM_KEY = "realm";
	  public static final String CLIENT_ID_KEY = "client_id";
	  public static final String HTTP_POST = "POST";
	  public static final String HTTP_PUT = "PUT";
	  public static final String HTTP_GET = "GET";
	  public static final String CLIENT_CREDENTIALS = "client_credentials";
	  public static final String BEARER_MAP = "WWW-Authenticate";
	  public static final String DOMAIN_TAG = "<domain>";
	  public static final String TENANT_ID_TAG = "<TenantId>";
	  public static final String TENANT_ID_KEY = "TenantId";
	  public static final String RESOURCE_TENANT_ID_KEY = "ResourceTenantId";
	  public static final String ACCESS_TOKEN_KEY = "accessToken";
	  /**
	   * This differs from CLIENT_ID_KEY only in letter case, so case-sensitive lookups treat the
	   * two as separate keys and they cannot be swapped.
	   */
	  public static final String CLIENTID_KEY = "client_Id";
	  public static final String CLIENT_SECRET_KEY = "client_Secret";
	  public static final String SHAREPOINT_DOMAIN_KEY = "sharepoint_Domain";
	  public static final String PAGE_SIZE_KEY = "pageSize";
	  public static final String ALL_SITES_KEY = "allSites";
	  public static final String SITE_INCLUSION_LIST_KEY = "siteInclusionList";
	  public static final String SITE_EXCLUSION_LIST_KEY = "siteExclusionList";
	  public static final String USER_EXCLUSION_LIST = "userExclusionList";
	  public static final String AUTH_TYPE_KEY = "authType";
	  public static final String GRANT_TYPE_OPTION = "grantTypeOption";
	  public static final String UNAUTHORISED_CLIENT_TEXT = "unauthorized_client";
	  public static final String INVALID_CLIENT_SECRET_TEXT = "Invalid client secret is provided";
	  public static final String EMPTY_CLIENT_SECRET = "'client_secret' is not defined";
	  public static final String EMPTY_CLIENT_ID = "'client_ID' is not defined";
	  public static final String EMPTY_SHAREPOINT_DOMAIN = "'Domain' is not defined";
	  public static final String CLASS_NAME_ATTRIBUTE = "authenticationClass";
	  public static final String DOMAIN_IS_INVALID_ERROR = "Domain is Invalid";
	  public static final String HOST_NULL_ERROR = "host = null";
	  public static final String SKIP_DOMAIN_GROUPFLAG = "skipDomainGroups";
	  public static final String INVALID_RESOURCE_ERROR = "invalid_resource";
	  public static final String FILE_NOT_FOUND_ERROR = "404 FILE NOT FOUND";
	  public static final String NETWORK_NOT_REACHABLE = "Network is unreachable: connect";
	  public static final String CONNECTION_REFUSED_ERROR = "Connection refused";
	  public static final String INVALID_ARGUMENT_FOR_CONNECTION = "Invalid argument or cannot assign requested address";
	  public static final String ERROR_ACCESSTOKEN_EXPIRE = "Invalid JWT token. The token is expired.";
	  public static final String USER_NOT_FOUND = "User cannot be found.";
	  public static final String GROUP_NOT_FOUND = "Group cannot be found.";
	  /**
	   * The text stops at "after" with no duration, so it can match a longer message only through
	   * a prefix or substring test, never through equals.
	   */
	  public static final String TIMEOUT_ERROR = "The current operation timed-out after";
	  public static final String ERROR_MESSAGE_PERMISSIONS_TOKEN = "Microsoft.IdentityModel.Tokens.AudienceUriValidationFailedException";
	  public static final String ERROR_MESSAGE_SECURITY_TOKEN_FAILED = "The Security Token failed Audience restriction validation";
	  public static final String ERROR_MESSAGE_ACCESS_DENIED = "Access denied";
	  public static final String IDENTITY_NULL_ERROR_MESSAGE = "Identity cannot be null";
	  public static final String OBJECT_NOT_FOUND_ERROR_MESSAGE = "Object Not found";
	  /**
	   * The text starts with "?", so it must be added to a URL that has no query string yet, or
	   * the URL ends up with two query separators.
	   */
	  public static final String EXPAND_USERS_FILTER = "?$expand=Users";
	  public static final String ERROR_PLAN_WITHOUT_REQUEST = "Provisioning Plan is invalid";
	  public static final String ERROR_NATIVE_IDENTITY_EMPTY = "Required attribute 'nativeIdentity' is not defined";
	  public static final String SUGGESTION_PLAN_WITHOUT_REQUEST = "Provide correct Provisioning plan with request object";
	  public static final String SUGGESTION_PLAN_IDENTITY_EMPTY = "Verify that 'nativeIdentity' has a valid value";
	  /**
	   * The <TenantId> tag, held in TENANT_ID_TAG, has to be replaced with a real tenant id before
	   * this URL is used.
	   */
	  public static final String SHAREPOINT_LOGIN_URL = "https://accounts.accesscontrol.windows.net/<TenantId>/tokens/OAuth/2";

	  /**
	   * The <domain> tag, held in DOMAIN_TAG, is replaced with the tenant host, for example a name
	   * ending in sharepoint.com.
	   */
	  public static final String SHAREPOINT_TENANT_INFO = "https://<domain>/_vti_bin/client.svc/";
	  /**
	   * This is search query text in the form property:value. It is meant to fill the quoted
	   * querytext parameter in GET_SITES_COLLECTION.
	   */
	  public static final String SITE_COLLECTIONS_FILTER = "contentclass:STS_site";
	  public static final String SITE_COLLECTION_ATTRIBUTE = "siteCollectionFilter";
	  public static final String FILTER_TAG = "<filter>";
	  
	  /**
	   * Two tags must be replaced here, <domain> and <filter>. The URL ends in "startrow=", so a
	   * numeric row offset has to be appended before the request is sent.
	   */
	  public static final String GET_SITES_COLLECTION = "https://<domain>/_api/search/query?querytext='<filter>'&startrow=";

	  /**
	   * Filled by String.format with one string and then two ints. For example, format(GET_USERS,
	   * DOMAIN_SKIP_TRUE_FILTER, 100, 200) gives
	   * "...principalType&$filter=PrincipalType+eq+1&$top=100&$skip=200&$orderby=+LoginName+asc".
	   * The fixed LoginName ordering keeps $top/$skip pages from overlapping between requests.
	   */
	  public static final String GET_USERS = "/_api/web/siteusers?$expand=Groups&$select=Groups/ID,Groups/Title,Id,Title,Email,IsSiteAdmin,LoginName,principalType%s&$top=%d&$skip=%d&$orderby=+LoginName+asc";
	  /**
	   * Takes two ints, $top and then $skip. With a page size of 50, a skip of 100 returns rows
	   * 101 to 150.
	   */
	  public static final String GET_GROUPS = "/_api/web/sitegroups?$expand=Users&$select=Users/LoginName,Users/PrincipalType,Users/Title,Id,odata.id,OwnerTitle,LoginName,Title,Description,AllowMembersEditMembership,AutoAcceptRequestToJoinLeave,AllowRequestToJoinLeave,RequestToJoinLeaveEmailSetting,OnlyAllowMembersViewMembership&$top=%d&$skip=%d";
	  public static final String URL_GET_USER = "/_api/web/siteusers(@v)?@v='%s'&$expand=Groups";
	  public static final String JSON_KEY_VALUE = "value";
	  /**
	   * This dotted path names the same nesting as JSON_KEY_PRIMARY_RESULT,
	   * JSON_KEY_RELEVANT_RESULTS and JSON_KEY_TABLE read one after another. Under Table, Rows
	   * holds entries whose Cells carry Key and Value pairs.
	   */
	  public static final String JSON_PATH_SITE_COLLECTION = "PrimaryQueryResult.RelevantResults.Table";
	  public static final String JSON_KEY_ROWS = "Rows";
	  public static final String JSON_KEY_CELLS = "Cells";
	  public static final String JSON_KEY = "Key";
	  public static final String JSON_KEY_PATH = "Path";
	  public static final String JSON_KEY_PARENT_LINK = "ParentLink";
	  public static final String JSON_KEY_SITE_NAME = "SiteName";
	  public static final String JSON_KEY_ORIGINAL_PATH = "OriginalPath";
	  public static final String JSON_KEY_PRIMARY_RESULT = "PrimaryQueryResult";
	  public static final String JSON_KEY_RELEVANT_RESULTS = "RelevantResults";
	  public static final String JSON_KEY_TABLE = "Table";
	  public static final String JSON_KEY_SITE_VALUE = "Value";
	  public static final String JSON_KEY_ROW_COUNT = "RowCount";
	  public static final String GROUPS = "Groups";
	  public static final String SITE_COLLECTION = "SiteCollections";
	  public static final String TITLE = "Title";
	  public static final String FIRSTNAME = "FirstName";
	  public static final String LASTNAME = "LastName";
	  public static final String LOGINNAME = "LoginName";
	  public static final String NAME = "Name";
	  public static final String IS_DOMAIN_GROUP = "IsDomainGroup";
	  public static final String PRINCIPAL_TYPE = "PrincipalType";
	  public static final String URL = "odata.id";
	  public static final String ID = "Id";
	  public static final String DESCRIPTION = "Description";
	  public static final String GROUP_URL = "Group URL";
	  public static final String USERS = "Users";
	  public static final String AZUREGROUPS = "Azure AD Groups";
	  public static final String IDENTITY = "identity";
	  public static final String USER_PARTITIONS = "userPartitions";
	  /**
	   * This has the same value as USERNAME_PREFIX, so both name the same claims-style login
	   * prefix.
	   */
	  public static final String PARTIONING_FILTER_PREFIX = "i:0#.f|membership|";
	  public static final String PARTITION_FILTER = "partitionFilter";
	  public static final String PARTITIONING_STRING = "partitionString";
	  /**
	   * Splitting on commas gives 39 entries: 26 letters, 10 digits and three punctuation marks.
	   */
	  public static final String PARTITIONS = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,0,1,2,3,4,5,6,7,8,9,-,',_";
	  public static final String ROWLIMIT = "rowLimit";
	  public static final String CONFIG_MAX_THREADS = "maxThreads";
	  public static final String NOT_FOUND = "404 RESOURCE NOT FOUND";
	  /**
	   * The plus signs are URL-encoded spaces. This filter keeps only PrincipalType 1.
	   */
	  public static final String DOMAIN_SKIP_TRUE_FILTER = "&$filter=PrincipalType+eq+1";
	  /**
	   * This adds PrincipalType 4, the value of SECURITY_GROUP_PRINCIPAL_TYPE, to the type-1 match
	   * in DOMAIN_SKIP_TRUE_FILTER.
	   */
	  public static final String DOMAIN_SKIP_FALSE_FILTER = "&$filter=((PrincipalType+eq+1)+or+(PrincipalType+eq+4))";
	  /**
	   * After formatting with a prefix such as "i:0#.f|membership|a", this appends
	   * "+and+(startswith(LoginName,'i:0#.f|membership|a'))" to an existing $filter.
	   */
	  public static final String PARTITION_FILTER_STRING = "+and+(startswith(LoginName,'%s'))";
	  /**
	   * This is the same clause joined with "or", so several prefixes can be OR-ed together after
	   * a first "and" clause.
	   */
	  public static final String PARTITION_FILTER_STRING_LOWER = "+or+(startswith(LoginName,'%s'))";
	  public static final int SECURITY_GROUP_PRINCIPAL_TYPE = 4;
	  /**
	   * Arrays.asList returns a fixed-size list, so add or remove throws
	   * UnsupportedOperationException, but set still replaces entries. Because contains is
	   * case-sensitive, both "_SPOCrawler" and "_spocrawler" are listed.
	   */
	  public static final List<String> userList = Arrays.asList(new String[] { "_SPOCache", "_SPOCrawler", "_SPOCacheRead", "_spocrawler", "System Account" });
	  public static final String CLIENT_ID = "clientID";
	  public static final String CLIENT_SECRET = "clientSecret";
	  public static final String ATTR_REQ = "Request";
	  public static final String ATTR_RUN_BEFORE_SCRIPT = "runBeforeScript";
	  public static final String ATTR_RUN_AFTER_SCRIPT = "runAfterScript";
	  public static final String ATTR_UPDATED_REQ = "updated_request";
	  public static final String ATTR_PRE_SCRIPT = "preScript";
	  public static final String ATTR_POST_SCRIPT = "postScript";
	  public static final String ATTR_NATIVE_RULES = "nativeRules";
	  public static final String ATTR_PASSWORD = "password";
	  public static final String RPC_SERVICE_SCRIPT_EXECUTOR = "ScriptExecutor";
	  public static final String DATA_TYPE_STRING = "odata.type";
	  public static final String DATA_TYPE = "SP.User";
	  /**
	   * This has the same value as LOGINNAME. REMOVE_BY_LOGIN_NAME differs only by its lowercase
	   * first letter.
	   */
	  public static final String LOGIN_NAME = "LoginName";
	  public static final String REMOVE_BY_LOGIN_NAME = "loginName";
	  public static final String USERNAME = "userName";
	  public static final String USERNAME_PREFIX = "i:0#.f|membership|";
	  public static final String GROUP_BY_ID = "GetById";
	  public static final String GROUP_REST_URL = "/_api/web/sitegroups";
	  public static final String DATA_TYPE_GROUP = "SP.Group";
	  public static final String EVERYONE = "Everyone";
	  public static final String GROUP_MEMBERS = "Group Members";
	  public static final String GROUP_OWNER = "Group Owner";
	  /**
	   * These are display values written as text, not booleans.
	   */
	  public static final String ATTR_VALUE_YES = "Yes";
	  public static final String ATTR_VALUE_NO = "No";
	  public static final String ALLOW_EDIT_MEMBERSHIP = "AllowMembersEditMembership";
	  public static final String ALLOW_TO_JOIN_LEAVE = "AllowRequestToJoinLeave";
	  public static final String AUTO_ACCEPT_REQUEST = "AutoAcceptRequestToJoinLeave";
	  public static final String ONLY_MEMBERS_VIEW_MEMBERSHIP = "OnlyAllowMembersViewMembership";
	  public static final String EMAIL_SETTING = "RequestToJoinLeaveEmailSetting";
	  public static final String SITE_COLLECTION_URL = "SiteCollection";
	  public static final String OP_ADD = "Add";
	  public static final String OP_REMOVE = "Remove";
	  /**
	   * This value is the "_api" segment that appears in each REST path above.
	   */
	  public static final String URL_SEPRATOR_STRING = "_api";
	  public static final String CONFIG_DELTA_AGGREGATION = "deltaAggregation";
	  public static final String QUERY_TIMEOUT = "queryTimeout";
	  public static final String ADMIN_OF_SITES = "AdminOfSites";
	  public static final String IS_SITE_ADMIN = "IsSiteAdmin";

}
