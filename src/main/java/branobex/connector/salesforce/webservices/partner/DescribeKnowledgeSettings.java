/*
 * A field-less bean that Apache Axis serializes and deserializes through a type description built
 * once in the static initializer and mapped to a QName in the urn:partner.soap.sforce.com
 * namespace. Every constructor and method builds a join point and reports entry, exit with its
 * result, or any thrown Throwable to a TracingAspect held in a static field. The static
 * initializer must finish before any traced call runs. It builds the join-point static parts, then
 * creates the aspect instance, and only then records the type description. Because there are no
 * fields, equals accepts any other instance outside its recursion guard, and hashCode yields 1.
 */
package branobex.connector.salesforce.webservices.partner;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class DescribeKnowledgeSettings  implements java.io.Serializable {
    /**
     * Builds a runtime join point from the constructor's static part, so the entry, exit and throw
     * hooks all report against the same record.
     */
    public DescribeKnowledgeSettings() {
		JoinPoint localJoinPoint = Factory.makeJP(constructorJoinPoint,
				this, this);		
		try {ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(localJoinPoint);
			// Resets both recursion guards to the values their declarations already give them, so
			// each new instance starts with no comparison or hash in progress.
			__equalsCalc = null;
			__hashCodeCalc = false;
			// Any Throwable from the body, including one raised by the entry or exit hook, reaches
			// traceConstructorThrow and is then rethrown unchanged, so tracing reports a failure
			// without hiding it.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(localJoinPoint);} catch (Throwable localThrowable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(localJoinPoint, localThrowable);
			throw localThrowable;
			}
    }

    // Object currently being compared; guards against endless recursion.
    private Object __equalsCalc = null;
    /**
     * Synchronized, so while one thread is comparing, no other thread can observe __equalsCalc. A
     * nested call from the same thread still reaches the guard below.
     */
    public synchronized boolean equals(Object obj) {
		JoinPoint localJoinPoint = Factory.makeJP(equalsJoinPoint,
				this, this, obj);		
		try {ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
			boolean bool;

			// instanceof is false for null, so both null and foreign types return false here,
			// before the cast.
			if (!(obj instanceof DescribeKnowledgeSettings)) {
				bool = false;
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.booleanObject(bool));
				return bool;
			} else {
    	DescribeKnowledgeSettings other = (DescribeKnowledgeSettings) obj;			
		if (obj == null) {
			bool = false;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.booleanObject(bool));
			return bool;
		}
		if (this == obj) {
			bool = true;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.booleanObject(bool));
			return bool;
		}
    	
        // While a comparison is under way, a nested call returns true only for the very object
        // already being compared. This ends a cycle instead of recursing.
        if (__equalsCalc != null) {
			bool = (__equalsCalc == obj);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.booleanObject(bool));
			return bool;
        }
        // The object is recorded before the field check and cleared after it. With no fields, the
        // expression is constant true, so any two instances compare equal.
        __equalsCalc = obj;
        boolean _equals;
        _equals = true &&
            true && 
            true;
        __equalsCalc = null;
        bool = _equals;
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.booleanObject(bool));
        return bool;}} catch (Throwable localThrowable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
			throw localThrowable;
		}

    }

    // Set while the hash code is being computed; guards against endless recursion.
    private boolean __hashCodeCalc = false;
    /**
     * Synchronized, like equals, so the __hashCodeCalc flag is only seen by the thread computing
     * the hash.
     */
    public synchronized int hashCode()
    {
		JoinPoint localJoinPoint = Factory.makeJP(hashCodeJoinPoint,
				this, this);		
		try {ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
				int i;
        // A nested call made while the hash is being computed returns 0 instead of recursing.
        if (__hashCodeCalc) {
			i = 0;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.intObject(i));
			return i;
        }
        __hashCodeCalc = true;
        // Nothing is added to the starting value, so the result is 1, which agrees with equals
        // treating all instances as equal.
        int _hashCode = 1;
        __hashCodeCalc = false;
        i = _hashCode;
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.intObject(i));
        return i;} catch (Throwable localThrowable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
			throw localThrowable;
		}
    }

    /**
     * Axis metadata for this bean, assigned once in the static initializer and passed to every
     * serializer and deserializer built below.
     */
    private static TypeDesc typeDesc;

    // Join points and the aspect instance must exist before the type description is built.
    static {
		// The join points come first because the initLogger calls below pass staticInitJoinPoint.
		// The aspect instance follows because every traced constructor and method fetches it
		// through localAspectOf.
		initJoinPoints();
		tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettings");
		try {typeDesc = new TypeDesc(DescribeKnowledgeSettings.class, true);
		typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">describeKnowledgeSettings"));
		} catch (Throwable localThrowable) {
			// An ExceptionInInitializerError is rethrown as it is. Any other failure still calls
			// initLogger before being rethrown, and a successful build calls it after the block.
			if (localThrowable instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) localThrowable;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DescribeKnowledgeSettings.staticInitJoinPoint);
			throw localThrowable;
		}
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DescribeKnowledgeSettings.staticInitJoinPoint);
    }

    /**
     * Returns the shared description as stored; exit tracing receives that same reference.
     */
    public static TypeDesc getTypeDesc() {
		JoinPoint localJoinPoint = Factory.makeJP(getTypeDescJoinPoint,
				null, null);		
		try {ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
			TypeDesc localTypeDesc1 = typeDesc;
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localTypeDesc1);
        return localTypeDesc1;} catch (Throwable localThrowable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
			throw localThrowable;
		}
    }

    /**
     * mechType only appears in the join point's arguments. A new BeanSerializer is built on every
     * call from the caller's Java type and XML type plus the shared typeDesc.
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType,
           Class _javaType,
           javax.xml.namespace.QName _xmlType) {
		org.apache.axis.encoding.Serializer localSerializer2;
		JoinPoint localJoinPoint = Factory.makeJP(getSerializerJoinPoint,
				null, null, new Object[] { mechType, _javaType, _xmlType });		
		try {ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
			localSerializer2 = new BeanSerializer(
            _javaType, _xmlType, typeDesc);
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localSerializer2);
        return localSerializer2;} catch (Throwable localThrowable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
			throw localThrowable;
		}
    }

    /**
     * Builds a fresh BeanDeserializer on every call, from the same three inputs getSerializer
     * uses.
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType,
           Class _javaType,
           javax.xml.namespace.QName _xmlType) {
		org.apache.axis.encoding.Deserializer localDeserializer2;
		JoinPoint localJoinPoint = Factory.makeJP(getDeserializerJoinPoint,
				null, null, new Object[] { mechType, _javaType, _xmlType });
		try {ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
			localDeserializer2 = new BeanDeserializer(
            _javaType, _xmlType, typeDesc);
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localDeserializer2);
        return localDeserializer2;} catch (Throwable localThrowable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
			throw localThrowable;
			}
    }

	/**
	 * The aspect that every traced call uses. It stays null until the static initializer assigns
	 * it.
	 */
	private static transient TracingAspect tracingAspectInstance;

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}
    
	/**
	 * These static parts carry no initializer. Since they are declared after the static block, an
	 * initializer here would run after initJoinPoints and overwrite the value it set.
	 */
	private static JoinPoint.StaticPart constructorJoinPoint;
	private static JoinPoint.StaticPart equalsJoinPoint;
	private static JoinPoint.StaticPart hashCodeJoinPoint;
	private static JoinPoint.StaticPart staticInitJoinPoint;
	private static JoinPoint.StaticPart getTypeDescJoinPoint;
	private static JoinPoint.StaticPart getSerializerJoinPoint;
	private static JoinPoint.StaticPart getDeserializerJoinPoint;

	/**
	 * Creates one static part per traced member, each tagged with its kind and signature, from a
	 * single Factory bound to this class and source name.
	 */
	private static void initJoinPoints() {
		Factory localFactory = new Factory("DescribeKnowledgeSettings.java", DescribeKnowledgeSettings.class);
		constructorJoinPoint = localFactory.makeSJP("constructor-execution", localFactory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettings", "", "", ""), 14);
		equalsJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettings", "java.lang.Object", "obj", "", "boolean"), 16);
		hashCodeJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettings", "", "", "", "int"), 32);
		staticInitJoinPoint = localFactory.makeSJP("staticinitialization", localFactory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettings"), 42);
		getTypeDescJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettings", "", "", "", "org.apache.axis.description.TypeDesc"), 53);
		getSerializerJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettings", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 63);
		getDeserializerJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettings", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 75);
	}

}
