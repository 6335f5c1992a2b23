/*
 * Holds the username and password of a login request and describes how the two fields map to XML
 * elements in the urn:partner.soap.sforce.com namespace for Apache Axis. The static initializer
 * fills the join-point static parts, takes the TracingAspect instance and builds one shared
 * TypeDesc. getTypeDesc returns that TypeDesc, and getSerializer and getDeserializer give it to
 * new Axis bean serializers and deserializers. Every constructor and method builds a JoinPoint,
 * reports entry and exit to the aspect, and on any Throwable reports it and rethrows. equals and
 * hashCode are synchronized and use per-instance flags to handle re-entry while they run.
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
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Plain bean: constructors and setters store the two strings as given, null included, and the
 * getters return them unchanged.
 */
public class Login implements Serializable {

    private java.lang.String username;

    private java.lang.String password;

    /**
     * Points to the object under comparison while equals computes a result, and is null otherwise;
     * a nested equals call on this instance in that window answers by identity against it instead
     * of comparing fields.
     */
    private java.lang.Object __equalsCalc;
    /**
     * True only while hashCode is summing the fields; a nested hashCode call on this instance in
     * that window returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc;
    /**
     * Built once in the static initializer and shared by every instance and by each serializer and
     * deserializer this class creates.
     */
    private static TypeDesc typeDesc;

    /**
     * Set once in the static initializer and read only through
     * ajc$branobex_tools_TracingAspect$localAspectOf.
     */
    private static transient TracingAspect tracingAspect;

    /**
     * Creates one static part for each traced point: the two constructors, nine methods and the
     * static initializer. Each part records the kind, a modifier code, the declaring type,
     * parameter types and names, the return type and a source line number. This must run before
     * any JoinPoint is built, because the jp fields stay null until it does.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("Login.java",
                Login.class);
        jp0 = factory.makeSJP("constructor-execution", factory
                .makeConstructorSig("1",
                        "branobex.connector.salesforce.webservices.partner.Login", "",
                        "", ""), 65);
        jp1 = factory.makeSJP("constructor-execution", factory
                .makeConstructorSig("1",
                        "branobex.connector.salesforce.webservices.partner.Login",
                        "java.lang.String:java.lang.String", "username:password", ""), 65);
        jp10 = factory.makeSJP("method-execution", factory
                .makeMethodSig("9", "getDeserializer",
                        "branobex.connector.salesforce.webservices.partner.Login",
                        "java.lang.String:java.lang.Class:javax.xml.namespace.QName",
                        "mechType:_javaType:_xmlType", "",
                        "org.apache.axis.encoding.Deserializer"), 150);
        jp11 = factory.makeSJP("staticinitialization", factory
                .makeInitializerSig("8",
                        "branobex.connector.salesforce.webservices.partner.Login"), 105);
        jp2 = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "getUsername",
                        "branobex.connector.salesforce.webservices.partner.Login", "",
                        "", "", "java.lang.String"), 32);
        jp3 = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "setUsername",
                        "branobex.connector.salesforce.webservices.partner.Login",
                        "java.lang.String", "username", "", "void"), 42);
        jp4 = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "getPassword",
                        "branobex.connector.salesforce.webservices.partner.Login", "",
                        "", "", "java.lang.String"), 52);
        jp5 = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "setPassword",
                        "branobex.connector.salesforce.webservices.partner.Login",
                        "java.lang.String", "password", "", "void"), 62);
        jp6 = factory
                .makeSJP("method-execution", factory.makeMethodSig(
                        "21", "equals",
                        "branobex.connector.salesforce.webservices.partner.Login",
                        "java.lang.Object", "obj", "", "boolean"), 67);
        jp7 = factory
                .makeSJP("method-execution", factory.makeMethodSig(
                        "21", "hashCode",
                        "branobex.connector.salesforce.webservices.partner.Login", "",
                        "", "", "int"), 89);
        jp8 = factory.makeSJP("method-execution", factory
                .makeMethodSig("9", "getTypeDesc",
                        "branobex.connector.salesforce.webservices.partner.Login", "",
                        "", "", "org.apache.axis.description.TypeDesc"), 128);
        jp9 = factory.makeSJP("method-execution", factory
                .makeMethodSig("9", "getSerializer",
                        "branobex.connector.salesforce.webservices.partner.Login",
                        "java.lang.String:java.lang.Class:javax.xml.namespace.QName",
                        "mechType:_javaType:_xmlType", "",
                        "org.apache.axis.encoding.Serializer"), 138);
    }

    /**
     * Fields are numbered in creation order, not member order: jp10 belongs to getDeserializer,
     * jp11 to the static initializer, and jp2 to jp9 run from getUsername to getSerializer.
     */
    private static JoinPoint.StaticPart jp0;
    private static JoinPoint.StaticPart jp1;
    private static JoinPoint.StaticPart jp10;
    private static JoinPoint.StaticPart jp11;
    private static JoinPoint.StaticPart jp2;
    private static JoinPoint.StaticPart jp3;
    private static JoinPoint.StaticPart jp4;
    private static JoinPoint.StaticPart jp5;
    private static JoinPoint.StaticPart jp6;
    private static JoinPoint.StaticPart jp7;
    private static JoinPoint.StaticPart jp8;
    private static JoinPoint.StaticPart jp9;

    static {
        // Order matters: the static parts must exist before initLogger receives jp11, and the
        // aspect field must be set before the typeDesc block, because both its exit paths call the
        // accessor.
        ajc$preClinit();
        tracingAspect = TracingAspect
                .ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.Login");
        try {
            // The XML type names the request element, and each ElementDesc that follows links one
            // Java field to a qualified XML element of schema type string.
            typeDesc = new TypeDesc(Login.class, true);
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">login"));
            ElementDesc elemField = new ElementDesc();
            elemField.setFieldName("username");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "username"));
            elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
            // Marks the element as not nillable in the binding description, while the Java field
            // itself may still hold null.
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
            // The same local variable is reused for the password element, which is safe only
            // because the username descriptor was already added.
            elemField = new ElementDesc();
            elemField.setFieldName("password");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "password"));
            elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable t) {
            // An ExceptionInInitializerError is passed on without calling initLogger; any other
            // Throwable first triggers initLogger with jp11 and is then rethrown.
            if (t instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) t;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(jp11);
            throw t;
        }
        // On success initLogger runs once, after typeDesc is fully built.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(jp11);
    }

    /**
     * Leaves username and password null until the setters run.
     */
    public Login() {
        // The instance is given as both this and target. Exit is reported only when the body
        // finishes; otherwise traceConstructorThrow receives the Throwable, which is then
        // rethrown.
        JoinPoint thisJoinPoint = Factory.makeJP(jp0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            {
                __equalsCalc = null;
                __hashCodeCalc = false;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public Login(String username, String password) {
        // The username is passed into the join point; the password is left out, so the tracing
        // aspect never receives it.
        JoinPoint thisJoinPoint = Factory.makeJP(jp1, this, this, username, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            {
                __equalsCalc = null;
                __hashCodeCalc = false;
                // Both values are stored as given, so null or empty strings are accepted here.
                this.username = username;
                this.password = password;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public String getUsername() {
        // Unlike getPassword, this getter passes the returned value to traceMethodExit.
        JoinPoint thisJoinPoint = Factory.makeJP(jp2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            {
                java.lang.String tmp0_result = this.username;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, tmp0_result);
                return tmp0_result;
            }
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public void setUsername(java.lang.String username) {
        // The new username goes into the join point as its only argument, and exit reports null
        // because the method returns nothing.
        JoinPoint thisJoinPoint = Factory.makeJP(jp3, this, this, username);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            this.username = username;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public String getPassword() {
        JoinPoint thisJoinPoint = Factory.makeJP(jp4, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            {
                // The value is not handed to traceMethodExit; only the exit itself is traced.
                java.lang.String tmp0_result = this.password;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
                return tmp0_result;
            }
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    public void setPassword(java.lang.String password) {
        // The new value is kept out of the join point handed to the tracing aspect.
        JoinPoint thisJoinPoint = Factory.makeJP(jp5, this, this, (Object) null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            this.password = password;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    /**
     * Compares both fields null-safely through the other object's getters, which are themselves
     * traced on that object. For example, ("u", null) equals ("u", null), but ("u", null) does not
     * equal ("u", "p").
     */
    public synchronized boolean equals(Object obj) {
        JoinPoint thisJoinPoint = Factory.makeJP(jp6, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            {
                // instanceof is false for null, so a null argument or one that is not a Login
                // returns false here.
                if (!(obj instanceof Login)) {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, Conversions.booleanObject(false));
                    return false;
                } else {
                    Login other = (Login) obj;
                    if (obj == null) {
                        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, Conversions.booleanObject(false));
                        return false;
                    } else if (this == obj) {
                        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, Conversions.booleanObject(true));
                        return true;
                    } else if (__equalsCalc != null) {
                        boolean sameCalc = (__equalsCalc == obj);
                        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, Conversions.booleanObject(sameCalc));
                        return sameCalc;
                    } else {
                        // Records the argument before the field comparison so that a nested call
                        // can take the branch above, and clears it again once the result is known.
                        __equalsCalc = obj;
                        boolean _equals;
                        // Two nulls count as equal; a null on one side and a value on the other
                        // gives false.
                        _equals = true &&
                                ((this.username == null && other.getUsername() == null) ||
                                        (this.username != null &&
                                                this.username.equals(other.getUsername()))
                                ) &&
                                ((this.password == null && other.getPassword() == null) ||
                                        (this.password != null &&
                                                this.password.equals(other.getPassword()))
                                );
                        __equalsCalc = null;
                        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, Conversions.booleanObject(_equals));
                        return _equals;
                    }
                }
            }
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    /**
     * Starts at 1 and adds the hash of each non-null field, so equal objects under equals get
     * equal sums. For example, username "a" (hash 97) and a null password give 98, and two null
     * fields give 1.
     */
    public synchronized int hashCode() {
        JoinPoint thisJoinPoint = Factory.makeJP(jp7, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // A nested call made while the flag is set returns 0 and leaves the flag for the outer
            // call to clear.
            if (__hashCodeCalc) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, Conversions.intObject(0));
                return 0;
            }
            __hashCodeCalc = true;
            int _hashCode = 1;
            // Each non-null field is read twice through its traced getter, so every read reports
            // its own entry and exit.
            if (getUsername() != null) {
                _hashCode += getUsername().hashCode();
            }
            if (getPassword() != null) {
                _hashCode += getPassword().hashCode();
            }
            __hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, Conversions.intObject(_hashCode));
            return _hashCode;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    /**
     * Returns the shared static instance built in the static initializer.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        JoinPoint thisJoinPoint = Factory.makeJP(jp8, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            {
                TypeDesc tmp0_result = typeDesc;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, tmp0_result);
                return tmp0_result;
            }
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    /**
     * Builds a new BeanSerializer on each call, pairing the caller's Java and XML types with the
     * shared field descriptions.
     */
    public static org.apache.axis.encoding.Serializer getSerializer(String mechType,
                                                                    Class _javaType,
                                                                    QName _xmlType) {
        JoinPoint thisJoinPoint = Factory.makeJP(jp9, null, null, new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            {
                BeanSerializer tmp0_result = new BeanSerializer(
                        _javaType, _xmlType, typeDesc);
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, tmp0_result);
                return tmp0_result;
            }
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    /**
     * Builds a new BeanDeserializer on each call from the caller's types and the same shared
     * TypeDesc, so both directions use the one field mapping.
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(String mechType,
                                                                        Class _javaType,
                                                                        QName _xmlType) {
        JoinPoint thisJoinPoint = Factory.makeJP(jp10, null, null, new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            {
                BeanDeserializer tmp0_result = new BeanDeserializer(
                        _javaType, _xmlType, typeDesc);
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, tmp0_result);
                return tmp0_result;
            }
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
            throw t;
        }
    }

    /**
     * Returns the field the static initializer set, which every traced constructor and method in
     * this class calls to reach the aspect.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspect;
    }
}
