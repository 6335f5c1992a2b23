/*
 * Adds the row and column of a failed query to the base fault code and message, with its own XML
 * type in the fault namespace. Its descriptor lists only the two new elements. The true flag lets
 * field lookups fall back to ApiFault's descriptor for the two inherited ones.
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
 * Base of the faults of a query: the row and column where the query went wrong.
 */
public class ApiQueryFault extends ApiFault implements java.io.Serializable {
    /**
     * Primitive ints, so a fault built with the no-argument constructor reports row 0 and column 0
     * until the deserializer sets them; zero is not a sign that the position is absent.
     */
    private int row;
    private int column;

    public ApiQueryFault() {
    }

    /**
     * Passes the code and message up to ApiFault and keeps the position here; there is no range
     * check, so negative values are stored as given.
     */
    public ApiQueryFault(ExceptionCode exceptionCode, java.lang.String exceptionMessage, int row, int column) {
        super(exceptionCode, exceptionMessage);
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    private static TypeDesc typeDesc = new TypeDesc(ApiQueryFault.class, true);

    static {
        typeDesc.setXmlType(new QName("urn:fault.partner.soap.sforce.com", "ApiQueryFault"));
        ElementDesc elemField = new ElementDesc();
        elemField.setFieldName("row");
        elemField.setXmlName(new QName("urn:fault.partner.soap.sforce.com", "row"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("column");
        elemField.setXmlName(new QName("urn:fault.partner.soap.sforce.com", "column"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Static, so it hides ApiFault's getTypeDesc instead of overriding it; a lookup made on
     * ApiQueryFault.class reaches this descriptor and not the parent's.
     */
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
