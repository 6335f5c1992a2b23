/*
 * Holds one error record from the partner SOAP API (a list of field names, a message and a status
 * code) as a bean that Apache Axis can turn into XML and back through the static type description
 * built when the class loads. Each public method and both constructors build an AspectJ join point
 * from a static part that initJoinPoints prepares. They then report entry, exit with the result,
 * or a thrown exception to the TracingAspect instance kept in a static field, and rethrow any
 * exception unchanged. The static initializer must run initJoinPoints and create the aspect before
 * any traced member runs, because every traced member reads those static fields. equals and
 * hashCode are synchronized and use two instance fields to stop endless recursion when objects
 * refer to each other.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Error implements Serializable {
    /**
     * May be null; the indexed accessors read it directly, so they throw NullPointerException when
     * it is null and ArrayIndexOutOfBoundsException for an index outside 0 to length minus one.
     */
    private String[] fields;
    private String message;
    private StatusCode statusCode;
    /**
     * Set to the object being compared only while equals compares members; a nested equals call on
     * this object sees it and answers by identity instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * True only while hashCode is summing the members; a nested hashCode call on this object sees
     * it and yields 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Shared Axis schema description, built once in the static initializer and handed to every
     * serializer and deserializer this class creates.
     */
    private static TypeDesc typeDesc;
    /**
     * Static join point parts, one per traced member, filled in by initJoinPoints; they stay null
     * until that runs, so no traced member may run before it.
     */
    private static JoinPoint.StaticPart constructorJp;
    private static JoinPoint.StaticPart equalsJp;
    private static JoinPoint.StaticPart getDeserializerJp;
    private static JoinPoint.StaticPart getFieldsArrayJp;
    private static JoinPoint.StaticPart getFieldsIndexJp;
    private static JoinPoint.StaticPart getMessageJp;
    private static JoinPoint.StaticPart getSerializerJp;
    private static JoinPoint.StaticPart getStatusCodeJp;
    private static JoinPoint.StaticPart getTypeDescJp;
    private static JoinPoint.StaticPart hashCodeJp;
    private static JoinPoint.StaticPart noArgsConstructorJp;
    private static JoinPoint.StaticPart setFieldsArrayJp;
    private static JoinPoint.StaticPart setFieldsIndexJp;
    private static JoinPoint.StaticPart setMessageJp;
    private static JoinPoint.StaticPart setStatusCodeJp;
    private static JoinPoint.StaticPart staticInitJp;
    /**
     * The aspect instance every tracing call goes through, returned by
     * ajc$branobex_tools_TracingAspect$localAspectOf; transient changes nothing here, since static
     * fields are never part of serialized state.
     */
    private static transient TracingAspect tracingAspect;

    static {
        // Must come first: the aspect creation and the initLogger calls below, and every traced
        // member, read the static parts this fills in.
        Error.initJoinPoints();
        // Created before the type description so the catch block can reach the aspect if building
        // typeDesc fails.
        Error.tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.Error");
        try {
            // Axis metadata mapping the bean fields to the partner SOAP schema
            Error.typeDesc = new TypeDesc(Error.class, true);
            Error.typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "Error"));
            // The fields element is optional, may be nil and may repeat without limit, so each
            // array entry maps to one repeated XML element.
            ElementDesc elemField = new ElementDesc();
            elemField.setFieldName("fields");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "fields"));
            elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setMinOccurs(0);
            elemField.setNillable(true);
            elemField.setMaxOccursUnbounded(true);
            Error.typeDesc.addFieldDesc(elemField);
            // Unlike fields, message is declared non-nillable and holds a plain schema string.
            elemField = new ElementDesc();
            elemField.setFieldName("message");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "message"));
            elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(false);
            Error.typeDesc.addFieldDesc(elemField);
            // statusCode uses the StatusCode type from the partner namespace rather than a schema
            // string, so its value goes through that type's own mapping.
            elemField = new ElementDesc();
            elemField.setFieldName("statusCode");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "statusCode"));
            elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "StatusCode"));
            elemField.setNillable(false);
            Error.typeDesc.addFieldDesc(elemField);
        }
        catch (Throwable t) {
            // An ExceptionInInitializerError is rethrown at once without the logger call; any
            // other failure first gets the logger set up for the static-initialization join point,
            // then is rethrown.
            if (t instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError)t;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Error.staticInitJp);
            throw t;
        }
        // On success the logger is set up for the static-initialization join point only after
        // typeDesc is complete.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Error.staticInitJp);
    }

    /**
     * Leaves all three bean fields null; callers or a deserializer fill them in afterwards through
     * the setters.
     */
    public Error() {
        // The join point records this object as both the executing object and the target, with no
        // arguments.
        final JoinPoint noArgsConstructorJp = Factory.makeJP(Error.noArgsConstructorJp, (Object)this, (Object)this);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(noArgsConstructorJp);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(noArgsConstructorJp);
        }
        catch (Throwable t) {
            // The exception is reported to the aspect and then rethrown as is, so callers see the
            // same failure they would without tracing.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(noArgsConstructorJp, t);
            throw t;
        }
    }

    /**
     * Stores the array reference as given with no copy, so later writes to the caller's array show
     * up in this object and in its equals and hashCode.
     */
    public Error(final String[] fields, final String message, final StatusCode statusCode) {
        final JoinPoint constructorJp = Factory.makeJP(Error.constructorJp, (Object)this, (Object)this, new Object[] { fields, message, statusCode });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(constructorJp);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            this.fields = fields;
            this.message = message;
            this.statusCode = statusCode;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(constructorJp);
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(constructorJp, t);
            throw t;
        }
    }

    /**
     * Returns the internal array itself; writing into it changes this object without passing
     * through a setter.
     */
    public String[] getFields() {
        final JoinPoint getFieldsArrayJp = Factory.makeJP(Error.getFieldsArrayJp, (Object)this, (Object)this);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(getFieldsArrayJp);

            final String[] result = this.fields;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(getFieldsArrayJp, result);
            return result;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(getFieldsArrayJp, t);
            throw t;
        }

    }

    /**
     * Replaces the whole array reference; passing null makes the indexed accessors throw until a
     * new array is set.
     */
    public void setFields(final String[] fields) {
        final JoinPoint setFieldsArrayJp = Factory.makeJP(Error.setFieldsArrayJp, (Object)this, (Object)this, (Object)fields);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(setFieldsArrayJp);

            this.fields = fields;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(setFieldsArrayJp, null);
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(setFieldsArrayJp, t);
            throw t;
        }
    }

    /**
     * For example, with fields {"Name", "Email"}, getFields(1) returns "Email" while getFields(2)
     * throws ArrayIndexOutOfBoundsException, which is traced and then rethrown.
     */
    public String getFields(final int i) {
        // The int index is boxed so the join point can carry it as an argument.
        final JoinPoint getFieldsIndexJp = Factory.makeJP(Error.getFieldsIndexJp, (Object)this, (Object)this, Conversions.intObject(i));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(getFieldsIndexJp);

            final String result = this.fields[i];
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(getFieldsIndexJp, result);
            return result;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(getFieldsIndexJp, t);
            throw t;
        }

    }

    /**
     * Replaces one entry in place and cannot grow the array; a different size needs setFields with
     * a new array.
     */
    public void setFields(final int i, final String _value) {
        final JoinPoint setFieldsIndexJp = Factory.makeJP(Error.setFieldsIndexJp, (Object)this, (Object)this, Conversions.intObject(i), (Object)_value);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(setFieldsIndexJp);

            this.fields[i] = _value;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(setFieldsIndexJp, null);
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(setFieldsIndexJp, t);
            throw t;
        }
    }

    /**
     * Returns the message as stored, possibly null when the no-argument constructor was used and
     * no setter was called.
     */
    public String getMessage() {
        final JoinPoint getMessageJp = Factory.makeJP(Error.getMessageJp, (Object)this, (Object)this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(getMessageJp);

            final String result = this.message;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(getMessageJp, (Object)result);
            return result;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(getMessageJp, t);
            throw t;
        }
    }

    /**
     * Accepts null; equals and hashCode treat a null message as matching only another null message
     * and as adding nothing to the hash.
     */
    public void setMessage(final String message) {
        final JoinPoint setMessageJp = Factory.makeJP(Error.setMessageJp, (Object)this, (Object)this, (Object)message);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(setMessageJp);

            this.message = message;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(setMessageJp, null);
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(setMessageJp, t);
            throw t;
        }
    }

    /**
     * Returns the status code as stored, possibly null.
     */
    public StatusCode getStatusCode() {
        final JoinPoint getStatusCodeJp = Factory.makeJP(Error.getStatusCodeJp, (Object)this, (Object)this);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(getStatusCodeJp);
            final StatusCode result = this.statusCode;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(getStatusCodeJp, (Object)result);
            return result;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(getStatusCodeJp, t);
            throw t;
        }
    }

    /**
     * Accepts null, with the same null handling in equals and hashCode as message.
     */
    public void setStatusCode(final StatusCode statusCode) {
        final JoinPoint setStatusCodeJp = Factory.makeJP(Error.setStatusCodeJp, (Object)this, (Object)this, statusCode);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(setStatusCodeJp);

            this.statusCode = statusCode;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(setStatusCodeJp, null);
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(setStatusCodeJp, t);
            throw t;
        }
    }

    /**
     * Two Errors are equal when fields match by Arrays.equals and message and statusCode match by
     * equals, each member counting as equal when both sides are null.
     */
    @Override
    public synchronized boolean equals(final java.lang.Object obj) {
        final JoinPoint equalsJp = Factory.makeJP(Error.equalsJp, (Object)this, (Object)this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(equalsJp);

            boolean _equals;
            // Any object that is not an Error, null included, is unequal before any member is
            // read.
            if (!(obj instanceof Error)) {
                _equals = false;
            }
            else {
                final Error other = (Error)obj;
                if (obj == null) {
                    _equals = false;
                }
                else if (this == obj) {
                    _equals = true;
                }
                else if (this.__equalsCalc != null) {
                    _equals = (this.__equalsCalc == obj);
                }
                else {
                    // The marker is set before the member comparisons and cleared right after
                    // them, so it is non-null only during this block.
                    this.__equalsCalc = obj;
                    // For example, fields {"Name"}, message "Required" and the same status code on
                    // both sides give true; null fields on one side and an empty array on the
                    // other give false, because the null branch needs both sides null.
                    _equals = (((this.fields == null && other.getFields() == null) || (this.fields != null && Arrays.equals(this.fields, other.getFields()))) && ((this.message == null && other.getMessage() == null) || (this.message != null && this.message.equals(other.getMessage()))) && ((this.statusCode == null && other.getStatusCode() == null) || (this.statusCode != null && this.statusCode.equals(other.getStatusCode()))));
                    this.__equalsCalc = null;
                }
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(equalsJp, Conversions.booleanObject(_equals));
            return _equals;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(equalsJp, t);
            throw t;
        }
    }

    /**
     * Sums, starting from 1, the hashes of the non-null entries in fields, then the message hash
     * and the status code hash; equal objects hold the same entries and so produce the same sum.
     */
    @Override
    public synchronized int hashCode() {

        final JoinPoint hashCodeJp = Factory.makeJP(Error.hashCodeJp, (Object)this, (Object)this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(hashCodeJp);

            int hashCode;
            // A nested call on this object during the sum contributes 0 instead of recursing.
            if (this.__hashCodeCalc) {
                hashCode = 0;
            }
            else {
                this.__hashCodeCalc = true;
                // For example, fields null, message "A" (hash 65) and statusCode null give 1 + 65
                // = 66.
                int _hashCode = 1;
                if (this.getFields() != null) {
                    // Reads the array through reflection; the order of entries does not affect the
                    // sum, so reordered fields hash alike even though equals tells them apart.
                    for (int i = 0; i < Array.getLength(this.getFields()); ++i) {
                        final java.lang.Object obj = Array.get(this.getFields(), i);
                        // With a String array no entry is itself an array, so only null entries
                        // are left out of the sum.
                        if (obj != null && !obj.getClass().isArray()) {
                            _hashCode += obj.hashCode();
                        }
                    }
                }
                if (this.getMessage() != null) {
                    _hashCode += this.getMessage().hashCode();
                }
                if (this.getStatusCode() != null) {
                    _hashCode += this.getStatusCode().hashCode();
                }
                // Cleared before returning so the next top-level call computes the sum again
                // rather than taking the 0 path.
                this.__hashCodeCalc = false;
                hashCode = _hashCode;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(hashCodeJp, Conversions.intObject(hashCode));
            return hashCode;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(hashCodeJp, t);
            throw t;
        }

    }

    /**
     * Returns the shared instance, not a copy, so changes made to it affect every serializer and
     * deserializer created afterwards.
     */
    public static TypeDesc getTypeDesc() {
        // A static method has no executing object, so both object slots of the join point are
        // null.
        final JoinPoint getTypeDescJp = Factory.makeJP(Error.getTypeDescJp, (Object)null, (Object)null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(getTypeDescJp);
            final TypeDesc typeDesc = Error.typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(getTypeDescJp, (Object)typeDesc);
            return typeDesc;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(getTypeDescJp, t);
            throw t;
        }
    }

    /**
     * Builds a new BeanSerializer on each call for the given Java and XML types, driven by the
     * shared typeDesc.
     */
    public static Serializer getSerializer(final String mechType, final Class _javaType, final QName _xmlType) {
        final JoinPoint getSerializerJp = Factory.makeJP(Error.getSerializerJp, (Object)null, (Object)null, new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(getSerializerJp);

            final BeanSerializer result = new BeanSerializer(_javaType, _xmlType, Error.typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(getSerializerJp, (Object)result);
            return result;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(getSerializerJp, t);
            throw t;
        }
    }

    /**
     * Builds a new BeanDeserializer on each call, driven by the same typeDesc that the serializer
     * uses.
     */
    public static Deserializer getDeserializer(final String mechType, final Class _javaType, final QName _xmlType) {
        final JoinPoint getDeserializerJp = Factory.makeJP(Error.getDeserializerJp, (Object)null, (Object)null, new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(getDeserializerJp);

            final BeanDeserializer result = new BeanDeserializer(_javaType, _xmlType, Error.typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(getDeserializerJp, (Object)result);
            return result;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(getDeserializerJp, t);
            throw t;
        }
    }

    /**
     * Returns the aspect stored by the static initializer; it is null until that assignment has
     * run.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return Error.tracingAspect;
    }

    /**
     * Builds one static join point part per traced member, each with its kind and a signature
     * naming the member, its declaring type, its parameter types and names and its return type,
     * which the aspect receives when tracing.
     */
    private static void initJoinPoints() {
        // The factory is tied to this class, so every part it makes names Error as the declaring
        // type.
        final Factory factory = new Factory("Error.java", (Class)Error.class);
        Error.noArgsConstructorJp = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.Error", "", "", ""), 97);
        Error.constructorJp = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.Error", "[Ljava.lang.String;:java.lang.String:branobex.connector.salesforce.webservices.partner.StatusCode", "fields:message:statusCode", ""), 97);
        Error.equalsJp = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.Error", "java.lang.Object", "obj", "", "boolean"), 99);
        Error.hashCodeJp = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.Error", "", "", "", "int"), 124);
        Error.getTypeDescJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.Error", "", "", "", "org.apache.axis.description.TypeDesc"), 182);
        Error.getSerializerJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.Error", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 192);
        Error.getDeserializerJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.Error", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 204);
        Error.staticInitJp = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.Error"), 151);
        Error.getFieldsArrayJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFields", "branobex.connector.salesforce.webservices.partner.Error", "", "", "", "[Ljava.lang.String;"), 36);
        Error.setFieldsArrayJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFields", "branobex.connector.salesforce.webservices.partner.Error", "[Ljava.lang.String;", "fields", "", "void"), 46);
        Error.getFieldsIndexJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFields", "branobex.connector.salesforce.webservices.partner.Error", "int", "i", "", "java.lang.String"), 50);
        Error.setFieldsIndexJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFields", "branobex.connector.salesforce.webservices.partner.Error", "int:java.lang.String", "i:_value", "", "void"), 54);
        Error.getMessageJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getMessage", "branobex.connector.salesforce.webservices.partner.Error", "", "", "", "java.lang.String"), 64);
        Error.setMessageJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMessage", "branobex.connector.salesforce.webservices.partner.Error", "java.lang.String", "message", "", "void"), 74);
        Error.getStatusCodeJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getStatusCode", "branobex.connector.salesforce.webservices.partner.Error", "", "", "", "branobex.connector.salesforce.webservices.partner.StatusCode"), 84);
        Error.setStatusCodeJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setStatusCode", "branobex.connector.salesforce.webservices.partner.Error", "branobex.connector.salesforce.webservices.partner.StatusCode", "statusCode", "", "void"), 94);
    }
}
