/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class External_Field_and_Parameter_Initialization_ProviderObjectType extends WdBean {

	public void setDescriptor(String param) {
		attr("Descriptor", param);
	}

	public void setID(External_Field_and_Parameter_Initialization_ProviderObjectIDType[] param) {
		set("ID", param);
	}
}
