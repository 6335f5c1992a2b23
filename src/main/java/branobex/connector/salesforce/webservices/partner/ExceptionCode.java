/*
 * A type-safe enumeration of fault codes in which each constant is one instance, registered by its
 * string value in a shared table. A string read from XML therefore maps back to the very same
 * object. fromValue and fromString do the lookup, and readResolve keeps deserialized copies
 * canonical. The Axis enum serializer and deserializer carry the plain string on the wire.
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
 * Codes of the API faults the partner service reports.
 */
public class ExceptionCode implements java.io.Serializable {
    private String _value_;
    /**
     * Must be declared before the constants. Static fields initialize in text order and each
     * constructor call writes here, so a later declaration would leave this null and fail at class
     * load.
     */
    private static HashMap _table_ = new HashMap();

    /**
     * Protected, so a subclass can add codes. Any new instance also registers itself, and a
     * repeated value replaces the earlier entry in the table.
     */
    protected ExceptionCode(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _INVALID_FIELD = "INVALID_FIELD";
    public static final String _INVALID_ID_FIELD = "INVALID_ID_FIELD";
    public static final String _INVALID_LOGIN = "INVALID_LOGIN";
    public static final String _INVALID_NEW_PASSWORD = "INVALID_NEW_PASSWORD";
    public static final String _INVALID_QUERY_LOCATOR = "INVALID_QUERY_LOCATOR";
    public static final String _INVALID_SESSION_ID = "INVALID_SESSION_ID";
    public static final String _INVALID_TYPE = "INVALID_TYPE";
    public static final String _MALFORMED_QUERY = "MALFORMED_QUERY";
    public static final String _UNKNOWN_EXCEPTION = "UNKNOWN_EXCEPTION";
    public static final ExceptionCode INVALID_FIELD = new ExceptionCode(_INVALID_FIELD);
    public static final ExceptionCode INVALID_ID_FIELD = new ExceptionCode(_INVALID_ID_FIELD);
    public static final ExceptionCode INVALID_LOGIN = new ExceptionCode(_INVALID_LOGIN);
    public static final ExceptionCode INVALID_NEW_PASSWORD = new ExceptionCode(_INVALID_NEW_PASSWORD);
    public static final ExceptionCode INVALID_QUERY_LOCATOR = new ExceptionCode(_INVALID_QUERY_LOCATOR);
    public static final ExceptionCode INVALID_SESSION_ID = new ExceptionCode(_INVALID_SESSION_ID);
    public static final ExceptionCode INVALID_TYPE = new ExceptionCode(_INVALID_TYPE);
    public static final ExceptionCode MALFORMED_QUERY = new ExceptionCode(_MALFORMED_QUERY);
    public static final ExceptionCode UNKNOWN_EXCEPTION = new ExceptionCode(_UNKNOWN_EXCEPTION);

    public String getValue() {
        return _value_;
    }

    /**
     * An exact, case-sensitive lookup. "INVALID_LOGIN" returns INVALID_LOGIN, while
     * "invalid_login", an unknown code or null finds nothing and throws an
     * IllegalArgumentException with no message.
     */
    public static ExceptionCode fromValue(String value) throws IllegalArgumentException {
        ExceptionCode enumeration = (ExceptionCode) _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException();
        }
        return enumeration;
    }

    public static ExceptionCode fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity is enough because fromValue and readResolve hand out only registered instances;
     * hashCode stays consistent with this by hashing the value string.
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

    public Object readResolve() throws java.io.ObjectStreamException {
        return fromValue(_value_);
    }

    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        return new EnumSerializer(_javaType, _xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        return new EnumDeserializer(_javaType, _xmlType);
    }

    private static TypeDesc typeDesc = new TypeDesc(ExceptionCode.class);

    static {
        typeDesc.setXmlType(new QName("urn:fault.partner.soap.sforce.com", "ExceptionCode"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
