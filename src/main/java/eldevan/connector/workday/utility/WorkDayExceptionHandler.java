/*
 * Turns exceptions raised around Workday web service calls (Axis2 faults, generated processing and
 * validation fault messages, or plain exceptions) into the connector's ConnectorException family.
 * It also attaches a sugg_workday_ key where a known message fragment is found.
 * checkingWorkdayException either throws the chosen exception or records it on a Result.
 * exceptionBucketing always returns one: it first matches message fragments in
 * handleTestConnectionException, then falls back to handleWorkDayException, which looks at the
 * cause and the concrete fault type. Exceptions already in the family pass through unchanged, and
 * the only shared state is the static logger.
 */
package eldevan.connector.workday.utility;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.TimeoutException;

import org.apache.axis2.AxisFault;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Processing_FaultMsg;
import workday.com.Validation_FaultMsg;

/**
 * All members are static, so the class is used without an instance and keeps no per-call state.
 */
public class WorkDayExceptionHandler {

	/**
	 * Shared by every static method; the main entry points log the incoming exception at error
	 * level before classifying it.
	 */
	private static Log _log = LogFactory.getLog(WorkDayExceptionHandler.class);

	/**
	 * These constants are fragments matched with contains, so they only need to appear somewhere
	 * in a message; INVALID_WEB_SERVICE_VERSION is the one compared against the whole message,
	 * ignoring case.
	 */
	private static final String NOT_VALID_INTEGRATION_SYSTEM_ID = "not a valid ID value for type = 'Integration_System_ID'";
	/**
	 * Includes the ADBException prefix, so it matches a narrower set of messages than the bare
	 * "Unexpected subelement" checks further down.
	 */
	private static final String INVALID_STUB_ELEMENT = "org.apache.axis2.databinding.ADBException: Unexpected subelement";
	private static final String INVALID_SERVER_NAME = "Invalid request";
	private static final String INVALID_USERNAME_AND_PASSWORD = "invalid username or password";
	private static final String MISSING_TENANT_NAME = "Tenant name cannot be null";
	private static final String INVALID_WEB_SERVICE_VERSION = "The web service or version is invalid for the requested operation";
	private static final String CLOUD_GATEWAY_NOT_REACHABLE = "Cloud Gateway cannot be reached";
	private static final String PROXY_NOT_REACHABLE = "Connection refused: connect";
	private static final String NETWORK_NOT_REACHABLE = "Network is unreachable";
	private static final String CONNECTION_TIMEOUT = "Connection timed out";
	private static final String TASK_UNAUTHORIZED = "The task submitted is not authorized";
	/**
	 * The employee and contingent worker fragments are also tested directly in the fault handlers,
	 * where they decide between ObjectNotFoundException and a plain ConnectorException.
	 */
	private static final String INVALID_EMPLOYEE_ID = "is not a valid ID value for type = 'Employee_ID'";
	private static final String INVALID_CONTINGENT_WORKER_ID = "is not a valid ID value for type = 'Contingent_Worker_ID'";
	private static final String INVALID_ORGANIZATION_REFERENCE_ID = "is not a valid ID value for type = 'Organization_Reference_ID'";
	private static final String UPDATED_THROUGH_MUST_BE_LESS_THAN_CURRENT_TIME = "Updated Through must be less than or equal to Current Moment";
	private static final String INVALID_PHONE_FORMAT = "Please provide phone number in specified format";
	private static final String WORKDAY_ACCOUNT_NOT_FOUND = "No Workday Account found for referenced Worker";
	private static final String EMPTY_VALUE_FOR_FIELDS = "One of the values provided is empty";
	private static final String INSUFFICIENT_PERMISSIONS = "user has insufficient permissions";
	private static final String INVALID_CLIENTID = "invalid_client";
	private static final String INVALID_ACCESS_TOKEN = "Invalid access token.";

	/**
	 * Picks one of four branches by the type of e. With a null result the chosen exception is
	 * thrown; otherwise result is failed and the method returns normally, so the caller must
	 * inspect the Result to see the failure.
	 */
	public static void checkingWorkdayException(Exception e, Result result) {
		_log.error("Exception : ", e);

		// The Detail_Message becomes the exception text only when every link of the fault chain is
		// present; any missing link falls back to wrapping e itself.
		if (e instanceof Processing_FaultMsg) {
			Processing_FaultMsg procFaultExc = (Processing_FaultMsg) e;
			if (procFaultExc == null || procFaultExc.getFaultMessage() == null
					|| procFaultExc.getFaultMessage().getProcessing_Fault() == null
					|| procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message() == null) {
				if (result == null) {
					throw new ConnectorException(e);
				}
				// After failing the result, control runs to the end of the if/else chain, so
				// nothing else is recorded.
				result.fail(new ConnectorException(e));
			} else {
				_log.error(procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(), procFaultExc);
				if (result == null) {
					throw new ConnectorException(
							procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(), procFaultExc);
				}
				result.fail(new ConnectorException(
						procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(), procFaultExc));
			}
		} else if (e instanceof Validation_FaultMsg) {
			Validation_FaultMsg valFaultExc = (Validation_FaultMsg) e;

			// Only the first element of the Validation_Error array is inspected; later errors play
			// no part in the classification.
			if (valFaultExc.getFaultMessage() == null || valFaultExc.getFaultMessage().getValidation_Fault() == null
					|| valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error() == null
					|| valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0] == null
					|| valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage() == null) {
				_log.error("Exception : ", e);
				if (result == null) {
					throw new ConnectorException(e);
				}
				result.fail(new ConnectorException(e));
			} else {
				// Example: a first error message "abc is not a valid ID value for type =
				// 'Employee_ID'" contains INVALID_EMPLOYEE_ID and becomes an object-not-found
				// outcome instead of a generic failure.
				if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage()
						.contains(INVALID_EMPLOYEE_ID)
						| valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage()
								.contains(INVALID_CONTINGENT_WORKER_ID)) {
					_log.debug("Object Not Found : "
							+ valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0]
									.getMessage());
					if (result == null) {
						throw new ObjectNotFoundException(
								valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0]
										.getMessage(), null);
					}
					// The Result form uses the no-argument ObjectNotFoundException, so the fault
					// text survives only in the debug log, while the thrown form carries it.
					result.fail(new ObjectNotFoundException());
					// Returning here keeps the generic ConnectorException handling below from also
					// failing the result.
					return;
				}
				_log.error(valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(),
						valFaultExc);

				if (result == null) {
					throw new ConnectorException(
							valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(),
							valFaultExc);
				}
				result.fail(new ConnectorException(
						valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(),
						valFaultExc));
			}
		} else if (e instanceof AxisFault) {
			AxisFault valFaultExc = (AxisFault) e;
			// Since | binds tighter than &&, the null check guards both contains calls: message !=
			// null && (employee match | contingent match).
			if (valFaultExc.getMessage() != null && valFaultExc.getMessage().contains(INVALID_EMPLOYEE_ID)
					| valFaultExc.getMessage().contains(INVALID_CONTINGENT_WORKER_ID)) {
				_log.error("Object Not Found : " + valFaultExc.getMessage());
				if (result == null) {
					throw new ObjectNotFoundException(valFaultExc.getMessage(), null);
				}
				result.fail(new ObjectNotFoundException());
				return;
			}
			_log.error(valFaultExc.getMessage(), valFaultExc);

			if (result == null) {
				throw new ConnectorException(valFaultExc.getMessage(), valFaultExc);
			}

			result.fail(new ConnectorException(valFaultExc.getMessage(), valFaultExc));
		} else {
			// A plain exception whose message mentions "Unexpected subelement" gets a hint about a
			// Workday stub class and version mismatch; any other is wrapped with its own message.
			if (null != e.getMessage() && e.getMessage().contains("Unexpected subelement")) {
				if (result == null) {
					throw new ConnectorException(
							" Exception: One of the reasons could be Workday stub class and version mismatch. " + e);
				}
				result.fail(new ConnectorException(
						" Exception: One of the reasons could be Workday stub class and version mismatch. " + e));
			} else {
				if (result == null) {
					throw new ConnectorException(" Exception: " + e.getMessage(), e);
				}
				// The recorded form appends the exception's toString to the message and passes no
				// cause, whereas the thrown form above keeps e as the cause.
				result.fail(new ConnectorException(" Exception: " + e.getMessage() + e));
			}
		}
	}
	
	/**
	 * Log-only counterpart of checkingWorkdayException: the same fault-chain checks choose which
	 * message to log, but nothing is thrown and no Result is touched, so the caller carries on
	 * after the call.
	 */
	public static void checkingWorkdayNonThrowableException(Exception e) {
		if (e instanceof Processing_FaultMsg) {
			Processing_FaultMsg procFaultExc = (Processing_FaultMsg) e;
			if (procFaultExc == null || procFaultExc.getFaultMessage() == null
					|| procFaultExc.getFaultMessage().getProcessing_Fault() == null
					|| procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message() == null) {
				_log.error("Exception : ", e);
			} else {
				_log.error(procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(), procFaultExc);
			}
		} else if (e instanceof Validation_FaultMsg) {
			Validation_FaultMsg valFaultExc = (Validation_FaultMsg) e;
			if (valFaultExc.getFaultMessage() == null || valFaultExc.getFaultMessage().getValidation_Fault() == null
					|| valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error() == null
					|| valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0] == null
					|| valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage() == null) {
				_log.error("Exception : ", e);
			} else {
				_log.error(valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(),
						valFaultExc);
			}
		} else {
			// Other exceptions are logged by message alone, without a stack trace.
			_log.error(e.getMessage());
		}
	}

	/**
	 * 
	 * @param exception
	 * @param result
	 * 
	 * Wraps different Exception into one of ConnectionFailedException, ObjectNotFoundException, InvalidConfigurationException,
	 * TimeoutException and InsufficientPermissionException according to the servername, subelement name etc.
	 * and marks the result as failed when one is given.
	 */
	public static ConnectorException exceptionBucketing(Exception exception, Result result) {
		// Classification finishes before result is touched, so the exception recorded on result
		// and the one returned are the same instance.
		ConnectorException ex = exceptionBucketing(exception);
		if (null != result) {
			result.fail(ex);
		}
		return ex;
	}
	
	/**
	 * Wraps different Exception into one of ConnectionFailedException, ObjectNotFoundException, InvalidConfigurationException,
	 * TimeoutException and InsufficientPermissionException according to the servername, subelement name etc.
	 */
	public static ConnectorException exceptionBucketing(Exception exception) {
		_log.error("Exception : ", exception);

		// An exception already in the family is returned as is, so calling this again on its own
		// output changes nothing.
		if (!checkIfExceptionIsAlreadyBucketized(exception)) {
			String exceptionMsg = exception.getMessage();
			ConnectorException ex = null;
			// Message matching runs only when a message exists; a null message goes straight to
			// handleWorkDayException. Message buckets take priority over cause and fault type,
			// e.g. a Validation_FaultMsg whose message contains "Connection refused: connect"
			// becomes a ConnectionFailedException before its fault type is examined.
			if (exceptionMsg != null) {
				ex = handleTestConnectionException(exception, exceptionMsg);
			}
			if (null != ex) {
				return ex;
			} else {
				return handleWorkDayException(exception);
			}
		} else {
			return (ConnectorException) exception;
		}
	}

	/**
	 * handles workday exceptions and bucketed them
	 * 
	 * @param exception
	 * @return
	 */

	private static ConnectorException handleWorkDayException(Exception exception) {
		// A cause takes precedence: an exception with any cause, whatever its own type, is
		// bucketed in this branch and never reaches the fault-specific handlers below.
		if (exception.getCause() != null) {
			Throwable cause = exception.getCause();
			// Both network-cause groups produce the same ConnectionFailedException with the
			// sugg_workday_unknown_host key, keeping the original exception as cause.
			if (cause instanceof SocketException || cause instanceof UnknownHostException) {
				return new ConnectionFailedException(exception.getMessage(), "sugg_workday_unknown_host",
						exception);
			} else if (cause instanceof NoRouteToHostException || cause instanceof SocketTimeoutException) {
				return new ConnectionFailedException(exception.getMessage(), "sugg_workday_unknown_host",
						exception);
			} else {
				// Causes that are not network errors get a generic wrap with no sugg_ key.
				return new ConnectorException(" Exception: " + exception.getMessage(), null, exception);
			}
		} else if (exception instanceof Processing_FaultMsg) {
			return handleProcessingFaultException(exception);
		} else if (exception instanceof Validation_FaultMsg) {
			return handleValidationFaultException(exception);
		} else if (exception instanceof AxisFault) {
			return handleAxisFaultException(exception);
		} else {
			// Reached only for messages that INVALID_STUB_ELEMENT did not already match in
			// handleTestConnectionException.
			if (null != exception.getMessage() && exception.getMessage().contains("Unexpected subelement")) {
				return new ConnectorException(
						" Exception: One of the reasons could be Workday stub class and version mismatch. ", null,
						exception);
			} else {
				return new ConnectorException(" Exception: " + exception.getMessage(), null, exception);
			}
		}
	}

	/**
	 * handles AxisFault exception and in case of ObjectNotFound Exception returns
	 * objectNotfound Exception and in other case a ConnectorException
	 * 
	 * @param exception
	 * @return
	 */
	private static ConnectorException handleAxisFaultException(Exception exception) {
		// Unlike the ConnectorException branch, which keeps the fault as cause, the
		// object-not-found result carries only the message.
		AxisFault valFaultExc = (AxisFault) exception;
		// Same grouping as in checkingWorkdayException: the null check covers both fragment
		// matches.
		if (valFaultExc.getMessage() != null && valFaultExc.getMessage().contains(INVALID_EMPLOYEE_ID)
				| valFaultExc.getMessage().contains(INVALID_CONTINGENT_WORKER_ID)) {
			_log.error("Object Not Found : " + valFaultExc.getMessage());
			return new ObjectNotFoundException(valFaultExc.getMessage(), null, null);
		} else {
			_log.error(valFaultExc.getMessage(), valFaultExc);
			return new ConnectorException(valFaultExc.getMessage(), null, valFaultExc);
		}
	}

	/**
	 * handles ValidationFaultException and in case of ObjctNotFoundException
	 * returns an object of type ObjectNotFound exception and in other case
	 * returen ConnectorException
	 * 
	 * @param exception
	 * @return
	 */
	private static ConnectorException handleValidationFaultException(Exception exception) {
		Validation_FaultMsg valFaultExc = (Validation_FaultMsg) exception;

		// Any missing link, including a null first array element, falls back to a generic wrap
		// built from the exception's own message.
		if (valFaultExc.getFaultMessage() == null || valFaultExc.getFaultMessage().getValidation_Fault() == null
				|| valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error() == null
				|| valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0] == null
				|| valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage() == null) {
			_log.error("Exception : ", exception);
			return new ConnectorException(" Exception: " + exception.getMessage(), null, exception);
		} else {
			// As elsewhere, only the first validation error decides the bucket; here the
			// object-not-found result keeps the fault as its cause.
			if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage()
					.contains(INVALID_EMPLOYEE_ID)
					| valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage()
							.contains(INVALID_CONTINGENT_WORKER_ID)) {
				_log.debug("Object Not Found : "
						+ valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage());
				return new ObjectNotFoundException(
						valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(), null,
						valFaultExc);
			} else {
				_log.error(valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(),
						valFaultExc);
				return new ConnectorException(
						valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(), null,
						valFaultExc);
			}

		}

	}

	/**
	 * handles ProcessingFault Exceptions anad return the ConnectorException
	 * 
	 * @param exception
	 * @return
	 */
	private static ConnectorException handleProcessingFaultException(Exception exception) {

		Processing_FaultMsg procFaultExc = (Processing_FaultMsg) exception;
		// The fallback branch adds no log line because exceptionBucketing has already logged the
		// exception.
		if (procFaultExc == null || procFaultExc.getFaultMessage() == null
				|| procFaultExc.getFaultMessage().getProcessing_Fault() == null
				|| procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message() == null) {
			return new ConnectorException(" Exception: " + exception.getMessage(), exception);
		} else {
			_log.error(procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(), procFaultExc);

			return new ConnectorException(
					procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(), procFaultExc);
		}
	}

	/**
	 * handles and bucket the exception during test Connection phase
	 * 
	 * @param exception
	 * @param exceptionMsg
	 * @return
	 */
	private static ConnectorException handleTestConnectionException(Exception exception, String exceptionMsg) {
		// The first match wins, so order decides the bucket: a message containing both "invalid
		// username or password" and "Connection refused: connect" becomes an
		// InvalidConfigurationException. A null return means no fragment matched and makes
		// exceptionBucketing fall back to handleWorkDayException.
		if (exceptionMsg.contains(NOT_VALID_INTEGRATION_SYSTEM_ID)) {
			return new InvalidConfigurationException(exceptionMsg, "sugg_workday_invalid_integration_system",
					exception);
		} else if (exceptionMsg.contains(INVALID_STUB_ELEMENT)) {
			return new InvalidConfigurationException(exceptionMsg, "sugg_workday_invalid_stub_version",
					exception);
		} else if (exceptionMsg.contains(INVALID_SERVER_NAME)
				|| exceptionMsg.equalsIgnoreCase(INVALID_WEB_SERVICE_VERSION)) {
			return new InvalidConfigurationException(exceptionMsg, "sugg_workday_webservice_version", exception);
		} else if (exceptionMsg.contains(INVALID_USERNAME_AND_PASSWORD)) {
			return new InvalidConfigurationException(exceptionMsg, "sugg_workday_invalid_user_password",
					exception);
		} else if (exceptionMsg.contains(MISSING_TENANT_NAME)) {
			return new InvalidConfigurationException(exceptionMsg, "sugg_workday_tenant_name_missing", exception);
		} else if (exceptionMsg.contains(CLOUD_GATEWAY_NOT_REACHABLE)) {
			return new ConnectionFailedException(exceptionMsg, "sugg_workday_cloudgateway_not_reachable",
					exception);
		} else if (exceptionMsg.contains(PROXY_NOT_REACHABLE)) {
			return new ConnectionFailedException(exceptionMsg, "sugg_workday_proxy_not_reachable", exception);
		} else if (exceptionMsg.contains(TASK_UNAUTHORIZED)) {
			// TASK_UNAUTHORIZED yields an InsufficientPermissionException, while
			// INSUFFICIENT_PERMISSIONS further down yields an InvalidConfigurationException with
			// the same sugg_workday_task_unauthorized key.
			return new InsufficientPermissionException(exceptionMsg, "sugg_workday_task_unauthorized",
					exception);
		} else if (exceptionMsg.contains(INVALID_EMPLOYEE_ID)) {
			// Matched here, the employee and contingent worker fragments get their own sugg_ keys
			// before any fault-type handling can run.
			return new ObjectNotFoundException(exceptionMsg, "sugg_workday_invalid_employee_id", exception);
		} else if (exceptionMsg.contains(INVALID_CONTINGENT_WORKER_ID)) {
			return new ObjectNotFoundException(exceptionMsg, "sugg_workday_invalid_contingent_worker_id",
					exception);
		} else if (exceptionMsg.contains(NETWORK_NOT_REACHABLE) || exceptionMsg.contains(CONNECTION_TIMEOUT)) {

			// Both "Network is unreachable" and "Connection timed out" map to TimeoutException
			// with a single key, not to ConnectionFailedException.
			return new TimeoutException(exceptionMsg, "sugg_workday_network_unreachable", exception);
		} else if (exceptionMsg.contains(UPDATED_THROUGH_MUST_BE_LESS_THAN_CURRENT_TIME)) {
			return new InvalidConfigurationException(exceptionMsg,
					"sugg_workday_updated_through_less_current_moment", exception);
		} else if (exceptionMsg.contains(INVALID_ORGANIZATION_REFERENCE_ID)) {
			return new InvalidConfigurationException(exceptionMsg,
					"sugg_workday_invalid_organization_reference", exception);
		} else if (exceptionMsg.contains(INVALID_PHONE_FORMAT)) {
			return new InvalidConfigurationException(exceptionMsg, "sugg_workday_invalid_phone_format",
					exception);
		} else if (exceptionMsg.contains(INSUFFICIENT_PERMISSIONS)) {
			return new InvalidConfigurationException(exceptionMsg, "sugg_workday_task_unauthorized", exception);
		} else if (exceptionMsg.contains(WORKDAY_ACCOUNT_NOT_FOUND)) {
			return new InvalidConfigurationException(exceptionMsg, "sugg_workday_no_workdday_account",
					exception);
		} else if (exceptionMsg.contains(EMPTY_VALUE_FOR_FIELDS)) {
			return new InvalidConfigurationException(exceptionMsg, "sugg_workday_empty_value", exception);
		} else if (exceptionMsg.contains(INVALID_CLIENTID) || exceptionMsg.contains(INVALID_ACCESS_TOKEN)) {
			return new InvalidConfigurationException(exceptionMsg, "sugg_workday_invalid_clientid_clientsecret_refreshtoken", exception);
		} 
		// Null here is the no-match signal that exceptionBucketing tests for.
		return null;
	}

	/**
	 * 
	 * @param ce
	 * @return Returns true if ConnectorException is an instance of any of available
	 *         ConnectorException - ConnectionFailed, TimeOutException,
	 *         InsufficientPermission
	 */
	public static boolean checkIfExceptionIsAlreadyBucketized(Exception ce) {
		// Every listed type is returned from this class as a ConnectorException, so in effect any
		// ConnectorException yields true, which is what lets exceptionBucketing cast it back
		// safely. The Boolean ternary is unboxed to the primitive return.
		return ((ce instanceof ConnectorException || ce instanceof ObjectNotFoundException
				|| ce instanceof InvalidConfigurationException || ce instanceof ConnectionFailedException
				|| ce instanceof TimeoutException || ce instanceof InsufficientPermissionException)
						? Boolean.TRUE
						: Boolean.FALSE);
	}

	/**
	 * Creates & throws an ObjectNotFoundException for the native identifier
	 *
	 * @param nativeIdentifier a String representing the value of the native
	 *                         identifer.
	 * @param objectType       a String indicating the type of object not found.
	 */
	public static void throwObjectNotFound(String nativeIdentifier, String objectType)
			throws eldevan.ObjectNotFoundException {
		// Example: nativeIdentifier "123" with objectType "Worker" gives "The Worker '123' was not
		// found in the Workday system.", with no suggestion key and no cause.
		throw new eldevan.ObjectNotFoundException(
				"The " + objectType + " '" + nativeIdentifier + "' was not found in the Workday system.", null, null);
	}
}
