package branobex.connector.sap.sapdirect.service;

import branobex.connector.ConnectorException;

/**
 * Maps an exception raised by a SAP direct (JCo) operation to the ConnectorException the host
 * shows.
 */
public interface ISAPDirectExceptionHandlerService {

    /** The operations whose exceptions are mapped. */
    enum ExceptionOperationTypes {
        /**
         * Passed to the handler with the failure and the native identity, so it knows which
         * operation failed.
         */
        TESTCONNECTION, GETOBJECT, ITERATE, CREATE, MODIFY, ENABLE, DISABLE, UNLOCK
    }

    /**
     * Declared to throw the ConnectorException that describes ex.
     */
    void handleException(Exception ex, String nativeIdentity, ExceptionOperationTypes opType)
            throws ConnectorException;
}
