/*
 * Sent as a SOAP header, this carries one optional flag saying whether the call should trigger
 * email to users. It describes itself to Axis so the flag becomes a triggerUserEmail element.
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
 * SOAP header: whether the call sends the user an email.
 */
public class EmailHeader implements java.io.Serializable {
    /**
     * Boxed so it has three states: true, false, or null for not set. The descriptor below lets
     * the element be absent or nil to match.
     */
    private java.lang.Boolean triggerUserEmail;

    public EmailHeader() {
    }

    public java.lang.Boolean getTriggerUserEmail() {
        return triggerUserEmail;
    }

    public void setTriggerUserEmail(java.lang.Boolean triggerUserEmail) {
        this.triggerUserEmail = triggerUserEmail;
    }

    private static TypeDesc typeDesc = new TypeDesc(EmailHeader.class, true);

    static {
        // The leading '>' is how Axis names the anonymous type of the EmailHeader element, as
        // opposed to a named schema type.
        typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">EmailHeader"));
        ElementDesc elemField;
        elemField = new ElementDesc();
        elemField.setFieldName("triggerUserEmail");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "triggerUserEmail"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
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
