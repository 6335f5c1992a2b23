/*
 * Exception type that wraps an InternalFault for the SetReportSelectionCriteria operation and
 * traces each of its constructors and fault accessors through one TracingAspect per class. Loading
 * the class first builds seven JoinPoint.StaticPart descriptors in preClinit, then creates the
 * aspect and passes it the class-initialization descriptor through initLogger. At run time every
 * traced member combines its descriptor with the instance and its arguments, reports entry and
 * exit, and on any Throwable reports the throw before rethrowing it unchanged. The payload is
 * attached after construction.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2015;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage extends Exception {
    
    /**
     * Declared explicitly so the stream identity does not depend on the class's structure; editing
     * it breaks reading instances written earlier.
     */
    private static final long serialVersionUID = 1524724474846L;
    
    /**
     * Null after construction; getFaultMessage returns something else only once setFaultMessage
     * has stored a value.
     */
    private InternalFault faultMessage;

    /**
     * Single aspect for the class, reached by every trace call through
     * ajc$branobex_tools_TracingAspect$localAspectOf.
     */
    private static transient TracingAspect aspectInstance;
    
    /**
     * The suffix matches the member that uses it: constructors 0 to 3, setter 4, getter 5, and 6
     * for static initialization.
     */
    private static JoinPoint.StaticPart staticPart0;
    private static JoinPoint.StaticPart staticPart1;
    private static JoinPoint.StaticPart staticPart2;
    private static JoinPoint.StaticPart staticPart3;
    private static JoinPoint.StaticPart staticPart4;
    private static JoinPoint.StaticPart staticPart5;
    private static JoinPoint.StaticPart staticPart6;
    
    static {
        // Must precede the block below, since initLogger needs staticPart6 already built.
        preClinit();
    }
    
    static {
        // Created once per class load, before any instance exists, so trace calls never see it
        // unset.
        aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticPart6); 
    }
  
    public IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage() {
        // With no arguments the message defaults to the simple class name rather than null.
        super("IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage");
        // Only possible after the super call, since this cannot be referenced before it.
        JoinPoint point = Factory.makeJP(staticPart0, this, this);
        try {
            // No work sits between these calls, so any throw caught below comes from the tracing
            // calls.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            // The same Throwable is traced and then rethrown; precise rethrow of the effectively
            // final e keeps the constructor free of a throws clause.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }


    public IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage(String s) {
        super(s);
        // s is recorded as the join point's only argument.
        JoinPoint point = Factory.makeJP(staticPart1, this, this, s);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }


    public IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage(String s, Throwable ex) {
        super(s, ex);
        // super(s, ex) keeps ex as the cause returned by getCause; the join point lists s then ex.
        JoinPoint point = Factory.makeJP(staticPart2, this, this, s, ex);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

 
    public IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage(Throwable cause) {
        // getMessage here derives from the cause: cause.toString(), or null if cause is null.
        super(cause);
        JoinPoint point = Factory.makeJP(staticPart3, this, this, cause);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }



    /**
     * Replaces any earlier payload with msg, which may be null.
     */
    public void setFaultMessage(InternalFault msg) {
        JoinPoint point = Factory.makeJP(staticPart4, this, this, msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.faultMessage = msg;
            // The method has no result, so the exit trace receives null.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     *
     * @return 
     *        returns InternalFault
     */
    public InternalFault getFaultMessage() {
        JoinPoint point = Factory.makeJP(staticPart5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The traced result and the returned value come from one read of the field.
            InternalFault fault = this.faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, fault);
            return fault;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    

    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return aspectInstance;
    }  
    
    // Builds the join point descriptors used for tracing.
   private static void preClinit() {
        // The source file name and class given here become part of each descriptor the factory
        // makes.
        final org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory(
                "IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage.java",
                IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage.class);
        staticPart0 = factory
                .makeSJP(
                        "constructor-execution",
                        factory.makeConstructorSig(
                                "1",
                                "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage",
                                "", "", ""), 20);
        // A single String parameter named s; the types and names arguments must stay in step with
        // the constructor's parameter list.
        staticPart1 = factory.makeSJP("constructor-execution", factory
                .makeConstructorSig("1",
                        "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage",
                        "java.lang.String", "s", ""), 24);
        staticPart2 = factory
                .makeSJP(
                        "constructor-execution",
                        factory.makeConstructorSig(
                                "1",
                                "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage",
                                "java.lang.String:java.lang.Throwable",
                                "s:ex", ""), 28);
        // Parameter type and name for the cause-only constructor; the final empty string lists no
        // declared exceptions.
        staticPart3 = factory.makeSJP("constructor-execution", factory
                .makeConstructorSig("1",
                        "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage",
                        "java.lang.Throwable", "cause", ""), 32);
        staticPart4 = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "setFaultMessage",
                        "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage",
                        "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg",
                        "", "void"), 36);
        // Empty types and names mark the getter as taking no parameters; the last argument is its
        // InternalFault return type.
        staticPart5 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "getFaultMessage",
                                "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage",
                                "", "",
                                "",
                                "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"),
                        40);
        // Describes class initialization and is used only for the initLogger call.
        staticPart6 = factory
                .makeSJP(
                        "staticinitialization",
                        factory.makeInitializerSig(
                                "8",
                                "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage"),
                        0);
    }
    
    
}
