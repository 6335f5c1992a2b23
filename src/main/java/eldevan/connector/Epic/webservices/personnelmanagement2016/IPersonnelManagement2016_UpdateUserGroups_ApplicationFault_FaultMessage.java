/*
 * Checked exception that carries an ApplicationFault detail object next to the usual message and
 * cause, with every constructor and accessor reporting itself to a TracingAspect. The static
 * initializer first builds one StaticPart description for each constructor and accessor plus one
 * for static initialization, then creates the aspect instance for this class and passes it the
 * static-initialization description through initLogger. Each traced member then combines its
 * StaticPart with this object and its arguments into a JoinPoint, reports entry and exit through
 * the aspect, and on any Throwable reports it through the matching throw hook and rethrows it
 * unchanged.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2016;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage extends Exception
{
	private static final long serialVersionUID = 1524724528305L;
	/**
	 * Set only through setFaultMessage and never by a constructor, so it stays null until that
	 * call.
	 */
	private ApplicationFault faultMessage;
    /**
     * Static field assigned once in the static block below; localAspectOf returns it for every
     * tracing hook of every instance.
     */
    private static transient TracingAspect tracingAspectInstance = null;
    /**
     * Filled by initJoinPoints: joinPoint0 to joinPoint3 describe the four constructors in
     * declaration order, joinPoint4 the setter and joinPoint5 the getter.
     */
    private static StaticPart joinPoint0;
    private static StaticPart joinPoint1;
    private static StaticPart joinPoint2;
    private static StaticPart joinPoint3;
    private static StaticPart joinPoint4;
    private static StaticPart joinPoint5;
    /**
     * Describes the class's static initialization and is only passed to initLogger.
     */
    private static StaticPart staticInitJoinPoint;

    
    public IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage()
    {
        // With no arguments, the class's simple name becomes the message, so getMessage is not
        // null for instances built this way.
        super("IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage");
        // The JoinPoint is built after super(...) because Java requires the superclass constructor
        // call to come first; both this and the target are the new instance, and there are no
        // arguments to record.
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint0, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            // Entry and exit are reported back to back because the only work, the super call, has
            // already run.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        }
        catch(Throwable throwable)
        {
            // Only a failure inside the tracing hooks can reach here; it is reported and rethrown
            // unchanged, so construction fails with that same Throwable.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    public IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage(String s)
    {
        super(s);
        // The message s is recorded as the JoinPoint's argument so the aspect can see it.
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint1, this, this, s);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    public IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage(String s, Throwable ex)
    {
        super(s, ex);
        // Both the message and the cause are recorded, in parameter order.
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint2, this, this, s, ex);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    public IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage(Throwable cause)
    {
        // Throwable(cause) sets the message to cause.toString() when cause is non-null and leaves
        // it null otherwise.
        super(cause);
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint3, this, this, cause);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    public void setFaultMessage(ApplicationFault msg)
    {
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint4, this, this, msg);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Replaces any earlier value; a null argument is stored as is.
            faultMessage = msg;
            // A void method reports null as its exit value.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    public ApplicationFault getFaultMessage()
    {
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint5, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            ApplicationFault applicationfault = faultMessage;
            // The same local is reported and returned, so the traced value matches what the caller
            // receives, which is null if setFaultMessage was never called.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, applicationfault);
            return applicationfault;
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Returns the static field set in the static block; it does no lookup and creates nothing.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return tracingAspectInstance;
    }

    
    // Builds the static join point descriptions used for tracing.
    private static void initJoinPoints()
    {
        Factory factory = new Factory("IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage.java", IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage.class);
        // Parameter types and names are colon-separated strings, as in
        // "java.lang.String:java.lang.Throwable" with "s:ex" for the two-argument constructor;
        // empty strings mean no parameters or no declared exceptions.
        StaticPart staticpart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage", "", "", ""), 20);
        joinPoint0 = staticpart;
        staticpart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
        joinPoint1 = staticpart;
        staticpart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        joinPoint2 = staticpart;
        staticpart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        joinPoint3 = staticpart;
        // Method descriptions also carry the method name and, last, the return type: "void" for
        // the setter, the fault type for the getter.
        staticpart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
        joinPoint4 = staticpart;
        staticpart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
        joinPoint5 = staticpart;
        staticpart = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage"), 0);
        staticInitJoinPoint = staticpart;
    }

    
    static 
    {
        // The descriptions must be built before initLogger, which receives staticInitJoinPoint,
        // and this block completes before the first instance is created, so constructors find the
        // aspect set.
        initJoinPoints();
        // The aspect is created for this class's fully qualified name and kept in this class's own
        // static field.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJoinPoint);
    }

    
}
