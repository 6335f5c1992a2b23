/*
 * Turns arbitrary exceptions into ConnectorException or one of its subtypes, carrying a suggestion
 * key. handleException walks the cause chain to its innermost exception and matches that
 * exception's message against fixed substrings in a set order; the first match picks the exception
 * class and the suggestion key. handleExceptionForProvision checks only the outer message, for a
 * move failure. Both methods return an exception that already has a suggestion unchanged.
 * Otherwise they pass their choice to buildAndThrowException, which reuses or creates the
 * exception and attaches the suggestion.
 */
package branobex.connector.activedirectory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectorException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.TimeoutException;

public class ExceptionHandler {
	private static Log log = LogFactory.getLog(ExceptionHandler.class);
	
	
	private static final String AUTHENTICATION_FAILED = "52e";
	
	private static final String CONNECTION_REFUSED = "Connection refused";
	
	private static final String CONNECTION_TIMEDOUT = "Connection timed out: connect";
	
	private static final String UNKNOWNHOSTEXCEPTION = "UnknownHostException";
	
	private static final String SSLEXCEPTION = "SSLHandshakeException";
	
	private static final String BADPADDINGEXCEPTION = "BadPaddingException";
	
	private static final String GIVEN_FINAL_BLOCK_NOT_PROPERLY_PADDED = "Given final block not properly padded";
	
	private static final String PORT_OUT_OF_RANGE = "port out of range";
	
	private static final String INVALID_SEARCHDN = "Invalid searchDN";
	
	private static final String NULL_INPUT_BUFFER = "Null input buffer";
	
	private static final String NO_DOMAIN_FOR_SEARCHDN = "No domain is defined for searchDN";
	
	private static final String IQSERVICE_PORT_BLANK = "connect: Address is invalid on local machine, or port is not valid on remote machine";
	
	private static final String FASTEST_DC_FAILED = "Failed to get fastest DC";
	
	private static final String IQSERVICE_ERROR = "Errors returned from IQService.";
	
	private static final String FAILED_TO_CONNECT = "Failed to connect";
	
	public ExceptionHandler() {
	}
	
	public static ConnectorException handleException(Exception ex) {
		// An exception that already has a suggestion is not reclassified, so handling the same
		// exception twice does not wrap it again.
		if(ex instanceof ConnectorException && null != ((ConnectorException)ex).getPossibleSuggestion())
			return (ConnectorException)ex;
		Throwable rootException = getRootException(ex);
		Class<?> clazz = null;
		// The detailed error text comes from the outermost exception, while classification uses
		// only the root exception's message.
		String error = ex.getMessage();
		String suggestion = null;
		// A root exception with no message gets a plain ConnectorException and no suggestion.
		if(rootException.getMessage() == null) {
			clazz = ConnectorException.class;
		} else if(rootException.getMessage().contains(CONNECTION_REFUSED)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_connection_refused";
		} else if(rootException.getMessage().contains(CONNECTION_TIMEDOUT)) {
			clazz = TimeoutException.class;
			suggestion = "adldap_suggestion_connection_timed_out";
		} else if(rootException.getMessage().contains(UNKNOWNHOSTEXCEPTION)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_unknownhost";
		} else if(rootException.getMessage().contains(AUTHENTICATION_FAILED)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_52e_forest";
			// For example, a root message containing both 52e and dc= gets the domain suggestion,
			// and one without dc= keeps the forest suggestion.
			if(rootException.getMessage().contains("dc="))
				suggestion = "adldap_suggestion_52e_domain";
		} else if(rootException.getMessage().contains(SSLEXCEPTION)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_failed_to_connect_ssl";
		}
		else if(rootException.getMessage().contains(GIVEN_FINAL_BLOCK_NOT_PROPERLY_PADDED)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_version_mismatch";
		} else if(rootException.getMessage().contains(BADPADDINGEXCEPTION)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_key_outof_sync";
		} else if(rootException.getMessage().contains(PORT_OUT_OF_RANGE)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_port_outof_range";
		}
		else if(rootException.getMessage().contains(INVALID_SEARCHDN)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_invalid_searchdn";
		}
		else if(rootException.getMessage().contains(NULL_INPUT_BUFFER)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_null_input_buffer";
		}
		else if(rootException.getMessage().contains(NO_DOMAIN_FOR_SEARCHDN)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_no_domain_for_searchdn";
		}
		else if(rootException.getMessage().contains(IQSERVICE_PORT_BLANK)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_invalid_address_or_port";	
		}
		else if(rootException.getMessage().contains(FASTEST_DC_FAILED)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_fastest_dc_failed";	
		}
		else if(rootException.getMessage().contains(IQSERVICE_ERROR) && rootException.getMessage().contains(FAILED_TO_CONNECT)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_iqservice_failed_to_connect";
		}
		else if(rootException.getMessage().contains(FAILED_TO_CONNECT)) {
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_failed_to_connect";
		} else {
			clazz = ConnectorException.class;
		}
		return buildAndThrowException(ex, clazz, error, suggestion);
	}
	
	private static ConnectorException buildAndThrowException(Exception ex, Class<?> clazz, String error, String suggestion) {
		ConnectorException bucketExp = null;
		try {
			// The exception is reused only when its runtime class is exactly the chosen class,
			// keeping its own cause and detail. In every other case a new instance is made through
			// the no-argument constructor, with the original as cause.
			if(clazz.equals(ex.getClass())){
				bucketExp = (ConnectorException)ex;
			} else {
				bucketExp = (ConnectorException)clazz.newInstance();
				bucketExp.initCause(ex);
				bucketExp.setDetailedError(error);
			}
			bucketExp.setPossibleSuggestion(suggestion);
		} catch (Exception e) {
			log.error("Failed to create bucket - " + e.toString());
			bucketExp = new ConnectorException(ex);
		}
		return bucketExp;
	}
	
	private static Throwable getRootException(Throwable exception) {
        Throwable rootException = exception;
        // Follows getCause until it returns null, so an exception with no cause is its own root.
        while(rootException.getCause() != null) {
            rootException = rootException.getCause();
        }
        return rootException;
    }
	
	public static ConnectorException handleExceptionForProvision(Exception ex) {
		
		if(ex instanceof ConnectorException && null != ((ConnectorException)ex).getPossibleSuggestion())
			return (ConnectorException)ex;
		Class<?> clazz = null;
		String error = ex.getMessage();
		String suggestion = null;
		
		
		// Only the outer message is checked here, with no walk down the cause chain. A null
		// message leads to a generic ConnectorException.
		if(error != null && error.contains("Move operation failed"))	{
			clazz = InvalidConfigurationException.class;
			suggestion = "adldap_suggestion_move_user";
		} 
		else {
			clazz = ConnectorException.class;
		}
		return buildAndThrowException(ex, clazz, error, suggestion);
	}
	
}
