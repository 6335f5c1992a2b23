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
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Get_Workers_Request;
import workday.com.Human_ResourcesServiceStub;

/**
 * @ClassName WorkDayFutureTerminatingWorkerIterator
 * @description It implements WorkDayRequestor interface and Iterator interface to perform fetch aggregation : Future Terminating Workers 
 * 				 and return the aggregated workers one Map<String, Object> at a time.<br>
 * 				This class basically supports following features<br>
 * 				1. Fetch future terminating Employees from Workday<br>
 * 				2. Process fetched employees & supporting data elements after parsing XML response. 
 */
public class WorkDayFutureTerminatingWorkerIterator extends AbstractWorkDayWorkerIterator implements WorkDayRequestor, Iterator<Map<String, Object>>{

	private static Log _log = LogFactory.getLog(WorkDayFutureTerminatingWorkerIterator.class);
	private WorkDayRequest futureWorkerRequest;

	/**
	 * @method WorkDayFutureTerminatingWorkerIterator
	 * @description Constructor
	 * @param request
	 * @param workDayHumanResourceStub
	 * @param config
	 * @param xsltRequest
	 * @param workVariables
	 * @throws ConnectorException
	 */
	public WorkDayFutureTerminatingWorkerIterator(WorkDayRequest request, Human_ResourcesServiceStub workDayHumanResourceStub,
			ConnectorConfig config, String xsltRequest, WorkDayVariablesUtility workVariables) throws ConnectorException {
		super(_log, workDayHumanResourceStub, xsltRequest, config, workVariables);
		// Because of the assignment that follows, the request passed in is what the field ends up
		// holding.
		this.futureWorkerRequest = null;
		futureWorkerRequest = request;
	}

	/**
	 * @method getAllWorkers
	 * @description Invokes getWorkers to fetch the future terminating Employees of the current PAGE within Workday.<br>
	 * 				Returns null once the iteration has been stopped.
	 */
	@Override
	public Map<String, Map<String, Object>> getAllWorkers() {
		// Once stopIteration is set, no request is sent and null is returned. The callers treat
		// null as an empty page.
		if (!stopIteration.get()) {
			_log.info("Fetching terminating workers for page : " + pageCount + "start time : " + new Date());
			Get_Workers_Request getWorkers_Request = futureWorkerRequest.getRequest(pageCount.get());
			WorkDayFullAggregationRequest.setCriteria(getWorkers_Request, config);
			return getWorkers(getWorkers_Request);
		} 
		return null;
	}

	/**
	 * @method hasNext
	 * @description Checks whether or not an iterator contains another worker.
	 * @return boolean
	 */
	@Override
	public boolean hasNext() {
		// The first call fetches the current page lazily. A null or empty result becomes an empty
		// iterator, so the page-advance branch below runs instead of a NullPointerException.
		if (it == null) {
			Map<String, Map<String, Object>> workerMap = getAllWorkers();
			if (Util.isEmpty(workerMap)) {
				workerMap = new HashMap<>();
			}
			it = workerMap.values().iterator();
		}

		if(!it.hasNext()){
			it = iterateNextPage();
			// An empty next page ends the aggregation of this iterator, and the shared variables
			// are flagged that future terminating workers are fetched. Other code can read that
			// flag to know the pass is complete.
			if(!it.hasNext()){
				workDayVariables.isFutureTerminatingWorkersFetched = true;
			}
			return it.hasNext();
		} else {
			return it.hasNext();
		}
	}
	
	/**
	 * @method next
	 * @description Returns next aggregated Employee.
	 * @return Map<String, Object>
	 */
	@Override
	public Map<String, Object> next() {
		// Removes the worker from the page iterator after reading it, so each worker is returned
		// once. The map is recorded through addFutureTerminatingWorker before IS_RESCIND and
		// IS_CORRECTED are stripped. The stored map is the same object, so the stored entry loses
		// those keys too.
		Map<String, Object> map = it.next();
		WorkDayCommonHelperUtility.processWorkerObject(map, config, true);
		WorkDayCommonHelperUtility.formatEmployeeType(map, config);
		workDayVariables.addFutureTerminatingWorker((String)map.get("FILENUMBER"), map);
		if(map.containsKey("IS_RESCIND")){
			map.remove("IS_RESCIND");
		}
		if(map.containsKey("IS_CORRECTED")){
			map.remove("IS_CORRECTED");
		}
		if (map != null) {
			remove();
		}
		return map;
	}

	/**
	 * @method getObjectFromXMLResponse to parse the formatted XML and to get single-shot Worker Details.
	 * @param formattedXmlResponse
	 * @return Map of worker id to the worker information Map<String,Object>
	 * @throws Exception
	 */
	@Override
	public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse)throws Exception
	{
		_log.trace("formattedXmlResponse : " + formattedXmlResponse);
		Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();
		Map<String,Object> object = null;
		String id = null;
		String property = null;
		String element=null;
		StringBuilder chars=new StringBuilder();
		List<Object> values=null;
		boolean widFound = false;

		//System ID of the parsed stream
		String tagFormatS = "results";

		XMLInputFactory xmlif = XMLInputFactory.newInstance();
		// No DTDs or external entities in the response
		xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

		XMLStreamReader xmlr;
		try 
		{
			// CHARACTERS events can arrive in several pieces for one element, so text is gathered
			// in chars. It is cleared at every END_ELEMENT, so each element's content is taken
			// from its last closing tag only.
			xmlr = xmlif.createXMLStreamReader(tagFormatS, new StringReader(formattedXmlResponse));
			// XMLStreamConstants event type
			int eventType = xmlr.getEventType();

			while (xmlr.hasNext()) {
				eventType = xmlr.next();

				switch (eventType) 
				{
					// Start of an XML element.
					case XMLStreamConstants.START_ELEMENT:
						element = xmlr.getLocalName();//retrieves the local name of the current event.

						if("object".equals(element)){
							object = new HashMap<String, Object>();
							//reads the value of the attribute
							id = xmlr.getAttributeValue("", "id");
						} else if("attribute".equals(element)){
							property = xmlr.getAttributeValue("", "name");
							values = new ArrayList<>();
							if(!widFound && "WORKER_WID".equals(property)){
								widFound = true;
							}
						} else if("value".equals(element)){
						}

						break;

						//Collect the text content of the current element
					case XMLStreamConstants.CHARACTERS :

						chars.append(xmlr.getText());
						break;

						//The event type representing the  end of an XML element:
					case XMLStreamConstants.END_ELEMENT:

						element = xmlr.getLocalName();

						String content=chars.toString().trim();
						chars =new StringBuilder();

						if("attribute".equals(element)) {
							// A name with one or more value elements is stored as a List.
							// Otherwise the trimmed text is stored as a String, which can be
							// empty, so an attribute is kept even when Workday returned nothing
							// for it.
							if (values.size() > 0 && Util.isNotNullOrEmpty(property)) {
								object.put(property, values);
							} else { 
								if( !Util.isNotNullOrEmpty(content) && _log.isDebugEnabled() ) {
									_log.debug("For Worker Id [" + id + "] unable to fetch Attribute [" + property + "] "+ 
											"Please check provided XPATH or check whether worker [" + id + "] have permission to access [" + property + "]");
								}
								if (Util.isNotNullOrEmpty(property)) {
									object.put(property, content);
								}
							}
						} else if("object".equals(element)){
							object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(id, object, workdaySchema, config);
							// An object with no id attribute but with a WORKER_WID attribute
							// somewhere in the response is keyed by its own WORKER_WID value, or
							// by the literal "WORKER_WID" when it has none.
							if (Util.isNullOrEmpty(id) && widFound) {
								if (Util.isEmpty(object)) {
									object = new HashMap<>();
								}
								id = workerWidKey(object);
							}
							// Rescinded or corrected workers are dropped by setting the object to
							// null. It still goes through the later formatting calls, and the
							// isEmpty check keeps it out of the result.
							if (WorkDayCommonHelperUtility.checkIfWorkerIsRescindeOrCorrected(object, WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")), 
									Util.otoi(config.getString("EffectiveDateOffset")))) {
								object = null;
							}
							// Configured event and attribute lists take priority. The defaults
							// from WorkDayConstants are used only when the config attribute is
							// absent.
							object = WorkDayCommonHelperUtility.formatFutureTerminatingWorkersRO(object, 
									(List<String>)config.getAttribute("Future_Termination_Events") != null ? 
											(List<String>)config.getAttribute("Future_Termination_Events") : WorkDayConstants.default_future_termination_events, 
													(List<String>)config.getAttribute("Termination_Attributes") != null ? 
															(List<String>)config.getAttribute("Termination_Attributes") : WorkDayConstants.default_termination_attributes,
																	workDayVariables.getConvertedWorkerIDs());
							if (WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
								object = WorkDayCommonHelperUtility.checkIfWorkerBelongsToOrg(object, Util.csvToList(config.getString("Organization_Reference_ID")));
							}
							// Only workers that survive every filter are registered in the future
							// worker ID sets and returned.
							if (!Util.isEmpty(object)) {
								workDayVariables.addFutureWorkerID(id);
								workDayVariables.addFutureTerminatingWorkerID(id);
								retVal.put(id, object);
							}
						} else if ("value".equals(element)){
							values.add(content);
						}
						break;
				}
			}
		} 
		catch (javax.xml.stream.XMLStreamException e) 
		{
			_log.error(e);
			throw e;
		}
		return retVal;
	}
	
	/**
	 * @method iterateNextPage
	 * @description to fetch the next set of aggregated records.
	 * @return Iterator<Map<String,Object>> 
	 */
	public Iterator<Map<String, Object>> iterateNextPage() {
		Map<String, Map<String, Object>> recordMap = getAllWorkers();
		// The values are copied into a new list. This makes the iterator independent of the page
		// map returned by getAllWorkers.
		it = (!Util.isEmpty(recordMap) ? new ArrayList<Map<String, Object>>(recordMap.values()) : new ArrayList<Map<String, Object>>()).iterator();
		return it;
	}
	
	@Override
	public void processCustomization(Map tempCustomiztionMap) throws Exception {
		/** Not needed for this iterator. */	
	}
	
	@Override
	protected void addRequiredIds(String id) {
		/** Not needed for this iterator. */
	}

}
