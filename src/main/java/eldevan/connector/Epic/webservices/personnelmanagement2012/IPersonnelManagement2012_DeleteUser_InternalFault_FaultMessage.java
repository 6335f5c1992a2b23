/*
 * Wraps an InternalFault payload in a checked exception, with each constructor and accessor traced
 * through one static TracingAspect instance. The structure is the same as the ApplicationFault
 * class above; only the payload type and the descriptors differ. The static block first builds the
 * seven StaticPart descriptors, then creates the aspect, then calls initLogger on it. Each member
 * makes a JoinPoint from its descriptor and arguments and wraps its body in entry, exit and throw
 * hooks. Any Throwable is rethrown after being reported.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Declared as a checked exception; the InternalFault payload travels beside the standard message
 * and cause.
 */
public class IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage extends Exception {
	private final static long serialVersionUID = 1524658496563L;
    /**
     * Starts as null and changes only through setFaultMessage.
     */
    private InternalFault faultMessage;

	/**
	 * The aspect field and descriptors are static, so one set serves all instances. The three
	 * initialization calls depend on each other in the order written: descriptors, then aspect,
	 * then logger setup.
	 */
	private static transient TracingAspect ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$;private static StaticPart ___StaticPart0; private static StaticPart ___StaticPart1; private static StaticPart ___StaticPart2; private static StaticPart ___StaticPart3; private static StaticPart ___StaticPart4; private static StaticPart ___StaticPart5; private static StaticPart ___StaticPart6;static{ajc$preClinit(); ___loadStaticPart();  ajc$postClinit();}

    /**
     * Builds its join point from ___StaticPart4 and the msg argument before calling the entry
     * hook.
     */
    public void setFaultMessage(InternalFault msg){JoinPoint thisJoinPoint_Outer = Factory.makeJP(___StaticPart4, this, this,msg); try { ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceMethodEntry(thisJoinPoint_Outer);
    
        // Overwrites any earlier payload; null is accepted and stored.
        this.faultMessage = msg;
	// Exit is reported with a null value because nothing is returned.
	ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceMethodExit(thisJoinPoint_Outer, null);
	// Every Throwable, errors included, goes to traceMethodThrow before being rethrown as the same
	// object.
	return; } catch(Throwable ___ajc_t){ ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceMethodThrow(thisJoinPoint_Outer, ___ajc_t); throw ___ajc_t; } }
    
    /**
     * Uses ___StaticPart5 and no arguments, matching the getter's empty parameter list.
     */
    public InternalFault getFaultMessage(){JoinPoint thisJoinPoint_Outer = Factory.makeJP(___StaticPart5, this, this); try { ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceMethodEntry(thisJoinPoint_Outer);
    
        // Held in a local so the exit hook and the caller get the same reference.
        InternalFault fault = this.faultMessage;
	ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceMethodExit(thisJoinPoint_Outer, fault);
        return fault;
	 } catch(Throwable ___ajc_t){ ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceMethodThrow(thisJoinPoint_Outer, ___ajc_t); throw ___ajc_t; } }
	/**
	* Aspect tracingAspect of type TracingAspect
	*/
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		// Returns the single shared aspect used by every traced member here.
		return ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$;
	}
	/**
	 * Creates the aspect from this class's fully qualified name. It runs between descriptor
	 * creation and logger setup.
	 */
	private static void ___loadStaticPart() {

	 ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$ = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage");
	
	}

	/**
	 * Needs both the aspect from ___loadStaticPart and ___StaticPart6 from ajc$preClinit, so it
	 * must come last.
	 */
	private static void ajc$postClinit() { ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.initLogger(___StaticPart6); }

	/**
	* Builds the static join point descriptions used for tracing.
	*/
	private static void ajc$preClinit() {
		// One Factory bound to this class and its source file name builds every descriptor below.
		Factory factory = new Factory("IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage.java",
				IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage.class);
		// The first four descriptors cover the constructors, with colon-separated parameter type
		// and name lists that must agree with each constructor's signature.
		___StaticPart0 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage",
				"", "", ""), 20);
		___StaticPart1 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage",
				"java.lang.String", "s", ""), 24);
		___StaticPart2 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage",
				"java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
		___StaticPart3 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage",
				"java.lang.Throwable", "cause", ""), 32);
		// The setter and getter descriptors name InternalFault as the parameter and return type
		// respectively.
		___StaticPart4 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setFaultMessage",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage",
				"eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault",
				"msg", "", "void"), 36);
		___StaticPart5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getFaultMessage",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage",
				"", "", "",
				"eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"),
				40);
		// Describes static initialization and is passed only to initLogger.
		___StaticPart6 = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage"),
				0);
	}

    
	/**
	 * With no arguments, the class's simple name is used as the message, so it is never null here.
	 */
	public IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage ( ){
	    super ("IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage");
	    // Java requires the super call first, so tracing starts only after Exception's constructor
	    // has finished.
	    JoinPoint thisJoinPoint_Outer = Factory.makeJP(___StaticPart0, this, this);try {  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceConstructorEntry(thisJoinPoint_Outer);
	  // Entry is followed directly by exit because the body does no further work.
	  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceConstructorExit(thisJoinPoint_Outer);
	  return;
			 }catch(Throwable ___ajc_t){ ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceConstructorThrow(thisJoinPoint_Outer, ___ajc_t); throw ___ajc_t; }
			 	  }
	
    
	/**
	 * Uses s as the message, null allowed, and leaves the cause unset.
	 */
	public IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage (String s){
		super (s);
		JoinPoint thisJoinPoint_Outer = Factory.makeJP(___StaticPart1, this, this, s);try {  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceConstructorEntry(thisJoinPoint_Outer);
	  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceConstructorExit(thisJoinPoint_Outer);
	  return;
			 }catch(Throwable ___ajc_t){ ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceConstructorThrow(thisJoinPoint_Outer, ___ajc_t); throw ___ajc_t; }
		 	}
	
	/**
	 * Records both message and cause and exposes both arguments to the trace hooks.
	 */
	public IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage (String s, Throwable ex){
		super (s, ex);
		JoinPoint thisJoinPoint_Outer = Factory.makeJP(___StaticPart2, this, this, s, ex);try {  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceConstructorEntry(thisJoinPoint_Outer);
	  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceConstructorExit(thisJoinPoint_Outer);
	  return;
			 }catch(Throwable ___ajc_t){ ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceConstructorThrow(thisJoinPoint_Outer, ___ajc_t); throw ___ajc_t; }
	}
	
	/**
	 * When cause is not null, Exception builds the message from the cause's toString.
	 */
	public IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage (Throwable cause){
		super (cause );
		JoinPoint thisJoinPoint_Outer = Factory.makeJP(___StaticPart3, this, this, cause);try {  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceConstructorEntry(thisJoinPoint_Outer);
	  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceConstructorExit(thisJoinPoint_Outer);
	  return;
			 }catch(Throwable ___ajc_t){ ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage$.traceConstructorThrow(thisJoinPoint_Outer, ___ajc_t); throw ___ajc_t; }
		}
    
}
