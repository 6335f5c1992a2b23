/*
 * Builds Axis2 data-binding request objects for Workday account web-service calls. The update
 * request carries a worker's user name and disabled flag, and the get request lists account
 * references with paging. updateWorkdayAccountRequest gets the worker identification from
 * setWorkerRequestType. createGetWorkdayAccountsRequest adds one reference per ID from two lists,
 * then completes the request through setResponseGroup and setResponseFilters. All methods are
 * static, share no state beyond the logger, and return newly built objects for the caller to send.
 */
package eldevan.connector.workdayaccounts;

import connector.common.Util;

import java.math.BigDecimal;
import java.util.List;

import org.apache.axis2.databinding.ADBException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Contingent_Worker_Reference_DataType;
import workday.com.Count_type1;
import workday.com.Employee_ReferenceType;
import workday.com.External_Integration_ID_Reference_DataType;
import workday.com.Get_Workday_Account_Request;
import workday.com.Get_Workday_Account_RequestType;
import workday.com.Get_Workday_Account_Request_ReferencesType;
import workday.com.IDType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.RoleObjectIDType;
import workday.com.RoleObjectType;
import workday.com.RoleReferenceEnumeration;
import workday.com.Workday_Account_Response_GroupType;
import workday.com.Workday_Account_for_Worker_DataType;
import workday.com.Workday_Account_for_Worker_Update;
import workday.com.Workday_Account_for_Worker_UpdateType;
import workday.com.Worker_ReferenceType;
import workday.com.Worker_ReferenceTypeChoice_type0;

public class WorkdayAccountsRequest {

	/**
	 * Logging..
	 */
	private static final Log LOG = LogFactory.getLog(WorkdayAccountsRequest.class);

	/**
	 * Default constructor
	 */
	public WorkdayAccountsRequest() {
		// The class holds no instance state; its methods are used statically.
		super();
	}

	/**
	 * This method is used to create Worker Reference Type
	 * 
	 * @param workerType
	 * @param workerID
	 * @return {@link Workday_Account_for_Worker_UpdateType}
	 */
	public static Workday_Account_for_Worker_UpdateType setWorkerRequestType(String workerType, String workerID) {

		// Create Workday_Account_for_Worker_UpdateType
		Workday_Account_for_Worker_UpdateType updateRequestType = new Workday_Account_for_Worker_UpdateType();

		// Create Worker_ReferenceType
		Worker_ReferenceType updateWorkerReference = new Worker_ReferenceType();
		// This choice object receives at most one reference, employee or contingent, depending on
		// which workerType branch below matches.
		Worker_ReferenceTypeChoice_type0 updateWorkerReference0 = new Worker_ReferenceTypeChoice_type0();

		// Matching ignores case, so "employee" also selects this branch. A workerType matching
		// neither branch still attaches the empty choice, giving a worker reference with no ID. A
		// null workerType throws NullPointerException here, because equalsIgnoreCase is called on
		// it.
		if (workerType.equalsIgnoreCase("Employee")) {

			Employee_ReferenceType empReference = new Employee_ReferenceType();
			External_Integration_ID_Reference_DataType integrationSystemReference = new External_Integration_ID_Reference_DataType();
			IDType iD = new IDType();
			// The worker is identified by an external integration ID under system ID "WD-EMPLID".
			// The contingent branch uses the same system ID, so only the wrapping reference type
			// differs between the two branches.
			iD.setSystem_ID("WD-EMPLID");
			iD.setString(workerID);
			integrationSystemReference.setID(iD);
			empReference.setIntegration_ID_Reference(integrationSystemReference);
			updateWorkerReference0.setEmployee_Reference(empReference);

		} else if (workerType.equalsIgnoreCase("Contingent_Worker")) {

			Contingent_Worker_Reference_DataType contingentReference = new Contingent_Worker_Reference_DataType();
			External_Integration_ID_Reference_DataType integrationSystemReference = new External_Integration_ID_Reference_DataType();
			IDType iD = new IDType();
			iD.setSystem_ID("WD-EMPLID");
			iD.setString(workerID);
			integrationSystemReference.setID(iD);
			contingentReference.setIntegration_ID_Reference(integrationSystemReference);
			updateWorkerReference0.setContingent_Worker_Reference(contingentReference);
		}

		// Set values to Worker_ReferenceType
		updateWorkerReference.setWorker_ReferenceTypeChoice_type0(updateWorkerReference0);

		// Set values to Workday_Account_for_Worker_UpdateType
		updateRequestType.setWorker_Reference(updateWorkerReference);

		// Only the worker reference is set on the returned object; callers attach the account data
		// afterwards, as updateWorkdayAccountRequest does.
		return updateRequestType;
	}

	/**
	 * This method is used to create update account request
	 * 
	 * @param userName
	 * @param isDisabled
	 * @param workerType
	 * @param workerID
	 * @return
	 */
	public static Workday_Account_for_Worker_Update updateWorkdayAccountRequest(String userName, Boolean isDisabled,
			String workerType, String workerID) {

		LOG.debug("creating request to Update/Enable/Disable workers Account: " + workerID + " with worker Type: "
				+ workerType);

		// Create Workday_Account_for_Worker_Update
		Workday_Account_for_Worker_Update updateRequest = new Workday_Account_for_Worker_Update();

		// Set values to Workday_Account_for_Worker_UpdateType
		Workday_Account_for_Worker_UpdateType updateRequestType = setWorkerRequestType(workerType, workerID);

		// Create Workday_Account_for_Worker_DataType
		Workday_Account_for_Worker_DataType updateAccountWorker = new Workday_Account_for_Worker_DataType();

		// set values to Workday_Account_for_Worker_DataType
		updateAccountWorker.setUser_Name(userName);
		// The flag is the only difference between update, enable and disable. Passing true or
		// false here makes one request shape serve all three operations.
		updateAccountWorker.setAccount_Disabled(isDisabled);

		// Set values to Workday_Account_for_Worker_UpdateType
		updateRequestType.setWorkday_Account_for_Worker_Data(updateAccountWorker);

		// Set values to Workday_Account_for_Worker_Update
		updateRequest.setWorkday_Account_for_Worker_Update(updateRequestType);

		// The returned wrapper holds the worker reference together with the user name and disabled
		// flag.
		return updateRequest;

	}

	/**
	 * This method is used to create Get workday Accounts Request
	 * 
	 * @param employeeIds
	 * @param contingentWorkers
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 * @throws ADBException
	 */
	public static Get_Workday_Account_Request createGetWorkdayAccountsRequest(List<String> employeeIds,
			List<String> contingentWorkers, int pageNumber, int pageSize) throws ADBException {

		LOG.debug("Started creating get workday account request");

		// Create Get_Workday_Account_Request
		Get_Workday_Account_Request getWorkdayAccountRequest = new Get_Workday_Account_Request();

		// Create Get_Workday_Account_RequestType
		Get_Workday_Account_RequestType getWorkdayAccountRequestType = new Get_Workday_Account_RequestType();

		// Create Get_Workday_Account_Request_ReferencesType
		Get_Workday_Account_Request_ReferencesType getWorkdayAccountRequestReferenceType = new Get_Workday_Account_Request_ReferencesType();

		// The loop runs only when Util.isEmpty reports the list as non-empty. Each employee ID
		// becomes its own RoleObjectType holding a single typed ID, so a list ["1001","1002"] adds
		// two references.
		if (!Util.isEmpty(employeeIds)) {
			for (String empId : employeeIds) {
				RoleObjectType workerRoleObject = new RoleObjectType();
				RoleObjectIDType workerRoleObjectIDType = new RoleObjectIDType();
				RoleReferenceEnumeration workerRoleEnumeration = new RoleReferenceEnumeration();
				// The type string tells the service how to interpret the ID value; the contingent
				// loop below uses Contingent_Worker_ID instead.
				workerRoleEnumeration.setRoleReferenceEnumeration("Employee_ID");
				workerRoleObjectIDType.setType(workerRoleEnumeration);
				workerRoleObjectIDType.setString(empId);
				workerRoleObject.addID(workerRoleObjectIDType);

				// References accumulate in order, with employees first and contingent workers
				// after. Duplicates are not filtered, so a repeated ID produces a repeated
				// reference.
				getWorkdayAccountRequestReferenceType.addWorkday_Account_Reference(workerRoleObject);
			}
		}

		// This loop follows the same pattern as the employee loop, differing only in the ID type
		// string.
		if (!Util.isEmpty(contingentWorkers)) {
			for (String empId : contingentWorkers) {
				RoleObjectType workerRoleObject = new RoleObjectType();
				RoleObjectIDType workerRoleObjectIDType = new RoleObjectIDType();
				RoleReferenceEnumeration workerRoleEnumeration = new RoleReferenceEnumeration();
				workerRoleEnumeration.setRoleReferenceEnumeration("Contingent_Worker_ID");
				workerRoleObjectIDType.setType(workerRoleEnumeration);
				workerRoleObjectIDType.setString(empId);
				workerRoleObject.addID(workerRoleObjectIDType);

				getWorkdayAccountRequestReferenceType.addWorkday_Account_Reference(workerRoleObject);
			}
		}

		// Set values to Get_Workday_Account_RequestType
		getWorkdayAccountRequestType.setRequest_References(getWorkdayAccountRequestReferenceType);

		// set response group
		setResponseGroup(getWorkdayAccountRequestType);

		// set response filters
		getWorkdayAccountRequestType.setResponse_Filter(setResponseFilters(pageNumber, pageSize));

		// Set values toGet_Workday_Account_Request
		getWorkdayAccountRequest.setGet_Workday_Account_Request(getWorkdayAccountRequestType);

		// When both lists are empty, the references object is still attached but holds no account
		// references.
		return getWorkdayAccountRequest;

	}

	/**
	 * This method is used to set response group
	 * 
	 * @param getWorkdayAccountRequestType
	 */
	public static void setResponseGroup(Get_Workday_Account_RequestType getWorkdayAccountRequestType) {

		// Create Workday_Account_Response_GroupType
		Workday_Account_Response_GroupType responseGroup = new Workday_Account_Response_GroupType();

		// Include_Reference is the only option set on the response group.
		responseGroup.setInclude_Reference(true);

		// Set values toGet_Workday_Account_RequestType
		getWorkdayAccountRequestType.setResponse_Group(responseGroup);
	}

	/**
	 * This method is used to set response filters
	 * 
	 * @param pageNumber
	 * @param pageSize
	 * @return {@link Response_FilterType}
	 */
	public static Response_FilterType setResponseFilters(int pageNumber, int pageSize) {

		// Create Response_FilterType
		Response_FilterType responseFilters = new Response_FilterType();

		// Create Count_type1
		Count_type1 count = new Count_type1();
		// new BigDecimal(int) is exact, so a pageSize of 100 becomes 100 with scale 0. No range
		// check is made, so zero or negative sizes pass through unchanged.
		BigDecimal countSize = new BigDecimal(pageSize);
		count.setCount_type0(countSize);

		// set values to Response_FilterType
		responseFilters.setCount(count);

		// Create Page_type1
		Page_type1 pageCount = new Page_type1();
		// The page number is passed through with no adjustment or validation, so the caller must
		// supply the numbering the service expects.
		BigDecimal pageCountNumber = new BigDecimal(pageNumber);
		pageCount.setPage_type0(pageCountNumber);

		// set values to Response_FilterType
		responseFilters.setPage(pageCount);

		// The filter carries only count and page; callers assign it to the request themselves.
		return responseFilters;
	}
}
