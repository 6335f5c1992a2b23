package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

/**
 * The Assign_Roles_Request element of the Staffing service, carrying the version of its request
 * type when one is set.
 */
public class Assign_Roles_Request implements XmlRequest {

	private Assign_Roles_RequestType localAssign_Roles_Request;

	public void setAssign_Roles_Request(Assign_Roles_RequestType param) {
		this.localAssign_Roles_Request = param;
	}

	@Override
	public String toXml() {
		String version = localAssign_Roles_Request == null ? null : localAssign_Roles_Request.getVersion();
		// Without a version the element opens with no attribute; with one, the version is
		// formatted into the prefix pattern.
		StringBuilder xml = new StringBuilder(version == null ? "<bsvc:Assign_Roles_Request>\n"
				: MessageFormat.format(WorkdayAccountsRolesRequestXmlConstants.ASSIGN_ROLES_REQUEST_PREFIX, version));
		// A null request type still yields an opened and closed, empty element.
		if (localAssign_Roles_Request != null) {
			xml.append(localAssign_Roles_Request.toXml());
		}
		return xml.append(WorkdayAccountsRolesRequestXmlConstants.ASSIGN_ROLES_REQUEST_SUFFIX).toString();
	}
}
