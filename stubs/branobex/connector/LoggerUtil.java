/*
 * Stand-in for the host's branobex.connector.LoggerUtil: the logging context (operation, object
 * type, native identity) a connector sets for the log lines of the current thread, and clears.
 */
package branobex.connector;

import java.util.HashMap;
import java.util.Map;

public class LoggerUtil {

    public static final String opTestConfiguration = "TestConfiguration";
    public static final String opIterateObjects = "IterateObjects";
    public static final String opGetObject = "GetObject";
    public static final String opAuthenticate = "Authenticate";
    public static final String opCreate = "Create";
    public static final String opModify = "Modify";
    public static final String opEnable = "Enable";
    public static final String opDisable = "Disable";

    private static final ThreadLocal<Map<String, String>> context = ThreadLocal.withInitial(HashMap::new);

    public static void setOperation(String operation) {
        context.get().put("operation", operation);
    }

    public static void setObjectType(String objectType) {
        context.get().put("objectType", objectType);
    }

    public static void setNativeIdentity(String nativeIdentity) {
        context.get().put("nativeIdentity", nativeIdentity);
    }

    public static void clearMDCData() {
        context.get().clear();
    }
}
