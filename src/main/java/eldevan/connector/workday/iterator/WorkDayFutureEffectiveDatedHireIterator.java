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
 * This class iterates over XML response and convert it into Map.
 * This class is used when hiring event uses future effective date
 */
public class WorkDayFutureEffectiveDatedHireIterator extends AbstractWorkDayWorkerIterator implements WorkDayRequestor, Iterator<Map<String, Object>> {

	private static Log _log = LogFactory.getLog(WorkDayFutureEffectiveDatedHireIterator.class);

	/**
	 * Variable holds delta request to be made for future hiring event
	 */
	private WorkDayRequest deltaWorkerRequest;

	/**
	 * Variable holds future hire events to be considered as hire
	 */
	private List<String> futureHiringEvents;
	
	/**
	 * Variable holds future termination events
	 */
	private List<String> futureTerminationEvents;

	/**
	 * Variable for future data business process,this variable 
	 * holds Business Process Event defined in Workday which 
	 * is bringing future effective dated hire worker in delta.
	 * If this value is not defined in the configuration then it 
	 * will be null
	 */
	private List<String> futureDataBusinessProcesses;
	
	/**
	 * Constructor of this Iterator class
	 * @param request Variable holds Delta request to be made for future hire event
	 * @param workDayHumanResourceStub Variable holds Object of Human_ResourcesServiceStub
	 * @param config ConnectorConfig object has attributes in connector configuration object
	 * @param xsltRequest Variable holds workday response formatter XSLT
	 * @param workVariables Variable holds WorkDayVariablesUtility object
	 * @throws ConnectorException if any exception occurred in connector
	 */
	public WorkDayFutureEffectiveDatedHireIterator(WorkDayRequest request,
			Human_ResourcesServiceStub workDayHumanResourceStub,
			ConnectorConfig config, String xsltRequest,
			WorkDayVariablesUtility workVariables)
			throws ConnectorException {
		super(_log,workDayHumanResourceStub, xsltRequest, config, workVariables);
		// These null assignments are overwritten just below and have no effect.
		deltaWorkerRequest = null;
		futureHiringEvents = null;
		futureTerminationEvents = null;
		futureDataBusinessProcesses = null;
		deltaWorkerRequest = request;
		futureHiringEvents = new ArrayList<String>();
		futureTerminationEvents = new ArrayList<String>();
		// Configured event lists replace the defaults entirely rather than adding to them; the
		// values are copied into new lists so the config lists are not changed later.
		futureHiringEvents.addAll(config.getAttribute("Future_Hire_Events")!=null ?(List<String>) config.getAttribute("Future_Hire_Events") : WorkDayConstants.default_future_hire_events);
		futureTerminationEvents.addAll(config.getAttribute("Future_Termination_Events")!=null ?(List<String>) config.getAttribute("Future_Termination_Events") : WorkDayConstants.default_future_termination_events);
		// Left null when not configured; the value is passed through unchanged to formatDeltROs.
		futureDataBusinessProcesses =(List<String>) config.getAttribute("Future_Data_Business_Process");
		
	}

	/**
	 * This method fetch worker map
	 * @return Map<String,Map<String,Object>> Return worker map on WorkDay request
	 */
	@Override
	public Map<String, Map<String, Object>> getAllWorkers() {
		Map<String, Map<String, Object>> allWorkers;
		allWorkers = null;
		// Once iteration is stopped no request is sent and null is returned, which callers treat
		// as an empty page.
		if(!stopIteration.get())
		{
			// Get Future Hires request 
			_log.info("Fetching Future Effective dated hire delta workers for page : " + pageCount + "start time : "+ new Date());
			allWorkers = getWorkers(deltaWorkerRequest.getRequest(pageCount.get()));
		}
		return allWorkers;
	}

	/**
	 * This method verifies if next element is present in iterator
	 * @return boolean True if next element is present else return false
	 */
	@Override
	public boolean hasNext() {
		boolean hasNext;
		Map<String, Map<String, Object>> allWorkers;
		// The first call loads the first page lazily; a null or empty result becomes an empty map
		// so the iterator is never null.
		if(it==null)
		{
			allWorkers = getAllWorkers();
			if (Util.isEmpty(allWorkers))
				allWorkers = new HashMap<String, Map<String, Object>>();

			it = allWorkers.values().iterator();
		}
		if (!it.hasNext())
		{ 
			// The current page is exhausted, so the next page is fetched; getAllWorkers returns
			// null once stopIteration is set, which yields an empty iterator here.
			it = iterateNextPage();
			// set future effective dated delta as done
			if (!it.hasNext()) 
			{
				// An empty page after the current one ends this delta; the shared flag tells later
				// stages that future effective dated hires have all been read.
				workDayVariables.isFutureEffectiveHireDeltaDone = true;
			}
			hasNext = it.hasNext();
		} else
		{
			hasNext = it.hasNext();
		}
		return hasNext;
	}

	/**
	 * This method get next worker map
	 * @return Map<String,Object> Return worker attribute map
	 */
	@Override
	public Map<String, Object> next() {
		
		// Throws NoSuchElementException if hasNext was not called first and returned true, because
		// the iterator is only set up inside hasNext.
		Map<String, Object> object = it.next();
		// formatting ResultSet
		WorkDayCommonHelperUtility.processWorkerObject(object, config, false);
		// formatting Employee type
		WorkDayCommonHelperUtility.formatEmployeeType(object, config);
		/* formatting existing delta RO's for Worker which can include multiple change in single
		 * worker element, using the future hire and termination events
		 */
		object = WorkDayCommonHelperUtility.formatDeltROs(
				object,
				Util.isEmpty(
						(List) config
								.getAttribute("Termination_Attributes")) ? WorkDayConstants.default_termination_attributes
						: (List) config
								.getAttribute("Termination_Attributes"),
				futureHiringEvents, futureTerminationEvents,futureDataBusinessProcesses, workdaySchema.getAttributeNames(), WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")));
		//Check if currently terminating worker is already converted to future dated hire 
		object = WorkDayCommonHelperUtility.checkIfWorkerTerminatingAndConvertedToday(object, workDayVariables.getTerminatedWorkerIDsInDelta());
		//Check if future terminating worker has any future dated hiring record
		Map<String, Object> futureRecord = WorkDayCommonHelperUtility.checkIfFutureTerminatingWorkerHasFutureHiringRecord((String)object.get("FILENUMBER"), workDayVariables, 
				Util.isEmpty((List) config.getAttribute("Termination_Attributes")) ? WorkDayConstants.default_termination_attributes : (List) config.getAttribute("Termination_Attributes"));
		// Data from the future hiring record, looked up by FILENUMBER, overwrites matching keys in
		// the worker object.
		if(!Util.isEmpty(futureRecord))
			object.putAll(futureRecord);
		//Remove rescind and correction flags
		if(object.containsKey("IS_RESCIND"))
			object.remove("IS_RESCIND");
		if(object.containsKey("IS_CORRECTED"))
			object.remove("IS_CORRECTED");
		_log.debug("Worker object " + object);
		// object.remove(...) above was called on the map itself, so object is never null at this
		// point unless a helper returned null, in which case the remove calls would already have
		// failed.
		if(object != null)
			remove();
		return object;
	}

	/**
	 * This method fetch next page of workers from workday System
	 * 
	 * @return Iterator Get iterator object of next page of workers
	 */
	public Iterator<Map<String, Object>> iterateNextPage() {
		Map<String, Map<String, Object>> localMaps = getAllWorkers();
		it = !Util.isEmpty(localMaps) ? (new ArrayList<Map<String, Object>>(
				localMaps.values())).iterator()
				: (new ArrayList<Map<String, Object>>()).iterator();
		return it;
	}

	/**
	 * This method is return Java object of process XML response
	 * 
	 * @param formattedXmlResponse
	 *            formatted XMl from workday
	 * @return Map<String,Map<String,Object>> Return attribute map for object
	 *         from XML respose
	 * @throws Exception
	 */
	@Override
	public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {

		_log.trace("formattedXmlResponse in future hire : "+ formattedXmlResponse);
		Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();
		Map<String, Object> object = null;
		XMLInputFactory xmlif = XMLInputFactory.newInstance();
		// DTDs and external entities are turned off so the response text cannot pull in outside
		// content while it is parsed.
		xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

		try {
			XMLStreamReader xmlr = xmlif.createXMLStreamReader("results",new StringReader(formattedXmlResponse));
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
					if ("object".equals(element)) {
						object = new HashMap<String, Object>();
						id = xmlr.getAttributeValue("", "id");
					} else if ("attribute".equals(element)) {
						property = xmlr.getAttributeValue("", "name");
						values = new ArrayList<String>();
						// Once set, widFound stays true for every later object in the same
						// response.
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
					// Character text is gathered across CHARACTERS events and reset at every end
					// tag, so each value holds only the text since the last closing tag.
					String content = chars.toString().trim();
					chars = new StringBuilder();
					if ("attribute".equals(element)) {
						// Attributes holding child value elements are stored as a list; otherwise
						// the trimmed text is stored, even when empty, so the key is always
						// present.
						if (values.size() > 0 && Util.isNotNullOrEmpty(property)) {
							object.put(property, values);
						} else {
							if (!Util.isNotNullOrEmpty(content) && _log.isDebugEnabled()) {
								_log.debug("For Worker Id [" + id+ "] unable to fetch Attribute ["+ property+ "] Please check provided XPATH or check whether worker ["+ id+ "] have permission to access ["+ property+ "]");
							}
							//Add to the map even if the attribute is not present
							if(Util.isNotNullOrEmpty(property))
								object.put(property, content);
						}
					} else if ("object".equals(element)) {

						// formatting Additional attributes of resource object
						object = WorkDayCommonHelperUtility
								.formatAdditionalMultiValuedAttributes(
										id, object, workdaySchema,
										config);
						// check if Worker is rescinded or corrected
						if (WorkDayCommonHelperUtility
								.checkIfWorkerIsRescindeOrCorrected(
										object,
										WorkDayCommonHelperUtility
												.getServerTimeZone(config
														.getString("ServerTimeZone")),
										Util.otoi(config
												.getString("EffectiveDateOffset")))) {
							// if worker is corrected or rescinded,
							// put null value in map
							object = null;
						}
						if (Util.isNullOrEmpty(id) && widFound) {
							if (Util.isEmpty(object)) {
								object = new HashMap<String, Object>();
							}
							// When the response carries no object id but a WORKER_WID attribute
							// was seen, the entry is kept under "WORKER_WID" plus the result count; an
							// empty or rescinded object is replaced by an empty map here, but the
							// next check still drops it, so only a non-empty object reaches the
							// result.
							id = "WORKER_WID" + retVal.size();
						}
						// Rescinded or corrected workers were set to null above and are skipped
						// here, so they never appear in the returned map.
						if (!Util.isEmpty(object)) {
							addRequiredIds(id);
							retVal.put(id, object);
						}
					}
					else if ("value".equals(element)) {
						// Relies on an enclosing attribute element having created the list; a
						// value outside an attribute would throw NullPointerException.
						values.add(content);
					}
					
					break;
				}
			}
		} catch (XMLStreamException e) {
			// The parse error is logged and thrown again unchanged, so callers see the original
			// XMLStreamException.
			_log.error(e);
			throw e;
		}
		return retVal;
	}

	/**
	 * Does nothing here; this iterator applies no customization.
	 */
	@Override
	public void processCustomization(Map tempCustomiztionMap) throws Exception 
	{
	
	}

	/**
	 * Does nothing here, so the call in getObjectFromXMLResponse records no ids.
	 */
	@Override
	protected void addRequiredIds(String id) {
		
	}

	
}
