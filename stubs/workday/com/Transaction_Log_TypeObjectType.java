/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Transaction_Log_TypeObjectType extends WdBean {

	public void addID(Transaction_Log_TypeObjectIDType param) {
		add("ID", param);
	}
}
