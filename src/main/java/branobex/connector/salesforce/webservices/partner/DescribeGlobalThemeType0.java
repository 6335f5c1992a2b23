/*
 * Represents the describeGlobalTheme element, which carries no fields, and gives Apache Axis its
 * type metadata along with bean serializer and deserializer factories. The static initializer
 * builds the join-point descriptors, creates this class's TracingAspect instance and then
 * registers the XML type in the shared TypeDesc. Each constructor and method reports entry, exit
 * with its result, or a thrown Throwable to the aspect, and rethrows any Throwable unchanged.
 * Because there is no state, any two instances are equal and all share the hash code 1.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class DescribeGlobalThemeType0 implements Serializable {
    /**
     * Recursion guard for equals; with no fields to compare, it is set only for the brief moment
     * between assignment and reset.
     */
    private Object __equalsCalc;
    /**
     * Recursion guard for hashCode, true only while a hash is being computed.
     */
    private boolean __hashCodeCalc;
    /**
     * Shared Axis metadata; only the XML type is set and no field descriptors are added.
     */
    private static TypeDesc typeDesc;
    
    private static transient TracingAspect ajc$tracingAspect;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;

    static {
        // Runs first so that the descriptors exist before initLogger and every traced call use
        // them.
        ajc$preClinit();
        ajc$tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeType0");

        try {
            typeDesc = new TypeDesc(DescribeGlobalThemeType0.class, true);
            // The leading '>' follows the Axis naming for an anonymous type declared inside the
            // element of that name.
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">describeGlobalTheme"));
        } catch (Throwable t) {
            // An ExceptionInInitializerError passes through without initLogger; any other
            // Throwable is reported to initLogger and then rethrown.
            if (t instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) t;
            }
            ajc$tracingAspect.initLogger(ajc$tjp_6);
            throw t;
        }
        ajc$tracingAspect.initLogger(ajc$tjp_6);
    }

    public DescribeGlobalThemeType0() {
        // The JoinPoint ties the constructor descriptor to this instance for the entry, exit and
        // throw traces.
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

    @Override
    public synchronized boolean equals(Object obj) {
        JoinPoint before = Factory.makeJP(ajc$tjp_1, this, this, obj);
        boolean ret;
        try {
            ajc$tracingAspect.traceMethodEntry(before);
            // Any other type, and null, gives false.
            if (!(obj instanceof DescribeGlobalThemeType0)) {
                ret = false;
            } else {
                DescribeGlobalThemeType0 other = (DescribeGlobalThemeType0) obj;
                if (obj == null) {
                    ret = false;
                } else if (this == obj) {
                    ret = true;
                } else if (__equalsCalc != null) {
                    ret = (__equalsCalc == obj);
                } else {
                    __equalsCalc = obj;
                    boolean _equals;
                    // With no fields to compare, any two distinct instances of this type are
                    // equal.
                    _equals = true;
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
        JoinPoint before = Factory.makeJP(ajc$tjp_2, this, this);
        int ret;
        try {
            ajc$tracingAspect.traceMethodEntry(before);
            // A nested call during hash computation returns 0 rather than recursing.
            if (__hashCodeCalc) {
                ret = 0;
                ajc$tracingAspect.traceMethodExit(before, ret);
                return ret;
            }
            __hashCodeCalc = true;
            // A fixed 1 for every instance, which matches equals treating all instances as equal.
            int _hashCode = 1;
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
        JoinPoint before = Factory.makeJP(ajc$tjp_3, null, null);
        TypeDesc ret;
        try {
            ajc$tracingAspect.traceMethodEntry(before);
            // Always returns the one TypeDesc built at class load.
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
        JoinPoint before = Factory.makeJP(ajc$tjp_4, null, null, new Object[] { mechType, _javaType, _xmlType });
        Serializer ret;
        try {
            ajc$tracingAspect.traceMethodEntry(before);
            // A new BeanSerializer is built on every call from the caller's types and the shared
            // typeDesc; mechType appears only in the join point.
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
        JoinPoint before = Factory.makeJP(ajc$tjp_5, null, null, new Object[] { mechType, _javaType, _xmlType });
        Deserializer ret;
        try {
            ajc$tracingAspect.traceMethodEntry(before);
            // A new BeanDeserializer is built on every call from the caller's types and the shared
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
        // Returns the aspect instance created in the static initializer.
        return ajc$tracingAspect;
    }

    private static void ajc$preClinit() {
        // Builds one descriptor for each traced member, recording its join-point kind and
        // signature in the form Factory expects.
        Factory factory = new Factory("DescribeGlobalThemeType0.java", DescribeGlobalThemeType0.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeType0", "", "", ""), 14);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeType0", "java.lang.Object", "obj", "", "boolean"), 16);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeType0", "", "", "", "int"), 32);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeType0", "", "", "", "org.apache.axis.description.TypeDesc"), 53);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeType0", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 63);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeType0", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 75);
        // Descriptor for the static initializer, passed to initLogger.
        ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeGlobalThemeType0"), 42);
    }
}
