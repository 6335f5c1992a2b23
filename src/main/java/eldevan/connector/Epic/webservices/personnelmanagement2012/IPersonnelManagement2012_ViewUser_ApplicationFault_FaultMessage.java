/*
 * Wraps an ApplicationFault payload in a checked exception and reports every constructor and
 * accessor call to a shared TracingAspect. The static initializer has to run before anything else.
 * It calls preClinit to fill the static JoinPoint.StaticPart descriptors, then creates the aspect
 * instance and initializes its logger. Each later call then builds a JoinPoint from a ready
 * descriptor. The payload lives only in faultMessage, which is written and read through the
 * accessor pair. The Exception message and cause come from whichever constructor was used.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage extends Exception {

  private static final long serialVersionUID = 1524658496497L;
  /**
   * Holds the fault payload. It stays null until setFaultMessage is called, because no constructor
   * assigns it.
   */
  private ApplicationFault faultMessage;
  /**
   * Shared by all instances and handed out by the localAspectOf accessor. It is assigned in the
   * static initializer, after preClinit has run.
   */
  private static transient TracingAspect tracingAspectInstance;
  /**
   * One static descriptor per traced constructor or method, all filled by preClinit. Each call
   * pairs its descriptor with the current object and arguments through Factory.makeJP.
   */
  private static JoinPoint.StaticPart jpNoArgConstructor;
  private static JoinPoint.StaticPart jpMessageConstructor;
  private static JoinPoint.StaticPart jpMessageCauseConstructor;
  private static JoinPoint.StaticPart jpCauseConstructor;
  private static JoinPoint.StaticPart jpSetFaultMessage;
  private static JoinPoint.StaticPart jpGetFaultMessage;
  /**
   * Used once, as the argument to initLogger when the class initializes.
   */
  private static JoinPoint.StaticPart jpStaticInitialization;
  
  
  /**
   * Uses the class's simple name as the Exception message. Entry and exit are traced back to back
   * because no body follows super. If a tracing call throws, traceConstructorThrow reports it and
   * the same Throwable is rethrown.
   */
  public IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage() {
    super("IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage");
    // Built only after super returns, because this cannot be referenced earlier. The superclass
    // constructor therefore runs outside the traced span.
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
   * Message-only form. The string goes to Exception unchanged and is also recorded as the join
   * point's single argument.
   */
  public IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage(String s)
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
   * The message and cause reach Exception and the join point argument list in the same order.
   */
  public IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage(String s, Throwable ex)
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
   * Cause-only form. Exception derives the message from the cause, so getMessage yields
   * cause.toString(), or null when cause is null.
   */
  public IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage(Throwable cause)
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
   * Overwrites any earlier payload, including with null. The exit is traced with a null result
   * because the method returns void.
   */
  public void setFaultMessage(ApplicationFault msg)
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
  
  public ApplicationFault getFaultMessage()
  {
    JoinPoint joinPoint = Factory.makeJP(jpGetFaultMessage, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      // The value is captured before exit is traced, so the aspect sees exactly what is returned.
      // That value is null if setFaultMessage was never called.
      ApplicationFault retValue = this.faultMessage;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, retValue);return retValue;
    } catch (Throwable localThrowable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  /**
   * Every tracing call in the class goes through this accessor, so all of them see whatever the
   * static initializer stored.
   */
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
    return tracingAspectInstance;
  }
  
  static {
    // The order matters because unset static fields are null. preClinit must fill the descriptors
    // before initLogger receives jpStaticInitialization, and the aspect instance must be assigned
    // before localAspectOf is first used.
    preClinit(); tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage");ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(jpStaticInitialization);
  }
  
  
  // Builds the join point descriptors handed to the tracing aspect.
  private static void preClinit() {
    // Ties every descriptor it makes to this class and its source file name.
    Factory factory = new Factory("IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage.java", IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage.class);
    // Each constructor descriptor records the join point kind, the declaring type, the parameter
    // types and the parameter names. A list with several entries is colon-separated, as in the
    // two-argument constructor.
    jpNoArgConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage", "", "", ""), 20);
    
    jpMessageConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
    
    jpMessageCauseConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
    
    jpCauseConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
    
    // Method signatures add the method name and a return type, which is void for the setter.
    jpSetFaultMessage = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
    
    jpGetFaultMessage = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
    
    // The initializer signature names only the type, because static initialization takes no
    // parameters.
    jpStaticInitialization = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2012.IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage"), 0);
  }
}
