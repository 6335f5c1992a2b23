/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Get_Organizations_RequestType extends WdBean {

	public void setRequest_Criteria(Organization_Request_CriteriaType param) {
		set("Request_Criteria", param);
	}

	public void setResponse_Filter(Response_FilterType param) {
		set("Response_Filter", param);
	}

	public void setResponse_Group(Organization_Response_GroupType param) {
		set("Response_Group", param);
	}
}
