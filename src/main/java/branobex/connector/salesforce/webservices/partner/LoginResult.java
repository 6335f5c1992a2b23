/*
 * Holds what a login returns, the server URL and the session id, and maps both to optional,
 * nillable string elements of the partner namespace for Axis.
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
 * Result of a login: the endpoint for the session and its id.
 */
public class LoginResult implements java.io.Serializable {
    /**
     * Kept as a plain string with no parsing or check here, so a malformed URL passes through
     * unchanged.
     */
    private java.lang.String serverUrl;
    /**
     * Null until set or when the element is absent. The two properties are independent, so one can
     * be present without the other.
     */
    private java.lang.String sessionId;

    public LoginResult() {
    }

    public java.lang.String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(java.lang.String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public java.lang.String getSessionId() {
        return sessionId;
    }

    public void setSessionId(java.lang.String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Shared by the serializer and deserializer below, so both properties are read and written
     * under the same names and types.
     */
    private static TypeDesc typeDesc = new TypeDesc(LoginResult.class, true);

    static {
        typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "LoginResult"));
        ElementDesc elemField;
        elemField = new ElementDesc();
        elemField.setFieldName("serverUrl");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "serverUrl"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        // minOccurs 0 lets the element be missing and nillable lets it carry a nil marker; either
        // way the property ends up null.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("sessionId");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "sessionId"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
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
