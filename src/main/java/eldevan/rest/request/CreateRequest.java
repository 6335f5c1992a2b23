package eldevan.rest.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Create request: the JSON object (or list) is posted as the body to the reference (a path under the
 * client's base URL). Parameters set on it are not part of the URL: a form post sends them as its
 * body.
 */
public class CreateRequest extends Request {

    private String ref;

    private JsonElement obj;

    public CreateRequest(String ref, JsonObject obj) {
        this.ref = ref;
        this.obj = obj;
    }

    /** A create whose body is a list, such as the references of the members to add. */
    public CreateRequest(String ref, JsonElement list) {
        this.ref = ref;
        this.obj = list;
    }

    public String getBody() {
        return new Gson().toJson(obj);
    }

    @Override
    public String toUrl() {
        // Returned as given, with no parameters appended.
        return ref;
    }
}
