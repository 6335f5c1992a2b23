/*
 * Writes one Transaction_Log_Criteria_Data element: the date range data first, then the
 * transaction type choice. Either part is skipped if it was not set.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * One transaction log criterion: the date range of the transactions and their types.
 */
public class Transaction_Log_CriteriaType implements WorkdayXMLRequest {

	private Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data;
	private Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0;

	public void setTransaction_Date_Range_Data(Effective_And_Updated_DateTime_DataType param) {
		this.localTransaction_Date_Range_Data = param;
	}

	public void setTransaction_Log_CriteriaTypeChoice_type0(Transaction_Log_CriteriaTypeChoice_type0 param) {
		this.localTransaction_Log_CriteriaTypeChoice_type0 = param;
	}

	@Override
	public String toXML() {
		StringBuilder xml = new StringBuilder("<bsvc:Transaction_Log_Criteria_Data>\r\n");
		// The order is fixed here, not by the order of the setter calls: the range always comes
		// before the type references.
		if (localTransaction_Date_Range_Data != null) {
			xml.append(localTransaction_Date_Range_Data.toXML());
		}
		// The choice writes nothing when it holds no type references, so a criterion can carry
		// only a date range.
		if (localTransaction_Log_CriteriaTypeChoice_type0 != null) {
			xml.append(localTransaction_Log_CriteriaTypeChoice_type0.toXML());
		}
		return xml.append("</bsvc:Transaction_Log_Criteria_Data>\r\n").toString();
	}
}
