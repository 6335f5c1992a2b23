package branobex.connector.webservices.paging;

import java.util.Collection;
import java.util.Map;

import branobex.connector.webservices.EndPoint;
import branobex.object.Application;
import connector.common.JsonUtil;
import connector.common.Util;

/**
 * Resolves the variables of paging steps against a JSON response:
 * response.PATH (a path in the body), responseHeaders.NAME (with Link.next for
 * the next link of a Link header), application.baseUrl, endpoint.fullUrl and
 * endpoint.relativeUrl, NO_RECORDS and RECORDS_COUNT (of the records at the
 * endpoint's root path), and else a paging variable.
 */
public class WebServicesJsonVariableResolver extends VariableResolver {

	public WebServicesJsonVariableResolver(PaginationInfo paginationInfo) {
		super(paginationInfo);
	}

	@Override
	protected Object resolveInternal(String variable) {
		// Every $ is removed and the rest is split on dots: "$response.meta.next$" gives response,
		// meta and next.
		String[] lexemes = variable.replace("$", "").split("\\.");
		if (lexemes.length == 0) {
			return null;
		}
		PaginationInfo info = getPaginationInfo();
		EndPoint ep = (EndPoint) info.getEndpoint();
		switch (lexemes[0]) {
		case "response": {
			String json = info.getResponseBody();
			Object value = null;
			// The path is walked one segment at a time, reserializing each step; the walk stops
			// with null once a segment selects nothing. "response" alone gives null.
			for (int i = 1; i < lexemes.length && null != json; i++) {
				value = JsonUtil.get(json, lexemes[i]);
				json = null == value ? null : JsonUtil.toJson(value);
			}
			return value;
		}
		case "responseHeaders":
			return headerValue(info.getResponseHeaders(), lexemes);
		case "application":
			// Only baseUrl is known; it reads the genericWebServiceBaseUrl attribute.
			return lexemes.length > 1 && "baseUrl".equalsIgnoreCase(lexemes[1])
					? ((Application) info.getApplication()).getAttributeValue("genericWebServiceBaseUrl") : null;
		case "endpoint":
			if (lexemes.length < 2) {
				return null;
			}
			return "fullUrl".equalsIgnoreCase(lexemes[1]) ? ep.getFullUrl()
					: ("relativeUrl".equalsIgnoreCase(lexemes[1]) ? ep.getContextUrl() : null);
		// Request values and request headers are only written by steps, never read.
		case "request":
		case "requestHeaders":
			return null;
		case "NO_RECORDS":
		case "RECORDS_COUNT": {
			String rootPath = Util.isEmpty(ep.getRootPath()) ? "$" : ep.getRootPath();
			Object data = Util.isEmpty(info.getResponseBody()) ? null : JsonUtil.get(info.getResponseBody(), rootPath);
			// A single object, or no data at all, counts as 0 records, so NO_RECORDS is then true.
			int count = (data instanceof Collection) ? ((Collection<?>) data).size() : 0;
			return "NO_RECORDS".equals(lexemes[0]) ? (Object) Boolean.valueOf(count == 0) : (Object) Integer.valueOf(count);
		}
		default:
			// Any other name reads the paging variable named by its first segment only: "$page.x$"
			// reads "page".
			return info.getVariableMap().get(lexemes[0]);
		}
	}

	/** The header's value; for NAME.next of a Link header, the URL marked rel="next". */
	private static Object headerValue(Map<String, String> headers, String[] lexemes) {
		if (Util.isEmpty(headers) || lexemes.length < 2) {
			return null;
		}
		String value = headers.get(lexemes[1]);
		// For "<A>; rel=\"next\", <B>; rel=\"last\"" the next link is A. The header name is
		// compared ignoring case, and no link marked next gives null.
		if (lexemes.length > 2 && null != value && "Link".equalsIgnoreCase(lexemes[1])) {
			for (String link : value.split(",")) {
				if (link.contains("rel=\"next\"")) {
					return link.substring(link.indexOf('<') + 1, link.lastIndexOf('>'));
				}
			}
			return null;
		}
		return value;
	}
}
