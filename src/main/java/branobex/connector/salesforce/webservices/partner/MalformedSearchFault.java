/*
 * Represents the MalformedSearchFault SOAP fault of the partner web service as an Apache Axis
 * fault bean that extends ApiQueryFault and adds only recursion-guard state. Axis calls the static
 * getTypeDesc, getSerializer and getDeserializer hooks, which share one TypeDesc built in the
 * static initializer with the XML type MalformedSearchFault in the
 * urn:fault.partner.soap.sforce.com namespace, and calls writeDetails to put the fault into a
 * response. equals and hashCode defer to the superclass but guard against re-entrant calls on the
 * same instance. Each constructor and each method except the aspect accessor reports entry, exit
 * or a thrown Throwable to a per-class TracingAspect, using join point descriptions the static
 * initializer builds first.
 */
package branobex.connector.salesforce.webservices.partner;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class MalformedSearchFault extends
        branobex.connector.salesforce.webservices.partner.ApiQueryFault
        implements java.io.Serializable {

    /**
     * Set once in the static initializer from TracingAspect.ajc$createAspectInstance with this
     * class's full name, and returned by the accessor that every traced member calls.
     */
    private static transient TracingAspect tracingAspectInstance;

    /**
     * Holds the object this instance is currently comparing against in equals, or null when no
     * comparison is in progress; a nested equals call that finds it set answers without recursing.
     */
    private Object __equalsCalc = null;
    /**
     * True while hashCode is computing the superclass hash, so a nested hashCode call on this
     * instance returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    /**
     * The implicit superclass constructor has already run before the join point is made, so
     * tracing begins after ApiQueryFault is initialised; resetting the guard fields repeats their
     * declared defaults.
     */
    public MalformedSearchFault() {
        JoinPoint jp = Factory.makeJP(constructorNoArgJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
            __equalsCalc = null;
            __hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, t);
            // Rethrowing the same Throwable after the throw trace means callers see the original
            // failure, unchanged by tracing.
            throw t;
        }
    }

    public MalformedSearchFault(
            branobex.connector.salesforce.webservices.partner.ExceptionCode exceptionCode,
            java.lang.String exceptionMessage, int row, int column) {
        // Passes the code, message, row and column to ApiQueryFault; Java requires this call
        // before the join point can capture the arguments.
        super(exceptionCode, exceptionMessage, row, column);
        // row and column are boxed with Conversions.intObject because the join point takes its
        // arguments as an Object array.
        JoinPoint jp = Factory.makeJP(constructorArgsJp, this, this, new Object[] {
                exceptionCode, exceptionMessage,
                Conversions.intObject(row), Conversions.intObject(column) });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
            __equalsCalc = null;
            __hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, t);
            throw t;
        }
    }

    /**
     * Synchronized because __equalsCalc is per-instance state set and cleared within one call;
     * without the lock two threads comparing the same instance could see each other's marker.
     */
    public synchronized boolean equals(Object obj) {
        JoinPoint jp = Factory.makeJP(equalsJp, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            boolean _equals;
            // Any object that is not a MalformedSearchFault, null included, is unequal, so a plain
            // ApiQueryFault with the same values never equals this one.
            if (!(obj instanceof MalformedSearchFault)) {
                _equals = false;
            } else {
                MalformedSearchFault other = (MalformedSearchFault) obj;
                if (obj == null) {
                    _equals = false;
                } else if (this == obj) {
                    _equals = true;
                } else if (__equalsCalc != null) {
                    // Reached only through a nested call made while super.equals is running for
                    // this instance: if a.equals(b) sets the marker to b and the field comparison
                    // calls a.equals(b) again, this returns true at once instead of looping, while
                    // a nested call with any other object returns false.
                    _equals = (__equalsCalc == obj);
                } else {
                    // The marker is set before delegating so that the recursion check above can
                    // see it.
                    __equalsCalc = obj;
                    _equals = super.equals(obj);
                    // Clearing the marker lets the next, independent comparison run the full field
                    // check.
                    __equalsCalc = null;
                }
            }
            // The boolean result is boxed because the exit trace receives the returned value as an
            // Object.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.booleanObject(_equals));
            return _equals;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    /**
     * Synchronized for the same reason as equals: __hashCodeCalc is per-instance state that must
     * not be shared between concurrent calls.
     */
    public synchronized int hashCode() {
        JoinPoint jp = Factory.makeJP(hashCodeJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            int _hashCode;
            // A nested call made while the superclass hash is being computed, such as through a
            // field that refers back to this fault, contributes 0 rather than recursing without
            // end.
            if (__hashCodeCalc) {
                _hashCode = 0;
            } else {
                __hashCodeCalc = true;
                _hashCode = super.hashCode();
                __hashCodeCalc = false;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.intObject(_hashCode));
            return _hashCode;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    /**
     * Axis type metadata shared by getTypeDesc, the serializer and the deserializer; built once in
     * the static initializer and not replaced afterwards.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;

    /**
     * Returns the shared TypeDesc so Axis can look up how this class maps to its XML type.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        JoinPoint jp = Factory.makeJP(getTypeDescJp, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            org.apache.axis.description.TypeDesc result = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, result);
            return result;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public static org.apache.axis.encoding.Serializer getSerializer(
            java.lang.String mechType, java.lang.Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        JoinPoint jp = Factory.makeJP(getSerializerJp, null, null,
                new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // A new BeanSerializer is built on each call, but all of them read the same shared
            // TypeDesc, so the XML mapping is defined in one place.
            org.apache.axis.encoding.ser.BeanSerializer serializer = new org.apache.axis.encoding.ser.BeanSerializer(_javaType,
                    _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, serializer);
            return serializer;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public static org.apache.axis.encoding.Deserializer getDeserializer(
            java.lang.String mechType, java.lang.Class _javaType,
            javax.xml.namespace.QName _xmlType) {
        JoinPoint jp = Factory.makeJP(getDeserializerJp, null, null,
                new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // Like getSerializer, each call builds a fresh BeanDeserializer over the shared
            // TypeDesc.
            org.apache.axis.encoding.ser.BeanDeserializer deserializer = new org.apache.axis.encoding.ser.BeanDeserializer(_javaType,
                    _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, deserializer);
            return deserializer;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    /**
     * Writes this fault's detail element named qname through the given context; an IOException
     * from the context is traced and rethrown unchanged.
     */
    public void writeDetails(javax.xml.namespace.QName qname,
                             org.apache.axis.encoding.SerializationContext context)
            throws java.io.IOException {
        JoinPoint jp = Factory.makeJP(writeDetailsJp, this, this, qname, context);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // null passes no extra attributes, and this fault object is the value serialized under
            // qname.
            context.serialize(qname, null, this);
            // The exit trace gets null since the method returns nothing.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    // Per-type accessor for the tracing aspect instance of this class.
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    static {
        // Join point static parts are built first because initLogger below and every traced member
        // read them.
        initJoinPoints();

        // The aspect instance must exist before any traced member runs, since each of them fetches
        // it through the accessor.
        tracingAspectInstance = branobex.tools.TracingAspect
                .ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.MalformedSearchFault");
        try {
            // The true flag lets Axis search the superclass type description, so the inherited
            // ApiQueryFault fields are mapped as well.
            typeDesc = new org.apache.axis.description.TypeDesc(
                    MalformedSearchFault.class, true);
            typeDesc.setXmlType(new javax.xml.namespace.QName(
                    "urn:fault.partner.soap.sforce.com", "MalformedSearchFault"));
        } catch (Throwable t1) {
            // An ExceptionInInitializerError is rethrown as is, skipping logger setup; any other
            // failure still sets up the logger with staticInitJp before it propagates.
            if (t1 instanceof ExceptionInInitializerError) {
                throw ((ExceptionInInitializerError) t1);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(MalformedSearchFault.staticInitJp);
            throw t1;
        }
        // On success the logger is set up last, once the join points and the type description both
        // exist.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(MalformedSearchFault.staticInitJp);
    }

    /**
     * Builds one static join point part for each traced constructor, each traced method and the
     * static initializer; each part records the member's name, declaring type, parameter types and
     * names, declared exceptions and return type as colon-separated strings.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MalformedSearchFault.java",
                MalformedSearchFault.class);
        constructorNoArgJp = factory
                .makeSJP(
                        JoinPoint.CONSTRUCTOR_EXECUTION,
                        factory
                                .makeConstructorSig(
                                        "1",
                                        "branobex.connector.salesforce.webservices.partner.MalformedSearchFault",
                                        "", "", ""), 26);
        // The two constructor parts share the declaring type and differ only in their parameter
        // type and name lists, which is how traces tell the two constructors apart.
        constructorArgsJp = factory
                .makeSJP(
                        JoinPoint.CONSTRUCTOR_EXECUTION,
                        factory
                                .makeConstructorSig(
                                        "1",
                                        "branobex.connector.salesforce.webservices.partner.MalformedSearchFault",
                                        "branobex.connector.salesforce.webservices.partner.ExceptionCode:java.lang.String:int:int",
                                        "exceptionCode:exceptionMessage:row:column",
                                        ""), 26);
        equalsJp = factory
                .makeSJP(
                        JoinPoint.METHOD_EXECUTION,
                        factory
                                .makeMethodSig(
                                        "21",
                                        "equals",
                                        "branobex.connector.salesforce.webservices.partner.MalformedSearchFault",
                                        "java.lang.Object", "obj", "",
                                        "boolean"), 28);
        hashCodeJp = factory
                .makeSJP(
                        JoinPoint.METHOD_EXECUTION,
                        factory
                                .makeMethodSig(
                                        "21",
                                        "hashCode",
                                        "branobex.connector.salesforce.webservices.partner.MalformedSearchFault",
                                        "", "", "", "int"), 44);
        getTypeDescJp = factory
                .makeSJP(
                        JoinPoint.METHOD_EXECUTION,
                        factory
                                .makeMethodSig(
                                        "9",
                                        "getTypeDesc",
                                        "branobex.connector.salesforce.webservices.partner.MalformedSearchFault",
                                        "", "", "",
                                        "org.apache.axis.description.TypeDesc"),
                        65);
        getSerializerJp = factory
                .makeSJP(
                        JoinPoint.METHOD_EXECUTION,
                        factory
                                .makeMethodSig(
                                        "9",
                                        "getSerializer",
                                        "branobex.connector.salesforce.webservices.partner.MalformedSearchFault",
                                        "java.lang.String:java.lang.Class:javax.xml.namespace.QName",
                                        "mechType:_javaType:_xmlType", "",
                                        "org.apache.axis.encoding.Serializer"),
                        75);
        getDeserializerJp = factory
                .makeSJP(
                        JoinPoint.METHOD_EXECUTION,
                        factory
                                .makeMethodSig(
                                        "9",
                                        "getDeserializer",
                                        "branobex.connector.salesforce.webservices.partner.MalformedSearchFault",
                                        "java.lang.String:java.lang.Class:javax.xml.namespace.QName",
                                        "mechType:_javaType:_xmlType", "",
                                        "org.apache.axis.encoding.Deserializer"),
                        87);
        // writeDetails is the only part listing a declared exception, IOException, matching its
        // throws clause.
        writeDetailsJp = factory
                .makeSJP(
                        JoinPoint.METHOD_EXECUTION,
                        factory
                                .makeMethodSig(
                                        "1",
                                        "writeDetails",
                                        "branobex.connector.salesforce.webservices.partner.MalformedSearchFault",
                                        "javax.xml.namespace.QName:org.apache.axis.encoding.SerializationContext",
                                        "qname:context", "java.io.IOException",
                                        "void"), 97);
        // This part describes the static initializer and is passed to initLogger rather than to
        // the entry or exit traces.
        staticInitJp = factory
                .makeSJP(
                        JoinPoint.STATICINITIALIZATION,
                        factory
                                .makeInitializerSig(
                                        "8",
                                        "branobex.connector.salesforce.webservices.partner.MalformedSearchFault"),
                        54);
    }

    /**
     * These are assigned only by initJoinPoints; declaring them after the static block is allowed
     * because they have no initializers of their own that could overwrite the values set there.
     */
    private static JoinPoint.StaticPart constructorNoArgJp;
    private static JoinPoint.StaticPart constructorArgsJp;
    private static JoinPoint.StaticPart equalsJp;
    private static JoinPoint.StaticPart hashCodeJp;
    private static JoinPoint.StaticPart getTypeDescJp;
    private static JoinPoint.StaticPart getSerializerJp;
    private static JoinPoint.StaticPart getDeserializerJp;
    private static JoinPoint.StaticPart writeDetailsJp;
    private static JoinPoint.StaticPart staticInitJp;
}
