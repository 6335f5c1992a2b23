/*
 * Manages user accounts and security groups on a remote server through its REST API: testing the
 * connection, reading one object, paging through all objects, and creating, updating, deleting,
 * enabling and disabling them. Every operation builds a RestApi client from config in
 * getRestService and closes it in release. Responses are flattened into attribute maps by the
 * schema, and writes rebuild nested JSON through prepareJSonRequest or
 * prepareJSonRequestForAccount. Groups gain member and administrator usernames from extra paged
 * queries, and accounts gain group IDs from a timed account-to-groups cache that a full group scan
 * rebuilds. The shared startIndexs field carries paging state from each page fetch to
 * PagedIterator.
 */
package eldevan.connector;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import connector.common.Util;

import java.io.IOException;
import java.net.SocketException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLPeerUnverifiedException;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.rest.RestApi;
import eldevan.rest.Util.QueryFilter;
import eldevan.rest.request.CreateRequest;
import eldevan.rest.request.DeleteRequest;
import eldevan.rest.request.GetRequest;
import eldevan.rest.request.JiveQueryRequest;
import eldevan.rest.request.UpdateRequest;
import eldevan.rest.response.CreateResponse;
import eldevan.rest.response.DeleteResponse;
import eldevan.rest.response.GetResponse;
import eldevan.rest.response.JiveQueryResponse;
import eldevan.rest.response.UpdateResponse;
import eldevan.tools.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.BasicHeader;

import branobex.tools.TracingAspect;

/**
 * JIVE-specific connector.
 */
@TracingAspect.Traceable
@Deprecated
public class JiveConnector extends AbstractConnector {

    /**
     * Static so that the static TimedCache factory method and its timeout check log through the
     * same logger as the connector itself.
     */
    private static Log log = LogFactory.getLog(JiveConnector.class);
    
    //////////////////////////////////////////////////////////////////////
    //
    // Constants/Variables
    //
    //////////////////////////////////////////////////////////////////////
    
    /** Required connector config attribute names **/
    public static final String JIVE_URL = "host";
    /**
     * Has three roles. It is the config key for the admin user name, the path segment for person
     * resources (buildRefString(JIVE_USER, "42") gives "/people/42"), and the query type for
     * account paging. testConnection also replaces this text in error messages with a readable
     * label.
     */
    public static final String JIVE_USER = "people";
    /**
     * Path segment for group resources, group paging queries and membership sub-paths such as
     * "securityGroups/42/members".
     */
    public static final String JIVE_GROUP = "securityGroups";
    /**
     * Service paths with a leading slash, used as the target of create requests and of membership
     * add and remove calls.
     */
    public static final String JIVE_USER_SERVICE = "/people";
    public static final String JIVE_GROUP_SERVICE = "/securityGroups";
    /**
     * Suffixes appended directly after a group ID, so group 42 with JIVE_TYPE_MEMBERS gives
     * ".../securityGroups/42/members".
     */
    public static final String JIVE_TYPE_MEMBERS = "/members";
    public static final String JIVE_TYPE_ADMINISTRATORS = "/administrators";
    /**
     * Used whenever the jiveWSAPIVersion config value is missing or blank, both when the client is
     * built and when person URIs are built.
     */
    public static final String JIVE_DEFAULT_VERSION = "v3";
    /**
     * Context path handed to RestApi. buildPersonURI later reads it back from the client through
     * getContextURL.
     */
    public static final String JIVE_CONTEXT_URL = "/api/core/";
    public static final String JIVE_PASSWORD = "password";
    public static final String JIVE_PAGE_SIZE = "pageSize";
    public static final String JIVE_CACHE_TIMEOUT = "timedCacheTimeout";
    /**
     * Compared against the whole minutes elapsed since the cache was filled. A value of 60 means a
     * cache filled 59.9 minutes ago is still served.
     */
    public static final int JIVE_DEFAULT_CACHE_TIMEOUT = 60;    // In Minutes
    public static final String JIVE_ATT_ID = "id";
    public static final String JIVE_ATT_GROUPS = "groups";
    public static final String JIVE_ATT_USERNAME = "username";
    public static final int JIVE_DEFAULT_PAGE_SIZE = 100;
    public static final String CONFIG_JIVE_WSAPI_VERSION = "jiveWSAPIVersion";
    public static final String JIVE_UPDATED = "updated";
    public static final String JIVE_PUBLISHED = "published";
    public static final String JIVE_USER_ENABLED = "enabled";
    /**
     * Space-separated list that prepareJSonRequestForAccount tests with String.contains, so an
     * attribute name matches when it is any substring of this whole string, not only a whole word.
     * Matching names go into the nested "jive" object, and "*password*" is renamed to "password".
     */
    public static final String JIVE_JIVE_ATTR = "enabled external externalContributer federated level locale *password* profile timeZone username visible";
    /**
     * Attribute names sent as labelled entries of the jive.profile array, each as {"value": v,
     * "jive_label": name}.
     */
    public static final String JIVE_JIVE_PROFILE_ATTR = "Title Department Company Biography Expertise";
    /**
     * Attribute names placed as properties of the nested "name" object of an account.
     */
    public static final String JIVE_NAME_ATTR = "familyName givenName formatted";
    /**
     * Flattened work address keys. The prefix is stripped into the address value object, and the
     * two street lines are joined with a newline into streetAddress. convertJsonArrayToMap
     * produces the same keys when reading.
     */
    public static final String JIVE_WORK_ADDRESS_ATTR = "work_country work_locality work_postalCode work_region work_street_1 work_street_2";
    /**
     * Home counterpart of the work address keys, handled the same way but sent with the "Home
     * Address" label and type "home".
     */
    public static final String JIVE_HOME_ADDRESS_ATTR = "home_country home_locality home_postalCode home_region home_street_1 home_street_2";
    /**
     * Status codes searched for as substrings of exception messages in getExceptionString to pick
     * a readable hint.
     */
    public static final String HTTP_CODE_401 = "401";
    public static final String HTTP_CODE_404 = "404";
    public static final String HTTP_CODE_463 = "463";
    /**
     * Start index of the next page, parsed from the next link of the most recent page query by
     * getNextBlock. Null means no further page. The field is shared by iterate, getNextBlock and
     * PagedIterator, so only one paged iteration per connector object keeps consistent state.
     */
    private Integer startIndexs = null;
    /**
     * Created lazily by getCache on first use. It holds this connector object's account-to-groups
     * map and the time that map was filled.
     */
    TimedCache timedCache;

    
    //////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    //////////////////////////////////////////////////////////////////////
    
    /**
     * Default constructor.
     */
    public JiveConnector() {
        super();
        // Starts with no pending page. The first getNextBlock call sets it from the first
        // response.
        startIndexs = null;
    }

    /**
     * Builds a new client on each call from the host, admin user, password and API version in
     * config, and sends Basic authentication headers with every request. The caller owns the
     * returned client and must close it through release.
     */
    private RestApi getRestService() throws Exception{
        
        RestApi _restApi = null;
        String jiveAPIVersion = getString(CONFIG_JIVE_WSAPI_VERSION);

        // A missing or blank version setting falls back to "v3".
        if(isNullOrEmpty(jiveAPIVersion)) {
            jiveAPIVersion = JIVE_DEFAULT_VERSION;
        }
        
        String _url = getRequiredString(JIVE_URL);
        String _name = getRequiredString(JIVE_USER);
        String _password = getRequiredString(JIVE_PASSWORD);
        
       // All three values must be non-blank after trimming. Otherwise a plain Exception is thrown,
       // and each caller wraps it in its own error handling.
       if(!isNullOrEmpty(_url) && !isNullOrEmpty(_name) && !isNullOrEmpty(_password)) {
        	if (log.isDebugEnabled()){
        		log.debug("JIVE URL used is " + _url);
        	}
            // new URI throws URISyntaxException for a malformed host value, and that exception
            // reaches the caller the same way as the missing-value case.
            _restApi = new RestApi(new URI(_url), _name.trim(), _password.trim(), jiveAPIVersion, JIVE_CONTEXT_URL, createJiveHeaders(_name, _password));
            return _restApi;
        } else {
            if (log.isErrorEnabled()){
                log.error("Connection info required to connect to JIVE Software is not entered correctly.") ;
            }
            throw new Exception("Connection info required to connect to JIVE Software is not entered correctly.");
        }
      
        
    }



    //////////////////////////////////////////////////////////////////////
    //
    // Connector methods
    //
    //////////////////////////////////////////////////////////////////////

    @SuppressWarnings({ "boxing", "rawtypes", "unchecked" })
    @Override
    public void testConnection() throws ConnectorException {
        // Tests the connection by fetching the configured admin user by username. For user "admin"
        // the reference is "/people/username/admin". The response is not inspected: the test
        // passes when no exception is raised and fails with a ConnectorException carrying a
        // classified message.
        RestApi _restApi = null;
        GetResponse getResponse = null;
        GetRequest getRequest = null;
        try {
            _restApi = getRestService();
            String user = getRequiredString(JIVE_USER);
            String _ref = buildRefString(JIVE_USER + "/" + JIVE_ATT_USERNAME, user);
            getRequest = new GetRequest(_ref);
            getResponse = _restApi.get(getRequest, "");
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("Unable to connect to JIVE Software. " + e.getMessage());
            }
            // Failures are classified in order. A "connectexception" in the lowercased exception
            // text gives the localized unreachable-server message. A JsonSyntaxException means the
            // reply was not JSON and gives a hint to check the settings. Anything else goes
            // through getExceptionString, and config key names in that text are replaced with
            // readable labels.
            String exptString = e.toString();
            exptString = exptString.toLowerCase();
            if (Util.isNotNullOrEmpty(exptString) && exptString.contains("connectexception".toLowerCase())) {
                String msg = new Message("error_message_server_unreachable_for_jive").toString();
                throw new ConnectorException(msg);
            } else if (e instanceof JsonSyntaxException) {
                throw new ConnectorException("Unable to connect to JIVE Software. Please check if above values are entered correctly.");
            } else {
                String exceptionString = getExceptionString(e);
                // The replacements are plain substring replacements on the whole message, so
                // "host" anywhere in it becomes "JIVE URL".
                throw new ConnectorException("Unable to connect to JIVE Software. " + exceptionString.replace(JIVE_USER, "JIVE Admin User").replace(JIVE_URL, "JIVE URL").replace(JIVE_PASSWORD, "Password"));
            }

        } finally {

            // Runs on success and failure alike, so the client is always closed. An IOException
            // from close surfaces as a ConnectorException.
            release(_restApi);
        }
    }
    
    
    
    /**
     * Release all resources allocated to do the operations.
     *
     * @param restApi The REST client to release.
     */
    private void release(RestApi restApi) {
        // A null client is skipped because getRestService may have failed before anything was
        // assigned. A ConnectorException thrown here inside a finally block replaces any exception
        // already in flight.
        if (null != restApi) {
            try {
                restApi.close();
            } catch(IOException e) {
                throw new ConnectorException(e);
            }
        }
    }
  
    
    /**
     * Returns the objectType field set by the base class. The methods here branch on the values
     * "account" and "group".
     */
    @Override
    public String getObjectType() {
        return this.objectType;
    }

    /**
     * Fetches one object by native ID and returns its flattened attribute map. Any object type
     * other than "account" is read as a group. This also assigns the inherited schema field, which
     * the conversion below and later calls rely on. Groups get member and administrator lists, and
     * accounts get their group IDs from the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> read(String id) throws ConnectorException,ObjectNotFoundException, UnsupportedOperationException {
        RestApi _restApi = null;
        GetResponse getResponse = null;
        GetRequest getRequest = null;
        Map _objectMap = null;
        if ("account".equals(getObjectType())) {
            schema = config.getSchema("account");
            String _ref = buildRefString(JIVE_USER, id);
            getRequest = new GetRequest(_ref);
        } else {
            schema = config.getSchema("group");
            String _ref = buildRefString(JIVE_GROUP, id);
            getRequest = new GetRequest(_ref);
        }
        // The client is created inside the try, so a config error is reported the same way as a
        // failed request.
        try {
            _restApi = getRestService();
            getResponse = _restApi.get(getRequest, "");
        } catch (Exception e) {
            // There is no finally block here, so the client is closed before each rethrow and
            // again after successful use below.
            release(_restApi);
            // An exception message containing "404" becomes ObjectNotFoundException. Every other
            // failure is wrapped in ConnectorException.
            if (e.getMessage()!=null && e.getMessage().contains("404")) {
                String msg = "Cannot fetch JIVE " + getObjectType() + " with ID [ " + id + " ]";
                if (log.isErrorEnabled()) {
                    log.error(msg);
                }
                throw new ObjectNotFoundException(id);
            } else {
                if (log.isErrorEnabled()) {
                    log.error("Exception occured during " + getObjectType() + " read " + e.getMessage());
                }
                throw new ConnectorException(e);
            }

        }
        JsonObject _jsonObject = getResponse.getObject();
        if (_jsonObject != null){
            log.debug("In read object read : " + _jsonObject.toString());
        }
        // Convert aggregate JSON Object to Map
        _objectMap = convertJsonUserObjectTOMap(_jsonObject, schema);

        // Group enrichment uses the still-open client for two more paged queries. A list is added
        // only when it holds at least one username.
        if (_objectMap != null && "group".equals(getObjectType())) {
            String groupId = (String) _objectMap.get(JIVE_ATT_ID);
            // Add members and administrators to the group object
            if ( !isNullOrEmpty(groupId) ) {
                List _returnMembersList = getMembersConnectedToGroup(groupId, JIVE_ATT_USERNAME, _restApi, JIVE_TYPE_MEMBERS);
                if(_returnMembersList!=null) {
                    _objectMap.put("members", _returnMembersList);
                }
                List _returnAdminsList = getMembersConnectedToGroup(groupId, JIVE_ATT_USERNAME, _restApi, JIVE_TYPE_ADMINISTRATORS);
                if(_returnAdminsList!=null) {
                    _objectMap.put("administrators", _returnAdminsList);
                }
            }
        } else if (_objectMap != null && "account".equals(getObjectType())) {
        	// getCache may first run a full scan of all groups to fill or refresh the
        	// account-to-groups map, so the first account read can be slow. The map is keyed by
        	// person ID as a string.
        	Map cache = getCache();
            if (cache!=null && cache.containsKey(_objectMap.get(JIVE_ATT_ID))) {
                // The list put here is the same list object that the cache holds, not a copy.
                // update relies on this when it adjusts groups in place.
                _objectMap.put(JIVE_ATT_GROUPS, (List<String>)cache.get(_objectMap.get(JIVE_ATT_ID)));
            }
        }
        release(_restApi);
        if(_objectMap == null){
            String msg = "Cannot fetch JIVE " + getObjectType() + " with ID [ " + id + " ]";
            if (log.isErrorEnabled()) {
                log.error(msg);
            }
            throw new ObjectNotFoundException(id);
        } else {
        	return _objectMap;
        }
    }

    /**
     * Returns an iterator over all accounts or groups, one page at a time. The client opened here
     * stays open inside PagedIterator until the last page is used up. Only the first page is
     * fetched now.
     */
    @Override
    public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException,UnsupportedOperationException {
        RestApi _restApi = null;
        List _returnList = null;
        // Open REST client
        try {
            _restApi = getRestService();
        }
        catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("Unable to create REST client. " + e.getMessage());
            }
            throw new ConnectorException("Unable to create REST client. " + e.getMessage());
        }
        // Passing null as the start index makes the first request start at 0. The page size comes
        // from the pageSize config value, with 100 given as the default.
        JiveQueryRequest jiveRequest = createJiveRequest(null, getInt(JIVE_PAGE_SIZE,100), _restApi);
        
        try {
            // Besides returning the first page, this call sets startIndexs, which PagedIterator
            // reads to decide whether another page follows.
            _returnList = getNextBlock(jiveRequest,_restApi);
        } catch (Exception e) {
            String exceptionString = getExceptionString(e);
            if (log.isErrorEnabled()) {
                log.error("Unable to fetch next block of " + getObjectType() + " ." + exceptionString);
            }
            throw new ConnectorException("Unable to fetch next block of " + getObjectType() + " ." + exceptionString);
        }

        return new PagedIterator(_returnList.iterator(),_restApi);
    }

    /**
     * Builds a page query for the current object type and assigns the matching schema to the
     * inherited schema field for getNextBlock's conversion. Types other than account and group are
     * rejected with a ConnectorException.
     */
    private JiveQueryRequest createJiveRequest(Integer startIndex, Integer pageSize, RestApi _restApi)  {
        JiveQueryRequest jiveRequest = null;

        if ("account".equals(getObjectType())) {
            jiveRequest = new JiveQueryRequest(JIVE_USER);
            jiveRequest.setPageSize(pageSize);
            jiveRequest.setStart(startIndex!=null?startIndex:0);
            // Asks the server to include disabled people, so disabled accounts appear in paging,
            // flagged by the "*disabled*" key during conversion.
            QueryFilter queryFilter = new QueryFilter("include-disabled", "=", "true");
            jiveRequest.setQueryFilter(queryFilter);
            schema = config.getSchema("account");
        } else if ("group".equals(getObjectType())) {
            jiveRequest = new JiveQueryRequest(JIVE_GROUP) ;
            jiveRequest.setPageSize(pageSize);
            jiveRequest.setStart(startIndex!=null?startIndex:0);
            schema = config.getSchema("group");
        } else {
            if (log.isErrorEnabled()) {
                log.error("JIVE Connector supports only Users and Groups for aggregation operation.");
            }
            throw new ConnectorException("JIVE Connector supports only Users and Groups for aggregation operation.");
        }

        return jiveRequest;
    }

    /**
     * Fetches one page and converts it to attribute maps. Groups get their member and
     * administrator usernames added, and accounts get their group IDs from the cache.
     */
    @SuppressWarnings({ "unchecked" })
    private List<Map<String, Object>> getNextBlock(JiveQueryRequest jiveRequest, RestApi _restApi) {
        JiveQueryResponse queryResponse = null;
        Map _objectMap = null;
        List _returnList = new ArrayList();
        // Get users/groups from JIVE
        try {
            queryResponse = _restApi.queryForJive(jiveRequest, "");
            // startIndexs is updated right after the page query and before any nested queries.
            // Member lookups and cache filling keep their own local start index, so they leave it
            // unchanged.
            startIndexs = getStartIndex(queryResponse);
        } catch (Exception e) {
            String exceptionString = getExceptionString(e);
            if (log.isErrorEnabled()) {
                log.error("Exception occured during " + getObjectType() + " aggregation: " + exceptionString);
            }
            throw new ConnectorException("Exception occured during " + getObjectType() + " aggregation: " + exceptionString);
        }
        // Process users/groups and add members and administrators to group objects
        for (JsonElement result : queryResponse.getResults()) {
            JsonObject _jsonObject = result.getAsJsonObject();
            _objectMap = convertJsonUserObjectTOMap(_jsonObject, schema);

            if (_objectMap != null && "group".equals(getObjectType())) {
                String groupId = (String) _objectMap.get(JIVE_ATT_ID);
                if ( !isNullOrEmpty(groupId) ) {
                    List _returnMembersList = getMembersConnectedToGroup(groupId, JIVE_ATT_USERNAME, _restApi, JIVE_TYPE_MEMBERS);
                    if(_returnMembersList!=null) {
                        _objectMap.put("members", _returnMembersList);
                    }
                    List _returnAdminsList = getMembersConnectedToGroup(groupId, JIVE_ATT_USERNAME, _restApi, JIVE_TYPE_ADMINISTRATORS);
                    if(_returnAdminsList!=null) {
                        _objectMap.put("administrators", _returnAdminsList);
                    }
                }
            }
            if (_objectMap!=null){
                if ("account".equals(getObjectType())) {
                	// A map is added to the page even when the cache has no entry for the account.
                	// In that case it simply has no "groups" key.
                	Map cache = getCache();
                    if (cache!=null && cache.containsKey(_objectMap.get(JIVE_ATT_ID))) {
                        _objectMap.put(JIVE_ATT_GROUPS, (List<String>)cache.get(_objectMap.get(JIVE_ATT_ID)));
                    }
                }
                _returnList.add(_objectMap);
            }
        }
        return _returnList;
    }

    /**
     * Reads the startIndex parameter from the response's next link. For
     * "…/people?startIndex=100&count=100", splitting at "?" and then "&" leaves "startIndex=100",
     * which gives 100. Null is returned when there is no next link, no query string or no such
     * parameter, and callers treat null as the last page. If several parameters contain the text,
     * the last one wins, and a non-numeric value throws NumberFormatException.
     */
    private Integer getStartIndex(JiveQueryResponse queryResponse) {
        Integer newStartIndex = null;
        if(queryResponse!=null) {
            String nextLink = queryResponse.getNextLink();
            if(Util.isNotNullOrEmpty(nextLink)) {
                String[] separateLinkAndParameters = nextLink.split("\\?");
                if(separateLinkAndParameters!=null && separateLinkAndParameters.length>1){
                    String[] allParams = separateLinkAndParameters[1].split("&");
                    if(allParams!=null) {
                        for (String param : allParams) {
                            if(param.contains("startIndex")){
                                newStartIndex = Integer.parseInt(param.split("=")[1]);
                            }
                        }
                    }
                }
            }
        }
        log.debug("Next startIndex: " + newStartIndex);
        return newStartIndex;
    }

    /**
     * Pages through a group's members or administrators, 100 per request, collecting each entry's
     * "id" or its jive.username depending on att. Any other att collects nothing. For 250 members,
     * requests start at 0, 100 and 200, and the third page has no next link, so 250 names are
     * returned. Null is returned when no names were collected or the group ID is blank.
     */
    private List<String> getMembersConnectedToGroup(String groupId, String att, RestApi _restApi, String type) {
        List _returnMembersList = null;
        Integer startIndex = null;
        do {
            JiveQueryResponse queryResponseForMembers = null;
            JiveQueryRequest jiveRequestForMembers = null;
            if (!isNullOrEmpty(groupId)) {
                // The path has no leading slash, for example "securityGroups/42/members" or
                // "securityGroups/42/administrators".
                jiveRequestForMembers = new JiveQueryRequest(JIVE_GROUP + "/" + groupId + type);
                jiveRequestForMembers.setPageSize(JIVE_DEFAULT_PAGE_SIZE);
                jiveRequestForMembers.setStart(startIndex != null ? startIndex : 0);
                try {
                    queryResponseForMembers = _restApi.queryForJive(jiveRequestForMembers, "");
                    // A local start index is used, so the shared startIndexs of an iteration in
                    // progress is untouched.
                    startIndex = getStartIndex(queryResponseForMembers);
                    // If a later page comes back empty, the names collected from earlier pages
                    // are returned.
                    if (queryResponseForMembers == null || queryResponseForMembers.getResults().getAsJsonArray().size()<=0)
                        return (_returnMembersList != null && _returnMembersList.size() > 0) ? _returnMembersList : null;
                    else {
                        if (_returnMembersList == null) {
                            _returnMembersList = new ArrayList<String>();
                        }
                    }
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error("Exception occured while aggregating AccountGroup Membership " + e.getMessage());
                    }
                    throw new ConnectorException("Exception occured while aggregating AccountGroup Membership " + e.getMessage());
                }

                if (queryResponseForMembers != null && queryResponseForMembers.getResults().getAsJsonArray().size() > 0) {
                    for (JsonElement resultForMemeber : queryResponseForMembers.getResults()) {
                        JsonObject _memeberJson = resultForMemeber.getAsJsonObject();
                        if (_memeberJson != null) {
                            if (att.equals(JIVE_ATT_ID)) {
                                JsonElement jsonId = _memeberJson.get(JIVE_ATT_ID);
                                if (jsonId != null) {
                                    // toString yields the JSON text, so a string ID comes back as
                                    // "\"1234\"". Stripping the quotes leaves 1234, and a numeric
                                    // ID is already unquoted.
                                    _returnMembersList.add(jsonId.toString().replaceAll("\"", ""));
                                }
                            } else if (att.equals(JIVE_ATT_USERNAME)) {
                                // The username sits in the nested "jive" object of each member
                                // entry. Entries without that object or field are skipped.
                                JsonObject jsonJive = _memeberJson.getAsJsonObject("jive");
                                if (jsonJive != null) {
                                    JsonElement jsonUsername = jsonJive.get(JIVE_ATT_USERNAME);
                                    if (jsonUsername != null) {
                                        _returnMembersList.add(jsonUsername.toString().replaceAll("\"", ""));
                                    }
                                }
                            }
                        }
                    }
                    // The loop ends only through a return: here once the page processed has no
                    // next link, or above when an empty page arrives.
                    if (startIndex == null) {
                        return _returnMembersList.size() > 0 ? _returnMembersList : null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } while (true);
    }

    /**
     * Flattens a server JSON object into one attribute map, reading only the top-level fields
     * named in the schema. For an object field, primitive entries are copied under their own keys,
     * one more level of nested objects is flattened, and arrays go through convertJsonArrayToMap.
     * For example {"jive":{"username":"ann","enabled":false}} gives username=ann, enabled=false
     * and "*disabled*"=true. Keys from different nested objects share one map, so a later
     * duplicate name replaces an earlier one.
     */
    @SuppressWarnings({ "boxing", "unchecked", "rawtypes" })
    private Map<String, Object> convertJsonUserObjectTOMap(JsonObject _userMap, Schema schema) {
        Map _returnMap = new HashMap();
        List attrs = schema.getAttributes();
        // This check runs before the try, so an empty or missing attribute list reaches the caller
        // as a ConnectorException.
        if (isEmpty(attrs)) {
            throw new ConnectorException("Cannot retrieve schema attributes for Jive connector.");
        }
        Object attVal = null;
        String attName;

        // Any exception in the loop, such as a date that does not parse or an entry of an
        // unexpected shape, is only logged. The map is returned holding the attributes converted
        // before the failure.
        try {
            for (Schema.Attribute att : (List<Schema.Attribute>) attrs) {
                attName = att.getName();
                attVal = _userMap.get(attName);
                if (!isNullOrEmpty(attName) && attVal!=null && !(attVal instanceof JsonNull)) {
                    if (attVal instanceof JsonObject) {
                        JsonObject json = (JsonObject) attVal;
                        Set map = json.entrySet();
                        String key = null;
                        String value = null;
                        for (Object entry1 : map) {
                        	Map.Entry entry = (Map.Entry)entry1;
                        	key = (String)entry.getKey();
                            value = null;
                            // The "enabled" key is matched ignoring case. A false value also adds
                            // the "*disabled*" marker with Boolean true, and the "enabled" string
                            // itself is still copied by the branch below.
                            if(key.equalsIgnoreCase(JIVE_USER_ENABLED) && !((JsonElement) entry.getValue()).getAsBoolean()) {
                                logInfo(attName, "false");
                                _returnMap.put("*disabled*", new Boolean(true));
                            }
                            if (entry.getValue() instanceof JsonPrimitive) {
                                value = ((JsonElement) entry.getValue()).getAsString();
                                if (!isNullOrEmpty(key) && value != null) {
                                    logInfo(key, value);
                                    _returnMap.put(key, value);
                                }
                            } else if (entry.getValue() instanceof JsonObject) {
                                JsonObject innerJson = ((JsonElement) entry.getValue()).getAsJsonObject();
                                if (innerJson != null) {
                                    Set innerMap = innerJson.entrySet();
                                    for (Object anInnerMap : innerMap) {
                                        Map.Entry innerEntry = (Map.Entry) anInnerMap;
                                        String innerKey = (String) innerEntry.getKey();
                                        Object innerValue = null;
                                        if (innerEntry.getValue() instanceof JsonPrimitive) {
                                            innerValue = ((JsonElement) innerEntry.getValue()).getAsString();
                                        }
                                        if (!isNullOrEmpty(innerKey) && innerValue != null) {
                                            logInfo(innerKey, innerValue);
                                            _returnMap.put(innerKey, innerValue);
                                        }
                                    }

                                }
                            } else if (entry.getValue() instanceof JsonArray) {
                                Map arrayMap = convertJsonArrayToMap(entry.getValue());
                                if (!isEmpty(arrayMap)) {
                                    for (Object anArrayMap : arrayMap.entrySet()) {
                                        Map.Entry arrayEntry = (Map.Entry) anArrayMap;
                                        String keyStr = (String) arrayEntry.getKey();
                                        String valueStr = (String) arrayEntry.getValue();
                                        logInfo(keyStr, valueStr);
                                        _returnMap.put(keyStr, valueStr);
                                    }
                                }

                            }
                        }
                    } else if (attVal instanceof JsonArray) {
                        // A top-level array of labelled entries, such as emails, becomes
                        // label-keyed values. [{"jive_label":"Email","value":"a@x"}] gives
                        // Email=a@x.
                        Map map = convertJsonArrayToMap(attVal);
                        if (!isEmpty(map)) {
                            for (final Object o : map.entrySet()) {
                                Map.Entry entry = (Map.Entry) o;
                                String key = (String) entry.getKey();
                                String value = (String) entry.getValue();
                                logInfo(key, value);
                                _returnMap.put(key, value);
                            }
                        }

                    } else {
                        // The updated and published fields are stored as Date objects parsed with
                        // the pattern shown, with a numeric zone offset such as +0000. Other
                        // primitives are stored as strings, and blank ones are skipped.
                        if(attName.equals(JIVE_UPDATED) || attName.equals(JIVE_PUBLISHED)) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                            Date dateVal = dateFormat.parse(_userMap.get(attName).getAsString());
                            if (dateVal != null) {
                                logInfo(attName, dateVal);
                                _returnMap.put(attName, dateVal);
                            }
                        } else {
                            String val = _userMap.get(attName).getAsString();
                            if (!isNullOrEmpty(val)) {
                                logInfo(attName, val);
                                _returnMap.put(attName, val);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("Exception occured while parsing Json object to Map " + e.getMessage());
            }
        }
        return _returnMap;
    }

    private void logInfo(String attName, Object val) {
        if (log.isDebugEnabled()) {
            log.debug("Adding attribute " + attName + " with value "+ val + " to resource map ");
        }
    }

    /**
     * Turns an array of labelled entries into flat keys. A primitive value is stored under its
     * jive_label, so {"jive_label":"Title","value":"Engineer"} gives Title=Engineer. An object
     * value, as in addresses, gets keys prefixed by the entry's "type", and "formatted" is
     * skipped. Null and array values are ignored. Every element must be a JSON object, otherwise
     * the cast throws and the caller's catch ends the conversion.
     */
    @SuppressWarnings("boxing")
    private HashMap<String, String> convertJsonArrayToMap(Object attVal) {
        JsonArray jarray = (JsonArray) attVal;
        HashMap _attMap = new HashMap();
        for(int i = 0; i < jarray.size(); i++) {
            JsonObject obj = (JsonObject) jarray.get(i);
            Object label = obj.get("jive_label");
            Object val = obj.get("value");
            if (val!= null && !obj.get("value").isJsonNull() && !(val instanceof JsonArray)) {
                String _val = null;
                if (val instanceof JsonPrimitive) {
                    _val = ((JsonPrimitive)val).getAsString();
                    if(!isNullOrEmpty(_val.toString())) {
                        if(!isNullOrEmpty(_val))
                            _attMap.put(label.toString().replaceAll("\"", ""), _val);
                    }
                }
                else if (val instanceof JsonObject) {
                    JsonObject innerJson = (JsonObject) val;

                    if (innerJson != null) {
                        Set innerMap = innerJson.entrySet();
                        for (Object anInnerMap : innerMap) {
                            Map.Entry innerEntry = (Map.Entry) anInnerMap;
                            String innerKey = (String) innerEntry.getKey();
                            if(innerKey != null && innerKey.toString().equals("streetAddress")){
                                // A multi-line street address is split on newlines into numbered
                                // keys. "1 Main\nSuite 5" with type work gives work_street_1 and
                                // work_street_2. The counter advances only when a line is stored,
                                // so blank lines leave no gaps in the numbering.
                                String[] streetAddress = ((JsonPrimitive) innerEntry.getValue()).getAsString().split("\n");
                                int count = 0;
                                for (String str: streetAddress) {
                                    if(!isNullOrEmpty(str) && (obj.get("type") != null)) {
                                        _attMap.put(obj.get("type").getAsString() +"_street_"+(++count), str);
                                    }
                                }
                            } else if(innerKey != null && !innerKey.toString().equals("formatted")){
                                _val = ((JsonPrimitive) innerEntry.getValue()).getAsString();
                                if(!isNullOrEmpty(innerKey) && !isNullOrEmpty(_val) && (obj.get("type") != null)) {
                                    _attMap.put(obj.get("type").getAsString() +"_"+innerEntry.getKey().toString().replaceAll("\"", ""), _val);
                                }
                            }
                        }
                    }
                }
            }
        }
        return _attMap;
    }

    /**
     * Creates an account or group from the items and returns a Committed result holding the object
     * as the server returned it. "groups" items are not sent in the create body. After the account
     * exists, each group is joined by a separate membership call, and the cache entry is set from
     * the groups joined. Network-type failures give a Retry result, and other failures throw.
     */
    @Override
    @SuppressWarnings({ "unchecked"})
    public Result create(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectAlreadyExistsException {

        Result result = new Result(Result.Status.Committed);
        RestApi _restApi = null;
        Map attrMap = new HashMap();
        List groupIds = null;
        ArrayList returnGroupIds = null;
        CreateRequest createRequest = null;
        try {
            // Add account attributes
            for (Item item : items) {
                String name = item.getName();
                Object value = item.getValue();
                if (name.equals(JIVE_ATT_GROUPS)) {
                    if (groupIds == null) {
                        groupIds = new ArrayList<String>();
                    }
                    if (returnGroupIds == null) {
                        returnGroupIds = new ArrayList<String>();
                    }
                    if (value instanceof String) {
                        groupIds.add(value.toString());
                    }
                    else if (value instanceof List) {
                        // A List value replaces whatever earlier string "groups" items had
                        // collected, rather than being merged with them.
                        groupIds = (List) value;
                    }
                }
                else if (value instanceof String) {
                    attrMap.put(name, value);
                } else if(value instanceof Map) {
                    Map _map = (Map) value;
                    // A Map value is converted to a nested JsonObject before the type-specific
                    // request builder sees it.
                    JsonObject json = prepareJSonRequest(_map);
                    attrMap.put(name, json);
                } else if(value instanceof List) {
                    List values = getAsList(value);
                    attrMap.put(name, values);
                } else {
                    attrMap.put(name, value);
                }
            }
            // The map can be empty when every item was a "groups" item. The throw is caught below
            // and rethrown as a creation error.
            if (isEmpty(attrMap)) {
                throw new ConnectorException("Mandatory field information required for Create operation is not specified.");
            }

            // Orchestrate Add service request
            if ("account".equals(getObjectType())) {
                JsonObject jsonObj = prepareJSonRequestForAccount(attrMap);
                createRequest = new CreateRequest(JIVE_USER_SERVICE, jsonObj);
                schema = config.getSchema("account");
            } else if ("group".equals(getObjectType())) {
                JsonObject jsonObj = prepareJSonRequest(attrMap);
                createRequest = new CreateRequest(JIVE_GROUP_SERVICE, jsonObj);
                schema = config.getSchema("group");
            } else {
                if (log.isErrorEnabled()){
                    log.error("JIVE Connector supports User and securityGroup creation only." );
                }
                throw new ConnectorException("JIVE Connector supports User and securityGroup creation only.");
            }
            // The client is opened only after the request body is built, so a rejected object type
            // never opens a connection.
            _restApi = getRestService();
            // Create an user/group
            CreateResponse createResponse = _restApi.create(createRequest, "");
            // The first server error, if any, becomes the exception message. Warnings do not fail
            // the create and are attached to the result as messages.
            String[] errors = createResponse.getErrors();
            if (errors.length > 0) {
                throw new Exception("Error occured while creating " + getObjectType() + " . " + errors[0]);
            }
            String[] warnings = createResponse.getWarnings();
            JsonObject json = createResponse.getObjectFromRoot();
            Map _objectMap = convertJsonUserObjectTOMap(json, schema);
            //Add Groups to newly created User
            if (_objectMap != null && groupIds != null && groupIds.size()>0 && "account".equals(getObjectType())) {
                // The new person's ID comes from the converted response map, so it is read after
                // conversion and before any group membership call.
                String userID = _objectMap.get(JIVE_ATT_ID).toString();
                if (userID != null) {
                    for (String groupId : (List<String>) groupIds) {
                        try {
                            // Each group is joined by posting the person's full URI to that
                            // group's members path. The first failure stops the loop and throws,
                            // while the account and any groups already joined remain on the
                            // server.
                            addGroup(userID, groupId, _restApi);
                            returnGroupIds.add(groupId);
                        } catch (Exception e) {
                            if(log.isErrorEnabled()){
                                log.error("Error occurred during Add Entitlement in create user [ "
                                        + userID + " ] with group ID [ " + groupId + " ]");
                            }
                            throw new ConnectorException("Error occurred during Add Entitlement in create user [ " + userID + " ] with group ID [ " + groupId + " ]");
                        }
                    }
                    if(returnGroupIds!=null && returnGroupIds.size()>0) {
                        _objectMap.put(JIVE_ATT_GROUPS, returnGroupIds);
                    }
                    // updating cache
                    Map cache = getCache();
                    if(cache!=null) {
                        // Replaces any earlier cache entry for this person with the groups just
                        // joined.
                        cache.put(_objectMap.get(JIVE_ATT_ID).toString(), (List<String>)_objectMap.get(JIVE_ATT_GROUPS));
                    }

                }
            }
            if (!isEmpty(_objectMap)) {
                result.setObject(_objectMap);
                result.setStatus(Result.Status.Committed);
            }
            if (warnings.length>0)
                result.setMessages(Arrays.asList(warnings));
        } catch (Exception e) {
            if(log.isErrorEnabled()) {
                log.error("Error occurred during creation of JIVE " + getObjectType() + ". " + e.getMessage());
            }
            if (shouldRetry(e))
                result = new Result(Result.Status.Retry);
            else {
                String exceptionString = getExceptionString(e);
                // The server's missing-password error code is shown as a short readable message.
                // All other texts pass through as getExceptionString produced them.
                exceptionString = (exceptionString.equals("api.core.v3.error.missing_password")? "Missing Password" : exceptionString);
                throw new ConnectorException("Error occurred during creation of JIVE " + getObjectType() +  ": " + exceptionString);
            }
        } finally {
            release(_restApi);
        }
        return result;
    }

    /**
     * Posts a one-element JSON array holding the person's full URI to
     * "/securityGroups/<groupId>/members". Exceptions are rethrown unchanged for the caller to
     * report.
     */
    private void addGroup(String personId, String groupId, RestApi _restApi) throws Exception {
        try {
            CreateRequest createRequest = new CreateRequest(JIVE_GROUP_SERVICE + "/" + groupId + JIVE_TYPE_MEMBERS, buildPersonURI(personId, _restApi));
            _restApi.create(createRequest, "");
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Sends a DELETE to "/securityGroups/<groupId>/members/<personId>". The response is not
     * examined, so only an exception counts as failure.
     */
    private void removeGroup(String personId, String groupId, RestApi _restApi) throws Exception{
        DeleteRequest deleteRequest = null;
        DeleteResponse deleteResponse = null;
        try {
            deleteRequest = new DeleteRequest(JIVE_GROUP_SERVICE + "/" + groupId + JIVE_TYPE_MEMBERS + "/" + personId);
            deleteResponse = _restApi.delete(deleteRequest, "");
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Builds the person's full resource URI from the host, a slash, the client's context URL, the
     * API version, "/people/" and the ID, wrapped in a one-element array as the membership call
     * expects. A blank part throws a ConnectorException.
     */
    private JsonArray buildPersonURI(String personId, RestApi _restApi) {
        JsonArray jsonArray = new JsonArray();
        String _url = getRequiredString(JIVE_URL);
        String contextURL = _restApi.getContextURL();
        String jiveAPIVersion = getString(CONFIG_JIVE_WSAPI_VERSION);

        if(isNullOrEmpty(jiveAPIVersion)) {
            jiveAPIVersion = JIVE_DEFAULT_VERSION;
        }
        if(isNullOrEmpty(_url) || isNullOrEmpty(contextURL) || isNullOrEmpty(jiveAPIVersion)) {
            if(log.isErrorEnabled()) {
                log.error("Error occurred while bulding URI for Person ID[ " + personId + " ]");
            }
            throw new ConnectorException("Error occurred while bulding URI for Person ID[ " + personId + " ]");
        } else {
            JsonElement jsonElem = new JsonPrimitive(_url + "/" + contextURL + jiveAPIVersion + "/" + JIVE_USER + "/" + personId);
            jsonArray.add(jsonElem);
        }
        return jsonArray;
    }

    /**
     * Reads the current object first and uses its map as the base, so the PUT sends the full
     * current state with the changes merged in. Group items are applied at once through membership
     * add and remove calls, and other items edit the map. After the PUT, the result's and the
     * cache's group lists are adjusted by the groups added and removed.
     */
    @SuppressWarnings({ "boxing", "unchecked" })
    @Override
    public Result update(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectNotFoundException {
        Result result = new Result(Result.Status.Committed);
        RestApi _restApi = null;
        Map _objectMap = null;
        Map attrMap = new HashMap();
        ArrayList addedGroupIds = null;
        ArrayList removedGroupIds = null;
        UpdateRequest updateRequest;
        if (log.isDebugEnabled()) {
            log.debug("Trying to update " + getObjectType() + " id - " + nativeIdentifier);
        }

        try {
            // A failed read, including a missing object, becomes Retry when shouldRetry accepts
            // it. Otherwise it is wrapped in ConnectorException.
            attrMap = read(nativeIdentifier);
        } catch (Exception e) {
            if (shouldRetry(e))
                return new Result(Result.Status.Retry);
            else
                throw new ConnectorException(e);
        }
        if (null != attrMap) {
            try {
                _restApi = getRestService();
            } catch (Exception e) {
                if(log.isErrorEnabled()) {
                    log.error("Exception occurred while fetching rest client. ");
                }
            }
            if (items != null) {
                String name;
                Object value;
                for (Item item : items) {
                    name = item.getName();
                    item.getScope();
                    value = item.getValue();
                    Item.Operation op = item.getOperation();
                    switch (op) {
                        case Add:
                            if (name.equals(JIVE_ATT_GROUPS)) {
                                if (addedGroupIds == null) {
                                    addedGroupIds = new ArrayList<String>();
                                }
                                List groups = new ArrayList();
                                if (value instanceof String) {
                                    groups.add(value.toString());
                                }
                                else if (value instanceof List) {
                                    groups = (List) item.getValue();
                                }
                                if (log.isDebugEnabled()) {
                                    log.debug("Group/s - " + groups);
                                }

                                // Each group is added with its own call. The first failure throws,
                                // and earlier additions stay on the server.
                                for (int i = 0; i < groups.size(); i++) {
                                    try {
                                        addGroup(nativeIdentifier, groups.get(i).toString(), _restApi);
                                        addedGroupIds.add(groups.get(i).toString());
                                    } catch (Exception e) {
                                        if(log.isErrorEnabled()) {
                                            log.error("Error occurred during Add Entitlement for user [ " + nativeIdentifier + " ] with group ID [ " + groups.get(i).toString() + " ]");
                                        }
                                        throw new ConnectorException("Error occurred during Add Entitlement for user [ " + nativeIdentifier + " ] with group ID [ " + groups.get(i).toString() + " ]");
                                    }
                                }
                            } else {
                                // Multi-valued attributes gain the new values after the current
                                // ones. Current ["a"] plus ["b"] gives ["a","b"]. Single-valued
                                // attributes are overwritten.
                                if(isMultiValuedAttriubte(name)){
                                    List currentList = getAsList(attrMap.get(name));
                                    List values = getAsList(value);
                                    currentList.addAll(values);
                                    attrMap.put(name, currentList);
                                } else {
                                    attrMap.put(name, value);
                                }
                            }
                            break;
                        case Remove:
                            if (name.equals(JIVE_ATT_GROUPS)) {
                                if (removedGroupIds == null) {
                                    removedGroupIds = new ArrayList<String>();
                                }
                                List groups = new ArrayList();
                                if (value instanceof String) {
                                    groups.add(value.toString());
                                }
                                else if (value instanceof List) {
                                    groups = (List) item.getValue();
                                }
                                if (log.isDebugEnabled()) {
                                    log.debug("Group/s - " + groups);
                                }

                                for (int i = 0; i < groups.size(); i++) {
                                    try {
                                        removeGroup(nativeIdentifier.toString(), groups.get(i).toString(), _restApi);
                                        removedGroupIds.add(groups.get(i).toString());
                                    } catch (Exception e) {
                                        if(log.isErrorEnabled()) {
                                            log.error("Error occurred during Remove Entitlement for user [ "+  nativeIdentifier + " ] and group [ " + groups.get(i).toString() + " ]");
                                        }
                                        throw new ConnectorException("Error occurred during Remove Entitlement for user [ "+  nativeIdentifier + " ] and group [ " + groups.get(i).toString() + " ]");
                                    }
                                }
                            } else {
                                // Removing every value leaves an empty string instead of an empty
                                // list. prepareJSonRequestForAccount skips empty strings, so for
                                // accounts the field is left out of the PUT body. For groups,
                                // prepareJSonRequest sends it as an empty string. Current
                                // ["a","b"] minus ["a"] gives ["b"].
                                if(isMultiValuedAttriubte(name)){
                                    List currentList = getAsList(attrMap.get(name));
                                    List values = getAsList(value);
                                    currentList.removeAll(values);
                                    if (currentList.isEmpty()) {
                                        attrMap.put(name, "");
                                    } else {
                                        attrMap.put(name, currentList);
                                    }
                                } else {
                                    attrMap.put(name, "");
                                }
                            }
                            break;
                        case Set:
                            // A Set on groups removes every group listed in the cache for this
                            // user, then adds the requested ones. If the cache has no entry for
                            // the user, nothing is removed. Only the groups the Set dropped count
                            // as removed for the cache.
                            if (name.equals(JIVE_ATT_GROUPS)) {
                                if (removedGroupIds == null) {
                                    removedGroupIds = new ArrayList<String>();
                                }
                                ArrayList grpToRemove = null;
                                Map cache = getCache();
                                if (cache!=null && cache.containsKey(nativeIdentifier)){
                                    grpToRemove = (ArrayList)cache.get(nativeIdentifier);
                                }
                                if (grpToRemove!=null && grpToRemove.size()>0){
                                    for (String grp : (ArrayList<String>) grpToRemove) {
                                        try {
                                            removeGroup(nativeIdentifier, grp, _restApi);
                                            removedGroupIds.add(grp);
                                        } catch (Exception e) {
                                            if (log.isErrorEnabled()) {
                                                log.error("Error occurred during Remove Entitlement for user [ " + nativeIdentifier + " ] and group [ " + grp + " ]");
                                            }
                                            throw new ConnectorException("Error occurred during Remove Entitlement for user [ " + nativeIdentifier + " ] and group [ " + grp + " ]");
                                        }
                                    }
                                }
                                if (addedGroupIds == null) {
                                    addedGroupIds = new ArrayList<String>();
                                }
                                List groups = new ArrayList();
                                if (value instanceof String) {
                                    groups.add(value.toString());
                                }
                                else if (value instanceof List) {
                                    groups = (List) item.getValue();
                                }
                                if (log.isDebugEnabled()) {
                                    log.debug("Group/s - " + groups);
                                }
                                for (int i = 0; i < groups.size(); i++) {
                                    try {
                                        addGroup(nativeIdentifier, groups.get(i).toString(), _restApi);
                                        addedGroupIds.add(groups.get(i).toString());
                                    } catch (Exception e) {
                                        if(log.isErrorEnabled()) {
                                            log.error("Error occurred during Add Entitlement for user [ " + nativeIdentifier + " ] with group ID [ " + groups.get(i).toString() + " ]");
                                        }
                                        throw new ConnectorException("Error occurred during Add Entitlement for user [ " + nativeIdentifier + " ] with group ID [ " + groups.get(i).toString() + " ]");
                                    }
                                }
                                // For example, with cached groups [1,2] and a Set to [2,3], groups
                                // 1 and 2 are removed, 2 and 3 are added, and removedGroupIds ends
                                // as [1].
                                removedGroupIds.removeAll(groups);
                            } else {
                                // A Set on any other attribute overwrites it. enable and disable
                                // use this path with "enabled".
                                attrMap.put(name, value);
                            }
                            break;
                        default:
                            throw new IllegalArgumentException("Unknown operation: " + op);

                    }
                }
            }
            if (isEmpty(attrMap)) {
                if (log.isDebugEnabled()){
                    log.debug("Empty attribute map...");
                }
            } else {
                try {
                    // Any object type other than "account" is updated as a group, matching read.
                    if ("account".equals(getObjectType())) {
                        schema = config.getSchema("account");
                        String _ref = buildRefString(JIVE_USER, nativeIdentifier);
                        JsonObject jsonObj = prepareJSonRequestForAccount(attrMap);
                        updateRequest = new UpdateRequest(_ref, jsonObj);
                    } else {
                        schema = config.getSchema("group");
                        String _ref = buildRefString(JIVE_GROUP, nativeIdentifier);
                        JsonObject jsonObj = prepareJSonRequest(attrMap);
                        updateRequest = new UpdateRequest(_ref, jsonObj);
                    }
                    UpdateResponse updateResponse = _restApi.updateViaPUT(updateRequest, "");
                    String[] errors = updateResponse.getErrors();
                    if (errors.length > 0) {
                        throw new Exception("Error occured while update " + errors[0]);
                    }
                    String[] warnings = updateResponse.getWarnings();
                    JsonObject json = updateResponse.getObjectNoRoot();
                    if ("account".equals(getObjectType())) {
                        _objectMap = convertJsonUserObjectTOMap(json, config.getSchema("account"));
                        if (_objectMap == null) {
                            throw new ObjectNotFoundException(nativeIdentifier);
                        } else {
                            boolean updatedGroup = false;
                            ArrayList groups = null;
                            Map cache = getCache();
                            if (addedGroupIds!=null && addedGroupIds.size()>0) {
                                // This list is the one read() took from the cache, so adding to it
                                // changes the cached list in place as well. With cached [1] and
                                // added [2], both the result and the cache hold [1,2].
                                groups = (ArrayList) attrMap.get(JIVE_ATT_GROUPS);
                                if(groups!=null) {
                                    for (String addedgroup : (ArrayList<String>) addedGroupIds) {
                                        if (!groups.contains(addedgroup)) {
                                            groups.add(addedgroup);
                                        }
                                    }
                                    _objectMap.put(JIVE_ATT_GROUPS, groups);
                                    updatedGroup=true;
                                } else {
                                    // When the cache had no groups for this account, the result
                                    // lists only the groups just added.
                                    _objectMap.put(JIVE_ATT_GROUPS, addedGroupIds);
                                }
                                if (cache!=null) {
                                    cache.put(_objectMap.get(JIVE_ATT_ID).toString(), (List<String>)_objectMap.get(JIVE_ATT_GROUPS));
                                }
                            }
                            // Removed groups are taken out of the list already holding any
                            // additions, or else the list read from the cache. With cached [1,2]
                            // and removed [1], the result holds [2]. The cache entry is then set
                            // to the result's list.
                            if (removedGroupIds!=null && removedGroupIds.size()>0){
                                if (updatedGroup && (groups!=null && !groups.isEmpty())) {
                                    groups = (ArrayList) _objectMap.get(JIVE_ATT_GROUPS);
                                } else if (!updatedGroup) {
                                    groups = (ArrayList) attrMap.get(JIVE_ATT_GROUPS);
                                }
                                if (groups!=null && !groups.isEmpty()) {
                                    for (String removedGroup : (ArrayList<String>) removedGroupIds) {
                                        if (groups.contains(removedGroup)) {
                                            groups.remove(removedGroup);
                                        }
                                    }
                                    _objectMap.put(JIVE_ATT_GROUPS, groups);
                                }
                                if (cache!=null) {
                                    cache.put(_objectMap.get(JIVE_ATT_ID).toString(), (List<String>)_objectMap.get(JIVE_ATT_GROUPS));
                                }
                            }
                        }
                    } else {
                        _objectMap = convertJsonUserObjectTOMap(json, config.getSchema("group"));
                        if (_objectMap == null) {
                            throw new ObjectNotFoundException(nativeIdentifier);
                        } else {
                            String groupId = (String) _objectMap.get(JIVE_ATT_ID);
                            // Add members and administrators to the group object
                            if ( !isNullOrEmpty(groupId) ) {
                                // After a group update, members and administrators are fetched
                                // again, so the result shows current membership and not the
                                // request's values.
                                List _returnMembersList = getMembersConnectedToGroup(groupId, JIVE_ATT_USERNAME, _restApi, JIVE_TYPE_MEMBERS);
                                if(_returnMembersList!=null) {
                                    _objectMap.put("members", _returnMembersList);
                                }
                                List _returnAdminsList = getMembersConnectedToGroup(groupId, JIVE_ATT_USERNAME, _restApi, JIVE_TYPE_ADMINISTRATORS);
                                if(_returnAdminsList!=null) {
                                    _objectMap.put("administrators", _returnAdminsList);
                                }
                            }
                        }
                    }

                    if (!isEmpty(_objectMap))
                        result.setObject(_objectMap);


                    if (warnings.length>0)
                        result.setMessages(Arrays.asList(warnings));
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error("Error occurred while updating JIVE " + getObjectType() + " with ID[ " + nativeIdentifier + " ] " + e.getMessage());
                    }
                    if (shouldRetry(e)) {
                        result = new Result(Result.Status.Retry);
                    } else {
                        throw new ConnectorException("Error occurred while updating JIVE " + getObjectType() + " " + e.getMessage());
                    }
                } finally {
                    // The client is closed whether the update succeeded, returned Retry or threw.
                    release(_restApi);
                }
            }
        } else {
            throw new ObjectNotFoundException(nativeIdentifier);
        }
        return result;
    }


    /**
     * Confirms the object exists through read, then deletes it by reference. A group read also
     * fetches its members and administrators. Network-type failures from either step give a Retry
     * result, and other failures throw.
     */
    @Override
    public Result delete(String nativeIdentifier, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {

        RestApi _restApi = null;
        DeleteRequest deleteRequest = null;
        DeleteResponse deleteResponse = null;
        String ref = null;
        // Check if resource exists.
        if (log.isDebugEnabled()) {
            log.debug("Trying to delete -JIVE " + getObjectType() + " id - " + nativeIdentifier);
        }
        Map existing;
        try {
            existing = read(nativeIdentifier);
        } catch (Exception e) {
            if (shouldRetry(e))
                return new Result(Result.Status.Retry);
            else
                throw new ConnectorException(e);
        }
        if (null == existing){
            throw new ObjectNotFoundException(nativeIdentifier);
        }

        // Delete resource from JIVE.
        Result result = new Result(Result.Status.Committed);
        try {
            // The object type is checked only after the existence read, so an unsupported type
            // still costs one read.
            if ("group".equals(getObjectType())) {
                ref = buildRefString(JIVE_GROUP, nativeIdentifier);
            } else {
                if ("account".equals(getObjectType())) {
                    ref = buildRefString(JIVE_USER, nativeIdentifier);
                } else {
                    if (log.isErrorEnabled()) {
                        log.error("JIVE Connector supports User and securityGroup deletion only.");
                    }
                    throw new ConnectorException("JIVE Connector supports User and securityGroup deletion only.");
                }
            }
            deleteRequest = new DeleteRequest(ref);
            _restApi = getRestService();
            deleteResponse = _restApi.delete(deleteRequest, "");
            if (deleteResponse == null) {result.setStatus(Result.Status.Committed); }
        } catch (Exception e) {
            if (log.isErrorEnabled())
                log.error("Error occurred during deletion of JIVE Object with ID[" + nativeIdentifier + "]" + e.getMessage());
            if (shouldRetry(e))
                result = new Result(Result.Status.Retry);
            else {
                throw new ConnectorException("Error occurred during deletion of JIVE Object: " + e.getMessage());
            }
        } finally {
            release(_restApi);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Result enable(String id, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException,
            UnsupportedOperationException {
        // Enabling is a Set of "enabled" to "true" through update. For accounts this lands in the
        // nested "jive" object because "enabled" is in JIVE_JIVE_ATTR. The options are not used.
        List disableRequestList = new ArrayList();
        Item disableRequest = new Item("enabled", Item.Operation.Set, "true");
        disableRequestList.add(disableRequest);
        Result result = this.update(id, disableRequestList);
        return result;

    }
    /**
     * {@inheritDoc}
     */
    @Override
    public Result disable(String id, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException,
            UnsupportedOperationException {
        // Disabling mirrors enable with "false", and the converted result then carries the
        // "*disabled*" marker.
        List disableRequestList = new ArrayList();
        Item disableRequest = new Item("enabled", Item.Operation.Set, "false");
        disableRequestList.add(disableRequest);
        Result result = this.update(id, disableRequestList);
        return result;

    }

    /**
     * Joins an object path and an ID, so ("people","42") gives "/people/42". A blank part on
     * either side throws a ConnectorException.
     */
    private String buildRefString(String refObject, String nativeIdentifier) {
        String _ref = null;
        if (!isNullOrEmpty(refObject) && !isNullOrEmpty(nativeIdentifier)) {
            _ref = "/" + refObject + "/" + nativeIdentifier;
        }
        if (isNullOrEmpty(_ref)) {
            throw new ConnectorException("Unable to construct _ref object for get/update/delete operations");
        }
        return _ref;
    }
    
    /**
     * Looks at the direct cause, or at the exception itself when it has no cause, and goes only
     * one level deep. A ConnectorException wrapping a ConnectException is retryable because
     * ConnectException is a SocketException. The same cause nested two levels down is not
     * detected.
     */
    boolean shouldRetry(Exception e) {
        boolean retValue = false;
        Throwable th = e.getCause();
        if( null == th ) {
            th = e;
        }
        if( th instanceof SocketException || th instanceof TimeoutException || th instanceof SSLPeerUnverifiedException ) {
            retValue = true;
        }        
        return retValue;
    }

    /**
     * Builds a flat JSON body for group requests. Strings and Booleans become properties, Lists
     * become arrays through Gson, and Date values are left out silently. Null values and other
     * types are left out with a warning.
     */
    private JsonObject prepareJSonRequest(Map<String, Object> attrMap) {
        JsonObject newJiveEntity = new JsonObject();
        for(String str : attrMap.keySet()) {
            Object val = attrMap.get(str);
            if (!isNullOrEmpty(str)) {
                if (val != null && val instanceof String) {
                    logInfo(str, val);
                    newJiveEntity.addProperty(str, val.toString());
                } else if (val != null && val instanceof List) {
                    JsonArray jsonArray = getJsonArrayFromList(val);
                    newJiveEntity.add(str, jsonArray);
                } else if (val != null && val instanceof Map) {
                    newJiveEntity.add(str, (JsonObject) val);
                } else if (val != null && val instanceof Boolean) {
                    newJiveEntity.addProperty(str, (Boolean) val);
                } else if (!(val != null && val instanceof Date)) {
                    if (log.isWarnEnabled()){
                        log.warn("Cannot convert data type of "+ str +" to JsonObject");
                    }
                }
            }
        }
        return newJiveEntity;
    }

    /**
     * Builds the nested person body from flat attribute names, in the same layout that
     * convertJsonUserObjectTOMap flattens. Email and phone names become labelled array entries,
     * JIVE_JIVE_ATTR names go into "jive", and name parts go into "name". Work and home keys
     * become typed address entries, profile labels go into jive.profile, and "location" stays at
     * the top level. Null, empty-string and unrecognised attributes are left out.
     */
    private JsonObject prepareJSonRequestForAccount(Map<String, Object> attrMap) throws ConnectorException{
        JsonObject newJiveEntity = new JsonObject();
        JsonObject j2 = null;
        JsonObject j3 = null;
        JsonObject newJiveEntity2 = new JsonObject();
        JsonObject newJiveEntity3 = new JsonObject();
        JsonArray jsonArray2 = null;
        JsonArray jsonArrayForProfileAtt = null;
        JsonArray jsonArrayForEmails = new JsonArray();
        JsonArray jsonArrayForPhoneNumbers = new JsonArray();
        JsonObject j4 = null;
        JsonObject j5 = null;
        String homeStreetAddress = null;
        String workStreetAddress = null;

        for(String str : attrMap.keySet()) {
            Object val = attrMap.get(str);
            if (val!=null && !val.equals("")) {
                if(str.equals("Email")) {
                    JsonObject j1 = new JsonObject();
                    j1.addProperty("value", val.toString());
                    j1.addProperty("jive_label", "Email");
                    j1.addProperty("primary", true);
                    jsonArrayForEmails.add(j1);
                    // The "emails" property is re-added with the same growing array each time, so
                    // both email entries end up in it whatever the map order.
                    newJiveEntity.add("emails", jsonArrayForEmails.getAsJsonArray());
                } else if(str.equals("Alternate Email")) {
                    JsonObject j1 = new JsonObject();
                    j1.addProperty("value", val.toString());
                    j1.addProperty("jive_label", "Alternate Email");
                    jsonArrayForEmails.add(j1);
                    newJiveEntity.add("emails", jsonArrayForEmails.getAsJsonArray());
                } else if(str.equals("Phone Number")) {
                    JsonObject j6 = new JsonObject();
                    j6.addProperty("value", val.toString());
                    j6.addProperty("jive_label", "Phone Number");
                    j6.addProperty("primary", true);
                    jsonArrayForPhoneNumbers.add(j6);
                    newJiveEntity.add("phoneNumbers", jsonArrayForPhoneNumbers.getAsJsonArray());
                } else if(str.equals("Mobile Phone Number")) {
                    JsonObject j6 = new JsonObject();
                    j6.addProperty("value", val.toString());
                    j6.addProperty("jive_label", "Mobile Phone Number");
                    j6.addProperty("type", "mobile");
                    jsonArrayForPhoneNumbers.add(j6);
                    newJiveEntity.add("phoneNumbers", jsonArrayForPhoneNumbers.getAsJsonArray());
                } else if(JIVE_JIVE_ATTR.contains(str)) {
                    if ("*password*".equalsIgnoreCase(str)) {
                        str = "password";
                    }
                    if(j2==null) {
                        j2 = new JsonObject();
                        j2.addProperty(str, val.toString());
                    } else {
                        j2.addProperty(str, val.toString());
                    }
                } else if(JIVE_NAME_ATTR.contains(str)) {
                    if(j3==null) {
                        j3 = new JsonObject();
                        j3.addProperty(str, val.toString());
                    } else {
                        j3.addProperty(str, val.toString());
                    }
                } else if(JIVE_WORK_ADDRESS_ATTR.contains(str)) {
                    String str1;
                    // Street lines come in map order, so either may arrive first. With street_1 "1
                    // Main" and street_2 "Suite 5" in either order, the result is "1 Main\nSuite
                    // 5". Only street_2 gives "\nSuite 5", and only street_1 gives "1 Main\n".
                    if (str.equals("work_street_1")) {
                        if (workStreetAddress != null) {
                            String newStr = workStreetAddress;
                            workStreetAddress = val.toString() + "\n";
                            workStreetAddress = workStreetAddress + newStr.replaceAll("\n", "");
                        } else {
                            workStreetAddress = val.toString() +"\n";
                        }
                        if(j4==null) {
                            j4 = new JsonObject();
                        }
                    } else if (str.equals("work_street_2")) {
                        if (workStreetAddress == null)
                            workStreetAddress = "\n";
                        workStreetAddress = workStreetAddress + val.toString();

                        if(j4==null) {
                            j4 = new JsonObject();
                        }
                    } else {
                        str1 = str.replace("work_", "");
                        if (jsonArray2 == null) {
                            jsonArray2 = new JsonArray();
                        }
                        if(j4==null) {
                            j4 = new JsonObject();
                            j4.addProperty(str1, val.toString());
                        } else {
                            j4.addProperty(str1, val.toString());
                        }
                    }
                } else if(JIVE_HOME_ADDRESS_ATTR.contains(str)) {
                    String str1;
                    if (str.equals("home_street_1")) {
                        if (homeStreetAddress != null) {
                            String newStr = homeStreetAddress;
                            homeStreetAddress = val.toString() + "\n";
                            homeStreetAddress = homeStreetAddress + newStr.replaceAll("\n", "");
                        } else {
                            homeStreetAddress = val.toString() + "\n";
                        }
                        if(j5==null) {
                            j5 = new JsonObject();
                        }
                    } else if (str.equals("home_street_2")) {
                        if (homeStreetAddress == null)
                            homeStreetAddress = "\n";
                        homeStreetAddress = homeStreetAddress + val.toString();
                        if(j5==null) {
                            j5 = new JsonObject();
                        }
                    } else {
                        str1 = str.replace("home_", "");
                        jsonArray2 = new JsonArray();
                        if (j5 == null) {
                            j5 = new JsonObject();
                            j5.addProperty(str1, val.toString());
                        } else {
                            j5.addProperty(str1, val.toString());
                        }

                    }

                } else if(JIVE_JIVE_PROFILE_ATTR.contains(str)) {
                    if(jsonArrayForProfileAtt==null){
                        jsonArrayForProfileAtt = new JsonArray();
                    }
                    JsonObject jsonObjectForProfileAtt = new JsonObject();
                    jsonObjectForProfileAtt.addProperty("value", val.toString());
                    jsonObjectForProfileAtt.addProperty("jive_label", str);
                    jsonArrayForProfileAtt.add(jsonObjectForProfileAtt);
                } else if(str.equals("location")) {
                    newJiveEntity.addProperty(str, val.toString());
                }
            }
        }
        // The profile array is attached inside the jive object, so it is sent only when at least
        // one JIVE_JIVE_ATTR attribute is present.
        if(j2!=null){
            if(jsonArrayForProfileAtt!=null) {
                j2.add("profile", jsonArrayForProfileAtt);
            }
            newJiveEntity.add("jive", j2);
        }

        if(j3!=null) {
            newJiveEntity.add("name", j3);
        }

        // Each address becomes {"value": {...fields, streetAddress}, "jive_label": "Address" or
        // "Home Address", "type": "work" or "home"}. The type is what convertJsonArrayToMap uses
        // to rebuild the prefixed keys when reading.
        if(j4!=null) {
            if(workStreetAddress!=null){
                j4.addProperty("streetAddress", workStreetAddress);
            }
            newJiveEntity2.add("value", j4.getAsJsonObject());
            newJiveEntity2.addProperty("jive_label", "Address");
            newJiveEntity2.addProperty("type", "work");

            if(jsonArray2==null) {
                jsonArray2 = new JsonArray();
            }
            jsonArray2.add(newJiveEntity2);
        }

        if (j5!=null) {
            if(homeStreetAddress!=null){
                j5.addProperty("streetAddress", homeStreetAddress);
            }
            newJiveEntity3.add("value", j5.getAsJsonObject());
            newJiveEntity3.addProperty("jive_label", "Home Address");
            newJiveEntity3.addProperty("type", "home");

            if(jsonArray2==null) {
                jsonArray2 = new JsonArray();
            }
            jsonArray2.add(newJiveEntity3);
        }

        if(jsonArray2!=null) {
            newJiveEntity.add("addresses", jsonArray2.getAsJsonArray());
        }
        return newJiveEntity;
    }

    /**
     * Returns the two headers sent with every request: a JSON Content-Type and an HTTP Basic
     * Authorization header built from the credentials. The empty HttpGet only fills the request
     * argument of BasicScheme.authenticate.
     */
    @SuppressWarnings("deprecation")
    private List<Header> createJiveHeaders(String username, String password) throws Exception {
        List headers = new ArrayList();
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(username, password);
        HttpGet httpGet =  new HttpGet();
        BasicScheme bs = new BasicScheme();
        Header auth = bs.authenticate(creds, httpGet, null);
        headers.add(new BasicHeader("Content-Type", "application/json"));
        headers.add(auth);
        return headers;
    }


    /**
     * Converts a Java list by serialising it with Gson and parsing the text back, so ["a","b"]
     * becomes a JSON array of two strings. Other element types follow Gson's default
     * serialisation.
     */
    private JsonArray getJsonArrayFromList(Object val) {
        Gson gson = new Gson();
        String json = gson.toJson((List<?>) val);
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(json).getAsJsonArray();
        return jsonArray;
    }

    //////////////////////////////////////////////////////////////////////
    //
    // PagedIterator class
    //
    //////////////////////////////////////////////////////////////////////

    /**
     * Iterator over JIVE query results that fetches the next block when the current one is exhausted.
     */
    @TracingAspect.Traceable
    private class PagedIterator implements Iterator<Map<String, Object>> {

        //////////////////////////////////////////////////////////////////////
        //
        // Fields
        //
        //////////////////////////////////////////////////////////////////////

        /**
         * Iterator over the current block of map objects
         */
        private Iterator<Map<String, Object>> jiveUserIterator;
        /**
         * The most recent element returned by next.
         */
        Map<String, Object> obj;
        /**
         * The client opened by iterate. It is reused for every later page and closed once no
         * further page remains.
         */
        RestApi _restApi = null;

        //////////////////////////////////////////////////////////////////////
        //
        // Constructor
        //
        //////////////////////////////////////////////////////////////////////

        /**
         * Constructor.
         *
         * @param it iterator over the first block of objects
         * @param _restApi REST client used to fetch further blocks
         */
        public PagedIterator(Iterator<Map<String, Object>> it, RestApi _restApi) {
            jiveUserIterator = it;
            this._restApi = _restApi;
        }

        //////////////////////////////////////////////////////////////////////
        //
        // Iterator methods
        //
        //////////////////////////////////////////////////////////////////////

        @Override
        public boolean hasNext() {
            // When the current page is used up, startIndexs decides what happens next. Null closes
            // the client and ends iteration. Otherwise the page at startIndexs is fetched, and
            // that fetch sets startIndexs for the page after it. With 250 accounts and page size
            // 100, pages start at 0, 100 and 200, and the third has no next link, so the client is
            // closed after its 50 items.
            boolean hasMore = false;

            if (jiveUserIterator.hasNext()) {
                hasMore = jiveUserIterator.hasNext();
            } else {
                if (startIndexs == null) {
                    obj = null;
                    jiveUserIterator = null;
                    release(_restApi);
                    hasMore = false;
                } else {
                    // Iterator should attempt to get the next block
                    JiveQueryRequest jiveRequest = null;
                    List _returnList = null;
                    try {
                        if(startIndexs == null){
                            if(log.isErrorEnabled()){
                                log.error("Invalid context for next block.");
                            }
                            throw new ConnectorException("Invalid context for next block.");
                        }
                        jiveRequest = createJiveRequest(startIndexs, getInt(JIVE_PAGE_SIZE, 100), _restApi);
                        _returnList = getNextBlock(jiveRequest, _restApi);
                    } catch (Exception e) {
                        if (log.isErrorEnabled()){
                            log.error("Unable to fetch next block of " + getObjectType() + " ." + e.getMessage());
                        }
                        throw new ConnectorException("Unable to fetch next block of " + getObjectType() + " ." + e.getMessage());
                    }

                    jiveUserIterator = _returnList.iterator();
                    hasMore = (null != jiveUserIterator) && jiveUserIterator.hasNext();
                }
            }
            return hasMore;
        }

        @Override
        public Map<String, Object> next() {
            // Each element is removed from the page list as soon as it is returned, so the list
            // shrinks during iteration. A caller's own remove call would then break the Iterator
            // contract, which allows one remove per next.
            obj = jiveUserIterator.next();
            if(null!=obj) {
                this.remove();
            }
            return obj;
        }

        @Override
        public void remove() {
            // Delegates to the page iterator. next already calls this for every element it
            // returns.
            jiveUserIterator.remove();
        }

    }
    
    /**
     * Looks the name up by exact match in the schema from getSchema, not in the schema field set
     * by read or createJiveRequest. A name not found, or a missing schema, counts as
     * single-valued.
     */
    private boolean isMultiValuedAttriubte(String attrName) {
        boolean multi = false;
        Schema schema = getSchema();
        if ( null != schema ) {
            Schema.Attribute attr = null;
            for( Schema.Attribute current : schema.getAttributes() ) {
                if ( attrName.equals(current.getName()) ) {
                    attr = current;
                    break;
                }
            }
            if ( null != attr ) multi = attr.isMulti();
        }
        
        return multi;
        
    }
    
    /**
     * Whitespace-only strings count as empty, so "  " gives true.
     */
    public static boolean isNullOrEmpty(final String str) {
        if (str == null)
            return true;
        if (str.trim().length() == 0)
            return true;
        return false;
    }

    /**
     * Null counts as empty for both collections and maps.
     */
    public static boolean isEmpty(Collection c) { 
        return (c != null ? c.isEmpty() : true);
    }

    public static boolean isEmpty(Map m) { 
        return (m != null ? m.isEmpty() : true);
    }





    //////////////////////////////////////////////////////////////////////
    //
    // Internal Classes
    //
    //////////////////////////////////////////////////////////////////////

    @SuppressWarnings("boxing")
    @TracingAspect.Traceable
    static class TimedCache {

        /**
         * Time the map was last filled. isTimeout measures age from it, and getCache resets it
         * after a refresh.
         */
        private Date cacheInitTime ;
        /**
         * Keyed by person ID, with the IDs of the groups that person belongs to. Null until the
         * first fill.
         */
        private  Map<String, List<String>> accGrpMembershipMap;
        /**
         * Lifetime in minutes. getCache copies the current config value in before each expiry
         * check.
         */
        private long cacheTimeout;

        private TimedCache() {
        }

        /**
         * The map starts as null, so the first isTimeout call reports expiry and getCache fills
         * the cache.
         */
        private TimedCache(long timeout) {
            accGrpMembershipMap = null;
            cacheInitTime = new Date();
            cacheTimeout = timeout;
        }

        public long getTimeout() {
            return cacheTimeout;
        }

        public void setTimeout(long timeout) {
            this.cacheTimeout = timeout;
        }

        private void setAccGrpMembershipMap(Map<String, List<String>> accGrpMembershipMap) {
            this.accGrpMembershipMap = accGrpMembershipMap;
        }

        private Map<String, List<String>> getAccGrpMembershipMap() {
            return accGrpMembershipMap;
        }

        /**
         * Creates the cache of one connector object, which holds the membership of its own server
         * only. The timeout passed in is used until the connector changes it.
         */
        private static TimedCache getInstance(long timeout) {
            TimedCache cache = new TimedCache(timeout);
            if (log.isDebugEnabled()) {
                log.debug("TimedCache has been inisialized with hashcode : [ " + cache.hashCode() + " ] at "
                        + cache.cacheInitTime);
            }
            return cache;
        }

        /**
         * Age is counted in whole minutes by integer division, so 119 seconds counts as 1 minute.
         * The cache is also treated as expired whenever it has no map. Only the private
         * no-argument constructor leaves the start time null, which makes this throw.
         */
        private boolean isTimeout() {
            if(cacheInitTime!=null) {
                long minutes = (System.currentTimeMillis() - cacheInitTime.getTime())/(60 * 1000);
                if (minutes>=cacheTimeout || accGrpMembershipMap==null) {
                    if (log.isDebugEnabled()) {
                        log.debug("TimedCache timeout has been occurred at " + cacheInitTime);
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                if(log.isErrorEnabled()) {
                    log.error(" Exception in isTimeout Account-Group cache never initialised. ");
                }
                throw new ConnectorException(" Exception in isTimeout Account-Group cache never initialised. ");
            }
        }
    }
    
    /**
     * Returns this connector's account-to-groups map, keyed by person ID with group IDs as values. The
     * map is rebuilt by a full group scan when it is empty or older than timedCacheTimeout minutes
     * (default 60). A null return is possible only when the refill produced no map.
     */
    private Map<String, List<String>> getCache() {
        long timeout = getInt(JIVE_CACHE_TIMEOUT, JIVE_DEFAULT_CACHE_TIMEOUT);
        // Created once per connector object, with the timeout read at that moment.
        if (timedCache == null) {
            timedCache = TimedCache.getInstance(timeout);
        }
        if (timedCache !=null && log.isDebugEnabled()) {
            log.debug("TimedCache has been used with hashcode : [ " + timedCache.hashCode() + " ] at " + new Date());
        }
        // The timeout is read from config on every call and pushed into the instance, so a
        // changed setting decides expiry from then on.
        if(timedCache!=null && timeout != timedCache.getTimeout()) {
            timedCache.setTimeout(timeout);
        }
        // There are two expiry cases. On the first fill the map is null, and the start time set at
        // creation is kept. On a refresh the old map is dropped, a full rescan runs and the clock
        // restarts. If the rescan throws, the map stays null, so the next call tries again.
        if (timedCache !=null && timedCache.isTimeout()) {
            if (timedCache.getAccGrpMembershipMap()==null) {
                fillTimedCache();
                return timedCache.getAccGrpMembershipMap();
            } else {
                timedCache.setAccGrpMembershipMap(null);
                fillTimedCache();
                timedCache.cacheInitTime.setTime(System.currentTimeMillis());
                return timedCache.getAccGrpMembershipMap();
            }
        } else {
            return timedCache.getAccGrpMembershipMap();
        }
    }
    
    /**
     * Scans all groups 100 at a time, fetches each group's member IDs and inverts them into person
     * ID to group ID lists. Groups 10 with members [1,2] and 11 with [2] give {1:[10], 2:[10,11]}.
     * The new map replaces the old one only after the whole scan succeeds, and any failed page
     * throws a ConnectorException.
     */
    private void fillTimedCache() {
        if(log.isDebugEnabled()){
            log.debug("Filling Account-Group cache [ " + timedCache.hashCode() + " ]");
        }
        JiveQueryResponse queryResponse = null;
        Map<String, List<String>> accGrpMembershipMap = new HashMap<String, List<String>>();
        Integer startIndex = null;
        do {
            JiveQueryRequest jiveRequestForGrpConn = new JiveQueryRequest(JIVE_GROUP);
            jiveRequestForGrpConn.setPageSize(JIVE_DEFAULT_PAGE_SIZE);
            jiveRequestForGrpConn.setStart(startIndex != null ? startIndex : 0);
            RestApi _restApi = null;
            try {
                _restApi = getRestService();
                // Get groups from JIVE
                queryResponse = _restApi.queryForJive(jiveRequestForGrpConn, "");
                // A local start index is used, so filling the cache during an iteration leaves
                // startIndexs unchanged.
                startIndex = getStartIndex(queryResponse);
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("Exception occured during creating Account-Group connection cache " + e.getMessage());
                }
                throw new ConnectorException("Exception occured during creating Account-Group connection cache " + e.getMessage());
            }
            // Map each member ID to the IDs of the groups it belongs to
            for (JsonElement result : queryResponse.getResults()) {
                JsonObject _jsonObject = result.getAsJsonObject();
                if(_jsonObject.get(JIVE_ATT_ID) != null){
                    // The group ID is taken from its JSON text with the quotes removed, the same
                    // form in which member IDs are collected.
                    String groupId = _jsonObject.get(JIVE_ATT_ID).toString().replaceAll("\"", "");
                    if ( !isNullOrEmpty(groupId) ) {
                        List _returnMembersList = getMembersConnectedToGroup(groupId, JIVE_ATT_ID, _restApi, JIVE_TYPE_MEMBERS);
                        if(_returnMembersList!=null) {
                            for (Object aReturnMembersList : _returnMembersList) {
                                String member = (String) aReturnMembersList;
                                if (accGrpMembershipMap.get(member) == null) {
                                    List grpList = new ArrayList();
                                    grpList.add(groupId);
                                    accGrpMembershipMap.put(member, grpList);
                                } else {
                                    List grpList = accGrpMembershipMap.get(member);
                                    grpList.add(groupId);
                                    accGrpMembershipMap.put(member, grpList);
                                }
                            }
                        }
                    }
                }
            }
        } while (startIndex != null);

        timedCache.setAccGrpMembershipMap(accGrpMembershipMap);

        if (log.isDebugEnabled()) {
            log.debug("Account-Group cache has been reloaded [ " + timedCache.hashCode() + " ]");
            log.debug(timedCache.getAccGrpMembershipMap());
        }
    }
    
    /**
     * Turns a failure into readable text. When the cause's message contains 401, the result is
     * that message plus a credentials hint. When the cause's message contains 404, or the top
     * message contains 463, it gets a URL hint. Otherwise the top message is parsed as Error JSON,
     * preferring the nested error's message, and any parse failure falls back to the raw message.
     */
    private String getExceptionString(Exception exception) {
        Gson gson = new Gson();
        String string = exception.getMessage();
        String s = string;
        Error error = new Error();
        if ((exception.getCause() != null) && (exception.getCause().getMessage().contains(HTTP_CODE_401))) {
            s = exception.getCause().getMessage() + ": Bad Credentials";
        } else if ((exception.getCause() != null) && ((exception.getCause().getMessage().contains(HTTP_CODE_404)) || (exception.getMessage().contains(HTTP_CODE_463)))) {
            s = exception.getCause().getMessage() + ": Please check the JIVE URL";
        }  else {
            try {
                error = gson.fromJson(string,Error.class);
                if (error.getError() != null) {
                    s = error.getError().getMessage();
                } else {
                    s = error.getMessage();
                }
            } catch (Exception e) {
                s = exception.getMessage();
            }
        }
        return s;
    }

}
