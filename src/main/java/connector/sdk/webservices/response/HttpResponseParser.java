package connector.sdk.webservices.response;

import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.exception.WebServicesSdkResponseException;
import connector.sdk.webservices.resource.Resource;

import java.util.List;

/**
 * Contract for turning a raw HTTP response body into resources, using the endpoint's response
 * configuration for the root path and attribute mappings.
 */
public interface HttpResponseParser {
	
	/**
	 * Parses the HTTP response into resource objects
	 * @param rawResponse
	 * @param endPointConfig
	 * @return
	 * @throws WebServicesSdkResponseException
	 */
	public List<Resource> parseResources(String rawResponse, EndpointConfig endPointConfig) throws WebServicesSdkResponseException;

}
