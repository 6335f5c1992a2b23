/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Workday_Account_Response_GroupType extends WdBean {

	public void setInclude_Reference(boolean param) {
		set("Include_Reference", param);
	}
}
