/*
 * Holds the single result element of a SOAP reset-password response in the partner namespace, as a
 * bean that Axis can serialize and deserialize. Every constructor and method reports its entry,
 * its exit and any thrown error to one TracingAspect instance for this class. Class loading first
 * builds the static join point descriptors, then creates that aspect instance, then builds the
 * TypeDesc that maps the result field to its XML element. getSerializer and getDeserializer hand
 * the shared TypeDesc to new Axis bean serializers. equals and hashCode look only at the result
 * field and use per-instance flags to stop re-entry.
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
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class ResetPasswordResponse implements Serializable {
    /**
     * The only data field: equals compares it, hashCode hashes it, and the type descriptor maps it
     * to the "result" XML element.
     */
    private ResetPasswordResult result;
    // Guards against endless recursion in equals/hashCode on cyclic object graphs.
    private Object __equalsCalc;
    /**
     * True only while hashCode is running on this instance; a nested call that finds it set
     * returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc;
    /**
     * Built once in the static block and shared by every serializer and deserializer this class
     * returns.
     */
    private static TypeDesc typeDesc;
    /**
     * Assigned in the static block after the join points exist; every traced member reaches it
     * through the localAspectOf accessor.
     */
    private static transient TracingAspect tracingAspect;
    /**
     * One static descriptor per traced member, filled by initJoinPoints at class load; each call
     * pairs its descriptor with the current target and arguments through Factory.makeJP.
     */
    private static StaticPart jpConstructor0;
    private static StaticPart jpConstructor1;
    private static StaticPart jpGetResult;
    private static StaticPart jpSetResult;
    private static StaticPart jpEquals;
    private static StaticPart jpHashCode;
    private static StaticPart jpGetTypeDesc;
    private static StaticPart jpGetSerializer;
    private static StaticPart jpGetDeserializer;
    private static StaticPart jpStaticInit;

    public ResetPasswordResponse() {
        // The entry, exit and throw events all receive this same point object, so the aspect can
        // match them to one call.
        JoinPoint point = Factory.makeJP(jpConstructor0, this, this);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            // Clearing both guards means a new instance starts outside any equals or hashCode
            // traversal.
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        }  catch (Throwable e) {
            // The failure is reported and then rethrown unchanged, so tracing never swallows it;
            // every member below follows the same pattern.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }

    }

    public ResetPasswordResponse(ResetPasswordResult result) {
        // The argument goes into the join point so the trace records the value that was passed.
        JoinPoint point = Factory.makeJP(jpConstructor1, this, this, result);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            this.result = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        }  catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }

    }

    public ResetPasswordResult getResult() {
        JoinPoint point = Factory.makeJP(jpGetResult, this, this);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ResetPasswordResult value = this.result;
            // The returned value is handed to the exit trace; setResult, being void, passes null
            // instead.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, value);
            return value;
        }  catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public void setResult(ResetPasswordResult result) {
        JoinPoint point = Factory.makeJP(jpSetResult, this, this, result);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.result = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        }  catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }

    }

    @Override
    public synchronized boolean equals(Object obj) {
        JoinPoint point = Factory.makeJP(jpEquals, this, this, obj);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean equal;
            // Any object that is not a ResetPasswordResponse, including null, is unequal here.
            if(!(obj instanceof ResetPasswordResponse)) {
                equal = false;
            } else {
                ResetPasswordResponse other = (ResetPasswordResponse)obj;
                if(obj == null) {
                    equal = false;
                } else if(this == obj) {
                    equal = true;
                } else if(this.__equalsCalc != null) {
                    equal = this.__equalsCalc == obj;
                } else {
                    // The marker is set before delegating to the result's equals and cleared once
                    // that returns.
                    this.__equalsCalc = obj;
                    // Two responses are equal when both results are null or when this result's
                    // equals accepts the other's; a null result against a non-null one gives
                    // false.
                    boolean _equals = this.result == null && other.getResult() == null || this.result != null && this.result.equals(other.getResult());

                    this.__equalsCalc = null;
                    equal = _equals;
                }
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(equal));
            return equal;
        }  catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    @Override
    public synchronized int hashCode() {
        JoinPoint point = Factory.makeJP(jpHashCode, this, this);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            int hash;
            if(this.__hashCodeCalc) {
                hash = 0;
            } else {
                this.__hashCodeCalc = true;
                // Starting at 1 and adding the result's hash means a null result hashes to 1, and
                // a result hashing to 41 gives 42; only the result field is used, which keeps this
                // in line with equals.
                int _hashCode = 1;
                if(this.getResult() != null) {
                    _hashCode += this.getResult().hashCode();
                }

                this.__hashCodeCalc = false;
                hash = _hashCode;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(hash));
            return hash;
        }  catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public static TypeDesc getTypeDesc() {
        // The method is static, so there is no this or target object and both are passed as null.
        JoinPoint point = Factory.makeJP(jpGetTypeDesc, (Object)null, (Object)null);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            TypeDesc desc = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, desc);
            return desc;
        }  catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        JoinPoint point = Factory.makeJP(jpGetSerializer, (Object)null, (Object)null, new Object[]{mechType, _javaType, _xmlType});

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Each call builds a new BeanSerializer bound to the shared typeDesc, which tells Axis
            // to write the field as the result element; mechType is only recorded in the trace.
            BeanSerializer serializer = new BeanSerializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, serializer);
            return serializer;
        }  catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        JoinPoint point = Factory.makeJP(jpGetDeserializer, (Object)null, (Object)null, new Object[]{mechType, _javaType, _xmlType});

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // This mirrors getSerializer: a new BeanDeserializer reads the result element back
            // through the same shared typeDesc.
            BeanDeserializer deserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, deserializer);
            return deserializer;
        }  catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    // Looked up by name by the per-type tracing aspect.
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // This returns the instance created in the static block, and returns null if called before
        // that assignment runs.
        return tracingAspect;
    }

    static {
        // Join points are filled first, so jpStaticInit is set before either initLogger call below
        // uses it; the aspect is then created for this class's fully qualified name.
        initJoinPoints();
        tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.ResetPasswordResponse");

        try {
            typeDesc = new TypeDesc(ResetPasswordResponse.class, true);
            // The XML type and the element QNames all sit in the urn:partner.soap.sforce.com
            // namespace, and the field maps to an element of type ResetPasswordResult.
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">resetPasswordResponse"));
            ElementDesc elemField = new ElementDesc();
            elemField.setFieldName("result");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "result"));
            elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "ResetPasswordResult"));
            // Declared not nillable, so the element is not marked as accepting a nil value.
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        }  catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown as is; any other failure first
            // initializes the aspect's logger with the static-init join point, then propagates and
            // fails class loading.
            if(e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError)e;
            } else {
                ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(jpStaticInit);
                throw e;
            }
        }

        // On success the logger is initialized only after the type descriptor is complete.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(jpStaticInit);
    }

    private static void initJoinPoints() {
        // The Factory is tied to this class; each makeSJP call pairs a join point kind with a
        // signature that gives a modifier code, name, declaring type, colon-separated parameter
        // types and names, and return type.
        Factory factory = new Factory("ResetPasswordResponse.java", ResetPasswordResponse.class);
        jpConstructor0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.ResetPasswordResponse", "", "", ""), 41);
        jpConstructor1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.ResetPasswordResponse", "branobex.connector.salesforce.webservices.partner.ResetPasswordResult", "result", ""), 41);
        jpGetResult = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResult", "branobex.connector.salesforce.webservices.partner.ResetPasswordResponse", "", "", "", "branobex.connector.salesforce.webservices.partner.ResetPasswordResult"), 28);
        jpSetResult = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResult", "branobex.connector.salesforce.webservices.partner.ResetPasswordResponse", "branobex.connector.salesforce.webservices.partner.ResetPasswordResult", "result", "", "void"), 38);
        jpEquals = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.ResetPasswordResponse", "java.lang.Object", "obj", "", "boolean"), 43);
        jpHashCode = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.ResetPasswordResponse", "", "", "", "int"), 62);
        jpGetTypeDesc = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.ResetPasswordResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 92);
        jpGetSerializer = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.ResetPasswordResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 102);
        jpGetDeserializer = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.ResetPasswordResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 114);
        jpStaticInit = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.ResetPasswordResponse"), 75);
    }
}
