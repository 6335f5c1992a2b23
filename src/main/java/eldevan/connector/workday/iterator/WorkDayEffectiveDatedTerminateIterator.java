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
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayRequestor;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Human_ResourcesServiceStub;

/**
 * This iterator is responsible to capture terminated employees in the delta workers.
 */
public class WorkDayEffectiveDatedTerminateIterator extends AbstractWorkDayWorkerIterator implements WorkDayRequestor, Iterator<Map<String,Object>> {
	private static Log _log = LogFactory.getLog(WorkDayEffectiveDatedTerminateIterator.class);
	
	private WorkDayRequest deltaWorkerRequest;
	
	/**
	 * Constructor for WorkDayEffectiveDatedTerminateIterator class
	 * @param request
	 * @param workDayHumanResourceStub
	 * @param config
	 * @param xsltRequest
	 * @param workVariables
	 * @throws ConnectorException
	 */
	public WorkDayEffectiveDatedTerminateIterator(final WorkDayRequest request, final Human_ResourcesServiceStub workDayHumanResourceStub, 
			final ConnectorConfig config,  final String xsltRequest,  final WorkDayVariablesUtility workVariables) throws ConnectorException {
		super(_log, workDayHumanResourceStub, xsltRequest, config, workVariables);
		deltaWorkerRequest = null;
		deltaWorkerRequest = request;
	}
	
	/**
	 * Method to fetch all delta workers using worker request object
	 */
	@Override
	public Map<String, Map<String,Object>> getAllWorkers() {
		Map<String, Map<String,Object>> workers = null;

		// Checking if iteration has already been stopped
		if(!stopIteration.get()){

			_log.info("Fetching Effective dated terminate delta workers for page : " + pageCount + "start time : " + new Date());

			// get the workers of the current page from Workday
			workers = getWorkers(this.deltaWorkerRequest.getRequest(pageCount.get()));

		}
		return workers;
	}

	/**
	 * Method to check for the next available terminate worker to process in the delta workers
	 * @see java.util.Iterator#hasNext()
	 * @return the result of workers availability
	 */
	@Override
	public boolean hasNext() {
		
		// check for un-processed delta workers and if absent, iterate for next set of workers
		if(it == null){
			Map<String, Map<String,Object>>  workers = getAllWorkers();

			// An empty or null page is replaced by an empty map so that hasNext can fall through
			// to requesting the next page.
			if(Util.isEmpty(workers))
				workers = new HashMap<String, Map<String,Object>>();
			it = workers.values().iterator();
		}

		if (it.hasNext()) {
			return true;
		} else if (!it.hasNext()) {
			// When the current page is used up, the next page is fetched; an empty next page ends
			// the delta and sets isEffectiveTerminateDeltaDone.
			it = iterateNextPage();
			// mark the effective dated terminate delta as done when no more pages are available
			boolean nextPageAvail = it.hasNext();
			if(!nextPageAvail)
				workDayVariables.isEffectiveTerminateDeltaDone = true;
			return it.hasNext();
		}
		return it.hasNext();
	}

	/**
	 * Method to process the custom statements and return single terminated worker
	 * @return the reference to custom map
	 */
	@Override
	public Map<String,Object> next() {
		// Throws if called without a prior hasNext, because it is null until hasNext runs.
		Map<String,Object> obj = it.next();
		
		// process the worker object without forcing the operation field
		WorkDayCommonHelperUtility.processWorkerObject(obj, config, false);
		
		// check if fetched worker is from contingent workers and format 
		// EmployeeType Map respectively as Employee or Contingent
		WorkDayCommonHelperUtility.formatEmployeeType(obj, config);
		
		_log.debug("Worker object " + obj);
		
		if(null != obj){
			// The returned worker is removed from the current page after processing, so each
			// worker is handed out only once.
			remove();
		}
		return obj;
	}

	/**
	 * Override the method in AbstractWorkDayWorkerIterator to parse XML to required object for EffectiveDatedTerminate workers
	 * @param formattedXmlResponse the XML response
	 * @return the reference to the worker map
	 * @throws Exception the parsing exception
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Map<String,Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {
		_log.trace("formattedXmlResponse : " + formattedXmlResponse);
		Map<String, Map<String,Object>>  retVal =  new HashMap<String, Map<String,Object>>();

		Map<String,Object> object = null;

		String id = null;
		List<String> values = null;

		String element = null;
		String property = null;

		XMLInputFactory xmlif = XMLInputFactory.newInstance();
		// DTD processing and external entities are turned off before parsing the response text.
		xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		XMLStreamReader xmlr;
		StringBuilder str = new StringBuilder();
		int event = 0;

		boolean widFound = false;
		try {
			// Process the actual response here from Workday
			xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
			event = xmlr.getEventType();

			while (xmlr.hasNext()) {
				event = xmlr.next();

				switch (event) {
				// StAX event codes are used as literals: 1 is START_ELEMENT, 4 is CHARACTERS and 2
				// is END_ELEMENT; any other event is skipped.
				case 1 :
					element = xmlr.getLocalName();

					if ("object".equals(element)) { 
						object = new HashMap<String, Object>();
						id = xmlr.getAttributeValue("", "id"); 
					} else if ("attribute".equals(element)) {
						property = xmlr.getAttributeValue("", "name");
						values = new ArrayList<String>();
						
						// widFound stays true for the rest of the response once any WORKER_WID
						// attribute is seen, not just for the current object.
						if(!widFound && "WORKER_WID".equals(property)) {
							widFound = true;
						}
					} if ("value".equals(element)) { }

					continue;

				case 4 :
					str.append(xmlr.getText());

					continue;

				case 2 :
					element =  xmlr.getLocalName();

					// Text is collected across CHARACTERS events and reset at every end tag, so
					// val holds only the text of the element just closed, trimmed.
					String val = str.toString().trim();
					str = new StringBuilder();

					if ("attribute".equals(element)){

						// A non-empty values list means the attribute held child value elements,
						// so the list is stored; otherwise the attribute's own text is stored as a
						// single string.
						if (values.size() > 0 && Util.isNotNullOrEmpty(property)) {
							object.put(property, values);
						} else {
							if(!Util.isNotNullOrEmpty(val)) {
								if(_log.isDebugEnabled())
									_log.debug("For Worker Id [" + id  +"] unable to fetch Attribute [" + property + "] " +
											"Please check provided XPATH or check whether worker [" + 
											id + "] have permission to access [" + property + "]");
							}
							if(Util.isNotNullOrEmpty(property)){
								object.put(property, val);

							}
						}
					} if ("object".equals(element)) {

						// format Multi Valued Attribute which are provided using MultipleAttribute delimiter in RaaS report
						object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(id, object, workdaySchema, config);


						// Check into delta workers for hired worker with terminated it in the delta list
						object = WorkDayCommonHelperUtility.checkForHiredWorkerHasTerminatedRecordInDelta(object, workDayVariables.getWorkerHiredInDelta(), config);

						// check for org ref id filter is applied to delta workers
						if(WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
							object = WorkDayCommonHelperUtility.checkIfWorkerBelongsToOrg(object, Util.csvToList(config.getString("Organization_Reference_ID")));
						}

						// check if the delta worker is Rescinded or corrected
						if(WorkDayCommonHelperUtility.checkIfWorkerIsRescindeOrCorrected(object, WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")), Util.otoi(config.getString("EffectiveDateOffset")))) {
							// A rescinded or corrected worker is dropped here, so it is neither
							// recorded as terminating today nor added to the result.
							object = null;
						}
						
						// check if worker is terminating today
						if(!Util.isEmpty(object)  && WorkDayCommonHelperUtility.isWorkerTerminatingToday(object,config)) {
							// add the terminate workers to the list which will be used to validation in Rehire Iterators
							workDayVariables.addTerminatedWorkerIDsInDelta(id);
						}

						
						// For worker without Id update with WORKER_WID
						if (Util.isNullOrEmpty(id) && widFound) {
							// When the object has no id but some attribute was named WORKER_WID,
							// the entry is kept under its own WORKER_WID value, or under the
							// literal key "WORKER_WID" when that value is missing; an empty map
							// is used if filtering removed it.
							if(Util.isEmpty(object))
								object = new HashMap<String, Object>();
							Object wid = object.get("WORKER_WID");
							id = (wid instanceof String && Util.isNotNullOrEmpty((String) wid)) ? (String) wid : "WORKER_WID";
						}

						// Workers emptied or nulled by the org or rescind checks are left out of
						// the page.
						if (!Util.isEmpty(object))
							retVal.put(id, object);
					} if ("value".equals(element)){
						// Each closed value element adds to the list that was created when its
						// enclosing attribute opened; a value outside an attribute would find
						// values null.
						values.add(val);
					}

					continue;
				default :
					continue;

				}
			}
		}
		catch (XMLStreamException e) {
			_log.error(e);
			throw e;
		}
		return retVal;
	}

	/**
	 * Method to update iterator with next set of workers
	 * @return the reference to the iterator for delta workers
	 */
	public Iterator<Map<String, Object>> iterateNextPage() {
		Map<String, Map<String,Object>>  workers = getAllWorkers();

		if(!Util.isEmpty(workers)) {
			// Values are copied into a list so the iterator does not depend on the response map.
			it = (new ArrayList<Map<String,Object>>(workers.values())).iterator() ;
		} else {
			List<Map<String,Object>> workerList = new ArrayList<Map<String,Object>>(); 

			it = workerList.iterator();
		}

		return it;
	}

	/**
	 * No customization is applied for this iterator
	 * @param tempCustomiztionMap the reference to the custom map
	 * @throws Exception
	 */
	@Override
	public void processCustomization(Map tempCustomiztionMap) throws Exception {

	}

	@Override
	protected void addRequiredIds(String id) {
	}
	
}
