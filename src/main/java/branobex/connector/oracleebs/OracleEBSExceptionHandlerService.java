package branobex.connector.oracleebs;

import connector.common.Util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectorException;
import branobex.connector.ExpiredPasswordException;
import branobex.connector.InsufficientPermissionException;
import branobex.connector.InvalidConfigurationException;

/**
 * Service class to handle exception using exception handler.
 *
 */
public class OracleEBSExceptionHandlerService {

    private static Log log = LogFactory.getLog(OracleEBSExceptionHandlerService.class);

    /**
     * Oracle error codes are matched as substrings of the exception message, not by SQL error
     * code, so any message text that happens to contain one of these strings also matches.
     */
    private static final String ORA_01017 = "ORA-01017";
    private static final String ORA_12505 = "ORA-12505";
    private static final String ORA_28001 = "ORA-28001";
    private static final String ORA_00942 = "ORA-00942";
    private static final String ORA_28000 = "ORA-28000";
    private static final String ORA_01045 = "ORA-01045";
    private static final String ORA_01031 = "ORA-01031";
    private static final String ORA_20001 = "ORA-20001";
    /**
     * These driver and network texts are matched literally against the message, so a change in the
     * driver's wording stops the match and the error falls through to the generic handler.
     */
    private static final String INVALID_HOST_PORT = "IO Error: The Network Adapter could not establish the connection";
    private static final String INCORRECT_DRIVER = "No suitable driver found";
    private static final String INVALID_URL = "Invalid Oracle URL specified";
    /**
     * This one is searched in the full stack trace text rather than the message, so a
     * ClassNotFoundException anywhere in the cause chain matches.
     */
    private static final String INVALID_JDBC_DRIVER = "java.lang.ClassNotFoundException";

    /**
     * Handle Exceptions for Test Configuration, Iterate and Provision
     * operations.
     * 
     * @param ex             Root exception.
     * @param opType         OracleEBSExceptionOperationTypes.
     * @param nativeIdentity Native identity (user name) of object on which
     *                       operation is being performed.
     * @throws ConnectorException Identified exception with detailed error message.
     */
    public void handleException(Exception ex, String nativeIdentity, final OracleEBSExceptionOperationTypes opType)
            throws ConnectorException {

        // If exception is ConnectorException and already having detailed error
        // then just propagate same exception and return.

        if (ex instanceof ConnectorException && ((ConnectorException) ex).getDetailedError() != null) {
            // A ConnectorException that already carries a detailed error was classified earlier,
            // so it is rethrown untouched instead of being wrapped a second time with a generic
            // message.
            throw (ConnectorException) ex;
        }

        // get exception message for pre-operation check.
        final String exceptionMessage = (ex.getMessage() != null) ? ex.getMessage() : "";

        // get operation type.
        OracleEBSExceptionOperationTypes exceptionOpType = (opType != null) ? opType
                : OracleEBSExceptionOperationTypes.UNKNOWN;

        // Every branch ends in buildAndThrowException, and preOperationCheck either throws or
        // returns to the branch's own handler, so this method never returns normally; callers can
        // treat a call as always throwing.
        switch (exceptionOpType) {

            case TEST_CONFIG:
                // opType is non-null in every case branch, since a null opType maps to UNKNOWN and
                // reaches only the default branch, so opType.toString() is safe here.
                preOperationCheck(ex, exceptionMessage, opType.toString());
                handleTestConfigurationException(ex, exceptionMessage, opType.toString());
                break;
            case ITERATE_OBJECTS:
                // Validate exception message and throw appropriate exception.
                preOperationCheck(ex, exceptionMessage, opType.toString());
                handleIterateObjectsException(ex, exceptionMessage, opType.toString());
                break;
            case GET_OBJECT:
                handleGetObjectException(ex, exceptionMessage, opType.toString());
                break;
            case CREATE_OBJECT:
            case UPDATE_OBJECT:
            case DELETE_OBJECT:
            case ADD_USER_REMOVE_ROLE:
                // Validate exception message and throw appropriate exception.
                preOperationCheck(ex, exceptionMessage, opType.toString());
                handleProvisionException(ex, exceptionMessage, opType.toString());
                break;
            case DISABLE_USER:
                // Validate exception message and throw appropriate exception.
                handleDisableException(ex, exceptionMessage, opType.toString(), nativeIdentity);
                break;
            default:
                buildAndThrowException(ex, ConnectorException.class,
                        "con_oracle_ebs_exception_default_error", exceptionOpType.toString(), null,
                        nativeIdentity);
        }

    }

    /**
     * Handle exception for test configuration operation.
     * 
     * @param ex                Root Exception.
     * @param exceptionMessage  Exception message.
     * @param exceptionOpType   Exception operation type.
     * @throws ConnectorException Identified ConnectorException with detailed error
     *                            message.
     */
    private void handleTestConfigurationException(Exception ex, final String exceptionMessage,
            final String exceptionOpType) throws ConnectorException {

        buildAndThrowException(ex, ConnectorException.class,
                "con_oracle_ebs_exception_default_error", exceptionOpType, null, null);

    }

    /**
     * Pre-operation check for all operation types to handler invalid
     * configuration/permission issues.
     * 
     * @param ex                Root Exception.
     * @param exceptionMessage  Exception message.
     * @param exceptionOpType   Exception operation type.
     * @throws ConnectorException Identified ConnectorException with detailed error
     *                            message.
     */
    private void preOperationCheck(Exception ex, final String exceptionMessage, final String exceptionOpType)
            throws ConnectorException {

        // Checks run in order and the first match wins, so a message holding several codes gets
        // the suggestion of the earliest branch. If none matches, nothing is thrown and the
        // caller's own handler builds the generic error. exceptionMessage must be non-null here,
        // because contains on a null message throws NullPointerException.
        if (exceptionMessage.contains(ORA_01017)) {
            // If user ID or password is incorrect.

            buildAndThrowException(ex, InvalidConfigurationException.class,
                    "con_test_conf_oracle_ebs_exception_error", exceptionOpType,
                    "con_test_conf_oracle_ebs_invalidconfig_exception_wrong_user_password_suggestion",
                    null);

        } else if (exceptionMessage.contains(ORA_12505)) {
            // If Oracle Instance (SID) is incorrect.

            buildAndThrowException(ex, InvalidConfigurationException.class,
                    "con_test_conf_oracle_ebs_exception_error", exceptionOpType,
                    "con_test_conf_oracle_ebs_invalidconfig_exception_wrong_sid_suggestion",
                    null);

        } else if (exceptionMessage.contains(INVALID_HOST_PORT)) {
            // If Host or Port is incorrect.

            buildAndThrowException(ex, InvalidConfigurationException.class,
                    "con_test_conf_oracle_ebs_exception_error", exceptionOpType,
                    "con_test_conf_oracle_ebs_invalidconfig_exception_wrong_host_port_suggestion",
                    null);

        } else if (exceptionMessage.contains(INCORRECT_DRIVER) || exceptionMessage.contains(INVALID_URL)) {
            // If driver is incorrect.

            buildAndThrowException(ex, InvalidConfigurationException.class,
                    "con_test_conf_oracle_ebs_exception_error", exceptionOpType,
                    "con_test_conf_oracle_ebs_invalidconfig_exception_invalid_driver_suggestion",
                    null);

        } else if (Util.stackToString(ex).indexOf(INVALID_JDBC_DRIVER) != -1) {
            // If JDBC driver is incorrect.

            buildAndThrowException(ex, InvalidConfigurationException.class,
                    "con_test_conf_oracle_ebs_exception_error", exceptionOpType,
                    "con_test_conf_oracle_ebs_invalidconfig_exception_invalid_jdbc_driver_suggestion",
                    null);

        } else if (exceptionMessage.contains(ORA_28001)) {
            // If password is expired.

            buildAndThrowException(ex, ExpiredPasswordException.class,
                    "con_test_conf_oracle_ebs_exception_error", exceptionOpType,
                    "con_test_conf_oracle_ebs_invalidconfig_exception_password_expire_suggestion",
                    null);

        } else if (exceptionMessage.contains(ORA_28000)) {
            // If user account is locked for multiple login attempts.

            buildAndThrowException(ex, InsufficientPermissionException.class,
                    "con_test_conf_oracle_ebs_exception_error", exceptionOpType,
                    "con_test_conf_oracle_ebs_insufficientPermission_exception_userlock_suggestion",
                    null);

        } else if (exceptionMessage.contains(ORA_01045)) {
            // If CREATE SESSION privilege is missing.

            buildAndThrowException(ex, InsufficientPermissionException.class,
                    "con_test_conf_oracle_ebs_exception_error", exceptionOpType,
                    "con_test_conf_oracle_ebs_insufficientPermission_exception_01045_suggestion",
                    null);

        } else if (exceptionMessage.contains(ORA_00942) || exceptionMessage.contains(ORA_01031)) {
            // If SELECT_CATALOG_ROLE or required access to objects is missing.

            buildAndThrowException(ex, InsufficientPermissionException.class,
                    "con_test_conf_oracle_ebs_exception_error", exceptionOpType,
                    "con_test_conf_oracle_ebs_insufficientPermission_exception_suggestion",
                    null);

        }

    }

    /**
     * Handle exception for iterate objects operation.
     * 
     * @param ex                Root Exception.
     * @param exceptionMessage  Exception message.
     * @param exceptionOpType   Exception operation type.
     * @throws ConnectorException Identified ConnectorException with detailed error
     *                            message.
     */
    private void handleIterateObjectsException(Exception ex, final String exceptionMessage,
            final String exceptionOpType) throws ConnectorException {

        // The operation type is passed as the suggestion key and the op type argument is null, so
        // the detailed error gets only the root message and the op type string is looked up as a
        // suggestion key; the log line then reads "Error occurred in null.".
        buildAndThrowException(ex, ConnectorException.class,
                "con_oracle_ebs_exception_default_error", null, exceptionOpType, null);

    }

    /**
     * Handle exception for get object operation.
     * 
     * @param ex                Root Exception.
     * @param exceptionMessage  Exception message.
     * @param exceptionOpType   Exception operation type.
     * @throws ConnectorException Identified ConnectorException with detailed error
     *                            message.
     */
    private void handleGetObjectException(Exception ex, final String exceptionMessage, final String exceptionOpType)
            throws ConnectorException {

        // GET_OBJECT skips preOperationCheck, so login, host or driver errors during a single
        // lookup fall to the default error instead of an InvalidConfigurationException.
        if (exceptionMessage.contains(ORA_00942)) {
            // If SELECT_CATALOG_ROLE or required access to objects is missing.

            buildAndThrowException(ex, InsufficientPermissionException.class,
                    "con_get_object_oracle_ebs_invalidconfig_exception_00942_error", exceptionOpType,
                    "con_get_object_oracle_ebs_invalidconfig_exception_00942_suggestion", null);

        } else {
            // Default error.
            buildAndThrowException(ex, ConnectorException.class,
                    "con_oracle_ebs_exception_default_error", exceptionOpType, null, null);

        }
    }

    /**
     * Handle exception for provisioning operation.
     * 
     * @param ex                Root Exception.
     * @param exceptionMessage  Exception message.
     * @param exceptionOpType   Exception operation type.
     * @throws ConnectorException Identified ConnectorException with detailed error
     *                            message.
     */
    private void handleProvisionException(Exception ex, final String exceptionMessage, final String exceptionOpType)
            throws ConnectorException {

        buildAndThrowException(ex, ConnectorException.class,
                "con_oracle_ebs_exception_default_error", exceptionOpType, null, null);

    }

    /**
     * Handle exception for disable user operation.
     *
     * @param ex                Root Exception.
     * @param exceptionMessage  Exception message.
     * @param exceptionOpType   Exception operation type.
     * @param nativeIdentity    Native identity of the object being disabled.
     * @throws ConnectorException Identified ConnectorException with detailed error
     *                            message.
     */
    private void handleDisableException(Exception ex, final String exceptionMessage, final String exceptionOpType, final String nativeIdentity)
            throws ConnectorException {

        // DISABLE_USER also skips preOperationCheck, so only these codes get a specific type here;
        // ORA-00942 or ORA-01031 are reported with the shared insufficient-permission suggestion.
        if (exceptionMessage.contains(ORA_20001)) {
            // If employee not found (if user is linked to employee ID)
            buildAndThrowException(ex, InvalidConfigurationException.class,
                    "con_oracle_ebs_disable_emp_exception_error", exceptionOpType,
                    "con_oracle_ebs_disable_emp_exception_suggestion",
                    null);
        } else if ((exceptionMessage.contains(ORA_00942)) || (exceptionMessage.contains(ORA_01031))) {
            // If required access to objects or privileges are missing.
            buildAndThrowException(ex, InsufficientPermissionException.class,
                    "con_test_conf_oracle_ebs_exception_error", exceptionOpType,
                    "con_test_conf_oracle_ebs_insufficientPermission_exception_suggestion",
                    null);
        } else {
            // default case.
            buildAndThrowException(ex, ConnectorException.class,
                    "con_oracle_ebs_exception_default_error", null, exceptionOpType, null);
        }
    }

    /**
     * Build Identified Exception object with details error message and log.
     * 
     * @param rootException             Root exception.
     * @param identifiedExClassType     Type of exception that is checked.
     * @param errorMessageKey           Exception error message key.
     * @param exOperationType           Operation type.
     * @param suggestionMessageKey      Exception suggestion message key.
     * @throws ConnectorException       Identified ConnectorException with detailed
     *                                  error message.
     */
    private <T extends ConnectorException> void buildAndThrowException(Exception rootException,
                                                                       Class<T> identifiedExClassType, String errorMessageKey, String exOperationType, String suggestionMessageKey, String nativeIdentity)
            throws ConnectorException {

        // Builds the exception reflectively, so each class passed in must have a public
        // no-argument constructor; otherwise newInstance fails and the catch below throws a plain
        // ConnectorException instead.
        ConnectorException connector = null;
        try {
            connector = identifiedExClassType.newInstance();
            // initCause succeeds only once and only if no cause was set by the constructor, which
            // holds for a fresh instance built with no arguments.
            connector.initCause(rootException);
            if (errorMessageKey != null) {

                // With an operation type the message arguments are {opType, root message}; without
                // it only {root message}, so the resource text for errorMessageKey must match the
                // argument count used by each call site.
                if (exOperationType != null) {
                    connector.setDetailedError(errorMessageKey,
                            new Object[] { exOperationType, rootException.getMessage() });
                } else {
                    // rootException.getMessage() may be null; it is passed through as a null
                    // argument.
                    connector.setDetailedError(errorMessageKey, new Object[] { rootException.getMessage() });
                }
            }
            // A suggestion is attached only when a key is given; the empty argument array means
            // suggestion texts take no parameters.
            if (suggestionMessageKey != null) {
                connector.setPossibleSuggestion(suggestionMessageKey, new Object[0]);
            }
        } catch (InstantiationException | IllegalAccessException objCreateEx) {
            log.error("Failed to instantiate exception object." + objCreateEx.getMessage(), objCreateEx);
            throw new ConnectorException("Failed to instantiate exception object." + objCreateEx.getMessage(), null, objCreateEx);
        }
        // nativeIdentity is passed only from the default branch of handleException, so every other
        // path logs without an identity.
        if(nativeIdentity != null) {
            log.error("Error occurred in " + exOperationType + " operation. Native identity: " + nativeIdentity + ". " + connector.getMessage(), connector);
        } else {
            log.error("Error occurred in " + exOperationType + ". " + connector.getMessage(), connector);
        }
        // Reached only after a successful build, so connector is non-null both here and in the log
        // calls above.
        throw connector;
    }
}
