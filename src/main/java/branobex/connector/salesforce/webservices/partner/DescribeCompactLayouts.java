/*
 * A serializable bean that carries an sObjectType string and an optional array of record-type IDs
 * for a describeCompactLayouts element in the partner SOAP namespace. Apache Axis turns it into
 * XML and back through BeanSerializer and BeanDeserializer, both driven by one static TypeDesc
 * that lists the two elements. Each constructor and each method, except the two aspect helpers at
 * the end, runs its body inside the same tracing pattern. It builds a JoinPoint from a prepared
 * static part, reports entry to the per-type TracingAspect, then reports either exit with the
 * result or the throwable, which it rethrows. The static initializer must first fill the static
 * parts, then create the aspect instance, and only then build the TypeDesc.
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
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class DescribeCompactLayouts  implements Serializable {
    /**
     * Maps to the required, non-nillable sObjectType XML string element. Java still allows null
     * here, and equals treats two null values as equal.
     */
    private String sObjectType;

    /**
     * Maps to zero or more repeated recordTypeIds elements. The getter and setter hand the array
     * reference through without copying it.
     */
    private String[] recordTypeIds;

    // Guards equals() against infinite recursion on cyclic object graphs.
    private Object __equalsCalc;

    // Guards hashCode() against infinite recursion on cyclic object graphs.
    private boolean __hashCodeCalc;

    /**
     * Built once during class initialization and shared by every serializer and deserializer this
     * class hands out.
     */
    private static TypeDesc typeDesc;

    /**
     * The single tracing instance for this class, created with the class's full name and returned
     * by ajc$branobex_tools_TracingAspect$localAspectOf.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

    /**
     * One static part per traced point: 0 and 1 are the constructors, 2 to 7 the accessors, 8
     * equals, 9 hashCode, 10 to 12 the static Axis hooks, and 13 the static initializer.
     * ajc$preClinit fills them in.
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

    static {
        // Must come first, because every traced member and both initLogger calls below read these
        // static parts.
        ajc$preClinit();
        // Created before the TypeDesc so that the catch block below can already reach the aspect
        // if building the TypeDesc fails.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts");
        try {
            typeDesc = new TypeDesc(DescribeCompactLayouts.class, true);
            typeDesc.setXmlType(
                    new QName("urn:partner.soap.sforce.com", ">describeCompactLayouts"));
            ElementDesc elementDesc = new ElementDesc();
            // The field name must match the bean property that comes from getSObjectType and
            // setSObjectType. Bean introspection keeps "SObjectType" capitalized because its first
            // two letters are uppercase, so a lowercase name here would not match.
            elementDesc.setFieldName("SObjectType");
            elementDesc.setXmlName(
                    new QName("urn:partner.soap.sforce.com", "sObjectType"));
            elementDesc.setXmlType(
                    new QName("http://www.w3.org/2001/XMLSchema", "string"));
            elementDesc.setNillable(false);
            typeDesc.addFieldDesc(elementDesc);
            elementDesc = new ElementDesc();
            elementDesc.setFieldName("recordTypeIds");
            elementDesc.setXmlName(
                    new QName("urn:partner.soap.sforce.com", "recordTypeIds"));
            elementDesc.setXmlType(
                    new QName("urn:partner.soap.sforce.com", "ID"));
            // With minOccurs 0 and an unbounded maxOccurs, the element may be left out or
            // repeated. Axis gathers the repeated elements into the String array.
            elementDesc.setMinOccurs(0);
            elementDesc.setNillable(false);
            elementDesc.setMaxOccursUnbounded(true);
            typeDesc.addFieldDesc(elementDesc);
        } catch (Throwable throwable) {
            // An ExceptionInInitializerError passes straight through without logging. Any other
            // failure first triggers initLogger and is then rethrown.
            if (throwable instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) throwable;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_13);
            throw throwable;
        }
        // On the normal path, initLogger runs only after the TypeDesc is fully built.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_13);
    }

    public DescribeCompactLayouts() {
        // The new instance is recorded as both the executing object and the target.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            // Starts the recursion guards cleared, so the first equals or hashCode call does a
            // real comparison or computation.
            __equalsCalc = null;
            __hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, throwable);
            throw throwable;
        }
    }

    public DescribeCompactLayouts(
            String sObjectType,
            String[] recordTypeIds) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, sObjectType, recordTypeIds);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            __equalsCalc = null;
            __hashCodeCalc = false;
            // Both values are stored as given. The array stays shared with the caller, so later
            // changes through either reference are visible to both.
            this.sObjectType = sObjectType;
            this.recordTypeIds = recordTypeIds;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, throwable);
            throw throwable;
        }
    }

    public String getSObjectType() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The value is captured first so the same object is both traced and returned.
            String ret0 = sObjectType;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, ret0);
            return ret0;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
            throw throwable;
        }
    }

    public void setSObjectType(String sObjectType) {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, sObjectType);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.sObjectType = sObjectType;
            // A void method reports null as its result to the tracer.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
            throw throwable;
        }
    }

    public String[] getRecordTypeIds() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // This returns the live array, so writing into it changes this object's state and its
            // equals and hashCode results.
            String[] ret0 = recordTypeIds;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, ret0);
            return ret0;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
            throw throwable;
        }
    }

    public void setRecordTypeIds(String[] recordTypeIds) {
        // Passed as a single argument, not spread as the argument array.
        JoinPoint point = Factory.makeJP(ajc$tjp_5, (Object) this, (Object) this, (Object) recordTypeIds);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.recordTypeIds = recordTypeIds;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
            throw throwable;
        }
    }

    public String getRecordTypeIds(int i) {
        // The int index is boxed because join-point arguments are objects.
        JoinPoint point = Factory.makeJP(ajc$tjp_6, (Object) this, (Object) this, Conversions.intObject(i));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // A null array throws NullPointerException, and an index outside the array throws
            // ArrayIndexOutOfBoundsException. For example, length 2 with i = 2 fails. Either error
            // is traced and then rethrown.
            String ret0 = this.recordTypeIds[i];
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, ret0);
            return ret0;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
            throw throwable;
        }
    }

    public void setRecordTypeIds(int i, String _value) {
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, Conversions.intObject(i), _value);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // This writes into the existing array and cannot grow it. A null array or an
            // out-of-range index fails the same way as the indexed getter.
            this.recordTypeIds[i] = _value;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
            throw throwable;
        }
    }

    @Override
    public synchronized boolean equals(Object obj) {
        JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean ret0;
            if (!(obj instanceof DescribeCompactLayouts)) {
                ret0 = false;
            } else {
                DescribeCompactLayouts other = (DescribeCompactLayouts) obj;
                if (obj == null) {
                    ret0 = false;
                } else if (this == obj) {
                    ret0 = true;
                } else if (__equalsCalc != null) {
                    ret0 = (__equalsCalc == obj);
                } else {
                    // Set before the fields are compared so that any nested call sees it. It is
                    // cleared again once the result is known.
                    __equalsCalc = obj;
                    boolean _equals;
                    // Each field matches when both sides are null or when the values are equal.
                    // Arrays.equals compares element by element and in order. So {"a","b"} equals
                    // a separate {"a","b"} array but not {"b","a"}.
                    _equals = true &&
                    ((this.sObjectType==null && other.getSObjectType()==null) || 
                     (this.sObjectType!=null &&
                      this.sObjectType.equals(other.getSObjectType()))) &&
                    ((this.recordTypeIds==null && other.getRecordTypeIds()==null) || 
                     (this.recordTypeIds!=null &&
                      Arrays.equals(this.recordTypeIds, other.getRecordTypeIds())));
                    __equalsCalc = null;
                    ret0 = _equals;
                }
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(ret0));
            return ret0;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
            throw throwable;
        }
    }

    @Override
    public synchronized int hashCode() {
        JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            int ret0;
            // A nested call made while this hash is still being computed contributes 0 instead of
            // recursing forever.
            if (__hashCodeCalc) {
                ret0 = 0;
            } else {
                __hashCodeCalc = true;
                // Starts at 1, then adds the sObjectType hash and the hash of each non-null array
                // element, letting int overflow wrap. For example, a null sObjectType with {"a",
                // null} gives 1 + 97 = 98. Equal objects always produce equal sums, as equals
                // requires.
                int _hashCode = 1;
                if (getSObjectType() != null) {
                    _hashCode += getSObjectType().hashCode();
                }
                if (getRecordTypeIds() != null) {
                    for (int i=0;
                         i<Array.getLength(getRecordTypeIds());
                         i++) {
                        Object obj = Array.get(getRecordTypeIds(), i);
                        // Null elements are skipped. The element type is String, so the array
                        // check never skips anything here.
                        if (obj != null &&
                            !obj.getClass().isArray()) {
                            _hashCode += obj.hashCode();
                        }
                    }
                }
                // Cleared so that the next call computes the hash afresh.
                __hashCodeCalc = false;
                ret0 = _hashCode;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(ret0));
            return ret0;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
            throw throwable;
        }
    }

    /**
     * Returns the shared static TypeDesc that the static initializer built. Callers get the same
     * instance, not a copy.
     */
    public static TypeDesc getTypeDesc() {
        JoinPoint point = Factory.makeJP(ajc$tjp_10, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            TypeDesc ret0 = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, ret0);
            return ret0;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
            throw throwable;
        }
    }

    /**
     * mechType is accepted but not used. Each call returns a new BeanSerializer that pairs the
     * given Java and XML types with the shared TypeDesc.
     */
    public static Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        JoinPoint point = Factory.makeJP(ajc$tjp_11, null, null, new Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Serializer ret0 = new BeanSerializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, ret0);
            return ret0;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
            throw throwable;
        }
    }

    /**
     * Works like getSerializer but returns a new BeanDeserializer. mechType is again not used.
     */
    public static Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        JoinPoint point = Factory.makeJP(ajc$tjp_12, null, null, new Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Deserializer ret0 = new BeanDeserializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, ret0);
            return ret0;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
            throw throwable;
        }
    }

    /**
     * Returns the instance created in the static initializer. Before that assignment runs, the
     * result is null.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    /**
     * Builds each static part from a join-point kind and a signature. The signature holds
     * modifiers, the member name, the declaring type, and colon-separated parameter types and
     * names. The tracer uses these to describe each point.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("DescribeCompactLayouts.java", DescribeCompactLayouts.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts", "", "", ""), 73);
        ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts", "java.lang.String:[Ljava.lang.String;", "sObjectType:recordTypeIds", ""), 73);
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts", "", "", "", "org.apache.axis.description.TypeDesc"), 146);
        ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 156);
        ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 168);
        // This static-initialization part is the one passed to initLogger, on both the normal and
        // the failing path of the static block.
        ajc$tjp_13 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts"), 121);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSObjectType", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts", "", "", "", "java.lang.String"), 32);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setSObjectType", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts", "java.lang.String", "sObjectType", "", "void"), 42);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRecordTypeIds", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts", "", "", "", "[Ljava.lang.String;"), 52);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setRecordTypeIds", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts", "[Ljava.lang.String;", "recordTypeIds", "", "void"), 62);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRecordTypeIds", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts", "int", "i", "", "java.lang.String"), 66);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setRecordTypeIds", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts", "int:java.lang.String", "i:_value", "", "void"), 70);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts", "java.lang.Object", "obj", "", "boolean"), 75);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeCompactLayouts", "", "", "", "int"), 97);
    }
}
