/*
 * Resolves a paging variable expression to a value taken from the endpoint configuration. Sources
 * are the last raw response body or headers, the baseUrl attribute, the request URL, a record
 * count under the response root path, or the paging variable map. Every $ is stripped from the
 * expression and the rest is split on dots. The first token picks the source, and later tokens,
 * where used, select within it. Request body and request header lookups are not supported and
 * yield null, as does any lookup that finds nothing.
 */
package connector.sdk.webservices.paging;

import connector.common.JsonUtil;
import connector.common.LoggingUtil;
import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class WebServicesJsonVariableResolver extends VariableResolver {

	private static final Class<WebServicesJsonVariableResolver> CLASS = WebServicesJsonVariableResolver.class;
	private static final String DEFAULT_ROOT_PATH = "$";

	public WebServicesJsonVariableResolver(EndpointConfig endpointConfig) {
		super(endpointConfig);
	}

	@Override
	protected Object resolveInternal(String oprString) {
		LoggingUtil.entering(CLASS, "resolveInternal", new Object[] {oprString});
		LoggingUtil.debug(CLASS, "resolveInternal: Attempting to resolve: {0}", new Object[] {oprString});
		
		// Every $ is removed, not only the delimiters at the ends, so $response.next$ becomes
		// response.next.
		oprString = oprString.replace("$", "");
		LoggingUtil.debug(CLASS, "resolveInternal: After removing placeholder delimiter: {0}", new Object[] {oprString});
		
		Object value = null;
		// Splitting drops trailing empty strings, so an expression made only of dots, such as .,
		// yields no tokens and the result stays null.
		String[] lexemeSplit = oprString.split("\\.");
		LoggingUtil.debug(CLASS, "resolveInternal: Lexeme split over '.' length: {0}", new Object[] {lexemeSplit.length});
		
		if (lexemeSplit.length > 0) {
			// Keywords are matched with case here, so Response falls through to the variable map
			// lookup at the end.
			if ("response".equals(lexemeSplit[0])) {
				String response = endpointConfig.getRawResponse().getResponse();
				LoggingUtil.debug(CLASS, "resolveInternal: Attempting to resolve ''{0}'' using raw response: {1}", 
						new Object[] {oprString, response});
				
				value = extractFromResponseBody(response, lexemeSplit);
			} else if ("responseHeaders".equals(lexemeSplit[0])) {
				Map<String, String> responseHeaders = endpointConfig.getRawResponse().getHeaders();
				LoggingUtil.debug(CLASS, "resolveInternal: Attempting to resolve ''{0}'' using raw response headers: {1}", 
						new Object[] {oprString, responseHeaders});
				
				value = extractFromResponseHeaders(responseHeaders, lexemeSplit);
			} else if ("application".equals(lexemeSplit[0])) {
				String atrKey = "baseUrl";
				// Only the second token is checked: baseUrl, in any case, reads the baseUrl
				// attribute, and anything else resolves to null.
				value = atrKey.equalsIgnoreCase(lexemeSplit[1]) ? endpointConfig.getAttribute(atrKey) : null;
				LoggingUtil.debug(CLASS, "resolveInternal: Attempting to resolve application's base URL: {0}", new Object[] {value});
			} else if ("endpoint".equals(lexemeSplit[0])) {
				value = "url".equalsIgnoreCase(lexemeSplit[1]) ? endpointConfig.getRequestConfig().getUrl() : null;
				LoggingUtil.debug(CLASS, "resolveInternal: Attempting to resolve endpoint URL: {0}", new Object[] {value});
			} else if ("request".equals(lexemeSplit[0])) {
				LoggingUtil.debug(CLASS, "PAGING: Variable resolution not supported for request body.", null);
			} else if ("requestHeaders".equals(lexemeSplit[0])) {
				LoggingUtil.debug(CLASS, "PAGING: Variable resolution not supported for request body.", null);
			} else if ("NO_RECORDS".equals(lexemeSplit[0]) 
					|| "RECORDS_COUNT".equals(lexemeSplit[0])) {
				String response = endpointConfig.getRawResponse().getResponse();
				LoggingUtil.debug(CLASS, "resolveInternal: Attempting to resolve ''{0}'' using raw response: {1}", 
						new Object[] {oprString, response});
				
				String rootPath = endpointConfig.getResponseConfig().getRootPath();
				// Without a configured root path, the whole document ($) is taken as the record
				// container.
				if (Util.isEmpty(rootPath)) {
					rootPath = DEFAULT_ROOT_PATH;
					LoggingUtil.debug(CLASS, "resolveInternal: Setting default root path: '$'", null);
				}

				Object data = JsonUtil.get(response, rootPath);
				if ("NO_RECORDS".equals(lexemeSplit[0])) {
					// True only when the data at the root path is an empty collection; a missing
					// value or a non-collection value resolves to false.
					value = (data instanceof Collection ? Util.isEmpty((Collection<?>) data) : false);
					LoggingUtil.debug(CLASS, "resolveInternal: Resolved value for No records found?: {0}", new Object[] {value});
				} else {
					// The count stays 0 unless the data is a non-empty collection, in which case
					// it is the collection size: a root array of 25 records gives 25.
					value = new Integer(0);
					if (data instanceof Collection && !Util.isEmpty((Collection<?>) data)) {
						value = ((Collection<?>) data).size();
					}

					LoggingUtil.debug(CLASS, "resolveInternal: Resolved value for  record count: {0}", new Object[] {value});
				}
			} else {
				// Any other first token is read as a paging variable name, and later tokens are
				// ignored. When the map has no entry, offset falls back to the initial page offset
				// and limit to the page size; other names stay null.
				value = endpointConfig.getPagingConfig().getVariableMap().get(lexemeSplit[0]);
				if (null == value && "offset".equals(lexemeSplit[0])) {
					value = endpointConfig.getPagingConfig().getInitialPageOffset();
				} else if (null == value && "limit".equals(lexemeSplit[0])) {
					value = endpointConfig.getPagingConfig().getPageSize();
				}
				
				LoggingUtil.debug(CLASS, "resolveInternal: Resolved value from variable map for ''{0}'': {1}", 
						new Object[] {oprString, value});
			}
		}
		
		LoggingUtil.exiting(CLASS, "resolveInternal", new Object[] {oprString}, value);
		return value;
	}

	/**
	 * Walks the response json one path element at a time, skipping the leading keyword.
	 * 
	 * @param response
	 * @param lexemeSplit
	 */
	private static Object extractFromResponseBody(String response, String[] lexemeSplit) {
		LoggingUtil.entering(CLASS, "extractFromResponseBody", new Object[] {response, Util.isEmpty(lexemeSplit) ? null : Arrays.asList(lexemeSplit)});
		
		// Each step looks up one token in the JSON text of the previous result. For
		// response.meta.next, meta is read from the raw response and next from the serialized meta
		// value. A missed step returns null. With only the keyword, the loop does not run and null
		// is returned.
		Object tempResponse = null;
		for (int index=1; index<lexemeSplit.length; index++) {
			tempResponse = JsonUtil.get(response, lexemeSplit[index]);
			if (null == tempResponse) {
				break;
			}
			response = JsonUtil.toJson(tempResponse);
		}

		LoggingUtil.exiting(CLASS, "extractFromResponseBody", new Object[] {response, Util.isEmpty(lexemeSplit) ? null : Arrays.asList(lexemeSplit)}, tempResponse);
		return tempResponse;
	}
}
