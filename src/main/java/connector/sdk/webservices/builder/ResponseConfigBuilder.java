/*
 * Collects how an endpoint's response is to be read (root path, attribute mapping, success codes,
 * and expected error codes and messages) and copies them into a ResponseConfig. No field has a
 * default here; any value never set reaches the ResponseConfig as null.
 */
package connector.sdk.webservices.builder;

import connector.sdk.webservices.ResponseConfig;

import java.util.Map;
import java.util.Set;

/**
 * Builder class to build {@link ResponseConfig} instances
 */
public class ResponseConfigBuilder {

	private String rootPath;
	
	private Map<String, String> attributeMapping;
	
	private Set<Integer> possibleHttpErrorCodes;
	
	private Set<String> possibleHttpErrorMessages;
	
	private Set<Integer> successCodes;
	
	public ResponseConfigBuilder rootPath(String rootPath) {
		
		this.rootPath = rootPath;
		return this;
	}

	public ResponseConfigBuilder attributeMapping(Map<String, String> attributeMapping) {
		
		this.attributeMapping = attributeMapping;
		return this;
	}
	
	public ResponseConfigBuilder possibleHttpErrorCodes(Set<Integer> possibleHttpErrorCodes) {
		
		this.possibleHttpErrorCodes = possibleHttpErrorCodes;
		return this;
	}
	
	public ResponseConfigBuilder possibleHttpErrorMessages(Set<String> possibleHttpErrorMessages) {
		
		this.possibleHttpErrorMessages = possibleHttpErrorMessages;
		return this;
	}
	
	public ResponseConfigBuilder successCodes(Set<Integer> successCodes) {
		
		this.successCodes = successCodes;
		return this;
	}
	
	/**
	 * Performs no validation and keeps no copies: the stored maps and sets are passed as they are,
	 * so later changes to them by the caller show up in the built config.
	 */
	public ResponseConfig build(){

		ResponseConfig responseConfig = new ResponseConfig();
		responseConfig.setRootPath(rootPath);
		responseConfig.setAttributeMapping(attributeMapping);
		responseConfig.setPossibleHttpErrorCodes(possibleHttpErrorCodes);
		responseConfig.setPossibleHttpErrorMessages(possibleHttpErrorMessages);
		responseConfig.setSuccessCodes(successCodes);
		
		return responseConfig;
	}
}
