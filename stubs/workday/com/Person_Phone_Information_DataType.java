/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Person_Phone_Information_DataType extends WdBean {

	public void addPhone_Information_Data(Person_Phone_DataType param) {
		add("Phone_Information_Data", param);
	}

	public Person_Phone_DataType[] getPhone_Information_Data() {
		return getAll("Phone_Information_Data", Person_Phone_DataType.class);
	}

	public void setReplace_All(boolean param) {
		attr("Replace_All", param);
	}
}
