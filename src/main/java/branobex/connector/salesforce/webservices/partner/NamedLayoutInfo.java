/*
 * Holds a single name value as a SOAP bean that Apache Axis reads and writes through the static
 * TypeDesc built in the static initializer. That descriptor maps the name field to a non-nillable
 * XML string element. getSerializer and getDeserializer hand the shared TypeDesc to Axis bean
 * serializers, so it must exist before either is used, and class initialization guarantees that.
 * Each constructor and method runs its body between entry and exit (or throw) calls on one
 * TracingAspect created per class, passing a JoinPoint built from a static part prepared in
 * ajc$preClinit. equals and hashCode depend on name alone and are guarded against re-entry.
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

/**
 * Serializable covers the instance state only; the static descriptor and tracing fields are never
 * part of a serialized instance.
 */
public class NamedLayoutInfo
  implements Serializable
{
  /**
   * May be null; equals treats two null names as equal, and hashCode then stays at its base value
   * of 1.
   */
  private String name;
  // Re-entrancy guards for equals and hashCode on cyclic object graphs
  private Object __equalsCalc;
  private boolean __hashCodeCalc;
  /**
   * Shared by every serializer and deserializer returned below and filled once in the static
   * initializer.
   */
  private static TypeDesc typeDesc;
  /**
   * Single TracingAspect used by all instances and static methods of this class, handed out by
   * ajc$branobex_tools_TracingAspect$localAspectOf.
   */
  private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
  /**
   * Static join point parts, assigned in ajc$preClinit in this order: two constructors, getName,
   * setName, equals, hashCode, getTypeDesc, getSerializer, getDeserializer and static
   * initialization.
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
    // Runs first so that ajc$tjp_9 is set before initLogger uses it at the end of this block or in
    // the catch.
    ajc$preClinit();
    // Assigned before the try block so both initLogger calls below are made on this instance.
    ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.NamedLayoutInfo");
    try
    {
      typeDesc = new TypeDesc(NamedLayoutInfo.class, true);
      
      typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "NamedLayoutInfo"));
      // Maps the Java property name to the element name in the partner namespace with XML Schema
      // type string, marked not nillable.
      ElementDesc elemField = new ElementDesc();
      elemField.setFieldName("name");
      elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "name"));
      elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
      elemField.setNillable(false);
      typeDesc.addFieldDesc(elemField);
    }
    catch (Throwable throwable)
    {
      // An ExceptionInInitializerError is rethrown as is, without the initLogger call.
      if ((throwable instanceof ExceptionInInitializerError)) {
        throw ((ExceptionInInitializerError)throwable);
      }
      // Any other failure still reaches initLogger before propagating, so logging setup happens on
      // both the failing and the normal path.
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);throw throwable;
    }
    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
  }
  
  public NamedLayoutInfo()
  {
    // Built before the try so the catch can pass the same join point to traceConstructorThrow;
    // this serves as both this and target.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
      // Both guards start cleared, so the first equals or hashCode call takes the full comparison
      // path.
      this.__equalsCalc = null;
      this.__hashCodeCalc = false;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
    }
    catch (Throwable throwable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, throwable);
      throw throwable;
    }
  }
  
  public NamedLayoutInfo(String name)
  {
    // The name argument is recorded in the join point, so tracing sees the value passed in.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, name);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
      this.__equalsCalc = null;
      this.__hashCodeCalc = false;
      this.name = name;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
    }
    catch (Throwable throwable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, throwable);
      throw throwable;
    }
  }
  
  public String getName()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      // Held in a local so traceMethodExit receives exactly the value that is returned.
      String result = this.name;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
      return result;
    }
    catch (Throwable throwable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
      throw throwable;
    }
  }
  
  public void setName(String name)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this, name);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      this.name = name;
      // Null stands as the exit value because setName returns nothing.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
    }
    catch (Throwable throwable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
      throw throwable;
    }
  }
  
  /**
   * Synchronized so that __equalsCalc belongs to one call at a time on this instance. Returns
   * false for anything that is not a NamedLayoutInfo, true for the same object, and otherwise the
   * result of comparing names.
   */
  @Override
  public synchronized boolean equals(Object obj)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, obj);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      boolean result;
      if (!(obj instanceof NamedLayoutInfo)) {
        result = false;
      } else {
        NamedLayoutInfo other = (NamedLayoutInfo)obj;
        if (obj == null) {
          result = false;
        } else if (this == obj) {
          result = true;
        } else if (this.__equalsCalc != null) {
          result = this.__equalsCalc == obj;
        } else {
          // Set before comparing and cleared right after, so a nested equals on this instance
          // during the comparison takes the branch above instead of comparing again.
          this.__equalsCalc = obj;
          
          // Two nulls count as equal. For example, "a" with "a" gives true, null with null gives
          // true, and null with "a" or "a" with "b" gives false.
          boolean equal = true && ((this.name == null) && (other.getName() == null) || ((this.name != null) && (this.name.equals(other.getName()))));
          
          this.__equalsCalc = null;
          result = equal;
        }
      }
      // Boxed only for the tracing call; the primitive is returned.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(result));
      return result;
    }
    catch (Throwable throwable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
      throw throwable;
    }
  }
  
  /**
   * Synchronized like equals so __hashCodeCalc is private to one call. The hash starts at 1 and
   * adds the name's hash, so a null name gives 1 and equal names give equal hashes, in line with
   * equals.
   */
  @Override
  public synchronized int hashCode()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      int result;
      // A nested call made while a hash is being computed returns 0 rather than recursing.
      if (this.__hashCodeCalc) {
        result = 0;
      } else {
        this.__hashCodeCalc = true;
        
        int hash = 1;
        if (getName() != null) {
          // int addition wraps on overflow, which still yields a usable hash.
          hash += getName().hashCode();
        }
        this.__hashCodeCalc = false;
        result = hash;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.intObject(result));
      return result;
    }
    catch (Throwable throwable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
      throw throwable;
    }
  }
  
  public static TypeDesc getTypeDesc()
  {
    // The join point has no this or target because the method is static.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, null, null);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      TypeDesc result = typeDesc;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
      return result;
    }
    catch (Throwable throwable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
      throw throwable;
    }
  }
  
  public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_7, null, null, new Object[] { mechType, _javaType, _xmlType });
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      // A new BeanSerializer is built on each call, and every one shares the same typeDesc
      // mapping.
      BeanSerializer serializer = new BeanSerializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, serializer);
      return serializer;
    }
    catch (Throwable throwable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
      throw throwable;
    }
  }
  
  public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_8, null, null, new Object[] { mechType, _javaType, _xmlType });
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      // Reads XML into the name property using the same descriptor mapping as the serializer.
      BeanDeserializer deserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, deserializer);
      return deserializer;
    }
    catch (Throwable throwable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
      throw throwable;
    }
  }
  
  /**
   * Every traced body calls this, so the instance must be set in the static initializer before any
   * constructor or method runs.
   */
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
  {
    return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
  }
  
  private static void ajc$preClinit()
  {
    // Called first in the static initializer. It builds one static part per traced body, each
    // giving a kind and a signature with the class, parameter types and names, and return type.
    Factory factory = new Factory("NamedLayoutInfo.java", NamedLayoutInfo.class);
    
    ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.NamedLayoutInfo", "", "", ""), 41);
    
    ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.NamedLayoutInfo", "java.lang.String", "name", ""), 41);
    
    ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getName", "branobex.connector.salesforce.webservices.partner.NamedLayoutInfo", "", "", "", "java.lang.String"), 28);
    
    ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setName", "branobex.connector.salesforce.webservices.partner.NamedLayoutInfo", "java.lang.String", "name", "", "void"), 38);
    
    ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.NamedLayoutInfo", "java.lang.Object", "obj", "", "boolean"), 43);
    
    ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.NamedLayoutInfo", "", "", "", "int"), 62);
    
    ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.NamedLayoutInfo", "", "", "", "org.apache.axis.description.TypeDesc"), 92);
    
    ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.NamedLayoutInfo", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 102);
    
    ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.NamedLayoutInfo", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 114);
    
    // The static-initialization part is passed to initLogger, not wrapped in a JoinPoint.
    ajc$tjp_9 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.NamedLayoutInfo"), 75);
  }
}
