package connector.services.aws;

import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.Account;
import com.amazonaws.services.organizations.model.DescribeAccountRequest;
import com.amazonaws.services.organizations.model.DescribeAccountResult;
import com.amazonaws.services.organizations.model.ListAccountsRequest;
import com.amazonaws.services.organizations.model.ListAccountsResult;
import com.amazonaws.services.organizations.model.ListParentsRequest;
import com.amazonaws.services.organizations.model.ListParentsResult;
import com.amazonaws.services.organizations.model.Parent;

import connector.common.Util;

import java.util.ArrayList;
import java.util.List;

public class AWSAccountService {
	

	

	/**
	 * Upper bound applied to the page size requested in getAWSAccountListResult.
	 */
	private static int MAX_PAGE_SIZE=20;
	
	/**
	 * This function returns AWS account list
	 * 
	 * @return List<Account>
	 * @throws Exception
	 */
	public List<Account> getAWSAccountList(AWSOrganizations orgClient) throws Exception {
		List<Account> accountsList = new ArrayList<Account>();
		String nextToken = null;
		ListAccountsRequest accountReq = null;
		ListAccountsResult result = null;
		// Keeps fetching pages until the service returns no next token, so the whole account list
		// is held in memory.
		do {
			accountReq = new ListAccountsRequest();

			if (Util.isNotNullOrEmpty(nextToken)) {
				accountReq.setNextToken(nextToken);
			}
			result = orgClient.listAccounts(accountReq);
			if(!Util.isEmpty(result.getAccounts())) {
				accountsList.addAll(result.getAccounts());
			}
			nextToken = result.getNextToken();
		} while (nextToken != null);
		return accountsList;
	}

	public Parent getParent(AWSOrganizations orgClient, String accountId) {

		Parent parent = null;
		ListParentsRequest parentReq = new ListParentsRequest();
		parentReq.withChildId(accountId);
		ListParentsResult result = orgClient.listParents(parentReq);
		List<Parent> parentsList = result.getParents();
		// Only the first parent is returned. A null result means no parent was listed.
		parent = (Util.isEmpty(parentsList)) ? null : parentsList.get(0);
		return parent;
	}

	/**
	 * Retrieve one batch of AWS account list
	 * 
	 * @param orgClient
	 * @param accountReq
	 * @param requestMarker
	 * @param pageSize
	 * @return
	 * @throws Exception
	 */
	public ListAccountsResult getAWSAccountListResult(AWSOrganizations orgClient, ListAccountsRequest accountReq, String requestMarker, int pageSize) throws Exception {
		// Because ListAccounts requires a client we have to fail if it is
		// not provided
		IAMUtil.checkForRequiredObject(orgClient, "orgClient");
		if (IAMUtil.isObjectNull(accountReq))
			accountReq = new ListAccountsRequest();

		// Examine the next token and if it has been set then extract it and
		// pass it to the request
		if (!Util.isEmpty(requestMarker))
			accountReq.setNextToken(requestMarker);

		// Examine the page size for validity
		if (pageSize > 0 && pageSize <= MAX_PAGE_SIZE)
			accountReq.setMaxResults(pageSize);
		else
			accountReq.setMaxResults(MAX_PAGE_SIZE);

		return orgClient.listAccounts(accountReq);
	}

	/**
	 * This method returns account list from ListAccountsResult
	 * 
	 * @param result
	 * @return
	 */
	public List<Account> getAWSAccountList(ListAccountsResult result) {
		List<Account> accountList = new ArrayList<Account>();
		for (Account account : Util.iterate(result.getAccounts()))
			accountList.add(account);
		return accountList;
	}

	/**
	 * Retrieves a single AccountResource from AWS
	 * 
	 * @param orgClient
	 * @param awsAccountId
	 * @return
	 */
	public Account getAWSAccount(AWSOrganizations orgClient, String awsAccountId) {
		Account account = null;

		if (Util.isNotNullOrEmpty(awsAccountId)) {
			DescribeAccountRequest request = new DescribeAccountRequest();
			request.setAccountId(awsAccountId);

			DescribeAccountResult result = orgClient.describeAccount(request);

			// Check for result
			account = (result != null) ? result.getAccount() : null;
		}
		return account;
	}
}
