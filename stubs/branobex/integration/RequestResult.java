/*
 * Stand-in for the host's branobex.integration.RequestResult: what an integration returns for a
 * request it was sent: a status ("success", "queued", "failure"), the request ID the target gave
 * it, errors and warnings.
 */
package branobex.integration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestResult {

    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_QUEUED = "queued";
    public static final String STATUS_FAILURE = "failure";

    private String status;
    private String requestID;
    private List<String> errors;
    private List<String> warnings;

    public RequestResult() {
    }

    /** A result from its map form: status, requestID, errors and warnings. */
    @SuppressWarnings("unchecked")
    public RequestResult(Map<String, Object> map) {
        if (map != null) {
            status = (String) map.get("status");
            requestID = (String) map.get("requestID");
            if (map.get("errors") instanceof List)
                errors = new ArrayList<String>((List<String>) map.get("errors"));
            if (map.get("warnings") instanceof List)
                warnings = new ArrayList<String>((List<String>) map.get("warnings"));
        }
    }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getRequestID() { return requestID; }
    public void setRequestID(String requestID) { this.requestID = requestID; }
    public List<String> getErrors() { return errors; }
    public void setErrors(List<String> errors) { this.errors = errors; }
    public List<String> getWarnings() { return warnings; }
    public void setWarnings(List<String> warnings) { this.warnings = warnings; }

    public void addError(String error) {
        if (errors == null)
            errors = new ArrayList<String>();
        errors.add(error);
    }

    @Override
    public String toString() {
        return "RequestResult[status=" + status + (requestID == null ? "" : ", requestID=" + requestID)
            + (errors == null ? "" : ", errors=" + errors) + (warnings == null ? "" : ", warnings=" + warnings) + "]";
    }
}
