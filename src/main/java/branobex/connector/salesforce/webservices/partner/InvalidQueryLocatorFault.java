/*
 * Turns the SOAP fault of XML type InvalidQueryLocatorFault, namespace
 * urn:fault.partner.soap.sforce.com, into a Java exception that Axis handles as a bean, with all
 * bean metadata held in a single static TypeDesc. Loading the class has a required order:
 * descriptors for each join point, then the per-class tracing aspect, then the type metadata, then
 * the aspect's logger. Every traced constructor and method wraps its work the same way, reporting
 * entry, then exit with its result, or reporting a Throwable and rethrowing it untouched.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.SerializationContext;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Declares no data of its own; code and message are passed to ApiFault, and equals and hashCode
 * delegate there once their recursion guards permit.
 */
public class InvalidQueryLocatorFault extends ApiFault  implements java.io.Serializable {
    // Guards against endless recursion when equals/hashCode reach back to this object
    private java.lang.Object __equalsCalc = null;
    /**
     * Raised only for the duration of super.hashCode() on this instance, so a nested call can tell
     * it is inside one.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Set once during class loading and read by the metadata, serializer and deserializer methods.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;
    /**
     * The tracing aspect for this class alone, keyed by the class name; localAspectOf returns it
     * to every trace call, so it must be assigned before any instance is built.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    /**
     * Join-point descriptors: tjp_0 and tjp_1 for the constructors, tjp_2 through tjp_7 for the
     * methods in the order they are declared, tjp_8 for class loading; all assigned in
     * ajc$preClinit.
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

    static {
        // Fills the descriptors before any code below needs one.
        ajc$preClinit();
        // Has to happen before initLogger and before any constructor can ask localAspectOf for the
        // aspect.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.InvalidQueryLocatorFault");
        try {
            typeDesc = new org.apache.axis.description.TypeDesc(InvalidQueryLocatorFault.class, true);
            // Attaches the XML type name Axis associates with this class.
            typeDesc.setXmlType(new javax.xml.namespace.QName("urn:fault.partner.soap.sforce.com", "InvalidQueryLocatorFault"));
        } catch (Throwable e) {
            // An ExceptionInInitializerError goes straight out without initLogger, so an error
            // from initializing some other class is not masked.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            // For every other failure the logger is still initialized for the class-loading join
            // point, then the failure is rethrown.
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_8);
            throw e;
        }
        // Normal path: logger set up only after typeDesc exists.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_8);
    }

    /**
     * Leaves all state to ApiFault's no-argument constructor and only traces.
     */
    public InvalidQueryLocatorFault() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public InvalidQueryLocatorFault(ExceptionCode exceptionCode, java.lang.String exceptionMessage) {
        // Java requires the superclass call first, so tracing of entry begins only after ApiFault
        // has received the code and message.
        super(exceptionCode, exceptionMessage);
        // The JoinPoint keeps both arguments so they appear in the trace.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, exceptionCode, exceptionMessage);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Synchronized since __equalsCalc is scratch state of this instance, and overlapping
     * comparisons would clobber each other's guard.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean result;
            // A null or foreign-typed argument is unequal right away, without touching the guard.
            if (!(obj instanceof InvalidQueryLocatorFault)) {
                result = false;
            } else {
                InvalidQueryLocatorFault other = (InvalidQueryLocatorFault) obj;
                if (obj == null) {
                    result = false;
                } else if (this == obj) {
                    result = true;
                } else if (__equalsCalc != null) {
                    // Reached only on re-entry: returns true for the object already under
                    // comparison and false for any other, so a cyclic comparison ends instead of
                    // looping.
                    result = (__equalsCalc == obj);
                } else {
                    // Stored before delegating so a call coming back to this instance hits the
                    // branch above.
                    __equalsCalc = obj;
                    boolean _equals = super.equals(obj);
                    // Reset afterwards so later top-level comparisons are not treated as re-entry.
                    __equalsCalc = null;
                    result = _equals;
                }
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Synchronized because __hashCodeCalc is one flag shared by all callers of this instance.
     */
    public synchronized int hashCode() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            int result;
            if (__hashCodeCalc) {
                // Re-entry during an outer computation yields 0 rather than endless recursion.
                result = 0;
            } else {
                __hashCodeCalc = true;
                int _hashCode = super.hashCode();
                __hashCodeCalc = false;
                result = _hashCode;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(result));
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // No instance exists here, so the JoinPoint has null this and target.
        JoinPoint point = Factory.makeJP(ajc$tjp_4, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The shared static object is returned directly, not copied; whatever is done to it
            // affects all later serializers and deserializers.
            org.apache.axis.description.TypeDesc desc = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, desc);
            return desc;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Get custom serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, null, null, new Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Builds a fresh serializer per call from the requested Java and XML types and this
            // class's typeDesc; mechType is used only for tracing.
            org.apache.axis.encoding.ser.BeanSerializer serializer =
              new  org.apache.axis.encoding.ser.BeanSerializer(
                _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, serializer);
            return serializer;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Get custom deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, null, null, new Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Same construction as the serializer so reading and writing share one set of
            // metadata.
            org.apache.axis.encoding.ser.BeanDeserializer deserializer =
              new  org.apache.axis.encoding.ser.BeanDeserializer(
                _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, deserializer);
            return deserializer;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

	public void writeDetails(QName qname, SerializationContext context)
			throws IOException {
		JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, qname, context);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Serializes this object in full under qname with no attributes; an IOException is
			// reported to the aspect and rethrown.
			context.serialize(qname, null, this);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

    // Looked up by name by the per-type tracing aspect
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // Null until the static initializer assigns it; preClinit runs before that but never calls
        // the aspect.
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    /**
     * Creates descriptors only and calls nothing on the aspect, so it is safe to run before the
     * aspect is assigned.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("InvalidQueryLocatorFault.java", InvalidQueryLocatorFault.class);
        // Each descriptor holds the join-point kind and a string signature: declaring type,
        // parameter types and names, exceptions and, for methods, the return type.
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1",
                "branobex.connector.salesforce.webservices.partner.InvalidQueryLocatorFault", "", "", ""), 22);
        ajc$tjp_1 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1",
                "branobex.connector.salesforce.webservices.partner.InvalidQueryLocatorFault",
                "branobex.connector.salesforce.webservices.partner.ExceptionCode:java.lang.String",
                "exceptionCode:exceptionMessage", ""), 22);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("21", "equals",
                "branobex.connector.salesforce.webservices.partner.InvalidQueryLocatorFault", "java.lang.Object",
                "obj", "", "boolean"), 24);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("21", "hashCode",
                "branobex.connector.salesforce.webservices.partner.InvalidQueryLocatorFault", "", "", "", "int"), 40);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getTypeDesc",
                "branobex.connector.salesforce.webservices.partner.InvalidQueryLocatorFault", "", "", "",
                "org.apache.axis.description.TypeDesc"), 61);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getSerializer",
                "branobex.connector.salesforce.webservices.partner.InvalidQueryLocatorFault",
                "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
                "org.apache.axis.encoding.Serializer"), 71);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getDeserializer",
                "branobex.connector.salesforce.webservices.partner.InvalidQueryLocatorFault",
                "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
                "org.apache.axis.encoding.Deserializer"), 83);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "writeDetails",
                "branobex.connector.salesforce.webservices.partner.InvalidQueryLocatorFault",
                "javax.xml.namespace.QName:org.apache.axis.encoding.SerializationContext", "qname:context",
                "java.io.IOException", "void"), 93);
        // The descriptor passed to initLogger from the static initializer.
        ajc$tjp_8 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8",
                "branobex.connector.salesforce.webservices.partner.InvalidQueryLocatorFault"), 50);
    }

}
