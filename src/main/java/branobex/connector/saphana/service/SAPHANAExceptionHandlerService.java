package branobex.connector.saphana.service;

import branobex.connector.ConnectorException;

/**
 * Maps an exception raised by a SAP HANA operation to the ConnectorException the host shows.
 */
public interface SAPHANAExceptionHandlerService {

    /** The operations whose exceptions are mapped. */
    enum ExceptionOperationTypes {
        /**
         * The only operation whose failures are mapped.
         */
        GETCONNECTION
    }

    /**
     * Declared to throw the ConnectorException that describes ex.
     */
    void handleSAPHANAException(Exception ex, String nativeIdentity, ExceptionOperationTypes opType)
            throws ConnectorException;
}
