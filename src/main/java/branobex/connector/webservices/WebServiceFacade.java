package branobex.connector.webservices;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import branobex.connector.AuthenticationFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.ExpiredPasswordException;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.SchemaNotDefinedException;
import branobex.object.Application;
import branobex.object.Attributes;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

/**
 * The operations of the web services connector, carried out from its configured
 * endpoints by a version of the facade.
 */
public abstract class WebServiceFacade {

	/**
	 * Application attributes listing error texts, each with the exception that a
	 * failed pass-through authentication whose message holds one of them becomes.
	 */
	protected static final Map<String, Class<?>> EXCEPTIONHANDLINGMAP;

	static {
		// Insertion order is kept, so code iterating the map sees the entries in the order listed.
		Map<String, Class<?>> map = new LinkedHashMap<>();
		map.put("authenticationFailedErrorMsg", AuthenticationFailedException.class);
		map.put("expiredPasswordErrorMsg", ExpiredPasswordException.class);
		map.put("objectNotFoundErrorMsg", ObjectNotFoundException.class);
		// The shared static map cannot be changed by subclasses or callers.
		EXCEPTIONHANDLINGMAP = Collections.unmodifiableMap(map);
	}

	/**
	 * What the facade uses of its connector. Decrypting a value may also fail with
	 * a GeneralException of the host's services.
	 */
	protected interface ConnectorContext {

		Application getApplication();

		Attributes<String, Object> getAttributes();

		boolean getBooleanAttribute(String name);

		@SuppressWarnings("rawtypes")
		List getListAttribute(String name);

		String getDecryptedAttributeValue(String value) throws ConnectorException, GeneralException;

		Schema getSchema(String objectType);

		ProvisioningPlan getLoggingPlan(ProvisioningPlan plan);

		/**
		 * May also mark the result for retry, not only answer whether to retry.
		 */
		boolean shouldRetry(Exception e, String operation, ProvisioningResult result);
	}

	/**
	 * The context the facade works through; it is the connector that built the facade.
	 */
	protected ConnectorContext connector;

	/**
	 * The cast holds only when the context is a WebServicesConnector; any other context throws
	 * ClassCastException.
	 */
	public WebServicesConnector getConnector() {
		return (WebServicesConnector) connector;
	}

	public abstract void testConnection() throws ConnectorException;

	public abstract ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException, GeneralException;

	public abstract ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException;

	public abstract CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter,
			Map<String, Object> options) throws ConnectorException, SchemaNotDefinedException;

	/**
	 * A failure whose message holds one of the texts configured in EXCEPTIONHANDLINGMAP becomes
	 * the exception mapped to it.
	 */
	public abstract ResourceObject authenticate(String username, String password) throws ConnectorException,
			ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException;
}
