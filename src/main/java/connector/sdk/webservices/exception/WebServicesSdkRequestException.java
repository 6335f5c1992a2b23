/*
 * Carries a message, a cause or both as a WebServicesSdkException subtype, so a catch block can
 * single out failures in building a request from other SDK errors.
 */
package connector.sdk.webservices.exception;

/**
 * A {@link WebServicesSdkException} raised while building a request.
 */
public class WebServicesSdkRequestException extends WebServicesSdkException {

	private static final long serialVersionUID = 1L;

	public WebServicesSdkRequestException(String message) {
		super(message);
	}

	public WebServicesSdkRequestException(Throwable throwable) {
		super(throwable);
	}

	public WebServicesSdkRequestException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
