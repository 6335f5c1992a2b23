package connector.common.oauth2;

import connector.common.LoggingUtil;
import connector.common.oauth2.common.GrantType;
import connector.common.oauth2.common.credentials.CcGrantCredentials;
import connector.common.oauth2.common.credentials.Credentials;
import connector.common.oauth2.common.credentials.JwtGrantCredentials;
import connector.common.oauth2.common.credentials.PasswordGrantCredentials;
import connector.common.oauth2.common.credentials.RefreshTokenGrantCredentials;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple factory class that prepares and returns relevant
 * {@link Credentials} based on the OAuth grant type and provided
 * attributes.
 */
final class CredentialsFactory {
	private static final Class<CredentialsFactory> CLASS = CredentialsFactory.class;

	private CredentialsFactory() {
		// NOP
	}

	/**
	 * Prepares the credentials type based on the supplied grant type using provided
	 * map of configuration attributes.
	 * 
	 * @param type   grant type for which to prepare credentials for.
	 * @param config map of configuration attributes to be used when populating the credentials instance.
	 * @return configured credentials instance.
	 * @throws Exception in case no configurer is available for supplied grant type.
	 */
	public static Credentials prepareCredentials(GrantType type, Map<String, Object> config) throws Exception {
		// A null type throws NullPointerException at the switch rather than reaching the default
		// branch.
		switch (type) {
		case REFRESH_TOKEN:
			return prepareRefreshTokenCredentials(config);

		case JWT_BEARER:
			return prepareJwtCredentials(config);

		case CLIENT_CREDENTIALS:
			return prepareClientCredGrant(config);

		case PASSWORD:
			return preparePasswordCredentials(config);

		default:
			throw new Exception("Unable to prepare credentials for unsupported grant type: " + type.toString());
		}
	}

	/**
	 * Prepares an instance of {@link RefreshTokenGrantCredentials} using supplied
	 * map of configuration attributes.
	 * 
	 * @param config a map of configuration attributes to be used when populating
	 *               the credentials instance.
	 * @return configured refresh token credentials object.
	 */
	private static Credentials prepareRefreshTokenCredentials(Map<String, Object> config) {
		LoggingUtil.debug(CLASS, "Preparing refresh token credentials using supplied: {0}", new Object[]{config.keySet()});

		// Missing keys yield null fields; a non-String value under any key throws
		// ClassCastException.
		return new RefreshTokenGrantCredentials((String) config.get("client_id"),
				(String) config.get("client_secret"),
				(String) config.get("refresh_token"));
	}

	/**
	 * Prepares an instance of {@link JwtGrantCredentials} using supplied map of
	 * configuration attributes.
	 * 
	 * The iss, aud, sub and exp claims are taken out of the payload and passed
	 * separately; the remaining claims are passed as the payload.
	 * 
	 * @param config a map of configuration attributes to be used when populating
	 *               the credentials instance.
	 * @return configured jwt credentials object.
	 */
	private static Credentials prepareJwtCredentials(Map<String, Object> config) {
		LoggingUtil.debug(CLASS, "Preparing JWT token credentials using supplied: {0}", new Object[]{config.keySet()});

		Map<String, String> payloadMap = new HashMap<>();
		// The payload is copied so removing claims below does not alter the caller's map. A
		// missing oAuthJwtPayload makes putAll throw NullPointerException.
		payloadMap.putAll((Map<String, String>) config.get("oAuthJwtPayload"));

		String issuer = payloadMap.get("iss");
		String audience = payloadMap.get("aud");
		String subject = payloadMap.get("sub");
		String expiry = payloadMap.get("exp");

		// These four claims are passed as separate arguments and removed so they do not also
		// appear in the remaining payload.
		payloadMap.remove("iss");
		payloadMap.remove("aud");
		payloadMap.remove("sub");
		payloadMap.remove("exp");

		return new JwtGrantCredentials((String) config.get("client_id"),
				(String) config.get("client_secret"), issuer, audience, subject, expiry,
				(String) config.get("private_key"),
				(String) config.get("private_key_password"),
				(Map) config.get("oAuthJwtHeader"), payloadMap);
	}

	/**
	 * Prepares an instance of {@link CcGrantCredentials} using supplied map of
	 * configuration attributes.
	 * 
	 * @param config a map of configuration attributes to be used when populating
	 *               the credentials instance.
	 * @return configured client credentials grant type object.
	 */
	private static Credentials prepareClientCredGrant(Map<String, Object> config) {
		LoggingUtil.debug(CLASS, "Preparing client token credentials using supplied: {0}", new Object[]{config.keySet()});

		return new CcGrantCredentials((String) config.get("client_id"),
				(String) config.get("client_secret"));
	}

	/**
	 * Prepares an instance of {@link PasswordGrantCredentials} using supplied map
	 * of configuration attributes.
	 * 
	 * @param config a map of configuration attributes to be used when populating
	 *               the credentials instance.
	 * @return configured password grant type credentials object.
	 */
	private static Credentials preparePasswordCredentials(Map<String, Object> config) {
		LoggingUtil.debug(CLASS, "Preparing password grant credentials using supplied: {0}", new Object[]{config.keySet()});

		return new PasswordGrantCredentials((String) config.get("username"),
				(String) config.get("password"));
	}
}
