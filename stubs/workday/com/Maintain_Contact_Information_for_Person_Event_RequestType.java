/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Maintain_Contact_Information_for_Person_Event_RequestType extends WdBean {

	public void setAdd_Only(boolean param) {
		attr("Add_Only", param);
	}

	public void setBusiness_Process_Parameters(Business_Process_ParametersType param) {
		set("Business_Process_Parameters", param);
	}

	public void setMaintain_Contact_Information_Data(Contact_Information_for_Person_Event_DataType param) {
		set("Maintain_Contact_Information_Data", param);
	}
}
