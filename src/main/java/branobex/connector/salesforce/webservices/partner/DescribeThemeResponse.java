/*
 * Holds the SOAP describeTheme response in the urn:partner.soap.sforce.com namespace as an array
 * of DescribeThemeItem. It also gives Apache Axis the type metadata and the bean serializer and
 * deserializer it needs to map that array to and from XML. The static initializer builds the join
 * point static parts first, then the shared tracing aspect, then the Axis TypeDesc. The
 * constructors and the accessor, equality and Axis methods report entry, exit or throw to that
 * single aspect. equals and hashCode are synchronized and use per-instance flags that stop them
 * recursing without end.
 */
package branobex.connector.salesforce.webservices.partner;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class DescribeThemeResponse implements java.io.Serializable {
    /**
     * The theme items carried by the response, which may be null; equals treats null and an empty
     * array as different, though both hash to 1.
     */
    private branobex.connector.salesforce.webservices.partner.DescribeThemeItem[] result;

    /**
     * Holds the object this instance is being compared with while equals runs, and null otherwise;
     * a nested equals call on this instance in that window answers by identity with it.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * True only while hashCode is summing item hashes, so a nested hashCode call on this instance
     * returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;

    /**
     * Axis field mapping built once in the static initializer and shared by getTypeDesc and every
     * serializer and deserializer this class creates.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;

    /**
     * Single tracing aspect shared by all instances and static methods, created in the static
     * initializer.
     */
    private static transient TracingAspect tracingAspectInstance;
    /**
     * Static join point parts, one per traced member, filled by initJoinPoints; each call pairs
     * its part with the current target and arguments through Factory.makeJP.
     */
    private static StaticPart jpDefaultConstructor;
    private static StaticPart jpConstructor;
    private static StaticPart jpGetResult;
    private static StaticPart jpSetResult;
    private static StaticPart jpEquals;
    private static StaticPart jpHashCode;
    private static StaticPart jpGetTypeDesc;
    private static StaticPart jpGetSerializer;
    private static StaticPart jpGetDeserializer;
    private static StaticPart jpStaticInit;


    static {
    	// Runs first because the catch block below passes jpStaticInit to initLogger, so it must
    	// be set before anything here can throw.
    	initJoinPoints();
    	tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeThemeResponse");
    	try {
	        typeDesc = new org.apache.axis.description.TypeDesc(DescribeThemeResponse.class, true);
	        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", ">describeThemeResponse"));
	        // The only element mapping: the result field is written as a non-nillable element
	        // whose array entries are named themeItems.
	        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
	        elemField.setFieldName("result");
	        elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "result"));
	        elemField.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "DescribeThemeItem"));
	        elemField.setNillable(false);
	        elemField.setItemQName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "themeItems"));
	        typeDesc.addFieldDesc(elemField);

    	} catch(Throwable th) {
    		// An ExceptionInInitializerError passes through unchanged without initializing the
    		// logger; any other failure still gets the logger initialized before it is rethrown
    		// and the class fails to initialize.
    		if (th instanceof ExceptionInInitializerError) {
    			throw (ExceptionInInitializerError) th;
    		}
    		tracingAspectInstance.initLogger(jpStaticInit);
    		
    		throw th;
    		
		}
    	// Reached only when the type description was built without error.
    	tracingAspectInstance.initLogger(jpStaticInit);
    }

    /**
     * Leaves result null; the guard resets match the field defaults, so equals and hashCode start
     * outside any comparison in progress.
     */
    public DescribeThemeResponse() {
    	JoinPoint thisJoinPoint = Factory.makeJP(jpDefaultConstructor, this, this);
    	try {
    		tracingAspectInstance.traceConstructorEntry(thisJoinPoint);
	        __equalsCalc = null;
	        __hashCodeCalc = false;
	        tracingAspectInstance.traceConstructorExit(thisJoinPoint);
    	} catch (Throwable t) {
    			// Reports the failure to the aspect and rethrows the same throwable, so callers
    			// see the original exception.
    			tracingAspectInstance.traceConstructorThrow(thisJoinPoint, t);
           	throw t;    
	    }
    }
    
    /**
     * Stores the caller's array itself, so later changes to that array show through getResult,
     * equals and hashCode.
     */
    public DescribeThemeResponse(branobex.connector.salesforce.webservices.partner.DescribeThemeItem[] result) {
    	// The cast to Object picks the single-argument makeJP overload, so the array is recorded
    	// as one argument rather than its items being taken as the argument list.
    	JoinPoint thisJoinPoint = Factory.makeJP(jpConstructor, this, this, (Object) result);
    	try {
    		tracingAspectInstance.traceConstructorEntry(thisJoinPoint);
	        __equalsCalc = null;
	        __hashCodeCalc = false;
	        this.result = result;
	        tracingAspectInstance.traceConstructorExit(thisJoinPoint);
	        
    	} catch (Throwable t) {
    			tracingAspectInstance.traceConstructorThrow(thisJoinPoint, t);
           	throw t;    
	    }
    }

    /**
     * Gets the result value for this describeThemeResponse.
     * 
     * @return result
     */
    public branobex.connector.salesforce.webservices.partner.DescribeThemeItem[] getResult() {
    	JoinPoint thisJoinPoint = Factory.makeJP(jpGetResult, this, this);
    	try {
    		tracingAspectInstance.traceMethodEntry(thisJoinPoint);
    		// Returns the stored array reference, not a copy, after reporting it to the aspect.
    		branobex.connector.salesforce.webservices.partner.DescribeThemeItem[] returnBranobex_connector_salesforce_webservices_partner_DescribeThemeItem_ = this.result;
    		tracingAspectInstance.traceMethodExit(thisJoinPoint, returnBranobex_connector_salesforce_webservices_partner_DescribeThemeItem_);
        return returnBranobex_connector_salesforce_webservices_partner_DescribeThemeItem_;
    	} catch (Throwable t) {
    			tracingAspectInstance.traceMethodThrow(thisJoinPoint, t);
           	throw t;    
	    }
    }


    /**
     * Sets the result value for this describeThemeResponse.
     * 
     * @param result
     */
    public void setResult(branobex.connector.salesforce.webservices.partner.DescribeThemeItem[] result) {
    	JoinPoint thisJoinPoint = Factory.makeJP(jpSetResult, this, this, (Object) result);
    	try {
    		tracingAspectInstance.traceMethodEntry(thisJoinPoint);
    		// Replaces the reference only; the equals and hashCode guard fields are left as they
    		// are.
    		this.result = result;
    		tracingAspectInstance.traceMethodExit(thisJoinPoint,null);
    	} catch (Throwable t) {
    			tracingAspectInstance.traceMethodThrow(thisJoinPoint, t);
           	throw t;    
	    }
    }

    @Override
    public synchronized boolean equals(java.lang.Object obj) {
    	JoinPoint thisJoinPoint = Factory.makeJP(jpEquals, this, this, obj);
    	try {
    		tracingAspectInstance.traceMethodEntry(thisJoinPoint);
        // Any object that is not a DescribeThemeResponse, including null, returns false here.
        if (!(obj instanceof DescribeThemeResponse)) {
        	boolean returnboolean = false;
        	tracingAspectInstance.traceMethodExit(thisJoinPoint, Conversions.booleanObject(returnboolean));
        	return returnboolean;
        }
        DescribeThemeResponse other = (DescribeThemeResponse) obj;
        if (obj == null) {
        	boolean returnboolean = false;
        	tracingAspectInstance.traceMethodExit(thisJoinPoint, Conversions.booleanObject(returnboolean));
        	return returnboolean;
        }
        if (this == obj) {
        	boolean returnboolean = true;
        	tracingAspectInstance.traceMethodExit(thisJoinPoint, Conversions.booleanObject(returnboolean));
          return returnboolean;
        }
        // Non-null only when this call is nested inside an equals already running on this instance
        // from the same thread, since the method is synchronized; answering by identity stops a
        // cycle of equals calls from recursing without end.
        if (__equalsCalc != null) {
        	boolean returnboolean = (__equalsCalc == obj);
        	tracingAspectInstance.traceMethodExit(thisJoinPoint, Conversions.booleanObject(returnboolean));
          return returnboolean;
        }
        // Marks the comparison in progress; it is cleared below only on a normal return, so an
        // exception thrown by an item's equals leaves it set.
        __equalsCalc = obj;
        boolean _equals;
        // Both null counts as equal; otherwise Arrays.equals checks length and each pair of items
        // with equals, so [a, b] equals [a, c] only when b.equals(c), and a non-null array against
        // null is false.
        _equals = true && 
            ((this.result==null && other.getResult()==null) || 
             (this.result!=null &&
              java.util.Arrays.equals(this.result, other.getResult())));
       __equalsCalc = null;
        boolean returnboolean = _equals;
        tracingAspectInstance.traceMethodExit(thisJoinPoint, Conversions.booleanObject(returnboolean));
       return returnboolean;
    	} catch (Throwable t) {
    			tracingAspectInstance.traceMethodThrow(thisJoinPoint, t);
           	throw t;    
	    }
    }

    @Override
    public synchronized int hashCode() {

    	JoinPoint thisJoinPoint = Factory.makeJP(jpHashCode, this, this);
    	try {
    		tracingAspectInstance.traceMethodEntry(thisJoinPoint);
    		// True only during a nested call on this instance, which contributes 0 to the outer
    		// sum.
    		if (__hashCodeCalc) {
        	int returnint = 0;
        	tracingAspectInstance.traceMethodExit(thisJoinPoint, Conversions.intObject(returnint));
        	return returnint;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds each non-null, non-array item's hash, so items hashing to 5 and 7
        // give 13, and a null or empty array gives 1; the sum wraps on int overflow.
        int _hashCode = 1;
        if (getResult() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getResult());
                 i++) {
                // Each getResult call here is itself traced, so one hashCode call also reports a
                // getResult for every loop check and every item read.
                java.lang.Object obj = java.lang.reflect.Array.get(getResult(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        __hashCodeCalc = false;
        int returnint = _hashCode;
        tracingAspectInstance.traceMethodExit(thisJoinPoint, Conversions.intObject(returnint));
        return returnint;
    	} catch (Throwable t) {
    		tracingAspectInstance.traceMethodThrow(thisJoinPoint, t);
           	throw t;    
	    }
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
    	// Static method, so the join point has no this or target object.
    	JoinPoint thisJoinPoint = Factory.makeJP(jpGetTypeDesc, null, null);
    	try {
    		tracingAspectInstance.traceMethodEntry(thisJoinPoint);
    		org.apache.axis.description.TypeDesc returnTypeDesc = typeDesc;
    		tracingAspectInstance.traceMethodExit(thisJoinPoint, returnTypeDesc);
        return returnTypeDesc;
    	} catch (Throwable t) {
    		tracingAspectInstance.traceMethodThrow(thisJoinPoint, t);
           	throw t;    
	    }
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class  _javaType,  
           javax.xml.namespace.QName _xmlType) {
    	// Builds a new BeanSerializer on every call, driven by the shared typeDesc; the three
    	// parameters are recorded as the join point's arguments.
    	JoinPoint thisJoinPoint = Factory.makeJP(jpGetSerializer, (Object)null, (Object)null, new Object[] {mechType, _javaType, _xmlType});
    	try {
    		tracingAspectInstance.traceMethodEntry(thisJoinPoint);
    		org.apache.axis.encoding.Serializer returnSerializer = 
            new  org.apache.axis.encoding.ser.BeanSerializer(
                _javaType, _xmlType, typeDesc);
    		tracingAspectInstance.traceMethodExit(thisJoinPoint, returnSerializer);
        return returnSerializer;
    	} catch (Throwable t) {
    		tracingAspectInstance.traceMethodThrow(thisJoinPoint, t);
           	throw t;    
		}
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
    	JoinPoint thisJoinPoint = Factory.makeJP(jpGetDeserializer, (Object)null, (Object)null, new Object[] {mechType, _javaType, _xmlType});
    	try {
    		tracingAspectInstance.traceMethodEntry(thisJoinPoint);
    		// Builds a new BeanDeserializer on every call from the same shared typeDesc used for
    		// serializing, so both directions use one field mapping.
    		org.apache.axis.encoding.Deserializer returnDeserializer = 
            new  org.apache.axis.encoding.ser.BeanDeserializer(
                _javaType, _xmlType, typeDesc);
    		tracingAspectInstance.traceMethodExit(thisJoinPoint, returnDeserializer);
        return returnDeserializer;
    	} catch (Throwable t) {
    		tracingAspectInstance.traceMethodThrow(thisJoinPoint, t);
           	throw t;    
	    }
    }

	/**
	 * Hands out the aspect instance created in the static initializer, so every caller gets the
	 * same object.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}

    private static void initJoinPoints() {
		// Builds each static part once per class load; multiple parameter types and names in the
		// signature strings are separated by colons.
		Factory factory = new Factory("DescribeThemeResponse.java", DescribeThemeResponse.class); 
		jpDefaultConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeThemeResponse", "", "", ""), 41);
		jpConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeThemeResponse", "[Lsailpoint.connector.salesforce.webservices.partner.DescribeThemeItem;", "result", ""), 41);
		jpGetResult = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResult", "branobex.connector.salesforce.webservices.partner.DescribeThemeResponse", "", "", "", "[Lsailpoint.connector.salesforce.webservices.partner.DescribeThemeItem;"), 28);
		jpSetResult = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResult", "branobex.connector.salesforce.webservices.partner.DescribeThemeResponse", "[Lsailpoint.connector.salesforce.webservices.partner.DescribeThemeItem;", "result", "", "void"), 38);
		jpEquals = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeThemeResponse", "java.lang.Object", "obj", "", "boolean"), 43);
		jpHashCode = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeThemeResponse", "", "", "", "int"), 62);
		jpGetTypeDesc = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeThemeResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 101);
		jpGetSerializer = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeThemeResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 111);
		jpGetDeserializer = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeThemeResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 123);
		jpStaticInit = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeThemeResponse"), 83);

	}
    
}
