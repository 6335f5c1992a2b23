package eldevan.rest.response;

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

    protected Response(String response, String root) {
        this.root = root;
        if (response != null && response.trim().length() > 0) {
            try {
                JsonElement parsed = JsonParser.parseString(response);
                if (parsed.isJsonObject()) {
                    JsonObject body = parsed.getAsJsonObject();
                    JsonElement rooted = (root == null) ? null : body.get(root);
                    result = (rooted != null && rooted.isJsonObject()) ? rooted.getAsJsonObject() : body;
                }
            } catch (JsonSyntaxException e) {
                result = null;
            }
        }
    }

    protected abstract String getRoot();

    public boolean wasSuccessful() {
        return result != null && !result.has("error");
    }
}
