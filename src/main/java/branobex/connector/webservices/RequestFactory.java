package branobex.connector.webservices;

/**
 * Gives the request builder of an endpoint from its Content-Type header.
 */
public final class RequestFactory {

	private RequestFactory() {
	}

	/** The JSON builder, which also prepares form-data bodies; it is the only one there is. */
	public static HttpRequestBuilder getRequestObject(String contentType) {
		// The content type is not consulted; every call returns a new JSON builder.
		return new JSONRequestBuilder();
	}
}
