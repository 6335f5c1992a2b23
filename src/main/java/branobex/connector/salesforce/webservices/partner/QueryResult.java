/*
 * Holds one batch of query output (the done flag, the locator, the records and a count) and maps
 * them to XML for Axis. done and size are primitive and not marked optional, while queryLocator
 * and records may be absent. Records use the sObject type of a separate namespace.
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
 * One batch of records of a query, with the locator of the next batch.
 */
public class QueryResult implements java.io.Serializable {
    /**
     * Primitive, so false until set; reading it from a QueryResult built empty says nothing about
     * the query.
     */
    private boolean done;
    private java.lang.String queryLocator;
    private SObject[] records;
    /**
     * Kept apart from records.length and set on its own. Nothing here ties the two together, so
     * code should not assume they match.
     */
    private int size;

    public QueryResult() {
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public java.lang.String getQueryLocator() {
        return queryLocator;
    }

    public void setQueryLocator(java.lang.String queryLocator) {
        this.queryLocator = queryLocator;
    }

    public SObject[] getRecords() {
        return records;
    }

    public void setRecords(SObject[] records) {
        this.records = records;
    }

    /**
     * Indexed accessors over the records array, with no bounds check and no growth. With three
     * records, getRecords(2) is the last one and getRecords(3) throws
     * ArrayIndexOutOfBoundsException; a null array throws NullPointerException.
     */
    public SObject getRecords(int i) {
        return this.records[i];
    }

    public void setRecords(int i, SObject _value) {
        this.records[i] = _value;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    private static TypeDesc typeDesc = new TypeDesc(QueryResult.class, true);

    static {
        typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "QueryResult"));
        ElementDesc elemField;
        elemField = new ElementDesc();
        elemField.setFieldName("done");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "done"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("queryLocator");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "queryLocator"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("records");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "records"));
        // Each repeated records element is read with the sObject type of its own namespace, not
        // the partner one used by the other properties.
        elemField.setXmlType(new QName("urn:sobject.partner.soap.sforce.com", "sObject"));
        elemField.setMinOccurs(0);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        // Unlike queryLocator and records, done and size get no setMinOccurs or setNillable call.
        // They keep the descriptor's defaults and, being primitives, can never be null.
        elemField.setFieldName("size");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "size"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "int"));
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
