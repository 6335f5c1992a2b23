/*
 * Carries an ApplicationFault as the payload of a checked exception, so a failed update of
 * authorized service areas can be thrown and caught as an ordinary Java exception. Each
 * constructor and both accessors report their entry, their exit and any throwable to one
 * TracingAspect instance. That instance is read through the static accessor from a shared static
 * field. The static initializer first builds the AspectJ join-point descriptions, then creates the
 * aspect, then initialises its logger, and every traced member depends on that setup having run.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2017;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage extends Exception
{
    
    /**
     * Pinned so that serialized instances keep the same version identity as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = 1524724557706L;

    /**
     * The fault payload. It stays null until setFaultMessage is called, because no constructor
     * assigns it, and each later call replaces the earlier value.
     */
    private ApplicationFault faultMessage;
    /**
     * With no argument, the exception message becomes the class's simple name. Tracing starts only
     * after super(...) returns, because Java requires the superclass constructor call to come
     * first.
     */
    public IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage()
    {
        super("IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage");
        // The join point carries this instance as both "this" and "target", plus the constructor
        // arguments, of which this constructor has none.
        JoinPoint point = Factory.makeJP(constructorJp0, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            // Rethrows the same throwable after tracing it, so the trace records the failure
            // without swallowing it or changing what the caller sees.
            throw e;
        }
    }

    public IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage(String s)
    {
        super(s);
        // The message argument s is put into the join point so that the trace can record it.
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

    public IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage(String s, Throwable ex)
    {
        super(s, ex);
        // Both s and ex go into the join point, in the same order as the parameter names listed
        // for constructorJp2.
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

    public IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage(Throwable cause)
    {
        super(cause);
        // The cause is both passed up to Exception and recorded in the join point.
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

    public void setFaultMessage(ApplicationFault msg)
    {
        JoinPoint point = Factory.makeJP(setFaultMessageJp, this, this, msg);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Stores the reference exactly as given. A null argument is accepted and clears any
            // earlier payload.
            faultMessage = msg;
            // Exit is traced with null as the result because the method returns void.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        }
        catch (Throwable e)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public ApplicationFault getFaultMessage()
    {
        JoinPoint point = Factory.makeJP(getFaultMessageJp, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The field is read once into a local, so the value that is traced is the same value
            // that is returned.
            ApplicationFault fault = faultMessage;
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
     * Every traced member reaches the aspect through this accessor. The field it returns is set
     * once, in the static initializer.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return ajc$perSingletonInstance;
    }

    /**
     * Declared above the static block on purpose, since static initializers run in textual order.
     * If this declaration were moved below the block, its "= null" would overwrite the aspect
     * instance the block creates.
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
        // Must run before initLogger, which reads staticInitJp. It must also run before any
        // constructor, whose join points use the StaticPart fields filled in here.
        initJoinPoints();
        // The aspect instance is created for this class's fully qualified name.
        ajc$perSingletonInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage.staticInitJp);
    }

    private static void initJoinPoints()
    {
        // The factory binds every signature it builds to this source file name and class.
        Factory factory = new Factory("IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage.java", eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage.class);
        constructorJp0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage", "", "", ""), 20);
        constructorJp1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
        // Parameter types and their names are each colon-separated lists, matched by position:
        // String goes with s and Throwable goes with ex.
        constructorJp2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        constructorJp3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        setFaultMessageJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
        getFaultMessageJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
        // Describes the class's static initialization. This description is handed to initLogger
        // once the aspect exists.
        staticInitJp = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage"), 0);
    }

}
