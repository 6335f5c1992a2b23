/*
 * A checked exception that can carry an InternalFault object, stored with setFaultMessage and
 * returned by getFaultMessage. Class initialization prepares static join-point descriptors, then
 * creates a shared TracingAspect and initializes its logger with the static-initializer
 * descriptor. Each constructor and accessor reports entry and exit through that aspect around its
 * body. Any throwable is reported and then rethrown, so callers see the original failure.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2017;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

public class IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage
    extends java.lang.Exception {
    /**
     * The attached payload, null until set. Nothing here copies or validates it.
     */
    private InternalFault faultMessage;

    /**
     * A fixed serialization version, which keeps serialized forms compatible as long as it stays
     * the same.
     */
    private final static long serialVersionUID = 1524724557678L;
    /**
     * Assigned exactly once, in the static block. Every trace call reaches it through the
     * localAspectOf accessor.
     */
    private static transient branobex.tools.TracingAspect tracingAspectInstance;
    /**
     * Static descriptors shared by all instances. Each call site pairs one of them with runtime
     * objects to make a fresh join point.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart jpDefaultConstructor;
    private static org.aspectj.lang.JoinPoint.StaticPart jpMessageConstructor;
    private static org.aspectj.lang.JoinPoint.StaticPart jpMessageCauseConstructor;
    private static org.aspectj.lang.JoinPoint.StaticPart jpCauseConstructor;
    private static org.aspectj.lang.JoinPoint.StaticPart jpSetFaultMessage;
    private static org.aspectj.lang.JoinPoint.StaticPart jpGetFaultMessage;
    private static org.aspectj.lang.JoinPoint.StaticPart jpStaticInit;

    static {
        initJoinPoints();
        // Created from the fully qualified class name before any instance exists, so the
        // constructors always find it set.
        tracingAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(jpStaticInit);
    }

    public IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage() {
        // The default message is the class's simple name.
        super("IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage");
        // Built after super, as Java requires, so nothing thrown by the Exception constructor
        // reaches traceConstructorThrow.
        org.aspectj.lang.JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(jpDefaultConstructor,this,this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable throwable) {
            // The throw is reported and then propagated unchanged.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    public IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage(final java.lang.String s) {
        super(s);
        // The message string is recorded as the join point's single argument.
        org.aspectj.lang.JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(jpMessageConstructor,this, this, s);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    public IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage(final java.lang.String s, final java.lang.Throwable ex) {
        super(s, ex);
        // Both the message and the cause are recorded, in parameter order.
        org.aspectj.lang.JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(jpMessageCauseConstructor,this, this, s, ex);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    public IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage(final java.lang.Throwable cause) {
        super(cause);
        // Records the cause. Exception(Throwable) sets the message to the cause's toString, or
        // null if the cause is null.
        org.aspectj.lang.JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(jpCauseConstructor,this, this, cause);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    public void setFaultMessage(final InternalFault msg) {
        org.aspectj.lang.JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(jpSetFaultMessage,this, this, msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            ;
            // Overwrites any earlier payload, and a null argument clears it.
            this.faultMessage = msg;
            // No return value exists, so the exit report carries null.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,null);
            ;

        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, throwable);
            throw throwable;
        }

    }

    public InternalFault getFaultMessage() {
        org.aspectj.lang.JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(jpGetFaultMessage,this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // The local copy lets the traced result and the returned value be the same reference.
            InternalFault faultMessage;
            faultMessage = this.faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,faultMessage);
            return faultMessage;

        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Returns the aspect stored during class initialization.
     */
    public static branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    private static void initJoinPoints() {
        // The factory ties every descriptor to this class and its source file name.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage.java", IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage.class);
        jpDefaultConstructor = factory.makeSJP(org.aspectj.lang.JoinPoint.CONSTRUCTOR_EXECUTION,factory.makeConstructorSig("1","eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage",
                "", "", ""),20);
        jpMessageConstructor = factory.makeSJP(org.aspectj.lang.JoinPoint.CONSTRUCTOR_EXECUTION,factory.makeConstructorSig("1","eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage",
                "java.lang.String", "s", ""),24);
        jpMessageCauseConstructor = factory.makeSJP(org.aspectj.lang.JoinPoint.CONSTRUCTOR_EXECUTION,factory.makeConstructorSig("1","eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage",
                "java.lang.String:java.lang.Throwable", "s:ex", ""),28);
        jpCauseConstructor = factory.makeSJP(org.aspectj.lang.JoinPoint.CONSTRUCTOR_EXECUTION,factory.makeConstructorSig("1","eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage",
                "java.lang.Throwable", "cause", ""),32);
        // The setter signature records the InternalFault parameter named msg and a void return.
        jpSetFaultMessage = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION,factory.makeMethodSig("1","setFaultMessage","eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage","eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault",
                "msg", "", "void"),36);
        jpGetFaultMessage = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION,factory.makeMethodSig("1","getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"),40);
        // The static-initializer descriptor is the one the static block hands to initLogger.
        jpStaticInit = factory.makeSJP(org.aspectj.lang.JoinPoint.STATICINITIALIZATION,factory.makeInitializerSig("8","eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage"),0);
    }
}
