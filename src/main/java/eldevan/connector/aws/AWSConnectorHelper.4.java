package eldevan.connector.aws;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.AttachRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.DetachRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetRolePolicyResult;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListGroupsResult;
import com.amazonaws.services.identitymanagement.model.ListRolesResult;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.identitymanagement.model.Role;
import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.Account;
import connector.common.Util;
import connector.services.aws.AWSAccountService;
import connector.services.aws.IAMGroupService;
import connector.services.aws.IAMRoleService;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class of AWS connector.  It is responsible for providing appropriate set of
 * infrastructure for performing different operations on AWS IAM systems.
 */
public class AWSConnectorHelper
{
	private static Log log = LogFactory.getLog(AWSConnectorHelper.class);
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;

	AmazonIdentityManagement iamClient;
	AWSOrganizations orgClient;

	// Group fields
	String groupServiceClassName = null;

	String iamRoleServiceClassName = null;
	String awsAccountServiceClassName = null;

	 IAMRoleService iamRoleServ;

	AWSAccountService awsAccountService;

	List<String> attr;
	// FOR ITERATION
	String marker = null;

	
	/**
	 * This method returns groups that are present in AWS system.
	 * 
	 * @param pageSize Page size.
	 * @param requestMarker Marker of the page to request
	 * @return Map of Groups in a AWS system.
	 */
	public Map<String, Map<String, Object>> getAllGroups(int pageSize, String requestMarker)
	{

		// Recorded before any call so the aggregation error handling can tell which kind of
		// operation failed.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		Map<String, Map<String, Object>> groupMap = null;

		try
		{
			IAMGroupService groupServ = (IAMGroupService) getServiceClass(groupServiceClassName);

			ListGroupsResult groupResult = null;
			groupResult = groupServ.getGroupListResult(iamClient, null, requestMarker, pageSize);

			// Stored on the helper so the caller can request the next page; a null marker from the
			// service means no further page. Because getAllRoles writes the same field,
			// interleaving group and role paging overwrites it.
			marker = groupResult.getMarker();

			List<Group> groupList = groupServ.getGroupList(groupResult);

			groupMap = getGroupDetailMap(groupList);
		}

		catch (Exception e)
		{
			// Errors are routed to the aggregation handler; if it returns without throwing, this
			// method returns null.
			thowAnExceptionForAggregation(e);
		}

		return groupMap;
	}
	
	/**
	 * This method returns roles that are present in AWS system.
	 * 
	 * @param pageSize Page size.
	 * @param requestMarker Marker of the page to request
	 * @return Map containing Roles in a AWS system.
	 */
	public Map<String, Map<String, Object>> getAllRoles(int pageSize, String requestMarker)
	{

		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		Map<String, Map<String, Object>> roleMap = null;

		try
		{
			IAMRoleService roleServ = (IAMRoleService) getServiceClass(iamRoleServiceClassName);

			ListRolesResult roleResult = null;
			roleResult = roleServ.getRoleListResult(iamClient, null, requestMarker, pageSize);

			marker = roleResult.getMarker();

			List<Role> roleList = roleServ.getRoleList(roleResult);

			roleMap = getRoleDetailMap(roleList);

		}

		catch (Exception e)
		{
			thowAnExceptionForAggregation(e);
		}

		return roleMap;
	}

	/**
	 * This method gives a map of Maps, key is role arn and value is detail map of that role.
	 * 
	 * @param roles List of Roles.
	 * @return Map of Maps with role details.
	 */
	public Map<String, Map<String, Object>> getRoleDetailMap(List<Role> roles) throws Exception
	{
		Map<String, Map<String, Object>> roleDetail = null;

		Map<String, Object> eachGroupDetail = null;

		if (null != roles)
		{

			roleDetail = new HashMap<>();

			for (Role role : roles)
			{
				eachGroupDetail = getRoleDetail(role);

				String groupArn = role.getArn();

				if (Util.isNotNullOrEmpty(groupArn) && !Util.isEmpty(eachGroupDetail))
				{
					roleDetail.put(groupArn, eachGroupDetail);
				}
			}

		}
		else
		{
			throw new Exception("No group present.");
		}
		return roleDetail;
	}

	/**
	 * Builds the attribute map for one role; returns null only when role is null. The trust
	 * policy, managed policies and inline policies are fetched only when attr names them, so a
	 * null attr yields just the base fields.
	 */
	public Map<String, Object> getRoleDetail(Role role) throws Exception
	{

		Map<String, Object> roleDetail = null;

		if (null != role)
		{

			roleDetail = new HashMap<>();

			String arn = role.getArn();
			String roleName = role.getRoleName();

			fillValuesInMap(roleDetail, "ARN", arn);
			fillValuesInMap(roleDetail, "CreateDate", role.getCreateDate());
			fillValuesInMap(roleDetail, "Path", role.getPath());
			fillValuesInMap(roleDetail, "RoleId", role.getRoleId());
			fillValuesInMap(roleDetail, "Description", role.getDescription());
			fillValuesInMap(roleDetail, "MaxSessionDuration", Util.itoa(role.getMaxSessionDuration()));
			fillValuesInMap(roleDetail, "RoleName", roleName);

			if (null != attr && attr.contains("TrustPolicyJSON"))
			{
				String roleDoc = role.getAssumeRolePolicyDocument();

				if (null != roleDoc)
				{
					// The assume-role policy document arrives URL-encoded; decoding first lets the
					// stored JSON and the parser see plain text.
					roleDoc = URLDecoder.decode(roleDoc, "UTF-8");
					fillValuesInMap(roleDetail, "TrustPolicyJSON", roleDoc);
				}

				// Also reached when roleDoc was null, in which case this check fails and no
				// permissions are added. A parse failure is logged and swallowed, so the role is
				// still returned without "*permissions*".
				if (Util.isNotNullOrEmpty(roleDoc))
				{
					try
					{
						AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(roleDoc);

						fillValuesInMap(roleDetail, "*permissions*", policyPermissionParser.getAll());
					}
					catch (Exception e)
					{
						if (log.isErrorEnabled())
						{
							log.error("Got exception while creating direct permission for Role::policy " + arn, e);
						}
					}

				}
			}


			if (null != attr && (attr.contains("AWSManagedPolicies") || attr.contains("CustomerManagedPolicies")))
			{
				
				// One lookup serves both attributes, so asking for either one fills both keys from
				// the same map.
				Map<String, List<String>> managedPolicyMap = getAllRoleManagedPolicy(roleName);
				if (!Util.isEmpty(managedPolicyMap))
				{
					fillValuesInMap(roleDetail, "AWSManagedPolicies", managedPolicyMap.get("AWSManagedPolicies"));
					fillValuesInMap(roleDetail, "CustomerManagedPolicies", managedPolicyMap.get("CustomerManagedPolicies"));
				}
			}
			
			if (null != attr && attr.contains("InlinePolicies"))
			{
				fillValuesInMap(roleDetail, "InlinePolicies", getAllRoleInlinePolicy(roleName, arn));
			}			
		}
		return roleDetail;
	}

	/**
	 * Throws ObjectNotFoundException when the role service returns null for the ARN, so callers
	 * never receive a null map for a missing role.
	 */
	public Map<String, Object> getIAMRole(String roleARN) throws ObjectNotFoundException, ConnectorException, Exception
	{
		Map<String, Object> roleDetail = null;

		initializeIAMRoleService();

		Role role = iamRoleServ.getRole(iamClient, roleARN);

		if (role != null)
		{
			roleDetail = getRoleDetail(role);
		}
		else if (null == role)
		{
			throw new ObjectNotFoundException("Role object not found.");
		}

		return roleDetail;
	}

	public Map<String, List<String>> getAllRoleManagedPolicy(String roleName) throws Exception
	{
		initializeIAMRoleService();

		Map<String, List<String>> managedPoliciesMap = iamRoleServ.getRoleManagedPolicy(iamClient, roleName);

		return managedPoliciesMap;

	}

	public List<String> getAllRoleInlinePolicy(String roleName, String arn) throws Exception
	{
		initializeIAMRoleService();

		List<String> permissionList = iamRoleServ.getRoleInlinePolicy(iamClient, roleName, arn);

		return permissionList;

	}
	
	public void detachRoleManagedPolicy(String policyArn, String roleName) throws AmazonIdentityManagementException, Exception
	{
		initializeIAMRoleService();
		
		DetachRolePolicyRequest req = new DetachRolePolicyRequest();
		req.setRoleName(roleName);
		req.setPolicyArn(policyArn);
		
		iamRoleServ.removeRoleManagedPolicy(iamClient, req);
	}
	
	public void attachManagedPolicyToRole(String policyArn, String roleName) throws Exception
	{
		initializeIAMRoleService();
		
		AttachRolePolicyRequest req = new AttachRolePolicyRequest();
		req.setPolicyArn(policyArn);
		req.setRoleName(roleName);
		
		iamRoleServ.addPolicyToRole(iamClient, req);
		
	}
	/**
	 * The account service is created lazily once and reused on later calls.
	 */
	public List<Account> listAWSAccounts() throws Exception
	{
		
		if(null == awsAccountService)
		{
			awsAccountService = (AWSAccountService) getServiceClass(awsAccountServiceClassName);
		}
		
		List<Account> awsAccountList = awsAccountService.getAWSAccountList(orgClient);
		
		return awsAccountList;
	}
	
	/**
	 * Returns null when the id cannot be parsed into a policy name, object type and object name,
	 * or when any of these is empty.
	 */
	public Map<String, Object> getInlinePolicy(String inlinePolicyId) throws ObjectNotFoundException, ConnectorException, Exception
	{
		Map<String, Object> inlinePolicyMap = null;
		
		Map<String, String> inlinePolicyDetailMap = parseInlinePolicyId(inlinePolicyId);
		
		if (log.isDebugEnabled())
		{
			log.debug("Inline policy detail map is " + inlinePolicyDetailMap);
		}
		
		if (!Util.isEmpty(inlinePolicyDetailMap))
		{
			String inlinePolicyName = inlinePolicyDetailMap.get("InlinePolicyName");
			String inlinePolicyObjectType = inlinePolicyDetailMap.get("inlinePolicyObjectType");
			String inlinePolicyObjectName = inlinePolicyDetailMap.get("inlinePolicyObjectName");

			if (Util.isNotNullOrEmpty(inlinePolicyName) && Util.isNotNullOrEmpty(inlinePolicyObjectType) && Util.isNotNullOrEmpty(inlinePolicyObjectName))
			{
				inlinePolicyMap = prepareInlinePolicyRO(inlinePolicyId, inlinePolicyName, inlinePolicyObjectType, inlinePolicyObjectName);
			}
		}		
		return inlinePolicyMap;
	}
	
	/**
	 * Object type matching is exact and case-sensitive; any type other than "user", "role" or
	 * "group" returns null.
	 */
	public Map<String, Object> prepareInlinePolicyRO(String inlinePolicyId, String inlinePolicyName, String objectType, String objectName) throws AmazonIdentityManagementException, IllegalArgumentException, Exception
	{
		Map<String, Object> inlinePolicyMap = null;

		if (objectType.equals("user"))
		{
			inlinePolicyMap = getUserInlinePolicy(inlinePolicyId, objectName, inlinePolicyName);
		}
		else if (objectType.equals("role"))
		{
			inlinePolicyMap = getRoleInlinePolicy(inlinePolicyId, objectName, inlinePolicyName);
		}
		else if (objectType.equals("group"))
		{
			inlinePolicyMap = getGroupInlinePolicy(inlinePolicyId, objectName, inlinePolicyName);
		}

		return inlinePolicyMap;
	}
	
	/**
	 * objectName here is the role name. A missing role or policy becomes ObjectNotFoundException
	 * and any other AWS failure becomes ConnectorException, both logged first.
	 */
	public Map<String, Object> getRoleInlinePolicy(String inlinePolicyId, String objectName, String inlinePolicyName) throws AmazonIdentityManagementException, IllegalArgumentException, Exception
	{
		Map<String, Object> inlinePolicyMap = null;

		if (Util.isNotNullOrEmpty(objectName) && Util.isNotNullOrEmpty(inlinePolicyName))
		{

			String jsonDoc = null;

			GetRolePolicyRequest reqPerPolicy = new GetRolePolicyRequest();

			reqPerPolicy.setRoleName(objectName);
			reqPerPolicy.setPolicyName(inlinePolicyName);

			// This placeholder is always replaced by the call below or abandoned when the call
			// throws.
			GetRolePolicyResult resPerPolicy = new GetRolePolicyResult();

			try
			{
				resPerPolicy = iamClient.getRolePolicy(reqPerPolicy);
			}
			catch (Exception e)
			{
				log.error("Failed to retrieve inline policy: " + inlinePolicyId, e);
				
				if (e instanceof NoSuchEntityException)
				{
					throw new ObjectNotFoundException(inlinePolicyId + " doesn't exist on AWS system: ", e);
				}
				else
				{
					throw new ConnectorException("Failed to retrieve inline policy " + inlinePolicyId, e);				
				}
			}

			inlinePolicyMap = new HashMap<>();
			fillValuesInMap(inlinePolicyMap, "Name", inlinePolicyName);
			fillValuesInMap(inlinePolicyMap, "Id", inlinePolicyId);
			

			if (log.isDebugEnabled())
			{
				log.debug("user name is " + objectName);
				log.debug("policy name is " + inlinePolicyName);
			}

			jsonDoc = resPerPolicy.getPolicyDocument();

			// Decoding or parsing failures are logged only, so the map still carries Name and Id,
			// and PolicyJSON too if decoding succeeded.
			if (null != jsonDoc)
			{
				try
				{
					jsonDoc = URLDecoder.decode(jsonDoc, "UTF-8");
					fillValuesInMap(inlinePolicyMap, "PolicyJSON", jsonDoc);

					if (Util.isNotNullOrEmpty(jsonDoc))
					{
						AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(jsonDoc);
						Object permList = policyPermissionParser.getAll();

						if (null != permList)
						{
							// Reads the parser's permissions a second time instead of reusing
							// permList.
							fillValuesInMap(inlinePolicyMap, "*permissions*", policyPermissionParser.getAll());
						}
					}
				}
				catch (Exception e)
				{
					if (log.isErrorEnabled())
					{
						log.error("Got exception while creating direct permission for Inline policy::" + inlinePolicyId, e);
					}
				}

			}
		}
		else
		{
			// Thrown when the role name or policy name is empty, as from a malformed inline policy
			// id.
			throw new ConnectorException("The Inline Policy don't have a proper format.");
		}
		return inlinePolicyMap;
	}


	
	
}
