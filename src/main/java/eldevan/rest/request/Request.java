/*
 * Abstract base for REST requests that holds a list of name/value parameters and leaves URL
 * building to subclasses through toUrl. Every public method uses the same tracing pattern: build a
 * JoinPoint from a static part prepared in initJoinPoints, report entry to this class's
 * TracingAspect instance, run the body, then report exit with the result, or report the throwable
 * and rethrow it. The static initializer must run initJoinPoints before it creates the aspect
 * instance and initializes its logger.
 */
package eldevan.rest.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public abstract class Request {

    /**
     * Tracing aspect for this class alone, created in the static initializer with this class's
     * name. Subclasses keep their own, so methods declared here trace through this instance even
     * when they are called on a subclass object.
     */
    private static transient TracingAspect tracingAspectInstance;

    /**
     * Starts as an empty ArrayList for each instance. setParams replaces it with the caller's list
     * without copying, so later addParam calls change that same list.
     */
    private List<NameValuePair> params;

    // Trace advisory code
    private static JoinPoint.StaticPart jpConstructor;

    public Request() {
        // The JoinPoint carries this object as both this and target, with no arguments.
        // jpConstructor is already set because the static initializer runs before any instance is
        // built.
        JoinPoint thisJoinPoint = Factory.makeJP(jpConstructor, this, this);
        try {
            Request.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            this.params = new ArrayList<NameValuePair>();
            Request.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable e) {
            Request.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, e);
            // Java's precise rethrow lets the effectively final Throwable be rethrown without a
            // throws clause, so the caller gets the original exception after it has been traced.
            throw e;
        }
    }

    // Trace advisory code
    private static JoinPoint.StaticPart jpGetParams;

    public List<NameValuePair> getParams() {
        JoinPoint thisJoinPoint = Factory.makeJP(jpGetParams, this, this);
        try {
            Request.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Returns the live list, not a copy, so callers can add to it directly.
            List<NameValuePair> value = params;
            Request.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,
                value);
            return value;
        } catch (Throwable e) {
            Request.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code
    private static JoinPoint.StaticPart jpSetParams;

    public void setParams(List<NameValuePair> params) {
        // The list argument goes into the JoinPoint so the tracer can record what is being set.
        JoinPoint thisJoinPoint = Factory.makeJP(jpSetParams, this, this,
            params);
        try {
            Request.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // A null list is accepted here. A later addParam would then throw
            // NullPointerException, which is traced and rethrown.
            this.params = params;
            // Void methods report exit with null as the result.
            Request.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            Request.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    // Trace advisory code
    private static JoinPoint.StaticPart jpAddParam;

    public void addParam(String name, String value) {
        JoinPoint thisJoinPoint = Factory.makeJP(jpAddParam, this, this, name,
            value);
        try {
            Request.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Goes through getParams rather than the field, so each addParam also logs a nested
            // entry and exit for getParams. Duplicate names are kept as separate pairs in
            // insertion order.
            getParams().add(new BasicNameValuePair(name, value));
            Request.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            Request.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Each subclass decides how its request maps to a URL string.
     */
    public abstract String toUrl();

    // Trace advisory code; looked up by name by the per-type tracing aspect
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // Returns null until the static initializer has assigned the instance.
        return tracingAspectInstance;
    }

    private static void initJoinPoints() {
        // Each static part records a kind, a signature whose parameter types and names are joined
        // by colons, and a trailing number.
        Factory factory = new Factory("Request.java", Request.class);
        jpConstructor = factory.makeSJP("constructor-execution", factory
            .makeConstructorSig("1",
                "eldevan.rest.request.Request", "", "",
                ""), 19);
        jpGetParams = factory.makeSJP(
            "method-execution",
            factory
                .makeMethodSig(
                    "1",
                    "getParams",
                    "eldevan.rest.request.Request",
                    "", "", "",
                    "java.util.List"),
            33);
        jpSetParams = factory
            .makeSJP(
                "method-execution",
                factory
                    .makeMethodSig(
                        "1",
                        "setParams",
                        "eldevan.rest.request.Request",
                        "java.util.List",
                        "params", "",
                        "void"),
                42);
        jpAddParam = factory
            .makeSJP(
                "method-execution",
                factory
                    .makeMethodSig(
                        "1",
                        "addParam",
                        "eldevan.rest.request.Request",
                        "java.lang.String:java.lang.String",
                        "name:value", "",
                        "void"),
                52);
        // jpInit is assigned here even though its field is declared below the static block. That
        // declaration has no initializer, so it keeps this value.
        jpInit = factory.makeSJP(
            "staticinitialization",
            factory
                .makeInitializerSig(
                    "8",
                    "eldevan.rest.request.Request"),
            0);
    }

    static {
        // Order matters: join points come first, then the aspect instance, then initLogger, which
        // reads jpInit and would get null if initJoinPoints had not run.
        Request.initJoinPoints();
        tracingAspectInstance = TracingAspect
            .ajc$createAspectInstance("eldevan.rest.request.Request");
        Request.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Request.jpInit);
    }

    // Trace tracer code
    private static JoinPoint.StaticPart jpInit;
}
