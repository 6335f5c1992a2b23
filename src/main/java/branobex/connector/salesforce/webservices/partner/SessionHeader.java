/*
 * Holds one session identifier as a bean that Apache Axis maps to the SOAP element SessionHeader
 * in the urn:partner.soap.sforce.com namespace, and reports both constructors and the other public
 * methods to a TracingAspect. Each traced member builds a JoinPoint from a static StaticPart,
 * calls the aspect's entry hook, does its work, then calls the exit hook with the result, or the
 * throw hook before rethrowing. The static block fills those StaticParts and the aspect instance
 * before any instance can exist. getSerializer and getDeserializer hand one shared TypeDesc to
 * Axis bean serializers, so reading and writing XML use the same field mapping.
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
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class SessionHeader  implements Serializable {
    /**
     * The only field mapped to XML. It may be null, and equals and hashCode treat null as a value
     * of its own.
     */
    private String sessionId;

    public SessionHeader() {
        // The point records this instance as both this and target. The same point object goes to
        // the entry, exit and throw hooks, so all three see one join point.
        JoinPoint point = Factory.makeJP(newJoinPoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            // Resets the recursion guards used by equals and hashCode, so a new object starts with
            // no comparison or hash in progress.
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            // Rethrows after the throw hook, so tracing does not swallow a failure and the caller
            // gets the original Throwable.
            throw e;
        }
    }

    public SessionHeader(
           String sessionId) {
        // Passes sessionId as the join point argument, so the entry hook sees the value before it
        // is stored.
        JoinPoint point = Factory.makeJP(newWithSessionIdJoinPoint, this, this, sessionId);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            // Stores the reference as given, null included, with no check.
            this.sessionId = sessionId;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }


    /**
     * Gets the sessionId value for this SessionHeader.
     *
     * @return sessionId
     */
    public String getSessionId() {
        JoinPoint point = Factory.makeJP(getSessionIdJoinPoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            String result = this.sessionId;
            // The exit hook receives the returned sessionId itself.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Sets the sessionId value for this SessionHeader.
     *
     * @param sessionId
     */
    public void setSessionId(String sessionId) {
        JoinPoint point = Factory.makeJP(setSessionIdJoinPoint, this, this, sessionId);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.sessionId = sessionId;
            // A void method passes null as its result to the exit hook.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Holds the object being compared while equals runs, and null otherwise. This lets a cycle of
     * nested equals calls end instead of recursing without limit.
     */
    private Object __equalsCalc;
    /**
     * Synchronized so that two threads' comparisons on one object do not share the guard field at
     * the same time.
     */
    @Override
    public synchronized boolean equals(Object obj) {
        JoinPoint point = Factory.makeJP(equalsJoinPoint, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean result;
            // Any argument that is not a SessionHeader gives false. That includes null, because
            // instanceof is false for null.
            if (!(obj instanceof SessionHeader)) {
                result = false;
            } else {
                SessionHeader other = (SessionHeader) obj;
                if (obj == null) {
                    result = false;
                } else if (this == obj) {
                    result = true;
                } else if (__equalsCalc != null) {
                    // A nested call made while this object is already comparing answers true only
                    // for that same argument, which cuts the recursion.
                    result = (__equalsCalc == obj);
                } else {
                    // The guard is set before the fields are compared and cleared right after, so
                    // it covers only this comparison.
                    __equalsCalc = obj;
                    boolean _equals;
                    // Null-safe comparison: two null ids are equal, a null and a non-null are not,
                    // and otherwise String.equals decides. For example "a" vs "a" gives true, and
                    // null vs "a" gives false. Reading the other side through getSessionId also
                    // fires that object's tracing hooks.
                    _equals = true &&
                        ((this.sessionId==null && other.getSessionId()==null) ||
                         (this.sessionId!=null &&
                          this.sessionId.equals(other.getSessionId())));
                    // Clearing the guard lets the next, separate equals call compare fields again.
                    __equalsCalc = null;
                    result = _equals;
                }
            }
            // The primitive result is boxed so that it can be handed to the exit hook as an
            // object.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * True only while hashCode is computing. A nested hashCode call on the same object returns 0
     * instead of recursing.
     */
    private boolean __hashCodeCalc;
    @Override
    public synchronized int hashCode() {
        JoinPoint point = Factory.makeJP(hashCodeJoinPoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            int result;
            if (__hashCodeCalc) {
                result = 0;
            } else {
                __hashCodeCalc = true;
                // Starts from 1 and adds the id's hash. A null id yields 1, and the id "abc"
                // yields 1 + 96354 = 96355. Equal ids give equal sums, which keeps the result
                // consistent with equals.
                int _hashCode = 1;
                // getSessionId is called twice here, so each hash computation fires the getter's
                // tracing hooks twice.
                if (getSessionId() != null) {
                    _hashCode += getSessionId().hashCode();
                }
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

    // Type metadata
    private static TypeDesc typeDesc;

    // Tracing aspect instance for this type
    private static transient TracingAspect tracingAspect;

    // Static join points used for tracing
    private static StaticPart newJoinPoint;
    private static StaticPart newWithSessionIdJoinPoint;
    private static StaticPart getSessionIdJoinPoint;
    private static StaticPart setSessionIdJoinPoint;
    private static StaticPart equalsJoinPoint;
    private static StaticPart hashCodeJoinPoint;
    private static StaticPart getTypeDescJoinPoint;
    private static StaticPart getSerializerJoinPoint;
    private static StaticPart getDeserializerJoinPoint;
    /**
     * Used only in the initLogger calls when the static block finishes or fails, never for a
     * method trace.
     */
    private static StaticPart staticInitJoinPoint;

    static {
        // Join points are built first, so every StaticPart is set before any traced member can
        // run.
        initJoinPoints();
        // Creates the aspect instance keyed by this class's fully qualified name. localAspectOf
        // hands it out to every traced member.
        tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.SessionHeader");
        try {
            // Builds the Axis metadata that getTypeDesc returns and that both serializer factories
            // share.
            typeDesc = new TypeDesc(SessionHeader.class, true);
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">SessionHeader"));
            ElementDesc elemField = new ElementDesc();
            // Maps the bean property sessionId to a sessionId child element of XML Schema type
            // string.
            elemField.setFieldName("sessionId");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "sessionId"));
            elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown as is, without the initLogger call. Any
            // other failure still runs initLogger before it propagates. A throw here makes class
            // initialization fail, so the class cannot be used.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJoinPoint);
            throw e;
        }
        // On success, initLogger runs once, after the TypeDesc is complete.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJoinPoint);
    }

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        // A static method has no instance, so this and target are passed as null.
        JoinPoint point = Factory.makeJP(getTypeDescJoinPoint, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the single static TypeDesc built in the static block, so every caller gets
            // the same object.
            TypeDesc result = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
        // The three arguments are wrapped in an array for the join point. mechType is recorded but
        // plays no part in building the serializer.
        JoinPoint point = Factory.makeJP(getSerializerJoinPoint, null, null,
                new Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Each call builds a new BeanSerializer from the caller's Java and XML types plus the
            // shared typeDesc.
            BeanSerializer result =
              new  BeanSerializer(
                _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
        JoinPoint point = Factory.makeJP(getDeserializerJoinPoint, null, null,
                new Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Mirrors getSerializer with the same typeDesc, so deserialization reads the fields
            // that serialization writes.
            BeanDeserializer result =
              new  BeanDeserializer(
                _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Every traced member fetches its aspect through this accessor. It returns the instance set in
     * the static block.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspect;
    }

    private static void initJoinPoints() {
        // The factory ties every StaticPart built below to this class and to the source name
        // SessionHeader.java.
        Factory factory = new Factory("SessionHeader.java", SessionHeader.class);
        // Each StaticPart stores a join point kind and a signature, followed by a trailing number
        // kept with it. A signature lists the declaring type, the parameter types and names, and,
        // for methods, the return type.
        newJoinPoint = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.SessionHeader", "",
                "", ""), 41);
        newWithSessionIdJoinPoint = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.SessionHeader",
                "java.lang.String", "sessionId", ""), 41);
        getSessionIdJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSessionId",
                "branobex.connector.salesforce.webservices.partner.SessionHeader", "", "", "", "java.lang.String"), 28);
        setSessionIdJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setSessionId",
                "branobex.connector.salesforce.webservices.partner.SessionHeader", "java.lang.String", "sessionId", "",
                "void"), 38);
        equalsJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("21", "equals",
                "branobex.connector.salesforce.webservices.partner.SessionHeader", "java.lang.Object", "obj", "",
                "boolean"), 43);
        hashCodeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("21", "hashCode",
                "branobex.connector.salesforce.webservices.partner.SessionHeader", "", "", "", "int"), 62);
        getTypeDescJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getTypeDesc",
                "branobex.connector.salesforce.webservices.partner.SessionHeader", "", "", "",
                "org.apache.axis.description.TypeDesc"), 92);
        // Several parameters are joined by colons in declaration order. Here the types
        // String:Class:QName pair with the names mechType:_javaType:_xmlType.
        getSerializerJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getSerializer",
                "branobex.connector.salesforce.webservices.partner.SessionHeader",
                "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
                "org.apache.axis.encoding.Serializer"), 102);
        getDeserializerJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getDeserializer",
                "branobex.connector.salesforce.webservices.partner.SessionHeader",
                "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
                "org.apache.axis.encoding.Deserializer"), 114);
        // Static initialization uses an initializer signature instead of a method signature. This
        // is the point passed to initLogger.
        staticInitJoinPoint = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.SessionHeader"), 75);
    }
}
