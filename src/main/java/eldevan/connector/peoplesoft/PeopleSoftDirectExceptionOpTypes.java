package eldevan.connector.peoplesoft;

/**
 * The operation during which a PeopleSoft direct error was caught; PeopleSoftDirectExceptionHandler
 * treats test connection and iterate apart from the others.
 */
public enum PeopleSoftDirectExceptionOpTypes {
    /**
     * New constants go at the end, so the ordinals of existing ones stay the same.
     */
    TESTCONNECTION,
    ITERATE
}
