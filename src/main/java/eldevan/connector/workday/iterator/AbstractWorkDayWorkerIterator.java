/*
 * Pages through workers returned by SOAP Get_Workers calls and turns each XML response into a map
 * of attribute maps keyed by worker id. initWorkDayExecutorUtility must run first: it stores the
 * request builder and executor helper, fetches the executor's current page on the calling thread
 * and points the iterator at it. removePage then drains page futures from a completion service,
 * and when none are pending, addPages submits another batch of page fetches, capped at totalPages.
 * Each response goes through XSLT and a StAX parser, and subclasses receive it through
 * processCustomization and addRequiredIds, while pageCount, totalPages and totalWorkersFetched are
 * shared by every fetch, including those on executor threads.
 */
package eldevan.connector.workday.iterator;

import connector.common.Util;
import connector.common.XmlUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.xpath.XPathConstants;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Schema;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.utility.SoapServiceInvokeUtility;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.connector.workday.utility.WorkDayExecutorUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;
import eldevan.tools.Message;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import workday.com.Get_Workers_Request;
import workday.com.Human_ResourcesServiceStub;

public abstract class AbstractWorkDayWorkerIterator {
	/**
	 * Counts processed responses, not requested page numbers; it starts at 1 so the first response
	 * processed reads Total_Pages.
	 */
	AtomicInteger pageCount;
	/**
	 * Set by processWorkdayResponse once pageCount reaches totalPages.
	 */
	AtomicBoolean stopIteration;
	/**
	 * Stays 0 until the first response is parsed; removePage and addPages compare page counters
	 * against it.
	 */
	Integer totalPages = 0;
    /**
     * Iterator over the workers of the page being consumed; it is replaced each time removePage
     * loads a page and is null until initWorkDayExecutorUtility runs.
     */
    Iterator<Map<String, Object>> it = null;
	/**
	 * Running total of Response_Data nodes across all processed responses.
	 */
	AtomicInteger totalWorkersFetched;  
	Schema workdaySchema = null;
	WorkDayVariablesUtility workDayVariables = null;
	Log _log;
	WorkDayExecutorUtility workDayExecutorUtility=null;
	WorkDayRequest workerRequest;
	Human_ResourcesServiceStub workDayHumanResourceStub;
	String xsltRequest;
	ConnectorConfig config;
	
	
	public AbstractWorkDayWorkerIterator(Log log, Human_ResourcesServiceStub workDayHumanResourceStub, 
			String xsltRequest, ConnectorConfig config, WorkDayVariablesUtility workVariables) {
		super();
		this.pageCount = new AtomicInteger(1);
		this.stopIteration = new AtomicBoolean(false);
		this.totalWorkersFetched = new AtomicInteger(0);
		this._log = log;
		this.workDayHumanResourceStub = workDayHumanResourceStub;
		this.xsltRequest = xsltRequest;
		this.config = config;
		this.workDayVariables = workVariables;
		// The account schema is passed to formatAdditionalMultiValuedAttributes for every parsed
		// object.
		this.workdaySchema = config.getSchema("account");	
	}
	
	public void remove() {	
		// Acts on the current page's iterator, so it needs initWorkDayExecutorUtility to have set
		// it.
		it.remove();
	}

	protected void initWorkDayExecutorUtility(WorkDayRequest request,WorkDayExecutorUtility workDayExecutorUtility) {
		this.workerRequest=request;
		this.workDayExecutorUtility=workDayExecutorUtility;
		// The helper is initialised before any fetch, because getPageData reads its stub queue.
		workDayExecutorUtility.init(config);
		// This synchronous fetch is the first response processed, so it sets totalPages, which
		// removePage and addPages need before any prefetching.
		Map<String, Map<String, Object>> workersMap = getPageData(workDayExecutorUtility.getCurrentPageCount());
		it = workersMap.values().iterator();
	}
	
	   
    protected Map<String, Map<String, Object>> getPageData(int page)throws ConnectorException {
		_log.debug("fetching Page Number--->"+page);
		// Builds the request for the given page and applies the configured criteria; addPages also
		// runs this method on executor threads.
		Get_Workers_Request getWorkersRequest = workerRequest.getRequest(page);
		WorkDayFullAggregationRequest.setCriteria(getWorkersRequest, config);
		Map<String, Map<String, Object>> workersMap=null;
		// An empty stub queue means the single stub from the constructor is used; otherwise each
		// call borrows a stub from the queue.
		if (Util.isEmpty(workDayExecutorUtility.getWorkDayHumanResourceStubQueue()))
			workersMap = getWorkers(getWorkersRequest);
		else {
			workersMap = getWorkers(getWorkersRequest, workDayExecutorUtility.getWorkDayHumanResourceStubQueue());
		}
		// A null or empty result becomes an empty map so callers can always iterate it.
		workersMap = !Util.isEmpty(workersMap) ? workersMap : new HashMap<String, Map<String, Object>>();
		Map<String, Map<String, Object>> finalWorkersMap=workersMap;
		// Each worker map is modified in place, so the returned outer map holds the processed
		// workers.
		finalWorkersMap.values().parallelStream().forEach( obj ->  {
			WorkDayCommonHelperUtility.processWorkerObject(obj,config,true);
			WorkDayCommonHelperUtility.formatEmployeeType(obj,config);
		});
		_log.debug("fetched Page Number--->"+page);
		return workersMap;

	}
	
	
	/**
	 * This method is responsible to remove the fetched and checkout next page
	 * from the blocking queue by using parallel processing
	 *
	 * @return true if page can be fetched
	 * @throws ConnectorException
	 */
	protected boolean removePage() throws ConnectorException {
		boolean flag = false;

		// Pending futures are consumed first; take blocks until one completes, so pages arrive in
		// completion order, not page order.
		if (!workDayExecutorUtility.getPrefetchedPages().isEmpty()) {
			try {
				Future result = workDayExecutorUtility.getExecutorCompletionService().take();
				Map<String, Map<String, Object>> workersMap = (Map<String, Map<String, Object>>) result.get();
				// Removing the future keeps the pending list size equal to the number of
				// outstanding fetches, which addPages checks.
				workDayExecutorUtility.getPrefetchedPages().remove(result);
				workersMap = !Util.isEmpty(workersMap) ? workersMap : new HashMap<String, Map<String, Object>>();
				_log.debug("workersMap size---------------->" + workersMap.size());
				it = workersMap.values().iterator();
				// An empty page is skipped by recursing, so true means the iterator holds at least
				// one worker.
				if (!it.hasNext()) {
					flag = removePage();
				} else {
					flag = it.hasNext();
				}
			} catch (Exception e) {
				_log.error("Errror in removePage--->", e);
				workDayExecutorUtility.closeResources();
				throw new ConnectorException(
						new Message("err_workday_aggr_failed_in_parallel").toString(), e);
			}
		} else if (workDayExecutorUtility.getCurrentPageCount() < totalPages) {
			_log.debug("current page :" + workDayExecutorUtility.getCurrentPageCount() +
					" ,total pages for iterator :" + totalPages);
			addPages();
			flag = removePage();
		}
		return flag;
	}

	/**
	 * This method submits the next batch of pages to the executor for
	 * parallel fetching
	 */
	protected void addPages() {
		// A new batch is submitted only while no more than threadSize fetches are outstanding;
		// from removePage the list is empty, so this always holds there.
		if (workDayExecutorUtility.getPrefetchedPages().size() <= workDayExecutorUtility.getThreadSize()) {
			int pageNumber = workDayExecutorUtility.incrementAndGetCurrentPageCount();
			// Example with threadSize 4, current page 1 and totalPages 10: pageNumber is 2,
			// maxPage is 2 + 12 = 14, capped to 10, so pages 2 to 10 are submitted; with
			// totalPages 20 it would be pages 2 to 14.
			int maxPage = pageNumber + workDayExecutorUtility.getThreadSize() * 3;
			maxPage = maxPage <= totalPages ? maxPage : totalPages;
			for (int tempPage = pageNumber; tempPage <= maxPage; tempPage++) {
				// A per-iteration copy is needed because the anonymous Callable can only capture
				// an effectively final local.
				int currentPage = tempPage;
				Callable callable = new Callable<Map<String, Map<String, Object>>>() {
					@Override
					public Map<String, Map<String, Object>> call() throws Exception {
						return getPageData(currentPage);
					}
				};
				workDayExecutorUtility.getPrefetchedPages()
						.add(workDayExecutorUtility.getExecutorCompletionService().submit(callable));
			}
			// Records the last submitted page so the next batch starts after it and removePage can
			// compare against totalPages.
			workDayExecutorUtility.setCurrentPageCount(maxPage);
		}
	}
	
	/**
	 * This method is invoked to get all the workers for given criteria using SOAP service from WorkDay.
	 * @return	pageData 
	 * @throws ConnectorException 
	 */
	public Map<String, Map<String, Object>> getWorkers(Get_Workers_Request workerRequest ,ArrayBlockingQueue<Human_ResourcesServiceStub> stubQueue ) throws ConnectorException {
		Map<String, Map<String, Object>> workerRoMap = new HashMap<String, Map<String, Object>>();
		String workerRespone = null;
		try{ 
			_log.debug("Get Worker Request : " + workerRequest.getOMElement(Get_Workers_Request.MY_QNAME, OMAbstractFactory.getOMFactory()));
			// take blocks until a stub is free, so concurrent page fetches never share a stub.
			Human_ResourcesServiceStub  stub= stubQueue.take();
			workerRespone = WorkDayCommonHelperUtility.convertResponseFormat(SoapServiceInvokeUtility.invokeSoapOperation(workerRequest, null, stub._getServiceClient(), 
					"get_Workers", "urn:com.workday/bsvc/Human_Resources",
					"urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_WorkersInput"));
			// The transport is cleaned up before the stub goes back into the queue for the next
			// fetch.
			stub._getServiceClient().cleanupTransport();
			stubQueue.offer(stub);

			// A null response yields an empty map.
			if(workerRespone != null)
				workerRoMap = processWorkdayResponse(workerRespone);	
		}catch(Exception e){
			_log.error("Exception while fetching workers " + e);
			// Every exception, including parsing errors from processWorkdayResponse, is converted
			// by exceptionBucketing into the thrown ConnectorException.
			throw WorkDayExceptionHandler.exceptionBucketing(e);
		}	
		return workerRoMap;
	}
	
	/**
	 * This method is invoked to get all the workers for given criteria using SOAP service from WorkDay.
	 * @return	pageData
	 * @throws ConnectorException 
	 */
	public Map<String, Map<String, Object>> getWorkers(Get_Workers_Request workerRequest) throws ConnectorException {
		Map<String, Map<String, Object>> workerRoMap = new HashMap<String, Map<String, Object>>();
		String workerRespone = null;
		try{ 
			_log.debug("Get Worker Request : " + workerRequest.getOMElement(Get_Workers_Request.MY_QNAME, OMAbstractFactory.getOMFactory()));
			// Unlike the queued variant, every call uses the one stub given to the constructor.
			workerRespone = WorkDayCommonHelperUtility.convertResponseFormat(SoapServiceInvokeUtility.invokeSoapOperation(workerRequest, null, workDayHumanResourceStub._getServiceClient(), 
					"get_Workers", "urn:com.workday/bsvc/Human_Resources",
					"urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_WorkersInput"));
			
			if(workerRespone != null)
				workerRoMap = processWorkdayResponse(workerRespone);	
		}catch(Exception e){
			_log.error("Exception while fetching workers " + e);
			throw WorkDayExceptionHandler.exceptionBucketing(e);
		}	
		return workerRoMap;
	}

	/**
	 * processWorkdayResponse
	 * 
	 * Parse the response from Workday to get the page data
	 * 
	 * @param workerRespone
	 * @return Map<String, Map<String, Object>>
	 * @throws Exception 
	 */
	public Map<String, Map<String, Object>> processWorkdayResponse(String workerRespone) throws Exception {
		Map<String, Map<String, Object>> workerRoMap = new HashMap<String, Map<String, Object>>();
		
		_log.info("Received response from Workday for page " + pageCount + " End Time : "+ new Date());
		_log.trace("Get Worker Response : " + workerRespone);
		Document xmlRespDoc = XmlUtil.getDocument(workerRespone.toString());
		Integer totalCount =  0;

		Map<String, String> namespaceMappings = new HashMap<String, String>();
		namespaceMappings.put("ns1", "urn:com.workday/bsvc");

		// Total_Pages is read only for the first processed response; if that text is not an
		// integer, parseInt throws and the fetch fails.
		if(pageCount.intValue() == 1 ) {
			String totalCountRespCountExpr ="/ns1:Get_Workers_Response/ns1:Response_Results/ns1:Total_Pages/text()";
			totalPages =Integer.parseInt((String)XmlUtil.getXpathExpression(totalCountRespCountExpr,namespaceMappings).evaluate(xmlRespDoc, XPathConstants.STRING));
			totalCount=totalPages;
			_log.debug("processWorkdayResponse totalCount---->"+totalCount);
		}

		// Example with totalPages 3: the responses processed at counts 1, 2 and 3 compare against
		// 3, and only the third sets stopIteration.
		if(pageCount.intValue() >= totalPages) {
			stopIteration.set(true);
		}
		pageCount.incrementAndGet();
		// Each Response_Data node is counted as one worker for the running total.
		NodeList responseData = (NodeList)XmlUtil.getXpathExpression("/ns1:Get_Workers_Response/ns1:Response_Data", namespaceMappings).evaluate(xmlRespDoc, XPathConstants.NODESET);
		if(responseData != null) {
			_log.debug("Workers received : " +responseData.getLength());
			totalWorkersFetched.addAndGet(responseData.getLength());
			_log.debug("Total Workers fetched " +totalWorkersFetched);
			StringBuilder workersXmlResponse = new StringBuilder(workerRespone);
			_log.trace("XML Response from workday :" + workersXmlResponse.toString());
			// The raw response is transformed with xsltRequest into the object, attribute and
			// value elements that getObjectFromXMLResponse expects.
			String formatedresult = WorkDayCommonHelperUtility.createResultXML(workersXmlResponse,xsltRequest);
			_log.trace("XML Result after XSLT applied on XML response :" + formatedresult);
			
			workerRoMap = getObjectFromXMLResponse(formatedresult);
			// Subclasses get the parsed map and the raw response under the keys workerRoMap and
			// workersXmlResponse; since it is the same map instance, their changes reach the
			// returned result.
			Map tempCustomiztionMap = new HashMap();
			tempCustomiztionMap.put("workerRoMap" , workerRoMap);
			tempCustomiztionMap.put("workersXmlResponse" , workersXmlResponse);
			processCustomization(tempCustomiztionMap);
		}
		return workerRoMap;
	}
	
	/** Abstract method - extended classes will have custom implementation to process response
	 *  
	 * @param tempCustomiztionMap
	 * @throws Exception
	 */
	
	public abstract void processCustomization(Map tempCustomiztionMap) throws Exception;

	/** This method parses the XSLT-formatted xml string and returns a Map of account objects
	 * for the 'Worker' object.
	 * 
	 * @param 	formattedXmlResponse : XML formatted using XSLT
	 * 
	 * @return	retVal: Map object containing account map from XML string response 
	 * 
	 * @throws Exception (if any error occurs while parsing the XML) 
	 */
	public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception{
		_log.trace("formattedXmlResponse : " + formattedXmlResponse);
		Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();
		Map<String,Object> object = null;
		XMLInputFactory xmlif = XMLInputFactory.newInstance();
		// no DTDs or external entities in the parsed response
		xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		try {
			// Character data collects in chars and is reset at every end element, so content is
			// the trimmed text since the previous end element.
			XMLStreamReader xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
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
				case XMLStreamReader.START_ELEMENT:
					element = xmlr.getLocalName();
					// Each object element starts a new map and takes its key from its id
					// attribute.
					if ("object".equals(element)) {
						object = new HashMap<String, Object>();
						id = xmlr.getAttributeValue("", "id");
					} else if ("attribute".equals(element)) {
						property = xmlr.getAttributeValue("", "name");
						// Each attribute element starts a fresh value list for its own value
						// children.
						values = new ArrayList<String>();
						if(!widFound && "WORKER_WID".equals(property))
							widFound = true;
					} else if ("value".equals(element)) {
					}
					break;
				case XMLStreamReader.CHARACTERS:
					chars.append(xmlr.getText());
					break;
				case XMLStreamReader.END_ELEMENT:
					element = xmlr.getLocalName();
					String content = chars.toString().trim();
					chars = new StringBuilder();
					if ("attribute".equals(element)) {
						// An attribute with value children is stored as the list; otherwise its
						// direct text is stored as a string, and an attribute without a name is
						// not stored.
						if (values.size() > 0 && Util.isNotNullOrEmpty(property)) {
							object.put(property, values);
						} else {
							if(!Util.isNotNullOrEmpty(content) && _log.isDebugEnabled())
								_log.debug("For Worker Id ["+id+"] unable to fetch Attribute ["+property+"] Please check provided XPATH or check whether worker ["+id+"] have permission to access ["+property+"]");
							if (Util.isNotNullOrEmpty(property)) {
								object.put(property, content);
							}
						}
						
					} else if ("object".equals(element)) {
						object=WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(id, object,workdaySchema,config);
						// An object with no id is stored under its own WORKER_WID value (the
						// literal key WORKER_WID when it has none), as long as any attribute named
						// WORKER_WID appeared earlier in the document. This happens even if the
						// object map is empty.
						if(Util.isNullOrEmpty(id) && widFound){
							if(Util.isEmpty(object)){
								object = new HashMap<String, Object>();
							}
							id = workerWidKey(object);
						}
						// Empty objects are dropped; for each kept object its id is reported to
						// the subclass, and a later object with the same id replaces an earlier
						// one.
						if(!Util.isEmpty(object)){
							addRequiredIds(id);
							retVal.put(id, object);
						}
					} else if ("value".equals(element)) {
						// Each value element adds its trimmed text to the current attribute's
						// list.
						values.add(content);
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
	
	protected abstract void addRequiredIds(String id);
	
	
    /**
	 * This method responsible to get individual terminated worker from the past 
	 * for delta aggregation
	 * @param workerID
	 */
	
	protected Map<String, Object> getIndividualWorker(String workerID){
		
		_log.debug("Found terminated worker updated in delta and fetched");
		_log.debug("Checking for latest record by getobject " + workerID);
		// A separate handler fetches one worker using the single constructor stub, not the stub
		// queue.
		WorkDayGetObjectHandler getObject = new WorkDayGetObjectHandler(workDayHumanResourceStub, xsltRequest, 
				config);
		Map<String, Object> worker = null;
		try {			
			worker = getObject.getIndividualWorker(workerID);
			if (!Util.isEmpty(worker)) {
				WorkDayCommonHelperUtility.processWorkerObject(worker, config, true);
				WorkDayCommonHelperUtility.formatEmployeeType(worker, config);
				// WORKER_TYPE is removed after formatEmployeeType has run on the worker.
				worker.remove("WORKER_TYPE");
			}
		} catch (Exception e) {
			// Any failure is logged at debug level and turned into a null result, so callers
			// cannot tell a failure from a missing worker.
			_log.debug("Error while performing getObject for past terminated worker found in delta aggregation " + workerID, e);
			worker = null;
		}
		return worker;
		
	}

	/**
	 * The key of a worker that has no id: its own WORKER_WID value, or the literal "WORKER_WID"
	 * when it has none.
	 */
	protected static String workerWidKey(Map<String, Object> object) {
		// Example: a map holding WORKER_WID with an empty value or no such entry gives the key
		// WORKER_WID, while a non-empty value becomes the key itself.
		String wid = Util.otos(object.get("WORKER_WID"));
		return Util.isNotNullOrEmpty(wid) ? wid : "WORKER_WID";
	}
}
