/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Email_Core_DataType extends WdBean {

	public void setEmail_Address(String param) {
		set("Email_Address", param);
	}
}
