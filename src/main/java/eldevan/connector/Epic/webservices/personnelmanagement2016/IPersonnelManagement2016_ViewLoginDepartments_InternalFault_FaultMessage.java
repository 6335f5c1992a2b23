/*
 * Gives the InternalFault detail of ViewLoginDepartments a checked exception type, with the same
 * traced structure as the ApplicationFault variant. Class initialization runs preClinit to
 * describe each traced constructor and accessor, creates the shared TracingAspect, and then passes
 * it the static-initialization join point. That join point is set only inside preClinit, so these
 * steps cannot be reordered. Every constructor and both accessors build a join point from their
 * static part, the instance and their arguments, and report entry and exit around their work. Any
 * Throwable is reported and rethrown as-is. The InternalFault is stored separately from the
 * message and cause passed to Exception.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2016;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage
    extends Exception
{
    /**
     * Pinned serialization version; a different value makes earlier serialized forms of this class
     * fail to load.
     */
    private static final long serialVersionUID = 1524724528259L;

    /**
     * Holds the contract's fault detail: an instance of type:
     * InternalFault
     */
    private InternalFault faultMessage;
    /**
     * Shared across all instances and traced calls; it is set once in the static block after the
     * join points exist.
     */
    private static transient TracingAspect tracingAspect;
    /**
     * Filled only by preClinit: joinPoint0 to joinPoint3 describe the constructors in declaration
     * order, joinPoint4 and joinPoint5 the setter and getter, and joinPoint6 static
     * initialization.
     */
    private static JoinPoint.StaticPart joinPoint0;
    private static JoinPoint.StaticPart joinPoint1;
    private static JoinPoint.StaticPart joinPoint2;
    private static JoinPoint.StaticPart joinPoint3;
    private static JoinPoint.StaticPart joinPoint4;
    private static JoinPoint.StaticPart joinPoint5;
    private static JoinPoint.StaticPart joinPoint6;

    public IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage() {
        // The default message is the class's simple name, so getMessage is not null here.
        super("IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage");
        // The join point is made only after super completes, since it captures this; Exception's
        // own construction is therefore not traced.
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable t) {
            // Reached only when a trace call fails; the failure is reported and the same Throwable
            // is rethrown.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage(String s) {
        super(s);
        // The join point records s as its only argument.
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint1, this, this, s);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage(String s, Throwable ex) {
        super(s, ex);
        // Message and cause go to Exception, and both also appear in the join point for tracing.
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint2, this, this, s, ex);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage(Throwable cause) {
        // Exception sets the message to cause.toString() when cause is non-null, or to null
        // otherwise.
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

    public void setFaultMessage(InternalFault msg) {
        {
            // The detail is overwritten, never combined; a null argument removes any earlier one.
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint4, this, this, msg);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
                this.faultMessage = msg;
                // null is reported as the result because the setter is void.
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
            } catch (Throwable t) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
                throw t;
            }
        }
    }

    /**
     * Returns whatever setFaultMessage stored last, or null if it was never called.
     */
    public InternalFault getFaultMessage() {
        {
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint5, this, this);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
                // Kept in a local so the traced exit value and the returned value cannot differ.
                InternalFault tmpRetValue = this.faultMessage;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, tmpRetValue);
                return tmpRetValue;
            } catch (Throwable t) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
                throw t;
            }
        }
    }

    /**
     * Returns the aspect from the static field without creating one.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspect;
    }

    private static void preClinit() {
        // The factory is tied to this class's source name and Class object; signatures below join
        // parameter types and names with colons, as in joinPoint2.
        Factory factory = new Factory("IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage.java", IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage.class);
        joinPoint0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage", "", "", ""), 20);
        joinPoint1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage", "java.lang.String", "s", ""), 24);
        joinPoint2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        joinPoint3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        joinPoint4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"), 36);
        joinPoint5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);
        joinPoint6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage"), 0);
    }

    static {
        // Has to precede aspect creation because initLogger reads joinPoint6, which is set here.
        preClinit();
        // A single aspect for the class, identified by its fully qualified name.
        tracingAspect = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage");
        // Reports static initialization through joinPoint6 once the aspect exists.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPoint6);
    }
}
