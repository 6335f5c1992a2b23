/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class External_Field_and_Parameter_Initialization_ProviderObjectIDType extends WdBean {

	public void setString(String param) {
		text(param);
	}

	public void setType(External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration param) {
		attr("type", param);
	}
}
