/*
 * Models one name/value pair of strings as a bean that Apache Axis can map to and from the partner
 * SOAP namespace, with both values held as plain fields. The static initializer first builds the
 * tracing static parts, then the per-class TracingAspect instance, then the Axis TypeDesc that the
 * serializer and deserializer factories share. Each constructor and method wraps its body in a
 * JoinPoint and reports entry, exit with its result, or the thrown exception to that aspect
 * instance. The equals and hashCode methods use per-instance flags to cut off re-entrant calls
 * while a comparison or hash is in progress.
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

@SuppressWarnings("all")
public class NameValuePair implements Serializable {
    /**
     * Mapped by typeDesc to non-nillable xsd:string elements, yet the constructors and setters
     * accept null, so equals and hashCode check for null on both fields.
     */
    private String name;
    private String value;
    /**
     * Holds the object being compared while equals runs, and null otherwise; a nested equals call
     * on this instance in that window compares against it instead of recursing.
     */
    private Object __equalsCalc;
    /**
     * True only while hashCode is computing, so that a nested hashCode call on this instance
     * returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc;
    /**
     * Built once in the static initializer and shared by getTypeDesc, getSerializer and
     * getDeserializer, which all read it without copying.
     */
    private static TypeDesc typeDesc;
    /**
     * The single TracingAspect that every traced member of this class reports to, reached through
     * localAspectOf.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    /**
     * Static join point parts, one per traced constructor, method and the static initializer,
     * filled by ajc$preClinit before anything uses them.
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
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;

    static {
        // Must run before the aspect instance is created and before any traced call, because every
        // Factory.makeJP call and initLogger read these static parts.
        ajc$preClinit();
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.NameValuePair");
        try {
            // Describes the XML type and its two child elements in the order they are added here:
            // name first, then value.
            typeDesc = new TypeDesc(NameValuePair.class, true);
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "NameValuePair"));
            ElementDesc elemField = new ElementDesc();
            elemField.setFieldName("name");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "name"));
            elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
            // Declares the element as not nillable for Axis; Java callers can still store null in
            // the field.
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
            elemField = new ElementDesc();
            elemField.setFieldName("value");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "value"));
            elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown untouched; any other failure first lets
            // the aspect set up its logger with the static-initializer part and is then rethrown.
            if (!(e instanceof ExceptionInInitializerError)) {
                ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_11);
                throw e;
            } else {
                throw (ExceptionInInitializerError) e;
            }
        }
        // On success the logger is set up only after typeDesc is complete, so the aspect never
        // sees a half-built type description.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_11);
    }


  public NameValuePair() {
    // The join point carries this instance as both this and target, with no arguments, so the
    // aspect can tell it apart from the two-argument constructor.
    JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
      // Both recursion guards start cleared, so the first equals or hashCode call on a new
      // instance does a full comparison.
      this.__equalsCalc = null;
		this.__hashCodeCalc = false;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
    } catch (Throwable thisException) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, thisException);
      throw thisException;

    }
  }

  public NameValuePair(String name, String value) {
    // The join point records name and value as passed, before they are assigned, so traced entries
    // show the raw arguments.
    JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_1, this, this, name, value);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
      this.__equalsCalc = null;
		this.__hashCodeCalc = false;
		this.name = name;
		this.value = value;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
    } catch (Throwable thisException) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, thisException);
      throw thisException;

    }
  }

  public String getName() {
    JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_2, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
      // The field is read once into a local so the exit trace reports exactly the value that is
      // returned.
      String returnIntercept = this.name;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, returnIntercept);
      return returnIntercept;
    } catch (Throwable thisException) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, thisException);
      throw thisException;

    }
  }

  public void setName(String name) {
    JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_3, this, this, name);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
      this.name = name;
      // A void method reports null as its result to the exit trace.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
    } catch (Throwable thisException) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, thisException);
      throw thisException;

    }
  }

  public String getValue() {
    JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_4, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
      String returnIntercept = this.value;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, returnIntercept);
      return returnIntercept;
    } catch (Throwable thisException) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, thisException);
      throw thisException;

    }
  }

  public void setValue(String value) {
    JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_5, this, this, value);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
      this.value = value;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
    } catch (Throwable thisException) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, thisException);
      throw thisException;

    }
  }

  /**
   * Two pairs are equal when each field is null in both or equal by String.equals; for example
   * ("k", null) equals ("k", null), but ("k", null) does not equal ("k", "").
   */
  @Override
  public synchronized boolean equals(Object obj) {
    JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_6, this, this, obj);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
      boolean returnIntercept;
      // instanceof is false for null, so a null argument takes this branch and returns false.
      if (!(obj instanceof NameValuePair)) {
		returnIntercept = false;
      } else {
		NameValuePair other = (NameValuePair) obj;
		if (obj == null) {
			returnIntercept = false;
		} else if (this == obj) {
			returnIntercept = true;
		} else if (__equalsCalc != null) {
			// Reached only during a nested call on this instance; it is true only if obj is the
			// very object already under comparison.
			returnIntercept = ((__equalsCalc == obj));
		} else {
			// guards against infinite recursion through cyclic references
			__equalsCalc = obj;
			// The other side is read through its getters, so each read on the other pair also
			// produces its own entry and exit trace.
			returnIntercept = (
					((this.name == null && other.getName() == null) || (this.name != null && this.name.equals(other.getName()))) && ((this.value == null
							&& other.getValue() == null) || (this.value != null && this.value.equals(other.getValue())))
			);
			// Cleared after the comparison so the next call does a full comparison; an exception
			// thrown before this line would leave it set.
			__equalsCalc = null;
		}
      }
      // The boolean result is boxed because the exit trace takes an Object.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, Conversions.booleanObject(returnIntercept));
      return returnIntercept;
    } catch (Throwable thisException) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, thisException);
      throw thisException;

    }
  }

  /**
   * Starts at 1 and adds the hash of each non-null field; for example name "a" (97) and value "b"
   * (98) give 1 + 97 + 98 = 196, and two nulls give 1. Because the hashes are added, ("b", "a")
   * also gives 196.
   */
  @Override
  public synchronized int hashCode() {
    JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_7, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
      int returnIntercept;
      // A nested call made while this instance is already hashing gets 0 instead of recursing.
      if (__hashCodeCalc) {
		returnIntercept = 0;
      } else {
		__hashCodeCalc = true;
		int _hashCode = 1;
		if (getName() != null) {
			_hashCode += getName().hashCode();
		}
		if (getValue() != null) {
			_hashCode += getValue().hashCode();
		}
		// The flag is cleared before returning so later calls compute the hash again from the
		// current field values.
		__hashCodeCalc = false;
		returnIntercept = _hashCode;
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, Conversions.intObject(returnIntercept));
      return returnIntercept;
    } catch (Throwable thisException) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, thisException);
      throw thisException;

    }
  }

  /**
   * Returns the shared description built by the static initializer, not a copy, so callers that
   * change it change it for every later serializer and deserializer.
   */
  public static TypeDesc getTypeDesc() {
    JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_8, null, null);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
      TypeDesc returnIntercept = typeDesc;
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, returnIntercept);
      return returnIntercept;
    } catch (Throwable thisException) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, thisException);
      throw thisException;

    }
  }

  /**
   * Makes a new BeanSerializer on each call from the given Java and XML types and the shared
   * typeDesc; mechType is only recorded in the join point.
   */
  public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
    JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_9, null, null, new Object[] {mechType, _javaType, _xmlType});
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
      BeanSerializer returnIntercept = new BeanSerializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, returnIntercept);
      return returnIntercept;
    } catch (Throwable thisException) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, thisException);
      throw thisException;

    }
  }

  /**
   * Makes a new BeanDeserializer on each call in the same way as getSerializer, using the same
   * shared typeDesc, so both directions map the same two elements.
   */
  public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
    JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_10, null, null, new Object[] {mechType, _javaType, _xmlType});
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
      BeanDeserializer returnIntercept = new BeanDeserializer(_javaType, _xmlType, typeDesc);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, returnIntercept);
      return returnIntercept;
    } catch (Throwable thisException) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, thisException);
      throw thisException;

    }
  }

  /**
   * Returns the instance set in the static initializer; every traced member calls this to reach
   * the aspect.
   */
  public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
    return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
  }

  /**
   * Builds one Factory for this class and from it the static part for each traced member: its kind
   * (constructor, method or static initializer) and its signature with parameter types and names.
   */
  private static void ajc$preClinit() {
    Factory factory = new Factory("NameValuePair.java", NameValuePair.class);
    ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.NameValuePair", "", "", ""), 65);
    ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.NameValuePair", "java.lang.String:java.lang.String", "name:value", ""), 65);
    ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.NameValuePair", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 150);
    ajc$tjp_11 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.NameValuePair"), 105);
    ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getName", "branobex.connector.salesforce.webservices.partner.NameValuePair", "", "", "", "java.lang.String"), 32);
    ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setName", "branobex.connector.salesforce.webservices.partner.NameValuePair", "java.lang.String", "name", "", "void"), 42);
    ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getValue", "branobex.connector.salesforce.webservices.partner.NameValuePair", "", "", "", "java.lang.String"), 52);
    ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setValue", "branobex.connector.salesforce.webservices.partner.NameValuePair", "java.lang.String", "value", "", "void"), 62);
    ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.NameValuePair", "java.lang.Object", "obj", "", "boolean"), 67);
    ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.NameValuePair", "", "", "", "int"), 89);
    ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.NameValuePair", "", "", "", "org.apache.axis.description.TypeDesc"), 128);
    ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.NameValuePair", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 138);
  }
}
