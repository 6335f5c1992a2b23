/*
 * Carries an InternalFault payload inside a checked exception for the UpdateUser operation,
 * tracing every constructor and accessor call through a TracingAspect. Each traced member joins a
 * static join point, created once when the class loads, with its runtime arguments. It then
 * reports entry, performs its work and reports exit. On any Throwable it reports the throw and
 * rethrows the same object. In the static initializer, preClinit has to fill the static parts
 * before the aspect is created and given the static-initialization join point.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage
    extends Exception
{
    /**
     * Serialization version; altering it makes earlier serialized instances of this class
     * unreadable.
     */
    private static final long serialVersionUID = 1524658496548L;
    /**
     * Left null by all constructors; setFaultMessage is the only writer.
     */
    private InternalFault faultMessage;

    public IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage()
    {
        // The no-argument form uses the class's simple name as the Exception message, so it is
        // never null here.
        super("IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage");
        // The same instance serves as this and target; entry and exit come back to back since
        // nothing follows the super call.
        JoinPoint point = Factory.makeJP(constructorNoArgJoinPoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            // Whatever either trace hook throws is passed to the throw hook and rethrown as is, so
            // construction fails with it.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage(String s)
    {
        super(s);
        // The join point carries s as its only argument for the tracer to record.
        JoinPoint point = Factory.makeJP(constructorMessageJoinPoint, this, this, s);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage(String s, Throwable ex)
    {
        super(s, ex);
        // Message and cause enter the join point in parameter order, as the signature from
        // preClinit expects.
        JoinPoint point = Factory.makeJP(constructorMessageCauseJoinPoint, this, this, s, ex);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage(Throwable cause)
    {
        // Following Exception, the detail message is cause.toString(), or null if cause is null.
        super(cause);
        JoinPoint point = Factory.makeJP(constructorCauseJoinPoint, this, this, cause);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Overwrites any earlier fault detail; passing null clears it.
     */
    public void setFaultMessage(InternalFault msg)
    {
        JoinPoint point = Factory.makeJP(setFaultMessageJoinPoint, this, this, msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            faultMessage = msg;
            // Null is sent as the exit result because the method has no return value.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public InternalFault getFaultMessage()
    {
        JoinPoint point = Factory.makeJP(getFaultMessageJoinPoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The local copy ensures the traced value and the returned value are the same
            // reference, which is null until setFaultMessage is called.
            InternalFault fault = faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, fault);
            return fault;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * One aspect for the whole class, reached through localAspectOf and null until static
     * initialization finishes.
     */
    private static transient TracingAspect aspectInstance;
    /**
     * Each traced constructor or method has its own static part, filled in preClinit and combined
     * with arguments by Factory.makeJP.
     */
    private static JoinPoint.StaticPart constructorNoArgJoinPoint;
    private static JoinPoint.StaticPart constructorMessageJoinPoint;
    private static JoinPoint.StaticPart constructorMessageCauseJoinPoint;
    private static JoinPoint.StaticPart constructorCauseJoinPoint;
    private static JoinPoint.StaticPart setFaultMessageJoinPoint;
    private static JoinPoint.StaticPart getFaultMessageJoinPoint;
    private static JoinPoint.StaticPart staticInitJoinPoint;

    static
    {
        // Has to come first, because initLogger below is given staticInitJoinPoint, which
        // preClinit sets.
        preClinit();

        // Created for this class's fully qualified name, so this fault class traces through its
        // own aspect instance.
        aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage");

        // Executes once per class load, giving the aspect the static-initialization join point.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJoinPoint);
    }

    /**
     * All trace calls in this class obtain the aspect here rather than touching the field.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return aspectInstance;
    }

    // Builds the static join points used for tracing.
    private static void preClinit()
    {
        // The factory is tied to this class's source file name and Class object, which the
        // signatures below reference.
        org.aspectj.runtime.reflect.Factory factory = new Factory("IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage.java", IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage.class);

        // Parameter types and names are colon-joined and must mirror the member they describe; any
        // rename or type change must be repeated here.
        constructorNoArgJoinPoint =
            factory.makeSJP("constructor-execution",
                            factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage", "", "", ""),
                            20);

        constructorMessageJoinPoint =
            factory.makeSJP("constructor-execution",
                            factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage", "java.lang.String", "s", ""),
                            24);

        constructorMessageCauseJoinPoint =
            factory.makeSJP("constructor-execution",
                            factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""),
                            28);

        constructorCauseJoinPoint =
            factory.makeSJP("constructor-execution",
                            factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""),
                            32);

        setFaultMessageJoinPoint =
            factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"),
                            36);

        getFaultMessageJoinPoint =
            factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"),
                            40);

        // Only the static initializer uses this part, passing it to initLogger.
        staticInitJoinPoint =
            factory.makeSJP("staticinitialization",
                            factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage"),
                            0);
    }
}
