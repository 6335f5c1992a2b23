/*
 * Checked exception holding an optional InternalFault payload, which traces its four constructors
 * and its getter and setter through a TracingAspect. When the class loads, the static block
 * prepares a static join-point descriptor for each traced member and for the static initializer,
 * then creates the aspect and sets up its logger, so tracing is ready before any instance exists.
 * At run time each traced member combines its descriptor with the current instance and arguments
 * and reports entry and exit. On any Throwable it reports the error and rethrows it. The payload
 * is attached after construction through the setter.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage extends Exception{

	/**
	 * Fixed serial version, so a serialized instance stays readable while this value stays the
	 * same.
	 */
	private static final long serialVersionUID = 1524658496489L;
    
    /**
     * Fault detail returned by getFaultMessage; it stays null unless setFaultMessage assigns it.
     */
    private eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault faultMessage;

    public IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage() {
        // Passes the class's simple name as the message. Tracing can only follow the super call,
        // so entry is reported on an already built exception.
        super("IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage");
        // Pairs the static descriptor with this instance as this and target; no arguments follow
        // because the constructor takes none.
        JoinPoint point = Factory.makeJP(ajc$tjp_constructor_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Message-only form; s is recorded as the join point's single argument.
     */
    public IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage(java.lang.String s) {
        super(s);
        JoinPoint point = Factory.makeJP(ajc$tjp_constructor_1, this, this, s);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Chains ex as the cause and records both s and ex in the join point.
     */
    public IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage(java.lang.String s, java.lang.Throwable ex) {
        super(s, ex);
        JoinPoint point = Factory.makeJP(ajc$tjp_constructor_2, this, this, s, ex);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage(java.lang.Throwable cause) {
        // Throwable(Throwable) derives the message from cause.toString(), leaving it null when
        // cause is null.
        super(cause);
        JoinPoint point = Factory.makeJP(ajc$tjp_constructor_3, this, this, cause);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Replaces any earlier payload; passing null clears it. The exit trace receives null since
     * there is no return value.
     */
    public void setFaultMessage(eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault msg){
        JoinPoint point = Factory.makeJP(ajc$tjp_setFaultMessage_4, this, this, msg);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            faultMessage = msg;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault getFaultMessage(){
        JoinPoint point = Factory.makeJP(ajc$tjp_getFaultMessage_5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Reads the field once, so the traced result and the returned value are the same
            // reference, including null when no payload was set.
            InternalFault fault = faultMessage;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, fault);
            return fault;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

	
	/** The tracing aspect. */
	private static transient TracingAspect tracingAspect;

	/**
	 * Sets up the join points and the tracing aspect for this class and
	 * initializes the logger.
	 */
	static {
		// Has to come first: it fills every descriptor, and the initLogger call two lines below
		// needs ajc$tjp_6.
		ajc$preClinit();
		// The aspect instance is created for this class's fully qualified name and held statically
		// for all instances.
		tracingAspect = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage");
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage.ajc$tjp_6);
	}

	/**
	 * Hands out the single aspect assigned in the static block, which this class never reassigns.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspect;
	}

	/**
	 * Static descriptors, one per traced member plus ajc$tjp_6 for class initialization, each
	 * assigned only inside ajc$preClinit.
	 */
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_constructor_0;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_constructor_1;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_constructor_2;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_constructor_3;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_setFaultMessage_4;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_getFaultMessage_5;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_6;
	
	/**
	 * Each descriptor joins a join-point kind with a signature made of the declaring class,
	 * colon-separated parameter types and names, and a return type for the two accessor methods.
	 */
	private static void ajc$preClinit() {
        Factory factory = new Factory("IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage.java", IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage.class);
        ajc$tjp_constructor_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage", "", "", ""), 20);
        ajc$tjp_constructor_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage", "java.lang.String", "s", ""), 24);
        ajc$tjp_constructor_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        ajc$tjp_constructor_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        ajc$tjp_setFaultMessage_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"), 36);
        ajc$tjp_getFaultMessage_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);
        ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage"), 0);
	}
}
