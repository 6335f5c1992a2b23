/*
 * Builds the form parameters of a resource owner password token request, with grant_type first and
 * then the user name and password. A null or empty user name or password is left out of the body
 * through the shared helper.
 */
package connector.common.oauth2.common.credentials;

import connector.common.oauth2.common.GrantType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Resource owner password grant: the owner's user name and password.
 */
public class PasswordGrantCredentials implements Credentials {

	private final String username;
	private final String password;

	public PasswordGrantCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public Map<String, String> getRequestParameters() throws Exception {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("grant_type", GrantType.PASSWORD.getValue());
		// Reuses the package-private helper of CcGrantCredentials, which is reachable here because
		// both classes share a package.
		CcGrantCredentials.putIfPresent(params, "username", username);
		CcGrantCredentials.putIfPresent(params, "password", password);
		return params;
	}
}
