/*
 * Exception carrying an optional InternalFault payload, traced through the same pattern as its
 * sibling ApplicationFault message type. A static block prepares seven join point descriptions,
 * creates the class's tracing aspect and initialises its logger, in that order. Constructors
 * forward to Exception and then report entry and exit; setFaultMessage and getFaultMessage wrap a
 * single field access in entry, exit and throw reports. Callers construct the exception,
 * optionally attach the InternalFault, then throw it.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2017;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage extends Exception {

  /**
   * Stream version for serialization; it must stay the same for previously serialized objects of
   * this class to deserialize.
   */
  private static final long serialVersionUID = 1524724557752L;

  /**
   * Holds the attached InternalFault; it stays null unless setFaultMessage runs after
   * construction.
   */
  private InternalFault faultMessage;

  /**
   * Shared by all instances; set once by the static block and exposed through localAspectOf.
   */
  private static transient TracingAspect tracingAspectInstance;

  /**
   * Indices follow the declaration order of the members they describe: constructors 0 to 3, setter
   * 4, getter 5, static initialisation 6.
   */
  private static JoinPoint.StaticPart joinPoint0;
  private static JoinPoint.StaticPart joinPoint1;
  private static JoinPoint.StaticPart joinPoint2;
  private static JoinPoint.StaticPart joinPoint3;
  private static JoinPoint.StaticPart joinPoint4;
  private static JoinPoint.StaticPart joinPoint5;
  private static JoinPoint.StaticPart joinPoint6;

  static {
    // initLogger on the next lines needs joinPoint6, so the join points are built before the
    // aspect is used.
    IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.initJoinPoints();
    // The aspect instance exists before initLogger is called and before any object of this class
    // can be created.
    tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage");
    IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPoint6);
  }

  // Builds the static join point descriptions passed to the tracing aspect.
  private static void initJoinPoints() {
    // Every static part is made by this factory, which is bound to this class.
    Factory fact = new Factory("IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.java", IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.class);
    joinPoint0 = fact.makeSJP("constructor-execution", fact.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage", "", "", ""), 20);
    joinPoint1 = fact.makeSJP("constructor-execution", fact.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage", "java.lang.String", "s", ""), 24);
    joinPoint2 = fact.makeSJP("constructor-execution", fact.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage", "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
    joinPoint3 = fact.makeSJP("constructor-execution", fact.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage", "java.lang.Throwable", "cause", ""), 32);
    joinPoint4 = fact.makeSJP("method-execution", fact.makeMethodSig("1", "setFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault", "msg", "", "void"), 36);
    joinPoint5 = fact.makeSJP("method-execution", fact.makeMethodSig("1", "getFaultMessage", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage", "", "", "", "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault"), 40);
    joinPoint6 = fact.makeSJP("staticinitialization", fact.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2017.IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage"), 0);
  }

  public IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage() {
    // The default message is the class's simple name, giving a non-null getMessage even without
    // arguments.
    super("IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage");
    // this cannot be referenced before super completes, so the join point is created only
    // afterwards; it has no arguments.
    JoinPoint point = Factory.makeJP(joinPoint0, this, this);

    try {
      // With nothing else in the constructor body, exit follows entry directly; a Throwable from
      // either call is reported as a throw and rethrown unchanged.
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
    } catch (Throwable e) {
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
      throw e;
    }

  }

  public IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage(String s) {
    super(s);
    // s becomes the join point's only argument.
    JoinPoint point = Factory.makeJP(joinPoint1, this, this, s);

    try {
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
    } catch (Throwable e) {
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
      throw e;
    }

  }

  public IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage(String s, Throwable ex) {
    super(s, ex);
    // The join point arguments are s then ex, matching the parameter list.
    JoinPoint point = Factory.makeJP(joinPoint2, this, this, s, ex);

    try {
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
    } catch (Throwable e) {
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
      throw e;
    }

  }

  public IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage(Throwable cause) {
    super(cause);
    // The join point records cause as its only argument.
    JoinPoint point = Factory.makeJP(joinPoint3, this, this, cause);

    try {
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
    } catch (Throwable e) {
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
      throw e;
    }

  }

  public void setFaultMessage(InternalFault msg) {
    // msg is captured as the join point argument for the entry trace.
    JoinPoint point = Factory.makeJP(joinPoint4, this, this, msg);

    try {
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // No validation: any value, including null, replaces the current payload.
      this.faultMessage = msg;
      // A void method has no result, so null is passed as the exit value.
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
    } catch (Throwable e) {
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }

  }

  public InternalFault getFaultMessage() {
    JoinPoint point = Factory.makeJP(joinPoint5, this, this);

    InternalFault fault;
    try {
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // Reading inside the try lets the exit report carry the same value that is returned.
      InternalFault result = this.faultMessage;
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
      fault = result;
    } catch (Throwable e) {
      IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }

    // Reached only on the normal path, because the catch always rethrows.
    return fault;
  }

  /**
   * Returns the static aspect field that each traced call in this class uses.
   */
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
    return tracingAspectInstance;
  }
}
