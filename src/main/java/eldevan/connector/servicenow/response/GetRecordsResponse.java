package eldevan.connector.servicenow.response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import eldevan.rest.response.Response;

/**
 * Answer of a ServiceNow table query: its "result" (a list of records for a query, one record for
 * a read by sys_id) or its "error" object (message and detail).
 */
public class GetRecordsResponse extends Response {

    public GetRecordsResponse(String response, String rootEle) {
        super(response, rootEle);
    }

    @Override
    protected String getRoot() {
        return root;
    }

    /** The error object of a failed query, or null. */
    public JsonObject getError() {
        JsonElement error = member("error");
        // An "error" member that is not an object, such as a plain string, gives null.
        return (error != null && error.isJsonObject()) ? error.getAsJsonObject() : null;
    }

    /** The records of a query, or null when the result is not a list. */
    public JsonArray getResults() {
        JsonElement results = member("result");
        // The same "result" member is read as a list here and as one record below, so at most one
        // of the two is non-null.
        return (results != null && results.isJsonArray()) ? results.getAsJsonArray() : null;
    }

    /** The record of a read by sys_id, or null when the result is not one record. */
    public JsonObject getResultObject() {
        JsonElement object = member("result");
        return (object != null && object.isJsonObject()) ? object.getAsJsonObject() : null;
    }

    /** How many records this page holds, or null when the result is not a list. */
    public Integer getRecordsCount() {
        JsonArray results = getResults();
        // Null means the result is not a list, which is different from 0 for an empty page.
        return (results == null) ? null : results.size();
    }

    private JsonElement member(String name) {
        return (result == null) ? null : result.get(name);
    }
}
