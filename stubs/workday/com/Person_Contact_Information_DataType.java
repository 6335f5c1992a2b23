/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Person_Contact_Information_DataType extends WdBean {

	public void setPerson_Email_Information_Data(Person_Email_Information_DataType param) {
		set("Person_Email_Information_Data", param);
	}

	public void setPerson_Phone_Information_Data(Person_Phone_Information_DataType param) {
		set("Person_Phone_Information_Data", param);
	}
}
