package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

import javax.xml.namespace.QName;

/**
 * Holds the type attribute of a time zone reference ID element. Only the opening tag is rendered,
 * so the caller must append the ID value and the closing tag.
 */
public class Time_ZoneReferenceEnumeration implements XmlRequest{
    public final static QName MY_QNAME = new QName("urn:com.workday/bsvc", "Time_ZoneReferenceEnumeration", "ns1");

    protected String localTime_ZoneReferenceEnumeration;

    /**
     * Gets the time zone reference type.
     * 
     * @return
     *      possible object is
     *      {@link String }
     *      
     */
    public String getTime_ZoneReferenceEnumeration() {
        return localTime_ZoneReferenceEnumeration;
    }

    /**
     * Sets the time zone reference type.
     * 
     * @param param
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTime_ZoneReferenceEnumeration(String param) {
        this.localTime_ZoneReferenceEnumeration = param;
    }
    
    @Override
    public String toString(){
        // Throws NullPointerException when no value has been set.
        return localTime_ZoneReferenceEnumeration.toString();
    }
    
    @Override
    public String toXml() {
        StringBuilder senAcctIdBuilder = new StringBuilder();
        // The value is escaped before formatting, so quotes or angle brackets in it cannot end the
        // attribute early. A null value renders as the text null.
        senAcctIdBuilder.append(MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", escapeXmlAttribute(localTime_ZoneReferenceEnumeration)) );
        return senAcctIdBuilder.toString();
    }

    /**
     * Escapes the five XML special characters, so "a&b" becomes "a&amp;b". Returns null for null
     * input rather than an empty string.
     */
    private static String escapeXmlAttribute(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
