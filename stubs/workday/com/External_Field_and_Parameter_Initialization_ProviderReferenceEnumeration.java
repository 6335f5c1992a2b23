/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration extends WdBean {

	public void setExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration(String param) {
		text(param);
	}
}
