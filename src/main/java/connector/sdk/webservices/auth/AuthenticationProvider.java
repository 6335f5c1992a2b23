package connector.sdk.webservices.auth;

import connector.sdk.webservices.exception.WebServicesSdkAuthException;

/**
 * Authenticates the requests of an endpoint and returns what the
 * authentication yields (a header value, a token, or nothing).
 */
public interface AuthenticationProvider<T> {

	/**
	 * Thrown when the provider cannot produce its result, such as a missing user name.
	 */
	T authenticate() throws WebServicesSdkAuthException;
}
