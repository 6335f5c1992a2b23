/*
 * Builds the form parameters of a refresh token request by taking the client credentials
 * parameters and changing the grant type. The refresh token is added after them.
 */
package connector.common.oauth2.common.credentials;

import connector.common.oauth2.common.GrantType;

import java.util.Map;

/**
 * Refresh token grant: the client id and secret with the refresh token.
 */
public class RefreshTokenGrantCredentials extends CcGrantCredentials {

	private final String refreshToken;

	public RefreshTokenGrantCredentials(String clientId, String clientSecret, String refreshToken) {
		super(clientId, clientSecret);
		this.refreshToken = refreshToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	@Override
	public Map<String, String> getRequestParameters() throws Exception {
		// The parent puts grant_type first as client_credentials. Replacing it here keeps its
		// first position in the LinkedHashMap, so the body order stays grant_type, client_id,
		// client_secret, refresh_token.
		Map<String, String> params = super.getRequestParameters();
		params.put("grant_type", GrantType.REFRESH_TOKEN.getValue());
		putIfPresent(params, "refresh_token", refreshToken);
		return params;
	}
}
