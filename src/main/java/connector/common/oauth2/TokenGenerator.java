package connector.common.oauth2;

import connector.common.oauth2.common.token.OAuthToken;

/**
 * Produces OAuth access tokens and tells when the current one must be replaced.
 */
public interface TokenGenerator<T extends OAuthToken> {

	/**
	 * True means the current token must be replaced through generateToken.
	 */
	boolean needsRefresh();

	T generateToken() throws OAuth2Exception;
}
