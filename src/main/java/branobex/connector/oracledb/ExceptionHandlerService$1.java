/*
 * Builds a table that maps each ExceptionOperationTypes constant, by ordinal, to a fixed case
 * number from 1 to 9. It also sets up tracing for this class's static initialization. The static
 * block first records the join point and creates the TracingAspect instance. It then fills the
 * table and calls initLogger with that join point on both the success path and the failure path.
 */
package branobex.connector.oracledb;

import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

class ExceptionHandlerService$1 {
    /**
     * Sized by values().length, so any constant not assigned below keeps the default 0.
     */
    static final int[] $SwitchMap$branobex$connector$oracledb$ExceptionOperationTypes;
    /**
     * Returned by the localAspectOf accessor and used for every initLogger call in the static
     * block.
     */
    private static transient TracingAspect aspectInstance;
    private static StaticPart joinPoint;

    /**
     * Must run before anything else in the static block, because both initLogger calls pass the
     * joinPoint it sets.
     */
    private static void preClinit() {
        Factory factory = new Factory("ExceptionHandlerService.java", ExceptionHandlerService$1.class);
        joinPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.oracledb.ExceptionHandlerService$1"), 46);
    }

    static {
        preClinit();
        // Created before the try, so the catch path can still reach the aspect when filling the
        // table fails.
        aspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.oracledb.ExceptionHandlerService$1");
        try {
            // Maps each operation type to its case index in the outer class's switch
            $SwitchMap$branobex$connector$oracledb$ExceptionOperationTypes = new int[ExceptionOperationTypes.values().length];
            // Each constant gets its own NoSuchFieldError guard, so one missing constant leaves
            // only its own slot at 0.
            try {
                $SwitchMap$branobex$connector$oracledb$ExceptionOperationTypes[ExceptionOperationTypes.TESTCONNECTION.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracledb$ExceptionOperationTypes[ExceptionOperationTypes.ITERATE.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracledb$ExceptionOperationTypes[ExceptionOperationTypes.CREATE.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracledb$ExceptionOperationTypes[ExceptionOperationTypes.MODIFY.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracledb$ExceptionOperationTypes[ExceptionOperationTypes.GETOBJECT.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracledb$ExceptionOperationTypes[ExceptionOperationTypes.DELETE.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracledb$ExceptionOperationTypes[ExceptionOperationTypes.DISABLE.ordinal()] = 7;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracledb$ExceptionOperationTypes[ExceptionOperationTypes.ENABLE.ordinal()] = 8;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$branobex$connector$oracledb$ExceptionOperationTypes[ExceptionOperationTypes.UNLOCK.ordinal()] = 9;
            } catch (NoSuchFieldError e) {}
        } catch (Throwable e) {
            // This error is rethrown as is, without the initLogger call.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            // Every other failure is reported to initLogger and then rethrown unchanged.
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPoint);
            throw e;
        }
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPoint);
    }

    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return aspectInstance;
    }
}
