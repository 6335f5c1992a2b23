/*
 * Writes one typed ID of a field override provider. The enumeration opens the ID element with its
 * type attribute, and this class appends the escaped value and the closing tag.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * One ID of a field override provider (an Integration_System_ID).
 */
public class External_Field_and_Parameter_Initialization_ProviderObjectIDType implements WorkdayXMLRequest {

	private String localString;
	private External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration localType;

	public void setString(String param) {
		this.localString = param;
	}

	public void setType(External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration param) {
		this.localType = param;
	}

	@Override
	public String toXML() {
		// With either part missing the ID is left out entirely, so a provider reference whose IDs
		// are all incomplete writes no IDs.
		if (localString == null || localType == null) {
			return "";
		}
		return localType.toXML() + MessageFormat.format("{0}</bsvc:ID>\r\n", escape(localString));
	}

	/**
	 * The ampersand is replaced first so the entities added next are not escaped twice: "A&B<"
	 * becomes "A&amp;B&lt;". Quotes are left as they are.
	 */
	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
