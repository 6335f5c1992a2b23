package eldevan.rest.request;

/**
 * Delete request for one reference (a path under the client's base URL).
 */
public class DeleteRequest extends Request {

    private String ref;

    public DeleteRequest(String ref) {
        this.ref = ref;
    }

    @Override
    public String toUrl() {
        // Returned as given; nothing is added to the path.
        return ref;
    }
}
