package eldevan.rest.request;

/**
 * Get request for one reference (a path under the client's base URL); the client appends the
 * parameters as the query string.
 */
public class GetRequest extends Request {

    private String ref;

    public GetRequest(String ref) {
        this.ref = ref;
    }

    @Override
    public String toUrl() {
        // Returned as given, with no leading-slash check.
        return ref;
    }
}
