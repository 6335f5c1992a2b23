/*
 * Wraps an ApplicationFault in a checked exception for the ViewBIDefaultUser operation, and
 * reports the execution of each constructor and fault accessor to a TracingAspect instance. Class
 * initialization first builds seven static join point descriptors with a Factory. It then creates
 * the aspect instance and hands it the static-initialization descriptor. Each constructor and
 * accessor builds a JoinPoint from its own descriptor and calls entry and exit hooks, or the throw
 * hook on failure. The fault payload is kept apart from the message and cause, and stays null
 * until setFaultMessage stores one.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2017;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

@SuppressWarnings("all")
public class IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage extends Exception {
    
    /**
     * Fixed serialization version, so serialized instances stay readable while the class's
     * serialized form is unchanged.
     */
    private static final long serialVersionUID = 1524724557638L;
    
    /**
     * Payload returned by getFaultMessage; no constructor sets it, so it is null until
     * setFaultMessage is called.
     */
    private ApplicationFault faultMessage;

    /**
     * One aspect instance shared by all objects of this class, assigned during class
     * initialization before any constructor can run.
     */
    private static transient TracingAspect tracingAspectInstance;
    // Static join point descriptors used for tracing.
    private static final JoinPoint.StaticPart ajc$tjp_0;
    private static final JoinPoint.StaticPart ajc$tjp_1;
    private static final JoinPoint.StaticPart ajc$tjp_2;
    private static final JoinPoint.StaticPart ajc$tjp_3;
    private static final JoinPoint.StaticPart ajc$tjp_4;
    private static final JoinPoint.StaticPart ajc$tjp_5;
    private static final JoinPoint.StaticPart ajc$tjp_6;
    static {
    	// Builds one descriptor per traced member, each carrying its kind and signature; the
    	// descriptor each body passes to makeJP must match the member's signature here, or its
    	// traces would name the wrong member.
    	Factory _Factory = new Factory("IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage.java", 
    			IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage.class);
    	ajc$tjp_0 = _Factory.makeSJP("constructor-execution", 
    		_Factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage", "", "", ""), 20);
    	ajc$tjp_1 = _Factory.makeSJP("constructor-execution", 
    		_Factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
    	ajc$tjp_2 = _Factory.makeSJP("constructor-execution", 
    		_Factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
    	ajc$tjp_3 = _Factory.makeSJP("constructor-execution", 
    		_Factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
    	ajc$tjp_4 = _Factory.makeSJP("method-execution", 
    		_Factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
    	ajc$tjp_5 = _Factory.makeSJP("method-execution", 
    		_Factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
    	// The static-initialization descriptor is used only by initLogger in the next static
    	// block.
    	ajc$tjp_6 = _Factory.makeSJP("staticinitialization", 
    		_Factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage"), 0);
     }
    static {
      // Static blocks run in textual order, so the descriptors above exist before initLogger
      // receives one; swapping the blocks would hand it null.
      tracingAspectInstance =
        TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage");
      tracingAspectInstance.initLogger(ajc$tjp_6);
    }
    
    public IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage() {
        // super must come first, so the default message is the class's simple name, and the join
        // point and entry trace only exist once Exception is constructed.
        super("IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage");
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            // The constructor has no body of its own, so entry and exit are reported back to back;
            // a Throwable from either hook goes to traceConstructorThrow and is rethrown.
            tracingAspectInstance.traceConstructorEntry(joinPoint);
            tracingAspectInstance.traceConstructorExit(joinPoint);
        } catch(java.lang.Throwable e) {
            tracingAspectInstance.traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }
    
    public IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage(String s) {
        super(s);
        // The message is passed as a join point argument so the trace hooks can see it.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, s);
        try {
            tracingAspectInstance.traceConstructorEntry(joinPoint);
            tracingAspectInstance.traceConstructorExit(joinPoint);
        } catch(java.lang.Throwable e) {
            tracingAspectInstance.traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }
    
    public IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage(String s, java.lang.Throwable ex) {
        super(s, ex);
        // Message and cause are recorded as join point arguments in declared order, matching the
        // signature held in ajc$tjp_2.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, s, ex);
        try {
            tracingAspectInstance.traceConstructorEntry(joinPoint);
            tracingAspectInstance.traceConstructorExit(joinPoint);
        } catch(java.lang.Throwable e) {
            tracingAspectInstance.traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }
    
    public IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage(java.lang.Throwable cause) {
        // Exception(cause) sets the message to cause.toString() for a non-null cause, e.g.
        // "java.io.IOException: x", and to null when cause is null.
        super(cause);
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this, cause);
        try {
            tracingAspectInstance.traceConstructorEntry(joinPoint);
            tracingAspectInstance.traceConstructorExit(joinPoint);
        } catch(java.lang.Throwable e) {
            tracingAspectInstance.traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }

    public void setFaultMessage(ApplicationFault msg) {
    	// The argument is captured in the join point before assignment, so the entry trace sees
    	// the incoming fault.
    	JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, msg);
		try {
			tracingAspectInstance.traceMethodEntry(joinPoint);
			this.faultMessage = msg;
			// Exit is reported with null because the method returns nothing.
			tracingAspectInstance.traceMethodExit(joinPoint, null);
		} catch(java.lang.Throwable e) {
			tracingAspectInstance.traceMethodThrow(joinPoint, e);
			throw e;
		}
    }
    
    public ApplicationFault getFaultMessage() {
    	JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this);
	    try {
			tracingAspectInstance.traceMethodEntry(joinPoint);
			// Reading into a local first lets the exit trace receive exactly the value returned,
			// including null when no fault was set.
			ApplicationFault fault = faultMessage;
			tracingAspectInstance.traceMethodExit(joinPoint, fault);
			return fault;
		} catch(java.lang.Throwable e) {
			tracingAspectInstance.traceMethodThrow(joinPoint, e);
			throw e;
		}
    }
    
    /**
     * Returns the shared aspect instance without tracing; it is the object every constructor and
     * accessor here reports to.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return tracingAspectInstance;
    }
}
