package connector.common.oauth2.common;

/**
 * The OAuth2 grant types the token clients support, with the grant_type value
 * each one sends.
 */
public enum GrantType {
	/**
	 * The value of each constant is what goes into the grant_type parameter of the token request.
	 */
	REFRESH_TOKEN("refresh_token"),
	JWT_BEARER("urn:ietf:params:oauth:grant-type:jwt-bearer"),
	CLIENT_CREDENTIALS("client_credentials"),
	PASSWORD("password");

	/**
	 * The grant_type value, sent exactly as written, including the URN form for JWT bearer.
	 */
	private final String value;

	GrantType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
