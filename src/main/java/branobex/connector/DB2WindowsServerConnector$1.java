/*
 * Assigns fixed case numbers to enum constants, so that switch statements over the connector's
 * database object types and the provisioning plan's object operations can look up a case by
 * indexing an int array with the constant's ordinal. The static initializer first builds the
 * tracing join point and then creates the tracing aspect instance. It then fills both arrays and
 * hands the join point to the aspect's initLogger, both on success and before rethrowing a
 * failure.
 */
package branobex.connector;

import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.object.ProvisioningPlan;
import branobex.tools.TracingAspect;

/**
 * Ordinal lookup tables used by switch statements over enum values.
 */
class DB2WindowsServerConnector$1 {
    /**
     * Indexed by ProvisioningPlan.ObjectOperation ordinal: Create, Modify and Delete hold 1, 2 and
     * 3, and any other constant keeps the array default 0.
     */
    static final int[] $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation;
    /**
     * Indexed by DBObjectTypes ordinal: ROLE through SEQUENCE get 1 through 10 in the order
     * assigned below, so TABLE always yields 3 wherever TABLE sits in the enum.
     */
    static final int[] $SwitchMap$branobex$connector$DB2WindowsServerConnector$DBObjectTypes;
    /**
     * Aspect instance created once in the static initializer, returned by localAspectOf and used
     * here only for the initLogger calls.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    /**
     * Join point for this class's static initialization; ajc$preClinit must set it before either
     * initLogger call reads it.
     */
    private static StaticPart ajc$tjp_0;

    static {
        // Runs first so ajc$tjp_0 is already set when initLogger is reached on either the success
        // or the failure path.
        ajc$preClinit();
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.DB2WindowsServerConnector$1");
        try {
            // Sized from values().length so every ordinal of the enum as loaded at runtime is a
            // valid index.
            $SwitchMap$branobex$connector$DB2WindowsServerConnector$DBObjectTypes = new int[DB2WindowsServerConnector.DBObjectTypes.values().length];
            try {
                // Each assignment has its own NoSuchFieldError catch, so a constant absent from
                // the loaded enum leaves its slot at 0 while the remaining constants are still
                // mapped.
                DB2WindowsServerConnector$1.$SwitchMap$branobex$connector$DB2WindowsServerConnector$DBObjectTypes[DB2WindowsServerConnector.DBObjectTypes.ROLE.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                DB2WindowsServerConnector$1.$SwitchMap$branobex$connector$DB2WindowsServerConnector$DBObjectTypes[DB2WindowsServerConnector.DBObjectTypes.SCHEMA.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                DB2WindowsServerConnector$1.$SwitchMap$branobex$connector$DB2WindowsServerConnector$DBObjectTypes[DB2WindowsServerConnector.DBObjectTypes.TABLE.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                DB2WindowsServerConnector$1.$SwitchMap$branobex$connector$DB2WindowsServerConnector$DBObjectTypes[DB2WindowsServerConnector.DBObjectTypes.PRIVILEGE.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                DB2WindowsServerConnector$1.$SwitchMap$branobex$connector$DB2WindowsServerConnector$DBObjectTypes[DB2WindowsServerConnector.DBObjectTypes.INDEX.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                DB2WindowsServerConnector$1.$SwitchMap$branobex$connector$DB2WindowsServerConnector$DBObjectTypes[DB2WindowsServerConnector.DBObjectTypes.PROCEDURE.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            try {
                DB2WindowsServerConnector$1.$SwitchMap$branobex$connector$DB2WindowsServerConnector$DBObjectTypes[DB2WindowsServerConnector.DBObjectTypes.FUNCTION.ordinal()] = 7;
            } catch (NoSuchFieldError e) {}
            try {
                DB2WindowsServerConnector$1.$SwitchMap$branobex$connector$DB2WindowsServerConnector$DBObjectTypes[DB2WindowsServerConnector.DBObjectTypes.PACKAGE.ordinal()] = 8;
            } catch (NoSuchFieldError e) {}
            try {
                DB2WindowsServerConnector$1.$SwitchMap$branobex$connector$DB2WindowsServerConnector$DBObjectTypes[DB2WindowsServerConnector.DBObjectTypes.VIEW.ordinal()] = 9;
            } catch (NoSuchFieldError e) {}
            try {
                DB2WindowsServerConnector$1.$SwitchMap$branobex$connector$DB2WindowsServerConnector$DBObjectTypes[DB2WindowsServerConnector.DBObjectTypes.SEQUENCE.ordinal()] = 10;
            } catch (NoSuchFieldError e) {}
            $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation = new int[ProvisioningPlan.ObjectOperation.values().length];
            try {
                DB2WindowsServerConnector$1.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Create.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                DB2WindowsServerConnector$1.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Modify.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                DB2WindowsServerConnector$1.$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Delete.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown unchanged without logging; any other
            // throwable first triggers initLogger and is then rethrown.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DB2WindowsServerConnector$1.ajc$tjp_0);
            throw e;
        }
        // Reached only when both tables were filled without a throwable escaping the outer try.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DB2WindowsServerConnector$1.ajc$tjp_0);
    }

    /**
     * Returns the instance set in the static initializer, so callers get the same aspect object
     * every time.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    private static void ajc$preClinit() {
        // The factory ties the join point to DB2WindowsServerConnector.java and this class, and
        // the initializer signature below is built from it.
        Factory factory = new Factory("DB2WindowsServerConnector.java", DB2WindowsServerConnector$1.class);
        ajc$tjp_0 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "branobex.connector.DB2WindowsServerConnector$1"), 1919);
    }
}
