package eldevan.connector.workdayaccounts;

import connector.common.Util;
import connector.common.XmlUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import workday.com.Get_Workers_Request;

/**
 * Iterator which loops over Active workers of Workday worker accounts 
 *
 */
public class WorkdayAccountsActiveWorkerIterator  implements Iterator<Map<String, Object>> {

	private static final Log LOG = LogFactory.getLog(WorkdayAccountsActiveWorkerIterator.class); 

	/* Pagination properties */
	private ConnectorConfig config;
	private int pageSize;

	private Get_Workers_Request workdayActiveWorkersRequest;
	private WorkdayAccountsConfigService accountConfig;		
	Iterator<Map<String, Object>> it;

	private int pageCount;
	private boolean stopIteration;

	private Integer _totalPages;
	private String xsltRequest;
	private String xsltRequestForAccounts;
	private HashMap<Object, Object> workerRoleList;
	private String orgRoleXpath;
	private boolean includeRoles;
	private WorkdayAccountsVariableUtility accountUtility;

	public WorkdayAccountsActiveWorkerIterator(ConnectorConfig config, WorkdayAccountsConfigService accountConfig, 
			String xsltRequest, String xsltRequestForAccounts, boolean includeRoles) throws Exception {
		// Defaults to 500 per page; a non-empty "pageSize" config value replaces it in the
		// constructor.
		this.pageSize = 500;
		this.workdayActiveWorkersRequest = null;
		this.accountConfig = null;		
		this.it = null;

		// Page numbers start at 1, and the first call to processWorkdayResponse reads Total_Pages
		// only while this is still 1.
		this.pageCount = 1;
		this.stopIteration = false;

		this._totalPages = 0;
		this.xsltRequest = null;
		this.xsltRequestForAccounts = null;
		this.workerRoleList = new HashMap<Object, Object>();
		this.orgRoleXpath = null;
		this.includeRoles = false;
		this.accountUtility = null;

		//Config values
		this.config = config;
		this.includeRoles = includeRoles;
		this.accountConfig = accountConfig;
		this.xsltRequest = xsltRequest;
		this.xsltRequestForAccounts = xsltRequestForAccounts;


		//Pagination properties
		String pageSize = this.config.getString("pageSize");
		if(Util.isNotNullOrEmpty(pageSize)) {
			this.pageSize = Util.otoi(pageSize);
		}

		accountUtility = accountConfig.getWorkdayAccountsVariableUtility();

		orgRoleXpath = this.config.getString("organizationRoleXpath");
		// When "organizationRoleXpath" is unset, the default selects Organization_Role_ID
		// references under the ns1 (urn:com.workday/bsvc) prefix.
		if(Util.isNothing(orgRoleXpath))
			orgRoleXpath = "ns1:Worker_Data/ns1:Role_Data/ns1:Organization_Role_Data/ns1:Organization_Role/" + 
					"ns1:Organization_Role_Reference/ns1:ID[@ns1:type='Organization_Role_ID']";		
	}

	/**
	 * Method to fetch workday ActiveWorker accounts based on page number
	 * 
	 * @param pageNumber - Page number
	 * @return iterator of all workday active worker accounts based on page number
	 */
	public Iterator<Map<String, Object>> getActiveWorkers(int pageNumber) {
		LOG.debug("Started iterating ActiveWorkers on page " + pageNumber + " startTime: " + new Date());

		WorkdayAccountsFetcher fetcher;

		try {			
			//Create Active Workers account request
			workdayActiveWorkersRequest = WorkdayAccountsActiveWorkerRequest.createActiveWorkerRequest(pageNumber, this.pageSize, this.includeRoles);

			//Execute Workday Request
			String workerResponse = WorkdayAccountsService.executeGetWorkerRequest(workdayActiveWorkersRequest, this.accountConfig);

			//process worker response
			Map<String, List<String>> workerIDs = this.processWorkdayResponse(workerResponse);

			//Initialize the list of active workers iterator based on page number
			fetcher = new WorkdayAccountsFetcher(this.config, workerIDs.get("EmployeeIDs"), workerIDs.get("ContingentWorkerIDs"), 
					this.accountConfig, this.xsltRequestForAccounts);				
		}catch(Exception ex) {
			// Any failure while fetching or parsing a page is rethrown as ConnectorException,
			// which ends the aggregation instead of skipping the page.
			String msg = "Exception while aggregating workday account for page : " + pageNumber + " : " + ex.getMessage();
			LOG.error(msg, ex);
			throw new ConnectorException(msg, ex);
		}
		return(fetcher);
	}	

	/**
	 * Processing workday ActiveWorker response before converting into account
	 * 
	 * @param workerRespone - Get worker response
	 * @return map having the list of employee and contingent worker ids
	 * @throws Exception
	 */
	private Map<String, List<String>> processWorkdayResponse(String workerRespone) throws Exception {
		Map<String, List<String>> workerIDs = new HashMap<String, List<String>>();

		if(LOG.isTraceEnabled())
			LOG.trace("Get Worker Response : " + workerRespone);

		//Create the primary XML doc.       
		Document xmlRespDoc = XmlUtil.getDocument(workerRespone.toString());
		//Create NameSpace context from which to retrieveNS information
		Map<String, String> namespaceMappings = new HashMap<String, String>();
		namespaceMappings.put("ns1","urn:com.workday/bsvc");
		
		XPathExpression expr = null;    
		
		//Read the total pages count from the first page
		if(pageCount == 1) {							
			String totalPage = "";
			
			// Total_Pages is taken from the first response only; later pages reuse that count. An
			// empty or non-numeric value makes parseInt throw, which fails the first page.
			expr = XmlUtil.getXpathExpression("/ns1:Get_Workers_Response/ns1:Response_Results/ns1:Total_Pages/text()", namespaceMappings);
			totalPage = (String) expr.evaluate(xmlRespDoc, XPathConstants.STRING);	
			this._totalPages = Integer.parseInt(totalPage);
		}
		// The page just fetched is compared before the increment, so with Total_Pages 3 the flag
		// is set while fetching page 3. A Total_Pages of 0 stops after page 1.
		if(pageCount >= this._totalPages) {
			stopIteration = true;
		}
		pageCount++;

		NodeList responseData = null;
		expr = XmlUtil.getXpathExpression("/ns1:Get_Workers_Response/ns1:Response_Data", namespaceMappings);
		responseData = (NodeList) expr.evaluate(xmlRespDoc, XPathConstants.NODESET);

		//Get organization roles of workers
		this.workerRoleList = WorkdayAccountsHelper.getOrganizationRoles(workerRespone, orgRoleXpath);

		// If responseData is null, the empty map is returned and the fetcher receives null ID
		// lists.
		if(responseData != null) {
			//Get worker IDs
			workerIDs = WorkdayAccountsHelper.getWorkerIDs(workerRespone, this.xsltRequest);					    	
		}
		return workerIDs;
	}

	@Override
	public boolean hasNext() {				

		// The first page is fetched lazily on the first hasNext() call, not in the constructor.
		if (null == this.it) {
			this.it = getActiveWorkers(this.pageCount);			
		}
		
		// Keeps fetching pages while the current one yields no accounts, so an empty page in the
		// middle does not end the iteration early.
		while(!it.hasNext()) {
			if(stopIteration) {
				break;
			}
			LOG.debug("Navigating to next page " +  this.pageCount );
			//Navigate to the next page
			this.it = getActiveWorkers(this.pageCount);
		}
		// Marks the aggregation complete only after the last page is exhausted. Callers that stop
		// early leave the flag unset.
		if(!it.hasNext() && stopIteration) {
			LOG.debug("Active Workers Account successfully aggregated ");
			accountUtility.setIsActiveWorkersAccountAggregated(true);
		}
		return(it.hasNext());
	}

	@Override
	public Map<String, Object> next() {	
		// Relies on hasNext() having been called first; otherwise "it" is null.
		Map<String, Object> account = it.next();

		String workerId = (String)account.get("FILENUMBER");
		Object workerRoles;

		if (!Util.isEmpty (workerRoleList)) {
			workerRoles = workerRoleList.get(workerId);

			if(workerRoles != null) {
				LOG.debug(" Worker roles for worker '" + workerId + " and roles '" + workerRoles);
				account.put("ORGANIZATION_ROLES", workerRoles);
				// Each role entry is removed once it is used, so a repeated FILENUMBER gets roles
				// only on its first occurrence.
				workerRoleList.remove(workerId);	
			}							
		}

		//Add active workers WorkerID
		accountUtility.addActiveWorkerID(workerId);
		return(account);
	}	
}
