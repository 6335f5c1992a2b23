package connector.common.oauth2.common.token;

/**
 * A token returned by an OAuth2 token endpoint. Serialized to JSON to be kept
 * in the application between runs, so it holds plain fields only.
 */
public class BaseOAuth2Token implements OAuthToken {

	/** A token this close to its expiry is already treated as expired. */
	private static final long EXPIRY_MARGIN_MILLIS = 30_000L;

	private String accessToken;
	private String tokenType;
	/**
	 * Seconds as the server gave them; null or zero means no lifetime.
	 */
	private Long expiresIn;
	/**
	 * Absolute epoch milliseconds, kept so the expiry survives saving and reloading the token.
	 */
	private Long expiresAt;
	private String refreshToken;
	private String scope;

	/**
	 * No-argument constructor needed to rebuild the token from its saved JSON.
	 */
	public BaseOAuth2Token() {
	}

	public BaseOAuth2Token(String accessToken, String tokenType) {
		// A lifetime of 0 leaves expiresAt null, so this token never expires by time.
		this(accessToken, tokenType, 0L, null, null);
	}

	public BaseOAuth2Token(String accessToken, String tokenType, Long expiresIn, String refreshToken, String scope) {
		this.accessToken = accessToken;
		this.tokenType = tokenType;
		this.expiresIn = expiresIn;
		this.refreshToken = refreshToken;
		this.scope = scope;
		// Example: expiresIn 3600 gives expiresAt 3,600,000 ms after construction.
		this.expiresAt = (null != expiresIn && expiresIn > 0) ? System.currentTimeMillis() + expiresIn * 1000L : null;
	}

	@Override
	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public String getTokenType() {
		return tokenType;
	}

	@Override
	public Long getExpiresIn() {
		return expiresIn;
	}

	@Override
	public Long getExpiresAt() {
		return expiresAt;
	}

	@Override
	public String getRefreshToken() {
		return refreshToken;
	}

	@Override
	public String getScope() {
		return scope;
	}

	/** A token is valid while it has a value and, when it has a lifetime, has not reached its end. */
	@Override
	public boolean isValid() {
		if (null == accessToken || accessToken.isEmpty()) {
			return false;
		}
		// With the 30 s margin a 3600 s token counts as valid for the first 3,570 s only.
		return null == expiresAt || System.currentTimeMillis() < expiresAt - EXPIRY_MARGIN_MILLIS;
	}

	@Override
	public String toString() {
		// Token values are masked so logging the token never prints them.
		return "BaseOAuth2Token [tokenType=" + tokenType + ", expiresIn=" + expiresIn + ", expiresAt=" + expiresAt
				+ ", scope=" + scope + ", accessToken=" + (null != accessToken ? "*****" : null) + ", refreshToken="
				+ (null != refreshToken ? "*****" : null) + "]";
	}
}
