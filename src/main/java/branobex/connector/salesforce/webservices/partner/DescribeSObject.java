/*
 * Models the one-field request for describing an object type as an Apache Axis bean. A static
 * TypeDesc maps the sObjectType property to a string element in the partner namespace, and
 * getSerializer and getDeserializer pass that TypeDesc to Axis bean serializers. Each constructor
 * and method reports entry, exit or a thrown exception to one TracingAspect instance, using join
 * points whose static parts ajc$preClinit builds first. equals and hashCode use instance flags to
 * stop recursion and are synchronized, so only one call at a time uses those flags.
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
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class DescribeSObject
  implements Serializable
{
  /**
   * Object type name carried by the request; may be null, which equals and hashCode treat as a
   * value of its own.
   */
  private String sObjectType;
  /**
   * Argument of the equals call in progress; non-null only while that comparison runs.
   */
  private Object __equalsCalc;
  /**
   * True only while hashCode is computing, so a nested call returns 0.
   */
  private boolean __hashCodeCalc;

  /**
   * Axis field metadata shared by all instances and by every serializer and deserializer built
   * below; assigned once during static initialization.
   */
  private static TypeDesc typeDesc;
  /**
   * Single tracing aspect for this class, created with the class's fully qualified name.
   */
  private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
  /**
   * Static join point parts filled by ajc$preClinit: indexes 0 to 8 are the constructors and
   * methods, and index 9 is the static initializer.
   */
  private static JoinPoint.StaticPart ajc$tjp_0;
  private static JoinPoint.StaticPart ajc$tjp_1;
  private static JoinPoint.StaticPart ajc$tjp_2;
  private static JoinPoint.StaticPart ajc$tjp_3;
  private static JoinPoint.StaticPart ajc$tjp_4;
  private static JoinPoint.StaticPart ajc$tjp_5;
  private static JoinPoint.StaticPart ajc$tjp_6;
  private static JoinPoint.StaticPart ajc$tjp_7;
  private static JoinPoint.StaticPart ajc$tjp_8;
  private static JoinPoint.StaticPart ajc$tjp_9;

  static
  {
    // Must run first, because initLogger below reads ajc$tjp_9 and every constructor and method
    // reads the other static parts.
    ajc$preClinit();
    ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeSObject");
    try
    {
      typeDesc = new TypeDesc(DescribeSObject.class, true);

      // The leading '>' is the Axis form for the anonymous type of the describeSObject element.
      typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">describeSObject"));
      ElementDesc elemField = new ElementDesc();
      // Axis matches this name to the bean property reached through getSObjectType and
      // setSObjectType, while the XML element uses the lower-case name below.
      elemField.setFieldName("SObjectType");
      elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "sObjectType"));
      elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
      // The element may not be sent as nil.
      elemField.setNillable(false);
      typeDesc.addFieldDesc(elemField);
    } catch (Throwable e) {
      // An ExceptionInInitializerError is rethrown at once, without initLogger; any other failure
      // still calls initLogger and is then rethrown.
      if (e instanceof ExceptionInInitializerError) {
        throw (ExceptionInInitializerError) e;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
      throw e;
    }
    // On the normal path the logger is set up only after typeDesc is fully built.
    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
  }

  /**
   * Leaves sObjectType null; Axis bean deserialization needs a public no-argument constructor so
   * it can create the object before setting its properties.
   */
  public DescribeSObject()
  {
    // Each traced member builds a join point from its static part, this and its arguments, reports
    // entry and then exit, and on failure reports the exception and rethrows it unchanged.
    JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      this.__equalsCalc = null;
      this.__hashCodeCalc = false;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
    } catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
      throw e;
    }
  }

  public DescribeSObject(String sObjectType)
  {
    JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, sObjectType);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      this.__equalsCalc = null;
      this.__hashCodeCalc = false;
      this.sObjectType = sObjectType;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
    } catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
      throw e;
    }
  }

  public String getSObjectType()
  {
    JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      String result = this.sObjectType;
      // The returned value is passed to the exit trace.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
      return result;
    } catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  public void setSObjectType(String sObjectType)
  {
    JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, sObjectType);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      this.sObjectType = sObjectType;
      // A void method reports null as its result.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
    } catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  public synchronized boolean equals(Object obj)
  {
    JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, obj);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      boolean result;
      // A null argument also fails instanceof, so it compares unequal here.
      if (!(obj instanceof DescribeSObject)) {
        result = false;
      } else {
        DescribeSObject other = (DescribeSObject)obj;
        if (obj == null) {
          result = false;
        } else if (this == obj) {
          result = true;
        } else if (this.__equalsCalc != null) {
          // a comparison with this object is already in progress
          result = this.__equalsCalc == obj;
        } else {
          // Recorded before comparing, so a nested equals on this object with the same argument
          // returns true instead of recursing.
          this.__equalsCalc = obj;
          // Two null types are equal, and otherwise String.equals decides: "Account" vs "Account"
          // is true, null vs "Account" is false.
          boolean _equals = (this.sObjectType == null) && (other.getSObjectType() == null) || ((this.sObjectType != null) && (this.sObjectType.equals(other.getSObjectType())));

          // Cleared so the next call compares from scratch.
          this.__equalsCalc = null;
          result = _equals;
        }
      }
      // The primitive result is boxed for the trace call.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
      return result;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  public synchronized int hashCode() {
    JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      int result;
      if (this.__hashCodeCalc) {
        // re-entered while already computing the hash
        result = 0;
      } else {
        this.__hashCodeCalc = true;
        // Starts at 1 and adds the type's string hash: a null type gives 1, and "a" gives 1 + 97 =
        // 98. Equal types give equal hashes, which keeps hashCode consistent with equals.
        int _hashCode = 1;
        if (getSObjectType() != null) {
          _hashCode += getSObjectType().hashCode();
        }
        // Reset so later calls compute the hash again instead of returning 0.
        this.__hashCodeCalc = false;
        result = _hashCode;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(result));
      return result;
    }
    catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  public static TypeDesc getTypeDesc()
  {
    // A static method has no this or target, so both are null.
    JoinPoint point = Factory.makeJP(ajc$tjp_6, null, null);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      TypeDesc result = typeDesc;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
      return result;
    } catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType)
  {
    JoinPoint point = Factory.makeJP(ajc$tjp_7, null, null, new Object[] { mechType, _javaType, _xmlType });
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // Each call returns a new serializer bound to the shared typeDesc; mechType is only passed
      // to the trace.
      BeanSerializer result = new BeanSerializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
      return result;
    } catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType)
  {
    JoinPoint point = Factory.makeJP(ajc$tjp_8, null, null, new Object[] { mechType, _javaType, _xmlType });
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // Like getSerializer, builds a new bean deserializer from the same shared metadata.
      BeanDeserializer result = new BeanDeserializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
      return result;
    } catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
      throw e;
    }
  }

  /**
   * Returns the aspect instance assigned in the static initializer, which every traced member
   * uses.
   */
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
  {
    return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
  }

  /**
   * Builds the static parts that name each constructor, each method and the static initializer
   * with its signature, so trace output can tell them apart.
   */
  private static void ajc$preClinit() {
    Factory factory = new Factory("DescribeSObject.java", DescribeSObject.class);

    ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeSObject", "", "", ""), 41);

    ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeSObject", "java.lang.String", "sObjectType", ""), 41);

    ajc$tjp_2 = factory.makeSJP("method-execution", 
      factory.makeMethodSig("1", "getSObjectType", "branobex.connector.salesforce.webservices.partner.DescribeSObject", "", "", "", "java.lang.String"), 28);

    ajc$tjp_3 = factory.makeSJP("method-execution", 
      factory.makeMethodSig("1", "setSObjectType", "branobex.connector.salesforce.webservices.partner.DescribeSObject", "java.lang.String", "sObjectType", "", "void"), 38);

    ajc$tjp_4 = factory.makeSJP("method-execution", 
      factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeSObject", "java.lang.Object", "obj", "", "boolean"), 43);

    ajc$tjp_5 = factory.makeSJP("method-execution", 
      factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeSObject", "", "", "", "int"), 62);

    ajc$tjp_6 = factory.makeSJP("method-execution", 
      factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeSObject", "", "", "", "org.apache.axis.description.TypeDesc"), 92);

    ajc$tjp_7 = factory.makeSJP("method-execution", 
      factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeSObject", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 102);

    ajc$tjp_8 = factory.makeSJP("method-execution", 
      factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeSObject", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 114);

    ajc$tjp_9 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeSObject"), 75);
  }
}
