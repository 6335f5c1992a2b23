package eldevan.rest.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/**
 * Response to an update call: the object under the root, or the whole body without it, and the
 * error object the body carries.
 */
public class UpdateResponse extends Response {

    private final String text;

    public UpdateResponse(String updateResponse, String root) {
        super(updateResponse, root);
        // The raw text is kept so getObjectNoRoot can parse it again, ignoring the root.
        this.text = updateResponse;
    }

    @Override
    protected String getRoot() {
        return root;
    }

    /** The updated object under the root, or null when the update failed. */
    public JsonObject getObject() {
        // result is the root object when there is one, else the whole body.
        return wasSuccessful() ? result : null;
    }

    /**
     * The whole body as an object, whatever the root; a body that is a list comes under
     * "jsonObject". Null when it is neither.
     */
    public JsonObject getObjectNoRoot() {
        try {
            // Parsed again on every call; nothing is cached.
            JsonElement body = (text == null) ? null : JsonParser.parseString(text);
            if (body != null && body.isJsonArray()) {
                JsonObject wrapped = new JsonObject();
                // A list is wrapped so callers always get an object back.
                wrapped.add("jsonObject", body);
                return wrapped;
            }
            // A primitive body gives null.
            return (body != null && body.isJsonObject()) ? body.getAsJsonObject() : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The body's "error" object, or null when there is none. */
    public JsonObject getError() {
        JsonElement error = (result == null) ? null : result.get("error");
        // A text "error" fails wasSuccessful but gives null here; getErrors still reports it.
        return (error != null && error.isJsonObject()) ? error.getAsJsonObject() : null;
    }
}
