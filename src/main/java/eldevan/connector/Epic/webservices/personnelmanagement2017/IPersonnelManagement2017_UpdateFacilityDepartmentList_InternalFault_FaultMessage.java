/*
 * Carries an InternalFault payload in a checked exception for the facility department list update,
 * laid out like the ApplicationFault variant. It has four constructors that fix the message and
 * cause, plus a traced setter and getter for the payload. Each member wraps its work between an
 * entry hook and the matching exit hook, sending any Throwable to the throw hook before rethrowing
 * it. Static setup runs in two steps: first the join point descriptors are built, then the
 * TracingAspect is created and its logger is initialized with staticPart6, and that order must be
 * kept.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2017;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * The InternalFault payload is not taken by any constructor and has to be supplied through
 * setFaultMessage after construction.
 */
public class IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage extends Exception {
	
	/**
	 * Serialization version: altering it stops previously serialized instances from being read
	 * back.
	 */
	private static final long serialVersionUID = 1524724557722L;
	/**
	 * Null until set, so a handler must allow for getFaultMessage returning null.
	 */
	private InternalFault faultMessage;
	
	public  IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage() {
		// The default message is the simple class name rather than null.
		super("IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage");
		// staticPart0 describes the no-argument constructor; the instance is passed as both this
		// and target, with no arguments.
		JoinPoint point = Factory.makeJP(staticPart0, this, this);
		try {
			// The super call has already finished, so only the entry and exit calls run inside the
			// try block.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			// The original Throwable propagates unchanged after being reported. This compiles
			// without a throws clause only while the try block calls nothing that declares a
			// checked exception.
			throw e;
		}
	}
	
	public  IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage(java.lang.String s) {
	   // The caller's string becomes the message and is also passed to makeJP so the trace can log
	   // it.
	   super(s);
	   JoinPoint point = Factory.makeJP(staticPart1, this, this, s);
	   try {
		   ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
		   ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
	   } catch (Throwable e) {
		   ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
		   throw e;
	   }
	}
	
	public  IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage(java.lang.String s, java.lang.Throwable ex) {
	  // Stores both the message and the cause on Exception, so getCause returns ex.
	  super(s, ex);
	  JoinPoint point = Factory.makeJP(staticPart2, this, this, s, ex);
	  try {
		  ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
		  ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
	  } catch (Throwable e) {
		  ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
		  throw e;
	  }
	}
	
	public IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage(java.lang.Throwable cause) {
        // When cause is non-null, the message becomes cause.toString(); when cause is null, both
        // message and cause are null.
        super(cause);
        JoinPoint point = Factory.makeJP(staticPart3, this, this, cause);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }
	public void setFaultMessage(InternalFault msg){
		JoinPoint point = Factory.makeJP(staticPart4, this, this, msg);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Overwrites any earlier payload; null is accepted and clears it.
			faultMessage = msg;
			// A void method has no result, so null is given to the exit hook.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	
	public InternalFault getFaultMessage(){
		JoinPoint point = Factory.makeJP(staticPart5, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			InternalFault fault = faultMessage;
			// The logged result and the returned value are the same reference read once from
			// faultMessage.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, fault);
			return fault;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	/**
	 * Must stay ahead of the aspect-creating block, which reads staticPart6 set here.
	 */
	static
	{
		ajc$preClinit();
	}
	/**
	 * A single static aspect reference is shared by all instances, and as a static field it is
	 * never serialized with an instance.
	 */
	private static transient TracingAspect tracingAspectInstance;
	private static JoinPoint.StaticPart staticPart0;
	private static JoinPoint.StaticPart staticPart1;
	private static JoinPoint.StaticPart staticPart2;
	private static JoinPoint.StaticPart staticPart4;
	private static JoinPoint.StaticPart staticPart5;
	private static JoinPoint.StaticPart staticPart6;
	private static JoinPoint.StaticPart staticPart3;
	// Builds the static join point descriptors used for tracing.
	private static void ajc$preClinit()
	{
		Factory factory = new Factory("IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage.java", IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage.class);
		// Constructor descriptors list parameter types and names separated by colons, in the same
		// order as the arguments given to makeJP.
		staticPart0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage", "", "", ""), 20);
		staticPart1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage", "java.lang.String", "s", ""), 24);
		staticPart2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
		staticPart3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
		staticPart4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"), 36);
		staticPart5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);
		// Describes the static initialization of the class and feeds only initLogger.
		staticPart6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage"), 0);
	}

	static
	{
		// Creates the aspect under this class's fully qualified name and then initializes its
		// logger with the initialization descriptor.
		tracingAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage");
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticPart6);
	}

	/**
	 * The single route by which constructors and accessors obtain the aspect; it returns whatever
	 * class initialization stored.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
	{
		return tracingAspectInstance;
	}
}
