/*
 * Holds the outcome of one upsert as an Apache Axis SOAP bean: a created flag, a success flag, an
 * id and an optional array of Error entries. The static initializer builds the Axis TypeDesc that
 * maps each field to an XML element in the urn:partner.soap.sforce.com namespace, and
 * getSerializer and getDeserializer pass that shared descriptor to Axis bean (de)serializers. The
 * constructors, accessors, equals, hashCode and the three static Axis helpers each wrap their body
 * in AspectJ tracing. Each builds a JoinPoint from a static part prepared in ajc$preClinit,
 * reports entry, then reports exit with the result or reports the Throwable and rethrows it.
 * equals and hashCode keep per-instance guard fields so that object graphs which refer back to
 * themselves do not recurse without end.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;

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

public class UpsertResult  
  implements Serializable {
  /**
   * Both booleans default to false, so a bean built with the no-argument constructor reports
   * neither created nor success until the setters or the deserializer fill it in.
   */
  private boolean created;
  private Error[] errors;
  private String id;
  private boolean success;
  /**
   * Non-null only while equals is comparing this instance, holding the object under comparison;
   * equals resets it to null before returning normally.
   */
  private Object __equalsCalc;
  /**
   * True only while hashCode is running on this instance, so a re-entrant call returns 0 instead
   * of recursing.
   */
  private boolean __hashCodeCalc;
  /**
   * Shared by every serializer and deserializer the static helpers create, so changing a field
   * mapping here changes the wire format for all instances.
   */
  private static TypeDesc typeDesc;
  /**
   * Created in the static initializer before typeDesc is built, because the failure path of that
   * initializer and every traced method reach the aspect through this field.
   */
  private static /* aspect */ transient TracingAspect tracingAspectInstance;
  /**
   * Each static part describes one traced constructor, method or the static initializer and is
   * filled in once by ajc$preClinit; the index is the one passed to Factory.makeJP in the matching
   * member.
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
  private static StaticPart ajc$tjp_10;
  private static StaticPart ajc$tjp_11;
  private static StaticPart ajc$tjp_12;
  private static StaticPart ajc$tjp_13;
  private static StaticPart ajc$tjp_14;
  private static StaticPart ajc$tjp_15;
  private static StaticPart ajc$tjp_16;
  private static StaticPart ajc$tjp_17;
  
  static {
    // Must run first: the static parts it sets are read by initLogger below and by every traced
    // call, so moving it later would hand null static parts to the tracing code.
    ajc$preClinit();
    // Set before the TypeDesc work so the catch block can still reach the aspect if building the
    // descriptor throws.
    tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.UpsertResult");
    try {
      typeDesc = new TypeDesc(UpsertResult.class, true);
      typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "UpsertResult"));
      ElementDesc elemField = new ElementDesc();
      elemField.setFieldName("created");
      elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "created"));
      elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
      elemField.setNillable(false);
      typeDesc.addFieldDesc(elemField);
      elemField = new ElementDesc();
      elemField.setFieldName("errors");
      elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "errors"));
      elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "Error"));
      // minOccurs 0 with an unbounded maximum makes errors a repeated, optional element rather
      // than a wrapped array, so a result with no errors can omit it entirely.
      elemField.setMinOccurs(0);
      elemField.setNillable(false);
      elemField.setMaxOccursUnbounded(true);
      typeDesc.addFieldDesc(elemField);
      elemField = new ElementDesc();
      elemField.setFieldName("id");
      elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "id"));
      elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
      // Only id is nillable; created and success are XML booleans that must be present.
      elemField.setNillable(true);
      typeDesc.addFieldDesc(elemField);
      elemField = new ElementDesc();
      elemField.setFieldName("success");
      elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "success"));
      elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
      elemField.setNillable(false);
      typeDesc.addFieldDesc(elemField);
    }
    catch (Throwable e) {
      // An ExceptionInInitializerError is rethrown at once without initLogger; any other Throwable
      // first has the logger set up from the static-initialization part and is then rethrown.
      if ((e instanceof ExceptionInInitializerError)) {
        throw ((ExceptionInInitializerError)e);
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_17);
      throw e;
    }
    // On the normal path the logger is set up only after typeDesc is complete.
    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_17);
  }
  
  public UpsertResult()
  {
    // The same object is passed as both this and target, and the constructor takes no arguments,
    // so the join point carries an empty argument list.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
      this.__equalsCalc = null;
      this.__hashCodeCalc = false;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
      throw e;
    }
  }
  
  public UpsertResult(boolean created, Error[] errors, String id, boolean success)
  {
    // Primitive arguments are boxed through Conversions so the join point can expose all four
    // constructor arguments as Objects to the tracing aspect.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, new Object[] { Conversions.booleanObject(created), errors, id, Conversions.booleanObject(success) });
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
      this.__equalsCalc = null;
      this.__hashCodeCalc = false;
      this.created = created;
      this.errors = errors;
      this.id = id;
      this.success = success;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
      throw e;
    }
  }
  
  public boolean isCreated()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      boolean result = this.created;
      // The primitive result is boxed only for the trace call; the caller still receives the
      // unboxed value.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(result));
      return result;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }
  
  public void setCreated(boolean created)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this, Conversions.booleanObject(created));
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      this.created = created;
      // Setters report a null result on exit since they return nothing.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
      return;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }
  
  public Error[] getErrors()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      Error[] result = this.errors;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
      return result;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }
  
  public void setErrors(Error[] errors)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this, errors);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      this.errors = errors;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
      return;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }
  
  public Error getErrors(int i)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, this, this, Conversions.intObject(i));
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      // Throws NullPointerException when errors is null and ArrayIndexOutOfBoundsException when i
      // is outside 0..length-1; either is reported through traceMethodThrow and rethrown.
      Error result = this.errors[i];
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
      return result;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }
  
  public void setErrors(int i, Error _value)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_7, this, this, Conversions.intObject(i), _value);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      // Writes into the existing array without resizing it, so setErrors(int, Error) needs
      // setErrors(Error[]) to have installed an array of at least i+1 entries first.
      this.errors[i] = _value;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
      return;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }
  
  public String getId()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_8, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      String result = this.id;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
      return result;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }
  
  public void setId(String id)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_9, this, this, id);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      this.id = id;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
      return;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }
  
  public boolean isSuccess()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_10, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      boolean result = this.success;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(result));
      return result;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }
  
  public void setSuccess(boolean success)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_11, this, this, Conversions.booleanObject(success));
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      this.success = success;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
      return;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }
  
  @Override
  public synchronized boolean equals(Object obj)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_12, this, this, obj);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      boolean result;
      // A null obj fails the instanceof test, so it returns false here.
      if (!(obj instanceof UpsertResult)) {
        result = false;
      } else {
        UpsertResult other = (UpsertResult)obj;
        if (obj == null) {
          result = false;
        } else if (this == obj) {
          result = true;
        } else if (this.__equalsCalc != null) {
          // Reached only when this instance is already mid-comparison; it answers true only for
          // the very object being compared, which stops a cycle from re-entering the field checks.
          result = this.__equalsCalc == obj;
        } else {
          // guards against infinite recursion through cyclic references
          this.__equalsCalc = obj;
          // Null and non-null values never match: an errors array of length zero does not equal a
          // null errors array, and a null id equals only a null id. Arrays are compared element by
          // element with Arrays.equals, so two distinct arrays holding equal Error entries count
          // as equal.
          boolean _equals = (this.created == other.isCreated()) && (((this.errors == null) && (other.getErrors() == null)) || ((this.errors != null) && (Arrays.equals(this.errors, other.getErrors())))) && (((this.id == null) && (other.getId() == null)) || ((this.id != null) && (this.id.equals(other.getId())))) && (this.success == other.isSuccess());
          this.__equalsCalc = null;
          result = _equals;
        }
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(result));
      return result;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }
  
  @Override
  public synchronized int hashCode()
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_13, this, this);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      int result;
      // A nested call during an outer hashCode on this instance contributes 0, so a cycle adds
      // nothing and terminates.
      if (this.__hashCodeCalc) {
        result = 0;
      } else {
        this.__hashCodeCalc = true;
        int _hashCode = 1;
        // Booleans are added through Boolean.hashCode: for created true, errors null, id null and
        // success false the result is 1 + 1231 + 1237 = 2469.
        _hashCode += (isCreated() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        if (getErrors() != null) {
          for (int i = 0; i < Array.getLength(getErrors()); i++) {
            Object obj = Array.get(getErrors(), i);
            // Null entries and entries that are themselves arrays are skipped, so they add nothing
            // to the sum.
            if ((obj != null) && (!obj.getClass().isArray())) {
              _hashCode += obj.hashCode();
            }
          }
        }
        if (getId() != null) {
          _hashCode += getId().hashCode();
        }
        _hashCode += (isSuccess() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        // Cleared before returning; if anything above throws, the flag stays true and later calls
        // on this instance return 0.
        this.__hashCodeCalc = false;
        result = _hashCode;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.intObject(result));
      return result;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }
  
  public static TypeDesc getTypeDesc()
  {
    // Static methods have no this or target, so both are null in the join point.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_14, null, null);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      TypeDesc result = typeDesc;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
      return result;
    }
    catch (Throwable e)
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }
  
  public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_15, null, null, new Object[] { mechType, _javaType, _xmlType });
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      // mechType is not used; a new serializer is built per call, all sharing the static typeDesc.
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
  
  public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_16, null, null, new Object[] { mechType, _javaType, _xmlType });
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      // Deserialization uses the same typeDesc as serialization, so both directions read and write
      // the same element names and types.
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
   * Returns the one aspect instance set in the static initializer; it is null if read before that
   * assignment.
   */
  public static /* aspect */ TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
  {
    return tracingAspectInstance;
  }
  
  private static /* synthetic */ void ajc$preClinit()
  {
    // Factory is given this class so that each static part it makes names UpsertResult as its
    // declaring type.
    Factory factory = new Factory("UpsertResult.java", UpsertResult.class);
    ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.UpsertResult", "", "", ""), 121);
    ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.UpsertResult", "boolean:[Lsailpoint.connector.salesforce.webservices.partner.Error;:java.lang.String:boolean", "created:errors:id:success", ""), 121);
    ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isSuccess", "branobex.connector.salesforce.webservices.partner.UpsertResult", "", "", "", "boolean"), 108);
    ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setSuccess", "branobex.connector.salesforce.webservices.partner.UpsertResult", "boolean", "success", "", "void"), 118);
    ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.UpsertResult", "java.lang.Object", "obj", "", "boolean"), 123);
    ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.UpsertResult", "", "", "", "int"), 147);
    ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.UpsertResult", "", "", "", "org.apache.axis.description.TypeDesc"), 210);
    ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.UpsertResult", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 220);
    ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.UpsertResult", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 232);
    // This static-initialization part is the one passed to initLogger by the static initializer on
    // both its normal and failure paths.
    ajc$tjp_17 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.UpsertResult"), 173);
    ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isCreated", "branobex.connector.salesforce.webservices.partner.UpsertResult", "", "", "", "boolean"), 40);
    ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCreated", "branobex.connector.salesforce.webservices.partner.UpsertResult", "boolean", "created", "", "void"), 50);
    ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getErrors", "branobex.connector.salesforce.webservices.partner.UpsertResult", "", "", "", "[Lsailpoint.connector.salesforce.webservices.partner.Error;"), 60);
    ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setErrors", "branobex.connector.salesforce.webservices.partner.UpsertResult", "[Lsailpoint.connector.salesforce.webservices.partner.Error;", "errors", "", "void"), 70);
    ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getErrors", "branobex.connector.salesforce.webservices.partner.UpsertResult", "int", "i", "", "branobex.connector.salesforce.webservices.partner.Error"), 74);
    ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setErrors", "branobex.connector.salesforce.webservices.partner.UpsertResult", "int:branobex.connector.salesforce.webservices.partner.Error", "i:_value", "", "void"), 78);
    ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getId", "branobex.connector.salesforce.webservices.partner.UpsertResult", "", "", "", "java.lang.String"), 88);
    ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setId", "branobex.connector.salesforce.webservices.partner.UpsertResult", "java.lang.String", "id", "", "void"), 98);
  }
}
