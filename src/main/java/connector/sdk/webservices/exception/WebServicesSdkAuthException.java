/*
 * Carries a message, a cause or both as a WebServicesSdkException subtype, so a catch block can
 * single out authentication failures from other SDK errors.
 */
package connector.sdk.webservices.exception;

/**
 * A {@link WebServicesSdkException} raised while authenticating an endpoint.
 */
public class WebServicesSdkAuthException extends WebServicesSdkException {

	private static final long serialVersionUID = 1L;

	public WebServicesSdkAuthException(String message) {
		super(message);
	}

	public WebServicesSdkAuthException(Throwable throwable) {
		super(throwable);
	}

	public WebServicesSdkAuthException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
