package eldevan.connector.aws;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.SdkClientException;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.CreatePolicyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.DetachGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListUsersResult;
import com.amazonaws.services.identitymanagement.model.MalformedPolicyDocumentException;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.identitymanagement.model.Policy;
import com.amazonaws.services.identitymanagement.model.RemoveUserFromGroupRequest;
import com.amazonaws.services.identitymanagement.model.User;
import com.amazonaws.services.organizations.model.AWSOrganizationsException;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.services.aws.IAMGroupService;
import connector.services.aws.IAMPolicyService;
import connector.services.aws.IAMUserService;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AWSConnectorHelper {

	private static Log log = LogFactory.getLog(AWSConnectorHelper.class);

	AWSExceptionHandlerService _exceptionService;

	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;

	AmazonIdentityManagement iamClient;

	String policyServiceClassName;

	String iamUserServiceClassName;

	IAMGroupService _groupServ;

	IAMPolicyService policyServ;

	IAMUserService _iamUserServ;

	List<String> attr;

	String marker;

	String objectType;


	/**
	 * This method will detach all the users associated with given group.
	 * 
	 * @param groupName
	 *            : name of the group.
	 * @throws : NoSuchEntityException
	 * @throws Exception
	 */
	public void deleteUsersInGroup(String groupName)
			throws NoSuchEntityException, Exception {
		List<User> usersList = _groupServ.getUsersInGroup(iamClient, groupName);
		if (!Util.isEmpty(usersList)) {
			for (User user : usersList) {
				RemoveUserFromGroupRequest req = new RemoveUserFromGroupRequest();
				req.setGroupName(groupName);
				req.setUserName(user.getUserName());
				// Users are removed one request at a time. A failure stops the loop, leaving
				// earlier removals done and later ones not.
				_groupServ.removeUserFromGroup(iamClient, req);
			}
		}

	}

	/**
	 * This method will detach managed policy of given group.
	 * 
	 * @param groupName
	 *            : name of the group.
	 * @throws Exception
	 */
	public void removeManagedPolicyInGroup(String groupName) throws Exception {
		Map<String, List<String>> groupMPMap = _groupServ.getGroupManagedPolicy(iamClient, groupName);
		if (!Util.isEmpty(groupMPMap)) {
			List<String> groupMPLs = new ArrayList<String>();
			// Managed policies come under two fixed keys. Both lists are detached in one pass,
			// AWS-managed first; a missing key is skipped.
			if (null != groupMPMap.get("AWSManagedPolicies")) {
				groupMPLs.addAll(Util.otol(groupMPMap.get("AWSManagedPolicies")));
			}
			if (null != groupMPMap.get("CustomerManagedPolicies")) {
				groupMPLs.addAll(Util.otol(groupMPMap.get("CustomerManagedPolicies")));
			}
			for (String mpARN : groupMPLs) {
				DetachGroupPolicyRequest detachGroupPolicyRequest = new DetachGroupPolicyRequest();
				detachGroupPolicyRequest.setGroupName(groupName);
				detachGroupPolicyRequest.setPolicyArn(mpARN);
				_groupServ.removeGroupManagedPolicy(iamClient, detachGroupPolicyRequest);
			}
		}

	}

	/**
	 * This method will delete the inline policies of given group.
	 * 
	 * @param groupName
	 *            : name of the group.
	 * @throws Exception
	 */
	public void removeInlinePolicyInGroup(String groupName) throws Exception {
		List<String> groupMPLs = _groupServ.getGroupInlinePoliciesName(iamClient, groupName);
		if (!Util.isEmpty(groupMPLs)) {
			for (String mpARN : groupMPLs) {
				DeleteGroupPolicyRequest deleteGroupPolicyRequest = new DeleteGroupPolicyRequest();
				deleteGroupPolicyRequest.setGroupName(groupName);
				// keep only the part after the last ':' as the policy name
				mpARN = mpARN.substring(mpARN.lastIndexOf(":") + 1, mpARN.length());
				deleteGroupPolicyRequest.setPolicyName(mpARN);
				_groupServ.removeInlinePolicyFromGroup(iamClient, deleteGroupPolicyRequest);
			}
		}

	}

	/** BEGIN IAM User AGGREGATION **/

	/**
	 * This method will scan all IAM User and its attributes and returns each
	 * user's attrbute in map format.
	 * 
	 * @param userLs
	 *            : List<User>
	 * @param _isNativeIdentityARN
	 *            : boolean value returns ARN value as a NativeIdentity
	 * @return iamUserMap : Map<String, Map> - each IAM user and its attrbute is
	 *         stored in map format .
	 * @throws : AmazonIdentityManagementException
	 * @throws : IllegalArgumentException
	 * @throws Exception
	 */
	public Map<String, Map<String, Object>> getIAMUsersDetailMap(List<User> userLs, boolean _isNativeIdentityARN)
			throws AmazonIdentityManagementException, IllegalArgumentException, Exception {
		Map<String, Map<String, Object>> iamUserMap = null;
		if (!Util.isEmpty(userLs)) {
			iamUserMap = new HashMap<String, Map<String, Object>>();
			Map<String, Object> iamUserLs = null;
			for (User istr : userLs) {
				iamUserLs = getIAMUserDetails(istr, _isNativeIdentityARN);
				if (!Util.isEmpty(iamUserLs)) {
					// Users are keyed by ARN, whatever _isNativeIdentityARN says; users whose
					// detail map is empty are left out. An empty or null input list returns null,
					// not an empty map.
					iamUserMap.put(istr.getArn(), iamUserLs);
				}
			}
		}
		return iamUserMap;
	}

	/**
	 * This method will scan all IAM User with its attributes in a given page
	 * size and returns each user's attrbute in map format.
	 * 
	 * @param pageSize
	 *            : pagesize scope
	 * @param marker
	 *            : pagination marker
	 * @param _isNativeIdentityARN
	 *            : boolean value returns ARN value as a NativeIdentity
	 * @return iamUserLs : Map<String, Map<String,Object>> - each IAM user and
	 *         its attrbute is stored in map format in given page size.
	 */
	public Map<String, Map<String, Object>> getAllIamUsers(int pageSize, String marker, boolean _isNativeIdentityARN)
			 {
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		List<User> userLs = null;
		Map<String, Map<String, Object>> iamUserLs = null;
		try {
			// The user service is looked up again on every page call, unlike the policy service,
			// which is built once and then reused while non-null.
			_iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName);
			ListUsersResult listUsersResult = null;
			listUsersResult = _iamUserServ.getUserListResult(iamClient, null, marker, pageSize);
			// The next-page marker is stored on the helper before the users are expanded, so a
			// failure while building user details still leaves the marker advanced past this page.
			this.marker = listUsersResult.getMarker();
			userLs = _iamUserServ.getUserList(listUsersResult);
			iamUserLs = getIAMUsersDetailMap(userLs, _isNativeIdentityARN);
		} catch (Exception e) {
			thowAnExceptionForAggregation(e);
		}
		return iamUserLs;
	}

	/**
	 * This method logs an aggregation exception. Access and credential errors
	 * are passed to the exception service, and a connection/ network issue
	 * results in a ConnectionFailedException.
	 * 
	 * @param e
	 *            : exception thrown
	 */
	public void thowAnExceptionForAggregation(Exception e) {
		// Every aggregation failure is logged here before any branching, so errors the branches
		// below skip still appear in the log even though this method then returns normally.
		log.error("Exception in Aggregation for objectType " + objectType, e);
		if (e instanceof AmazonIdentityManagementException || e instanceof AWSOrganizationsException) {
			AmazonServiceException e1 = (AmazonServiceException) e;
			// Only these three error codes reach the exception service; any other IAM or
			// Organizations error code falls through, and the caller goes on to return whatever it
			// held, often null.
			if (e1.getErrorCode().equalsIgnoreCase("AccessDenied"))
				_exceptionService.handleException(e, null, _currOpType);
			if (e1.getErrorCode().equalsIgnoreCase("SignatureDoesNotMatch"))
				_exceptionService.handleException(e, null, _currOpType);
			if (e1.getErrorCode().equalsIgnoreCase("InvalidClientTokenId"))
				_exceptionService.handleException(e, null, _currOpType);
		}
		// Client-side SDK failures, such as no connection or a timeout, are always turned into
		// ConnectionFailedException. This check comes after the service-error branch, and service
		// exceptions are not client exceptions in the SDK hierarchy, so the two branches never
		// both apply.
		if (e instanceof SdkClientException) {
			throw new ConnectionFailedException(e.getMessage(), null, null);
		}
	}

	/** END IAM User AGGREGATION **/

	/** BEGIN IAM Policy AGGREGATION **/

	/**
	 * This method will scan all IAM Policy with its attributes in a given page
	 * size and returns each policy's attrbute in map format.
	 * 
	 * @param pageSize
	 *            : pagesize scope
	 * @param marker
	 *            : pagination marker
	 * @param objectType
	 *            : AWS or Customer managed policy
	 * @return iamPolicyMap : Map<String, Map<String,Object>> - each IAM policy
	 *         and its attrbute is stored in map format in given page size.
	 */
	public Map<String, Map<String, Object>> getAllPolicies(int pageSize, String marker, String objectType) {
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		List<Policy> policyLs = null;
		Map<String, Map<String, Object>> iamPolicyMap = null;
		try {
			if (policyServ == null) {
				policyServ = (IAMPolicyService) getServiceClass(policyServiceClassName);
			}
			ListPoliciesResult listUsersResult = null;
			ListPoliciesRequest listPoliciesRequest = new ListPoliciesRequest();
			// Any objectType other than "AWSManagedPolicy" (case-insensitive), including a
			// misspelling, lists customer-managed ("Local") policies. A null objectType throws
			// here and is routed to the aggregation handler.
			if (objectType.equalsIgnoreCase("AWSManagedPolicy")) {
				listPoliciesRequest.setScope("AWS");
			} else {
				listPoliciesRequest.setScope("Local");
			}
			listUsersResult = policyServ.getPolicyListResult(iamClient, listPoliciesRequest, marker, pageSize);
			// As with users, the shared marker field is overwritten before the details are built;
			// user and policy aggregation on one helper instance share this field.
			this.marker = listUsersResult.getMarker();
			policyLs = policyServ.getPolicyList(listUsersResult);
			iamPolicyMap = getPolicyDetailMap(policyLs);
		} catch (Exception e) {
			thowAnExceptionForAggregation(e);
		}
		return iamPolicyMap;
	}

	/**
	 * This method will scan all IAM Policy with its attributes based on its ARN
	 * 
	 * @param policyARN
	 *            : Policy's ARN
	 * @return policyMap : Map<String, Object> - each IAM Policy and its
	 *         attrbute is stored in map format
	 */
	public Map<String, Object> getPolicy(String policyARN) throws ObjectNotFoundException, ConnectorException, Exception {
		Map<String, Object> policyMap = null;
		try {
			if (policyServ == null) {
				policyServ = (IAMPolicyService) getServiceClass(policyServiceClassName);
			}
			Policy policy = policyServ.getPolicy(iamClient, policyARN);
			if (policy != null)
				policyMap = getPolicyDetail(policy);
		} catch (Exception e) {
			// Only NoSuchEntityException means the policy is missing; every other failure,
			// including service lookup errors, becomes ConnectorException. A null policy from the
			// service returns null rather than throwing.
			if (e instanceof NoSuchEntityException) {
				throw new ObjectNotFoundException(policyARN + " doesn't exist on AWS system- ", e);
			} else {
				throw new ConnectorException("Failed to retrieve policy " + policyARN + ". Exception -", e);
			}
		}
		return policyMap;
	}

	/**
	 * This method will create customer managed policy using provided attributes
	 * 
	 * @param attr
	 *            : list of an attribute
	 * @return policyARN : return policyARN as native identity
	 */
	public String createIAMPolicy(List<Item> attr) throws ConnectorException, InvalidRequestException {
		String policyARN = null;
		String policyName = null;
		try {
			// Creation always rebuilds the policy service, replacing any instance cached by
			// getPolicy or getAllPolicies.
			policyServ = (IAMPolicyService) getServiceClass(policyServiceClassName);
			CreatePolicyRequest createPolicyRequest = formCreatePolicyReq(attr);
			policyName = createPolicyRequest.getPolicyName();
			policyARN = policyServ.createPolicy(iamClient, createPolicyRequest);
		} catch (Exception e) {
			// The SDK's MalformedPolicyDocumentException covers a document that passed the local
			// JSON parse but that IAM rejects as a policy. It is reported as a bad request and not
			// as a connector failure.
			if (e instanceof MalformedPolicyDocumentException) {
				log.error("PolicyDocument contains invalid JSON: ", e);
				throw new InvalidRequestException(
						"Policy " + policyName + " contains invalid JSON PolicyDocument. " + e);
			} else {
				log.error("Failed to create AWS customer managed policy. ", e);
				throw new ConnectorException("Failed to create AWS Customer Managed Policy. ", e);
			}
		}

		return policyARN;
	}

	/**
	 * This method will form createPolicyRequest object using given attributes
	 * 
	 * @param attr
	 *            : list of an attribute
	 * @return createPolicyRequest : CreatePolicyRequest
	 */
	private CreatePolicyRequest formCreatePolicyReq(List<Item> attr) throws InvalidRequestException, Exception {
		CreatePolicyRequest createPolicyRequest = new CreatePolicyRequest();
		String policyName = null;
		String description = null;
		String path = null;
		String policyJSON = null;

		// Names match case-insensitively, and a later item with the same name overwrites an
		// earlier one. Items with other names are ignored.
		for (Item attItem : attr) {
			if (attItem.getName().equalsIgnoreCase("PolicyName"))
				policyName = Util.otos(attItem.getValue());
			if (attItem.getName().equalsIgnoreCase("Description"))
				description = Util.otos(attItem.getValue());
			if (attItem.getName().equalsIgnoreCase("Path"))
				path = Util.otos(attItem.getValue());
			if (attItem.getName().equalsIgnoreCase("PolicyJSON"))
				policyJSON = Util.otos(attItem.getValue());
		}

		// Empty values are left unset on the request rather than sent as empty strings. The policy
		// name and document are not required here; if they are missing, the service call reports
		// it.
		if (Util.isNotNullOrEmpty(policyName))
			createPolicyRequest.setPolicyName(policyName);
		if (Util.isNotNullOrEmpty(description))
			createPolicyRequest.setDescription(description);
		if (Util.isNotNullOrEmpty(path))
			createPolicyRequest.setPath(path);
		if (Util.isNotNullOrEmpty(policyJSON)) {
			// The local JSON parse runs before the request is sent, so text that is not JSON fails
			// with InvalidRequestException without a call to IAM.
			validatePolicyDocument(policyJSON);
			createPolicyRequest.setPolicyDocument(policyJSON);
		}
		return createPolicyRequest;
	}

	private void validatePolicyDocument(String policyJSON) throws InvalidRequestException {
		try {
			JsonUtil.parse(policyJSON);
		} catch (Exception e) {
			log.error("PolicyDocument contains invalid JSON: ", e);
			throw new InvalidRequestException("PolicyDocument contains invalid JSON.", e);
		}
	}

	/** END IAM Policy AGGREGATION **/

	public void fillValuesInMap(Map<String, Object> policyMapArgs, String key, Object value) {
		// Null maps, empty keys and null values are silently skipped, so a missing attribute is
		// absent from the map rather than stored as null. Dates are stored in their formatted
		// form.
		if (null != policyMapArgs && Util.isNotNullOrEmpty(key) && null != value) {
			if (value instanceof Date) {
				value = formatDate((Date) value);
			}
			policyMapArgs.put(key, value);
		}

	}

	/** BEGIN IAM Group AGGREGATION **/

	/**
	 * This method will scan all Groups and its attributes and returns each
	 * Group's attributes in map format.
	 * 
	 * @param groupLs
	 *            : List<Group>
	 * @return groupMap : Map<String, Map> - each group and its attributes are
	 *         stored in map format, keyed by group ARN.
	 * @throws Exception
	 */
	public Map<String, Map<String, Object>> getGroupDetailMap(List<Group> groupLs) throws Exception {
		Map<String, Map<String, Object>> groupMap = null;
		Map<String, Object> groupAttMap = null;
		String arn = null;
		// A null list is an error, but an empty list returns an empty map. Groups with no ARN or
		// no attributes are dropped.
		if (null != groupLs) {
			groupMap = new HashMap<String, Map<String, Object>>();
			for (Group group : groupLs) {
				groupAttMap = getGroupDetail(group);
				arn = group.getArn();
				if (Util.isNotNullOrEmpty(arn) && !Util.isEmpty(groupAttMap)) {
					groupMap.put(arn, groupAttMap);
				}
			}
		}else{
			throw new Exception("No group present.");
		}

		return groupMap;
	}

	/**
	 * This method will get each Groups and its attributes and returns each
	 * Group's attributes in map format.
	 * 
	 * @param group
	 *            : Group
	 * @return groupAttMap : Map<String, Object> - the group's attributes stored
	 *         in map format.
	 * @throws Exception
	 */
	public Map<String, Object> getGroupDetail(Group group) throws Exception {
		Map<String, Object> groupAttMap = null;
		String arn = null;
		if (null != group) {
			groupAttMap = new HashMap<String, Object>();
			arn = group.getArn();
			String groupName = group.getGroupName();
			fillValuesInMap(groupAttMap, "ARN", arn);
			fillValuesInMap(groupAttMap, "CreateDate", group.getCreateDate());
			fillValuesInMap(groupAttMap, "Path", group.getPath());
			fillValuesInMap(groupAttMap, "GroupId", group.getGroupId());
			fillValuesInMap(groupAttMap, "GroupName", groupName);

			// The policy lookups cost extra IAM calls and only run when the requested attribute
			// list names them; a null attr list skips both lookups.
			if (null != attr && (attr.contains("AWSManagedPolicies") || attr.contains("CustomerManagedPolicies"))) {
				Map<String, List<String>> groupMPMap = getAllGroupManagedPolicy(groupName);

				if (!Util.isEmpty(groupMPMap)) {

					fillValuesInMap(groupAttMap, "AWSManagedPolicies", groupMPMap.get("AWSManagedPolicies"));
					fillValuesInMap(groupAttMap, "CustomerManagedPolicies", groupMPMap.get("CustomerManagedPolicies"));
				}
			}

			if (null != attr && attr.contains("InlinePolicies")) {
				List<String> inlinePolicies = getAllGroupInlinePolicy(groupName, arn);

				fillValuesInMap(groupAttMap, "InlinePolicies", inlinePolicies);
			}
		}
		return groupAttMap;

	}

	/**
	 * This method will get specified Group and its attributes and returns the
	 * Group's attributes in map format.
	 * 
	 * @param groupARN
	 *            : Group as a native identity
	 * @return groupAttMap : Map<String, Object> - the group's attributes stored
	 *         in map format.
	 * @throws Exception
	 */
	public Map<String, Object> getIAMGroup(String groupARN) throws ObjectNotFoundException, ConnectorException, Exception {
		Map<String, Object> groupAttMap = null;
		initializeIAMGroupService();
		Group group = _groupServ.getGroup(iamClient, groupARN);
		// A group that the service returns as null becomes ObjectNotFoundException; the else-if
		// test is always true when it is reached.
		if (group != null) {
			groupAttMap = getGroupDetail(group);
		} else if (null == group) {
			throw new ObjectNotFoundException("Group object not found.");
		}
		return groupAttMap;

	}

}
