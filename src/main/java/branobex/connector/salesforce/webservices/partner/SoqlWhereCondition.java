/*
 * Describes the SOAP type SoqlWhereCondition in the urn:partner.soap.sforce.com namespace as a
 * serializable bean with no data fields, so Apache Axis can turn it into XML and back. The static
 * initializer builds the shared TypeDesc, which getSerializer and getDeserializer pass to Axis
 * bean (de)serializers. Every constructor and method except the aspect accessor wraps its body the
 * same way. It fetches the shared TracingAspect, builds a JoinPoint from a static part prepared in
 * ajc$preClinit, and reports entry and then either exit with the result or the throwable before
 * rethrowing it. Because of this, the static block must prepare the static parts and the aspect
 * instance before any traced member runs.
 */
package branobex.connector.salesforce.webservices.partner;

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

/**
 * Holds no condition data; its only instance state is the pair of guard fields that equals and
 * hashCode use.
 */
public class SoqlWhereCondition  implements java.io.Serializable {

    /**
     * Set to the object being compared while equals runs, so that a nested call on the same pair
     * does not start the comparison again; cleared before equals returns.
     */
    private java.lang.Object __equalsCalc = null;

    /**
     * True only while hashCode is running; a reentrant call sees it and returns 0.
     */
    private boolean __hashCodeCalc = false;

    /**
     * Created once in the static block and shared by getTypeDesc, getSerializer and
     * getDeserializer.
     */
    private static TypeDesc typeDesc;
	/**
	 * Stays null until the static block assigns it, and every traced member reads it through the
	 * accessor below.
	 */
	private static transient TracingAspect tracingAspectInstance = null;

	public SoqlWhereCondition() {
	   TracingAspect localAspectOf = ajc$branobex_tools_TracingAspect$localAspectOf();
	   // The JoinPoint pairs the prepared static part ajc$tjp_0 with this instance, so trace
	   // output names both the constructor and the object.
	   JoinPoint localStaticJoinPoint = Factory.makeJP(ajc$tjp_0, this, this);
	   try {
	      localAspectOf.traceConstructorEntry(localStaticJoinPoint);
	      __equalsCalc = null;
	      __hashCodeCalc = false;
	      localAspectOf.traceConstructorExit(localStaticJoinPoint);
	   } catch (Throwable localThrowable) {
	      // The failure is reported before it is rethrown, so callers still receive the original
	      // throwable.
	      localAspectOf.traceConstructorThrow(localStaticJoinPoint, localThrowable);
	      throw localThrowable;
	   }
    }


    /**
     * With no fields to compare, any two SoqlWhereCondition instances are equal. For example, new
     * SoqlWhereCondition().equals(new SoqlWhereCondition()) passes the type check, is not the same
     * object, finds __equalsCalc null and returns true. Null or any other type gives false, since
     * instanceof fails. The method is synchronized because __equalsCalc is per-instance mutable
     * state.
     */
    public synchronized boolean equals(java.lang.Object obj) {
    	TracingAspect localAspectOf = SoqlWhereCondition.ajc$branobex_tools_TracingAspect$localAspectOf();
  	  	JoinPoint localStaticJoinPoint = Factory.makeJP(ajc$tjp_1, this, this, obj);
  	  	try {
  		  	localAspectOf.traceMethodEntry(localStaticJoinPoint);
        
	        if (!(obj instanceof SoqlWhereCondition)) {
	          localAspectOf.traceMethodExit(localStaticJoinPoint, Conversions.booleanObject(false));
	          return false;
	        }
	        SoqlWhereCondition other = (SoqlWhereCondition) obj;
	        if (obj == null){ 
	          localAspectOf.traceMethodExit(localStaticJoinPoint, Conversions.booleanObject(false));
	          return false;
	        }
	        if (this == obj) {
	          localAspectOf.traceMethodExit(localStaticJoinPoint, Conversions.booleanObject(true));
	        	return true;
	        }
	        // Only reached on a reentrant call during an ongoing comparison; the answer is true
	        // only if the same object is being compared again.
	        if (__equalsCalc != null) {
	          boolean sameCalc = (__equalsCalc == obj);
	          localAspectOf.traceMethodExit(localStaticJoinPoint, Conversions.booleanObject(sameCalc));
	        	return sameCalc;
	        }
	        __equalsCalc = obj;
	        
	        boolean _equals = true;
		  	// The guard is reset before returning, so the next call starts a fresh comparison.
		  	__equalsCalc = null;localAspectOf.traceMethodExit(localStaticJoinPoint, Conversions.booleanObject(_equals));
		  	return _equals;
	    } catch (Throwable localThrowable){
	      localAspectOf.traceMethodThrow(localStaticJoinPoint, localThrowable);
	      throw localThrowable;
	    }
    }

    /**
     * Returns 1 for every instance, which keeps it consistent with equals treating all instances
     * as equal.
     */
    public synchronized int hashCode() {
    	TracingAspect localAspectOf = SoqlWhereCondition.ajc$branobex_tools_TracingAspect$localAspectOf();
  	  	JoinPoint localStaticJoinPoint = Factory.makeJP(ajc$tjp_2, this, this);
  	  	try {
  		  	localAspectOf.traceMethodEntry(localStaticJoinPoint);
        
	        if (__hashCodeCalc) {
	          localAspectOf.traceMethodExit(localStaticJoinPoint, Conversions.intObject(0));
	        	return 0;
	        }
	        __hashCodeCalc = true;
	        
	        int _hashCode = 1;
	    	__hashCodeCalc = false;localAspectOf.traceMethodExit(localStaticJoinPoint, Conversions.intObject(_hashCode));
	    	return _hashCode;
		} catch (Throwable localThrowable){
	      localAspectOf.traceMethodThrow(localStaticJoinPoint, localThrowable);
	      throw localThrowable;
	    }
    }

    /**
     * Returns the descriptor built in the static block without copying it.
     */
    public static TypeDesc getTypeDesc() {
    	TracingAspect localAspectOf = SoqlWhereCondition.ajc$branobex_tools_TracingAspect$localAspectOf();
  	  	JoinPoint localStaticJoinPoint = Factory.makeJP(ajc$tjp_3, null, null);
  	  	try {
  		  	localAspectOf.traceMethodEntry(localStaticJoinPoint);
        TypeDesc localTypeDesc1;
        localTypeDesc1 = typeDesc;localAspectOf.traceMethodExit(localStaticJoinPoint, localTypeDesc1);
        return localTypeDesc1;
	    } catch (Throwable localThrowable){
	      localAspectOf.traceMethodThrow(localStaticJoinPoint, localThrowable);
	      throw localThrowable;
	    }
    }

    /**
     * mechType plays no part in the result; a new BeanSerializer is built on each call from the
     * given Java type, XML type and the shared typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
    	TracingAspect localAspectOf = SoqlWhereCondition.ajc$branobex_tools_TracingAspect$localAspectOf();
  	  	JoinPoint localStaticJoinPoint = Factory.makeJP(ajc$tjp_4, null, null, new Object[] { mechType, _javaType, _xmlType });
  	  	try {
  		  	localAspectOf.traceMethodEntry(localStaticJoinPoint);
        BeanSerializer localBeanSerializer1 = new BeanSerializer(_javaType, _xmlType, typeDesc);localAspectOf.traceMethodExit(localStaticJoinPoint, localBeanSerializer1);return localBeanSerializer1;
	    } catch (Throwable localThrowable){
	      localAspectOf.traceMethodThrow(localStaticJoinPoint, localThrowable);
	      throw localThrowable;
	    }
    }

    /**
     * Mirrors getSerializer, building a new BeanDeserializer on each call from the same shared
     * typeDesc.
     */
    public static Deserializer getDeserializer(String mechType, Class _javaType,  QName _xmlType) {
    	TracingAspect localAspectOf = SoqlWhereCondition.ajc$branobex_tools_TracingAspect$localAspectOf();
  	  	JoinPoint localStaticJoinPoint = Factory.makeJP(ajc$tjp_5, null, null, new Object[] { mechType, _javaType, _xmlType });
  	  	try {
  		  	localAspectOf.traceMethodEntry(localStaticJoinPoint);
        BeanDeserializer localBeanDeserializer1 = new BeanDeserializer(_javaType, _xmlType, typeDesc);localAspectOf.traceMethodExit(localStaticJoinPoint, localBeanDeserializer1);return localBeanDeserializer1;
	    } catch (Throwable localThrowable){
	      localAspectOf.traceMethodThrow(localStaticJoinPoint, localThrowable);
	      throw localThrowable;
	    }
    }
    
	/**
	 * Get the tracing aspect
	 * @return The tracingAspect
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
	   // This returns null if called before the static block assigns the instance, so traced
	   // members depend on class initialization having finished that step.
	   return tracingAspectInstance;
	}
	
	// @formatter:off
	private static JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1, ajc$tjp_2, ajc$tjp_3, ajc$tjp_4, 
	 ajc$tjp_5, ajc$tjp_6;
	// @formatter:on
	
	private static void ajc$preClinit() {
	   // One Factory records a static part for each traced member; ajc$tjp_6 describes static
	   // initialization and is used only by initLogger.
	   Factory factory = new Factory("SoqlWhereCondition.java", SoqlWhereCondition.class);
	   ajc$tjp_0 = factory.makeSJP("constructor-execution",
	         factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.SoqlWhereCondition",
	               "", "", ""), 14);
	   ajc$tjp_1 = factory.makeSJP("method-execution",
	         factory.makeMethodSig("21", "equals",
	               "branobex.connector.salesforce.webservices.partner.SoqlWhereCondition", "java.lang.Object", "obj", "",
	               "boolean"), 16);
	   ajc$tjp_2 = factory.makeSJP("method-execution",
	         factory.makeMethodSig("21", "hashCode",
	               "branobex.connector.salesforce.webservices.partner.SoqlWhereCondition", "", "", "", "int"), 32);
	   ajc$tjp_3 = factory.makeSJP("method-execution",
	         factory.makeMethodSig("9", "getTypeDesc",
	               "branobex.connector.salesforce.webservices.partner.SoqlWhereCondition", "", "", "",
	               "org.apache.axis.description.TypeDesc"), 53);
	   ajc$tjp_4 = factory.makeSJP("method-execution",
	         factory.makeMethodSig("9", "getSerializer",
	               "branobex.connector.salesforce.webservices.partner.SoqlWhereCondition",
	               "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
	               "org.apache.axis.encoding.Serializer"), 63);
	   ajc$tjp_5 = factory.makeSJP("method-execution",
	         factory.makeMethodSig("9", "getDeserializer",
	               "branobex.connector.salesforce.webservices.partner.SoqlWhereCondition",
	               "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
	               "org.apache.axis.encoding.Deserializer"), 75);
	   ajc$tjp_6 = factory.makeSJP("staticinitialization",
	         factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.SoqlWhereCondition"),
	         42);
	}
	
	static {
		// The static parts must exist before the aspect instance and typeDesc are created, because
		// later tracing and initLogger read them.
		ajc$preClinit();
		tracingAspectInstance = TracingAspect.ajc$createAspectInstance(SoqlWhereCondition.class.getName());
		try {
			// If building the descriptor or setting its XML name throws, the catch below decides
			// how the failure leaves class initialization.
			typeDesc = new TypeDesc(SoqlWhereCondition.class, true);
			typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "SoqlWhereCondition"));
		} catch (Throwable e) {
			// An ExceptionInInitializerError is rethrown as it is without initializing the logger;
			// any other throwable first initializes the logger and then propagates.
			if (e instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) e;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
			throw e;
		}
		// On success the logger is initialized only after typeDesc is fully configured.
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
	}
}
