/*
 * Holds the single SearchResult of a partner SOAP search response, and supplies the Axis type
 * metadata, bean serializer and bean deserializer that map it to and from XML. Every constructor
 * and method body sits inside calls to one shared TracingAspect instance: entry is reported first,
 * then the real work runs, then exit is reported with the return value, or a throw report is made
 * before the same throwable is rethrown. Class loading must set the static state in order:
 * join-point descriptors, then the aspect instance, then the type description. The equals and
 * hashCode methods are synchronized and use per-instance flags so that reference cycles do not
 * recurse forever.
 */
package branobex.connector.salesforce.webservices.partner;

import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * SearchResponse.java
 *
 * This file was auto-generated from WSDL.
 */

public class SearchResponse implements java.io.Serializable {
    /**
     * The only data field, and the only one the Axis type description maps to XML; it may be null.
     */
    private branobex.connector.salesforce.webservices.partner.SearchResult result;
	/**
	 * Set once during class loading and returned by the localAspectOf accessor; every traced call
	 * goes through it, so nothing in this class can run before it is assigned.
	 */
	private static branobex.tools.TracingAspect tracingAspectInstance;
	/**
	 * Static join-point descriptors, one per traced member, filled in by ajc$preClinit and paired
	 * with runtime arguments by Factory.makeJP on each call.
	 */
	private static JoinPoint.StaticPart constructorJp = null;
	private static JoinPoint.StaticPart constructorWithResultJp = null;
	private static JoinPoint.StaticPart getResultJp = null;
	private static JoinPoint.StaticPart setResultJp = null;
	private static JoinPoint.StaticPart equalsJp = null;
	private static JoinPoint.StaticPart hashCodeJp = null;
	private static JoinPoint.StaticPart getTypeDescJp = null;
	private static JoinPoint.StaticPart getSerializerJp = null;
	private static JoinPoint.StaticPart getDeserializerJp = null;
	private static JoinPoint.StaticPart staticInitJp = null;
    
    static {ajc$preClinit();
		// Runs right after ajc$preClinit in the first static block, so the descriptors exist
		// before the aspect is created, and both exist before the type-description block below
		// calls initLogger.
		tracingAspectInstance = branobex.tools.TracingAspect.
			ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.SearchResponse");
		}
	public SearchResponse() {
		// Builds the runtime join point from the static descriptor, using this instance as both
		// the executing object and the target.
		JoinPoint linkClosureAndJoinPoint = Factory.makeJP(constructorJp, this, this);
    
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(linkClosureAndJoinPoint);
        
			// Resets the recursion guards used by equals and hashCode, after the entry trace and
			// before the exit trace.
			this.__equalsCalc = null;
			this.__hashCodeCalc = false;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(linkClosureAndJoinPoint);
		} catch (Throwable throwable) {
			// Reports the failure and then rethrows the same throwable unchanged, so callers see
			// the original exception.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(linkClosureAndJoinPoint, throwable);
	
			throw throwable;
		}
	}

    public SearchResponse(
           SearchResult result) {
       
               // The constructor argument is passed to the join point so that the entry trace can
               // report it.
               JoinPoint linkClosureAndJoinPoint = Factory.makeJP(constructorWithResultJp, this, this, result);
    
				try {
					ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(linkClosureAndJoinPoint);
					this.__equalsCalc = null;
					this.__hashCodeCalc = false;
					// Stores the reference as given, with no null check and no copy.
					this.result = result;
					ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(linkClosureAndJoinPoint);
				} catch (Throwable throwable) {
					ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(linkClosureAndJoinPoint, throwable);
	
					throw throwable;
				}
    	}


    /**
     * Gets the result value for this searchResponse.
     *
     * @return result
     */
    public branobex.connector.salesforce.webservices.partner.SearchResult getResult() {
    	SearchResult returnObject;
    	
		JoinPoint linkClosureAndJoinPoint = Factory.makeJP(getResultJp, this, this);
    	
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(linkClosureAndJoinPoint);
		
			// Reads the field directly, so the value reported to the exit trace is the exact
			// reference returned.
			returnObject=result;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(linkClosureAndJoinPoint,returnObject);
			return returnObject;
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(linkClosureAndJoinPoint, throwable);
			throw throwable;
		}
		
			
	}


    /**
     * Sets the result value for this searchResponse.
     *
     * @param result
     */
    public void setResult(branobex.connector.salesforce.webservices.partner.SearchResult result) {
    	
		// Includes the new value in the join point so the entry trace shows what is being set.
		JoinPoint linkClosureAndJoinPoint = Factory.makeJP(setResultJp, this, this, result);
    
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(linkClosureAndJoinPoint);
    	this.result = result;
			// The exit trace receives null because the method returns nothing.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(linkClosureAndJoinPoint,null);
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(linkClosureAndJoinPoint, throwable);
			throw throwable;
		}
    	
    }

    /**
     * Non-null only while a comparison is in progress, holding the object being compared against;
     * this lets a nested call caused by cyclic references end early instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;
    @Override
    public synchronized boolean equals(java.lang.Object obj) {
    	boolean returnObject;
    	
		JoinPoint linkClosureAndJoinPoint = Factory.makeJP(equalsJp, this, this, obj);
    	
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(linkClosureAndJoinPoint);
			
        // A null or a non-SearchResponse argument gives false here, before any field is read.
        if (!(obj instanceof SearchResponse)) {
            returnObject=false;
        } else {
            SearchResponse other = (SearchResponse) obj;
            if (obj == null) {
                returnObject=false;
            } else if (this == obj) {
                returnObject=true;
            } else if (__equalsCalc != null) {
                // Inside an ongoing comparison this answers true only for that same argument. For
                // example, if A.equals(B) sets the guard to B and comparing the results leads back
                // to A.equals(B), the inner call returns true rather than starting the comparison
                // again.
                returnObject=(__equalsCalc == obj);
            } else {
                // Sets the guard before comparing the results, because that comparison may call
                // back into this method.
                __equalsCalc = obj;
                boolean _equals;
                // Two responses are equal when both results are null or when this result equals
                // the other's result; a non-null result is never equal to a null one.
                _equals = ((this.result==null && other.getResult()==null) || 
                     (this.result!=null &&
                      this.result.equals(other.getResult())));
                // Clears the guard so the next top-level comparison starts fresh. If the results'
                // equals throws, this line is skipped and the guard keeps the old argument.
                __equalsCalc = null;
                returnObject=_equals;
            }
        }
			// Boxes the primitive result so the exit trace can receive it as an Object.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(linkClosureAndJoinPoint,Conversions.booleanObject(returnObject));
			return returnObject;
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(linkClosureAndJoinPoint, throwable);
			throw throwable;
		}
    	
    }

    /**
     * True only while a hash is being computed, so that a re-entrant call through a reference
     * cycle returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    @Override
    public synchronized int hashCode() {
    	int returnObject;
    	
		JoinPoint linkClosureAndJoinPoint = Factory.makeJP(hashCodeJp, this, this);
    	
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(linkClosureAndJoinPoint);
			
        if (__hashCodeCalc) {
            returnObject=0;
        } else {
            __hashCodeCalc = true;
            // The hash starts at 1 and adds the result's hash. A null result gives 1, and a result
            // whose hash is 7 gives 8.
            int _hashCode = 1;
            if (getResult() != null) {
                _hashCode += getResult().hashCode();
            }
            // Cleared after the sum so later calls compute the hash again; nothing is cached
            // between calls.
            __hashCodeCalc = false;
            returnObject=_hashCode;
        }
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(linkClosureAndJoinPoint,Conversions.intObject(returnObject));
			return returnObject;
	} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(linkClosureAndJoinPoint, throwable);
			throw throwable;
		}	
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc;

    static {
        try {
            // Builds the single Axis description of this bean once per class load; the serializer
            // and deserializer factories below share it.
            typeDesc = new org.apache.axis.description.TypeDesc(SearchResponse.class, true);
            typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", ">searchResponse"));
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("result");
            // Maps the Java field named result to an XML element of the same local name and the
            // SearchResult type, in the partner namespace.
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "result"));
            elemField.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "SearchResult"));
            // Marks the element as not nillable in the metadata, even though the Java field can
            // still hold null.
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable throwable) {
            // An ExceptionInInitializerError is rethrown without the initLogger call; any other
            // failure first runs initLogger with the static-initialization join point and is then
            // rethrown.
            if (throwable instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) throwable;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
            throw throwable;
        }
        // Reached only when the metadata was built without error, so initLogger runs once on each
        // path out of this block.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Static methods have no executing object or target, so both are null in the join point.
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(getTypeDescJp, null, null);
        
    	
			try {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(linkClosureAndJoinPoint);
			
			org.apache.axis.description.TypeDesc returnObject = typeDesc;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(linkClosureAndJoinPoint,returnObject);
			return returnObject;
		} catch (Throwable throwable) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(linkClosureAndJoinPoint, throwable);
			throw throwable;
		}
	}

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        		// The three arguments are wrapped in an array for the join point; mechType is used
        		// only here and is not passed to the serializer.
        		JoinPoint linkClosureAndJoinPoint = Factory.makeJP(getSerializerJp, null, null, new Object[] {mechType, _javaType, _xmlType});
	        	Serializer returnObject;
	        	
	    		try {
	    			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(linkClosureAndJoinPoint);
    	
        // Creates a new BeanSerializer on every call, driven by the shared type description, so
        // XML output follows the field mapping set up in the static block.
        returnObject=new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(linkClosureAndJoinPoint,returnObject);
    			return returnObject;
    		} catch (Throwable throwable) {
    			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(linkClosureAndJoinPoint, throwable);
    			throw throwable;
    		}	
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        		JoinPoint linkClosureAndJoinPoint = Factory.makeJP(getDeserializerJp, null, null, new Object[] {mechType, _javaType, _xmlType});
	        	BeanDeserializer returnObject;
	        	
	    		try {
	    			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(linkClosureAndJoinPoint);
        // Mirrors getSerializer: a new BeanDeserializer on each call, using the same type
        // description to read the result element back into the bean.
        returnObject=new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(linkClosureAndJoinPoint,returnObject);
    			return returnObject;
    		} catch (Throwable throwable) {
    			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(linkClosureAndJoinPoint, throwable);
    			throw throwable;
    		}	
    }

	/**
	 * Returns the instance stored during class loading. Every traced constructor and method
	 * depends on it, so it would return null if reached before the first static block finished.
	 */
	public static branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return branobex.connector.salesforce.webservices.partner.SearchResponse.tracingAspectInstance;
	}

	/**
	 * Creates one Factory for this class and builds every static join-point descriptor. The
	 * signature strings given here are not checked against the real members, so changing a
	 * member's signature without updating its string makes the trace describe the old shape.
	 */
	private static void ajc$preClinit() {
		Factory factory;
		String string = "SearchResponse.java";
		factory = new Factory(string, SearchResponse.class);
		// Both constructor descriptors share the constructor-execution kind and differ only in
		// their parameter type and name strings.
		constructorJp = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
						"branobex.connector.salesforce.webservices.partner.SearchResponse",
						"", "", ""), 41);
		constructorWithResultJp = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig(
						"1",
						"branobex.connector.salesforce.webservices.partner.SearchResponse",
						"branobex.connector.salesforce.webservices.partner.SearchResult",
						"result", ""), 41);
		getResultJp = factory.makeSJP("method-execution", factory.makeMethodSig(
				"1", "getResult",
				"branobex.connector.salesforce.webservices.partner.SearchResponse",
				"", "", "",
				"branobex.connector.salesforce.webservices.partner.SearchResult"), 28);
		setResultJp = factory.makeSJP("method-execution", factory.makeMethodSig(
				"1", "setResult",
				"branobex.connector.salesforce.webservices.partner.SearchResponse",
				"branobex.connector.salesforce.webservices.partner.SearchResult",
				"result", "", "void"), 38);
		equalsJp = factory.makeSJP("method-execution", factory.makeMethodSig(
				"21", "equals",
				"branobex.connector.salesforce.webservices.partner.SearchResponse",
				"java.lang.Object", "obj", "", "boolean"), 43);
		hashCodeJp = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("21", "hashCode",
						"branobex.connector.salesforce.webservices.partner.SearchResponse",
						"", "", "", "int"), 62);
		getTypeDescJp = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"9",
										"getTypeDesc",
										"branobex.connector.salesforce.webservices.partner.SearchResponse",
										"", "", "",
										"org.apache.axis.description.TypeDesc"), 92);
		getSerializerJp = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"9",
										"getSerializer",
										"branobex.connector.salesforce.webservices.partner.SearchResponse",
										"java.lang.String:java.lang.Class:javax.xml.namespace.QName",
										"mechType:_javaType:_xmlType", "",
										"org.apache.axis.encoding.Serializer"), 102);
		getDeserializerJp = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"9",
										"getDeserializer",
										"branobex.connector.salesforce.webservices.partner.SearchResponse",
										"java.lang.String:java.lang.Class:javax.xml.namespace.QName",
										"mechType:_javaType:_xmlType", "",
										"org.apache.axis.encoding.Deserializer"), 114);
		// Describes the static initializer itself; only initLogger uses it, and the static block
		// above passes it in.
		staticInitJp = factory
				.makeSJP(
						"staticinitialization",
						factory
								.makeInitializerSig(
										"8",
										"branobex.connector.salesforce.webservices.partner.SearchResponse"), 75);
	}

}
