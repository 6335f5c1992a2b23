/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Transaction_Log_CriteriaType extends WdBean {

	public void setTransaction_Date_Range_Data(Effective_And_Updated_DateTime_DataType param) {
		set("Transaction_Date_Range_Data", param);
	}

	public void setTransaction_Log_CriteriaTypeChoice_type0(Transaction_Log_CriteriaTypeChoice_type0 param) {
		set("Transaction_Log_CriteriaTypeChoice_type0", param);
	}
}
