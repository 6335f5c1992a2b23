/*
 * Checked exception that carries an ApplicationFault payload, with all four constructors and both
 * accessors reporting entry, exit and any thrown error to a shared TracingAspect. Class loading
 * runs the static block first: ajc$preClinit builds one static join-point descriptor per
 * constructor, per accessor and for the static initializer, and then the aspect instance is
 * created and its logger is set up. Each traced member pairs its descriptor with the live instance
 * and arguments through Factory.makeJP. It calls the aspect before and after its body, or on
 * failure calls it before rethrowing. No constructor sets the fault payload, so it is attached
 * separately and may stay null.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage extends Exception{

	/**
	 * Explicit serial version, so serialized instances stay compatible as long as this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1524658496581L;
    
    /**
     * Fault detail for the catcher; no constructor assigns it, so it is null until setFaultMessage
     * runs.
     */
    private eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault faultMessage;

    /**
     * Uses the class's own simple name as the exception message. The super call must come first,
     * so tracing starts only after Exception is built, and entry and exit are reported back to
     * back because the body does no other work.
     */
    public IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage() {
        super("IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage");
        // Binds this constructor's static descriptor to the new instance as both this and target;
        // the trailing varargs are the constructor arguments, of which there are none here.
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
     * Message-only form; s is also passed to the join point so the trace records the argument.
     */
    public IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage(java.lang.String s) {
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
     * Keeps both the message and the chained cause, and both appear as join-point arguments.
     */
    public IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage(java.lang.String s, java.lang.Throwable ex) {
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

    /**
     * Per Throwable(Throwable), the message becomes cause.toString(), or null when cause is null.
     */
    public IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage(java.lang.Throwable cause) {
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
     * Stores the payload as given; a null msg simply clears it. Exit is traced with a null result
     * because the method returns nothing.
     */
    public void setFaultMessage(eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault msg){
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

    /**
     * Copies the field into a local so the same value is traced as the result and then returned.
     * For example, an unset payload is traced as null and returned as null.
     */
    public eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault getFaultMessage(){
        JoinPoint point = Factory.makeJP(ajc$tjp_getFaultMessage_5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ApplicationFault fault = faultMessage;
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
		// This call must run first, because every descriptor is null until it does and initLogger
		// below reads ajc$tjp_6.
		ajc$preClinit();
		// Creates the aspect instance keyed by this class's fully qualified name; every traced
		// call in the class reaches it through localAspectOf.
		tracingAspect = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage");
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage.ajc$tjp_6);
	}

	/**
	 * Returns the aspect that the static block sets once; nothing in this class reassigns it.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspect;
	}
	/**
	 * One descriptor per traced member, filled once by ajc$preClinit and shared by all instances;
	 * ajc$tjp_6 describes the static initializer itself.
	 */
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_constructor_0;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_constructor_1;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_constructor_2;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_constructor_3;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_setFaultMessage_4;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_getFaultMessage_5;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_6;
	
	/**
	 * Builds each descriptor from a kind string, either constructor-execution, method-execution or
	 * staticinitialization, and a signature. The signature names the declaring class and gives
	 * colon-separated parameter types and names, plus the return type for methods.
	 */
	private static void ajc$preClinit() {
        Factory factory = new Factory("IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage.java", IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage.class);
        ajc$tjp_constructor_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage", "", "", ""), 20);
        ajc$tjp_constructor_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
        ajc$tjp_constructor_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        ajc$tjp_constructor_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
        ajc$tjp_setFaultMessage_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
        ajc$tjp_getFaultMessage_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
        ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage"), 0);
	}
}
