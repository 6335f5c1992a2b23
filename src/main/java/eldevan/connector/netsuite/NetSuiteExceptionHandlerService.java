package eldevan.connector.netsuite;

import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handles the exceptions thrown by the NetSuite with appropriate Exception
 * class object and corresponding messages.
 */
public class NetSuiteExceptionHandlerService {

    private static Log log = LogFactory
            .getLog(NetSuiteExceptionHandlerService.class);

    /**
     * These fragments are searched for inside exception messages rather than matched against
     * exception types.
     */
    private static String INVALID_CREDENTIALS_FAULT = "InvalidCredentialsFault";
    private static String UNKNOWN_HOST_EXCEPTION = "java.net.UnknownHostException";
    private static String CONNECTION_REFUSED = "Connection refused";
    /**
     * These values must equal the authType strings supplied by callers, since the comparison is
     * exact and case-sensitive.
     */
    public static final String USER_CREDENTIALS = "userCredentials";
    public static final String TOKEN_BASED_AUTHENTICATION = "tokenBasedAuthentication";
    /**
     * Handles the given exception and provides user friendly message. This
     * method will check for the generic exceptions and different provisioning
     * method to generate appropriate {@link ConnectorException} object. If
     * specified error is not overlap with any generic exception it will provide
     * default {@link ConnectorException} object.
     * @param ex - Actual exceptions thrown while interacting with NetSuite.
     * @param nativeIdentity - Native identity of the object involved, if any.
     * @param authType - Authentication type. Accepted values: "userCredentials", "tokenBasedAuthentication"
     * @param opType - operation type during exception.
     * @throws ConnectorException
     */
    public void handleNetSuiteException(Exception ex, String nativeIdentity,
            NetSuiteExceptionOperationTypes opType, String authType)
            throws ConnectorException {

        // An exception that already carries a detailed error was built by this handler or an
        // earlier one. It is rethrown as it is, keeping its subclass, so its message is not
        // replaced by a generic one.
        if (ex instanceof ConnectorException
                && ((ConnectorException) ex).getDetailedError() != null) {
            throw (ConnectorException) ex;
        }
        // The enum's string form is passed as the operation name into ITERATE messages and log
        // lines.
        String opTypeStr = opType.toString();
        switch (opType) {
        case TESTCONNECTION:
            handleTestConfigurationException(ex, authType);
            break;

        case UNKNOWN:
            handleUnknownObjectsException(ex);
            break;

        case ITERATE:
            /*
             * Do pre operation check, if it throws InvalidConfigurationException
             * If not, then throws ConnectorException with default error message
             */
            preOperationCheck(ex, opTypeStr, authType);
            // This runs only when preOperationCheck returned without throwing, meaning no
            // configuration problem was recognised. Every ITERATE failure therefore still ends in
            // an exception.
            handleIterateObjectsException(ex, opTypeStr);
            break;

        default:
            // Only this branch forwards nativeIdentity, so only these log lines name the affected
            // object.
            buildAndThrowException(ex, ConnectorException.class, "con_netsuite_exception_default_error", null, null, nativeIdentity);
        }
    }

    /**
     * Handle the exception messages during the execution of unsupported method of the connector.   
     * @param ex
     */
	private void handleUnknownObjectsException(Exception ex) {
		/*
         * Case: An invalid company id is reported as a USER_ERROR;
         * a configuration error with a matching suggestion is thrown for it.
         */
        String exceptionMessage = String.valueOf(ex.getMessage());
        // Both substrings must be present. A USER_ERROR about anything else falls through to the
        // default error.
        if (exceptionMessage.contains("USER_ERROR") && exceptionMessage.contains("Company Id is invalid")) {
            buildAndThrowException(ex, InvalidConfigurationException.class,
                    "con_netsuite_invalid_configuration_error", null,
                    "con_netsuite_invalid_companyid_error_suggestion", null);
        } else {
            // This is the fallback for every other failure of an unsupported operation.
            buildAndThrowException(ex, ConnectorException.class,
                    "con_netsuite_exception_default_error", null, null, null);
        }
	}
   
	/**
	 * Handle the exception messages during the execution of iterate operation of the connector.
	 * @param ex
	 * @param opTypeStr
	 */
    private void handleIterateObjectsException(Exception ex, String opTypeStr) {
		
    	// No iterate-specific messages exist yet, so every error here uses the default key.
    	buildAndThrowException(ex, ConnectorException.class,
				"con_netsuite_exception_default_error", null, null, null);

	}

    /**
     * Before performing any operation on connector instance, basic configuration details needs to be checked and verified.
     * Hence performing the pre operation check at the beginning of the operation. If configuration is invalid then exception
     * is thrown with appropriate message, else proceeds for actual operation.
     * 
     * @param ex
     * @param opTypeStr
     * @param authType
     */
    private void preOperationCheck(Exception ex, String opTypeStr, String authType) {
      // Matching works on message substrings, so a change in the wording of the underlying
      // exception text changes which branch is taken.
      String exceptionMessage = String.valueOf(ex.getMessage());
      // An unknown host or a refused connection is read as a wrong account ID, because the account
      // ID forms part of the endpoint address.
      if (exceptionMessage.contains(UNKNOWN_HOST_EXCEPTION) || exceptionMessage.contains(CONNECTION_REFUSED)) { // Incorrect Account ID
          buildAndThrowException(ex, InvalidConfigurationException.class,
                  "con_netsuite_invalid_configuration_error", opTypeStr, "con_netsuite_invalid_accountId_error_suggestion", null);
      } else if (exceptionMessage.contains(INVALID_CREDENTIALS_FAULT)) { // Invalid User credentials
          // The suggestion is chosen to match how the user signs in. The authType is compared by
          // exact string against the public constants.
          if (null != authType && authType.equals(USER_CREDENTIALS)) {
              buildAndThrowException(ex, InvalidConfigurationException.class,
                      "con_netsuite_invalid_configuration_error", opTypeStr,
                      "con_netsuite_invalid_configuration_error_suggestion_userCredentials", null);
          } else if ( null != authType && authType.equals(TOKEN_BASED_AUTHENTICATION)) {
              buildAndThrowException(ex, InvalidConfigurationException.class,
                      "con_netsuite_invalid_configuration_error", opTypeStr,
                      "con_netsuite_invalid_configuration_error_suggestion_tokenBasedAuthentication", null);
          }

      }
  }
    
    /*
     * Provision generic exception handlers like invalid accountId, invalid credentials etc. If specified
     * exception not matches with one of the generic exceptions then it will throw common
     * {@link ConnectorException} object.
     */
    private void handleTestConfigurationException(Exception ex, String authType)
            throws ConnectorException {
        String exceptionMessage = ex.getMessage();

        /*
         * Case: Incorrect Account ID
         */
        if (exceptionMessage.contains(UNKNOWN_HOST_EXCEPTION) || exceptionMessage.contains(CONNECTION_REFUSED)) {
            // These are the same message checks as in preOperationCheck, but with no operation
            // type, so the log reads as a test-connection failure without naming an operation.
            buildAndThrowException(ex, InvalidConfigurationException.class,
                    "con_netsuite_invalid_configuration_error", null, "con_netsuite_invalid_accountId_error_suggestion", null);
        }

        /*
         * Case: Invalid User credentials
         */
        else if (exceptionMessage.contains(INVALID_CREDENTIALS_FAULT)) {
            // An authType other than the two constants, or null, matches neither branch here.
            if (null != authType && authType.equals(USER_CREDENTIALS)) {
                buildAndThrowException(ex, InvalidConfigurationException.class,
                        "con_netsuite_invalid_configuration_error", null,
                        "con_netsuite_invalid_configuration_error_suggestion_userCredentials", null);
            } else if ( null != authType && authType.equals(TOKEN_BASED_AUTHENTICATION)) {
                buildAndThrowException(ex, InvalidConfigurationException.class,
                        "con_netsuite_invalid_configuration_error", null,
                        "con_netsuite_invalid_configuration_error_suggestion_tokenBasedAuthentication", null);
            }

        } else {
            // Anything not recognised as an account or credential problem gets the default
            // message, with the root message as its argument.
            buildAndThrowException(ex, ConnectorException.class, "con_netsuite_exception_default_error", null, null, null);
        }
    }



    /**
     * Build the appropriate NetSuite connector exception object with given
     * error message and error message key. Before throwing the exception
     * Exception is logged.
     * 
     * @param rootException
     *            - Actual exception during connector method execution.
     * @param identifiedExClassType
     *            The {@code ConnectorException} class type that need to be
     *            created.
     * @param errorMessageKey
     *            Error message key of the exception.
     * @param exOperationType
     *                  Exception operation type
     * @param suggestionMessageKey
     *            (Optional)Suggestion message key.
     * @param nativeIdentity
     *            (Optional)Native identity included in the log message.
     * @throws T
     *             {@code ConnectorException}
     */
    public <T extends ConnectorException> void buildAndThrowException(
            Exception rootException, Class<T> identifiedExClassType,
            String errorMessageKey, String exOperationType, String suggestionMessageKey, String nativeIdentity) throws T, ConnectorException {
        ConnectorException e = null;
        try {
            // This needs a public no-argument constructor on the requested class. If reflection
            // fails, the generic ConnectorException thrown below replaces the intended one.
            e = identifiedExClassType.newInstance();
            // Keeping the original exception as the cause preserves the NetSuite stack trace
            // behind the user-facing message.
            e.initCause(rootException);
            if (errorMessageKey != null) {
                if (exOperationType != null) {
                    // The operation type becomes the first message argument and the root message
                    // the second. Both keys are shared with callers that pass no operation type,
                    // so the argument count differs by call site.
                    e.setDetailedError(errorMessageKey, new Object[]{ exOperationType, rootException.getMessage()});
                } else {
                    e.setDetailedError(errorMessageKey,
                            new Object[] { rootException.getMessage() });
                }
            }
            if (suggestionMessageKey != null) {
                // Suggestion keys used here take no arguments, so an empty array is passed.
                e.setPossibleSuggestion(suggestionMessageKey, new Object[] {});
            }
        } catch (InstantiationException | IllegalAccessException objCreateEx) {
            // Both the message text and the cause are kept, so the reflection failure can be
            // traced.
            throw new ConnectorException("Failed to instantiate exception object."
                    + objCreateEx.getMessage(), null, objCreateEx);
        }
        // The exception is logged before it is thrown, because callers may translate it further
        // and lose the cause chain.
        if (log.isErrorEnabled()) {
        	if (null != nativeIdentity) {
                // With no operation type, the log text reads "Error occurred in null".
                log.error("Error occurred in " + exOperationType
                        + " operation. Native identity: " + nativeIdentity + ". "
                        + e.getMessage(), e);
            } else {
	            log.error(
	                    "Error occurred in " + exOperationType + ". " + e.getMessage(),
	                    e);
            }
        }
        // This method never returns normally; every path ends in a throw.
        throw e;
    }
}
