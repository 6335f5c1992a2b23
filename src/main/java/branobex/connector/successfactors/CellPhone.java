/*
 * Stores a cell phone number, its extension and its country code as three independent strings
 * behind getters and setters, with each constructor and accessor call reported to a TracingAspect
 * in the same way as BusinessPhone. Class loading runs initJoinPoints, then creates the aspect
 * instance, then initializes its logger, and that order is required because each step reads what
 * the previous one set. Every traced member wraps a single field read or write between an entry
 * hook and an exit hook, and sends any Throwable to a throw hook before rethrowing it.
 */
package branobex.connector.successfactors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Instances are mutable with no synchronization; the tracing fields are static, set once per class
 * load and shared by all instances.
 */
public class CellPhone {
    private String cellPhone;
    private String cellExtension;
    private String cellCountryCode;

    // /////// ASPECTJ

    private static transient TracingAspect aspectInstance = null;

    /**
     * Each descriptor built here is read later by exactly one member: ajc_tjp_0 by the
     * constructor, ajc_tjp_1 to ajc_tjp_6 by the six accessors in declaration order, and ajc_tjp_7
     * by the static block.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CellPhone.java",
                CellPhone.class);
        ajc_tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "branobex.connector.successfactors.CellPhone", "",
                        "", ""), 7);
        // The getter signatures list empty parameter types and names and java.lang.String as the
        // return type, matching the no-argument getters below.
        ajc_tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCellPhone",
                        "branobex.connector.successfactors.CellPhone", "", "", "",
                        "java.lang.String"), 15);
        ajc_tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setCellPhone",
                        "branobex.connector.successfactors.CellPhone", "java.lang.String",
                        "cellPhone", "", "void"), 18);
        ajc_tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCellExtension",
                        "branobex.connector.successfactors.CellPhone", "", "", "",
                        "java.lang.String"), 21);
        ajc_tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setCellExtension",
                        "branobex.connector.successfactors.CellPhone", "java.lang.String",
                        "cellExtension", "", "void"), 24);
        ajc_tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCellCountryCode",
                        "branobex.connector.successfactors.CellPhone", "", "", "",
                        "java.lang.String"), 27);
        ajc_tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setCellCountryCode",
                        "branobex.connector.successfactors.CellPhone", "java.lang.String",
                        "cellCountryCode", "", "void"), 30);
        ajc_tjp_7 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "branobex.connector.successfactors.CellPhone"),
                0);
    }

    /**
     * Like the other ajc_tjp fields this must stay without an initializer, because one would run
     * in textual order and overwrite the descriptor set by initJoinPoints.
     */
    private static JoinPoint.StaticPart ajc_tjp_0;

    static {
        // Must run before the aspect is used, since initLogger receives ajc_tjp_7 and every
        // accessor passes its descriptor to makeJP.
        initJoinPoints();
        // The aspect is created for this class's fully qualified name and kept in aspectInstance,
        // the only field localAspectOf reads.
        aspectInstance = TracingAspect
                .ajc$createAspectInstance("branobex.connector.successfactors.CellPhone");
        // If this line ran before the assignment above, localAspectOf would still return null and
        // class loading would fail with ExceptionInInitializerError.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(CellPhone.ajc_tjp_7);
    }

    /**
     * The body only calls the two hooks, so a fresh CellPhone has cellPhone, cellExtension and
     * cellCountryCode all null.
     */
    public CellPhone()  {
        // Built before the try so that the throw hook in the catch can use the same join point as
        // the entry and exit hooks.
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_0, this, this);
        // Nothing checked can be thrown inside this try, which is why rethrowing the caught
        // Throwable needs no throws clause.
        try {

            /* Start of before */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(peer0);
            /* End of before */

            /* Start of after */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(peer0);
            /* End of after */

        } catch (Throwable peer1) {
            /* Start of afterThrowing */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(peer0,
                    peer1);
            /* End of afterThrowing */
            throw peer1;
        }

    }

    private static JoinPoint.StaticPart ajc_tjp_1;

    /**
     * Reads cellPhone once into a local and passes that same reference to the exit hook and to the
     * caller.
     */
    public String getCellPhone()  {
        // The join point carries this instance as both the executing object and the target, with
        // an empty argument list.
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_1, this, this);
        try {

            /* Start of before */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
            /* End of before */

            String returnValue = this.cellPhone;

            /* Start of after return with result */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(peer0,
                    returnValue);
            /* End of after return with result */

            return returnValue;

        } catch (Throwable peer1) {
            /* Start of afterThrowing */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(peer0,
                    peer1);
            /* End of afterThrowing */
            throw peer1;
        }

    }

    private static JoinPoint.StaticPart ajc_tjp_2;

    /**
     * The field is written only between the entry hook and the exit hook, so if the entry hook
     * throws, cellPhone keeps its old value and the throw hook runs.
     */
    public void setCellPhone(String cellPhone)  {
        // The argument list holds the single new value, which may be null.
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_2, this, this, cellPhone);
        try {

            /* Start of before */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
            /* End of before */

            this.cellPhone = cellPhone;

            /* Start of after return with result */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(peer0,
                    null);
            /* End of after return with result */

            return;

        } catch (Throwable peer1) {
            /* Start of afterThrowing */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(peer0,
                    peer1);
            /* End of afterThrowing */
            throw peer1;
        }

    }

    private static JoinPoint.StaticPart ajc_tjp_3;

    /**
     * Returns whatever setCellExtension last stored, or null if it was never called.
     */
    public String getCellExtension()  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_3, this, this);
        try {

            /* Start of before */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
            /* End of before */

            String returnValue = this.cellExtension;

            /* Start of after return with result */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(peer0,
                    returnValue);
            /* End of after return with result */

            return returnValue;

        } catch (Throwable peer1) {
            /* Start of afterThrowing */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(peer0,
                    peer1);
            /* End of afterThrowing */
            throw peer1;
        }

    }

    private static JoinPoint.StaticPart ajc_tjp_4;

    public void setCellExtension(String cellExtension)  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_4, this, this, cellExtension);
        try {

            /* Start of before */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
            /* End of before */

            this.cellExtension = cellExtension;

            /* Start of after return with result */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(peer0,
                    null);
            /* End of after return with result */

            return;

        } catch (Throwable peer1) {
            /* Start of afterThrowing */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(peer0,
                    peer1);
            /* End of afterThrowing */
            throw peer1;
        }

    }

    private static JoinPoint.StaticPart ajc_tjp_5;

    public String getCellCountryCode()  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_5, this, this);
        try {

            /* Start of before */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
            /* End of before */

            String returnValue = this.cellCountryCode;

            /* Start of after return with result */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(peer0,
                    returnValue);
            /* End of after return with result */

            return returnValue;

        } catch (Throwable peer1) {
            /* Start of afterThrowing */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(peer0,
                    peer1);
            /* End of afterThrowing */
            throw peer1;
        }

    }

    private static JoinPoint.StaticPart ajc_tjp_6;

    /**
     * Passing null here clears the country code; the exit hook always receives null because the
     * method returns nothing.
     */
    public void setCellCountryCode(String cellCountryCode)  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_6, this, this, cellCountryCode);
        try {

            /* Start of before */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
            /* End of before */

            this.cellCountryCode = cellCountryCode;

            /* Start of after return with result */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(peer0,
                    null);
            /* End of after return with result */

            return;

        } catch (Throwable peer1) {
            /* Start of afterThrowing */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(peer0,
                    peer1);
            /* End of afterThrowing */
            throw peer1;
        }

    }

    /**
     * Every hook call in this class goes through this accessor instead of reading aspectInstance
     * directly.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return aspectInstance;

    }

    /**
     * Used only by initLogger in the static block; no accessor reads it.
     */
    private static JoinPoint.StaticPart ajc_tjp_7;

}
