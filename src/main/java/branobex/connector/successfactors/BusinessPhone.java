/*
 * Stores a business phone number, its extension and its country code as three independent strings,
 * each with a getter and a setter, and reports each constructor and accessor call to a
 * TracingAspect. The static block builds one static join-point descriptor per traced member, then
 * creates this class's TracingAspect and hands it the static-initialization descriptor for its
 * logger. Each traced member builds a runtime JoinPoint from its descriptor, calls the entry hook,
 * reads or writes one field, then calls the exit hook. On any Throwable it calls the throw hook
 * and rethrows.
 */
package branobex.connector.successfactors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class BusinessPhone  {
    /**
     * None of the three strings is checked or normalized: each setter stores exactly what it
     * receives, null included, and each getter returns the stored reference.
     */
    private String businessPhone;
    private String businessExtension;
    private String businessCountryCode;

    // /////// ASPECTJ

    private static transient TracingAspect aspectInstance = null;

    /**
     * Fills ajc_tjp_0 to ajc_tjp_7, one descriptor per traced member plus one for static
     * initialization; each pairs a join-point kind with a signature giving the member name,
     * declaring type, parameter types and names, and return type.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BusinessPhone.java",
                BusinessPhone.class);
        ajc_tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "branobex.connector.successfactors.BusinessPhone",
                        "", "", ""), 7);
        ajc_tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBusinessPhone",
                        "branobex.connector.successfactors.BusinessPhone", "", "", "",
                        "java.lang.String"), 13);
        // Setter signatures carry the parameter type and name as plain strings, so renaming a
        // method or its parameter means editing the matching string here by hand, or the
        // descriptor will name a member that no longer exists.
        ajc_tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setBusinessPhone",
                        "branobex.connector.successfactors.BusinessPhone", "java.lang.String",
                        "businessPhone", "", "void"), 18);
        ajc_tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBusinessExtension",
                        "branobex.connector.successfactors.BusinessPhone", "", "", "",
                        "java.lang.String"), 21);
        ajc_tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setBusinessExtension",
                        "branobex.connector.successfactors.BusinessPhone", "java.lang.String",
                        "businessExtension", "", "void"), 24);
        ajc_tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBusinessCountryCode",
                        "branobex.connector.successfactors.BusinessPhone", "", "", "",
                        "java.lang.String"), 27);
        ajc_tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setBusinessCountryCode",
                        "branobex.connector.successfactors.BusinessPhone", "java.lang.String",
                        "businessCountryCode", "", "void"), 30);
        // No accessor uses this descriptor; only the static block passes it to initLogger.
        ajc_tjp_7 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "branobex.connector.successfactors.BusinessPhone"),
                0);
    }

    /**
     * Has no initializer and must keep none: Java runs static initializers in textual order, so
     * adding = null to this or any later ajc_tjp field would erase the value initJoinPoints
     * already stored.
     */
    private static JoinPoint.StaticPart ajc_tjp_0;

    static {
        // Descriptors come first because initLogger and every makeJP call read them.
        initJoinPoints();
        // The = null initializer of aspectInstance sits above this block, so it runs first and
        // this assignment survives; moving that declaration below the block would reset the field
        // to null.
        aspectInstance = TracingAspect
                .ajc$createAspectInstance("branobex.connector.successfactors.BusinessPhone");

        // Must follow the assignment above, since localAspectOf just returns aspectInstance;
        // called earlier it would throw NullPointerException, which during class initialization
        // surfaces as ExceptionInInitializerError.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(BusinessPhone.ajc_tjp_7);
    }

    /**
     * No field is set, so a new instance holds null in all three values; the entry and exit hooks
     * run back to back around an empty body.
     */
    public BusinessPhone()  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_0, this, this);
        // Any Throwable goes to the throw hook and the same object is rethrown, so callers see the
        // original exception; precise rethrow lets this compile without a throws clause.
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
     * The field is copied to a local before the exit hook, so the hook receives exactly the
     * reference returned, for example null when setBusinessPhone was never called.
     */
    public String getBusinessPhone()  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_1, this, this);
        try {

            /* Start of before */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
            /* End of before */

            String returnValue = this.businessPhone;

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
     * The exit hook gets null as its result because the method is void.
     */
    public void setBusinessPhone(String businessPhone)  {
        // The new value goes into the join point's arguments, so the entry hook can see it before
        // the field changes.
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_2, this, this, businessPhone);
        try {

            /* Start of before */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
            /* End of before */

            this.businessPhone = businessPhone;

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

    public String getBusinessExtension()  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_3, this, this);
        try {

            /* Start of before */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
            /* End of before */

            String returnValue = this.businessExtension;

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

    public void setBusinessExtension(String businessExtension)  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_4, this, this, businessExtension);
        try {

            /* Start of before */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
            /* End of before */

            this.businessExtension = businessExtension;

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

    public String getBusinessCountryCode()  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_5, this, this);
        try {

            /* Start of before */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
            /* End of before */

            String returnValue = this.businessCountryCode;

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

    public void setBusinessCountryCode(String businessCountryCode)  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_6, this, this, businessCountryCode);
        try {

            /* Start of before */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
            /* End of before */

            this.businessCountryCode = businessCountryCode;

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
     * Returns the field with no null check; it is null only until the static block assigns it, and
     * the JVM finishes that block before any constructor or accessor here can run.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return aspectInstance;

    }

    /**
     * Declared last and without an initializer; one added here would run after the static block
     * and reset the descriptor that initLogger already received.
     */
    private static JoinPoint.StaticPart ajc_tjp_7;

}
