/*
 * Holds the single QueryResult element of a SOAP queryMoreResponse and describes it to Apache
 * Axis, whose BeanSerializer and BeanDeserializer use the shared static TypeDesc. Every
 * constructor and method builds an AspectJ JoinPoint, reports entry to the TracingAspect, does its
 * work, reports exit with the return value (or null for void), and on any Throwable reports it and
 * rethrows it unchanged. The static initializer must finish before any of this runs: it fills the
 * JoinPoint static parts, creates the aspect instance and builds the TypeDesc.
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

public class QueryMoreResponse implements Serializable
{
    /**
     * The only data field, mapped to the XML element "result"; it may be null, which equals and
     * hashCode both handle.
     */
    private QueryResult result;
    /**
     * Holds the object currently being compared inside equals, so that a comparison that loops
     * back to this instance does not recurse without end; it is null when no comparison is in
     * progress.
     */
    private Object __equalsCalc;
    /**
     * Set to true while hashCode is running, so a reentrant call returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc;
    /**
     * Built once in the static initializer and passed to every serializer and deserializer this
     * class hands out.
     */
    private static TypeDesc typeDesc;
    /**
     * Returned by the aspect lookup; every traced call dereferences it, so it must be set before
     * any constructor or method runs, which the static initializer does.
     */
    private static transient TracingAspect tracingAspectInstance;
    /**
     * Each static part describes one constructor, method or the static initializer, and is reused
     * for every JoinPoint made for it.
     */
    private static JoinPoint.StaticPart noArgConstructorPart;
    private static JoinPoint.StaticPart resultConstructorPart;
    private static JoinPoint.StaticPart getResultPart;
    private static JoinPoint.StaticPart setResultPart;
    private static JoinPoint.StaticPart equalsPart;
    private static JoinPoint.StaticPart hashCodePart;
    private static JoinPoint.StaticPart getTypeDescPart;
    private static JoinPoint.StaticPart getSerializerPart;
    private static JoinPoint.StaticPart getDeserializerPart;
    private static JoinPoint.StaticPart initializerPart;

    public QueryMoreResponse()
    {
        // The JoinPoint carries this instance as both the executing object and the target, so the
        // tracer can report on it.
        JoinPoint joinpoint = Factory.makeJP(QueryMoreResponse.noArgConstructorPart, this, this);
        try
        {
            // Entry is reported before any field is set, and exit only after the body finishes, so
            // a failure in between reaches the catch block instead.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinpoint);
            __equalsCalc = null;
            __hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinpoint);
        }
        catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinpoint, throwable);
            // The original Throwable is rethrown after tracing, so callers see the same exception
            // as if there were no tracing.
            throw throwable;
        }
    }

    public QueryMoreResponse(QueryResult result)
    {
        // The argument is packed into the JoinPoint so the tracer can see what the object was
        // built from.
        JoinPoint joinpoint = Factory.makeJP(QueryMoreResponse.resultConstructorPart, this, this, result);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinpoint);
            __equalsCalc = null;
            __hashCodeCalc = false;
            // The reference is stored as given, and null is accepted.
            this.result = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinpoint);
        }
        catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public QueryResult getResult()
    {
        JoinPoint joinpoint = Factory.makeJP(QueryMoreResponse.getResultPart, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            QueryResult _result;
            // The value is copied to a second local so the same reference is both passed to the
            // exit trace and returned.
            QueryResult resultCopy = _result = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, resultCopy);
            return _result;
        }
        catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public void setResult(QueryResult result)
    {
        JoinPoint joinpoint = Factory.makeJP(QueryMoreResponse.setResultPart, this, this, result);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            this.result = result;
            // A void setter has no result, so null is passed to the exit trace.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
        }
        catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    @Override
    public synchronized boolean equals(Object obj)
    {
        // The method is synchronized because __equalsCalc is per-instance state that a concurrent
        // comparison would otherwise overwrite.
        JoinPoint joinpoint = Factory.makeJP(QueryMoreResponse.equalsPart, this, this, obj);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            boolean flag;
            boolean flag1;
            // Any object that is not a QueryMoreResponse, null included, compares unequal before
            // the cast below.
            if (!(obj instanceof QueryMoreResponse))
            {
                flag = false;
                flag1 = flag;
            } else
            {
                QueryMoreResponse other = (QueryMoreResponse)obj;
                if (obj == null)
                {
                    flag = false;
                    flag1 = flag;
                } else
                if (this == obj)
                {
                    flag = true;
                    flag1 = flag;
                } else
                if (__equalsCalc != null)
                {
                    // In a reentrant call, such as a.equals(b) leading through result.equals back
                    // to a.equals(b), this yields true for the same b and false for any other
                    // object.
                    flag = __equalsCalc == obj;
                    flag1 = flag;
                } else
                {
                    // Recording obj before comparing the fields is what lets a reentrant call see
                    // that a comparison is already in progress.
                    __equalsCalc = obj;
                    boolean _equals;
                    boolean d;
                    // Two results match when both are null, or when this one is non-null and
                    // QueryResult.equals accepts the other's; a non-null result never equals a
                    // null one.
                    if (result == null && other.getResult() == null || result != null && result.equals(other.getResult()))
                        d = true;
                    else
                        d = false;
                    _equals = d;
                    // Clearing the marker after the comparison lets later equals calls compare
                    // fields normally again.
                    __equalsCalc = null;
                    flag = _equals;
                    flag1 = flag;
                }
            }
            // The primitive is boxed only for the exit trace; the primitive copy is what is
            // returned.
            Boolean boolean1 = (Boolean) Conversions.booleanObject(flag);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, boolean1);
            return flag1;
        }
        catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    @Override
    public synchronized int hashCode()
    {
        JoinPoint joinpoint = Factory.makeJP(QueryMoreResponse.hashCodePart, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            int i;
            int i1;
            // A reentrant call made while the hash is still being computed gets 0 here instead of
            // recursing.
            if (__hashCodeCalc)
            {
                i = 0;
                i1 = i;
            } else
            {
                __hashCodeCalc = true;
                // The hash starts at 1 and adds the result's hash, so a null result gives 1 and a
                // result hashing to 41 gives 42.
                int _hashCode = 1;
                if (getResult() != null)
                    _hashCode += getResult().hashCode();
                // Resetting the flag means each later call computes the hash again rather than
                // reusing a stored value.
                __hashCodeCalc = false;
                i = _hashCode;
                i1 = i;
            }
            Integer integer = (Integer) Conversions.intObject(i);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, integer);
            return i1;
        }
        catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public static TypeDesc getTypeDesc()
    {
        // A static method has no instance, so null is passed as both the executing object and the
        // target.
        JoinPoint joinpoint = Factory.makeJP(QueryMoreResponse.getTypeDescPart, null, null);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            TypeDesc typedesc;
            TypeDesc typedesc1 = typedesc = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, typedesc1);
            return typedesc;
        }
        catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType)
    {
        JoinPoint joinpoint = Factory.makeJP(QueryMoreResponse.getSerializerPart, null, null, new Object[] {
            mechType, _javaType, _xmlType
        });
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            Serializer serializer;
            // A new BeanSerializer is created on each call, and it reads field mappings from the
            // shared typeDesc.
            Serializer serializer1 = serializer = new BeanSerializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, serializer1);
            return serializer;
        }
        catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType)
    {
        JoinPoint joinpoint = Factory.makeJP(QueryMoreResponse.getDeserializerPart, null, null, new Object[] {
            mechType, _javaType, _xmlType
        });
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinpoint);
            Deserializer deserializer;
            // As with serializers, each call creates a new BeanDeserializer bound to the shared
            // typeDesc.
            Deserializer deserializer1 = deserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinpoint, deserializer1);
            return deserializer;
        }
        catch (Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
            throw throwable;
        }
    }

    /**
     * Every traced call goes through this lookup, so all instances share one aspect instance.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return tracingAspectInstance;
    }

    private static void preClinit()
    {
        // Builds the static JoinPoint parts with signature details for each traced member: kind,
        // modifier flags, declaring type, parameter types and names, and return type.
        Factory factory = new Factory("QueryMoreResponse.java", QueryMoreResponse.class);
        QueryMoreResponse.noArgConstructorPart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.QueryMoreResponse", "", "", ""), 41);
        QueryMoreResponse.resultConstructorPart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.QueryMoreResponse", "branobex.connector.salesforce.webservices.partner.QueryResult", "result", ""), 41);
        QueryMoreResponse.getResultPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResult", "branobex.connector.salesforce.webservices.partner.QueryMoreResponse", "", "", "", "branobex.connector.salesforce.webservices.partner.QueryResult"), 28);
        QueryMoreResponse.setResultPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResult", "branobex.connector.salesforce.webservices.partner.QueryMoreResponse", "branobex.connector.salesforce.webservices.partner.QueryResult", "result", "", "void"), 38);
        // The modifier string differs from the plain getters because equals and hashCode are also
        // synchronized.
        QueryMoreResponse.equalsPart = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.QueryMoreResponse", "java.lang.Object", "obj", "", "boolean"), 43);
        QueryMoreResponse.hashCodePart = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.QueryMoreResponse", "", "", "", "int"), 62);
        QueryMoreResponse.getTypeDescPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.QueryMoreResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 92);
        QueryMoreResponse.getSerializerPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.QueryMoreResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 102);
        QueryMoreResponse.getDeserializerPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.QueryMoreResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 114);
        QueryMoreResponse.initializerPart = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.QueryMoreResponse"), 75);
    }

    static 
    {
        preClinit();
        // The aspect instance is created after the static parts exist and before the TypeDesc, so
        // the tracing call in the catch block below can reach it.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.QueryMoreResponse");
        try
        {
            // The TypeDesc maps this bean to the Axis XML type queryMoreResponse in the partner
            // namespace, with one element field.
            typeDesc = new TypeDesc(QueryMoreResponse.class, true);
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">queryMoreResponse"));
            ElementDesc elemField = new ElementDesc();
            elemField.setFieldName("result");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "result"));
            elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "QueryResult"));
            // The result element is declared not nillable for XML, even though the Java field
            // itself accepts null.
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        }
        catch (Throwable throwable)
        {
            // An ExceptionInInitializerError is rethrown at once without calling initLogger; any
            // other Throwable calls initLogger first and is then rethrown.
            if (throwable instanceof ExceptionInInitializerError)
                throw (ExceptionInInitializerError)throwable;
            else
            {
                ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(QueryMoreResponse.initializerPart);
                throw throwable;
            }
        }
        // On success initLogger runs once, after the TypeDesc is complete.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(QueryMoreResponse.initializerPart);
    }
}
