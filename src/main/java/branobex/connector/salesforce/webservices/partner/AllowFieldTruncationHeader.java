/*
 * Holds the single boolean of the allowFieldTruncation SOAP header in the
 * urn:partner.soap.sforce.com namespace and tells Apache Axis how to map it to and from XML. The
 * static initializer first builds the join-point descriptors, then obtains the tracing aspect,
 * then builds the Axis TypeDesc that getTypeDesc, getSerializer and getDeserializer share. The
 * constructors, accessors, equals, hashCode and the Axis factory methods each wrap their bodies in
 * entry, exit and throw calls on that aspect, using a JoinPoint made from the matching static
 * descriptor. equals and hashCode are synchronized and use per-instance flags to stop re-entrant
 * comparison or hashing.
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

public class AllowFieldTruncationHeader
implements Serializable {
	/**
	 * The only data value; it stays false when the no-argument constructor is used and the setter
	 * is never called.
	 */
	private boolean allowFieldTruncation;
	/**
	 * Holds the object being compared while equals runs and null otherwise, so a nested equals
	 * call on this instance can answer without recursing.
	 */
	private Object __equalsCalc = null;
	/**
	 * True only while hashCode is computing; a nested call sees it and returns 0.
	 */
	private boolean __hashCodeCalc = false;
	/**
	 * Axis metadata shared by every serializer and deserializer this class hands out; built once
	 * in the static initializer.
	 */
	private static TypeDesc typeDesc;
	/**
	 * Aspect instance returned by localAspectOf; it is null until the static initializer assigns
	 * it.
	 */
	private static transient TracingAspect tracingAspect;
	/**
	 * Static descriptors, one per traced member, that each call combines with its target and
	 * arguments through Factory.makeJP.
	 */
	private static JoinPoint.StaticPart constructorNoArgsPoint;
	private static JoinPoint.StaticPart constructorWithArgPoint;
	private static JoinPoint.StaticPart isAllowFieldTruncationPoint;
	private static JoinPoint.StaticPart setAllowFieldTruncationPoint;
	private static JoinPoint.StaticPart equalsPoint;
	private static JoinPoint.StaticPart hashCodePoint;
	private static JoinPoint.StaticPart getTypeDescPoint;
	private static JoinPoint.StaticPart getSerializerPoint;
	private static JoinPoint.StaticPart getDeserializerPoint;
	private static JoinPoint.StaticPart initializerPoint;

	static {
		// Must run first, because both the catch path and the final initLogger call pass
		// initializerPoint, which would otherwise still be null.
		initJoinPoints();
		// Created before the type description, so the catch block below can already reach the
		// aspect.
		tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.AllowFieldTruncationHeader");
		try {
		    typeDesc = new TypeDesc(AllowFieldTruncationHeader.class, true);
		    typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">AllowFieldTruncationHeader"));
	        ElementDesc elemField = new ElementDesc();
	        elemField.setFieldName("allowFieldTruncation");
	        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "allowFieldTruncation"));
	        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
	        // Not nillable, matching the primitive boolean field, which can never hold null.
	        elemField.setNillable(false);
	        typeDesc.addFieldDesc(elemField);
		} catch(Throwable e) {
		    // An ExceptionInInitializerError is rethrown unchanged without logging; any other
		    // failure is first reported through initLogger and then rethrown.
		    if( e instanceof ExceptionInInitializerError ) {
		        throw (ExceptionInInitializerError) e;
		    }
		    ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(initializerPoint);
			throw e;
		}
		// On success the logger is initialised only after the type description is complete.
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(initializerPoint);
	}

	public AllowFieldTruncationHeader() {
		// The new instance is both this and target; no arguments are recorded.
		JoinPoint point = Factory.makeJP(constructorNoArgsPoint, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			__equalsCalc = null;
			__hashCodeCalc = false;
			// Exit is traced only when the body completes; on failure the catch reports the
			// throwable and rethrows it.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch(Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	public AllowFieldTruncationHeader(boolean allowFieldTruncation) {
		// The boolean argument is boxed so the aspect can record it with the join point.
		JoinPoint point = Factory.makeJP(constructorWithArgPoint, this, this, Conversions.booleanObject(allowFieldTruncation));
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			__equalsCalc = null;
			__hashCodeCalc = false;
			this.allowFieldTruncation = allowFieldTruncation;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch(Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	public boolean isAllowFieldTruncation() {
		JoinPoint point = Factory.makeJP(isAllowFieldTruncationPoint, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Exit is traced with the boxed value before returning, so the logged result matches
			// what the caller receives.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(this.allowFieldTruncation));
			return this.allowFieldTruncation;
		} catch(Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setAllowFieldTruncation(boolean allowFieldTruncation) {
		JoinPoint point = Factory.makeJP(setAllowFieldTruncationPoint, this, this, Conversions.booleanObject(allowFieldTruncation));
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			this.allowFieldTruncation = allowFieldTruncation;
			// A void method reports null as its exit value.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch(Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Synchronized so the __equalsCalc marker set during one comparison is not seen by another
	 * thread comparing the same instance.
	 */
	public synchronized boolean equals(Object obj) {
		JoinPoint point = Factory.makeJP(equalsPoint, this, this, obj);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			boolean exitValue;
			boolean returnValue;
			boolean n;
			// A null obj also fails instanceof, so both null and unrelated types return false
			// here.
			if (!(obj instanceof AllowFieldTruncationHeader)) {
				exitValue = false;
				returnValue = exitValue;
			} else {
				AllowFieldTruncationHeader other = (AllowFieldTruncationHeader)obj;
				if (obj == null) {
					exitValue = false;
					returnValue = exitValue;
				} else if (this == obj) {
					exitValue = true;
					returnValue = exitValue;
				} else if (this.__equalsCalc != null) {
					// a comparison is already in progress; guards against cyclic references
					exitValue = this.__equalsCalc == obj;
					returnValue = exitValue;
				} else {
					// Marks the comparison before reading the other flag through its traced
					// getter, then clears the mark so later calls compare normally; for example,
					// two headers holding true give true, while true and false give false.
					this.__equalsCalc = obj;
					n = this.allowFieldTruncation == other.isAllowFieldTruncation();
					this.__equalsCalc = null;
					exitValue = n;
					returnValue = exitValue;
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(exitValue));
			return returnValue;
		} catch(Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public synchronized int hashCode() {
		JoinPoint point = Factory.makeJP(hashCodePoint, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			int exitValue;
			int returnValue;
			// A re-entrant call during computation returns 0 instead of recursing.
			if (this.__hashCodeCalc) {
				exitValue = 0;
				returnValue = exitValue;
			} else {
				this.__hashCodeCalc = true;
				int n = 1;
				// Starts from 1 and adds Boolean.hashCode: true gives 1 + 1231 = 1232 and false
				// gives 1 + 1237 = 1238, consistent with equals comparing only the flag.
				n = n + (this.isAllowFieldTruncation() ? Boolean.TRUE : Boolean.FALSE).hashCode();
				this.__hashCodeCalc = false;
				exitValue = n;
				returnValue = exitValue;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(exitValue));
			return returnValue;
		} catch(Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public static TypeDesc getTypeDesc() {
		// Static method, so both this and target are null in the join point.
		JoinPoint point = Factory.makeJP(getTypeDescPoint, null, null);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, typeDesc);
			return typeDesc;
		} catch(Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
		JoinPoint point = Factory.makeJP(getSerializerPoint, null, null, new Object[] { mechType, _javaType, _xmlType });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Each call creates a new BeanSerializer driven by the shared typeDesc; the Java and
			// XML types come from the caller.
			Serializer exitValue = new BeanSerializer(_javaType, _xmlType, typeDesc);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, exitValue);
			return exitValue;
		} catch(Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
		JoinPoint point = Factory.makeJP(getDeserializerPoint, null, null, new Object[] { mechType, _javaType, _xmlType });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Each call creates a new BeanDeserializer that maps the allowFieldTruncation element
			// using the field description in typeDesc.
			Deserializer exitValue = new BeanDeserializer(_javaType, _xmlType, typeDesc);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, exitValue);
			return exitValue;
		} catch(Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	

	/**
	 * Every traced member fetches the aspect through this accessor on each call, so it must be
	 * assigned before any instance is built.
	 */
	public static branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspect;
	}

	/**
	 * Runs once from the static initializer, before any JoinPoint is made, building one descriptor
	 * per traced member from its name, parameter types and names, and return type.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("AllowFieldTruncationHeader.java", AllowFieldTruncationHeader.class);
		constructorNoArgsPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.AllowFieldTruncationHeader", "", "", ""), 41);
		constructorWithArgPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.AllowFieldTruncationHeader", "boolean", "allowFieldTruncation", ""), 41);
		isAllowFieldTruncationPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isAllowFieldTruncation", "branobex.connector.salesforce.webservices.partner.AllowFieldTruncationHeader", "", "", "", "boolean"), 28);
		setAllowFieldTruncationPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setAllowFieldTruncation", "branobex.connector.salesforce.webservices.partner.AllowFieldTruncationHeader", "boolean", "allowFieldTruncation", "", "void"), 38);
		equalsPoint = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.AllowFieldTruncationHeader", "java.lang.Object", "obj", "", "boolean"), 43);
		hashCodePoint = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.AllowFieldTruncationHeader", "", "", "", "int"), 60);
		getTypeDescPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.AllowFieldTruncationHeader", "", "", "", "org.apache.axis.description.TypeDesc"), 88);
		getSerializerPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.AllowFieldTruncationHeader", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 98);
		getDeserializerPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.AllowFieldTruncationHeader", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 110);
		initializerPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.AllowFieldTruncationHeader"), 71);
	}
}
