/*
 * Pages through Workday workers for the non-effective-dated hire delta and hands them out one at a
 * time as attribute maps. hasNext fetches the first page lazily through getAllWorkers, which
 * builds a Get_Workers_Request for the current pageCount unless stopIteration is set. When a page
 * runs out, hasNext fetches another; an empty page marks the delta as done in the shared
 * workDayVariables. getObjectFromXMLResponse parses each formatted XML response into worker maps
 * keyed by id, and every kept id is recorded as hired in the delta.
 */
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

public class WorkDayNonEffectiveDatedHireIterator extends AbstractWorkDayWorkerIterator implements WorkDayRequestor, Iterator<Map<String, Object>> {

	private static Log _log ;

	/**
	 * Builds the Get_Workers_Request for a given page number; it is supplied by the caller and
	 * used on every page fetch.
	 */
	WorkDayRequest deltaWorkerRequest;

	static {
		_log = LogFactory.getLog(WorkDayNonEffectiveDatedHireIterator.class);
	}

	public WorkDayNonEffectiveDatedHireIterator(WorkDayRequest request, Human_ResourcesServiceStub workDayHumanResourceStub,
			ConnectorConfig config, String xsltRequest, WorkDayVariablesUtility workVariables) 
			throws ConnectorException{
		super(_log, workDayHumanResourceStub, xsltRequest, config, workVariables);
		deltaWorkerRequest = null;
		deltaWorkerRequest = request;
	}

	@Override
	public Map<String, Map<String, Object>> getAllWorkers() {

		Map<String, Map<String, Object>> worker = null;

		// Once stopIteration is set, no request is sent and null is returned, which both hasNext
		// and iterateNextPage treat as an empty page.
		if(!stopIteration.get()){

			_log.info("Fetching Non Effective dated hire delta workers for page : "+ pageCount + "start time : "+ new Date());

			Get_Workers_Request getWorkersRequest = deltaWorkerRequest.getRequest(pageCount.get());
			// The config criteria are applied to each page's request before it is sent, so every
			// page is filtered the same way.
			WorkDayFullAggregationRequest.setCriteria(getWorkersRequest, config);
			worker = getWorkers(getWorkersRequest);
		}
		return worker;
	}
	
	@Override
	public boolean hasNext() {

		// This runs only on the first call. A null or empty first page becomes an empty map, so
		// the page-advance logic below still runs.
		if(it == null){

			Map<String, Map<String, Object>> workerMap = getAllWorkers()	;
			if(Util.isEmpty(workerMap))
				workerMap  = new HashMap<String, Map<String, Object>>();
			it = workerMap.values().iterator();
		}

		if(it.hasNext())
			return true;
		else if(!it.hasNext()){

			// The current page is exhausted, so the next page is fetched. If that page is empty,
			// the non-effective-dated hire delta is flagged as finished for the rest of the
			// connector.
			it = iterateNextPage();
			if(!it.hasNext())
				workDayVariables.isNonEffectiveHireDeltaDone = true;

			return it.hasNext();
		}
		else
			return it.hasNext();
	}

	@Override
	public Map<String, Object> next()  {

		// Callers must get true from hasNext first, since it is only set up and advanced there.
		Map<String,Object> obj =  it.next(); 

		WorkDayCommonHelperUtility.processWorkerObject(obj, this.config, false);
        WorkDayCommonHelperUtility.formatEmployeeType(obj, this.config);

		_log.debug("Worker object " + obj);
		if(obj != null){
			remove();
		}
		return obj;
	}

	public Iterator<Map<String, Object>> iterateNextPage(){
		Map<String,Map<String,Object>> objWorkerMaps  = this.getAllWorkers(); 
		// The values are copied into a fresh list. A null or empty page yields an empty iterator
		// rather than null, so callers can test hasNext directly.
		it = !Util.isEmpty(objWorkerMaps)? new ArrayList<Map<String, Object>>(objWorkerMaps.values()).iterator(): new ArrayList<Map<String, Object>>().iterator();
		return it;
	}

	@Override
	public Map<String, Map<String, Object>> getObjectFromXMLResponse( String formattedXmlResponse) throws Exception {
		
		_log.trace("formattedXmlResponse in future hire : " +  formattedXmlResponse);

		Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String,Object>> ();
		Map<String, Object> object = null ;

		XMLInputFactory  xmlInputFactory = XMLInputFactory.newInstance();
		// DTD processing and external entities are turned off before the response is parsed.
		xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

		try {
			XMLStreamReader  xmlReader = xmlInputFactory.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
			int event = xmlReader.getEventType();
			// Text is buffered until the next end tag and then reset. The text of a value element
			// is taken when that value closes, so an enclosing attribute then sees only
			// whitespace.
			StringBuilder sb = new StringBuilder();
			String id = null;
			String attributeName = null;
			String name = null;
			List<String> attributeValues = null;
			boolean isWIDPresent = false;

			while(xmlReader.hasNext()) {
				event = xmlReader.next();
				switch(event) {

				case (XMLStreamConstants.START_ELEMENT): {
					name = xmlReader.getLocalName();
					if ("object".equals(name)) {
						object = new HashMap<String,Object>();
						id = xmlReader.getAttributeValue("","id");
					}
					else if ("attribute".equals(name)) {
						attributeName = xmlReader.getAttributeValue("","name");
						attributeValues = new ArrayList<String>();

						if (!isWIDPresent && "WORKER_WID".equals(attributeName))
							isWIDPresent = true;
					}
					else if ("value".equals(name)) {
						// do nothing
					}
					break;
				}

				case (XMLStreamConstants.CHARACTERS): {
					sb.append(xmlReader.getText());
					break;
				}

				case  (XMLStreamConstants.END_ELEMENT):{
					name = xmlReader.getLocalName();
					String tempString = sb.toString().trim();
					sb = new StringBuilder();
					if ("attribute".equals(name)) {
						// Attributes with value children are stored as lists, and the rest as
						// trimmed text. For example, name A with values x and y gives A→[x, y],
						// while name B with body z gives B→"z".
						if(attributeValues.size() > 0 && Util.isNotNullOrEmpty(attributeName))
							object.put(attributeName, attributeValues);
						else{
							if(!Util.isNotNullOrEmpty(tempString) && _log.isDebugEnabled())
								_log.debug("For Worker Id [" + id + "] unable to fetch Attribute [" + attributeName + "] Please check provided XPATH or check whether worker [" + id + "] have permission to access [" + attributeName+"]");

							if(Util.isNotNullOrEmpty(attributeName))
								object.put(attributeName, tempString);
						}
					} else if ("object".equals(name)) {
						
						object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(id, object, workdaySchema, config);

						// The rescinded-or-corrected check uses the ServerTimeZone and
						// EffectiveDateOffset config values. A worker it matches is discarded by
						// nulling the object.
						if(WorkDayCommonHelperUtility.checkIfWorkerIsRescindeOrCorrected(object, WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")), Util.otoi(config.getString("EffectiveDateOffset"))))
							object = null;

						// Without an object id, fall back to the WORKER_WID key when that attribute was seen
						if(Util.isNullOrEmpty(id) && isWIDPresent) {
							if(Util.isEmpty(object))
								object = new HashMap<String, Object>();
							// The object is keyed by its own WORKER_WID value, using the first
							// entry when the attribute holds a list of values.
							Object wid = object.get("WORKER_WID");
							if(wid instanceof List && !((List<?>) wid).isEmpty())
								wid = ((List<?>) wid).get(0);
							id = wid != null ? wid.toString() : "WORKER_WID";
						}
						
						// Empty or discarded objects are skipped. A repeated id replaces the
						// earlier entry in retVal.
						if(!Util.isEmpty(object)) {
								
							addRequiredIds(id);
							retVal.put(id, object);
						}
					} else if ("value".equals(name)){
						// Each closing value element adds its trimmed text to the list of the
						// attribute currently open.
						attributeValues.add(tempString);
					}
					break;
				}
				}
			}
		} catch (XMLStreamException e) {
			// The parse error is logged and then rethrown unchanged to the caller.
			_log.error(e);
			throw e;
		}
		return retVal;
	}

	@Override
	public void processCustomization(Map tempCustomiztionMap) throws Exception {
		//Do nothing
	}
	
	@Override
	protected void addRequiredIds(String id) {
		// The id is stored in the shared workDayVariables, so the hires seen in this delta stay
		// visible beyond this iterator.
		workDayVariables.addWorkerHiredInDelta(id);
	}
}
