package eldevan.connector.servicenow;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.rest.request.CreateRequest;
import eldevan.rest.request.GetRequest;
import eldevan.rest.response.CreateResponse;

import org.apache.commons.logging.Log;
import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Connector implementation for ServiceNow using ServiceNow REST API.
 */
public class ServiceNowConnector extends AbstractConnector {
    private static Log log;
    private String _url;
    private String _username;
    private String _password;
    private String _authType;
    private String _clientId;
    private String _clientSecret;
    private ServiceNowRestClient snowClient;
    private boolean isDebugEnabled;
    private boolean isErrorEnabled;
    private boolean isTestConnection;
    private boolean _manageRolesForGroups;
    private String _accessToken;
    private String _refreshToken;
    private String _tokenType;
    private String _accessTokenExpiresIn;
    private String _accessTokenCreateTime;
    private Map<String, String> _restEndPointMap;
    private String _serviceNowTableAPIVersion;
    private String _serviceNowImportSetAPIVersion;
    private String _serviceNowContextUrl;
    private String _serviceNowTableApi;
    private Map<String, String> _requestParamMap;
    private String _sysparmDisplayValue;
    private String _sysparmFields;
    private String _sysparmView;
    private Integer _pageSize;
    private String _sysparmExcludeReferenceLink;
    private String _accountFilter;
    private String _groupFilter;
    private String _roleFilter;
    private boolean _manageInheritedRole;
    private boolean useImportSetApiInDelete;
    public static final Integer SERVICENOW_DEFAULT_PAGE_SIZE;
    
    public int sessionPoolSize;
    public int sessionRetryCount;


    /**
     * Creates the request headers for the configured authentication type.
     */
    
    private List<Header> createHeaders() {
        // check if entering this method
        if (isDebugEnabled)
            log.debug("Entering createHeaders()...");

        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("Accept", "application/json"));
        headers.add(new BasicHeader("Content-Type", "application/json"));

        // With a null or unknown auth type, only the Accept and Content-Type headers are sent.
        if (_authType != null) {
            if (_authType.equals("Basic")) {
                if (isDebugEnabled) {
                    log.debug("Creating headers for Basic Authentication.");
                }

                // A null password adds no Authorization header, since configuration requires only
                // the username.
                if (_username != null && _password != null) {
                    UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
                            _username, _password);
                    // The false argument yields an "Authorization" header rather than a proxy one.
                    Header auth = BasicScheme.authenticate(creds, "UTF-8",
                            false);
                    headers.add(auth);
                }
            } else if (_authType
                    .equals("OAuth2")) {

                // The token type comes from saved state under the key written by getAccessToken,
                // not from the _tokenType field; "Bearer" is used when none was saved.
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
        // Refresh parameters are built only when no access token is held; otherwise null is
        // returned.
        if (isNullOrEmpty(_accessToken)) {
            if (!isNullOrEmpty(_refreshToken)) {
                if (isDebugEnabled) {
                    log.debug("Access token is empty/expired. Creating request to get access token using Refresh Token.");
                }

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
        if (isNullOrEmpty(ServiceNowUrl)) {
            throw new InvalidConfigurationException(
                    "ServiceNow URL is required.", null, null);
        }
        // The URL is trimmed here but used as given otherwise, including as the session pool key.
        _url = ServiceNowUrl.trim();
        if (isDebugEnabled) {
            log.debug("ServiceNow URL used is " + _url);
        }
        _authType = getString("authtype");

        // The match is exact and case-sensitive: only "Basic" or "OAuth2" are accepted, and a
        // missing type throws.
        if (!isNullOrEmpty(_authType)
                && _authType.equals("Basic")) {
            // Reading parameters required for Basic Authentication
            _username = getString("username");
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
        // Allowed range is 1 to 10,000 inclusive; a null page size passes without a check.
        if(_pageSize != null && (_pageSize < 1 || _pageSize > 10000)){
            throw new InvalidConfigurationException("Invalid Page size " + _pageSize + ".",
                    "Page size must be in the range from 1 to 10,000.", null);
        }

        // Reading parameter to enable/disable manage roles for groups feature
        _manageRolesForGroups = getBoolean("ManageRolesforGroup");

        _accountFilter = getString("accountFilterAttribute");
        _groupFilter = getString("groupFilterAttribute");
        _roleFilter = getString("roleFilterAttribute");
        
        
        _manageInheritedRole = getBoolean("manageInheritedRole");

        int poolSize = getInt("sessionPoolSize", 10);
        int sessionRetryCounter = getInt("sessionRetryCounter", 10);

        
        // Reading parameters required for ServiceNow REST API
        _serviceNowTableAPIVersion = getString("serviceNowTableAPIVersion");
        if(isNullOrEmpty(_serviceNowTableAPIVersion)){
            _serviceNowTableAPIVersion = "v2";
        }
        
        _serviceNowImportSetAPIVersion = getString("serviceNowImportSetAPIVersion");
        if(isNullOrEmpty(_serviceNowImportSetAPIVersion)){
            _serviceNowImportSetAPIVersion = "v1";
        }
        
        _serviceNowContextUrl = getString("serviceNowContextUrl");
        if(isNullOrEmpty(_serviceNowContextUrl)){
            _serviceNowContextUrl = "/api/now/";
        }
        
        _serviceNowTableApi = getString("serviceNowRestTableApi");
        if(isNullOrEmpty(_serviceNowTableApi)){
            _serviceNowTableApi = "/table/";
        }

        // Zero or negative values fall back to 10, e.g. a configured pool size of 0 becomes 10.
        sessionPoolSize = poolSize <= 0 ? 10 : poolSize;
        sessionRetryCount = sessionRetryCounter <= 0 ? 10 : sessionRetryCounter;

        
        getRequestParam();
        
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

        // The endpoint map is loaded from config once; if the attribute is absent, it is looked up
        // again on every call.
        if (isEmpty(_restEndPointMap) && config != null) {
            _restEndPointMap = (Map<String, String>) config
                    .getAttribute("restEndPointMap");
        }

        // The null check on the name only guards the map lookup; a null name still fails at the
        // prefix test below.
        if (!isEmpty(_restEndPointMap) && !isNullOrEmpty(endPointUrl)) {
            url = _restEndPointMap.get(endPointUrl);
        }

        // Names with no mapping are used as the path unchanged.
        if (isNullOrEmpty(url)) {
            url = endPointUrl;
        }

        // The field is shared across calls, so it is reset to "/table/" on every call; without
        // this, an "/import/" set by an earlier "x_" or "u_" name would carry over to later table
        // calls.
        _serviceNowTableApi = "/table/";
        String serviceNowRestApiVersion = _serviceNowTableAPIVersion;
        
        // The prefix test uses the requested name, not the mapped path. With default versions,
        // "u_users" gives "v1/import/u_users" and "sys_user" gives "v2/table/sys_user".
        if(endPointUrl.startsWith("x_") || endPointUrl.startsWith("u_")){
            _serviceNowTableApi = "/import/";
            serviceNowRestApiVersion = _serviceNowImportSetAPIVersion;
        }
        
        // The result has no leading slash and is relative to the client base URI, e.g. "v2/table/"
        // plus the mapped or raw name.
        url = serviceNowRestApiVersion + _serviceNowTableApi + url;
   
        if (isDebugEnabled) {
            log.debug("Enpoint URL is : " + url);
        }

        // check if exiting this method
        if (isDebugEnabled)
            log.debug("Exiting getEndPointUrl()...");

        return url;
    }
    
    private void getRequestParam() {
        // check if entering this method
        if (isDebugEnabled)
            log.debug("Entering getRequestParam()...");

        // Same lazy load as the endpoint map. The sysparm fields are overwritten only when the map
        // has entries.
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

        // Display values are requested unless the configuration sets this parameter.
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
        // When no token is in memory, the token saved in connector state by an earlier run is
        // reused.
        if (isNullOrEmpty(_accessToken)) {
            _accessToken = getString("access_token");
        }

        // Checking the validity of Access Token.
        if (!isNullOrEmpty(_accessToken)) {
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
        // Saved state is read only while the in-memory field is empty, so once set, the in-memory
        // values take precedence.
        if (isNullOrEmpty(_accessTokenCreateTime)) {
            _accessTokenCreateTime = getString("access_token_create_time");
        }

        if (isNullOrEmpty(_accessTokenExpiresIn)) {
            _accessTokenExpiresIn = getString("expires_in");
        }

        // If either the creation time or the lifetime is missing, the token counts as invalid and
        // a new one is requested.
        if (!isNullOrEmpty(_accessTokenCreateTime)
                && !isNullOrEmpty(_accessTokenExpiresIn)) {

            // Non-numeric stored values make parseInt or parseLong throw NumberFormatException out
            // of this method.
            int expireTime = Integer.parseInt(_accessTokenExpiresIn);
            long createTime = Long.parseLong(_accessTokenCreateTime);
            // expires_in is in seconds and the creation time in milliseconds. The 1000L keeps the
            // product in long arithmetic, so large values cannot overflow int. Example: created at
            // 1,000,000 ms with expires_in 1800 stays valid until 2,800,000 ms.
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

    private void getAccessToken() {
        // check if entering this method
        if (isDebugEnabled)
            log.debug("Entering getAccessToken()...");

        String oAuthUrl = null;
        CreateResponse response = null;

        if (isEmpty(_restEndPointMap) && config != null) {
            _restEndPointMap = (Map<String, String>) config
                    .getAttribute("restEndPointMap");
        }
        if (!isEmpty(_restEndPointMap)) {
            oAuthUrl = (String) _restEndPointMap.get("oauth_token");
        }
        if (isNullOrEmpty(oAuthUrl)) {
            oAuthUrl = "/oauth_token.do";
        }
        // The time is taken before the token request is sent, so any request delay shortens the
        // computed lifetime rather than extending it.
        _accessTokenCreateTime = Long.toString(System.currentTimeMillis()); // Current
                                                        // time
        ServiceNowRestClient snowClient = null;

        try {
            // This local client shadows the snowClient field; closing it in the finally block
            // leaves the field untouched.
            snowClient = new ServiceNowRestClient(getUri(),null,null,null,null,null);

            // A test connection uses no shared session pool, so nothing is released to a pool for
            // it below.
            if (!isTestConnection) {
                snowClient.sessionPool = ServiceNowSessionPool
                    .getInstance(_url, sessionPoolSize, sessionRetryCount);
            }
            CreateRequest request = new CreateRequest(oAuthUrl, null);
            // createOAuthParams returns null unless the access token is empty and a refresh token
            // is set, so callers must clear _accessToken first.
            List<NameValuePair> oAuthParam = createOAuthParams();
            request.setParams(oAuthParam);
            response = snowClient.createOAuthRequest(request, "");
        } finally {
            if (snowClient != null) {
                // The session goes back to the pool before the client is closed, and only when one
                // was taken from a pool.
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
        if (response != null) {

            JsonObject jsonObject = response.getObjectFromRoot();

            // All three members must be present in the response; Gson returns null for a missing
            // member, and getAsString on it throws.
            _tokenType = jsonObject.get("token_type").getAsString();
            _accessToken = jsonObject.get("access_token").getAsString();
            _accessTokenExpiresIn = jsonObject.get("expires_in").getAsString();

            // Keys saved here are what performOAuthValidation, isValidAccessToken and
            // createHeaders read back, so the names must stay in step.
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

        // The flag is not reset here, so this instance afterwards skips the session pool and does
        // not save token state.
        isTestConnection = true;

        try {
            // Setting configuration parameter for test connect
            getConfigParam();

            // Calling getRestService method to create REST based webservice
            // client for test connect.
            getRestService();
            
            // Only Basic authentication sends a probe here: a user query for the configured
            // username on sys_user.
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
            // Connector exceptions are rethrown unchanged; any other exception is wrapped below
            // with a "TestConnection failed." message and the original as its cause.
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
       
}
