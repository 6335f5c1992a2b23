/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Get_References_RequestTypeChoice_type0 extends WdBean {

	@Override
	protected boolean inline() {
		return true;
	}

	public void setRequest_Criteria(Get_References_Request_CriteriaType param) {
		set("Request_Criteria", param);
	}
}
