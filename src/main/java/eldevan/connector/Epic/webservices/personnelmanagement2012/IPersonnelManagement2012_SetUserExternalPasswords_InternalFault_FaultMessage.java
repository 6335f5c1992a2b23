/*
 * Wraps an InternalFault payload in a checked exception for the SetUserExternalPasswords
 * operation, and each constructor and accessor reports entry, exit and throws to a per-class
 * TracingAspect. Class initialisation first fills the static join-point descriptors and then
 * creates the aspect and starts its logger. Reversing those steps would hand initLogger a null
 * descriptor. At run time each member combines its descriptor with this and its arguments and
 * passes the result to the aspect before and after its body. The fault payload lives apart from
 * the message and cause held by Exception.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage 
    extends Exception {
    
    /**
     * Serialisation version id; it must stay fixed for earlier serialised forms to load.
     */
    private static final long serialVersionUID = 1524658496569L;
    
    /**
     * Holds the payload; null unless setFaultMessage has been called, because the constructors
     * leave it alone.
     */
    private InternalFault faultMessage;
    /**
     * Set once during class initialisation and returned by localAspectOf to every traced member.
     */
    private static transient TracingAspect tracingAspectInstance;
    /**
     * Static descriptors, one per traced member, filled by initJoinPoints and reused on every
     * call.
     */
    private static JoinPoint.StaticPart joinPointNoArgConstructor;
    private static JoinPoint.StaticPart joinPointStringConstructor;
    private static JoinPoint.StaticPart joinPointStringThrowableConstructor;
    private static JoinPoint.StaticPart joinPointThrowableConstructor;
    private static JoinPoint.StaticPart joinPointSetFaultMessage;
    private static JoinPoint.StaticPart joinPointGetFaultMessage;
    private static JoinPoint.StaticPart joinPointStaticInit;

    static {
        // Has to come first: the initLogger call two lines below reads joinPointStaticInit, which
        // is set here.
        initJoinPoints();

        // Creates the aspect instance for this class, identified by its fully qualified name.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage.joinPointStaticInit);
    }

    public IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage() {
        // The simple class name serves as the default message when no arguments are given.
        super("IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage");
        // Created after super returns because this is unavailable before then; this is passed as
        // both the executing object and the target.
        JoinPoint point = Factory.makeJP(IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage.joinPointNoArgConstructor, this, this);

        try {
            // Entry and exit are adjacent since the superclass constructor, which ran first, is
            // the only work done.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            // A throwable raised during tracing is logged through traceConstructorThrow and
            // rethrown as is, so it still propagates.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }

    }

    public IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage(String s) {
        super(s);
        // The message is attached to the join point as its argument so the aspect can record it.
        JoinPoint point = Factory.makeJP(IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage.joinPointStringConstructor, this, this, s);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }

    }

    public IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage(String s, Throwable ex) {
        super(s, ex);
        // The message and cause are passed as arguments in the order they are declared.
        JoinPoint point = Factory.makeJP(IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage.joinPointStringThrowableConstructor, this, this, s, ex);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }

    }

    public IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage(Throwable cause) {
        // Throwable derives the message from cause.toString(), or leaves it null when cause is
        // null.
        super(cause);
        JoinPoint point = Factory.makeJP(IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage.joinPointThrowableConstructor, this, this, cause);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }

    }

    public void setFaultMessage(InternalFault msg) {
        JoinPoint point = Factory.makeJP(IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage.joinPointSetFaultMessage, this, this, msg);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Assigns whatever is passed, including null, without any check.
            this.faultMessage = msg;
            // The exit result is null because the setter returns void.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }

    }

    public InternalFault getFaultMessage() {
        JoinPoint point = Factory.makeJP(IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage.joinPointGetFaultMessage, this, this);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Copying to a local first lets the logged value and the returned value be the same
            // reference.
            InternalFault fault = this.faultMessage;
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
        // Binds every descriptor built below to this class and its source file name.
        Factory factory = new Factory("IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage.java", IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage.class);
        joinPointNoArgConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage", "", "", ""), 20);
        joinPointStringConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage", "java.lang.String", "s", ""), 24);
        // Parameter types and names line up position by position, so
        // java.lang.String:java.lang.Throwable pairs with s:ex.
        joinPointStringThrowableConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        joinPointThrowableConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        joinPointSetFaultMessage = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"), 36);
        // The getter's signature lists no parameters and gives InternalFault as its return type.
        joinPointGetFaultMessage = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);
        // Used only by initLogger during class initialisation.
        joinPointStaticInit = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage"), 0);
    }
}
