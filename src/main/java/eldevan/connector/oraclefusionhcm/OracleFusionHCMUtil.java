/*
 * Static helpers for the HCM workers REST connector, built on the web-services SDK. The endpoint
 * factories turn the connector's attribute map into EndpointConfig objects through baseBuilder,
 * which sets GET, a JSON content type and basic authentication from username and password. The
 * aggregation and delta factories add paging steps and $limit$/$offset$ placeholders that the SDK
 * fills in per page. Only createUpdateAttributesEndpointConfig calls the service itself, to find
 * the worker's self link before it builds the PATCH. The worker-state helpers compare hire,
 * termination and assignment dates with today at day granularity and write future action and date
 * values onto worker resources.
 */
package eldevan.connector.oraclefusionhcm;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import connector.common.Util;
import connector.common.http.exception.HttpException;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants.HTTP_METHOD;
import connector.sdk.webservices.WebServicesSdkConstants.OPERATION_TYPE;
import connector.sdk.webservices.auth.BasicAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;

/**
 * Builds the endpoints of the HCM workers REST service (test, read, update, full and
 * delta aggregation), works out the future hire and termination values of workers
 * and turns failures into connector exceptions.
 */
public final class OracleFusionHCMUtil {

	/** Paging of the workers list: advance the offset by the page size until hasMore is false. */
	static final List<String> PAGINATION_STEPS = Arrays.asList("TERMINATE_IF $response.hasMore$ == FALSE",
			"$offset$ = $offset$ + $limit$");

	/** Paging of the atom feeds of the delta aggregation: one page after another until a page is empty. */
	static final List<String> DELTA_PAGINATION_STEPS = Arrays.asList("TERMINATE_IF $NO_RECORDS$ == TRUE",
			"$offset$ = $offset$ + 1");

	/**
	 * Holds only static members, so no instance is made.
	 */
	private OracleFusionHCMUtil() {
	}

	// ------------------------------------------------------------------ failures

	/**
	 * Throws the connector exception that stands for the failure: a rejected login
	 * becomes an InvalidConfigurationException, a connector exception is passed on,
	 * anything else is wrapped. Returns only for a null failure.
	 */
	public static void handleConnectorException(Throwable e) {
		// A null failure is the only case that returns without throwing.
		if (null == e) {
			return;
		}
		// Connector exceptions are rethrown unchanged, keeping their type and message.
		if (e instanceof ConnectorException) {
			throw (ConnectorException) e;
		}
		// When the SDK exception wraps a cause, the cause is examined instead of the wrapper.
		Throwable cause = (e instanceof WebServicesSdkException && null != e.getCause()) ? e.getCause() : e;
		if (cause instanceof HttpException) {
			int code = ((HttpException) cause).getErrorCode();
			// HTTP 401 (unauthorized) and 403 (forbidden) mean the credentials were refused, so
			// they are reported as a configuration problem rather than as a failed request.
			if (code == 401 || code == 403) {
				throw new InvalidConfigurationException(
						"Authentication to the HCM service failed (HTTP " + code + "). Check url, username and password.",
						null, cause);
			}
			throw new ConnectorException("HCM service request failed (HTTP " + code + "): " + cause.getMessage(), cause);
		}
		// Anything else is wrapped with its own message, using the original exception rather than
		// the unwrapped cause.
		throw new ConnectorException(e.getMessage(), e);
	}

	// ------------------------------------------------------------------ endpoints

	public static EndpointConfig createTestConnectionEndpointConfig(Map<String, Object> attributes)
			throws java.io.IOException {
		// The test URL is the base url followed by the contextUrl attribute, read with
		// ROOT_PATH_ITEM as its root path. No attribute mapping or error codes are set.
		return baseBuilder(attributes, OPERATION_TYPE.TEST_CONNECTION.toString(), OPERATION_TYPE.TEST_CONNECTION,
				(String) attributes.get(OracleFusionHCMConstants.ATTR_URL) + (String) attributes.get("contextUrl"))
						.rootPath(OracleFusionHCMConstants.ROOT_PATH_ITEM).build();
	}

	public static EndpointConfig createGetObjectEndpointConfig(Map<String, Object> configuration, String personNumber)
			throws UnsupportedEncodingException {
		// The whole filter text is URL-encoded, so its '=' is sent as %3D; e.g. PersonNumber=12 34
		// becomes PersonNumber%3D12%2034.
		String url = configuration.get(OracleFusionHCMConstants.ATTR_URL) + workersPath(configuration)
				+ OracleFusionHCMConstants.QUERY_ONLY_DATA + "&" + OracleFusionHCMConstants.QUERY + "="
				+ encode("PersonNumber=" + personNumber);
		return withResponseSettings(baseBuilder(configuration, OPERATION_TYPE.GET_OBJECT.toString(),
				OPERATION_TYPE.GET_OBJECT, url), configuration).build();
	}

	/**
	 * The PATCH endpoint that writes the given attributes of a worker: the worker's
	 * self link is read first, then the standard attributes go to the worker and the
	 * custom ones to its personDFF child.
	 */
	public static EndpointConfig createUpdateAttributesEndpointConfig(Map<String, Object> configuration,
			String personNumber, String jsonBody, String operation) throws Exception {
		// UPDATE_ENDPOINT's placeholder is filled with the encoded person-number filter, and the
		// only-data query is appended.
		String lookupUrl = configuration.get(OracleFusionHCMConstants.ATTR_URL) + MessageFormat.format(
				OracleFusionHCMConstants.UPDATE_ENDPOINT,
				OracleFusionHCMConstants.QUERY + "=" + encode("PersonNumber=" + personNumber))
				+ OracleFusionHCMConstants.QUERY_ONLY_DATA;
		Map<String, String> selfLinkMapping = new HashMap<>();
		selfLinkMapping.put(OracleFusionHCMConstants.UPDATE_ATTRIBUTES_SELF_LINK, OracleFusionHCMConstants.SELF_LINK_PATH);
		EndpointConfig lookup = baseBuilder(configuration, "SelfLink" + operation, OPERATION_TYPE.GET_OBJECT, lookupUrl)
				.rootPath(OracleFusionHCMConstants.ROOT_PATH_ITEM).attributeMapping(selfLinkMapping).build();
		// Runs the lookup at once, so building this endpoint makes a network call, and that call's
		// failures propagate to the caller.
		List<Resource> found = new ExecutionMediator(configuration).processEndpoint(lookup, null, null);
		// Only the first worker found is used. No match, or an empty link, means the person number
		// is unknown.
		String selfLink = Util.isEmpty(found) ? null
				: (String) found.get(0).get(OracleFusionHCMConstants.UPDATE_ATTRIBUTES_SELF_LINK);
		if (Util.isEmpty(selfLink)) {
			throw new ObjectNotFoundException(personNumber);
		}
		// Custom attributes belong to a child resource of the worker, so the suffix is appended to
		// the worker's own link.
		if (OracleFusionHCMConstants.OP_UPDATE_CUSTOM_ATTRIBUTE.equals(operation)) {
			selfLink = selfLink + OracleFusionHCMConstants.UPDATE_CUST_ATTR_ENDPOINT_SUFFIX;
		}
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/vnd.oracle.adf.resourceitem+json");
		// The PATCH is only configured here; the caller executes it, and jsonBody is sent as
		// given.
		return baseBuilder(configuration, operation, OPERATION_TYPE.UPDATE_ACCOUNT, selfLink).httpMethod(HTTP_METHOD.PATCH)
				.headers(headers).body(jsonBody).build();
	}

	/** The paged endpoint of one aggregation step (active, past terminated or a future step). */
	public static EndpointConfig createAggregationEndpointConfig(Map<String, Object> attributes, int pageSize,
			String encodedQuery, String endpointType) {
		// Dates are yyyy-MM-dd text in the default time zone. Both offsets are read for every
		// step, although each branch uses only some of them.
		String today = format(new Date());
		String query = encodedQuery;
		int pastOffset = intAttribute(attributes, OracleFusionHCMConstants.ATTR_PAST_TERMINATION_OFFSET,
				OracleFusionHCMConstants.DEFAULT_PAST_OFFSET);
		int futureOffset = intAttribute(attributes, OracleFusionHCMConstants.ATTR_EFFECTIVE_DATE_OFFSET, 0);
		String future = format(addDays(new Date(), futureOffset));
		switch (endpointType) {
		// The past-terminated window runs from pastOffset days ago to today. E.g. with an offset
		// of 30, startDate and the effective date become the day 30 days back, and endDate becomes
		// today.
		case OracleFusionHCMConstants.ENDPOINT_TYPE_PAST_TERMINATED_WORKERS: {
			String start = format(addDays(new Date(), -pastOffset));
			// String.replace changes every occurrence. The placeholders survive encoding because
			// letters are not escaped.
			query = query.replace("startDate", start).replace("endDate", today)
					.replace(OracleFusionHCMConstants.QUERY_EFFECTIVE_DATE_VALUE, start);
			break;
		}
		// Future steps look forward from today by the effective-date offset; with the default
		// offset of 0, both ends of the window are today.
		case OracleFusionHCMConstants.ENDPOINT_TYPE_FUTURE_HIRE_WORKERS:
		case OracleFusionHCMConstants.ENDPOINT_TYPE_FUTURE_TERMINATED_WORKERS:
			query = query.replace("startDate", today).replace("endDate", future)
					.replace(OracleFusionHCMConstants.QUERY_EFFECTIVE_DATE_VALUE, future);
			break;
		// Only the effective date moves to the future day.
		case OracleFusionHCMConstants.ENDPOINT_TYPE_FUTURE_CONVERTED_ASSIGNMENT:
			query = query.replace(OracleFusionHCMConstants.QUERY_EFFECTIVE_DATE_VALUE, future);
			break;
		default:
			// For active workers, the current date and the effective date both become today.
			query = query.replace("currentDate", today).replace(OracleFusionHCMConstants.QUERY_EFFECTIVE_DATE_VALUE, today);
			break;
		}
		// $limit$ and $offset$ stay literal in the URL. The SDK fills them per page, and
		// PAGINATION_STEPS advance the offset by the page size.
		String url = attributes.get(OracleFusionHCMConstants.ATTR_URL) + workersPath(attributes)
				+ OracleFusionHCMConstants.QUERY_ENDPOINT_INTERMEDIATE_PATH + query + "&limit=$limit$&offset=$offset$";
		return withResponseSettings(baseBuilder(attributes, endpointType, OPERATION_TYPE.ACCOUNT_AGGREGATION, url), attributes)
				.pageSize(pageSize).paginationSteps(PAGINATION_STEPS).build();
	}

	/**
	 * The query of an aggregation step, URL-encoded: the worker types (employees and
	 * contingent workers, with pending and non workers when asked) put into the
	 * query, and the other parameters appended.
	 */
	public static String getQueryEncodedWithAppendedWorkerType(Map<String, String> queryKeyValues,
			boolean aggregatePendingAndNonWorkers) {
		// The worker-type placeholder becomes a list of type codes: C and E always, and P and N
		// only when pending and non workers are requested.
		String workerTypes = aggregatePendingAndNonWorkers ? "'C' or 'E' or 'P' or 'N'" : "'C' or 'E'";
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : queryKeyValues.entrySet()) {
			// Pairs are joined in the map's iteration order, so a fixed order needs an ordered
			// map; an empty map gives an empty string.
			if (query.length() > 0) {
				query.append(OracleFusionHCMConstants.QUERY_AND_SYMBOL);
			}
			// Each value is trimmed, has its placeholder replaced and is encoded; keys are
			// appended as given.
			String value = entry.getValue().trim().replace(OracleFusionHCMConstants.QUERY_WORKER_TYPE_VALUE, workerTypes);
			query.append(entry.getKey()).append(OracleFusionHCMConstants.QUERY_EQUAL_SYMBOL).append(encode(value));
		}
		return query.toString();
	}

	/** The delta feed endpoint (effective-dated or not) of the changes since the last aggregation. */
	public static EndpointConfig createDeltaAggregationEndpoint(Map<String, Object> attributes, String deltaType) {
		// A missing or unreadable last-aggregation date gives a window that both starts and ends
		// now.
		Date from = getLastAggregationDate(attributes.get(OracleFusionHCMConstants.LAST_AGGREGATION_DATE));
		return deltaEndpoint(attributes, deltaType, null == from ? new Date() : from, new Date());
	}

	/** The delta feed endpoint of the changes that take effect within the effective-date offset. */
	public static EndpointConfig createFutureDeltaAggregationEndpoint(Map<String, Object> attributes, String deltaType) {
		Date now = new Date();
		// The window runs from now to the effective-date offset ahead; with an offset of 0, both
		// ends are the same instant.
		return deltaEndpoint(attributes, deltaType, now,
				addDays(now, intAttribute(attributes, OracleFusionHCMConstants.ATTR_EFFECTIVE_DATE_OFFSET, 0)));
	}

	private static EndpointConfig deltaEndpoint(Map<String, Object> attributes, String deltaType, Date from, Date to) {
		// Local time, without zone or milliseconds.
		SimpleDateFormat timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// Both the published and the updated placeholders are replaced, so whichever the chosen
		// template holds gets the window. The page number and page size are sent as $offset$ and
		// $limit$.
		String range = ("effective".equals(deltaType) ? OracleFusionHCMConstants.EFECTIVE_DATED_DELTA_QUERY_TIMESTAMP
				: OracleFusionHCMConstants.NON_EFECTIVE_DATED_DELTA_QUERY_TIMESTAMP)
						.replace("publishedMinDate", timestamp.format(from)).replace("publishedMaxDate", timestamp.format(to))
						.replace("updatedMinDate", timestamp.format(from)).replace("updatedMaxDate", timestamp.format(to))
				+ "&" + OracleFusionHCMConstants.PAGE_SYMBOL + "=$offset$&" + OracleFusionHCMConstants.DELTA_PAGE_SIZE
				+ "=$limit$";
		Map<String, String> feedMapping = new HashMap<>();
		feedMapping.put("CONTENT", "content");
		feedMapping.put("SUMMARY", "summary");
		// Falls back to DEFAULT_PAGE_SIZE when the attribute is absent or empty.
		int pageSize = intAttribute(attributes, OracleFusionHCMConstants.ATTR_PAGE_SIZE, OracleFusionHCMConstants.DEFAULT_PAGE_SIZE);
		String base = (String) attributes.get(OracleFusionHCMConstants.ATTR_URL);
		// The update feed is the parent endpoint, and the new-hire, termination and assignment
		// feeds are its children. All four share the time window, mapping and page size; only the
		// new-hire strategy is built with true.
		EndpointConfigBuilder update = deltaBuilder(attributes, deltaType + OracleFusionHCMConstants.OP_EMP_UPDATE_DELTA,
				base + OracleFusionHCMConstants.QUERY_EMPLOYEE_UPDATE_DELTA + range, feedMapping, pageSize,
				new OracleFusionHCMDeltaResourceResolutionStratergy());
		update.addChildEndpoint(deltaBuilder(attributes, deltaType + OracleFusionHCMConstants.OP_EMP_NEWHIRE_DELTA,
				base + OracleFusionHCMConstants.QUERY_EMPLOYEE_NEWHIRE_DELTA + range, feedMapping, pageSize,
				new OracleFusionHCMDeltaResourceResolutionStratergy(true)));
		update.addChildEndpoint(deltaBuilder(attributes, deltaType + OracleFusionHCMConstants.OP_EMP_TERMINATION_DELTA,
				base + OracleFusionHCMConstants.QUERY_EMPLOYEE_TERMINATE_DELTA + range, feedMapping, pageSize,
				new OracleFusionHCMDeltaResourceResolutionStratergy()));
		update.addChildEndpoint(deltaBuilder(attributes, deltaType + OracleFusionHCMConstants.OP_EMP_ASSIGNMENT_DELTA,
				base + OracleFusionHCMConstants.QUERY_EMPLOYEE_ASSIGNMENT_DELTA + range, feedMapping, pageSize,
				new OracleFusionHCMDeltaResourceResolutionStratergy()));
		return update.build();
	}

	private static EndpointConfigBuilder deltaBuilder(Map<String, Object> attributes, String name, String url,
			Map<String, String> feedMapping, int pageSize, OracleFusionHCMDeltaResourceResolutionStratergy strategy) {
		// Feeds are paged by page number starting at 1 and stop at the first page with no records.
		return baseBuilder(attributes, name, OPERATION_TYPE.ACCOUNT_AGGREGATION, url)
				.rootPath(OracleFusionHCMConstants.ROOT_PATH_DELTA).attributeMapping(feedMapping)
				.resourceResolutionStrategy(strategy).pageInitialOffset(1).pageSize(pageSize)
				.paginationSteps(DELTA_PAGINATION_STEPS);
	}

	/**
	 * Every endpoint starts as an authenticated GET with a JSON content type; callers change the
	 * method, headers or root path on the returned builder.
	 */
	private static EndpointConfigBuilder baseBuilder(Map<String, Object> attributes, String name, OPERATION_TYPE type,
			String url) {
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		return new EndpointConfigBuilder(name, type).httpMethod(HTTP_METHOD.GET).url(url).headers(headers)
				.authenticationProvider(new BasicAuthentication((String) attributes.get("username"),
						(String) attributes.get("password")));
	}

	/**
	 * The root path falls back to ROOT_PATH_ITEM when the attribute is absent or empty. The error
	 * code and message sets are null unless the attributes hold collections.
	 */
	@SuppressWarnings("unchecked")
	private static EndpointConfigBuilder withResponseSettings(EndpointConfigBuilder builder, Map<String, Object> attributes) {
		String rootPath = (String) attributes.get(OracleFusionHCMConstants.ATTR_ROOT_PATH);
		return builder.rootPath(Util.isEmpty(rootPath) ? OracleFusionHCMConstants.ROOT_PATH_ITEM : rootPath)
				.attributeMapping((Map<String, String>) attributes.get(OracleFusionHCMConstants.ATTR_ATTRIBUTE_MAPPINGS))
				.possibleHttpErrorCodes(toIntegerSet(attributes.get(OracleFusionHCMConstants.ATTR_POSSIBLE_HTTP_ERROR_CODES)))
				.possibleHttpErrorMessages(toStringSet(attributes.get(OracleFusionHCMConstants.ATTR_POSSIBLE_HTTP_ERROR_MESSAGES)));
	}

	/** The workers resource with the children to expand: custom attributes only when some are mapped. */
	@SuppressWarnings("unchecked")
	private static String workersPath(Map<String, Object> attributes) {
		Map<String, String> mappings = (Map<String, String>) attributes.get(OracleFusionHCMConstants.ATTR_ATTRIBUTE_MAPPINGS);
		// When any mapped path starts with QUERY_PERSONDFF, that child is also expanded, appended
		// after a comma.
		boolean custom = null != mappings && mappings.values().stream()
				.anyMatch(path -> path.startsWith(OracleFusionHCMConstants.QUERY_PERSONDFF));
		return OracleFusionHCMConstants.ENDPOINT_PREFIX_PATH
				+ (custom ? OracleFusionHCMConstants.QUERY_COMMA_SYMBOL + OracleFusionHCMConstants.QUERY_PERSONDFF : "");
	}

	// ------------------------------------------------------------------ worker state

	public static boolean isPersonTerminated(Map<String, Object> person) throws ParseException {
		Date termination = parseDate(person.get(OracleFusionHCMConstants.SCHEMA_ATTR_TERMINATION_DATE));
		// Terminated means a termination date of today or earlier. Both sides are midnight, so the
		// comparison is by day.
		return null != termination && !termination.after(today());
	}

	public static boolean isPersonFutureHire(Map<String, Object> person) throws ParseException {
		Date hire = parseDate(person.get(OracleFusionHCMConstants.SCHEMA_ATTR_HIRE_DATE));
		// A hire date after today makes a future hire; a hire date of today itself does not.
		return null != hire && hire.after(today());
	}

	public static boolean isPersonFutureTerminated(Map<String, Object> person) throws ParseException {
		Date termination = parseDate(person.get(OracleFusionHCMConstants.SCHEMA_ATTR_TERMINATION_DATE));
		return null != termination && termination.after(today());
	}

	public static Map<String, Resource> convertResourceListToMap(List<Resource> resources) {
		Map<String, Resource> byPersonNumber = new HashMap<>();
		for (Resource resource : resources) {
			// Workers without a person number are left out, and a later worker with the same
			// number replaces an earlier one.
			Object personNumber = resource.get(OracleFusionHCMConstants.SCHEMA_ATTR_PERSON_NUMBER);
			if (null != personNumber) {
				byPersonNumber.put(String.valueOf(personNumber), resource);
			}
		}
		return byPersonNumber;
	}

	/** Marks each future-terminated worker with the coming action (resignation or termination) and its date. */
	public static void setFutureValuesForTerminatedWorker(List<Resource> resources) {
		for (Resource resource : resources) {
			Object actionCode = resource.get(OracleFusionHCMConstants.SCHEMA_ATTR_ASSIGNMENT_ACTION_CODE);
			// Any action code whose upper-case text contains the resignation marker counts as a
			// resignation; a null or any other code counts as a termination.
			boolean resignation = null != actionCode
					&& String.valueOf(actionCode).toUpperCase().contains(OracleFusionHCMConstants.FUTURE_ACTION_RESIGNATION);
			resource.put(OracleFusionHCMConstants.SCHEMA_ATTR_FUTURE_ACTION, resignation
					? OracleFusionHCMConstants.FUTURE_ACTION_RESIGNATION : OracleFusionHCMConstants.FUTURE_ACTION_TERMINATION);
			resource.put(OracleFusionHCMConstants.SCHEMA_ATTR_FUTURE_DATE,
					Util.otos(resource.get(OracleFusionHCMConstants.SCHEMA_ATTR_TERMINATION_DATE)));
		}
	}

	/**
	 * Keeps the workers with an assignment that starts after today, each marked with
	 * that assignment's action as the future action and its start as the future date.
	 */
	public static List<Resource> setFutureValuesForConvertedWorker(List<Resource> resources) {
		List<Resource> converted = new ArrayList<>();
		String today = format(new Date());
		for (Resource resource : resources) {
			Map<String, Object> next = null;
			for (Map<String, Object> assignment : assignments(resource)) {
				// Dates compare as yyyy-MM-dd strings, which sort in date order. The earliest
				// start after today wins: e.g. starts 5 and 9 days ahead pick the 5-day one.
				String start = Util.otos(assignment.get(OracleFusionHCMConstants.EFFECTIVE_START_DATE));
				if (null != start && start.compareTo(today) > 0 && (null == next
						|| start.compareTo(Util.otos(next.get(OracleFusionHCMConstants.EFFECTIVE_START_DATE))) < 0)) {
					next = assignment;
				}
			}
			// Workers with no future assignment are neither marked nor returned; the returned ones
			// are changed in place.
			if (null != next) {
				resource.put(OracleFusionHCMConstants.SCHEMA_ATTR_FUTURE_ACTION,
						Util.otos(next.get(OracleFusionHCMConstants.ACTION_CODE)));
				resource.put(OracleFusionHCMConstants.SCHEMA_ATTR_FUTURE_DATE,
						Util.otos(next.get(OracleFusionHCMConstants.EFFECTIVE_START_DATE)));
				converted.add(resource);
			}
		}
		return converted;
	}

	/** Sets the ASSIGNMENT_* attributes of the worker from the assignment that starts last. */
	public static void setLatestAssignmentValues(Map<String, Object> account) {
		Map<String, Object> latest = null;
		for (Map<String, Object> assignment : assignments(account)) {
			String start = Util.otos(assignment.get(OracleFusionHCMConstants.EFFECTIVE_START_DATE));
			// The first assignment seeds the choice. A later one replaces it only when it has a
			// non-null start that is strictly later, so ties keep the earlier entry.
			if (null == latest || (null != start
					&& start.compareTo(Util.otos(latest.get(OracleFusionHCMConstants.EFFECTIVE_START_DATE))) > 0)) {
				latest = assignment;
			}
		}
		if (null == latest) {
			return;
		}
		String[][] fields = { { "ASSIGNMENT_ACTION_CODE", "ActionCode" }, { "ASSIGNMENT_BUSINESS_UNIT_ID", "BusinessUnitId" },
				{ "ASSIGNMENT_DEPARTMENT_ID", "DepartmentId" }, { "ASSIGNMENT_EFFECTIVE_END_DATE", "EffectiveEndDate" },
				{ "ASSIGNMENT_EFFECTIVE_START_DATE", "EffectiveStartDate" }, { "ASSIGNMENT_JOB_ID", "JobId" },
				{ "ASSIGNMENT_LOCATION_ID", "LocationId" }, { "ASSIGNMENT_MANAGER_ID", "ManagerId" },
				{ "ASSIGNMENT_MANAGER_TYPE", "ManagerType" }, { "ASSIGNMENT_NAME", "AssignmentName" },
				{ "ASSIGNMENT_POSITION_ID", "PositionId" }, { "ASSIGNMENT_STATUS", "AssignmentStatus" },
				{ "ASSIGNMENT_TERMINATION_DATE", "ActualTerminationDate" }, { "ASSIGNMENT_WORKER_CATEGORY", "WorkerCategory" } };
		for (String[] field : fields) {
			// Only fields present on the assignment are copied; the worker's other ASSIGNMENT_*
			// values stay as they were.
			if (latest.containsKey(field[1])) {
				account.put(field[0], Util.otos(latest.get(field[1])));
			}
		}
	}

	/** The assignments of a worker, whether kept as maps or as their JSON text. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> assignments(Map<String, Object> worker) {
		Object value = worker.get(OracleFusionHCMConstants.SCHEMA_ATTR_ASSIGNMENTS);
		// Assignments kept as JSON text are parsed first. A single object counts as one
		// assignment, non-map list elements are skipped, and any other value gives no assignments.
		if (value instanceof String) {
			value = connector.common.JsonUtil.parseJson((String) value);
		}
		List<Map<String, Object>> list = new ArrayList<>();
		if (value instanceof Map) {
			list.add((Map<String, Object>) value);
		} else if (value instanceof Collection) {
			for (Object item : (Collection<Object>) value) {
				if (item instanceof Map) {
					list.add((Map<String, Object>) item);
				}
			}
		}
		return list;
	}

	// ------------------------------------------------------------------ dates

	/** The date of the last aggregation, kept as a Date, epoch milliseconds or text. */
	public static Date getLastAggregationDate(Object value) {
		if (value instanceof Date) {
			return (Date) value;
		}
		if (value instanceof Number) {
			return new Date(((Number) value).longValue());
		}
		if (value instanceof String && !((String) value).isEmpty()) {
			// Patterns are tried in order with an English locale: a local timestamp, the form
			// Date.toString writes, then a bare date. The first pattern that parses wins, and text
			// that none accepts gives null.
			for (String pattern : new String[] { "yyyy-MM-dd'T'HH:mm:ss", "EEE MMM dd HH:mm:ss zzz yyyy", "yyyy-MM-dd" }) {
				try {
					return new SimpleDateFormat(pattern, java.util.Locale.ENGLISH).parse((String) value);
				} catch (ParseException e) {
					// try the next form
				}
			}
		}
		return null;
	}

	/** The effective-dated delta runs once a day: done when the last aggregation was today. */
	public static boolean isEffectiveDeltaDoneForDay(Date lastAggregationDate) {
		// Compares calendar days in the default time zone, not elapsed time.
		return null != lastAggregationDate && format(lastAggregationDate).equals(format(new Date()));
	}

	private static Date parseDate(Object value) throws ParseException {
		String text = Util.otos(value);
		if (Util.isEmpty(text)) {
			return null;
		}
		// Text longer than 10 characters is cut to its first 10, so a timestamp keeps only its
		// date part. A value whose text is empty gives no date.
		return new SimpleDateFormat("yyyy-MM-dd").parse(text.length() > 10 ? text.substring(0, 10) : text);
	}

	private static Date today() throws ParseException {
		// Today at midnight, obtained by formatting the current time and parsing it back.
		return new SimpleDateFormat("yyyy-MM-dd").parse(format(new Date()));
	}

	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	private static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}

	// ------------------------------------------------------------------ values

	private static String encode(String value) {
		try {
			// URLEncoder writes spaces as +, which is changed to %20; a literal + was already
			// encoded as %2B, so it is unaffected. Every Java platform supports UTF-8, so the
			// catch is not expected to run.
			return URLEncoder.encode(value, StandardCharsets.UTF_8.name()).replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int intAttribute(Map<String, Object> attributes, String name, int defaultValue) {
		Object value = attributes.get(name);
		// An absent or empty value gives the default.
		if (null == value || Util.isEmpty(value.toString())) {
			return defaultValue;
		}
		return Util.otoi(value);
	}

	private static Set<Integer> toIntegerSet(Object value) {
		// A value that is not a collection gives no set, passed on as null.
		if (!(value instanceof Collection)) {
			return null;
		}
		Set<Integer> set = new HashSet<>();
		for (Object item : (Collection<?>) value) {
			set.add(Util.otoi(item));
		}
		return set;
	}

	private static Set<String> toStringSet(Object value) {
		if (!(value instanceof Collection)) {
			return null;
		}
		Set<String> set = new HashSet<>();
		for (Object item : (Collection<?>) value) {
			set.add(String.valueOf(item));
		}
		return set;
	}
}
