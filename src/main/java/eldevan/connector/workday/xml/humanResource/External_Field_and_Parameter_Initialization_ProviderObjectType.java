/*
 * Writes one Provider_Reference element: an optional Descriptor attribute, then each ID in array
 * order between the open and close tags.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * A field override provider: the integration system whose field overrides the response carries.
 */
public class External_Field_and_Parameter_Initialization_ProviderObjectType implements WorkdayXMLRequest {

	private External_Field_and_Parameter_Initialization_ProviderObjectIDType[] localID;
	private String localDescriptor;

	public void setID(External_Field_and_Parameter_Initialization_ProviderObjectIDType[] param) {
		this.localID = param;
	}

	public void setDescriptor(String param) {
		this.localDescriptor = param;
	}

	@Override
	public String toXML() {
		// The Descriptor attribute appears only when a descriptor was set; otherwise the bare
		// start tag is written.
		StringBuilder xml = new StringBuilder(localDescriptor == null ? "<bsvc:Provider_Reference>\r\n"
				: MessageFormat.format("<bsvc:Provider_Reference bsvc:Descriptor=\"{0}\">\r\n", localDescriptor));
		// With no ID array the element is still written, empty, so the reference is never dropped
		// from the request.
		if (localID != null) {
			for (External_Field_and_Parameter_Initialization_ProviderObjectIDType id : localID) {
				xml.append(id.toXML());
			}
		}
		return xml.append("</bsvc:Provider_Reference>\r\n").toString();
	}
}
