/*
 * Holds the outcome of one delete request for a single record (the record's ID, a success flag and
 * an optional array of Error objects) and describes these fields to Apache Axis so the SOAP layer
 * can map the matching XML element to this bean and back. The static initializer runs in a fixed
 * order: ajc$preClinit builds the join-point descriptors, then the shared TracingAspect instance
 * is created, then the three XML element descriptions are registered in typeDesc. getTypeDesc,
 * getSerializer and getDeserializer all hand out that typeDesc. Each constructor and each public
 * method except the aspect lookup wraps its body the same way: build a JoinPoint, call the
 * aspect's entry hook, do the work, then call the exit hook with the result, or call the throw
 * hook and rethrow. equals and hashCode are synchronized and use per-instance flags to stop
 * re-entry through cyclic references.
 */
package branobex.connector.salesforce.webservices.partner;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Represents the result of deleting an object in a delete()
 * call. Contains the object's ID, whether the delete succeeded,
 * and information about any errors.
 */

public class DeleteResult  implements java.io.Serializable {
    /**
     * Null until set, for example after the no-arg constructor; equals treats a null array and an
     * empty array as different states, while hashCode adds nothing for either.
     */
    private Error[] errors;

    /**
     * ID of the record the delete targeted; it may stay null, and equals treats two null IDs as
     * equal.
     */
    private java.lang.String id;

    /**
     * Primitive, so it defaults to false and can never be null; typeDesc marks its XML element
     * non-nillable to match.
     */
    private boolean success;

    // Guards against endless recursion in equals() and hashCode() on cyclic references.
    private java.lang.Object __equalsCalc = null;
    /**
     * Cleared again at the end of each completed hashCode computation, so a later call recomputes
     * from scratch.
     */
    private boolean __hashCodeCalc = false;

    /**
     * Axis metadata for this bean, built once in the static initializer and shared by getTypeDesc,
     * getSerializer and getDeserializer; it is null until that initializer has run.
     */
    private static TypeDesc typeDesc;

    /**
     * Leaves every field at its default (errors and id null, success false) and only reports entry
     * and exit to the tracing aspect.
     */
    public DeleteResult() {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        // Reads the static field set in the static initializer, so every instance reports to the
        // one aspect instance created for this class.
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect.traceConstructorEntry(thisJoinPoint);
            branobex_tools_TracingAspect.traceConstructorExit(thisJoinPoint);
        } catch (Throwable e) {
            branobex_tools_TracingAspect.traceConstructorThrow(thisJoinPoint, e);
            // The throw hook runs first, then the same exception is rethrown unchanged, so callers
            // see the original failure.
            throw e;
        }
    }

    public DeleteResult(
           Error[] errors,
           java.lang.String id,
           boolean success) {
        // The arguments are captured for the trace; success is boxed because the join point holds
        // its arguments as Objects.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_1, this, this,
                new Object[] { errors, id, Conversions.booleanObject(success) });
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect.traceConstructorEntry(thisJoinPoint);
            // The array reference is stored as given, so later writes into the caller's array show
            // through this object.
            this.errors = errors;
            this.id = id;
            this.success = success;
            branobex_tools_TracingAspect.traceConstructorExit(thisJoinPoint);
        } catch (Throwable e) {
            branobex_tools_TracingAspect.traceConstructorThrow(thisJoinPoint, e);
            throw e;
        }
    }


    /**
     * Gets the errors value for this DeleteResult.
     * 
     * @return errors   * Contains error information. 
     */
    public Error[] getErrors() {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_2, this, this);
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect.traceMethodEntry(thisJoinPoint);
            // Returns the stored reference, not a copy, so a caller writing into the returned
            // array changes this result.
            Error[] _return = errors;
            branobex_tools_TracingAspect.traceMethodExit(thisJoinPoint, _return);
            return _return;
        } catch (Throwable e) {
            branobex_tools_TracingAspect.traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }


    /**
     * Sets the errors value for this DeleteResult.
     * 
     * @param errors   * Contains error information. 
     */
    public void setErrors(Error[] errors) {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_3, (Object) this, (Object) this, (Object) errors);
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect.traceMethodEntry(thisJoinPoint);
            // Replaces the whole array reference; null is accepted, after which getErrors(int) and
            // setErrors(int, Error) throw NullPointerException.
            this.errors = errors;
            branobex_tools_TracingAspect.traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            branobex_tools_TracingAspect.traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Reads one element. It throws NullPointerException when errors is null and
     * ArrayIndexOutOfBoundsException when i is outside 0 to length-1; the throw hook sees either
     * exception before it propagates.
     */
    public Error getErrors(int i) {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_4, (Object) this, (Object) this,
                Conversions.intObject(i));
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect.traceMethodEntry(thisJoinPoint);
            Error _return = this.errors[i];
            branobex_tools_TracingAspect.traceMethodExit(thisJoinPoint, _return);
            return _return;
        } catch (Throwable e) {
            branobex_tools_TracingAspect.traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    public void setErrors(int i, Error _value) {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_5, this, this, Conversions.intObject(i), _value);
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect.traceMethodEntry(thisJoinPoint);
            // Writes into the existing array in place and never grows it, so i must be below its
            // current length; the change is visible through every holder of the same array
            // reference.
            this.errors[i] = _value;
            branobex_tools_TracingAspect.traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            branobex_tools_TracingAspect.traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }


    /**
     * Gets the id value for this DeleteResult.
     * 
     * @return id   * The ID of the object to be deleted. 
     */
    public java.lang.String getId() {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_6, this, this);
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect.traceMethodEntry(thisJoinPoint);
            java.lang.String _return = id;
            branobex_tools_TracingAspect.traceMethodExit(thisJoinPoint, _return);
            return _return;
        } catch (Throwable e) {
            branobex_tools_TracingAspect.traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }


    /**
     * Sets the id value for this DeleteResult.
     * 
     * @param id   * The ID of the object to be deleted. 
     */
    public void setId(java.lang.String id) {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_7, this, this, id);
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect.traceMethodEntry(thisJoinPoint);
            // Null is accepted and stored as is.
            this.id = id;
            branobex_tools_TracingAspect.traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            branobex_tools_TracingAspect.traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }


    /**
     * Gets the success value for this DeleteResult.
     * 
     * @return success   * Indicates whether the call succeeded (true) or not (false). 
     */
    public boolean isSuccess() {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_8, this, this);
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect.traceMethodEntry(thisJoinPoint);
            boolean _return = success;
            // The primitive result is boxed for the exit hook, which takes an Object.
            branobex_tools_TracingAspect.traceMethodExit(thisJoinPoint, Conversions.booleanObject(_return));
            return _return;
        } catch (Throwable e) {
            branobex_tools_TracingAspect.traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }


    /**
     * Sets the success value for this DeleteResult.
     * 
     * @param success   * Indicates whether the call succeeded (true) or not (false). 
     */
    public void setSuccess(boolean success) {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_9, (Object) this, (Object) this,
                Conversions.booleanObject(success));
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect.traceMethodEntry(thisJoinPoint);
            this.success = success;
            branobex_tools_TracingAspect.traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            branobex_tools_TracingAspect.traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * The single aspect instance for this class, assigned once in the static initializer and
     * returned by the localAspectOf method below.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

    @Override
    public synchronized boolean equals(java.lang.Object obj) {

        JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(
                ajc$tjp_10, this, this, obj);
        boolean _return = false;
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect
                    .traceMethodEntry(thisJoinPoint);

            // instanceof is false for null, so null and any object that is not a DeleteResult both
            // yield false here.
            if (!(obj instanceof branobex.connector.salesforce.webservices.partner.DeleteResult)) {
                _return = false;
            } else {
                DeleteResult other = (DeleteResult) obj;
                if (obj == null) {
                    _return = false;
                } else if (this == obj) {
                    _return = true;
                } else if (__equalsCalc != null) {
                    // A comparison of this object is already in progress, so this is a re-entry
                    // through a cyclic reference; it answers true only for the same partner
                    // object, which ends the recursion.
                    _return = (__equalsCalc == obj);
                } else {
                    // Marks the comparison as running before comparing fields that may lead back
                    // to this object.
                    __equalsCalc = obj;
                    boolean _equals;
                    // Two null arrays match. Otherwise Arrays.equals checks the lengths and then
                    // each pair of elements with Error.equals, so a null array on one side and a
                    // non-null array on the other gives false.
                    _equals = (this.errors == null && other.getErrors() == null) ||
                            (this.errors != null &&
                                    java.util.Arrays.equals(this.errors,
                                            other.getErrors()));
                    // IDs compare with String.equals, and null matches only null; success must
                    // match exactly. For example, null errors on both sides, id "a" on both and
                    // success true on both gives true.
                    _equals = _equals
                            && ((this.id == null && other.getId() == null) ||
                                    (this.id != null &&
                                            this.id.equals(other.getId())))
                            && this.success == other.isSuccess();
                    // Clears the guard so later calls compare the fields normally.
                    __equalsCalc = null;
                    _return = _equals;
                }
            }
            branobex_tools_TracingAspect
                    .traceMethodExit(thisJoinPoint, Conversions.booleanObject(_return));
            return _return;
        } catch (Throwable e) {
            branobex_tools_TracingAspect
                    .traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    @Override
    public synchronized int hashCode() {

        JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(
                ajc$tjp_11, this, this);
        int _return = 0;
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect
                    .traceMethodEntry(thisJoinPoint);

            // A re-entry through a cyclic reference contributes 0 instead of recursing again.
            if (__hashCodeCalc) {
                _return = 0;
            } else {
                __hashCodeCalc = true;
                // Starts at 1 and adds each part, so the order of elements in errors does not
                // change the result. Arrays that equals accepts hold equal elements and so give
                // the same sum. Int addition wraps on overflow without error.
                int _hashCode = 1;
                if (getErrors() != null) {
                    for (int i = 0; i < java.lang.reflect.Array.getLength(getErrors()); i++) {
                        java.lang.Object obj = java.lang.reflect.Array.get(getErrors(), i);
                        // Null elements and elements that are themselves arrays add nothing to the
                        // sum.
                        if (obj != null &&
                                !obj.getClass().isArray()) {
                            _hashCode += obj.hashCode();
                        }
                    }
                }
                if (getId() != null) {
                    _hashCode += getId().hashCode();
                }
                // Boolean.TRUE hashes to 1231 and Boolean.FALSE to 1237. For example, errors null,
                // id null and success true gives 1 + 1231 = 1232.
                _hashCode += (isSuccess() ? Boolean.TRUE : Boolean.FALSE).hashCode();
                // Resets the guard so the next call computes afresh.
                __hashCodeCalc = false;
                _return = _hashCode;
            }
            branobex_tools_TracingAspect
                    .traceMethodExit(thisJoinPoint, Conversions.intObject(_return));
            return _return;
        } catch (Throwable e) {
            branobex_tools_TracingAspect
                    .traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Passes null as this and as target because the method is static.
        JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(
                ajc$tjp_12, null, null);
        TypeDesc _return = null;
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect
                    .traceMethodEntry(thisJoinPoint);

            // Returns the shared instance, not a copy, so changes made by a caller affect every
            // serializer and deserializer built afterwards.
            _return = typeDesc;
            branobex_tools_TracingAspect
                    .traceMethodExit(thisJoinPoint, _return);
            return _return;
        } catch (Throwable e) {
            branobex_tools_TracingAspect
                    .traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType,
           java.lang.Class _javaType,
           javax.xml.namespace.QName _xmlType) {
        JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(
                ajc$tjp_13, null, null,
                new Object[] { mechType, _javaType, _xmlType });
        Serializer _return = null;
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect
                    .traceMethodEntry(thisJoinPoint);

            // Builds a new BeanSerializer on each call; it takes the Java and XML types from the
            // caller and maps fields to elements through the shared typeDesc.
            _return = new org.apache.axis.encoding.ser.BeanSerializer(
                    _javaType, _xmlType, typeDesc);
            branobex_tools_TracingAspect
                    .traceMethodExit(thisJoinPoint, _return);
            return _return;
        } catch (Throwable e) {
            branobex_tools_TracingAspect
                    .traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType,
           java.lang.Class _javaType,
           javax.xml.namespace.QName _xmlType) {
        JoinPoint thisJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(
                ajc$tjp_14, null, null,
                new Object[] { mechType, _javaType, _xmlType });
        Deserializer _return = null;
        TracingAspect branobex_tools_TracingAspect = ajc$branobex_tools_TracingAspect$localAspectOf();
        try {
            branobex_tools_TracingAspect
                    .traceMethodEntry(thisJoinPoint);

            // Builds a new BeanDeserializer on each call, using the same typeDesc field mapping as
            // getSerializer so both directions agree on element names and types.
            _return = new org.apache.axis.encoding.ser.BeanDeserializer(
                    _javaType, _xmlType, typeDesc);
            branobex_tools_TracingAspect
                    .traceMethodExit(thisJoinPoint, _return);
            return _return;
        } catch (Throwable e) {
            branobex_tools_TracingAspect
                    .traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Returns the static instance without tracing itself; it is null if called before the static
     * initializer has assigned it.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    /**
     * Static join-point descriptors, one for each traced constructor, method and the static
     * initializer; ajc$preClinit fills them in, and each member passes its own to Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static JoinPoint.StaticPart ajc$tjp_1;

    private static JoinPoint.StaticPart ajc$tjp_2;

    private static JoinPoint.StaticPart ajc$tjp_3;

    private static JoinPoint.StaticPart ajc$tjp_4;

    private static JoinPoint.StaticPart ajc$tjp_5;

    private static JoinPoint.StaticPart ajc$tjp_6;

    private static JoinPoint.StaticPart ajc$tjp_7;

    private static JoinPoint.StaticPart ajc$tjp_8;

    private static JoinPoint.StaticPart ajc$tjp_9;

    private static JoinPoint.StaticPart ajc$tjp_10;

    private static JoinPoint.StaticPart ajc$tjp_11;

    private static JoinPoint.StaticPart ajc$tjp_12;

    private static JoinPoint.StaticPart ajc$tjp_13;

    private static JoinPoint.StaticPart ajc$tjp_14;

    /**
     * Describes the static initializer; it is the descriptor handed to initLogger below.
     */
    private static JoinPoint.StaticPart ajc$tjp_15;

    static {
        // Must run first so that every descriptor, including ajc$tjp_15 used by initLogger, exists
        // before anything reads it.
        ajc$preClinit();
        // Created with this class's fully qualified name before any instance can exist, so
        // constructors never see a null aspect through localAspectOf.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect
                .ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DeleteResult");
        try {
            typeDesc = new TypeDesc(DeleteResult.class, true);
            // Names the XML type this bean maps to; every element below shares the same namespace
            // except the two XML Schema simple types.
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com",
                    "DeleteResult"));
            ElementDesc elemField = new ElementDesc();
            elemField.setFieldName("errors");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com",
                    "errors"));
            elemField.setXmlType(new QName("urn:partner.soap.sforce.com",
                    "Error"));
            // errors may be absent, nil, or repeated any number of times, and Axis gathers the
            // repeated elements into the errors array.
            elemField.setMinOccurs(0);
            elemField.setNillable(true);
            elemField.setMaxOccursUnbounded(true);
            typeDesc.addFieldDesc(elemField);
            elemField = new ElementDesc();
            elemField.setFieldName("id");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "id"));
            elemField.setXmlType(new QName(
                    "http://www.w3.org/2001/XMLSchema", "string"));
            // id may be sent as nil, which deserializes to a null id.
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
            elemField = new ElementDesc();
            elemField.setFieldName("success");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com",
                    "success"));
            elemField.setXmlType(new QName(
                    "http://www.w3.org/2001/XMLSchema", "boolean"));
            // Non-nillable because the Java field is a primitive boolean that cannot hold null.
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown as is without logger setup. Any other
            // failure first initializes the logger and then propagates, which makes class
            // initialization fail.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf()
                    .initLogger(ajc$tjp_15);
            throw e;
        }
        // On the normal path the logger is initialized only after typeDesc is complete.
        ajc$branobex_tools_TracingAspect$localAspectOf()
                .initLogger(ajc$tjp_15);
    }

    /**
     * Builds each static descriptor from a Factory bound to this class's source file name and
     * Class object. Parameter types and parameter names are passed as colon-separated lists in
     * matching order.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("DeleteResult.java",
                DeleteResult.class);
        // Descriptor for the no-arg constructor, so its type and name lists are empty.
        ajc$tjp_0 = factory.makeSJP(
                "constructor-execution",
                factory.makeConstructorSig("1",
                        "branobex.connector.salesforce.webservices.partner.DeleteResult", "", "", ""),
                97);
        // Descriptor for the three-argument constructor; its type and name lists follow the
        // constructor's parameter order: errors, id, success.
        ajc$tjp_1 = factory
                .makeSJP(
                        "constructor-execution",
                        factory.makeConstructorSig(
                                "1",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult",
                                "[Lsailpoint.connector.salesforce.webservices.partner.Error;:java.lang.String:boolean",
                                "errors:id:success", ""), 97);
        // Descriptor for equals, with one Object parameter named obj and a boolean result.
        ajc$tjp_10 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "21",
                                "equals",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult",
                                "java.lang.Object", "obj", "", "boolean"), 99);
        // Descriptor for hashCode, which takes no parameters and returns int.
        ajc$tjp_11 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "21",
                                "hashCode",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult",
                                "", "", "", "int"), 122);
        ajc$tjp_12 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "9",
                                "getTypeDesc",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult",
                                "",
                                "",
                                "",
                                "org.apache.axis.description.TypeDesc"), 178);
        ajc$tjp_13 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "9",
                                "getSerializer",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult",
                                "java.lang.String:java.lang.Class:javax.xml.namespace.QName",
                                "mechType:_javaType:_xmlType",
                                "",
                                "org.apache.axis.encoding.Serializer"), 188);
        ajc$tjp_14 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "9",
                                "getDeserializer",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult",
                                "java.lang.String:java.lang.Class:javax.xml.namespace.QName",
                                "mechType:_javaType:_xmlType",
                                "",
                                "org.apache.axis.encoding.Deserializer"), 200);
        // Uses the staticinitialization kind and an initializer signature instead of a method
        // signature, matching its use for the class initializer.
        ajc$tjp_15 = factory
                .makeSJP(
                        "staticinitialization",
                        factory.makeInitializerSig(
                                "8",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult"),
                        147);
        ajc$tjp_2 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "getErrors",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult",
                                "",
                                "",
                                "",
                                "[Lsailpoint.connector.salesforce.webservices.partner.Error;"), 36);
        ajc$tjp_3 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "setErrors",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult",
                                "[Lsailpoint.connector.salesforce.webservices.partner.Error;",
                                "errors", "", "void"), 46);
        // The indexed getErrors overload gets its own descriptor, separate from ajc$tjp_2, so the
        // two overloads carry distinct signatures in their join points.
        ajc$tjp_4 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "getErrors",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult",
                                "int",
                                "i",
                                "",
                                "branobex.connector.salesforce.webservices.partner.Error"), 50);
        // Descriptor for the indexed setErrors overload, with parameters i and _value in that
        // order.
        ajc$tjp_5 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "setErrors",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult",
                                "int:branobex.connector.salesforce.webservices.partner.Error",
                                "i:_value", "", "void"), 54);
        ajc$tjp_6 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "getId",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult", "",
                                "", "", "java.lang.String"), 64);
        ajc$tjp_7 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "setId",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult",
                                "java.lang.String", "id", "", "void"), 74);
        ajc$tjp_8 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "isSuccess",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult",
                                "", "", "", "boolean"), 84);
        // Descriptor for setSuccess, the last traced member, taking one boolean named success and
        // returning void.
        ajc$tjp_9 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "setSuccess",
                                "branobex.connector.salesforce.webservices.partner.DeleteResult",
                                "boolean", "success", "", "void"), 94);
    }
}
