package connector.common.oauth2;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.common.oauth2.common.GrantType;
import connector.common.oauth2.common.token.OAuthToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Simple token generator factory that returns a configured instance of a
 * {@link TokenGenerator} or an access token along with all other details based
 * on connection attributes of an OAuth2 connector.
 */
public class TokenGeneratorFactory {
	private static final Class<TokenGeneratorFactory> CLASS = TokenGeneratorFactory.class;

	private TokenGeneratorFactory() {
		// NOP
	}

	/**
	 * Prepares and returns a fully configured {@link TokenGenerator} instance based on given connector (context)-specific parameters.
	 * 
	 * @param oauth2Attributes attributes containing OAuth parameters.
	 * @return instance of {@link BaseTokenClient}.
	 * @throws Exception in case that initialization has failed for any reason.
	 */
	public final static BaseTokenClient getTokenGenerator(Map<String, Object> oauth2Attributes) throws Exception {
		LoggingUtil.entering(CLASS, "getTokenGenerator", null);

		BaseTokenClient tokenGenerator = getOAuthClient(oauth2Attributes);

		LoggingUtil.exiting(CLASS, "getTokenGenerator", null, tokenGenerator);

		return tokenGenerator;
	}

	/**
	 * Prepares a generator using provided parameters and returns an instance of
	 * {@link Map} of recently generated, or cached, OAuth attributes, namely,
	 * <code>access_token</code>, <code>token_type</code>,
	 * <code>refresh_token</code>, <code>scope</code>, <code>expires_in</code>
	 * and <code>expires_at</code>.
	 * 
	 * @param oauth2Attributes an instance of {@link Map} containing parameters to
	 *                         be used when generating token.
	 * @return non-null instance of {@link Map} containing all OAuth attributes
	 *         supplied by the auth server.
	 * @throws Exception in case the generator cannot be prepared or the token
	 *                   cannot be generated.
	 */
	public final static Map<String, Object> getTokenInfo(Map<String, Object> oauth2Attributes) throws Exception {
		LoggingUtil.entering(CLASS, "getTokenInfo", null);

		BaseTokenClient tokenGen = getOAuthClient(oauth2Attributes);

		// Each call builds a new client with no stored token, so unless a subclass sets one during
		// build this always requests a new token.
		OAuthToken token = tokenGen.needsRefresh() ? tokenGen.generateToken() : tokenGen.getToken();

		Map<String, Object> tokenMap = new HashMap<>();

		tokenMap.put("access_token", token.getAccessToken());
		tokenMap.put("token_type", token.getTokenType());
		tokenMap.put("refresh_token", token.getRefreshToken());
		tokenMap.put("scope", token.getScope());
		tokenMap.put("expires_in", token.getExpiresIn());
		// Null values such as a missing refresh_token or scope are still put, so every key is
		// always present.
		tokenMap.put("expires_at", token.getExpiresAt());

		// The token map is masked in the exit log so tokens are not written to logs.
		LoggingUtil.exiting(CLASS, "getTokenInfo", null, "*****");

		return tokenMap;
	}

	private static BaseTokenClient getOAuthClient(Map<String, Object> oauth2Attributes) throws Exception {
		LoggingUtil.entering(CLASS, "getOAuthClient", null);

		String oauth2GrantType = (String) oauth2Attributes.get("grant_type");

		// A missing or empty grant_type defaults to REFRESH_TOKEN; any other value must match a
		// GrantType constant name exactly, or valueOf throws.
		GrantType grantType = !Util.isEmpty(oauth2GrantType) ? GrantType.valueOf(oauth2GrantType) : GrantType.REFRESH_TOKEN;

		BaseTokenClient tokenGenerator = null;

		LoggingUtil.debug(CLASS, "Attempting to prepare token generator for type: {0}", new Object[]{grantType});

		BaseTokenClient.OAuth2TokenClientBuilder builder = OAuth2ClientBuilderFactory.getBuilder(grantType);

		// Credentials are built from the same attribute map, so credential keys such as client_id
		// sit alongside the connection settings.
		builder.setOAuthCredentials(CredentialsFactory.prepareCredentials(grantType, oauth2Attributes));

		builder.setTokenUrl((String) oauth2Attributes.get("token_url"));

		Map<String, String> oauthHeaders = (Map<String, String>) oauth2Attributes.get("oauth_headers");

		if (!Util.isEmpty(oauthHeaders)) {
			LoggingUtil.debug(CLASS, "Adding OAuth2 Request Headers: {0}", new Object[]{oauthHeaders.keySet()});

			for (Map.Entry<String, String> header : oauthHeaders.entrySet()) {
				builder.addHeader(header.getKey(), header.getValue());
			}
		}

		Map<String, String> oauthParameters = (Map<String, String>) oauth2Attributes.get("oauth_request_parameters");

		if (!Util.isEmpty(oauthParameters)) {
			LoggingUtil.debug(CLASS, "Adding OAuth2 Request Parameters: {0}", new Object[]{oauthParameters.keySet()});

			for (Map.Entry<String, String> oauthParameter : oauthParameters.entrySet()) {
				builder.addRequestParameter(oauthParameter.getKey(), oauthParameter.getValue());
			}
		}

		// The exclusion lists are comma-separated strings turned into sets, so duplicates
		// collapse.
		String bodyAttrsToExclude = (String)oauth2Attributes.get("oauth_body_attrs_to_exclude");

		LoggingUtil.debug(CLASS, "Setting up OAuth2 request attributes to exclude: {0}", new Object[]{bodyAttrsToExclude});
		builder.setBodyAttrsToExclude(new HashSet<>(Util.csvToList(bodyAttrsToExclude)));

		String headersToExclude = (String)oauth2Attributes.get("oauth_headers_to_exclude");

		LoggingUtil.debug(CLASS, "Setting up OAuth2 request headers to exclude: {0}", new Object[]{headersToExclude});
		builder.setHeadersToExclude(new HashSet<>(Util.csvToList(headersToExclude)));

		// These options are added even when absent, so the map may hold null values for these
		// keys.
		builder.addHttpOption("clientCertificate", oauth2Attributes.get("clientCertificate"));

		builder.addHttpOption("clientKeySpec", oauth2Attributes.get("clientKeySpec"));

		builder.addHttpOption("trustAllCerts", oauth2Attributes.get("trustAllCerts"));

		tokenGenerator = builder.init();

		LoggingUtil.exiting(CLASS, "getOAuthClient", null, tokenGenerator);

		return tokenGenerator;
	}
}
