/*
 * Holds the single result element of a set-password SOAP response and describes it to Apache Axis,
 * so the BeanSerializer and BeanDeserializer from the static factory methods can map the result
 * field to and from an XML element named result. The static block runs in a fixed order: it fills
 * the join point descriptors, creates the tracing aspect instance, and then builds the type
 * description. Every constructor and method reports to that aspect on entry, on exit with its
 * return value, and on any Throwable, which it then rethrows. Equality and hashing delegate to the
 * held SetPasswordResult, with per-instance guards against re-entry.
 */
package branobex.connector.salesforce.webservices.partner;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class SetPasswordResponse implements java.io.Serializable {
    /**
     * The only mapped field. It may be null, and equals and hashCode treat null as a value of its
     * own.
     */
    private branobex.connector.salesforce.webservices.partner.SetPasswordResult result;

    // Guards against endless recursion in equals and hashCode on cyclic object graphs
    private java.lang.Object __equalsCalc = null;
    private boolean __hashCodeCalc = false;
    /**
     * Axis metadata built once in the static block and shared by getTypeDesc and both factory
     * methods. If building it throws, the catch below rethrows and the class fails to initialize.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;
    /**
     * There are ten static join point parts: one for each of the two constructors, one for each of
     * the seven methods, and ajc$tjp_9 for the static initializer. Each stays null until preClinit
     * assigns it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;
    private static JoinPoint.StaticPart ajc$tjp_3 = null;
    private static JoinPoint.StaticPart ajc$tjp_4 = null;
    private static JoinPoint.StaticPart ajc$tjp_5 = null;
    private static JoinPoint.StaticPart ajc$tjp_6 = null;
    private static JoinPoint.StaticPart ajc$tjp_7 = null;
    private static JoinPoint.StaticPart ajc$tjp_8 = null;
    private static JoinPoint.StaticPart ajc$tjp_9 = null;
    /**
     * The aspect instance returned by ajc$branobex_tools_TracingAspect$localAspectOf. Every
     * tracing call in this class goes through it.
     */
    private static transient branobex.tools.TracingAspect tracingAspectInstance = null;

    static {
        // Must run first, because initLogger below and every member's Factory.makeJP read the
        // parts that preClinit sets.
        preClinit();
        // Created before the try because the catch branch already calls the aspect; created later,
        // localAspectOf would still return null there and initLogger would throw a
        // NullPointerException.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.SetPasswordResponse");

        try {
            typeDesc = new org.apache.axis.description.TypeDesc(SetPasswordResponse.class, true);
            typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", ">setPasswordResponse"));
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            // Binds the Java field result to the element result, whose content has XML type
            // SetPasswordResult in the same namespace; setNillable(false) declares that element as
            // not nillable.
            elemField.setFieldName("result");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "result"));
            elemField.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "SetPasswordResult"));
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown as is. Any other failure is first
            // reported through initLogger with the static-initializer descriptor and then
            // rethrown, so class initialization fails in both cases.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError)e;
            } else {
                ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
                throw e;
            }
        }

        // Reached only on success, so the logger is initialized exactly once here with the
        // static-initializer descriptor.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
    }

    public SetPasswordResponse() {
        // Each traced member builds a JoinPoint from its static part, passing this as both this
        // and target, plus its arguments, so the aspect can report them.
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this);

        try {
            // Entry and exit are reported around the body. A Throwable is reported through
            // traceConstructorThrow and rethrown unchanged.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, e);
            throw e;
        }

    }

    public SetPasswordResponse(branobex.connector.salesforce.webservices.partner.SetPasswordResult result) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_1, this, this, result);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            // The reference is stored as given, and null is accepted.
            this.result = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, e);
            throw e;
        }
    }

    public branobex.connector.salesforce.webservices.partner.SetPasswordResult getResult() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_2, this, this);

        branobex.connector.salesforce.webservices.partner.SetPasswordResult value;
        
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            value = this.result;
            // The value goes to the aspect before it is returned, so it appears in the exit trace.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, value);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }

        return value;
    }

    public void setResult(branobex.connector.salesforce.webservices.partner.SetPasswordResult result) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_3, this, this, result);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            this.result = result;
            // A void method reports null as its exit value.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
            throw e;
        }
    }

    /**
     * Two responses are equal when both results are null, or when this result's equals accepts the
     * other's. Because SetPasswordResult.equals returns true for any two instances, any two
     * responses that both hold non-null results compare equal. The method is synchronized on this,
     * so two threads comparing the same instance never share __equalsCalc.
     */
    @Override
    public synchronized boolean equals(java.lang.Object obj) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_4, this, this, obj);
        boolean equal;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (!(obj instanceof SetPasswordResponse)) {
                equal = false;
            } else {
                SetPasswordResponse other = (SetPasswordResponse) obj;
                if (obj == null) {
                    equal = false;
                } else if (this == obj) {
                    equal = true;
                } else if (this.__equalsCalc != null) {
                    // A nested call made while a comparison is already running returns true only
                    // if it asks about the very object being compared, which ends a cycle instead
                    // of descending again.
                    equal = this.__equalsCalc == obj;
                } else {
                    this.__equalsCalc = obj;
                    // other.getResult() goes through the traced getter, so it adds entry and exit
                    // events for the other object to the trace.
                    equal = (this.result==null && other.getResult()==null) ||
                        (this.result!=null && this.result.equals(other.getResult()));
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
     * Starts at 1 and adds the result's hash, so a null result gives 1. Example: a response
     * holding a SetPasswordResult, whose hash is 1, hashes to 1 + 1 = 2.
     */
    @Override
    public synchronized int hashCode() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_5, this, this);
        int hash;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // A nested call on the same instance while its hash is still being computed returns 0
            // instead of recursing.
            if (this.__hashCodeCalc) {
                hash = 0;
            } else {
                this.__hashCodeCalc = true;
                int _hashCode = 1;
                if (getResult() != null) {
                    _hashCode += getResult().hashCode();
                }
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
     * Returns the shared description from the static block. No new object is made per call.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_6, (Object)null, (Object)null);
        TypeDesc desc;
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
     * Builds a new BeanSerializer on each call from the caller's Java class, the caller's XML type
     * and the shared typeDesc. mechType is only passed to the aspect and is not otherwise used.
     */
    public static org.apache.axis.encoding.Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_7, (Object)null, (Object)null, new Object[]{mechType, _javaType, _xmlType});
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
     * Mirrors getSerializer: it builds a new BeanDeserializer over the shared typeDesc on each
     * call, and mechType is again only traced.
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_8, (Object)null, (Object)null, new Object[]{mechType, _javaType, _xmlType});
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
     * Returns the instance created in the static block; before that assignment it returns null.
     */
    public static branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    // Builds the static join point descriptors used for tracing
    private static void preClinit() {
        // In the signatures below, parameter types and parameter names are joined by colons, as in
        // the three parameters of getSerializer.
        Factory factory = new Factory("SetPasswordResponse.java", SetPasswordResponse.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.SetPasswordResponse", "", "", ""), 41);
        ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.SetPasswordResponse", "branobex.connector.salesforce.webservices.partner.SetPasswordResult", "result", ""), 41);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResult", "branobex.connector.salesforce.webservices.partner.SetPasswordResponse", "", "", "", "branobex.connector.salesforce.webservices.partner.SetPasswordResult"), 28);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResult", "branobex.connector.salesforce.webservices.partner.SetPasswordResponse", "branobex.connector.salesforce.webservices.partner.SetPasswordResult", "result", "", "void"), 38);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.SetPasswordResponse", "java.lang.Object", "obj", "", "boolean"), 43);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.SetPasswordResponse", "", "", "", "int"), 62);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.SetPasswordResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 92);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.SetPasswordResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 102);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.SetPasswordResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 114);
        // This static-initialization descriptor is the one that the static block passes to
        // initLogger.
        ajc$tjp_9 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.SetPasswordResponse"), 75);
    }
}
