package eldevan.connector.aws;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.AttachedPolicy;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListEntitiesForPolicyResult;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.identitymanagement.model.Policy;
import com.amazonaws.services.identitymanagement.model.PolicyGroup;
import com.amazonaws.services.identitymanagement.model.PolicyRole;
import com.amazonaws.services.identitymanagement.model.Role;
import com.amazonaws.services.identitymanagement.model.User;
import connector.common.Util;
import connector.services.aws.IAMGroupService;
import connector.services.aws.IAMPolicyService;
import connector.services.aws.IAMRoleService;
import connector.services.aws.IAMUserService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;

import org.apache.commons.logging.Log;

/**
 * <p>This class contains all the business logic related to setting values in the list and map
 * to retrieve all the IDM operations</p>
 */

public class AWSConnectorHelper {

	private static Log log;
	AmazonIdentityManagement iamClient;
	String iamUserServiceClassName;
	IAMGroupService _groupServ;
	IAMPolicyService policyServ;
	IAMUserService _iamUserServ;
	IAMRoleService iamRoleServ;
	List<String> attr;
	boolean doneWithRoleInlinePolicyAggregation;
	boolean doneWithGroupInlinePolicyAggregation;

	
	// Getter and setter for flag that will be set to true when Role Inline aggregation is done
	public void setDoneWithRoleInlinePolicyAggregation(
			boolean doneWithRoleInlinePolicyAggregation) {
		this.doneWithRoleInlinePolicyAggregation = doneWithRoleInlinePolicyAggregation;
	}

	public boolean getDoneWithRoleInlinePolicyAggregation() {
		return doneWithRoleInlinePolicyAggregation;
	}

	// Getter and setter for flag that will be set to true when Groups Inline
	// aggregation is done
	public void setDoneWithGroupInlinePolicyAggregation(
			boolean doneWithGroupInlinePolicyAggregation) {
		this.doneWithGroupInlinePolicyAggregation = doneWithGroupInlinePolicyAggregation;
	}

	public boolean getDoneWithGroupInlinePolicyAggregation() {
		return doneWithGroupInlinePolicyAggregation;
	}

	
	 /**This method is to convert the accessDate(epoch) into human readable form
	 *  @param Date: Epoch time
	 *  @return String : Date in string format */
	public String formatDate(Date epoch)  {
		String date = null;
		
		try {
			// Uses the JVM default locale and time zone, so the same instant may read differently
			// on other hosts.
			date = SimpleDateFormat.getDateTimeInstance().format(epoch);
		} catch (Exception e) {
			log.error("Got exception while conversion of date " + date, e);
		}
		
		return date;
	}

	/**This method is to get the Policy details for all the policies retrieved from AWS.
	 * This method itself put all related policy attributes retrieved from AWS into 
	 * user defined data structure
	 * @param List of policy objects retrieved from AWS
	 * @return It will return Map of policy arn as key and its detail as value. */
	public Map<String, Map<String, Object>> getPolicyDetailMap(
			List<Policy> PolicyObjectList) throws Exception {

		Map<String, Map<String, Object>> policyDetailsMap = null;
		Map<String, Object> policyMap = null;

		if (null != PolicyObjectList) {
			policyDetailsMap = new HashMap<String, Map<String, Object>>();

			for (Policy policy : PolicyObjectList) {
				policyMap = getPolicyDetail(policy);

				String arn = policy.getArn();
				// Policies without an ARN, or whose detail map came back empty, are dropped
				// silently rather than failing the whole batch.
				if (Util.isNotNullOrEmpty(arn)
						&& !Util.isEmpty(policyMap)) {
					policyDetailsMap.put(arn, policyMap);
				}

			}
		} else {
			// A null list is an error, but an empty list yields an empty map.
			throw new Exception("List of Policies is null.");
		}
		return policyDetailsMap;

	}

	/**This method is to get the Policy details for the policy retrieved from AWS.
	 * This method itself put all related policy attributes retrieved from AWS
	 * into user defined data structure which getPolicyDetailMap
	 * can use to put into user define map.
	 * @param Policy object retrieved from AWS
	 * @return It will return Map of policy attribute names and their values.  */
	public Map<String, Object> getPolicyDetail(Policy policy) {
		Map<String, Object> policyMap = null;
		
		
		String policyARN = null;
		String description = null;
		String defaultVersionId = null;
		String policyJSON = null;

		
		if (null != policy) {
			policyMap = new HashMap<String, Object>();
			
			policyARN = policy.getArn();
			description = policy.getDescription();
			// The description is fetched by a separate service call only when the listed policy
			// lacks one and Description was requested, avoiding a round trip per policy otherwise.
			if (Util.isNullOrEmpty(description)
					&& null != attr && attr.contains("Description")) {
				description = policyServ.getPolicyDesc(iamClient,
						policyARN);
			}

			defaultVersionId = policy.getDefaultVersionId();

			
			fillValuesInMap(policyMap, "ARN", policyARN);
			fillValuesInMap(policyMap, "CreateDate", policy.getCreateDate()
					);
			fillValuesInMap(policyMap, "DefaultVersionId", defaultVersionId);
			fillValuesInMap(policyMap, "Description", description);
			fillValuesInMap(policyMap, "Attachable", policy.getIsAttachable());
			fillValuesInMap(policyMap, "Path", policy.getPath());
			fillValuesInMap(policyMap, "PolicyId", policy.getPolicyId());
			fillValuesInMap(policyMap, "PolicyName", policy.getPolicyName());
			fillValuesInMap(policyMap, "UpdateDate", policy.getUpdateDate());
			if (null != attr && attr.contains("PolicyGroups")) {
				getGroupsForPolicy(policyMap, policyARN);
			}
			
			if (null != attr && attr.contains("PolicyRoles")) {
				getRolesForPolicy(policyMap, policyARN);
			}
			

			/*
			 * The permissions object holds list of all permissions inside
			 * policies.
			 */

			if (null != attr && attr.contains("PolicyJSON")) {
				// The document is read for the default version only, so permissions reflect the
				// active version of the managed policy.
				policyJSON = IAMPolicyService.getPolicyDocument(iamClient,
						policyARN, defaultVersionId);

				fillValuesInMap(policyMap, "PolicyJSON", policyJSON);

				// Permissions are parsed only from a non-empty document; a parse failure is logged
				// and leaves *permissions* unset while the rest of the map is kept.
				if (Util.isNotNullOrEmpty(policyJSON)) {
					try {
						AWSPolicyPermissionParser awsPolicyPermsParser = new AWSPolicyPermissionParser(
								policyJSON);

						fillValuesInMap(policyMap, "*permissions*",
								awsPolicyPermsParser.getAll());
					} catch (Exception e) {
						if (log.isErrorEnabled())
							log.error(
									"Got exception while creating direct permission for Managed policy::"
											+ policyARN, e);
					}
				}


			}

		}

		return policyMap;
	}

	/**This method is to get the Groups associated with the policy retrieved from AWS.
	 * It puts the ARNs of these groups into the given map under PolicyGroups.
	 * @param policyMap map to fill, policyArn ARN of the policy */
	@SuppressWarnings("unchecked")
	public void getGroupsForPolicy(Map<String, Object> policyMap,
			String policyArn) {
		String marker = null;
		Group grp = null;
		List<PolicyGroup> groupObjList = null;

		try {
			initializeIAMPolicyService(); // initialize policy service
			initializeIAMGroupService();// initialize group service

			List<String> policyGroups = new ArrayList<String>();

			// Pages through the listing with the returned marker until it comes back null, so
			// policies attached to many groups are collected in full rather than from the first
			// page only.
			do {
				ListEntitiesForPolicyResult listEntities = policyServ
						.getEntitiesForPolicy(iamClient, policyArn, marker,
								"Group");
				marker = listEntities.getMarker();

				// get groups mapped with this policy
				groupObjList = listEntities.getPolicyGroups();

				for (PolicyGroup groupObj : groupObjList) {
					// Each PolicyGroup only carries a name, so the group is fetched again to
					// obtain its ARN; this costs one extra call per attached group.
					grp = _groupServ.getGroup(iamClient, groupObj.getGroupName());
					policyGroups.add(grp.getArn());
				}
			} while (marker != null);

			// Any exception inside the loop skips this line and is only logged, so the map then
			// has no PolicyGroups entry at all instead of a partial list.
			fillValuesInMap(policyMap, "PolicyGroups", policyGroups);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Exception while getting groups associated with policy: "
						+ policyArn, e);
			}
		}

	}

	/**This method is to get the Roles associated with the policy retrieved from AWS.
	 * It puts the ARNs of these roles into the given map under PolicyRoles.
	 * @param policyMap map to fill, policyArn ARN of the policy */
	@SuppressWarnings("unchecked")
	public void getRolesForPolicy(Map<String, Object> policyMap,
			String policyArn) {
		String marker = null;
		Role _role = null;
		List<PolicyRole> rolesObjList = null;

		try {
			initializeIAMPolicyService(); // initialize policy service
			initializeIAMRoleService(); // initialize role service

			List<String> policyRoles = new ArrayList<String>();

			// Same marker paging as for groups, filtered to "Role" entities; the loop ends only
			// when the marker is null.
			do {
				ListEntitiesForPolicyResult listEntities = policyServ
						.getEntitiesForPolicy(iamClient, policyArn, marker,
								"Role");
				marker = listEntities.getMarker();

				// get role mapped with this policy
				rolesObjList = listEntities.getPolicyRoles();

				for (PolicyRole roleObj : rolesObjList) {
					// A PolicyRole only carries a role name, so the role is looked up by name to
					// read its ARN.
					_role = iamRoleServ.getRoleFromRoleName(iamClient,
							roleObj.getRoleName());
					policyRoles.add(_role.getArn());
				}
			} while (marker != null);

			// Reached only when every page and lookup succeeded; on error the entry is left out
			// and the policy map is still returned.
			fillValuesInMap(policyMap, "PolicyRoles", policyRoles);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Exception while getting roles associated with policy: "
						+ policyArn, e);
			}
		}

	}

	/**This method is to get the User details for the IAM user retrieved from AWS.

	 * @param User name and native flag whether User name is UserName or UserARN
	 * @return It will return IAM user details for the user retrieved from AWS  */
	public Map<String, Object> getIamUser(String userName,
			boolean _isNativeIdentityARN)
			throws AmazonIdentityManagementException,
			IllegalArgumentException, Exception {

		Map<String, Object> rowMap = null;
		User _user = null;

		try {
			// The user service is created lazily from the configured class name on first use and
			// reused afterwards.
			if (_iamUserServ == null) {
				_iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName);
			}

			_user = _iamUserServ.getIamUser(iamClient, userName);
		} catch (Exception e) {
			// A missing user is reported as ObjectNotFoundException so callers can tell it apart
			// from other failures, which are wrapped as ConnectorException.
			if (e instanceof NoSuchEntityException) {
				throw new ObjectNotFoundException(userName
						+ " doesn't exist on AWS system- ", e);
			}
			throw new ConnectorException("Failed to retrieve user " + userName
					+ ". Exception -", e);
		}
		// Detail lookups run outside the try block, so their exceptions reach the caller
		// unwrapped.
		rowMap = getIAMUserDetails(_user, _isNativeIdentityARN);

		return rowMap;
	}

	/**This method is to get all the user inline policy in AWS format retrieved for the IAM user
	 *  defined with given user and its arn.
	 * @param User name and its native identity arn 
	 * @return List<String> : All the user inline policy in AWS format  */
	public List<String> getAllUserInlinePolicy(String userName,
			String nativeIdentityARN) throws Exception {
		List<String> permissionList = null;

		if (null == _iamUserServ) {
			_iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName);
		}

		permissionList = _iamUserServ.getUserInlinePolicy(iamClient,
				userName, nativeIdentityARN);

		return permissionList;
	}

	/**This method is to get the user details in map format retrieved for the IAM user
	 * defined with given user and its arn.
	 * @param User object and native flag whether object name is UserName or UserARN
	 * @return It will return IAM user details for the user retrieved from AWS
	 *   */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getIAMUserDetails(User user,
			boolean _isNativeIdentityARN)
			throws AmazonIdentityManagementException,
			IllegalArgumentException, Exception {

		Map<String, Object> userDetailsMap = null;
		String status = null;
		String password_last_used = "Never signed in";

		List<Map<String, Object>> list = null;

		if (null != user) {
			userDetailsMap = new HashMap<String, Object>();

			String userName = user.getUserName();
			fillValuesInMap(userDetailsMap, "UserName", userName);
			fillValuesInMap(userDetailsMap, "Path", user.getPath());
			fillValuesInMap(userDetailsMap, "ARN", user.getArn());
			fillValuesInMap(userDetailsMap, "CreateDate", user.getCreateDate()
					);
			fillValuesInMap(userDetailsMap, "UserId", user.getUserId());
			if (null != attr && attr.contains("Groups")
					) {
				List<Group> groupObjList = getGroupsForUsers(userName);

				// Groups is left out of the map when the user belongs to no group, rather than
				// stored as an empty list.
				if (!Util.isEmpty(groupObjList)) {
					List<String> groups_list = getGroupARNFromGroups(
							groupObjList, _isNativeIdentityARN);

					if (!Util.isEmpty(groups_list)) {
						fillValuesInMap(userDetailsMap, "Groups",
								groups_list);
					}

				}
			}

			if ((null != attr && (attr.contains("CustomerManagedPolicies")
					|| attr.contains("AWSManagedPolicies")))
					) {
				List<AttachedPolicy> attachedPolObjList = getUserAttachedPolicies(user
						.getUserName());
				if (!Util.isEmpty(attachedPolObjList)) {
					Map<String, List<String>> attachedPolMap = getPolicyArnFromAttachedPolicy(attachedPolObjList);

					// The attached-policy map is split into AWS-managed and customer-managed
					// lists; each is stored only if it was requested, and only when the user has
					// at least one attached policy.
					if (attr.contains("AWSManagedPolicies")) {
						fillValuesInMap(userDetailsMap,
								"AWSManagedPolicies",
								attachedPolMap.get("AWSManagedPolicies"));
					}
					if (attr.contains("CustomerManagedPolicies")) {
						fillValuesInMap(userDetailsMap,
								"CustomerManagedPolicies",
								attachedPolMap.get("CustomerManagedPolicies"));
					}
				}
			}
			if (null != attr
					&& attr.contains("InlinePolicies")) {
				fillValuesInMap(userDetailsMap,
						"InlinePolicies",
						getAllUserInlinePolicy(user.getUserName(),
								user.getArn()));
			}

			if (null != attr && attr.contains("ConsoleAccess")
					) {
				status = getIamUserConsoleAccessStatus(user.getUserName());
				fillValuesInMap(userDetailsMap, "ConsoleAccess", status);

				// PasswordLastUsed is filled only when ConsoleAccess is also requested; a null
				// last-used date becomes the text "Never signed in".
				if (null != attr && attr.contains("PasswordLastUsed")
						) {
					if (user.getPasswordLastUsed() == null) {
						fillValuesInMap(userDetailsMap, "PasswordLastUsed",
								password_last_used);
					} else {
						fillValuesInMap(userDetailsMap, "PasswordLastUsed",
								user.getPasswordLastUsed());
					}
				}
			}

			if (null != attr && attr.contains("Access Keys")
					) {
				list = listAccessKeysForIAMUser(user.getUserName());

				// Dates inside the credential rows are reformatted in place before the list is
				// stored, so the stored list shows readable dates.
				setDateFormatForSecurityCredentials(list, "CreateDate");
				fillValuesInMap(userDetailsMap, "Access Keys", list);

				if (null != attr && attr.contains("AccessKeyLastUsed")
						) {
					// Last-used details are derived from the access key rows just listed, so this
					// must follow the access key lookup; the variable list is then reused for this
					// result.
					list = listAccessKeysLastUsedForIAMUser(list);
					fillValuesInMap(userDetailsMap, "AccessKeyLastUsed",
							list);
				}
			}

			if (null != attr && attr.contains("Signing Certificates")
					) {
				list = listSigningCertificatesForIAMUser(user.getUserName());
				setDateFormatForSecurityCredentials(list, "UploadDate");
				fillValuesInMap(userDetailsMap, "Signing Certificates", list);
			}

			if (null != attr && attr.contains("AWS CodeCommit SSH Keys")
					) {
				list = listSSHPublicKeysForIAMUser(user.getUserName());
				setDateFormatForSecurityCredentials(list, "UploadDate");
				fillValuesInMap(userDetailsMap, "AWS CodeCommit SSH Keys", list);
			}

			if (null != attr && attr.contains("AWS CodeCommit HTTPS Credentials")
					) {
				list = listServiceSpecificCredentialsForIAMUser(user
						.getUserName());
				setDateFormatForSecurityCredentials(list, "CreateDate");
				fillValuesInMap(userDetailsMap, "AWS CodeCommit HTTPS Credentials",
						list);
			}

			if (null != attr && attr.contains("Multi-Factor Authentication Device")
					) {
				list = listMFAsForIAMUser(user.getUserName());
				fillValuesInMap(userDetailsMap, "Multi-Factor Authentication Device",
						list);
			}

			// Status is derived only from the values gathered above, so every attribute lookup
			// must run before this call; moving it earlier would base the flag on a partly filled
			// map.
			boolean calculatedStatus = calculateAndReturnIAMUserStatus(userDetailsMap);

			boolean status_Disabled = false;

			// The flag is stored inverted: a false result from the status calculation is published
			// as *disabled* = true, and true as false.
			if (false == calculatedStatus) {
				status_Disabled = true;
			}
			userDetailsMap.put("*disabled*", status_Disabled);
		}

		return userDetailsMap;
	}

	/**This method is to get the last used details of the Access keys for the IAM user retrieved from AWS.
	 *@param List <Map<String, Object>> of AccessKeyDetails fetched from AWS
	 * @return It will return last used details of the Access keys for the IAM user retrieved from AWS */
	private List<Map<String, Object>> listAccessKeysLastUsedForIAMUser(
			List<Map<String, Object>> lst) throws Exception {
		List<Map<String, Object>> accessKeysLastUsedList = null;
		try {
			initializeIAMUserService();
			accessKeysLastUsedList = getAccessKeysLastUsedList(lst);
		} catch (AmazonIdentityManagementException e) {
			// Only IAM service exceptions are wrapped; other exceptions pass through unchanged.
			throw new ConnectorException(e);
		}

		return accessKeysLastUsedList;
	}

}
