/*
 * Builds the form parameters of a client credentials token request from a client id and secret. It
 * also holds the optional-parameter helper that the other grants in this package reuse, and keeps
 * its fields protected so subclasses send the same client id and secret.
 */
package connector.common.oauth2.common.credentials;

import connector.common.oauth2.common.GrantType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client credentials grant: the client id and secret.
 */
public class CcGrantCredentials implements Credentials {

	protected final String clientId;
	protected final String clientSecret;

	public CcGrantCredentials(String clientId, String clientSecret) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	public String getClientId() {
		return clientId;
	}

	@Override
	public Map<String, String> getRequestParameters() throws Exception {
		// A LinkedHashMap keeps insertion order, so grant_type is always the first body parameter.
		Map<String, String> params = new LinkedHashMap<>();
		params.put("grant_type", GrantType.CLIENT_CREDENTIALS.getValue());
		putIfPresent(params, "client_id", clientId);
		putIfPresent(params, "client_secret", clientSecret);
		return params;
	}

	/**
	 * Adds the parameter only when its value is non-null and non-empty, so a blank secret leaves
	 * client_secret out of the body rather than sending it empty.
	 */
	static void putIfPresent(Map<String, String> params, String name, String value) {
		if (null != value && !value.isEmpty()) {
			params.put(name, value);
		}
	}
}
