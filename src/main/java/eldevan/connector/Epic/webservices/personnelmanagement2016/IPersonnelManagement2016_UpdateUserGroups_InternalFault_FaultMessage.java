/*
 * Checked exception that carries an InternalFault detail object besides the standard message and
 * cause, with each constructor and accessor traced through a TracingAspect. When the class
 * initializes, its static block builds StaticPart descriptions for the four constructors, the two
 * accessors and static initialization, then creates the class's aspect instance and calls
 * initLogger with the static-initialization description. At run time each traced member wraps its
 * StaticPart, this object and its arguments in a JoinPoint, calls the aspect's entry and exit
 * hooks, and on any Throwable calls the throw hook before rethrowing the same Throwable.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2016;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage extends Exception
{
	private static final long serialVersionUID = 1524724528283L;
	/**
	 * No constructor sets this field; it holds null until setFaultMessage is called.
	 */
	private InternalFault faultMessage;
    /**
     * Shared by all instances and assigned once in the static block; every tracing hook reaches it
     * through localAspectOf.
     */
    private static transient TracingAspect tracingAspectInstance = null;
    /**
     * Set in initJoinPoints: joinPoint0 to joinPoint3 match the constructors in declaration order,
     * joinPoint4 the setter and joinPoint5 the getter.
     */
    private static StaticPart joinPoint0;
    private static StaticPart joinPoint1;
    private static StaticPart joinPoint2;
    private static StaticPart joinPoint3;
    private static StaticPart joinPoint4;
    private static StaticPart joinPoint5;
    /**
     * Used only as the argument to initLogger during static initialization.
     */
    private static StaticPart staticInitJoinPoint;

    
    public IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage()
    {
        // The no-argument form uses the class's simple name as its message, so getMessage is not
        // null here.
        super("IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage");
        // Java requires super(...) first, so the JoinPoint can only be built afterwards; the
        // instance is both this and the target, and no arguments are recorded.
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint0, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            // Exit follows entry at once because the super call was the whole body.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        }
        catch(Throwable throwable)
        {
            // Reached only when a tracing hook itself throws; the Throwable is reported and then
            // rethrown, so the constructor fails with it.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    public IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage(String s)
    {
        super(s);
        // The argument s is attached to the JoinPoint for the aspect.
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

    public IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage(String s, Throwable ex)
    {
        super(s, ex);
        // Message and cause are both attached, in parameter order.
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

    public IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage(Throwable cause)
    {
        // Throwable(cause) uses cause.toString() as the message when cause is non-null, otherwise
        // the message is null.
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

    public void setFaultMessage(InternalFault msg)
    {
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint4, this, this, msg);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Overwrites any previous value; null is accepted and stored.
            faultMessage = msg;
            // The setter returns nothing, so null is reported as its result.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    public InternalFault getFaultMessage()
    {
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint5, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            InternalFault internalfault = faultMessage;
            // Reporting and returning the same local keeps the traced value identical to the
            // returned one, null when no fault message was set.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, internalfault);
            return internalfault;
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, throwable);
            throw throwable;
        }
    }

    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        // Plain read of the static field assigned in the static block; no lookup or lazy creation
        // happens here.
        return tracingAspectInstance;
    }

    
    // Builds the static join point descriptions used for tracing.
    private static void initJoinPoints()
    {
        Factory factory = new Factory("IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage.java", IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage.class);
        // Parameter types and names are given as colon-separated strings, for example
        // "java.lang.String:java.lang.Throwable" and "s:ex" for the two-argument constructor;
        // empty strings stand for no parameters or no declared exceptions.
        StaticPart staticpart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage", "", "", ""), 20);
        joinPoint0 = staticpart;
        staticpart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage", "java.lang.String", "s", ""), 24);
        joinPoint1 = staticpart;
        staticpart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        joinPoint2 = staticpart;
        staticpart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        joinPoint3 = staticpart;
        // Method descriptions add the method name and end with the return type: "void" for the
        // setter, the fault type for the getter.
        staticpart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"), 36);
        joinPoint4 = staticpart;
        staticpart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);
        joinPoint5 = staticpart;
        // Built with makeInitializerSig, unlike the constructor and method descriptions above.
        staticpart = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage"), 0);
        staticInitJoinPoint = staticpart;
    }

    
    static 
    {
        // Descriptions must exist before initLogger reads staticInitJoinPoint, and this block
        // finishes before any instance is created, so constructors see the aspect already set.
        initJoinPoints();
        // Creates the aspect for this class's fully qualified name, held in this class's own
        // static field.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJoinPoint);
    }

    
}
