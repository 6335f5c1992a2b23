/*
 * Carries an InternalFault as a checked exception, the second fault type that
 * viewCurrentReportSelectionCriteria in PersonnelManagement declares; callers reach the fault
 * through getFaultMessage. The structure matches the ApplicationFault wrapper: a static
 * TracingAspect instance, seven static join point descriptors, and trace calls around every
 * constructor and accessor. Static initialization has to build the descriptors before it creates
 * the aspect and sets up its logger. The fault field starts out null and changes only through
 * setFaultMessage.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2015;

/**
 * Being checked, it has to appear in the throws clause of any method that lets it escape.
 */
public class IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage extends java.lang.Exception{

    /**
     * Differs from the ApplicationFault wrapper's value; serialized instances read back only into
     * a class with this exact value.
     */
    private static final long serialVersionUID = 1524724474818L;
    
    /**
     * No constructor sets it, so a freshly built instance returns null from getFaultMessage.
     */
    private  eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault faultMessage;

    /**
     * Static, so it is not part of any serialized exception. It stays null until the static block
     * below assigns it.
     */
    private static transient branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    /**
     * Indexed as constructors 0 to 3, setter 4, getter 5 and static initialization 6;
     * ajc$preClinit assigns all seven.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_1;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_2;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_3;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_4;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_5;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_6;

    /**
     * Returns the aspect instance
     */
    public static branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // Has no null check; it relies on class initialization having run, which the JVM
        // guarantees before any constructor or instance method here executes.
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    /**
     * Creates the tracing aspect instance for this class and initializes its logger
     */
    static {
        // Runs before the aspect is created because initLogger reads ajc$tjp_6.
        ajc$preClinit();
        // The literal class name is not tied to the class itself, so it has to be kept in step by
        // hand.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage");
        // Sets up the aspect's logger from the static-initialization descriptor before any
        // instance traces.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
    }

    /**
     * Builds the static join point parts used for tracing
     */
    private static void ajc$preClinit() {
        // Every descriptor below records this file name and class.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage.java", IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage.class);
        // Modifier string "1" is Modifier.PUBLIC. The empty strings mean no parameter types, names
        // or declared exceptions.
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage", "", "", ""), 20);
        ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage", "java.lang.String", "s", ""), 24);
        ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        // The cause constructor's signature lists one Throwable parameter named cause.
        ajc$tjp_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        // The setter's signature takes InternalFault as its parameter type, and the getter's below
        // returns it.
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"), 36);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);
        ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage"), 0);
    }

    public IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage() {
        // Gives a non-null default message equal to the simple class name.
        super("IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage");
        // Needs this, so it can only be created after the super call.
        org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this, this);
        try {
            // Both reports follow the already-completed super call. Any Throwable from them is
            // reported through traceConstructorThrow before it propagates.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            // Propagates the original Throwable, not a wrapper.
            throw e;
        }
    }

    public IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage(java.lang.String s) {
        // A null s gives a null message.
        super(s);
        org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_1, this, this, s);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage(java.lang.String s, java.lang.Throwable ex) {
        // ex becomes the cause.
        super(s, ex);
        org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_2, this, this, s, ex);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage(java.lang.Throwable cause) {
        // With a non-null cause, the message becomes cause.toString(); a null cause leaves both
        // message and cause null.
        super(cause);
        org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_3, this, this, cause);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Overwrites any previous fault, and null clears it.
     */
    public void setFaultMessage(eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault msg) {
        org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_4, this, this, msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Assigned only after traceMethodEntry returns, so if the entry report throws, the
            // field stays unchanged.
            faultMessage = msg;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault getFaultMessage() {
        org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Copied to a local so the traced result and the returned value are the same
            // reference.
            eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault fault = this.faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, fault);
            return fault;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
}
