package connector.common.oauth2.request;

import connector.common.oauth2.common.credentials.Credentials;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Prepares the token request: method, URL, headers and body. The inputs are set
 * first, then {@link #init()} builds the request from them.
 */
public abstract class RequestFormatter {

	/** HTTP methods a token request may use; the value is the method name. */
	public enum HttpMethod {
		GET("GET"), POST("POST");

		private final String value;

		HttpMethod(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	protected Credentials credentials;
	/**
	 * Defaults are empty so a formatter works when no headers or parameters are set.
	 */
	protected Map<String, String> headers = new HashMap<>();
	protected Map<String, Object> requestParams = new HashMap<>();
	protected String url;
	/**
	 * Names listed here are removed from the built body; empty means nothing is removed.
	 */
	protected Set<String> bodyAttrsToExclude = Collections.emptySet();
	/**
	 * Header names are matched exactly as given, with the same case.
	 */
	protected Set<String> headersToExclude = Collections.emptySet();

	public void setCredentials(Credentials credentials) {
		this.credentials = credentials;
	}

	public void setHeaders(Map<String, String> headers) {
		// May be set to null; the default formatter then sends no extra headers.
		this.headers = headers;
	}

	public void setRequestParams(Map<String, Object> requestParams) {
		this.requestParams = requestParams;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setBodyAttrsToExclude(Set<String> bodyAttrsToExclude) {
		this.bodyAttrsToExclude = bodyAttrsToExclude;
	}

	public void setHeadersToExclude(Set<String> headersToExclude) {
		this.headersToExclude = headersToExclude;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Called after init(); the default formatter always answers POST.
	 */
	public abstract HttpMethod getHttpMethod();

	/**
	 * Valid only after init(); the default formatter gives null before.
	 */
	public abstract Map<String, String> getHeaders();

	public abstract Object getBody();

	/**
	 * Must run after every setter, since it reads their values once to build the request.
	 */
	public abstract void init() throws Exception;
}
