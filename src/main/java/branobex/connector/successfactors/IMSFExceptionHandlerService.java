package branobex.connector.successfactors;

import branobex.connector.ConnectorException;

/**
 * Turns a failure of a SuccessFactors operation into the connector exception that tells its cause.
 */
public interface IMSFExceptionHandlerService {

	/** The operations whose failures are handled. */
	enum ExceptionOperationTypes {
		/**
		 * Passed to the handler with the failure and the native identity involved.
		 */
		TESTCONNECTION, ITERATE, MODIFY, GETOBJECT
	}

	/** Always throws: the exception that describes ex for the operation. */
	void handleException(Exception ex, String nativeIdentity, ExceptionOperationTypes opType)
			throws ConnectorException;
}
