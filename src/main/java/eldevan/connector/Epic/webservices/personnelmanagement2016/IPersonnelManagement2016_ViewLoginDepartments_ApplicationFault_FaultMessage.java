/*
 * Wraps an InternalFault detail in a checked exception for the ViewLoginDepartments operation,
 * with tracing around each of its four constructors and two accessors. The static initializer
 * builds one static join-point description per traced member, creates the shared TracingAspect
 * instance, and then reports static initialization through it. The order matters: initLogger reads
 * joinPoint6, which only preClinit sets. At run time each constructor or accessor pairs its static
 * part with the current object and arguments and reports entry and exit. On any Throwable it
 * reports the throw and rethrows it unchanged. The fault detail is kept apart from the message and
 * cause.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2016;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage
    extends Exception
{
    /**
     * Fixed so Java serialization does not derive a version from the class shape; changing it
     * makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1524724528355L;

    /**
     * Holds the contract's fault detail: an instance of type:
     * ApplicationFault
     */
    private ApplicationFault faultMessage;
    /**
     * One aspect shared by every instance and every traced call; it is assigned only in the static
     * block, after preClinit has filled the join points.
     */
    private static transient TracingAspect tracingAspect;
    /**
     * Built once in preClinit: 0 to 3 describe the constructors in declaration order, 4 and 5
     * setFaultMessage and getFaultMessage, and 6 static initialization.
     */
    private static JoinPoint.StaticPart joinPoint0;
    private static JoinPoint.StaticPart joinPoint1;
    private static JoinPoint.StaticPart joinPoint2;
    private static JoinPoint.StaticPart joinPoint3;
    private static JoinPoint.StaticPart joinPoint4;
    private static JoinPoint.StaticPart joinPoint5;
    private static JoinPoint.StaticPart joinPoint6;

    public IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage() {
        // With no argument, the message is the class's simple name rather than null.
        super("IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage");
        // Created after super returns because the join point needs this, so the superclass
        // constructor itself runs before entry is traced.
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable t) {
            // Only the trace calls sit in the try block, so this reports their failures to the
            // aspect before passing them on unchanged.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage(String s) {
        super(s);
        // The message argument is attached so the aspect sees what the caller supplied.
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint1, this, this, s);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage(String s, Throwable ex) {
        super(s, ex);
        // Both arguments are recorded in the join point, in the same order as the signature built
        // for joinPoint2.
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint2, this, this, s, ex);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage(Throwable cause) {
        // Per Throwable, the message becomes cause.toString() when cause is non-null and stays
        // null otherwise.
        super(cause);
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint3, this, this, cause);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public void setFaultMessage(ApplicationFault msg) {
        {
            // faultMessage is replaced, not merged, so passing null clears the detail.
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint4, this, this, msg);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
                this.faultMessage = msg;
                // Exit is traced with null because the method returns nothing.
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
            } catch (Throwable t) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
                throw t;
            }
        }
    }

    /**
     * Returns null on an exception built by any constructor until setFaultMessage has run.
     */
    public ApplicationFault getFaultMessage() {
        {
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint5, this, this);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
                // Read into a local so the value reported on exit is exactly the one returned.
                ApplicationFault tmpRetValue = this.faultMessage;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, tmpRetValue);
                return tmpRetValue;
            } catch (Throwable t) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
                throw t;
            }
        }
    }

    /**
     * Creates nothing; it hands back the single aspect held in the static field.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspect;
    }

    private static void preClinit() {
        // The factory is bound to this class's source name and Class object; each signature string
        // that follows lists parameter types and names separated by colons, as for the
        // two-argument constructor.
        Factory factory = new Factory("IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage.java", IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage.class);
        joinPoint0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage", "", "", ""), 20);
        joinPoint1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
        joinPoint2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        joinPoint3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        joinPoint4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
        joinPoint5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
        joinPoint6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage"), 0);
    }

    static {
        // Must run first: the aspect is created next, and initLogger needs joinPoint6 to be set
        // already.
        preClinit();
        // One aspect instance for the whole class, keyed by its fully qualified name.
        tracingAspect = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage");
        // Static initialization is the first event reported through the new aspect.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPoint6);
    }
}
