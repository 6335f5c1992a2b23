/*
 * A checked exception that can carry an ApplicationFault object, which callers attach after
 * construction with setFaultMessage and read back with getFaultMessage. When the class loads, it
 * builds one static join-point descriptor for each constructor, each accessor and the static
 * initializer, then creates a TracingAspect instance and passes it the static-initializer
 * descriptor. Every constructor and accessor wraps its body in a per-call join point and reports
 * entry and exit to that shared aspect. If anything is thrown, it reports the throwable and
 * rethrows it unchanged. The aspect and the descriptors are static, so all instances share them,
 * and they are written only during class initialization.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2017;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

public class IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage
    extends java.lang.Exception {
    /**
     * Holds the payload. It stays null until setFaultMessage is called, and getFaultMessage
     * returns it as is.
     */
    private ApplicationFault faultMessage;

    /**
     * A fixed serialization version, so serialized forms stay compatible while this value is
     * unchanged.
     */
    private final static long serialVersionUID = 1524724557746L;
    /**
     * The single aspect shared by every instance. It is assigned once in the static block and
     * returned by the localAspectOf accessor below.
     */
    private static transient branobex.tools.TracingAspect tracingAspectInstance;
    /**
     * One descriptor per traced member, filled by initJoinPoints. Constructors and accessors
     * combine a descriptor with runtime values to build their per-call join points.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart jpDefaultConstructor;
    private static org.aspectj.lang.JoinPoint.StaticPart jpMessageConstructor;
    private static org.aspectj.lang.JoinPoint.StaticPart jpMessageCauseConstructor;
    private static org.aspectj.lang.JoinPoint.StaticPart jpCauseConstructor;
    private static org.aspectj.lang.JoinPoint.StaticPart jpSetFaultMessage;
    private static org.aspectj.lang.JoinPoint.StaticPart jpGetFaultMessage;
    private static org.aspectj.lang.JoinPoint.StaticPart jpStaticInit;

    static {
        // This must run first, because initLogger on the following line reads jpStaticInit, which
        // would still be null otherwise.
        initJoinPoints();
        // The aspect is created from the fully qualified class name and stored before any
        // constructor can run, so localAspectOf never returns null to instance code.
        tracingAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage");
        // Hands the aspect the static-initialization descriptor once, before any other trace call
        // on it.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(jpStaticInit);
    }

    public IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage() {
        // With no message given, the simple class name becomes the exception message.
        super("IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage");
        // Java requires super to run first, so the join point is built only after it. A failure
        // inside the superclass constructor is therefore never traced. Here the instance is passed
        // as both this and target, with no arguments.
        org.aspectj.lang.JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(jpDefaultConstructor,this,this);
        // The empty statement marks where the constructor body would sit between the entry and
        // exit reports.
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable throwable) {
            // Reports the failure, then rethrows the same throwable so callers still see the
            // original cause.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    public IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage(final java.lang.String s) {
        super(s);
        // The message argument is appended to the join point, so the aspect can see it.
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

    public IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage(final java.lang.String s, final java.lang.Throwable ex) {
        super(s, ex);
        // The join point carries both the message and the cause, in declaration order.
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

    public IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage(final java.lang.Throwable cause) {
        super(cause);
        // Only the cause is recorded. The message comes from the Throwable(Throwable) constructor,
        // which uses the cause's toString when the cause is non-null.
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

    public void setFaultMessage(final ApplicationFault msg) {
        org.aspectj.lang.JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(jpSetFaultMessage,this, this, msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            ;
            // Plain assignment: a null argument clears the payload, and a later call replaces the
            // earlier value.
            this.faultMessage = msg;
            // The method is void, so null is passed as the traced result.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,null);
            ;

        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, throwable);
            throw throwable;
        }

    }

    public ApplicationFault getFaultMessage() {
        org.aspectj.lang.JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(jpGetFaultMessage,this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // The field is copied into a local so the same value is both traced as the result and
            // returned.
            ApplicationFault faultMessage;
            faultMessage = this.faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,faultMessage);
            return faultMessage;

        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Static accessor used by every trace call in this class. It returns whatever the static block
     * stored.
     */
    public static branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    private static void initJoinPoints() {
        // The factory is keyed to this source file name and class. The descriptors built from it
        // identify this class's members to the aspect.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage.java", IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage.class);
        // Each signature gives a modifier string, the declaring type, colon-separated parameter
        // types and names, and an empty exceptions list. The trailing int is stored in the
        // descriptor.
        jpDefaultConstructor = factory.makeSJP(org.aspectj.lang.JoinPoint.CONSTRUCTOR_EXECUTION,factory.makeConstructorSig("1","eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage",
                "", "", ""),20);
        jpMessageConstructor = factory.makeSJP(org.aspectj.lang.JoinPoint.CONSTRUCTOR_EXECUTION,factory.makeConstructorSig("1","eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage",
                "java.lang.String", "s", ""),24);
        jpMessageCauseConstructor = factory.makeSJP(org.aspectj.lang.JoinPoint.CONSTRUCTOR_EXECUTION,factory.makeConstructorSig("1","eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage",
                "java.lang.String:java.lang.Throwable", "s:ex", ""),28);
        jpCauseConstructor = factory.makeSJP(org.aspectj.lang.JoinPoint.CONSTRUCTOR_EXECUTION,factory.makeConstructorSig("1","eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage",
                "java.lang.Throwable", "cause", ""),32);
        // Method signatures also name the method and its return type; the setter records void.
        jpSetFaultMessage = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION,factory.makeMethodSig("1","setFaultMessage","eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage","eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault",
                "msg", "", "void"),36);
        jpGetFaultMessage = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION,factory.makeMethodSig("1","getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"),40);
        // The static initializer gets its own descriptor kind, STATICINITIALIZATION, which the
        // static block passes to initLogger.
        jpStaticInit = factory.makeSJP(org.aspectj.lang.JoinPoint.STATICINITIALIZATION,factory.makeInitializerSig("8","eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage"),0);
    }
}
