/*
 * Carries an InternalFault payload as a checked exception and traces its construction and field
 * access through a TracingAspect. Every constructor and both accessors turn a prebuilt static part
 * into a JoinPoint, call the aspect's entry hook, do their work and call the exit hook; any
 * Throwable goes to the throw hook and is then rethrown. The static parts are filled first and the
 * aspect with its logger second, and class initialization finishes both before any member can run.
 * Until setFaultMessage is called, the payload is null.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage extends Exception {

    /**
     * Serialization version kept constant so older serialized forms of this exception still
     * deserialize after recompiling.
     */
    private static final long serialVersionUID = 1524658496593L;

    /**
     * Left null by all four constructors; only setFaultMessage assigns it.
     */
    private InternalFault faultMessage;

    /**
     * The default message is the simple class name, so the exception is never created without a
     * message.
     */
    public IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage() {
        super("IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage");
        // The join point is built after super returns, so tracing never covers the Exception setup
        // itself.
        JoinPoint point = Factory.makeJP(jpConstructor0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            // If traceConstructorEntry throws, control jumps to the catch and the exit hook never
            // runs.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            // The hook failure is passed to the throw hook and then propagates, so the caller gets
            // no object.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage(String s) {
        super(s);
        // The string argument becomes the join point's argument list.
        JoinPoint point = Factory.makeJP(jpConstructor1, this, this, s);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage(String s, java.lang.Throwable ex) {
        super(s, ex);
        // Arguments follow the order of the "java.lang.String:java.lang.Throwable" signature set
        // up for jpConstructor2.
        JoinPoint point = Factory.makeJP(jpConstructor2, this, this, s, ex);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage(Throwable cause) {
        // Passing only a cause makes Throwable use cause.toString() as the message, or null if the
        // cause is null.
        super(cause);
        JoinPoint point = Factory.makeJP(jpConstructor3, this, this, cause);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public void setFaultMessage(InternalFault msg) {
        JoinPoint point = Factory.makeJP(jpSetFaultMessage, this, this, msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            faultMessage = msg;
            // A void method, so null stands in as the reported result.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public InternalFault getFaultMessage() {
        JoinPoint point = Factory.makeJP(jpGetFaultMessage, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Reading the field once means the traced result and the returned value are the same
            // reference.
            InternalFault fault = this.faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, fault);
            return fault;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }



    /**
     * Gives every traced member the single aspect; before the second static block runs it returns
     * null.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return aspectInstance;
    }

    /**
     * Shared by all objects of this class; static, so it is never part of a serialized exception.
     */
    private static transient TracingAspect aspectInstance;

    /**
     * Built once at class load; each traced call combines one with this object and its arguments.
     */
    private static final JoinPoint.StaticPart jpConstructor0;
    private static final JoinPoint.StaticPart jpConstructor1;
    private static final JoinPoint.StaticPart jpConstructor2;
    private static final JoinPoint.StaticPart jpConstructor3;
    private static final JoinPoint.StaticPart jpSetFaultMessage;
    private static final JoinPoint.StaticPart jpGetFaultMessage;
    private static final JoinPoint.StaticPart jpStaticInit;
    static {
        // Factory bound to this class and its source file name; the colon-separated type and name
        // lists below must match each member's parameters.
        Factory factory = new Factory("IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage.java", IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage.class);
        jpConstructor0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage", "", "", ""), 20);
        jpConstructor1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage", "java.lang.String", "s", ""), 24);
        jpConstructor2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        jpConstructor3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        jpSetFaultMessage = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"), 36);
        jpGetFaultMessage = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);
        // Used only as the argument to initLogger, never by a traced member.
        jpStaticInit = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage"), 0);
    }

    // The logger is set up only after the join point parts above exist.
    static {
        // The aspect is created and stored first, so the accessor on the next line already returns
        // it when initLogger is called.
        aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(jpStaticInit);
    }
}
