/*
 * Carries an InternalFault payload inside a checked exception and traces every constructor and
 * accessor through one TracingAspect held in a static field. Class initialization sets things up
 * in a fixed order. First preClinit builds a StaticPart descriptor for each traced member, then
 * the aspect instance is created, then its logger is initialized with the static-initialization
 * descriptor. At each call site a JoinPoint is made from the matching descriptor. The code reports
 * entry before the work, and exit or throw after it. The payload is kept separately from the
 * message and cause that Exception stores.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage extends Exception {

  private static final long serialVersionUID = 1524658496533L;
  /**
   * Never set by a constructor, so it remains null until setFaultMessage supplies a value.
   */
  private InternalFault faultMessage;
  /**
   * Static, so one aspect instance serves every exception object. It is filled by the static
   * initializer once preClinit has finished.
   */
  private static transient TracingAspect tracingAspectInstance;
  /**
   * Static descriptors that stay null until preClinit runs. Every instance reuses them to build
   * per-call join points.
   */
  private static JoinPoint.StaticPart jpNoArgConstructor;
  private static JoinPoint.StaticPart jpMessageConstructor;
  private static JoinPoint.StaticPart jpMessageCauseConstructor;
  private static JoinPoint.StaticPart jpCauseConstructor;
  private static JoinPoint.StaticPart jpSetFaultMessage;
  private static JoinPoint.StaticPart jpGetFaultMessage;
  /**
   * Consumed only by the initLogger call during class initialization.
   */
  private static JoinPoint.StaticPart jpStaticInitialization;
  
  
  /**
   * The default message is this class's simple name. With nothing between super and the end of the
   * constructor, entry and exit are traced consecutively. A Throwable from either tracing call is
   * passed to traceConstructorThrow and then rethrown as is.
   */
  public IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage() {
    super("IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage");
    // Cannot be created before super completes, because this is not available until then. The
    // superclass constructor is therefore not inside the traced region.
    JoinPoint joinPoint = Factory.makeJP(jpNoArgConstructor, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
    } catch (Throwable localThrowable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  /**
   * The message is forwarded to Exception and also passed as the join point's sole argument.
   */
  public IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage(String s)
  {
    super(s);
    JoinPoint joinPoint = Factory.makeJP(jpMessageConstructor, this, this, s);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
    } catch (Throwable localThrowable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  /**
   * Message and cause are forwarded to Exception and listed as join point arguments in the same
   * order.
   */
  public IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage(String s, Throwable ex)
  {
    super(s, ex);
    JoinPoint joinPoint = Factory.makeJP(jpMessageCauseConstructor, this, this, s, ex);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
    } catch (Throwable localThrowable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  /**
   * Exception sets the message from the cause: cause.toString(), or null if the cause is null.
   */
  public IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage(Throwable cause)
  {
    super(cause);
    JoinPoint joinPoint = Factory.makeJP(jpCauseConstructor, this, this, cause);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
    } catch (Throwable localThrowable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  /**
   * Replaces whatever payload was stored, accepting null. Exit is reported with a null result
   * since nothing is returned.
   */
  public void setFaultMessage(InternalFault msg)
  {
    JoinPoint joinPoint = Factory.makeJP(jpSetFaultMessage, this, this, msg);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      this.faultMessage = msg;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
    } catch (Throwable localThrowable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  public InternalFault getFaultMessage()
  {
    JoinPoint joinPoint = Factory.makeJP(jpGetFaultMessage, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      // Captured before the exit trace so the aspect is given the exact returned value. That value
      // is null if no payload was ever set.
      InternalFault retValue = this.faultMessage;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, retValue);return retValue;
    } catch (Throwable localThrowable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  /**
   * All tracing calls read the aspect through this method, so they share the instance set during
   * class initialization.
   */
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
    return tracingAspectInstance;
  }
  
  static {
    // preClinit has to run first so jpStaticInitialization is populated before initLogger receives
    // it. The aspect must also be assigned before localAspectOf is called, or these calls would
    // see null fields.
    preClinit(); tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage");ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(jpStaticInitialization);
  }
  
  
  // Builds the join point descriptors handed to the tracing aspect.
  private static void preClinit() {
    // Associates every descriptor it builds with this class and its source file name.
    Factory factory = new Factory("IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage.java", IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage.class);
    // Records the kind, declaring type, parameter types and parameter names for each constructor.
    // Multiple parameters are joined with colons, as in the message-and-cause form.
    jpNoArgConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage", "", "", ""), 20);
    
    jpMessageConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage", "java.lang.String", "s", ""), 24);
    
    jpMessageCauseConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
    
    jpCauseConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
    
    // Method descriptors also carry the method name and the return type, void here.
    jpSetFaultMessage = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"), 36);
    
    jpGetFaultMessage = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);
    
    // Names only the declaring type, because a static initializer has no parameters.
    jpStaticInitialization = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage"), 0);
  }
}
