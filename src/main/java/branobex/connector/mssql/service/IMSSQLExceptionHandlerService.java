package branobex.connector.mssql.service;

import branobex.connector.ConnectorException;

/**
 * Maps an exception raised by a SQL Server operation to the ConnectorException the host shows.
 */
public interface IMSSQLExceptionHandlerService {

    /** The operations whose exceptions are mapped. */
    enum ExceptionOperationTypes {
        TESTCONNECTION,
        ITERATE,
        UNKNOWN
    }

    /**
     * Returns nothing; the result is the thrown ConnectorException, chosen by opType.
     */
    void handleException(Exception ex, String nativeIdentity, ExceptionOperationTypes opType)
            throws ConnectorException;
}
