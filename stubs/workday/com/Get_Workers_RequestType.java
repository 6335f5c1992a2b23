/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Get_Workers_RequestType extends WdBean {

	public Worker_Request_CriteriaType getRequest_Criteria() {
		return get("Request_Criteria", Worker_Request_CriteriaType.class);
	}

	public Worker_Response_GroupType getResponse_Group() {
		return get("Response_Group", Worker_Response_GroupType.class);
	}

	public void setRequest_Criteria(Worker_Request_CriteriaType param) {
		set("Request_Criteria", param);
	}

	public void setRequest_References(Worker_Request_ReferencesType param) {
		set("Request_References", param);
	}

	public void setResponse_Filter(Response_FilterType param) {
		set("Response_Filter", param);
	}

	public void setResponse_Group(Worker_Response_GroupType param) {
		set("Response_Group", param);
	}

	public void setVersion(String param) {
		attr("version", param);
	}
}
