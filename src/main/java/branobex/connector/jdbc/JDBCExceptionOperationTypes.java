package branobex.connector.jdbc;

/**
 * Connector operations that JDBCExceptionHandlerService tells apart when it maps an exception.
 */
public enum JDBCExceptionOperationTypes {
    TESTCONNECTION,
    ITERATE,
    /**
     * For any operation that is neither of the above.
     */
    UNKNOWN
}
