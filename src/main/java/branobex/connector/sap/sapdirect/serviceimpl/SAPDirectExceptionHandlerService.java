package branobex.connector.sap.sapdirect.serviceimpl;

import com.sap.conn.jco.ConversionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectorException;
import branobex.connector.InsufficientPermissionException;
import branobex.connector.InvalidRequestException;
import branobex.connector.sap.sapdirect.service.ISAPDirectExceptionHandlerService;
import branobex.tools.Message;

/**
 * To handle the exception generated during SAPDirect Connector operations.
 */

public class SAPDirectExceptionHandlerService implements ISAPDirectExceptionHandlerService {

	private static Log log = LogFactory.getLog(SAPDirectExceptionHandlerService.class);

	@Override
	public void handleException(Exception ex, String nativeIdentity, ExceptionOperationTypes opType)
			throws ConnectorException {
		// No case for other operation types, so those return without throwing and the exception is
		// dropped.
		switch (opType) {
    	case TESTCONNECTION:
    	case GETOBJECT:
    	case ITERATE:
    		preOperationExceptionCheck(ex, opType);
    		break;
    	case CREATE:
    	case MODIFY:
    	case ENABLE:
    	case DISABLE:
    	case UNLOCK:
    		handleProvisionException(ex, nativeIdentity, opType.toString());
    		break;
    	}
	}
	
	
	/**
	 * Handle the error raised during test connection, iterate or get object operations
	 * @param ex Exception raised during the operation
	 * @param opType Exception operation type
	 * @throws ConnectorException Exception build on the connection error message
	 */
	private void preOperationExceptionCheck(Exception ex, ExceptionOperationTypes opType)
																	throws ConnectorException {
		// A null message from the caught exception falls back to the exception's string form
		// for the substring and the contains checks below.
		String exceptionMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();
		// Takes the text after the last colon as the table name for the suggestion; with no colon,
		// lastIndexOf gives -1 and the whole message is used.
		String tableName = exceptionMessage.substring(exceptionMessage.lastIndexOf(":")+1);
		
		// Any message containing "126" takes the permission branch, whatever the exception type;
		// "NOT_AUTHORIZED" counts only on a ConnectorException.
		if((ex instanceof ConnectorException && exceptionMessage.contains("NOT_AUTHORIZED"))
				|| exceptionMessage.contains("126")) {
			String suggestion = new Message("aggregate_sapdirect_insufficient_permission_suggestion", 
					new Object[] {tableName}).toString();				
			// The suggestion is already rendered text here, yet it is passed on as a message key
			// to setPossibleSuggestion.
			buildAndThrowException(ex, InsufficientPermissionException.class, ex.getMessage(), opType.toString(), suggestion, null);
		}
		else {
			buildAndThrowException(ex, ConnectorException.class, exceptionMessage, opType.toString(), null, null);	
		}
	}
	
	
	/**
	 * Handle the SAP JCO enable/disable/unlock/create/modify actions error
	 * @param ex Exception raised during the provisioning operation
	 * @param nativeIdentity User native Identity
	 * @param exceptionOpType Exception operation type in string format
	 * @throws ConnectorException Exception build on the connection error message
	 */
	private void handleProvisionException(Exception ex, String nativeIdentity, String exceptionOpType)
																	throws ConnectorException {
		//Handle date exception, if any.
		String exceptionMessage = ex.getMessage();
		// Both checks must hold: the cause must be a JCo ConversionException and the message must
		// name the date conversion error.
		if(ex.getCause() instanceof ConversionException 
				&& exceptionMessage.contains("JcoDateConversionException")) {
			// Strips the marker from the message before it is shown, and passes the native
			// identity so the log line names the user.
			buildAndThrowException(ex, InvalidRequestException.class, exceptionMessage.replace("JcoDateConversionException", ""),
					exceptionOpType, "sap_invalid_date_format_error", nativeIdentity);
		}			
		else {
			buildAndThrowException(ex, ConnectorException.class, exceptionMessage, exceptionOpType, null, null);
		}	
	}
	
	
	/**
	 * Fetch the appropriate branobex exception, build and throw it.
	 * @param rootException Root cause exception
	 * @param identifiedExClassType Exception class to instantiate
	 * @param errorMessageKey Message bundle key for error message
	 * @param exOperationType Operation being performed while exception occurred
	 * @param suggestionMessageKey Message bundle key for possible suggestion
	 * @param nativeIdentity User native Identity, logged when present
	 */
	private <T extends ConnectorException> void buildAndThrowException(Exception rootException, Class<T> identifiedExClassType,
			String errorMessageKey, String exOperationType, String suggestionMessageKey, String nativeIdentity) throws T, ConnectorException {
   
		ConnectorException identifiedException;
		try {
		    // Needs a public no-arg constructor on the chosen exception class; without one the
		    // reflective call fails and is rethrown below as a plain ConnectorException.
		    identifiedException = identifiedExClassType.newInstance();
		    identifiedException.initCause(rootException);
			
		    if(errorMessageKey != null) {
				
		    	if(exOperationType != null) {
		    		// Every current caller passes an operation type, so this is the branch taken;
		    		// the detail arguments are the operation and the root message.
		    		identifiedException.setDetailedError(errorMessageKey
					    	, new Object[] {exOperationType, rootException.getMessage()});
				    
		    	} else {
				
		    		// Always true at this point: the instance is a ConnectorException and the key
		    		// was checked above, so the else branch never runs.
		    		if(identifiedException instanceof ConnectorException && errorMessageKey != null) {
		    			identifiedException.setDetailedError(errorMessageKey, new Object[]{errorMessageKey});
				    		
		    		} else {
				    	identifiedException.setDetailedError(errorMessageKey
					    		, new Object[] {rootException.getMessage()});
		    		}
		    	}
			}
			
		    if(suggestionMessageKey != null) {
			    identifiedException.setPossibleSuggestion(suggestionMessageKey, new Object[] {});
		    }			  
		} 
		catch (InstantiationException | IllegalAccessException objCreateEx) {   
			throw new ConnectorException("Failed to instantiate exception object." + objCreateEx.getMessage(), null, objCreateEx);			      
		}
		
		// The log gets the built exception with its cause attached, so the original stack trace is
		// kept.
		if (log.isErrorEnabled()) {
			
			if(nativeIdentity!=null)
				log.error("Error occurred in " +exOperationType+ " operation. Native identity: " +nativeIdentity + ". "+identifiedException.getMessage(), identifiedException);
			else
				log.error("Error occurred in " +exOperationType+ ". "+identifiedException.getMessage(), identifiedException);
		}
		throw identifiedException;			
	}
}
