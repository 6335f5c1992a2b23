/*
 * Describes a SOAP bean with no properties to Apache Axis, for the partner-namespace XML type
 * ">describeAllTabs", and wraps every constructor and method in tracing through an AspectJ
 * TracingAspect. When the class loads, it first builds one static join-point part per traced
 * member, then creates the aspect and the shared Axis TypeDesc. The serializer and deserializer
 * factories pass that TypeDesc to new Axis bean serializers. Each traced body builds a JoinPoint,
 * reports entry, reports exit with the return value boxed through Conversions, and on any
 * Throwable reports it and rethrows it unchanged.
 */
package branobex.connector.salesforce.webservices.partner;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class DescribeAllTabs  implements java.io.Serializable {
    /**
     * Holds the object under comparison while equals runs, so a nested call on this instance
     * answers without recursing; it is null outside equals.
     */
    private Object __equalsCalc = null;
    /**
     * True only while hashCode is running, so a re-entrant call returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Set once by the second static block and shared by getTypeDesc and every serializer and
     * deserializer built here.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;
    
    static {
    	// Runs before any traced member can be called, since each builds its JoinPoint from these
    	// parts; parameter types and names are colon-separated lists, e.g. three of each for
    	// getSerializer.
    	Factory factory = new Factory("DescribeAllTabs.java", DescribeAllTabs.class);
    	ajc_tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeAllTabs", "", "", "", "org.apache.axis.description.TypeDesc"), 53);
    	ajc_tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeAllTabs", "java.lang.Object", "obj", "", "boolean"), 16);
    	ajc_tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeAllTabs", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 63);
    	ajc_tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeAllTabs", "", "", ""), 14);
    	ajc_tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeAllTabs", "", "", "", "int"), 32);
    	ajc_tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeAllTabs", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 75);
    	ajc_tjp_2 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeAllTabs"), 42);
    }
    
    
    public DescribeAllTabs() {
    	JoinPoint jp = Factory.makeJP(ajc_tjp_0, this, this);
    	try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
			// Reassigns the defaults the field initializers already gave, inside the traced region
			// so entry and exit bracket it.
			__equalsCalc = null;
	        __hashCodeCalc = false;
	    	ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
		} 
    	catch(Throwable t) { 
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, t);
    		throw t;
    	}
    }


    public synchronized boolean equals(Object obj) {
    	JoinPoint jp = Factory.makeJP(ajc_tjp_3, this, this, obj);
    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
    		// A null obj also fails instanceof, so null and other types both return false here.
    		if (!(obj instanceof DescribeAllTabs)) {
    			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.booleanObject(false));
            	return false;
    		}
        	DescribeAllTabs other = (DescribeAllTabs) obj;  
        	if (obj == null) {
        		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.booleanObject(false));
        		return false;
        	}
        	if (this == obj) {
        		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.booleanObject(true));
        		return true;
        	}
        	// Reached only when a comparison is already in progress on this instance; equality
        	// then reduces to identity with the object being compared.
        	if (__equalsCalc != null) {
        		boolean same = (__equalsCalc == obj);
        		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.booleanObject(same));
            	return same;
        	}
        	// With no properties to compare, _equals stays true, so any two instances are equal;
        	// the guard is cleared before returning so the next call starts fresh.
        	__equalsCalc = obj;
        	boolean _equals = true;
        	__equalsCalc = null;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.booleanObject(_equals));
			return _equals;
    	} catch(Throwable t) { 
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
    		throw t;
    	}
    }

    public synchronized int hashCode() {
    	JoinPoint jp = Factory.makeJP(ajc_tjp_4, this, this);
    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
	    	if (__hashCodeCalc) {
	    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.intObject(0));
	        	return 0;
	    	}
	    	// The flag brackets the computation; with no properties the hash stays at its seed of
	    	// 1 for every instance, which agrees with equals treating all instances as equal.
	    	__hashCodeCalc = true;
	        int _hashCode = 1;
	        __hashCodeCalc = false;
	        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.intObject(_hashCode));
	        return _hashCode;
		} catch(Throwable t) { 
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
    		throw t;
    	}
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
    	// Static members have no this or target, so both are null in the join point.
    	JoinPoint jp = Factory.makeJP(ajc_tjp_1, null, null);
    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
    		org.apache.axis.description.TypeDesc desc = typeDesc;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, desc);
			return desc;
    	} catch(Throwable t) { 
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
    		throw t;
    	}
    }

    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
    	   JoinPoint jp = Factory.makeJP(ajc_tjp_6, null, null,new Object[] {mechType, _javaType, _xmlType});
    	   try {
    		   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
    		   // Each call builds a new BeanSerializer over the one static typeDesc; mechType
    		   // appears only in the join-point arguments.
    		   org.apache.axis.encoding.ser.BeanSerializer serializer =
             			new  org.apache.axis.encoding.ser.BeanSerializer(
            			_javaType, _xmlType, typeDesc);
    		   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, serializer);
    		   return serializer;
    	   } catch(Throwable t) { 
    		   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
    		   throw t;
    	   }
    }
   
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        	JoinPoint jp = Factory.makeJP(ajc_tjp_7, null, null,new Object[] {mechType, _javaType, _xmlType});
        	try {
        		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
        		// Mirrors getSerializer: a new BeanDeserializer per call, sharing the static
        		// typeDesc.
        		org.apache.axis.encoding.ser.BeanDeserializer deserializer =
              			new  org.apache.axis.encoding.ser.BeanDeserializer(
              			_javaType, _xmlType, typeDesc);
        		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, deserializer);
        		return deserializer;
    		} catch(Throwable t) { 
    			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
    			throw t;
    		}
    }
    
    // Non-sourcegen ajc bits
    private static JoinPoint.StaticPart ajc_tjp_1;
    private static JoinPoint.StaticPart ajc_tjp_3;
    private static JoinPoint.StaticPart ajc_tjp_6;
    private static JoinPoint.StaticPart ajc_tjp_0;
    private static JoinPoint.StaticPart ajc_tjp_4;
    private static JoinPoint.StaticPart ajc_tjp_7;
    private static JoinPoint.StaticPart ajc_tjp_2;
    private static transient branobex.tools.TracingAspect tracingAspect ;
    /**
     * Every traced member reaches the aspect through this accessor, so it depends on tracingAspect
     * having been set by the second static block.
     */
    public static branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspect ;
    }
   
    static {
        {
        // Created before the TypeDesc so that the failure path below can still call initLogger on
        // it.
        tracingAspect = branobex.tools.TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeAllTabs");
        try {
        	typeDesc = new org.apache.axis.description.TypeDesc(DescribeAllTabs.class, true);
        	typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", ">describeAllTabs"));	
        } catch(Throwable t) {
        	// An ExceptionInInitializerError is passed on as is, without initLogger; any other
        	// Throwable first initialises the logger with the static-initialization part and is
        	// then rethrown.
        	if (t instanceof ExceptionInInitializerError) {
        		throw (ExceptionInInitializerError) t;
        	}
        	ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc_tjp_2);
        	throw t;
        }
		// On the success path the logger is initialised only after typeDesc is fully built.
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc_tjp_2);
        }
    }
}
