/*
 * Defines a checked exception that carries an ApplicationFault payload, set after construction
 * through setFaultMessage and read back through getFaultMessage. Every constructor and both
 * accessors report entry, exit and any throwable to one TracingAspect instance kept in a static
 * field of this class. The static block must run preClinit first, because the join point static
 * parts it fills are passed to every makeJP call and joinPoint6 is handed to initLogger. The
 * aspect is created next, so later constructor or accessor calls find it set.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2016;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage
        extends Exception {
    /**
     * Pinned rather than computed from the class structure, so serialized instances stay
     * compatible after member changes that would alter a computed value.
     */
    private static final long serialVersionUID = 1524724528330L;
    /**
     * Stays null until setFaultMessage is called, because no constructor sets it; a later call
     * overwrites it, including with null.
     */
    private ApplicationFault faultMessage;

    public IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage() {
        // Without a message argument the detail message defaults to the unqualified class name, so
        // getMessage is not null for this constructor.
        super("IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage");
        // The join point can only be built after super returns, since this cannot be used earlier,
        // so the superclass constructor runs outside the traced span. Here this is passed as both
        // the executing object and the target, with no arguments.
        JoinPoint point = Factory.makeJP(joinPoint0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage(String message) {
        super(message);
        // The message is recorded as the join point's only argument, matching the single String
        // parameter listed for joinPoint1.
        JoinPoint point = Factory.makeJP(joinPoint1, this, this, message);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage(String message, Throwable cause) {
        super(message, cause);
        // Both arguments are captured in declaration order, message then cause, matching the two
        // parameter types listed for joinPoint2.
        JoinPoint point = Factory.makeJP(joinPoint2, this, this, message, cause);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage(Throwable cause) {
        super(cause);
        JoinPoint point = Factory.makeJP(joinPoint3, this, this, cause);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public void setFaultMessage(ApplicationFault msg) {
        // The argument is captured before the assignment, so the entry trace sees the incoming
        // payload.
        JoinPoint point = Factory.makeJP(joinPoint4, this, this, msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.faultMessage = msg;
            // A void setter has no result, so null is passed as the exit value.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public ApplicationFault getFaultMessage() {
        JoinPoint point = Factory.makeJP(joinPoint5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Reading the field into a local makes the value reported to traceMethodExit the same
            // reference that is returned.
            ApplicationFault result = faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * This class holds its own aspect instance, separate from the one the InternalFault exception
     * class creates in its own static block.
     */
    private static transient TracingAspect aspectInstance;
    /**
     * joinPoint0 to joinPoint3 describe the four constructors in declaration order, and joinPoint4
     * and joinPoint5 describe the setter and getter. joinPoint6 describes static initialization
     * and is used only by initLogger.
     */
    private static JoinPoint.StaticPart joinPoint0;
    private static JoinPoint.StaticPart joinPoint1;
    private static JoinPoint.StaticPart joinPoint2;
    private static JoinPoint.StaticPart joinPoint3;
    private static JoinPoint.StaticPart joinPoint4;
    private static JoinPoint.StaticPart joinPoint5;
    private static JoinPoint.StaticPart joinPoint6;

    // Sets up the join points, then the per-type tracing aspect and its logger.
    static {
        preClinit();
        aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPoint6);
    }

    // Resolved by name by the per-type tracing aspect.
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return aspectInstance;
    }

    private static void preClinit() {
        // The factory is bound to the source file name and this class, so every static part it
        // makes reports that location.
        Factory factory = new Factory("IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage.java", IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage.class);
        // Parameter types and names in each signature are colon-separated strings, and they are
        // empty for the constructor with no parameters.
        joinPoint0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage", "", "", ""), 20);
        joinPoint1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
        joinPoint2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        joinPoint3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        joinPoint4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
        joinPoint5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
        // The static-initialization part has no parameters and is the one handed to initLogger, so
        // it must exist before the static block calls that method.
        joinPoint6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage"), 0);
    }
}
