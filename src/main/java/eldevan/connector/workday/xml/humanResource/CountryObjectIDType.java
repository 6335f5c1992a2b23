package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * CountryObjectIDType bean class
 */
@SuppressWarnings({"unchecked","unused"})
public class CountryObjectIDType
        implements WorkdayXMLRequest
    {

    /**
     * field for String
     */
    private String localString = null;

    /**
     * Getter method
     * @return String
     */
public  String getString(){
        return localString;
    }



    /**
     * Setter method
     * @param param String
     */
public void setString(String param){

        this.localString=param;
    }


    /**
     * field for Type
     */
    private CountryReferenceEnumeration localType = null;

    /**
     * Getter method
     * @return CountryReferenceEnumeration
     */
public  CountryReferenceEnumeration getType(){
        return localType;
    }



    /**
     * Setter method
     * @param param Type
     */
public void setType(CountryReferenceEnumeration param){

        this.localType=param;
    }



     /**
      * databinding method to get an XML representation of this object
      *
      */
    @Override
    public String toXML() {
        StringBuilder countryObjectIDTypeString = new StringBuilder();

        // Add required values
        if (localString != null && localType != null) {
        	// The opening <bsvc:ID bsvc:type="..."> tag comes from the type and the closing tag is
        	// written here, so the two only form a valid element together; if either value is null
        	// the whole ID is omitted.
        	countryObjectIDTypeString.append(localType.toXML());
            // MessageFormat treats single quotes and braces in the pattern as syntax, so the
            // escaped value is passed as an argument rather than concatenated into the pattern.
            countryObjectIDTypeString.append(MessageFormat.format("{0}</bsvc:ID>\r\n", escapeXml(localString)));
        }

        return countryObjectIDTypeString.toString();
    }

    // Escapes the five XML special characters so values are safe in both text and quoted
    // attributes, e.g. "A&B" becomes "A&amp;B". Throws on a null value; callers check for null
    // first.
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
