/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Change_Home_Contact_Information_RequestType extends WdBean {

	public void setBusiness_Process_Parameters(Business_Process_ParametersType param) {
		set("Business_Process_Parameters", param);
	}

	public void setChange_Home_Contact_Information_Data(Change_Home_Contact_Information_Business_Process_DataType param) {
		set("Change_Home_Contact_Information_Data", param);
	}
}
