package eldevan.connector.aws;

import connector.common.Util;
import connector.services.aws.IAMUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.connector.aws.service.AWSExceptionHandlerService;
import org.apache.commons.logging.Log;
import branobex.tools.Untraced;

public class AWSConnectorSDK extends AbstractConnector {
	
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
	
	private AWSConnectorHelper _helper;
	private String _currentAWSAccountId;
	private List<String> _addOpEntitlemetsList;
	private List<String> _removeOpEntitlemetsList;
	private boolean _isNativeIdentityARN;
	private static Log log;

	/**
	 * Marks the result as failed and adds the exception message to it.
	 * 
	 * @param result provisioning result to be updated, may be null
	 * @param exceptionMessage message to be added to the result
	 */
	private void setProvisioningResult(Result result, String exceptionMessage) {
		if (null != result) {
			result.setStatus(Result.Status.Failed);
			result.add(exceptionMessage);
		}
	}

	/**
	 * Creates an IAM User in AWS along with its password, access keys and
	 * entitlements
	 * 
	 * @param nativeIdentity native ID of the IAM User to be created
	 * @param items provisioning items for the user
	 * @return Map map of user created on the target system
	 * @throws ConnectorException generic connector level error
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> createIAMUserAndAddRemoveEntitlements(String nativeIdentity,
			List<Item> items) throws ConnectorException, Exception {
		Map returnObject = null;
		Map<String, Object> provAttributes = prepareAccProvAttrMap(items);
		// When the native identity is an ARN the user name is not overwritten, so it must come
		// from the UserName item in the request.
		if (!_isNativeIdentityARN) {
			provAttributes.put("UserName", nativeIdentity);
		}
		// Order matters: the user must exist before a password, access keys or entitlements can be
		// attached to it.
		createIAMUser(provAttributes);
		createPasswordForIAMUser(provAttributes);
		returnObject = createAccessKeyAndAddRemoveEntitlements(provAttributes);
		return returnObject;
	}

	/**
	 * Creates an IAM Policy in AWS
	 * 
	 * @param items provisioning items for IAM policy to be created
	 * @return Map map of policy created on the target system
	 * @throws ConnectorException generic connector level error
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> createIAMPolicy(List<Item> items) throws ConnectorException, Exception {
		Map<String, Object> policyMap = null;
		String policyArn = _helper.createIAMPolicy(items);
		// The policy is read back by its ARN so the returned map reflects the target system rather
		// than the request items.
		policyMap = read(policyArn);
		return policyMap;
	}

	/**
	 * Updates an existing IAM object on the AWS system
	 * 
	 * @param nativeIdentifier native ID of the object to be updated
	 * @param items provisioning items for the object to be updated
	 * @return ProvisioningResult
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public Result update(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectNotFoundException {
		// The operation type is recorded before setup so that any failure from here on is reported
		// as an update failure.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.UPDATE;
		initialSetUp();
		Result result = null;
		result = new Result(Result.Status.Committed);
		Map updatedObject = null;
		try {
			// Customer managed policies cannot be updated; the request is rejected before any
			// change is made.
			if ("CustomerManagedPolicy".equals(objectType)) {
				throwInvalidRequestException("Update", objectType);
			}
			this.setUpForOrgProvisioning(nativeIdentifier, items);
			if ("account".equals(objectType)) {
				_isNativeIdentityARN = isNativeIdentityARN(objectType);
				updatedObject = updateIAMUserAndAddRemoveEntitlements(nativeIdentifier, items);
			} else if ("group".equals(objectType)) {
				_isNativeIdentityARN = isNativeIdentityARN(objectType);
				updatedObject = updateIAMGroupAndAddRemoveEntitlements(nativeIdentifier, items);
			} else if ("Role".equals(objectType)) {
				updatedObject = updateIAMRoleAndAddRemoveEntitlements(nativeIdentifier, items);
			}
			result.setObject(updatedObject);
		} catch (ConnectorException e) {
			setProvisioningResult(result, e.getMessage());
			log.error("Update operation failed. Exception : ", e);
			throw e;
		} catch (Exception e) {
			setProvisioningResult(result, e.getMessage());
			log.error("Update operation failed. Exception : ", e);
			throw new ConnectorException(e);
		}
		return result;
	}

	/**
	 * Updates an existing AWS group on the target system - updates properties of
	 * the group as well as add Users, InlinePolicies, AWSManaged & Customer
	 * managed policies as needed
	 * 
	 * @param nativeIdentity native ID of the IAM Group to be updated
	 * @param items provisioning items for the group to be updated
	 * @return Map map of updated group object on the target system
	 * @throws ConnectorException generic connector level error
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> updateIAMGroupAndAddRemoveEntitlements(String nativeIdentity,
			List<Item> items) throws ConnectorException, Exception {
		Map groupMap = null;
		Map<String, Object> provAttributes = prepareGroupProvAttrMap(items);
		provAttributes.put("nativeIdentity", nativeIdentity);
		addRemoveGroupEntitlement(provAttributes);		
		processGroupEntitlements(provAttributes);
		// The group is read back after all entitlement changes so the result shows its final
		// state.
		groupMap = read(nativeIdentity);
		return groupMap;
	}

	/**
	 * Add Remove the entitlements of IAM group.
	 * 
	 * @param provAttributes
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public void addRemoveGroupEntitlement(Map<String, Object> provAttributes) throws Exception {
		// Each key is the request Item and its value is the policy ARN list from that item, so one
		// request can carry several Add, Remove and Set items for managed policies.
		Map<Item, List<String>> policiiesMap = (Map<Item, List<String>>) provAttributes
				.get("managedPolicies");
		if (!Util.isEmpty(policiiesMap)) {
			String nativeIdentifier = Util.otos(provAttributes.get("nativeIdentity"));
			String groupName = IAMUtil.getNativeIdentity(nativeIdentifier, _isNativeIdentityARN);
			boolean isSetOpAvailable = false;
			isSetOpAvailable = segregatePoliciesAsPerOperation(policiiesMap);
			List<String> grpEntitlementList = null;
			// A Set operation replaces the group's policies, so the policies currently attached
			// are read from the target and queued for detach; without Set nothing existing is
			// touched.
			if(isSetOpAvailable) {
				grpEntitlementList = getGroupEntilements(nativeIdentifier, provAttributes);
			}
			// The current group policies are appended to the remove list, which may already hold
			// ARNs from Remove items, so an ARN can appear twice and be detached twice.
			if(!Util.isEmpty(grpEntitlementList)) {
				if(Util.isEmpty(_removeOpEntitlemetsList)) {
					_removeOpEntitlemetsList = new ArrayList<String>();
				}
				_removeOpEntitlemetsList.addAll(grpEntitlementList);
			}
			// Detach runs before attach, so an ARN that is both currently attached and in the Set
			// list ends up attached; reversing the order would remove it again.
			if (!Util.isEmpty(_removeOpEntitlemetsList)) {
				for (String policyArn : _removeOpEntitlemetsList) {
					_helper.detachGroupManagedPolicy(policyArn, groupName);
				}
			}
			if (!Util.isEmpty(_addOpEntitlemetsList)) {
				for (String policyArn : _addOpEntitlemetsList) {
					_helper.attachManagedPolicyToGroup(policyArn, groupName);
				}
			}			
		}
	}
	
	/**
	 * Get the IAM Group Entitlements
	 * 
	 * @param nativeIdentifier
	 * @param provAttributes
	 * @return List of the Group Entitlements
	 */
	public List<String> getGroupEntilements(String nativeIdentifier,
			Map<String, Object> provAttributes) {
		Map groupDetailsMap = read(nativeIdentifier);
		List<String> grpAttachedPolicyList = new ArrayList<String>();
		List<String> awsManagedPolyList = Util.otol(groupDetailsMap.get("AWSManagedPolicies"));
		List<String> customerManagedPolyList = Util.otol(groupDetailsMap.get("CustomerManagedPolicies"));
		// Current AWS managed policies are only queued for removal when the request names
		// AWSManagedPolicies, so a Set on customer managed policies leaves AWS managed ones
		// attached, and the reverse.
		if (!Util.isEmpty(awsManagedPolyList)
				&& !Util.isEmpty(provAttributes) && null != provAttributes.get("AWSManagedPolicies")) {
			grpAttachedPolicyList.addAll(awsManagedPolyList);
		}
		if (!Util.isEmpty(customerManagedPolyList) 
				&& !Util.isEmpty(provAttributes) && null != provAttributes.get("CustomerManagedPolicies")) {
			grpAttachedPolicyList.addAll(customerManagedPolyList);
		}
		return grpAttachedPolicyList;
	}
	
	/**
	 * @param policiiesMap
	 * @return boolean value specifying if Set operation is present for the policies.
	 */
	public boolean segregatePoliciesAsPerOperation(Map<Item, List<String>> policiiesMap) {
		Set<Item> items = policiiesMap.keySet();
        Iterator<Item> itemsTobeIterate = items.iterator();
    	Item itemToBeProcess = null;
    	List<String> policies = null;
    	boolean isSetOpAvailble = false;
    	while (itemsTobeIterate.hasNext()) {
    		itemToBeProcess = itemsTobeIterate.next();
    		policies = Util.otol(policiiesMap.get(itemToBeProcess));
    		Item.Operation op = itemToBeProcess.getOperation();
    		// The flag is raised even when the Set item carries an empty list, so an empty Set
    		// still reads the group and detaches every attached policy of that kind.
    		if(op == Item.Operation.Set) {
    			isSetOpAvailble = true;
    		}
    		if(!Util.isEmpty(policies)) {
    			addToTheOperatioList(op, policies);
    		}    		
    	}
    	return isSetOpAvailble;
	}
	
	/**
	 * Method to add the policies to the respective Set, Add or Remove operations.
	 * @param op
	 * @param policies
	 */
	public void addToTheOperatioList(Item.Operation op, List<String> policies) {
		// Set is treated like Add here; the replace part of Set comes from the caller detaching
		// the current policies first.
		if (op == Item.Operation.Add || op == Item.Operation.Set) {
			// The lists are instance fields that are only created when null and never cleared
			// here, so entries queued by an earlier call on this connector stay in them.
			if (null == _addOpEntitlemetsList) {
				_addOpEntitlemetsList = new ArrayList<String>();
			}
			_addOpEntitlemetsList.addAll(policies);
		} else if (op == Item.Operation.Remove) {
			if (null == _removeOpEntitlemetsList) {
				_removeOpEntitlemetsList = new ArrayList<String>();
			}
			_removeOpEntitlemetsList.addAll(policies);
		}
	}
	
	/**
	 * Updates an existing AWS User on the target system - updates properties of
	 * the user as well as add Groups, InlinePolicies, AWSManaged & Customer
	 * managed policies as needed
	 * 
	 * @param nativeIdentity native ID of the IAM User to be updated
	 * @param items provisioning items for the user to be updated
	 * @return Map map of updated user object on the target system
	 * @throws ConnectorException generic connector level error
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> updateIAMUserAndAddRemoveEntitlements(String nativeIdentity,
			List<Item> items) throws ConnectorException, Exception {
		Map returnObject = null;
		Map<String, Object> provAttributes = prepareAccProvAttrMap(items);
		// UserName and Path cannot be changed on update; the request is rejected before keys or
		// entitlements are touched.
		failUpdateUserNameAndPathRequest(provAttributes);
		provAttributes.put("nativeIdentity", nativeIdentity);
		returnObject = createAccessKeyAndAddRemoveEntitlements(provAttributes);
		return returnObject;
	}
	
	/**
	 * @param provAttributes
	 * @throws ConnectorException
	 */
	private void failUpdateUserNameAndPathRequest(Map<String, Object> provAttributes)
			throws ConnectorException {
		String entitiesToFail = null;
		if(provAttributes.containsKey("UserName")) {
			entitiesToFail = "UserName";
		}
		if(provAttributes.containsKey("Path")) {
			// When both are requested the message names both, as "UserName and Path".
			if(!Util.isNothing(entitiesToFail)) {
				entitiesToFail += " and " + "Path";
			} else {
				entitiesToFail = "Path";
			}
		}
		if(!Util.isNothing(entitiesToFail)) {
			throw new InvalidRequestException("Updating the " + entitiesToFail 
					+ " of an IAM user is not supported."	);			
		}
	}

	/**
	 * Creates access keys and add remove the entitlemengts for user
	 * @param provAttributes
	 * @return
	 * @throws ConnectorException
	 * @throws Exception
	 */
	@Untraced
	@SuppressWarnings("unchecked")
	private Map<String, Object> createAccessKeyAndAddRemoveEntitlements(Map<String, Object> provAttributes) 
			throws ConnectorException, Exception {
		Map<String, Object> returnObject = null;
		String nativeIdentity = Util.otos(provAttributes.get("nativeIdentity"));
		// Keys are created before entitlements change, so a later entitlement failure leaves the
		// new key in place without returning it.
		Map<String, Object> accessKeyMap = createAccessKeysForIAMUser(provAttributes);
		addRemoveEntitlements(provAttributes);
		returnObject = read(nativeIdentity);
		// The access key details are merged into the read result because they are only available
		// at creation time and cannot be read back.
		if(!Util.isEmpty(accessKeyMap)) {
			returnObject.putAll(accessKeyMap);
		}
		return returnObject;
	}
	
    /**
     * Gets the request attribute list, prepares create/update request map of IAM user for connector.
     * Also generates an error if a requested entitlement does not belong to the current AWS account.
     * @param items
     * @return accProvAttrs
     * @throws ConnectorException
     * @throws InvalidRequestException 
     */
	@Untraced
    private Map<String, Object> prepareAccProvAttrMap(List<Item> items) throws ConnectorException, InvalidRequestException {
        Map<String, Object> accProvAttrs = new HashMap<String, Object>();
        for(Item item : items) {
        	// Attribute names match case-insensitively; unknown names are ignored.
        	if(item.getName().equalsIgnoreCase("UserName")) {
				accProvAttrs.put("UserName", Util.otos(item.getValue()));
        	} else if(item.getName().equalsIgnoreCase("AccountId")) {
				accProvAttrs.put("AccountId", Util.otos(item.getValue()));
        	} else if(item.getName().equalsIgnoreCase("Path")) {
				accProvAttrs.put("Path", Util.otos(item.getValue()));
        	} else if(item.getName().equalsIgnoreCase("password") 
        					|| item.getName().equalsIgnoreCase("*password*")) {
				String password = Util.otos(item.getValue());
				// An empty or null password is dropped, so no console password is created for it.
				if(!Util.isNothing(password)) {
					accProvAttrs.put("password", password);
				}
        	} else if(item.getName().equalsIgnoreCase("AccessKey")) {
				accProvAttrs.put("AccessKey", Util.otob(item.getValue()));
        	} else if(item.getName().equalsIgnoreCase("PasswordResetRequired")) {
				accProvAttrs.put("PasswordResetRequired", Util.otob(item.getValue()));
        	} else if(item.getName().equalsIgnoreCase("Groups")) {
				populateEntitlementReqInMap(accProvAttrs, item, "Groups");
				
        	} else if(item.getName().equalsIgnoreCase("AWSManagedPolicies")) {
				populateEntitlementReqInMap(accProvAttrs, item,
						"AWSManagedPolicies");
        	} else if(item.getName().equalsIgnoreCase("CustomerManagedPolicies")) {
				populateEntitlementReqInMap(accProvAttrs, item,
						"CustomerManagedPolicies");
        	} else if(item.getName().equalsIgnoreCase("InlinePolicies")) {
				populateEntitlementReqInMap(accProvAttrs, item,
						"InlinePolicies");
        	}            	
        }
        return accProvAttrs;
     }

	/**
	 * to populate the item and the corresponding provisioning request value 
	 * in the account provisioning attribute map.
	 * @param accProvAttrs
	 * @param item
	 * @param entitlementName
	 * @throws InvalidRequestException 
	 */
	@Untraced
	@SuppressWarnings("unchecked")
	private void populateEntitlementReqInMap(Map<String, Object> accProvAttrs, Item item,
			String entitlementName) throws InvalidRequestException {
		Map<Item, List<String>> itemMapForEntitlement = (Map<Item, List<String>>) accProvAttrs.get(entitlementName);
		// Several items with the same attribute name are kept apart under their own Item key in
		// one map.
		if(null == itemMapForEntitlement) {
			itemMapForEntitlement = new HashMap<Item, List<String>>();
		}
		List<String> entitlementList = Util.otol(item.getValue());
		// The account check only runs when a current account id is known and the item has values.
		if(Util.isNotNullOrEmpty(_currentAWSAccountId) && !Util.isEmpty(entitlementList)) {
			validateAccntIdAgainstARN(entitlementList);	
		}
		itemMapForEntitlement.put(item, Util.otol(item.getValue()));
		accProvAttrs.put(entitlementName, itemMapForEntitlement);
	}

	/**
	 * to validate the accounnt id against the entitlement ARN.
	 * @param entitlementList
	 * @throws InvalidRequestException
	 */
	private void validateAccntIdAgainstARN(List<String> entitlementList)
			throws InvalidRequestException {
		for(String entitlement : entitlementList) {
			// AWS managed policy ARNs carry no account id and are not checked
			if(!entitlement.contains(":iam::aws:")
					&& !entitlement.contains(_currentAWSAccountId)) {
				throw new InvalidRequestException ("Invalid provisioning request. "
						+ "Attribute AWS Account"
						+ " does not match the entitlement requested : " + entitlement);
			}
		}
	}

	/**
	 * Creates the Access keys for IAM User.
	 * @param provAttributes
	 * @return accessKeyMap
	 * @throws ConnectorException
	 * @throws Exception
	 */
	@Untraced
	private Map<String, Object> createAccessKeysForIAMUser(Map<String, Object> provAttributes) 
			throws ConnectorException, Exception {
		Map<String, Object> accessKeyMap = null;
		// Only the presence of the AccessKey attribute matters; a false value still creates a key.
		if (provAttributes.containsKey("AccessKey")) {
			String userName = IAMUtil.getNativeIdentity(Util.otos(provAttributes.get("nativeIdentity")), _isNativeIdentityARN);
			accessKeyMap = _helper.createAccessKey(userName);
		}
		return accessKeyMap;
	}
	
	/**
	 * Creates the console login password of the IAM User.
	 * @param provAttributes
	 * @throws ConnectorException
	 * @throws Exception
	 */
	@Untraced
	private void createPasswordForIAMUser(Map<String, Object> provAttributes) 
			throws ConnectorException, Exception {
		if(provAttributes.containsKey("password")) {
			String userName = IAMUtil.getNativeIdentity(Util.otos(provAttributes.get("nativeIdentity")), _isNativeIdentityARN);
			String password = Util.otos(provAttributes.get("password"));
			boolean passwordResetRequired = false;
			// Without the PasswordResetRequired attribute the user is not forced to change the
			// password.
			if(provAttributes.containsKey("PasswordResetRequired")) {
				passwordResetRequired = Util.otob(provAttributes.get("PasswordResetRequired"));
			}
			_helper.createPasswordForIAMUser(userName, password, passwordResetRequired);
			// A user forced to reset a password needs permission to change it, so the change
			// password policy is attached.
			if(passwordResetRequired) {
				assignChangePasswordPolicy(userName);
			}
		}
	}
	
	/**
	 * To attach the IAM user change password managed policy to the user if 
	 * explicit permissions are not present.
	 * @param userName
	 * @throws ConnectorException
	 * @throws Exception
	 */
	private void assignChangePasswordPolicy(String userName)
			throws ConnectorException, Exception {
		if (null != _helper) {
			String changePasswdPolicyARN = Util.otos(config
					.getAttribute("changePasswordPolicyARN"));
			// A blank configured ARN falls back to the AWS managed IAMUserChangePassword policy.
			changePasswdPolicyARN = Util.isNothing(changePasswdPolicyARN) ? "arn:aws:iam::aws:policy/IAMUserChangePassword"
					: changePasswdPolicyARN;
			_helper.attachManagedPolicyToUser(changePasswdPolicyARN, userName);
		}
	}
}
