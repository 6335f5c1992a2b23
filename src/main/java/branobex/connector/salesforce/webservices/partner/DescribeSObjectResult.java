/*
 * Holds the field descriptions of an object type and maps them to XML, where each repeated fields
 * element becomes one entry of the array.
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
 * Description of an object type: its fields.
 */
public class DescribeSObjectResult implements java.io.Serializable {
    /**
     * Null, not empty, until set. After reading a response with no fields elements it stays null,
     * so callers of getFields() should check for null.
     */
    private Field[] fields;

    public DescribeSObjectResult() {
    }

    public Field[] getFields() {
        return fields;
    }

    public void setFields(Field[] fields) {
        this.fields = fields;
    }

    /**
     * Indexed accessors over the same array that neither check bounds nor grow it. Index 2 of a
     * two-entry array throws ArrayIndexOutOfBoundsException, and a null array throws
     * NullPointerException.
     */
    public Field getFields(int i) {
        return this.fields[i];
    }

    public void setFields(int i, Field _value) {
        this.fields[i] = _value;
    }

    private static TypeDesc typeDesc = new TypeDesc(DescribeSObjectResult.class, true);

    static {
        typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "DescribeSObjectResult"));
        ElementDesc elemField;
        elemField = new ElementDesc();
        elemField.setFieldName("fields");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "fields"));
        elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "Field"));
        // Zero to unbounded occurrences is what makes this property an array rather than a single
        // Field.
        elemField.setMinOccurs(0);
        elemField.setMaxOccursUnbounded(true);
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
