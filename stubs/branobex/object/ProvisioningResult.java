/*
 * Stand-in for the host's branobex.object.ProvisioningResult: the outcome of a provisioning
 * request (committed, queued, failed, retry), its errors and warnings, and the object as it now
 * stands.
 */
package branobex.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setErrors(List errors) { this.errors = errors; }
    @SuppressWarnings({ "rawtypes" })
    public List getWarnings() { return warnings; }
    public void setWarnings(List<Object> warnings) { this.warnings = warnings; }

    public void addError(Object error) {
        if (errors == null)
            errors = new ArrayList<Object>();
        errors.add(error);
    }

    public void addWarning(Object warning) {
        if (warnings == null)
            warnings = new ArrayList<Object>();
        warnings.add(warning == null || warning instanceof branobex.tools.Message ? warning
                     : new branobex.tools.Message(String.valueOf(warning)));
    }

    public String toXml() throws branobex.tools.GeneralException {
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

    //////////////////////////////////////////////////////////////////////
    // part: devices
    //////////////////////////////////////////////////////////////////////

    public ProvisioningResult() {
    }

    /** A result from its map form: status, requestID, errors and warnings. */
    @SuppressWarnings("unchecked")
    public ProvisioningResult(Map<String, Object> map) {
        if (map != null) {
            status = (String) map.get("status");
            requestID = (String) map.get("requestID");
            if (map.get("errors") instanceof List)
                errors = new ArrayList<Object>((List<Object>) map.get("errors"));
            if (map.get("warnings") instanceof List)
                warnings = new ArrayList<Object>((List<Object>) map.get("warnings"));
        }
    }

    /** The map form: status, requestID, errors and warnings (as text). */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new java.util.LinkedHashMap<String, Object>();
        map.put("status", status);
        if (requestID != null)
            map.put("requestID", requestID);
        if (errors != null)
            map.put("errors", texts(errors));
        if (warnings != null)
            map.put("warnings", texts(warnings));
        return map;
    }

    private static List<Object> texts(List<Object> list) {
        List<Object> texts = new ArrayList<Object>();
        for (Object o : list)
            texts.add(o instanceof Throwable ? o.toString() : String.valueOf(o));
        return texts;
    }
}
