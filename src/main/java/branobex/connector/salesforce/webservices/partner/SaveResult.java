/*
 * Holds the outcome of saving one record (the errors, the id and a success flag) and maps them to
 * XML in the partner namespace for Axis. Errors repeat into an array, id is optional and nillable,
 * and success is a plain boolean.
 */
package branobex.connector.salesforce.webservices.partner;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * Result of creating or updating one record.
 */
public class SaveResult implements java.io.Serializable {
    /**
     * Null, not empty, when no errors elements were read, so check for null before taking the
     * length or indexing.
     */
    private Error[] errors;
    private java.lang.String id;
    /**
     * Primitive, so false until set. Nothing here checks it against errors or id, so all three are
     * read as sent.
     */
    private boolean success;

    public SaveResult() {
    }

    public Error[] getErrors() {
        return errors;
    }

    public void setErrors(Error[] errors) {
        this.errors = errors;
    }

    /**
     * No bounds check or growth: with one error, getErrors(0) returns it and getErrors(1) throws
     * ArrayIndexOutOfBoundsException. setErrors(i, e) only replaces an existing slot.
     */
    public Error getErrors(int i) {
        return this.errors[i];
    }

    public void setErrors(int i, Error _value) {
        this.errors[i] = _value;
    }

    public java.lang.String getId() {
        return id;
    }

    public void setId(java.lang.String id) {
        this.id = id;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    private static TypeDesc typeDesc = new TypeDesc(SaveResult.class, true);

    static {
        typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "SaveResult"));
        ElementDesc elemField;
        elemField = new ElementDesc();
        elemField.setFieldName("errors");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "errors"));
        elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "Error"));
        // minOccurs 0 with no upper bound makes errors a zero-or-more repeated element, each one
        // an entry of the array.
        elemField.setMinOccurs(0);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "id"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("success");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "success"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(elemField);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }
}
