/*
 * Maps a SOAP describeCompactLayouts response onto a Java bean that holds one
 * DescribeCompactLayoutsResult, so Apache Axis can turn it into XML and back. Axis reads the
 * static TypeDesc built in the static block, which ties the result field to a nillable "result"
 * element, and uses it in the bean serializer and deserializer factories. Each constructor and
 * method reports entry, exit or throw to a shared TracingAspect through a static join point
 * descriptor. The static block must build those descriptors and the aspect instance before any
 * other member runs, because every member reads them.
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

public class DescribeCompactLayoutsResponse
  implements Serializable
{
  /**
   * The only payload of the response; it may be null, which the XML mapping allows as a nillable
   * element.
   */
  private DescribeCompactLayoutsResult result;
  /**
   * Holds the object that equals is comparing against while that comparison runs, and null
   * otherwise; it stops recursion when the result graph refers back to this object.
   */
  private Object __equalsCalc = null;
  /**
   * True only while hashCode is computing, so a call that comes back into it returns 0 instead of
   * recursing.
   */
  private boolean __hashCodeCalc = false;
  /**
   * Axis metadata for this class, built once in the static block and shared by getTypeDesc,
   * getSerializer and getDeserializer.
   */
  private static TypeDesc typeDesc;
  /**
   * Aspect instance that receives every trace call; it stays null until the static block assigns
   * it.
   */
  private static transient TracingAspect tracingAspectInstance;
  /**
   * Static join point descriptors, one per traced member plus one for static initialization; they
   * are filled by ajc$preClinit before any instance exists.
   */
  private static JoinPoint.StaticPart ajc$preClinitJp_1;
  private static JoinPoint.StaticPart ajc$preClinitJp_12;
  private static JoinPoint.StaticPart ajc$preClinitJp_2;
  private static JoinPoint.StaticPart ajc$preClinitJp_3;
  private static JoinPoint.StaticPart ajc$preClinitJp_4;
  private static JoinPoint.StaticPart ajc$preClinitJp_5;
  private static JoinPoint.StaticPart ajc$preClinitJp_6;
  private static JoinPoint.StaticPart ajc$preClinitJp_7;
  private static JoinPoint.StaticPart ajc$preClinitJp_8;
  private static JoinPoint.StaticPart ajc$preClinitJp_9;

  /**
   * Creates an empty response whose result stays null until setResult is called or Axis fills it
   * during deserialization.
   */
  public DescribeCompactLayoutsResponse()
  {
    // Pairs the static descriptor with this instance so the trace calls know which member and
    // object they belong to.
    JoinPoint joinPoint = Factory.makeJP(ajc$preClinitJp_1, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
      this.__equalsCalc = null;
      this.__hashCodeCalc = false;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
    }
    catch (Throwable e)
    {
      // Any failure is reported to the tracer and then rethrown unchanged, so callers see the same
      // exception they would without tracing.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
      throw e;
    }
  }

  /**
   * Creates a response that holds the given result as is; null is accepted.
   */
  public DescribeCompactLayoutsResponse(DescribeCompactLayoutsResult result)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$preClinitJp_2, this, this, result);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
      this.__equalsCalc = null;
      this.__hashCodeCalc = false;
      this.result = result;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
      throw e;
    }
  }

  /**
   * Returns the stored result without copying it and passes that value to the exit trace.
   */
  public DescribeCompactLayoutsResult getResult()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$preClinitJp_3, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      DescribeCompactLayoutsResult value = this.result;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, value);
      return value;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }

  /**
   * Replaces the result; a null argument clears it.
   */
  public void setResult(DescribeCompactLayoutsResult result)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$preClinitJp_4, this, this, result);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      this.result = result;
      // The exit trace gets null as the value because the setter returns nothing.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }

  /**
   * Two responses are equal when both results are null or when this result equals the other's;
   * synchronized keeps the __equalsCalc guard for one caller at a time.
   */
  public synchronized boolean equals(Object obj)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$preClinitJp_5, this, this, obj);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      boolean bool;
      // A null argument fails this instanceof test, so null yields false here.
      if (!(obj instanceof DescribeCompactLayoutsResponse))
      {
        bool = false;
      }
      else
      {
        DescribeCompactLayoutsResponse other = (DescribeCompactLayoutsResponse)obj;
        if (obj == null)
          bool = false;
        else if (this == obj)
          bool = true;
        else if (this.__equalsCalc != null)
          // a comparison with this object is already in progress
          bool = this.__equalsCalc == obj;
        else
        {
          // Record the comparison partner first, so a nested equals call on this object during the
          // result comparison takes the guard branch above.
          this.__equalsCalc = obj;
          // Compares null-safely: this.result null and other null gives true, this.result null and
          // other non-null gives false, otherwise result.equals decides.
          bool = ((this.result == null) && (other.getResult() == null)) || ((this.result != null) && (this.result.equals(other.getResult())));
          // Clears the guard so later comparisons start fresh.
          this.__equalsCalc = null;
        }
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(bool));
      return bool;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }

  /**
   * Builds the hash from the result alone, matching equals; synchronized protects the
   * __hashCodeCalc flag.
   */
  public synchronized int hashCode()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$preClinitJp_6, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      int i;
      if (this.__hashCodeCalc)
      {
        // a hash calculation for this object is already in progress
        i = 0;
      }
      else
      {
        this.__hashCodeCalc = true;
        // Start at 1 and add the result's hash; with a null result the hash is 1, and with a
        // result whose hash is 41 it is 42.
        i = 1;
        if (getResult() != null)
          i += getResult().hashCode();
        this.__hashCodeCalc = false;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.intObject(i));
      return i;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }

  /**
   * Gives Axis the shared field mapping built in the static block.
   */
  public static TypeDesc getTypeDesc()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$preClinitJp_7, null, null);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      TypeDesc desc = typeDesc;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, desc);
      return desc;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }

  /**
   * Returns a new BeanSerializer for each call, driven by the shared typeDesc, so the result field
   * is written as the "result" element.
   */
  public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$preClinitJp_8, null, null, new Object[] { mechType, _javaType, _xmlType });
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      BeanSerializer serializer = new BeanSerializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, serializer);
      return serializer;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }

  /**
   * Returns a new BeanDeserializer for each call, using the same typeDesc so reading mirrors
   * writing.
   */
  public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$preClinitJp_9, null, null, new Object[] { mechType, _javaType, _xmlType });
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      BeanDeserializer deserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, deserializer);
      return deserializer;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }

  /**
   * Every trace call goes through here; it returns null if called before the static block has
   * assigned the instance.
   */
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
  {
    return tracingAspectInstance;
  }

  /**
   * Builds one descriptor per traced member from its name, declaring type, parameter types and
   * names, and return type; the constructors and methods pass these to Factory.makeJP.
   */
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("DescribeCompactLayoutsResponse.java", DescribeCompactLayoutsResponse.class);
    ajc$preClinitJp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResponse", "", "", ""), 41);
    ajc$preClinitJp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResponse", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResult", "result", ""), 41);
    ajc$preClinitJp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResult", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResponse", "", "", "", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResult"), 28);
    ajc$preClinitJp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResult", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResponse", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResult", "result", "", "void"), 38);
    ajc$preClinitJp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResponse", "java.lang.Object", "obj", "", "boolean"), 43);
    ajc$preClinitJp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResponse", "", "", "", "int"), 62);
    ajc$preClinitJp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 92);
    ajc$preClinitJp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 102);
    ajc$preClinitJp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 114);
    // This descriptor is used only in the static block, where it is passed to initLogger.
    ajc$preClinitJp_12 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResponse"), 75);
  }

  /**
   * Order matters: the descriptors come first, then the aspect instance, and only then the type
   * description, because the error path already calls the aspect.
   */
  static
  {
    ajc$preClinit();
    tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeCompactLayoutsResponse");
    try
    {
      // Maps the class to the XML type ">describeCompactLayoutsResponse" in the partner namespace,
      // then adds its single element.
      typeDesc = new TypeDesc(DescribeCompactLayoutsResponse.class, true);
      typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">describeCompactLayoutsResponse"));
      ElementDesc elemField = new ElementDesc();
      elemField.setFieldName("result");
      elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "result"));
      elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "DescribeCompactLayoutsResult"));
      // Allows the result element to be nil in XML, which matches a null result field.
      elemField.setNillable(true);
      typeDesc.addFieldDesc(elemField);
    }
    catch (Throwable e)
    {
      // An ExceptionInInitializerError is rethrown at once, and initLogger is not called for it.
      if (e instanceof ExceptionInInitializerError)
        throw ((ExceptionInInitializerError)e);
      // For any other failure, initLogger runs with the static-initialization descriptor before
      // the error is rethrown.
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$preClinitJp_12);
      throw e;
    }
    // On success initLogger runs once, after typeDesc is complete.
    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$preClinitJp_12);
  }
}
