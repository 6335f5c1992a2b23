/*
 * Represents a set-password result that has no fields and describes it to Apache Axis as the XML
 * type SetPasswordResult in namespace urn:partner.soap.sforce.com. Its static factory methods hand
 * out a BeanSerializer and a BeanDeserializer built over that description, which has no field
 * descriptions added. The static block fills the join point descriptors, then creates the tracing
 * aspect, then builds the description, and each constructor and method reports entry, exit value
 * or a thrown Throwable to that aspect. With nothing to compare, every instance equals every other
 * instance of this class and hashes to 1.
 */
package branobex.connector.salesforce.webservices.partner;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class SetPasswordResult implements java.io.Serializable {
    // Guards against endless recursion in equals and hashCode on cyclic object graphs
    private java.lang.Object __equalsCalc = null;
    private boolean __hashCodeCalc = false;
    /**
     * Built once in the static block with no field descriptions, and shared by getTypeDesc and
     * both factory methods.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;
    /**
     * There are seven join point parts: ajc$tjp_0 for the constructor, ajc$tjp_1 to ajc$tjp_5 for
     * the five methods, and ajc$tjp_6 for the static initializer. All are filled by preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;
    private static JoinPoint.StaticPart ajc$tjp_3 = null;
    private static JoinPoint.StaticPart ajc$tjp_4 = null;
    private static JoinPoint.StaticPart ajc$tjp_5 = null;
    private static JoinPoint.StaticPart ajc$tjp_6 = null;
    /**
     * The aspect instance returned by localAspectOf and used by every tracing call in this class.
     */
    private static transient branobex.tools.TracingAspect tracingAspectInstance = null;

    static {
        // Runs before the aspect is created and before any makeJP call, since both initLogger and
        // each member read the parts it sets.
        preClinit();
        // Created ahead of the try so that the catch branch can already reach the aspect.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.SetPasswordResult");

        try {
            typeDesc = new org.apache.axis.description.TypeDesc(SetPasswordResult.class, true);
            typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "SetPasswordResult"));
        } catch (Throwable e) {
            // An ExceptionInInitializerError propagates as is. Other failures are reported through
            // initLogger first and then rethrown, so class initialization fails either way.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError)e;
            } else {
                ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
                throw e;
            }
        }

        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
    }

    public SetPasswordResult() {
        // The constructor takes no arguments, so its JoinPoint carries only this.
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, e);
            throw e;
        }

    }

    /**
     * Any object that is not a SetPasswordResult, including null, fails the instanceof test and
     * gives false. Any other SetPasswordResult that is not already mid-comparison gives true,
     * because there are no fields to check.
     */
    @Override
    public synchronized boolean equals(java.lang.Object obj) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_1, this, this, obj);
        boolean equal;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (!(obj instanceof SetPasswordResult)) {
                equal = false;
            } else {
                SetPasswordResult other = (SetPasswordResult) obj;
                if (obj == null) {
                    equal = false;
                } else if (this == obj) {
                    equal = true;
                } else if (this.__equalsCalc != null) {
                    // While this instance is in the middle of a comparison, a nested call returns
                    // true only for the same object being compared.
                    equal = this.__equalsCalc == obj;
                } else {
                    // The guard is set and cleared around a comparison that has nothing to check,
                    // so equal is simply true.
                    this.__equalsCalc = obj;
                    equal = true;
                    this.__equalsCalc = null;
                }
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.booleanObject(equal));
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
        return equal;
    }

    /**
     * Returns 1 for every instance outside re-entry. SetPasswordResponse.hashCode adds this 1 to
     * its own starting value of 1.
     */
    @Override
    public synchronized int hashCode() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_2, this, this);
        int hash;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // A call made while a hash computation on this instance is still running yields 0.
            if (this.__hashCodeCalc) {
                hash = 0;
            } else {
                this.__hashCodeCalc = true;
                int _hashCode = 1;
                this.__hashCodeCalc = false;
                hash = _hashCode;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.intObject(hash));
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
        return hash;
    }

    /**
     * Returns the static description, so callers receive the same object each time.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_3, (Object)null, (Object)null);
        org.apache.axis.description.TypeDesc desc;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            desc = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, desc);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }

        return  desc;
    }

    /**
     * Builds a new BeanSerializer on each call, bound to the caller's Java class, the caller's XML
     * type and this class's typeDesc. mechType is only handed to the aspect.
     */
    public static org.apache.axis.encoding.Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_4, (Object)null, (Object)null, new Object[]{mechType, _javaType, _xmlType});
        Serializer result;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            BeanSerializer serializer = new BeanSerializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, serializer);
            result = serializer;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }

        return result;
    }

    /**
     * Follows the same pattern as getSerializer, but with a BeanDeserializer.
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_5, (Object)null, (Object)null, new Object[]{mechType, _javaType, _xmlType});
        Deserializer result;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            BeanDeserializer deserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, deserializer);
            result = deserializer;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }

        return result;
    }

    /**
     * Returns the instance set in the static block.
     */
    public static branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    // Builds the static join point descriptors used for tracing
    private static void preClinit() {
        Factory factory = new Factory("SetPasswordResult.java", SetPasswordResult.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.SetPasswordResult", "", "", ""), 14);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.SetPasswordResult", "java.lang.Object", "obj", "", "boolean"), 16);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.SetPasswordResult", "", "", "", "int"), 32);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.SetPasswordResult", "", "", "", "org.apache.axis.description.TypeDesc"), 53);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.SetPasswordResult", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 63);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.SetPasswordResult", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 75);
        // Used only by the two initLogger calls in the static block.
        ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.SetPasswordResult"), 42);
    }
}
