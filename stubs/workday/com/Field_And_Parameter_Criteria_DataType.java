/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Field_And_Parameter_Criteria_DataType extends WdBean {

	public void setProvider_Reference(External_Field_and_Parameter_Initialization_ProviderObjectType[] param) {
		set("Provider_Reference", param);
	}
}
