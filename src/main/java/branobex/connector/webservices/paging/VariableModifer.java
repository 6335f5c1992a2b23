package branobex.connector.webservices.paging;

import java.util.HashMap;
import java.util.Map;

import branobex.connector.webservices.EndPoint;
import connector.common.Util;

/**
 * Applies the assignments of paging steps to the endpoint's next request: its
 * full URL (endpoint.fullUrl), its headers (requestHeaders.NAME) and, through the
 * subclass, its body (request.PATH).
 */
public abstract class VariableModifer {

	private final PaginationInfo paginationInfo;

	public VariableModifer(PaginationInfo paginationInfo) {
		this.paginationInfo = paginationInfo;
	}

	public PaginationInfo getPaginationInfo() {
		return paginationInfo;
	}

	public void updateEndpoint(String[] variableElements, Object value) {
		// Only two-part names such as "endpoint.fullUrl" are applied; "endpoint" alone or deeper
		// names are ignored.
		if (Util.isEmpty(variableElements) || !"endpoint".equalsIgnoreCase(variableElements[0])
				|| variableElements.length != 2) {
			return;
		}
		// Other endpoint fields, and a null value, leave the URL unchanged.
		if ("fullUrl".equalsIgnoreCase(variableElements[1]) && null != value) {
			((EndPoint) paginationInfo.getEndpoint()).setFullUrl(value.toString());
		}
	}

	@SuppressWarnings("unchecked")
	public void updateRequestHeaders(String[] variableElements, String value) {
		// The prefix is matched ignoring case; the header name is used exactly as written.
		if (Util.isEmpty(variableElements) || !"requestHeaders".equalsIgnoreCase(variableElements[0])
				|| variableElements.length != 2) {
			return;
		}
		EndPoint ep = (EndPoint) paginationInfo.getEndpoint();
		Map<String, Object> headers = ep.getHeader();
		// The header map is created on the first assignment and set on the endpoint, so the next
		// request sends it.
		if (null == headers) {
			headers = new HashMap<>();
			ep.setHeader(headers);
		}
		// A null value is stored as it is; removing a header goes through
		// removeFromRequestHeaders.
		headers.put(variableElements[1], value);
	}

	public abstract void updateRequestBody(String[] variableElements, Object value);

	/** Application attributes are not changed by paging steps. */
	public void updateApplication(String[] variableElements, Object value) {
	}

	/** The endpoint's URL cannot be removed. */
	public void removeFromEndpoint(String[] variableElements) {
	}

	public abstract void removeFromRequestBody(String[] variableElements);

	/** Application attributes are not changed by paging steps. */
	public void removeFromApplication(String[] variableElements) {
	}

	public void removeFromRequestHeaders(String[] variableElements) {
		if (Util.isEmpty(variableElements) || !"requestHeaders".equalsIgnoreCase(variableElements[0])
				|| variableElements.length != 2) {
			return;
		}
		// With no header map there is nothing to remove.
		Map<?, ?> headers = ((EndPoint) paginationInfo.getEndpoint()).getHeader();
		if (null != headers) {
			headers.remove(variableElements[1]);
		}
	}
}
