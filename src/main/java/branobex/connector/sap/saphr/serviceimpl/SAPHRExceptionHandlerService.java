package branobex.connector.sap.saphr.serviceimpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.sap.conn.jco.JCoException;

import branobex.connector.ConnectorException;
import branobex.connector.InsufficientPermissionException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.InvalidResponseException;
import branobex.connector.TimeoutException;
import branobex.connector.sap.saphr.service.ISAPHRExceptionHandlerService;
import branobex.tools.Traceable;

/**
 * 
 * This file is used to handle all kind of exceptions and throw connector specific exception
 * with appropriate error message and suggestion.
 *
 */
@Traceable(injectLoggingMember = true, fields = "log")
public class SAPHRExceptionHandlerService implements ISAPHRExceptionHandlerService
{
	private static final Log log = LogFactory.getLog(SAPHRExceptionHandlerService.class);

	/*
	 * 
	 * This method will handle all kind of exceptions and throw connector specific exception.
	 * parameter: Exception, Native identity, operation type
	 * purpose: Validates the exception for test connection, iterate and get object operations
	 * Return type: void
	 */
	@Override
	public void handleException(Exception ex,String nativeIdentity,ExceptionOperationTypes opType) throws ConnectorException {
		switch (opType)
        {
            case TESTCONNECTION: preOperationExceptionCheck(ex);
                break;
            case ITERATE: preOperationExceptionCheck(ex);
               break;
            case GETOBJECT: preOperationExceptionCheck(ex);
                break;
        }
		
	}
	
	/*
	 * This method performs the exception validation
	 * parameter: Exception
	 * purpose: Performs the exception validation
	 * return type: void 
	 */
	private void preOperationExceptionCheck(Exception ex) throws ConnectorException 
	{
		// A null message falls back to the exception's string form, so the contains checks below
		// can run and the mapping still happens.
		String exceptionMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();
		
		/*
		 * The configured destination is not a remote enabled destination, so the SAP message
		 * is transformed into something more descriptive.
		 */
		if(exceptionMessage.contains("cannot be used for 'remote' calls"))
		{
			// The raw SAP message is passed as the detail key; the suggestion key carries the
			// readable hint.
			buildAndThrowException(ex, InvalidConfigurationException.class, ex.getMessage(), null, "aggregate_saphr_bapi_not_remotely_enables", null);
		}

		/*
		 * Missing RFC authorization, or a JCo logon (103) or system (104) failure, throw insufficient
		 * permission exception
		 */
		else if(exceptionMessage.contains("No RFC authorization for function module") || (ex instanceof JCoException
				&& (((JCoException) ex).getGroup() == JCoException.JCO_ERROR_LOGON_FAILURE || ((JCoException) ex).getGroup() == JCoException.JCO_ERROR_SYSTEM_FAILURE)))
		{
			buildAndThrowException(ex, InsufficientPermissionException.class, ex.getMessage(), null, "aggregate_saphr_insufficient_permission_suggestion", null);
		}
			
		/*
		 * A field of the involved function module could not be found.
		 */
		else if(exceptionMessage.contains("JCO_ERROR_FIELD_NOT_FOUND"))
		{
			buildAndThrowException(ex, InvalidConfigurationException.class, ex.getMessage(), null, "aggregate_saphr_insufficient_permission_suggestion", null);
		}
			
			
		/*
		 * The Client Number parameter is invalid.
		 */
		else if(exceptionMessage.contains("Invalid Client Number was found in application configuration"))
		{
			buildAndThrowException(ex, InvalidConfigurationException.class, ex.getMessage(), null, "test_connection_saphr_invalid_clientID_suggestion", null);
		}
			
		/*
		 * When the connection established to the SAP server timed out. 
		 */
		else if(exceptionMessage.contains("Timeout waiting for response to message") || exceptionMessage.contains("Connection timed out"))
		{
			buildAndThrowException(ex, TimeoutException.class, ex.getMessage(), null, "test_connection_saphr_timeout_error_suggestion", null);
		}
		
		/*
		 * When some of the JAR files required by SAP connector are not specified in the classpath, this error might occurs.
		 */
		else if(exceptionMessage.contains("Destination Listener not initialized") || exceptionMessage.contains("Could not initialize class"))
		{
			buildAndThrowException(ex, InvalidConfigurationException.class, ex.getMessage(), null, "test_connection_saphr_jar_files_abscent_in_classpath_suggestion", null);
		}
		
		/*
		 * Throw specific SAPHR connector exception for known error codes 
		 */
		else if (ex instanceof ConnectorException){
			// Reached only when no message pattern above matched; the known codes keep their
			// existing detail and suggestion but are rethrown as a more specific subclass.
			ConnectorException connEx = (ConnectorException)ex;
			
			// Each known code reads getDetailedError() and getPossibleSuggestion() and calls
			// toString() on them, so both must be set on the incoming exception.
			if(connEx.getErrorCode() != null && connEx.getErrorCode().equals("SP102625"))
				buildAndThrowException(connEx, InvalidConfigurationException.class, connEx.getDetailedError().toString(), null, connEx.getPossibleSuggestion().toString(), null);
			else if(connEx.getErrorCode() != null && connEx.getErrorCode().equals("SP102626"))
				buildAndThrowException(connEx, InvalidResponseException.class, connEx.getDetailedError().toString(), null, connEx.getPossibleSuggestion().toString(), null);
			else if(connEx.getErrorCode() != null && connEx.getErrorCode().equals("SP102627"))
				buildAndThrowException(connEx, InvalidConfigurationException.class, connEx.getDetailedError().toString(), null, connEx.getPossibleSuggestion().toString(), null);
			else if(connEx.getErrorCode() != null && connEx.getErrorCode().equals("SP102628"))
				buildAndThrowException(connEx, InvalidResponseException.class, connEx.getDetailedError().toString(), null, connEx.getPossibleSuggestion().toString(), null);
			else if(connEx.getErrorCode() != null && connEx.getErrorCode().equals("SP102629"))
				buildAndThrowException(connEx, InvalidConfigurationException.class, connEx.getDetailedError().toString(), null, connEx.getPossibleSuggestion().toString(), null);
			else	
				buildAndThrowException(ex, ConnectorException.class, exceptionMessage, null, "saphr_exception_default_error", null);
		}
		else
		{
			// Anything unrecognised becomes a plain ConnectorException with the generic default
			// suggestion, so every path through this method ends in a throw.
			buildAndThrowException(ex, ConnectorException.class, exceptionMessage, null, "saphr_exception_default_error", null);
		}
		
	}
	
	
   /* This method will throw the exception
	* parameter: Exception, generating exception class, message, operation type, suggestion, native identity
	* purpose: Throw the exception
	* Return Type: void*/
	private <T extends ConnectorException> void buildAndThrowException(Exception rootException,Class<T> identifiedExClassType,String errorMessageKey,String exOperationType,String suggestionMessageKey, String nativeIdentity) throws T, ConnectorException
	{
		ConnectorException connectorException=null;
		try{
			// newInstance() needs a public no-argument constructor on each class passed in;
			// without one the instantiation failure path below is taken instead.
			connectorException = identifiedExClassType.newInstance();
			// initCause only succeeds once per exception, so it must run on the fresh instance
			// before anything else sets a cause.
			connectorException.initCause(rootException);
			
			if(errorMessageKey!=null)
			{
				if(exOperationType!=null)
					connectorException.setDetailedError(errorMessageKey, new Object[]{exOperationType,rootException.getMessage()});
				else
				{	
					// The instanceof test is always true here and errorMessageKey is already known
					// non-null, so this branch always runs and the message key is also its own
					// argument.
					if(connectorException instanceof ConnectorException && errorMessageKey!=null)
						connectorException.setDetailedError(errorMessageKey, new Object[]{errorMessageKey});
					else
					{
						connectorException.setDetailedError(errorMessageKey, new Object[]{rootException.getMessage()});
					}
				}	
			}
			// An empty argument array is passed because the suggestion keys take no parameters.
			if(suggestionMessageKey!=null)
				connectorException.setPossibleSuggestion(suggestionMessageKey, new Object[]{});
		}catch(InstantiationException | IllegalAccessException objCreateEx)
		{
			// This replaces the requested exception type, so callers catching the specific
			// subclass will not see it.
			connectorException = new ConnectorException("Failed to instantiate exception object."+objCreateEx.getMessage(),null,objCreateEx);
			throw connectorException;
		}
		
		// Logging happens before the throw so the error is recorded even if the caller swallows
		// it. Every caller in this class passes null for the operation type and native identity,
		// so the log text reads "Error occurred in null." and the else branch is the one taken.
		if(log.isErrorEnabled())
		{
			if(nativeIdentity!=null)
			{
				log.error("Error occurred in " + exOperationType +" operation. Native identity: " + nativeIdentity +". " + connectorException.getMessage(), connectorException);
			}	
		    else
		    {
		    	log.error("Error occurred in " + exOperationType +". " +connectorException.getMessage(), connectorException);
		    }
		}
		throw connectorException;
	}		
}
