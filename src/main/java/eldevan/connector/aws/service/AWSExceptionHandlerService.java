package eldevan.connector.aws.service;

import eldevan.ConnectorException;
import eldevan.Result;

/**
 * Turns a failure met by the AWS connector into the connector exception reported to the host,
 * according to the operation during which it happened.
 */
public interface AWSExceptionHandlerService {

	/** The operations during which an exception is tracked. */
	enum ExceptionOperationTypes {
		/**
		 * AWSExceptionHandler puts the constant's name into its messages, e.g. "ITERATE failed:
		 * ...". UNKNOWN serves when the operation is not known.
		 */
		UNKNOWN, TESTCONNECTION, ITERATE, CREATE, UPDATE, DELETE, ENABLE, DISABLE, SETPASSWORD
	}

	/**
	 * Reports e, met during the operation, as a connector exception: thrown when result is null,
	 * else recorded on result.
	 */
	void handleException(Exception e, Result result, ExceptionOperationTypes operationType) throws ConnectorException;
}
