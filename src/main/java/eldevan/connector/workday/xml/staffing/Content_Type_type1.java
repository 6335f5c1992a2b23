/*
 * Wraps a single string value limited to 80 characters, with a qualified name in the bsvc
 * namespace.
 */
package eldevan.connector.workday.xml.staffing;

import javax.xml.namespace.QName;

public class Content_Type_type1
        implements XmlRequest {

    public static final QName MY_QNAME = new QName("urn:com.workday/bsvc", "Content_Type_type1", "ns1");

    protected String localContent_Type_type0;

    public String getContent_Type_type0() {
        return this.localContent_Type_type0;
    }

    public void setContent_Type_type0(String param) {
        // String.valueOf maps null to four characters, so null is stored; a value over 80
        // characters throws and the old value is kept.
        if (String.valueOf(param).length() <= 80) {
            this.localContent_Type_type0 = param;
        } else {
            throw new RuntimeException("Input values do not follow defined XSD restrictions");
        }
    }

    @Override
    public String toString() {
        // Throws NullPointerException while the value is unset or null.
        return this.localContent_Type_type0.toString();
    }

    @Override
    public String toXml() {
        return null;
    }
}
