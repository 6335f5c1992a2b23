/*
 * Defines a checked exception that carries an ApplicationFault object for the viewUserGroups
 * operation, and reports each of its constructors and accessors to a shared TracingAspect. The
 * static initializer first builds one JoinPoint.StaticPart per traced member, then creates the
 * aspect instance and hands it the static-initialization part. Every later call wraps its body in
 * entry and exit hooks and, on any Throwable, a throw hook before rethrowing. No constructor sets
 * the fault object, so callers build the exception and then call setFaultMessage.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2016;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Extends Exception, so it is a checked exception; viewUserGroups in PersonnelManagement lists it
 * in its throws clause, and callers must catch or declare it.
 */
public class IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage extends java.lang.Exception{
    
    /**
     * Fault detail carried by the exception; it stays null until setFaultMessage runs, because
     * none of the four constructors assigns it.
     */
    private eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault faultMessage;
	private static final long serialVersionUID = 1524724528276L;
	static {
		// Must run first: it assigns ajc$tjp_0 through ajc$tjp_6, and the line after next and
		// every constructor read them.
		ajc$preClinit();
		// Assigned before any call to ajc$branobex_tools_TracingAspect$localAspectOf(), which only
		// returns this field; swapping this line with the next would leave it null and make
		// initLogger fail with a NullPointerException.
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage");
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage.ajc$tjp_6);
	}
  
    /**
     * With no arguments, the class's simple name becomes the message, so getMessage() is never
     * null for this form.
     */
    public IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage() {
        // super must be the first statement, so tracing starts only after Exception has been
        // built.
        super("IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage");
		// A fresh JoinPoint is built per call from the shared static part, with this passed as
		// both the executing and the target object and no arguments.
		JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this,
				this);
		try {
			// Entry and exit are reported back to back because the body has no other work after
			// super.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
		} catch (Throwable throwable) {
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
		    throw throwable;
		}
	}

    public IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage(java.lang.String s) {
       super(s);
		// s is the only argument, matching the single String parameter recorded in ajc$tjp_1.
		JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_1, this,
				this, s);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
		} catch (Throwable throwable) {
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
		    throw throwable;
		}
    }
    
    public IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage(java.lang.String s, java.lang.Throwable ex) {
      
		// Message and cause both go to Exception, so getCause() later returns ex.
		super(s, ex);
		// s and ex are passed in the same order as the "s:ex" names recorded in ajc$tjp_2.
		JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_2, this,
				this, s, ex);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
		} catch (Throwable throwable) {
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
		    throw throwable;
		}
    }

    public IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage(java.lang.Throwable cause) {
      
    		// With only a cause, Exception uses cause.toString() as the message, or null when
    		// cause is null.
    		super(cause);
    		JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_3, this,
    				this, cause);
    		try {
    			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
    			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
    		} catch (Throwable throwable) {
    		    ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
    		    throw throwable;
    		}
        }

    /**
     * Stores msg as given, null included; a second call replaces the earlier value.
     */
    public void setFaultMessage(eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault msg){
    		JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_4, this,
    				this, msg);
    	     try {
    	    	 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
    	    	 faultMessage = msg;
    	    	 // The method is void, so null is handed to traceMethodExit as its result.
    	    	 Object r$$$=null;
   		         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,r$$$);
   		         return;
			} catch (Throwable throwable) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, throwable);
				throw throwable;
			}
    }
    
    /**
     * Returns the stored fault, or null if setFaultMessage was never called.
     */
    public eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault getFaultMessage(){
    		JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_5, this,
    				this);
    	    
    	     try {
    	    	 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
    	    	 // The field is read once into r$ so the value logged at exit is exactly the one
    	    	 // returned.
    	    	 eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault r$ = faultMessage;
    	    	 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,r$);
    	    	 return r$;
			} catch (Throwable throwable) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, throwable);
				throw throwable;
			}
        }

    /**
     * One aspect instance serves the whole class, not one per exception; every traced call fetches
     * it here.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

	/**
	 * Builds all seven static parts from a Factory tied to this class; each records the kind of
	 * join point and a signature.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage.java",
				IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage.class);

		// Part for the no-argument constructor, with empty parameter types and names.
		ajc$tjp_0 = factory
				.makeSJP("constructor-execution", factory
						.makeConstructorSig(
								"1",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage",
								"", "", ""), 20);

		ajc$tjp_1 = factory
				.makeSJP("constructor-execution", factory
						.makeConstructorSig(
								"1",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage",
								"java.lang.String", "s", ""), 24);

		ajc$tjp_2 = factory
				.makeSJP("constructor-execution", factory
						.makeConstructorSig(
								"1",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage",
								"java.lang.String:java.lang.Throwable", "s:ex", ""), 28);

		ajc$tjp_3 = factory
				.makeSJP("constructor-execution", factory
						.makeConstructorSig(
								"1",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage",
								"java.lang.Throwable", "cause", ""), 32);

		// Signature for setFaultMessage with its one parameter msg and return type "void".
		ajc$tjp_4 = factory
				.makeSJP("method-execution", factory
						.makeMethodSig(
								"1",
								"setFaultMessage",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage",
								"eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault",
								"msg", "", "void"), 36);

		// Signature for getFaultMessage with no parameters and the fault type as its return type.
		ajc$tjp_5 = factory
				.makeSJP("method-execution", factory
						.makeMethodSig(
								"1",
								"getFaultMessage",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage",
								"", "", "",
								"eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);

		// Static-initializer part; only initLogger uses it.
		ajc$tjp_6 = factory
				.makeSJP("staticinitialization", factory
						.makeInitializerSig(
								"8",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage"),
						0);
	}
    
    //WARNING - Added BY Tracing aspect
    
    // Tracing aspect instance for this type
	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    
	/**
	 * Written once in ajc$preClinit and only read afterwards, like the other static parts below.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;

	private static JoinPoint.StaticPart ajc$tjp_1;

	private static JoinPoint.StaticPart ajc$tjp_2;

	private static JoinPoint.StaticPart ajc$tjp_3;

	private static JoinPoint.StaticPart ajc$tjp_4;

	private static JoinPoint.StaticPart ajc$tjp_5;

	private static JoinPoint.StaticPart ajc$tjp_6;

    //,WARNING - Added BY Tracing aspect   
}
