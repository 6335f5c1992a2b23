/*
 * Wraps the reply to a create call by passing the reply text and a root name to the Response
 * superclass, whose result and root fields and wasSuccessful check the methods read. getObject
 * returns the "Object" member of the result, getObjectFromRoot returns the whole result, and
 * getError returns its "error" member. The first two give null unless wasSuccessful holds. All
 * methods trace entry, exit and throws through this class's own TracingAspect instance, whose join
 * points are prepared in the static initializer.
 */
package eldevan.rest.response;

import com.google.gson.JsonObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class CreateResponse extends Response {

    private static transient TracingAspect tracingAspectInstance;

    // Trace advisory code
    private static JoinPoint.StaticPart jpConstructor;

    public CreateResponse(String createResponse, String root) {
        // Java requires super to come first, so the parent's work runs before the JoinPoint
        // exists. Any exception it throws bypasses traceConstructorThrow here.
        super(createResponse, root);

        JoinPoint thisJoinPoint = Factory.makeJP(jpConstructor, this, this,
            createResponse, root);
        try {
            // Entry and exit are reported back to back because the constructor does nothing of its
            // own beyond super.
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf()
                .traceConstructorEntry(thisJoinPoint);
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(
                thisJoinPoint);
        } catch (Throwable e) {
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(
                thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code
    @Override
    protected String getRoot() {
        // Overrides the protected Response method and reads the inherited root field. Its static
        // part is jpGetRoot, declared at the end of the class.
        JoinPoint thisJoinPoint = Factory.makeJP(jpGetRoot, this, this);
        try {
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            String value = this.root;
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(
                thisJoinPoint, value);
            return value;
        } catch (Throwable e) {
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code
    private static JoinPoint.StaticPart jpGetObject;

    public JsonObject getObject() {
        JoinPoint thisJoinPoint = Factory.makeJP(jpGetObject, this, this);
        try {
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Only the "Object" member is read. Gson's getAsJsonObject returns null when the
            // member is absent and throws ClassCastException when it is not an object. Unlike
            // getObjectFromRoot, result is not null-checked here.
            JsonObject value = wasSuccessful() ? result.getAsJsonObject("Object") : null;
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(
                thisJoinPoint, value);
            return value;
        } catch (Throwable e) {
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code
    private static JoinPoint.StaticPart jpGetObjectFromRoot;

    public JsonObject getObjectFromRoot() {
        JoinPoint thisJoinPoint = Factory
            .makeJP(jpGetObjectFromRoot, this, this);
        try {
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Returns null both when the call failed and when nothing was parsed, so callers need
            // only one null check.
            JsonObject value = wasSuccessful() && !(result == null) ? result : null;
            CreateResponse
                .ajc$branobex_tools_TracingAspect$localAspectOf()
                .traceMethodExit(
                    thisJoinPoint,
                    value);
            return value;
        } catch (Throwable e) {
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code
    private static JoinPoint.StaticPart jpGetError;

    public JsonObject getError() {
        JoinPoint thisJoinPoint = Factory.makeJP(jpGetError, this, this);
        try {
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Read whether or not wasSuccessful holds. The call gives null when the result has no
            // "error" member and throws NullPointerException when result is null, which is traced
            // and rethrown.
            JsonObject value = result.getAsJsonObject("error");
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(
                thisJoinPoint, value);
            return value;
        } catch (Throwable e) {
            CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code; looked up by name by the per-type tracing aspect
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // Returns null until the static initializer has assigned the instance.
        return tracingAspectInstance;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CreateResponse.java",
            CreateResponse.class);
        jpConstructor = factory
            .makeSJP(
                "constructor-execution",
                factory
                    .makeConstructorSig(
                        "1",
                        "eldevan.rest.response.CreateResponse",
                        "java.lang.String:java.lang.String",
                        "createResponse:root",
                        ""),
                17);
        // getRoot's static part is built like the others even though its field is declared after
        // the static block.
        jpGetRoot = factory.makeSJP(
            "method-execution",
            factory
                .makeMethodSig(
                    "4",
                    "getRoot",
                    "eldevan.rest.response.CreateResponse",
                    "", "", "",
                    "java.lang.String"),
            26);
        jpGetObject = factory
            .makeSJP(
                "method-execution",
                factory
                    .makeMethodSig(
                        "1",
                        "getObject",
                        "eldevan.rest.response.CreateResponse",
                        "", "", "",
                        "com.google.gson.JsonObject"),
                35);
        jpGetObjectFromRoot = factory
            .makeSJP(
                "method-execution",
                factory
                    .makeMethodSig(
                        "1",
                        "getObjectFromRoot",
                        "eldevan.rest.response.CreateResponse",
                        "", "", "",
                        "com.google.gson.JsonObject"),
                39);
        jpGetError = factory
            .makeSJP(
                "method-execution",
                factory
                    .makeMethodSig(
                        "1",
                        "getError",
                        "eldevan.rest.response.CreateResponse",
                        "", "", "",
                        "com.google.gson.JsonObject"),
                51);
        jpInit = factory.makeSJP(
            "staticinitialization",
            factory
                .makeInitializerSig(
                    "8",
                    "eldevan.rest.response.CreateResponse"),
            0);
    }

    static {
        // Join points first, then the aspect instance, then initLogger, which needs both jpInit
        // and the instance.
        CreateResponse.initJoinPoints();
        tracingAspectInstance = TracingAspect
            .ajc$createAspectInstance("eldevan.rest.response.CreateResponse");
        CreateResponse.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(CreateResponse.jpInit);
    }

    // Trace tracer code
    private static JoinPoint.StaticPart jpInit;

    /**
     * Assigned in initJoinPoints. With no initializer, its declaration after the static block does
     * not reset it.
     */
    private static JoinPoint.StaticPart jpGetRoot;
}
