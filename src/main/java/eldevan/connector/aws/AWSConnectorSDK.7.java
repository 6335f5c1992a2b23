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
import eldevan.Item;
import org.apache.commons.logging.Log;

public class AWSConnectorSDK extends AbstractConnector {
    //Helper used for calling the AWS IAM service
    private AWSConnectorHelper _helper;

    /*
     _addOpEntitlemetsList    : Managed policies to be attached in the current request.
     _removeOpEntitlemetsList : Managed policies to be detached in the current request.
    */
    private List<String> _addOpEntitlemetsList;
        private List<String> _removeOpEntitlemetsList;

        /*
         *Set native identity flag.
         *IF TRUE : ARN as a native Identity
         *IF FALSE : Name as a native Identity.
         */
        private boolean _isNativeIdentityARN;
        private static Log log;

    /**
     * Delete access key for IAM user.
     * @param userName
     * @param resourceObject
     */
    @SuppressWarnings("unchecked")
    private void deleteAccessKeyForIAMUser(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws Exception
    {
        // Missing or empty lists are skipped. Each key is deleted on its own, so one failure never
        // stops the rest of the list.
        List<Map<String,Object>> accessKeyList = (List<Map<String,Object>>)resourceObject.get("Access Keys");

        if(!Util.isEmpty(accessKeyList))
        {
            log.debug("Deleting IAM user's access keys.");

            for(Map<String,Object> accessKeyEntry : Util.iterate(accessKeyList))
            {
                try
                {
                    _helper.deleteAccessKeyForIAMUser(userName , Util.otos(accessKeyEntry.get("AccessKeyId")));
                }
                catch(ConnectorException e)
                {
                    log.error("Unable to delete access key with access key id: "+Util.otos(accessKeyEntry.get("AccessKeyId"))
                            +" for IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    // The set records the association type, not the id. A single failing key marks
                    // "Access Keys" once, however many keys fail.
                    associationsNotDeleted.add("Access Keys");
                }
            }
        }
    }

    /**
     * Delete Signing Certificates for IAM user
     * @param userName
     * @param resourceObject
     */
    @SuppressWarnings("unchecked")
    private void deleteSigningCertsForIAMUser(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws Exception
    {
        List<Map<String,Object>> listOfCertificates = (List<Map<String,Object>>)resourceObject.get("Signing Certificates");

        if(!Util.isEmpty(listOfCertificates))
        {
            log.debug("Deleting signing certificates associated with an IAM user.");

            for(Map<String,Object> certEntry : Util.iterate(listOfCertificates))
            {
                try
                {
                    _helper.deleteSigningCertificateForIAMUser(userName, Util.otos(certEntry.get("CertificateId")));
                }
                catch(ConnectorException e)
                {
                    log.error("Unable to delete signing certificate with certificate-id: "+Util.otos(certEntry.get("CertificateId"))+
                    " associated with IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("Signing Certificates");
                }
            }
        }
    }

    /**
     * Delete SSH public keys for IAM user
     * @param userName
     * @param resourceObject
     */
    @SuppressWarnings("unchecked")
    private void deleteSSHPublicKeysForIAMUser(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws Exception
    {
        List<Map<String,Object>> sshKeysList = (List<Map<String,Object>>)resourceObject.get("AWS CodeCommit SSH Keys");

        if(!Util.isEmpty(sshKeysList))
        {
            log.debug("Deleting SSH public keys associated with an IAM user.");

            for(Map<String,Object> sshkeyEntry : Util.iterate(sshKeysList))
            {
                try
                {
                    _helper.deleteSSHPublicKeyForIAMUser(userName, Util.otos(sshkeyEntry.get("SSHKeyId")));
                }
                catch(ConnectorException e)
                {
                    log.error("Unable to delete SSH public key with ssh key id "+Util.otos(sshkeyEntry.get("SSHKeyId"))+
                    " associated with IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("AWS CodeCommit SSH Keys");
                }
            }
        }
    }

    /**
     * Delete service specific credentials for IAM user
     * @param userName
     * @param resourceObject
     */
    @SuppressWarnings("unchecked")
    private void deleteServiceSpecificCredsForIAMUser(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws Exception
    {
        List<Map<String,Object>> listOfCredentials = (List<Map<String,Object>>)resourceObject.get("AWS CodeCommit HTTPS Credentials");

        if(!Util.isEmpty(listOfCredentials))
        {
            log.debug("Deleting service specific credentials for IAM user.");

            for(Map<String,Object> credentialEntry : Util.iterate(listOfCredentials))
            {
                try
                {
                    _helper.deleteServiceSpecificCredsForIAMUser(userName, Util.otos(credentialEntry.get("CredentialId")));
                }
                catch(ConnectorException e)
                {
                    log.error("Unable to delete service specific credential with credential-id: "+Util.otos(credentialEntry.get("CredentialId"))
                    +" for IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("AWS CodeCommit HTTPS Credentials");
                }
            }
        }

    }

    /**
     * Detach different kind of entitlements
     * @param userName
     * @param resourceObject
     * @throws ConnectorException
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private void detachUserEntitlements(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws ConnectorException, Exception
    {
        // An empty or null resource object skips all detaching, and nothing is added to
        // associationsNotDeleted.
        if(!Util.isEmpty(resourceObject))
        {
            //Detach AWS Managed policies from IAM user.
            for(String awsManagedPolicyARN : Util.iterate(Util.otol(resourceObject.get("AWSManagedPolicies"))))
            {
                log.debug("Detaching AWSManagedPolicies: "+awsManagedPolicyARN);
                try
                {
                    _helper.detachManagedPolicyFromUser(awsManagedPolicyARN, userName);
                }
                catch(ConnectorException e)
                {
                    log.error("Exception in detaching "+awsManagedPolicyARN+" from IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    // Failures are collected per attribute name so the caller can report which
                    // kinds of association remain after the loop finishes.
                    associationsNotDeleted.add("AWSManagedPolicies");
                }
            }

            //Detach Customer Managed policies from IAM user.
            for(String customerManagedPolicyARN : Util.iterate(Util.otol(resourceObject.get("CustomerManagedPolicies"))))
            {
                log.debug("Detaching CustomerManagedPolicies: "+customerManagedPolicyARN);
                try
                {
                    _helper.detachManagedPolicyFromUser(customerManagedPolicyARN, userName);
                }
                catch(ConnectorException e)
                {
                    log.error("Exception in detaching "+customerManagedPolicyARN+" from IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("CustomerManagedPolicies");
                }
            }

            //Detach Groups from IAM user.
            for(String groupARN : Util.iterate(Util.otol(resourceObject.get("Groups"))))
            {
                log.debug("Detaching Groups: "+groupARN);
                try
                {
                    //The group is passed as native identity in the configured form (ARN or name).
                    _helper.removeUserFromGroup(IAMUtil.getNativeIdentity(groupARN, _isNativeIdentityARN), userName);
                }
                catch(ConnectorException e)
                {
                    log.error("Exception in detaching "+groupARN+" from IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("Groups");
                }
            }

            //Delete Inline Policies from IAM user.
            for(String inlinePolicyNativeIdentity : Util.iterate(Util.otol(resourceObject.get("InlinePolicies"))))
            {
                log.debug("Deleting IAM user's: InlinePolicies: "+inlinePolicyNativeIdentity);
                try
                {
                    //Only the inline policy name is passed for deleting an inline policy
                    String inlinePolicyName = IAMUtil.getInlinePolicyName(inlinePolicyNativeIdentity);
                    // If no policy name can be derived from the native identity, the entry is
                    // skipped without being recorded as not deleted.
                    if(!Util.isNothing(inlinePolicyName))
                    {
                        _helper.deleteInlinePolicyOfIAMUser(userName, inlinePolicyName);
                    }
                }
                catch(ConnectorException e)
                {
                    log.error("Exception in detaching "+inlinePolicyNativeIdentity+" from IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("InlinePolicies");
                }
            }


        }

    }

    /**
     * Update IAM Role and add/change entitlements
     * @param nativeIdentity
     * @param items
     * @throws ConnectorException
     * @throws Exception
     */
    private Map<String,Object> updateIAMRoleAndAddRemoveEntitlements(String nativeIdentity, List<Item> items) throws ConnectorException, Exception
    {
        Map<String, Object> roleFinalObject = null;
        // Order matters here: managed policies are handled before inline policies, and the role is
        // read back last, so the returned map reflects both changes.
        Map<String, Object> accProvAttrs=prepareRoleProvAttrMap(items);
        accProvAttrs.put("nativeIdentity", nativeIdentity);
        addRemoveRoleEntitlement(accProvAttrs);
        processGroupEntitlements(accProvAttrs);
        // The returned object comes from a fresh read, not from the request items, so it holds
        // whatever the service reports after the updates.
        roleFinalObject=read(nativeIdentity);   
        return roleFinalObject;
    }


    /**
     * Add/remove entitlements
     * @param provAttributes
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public void addRemoveRoleEntitlement(Map<String, Object> provAttributes)  throws Exception
    {
        /*
         * Managed policies of the request are split into add and remove lists.
         * For a Set operation, the role's current entitlements are added to the remove list.
         * Policies in the remove list are then detached and those in the add list attached.
         */

        Map<Item, List<String>> objectMapWithAttrsEntitlementsMap = (Map<Item, List<String>>) provAttributes.get("managedPolicies");

        if(!Util.isEmpty(objectMapWithAttrsEntitlementsMap))
        {
            String nativeIdentifier = Util.otos(provAttributes.get("nativeIdentity"));
            // The single-argument getNativeIdentity is used here, unlike the flag-aware overload
            // used for groups and inline policies, so _isNativeIdentityARN does not affect the
            // role name passed to the helper.
            String groupName = IAMUtil.getNativeIdentity(nativeIdentifier);
    
            List<String> grpEntitlementList = null;
    
            // Fills _addOpEntitlemetsList and _removeOpEntitlemetsList as a side effect, and
            // reports whether any item carries a Set operation. Both lists are instance fields, so
            // they carry state from this call into the loops below.
            boolean isSetOpAvailable = segregatePoliciesAsPerOperation(objectMapWithAttrsEntitlementsMap);
                    if(isSetOpAvailable)
                    {
                        grpEntitlementList = getGroupEntilements(nativeIdentifier, provAttributes);
                    }
                    if(!Util.isEmpty(grpEntitlementList))
                    {
                        // The remove list may still be null or empty after segregation. It is
                        // created here only when there is a snapshot to merge into it.
                        if(Util.isEmpty(_removeOpEntitlemetsList))
                        {
                            _removeOpEntitlemetsList = new ArrayList<String>();
                        }
    
                        // For a Set request the role's current entitlements are merged into the
                        // remove list, so they are detached before the add list is attached. The
                        // add list runs last, which keeps policies named in the request attached
                        // even when they also appear in the current set.
                        _removeOpEntitlemetsList.addAll(grpEntitlementList);
                    }
    
            //Detach policies from the role.
    
            if(!Util.isEmpty(_removeOpEntitlemetsList))
            {
                for(String policyArn : _removeOpEntitlemetsList)
                {
                    // Each detach or attach call is not wrapped in a try block. The first
                    // ConnectorException stops the rest of the list and propagates to the caller,
                    // unlike the per-entry handling in the user deletion helpers.
                    _helper.detachRoleManagedPolicy(policyArn,groupName);
                }
            }
    
            //Attach policies to the role.
            if(!Util.isEmpty(_addOpEntitlemetsList))
            {
                for(String policyArn : _addOpEntitlemetsList)
                {
                    _helper.attachManagedPolicyToRole(policyArn,groupName);
                }
            }
        }
    }    

    /**
     * Prepare provision attributes for IAM role
     * @param items
     * @return
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> prepareRoleProvAttrMap(List<Item> items)
    {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        String accountID = null;
        String roleName = null;
        for(Item item : items)
        {
            String attrName = item.getName();
            // Attribute names are matched ignoring case. An item with a null name would throw
            // here, and names that match no branch are dropped silently.
            if(attrName.equalsIgnoreCase("RoleName"))
            {
                roleName = (String)item.getValue();
                returnMap.put("RoleName", roleName);
            }
            else
            {
                if(attrName.equalsIgnoreCase("Path"))
                {
                    String pathKey = (String)item.getValue();
                    returnMap.put("Path", pathKey);
                }
                else if(attrName.equalsIgnoreCase("AccountId"))
                {
                    accountID = (String) item.getValue();
                    returnMap.put("AccountId", accountID);
                }
                else if(attrName.equalsIgnoreCase("AWSManagedPolicies"))
                {
                    // This is only a marker that the attribute was present. The actual policy
                    // lists from both managed-policy attributes are merged under the single
                    // "managedPolicies" key, keyed by Item.
                    returnMap.put("AWSManagedPolicies", "found");
                    populateEntitlementReqInMap(returnMap, item, "managedPolicies");
                }
                else if(attrName.equalsIgnoreCase("CustomerManagedPolicies"))
                {
                    returnMap.put("CustomerManagedPolicies", "found");
                    populateEntitlementReqInMap(returnMap, item, "managedPolicies");
                }
                else if(item.getName().equalsIgnoreCase("InlinePolicies"))
                {
                    // An InlinePolicies item creates the "InlinePolicies" key, which is what
                    // processGroupEntitlements checks before it does any inline work.
                    populateEntitlementReqInMap(returnMap, item, "InlinePolicies");
                }
            }
        }
        return returnMap;
    }

    /**
	 * Process group entitlements.
	 * 
	 * @param accountProvAttrs
	 *            Account provision attributes.
	 * @throws ConnectorException
	 * @throws Exception
	 */
	private void processGroupEntitlements(Map<String, Object> accountProvAttrs) throws ConnectorException, Exception {
		// When the request has no inline policy items this does nothing, so
		// processGroupEntitlementRequests never sees a missing map.
		if (accountProvAttrs.containsKey("InlinePolicies")) {
			processGroupEntitlementRequests(accountProvAttrs, "InlinePolicies");
		}
	}
	
	/**
	 * Process group entitlement requests.
	 * 
	 * @param accountProvAttrs
	 * @param entitlementAttrName
	 * @throws ConnectorException
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void processGroupEntitlementRequests(Map<String, Object> accountProvAttrs, String entitlementAttrName)
			throws ConnectorException, Exception {
		String nativeIdentity = Util.otos(accountProvAttrs.get("nativeIdentity"));
		String nativeIdentityName = IAMUtil.getNativeIdentity(nativeIdentity, _isNativeIdentityARN);
		Map<Item, List<String>> entitlementsToBeAdded = (Map<Item, List<String>>) accountProvAttrs
				.get(entitlementAttrName);
		// Each map entry pairs a request Item with its entitlement list. A failure is tied to that
		// Item so the item's result can be reported on its own.
		Iterator<Map.Entry<Item,List<String>>> iterateOverEntitlements = entitlementsToBeAdded.entrySet().iterator();
		while(iterateOverEntitlements.hasNext())
		{
		    Map.Entry<Item,List<String>> entry =iterateOverEntitlements.next();
			Item itemToBeAdded = entry.getKey();
			try {
				Item.Operation op = itemToBeAdded.getOperation();
				List<String> entitlementList = entry.getValue();
				log.debug(
						"Operation-->" + op + " entitlements->" + entitlementList +"for groupame "+nativeIdentityName);
				// For a Set operation, if the computed removal list is empty, the original
				// operation and list are kept and passed on unchanged as Set.
				if (Item.Operation.Set.equals(op)) {
					/*
					 * For a Set operation, the entitlements to be removed from the group
					 * are computed and applied as a Remove operation.
					 */
					List<String> groupEntitlementsSnapshot = removeGroupEntitlementList(entitlementList, nativeIdentityName, nativeIdentity, entitlementAttrName);
					if (!Util.isEmpty(groupEntitlementsSnapshot)) {
						// The operation is switched to Remove only for this item's local handling.
						// The Item itself is not changed.
						op = Item.Operation.Remove;
						entitlementList = groupEntitlementsSnapshot;
					}
				}
				// Apply each entitlement to the group individually.
				for (String entitlementARN : Util.iterate(entitlementList)) {
					switchToIndividualGroupAddRemoveMethods(entitlementARN, nativeIdentityName, entitlementAttrName, op);
				}
			} catch (ConnectorException e) 
			{
			    //Fail the item request for which this entitlement was to be added/removed.
                             failItemResult(itemToBeAdded,e.getMessage());
                             if(log.isErrorEnabled())
                            {
                                log.error("Exception while provisioning "+entitlementAttrName+" ,for IAM principal: "+nativeIdentity
                                 , e);
                             }
            }
        }

    }

    }
