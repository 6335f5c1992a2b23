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
import eldevan.ConnectorException;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayRequestor;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Human_ResourcesServiceStub;

/**
 * 
 * This class fetch workers in iterative form for the configured page size and
 * form a iterable list for workers having delta changed for future
 * termination,
 * 
 * Provide workers which will need to terminate in future
 * 
 * 
 */
public class WorkDayFutureEffectiveDatedTerminateIterator extends AbstractWorkDayWorkerIterator
		implements WorkDayRequestor, Iterator<Map<String, Object>> {

	/********************************************************
	 * All Global Variables
	 * *****************************************************
	 */
	private static Log _log = LogFactory.getLog(WorkDayFutureEffectiveDatedTerminateIterator.class);

	private WorkDayRequest deltaWorkerRequest;
	private List<String> futureHiringEvents;
	private List<String> futureTerminationEvents;
	private List<String> futureDataBusinessProcesses;

	/********************************************************
	 * Constructor
	 * *****************************************************
	 */
	public WorkDayFutureEffectiveDatedTerminateIterator(WorkDayRequest request,
			final Human_ResourcesServiceStub workDayHumanResourceStub, final ConnectorConfig config,
			final String xsltRequest, final WorkDayVariablesUtility workVariables) throws ConnectorException {
		super(_log, workDayHumanResourceStub, xsltRequest, config, workVariables);

		this.deltaWorkerRequest = null;

		this.futureHiringEvents = null;
		this.futureTerminationEvents = null;

		this.futureDataBusinessProcesses = null;

		this.deltaWorkerRequest = request;

		this.futureHiringEvents = new ArrayList<String>();
		this.futureTerminationEvents = new ArrayList<String>();

		// configure future effective hiring and future effective termination
		this.futureHiringEvents.addAll(config.getAttribute("Future_Hire_Events") != null
				? (List<String>) config.getAttribute("Future_Hire_Events") : WorkDayConstants.default_future_hire_events);
		this.futureTerminationEvents
				.addAll(config.getAttribute("Future_Termination_Events") != null ? (List<String>) config
						.getAttribute("Future_Termination_Events") : WorkDayConstants.default_future_termination_events);

		// This list stays null when Future_Data_Business_Process is not configured, and it is
		// passed on as null.
		if (config.getAttribute("Future_Data_Business_Process") != null) {
			this.futureDataBusinessProcesses = (List<String>) config.getAttribute("Future_Data_Business_Process");
		}

	}

	/********************************************************
	 * Override functions
	 * *****************************************************
	 */

	/**
	 * Returns all the workers in map for the requested page based on the page
	 * count, or null once the iteration has been stopped
	 * 
	 */
	@Override
	public Map<String, Map<String, Object>> getAllWorkers() {
		Map<String, Map<String, Object>> workers = null;
		// Once stopIteration is set, no request is made and null is returned.
		if (!stopIteration.get()) {
			_log.info("Fetching Future Effective dated terminated delta workers for page : " + pageCount
					+ "start time : " + new Date());
			// pageCount is only read here; this method never advances it.
			workers = getWorkers(this.deltaWorkerRequest.getRequest(pageCount.get()));
		}
		return workers;
	}

	/**
	 * Overridden hasNext() function to return whether the iterator have next
	 * element
	 * 
	 */
	@Override
	public boolean hasNext() {
		boolean hasMoreElement = false;
		// On the first call the first page is loaded. An empty or missing result becomes an empty
		// map so that it is never null.
		if (it == null) { // first call for iterator
			Map<String, Map<String, Object>> allWorkers = getAllWorkers();
			if (Util.isEmpty(allWorkers)) {
				allWorkers = new HashMap<String, Map<String, Object>>();
			}
			it = allWorkers.values().iterator();
		}
		if (it.hasNext()) {
			hasMoreElement = true;
		} else if (!it.hasNext()) {
			// When the current page is used up, the next page is requested. An empty page marks
			// the future effective terminate delta as done.
			it = iterateNextPage();
			if (!it.hasNext()) {
				workDayVariables.isFutureEffectiveTerminateDeltaDone = true;
			}
			hasMoreElement = it.hasNext();
		} else {
			hasMoreElement = it.hasNext();
		}
		return hasMoreElement;
	}

	/**
	 * overridden the next() function of Iterator interface to return the next
	 * worker details
	 * 
	 */
	@Override
	public Map<String, Object> next() {
		Map<String, Object> obj = it.next();
		// Processing and employee-type formatting run before the termination details are added by
		// formatDeltROs.
		WorkDayCommonHelperUtility.processWorkerObject(obj, config, false);
		WorkDayCommonHelperUtility.formatEmployeeType(obj, config);

		/*
		 * Below method is to get Termination details for future termination of
		 * worker
		 */
		obj = WorkDayCommonHelperUtility.formatDeltROs(obj,
				Util.isEmpty((List<?>) config.getAttribute("Termination_Attributes"))
						? WorkDayConstants.default_termination_attributes
						: (List<String>) config.getAttribute("Termination_Attributes"),
				this.futureHiringEvents, this.futureTerminationEvents, this.futureDataBusinessProcesses,
				this.workdaySchema.getAttributeNames(), WorkDayCommonHelperUtility
						.getServerTimeZone(config.getString("ServerTimeZone")));
		// The worker is registered under its FILENUMBER value after formatting.
		this.workDayVariables.addFutureTerminatingWorker((String) obj.get("FILENUMBER"), obj);

		// The IS_RESCIND and IS_CORRECTED flags are removed before the worker is returned to the
		// caller.
		if (obj.containsKey("IS_RESCIND")) {
			obj.remove("IS_RESCIND");
		}
		if (obj.containsKey("IS_CORRECTED")) {
			obj.remove("IS_CORRECTED");
		}

		_log.debug("Worker object " + obj);
		if (obj != null) {
			this.remove();
		}
		return obj;
	}

	/**
	 * Describes what to do when request reached to the end of the existing
	 * loaded result from service declaration of this method is added to support
	 * multi reader functionality or to override the page related details
	 * 
	 */

	public Iterator<Map<String, Object>> iterateNextPage() {
		Map<String, Map<String, Object>> allWorkers = getAllWorkers();
		// The workers are copied into a new list before iterating. An empty result gives an empty
		// iterator instead of null.
		it = !Util.isEmpty(allWorkers) ? (new ArrayList<Map<String, Object>>(allWorkers.values()).iterator())
				: (new ArrayList<Map<String, Object>>()).iterator();
		return it;
	}

	@Override
	public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {

		_log.trace("formattedXmlResponse : " + formattedXmlResponse);

		Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();
		Map<String, Object> currentObj = null;

		// Create a new factory
		XMLInputFactory xmlif = XMLInputFactory.newInstance();
		// External entity resolution and DTD processing are turned off before any reader is
		// created, so the response text is parsed without fetching anything it refers to.
		xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		XMLStreamReader xmlr = null;
		try {

			xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));

			int eventType;

			eventType = xmlr.getEventType();

			String currentAttribName = null;
			StringBuilder currentCharContent = new StringBuilder();
			String currentObjectId = null;
			String localName = null;

			List<String> currentAttibuteValueList = null;

			boolean empWidSeen = false;
			while (xmlr.hasNext()) {

				eventType = xmlr.next();

				switch (eventType) {

				case XMLStreamConstants.START_ELEMENT:

					localName = xmlr.getLocalName();
					if ("object".equals(localName)) {
						currentObj = new HashMap<String, Object>();
						currentObjectId = xmlr.getAttributeValue("", "id");
					} else if ("attribute".equals(localName)) {
						currentAttribName = xmlr.getAttributeValue("", "name");
						currentAttibuteValueList = new ArrayList<String>();
						if (!empWidSeen) {
							if ("WORKER_WID".equals(currentAttribName)) {
								empWidSeen = true;
							}
						}
					} else if ("value".equals(localName)) {
					}
					break;

				case XMLStreamConstants.END_ELEMENT:

					localName = xmlr.getLocalName();

					// The buffer is reset at every end element, so value holds only the text read
					// since the previous end element, trimmed.
					String value = currentCharContent.toString().trim();
					currentCharContent = new StringBuilder();
					if ("attribute".equals(localName)) {
						// Nested value elements make the attribute a list of strings; otherwise
						// the attribute's own text is stored as a single string. An empty string
						// is still stored whenever the attribute has a name.
						if (currentAttibuteValueList.size() > 0 && Util.isNotNullOrEmpty(currentAttribName)) {
							currentObj.put(currentAttribName, currentAttibuteValueList);
						} else {
							if (!Util.isNotNullOrEmpty(value)) {
								if (_log.isDebugEnabled()) {
									_log.debug("For Worker Id [" + currentObjectId + "] unable to fetch Attribute ["
											+ currentAttribName + "] Please check provided XPATH"
											+ " or check whether worker [" + currentObjectId + "] have permission to access ["
											+ currentAttribName + "]");
								}
							}
							if (Util.isNotNullOrEmpty(currentAttribName)) {
								currentObj.put(currentAttribName, value);
							}
						}

					} else if ("object".equals(localName)) {

						// Add additional multi-valued attributes
						currentObj = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(currentObjectId, currentObj,
								this.workdaySchema, config);

						// The organization check runs only when specific organizations are
						// configured, using the comma-separated Organization_Reference_ID value.
						if (WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
							/* If organization reference id Provided in configuration */
							currentObj = WorkDayCommonHelperUtility
									.checkIfWorkerBelongsToOrg(currentObj, Util.csvToList(config.getString("Organization_Reference_ID")));
						}

						/*
						 * Omit the worker if its events are rescinded or corrected, using the
						 * server time zone and the configured effective date offset
						 */
						if (WorkDayCommonHelperUtility.checkIfWorkerIsRescindeOrCorrected(currentObj,
								WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),
								Util.otoi(config.getString("EffectiveDateOffset")))) {
							// Rescinded or corrected workers are dropped from this page here,
							// unless the WORKER_WID branch below replaces the null with an empty
							// map.
							currentObj = null;
						}

						// An object with no id is keyed by its own WORKER_WID value (the literal
						// "WORKER_WID" when it has none) once that attribute name has appeared
						// anywhere earlier in the response. The flag is never reset, so this
						// applies to every later object without an id.
						if (Util.isNullOrEmpty(currentObjectId) && empWidSeen) {
							if (Util.isEmpty(currentObj)) {
								currentObj = new HashMap<String, Object>();
							}
							currentObjectId = workerWidKey(currentObj);
						}

						if (!Util.isEmpty(currentObj)) {
							// Results are keyed by object id, so a repeated id replaces the
							// earlier worker. Every accepted id is also recorded both as a
							// terminated delta worker and as a future terminating worker.
							retVal.put(currentObjectId, currentObj);
							this.workDayVariables.addTerminatedWorkerIDsInDelta(currentObjectId);
							this.workDayVariables.addFutureTerminatingWorkerID(currentObjectId);
						}

					} else if ("value".equals(localName)) {
						// The value is added to the list of the attribute that encloses it, so a
						// value element outside an attribute has no list to add to.
						currentAttibuteValueList.add(value);
					}

					break;

				case XMLStreamConstants.CHARACTERS:

					currentCharContent.append(xmlr.getText());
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
	public void processCustomization(Map tempCustomiztionMap) throws Exception {
		return;
	}

	@Override
	protected void addRequiredIds(String id) {
	}

}
