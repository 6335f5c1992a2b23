/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Contact_Information_DataType extends WdBean {

	public void setEmail_Address_Data(Email_Address_Information_DataType[] param) {
		set("Email_Address_Data", param);
	}

	public void setPhone_Data(Phone_Information_DataType[] param) {
		set("Phone_Data", param);
	}
}
