/*
 * Stand-in for the open-connector eldevan.Result: the outcome of an operation, its messages and
 * the object as it now stands.
 */
package eldevan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Result {

    public enum Status { Committed, Queued, Failed, Retry, Waiting }

    private Status status;
    private List<String> messages;
    private Map<String, Object> object;
    private String token;

    public Result() {
    }

    public Result(Status status) {
        this.status = status;
    }

    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }
    public Map<String, Object> getObject() { return object; }
    public void setObject(Map<String, Object> object) { this.object = object; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public List<String> getMessages() { return messages; }
    public void setMessages(List<String> messages) { this.messages = messages; }

    public boolean isCommitted() { return status == Status.Committed; }
    public boolean isFailed() { return status == Status.Failed; }
    public boolean isQueued() { return status == Status.Queued; }

    /** Committed or queued: the target took the request. */
    public boolean isSubmitted() {
        return status == Status.Committed || status == Status.Queued;
    }

    public void add(String message) {
        if (message == null)
            return;
        if (messages == null)
            messages = new ArrayList<String>();
        messages.add(message);
    }

    /** Adds the error's message (its class name when it has none). */
    public void add(Throwable t) {
        if (t != null)
            add(t.getMessage() != null ? t.getMessage() : t.toString());
    }

    public void add(List<String> list) {
        if (list != null)
            for (String m : list)
                add(m);
    }

    /** Marks the result failed with the error: what it is, and its message. */
    public void fail(Throwable t) {
        status = Status.Failed;
        add(t == null ? null : t.toString());
    }

    @Override
    public String toString() {
        return "Result[" + status + (messages == null ? "" : ", messages=" + messages)
            + (object == null ? "" : ", object=" + new java.util.TreeMap<String, Object>(object))
            + (token == null ? "" : ", token=" + token) + "]";
    }

    /** Marks the result failed with a message. */
    /** Marks the result failed with the message. */
    public void fail(String message) {
        status = Status.Failed;
        add(message);
    }
}
