package branobex.connector.sap.saphr.service;

import branobex.connector.ConnectorException;

/**
 * Maps an exception raised by a SAP HR operation to the ConnectorException the host shows.
 */
public interface ISAPHRExceptionHandlerService {

    /** The operations whose exceptions are mapped. */
    enum ExceptionOperationTypes {
        /**
         * Tells the handler which of these operations failed.
         */
        TESTCONNECTION, ITERATE, GETOBJECT
    }

    /**
     * Declared to throw the ConnectorException that describes ex.
     */
    void handleException(Exception ex, String nativeIdentity, ExceptionOperationTypes opType)
            throws ConnectorException;
}
