/*
 * Wraps an InternalFault in a checked exception for the ViewBIDefaultUser operation, using the
 * same traced structure as the matching ApplicationFault exception. Two static blocks run in
 * order: the first fills seven join point descriptors from a Factory, and the second creates the
 * TracingAspect instance and passes it the static-initialization descriptor. Each of the four
 * constructors and both fault accessors builds a JoinPoint and reports entry and exit, or reports
 * a throw and rethrows. The InternalFault payload is null until setFaultMessage stores one.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2017;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

@SuppressWarnings("all")
public class IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage extends Exception {
    
    /**
     * Serialization version kept constant so the serialized form stays compatible.
     */
    private static final long serialVersionUID = 1524724557668L;
    
    /**
     * InternalFault payload; none of the constructors assign it, so getFaultMessage returns null
     * before setFaultMessage runs.
     */
    private InternalFault faultMessage;

    /**
     * Aspect instance shared by every object of this class, set during class initialization.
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
    	// Each descriptor pairs a join point kind with a member signature; the index each member
    	// passes to makeJP must point at its own signature here.
    	Factory _Factory = new Factory("IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage.java", 
    			IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage.class);
    	ajc$tjp_0 = _Factory.makeSJP("constructor-execution", 
    		_Factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage", "", "", ""), 20);
    	ajc$tjp_1 = _Factory.makeSJP("constructor-execution", 
    		_Factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage", "java.lang.String", "s", ""), 24);
    	ajc$tjp_2 = _Factory.makeSJP("constructor-execution", 
    		_Factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
    	ajc$tjp_3 = _Factory.makeSJP("constructor-execution", 
    		_Factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
    	ajc$tjp_4 = _Factory.makeSJP("method-execution", 
    		_Factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"), 36);
    	ajc$tjp_5 = _Factory.makeSJP("method-execution", 
    		_Factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);
    	// Descriptor for class initialization, used only by initLogger below.
    	ajc$tjp_6 = _Factory.makeSJP("staticinitialization", 
    		_Factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage"), 0);
     }
    static {
      // Must follow the block above, because initLogger reads ajc$tjp_6, which is assigned there.
      tracingAspectInstance =
        TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage");
      tracingAspectInstance.initLogger(ajc$tjp_6);
    }
    
    public IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage() {
        // The default message is the class's simple name; the join point can only be built after
        // super returns, so tracing starts after Exception is set up.
        super("IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage");
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            // With no constructor body, entry and exit are reported consecutively; any Throwable
            // from the hooks is passed to traceConstructorThrow and then rethrown.
            tracingAspectInstance.traceConstructorEntry(joinPoint);
            tracingAspectInstance.traceConstructorExit(joinPoint);
        } catch(java.lang.Throwable e) {
            tracingAspectInstance.traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }
    
    public IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage(String s) {
        super(s);
        // Records the message as the join point's argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, s);
        try {
            tracingAspectInstance.traceConstructorEntry(joinPoint);
            tracingAspectInstance.traceConstructorExit(joinPoint);
        } catch(java.lang.Throwable e) {
            tracingAspectInstance.traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }
    
    public IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage(String s, Throwable ex) {
        super(s, ex);
        // Arguments are recorded in declared order, message then cause, matching the signature of
        // ajc$tjp_2.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, s, ex);
        try {
            tracingAspectInstance.traceConstructorEntry(joinPoint);
            tracingAspectInstance.traceConstructorExit(joinPoint);
        } catch(java.lang.Throwable e) {
            tracingAspectInstance.traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }
    
    public IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage(Throwable cause) {
        // For a non-null cause the message becomes cause.toString(); for a null cause it stays
        // null.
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

    public void setFaultMessage(InternalFault msg) {
      // The join point holds the incoming fault, so the entry trace can report it before the field
      // changes.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, msg);
		try {
			tracingAspectInstance.traceMethodEntry(joinPoint);
			this.faultMessage = msg;
			// A void method, so null is passed as the exit result.
			tracingAspectInstance.traceMethodExit(joinPoint, null);
		} catch(java.lang.Throwable e) {
			tracingAspectInstance.traceMethodThrow(joinPoint, e);
			throw e;
		}
    }
    
    public InternalFault getFaultMessage() {
    	JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this);
		try {
			tracingAspectInstance.traceMethodEntry(joinPoint);
			// Copying to a local ensures the traced exit value and the returned value are the same
			// reference.
			InternalFault fault = faultMessage;
			tracingAspectInstance.traceMethodExit(joinPoint, fault);
			return fault;
    	} catch(java.lang.Throwable e) {
  		tracingAspectInstance.traceMethodThrow(joinPoint, e);
  		throw e;
  	}
    }
    
    /**
     * Exposes the shared aspect instance; this call itself is not traced.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return tracingAspectInstance;
    }
}
