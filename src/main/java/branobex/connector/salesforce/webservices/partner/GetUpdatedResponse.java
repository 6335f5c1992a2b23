/*
 * A serializable bean holding one GetUpdatedResult, plus the Apache Axis metadata that lets Axis
 * map it to and from the getUpdatedResponse element of the urn:partner.soap.sforce.com namespace.
 * When the class loads, the static initializer builds the join point descriptors, the tracing
 * aspect instance and the TypeDesc, in that order. The serializer and deserializer factories then
 * hand that shared TypeDesc to Axis bean serializers and deserializers. Every constructor and
 * method wraps its body in entry, exit and throw calls on the tracing aspect, so traces carry
 * arguments and return values. equals and hashCode use per-instance flags to stop endless
 * recursion through cyclic object graphs.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.Serializable;

import branobex.tools.TracingAspect;

public class GetUpdatedResponse implements Serializable
{
    /**
     * The only payload; it may be null, and equals and hashCode both handle that case explicitly.
     */
    private GetUpdatedResult result;
    /**
     * Holds the object currently being compared in equals, or null when no comparison is running,
     * so a nested call can answer by identity instead of recursing.
     */
    private java.lang.Object __equalsCalc;
    /**
     * True only while hashCode is computing, so a re-entrant call can return early.
     */
    private boolean __hashCodeCalc;
    /**
     * Built once in the static initializer and passed to every serializer and deserializer made by
     * this class.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;
    
    private static transient branobex.tools.TracingAspect tracingAspectInstance;

    /**
     * One static descriptor for each traced constructor, each traced method and the static
     * initializer, filled by initJoinPoints; each call site pairs its own descriptor with the
     * runtime this and arguments.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint0;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint1;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint2;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint3;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint4;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint5;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint6;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint7;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint8;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint9;

    static
    {
    	// Must run first, because initLogger reads joinPoint9 on both the success path and the
    	// failure path below.
    	initJoinPoints();	
    	// Created before the TypeDesc block so the catch handler can already reach it through
    	// ajc$branobex_tools_TracingAspect$localAspectOf.
    	tracingAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.GetUpdatedResponse");

        try {
        // Registers result as the single XML element, marked non-nillable; the XML type name is
        // used exactly as written.
        typeDesc = new org.apache.axis.description.TypeDesc(GetUpdatedResponse.class, true);
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", ">getUpdatedResponse"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("result");
        elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "result"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "GetUpdatedResult"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        } catch (java.lang.Throwable t) {
    		// An ExceptionInInitializerError propagates without an initLogger call; any other
    		// Throwable first triggers initLogger and then propagates, failing class
    		// initialization.
    		if (t instanceof java.lang.ExceptionInInitializerError) {
    			throw (java.lang.ExceptionInInitializerError) t;
    		}
    		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPoint9);
    		throw t;
    	}
        // On success, initLogger runs once with the static-initialization descriptor.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPoint9);
    }

    public GetUpdatedResponse() {

    	// this is recorded as both the this object and the target, with no arguments.
    	org.aspectj.lang.JoinPoint tjp = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint0, this, this);

    	try {
    		// Entry is traced before any field is set; a Throwable from tracing or the body goes
    		// to traceConstructorThrow and is rethrown unchanged.
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(tjp);
    		this.__equalsCalc = null;
			this.__hashCodeCalc = false;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(tjp);
			return;
    	} catch (java.lang.Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(tjp, t);
    		throw t;
    	}
    }

    /**
     * Stores the given result as is, null included, using the same tracing pattern as the
     * no-argument constructor.
     */
    public GetUpdatedResponse(GetUpdatedResult result) {

    	// result is passed as the single argument, so the trace records what the object was built
    	// with.
    	org.aspectj.lang.JoinPoint tjp = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint1, this, this, (java.lang.Object) result);

    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(tjp);
    		this.__equalsCalc = null;
    		this.__hashCodeCalc = false;
    		this.result = result;
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(tjp);
    		return;
    	} catch (java.lang.Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(tjp, t);
    		throw t;
    	}
    }

    public GetUpdatedResult getResult() {

    	org.aspectj.lang.JoinPoint tjp = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint2, this, this);

    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
    		// The value is captured first so that the reference passed to traceMethodExit is the
    		// one returned.
    		GetUpdatedResult exitValue = this.result;
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, exitValue);
    		return exitValue;
    	} catch (java.lang.Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
    		throw t;
    	}
    }

    public void setResult(GetUpdatedResult result) {

    	// The new value travels in the JoinPoint and appears in the entry trace; exit is traced
    	// with null because nothing is returned.
    	org.aspectj.lang.JoinPoint tjp = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint3, this, this, result);

    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
    		this.result = result;
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);
    		return;
    	} catch (java.lang.Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
    		throw t;
    	}

    }

    /**
     * Synchronized because __equalsCalc is instance state changed during the comparison.
     */
    public synchronized boolean equals(java.lang.Object obj) {

    	org.aspectj.lang.JoinPoint tjp = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint4, this, this, obj);

    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
    		boolean exitValue;
    		// Any object that is not a GetUpdatedResponse, null included, is unequal, since
    		// instanceof is false for null.
    		if (!(obj instanceof GetUpdatedResponse)) exitValue = false;
    		            else {
    						GetUpdatedResponse other = (GetUpdatedResponse) obj;
    						if (obj == null) exitValue = false;
    						else if (this == obj) exitValue = true;
    						else if (this.__equalsCalc != null) exitValue = (this.__equalsCalc == obj);
    						else {
    							// Set before comparing results so that re-entry reaches the branch
    							// above, and cleared afterwards so the next top-level call
    							// compares afresh.
    							this.__equalsCalc = obj;
    							// Example: both results null gives true; this.result null with the
    							// other result non-null gives false; otherwise
    							// GetUpdatedResult.equals decides. other.getResult() is itself a
    							// traced call.
    							boolean _equals = 
    											(this.result == null && other.getResult() == null) || 
    											(this.result != null && 
    											 this.result.equals(other.getResult()));
    							this.__equalsCalc = null;
    							exitValue = _equals;
    						}
    					}
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, org.aspectj.runtime.internal.Conversions.booleanObject(exitValue));
    		return exitValue;
    	} catch (java.lang.Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
    		throw t;
    	}
    }

    /**
     * Uses the same monitor as equals and guards __hashCodeCalc.
     */
    public synchronized int hashCode() {

    	org.aspectj.lang.JoinPoint tjp = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint5, this, this);

    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
    		int exitValue;
    		// A nested call made during the computation returns 0, which breaks a cycle through
    		// result.
    		if (this.__hashCodeCalc) exitValue = 0;
            else {
    			// Starts from 1. Example: a null result yields 1, and a result whose hashCode is
    			// 41 yields 42; the sum wraps on int overflow.
    			this.__hashCodeCalc = true;int _hashCode = 1;
    			if (getResult() != null) {
    			    _hashCode += getResult().hashCode();
    			}
    			this.__hashCodeCalc = false;
    			exitValue = _hashCode;
    		}
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, org.aspectj.runtime.internal.Conversions.intObject(exitValue));
    		return exitValue;
    	} catch (java.lang.Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
    		throw t;
    	}
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {

    	// Static methods pass null for both this and target.
    	org.aspectj.lang.JoinPoint tjp = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint6, null, null);

    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
    		org.apache.axis.description.TypeDesc exitValue = typeDesc;
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, exitValue);
    		return exitValue;
    	} catch (java.lang.Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
    		throw t;
    	}
    }

    /**
     * Returns a new BeanSerializer on each call; mechType plays no part in building it and only
     * appears in the trace.
     */
    public static org.apache.axis.encoding.Serializer getSerializer
           (
            java.lang.String mechType, 
            java.lang.Class _javaType,  
            javax.xml.namespace.QName _xmlType) {

    	// These copies only feed the JoinPoint argument array; the serializer is built from the
    	// original parameters.
    	java.lang.String mech = mechType;
    	java.lang.Class javaType = _javaType;
    	javax.xml.namespace.QName xmlType = _xmlType;

    	org.aspectj.lang.JoinPoint tjp = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint7, null, null, new java.lang.Object[]{mech, javaType, xmlType});

    	try {
    	    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
    	    // Bound to the shared typeDesc, so result is written as the element described in the
    	    // static initializer.
    	    org.apache.axis.encoding.Serializer exitValue = 
    	      new org.apache.axis.encoding.ser.BeanSerializer(
    	        _javaType, _xmlType, typeDesc);
    	    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, exitValue);
    	    return exitValue;
    	} catch (java.lang.Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
    		throw t;
    	}
    }

    /**
     * The reading counterpart of getSerializer: it returns a new BeanDeserializer on each call,
     * and mechType is only traced.
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {

    	java.lang.String mech = mechType;
    	java.lang.Class javaType = _javaType;
    	javax.xml.namespace.QName xmlType = _xmlType;

    	org.aspectj.lang.JoinPoint tjp = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint8, null, null, new java.lang.Object[]{mech, javaType, xmlType});

    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
    		// Uses the same shared typeDesc as the serializer, so reading and writing agree on the
    		// element name and type.
    		org.apache.axis.encoding.Deserializer exitValue = 
    		  new org.apache.axis.encoding.ser.BeanDeserializer(
    		    _javaType, _xmlType, typeDesc);
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, exitValue);
    		return exitValue;
    	} catch (java.lang.Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
    		throw t;
    	}
    }

    // Accessor for this type's tracing aspect instance.
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
    	// Returns the instance set in the static initializer; every tracing call in this class
    	// goes through here.
    	return tracingAspectInstance;
    }

    /**
     * Each descriptor carries a kind, a member signature with colon-separated parameter types and
     * names, and a return type, built by a Factory keyed to this source file name and class.
     */
    private static void initJoinPoints() {
    	org.aspectj.runtime.reflect.Factory jpFactory = new org.aspectj.runtime.reflect.Factory("GetUpdatedResponse.java", GetUpdatedResponse.class);
    	joinPoint0 = jpFactory.makeSJP("constructor-execution", jpFactory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.GetUpdatedResponse", "", "", ""), 41);
    	joinPoint1 = jpFactory.makeSJP("constructor-execution", jpFactory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.GetUpdatedResponse", "branobex.connector.salesforce.webservices.partner.GetUpdatedResult", "result", ""), 41);
    	joinPoint2 = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "getResult", "branobex.connector.salesforce.webservices.partner.GetUpdatedResponse", "", "", "", "branobex.connector.salesforce.webservices.partner.GetUpdatedResult"), 28);
    	joinPoint3 = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "setResult", "branobex.connector.salesforce.webservices.partner.GetUpdatedResponse", "branobex.connector.salesforce.webservices.partner.GetUpdatedResult", "result", "", "void"), 38);
    	joinPoint4 = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.GetUpdatedResponse", "java.lang.Object", "obj", "", "boolean"), 43);
    	joinPoint5 = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.GetUpdatedResponse", "", "", "", "int"), 62);
    	joinPoint6 = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.GetUpdatedResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 92);
    	joinPoint7 = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.GetUpdatedResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 102);
    	joinPoint8 = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.GetUpdatedResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 114);
    	// The static-initialization descriptor, and the only one passed to initLogger.
    	joinPoint9 = jpFactory.makeSJP("staticinitialization", jpFactory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.GetUpdatedResponse"), 75);
    }
}
