/*
 * Sent as a SOAP header holding the number of records a query should return per batch. It
 * describes itself to Axis so the number becomes a batchSize int element.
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
 * SOAP header: the batch size of query results.
 */
public class QueryOptions implements java.io.Serializable {
    /**
     * Boxed so null means no size is set, and the element is optional and nillable to match. No
     * range is checked here, so zero or negative values pass through as given.
     */
    private java.lang.Integer batchSize;

    public QueryOptions() {
    }

    public java.lang.Integer getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(java.lang.Integer batchSize) {
        this.batchSize = batchSize;
    }

    private static TypeDesc typeDesc = new TypeDesc(QueryOptions.class, true);

    static {
        // The leading '>' marks the anonymous type of the QueryOptions element rather than a named
        // schema type.
        typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">QueryOptions"));
        ElementDesc elemField;
        elemField = new ElementDesc();
        elemField.setFieldName("batchSize");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "batchSize"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "int"));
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
