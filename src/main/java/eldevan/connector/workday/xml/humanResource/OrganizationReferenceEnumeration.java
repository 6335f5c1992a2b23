package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * The ID type of a reference. Its XML opens the ID element; the owning ID type writes the value
 * and closes it.
 */
public class OrganizationReferenceEnumeration implements WorkdayXMLRequest {

	private String localOrganizationReferenceEnumeration;

	public void setOrganizationReferenceEnumeration(String param) {
		this.localOrganizationReferenceEnumeration = param;
	}

	@Override
	public String toXML() {
		// Opens the ID element only, leaving the value and the close to the ID type. A null type
		// writes nothing.
		return localOrganizationReferenceEnumeration == null ? "" : MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", localOrganizationReferenceEnumeration);
	}
}
