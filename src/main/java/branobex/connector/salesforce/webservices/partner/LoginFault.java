/*
 * Describes a login SOAP fault for Apache Axis: it inherits the fault data from ApiFault, supplies
 * bean serializers and deserializers driven by one static TypeDesc, and writes itself as the fault
 * detail. Every constructor and method reports entry, exit and any thrown Throwable to a per-class
 * TracingAspect, using JoinPoint objects built from static parts. The static initializer has to
 * run first, because it builds those static parts, the aspect instance and the TypeDesc that all
 * later tracing and serializer calls read. equals and hashCode use instance flags to cut off
 * re-entrant calls during the inherited comparison and hashing.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.IOException;
import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class LoginFault
  extends ApiFault
  implements Serializable
{
  /**
   * Holds the object being compared while super.equals runs, and is null when no comparison is in
   * progress on this instance.
   */
  private Object __equalsCalc;
  /**
   * True only while super.hashCode runs on this instance, so a nested hashCode call returns 0
   * instead of recursing.
   */
  private boolean __hashCodeCalc;
  /**
   * Shared bean metadata, created once in the static block and passed to every serializer and
   * deserializer this class hands out.
   */
  private static TypeDesc typeDesc;
  /**
   * Returned by ajc$branobex_tools_TracingAspect$localAspectOf and null until the static block
   * assigns it.
   */
  private static transient TracingAspect tracingAspectInstance;
  /**
   * Each static join point part is set once by initJoinPoints, and Factory.makeJP combines it with
   * the live target and arguments on every call.
   */
  private static JoinPoint.StaticPart noArgConstructorJoinPoint;
  private static JoinPoint.StaticPart constructorJoinPoint;
  private static JoinPoint.StaticPart equalsJoinPoint;
  private static JoinPoint.StaticPart hashCodeJoinPoint;
  private static JoinPoint.StaticPart getTypeDescJoinPoint;
  private static JoinPoint.StaticPart getSerializerJoinPoint;
  private static JoinPoint.StaticPart getDeserializerJoinPoint;
  private static JoinPoint.StaticPart writeDetailsJoinPoint;
  private static JoinPoint.StaticPart staticInitJoinPoint;
  
  public LoginFault()
  {
    // Built before the try so the catch can report the same join point.
    JoinPoint localJoinPoint = Factory.makeJP(noArgConstructorJoinPoint, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(localJoinPoint);
      
      this.__equalsCalc = null;
      this.__hashCodeCalc = false;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(localJoinPoint);
    }
    catch (Throwable localThrowable)
    {
      // The Throwable is reported and then rethrown unchanged, so tracing never swallows a
      // failure.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(localJoinPoint, localThrowable);throw localThrowable;
    }
  }
  
  public LoginFault(ExceptionCode paramExceptionCode, String paramString)
  {
    // The superclass constructor runs before the join point is made, so a failure inside it is not
    // reported by this constructor's trace calls.
    super(paramExceptionCode, paramString);
    JoinPoint localJoinPoint = Factory.makeJP(constructorJoinPoint, this, this, paramExceptionCode, paramString);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(localJoinPoint);
      
      this.__equalsCalc = null;
      this.__hashCodeCalc = false;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(localJoinPoint);
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(localJoinPoint, localThrowable);throw localThrowable;
    }
  }
  
  /**
   * Once the argument is a LoginFault, ApiFault.equals decides equality; synchronized so the
   * __equalsCalc marker is owned by one call at a time on this instance.
   */
  @Override
  public synchronized boolean equals(Object paramObject)
  {
    JoinPoint localJoinPoint = Factory.makeJP(equalsJoinPoint, this, this, paramObject);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
      boolean bool;
      // A null argument fails instanceof, so it returns false here.
      if (!(paramObject instanceof LoginFault))
      {
        bool = false;
      }
      else
      {
        LoginFault localLoginFault = (LoginFault)paramObject;
        if (paramObject == null)
        {
          bool = false;
        }
        else if (this == paramObject)
        {
          bool = true;
        }
        else if (this.__equalsCalc != null)
        {
          // This is a re-entrant call made during the inherited comparison: it returns true only
          // for the same object already being compared, for example a cycle leading back to the
          // argument, and false for any other.
          bool = this.__equalsCalc == paramObject;
        }
        else
        {
          // guards against endless recursion through cyclic references
          this.__equalsCalc = paramObject;
          bool = super.equals(paramObject);
          // Cleared after the comparison so the next top-level call starts fresh.
          this.__equalsCalc = null;
        }
      }
      // Conversions.booleanObject boxes the result because the exit trace takes an Object.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.booleanObject(bool));
      return bool;
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);throw localThrowable;
    }
  }
  
  /**
   * Synchronized so the __hashCodeCalc flag belongs to a single call at a time on this instance.
   */
  @Override
  public synchronized int hashCode()
  {
    JoinPoint localJoinPoint = Factory.makeJP(hashCodeJoinPoint, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
      int i;
      if (this.__hashCodeCalc)
      {
        // A nested call made while super.hashCode is still running contributes 0, which stops a
        // cycle from recursing without end.
        i = 0;
      }
      else
      {
        this.__hashCodeCalc = true;
        i = super.hashCode();
        // Reset so the next top-level call computes the hash again; nothing is cached.
        this.__hashCodeCalc = false;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.intObject(i));
      return i;
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);throw localThrowable;
    }
  }
  
  public static TypeDesc getTypeDesc()
  {
    // Static methods pass null as both this and target.
    JoinPoint localJoinPoint = Factory.makeJP(getTypeDescJoinPoint, null, null);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
      // Returns the shared instance itself, so changes a caller makes to it are seen by every
      // serializer created afterwards.
      TypeDesc localTypeDesc = typeDesc;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localTypeDesc);
      return localTypeDesc;
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);throw localThrowable;
    }
  }
  
  public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType)
  {
    // With three arguments they are passed to makeJP as an Object array rather than one by one.
    JoinPoint localJoinPoint = Factory.makeJP(getSerializerJoinPoint, null, null, new Object[] { mechType, _javaType, _xmlType });
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
      // mechType is only recorded in the trace; a new serializer is created on each call from the
      // given Java and XML types plus the shared typeDesc.
      BeanSerializer localBeanSerializer = new BeanSerializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localBeanSerializer);
      return localBeanSerializer;
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);throw localThrowable;
    }
  }
  
  public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType)
  {
    JoinPoint localJoinPoint = Factory.makeJP(getDeserializerJoinPoint, null, null, new Object[] { mechType, _javaType, _xmlType });
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
      // Mirrors getSerializer: a fresh BeanDeserializer on each call over the same typeDesc.
      BeanDeserializer localBeanDeserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localBeanDeserializer);
      return localBeanDeserializer;
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);throw localThrowable;
    }
  }
  
  @Override
  public void writeDetails(QName qname, SerializationContext context)
    throws IOException
  {
    JoinPoint localJoinPoint = Factory.makeJP(writeDetailsJoinPoint, this, this, qname, context);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
      
      // Writes this object as the detail element named qname with no extra attributes, handing the
      // field output to the serialization context.
      context.serialize(qname, null, this);
      // The exit trace gets null since the method returns nothing.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, null);
    }
    catch (Throwable localThrowable)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);throw localThrowable;
    }
  }
  
  private static void initJoinPoints()
  {
    // The file name and class given here are recorded in each static part for trace output.
    Factory localFactory = new Factory("LoginFault.java", LoginFault.class);
    
    // Each static part pairs a join point kind with a signature built from strings for modifiers,
    // declaring type, parameter types, parameter names, exceptions and return type; the last
    // argument is stored as given.
    JoinPoint.StaticPart localStaticPart1 = localFactory.makeSJP("constructor-execution", localFactory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.LoginFault", "", "", ""), 22);
    
    noArgConstructorJoinPoint = localStaticPart1;
    
    JoinPoint.StaticPart localStaticPart2 = localFactory.makeSJP("constructor-execution", localFactory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.LoginFault", "branobex.connector.salesforce.webservices.partner.ExceptionCode:java.lang.String", "exceptionCode:exceptionMessage", ""), 22);
    
    constructorJoinPoint = localStaticPart2;
    
    JoinPoint.StaticPart localStaticPart3 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.LoginFault", "java.lang.Object", "obj", "", "boolean"), 24);
    
    equalsJoinPoint = localStaticPart3;
    
    JoinPoint.StaticPart localStaticPart4 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.LoginFault", "", "", "", "int"), 40);
    
    hashCodeJoinPoint = localStaticPart4;
    
    JoinPoint.StaticPart localStaticPart5 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.LoginFault", "", "", "", "org.apache.axis.description.TypeDesc"), 61);
    
    getTypeDescJoinPoint = localStaticPart5;
    
    JoinPoint.StaticPart localStaticPart6 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.LoginFault", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 71);
    
    getSerializerJoinPoint = localStaticPart6;
    
    JoinPoint.StaticPart localStaticPart7 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.LoginFault", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 83);
    
    getDeserializerJoinPoint = localStaticPart7;
    
    JoinPoint.StaticPart localStaticPart8 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "writeDetails", "branobex.connector.salesforce.webservices.partner.LoginFault", "javax.xml.namespace.QName:org.apache.axis.encoding.SerializationContext", "qname:context", "java.io.IOException", "void"), 93);
    
    writeDetailsJoinPoint = localStaticPart8;
    
    // Read only by the static block, for its initLogger calls.
    JoinPoint.StaticPart localStaticPart9 = localFactory.makeSJP("staticinitialization", localFactory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.LoginFault"), 50);
    
    staticInitJoinPoint = localStaticPart9;
  }
  
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
  {
    // There is no lazy creation, so a caller that arrives before the static block sets the field
    // gets null.
    return tracingAspectInstance;
  }
  
  static
  {
    // Must come first, because every traced member reads the static parts it sets, including the
    // staticInitJoinPoint used below.
    initJoinPoints();
    
    tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.LoginFault");
    JoinPoint.StaticPart localJoinPoint = staticInitJoinPoint;
    try
    {
      // Built once here; setXmlType then gives the qualified XML name that the bean serializer and
      // deserializer work with.
      typeDesc = new TypeDesc(LoginFault.class, true);
      
      typeDesc.setXmlType(new QName("urn:fault.partner.soap.sforce.com", "LoginFault"));
    }
    catch (Throwable localThrowable)
    {
      Throwable localThrowable1 = localThrowable;
      // An ExceptionInInitializerError passes straight through without the initLogger call.
      if ((localThrowable1 instanceof ExceptionInInitializerError)) {
        throw ((ExceptionInInitializerError)localThrowable1);
      }
      // Any other failure still calls initLogger before being rethrown, just as the success path
      // does below.
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(localJoinPoint);throw localThrowable;
    }
    // On success initLogger runs only after typeDesc is ready.
    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(localJoinPoint);
  }
}
