/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Worker_ReferenceType extends WdBean {

	public void setWorker_ReferenceTypeChoice_type0(Worker_ReferenceTypeChoice_type0 param) {
		set("Worker_ReferenceTypeChoice_type0", param);
	}
}
