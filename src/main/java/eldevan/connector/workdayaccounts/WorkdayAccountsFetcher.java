/*
 * Pages through Get_Workday_Account responses for the given employee and contingent worker IDs and
 * serves each parsed account as an attribute map through the Iterator interface. hasNext requests
 * page pageCount, and processWorkdayAccountResponse reads the total page count from the first
 * response, advances pageCount and sets stopIteration after the last page. It then applies the
 * XSLT and hands the result to getObjectFromXMLResponse, which builds one map per worker ID. next
 * formats each map against the account schema. pageCount, totalPages and stopIteration are mutable
 * state shared across these calls and never reset, so one instance serves a single pass.
 */
package eldevan.connector.workdayaccounts;

import connector.common.Util;
import connector.common.XmlUtil;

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
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import workday.com.Get_Workday_Account_Request;

public class WorkdayAccountsFetcher implements Iterator<Map<String, Object>>{

    private static final Log LOG = LogFactory.getLog(WorkdayAccountsFetcher.class);
    
	private ConnectorConfig config; 
	
	private int pageSize;
	private List<String>  employeeIds;
	private List<String> contingentWorkers;
	private Get_Workday_Account_Request workdayAccountsRequest;
	private WorkdayAccountsConfigService accountConfig;
	/**
	 * Next page to request, starting at 1; processWorkdayAccountResponse increments it after each
	 * response, and hasNext passes it as the page number of the next request.
	 */
	private int pageCount;
	private int totalPages;
	/**
	 * Set once the page just processed is at or beyond totalPages; after that hasNext stops
	 * requesting pages.
	 */
	private boolean stopIteration;
	private String xsltRequest=null;
    /**
     * Iterator over the current page's accounts; null until the first hasNext call fetches page 1.
     */
    private Iterator<Map<String, Object>> it;
    private WorkdayAccountsVariableUtility accountUtility;
    
  
	public WorkdayAccountsFetcher(ConnectorConfig config, List<String>  employeeIds, List<String> contingentWorkers, WorkdayAccountsConfigService accountConfig, String xsltRequest) throws Exception {
		super();
		this.pageSize = 500;
		this.employeeIds = new ArrayList<String>();
		this.contingentWorkers = new ArrayList<String>();
		this.workdayAccountsRequest = null;
		this.accountConfig = null;
		this.pageCount = 1;
		this.totalPages = 0;
		this.stopIteration = false;
		this.xsltRequest= null;
		this.it = null;
		this.accountUtility = null;
		
		this.config = config;
		
        //Provides Page Size Param for each Get Workday Account request
        String pageSize = this.config.getString("pageSize");
        // A blank or absent pageSize keeps the default of 500; otherwise the text is converted
        // with Util.otoi.
        if(Util.isNotNullOrEmpty(pageSize)) {
            this.pageSize = Util.otoi(pageSize);
        }
		this.employeeIds = employeeIds;
		this.contingentWorkers = contingentWorkers;
		this.accountConfig = accountConfig;
		this.xsltRequest = xsltRequest;	
        // The utility holds the active and terminated worker ID sets that getObjectFromXMLResponse
        // uses to drop workers already aggregated.
        this.accountUtility = accountConfig.getWorkdayAccountsVariableUtility();
	}
	
	
	public Iterator<Map<String, Object>> getWorkdayAccountsFetcher(int pageNumber) {
	    
	    LOG.debug("Started iterating page " + pageNumber + " startTime: " + new Date());
	    Iterator<Map<String, Object>> iterator = null;

		try {
	    	
	    	// Every page is requested with the same ID lists and page size; only the page number
	    	// changes.
	    	workdayAccountsRequest = WorkdayAccountsRequest.createGetWorkdayAccountsRequest(employeeIds, contingentWorkers, pageNumber, pageSize);
	    	String workerResponse = WorkdayAccountsService.executeGetWorkdayAccountsRequest(workdayAccountsRequest, accountConfig);
	    	Map<String, Map<String, Object>> workerROMap = processWorkdayAccountResponse(workerResponse);
	    	iterator = workerROMap.values().iterator();
	    } catch (Exception e) {
	    	// Any failure in building, sending or parsing becomes a ConnectorException naming the
	    	// page; it is unchecked, so it passes out of hasNext without a throws clause.
	    	throw new ConnectorException("Exception while aggregating workday account for page : " + pageNumber + " : ", e);
	    }
        return iterator;
	}
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Map<String, Map<String, Object>> processWorkdayAccountResponse(String workdayAccountResponse) throws Exception {
		
		Map<String, Map<String, Object>> workerRoMap = new HashMap<String, Map<String, Object>>();
		  
		LOG.info("Received response from Workday for page " + pageCount  +" End Time : " + new Date());
		LOG.debug("Get Workday account Response : " + workdayAccountResponse);
		
		// total page count
        Document xmlRespDoc = XmlUtil.getDocument(workdayAccountResponse.toString());
        Map namespaceMappings = new HashMap();
        // Binds Workday's bsvc namespace to ns1 so the XPath expressions below match the qualified
        // response elements.
        namespaceMappings.put("ns1", "urn:com.workday/bsvc");
 
		//total Page
		// evaluating Total Pages only at first page iteration 
        if (pageCount == 1) {
        
            XPathExpression totalPagesExpression = XmlUtil.getXpathExpression("/ns1:Get_Workday_Account_Response/ns1:Response_Results/ns1:Total_Pages/text()", namespaceMappings);
            String totalCountStr = (String) totalPagesExpression.evaluate(xmlRespDoc, XPathConstants.STRING);
            // Only the first response is read for this; a missing or non-numeric Total_Pages makes
            // parseInt throw, which getWorkdayAccountsFetcher wraps.
            totalPages = Integer.parseInt(totalCountStr);
            LOG.debug("processWorkdayResponse totalCount---->" + totalPages);
        }
           
        // Example with Total_Pages 3: pages 1 and 2 leave stopIteration false, and page 3 sets it
        // since 3 >= 3; a Total_Pages of 0 stops after the first page.
        if (pageCount >= totalPages) {
            stopIteration = true;
        }
        // Incrementing Page Iteration Count 
        pageCount++;
        
 		XPathExpression workdayAccountCountExpression = XmlUtil.getXpathExpression("/ns1:Get_Workday_Account_Response/ns1:Response_Data", namespaceMappings);
		NodeList nodeList = (NodeList) workdayAccountCountExpression.evaluate(xmlRespDoc, XPathConstants.NODESET);
			
		if(null != nodeList ) {
		    LOG.debug("Account received : " + nodeList.getLength());
			// Formating the response using XSLT
		    StringBuilder workersXmlResponse = new StringBuilder(workdayAccountResponse);
		    LOG.debug("XML Response from workday :" + workersXmlResponse.toString());
		    // The XSLT is applied to the whole raw response, not to the Response_Data nodes;
		    // getObjectFromXMLResponse only recognises object, attribute and value elements in its
		    // output.
		    String formatedresult = WorkDayCommonHelperUtility.createResultXML(workersXmlResponse, xsltRequest);
		    LOG.debug("XML Result after XSLT applied on XML response :" + formatedresult);
				// Parsing the formatted result into account objects
			workerRoMap = getObjectFromXMLResponse(formatedresult);
		} 
		return workerRoMap;
	}
	

	
	/**
	 * Streams the transformed XML with StAX. Each object element becomes a map stored under its id
	 * attribute, and each nested attribute element adds an entry keyed by its name attribute. An
	 * attribute with value children is stored as a List of their trimmed texts; an attribute
	 * without them is stored as its own trimmed text.
	 */
	public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {

		Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();
		Map<String, Object> object = null;
		XMLInputFactory xmlif = XMLInputFactory.newInstance();
		// No DTDs or external entities are resolved
		xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		
		try{
			
			XMLStreamReader xmlr = xmlif.createXMLStreamReader("results",new StringReader(formattedXmlResponse));
			int eventType = xmlr.getEventType();
	
			// Text is gathered across CHARACTERS events, which may split one text node, and
			// cleared at every end tag, so each end tag sees only the text since the previous end
			// tag.
			StringBuilder chars = new StringBuilder();
			
			String id= null;
			String property=null;
			String element=null;
			List<String> values = null;
			boolean widFound= false;
			
			while(xmlr.hasNext()){
				
				eventType=xmlr.next();
				switch(eventType){
					case XMLStreamConstants.START_ELEMENT:
						element=xmlr.getLocalName();
						if ("object".equals(element)){
							object = new HashMap<String, Object>();
							id=xmlr.getAttributeValue("","id");
						} else if ("attribute".equals(element)){
							property=xmlr.getAttributeValue("","name");
							// A fresh list for each attribute keeps the values of one attribute
							// out of the next.
							values = new ArrayList<String>();
							if(!widFound) {
								if("WORKER_WID".equals(property)) {
									widFound = true;
								}
							}
						} else if ("value".equals(element)) {
						}
						break;
					case XMLStreamConstants.CHARACTERS:
						// Buffer characters 
						chars.append(xmlr.getText());
						break;
					case XMLStreamConstants.END_ELEMENT:
						element=xmlr.getLocalName();
						String content = chars.toString().trim();
						chars = new StringBuilder();
						
						if ("attribute".equals(element)) {
							// Example: attribute ROLES with values A and B is stored as the list
							// [A, B]; attribute USERID with plain text u1 is stored as the String
							// u1.
							if (values.size()>0 && Util.isNotNullOrEmpty(property)) {
								object.put(property, values);
							} else {
								if(!Util.isNotNullOrEmpty(content)) {
							    	if (LOG.isDebugEnabled()) {
										LOG.debug("For Worker Id [" + id +  "] unable to fetch Attribute [" + property + "]" +
												" Please check provided XPATH or check whether worker [" + 
												id +  "] have permission to access [" + property + "]");
							    	}
						      	}
								if (Util.isNotNullOrEmpty(property)) {
									if(property.equalsIgnoreCase("ACCOUNT_DISABLED")) {
										// Only the text 1 (any case) marks the account disabled;
										// any other content, including empty, gives false, and the
										// raw text is still stored under ACCOUNT_DISABLED.
										boolean iiqDisabled = content.equalsIgnoreCase("1");
										object.put("*disabled*", iiqDisabled);
									}
									object.put(property, content);
								}
							}
						} else if ("object".equals(element)) {
							// Drops an object that is empty, whose id is already in the active or
							// terminated worker ID sets, or whose USERID is absent or blank.
							if (Util.isEmpty(object) || (accountUtility.getActiveWorkerIDs().contains(id) || accountUtility.getTerminatedWorkerIDs().contains(id)
									|| !object.containsKey("USERID") 
									|| ! Util.isNotNullOrEmpty((String)object.get("USERID"))) ) {
								LOG.debug("No user id found for worker so skipping it " + id + " object: " + object);
							} else {
								// A later object with the same id replaces the earlier one in the
								// returned map.
								retVal.put(id, object);
							}
						}  else if ("value".equals(element)) {
							 // A value element must sit inside an attribute, since values is only
							 // created at an attribute start tag.
							 values.add(content);
						}
						break;
				}
			}
		} catch (XMLStreamException e) {
			LOG.error(e);
			throw e;
		}
				
		return retVal;
	}

	  
	/**
	 * One call may issue several Workday requests; it returns false only once stopIteration is set
	 * and the current page is exhausted.
	 */
	@Override
	public boolean hasNext() {
		
		if (null == it) {
		    it = getWorkdayAccountsFetcher(pageCount);
		    // An empty first page moves on to the next pages like any later page.
			return hasNext();
		} else {
		    // A new page is requested only when the current one is exhausted and the last page has
		    // not been reached. If a fetched page yields no accounts, further pages are fetched
		    // until one yields accounts or the last page is reached.
		    while(!it.hasNext() && !stopIteration) {
		        LOG.debug("Navigating to next page " + pageCount);
		        this.it = getWorkdayAccountsFetcher(pageCount);
	        }
            return it.hasNext();
		}
	}

	@Override
	public Map<String, Object> next() {
	    // Calling next before any hasNext fails because it is still null; past the last account,
	    // it.next throws as Iterator requires.
	    Map<String, Object> account = it.next();
	    if(!Util.isEmpty(account)) {
	        // Empty maps skip schema formatting and are returned unchanged.
	        WorkdayAccountsHelper.formatResourceObject(account, config.getSchema("account").getAttributes());
	        LOG.debug("Worker Account for ID " + account.get("FILENUMBER") + " : " + account);
	    }
		return account;
	}
 
}
