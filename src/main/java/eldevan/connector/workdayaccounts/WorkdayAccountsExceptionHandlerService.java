package eldevan.connector.workdayaccounts;

/**
 * Turns a failure of a Workday accounts operation into the connector's exception for that kind
 * of operation.
 */
public interface WorkdayAccountsExceptionHandlerService {

	/** The operation a failure happened in. */
	enum ExceptionOperationTypes {
		/**
		 * Implementations choose the exception to throw by this value.
		 */
		UNKNOWN, TESTCONNECTION, ITERATE, GET_OBJECT, UPDATE, ENABLE, DISABLE
	}

	/** Throws the connector exception for the failure of the given operation. */
	void handleException(Exception ex, String nativeIdentity, ExceptionOperationTypes opType);
}
