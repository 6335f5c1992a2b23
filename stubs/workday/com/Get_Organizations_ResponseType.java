/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Get_Organizations_ResponseType extends WdBean {

	public Organization_Response_DataType getResponse_Data() {
		return get("Response_Data", Organization_Response_DataType.class);
	}

	public Response_ResultsType getResponse_Results() {
		return get("Response_Results", Response_ResultsType.class);
	}
}
