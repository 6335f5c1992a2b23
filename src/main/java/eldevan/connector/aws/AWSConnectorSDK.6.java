package eldevan.connector.aws;

import connector.common.Util;
import connector.services.aws.IAMUtil;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.connector.aws.service.AWSExceptionHandlerService;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.tools.Untraced;

/**
 * EldeVan for AWS
 *
 */
public class AWSConnectorSDK  extends AbstractConnector {

	
	private static Log log = LogFactory.getLog(AWSConnectorSDK.class);
	private AWSConnectorHelper _helper;
	
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
	private boolean _isNativeIdentityARN;
	

	
	@Untraced
    private  String createIAMUser(Map<String,Object> provAttributes) throws ConnectorException, Exception{
    	String nativeIdentity = null;
		if ( provAttributes.containsKey("UserName") ) {
			String userName = Util.otos(provAttributes.get("UserName"));
			String path = null;
			if(provAttributes.containsKey("Path")){
				path = Util.otos(provAttributes.get("Path"));
			}
			String arn = _helper.createUser(userName, path);
			// The stored native identity follows the application setting: the ARN returned by the
			// create call, or the plain user name. It is written back into the attributes so later
			// entitlement steps resolve the same user.
			nativeIdentity = _isNativeIdentityARN ? arn : userName;
			provAttributes.put("nativeIdentity", nativeIdentity);
		} else {
			throw new ConnectorException("UserName is required for creating an IAM user.");
		}
	  return nativeIdentity;
    }
	
	@Untraced
	private void addRemoveEntitlements(Map<String,Object> provAttributes) throws ConnectorException, Exception  {
		
		if(provAttributes.containsKey("Groups")){
			processEntitlementRequests(provAttributes, "Groups");
		}
		if(provAttributes.containsKey("AWSManagedPolicies")){
			processEntitlementRequests(provAttributes, "AWSManagedPolicies");
		}
		if(provAttributes.containsKey("CustomerManagedPolicies")){
			processEntitlementRequests(provAttributes, "CustomerManagedPolicies");
		}
		if(provAttributes.containsKey("InlinePolicies")){
			processEntitlementRequests(provAttributes, "InlinePolicies");
		}

	}
	
	@Untraced
	@SuppressWarnings("unchecked")
    private void processEntitlementRequests(Map<String, Object> accountProvAttrs, String entitlementAttrName) throws ConnectorException, Exception  {

 		String nativeIdentityForUser = Util.otos(accountProvAttrs.get("nativeIdentity"));
		if(log.isDebugEnabled()){
			log.debug("Provisioning " + entitlementAttrName + " for IAM user : " + nativeIdentityForUser);
		}

 		// Entitlement calls need the plain user name, so an ARN-form native identity is reduced to
 		// the name here.
 		String userName = IAMUtil.getNativeIdentity(nativeIdentityForUser, _isNativeIdentityARN);
 		
        Map<Item, List<String>> entitlementsToBeAdded = (Map<Item, List<String>>)accountProvAttrs.get(entitlementAttrName);
            
        for(Iterator<Map.Entry<Item, List<String>>> iterateOverEntitlements = entitlementsToBeAdded.entrySet().iterator(); iterateOverEntitlements.hasNext();){
        	             
        	Map.Entry<Item, List<String>> listOfEntitlements = iterateOverEntitlements.next();
        	Item itemToBeAdded = listOfEntitlements.getKey();
        	Item.Operation op = itemToBeAdded.getOperation();
        	
        	for(String entitlementARN : Util.iterate((List<String>)listOfEntitlements.getValue())){
        		
    			try{  
    				
    				// A failure on one entitlement marks only its item as failed and moves on, so
    				// the remaining values and entitlement types are still provisioned.
    				switchToIndividualAddRemoveMethods(entitlementARN, userName, entitlementAttrName, op);
    			
    			}catch(ConnectorException ce){
    				failItemResult(itemToBeAdded, ce.getMessage()); 
    				if ( log.isErrorEnabled() ) {
    					log.error("Exception while provisioning " + entitlementAttrName + " : " + entitlementARN + " for IAM user: " + nativeIdentityForUser, ce);
    				}
    			}
        	}

        }
        
  	}

	/**
	 * Keeps an existing item result and appends the message to it. A new result is created as
	 * Failed only when the item has none.
	 */
	private void failItemResult(Item item, String exceptionMsg) {
		
		Result itemResult = item.getResult();
		if(null == itemResult){
			itemResult = new Result(Result.Status.Failed);
		}
		itemResult.add(exceptionMsg);
		item.setResult(itemResult);
	}
	
	/**
	 * Delegates the group/managed policy request to individual add remove API.
	 * @param entitlementARN
	 * @param userName
	 * @param entitlementAttrName
	 * @param op
	 * @throws ConnectorException
	 */
	private void switchToIndividualAddRemoveMethods(String entitlementARN, String userName, String entitlementAttrName, Item.Operation op) 
	throws ConnectorException, Exception {
		
		//Call the correct help method
		switch(entitlementAttrName){
			
			case "Groups" :  
				addRemoveGroups(entitlementARN, userName, op);
				break;
				
			case "AWSManagedPolicies":
			case "CustomerManagedPolicies": 
				addRemoveManagedPolicies(entitlementARN, userName, op);
				break;
			
			case "InlinePolicies" : 
				addRemoveInlinePolicyFromUser(entitlementARN, userName, op);
				break;
				
			default : 
				throw new ConnectorException("Provisioning not supported for entitlement type : " + entitlementAttrName);
		}
		
	}
	

	/**
	 * Add remove Group.
	 * @param groupName
	 * @param userName
	 * @param op
	 * @throws ConnectorException
	 * @throws Exception
	 */
	private void addRemoveGroups(String groupName, String userName, Item.Operation op) 
	throws ConnectorException, Exception {
		
		// Group values may arrive as ARNs or names, depending on how group native identities are
		// configured, so they are reduced to the group name before the call.
		groupName = IAMUtil.getNativeIdentity(groupName, isNativeIdentityARN("group"));
				
		// Set is handled like Add, so existing memberships not named in the request are left in
		// place. Any other operation does nothing.
		if(op == Item.Operation.Add || op == Item.Operation.Set){
			_helper.addUserToGroup(groupName, userName);
		}
		
		else if(op == Item.Operation.Remove){
			_helper.removeUserFromGroup(groupName, userName);
			
		}
	}
	
	/**
	 * Add remove Managed Policies( AWS or Customer )
	 * @param policyARN
	 * @param userName
	 * @param op
	 * @throws ConnectorException
	 * @throws Exception
	 */

	private void addRemoveManagedPolicies(
										   String policyARN,
										   String userName, 
										   Item.Operation op) 
	throws ConnectorException, Exception {
		// Managed policies are attached by ARN as given, without the name reduction used for
		// groups.
		if(op == Item.Operation.Add || op == Item.Operation.Set){
			_helper.attachManagedPolicyToUser(policyARN, userName);
		}
		else if(op == Item.Operation.Remove){
			_helper.detachManagedPolicyFromUser(policyARN, userName);
		}
		
	}
		
	private void addRemoveInlinePolicyFromUser( String policyARN,
			   									 String userName, 
			   									 Item.Operation op) 
	throws ConnectorException, Exception {
		// Inline policies can only be removed here. Add and Set fail for the item and are recorded
		// against it by the caller.
		if(op == Item.Operation.Add || op == Item.Operation.Set) {
				
			throw new ConnectorException("Provisioning Operation " + op.name() + " not supported for entitlement type :" + "InlinePolicies");
				
		} else if(op == Item.Operation.Remove) {
			log.debug("Deleting IAM User's Inline policy :" + policyARN);
			String inlinePolicyName = IAMUtil.getInlinePolicyName(policyARN);
			// A value whose inline policy name comes out empty is skipped silently rather than
			// failing the item.
			if(!Util.isNothing(inlinePolicyName)){
				_helper.deleteInlinePolicyOfIAMUser(userName, inlinePolicyName);
			}
		}
		
	}
	
	private void addRemoveInlinePolicyFromGroup( String policyARN,
			   									  String groupName, 
			   									  Item.Operation op) 
	throws ConnectorException, Exception {
		if(op == Item.Operation.Add || op == Item.Operation.Set){
				
			throw new ConnectorException("Provisioning Operation " + op.name() + " not supported for entitlement type :" + "InlinePolicies");
				
		} else if(op == Item.Operation.Remove){
			log.debug("Deleting IAM Group's Inline policy :" + policyARN);
			String inlinePolicyName = IAMUtil.getInlinePolicyName(policyARN);
			if(!Util.isNothing(inlinePolicyName)){
				_helper.deleteInlinePolicyOfIAMGroup(groupName, inlinePolicyName);
			}
		}
		
	}
	
	private void addRemoveInlinePolicyFromRole(String policyARN,
										   	   	String roleName, 
										   	    Item.Operation op) 
	throws ConnectorException, Exception {
		if(op == Item.Operation.Add || op == Item.Operation.Set){
				
			throw new ConnectorException("Provisioning Operation " + op.name() + " not supported for entitlement type :" + "InlinePolicies");
				
		} else if(op == Item.Operation.Remove){
			log.debug("Deleting IAM Role's Inline policy :" + policyARN);
			String inlinePolicyName = IAMUtil.getInlinePolicyName(policyARN);
			if(!Util.isNothing(inlinePolicyName)){
				_helper.deleteInlinePolicyOfIAMRole(roleName, inlinePolicyName);
			}
		}
		
	}
	
	public void removePermissions(String nativeId, String action) throws ConnectorException {
		throwInvalidRequestException("Remove Permissions");
	}

	public void removeEntitlements(String nativeId) throws ConnectorException {
		throwInvalidRequestException("Remove Entitlements");
	}

	/**
	 * Failures still fill in the result but are then rethrown, so callers see an exception rather
	 * than a Failed result. Other exceptions are wrapped in ConnectorException.
	 */
	public Result delete(String nativeIdentifier, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
		
		// Recorded before setup so later error handling knows a delete is in progress.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.DELETE;
		
		initialSetUp();
        
        Result result = new Result(Result.Status.Committed);
		try {
			// Role deletion is refused before any org setup or remote call.
			if ( "Role".equals(objectType) ) {
				throwInvalidRequestException("Delete", objectType);
			} 
			
			//Set up for Org Provisioning.
			setUpForOrgProvisioning(nativeIdentifier, null);
			
			if ( "group".equalsIgnoreCase(objectType) ) {
				// The ARN setting is read per object type here because group and account
				// identities can be configured differently.
				_isNativeIdentityARN = isNativeIdentityARN(objectType);
				// Delete Group
				log.info("Deleting IAM group : " + nativeIdentifier);
				String groupName = IAMUtil.getNativeIdentity(nativeIdentifier, _isNativeIdentityARN);

				_helper.deleteGroup(groupName);
			}
			
			else if ("account".equals(objectType)) {
				_isNativeIdentityARN = isNativeIdentityARN(objectType);
				//Execute Delete Identity Request
				executeDeleteIAMUserReq(nativeIdentifier, options);
			} 
			
			else{
				//Unsupported operation.
				throwInvalidRequestException("Delete");
			}
					
		} catch (ConnectorException e) {
			setProvisioningResult(result, e.getMessage());
			if ( log.isErrorEnabled() ) {
				log.error("Delete operation failed. Exception : ", e);
			}
			throw e;
		} catch (Exception e) {
			setProvisioningResult(result, e.getMessage());
			if ( log.isErrorEnabled() ) {
				log.error("Delete operation failed. Exception : ", e);
			}
			throw new ConnectorException(e);
		}
		
		return result;
	}

	/**
	 * Reads the user first so each cleanup step knows which associations exist. Steps run in a
	 * fixed order, ending with entitlement detachment, before the user itself is removed.
	 */
	private void executeDeleteIAMUserReq(String nativeIdentity, Map<String, Object> deleteOptions) throws Exception {
	    
		Set<String> associationsNotDeleted = new HashSet<String>();
		Map<String,Object> resourceObject = this.read(nativeIdentity);
		String userName = Util.otos(resourceObject.get("UserName"));

		if ( log.isInfoEnabled() ) {
			log.info("Deleting associations of IAM user: " + nativeIdentity + " ,so as to delete the IAM user.");
		}
		
		//1.) Delete Login Profile for IAM user
		deleteLoginProfileForIAMUser(userName, resourceObject, associationsNotDeleted);

		//2.) Delete access key for IAM user
		deleteAccessKeyForIAMUser(userName, resourceObject, associationsNotDeleted);

		//3.) Delete signing Certs for IAM user
		deleteSigningCertsForIAMUser(userName, resourceObject, associationsNotDeleted);

		//4.) Delete SSH public keys for IAM user
		deleteSSHPublicKeysForIAMUser(userName, resourceObject, associationsNotDeleted);
		
		//5.) Delete ServiceSpecificCredentials for IAMUser.
		deleteServiceSpecificCredsForIAMUser(userName, resourceObject, associationsNotDeleted);

		//6.) Deactivate(Detach) MFA device for IAM user
		deactivateMFADeviceForIAMUser(userName, resourceObject, associationsNotDeleted);

		//7.) Detach user's entitlements
		detachUserEntitlements(userName, resourceObject, associationsNotDeleted);
		
		// The user is deleted only after every earlier step succeeded; each step records the name
		// of an association it could not remove instead of throwing, so all steps still run and
		// the error lists every failed association at once.
		if(associationsNotDeleted.size() == 0) {
			_helper.deleteIAMUser(userName);
		} else {
			throw new ConnectorException("Cannot delete the IAM user: " + nativeIdentity + " because there were exceptions while deleting/detaching its "
										 + " associations. The associations being : " + Util.setToCsv(associationsNotDeleted));
		}
	}

	// 1.) Delete Login Profile for IAM user
	private void deleteLoginProfileForIAMUser(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws Exception {
		String consoleAccess = Util.otos(resourceObject.get("ConsoleAccess"));
		// Only a user whose ConsoleAccess reads "Enabled" (case ignored) has a password to delete.
		// A missing or other value skips this step.
		if(!(Util.isNothing(consoleAccess)) && consoleAccess.equalsIgnoreCase("Enabled")) {
			log.debug("Deleting IAM user's console access.");
			try {
				_helper.deletePasswordForIAMUser(userName);
			}
			catch(ConnectorException e) {
				log.error("Unable to delete console access for IAM user: " + Util.otos(resourceObject.get("ARN")), e);
				// Records the failure so the user is not deleted, while the remaining cleanup
				// steps still run.
				associationsNotDeleted.add("ConsoleAccess");
			}			
		}
	}

	// 6.) Deactivate(Detach) MFA device for IAM user
	@SuppressWarnings("unchecked")
	private void deactivateMFADeviceForIAMUser(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws Exception {
		List<Map<String, Object>> mfaDevice = (List<Map<String, Object>>)resourceObject.get("Multi-Factor Authentication Device");
		if(!Util.isEmpty(mfaDevice)) {
			
			log.debug("Detaching the MFA device associated with IAM user.");
			// Each device is detached on its own, so one failing serial number does not stop the
			// others. The association name is added once however many devices fail, since the set
			// ignores duplicates.
			for(Iterator<Map<String, Object>> iterator = Util.iterate(mfaDevice).iterator(); iterator.hasNext();) {
				Map<String, Object> mfaDeviceMap = iterator.next();
				try {
					_helper.detachMFADeviceForIAMUser(userName, Util.otos(mfaDeviceMap.get("SerialNumber")));
				}
				catch(ConnectorException e) {
					log.error("Unable to detach MFA device with serial number " + Util.otos(mfaDeviceMap.get("SerialNumber")) + " for IAM user: " + Util.otos(resourceObject.get("ARN")), e);
					associationsNotDeleted.add("Multi-Factor Authentication Device");
				}
			}
		}
	}
	
 
}
