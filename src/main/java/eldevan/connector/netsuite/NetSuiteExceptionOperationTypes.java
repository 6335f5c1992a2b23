package eldevan.connector.netsuite;

/**
 * The operation during which a NetSuite error was caught; NetSuiteExceptionHandlerService picks its
 * message by it.
 */
public enum NetSuiteExceptionOperationTypes {
    /**
     * UNKNOWN serves when the failing operation is not one of the others.
     */
    UNKNOWN,
    TESTCONNECTION,
    ITERATE
}
