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
import eldevan.connector.workday.utility.WorkDayConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import workday.com.Get_Workers_Request;

/**
 * WorkdayAccountsTerminatedWorkerIterator is responsible for iterating every page of terminated worker API response
 * which is basically the get_workers call.
 * 
 * 
 */
public class WorkdayAccountsTerminatedWorkerIterator implements Iterator<Map<String, Object>>
{
    private static Log LOG = LogFactory.getLog(WorkdayAccountsTerminatedWorkerIterator.class);

    private ConnectorConfig config;

    /**
     * Default for pastTerminationOffset when the config does not set one. It is passed to the
     * request builder with every page request.
     */
    private int pastTerminatedOffset = 60;

    /**
     * Instance of request object that can be used for terminated worker API call service.
     */
    private Get_Workers_Request workdayTerminatedWorkersRequest = null;

    private WorkdayAccountsConfigService accountConfig = null;

    /**
     * Iterator on each page response of get_worker call.
     */
    Iterator<Map<String, Object>> it = null;

    /**
     * Number of the page of get_worker call to be fetched next.
     */
    private int pageCount = 1;

    /**
     * Default page size of 500, replaced by the "pageSize" config entry when that entry is
     * present.
     */
    private int pageSize = 500;

    /**
     * Set once the page being processed is the last one. After that, hasNext stops requesting
     * further pages.
     */
    private boolean stopIteration = false;

    /**
     * Total number of pages in response of get_worker call.
     */
    private Integer _totalPages = 0;

    private String xsltRequestForAccounts = null;

    private String xsltRequest = null;

    /**
     * Holds the organization roles of the current page only. It is replaced for each page, and an
     * entry is removed once it is attached to an account.
     */
    private HashMap<Object, Object> workerRoleList = new HashMap<Object, Object>();

    private String orgRoleXpath = null;

    boolean includeRoles = false;

    private WorkdayAccountsVariableUtility accountUtility = null;

    /**
     * configuration, configurationServiceConfig and  xsltRequest are initialized.
     * 
     * @param config
     * @param accountConfig
     * @param includeRoles
     */
    public WorkdayAccountsTerminatedWorkerIterator(ConnectorConfig config, WorkdayAccountsConfigService accountConfig,
            String xsltRequest, String xsltRequestForAccounts, boolean includeRoles)
    {
        this.config = config;
        this.includeRoles = includeRoles;
        this.accountConfig = accountConfig;
        this.xsltRequest = xsltRequest;
        this.xsltRequestForAccounts = xsltRequestForAccounts;
        String pageSize = this.config.getString("pageSize");
        if (Util.isNotNullOrEmpty(pageSize))
        {
            this.pageSize = Util.otoi(pageSize);
        }

        String pastTerminationOffset = this.config.getString("pastTerminationOffset");
        if (Util.isNotNullOrEmpty(pastTerminationOffset))
        {
            pastTerminatedOffset = Util.otoi(pastTerminationOffset);
        }

        this.accountUtility = accountConfig.getWorkdayAccountsVariableUtility();

        // The default XPath picks Organization_Role_ID values under the ns1 prefix. A configured
        // XPath must use the same prefix.
        orgRoleXpath = config.getString("organizationRoleXpath");
        if (Util.isNothing(orgRoleXpath))
            orgRoleXpath =
                    "ns1:Worker_Data/ns1:Role_Data/ns1:Organization_Role_Data/ns1:Organization_Role/ns1:Organization_Role_Reference/ns1:ID[@ns1:type='Organization_Role_ID']";
    }

    /**
     * Fetches the accounts of the terminated workers on the given page.
     * 
     * @param pageNumber
     */
    @SuppressWarnings("unchecked")
    public Iterator<Map<String, Object>> getTerminatedWorkers(int pageNumber)
    {
        Iterator<Map<String, Object>> it = null;
        LOG.debug("Started iterating for Terminated Workers on page " + pageNumber + " startTime: " + new Date());

        try
        {
            // A new request is built for each page from the page number, the termination offset,
            // the default termination events, the page size and whether roles are included.
            workdayTerminatedWorkersRequest =
                    WorkdayAccountsTerminatedWorkerRequest.createTerminatedWorkerRequest(pageNumber,
                            pastTerminatedOffset, WorkDayConstants.default_termination_events, pageSize, includeRoles);

            // get response for terminated workers from workday
            String workerResponse =
                    WorkdayAccountsService.executeGetWorkerRequest(workdayTerminatedWorkersRequest, accountConfig);

            // get employeeId and contingentWorkerId from response
            Map<String, List<String>> workerIDs = processWorkdayResponse(workerResponse);

            // Generate a iterator for map(Attribute name, value) from response of each worker of specified page.
            it =
                    new WorkdayAccountsFetcher(config, workerIDs.get("EmployeeIDs"),
                            workerIDs.get("ContingentWorkerIDs"), accountConfig,
                            xsltRequestForAccounts);
        }
        catch (Exception e)
        {
            // Any failure, whether in the SOAP call, the XML parsing or the fetcher, fails the
            // whole iteration as a ConnectorException.
            String msg = "Exception while aggregating terminated workday account for page : " + pageNumber + " : " + e.getMessage();
            LOG.error(msg, e);
            throw new ConnectorException(msg, e);
        }
        return it;
    }

    /**
     * Process workday worker response, get all employeeId and contingentworkerId    
     * 
     * @param workerRespone  response from get worker call in string.
     * @return Map<String, List<String>>  Map with two string value type entries as List values. Map entries for EmployeeIDs and ContingentWorkerIDs  
     */
    @SuppressWarnings({ "unchecked", "unused" })
    private Map<String, List<String>> processWorkdayResponse(String workerRespone) throws Exception
    {
        Map<String, List<String>> workerIDs = new HashMap<String, List<String>>();
        LOG.debug("Get Worker Response : " + workerRespone);

        Document xmlRespDoc = XmlUtil.getDocument(workerRespone.toString());

        Map namespaceMappings = new HashMap();
        namespaceMappings.put("ns1", "urn:com.workday/bsvc");

        // Total_Pages is read only while pageCount is still 1. A non-numeric or empty value makes
        // parseInt throw here.
        if (pageCount == 1)
        {
            String strTotalPages =
                    (String) XmlUtil.getXpathExpression(
                            "/ns1:Get_Workers_Response/ns1:Response_Results/ns1:Total_Pages/text()", namespaceMappings)
                            .evaluate(xmlRespDoc, XPathConstants.STRING);
            _totalPages = Integer.parseInt(strTotalPages);
        }

        // PageCount tracks for 1st time response and then every page iteration.
        if (pageCount >= _totalPages)
        {
            stopIteration = true;
        }
        pageCount++;

        XPathExpression responseDataXpath =
                XmlUtil.getXpathExpression("/ns1:Get_Workers_Response/ns1:Response_Data", namespaceMappings);

        NodeList responseData = (NodeList) responseDataXpath.evaluate(xmlRespDoc, XPathConstants.NODESET);

        // Roles are taken from the whole page response, keyed by worker id, so next() can match
        // them by FILENUMBER.
        workerRoleList = WorkdayAccountsHelper.getOrganizationRoles(workerRespone, orgRoleXpath);

        // Parsing response only when response data is present
        if (responseData != null)
        {
            workerIDs = WorkdayAccountsHelper.getWorkerIDs(workerRespone, xsltRequest);
        }

        return workerIDs;
    }

    /**
     * HasNext will start giving response of the next page only after current page gets completed.
     * We are using 1 as initial pageCount.
     */
    @Override
    public boolean hasNext()
    {
        // The first call fetches page 1 and then continues as for any later call. An empty first
        // page moves on to the next pages when more pages exist.
        if (null == it)
        {
            it = getTerminatedWorkers(pageCount);
            return hasNext();
        }
        else
        {
            // Check if iterator has no more account to return. Navigate to next page
            // and if the stopIteration is not set as true
            while (!it.hasNext() && !stopIteration)
            {
                // Get the next page response.
                LOG.debug("Navigating to next page " + pageCount);
                it = getTerminatedWorkers(pageCount);
            }

            // All terminated worker's account is aggregated
            if (!it.hasNext() && stopIteration)
            {
                LOG.debug("Terminated worker's account is aggregated successfully");
                // Records that terminated accounts are complete. This can be set again if hasNext
                // is called again after the end.
                accountUtility.setIsTerminatedWorkersAccountAggregated(true);
            }

            return it.hasNext();
        }
    }

    /**
     * Next will provide the next worker's account details record in each page response.
     */
    @Override
    public Map<String, Object> next()
    {
        // Relies on hasNext having been called first. Otherwise it is null, or the iterator of a
        // page that is already used up.
        Map<String, Object> account = it.next();
        String workerId = (String) account.get("FILENUMBER");

        if (!Util.isEmpty(workerRoleList))
        {
            Object workerRoles = workerRoleList.get(workerId);
            if (workerRoles != null)
            {
                LOG.debug(" Worker roles for worker '" + workerId + " roles '" + workerRoles);
                account.put("ORGANIZATION_ROLES", workerRoles);
                // Removing the entry means a repeated FILENUMBER on the same page gets its roles
                // only the first time.
                workerRoleList.remove(workerId);
            }
        }

        // For every iteration, add all workers IDs to the map.
        accountUtility.addTerminatedWorkerID(workerId);

        return account;
    }
}
