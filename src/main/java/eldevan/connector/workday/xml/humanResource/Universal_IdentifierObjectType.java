package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * A part of a Get_Workers request the connector never fills: no caller gives it a value, so it
 * writes nothing.
 */
public class Universal_IdentifierObjectType implements WorkdayXMLRequest {

	@Override
	public String toXML() {
		// Always empty, so including this part adds nothing to the request.
		return "";
	}
}
