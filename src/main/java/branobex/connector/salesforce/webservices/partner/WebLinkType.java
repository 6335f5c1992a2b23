/*
 * Represents a closed set of five web link kinds, keeping one shared instance per string value, so
 * Axis SOAP encoding can read and write the WebLinkType XML type in the partner namespace. The
 * static block fills a value-to-instance map as each constant is built. fromValue, fromString and
 * readResolve all look instances up in that map, so two objects with the same value are the same
 * object and equals can compare by identity. Axis reaches the type through getTypeDesc,
 * getSerializer and getDeserializer. Each traced member wraps its body in calls to the tracing
 * aspect on entry, on normal exit with the result, and on any throwable, which it then rethrows.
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
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class WebLinkType implements Serializable {

	/**
	 * The wire string of this constant, fixed once the constructor stores it and used by toString,
	 * hashCode and the map lookups.
	 */
	private String _value_;
	/**
	 * Maps each wire string to its single instance; only the constructor fills it, so it must
	 * exist before any constant is built.
	 */
	private static HashMap _table_;

	/**
	 * Wire strings that fromValue matches case sensitively, so "URL" or "Page" find nothing.
	 */
	public static final String _url = "url";
	public static final String _sControl = "sControl";
	public static final String _javascript = "javascript";
	public static final String _page = "page";
	public static final String _flow = "flow";

	/**
	 * The only instances created here, one per string above; each registers itself in the map when
	 * it is constructed.
	 */
	public static final WebLinkType url;
	public static final WebLinkType sControl;
	public static final WebLinkType javascript;
	public static final WebLinkType page;
	public static final WebLinkType flow;

	/**
	 * Axis type metadata, built once in the static block and handed out shared by getTypeDesc.
	 */
	private static TypeDesc typeDesc;

	/**
	 * Returned by the local aspect lookup and used by every traced member, so it is set before any
	 * constant is constructed.
	 */
	private static transient TracingAspect tracingAspect;

	/**
	 * Join point descriptors, one per traced member, filled by ajc$preClinit; ajc$tjp_10 is the
	 * one the static initializer passes to initLogger.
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
	private static JoinPoint.StaticPart ajc$tjp_9;
	private static JoinPoint.StaticPart ajc$tjp_10;

	static {
		// Runs first because the constructor calls below pass ajc$tjp_0 to Factory.makeJP, and the
		// descriptors would otherwise still be null.
		ajc$preClinit();
		tracingAspect = TracingAspect
				.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.WebLinkType");
		try {
			// Created before the constants, since each constructor puts itself into this map and
			// would fail on a null map.
			_table_ = new HashMap();
			url = new WebLinkType(_url);
			sControl = new WebLinkType(_sControl);
			javascript = new WebLinkType(_javascript);
			page = new WebLinkType(_page);
			flow = new WebLinkType(_flow);
			typeDesc = new TypeDesc(WebLinkType.class);
			// Names the XML type this metadata describes: local name WebLinkType in the partner
			// SOAP namespace.
			typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com",
					"WebLinkType"));
		} catch (Throwable throwable) {
			// An ExceptionInInitializerError is rethrown as is and skips initLogger; any other
			// failure calls initLogger before it is rethrown.
			if (throwable instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) throwable;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.initLogger(ajc$tjp_10);
			throw throwable;
		}
		// Reached only when every step above succeeded.
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_10);
	}

	/**
	 * Each new instance is put in the shared map under its value; a second instance with the same
	 * value would replace the first, so later lookups would return the newer one.
	 */
	protected WebLinkType(String value) {
		JoinPoint cjpinstance = Factory.makeJP(ajc$tjp_0, this, this, value);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceConstructorEntry(cjpinstance);
			_value_ = value;
			_table_.put(_value_, this);
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceConstructorExit(cjpinstance);
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceConstructorThrow(cjpinstance, throwable);
			// Rethrows the same throwable unchanged after the tracing aspect has been told of it.
			throw throwable;
		}
	}

	public String getValue() {
		JoinPoint cjpinstance = Factory.makeJP(ajc$tjp_1, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodEntry(cjpinstance);
			String ret = _value_;
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodExit(cjpinstance, ret);
			return ret;
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodThrow(cjpinstance, throwable);
			throw throwable;
		}
	}

	/**
	 * Looks the instance up in the map, so fromValue("page") returns page. A null or unknown
	 * string finds no entry and throws IllegalArgumentException without a message.
	 */
	public static WebLinkType fromValue(String value)
			throws IllegalArgumentException {
		JoinPoint cjpinstance = Factory.makeJP(ajc$tjp_2, null, null, value);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodEntry(cjpinstance);
			WebLinkType ret = (WebLinkType) _table_.get(value);
			if (ret == null) {
				throw new IllegalArgumentException();
			}
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodExit(cjpinstance, ret);
			return ret;
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodThrow(cjpinstance, throwable);
			throw throwable;
		}
	}

	/**
	 * Same lookup and same failure as fromValue, with one more traced layer around it.
	 */
	public static WebLinkType fromString(String value)
			throws IllegalArgumentException {
		JoinPoint cjpinstance = Factory.makeJP(ajc$tjp_3, null, null, value);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodEntry(cjpinstance);
			WebLinkType ret = fromValue(value);
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodExit(cjpinstance, ret);
			return ret;
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodThrow(cjpinstance, throwable);
			throw throwable;
		}
	}

	/**
	 * Compares by identity, which holds only because each value maps to one shared instance and
	 * readResolve swaps deserialized copies for that instance.
	 */
	@Override
	public boolean equals(Object obj) {
		JoinPoint cjpinstance = Factory.makeJP(ajc$tjp_4, this, this, obj);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodEntry(cjpinstance);
			boolean ret = (obj == this);
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodExit(cjpinstance, Conversions.booleanObject(ret));
			return ret;
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodThrow(cjpinstance, throwable);
			throw throwable;
		}
	}

	/**
	 * Hashes the wire string through toString, so for url the result is "url".hashCode(); equal
	 * objects are identical, so their hashes always match.
	 */
	@Override
	public int hashCode() {
		JoinPoint cjpinstance = Factory.makeJP(ajc$tjp_5, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodEntry(cjpinstance);
			int ret = toString().hashCode();
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodExit(cjpinstance, Conversions.intObject(ret));
			return ret;
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodThrow(cjpinstance, throwable);
			throw throwable;
		}
	}

	/**
	 * Not traced; returns the wire string, which is also what hashCode hashes.
	 */
	@Override
	public String toString() {
		return _value_;
	}

	/**
	 * Java serialization calls this after reading an instance, and returning the mapped constant
	 * keeps identity equality working. A stream carrying a value absent from the map makes
	 * fromValue throw IllegalArgumentException rather than an ObjectStreamException.
	 */
	public Object readResolve() throws ObjectStreamException {
		JoinPoint cjpinstance = Factory.makeJP(ajc$tjp_6, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodEntry(cjpinstance);
			WebLinkType ret = fromValue(_value_);
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodExit(cjpinstance, ret);
			return ret;
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodThrow(cjpinstance, throwable);
			throw throwable;
		}
	}

	/**
	 * Ignores mechType; each call builds a new Axis EnumSerializer for the given Java and XML
	 * types.
	 */
	public static Serializer getSerializer(String mechType, Class _javaType,
			QName _xmlType) {
		JoinPoint cjpinstance = Factory.makeJP(ajc$tjp_7, null, null,
				new Object[] { mechType, _javaType, _xmlType });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodEntry(cjpinstance);
			EnumSerializer ret = new EnumSerializer(_javaType, _xmlType);
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodExit(cjpinstance, ret);
			return ret;
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodThrow(cjpinstance, throwable);
			throw throwable;
		}
	}

	/**
	 * Ignores mechType and builds a new Axis EnumDeserializer on each call, the counterpart of
	 * getSerializer.
	 */
	public static Deserializer getDeserializer(String mechType,
			Class _javaType, QName _xmlType) {
		JoinPoint cjpinstance = Factory.makeJP(ajc$tjp_8, null, null,
				new Object[] { mechType, _javaType, _xmlType });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodEntry(cjpinstance);
			EnumDeserializer ret = new EnumDeserializer(_javaType, _xmlType);
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodExit(cjpinstance, ret);
			return ret;
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodThrow(cjpinstance, throwable);
			throw throwable;
		}
	}

	/**
	 * Returns the shared instance built in the static block, not a copy, so changes to it reach
	 * every caller.
	 */
	public static TypeDesc getTypeDesc() {
		JoinPoint cjpinstance = Factory.makeJP(ajc$tjp_9, null, null);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodEntry(cjpinstance);
			TypeDesc ret = typeDesc;
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodExit(cjpinstance, ret);
			return ret;
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceMethodThrow(cjpinstance, throwable);
			throw throwable;
		}
	}

	/**
	 * The lookup every traced member uses; it returns the field set in the static block, which is
	 * still null if called before that assignment.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspect;
	}

	// Builds the join point descriptors used by the tracing calls above.
	private static void ajc$preClinit() {
		// Each descriptor records the member's kind, modifiers, declaring class, parameter types
		// and names, declared exceptions and return type, in the string form the Factory methods
		// take.
		Factory factory = new Factory("WebLinkType.java", WebLinkType.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("4", "branobex.connector.salesforce.webservices.partner.WebLinkType", "java.lang.String", "value", ""),  16);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getValue", "branobex.connector.salesforce.webservices.partner.WebLinkType", "", "", "", "java.lang.String"),  30);
		ajc$tjp_10 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.WebLinkType"),  12);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "fromValue", "branobex.connector.salesforce.webservices.partner.WebLinkType", "java.lang.String", "value", "java.lang.IllegalArgumentException", "branobex.connector.salesforce.webservices.partner.WebLinkType"),  33);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "fromString", "branobex.connector.salesforce.webservices.partner.WebLinkType", "java.lang.String", "value", "java.lang.IllegalArgumentException", "branobex.connector.salesforce.webservices.partner.WebLinkType"),  40);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "equals", "branobex.connector.salesforce.webservices.partner.WebLinkType", "java.lang.Object", "obj", "", "boolean"),  42);
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "hashCode", "branobex.connector.salesforce.webservices.partner.WebLinkType", "", "", "", "int"),  43);
		ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "readResolve", "branobex.connector.salesforce.webservices.partner.WebLinkType", "", "", "java.io.ObjectStreamException", "java.lang.Object"),  45);
		ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.WebLinkType", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"),  50);
		ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.WebLinkType", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"),  58);
		ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.WebLinkType", "", "", "", "org.apache.axis.description.TypeDesc"),  73);
	}

}
