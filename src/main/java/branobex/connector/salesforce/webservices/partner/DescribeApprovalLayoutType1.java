/*
 * Holds the two values of a describeApprovalLayout element, an sObject type and an optional list
 * of approval process names, as a bean that Axis converts to and from XML through the static
 * TypeDesc. Class setup runs in a fixed order: it fills the join point descriptors, creates the
 * shared TracingAspect instance, and then builds the TypeDesc. getSerializer and getDeserializer
 * pass that TypeDesc to Axis bean serializers. Each constructor, and each public method other than
 * the aspect accessor, reports entry, exit with its result, or a thrown error to the aspect and
 * then rethrows. equals and hashCode compare by value and use per-instance flags to stop endless
 * recursion.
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

/**
 * Plain mutable bean with no validation; Axis fills it through the no-argument constructor and the
 * setters named in the TypeDesc.
 */
public class DescribeApprovalLayoutType1 implements Serializable {
   /**
    * Mapped to the required, non-nillable sObjectType element; null is still accepted in Java and
    * equals treats two nulls as equal.
    */
   private String sObjectType;
   /**
    * Mapped to a repeating element that may be absent, so null and an empty array both occur; the
    * array reference is stored exactly as passed.
    */
   private String[] approvalProcessNames;
   /**
    * Set only while equals is comparing fields, to the object being compared; null at all other
    * times.
    */
   private Object __equalsCalc;
   /**
    * True only while hashCode is summing fields, so a call that reenters hashCode on this instance
    * returns 0 instead of recursing.
    */
   private boolean __hashCodeCalc;
   /**
    * Built once in the static initializer and shared by getTypeDesc and by every serializer and
    * deserializer these factories create.
    */
   private static TypeDesc typeDesc;
   /**
    * Single aspect instance for the whole class; every traced call reaches it through
    * localAspectOf, so it must exist before any instance is built.
    */
   private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   /**
    * Static join point descriptors, assigned in ajc$preClinit before anything else in class setup
    * reads them.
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
   private static JoinPoint.StaticPart ajc$tjp_12;
   private static JoinPoint.StaticPart ajc$tjp_13;

   // Axis type metadata describing the XML mapping of this bean
   static {
      // Must run first, because the catch path and the final initLogger call both read ajc$tjp_13.
      ajc$preClinit();
      // The aspect is created before the TypeDesc is built, so that both initLogger calls below
      // find an instance.
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1");

      try {
         // Later field descriptions are checked against this class's bean properties.
         typeDesc = new TypeDesc(DescribeApprovalLayoutType1.class, true);
         // The leading '>' is the Axis form for the anonymous type of the describeApprovalLayout
         // element.
         typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">describeApprovalLayout"));
         ElementDesc elemField = new ElementDesc();
         // "SObjectType" matches the bean property taken from getSObjectType and setSObjectType,
         // while the XML name keeps the lowercase sObjectType spelling.
         elemField.setFieldName("SObjectType");
         elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "sObjectType"));
         elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
         elemField.setNillable(false);
         typeDesc.addFieldDesc(elemField);
         elemField = new ElementDesc();
         // Because the type is a string with unbounded repeats, Axis collects each
         // approvalProcessNames element into the String array.
         elemField.setFieldName("approvalProcessNames");
         elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "approvalProcessNames"));
         elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
         // With minOccurs 0 the element may be missing, and the field then stays null after
         // deserialization.
         elemField.setMinOccurs(0);
         elemField.setNillable(false);
         elemField.setMaxOccursUnbounded(true);
         typeDesc.addFieldDesc(elemField);
      } catch (Throwable e) {
         // An ExceptionInInitializerError is rethrown without notifying the aspect; any other
         // failure is reported through initLogger and then rethrown, so the class fails to load.
         if (e instanceof ExceptionInInitializerError) {
            throw (ExceptionInInitializerError)e;
         }
         ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_13);
         throw e;
      }
      // On success the aspect is notified once the TypeDesc is complete.
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_13);
   }

   public DescribeApprovalLayoutType1() {
      // The JoinPoint holds this object and the arguments, so the aspect can log them; it is built
      // before the try so the catch can use it.
      JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);

      try {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
         this.__equalsCalc = null;
         this.__hashCodeCalc = false;
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
      } catch (Throwable e) {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
         throw e;
      }
   }

   /**
    * The two fields are stored as given; with this constructor a null name list stays null.
    */
   public DescribeApprovalLayoutType1(String sObjectType, String[] approvalProcessNames) {
      JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, sObjectType, approvalProcessNames);

      try {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
         this.__equalsCalc = null;
         this.__hashCodeCalc = false;
         this.sObjectType = sObjectType;
         // The caller's array is kept by reference, so later changes to it show through the
         // getter, equals and hashCode.
         this.approvalProcessNames = approvalProcessNames;
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
      } catch (Throwable e) {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
         throw e;
      }
   }

   public String getSObjectType() {
      JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);

      String result;
      try {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         result = this.sObjectType;
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
         return result;
      } catch (Throwable e) {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   public void setSObjectType(String sObjectType) {
      JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, sObjectType);

      try {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         this.sObjectType = sObjectType;
         // Void methods report a null result at exit.
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, (Object)null);
      } catch (Throwable e) {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   public String[] getApprovalProcessNames() {
      JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);

      String[] result;
      try {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         result = this.approvalProcessNames;
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
         return result;
      } catch (Throwable e) {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   public void setApprovalProcessNames(String[] approvalProcessNames) {
      JoinPoint point = Factory.makeJP(ajc$tjp_5, (Object)this, (Object)this, (Object)approvalProcessNames);

      try {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         this.approvalProcessNames = approvalProcessNames;
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, (Object)null);
      } catch (Throwable e) {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   /**
    * Reads one element directly: an index outside 0 to length-1 throws
    * ArrayIndexOutOfBoundsException, and a null array throws NullPointerException; the error is
    * reported to the aspect and rethrown.
    */
   public String getApprovalProcessNames(int i) {
      JoinPoint point = Factory.makeJP(ajc$tjp_6, (Object)this, (Object)this, Conversions.intObject(i));

      String result;
      try {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         result = this.approvalProcessNames[i];
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
         return result;
      } catch (Throwable e) {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   /**
    * Writes into the existing array and never grows it, so the array must already be set through
    * setApprovalProcessNames or the constructor and be long enough.
    */
   public void setApprovalProcessNames(int i, String _value) {
      JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, Conversions.intObject(i), _value);

      try {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         this.approvalProcessNames[i] = _value;
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, (Object)null);
      } catch (Throwable e) {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   /**
    * Synchronized because __equalsCalc is per-instance state that two threads comparing the same
    * object at once would otherwise overwrite.
    */
   public synchronized boolean equals(Object obj) {
      JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, obj);

      boolean result;
      try {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         result = false;
         // Subclass instances also pass this check; anything else, including null, gives false.
         if (!(obj instanceof DescribeApprovalLayoutType1)) {
            result = false;
         } else {
            DescribeApprovalLayoutType1 other = (DescribeApprovalLayoutType1)obj;
            if (obj == null) {
               result = false;
            } else if (this == obj) {
               result = true;
            } else if (this.__equalsCalc != null) {
               result = this.__equalsCalc == obj;
            } else {
               // Marks this object as being compared before reading fields, so a nested equals
               // call takes the branch above.
               this.__equalsCalc = obj;
               // Both fields must match: the strings are equal or both null, and the arrays hold
               // equal elements in the same order or are both null. For example, {"A","B"} and
               // {"B","A"} are not equal.
               boolean _equals = (this.sObjectType == null && other.getSObjectType() == null || this.sObjectType != null && this.sObjectType.equals(other.getSObjectType())) && (this.approvalProcessNames == null && other.getApprovalProcessNames() == null || this.approvalProcessNames != null && Arrays.equals(this.approvalProcessNames, other.getApprovalProcessNames()));
               // Cleared so that the next unrelated equals call does a full comparison.
               this.__equalsCalc = null;
               result = _equals;
            }
         }

         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
         return result;
      } catch (Throwable e) {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   /**
    * Synchronized for the same reason as equals, since __hashCodeCalc is shared per-instance
    * state.
    */
   public synchronized int hashCode() {
      JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this);

      int result;
      try {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         result = 0;
         // A reentrant call during the sum returns 0 and adds nothing to the outer result.
         if (this.__hashCodeCalc) {
            result = 0;
         } else {
            this.__hashCodeCalc = true;
            // Starts at 1 and adds field hashes. For example, a null sObjectType with names {"A",
            // null} gives 1 + 65 = 66, because "A".hashCode() is 65 and null elements are skipped.
            int _hashCode = 1;
            if (this.getSObjectType() != null) {
               _hashCode += this.getSObjectType().hashCode();
            }

            if (this.getApprovalProcessNames() != null) {
               // The sum does not depend on element order, which still agrees with equals because
               // equal arrays hold the same elements.
               for(int i = 0; i < Array.getLength(this.getApprovalProcessNames()); ++i) {
                  Object obj = Array.get(this.getApprovalProcessNames(), i);
                  // Null elements and nested arrays are skipped; a String element is never an
                  // array, so each non-null name counts.
                  if (obj != null && !obj.getClass().isArray()) {
                     _hashCode += obj.hashCode();
                  }
               }
            }

            // Reset so that later calls compute the sum again instead of returning 0.
            this.__hashCodeCalc = false;
            result = _hashCode;
         }

         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(result));
         return result;
      } catch (Throwable e) {
         this.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   /**
    * Returns the shared metadata that Axis reads to map this bean; it is static, so the JoinPoint
    * has no this or target.
    */
   public static TypeDesc getTypeDesc() {
      JoinPoint point = Factory.makeJP(ajc$tjp_10, (Object)null, (Object)null);

      TypeDesc result;
      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         result = typeDesc;
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
         return result;
      } catch (Throwable e) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
      JoinPoint point = Factory.makeJP(ajc$tjp_11, (Object)null, (Object)null, new Object[]{mechType, _javaType, _xmlType});

      BeanSerializer serializer;
      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         // mechType is ignored; each call builds a new serializer for the requested Java and XML
         // types, backed by the shared TypeDesc.
         serializer = new BeanSerializer(_javaType, _xmlType, typeDesc);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, serializer);
         return serializer;
      } catch (Throwable e) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
      JoinPoint point = Factory.makeJP(ajc$tjp_12, (Object)null, (Object)null, new Object[]{mechType, _javaType, _xmlType});

      BeanDeserializer deserializer;
      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         // Builds a new deserializer on each call, backed by the same TypeDesc, so the field
         // mappings match those of getSerializer.
         deserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, deserializer);
         return deserializer;
      } catch (Throwable e) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   /**
    * Builds one static descriptor for each constructor, each traced method and the static
    * initializer, from its kind, declaring class, parameter types and names, and return type; the
    * traced code later passes these to Factory.makeJP.
    */
   private static void ajc$preClinit() {
      Factory factory = new Factory("DescribeApprovalLayoutType1.java", DescribeApprovalLayoutType1.class);
      ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1", "", "", ""), 73);
      ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1", "java.lang.String:[Ljava.lang.String;", "sObjectType:approvalProcessNames", ""), 73);
      ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1", "", "", "", "org.apache.axis.description.TypeDesc"), 146);
      ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 156);
      ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 168);
      ajc$tjp_13 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1"), 121);
      ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSObjectType", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1", "", "", "", "java.lang.String"), 32);
      ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setSObjectType", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1", "java.lang.String", "sObjectType", "", "void"), 42);
      ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getApprovalProcessNames", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1", "", "", "", "[Ljava.lang.String;"), 52);
      ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setApprovalProcessNames", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1", "[Ljava.lang.String;", "approvalProcessNames", "", "void"), 62);
      ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getApprovalProcessNames", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1", "int", "i", "", "java.lang.String"), 66);
      ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setApprovalProcessNames", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1", "int:java.lang.String", "i:_value", "", "void"), 70);
      ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1", "java.lang.Object", "obj", "", "boolean"), 75);
      ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeApprovalLayoutType1", "", "", "", "int"), 97);
   }

   /**
    * Returns the instance created in the static initializer; it is null only if called before that
    * instance exists.
    */
   public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   }
}
