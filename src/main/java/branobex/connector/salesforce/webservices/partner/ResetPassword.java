/*
 * Holds the userId field of a partner-namespace resetPassword element and gives Apache Axis the
 * metadata, bean serializer and bean deserializer that map it to and from XML. The static
 * initializer builds the join-point descriptors first (preClinit), then creates the shared tracing
 * aspect, then builds the TypeDesc. The constructors and the accessor, equality and Axis methods
 * each report entry, exit or throw to that aspect instance. equals and hashCode keep per-instance
 * guard fields to stop endless recursion, and they are synchronized because those guards are
 * mutable.
 */
package branobex.connector.salesforce.webservices.partner;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class ResetPassword implements java.io.Serializable {
	/**
	 * Mapped to the userId element typed xsd:string and marked non-nillable in typeDesc, though it
	 * can still be null in Java.
	 */
	private String userId;

	/**
	 * Holds the object being compared while equals runs, so a re-entrant call with that same
	 * object answers from it instead of recursing; null when no comparison is running.
	 */
	private Object equalsCalc;
	/**
	 * True only while hashCode is computing, so a re-entrant call returns 0.
	 */
	private boolean hashCodeCalc;

	/**
	 * Built once in the static initializer and shared by getTypeDesc, getSerializer and
	 * getDeserializer.
	 */
	private static TypeDesc typeDesc;
	/**
	 * One aspect for the whole class, assigned in the static initializer and returned by the
	 * localAspectOf accessor to every traced call.
	 */
	private static transient TracingAspect tracingAspectInstance;
	/**
	 * Each staticPart describes one traced constructor, method or the static initializer;
	 * preClinit fills all ten before they are passed to Factory.makeJP or initLogger.
	 */
	private static org.aspectj.lang.JoinPoint.StaticPart staticPart0;
	private static org.aspectj.lang.JoinPoint.StaticPart staticPart1;
	private static org.aspectj.lang.JoinPoint.StaticPart staticPart2;
	private static org.aspectj.lang.JoinPoint.StaticPart staticPart3;
	private static org.aspectj.lang.JoinPoint.StaticPart staticPart4;
	private static org.aspectj.lang.JoinPoint.StaticPart staticPart5;
	private static org.aspectj.lang.JoinPoint.StaticPart staticPart6;
	private static org.aspectj.lang.JoinPoint.StaticPart staticPart7;
	private static org.aspectj.lang.JoinPoint.StaticPart staticPart8;
	private static org.aspectj.lang.JoinPoint.StaticPart staticPart9;
	static {
		// Must run first: staticPart9 is needed by initLogger below, and staticPart0 to
		// staticPart8 are needed before any instance or static method is traced.
		preClinit();
		// Created before the try block so the catch handler can reach the aspect through
		// ajc$branobex_tools_TracingAspect$localAspectOf().
		tracingAspectInstance = TracingAspect
				.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.ResetPassword");

		try {
			typeDesc = new TypeDesc(ResetPassword.class, true);
			typeDesc.setXmlType(new javax.xml.namespace.QName(
					"urn:partner.soap.sforce.com", ">resetPassword"));
			// A single ElementDesc binds the Java field userId to the userId element in the same
			// namespace.
			org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
			elemField.setFieldName("userId");
			elemField.setXmlName(new javax.xml.namespace.QName(
					"urn:partner.soap.sforce.com", "userId"));
			elemField.setXmlType(new javax.xml.namespace.QName(
					"http://www.w3.org/2001/XMLSchema", "string"));
			elemField.setNillable(false);
			typeDesc.addFieldDesc(elemField);
		} catch (Throwable t) {
			// An ExceptionInInitializerError is rethrown without initLogger; any other throwable
			// still initializes the logger with the static-init join point before being rethrown.
			if (t instanceof ExceptionInInitializerError)
				throw (ExceptionInInitializerError) t;
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticPart9);
			throw t;
		}

		// On success the logger is initialized once here with the same join point.
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticPart9);
	}

	public ResetPassword() {
		// The new object is recorded as both this and target; there are no arguments.
		org.aspectj.lang.JoinPoint point = Factory.makeJP(staticPart0, this, this);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			this.equalsCalc = null;
			this.hashCodeCalc = false;

			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable t) {
			// Any throwable is reported to the aspect and then rethrown unchanged.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, t);
			throw t;
		}
	}

	public ResetPassword(String userId) {
		// userId is captured as the join-point argument, so the aspect sees the passed value
		// before it is assigned.
		org.aspectj.lang.JoinPoint point = Factory.makeJP(staticPart1, this, this, userId);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			this.equalsCalc = null;
			this.hashCodeCalc = false;
			this.userId = userId;

			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, t);
			throw t;
		}
	}

	/**
	 * Gets the userId value for this ResetPassword.
	 * 
	 * @return userId
	 */
	public String getUserId() {
		org.aspectj.lang.JoinPoint point = Factory.makeJP(staticPart2,
				this, this);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			// Kept in a local so the traced value and the returned value are the same.
			String result = userId;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);

			return result;
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, t);
			throw t;
		}
	}

	/**
	 * Sets the userId value for this ResetPassword.
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		org.aspectj.lang.JoinPoint point = Factory.makeJP(staticPart3, this, this, userId);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			this.userId = userId;
			// The method is void, so exit is traced with null.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);

			return;
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, t);
			throw t;
		}
	}

	@Override
	public synchronized boolean equals(Object obj) {
		org.aspectj.lang.JoinPoint point = Factory.makeJP(staticPart4,
				this, this, obj);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			boolean computed;
			boolean result;
			// Any obj that is not a ResetPassword, null included, gives false.
			if (!(obj instanceof ResetPassword)) {
				computed = false;
				result = computed;
			} else {
				ResetPassword other = (ResetPassword) obj;
				if (obj == null) {
					computed = false;
					result = computed;
				} else if (this == obj) {
					computed = true;
					result = computed;
				} else if (this.equalsCalc != null) {
					computed = this.equalsCalc == obj;
					result = computed;
				} else {
					this.equalsCalc = obj;
					// Example: both userIds "u1" gives true; both null gives true; this null and
					// other "x" gives false.
					boolean _equals = ((this.userId == null) && (other
							.getUserId() == null))
							|| ((this.userId != null) && this.userId
									.equals(other.getUserId()));
					// Cleared so the next call compares fields again.
					this.equalsCalc = null;
					computed = _equals;
					result = computed;
				}
			}

			// Traced boxed through Conversions.booleanObject; the primitive is returned.
			boolean traced = computed;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point,
					Conversions.booleanObject(traced));

			return result;
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, t);
			throw t;
		}
	}

	@Override
	public synchronized int hashCode() {
		org.aspectj.lang.JoinPoint point = Factory.makeJP(staticPart5,
				this, this);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			int computed;
			int result;
			// A re-entrant call during the computation contributes 0.
			if (this.hashCodeCalc) {
				computed = 0;
				result = computed;
			} else {
				this.hashCodeCalc = true;
				// Example: a null userId gives 1; userId "a" gives 1 + 97 = 98, so equal userIds
				// always give equal hashes.
				int _hashCode = 1;
				// getUserId is called through its traced accessor, so each call here adds its own
				// entry and exit trace.
				if (getUserId() != null)
					_hashCode += getUserId().hashCode();

				this.hashCodeCalc = false;
				computed = _hashCode;
				result = computed;
			}

			int traced = computed;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point,
					Conversions.intObject(traced));

			return result;
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, t);
			throw t;
		}
	}

	/**
	 * Return type metadata object
	 */
	public static TypeDesc getTypeDesc() {
		// Static, so the join point has null for this and target.
		org.aspectj.lang.JoinPoint point = Factory.makeJP(staticPart6,
				null, null);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			TypeDesc result = typeDesc;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);

			return result;
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, t);
			throw t;
		}
	}

	/**
	 * Get Custom Serializer
	 */
	public static Serializer getSerializer(String mechType, Class _javaType,
			QName _xmlType) {
		String mechTypeArg = mechType;
		Class javaTypeArg = _javaType;
		QName xmlTypeArg = _xmlType;

		// The three arguments are gathered only for the join point; mechType is not used
		// otherwise.
		Object[] args = new Object[] { mechTypeArg, javaTypeArg, xmlTypeArg };
		org.aspectj.lang.JoinPoint point = Factory.makeJP(staticPart7, null, null, args);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			// A new BeanSerializer is made on each call, all sharing the one static typeDesc.
			BeanSerializer serializer = new BeanSerializer(_javaType, _xmlType,
					typeDesc);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, serializer);

			return serializer;
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, t);
			throw t;
		}
	}

	/**
	 * Get Custom Deserializer
	 */
	public static Deserializer getDeserializer(String mechType,
			Class _javaType, QName _xmlType) {
		String mechTypeArg = mechType;
		Class javaTypeArg = _javaType;
		QName xmlTypeArg = _xmlType;

		Object[] args = new Object[] { mechTypeArg, javaTypeArg, xmlTypeArg };
		org.aspectj.lang.JoinPoint point = Factory.makeJP(staticPart8, null, null, args);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			// Like getSerializer, a new BeanDeserializer per call over the shared typeDesc.
			BeanDeserializer deserializer = new BeanDeserializer(_javaType,
					_xmlType, typeDesc);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, deserializer);

			return deserializer;
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, t);
			throw t;
		}
	}

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}

	private static void preClinit() {
		// One factory tied to the source file name and this class creates every static part below.
		Factory ajc_factoryInstance = new Factory("ResetPassword.java",
				branobex.connector.salesforce.webservices.partner.ResetPassword.class);

		// staticPart0 is the no-argument constructor and staticPart1 the String constructor with
		// parameter userId.
		staticPart0 = ajc_factoryInstance
				.makeSJP(
						"constructor-execution",
						ajc_factoryInstance
								.makeConstructorSig(
										"1",
										"branobex.connector.salesforce.webservices.partner.ResetPassword",
										"", "", ""), 41);
		staticPart1 = ajc_factoryInstance
				.makeSJP(
						"constructor-execution",
						ajc_factoryInstance
								.makeConstructorSig(
										"1",
										"branobex.connector.salesforce.webservices.partner.ResetPassword",
										"java.lang.String", "userId", ""), 41);
		// Method signatures give the name, declaring type, parameter types and names, and return
		// type, matching the methods above.
		staticPart2 = ajc_factoryInstance
				.makeSJP(
						"method-execution",
						ajc_factoryInstance
								.makeMethodSig(
										"1",
										"getUserId",
										"branobex.connector.salesforce.webservices.partner.ResetPassword",
										"", "", "", "java.lang.String"), 28);
		staticPart3 = ajc_factoryInstance
				.makeSJP(
						"method-execution",
						ajc_factoryInstance
								.makeMethodSig(
										"1",
										"setUserId",
										"branobex.connector.salesforce.webservices.partner.ResetPassword",
										"java.lang.String", "userId", "", "void"), 38);
		staticPart4 = ajc_factoryInstance
				.makeSJP(
						"method-execution",
						ajc_factoryInstance
								.makeMethodSig(
										"21",
										"equals",
										"branobex.connector.salesforce.webservices.partner.ResetPassword",
										"java.lang.Object", "obj", "", "boolean"),
						43);
		staticPart5 = ajc_factoryInstance
				.makeSJP(
						"method-execution",
						ajc_factoryInstance
								.makeMethodSig(
										"21",
										"hashCode",
										"branobex.connector.salesforce.webservices.partner.ResetPassword",
										"", "", "", "int"), 62);
		staticPart6 = ajc_factoryInstance
				.makeSJP(
						"method-execution",
						ajc_factoryInstance
								.makeMethodSig(
										"9",
										"getTypeDesc",
										"branobex.connector.salesforce.webservices.partner.ResetPassword",
										"", "", "", "org.apache.axis.description.TypeDesc"),
						92);
		// Several parameters are joined with colons in the type and name strings, in the same
		// order as the getSerializer parameters.
		staticPart7 = ajc_factoryInstance
				.makeSJP(
						"method-execution",
						ajc_factoryInstance
								.makeMethodSig(
										"9",
										"getSerializer",
										"branobex.connector.salesforce.webservices.partner.ResetPassword",
										"java.lang.String:java.lang.Class:javax.xml.namespace.QName",
										"mechType:_javaType:_xmlType", "",
										"org.apache.axis.encoding.Serializer"),
						102);
		staticPart8 = ajc_factoryInstance
				.makeSJP(
						"method-execution",
						ajc_factoryInstance
								.makeMethodSig(
										"9",
										"getDeserializer",
										"branobex.connector.salesforce.webservices.partner.ResetPassword",
										"java.lang.String:java.lang.Class:javax.xml.namespace.QName",
										"mechType:_javaType:_xmlType", "",
										"org.apache.axis.encoding.Deserializer"),
						114);
		// staticPart9 describes static initialization and is used only by initLogger in the static
		// block.
		staticPart9 = ajc_factoryInstance
				.makeSJP(
						"staticinitialization",
						ajc_factoryInstance
								.makeInitializerSig(
										"8",
										"branobex.connector.salesforce.webservices.partner.ResetPassword"),
						75);
	}
}
