/*
 * Models the describeGlobal element of the urn:partner.soap.sforce.com namespace as a serializable
 * bean with no data fields, which Apache Axis can marshal. Every constructor and method reports
 * entry, exit and any thrown error to a TracingAspect instance. The static initializer builds the
 * join-point static parts first, then creates the aspect instance, then builds the Axis TypeDesc
 * that maps the class to its XML type. getSerializer and getDeserializer hand that one static
 * TypeDesc to a new Axis bean serializer or deserializer on each call. With no fields, equals
 * treats distinct instances as equal and hashCode returns 1.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public  class DescribeGlobal  implements Serializable {
    // Set while equals() runs, so a cyclic comparison does not recurse forever
    private Object __equalsCalc=null;
    /**
     * Set while hashCode() runs, so a reentrant call on the same instance sees it and returns 0
     * instead of recursing.
     */
    private boolean __hashCodeCalc=false;

    public DescribeGlobal() {
        // The dynamic join point pairs the shared static part with this instance, so the aspect
        // can tell which object is being built.
        JoinPoint joinPoint = Factory.makeJP(constructorJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
        } catch (Throwable e) {
            // Reports the failure to the aspect and rethrows the same Throwable, so tracing never
            // swallows an error. This catch also covers a throw from the entry or exit trace
            // calls.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }

    @Override
    public synchronized boolean equals(Object obj) {
        JoinPoint joinPoint = Factory.makeJP(equalsJp, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            boolean _equals;
            // A null argument fails this test, so null and any other type give false before the
            // cast.
            if (!(obj instanceof DescribeGlobal)) {
                _equals = false;
            } else {
                DescribeGlobal other = (DescribeGlobal) obj;
                if (obj == null) {
                    _equals = false;
                } else if (this == obj) {
                    _equals = true;
                } else if (__equalsCalc != null) {
                    _equals = (__equalsCalc == obj);
                } else {
                    // There are no fields to compare, so the guard is set and cleared around a
                    // constant true. Any two distinct instances are therefore equal, which matches
                    // the constant hash below.
                    __equalsCalc = obj;
                    _equals = true;
                    __equalsCalc = null;
                }
            }
            // The primitive result is boxed with Conversions.booleanObject because the aspect's
            // exit hook takes an Object return value.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(_equals));
            return _equals;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    @Override
    public synchronized int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(hashCodeJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            int _hashCode;
            if (__hashCodeCalc) {
                _hashCode = 0;
            } else {
                __hashCodeCalc = true;
                // There are no fields to fold in, so outside a reentrant call every instance
                // hashes to 1.
                _hashCode = 1;
                __hashCodeCalc = false;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.intObject(_hashCode));
            return _hashCode;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    // Type metadata
    private static transient TracingAspect tracingAspectInstance;
    /**
     * Static join-point parts, one per traced member, built once by initJoinPoints() and reused to
     * create a new JoinPoint on every call.
     */
    private static JoinPoint.StaticPart constructorJp;
    private static JoinPoint.StaticPart equalsJp;
    private static JoinPoint.StaticPart hashCodeJp;
    private static JoinPoint.StaticPart getTypeDescJp;
    private static JoinPoint.StaticPart getSerializerJp;
    private static JoinPoint.StaticPart getDeserializerJp;
    private static JoinPoint.StaticPart staticInitJp;
    /**
     * Shared by every serializer and deserializer this class returns.
     */
    private static TypeDesc typeDesc;

    static {
        // Runs first so the static parts exist before anything below reports to the aspect,
        // including the initLogger calls.
        initJoinPoints();
        // Assigned before the TypeDesc is built, so the failure path below can still reach the
        // aspect through ajc$branobex_tools_TracingAspect$localAspectOf().
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeGlobal");
        try {
            typeDesc = new TypeDesc(DescribeGlobal.class, true);
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">describeGlobal"));
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown unchanged without calling initLogger. Any
            // other Throwable first triggers initLogger and then propagates, which fails class
            // initialization.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
            throw e;
        }
        // On success, initLogger runs once, after typeDesc is ready.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
    }

	/**
	 * References the Tracing Aspect
	 */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		// Returns the static field directly, so it yields null if called before the static
		// initializer assigns the instance.
		return tracingAspectInstance;
	}

    private static void initJoinPoints() {
         Factory factory = new Factory("DescribeGlobal.java", DescribeGlobal.class);
         constructorJp = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeGlobal", "", "", ""), 14);
         equalsJp = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeGlobal", "java.lang.Object", "obj", "", "boolean"), 16);
         hashCodeJp = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeGlobal", "", "", "", "int"), 32);
         getTypeDescJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeGlobal", "", "", "", "org.apache.axis.description.TypeDesc"), 53);
         getSerializerJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeGlobal", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 63);
         getDeserializerJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeGlobal", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 75);
         staticInitJp= factory.makeSJP("staticinitialization", factory.makeInitializerSig("8","branobex.connector.salesforce.webservices.partner.DescribeGlobal"),42);
     }

    public static TypeDesc getTypeDesc() {
        JoinPoint joinPoint = Factory.makeJP(getTypeDescJp, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Returns the shared static reference itself. Changes a caller makes to it reach every
            // later serializer and deserializer.
            TypeDesc desc = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, desc);
            return desc;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }
    
    public static Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        JoinPoint joinPoint = Factory.makeJP(getSerializerJp, null, null, new Object[] { mechType, _javaType, _xmlType });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			// mechType is only recorded in the join point. A new BeanSerializer is built per call
			// from the caller's Java and XML types plus the shared typeDesc.
			BeanSerializer serializer = new BeanSerializer(_javaType, _xmlType, typeDesc);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, serializer);
			return serializer;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
    }
    
    public static Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        JoinPoint joinPoint = Factory.makeJP(getDeserializerJp, null, null, new Object[] { mechType, _javaType, _xmlType });
		try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			// Works like getSerializer: a new BeanDeserializer is built per call from the same
			// shared typeDesc, and mechType is used only for tracing.
			BeanDeserializer deserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, deserializer);
			return deserializer;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
    }

}
