/*
 * Keeps one endpoint's settings in plain fields with getters and setters, and keeps named extra
 * values in a separate attributes map. clone gives each request its own copy of the endpoint's
 * lists and maps, with nested maps copied at every depth, so resolving placeholders on the copy
 * leaves the configured endpoint unchanged. getLoggingUrl and toString run text through mask,
 * which hides every value in encryptedAttrValues. This lets an endpoint be logged without printing
 * its passwords or tokens.
 */
package branobex.connector.webservices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import connector.common.Util;

/**
 * One endpoint of a web services application, as configured in its
 * connectionParameters: the operation it serves, its order among the endpoints of
 * that operation, the request (context URL, method, headers, body), how its
 * response is read (root path, attribute mapping, accepted status codes), its
 * paging steps and rules. A request builder fills in the full URL and resolves
 * the placeholders of a copy of it.
 */
public class EndPoint implements Cloneable {

	private String afterRule;
	private String beforeRule;
	private Map<String, Object> body;
	private String contextUrl;
	private String fullUrl;
	private Map header;
	private String httpMethodType;
	private String operationType;
	private Map resMappingObj;
	private List<String> responseCode;
	private String rootPath;
	private int sequenceNumberForEndpoint;
	private String uniqueNameForEndPoint;
	private String paginationSteps;
	private int pagingInitialOffset;
	/**
	 * Fifty rows per page unless a setter gives another size; pagingInitialOffset starts at zero.
	 */
	private int pagingSize = 50;
	private Map xpathNamespaces;
	private Map possibleHttpErrors;
	/**
	 * Free-form named values, read back raw by getAttribute or as a boolean by
	 * getBooleanAttributeValue.
	 */
	private Map<String, Object> attributes = new HashMap<>();
	/**
	 * Starts empty and is kept non-null by its setter, so mask and clone can iterate it without a
	 * null check.
	 */
	private Collection<Object> encryptedAttrValues = new ArrayList<>();

	public String getAfterRule() {
		return afterRule;
	}

	public void setAfterRule(String afterRule) {
		this.afterRule = afterRule;
	}

	public String getBeforeRule() {
		return beforeRule;
	}

	public void setBeforeRule(String beforeRule) {
		this.beforeRule = beforeRule;
	}

	public Map<String, Object> getBody() {
		return body;
	}

	public void setBody(Map<String, Object> body) {
		this.body = body;
	}

	public String getContextUrl() {
		return contextUrl;
	}

	public void setContextUrl(String contextUrl) {
		this.contextUrl = contextUrl;
	}

	public String getFullUrl() {
		return fullUrl;
	}

	public void setFullUrl(String fullUrl) {
		this.fullUrl = fullUrl;
	}

	public Map getHeader() {
		return header;
	}

	public void setHeader(Map header) {
		this.header = header;
	}

	public String getHttpMethodType() {
		return httpMethodType;
	}

	public void setHttpMethodType(String httpMethodType) {
		this.httpMethodType = httpMethodType;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public Map getResMappingObj() {
		return resMappingObj;
	}

	public void setResMappingObj(Map resMappingObj) {
		this.resMappingObj = resMappingObj;
	}

	public List<String> getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(List<String> responseCode) {
		this.responseCode = responseCode;
	}

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public int getSequenceNumberForEndpoint() {
		return sequenceNumberForEndpoint;
	}

	public void setSequenceNumberForEndpoint(int sequenceNumberForEndpoint) {
		this.sequenceNumberForEndpoint = sequenceNumberForEndpoint;
	}

	public String getUniqueNameForEndPoint() {
		return uniqueNameForEndPoint;
	}

	public void setUniqueNameForEndPoint(String uniqueNameForEndPoint) {
		this.uniqueNameForEndPoint = uniqueNameForEndPoint;
	}

	public String getPaginationSteps() {
		return paginationSteps;
	}

	public void setPaginationSteps(String paginationSteps) {
		this.paginationSteps = paginationSteps;
	}

	public int getPagingInitialOffset() {
		return pagingInitialOffset;
	}

	public void setPagingInitialOffset(int pagingInitialOffset) {
		this.pagingInitialOffset = pagingInitialOffset;
	}

	public int getPagingSize() {
		return pagingSize;
	}

	public void setPagingSize(int pagingSize) {
		this.pagingSize = pagingSize;
	}

	public Map getXpathNamespaces() {
		return xpathNamespaces;
	}

	public void setXpathNamespaces(Map xpathNamespaces) {
		this.xpathNamespaces = xpathNamespaces;
	}

	public Map getPossibleHttpErrors() {
		return possibleHttpErrors;
	}

	public void setPossibleHttpErrors(Map possibleHttpErrors) {
		this.possibleHttpErrors = possibleHttpErrors;
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public boolean getBooleanAttributeValue(String name) {
		return Util.otob(attributes.get(name));
	}

	/** Values (passwords, tokens) to hide wherever the endpoint is logged. */
	public Collection<Object> getEncryptedAttrValues() {
		return encryptedAttrValues;
	}

	public void setEncryptedAttrValues(Collection<Object> encryptedAttrValues) {
		// A null collection becomes a new empty list rather than being stored, which keeps the
		// non-null rule of the field.
		this.encryptedAttrValues = null == encryptedAttrValues ? new ArrayList<>() : encryptedAttrValues;
	}

	/** The full URL with the values to hide replaced by stars. */
	public String getLoggingUrl() {
		// Before a request builder fills in fullUrl, the context URL is logged instead.
		return mask(null != fullUrl ? fullUrl : contextUrl);
	}

	private String mask(String text) {
		if (null == text) {
			return null;
		}
		String masked = text;
		for (Object value : encryptedAttrValues) {
			// Null values are skipped, and so are values whose text is empty, because replacing an
			// empty string would put stars between every character.
			if (null != value && !value.toString().isEmpty()) {
				masked = masked.replace(value.toString(), "*****");
			}
		}
		return masked;
	}

	/**
	 * A copy whose maps (body, form data, headers, mapping) can be changed without
	 * changing this endpoint.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies every field shallowly; the strings and ints are immutable and can be
		// shared, so only the collections are replaced below. xpathNamespaces and
		// possibleHttpErrors are not replaced and stay shared with this endpoint.
		EndPoint cloned = (EndPoint) super.clone();
		cloned.body = copy(body);
		cloned.header = copy(header);
		cloned.resMappingObj = copy(resMappingObj);
		// A new list holding the same code strings.
		cloned.responseCode = null != responseCode ? new ArrayList<>(responseCode) : null;
		cloned.attributes = new HashMap<>(attributes);
		cloned.encryptedAttrValues = new ArrayList<>(encryptedAttrValues);
		return cloned;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map copy(Map source) {
		if (null == source) {
			return null;
		}
		// The new map first holds the same values as the source; the loop below then swaps each
		// nested map for its own copy.
		Map copy = new HashMap(source);
		for (Object key : source.keySet()) {
			Object value = copy.get(key);
			if (value instanceof Map) {
				// Recursion copies maps at any depth; for example, a body {"user": {"name": "x"}}
				// gets a new inner map, so a change to the clone's user name leaves this endpoint
				// untouched. Lists and other values inside the maps are still shared.
				copy.put(key, copy((Map) value));
			}
		}
		return copy;
	}

	@Override
	public String toString() {
		// Masks the context URL, the full URL and the body text. Only header names are printed, so
		// header values never appear here, while resMappingObj is printed unmasked.
		return "EndPoint [uniqueNameForEndPoint=" + uniqueNameForEndPoint + ", operationType=" + operationType
				+ ", sequenceNumberForEndpoint=" + sequenceNumberForEndpoint + ", httpMethodType=" + httpMethodType
				+ ", contextUrl=" + mask(contextUrl) + ", fullUrl=" + getLoggingUrl() + ", headerKeys="
				+ (null != header ? header.keySet() : null) + ", body=" + (null != body ? mask(body.toString()) : null)
				+ ", rootPath=" + rootPath + ", resMappingObj=" + resMappingObj + ", responseCode=" + responseCode
				+ ", paginationSteps=" + paginationSteps + "]";
	}
}
