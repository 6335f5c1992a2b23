/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Worker_ReferenceTypeChoice_type0 extends WdBean {

	@Override
	protected boolean inline() {
		return true;
	}

	public void setContingent_Worker_Reference(Contingent_Worker_Reference_DataType param) {
		set("Contingent_Worker_Reference", param);
	}

	public void setEmployee_Reference(Employee_ReferenceType param) {
		set("Employee_Reference", param);
	}
}
