/*
 * Represents the two allowed null-ordering positions, "first" and "last", as fixed instances that
 * Apache Axis can serialize to and from the orderByNullsPosition XML type. The static initializer
 * first builds the join-point descriptors and the tracing aspect. It then constructs both
 * instances, and each one registers itself in a shared string-to-instance table that fromValue,
 * fromString and readResolve look up. Each method except toString and the aspect accessor builds a
 * JoinPoint and reports entry, exit with its result, or a thrown exception to the aspect before
 * rethrowing. Equality is identity, so callers must obtain instances through the table.
 */
package branobex.connector.salesforce.webservices.partner;

import java.util.HashMap;

import javax.xml.namespace.QName;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class OrderByNullsPosition implements java.io.Serializable {
    private String _value_;
    /**
     * Maps each value string to its instance. Only the constructor writes to it, so it must exist
     * before first and last are built.
     */
    private static HashMap _table_;

    public static final String _first = "first";
    public static final String _last = "last";
    public static final OrderByNullsPosition first;
    public static final OrderByNullsPosition last;

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc;

    /**
     * Every traced call reaches this through the localAspectOf accessor. It stays null until the
     * static block assigns it, so it must be set before any traced code runs.
     */
    private static transient TracingAspect tracingAspect;

	/**
	 * Static descriptors for each traced member, filled by ajc$preClinit. Factory.makeJP combines
	 * one of them with the current target and arguments to produce the JoinPoint passed to the
	 * aspect.
	 */
	private static JoinPoint.StaticPart constructorJp;
	private static JoinPoint.StaticPart getValueJp;
	private static JoinPoint.StaticPart fromValueJp;
	private static JoinPoint.StaticPart fromStringJp;
	private static JoinPoint.StaticPart equalsJp;
	private static JoinPoint.StaticPart hashCodeJp;
	private static JoinPoint.StaticPart readResolveJp;
	private static JoinPoint.StaticPart getSerializerJp;
	private static JoinPoint.StaticPart getDeserializerJp;
	private static JoinPoint.StaticPart getTypeDescJp;
	private static JoinPoint.StaticPart staticInitJp;

    // Join points and the aspect must exist before the enumeration values are built
    static {
		// Must run before the constructor calls below, because the constructor reads
		// constructorJp. The aspect is created next for the same reason, since the constructor
		// calls traceConstructorEntry.
		ajc$preClinit();
		tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.OrderByNullsPosition");
		try {
			// Created before the two instances, because each constructor puts itself into this
			// table.
			_table_ = new HashMap();
			first = new OrderByNullsPosition(_first);
			last = new OrderByNullsPosition(_last);
			typeDesc = new org.apache.axis.description.TypeDesc(OrderByNullsPosition.class);
			// Binds the class to the XML type orderByNullsPosition in the partner SOAP namespace,
			// which Axis reads through getTypeDesc.
			typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "orderByNullsPosition"));
		} catch (Throwable e) {
			// An ExceptionInInitializerError is rethrown as is. Any other failure first
			// initializes the aspect's logger with staticInitJp and then propagates.
			if (e instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) e;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
			throw e;
		}
		// On success the logger is initialized once, after both instances and typeDesc exist.
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
	}

    // Constructor
    protected OrderByNullsPosition(String value) {
        JoinPoint jp = Factory.makeJP(constructorJp, (Object) this, this, value);
        try {
        	ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);

        	// Registering under the value string means a later instance with the same value
        	// replaces the earlier one in the table, and fromValue would then return the later
        	// one.
        	_value_ = value;
            _table_.put(_value_,this);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
            return;
        } catch (Throwable e) {
        	// Any throwable is reported to the aspect and rethrown unchanged; each traced method
        	// below follows this same pattern.
        	ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, e);
        	throw e;
        }
    }

    public String getValue() { JoinPoint jp = Factory.makeJP(getValueJp, this, this);
    try {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

    	String result = _value_;
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, result);
    	return result;
    } catch (Throwable e) {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
    	throw e;
    }
    }
    /**
     * Exact, case-sensitive lookup: "first" returns first, while "FIRST" or null finds no entry
     * and throws an IllegalArgumentException with no message. That exception passes through
     * traceMethodThrow before it leaves.
     */
    public static OrderByNullsPosition fromValue(String value)
          throws IllegalArgumentException {JoinPoint jp = Factory.makeJP(fromValueJp, (Object) null, (Object) null, value);
    try {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

    	OrderByNullsPosition enumeration = (OrderByNullsPosition)
            _table_.get(value);
        if (enumeration==null) throw new IllegalArgumentException();
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, enumeration);
        return enumeration;
    } catch (Throwable e) {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
    	throw e;
    }
    }
    /**
     * Delegates to fromValue, so one call emits a trace for fromString and a nested trace for
     * fromValue, and a failure is reported to both.
     */
    public static OrderByNullsPosition fromString(String value)
          throws IllegalArgumentException {JoinPoint jp = Factory.makeJP(fromStringJp, (Object) null, (Object) null, value);
    try {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

    	OrderByNullsPosition result = fromValue(value);
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, result);
    	return result;
    } catch (Throwable e) {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
    	throw e;
    }
    }
    /**
     * Compares references only. This holds because instances come from the table, including
     * deserialized ones that readResolve swaps for registered ones.
     */
    public boolean equals(Object obj) {JoinPoint jp = Factory.makeJP(equalsJp, (Object) this, this, obj);
    try {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

    	boolean result = (obj == this);
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.booleanObject(result));
    	return result;
    } catch (Throwable e) {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
    	throw e;
    }
    }
    public int hashCode() { JoinPoint jp = Factory.makeJP(hashCodeJp, (Object) this, this);
    try {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

    	// Goes through toString, which returns _value_, so for first this equals
    	// "first".hashCode(), and two instances with the same value hash alike.
    	int result = toString().hashCode();
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.intObject(result));
    	return result;
    } catch (Throwable e) {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
    	throw e;
    }
    }
    /**
     * Not traced; returns the raw value string, which hashCode relies on.
     */
    public String toString() { return _value_;}
    /**
     * Replaces a deserialized copy with the registered instance for its value, which keeps the
     * identity-based equals meaningful. An unknown value makes fromValue throw
     * IllegalArgumentException rather than an ObjectStreamException.
     */
    public Object readResolve() throws java.io.ObjectStreamException {JoinPoint jp = Factory.makeJP(readResolveJp, this, this);
    try {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

    	OrderByNullsPosition result = fromValue(_value_);
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, result);
    	return result;
    } catch (Throwable e) {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
    	throw e;
    }
    }
    /**
     * Axis calls this to get an EnumSerializer for the given Java and XML types. That serializer
     * writes the instance's value string.
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {JoinPoint jp = Factory.makeJP(getSerializerJp, (Object) null, (Object) null, new Object[]{mechType, _javaType, _xmlType});
    try {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

    	org.apache.axis.encoding.ser.EnumSerializer result = 
          new org.apache.axis.encoding.ser.EnumSerializer(
            _javaType, _xmlType);
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, result);
    	return result;
    } catch (Throwable e) {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
    	throw e;
    }
    }
    /**
     * The counterpart of getSerializer: it returns an EnumDeserializer for the given Java and XML
     * types.
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {JoinPoint jp = Factory.makeJP(getDeserializerJp, (Object) null, (Object) null, new Object[]{mechType, _javaType, _xmlType});
    try {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

    	org.apache.axis.encoding.ser.EnumDeserializer result = 
          new org.apache.axis.encoding.ser.EnumDeserializer(
            _javaType, _xmlType);
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, result);
    	return result;
    } catch (Throwable e) {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
    	throw e;
    }
    }

    /**
     * Returns the TypeDesc built once in the static initializer. It is null if that initializer
     * failed before setting it.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() { JoinPoint jp = Factory.makeJP(getTypeDescJp, (Object) null, (Object) null);
    try {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

    	org.apache.axis.description.TypeDesc result = typeDesc;
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, result);
    	return result;
    } catch (Throwable e) {
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
    	throw e;
    }
    }

    /**
     * Returns the stored aspect directly. Every traced method calls this on entry, exit and throw.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() { 
    	return tracingAspect;
    }

	/**
	 * Builds one static descriptor per traced member from its kind, name, declaring type,
	 * parameter types and names, declared exceptions and return type. It also creates
	 * staticInitJp, which both exit paths of the static block pass to initLogger.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("OrderByNullsPosition.java", OrderByNullsPosition.class);
		constructorJp = factory.makeSJP("constructor-execution",factory.makeConstructorSig("4", "branobex.connector.salesforce.webservices.partner.OrderByNullsPosition", "java.lang.String", "value", ""),16);
		getValueJp = factory.makeSJP("method-execution",factory.makeMethodSig("1", "getValue", "branobex.connector.salesforce.webservices.partner.OrderByNullsPosition", "", "", "", "java.lang.String"),24);
		staticInitJp = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.OrderByNullsPosition"), 12);
		fromValueJp = factory.makeSJP("method-execution",factory.makeMethodSig("9", "fromValue", "branobex.connector.salesforce.webservices.partner.OrderByNullsPosition", "java.lang.String", "value", "java.lang.IllegalArgumentException", "branobex.connector.salesforce.webservices.partner.OrderByNullsPosition"),27);
		fromStringJp = factory.makeSJP("method-execution",factory.makeMethodSig("9", "fromString", "branobex.connector.salesforce.webservices.partner.OrderByNullsPosition", "java.lang.String", "value", "java.lang.IllegalArgumentException", "branobex.connector.salesforce.webservices.partner.OrderByNullsPosition"),34);
		equalsJp = factory.makeSJP("method-execution",factory.makeMethodSig("1", "equals", "branobex.connector.salesforce.webservices.partner.OrderByNullsPosition", "java.lang.Object", "obj", "", "boolean"),36);
		hashCodeJp = factory.makeSJP("method-execution",factory.makeMethodSig("1", "hashCode", "branobex.connector.salesforce.webservices.partner.OrderByNullsPosition", "", "", "", "int"),37);
		readResolveJp = factory.makeSJP("method-execution",factory.makeMethodSig("1", "readResolve", "branobex.connector.salesforce.webservices.partner.OrderByNullsPosition", "", "", "java.io.ObjectStreamException", "java.lang.Object"),39);
		getSerializerJp = factory.makeSJP("method-execution",factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.OrderByNullsPosition", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"),44);
		getDeserializerJp = factory.makeSJP("method-execution",factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.OrderByNullsPosition", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"),52);
		getTypeDescJp = factory.makeSJP("method-execution",factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.OrderByNullsPosition", "", "", "", "org.apache.axis.description.TypeDesc"),67);
	}
}
