/*
 * Describes one field of an object type by its name alone and maps that name to an optional,
 * nillable string element in the partner namespace.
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
 * Description of one field of an object type.
 */
public class Field implements java.io.Serializable {
    /**
     * Null when the element is absent, because the deserializer then never sets it, and also null
     * when the element is nil; the descriptor allows both.
     */
    private java.lang.String name;

    /**
     * Kept for the bean deserializer, which creates the object empty and fills it through the
     * setter.
     */
    public Field() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    /**
     * Built once at class load and handed to both factories, so reading and writing agree on the
     * element name and type.
     */
    private static TypeDesc typeDesc = new TypeDesc(Field.class, true);

    static {
        typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "Field"));
        ElementDesc elemField;
        elemField = new ElementDesc();
        elemField.setFieldName("name");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "name"));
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
