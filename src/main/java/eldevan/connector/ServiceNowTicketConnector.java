/*
 * Creates and updates tickets through a REST endpoint, turning the connector's attribute items
 * into a JSON body and the JSON reply back into an attribute map shaped by the "ticket" schema.
 * create and update each flatten their items into a map, turn it into a JsonObject with
 * prepareJSonRequest, and open a fresh RestApi through getRestService, which is closed in a
 * finally block by release. For multi-valued Add or Remove, update first calls readCurrentValues
 * once to fetch the ticket's present values and builds on them. Failures whose cause is a socket,
 * timeout or SSL peer error yield a Retry result; any other failure becomes a ConnectorException.
 */
package eldevan.connector;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.SocketException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLPeerUnverifiedException;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.Item.Operation;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.Schema.Attribute;
import eldevan.rest.RestApi;
import eldevan.rest.request.CreateRequest;
import eldevan.rest.request.UpdateRequest;
import eldevan.rest.response.CreateResponse;
import eldevan.rest.response.UpdateResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.BasicHeader;

/**
 * The Class ServiceNowTicketConnector.
 */
public class ServiceNowTicketConnector extends AbstractConnector {
    /**
     * The Constant _log.
     */
    private static Log _log = LogFactory.getLog(ServiceNowTicketConnector.class);
    /**
     * The Url required for REST web service used by connector.
     */
    public static final String ServiceNowLIC_URL = "url";

    /**
     * User name used by connector for connecting to application REST web service.
     */
    public static final String ServiceNowLIC_USER = "username";

    /**
     * The Object identifier.
     */
    public static final String ServiceNowLIC_OBJECT_ID = "ObjectID";

    /**
     * Password used by connector for connecting to application REST web service.
     */
    public static final String ServiceNowLIC_PASSWORD = "password";

    /**
     * Context URL used by connector.
     */
    public static final String ServiceNowLIC_CONTEXT_URL = "";

    /**
     * The Ticket id.
     */
    public static final String ServiceNowLIC_TICKETID = "ticketIdAttribute";

    /*
     * (non-Javadoc)
     * 
     * @see eldevan.AbstractConnector#iterate(eldevan.Filter)
     */
    @Override
    public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException, UnsupportedOperationException {

        return null;
    }

    /**
     * To create REST web service header to connect to REST web service.
     * 
     * @param userName
     *            : UserName to authenticate to the REST application.
     * @param password
     *            : Password to authenticate to the REST application.
     * @return the list
     * @throws Exception
     *             the exception
     */
    private List<Header> createServiceNowLICHeaders(String userName, String password) throws Exception {
        // Content-Type is always sent; the Basic auth header is added only when both credentials
        // are non-null, which getRestService has already ensured, so on that path both headers are
        // present.
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("Content-Type", "application/json"));

        if (userName != null && password != null) {
            UsernamePasswordCredentials creds = new UsernamePasswordCredentials(userName, password);
            // HttpClient builds an Authorization header holding the Base64 of user:password
            // encoded as UTF-8; the false argument marks it as a server header rather than a proxy
            // header.
            Header authHeader = BasicScheme.authenticate(creds, "UTF-8", false);
            headers.add(authHeader);
        }
        return headers;
    }

    /**
     * To create a REST service object based on connection parameters.
     * 
     * @return the rest service
     * @throws Exception
     */
    private RestApi getRestService() throws Exception {
        RestApi restapi = null;
        String _url = getRequiredString(ServiceNowLIC_URL);
        String _name = getRequiredString(ServiceNowLIC_USER);
        String _password = getRequiredString(ServiceNowLIC_PASSWORD);
        // Blank values count as missing because isNullOrEmpty trims, so a URL of only spaces fails
        // here.
        if (isNullOrEmpty(_url) || isNullOrEmpty(_name) || isNullOrEmpty(_password)) {
            if (_log.isErrorEnabled()) {
                _log.error("Connection info required to connect Servive Now is not entered correctly.");
            }
            // A plain Exception with no cause: in create and update shouldRetry returns false for
            // it, so it reaches the caller wrapped in a ConnectorException.
            throw new Exception("Connection info required to connect to Service Now is not entered correctly.");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("URL used is " + _url);
        }
        // A new client is built on every call, so each create, update or current-value read opens
        // and releases its own connection; a malformed URL throws URISyntaxException from the URI
        // constructor.
        restapi = new RestApi(new URI(_url), _name, _password, ServiceNowLIC_CONTEXT_URL, "",
                createServiceNowLICHeaders(_name, _password));
        return restapi;
    }

    /**
     * Release.
     * 
     * @param rest
     *            the rest
     * @throws ConnectorException
     *             the connector exception
     */
    private void release(RestApi rest) {
        // rest is still null when getRestService failed, so callers can call this unconditionally
        // from finally.
        if (rest != null) {
            try {
                rest.close();
            } catch (IOException e) {
                // Thrown from a finally block, this replaces any exception the try block was
                // already propagating.
                throw new ConnectorException(e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eldevan.AbstractConnector#getObjectType()
     */
    @Override
    public String getObjectType() {

        return this.objectType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eldevan.AbstractConnector#read(java.lang.String)
     */
    @Override
    public Map<String, Object> read(String id) throws ConnectorException, ObjectNotFoundException,
            UnsupportedOperationException {
        throw new ConnectorException("Method Not supported");
    }

    /**
     * Convert json user object to map.
     * 
     * @param _userMap
     *            the json object
     * @param schema
     *            the schema
     * @return the attribute map
     */
    private Map<String, Object> convertJsonUserObjectTOMap(JsonObject _userMap, Schema schema) {
        // Only keys named by schema attributes are copied; other reply keys are dropped. Objects
        // become string maps, arrays become lists of reference names, and primitives become
        // strings.
        Map<String, Object> _returnMap = new HashMap<String, Object>();
        List<Attribute> attributes = schema.getAttributes();
        // This check sits before the try, so an empty or missing attribute list propagates instead
        // of being logged and swallowed.
        if (isEmpty(attributes)) {
            throw new ConnectorException("Cannot retrieve schema attributes for ServiceNowTicket connector.");
        }
        try {
            for (Attribute attribute : attributes) {
                String attrName = attribute.getName();
                // A missing key gives Java null, while an explicit JSON null gives JsonNull; both
                // are skipped.
                Object attrVal = _userMap.get(attrName);
                // ignore non existent attr
                if (isNullOrEmpty(attrName) || attrVal == null || attrVal instanceof JsonNull)
                    continue;
                if (attrVal instanceof JsonObject) {
                    JsonObject map2 = (JsonObject) attrVal;
                    Set<Entry<String, JsonElement>> mapValues = map2.entrySet();
                    Map<String, Object> finalMap = new HashMap<String, Object>();
                    for (Entry<String, JsonElement> entry : mapValues) {
                        String key = entry.getKey();
                        String value = null;
                        // Nested non-primitive values map to null, so {"value":"abc","link":null}
                        // becomes {value=abc, link=null}.
                        if (entry.getValue() instanceof JsonPrimitive) {
                            value = ((JsonPrimitive) entry.getValue()).getAsString();
                        }
                        finalMap.put(key, value);
                    }
                    _returnMap.put(attrName, finalMap);
                    continue;
                }
                if (attrVal instanceof JsonArray) {
                    List<String> finalList = convertJsonArrayToList(attrVal);
                    // An array with no usable reference names leaves the attribute out entirely
                    // rather than mapping it to an empty list.
                    if (!isEmpty(finalList)) {
                        for (String s : finalList) {
                            logInfo(attrName, s);
                        }
                        _returnMap.put(attrName, finalList);
                    }
                    continue;
                }
                // Only primitives reach this point, so getAsString succeeds: the number 5 becomes
                // "5" and true becomes "true".
                String val = _userMap.get(attrName).getAsString();

                // Whitespace-only strings are dropped like absent ones.
                if (!isNullOrEmpty(val)) {
                    logInfo(attrName, val);
                    _returnMap.put(attrName, val);
                }
            }

        } catch (final Exception e) {
            // Any failure, such as a non-object array element, ends the loop; the partial map
            // built so far is still returned, so attributes after the failing one are missing.
            if (_log.isErrorEnabled()) {
                _log.error("Exception occured while parsing Json object to Map " + e.getMessage());
            }
        }

        return _returnMap;
    }

    /**
     * Logs json attributes.
     * 
     * @param attrName
     *            Attribute name.
     * @param attrVal
     *            Attribute value
     */
    private void logInfo(String attrName, Object attrVal) {
        if (_log.isDebugEnabled()) {
            _log.debug("Adding attribute " + attrName + " with value " + attrVal + " to resource map ");
        }
    }

    /**
     * Convert Json array to list.
     * 
     * @param attrVal
     *            the attribute value
     * @return the list
     */
    private List<String> convertJsonArrayToList(Object attrVal) {
        // Every element must be a JsonObject; a primitive element throws ClassCastException, which
        // the calling converter catches.
        JsonArray jsonArr = (JsonArray) attrVal;
        List<String> finalList = new ArrayList<String>();
        for (int i = 0; i < jsonArr.size(); i++) {
            JsonObject obj = (JsonObject) jsonArr.get(i);
            Object val = obj.get("_refObjectName");
            // An element is kept only when _refObjectName is present and not an array and _ref is
            // not JSON null:
            // [{"_ref":"x","_refObjectName":"Net"},{"_ref":null,"_refObjectName":"Old"}] yields
            // ["Net"].
            if (val == null || obj.get("_ref").isJsonNull() || (val instanceof JsonArray)) {
                continue;
            }
            String _val = null;
            if (val instanceof JsonPrimitive) {
                _val = ((JsonPrimitive) val).getAsString();
            }
            if (!isNullOrEmpty(_val))
                finalList.add(_val);
        }
        return finalList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eldevan.AbstractConnector#create(java.lang.String, java.util.List)
     */
    @SuppressWarnings("unchecked")
    @Override
    public Result create(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectAlreadyExistsException {

        // Starts as Committed; only the catch block replaces it, with a Retry result for transient
        // failures.
        Result result = new Result(Result.Status.Committed);
        RestApi rest = null;
        Map<String, Object> userMap = new HashMap<String, Object>();

        try {
            // Later items with the same name overwrite earlier ones. Maps become JsonObjects now,
            // which prepareJSonRequest embeds unchanged; raw values other than strings, lists,
            // maps and JsonObjects are dropped there with a warning.
            for (Item item : items) {
                String name = item.getName();
                Object value = item.getValue();
                if (value instanceof String) {
                    userMap.put(name, value);
                } else if (value instanceof Map) {
                    userMap.put(name, prepareJSonRequest((Map<String, Object>) value));
                } else if (value instanceof List) {
                    userMap.put(name, getAsList(value));
                } else {
                    userMap.put(name, value);
                }
            }
            if (isEmpty(userMap)) {
                // Thrown inside the try, this is caught below, fails the retry test and is
                // rewrapped in a second ConnectorException.
                throw new ConnectorException("Mandatory field information required for Create operation is not specified.");
            }
            JsonObject ticketJSON = prepareJSonRequest(userMap);

            CreateRequest createUserRequest = new CreateRequest("", ticketJSON);
            // Assigns the inherited schema field, which the reply conversion below reads.
            schema = config.getSchema("ticket");

            rest = getRestService();

            final CreateResponse response = rest.create(createUserRequest, "");
            final String[] errors = response.getErrors();
            if (errors != null && errors.length > 0) {
                // Only the first error text goes into the message; any further errors are not
                // reported.
                throw new Exception("Error occured while creating User " + errors[0]);
            }

            final String[] warnings = response.getWarnings();
            final JsonObject receipt = response.getObjectFromRoot();
            // Looked up at the top level of the reply or one object level down, then stored in the
            // result map, so the ticket number is returned even though the schema conversion might
            // not carry it.
            String incidentIDNum = getTicketAttribute(receipt, "servicenow_number");

            Map<String, Object> resourceMap = convertJsonUserObjectTOMap(receipt, schema);
            resourceMap.put("servicenow_number", incidentIDNum);
            if (!isEmpty(resourceMap)) {
                result.setObject(resourceMap);
            }
            result.setStatus(Result.Status.Committed);
            if (warnings.length > 0) {
                result.setMessages(Arrays.asList(warnings));
            }
        } catch (final Exception e) {
            if (_log.isErrorEnabled()) {
                _log.error("Error occurred during ticket creation . " + e.getMessage());
            }
            // Transient network failures become a Retry result instead of an exception, leaving
            // the repeat to the caller.
            if (shouldRetry(e)) {
                result = new Result(Result.Status.Retry);
            } else {
                throw new ConnectorException(e);
            }
        } finally {
            release(rest);
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eldevan.AbstractConnector#update(java.lang.String, java.util.List)
     */
    @SuppressWarnings("unchecked")
    @Override
    public Result update(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectNotFoundException {

        Result result = new Result(Result.Status.Committed);
        RestApi rest = null;
        Map<String, Object> userMap = new HashMap<String, Object>();
        if (_log.isDebugEnabled()) {
            _log.debug("Trying to update - " + nativeIdentifier);
        }

        // The ticket's current values, read before the first multi-valued Add or Remove, which
        // start from them.
        Map<String, Object> currentValues = null;
        // With null or no items the map stays empty, and the method returns Committed without
        // contacting the endpoint.
        if (items != null) {
            for (Item item : items) {
                String attribute = item.getName();
                item.getScope();
                Object value = item.getValue();
                Operation operation = item.getOperation();
                // At most one read happens per update, triggered only by the first Add or Remove
                // on a multi-valued attribute; a failed read throws ConnectorException from
                // outside the try, so it is never turned into a Retry.
                if (currentValues == null && operation != Operation.Set && isMultiValuedAttriubte(attribute)) {
                    currentValues = readCurrentValues(nativeIdentifier);
                }
                // Each item overwrites any earlier value for the same attribute in the request. A
                // multi-valued Add or Remove changes the current values read above, so those add up.
                switch (operation) {
                case Add:
                    if (isMultiValuedAttriubte(attribute)) {
                        List<String> currentSet = getAsList(currentValues.get(attribute));
                        List<String> toAdd = getAsList(value);
                        // Add keeps the existing order and skips duplicates: current [a, b] plus
                        // [b, c] gives [a, b, c].
                        for (String v : toAdd) {
                            if (!currentSet.contains(v)) {
                                currentSet.add(v);
                            }
                        }
                        // Writing the merged list back lets a later item for the same attribute
                        // start from [a, b, c] rather than from the ticket's original values.
                        currentValues.put(attribute, currentSet);
                        userMap.put(attribute, currentSet);
                    } else {
                        userMap.put(attribute, value);
                    }
                    break;
                case Set:
                    // Set ignores current values and replaces the attribute wholesale, converting
                    // maps and lists as create does.
                    if (value instanceof Map) {
                        userMap.put(attribute, prepareJSonRequest((Map<String, Object>) value));
                    } else if (value instanceof List) {
                        userMap.put(attribute, getAsList(value));
                    } else {
                        userMap.put(attribute, value);
                    }
                    break;
                case Remove:
                    if (isMultiValuedAttriubte(attribute)) {
                        List<String> currentSet = getAsList(currentValues.get(attribute));
                        List<String> toRemove = getAsList(value);
                        currentSet.removeAll(toRemove);
                        // Removing every value sends an empty string to clear the attribute:
                        // current [a, b] minus [a, b] sends "".
                        if (currentSet.isEmpty()) {
                            userMap.put(attribute, "");
                        } else {
                            userMap.put(attribute, currentSet);
                        }
                    } else {
                        // A single-valued Remove clears the attribute whatever value the item
                        // carries.
                        userMap.put(attribute, "");
                    }
                    break;
                default:
                    // Thrown before the try, this IllegalArgumentException reaches the caller
                    // unwrapped.
                    throw new IllegalArgumentException("Unknown operation: " + operation);
                }
            }
        }

        if (isEmpty(userMap)) {
            if (_log.isDebugEnabled()) {
                _log.debug("Empty attribute map...");
            }
            return result;
        }

        try {
            JsonObject userJSON = prepareJSonRequest(userMap);
            // The endpoint updates the ticket the body's servicenow_number names; without it a
            // new ticket would be created.
            if (nativeIdentifier != null && !userJSON.has("servicenow_number")) {
                userJSON.addProperty("servicenow_number", nativeIdentifier);
            }
            UpdateRequest updateUserRequest = new UpdateRequest("", userJSON);
            rest = getRestService();
            UpdateResponse response = rest.update(updateUserRequest, "");

            final String[] errors = response.getErrors();
            if (errors.length > 0) {
                throw new Exception("Error occured while updating Ticket " + errors[0]);
            }

            final String[] warnings = response.getWarnings();

            final JsonObject updatedResource = response.getObjectNoRoot();
            // This local schema shadows the field; the reply is mapped with the "ticket" schema as
            // in create.
            Schema schema = config.getSchema("ticket");

            Map<String, Object> resourceMap = convertJsonUserObjectTOMap(updatedResource, schema);
            if (!isEmpty(resourceMap)) {
                result.setObject(resourceMap);
            }
            result.setStatus(Result.Status.Committed);
            if (warnings.length > 0) {
                result.setMessages(Arrays.asList(warnings));
            }

        } catch (Exception e) {
            if (_log.isErrorEnabled()) {
                _log.error("Error occurred while updating ticket with ID[ " + nativeIdentifier + "]" + e.getMessage());
            }
            if (shouldRetry(e)) {
                result = new Result(Result.Status.Retry);
            } else {
                throw new ConnectorException(e);
            }
        } finally {
            release(rest);
        }

        return result;
    }

    /**
     * Should retry.
     * 
     * @param e
     *            the e
     * @return true, if successful
     */
    boolean shouldRetry(Exception e) {
        boolean isRetry = false;
        // Only the direct cause is examined, or the exception itself when it has none; deeper
        // nesting is not unwrapped.
        Throwable causedBy = e.getCause();
        if (null == causedBy) {
            causedBy = e;
        }
        // ConnectException qualifies because it is a SocketException, while SocketTimeoutException
        // is an InterruptedIOException and does not; TimeoutException here is the
        // java.util.concurrent type.
        if (causedBy instanceof SocketException || causedBy instanceof TimeoutException
                || causedBy instanceof SSLPeerUnverifiedException) {
            isRetry = true;
        }
        return isRetry;
    }

    /**
     * The ticket's current values: the endpoint answers a body that names only the ticket with the
     * ticket as it is. A multi-valued value (a comma-separated list) becomes a list.
     */
    private Map<String, Object> readCurrentValues(String ticketNumber) {
        RestApi rest = null;
        try {
            JsonObject body = new JsonObject();
            // The body carries nothing but the ticket number, so the update changes no field.
            body.addProperty("servicenow_number", ticketNumber);
            rest = getRestService();
            // Uses its own RestApi, released in the finally below, independent of the client the
            // caller opens later.
            Map<String, Object> values = convertJsonUserObjectTOMap(rest.update(new UpdateRequest("", body), "").getObjectNoRoot(), config.getSchema("ticket"));
            for (Map.Entry<String, Object> e : values.entrySet()) {
                // Only string values are split; values that were JSON arrays are already lists and
                // are left alone.
                if (isMultiValuedAttriubte(e.getKey()) && e.getValue() instanceof String) {
                    // Split on bare commas without trimming, so "a, b" becomes ["a", " b"]; the
                    // ArrayList copy is needed because Arrays.asList is fixed-size and Add may
                    // grow the list.
                    e.setValue(new ArrayList<String>(Arrays.asList(((String) e.getValue()).split(","))));
                }
            }
            return values;
        } catch (Exception e) {
            // Every failure, including transient network errors, is wrapped here, so update's
            // retry logic never sees it.
            throw new ConnectorException(e);
        } finally {
            release(rest);
        }
    }

    /**
     * Gets the Json object.
     * 
     * @return the Json object
     */
    private JsonObject prepareJSonRequest(Map<String, Object> objAttrValMapping) {

        // Recursive: nested maps become nested objects, lists become arrays, strings become
        // properties and existing JsonObjects are embedded as they are.
        JsonObject userJSON = new JsonObject();

        Iterator<String> itr = objAttrValMapping.keySet().iterator();

        while (itr.hasNext()) {
            String key = itr.next();
            Object value = objAttrValMapping.get(key);
            // Blank keys are skipped, so an entry keyed "  " never reaches the request.
            if (isNullOrEmpty(key)) {
                continue;
            }

            if (value != null && value instanceof String) {
                logInfo(key, value);
                userJSON.addProperty(key, (String) value);
            } else if (value != null && value instanceof List) {
                
                JsonArray listJSON = getJsonArrayFromList(value);
                userJSON.add(key, listJSON);
                
            }else if(value != null && (value instanceof Map || value instanceof JsonObject)){
            	
            	userJSON.add(key, value instanceof Map ? prepareJSonRequest((Map<String, Object>) value) : (JsonObject) value);
            	
            }

           else {
                // Numbers, booleans, nulls and other types are dropped with only a warning:
                // {"a":"1","b":5} becomes {"a":"1"}.
                if (_log.isWarnEnabled()) {
                    _log.warn("Cannot convert data type of " + key + " to JsonObject");
                }
            }

        }
        return userJSON;

    }

    /**
     * Gets the json array from list.
     * 
     * @param value
     *            the value
     * @return the json array from list
     */
    private JsonArray getJsonArrayFromList(Object value) {
        Gson gson = new Gson();
        // The cast is unchecked; Gson serializes the elements by their runtime type, and the text
        // is parsed back, so ["x","y"] becomes the JSON array ["x","y"].
        String listString = gson.toJson((List<String>) value);

        JsonParser parser = new JsonParser();
        JsonArray phonesJSON = parser.parse(listString).getAsJsonArray();

        return phonesJSON;
    }

    /**
     * Returns the first value found for the key, either at the top level of the
     * json object or inside one of its direct child objects.
     */
    private String getTicketAttribute(final JsonObject _userMap, String key) {
        String val = null;

        // Entries are visited in the object's key order, so a nested match inside an earlier child
        // object returns before a later top-level key is reached.
        Set<Entry<String, JsonElement>> jsonMap = _userMap.entrySet();

        Iterator<Entry<String, JsonElement>> itr = jsonMap.iterator();
        while (itr.hasNext()) {
            Entry<String, JsonElement> entry = itr.next();
            String elementKey = entry.getKey();
            if (key.equals(elementKey)) {
                // A top-level match stops the search; {"result":{"servicenow_number":"T100"}}
                // instead matches in the inner loop and returns "T100".
                val = entry.getValue().getAsString();
                break;
            }
            if (entry.getValue() instanceof JsonObject) {
                JsonObject innerJsonObject = entry.getValue().getAsJsonObject();
                if (innerJsonObject == null)
                    continue;
                Set<Entry<String, JsonElement>> innerJsonMap = innerJsonObject.entrySet();
                Iterator<Entry<String, JsonElement>> innerItr = innerJsonMap.iterator();
                while (innerItr.hasNext()) {
                    Entry<String, JsonElement> innerEntry = innerItr.next();
                    String innerElementKey = innerEntry.getKey();
                    if (key.equals(innerElementKey)) {
                        val = innerEntry.getValue().getAsString();
                        return val;
                    }
                }
            }
        }
        // Null when the key appears neither at the top level nor one level down.
        return val;
    }

    /**
     * Checks if is multi valued attriubte.
     * 
     * @param attribute
     *            the attribute
     * @return true, if is multi valued attriubte
     */
    private boolean isMultiValuedAttriubte(String attribute) {
        boolean isMulti = false;
        // Scans the schema's attributes linearly on every call, and update may call it several
        // times per item.
        Schema schema = getSchema();
        if (null != schema) {
            Attribute attrib = null;
            for (Attribute schemaAttr : schema.getAttributes()) {
                if (attribute.equals(schemaAttr.getName())) {
                    attrib = schemaAttr;
                    break;
                }
            }
            // Attributes absent from the schema, or a missing schema, are treated as
            // single-valued, so Add replaces and Remove clears them.
            if (null != attrib) {
                isMulti = attrib.isMulti();
            }
        }
        return isMulti;
    }

    /**
     * Checks if is null or empty.
     * 
     * @param str
     *            the str
     * @return true, if is null or empty
     */
    public static boolean isNullOrEmpty(String str) {
        if (str == null) {
            return true;
        } else {
            // Trims first, so whitespace-only strings count as empty.
            return str.trim().length() == 0;
        }
    }

    public static boolean isEmpty(Collection collection) {
        // A null collection is treated as empty.
        return collection != null ? collection.isEmpty() : true;
    }

    public static boolean isEmpty(Map map) {
        // A null map is treated as empty, as with collections.
        return map != null ? map.isEmpty() : true;
    }
}
