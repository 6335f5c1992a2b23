package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

/**
 * The ID type of a role assigner reference, such as Organization_Reference_ID. Its XML opens the
 * ID element; the owning ID type writes the value and closes it.
 */
public class Role_AssignerReferenceEnumeration implements XmlRequest {

	private String localRole_AssignerReferenceEnumeration;

	public String getRole_AssignerReferenceEnumeration() {
		return localRole_AssignerReferenceEnumeration;
	}

	public void setRole_AssignerReferenceEnumeration(String param) {
		this.localRole_AssignerReferenceEnumeration = param;
	}

	@Override
	public String toXml() {
		// This only opens the ID element, so written alone it stays unclosed. A null type is
		// formatted by MessageFormat as the text null.
		return MessageFormat.format(WorkdayAccountsRolesRequestXmlConstants.ROLE_ASSIGNER_REFERENCE_ID_PREFIX,
				localRole_AssignerReferenceEnumeration);
	}
}
