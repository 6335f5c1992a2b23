package connector.common.http.client;

import java.util.Map;

/**
 * The status, body and headers of an HTTP response.
 */
public class HttpResponseWrapper {

	private final int status;
	/**
	 * Null when the response had no entity.
	 */
	private final String response;
	private final Map<String, String> headers;

	public HttpResponseWrapper(int status, String response, Map<String, String> headers) {
		this.status = status;
		this.response = response;
		this.headers = headers;
	}

	public int getStatus() {
		return status;
	}

	public String getResponse() {
		return response;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public String toString() {
		// Headers hold one value per name, as collected by HttpClientWrapper.
		return "HttpResponseWrapper [status=" + status + ", headers=" + headers + ", response=" + response + "]";
	}
}
