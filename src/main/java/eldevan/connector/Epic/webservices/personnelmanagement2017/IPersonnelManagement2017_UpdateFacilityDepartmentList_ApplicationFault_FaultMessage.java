/*
 * Wraps an ApplicationFault in a checked exception so that callers of the facility department list
 * update can throw and catch it. Every constructor and both accessors report entry, exit and
 * failure to a shared TracingAspect. Each traced member builds a JoinPoint from a static
 * descriptor prepared once at class load, calls the entry hook, does its work, then calls the exit
 * hook. A Throwable anywhere in that span goes to the throw hook and is rethrown unchanged. Class
 * initialization must build the descriptors before the aspect instance is created, because the
 * second static block hands staticPart6 to initLogger.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2017;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * The fault payload is held apart from the Throwable message and cause. The four constructors set
 * only message and cause, so the payload must be attached afterwards with setFaultMessage.
 */
public class IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage extends Exception {
	
	/**
	 * Fixed serialization version: changing it makes deserializing instances written under the old
	 * value fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1524724557654L;
		/**
		 * Stays null until setFaultMessage is called, and until then getFaultMessage returns null.
		 */
		private ApplicationFault faultMessage;
		
		public  IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage() {
			// With no arguments, the message is the class's own simple name, so a log still shows
			// which fault occurred.
			super("IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage");
			// The JoinPoint pairs staticPart0, the no-argument constructor descriptor, with this
			// instance as both this and target. The other constructors append their arguments so
			// the aspect can log them.
			JoinPoint point = Factory.makeJP(staticPart0, this, this);
			try {
				// Entry and exit are traced back to back because super has already run and the
				// body has no other work.
				ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
				ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
			} catch (Throwable e) {
				// The exception is rethrown without wrapping. The constructor compiles without a
				// throws clause only because the calls in the try block declare no checked
				// exceptions, so adding one that does would require a throws clause.
				ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
				throw e;
			}
		}
		
		public  IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage(java.lang.String s) {
		   super(s);
		   JoinPoint point = Factory.makeJP(staticPart1, this, this, s);
		   try {
			   ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			   ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		   } catch (Throwable e) {
			   ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			   throw e;
		   }
		}
		
		public  IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage(java.lang.String s, java.lang.Throwable ex) {
		  // Message and cause both go to Exception, so getCause returns ex.
		  super(s, ex);
		  JoinPoint point = Factory.makeJP(staticPart2, this, this, s, ex);
		  try {
			  ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			  ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		  } catch (Throwable e) {
			  ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			  throw e;
		  }
		}
		
		public IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage(java.lang.Throwable cause) {
	        // Exception(Throwable) sets the message to cause.toString() when cause is non-null,
	        // and to null otherwise.
	        super(cause);
	        JoinPoint point = Factory.makeJP(staticPart3, this, this, cause);
	        try {
	            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
	            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
	        } catch (Throwable e) {
	            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
	            throw e;
	        }
	    }
		public void setFaultMessage(ApplicationFault msg){
			JoinPoint point = Factory.makeJP(staticPart4, this, this, msg);
			try {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
				// Replaces any earlier payload, and passing null clears it.
				faultMessage = msg;
				// Null is reported as the result because the setter returns void.
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
			} catch (Throwable e) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
				throw e;
			}
		}
		
		public ApplicationFault getFaultMessage(){
			JoinPoint point = Factory.makeJP(staticPart5, this, this);
			try {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
				ApplicationFault fault = faultMessage;
				// The value read into fault is both logged as the result and returned, so the
				// trace shows exactly what the caller receives.
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, fault);
				return fault;
			} catch (Throwable e) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
				throw e;
			}
		}
		/**
		 * Runs before the second static block, so all seven descriptors exist by the time
		 * initLogger or any constructor uses them.
		 */
		static
		{
			ajc$preClinit();
		}
		/**
		 * Being static, one aspect instance serves every instance of this class, and it is not
		 * part of any instance's serialized form.
		 */
		private static transient TracingAspect tracingAspectInstance;
		private static JoinPoint.StaticPart staticPart0;
		private static JoinPoint.StaticPart staticPart1;
		private static JoinPoint.StaticPart staticPart2;
		private static JoinPoint.StaticPart staticPart4;
		private static JoinPoint.StaticPart staticPart5;
		private static JoinPoint.StaticPart staticPart6;
		private static JoinPoint.StaticPart staticPart3;
		// Builds the static join point descriptors used for tracing.
		private static void ajc$preClinit()
		{
			Factory factory = new Factory("IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage.java", IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage.class);
			// Each descriptor records its kind, the declaring class and, for constructors, the
			// parameter types and names joined by colons, matching the arguments passed to makeJP
			// at the call sites.
			staticPart0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage", "", "", ""), 20);
			staticPart1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
			staticPart2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
			staticPart3 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
			staticPart4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
			staticPart5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
			// staticPart6 describes class initialization itself and is used only by initLogger,
			// never by a member.
			staticPart6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage"), 0);
		}

		static
		{
			// The aspect instance is created for this class's fully qualified name.
			tracingAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage");
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticPart6);
		}

		/**
		 * Every traced member reaches the aspect through this accessor, which returns the instance
		 * stored during class initialization.
		 */
		public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
		{
			return tracingAspectInstance;
		}
	}
