package eldevan.connector.saps4hanacloud;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.resource.Resource;
import eldevan.connector.saps4hanacloud.service.SAPS4HANACloudService;

/**
 * Iterates the business users page by page: each page is one run of the paged
 * aggregation endpoint, whose paging steps move the query past the last person of
 * the page until the service reports no more hits. Each user is turned into an
 * account object by the service.
 */
public class SAPS4HANACloudIterator implements Iterator<Map<String, Object>> {

	private final Map<String, Object> configMap;
	private final ExecutionMediator executionMediator;
	private final EndpointConfig aggregationEndpoint;
	private final SAPS4HANACloudService service;
	private Iterator<Resource> page;

	public SAPS4HANACloudIterator(Map<String, Object> configMap, ExecutionMediator executionMediator,
			EndpointConfig aggregationEndpoint, SAPS4HANACloudService service) {
		this.configMap = configMap;
		this.executionMediator = executionMediator;
		this.aggregationEndpoint = aggregationEndpoint;
		this.service = service;
	}

	@Override
	public boolean hasNext() {
		// Fetches pages until one has entries or paging is terminated. The terminate flag lives on
		// the endpoint's paging config, so any later iterator over the same endpoint finds it
		// already set.
		while ((null == page || !page.hasNext()) && !aggregationEndpoint.getPagingConfig().isTerminate()) {
			List<Resource> resources;
			try {
				// Each call runs one page, and the paging steps move the query on for the next
				// call.
				resources = executionMediator.processEndpoint(aggregationEndpoint, null, null);
			} catch (CloneNotSupportedException e) {
				// Iterator methods cannot throw checked exceptions, so it is rethrown unchecked.
				throw new IllegalStateException(e);
			}
			page = Util.isEmpty(resources) ? null : resources.iterator();
			if (null == page) {
				// An empty page ends the aggregation even if the service claims more hits.
				aggregationEndpoint.getPagingConfig().setTerminate(Boolean.TRUE);
			}
		}
		// After termination the page may be null or spent, and then there is nothing left.
		return null != page && page.hasNext();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		Map<String, Object> account = new HashMap<>();
		// page.next() cannot fail here because hasNext has just confirmed an entry.
		service.buildAccountObject((List<String>) configMap.get(SAPS4HANACloudConstants.ACCOUNT_SCHEMA_ATTRIBUTES_NAMES),
				account, page.next());
		return account;
	}
}
