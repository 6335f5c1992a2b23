package eldevan.connector.workdayaccounts;

import java.math.BigDecimal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * This class is responsible for creating Get Active Worker request.
 * 
 */
public class WorkdayAccountsActiveWorkerRequest {

  private static Log LOG = LogFactory.getLog(WorkdayAccountsActiveWorkerRequest.class);

  // Excluding the inactive active workers from response
  private static boolean excludeInactiveWorkers = true;

  // Excluding the contingent active workers from response
  private static boolean excludeContigentWorkers = false;

  // Excluding the active employee from response
  private static boolean excludeEmployees = false;
	  
  private WorkdayAccountsActiveWorkerRequest() {}
  
  /**
   * Method to create the Active worker request with paging parameters
   * @param pageNumber - Page number
   * @param pageSize - Number of accounts per page
   * @param includeRoles - boolean flag to add organization roles in request
   * @return Active employee and contigent worker request
   */
  public static Get_Workers_Request createActiveWorkerRequest(int pageNumber, int pageSize, boolean includeRoles) {
        
	  LOG.debug("Creating ActiveWorkers request for Page " + pageNumber );
	  
	  Get_Workers_Request workerRequest = new  Get_Workers_Request();
	  Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
	  Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
	  Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
	  Response_FilterType responseFilter = new Response_FilterType();
	  
	  //Request Criteria
	  workerRequestCriteria.setExclude_Inactive_Workers(excludeInactiveWorkers);
	  workerRequestCriteria.setExclude_Contingent_Workers(excludeContigentWorkers);	  
	  workerRequestCriteria.setExclude_Employees(excludeEmployees);
	  
	  
	  //Worker Group Type
	  workerResponseGroupType.setInclude_Reference(true);
	  // Organization roles are returned only when requested, and the iterator's role XPath finds
	  // nothing without them.
	  workerResponseGroupType.setInclude_Roles(includeRoles);
	  	  
	  Page_type1 page = new Page_type1();
	  BigDecimal page_num = new BigDecimal(pageNumber);
	  // Scale 0 gives the page number as a whole decimal; an int input is already integral, so
	  // rounding never changes it.
	  page_num  = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
	  page.setPage_type0(page_num);
	  responseFilter.setPage(page);
	  
	  // The request version is fixed, and response parsing depends on the element names it
	  // returns.
	  workerRequestType.setVersion("v32.1");

      Count_type1 count_of_account = new Count_type1();
	  BigDecimal count_per_page = new BigDecimal(pageSize);
	  // The page size is sent as an integral count, for example 500 becomes 500 with no fractional
	  // part.
	  count_per_page  = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
	  count_of_account.setCount_type0(count_per_page);
	  responseFilter.setCount(count_of_account);
		
	  workerRequestType.setRequest_Criteria(workerRequestCriteria);    
	  workerRequestType.setResponse_Group(workerResponseGroupType);	  
	  workerRequestType.setResponse_Filter(responseFilter);
	  workerRequest.setGet_Workers_Request(workerRequestType);
	  
	  return workerRequest;
  }

}
