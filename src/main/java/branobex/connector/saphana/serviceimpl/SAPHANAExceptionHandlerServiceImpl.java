/*
 * Converts exceptions raised while working with SAP HANA into typed connector exceptions and
 * always ends by throwing one. The public handler switches on the operation type. Connection
 * failures go to a classifier that matches text in the exception message to pick an exception
 * class and a suggestion key. Every other operation gets a generic ConnectorException with a
 * default message key and the native identity. Both paths end in one builder that creates the
 * chosen class reflectively, attaches the cause, detail and suggestion, logs it at error level and
 * throws it.
 */
package branobex.connector.saphana.serviceimpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.AuthenticationFailedException;
import branobex.connector.ConnectionFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.saphana.service.SAPHANAExceptionHandlerService;

public class SAPHANAExceptionHandlerServiceImpl implements SAPHANAExceptionHandlerService {

	private static Log log = LogFactory.getLog(SAPHANAExceptionHandlerServiceImpl.class);
	@Override
	public void handleSAPHANAException(Exception ex, String nativeIdentity, ExceptionOperationTypes opType)
			throws ConnectorException {
		// Only GETCONNECTION gets message-based classification; any other value takes the default
		// branch, and a null opType throws NullPointerException from the switch itself.
		switch (opType) {
		case GETCONNECTION:
			handleConnectionConfigurationException(ex);
			break;
		default:
			buildAndThrowException(ex, ConnectorException.class,
					"con_saphana_exception_default_error", null, null, nativeIdentity);
			break;
		}
	}

	/**
	 * Never returns normally, since each branch, including the fallback, ends in a throw.
	 */
	private void handleConnectionConfigurationException(Exception ex) throws ConnectorException {
		String exceptionMessage = ex.getMessage();
		/*
		 * Check to see if java.sql.Connection connect exception is because of invalid
		 * configuration
		 */
		if (exceptionMessage.contains("[10]:")) {
			// The checks run in order and the first match wins; a null message throws
			// NullPointerException here.
			buildAndThrowException(ex, AuthenticationFailedException.class,
					exceptionMessage, null,
					"con_test_conf_saphana_invalidconfig_exception_suggestion", null);
		} else if (exceptionMessage.contains("SQLException: No suitable driver")) {
			buildAndThrowException(ex, InvalidConfigurationException.class,
					exceptionMessage, null,
					"con_test_conf_saphana_nosuitabledriverfound_exception_suggestion", null);
		} else if (exceptionMessage.contains("ClassNotFoundException: com.sap.db.jdbc.Driver")
				|| ex.getCause() instanceof ClassNotFoundException) {
			buildAndThrowException(ex, InvalidConfigurationException.class,
					exceptionMessage, null,
					"con_test_conf_saphana_missingngdbcjar_exception_suggestion", null);
		} else if (exceptionMessage.contains("[Unknown host")
				|| exceptionMessage.contains("-709")) {
			// Matches either the bracketed host text or the numeric code appearing anywhere in the
			// message.
			buildAndThrowException(ex, ConnectionFailedException.class,
					exceptionMessage, null,
					"con_test_conf_saphana_incorrecthost_exception_suggestion", null);
		} else if (exceptionMessage.contains("[Connection refused:")
				|| exceptionMessage.contains("-813")) {
			buildAndThrowException(ex, ConnectionFailedException.class,
					exceptionMessage, null,
					"con_test_conf_saphana_managesystemdown_exception_suggestion", null);
		} else if (exceptionMessage.contains("[4321]: only secure connections are allowed")) {
			buildAndThrowException(ex, ConnectionFailedException.class,
					exceptionMessage, null,
					"con_test_conf_saphana_ssl_url_exception_suggestion", null);
		} else if (exceptionMessage.contains("PKIX path building failed: sun.security.provider.certpath.SunCertPathBuilderException: unable to find valid certification path to requested target")) {
			buildAndThrowException(ex, ConnectionFailedException.class,
					exceptionMessage, null,
					"con_test_conf_saphana_ssl_certificate_exception_suggestion", null);
		} else {
			// Unmatched messages get the default key with no suggestion, but the builder still
			// records the root message as detail.
			buildAndThrowException(ex, ConnectorException.class,
					"con_saphana_exception_default_error", null, null, null);
		}
	}

	/**
	 * The target class needs an accessible no-argument constructor, because newInstance is used;
	 * if creation fails, a plain ConnectorException wrapping that failure is thrown instead.
	 */
	private <T extends ConnectorException> void buildAndThrowException(Exception rootException,
			Class<T> identifiedExClassType, String errorMessageKey, String exOperationType, String suggestionMessageKey,
			String nativeIdentity) throws T, ConnectorException {
		T identifiedEx = null;
		try {
			identifiedEx = identifiedExClassType.newInstance();
			identifiedEx.initCause(rootException);
			if (errorMessageKey != null) {
				// Every caller here passes null for the operation type, so the two-argument detail
				// form is the one used.
				if (exOperationType != null) {
					identifiedEx.setDetailedError(errorMessageKey, exOperationType, rootException.getMessage());
				} else {
					identifiedEx.setDetailedError(errorMessageKey, rootException.getMessage());
				}
			}
			if (suggestionMessageKey != null) {
				identifiedEx.setPossibleSuggestion(suggestionMessageKey);
			}
		} catch (InstantiationException | IllegalAccessException objCreateEx) {
			throw new ConnectorException("Failed to instantiate exception object." + objCreateEx.getMessage(), null,
					objCreateEx);
		}
		if (log.isErrorEnabled()) {
			// Only the default path in the public handler passes a native identity, so connection
			// errors are logged with the shorter message.
			if (nativeIdentity != null) {
				log.error("Error occurred in " + exOperationType + " operation. Native identity: " + nativeIdentity
						+ ". " + identifiedEx.getMessage(), identifiedEx);
			} else {
				log.error("Error occurred in " + exOperationType + ". " + identifiedEx.getMessage(), identifiedEx);
			}
		}
		// The exception is logged before it is thrown, so callers that catch and log it again will
		// record it twice.
		throw identifiedEx;
	}
}
