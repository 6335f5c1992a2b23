/*
 * Holds the body of a SOAP login response as a bean with one LoginResult field, and supplies the
 * Apache Axis type metadata, serializer and deserializer that map it to the ">loginResponse"
 * element in the urn:partner.soap.sforce.com namespace. Every constructor and method follows one
 * tracing pattern: it builds an AspectJ JoinPoint from a static part made in ajc$preClinit and
 * reports entry to the shared TracingAspect. It then runs the body and reports exit with the
 * return value, or reports the thrown exception and rethrows it. The two static initializers run
 * in order: the first prepares the static parts and aspect instance, and the second builds the
 * TypeDesc that getSerializer and getDeserializer hand to Axis. equals and hashCode look only at
 * result and use per-instance flags to stop recursion through cyclic graphs.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class LoginResponse
  implements Serializable
{
  /**
   * The only data field; it stays null unless set through the one-argument constructor or
   * setResult, and either may set it back to null.
   */
  private LoginResult result;
  /**
   * Object this instance is currently being compared with inside equals, or null when no
   * comparison is running.
   */
  private Object __equalsCalc = null;
  /**
   * True while hashCode is running on this instance, so a re-entrant call returns 0 instead of
   * recursing.
   */
  private boolean __hashCodeCalc = false;

  /**
   * Built once in the second static initializer and shared by all instances; getSerializer and
   * getDeserializer depend on it being set.
   */
  private static TypeDesc typeDesc;

  /**
   * Single TracingAspect for this class, created in the first static initializer and returned by
   * localAspectOf; every trace call goes through it.
   */
  private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
  /**
   * Static join point descriptions filled by ajc$preClinit: parts 0 and 1 for the two
   * constructors, 2 to 8 for the methods in declaration order, and 9 for static initialization.
   */
  private static StaticPart ajc$tjp_0;
  private static StaticPart ajc$tjp_1;
  private static StaticPart ajc$tjp_2;
  private static StaticPart ajc$tjp_3;
  private static StaticPart ajc$tjp_4;
  private static StaticPart ajc$tjp_5;
  private static StaticPart ajc$tjp_6;
  private static StaticPart ajc$tjp_7;
  private static StaticPart ajc$tjp_8;
  private static StaticPart ajc$tjp_9;

  public LoginResponse()
  {
    // The join point is built before the try so the catch block can report the same point when
    // tracing or the body throws.
    JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
    }
    catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
      // The exception is rethrown unchanged after being reported, so callers see the same failure
      // they would without tracing.
      throw e;
    }
  }

  public LoginResponse(LoginResult result)
  {
    // The argument goes into the join point so the aspect can record what the object was built
    // with.
    JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, result);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      this.result = result;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
    }
    catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
      throw e;
    }
  }

  public LoginResult getResult() {
    JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      LoginResult localLoginResult = this.result;
      // Exit is reported with the value about to be returned, so the trace shows what the getter
      // handed out.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, localLoginResult);
      return localLoginResult;
    }
    catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  public void setResult(LoginResult result) {
    JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, result);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      this.result = result;
      // A void method reports exit with null as its result.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
    }
    catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  /**
   * Synchronized so the in-progress mark set by one thread's comparison cannot send another
   * thread's concurrent call down the in-progress branch.
   */
  public synchronized boolean equals(Object obj) {
    JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, obj);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      boolean _equals;
      // Any argument that is not a LoginResponse, including null, is unequal.
      if (!(obj instanceof LoginResponse)) {
        _equals = false;
      } else {
        LoginResponse other = (LoginResponse)obj;
        if (obj == null) {
          _equals = false;
        } else if (this == obj) {
          _equals = true;
        } else if (this.__equalsCalc != null) {
          // a comparison is already in progress; guards against cyclic references
          _equals = (this.__equalsCalc == obj);
        } else {
          // The mark is set before comparing result, so a nested call reaching this instance with
          // the same obj returns true instead of recursing; it is cleared afterwards so later
          // comparisons start fresh.
          this.__equalsCalc = obj;

          // Equal when both results are null or when this result's equals accepts the other's; if
          // only one side is null the result is false either way, since the second clause needs
          // this.result non-null.
          _equals = ((this.result == null) && (other.getResult() == null)) || ((this.result != null) && (this.result.equals(other.getResult())));

          this.__equalsCalc = null;
        }
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(_equals));
      return _equals;
    }
    catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  public synchronized int hashCode() {
    JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      int _hashCode;
      // A call made while this instance's hash is already being computed contributes 0, which ends
      // cycles through result.
      if (this.__hashCodeCalc) {
        _hashCode = 0;
      } else {
        this.__hashCodeCalc = true;
        // The hash starts at 1 and adds the result's hash: a null result gives 1, and a result
        // hashing to 41 gives 42.
        _hashCode = 1;
        // Reads go through getResult rather than the field, so each read is traced as its own
        // entry and exit.
        if (getResult() != null) {
          _hashCode += getResult().hashCode();
        }
        this.__hashCodeCalc = false;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(_hashCode));
      return _hashCode;
    }
    catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  public static TypeDesc getTypeDesc() {
    // A static method has no this or target, so both are passed as null.
    JoinPoint point = Factory.makeJP(ajc$tjp_6, null, null);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      TypeDesc localTypeDesc = typeDesc;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, localTypeDesc);
      return localTypeDesc;
    }
    catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
    // The three arguments are passed to makeJP as one array.
    StaticPart part = ajc$tjp_7;Object[] args = new Object[3];args[0] = mechType;args[1] = _javaType;args[2] = _xmlType;
    JoinPoint point = Factory.makeJP(part, null, null, args);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // mechType is only recorded by tracing; a new serializer is built from the Java type, the
      // XML type and the shared typeDesc on every call.
      BeanSerializer localBeanSerializer = new BeanSerializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, localBeanSerializer);
      return localBeanSerializer;
    }
    catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
    StaticPart part = ajc$tjp_8;Object[] args = new Object[3];args[0] = mechType;args[1] = _javaType;args[2] = _xmlType;
    JoinPoint point = Factory.makeJP(part, null, null, args);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // Like getSerializer, each call creates a fresh deserializer that shares the same static
      // typeDesc.
      BeanDeserializer localBeanDeserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, localBeanDeserializer);
      return localBeanDeserializer;
    }
    catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  static
  {
    // ajc$preClinit must run first so the static parts exist before any traced code, then the
    // aspect instance is created with this class's qualified name.
    ajc$preClinit();
    ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.LoginResponse");
  }

  static
  {
    try
    {
      typeDesc = new TypeDesc(LoginResponse.class, true);

      typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">loginResponse"));
      // Maps the Java field result to the child element result of XML type LoginResult in the same
      // namespace, declared non-nillable.
      ElementDesc elemField = new ElementDesc();
      elemField.setFieldName("result");
      elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "result"));

      elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "LoginResult"));

      elemField.setNillable(false);
      typeDesc.addFieldDesc(elemField);
    }
    catch (Throwable localThrowable) {
      // An ExceptionInInitializerError is rethrown as is; any other failure first lets the aspect
      // run initLogger for the static-initialization point and is then rethrown.
      if ((localThrowable instanceof ExceptionInInitializerError)) throw ((ExceptionInInitializerError)localThrowable);
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);throw localThrowable;
    }
    // On success initLogger runs with the same static-initialization part, after typeDesc is
    // complete.
    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
  }

  /**
   * Returns the instance set in the first static initializer; a call made before that assignment
   * would get null.
   */
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() { return ajc$branobex_tools_TracingAspect$ptwAspectInstance; }

  /**
   * Builds each static join point description once per class load from the source file name, the
   * join point kind and the declared modifiers, names, parameter types and return type.
   */
  private static void ajc$preClinit() { Factory localFactory = new Factory("LoginResponse.java", LoginResponse.class); ajc$tjp_0 = localFactory.makeSJP("constructor-execution", localFactory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.LoginResponse", "", "", ""), 41); ajc$tjp_1 = localFactory.makeSJP("constructor-execution", localFactory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.LoginResponse", "branobex.connector.salesforce.webservices.partner.LoginResult", "result", ""), 41); ajc$tjp_2 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getResult", "branobex.connector.salesforce.webservices.partner.LoginResponse", "", "", "", "branobex.connector.salesforce.webservices.partner.LoginResult"), 28); ajc$tjp_3 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "setResult", "branobex.connector.salesforce.webservices.partner.LoginResponse", "branobex.connector.salesforce.webservices.partner.LoginResult", "result", "", "void"), 38); ajc$tjp_4 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.LoginResponse", "java.lang.Object", "obj", "", "boolean"), 43); ajc$tjp_5 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.LoginResponse", "", "", "", "int"), 62); ajc$tjp_6 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.LoginResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 92); ajc$tjp_7 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.LoginResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 102); ajc$tjp_8 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.LoginResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 114); ajc$tjp_9 = localFactory.makeSJP("staticinitialization", localFactory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.LoginResponse"), 75);
  }
}
