package branobex.connector.mssql.serviceimpl;

import com.microsoft.sqlserver.jdbc.SQLServerException;

import connector.common.Util;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectionFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.mssql.service.IMSSQLExceptionHandlerService;

/**
 * This class is responsible for MSSQL exception handling and returning
 * suppressed exception message to the user. It checks the native error code
 * and SQL state of SQL exceptions and formulates an appropriate
 * ConnectorException.
 * 
 */

public class MSSQLExceptionHandler implements IMSSQLExceptionHandlerService {

    /** Logger */
    private static Log log = LogFactory.getLog(MSSQLExceptionHandler.class);
    /**
     * Compare strings take the form "<native error code>_<SQL state>", as built by
     * extractCompareString; for example error 18456 with state S0001 gives "18456_S0001".
     */
    private static final String EX_18456_S0001 = "18456_S0001";
    /**
     * Error code 0 with SQL state 08S01 is matched under test connection as an unreachable host.
     */
    private static final String EX_0_08S01 = "0_08S01";
    /**
     * Error code 0 with SQL state 08001 is matched under test connection as an invalid database
     * name.
     */
    private static final String EX_0_08001 = "0_08001";
    /**
     * Matched as a substring of the full stack trace text, not against a compare string.
     */
    private static final String EX_CLASS_NOT_FOUND = "java.lang.ClassNotFoundException";
    private static final String EX_18470_S0001 = "18470_S0001";

    /**
     * This method is responsible for handling different type of SQL exceptions
     * and throwing a suppressing message using {@link ConnectorException}
     * 
     * @param ex
     *            Exception object
     * @param nativeIdentity
     *            User for which an operation was performed
     * @param opType
     *            The operation type, for example <tt>TESTCONNECTION</tt>
     * @throws ConnectorException
     */

    @Override
    public void handleException(
            Exception ex,
            String nativeIdentity,
            branobex.connector.mssql.service.IMSSQLExceptionHandlerService.ExceptionOperationTypes opType)
            throws ConnectorException {

        // Check if ConnectorException is already built
        if (ex instanceof ConnectorException) {
            // A ConnectorException that already carries a detailed error is rethrown unchanged;
            // one without it falls through and is wrapped again like any other exception.
            if (((branobex.connector.ConnectorException) ex)
                    .getDetailedError() != null) {
                throw (branobex.connector.ConnectorException) ex;
            }
        }

        // Extract compare string from exception
        Throwable rootCause = ExceptionUtils.getRootCause(ex);
        if (rootCause == null) {
            rootCause = ex;
        }
        if (rootCause instanceof SQLServerException) {
            // Only a SQLServerException at the root of the cause chain yields a code/state compare
            // string; otherwise the raw message is compared, which never matches the code
            // constants unless it happens to equal one.
            String compareString = extractCompareString((SQLServerException) rootCause);
            prepareException(ex, nativeIdentity, opType, compareString);

        } else {
            prepareException(ex, nativeIdentity, opType, ex.getMessage());
        }
    }

    /**
     * This method is responsible for compare string extraction from native
     * error code and SQL state.
     * 
     * @param ex
     *            Exception object thrown by the SQL Server driver
     * @return Detailed compare string containing native error code and SQL
     *         state
     */

    public String extractCompareString(SQLServerException ex) {
        // getErrorCode returns an int, so a missing code shows as 0 and a null SQL state as
        // "null"; for example code 18470 and state S0001 give "18470_S0001".
        String compareString = ex.getErrorCode() + "_" + ex.getSQLState();
        return compareString;
    }

    /**
     * This method is responsible for creating detailed ConnectorException
     * message.
     * 
     * @param ex
     *            Instance of Exception
     * @param nativeIdentity
     *            User for which an operation was performed
     * @param opType
     *            The operation type, for example <tt>TESTCONNECTION</tt>
     * @param compareString
     *            Detailed compare string containing native error code and SQL
     *            state
     * @throws ConnectorException
     *             exception for operation failure cases
     */

    public void prepareException(
            Exception ex,
            String nativeIdentity,
            branobex.connector.mssql.service.IMSSQLExceptionHandlerService.ExceptionOperationTypes opType,
            String compareString) throws ConnectorException {

        // Detects the operation type (Test Configuration, Delete, etc.) and
        // calls the appropriate method to create detailed BranoBex
        // ConnectorException
        switch (opType == null ? ExceptionOperationTypes.UNKNOWN : opType) {
        // Only test connection maps errors to specific messages; every other operation type, and a
        // null one, gets the generic default error with the native identity attached.
        case TESTCONNECTION:
            handleTestConfigurationException(ex, compareString);
            break;
        default:
            buildAndThrowException(ex,
                    ConnectorException.class,
                    "mssql_default_error",
                    null,
                    null, nativeIdentity);
        }
    }

    /**
     * Builds suppressed exception message for test connection operation.
     * 
     * @param ex
     *            Exception object
     * @param compareString
     *            Native error code and SQL state
     * @throws InvalidConfigurationException
     * @throws ConnectorException
     */

    public void handleTestConfigurationException(Exception ex,
            String compareString) throws ConnectorException {
        // Invalid credentials
        if (EX_18456_S0001.equals(compareString)) {
            // Each branch below throws, so at most one runs and the method never returns normally.
            buildAndThrowException(ex,
                    InvalidConfigurationException.class,
                    "test_conf_mssql_invalidconfig_18456_S0001_error",
                    null,
                    "test_conf_mssql_invalidconfig_18456_S0001_suggestion",
                    null);
        }

        // Invalid host
        else if (EX_0_08S01.equals(compareString)) {
            buildAndThrowException(ex,
                    ConnectionFailedException.class,
                    "test_conf_mssql_invalidconfig_0_08S01_error",
                    null,
                    "test_conf_mssql_invalidconfig_0_08S01_suggestion",
                    null);
        }

        // Invalid database name
        else if (EX_0_08001.equals(compareString)) {
            buildAndThrowException(ex,
                    InvalidConfigurationException.class,
                    "test_conf_mssql_invalidconfig_0_08001_error",
                    null,
                    "test_conf_mssql_invalidconfig_0_08001_suggestion",
                    null);
        }

        // Invalid driver name
        else if ((Util.stackToString(ex)).indexOf(EX_CLASS_NOT_FOUND) != -1) {
            // Checked after the code/state cases, so a compare string match takes precedence over
            // a ClassNotFoundException anywhere in the stack.
            buildAndThrowException(
                    ex,
                    InvalidConfigurationException.class,
                    "test_conf_mssql_invalidconfig_ClassNotFoundException_error",
                    null,
                    "test_conf_mssql_invalidconfig_ClassNotFoundException_suggestion",
                    null);
        }

        // User account is disabled
        else if (EX_18470_S0001.equals(compareString)) {
            buildAndThrowException(ex,
                    InvalidConfigurationException.class,
                    "test_conf_mssql_invalidconfig_18470_S0001_error",
                    null,
                    "test_conf_mssql_invalidconfig_18470_S0001_suggestion",
                    null);
        } else {
            // Fallback for any unmatched compare string, including a null one from a plain
            // exception message.
            buildAndThrowException(ex, ConnectorException.class,
                    "mssql_default_error", null, null, null);
        }

    }

    /**
     * This method is used to build suppressed exception message and throw it to
     * application using corresponding exception class
     * 
     * @param rootException
     *            Exception object
     * @param identifiedExClassType
     *            an exception class which extends from ConnectorException
     * @param errorMessageKey
     *            a key for error message
     * @param exOperationType
     *            name of the operation that failed
     * @param suggestionMessageKey
     *            a key for suggestion message
     * @param nativeIdentity
     *            User for which an operation was performed
     * @throws ConnectorException
     */

    public <T extends ConnectorException> void buildAndThrowException(
            Exception rootException, Class<T> identifiedExClassType,
            String errorMessageKey, String exOperationType,
            String suggestionMessageKey, String nativeIdentity)
            throws T, ConnectorException {

        // Built reflectively, so the chosen class must have an accessible no-argument constructor.
        ConnectorException connectorException = null;

        try {
            connectorException = identifiedExClassType.newInstance();
            // Keeps the original exception as the cause so the driver detail survives in logs and
            // stack traces.
            connectorException.initCause(rootException);

            // set exception with error message key
            if (errorMessageKey != null) {
                // The message arguments differ by count: with an operation name it goes first and
                // the root message second; without it the root message is the only argument.
                if (exOperationType != null) {
                    connectorException.setDetailedError(errorMessageKey,
                            new Object[] { exOperationType,
                                    rootException.getMessage() });
                } else {
                    connectorException.setDetailedError(errorMessageKey,
                            new Object[] { rootException.getMessage() });
                }
            }

            // set suggestion key if suggestion message key is found
            if (suggestionMessageKey != null) {
                connectorException.setPossibleSuggestion(suggestionMessageKey,
                        new Object[] {});
            }
        } catch (InstantiationException | IllegalAccessException objCreateEx) {
            // A class that cannot be instantiated yields a plain ConnectorException that carries
            // the reflection error as cause, not the original exception.
            throw new ConnectorException(
                    "Failed to instantiate exception object."
                            + objCreateEx.getMessage(), null, objCreateEx);
        }

        // Logs detailed error message
        if (log.isErrorEnabled()) {
            // exOperationType is null from every caller in this class, so the log line reads
            // "Error occurred in null".
            if (nativeIdentity != null) {
                log.error("Error occurred in "
                        + exOperationType
                        + " operation. Native identity: "
                        + nativeIdentity
                        + ". "
                        + connectorException.getMessage(),
                        connectorException);
            } else {
                log.error("Error occurred in " + exOperationType + ". "
                        + connectorException.getMessage(), connectorException);
            }
        }

        // Always throws; callers never see a normal return.
        throw connectorException;
    }
}
