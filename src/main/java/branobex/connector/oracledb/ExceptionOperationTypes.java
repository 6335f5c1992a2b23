package branobex.connector.oracledb;

/**
 * Connector operations that ExceptionHandlerService tells apart when it maps an Oracle exception.
 */
public enum ExceptionOperationTypes {
    /**
     * The handler's switch matches these by name; rename both together.
     */
    TESTCONNECTION,
    ITERATE,
    CREATE,
    MODIFY,
    GETOBJECT,
    DELETE,
    DISABLE,
    ENABLE,
    UNLOCK,
    CHANGE_PASSWORD
}
