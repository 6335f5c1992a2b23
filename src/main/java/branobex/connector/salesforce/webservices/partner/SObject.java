/*
 * Holds one generic record for the partner SOAP service as a JavaBean that Apache Axis maps to and
 * from XML: a type name, an id, a list of field names in fieldsToNull, and any other child
 * elements kept as raw MessageElement nodes in _any. The static initializer builds one shared
 * TypeDesc describing the XML names, and getSerializer and getDeserializer hand that descriptor to
 * Axis bean serializers and deserializers. Each constructor and each getter, setter, equals,
 * hashCode and Axis hook wraps its body in calls to a shared TracingAspect instance: it builds a
 * JoinPoint from a static descriptor, reports entry, runs the body, then reports exit or the
 * thrown error. Those static descriptors and the aspect instance are set up in the static
 * initializer before any instance can exist.
 */
package branobex.connector.salesforce.webservices.partner;

import org.apache.axis.encoding.AnyContentType;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Generic record representation. This type represents a dynamic record
 */
public class SObject implements java.io.Serializable, AnyContentType {
    /**
     * Record type name; mapped to the required, non-nillable type element, and compared and hashed
     * by value in equals and hashCode.
     */
    private java.lang.String type;

    /**
     * Names listed here are sent as repeated fieldsToNull elements; the array is stored and
     * returned by reference, so a caller that changes it after a set or get changes this record
     * too.
     */
    private java.lang.String[] fieldsToNull;

    /**
     * Record identifier; it is serialized under the capitalized XML name Id, not id, as set up in
     * the typeDesc built below.
     */
    private java.lang.String id;

    /**
     * Child elements that typeDesc does not describe; this is the storage behind the
     * AnyContentType accessors get_any and set_any. It is compared element by element with
     * Arrays.equals, so equality here rests on MessageElement.equals.
     */
    private org.apache.axis.message.MessageElement [] _any;

    /**
     * The object this instance is currently being compared against inside equals, or null when no
     * comparison is in progress.
     */
    private Object __equalsCalc;
    /**
     * True only while hashCode is running on this instance; a nested call during that time returns
     * 0.
     */
    private boolean __hashCodeCalc;

    /**
     * Built once in the static initializer and shared by every serializer and deserializer that
     * getSerializer and getDeserializer create.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;

    static {
        // Must run first: it fills every JoinPoint.StaticPart field, including
        // staticinitialization17, which this block passes to initLogger at its end.
        initStaticParts();
        // The aspect instance must be set before any traced constructor or method runs, because
        // each of them reaches the aspect through ajc$branobex_tools_TracingAspect$localAspectOf,
        // which simply returns this field.
        ajc$perSingletonInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.SObject");
        try {
            // Field descriptors are added in XML order type, fieldsToNull, Id, all in the same
            // sobject namespace and all typed as XML Schema string.
            typeDesc = new org.apache.axis.description.TypeDesc(SObject.class, true);
            // The whole class is registered against the sObject XML type in that namespace.
            typeDesc.setXmlType(new javax.xml.namespace.QName("urn:sobject.partner.soap.sforce.com", "sObject"));
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("type");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:sobject.partner.soap.sforce.com", "type"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
            elemField = new org.apache.axis.description.ElementDesc();
            // fieldsToNull may be absent (minOccurs 0), may repeat without limit, and may be nil.
            elemField.setFieldName("fieldsToNull");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:sobject.partner.soap.sforce.com", "fieldsToNull"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setMinOccurs(0);
            elemField.setNillable(true);
            elemField.setMaxOccursUnbounded(true);
            typeDesc.addFieldDesc(elemField);
            elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("id");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:sobject.partner.soap.sforce.com", "Id"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown as it is, without the initLogger call
            // that every other failure gets.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            // Any other failure still reports the static-initialization join point to the aspect
            // before it propagates, so initLogger runs on both the failing and the normal path.
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(SObject.staticinitialization17);
            // Java allows rethrowing the caught Throwable here without a throws clause because the
            // try body throws no checked exceptions; every traced method below uses the same
            // pattern.
            throw e;
        }
        // Normal path: initLogger comes last, after typeDesc is complete.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(SObject.staticinitialization17);
    }

    /**
     * Single aspect instance shared by all SObject objects; being static, it is not part of any
     * serialized instance state.
     */
    private static transient TracingAspect ajc$perSingletonInstance;

    /**
     * Returns the shared aspect with no null check, so it yields null if called before the static
     * initializer has assigned the field.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$perSingletonInstance;
    }

    /**
     * Empty bean meant for filling through the setters; all four data fields start null.
     */
    public SObject() {
        // The join point is built before the body runs, with this object as both the executing
        // object and the target.
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(constructor_execution0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            // Both recursion guards start cleared so the first equals or hashCode call does a full
            // computation.
            this.__equalsCalc = null;;
            this.__hashCodeCalc = false;;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Stores all four arguments as given; the arrays are kept by reference, not copied.
     */
    public SObject(java.lang.String type, java.lang.String[] fieldsToNull, java.lang.String id, org.apache.axis.message.MessageElement[] _any) {
        // The arguments are captured in the join point before assignment, so traceConstructorEntry
        // sees a record whose data fields are still null.
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(constructor_execution1, this, this, new Object[] { ( Object ) type, ( Object ) fieldsToNull, ( Object ) id, ( Object ) _any });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            this.__equalsCalc = null;;
            this.__hashCodeCalc = false;;
            this.type = type;
            this.fieldsToNull = fieldsToNull;
            this.id = id;
            this._any = _any;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable e) {
            // On any failure the aspect receives the error first, then it propagates unchanged to
            // the caller.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Static join point descriptor for the no-argument constructor, filled by initStaticParts;
     * every traced method below has its own such field.
     */
    private static JoinPoint.StaticPart constructor_execution0;

    private static JoinPoint.StaticPart constructor_execution1;

    /**
     * Like every traced getter here, the value is read once, passed to traceMethodExit and then
     * returned, so the aspect sees exactly the result the caller gets.
     */
    public java.lang.String getType() {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            java.lang.String return_value = this.type;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, (Object) return_value);
            return return_value;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution2;

    /**
     * Setters report exit with a null result since they return nothing.
     */
    public void setType(java.lang.String type) {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution3, this, this, ( Object ) type);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            this.type = type;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution3;

    /**
     * Returns the stored array itself, which may be null.
     */
    public java.lang.String[] getFieldsToNull() {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution4, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            java.lang.String[] return_value = this.fieldsToNull;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, (Object) return_value);
            return return_value;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution4;

    public void setFieldsToNull(java.lang.String[] fieldsToNull) {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution5, (Object) this, (Object) this, ( Object ) fieldsToNull);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // No copy is made, so a later change to the caller's array shows up in this record and
            // in equals and hashCode.
            this.fieldsToNull = fieldsToNull;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution5;

    /**
     * Indexed read: throws NullPointerException when fieldsToNull is null and
     * ArrayIndexOutOfBoundsException when i lies outside 0 to length - 1; either error reaches
     * traceMethodThrow before propagating.
     */
    public java.lang.String getFieldsToNull(int i) {
        // The int index is boxed through Conversions.intObject so the join point can carry it as
        // an Object argument.
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution6, (Object) this, (Object) this, org.aspectj.runtime.internal.Conversions.intObject(i));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            java.lang.String return_value = this.fieldsToNull[i];
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, (Object) return_value);
            return return_value;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution6;

    /**
     * Replaces one slot in place and cannot grow the array; for a 2-element array only i = 0 or i
     * = 1 succeeds, and a null array throws NullPointerException.
     */
    public void setFieldsToNull(int i, java.lang.String _value) {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution7, this, this, org.aspectj.runtime.internal.Conversions.intObject(i), ( Object ) _value);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            this.fieldsToNull[i] = _value;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution7;

    public java.lang.String getId() {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution8, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            java.lang.String return_value = this.id;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, (Object) return_value);
            return return_value;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution8;

    public void setId(java.lang.String id) {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution9, this, this, ( Object ) id);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            this.id = id;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution9;

    /**
     * Returns the raw extra-element array by reference, or null when none was set.
     */
    public org.apache.axis.message.MessageElement[] get_any() {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution10, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            org.apache.axis.message.MessageElement[] return_value = this._any;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, (Object) return_value);
            return return_value;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution10;

    /**
     * Replaces the whole extra-element array; there is no per-index accessor for _any.
     */
    public void set_any(org.apache.axis.message.MessageElement[] _any) {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution11, (Object) this, (Object) this, (Object) _any);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            this._any = _any;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution11;

    /**
     * __equalsCalc guards against endless recursion on cyclic object graphs.
     */
    @Override
    public synchronized boolean equals(java.lang.Object obj) {
        // Synchronized on this, so the guard field is touched by one thread at a time, and a
        // nested call can only come from the same thread through Java's reentrant locking.
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution12, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            boolean return_value;
            // A null argument also lands here, since instanceof is false for null.
            if (!(obj instanceof SObject)) {
                return_value = false;
            } else {
                SObject other = (SObject) obj;
                if (obj == null) {
                    return_value = false;
                } else if (this == obj) {
                    return_value = true;
                } else {
                    // Nested call while a comparison is already running on this instance: the
                    // answer is true only if it asks about the same object. For example, while
                    // a.equals(b) runs, a nested a.equals(b) returns true without comparing again,
                    // and a nested a.equals(c) returns false.
                    if (this.__equalsCalc != null) {
                        return_value = (this.__equalsCalc == obj);
                    } else {
                        // Recording obj before the fields are compared is what lets the nested
                        // case above end the recursion.
                        this.__equalsCalc = obj;
                        // Each field matches when both sides are null or, when this side is set,
                        // by equals; the arrays use Arrays.equals, which needs equal length and
                        // equal elements in the same order. The other side is read through its
                        // traced getters, so each comparison also produces trace events on other.
                        boolean _equals = ((this.type == null && other.getType() == null) || (this.type != null && this.type.equals(other.getType())))
                                && ((this.fieldsToNull == null && other.getFieldsToNull() == null) || (this.fieldsToNull != null && java.util.Arrays.equals(this.fieldsToNull, other.getFieldsToNull())))
                                && ((this.id == null && other.getId() == null) || (this.id != null && this.id.equals(other.getId())))
                                && ((this._any == null && other.get_any() == null) || (this._any != null && java.util.Arrays.equals(this._any, other.get_any())));
                        // Clearing the guard lets the next, unrelated equals call do a full
                        // comparison.
                        this.__equalsCalc = null;;
                        return_value = _equals;
                    }
                }
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, org.aspectj.runtime.internal.Conversions.booleanObject(return_value));
            return return_value;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution12;

    /**
     * __hashCodeCalc guards against endless recursion on cyclic object graphs.
     */
    @Override
    public synchronized int hashCode() {
        // Synchronized for the same reason as equals: the flag is per instance and only the thread
        // already inside can re-enter.
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution13, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            int return_value;
            // A nested call during the same computation contributes 0 instead of recursing.
            if (this.__hashCodeCalc) {
                return_value = 0;
            } else {
                this.__hashCodeCalc = true;
                // The hash is a plain sum starting at 1, and int overflow wraps silently. With
                // only type "A" and id "1" set, the result is 1 + 65 + 49 = 115, since those
                // strings hash to 65 and 49.
                int _hashCode = 1;
                if (getType() != null) {
                    _hashCode += getType().hashCode();
                }
                if (getFieldsToNull() != null) {
                    // Array elements are summed, so their order does not matter: fieldsToNull
                    // {"a","b"} and {"b","a"} give the same hash even though equals treats them as
                    // different, which the equals and hashCode contract allows.
                    for (int i = 0; i < java.lang.reflect.Array.getLength(getFieldsToNull()); i++) {
                        java.lang.Object obj = java.lang.reflect.Array.get(getFieldsToNull(), i);
                        // Null elements and nested arrays add nothing, and a null or empty array
                        // leaves the sum unchanged.
                        if (obj != null && !obj.getClass().isArray()) {
                            _hashCode += obj.hashCode();
                        }
                    }
                }
                if (getId() != null) {
                    _hashCode += getId().hashCode();
                }
                // Extra elements contribute through MessageElement.hashCode, with the same
                // skipping of nulls and nested arrays.
                if (get_any() != null) {
                    for (int i = 0; i < java.lang.reflect.Array.getLength(get_any()); i++) {
                        java.lang.Object obj = java.lang.reflect.Array.get(get_any(), i);
                        if (obj != null && !obj.getClass().isArray()) {
                            _hashCode += obj.hashCode();
                        }
                    }
                }
                // Clearing the flag lets later calls compute afresh.
                this.__hashCodeCalc = false;;
                return_value = _hashCode;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, org.aspectj.runtime.internal.Conversions.intObject(return_value));
            return return_value;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution13;

    /**
     * Exposes the shared descriptor for Axis; each call returns the same object.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution14, (Object) null, (Object) null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            org.apache.axis.description.TypeDesc return_value = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, (Object) return_value);
            return return_value;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution14;

    public static org.apache.axis.encoding.Serializer getSerializer(java.lang.String mechType, java.lang.Class _javaType, javax.xml.namespace.QName _xmlType) {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution15, (Object) null, (Object) null, new Object[] { ( Object ) mechType, ( Object ) _javaType, ( Object ) _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // A new BeanSerializer is made on every call, set up with the requested Java and XML
            // types and the shared typeDesc.
            org.apache.axis.encoding.Serializer return_value =  new org.apache.axis.encoding.ser.BeanSerializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, (Object) return_value);
            return return_value;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution15;

    public static org.apache.axis.encoding.Deserializer getDeserializer(java.lang.String mechType, java.lang.Class _javaType, javax.xml.namespace.QName _xmlType) {
        org.aspectj.lang.JoinPoint thisJoinPoint = 
            org.aspectj.runtime.reflect.Factory.makeJP(method_execution16, (Object) null, (Object) null, new Object[] { ( Object ) mechType, ( Object ) _javaType, ( Object ) _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Deserializer counterpart, built the same way on every call.
            org.apache.axis.encoding.Deserializer return_value =  new org.apache.axis.encoding.ser.BeanDeserializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, (Object) return_value);
            return return_value;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    private static JoinPoint.StaticPart method_execution16;

    /**
     * Descriptor for the static initializer itself, passed to initLogger.
     */
    private static JoinPoint.StaticPart staticinitialization17;

    /**
     * Creates one Factory for this class and builds a static join point for each traced
     * constructor and method and for the static initializer, recording signature text such as
     * parameter types and names. The order of the assignments here does not matter, but all of
     * them must finish before any makeJP call reads these fields.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("SObject.java", SObject.class);
        constructor_execution0 = factory.makeSJP("constructor-execution", 
            factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.SObject", "", "", ""),
            121);
        // Parameter types and names are given as colon-separated lists, in the same order as the
        // constructor's parameters.
        constructor_execution1 = factory.makeSJP("constructor-execution", 
            factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.SObject", "java.lang.String:[Ljava.lang.String;:java.lang.String:[Lorg.apache.axis.message.MessageElement;", "type:fieldsToNull:id:_any", ""),
            121);
        method_execution10 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("1", "get_any", "branobex.connector.salesforce.webservices.partner.SObject", "", "", "", "[Lorg.apache.axis.message.MessageElement;"),
            108);
        method_execution11 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("1", "set_any", "branobex.connector.salesforce.webservices.partner.SObject", "[Lorg.apache.axis.message.MessageElement;", "_any", "", "void"),
            118);
        method_execution12 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.SObject", "java.lang.Object", "obj", "", "boolean"),
            123);
        method_execution13 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.SObject", "", "", "", "int"),
            151);
        method_execution14 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.SObject", "", "", "", "org.apache.axis.description.TypeDesc"),
            220);
        method_execution15 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.SObject", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"),
            230);
        method_execution16 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.SObject", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"),
            242);
        staticinitialization17 = factory.makeSJP("staticinitialization", 
            factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.SObject"),
            189);
        method_execution2 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("1", "getType", "branobex.connector.salesforce.webservices.partner.SObject", "", "", "", "java.lang.String"),
            40);
        method_execution3 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("1", "setType", "branobex.connector.salesforce.webservices.partner.SObject", "java.lang.String", "type", "", "void"),
            50);
        method_execution4 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("1", "getFieldsToNull", "branobex.connector.salesforce.webservices.partner.SObject", "", "", "", "[Ljava.lang.String;"),
            60);
        method_execution5 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("1", "setFieldsToNull", "branobex.connector.salesforce.webservices.partner.SObject", "[Ljava.lang.String;", "fieldsToNull", "", "void"),
            70);
        method_execution6 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("1", "getFieldsToNull", "branobex.connector.salesforce.webservices.partner.SObject", "int", "i", "", "java.lang.String"),
            74);
        method_execution7 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("1", "setFieldsToNull", "branobex.connector.salesforce.webservices.partner.SObject", "int:java.lang.String", "i:_value", "", "void"),
            78);
        method_execution8 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("1", "getId", "branobex.connector.salesforce.webservices.partner.SObject", "", "", "", "java.lang.String"),
            88);
        method_execution9 = factory.makeSJP("method-execution", 
            factory.makeMethodSig("1", "setId", "branobex.connector.salesforce.webservices.partner.SObject", "java.lang.String", "id", "", "void"),
            98);
    }
}
