/*
 * Wraps the reply to a get call by handing the reply text and root element name to the Response
 * superclass. getObject returns the whole inherited result when wasSuccessful holds and null
 * otherwise, while getRoot returns the inherited root. Each constructor and method reports entry,
 * exit or throw to this class's own TracingAspect instance through join points built in
 * initJoinPoints. The static initializer runs that method before it creates the aspect instance.
 */
package eldevan.rest.response;

import com.google.gson.JsonObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class GetResponse extends Response {

    private static transient TracingAspect tracingAspectInstance;

    // Trace advisory code
    private static JoinPoint.StaticPart jpConstructor;

    public GetResponse(String getResponse, String rootEle) {
        // The parent constructor runs before the JoinPoint is made, so its exceptions are not
        // traced by this class.
        super(getResponse, rootEle);

        JoinPoint thisJoinPoint = Factory.makeJP(jpConstructor, this, this,
            getResponse, rootEle);
        try {
            // Nothing runs between entry and exit because the constructor has no body beyond
            // super.
            GetResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            GetResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable e) {
            GetResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint,
                e);
            throw e;
        }
    }

    // Trace advisory code
    @Override
    protected String getRoot() {
        JoinPoint thisJoinPoint = Factory.makeJP(jpGetRoot, this, this);
        try {
            GetResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Reads the inherited root field, and the same value goes to traceMethodExit.
            String value = this.root;
            GetResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,
                value);
            return value;
        } catch (Throwable e) {
            GetResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code
    private static JoinPoint.StaticPart jpGetObject;

    public JsonObject getObject() {
        JoinPoint thisJoinPoint = Factory.makeJP(jpGetObject, this, this);
        try {
            GetResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Unlike CreateResponse.getObject, which picks the "Object" member, this returns
            // result itself. Since result is not separately checked, a successful response with a
            // null result yields null, the same as a failed one.
            JsonObject value = wasSuccessful() ? result : null;
            GetResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,
                value);
            return value;
        } catch (Throwable e) {
            GetResponse.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code; looked up by name by the per-type tracing aspect
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // Returns null until the static initializer has assigned the instance.
        return tracingAspectInstance;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GetResponse.java", GetResponse.class);
        jpConstructor = factory
            .makeSJP(
                "constructor-execution",
                factory
                    .makeConstructorSig(
                        "1",
                        "eldevan.rest.response.GetResponse",
                        "java.lang.String:java.lang.String",
                        "getResponse:rootEle",
                        ""),
                18);
        jpGetRoot = factory.makeSJP(
            "method-execution",
            factory
                .makeMethodSig(
                    "4",
                    "getRoot",
                    "eldevan.rest.response.GetResponse",
                    "", "", "",
                    "java.lang.String"),
            27);
        // getObject's static part takes no parameters and records JsonObject as its return type.
        jpGetObject = factory
            .makeSJP(
                "method-execution",
                factory
                    .makeMethodSig(
                        "1",
                        "getObject",
                        "eldevan.rest.response.GetResponse",
                        "", "", "",
                        "com.google.gson.JsonObject"),
                39);
        jpInit = factory.makeSJP(
            "staticinitialization",
            factory
                .makeInitializerSig(
                    "8",
                    "eldevan.rest.response.GetResponse"),
            0);
    }

    static {
        // initJoinPoints must run first, because initLogger reads jpInit and every traced method
        // reads its own static part.
        GetResponse.initJoinPoints();
        tracingAspectInstance = TracingAspect
            .ajc$createAspectInstance("eldevan.rest.response.GetResponse");
        GetResponse.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(GetResponse.jpInit);
    }

    // Trace tracer code
    private static JoinPoint.StaticPart jpInit;

    /**
     * Assigned in initJoinPoints. Having no initializer, this declaration after the static block
     * keeps that value.
     */
    private static JoinPoint.StaticPart jpGetRoot;
}
