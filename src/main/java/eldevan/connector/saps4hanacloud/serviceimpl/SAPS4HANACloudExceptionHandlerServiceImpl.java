/*
 * Turns exceptions raised during connector operations into a ConnectorException or
 * InvalidConfigurationException that carries a detail message and a suggestion key, logs it and
 * throws it. handleException dispatches on the operation type. preOperationExceptionCheck picks
 * the exception class and keys, either from the HTTP status of the direct cause or from substrings
 * of the message. buildAndThrowException creates the chosen class by reflection, attaches the
 * cause, detail and suggestion, logs it and throws it. Some inputs return without throwing, so
 * callers cannot assume every call ends in an exception.
 */
package eldevan.connector.saps4hanacloud.serviceimpl;

import connector.common.Util;
import connector.common.http.exception.HttpException;

import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.connector.saps4hanacloud.service.ISAPS4HANACloudExceptionHandlerService;
import eldevan.tools.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SAPS4HANACloudExceptionHandlerServiceImpl implements ISAPS4HANACloudExceptionHandlerService {

    /**
     * Default logger
     */
    private static Log log = LogFactory.getLog(SAPS4HANACloudExceptionHandlerServiceImpl.class);



    /**
     * {@inheritDoc}
     */
    @Override
    public void handleException(Exception ex, String nativeIdentity, ExceptionOperationTypes opType) throws ConnectorException {

        // The four listed types are handled the same way, and any other type returns normally
        // without throwing. A null opType fails with a NullPointerException, as a switch on an
        // enum does.
        switch (opType) {
            case TESTCONNECTION:
                preOperationExceptionCheck(ex, opType);
                break;
            case ITERATE:
                preOperationExceptionCheck(ex, opType);
                break;
            case UPDATE:
                preOperationExceptionCheck(ex, opType);
                break;
            case READ:
                preOperationExceptionCheck(ex, opType);
                break;
            default:
                break;
        }
    }

    /**
     * To check the pre operation exceptions & to handle them.
     *
     * @param ex     the given exception.
     * @param opType the operation type during which exception occurred.
     */
    private void preOperationExceptionCheck(Exception ex, ExceptionOperationTypes opType) throws ConnectorException {

        // This may be null, and the HTTP branch below does not rely on it.
        String errorMessage = ex.getMessage();

        // Only the immediate cause is checked, not deeper causes. For example, a wrapper whose
        // cause is an HttpException with code 401 ends as an InvalidConfigurationException with
        // the invalid configuration error key.
        if (ex.getCause() instanceof HttpException) {
            HttpException httpException = (HttpException) ex.getCause();
            int errorCode = httpException.getErrorCode();
            switch (errorCode) {
                case 401:
                    buildAndThrowException(ex, InvalidConfigurationException.class, "s4hanacloud_invalid_configuration_error", null, "s4hanacloud_invalid_configuration_suggestion", null);
                    break;
                case 403:
                    buildAndThrowException(ex, InvalidConfigurationException.class, "s4hanacloud_invalid_configuration_forbidden_error", null, "s4hanacloud_invalid_configuration_suggestion", null);
                    break;
                case 404:
                    // A 404 throws only when the message contains the resolved not-found text.
                    // Otherwise the switch breaks and the method returns without throwing.
                    if (Util.isNotNullOrEmpty(errorMessage) && errorMessage.contains(new Message("s4hanacloud_url_not_found_error").getMessage())) {
                        buildAndThrowException(ex, InvalidConfigurationException.class, "s4hanacloud_invalid_configuration_invalid_url_error", null, "s4hanacloud_invalid_configuration_invalid_url_suggestion", null);
                    }
                    break;
                default:
                    // Any other status, such as 500, becomes a plain ConnectorException with the
                    // default error key.
                    buildAndThrowException(ex, ConnectorException.class, "s4hanacloud_default_error", null, "s4hanacloud_invalid_configuration_suggestion", null);
                    break;
            }
        } else if (errorMessage == null) {
            // The message key passed here is null, so buildAndThrowException sets no detailed
            // error and only the suggestion. Checking null first keeps the contains calls below
            // from dereferencing null.
            buildAndThrowException(ex, ConnectorException.class, errorMessage, null, "s4hanacloud_invalid_configuration_suggestion", null);
        } else if (errorMessage.contains("Identity attribute")) {
            buildAndThrowException(ex, InvalidConfigurationException.class, errorMessage, null, "s4hanacloud_identity_attribute_not_found_suggestion", null);
        } else if (errorMessage.contains(new Message("s4hanacloud_invalid_role_detail_file_path_error").toString())) {
            buildAndThrowException(ex, InvalidConfigurationException.class, errorMessage, null, "s4hanacloud_invalid_role_detail_file_path_suggestion", null);
        } else if (errorMessage.contains(new Message("s4hanacloud_empty_role_detail_file_error").toString())) {
            buildAndThrowException(ex, InvalidConfigurationException.class, errorMessage, null, "s4hanacloud_empty_role_detail_file_suggestion", null);
        } else if (errorMessage.contains("File type") && errorMessage.contains("does not support")) {
            buildAndThrowException(ex, InvalidConfigurationException.class, errorMessage, null, "s4hanacloud_unsupported_file_type_suggestion", null);
        } else if (errorMessage.contains(new Message("s4hanacloud_role_detail_file_permission_error").toString())) {
            buildAndThrowException(ex, InvalidConfigurationException.class, errorMessage, null, "s4hanacloud_role_detail_file_permission_suggestion", null);
        } else {
            // A message naming a malformed JSON exception or containing "is required" is treated
            // as a configuration problem. Because that call throws, the generic throw below runs
            // only when neither substring matches.
            if (Util.isNotNullOrEmpty(errorMessage) && (errorMessage.contains("MalformedJsonException") || errorMessage.contains("is required"))) {
                buildAndThrowException(ex, InvalidConfigurationException.class, errorMessage, null, "s4hanacloud_invalid_configuration_suggestion", null);
            }
            // Fallback for every other message, which is passed as raw text in the message-key
            // position.
            buildAndThrowException(ex, ConnectorException.class, errorMessage, null, "s4hanacloud_invalid_configuration_suggestion", null);
        }
    }


    /**
     * To construct exception object of given Type and throw it.
     *
     * @param rootException            - root exception.
     * @param identifiedExClassType    - class type of the exception object to be built.
     * @param errorMessageKey          - error related to the given exception
     * @param exOperationType          - operation type during which exception occurred.
     * @param suggestionMessageKey     - suggestion message key if any,else pass null.
     * @param nativeIdentity - native identity of user.
     *
     */
    @SuppressWarnings({"unchecked"})
    private <T extends ConnectorException> void buildAndThrowException(Exception rootException, Class<T> identifiedExClassType, String errorMessageKey, String exOperationType, String suggestionMessageKey, String nativeIdentity) throws T, ConnectorException {
        T connectorEx;

        try {
            // This needs an accessible no-argument constructor. Reflection failures are wrapped in
            // a plain ConnectorException in the catch below.
            connectorEx = identifiedExClassType.newInstance();
            // The cause is attached after construction because Throwable accepts only one
            // initCause call, and a no-argument constructor leaves it unset.
            connectorEx.initCause(rootException);

            // Callers in this class sometimes pass raw message text here rather than a key. In
            // both forms the root exception's message is appended as an argument.
            if (errorMessageKey != null) {
                if (exOperationType != null) {
                    connectorEx.setDetailedError(errorMessageKey, exOperationType, rootException.getMessage());
                } else {
                    connectorEx.setDetailedError(errorMessageKey, rootException.getMessage());
                }
            }

            if (suggestionMessageKey != null) {
                connectorEx.setPossibleSuggestion(suggestionMessageKey);
            }
        } catch (InstantiationException | IllegalAccessException objCreateEx) {
            throw new ConnectorException("Failed to instantiate exception object. " + objCreateEx.getMessage(), null, objCreateEx);
        }

        // Every caller here passes null for both nativeIdentity and exOperationType, so the second
        // branch runs and the operation shows as null in the log text.
        if (nativeIdentity != null) {
            log.error("Error occurred in " + exOperationType + " operation. Native identity: " + nativeIdentity + ". " + connectorEx.getMessage(), connectorEx);
        } else {
            log.error("Error occurred in " + exOperationType + ". " + connectorEx.getMessage(), connectorEx);
        }

        // Logging happens before the throw, so each translated exception is recorded once, with
        // its stack trace, before it reaches the caller.
        throw connectorEx;
    }
}
