/*
 * Holds a comment string and an array of next-approver ids as a bean that Apache Axis maps to and
 * from the ProcessRequest element in the urn:partner.soap.sforce.com namespace. The static
 * initializer first fills one static join-point descriptor per traced member through preClinit,
 * then creates the shared TracingAspect instance and the TypeDesc that getTypeDesc, getSerializer
 * and getDeserializer hand to Axis. Each constructor, accessor, equals, hashCode and Axis factory
 * method follows one pattern: build a JoinPoint from its descriptor, this and the arguments;
 * report entry to the aspect; do the work; report exit with the result, or report the throwable
 * and rethrow it. equals and hashCode combine both data fields and use per-instance flags to stop
 * re-entrant calls from recursing.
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

/**
 * Implements Serializable, so only the instance fields travel with Java serialization; the aspect,
 * join points and type descriptor are static and stay with the class.
 */
public class ProcessRequest implements Serializable {
    private java.lang.String comments;
    /**
     * Held by reference and may be null; the constructor and the setter store the caller's array
     * as is, and the indexed accessors read and write its slots without ever resizing it.
     */
    private java.lang.String [] nextApproverIds;
    // Guards equals() and hashCode() against endless recursion on cyclic object graphs.
    private java.lang.Object __equalsCalc;
    /**
     * True only while hashCode is summing fields, so a nested hashCode call on the same instance
     * in that window returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc;
    /**
     * Built once in the static initializer and shared by every serializer and deserializer this
     * class returns, so changes to it affect all of them.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;
    /**
     * The single aspect object every traced member reaches through localAspectOf; it is set in the
     * static initializer before any instance can be built.
     */
    private static transient TracingAspect aspectInstance;
    /**
     * One descriptor per traced member, filled by preClinit; each call pairs its descriptor with
     * this and the call's arguments to make the JoinPoint passed to the aspect.
     */
    private static JoinPoint.StaticPart defaultConstructorJoinPoint;
    private static JoinPoint.StaticPart constructorJoinPoint;
    private static JoinPoint.StaticPart getCommentsJoinPoint;
    private static JoinPoint.StaticPart setCommentsJoinPoint;
    private static JoinPoint.StaticPart getNextApproverIdsJoinPoint;
    private static JoinPoint.StaticPart setNextApproverIdsJoinPoint;
    private static JoinPoint.StaticPart getNextApproverIdsIndexJoinPoint;
    private static JoinPoint.StaticPart setNextApproverIdsIndexJoinPoint;
    private static JoinPoint.StaticPart equalsJoinPoint;
    private static JoinPoint.StaticPart hashCodeJoinPoint;
    private static JoinPoint.StaticPart getTypeDescJoinPoint;
    private static JoinPoint.StaticPart getSerializerJoinPoint;
    private static JoinPoint.StaticPart getDeserializerJoinPoint;
    private static JoinPoint.StaticPart staticInitJoinPoint;

    /**
     * Leaves comments and nextApproverIds null, so the indexed accessors throw
     * NullPointerException until an array is supplied.
     */
    public ProcessRequest() {
        JoinPoint point = Factory.makeJP(defaultConstructorJoinPoint, this, this);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Stores the given array reference rather than a copy, so later writes by the caller show up
     * in this object, in equals and in hashCode.
     */
    public ProcessRequest(java.lang.String comments, java.lang.String[] nextApproverIds) {
        JoinPoint point = Factory.makeJP(constructorJoinPoint, this, this, comments, nextApproverIds);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            this.comments = comments;
            this.nextApproverIds = nextApproverIds;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public java.lang.String getComments() {
        JoinPoint point = Factory.makeJP(getCommentsJoinPoint, this, this);

        String result;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            result = this.comments;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }

        return result;
    }

    public void setComments(java.lang.String comments) {
        JoinPoint point = Factory.makeJP(setCommentsJoinPoint, this, this, comments);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.comments = comments;
            // Setters report a null result to the exit trace because they return nothing.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, (Object)null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Returns the stored array itself, or null, so writing into the returned array changes this
     * object.
     */
    public java.lang.String[] getNextApproverIds() {
        JoinPoint point = Factory.makeJP(getNextApproverIdsJoinPoint, this, this);

        String[] result;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            result = this.nextApproverIds;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }

        return result;
    }

    public void setNextApproverIds(java.lang.String[] nextApproverIds) {
        JoinPoint point = Factory.makeJP(setNextApproverIdsJoinPoint, (Object)this, (Object)this, (Object)nextApproverIds);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.nextApproverIds = nextApproverIds;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, (Object)null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Throws NullPointerException when no array is set and ArrayIndexOutOfBoundsException when i
     * is outside 0 to length minus one; either passes through traceMethodThrow and is rethrown.
     * With {"a","b"}, i of 1 returns "b" and i of 2 throws.
     */
    public java.lang.String getNextApproverIds(int i) {
        JoinPoint point = Factory.makeJP(getNextApproverIdsIndexJoinPoint, (Object)this, (Object)this, Conversions.intObject(i));

        String result;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            result = this.nextApproverIds[i];
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }

        return result;
    }

    /**
     * Replaces one slot of the existing array and never grows it, so it throws in the same cases
     * as the indexed getter.
     */
    public void setNextApproverIds(int i, java.lang.String _value) {
        JoinPoint point = Factory.makeJP(setNextApproverIdsIndexJoinPoint, this, this, Conversions.intObject(i), _value);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.nextApproverIds[i] = _value;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, (Object)null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    @Override
    public synchronized boolean equals(Object obj) {
        JoinPoint point = Factory.makeJP(equalsJoinPoint, this, this, obj);

        boolean result;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Any argument that is not a ProcessRequest, null included, compares unequal.
            if(!(obj instanceof ProcessRequest)) {
                result = false;
            } else {
                ProcessRequest other = (ProcessRequest)obj;
                if(obj == null) {
                    result = false;
                } else if(this == obj) {
                    result = true;
                } else if(this.__equalsCalc != null) {
                    result = this.__equalsCalc == obj;
                } else {
                    // Marks obj as under comparison before the other side's getters are called,
                    // and is cleared right after so the next top-level call compares fields again.
                    this.__equalsCalc = obj;
                    boolean _equals;
                    // Each field matches when both sides are null or both are equal; arrays are
                    // compared element by element in order, so {"a","b"} and {"b","a"} are not
                    // equal.
                    _equals = (this.comments == null && other.getComments() == null || this.comments != null && this.comments.equals(other.getComments())) && (this.nextApproverIds == null && other.getNextApproverIds() == null || this.nextApproverIds != null && Arrays.equals(this.nextApproverIds, other.getNextApproverIds()));
                    this.__equalsCalc = null;

                    result = _equals;
                }
            }

            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }

        return result;
    }

    @Override
    public synchronized int hashCode() {
        JoinPoint point = Factory.makeJP(hashCodeJoinPoint, this, this);

        int _hashCode;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // A re-entrant call on this instance while the sum is being built contributes 0 rather
            // than recursing.
            if(this.__hashCodeCalc) {
                _hashCode = 0;
            } else {
                this.__hashCodeCalc = true;
                _hashCode = 1;
                if(this.getComments() != null) {
                    _hashCode += this.getComments().hashCode();
                }

                if(this.getNextApproverIds() != null) {
                    for(int i = 0; i < Array.getLength(this.getNextApproverIds()); ++i) {
                        Object obj = Array.get(this.getNextApproverIds(), i);
                        // Null elements are skipped, as are any elements that are themselves
                        // arrays.
                        if(obj != null && !obj.getClass().isArray()) {
                            _hashCode += obj.hashCode();
                        }
                    }
                }

                // Reset so every later call recomputes from the current fields; the result is
                // never cached.
                this.__hashCodeCalc = false;
            }

            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(_hashCode));
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }

        return _hashCode;
    }

    /**
     * Returns the descriptor built during class initialization; callers share the same object.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        JoinPoint point = Factory.makeJP(getTypeDescJoinPoint, (Object)null, (Object)null);

        org.apache.axis.description.TypeDesc result;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            result = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }

        return result;
    }

    /**
     * Each call builds a new BeanSerializer bound to the given Java and XML types and the shared
     * typeDesc; the three arguments are copied into an array only to build the join point.
     */
    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        String mechType1 = mechType;
        Class _javaType1 = _javaType;
        QName _xmlType1 = _xmlType;
        JoinPoint.StaticPart staticPart = getSerializerJoinPoint;
        Object[] args = new Object[]{mechType1, _javaType1, _xmlType1};
        JoinPoint point = Factory.makeJP(staticPart, (Object)null, (Object)null, args);

        BeanSerializer serializer;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            serializer = new BeanSerializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, serializer);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }

        return serializer;
    }

    /**
     * Each call builds a new BeanDeserializer bound to the given types and the shared typeDesc,
     * tracing the call the same way as getSerializer.
     */
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        String mechType1 = mechType;
        Class _javaType1 = _javaType;
        QName _xmlType1 = _xmlType;
        JoinPoint.StaticPart staticPart = getDeserializerJoinPoint;
        Object[] args = new Object[]{mechType1, _javaType1, _xmlType1};
        JoinPoint point = Factory.makeJP(staticPart, (Object)null, (Object)null, args);

        BeanDeserializer deserializer;
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            deserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, deserializer);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }

        return deserializer;
    }

    // Looked up by name by the AspectJ runtime for the per-type-within aspect.
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()  {
        return aspectInstance;
    }

    static {
        // Runs first so every join-point descriptor exists before anything traced can run;
        // staticInitJoinPoint is also needed by the initLogger calls below.
        preClinit();

        // Keyed by the fully qualified class name and created before the type descriptor so that
        // localAspectOf already returns it in the failure path below.
        aspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.ProcessRequest");
        try {
            typeDesc = new org.apache.axis.description.TypeDesc(ProcessRequest.class, true);
    
            // Maps the bean to the ProcessRequest XML type; each ElementDesc ties a Java field
            // name to its XML element name and type.
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "ProcessRequest"));
            ElementDesc elemField = new ElementDesc();
            elemField.setFieldName("comments");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "comments"));
            elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
            // comments is an xsd:string element that may be sent as nil.
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
            elemField = new ElementDesc();
            elemField.setFieldName("nextApproverIds");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "nextApproverIds"));
            elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "ID"));
            // nextApproverIds may be absent, nil, or repeated without limit, each occurrence typed
            // as ID; the unbounded repetition is what lets Axis fill the String array property.
            elemField.setMinOccurs(0);
            elemField.setNillable(true);
            elemField.setMaxOccursUnbounded(true);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown at once without calling initLogger; any
            // other throwable first triggers initLogger and is then rethrown, failing class
            // initialization.
            if(e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError)e;
            }

            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJoinPoint);
            throw e;
        }

        // On success initLogger is called exactly once, after the type descriptor is complete.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJoinPoint);
    }

    /**
     * Each descriptor records the kind of join point and the member's signature: modifier code,
     * name, declaring type, parameter types and names, and return type. The two getNextApproverIds
     * overloads and the two setNextApproverIds overloads get separate descriptors that differ only
     * in their parameter lists, so traces can tell the whole-array and indexed forms apart.
     */
    private static void preClinit() {
        Factory factory = new Factory("ProcessRequest.java", ProcessRequest.class);
        defaultConstructorJoinPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.ProcessRequest", "", "", ""), 73);
        constructorJoinPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.ProcessRequest", "java.lang.String:[Ljava.lang.String;", "comments:nextApproverIds", ""), 73);
        getTypeDescJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.ProcessRequest", "", "", "", "org.apache.axis.description.TypeDesc"), 146);
        getSerializerJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.ProcessRequest", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 156);
        getDeserializerJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.ProcessRequest", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 168);
        staticInitJoinPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.ProcessRequest"), 121);
        getCommentsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getComments", "branobex.connector.salesforce.webservices.partner.ProcessRequest", "", "", "", "java.lang.String"), 32);
        setCommentsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setComments", "branobex.connector.salesforce.webservices.partner.ProcessRequest", "java.lang.String", "comments", "", "void"), 42);
        getNextApproverIdsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNextApproverIds", "branobex.connector.salesforce.webservices.partner.ProcessRequest", "", "", "", "[Ljava.lang.String;"), 52);
        setNextApproverIdsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setNextApproverIds", "branobex.connector.salesforce.webservices.partner.ProcessRequest", "[Ljava.lang.String;", "nextApproverIds", "", "void"), 62);
        getNextApproverIdsIndexJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNextApproverIds", "branobex.connector.salesforce.webservices.partner.ProcessRequest", "int", "i", "", "java.lang.String"), 66);
        setNextApproverIdsIndexJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setNextApproverIds", "branobex.connector.salesforce.webservices.partner.ProcessRequest", "int:java.lang.String", "i:_value", "", "void"), 70);
        equalsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.ProcessRequest", "java.lang.Object", "obj", "", "boolean"), 75);
        hashCodeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.ProcessRequest", "", "", "", "int"), 97);
    }
}
