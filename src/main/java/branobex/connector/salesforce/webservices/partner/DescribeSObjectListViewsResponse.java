/*
 * Holds the array of DescribeSoqlListView entries in a describeSObjectListViews response and gives
 * Apache Axis the metadata and bean serializers that map the field to the partner SOAP namespace.
 * The static initializer builds the join-point descriptors, creates the class's TracingAspect
 * instance, then registers the single "result" element on the shared TypeDesc. Every constructor
 * and method builds a JoinPoint and reports entry, exit (with the return value) or a thrown
 * Throwable to that aspect instance before rethrowing. The equals and hashCode methods use two
 * instance flags, guarded by the object's monitor, to cut off re-entrant calls on cyclic object
 * graphs.
 */
package branobex.connector.salesforce.webservices.partner;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class DescribeSObjectListViewsResponse implements java.io.Serializable {
    /**
     * Payload array, stored and returned by reference; null and empty are both valid and are
     * treated differently by equals but not by hashCode.
     */
    private branobex.connector.salesforce.webservices.partner.DescribeSoqlListView[] result;

    /**
     * Non-null only while equals is comparing this object's array, and holds the object being
     * compared so a re-entrant call can tell whether it is the same comparison.
     */
    private java.lang.Object __equalsCalc;
    /**
     * True only while hashCode is summing element hashes; a nested call seen during that window
     * returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc;
    /**
     * Shared Axis metadata built once in the static initializer and handed to every serializer and
     * deserializer this class creates.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;

    /**
     * Single aspect instance for this class, returned by localAspectOf(); it must be set before
     * any constructor or method runs, because each of them dereferences it immediately.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

    static {
        // Must run first: it fills the ajc$tjp_ static parts, and ajc$tjp_9 is passed to
        // initLogger at the end of this block on both the success and the failure path.
        ajc$preClinit();
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeSObjectListViewsResponse");
        try {
            // Describes the bean as the element describeSObjectListViewsResponse in the partner
            // namespace, with one field mapped to the child element "result".
            typeDesc = new org.apache.axis.description.TypeDesc(DescribeSObjectListViewsResponse.class, true);
            typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", ">describeSObjectListViewsResponse"));
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("result");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "result"));
            elemField.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "DescribeSoqlListView"));
            elemField.setNillable(false);
            // Array items are named describeSoqlListViews, and setNillable(false) marks the
            // element as not nillable.
            elemField.setItemQName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "describeSoqlListViews"));
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown as is, without calling initLogger, while
            // any other Throwable first reaches initLogger and is then rethrown.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DescribeSObjectListViewsResponse.ajc$tjp_9);
            throw e;
        }
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DescribeSObjectListViewsResponse.ajc$tjp_9);
    }

    /**
     * Leaves result null; both flags start cleared so the first equals or hashCode call takes the
     * full path.
     */
    public DescribeSObjectListViewsResponse() {
        JoinPoint ajc$tjp = Factory.makeJP(DescribeSObjectListViewsResponse.ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(ajc$tjp);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(ajc$tjp);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(ajc$tjp, e);
            throw e;
        }
    }

    /**
     * Stores the caller's array without copying it, so later changes the caller makes to its
     * elements are visible through getResult().
     */
    public DescribeSObjectListViewsResponse(
            branobex.connector.salesforce.webservices.partner.DescribeSoqlListView[] result) {
        JoinPoint ajc$tjp = Factory.makeJP(DescribeSObjectListViewsResponse.ajc$tjp_1, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(ajc$tjp);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            this.result = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(ajc$tjp);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(ajc$tjp, e);
            throw e;
        }
    }

    /**
     * Gets the result value for this DescribeSObjectListViewsResponse.
     *
     * @return result
     */
    public branobex.connector.salesforce.webservices.partner.DescribeSoqlListView[] getResult() {
        JoinPoint ajc$tjp = Factory.makeJP(DescribeSObjectListViewsResponse.ajc$tjp_2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$tjp);
            // Returns the field's own array, so callers share it with this object.
            branobex.connector.salesforce.webservices.partner.DescribeSoqlListView[] value = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$tjp, value);
            return value;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$tjp, e);
            throw e;
        }
    }


    /**
     * Sets the result value for this DescribeSObjectListViewsResponse.
     *
     * @param result
     */
    public void setResult(branobex.connector.salesforce.webservices.partner.DescribeSoqlListView[] result) {
        JoinPoint ajc$tjp = Factory.makeJP(DescribeSObjectListViewsResponse.ajc$tjp_3, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$tjp);
            // Keeps the reference passed in; passing null makes hashCode return 1 and makes equals
            // match only another response whose result is null.
            this.result = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$tjp, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$tjp, e);
            throw e;
        }
    }

    /**
     * Synchronized so the __equalsCalc marker is set and cleared by one thread at a time; the
     * monitor is reentrant, so a nested call from the same thread still gets in and sees the
     * marker.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        JoinPoint ajc$tjp = Factory.makeJP(DescribeSObjectListViewsResponse.ajc$tjp_4, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$tjp);
            boolean result=true;
            // A null argument also lands here, because instanceof is false for null.
            if (!(obj instanceof DescribeSObjectListViewsResponse)) {
                result = false;
            }
            else {
                DescribeSObjectListViewsResponse other = (DescribeSObjectListViewsResponse) obj;
                if (obj == null) result = false;
                else {
                    if (this == obj) result = true;
                    else {
                        // guards against infinite recursion through cyclic references
                        if (__equalsCalc != null) {
                            // Re-entrant call: reports equal only when it is asked to compare
                            // against the same object already being compared, which ends the
                            // cycle.
                            result = __equalsCalc == obj;
                        }
                        else {
                            // The marker must be cleared after the comparison; if Arrays.equals
                            // throws, it stays set and later calls take the branch above.
                            __equalsCalc = obj;
                            // Both null gives true. This side null and the other side non-null
                            // gives false. Otherwise Arrays.equals compares lengths and then the
                            // elements pairwise with their own equals, so two arrays holding equal
                            // views in the same order match.
                            result = ((this.result==null && other.getResult()==null) ||
                                    (this.result!=null &&
                                            java.util.Arrays.equals(this.result, other.getResult())));
                            __equalsCalc = null;
                        }
                    }
                }
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$tjp, Conversions.booleanObject(result));
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$tjp, e);
            throw e;
        }
    }

    /**
     * Synchronized for the same reason as equals, so __hashCodeCalc is not shared between threads
     * mid-computation.
     */
    public synchronized int hashCode() {
        JoinPoint ajc$tjp = Factory.makeJP(DescribeSObjectListViewsResponse.ajc$tjp_5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$tjp);
            int result;
            // Re-entrant call on the same thread during the loop below contributes 0 rather than
            // recursing.
            if (__hashCodeCalc) {
                result = 0;
            }
            else {
                __hashCodeCalc = true;
                // Starts at 1 and adds the hash of each element. For example, elements hashing to
                // 5 and 7 give 1+5+7 = 13. A null or empty array gives 1. The sum ignores order
                // and wraps on int overflow.
                result = 1;
                if (getResult() != null) {
                    for (int i=0;
                         i<java.lang.reflect.Array.getLength(getResult());
                         i++) {
                        java.lang.Object obj = java.lang.reflect.Array.get(getResult(), i);
                        // Null elements and elements that are themselves arrays add nothing, so
                        // they do not change the sum.
                        if (obj != null &&
                                !obj.getClass().isArray()) {
                            result += obj.hashCode();
                        }
                    }
                }
                // Cleared so the next call computes again; if an element's hashCode throws, the
                // flag stays true and later calls return 0.
                __hashCodeCalc = false;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$tjp, Conversions.intObject(result));
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$tjp, e);
            throw e;
        }
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        JoinPoint ajc$tjp = Factory.makeJP(DescribeSObjectListViewsResponse.ajc$tjp_6, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$tjp);
            // Returns the shared static instance, not a copy, so changes to it affect every
            // serializer built afterward.
            org.apache.axis.description.TypeDesc desc = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$tjp, desc);
            return desc;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$tjp, e);
            throw e;
        }
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
            java.lang.String mechType,
            java.lang.Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        JoinPoint ajc$tjp = Factory.makeJP(DescribeSObjectListViewsResponse.ajc$tjp_7, null, null,
                new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$tjp);
            // Builds a new BeanSerializer on each call from the shared typeDesc; mechType is only
            // recorded in the join point and does not affect the result.
            org.apache.axis.encoding.ser.BeanSerializer serializer =
                    new  org.apache.axis.encoding.ser.BeanSerializer(
                            _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$tjp, serializer);
            return serializer;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$tjp, e);
            throw e;
        }
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
            java.lang.String mechType,
            java.lang.Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        JoinPoint ajc$tjp = Factory.makeJP(DescribeSObjectListViewsResponse.ajc$tjp_8, null, null,
                new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$tjp);
            // Same pattern as getSerializer: a new BeanDeserializer per call, and mechType plays
            // no part in the result.
            org.apache.axis.encoding.ser.BeanDeserializer deserializer =
                    new  org.apache.axis.encoding.ser.BeanDeserializer(
                            _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$tjp, deserializer);
            return deserializer;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$tjp, e);
            throw e;
        }
    }

    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return DescribeSObjectListViewsResponse.ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    /**
     * These declarations have no initializers, so Java does not reassign them after
     * ajc$preClinit() fills them during the static block.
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
     * Creates the static join-point descriptors: one for each constructor and each traced method,
     * plus one for static initialization. Each records its kind, modifiers, declaring type,
     * parameter types and names, and return type.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("DescribeSObjectListViewsResponse.java", DescribeSObjectListViewsResponse.class);
        // The two constructor descriptors differ only in their parameter type and name lists,
        // which are empty here and a single array parameter named result in ajc$tjp_1.
        DescribeSObjectListViewsResponse.ajc$tjp_0 = factory
                .makeSJP(
                        "constructor-execution",
                        factory
                                .makeConstructorSig(
                                        "1",
                                        "branobex.connector.salesforce.webservices.partner.DescribeSObjectListViewsResponse",
                                        "", "", ""),
                        41);
        DescribeSObjectListViewsResponse.ajc$tjp_1 = factory
                .makeSJP(
                        "constructor-execution",
                        factory
                                .makeConstructorSig(
                                        "1",
                                        "branobex.connector.salesforce.webservices.partner.DescribeSObjectListViewsResponse",
                                        "[Lsailpoint.connector.salesforce.webservices.partner.DescribeSoqlListView;",
                                        "result", ""),
                        41);
        DescribeSObjectListViewsResponse.ajc$tjp_2 = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "getResult",
                        "branobex.connector.salesforce.webservices.partner.DescribeSObjectListViewsResponse", "", "", "",
                        "[Lsailpoint.connector.salesforce.webservices.partner.DescribeSoqlListView;"),
                28);
        DescribeSObjectListViewsResponse.ajc$tjp_3 = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "setResult",
                        "branobex.connector.salesforce.webservices.partner.DescribeSObjectListViewsResponse",
                        "[Lsailpoint.connector.salesforce.webservices.partner.DescribeSoqlListView;",
                        "result", "", "void"),
                38);
        DescribeSObjectListViewsResponse.ajc$tjp_4 = factory.makeSJP(
                "method-execution",
                factory
                        .makeMethodSig(
                                "21",
                                "equals",
                                "branobex.connector.salesforce.webservices.partner.DescribeSObjectListViewsResponse",
                                "java.lang.Object", "obj", "", "boolean"),
                43);
        DescribeSObjectListViewsResponse.ajc$tjp_5 = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("21", "hashCode",
                        "branobex.connector.salesforce.webservices.partner.DescribeSObjectListViewsResponse", "", "", "", "int"),
                62);
        DescribeSObjectListViewsResponse.ajc$tjp_6 = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeSObjectListViewsResponse", "", "", "", "org.apache.axis.description.TypeDesc"),
                        101);
        DescribeSObjectListViewsResponse.ajc$tjp_7 = factory.makeSJP(
                "method-execution",
                factory
                        .makeMethodSig(
                                "9",
                                "getSerializer",
                                "branobex.connector.salesforce.webservices.partner.DescribeSObjectListViewsResponse",
                                "java.lang.String:java.lang.Class:javax.xml.namespace.QName",
                                "mechType:_javaType:_xmlType", "",
                                "org.apache.axis.encoding.Serializer"),
                111);
        DescribeSObjectListViewsResponse.ajc$tjp_8 = factory.makeSJP(
                "method-execution",
                factory
                        .makeMethodSig(
                                "9",
                                "getDeserializer",
                                "branobex.connector.salesforce.webservices.partner.DescribeSObjectListViewsResponse",
                                "java.lang.String:java.lang.Class:javax.xml.namespace.QName",
                                "mechType:_javaType:_xmlType", "",
                                "org.apache.axis.encoding.Deserializer"),
                123);
        // Descriptor used by initLogger in the static block, not by any constructor or method.
        DescribeSObjectListViewsResponse.ajc$tjp_9 = factory
                .makeSJP(
                        "staticinitialization",
                        factory
                                .makeInitializerSig(
                                        "8",
                                        "branobex.connector.salesforce.webservices.partner.DescribeSObjectListViewsResponse"),
                        83);
    }

}
