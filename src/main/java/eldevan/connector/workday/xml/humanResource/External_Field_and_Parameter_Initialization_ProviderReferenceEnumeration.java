package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * The ID type of a reference. Its XML opens the ID element; the owning ID type writes the value
 * and closes it.
 */
public class External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration implements WorkdayXMLRequest {

	private String localExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration;

	public void setExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration(String param) {
		this.localExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration = param;
	}

	@Override
	public String toXML() {
		// The ID element is left open on purpose: the owning ID type appends the value and the
		// closing tag. A null type writes nothing, and then the ID type writes nothing either.
		return localExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration == null ? "" : MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", localExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration);
	}
}
