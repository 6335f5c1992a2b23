/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Transaction_Type_ReferencesType extends WdBean {

	public void addTransaction_Type_Reference(Transaction_Log_TypeObjectType param) {
		add("Transaction_Type_Reference", param);
	}
}
