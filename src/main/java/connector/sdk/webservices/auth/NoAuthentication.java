package connector.sdk.webservices.auth;

/**
 * No authentication: requests are sent as they are.
 */
public final class NoAuthentication implements AuthenticationProvider<Void> {

	/**
	 * The only instance; the private constructor keeps it so.
	 */
	public static final NoAuthentication INSTANCE = new NoAuthentication();

	private NoAuthentication() {
	}

	@Override
	public Void authenticate() {
		// Nothing to add to the request, so the result is always null.
		return null;
	}

	@Override
	public String toString() {
		return "NoAuthentication";
	}
}
