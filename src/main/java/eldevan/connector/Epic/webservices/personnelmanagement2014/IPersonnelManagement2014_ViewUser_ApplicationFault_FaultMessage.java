/*
 * An exception for the ViewUser operation that carries an ApplicationFault detail object. Every
 * constructor and both accessors report entry, exit and failure to a TracingAspect instance that
 * this class owns. The static initializer first builds one JoinPoint.StaticPart per traced member
 * in ajc$preClinit, then creates the aspect instance and gives it the static-initialization part,
 * so all parts exist before any constructor or accessor can run. Each traced member builds a
 * JoinPoint from its part, this object and its arguments. It then calls the entry hook, does its
 * work and calls the exit hook, and on any Throwable it calls the throw hook and rethrows the same
 * object.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2014;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage Bean class
 */

public class IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage extends java.lang.Exception {

	private static final long serialVersionUID = 1524658438302L;
	private static transient TracingAspect aspectInstance;

	static {
	    // Must stay first, because initLogger below reads ajc$tjp_6, which stays null until this
	    // call fills in the static parts.
	    ajc$preClinit();
	    // The aspect instance is created under this class's fully qualified name and kept in a
	    // static field, so all instances of this exception share it.
	    aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage");
	    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage.ajc$tjp_6);
	}

	/**
	 * Returns the instance set in the static initializer, and every traced member in this class
	 * fetches the aspect through it.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
	    return aspectInstance;
	}

	/**
	 * No constructor assigns this detail object, so it stays null until setFaultMessage is called.
	 */
	private eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault faultMessage;

	public IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage() {
		// With no argument, the exception message is the class's simple name.
		super("IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage");
	    // The join point is built only after super returns, because Java requires the superclass
	    // constructor call to come first, so a failure inside the superclass constructor is never
	    // traced.
	    JoinPoint join = Factory.makeJP(ajc$tjp_0, this, this);
	    try {
	        // Entry and exit are reported back to back because the constructor does no work of its
	        // own beyond the super call.
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(join);
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(join);
	    } catch (Throwable e) {
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(join, e);
	        // The same Throwable is rethrown after it is reported, so callers see the failure
	        // unchanged.
	        throw e;
	    }
	}

	public IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage(String s) {
	   super(s);
	    // The message becomes the join point's single argument, matching the String parameter
	    // described in ajc$tjp_1.
	    JoinPoint join = Factory.makeJP(ajc$tjp_1, this, this, s);
	    try {
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(join);
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(join);
	    } catch (Throwable e) {
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(join, e);
	        throw e;
	    } 
    }

	public IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage(String s, java.lang.Throwable ex) {
		super(s, ex);
	    // Arguments go in declared order, matching the names "s:ex" in ajc$tjp_2.
	    JoinPoint join = Factory.makeJP(ajc$tjp_2, this, this, s, ex);
	    try {
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(join);
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(join);
	    } catch (Throwable e) {
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(join, e);
	        throw e;
	    } 
    }

	public IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage(java.lang.Throwable cause) {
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

	public void setFaultMessage(eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault msg){
		JoinPoint join = Factory.makeJP(ajc$tjp_4, this, this, msg);
		try {
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(join);
	    // If the entry hook throws, this assignment is skipped and the field keeps its previous
	    // value.
	    this.faultMessage = msg;
		    // Null is reported as the result because the setter returns nothing.
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(join, null);
		} catch (Throwable e) {
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(join, e);
		    throw e;
		} 
	}

	public eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault getFaultMessage(){
		JoinPoint join = Factory.makeJP(ajc$tjp_5, this, this);
		try {
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(join);
		    // The field is read once into a local, so the exit hook and the caller see the same
		    // value.
		    eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault fault =   this.faultMessage;
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(join, fault);
		    return fault;
		} catch (Throwable e) {
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(join, e);
		    throw e;
		} 
	}

	/**
	 * These fields are declared after the static block and have no initializers. An explicit
	 * initializer such as "= null" would run after the static block in textual order and erase the
	 * parts that ajc$preClinit set.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	
	private static void ajc$preClinit() {
	    Factory factory = 
	        new Factory(
	            "IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage.java", 
	            IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage.class);
	    // The member names, parameter types and parameter names in these strings must match the
	    // members they describe, with several parameters separated by colons. They are plain text,
	    // so renaming or changing a member does not update them.
	    ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage", "", "", ""), 20);
	    ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
	    ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
	    ajc$tjp_3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
	    ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
	    ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
	    // This part describes the static initializer itself and is the one passed to initLogger.
	    ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage"), 0);
	}

}
