/*
 * Checked exception that carries an InternalFault bean as its fault message and reports each of
 * its constructors and both accessors to a tracing aspect. The static initializer first builds one
 * static join-point part for each constructor and accessor, plus one for class initialization. It
 * then creates the aspect instance that the whole class shares and hands it the initialization
 * part. Each constructor and accessor builds a runtime JoinPoint from its static part and wraps
 * its work in entry and exit trace calls. Any Throwable is reported to the aspect before it is
 * rethrown, and only setFaultMessage fills the fault bean.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2018;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage
	extends Exception
{

	/**
	 * A fixed value, so Java serialization does not derive one from the class shape; changing it
	 * makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1524724586336L;

	/**
	 * Fault bean carried by this exception.
	 */
	private InternalFault faultMessage;

	/**
	 * The one aspect instance shared by every instance of this class; it is assigned once in the
	 * static initializer and returned by localAspectOf.
	 */
	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	/**
	 * Static join-point parts: tjp_0 to tjp_3 are the four constructors, tjp_4 the setter, tjp_5
	 * the getter and tjp_6 class initialization, all assigned in ajc$preClinit.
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
		// Must run first, because initLogger below reads ajc$tjp_6, which stays null until
		// ajc$preClinit assigns it.
		ajc$preClinit();
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage");
		// Hands the static-initialization part to the aspect so its logger is set up before any
		// constructor or accessor traces through it.
		ajc$branobex_tools_TracingAspect$localAspectOf()
				.initLogger(IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage.ajc$tjp_6);
	}

	public IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage()
	{
		// With no message given, the exception message is the simple class name.
		super("IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage");
		// The join point is built after super(...), so a failure inside the Throwable constructor
		// never reaches the aspect; it records this object as both this and target, with no
		// arguments.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try
		{
			// Entry and exit are reported back to back because the constructor does no work beyond
			// super(...).
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		}
		catch (Throwable th)
		{
			// Reports the Throwable to the aspect, then rethrows the same object, so callers see
			// exactly what the trace recorded.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, th);
			throw th;
		}
	}

	public IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage(final String s)
	{
		super(s);
		// The argument is captured so the trace matches the single-String signature held in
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

	public IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage(final String s, final Throwable ex)
	{
		super(s, ex);
		// Both message and cause go into the join point, and super keeps ex as the value getCause
		// returns.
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

	public IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage(final Throwable cause)
	{
		// Throwable(cause) sets the message to cause.toString() when cause is non-null and to null
		// otherwise.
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
	public void setFaultMessage(final InternalFault msg)
	{
		// The incoming bean is recorded as the join-point argument before it is stored.
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, msg);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Replaces any earlier bean; there is no null check, so passing null clears it.
			this.faultMessage = msg;
			// Null is passed as the traced result because the method is void.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		}
		catch (Throwable th)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, th);
			throw th;
		}
	}

	/**
	 * @return returns fault bean: eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault
	 */
	public InternalFault getFaultMessage()
	{
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Read into a local so the value traced as the result is the same one returned; it is
			// null until setFaultMessage has been called.
			InternalFault fault = this.faultMessage;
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
	 * Returns the shared static field as is; no instance is created lazily here.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
	{
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	private static void ajc$preClinit()
	{
		// The factory ties every static part below to this class and its source file name.
		Factory factory = new Factory("IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage.java",
				IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage.class);
		// Signature parameters are colon-separated strings; the constructor with no arguments
		// passes empty strings, while tjp_2 uses "java.lang.String:java.lang.Throwable" with names
		// "s:ex".
		ajc$tjp_0 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage",
				"", "", ""), 20);
		ajc$tjp_1 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage",
				"java.lang.String", "s", ""), 24);
		ajc$tjp_2 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage",
				"java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
		ajc$tjp_3 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage",
				"java.lang.Throwable", "cause", ""), 32);
		// Method signatures add the method name and return type: "void" here, and the
		// InternalFault class name for the getter.
		ajc$tjp_4 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setFaultMessage",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage",
				"eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault",
				"msg", "", "void"), 36);
		ajc$tjp_5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getFaultMessage",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage",
				"", "", "",
				"eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"),
				40);
		// The class-initialization part, which only initLogger in the static block uses.
		ajc$tjp_6 = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8",
				"eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage"),
				0);
	}
}
