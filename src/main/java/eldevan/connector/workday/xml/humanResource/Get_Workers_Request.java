package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * A Get_Workers request. Its XML is the content of the request type; the caller writes the
 * Get_Workers_Request element around it with the API version.
 */
public class Get_Workers_Request implements WorkdayXMLRequest {

	private Get_Workers_RequestType localGet_Workers_Request;

	public Get_Workers_RequestType getGet_Workers_Request() {
		return localGet_Workers_Request;
	}

	public void setGet_Workers_Request(Get_Workers_RequestType param) {
		this.localGet_Workers_Request = param;
	}

	@Override
	public String toXML() {
		// Without a request type nothing is written. The surrounding Get_Workers_Request element
		// is the caller's to write.
		return localGet_Workers_Request == null ? "" : localGet_Workers_Request.toXML();
	}
}
