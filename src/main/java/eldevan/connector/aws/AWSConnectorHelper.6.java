package eldevan.connector.aws;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyResult;
import com.amazonaws.services.identitymanagement.model.GetRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetRolePolicyResult;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyResult;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListRolePoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListRolePoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListUserPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListUserPoliciesResult;
import com.amazonaws.services.identitymanagement.model.Role;
import com.amazonaws.services.identitymanagement.model.User;
import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.Account;
import com.amazonaws.services.organizations.model.InvalidInputException;
import com.amazonaws.services.organizations.model.ListAccountsResult;
import com.amazonaws.services.organizations.model.Parent;
import com.amazonaws.services.organizations.model.PolicySummary;
import com.amazonaws.services.organizations.model.Root;
import connector.common.Util;
import connector.services.aws.AWSAccountService;
import connector.services.aws.AWSOrganizationUnitService;
import connector.services.aws.IAMUtil;
import connector.services.aws.SCPService;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import eldevan.ObjectNotFoundException;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

import org.apache.commons.logging.Log;

public class AWSConnectorHelper{
	private static Log log;
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
	
	AmazonIdentityManagement iamClient;
	AWSOrganizations orgClient;
	String awsAccountServiceClassName;
	String scpServiceClassName;
	AWSAccountService awsAccountService;
	SCPService scpService;
	AWSOrganizationUnitService awsOrganizationUnitService;
	List<String> attr;
	String marker;
	/**
	 * Method to get All the Groups Inline Policies details and return in map format
	 * @return Map<String, Map<String, Object>> - Map of All Group Inline Policies.
	 * @param groupLs - List of Required Groups
	 * @throws AmazonIdentityManagementException
	 * @throws IllegalArgumentException  - Amazon IAM request could not be performed
	 */
	
	public Map<String, Map<String, Object>> getIAMGroupInlinePolicyDetailMap(List<Group> groupLs) throws AmazonIdentityManagementException, IllegalArgumentException, Exception 
	{
		// Returns null, not an empty map, when groupLs is null or empty, so callers must check for
		// null. Only the first page of listGroupPolicies is read, since no marker is passed on.
		Map<String, Map<String, Object>> retPolicyMap = null;
		Map<String, Object> eachPolicy = null;
		if(!Util.isEmpty(groupLs)) {
		retPolicyMap = new HashMap<String, Map<String, Object>>();
		for(Group eachGroup : groupLs)
		{
		// Get the ARN of the group
		String groupArn = null; 
		// Used to persist the data fetched from the IAM groups
		String groupName = null;
		String eachPolicyName = null;
		String policyARN = null;
		ListGroupPoliciesResult resultingGrpList;
		groupArn = eachGroup.getArn();
		groupName = eachGroup.getGroupName();
		
		ListGroupPoliciesRequest reqObj = new ListGroupPoliciesRequest();
		reqObj.setGroupName(groupName);
		//get the inline policy list attached to this group. 
		resultingGrpList = new ListGroupPoliciesResult();
		resultingGrpList = iamClient.listGroupPolicies(reqObj);
		List <String> policyNamesList = resultingGrpList.getPolicyNames();
		
		//iterate over the policy names list of every group 
		for(String policyName : policyNamesList)
		{
			eachPolicy = new HashMap<String, Object>();
			eachPolicyName = policyName;
			eachPolicy.put("Name",policyName);
			//Id which uniquely identifies an inline policy.
			policyARN = groupArn+":"+"InlinePolicy"+":"+eachPolicyName; 
			eachPolicy.put("Id", policyARN);
			GetGroupPolicyRequest reqPerPolicy = new GetGroupPolicyRequest();
			reqPerPolicy.setGroupName(groupName);
			reqPerPolicy.setPolicyName(eachPolicyName);
			GetGroupPolicyResult resultingPolicy = new GetGroupPolicyResult();
			resultingPolicy = iamClient.getGroupPolicy(reqPerPolicy);
			String policyJSON = resultingPolicy.getPolicyDocument();
			if (log.isDebugEnabled()) {
				log.debug("group name is " + groupName);
				log.debug("policy name is " + eachPolicyName);
			}
			if (null != policyJSON) {
				try {
					// Decoded as UTF-8 before storing or parsing, because the IAM get-policy calls
					// return the document URL-encoded. A decode failure is caught below, so that
					// policy keeps only "Name" and "Id" and the loop goes on.
					policyJSON = URLDecoder.decode(policyJSON, "UTF-8");
					eachPolicy.put("PolicyJSON", policyJSON);
					if(Util.isNotNullOrEmpty(policyJSON)){
						try{
							// A parse failure is logged and swallowed, so the entry is still added
							// with its raw "PolicyJSON" but without "*permissions*".
							AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(policyJSON);
							Object permList = policyPermissionParser.getAll();
							if(null != permList)
							eachPolicy.put("*permissions*", policyPermissionParser.getAll());
						}catch(Exception e){
							if(log.isErrorEnabled())
								log.error("Got exception while creating direct permission for Inline policy::"+policyARN,e);
						}
					}
					if (log.isDebugEnabled()) {
						log.debug("Json doc is " + policyJSON);
					}
				} catch (Exception e) {
					if (log.isDebugEnabled()) {
						log.debug("Not able to get policy document for inline policy " + eachPolicyName);
					}
				}
			}
			retPolicyMap.put(policyARN,eachPolicy);
		}
		
		}
		}
		return retPolicyMap; 
	}
	

	/**
	 * Method to get All the Roles Inline Policies details and return in map format
	 * @return Map<String, Map<String, Object>> - Map of All Role Inline Policies.
	 * @param roleLs - List of Required Roles
	 * @throws AmazonIdentityManagementException
	 * @throws IllegalArgumentException  - Amazon IAM request could not be performed
	 */

	public Map<String, Map<String, Object>> getIAMRoleInlinePolicyDetailMap(List<Role> roleLs) throws AmazonIdentityManagementException, IllegalArgumentException, Exception 
	{
		// Same contract as the group variant: null for an empty or null role list, otherwise one
		// entry per inline policy keyed by roleArn + ":InlinePolicy:" + name.
		Map<String, Map<String, Object>> retPolicyMap = null;
		Map<String, Object> eachPolicy = null;
		if(!Util.isEmpty(roleLs)) {
			retPolicyMap = new HashMap<String, Map<String, Object>>();
			for(Role eachRole : roleLs)
			{
				// Get the ARN of the role 
				String roleArn = null; 
				// Used to persist the data fetched from the IAM roles
				String roleName = null;
				String eachPolicyName = null;
				String policyARN = null;
				ListRolePoliciesResult resultingRoleList;
				roleArn = eachRole.getArn();
				roleName = eachRole.getRoleName();

				ListRolePoliciesRequest reqObj = new ListRolePoliciesRequest();
				reqObj.setRoleName(roleName);
				//get the inline policy list attached to this role. 
				resultingRoleList = new ListRolePoliciesResult();
				resultingRoleList = iamClient.listRolePolicies(reqObj);
				List <String> policyNamesList = resultingRoleList.getPolicyNames();
				//iterate over the policy names list of every role
				for(String policyName : policyNamesList)
				{
					eachPolicy = new HashMap<String, Object>();
					eachPolicyName = policyName;
					eachPolicy.put("Name",policyName);
					//Id which uniquely identifies an inline policy.
					policyARN = roleArn+":"+"InlinePolicy"+":"+eachPolicyName; 
					eachPolicy.put("Id", policyARN);
					GetRolePolicyRequest reqPerPolicy = new GetRolePolicyRequest();
					reqPerPolicy.setRoleName(roleName);
					reqPerPolicy.setPolicyName(eachPolicyName);
					GetRolePolicyResult resultingPolicy = new GetRolePolicyResult();
					resultingPolicy = iamClient.getRolePolicy(reqPerPolicy);
					String policyJSON = resultingPolicy.getPolicyDocument();
					if (log.isDebugEnabled()) {
						log.debug("role name is " + roleName);
						log.debug("policy name is " + eachPolicyName);
					}
					if (null != policyJSON) {
						try {
							policyJSON = URLDecoder.decode(policyJSON, "UTF-8");
							eachPolicy.put("PolicyJSON", policyJSON);
							if(Util.isNotNullOrEmpty(policyJSON)){
								try{
									AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(policyJSON);
									Object permList = policyPermissionParser.getAll();
									if(null != permList)
									eachPolicy.put("*permissions*", policyPermissionParser.getAll());
								}catch(Exception e){
									if(log.isErrorEnabled())
										log.error("Got exception while creating direct permission for Inline policy::"+policyARN,e);
								}
							}
							if (log.isDebugEnabled()) {
								log.debug("Json doc is " + policyJSON);
							}
						} catch (Exception e) {
							if (log.isDebugEnabled()) {
								log.debug("Not able to get policy document for inline policy " + eachPolicyName);
							}
						}
					}
					retPolicyMap.put(policyARN,eachPolicy);
				}

			}
		}
		return retPolicyMap; 
	}


	/**
	 * Method to get All the Users Inline Policies details and return in map format
	 * @return Map<String, Map<String, Object>> - Map of All User Inline Policies.
	 * @param userLs - List of Required Users
	 * @throws AmazonIdentityManagementException
	 * @throws IllegalArgumentException  - Amazon IAM request could not be performed
	 */

	public Map<String, Map<String, Object>> getIAMUsersInlinePolicyDetailMap(List<User> userLs) throws AmazonIdentityManagementException, IllegalArgumentException, Exception 
	{
		// Same contract as the group and role variants. The one difference is that a decode
		// failure here is logged at error level with the exception, not at debug level.
		Map<String, Map<String, Object>> retPolicyMap = null;
		Map<String, Object> eachPolicy = null;
		if(!Util.isEmpty(userLs)) {
			retPolicyMap = new HashMap<String, Map<String, Object>>();
			for(User eachUser : userLs)
			{
				// Get the ARN of the user
				String userArn = null; 
				// Used to persist the data fetched from the IAM users
				String userName = null;
				String eachPolicyName = null;
				String policyARN = null;
				ListUserPoliciesResult resultingUserList;
				userArn = eachUser.getArn();
				userName = eachUser.getUserName();

				ListUserPoliciesRequest reqObj = new ListUserPoliciesRequest();
				reqObj.setUserName(userName);
				//get the inline policy list attached to this user. 
				resultingUserList = new ListUserPoliciesResult();
				resultingUserList = iamClient.listUserPolicies(reqObj);
				List <String> policyNamesList = resultingUserList.getPolicyNames();
				//iterate over the policy names list of every user
				for(String policyName : policyNamesList)
				{
					eachPolicy = new HashMap<String, Object>();
					eachPolicyName = policyName;
					eachPolicy.put("Name",policyName);
					//Id which uniquely identifies an inline policy.
					policyARN = userArn+":"+"InlinePolicy"+":"+eachPolicyName; 
					eachPolicy.put("Id", policyARN);
					GetUserPolicyRequest reqPerPolicy = new GetUserPolicyRequest();
					reqPerPolicy.setUserName(userName);
					reqPerPolicy.setPolicyName(eachPolicyName);
					GetUserPolicyResult resultingPolicy = new GetUserPolicyResult();
					resultingPolicy = iamClient.getUserPolicy(reqPerPolicy);
					String policyJSON = resultingPolicy.getPolicyDocument();
					if (log.isDebugEnabled()) {
						log.debug("user name is " + userName);
						log.debug("policy name is " + eachPolicyName);
					}
					if (null != policyJSON) {
						try {
							policyJSON = URLDecoder.decode(policyJSON, "UTF-8");
							eachPolicy.put("PolicyJSON", policyJSON);
							if(Util.isNotNullOrEmpty(policyJSON)){
								try{
									AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(policyJSON);
									Object permList = policyPermissionParser.getAll();
									if(null != permList)
									eachPolicy.put("*permissions*", policyPermissionParser.getAll());
								}catch(Exception e){
									if(log.isErrorEnabled())
										log.error("Got exception while creating direct permission for Inline policy::"+policyARN,e);
								}
							}
							if (log.isDebugEnabled()) {
								log.debug("Json doc is " + policyJSON);
							}
						} catch(Exception e) {
							if(log.isErrorEnabled())
								log.error("Unable to get policy document for inline policy " + eachPolicyName,e);
						}
					}
					retPolicyMap.put(policyARN,eachPolicy);
				}

			}
		}
		return retPolicyMap; 
	}

	
	/**
	   * Responsible for getting all the AWS accounts  
	   */
	  @SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getAllAWSAccounts(int pageSize, String requestMarker)
	  {
		  // Marks the current operation as an iteration before any call, so that
		  // thowAnExceptionForAggregation can classify a failure. Any exception is routed through
		  // it, and the method returns null only if that handler does not throw.
		  _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		  Map<String, Map<String, Object>> awsAccountMap = null;
		  try{
		    if(null == awsAccountService)
		    	awsAccountService = (AWSAccountService)getServiceClass(awsAccountServiceClassName);
		    ListAccountsResult awsAccountResult = awsAccountService.getAWSAccountListResult(orgClient, null, requestMarker, pageSize);
		    	// The next token is kept in the shared marker field for the caller to request the
		    	// next page. A null token means this was the last page. Because getAllSCPs writes
		    	// the same field, the two iterations must not be interleaved.
		    	marker = awsAccountResult.getNextToken();
		    List<Account> awsAccountList = awsAccountService.getAWSAccountList(awsAccountResult);
		    awsAccountMap = getAWSAccountDetailMap(awsAccountList);
		  }catch (Exception e) {
			thowAnExceptionForAggregation(e);
		}
		return awsAccountMap;
	  }
	
	
	  /**
	   * Responsible for getting all the AWS Account Ids  
	   * @throws Exception
	   *  
	   */
	  @SuppressWarnings("unchecked")
	  public List<String> getAllAWSAccountId() throws Exception
	  {
		  if(null == awsAccountService)
		    	awsAccountService = (AWSAccountService)getServiceClass(awsAccountServiceClassName);
		  List<String> accountIdList = new ArrayList<String>();
		  // Unlike getAllAWSAccounts, this uses the non-paged service call, and it returns an
		  // empty list rather than null when there are no accounts.
		  List<Account> accounts = awsAccountService.getAWSAccountList(orgClient);
		  if(null != accounts)
		  {
			  for(Account eachAccount : accounts)
				  accountIdList.add(eachAccount.getId());
		  }
		return accountIdList;
	  } 
	
	/**
	 * Returns a map of the AWS Accounts response from the data returned by AWS SDK
	 * @param accounts - Account List to be parsed
	 * @return Map<String, Map<String, Object>> - Map of Accounts
	 * @throws Exception 
	 */
	public Map<String, Map<String, Object>> getAWSAccountDetailMap(List<Account> accounts) throws Exception
	{
		Map<String, Map<String, Object>> retAWSAccountMap = null;
		Map<String, Object> eachGroupDetail = null;
		// A null list is treated as an error, while an empty list yields an empty map.
		if(null != accounts)
			retAWSAccountMap = new HashMap<String, Map<String, Object>>();
		else
			throw new Exception("No AWS account present.");
			
		for(Account account : accounts)
		{
			eachGroupDetail = getAccountDetail(account);
			String groupArn = account.getArn(); 
			// only if the account exists put it in the map
			if( Util.isNotNullOrEmpty(groupArn) && !Util.isEmpty(eachGroupDetail))
			{
				retAWSAccountMap.put(groupArn, eachGroupDetail);
			}
				
		}
		return retAWSAccountMap;
	}

	/**
	 * Returns the record for an AWS account
	 * @param account - AWS account
	 * @return Map<String, Object> - Map of an AWS account that will be returned
	 * @throws Exception 
	 */
	public Map<String, Object> getAccountDetail(Account account) throws Exception {
		Map<String, Object> eachAccount = null;
		if(null != account)
		{
			eachAccount = new HashMap<String, Object>();
			String awsAccountArn 	= account.getArn();
			String awsAccountId 	= account.getId();
			fillValuesInMap(eachAccount,"ARN",awsAccountArn);
			fillValuesInMap(eachAccount,"AWSAccountId",awsAccountId);
			fillValuesInMap(eachAccount,"AWSAccountName",account.getName());
			fillValuesInMap(eachAccount,"Email",account.getEmail());
			fillValuesInMap(eachAccount,"JoinedMethod",account.getJoinedMethod());
			fillValuesInMap(eachAccount,"JoinedTimestamp",account.getJoinedTimestamp());
			fillValuesInMap(eachAccount,"Status",account.getStatus());
			// The parent lookup costs extra Organizations calls per account, so it runs only when
			// "OrganizationUnit" is among the requested attributes.
			if(null != attr && attr.contains("OrganizationUnit"))
			{
				String parentId = null;
				String parentARN = null;
				try{
					parentId = getParent(awsAccountId).getId();
					// The org-unit service must be initialized before it is used. If getParent
					// itself fails, the exception propagates and the initialization never happens.
					initializeOrgUnitService();
					parentARN = awsOrganizationUnitService.getOrganizationalUnit(orgClient,parentId).getArn();
				}catch(InvalidInputException e){
					// the parent is not an organizational unit, check whether it is the root
					Root root = awsOrganizationUnitService.getRoot(orgClient);
					if(root.getId().equals(parentId)) parentARN = root.getArn();
				}
				fillValuesInMap(eachAccount,"OrganizationUnit",parentARN);
			}
		}
		return eachAccount;
	}
	
	/**
	   * Retrieve a AWS Account based on the given ARN
	   * 
	   * @param awsAccountARN AWS Account ARN
	   * @throws Exception
	   * @return the AWS Account details as {@link Map}
	   */
	public Map<String, Object> getAWSAccount(String awsAccountARN) throws Exception
	{
		Map<String, Object> awsAccountMap = null;
		if(awsAccountService == null)
			awsAccountService = (AWSAccountService)getServiceClass(awsAccountServiceClassName);
		// Only the native account id is sent to Organizations, so the ARN is reduced to that id
		// first.
		String awsAccountId = IAMUtil.getNativeIdentity(awsAccountARN);
		Account awsAccount = awsAccountService.getAWSAccount(orgClient,awsAccountId);
		if(awsAccount != null){
			awsAccountMap = getAccountDetail(awsAccount);
		}
		else
		throw new ObjectNotFoundException("AWSAccount object not found.");
		return awsAccountMap;
	}

	/**
	 * Responsible for getting the parent of an AWS Account
	 * @param accountId - AWS Account Id
	 * @throws Exception
	 */
	public Parent getParent(String accountId) throws Exception {
		if(null == awsAccountService)
	    	awsAccountService = (AWSAccountService)getServiceClass(awsAccountServiceClassName);
		return awsAccountService.getParent(orgClient,accountId);
	}
	
	
	/**
	   * Responsible for getting all the SCP  
	   */
	  @SuppressWarnings("unchecked")
	  public Map<String, Map<String, Object>> getAllSCPs(int pageSize, String requestMarker)
	  {
		  // Same pagination and error contract as getAllAWSAccounts, but it uses the SCP service
		  // and overwrites the same shared marker field.
		  _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		  Map<String, Map<String, Object>> scpMap = null;
		  try{
		    if(null == scpService)
		    	scpService = (SCPService)getServiceClass(scpServiceClassName);
		    // Fully qualified because this ListPoliciesResult is the Organizations one, which is
		    // distinct from the IAM model classes imported above.
		    com.amazonaws.services.organizations.model.ListPoliciesResult scpResult = scpService.getSCPListResult(orgClient, null, requestMarker, pageSize);
		    marker = scpResult.getNextToken();
		    List<PolicySummary> policyList = scpService.getSCPList(scpResult);
		    scpMap = getSCPDetailMap(policyList);
		  }catch (Exception e) {
			thowAnExceptionForAggregation(e);
		}
		return scpMap;
	  }
	
}
