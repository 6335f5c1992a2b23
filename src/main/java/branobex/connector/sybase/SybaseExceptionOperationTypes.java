package branobex.connector.sybase;

/**
 * Connector operations that SybaseExceptionHandlerService tells apart when it maps an exception.
 */
public enum SybaseExceptionOperationTypes {
    TESTCONNECTION,
    ITERATE,
    /**
     * Written with an underscore, unlike GETOBJECT of the SuccessFactors handler.
     */
    GET_OBJECT
}
