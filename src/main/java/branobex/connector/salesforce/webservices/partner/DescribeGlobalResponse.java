/*
 * Holds the describeGlobalResponse element of the urn:partner.soap.sforce.com namespace as a
 * serializable Axis bean with one child, result, of type DescribeGlobalResult. Every constructor
 * and method reports entry, exit and any thrown error to a TracingAspect instance. The static
 * initializer creates that instance after building the join-point static parts and before building
 * the TypeDesc. The TypeDesc registers the result field with its XML name and type, and
 * getSerializer and getDeserializer pass it to a new Axis bean serializer or deserializer on each
 * call. equals and hashCode depend only on result and delegate to its own equals and hashCode.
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

public  class DescribeGlobalResponse  implements Serializable {
    /**
     * The only data field. It is null after the no-arg constructor, and equals and hashCode both
     * handle that case.
     */
    private DescribeGlobalResult result;

    public DescribeGlobalResponse() {
        JoinPoint joinPoint = Factory.makeJP(constructorNoArgJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }

    public DescribeGlobalResponse(
           DescribeGlobalResult result) {
        // The argument is captured in the join point so the aspect can see the value being
        // assigned.
        JoinPoint joinPoint = Factory.makeJP(constructorResultJp, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
            // Stores the reference as given, with no null check, so a null result is accepted
            // here.
            this.result = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }

    public DescribeGlobalResult getResult() {
        JoinPoint joinPoint = Factory.makeJP(getResultJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Read into a local so the traced exit value and the returned value are the same
            // reference.
            DescribeGlobalResult value = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, value);
            return value;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public void setResult(DescribeGlobalResult result) {
        JoinPoint joinPoint = Factory.makeJP(setResultJp, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.result = result;
            // Passes null as the exit value because the method returns void.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    // Set while equals() runs, so a cyclic comparison does not recurse forever
    private Object __equalsCalc=null;
    @Override
    public synchronized boolean equals(Object obj) {
        JoinPoint joinPoint = Factory.makeJP(equalsJp, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            boolean _equals;
            // Null and any non-DescribeGlobalResponse argument are rejected here, before the cast.
            if (!(obj instanceof DescribeGlobalResponse)) {
                _equals = false;
            } else {
                DescribeGlobalResponse other = (DescribeGlobalResponse) obj;
                if (obj == null) {
                    _equals = false;
                } else if (this == obj) {
                    _equals = true;
                } else if (__equalsCalc != null) {
                    // Reached only when equals is re-entered on this instance while an outer
                    // comparison is still running. It is then true only if the inner call compares
                    // against the same object as the outer one.
                    _equals = (__equalsCalc == obj);
                } else {
                    // Records the object under comparison before calling into result.equals. A
                    // cycle that leads back to this instance then stops at the check above instead
                    // of recursing.
                    __equalsCalc = obj;
                    // Two null results count as equal. Otherwise this.result must be non-null and
                    // equal to other.getResult() by its own equals, so null here against a
                    // non-null result there gives false.
                    _equals = true && 
                        ((this.result==null && other.getResult()==null) || 
                         (this.result!=null &&
                          this.result.equals(other.getResult())));
                    // Cleared so the next independent comparison runs the full check again.
                    __equalsCalc = null;
                }
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(_equals));
            return _equals;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    /**
     * Set while hashCode() runs, so a cycle back to this instance returns 0 rather than recursing.
     */
    private boolean __hashCodeCalc=false;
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
                // Starts at 1 and adds result's hash when present. For example, a null result
                // gives 1, and a result hashing to 41 gives 42; int addition wraps on overflow.
                _hashCode = 1;
                if (getResult() != null) {
                    // getResult() is itself traced, so this path reports two extra getResult
                    // entries and exits to the aspect.
                    _hashCode += getResult().hashCode();
                }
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
     * One static join-point part per traced member, including both constructors, created once by
     * initJoinPoints().
     */
    private static JoinPoint.StaticPart constructorNoArgJp;
    private static JoinPoint.StaticPart constructorResultJp;
    private static JoinPoint.StaticPart getResultJp;
    private static JoinPoint.StaticPart setResultJp;
    private static JoinPoint.StaticPart equalsJp;
    private static JoinPoint.StaticPart hashCodeJp;
    private static JoinPoint.StaticPart getTypeDescJp;
    private static JoinPoint.StaticPart getSerializerJp;
    private static JoinPoint.StaticPart getDeserializerJp;
    private static JoinPoint.StaticPart staticInitJp;
    /**
     * Built once in the static block and shared by every serializer and deserializer returned
     * below.
     */
    private static TypeDesc typeDesc;

    static {
        // Must run before the aspect instance and the TypeDesc are set up, because initLogger on
        // both paths below uses staticInitJp.
        initJoinPoints();
        // The aspect instance is assigned before the try, so the catch path can still call
        // initLogger.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeGlobalResponse");
        try {
			typeDesc = new TypeDesc(DescribeGlobalResponse.class, true);
			typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">describeGlobalResponse"));
			// The field name must match the bean property result, so Axis can pair this element
			// with getResult and setResult.
			ElementDesc elemField = new ElementDesc();
			elemField.setFieldName("result");
			elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "result"));
			elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "DescribeGlobalResult"));
			// Declares the result element as not nillable in the metadata that Axis serializes
			// from.
			elemField.setNillable(false);
			typeDesc.addFieldDesc(elemField);
		} catch (Throwable e) {
			// An ExceptionInInitializerError propagates unchanged. Other failures call initLogger
			// first and then fail class initialization.
			if (e instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) e;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
			throw e;
		}
        // Reached only when the TypeDesc was fully built.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
    }
    
	/**
	 * References the Tracing Aspect
	 */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		// Yields null if reached before the static initializer assigns the aspect instance.
		return tracingAspectInstance;
	}

    private static void initJoinPoints() {
         // Each static part is tied to this source name and class. The signature strings describe
         // the traced member, its parameter types and names, and its return type.
         Factory factory = new Factory("DescribeGlobalResponse.java", DescribeGlobalResponse.class);
         constructorNoArgJp = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeGlobalResponse", "", "", ""), 41);
         constructorResultJp = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeGlobalResponse", "branobex.connector.salesforce.webservices.partner.DescribeGlobalResult", "result", ""), 41);
         getResultJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResult", "branobex.connector.salesforce.webservices.partner.DescribeGlobalResponse", "", "", "", "branobex.connector.salesforce.webservices.partner.DescribeGlobalResult"), 28);
         setResultJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResult", "branobex.connector.salesforce.webservices.partner.DescribeGlobalResponse", "branobex.connector.salesforce.webservices.partner.DescribeGlobalResult", "result", "", "void"), 38);
         equalsJp = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeGlobalResponse", "java.lang.Object", "obj", "", "boolean"), 43);
         hashCodeJp = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeGlobalResponse", "", "", "", "int"), 62);
         getTypeDescJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeGlobalResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 92);
         getSerializerJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeGlobalResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 102);
         getDeserializerJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeGlobalResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 114);
         staticInitJp = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeGlobalResponse"), 75);
    }
    
    public static TypeDesc getTypeDesc() {
    	JoinPoint joinPoint = Factory.makeJP(getTypeDescJp, null, null);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			// Returns the shared static reference, so changes a caller makes to it affect all
			// later serializers and deserializers.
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
            // A new BeanSerializer per call, built from the caller's Java and XML types and the
            // shared typeDesc. mechType only feeds the join point.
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
            // Built the same way as the serializer above, so both directions use the one field
            // description for result.
            BeanDeserializer deserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, deserializer);
            return deserializer;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
    }

}
