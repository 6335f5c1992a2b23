package eldevan.rest.response;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/**
 * Base of the REST responses: parses the raw body once. When the body holds an object under the
 * root name, that object is the result; otherwise the whole body is. A response is successful
 * when its body parsed to an object that carries no "error" member.
 */
public abstract class Response {

    protected String root;

    protected JsonObject result;

    /**
     * result stays null for a null, blank or malformed body, and for a body that is a list or a
     * primitive.
     */
    protected Response(String response, String root) {
        this.root = root;
        if (response != null && response.trim().length() > 0) {
            try {
                JsonElement parsed = JsonParser.parseString(response);
                if (parsed.isJsonObject()) {
                    JsonObject body = parsed.getAsJsonObject();
                    JsonElement rooted = (root == null) ? null : body.get(root);
                    // A root member that is not an object falls back to the whole body.
                    result = (rooted != null && rooted.isJsonObject()) ? rooted.getAsJsonObject() : body;
                }
            } catch (JsonSyntaxException e) {
                // A parse failure is not rethrown; wasSuccessful then reports false.
                result = null;
            }
        }
    }

    protected abstract String getRoot();

    public boolean wasSuccessful() {
        // An "error" key fails the response even when its value is null; an "errors" list alone
        // does not.
        return result != null && !result.has("error");
    }

    /**
     * The errors the body reports: the texts of its "errors" list, or its "error" member (a text,
     * or an object's message and detail). Empty when there are none.
     */
    public String[] getErrors() {
        return messages("errors", "error");
    }

    /** The warnings the body reports (its "warnings" list or "warning" member), or none. */
    public String[] getWarnings() {
        return messages("warnings", "warning");
    }

    /**
     * The list entries come first, then the single member; a body may carry both.
     */
    private String[] messages(String listName, String name) {
        List<String> messages = new ArrayList<String>();
        if (result != null) {
            JsonElement list = result.get(listName);
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray())
                    messages.add(text(e));
            }
            JsonElement one = result.get(name);
            // A JSON null single member is skipped. A null entry in the list still yields the text
            // "null".
            if (one != null && !one.isJsonNull())
                messages.add(text(one));
        }
        return messages.toArray(new String[0]);
    }

    private static String text(JsonElement e) {
        if (e.isJsonPrimitive())
            return e.getAsString();
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            JsonElement message = o.get("message");
            JsonElement detail = o.get("detail");
            if (message != null && !message.isJsonNull())
                return message.getAsString() + (detail != null && !detail.isJsonNull() ? " (" + detail.getAsString() + ")" : "");
        }
        // Arrays and objects without a message come back as their JSON text.
        return e.toString();
    }
}
