package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * CountryReferenceEnumeration bean class
 */
@SuppressWarnings({"unchecked","unused"})
public class CountryReferenceEnumeration
        implements WorkdayXMLRequest
    {

    private String localCountryReferenceEnumeration = null;

    /**
     * Getter method
     * @return String
     */
public  String getCountryReferenceEnumeration(){
        return localCountryReferenceEnumeration;
    }



    /**
     * Setter method
     * @param param CountryReferenceEnumeration
     */
public void setCountryReferenceEnumeration(String param){

        this.localCountryReferenceEnumeration=param;
    }



     /**
      * databinding method to get an XML representation of this object
      *
      */
    @Override
    public String toXML() {
        StringBuilder countryReferenceEnumerationString = new StringBuilder();

        // Opening ID tag only; the closing tag is written by CountryObjectIDType
        if (localCountryReferenceEnumeration != null) {
            // The type value sits inside a double-quoted attribute, so quotes in it must be
            // escaped as &quot; to keep the attribute closed correctly.
            countryReferenceEnumerationString.append(MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", escapeXml(localCountryReferenceEnumeration)));
        }

        return countryReferenceEnumerationString.toString();
    }

    private static String escapeXml(String value) {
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
