/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

import java.util.Date;

public class Contact_Information_for_Person_Event_DataType extends WdBean {

	public void setEffective_Date(Date param) {
		set("Effective_Date", param);
	}

	public void setWorker_Contact_Information_Data(Contact_Information_DataType param) {
		set("Worker_Contact_Information_Data", param);
	}

	public void setWorker_Reference(WorkerObjectType param) {
		set("Worker_Reference", param);
	}
}
