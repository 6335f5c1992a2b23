/*
 * Exception type that carries an ApplicationFault payload for the SetReportSelectionCriteria
 * operation, and reports each constructor and accessor run to a shared TracingAspect. On class
 * load, preClinit fills seven static join point descriptors, then the aspect is created and given
 * the static-initialization descriptor. Each traced member pairs its own descriptor with this and
 * its arguments, traces entry, does its work and traces exit. On any Throwable it traces the throw
 * and rethrows the same object. No constructor sets the payload; it is attached afterwards with
 * setFaultMessage and read back with getFaultMessage.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2015;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage extends Exception {
    
    /**
     * Fixed explicitly so serialized instances keep the same version identifier across builds;
     * changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1524724474831L;
    
    /**
     * Stays null after every constructor until setFaultMessage is called.
     */
    private ApplicationFault faultMessage;

    /**
     * One aspect shared by all instances, assigned in the second static block and handed out by
     * ajc$branobex_tools_TracingAspect$localAspectOf.
     */
    private static transient TracingAspect aspectInstance;
    
    /**
     * Filled by preClinit, one per traced member: 0 to 3 are the four constructors in declaration
     * order, 4 is setFaultMessage, 5 is getFaultMessage and 6 is static initialization.
     */
    private static JoinPoint.StaticPart staticPart0;
    private static JoinPoint.StaticPart staticPart1;
    private static JoinPoint.StaticPart staticPart2;
    private static JoinPoint.StaticPart staticPart3;
    private static JoinPoint.StaticPart staticPart4;
    private static JoinPoint.StaticPart staticPart5;
    private static JoinPoint.StaticPart staticPart6;
    
    static {
        // Static blocks run in textual order, so this one must stay first: it builds staticPart6,
        // which the next block passes to initLogger, and swapping them would pass null.
        preClinit();
    }
    
    static {
        // The aspect is keyed by the fully qualified class name and exists before any instance can
        // be constructed.
        aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticPart6); 
    }
    
    /**
     * The simple class name becomes the message, so getMessage is not null for this constructor.
     */
    public IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage() {
        super("IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage");
        // Built only after super returns, because a constructor cannot use this earlier; the
        // instance fills both the this and target slots.
        JoinPoint point = Factory.makeJP(staticPart0, this, this);
        try {
            // Entry and exit are traced back to back because the body has nothing beyond the super
            // call, so a throw here can only come from tracing.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            // Because e is effectively final, the rethrow keeps only the types the try block can
            // raise, so no throws clause is needed.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }


    public IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage(String s) {
        super(s);
        // The message is recorded as the join point's only argument; it may be null, as Exception
        // accepts a null message.
        JoinPoint point = Factory.makeJP(staticPart1, this, this, s);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }


    public IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage(String s, Throwable ex) {
        super(s, ex);
        // Arguments go in parameter order, matching the s:ex names built for staticPart2.
        JoinPoint point = Factory.makeJP(staticPart2, this, this, s, ex);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

 
    public IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage(Throwable cause) {
        // Exception(Throwable) sets the message to cause.toString(), or null when cause is null.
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
     * Keeps the reference as given, null included; exit is traced with null because the method
     * returns nothing.
     */
    public void setFaultMessage(ApplicationFault msg) {
        JoinPoint point = Factory.makeJP(staticPart4, this, this, msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.faultMessage = msg;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     *
     * @return 
     *        returns ApplicationFault
     */
    public ApplicationFault getFaultMessage() {
        JoinPoint point = Factory.makeJP(staticPart5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Read into a local so the value traced at exit is exactly the one returned.
            ApplicationFault fault = this.faultMessage;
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
        // Every descriptor below comes from this factory, tied to this class and its source file
        // name.
        final org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory(
                "IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage.java",
                IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage.class);
        // Constructor signatures take modifiers, declaring type, parameter types, parameter names
        // and exception types; the empty strings mark the no-argument constructor.
        staticPart0 = factory
                .makeSJP(
                        "constructor-execution",
                        factory.makeConstructorSig(
                                "1",
                                "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage",
                                "", "", ""), 20);
        staticPart1 = factory.makeSJP("constructor-execution", factory
                .makeConstructorSig("1",
                        "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage",
                        "java.lang.String", "s", ""), 24);
        // Several parameter types and names are colon-separated and must line up by position:
        // String with s, Throwable with ex.
        staticPart2 = factory
                .makeSJP(
                        "constructor-execution",
                        factory.makeConstructorSig(
                                "1",
                                "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage",
                                "java.lang.String:java.lang.Throwable",
                                "s:ex", ""), 28);
        staticPart3 = factory.makeSJP("constructor-execution", factory
                .makeConstructorSig("1",
                        "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage",
                        "java.lang.Throwable", "cause", ""), 32);
        // Method signatures add the method name after the modifiers and the return type last, here
        // void.
        staticPart4 = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "setFaultMessage",
                        "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage",
                        "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg",
                        "", "void"), 36);
        staticPart5 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "getFaultMessage",
                                "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage",
                                "", "",
                                "",
                                "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"),
                        40);
        // Used only for the initLogger call in the static block, never for a per-instance join
        // point.
        staticPart6 = factory
                .makeSJP(
                        "staticinitialization",
                        factory.makeInitializerSig(
                                "8",
                                "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage"),
                        0);
    }
    
    

}
