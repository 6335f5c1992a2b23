/*
 * Wraps an ApplicationFault payload in a checked exception for the SetUserExternalPasswords
 * operation, and every constructor and accessor reports entry, exit and throws to a TracingAspect.
 * The static block first builds one static join-point descriptor per member. It then creates the
 * aspect instance and starts its logger with the static-initialisation descriptor. That order
 * matters because initLogger receives joinPointStaticInit, which stays null until initJoinPoints
 * has run. Each member pairs its descriptor with this and its arguments to form a runtime
 * JoinPoint, which it passes to the aspect around its body. The fault payload is held apart from
 * the exception's message and cause.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage 
    extends Exception {
    
    /**
     * Explicit version id for Java serialisation, which Exception inherits from Throwable;
     * changing it makes instances serialised earlier unreadable.
     */
    private static final long serialVersionUID = 1524658496470L;
    
    /**
     * Payload handed back by getFaultMessage; it stays null until setFaultMessage is called,
     * because no constructor assigns it.
     */
    private ApplicationFault faultMessage;
    /**
     * Shared by all instances and returned by localAspectOf; assigned once in the static block.
     */
    private static transient TracingAspect tracingAspectInstance;
    /**
     * One descriptor per traced member, built once in initJoinPoints and combined with per-call
     * data by Factory.makeJP.
     */
    private static JoinPoint.StaticPart joinPointNoArgConstructor;
    private static JoinPoint.StaticPart joinPointStringConstructor;
    private static JoinPoint.StaticPart joinPointStringThrowableConstructor;
    private static JoinPoint.StaticPart joinPointThrowableConstructor;
    private static JoinPoint.StaticPart joinPointSetFaultMessage;
    private static JoinPoint.StaticPart joinPointGetFaultMessage;
    private static JoinPoint.StaticPart joinPointStaticInit;

    static {
        // Must run before initLogger below, which reads joinPointStaticInit set here.
        initJoinPoints();

        // The aspect instance is created for this class by passing its fully qualified name.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPointStaticInit);
    }

    public IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage() {
        // With no arguments the class's simple name becomes the message, so getMessage is not null
        // for instances made this way.
        super("IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage");
        // Built only after super returns, since this cannot be used earlier; this serves as both
        // the executing object and the target.
        JoinPoint point = Factory.makeJP(IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage.joinPointNoArgConstructor, this, this);

        try {
            // Entry and exit are reported back to back because the body has no work beyond the
            // superclass call, which already ran.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            // A throwable from tracing is reported to traceConstructorThrow and rethrown
            // unchanged, so the failure still reaches the caller.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }

    }

    public IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage(String s) {
        super(s);
        // The message goes into the join point as its argument so the aspect can log it.
        JoinPoint point = Factory.makeJP(IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage.joinPointStringConstructor, this, this, s);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }

    }

    public IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage(String s, Throwable ex) {
        super(s, ex);
        // Message and cause are recorded as arguments in declaration order.
        JoinPoint point = Factory.makeJP(IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage.joinPointStringThrowableConstructor, this, this, s, ex);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }

    }

    public IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage(Throwable cause) {
        // super(cause) lets Throwable take the message from cause.toString(), or leave it null
        // when cause is null.
        super(cause);
        JoinPoint point = Factory.makeJP(IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage.joinPointThrowableConstructor, this, this, cause);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }

    }

    public void setFaultMessage(ApplicationFault msg) {
        JoinPoint point = Factory.makeJP(IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage.joinPointSetFaultMessage, this, this, msg);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // A null msg is stored as is; nothing checks it.
            this.faultMessage = msg;
            // The result passed at exit is null because the method returns void.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }

    }

    public ApplicationFault getFaultMessage() {
        JoinPoint point = Factory.makeJP(IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage.joinPointGetFaultMessage, this, this);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ApplicationFault fault = this.faultMessage;
            // Reading into a local first means the same reference is both logged at exit and
            // returned.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, fault);
            return fault;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    // Name is resolved reflectively by the AspectJ runtime for per-type aspects
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    // Builds the static join point descriptors passed to the tracing aspect
    private static void initJoinPoints() {
        // The factory ties every descriptor to this class and its source file name.
        Factory factory = new Factory("IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage.java", IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage.class);
        joinPointNoArgConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage", "", "", ""), 20);
        joinPointStringConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
        // Parameter types and names are colon-separated lists in matching order, so
        // java.lang.String:java.lang.Throwable pairs with s:ex; the no-argument constructor uses
        // empty strings.
        joinPointStringThrowableConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        joinPointThrowableConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        // Method signatures also carry the method name and the return type, here void for the
        // setter and ApplicationFault for the getter.
        joinPointSetFaultMessage = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
        joinPointGetFaultMessage = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
        // Read only by initLogger in the static block; no instance member uses it.
        joinPointStaticInit = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage"), 0);
    }
}
