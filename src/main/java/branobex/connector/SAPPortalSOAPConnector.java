package branobex.connector;

/**
 * The SAP Portal SOAP connector itself is not part of this code base; only the operations that
 * its switch table (SAPPortalSOAPConnector$1) maps are kept here.
 */
public class SAPPortalSOAPConnector {

    /** The operations the connector dispatches on. */
    public enum Operations {
        /**
         * UNKNOWN stands first, so it has ordinal 0 and is the first of values().
         */
        UNKNOWN, createAccount, createGroup, getObject, testConfiguration, disableAccount, enableAccount,
        modifyAccount, modifyGroup, deleteAccount, deleteGroup, authenticate
    }
}
