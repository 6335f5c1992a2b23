/*
 * Defines the checked exception raised when setting a two-factor token fails with an internal
 * fault, and carries that fault object for the caller to inspect. Each constructor and both
 * accessors report entry, exit or a thrown failure to one TracingAspect held in a static field.
 * The class's static block builds the join point descriptors first, then creates the aspect, then
 * starts its logger with the static-initialization descriptor. That order matters, because every
 * tracing call reads those static fields.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2018;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage extends Exception{
    private static final long serialVersionUID = 1524724586364L;
    
    /**
     * Stays null until setFaultMessage is called, since none of the constructors assign it.
     */
    private eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault faultMessage;

	/**
	 * One aspect instance is shared by every object of this class and is reached only through the
	 * static accessor below.
	 */
	private static transient TracingAspect tracingAspectInstance;
	/**
	 * joinPoint0 to joinPoint5 describe the four constructors, the setter and the getter in that
	 * order, and joinPoint6 describes static initialization; all stay null until initJoinPoints
	 * runs.
	 */
	private static JoinPoint.StaticPart joinPoint0 = null;

	private static JoinPoint.StaticPart joinPoint1 = null;

	private static JoinPoint.StaticPart joinPoint2 = null;

	private static JoinPoint.StaticPart joinPoint3 = null;

	private static JoinPoint.StaticPart joinPoint4 = null;

	private static JoinPoint.StaticPart joinPoint5 = null;

	private static JoinPoint.StaticPart joinPoint6 = null;
	
    static {
    	initJoinPoints();
		tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage");
		// The accessor returns the field assigned on the line above, so swapping these two lines
		// would call initLogger on null.
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPoint6);                
    }

    public IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage() {
    	
        // With no argument, the exception message is the class's own simple name.
        super("IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage");
		// The join point can only be built after super returns, because `this` is unusable before
		// that call; the object is recorded as both this and target.
		JoinPoint joinPoint = Factory.makeJP(joinPoint0, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
			// Entry and exit are traced back to back because the constructor has no other work to
			// do.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
		} catch (Throwable t) {
			// The failure is traced and then the same throwable is rethrown unchanged, so tracing
			// never swallows an error; every constructor and accessor here follows this pattern.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint,t);
			throw t;
		}
	}
    
    public IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage(String s) {
    	
        super(s);
		// The message argument is included so the trace can record it.
		JoinPoint joinPoint = Factory.makeJP(joinPoint1, this, this, s);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint,t);
			throw t;
		}
	}
    
    public IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage(String s, Throwable ex) {
    	
        super(s, ex);
		JoinPoint joinPoint = Factory.makeJP(joinPoint2, this, this, s, ex);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint,t);
			throw t;
		}
	}
    
    public IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage(Throwable cause) {
    	
        super(cause);
		JoinPoint joinPoint = Factory.makeJP(joinPoint3, this, this, cause);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint,t);
			throw t;
		}
	}

    public void setFaultMessage(eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault msg) {
        JoinPoint makeJP = Factory.makeJP(joinPoint4, (Object)this, (Object)this, (Object)msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            // Stores the reference as given, and a null argument clears the fault.
            this.faultMessage = msg;
            // The exit value is null because the method returns nothing.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, (Object)null);
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, t);
            throw t;
        }
    }
    
    public eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault getFaultMessage() {
     	JoinPoint makeJP = Factory.makeJP(joinPoint5, (Object)this, (Object)this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            // The field is read once into a local so the value that is traced is exactly the value
            // returned.
            eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault tmp = this.faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, (Object)tmp);
            return tmp;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, t);
            throw t;
        }
    }
    
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
	    return IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage.tracingAspectInstance;
	}
	/** @cond ELDEVAN */
	 private static void initJoinPoints() {
		// The factory is bound to this class and its source file name, and every descriptor below
		// comes from it.
		Factory factory = new Factory("IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage.java", IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage.class);
		joinPoint0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage", "", "", ""),20);
		joinPoint1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage", "java.lang.String", "s",""),24);
		// Parameter types and parameter names are each joined with colons, in the same order.
		joinPoint2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""),28);
		joinPoint3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""),32);
		joinPoint4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"),36);
		joinPoint5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"),40);		
		// This descriptor is not tied to any constructor or method and is used only when the
		// logger is started in the static block.
		joinPoint6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage"), 0);
	}
	/** @endcond */
}
