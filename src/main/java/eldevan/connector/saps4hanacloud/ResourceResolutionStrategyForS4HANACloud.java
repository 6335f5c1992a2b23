package eldevan.connector.saps4hanacloud;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.sdk.webservices.resource.Resource;
import connector.sdk.webservices.resource.ResourceResolutionStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * {@link ResourceResolutionStrategy} implementation to process the resources
 * fetched from SOAP and REST APIs.
 * This implementation merges the resources (of SOAP and REST) into one (when
 * the whole list is processed). Resources are matched on the value of the
 * configured identifier attribute of each side; a REST resource is merged
 * only into a SOAP resource with the same identifier value.
 *
 */
public class ResourceResolutionStrategyForS4HANACloud
	implements ResourceResolutionStrategy {

	/**
	 * Resource attribute name to be used as key function in the map of
	 * identifiers.
	 */
	private String resourceMatchIdentifierForSOAP;

	/**
	 * Resource attribute name to be used as key function in the map of
	 * identifiers.
	 */
	private String resourceMatchIdentifierForREST;

	/**
	 * Class reference used for logging.
	 */
	private static final Class<ResourceResolutionStrategyForS4HANACloud> CLASS =
	    ResourceResolutionStrategyForS4HANACloud.class;

	/**
	 * Constructor of this implementation.
	 *
	 * @param resourceMatchIdentifierForREST Resource attribute name to be used
	 *                                       when filtering for the REST
	 *                                       operation.
	 * @param resourceMatchIdentifierForSOAP Resource attribute name to be used
	 *                                       when filtering for the SOAP
	 *                                       operation.
	 */
	public ResourceResolutionStrategyForS4HANACloud(
	    final String resourceMatchIdentifierForREST,
	    final String resourceMatchIdentifierForSOAP) {
		this.resourceMatchIdentifierForSOAP = resourceMatchIdentifierForSOAP;
		this.resourceMatchIdentifierForREST = resourceMatchIdentifierForREST;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * connector.sdk.webservices.resource.ResourceResolutionStrategy#resolve(
	 * java.util.List, java.util.List)
	 */
	@Override
	public List<Resource> resolve(
	    final List<Resource> resourcesFromSoapResp,
	    final List<Resource> resourcesFromRestResp) {
		LoggingUtil.entering(CLASS, "resolve", new Object[] {resourcesFromSoapResp, resourcesFromRestResp});

		/*
		 * Convert resources fetched via SOAP API response into a HashMap.
		 * Key   : Value assigned to attribute (defined by
		 *         resourceMatchIdentifierForSOAP)
		 * Value : Original resource instance
		 */
		Map<Object, Resource> idToResourceMap1 = null;
		// Both lists may be null or empty; that side then contributes no entries.
		if (!Util.isEmpty(resourcesFromSoapResp)) {
			// Collectors.toMap throws IllegalStateException when two SOAP resources share an
			// identifier value, so identifiers must be unique within each list.
			idToResourceMap1 = resourcesFromSoapResp.stream()
			    .collect(Collectors.toMap(r -> r.get(resourceMatchIdentifierForSOAP),
			        r -> r));
			LoggingUtil.debug(CLASS, "Keys filtered for attribute name ''{0}'' from first collection: {1}", resourceMatchIdentifierForSOAP, idToResourceMap1.keySet());
		}

		/*
		 * Convert resources fetched via REST API response into a HashMap.
		 * Key   : Value assigned to attribute (defined by
		 *         resourceMatchIdentifierForREST)
		 * Value : Original resource instance
		 */
		Map<Object, Resource> idToResourceMap2 = null;
		if (!Util.isEmpty(resourcesFromRestResp)) {
			// The same uniqueness rule applies here: a duplicate REST identifier value makes the
			// whole resolve call fail.
			idToResourceMap2 =
				resourcesFromRestResp
				.stream()
				.collect(Collectors.toMap(r -> r.get(resourceMatchIdentifierForREST), r -> r));
			LoggingUtil.debug(CLASS, "Keys filtered for attribute name ''{0}'' from second collection: {1}", resourceMatchIdentifierForREST, idToResourceMap2.keySet());
		}

		// An empty map lets the merge loop and the final copy run without null checks.
		if (null == idToResourceMap1) { // Happens when no resource is fetched from SOAP response
			idToResourceMap1 = new HashMap<>();
		}

		/*
		 * Merge the attributes of each REST resource into the SOAP resource
		 * that has the same identifier value, if there is one.
		 */
		if (!Util.isEmpty(idToResourceMap2)) {

			for (Map.Entry<Object, Resource> entry : idToResourceMap2.entrySet()) {
				LoggingUtil.debug(CLASS, "Attempting to merge resource with identifier value ''{0}''...", entry.getKey());

				// computeIfPresent changes only SOAP resources that already exist. A REST resource
				// with no matching SOAP identifier is dropped and never added to the result.
				final Resource mergedResource = idToResourceMap1.computeIfPresent(
				    entry.getKey(), (k, v) -> {
					    // The SOAP resource is changed in place. Where both sides hold the same
					    // attribute name, the REST value overwrites the SOAP value. For example,
					    // SOAP {id=7, name=a} merged with REST {id=7, name=b, mail=m} gives {id=7,
					    // name=b, mail=m}.
					    v.putAll(entry.getValue());
					    return v;
				    });

				// A null result here means there was no SOAP match, not that the merge failed.
				if (null == mergedResource) {
					LoggingUtil.debug(CLASS, "Resource with identifier value ''{0}'' after merging is null.", entry.getKey());
				} else {
					LoggingUtil.debug(CLASS, "Resource with identifier value ''{0}'' is merged successfully.", entry.getKey());
				}
			}
		}

		// Result order follows HashMap iteration, not the input order. Only SOAP-side resources
		// appear, so an empty SOAP list gives an empty result.
		final List<Resource> finalResources =
		    new ArrayList<>(idToResourceMap1.values());

		LoggingUtil.debug(CLASS, "Total {0} resources added to the resolved list.", finalResources.size());
		LoggingUtil.exiting(
		    CLASS,
		    "resolve",
		    new Object[] {resourcesFromSoapResp, resourcesFromRestResp},
		    finalResources);

		return finalResources;
	}
}
