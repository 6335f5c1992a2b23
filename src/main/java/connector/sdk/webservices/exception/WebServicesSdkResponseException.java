/*
 * Carries a message, a cause or both as a WebServicesSdkException subtype, so a catch block can
 * single out failures in reading a response from other SDK errors.
 */
package connector.sdk.webservices.exception;

/**
 * A {@link WebServicesSdkException} raised while reading a response.
 */
public class WebServicesSdkResponseException extends WebServicesSdkException {

	private static final long serialVersionUID = 1L;

	public WebServicesSdkResponseException(String message) {
		super(message);
	}

	public WebServicesSdkResponseException(Throwable throwable) {
		super(throwable);
	}

	public WebServicesSdkResponseException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
