package branobex.connector.successfactors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Plain holder for a fax number, its extension and its country code. All three fields are null
 * until their setters are called.
 */
public class Fax {

    private String fax;
    private String faxExtension;
    private String faxCountryCode;

    // /////// ASPECTJ

    private static transient TracingAspect aspectInstance = null;

    /**
     * Builds the per-member join-point descriptors and the static-initialization descriptor. If a
     * member is renamed or re-typed, its signature strings here must be updated to match.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("Fax.java",
                Fax.class);
        ajc_tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "branobex.connector.successfactors.Fax", "", "", ""),
                7);
        ajc_tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getFax",
                        "branobex.connector.successfactors.Fax", "", "", "", "java.lang.String"),
                15);
        ajc_tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setFax", "branobex.connector.successfactors.Fax",
                        "java.lang.String", "fax", "", "void"), 18);
        ajc_tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getFaxExtension",
                        "branobex.connector.successfactors.Fax", "", "", "", "java.lang.String"),
                21);
        ajc_tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setFaxExtension",
                        "branobex.connector.successfactors.Fax", "java.lang.String",
                        "faxExtension", "", "void"), 24);
        ajc_tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getFaxCountryCode",
                        "branobex.connector.successfactors.Fax", "", "", "", "java.lang.String"),
                27);
        ajc_tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setFaxCountryCode",
                        "branobex.connector.successfactors.Fax", "java.lang.String",
                        "faxCountryCode", "", "void"), 30);
        // This one is used only for initLogger in the static block.
        ajc_tjp_7 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "branobex.connector.successfactors.Fax"), 0);
    }

    /**
     * The later ajc_tjp_ fields have no initializers, so the static block's assignments survive.
     * An added "= null" would run after the block and erase them.
     */
    private static JoinPoint.StaticPart ajc_tjp_0;

    static {
        // Keep this order: build the descriptors, assign aspectInstance, then call initLogger.
        // Both later steps depend on the earlier ones.
        initJoinPoints();
        aspectInstance = TracingAspect
                .ajc$createAspectInstance("branobex.connector.successfactors.Fax");

        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Fax.ajc_tjp_7);
    }

    /**
     * Only entry and exit tracing happens here. Any Throwable is reported through the throw trace
     * and then rethrown.
     */
    public Fax()  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_0, this, this);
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
     * The field is read once into a local so the exit trace and the caller get the same value.
     */
    public String getFax()  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_1, this, this);
    try {

        /* Start of before */
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
        /* End of before */

        String returnValue = this.fax;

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
     * The argument is included in the join point for the entry trace. The exit trace gets null
     * because the method is void.
     */
    public void setFax(String fax)  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_2, this, this, fax);
    try {

        /* Start of before */
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
        /* End of before */

        this.fax = fax;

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
     * Returns the stored extension, or null if it was never set.
     */
    public String getFaxExtension()  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_3, this, this);
    try {

        /* Start of before */
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
        /* End of before */

        String returnValue = this.faxExtension;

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

    /**
     * Stores the extension as given, with null allowed.
     */
    public void setFaxExtension(String faxExtension)  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_4, this, this, faxExtension);
    try {

        /* Start of before */
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
        /* End of before */

        this.faxExtension = faxExtension;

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

    /**
     * Returns the stored country code unchanged.
     */
    public String getFaxCountryCode()  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_5, this, this);
    try {

        /* Start of before */
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
        /* End of before */

        String returnValue = this.faxCountryCode;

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
     * Stores the country code with no validation.
     */
    public void setFaxCountryCode(String faxCountryCode)  {
        JoinPoint peer0 = Factory.makeJP(ajc_tjp_6, this, this, faxCountryCode);
    try {

        /* Start of before */
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(peer0);
        /* End of before */

        this.faxCountryCode = faxCountryCode;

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
     * Every traced member reaches the aspect through here. It returns null until the static block
     * has assigned aspectInstance.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return aspectInstance;

    }

    private static JoinPoint.StaticPart ajc_tjp_7;

}
