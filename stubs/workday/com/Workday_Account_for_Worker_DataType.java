/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Workday_Account_for_Worker_DataType extends WdBean {

	public void setAccount_Disabled(Boolean param) {
		set("Account_Disabled", param);
	}

	public void setUser_Name(String param) {
		set("User_Name", param);
	}
}
