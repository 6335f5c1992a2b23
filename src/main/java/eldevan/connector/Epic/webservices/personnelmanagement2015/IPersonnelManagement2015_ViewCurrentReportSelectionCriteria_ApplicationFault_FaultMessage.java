/*
 * Wraps an ApplicationFault in a checked exception that viewCurrentReportSelectionCriteria in
 * PersonnelManagement declares, so a caller can catch it and read the fault through
 * getFaultMessage. Every constructor and both accessors report entry, exit and any thrown
 * Throwable to one TracingAspect instance kept in a static field. Class initialization has a fixed
 * order: ajc$preClinit builds the join point descriptors, then the aspect is created and given the
 * static-initialization descriptor. After that, each call wraps a fresh JoinPoint made from one of
 * those descriptors. No constructor takes the fault object, so it stays null until setFaultMessage
 * runs.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2015;

/**
 * Extends Exception rather than RuntimeException, so code calling
 * viewCurrentReportSelectionCriteria must catch or declare it.
 */
public class IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage extends java.lang.Exception{

    /**
     * Deserializing an instance written with a different value fails with InvalidClassException,
     * so changing this breaks stored or transmitted instances.
     */
    private static final long serialVersionUID = 1524724474838L;
    
    /**
     * Kept apart from the message and cause that Throwable holds, and set only through
     * setFaultMessage after the exception has been built.
     */
    private  eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault faultMessage;

    /**
     * Shared by every instance of this class and assigned once in the static block. It is read
     * through ajc$branobex_tools_TracingAspect$localAspectOf on every constructor and method
     * call.
     */
    private static transient branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    /**
     * Seven descriptors, all filled by ajc$preClinit before any other use: 0 to 3 belong to the
     * four constructors, 4 and 5 to setFaultMessage and getFaultMessage, and 6 to static
     * initialization.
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
        // Returns the static field with no null check; by the time any constructor or method runs,
        // class initialization has assigned it.
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    /**
     * Creates the tracing aspect instance for this class and initializes its logger
     */
    static {
        // Must come first, because initLogger below reads ajc$tjp_6, which is null until
        // ajc$preClinit assigns it.
        ajc$preClinit();
        // The class name is passed as a plain string, so a rename of the class has to update it
        // and the signature strings below by hand.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage");
        // Hands over the static-initialization descriptor so that the aspect's logger exists
        // before any constructor reports to it.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
    }

    /**
     * Builds the static join point parts used for tracing
     */
    private static void ajc$preClinit() {
        // The factory is bound to this class and its source file name, and every descriptor made
        // below carries both.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage.java", IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage.class);
        // The modifier strings follow java.lang.reflect.Modifier bits, so "1" marks a public
        // member and the "8" at ajc$tjp_6 marks the static initializer. Parameter types and names
        // are colon-separated lists in the same order, as "java.lang.String:java.lang.Throwable"
        // pairs with "s:ex".
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage", "", "", ""), 20);
        ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
        ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        ajc$tjp_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        // Method signatures also name the method and end with the return type: void for the
        // setter, ApplicationFault for the getter.
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
        ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage"), 0);
    }

    /**
     * Uses the simple class name as the message, so getMessage on an instance built this way is
     * not null.
     */
    public IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage() {
        super("IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage");
        // Built after super returns because it needs this as both the executing object and the
        // target; no arguments follow here because the constructor takes none.
        org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this, this);
        try {
            // Entry and exit are reported back to back because the super call has already done the
            // work. If either report throws, the Throwable goes to traceConstructorThrow and is
            // then rethrown.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            // Rethrowing e itself keeps its type and stack trace for the caller.
            throw e;
        }
    }

    /**
     * Passing a null s leaves getMessage returning null.
     */
    public IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage(java.lang.String s) {
        super(s);
        // Passes s as the join point argument so the trace can show the message.
        org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_1, this, this, s);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Throwable keeps ex as the cause returned by getCause.
     */
    public IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage(java.lang.String s, java.lang.Throwable ex) {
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

    /**
     * Throwable takes the message from cause.toString(), or leaves it null when cause is null. For
     * example, an IOException with message "boom" gives the message "java.io.IOException: boom".
     */
    public IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage(java.lang.Throwable cause) {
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
     * Replaces any earlier fault, and a null msg clears it.
     */
    public void setFaultMessage(eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault msg) {
        org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_4, this, this, msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The assignment sits between the entry and exit reports. Exit gets null as its result
            // because the method is void.
            faultMessage = msg;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault getFaultMessage() {
        org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Reading the field into a local means the value reported to traceMethodExit is the
            // same one returned.
            eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault fault = this.faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, fault);
            return fault;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
}
