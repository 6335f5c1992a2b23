/*
 * Bridges the connector framework to a meeting service's REST API for organizer accounts and
 * groups, sending HTTP requests with an OAuth token header and turning the returned JSON arrays
 * into attribute maps. Each request method first calls getConfigParam to reload the base URL,
 * token, page size and endpoint paths, then opens its connection through checkProxy and maps error
 * status codes to exceptions. Enable and disable both go through changeStatus, and create posts
 * the organizer and then calls read to return the stored record. Aggregation starts in iterate,
 * which loads a first page through getObjectsMap; for accounts the group keys are fetched once and
 * consumed up to pageSize groups per page, and PagingIterator asks IterateNextPage for another
 * page whenever the current one runs out. The fields it, first, stop, groupKeys, accounts and
 * groups carry that paging state between calls, so aggregations on one instance must not overlap.
 */
package eldevan.connector;

import connector.common.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.Connector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONObject;

/*Connector to perform translation for GoToMeeting webservice*/



@SuppressWarnings("unchecked")
public class GoToMeeting extends AbstractConnector {

    /**
     * Base REST URL, set by getConfigParam before every request; a null or empty config value
     * falls back to the default base URL.
     */
    String goToMeetingUrl;
    /**
     * Token from the "token" config value, sent after the OAUTH_TOKEN prefix in the Authorization
     * header; delete, changeStatus, create and read send no request when it is null, and
     * getObjectsMap throws instead.
     */
    String accessToken;

    /**
     * Counts groups, not records: one account page holds the organizers of up to pageSize groups,
     * so with 100 and 250 groups the pages cover 100, 100 and 50 groups whatever the number of
     * organizers in each.
     */
    int pageSize = 100;  // default number. updated from local methods

    /**
     * Current page iterator shared by iterate, PagingIterator and IterateNextPage; assigning a new
     * iterator here swaps the page that next reads from.
     */
    Iterator<Map<String, Object>> it = null;
    Filter _filter;

    private static Log log = LogFactory.getLog(GoToMeeting.class);

    PrintWriter out;
    BufferedReader in;
    int num = 1;
    /**
     * Set once the last queued group key has been read during an account run; IterateNextPage
     * treats it as the end of the run, and only the first-page branch of getObjectsMap clears it.
     */
    boolean stop = false;
    /**
     * While true, getObjectsMap fetches the group list again before reading organizers; it is
     * cleared once the list is loaded and set again by IterateNextPage when a run ends.
     */
    boolean first = true;

    /** the dynamic group keys managed by this connector**/
    List<String> groupKeys;

    /**
     * Property of the first object in the create response that holds the new organizer's key,
     * which create passes on to read.
     */
    private static final String OBJ_KEY = "key";

    /* Property names */
    private static final String REST_ENDPOINT_MAP = "restEndPointMap";
    /**
     * Prefix of the Authorization header value; the access token is appended directly after it
     * with nothing in between.
     */
    private static final String OAUTH_TOKEN = "OAuth oauth_token=";
    private static final String FORWARD_SLASH = "/";

    /** endpoint configuration values **/
    private String goToMeetingOrganizers = "/organizers";
    /**
     * Default path segments appended to the base URL; getConfigParam replaces both from the
     * restEndPointMap config attribute when that map is not empty.
     */
    private String goToMeetingGroups = "/groups";

    /** schema attribute names */
    public static final String ATTR_FIRSTNAME = "FirstName";
    /**
     * Groups and GroupKey both hold the organizer's groupId as text, so each account record
     * carries the same group key under two names.
     */
    public static final String ATTR_GROUPS = "Groups";
    public static final String ATTR_LASTNAME = "LastName";
    public static final String ATTR_EMAIL = "Email";
    /**
     * Holds the raw status text; the boolean *disabled* attribute is set beside it only when the
     * status is active or suspended.
     */
    public static final String ATTR_STATUS = "Status";
    /**
     * Also the key of the accounts map; an organizer key of 0 is stored as 0 followed by the
     * email, so such organizers stay distinct.
     */
    public static final String ATTR_ORGANIZERKEY = "OrganizerKey";
    public static final String ATTR_GROUPKEY = "GroupKey";
    public static final String ATTR_MAXIMUM_ATTENDEES_ALLOWED = "MaximumAttendeesAllowed";

    /** group schema attribute names */
    public static final String GROUP_ATTR_NAME = "GroupName";
    /**
     * Same text as ATTR_GROUPKEY, but used as the key attribute of group records rather than of
     * accounts.
     */
    public static final String GROUP_KEY = "GroupKey";
    public static final String GROUP_PARENTKEY = "ParentKey";
    public static final String GROUP_STATUS = "GroupStatus";
    public static final String GROUP_NUMBER_OF_ORGANIZERS = "NumberOfOrganizers";

    /**
     * Account records of the current page keyed by organizer key, filled by getAccounts and
     * cleared at the start of each getObjectsMap call; an organizer key seen twice keeps only the
     * last record.
     */
    private Map<String, Map<String, Object>> accounts = new HashMap<String, Map<String, Object>>();
    /**
     * Group records keyed by group key, cleared and refilled on each getObjectsMap call for the
     * group type.
     */
    private Map<String, Map<String, Object>> groups = new HashMap<String, Map<String, Object>>();

    /**
     *
     * Default constructor for GoToMeeting.
     *
     * @throws Exception
     */
    public GoToMeeting() throws Exception {
        super();

        if (log.isDebugEnabled()) {
            log.debug("inside non parameterised constructor of GoToMeeting");
        }
    }

    /**
     * Within this constructor, log is the eldevan.Log argument, which shadows the static
     * commons-logging field of the same name.
     */
    public GoToMeeting(ConnectorConfig config, eldevan.Log log) {
        super(config, log);

        if (log.isDebugEnabled()) {
            log.debug("Inside parameterised constructor of GoToMeeting");
        }
    }

    public void close() {
        /*
         * No use of this method for the connector
         */
    }

    @Override
    public List<Connector.Feature> getSupportedFeatures(String objectType) {
        // Every Feature value is reported for every object type, accounts and groups alike.
        return Arrays.asList(Connector.Feature.values());
    }

    @Override
    public List<String> getSupportedObjectTypes() {

        // Adds to the list returned by the superclass, so that list must accept additions; group
        // and account are appended after whatever it already holds.
        List<String> objectTypes = super.getSupportedObjectTypes();
        objectTypes.add(Connector.TYPE_GROUP);
        objectTypes.add(Connector.TYPE_ACCOUNT);
        return objectTypes;
    }

    /**
     * The cast to HttpURLConnection requires an http or https URL, so a base URL with another
     * scheme fails here with a ClassCastException.
     */
    private HttpURLConnection checkProxy(URL urlXMLServer) throws IOException {

        HttpURLConnection urlConnectionXMLServer = null;
        ConnectorProxy connProxy = new ConnectorProxy();
        Proxy proxy = null;
        // ConnectorProxy decides per URL; a null result means the connection is opened directly,
        // and openConnection alone sends nothing until a caller reads the response or writes a
        // body.
        proxy = connProxy.getProxy(urlXMLServer);
        if (proxy != null) {

            if (log.isDebugEnabled()) {
                log.debug("Inside proxy != null");
            }
            urlConnectionXMLServer = (HttpURLConnection) urlXMLServer
                    .openConnection(proxy);

        } else {
            if (log.isDebugEnabled()) {
                log.debug("No proxy configured");
            }
            urlConnectionXMLServer = (HttpURLConnection) urlXMLServer
                    .openConnection();
        }
        return urlConnectionXMLServer;
    }

    // getAccounts //
    void getAccounts(String groupKey) throws IOException {

        // Reads every organizer of one group with a request to groups/{groupKey}/organizers and
        // adds each as a record in the accounts map; it never clears that map, so several calls in
        // a row build up one page.
        HttpURLConnection urlConn = null;
        Map<String, Object> acc = null;
        // Reloads URL, token and endpoints so the request uses the current configuration even when
        // the settings changed since the last call.
        getConfigParam();

        // Example: with the default paths and group key 42 the URL ends in /groups/42/organizers
        // after the base URL.
        String resourceUrl = goToMeetingUrl + goToMeetingGroups + FORWARD_SLASH + groupKey + goToMeetingOrganizers;
        URL url = new URL(resourceUrl);

        try {

            urlConn = checkProxy(url);

            // No request method is set and no body is written, so the connection sends its default
            // GET.
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setRequestProperty("Authorization",OAUTH_TOKEN + accessToken);
            // getResponseCode sends the request and reads the status; only 200 leads to parsing,
            // and each listed error code raises its own exception.
            int responseCode = urlConn.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        urlConn.getInputStream()));
                String inputLine;
                StringBuffer data = new StringBuffer();
                while ((inputLine = reader.readLine()) != null) {
                    data.append(inputLine);
                }
                reader.close();
                Object responseText = data.toString();
                if (responseText != null) {
                    JSONObject jsonObj = null;
                    // The body must be a JSON array of organizer objects; a non-array body, a
                    // missing firstName, lastName, email, status, groupId or organizerKey, or a
                    // non-text value cast to String makes the code throw, and the last catch wraps
                    // that in a ConnectorException.
                    JSONArray arr = new JSONArray(responseText.toString());
                    for (int i = 0; i < arr.length(); i++) {
                        acc = new HashMap<String, Object>();
                        jsonObj = (JSONObject) arr.get(i);
                        acc.put(ATTR_FIRSTNAME, (String) jsonObj.get("firstName"));
                        acc.put(ATTR_GROUPKEY, jsonObj.get("groupId").toString());
                        acc.put(ATTR_LASTNAME, (String) jsonObj.get("lastName"));
                        String email = (String) jsonObj.get("email");
                        acc.put(ATTR_EMAIL,email);
                        String status = (String) jsonObj.get("status");
                        // Status is matched without regard to case: active sets *disabled* to
                        // false, suspended sets it to true, and any other status leaves *disabled*
                        // out of the record.
                        if (status.equalsIgnoreCase("active")) {
                            acc.put("*disabled*", false);
                        } else if (status.equalsIgnoreCase("suspended")) {
                            acc.put("*disabled*", true);
                        }
                        acc.put(ATTR_STATUS, status);
                        // org.json's opt returns null for a missing key, so a missing
                        // maxNumAttendeesAllowed is skipped.
                        if (jsonObj.opt("maxNumAttendeesAllowed") != null) {
                            acc.put(ATTR_MAXIMUM_ATTENDEES_ALLOWED, jsonObj.get("maxNumAttendeesAllowed").toString());
                        }
                        acc.put(ATTR_GROUPS, jsonObj.get("groupId").toString());
                        // organizerKey is compared as text; 0 becomes 0 followed by the email,
                        // both as the attribute and as the map key, so several organizers with key
                        // 0 don't overwrite each other, while any other key is stored as given.
                        if ((jsonObj.get("organizerKey")).toString().equalsIgnoreCase("0")) {
                            acc.put(ATTR_ORGANIZERKEY, "0" + email);
                            accounts.put("0" + email, acc);
                        } else {
                            acc.put(ATTR_ORGANIZERKEY,jsonObj.get("organizerKey").toString());
                            accounts.put(jsonObj.get("organizerKey").toString(),acc);
                        }
                    }
                }
                // Releases the connection once the whole body has been read and every record
                // added.
                urlConn.disconnect();
            } else {
                urlConn.disconnect();
                if (responseCode == 400) {
                    if (log.isErrorEnabled()) {
                        log.error("Request may be malformed or property may be missing or invalid");
                    }
                    throw new ConnectorException("Request may be malformed or property may be missing or invalid");
                } else if (responseCode == 403) {
                    if (log.isErrorEnabled()) {
                        log.error("Insufficient role - please check your access token");
                    }
                    throw new ConnectorException("Insufficient role - please check your access token");
                } else if (responseCode == 404) {
                    if (log.isErrorEnabled()) {
                        log.error("Object Not Found");
                    }
                    // 404 raises ObjectNotFoundException carrying the requested URL rather than a
                    // text message.
                    throw new ObjectNotFoundException(resourceUrl);
                } else if (responseCode == 405) {
                    if (log.isErrorEnabled()) {
                        log.error("Request method not allowed");
                    }
                    throw new ConnectorException("Request method not allowed");
                } else if (responseCode == 429) {
                    if (log.isErrorEnabled()) {
                        log.error("API limit exceeded");
                    }
                    throw new ConnectorException("API limit exceeded");
                } else if (responseCode == 500) {
                    if (log.isErrorEnabled()) {
                        log.error("Unexpected server error");
                    }
                    throw new ConnectorException("Unexpected server error");
                }
            }
        } catch (final ObjectNotFoundException obj) {
            // ObjectNotFoundException and ConnectorException pass through unchanged; an unknown
            // host becomes a ConnectorException asking to check the network, and anything else,
            // such as a JSON or cast error, is wrapped in a ConnectorException.
            if (log.isDebugEnabled()) {
                log.debug("Object not found");
            }
            throw obj;
        } catch (final ConnectorException ce) {
            if (log.isDebugEnabled()) {
                log.debug(ce.getMessage());
            }
            throw ce;
        } catch (final UnknownHostException se) {
            if (log.isDebugEnabled()) {
                log.debug("Please check network connection");
            }
            throw new ConnectorException("Please check network connection");
        } catch (final Exception e) {
            if (log.isDebugEnabled()) {
                log.debug(e);
            }
            throw new ConnectorException(e);
        }
    }

    /**
     * This call will return a Result with a status of Committed for successful operations.
     * @param nativeIdentifier: This is the account ID relative to the connector.
     * @param options: The operation map to define the state of the transaction.
     * @return {@link Result}
     * @throws ConnectorException
     */
    public Result delete(String nativeIdentifier, Map<String, Object> options) throws ConnectorException,ObjectNotFoundException {

        // Sends DELETE to organizers/{nativeIdentifier}; the result carries no object, the options
        // map is not consulted, and the response body is never read.
        final Result result = new Result(Result.Status.Committed);
        HttpURLConnection urlConn = null;
        getConfigParam();

        try {
            if (accessToken != null) {
                Map<String, Object> acc = null;
                // Example: with the default paths, identifier 123 gives the base URL followed by
                // /organizers/123.
                String resourceUrl = goToMeetingUrl + goToMeetingOrganizers + FORWARD_SLASH + nativeIdentifier;
                final URL url = new URL(resourceUrl);

                urlConn = checkProxy(url);

                urlConn.setRequestMethod("DELETE");
                urlConn.setRequestProperty("Authorization", OAUTH_TOKEN + accessToken);
                urlConn.setDoOutput(true);
                urlConn.setDoInput(true);
                int responseCode = urlConn.getResponseCode();
                // 204 is the expected success; any status outside 2xx raises a ConnectorException.
                if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                } else {
                    urlConn.disconnect();
                    if (responseCode == 400) {
                        if (log.isErrorEnabled()) {
                            log.error("Request may be malformed or property may be missing or invalid");
                        }
                        throw new ConnectorException("Request may be malformed or property may be missing or invalid");
                    } else if (responseCode == 403) {
                        if (log.isErrorEnabled()) {
                            log.error("Insufficient role - please check your access token");
                        }
                        throw new ConnectorException("Insufficient role - please check your access token");
                    } else if (responseCode == 404) {
                        if (log.isErrorEnabled()) {
                            log.error("Object Not Found");
                        }
                        throw new ObjectNotFoundException(resourceUrl);
                    } else if (responseCode == 405) {
                        if (log.isErrorEnabled()) {
                            log.error("Request method not allowed");
                        }
                        throw new ConnectorException("Request method not allowed");
                    } else if (responseCode == 429) {
                        if (log.isErrorEnabled()) {
                            log.error("API limit exceeded");
                        }
                        throw new ConnectorException("API limit exceeded");
                    } else if (responseCode == 500) {
                        if (log.isErrorEnabled()) {
                            log.error("Unexpected server error");
                        }
                        throw new ConnectorException("Unexpected server error");
                    } else if (responseCode / 100 != 2) {
                        throw new ConnectorException("Unexpected response code " + responseCode);
                    }
                }
            }
        } catch (final ObjectNotFoundException obj) {
            // Every failure leaves as a ConnectorException or ObjectNotFoundException: those two
            // are rethrown as they are, and everything else, including an unknown host, is wrapped
            // in a new ConnectorException.
            if (log.isDebugEnabled()) {
                log.debug("Object Not Found");
            }
            throw obj;
        } catch (final ConnectorException ce) {
            if (log.isDebugEnabled()) {
                log.debug(ce.getMessage());
            }
            throw ce;
        } catch (final UnknownHostException se) {
            if (log.isDebugEnabled()) {
                log.debug("Please check network connection");
            }
            throw new ConnectorException("Please check network connection");
        } catch (final Exception e) {
            if (log.isDebugEnabled()) {
                log.debug(e);
            }
            throw new ConnectorException(e);
        }
        return result;
    }// end of delete

    /**
     * function call for update transaction
     * @param nativeIdentifier1
     * @param items
     * @return
     * @throws ConnectorException
     */
    public Result update(String nativeIdentifier1, List<Item> items) throws ConnectorException,ObjectNotFoundException {

        if (log.isDebugEnabled()) {
            log.debug("Update transactions not supported for GoToMeeting");
        }
        // Always throws, so attribute updates never reach the service; status changes go through
        // enable and disable instead.
        throw new ConnectorException("Update transactions not supported for GoToMeeting");

    }// end of update

    /**
     * function call to change the status of organizer
     * @param nativeIdentifier
     * @param status
     * @return
     */
    Result changeStatus(String nativeIdentifier, String status) {

        // PUTs a JSON body with the given status to organizers/{nativeIdentifier}; disable and
        // enable are its only callers in this class, passing Suspended and Active.
        final Result result = new Result(Result.Status.Committed);
        HttpURLConnection urlConn = null;
        getConfigParam();

        try {
            if (accessToken != null) {
                Map<String, Object> acc = null;
                // Construct data //
                String body = "{\"status\":\"" + status + "\"}";
                String resourceUrl = goToMeetingUrl + goToMeetingOrganizers + FORWARD_SLASH + nativeIdentifier;
                final URL url = new URL(resourceUrl);
                urlConn = checkProxy(url);
                urlConn.setRequestMethod("PUT");
                urlConn.setRequestProperty("Authorization", OAUTH_TOKEN + accessToken);
                urlConn.setDoOutput(true);
                urlConn.setDoInput(true);
                // Content-Length is the character count of the body, which equals its byte count
                // for the ASCII statuses sent here.
                urlConn.setRequestProperty("Content-Length", body.length() + "");
                // The body has to be written before getResponseCode, because reading the status is
                // what completes and sends the request.
                final OutputStreamWriter wr = new OutputStreamWriter(urlConn.getOutputStream());
                wr.write(body);
                wr.flush();

                int responseCode = urlConn.getResponseCode();
                // As with delete, 204 is the expected success, and any status outside 2xx raises
                // a ConnectorException.
                if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                } else {
                    urlConn.disconnect();
                    if (responseCode == 400) {
                        if (log.isErrorEnabled()) {
                            log.error("Request may be malformed or property may be missing or invalid");
                        }
                        throw new ConnectorException("Request may be malformed or property may be missing or invalid");
                    } else if (responseCode == 403) {
                        if (log.isErrorEnabled()) {
                            log.error("Insufficient role - please check your access token");
                        }
                        throw new ConnectorException("Insufficient role - please check your access token");
                    } else if (responseCode == 404) {
                        if (log.isErrorEnabled()) {
                            log.error("Object Not Found");
                        }
                        throw new ObjectNotFoundException(resourceUrl);
                    } else if (responseCode == 405) {
                        if (log.isErrorEnabled()) {
                            log.error("Request method not allowed");
                        }
                        throw new ConnectorException("Request method not allowed");
                    } else if (responseCode == 429) {
                        if (log.isErrorEnabled()) {
                            log.error("API limit exceeded");
                        }
                        throw new ConnectorException("API limit exceeded");
                    } else if (responseCode == 500) {
                        if (log.isErrorEnabled()) {
                            log.error("Unexpected server error");
                        }
                        throw new ConnectorException("Unexpected server error");
                    } else if (responseCode / 100 != 2) {
                        throw new ConnectorException("Unexpected response code " + responseCode);
                    }
                }
            }
        } catch (final ObjectNotFoundException obj) {
            if (log.isDebugEnabled()) {
                log.debug("Object Not Found");
            }
            throw obj;
        } catch (final ConnectorException ce) {
            if (log.isDebugEnabled()) {
                log.debug(ce.getMessage());
            }
            throw ce;
        } catch (final UnknownHostException se) {
            if (log.isDebugEnabled()) {
                log.debug("Please check network connection");
            }
            throw new ConnectorException("Please check network connection");
        } catch (final Exception e) {
            if (log.isDebugEnabled()) {
                log.debug(e);
            }
            throw new ConnectorException(e);
        }
        return result;
    }// end of changeStatus

    public Result disable(String nativeIdentifier, Map<String, Object> options) throws ConnectorException,
            ObjectNotFoundException {

        // Disabling is a status change to Suspended; enable reverses it with Active, and the
        // options map is not consulted by either.
        return changeStatus(nativeIdentifier, "Suspended");

    }// end of disable

    public Result enable(String nativeIdentifier, Map<String, Object> options) throws ConnectorException,
            ObjectNotFoundException {

        return changeStatus(nativeIdentifier, "Active");

    }// end of enable

    /**
     * Creates an organizer by email in one group and returns the stored record as the result
     * object; the email and group come from the items list.
     */
    public Result create(String nativeIdentifier, List<Item> items) throws ConnectorException,
            ObjectAlreadyExistsException {

        final Result result = new Result(Result.Status.Committed);

        String groupKey = "";
        String email = "";
        List<String> groupList = new ArrayList<String>();
        // Item names are matched without regard to case: groups may hold a list or a single key,
        // and organizerEmail gives the email; a later item with the same name replaces an earlier
        // one.
        for (Item item : items) {
            if (item.getName().equalsIgnoreCase("groups")) {
                if (item.getValue() instanceof List) {
                    groupList = (List<String>) item.getValue();
                }
                if (item.getValue() instanceof String) {
                    groupKey = (String) item.getValue();
                }
            }
            if (item.getName().equalsIgnoreCase("organizerEmail")) {
                email = (String) item.getValue();
            }
        }
        HttpURLConnection urlConn = null;
        String group = "";
        // A non-empty list wins over a single key, and only its first entry is used; example:
        // groups [G1, G2] posts to G1 alone, and with no groups item the group key stays empty.
        if (groupList != null && !groupList.isEmpty()) {
            group = groupList.get(0);
        } else {
            group = groupKey;
        }

        getConfigParam();
        try {
            if (accessToken != null) {
                // Construct data, escaping the values for JSON //
                String body = " { \"organizerEmail\":" + JSONObject.quote(email) + ", \"groupKey\":" + JSONObject.quote(group) + ", \"productType\":\"g2m\"} ";
                // The POST goes to that group's organizers path, so the group key appears both in
                // the URL and in the body.
                String resourceUrl = goToMeetingUrl + goToMeetingGroups + FORWARD_SLASH + group + goToMeetingOrganizers;
                final URL url = new URL(resourceUrl);
                urlConn = checkProxy(url);
                urlConn.setRequestMethod("POST");
                urlConn.setRequestProperty("Authorization", OAUTH_TOKEN + accessToken);
                urlConn.setDoOutput(true);
                urlConn.setDoInput(true);
                urlConn.setRequestProperty("Content-Length", body.length() + "");
                urlConn.setRequestProperty("Content-Type", "application/json");
                final OutputStreamWriter wr = new OutputStreamWriter(urlConn.getOutputStream());
                wr.write(body);
                wr.flush();
                // Closing the writer finishes the body before getResponseCode sends the request
                // and reads the status.
                wr.close();

                int responseCode = urlConn.getResponseCode();
                // Only 201 counts as success; the response must be a JSON array whose first object
                // holds the new organizer's key under OBJ_KEY.
                if (responseCode == HttpURLConnection.HTTP_CREATED) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                    String inputLine = " ";
                    StringBuffer data = new StringBuffer();
                    while ((inputLine = reader.readLine()) != null) {
                        data.append(inputLine);
                    }
                    reader.close();
                    Object responseText = data.toString();
                    if (responseText != null) {
                        JSONObject jsonObj = null;
                        JSONArray arr = new JSONArray(responseText.toString());
                        Map<String, Object> acc = new HashMap<String, Object>();
                        jsonObj = (JSONObject) arr.get(0);
                        // A second request, a GET through read, fetches the full record, so
                        // create's result has the same attributes as read; an exception from that
                        // read leaves create through the catches below.
                        Map<String, Object> account = read((String) jsonObj.get(OBJ_KEY));
                        result.setObject(account);
                    }
                } else {

                    urlConn.disconnect();
                    if (responseCode == 400) {
                        if (log.isErrorEnabled()) {
                            log.error("Request may be malformed or property may be missing or invalid");
                        }
                        throw new ConnectorException("Request may be malformed or property may be missing or invalid");
                    } else if (responseCode == 403) {
                        if (log.isErrorEnabled()) {
                            log.error("Insufficient role - please check your access token");
                        }
                        throw new ConnectorException("Insufficient role - please check your access token");
                    } else if (responseCode == 404) {
                        if (log.isErrorEnabled()) {
                            log.error("Object Not Found");
                        }
                        throw new ObjectNotFoundException(resourceUrl);
                    } else if (responseCode == 405) {
                        if (log.isErrorEnabled()) {
                            log.error("Request method not allowed");
                        }
                        throw new ConnectorException("Request method not allowed");
                    } else if (responseCode == 409) {
                        if (log.isErrorEnabled()) {
                            log.error("Object already exists");
                        }
                        throw new ObjectAlreadyExistsException();
                    } else if (responseCode == 429) {
                        if (log.isErrorEnabled()) {
                            log.error("API limit exceeded");
                        }
                        throw new ConnectorException("API limit exceeded");
                    } else if (responseCode == 500) {
                        if (log.isErrorEnabled()) {
                            log.error("Unexpected server error");
                        }
                        throw new ConnectorException("Unexpected server error");
                    }

                }

            }

        } catch (final ObjectAlreadyExistsException obj) {
            if (log.isDebugEnabled()) {
                log.debug("Object already exists");
            }
            throw obj;
        } catch (final ObjectNotFoundException obj) {
            if (log.isDebugEnabled()) {
                log.debug("Object Not Found");
            }
            throw obj;
        } catch (final ConnectorException ce) {
            if (log.isDebugEnabled()) {
                log.debug(ce.getMessage());
            }
            throw ce;
        } catch (final UnknownHostException se) {
            if (log.isDebugEnabled()) {
                log.debug("Please check network connection");
            }
            throw new ConnectorException("Please check network connection");
        }

        catch (final Exception e) {
            if (log.isDebugEnabled()) {
                log.debug(e);
            }
            throw new ConnectorException(e);
        }

        return result;
    }// end of create

    /**
     * GETs organizers/{nativeIdentifier} and builds one account map from the first object of the
     * returned array, using the same status, *disabled* and zero-key rules as getAccounts; the map
     * is not stored in the accounts field.
     */
    public Map<String, Object> read(String nativeIdentifier) throws ConnectorException, ObjectNotFoundException,
            UnsupportedOperationException {

        HttpURLConnection urlConn = null;
        getConfigParam();

        try {
            if (accessToken != null) {
                Map<String, Object> acc = null;
                String resourceUrl = goToMeetingUrl + goToMeetingOrganizers + FORWARD_SLASH + nativeIdentifier;

                final URL url = new URL(resourceUrl);
                urlConn = checkProxy(url);

                urlConn.setDoOutput(true);
                urlConn.setDoInput(true);
                urlConn.setRequestProperty("Authorization", OAUTH_TOKEN + accessToken);
                int responseCode = urlConn.getResponseCode();
                if (responseCode == 200) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                    String inputLine;
                    StringBuffer data = new StringBuffer();
                    while ((inputLine = reader.readLine()) != null) {
                        data.append(inputLine);
                    }
                    reader.close();
                    Object responseText = data.toString();
                    if (responseText != null) {
                        JSONObject jsonObj = null;
                        JSONArray arr = new JSONArray(data.toString());
                        // getJSONObject(0) throws when the array is empty, and the last catch
                        // wraps that in a ConnectorException.
                        jsonObj = arr.getJSONObject(0);
                        acc = new HashMap<String, Object>();
                        acc.put(ATTR_FIRSTNAME, (String) jsonObj.get("firstName"));
                        acc.put(ATTR_GROUPKEY, jsonObj.get("groupId").toString());
                        acc.put(ATTR_LASTNAME, (String) jsonObj.get("lastName"));
                        String email = (String) jsonObj.get("email");
                        acc.put(ATTR_EMAIL,email);
                        if ((jsonObj.get("organizerkey")).toString().equalsIgnoreCase("0")) {
                            acc.put(ATTR_ORGANIZERKEY, "0" + email);
                        } else {
                            acc.put(ATTR_ORGANIZERKEY, jsonObj.get("organizerkey").toString());
                        }
                        String status = (String) jsonObj.get("status");
                        if (status.equalsIgnoreCase("active")) {
                            acc.put("*disabled*", false);
                        } else if (status.equalsIgnoreCase("suspended")) {
                            acc.put("*disabled*", true);
                        }
                        acc.put(ATTR_STATUS, status);
                        if (jsonObj.get("maxNumAttendeesAllowed") != null) {
                            acc.put(ATTR_MAXIMUM_ATTENDEES_ALLOWED, jsonObj.get("maxNumAttendeesAllowed").toString());
                        }
                        acc.put(ATTR_GROUPS, jsonObj.get("groupId").toString());
                        // The connection is released before the record is returned; on the error
                        // path it is released before the exception is raised.
                        urlConn.disconnect();
                        return acc;
                    } else {
                        return null;
                    }
                } else {
                    urlConn.disconnect();
                    if (responseCode == 400) {
                        if (log.isErrorEnabled()) {
                            log.error("Request may be malformed or property may be missing or invalid");
                        }
                        throw new ConnectorException("Request may be malformed or property may be missing or invalid");
                    } else if (responseCode == 403) {
                        if (log.isErrorEnabled()) {
                            log.error("Insufficient role - please check your access token");
                        }
                        throw new ConnectorException("Insufficient role - please check your access token");
                    } else if (responseCode == 404) {
                        if (log.isErrorEnabled()) {
                            log.error("Object Not Found");
                        }
                        throw new ObjectNotFoundException(resourceUrl);
                    } else if (responseCode == 405) {
                        if (log.isErrorEnabled()) {
                            log.error("Request method not allowed");
                        }
                        throw new ConnectorException("Request method not allowed");
                    } else if (responseCode == 429) {
                        if (log.isErrorEnabled()) {
                            log.error("API limit exceeded");
                        }
                        throw new ConnectorException("API limit exceeded");
                    } else if (responseCode == 500) {
                        if (log.isErrorEnabled()) {
                            log.error("Unexpected server error");
                        }
                        throw new ConnectorException("Unexpected server error");
                    }
                }
            }

        } catch (final ObjectNotFoundException obj) {
            if (log.isDebugEnabled()) {
                log.debug("Object Not Found");
            }
            throw obj;
        } catch (final ConnectorException ce) {
            if (log.isDebugEnabled()) {
                log.debug(ce.getMessage());
            }
            throw ce;
        } catch (final UnknownHostException se) {
            if (log.isDebugEnabled()) {
                log.debug("Please check network connection");
            }
            throw new ConnectorException("Please check network connection");
        } catch (final Exception e) {
            if (log.isDebugEnabled()) {
                log.debug(e);
            }
            throw new ConnectorException(e);
        }

        // Reached when no token is configured, or when a non-200 status has no case of its own
        // above.
        return null;
    }// end of read

    /**
     * This method tests the connection using the required parameter and Returns nothing if the test succeeds, will throw ConnectorException otherwise
     * @throws ConnectorException
     */
    public void testConnection() {

        // Sends a GET to the groups endpoint with the token; only 500, 403, 404 and 401 raise a
        // ConnectorException, and any other status returns normally.
        try {
            HttpURLConnection urlConn = null;
            getConfigParam();

            // The groups list is the resource checked, so the token must be allowed to list groups
            // for the test to pass.
            String resourceUrl = goToMeetingUrl + goToMeetingGroups;
            URL url = new URL(resourceUrl);
            urlConn = checkProxy(url);

            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setRequestProperty("Authorization", OAUTH_TOKEN + accessToken);
            urlConn.disconnect();

            int responseCode = urlConn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                if (log.isErrorEnabled()) {
                    log.error("Test Connection failed with unexpected server error");
                }
                throw new ConnectorException("Test Connection failed with unexpected server error");
            } else if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                if (log.isErrorEnabled()) {
                    log.error("Test connection failed with error - insufficient role; please check your access token");
                }
                throw new ConnectorException(
                        "Test connection failed with error - insufficient role; please check your access token");

            } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new ConnectorException("The requested resource " + resourceUrl + " was not found.");
            } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                if (log.isErrorEnabled()) {
                    log.error("Test connection failed with error - unauthorized; please check your access token");
                }
                throw new ConnectorException(
                        "Test connection failed with error - unauthorized; please check your access token");
            }
        } catch (final MalformedURLException mue) {
            if (log.isDebugEnabled()) {
                log.debug("Test Connection failed with exception - MalformedURLException");
            }
            throw new ConnectorException(mue);
        } catch (final UnknownHostException se) {
            if (log.isDebugEnabled()) {
                log.debug("Test Connection failed with exception - Please check network connection");
            }
            throw new ConnectorException("Test Connection failed with exception - Please check network connection");
        } catch (final IOException ioe) {
            if (log.isDebugEnabled()) {
                log.debug("Test Connection failed with exception - IOException");
            }
            throw new ConnectorException(ioe);
        }
    }

    /**
     * Reads the next page of accounts (organizers of up to pageSize groups)
     * or all groups, depending on the object type.
     *
     * @return Map<String, Map<String, Object>>
     * @throws Exception
     */
    private Map<String, Map<String, Object>> getObjectsMap() throws Exception {

        // Builds one page of records: for accounts the first call fetches every group key and
        // reads the organizers of up to pageSize groups, and later calls consume the next pageSize
        // keys; for groups one GET returns all groups. Example with pageSize 2 and keys A, B, C:
        // the first call reads A and B and leaves C; the next reads C and sets stop.
        try {
            HttpURLConnection urlConn = null;
            getConfigParam();

            // Without a token no request is made; this bare ConnectorException is rethrown by the
            // ConnectorException catch below.
            if (accessToken == null) {
                // Error Condition //
                throw new ConnectorException();
            } else {
                // Both maps are cleared first, so each call returns only this page's records; the
                // map returned on the previous call is the same object and is emptied here too.
                accounts.clear();
                groups.clear();
                Map<String, Object> grp = null;

                if (Connector.TYPE_ACCOUNT.equals(objectType)) {

                    // Later pages send no group request: the loop takes keys from the head of
                    // groupKeys, so groups are read in list order, and it ends early when the list
                    // runs out.
                    if (!first) {
                        for (int i = 0; i < pageSize && groupKeys.size() > 0; i++) {
                            String nextGroupKey = groupKeys.get(0);
                            getAccounts(nextGroupKey);
                            groupKeys.remove(0);
                            // stop is set as soon as the last key is removed, even partway through
                            // a page, telling IterateNextPage that no page follows this one.
                            if (groupKeys.size() == 0) { stop = true; }
                        }
                        return accounts;
                    }

                    else {

                        // A new key list and a cleared stop begin the run; the group list is
                        // fetched once here and reused by every later page.
                        groupKeys = new ArrayList<String>();
                        stop = false;
                        String resourceUrl = goToMeetingUrl + goToMeetingGroups;
                        URL url = new URL(resourceUrl);
                        urlConn = checkProxy(url);
                        urlConn.setDoOutput(true);
                        urlConn.setDoInput(true);
                        urlConn.setRequestProperty("Authorization", OAUTH_TOKEN + accessToken);
                        int responseCode = urlConn.getResponseCode();
                        if (responseCode == 200) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                            String inputLine;
                            StringBuffer data = new StringBuffer();
                            while ((inputLine = reader.readLine()) != null) {
                                data.append(inputLine);
                            }
                            reader.close();
                            Object responseText = data.toString();
                            if (responseText != null) {
                                JSONObject jsonObj = null;
                                JSONArray arr = new JSONArray(responseText.toString());
                                for (int i = 0; i < arr.length(); i++) {
                                    jsonObj = (JSONObject) arr.get(i);
                                    // Keys come from the lowercase groupkey property and are kept
                                    // as text; every group is queued before any organizers are
                                    // read.
                                    String groupKey = jsonObj.get("groupkey").toString();
                                    groupKeys.add(groupKey);

                                }
                                // From here on, calls take the later-page branch until
                                // IterateNextPage sets first again at the end of the run.
                                first = false;
                                // Same loop as the later-page branch; with pageSize 100 and 250
                                // groups this reads groups 1 to 100 and leaves 150 queued.
                                for (int i = 0; i < pageSize && groupKeys.size() > 0; i++) {
                                    String nextGroupKey = groupKeys.get(0);
                                    getAccounts(nextGroupKey);
                                    if (log.isDebugEnabled()) {
                                        log.debug("Map Before remove - " + groupKeys);
                                    }
                                    groupKeys.remove(0);
                                    if (log.isDebugEnabled()) {
                                        log.debug("Map After remove - " + groupKeys);
                                    }
                                    if (groupKeys.size() == 0) { stop = true; }
                                }
                                return accounts;
                            }
                        }

                        else {
                            urlConn.disconnect();
                            if (responseCode == 403) {
                                if (log.isErrorEnabled()) {
                                    log.error("Insufficient role - please check your access token");
                                }
                                throw new ConnectorException(
                                        "Insufficient role - please check your access token");
                            } else if (responseCode == 404) {
                                throw new ConnectorException("The requested resource " + resourceUrl + " was not found.");
                            } else if (responseCode == 405) {
                                if (log.isErrorEnabled()) {
                                    log.error("Request method not allowed");
                                }
                                throw new ConnectorException("Request method not allowed");
                            } else if (responseCode == 429) {
                                if (log.isErrorEnabled()) {
                                    log.error("API limit exceeded");
                                }
                                throw new ConnectorException("API limit exceeded");
                            } else if (responseCode == 500) {
                                if (log.isErrorEnabled()) {
                                    log.error("Unexpected server error");
                                }
                                throw new ConnectorException("Unexpected server error");
                            }
                        }

                    }

                } else if (Connector.TYPE_GROUP.equals(objectType)) {
                    // Groups are not paged: one GET reads every group, and IterateNextPage returns
                    // no further page for this type.
                    String resourceUrl = goToMeetingUrl + goToMeetingGroups;
                    URL url = new URL(resourceUrl);
                    urlConn = checkProxy(url);
                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);
                    urlConn.setRequestProperty("Authorization", OAUTH_TOKEN + accessToken);
                    int responseCode = urlConn.getResponseCode();
                    if (responseCode == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                        String inputLine;
                        StringBuffer data = new StringBuffer();
                        while ((inputLine = reader.readLine()) != null) {
                            data.append(inputLine);
                        }
                        reader.close();
                        Object responseText = data.toString();
                        if (responseText != null) {
                            JSONObject jsonObj = null;
                            JSONArray arr = new JSONArray(responseText.toString());
                            for (int i = 0; i < arr.length(); i++) {
                                grp = new HashMap<String, Object>();
                                jsonObj = (JSONObject) arr.get(i);
                                // groupName, groupkey and status must be present; parentKey and
                                // numOrganizers are optional and are left out of the record when
                                // opt finds nothing.
                                grp.put(GROUP_ATTR_NAME, (String) jsonObj.get("groupName"));
                                grp.put(GROUP_KEY, jsonObj.get("groupkey").toString());
                                if (jsonObj.opt("parentKey") != null) {
                                    grp.put(GROUP_PARENTKEY, jsonObj.get("parentKey").toString());
                                }
                                grp.put(GROUP_STATUS, (String) jsonObj.get("status"));
                                if (jsonObj.opt("numOrganizers") != null) {
                                    grp.put(GROUP_NUMBER_OF_ORGANIZERS, jsonObj.get("numOrganizers").toString());
                                }
                                // Groups are keyed by group key, so a key seen twice keeps only
                                // the last group.
                                groups.put(jsonObj.get("groupkey").toString(), grp);
                            }
                        }
                        urlConn.disconnect();
                    }

                    else {
                        urlConn.disconnect();
                        if (responseCode == 403) {
                            if (log.isErrorEnabled()) {
                                log.error("Insufficient role - please check your access token");
                            }
                            throw new ConnectorException(
                                    "Insufficient role - please check your access token");
                        } else if (responseCode == 404) {
                            throw new ConnectorException("The requested resource " + resourceUrl + " was not found.");
                        } else if (responseCode == 405) {
                            if (log.isErrorEnabled()) {
                                log.error("Request method not allowed");
                            }
                            throw new ConnectorException("Request method not allowed");
                        } else if (responseCode == 429) {
                            if (log.isErrorEnabled()) {
                                log.error("API limit exceeded");
                            }
                            throw new ConnectorException("API limit exceeded");
                        } else if (responseCode == 500) {
                            if (log.isErrorEnabled()) {
                                log.error("Unexpected server error");
                            }
                            throw new ConnectorException("Unexpected server error");
                        }
                    }

                }
            }
        } catch (final ObjectNotFoundException obj) {
            if (log.isDebugEnabled()) {
                log.debug("Object Not Found");
            }
            throw obj;
        } catch (final ConnectorException ce) {
            if (log.isDebugEnabled()) {
                log.debug(ce.getMessage());
            }
            throw ce;
        } catch (final UnknownHostException se) {
            if (log.isDebugEnabled()) {
                log.debug("Please check network connection");
            }
            throw new ConnectorException("Please check network connection");
        }

        catch (final Exception e) {
            if (log.isDebugEnabled()) {
                log.debug(e);
            }
            throw new ConnectorException(e);
        }

        // the groups read above, or the empty group map when no accounts were returned
        return groups;
    }

    /**
     * Reloads settings from the connector configuration on each call, so every request uses the
     * current URL, token, page size and endpoint paths.
     */
    private void getConfigParam() {

        if (log.isDebugEnabled()) {
            log.debug("Entering getConfigParam()...");
        }

        goToMeetingUrl = getString("goToMeetingUrl");
        if (Util.isNullOrEmpty(goToMeetingUrl)) {
            goToMeetingUrl = "https://api.getgo.com/G2M/rest";
        }
        // The token is read afresh each time; a null value is what makes the request methods skip
        // their call.
        accessToken = getString("token");
        pageSize = getInt("pageSize", 100);  // default page size if not there.

        final Map<String, String> endpointsMap = (Map<String, String>) config.getAttribute(REST_ENDPOINT_MAP);
        // When restEndPointMap is a non-empty map, its organizers and groups entries replace both
        // paths; otherwise the current paths stay as they are.
        if (!Util.isEmpty(endpointsMap)) {
            goToMeetingOrganizers = endpointsMap.get("organizers");
            goToMeetingGroups = endpointsMap.get("groups");
        }

        if (log.isDebugEnabled()) {
            log.debug("GoToMeeting Url: " + goToMeetingUrl);
            log.debug("Page Size: " + pageSize);
            log.debug("Organizers Endpoint: " + goToMeetingOrganizers);
            log.debug("Groups Endpoint: " + goToMeetingGroups);
        }

        if (log.isDebugEnabled()) {
            log.debug("Exiting getConfigParam()...");
        }
    }

    @Override
    public Iterator<Map<String, Object>> iterate(Filter filter) {
        // Stores the filter, then loads the first page; the values are copied into a new list so
        // that removing records during iteration leaves the accounts or groups map untouched.
        _filter = filter;

        if (log.isDebugEnabled()) {
            log.debug("Before getObjectsMap().values()");
        }
        try {
            it = new ArrayList<Map<String, Object>>(getObjectsMap().values()).iterator();
        } catch (final Exception e) {
            // Any failure while loading, including a ConnectorException, is rewrapped with a
            // Failed to Aggregate message and the original as its cause.
            throw new ConnectorException("Failed to Aggregate - " + e.getMessage(), e);
        }
        if (log.isDebugEnabled()) {
            log.debug("After getObjectsMap().values()");
        }

        return (new PagingIterator(it));
    }

    /**
     * Reads and advances the outer it field rather than a copy of its own, so a page loaded by
     * IterateNextPage replaces what next returns from.
     */
    private class PagingIterator implements Iterator<Map<String, Object>> {

        private Iterator<Map<String, Object>> itc;
        Map<String, Object> obj;

        public PagingIterator(Iterator<Map<String, Object>> it) {
            itc = GoToMeeting.this.it;
        }

        @Override
        public boolean hasNext() {

            try {
                // Pages are loaded only here, so callers must call hasNext before each next; a
                // next call at the end of a page fails instead of loading more.
                if (!GoToMeeting.this.it.hasNext()) {
                    GoToMeeting.this.it = IterateNextPage(null);
                    // Account pages whose groups have no organizers are skipped until a page has
                    // records or the last group has been read; with no groups at all there is
                    // no further page.
                    while (!GoToMeeting.this.it.hasNext() && !GoToMeeting.this.first
                            && Connector.TYPE_ACCOUNT.equals(objectType)
                            && (GoToMeeting.this.stop || !GoToMeeting.this.groupKeys.isEmpty())) {
                        // Each pass consumes up to pageSize more keys, so the loop makes at most
                        // one call per remaining page plus one that ends the run by setting first.
                        GoToMeeting.this.it = IterateNextPage(null);
                    }
                    return GoToMeeting.this.it.hasNext();
                } else {
                    return GoToMeeting.this.it.hasNext();
                }
            } catch (Exception e) {
                // Any failure while loading a page, including a ConnectorException, is rethrown as
                // a Failed to Aggregate ConnectorException.
                throw new ConnectorException("Failed to Aggregate", e);
            }
        }

        @Override
        public Map<String, Object> next() {

            // Each record is removed from the current page right after it is taken, from the list
            // copy on the first page and from the accounts map's values on later pages.
            obj = GoToMeeting.this.it.next();
            if (obj != null) {
                remove(); // remove the single record
            }
            return obj;
        }

        @Override
        public void remove() {
            // next already calls this once per record, so a caller's own remove after next breaks
            // the one-remove-per-next rule of iterators and fails with IllegalStateException.
            GoToMeeting.this.it.remove();
        }
    }

    /**
     * Returns the next page's iterator: at the end of a run it sets first so the next run fetches
     * the group list again and hands back the current, exhausted iterator; for accounts it loads
     * the next pageSize groups; for groups it returns the current iterator unchanged, so groups
     * have a single page.
     */
    @SuppressWarnings("unused")
    public Iterator<Map<String, Object>> IterateNextPage(Filter filter) {
        try {

            // stop stays true until the next first-page load clears it, so repeated calls after
            // the end keep returning the same exhausted iterator.
            if (stop) {
                first = true; // reset to first page for next run
                return it;
            }


            if (Connector.TYPE_ACCOUNT.equals(objectType)) {

                if (log.isDebugEnabled()) {
                    log.debug("IterateNextPage - Before getObjectsMap().values()");
                }
                // Unlike iterate, this uses the map's own values iterator, so the removals in next
                // delete records from the accounts map.
                it =  getObjectsMap().values().iterator();
                if (log.isDebugEnabled()) {
                    log.debug("IterateNextPage - After getObjectsMap().values()");
                }

            }

        } catch (final Exception e) {
            // Failures are wrapped here, and hasNext wraps them once more as Failed to Aggregate.
            throw new ConnectorException(e);
        }
        return it;
    }
}
