/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Worker_Request_ReferencesType extends WdBean {

	public void setWorker_Reference(WorkerObjectType[] param) {
		set("Worker_Reference", param);
	}
}
