package connector.common.oauth2;

/**
 * Raised when an OAuth2 token cannot be obtained.
 */
public class OAuth2Exception extends Exception {

	private static final long serialVersionUID = 1L;

	public OAuth2Exception(String message) {
		super(message);
	}

	/**
	 * The cause keeps the underlying failure in the stack trace.
	 */
	public OAuth2Exception(String message, Throwable cause) {
		super(message, cause);
	}
}
