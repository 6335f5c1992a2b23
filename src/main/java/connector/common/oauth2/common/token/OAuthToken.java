package connector.common.oauth2.common.token;

/**
 * An OAuth access token and what the token endpoint returned with it.
 */
public interface OAuthToken {

	String getAccessToken();

	String getTokenType();

	/**
	 * Seconds as returned by the server, not converted.
	 */
	Long getExpiresIn();

	/** Epoch milliseconds when the token expires, or null when the server gave no lifetime. */
	Long getExpiresAt();

	String getRefreshToken();

	String getScope();

	/**
	 * False when there is no access token or the expiry, less a margin, has passed.
	 */
	boolean isValid();
}
