/*
 * Wraps an ApplicationFault payload in a checked exception and reports every constructor and both
 * accessors to a TracingAspect. Each member builds a JoinPoint from a static part prepared in the
 * first static block, then calls the aspect's entry hook, does its work and calls the exit hook;
 * on any Throwable it calls the throw hook and rethrows. The aspect and its logger come from the
 * second static block, so both blocks must finish in the order written before any member runs,
 * which Java class initialization ensures. The payload stays null until setFaultMessage assigns
 * it.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage extends Exception {

    /**
     * Fixed serialization version, so serialized instances stay readable while this value is
     * unchanged, even across recompiles.
     */
    private static final long serialVersionUID = 1524658496575L;

    /**
     * No constructor assigns this, so it is null until setFaultMessage is called.
     */
    private ApplicationFault faultMessage;

    /**
     * With no arguments, the exception message is the class's simple name.
     */
    public IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage() {
        super("IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage");
        // super has already run here, so the traced entry comes after the message is set, and a
        // failure inside super never reaches the throw hook.
        JoinPoint point = Factory.makeJP(jpConstructor0, this, this);
        try {
            // Entry and exit are reported back to back because the constructor has no body of its
            // own; if the entry hook throws, the exit hook is skipped.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            // A failure from either hook is reported and then rethrown, so construction fails
            // instead of hiding the error.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage(String s) {
        super(s);
        // The message goes into the join point as its argument, so the aspect receives it along
        // with this object.
        JoinPoint point = Factory.makeJP(jpConstructor1, this, this, s);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage(String s, java.lang.Throwable ex) {
        super(s, ex);
        // Message and cause are passed in the same order as the "s:ex" parameter names in the
        // signature built for jpConstructor2.
        JoinPoint point = Factory.makeJP(jpConstructor2, this, this, s, ex);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage(Throwable cause) {
        // Throwable's cause constructor fills the message from cause.toString() when cause is
        // non-null, and leaves it null otherwise.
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

    public void setFaultMessage(ApplicationFault msg) {
        JoinPoint point = Factory.makeJP(jpSetFaultMessage, this, this, msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            faultMessage = msg;
            // The method returns nothing, so exit is reported with null as the result.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public ApplicationFault getFaultMessage() {
        JoinPoint point = Factory.makeJP(jpGetFaultMessage, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The field is read once into a local, so the exit hook sees exactly the value that is
            // returned.
            ApplicationFault fault = this.faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, fault);
            return fault;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Returns the shared aspect from the static field; it is null only until the second static
     * block has run.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return aspectInstance;
    }

    /**
     * One aspect instance serves all objects of this class; static fields are never serialized, so
     * transient adds nothing here.
     */
    private static transient TracingAspect aspectInstance;

    /**
     * Each static part describes one traced member once; every call pairs it with this object and
     * the arguments to build a fresh JoinPoint.
     */
    private static final JoinPoint.StaticPart jpConstructor0;
    private static final JoinPoint.StaticPart jpConstructor1;
    private static final JoinPoint.StaticPart jpConstructor2;
    private static final JoinPoint.StaticPart jpConstructor3;
    private static final JoinPoint.StaticPart jpSetFaultMessage;
    private static final JoinPoint.StaticPart jpGetFaultMessage;
    private static final JoinPoint.StaticPart jpStaticInit;
    static {
        // Each signature below lists parameter types and parameter names separated by colons, and
        // must match the member whose join point uses it.
        Factory factory = new Factory("IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage.java", IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage.class);
        jpConstructor0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage", "", "", ""), 20);
        jpConstructor1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
        jpConstructor2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        jpConstructor3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        jpSetFaultMessage = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
        jpGetFaultMessage = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
        // No member uses this part; it is only handed to initLogger in the next block.
        jpStaticInit = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage"), 0);
    }

    // The logger is set up only after the join point parts above exist.
    static {
        // The aspect is created with this class's fully qualified name and stored before
        // initLogger is called through the accessor.
        aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(jpStaticInit);
    }
}
