/*
 * Builds a static table that turns each OracleEBSExceptionOperationTypes constant's ordinal into a
 * case number from 1 to 8, and ties this class's static initialization to its own TracingAspect
 * instance. The static block prepares the join point, creates the aspect instance, fills the
 * table, then calls initLogger on that aspect whether the fill succeeds or fails.
 */
package branobex.connector.oracleebs;

import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class OracleEBSExceptionHandlerService$1 {
    // Maps each operation type's ordinal to its switch case label
    static final int[] $SwitchMap$branobex$connector$oracleebs$OracleEBSExceptionOperationTypes;
    /**
     * Created in the static block and returned by localAspectOf; it is null until that block has
     * run.
     */
    private static transient /* synthetic */ TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    private static /* synthetic */ StaticPart ajc$tjp_0;

    static {
        // Runs first so ajc$tjp_0 is set before either initLogger call passes it on.
        ajc$preClinit();
        OracleEBSExceptionHandlerService$1.ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.oracleebs.OracleEBSExceptionHandlerService$1");
        try {
            // Sized by values().length, so every current ordinal fits; slots not set below stay 0.
            $SwitchMap$branobex$connector$oracleebs$OracleEBSExceptionOperationTypes = new int[OracleEBSExceptionOperationTypes.values().length];
            try {
                // Each assignment has its own guard, so a constant missing from the enum at run
                // time leaves only its slot at 0 and the rest still fill. For example,
                // TESTCONNECTION's slot gets 1 and DISABLE's gets 8.
                $SwitchMap$branobex$connector$oracleebs$OracleEBSExceptionOperationTypes[OracleEBSExceptionOperationTypes.TESTCONNECTION.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracleebs$OracleEBSExceptionOperationTypes[OracleEBSExceptionOperationTypes.ITERATE.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracleebs$OracleEBSExceptionOperationTypes[OracleEBSExceptionOperationTypes.GET.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracleebs$OracleEBSExceptionOperationTypes[OracleEBSExceptionOperationTypes.PROVISION.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracleebs$OracleEBSExceptionOperationTypes[OracleEBSExceptionOperationTypes.ENABLE.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracleebs$OracleEBSExceptionOperationTypes[OracleEBSExceptionOperationTypes.CREATE.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracleebs$OracleEBSExceptionOperationTypes[OracleEBSExceptionOperationTypes.MODIFY.ordinal()] = 7;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracleebs$OracleEBSExceptionOperationTypes[OracleEBSExceptionOperationTypes.DISABLE.ordinal()] = 8;
            } catch (NoSuchFieldError e) {}
        }
        catch (Throwable throwable) {
            // An ExceptionInInitializerError is rethrown at once without calling initLogger; any
            // other failure goes through initLogger and is then rethrown.
            if (throwable instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError)throwable;
            }
            OracleEBSExceptionHandlerService$1.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(OracleEBSExceptionHandlerService$1.ajc$tjp_0);
            throw throwable;
        }
        // Reached only when the fill completes, using the same join point as the failure path.
        OracleEBSExceptionHandlerService$1.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(OracleEBSExceptionHandlerService$1.ajc$tjp_0);
    }

    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return OracleEBSExceptionHandlerService$1.ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("OracleEBSExceptionHandlerService.java", OracleEBSExceptionHandlerService$1.class);
        // Builds the join point for this class's static initialization from the source file name
        // and the class name, shared by both initLogger calls.
        StaticPart staticPart = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.oracleebs.OracleEBSExceptionHandlerService$1"), 46);
        ajc$tjp_0 = staticPart;
    }
}
