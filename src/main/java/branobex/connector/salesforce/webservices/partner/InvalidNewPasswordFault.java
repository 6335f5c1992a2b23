/*
 * Maps a SOAP fault whose XML type is InvalidNewPasswordFault in the
 * urn:fault.partner.soap.sforce.com namespace onto a Java exception that Axis reads and writes as
 * a bean through one shared static TypeDesc. Class loading follows a fixed order: the join-point
 * descriptors are built, then the tracing aspect instance is created, then the type metadata, and
 * last the aspect's logger is initialized. Each traced constructor or method has the same shape:
 * build a JoinPoint from its static descriptor, report entry, do the work, report exit with the
 * result, and on any Throwable report it and rethrow it unchanged.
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
 * Carries no data fields of its own; the exception code and message go to the ApiFault
 * constructor, and equality and hashing defer to ApiFault once the recursion guards allow it.
 */
public class InvalidNewPasswordFault extends ApiFault  implements java.io.Serializable {
    // Guards against endless recursion when equals/hashCode reach back to this object
    private java.lang.Object __equalsCalc = null;
    /**
     * True only while super.hashCode() is running on this instance, so a nested hashCode call on
     * it sees the flag set.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Built once in the static initializer and read by getTypeDesc, getSerializer and
     * getDeserializer.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;
    /**
     * One aspect instance per class, created from this class's name; every trace call reaches it
     * through localAspectOf, so it has to be set before any constructor or method runs.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    /**
     * Static descriptors for the traced join points: tjp_0 and tjp_1 for the two constructors,
     * tjp_2 to tjp_7 for the methods in declaration order, tjp_8 for static initialization;
     * ajc$preClinit fills all of them.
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
        // Runs first so the descriptors exist before anything below can build a JoinPoint from
        // them.
        ajc$preClinit();
        // Must precede initLogger and any construction, because localAspectOf only returns this
        // field.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.InvalidNewPasswordFault");
        try {
            typeDesc = new org.apache.axis.description.TypeDesc(InvalidNewPasswordFault.class, true);
            // Registers the XML type name that Axis pairs with this Java class.
            typeDesc.setXmlType(new javax.xml.namespace.QName("urn:fault.partner.soap.sforce.com", "InvalidNewPasswordFault"));
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown at once and skips initLogger, so a
            // failure from a nested class initialization passes through as it is.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            // Any other failure still initializes the logger for the static-initialization join
            // point before being rethrown.
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_8);
            throw e;
        }
        // On success the logger is initialized last, after typeDesc is in place.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_8);
    }

    /**
     * All state comes from ApiFault's no-argument constructor; the body only traces entry and
     * exit.
     */
    public InvalidNewPasswordFault() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public InvalidNewPasswordFault(ExceptionCode exceptionCode, java.lang.String exceptionMessage) {
        // A superclass call must come first in a constructor, so the traced entry is reported only
        // after ApiFault has run with the code and message.
        super(exceptionCode, exceptionMessage);
        // Both arguments are recorded in the JoinPoint so the trace can show them.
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
     * Synchronized because __equalsCalc is per-instance scratch state; two comparisons on one
     * instance at once would otherwise overwrite each other's guard.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean result;
            // Anything not of this class, including null, is unequal before the guard is touched.
            if (!(obj instanceof InvalidNewPasswordFault)) {
                result = false;
            } else {
                InvalidNewPasswordFault other = (InvalidNewPasswordFault) obj;
                if (obj == null) {
                    result = false;
                } else if (this == obj) {
                    result = true;
                } else if (__equalsCalc != null) {
                    // Re-entry during an outer comparison: a.equals(b) calling back into
                    // a.equals(b) yields true, while a.equals(c) in that window yields false, so a
                    // cycle stops instead of recursing.
                    result = (__equalsCalc == obj);
                } else {
                    // Remember the partner before delegating so a nested call reaching this
                    // instance takes the branch above.
                    __equalsCalc = obj;
                    boolean _equals = super.equals(obj);
                    // Cleared after delegating so the next top-level comparison starts fresh.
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
     * Synchronized for the same reason as equals: __hashCodeCalc is shared by every caller of this
     * instance.
     */
    public synchronized int hashCode() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            int result;
            if (__hashCodeCalc) {
                // A nested call during the outer computation contributes 0 instead of recursing
                // without end.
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
        // Static method, so the JoinPoint has no this or target.
        JoinPoint point = Factory.makeJP(ajc$tjp_4, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Hands out the shared instance itself, so changes to it reach every later serializer
            // and deserializer.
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
            // A new serializer on each call, built from the caller's Java and XML types plus this
            // class's typeDesc; mechType is only recorded in the trace.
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
            // Mirrors getSerializer so reading uses the same metadata as writing.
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
			// Writes this whole object as the element named qname with no extra attributes; an
			// IOException is traced and then rethrown to the caller.
			context.serialize(qname, null, this);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

    // Looked up by name by the per-type tracing aspect
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // Null only before the static initializer assigns it; preClinit runs earlier but makes no
        // trace calls.
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    /**
     * Only builds descriptors and calls no aspect method, which is why it can run before the
     * aspect instance exists.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("InvalidNewPasswordFault.java", InvalidNewPasswordFault.class);
        // Each descriptor names the join-point kind and a signature given as strings: declaring
        // type, parameter types and names, thrown exceptions and, for methods, the return type.
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1",
                "branobex.connector.salesforce.webservices.partner.InvalidNewPasswordFault", "", "", ""), 22);
        ajc$tjp_1 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1",
                "branobex.connector.salesforce.webservices.partner.InvalidNewPasswordFault",
                "branobex.connector.salesforce.webservices.partner.ExceptionCode:java.lang.String",
                "exceptionCode:exceptionMessage", ""), 22);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("21", "equals",
                "branobex.connector.salesforce.webservices.partner.InvalidNewPasswordFault", "java.lang.Object", "obj",
                "", "boolean"), 24);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("21", "hashCode",
                "branobex.connector.salesforce.webservices.partner.InvalidNewPasswordFault", "", "", "", "int"), 40);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getTypeDesc",
                "branobex.connector.salesforce.webservices.partner.InvalidNewPasswordFault", "", "", "",
                "org.apache.axis.description.TypeDesc"), 61);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getSerializer",
                "branobex.connector.salesforce.webservices.partner.InvalidNewPasswordFault",
                "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
                "org.apache.axis.encoding.Serializer"), 71);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getDeserializer",
                "branobex.connector.salesforce.webservices.partner.InvalidNewPasswordFault",
                "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
                "org.apache.axis.encoding.Deserializer"), 83);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "writeDetails",
                "branobex.connector.salesforce.webservices.partner.InvalidNewPasswordFault",
                "javax.xml.namespace.QName:org.apache.axis.encoding.SerializationContext", "qname:context",
                "java.io.IOException", "void"), 93);
        // This static-initialization descriptor is the one handed to initLogger.
        ajc$tjp_8 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8",
                "branobex.connector.salesforce.webservices.partner.InvalidNewPasswordFault"), 50);
    }

}
