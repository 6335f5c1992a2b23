/*
 * Represents the SOAP fault with XML type InvalidFieldFault in the
 * urn:fault.partner.soap.sforce.com namespace as an Apache Axis bean built on ApiQueryFault. Apart
 * from its equals/hashCode bookkeeping it adds no state, so the superclass carries the fault
 * content. A static initializer first builds the join-point descriptors, then the class's
 * TracingAspect, then the Axis TypeDesc. Every constructor and method afterwards reports entry,
 * exit or throw to that aspect around its real work. Axis reaches the TypeDesc, a BeanSerializer
 * or a BeanDeserializer through the static getters, and writeDetails passes this object to a
 * SerializationContext. equals and hashCode defer to the superclass but stop re-entrant calls on
 * the same instance.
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
public class InvalidFieldFault extends ApiQueryFault implements java.io.Serializable {
    /**
     * Holds the object currently being compared inside equals, or null when no comparison is
     * running on this instance; it lets a nested call detect the cycle.
     */
    private Object __equalsCalc = null;
    /**
     * True only while hashCode is computing the superclass hash, so a nested call on this instance
     * returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Shared Axis metadata for this class, set once in the static block and read by getTypeDesc,
     * getSerializer and getDeserializer.
     */
    private static TypeDesc typeDesc;
    static {
        // Must run before initLogger below, which reads initPoint set here.
        initJoinPoints();
        // The aspect must exist before any constructor or method runs, because each calls
        // localAspectOf() and would otherwise act on null.
        tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.InvalidFieldFault");
        try {
            // Binds the metadata to the fault namespace so Axis maps the XML element
            // InvalidFieldFault to this class.
            typeDesc = new TypeDesc(InvalidFieldFault.class, true);
            typeDesc.setXmlType(new QName("urn:fault.partner.soap.sforce.com", 
                    "InvalidFieldFault"));
        } catch (java.lang.Throwable e) {
            // An ExceptionInInitializerError is rethrown as is and skips the logger setup; any
            // other failure still initializes the logger before propagating.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(InvalidFieldFault.initPoint);
            throw e;
        }
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(InvalidFieldFault.initPoint);
    }

    public InvalidFieldFault() {
        // The join point pairs the static constructor descriptor with this instance so the aspect
        // can report which object was built.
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
     * The arguments go straight to ApiQueryFault; this class only resets its guard fields and
     * traces the call.
     */
    public InvalidFieldFault(ExceptionCode exceptionCode, java.lang.String exceptionMessage, int row, int column) {
        super(exceptionCode, exceptionMessage, row, column);
        // Packs the arguments for the trace; row and column are boxed because the join point takes
        // objects.
        Object[] args = new Object[4];
        args[0] = exceptionCode;
        args[1] = exceptionMessage;
        args[2] = Conversions.intObject(row);
        args[3] = Conversions.intObject(column);
        // Built after super returns, so the traced entry happens once the superclass fields are
        // already set.
        JoinPoint point = Factory.makeJP(constructorPoint, this, this, args);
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
     * Synchronized so the __equalsCalc guard belongs to one comparison at a time on this instance.
     */
    public synchronized boolean equals(Object obj) {
        JoinPoint point = Factory.makeJP(equalsPoint, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean result;
            boolean returnValue;
            // Any object that is not an InvalidFieldFault, including null, is unequal here before
            // the superclass is consulted.
            if (!(obj instanceof InvalidFieldFault)) {
                result = false;
                returnValue = result;
            } else {
                InvalidFieldFault other = ((InvalidFieldFault) obj);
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
                    // The guard is set before super.equals and cleared right after it, so a cycle
                    // through the superclass fields ends instead of overflowing the stack.
                    this.__equalsCalc = obj;
                    boolean _equals;
                    _equals = super.equals(obj);
                    this.__equalsCalc = null;
                    result = _equals;
                    returnValue = result;
                }
            }
            // The result is traced before it is returned, so the trace records the value the
            // caller actually receives.
            boolean tracedResult = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(tracedResult));
            return returnValue;
        } catch (java.lang.Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Synchronized for the same reason as equals: the guard flag must not be shared between
     * threads.
     */
    public synchronized int hashCode() {
        JoinPoint point = Factory.makeJP(hashCodePoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            int result;
            int returnValue;
            // A nested call on the same instance contributes 0, so a cyclic reference adds nothing
            // to the hash instead of recursing.
            if (this.__hashCodeCalc) {
                result = 0;
                returnValue = result;
            } else {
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
     * Returns the single shared TypeDesc built in the static block; no new metadata is created per
     * call.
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
     * A new BeanSerializer is made on each call; mechType only goes into the trace.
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
     * Mirrors getSerializer: a fresh BeanDeserializer per call over the same shared TypeDesc.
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
     * Serializes this whole bean under the given element name with no extra attributes, so the
     * fault detail's content follows typeDesc.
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
     * Set once in the static block and returned by the accessor below; each method here routes its
     * tracing through it.
     */
    private static transient TracingAspect tracingAspect;
    
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspect;
    }
    
    /**
     * Each static join-point descriptor below is filled once by initJoinPoints and reused for
     * every call to its constructor or method.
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
     * Builds one descriptor per traced signature, naming the parameter types, names and declared
     * exceptions that the aspect reports.
     */
    private static void initJoinPoints() {
            Factory factory = new Factory("InvalidFieldFault.java", InvalidFieldFault.class);
noArgConstructorPoint = factory.makeSJP("constructor-execution",factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.InvalidFieldFault", "", "", ""), 26);
constructorPoint = factory.makeSJP("constructor-execution",factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.InvalidFieldFault", "branobex.connector.salesforce.webservices.partner.ExceptionCode:java.lang.String:int:int", "exceptionCode:exceptionMessage:row:column", ""), 26);
equalsPoint = factory.makeSJP("method-execution",factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.InvalidFieldFault", "java.lang.Object", "obj", "", "boolean"), 28);
hashCodePoint = factory.makeSJP("method-execution",factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.InvalidFieldFault", "", "", "", "int"), 44);
getTypeDescPoint = factory.makeSJP("method-execution",factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.InvalidFieldFault", "", "", "", "org.apache.axis.description.TypeDesc"), 65);
getSerializerPoint = factory.makeSJP("method-execution",factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.InvalidFieldFault", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 75);
getDeserializerPoint = factory.makeSJP("method-execution",factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.InvalidFieldFault", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 87);
writeDetailsPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1", "writeDetails", "branobex.connector.salesforce.webservices.partner.InvalidFieldFault", "javax.xml.namespace.QName:org.apache.axis.encoding.SerializationContext", "qname:context", "java.io.IOException", "void"), 97);
initPoint = factory.makeSJP("staticinitialization",factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.InvalidFieldFault"), 54);

    }
}
