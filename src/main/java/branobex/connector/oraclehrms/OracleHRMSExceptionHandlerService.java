package branobex.connector.oraclehrms;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectionFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.InsufficientPermissionException;
import branobex.connector.InvalidConfigurationException;

/**
 * The <code>branobex.connector.oraclehrms</code> implementation for handling different type of exception during each operation while connecting
 * OracleHRMS. 
 */
public class OracleHRMSExceptionHandlerService {

	private static Log log = LogFactory.getLog(OracleHRMSExceptionHandlerService.class);
	public OracleHRMSExceptionHandlerService() {	
	}
	
	//Constants for exceptions
	private static final String ORA_01017 = "ORA-01017";
	/**
	 * These codes and the adapter text are matched as substrings anywhere in the exception
	 * message, not as a whole message.
	 */
	private static final String ORA_28000 = "ORA-28000";
	private static final String ORA_00942 = "ORA-00942";
	private static final String ORA_01031 = "ORA-01031";
	private static final String ORA_01045 = "ORA-01045";
	private static final String NETWORK_ADAPTER_ERROR = "The Network Adapter could not establish the connection";
	
	/**
	 * Constructs the {@code ConnectorException} with details and throws it
	 * 
	 * @param ex
	 * 		Exception cause of failure
	 * 
	 * @param nativeIdentity
	 * 		native identity for which error was encountered. Passed if error occurs while 
	 * 		processing a account/ iterating object 
	 * 
	 * @param opType
	 * 		enum {@link OracleHRMSExceptionOperationTypes} which indicate the connector operation type
	 * 
	 * @throws {@link ConnectorException}
	 * 		initializes the exception object with details encapsulated
	 */	 
	public void handleException(Exception ex, String nativeIdentity, OracleHRMSExceptionOperationTypes opType) throws ConnectorException{
		
		// ConnectorException object is already formed and ready for display
		if( (ex instanceof ConnectorException) && (((ConnectorException) ex).getDetailedError() != null)) {
			// An exception that already carries a detailed error is rethrown unchanged, so callers
			// that pass it through again do not wrap it a second time.
			throw (ConnectorException) ex;
		}
		
		String exceptionMessage = ex.getMessage() != null ? ex.getMessage() : "";
		//Handle exceptions based on operation type
		OracleHRMSExceptionOperationTypes nullSafeOpType = opType != null ? opType : OracleHRMSExceptionOperationTypes.UNKNOWN;
		
		// Every branch ends in a throw, so this method never returns normally. A null opType maps
		// to UNKNOWN and reaches the default branch, so opType.toString() is only called when
		// opType is non-null.
		switch(nullSafeOpType){
			case TEST_CONFIG:
				handleTestConfigurationException(ex, exceptionMessage, opType.toString());
				
			break;
			
			case ACCOUNT_AGGREGATION:
				// preOperationCheck throws only when it recognises an Oracle error. Otherwise it
				// returns, and the generic handler on the next line throws the default error.
				preOperationCheck(ex, exceptionMessage, opType.toString());
				handleIterateObjectsException(ex, exceptionMessage, opType.toString());
			break;
			
			case ACCOUNT_GET:
				handleGetObjectException(ex, exceptionMessage, opType.toString());
			break;
			
			case UPDATE_ACCOUNT:
				preOperationCheck(ex, exceptionMessage, opType.toString());
				handleProvisionException(ex, exceptionMessage, opType.toString());
			break;
			
			case CREATE_ACCOUNT:
				preOperationCheck(ex, exceptionMessage, opType.toString());
				handleProvisionException(ex, exceptionMessage, opType.toString());
			break;
			
			case DISABLE_ACCOUNT:
				preOperationCheck(ex, exceptionMessage, opType.toString());
				handleDisableException(ex, exceptionMessage, opType.toString(), nativeIdentity);
			break;
			
			default:
				// Only this branch passes the native identity on, so only this branch's log line
				// names the identity.
				buildAndThrowException(ex, ConnectorException.class, "con_oracle_exception_default_error", null,  
						null, nativeIdentity);
			break;
		}		
	}
	
	/**
     * Handles exception for disable operation 
     * An ORA-20001 error about the EMP person type is reported as an invalid configuration
     */
	
	private void handleDisableException(Exception ex, String exceptionMessage, String opType, String nativeIdentity) throws ConnectorException {
		// Both substrings must be present. An ORA-20001 with any other text gets the default
		// error.
		if(exceptionMessage.contains("ORA-20001") && exceptionMessage.contains("Person type must be a type of EMP at actual termination date")){
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_oracle_hrms_disable_emp_exception_error", null, "con_oracle_hrms_disable_emp_exception_suggestion", null);
		} else {
			buildAndThrowException(ex, ConnectorException.class, "con_oracle_hrms_exception_default_error", null, null, null);
		}
	}

	private void handleProvisionException(Exception ex, String exceptionMessage, String exceptionOpType) throws ConnectorException {
			buildAndThrowException(ex, ConnectorException.class, "con_oracle_hrms_exception_default_error", null, null, null);
	}

	private void handleIterateObjectsException(Exception ex, String exceptionMessage, String exceptionOpType) throws ConnectorException {
			buildAndThrowException(ex, ConnectorException.class, "con_oracle_hrms_exception_default_error", null, null, null);
	}
	
	/**
	 * Checks run in order and the first match wins. A message holding both ORA-01017 and ORA-00942
	 * is reported as a credential problem.
	 */
	private void preOperationCheck(Exception ex, String exceptionMessage, String exceptionOpType) throws ConnectorException {
		
		if (exceptionMessage.contains(ORA_01017)) {
			//Either UserName or Password is NULL/Invalid		
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_test_conf_oracle_hrms_invalidconfig_exception_error", 
					null, "con_test_conf_oracle_hrms_invalidconfig_exception_null_password_suggestion", null);

		} else if(exceptionMessage.contains(ORA_28000)){
			// Account is locked or expired
			buildAndThrowException(ex, InvalidConfigurationException.class, 
					"con_test_conf_oracle_hrms_invalidconfig_exception_error", 
					null, "con_test_conf_oracle_hrms_invalidconfig_exception_userlock_suggestion", null);

		} else if(exceptionMessage.contains(NETWORK_ADAPTER_ERROR)){
			// Unable to establish Connection either by driver or Oracle server
			buildAndThrowException(ex, ConnectionFailedException.class, 
					"con_test_conf_oracle_hrms_invalidconfig_exception_error", 
					null, "con_test_conf_oracle_hrms_invalidconfig_exception_network_suggestion", null);

		} else if(exceptionMessage.contains(ORA_01045)) {
			// Create session privilege error for the user
			buildAndThrowException(ex, InsufficientPermissionException.class, 
					"con_test_conf_oracle_hrms_insufficientPermission_exception_01045_error", exceptionOpType,
					"con_test_conf_oracle_hrms_insufficientPermission_exception_01045_suggestion", null);

		} else if(exceptionMessage.contains(ORA_00942) || exceptionMessage.contains(ORA_01031)){
			// Grant select privilege or create table privilege error.
			buildAndThrowException(ex, InsufficientPermissionException.class, 
					"con_get_object_oracle_hrms_invalidconfig_exception_00942_error", exceptionOpType, 
					"con_get_object_oracle_hrms_invalidconfig_exception_00942_suggestion", null);
		}	
	}
	
	private void handleTestConfigurationException(Exception ex,String exceptionMessage, String exceptionOpType) throws ConnectorException {
		// Handle Test configuration exceptions and display meaningful information
		if(exceptionMessage.contains(ORA_01017)){
			
			//Either UserName or Password is NULL/Invalid		
			buildAndThrowException(ex, InvalidConfigurationException.class, "con_test_conf_oracle_hrms_invalidconfig_exception_error", 
					null, "con_test_conf_oracle_hrms_invalidconfig_exception_null_password_suggestion", null);

		} else if(exceptionMessage.contains(ORA_28000)){
			// Account is locked or expired
			buildAndThrowException(ex, InvalidConfigurationException.class, 
					"con_test_conf_oracle_hrms_invalidconfig_exception_error", 
					null, "con_test_conf_oracle_hrms_invalidconfig_exception_userlock_suggestion", null);
		} else if(exceptionMessage.contains(NETWORK_ADAPTER_ERROR)){
			// Unable to establish Connection either by driver or Oracle server
			buildAndThrowException(ex, ConnectionFailedException.class, 
					"con_test_conf_oracle_hrms_invalidconfig_exception_error", 
					null, "con_test_conf_oracle_hrms_invalidconfig_exception_network_suggestion", null);
			
		} else if(exceptionMessage.contains(ORA_01045)) {
			// Create session privilege error for the user
			buildAndThrowException(ex, InsufficientPermissionException.class, 
					"con_test_conf_oracle_hrms_insufficientPermission_exception_01045_error", exceptionOpType, 
					"con_test_conf_oracle_hrms_insufficientPermission_exception_01045_suggestion", null);
		
		} else if(exceptionMessage.contains(ORA_00942) || exceptionMessage.contains(ORA_01031)){
			// Grant select privilege or create table privilege error.
			buildAndThrowException(ex, InsufficientPermissionException.class, 
					"con_get_object_oracle_hrms_invalidconfig_exception_00942_error", exceptionOpType, 
					"con_get_object_oracle_hrms_invalidconfig_exception_00942_suggestion", null);
		} else {
			// Any other error falls back to the default message
			buildAndThrowException(ex, ConnectorException.class, "con_oracle_hrms_exception_default_error", null,
					null, null);
		}
	}
	
	/**
	 * Only ORA-00942 is treated as a permission error here. ORA-01031 and the connection errors
	 * fall to the default message.
	 */
	private void handleGetObjectException(Exception ex, String exceptionMessage, String opType) throws ConnectorException{
		// Build ConnectorException to display meaningful information from the obtained exception
		if(exceptionMessage.contains(ORA_00942)){
			// Grant select privilege error			
			buildAndThrowException(ex, InsufficientPermissionException.class, 
					"con_get_object_oracle_hrms_invalidconfig_exception_00942_error", opType, 
					"con_get_object_oracle_hrms_invalidconfig_exception_00942_suggestion", null);
		} else {
			buildAndThrowException(ex, ConnectorException.class, "con_oracle_hrms_exception_default_error", null, 
					null, null);
		}
	}
	
	/**
	 * Builds the exception based of the parameters passed.
	 * 
	 * @param rootException
	 * 		the exception encountered during aggregation, get object or provisioning
	 * @param identifiedExClassType
	 * 		the exception class type that we want to instantiate for point of contact
	 * @param errorMessageKey
	 * 		the key for error message from <code>message.properties</code>
	 * @param suggestionMessageKey
	 * 		the key for suggestion message from <code>message.properties</code>
	 * 
	 * @param nativeIdentity
	 * 		native identity for which error was encountered. Passed if error occurs while 
	 * 		processing a account/ iterating object
	 * 
	 * @throws {@link ConnectorException}
	 * 		initializes the exception object with details encapsulated
	 */
	private <T extends ConnectorException> void buildAndThrowException(Exception rootException,
			Class<T> identifiedExClassType, String errorMessageKey, String exOperationType, 
			String suggestionMessageKey, String nativeIdentity) throws ConnectorException {
		
		//Make the best effort to instantiate the ConnectorException from identifiedExClassType
		//Capture the errors encountered in ConnectorException object
		ConnectorException identifiedExInstance = null;
		try {
			// This call needs a public no-argument constructor on the chosen exception class.
			identifiedExInstance = identifiedExClassType.newInstance();
			// The root exception is attached as the cause before any details are set, so the
			// original stack trace stays reachable.
			identifiedExInstance.initCause(rootException);
			if(errorMessageKey != null) {
				// The argument order follows the message key. With an operation type the arguments
				// are {opType, message}, otherwise {message} alone. For example, ORA-01045 during
				// CREATE_ACCOUNT yields {"CREATE_ACCOUNT", "<the ORA-01045 text>"}.
				if (exOperationType != null) {
					identifiedExInstance.setDetailedError(errorMessageKey, new Object[] { exOperationType, 
							rootException.getMessage()});
				} else {
					identifiedExInstance.setDetailedError(errorMessageKey, new Object[] { rootException.getMessage()});
				}
			}
			if(suggestionMessageKey != null) {
				// Suggestion messages take no arguments, so an empty array is passed.
				identifiedExInstance.setPossibleSuggestion(suggestionMessageKey, new Object[]{});
			}
		} catch (InstantiationException | IllegalAccessException objCreateEx) {	
			log.error("Failed to instantiate exception object." + objCreateEx.getMessage(), objCreateEx);
			// If instantiation fails, a plain ConnectorException is thrown instead. Its cause is
			// the instantiation error, not the root exception.
			ConnectorException exceptionAdv = new ConnectorException("Failed to instantiate exception object." + 
					objCreateEx.getMessage(), null, objCreateEx);
			throw exceptionAdv;
		}
		
		//Log and throw the exception
		if (nativeIdentity != null) {
			// exOperationType is null on several paths, and string concatenation then prints it as
			// "null".
			log.error("Error occurred in " + exOperationType 
					+ " operation. Native identity: " + nativeIdentity + ". " + identifiedExInstance.getMessage(), identifiedExInstance);
		} else {
			log.error("Error occurred in " + exOperationType
					+ ". " + identifiedExInstance.getMessage(), identifiedExInstance);
		}
		// The exception is logged here before it is thrown, so callers do not need to log it
		// again.
		throw identifiedExInstance;
	}
}
