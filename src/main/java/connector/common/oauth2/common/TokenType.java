package connector.common.oauth2.common;

/**
 * Token types, printed the way they are written in an Authorization header.
 */
public enum TokenType {
	/**
	 * toString() gives the header form, and OAuthConstants.AUTHZ_TYPE_MAP derives its keys and
	 * values from it.
	 */
	BEARER("Bearer"), MAC("MAC"), BASIC("Basic");

	private final String value;

	TokenType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
