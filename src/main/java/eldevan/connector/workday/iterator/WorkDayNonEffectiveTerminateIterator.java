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
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayRequestor;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Get_Workers_Request;
import workday.com.Human_ResourcesServiceStub;

/**
 * This class extends {@link AbstractWorkDayWorkerIterator} class which is used
 * to get worker delta use this iterator when to fetch single term only for effective
 * date not today 
 * This class overrides implementation of {@link #getAllWorkers()} method which
 * fetches the terminate delta workers page by page.
 * This class also overrides implementation of {@link #getObjectFromXMLResponse(String)}
 * method which is used to convert the response XML to Map object.
 *
 */
public class WorkDayNonEffectiveTerminateIterator extends AbstractWorkDayWorkerIterator implements WorkDayRequestor, Iterator<Map<String,Object>> {

	private static Log _log = LogFactory.getLog(WorkDayNonEffectiveTerminateIterator.class);

	private WorkDayRequest deltaWorkerRequest;

	public WorkDayNonEffectiveTerminateIterator(WorkDayRequest request, Human_ResourcesServiceStub workDayHumanResourceStub, ConnectorConfig config, String xsltRequest, WorkDayVariablesUtility workVariables) throws ConnectorException {
		super(_log, workDayHumanResourceStub, xsltRequest, config, workVariables);
		deltaWorkerRequest = null;
		deltaWorkerRequest = request;
	}

	/**
	 * Implementation of {@link AbstractWorkDayWorkerIterator#getAllWorkers()}
	 * method. Fetches the terminate delta workers of the current page, or
	 * returns null once the iteration has been stopped.
	 * 
	 * @see eldevan.connector.workday.iterator.AbstractWorkDayWorkerIterator#getAllWorkers
	 * ()
	 */
	@Override
	public Map<String, Map<String, Object>> getAllWorkers() {
		Map<String, Map<String, Object>> allWorkers = null;
		// Once stopIteration is set, null is returned and callers turn it into an empty iterator,
		// ending hasNext.
		if (!stopIteration.get()) {
			_log.info("Fetching Effective dated terminate delta workers for page : " + pageCount + "start time : " + new Date());
			// The request is built for the current pageCount; paging relies on getWorkers moving
			// pageCount or stopIteration forward, otherwise the same page would repeat.
			Get_Workers_Request getWorkersRequest = deltaWorkerRequest.getRequest(pageCount.get());
			// Criteria from the connector config are applied to every page request, not just the
			// first.
			WorkDayFullAggregationRequest.setCriteria(getWorkersRequest, config);
			allWorkers = getWorkers(getWorkersRequest);
		}

		return allWorkers;
	}

	/**
	 * Returns <tt>true</tt> if the iteration has more elements. (In other words,
	 * returns <tt>true</tt> if <tt>next</tt> would return an element rather than
	 * throwing an exception.)
	 *
	 * @return <tt>true</tt> if the iterator has more elements.
	 */
	@Override
	public boolean hasNext() {
		//Check the value of iterator. if null then
		// call getAllWorkers method of the iterator
		if (it == null){
			Map<String, Map<String, Object>> workers = getAllWorkers();
			// An empty or null page is replaced with an empty map so the iterator is never null
			// after the first call.
			it = (Util.isEmpty(workers) ? new HashMap<String, Map<String, Object>>() : workers).values().iterator();
		}
		boolean hasNext = false;
		//Checks whether iterator has elements or not.
		if (it.hasNext()) {
			hasNext = true;
		} else if (!it.hasNext()) {
			// Tries to get next page of the terminate worker delta
			it = iterateNextPage();
			hasNext = it.hasNext();
			// If there are no more elements to return then mark the non effective terminate delta as done
			if (!hasNext) {
				// This flag is set only when a fetched page comes back empty, marking the non
				// effective terminate delta as finished.
				workDayVariables.isNonEffectiveTerminateDeltaDone = true;
			}
			hasNext = it.hasNext();		
		} else {
			hasNext = it.hasNext();
		}

		return hasNext;
	}

	/**
	 * Returns the next element in the iteration.
	 *
	 * @return the next element in the iteration.
	 * @exception NoSuchElementException
	 *                iteration has no more elements.
	 * @see #hasNext()
	 * @see WorkDayCommonHelperUtility#formatEmployeeType(Map, ConnectorConfig)
	 * @see WorkDayCommonHelperUtility#processWorkerObject(Map, ConnectorConfig, boolean)
	 */
	@Override
	public Map<String, Object> next() {

		// Precondition: hasNext must have been called first, since it is null until hasNext
		// creates it.
		Map<String,Object> worker = it.next();
		WorkDayCommonHelperUtility.processWorkerObject(worker, config, false);
		WorkDayCommonHelperUtility.formatEmployeeType(worker, config);
		_log.debug("Worker object " + worker);
		if (worker != null){
			// The returned worker is removed from the underlying collection through remove(), so
			// each worker is handed out once.
			remove();
		}

		return worker;
	}

	/**
	 * Overrides implementation of
	 * {@link AbstractWorkDayWorkerIterator#getObjectFromXMLResponse(String)}.
	 *
	 * @param formattedXmlResponse
	 *            -Response XML in string format to convert into Map object.
	 * @return - Return the map containing workers.
	 * @throws Exception
	 */
	@Override
	public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {
		if (_log.isTraceEnabled()) {
			_log.trace("formattedXmlResponse : " + formattedXmlResponse);
		}
		Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();

		Map<String, Object> object = null;

		XMLStreamReader xmlr;
		XMLInputFactory xmlif = XMLInputFactory.newInstance();
		// Do not resolve DTDs or external entities of the response
		xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

		try {
			xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
			int eventType = xmlr.getEventType();
			StringBuilder chars = new StringBuilder();
			String id = null;
			String property = null;
			String element = null;
			List<String> values = null;
			boolean widFound = false;

			while (xmlr.hasNext()) {
				eventType = xmlr.next();
				switch (eventType) {
					case XMLStreamConstants.START_ELEMENT:
						element = xmlr.getLocalName();
						// Each worker object is wrapped with <object> tag
						// e.g. <object id = "a464ce4e72fe10496a79a8895a330301">
						if ("object".equals(element)) {
							object = new HashMap<String, Object>();
							id = xmlr.getAttributeValue("", "id");
							// Each workers attribute has single/multiple values wrapped within <value> tag
							// e.g. <value a = "Employee Type">Regular</value>
						} else if ("attribute".equals(element)) {
							property = xmlr.getAttributeValue("", "name");
							values = new ArrayList<String>();

							// widFound stays true for the rest of the response once any attribute
							// named WORKER_WID appears, and affects every later object without an
							// id.
							if (!widFound && "WORKER_WID".equals(property)) {
								widFound = true;
							}
						} else if ("value".equals(element)) {

						}
						break;
					case XMLStreamConstants.CHARACTERS:
						chars.append(xmlr.getText());
						break;
					case XMLStreamConstants.END_ELEMENT:
						element = xmlr.getLocalName();
						// Text is gathered across CHARACTERS events and reset at every end tag, so
						// content holds only the text since the last end tag.
						String content = chars.toString().trim();
						chars = new StringBuilder();

						if ("attribute".equals(element)) {
							// Attributes with at least one value element are stored as a list;
							// otherwise the trimmed text of the attribute element itself is stored
							// as a single string.
							if (values.size() > 0 && Util.isNotNullOrEmpty(property)) {
								object.put(property, values);
							} else {
								if (!Util.isNotNullOrEmpty(content) && _log.isDebugEnabled()) {
									_log.debug("For Worker Id [" + id + "] unable to fetch Attribute [" + property + "] Please check provided XPATH or check whether worker [" + id + "] have permission to access [" + property + "]");
								}
								if (Util.isNotNullOrEmpty(property)) {
									object.put(property, content);
								}
							}

						} else if ("object".equals(element)) {

							object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(id, object, workdaySchema, config);
							object = WorkDayCommonHelperUtility.checkForHiredWorkerHasTerminatedRecordInDelta(object, workDayVariables.getWorkerHiredInDelta(), config);
							//If config if provided for any specified organization worker then it will only consider worker defines the specified organization.
							if (WorkDayCommonHelperUtility.isSpecificOrgProvided(config)){
								// Only runs when a specific organization is configured; the
								// configured value is treated as a comma-separated list of
								// organization reference IDs.
								object = WorkDayCommonHelperUtility.checkIfWorkerBelongsToOrg(object, Util.csvToList(config.getString("Organization_Reference_ID")));
							}
							//If Worker rescinds (cancels) the termination or termination is corrected then we will ignore the worker from fetching.
							if(WorkDayCommonHelperUtility.checkIfWorkerIsRescindeOrCorrected(object, WorkDayCommonHelperUtility
									.getServerTimeZone(config.getString("ServerTimeZone")),
									Util.otoi(config.getString("EffectiveDateOffset")))) {
								// A rescinded or corrected termination drops the worker for this
								// page; the null object then skips the terminated-ID registration
								// and the put below.
								object = null;
							}
							
							//Only a worker terminating today is added to the terminated worker list.
							 if(!Util.isEmpty(object) && WorkDayCommonHelperUtility.isWorkerTerminatingToday(object, config)){
								// The ID is recorded only for a worker that survived the filters
								// above and terminates today, so filtered-out workers never reach
								// the delta's terminated list.
								workDayVariables.addTerminatedWorkerIDsInDelta(id);
							}
							// TODO : Is there any use case where we do not have
							// employee reference id?
							if (Util.isNullOrEmpty(id) && widFound) {
								if (Util.isEmpty(object)) {
									object = new HashMap<String, Object>();
								}
								// With no id attribute on the object but a WORKER_WID attribute
								// seen, the object is keyed by its own WORKER_WID value, or by the
								// literal "WORKER_WID" when it has none.
								id = workerWidKey(object);
							}
							if (!Util.isEmpty(object)) {
								// Objects emptied or nulled by the filters are left out, so a page
								// can return fewer workers than the response contains.
								retVal.put(id, object);
							}

						} else if ("value".equals(element)) {
							values.add(content);
						}
				}
			}

		} catch (XMLStreamException e) {
			_log.error(e);
			// The parse error is logged and rethrown, so a malformed page fails the whole fetch
			// instead of returning partial results.
			throw e;

		}

		return retVal;

	}

	/**
	 * Fetches next page of the terminated worker delta.
	 * @return Iterator of terminate delta worker object.
	 */
	@SuppressWarnings("unchecked")
	public Iterator<Map<String, Object>> iterateNextPage()  {
		Map<String, Map<String, Object>> allWorkers = getAllWorkers();
		// The values are copied into a new list, so the iterator does not depend on the map
		// returned by getAllWorkers.
		it =  ((Util.isEmpty(allWorkers))? new ArrayList<Map<String, Object>>() :new ArrayList<Map<String, Object>>(allWorkers.values())).iterator();
		return it;
	}

	@Override
	public void processCustomization(Map tempCustomiztionMap) throws Exception {

	}

	/**
	 * This is not applicable for NonEffective delta worker terminate iterator.
	 */
	@Override
	protected void addRequiredIds(String id) {

	}

}
