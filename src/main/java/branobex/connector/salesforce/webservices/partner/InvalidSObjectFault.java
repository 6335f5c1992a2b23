/*
 * Represents a SOAP fault of XML type InvalidSObjectFault in the urn:fault.partner.soap.sforce.com
 * namespace, extending ApiQueryFault, and exposes Axis type metadata plus bean serializer and
 * deserializer factories built from it. Every constructor and method wraps its body in calls to a
 * per-class TracingAspect instance: a JoinPoint is built from a static part prepared by
 * initJoinPoints, entry is traced, then either the exit with its result or the thrown error before
 * rethrowing. The static initializer must prepare the join points and aspect instance before any
 * traced member runs. equals and hashCode use per-instance guard fields that stop recursive
 * comparison.
 */
package branobex.connector.salesforce.webservices.partner;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class InvalidSObjectFault extends branobex.connector.salesforce.webservices.partner.ApiQueryFault
		implements java.io.Serializable {
	/**
	 * Holds the object being compared while super.equals runs, so it is non-null only inside that
	 * call and a reentrant equals on the same instance can detect the cycle.
	 */
	private Object __equalsCalc;
	/**
	 * True only while super.hashCode runs, letting a reentrant hashCode call on this instance
	 * return 0 instead of recursing.
	 */
	private boolean __hashCodeCalc;
	/**
	 * Shared Axis metadata, built once in the static initializer and handed to every serializer
	 * and deserializer created below.
	 */
	private static org.apache.axis.description.TypeDesc typeDesc;

	// Type metadata
	static {
		// The join point static parts are built first so that initializerJoinPoint exists when
		// initLogger is called below.
		initJoinPoints();
		tracingAspectInstance = TracingAspect
				.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.InvalidSObjectFault");
		try {
			typeDesc = new org.apache.axis.description.TypeDesc(InvalidSObjectFault.class, true);

			typeDesc.setXmlType(new javax.xml.namespace.QName("urn:fault.partner.soap.sforce.com", "InvalidSObjectFault"));
		} catch (Throwable e) {
			// an initializer error is passed on without initializing the logger
			if (e instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) e;
			}
			// Any other failure still initializes the logger, then rethrows the original error
			// unchanged.
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(InvalidSObjectFault.initializerJoinPoint);
			throw e;
		}
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(InvalidSObjectFault.initializerJoinPoint);
	}

	/**
	 * Constructor for InvalidSObjectFault.
	 */
	public InvalidSObjectFault() {
		super();
		// Built only after super() because the join point records this as both the executing and
		// the target object.
		JoinPoint point = Factory.makeJP(constructorJoinPoint, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			// Both guards start cleared, so a new fault begins outside any equals or hashCode
			// recursion.
			__equalsCalc = null;
			__hashCodeCalc = false;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * Constructor for InvalidSObjectFault.
	 * 
	 * @param exceptionCode
	 * @param exceptionMessage
	 * @param column
	 * @param row
	 */
	public InvalidSObjectFault(ExceptionCode exceptionCode, String exceptionMessage, int row, int column) {
		super(exceptionCode, exceptionMessage, row, column);
		// Primitive row and column are boxed so they can be stored in the join point's argument
		// array.
		JoinPoint point = Factory.makeJP(constructorWithArgsJoinPoint, this, this, new Object[] { exceptionCode,
				exceptionMessage, Conversions.intObject(row), Conversions.intObject(column) });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			__equalsCalc = null;
			__hashCodeCalc = false;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * @param obj
	 * @return boolean
	 */
	@Override
	public synchronized boolean equals(Object obj) {
		JoinPoint point = Factory.makeJP(equalsJoinPoint, this, this, obj);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			boolean result;
			// Any argument that is not an InvalidSObjectFault, null included, yields false here
			// before any guard is touched.
			if (!(obj instanceof InvalidSObjectFault)) {
				result = false;
			} else {
				InvalidSObjectFault test = (InvalidSObjectFault) obj;
				if (obj == null) {
					result = false;
				} else if (this == obj) {
					result = true;
				} else if (__equalsCalc != null) {
					result = __equalsCalc == obj;
				} else {
					// Marks the comparison as in progress before delegating; because the method is
					// synchronized, other threads wait and never see this marker.
					__equalsCalc = obj;

					boolean _equals = super.equals(obj);

					// Cleared after delegation so that later calls compare fully again.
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
	 * @return int
	 */
	@Override
	public synchronized int hashCode() {
		JoinPoint point = Factory.makeJP(hashCodeJoinPoint, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			int result;
			// A reentrant call during super.hashCode contributes 0, so cyclic references
			// terminate.
			if (__hashCodeCalc) {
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
	 * 
	 * @return TypeDesc
	 */
	public static org.apache.axis.description.TypeDesc getTypeDesc() {
		// Static methods have no instance, so null is passed for both this and the target.
		JoinPoint point = Factory.makeJP(getTypeDescJoinPoint, null, null);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Every call returns the same shared instance built in the static initializer.
			org.apache.axis.description.TypeDesc result = typeDesc;

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Get Custom Serializer
	 * 
	 * @param mechType
	 * @param _javaType
	 * @param _xmlType
	 * @return Serializer
	 */
	public static org.apache.axis.encoding.Serializer getSerializer(
			java.lang.String mechType, 
			java.lang.Class _javaType,
			javax.xml.namespace.QName _xmlType) {

		JoinPoint point = Factory.makeJP(getSerializerJoinPoint, null, null,
				new Object[] { mechType, _javaType, _xmlType });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// A new BeanSerializer is created on each call, driven by the shared typeDesc;
			// mechType is used only as a traced argument.
			org.apache.axis.encoding.Serializer result = new org.apache.axis.encoding.ser.BeanSerializer(
					_javaType,
					_xmlType,
					typeDesc);

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}

	}

	/**
	 * Get Custom Deserializer
	 * 
	 * @param _javaType
	 * @param mechType
	 * @param _xmlType
	 * @return Deserializer
	 */
	public static org.apache.axis.encoding.Deserializer getDeserializer(
			java.lang.String mechType,
			java.lang.Class _javaType,
			javax.xml.namespace.QName _xmlType) {

		JoinPoint point = Factory.makeJP(getDeserializerJoinPoint, null, null,
				new Object[] { mechType, _javaType, _xmlType });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Like getSerializer, each call builds a new BeanDeserializer from the shared
			// typeDesc, and mechType is only traced.
			org.apache.axis.encoding.Deserializer result = new org.apache.axis.encoding.ser.BeanDeserializer(
					_javaType,
					_xmlType,
					typeDesc);

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}

	}

	/**
	 * Writes the exception data to the faultDetails
	 * 
	 * @param qname
	 * @param context
	 */
	@Override
	public void writeDetails(javax.xml.namespace.QName qname,
			org.apache.axis.encoding.SerializationContext context) throws java.io.IOException {

		JoinPoint point = Factory.makeJP(writeDetailsJoinPoint, this, this, qname, context);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Serializes this fault under qname with no extra attributes; an IOException from the
			// context is traced by the catch block and rethrown unchanged.
			context.serialize(qname, null, this);

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Set once in the static initializer. It has no initializer of its own, so this later
	 * declaration does not overwrite the value assigned earlier in textual order.
	 */
	private static transient branobex.tools.TracingAspect tracingAspectInstance;

	/**
	 * Every traced member reaches the aspect through this accessor; it returns null until the
	 * static initializer has created the instance.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}

	private static void initJoinPoints() {
		// The factory ties each static part to this class and source name; the trailing number on
		// each makeSJP call is passed through as given.
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory(
				"InvalidSObjectFault.java",
				InvalidSObjectFault.class);
		constructorJoinPoint = factory.makeSJP(
				"constructor-execution",
				factory.makeConstructorSig(
						"1",
						"branobex.connector.salesforce.webservices.partner.InvalidSObjectFault",
						"",
						"",
						""),
				26);
		constructorWithArgsJoinPoint = factory.makeSJP(
				"constructor-execution",
				factory.makeConstructorSig(
						"1",
						"branobex.connector.salesforce.webservices.partner.InvalidSObjectFault",
						"branobex.connector.salesforce.webservices.partner.ExceptionCode:java.lang.String:int:int",
						"exceptionCode:exceptionMessage:row:column",
						""),
				26);
		equalsJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig(
						"21",
						"equals",
						"branobex.connector.salesforce.webservices.partner.InvalidSObjectFault",
						"java.lang.Object",
						"obj",
						"",
						"boolean"),
				28);
		hashCodeJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig(
						"21",
						"hashCode",
						"branobex.connector.salesforce.webservices.partner.InvalidSObjectFault",
						"",
						"",
						"",
						"int"),
				44);
		getTypeDescJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig(
						"9",
						"getTypeDesc",
						"branobex.connector.salesforce.webservices.partner.InvalidSObjectFault",
						"",
						"",
						"",
						"org.apache.axis.description.TypeDesc"),
				65);
		getSerializerJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig(
						"9",
						"getSerializer",
						"branobex.connector.salesforce.webservices.partner.InvalidSObjectFault",
						"java.lang.String:java.lang.Class:javax.xml.namespace.QName",
						"mechType:_javaType:_xmlType",
						"",
						"org.apache.axis.encoding.Serializer"),
				75);
		getDeserializerJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig(
						"9",
						"getDeserializer",
						"branobex.connector.salesforce.webservices.partner.InvalidSObjectFault",
						"java.lang.String:java.lang.Class:javax.xml.namespace.QName",
						"mechType:_javaType:_xmlType",
						"",
						"org.apache.axis.encoding.Deserializer"),
				87);
		writeDetailsJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig(
						"1",
						"writeDetails",
						"branobex.connector.salesforce.webservices.partner.InvalidSObjectFault",
						"javax.xml.namespace.QName:org.apache.axis.encoding.SerializationContext",
						"qname:context",
						"java.io.IOException",
						"void"),
				97);
		// Describes this class's static initialization and is the join point handed to initLogger
		// on both the success and failure paths.
		initializerJoinPoint = factory.makeSJP(
				"staticinitialization",
				factory.makeInitializerSig(
						"8",
						"branobex.connector.salesforce.webservices.partner.InvalidSObjectFault"),
				54);
	}

	/**
	 * These static parts are assigned in initJoinPoints, which runs from the static block above.
	 * Because they have no initializers of their own, these later declarations leave those values
	 * in place.
	 */
	private static JoinPoint.StaticPart constructorJoinPoint;

	private static JoinPoint.StaticPart constructorWithArgsJoinPoint;

	private static JoinPoint.StaticPart equalsJoinPoint;

	private static JoinPoint.StaticPart hashCodeJoinPoint;

	private static JoinPoint.StaticPart getTypeDescJoinPoint;

	private static JoinPoint.StaticPart getSerializerJoinPoint;

	private static JoinPoint.StaticPart getDeserializerJoinPoint;

	private static JoinPoint.StaticPart writeDetailsJoinPoint;

	private static JoinPoint.StaticPart initializerJoinPoint;
}
