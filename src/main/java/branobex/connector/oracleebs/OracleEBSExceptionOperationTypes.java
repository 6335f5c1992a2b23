package branobex.connector.oracleebs;

/**
 * Connector operations that OracleEBSExceptionHandlerService tells apart: the names its switch
 * reads, then those of its switch table.
 */
public enum OracleEBSExceptionOperationTypes {
    /**
     * Constants of the two groups overlap in meaning, such as CREATE_OBJECT and CREATE, but stay
     * distinct values.
     */
    TEST_CONFIG,
    ITERATE_OBJECTS,
    GET_OBJECT,
    CREATE_OBJECT,
    UPDATE_OBJECT,
    DELETE_OBJECT,
    ADD_USER_REMOVE_ROLE,
    DISABLE_USER,
    UNKNOWN,
    TESTCONNECTION,
    ITERATE,
    GET,
    PROVISION,
    ENABLE,
    CREATE,
    MODIFY,
    DISABLE
}
