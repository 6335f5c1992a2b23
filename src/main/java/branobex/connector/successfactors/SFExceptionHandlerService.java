/*
 * Turns failures from the remote service into typed connector exceptions, picking the exception
 * subtype and a suggestion key by searching the failure's message text for fixed phrases and HTTP
 * status digits. handleException is the entry point: it passes through a ConnectorException that
 * already has a detailed error, runs the shared preOperationCheck, and, if that returns, runs a
 * step chosen by operation type. Each handler tests its conditions in a fixed order and stops at
 * the first match, so earlier, narrower tests shadow later, broader ones. Every path ends in
 * buildAndThrowException, which builds, logs and throws the exception, so handleException never
 * returns normally.
 */
package branobex.connector.successfactors;

import connector.common.Util;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectionFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.InsufficientPermissionException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.InvalidRequestException;
import branobex.connector.InvalidResponseException;
import branobex.connector.ObjectNotFoundException;
import branobex.tools.Message;

/**
 * The Class SFExceptionHandlerService.
 */
public class SFExceptionHandlerService
		implements IMSFExceptionHandlerService {

	/**
	 * Shared logger; buildAndThrowException writes each exception it builds to it at error level
	 * before throwing.
	 */
	private static Log log = LogFactory.getLog(SFExceptionHandlerService.class);

	/*
	 * CONSTANT : List of error messages show for unexpected errors.
	 */
	private static final String ERR_MSG_INACCESSIBLEWSDLEXCEPTION = "InaccessibleWSDLException";
	/**
	 * The phrases below are matched with String.contains, so they are case-sensitive and may
	 * appear anywhere in the message text.
	 */
	private static final String ERR_MSG_INVALIF_COMPANY_ID = "Login failure due to the invalid company";
	private static final String ERR_MSG_INVALID_USEDID_OR_PASSWORD = "invalid user id or password";
	private static final String ERR_MSG_JAR_NOT_PRESENT = "SFWebServiceFaultException jar not present";
	private static final String ERR_MSG_NO_API_LOGIN_PERMISSION = "no API login permission";
	private static final String ERR_MSG_INVALID_CONFIGURATION_EXCEPTION = "InvalidConfigurationException";
	private static final String ERR_MSG_FAILED_AUTHENTICATION = "FAILED_AUTHENTICATION";
	private static final String ERR_MSG_UNKNOWNHOSTEXCEPTION = "UnknownHostException";
	private static final String ERR_MSG_NO_PERMISSIONS_EXCEPTION = "NO_PERMISSIONS_EXCEPTION";
	private static final String ERR_MSG_EMAIL_REQUIRED = "email-address is a required";
	private static final String ERR_MSG_PHONE_REQUIRED = "phone-number is a required";
	private static final String ERR_MSG_OBJECTNOTFOUND = "No data exists for the provided user";
	private static final String ERR_MSG_INVALID_COMPANY_ID = "Login failure due to the invalid company";
	private static final String ERR_MSG_USER_PERMISSIONS_MISSING = "No required permissions assigned to the user";
	private static final String ERR_MSG_WRONG_PRIVATE_KEY = "The X.509 private key contains error";
	private static final String ERR_MSG_INVALID_USER = "Unable to authenticate the client";
	private static final String ERR_MSG_PRIVATE_KEY_CLIENT_ID_MISMATCH = "Unable to verify the signature of the SAML assertion";
	private static final String ERR_MSG_WRONG_LOCKED_USER = "Unable to authenticate the client";
	private static final String ERR_MSG_STATUS_CODE_THIRTEEN = "status code = 13";
	private static final String ERR_MSG_STATUS_CODE_FOURTEEN = "status code = 14";
	private static final String ERR_MSG_STATUS_CODE_FOUR = "status code = 4";
	/**
	 * Status codes are matched as plain digit substrings, not as parsed values, so "HTTP 401
	 * Unauthorized" and any other text that holds the digits 401 both pass the 401 tests.
	 */
	private static final String ERR_MSG_ERROR_CODE_401 = "401";
	private static final String ERR_MSG_ERROR_CODE_500 = "500";
	private static final String ERR_MSG_ERROR_CODE_503 = "503";
	private static final String ERR_MSG_ERROR_CODE_404 = "404";
	private static final String ERR_MSG_ERROR_CODE_403 = "403";

	/**
	 * Used with String.matches, which must match the whole message. The leading and trailing .*
	 * allow surrounding text, but . does not match line breaks, so a message that spans several
	 * lines never matches.
	 */
	private static final String REGEX_WRONG_CLIENT_ID = ".*API key.*does not exist in company.*";
	private static final String REGEX_SOAP_PERMISSIONS_MISSING = ".*no API login permission.*";
	private static final String REGEX_INVALID_COMPANY_ID = ".*Company.*does not exist.*";

	/**
	 * Maps ex to a connector exception for the given operation. opType must not be null, because
	 * toString is called on it before the switch. For the four named operations, preOperationCheck
	 * runs first, and the operation-specific step runs only if it returned. Any other type goes
	 * straight to a plain ConnectorException with no message key or suggestion.
	 */
	@Override
	public void handleException(Exception ex, String nativeIdentity,
			ExceptionOperationTypes opType) throws ConnectorException {

		/* If any ConnectorException is thrown then throw it as it is */
		if (ex instanceof ConnectorException) {
			// Only the detailed error decides the pass-through. A ConnectorException without one
			// falls to the switch and is wrapped as the cause of a new exception.
			if (null != ((ConnectorException) ex).getDetailedError()) {
				throw (ConnectorException) ex;
			}
		}

		// added to show respective error message.
		String opTypeStr = opType.toString();

		switch (opType) {

		// preOperationCheck returns only for a message without 401 that either lacks 500 or names
		// one of the listed provisioning errors, and that then matches none of its nested checks.
		// defaultException always throws after it.
		case TESTCONNECTION:
			// Pre-OP check
			preOperationCheck(ex);
			// Default Exception
			defaultException(ex);
			break;

		// handleIterateException runs only when preOperationCheck returned, and every one of its
		// branches throws.
		case ITERATE:
			preOperationCheck(ex);
			// Iterate exception
			handleIterateException(ex);
			break;

		// Example: a message with 500 and "email-address is a required" has no 401 and names a
		// listed phrase, so it passes preOperationCheck. handleProvisionException then turns it
		// into an InvalidRequestException with the email suggestion.
		case MODIFY:
			// Pre-OP check
			preOperationCheck(ex);
			// provision error handling
			handleProvisionException(ex, opTypeStr, nativeIdentity);
			break;

		// Reading one object is handled exactly like a test connection.
		case GETOBJECT:
			// Pre-OP check
			preOperationCheck(ex);
			// Default Exception
			defaultException(ex);
			break;

		// nativeIdentity is passed to buildAndThrowException only here, so only this path logs it.
		default:
			/* default error handling */
			this.<ConnectorException> buildAndThrowException(ex,
					ConnectorException.class, null, null, null,
					nativeIdentity);

		}

	}

	/**
	 * This method will determine the exception and throws respective
	 * connector-exception based on the authentication error
	 * 
	 * @param ex
	 *            - The exception instance
	 * @throws ConnectorException
	 *             - Connector Exception
	 */
	private void handleIterateException(Exception ex)
			throws ConnectorException {

		// A null message becomes an empty string so the contains tests on this copy cannot fail on
		// it.
		String exceptionMessage = ex.getMessage() == null ? "" : ex.getMessage();

		/*
		 * Check for (1) invalid_username_or_password (2) transport error
		 * (3) insufficient permission (4) zero active users aggregated
		 */
		if (exceptionMessage.contains(ERR_MSG_FAILED_AUTHENTICATION)
				&& exceptionMessage.contains(ERR_MSG_STATUS_CODE_FOUR)) {

			// The raw exception text goes into the error message key slot, as in most calls in
			// this class, and buildAndThrowException also passes it as the detailed error's
			// argument.
			this.<InvalidConfigurationException> buildAndThrowException(
					ex, InvalidConfigurationException.class, ex.getMessage(),
					null,
					"preop_sf_confex_invalid_username_or_password_suggestion",
					null);
		}

		else if (exceptionMessage.contains("Transport error")) {

			// Transport failures here get the aggregation bad-gateway suggestion, not the
			// test-connection one used in preOperationCheck.
			this.<ConnectionFailedException> buildAndThrowException(
					ex, ConnectionFailedException.class, ex.getMessage(),
					null,
					"aggregate_successfactor_server_bad_gateway_exception_suggestion",
					null);
		}

		else if (!Util.isNotNullOrEmpty(ex.getMessage()))
				

		{
			// This test comes before the two branches below, which call contains on
			// ex.getMessage() itself rather than on the null-safe exceptionMessage copy.
			this.<ConnectorException> buildAndThrowException(ex,
					ConnectorException.class, ex.getMessage(), null,
					"success_factor_exception_default_error", null);
		} else if (ex.getMessage().contains("COE0020") ) 
			
		{

			this.<InsufficientPermissionException> buildAndThrowException(
					ex, InsufficientPermissionException.class,
					ex.getMessage(),
					null,
					"aggregate_successfactor_server_insufficient_permission_exception_suggestion",
					null);
		}
		
		else if (ex.getMessage().contains("System aggregated 0 employees") ) 
			
		{

			// Here the first text argument is a fixed key string rather than the raw exception
			// text; the original message still goes in as the detailed error's argument.
			this.<InsufficientPermissionException> buildAndThrowException(
					ex, InsufficientPermissionException.class,
					"aggregate_successfactor_err_msg_zero_active_user_error",
					null,
					"aggregate_successfactor_err_msg_zero_active_user_suggestion",
					null);
		}
		
		else {

			// Anything not matched above becomes a plain ConnectorException with the default-error
			// suggestion.
			this.<ConnectorException> buildAndThrowException(ex,
					ConnectorException.class, exceptionMessage, null,
					"success_factor_exception_default_error", null);
		}

	}

	/**
	 * This method will determine the exception and throws respective
	 * connector-exception based on the authentication error
	 * 
	 * @param ex
	 *            - The exception instance
	 * @throws ConnectorException
	 *             - Connector Exception
	 */
	private void preOperationCheck(Exception ex) throws ConnectorException {

		// With a null message every text test below fails. The exception then enters the nested
		// branch and is classified only by its root cause, or returns if that shows no unknown
		// host.
		String exceptionMessage = ex.getMessage() == null ? "" : ex.getMessage();

		/*
		 * Check for (1) InvalidConfigurationException (2) Wrong Client Id
		 */

		if (ex instanceof InvalidConfigurationException
				&& exceptionMessage.contains(ERR_MSG_INVALID_CONFIGURATION_EXCEPTION)) {

			// An InvalidConfigurationException whose text names that type is rethrown unchanged.
			// It reaches this point only when its detailed error was null, because handleException
			// passes through any ConnectorException that has one.
			throw (InvalidConfigurationException) ex;

		} else if (exceptionMessage.contains(ERR_MSG_ERROR_CODE_401)
				&& exceptionMessage.matches(REGEX_WRONG_CLIENT_ID)) {

			// A 401 whose whole text fits the API key pattern is a wrong client id. This test
			// precedes the company-id test, so a 401 that matches both patterns is reported as a
			// client id problem.
			this.<InvalidConfigurationException> buildAndThrowException(
					ex, InvalidConfigurationException.class,
					ex.getMessage(),
					null,
					 "preop_sf_confex_invalid_client_id_suggestion",
					null);

		}

		// Check for invalid company Id
		else if ((exceptionMessage.contains(ERR_MSG_FAILED_AUTHENTICATION)
				&& exceptionMessage.contains(ERR_MSG_INVALIF_COMPANY_ID))
				|| (exceptionMessage.contains(ERR_MSG_ERROR_CODE_401)
						&& exceptionMessage
								.matches(REGEX_INVALID_COMPANY_ID))) {

			// Either form of invalid company ends here: a FAILED_AUTHENTICATION fault with the
			// login-failure text, or a 401 whose whole text fits the company pattern.
			this.<InvalidConfigurationException> buildAndThrowException(
					ex, InvalidConfigurationException.class,
					ex.getMessage(),
					null,
					"preop_sf_confex_invalid_company_id_suggestion",
					null);
		}
		// Missing user permissions
		else if (exceptionMessage.contains(ERR_MSG_FAILED_AUTHENTICATION)
				&& exceptionMessage.contains(ERR_MSG_USER_PERMISSIONS_MISSING)) {

			this.<InsufficientPermissionException> buildAndThrowException(
					ex, InsufficientPermissionException.class,
					ex.getMessage(),
					null,
					"preop_sf_permissionex_user_permissions_missing_suggestion",
					null);
		} else if (exceptionMessage.contains(ERR_MSG_FAILED_AUTHENTICATION)
				&& exceptionMessage
						.matches(REGEX_SOAP_PERMISSIONS_MISSING)) {

			// The pattern form of missing API permission leads to the same exception and
			// suggestion as the plain-text form above.
			this.<InsufficientPermissionException> buildAndThrowException(
					ex, InsufficientPermissionException.class,
					ex.getMessage(),
					null,
					"preop_sf_permissionex_user_permissions_missing_suggestion",
					null);
		}

		else if (exceptionMessage.contains(ERR_MSG_ERROR_CODE_500) && exceptionMessage.contains(ERR_MSG_WRONG_PRIVATE_KEY)) {

			// This must stay above the broad 500 handling at the end. Otherwise a private-key
			// error with 500 and no 401 would get the generic configuration suggestion instead of
			// the private-key one.
			this.<InvalidConfigurationException> buildAndThrowException(
					ex, InvalidConfigurationException.class, ex.getMessage(), null,
					"preop_sf_confex_wrong_private_key_suggestion", null);
		}

		else if (exceptionMessage.contains(ERR_MSG_ERROR_CODE_401) && exceptionMessage.contains(ERR_MSG_INVALID_USER)) {

			// This test and the next both need 401. The authenticate-client text is checked first,
			// so a message holding both phrases gets the generic configuration suggestion.
			this.<InvalidConfigurationException> buildAndThrowException(
					ex, InvalidConfigurationException.class, ex.getMessage(), null,
					"preop_sf_confex_invalid_config_suggestion", null);
		}

		else if (exceptionMessage.contains(ERR_MSG_ERROR_CODE_401) && exceptionMessage.contains(ERR_MSG_PRIVATE_KEY_CLIENT_ID_MISMATCH)) {

			this.<InvalidConfigurationException> buildAndThrowException(
					ex, InvalidConfigurationException.class, ex.getMessage(), null,
					"preop_sf_confex_private_key_clientid_mismatch_suggestion", null);
		}

		else if (exceptionMessage.contains(ERR_MSG_INACCESSIBLEWSDLEXCEPTION)) {
			// Tested whatever the status code: any message naming InaccessibleWSDLException is
			// reported as a wrong base URL.
			this.<InvalidConfigurationException> buildAndThrowException(
					ex, InvalidConfigurationException.class, ex.getMessage(), null,
					"preop_sf_confex_wrong_base_url_suggestion", null);
		}

		else if (exceptionMessage.contains(ERR_MSG_FAILED_AUTHENTICATION)
				&& exceptionMessage.contains(ERR_MSG_STATUS_CODE_THIRTEEN)) {

			// Status codes 13 and 14 refine FAILED_AUTHENTICATION. They must stay above the bare
			// FAILED_AUTHENTICATION branch, which would otherwise take them.
			this.<InvalidConfigurationException> buildAndThrowException(
					ex, InvalidConfigurationException.class, ex.getMessage(), null,
					"preop_sf_confex_user_account_is_locked", null);
		}

		else if (exceptionMessage.contains(ERR_MSG_FAILED_AUTHENTICATION)
				&& exceptionMessage.contains(ERR_MSG_STATUS_CODE_FOURTEEN)) {

			this.<InsufficientPermissionException> buildAndThrowException(
					ex, InsufficientPermissionException.class,
					ex.getMessage(),
					null,
					"preop_sf_permissionex_user_permissions_missing_suggestion",
					null);
		}

		else if (exceptionMessage.contains(ERR_MSG_FAILED_AUTHENTICATION)) {
			// Catches every FAILED_AUTHENTICATION message not claimed above, so none reaches the
			// nested checks or the operation-specific handlers.
			this.<InvalidConfigurationException> buildAndThrowException(
					ex, InvalidConfigurationException.class, ex.getMessage(), null,
					"preop_sf_confex_invalid_config_suggestion", null);
		}

		else if (!exceptionMessage.contains(ERR_MSG_ERROR_CODE_401)
				&& (!exceptionMessage.contains(ERR_MSG_ERROR_CODE_500)
						|| exceptionMessage.contains(ERR_MSG_EMAIL_REQUIRED)
						|| exceptionMessage.contains(ERR_MSG_PHONE_REQUIRED)
						|| exceptionMessage.contains("The user is an inactive user")
						|| exceptionMessage.contains("INVALID_USERNAME"))) {

			// Entered when the message has no 401 and either has no 500 or names an email, phone,
			// inactive-user or INVALID_USERNAME problem; such 500 errors are left to the
			// provisioning checks. Example: "500 phone-number is a required field" enters here,
			// matches no nested test and, without an unknown-host root cause, returns.
			if (exceptionMessage.contains(ERR_MSG_INVALIF_COMPANY_ID)) {

				this.<InvalidConfigurationException> buildAndThrowException(
						ex, InvalidConfigurationException.class,
						ex.getMessage(),
						null,
						"preop_sf_confex_invalid_company_id_suggestion",
						null);

			} else if (exceptionMessage
					.contains(ERR_MSG_INVALID_USEDID_OR_PASSWORD)) {

				this.<InvalidConfigurationException> buildAndThrowException(
						ex, InvalidConfigurationException.class,
						ex.getMessage(),
						null,
						"preop_sf_confex_invalid_username_or_password_suggestion",
						null);

			} else if (exceptionMessage.contains(ERR_MSG_JAR_NOT_PRESENT)) {
				this.<ConnectionFailedException> buildAndThrowException(
						ex, ConnectionFailedException.class,
						ex.getMessage(),
						null,
						"testconf_sf_successfactor_connection_failed_exception_jar_not_present_suggestion",
						null);
			} else if (exceptionMessage
					.contains(ERR_MSG_NO_API_LOGIN_PERMISSION)
					|| exceptionMessage
							.contains(ERR_MSG_NO_PERMISSIONS_EXCEPTION)) {
				this.<InsufficientPermissionException> buildAndThrowException(
						ex, InsufficientPermissionException.class,
						ex.getMessage(),
						null,
						"preop_sf_permissionex_user_permissions_missing_suggestion",
						null);
			}

			else if (exceptionMessage.contains(ERR_MSG_ERROR_CODE_404)) {
				this.<InvalidConfigurationException> buildAndThrowException(
						ex, InvalidConfigurationException.class,
						ex.getMessage(),
						null,
						"testconf_sf_version_exception_suggestion",
						null);
			}

			else if (exceptionMessage.contains("Transport error")) {
				this.<ConnectionFailedException> buildAndThrowException(
						ex, ConnectionFailedException.class,
						ex.getMessage(),
						null,
						"testconf_sf_server_bad_gateway_exception_suggestion",
						null);
			}

			else if (exceptionMessage.contains(ERR_MSG_ERROR_CODE_503)) {
				this.<InvalidResponseException> buildAndThrowException(
						ex, InvalidResponseException.class,
						ex.getMessage(),
						null,
						"preop_sf_server_down_exception_suggestion",
						null);
			} else {
				/* Checking for Wrong Base URL Exception */
				/*
				 * UnknownHost Exception is thrown as root cause When user
				 * is trying to give wrong Base URL. Below line checks for
				 * root cause.
				 */
				String errorMsg = null;
				// A wrong base URL shows up as an unknown host in the innermost cause. The root
				// cause's toString includes its class name, as in "java.net.UnknownHostException:
				// host", which the test below finds.
				if (null != ExceptionUtils.getRootCause(ex)) {
					errorMsg = ExceptionUtils.getRootCause(ex)
							.toString();
				} else {
					errorMsg = ex.getMessage();
				}

				// If no unknown host is found, nothing is thrown and preOperationCheck returns, so
				// handleException goes on to the operation-specific handler.
				if (null != errorMsg
						&& errorMsg.contains(ERR_MSG_UNKNOWNHOSTEXCEPTION)){

					this.<InvalidConfigurationException> buildAndThrowException(
							ex, InvalidConfigurationException.class,
							ex.getMessage(),
							null,
							"preop_sf_confex_wrong_base_url_suggestion",
							null);
				}

			}

		}

		else {
			// Messages with 401, or with 500 but none of the listed phrases, that no earlier
			// branch took end here. For example, "HTTP 500 Internal Server Error" fails both parts
			// of the condition above and becomes a generic configuration error.
			this.<InvalidConfigurationException> buildAndThrowException(
					ex, InvalidConfigurationException.class, ex.getMessage(), null,
					"preop_sf_confex_invalid_config_suggestion", null);
		}

	}

	/**
	 * This method throws respective connector-exception based on the error
	 * message in case of provisioning operation.
	 * 
	 * @param ex
	 *            - The exception instance
	 * @throws ConnectorException
	 *             - Connector Exception
	 */
	private void handleProvisionException(Exception ex,
			String opTypeStr, String nativeIdentity)
					throws ConnectorException {

		// A null-safe copy shared by the check methods. Each one throws on a match and otherwise
		// returns, so their call order sets precedence.
		String exceptionMessage = ex.getMessage() == null ? "" : ex.getMessage();

		// Permission checks run first, so a 403 message that also names a required email is still
		// reported as insufficient permission.
		checkInsufficientPermissionException(exceptionMessage, ex);

		checkInvalidRequestException(exceptionMessage, ex);

		// Runs after the invalid-request checks, so a 500 message holding both a required email
		// and the no-data text is reported as an invalid request.
		checkObjectNotFound(exceptionMessage, ex, nativeIdentity);

		checkJarNotPresent(exceptionMessage, ex);

		// Runs after the narrower checks; its broad 401, 404 and 500 tests would shadow them if it
		// ran earlier.
		checkInvalidConfigurationException(exceptionMessage, ex);

		// default error
		defaultException(ex);

	}

	/**
	 * Generate default error message .
	 * 
	 * @param ex
	 *            - The exception instance
	 * @throws ConnectorException
	 *             - Connector Exception
	 */
	private void defaultException(final Exception ex)
			throws ConnectorException {

		// default error
		String errorMsg = null;
		// The innermost cause's toString, which includes its class name, is used in place of the
		// top-level message. With no cause, the message itself is used and may be null.
		if (null != ExceptionUtils.getRootCause(ex)) {
			errorMsg = ExceptionUtils.getRootCause(ex).toString();
		} else {
			errorMsg = ex.getMessage();
		}
		// Always throws, so callers need no code after it.
		this.<ConnectorException> buildAndThrowException(ex,
				ConnectorException.class, errorMsg, null,
				"success_factor_exception_default_error", null);

	}

	/**
	 * Check if invalid jar not present exception.
	 * 
	 * @param exceptionMessage
	 *            the exception message
	 * @param ex
	 *            - The exception instance
	 * @throws ConnectorException
	 *             - Connector Exception
	 */
	private void checkJarNotPresent(String exceptionMessage, Exception ex)
			throws ConnectorException {
		if (exceptionMessage.contains(ERR_MSG_JAR_NOT_PRESENT)) {
			this.<ConnectionFailedException> buildAndThrowException(ex,
					ConnectionFailedException.class, ex.getMessage(),
					null,
					"testconf_sf_successfactor_connection_failed_exception_jar_not_present_suggestion",
					null);

		}

	}

	/**
	 * Check if object not found.
	 * 
	 * @param exceptionMessage
	 *            the exception message
	 * @param ex
	 *            - The exception instance
	 * @throws ConnectorException
	 *             - Connector Exception
	 */
	private void checkObjectNotFound(String exceptionMessage, Exception ex,
			String nativeIdentity) throws ConnectorException {
		if (exceptionMessage.contains(ERR_MSG_OBJECTNOTFOUND)) {
			// The suggestion is resolved through Message with nativeIdentity as its argument and
			// is passed already localized, unlike the bare keys passed elsewhere.
			this.<ObjectNotFoundException> buildAndThrowException(ex,
					ObjectNotFoundException.class, ex.getMessage(),
					null,
					new Message("testconf_sf_objectnotfound_exception_suggestion",
							new Object[] { nativeIdentity }).getLocalizedMessage(),
					null);
		}

	}

	/**
	 * Check if invalid request exception.
	 * 
	 * @param exceptionMessage
	 *            the exception message
	 * @param ex
	 *            - The exception instance
	 * @throws ConnectorException
	 *             - Connector Exception
	 */
	private void checkInvalidRequestException(String exceptionMessage,
			Exception ex) throws ConnectorException {
		// Within a 500, the first of email, phone, inactive user or INVALID_USERNAME that is found
		// picks the suggestion. A 500 with none of them returns and is left to the later checks.
		if (exceptionMessage.contains(ERR_MSG_ERROR_CODE_500)) {
			if (exceptionMessage.contains(ERR_MSG_EMAIL_REQUIRED)) {

				this.<InvalidRequestException> buildAndThrowException(ex,
						InvalidRequestException.class, ex.getMessage(),
						null, "testconf_sf_email_exception_suggestion",
						null);

			}

			else if (exceptionMessage.contains(ERR_MSG_PHONE_REQUIRED)) {

				this.<InvalidRequestException> buildAndThrowException(ex,
						InvalidRequestException.class, ex.getMessage(),
						null, "testconf_sf_phone_exception_suggestion",
						null);

			}

			else if (exceptionMessage.contains("The user is an inactive user")) {

				this.<InvalidRequestException> buildAndThrowException(ex,
						InvalidRequestException.class, ex.getMessage(),
						null, "testconf_sf_user_exception_suggestion", null);
			}

			else if (exceptionMessage.contains("INVALID_USERNAME")) {

				this.<InvalidRequestException> buildAndThrowException(ex,
						InvalidRequestException.class, ex.getMessage(),
						null,
						"testconf_sf_invalidusername_exception_suggestion",
						null);

			}
		}

		else if (exceptionMessage.contains("The user is an inactive user")) {
			// The inactive-user text is treated as an invalid request with or without a 500 in the
			// message.
			this.<InvalidRequestException> buildAndThrowException(ex,
					InvalidRequestException.class, ex.getMessage(),
					null, "testconf_sf_user_exception_suggestion", null);
		}

	}

	/**
	 * Check if insufficient permission exception.
	 * 
	 * @param exceptionMessage
	 *            the exception message
	 * @param ex
	 *            - The exception instance
	 * @throws ConnectorException
	 *             - Connector Exception
	 */
	private void checkInsufficientPermissionException(
			String exceptionMessage, Exception ex)
					throws ConnectorException {
		// Missing user permissions
		if (exceptionMessage.contains(ERR_MSG_FAILED_AUTHENTICATION)
				&& exceptionMessage.contains(ERR_MSG_STATUS_CODE_FOURTEEN)) {

			this.<InsufficientPermissionException> buildAndThrowException(
					ex, InsufficientPermissionException.class,
					ex.getMessage(),
					null,
					"preop_sf_permissionex_user_permissions_missing_suggestion",
					null);
		} else if (exceptionMessage
				.contains(ERR_MSG_NO_API_LOGIN_PERMISSION)
				|| exceptionMessage
						.contains(ERR_MSG_NO_PERMISSIONS_EXCEPTION)) {
			this.<InsufficientPermissionException> buildAndThrowException(
					ex, InsufficientPermissionException.class,
					ex.getMessage(),
					null,
					"preop_sf_permissionex_user_permissions_missing_suggestion",
					null);
		}

		else if (exceptionMessage.contains(ERR_MSG_ERROR_CODE_403)) {
			// Any message containing 403 ends here. It is tested after the two text-based
			// permission checks, which give the same exception and suggestion.
			this.<InsufficientPermissionException> buildAndThrowException(
					ex, InsufficientPermissionException.class,
					ex.getMessage(),
					null,
					"preop_sf_permissionex_user_permissions_missing_suggestion",
					null);
		}

	}

	/**
	 * Check if invalid configuration exception.
	 * 
	 * @param exceptionMessage
	 *            the exception message
	 * @param ex
	 *            - The exception instance
	 * @throws ConnectorException
	 *             - Connector Exception
	 */
	private void checkInvalidConfigurationException(
			String exceptionMessage, Exception ex)
					throws ConnectorException {
		// The type and message text decide this, and the exception is rethrown as is, without wrapping.
		if (ex instanceof InvalidConfigurationException
				&& exceptionMessage.contains(ERR_MSG_INVALID_CONFIGURATION_EXCEPTION)) {

			throw (InvalidConfigurationException) ex;
		} else if (exceptionMessage.contains(ERR_MSG_INACCESSIBLEWSDLEXCEPTION)) {
			this.<InvalidConfigurationException> buildAndThrowException(
					ex, InvalidConfigurationException.class, ex.getMessage(), null,
					"preop_sf_confex_wrong_base_url_suggestion", null);
		} 
		else if(exceptionMessage.contains(ERR_MSG_FAILED_AUTHENTICATION)
				&& exceptionMessage.contains(ERR_MSG_STATUS_CODE_THIRTEEN)) {

			this.<InvalidConfigurationException> buildAndThrowException(
					ex, InvalidConfigurationException.class, ex.getMessage(), null,
					"preop_sf_confex_user_account_is_locked", null);
		}

		else if (exceptionMessage.contains(ERR_MSG_FAILED_AUTHENTICATION)) {
			this.<InvalidConfigurationException> buildAndThrowException(ex,
					InvalidConfigurationException.class, ex.getMessage(),
					null,
					"preop_sf_confex_invalid_config_suggestion", null);
		}

		else if (exceptionMessage.contains(ERR_MSG_ERROR_CODE_401)) {
			// A 401 without FAILED_AUTHENTICATION gets the same generic configuration suggestion
			// as the branch above.
			this.<InvalidConfigurationException> buildAndThrowException(ex,
					InvalidConfigurationException.class, ex.getMessage(),
					null,
					"preop_sf_confex_invalid_config_suggestion", null);
		}

		else if (exceptionMessage.contains(ERR_MSG_INVALIF_COMPANY_ID)) {

			this.<InvalidConfigurationException> buildAndThrowException(ex,
					InvalidConfigurationException.class, ex.getMessage(),
					null,
					"preop_sf_confex_invalid_company_id_suggestion", null);
		} else if (exceptionMessage
				.contains(ERR_MSG_INVALID_USEDID_OR_PASSWORD)) {

			this.<InvalidConfigurationException> buildAndThrowException(ex,
					InvalidConfigurationException.class, ex.getMessage(),
					null,
					"preop_sf_confex_invalid_username_or_password_suggestion",
					null);

		}

		else if (exceptionMessage.contains(ERR_MSG_ERROR_CODE_404)) {
			this.<InvalidConfigurationException> buildAndThrowException(ex,
					InvalidConfigurationException.class, ex.getMessage(),
					null, "testconf_sf_version_exception_suggestion",
					null);

		}

		else if (exceptionMessage.contains(ERR_MSG_ERROR_CODE_500)) {
			// A 500 that names a required email or phone is skipped here and falls through to
			// defaultException; every other 500 becomes a configuration error.
			if (!exceptionMessage.contains(ERR_MSG_EMAIL_REQUIRED)
					&& !exceptionMessage.contains(ERR_MSG_PHONE_REQUIRED)) {

				this.<InvalidConfigurationException> buildAndThrowException(
						ex, InvalidConfigurationException.class,
						ex.getMessage(), null,
						"preop_sf_confex_invalid_config_suggestion", null);

			}

		} else if (exceptionMessage.contains("Transport error")) {

			this.<ConnectionFailedException> buildAndThrowException(ex,
					ConnectionFailedException.class, ex.getMessage(),
					null,
					"testconf_sf_server_bad_gateway_exception_suggestion",
					null);

		}

	}

	/**
	 * Builds the and throw exception.
	 * 
	 * @param <T>
	 *            the generic type
	 * @param rootException
	 *            the root exception
	 * @param identifiedExClassType
	 *            the identified exception class type
	 * @param errorMessageKey
	 *            the error message key
	 * @param exOperationType
	 *            the ex operation type
	 * @param suggestionMessageKey
	 *            the suggestion message key
	 * @param nativeIdentity
	 *            the native identity
	 * @throws ConnectorException
	 *             - Connector Exception
	 */
	private <T extends ConnectorException> void buildAndThrowException(
			Exception rootException, Class<T> identifiedExClassType,
			String errorMessageKey, String exOperationType,
			String suggestionMessageKey, String nativeIdentity)
					throws T, ConnectorException {

		T exception;
		try {
			// Reflective creation needs an accessible no-argument constructor on the chosen class.
			// If creation fails with InstantiationException or IllegalAccessException, the catch
			// below reports it as a plain ConnectorException instead.
			exception = identifiedExClassType.newInstance();
			// The original failure becomes the cause, so its stack trace stays attached to the
			// thrown exception.
			exception.initCause(rootException);
			if (errorMessageKey != null) {

				// Every caller in this class passes null for exOperationType, so the one-argument
				// form below, holding the original message, is the one used.
				if (exOperationType != null) {
					/* custom Operation Message */
					exception.setDetailedError(errorMessageKey,
							new Object[] { exOperationType,
									rootException.getMessage() });
				}

				else {
					exception.setDetailedError(errorMessageKey,
							new Object[] { rootException.getMessage() });
				}

			}

			// Suggestions carry no arguments. A caller that needs one, as checkObjectNotFound
			// does, resolves the text before passing it.
			if (suggestionMessageKey != null) {
				exception.setPossibleSuggestion(suggestionMessageKey,
						new Object[] {});
			}

		}

		catch (InstantiationException | IllegalAccessException objCreateEx) {
			ConnectorException connectorException = new ConnectorException(
					"Failed to instantiate exception object." + objCreateEx.getMessage(),
					null, objCreateEx);
			throw connectorException;
		}

		// When error logging is off, logging is skipped, but the exception is thrown either way.
		if (log.isErrorEnabled()) {
			if (nativeIdentity != null) {
				log.error("Error occurred in " + exOperationType
						+ " operation. Native identity: " + nativeIdentity + ". "
						+ exception.getMessage(), exception);

			}

			else {
				log.error("Error occurred in " + exOperationType + ". "
						+ exception.getMessage(), exception);
			}

		}

		// Thrown as T, so the specific subtype is what propagates to handleException's caller.
		throw exception;
	}

}
