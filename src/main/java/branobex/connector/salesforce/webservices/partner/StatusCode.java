/*
 * Type-safe enumeration of status codes. Each value is one shared instance, registered by its
 * string in a static table that fromValue, fromString and readResolve use. Axis maps the class to
 * the StatusCode XML type through the serializer and deserializer factories.
 */
package branobex.connector.salesforce.webservices.partner;

import java.util.HashMap;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.EnumDeserializer;
import org.apache.axis.encoding.ser.EnumSerializer;

/**
 * Status codes of the errors returned in save and delete results.
 */
public class StatusCode implements java.io.Serializable {
    private String _value_;
    /**
     * Must be initialised before the constants below, since each constructor puts itself here.
     */
    private static HashMap _table_ = new HashMap();

    protected StatusCode(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _DUPLICATE_USERNAME = "DUPLICATE_USERNAME";
    public static final String _DUPLICATE_VALUE = "DUPLICATE_VALUE";
    public static final String _ENTITY_IS_DELETED = "ENTITY_IS_DELETED";
    public static final String _INVALID_CROSS_REFERENCE_KEY = "INVALID_CROSS_REFERENCE_KEY";
    public static final String _INVALID_FIELD = "INVALID_FIELD";
    public static final String _INVALID_ID_FIELD = "INVALID_ID_FIELD";
    public static final String _INVALID_TYPE = "INVALID_TYPE";
    public static final String _REQUIRED_FIELD_MISSING = "REQUIRED_FIELD_MISSING";
    /**
     * Each instance registers under its string, so fromValue("INVALID_FIELD") returns
     * INVALID_FIELD.
     */
    public static final StatusCode DUPLICATE_USERNAME = new StatusCode(_DUPLICATE_USERNAME);
    public static final StatusCode DUPLICATE_VALUE = new StatusCode(_DUPLICATE_VALUE);
    public static final StatusCode ENTITY_IS_DELETED = new StatusCode(_ENTITY_IS_DELETED);
    public static final StatusCode INVALID_CROSS_REFERENCE_KEY = new StatusCode(_INVALID_CROSS_REFERENCE_KEY);
    public static final StatusCode INVALID_FIELD = new StatusCode(_INVALID_FIELD);
    public static final StatusCode INVALID_ID_FIELD = new StatusCode(_INVALID_ID_FIELD);
    public static final StatusCode INVALID_TYPE = new StatusCode(_INVALID_TYPE);
    public static final StatusCode REQUIRED_FIELD_MISSING = new StatusCode(_REQUIRED_FIELD_MISSING);

    public String getValue() {
        return _value_;
    }

    public static StatusCode fromValue(String value) throws IllegalArgumentException {
        StatusCode enumeration = (StatusCode) _table_.get(value);
        // An unregistered string such as "FOO" gets IllegalArgumentException, not null.
        if (enumeration == null) {
            throw new IllegalArgumentException();
        }
        return enumeration;
    }

    public static StatusCode fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity suffices because fromValue and readResolve hand out one instance per code.
     */
    public boolean equals(Object obj) {
        return obj == this;
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return _value_;
    }

    /**
     * Swaps a deserialized copy for the registered instance, so identity equality still holds.
     */
    public Object readResolve() throws java.io.ObjectStreamException {
        return fromValue(_value_);
    }

    /**
     * Axis calls this with the Java class and XML type registered for the enum.
     */
    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        return new EnumSerializer(_javaType, _xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        return new EnumDeserializer(_javaType, _xmlType);
    }

    private static TypeDesc typeDesc = new TypeDesc(StatusCode.class);

    static {
        // Same XML type as the one SoapBindingStub registers for StatusCode.
        typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "StatusCode"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
