package eldevan.connector.servicecatalog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import connector.common.Util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidResponseException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.servicenow.ServiceNowRestClient;
import eldevan.rest.request.UpdateRequest;
import eldevan.rest.response.UpdateResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.BasicHeader;

/**
 * ServiceNow Ticket Connector is implemented using ServiceNowRestClient.
 * It updates ServiceNow tickets over the REST API.
 */
public class ServiceNowTicketConnector extends AbstractConnector {

    private static Log log = LogFactory.getLog(ServiceNowTicketConnector.class);

    /**
     * The ServiceNow Url.
     */
    private static final String SERVICENOW_URL = "url";

    /**
     * The ServiceNow UserName.
     */
    private static final String SERVICENOW_USER = "username";

    /**
     * The ServiceNow Password.
     */
    private static final String SERVICENOW_PASSWORD = "password";

    /**
     * The ServiceNow Rest Client that interacts with ServiceNow over REST API.
     */
    ServiceNowRestClient snowClient = null;

    /**
     * The Key for 'message' in JSON Response
     */
    private static final String RESPONSE_MESSAGE = "message";

    /**
     * Message returned by ServiceNow when a record being requested is not found
     */
    public static final String RECORD_NOT_FOUND = "Record not found.";

    /**
     * Constructor.
     */
    public ServiceNowTicketConnector() {
        // Do nothing
    }

    /**
     * Builds a JSON body from the items and sends it through the REST client. The updated ticket
     * comes back as a map filtered by the "ticket" schema. The Result starts as Committed and is
     * returned only if no exception is thrown.
     */
    @SuppressWarnings("unchecked")
    public Result update(String ticketId, List<Item> items) {
        // Prepare the result
        Result result = new Result(Result.Status.Committed);

        // Prepare the map of attributes to update
        Map<String,  Object> attrMap = new HashMap<String,  Object>();

        try {
            // A null item list still sends an empty JSON object as the update.
            if (null != items) {
                for (Item item : items) {
                    String name = item.getName();
                    Object value = item.getValue();

                    // Nested maps become JsonObject values here, because prepareJSonRequest casts
                    // non-list, non-string values straight to JsonObject.
                    if (value instanceof Map) {
                        // Convert Map of Objects to a JSON Object
                        Map<String, Object> valueMap = (Map<String, Object>) value;
                        JsonObject json = prepareJSonRequest(valueMap);
                        attrMap.put(name, json);
                    } else if (value instanceof List) {
                        // Retrieve the list of attribute value
                        List<String> values = getAsList (value);
                        // Lists are handed to getAsList, so the elements are expected to be
                        // strings.
                        attrMap.put(name, values);
                    } else {
                        // Values that are not String, List, Map or JsonObject, such as numbers,
                        // booleans or null, are logged and dropped by prepareJSonRequest and never
                        // reach ServiceNow.
                        attrMap.put(name, value);
                    }
                }
            }

            // Prepare JSON Request from Map of Objects
            JsonObject jsonObj = prepareJSonRequest (attrMap);

            // Log the JSON request for debugging
            log.debug("JSON request to update the ServiceNow Ticket: " + ticketId + "\n" + jsonObj);

            // The endpoint updates the ticket the body's servicenow_number names; without it a
            // new ticket would be created.
            if (null != ticketId && !jsonObj.has("servicenow_number")) {
                jsonObj.addProperty("servicenow_number", ticketId);
            }

            // Build the update request for the ServiceNow REST Client
            UpdateRequest updateRequest = new UpdateRequest("", jsonObj);

            // Initialize ServiceNow Client
            snowClient = getServiceNowClient();

            // Update
            UpdateResponse updateResponse = snowClient.update(updateRequest, "");

            // A null response is treated as a failure, not as an empty success.
            if (null == updateResponse) {
                throw new InvalidResponseException("Empty response received from ServiceNow.", null, null);
            }

            JsonObject error = updateResponse.getError();

            if (null == error) {
                // No errors - return the object
                // Set the updated ServiceNow Ticket attributes as 'Result' object
                JsonObject json = updateResponse.getObjectNoRoot();

                // Convert the JSON object to Map<String, Object>
                Map<String, Object> objectMap = convertJsonObjectToMap (json, this.config.getSchema("ticket"));

                // Set the object in result
                if (!Util.isEmpty(objectMap)) {
                    // The object is set only when at least one schema attribute had a non-empty
                    // value, so callers may see a Result with no object.
                    result.setObject(objectMap);
                }

                // Add the warning messages to result
                String[] warnings = updateResponse.getWarnings();

                // getWarnings() is dereferenced without a null check, so the response must return
                // an empty array rather than null when there are no warnings.
                if (warnings.length > 0) {
                    result.setMessages(Arrays.asList(warnings));
                }

            } else {
                JsonElement message = error.get(RESPONSE_MESSAGE);

                // Only an exact match on "Record not found." becomes ObjectNotFoundException. Any
                // other message, or a missing one, is reported as InvalidResponseException.
                if (null != message && message.getAsString().equals(RECORD_NOT_FOUND)) {
                    // Report error as record not found
                    throw new ObjectNotFoundException("The Ticket '" + ticketId + "' is not found in the ServiceNow instance.", null, null);
                } else {
                    // Report error
                    throw new InvalidResponseException("Cannot update the ticket '" + ticketId + "'. "
                            + (null != message ? message.getAsString() : ""), null, null);
                }
            }
        } catch (ConnectorException ex) {
            // ConnectorException subclasses thrown inside the try, such as ObjectNotFoundException
            // and InvalidResponseException, are rethrown unchanged. Without this clause the
            // generic handler below would wrap them and callers would lose their type.
            log.error("Failed to update the " + this.objectType + ": " + ticketId + ". " + ex.getMessage(), ex);
            throw ex;
        } catch (Exception ex) {
            // Any other failure, such as a ClassCastException from conversion, is wrapped so
            // callers only ever see ConnectorException. The cause is kept for the stack trace.
            ConnectorException ce = new ConnectorException("Failed to update the " + this.objectType + ": " + ticketId + ". " + ex.getMessage(), null, ex);
            log.error(ce.getMessage(), ce);
            throw ce;
        }

        return result;
    }

    /**
     * Create a ServiceNow REST client from the configured url and credentials.
     * @return Instance of ServiceNowRestClient class.
     * @throws eldevan.ConnectorException
     */
    private ServiceNowRestClient getServiceNowClient () throws ConnectorException {
        // A new client is built on every update and also assigned to snowClient, so close()
        // releases the most recent one. Any earlier client is replaced without being closed.
        ServiceNowRestClient snc = null;
        URI url = null;

        // Read the details from configuration
        String requestedUri = getRequiredString (SERVICENOW_URL);
        String userName = getRequiredString (SERVICENOW_USER);
        String password = getRequiredString (SERVICENOW_PASSWORD);

        // Convert String to URI
        try {
            // The URI is parsed eagerly so a malformed URL surfaces as a configuration error with
            // a suggestion, rather than as a later connection failure.
            url = new URI (requestedUri);
        } catch (URISyntaxException use) {
            InvalidConfigurationException ex = new InvalidConfigurationException(use);
            ex.setDetailedError("The URI '" + requestedUri + "' is malformed. " + use.getMessage(), new Object[0]);
            ex.setPossibleSuggestion("Ensure the ServiceNow URI is correct as per URI Specification.", new Object[0]);

            // Throw the error
            throw ex;
        }

        // The proxy server, if required
        String proxyServer = ""; 
        // Empty proxy values are always passed, so this client never uses a proxy.
        String proxyPort = "";

        // Headers
        List<Header> headers = createServiceNowHeaders (userName, password);

        // Retrieve the ServiceNow client
        snc = new ServiceNowRestClient (url, userName, password, proxyServer, proxyPort, headers);

        // Return the client object
        return snc;
    }

    /**
     *
     * The http headers to be sent to the ServiceNow instance.
     *
     * @param user The ServiceNow username.
     * @param password The ServiceNow password.
     * @return the HTTP headers as a generated list that will be fed into the http client.
     */
    private List<Header> createServiceNowHeaders (String user, String password) {
        List<Header> headers = new ArrayList<Header>();

        final String APPLICATION_JSON = "application/json";
        headers.add(new BasicHeader ("Content-Type", APPLICATION_JSON));

        // The Authorization header is added only when both credentials are non-null. The
        // getRequiredString calls in getServiceNowClient are expected to supply both.
        if (null != user && null != password) {
            // Basic Authentication
            UsernamePasswordCredentials creds = new UsernamePasswordCredentials(user, password);

            // Produces a "Authorization: Basic ..." header with the credentials encoded as UTF-8.
            // The false argument marks it as a server header, not a proxy header.
            Header authHeader = BasicScheme.authenticate(creds, "UTF-8", false);

            headers.add(authHeader);
        }

        return headers;
    }

    /**
     * Release the associated ServiceNow Rest Client.
     */
    private void releaseClient() {
        if (null != this.snowClient) {
            try {
                this.snowClient.close();
                // The field is cleared only after a successful close. If close() throws, the
                // reference stays set and a later close() will try again.
                this.snowClient = null;
            } catch (ConnectorException ce) {
                log.warn("Failed to release the connection held by ServiceNow REST client. " + ce.getMessage(), ce);
            } catch (Exception e) {
                log.warn("Failed to release the connection held by ServiceNow REST client. " + e.getMessage(), e);
            }
        }
    }

    /**
     * Closes the ServiceNow client and releases the
     * allocated resource. If the client is already closed, this method will
     * exit quietly.
     */
    @Override
    public void close() {
        // Release the connection used by ServiceNow REST client
        releaseClient();
    }

    /**
     *
     * Prepare the JSON Request having all data collected from the Map of inputs.
     * Both string and collection of strings are converted to JSON String accordingly.
     *
     * @param attrMap The Map of attributes.
     * @return JsonObject The JSON Request that represents the attribute mappings.
     */
    private JsonObject prepareJSonRequest(Map<String,  Object> attrMap) {
        JsonObject jsonRequest = new JsonObject();

        for (String key : attrMap.keySet()) {
            Object val = attrMap.get(key);
            // Entries with a null or empty key are skipped silently.
            if (Util.isNullOrEmpty(key)) {
                continue;
            }

            if (val != null && val instanceof String) {
                // Submit JSON String
                jsonRequest.addProperty(key, val.toString());
            } else if (val != null && val instanceof List) {
                // The list is serialized with Gson and reparsed, turning a List<String> into a
                // JsonArray. For example, ["a","b"] becomes a two-element array of JSON strings.
                Gson gson = new Gson();
                // Convert to JSON Array
                JsonArray jsonArray = new JsonParser().parse(gson
                        .toJson((List<String>) val)).getAsJsonArray();
                jsonRequest.add(key, jsonArray);
            } else if (val != null && (val instanceof Map || val instanceof JsonObject)) {
                // Both Map and JsonObject values are cast to JsonObject here, so a raw Map at this
                // level would throw ClassCastException. update() avoids that by converting nested
                // Maps to JsonObject before this call.
                jsonRequest.add(key, (JsonObject)val);
            } else {
                // Null values land here too, so a null item value is omitted from the request
                // instead of being sent as JSON null.
                log.warn("Cannot convert data type of " + key + " to JsonObject");
            }
        }
        return jsonRequest;
    }

    /**
     * Convert the JSON Object to Map<String, Object> based on the Schema furnished.
     *
     * @param jsonObject The JSON object returned by ServiceNow.
     * @param schema The schema whose attributes are read from the JSON object.
     * @return The map of schema attribute names to their values.
     */
    private Map<String, Object> convertJsonObjectToMap (JsonObject jsonObject, Schema schema) {
        Map<String, Object> resultMap = new HashMap<String, Object>();

        // Only attributes named in the schema are copied. Extra fields in the response are
        // ignored. A missing or attribute-less schema is a configuration error, and it is raised
        // only after the update has already been sent.
        if (null != schema && !Util.isEmpty(schema.getAttributes())) {
            for (Schema.Attribute att : schema.getAttributes()) {
                String attName = att.getName();
                Object attVal = jsonObject.get(attName);
                if (Util.isNullOrEmpty(attName) || attVal == null || attVal instanceof JsonNull) {
                    continue;
                }

                if (attVal instanceof JsonObject) {
                    JsonObject json = (JsonObject) attVal;

                    // Find the list of elements in the JSON object to extract information from
                    Set<Map.Entry<String, JsonElement>> map = json.entrySet();

                    // Result map for storing the key-value pairs
                    HashMap<String, Object> objectMap = new HashMap<String, Object>();

                    for (Map.Entry<String, JsonElement> mapEntry : map) {
                        String key = mapEntry.getKey();
                        Object value = null;

                        // Nested non-primitive values, such as objects or arrays, are kept as null
                        // under their key rather than dropped.
                        if (mapEntry.getValue() instanceof JsonPrimitive) {
                            value = ((JsonPrimitive)mapEntry.getValue()).getAsString();
                        }

                        objectMap.put(key, value);
                    }

                    // Add the object map
                    resultMap.put(attName, objectMap);
                } else if (attVal instanceof JsonArray) {
                    List<String> list = convertJsonArrayToList (attVal);
                    // Arrays that yield no reference names are left out of the result entirely.
                    if (!Util.isEmpty(list)) {
                        resultMap.put(attName, list);
                    }
                } else { // Primitive value, read as string
                    String val = jsonObject.get(attName).getAsString();

                    // Empty strings are omitted, so an attribute cleared on the ticket does not
                    // appear in the returned map.
                    if (Util.isNotNullOrEmpty(val)) {
                        resultMap.put(attName, val);
                    }
                }
            }
        } else {
            throw new InvalidConfigurationException("Schema not defined for " + this.objectType + ".",
                    "Furnish the " + this.objectType + " schema in the application configuration.", null);
        }
        return resultMap;
    }

    /**
     *
     * Converts the JSON Array element to List<String>. For each object reference
     * in the array with a non-null _ref, it picks the _refObjectName element.
     * Currently only capable of handling primitive types.
     *
     * @param attVal JsonArray Element read from ServiceNow JSON Response
     * @return List of Strings parsed from the Json Array Element.
     */
    private List<String> convertJsonArrayToList (Object attVal) {
        List<String> list = new ArrayList<String>();

        JsonArray jsonArray = (JsonArray) attVal;

        for (int i = 0; i < jsonArray.size(); i++) {
            // Every array element is cast to JsonObject, so an array of plain strings or numbers
            // throws ClassCastException. That exception is wrapped as a ConnectorException by
            // update().
            JsonObject jsonObject = (JsonObject)jsonArray.get(i);

            Object object = jsonObject.get("_refObjectName");

            // The "_ref" check assumes every array element carries a "_ref" key. If it is absent,
            // get() returns null and isJsonNull() throws a NullPointerException.
            if (null != object && !jsonObject.get("_ref").isJsonNull() && !(object instanceof JsonArray)) {
                String value = null;

                if (object instanceof JsonPrimitive) {
                    value = ((JsonPrimitive)object).getAsString();
                }

                if (Util.isNotNullOrEmpty(value)) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    /**
     * Not Implemented.
     *
     * @param id The Ticket Number.
     * @return An empty map.
     */
    @Override
    public Map<String, Object> read(String id) {
        // Always returns an empty map regardless of id, so callers cannot tell a missing ticket
        // from an existing one.
        return new HashMap<String, Object>();
    }

    /**
     * Not supported.
     *
     * @param filter The filter parameter.
     * @return throws exception.
     */
    @Override
    public Iterator<Map<String, Object>> iterate(Filter filter) {
        throw new UnsupportedOperationException("Iterate is not supported.");
    }
}
