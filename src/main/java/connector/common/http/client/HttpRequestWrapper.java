package connector.common.http.client;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * One HTTP request to send through {@link HttpClientWrapper}: method, full URL,
 * headers and body (a String for a raw body, a Map for form data), with the
 * status codes that count as success and the error codes and messages that the
 * caller wants to recognise.
 */
public class HttpRequestWrapper {

	public enum Type {
		GET, POST, PUT, PATCH, DELETE
	}

	private final Type type;
	private final String url;
	private final Map<String, String> headers;
	private final Object body;
	/**
	 * Codes are text compared with String.valueOf(status), so "201" matches but " 201" does not.
	 */
	private final String[] successCodes;
	private final Set<Integer> possibleErrorCodes;
	private final Set<String> possibleErrorMessages;

	public HttpRequestWrapper(Type type, String url, Map<String, String> headers, Object body, String[] successCodes) {
		// The error code and message sets are left null here.
		this(type, url, headers, body, successCodes, null, null);
	}

	public HttpRequestWrapper(Type type, String url, Map<String, String> headers, Object body, String[] successCodes,
			Set<Integer> possibleErrorCodes, Set<String> possibleErrorMessages) {
		this.type = type;
		this.url = url;
		// The maps are kept by reference, so later changes by the caller show up in the request.
		this.headers = headers;
		this.body = body;
		this.successCodes = successCodes;
		this.possibleErrorCodes = possibleErrorCodes;
		this.possibleErrorMessages = possibleErrorMessages;
	}

	public Type getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Object getBody() {
		return body;
	}

	public String[] getSuccessCodes() {
		return successCodes;
	}

	public Set<Integer> getPossibleErrorCodes() {
		return possibleErrorCodes;
	}

	public Set<String> getPossibleErrorMessages() {
		return possibleErrorMessages;
	}

	/** Whether the status is a success: one of the success codes, or any 2xx when none are given. */
	public boolean isSuccess(int status) {
		// Example: none given accepts 200 to 299. {"200","404"} accepts 404 but not 201.
		if (null == successCodes || successCodes.length == 0) {
			return status >= 200 && status < 300;
		}
		return Arrays.asList(successCodes).contains(String.valueOf(status));
	}

	@Override
	public String toString() {
		// The body and header values are left out so secrets stay out of logs.
		return "HttpRequestWrapper [type=" + type + ", url=" + url + ", headerKeys="
				+ (null != headers ? headers.keySet() : null) + ", body=" + (null != body ? "*****" : null) + "]";
	}
}
