/*
 * Acts as the property-less Axis bean for the XML type ">logoutResponse", with a single static
 * TypeDesc that is handed out directly or wrapped in a new BeanSerializer or BeanDeserializer.
 * Every traced body builds a JoinPoint from a static descriptor and reports entry, exit with its
 * result, or a thrown error to the class's own TracingAspect instance, then rethrows that error as
 * is. The static initializer sets things up in a fixed order: descriptors, then the aspect
 * instance, then the TypeDesc, and finally initLogger. Because nothing but bookkeeping is stored,
 * all instances compare equal and share one hash code.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.Serializable;

import javax.xml.namespace.QName;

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

public class LogoutResponse implements Serializable {
    /**
     * Normally null; a non-null value makes equals accept only that identical object.
     */
    private Object __equalsCalc = null;
    /**
     * True only while hashCode runs; seeing it true on entry yields 0.
     */
    private boolean __hashCodeCalc = false;
    /**
     * One descriptor for the whole class, shared by getTypeDesc and by every serializer and
     * deserializer the factories create.
     */
    private static TypeDesc typeDesc;
    /**
     * Filled in the static initializer and read by each traced body through localAspectOf.
     */
    private static transient TracingAspect aspectInstance;
    /**
     * Seven descriptors, numbered 0 to 6: the constructor, equals, hashCode, getTypeDesc,
     * getSerializer, getDeserializer, and finally static initialization.
     */
    private static /* synthetic */ StaticPart ajc$tjp_0;

    private static /* synthetic */ StaticPart ajc$tjp_1;

    private static /* synthetic */ StaticPart ajc$tjp_2;

    private static /* synthetic */ StaticPart ajc$tjp_3;

    private static /* synthetic */ StaticPart ajc$tjp_4;

    private static /* synthetic */ StaticPart ajc$tjp_5;

    private static /* synthetic */ StaticPart ajc$tjp_6;

    /**
     * The field assignments inside the traced span restore the same defaults the declarations set.
     */
    public LogoutResponse() {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(makeJP);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(makeJP);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(makeJP, th);
            // The aspect records the Throwable, and then the same object reaches the caller.
            throw th;
        }
    }

    /**
     * Any non-LogoutResponse argument, null included, gives false. The same instance gives true,
     * and so does any other LogoutResponse, since there is no state to compare. Example:
     * a.equals(b) for two fresh instances sees __equalsCalc null, sets and clears it, and answers
     * true.
     */
    @Override
    public synchronized boolean equals(Object obj) {
        boolean z;
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            if (obj instanceof LogoutResponse) {
                LogoutResponse logoutResponse = (LogoutResponse) obj;
                if (obj == null) {
                    z = false;
                } else if (this == obj) {
                    z = true;
                } else if (this.__equalsCalc != null) {
                    z = this.__equalsCalc == obj;
                } else {
                    this.__equalsCalc = obj;
                    this.__equalsCalc = null;
                    z = true;
                }
            } else {
                z = false;
            }
            // The exit trace receives the boolean boxed as an Object.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, Conversions.booleanObject(z));
            return z;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, th);
            throw th;
        }
    }

    /**
     * Gives 1 whenever __hashCodeCalc is clear on entry, so instances that equals treats as equal
     * also hash alike.
     */
    @Override
    public synchronized int hashCode() {
        int i;
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            if (this.__hashCodeCalc) {
                i = 0;
            } else {
                this.__hashCodeCalc = true;
                i = 1;
                this.__hashCodeCalc = false;
            }
            int intValue = i;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, Conversions.intObject(intValue));
            return intValue;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, th);
            throw th;
        }
    }

    /**
     * Returns the shared descriptor, reporting it as the traced result.
     */
    public static TypeDesc getTypeDesc() {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_3, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            TypeDesc typeDesc2 = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, typeDesc2);
            return typeDesc2;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, th);
            throw th;
        }
    }

    /**
     * Each call creates a separate BeanSerializer for the given class and XML name, bound to the
     * shared TypeDesc; the string argument is only traced.
     */
    public static Serializer getSerializer(String str, Class cls, QName qName) {
        Object obj;
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_4, null, null, new Object[] {str, cls, qName});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            obj = new BeanSerializer(cls, qName, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, obj);
            return (Serializer) obj;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, th);
            throw th;
        }
    }

    /**
     * Like getSerializer, each call yields a fresh BeanDeserializer over the shared TypeDesc, and
     * the string argument is only traced.
     */
    public static Deserializer getDeserializer(String str, Class cls, QName qName) {
        Object obj;
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_5, null, null, new Object[] {str, cls, qName});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            obj = new BeanDeserializer(cls, qName, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, obj);
            return (Deserializer) obj;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, th);
            throw th;
        }
    }

    // Looked up by name by the per-type-within tracing aspect.
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return aspectInstance;
    }

    static {
        // Must precede every traced call and initLogger, since these read the descriptors it sets.
        initJoinPoints();
        // This class's fully qualified name is passed as the key for its own aspect instance.
        aspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.LogoutResponse");
        try {
            // Created only after the aspect is in place, so a failure here can still reach
            // initLogger.
            typeDesc = new TypeDesc(LogoutResponse.class, true);
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">logoutResponse"));
        } catch (Throwable th) {
            // An ExceptionInInitializerError propagates directly without a logger call.
            if (th instanceof ExceptionInInitializerError) {
                throw ((ExceptionInInitializerError) th);
            }
            // For other failures, the logger is set up with the static-initialization descriptor
            // before the error propagates.
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
            throw th;
        }
        // On success, the logger is initialized once the TypeDesc exists.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
    }

    /**
     * Uses a Factory tied to this class to fill descriptors 0 to 6, each carrying its kind of
     * point and its signature.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("LogoutResponse.java", LogoutResponse.class);
        // Each signature string lists the modifiers, declaring type, parameter types and names,
        // and exceptions, and methods also list a return type; multi-parameter lists use colons.
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.LogoutResponse", "", "", ""), 14);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.LogoutResponse", "java.lang.Object", "obj", "", "boolean"), 16);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.LogoutResponse", "", "", "", "int"), 32);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.LogoutResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 53);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.LogoutResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 63);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.LogoutResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 75);
        ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.LogoutResponse"), 42);
    }
}
