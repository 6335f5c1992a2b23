/*
 * A bean holding one KnowledgeSettings value under the XML element result, so Apache Axis can
 * serialize and deserialize it through a type description built in the static initializer. Every
 * constructor, accessor and method builds a join point and reports entry, exit with its value, or
 * any thrown Throwable to a TracingAspect kept in a static field. The static initializer must
 * complete first. It builds the join-point static parts, then creates the aspect instance, and
 * then describes the result field to Axis. equals and hashCode depend on result alone and delegate
 * to KnowledgeSettings, with per-instance guards that stop nested calls from recursing.
 */
package branobex.connector.salesforce.webservices.partner;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class DescribeKnowledgeSettingsResponse  implements java.io.Serializable {
    private KnowledgeSettings result;

    /**
     * No-argument form, used when result is filled in later through setResult. Until then, result
     * stays null.
     */
    public DescribeKnowledgeSettingsResponse() {
		JoinPoint localJoinPoint = Factory.makeJP(constructorJoinPoint,
				this, this);		
		// Resets both recursion guards, so the new instance starts with no comparison or hash in
		// progress.
		try {ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(localJoinPoint);
			__equalsCalc = null;
			__hashCodeCalc = false;
			// Any Throwable from the body or from a tracing hook goes to traceConstructorThrow and
			// is then rethrown unchanged.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(localJoinPoint);} catch (Throwable localThrowable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(localJoinPoint, localThrowable);
			throw localThrowable;
			}
    }

    /**
     * Builds a join point that carries the argument, so the entry hook can record the value being
     * stored.
     */
    public DescribeKnowledgeSettingsResponse(
           KnowledgeSettings result) {
		JoinPoint localJoinPoint = Factory.makeJP(constructorWithResultJoinPoint,
				this, this, result);		
		try {ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(localJoinPoint);
			__equalsCalc = null;
			__hashCodeCalc = false;
        	// Stores the reference as given, and null is accepted. equals and hashCode below both
        	// treat a null result as a valid state.
        	this.result = result;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(localJoinPoint);} catch (Throwable localThrowable)  {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(localJoinPoint, localThrowable);
			throw localThrowable;
}
    }


    public KnowledgeSettings getResult() {
		JoinPoint localJoinPoint = Factory.makeJP(getResultJoinPoint,
				this, this);		
		try {ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
			// Returns the stored reference, possibly null. The same reference is passed to the
			// exit hook.
			KnowledgeSettings localKnowledgeSettings1 = result;
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localKnowledgeSettings1);
        return localKnowledgeSettings1;} catch (Throwable localThrowable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
			throw localThrowable;
		}
    }


    /**
     * Replaces the stored value without any check. A null clears result, which makes hashCode
     * return 1.
     */
    public void setResult(KnowledgeSettings result) {
		JoinPoint localJoinPoint = Factory.makeJP(setResultJoinPoint,
				this, this, result);		
		try {ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
        this.result = result;
			// The exit hook receives null as the value because this method returns nothing.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, null);} catch (Throwable localThrowable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
			throw localThrowable;
		}
    }

    // Object currently being compared; guards against endless recursion.
    private Object __equalsCalc = null;
    /**
     * Synchronized, so the __equalsCalc guard is never seen mid-compare by another thread. A
     * reentrant call from the same thread still reaches it.
     */
    public synchronized boolean equals(Object obj) {
		JoinPoint localJoinPoint = Factory.makeJP(equalsJoinPoint,
				this, this, obj);
		boolean bool;
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
		
			// instanceof is false for null, so both null and foreign types return false here,
			// before the cast.
			if (!(obj instanceof DescribeKnowledgeSettingsResponse)) {
				bool = false;
			    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.booleanObject(bool));
			    return bool;
			}
			
			DescribeKnowledgeSettingsResponse other = (DescribeKnowledgeSettingsResponse) obj;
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
		
        // While this instance is already comparing, a nested call returns true only for the object
        // under comparison. This cuts a cycle that KnowledgeSettings.equals could lead back into.
        if (__equalsCalc != null) {
			bool = (__equalsCalc == obj);
			    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.booleanObject(bool));
			    return bool;
			}
        // The object is recorded before the result check and cleared after it. If
        // KnowledgeSettings.equals throws, the field is not cleared, and later calls take the
        // guard branch above.
        __equalsCalc = obj;
        boolean _equals;
        // Matches when both results are null, or when this result is non-null and its equals
        // accepts the other's. For example, this null with the other set gives false, and both
        // null gives true. this.result is read directly, but the other side is read through
        // getResult, so that call is traced as well.
        _equals = true && 
            ((this.result==null && other.getResult()==null) || 
             (this.result!=null &&
              this.result.equals(other.getResult())));
        __equalsCalc = null;
        bool = _equals;
		    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.booleanObject(bool));
		    return bool;} catch (Throwable localThrowable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
			throw localThrowable;
		}

    }

    // Set while the hash code is being computed; guards against endless recursion.
    private boolean __hashCodeCalc = false;
    /**
     * Synchronized, like equals, so __hashCodeCalc is only visible to the computing thread.
     */
    public synchronized int hashCode()    {
		JoinPoint localJoinPoint = Factory.makeJP(hashCodeJoinPoint,
				this, this);		
		try {ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);
				int i;
        // A nested call made while the hash is being computed returns 0, so a cycle through
        // KnowledgeSettings.hashCode stops here.
        if (__hashCodeCalc) {
			i = 0;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.intObject(i));
			return i;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the result's hash when one is present. A null result gives 1, and a
        // result hashing to 41 gives 42. The sum wraps around on int overflow. getResult is called
        // twice, and each call is traced.
        int _hashCode = 1;
        if (getResult() != null) {
            _hashCode += getResult().hashCode();
        }
        // Cleared only on a normal return. If the result's hashCode throws, the flag stays set,
        // and later calls return 0.
        __hashCodeCalc = false;
				i = _hashCode;
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(localJoinPoint, Conversions.intObject(i));
        return i;} catch (Throwable localThrowable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, localThrowable);
			throw localThrowable;
		}
    }

    /**
     * Axis metadata for this bean, assigned once in the static initializer and shared by every
     * serializer and deserializer built below.
     */
    private static TypeDesc typeDesc;

    // Join points and the aspect instance must exist before the type description is built.
    static {
		// The join points must exist before initLogger receives staticInitJoinPoint. The aspect
		// instance must exist before any traced constructor or method fetches it through
		// localAspectOf.
		initJoinPoints();
		tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettingsResponse");
		try {typeDesc = new TypeDesc(DescribeKnowledgeSettingsResponse.class, true);
		typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">describeKnowledgeSettingsResponse"));
        // Describes the bean field result to Axis as the partner-namespace element result of type
        // KnowledgeSettings, marked not nillable. The field name must match the getResult and
        // setResult pair for the bean mapping to find it.
        ElementDesc elemField = new ElementDesc();
        elemField.setFieldName("result");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "result"));
        elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "KnowledgeSettings"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
		} catch (Throwable localThrowable) {
			// An ExceptionInInitializerError is rethrown as it is. Other failures call initLogger
			// first and are then rethrown, and a successful build calls initLogger after the
			// block.
			if (localThrowable instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) localThrowable;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DescribeKnowledgeSettingsResponse.staticInitJoinPoint);
			throw localThrowable;
        }
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DescribeKnowledgeSettingsResponse.staticInitJoinPoint);
    }

    /**
     * Returns the shared description as stored, and the exit hook receives that same reference.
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
     * mechType only appears in the join point's arguments. A new BeanSerializer is created on
     * every call from the caller's Java type and XML type plus the shared typeDesc, which carries
     * the result element mapping.
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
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
     * Builds a fresh BeanDeserializer on every call, from the same inputs getSerializer uses. The
     * shared typeDesc lets it place the result element into the result field.
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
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
	 * The aspect that every traced call uses. It is null until the static initializer assigns it.
	 */
	private static transient TracingAspect tracingAspectInstance;
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}
    
	/**
	 * None of these static parts has an initializer. Since they are declared after the static
	 * block, an initializer would run after initJoinPoints and replace its value.
	 */
	private static JoinPoint.StaticPart constructorJoinPoint;
	private static JoinPoint.StaticPart constructorWithResultJoinPoint;
	private static JoinPoint.StaticPart getResultJoinPoint;
	private static JoinPoint.StaticPart setResultJoinPoint;
	private static JoinPoint.StaticPart equalsJoinPoint;
	private static JoinPoint.StaticPart hashCodeJoinPoint;
	private static JoinPoint.StaticPart staticInitJoinPoint;
	private static JoinPoint.StaticPart getTypeDescJoinPoint;
	private static JoinPoint.StaticPart getSerializerJoinPoint;
	private static JoinPoint.StaticPart getDeserializerJoinPoint;

	/**
	 * Creates one static part per traced member from a single Factory bound to this class. Both
	 * constructors get separate parts, so traces tell the no-argument and result-taking forms
	 * apart.
	 */
	private static void initJoinPoints() {
		Factory localFactory = new Factory("DescribeKnowledgeSettingsResponse.java", DescribeKnowledgeSettingsResponse.class);
		constructorJoinPoint = localFactory.makeSJP("constructor-execution", localFactory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettingsResponse", "", "", ""), 41);
		constructorWithResultJoinPoint = localFactory.makeSJP("constructor-execution", localFactory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettingsResponse", "branobex.connector.salesforce.webservices.partner.KnowledgeSettings", "result", ""), 41);
		getResultJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getResult", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettingsResponse", "", "", "", "branobex.connector.salesforce.webservices.partner.KnowledgeSettings"), 28);
		setResultJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "setResult", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettingsResponse", "branobex.connector.salesforce.webservices.partner.KnowledgeSettings", "result", "", "void"), 38);
		equalsJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettingsResponse", "java.lang.Object", "obj", "", "boolean"), 43);
		hashCodeJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettingsResponse", "", "", "", "int"), 62);
		staticInitJoinPoint = localFactory.makeSJP("staticinitialization", localFactory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettingsResponse"), 75);
		getTypeDescJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettingsResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 92);
		getSerializerJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettingsResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 102);
		getDeserializerJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeKnowledgeSettingsResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 114);
	}

}
