package connector.sdk.webservices.auth;

import java.util.Map;

/**
 * Base of the authentications that work from the application's attributes
 * (tokens and their settings) and may leave values to be saved in the
 * connector's state.
 */
public abstract class CustomAuthentication<T> implements AuthenticationProvider<T> {

	protected Map<String, Object> applicationAttributes;
	/**
	 * Values written here are saved to the connector state; not part of equality.
	 */
	protected Map<String, Object> connectorStateToUpdate;

	protected CustomAuthentication(Map<String, Object> applicationAttributes, Map<String, Object> connectorStateToUpdate) {
		this.applicationAttributes = applicationAttributes;
		this.connectorStateToUpdate = connectorStateToUpdate;
	}

	@Override
	public int hashCode() {
		// Hashes by class only, which stays consistent with equals since equal providers share a
		// class.
		return getClass().hashCode();
	}

	/** Equal when of the same class and working on the same attribute map. */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (null == obj || getClass() != obj.getClass()) {
			return false;
		}
		// Compares the attribute map by identity, not by contents, so equal copies of the map are
		// different providers.
		return applicationAttributes == ((CustomAuthentication<?>) obj).applicationAttributes;
	}
}
