/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Person_Phone_DataType extends WdBean {

	public void addPhone_Data(Phone_Core_DataType param) {
		add("Phone_Data", param);
	}

	public void addUsage_Data(Communication_Method_Usage_Information_DataType param) {
		add("Usage_Data", param);
	}
}
