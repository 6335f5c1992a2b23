/*
 * Contract for request objects that render themselves as an XML string.
 */
package eldevan.connector.workday.xml;

public interface WorkdayXMLRequest {
     public String toXML();
}
