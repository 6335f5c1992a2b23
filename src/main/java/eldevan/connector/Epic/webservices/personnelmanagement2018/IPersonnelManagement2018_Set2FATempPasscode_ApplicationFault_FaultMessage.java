/*
 * Checked exception that carries an ApplicationFault bean as its fault message, with each
 * constructor and both accessors traced through one aspect instance held per class. Class
 * initialization first builds the static join-point parts, then creates the aspect from the
 * class's fully qualified name and passes it the static-initialization part so it can set up
 * logging. After that, each constructor and accessor builds a runtime JoinPoint, reports entry and
 * exit, and on any Throwable reports it and rethrows it. The bean starts as null and changes only
 * through setFaultMessage.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2018;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage
	extends Exception
{

	/**
	 * A fixed value, so Java serialization keeps accepting older serialized instances as long as
	 * it is not changed.
	 */
	private static final long serialVersionUID = 1524724586371L;

	/**
	 * Fault bean carried by this exception.
	 */
	private ApplicationFault faultMessage;

	/**
	 * The aspect instance that every instance of this class reaches through localAspectOf; it is
	 * written only in the static initializer.
	 */
	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	/**
	 * Seven static parts: four constructors (tjp_0 to tjp_3), the setter (tjp_4), the getter
	 * (tjp_5) and class initialization (tjp_6).
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;

	// Sets up the join points and the per-type tracing aspect
	static
	{
		// Ordering matters: the initLogger call two steps later passes ajc$tjp_6, which is
		// assigned only here.
		ajc$preClinit();
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage");
		// Runs before any instance exists, so the logger is ready for the first constructor trace.
		ajc$branobex_tools_TracingAspect$localAspectOf()
				.initLogger(IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage.ajc$tjp_6);
	}

	public IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage()
	{
		// The no-argument form uses the class's simple name as the message.
		super("IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage");
		// Built only after the superclass constructor returns, so the aspect never sees a failure
		// raised inside super(...).
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try
		{
			// No work happens between these two calls; the trace only marks that the constructor
			// ran.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		}
		catch (Throwable th)
		{
			// Reports the failure and rethrows the same Throwable, so the exception type and stack
			// trace reach the caller unchanged.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, th);
			throw th;
		}
	}

	public IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage(final String s)
	{
		super(s);
		// The message is captured as the only join-point argument, matching the parameter list in
		// ajc$tjp_1.
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, s);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		}
		catch (Throwable th)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, th);
			throw th;
		}
	}

	public IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage(final String s, final Throwable ex)
	{
		super(s, ex);
		// Both arguments are passed to the join point in signature order, message first and then
		// cause.
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, s, ex);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		}
		catch (Throwable th)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, th);
			throw th;
		}
	}

	public IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage(final Throwable cause)
	{
		// With a non-null cause, Throwable uses cause.toString() as the message; with null, both
		// message and cause are null.
		super(cause);
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, cause);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		}
		catch (Throwable th)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, th);
			throw th;
		}
	}

	/**
	 * @param msg setter method for property faultMessage.
	 */
	public void setFaultMessage(final ApplicationFault msg)
	{
		// The new bean is recorded as the traced argument before the field changes.
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, msg);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Overwrites any earlier bean without checking, so null is accepted.
			this.faultMessage = msg;
			// A void method, so null stands as the traced return value.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		}
		catch (Throwable th)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, th);
			throw th;
		}
	}

	/**
	 * @return returns fault bean: eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault
	 */
	public ApplicationFault getFaultMessage()
	{
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Copied to a local so the exit trace and the return use the same value, which is null
			// if no setter call came first.
			ApplicationFault fault = this.faultMessage;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, fault);
			return fault;
		}
		catch (Throwable th)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, th);
			throw th;
		}
	}

	/**
	 * Returns the shared static field directly; it is filled in by the static initializer before
	 * any instance can call it.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
	{
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	private static void ajc$preClinit()
	{
		// All static parts built from this factory carry this class and its source file name.
		Factory factory = new Factory("IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage.java",
				IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage.class);
		// Parameter types and names are colon-separated strings; here they are empty because the
		// constructor takes no arguments.
		ajc$tjp_0 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage",
				"", "", ""), 20);
		ajc$tjp_1 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage",
				"java.lang.String", "s", ""), 24);
		ajc$tjp_2 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage",
				"java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
		ajc$tjp_3 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage",
				"java.lang.Throwable", "cause", ""), 32);
		// The setter's signature names its single ApplicationFault parameter "msg" and gives
		// "void" as its return type.
		ajc$tjp_4 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setFaultMessage",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage",
				"eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault",
				"msg", "", "void"), 36);
		// The getter has no parameters, so its type and name strings are empty and only the return
		// type is filled.
		ajc$tjp_5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getFaultMessage",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage",
				"", "", "",
				"eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"),
				40);
		// Used only in the static block, where it is passed to initLogger.
		ajc$tjp_6 = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage"),
				0);
	}
}
