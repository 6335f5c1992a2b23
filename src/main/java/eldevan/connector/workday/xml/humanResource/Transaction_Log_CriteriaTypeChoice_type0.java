package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * The choice of a transaction log criterion: the transaction types it asks for.
 */
public class Transaction_Log_CriteriaTypeChoice_type0 implements WorkdayXMLRequest {

	private Transaction_Type_ReferencesType localTransaction_Type_References;

	public void setTransaction_Type_References(Transaction_Type_ReferencesType param) {
		this.localTransaction_Type_References = param;
	}

	@Override
	public String toXML() {
		// Writes only the type references, with no element of its own for the choice. A null
		// reference writes nothing.
		return localTransaction_Type_References == null ? "" : localTransaction_Type_References.toXML();
	}
}
