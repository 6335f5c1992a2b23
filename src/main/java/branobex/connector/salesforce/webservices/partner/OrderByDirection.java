/*
 * Represents the two sort directions of a SOAP query as a fixed set of instances, each keyed by
 * its string value in a shared static map, so that lookups, equality and deserialization all
 * resolve to the same objects. The static block first creates the tracing aspect instance and the
 * join point descriptors, then builds the two constants and the Axis type descriptor. The
 * constructor registers each instance in the map as it is built. fromValue and fromString map text
 * back to an instance, readResolve swaps a deserialized copy for the registered one, and the
 * serializer hooks hand Axis enum encoders. Every traced member reports entry, exit or throw to
 * the aspect, using a join point built from its static part.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.EnumDeserializer;
import org.apache.axis.encoding.ser.EnumSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class OrderByDirection implements Serializable {
    
    /**
     * The wire string; it is also the map key and the source of hashCode and toString.
     */
    private String _value_;
    /**
     * Registry from value string to instance, filled by the constructor. It is declared above the
     * static block, so it is initialized before the constants are built. A second construction
     * with the same value replaces the earlier entry, and fromValue then returns the later
     * instance.
     */
    private static HashMap _table_ = new HashMap();
    
    public static final String _ascending = "ascending";
    
    public static final String _descending = "descending";
    /**
     * Assigned only in the static block; because these are final, that block must either assign
     * them or end by throwing.
     */
    public static final OrderByDirection ascending;
    public static final OrderByDirection descending;
    
    /**
     * Axis type metadata, set once in the static block with the XML type name; getTypeDesc returns
     * this same object.
     */
    private static TypeDesc typeDesc;

    /**
     * Join point descriptors filled by initJoinPoints. tjp_0 describes static initialization and
     * is given to initLogger; tjp_1 through tjp_10 belong, in suffix order, to the constructor,
     * getValue, fromValue, fromString, equals, hashCode, readResolve, getSerializer,
     * getDeserializer and getTypeDesc.
     */
    private static /* synthetic */ StaticPart ajc$tjp_0;

    private static /* synthetic */ StaticPart ajc$tjp_1;

    private static /* synthetic */ StaticPart ajc$tjp_10;

    private static /* synthetic */ StaticPart ajc$tjp_2;

    private static /* synthetic */ StaticPart ajc$tjp_3;

    private static /* synthetic */ StaticPart ajc$tjp_4;

    private static /* synthetic */ StaticPart ajc$tjp_5;

    private static /* synthetic */ StaticPart ajc$tjp_6;

    private static /* synthetic */ StaticPart ajc$tjp_7;

    private static /* synthetic */ StaticPart ajc$tjp_8;

    private static /* synthetic */ StaticPart ajc$tjp_9;

    /**
     * Aspect instance for this class, set in the static block and read through localAspectOf. It
     * must be set before any traced member runs, or the trace calls would hit null.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

    // Constructor
    protected OrderByDirection(String value) {
        // The join point carries this object and the argument, so the aspect sees the value being
        // registered.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_1, this, this, value);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            this._value_ = value;
            // Registering here is what lets fromValue and readResolve find the instance later.
            _table_.put(this._value_, this);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, e);
            // Each failure is reported to the aspect and then rethrown unchanged, so tracing never
            // swallows an error; every traced method below follows this pattern.
            throw e;
        }
    }

    public String getValue() {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            String str = this._value_;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, str);
            return str;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Looks up the registered instance for a string; for example, "descending" gives descending.
     * An unregistered string such as "Ascending" makes get return null, so an
     * IllegalArgumentException with no message is thrown, which the catch traces and rethrows.
     */
    public static OrderByDirection fromValue(String value) throws IllegalArgumentException {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_3, null, null, value);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            OrderByDirection orderByDirection = (OrderByDirection) _table_.get(value);
            if (orderByDirection != null) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, orderByDirection);
                return orderByDirection;
            }
            throw new IllegalArgumentException();
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Performs the same lookup under a second name. The inner fromValue call is traced too, so one
     * lookup yields two nested entry and exit traces.
     */
    public static OrderByDirection fromString(String value) throws IllegalArgumentException {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_4, null, null, value);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            OrderByDirection fromValue = fromValue(value);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, fromValue);
            return fromValue;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Identity comparison: two instances are equal only if they are the same object. This works
     * because each value has one registered instance, and readResolve maps copies back to it.
     */
    public boolean equals(Object obj) {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_5, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            boolean z = obj == this;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, Conversions.booleanObject(z));
            return z;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Hashes the value string through the untraced toString; a null value would throw
     * NullPointerException here, which the throw trace reports.
     */
    public int hashCode() {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_6, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            int hashCode = toString().hashCode();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, Conversions.intObject(hashCode));
            return hashCode;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Not traced; returns the raw value as stored.
     */
    public String toString() {
        return this._value_;
    }

    /**
     * Java serialization calls this after reading an object. The copy read from the stream is not
     * built by the constructor, so it is not in the map; this method returns the registered
     * instance for its value instead. A value with no registered instance surfaces as an
     * IllegalArgumentException rather than an ObjectStreamException.
     */
    public Object readResolve() throws ObjectStreamException {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_7, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            OrderByDirection fromValue = fromValue(this._value_);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, fromValue);
            return fromValue;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Each call builds a new Axis EnumSerializer bound to the given Java class and XML type name.
     * The three arguments are packed into an array because the join point records them all.
     */
    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_8, null, null, new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            EnumSerializer enumSerializer = new EnumSerializer(_javaType, _xmlType);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, enumSerializer);
            return enumSerializer;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Deserializing counterpart: each call builds a new EnumDeserializer for the same class and
     * XML type.
     */
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_9, null, null, new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            EnumDeserializer enumDeserializer = new EnumDeserializer(_javaType, _xmlType);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, enumDeserializer);
            return enumDeserializer;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Returns the shared descriptor made in the static block, which holds the XML type name.
     */
    public static TypeDesc getTypeDesc() {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_10, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            TypeDesc typeDesc2 = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, typeDesc2);
            return typeDesc2;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Returns the per-class aspect instance without a null check; before the static block assigns
     * it, this yields null.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }
    
    static {
        // Join point descriptors must exist before the constructor runs, since the constructor
        // passes ajc$tjp_1 to makeJP.
        initJoinPoints();
        // The aspect is created next, keyed by this class's full name, because the constructor
        // calls below trace through it.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.OrderByDirection");
        try {
            // Each constructor call also registers its instance in _table_.
            ascending = new OrderByDirection(_ascending);
            descending = new OrderByDirection(_descending);
            typeDesc = new TypeDesc(OrderByDirection.class);
            // Gives the type its qualified XML name: local part orderByDirection in the partner
            // SOAP namespace shown.
            typeDesc.setXmlType(
                                new QName("urn:partner.soap.sforce.com", "orderByDirection"));
            
        } catch (Throwable e) {
            // An ExceptionInInitializerError is passed on as is. Any other failure first triggers
            // initLogger with the static initialization join point, then is rethrown.
            if ( e instanceof ExceptionInInitializerError)
                throw (ExceptionInInitializerError) e;
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
            throw e;
        }
        // On success, initLogger runs once, after the constants and the descriptor exist.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_0);
    }
    
    /**
     * Builds one static part per join point through a Factory tied to this source file name and
     * class; each call gives the join point kind, a signature and a number. Signatures with
     * several parameters list types and names separated by colons, in the same order as the
     * argument arrays passed to makeJP.
     */
    private static void initJoinPoints(){
        /** static initializer */
        Factory factory = new Factory("OrderByDirection.java", OrderByDirection.class);
        // Describes static initialization of the class; this is the part passed to initLogger.
        ajc$tjp_0 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.OrderByDirection"),12);
        
        /** constructor */
        ajc$tjp_1 = factory.makeSJP(JoinPoint.CONSTRUCTOR_EXECUTION,
                                    factory.makeConstructorSig(
                                                               "4",
                                                               "branobex.connector.salesforce.webservices.partner.OrderByDirection",
                                                               "java.lang.String",
                                                               "value",
                                                               ""),
                                    16);

        /** method - getValue */
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                                    factory.makeMethodSig("1", "getValue", "branobex.connector.salesforce.webservices.partner.OrderByDirection", "", "", "", "java.lang.String"),
                                    24);

        /** method - fromValue */
        ajc$tjp_3 = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                                    factory.makeMethodSig("9", "fromValue", "branobex.connector.salesforce.webservices.partner.OrderByDirection", "java.lang.String", "value", "java.lang.IllegalArgumentException", "branobex.connector.salesforce.webservices.partner.OrderByDirection"),
                                    27);

        /** method - fromString */
        ajc$tjp_4 = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                                    factory.makeMethodSig("9", "fromString", "branobex.connector.salesforce.webservices.partner.OrderByDirection", "java.lang.String", "value", "java.lang.IllegalArgumentException", "branobex.connector.salesforce.webservices.partner.OrderByDirection"),
                                    34);

        /** method - equals */
        ajc$tjp_5 = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                                    factory.makeMethodSig("1", "equals", "branobex.connector.salesforce.webservices.partner.OrderByDirection", "java.lang.Object", "obj", "", "boolean"),
                                    36);

        /** method - hashCode */
        ajc$tjp_6 = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                                    factory.makeMethodSig("1", "hashCode", "branobex.connector.salesforce.webservices.partner.OrderByDirection", "", "", "", "int"),
                                    37);

        /** method - readResolve */
        ajc$tjp_7 = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                                    factory.makeMethodSig("1", "readResolve", "branobex.connector.salesforce.webservices.partner.OrderByDirection", "", "", "java.io.ObjectStreamException", "java.lang.Object"),
                                    39);

        /** method - getSerializer */
        ajc$tjp_8 = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                                    factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.OrderByDirection", "java.lang.String:java.lang.Class:javax.xml.namespace.QName",
                                                          "mechType:_javaType:_xmlType",
                                                          "",
                                                          "org.apache.axis.encoding.Serializer"),
                                    44);

        /** method - getDeserializer */
        ajc$tjp_9 = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                                    factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.OrderByDirection", "java.lang.String:java.lang.Class:javax.xml.namespace.QName",
                                                          "mechType:_javaType:_xmlType",
                                                          "",
                                                          "org.apache.axis.encoding.Deserializer"),
                                    52);

        /** method - getTypeDesc */
        ajc$tjp_10 = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                                     factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.OrderByDirection", "", "", "", "org.apache.axis.description.TypeDesc"),
                                     67);
    }
    
}
