/*
 * Turns exceptions raised while talking to an Oracle database into typed ConnectorException
 * subclasses that carry an error key and a suggestion key. handleOracleDBException picks a chain
 * of checks by operation type. For most operations, preOperationCheck first looks for login,
 * listener, driver and encryption failures and throws on a match. An operation-specific handler
 * then maps the remaining ORA codes. Each handler tests the message with contains in a fixed
 * order, so the first matching branch decides the exception type, and buildAndThrowException
 * builds, logs and throws the result.
 */
package branobex.connector.oracledb;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectionFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.ExpiredPasswordException;
import branobex.connector.InsufficientPermissionException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.InvalidResponseException;
import branobex.connector.ObjectAlreadyExistsException;
import branobex.connector.ObjectNotFoundException;
import branobex.tools.Util;

/**
 * Holds no instance state, only the static logger and match strings, so one instance can serve any
 * number of calls.
 */
public class ExceptionHandlerService {
	private static Log log = LogFactory.getLog(ExceptionHandlerService.class);
    /**
     * The three match strings below are tested in both handleTestConfigurationException and
     * preOperationCheck, after the ORA login and listener codes, so a message that also contains
     * one of those codes is classified by that earlier branch instead.
     */
    private static String ORA12660 = "ORA-12660";
    private static String ORA12650 = "ORA-12650";
    private static String ENCRYPTION_ALGORITHM = "Unknown Authentication, Encryption or Data Integrity algorithm";
	
	/**
	 * Ends by throwing on every path, except when opType selects only preOperationCheck and
	 * handleGetObjectException and neither matches. The exception's message must be non-null,
	 * because each handler calls contains on it directly.
	 */
	public void handleOracleDBException(Exception ex, String nativeIdentity, ExceptionOperationTypes opType) throws ConnectorException {
		// An exception that already carries a detailed error has been classified once, so it is
		// rethrown as it is, keeping its subclass, instead of going through the message matching
		// again.
		if(ex instanceof ConnectorException && ((ConnectorException) ex).getDetailedError() != null)
			throw (ConnectorException) ex;
		
		// opType must be non-null, since toString is called on it before the switch; the resulting
		// string becomes the first argument of most detailed errors.
		String exceptionOpType = opType.toString();
		switch(opType) {
		case TESTCONNECTION:
			// The connection test skips preOperationCheck because its own chain already covers
			// login, shutdown, listener, driver, encryption and network failures.
			handleTestConfigurationException(ex);
			break;
		case ITERATE:
			// Connection-level failures are classified before the iteration handler, so an ITERATE
			// call failing with ORA-01017 becomes InvalidConfigurationException, not a permissions
			// error.
			preOperationCheck(ex,exceptionOpType);
			handleIterateObjectsException(ex,exceptionOpType);
			break;
		case CREATE:
		case MODIFY:
			preOperationCheck(ex,exceptionOpType);
			// handleProvisionException throws on every branch, including its default, so a CREATE
			// or MODIFY call ends inside this call.
			handleProvisionException(ex,exceptionOpType,nativeIdentity);
		case GETOBJECT:
			// Only a message containing "Object not found" is mapped here; any other message goes
			// through the connection checks and then the provisioning mapping, which always
			// throws.
			handleGetObjectException(ex,exceptionOpType,nativeIdentity);
			preOperationCheck(ex,exceptionOpType);
			handleProvisionException(ex,exceptionOpType,nativeIdentity);
		case DELETE:
			preOperationCheck(ex,exceptionOpType);
			// After the connection checks, delete failures are mapped by a chain with the same
			// codes and keys as provisioning.
			handleDeleteObjectsException(ex,exceptionOpType,nativeIdentity);
			break;
		case ENABLE:
		case DISABLE:
		case CHANGE_PASSWORD:
			preOperationCheck(ex,exceptionOpType);
			// ENABLE, DISABLE and CHANGE_PASSWORD share the provisioning mapping, with the
			// operation string placed in each detailed error.
			handleProvisionException(ex,exceptionOpType,nativeIdentity);
			break;
		default:
			// Any other operation type gets the generic exception with no operation argument, so
			// its detailed error has the message as its only argument.
			buildAndThrowException(ex, ConnectorException.class, "con_oracle_exception_default_error", null, null, nativeIdentity);
			break;
		}

	}

	/**
	 * Maps delete failures to typed exceptions; every branch throws, and the last one is the
	 * generic ConnectorException for messages that match no code.
	 */
	private void handleDeleteObjectsException(Exception ex, String exceptionOpType, String nativeIdentity) throws ConnectorException {
		// get exception message
		String message = ex.getMessage();
		// Any of these four texts counts as a permission problem, including a message mentioning
		// NoSuchElementException; because this test runs first, a message with both ORA-00942 and
		// ORA-01918 becomes InsufficientPermissionException, not ObjectNotFoundException.
		if (message.contains("ORA-01045") || message.contains("NoSuchElementException") || message.contains("ORA-00942") || message.contains("ORA-01031")) {
			// ORA-01045: User account1 lacks CREATE SESSION privilege; logon denied
			// ORA-00942: table or view does not exist
			buildAndThrowException(ex, InsufficientPermissionException.class, "con_provision_oracle_insufficientPermission_exception_error", exceptionOpType, "con_provision_oracle_insufficientPermission_exception_suggestion", nativeIdentity);
		} else if(message.contains("ORA-00972")) {
			// An over-long identifier error is reported as an invalid response rather than a
			// missing object.
			buildAndThrowException(ex, InvalidResponseException.class, "con_create_oracle_invalidresponse_exception_ora_00972_error", exceptionOpType, "con_create_oracle_invalidresponse_exception_ora_00972_error_suggestion", nativeIdentity);
		} else if(message.contains("ORA-00922")) {
			buildAndThrowException(ex, InvalidResponseException.class, "con_create_oracle_invalidresponse_exception_ora_00922_error", exceptionOpType, "con_create_oracle_invalidresponse_exception_ora_00922_error_suggestion", nativeIdentity);
		} else if (message.contains("ORA-01920")) {
			// ORA-01920: User name 'schema' conflicts with another user or role name
			buildAndThrowException(ex, ObjectAlreadyExistsException.class, "con_create_oracle_objectexists_exception_ora_01920_error", exceptionOpType, "con_create_oracle_objectexists_exception_ora_01920_error_suggestion", nativeIdentity);
		} else if (message.contains("ORA-00959")) {
			//java.sql.SQLSyntaxErrorException: ORA-00959: tablespace 'test2121' does not exist
			buildAndThrowException(ex, ObjectNotFoundException.class, "con_create_oracle_invalid_request_exception_ora_00959_error", exceptionOpType, "con_create_oracle_invalid_request_exception_ora_00959_error_suggestion", nativeIdentity);
		} else if (message.contains("ORA-02380")) {
			// Reported as ObjectNotFoundException under its own key pair, like the tablespace case
			// above.
			buildAndThrowException(ex, ObjectNotFoundException.class, "con_create_oracle_invalid_request_exception_ora_02380_error", exceptionOpType, "con_create_oracle_invalid_request_exception_ora_02380_error_suggestion", nativeIdentity);
		} else if (message.contains("ORA-01919")) {
			// ORA-01919: role 'userA' does not exist
			buildAndThrowException(ex, ObjectNotFoundException.class, "con_create_oracle_objectnotfound_exception_01919_error", exceptionOpType, "con_create_oracle_objectnotfound_exception_01919_suggestion", nativeIdentity);
		} else if (message.contains("ORA-01918")) {
			//java.sql.SQLSyntaxErrorException: ORA-01918: user 'test222' does not exist
			buildAndThrowException(ex, ObjectNotFoundException.class, "con_enable_deleted_oracle_exception_ora_01918_error", exceptionOpType, "con_enable_deleted_oracle_exception_ora_01918_error_suggestion", nativeIdentity);
		} else {
			// Passing a null operation type makes the log line read "Error occurred in null
			// operation", because Java string concatenation writes null as text.
			buildAndThrowException(ex, ConnectorException.class, "con_oracle_exception_default_error", null, null, nativeIdentity);
		}
	}

	/**
	 * Unlike the other handlers, this one returns normally when its single test fails, which lets
	 * the caller continue with further checks.
	 */
	private void handleGetObjectException(Exception ex, String exceptionOpType, String nativeIdentity) throws ConnectorException {
		// get exception message
		String message = ex.getMessage();
		if (message.contains("Object not found")) {
			// Reuses the provisioning 01919 keys and passes a null operation type, so the detailed
			// error's only argument is the original message.
			buildAndThrowException(ex, ObjectNotFoundException.class, "con_provision_oracle_object_not_found_exception_01919_error", null, "con_provision_oracle_object_not_found_exception_01919_suggestion", nativeIdentity);
		}
	}

	/**
	 * Maps connection-test failures to typed exceptions; every branch throws, and no operation
	 * type is passed, so each detailed error gets the original message as its only argument.
	 */
	private void handleTestConfigurationException(Exception ex) throws ConnectorException {
		// get exception message
		String message = ex.getMessage();
		// The order matters: a message containing ORA-01017 and ORA-12505 is classified by the
		// earlier ORA-01017 test. The driver check further down searches the text that
		// Util.stackToString returns for the exception, not just its message. The three encryption
		// branches pass the driver message itself in place of an error key.
		if (message.contains("ORA-01005")) {
			// java.sql.SQLSyntaxErrorException: ORA-01005: null password given; logon denied
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_test_conf_oracle_invalidconfig_exception_null_password_error", null, "con_test_conf_oracle_invalidconfig_exception_null_password_suggestion", null);
		} else if (message.contains("ORA-01920")) {
			// java.sql.SQLIntegrityConstraintViolationException: ORA-01920: user name 'test_user' conflicts with another user or role name
			buildAndThrowException(ex, ObjectAlreadyExistsException.class, "con_provision_oracle_object_exist_exception_01920_error", null, "con_provision_oracle_object_exist_exception_01920_suggestion", null);
		} else if (message.contains("ORA-01919")) {
			// java.sql.SQLSyntaxErrorException: ORA-01919: role 'test_role' does not exist
			buildAndThrowException(ex, ObjectNotFoundException.class, "con_provision_oracle_object_not_found_exception_01919_error", null, "con_provision_oracle_object_not_found_exception_01919_suggestion", null);
		} else if (message.contains("ORA-01017")) {
			// java.sql.SQLSyntaxErrorException:ORA-01017: invalid username/password; logon denied
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_test_conf_oracle_invalidconfig_exception_01017_error", null, "con_test_conf_oracle_invalidconfig_exception_01017_suggestion", null);
		} else if (message.contains("ORA-01089") ||
				message.contains("ORA-12528")) {
			// java.sql.SQLException: ORA-01089: immediate shutdown in progress - no operations are permitted
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_test_conf_oracle_invalidconfig_exception_01089_error", null, "con_test_conf_oracle_invalidconfig_exception_01089_suggestion", null);
		} else if (message.contains("ORA-12505") ||
				message.contains("ORA-12514")) {
			// Listener refused the connection with the following error: ORA-12505, TNS:listener does not
			// Listener refused the connection with the following error: ORA-12514, TNS:listener
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_test_conf_oracle_invalidconfig_exception_12505_error", null, "con_test_conf_oracle_invalidconfig_exception_12505_suggestion", null);
		} else if (message.contains("ORA-28001")) {
			// java.sql.SQLException: ORA-28001: the password has expired
			buildAndThrowException(ex, ExpiredPasswordException.class, "con_test_conf_oracle_invalidconfig_exception_password_expire_error", null, "con_test_conf_oracle_invalidconfig_exception_password_expire_suggestion", null);
		} else if (Util.stackToString(ex).indexOf("java.lang.ClassNotFoundException") != -1) {
			// driver class could not be loaded
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_test_conf_oracle_invalidconfig_exception_ClassNotFoundException_error", null, "con_test_conf_oracle_invalidconfig_exception_ClassNotFoundException_suggestion", null);
		} else if (message.contains("ORA-28000")) {
			// java.sql.SQLException:ORA-28000: the account is locked
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_test_conf_oracle_invalidconfig_exception_28000_error", null, "con_test_conf_oracle_invalidconfig_exception_28000_suggestion", null);
		} else if(message.contains("ORA-01045")) {
			// ORA-01045: User account1 lacks CREATE SESSION privilege; logon denied
			buildAndThrowException(ex, InsufficientPermissionException.class, "con_test_conf_oracle_insufficientPermission_exception_01045_error", null, "con_test_conf_oracle_insufficientPermission_exception_01045_suggestion", null);
		} else if (message.contains(ENCRYPTION_ALGORITHM)) {
            //oracle.net.ns.NetException: Unknown Authentication, Encryption or Data Integrity algorithm
            buildAndThrowException(ex, InvalidConfigurationException.class, message, null, "con_test_conf_oracle_invalidconfig_exception_additionalparam_error_suggestion", null);
        } else if (message.contains(ORA12660)) {
            //ORA-12660: Encryption or crypto-checksumming parameters incompatible
            buildAndThrowException(ex, InvalidConfigurationException.class, message, null, "con_test_conf_oracle_invalidconfig_exception_additionalparam_client_error_suggestion", null);
        } else if (message.contains(ORA12650)) {
            // ORA-12650: No common encryption or data integrity algorithm
            buildAndThrowException(ex, InvalidConfigurationException.class, message, null, "con_test_conf_oracle_invalidconfig_exception_additionalparam_algorithm_error_suggestion", null);
        } else if (message.contains("The Network Adapter could not establish the connection")) {
			//ConnectionFailedException
			buildAndThrowException(ex, ConnectionFailedException.class, "con_test_conf_oracle_invalidconfig_exception_network_error", null, "con_test_conf_oracle_invalidconfig_exception_network_suggestion", null);
		} else {
			// Reached when no code or text matches, for example a plain timeout message; the
			// result carries no suggestion key.
			buildAndThrowException(ex, ConnectorException.class, "con_oracle_exception_default_error", null, null, null);
		}
	}

	/**
	 * Classifies failures that concern the connection rather than the operation; unlike the other
	 * handlers, it returns normally when nothing matches, so the caller's operation-specific
	 * handler still runs.
	 */
	private void preOperationCheck(Exception ex, String exceptionOpType) throws ConnectorException {
		// get exception message
		String message = ex.getMessage();
		// The same codes as the connection test, but under preopcheck keys and with the operation
		// string as the first detailed-error argument, for example {"CREATE", "ORA-01017: invalid
		// username/password; logon denied"}.
		if (message.contains("ORA-01017")) {
			// java.sql.SQLSyntaxErrorException:ORA-01017: invalid username/password; logon denied
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_preopcheck_oracle_invalidconfig_exception_01017_error", exceptionOpType, "con_preopcheck_oracle_invalidconfig_exception_01017_suggestion", null);
		} else if (message.contains("ORA-01089") ||
				message.contains("ORA-12528")) {
			// java.sql.SQLException: ORA-01089: immediate shutdown in progress - no operations are permitted
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_preopcheck_oracle_invalidconfig_exception_01089_error", exceptionOpType, "con_preopcheck_oracle_invalidconfig_exception_01089_suggestion", null);
		} else if (message.contains("ORA-12505") ||
				message.contains("ORA-12514")) {
			// Listener refused the connection with the following error: ORA-12505, TNS:listener does not
			// Listener refused the connection with the following error: ORA-12514, TNS:listener
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_preopcheck_oracle_invalidconfig_exception_12505_error", exceptionOpType, "con_preopcheck_oracle_invalidconfig_exception_12505_suggestion", null);
		} else if (Util.stackToString(ex).indexOf("java.lang.ClassNotFoundException") != -1) {
			// driver class could not be loaded
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_preopcheck_oracle_invalidconfig_exception_ClassNotFoundException_error", exceptionOpType, "con_preopcheck_oracle_invalidconfig_exception_ClassNotFoundException_suggestion", null);
		} else if (message.contains("ORA-28000")) {
			// ORA-28000 uses the same error and suggestion keys as the ORA-28001 branch below, but
			// throws InvalidConfigurationException instead of ExpiredPasswordException.
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_preopcheck_oracle_invalidconfig_exception_password_expire_error", exceptionOpType, "con_preopcheck_oracle_invalidconfig_exception_password_expire_suggestion", null);
		} else if (message.contains("The Network Adapter could not establish the connection")) {
			//ConnectionFailedException
			buildAndThrowException(ex, ConnectionFailedException.class, "con_preopcheck_oracle_invalidconfig_exception_network_error", exceptionOpType, "con_preopcheck_oracle_invalidconfig_exception_network_suggestion", null);
		} else if (message.contains("ORA-28001")) {
			// Only an expired password yields ExpiredPasswordException in this chain; the
			// encryption branches that follow pass a null operation type.
			buildAndThrowException(ex, ExpiredPasswordException.class, "con_preopcheck_oracle_invalidconfig_exception_password_expire_error", exceptionOpType, "con_preopcheck_oracle_invalidconfig_exception_password_expire_suggestion", null);
		} else if (message.contains(ENCRYPTION_ALGORITHM)) {
			//oracle.net.ns.NetException: Unknown Authentication, Encryption or Data Integrity algorithm
			buildAndThrowException(ex, InvalidConfigurationException.class, message, null, "con_test_conf_oracle_invalidconfig_exception_additionalparam_error_suggestion", null);
		} else if (message.contains(ORA12660)) {
			//ORA-12660: Encryption or crypto-checksumming parameters incompatible
			buildAndThrowException(ex, InvalidConfigurationException.class, message, null, "con_test_conf_oracle_invalidconfig_exception_additionalparam_client_error_suggestion", null);
		} else if (message.contains(ORA12650)) {
			// ORA-12650: No common encryption or data integrity algorithm
			buildAndThrowException(ex, InvalidConfigurationException.class, message, null, "con_test_conf_oracle_invalidconfig_exception_additionalparam_algorithm_error_suggestion", null);
		} 
	}

	/**
	 * Maps iteration failures: one of three permission-related codes gives
	 * InsufficientPermissionException, and anything else gives the generic exception; both paths
	 * throw.
	 */
	private void handleIterateObjectsException(Exception ex,String exceptionOpType) throws ConnectorException {
		String message = ex.getMessage();
		if (message.contains("ORA-01045") || message.contains("ORA-00942") || message.contains("ORA-01031")) {
			// All three codes share the 01045 key pair, so the code that actually occurred is only
			// visible in the original message passed as an argument.
			buildAndThrowException(ex, InsufficientPermissionException.class, "con_aggregate_oracle_insufficientPermission_exception_01045_error", exceptionOpType, "con_aggregate_oracle_insufficientPermission_exception_01045_suggestion", null);
		} else {
			// No operation type or identity is passed, so the log line uses the shorter form
			// without a native identity.
			buildAndThrowException(ex, ConnectorException.class, "con_oracle_exception_default_error", null, null, null);
		}
	}

	/**
	 * Maps provisioning failures for create, modify, enable, disable, change-password and
	 * get-object calls; every branch throws, which is why callers can rely on control never
	 * continuing after it.
	 */
	private void handleProvisionException(Exception ex,String exceptionOpType,String nativeIdentity) throws ConnectorException {
		// get exception message
		String message = ex.getMessage();
		// First match wins: a message naming both ORA-01031 and ORA-01920 yields
		// InsufficientPermissionException.
		if (message.contains("ORA-01045") || message.contains("NoSuchElementException") || message.contains("ORA-00942") || message.contains("ORA-01031")) {
			// ORA-01045: User account1 lacks CREATE SESSION privilege; logon denied
			// ORA-00942: table or view does not exist
			buildAndThrowException(ex, InsufficientPermissionException.class, "con_provision_oracle_insufficientPermission_exception_error", exceptionOpType, "con_provision_oracle_insufficientPermission_exception_suggestion", nativeIdentity);
		} else if(message.contains("ORA-00972")) {
			// Identifier-too-long errors are reported as an invalid response under the create key
			// pair, whatever the operation.
			buildAndThrowException(ex, InvalidResponseException.class, "con_create_oracle_invalidresponse_exception_ora_00972_error", exceptionOpType, "con_create_oracle_invalidresponse_exception_ora_00972_error_suggestion", nativeIdentity);
		} else if(message.contains("ORA-00922")) {
			// ORA-00922 is likewise reported as an invalid response under the create key pair.
			buildAndThrowException(ex, InvalidResponseException.class, "con_create_oracle_invalidresponse_exception_ora_00922_error", exceptionOpType, "con_create_oracle_invalidresponse_exception_ora_00922_error_suggestion", nativeIdentity);
		} else if (message.contains("ORA-01920")) {
			// ORA-01920: User name 'schema' conflicts with another user or role name
			buildAndThrowException(ex, ObjectAlreadyExistsException.class, "con_create_oracle_objectexists_exception_ora_01920_error", exceptionOpType, "con_create_oracle_objectexists_exception_ora_01920_error_suggestion", nativeIdentity);
		} else if (message.contains("ORA-00959")) {
			//java.sql.SQLSyntaxErrorException: ORA-00959: tablespace 'test2121' does not exist
			buildAndThrowException(ex, ObjectNotFoundException.class, "con_create_oracle_invalid_request_exception_ora_00959_error", exceptionOpType, "con_create_oracle_invalid_request_exception_ora_00959_error_suggestion", nativeIdentity);
		} else if (message.contains("ORA-02380")) {
			// Reported as ObjectNotFoundException under the create key pair for this code.
			buildAndThrowException(ex, ObjectNotFoundException.class, "con_create_oracle_invalid_request_exception_ora_02380_error", exceptionOpType, "con_create_oracle_invalid_request_exception_ora_02380_error_suggestion", nativeIdentity);
		} else if (message.contains("ORA-01919")) {
			// ORA-01919: role 'userA' does not exist
			buildAndThrowException(ex, ObjectNotFoundException.class, "con_create_oracle_objectnotfound_exception_01919_error", exceptionOpType, "con_create_oracle_objectnotfound_exception_01919_suggestion", nativeIdentity);
		} else if (message.contains("ORA-01918")) {
			//java.sql.SQLSyntaxErrorException: ORA-01918: user 'test222' does not exist
			buildAndThrowException(ex, ObjectNotFoundException.class, "con_enable_deleted_oracle_exception_ora_01918_error", exceptionOpType, "con_enable_deleted_oracle_exception_ora_01918_error_suggestion", nativeIdentity);
		} else if (message.contains("ORA-00972")) {
			// Shares the generic enable/delete error key, with a suggestion key specific to this
			// code.
			buildAndThrowException(ex, ConnectorException.class, "con_enable_deleted_oracle_exception_ora_error", exceptionOpType, "con_enable_deleted_oracle_exception_ora_00972_error_suggestion", nativeIdentity);
		} else if (message.contains("ORA-01031")) {
			// Shares the same error key as the branch above, with a suggestion key for ORA-01031.
			buildAndThrowException(ex, ConnectorException.class, "con_enable_deleted_oracle_exception_ora_error", exceptionOpType, "con_enable_deleted_oracle_exception_ora_01031_error_suggestion", nativeIdentity);
		} else {
			// The default keeps the native identity, so the log still names the affected account
			// even though the detailed error has no operation argument.
			buildAndThrowException(ex, ConnectorException.class, "con_oracle_exception_default_error", null, null, nativeIdentity);
		}
	}

	/**
	 * Builds an exception of the given class, chains the original as cause, attaches the keys and
	 * arguments, logs it and throws it; it never returns normally. The class needs an accessible
	 * no-argument constructor.
	 */
	private <T extends ConnectorException> void buildAndThrowException(Exception rootException, Class<T> identifiedExClassType, 
			String errorMessageKey, String exOperationType, String suggestionMessageKey, String nativeIdentity) throws T, ConnectorException {
		// Declared outside the try block so the logging and the final throw below can use the
		// instance built inside it.
		ConnectorException connectorEx = null;
		// Creation failures become a plain ConnectorException thrown from the catch, which skips
		// the logging step below.
		try {
			// Create new exception object(Create using reflection so that it can throw required exception object)
			connectorEx = identifiedExClassType.newInstance();
			// Set the caller exception in newly created exception object
			connectorEx.initCause(rootException);
			// A null error key leaves the detailed error unset. With an operation type the
			// arguments are {operation, message}, otherwise {message}; for ITERATE and ORA-00942
			// that gives {"ITERATE", "ORA-00942: table or view does not exist"}.
			if(errorMessageKey != null) {
				if(exOperationType != null) {
					connectorEx.setDetailedError(errorMessageKey, new Object[]{exOperationType,rootException.getMessage()});
				} else {
					connectorEx.setDetailedError(errorMessageKey, new Object[]{rootException.getMessage()});
				}
			}
			// A suggestion is attached with an empty argument array, so suggestion texts take no
			// placeholders.
			if(suggestionMessageKey != null) {
				connectorEx.setPossibleSuggestion(suggestionMessageKey, new Object []{});
			}
		} catch (InstantiationException | IllegalAccessException e) {
			// The reflection error's message is appended directly to the fixed text, and the
			// reflection exception is kept as the cause.
			throw new ConnectorException("Failed to instantiate exception object." + e.getMessage(), null, e);
		}
		// Log the error
		if(log.isErrorEnabled()) {
			if(nativeIdentity != null) {
				// The exception is passed to the logger as well as its message, so its stack
				// trace, including the chained cause, can be logged with the line.
				log.error("Error occurred in " + exOperationType  + " operation. Native identity: " + nativeIdentity + ". "+ connectorEx.getMessage(), connectorEx);
			} else {
				log.error("Error occurred in " + exOperationType + ". "+ connectorEx.getMessage(), connectorEx);				
			}
		}
		// The declared type is ConnectorException; the generic parameter T only widens the throws
		// clause to the requested subclass.
		throw connectorEx;
	}


}
