/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Person_Email_Information_DataType extends WdBean {

	public void addEmail_Information_Data(Person_Email_DataType param) {
		add("Email_Information_Data", param);
	}

	public Person_Email_DataType[] getEmail_Information_Data() {
		return getAll("Email_Information_Data", Person_Email_DataType.class);
	}

	public void setReplace_All(boolean param) {
		attr("Replace_All", param);
	}
}
