/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Get_Workday_Account_RequestType extends WdBean {

	public void setRequest_References(Get_Workday_Account_Request_ReferencesType param) {
		set("Request_References", param);
	}

	public void setResponse_Filter(Response_FilterType param) {
		set("Response_Filter", param);
	}

	public void setResponse_Group(Workday_Account_Response_GroupType param) {
		set("Response_Group", param);
	}
}
