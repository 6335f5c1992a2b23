package eldevan.rest.response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * One page of a Jive list: its items ("list") and the link to the next page ("links.next"), null
 * on the last page.
 */
public class JiveQueryResponse extends Response {

    public JiveQueryResponse(String response, String root) {
        // Strips one leading "throw ...;" prefix; without this the body would not parse as JSON
        // and result would stay null.
        super(response == null ? null : response.replaceFirst("^\\s*throw [^;]*;\\s*", ""), root);
    }

    @Override
    protected String getRoot() {
        return root;
    }

    /** The items of the page; empty when there are none. */
    public JsonArray getResults() {
        JsonElement list = (result == null) ? null : result.get("list");
        // A missing or non-array "list" gives a new empty array, never null.
        return (list != null && list.isJsonArray()) ? list.getAsJsonArray() : new JsonArray();
    }

    public String getNextLink() {
        JsonElement links = (result == null) ? null : result.get("links");
        JsonElement next = (links != null && links.isJsonObject()) ? links.getAsJsonObject().get("next") : null;
        // A JSON null "next" also marks the last page.
        return (next == null || next.isJsonNull()) ? null : next.getAsString();
    }
}
