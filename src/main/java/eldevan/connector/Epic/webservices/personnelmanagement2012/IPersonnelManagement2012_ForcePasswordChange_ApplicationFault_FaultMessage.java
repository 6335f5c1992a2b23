/*
 * A checked exception for the ForcePasswordChange operation that carries an ApplicationFault
 * detail object, with the four usual Exception constructors plus a setter and getter for that
 * detail. Every constructor and both accessors report their execution to one TracingAspect
 * instance held in a static field: entry and exit on success, or the thrown Throwable just before
 * it is rethrown. The static initializer builds the join-point descriptions and that aspect
 * instance, and every later call depends on both.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage
    extends Exception
{

    /**
     * Stays null until setFaultMessage is called, because no constructor sets it, so
     * getFaultMessage on a fresh instance returns null.
     */
    private ApplicationFault faultMessage;

    /**
     * The message is the class's simple name. The join point is built only after super, because
     * Java requires the super call first and the join point captures this.
     */
    public IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage() { 
        super("IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage");
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            // Entry and exit are reported back to back because the constructor body is empty. Both
            // calls sit inside the try, so a Throwable from either hook also reaches
            // traceConstructorThrow.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            // Rethrowing the same object keeps its type and stack trace for the caller. Because e
            // is never reassigned, Java allows this without a throws clause as long as the try
            // body throws no checked exception.
            throw e;
        }
    }

    public IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage(String s) {
        super(s);
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, s);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage(String s, Throwable ex) {
        super(s, ex);
        // Both s and ex become join-point arguments in declaration order, matching the s:ex
        // parameter names recorded for ajc$tjp_2.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, s, ex);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage(Throwable cause) {
        // As with Throwable, a non-null cause also supplies the message through cause.toString().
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
    public void setFaultMessage(ApplicationFault msg) {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Replaces any earlier detail. A null argument is accepted and clears it.
            this.faultMessage = msg;
            // The result passed to the exit hook is null because the method is void.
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
    public ApplicationFault getFaultMessage() {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Reading the field into a local lets the exit hook and the caller see the same value.
            ApplicationFault result = faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return ajc$tracingAspectInstance;
	}

    /**
     * Serialized instances stay compatible only while this value is unchanged.
     */
    private final static long serialVersionUID = 1524658496481L;

	private static transient TracingAspect ajc$tracingAspectInstance;
	
	/**
	 * Builds one static join-point description for each constructor, for both accessors and for
	 * static initialization. Parameter types and names are joined with colons, for example
	 * java.lang.String:java.lang.Throwable with s:ex for the two-argument constructor.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage.java", IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage", "", "", ""), 20);
		ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
		ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
		ajc$tjp_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
		ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage"), 0);
	}
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;

static {
	// The order matters. The static parts must exist before initLogger receives ajc$tjp_6, and the
	// aspect must be assigned before localAspectOf runs on the following line, or that call would
	// return null.
	ajc$preClinit();
	ajc$tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage");
	ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage.ajc$tjp_6);
	}

}
