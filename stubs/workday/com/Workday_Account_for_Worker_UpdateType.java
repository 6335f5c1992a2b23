/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Workday_Account_for_Worker_UpdateType extends WdBean {

	public void setWorkday_Account_for_Worker_Data(Workday_Account_for_Worker_DataType param) {
		set("Workday_Account_for_Worker_Data", param);
	}

	public void setWorker_Reference(Worker_ReferenceType param) {
		set("Worker_Reference", param);
	}
}
