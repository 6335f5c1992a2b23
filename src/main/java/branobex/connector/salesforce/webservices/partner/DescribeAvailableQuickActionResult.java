/*
 * Holds the three string properties of a quick-action description (label, name and type) as a
 * JavaBean that Apache Axis maps to and from a SOAP element in the partner namespace. The static
 * initializer first builds the join-point metadata and the tracing aspect instance, then the Axis
 * TypeDesc; getSerializer and getDeserializer hand that same TypeDesc to Axis bean
 * (de)serializers. Every constructor and method reports entry, exit (with its result) and thrown
 * exceptions to the class's TracingAspect through a JoinPoint built from one of the static
 * tracePoint fields. equals and hashCode compare only the three strings and use per-instance
 * flags, under the object's monitor, to stop re-entrant comparison.
 */
package branobex.connector.salesforce.webservices.partner;

import branobex.tools.TracingAspect;

/**
 * Axis bean for the DescribeAvailableQuickActionResult SOAP type, holding the
 * label, name and type of a quick action.
 */
@SuppressWarnings({"unused","cast"})
public class DescribeAvailableQuickActionResult  implements java.io.Serializable {
    // Value of the "label" element; may be null, and null counts as equal only to another null in
    // equals.
    private java.lang.String label;

    // Value of the "name" element; null is allowed and treated like label in equals and hashCode.
    private java.lang.String name;

    // Value of the "type" element; null is allowed and treated like label in equals and hashCode.
    private java.lang.String type;

    // Non-null only while equals is running on this instance, and then holds the object being
    // compared; it is read and written only inside the synchronized equals.
    private java.lang.Object __equalsCalc = null;
    // Compares field by field, so two distinct instances with equal label, name and type strings
    // are equal; the method is synchronized on this instance because it sets and clears the shared
    // __equalsCalc field.
    public synchronized boolean equals(java.lang.Object obj) {
        // The join point records this instance as both caller and target, and obj as the single
        // argument passed to the tracing aspect.
        org.aspectj.lang.JoinPoint thisJoinPoint = 
        org.aspectj.runtime.reflect.Factory.makeJP(
        	DescribeAvailableQuickActionResult.tracePoint8,
        	this,
        	this,
        	obj);
        try {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            boolean result;
            // Any non-instance, including null, gives false here, so the cast below only runs on a
            // DescribeAvailableQuickActionResult.
            if (!(obj instanceof DescribeAvailableQuickActionResult)) {
                result = false;
            } else {
                DescribeAvailableQuickActionResult other = (DescribeAvailableQuickActionResult) obj;
                if (obj == null) {
                    result = false;
                } else if (this == obj) {
                    result = true;
                } else if (__equalsCalc != null) {
                    result = (__equalsCalc == obj);
                } else {
                    // guards against endless recursion on cyclic object graphs
                    __equalsCalc = obj;
                    boolean _equals;
                    // Each field matches when both sides are null or both equal by String.equals;
                    // for example label null vs null, name "a" vs "a" and type "b" vs "b" gives
                    // true, while label null vs "x" gives false.
                    _equals = true && 
                        ((this.label==null && other.getLabel()==null) || 
                        (this.label!=null &&
                        this.label.equals(other.getLabel()))) &&
                        ((this.name==null && other.getName()==null) || 
                        (this.name!=null &&
                        this.name.equals(other.getName()))) &&
                        ((this.type==null && other.getType()==null) || 
                        (this.type!=null &&
                        this.type.equals(other.getType())));
                    // Clearing the marker is required; if left set, every later call would fall
                    // into the identity-only branch above and report false for equal but distinct
                    // objects.
                    __equalsCalc = null;
                    result = _equals;
                }
            }
            // The boolean result is boxed before being passed on, since the tracing aspect takes
            // the result as an Object.
            DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, org.aspectj.runtime.internal.Conversions.booleanObject(result));
            return result;
        } catch(java.lang.Throwable t) {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
        	throw t;
        }
    }

    // True only while hashCode is summing the fields of this instance; it guards re-entry the same
    // way __equalsCalc does for equals.
    private boolean __hashCodeCalc = false;
    // Starts at 1 and adds the hash of each non-null field, so equal objects under equals get
    // equal codes; synchronized because it sets and clears __hashCodeCalc.
    public synchronized int hashCode() {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
        org.aspectj.runtime.reflect.Factory.makeJP(
        	DescribeAvailableQuickActionResult.tracePoint9,
        	this,
        	this);
        try {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            int result;
            // A re-entrant call during an ongoing hash contributes 0 instead of recursing.
            if (__hashCodeCalc) {
                result = 0;
            } else {
                __hashCodeCalc = true;
                // Worked example: label "a" (hash 97), name null, type "b" (hash 98) gives 1 + 97
                // + 0 + 98 = 196; all fields null gives 1.
                int _hashCode = 1;
                if (getLabel() != null) {
                    _hashCode += getLabel().hashCode();
                }
                if (getName() != null) {
                    _hashCode += getName().hashCode();
                }
                if (getType() != null) {
                    _hashCode += getType().hashCode();
                }
                // Reset so the next call computes the sum again instead of taking the re-entry
                // branch and returning 0.
                __hashCodeCalc = false;
                result = _hashCode;
            }
            // The int result is boxed for the aspect's Object-typed exit callback.
            DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, org.aspectj.runtime.internal.Conversions.intObject(result));
            return result;
        } catch(java.lang.Throwable t) {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
        	throw t;
        }
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc;
    static {
        // Join points and the aspect instance must exist before the try block, because both its
        // failure path and the success path below call the aspect with tracePoint13.
        initJoinPoints();
        // The aspect instance is created once per class, keyed by this class's fully qualified
        // name, and kept in a static field for every later trace call.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult");
        try {
            // Built once at class load; getTypeDesc, getSerializer and getDeserializer all share
            // this single instance.
            typeDesc = new org.apache.axis.description.TypeDesc(DescribeAvailableQuickActionResult.class, true);
            // The XML type name under which Axis maps this bean in the partner SOAP namespace.
            typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "DescribeAvailableQuickActionResult"));
            // Each ElementDesc ties a bean property (by its Java field name, matching the getter
            // and setter pair) to an XML element; they are registered in the order label, name,
            // type.
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("label");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "label"));
            // All three elements are typed as XML Schema strings, matching the java.lang.String
            // fields.
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            // Each element is declared not nillable; the Java field itself can still hold null.
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
            elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("name");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "name"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
            elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("type");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "type"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        } catch(java.lang.Throwable t) {
        	// An ExceptionInInitializerError is passed on directly without the logger call; any
        	// other failure first reaches initLogger.
        	if (t instanceof java.lang.ExceptionInInitializerError) {
        		throw ((java.lang.ExceptionInInitializerError) t);
        	}
        	// Gives the aspect the static-initialization join point before the failure propagates
        	// and class loading fails.
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DescribeAvailableQuickActionResult.tracePoint13);
        	throw t;
        }
        // Same call on the success path, so initLogger runs once whether or not the type metadata
        // was built.
        DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DescribeAvailableQuickActionResult.tracePoint13);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
        org.aspectj.runtime.reflect.Factory.makeJP(
        	DescribeAvailableQuickActionResult.tracePoint10,
        	null,
        	null);
        try {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Returns the shared static TypeDesc itself, not a copy, so any change made through it
            // affects every serializer and deserializer built afterwards.
            org.apache.axis.description.TypeDesc result = typeDesc;
            DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, result);
            return result;
        } catch(java.lang.Throwable t) {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
        	throw t;
        }
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
    	org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(
            	DescribeAvailableQuickActionResult.tracePoint11,
            	null,
            	null,
            	new java.lang.Object[] {mechType, _javaType, _xmlType});
            try {
            	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
	        // A new BeanSerializer is built on each call from the caller's Java and XML types plus
	        // the shared typeDesc.
	        org.apache.axis.encoding.ser.BeanSerializer result = 
          new org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
            	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, result);
            	return result;
            } catch(java.lang.Throwable t) {
            	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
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
    	org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(
            	DescribeAvailableQuickActionResult.tracePoint12,
            	null,
            	null,
            	new java.lang.Object[] {mechType, _javaType, _xmlType});
            try {
            	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
	        // A new BeanDeserializer is built on each call, driven by the same typeDesc as the
	        // serializer, so both directions see the same element mapping.
	        org.apache.axis.encoding.ser.BeanDeserializer result = 
          new org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
            	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, result);
            	return result;
            } catch(java.lang.Throwable t) {
            	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
            	throw t;
            }
    }

	/*
	 * Tracing aspect instance and join point structures.
	 */

	private static transient TracingAspect tracingAspectInstance;

	// Static join-point parts, one per traced member: 0 and 1 for the constructors, 2 to 7 for the
	// getters and setters, 8 equals, 9 hashCode, 10 to 12 the static Axis methods. They are
	// declared after the static block without initializers; adding an initializer such as "= null"
	// would run after that block and wipe the values it set.
	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint0;

	// Static part for class initialization, used only by the initLogger calls in the static block.
	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint13;

	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint1;

	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint2;

	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint3;

	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint4;

	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint5;

	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint6;

	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint7;

	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint8;

	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint9;

	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint10;

	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint11;

	private static org.aspectj.lang.JoinPoint.StaticPart tracePoint12;

	/**
	 * Returns the tracing aspect instance of this class.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		// Returns the field directly; it is set in the static initializer, which runs before any
		// other method of the class can be called from outside.
		return tracingAspectInstance;
	}

	/**
	 * Initializes the join point structures.
	 */
	private static void initJoinPoints( ) {
	// One Factory for this class supplies every static part below, each naming its member's kind,
	// modifiers, declaring type, parameter types and names, and return type.
	org.aspectj.runtime.reflect.Factory branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory = new org.aspectj.runtime.reflect.Factory("DescribeAvailableQuickActionResult.java", DescribeAvailableQuickActionResult.class);
	// Signature for the no-argument constructor, which has no parameter types or names.
	tracePoint0 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("constructor-execution", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult", "", "", ""), 89);
	// Signature for the three-argument constructor; parameter types and names are colon-separated
	// in the same label, name, type order as the constructor.
	tracePoint1 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("constructor-execution", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult", "java.lang.String:java.lang.String:java.lang.String", "label:name:type", ""), 89);
	// Getters and setters get "method-execution" parts; getters have no parameters and return
	// String, setters take one String and return void.
	tracePoint2 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("method-execution", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeMethodSig("1", "getLabel", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult", "", "", "", "java.lang.String"), 36);
	tracePoint3 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("method-execution", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeMethodSig("1", "setLabel", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult", "java.lang.String", "label", "", "void"), 46);
	tracePoint4 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("method-execution", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeMethodSig("1", "getName", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult", "", "", "", "java.lang.String"), 56);
	tracePoint5 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("method-execution", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeMethodSig("1", "setName", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult", "java.lang.String", "name", "", "void"), 66);
	tracePoint6 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("method-execution", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeMethodSig("1", "getType", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult", "", "", "", "java.lang.String"), 76);
	tracePoint7 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("method-execution", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeMethodSig("1", "setType", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult", "java.lang.String", "type", "", "void"), 86);
	// Signatures for equals and hashCode, the synchronized instance methods.
	tracePoint8 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("method-execution", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult", "java.lang.Object", "obj", "", "boolean"), 91);
	tracePoint9 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("method-execution", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult", "", "", "", "int"), 116);
	// Signatures for the three static methods used by Axis to fetch metadata and (de)serializers.
	tracePoint10 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("method-execution", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult", "", "", "", "org.apache.axis.description.TypeDesc"), 164);
	tracePoint11 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("method-execution", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 174);
	tracePoint12 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("method-execution", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 186);
	// The "staticinitialization" kind matches the static block's use of this part with initLogger
	// rather than the entry and exit calls.
	tracePoint13 = branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeSJP("staticinitialization", branobex_connector_salesforce_webservices_partner_DescribeAvailableQuickActionResult_DescribeAvailableQuickActionResult_java_Factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.DescribeAvailableQuickActionResult"), 135);
	}
    // Leaves label, name and type null; Axis bean deserialization creates instances through this
    // public no-argument constructor and fills them via the setters.
    public DescribeAvailableQuickActionResult() {
    
        org.aspectj.lang.JoinPoint thisJoinPoint =
			org.aspectj.runtime.reflect.Factory.makeJP(
					DescribeAvailableQuickActionResult.tracePoint0, this, this);
		try {
			DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceConstructorEntry(thisJoinPoint);
			// Starts with no comparison or hash in progress, so the first equals or hashCode call
			// takes the normal path.
			__equalsCalc = null;
        this.__hashCodeCalc = false;
			DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceConstructorExit(thisJoinPoint);
 }catch (java.lang.Throwable t) {
			DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceConstructorThrow(thisJoinPoint, t);
				throw t;
		}
	}
    // Stores the three references as given, with no checks; any of them may be null.
    public DescribeAvailableQuickActionResult(
           java.lang.String label, 
           java.lang.String name, 
           java.lang.String type) {
        // The argument array passed to the join point lists the values in label, name, type order,
        // matching the signature in tracePoint1.
        org.aspectj.lang.JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory
        		.makeJP(DescribeAvailableQuickActionResult.tracePoint1, this,
        				this, new java.lang.Object[] { label, name, type });
		try {
			DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceConstructorEntry(thisJoinPoint);
			__equalsCalc = null;
        this.__hashCodeCalc = false;
        
        // Assigned after the flags are reset and before the exit trace, so the aspect's exit
        // callback sees a fully set instance.
        this.label = label;
        this.name = name;
        this.type = type;
			DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceConstructorExit(thisJoinPoint);
		} catch (java.lang.Throwable t) {
			DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf()
					.traceConstructorThrow(thisJoinPoint, t);
				throw t;
		}
    }


    /**
     * Gets the label value for this DescribeAvailableQuickActionResult.
     * 
     * @return label
     */
    public java.lang.String getLabel() {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
        org.aspectj.runtime.reflect.Factory.makeJP(
        	DescribeAvailableQuickActionResult.tracePoint2,
        	this,
        	this);
        try {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Returns the stored reference with no copy or default; null if never set.
            java.lang.String result = label;
            DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, result);
            return result;
        } catch(java.lang.Throwable t) {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
        	throw t;
        }
    }


    /**
     * Sets the label value for this DescribeAvailableQuickActionResult.
     * 
     * @param label
     */
    public void setLabel(java.lang.String label) {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
        org.aspectj.runtime.reflect.Factory.makeJP(
        	DescribeAvailableQuickActionResult.tracePoint3,
        	this,
        	this,
        	label);
        try {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
        		// Accepts null; changing a field changes equals and hashCode, so an instance
        		// should not be changed while it is a key in a hash-based collection.
        		this.label = label;
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch(java.lang.Throwable t) {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
        	throw t;
        }
    }


    /**
     * Gets the name value for this DescribeAvailableQuickActionResult.
     * 
     * @return name
     */
    public java.lang.String getName() {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
        org.aspectj.runtime.reflect.Factory.makeJP(
        	DescribeAvailableQuickActionResult.tracePoint4,
        	this,
        	this);
        try {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Read straight from the field, which equals and hashCode also use, so all three agree
            // on the current value.
            java.lang.String result = name;
            DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, result);
            return result;
        } catch(java.lang.Throwable t) {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
        	throw t;
        }
    }


    /**
     * Sets the name value for this DescribeAvailableQuickActionResult.
     * 
     * @param name
     */
    public void setName(java.lang.String name) {
    	org.aspectj.lang.JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory
    			.makeJP(DescribeAvailableQuickActionResult.tracePoint5, this,
    					this, name);
        try {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
        	// Overwrites the previous value with no check; null is stored as is and later hashes
        	// as 0 in hashCode.
        	this.name = name;
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch(java.lang.Throwable t) {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
        	throw t;
        }
    }


    /**
     * Gets the type value for this DescribeAvailableQuickActionResult.
     * 
     * @return type
     */
    public java.lang.String getType() {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
        org.aspectj.runtime.reflect.Factory.makeJP(
        	DescribeAvailableQuickActionResult.tracePoint6,
        	this,
        	this);
        try {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Returns the stored reference, or null when the element was absent or never set.
            java.lang.String result = type;
            DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, result);
            return result;
        } catch(java.lang.Throwable t) {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
        	throw t;
        }
    }


    /**
     * Sets the type value for this DescribeAvailableQuickActionResult.
     * 
     * @param type
     */
    public void setType(java.lang.String type) {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
        org.aspectj.runtime.reflect.Factory.makeJP(
        	DescribeAvailableQuickActionResult.tracePoint7,
        	this,
        	this,
        	type);
        try {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Same contract as setLabel; the new value takes part in equals and hashCode from the
            // next call on.
            this.type = type;
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch(java.lang.Throwable t) {
        	DescribeAvailableQuickActionResult.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
        	throw t;
        }
    }

}
