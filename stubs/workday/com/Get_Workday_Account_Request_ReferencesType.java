/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Get_Workday_Account_Request_ReferencesType extends WdBean {

	public void addWorkday_Account_Reference(RoleObjectType param) {
		add("Workday_Account_Reference", param);
	}
}
