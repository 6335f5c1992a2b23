/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class WorkerReferenceEnumeration extends WdBean {

	public void setWorkerReferenceEnumeration(String param) {
		text(param);
	}
}
