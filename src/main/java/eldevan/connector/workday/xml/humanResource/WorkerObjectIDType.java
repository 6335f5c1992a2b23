/*
 * Writes one typed worker ID: the enumeration opens the ID element with its type attribute, and
 * this class appends the escaped value and the closing tag.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * One ID of a worker with its type (Employee_ID, Contingent_Worker_ID, WID).
 */
public class WorkerObjectIDType implements WorkdayXMLRequest {

	private String localString;
	private WorkerReferenceEnumeration localType;

	public void setString(String param) {
		this.localString = param;
	}

	public void setType(WorkerReferenceEnumeration param) {
		this.localType = param;
	}

	@Override
	public String toXML() {
		// An ID lacking its value or its type contributes nothing to the enclosing worker
		// reference.
		if (localString == null || localType == null) {
			return "";
		}
		return localType.toXML() + MessageFormat.format("{0}</bsvc:ID>\r\n", escape(localString));
	}

	/**
	 * Ampersand goes first so later entities stay single: "R&D" becomes "R&amp;D". Quotes are not
	 * changed.
	 */
	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
