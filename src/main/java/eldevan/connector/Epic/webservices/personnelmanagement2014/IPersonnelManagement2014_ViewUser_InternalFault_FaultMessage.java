/*
 * An exception for the ViewUser operation that holds an InternalFault detail object, and its four
 * constructors, getter and setter each report to a per-class TracingAspect. Class loading runs
 * ajc$preClinit to create seven JoinPoint.StaticPart values, then creates the aspect instance and
 * initialises its logger with the static-initialization part. Every traced member wraps its body
 * between an entry hook and an exit hook. On any Throwable it calls the matching throw hook before
 * rethrowing.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2014;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage Bean class
 */

public class IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage extends java.lang.Exception {

	private static final long serialVersionUID = 1524658438296L;
	private static transient TracingAspect aspectInstance;

	static {
	    // Order matters, because ajc$tjp_6, which initLogger uses two lines down, is only set
	    // inside this call.
	    ajc$preClinit();
	    // The instance is named after this class's fully qualified name, and because it is static,
	    // all instances of this exception share it.
	    aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage");
	    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage.ajc$tjp_6);
	}

	/**
	 * Every traced member below reaches the aspect through this accessor instead of reading
	 * aspectInstance directly.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
	    return aspectInstance;
	}

	/**
	 * Stays null unless setFaultMessage stores a value, so getFaultMessage may return null.
	 */
	private eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault faultMessage;

	public IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage() {
		// The default message is the simple class name.
		super("IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage");
	    // Built after super returns, as Java requires. The static parts it uses are already set,
	    // because the static block completes before any instance exists.
	    JoinPoint join = Factory.makeJP(ajc$tjp_0, this, this);
	    try {
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(join);
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(join);
	    } catch (Throwable e) {
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(join, e);
	        // Rethrown as-is after the throw hook, with no wrapping added.
	        throw e;
	    }
	}

	public IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage(String s) {
	   // Exception(String) keeps the message exactly as given, including null.
	   super(s);
	    JoinPoint join = Factory.makeJP(ajc$tjp_1, this, this, s);
	    try {
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(join);
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(join);
	    } catch (Throwable e) {
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(join, e);
	        throw e;
	    } 
    }

	public IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage(String s, java.lang.Throwable ex) {
		super(s, ex);
	    // Both arguments go to the join point in the same order as the names "s:ex" in ajc$tjp_2.
	    JoinPoint join = Factory.makeJP(ajc$tjp_2, this, this, s, ex);
	    try {
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(join);
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(join);
	    } catch (Throwable e) {
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(join, e);
	        throw e;
	    } 
    }

	public IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage(java.lang.Throwable cause) {
		// Per java.lang.Throwable, the message becomes cause.toString(), or null when cause is
		// null.
		super(cause);
	    JoinPoint join = Factory.makeJP(ajc$tjp_3, this, this, cause);
	    try {
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(join);
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(join);
	    } catch (Throwable e) {
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(join, e);
	        throw e;
	    } 
    }

	public void setFaultMessage(eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault msg){
		JoinPoint join = Factory.makeJP(ajc$tjp_4, this, this, msg);
		try {
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(join);
	    // If traceMethodEntry throws, this assignment is skipped, the throw hook runs and the
	    // previous value stays.
	    this.faultMessage = msg;
		    // The setter returns nothing, so null is reported as its result.
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(join, null);
		} catch (Throwable e) {
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(join, e);
		    throw e;
		} 
	}

	public eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault getFaultMessage(){
		JoinPoint join = Factory.makeJP(ajc$tjp_5, this, this);
		try {
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(join);
		    // Read once into a local, so the traced result and the returned value cannot differ.
		    eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault fault =   this.faultMessage;
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(join, fault);
		    return fault;
		} catch (Throwable e) {
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(join, e);
		    throw e;
		} 
	}

	/**
	 * These fields have no initializers, which matters because they come after the static block.
	 * An explicit initializer would run later in textual order and overwrite the values set by
	 * ajc$preClinit.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	
	private static void ajc$preClinit() {
	    // The Factory is given the source file name and this class, and every static part created
	    // below comes from it.
	    Factory factory = 
	        new Factory(
	            "IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage.java", 
	            IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage.class);
	    // Each constructor and accessor has its own part, ajc$tjp_0 through ajc$tjp_5 in member
	    // order. Their signature strings are plain text and must be edited by hand if a member
	    // changes.
	    ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage", "", "", ""), 20);
	    ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage", "java.lang.String", "s", ""), 24);
	    ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
	    ajc$tjp_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
	    ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"), 36);
	    ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);
	    // This static-initialization part is the one handed to initLogger.
	    ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage"), 0);
	}

}
