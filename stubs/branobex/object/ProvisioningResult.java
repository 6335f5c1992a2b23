/*
 * Stand-in for the host's branobex.object.ProvisioningResult: the outcome of a provisioning
 * request (committed, queued, failed, retry), its errors and warnings, and the object as it now
 * stands.
 */
package branobex.object;

import java.util.ArrayList;
import java.util.List;

public class ProvisioningResult {

    public static final String STATUS_COMMITTED = "committed";
    public static final String STATUS_QUEUED = "queued";
    public static final String STATUS_FAILED = "failed";
    public static final String STATUS_RETRY = "retry";

    private String status;
    private String requestID;
    private List<Object> errors;
    private List<Object> warnings;
    private ResourceObject object;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getRequestID() { return requestID; }
    public void setRequestID(String requestID) { this.requestID = requestID; }
    public ResourceObject getObject() { return object; }
    public void setObject(ResourceObject object) { this.object = object; }

    public boolean isCommitted() { return STATUS_COMMITTED.equals(status); }
    public boolean isQueued() { return STATUS_QUEUED.equals(status); }
    public boolean isFailed() { return STATUS_FAILED.equals(status); }
    public boolean isRetry() { return STATUS_RETRY.equals(status); }

    public List<Object> getErrors() { return errors; }
    public void setErrors(List<Object> errors) { this.errors = errors; }
    public List<Object> getWarnings() { return warnings; }
    public void setWarnings(List<Object> warnings) { this.warnings = warnings; }

    public void addError(Object error) {
        if (errors == null)
            errors = new ArrayList<Object>();
        errors.add(error);
    }

    public void addWarning(Object warning) {
        if (warnings == null)
            warnings = new ArrayList<Object>();
        warnings.add(warning);
    }

    public String toXml() {
        return toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ProvisioningResult[status=").append(status);
        if (errors != null)
            sb.append(", errors=").append(errors);
        if (warnings != null)
            sb.append(", warnings=").append(warnings);
        return sb.append("]").toString();
    }
}
