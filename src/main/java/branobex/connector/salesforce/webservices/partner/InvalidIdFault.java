/*
 * Represents the SOAP fault with XML type InvalidIdFault in the urn:fault.partner.soap.sforce.com
 * namespace as an Apache Axis bean built on ApiFault. The fault's code and message live in the
 * superclass; this class adds only the guards used by equals and hashCode. Class loading runs
 * initJoinPoints, creates the class's TracingAspect, then builds the Axis TypeDesc, in that order.
 * After that each constructor and method wraps its work in entry, exit and throw reports to the
 * aspect. Axis uses the static getters to obtain metadata, a serializer and a deserializer, and
 * calls writeDetails to write the fault detail.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * This is a Salesforce Web Service Partner WSDL Interface source file. 
 *
 */
@SuppressWarnings("all")
public class InvalidIdFault  extends ApiFault implements java.io.Serializable {
    /**
     * Non-null only while equals is comparing this instance; a nested equals on the same instance
     * uses it to stop recursion.
     */
    private Object __equalsCalc = null;
    /**
     * Set while the superclass hash is being computed so that re-entry on this instance returns 0.
     */
    private boolean __hashCodeCalc = false;
    /**
     * One TypeDesc for the class, created in the static block and shared by the getters and the
     * serializer and deserializer factories.
     */
    private static TypeDesc typeDesc;
    static {
        // initPoint, which initLogger reads below, is only assigned in this call, so it has to
        // come first.
        initJoinPoints();
        // Constructors and methods call localAspectOf() on every invocation, so this instance must
        // be in place before any of them can run.
        tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.InvalidIdFault");
        try {
            typeDesc = new TypeDesc(InvalidIdFault.class, true);
            // Maps the XML type InvalidIdFault in the fault namespace to this class for Axis.
            typeDesc.setXmlType(new QName("urn:fault.partner.soap.sforce.com", 
                    "InvalidIdFault"));
        } catch (java.lang.Throwable e) {
            // An ExceptionInInitializerError passes straight through without initializing the
            // logger; other failures run initLogger and are then rethrown.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(InvalidIdFault.initPoint);
            throw e;
        }
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(InvalidIdFault.initPoint);
    }
    
    public InvalidIdFault() {
        // The descriptor is combined with this instance so the trace identifies the object being
        // constructed.
        JoinPoint point = Factory.makeJP(noArgConstructorPoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (java.lang.Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * The code and message are handed to ApiFault unchanged; the body only resets the guards
     * inside the trace calls.
     */
    public InvalidIdFault(ExceptionCode exceptionCode, java.lang.String exceptionMessage) {
        super(exceptionCode, exceptionMessage);
        // The two arguments are passed individually rather than in an array, and no boxing is
        // needed since both are objects.
        JoinPoint point = Factory.makeJP(constructorPoint, this, this, exceptionCode, exceptionMessage);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (java.lang.Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Synchronized so that only one comparison at a time uses __equalsCalc on this instance.
     */
    public synchronized boolean equals(Object obj) {
        JoinPoint point = Factory.makeJP(equalsPoint, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean result;
            boolean returnValue;
            // Null and objects of other types are unequal at once, without calling the superclass.
            if (!(obj instanceof InvalidIdFault)) {
                result = false;
                returnValue = result;
            } else {
                InvalidIdFault other = ((InvalidIdFault) obj);
                if (obj == null) {
                    result = false;
                    returnValue = result;
                } else if (this == obj) {
                    result = true;
                    returnValue = result;
                } else if (this.__equalsCalc != null) {
                    result = (this.__equalsCalc == obj);
                    returnValue = result;
                } else {
                    // The guard brackets super.equals so a reference cycle reaching back to this
                    // instance returns early instead of recursing without end.
                    this.__equalsCalc = obj;
                    boolean _equals;
                    _equals = super.equals(obj);
                    this.__equalsCalc = null;
                    result = _equals;
                    returnValue = result;
                }
            }
            // Traced before the return so the logged value is exactly what the caller gets.
            boolean tracedResult = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(tracedResult));
            return returnValue;
        } catch (java.lang.Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Synchronized because __hashCodeCalc is per-instance state that a second thread would
     * otherwise see mid-computation.
     */
    public synchronized int hashCode() {
        JoinPoint point = Factory.makeJP(hashCodePoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            int result;
            int returnValue;
            // A recursive call made while the superclass hash is in progress adds 0 instead of
            // looping.
            if (this.__hashCodeCalc) {
                result = 0;
                returnValue = result;
            } else {
                // The flag is set before super.hashCode and cleared after it, so the guard only
                // covers that call.
                this.__hashCodeCalc = true;
                int _hashCode;
                _hashCode = super.hashCode();
                this.__hashCodeCalc = false;
                result = _hashCode;
                returnValue = result;
            }
            int tracedResult = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(tracedResult));
            return returnValue;
        } catch (java.lang.Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Hands back the shared TypeDesc from the static block; the same object is returned each time.
     */
    public static TypeDesc getTypeDesc() {
        JoinPoint point = Factory.makeJP(getTypeDescPoint, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            TypeDesc desc;
            TypeDesc tracedDesc;
            desc = typeDesc;
            tracedDesc = desc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, tracedDesc);
            return desc;
        } catch (java.lang.Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    
    /**
     * Builds a new BeanSerializer for the requested Java and XML types on every call; mechType is
     * recorded in the trace only.
     */
    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        Object[] args = new Object[3];
        args[0] = mechType;
        args[1] = _javaType;
        args[2] = _xmlType;
        JoinPoint point = Factory.makeJP(getSerializerPoint, null, null, args);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Serializer serializer;
            Serializer tracedSerializer;
            serializer = new BeanSerializer(_javaType, _xmlType, typeDesc);
            tracedSerializer = serializer;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, tracedSerializer);
            return serializer;
        } catch (java.lang.Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    
    /**
     * Counterpart to getSerializer, returning a new BeanDeserializer backed by the same TypeDesc.
     */
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        Object[] args = new Object[3];
        args[0] = mechType;
        args[1] = _javaType;
        args[2] = _xmlType;
        JoinPoint point = Factory.makeJP(getDeserializerPoint, null, null, args);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Deserializer deserializer;
            Deserializer tracedDeserializer;
            deserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
            tracedDeserializer = deserializer;   
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, tracedDeserializer);
            return deserializer;
        } catch (java.lang.Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Writes this bean as the fault detail under qname with null attributes, letting the context
     * serialize its properties through typeDesc.
     */
    public void writeDetails(javax.xml.namespace.QName qname, SerializationContext context) throws IOException {
        JoinPoint point = Factory.makeJP(writeDetailsPoint, this, this, qname, context);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            context.serialize(qname, null, this);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (java.lang.Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Assigned once during class initialization and exposed by the accessor below for all tracing
     * in this class.
     */
    private static transient TracingAspect tracingAspect;
    
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspect;
    }
    
    /**
     * The descriptors below are filled once in initJoinPoints and shared by all calls to the
     * matching constructor or method.
     */
    private static JoinPoint.StaticPart noArgConstructorPoint;

    private static JoinPoint.StaticPart constructorPoint;

    private static JoinPoint.StaticPart equalsPoint;

    private static JoinPoint.StaticPart hashCodePoint;

    private static JoinPoint.StaticPart getTypeDescPoint;

    private static JoinPoint.StaticPart getSerializerPoint;

    private static JoinPoint.StaticPart getDeserializerPoint;

    private static JoinPoint.StaticPart writeDetailsPoint;

    private static JoinPoint.StaticPart initPoint;

    /**
     * Creates one static descriptor per traced signature, listing parameter types and names,
     * declared exceptions and return type for the aspect's reports.
     */
    private static void initJoinPoints() {
            Factory factory = new Factory("InvalidIdFault.java", InvalidIdFault.class);
noArgConstructorPoint = factory.makeSJP("constructor-execution",factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.InvalidIdFault", "", "", ""), 22);
constructorPoint = factory.makeSJP("constructor-execution",factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.InvalidIdFault", "branobex.connector.salesforce.webservices.partner.ExceptionCode:java.lang.String", "exceptionCode:exceptionMessage", ""), 22);
equalsPoint = factory.makeSJP("method-execution",factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.InvalidIdFault", "java.lang.Object", "obj", "", "boolean"), 24);
hashCodePoint = factory.makeSJP("method-execution",factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.InvalidIdFault", "", "", "", "int"), 40);
getTypeDescPoint = factory.makeSJP("method-execution",factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.InvalidIdFault", "", "", "", "org.apache.axis.description.TypeDesc"), 61);
getSerializerPoint = factory.makeSJP("method-execution",factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.InvalidIdFault", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 71);
getDeserializerPoint = factory.makeSJP("method-execution",factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.InvalidIdFault", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 83);
writeDetailsPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1", "writeDetails", "branobex.connector.salesforce.webservices.partner.InvalidIdFault", "javax.xml.namespace.QName:org.apache.axis.encoding.SerializationContext", "qname:context", "java.io.IOException", "void"), 93);
initPoint = factory.makeSJP("staticinitialization",factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.InvalidIdFault"), 50);

    }

}
