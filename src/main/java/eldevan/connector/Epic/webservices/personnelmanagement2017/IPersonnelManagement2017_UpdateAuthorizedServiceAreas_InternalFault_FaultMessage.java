/*
 * Wraps an InternalFault in a checked exception, giving callers a catchable Java type when an
 * authorized service area update fails internally. Its four constructors and its fault accessors
 * all trace entry, exit and thrown errors through a single TracingAspect held in a static field.
 * The static initializer fills in the join-point descriptions before it creates that aspect and
 * sets up its logger. It must finish before any traced member runs, which Java's class
 * initialization guarantees.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2017;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage extends Exception
{
    
    /**
     * A fixed serialization version, so serialized instances keep the same identity as long as
     * this value is unchanged.
     */
    private static final long serialVersionUID = 1524724557739L;

    /**
     * The InternalFault payload. It is null until setFaultMessage runs, because none of the
     * constructors set it.
     */
    private InternalFault faultMessage;
    /**
     * The default message is the simple class name. Tracing can only begin after super(...), since
     * Java requires that call first.
     */
    public IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage()
    {
        super("IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage");
        // The instance serves as both "this" and "target" in the join point, and this constructor
        // passes no arguments.
        JoinPoint point = Factory.makeJP(constructorJp0, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            // The caught throwable is traced and then rethrown unchanged, so a tracing step never
            // hides a failure from the caller.
            throw e;
        }
    }

    public IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage(String s)
    {
        super(s);
        // The message s is passed into the join point so that it can be logged.
        JoinPoint point = Factory.makeJP(constructorJp1, this, this, s);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage(String s, Throwable ex)
    {
        super(s, ex);
        // The arguments go into the join point in declaration order, s first and then ex.
        JoinPoint point = Factory.makeJP(constructorJp2, this, this, s, ex);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage(Throwable cause)
    {
        super(cause);
        // The same cause goes both to Exception and into the trace record.
        JoinPoint point = Factory.makeJP(constructorJp3, this, this, cause);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public void setFaultMessage(InternalFault msg)
    {
        JoinPoint point = Factory.makeJP(setFaultMessageJp, this, this, msg);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Keeps the given reference. Passing null clears any earlier payload.
            faultMessage = msg;
            // A void method has no result, so null is traced as the exit value.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public InternalFault getFaultMessage()
    {
        JoinPoint point = Factory.makeJP(getFaultMessageJp, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Copying the field to a local makes the traced result and the returned result
            // identical.
            InternalFault fault = faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, fault);
            return fault;
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Shared by every traced member. It returns the aspect that the static block stores once.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return ajc$perSingletonInstance;
    }

    /**
     * Placed before the static block because static initializers run top to bottom. Moving this
     * line after the block would reset the aspect to null.
     */
    private static transient TracingAspect ajc$perSingletonInstance = null;
    private static StaticPart constructorJp0;
    private static StaticPart constructorJp1;
    private static StaticPart constructorJp2;
    private static StaticPart constructorJp3;
    private static StaticPart setFaultMessageJp;
    private static StaticPart getFaultMessageJp;
    private static StaticPart staticInitJp;

    // Set up the tracing join points and the aspect instance for this class
    static 
    {
        // The join points must exist before initLogger reads staticInitJp, and before any
        // constructor builds a JoinPoint from them.
        initJoinPoints();
        // The aspect instance is created for this class's fully qualified name.
        ajc$perSingletonInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage.staticInitJp);
    }

    private static void initJoinPoints()
    {
        // Every signature built below is tied to this class and to its source file name.
        Factory factory = new Factory("IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage.java", eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage.class);
        constructorJp0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage", "", "", ""), 20);
        constructorJp1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage", "java.lang.String", "s", ""), 24);
        // The colon-separated type and name lists pair up by position: String with s, and
        // Throwable with ex.
        constructorJp2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        constructorJp3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        setFaultMessageJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"), 36);
        getFaultMessageJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);
        // Describes static initialization of this class. It is the join point passed to
        // initLogger.
        staticInitJp = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage"), 0);
    }

}
