/*
 * Carries a message, a cause or both as a WebServicesSdkException subtype, so a catch block can
 * single out failures in turning a raw configuration into endpoint configurations.
 */
package connector.sdk.webservices.exception;

/**
 * A {@link WebServicesSdkException} raised while generating endpoints from a configuration.
 */
public class WebServicesSdkEndpointGeneratorException extends WebServicesSdkException {

	private static final long serialVersionUID = 1L;

	public WebServicesSdkEndpointGeneratorException(String message) {
		super(message);
	}

	public WebServicesSdkEndpointGeneratorException(Throwable throwable) {
		super(throwable);
	}

	public WebServicesSdkEndpointGeneratorException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
