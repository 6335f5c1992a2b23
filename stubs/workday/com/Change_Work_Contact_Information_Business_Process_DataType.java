/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

import java.util.Date;

public class Change_Work_Contact_Information_Business_Process_DataType extends WdBean {

	public void setEvent_Effective_Date(Date param) {
		set("Event_Effective_Date", param);
	}

	public void setPerson_Contact_Information_Data(Person_Contact_Information_DataType param) {
		set("Person_Contact_Information_Data", param);
	}

	public void setPerson_Reference(RoleObjectType param) {
		set("Person_Reference", param);
	}
}
