/*
 * Wraps the provider references in a Field_And_Parameter_Criteria_Data element. Each provider
 * writes its own Provider_Reference block, in array order.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * The field and parameter criteria of a Get_Workers request: the providers of field overrides.
 */
public class Field_And_Parameter_Criteria_DataType implements WorkdayXMLRequest {

	private External_Field_and_Parameter_Initialization_ProviderObjectType[] localProvider_Reference;

	public void setProvider_Reference(External_Field_and_Parameter_Initialization_ProviderObjectType[] param) {
		this.localProvider_Reference = param;
	}

	@Override
	public String toXML() {
		StringBuilder xml = new StringBuilder("<bsvc:Field_And_Parameter_Criteria_Data>\r\n");
		// A null array still gives the open and close tags with nothing in between, not an empty
		// string.
		if (localProvider_Reference != null) {
			for (External_Field_and_Parameter_Initialization_ProviderObjectType provider : localProvider_Reference) {
				xml.append(provider.toXML());
			}
		}
		return xml.append("</bsvc:Field_And_Parameter_Criteria_Data>\r\n").toString();
	}
}
