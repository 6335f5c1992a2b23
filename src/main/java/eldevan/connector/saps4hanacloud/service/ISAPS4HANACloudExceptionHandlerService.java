package eldevan.connector.saps4hanacloud.service;

import eldevan.ConnectorException;

/**
 * Turns a failure of a connector operation into the connector exception, with its
 * message and suggestion, that the operation reports.
 */
public interface ISAPS4HANACloudExceptionHandlerService {

	/** The operations whose failures are handled. */
	enum ExceptionOperationTypes {
		TESTCONNECTION, ITERATE, READ, UPDATE
	}

	/**
	 * Declared void: the result is the ConnectorException thrown, not a return value.
	 */
	void handleException(Exception ex, String nativeIdentity, ExceptionOperationTypes opType) throws ConnectorException;
}
