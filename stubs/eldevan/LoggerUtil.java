/*
 * Stand-in for the host's logging context of open-connector operations (eldevan.LoggerUtil):
 * the operation, object type and identity of the running call, kept per thread.
 */
package eldevan;

import java.util.HashMap;
import java.util.Map;

public final class LoggerUtil {

    public static final String opTestConfiguration = "TestConfiguration";
    public static final String opIterate = "Iterate";
    public static final String opRead = "Read";
    public static final String opCreate = "Create";
    public static final String opModify = "Modify";
    public static final String opDelete = "Delete";
    public static final String opGetObject = "GetObject";
    public static final String opIterateObjects = "IterateObjects";
    public static final String opEnable = "Enable";
    public static final String opDisable = "Disable";

    private static final ThreadLocal<Map<String, String>> CONTEXT = ThreadLocal.withInitial(HashMap::new);

    private LoggerUtil() {
    }

    public static void setOperation(String operation) { CONTEXT.get().put("operation", operation); }
    public static void setObjectType(String objectType) { CONTEXT.get().put("objectType", objectType); }
    public static void setNativeIdentity(String identity) { CONTEXT.get().put("nativeIdentity", identity); }
    public static void unsetNativeIdentity() { CONTEXT.get().remove("nativeIdentity"); }

    public static Map<String, String> getMDCData() { return new HashMap<String, String>(CONTEXT.get()); }

    public static void clearMDCData() { CONTEXT.get().clear(); }
    public static final String opChangePassword = "ChangePassword";
    public static final String opAuthenticate = "Authenticate";
}
