/*
 * A checked exception for the ForcePasswordChange operation that carries an InternalFault detail,
 * built like its ApplicationFault counterpart. Each constructor and accessor passes a join point
 * to a shared TracingAspect: entry and exit when it succeeds, or the Throwable before it is
 * rethrown. Class initialization must create the join-point descriptions and the aspect before any
 * instance exists. Nothing fills in the detail automatically, so code that throws this exception
 * has to call setFaultMessage if the detail is wanted.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage
    extends Exception
{

    /**
     * Null until setFaultMessage runs. No constructor assigns it.
     */
    private InternalFault faultMessage;

    /**
     * The default message is the class's simple name rather than null.
     */
    public IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage() { 
        super("IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage");
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            // A failure thrown by the exit hook lands in the catch below and is reported as a
            // constructor throw.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            // The original Throwable propagates unchanged after it has been reported.
            throw e;
        }
    }

    public IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage(String s) {
        super(s);
        // s is recorded as the join point's only argument.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, s);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage(String s, Throwable ex) {
        super(s, ex);
        // Join-point arguments follow the parameter order: s first, then ex.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, s, ex);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage(Throwable cause) {
        // When cause is non-null, Throwable derives the message from cause.toString(); when it is
        // null, the message stays null.
        super(cause);
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, cause);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Sets the fault detail.
     * 
     */
    public void setFaultMessage(InternalFault msg) {
        // msg is captured in the join point before it is stored, so the entry hook sees the
        // incoming value.
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Overwrites any earlier detail, including with null.
            this.faultMessage = msg;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Returns the fault detail.
     * 
     */
    public InternalFault getFaultMessage() {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Returning through a local lets the exit hook receive exactly the returned value,
            // which is null when no detail was set.
            InternalFault result = faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

	/**
	 * Gives every traced member the single aspect instance assigned during class initialization.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return ajc$tracingAspectInstance;
	}

    private final static long serialVersionUID = 1524658496599L;

	/**
	 * Static fields are never part of a serialized object, so the aspect is not written with the
	 * exception.
	 */
	private static transient TracingAspect ajc$tracingAspectInstance;
	
	/**
	 * Must run before the aspect is created and before any constructor executes, since
	 * constructors read ajc$tjp_0 to ajc$tjp_3 and initLogger reads ajc$tjp_6.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage.java", IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage", "", "", ""), 20);
		ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage", "java.lang.String", "s", ""), 24);
		ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
		ajc$tjp_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"), 36);
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);
		ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage"), 0);
	}
	/**
	 * Slots 0 to 3 describe the constructors, 4 and 5 the setter and getter, and 6 static
	 * initialization.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;

static {
	// Static parts first, then the aspect instance, then initLogger. Swapping any two of these
	// steps would hand a null to the next one.
	ajc$preClinit();
	ajc$tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage");
	ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage.ajc$tjp_6);
	}

}
