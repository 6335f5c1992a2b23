/*
 * Holds the one QueryResult of a partner SOAP queryAll response and describes it to Apache Axis so
 * the bean can be turned into XML and back. The static initializer builds the join-point
 * descriptors, then the tracing aspect instance, then a TypeDesc that maps the result field to the
 * result element. getSerializer and getDeserializer pass that shared TypeDesc to Axis bean
 * serializers. Each constructor and public method reports its entry to the TracingAspect, then
 * either its exit with the returned value or the Throwable it raised, which is rethrown. equals
 * and hashCode are synchronized and use per-instance flags to stop recursion through cyclic object
 * graphs.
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

public class QueryAllResponse implements Serializable {
    /**
     * The wrapped query result; null is allowed, and equals and hashCode handle it explicitly.
     */
    private QueryResult result;
    /**
     * Object that equals is comparing against right now, or null when no comparison is running; a
     * re-entrant call on the same pair answers from it instead of recursing.
     */
    private java.lang.Object __equalsCalc;
    /**
     * True only while hashCode is running on this instance; a re-entrant call then returns 0
     * instead of recursing.
     */
    private boolean __hashCodeCalc;
    /**
     * Axis field mapping built once in the static block and shared by getTypeDesc, getSerializer
     * and getDeserializer.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;
    /**
     * Aspect instance behind every traced call; the static block sets it, so it exists before any
     * constructor runs.
     */
    private static transient TracingAspect tracingAspect;
    /**
     * One static join-point descriptor per traced constructor and method, plus one for the static
     * initializer; ajc$preClinit fills them in before anything else in the static block.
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

    /**
     * Leaves result null, so a bean deserializer can create the object first and set result
     * afterwards.
     */
    public QueryAllResponse() {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(makeJP);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(makeJP);
        } catch (Throwable th) {
            // The aspect records the failure, and the same throwable is then rethrown, so tracing
            // never hides an error from the caller.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(makeJP, th);
            throw th;
        }
    }

    public QueryAllResponse(QueryResult queryResult) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, queryResult);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(makeJP);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            // The reference is stored as given, and null is accepted.
            this.result = queryResult;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(makeJP);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(makeJP, th);
            throw th;
        }
    }

    public QueryResult getResult() {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            QueryResult queryResult = this.result;
            // The value is reported before it is returned, so traces show exactly what the caller
            // received.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, queryResult);
            return queryResult;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, th);
            throw th;
        }
    }

    public void setResult(QueryResult queryResult) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_3, this, this, queryResult);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            this.result = queryResult;
            // A void method reports null as its result.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, (Object) null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, th);
            throw th;
        }
    }

    @Override
    public synchronized boolean equals(java.lang.Object obj) {
        boolean z;
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_4, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            // instanceof is false for null, so null and objects of other classes both give false
            // here.
            if (!(obj instanceof QueryAllResponse)) {
                z = false;
            } else {
                QueryAllResponse queryAllResponse = (QueryAllResponse) obj;
                if (obj == null) {
                    z = false;
                } else if (this == obj) {
                    z = true;
                } else if (this.__equalsCalc != null) {
                    // Re-entered during a comparison: the answer is true only when the same object
                    // is being compared again, which closes a cycle instead of recursing forever.
                    z = this.__equalsCalc == obj;
                } else {
                    // guards against endless recursion through cyclic references
                    this.__equalsCalc = obj;
                    // Two responses are equal when both results are null, or when this result's
                    // equals accepts the other's result. For example, two fresh no-argument
                    // instances compare equal.
                    z = (this.result == null && queryAllResponse.getResult() == null) || (this.result != null && this.result.equals(queryAllResponse.getResult()));
                    // Cleared so that later, unrelated comparisons take the full path again.
                    this.__equalsCalc = null;
                }
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, Conversions.booleanObject(z));
            return z;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, th);
            throw th;
        }
    }

    @Override
    public synchronized int hashCode() {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            int i;
            if (this.__hashCodeCalc) {
                // Re-entry through a cycle adds 0 instead of recursing.
                i = 0;
            } else {
                this.__hashCodeCalc = true;
                // Starts at 1, so a null result hashes to 1 and any other result hashes to 1 plus
                // its own hash. For example, a result hashing to 41 gives 42, and int overflow
                // wraps silently.
                i = 1;
                if (getResult() != null) {
                    i = 1 + getResult().hashCode();
                }
                // Cleared so that the next call computes the hash in full.
                this.__hashCodeCalc = false;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, Conversions.intObject(i));
            return i;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, th);
            throw th;
        }
    }

    /**
     * Returns the descriptor built in the static block.
     */
    public static TypeDesc getTypeDesc() {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_6, (Object) null, (Object) null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            TypeDesc typeDesc2 = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, typeDesc2);
            return typeDesc2;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, th);
            throw th;
        }
    }

    /**
     * Builds a new BeanSerializer on each call, pairing the caller's Java class and XML type with
     * the shared field mapping.
     */
    public static Serializer getSerializer(String str, Class cls, QName qName) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_7, (Object) null, (Object) null, new Object[]{str, cls, qName});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            BeanSerializer beanSerializer = new BeanSerializer(cls, qName, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, beanSerializer);
            return beanSerializer;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, th);
            throw th;
        }
    }

    /**
     * Builds a new BeanDeserializer on each call from the caller's class and XML type and the same
     * shared mapping, which then fills result through the bean's setter.
     */
    public static Deserializer getDeserializer(String str, Class cls, QName qName) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_8, (Object) null, (Object) null, new Object[]{str, cls, qName});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            BeanDeserializer beanDeserializer = new BeanDeserializer(cls, qName, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, beanDeserializer);
            return beanDeserializer;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, th);
            throw th;
        }
    }

    /**
     * Returns the instance set in the static block, which is null until that line has run.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspect;
    }

    static {
        // Descriptors must exist before the aspect is created and before any traced code runs, so
        // this call comes first.
        ajc$preClinit();
        // The aspect instance is created for this class's fully qualified name.
        tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.QueryAllResponse");
        try {
            typeDesc = new org.apache.axis.description.TypeDesc(QueryAllResponse.class, true);
            // Sets the XML type that this bean maps to in the partner namespace.
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">queryAllResponse"));
            ElementDesc elementDesc = new ElementDesc();
            // The field name must match the result property so that Axis can reach it through
            // getResult and setResult.
            elementDesc.setFieldName("result");
            elementDesc.setXmlName(new QName("urn:partner.soap.sforce.com", "result"));
            elementDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "QueryResult"));
            // The result element is described as one that may not be nil.
            elementDesc.setNillable(false);
            typeDesc.addFieldDesc(elementDesc);
        } catch (Throwable th) {
            // An ExceptionInInitializerError is rethrown at once without the logger step. Any
            // other failure first initializes the aspect's logger and then rethrows.
            if (th instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) th;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
            throw th;
        }
        // On success, the aspect's logger is initialized with the static-initialization
        // descriptor.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
    }

    private static void ajc$preClinit() {
        // The factory is bound to this class, and each makeSJP call records a join-point kind and
        // the signature of the constructor, method or initializer it stands for.
        Factory factory = new Factory("QueryAllResponse.java", QueryAllResponse.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.QueryAllResponse", "", "", ""), 41);
        ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.QueryAllResponse", "branobex.connector.salesforce.webservices.partner.QueryResult", "result", ""), 41);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResult", "branobex.connector.salesforce.webservices.partner.QueryAllResponse", "", "", "", "branobex.connector.salesforce.webservices.partner.QueryResult"), 28);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResult", "branobex.connector.salesforce.webservices.partner.QueryAllResponse", "branobex.connector.salesforce.webservices.partner.QueryResult", "result", "", "void"), 38);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.QueryAllResponse", "java.lang.Object", "obj", "", "boolean"), 43);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.QueryAllResponse", "", "", "", "int"), 62);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.QueryAllResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 92);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.QueryAllResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 102);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.QueryAllResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 114);
        ajc$tjp_9 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.QueryAllResponse"), 75);
    }
}
