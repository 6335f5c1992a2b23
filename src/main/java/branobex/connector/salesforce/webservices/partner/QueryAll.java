/*
 * Holds the single queryString value of a partner SOAP queryAll request as an Axis bean, and
 * exposes the static TypeDesc and the bean serializer and deserializer factories that Axis uses to
 * map it to and from XML. Every constructor and method goes through a TracingAspect singleton: it
 * builds a JoinPoint from a static part prepared in the class initializer, reports entry, then
 * reports either the exit with its result or the thrown Throwable, which is rethrown unchanged.
 * The static initializer must run first, because it creates the aspect instance, the join-point
 * static parts and the type description that the factories read. equals and hashCode are
 * synchronized and use per-instance flags to cut off reentrant calls.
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

public class QueryAll
  implements Serializable
{
  /**
   * The only mapped property; it may be null, and equals and hashCode treat null as a distinct
   * value.
   */
  private String queryString;
  /**
   * Holds the object being compared while equals is running on this instance, and is null
   * otherwise; a reentrant call checks identity against it instead of comparing fields again.
   */
  private Object __equalsCalc = null;
  /**
   * True only while hashCode is computing on this instance; a reentrant call returns 0 instead of
   * recursing.
   */
  private boolean __hashCodeCalc = false;
  /**
   * Axis metadata shared by all instances and by both factories; it is set once in the static
   * initializer.
   */
  private static TypeDesc typeDesc;
  /**
   * Tracing aspect that every traced member reports to, read through the localAspectOf accessor;
   * it is null until the static initializer assigns it.
   */
  private static transient TracingAspect ajc$perSingletonInstance;
  /**
   * Static join-point descriptors, built once in the static block: 0 and 1 for the constructors, 2
   * to 8 for the methods in declaration order, and 9 for the class initializer.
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

  /**
   * Leaves queryString null; the flags are reset inside the traced block, so any failure is
   * reported through traceConstructorThrow before it propagates.
   */
  public QueryAll()
  {
    StaticPart localStaticPart = ajc$tjp_0;
    JoinPoint localJoinPoint = Factory.makeJP(localStaticPart, this, this);
    
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(localJoinPoint);
      this.__equalsCalc = null;
      this.__hashCodeCalc = false;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(localJoinPoint);
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(localJoinPoint, localThrowable);
      // Rethrows the same Throwable, so callers see the failure unchanged after it has been
      // traced.
      throw localThrowable;
    }
  }
  
  /**
   * Stores the given string as it is, null included; the argument is also captured in the join
   * point so the aspect can record it.
   */
  public QueryAll(String queryString)
  {
    StaticPart localStaticPart = ajc$tjp_1;
    JoinPoint localJoinPoint = Factory.makeJP(localStaticPart, this, this, queryString);
    
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(localJoinPoint);
      this.__equalsCalc = null;
      this.__hashCodeCalc = false;
      this.queryString = queryString;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(localJoinPoint);
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(localJoinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  public String getQueryString()
  {
    StaticPart localStaticPart = ajc$tjp_2;
    JoinPoint localJoinPoint = Factory.makeJP(localStaticPart, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
      String value = this.queryString;
      // The value is handed to the aspect before it is returned, so the exit trace records exactly
      // what the caller receives.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, value);
      return value;
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  public void setQueryString(String queryString)
  {
    StaticPart localStaticPart = ajc$tjp_3;
    JoinPoint localJoinPoint = Factory.makeJP(localStaticPart, this, this, queryString);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
      this.queryString = queryString;
      // Null stands for the void result in the exit trace.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, null);
      return;
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  @Override
  public synchronized boolean equals(Object obj)
  {
    JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_4, this, this, obj);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
      boolean result;
      // An argument that is null or not a QueryAll is never equal.
      if (!(obj instanceof QueryAll)) {
        result = false;
      } else {
        QueryAll other = (QueryAll)obj;
        if (obj == null) {
          result = false;
        } else if (this == obj) {
          result = true;
        } else if (this.__equalsCalc != null) {
          // Reached only when equals is reentered during a comparison: the result is true only if
          // the argument is the same object already being compared, which ends the cycle.
          result = this.__equalsCalc == obj;
        } else {
          // guards against endless recursion through cyclic references
          this.__equalsCalc = obj;
          // Null-safe comparison; for example, two instances with null strings are equal, while
          // null against "x" is not; other.getQueryString() is itself traced.
          result = ((this.queryString == null) && (other.getQueryString() == null)) || ((this.queryString != null) && (this.queryString.equals(other.getQueryString())));
          // Cleared afterwards so the next call does a full comparison; synchronized keeps other
          // threads from seeing the flag on this instance mid-call.
          this.__equalsCalc = null;
        }
      }
      // Conversions boxes the primitive so the aspect receives it as an Object.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.booleanObject(result));
      return result;
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  @Override
  public synchronized int hashCode()
  {
    StaticPart localStaticPart = ajc$tjp_5;
    JoinPoint localJoinPoint = Factory.makeJP(localStaticPart, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
      int hash;
      // A reentrant call during the same computation contributes 0.
      if (this.__hashCodeCalc) {
        hash = 0;
      } else {
        this.__hashCodeCalc = true;
        // Starts at 1 and adds the string's hash, so a null queryString gives 1, and "a" gives 1 +
        // 97 = 98.
        hash = 1;
        if (getQueryString() != null) {
          hash += getQueryString().hashCode();
        }
        // Reset so that later calls compute the hash normally.
        this.__hashCodeCalc = false;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.intObject(hash));
      return hash;
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  public static TypeDesc getTypeDesc()
  {
    StaticPart localStaticPart = ajc$tjp_6;
    // Static method, so the this and target slots of the join point are null.
    JoinPoint localJoinPoint = Factory.makeJP(localStaticPart, null, null);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
      TypeDesc localTypeDesc = typeDesc;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localTypeDesc);
      return localTypeDesc;
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType)
  {
    Object[] arrayOfObject = { mechType, _javaType, _xmlType };
    JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_7, null, null, arrayOfObject);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
      // Builds a new BeanSerializer on every call, backed by the shared typeDesc, so the
      // queryString field is written under the XML names set in the static block.
      BeanSerializer localBeanSerializer = new BeanSerializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localBeanSerializer);
      return localBeanSerializer;
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType)
  {
    Object[] arrayOfObject = { mechType, _javaType, _xmlType };
    JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_8, null, null, arrayOfObject);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
      // Builds a new BeanDeserializer on every call from the same shared typeDesc, so incoming
      // queryString elements are mapped back to the field.
      BeanDeserializer localBeanDeserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localBeanDeserializer);
      return localBeanDeserializer;
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
      throw localThrowable;
    }
  }
  
  /**
   * Returns the shared aspect field with no null check, so traced calls depend on the static
   * initializer having assigned it.
   */
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
  {
    return ajc$perSingletonInstance;
  }
  
  static
  {
    // Builds the static join-point parts that every traced member reads; they must exist before
    // any instance or static method runs.
    Factory localFactory = new Factory("QueryAll.java", QueryAll.class);
    
    ajc$tjp_0 = localFactory.makeSJP("constructor-execution", localFactory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.QueryAll", "", "", ""), 41);
    
    ajc$tjp_1 = localFactory.makeSJP("constructor-execution", localFactory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.QueryAll", "java.lang.String", "queryString", ""), 41);
    
    ajc$tjp_2 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getQueryString", "branobex.connector.salesforce.webservices.partner.QueryAll", "", "", "", "java.lang.String"), 28);
    
    ajc$tjp_3 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "setQueryString", "branobex.connector.salesforce.webservices.partner.QueryAll", "java.lang.String", "queryString", "", "void"), 38);
    
    ajc$tjp_4 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.QueryAll", "java.lang.Object", "obj", "", "boolean"), 43);
    
    ajc$tjp_5 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.QueryAll", "", "", "", "int"), 62);
    
    ajc$tjp_6 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.QueryAll", "", "", "", "org.apache.axis.description.TypeDesc"), 92);
    
    ajc$tjp_7 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.QueryAll", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 102);
    
    ajc$tjp_8 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.QueryAll", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 114);
    
    ajc$tjp_9 = localFactory.makeSJP("staticinitialization", localFactory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.QueryAll"), 75);
    
    // The aspect is created before the type description, so the tracing calls on both the failure
    // path and the success path have an instance to use.
    ajc$perSingletonInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.QueryAll");
    try
    {
      // Describes the bean for Axis: an XML type in the partner namespace, plus one element,
      // queryString, typed as an XML Schema string.
      typeDesc = new TypeDesc(QueryAll.class, true);
      
      typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">queryAll"));
      ElementDesc elemField = new ElementDesc();
      elemField.setFieldName("queryString");
      elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "queryString"));
      elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
      // The element is not allowed to be sent as nil.
      elemField.setNillable(false);
      typeDesc.addFieldDesc(elemField);
    }
    catch (Throwable localThrowable)
    {
      // An ExceptionInInitializerError is rethrown directly, without initialising the logger.
      if ((localThrowable instanceof ExceptionInInitializerError)) {
        throw ((ExceptionInInitializerError)localThrowable);
      }
      // Any other failure still initialises the aspect's logger for this class before it
      // propagates, matching the success path below.
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
      throw localThrowable;
    }
    // On the normal path, the logger is initialised once the type description is complete.
    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
  }
}
