/*
 * Holds the single DescribeGlobalTheme result carried by a describeGlobalThemeResponse element,
 * and describes it to Apache Axis so that the bean serializer and deserializer can map the result
 * field to and from XML. The static initializer first builds the join-point descriptors, then
 * creates this class's TracingAspect instance, then fills the shared TypeDesc that getTypeDesc,
 * getSerializer and getDeserializer hand out. Every constructor and method wraps its body the same
 * way: it creates a JoinPoint from its static descriptor, reports entry to the aspect, does the
 * work and reports exit with the result. On any Throwable it reports the throw and rethrows it
 * unchanged. equals and hashCode are synchronized and use per-instance flags to stop endless
 * recursion when object graphs loop back.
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
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class DescribeGlobalThemeResponse implements Serializable {
    /**
     * The only data field; it may be null, and equals and hashCode treat null as an ordinary value
     * rather than an error.
     */
    private DescribeGlobalTheme result;
    /**
     * Holds the object being compared while equals runs and is reset to null afterwards; a nested
     * equals call on this instance during that window answers by identity with that object instead
     * of recursing.
     */
    private Object __equalsCalc;
    /**
     * True only while hashCode is computing, so a nested call reached through a cycle returns 0
     * instead of recursing without end.
     */
    private boolean __hashCodeCalc;
    /**
     * Axis metadata shared by all instances and built once in the static initializer.
     */
    private static TypeDesc typeDesc;
    
    /**
     * Per-class tracing aspect instance; every traced call below goes through it, so it must be
     * set before any instance is built.
     */
    private static transient TracingAspect ajc$tracingAspect;
    /**
     * Static join-point descriptors, one for each traced constructor or method plus tjp_9 for
     * static initialization; ajc$preClinit fills all of them.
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

    static {
        // Must run first, because the descriptors it creates are used by initLogger below and by
        // every constructor and method.
        ajc$preClinit();
        ajc$tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeResponse");
        
        try {
            typeDesc = new TypeDesc(DescribeGlobalThemeResponse.class, true);
            // The leading '>' follows the Axis naming for an anonymous type declared inside the
            // element of that name.
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">describeGlobalThemeResponse"));
            ElementDesc elemField = new ElementDesc();
            elemField.setFieldName("result");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "result"));
            elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "DescribeGlobalTheme"));
            // Declares the result element as non-nillable in the type metadata.
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable t) {
            // An ExceptionInInitializerError is passed on untouched and skips initLogger; any
            // other failure still reaches initLogger before being rethrown, as the success path
            // does below.
            if (t instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) t;
            }
            ajc$tracingAspect.initLogger(ajc$tjp_9);
            throw t;
        }
        ajc$tracingAspect.initLogger(ajc$tjp_9);
    }

    public DescribeGlobalThemeResponse() {
        // The JoinPoint pairs the constructor descriptor with this instance and is the handle for
        // all three trace calls.
        JoinPoint before = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$tracingAspect.traceConstructorEntry(before);
            __equalsCalc = null;
            __hashCodeCalc = false;
            ajc$tracingAspect.traceConstructorExit(before);
        } catch (Throwable t) {
            ajc$tracingAspect.traceConstructorThrow(before, t);
            throw t;
        }
    }

    public DescribeGlobalThemeResponse(DescribeGlobalTheme result) {
        // The argument is captured in the join point before it is assigned, so the entry trace
        // sees the incoming value.
        JoinPoint before = Factory.makeJP(ajc$tjp_1, this, this, result);
        try {
            ajc$tracingAspect.traceConstructorEntry(before);
            __equalsCalc = null;
            __hashCodeCalc = false;
            // Stores the reference as given; null is accepted.
            this.result = result;
            ajc$tracingAspect.traceConstructorExit(before);
        } catch (Throwable t) {
            ajc$tracingAspect.traceConstructorThrow(before, t);
            throw t;
        }
    }

    /**
     * Gets the result value for this DescribeGlobalThemeResponse.
     * 
     * @return result
     */
    public DescribeGlobalTheme getResult() {
        JoinPoint before = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            ajc$tracingAspect.traceMethodEntry(before);
            DescribeGlobalTheme ret = result;
            // The field is read once into ret, so the exit trace reports exactly the value that is
            // returned.
            ajc$tracingAspect.traceMethodExit(before, ret);
            return ret;
        } catch (Throwable t) {
            ajc$tracingAspect.traceMethodThrow(before, t);
            throw t;
        }
    }

    /**
     * Sets the result value for this DescribeGlobalThemeResponse.
     * 
     * @param result
     */
    public void setResult(DescribeGlobalTheme result) {
        JoinPoint before = Factory.makeJP(ajc$tjp_3, this, this, result);
        try {
            ajc$tracingAspect.traceMethodEntry(before);
            this.result = result;
            // A void setter reports its exit with null as the result.
            ajc$tracingAspect.traceMethodExit(before, null);
        } catch (Throwable t) {
            ajc$tracingAspect.traceMethodThrow(before, t);
            throw t;
        }
    }

    @Override
    public synchronized boolean equals(Object obj) {
        JoinPoint before = Factory.makeJP(ajc$tjp_4, this, this, obj);
        boolean ret;
        try {
            ajc$tracingAspect.traceMethodEntry(before);
            // Any other type, and null, gives false.
            if (!(obj instanceof DescribeGlobalThemeResponse)) {
                ret = false;
            } else {
                DescribeGlobalThemeResponse other = (DescribeGlobalThemeResponse) obj;
                if (obj == null) {
                    ret = false;
                } else if (this == obj) {
                    ret = true;
                } else if (__equalsCalc != null) {
                    ret = (__equalsCalc == obj);
                } else {
                    // The guard stays set only while result is compared, and is cleared before the
                    // answer is returned.
                    __equalsCalc = obj;
                    boolean _equals;
                    // Two nulls are equal; otherwise equality is left to
                    // DescribeGlobalTheme.equals, and a null here against a non-null result gives
                    // false.
                    _equals = 
                        ((result==null && other.getResult()==null) || 
                         (result!=null &&
                          result.equals(other.getResult())));
                    __equalsCalc = null;
                    ret = _equals;
                }
            }
            ajc$tracingAspect.traceMethodExit(before, ret);
            return ret;
        } catch (Throwable t) {
            ajc$tracingAspect.traceMethodThrow(before, t);
            throw t;
        }
    }

    @Override
    public synchronized int hashCode() {
        JoinPoint before = Factory.makeJP(ajc$tjp_5, this, this);
        int ret;
        try {
            ajc$tracingAspect.traceMethodEntry(before);
            // Re-entry while this instance's hash is being computed contributes 0, which ends the
            // cycle.
            if (__hashCodeCalc) {
                ret = 0;
                ajc$tracingAspect.traceMethodExit(before, ret);
                return ret;
            }
            __hashCodeCalc = true;
            // Starts at 1 and adds the result's hash: a null result gives 1, and a result hashing
            // to 41 gives 42.
            int _hashCode = 1;
            if (getResult() != null) {
                _hashCode += getResult().hashCode();
            }
            __hashCodeCalc = false;
            ret = _hashCode;
            ajc$tracingAspect.traceMethodExit(before, ret);
            return ret;
        } catch (Throwable t) {
            ajc$tracingAspect.traceMethodThrow(before, t);
            throw t;
        }
    }

    public static TypeDesc getTypeDesc() {
        JoinPoint before = Factory.makeJP(ajc$tjp_6, null, null);
        TypeDesc ret;
        try {
            ajc$tracingAspect.traceMethodEntry(before);
            // Always hands back the one TypeDesc built at class load.
            ret = typeDesc;
            ajc$tracingAspect.traceMethodExit(before, ret);
            return ret;
        } catch (Throwable t) {
            ajc$tracingAspect.traceMethodThrow(before, t);
            throw t;
        }
    }

    /**
     * Returns a bean serializer for this type.
     */
    public static Serializer getSerializer(String mechType, 
            Class _javaType,  QName _xmlType) {
        JoinPoint before = Factory.makeJP(ajc$tjp_7, null, null, new Object[] { mechType, _javaType, _xmlType });
        Serializer ret;
        try {
            ajc$tracingAspect.traceMethodEntry(before);
            // A new BeanSerializer is built on every call from the caller's Java and XML types and
            // the shared typeDesc; mechType appears only in the join point.
            ret = new BeanSerializer(_javaType, _xmlType, typeDesc);
            ajc$tracingAspect.traceMethodExit(before, ret);
            return ret;
        } catch (Throwable t) {
            ajc$tracingAspect.traceMethodThrow(before, t);
            throw t;
        }
    }

    /**
     * Returns a bean deserializer for this type.
     */
    public static Deserializer getDeserializer(String mechType, 
            Class _javaType,  QName _xmlType) {
        JoinPoint before = Factory.makeJP(ajc$tjp_8, null, null, new Object[] { mechType, _javaType, _xmlType });
        Deserializer ret;
        try {
            ajc$tracingAspect.traceMethodEntry(before);
            // Mirrors getSerializer: a new BeanDeserializer per call, built from the shared
            // typeDesc.
            ret = new BeanDeserializer(_javaType, _xmlType, typeDesc);
            ajc$tracingAspect.traceMethodExit(before, ret);
            return ret;
        } catch (Throwable t) {
            ajc$tracingAspect.traceMethodThrow(before, t);
            throw t;
        }
    }

    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // Returns the aspect instance created during static initialization.
        return ajc$tracingAspect;
    }

    private static void ajc$preClinit() {
        // Each descriptor records the kind of join point and the signature of the member it stands
        // for, in the argument form that Factory expects.
        Factory factory = new Factory("DescribeGlobalThemeResponse.java", DescribeGlobalThemeResponse.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeResponse", "", "", ""), 41);
        ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeResponse", "branobex.connector.salesforce.webservices.partner.DescribeGlobalTheme", "result", ""), 41);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResult", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeResponse", "", "", "", "branobex.connector.salesforce.webservices.partner.DescribeGlobalTheme"), 28);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResult", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeResponse", "branobex.connector.salesforce.webservices.partner.DescribeGlobalTheme", "result", "", "void"), 38);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeResponse", "java.lang.Object", "obj", "", "boolean"), 43);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeResponse", "", "", "", "int"), 62);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 92);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 102);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 114);
        // Descriptor for the static initializer itself, consumed by initLogger.
        ajc$tjp_9 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeResponse"), 75);
    }
}
