package connector.common.oauth2.request;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gives the request formatter used when a token client is given none.
 */
public final class RequestFormatterFactory {

	private RequestFormatterFactory() {
	}

	public static RequestFormatter getDefaultFormatter() {
		return new FormRequestFormatter();
	}

	/**
	 * The usual token request: a POST whose form body holds the grant's
	 * parameters and the extra request parameters, less the excluded ones.
	 */
	static class FormRequestFormatter extends RequestFormatter {

		/**
		 * Both stay null until init() runs.
		 */
		private Map<String, Object> body;
		private Map<String, String> requestHeaders;

		@Override
		public void init() throws Exception {
			// Rebuilt on every init, so changing inputs and calling init again gives a fresh
			// request.
			body = new LinkedHashMap<>();
			if (null != credentials) {
				// Grant parameters first, so an extra request parameter of the same name replaces
				// them.
				body.putAll(credentials.getRequestParameters());
			}
			if (null != requestParams) {
				body.putAll(requestParams);
			}
			// Exclusion runs last, so it drops a name whether it came from the grant or the extra
			// parameters.
			body.keySet().removeAll(bodyAttrsToExclude);
			// A copy, so removing excluded headers leaves the caller's map unchanged.
			requestHeaders = new HashMap<>();
			if (null != headers) {
				requestHeaders.putAll(headers);
			}
			requestHeaders.keySet().removeAll(headersToExclude);
		}

		@Override
		public HttpMethod getHttpMethod() {
			return HttpMethod.POST;
		}

		@Override
		public Map<String, String> getHeaders() {
			return requestHeaders;
		}

		@Override
		public Object getBody() {
			return body;
		}
	}
}
