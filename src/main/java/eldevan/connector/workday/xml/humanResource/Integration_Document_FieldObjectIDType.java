package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

public class Integration_Document_FieldObjectIDType implements WorkdayXMLRequest {
    private String localString;

    private Integration_Document_FieldReferenceEnumeration localType;

    private String localParent_id;

    private Parent_type_type0 localParent_type;

    /*
     * Constructor(s)
     */
    public Integration_Document_FieldObjectIDType() {
        this.localString = null;
        this.localType = null;
        this.localParent_id = null;
        this.localParent_type = null;
    }

    public String getString() {
        return this.localString;
    }

    /**
     * setString.
     * 
     * @param param
     *            - the string value to be set.
     */
    public void setString(String param) {
        this.localString = param;
    }

    @Override
    public String toString() {
        // Throws NullPointerException while no string has been set.
        return this.localString.toString();
    }

    /**
     * getType.
     * 
     * @return Type
     */
    public Integration_Document_FieldReferenceEnumeration getType() {
        return this.localType;
    }

    /**
     * setType.
     * 
     * @param param
     *            - the type to be set by this method.
     */
    public void setType(Integration_Document_FieldReferenceEnumeration param) {
        this.localType = param;
    }

    /**
     * getParent_id.
     * 
     * @return Parent_id
     */
    public String getParent_id() {
        return this.localParent_id;
    }

    /**
     * setParent_id.
     * 
     * @param param
     *            - the parent_id to be set by this method.
     */
    public void setParent_id(String param) {
        this.localParent_id = param;
    }

    /**
     * getParent_type.
     * 
     * @return ParentTypeType0
     */
    public Parent_type_type0 getParent_type() {
        return this.localParent_type;
    }

    /**
     * setParent_type.
     * 
     * @param param
     *            - the parent_type to be set by this method.
     */
    public void setParent_type(Parent_type_type0 param) {
        this.localParent_type = param;
    }

    @Override
    public String toXML() {

    	StringBuilder integration_Document_FieldObjectIDTypeString = new StringBuilder();

    	// All four fields must be set, or nothing is written and the result is empty; a partly
    	// filled ID never produces a fragment with unclosed markup.
    	if ((this.localString != null) && (this.localParent_id != null) && (this.localParent_type != null) && (this.localType != null)) {

    		// The opening of the ID element comes from the type's own XML, so the attributes after
    		// it rely on that output leaving the start tag open.
    		integration_Document_FieldObjectIDTypeString.append(this.localType.toXML());
    		integration_Document_FieldObjectIDTypeString.append(MessageFormat.format(" bsvc:parent_id=\"{0}\"", escapeXml(this.localParent_id)));
    		// This closes the start tag, so the element text appended next becomes the ID's
    		// content.
    		integration_Document_FieldObjectIDTypeString.append(MessageFormat.format(" bsvc:parent_type=\"{0}\">", escapeXml(String.valueOf(this.localParent_type))));
    		integration_Document_FieldObjectIDTypeString.append(MessageFormat.format("{0}</bsvc:ID>\r\n", escapeXml(this.localString)));
    	}
    	return integration_Document_FieldObjectIDTypeString.toString();
    }

    // Escapes markup characters so values cannot alter the generated XML.
    private static String escapeXml(String value) {
        // Ampersand must be replaced first, or the ampersands of the other entities would be
        // escaped twice; "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

}
