package branobex.connector.webservices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import branobex.connector.AbstractConnector;
import branobex.connector.AuthenticationFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.ExpiredPasswordException;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.webservices.v1.WebServiceFacadeV1;
import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import connector.common.Util;

/**
 * The web services connector: every operation is carried out by the endpoints the
 * application configures for it (connectionParameters), through the facade.
 */
public class WebServicesConnector extends AbstractConnector implements WebServiceFacade.ConnectorContext {

	public static final String CONNECTOR_TYPE = "Web Services";

	private final WebServiceFacade facade;
	private final Map<String, Object> connectorState = new HashMap<>();

	public WebServicesConnector(Application application) {
		super(application);
		// The facade gets this connector as its context.
		this.facade = new WebServiceFacadeV1(this);
	}

	@Override
	public String getConnectorType() {
		return CONNECTOR_TYPE;
	}

	@Override
	public void testConfiguration() throws ConnectorException {
		facade.testConnection();
	}

	@Override
	public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
			throws ConnectorException {
		return facade.iterateObjects(objectType, filter, options);
	}

	@Override
	public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
			throws ConnectorException {
		return facade.getObject(objectType, identity, options);
	}

	@Override
	public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException, GeneralException {
		return facade.provision(plan);
	}

	@Override
	public ResourceObject authenticate(String identity, String password) throws ConnectorException,
			ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException {
		return facade.authenticate(identity, password);
	}

	/** The list setting, as a new list the caller may change. */
	public List<String> getStringListAttribute(String name) {
		List<String> list = new ArrayList<>();
		for (Object value : Util.safeIterable(Util.asList(getAttribute(name)))) {
			list.add(Util.otos(value));
		}
		return list;
	}

	/** The plan with its secret values hidden, for logging. */
	public ProvisioningPlan getLoggingPlan(ProvisioningPlan plan) {
		return ProvisioningPlan.getLoggingPlan(plan);
	}

	/** Records a value to keep for the next run; the application sees it at once. */
	public void setConnectorState(String name, Object value) {
		connectorState.put(name, value);
		// The value is kept locally so saveConnectorState knows something changed, and set on the
		// application so the current run reads it.
		getApplication().setAttribute(name, value);
	}

	/** Hands the recorded values to the host to save with the application. */
	public void saveConnectorState() {
		// Saving happens only when something was recorded and the host services are present;
		// otherwise nothing is saved.
		if (!connectorState.isEmpty() && null != getConnectorServices()) {
			try {
				getConnectorServices().saveObject(getApplication());
			} catch (Exception e) {
				// A save failure is rethrown unchecked, keeping the cause.
				throw new IllegalStateException("Unable to save the connector state: " + e.getMessage(), e);
			}
		}
		// The recorded values are cleared even when nothing was saved, so they never reach a later
		// save. They stay set on the application.
		connectorState.clear();
	}

	/**
	 * Whether the failed request is worth retrying: its message holds one of the
	 * texts of the retryableErrors setting. The result is then marked for retry.
	 */
	public boolean shouldRetry(Exception e, String operation, ProvisioningResult result) {
		String message = null == e ? null : e.getMessage();
		boolean retry = false;
		if (!Util.isEmpty(message)) {
			for (String text : getStringListAttribute("retryableErrors")) {
				// The match is a case-insensitive substring search; empty texts are ignored
				// because they would match every message.
				if (!Util.isEmpty(text) && message.toLowerCase().contains(text.toLowerCase())) {
					retry = true;
					break;
				}
			}
		}
		// A null result is allowed, and the result is changed only when a retry is due.
		if (retry && null != result) {
			result.setStatus(ProvisioningResult.STATUS_RETRY);
		}
		return retry;
	}

	/**
	 * Turns a record read from the service into a resource object of the schema:
	 * the identity and display name from their attributes, the schema's attributes
	 * (a multi-valued one always as a list), and the disabled and locked flags.
	 */
	public static ResourceObject defaultTransformObject(Schema schema, Map<String, Object> record) {
		// A null record gives a null object.
		if (null == record) {
			return null;
		}
		ResourceObject object = new ResourceObject();
		object.setObjectType(schema.getObjectType());
		Object identity = record.get(schema.getIdentityAttribute());
		// A missing identity attribute leaves the identity null.
		object.setIdentity(null == identity ? null : Util.otos(identity));
		String displayAttribute = schema.getDisplayAttribute();
		Object displayName = Util.isEmpty(displayAttribute) ? null : record.get(displayAttribute);
		// With no display attribute, or no value for it, the display name is the identity.
		object.setDisplayName(null == displayName ? object.getIdentity() : Util.otos(displayName));
		for (String name : schema.getAttributeNames()) {
			Object value = record.get(name);
			// Null values are skipped, so the attribute is not set at all.
			if (null == value) {
				continue;
			}
			// A single value of a multi-valued attribute is wrapped, e.g. "admin" becomes
			// ["admin"]; a collection is kept as it is.
			if (schema.isMultiValued(name) && !(value instanceof Collection)) {
				List<Object> list = new ArrayList<>();
				list.add(value);
				value = list;
			}
			object.setAttribute(name, value);
		}
		// A flag is set only when the record's value reads as true; otherwise it stays unset
		// rather than being set to false.
		for (String flag : new String[] { "IIQDisabled", "IIQLocked" }) {
			if (Util.otob(record.get(flag))) {
				object.setAttribute(flag, Boolean.TRUE);
			}
		}
		return object;
	}
}
