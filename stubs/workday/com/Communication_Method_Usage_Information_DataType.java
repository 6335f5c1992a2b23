/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Communication_Method_Usage_Information_DataType extends WdBean {

	public void addType_Data(Communication_Usage_Type_DataType param) {
		add("Type_Data", param);
	}

	public void setPublic(Boolean param) {
		attr("Public", param);
	}
}
