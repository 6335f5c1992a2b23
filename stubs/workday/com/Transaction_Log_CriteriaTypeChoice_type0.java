/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Transaction_Log_CriteriaTypeChoice_type0 extends WdBean {

	@Override
	protected boolean inline() {
		return true;
	}

	public void setTransaction_Type_References(Transaction_Type_ReferencesType param) {
		set("Transaction_Type_References", param);
	}
}
