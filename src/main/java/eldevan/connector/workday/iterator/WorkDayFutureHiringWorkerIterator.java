/*
 * Walks future-hire workers page by page. hasNext pulls a page through getAllWorkers, which builds
 * the Workday request for the current page count and passes it to the inherited getWorkers.
 * getObjectFromXMLResponse turns the XML response into worker maps keyed by id. next formats each
 * worker, records it in the shared WorkDayVariablesUtility and strips the rescind and correction
 * markers. hasNext must run before next, because hasNext creates the iterator that next reads
 * from.
 */
package eldevan.connector.workday.iterator;

import connector.common.Util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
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

public class WorkDayFutureHiringWorkerIterator extends AbstractWorkDayWorkerIterator implements WorkDayRequestor, Iterator<Map<String,Object>> {
	
	private static Log _log = LogFactory.getLog(WorkDayFutureHiringWorkerIterator.class);
	
	/**
	 * Builds the Get_Workers_Request for a given page number; set once in the constructor.
	 */
	private WorkDayRequest futureWorkerRequest = null;
	
	@SuppressWarnings("unchecked")
	public WorkDayFutureHiringWorkerIterator(
			WorkDayRequest request,
			Human_ResourcesServiceStub workDayHumanResourceStub, ConnectorConfig config, 
			String xsltRequest, WorkDayVariablesUtility workVariables) {
		super(_log, workDayHumanResourceStub, xsltRequest, config, workVariables);
		futureWorkerRequest = request;
	}
	
	@Override
	public Map<String,Map<String,Object>> getAllWorkers(){
		Map<String,Map<String, Object>> workers = null;
		// Once stopIteration is set, no request is sent and null is returned; hasNext and
		// iterateNextPage treat null like an empty page.
		if(!stopIteration.get()) {
			_log.info("Fetching future hiring workers for page : " + pageCount + "start time : " + new Date());
			Get_Workers_Request requestWorkers = futureWorkerRequest.getRequest(pageCount.get());
			// Criteria from config are applied on top of the page request before it is sent.
			WorkDayFullAggregationRequest.setCriteria(requestWorkers, config);
			workers = getWorkers(requestWorkers);
		}
		
		return workers;
	}
	
	@Override
	public boolean hasNext() {
		// Only the first call fetches here, and a null or empty result becomes an empty map, so it
		// is never left null.
		if (it == null) {
			Map<String, Map<String, Object>> workersMap = getAllWorkers();
			if (Util.isEmpty(workersMap)) {
				workersMap = new HashMap<String, Map<String, Object>>();
			}
			Collection<Map<String, Object>> values = workersMap.values();

			it = values.iterator();
		} 
		
		// Each call on an exhausted iterator requests another page; an empty page sets the
		// future-hiring-fetched flag and makes hasNext return false.
		if(!it.hasNext()) {
			it = iterateNextPage();
			if(it.hasNext() == false) {
				workDayVariables.setFutureHiringWorkersFetched(true);
			}
			return it.hasNext();
		} else {
			return it.hasNext();
			}
	}

	@Override
	public Map<String, Object> next() {

		Map<String,Object> workerMap = it.next();
				
		WorkDayCommonHelperUtility.processWorkerObject(workerMap, config, true);
		WorkDayCommonHelperUtility.formatEmployeeType(workerMap, config);
		
		// Uses the Future_Hire_Events list from config when present, otherwise the default events;
		// the cast assumes config holds a list of strings.
		List<String> futureHireEvents = (config
				.getAttribute("Future_Hire_Events") != null) ? (List<String>) config
				.getAttribute("Future_Hire_Events")
				: WorkDayConstants.default_future_hire_events;
			
		// Builds the future-hire record from the event list and the active worker ids; the result
		// replaces workerMap.
		workerMap = WorkDayCommonHelperUtility.formatFutureHiringRO(workerMap, futureHireEvents,workDayVariables.getActiveWorkerIDs(),workDayVariables);
		_log.debug("Worker object "+workerMap);
		// The worker is registered under its FILENUMBER before IS_RESCIND and IS_CORRECTED are
		// removed, so the map returned to the caller never carries those two markers.
		workDayVariables.addFutureHiringWorker((String)workerMap.get("FILENUMBER"), workerMap);
		
		if (workerMap.containsKey("IS_RESCIND")) {
			workerMap.remove("IS_RESCIND");
		}
		if (workerMap.containsKey("IS_CORRECTED")) {
			workerMap.remove("IS_CORRECTED");
		}
		
		if (workerMap != null) {
			remove();
		}
		
		return workerMap;

	}

	

	/**
	 * Replaces it with an iterator over a copy of the next page's workers, or over an empty list
	 * when the page is null or empty.
	 */
	public Iterator<Map<String,Object>> iterateNextPage() {
        Iterator<Map<String,Object>> iterator ;
		Map<String, Map<String, Object>> worker = getAllWorkers();
        if(!Util.isEmpty(worker)){
        	iterator = new ArrayList<Map<String,Object>>(worker.values()).iterator();
        } else {
        	iterator = new ArrayList<Map<String,Object>>().iterator();
        }
		this.it = iterator;
		return it;
	}

	@Override
	public Map<String, Map<String, Object>> getObjectFromXMLResponse(
			String formattedXmlResponse) throws Exception {

		_log.trace("formattedXmlResponse in future hire : " + formattedXmlResponse);
		Map<String, Map<String, Object>> workersById = new HashMap<String, Map<String, Object>>();
		Map<String, Object> worker = null;
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		// External entities are switched off, so entity references in the response are not
		// resolved from outside sources.
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		XMLStreamReader parser;
		try {
			parser = inputFactory.createXMLStreamReader("results",
					new StringReader(formattedXmlResponse));
			int event = parser.getEventType();
			
	        // Text is collected across CHARACTERS events and reset at every end tag, so each end
	        // tag sees only the text since the previous end tag.
	        StringBuilder attributeSb = new StringBuilder();
	        String id = null,attributeName = null;
	        String localName = null;
	        List<String> attributeValueList = null;
	        boolean isRequiredIdFound = false;
			
			while(parser.hasNext()){
				event = parser.next();
				switch(event){
					case XMLStreamConstants.START_ELEMENT:
						localName = parser.getLocalName();
						if("object".equals(localName)){
							worker = new HashMap<String, Object>();
							id = parser.getAttributeValue("", "id");
						}
						else if("attribute".equals(localName)){
							attributeName = parser.getAttributeValue("", "name");
							attributeValueList = new ArrayList<String>();
							// This flag is never reset during a parse; once any attribute named
							// WORKER_WID appears, every later object without an id takes the
							// WORKER_WID path below.
							if(isRequiredIdFound == false && "WORKER_WID".equals(attributeName)){
								isRequiredIdFound = true;
							}
						}else if("value".equals(localName)){
							
						}
						break;
					case XMLStreamConstants.CHARACTERS:
						attributeSb.append(parser.getText());
						break;
					case XMLStreamConstants.END_ELEMENT:
						localName = parser.getLocalName();
						String attributeValue = attributeSb.toString().trim();
						attributeSb = new StringBuilder();
						
						if("attribute".equals(localName)){
							// Example: attribute X with values a and b gives the list [a, b]; the
							// attribute's own leftover text is only whitespace, which trims to
							// empty and is ignored because the list is non-empty.
							if(attributeValueList.size()>0 && Util.isNotNullOrEmpty(attributeName)){
								worker.put(attributeName, attributeValueList);
							}
							else{
								// With no value children, the trimmed text is stored even when
								// empty; the empty case is only logged.
								if(!Util.isNotNullOrEmpty(attributeValue)){
									if(_log.isDebugEnabled()){
										_log.debug("For Worker Id ["+id+"] unable to fetch Attribute ["+attributeName+"] Please check provided XPATH or check whether worker ["+id+"] have permission to access ["+attributeName+"]");
									}
								}
								if(Util.isNotNullOrEmpty(attributeName)){
									worker.put(attributeName, attributeValue);
								}
							}
						}
						else if("object".equals(localName)){
							worker = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(id,worker, workdaySchema ,config );
							// Workers judged rescinded or corrected, using the configured server
							// time zone and EffectiveDateOffset, are dropped by nulling the map.
							boolean val = WorkDayCommonHelperUtility.checkIfWorkerIsRescindeOrCorrected(worker,WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),Util.otoi(config.getString("EffectiveDateOffset")));
							if(val){
								
								worker = null;
								
							}
							// An object without an id but with WORKER_WID present is kept under
							// its WORKER_WID value (the literal key WORKER_WID when it has none),
							// as an empty map if it was dropped above.
							if(Util.isNullOrEmpty(id) && isRequiredIdFound == true){
								if(Util.isEmpty(worker)){
									worker = new HashMap<String, Object>();
								}
								id = workerWidKey(worker);
							}
							// Null or empty workers are skipped, so ids are registered through
							// addRequiredIds only for workers that are kept.
							if(!Util.isEmpty(worker)){
								addRequiredIds(id);
								workersById.put(id, worker);
							}
							
						}
						else if("value".equals(localName)){
							// Each value element adds its trimmed text to the list of the
							// enclosing attribute.
							attributeValueList.add(attributeValue);
						}
						break;
				}
			}
		} catch (XMLStreamException e) {
			_log.error(e);
			throw e;
		}
		return workersById;
	}

	/**
	 * No customization is applied to future hiring workers.
	 */
	@Override
	public void processCustomization(Map tempCustomiztionMap)
			throws Exception {
	}

	@Override
	protected void addRequiredIds(String id) {
		// Registers the id both as a future worker and as a future hiring worker.
		workDayVariables.addFutureWorkerID(id);
		workDayVariables.addFutureHiringWorkerID(id);
	}

}
