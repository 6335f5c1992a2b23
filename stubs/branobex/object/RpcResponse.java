/*
 * Stand-in for the host's branobex.object.RpcResponse: what the Windows-side service (the
 * IQService) answers: result attributes, errors and messages, the id of a request that goes on in
 * blocks, and whether it is complete.
 */
package branobex.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RpcResponse {

    private String requestId;
    private boolean complete = true;
    private Map<String, Object> resultAttributes;
    private List<String> errors;
    private List<String> messages;

    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public boolean isComplete() { return complete; }
    public void setComplete(boolean complete) { this.complete = complete; }
    public Map<String, Object> getResultAttributes() { return resultAttributes; }
    public void setResultAttributes(Map<String, Object> attributes) { this.resultAttributes = attributes; }
    public List<String> getErrors() { return errors; }
    public void setErrors(List<String> errors) { this.errors = errors; }
    public List<String> getMessages() { return messages; }
    public void setMessages(List<String> messages) { this.messages = messages; }

    public boolean hasMessages() {
        return messages != null && !messages.isEmpty();
    }

    public boolean hasErrors() {
        return errors != null && !errors.isEmpty();
    }

    public void addError(String error) {
        if (errors == null) errors = new ArrayList<String>();
        errors.add(error);
    }
}
