package eldevan.connector.workday.iterator;

import connector.common.Util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayRequestor;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Get_Workers_Request;
import workday.com.Human_ResourcesServiceStub;

/**
 * Class to iterate and aggregate future non-effective dated terminated delta workers
 * 
 */

public class WorkDayFutureNonEffectiveDatedTerminateIterator extends
		AbstractWorkDayWorkerIterator implements WorkDayRequestor,
		Iterator<Map<String, Object>> {
	private static Log _log = LogFactory
			.getLog(WorkDayFutureNonEffectiveDatedTerminateIterator.class);

	private WorkDayRequest deltaWorkerRequest = null;
	private List<String> futureHiringEvents = null;
	private List<String> futureTerminationEvents = null;
	private List<String> futureDataBusinessProcesses = null;

	public WorkDayFutureNonEffectiveDatedTerminateIterator(
			WorkDayRequest request,
			Human_ResourcesServiceStub workDayHumanResourceStub,
			ConnectorConfig config, String xsltRequest,
			WorkDayVariablesUtility workVariables) {
		super(_log, workDayHumanResourceStub, xsltRequest, config,
				workVariables);
		this.deltaWorkerRequest = request;

		futureHiringEvents = new ArrayList<String>();
		futureTerminationEvents = new ArrayList<String>();
		
		// Using default future hire events if none provided
		futureHiringEvents
				.addAll((List<String>) config
						.getAttribute("Future_Hire_Events") != null ? (List<String>) config
						.getAttribute("Future_Hire_Events")
						: WorkDayConstants.default_future_hire_events);
		// Using default future termination events if none provided
		futureTerminationEvents
				.addAll((List<String>) config
						.getAttribute("Future_Termination_Events") != null ? (List<String>) config
						.getAttribute("Future_Termination_Events")
						: WorkDayConstants.default_future_termination_events);
		// There is no default business process, so use only the configured
		// ones
		futureDataBusinessProcesses = (List<String>) config
				.getAttribute("Future_Data_Business_Process");
	}

	/**
	 * Retrieve all future non effective dated termination worker records
	 * 
	 * @return Map
	 */
	public Map<String, Map<String, Object>> getAllWorkers() {
		Map<String, Map<String, Object>> workers = null;
		Get_Workers_Request getWorkersRequest = null;

		// Once stopIteration is set, this returns null without calling the service, and callers
		// treat null as an empty page.
		if (!stopIteration.get()) {
			_log.info("Fetching Future Non Effective dated terminate delta workers for page : "
					+ pageCount + "start time : " + new Date());
			// The page number is read, not advanced, here, so any paging step must happen
			// elsewhere.
			getWorkersRequest = deltaWorkerRequest.getRequest(pageCount.get());
			WorkDayFullAggregationRequest
					.setCriteria(getWorkersRequest, config);
			workers = getWorkers(getWorkersRequest);
		}
		return workers;
	}
	
	@Override
	public boolean hasNext() {

		// on the first call fetch the first page
		if (null == it) {
			// On the first call, a null or empty page becomes an empty iterator so the checks
			// below still work.
			Map<String, Map<String, Object>> workersMap = getAllWorkers();
			// if no more data present then add blank map
			if (Util.isEmpty(workersMap)) {
				workersMap = new HashMap<String, Map<String, Object>>();
			}
			it = workersMap.values().iterator();
		}

		// if there is data in map which is currently being iterated then return
		// true
		if (it.hasNext()) {
			return true;
		}
		// otherwise fetch the next page; if it is empty return false
		else if (!it.hasNext()) {
			it = iterateNextPage();
			boolean hasNext = it.hasNext();
			// If there is no next page then stop aggregation
			// and set isFutureNonEffectiveTerminateDeltaDone to true.
			if (!hasNext) {
				// The done flag is set only when a freshly fetched page comes back empty, not when
				// the first page is empty.
				workDayVariables.isFutureNonEffectiveTerminateDeltaDone = true;
			}
			return it.hasNext();
		} else {
			return it.hasNext();

		}

	}

	
	@Override
	public Map<String, Object> next() {

		Map<String, Object> obj = it.next();
		WorkDayCommonHelperUtility.processWorkerObject(obj, config, false);
		WorkDayCommonHelperUtility.formatEmployeeType(obj, config);
		obj = WorkDayCommonHelperUtility
				.formatDeltROs(
						obj,
						Util.isEmpty((List<String>) config
								.getAttribute("Termination_Attributes")) ? WorkDayConstants.default_termination_attributes
								: (List<String>) config
										.getAttribute("Termination_Attributes"),
						futureHiringEvents, futureTerminationEvents,
						futureDataBusinessProcesses,
						workdaySchema.getAttributeNames(), WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")));
		// The worker is registered by FILENUMBER before the temporary flags below are removed.
		workDayVariables.addFutureTerminatingWorker(
				(String) obj.get("FILENUMBER"), obj);

		// remove temp entries from map which are used to calculate types of
		// delta objects
		if (obj.containsKey("IS_RESCIND")) {
			obj.remove("IS_RESCIND");
		}
		if (obj.containsKey("IS_CORRECTED")) {
			obj.remove("IS_CORRECTED");
		}
		_log.debug("Worker object " + obj);

		// once a record is returned, remove it
		if (obj != null) {
			remove();
		}
		return obj;

	}

	/**
	 * Returns the Future Termination iterator
	 * 
	 * @return Iterator
	 */

	public Iterator<Map<String, Object>> iterateNextPage() {
		Map<String, Map<String, Object>> workersMap = getAllWorkers();
		// Copying the values into a new list keeps this iterator apart from the map returned by
		// getAllWorkers.
		it = (!Util.isEmpty(workersMap) ? new ArrayList<Map<String, Object>>(
				workersMap.values()).iterator()
				: new ArrayList<Map<String, Object>>().iterator());
		return it;
	}

	@Override
	/**
	 * Implementation of getObjectFromXMLResponse method for Iterator
	 */
	public Map<String, Map<String, Object>> getObjectFromXMLResponse(
			String formattedXmlResponse) throws Exception {
		if (_log.isTraceEnabled()) {
			_log.trace("formattedXmlResponse : " + formattedXmlResponse);
		}
		Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();
		Map<String, Object> userAttrsMap = null;

		XMLInputFactory xmlif = XMLInputFactory.newInstance();
		// disallow DTDs and external entities
		xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		try {
			// The "results" argument is only the system id used in parser messages; the XML itself
			// comes from the string.
			XMLStreamReader xmlr = xmlif.createXMLStreamReader("results",
					new StringReader(formattedXmlResponse));

			int eventType = xmlr.getEventType();
			StringBuilder chars = new StringBuilder();
			String profileId = null;
			String attributeName = null;
			String elementName = null;
			List<String> attributeValueList = null;
			boolean isWidFoundInMap = false;

			/*
			 * While traversal, for all the attributes store their value in the
			 * map. If attribute is multivalued then store it's values in list.
			 */
			while (xmlr.hasNext()) {
				eventType = xmlr.next();
				switch (eventType) {

				case XMLStreamConstants.START_ELEMENT:
					elementName = xmlr.getLocalName();

					if ("object".equals(elementName)) {
						userAttrsMap = new HashMap<String, Object>();
						profileId = xmlr.getAttributeValue("", "id");
					} else if ("attribute".equals(elementName)) {
						attributeName = xmlr.getAttributeValue("", "name");
						attributeValueList = new ArrayList<String>();
						// Once set, this flag stays true for the rest of the response and covers
						// every later object, not just the one it was found in.
						if (!isWidFoundInMap
								&& "WORKER_WID".equals(attributeName)) {
							isWidFoundInMap = true;
						}
					} else if ("value".equals(elementName)) {

					}
					break;

				case XMLStreamConstants.CHARACTERS:
					chars.append(xmlr.getText());
					break;

				case XMLStreamConstants.END_ELEMENT:

					elementName = xmlr.getLocalName();
					String tempStr;
					// The text buffer is read and reset at every end tag, so each value gets only
					// the text since the previous end tag.
					String tempText = chars.toString().trim();
					chars = new StringBuilder();
					if ("attribute".equals(elementName)) {
						tempStr = tempText;
						// An attribute with at least one value child is stored as a list.
						// Otherwise the attribute's own trimmed text is stored as a String, which
						// may be empty.
						if (attributeValueList.size() > 0
								&& Util.isNotNullOrEmpty(attributeName)) {
							userAttrsMap.put(attributeName, attributeValueList);
						} else {
							// log the missing attribute when debug mode is on
							if (!Util.isNotNullOrEmpty(tempStr)
									&& _log.isDebugEnabled()) {
								_log.debug("For Worker Id ["
										+ profileId
										+ "] unable to fetch Attribute ["
										+ attributeName
										+ "] Please check provided XPATH or check whether worker ["
										+ profileId
										+ "] have permission to access ["
										+ attributeName + "]");
							}
							if (Util.isNotNullOrEmpty(attributeName)) {
								userAttrsMap.put(attributeName, tempStr);
							}
						}

					} else if ("object".equals(elementName)) {

						userAttrsMap = WorkDayCommonHelperUtility
								.formatAdditionalMultiValuedAttributes(
										profileId, userAttrsMap,
										workdaySchema, config);
						// Checking if Worker belongs to mentioned
						// Organization
						if (WorkDayCommonHelperUtility
								.isSpecificOrgProvided(config)) {
							// The organization filter runs after multi-valued formatting, so it
							// sees the reshaped attribute map.
							userAttrsMap = WorkDayCommonHelperUtility
									.checkIfWorkerBelongsToOrg(
											userAttrsMap,
											Util.csvToList(config
													.getString("Organization_Reference_ID")));
						}
						if (WorkDayCommonHelperUtility
								.checkIfWorkerIsRescindeOrCorrected(
										userAttrsMap,WorkDayCommonHelperUtility.getServerTimeZone(
												config.getString("ServerTimeZone")), 
												Util.otoi(config
														.getString("EffectiveDateOffset"))))

						{
							// Rescinded or corrected workers are dropped here, so they are neither
							// returned nor recorded as terminated or future terminating IDs.
							userAttrsMap = null;
						}
						/*
						 * This check is needed to include people records
						 * without an id when a worker WID attribute was
						 * found in the response.
						 */
						if (Util.isNullOrEmpty(profileId) && isWidFoundInMap) {
							// Records with no id are kept only when a WORKER_WID attribute
							// appeared somewhere earlier in the response. Such records are keyed
							// by their own WORKER_WID value when they carry one.
							if (Util.isEmpty(userAttrsMap)) {
								userAttrsMap = new HashMap<String, Object>();
							}
							// Change the profile id to worker WID
							Object wid = userAttrsMap.get("WORKER_WID");
							if (wid instanceof List) {
								List<?> widList = (List<?>) wid;
								wid = widList.isEmpty() ? null : widList.get(0);
							}
							profileId = (wid != null && Util.isNotNullOrEmpty(wid.toString())) ? wid
									.toString() : "WORKER_WID";
						}
						if (!Util.isEmpty(userAttrsMap)) {
							retVal.put(profileId, userAttrsMap);
							workDayVariables
									.addTerminatedWorkerIDsInDelta(profileId);
							workDayVariables
									.addFutureTerminatingWorkerID(profileId);
						}
					} else if ("value".equals(elementName)) {
						// A break here leaves only the switch, and the while loop goes on to the
						// next event.
						attributeValueList.add(tempText);
						break;
					}
					break;
				}
			}
		} catch (XMLStreamException e) {
			_log.error(e);
			throw e;
		}
		return retVal;
	}

	@Override
	public void processCustomization(Map result) throws Exception {

	}
	
	@Override
	protected void addRequiredIds(String profileId) {
		
	}


}
