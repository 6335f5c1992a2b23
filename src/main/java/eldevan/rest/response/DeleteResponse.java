/*
 * Wraps the reply to a delete call by passing the reply text and root element name to the Response
 * superclass, and traces construction and getRoot. Unlike the create and get responses, it adds no
 * accessors for the result. Its static initializer prepares the constructor, getRoot and
 * class-initialization join points, then creates this class's aspect instance and initializes its
 * logger.
 */
package eldevan.rest.response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class DeleteResponse extends Response {

    private static transient TracingAspect tracingAspectInstance;

    // Trace advisory code
    private static JoinPoint.StaticPart jpConstructor;

    public DeleteResponse(String deleteResponse, String rootEle) {
        // The parent constructor runs before tracing starts, so failures there bypass
        // traceConstructorThrow.
        super(deleteResponse, rootEle);

        JoinPoint thisJoinPoint = Factory.makeJP(jpConstructor, this, this,
            deleteResponse, rootEle);
        try {
            // Entry and exit are logged together because nothing runs between them.
            DeleteResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(
                thisJoinPoint);
            DeleteResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(
                thisJoinPoint);
        } catch (Throwable e) {
            DeleteResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(
                thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code
    @Override
    protected String getRoot() {
        // Returns the inherited root field unchanged, and the same value is passed to
        // traceMethodExit.
        JoinPoint thisJoinPoint = Factory.makeJP(jpGetRoot, this, this);
        try {
            DeleteResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            String value = this.root;
            DeleteResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(
                thisJoinPoint, value);
            return value;
        } catch (Throwable e) {
            DeleteResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code; looked up by name by the per-type tracing aspect
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // Returns null until the static initializer has assigned the instance.
        return tracingAspectInstance;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DeleteResponse.java",
            DeleteResponse.class);
        // The signature records both parameter names so the tracer can show deleteResponse and
        // rootEle.
        jpConstructor = factory
            .makeSJP(
                "constructor-execution",
                factory
                    .makeConstructorSig(
                        "1",
                        "eldevan.rest.response.DeleteResponse",
                        "java.lang.String:java.lang.String",
                        "deleteResponse:rootEle",
                        ""),
                15);
        jpGetRoot = factory.makeSJP(
            "method-execution",
            factory
                .makeMethodSig(
                    "4",
                    "getRoot",
                    "eldevan.rest.response.DeleteResponse",
                    "", "", "",
                    "java.lang.String"),
            24);
        jpInit = factory.makeSJP(
            "staticinitialization",
            factory
                .makeInitializerSig(
                    "8",
                    "eldevan.rest.response.DeleteResponse"),
            0);
    }

    static {
        // Order matters: initLogger reads jpInit and calls through localAspectOf, so both must be
        // set before it.
        DeleteResponse.initJoinPoints();
        tracingAspectInstance = TracingAspect
            .ajc$createAspectInstance("eldevan.rest.response.DeleteResponse");
        DeleteResponse.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DeleteResponse.jpInit);
    }

    // Trace tracer code
    private static JoinPoint.StaticPart jpInit;

    /**
     * Set in initJoinPoints. Its declaration after the static block has no initializer, so it is
     * not reset.
     */
    private static JoinPoint.StaticPart jpGetRoot;
}
