/*
 * Holds one result of an emptyRecycleBin call in the partner SOAP binding: an optional array of
 * errors, a record id and a success flag, exposed through bean getters and setters. Every
 * constructor and method builds a join point and reports entry, exit or a thrown Throwable to one
 * shared TracingAspect, then rethrows anything caught unchanged. The static initializer must run
 * first: it fills the join point descriptors, creates the aspect instance that localAspectOf
 * returns, and builds the Axis TypeDesc. getSerializer and getDeserializer hand that TypeDesc to
 * Axis bean serializers so the three fields map to XML elements in the partner namespace.
 */
package branobex.connector.salesforce.webservices.partner;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Serializable bean whose equals and hashCode compare all three fields, guarded against re-entry
 * by two per-instance flags.
 */
public class EmptyRecycleBinResult implements java.io.Serializable {
    /**
     * May be null; the indexed accessors read and write this same array in place.
     */
    private Error[] errors;

    /**
     * Declared nillable in the type metadata, so a response may leave it null.
     */
    private java.lang.String id;

    private boolean success;

    /**
     * While equals runs, this holds the object being compared; non-null means a comparison is
     * already in progress on this instance.
     */
    private Object __equalsCalc = null;
    /**
     * Set to true while hashCode is summing fields, so a nested call on the same instance returns
     * 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Leaves errors and id null and success false, so the setters must fill the fields afterwards.
     */
    public EmptyRecycleBinResult() {
        // Built before the try so that the catch block can still report the same join point.
        JoinPoint tjp = Factory.makeJP(tjp0, this, this);
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceConstructorEntry(tjp);
            tracingAspect.traceConstructorExit(tjp);
        } catch (Throwable t) {
            // Reports the Throwable to the aspect and rethrows it unchanged, so tracing never
            // swallows a failure.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(tjp, t);
            throw t;
        }
    }

    public EmptyRecycleBinResult(
           Error[] errors,
           java.lang.String id,
           boolean success) {
        // Join point arguments must be Objects, so the boolean is boxed before it is recorded.
        JoinPoint tjp = Factory.makeJP(tjp1, this, this, new Object[]{errors, id, Conversions.booleanObject(success)});
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceConstructorEntry(tjp);
            // Stores the caller's array reference, so later changes to that array also show
            // through this object.
            this.errors = errors;
            this.id = id;
            this.success = success;
            tracingAspect.traceConstructorExit(tjp);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(tjp, t);
            throw t;
        }
    }


    /**
     * Gets the errors value for this EmptyRecycleBinResult.
     * 
     * @return errors
     */
    public Error[] getErrors() {
        // Builds this method's join point with no arguments, since the getter takes none.
        JoinPoint tjp = Factory.makeJP(tjp2, this, this);
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceMethodEntry(tjp);
            // Returns the stored reference, not a copy, so callers can change elements through it.
            Error[] returned = errors;
            tracingAspect.traceMethodExit(tjp, returned);
            return returned;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }
    }


    /**
     * Sets the errors value for this EmptyRecycleBinResult.
     * 
     * @param errors
     */
    public void setErrors(Error[] errors) {
        // The cast to Object makes the whole array one traced argument; without it, Java would
        // choose the Object[] overload and spread the elements as separate arguments.
        JoinPoint tjp = Factory.makeJP(tjp3, this, this, (Object) errors);
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceMethodEntry(tjp);
            this.errors = errors;
            tracingAspect.traceMethodExit(tjp, null);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }
    }

    /**
     * Does no checks of its own: a null array gives a NullPointerException and an index outside 0
     * to length-1 gives an ArrayIndexOutOfBoundsException, each reported to the aspect and
     * rethrown.
     */
    public Error getErrors(int i) {
        JoinPoint tjp = Factory.makeJP(tjp4, this, this, Conversions.intObject(i));
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceMethodEntry(tjp);
            Error returned = this.errors[i];
            tracingAspect.traceMethodExit(tjp, returned);
            return returned;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }
    }

    /**
     * Replaces one element in place and never grows the array, so the array must already exist and
     * i must be below its length.
     */
    public void setErrors(int i, Error _value) {
        JoinPoint tjp = Factory.makeJP(tjp5, this, this, Conversions.intObject(i), _value);
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceMethodEntry(tjp);
            // The write goes into the shared array, so any caller holding the reference from
            // getErrors sees it.
            this.errors[i] = _value;
            tracingAspect.traceMethodExit(tjp, null);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }
    }


    /**
     * Gets the id value for this EmptyRecycleBinResult.
     * 
     * @return id
     */
    public java.lang.String getId() {
        JoinPoint tjp = Factory.makeJP(tjp6, this, this);
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceMethodEntry(tjp);
            java.lang.String returned = id;
            tracingAspect.traceMethodExit(tjp, returned);
            return returned;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }
    }


    /**
     * Sets the id value for this EmptyRecycleBinResult.
     * 
     * @param id
     */
    public void setId(java.lang.String id) {
        JoinPoint tjp = Factory.makeJP(tjp7, this, this, id);
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceMethodEntry(tjp);
            this.id = id;
            tracingAspect.traceMethodExit(tjp, null);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }
    }


    /**
     * Gets the success value for this EmptyRecycleBinResult.
     * 
     * @return success
     */
    public boolean isSuccess() {
        // Builds the join point for the no-argument boolean getter.
        JoinPoint tjp = Factory.makeJP(tjp8, this, this);
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceMethodEntry(tjp);
            boolean returned = success;
            // The exit trace takes an Object, so the primitive result is boxed only for tracing,
            // while the method still returns the raw boolean.
            tracingAspect.traceMethodExit(tjp, Conversions.booleanObject(returned));
            return returned;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }
    }


    /**
     * Sets the success value for this EmptyRecycleBinResult.
     * 
     * @param success
     */
    public void setSuccess(boolean success) {
        JoinPoint tjp = Factory.makeJP(tjp9, this, this, Conversions.booleanObject(success));
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceMethodEntry(tjp);
            this.success = success;
            tracingAspect.traceMethodExit(tjp, null);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }
    }

    /**
     * Assigned once in the static initializer; localAspectOf returns it, so it is null until that
     * assignment has run.
     */
    private static transient TracingAspect tracingAspectInstance;
    /**
     * Each of these descriptors belongs to one traced member; all sixteen are filled by
     * initJoinPointStaticParts, and tjp15 describes the static initializer itself.
     */
    private static JoinPoint.StaticPart tjp0;
    private static JoinPoint.StaticPart tjp1;
    private static JoinPoint.StaticPart tjp2;
    private static JoinPoint.StaticPart tjp3;
    private static JoinPoint.StaticPart tjp4;
    private static JoinPoint.StaticPart tjp5;
    private static JoinPoint.StaticPart tjp6;
    private static JoinPoint.StaticPart tjp7;
    private static JoinPoint.StaticPart tjp8;
    private static JoinPoint.StaticPart tjp9;
    private static JoinPoint.StaticPart tjp10;
    private static JoinPoint.StaticPart tjp11;
    private static JoinPoint.StaticPart tjp12;
    private static JoinPoint.StaticPart tjp13;
    private static JoinPoint.StaticPart tjp14;
    private static JoinPoint.StaticPart tjp15;

    /**
     * Synchronized because the re-entry guard lives in the shared field __equalsCalc.
     */
    @Override
    public synchronized boolean equals(Object obj) {
        JoinPoint tjp = Factory.makeJP(tjp10, this, this, obj);
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceMethodEntry(tjp);
            // Anything that is not an EmptyRecycleBinResult, null included, is unequal, and this
            // check comes before the cast.
            if (!(obj instanceof EmptyRecycleBinResult)) {
                boolean returned = false;
                tracingAspect.traceMethodExit(tjp, Conversions.booleanObject(returned));
                return returned;
            }
            EmptyRecycleBinResult other = (EmptyRecycleBinResult) obj;
            if (obj == null) {
                boolean returned = (false);
                tracingAspect.traceMethodExit(tjp, Conversions.booleanObject(returned));
                return returned;
            }
            // Identity short-circuits before any field comparison.
            if (this == obj) {
                boolean returned = (true);
                tracingAspect.traceMethodExit(tjp, Conversions.booleanObject(returned));
                return returned;
            }
            // A nested call during an ongoing comparison answers true only if obj is the object
            // already being compared, which stops cycles through the errors graph from recursing
            // forever.
            if (__equalsCalc != null) {
                boolean returned = (__equalsCalc == obj);
                tracingAspect.traceMethodExit(tjp, Conversions.booleanObject(returned));
                return returned;
            }
            // Marks the comparison as in progress before the field checks, and the mark is cleared
            // once they finish.
            __equalsCalc = obj;
            boolean _equals;
            // Each reference field matches when both sides are null or both are equal;
            // Arrays.equals compares errors element by element in order, so arrays holding the
            // same two errors in swapped order are unequal.
            _equals = true && 
            ((this.errors == null && other.getErrors() == null) || 
            (this.errors != null &&
            java.util.Arrays.equals(this.errors, other.getErrors()))) &&
            ((this.id == null && other.getId() == null) || 
            (this.id != null &&
            this.id.equals(other.getId()))) &&
            this.success == other.isSuccess();
            __equalsCalc = null;
            boolean returned = (_equals);
            tracingAspect.traceMethodExit(tjp, Conversions.booleanObject(returned));
            return returned;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }
    }

    /**
     * Synchronized for the same reason as equals: __hashCodeCalc is shared per-instance state.
     */
    @Override
    public synchronized int hashCode() {
        JoinPoint tjp = Factory.makeJP(tjp11, this, this);
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceMethodEntry(tjp);
            // A nested call on this instance during hashing contributes 0, which ends the
            // recursion.
            if (__hashCodeCalc) {
                int returned = 0;
                tracingAspect.traceMethodExit(tjp, Conversions.intObject(returned));
                return returned;
            }
            __hashCodeCalc = true;
            // Starts at 1 and adds field hashes; for example null errors, null id and success true
            // give 1 plus 1231, that is 1232.
            int _hashCode = 1;
            if (getErrors() != null) {
                for (int i=0;
                     i<java.lang.reflect.Array.getLength(getErrors());
                     i++) {
                    // Elements are read through reflection; null elements and elements that are
                    // themselves arrays add nothing.
                    java.lang.Object obj = java.lang.reflect.Array.get(getErrors(), i);
                    if (obj != null &&
                        !obj.getClass().isArray()) {
                        // Summing makes the result ignore element order, which the equals contract
                        // allows even though equals is order-sensitive.
                        _hashCode += obj.hashCode();
                    }
                }
            }
            // A null id adds nothing, matching equals, which treats two null ids as equal.
            if (getId() != null) {
                _hashCode += getId().hashCode();
            }
            // Boolean.hashCode gives 1231 for true and 1237 for false, so the flag always changes
            // the sum.
            _hashCode += (isSuccess() ? Boolean.TRUE : Boolean.FALSE).hashCode();
            __hashCodeCalc = false;
            int returned = (_hashCode);
            tracingAspect.traceMethodExit(tjp, Conversions.intObject(returned));
            return returned;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc;

    static {
        // The descriptors must exist before the aspect instance and before any traced member runs,
        // because every traced call reads them.
        initJoinPointStaticParts();
        // Creates the aspect instance for this class, keyed by the class name; localAspectOf has
        // nothing to return before this line.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult");
    	try{
            typeDesc = new org.apache.axis.description.TypeDesc(EmptyRecycleBinResult.class, true);
            typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "EmptyRecycleBinResult"));
            // The errors element is optional, repeats without limit and is not nillable, which is
            // how Axis maps it onto the Error array.
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("errors");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "errors"));
            elemField.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "Error"));
            elemField.setMinOccurs(0);
            elemField.setNillable(false);
            elemField.setMaxOccursUnbounded(true);
            typeDesc.addFieldDesc(elemField);
            elemField = new org.apache.axis.description.ElementDesc();
            // The id element is an xsd:string and may be nil, which is how a null id reaches the
            // field.
            elemField.setFieldName("id");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "id"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
            elemField = new org.apache.axis.description.ElementDesc();
            // The success element is an xsd:boolean and is not nillable, since the field is a
            // primitive.
            elemField.setFieldName("success");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "success"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
    	}catch(Throwable t){
    		// An ExceptionInInitializerError passes straight through; any other failure first
    		// initializes the logger for the static initializer's join point and is then rethrown.
    		if (t instanceof ExceptionInInitializerError) {
    			throw (ExceptionInInitializerError) t;
    		}
    		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(tjp15);
    		throw t;
    	}
        // On success the logger is initialized once, after the type metadata is complete.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(tjp15);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // A static method has no this or target, so both join point slots are null.
        JoinPoint tjp = Factory.makeJP(tjp12, null, null);
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceMethodEntry(tjp);
            org.apache.axis.description.TypeDesc returned = (typeDesc);
            tracingAspect.traceMethodExit(tjp, returned);
            return returned;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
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
        JoinPoint tjp = Factory.makeJP(tjp13, null, null, new Object[]{mechType,  _javaType,  _xmlType});
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceMethodEntry(tjp);
            // Builds a new BeanSerializer on each call, all sharing the one static TypeDesc, so
            // field mapping changes belong in the static initializer.
            org.apache.axis.encoding.Serializer returned = ((org.apache.axis.encoding.Serializer)(new org.apache.axis.encoding.ser.BeanSerializer(_javaType, _xmlType, typeDesc)));
            tracingAspect.traceMethodExit(tjp, returned);
            return returned;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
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
        JoinPoint tjp = Factory.makeJP(tjp14, null, null, new Object[]{mechType,  _javaType,  _xmlType});
        try {
            TracingAspect tracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
            tracingAspect.traceMethodEntry(tjp);
            // Same as getSerializer but for reading: a new BeanDeserializer driven by the shared
            // TypeDesc.
            org.apache.axis.encoding.Deserializer returned = ((org.apache.axis.encoding.Deserializer)new org.apache.axis.encoding.ser.BeanDeserializer(_javaType, _xmlType, typeDesc));
            tracingAspect.traceMethodExit(tjp, returned);
            return returned;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }
    }

	/**
	 * Every traced member reaches the aspect through this accessor rather than through the field
	 * directly.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}

    // Builds the static join point descriptors used by the tracing calls
    private static void initJoinPointStaticParts() {
        // One factory builds all descriptors, tied to this class and its source file name.
        Factory factory = new Factory("EmptyRecycleBinResult.java", EmptyRecycleBinResult.class);
        // Each descriptor pairs a join point kind with a signature; parameter types and parameter
        // names are given as colon-separated lists in the same order.
        tjp0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult", "", "", ""), 97);
        tjp1 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult",
                "[Lsailpoint.connector.salesforce.webservices.partner.Error;:java.lang.String:boolean",
                "errors:id:success", ""), 97);
        tjp10 = factory.makeSJP("method-execution",
                factory.makeMethodSig("21", "equals",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult", "java.lang.Object", "obj",
                "", "boolean"), 99);
        tjp11 = factory.makeSJP("method-execution",
                factory.makeMethodSig("21", "hashCode",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult", "", "", "", "int"), 122);
        tjp12 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getTypeDesc",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult", "", "", "",
                "org.apache.axis.description.TypeDesc"), 178);
        tjp13 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getSerializer",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult",
                "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
                "org.apache.axis.encoding.Serializer"), 188);
        tjp14 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getDeserializer",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult",
                "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
                "org.apache.axis.encoding.Deserializer"), 200);
        // The static initializer's own descriptor, passed to initLogger when class setup ends,
        // whether it succeeds or fails.
        tjp15 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult"), 147);
        // Getter and setter descriptors follow, with the indexed overloads told apart by their
        // parameter lists.
        tjp2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getErrors",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult", "", "", "",
                "[Lsailpoint.connector.salesforce.webservices.partner.Error;"), 36);
        tjp3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setErrors",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult",
                "[Lsailpoint.connector.salesforce.webservices.partner.Error;", "errors", "", "void"), 46);
        tjp4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getErrors",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult", "int", "i", "",
                "branobex.connector.salesforce.webservices.partner.Error"), 50);
        tjp5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setErrors",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult",
                "int:branobex.connector.salesforce.webservices.partner.Error", "i:_value", "", "void"), 54);
        tjp6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getId",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult", "", "", "",
                "java.lang.String"), 64);
        tjp7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setId",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult", "java.lang.String", "id",
                "", "void"), 74);
        tjp8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "isSuccess",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult", "", "", "", "boolean"), 84);
        tjp9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setSuccess",
                "branobex.connector.salesforce.webservices.partner.EmptyRecycleBinResult", "boolean", "success", "",
                "void"), 94);
    }
}
