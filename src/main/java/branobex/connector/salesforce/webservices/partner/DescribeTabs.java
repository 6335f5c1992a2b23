/*
 * Maps the XML type describeTabs, which carries no fields, and gives Apache Axis a TypeDesc plus a
 * bean serializer and deserializer for it. The static initializer builds the AspectJ join point
 * descriptors, creates the per-class TracingAspect and then the TypeDesc. Every constructor and
 * method reports entry, exit and any throwable to that aspect. With no data to compare, equals
 * treats all DescribeTabs instances as equal and hashCode returns one constant to match.
 */
package branobex.connector.salesforce.webservices.partner;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class DescribeTabs  implements java.io.Serializable {
    /**
     * Recursion guards for equals and hashCode; with no data fields, nothing runs between setting
     * and clearing them that could re-enter.
     */
    private java.lang.Object __equalsCalc;
    private boolean __hashCodeCalc;
    /**
     * Holds only the XML type; assigned once in the static initializer and shared by each
     * serializer and deserializer.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;
    
    public DescribeTabs() {
    	// Built before the try so the catch block reports the throwable against the same join
    	// point.
    	JoinPoint ajc$jp = Factory.makeJP(ctorNoArgJp, this, this);
    	try{
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(ajc$jp);
    		this.__equalsCalc = null;
    		this.__hashCodeCalc = false;
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(ajc$jp);
    	}catch(Throwable ajc$thrw){
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(ajc$jp, ajc$thrw);
    		throw ajc$thrw;
    	}
    }
    
    /**
     * Declared after the constructor but assigned in the static initializer, which completes
     * before any constructor runs.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

    
    /**
     * Only the class is checked: any two DescribeTabs instances are equal, and anything else,
     * including null, is not.
     */
    public synchronized boolean equals(Object obj) {
    	JoinPoint ajc$jp = Factory.makeJP(equalsJp, this, this, obj);
    	try{
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$jp);
				boolean _equals;
				if (!(obj instanceof DescribeTabs)) {
					_equals = false;
				} else {
					DescribeTabs other = (DescribeTabs) obj;
					if (obj == null) {
						_equals = false;
					} else if (this == obj) {
						_equals = true;
					} else if (__equalsCalc != null) {
						// a comparison with obj is already in progress
						_equals = (__equalsCalc == obj);
					} else {
						// Set and cleared with no call in between, so equality comes straight out
						// true here.
						__equalsCalc = obj;
						_equals = true;
						__equalsCalc = null;
					}
				}
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$jp, Conversions.booleanObject(_equals));
				return _equals;
		}catch(Throwable ajc$thrw){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$jp, ajc$thrw);
			throw ajc$thrw;
		}
	}
    
    /**
     * Returns 1 for every instance, which matches equals treating all instances as equal; the flag
     * is set and cleared with no call in between, so the 0 branch is not reached from this method.
     */
    public synchronized int hashCode() {
    	JoinPoint ajc$jp = Factory.makeJP(hashCodeJp, this, this);
    	try{
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$jp);
				int _hashCode;
				if (__hashCodeCalc) {
					// a hash computation is already in progress
					_hashCode = 0;
				} else {
					__hashCodeCalc = true;
					_hashCode = 1;
					__hashCodeCalc = false;
				}
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$jp, Conversions.intObject(_hashCode));
				return _hashCode;
		}catch(Throwable ajc$thrw){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$jp, ajc$thrw);
			throw ajc$thrw;
		}
	}
	
    private static JoinPoint.StaticPart ctorNoArgJp;
    private static JoinPoint.StaticPart equalsJp;
    private static JoinPoint.StaticPart hashCodeJp;
    private static JoinPoint.StaticPart getTypeDescJp;
    private static JoinPoint.StaticPart getSerializerJp;
    private static JoinPoint.StaticPart getDeserializerJp;
    private static JoinPoint.StaticPart staticInitJp;
    
   /**
    * Must run before anything traced, because each makeJP call needs these StaticPart fields and
    * initLogger in the static initializer uses staticInitJp.
    */
   private static void initJoinPoints() {
    	Factory factory = new Factory("DescribeTabs.java", DescribeTabs.class);
			ctorNoArgJp = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeTabs", "", "", ""), 14);
			equalsJp = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeTabs", "java.lang.Object", "obj", "", "boolean"), 16);
			hashCodeJp = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeTabs", "", "", "", "int"), 32);
			getTypeDescJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeTabs", "", "", "", "org.apache.axis.description.TypeDesc"), 53);
			getSerializerJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeTabs", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 63);
			getDeserializerJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeTabs", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 75);
			staticInitJp = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeTabs"), 42);
   }
    
     // static initializer
    static {
    	/**
    	 * create our joinpoints as the FIRST thing we do!
    	 */
    	initJoinPoints();
    	// Created before the TypeDesc so the catch block below can reach the aspect through
    	// localAspectOf.
    	ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeTabs");
    
    	try {
    		// No ElementDesc is added, so this TypeDesc describes no fields at all.
    		typeDesc =
    			new org.apache.axis.description.TypeDesc(DescribeTabs.class, true);
    
    		typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", ">describeTabs"));
    	}catch(Throwable ajc$thrw){
			// An ExceptionInInitializerError is rethrown untouched; any other throwable first lets
			// the aspect set up its logger, then propagates and fails class initialization.
			if (ajc$thrw instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) ajc$thrw;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
			throw ajc$thrw;
		}
		// On the normal path the logger is set up after the TypeDesc is in place.
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
    }
    
    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
    	JoinPoint ajc$jp = Factory.makeJP(getTypeDescJp, null, null);
    	try{
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$jp);
    		// Read into a local so the exit trace reports exactly the object returned, the same
    		// shared TypeDesc on each call.
    		org.apache.axis.description.TypeDesc desc = typeDesc;
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$jp, desc);
    		return desc;
    	}catch(Throwable ajc$thrw){
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$jp, ajc$thrw);
    		throw ajc$thrw;
		}
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType,
           java.lang.Class _javaType,
           javax.xml.namespace.QName _xmlType) {
    	JoinPoint ajc$jp = Factory.makeJP(getSerializerJp, null, null, new Object[] {mechType,_javaType,_xmlType});
    	try{
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$jp);
        	// A fresh serializer per call, bound to the shared TypeDesc; mechType reaches only the
        	// traced argument list.
        	org.apache.axis.encoding.ser.BeanSerializer serializer = new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
        	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$jp, serializer);
        	return serializer;
        } catch (Throwable ajc$thrw) {
        	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$jp, ajc$thrw);
        	throw ajc$thrw;
        }
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType,
           java.lang.Class _javaType,
           javax.xml.namespace.QName _xmlType) {
    	JoinPoint ajc$jp = Factory.makeJP(getDeserializerJp, null, null, new Object[] {mechType,_javaType,_xmlType});

    	try{
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(ajc$jp);
    		// A fresh deserializer per call, built from the same shared TypeDesc as the
    		// serializer.
    		org.apache.axis.encoding.ser.BeanDeserializer deserializer = new  org.apache.axis.encoding.ser.BeanDeserializer(
            	_javaType, _xmlType, typeDesc);
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(ajc$jp, deserializer);
    		return deserializer;
    	} catch (Throwable ajc$thrw) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(ajc$jp, ajc$thrw);
    		throw ajc$thrw;
    	}
    }
    
	/**
	 * Used by every trace call in this class; it returns the instance assigned in the static
	 * initializer.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf(){
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

}
