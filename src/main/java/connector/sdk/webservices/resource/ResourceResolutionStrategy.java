package connector.sdk.webservices.resource;

import java.util.List;

/**
 * Combines the resources of one endpoint with those of the endpoint that
 * follows it.
 */
public interface ResourceResolutionStrategy {

	/**
	 * The first list belongs to the earlier endpoint and the second to the one that follows it.
	 */
	List<Resource> resolve(List<Resource> resourceCollection1, List<Resource> resourceCollection2);
}
