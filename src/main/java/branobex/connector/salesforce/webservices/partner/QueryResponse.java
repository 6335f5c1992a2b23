/*
 * Holds the single QueryResult element of a partner SOAP queryResponse and describes it to Apache
 * Axis, so a BeanSerializer or BeanDeserializer can map it to and from XML. The static block
 * builds the join point descriptions, creates the TracingAspect instance and then the shared
 * TypeDesc. The constructors and the accessor, equals, hashCode and Axis factory methods then
 * report entry, exit or a thrown error to that aspect around their real work. The TypeDesc built
 * once is what getTypeDesc returns and what both factory methods hand to Axis, so changes to the
 * XML mapping belong in the static block.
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

@SuppressWarnings("serial")
public class QueryResponse implements Serializable {
    /**
     * The static block describes this element under the field name result, which Axis matches to
     * the getResult and setResult accessors.
     */
    private QueryResult result;

    /**
     * Holds the object being compared while equals runs and is null otherwise, so a re-entrant
     * call answers from it instead of recursing again.
     */
    private Object __equalsCalc = null;

    /**
     * True only while hashCode runs, so a re-entrant call returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;

    /**
     * Axis mapping metadata shared by all instances, built once in the static block.
     */
    private static TypeDesc typeDesc;

    private static transient TracingAspect tracingAspect;

    // Join point descriptions handed to the tracing aspect
    private static JoinPoint.StaticPart constructorPart;
    private static JoinPoint.StaticPart constructorWithResultPart;
    private static JoinPoint.StaticPart getResultPart;
    private static JoinPoint.StaticPart setResultPart;
    private static JoinPoint.StaticPart equalsPart;
    private static JoinPoint.StaticPart hashCodePart;
    private static JoinPoint.StaticPart getTypeDescPart;
    private static JoinPoint.StaticPart getSerializerPart;
    private static JoinPoint.StaticPart getDeserializerPart;
    private static JoinPoint.StaticPart staticInitPart;

    static {
        // Must run first, because every traced method and the catch below use these StaticParts,
        // and they stay null until this fills them.
        initJoinPoints();
        tracingAspect = TracingAspect
                .ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.QueryResponse");
        try {
            typeDesc = new TypeDesc(QueryResponse.class, true);
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com",
                    ">queryResponse"));
            ElementDesc elemField = new ElementDesc();
            elemField.setFieldName("result");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "result"));
            elemField.setXmlType(new QName("urn:partner.soap.sforce.com",
                    "QueryResult"));
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable e) {
            // An ExceptionInInitializerError passes through untouched. Any other failure first
            // lets the aspect set up its logger for the static-init join point and is then
            // rethrown, which fails class initialization.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            tracingAspect.initLogger(staticInitPart);
            throw e;
        }
        // The normal path also ends with initLogger, so the aspect's logger is set up whether or
        // not building the TypeDesc succeeded.
        tracingAspect.initLogger(staticInitPart);
    }

    public QueryResponse() {
        // The join point carries this as both this and target. The aspect sees entry before the
        // fields are reset and exit after, and any Throwable is reported and then rethrown
        // unchanged.
        JoinPoint point = Factory.makeJP(constructorPart, this, this);
        try {
            tracingAspect.traceConstructorEntry(point);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            tracingAspect.traceConstructorExit(point);
        } catch (Throwable e) {
            tracingAspect.traceConstructorThrow(point, e);
            throw e;
        }
    }

    public QueryResponse(QueryResult result) {
        // The result argument goes into the join point, so the trace shows what value the new
        // instance starts with.
        JoinPoint point = Factory.makeJP(constructorWithResultPart, this, this, result);
        try {
            tracingAspect.traceConstructorEntry(point);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            this.result = result;
            tracingAspect.traceConstructorExit(point);
        } catch (Throwable e) {
            tracingAspect.traceConstructorThrow(point, e);
            throw e;
        }
    }

    public QueryResult getResult() {
        JoinPoint point = Factory.makeJP(getResultPart, this, this);
        try {
            tracingAspect.traceMethodEntry(point);
            // Read into a local so the same value is both passed to traceMethodExit and returned.
            QueryResult value = result;
            tracingAspect.traceMethodExit(point, value);
            return value;
        } catch (Throwable e) {
            tracingAspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    public void setResult(QueryResult result) {
        JoinPoint point = Factory.makeJP(setResultPart, this, this, result);
        try {
            tracingAspect.traceMethodEntry(point);
            this.result = result;
            // A void method reports null as its return value.
            tracingAspect.traceMethodExit(point, null);
        } catch (Throwable e) {
            tracingAspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    @Override
    public synchronized boolean equals(Object obj) {
        JoinPoint point = Factory.makeJP(equalsPart, this, this, obj);
        try {
            tracingAspect.traceMethodEntry(point);
            boolean _equals;
            // instanceof is also false for null, so a null argument ends here.
            if (!(obj instanceof QueryResponse)) {
                _equals = false;
            } else {
                QueryResponse other = (QueryResponse) obj;
                if (obj == null) {
                    _equals = false;
                } else if (this == obj) {
                    _equals = true;
                } else if (__equalsCalc != null) {
                    _equals = (__equalsCalc == obj);
                } else {
                    // Set before comparing result so that a cycle leading back here takes the
                    // branch above, and cleared afterwards so the next call starts fresh.
                    __equalsCalc = obj;
                    // Two responses whose results are both null are equal, and if only one is null
                    // they differ. Otherwise QueryResult.equals decides.
                    _equals = true
                            && ((this.result == null && other.getResult() == null) || (this.result != null && this.result
                                    .equals(other.getResult())));
                    __equalsCalc = null;
                }
            }
            tracingAspect.traceMethodExit(point, Conversions.booleanObject(_equals));
            return _equals;
        } catch (Throwable e) {
            tracingAspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    @Override
    public synchronized int hashCode() {
        JoinPoint point = Factory.makeJP(hashCodePart, this, this);
        try {
            tracingAspect.traceMethodEntry(point);
            int _hashCode;
            // A re-entrant call through a reference cycle contributes 0 instead of recursing.
            if (__hashCodeCalc) {
                _hashCode = 0;
            } else {
                __hashCodeCalc = true;
                // Starts at 1 and adds the result's hash. A null result gives 1, a result hashing
                // to 42 gives 43, and the sum wraps on int overflow.
                _hashCode = 1;
                if (getResult() != null) {
                    _hashCode += getResult().hashCode();
                }
                __hashCodeCalc = false;
            }
            // Conversions.intObject boxes the int so the aspect receives it as an Object.
            tracingAspect.traceMethodExit(point, Conversions.intObject(_hashCode));
            return _hashCode;
        } catch (Throwable e) {
            tracingAspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    public static TypeDesc getTypeDesc() {
        // A static method has no instance, so the join point gets null for this and target.
        JoinPoint point = Factory.makeJP(getTypeDescPart, null, null);
        try {
            tracingAspect.traceMethodEntry(point);
            TypeDesc desc = typeDesc;
            tracingAspect.traceMethodExit(point, desc);
            return desc;
        } catch (Throwable e) {
            tracingAspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    public static Serializer getSerializer(
            String mechType, Class _javaType, QName _xmlType) {
        // The three arguments reach the aspect as one array.
        JoinPoint point = Factory.makeJP(getSerializerPart, null, null,
                new Object[] { mechType, _javaType, _xmlType });
        try {
            tracingAspect.traceMethodEntry(point);
            // Builds a new serializer on each call. Each one uses the static typeDesc, so the
            // element mapping from the static block governs the XML it writes.
            BeanSerializer serializer = new BeanSerializer(_javaType,
                    _xmlType, typeDesc);
            tracingAspect.traceMethodExit(point, serializer);
            return serializer;
        } catch (Throwable e) {
            tracingAspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    public static Deserializer getDeserializer(
            String mechType, Class _javaType, QName _xmlType) {
        JoinPoint point = Factory.makeJP(getDeserializerPart, null, null,
                new Object[] { mechType, _javaType, _xmlType });
        try {
            tracingAspect.traceMethodEntry(point);
            // Mirrors getSerializer: a new deserializer on each call, reading XML through the same
            // shared typeDesc.
            BeanDeserializer deserializer = new BeanDeserializer(_javaType,
                    _xmlType, typeDesc);
            tracingAspect.traceMethodExit(point, deserializer);
            return deserializer;
        } catch (Throwable e) {
            tracingAspect.traceMethodThrow(point, e);
            throw e;
        }
    }

    // Looked up by name by the per-type tracing aspect
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // Gives outside lookups the same instance that the methods here report to.
        return tracingAspect;
    }

    private static void initJoinPoints() {
        // The factory ties every StaticPart it makes to this class and source name.
        Factory factory = new Factory("QueryResponse.java", QueryResponse.class);
        // Each StaticPart pairs a join point kind with a signature built from a modifier code,
        // name, declaring type, parameter types and names, exceptions and return type. The
        // trailing number is stored with the part as its source location.
        constructorPart = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.QueryResponse", "",
                "", ""), 41);
        constructorWithResultPart = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.QueryResponse",
                "branobex.connector.salesforce.webservices.partner.QueryResult", "result", ""), 41);
        getResultPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getResult",
                "branobex.connector.salesforce.webservices.partner.QueryResponse", "", "", "",
                "branobex.connector.salesforce.webservices.partner.QueryResult"), 28);
        setResultPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setResult",
                "branobex.connector.salesforce.webservices.partner.QueryResponse",
                "branobex.connector.salesforce.webservices.partner.QueryResult", "result", "", "void"), 38);
        equalsPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("21", "equals",
                "branobex.connector.salesforce.webservices.partner.QueryResponse", "java.lang.Object", "obj", "",
                "boolean"), 43);
        hashCodePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("21", "hashCode",
                "branobex.connector.salesforce.webservices.partner.QueryResponse", "", "", "", "int"), 62);
        getTypeDescPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getTypeDesc",
                "branobex.connector.salesforce.webservices.partner.QueryResponse", "", "", "",
                "org.apache.axis.description.TypeDesc"), 92);
        getSerializerPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getSerializer",
                "branobex.connector.salesforce.webservices.partner.QueryResponse",
                "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
                "org.apache.axis.encoding.Serializer"), 102);
        getDeserializerPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getDeserializer",
                "branobex.connector.salesforce.webservices.partner.QueryResponse",
                "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
                "org.apache.axis.encoding.Deserializer"), 114);
        // Used only by the two initLogger calls in the static block.
        staticInitPart = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.QueryResponse"), 75);
    }
}
