package eldevan.connector.servicenow;

import connector.common.JsonUtil;
import connector.common.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidRequestException;
import eldevan.InvalidResponseException;
import eldevan.TimeoutException;
import eldevan.connector.servicenow.request.GetRecordsRequest;
import eldevan.connector.servicenow.response.GetRecordsResponse;
import eldevan.rest.RestApi;
import eldevan.rest.request.CreateRequest;
import eldevan.rest.request.DeleteRequest;
import eldevan.rest.request.GetRequest;
import eldevan.rest.response.CreateResponse;
import eldevan.rest.response.DeleteResponse;
import eldevan.rest.response.GetResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * This class is used to interact with ServiceNow instance via REST API. It provides various common methods to interact with the ServiceNow instance.
 *
 */
@SuppressWarnings("ucd")
public class ServiceNowRestClient extends RestApi {
    private static Log log = LogFactory.getLog(ServiceNowRestClient.class);
    private static final String BIGIP_SERVER_POOL = "BIGipServerpool";
    private static final String GLIDE_USER_ROUTE = "glide_user_route";
    private static final String GLIDE_SESSION_STORE = "glide_session_store";
    private static final String GLIDE_USER_SESSION = "glide_user_session";
    private static final String GLIDE_USER = "glide_user";
    private static final String JSESSIONID = "JSESSIONID";
    private static final String RESPONSE_STATUS = "status";
    private static final String FAILURE = "failure";
    private static final String MESSAGE = "message";
    private static final String ERROR = "error";
    private static final String ERROR_DESC = "error_description";
    private static final String DETAIL = "detail";
    private static final String ERROR_MSG_UNAUTHORIZED = "HTTP/1.1 401 Unauthorized";
    private static final String ERROR_MSG_INVALLID_TABLE = "Invalid table";
    private static final String ERROR_MSG_INVALID_RESOURCE = "Requested URI does not represent any resource";
    private static final String ERROR_MSG_INVALID_TABLE = "Invalid staging table";
    private static final String ERROR_MSG_USER_AUTHORIZED = "User Not Authorized";
    private static final int HTTP_OK = 200;
    private static final int HTTP_CREATED = 201;
    private static final int HTTP_ACCEPTED = 202;
    private static final int HTTP_NO_CONTENT = 204;
    private static final int HTTP_BAD_REQUEST = 400;
    private static final int HTTP_UNAUTHORIZED = 401;
    private static final int HTTP_FORBIDDEDN = 403;
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_PROXY_AUTH_REQUIRED = 407;
    private static final int INDEX_ONE = 1;
    private static final String SEMICOLON = ";";
    /** ServiceNow session pool information. */
    public ServiceNowSessionPool sessionPool;
    /** Cached session information. */
    public ArrayList<String> session;

    /*
     * Cookies
     */
    private String glideUser;
    private String glideUserSession;
    private String jSessionId;
    private String glideUserRoute;
    private String glideSessionStore;
    private String bigServerPool;

    /**
     * Constructor.
     * @param server URI pointing to the ServiceNow instance.
     * @param userName user name to submit for authentication.
     * @param password password to submit for authentication.
     * @param apiVersion API version.
     * @param contextURL ServiceNow URL API chunk.
     * @param headers Headers to be sent to the ServiceNow instance.
     */
    public ServiceNowRestClient(URI server, String userName, String password, String apiVersion, String contextURL, List<Header> headers) {
        super(server, userName, password, apiVersion, contextURL, headers);
        /*
         * Initialize class variables.
         */
        this.session = null;
        this.glideUser = null;
        this.glideUserSession = null;
        this.jSessionId = null;
        this.glideUserRoute = null;
        this.glideSessionStore = null;
        this.bigServerPool = null;
    }

    /**
     * This method is used to create/post requests to the target using oauth token.
     * @param url oauth target url
     * @param request request object representing the object to be created.
     * @return response body for post requests
     */
    public String doPostOAuth(String url, CreateRequest request) {

        if (log.isDebugEnabled()) {
            log.debug("Entering doPostOAuth()...");
        }
        HttpPost httpPost = new HttpPost(url);

        // Form parameters are sent url-encoded in the body, as token endpoints expect. With no
        // parameters, the POST goes out with no body.
        List<NameValuePair> params = request.getParams();
        if (params != null && !params.isEmpty()) {
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(params));
            } catch (UnsupportedEncodingException e) {
                // The exception is rethrown as an InvalidRequestException carrying the cause.
                throw new InvalidRequestException(e.getMessage(), null, e);
            }
        }
        String response = doRequest(httpPost);
        if (log.isDebugEnabled()) {
            log.debug("Exiting doPostOAuth()...");
        }
        return response;
    }

    /**
     * This method is used to call Service Now wsapi to retrieve table data.
     *
     * @param request GetRecordsRequest object representing the parameters for querying the accounts and their assigned groups.
     * @param rootEle Root element of the response from ServiceNow.
     * @return GetRecordsResponse object containing accounts/groups response object
     */
    public GetRecordsResponse query(GetRecordsRequest request, String rootEle) {
        if (log.isDebugEnabled()) {
            log.debug("Entering query()...");
        }
        // The request's own toUrl() must supply any query string, because none is added here.
        GetRecordsResponse queryResponse = new GetRecordsResponse(doGet(this.buildWsapiUrl() + request.toUrl()), rootEle);
        if (log.isDebugEnabled()) {
            log.debug("Exiting query()...");
        }
        return queryResponse;
    }

    /**
     * Method to form a query string from NameValuePairs.
     * @param params List of parameters to be passed as query strings.
     * @return String representing the query string that can be attached to the URL.
     */
    protected String getUrlParam(List<NameValuePair> params) {
        if (log.isDebugEnabled()) {
            log.debug("Entering getUrlParam()...");
        }
        String urlParams = "";
        // Null and empty lists give an empty string. Values are encoded as UTF-8, so "a b" becomes
        // "a+b".
        if (params != null && !params.isEmpty()) {
            urlParams = URLEncodedUtils.format(params, "utf-8");
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting getUrlParam()...");
        }
        return urlParams;
    }

    /**
     * This method returns the oauth response string.
     * @param request request object representing the object/token to be created.
     * @param responseRootEle root element of the response.
     * @return oauth CreateResponse object.
     */
    public CreateResponse createOAuthRequest(CreateRequest request, String responseRootEle) {
        // The token URL is the configured server URI plus the request path, without the wsapi
        // prefix used by the table calls.
        return new CreateResponse(doPostOAuth(buildOAuthUrl() + request.toUrl(), request), responseRootEle);
    }

    /**
     * Method for build OAuth URL.
     * @return URL.
     */
    public String buildOAuthUrl() {
        // The raw server URI is returned with no API version or context path added.
        return server.toString();
    }

    /**
     * This method returns the specified object from Service Now.
     * @param request GetRequest object representing the object to be retrieved.
     * @param rootElement Root element of the response.
     * @return GetResponse object containing the objects information.
     */
    @Override
    public GetResponse get(GetRequest request, String rootElement) {
        if (log.isDebugEnabled()) {
            log.debug("Entering get()...");
        }
        StringBuffer params = new StringBuffer();
        // "?" is added only when parameters exist, so a request without parameters gets a clean
        // URL.
        if (request.getParams() != null && !request.getParams().isEmpty()) {
            params.append("?");
            params.append(getUrlParam(request.getParams()));
        }
        String response = doGet(this.buildWsapiUrl() + request.toUrl() + params);
        GetResponse responseObj = new GetResponse(response, rootElement);
        if (log.isDebugEnabled()) {
            log.debug("Exiting get()...");
        }
        return responseObj;
    }

    /**
     * This method retrieves the specified object from Service Now.
     *
     * @param url Identifier of the object to be retrieved.
     * @return String response.
     */
    @Override
    protected String doGet(String url) {
        if (log.isDebugEnabled()) {
            log.debug("Entering doGet()...");
        }
        HttpGet httpGet = new HttpGet(url);
        String response = doRequest(httpGet);
        if (log.isDebugEnabled()) {
            log.debug("Exiting doGet()...");
        }
        return response;
    }

    /**
     * Method for create/post object.
     *
     * @param request generate request.
     * @param rootElement root element.
     * @return response object.
     */
    public CreateResponse post(CreateRequest request, String rootElement) {
        if (log.isDebugEnabled()) {
            log.debug("Entering post()...");
        }
        String response =  doPost(this.buildWsapiUrl() + request.toUrl(), request.getBody());
        CreateResponse responseObj = new CreateResponse(response, rootElement);
        if (log.isDebugEnabled()) {
            log.debug("Exiting post()...");
        }
        return responseObj;
    }

    /**
     * Method for delete object.
     *
     * @param request delete a request.
     * @param rootElement root element.
     * @return the delete response object, or null for an empty response.
     */
    @Override
    public DeleteResponse delete(DeleteRequest request, String rootElement) {
        if (log.isDebugEnabled()) {
            log.debug("Entering delete()...");
        }
        // The root element is also appended as the last path segment of the delete URL.
        String deleteResponse = doDelete(this.buildWsapiUrl() + request.toUrl() + "/" + rootElement);
        DeleteResponse deleteObj = null;

        if (Util.isNotNullOrEmpty(deleteResponse)) {
            deleteObj = new DeleteResponse(deleteResponse, rootElement);
        }
        return deleteObj;
    }

    /**
     * Deletes an object from ServiceNow for the given id.
     *
     * @param url Identifier of the ServiceNow object to be deleted.
     * @return String rest response.
     */
    @Override
    public String doDelete(String url) {
        if (log.isDebugEnabled()) {
            log.debug("Entering doDelete()...");
        }
        HttpDelete httpDelete = new HttpDelete(url);
        String response = doRequest(httpDelete);

        if (log.isDebugEnabled()) {
            log.debug("Exiting doDelete()...");
        }
        return response;
    }

    /**
     * Method to submit a post request to ServiceNow.
     *
     * @param url URL to which the request needs to be sent.
     * @param body Content to create.
     * @return String response.
     */
    @Override
    public String doPost(String url, String body) {
        if (log.isDebugEnabled()) {
            log.debug("Entering doPost()...");
        }

        HttpPost httpPost = new HttpPost(url);
        // The body is sent as UTF-8 text. The content type comes only from the configured headers.
        httpPost.setEntity(new StringEntity(body, "UTF-8"));

        String response = doRequest(httpPost);
        if (log.isDebugEnabled()) {
            log.debug("Exiting doPost()...");
        }
        return response;
    }

    /**
     * Method to submit a rest request to ServiceNow for retrieving a content.
     * @param request HttpRequestBase object to be submitted for getting a content.
     * @return String response
     */
    @Override
    protected String doRequest(HttpRequestBase request) {
        if (log.isDebugEnabled()) {
            log.debug("Entering doRequest()...");
        }
        HttpResponse response = null;
        String snowResponse;
        // Configured headers are added to the request, not set, so repeating a name sends it more
        // than once.
        if (headers != null) {
            for (Header header : headers) {
                request.addHeader(header);
            }
        }

        // With a session pool, a session is taken from the pool on the first request and then kept
        // in this client for all later requests. Its cookies are sent when any are cached. Without
        // a pool, the proxy is applied to the client builder instead of to the request.
        if (sessionPool != null) {
            if (this.session == null) {
                this.session = getSessionInfo();
            }
            if (this.session != null) {
                String cookieHeader = getSessionCookies();
                if (Util.isNotNullOrEmpty(cookieHeader)) {
                    // setHeader replaces any Cookie header that came from the configured headers.
                    request.setHeader("Cookie", cookieHeader);
                    log.trace("Request Header Cookie set.");
                }
            }
            // The proxy is applied per request here, because the shared session path does not
            // rebuild the client.
            checkForProxy(request);
        } else {
            setProxy(builder);
        }

        try {
            if (log.isDebugEnabled()) {
                log.debug("Executing request " + request.getMethod() + " " + request.getURI());
            }
            // The client is built lazily and only once. Proxy settings applied to the builder
            // after the first request therefore no longer affect the existing client.
            if (httpClient == null) {
                httpClient = builder.build();
            }
            response = this.httpClient.execute(request);
        } catch (UnknownHostException e) {
            InvalidConfigurationException ex = new InvalidConfigurationException(e);
            ex.setDetailedError("Unknown host. "+e.getMessage());
            ex.setPossibleSuggestion("a) Furnish the correct ServiceNow URL in the application configuration. b) Make sure ServiceNow instance is reachable.");
            throw ex;
        } catch (NoRouteToHostException e) {
            InvalidConfigurationException ex = new InvalidConfigurationException(e);
            ex.setDetailedError("No route to host. "+e.getMessage());
            ex.setPossibleSuggestion("a) Make sure ServiceNow instance is up and running. b) Make sure there is a smooth connectivity between Identity Server and ServiceNow instance.");
            throw ex;
        } catch(ConnectException e){
            ConnectionFailedException ex = new ConnectionFailedException(e);
            ex.setDetailedError("Failed to connect to the ServiceNow instance. "+e.getMessage());
            ex.setPossibleSuggestion("a) Make sure ServiceNow instance is reachable. b) Make sure there is a smooth connectivity between Identity Server and ServiceNow instance.");
            throw ex;
        } catch(SocketException e){
            TimeoutException ex = new TimeoutException(e);
            ex.setDetailedError("Timeout occurred. "+e.getMessage());
            ex.setPossibleSuggestion("a) Make sure ServiceNow instance is up and running. b) Make sure there is a smooth connectivity between Identity Server and ServiceNow instance.");
            throw ex;
        } catch(SocketTimeoutException e){
            TimeoutException ex = new TimeoutException(e);
            ex.setDetailedError("Timeout occurred. "+e.getMessage());
            ex.setPossibleSuggestion("a) Make sure ServiceNow instance is up and running. b) Make sure there is a smooth connectivity between Identity Server and ServiceNow instance.");
            throw ex;
        } catch(IOException e){
            ConnectionFailedException ex = new ConnectionFailedException(e);
            ex.setDetailedError("Request execution failed. "+e.getMessage());
            ex.setPossibleSuggestion("a) Make sure ServiceNow instance is up and running. b) Make sure there is a smooth connectivity between Identity Server and ServiceNow instance.");
            throw ex;
        }
        // Cookies are cached from every response, including error statuses, before parseResponse
        // can throw.
        setSessionCookieCache(response);
        // Only the path of the URI is passed on, and it is used in the error hint for an
        // invalid-resource reply.
        snowResponse = parseResponse(response, request.getURI().getPath());
        if (log.isDebugEnabled()) {
            log.debug("Exiting doRequest()...");
        }
        return snowResponse;
    }

    /**
     * Method to set the array of session cookie headers.
     * @param response HttpResponse data.
     */
    private void setSessionCookieCache(HttpResponse response) {
        // Every response header is scanned, not only Set-Cookie. Any header whose value contains
        // one of the cookie names overwrites the cached value. Values persist across requests
        // until a later response replaces them.
        Header[] headerArray = response.getAllHeaders();
        if (headerArray != null && headerArray.length > 0) {
            for (Header header : headerArray) {
                if (header != null) {
                    String value = header.getValue();
                    if (value != null ) {
                        // The order of these checks matters because each one is a substring test
                        // on the whole header value. "glide_user" is a prefix of
                        // "glide_user_session" and "glide_user_route", so GLIDE_USER must be
                        // tested after both. Otherwise a glide_user_session header would be stored
                        // as glideUser.
                        if (value.indexOf(JSESSIONID) > -1) {
                            jSessionId = getCookieValue(value, JSESSIONID);
                        } else if (value.indexOf(GLIDE_USER_SESSION) > -1) {
                            glideUserSession = getCookieValue(value, GLIDE_USER_SESSION);
                        } else if (value.indexOf(GLIDE_USER_ROUTE) > -1) {
                            glideUserRoute = getCookieValue(value, GLIDE_USER_ROUTE);
                        } else if (value.indexOf(GLIDE_SESSION_STORE) > -1) {
                            glideSessionStore = getCookieValue(value, GLIDE_SESSION_STORE);
                        } else if (value.indexOf(GLIDE_USER) > -1) {
                            glideUser = getCookieValue(value, GLIDE_USER);
                        } else if (value.indexOf(BIGIP_SERVER_POOL) > -1) {
                            bigServerPool = getCookieValue(value, BIGIP_SERVER_POOL);
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to return the cookie value for the searched cookie text.
     * @param value Full cookie value
     * @param cookie cookie text that needs to be searched.
     * @return String representing the cookie value for the specified cookie text.
     */
    private String getCookieValue(String value, String cookie) {
        // The result keeps the cookie name, so it can be joined straight into a Cookie header. For
        // "JSESSIONID=AB12; Path=/; HttpOnly" the start index is 0 and the first ";" is at 15,
        // which gives "JSESSIONID=AB12".
        int startIndex = value.indexOf(cookie);
        // The semicolon search starts at the cookie name, so attributes placed before the name are
        // ignored.
        int endIndex = value.indexOf(SEMICOLON, startIndex);
        // cookie without attributes runs to the end of the value
        if (endIndex == -1) {
            endIndex = value.length();
        }
        return value.substring(startIndex , endIndex);
    }

    /**
     * Method to form the request cookie header.
     * @return String cookie value to be added to the request header.
     */
    private String getSessionCookies() {
        // Only the cookies that are present are joined with ";", JSESSIONID first. If JSESSIONID
        // is absent, the header starts with ";". The BIG-IP pool value is cached but is not part
        // of this header.
        StringBuilder cookieHeader = new StringBuilder();
        if (Util.isNotNullOrEmpty(jSessionId)) {
            cookieHeader.append(jSessionId);
        }
        if (Util.isNotNullOrEmpty(glideUser)) {
            cookieHeader.append(SEMICOLON);
            cookieHeader.append(glideUser);
        }
        if (Util.isNotNullOrEmpty(glideUserSession)) {
            cookieHeader.append(SEMICOLON);
            cookieHeader.append(glideUserSession);
        }
        if (Util.isNotNullOrEmpty(glideUserRoute)) {
            cookieHeader.append(SEMICOLON);
            cookieHeader.append(glideUserRoute);
        }
        if (Util.isNotNullOrEmpty(glideSessionStore)) {
            cookieHeader.append(SEMICOLON);
            cookieHeader.append(glideSessionStore);
        }
        return cookieHeader.toString();
    }

    /**
     * Private method to handle the response received from ServiceNow instance.
     * @param response Response object of ServiceNow.
     * @param requestedURL URL to which the requested is sent.
     * @return String Response object that can be used for further proceeding.
     */
    private String parseResponse(HttpResponse response, String requestedURL) {
        if (log.isDebugEnabled()) {
            log.debug("Entering parseResponse()...");
        }
        int responseCode = response.getStatusLine().getStatusCode();

        // A 204 reply carries no body, so it returns an empty string before the entity is read;
        // delete() turns that empty string into a null result instead of building a
        // DeleteResponse.
        if (responseCode == HTTP_NO_CONTENT) {
            return "";
        }

        // Every status except 204 needs a body. The body is read into a string once, up front, so
        // both the error branches and the success path can use it.
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            throw new InvalidResponseException("Empty response received from ServiceNow instance.", null, null);
        }
        String responseMessage = null;
        try {
            responseMessage = EntityUtils.toString(entity, "UTF-8");
        } catch (ParseException e) {
            throw new InvalidResponseException("Response transformation failed. "+e.getMessage(), null, e);
        } catch (IOException e) {
            throw new InvalidResponseException("Response transformation failed. "+e.getMessage(), null, e);
        }
        String errorMessage = null;
        switch(responseCode){
            case HTTP_UNAUTHORIZED:
                // parseResponseMessage always returns a non-null string, even if both parts are
                // null. That lets the 400 branch call contains() on the result without a null
                // check.
                errorMessage = parseResponseMessage(responseMessage);
                InvalidConfigurationException e = new InvalidConfigurationException();
                e.setDetailedError("Authentication failed. Status: "+responseCode+" , Output: "+errorMessage);
                e.setPossibleSuggestion("a) Make sure the configuration details are correct. b) Make sure the user is active on the ServiceNow instance.");
                throw e;
            case HTTP_PROXY_AUTH_REQUIRED:
                e = new InvalidConfigurationException();
                // A 407 comes from the proxy rather than ServiceNow, so the raw body is used and
                // is not parsed as a ServiceNow error.
                e.setDetailedError("Authentication failed. Status: "+responseCode+" , Output: "+responseMessage);
                e.setPossibleSuggestion("Provide right credentials to submit to the proxy server for authentication.");
                throw e;
            case HTTP_FORBIDDEDN:
                errorMessage = parseResponseMessage(responseMessage);
                InsufficientPermissionException ex = new InsufficientPermissionException();
                ex.setDetailedError("Insufficient privileges detected. Status: "+responseCode+" , Output: "+errorMessage);
                ex.setPossibleSuggestion("Furnish appropriate permissions to the user. ");
                throw ex;
            case HTTP_BAD_REQUEST:
                errorMessage = parseResponseMessage(responseMessage);
                // A 400 reply whose message names a missing table or resource is reported as a
                // configuration problem, together with the requested path. Any other 400 reply is
                // reported as an invalid request.
                if (errorMessage.contains(ERROR_MSG_INVALLID_TABLE) || errorMessage.contains(ERROR_MSG_INVALID_RESOURCE) || errorMessage.contains(ERROR_MSG_INVALID_TABLE)) {
                    InvalidConfigurationException e1 = new InvalidConfigurationException();
                    e1.setDetailedError("Invalid response received from ServiceNow instance. Status: "+responseCode+" , Output: "+errorMessage);
                    e1.setPossibleSuggestion("Make sure resource mentioned in the URL is available on the ServiceNow instance. The URL resource is "+requestedURL);
                    throw e1;
                }
                throw new InvalidRequestException("Invalid response received from ServiceNow instance. Status: "+responseCode+" , Output: "+errorMessage, null, null);
            case HTTP_OK:
            case HTTP_CREATED:
            case HTTP_ACCEPTED:
            // A 404 is treated like success, and its body is returned to the caller for the
            // response classes to interpret.
            case HTTP_NOT_FOUND:
                if (log.isDebugEnabled()) {
                    log.debug("Response is received from ServiceNow instance. Status: "+responseCode);
                }
                // The content type is checked only when the header exists. A missing Content-Type
                // header lets the body through unchecked, while a present non-JSON type is
                // rejected. This catches HTML pages returned with a success status.
                Header header = response.getFirstHeader("Content-Type");
                if (header != null) {
                    String value = header.getValue();
                    if (value == null || value.indexOf("json") == -1) {
                        throw new InvalidResponseException("Invalid Content type received from ServiceNow instance. "+value, "a) Make sure ServiceNow instance is up and running. b) Make sure there is a smooth connectivity between Identity Server and ServiceNow instance.", null);
                    }
                }
                break;
            default:
                errorMessage = parseResponseMessage(responseMessage);
                throw new ConnectorException("Invalid response received from ServiceNow instance. Status: "+responseCode+" , Output: "+errorMessage, null, null);
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting parseResponse()...");
        }
        return responseMessage;
    }

    /**
     * Method to parse the response message from ServiceNow instance and thrown the message as an exception.
     * @param response JSON representing the response message.
     * @return String of error message.
     */
    private String parseResponseMessage(String response) {
        if (log.isDebugEnabled()) {
            log.debug("Entering parseResponseMessage()...");
        }
        String errorMessage = null;
        String detail = null;
        Map resultObj = null;
        Object statusObj = null;
        Map error = null;
        // Two error shapes are handled. The first has status "failure" with a nested error object
        // holding message and detail. The second is a flat error_description and error pair, as in
        // OAuth replies. Non-JSON input is left to JsonUtil.toMap, and if that yields null, the
        // result reads "null, Detail: null".
        resultObj = JsonUtil.toMap(response);
        if (resultObj != null) {
            statusObj = resultObj.get(RESPONSE_STATUS);
            if (statusObj != null && statusObj.toString().equals(FAILURE)) {
                if ((resultObj.get(ERROR)) != null) {
                    error = Util.otom(resultObj.get(ERROR));
                    if (error != null) {
                        if (error.get(MESSAGE) != null) {
                            errorMessage = error.get(MESSAGE).toString();
                        }
                        if (error.get(DETAIL) != null) {
                            // The status is appended to the detail only in the nested form.
                            detail = error.get(DETAIL).toString() +", Status: "+ statusObj.toString();
                        }
                    }
                }
            } else {
                if (resultObj.get(ERROR_DESC) != null) {
                    errorMessage = resultObj.get(ERROR_DESC).toString();
                }
                if (resultObj.get(ERROR) != null) {
                    detail = resultObj.get(ERROR).toString();
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting parseResponseMessage()...");
        }
        // A part that was not found shows up as the text "null". For example,
        // {"error":"invalid_grant"} gives "null, Detail: invalid_grant".
        return errorMessage + ", Detail: " +detail;
    }

    /**
     * Method to get the session information.
     * @return ArrayList
     */
    private ArrayList<String> getSessionInfo() {
        int count = 0;
        ArrayList<String> session = null;
        // The outer loop returns only when the pool yields a non-null session. Each empty attempt
        // may wait on the pool lock.
        while (true) {
            session = sessionPool.getSession();
            if (log.isTraceEnabled()) {
                log.trace("Thread ID :: " + Thread.currentThread().getId()+" session info :: "+session);
            }
            if (session == null) {
                // The wait happens while holding sessionPool.LOCK, which the monitor methods
                // require. wait() releases the lock so that another thread can return a session
                // and notify.
                synchronized (sessionPool.LOCK) {
                    session = sessionPool.getSession();
                    if (session == null) {
                        while (true) {
                            // The counter is kept for the lifetime of this call, so the number of
                            // waits is bounded across all passes of the outer loop. Once the count
                            // reaches the pool's retry counter, the call fails instead of blocking
                            // forever.
                            if (count > sessionPool.getSessionRetryCounter()) {
                                break;
                            }
                                try {
                                    // wait up to 10 minutes for a session to be released
                                    sessionPool.LOCK.wait(600000L);
                                } catch (InterruptedException e) {
                                    // An interrupt during the wait is rethrown as a
                                    // ConnectorException carrying the cause.
                                    throw new ConnectorException(e.getMessage(), null, e);
                                }
                                count++;
                                if (log.isTraceEnabled()) {
                                    log.trace("Thread ID :: " + Thread.currentThread().getId() +" count :: "+ count+" session info :: "+session);
                                }
                                if (session == null) {
                                    break;
                                }
                        }
                        // Reaching the retry limit means the pool stayed empty, which suggests the
                        // pool size is too small for the number of concurrent callers.
                        if (count >= sessionPool.getSessionRetryCounter()) {
                            if (log.isErrorEnabled()) {
                                log.error("Thread ID :: " + Thread.currentThread().getId() +" count :: "+ count+" session info :: "+session);
                            }
                            throw new ConnectorException("No session information available.", "Tune the application configuration attribute 'sessionPoolSize'.", null);
                        }
                    }
                }
            }
            if (session != null) {
                break;
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("Thread ID :: " + Thread.currentThread().getId() +" count :: "+ count+" session info :: "+session);
        }
        return session;
    }
}
