/*
 * Represents the three string-valued share access levels, Read, Edit and All, as single shared
 * instances that Apache Axis can map to and from an XML enumeration. The static initializer builds
 * the instances, and each one registers itself in a shared static map keyed by its string.
 * fromValue, fromString and readResolve look up that map, so a string lookup or a deserialized
 * copy resolves to the same registered object. Equality is by reference and the hash comes from
 * the string. Nearly every method wraps its body in entry, exit and throw tracing calls on a
 * per-class TracingAspect, using join point descriptors that are prepared before any instance
 * exists.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.EnumDeserializer;
import org.apache.axis.encoding.ser.EnumSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class ShareAccessLevel
  implements Serializable
{
  /**
   * The string this instance stands for, set once in the constructor; it is the key in _table_,
   * the toString result and the source of hashCode.
   */
  private String _value_;
  /**
   * Maps each value string to the single instance carrying it; only the constructor fills it, so
   * after class initialization it holds the three entries Read, Edit and All.
   */
  private static HashMap _table_;
  public static final String _Read = "Read";
  public static final String _Edit = "Edit";
  public static final String _All = "All";
  public static final ShareAccessLevel Read;
  public static final ShareAccessLevel Edit;
  public static final ShareAccessLevel All;
  /**
   * Axis metadata that binds this class to the ShareAccessLevel XML type in the partner SOAP
   * namespace; getTypeDesc returns it.
   */
  private static TypeDesc typeDesc;
  // Per-type tracing aspect instance and join point descriptors
  private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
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
  private static JoinPoint.StaticPart ajc$tjp_10;

  static
  {
    // The descriptors must be filled first, because each constructor call below passes ajc$tjp_0
    // to Factory.makeJP.
    ajc$preClinit();
    // The aspect instance must be assigned before the constants are built, since the constructor
    // calls localAspectOf and would get null otherwise.
    ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.ShareAccessLevel");
    try {
      // The map must exist before the first constructor runs, because each constructor puts itself
      // into it.
      _table_ = new HashMap();
      Read = new ShareAccessLevel("Read");
      Edit = new ShareAccessLevel("Edit");
      All = new ShareAccessLevel("All");
      typeDesc = new TypeDesc(ShareAccessLevel.class);
      typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "ShareAccessLevel"));
    }
    catch (Throwable throwable) {
      // An ExceptionInInitializerError is passed on untouched; any other failure is reported to
      // initLogger with the static-initialization descriptor and then rethrown.
      if ((throwable instanceof ExceptionInInitializerError)) throw ((ExceptionInInitializerError)throwable);
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_10); throw throwable;
    }
    // On success initLogger receives the same static-initialization descriptor.
    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_10);
  }

  /**
   * Stores the value and registers this instance in _table_ under it; a later instance with an
   * existing value would replace the earlier map entry, so fromValue would then return the newer
   * object.
   */
  protected ShareAccessLevel(String value)
  {
    JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, value);
    try
    {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      this._value_ = value;
      _table_.put(this._value_, this);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
    }
    catch (Throwable throwable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, throwable); throw throwable;
    }
  }

  public String getValue() {
    JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      String str = this._value_;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, str);
      return str;
    } catch (Throwable throwable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable); throw throwable;
    }
  }

  public static ShareAccessLevel fromValue(String value)
    throws IllegalArgumentException
  {
    JoinPoint point = Factory.makeJP(ajc$tjp_2, null, null, value);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // HashMap.get returns null for any string not registered, including null or differently
      // cased text such as "read", so those inputs end in IllegalArgumentException.
      ShareAccessLevel enumeration = (ShareAccessLevel)_table_.get(value);
      if (enumeration == null) {
        // The exception is caught below, passed to traceMethodThrow and rethrown, so
        // traceMethodExit is not reached on this path.
        throw new IllegalArgumentException();
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, enumeration);
      return enumeration;
    } catch (Throwable throwable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable); throw throwable;
    }
  }

  public static ShareAccessLevel fromString(String value)
    throws IllegalArgumentException
  {
    JoinPoint point = Factory.makeJP(ajc$tjp_3, null, null, value);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // Delegates to fromValue, so it accepts and rejects the same strings; "Edit" yields the Edit
      // constant.
      ShareAccessLevel localShareAccessLevel = fromValue(value);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, localShareAccessLevel);
      return localShareAccessLevel;
    } catch (Throwable throwable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable); throw throwable;
    }
  }

  @Override
  public boolean equals(Object obj)
  {
    JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, obj);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // Compares by reference, so two objects are equal only when they are the same instance; this
      // holds for constants obtained through fromValue, fromString or readResolve.
      boolean bool = obj == this;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(bool));
      return bool;
    } catch (Throwable throwable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable); throw throwable;
    }
  }

  @Override
  public int hashCode()
  {
    JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // The hash is taken from the value string through toString; for example, Read hashes as
      // "Read".hashCode(), so identical instances always give equal hashes.
      int hash = toString().hashCode();
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(hash));
      return hash;
    } catch (Throwable throwable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable); throw throwable;
    }
  }

  @Override
  public String toString()
  {
    // This method is not traced and returns the raw value, which hashCode depends on.
    return this._value_;
  }

  /**
   * Java serialization calls this after reading an object, and replacing the copy with the
   * registered instance keeps reference-based equals working; a value that is not registered makes
   * fromValue throw IllegalArgumentException.
   */
  public Object readResolve() throws ObjectStreamException {
    JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      ShareAccessLevel localShareAccessLevel = fromValue(this._value_);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, localShareAccessLevel);
      return localShareAccessLevel;
    } catch (Throwable throwable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable); throw throwable;
    }
  }

  public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType)
  {
    JoinPoint point = Factory.makeJP(ajc$tjp_7, null, null, new Object[] { mechType, _javaType, _xmlType });
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // Each call builds a new Axis EnumSerializer for the given Java class and XML type.
      EnumSerializer localSerializer = new EnumSerializer(_javaType, _xmlType);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, localSerializer);
      return localSerializer;
    } catch (Throwable throwable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable); throw throwable;
    }
  }

  public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType)
  {
    JoinPoint point = Factory.makeJP(ajc$tjp_8, null, null, new Object[] { mechType, _javaType, _xmlType });
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // Each call builds a new Axis EnumDeserializer for the given Java class and XML type.
      EnumDeserializer localDeserializer = new EnumDeserializer(_javaType, _xmlType);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, localDeserializer);
      return localDeserializer;
    } catch (Throwable throwable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable); throw throwable;
    }
  }

  public static TypeDesc getTypeDesc() {
    JoinPoint point = Factory.makeJP(ajc$tjp_9, null, null);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      // Returns the shared TypeDesc from the static initializer, so every caller sees the same
      // object.
      TypeDesc localTypeDesc = typeDesc;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, localTypeDesc);
      return localTypeDesc;
    } catch (Throwable throwable) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable); throw throwable;
    }
  }

  /**
   * Returns the single per-class aspect instance assigned in the static initializer; before that
   * assignment it returns null.
   */
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
  {
    return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
  }

  private static void ajc$preClinit()
  {
    // Builds one descriptor for each traced execution point: the constructor, each traced method,
    // and the static initializer as ajc$tjp_10. Each signature lists the declaring type, parameter
    // types and names, declared exceptions and return type.
    Factory localFactory = new Factory("ShareAccessLevel.java", ShareAccessLevel.class);
    ajc$tjp_0 = localFactory.makeSJP("constructor-execution", 
      localFactory.makeConstructorSig("4", "branobex.connector.salesforce.webservices.partner.ShareAccessLevel", "java.lang.String", "value", ""), 
      16);
    ajc$tjp_1 = localFactory.makeSJP("method-execution", 
      localFactory.makeMethodSig("1", "getValue", "branobex.connector.salesforce.webservices.partner.ShareAccessLevel", "", "", "", "java.lang.String"), 
      26);
    ajc$tjp_10 = localFactory.makeSJP("staticinitialization", 
      localFactory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.ShareAccessLevel"), 
      12);
    ajc$tjp_2 = localFactory.makeSJP("method-execution", 
      localFactory.makeMethodSig("9", "fromValue", "branobex.connector.salesforce.webservices.partner.ShareAccessLevel", "java.lang.String", "value", "java.lang.IllegalArgumentException", "branobex.connector.salesforce.webservices.partner.ShareAccessLevel"), 
      29);
    ajc$tjp_3 = localFactory.makeSJP("method-execution", 
      localFactory.makeMethodSig("9", "fromString", "branobex.connector.salesforce.webservices.partner.ShareAccessLevel", "java.lang.String", "value", "java.lang.IllegalArgumentException", "branobex.connector.salesforce.webservices.partner.ShareAccessLevel"), 
      36);
    ajc$tjp_4 = localFactory.makeSJP("method-execution", 
      localFactory.makeMethodSig("1", "equals", "branobex.connector.salesforce.webservices.partner.ShareAccessLevel", "java.lang.Object", "obj", "", "boolean"), 
      38);
    ajc$tjp_5 = localFactory.makeSJP("method-execution", 
      localFactory.makeMethodSig("1", "hashCode", "branobex.connector.salesforce.webservices.partner.ShareAccessLevel", "", "", "", "int"), 
      39);
    ajc$tjp_6 = localFactory.makeSJP("method-execution", 
      localFactory.makeMethodSig("1", "readResolve", "branobex.connector.salesforce.webservices.partner.ShareAccessLevel", "", "", "java.io.ObjectStreamException", "java.lang.Object"), 
      41);
    ajc$tjp_7 = localFactory.makeSJP("method-execution", 
      localFactory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.ShareAccessLevel", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 
      46);
    ajc$tjp_8 = localFactory.makeSJP("method-execution", 
      localFactory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.ShareAccessLevel", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 
      54);
    ajc$tjp_9 = localFactory.makeSJP("method-execution", 
      localFactory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.ShareAccessLevel", "", "", "", "org.apache.axis.description.TypeDesc"), 
      69);
  }
}
