/*
 * Holds the fields of an error reply, code, status and message, along with a nested Error of the
 * same type, through plain getters and setters. Each accessor stores or returns its field
 * unchanged and reports entry, exit and any throw to a shared TracingAspect. The exit event
 * carries the getter's result, and the join point carries the setter's argument.
 */
package eldevan.connector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Inside this package the simple name Error refers to this class rather than java.lang.Error,
 * because a same-package type takes precedence over java.lang.
 */
class Error {
    private String code;
    private String status;
    private String message;
    /**
     * An inner Error of the same type, so errors can be nested to any depth; it is null until
     * setError is called.
     */
    private Error error;
    /**
     * Shared by all instances; it is set in the static block before any constructor or accessor
     * can run.
     */
    private static transient TracingAspect aspectInstance;
    /**
     * One static descriptor for the constructor, each of the eight accessors and the static
     * initializer; preClinit fills them all.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;

    static {
        // The descriptors are filled first, so initLogger and later makeJP calls never see a null
        // one.
        preClinit();
        aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Error");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
    }

    Error() {
        // The new object is recorded as both the executing object and the target; all fields start
        // as null.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public Error getError() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Read into a local so that the same value is both traced and returned.
            Error error = this.error;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, error);
            return error;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public void setError(Error error) {
        // The argument goes into the join point, so the tracer sees the new value before it is
        // stored; null is accepted and clears the nested error.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, error);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Stores the reference as given; no copy is made, and a cycle back to this object is
            // not checked.
            this.error = error;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public String getCode() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the stored code, or null if setCode was never called.
            String code = this.code;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, code);
            return code;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public void setCode(String code) {
        // The join point captures the incoming code for the entry trace.
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, code);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.code = code;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public String getStatus() {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the stored status, or null if none was set.
            String status = this.status;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, status);
            return status;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public void setStatus(String status) {
        // The incoming status is recorded in the join point before it is assigned.
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, status);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.status = status;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public String getMessage() {
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the stored message, or null if none was set.
            String message = this.message;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, message);
            return message;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public void setMessage(String message) {
        // The incoming message is recorded in the join point before it is assigned.
        JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, message);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.message = message;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            // A failure is reported and then rethrown as the same Throwable, as in every accessor
            // here.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Returns the shared aspect; every accessor reaches the tracer through this call.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return aspectInstance;
    }

    private static void preClinit() {
        // The descriptors name JiveConnector.java as their source file, so traces from this class
        // report that file name.
        Factory factory = new Factory("JiveConnector.java", Error.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("0", "eldevan.connector.Error", "", "", ""), 1694);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getError", "eldevan.connector.Error", "", "", "",
                "eldevan.connector.Error"), 1702);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setError", "eldevan.connector.Error", "eldevan.connector.Error",
                "error", "", "void"), 1705);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCode", "eldevan.connector.Error", "", "", "", "java.lang.String"),
                1708);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setCode", "eldevan.connector.Error", "java.lang.String", "code", "",
                "void"), 1711);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getStatus", "eldevan.connector.Error", "", "", "", "java.lang.String"),
                1714);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setStatus", "eldevan.connector.Error", "java.lang.String", "status",
                "", "void"), 1717);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getMessage", "eldevan.connector.Error", "", "", "",
                "java.lang.String"), 1720);
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setMessage", "eldevan.connector.Error", "java.lang.String", "message",
                "", "void"), 1723);
        // The static-initializer descriptor is the one handed to initLogger in the static block.
        ajc$tjp_9 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "eldevan.connector.Error"), 0);
    }
}
