/*
 * Carries a fault code and its message as a checked Axis exception, and tells Axis how to turn it
 * to and from XML in the fault namespace. A static descriptor is built once at class load and maps
 * each bean property to an element. The serializer and deserializer factories hand that one
 * descriptor to Axis bean handlers, and writeDetails writes the fault body along the same path.
 */
package branobex.connector.salesforce.webservices.partner;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * Base of the faults of the partner service: an exception code and its message.
 */
public class ApiFault extends org.apache.axis.AxisFault implements java.io.Serializable {
    /**
     * Null after the no-argument constructor until the deserializer fills it through
     * setExceptionCode; ExceptionCode values compare by identity.
     */
    private ExceptionCode exceptionCode;
    private java.lang.String exceptionMessage;

    /**
     * Needed by BeanDeserializer, which builds the fault empty and then calls one setter for each
     * element it reads.
     */
    public ApiFault() {
    }

    public ApiFault(ExceptionCode exceptionCode, java.lang.String exceptionMessage) {
        this.exceptionCode = exceptionCode;
        this.exceptionMessage = exceptionMessage;
    }

    public ExceptionCode getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(ExceptionCode exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public java.lang.String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(java.lang.String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    /**
     * Shared by every instance and by both factories below, so the element names and types set
     * here govern both writing and reading.
     */
    private static TypeDesc typeDesc = new TypeDesc(ApiFault.class, true);

    static {
        typeDesc.setXmlType(new QName("urn:fault.partner.soap.sforce.com", "ApiFault"));
        ElementDesc elemField = new ElementDesc();
        elemField.setFieldName("exceptionCode");
        elemField.setXmlName(new QName("urn:fault.partner.soap.sforce.com", "exceptionCode"));
        elemField.setXmlType(new QName("urn:fault.partner.soap.sforce.com", "ExceptionCode"));
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("exceptionMessage");
        elemField.setXmlName(new QName("urn:fault.partner.soap.sforce.com", "exceptionMessage"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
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

    /**
     * Writes this fault as the detail element named by qname. serialize finds the serializer
     * registered for this class, which walks the descriptor above, so both properties land under
     * the fault namespace.
     */
    public void writeDetails(QName qname, SerializationContext context) throws java.io.IOException {
        context.serialize(qname, null, this);
    }
}
