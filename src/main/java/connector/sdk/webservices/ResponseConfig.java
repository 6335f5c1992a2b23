/*
 * Holds how an endpoint's response is read: the record root path, the attribute paths, the status
 * codes counted as success, and the error codes and messages that call for a new OAuth token. All
 * fields start null and are set through plain setters. clone gives a copy whose collections are
 * new, so changes to the copy's maps or sets leave the original as it was.
 */
package connector.sdk.webservices;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * How the response of an endpoint is read: the root path of the records, the
 * path of each attribute in a record, the status codes that count as success
 * and the error codes and messages that call for a new OAuth token.
 */
public class ResponseConfig implements Cloneable {

	private String rootPath;
	private Map<String, String> attributeMapping;
	private Set<Integer> possibleHttpErrorCodes;
	private Set<String> possibleHttpErrorMessages;
	private Set<Integer> successCodes;

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	/**
	 * Getters return the stored collections themselves, so a caller that changes them changes this
	 * configuration.
	 */
	public Map<String, String> getAttributeMapping() {
		return attributeMapping;
	}

	public void setAttributeMapping(Map<String, String> attributeMapping) {
		this.attributeMapping = attributeMapping;
	}

	public Set<Integer> getPossibleHttpErrorCodes() {
		return possibleHttpErrorCodes;
	}

	public void setPossibleHttpErrorCodes(Set<Integer> possibleHttpErrorCodes) {
		this.possibleHttpErrorCodes = possibleHttpErrorCodes;
	}

	public Set<String> getPossibleHttpErrorMessages() {
		return possibleHttpErrorMessages;
	}

	public void setPossibleHttpErrorMessages(Set<String> possibleHttpErrorMessages) {
		this.possibleHttpErrorMessages = possibleHttpErrorMessages;
	}

	public Set<Integer> getSuccessCodes() {
		return successCodes;
	}

	public void setSuccessCodes(Set<Integer> successCodes) {
		this.successCodes = successCodes;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Builds a new instance instead of calling super.clone, so this method never throws
		// CloneNotSupportedException even though it declares it.
		ResponseConfig cloned = new ResponseConfig();
		cloned.rootPath = this.rootPath;
		// Each map and set is copied shallowly: the containers are new, but the keys, values and
		// elements are shared. A null field stays null in the copy.
		cloned.attributeMapping = null != attributeMapping ? new HashMap<>(attributeMapping) : null;
		cloned.possibleHttpErrorCodes = null != possibleHttpErrorCodes ? new HashSet<>(possibleHttpErrorCodes) : null;
		cloned.possibleHttpErrorMessages = null != possibleHttpErrorMessages ? new HashSet<>(possibleHttpErrorMessages) : null;
		cloned.successCodes = null != successCodes ? new HashSet<>(successCodes) : null;
		return cloned;
	}

	@Override
	public String toString() {
		// Every field is printed, including the attribute mapping and the error messages.
		return "ResponseConfig [rootPath=" + rootPath + ", attributeMapping=" + attributeMapping
				+ ", possibleHttpErrorCodes=" + possibleHttpErrorCodes + ", possibleHttpErrorMessages="
				+ possibleHttpErrorMessages + ", successCodes=" + successCodes + "]";
	}
}
