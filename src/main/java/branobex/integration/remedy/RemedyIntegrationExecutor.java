/*
 * Adds tracing to a SOAP integration: class initialization builds static join-point descriptors,
 * creates a TracingAspect instance for this type, and passes the static-initialization descriptor
 * to initLogger. Each constructor call then reports entry and exit, or a thrown error, to that
 * same shared instance.
 */
package branobex.integration.remedy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.integration.SOAPIntegration;
import branobex.tools.TracingAspect;

public class RemedyIntegrationExecutor extends SOAPIntegration
{
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

    private static JoinPoint.StaticPart ajc$tjp_0;

    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        // Must run first, because it fills ajc$tjp_0 and ajc$tjp_1, which initLogger and the
        // constructor read.
        ajc$preClinit();
        ajc$branobex_tools_TracingAspect$ptwAspectInstance =
            TracingAspect.ajc$createAspectInstance("branobex.integration.remedy.RemedyIntegrationExecutor");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_1);
    }

    public RemedyIntegrationExecutor()
    {
        // The new object is passed as both the executing object and the target of the join point.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            // The same throwable is rethrown after tracing, so callers still see the failure.
            throw e;
        }
    }

    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    // Builds the static join points used for constructor and class initialization tracing.
    private static void ajc$preClinit()
    {
        Factory fact = new Factory("RemedyIntegrationExecutor.java", RemedyIntegrationExecutor.class);
        ajc$tjp_0 = fact.makeSJP("constructor-execution", fact.makeConstructorSig("1", "branobex.integration.remedy.RemedyIntegrationExecutor", "", "", ""), 19);
        ajc$tjp_1 = fact.makeSJP("staticinitialization", fact.makeInitializerSig("8", "branobex.integration.remedy.RemedyIntegrationExecutor"), 0);
    }
}
