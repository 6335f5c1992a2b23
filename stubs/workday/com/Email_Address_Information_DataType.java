/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Email_Address_Information_DataType extends WdBean {

	public void addUsage_Data(Communication_Method_Usage_Information_DataType param) {
		add("Usage_Data", param);
	}

	public void setEmail_Address(String param) {
		set("Email_Address", param);
	}
}
