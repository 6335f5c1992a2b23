/*
 * Defines a checked exception that carries an InternalFault object for the viewUserGroups
 * operation and routes every constructor, setter and getter through a shared TracingAspect. Class
 * loading first fills the static join-point parts, then creates the aspect instance and
 * initializes its logger with the static-initializer part. Each instance call builds a JoinPoint
 * from its static part, reports entry, does its work, reports exit, and on any Throwable reports
 * it and rethrows. The fault object is set only by setFaultMessage, after construction.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2016;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Checked exception listed alongside the ApplicationFault variant in the throws clause of
 * viewUserGroups.
 */
public class IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage extends java.lang.Exception{
    
    /**
     * Holds the InternalFault detail; null until setFaultMessage is called.
     */
    private eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault faultMessage;
	private static final long serialVersionUID = 1524724528313L;
	static {
		// Runs before the aspect is created because the initLogger call below needs ajc$tjp_6
		// already set.
		ajc$preClinit();
		// This field must be set before the next line; the accessor just returns it, so an unset
		// field would turn initLogger into a NullPointerException.
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage");
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage.ajc$tjp_6);
	}
  
    /**
     * The message defaults to the class's simple name.
     */
    public IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage() {
        super("IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage");
		// Built per call from ajc$tjp_0; the constructor has no parameters, so only this is
		// passed.
		JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this,
				this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
		} catch (Throwable throwable) {
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, throwable);
		    throw throwable;
		}
	}

    public IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage(java.lang.String s) {
       // Java requires the super call first, so the hooks see an already built Exception.
       super(s);
		// Passes s, matching the one String parameter recorded in ajc$tjp_1.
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
    
    public IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage(java.lang.String s, java.lang.Throwable ex) {
      
		// getCause() later returns ex and getMessage() returns s.
		super(s, ex);
		// Argument order s, ex matches the "s:ex" names recorded in ajc$tjp_2.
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

    public IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage(java.lang.Throwable cause) {
      
    		// The message becomes cause.toString(), or null for a null cause.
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
     * Replaces any earlier value; null is accepted and later returned by getFaultMessage.
     */
    public void setFaultMessage(eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault msg){
    		JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_4, this,
    				this, msg);
    	     try {
    	    	 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
    	    	 faultMessage = msg;
    	    	 // Null stands in as the exit result because the method returns nothing.
    	    	 Object r$$$=null;
   		         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,r$$$);
   		         return;
			} catch (Throwable throwable) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, throwable);
				throw throwable;
			}
    }
    
    /**
     * Yields the stored fault or null when none was set.
     */
    public eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault getFaultMessage(){
    		JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_5, this,
    				this);
    	    
    	     try {
    	    	 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
    	    	 // Captured once so the traced exit value and the returned value are the same
    	    	 // reference.
    	    	 eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault r$ = faultMessage;
    	    	 ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,r$);
    	    	 return r$;
			} catch (Throwable throwable) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, throwable);
				throw throwable;
			}
        }

    /**
     * Static accessor shared by all instances; it returns whatever the static initializer stored.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

	/**
	 * Each static part pairs a join-point kind with a signature built by the Factory for this
	 * class; constructors record parameter types and names, methods also their name and return
	 * type.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage.java",
				IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage.class);

		ajc$tjp_0 = factory
				.makeSJP("constructor-execution", factory
						.makeConstructorSig(
								"1",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage",
								"", "", ""), 20);

		ajc$tjp_1 = factory
				.makeSJP("constructor-execution", factory
						.makeConstructorSig(
								"1",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage",
								"java.lang.String", "s", ""), 24);

		ajc$tjp_2 = factory
				.makeSJP("constructor-execution", factory
						.makeConstructorSig(
								"1",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage",
								"java.lang.String:java.lang.Throwable", "s:ex", ""), 28);

		ajc$tjp_3 = factory
				.makeSJP("constructor-execution", factory
						.makeConstructorSig(
								"1",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage",
								"java.lang.Throwable", "cause", ""), 32);

		// setFaultMessage signature: one InternalFault parameter msg, return type "void".
		ajc$tjp_4 = factory
				.makeSJP("method-execution", factory
						.makeMethodSig(
								"1",
								"setFaultMessage",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage",
								"eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault",
								"msg", "", "void"), 36);

		// getFaultMessage signature: no parameters, InternalFault return type.
		ajc$tjp_5 = factory
				.makeSJP("method-execution", factory
						.makeMethodSig(
								"1",
								"getFaultMessage",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage",
								"", "", "",
								"eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);

		// Used only by initLogger in the static initializer.
		ajc$tjp_6 = factory
				.makeSJP("staticinitialization", factory
						.makeInitializerSig(
								"8",
								"eldevan.connector.Epic.webservices.personnelmanagement2016.IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage"),
						0);
	}
    
    //WARNING - Added BY Tracing aspect
    
    // Tracing aspect instance for this type
	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    
	/**
	 * Set in ajc$preClinit and read by the no-argument constructor.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;

	private static JoinPoint.StaticPart ajc$tjp_1;

	private static JoinPoint.StaticPart ajc$tjp_2;

	private static JoinPoint.StaticPart ajc$tjp_3;

	private static JoinPoint.StaticPart ajc$tjp_4;

	/**
	 * Set in ajc$preClinit and read by getFaultMessage.
	 */
	private static JoinPoint.StaticPart ajc$tjp_5;

	private static JoinPoint.StaticPart ajc$tjp_6;

    //,WARNING - Added BY Tracing aspect
}
