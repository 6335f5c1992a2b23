/*
 * Streams worker account records from a web service in up to three phases: future hires, active
 * workers, then past terminated workers. The aggregationStep field drives hasNext(), which loads
 * one page at a time into the shared iterator and moves forward to the next phase when a page is
 * used up and its endpoint reports paging is finished. Before the first active page is read, all
 * future-terminated and future-converted records are loaded into maps, so that processRO can add
 * FUTURE_ACTION and FUTURE_DATE to matching active records. Person numbers seen in the earlier
 * phases are kept so that the past phase skips workers already emitted. next() relies on hasNext()
 * having loaded the iterator, and it flattens each record to the schema attributes.
 */
package eldevan.connector.oraclefusionhcm;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import eldevan.ConnectorConfig;

public class OracleFusionHCMIterator implements Iterator<Map<String, Object>> {
	private static final Class<OracleFusionHCMIterator> CLASS = OracleFusionHCMIterator.class;

	/**
	 * Current page of records; null until the first hasNext() call, and replaced on each page
	 * fetch.
	 */
	private Iterator<Resource> iterator = null;

	/**
	 * The constructor changes the caller's map when future aggregation is enabled, and getEmployee
	 * passes it to every ExecutionMediator.
	 */
	private Map<String, Object> attributes = null;

	private boolean aggregatePastTerminatedWorkers = false;

	/**
	 * Set at the start of the full future fetch so that it runs at most once per iteration.
	 */
	private boolean futureTerminatedAndConvertedWorkersFetched = false;

	/**
	 * True only when effectiveDateOffset is non-empty; the three future endpoints exist only then.
	 */
	private boolean aggregateFutureHireTerminatedWorkers = false;

	private boolean aggregatePendingAndNonWorkers = false;

	/**
	 * Person numbers emitted in the active phase; getPastData drops past records that carry them.
	 */
	private Set<String> activeWorkerIDs = null;

	private Set<String> futureWorkerIDs = null;

	private EndpointConfig activeWorkerEndpoint = null;

	/**
	 * Stays null unless aggregatePastTerminatedWorkers is set.
	 */
	private EndpointConfig terminatedWorkerEndpoint = null;

	private EndpointConfig futureHireWorkerEndpoint = null;

	private EndpointConfig futureConvertedAssignmentEndpoint = null;

	private EndpointConfig futureTerminatedWorkerEndpoint = null;

	/**
	 * Looked up by person number in processRO; an entry is removed once it has been applied to an
	 * active record.
	 */
	private Map<String, Resource> futureTerminatedResource = null;

	private Map<String, Resource> futureConvertedResource = null;

	/**
	 * Stays 100 when no pageSize attribute is given; a non-positive value is replaced with 500.
	 */
	private int pageSize = 100;

	private ConnectorConfig config = null;

	private OracleFusionHCMConnector connector = null;

	/**
	 * Holds "futureHireData", "activeData" or "pastData" and only moves forward in that order.
	 */
	private String aggregationStep;

	/**
	 * Records whether the caller's schema already asked for ASSIGNMENTS before the constructor
	 * added it; if not, processRO strips it from each record.
	 */
	private boolean assignmentsInSchema = true;

	public OracleFusionHCMIterator(Map<String, Object> attributes, ConnectorConfig config,
			OracleFusionHCMConnector connector) throws Exception {
		LoggingUtil.debug(CLASS, "Started iterating fusion hcm", null);
		this.futureTerminatedResource = new HashMap<String, Resource>();
		this.futureConvertedResource = new HashMap<String, Resource>();
		this.config = config;
		this.connector = connector;

		activeWorkerIDs = new HashSet<String>();
		futureWorkerIDs = new HashSet<String>();
		this.attributes = attributes;

		this.aggregatePastTerminatedWorkers = Util.otob(this.attributes.get("aggregatedTerminatedWorkers"));
		LoggingUtil.debug(CLASS, "Aggregate past termination flag is {0}", this.aggregatePastTerminatedWorkers);

		this.aggregatePendingAndNonWorkers = Util.otob(this.attributes.get("aggregatePendingAndNonWorkers"));
		LoggingUtil.debug(CLASS, "Aggregate Pending and Non_workers flag is {0}", this.aggregatePendingAndNonWorkers);

		String pageSize = (String) attributes.get("pageSize");
		LoggingUtil.debug(CLASS, "Page Size is {0}", pageSize);

		String effectiveDateOffset = (String) attributes.get("effectiveDateOffset");
		LoggingUtil.debug(CLASS, "Effective Date offset for future hire and temination is {0}", effectiveDateOffset);

		if (Util.isNotNullOrEmpty(pageSize)) {
			this.pageSize = Util.otoi(pageSize);
			// For example, "0" or "-5" yields 500, while an absent or empty value keeps 100.
			if (this.pageSize <= 0) {
				LoggingUtil.warn(CLASS, "Invalid page size ''{0}'' encountered. Defaulting to {1}.", pageSize,
						500);
				this.pageSize = 500;
			}
		}
		LoggingUtil.debug(CLASS, "Creating active worker endpoint ", null);
		// The active endpoint is always built, because every run passes through the active phase.
		activeWorkerEndpoint = OracleFusionHCMUtil.createAggregationEndpointConfig(
				this.attributes, this.pageSize, OracleFusionHCMUtil
						.getQueryEncodedWithAppendedWorkerType(OracleFusionHCMConstants.activeWorkerAggKeyValues,
								this.aggregatePendingAndNonWorkers),
				"ActiveWorkers");

		if (aggregatePastTerminatedWorkers) {
			LoggingUtil.debug(CLASS, "Creating past terminated worker endpoint ", null);
			terminatedWorkerEndpoint = OracleFusionHCMUtil.createAggregationEndpointConfig(this.attributes,
					this.pageSize, OracleFusionHCMUtil.getQueryEncodedWithAppendedWorkerType(
							OracleFusionHCMConstants.pastTerminatedWorkerAggKeyValues, this.aggregatePendingAndNonWorkers),
					"pastTerminatedWorkers");
		}

		if (Util.isNotNullOrEmpty(effectiveDateOffset)) {
			LoggingUtil.debug(CLASS,
					"Creating endpoint for future hire and termination workers with date offset {0}",
					effectiveDateOffset);
			// Future records are read first, so iteration starts in the future-hire phase.
			this.aggregateFutureHireTerminatedWorkers = true;
			this.aggregationStep = "futureHireData";

			Map schemaMapping = (Map) this.attributes.get("attributeMappings");
			List schemaAttributes = (List) this.attributes.get("accountSchemaAttributeNames");
			
			// Map the assignment data so future records can derive their latest assignment values
			schemaMapping.put("ASSIGNMENTS",
					"assignments[*]['EffectiveStartDate', 'ActionCode', 'ManagerType', 'AssignmentStatus', 'DepartmentId', 'PositionId', 'EffectiveEndDate', 'ManagerId', 'AssignmentName', 'LocationId', 'ActualTerminationDate', 'JobId', 'BusinessUnitId', 'WorkerCategory']");
			// Checked before the add, so the flag reflects only what the caller requested.
			this.assignmentsInSchema = schemaAttributes.contains("ASSIGNMENTS");
			schemaAttributes.add("ASSIGNMENTS");
			
			this.attributes.put("attributeMappings", schemaMapping);
			this.attributes.put("accountSchemaAttributeNames", schemaAttributes);

			futureHireWorkerEndpoint = OracleFusionHCMUtil
					.createAggregationEndpointConfig(this.attributes, this.pageSize,
							OracleFusionHCMUtil.getQueryEncodedWithAppendedWorkerType(
									OracleFusionHCMConstants.futureHireWorkerAggKeyValues,
									this.aggregatePendingAndNonWorkers),
							"futureHireWorker");

			futureConvertedAssignmentEndpoint = OracleFusionHCMUtil
					.createAggregationEndpointConfig(this.attributes, this.pageSize,
							OracleFusionHCMUtil.getQueryEncodedWithAppendedWorkerType(
									OracleFusionHCMConstants.futureConvertedAssignmentAggKeyValues,
									this.aggregatePendingAndNonWorkers),
							"futureConvertedAssignment");

			futureTerminatedWorkerEndpoint = OracleFusionHCMUtil
					.createAggregationEndpointConfig(this.attributes, this.pageSize,
							OracleFusionHCMUtil.getQueryEncodedWithAppendedWorkerType(
									OracleFusionHCMConstants.futureTerminatedWorkerAggKeyValues,
									this.aggregatePendingAndNonWorkers),
							"futureTerminatedWorker");
		} else {
			LoggingUtil.debug(CLASS,
					"Aggregation of future hire and termination is disabled. Effective date offset is {0}",
					effectiveDateOffset);
			// Without an offset, iteration starts directly with active workers.
			this.aggregationStep = "activeData";
		}
	}

	/**
	 * Runs one request against the endpoint; callers repeat it until the endpoint's paging config
	 * reports terminate, so each call serves as one page fetch. On a WebServicesSdkException, the
	 * cause is handled before the exception itself.
	 */
	private List<Resource> getEmployee(EndpointConfig aggEp) {
		List<Resource> resources = null;
		try {
			ExecutionMediator eMediator = new ExecutionMediator(this.attributes);
			resources = eMediator.processEndpoint(aggEp, null, null);
		} catch (Exception e) {
			LoggingUtil.error(CLASS, "Exception while aggregation : ", new Object[] { e });
			if (e instanceof WebServicesSdkException) {
				OracleFusionHCMUtil.handleConnectorException(e.getCause());
			}
			OracleFusionHCMUtil.handleConnectorException(e);
		}
		return resources;
	}

	/**
	 * Loads every page of future-terminated and future-converted workers, using do-while so each
	 * endpoint is queried at least once. It then turns each list into a map that processRO reads
	 * for FUTURE_ACTION and FUTURE_DATE.
	 */
	private void getFutureTerminatedAndConvertedDataList() {
		List<Resource> futureTerminatedResourceList = new ArrayList<Resource>();
		List<Resource> futureConvertedResourceList = new ArrayList<Resource>();
		futureTerminatedAndConvertedWorkersFetched = true;

		LoggingUtil.debug(CLASS, "Fetching future terminated workers", null);
		do {
			futureTerminatedResourceList.addAll(getEmployee(futureTerminatedWorkerEndpoint));
		} while (!futureTerminatedWorkerEndpoint.getPagingConfig().isTerminate());
		LoggingUtil.debug(CLASS, "Fetching future terminated workers completed", null);
		OracleFusionHCMUtil.setFutureValuesForTerminatedWorker(futureTerminatedResourceList);
		futureTerminatedResource = OracleFusionHCMUtil.convertResourceListToMap(futureTerminatedResourceList);

		LoggingUtil.debug(CLASS, "Fetching future converted workers", null);
		do {
			futureConvertedResourceList.addAll(getEmployee(futureConvertedAssignmentEndpoint));
		} while (!futureConvertedAssignmentEndpoint.getPagingConfig().isTerminate());

		LoggingUtil.debug(CLASS, "Fetching future converted workers completed", null);
		// The helper's returned list replaces the fetched one before it is turned into a map.
		futureConvertedResourceList = OracleFusionHCMUtil.setFutureValuesForConvertedWorker(futureConvertedResourceList);
		futureConvertedResource = OracleFusionHCMUtil.convertResourceListToMap(futureConvertedResourceList);

	}

	/**
	 * Fetches one page of past terminated workers and drops anyone already emitted. For example,
	 * if person 1001 was active, its terminated record is removed. A page can come back empty
	 * after filtering, which hasNext() handles by fetching again.
	 */
	private List<Resource> getPastData() {
		List<Resource> pastTerminatedResourceList = new ArrayList<Resource>();

		pastTerminatedResourceList = getEmployee(terminatedWorkerEndpoint);

		pastTerminatedResourceList = pastTerminatedResourceList.stream()
				.filter(p -> (!activeWorkerIDs.contains(p.get("PERSON_NUMBER")) 
						&& !futureWorkerIDs.contains(p.get("PERSON_NUMBER"))))
				.collect(Collectors.toList());

		return pastTerminatedResourceList;
	}

	/**
	 * Adds phase-specific values to a record that has already been filtered to the schema. In the
	 * active phase, a converted entry wins over a terminated one for the same person.
	 */
	private void processRO(Map<String, Object> newAccountMap, List<String> schemaAttributes) {
		String personNumber = (String) newAccountMap.get("PERSON_NUMBER");

		LoggingUtil.trace(CLASS, "Person number : {0}. Aggregation Step : {1} : ", personNumber, this.aggregationStep);

		if (aggregationStep.equals("futureHireData")) {
			// Derives the assignment values here, before the ASSIGNMENTS check below may remove
			// that attribute.
			OracleFusionHCMUtil.setLatestAssignmentValues(newAccountMap);
			newAccountMap.put("FUTURE_ACTION", "HIRE");
			newAccountMap.put("FUTURE_DATE", newAccountMap.get("HIRE_DATE"));
			newAccountMap.put("*disabled*", true);
			// Saved so that the past phase skips this person.
			futureWorkerIDs.add(personNumber);
		}

		if (aggregationStep.equals("pastData")) {
			newAccountMap.put("*disabled*", true);
		}

		if (aggregationStep.equals("activeData")) {

			if (futureConvertedResource.containsKey(personNumber)) {
				newAccountMap.put("FUTURE_ACTION",
						futureConvertedResource.get(personNumber).get("FUTURE_ACTION"));
				newAccountMap.put("FUTURE_DATE",
						futureConvertedResource.get(personNumber).get("FUTURE_DATE"));
				futureConvertedResource.remove(personNumber);
			} else if (futureTerminatedResource.containsKey(personNumber)) {
				newAccountMap.put("FUTURE_ACTION",
						futureTerminatedResource.get(personNumber).get("FUTURE_ACTION"));
				newAccountMap.put("FUTURE_DATE",
						futureTerminatedResource.get(personNumber).get("FUTURE_DATE"));
				futureTerminatedResource.remove(personNumber);
			}
			activeWorkerIDs.add(personNumber);
		}

		// Runs in every phase, after the latest assignment values have been derived.
		if (!assignmentsInSchema) {
			newAccountMap.remove("ASSIGNMENTS");
		}

		LoggingUtil.debug(CLASS, "Person record for ID {0}: {1}", personNumber, newAccountMap);
	}

	@Override
	public boolean hasNext() {
		switch (this.aggregationStep) {
		case "futureHireData": {
			// Fetches when nothing has been loaded yet, or when the current page is used up and
			// more pages remain.
			if (null == this.iterator || (!this.iterator.hasNext() && aggregateFutureHireTerminatedWorkers
					&& !futureHireWorkerEndpoint.getPagingConfig().isTerminate())) {
				this.iterator = getEmployee(futureHireWorkerEndpoint).iterator();
			}
			if (!this.iterator.hasNext() && this.futureHireWorkerEndpoint.getPagingConfig().isTerminate()) {
				LoggingUtil.debug(CLASS, "Aggregation of Future hired workers is completed ", null);
				this.aggregationStep = "activeData";
				// The recursive call's result is ignored, but it replaces this.iterator, which the
				// final check reads. The spent iterator carried into the active phase makes that
				// phase fetch its first page.
				hasNext();
			}
			break;
		}

		case "activeData": {
			if (null == this.iterator
					|| (!this.iterator.hasNext() && !activeWorkerEndpoint.getPagingConfig().isTerminate())) {
				// Future maps must be complete before any active record reaches processRO, or
				// matches would be missed.
				if (aggregateFutureHireTerminatedWorkers && !futureTerminatedAndConvertedWorkersFetched) {
					getFutureTerminatedAndConvertedDataList();
				}
				this.iterator = getEmployee(activeWorkerEndpoint).iterator();
			}

			if (!this.iterator.hasNext() && this.activeWorkerEndpoint.getPagingConfig().isTerminate()) {
				LoggingUtil.debug(CLASS, "Aggregation of Active workers is completed ", null);
				this.aggregationStep = "pastData";
				hasNext();
			}
			break;
		}

		case "pastData": {
			// A loop rather than an if, because a filtered page can be empty while more pages
			// remain; it keeps fetching until records appear or paging ends.
			while (null == iterator || (!this.iterator.hasNext() && aggregatePastTerminatedWorkers
					&& !terminatedWorkerEndpoint.getPagingConfig().isTerminate())) {
				this.iterator = getPastData().iterator();
			}
			LoggingUtil.debug(CLASS, "Aggregation of past terminated workers is completed ", null);
			break;
		}

		default:
			break;
		}

		// When no record is left, stamps the aggregation time on the config and the connector
		// state and saves that state; this happens on every call that returns false.
		if (!this.iterator.hasNext()) {
			config.setAttribute("lastAggregationDate", new Date());
			connector.setConnectorState("lastAggregationDate", new Date());
			connector.saveConnectorState();
		}
		return this.iterator.hasNext();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> next() {
		// Values are converted in place on the fetched record before being copied.
		Map<String, Object> accountMap = this.iterator.next();
		accountMap.entrySet().forEach(entry -> {
			Object value = entry.getValue();
			if (value != null) {
				if (value instanceof List) {
					List newValueList = new ArrayList<>();
					for (Object object : (List) value) {
						if (object instanceof Double)
							newValueList.add(BigDecimal.valueOf(((Double) object).doubleValue()).stripTrailingZeros().toPlainString());
						else
							newValueList.add(object);
					}
					value = newValueList;
				}
			}
			// ASSIGNMENTS keeps its raw structure so setLatestAssignmentValues can read it; every
			// other value is stored as a string.
			if(!entry.getKey().equalsIgnoreCase("ASSIGNMENTS"))
			 entry.setValue(Util.otos(value));
		});
		// Only schema attributes are kept, which includes ASSIGNMENTS when the constructor added
		// it.
		List<String> schemaAttributes = (List<String>) attributes.get("accountSchemaAttributeNames");
		Map<String, Object> newAccountMap = new HashMap<String, Object>();

		accountMap.entrySet().forEach(entry -> {
			if (schemaAttributes.contains(entry.getKey())) {
				newAccountMap.put(entry.getKey(), entry.getValue());
			}
		});
		processRO(newAccountMap, schemaAttributes);
		return newAccountMap;
	}
}
