/*
 * Holds the list-view descriptions from a describeSoqlListViews SOAP response and gives Apache
 * Axis the metadata, serializer and deserializer it needs to map the single result array to and
 * from XML. The static initializer builds the AspectJ join point descriptors, then the per-class
 * TracingAspect instance, then the shared TypeDesc, in that order. Every constructor and method
 * afterwards wraps its body in the aspect's entry and exit trace calls, and reports any throwable
 * through the throw hook before rethrowing it. equals and hashCode keep per-instance flags so that
 * a nested call reaching the same object stops instead of recursing.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.Serializable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class DescribeSoqlListViewsResponse implements Serializable {
    /**
     * May be null; equals treats a null array as unequal to an empty one, yet both hash to 1.
     */
    private DescribeSoqlListView[] result;

    /**
     * The object being compared by the running equals call, or null when no comparison is running;
     * a nested call during that comparison answers by identity against it instead of recursing.
     */
    private java.lang.Object __equalsCalc;
    /**
     * True only while hashCode is summing element hashes; a nested call sees it and returns 0 so a
     * cycle through the array ends.
     */
    private boolean __hashCodeCalc;
    /**
     * Axis metadata shared by all instances and by each serializer and deserializer built below;
     * assigned once in the static initializer.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;

    /**
     * Returned by localAspectOf for every trace call in this class; it stays null until the static
     * initializer assigns it, so nothing traced may run before that.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

    static {
        // The join point descriptors must exist first, because the trace hooks read them,
        // including the initLogger call in the catch block below, which uses staticInitJp.
        initJoinPoints();
        // Created before the TypeDesc so the catch block can reach the aspect if building the
        // metadata fails.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeSoqlListViewsResponse");
        try {
            typeDesc = new org.apache.axis.description.TypeDesc(DescribeSoqlListViewsResponse.class, true);
            typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", ">describeSoqlListViewsResponse"));
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            // Maps the Java property result, the one read and written through getResult and
            // setResult, to the XML element result in the partner namespace.
            elemField.setFieldName("result");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "result"));
            elemField.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "DescribeSoqlListView"));
            elemField.setNillable(false);
            // Array items are written and read under this item element name, separate from the
            // name of the enclosing element.
            elemField.setItemQName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "describeSoqlListViews"));
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable ajc$thrw) {
            // An ExceptionInInitializerError passes straight through without touching the logger;
            // any other throwable first lets the aspect set up its logger and is then rethrown,
            // which fails class initialization.
            if (ajc$thrw instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) ajc$thrw;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DescribeSoqlListViewsResponse.staticInitJp);
            throw ajc$thrw;
        }
        // On the normal path the logger is set up only after the TypeDesc is complete.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DescribeSoqlListViewsResponse.staticInitJp);
    }

    public DescribeSoqlListViewsResponse() {
        // The join point is built before the try so the catch block reports the throwable against
        // the same join point.
        JoinPoint ajc$jp = Factory.makeJP(ctorNoArgJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(ajc$jp);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(ajc$jp);
        } catch (Throwable ajc$thrw) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(ajc$jp, ajc$thrw);
            throw ajc$thrw;
        }
    }

    /**
     * Stores the caller's array reference as given; the join point records it as the constructor
     * argument for tracing.
     */
    public DescribeSoqlListViewsResponse(DescribeSoqlListView[] result) {
        JoinPoint ajc$jp = Factory.makeJP(ctorResultJp, (Object) this, (Object) this, (Object) result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(ajc$jp);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            this.result = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(ajc$jp);
        } catch (Throwable ajc$thrw) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(ajc$jp, ajc$thrw);
            throw ajc$thrw;
        }
    }


    /**
     * Gets the result value for this DescribeSoqlListViewsResponse.
     * 
     * @return result
     */
    public DescribeSoqlListView[] getResult() {
        JoinPoint ajc$jp = Factory.makeJP(getResultJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$jp);
            // Read into a local so the exit trace reports exactly the value that is returned.
            DescribeSoqlListView[] value = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$jp, value);
            return value;
        } catch (Throwable ajc$thrw) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$jp, ajc$thrw);
            throw ajc$thrw;
        }
    }


    /**
     * Sets the result value for this DescribeSoqlListViewsResponse.
     * 
     * @param result
     */
    public void setResult(DescribeSoqlListView[] result) {
        JoinPoint ajc$jp = Factory.makeJP(setResultJp, (Object) this, (Object) this, (Object) result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$jp);
            this.result = result;
            // A void method, so the exit trace receives null as its return value.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$jp, null);
        } catch (Throwable ajc$thrw) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$jp, ajc$thrw);
            throw ajc$thrw;
        }
    }

    /**
     * Synchronized so the __equalsCalc marker belongs to one comparison at a time; the lock is
     * reentrant, so a nested call from the same thread reaches the in-progress branch. Only
     * another DescribeSoqlListViewsResponse can compare equal.
     */
    public synchronized boolean equals(Object obj) {JoinPoint ajc$jp = Factory.makeJP(equalsJp, this, this, obj);try{ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$jp);

        boolean _equals;
        if (!(obj instanceof DescribeSoqlListViewsResponse)) {
            _equals = false;
        } else {
            DescribeSoqlListViewsResponse other = (DescribeSoqlListViewsResponse) obj;
            if (obj == null) {
                _equals = false;
            } else if (this == obj) {
                _equals = true;
            } else if (__equalsCalc != null) {
                // a comparison with obj is already in progress
                _equals = (__equalsCalc == obj);
            } else {
                // Marks the comparison before comparing arrays, because Arrays.equals calls equals
                // on each element and that may lead back to this object.
                __equalsCalc = obj;
                // Two null arrays are equal and a null and a non-null array are not; otherwise
                // Arrays.equals needs the same length and pairwise-equal elements, so [a,b] vs
                // [a,b] is true while [a,b] vs [b,a] is false.
                _equals = true && 
                    ((this.result==null && other.getResult()==null) || 
                     (this.result!=null &&
                      java.util.Arrays.equals(this.result, other.getResult())));
                // Cleared so later comparisons with other objects are not answered by the identity
                // shortcut.
                __equalsCalc = null;
            }
        }
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$jp, Conversions.booleanObject(_equals));
        return _equals;
	}catch(Throwable ajc$thrw){ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$jp, ajc$thrw);throw ajc$thrw;}}

    /**
     * Starts at 1 and adds each element's hash; the sum ignores order, so [a,b] and [b,a] hash
     * alike even though equals tells them apart, which still keeps equal objects hashing equally.
     */
    public synchronized int hashCode() {JoinPoint ajc$jp = Factory.makeJP(hashCodeJp, this, this);try{ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$jp);

        int _hashCode;
        if (__hashCodeCalc) {
            // a hash computation is already in progress
            _hashCode = 0;
        } else {
            // Set before touching any element so a nested call through an element returns 0
            // instead of recursing.
            __hashCodeCalc = true;
            _hashCode = 1;
            if (getResult() != null) {
                for (int i=0;
                     i<java.lang.reflect.Array.getLength(getResult()); i++) {
                    java.lang.Object obj = java.lang.reflect.Array.get(getResult(), i);
                    // Null elements and elements that are themselves arrays add nothing; elements
                    // hashing to 5, null and 7 give 1 + 5 + 7 = 13.
                    if (obj != null &&
                        !obj.getClass().isArray()) {
                        _hashCode += obj.hashCode();
                    }
                }
            }
            // Reset so the next call computes the hash afresh.
            __hashCodeCalc = false;
        }
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$jp, Conversions.intObject(_hashCode));
        return _hashCode;
	}catch(Throwable ajc$thrw){ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$jp, ajc$thrw);throw ajc$thrw;}}


    /**
     * Returns the shared TypeDesc built during class initialization, the same object on each call.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {JoinPoint ajc$jp = Factory.makeJP(getTypeDescJp, null, null);try{ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$jp);
        org.apache.axis.description.TypeDesc desc = typeDesc;
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$jp, desc);
        return desc;
	}catch(Throwable ajc$thrw){ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$jp, ajc$thrw);throw ajc$thrw;}}

    /**
     * Builds a new BeanSerializer on each call, bound to the shared TypeDesc so the result array
     * is written as described in the static initializer; mechType reaches only the traced argument
     * list.
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {JoinPoint ajc$jp = Factory.makeJP(getSerializerJp, null, null, new Object[] {mechType,_javaType,_xmlType});try{ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$jp);
        org.apache.axis.encoding.ser.BeanSerializer serializer = new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$jp, serializer);
        return serializer;
	}catch(Throwable ajc$thrw){ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$jp, ajc$thrw);throw ajc$thrw;}}

    /**
     * Builds a new BeanDeserializer on each call from the same shared TypeDesc, so reading uses
     * the element and item names set up in the static initializer.
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {JoinPoint ajc$jp = Factory.makeJP(getDeserializerJp, null, null, new Object[] {mechType,_javaType,_xmlType});try{ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$jp);
        org.apache.axis.encoding.ser.BeanDeserializer deserializer = new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$jp, deserializer);
        return deserializer;
	}catch(Throwable ajc$thrw){ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$jp, ajc$thrw);throw ajc$thrw;}}

/**
 * Every trace call in this class goes through here; it returns the instance assigned in the static
 * initializer.
 */
public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf(){ 
    return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
}

/**
 * Builds one StaticPart per traced constructor, method and the static initializer, each from a
 * Factory bound to this class; Factory.makeJP later combines a StaticPart with the runtime this
 * and arguments.
 */
private static void initJoinPoints() {Factory factory = new Factory("DescribeSoqlListViewsResponse.java", DescribeSoqlListViewsResponse.class);ctorNoArgJp = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeSoqlListViewsResponse", "", "", ""), 41);ctorResultJp = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeSoqlListViewsResponse", "[Lsailpoint.connector.salesforce.webservices.partner.DescribeSoqlListView;", "result", ""), 41);getResultJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResult", "branobex.connector.salesforce.webservices.partner.DescribeSoqlListViewsResponse", "", "", "", "[Lsailpoint.connector.salesforce.webservices.partner.DescribeSoqlListView;"), 28);setResultJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResult", "branobex.connector.salesforce.webservices.partner.DescribeSoqlListViewsResponse", "[Lsailpoint.connector.salesforce.webservices.partner.DescribeSoqlListView;", "result", "", "void"), 38);equalsJp = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeSoqlListViewsResponse", "java.lang.Object", "obj", "", "boolean"), 43);hashCodeJp = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeSoqlListViewsResponse", "", "", "", "int"), 62);getTypeDescJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeSoqlListViewsResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 101);getSerializerJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeSoqlListViewsResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 111);getDeserializerJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeSoqlListViewsResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 123);staticInitJp = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeSoqlListViewsResponse"), 83);}


	/**
	 * Filled in by initJoinPoints and null until the static initializer calls it.
	 */
	private static JoinPoint.StaticPart ctorNoArgJp;
	private static JoinPoint.StaticPart ctorResultJp;
    private static JoinPoint.StaticPart getResultJp;
    private static JoinPoint.StaticPart setResultJp;
    private static JoinPoint.StaticPart equalsJp;
    private static JoinPoint.StaticPart hashCodeJp;
    private static JoinPoint.StaticPart getTypeDescJp;
    private static JoinPoint.StaticPart getSerializerJp;
    private static JoinPoint.StaticPart getDeserializerJp;
    private static JoinPoint.StaticPart staticInitJp;



}
