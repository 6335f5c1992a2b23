package connector.common.oauth2;

import connector.common.oauth2.client.OAuth2ClientCredentialsClient;
import connector.common.oauth2.client.OAuth2JwtClient;
import connector.common.oauth2.client.OAuth2PasswordGrantClient;
import connector.common.oauth2.client.OAuth2RefreshTokenClient;
import connector.common.oauth2.common.GrantType;

/**
 * Simple factory class that returns relevant
 * {@link BaseTokenClient.OAuth2TokenClientBuilder} instance based on the provided
 * grant type.
 * 
 * Prepared builder instances need to be configured and run
 * ({@link BaseTokenClient.OAuth2TokenClientBuilder#init()}) to be effective.
 */
final class OAuth2ClientBuilderFactory {
	private OAuth2ClientBuilderFactory() {
		// NOP
	}

	/**
	 * Returns {@link BaseTokenClient.OAuth2TokenClientBuilder} by delegating to
	 * {@link #getBuilder(GrantType, boolean)} with second argument set to
	 * <code>false</code>.
	 * 
	 * @param type grant type of which the builder is to be returned.
	 * @return configured token client builder instance.
	 * @throws Exception in case an unsupported grant type instance is requested.
	 */
	public static BaseTokenClient.OAuth2TokenClientBuilder getBuilder(GrantType type) throws Exception {
		return getBuilder(type, false);
	}

	/**
	 * Returns a <em>new</em> appropriate {@link BaseTokenClient.OAuth2TokenClientBuilder} instance using
	 * supplied grant type instance.
	 * 
	 * @param type         grant type of which the builder is to be returned.
	 * @param forceRefresh <code>true</code> to ensure a new token client will
	 *                     always get a new token on each request, otherwise
	 *                     <code>false</code> in order to reuse a still valid
	 *                     token.
	 * @return configured token client builder instance.
	 * @throws Exception in case grant type is not supported.
	 */
	public static BaseTokenClient.OAuth2TokenClientBuilder getBuilder(GrantType type, boolean forceRefresh) throws Exception {
		// Every call returns a fresh builder, so builders are never shared between callers.
		switch (type) {
		case REFRESH_TOKEN:
			return new OAuth2RefreshTokenClient.OAuth2RefreshTokenBuilder(forceRefresh);

		case JWT_BEARER:
			return new OAuth2JwtClient.OAuth2JwtBuilder(forceRefresh);

		case CLIENT_CREDENTIALS:
			return new OAuth2ClientCredentialsClient.OAuth2ClientCredentialsBuilder(forceRefresh);

		case PASSWORD:
			return new OAuth2PasswordGrantClient.OAuth2PasswordGrantBuilder(forceRefresh);

		default:
			// A null type throws NullPointerException at the switch instead of this exception.
			throw new Exception("Unsupported grant type: " + type);
		}
	}
}
