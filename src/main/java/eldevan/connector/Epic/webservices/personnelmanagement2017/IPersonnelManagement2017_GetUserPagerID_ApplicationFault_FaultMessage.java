/*
 * Exception carrying an optional ApplicationFault payload, whose constructors and accessors all
 * report to one tracing aspect shared by the class. Class initialisation fills seven static join
 * point descriptions, then obtains the aspect instance, then passes it the static-initialisation
 * description. Every later call builds a runtime JoinPoint from one of those descriptions and
 * reports either entry then exit, or a throw before rethrowing. The payload is attached after
 * construction with setFaultMessage and read with getFaultMessage.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2017;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage extends Exception {

  /**
   * Fixed serialization stream version; changing it makes previously serialized instances of this
   * exception unreadable.
   */
  private static final long serialVersionUID = 1524724557762L;

  /**
   * Fault detail attached after construction; no constructor sets it, so it is null until
   * setFaultMessage is called.
   */
  private ApplicationFault faultMessage;

  /**
   * Single aspect instance shared by every object of this class, assigned once in the static block
   * and returned by localAspectOf.
   */
  private static transient TracingAspect tracingAspectInstance;

  /**
   * Descriptions 0 to 3 belong to the four constructors in declaration order, 4 to
   * setFaultMessage, 5 to getFaultMessage and 6 to static initialisation; initJoinPoints assigns
   * each once.
   */
  private static JoinPoint.StaticPart joinPoint0;
  private static JoinPoint.StaticPart joinPoint1;
  private static JoinPoint.StaticPart joinPoint2;
  private static JoinPoint.StaticPart joinPoint3;
  private static JoinPoint.StaticPart joinPoint4;
  private static JoinPoint.StaticPart joinPoint5;
  private static JoinPoint.StaticPart joinPoint6;

  static {
    // Must come first, because initLogger below receives joinPoint6, which is null until
    // initJoinPoints assigns it.
    IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.initJoinPoints();
    // Assigned during class initialisation, which the JVM completes before any constructor here
    // can run, so instance code always finds the aspect set.
    tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage");
    IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPoint6);
  }

  // Builds the static join point descriptions passed to the tracing aspect.
  private static void initJoinPoints() {
    // One factory tied to this class produces every static part below.
    Factory fact = new Factory("IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.java", IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.class);
    joinPoint0 = fact.makeSJP("constructor-execution", fact.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage", "", "", ""), 20);
    joinPoint1 = fact.makeSJP("constructor-execution", fact.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage", "java.lang.String", "s", ""), 24);
    joinPoint2 = fact.makeSJP("constructor-execution", fact.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
    joinPoint3 = fact.makeSJP("constructor-execution", fact.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
    joinPoint4 = fact.makeSJP("method-execution", fact.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault", "msg", "", "void"), 36);
    joinPoint5 = fact.makeSJP("method-execution", fact.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"), 40);
    joinPoint6 = fact.makeSJP("staticinitialization", fact.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage"), 0);
  }

  public IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage() {
    // The no-argument form uses the class's simple name as the detail message, so getMessage
    // returns that text rather than null.
    super("IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage");
    // Built after super returns, since this cannot be used earlier; this object is both the this
    // and target of the join point, with no arguments.
    JoinPoint point = Factory.makeJP(joinPoint0, this, this);

    try {
      // Entry and exit are reported back to back because the constructor has no work beyond the
      // super call; the catch only sees unchecked throwables from the tracing calls, which is why
      // rethrowing needs no throws clause.
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
    } catch (Throwable e) {
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
      throw e;
    }

  }

  public IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage(String s) {
    super(s);
    // The message s is the single join point argument, so the trace can record it.
    JoinPoint point = Factory.makeJP(joinPoint1, this, this, s);

    try {
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
    } catch (Throwable e) {
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
      throw e;
    }

  }

  public IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage(String s, Throwable ex) {
    super(s, ex);
    // Both the message and the cause are recorded as join point arguments, in parameter order.
    JoinPoint point = Factory.makeJP(joinPoint2, this, this, s, ex);

    try {
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
    } catch (Throwable e) {
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
      throw e;
    }

  }

  public IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage(Throwable cause) {
    super(cause);
    // The cause is recorded as the single join point argument.
    JoinPoint point = Factory.makeJP(joinPoint3, this, this, cause);

    try {
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
    } catch (Throwable e) {
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
      throw e;
    }

  }

  public void setFaultMessage(ApplicationFault msg) {
    // The incoming payload is recorded as the argument before the assignment happens.
    JoinPoint point = Factory.makeJP(joinPoint4, this, this, msg);

    try {
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // Plain assignment with no null check; passing null clears any earlier payload.
      this.faultMessage = msg;
      // Exit is reported with null as the result because the method returns void.
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
    } catch (Throwable e) {
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }

  }

  public ApplicationFault getFaultMessage() {
    JoinPoint point = Factory.makeJP(joinPoint5, this, this);

    ApplicationFault fault;
    try {
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // The field is read inside the try so the exit trace reports exactly the value returned, for
      // example null when no payload was set.
      ApplicationFault result = this.faultMessage;
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
      fault = result;
    } catch (Throwable e) {
      IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }

    // fault is only assigned on the normal path and the catch always rethrows, so this return is
    // reached only after a traced exit.
    return fault;
  }

  /**
   * Used by every traced call in this class; it returns the static field without creating
   * anything.
   */
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
    return tracingAspectInstance;
  }
}
