package connector.sdk.webservices.codegen;

import java.util.List;

import connector.sdk.webservices.EndpointConfig;

/**
 * Builds endpoint configurations from a raw configuration.
 */
public interface EndpointGenerator<T> {

	/**
	 * One raw configuration may yield several endpoints.
	 */
	List<EndpointConfig> generate(T rawEndpointConfig);
}
