/*
 * Represents an unexpected-error SOAP fault as an ApiFault subclass that Axis can serialize and
 * deserialize as a bean. The static initializer builds the tracing static parts first, then the
 * TracingAspect instance, then the TypeDesc that binds the class to its XML type. getSerializer
 * and getDeserializer hand that shared TypeDesc to Axis bean serializers, and writeDetails writes
 * the fault through the serialization context. The constructors and these methods wrap their
 * bodies in trace entry, exit and throw calls on the class's single aspect instance, rethrowing
 * whatever was thrown. equals and hashCode delegate to ApiFault, using per-instance flags to cut
 * off recursive cycles.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Instances carry only what is passed to ApiFault; this class adds no data fields of its own
 * beyond the two recursion guards.
 */
public class UnexpectedErrorFault extends branobex.connector.salesforce.webservices.partner.ApiFault implements java.io.Serializable {
    // Guards against endless recursion while equals/hashCode delegate to the superclass
    private java.lang.Object __equalsCalc = null;
    /**
     * Set while super.hashCode runs, so a nested hashCode call on the same instance yields 0
     * instead of recursing.
     */
    private boolean __hashCodeCalc = false;

    /**
     * Resets both guards and reports construction to the tracing aspect; any throwable is reported
     * via traceConstructorThrow and then rethrown unchanged.
     */
    public UnexpectedErrorFault() {
        // A new join point is made on each call, pairing the shared static part with this
        // instance.
        JoinPoint joinPoint = Factory.makeJP(defaultConstructorPoint, this, this);
        {
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
                UnexpectedErrorFault.this.__equalsCalc = null;
                UnexpectedErrorFault.this.__hashCodeCalc = false;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
            } catch (Throwable e) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
                throw e;
            }
        }
    }

    /**
     * The superclass constructor runs before the join point exists, so a failure inside ApiFault
     * is never reported to the aspect by this constructor.
     */
    public UnexpectedErrorFault(ExceptionCode exceptionCode, String message) {
        super(exceptionCode, message);
        JoinPoint joinPoint = Factory.makeJP(faultConstructorPoint, this, this, exceptionCode, message);
        {
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
                UnexpectedErrorFault.this.__equalsCalc = null;
                UnexpectedErrorFault.this.__hashCodeCalc = false;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
            } catch (Throwable e) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
                throw e;
            }
        }
    }

    /**
     * Synchronized so the __equalsCalc guard serves one comparison at a time on this instance.
     */
    public synchronized boolean equals(Object objectToCompareTo) {
        JoinPoint joinPoint = Factory.makeJP(equalsPoint, this, this, objectToCompareTo);
        {
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
                UnexpectedErrorFault thisObject = null;
                boolean result = false;
                // instanceof is false for null, so null and objects of other types both end up
                // false here.
                if (!(objectToCompareTo instanceof UnexpectedErrorFault)) {
                    result = false;
                } else {
                    thisObject = (UnexpectedErrorFault)objectToCompareTo;
                    if (objectToCompareTo == null) {
                        result = false;
                    } else if (this == objectToCompareTo) {
                        result = true;
                    } else if (this.__equalsCalc != null) {
                        result = this.__equalsCalc == objectToCompareTo;
                    } else {
                        // Records the partner before delegating so a nested call can see it, then
                        // clears it so the next top-level comparison starts fresh.
                        this.__equalsCalc = objectToCompareTo;
                        result = super.equals(objectToCompareTo) && true;
                        this.__equalsCalc = null;
                    }
                }

                // The result is handed to traceMethodExit as a boxed Boolean before it is
                // returned.
                boolean tempReturnVar = result;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(tempReturnVar));
                return result;
            } catch (Throwable e) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
                throw e;
            }
        }
    }

    /**
     * Synchronized for the same reason as equals, guarding __hashCodeCalc.
     */
    public synchronized int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(hashCodePoint, this, this);
        {
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
                int tempReturnVar = 0;
                // This call came from within super.hashCode on this instance; returning 0 stops
                // the recursion, and the outer call still returns the superclass value.
                if (this.__hashCodeCalc) {
                    tempReturnVar = 0;
                } else {
                    this.__hashCodeCalc = true;
                    tempReturnVar = super.hashCode();
                    this.__hashCodeCalc = false;
                }
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.intObject(tempReturnVar));
                return tempReturnVar;
            } catch (Throwable e) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
                throw e;
            }
        }
    }

    /**
     * Axis metadata binding this class to its XML type; set once in the static initializer and
     * shared by getTypeDesc, getSerializer and getDeserializer.
     */
    private static TypeDesc typeDesc;

    /**
     * Returns the shared descriptor itself, and the aspect sees the same object as the exit value.
     */
    public static TypeDesc getTypeDesc() {
        JoinPoint joinPoint = Factory.makeJP(getTypeDescPoint, (Object)null, (Object)null);
        TypeDesc desc;
        {
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
                TypeDesc tempReturnVar = typeDesc;
                desc = tempReturnVar;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, desc);
            } catch (Throwable e) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
                throw e;
            }
        }

        return desc;
    }

    /**
     * Builds a new BeanSerializer on each call, pairing the Java and XML types that Axis passes in
     * with the shared typeDesc.
     */
    public static org.apache.axis.encoding.Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        JoinPoint joinPoint = Factory.makeJP(getSerializerPoint, (Object)null, (Object)null, new Object[] {mechType, _javaType, _xmlType});
        BeanSerializer serializer;
        {
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
                BeanSerializer tempReturnVar = new BeanSerializer(_javaType, _xmlType, typeDesc);
                serializer = tempReturnVar;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, serializer);
            } catch (Throwable e) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
                throw e;
            }
        }

        return serializer;
    }

    /**
     * The reading counterpart of getSerializer: each call yields a fresh BeanDeserializer over the
     * same typeDesc.
     */
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        JoinPoint joinPoint = Factory.makeJP(getDeserializerPoint, (Object)null, (Object)null, new Object[] {mechType, _javaType, _xmlType});
        BeanDeserializer deserializer;
        {
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
                BeanDeserializer tempReturnVar = new BeanDeserializer(_javaType, _xmlType, typeDesc);
                deserializer = tempReturnVar;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, deserializer);
            } catch (Throwable e) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
                throw e;
            }
        }

        return deserializer;
    }

    /**
     * Writes this fault as the element named by qname with no extra attributes, leaving it to the
     * context to decide how the object's fields are written.
     */
    public void writeDetails(QName qname, SerializationContext context) throws IOException {
        JoinPoint joinPoint = Factory.makeJP(writeDetailsPoint, this, this, qname, context);
        {
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
                context.serialize(qname, null, this);
                // writeDetails returns nothing, so its exit is traced with a null value.
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, (Object)null);
            } catch (Throwable e) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
                throw e;
            }
        }

    }

    /**
     * Each traced member reaches the aspect through this accessor, so it relies on the static
     * initializer having already set tracingAspectInstance.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    /**
     * The class has one aspect instance, created with its fully qualified name.
     */
    private static transient TracingAspect tracingAspectInstance;
    /**
     * Static parts describing each traced member's signature; preClinit builds them once, and
     * every join point for that member reuses them.
     */
    private static JoinPoint.StaticPart defaultConstructorPoint;
    private static JoinPoint.StaticPart faultConstructorPoint;
    private static JoinPoint.StaticPart equalsPoint;
    private static JoinPoint.StaticPart hashCodePoint;
    private static JoinPoint.StaticPart getTypeDescPoint;
    private static JoinPoint.StaticPart getSerializerPoint;
    private static JoinPoint.StaticPart getDeserializerPoint;
    private static JoinPoint.StaticPart writeDetailsPoint;
    private static JoinPoint.StaticPart staticInitPoint;

    static {
        // This call must come first, because the static parts, including staticInitPoint used
        // below, have to exist before any join point or logger setup refers to them.
        preClinit();
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.UnexpectedErrorFault");

        try {
            UnexpectedErrorFault.typeDesc = new TypeDesc(UnexpectedErrorFault.class, true);
            // Binds the class to the XML type UnexpectedErrorFault in the fault namespace, which
            // both the serializer and the deserializer use through typeDesc.
            UnexpectedErrorFault.typeDesc.setXmlType(new QName("urn:fault.partner.soap.sforce.com", "UnexpectedErrorFault"));
        } catch (Throwable e) {
            // An ExceptionInInitializerError passes straight through with no logger setup, while
            // any other failure still calls initLogger before it is rethrown, as the success path
            // does.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError)e;
            } else {
                ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitPoint);
                throw e;
            }
        }

        // On the normal path, the logger is set up for staticInitPoint only after typeDesc is
        // ready.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitPoint);
    }

    /**
     * Each makeSJP call pairs a join point kind with a member signature, given as colon-separated
     * parameter types, parameter names and declared exceptions.
     */
    private static void preClinit() {
        Factory factory = new Factory("UnexpectedErrorFault.java", UnexpectedErrorFault.class);
        defaultConstructorPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.UnexpectedErrorFault", "", "", ""), 22);
        faultConstructorPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.UnexpectedErrorFault", "branobex.connector.salesforce.webservices.partner.ExceptionCode:java.lang.String", "exceptionCode:exceptionMessage", ""), 22);
        equalsPoint = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.UnexpectedErrorFault", "java.lang.Object", "obj", "", "boolean"), 24);
        hashCodePoint = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.UnexpectedErrorFault", "", "", "", "int"), 40);
        getTypeDescPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.UnexpectedErrorFault", "", "", "", "org.apache.axis.description.TypeDesc"), 61);
        getSerializerPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.UnexpectedErrorFault", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 71);
        getDeserializerPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.UnexpectedErrorFault", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 83);
        writeDetailsPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "writeDetails", "branobex.connector.salesforce.webservices.partner.UnexpectedErrorFault", "javax.xml.namespace.QName:org.apache.axis.encoding.SerializationContext", "qname:context", "java.io.IOException", "void"), 93);
        // Describes the class initializer itself; the static block passes it to initLogger.
        staticInitPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.UnexpectedErrorFault"), 50);
    }
}
