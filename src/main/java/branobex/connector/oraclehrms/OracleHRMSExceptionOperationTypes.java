package branobex.connector.oraclehrms;

/**
 * Connector operations that OracleHRMSExceptionHandlerService tells apart: the names its switch
 * reads, then those of its switch table.
 */
public enum OracleHRMSExceptionOperationTypes {
    /**
     * CREATE_ACCOUNT and CREATE are distinct constants; matching one never matches the other.
     */
    TEST_CONFIG,
    ACCOUNT_AGGREGATION,
    ACCOUNT_GET,
    UPDATE_ACCOUNT,
    CREATE_ACCOUNT,
    DISABLE_ACCOUNT,
    UNKNOWN,
    TESTCONNECTION,
    ITERATE,
    GET,
    PROVISION,
    CREATE,
    DISABLE
}
