/*
 * Request for updating a resource. It keeps a reference string that toUrl returns unchanged, a
 * Gson JsonObject that getBody serializes to JSON text, and a Fetch helper that callers can read
 * or swap. Construction first runs the Request constructor, which creates the empty parameter list
 * and traces through Request's aspect, then traces this constructor through this class's own
 * aspect. Each method follows the same entry, exit and throw pattern as Request, using join points
 * prepared in the static initializer before the aspect instance is created.
 */
package eldevan.rest.request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import eldevan.rest.Util.Fetch;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class UpdateRequest extends Request {

    /**
     * Separate from Request's instance. The static localAspectOf here hides Request's rather than
     * overriding it, so inherited methods such as addParam still trace through Request.
     */
    private static transient TracingAspect tracingAspectInstance;

    /**
     * toUrl returns this as is, and no entries from the inherited parameter list are appended to
     * it.
     */
    private String ref;

    /**
     * Held by reference, so changes made to the object after construction show up in later getBody
     * calls.
     */
    private JsonObject obj;

    /**
     * Each request gets a new Fetch in the constructor. setFetch can replace it with any value,
     * including null.
     */
    private Fetch fetch;

    // Trace advisory code
    private static JoinPoint.StaticPart jpConstructor;

    public UpdateRequest(String ref, JsonObject obj) {
        // The implicit super() call has already run by this point, so Request's constructor entry
        // and exit are logged before this constructor's entry.
        JoinPoint thisJoinPoint = Factory.makeJP(jpConstructor, this, this,
            ref, obj);
        try {
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf()
                .traceConstructorEntry(thisJoinPoint);
            this.fetch = new Fetch();
            this.ref = ref;
            this.obj = obj;
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf()
                .traceConstructorExit(thisJoinPoint);
        } catch (Throwable e) {
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(
                thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code
    private static JoinPoint.StaticPart jpGetBody;

    public String getBody() {
        JoinPoint thisJoinPoint = Factory.makeJP(jpGetBody, this, this);
        try {
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // A new Gson is made on every call. A null obj serializes to the text null, and a
            // JsonObject with no members serializes to {}.
            String body = new Gson().toJson(obj);
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(
                thisJoinPoint, body);
            return body;
        } catch (Throwable e) {
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code
    private static JoinPoint.StaticPart jpGetFetch;

    public Fetch getFetch() {
        JoinPoint thisJoinPoint = Factory.makeJP(jpGetFetch, this, this);
        try {
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Returns the held Fetch itself, so callers share it with this request.
            Fetch value = fetch;
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(
                thisJoinPoint, value);
            return value;
        } catch (Throwable e) {
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code
    private static JoinPoint.StaticPart jpSetFetch;

    public void setFetch(Fetch fetch) {
        JoinPoint thisJoinPoint = Factory
            .makeJP(jpSetFetch, this, this, fetch);
        try {
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Replaces the helper without touching ref or obj.
            this.fetch = fetch;
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf()
                .traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code
    private static JoinPoint.StaticPart jpToUrl;

    @Override
    public String toUrl() {
        JoinPoint thisJoinPoint = Factory.makeJP(jpToUrl, this, this);
        try {
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // The URL is exactly ref, with no query built from the parameters. For example, ref
            // "items/5" yields "items/5".
            String value = this.ref;
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(
                thisJoinPoint, value);
            return value;
        } catch (Throwable e) {
            UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code; looked up by name by the per-type tracing aspect
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // Returns null until the static initializer has assigned the instance.
        return tracingAspectInstance;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("UpdateRequest.java",
            UpdateRequest.class);
        // The constructor signature lists both parameter types and both names, joined by colons,
        // so the tracer can show ref and obj.
        jpConstructor = factory
            .makeSJP(
                "constructor-execution",
                factory
                    .makeConstructorSig(
                        "1",
                        "eldevan.rest.request.UpdateRequest",
                        "java.lang.String:com.google.gson.JsonObject",
                        "ref:obj",
                        ""),
                15);
        jpGetBody = factory.makeSJP(
            "method-execution",
            factory
                .makeMethodSig(
                    "1",
                    "getBody",
                    "eldevan.rest.request.UpdateRequest",
                    "", "", "",
                    "java.lang.String"),
            40);
        jpGetFetch = factory
            .makeSJP(
                "method-execution",
                factory
                    .makeMethodSig(
                        "1",
                        "getFetch",
                        "eldevan.rest.request.UpdateRequest",
                        "", "", "",
                        "eldevan.rest.Util.Fetch"),
                50);
        jpSetFetch = factory
            .makeSJP(
                "method-execution",
                factory
                    .makeMethodSig(
                        "1",
                        "setFetch",
                        "eldevan.rest.request.UpdateRequest",
                        "eldevan.rest.Util.Fetch",
                        "fetch", "",
                        "void"),
                59);
        jpToUrl = factory.makeSJP(
            "method-execution",
            factory
                .makeMethodSig(
                    "1",
                    "toUrl",
                    "eldevan.rest.request.UpdateRequest",
                    "", "", "",
                    "java.lang.String"),
            70);
        // jpInit is built last and is consumed by initLogger in the static block.
        jpInit = factory.makeSJP(
            "staticinitialization",
            factory
                .makeInitializerSig(
                    "8",
                    "eldevan.rest.request.UpdateRequest"),
            0);
    }

    static {
        // Join points must exist before initLogger reads jpInit, and the aspect instance must
        // exist before localAspectOf is called on it.
        UpdateRequest.initJoinPoints();
        tracingAspectInstance = TracingAspect
            .ajc$createAspectInstance("eldevan.rest.request.UpdateRequest");
        UpdateRequest.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(UpdateRequest.jpInit);
    }

    // Trace tracer code
    private static JoinPoint.StaticPart jpInit;
}
