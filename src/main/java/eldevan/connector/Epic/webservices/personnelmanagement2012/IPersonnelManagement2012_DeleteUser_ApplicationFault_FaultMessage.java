/*
 * Wraps an ApplicationFault payload in a checked exception, and every constructor and both
 * accessors report their entry, exit and throws to one static TracingAspect instance through
 * AspectJ join points. Class initialization does three things in order: it fills seven StaticPart
 * descriptors, creates the aspect instance, and hands that instance the static-initialization
 * descriptor. The last step reads values set by the first two. Each traced body builds a JoinPoint
 * from its own descriptor, the receiver and its arguments. It then calls the entry hook, does its
 * work, calls the exit hook and returns. Any Throwable goes to the throw hook and is rethrown
 * unchanged.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Because this is a checked exception, code that throws it must catch or declare it. The fault
 * payload is held apart from the message and cause that the constructors pass to Exception.
 */
public class IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage extends Exception {
	private final static long serialVersionUID = 1524658496463L;
    /**
     * Set only through setFaultMessage. It stays null if that is never called, and getFaultMessage
     * then returns null.
     */
    private ApplicationFault faultMessage;

	/**
	 * Every instance shares the aspect field, which is assigned once during class initialization.
	 * The static block runs ajc$preClinit, ___loadStaticPart and ajc$postClinit in that order.
	 * Reordering them would make initLogger run on a null aspect or receive a null descriptor.
	 */
	private static transient TracingAspect ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$;private static StaticPart ___StaticPart0; private static StaticPart ___StaticPart1; private static StaticPart ___StaticPart2; private static StaticPart ___StaticPart3; private static StaticPart ___StaticPart4; private static StaticPart ___StaticPart5; private static StaticPart ___StaticPart6;static{ajc$preClinit(); ___loadStaticPart();  ajc$postClinit();}

    /**
     * Uses ___StaticPart4, which describes setFaultMessage with one ApplicationFault parameter,
     * and passes msg so the trace hooks can see the argument.
     */
    public void setFaultMessage(ApplicationFault msg){JoinPoint thisJoinPoint_Outer = Factory.makeJP(___StaticPart4, this, this,msg); try { ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceMethodEntry(thisJoinPoint_Outer);
    
        // Replaces any earlier payload; a null msg is stored as is.
        this.faultMessage = msg;
	// Reports a null result because the method returns void.
	ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceMethodExit(thisJoinPoint_Outer, null);
	// Catching Throwable lets even errors reach traceMethodThrow. The same object is rethrown, so
	// callers see the original failure.
	return; } catch(Throwable ___ajc_t){ ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceMethodThrow(thisJoinPoint_Outer, ___ajc_t); throw ___ajc_t; } }
    
    /**
     * Paired with ___StaticPart5. No arguments go to makeJP because the getter takes none.
     */
    public ApplicationFault getFaultMessage(){JoinPoint thisJoinPoint_Outer = Factory.makeJP(___StaticPart5, this, this); try { ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceMethodEntry(thisJoinPoint_Outer);
    
        // Copied to a local so the exit hook receives exactly the value that is returned.
        ApplicationFault fault = this.faultMessage;
	ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceMethodExit(thisJoinPoint_Outer, fault);
        return fault;
	 } catch(Throwable ___ajc_t){ ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceMethodThrow(thisJoinPoint_Outer, ___ajc_t); throw ___ajc_t; } }
	/**
	* Aspect tracingAspect of type TracingAspect
	*/
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		// Hands out the single shared aspect instance that every traced member of this class
		// calls.
		return ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$;
	}
	/**
	 * Creates the aspect instance keyed by this class's fully qualified name. It must run after
	 * ajc$preClinit and before ajc$postClinit.
	 */
	private static void ___loadStaticPart() {

	 ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$ = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage");
	
	}

	/**
	 * Passes initLogger the static-initialization descriptor built last in ajc$preClinit, so it
	 * depends on both earlier steps.
	 */
	private static void ajc$postClinit() { ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.initLogger(___StaticPart6); }

	/**
	* Builds the static join point descriptions used for tracing.
	*/
	private static void ajc$preClinit() {
		// One Factory, tied to this class and its source file name, builds all seven descriptors.
		Factory factory = new Factory("IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage.java",
				IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage.class);
		// ___StaticPart0 through ___StaticPart3 describe the four constructors. Parameter types
		// and names are colon-separated lists, left empty for the no-argument constructor.
		___StaticPart0 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage",
				"", "", ""), 20);
		___StaticPart1 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage",
				"java.lang.String", "s", ""), 24);
		___StaticPart2 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage",
				"java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
		___StaticPart3 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage",
				"java.lang.Throwable", "cause", ""), 32);
		// ___StaticPart4 and ___StaticPart5 describe the setter and getter, including the
		// ApplicationFault parameter or return type. They must match the JoinPoints the methods
		// create.
		___StaticPart4 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setFaultMessage",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage",
				"eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault",
				"msg", "", "void"), 36);
		___StaticPart5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getFaultMessage",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage",
				"", "", "",
				"eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"),
				40);
		// Describes class initialization itself and is used only by ajc$postClinit.
		___StaticPart6 = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8",
				"eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage"),
				0);
	}

    
	/**
	 * With no arguments the message becomes the class's simple name, so getMessage is not null for
	 * this form.
	 */
	public IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage ( ){
	    super ("IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage");
	    // The join point can only be built after super returns, because Java requires the
	    // superclass constructor call first. A failure inside Exception's constructor is therefore
	    // not traced.
	    JoinPoint thisJoinPoint_Outer = Factory.makeJP(___StaticPart0, this, this);try {  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceConstructorEntry(thisJoinPoint_Outer);
	  // Nothing runs between the entry and exit hooks, since the constructor's only work is the
	  // super call above.
	  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceConstructorExit(thisJoinPoint_Outer);
	  return;
			 }catch(Throwable ___ajc_t){ ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceConstructorThrow(thisJoinPoint_Outer, ___ajc_t); throw ___ajc_t; }
			 	  }
	
    
	/**
	 * The message comes from s, which may be null, and no cause is set.
	 */
	public IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage (String s){
		super (s);
		JoinPoint thisJoinPoint_Outer = Factory.makeJP(___StaticPart1, this, this, s);try {  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceConstructorEntry(thisJoinPoint_Outer);
	  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceConstructorExit(thisJoinPoint_Outer);
	  return;
			 }catch(Throwable ___ajc_t){ ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceConstructorThrow(thisJoinPoint_Outer, ___ajc_t); throw ___ajc_t; }
		 	}
	
	/**
	 * Sets both message and cause, and passes both to the trace hooks through the join point.
	 */
	public IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage (String s, Throwable ex){
		super (s, ex);
		JoinPoint thisJoinPoint_Outer = Factory.makeJP(___StaticPart2, this, this, s, ex);try {  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceConstructorEntry(thisJoinPoint_Outer);
	  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceConstructorExit(thisJoinPoint_Outer);
	  return;
			 }catch(Throwable ___ajc_t){ ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceConstructorThrow(thisJoinPoint_Outer, ___ajc_t); throw ___ajc_t; }
	}
	
	/**
	 * Wraps cause. When cause is not null, Exception derives the message from the cause's
	 * toString.
	 */
	public IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage (Throwable cause){
		super (cause );
		JoinPoint thisJoinPoint_Outer = Factory.makeJP(___StaticPart3, this, this, cause);try {  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceConstructorEntry(thisJoinPoint_Outer);
	  ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceConstructorExit(thisJoinPoint_Outer);
	  return;
			 }catch(Throwable ___ajc_t){ ajc$tracingAspectInstance$eldevan$connector$Epic$webservices$personnelmanagement2012$IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage$.traceConstructorThrow(thisJoinPoint_Outer, ___ajc_t); throw ___ajc_t; }
		}
    
}
