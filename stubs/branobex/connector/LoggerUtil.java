/*
 * Stand-in for the host's logging context of connector operations (branobex.connector.LoggerUtil):
 * the operation, application, object type and identity of the running call, kept per thread
 * for the log lines written meanwhile.
 */
package branobex.connector;

import java.util.HashMap;
import java.util.Map;

public final class LoggerUtil {

    public static final String opTestConfiguration = "TestConfiguration";
    public static final String opIterateObjects = "IterateObjects";
    public static final String opGetObject = "GetObject";
    public static final String opAuthenticate = "Authenticate";
    public static final String opCreate = "Create";
    public static final String opModify = "Modify";
    public static final String opDelete = "Delete";
    public static final String opEnable = "Enable";
    public static final String opDisable = "Disable";
    public static final String opUnlock = "Unlock";
    public static final String opChangePassword = "ChangePassword";

    private static final ThreadLocal<Map<String, String>> CONTEXT = ThreadLocal.withInitial(HashMap::new);

    private LoggerUtil() {
    }

    public static void setOperation(String operation) { CONTEXT.get().put("operation", operation); }
    public static void setApplication(String application) { CONTEXT.get().put("application", application); }
    public static void setAppType(String type) { CONTEXT.get().put("appType", type); }
    public static void setObjectType(String objectType) { CONTEXT.get().put("objectType", objectType); }
    public static void setNativeIdentity(String identity) { CONTEXT.get().put("nativeIdentity", identity); }

    /** The context of the running call. */
    public static Map<String, String> getMDCData() { return new HashMap<String, String>(CONTEXT.get()); }

    public static void clearMDCData() { CONTEXT.get().clear(); }

    public static void unsetNativeIdentity() { CONTEXT.get().remove("nativeIdentity"); }
}
