package eldevan.connector.aws;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AccessKeyLastUsed;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.AttachGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.AttachedPolicy;
import com.amazonaws.services.identitymanagement.model.CreateGroupRequest;
import com.amazonaws.services.identitymanagement.model.CreateGroupResult;
import com.amazonaws.services.identitymanagement.model.DetachGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetAccessKeyLastUsedRequest;
import com.amazonaws.services.identitymanagement.model.GetAccessKeyLastUsedResult;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListAttachedUserPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListGroupsForUserResult;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import connector.common.Util;
import connector.services.aws.IAMGroupService;
import connector.services.aws.IAMUserService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import eldevan.ConnectorConfig;
import eldevan.Schema;

import org.apache.commons.logging.Log;

public class AWSConnectorHelper {

    private static Log log;
    AmazonIdentityManagement iamClient;
    IAMGroupService _groupServ;
    IAMUserService _iamUserServ;
    List<String> attr;
    ConnectorConfig appl;

    /**
     * Builds one entry per access key, and each entry is a single-entry map from the key ID to its
     * last-use details. This makes one getAccessKeyLastUsed call per key, so the number of IAM
     * requests grows with the number of keys. Every input map must hold a non-null "AccessKeyId".
     */
    private List<Map<String, Object>> getAccessKeysLastUsedList(List<Map<String, Object>> accessKeyMapList) {
        List listOfAccessKeysLastUsed = new ArrayList<>();
        for (Map accessKeyMap : accessKeyMapList) {
            String accessKeyID = accessKeyMap.get("AccessKeyId").toString();
            String accessKeyLastUsedDate = null;
            GetAccessKeyLastUsedRequest req = new GetAccessKeyLastUsedRequest();
            req.setAccessKeyId(accessKeyID);
            GetAccessKeyLastUsedResult result = iamClient.getAccessKeyLastUsed(req);
            AccessKeyLastUsed accessKeyLastUsed = result.getAccessKeyLastUsed();

            Map accessKeyMetaDataMap = new HashMap<>();
            // Keys that have never been used come back with no date, so "LastUsedDate" stays null
            // instead of being formatted.
            if (accessKeyLastUsed.getLastUsedDate() != null) {
                // This uses the JVM's default locale and time zone, so the text differs between
                // hosts.
                accessKeyLastUsedDate = SimpleDateFormat.getDateTimeInstance().format(accessKeyLastUsed.getLastUsedDate());
            }
            accessKeyMetaDataMap.put("LastUsedDate", accessKeyLastUsedDate);
            accessKeyMetaDataMap.put("Region", accessKeyLastUsed.getRegion());
            accessKeyMetaDataMap.put("ServiceName", accessKeyLastUsed.getServiceName());

            Map accessKeyLastUsedMap = new HashMap<>();
            accessKeyLastUsedMap.put(accessKeyID, accessKeyMetaDataMap);
            listOfAccessKeysLastUsed.add(accessKeyLastUsedMap);
        }

        return listOfAccessKeysLastUsed;
    }

    /**
     * Replaces each credential's Date value with its formatted text, in place, in the caller's
     * maps. Every value under dateAttributeName must be a Date when this runs. After one pass the
     * values are Strings, so the same list must not be passed through again. An empty list or a
     * blank attribute name leaves everything unchanged.
     */
    public void setDateFormatForSecurityCredentials(List<Map<String, Object>> securityCredentialList, String dateAttributeName){

        if (!Util.isEmpty(securityCredentialList) && !Util.isNothing(dateAttributeName)) {
            for (Map secuirtyCredentialMap : Util.iterate(securityCredentialList)) {
                Date securityDate = (Date) secuirtyCredentialMap.get(dateAttributeName);
                secuirtyCredentialMap.put(dateAttributeName, SimpleDateFormat.getDateTimeInstance().format(securityDate));
            }
        }
    }

    /**
     * The user counts as enabled when at least one of five things holds: console access is
     * "Enabled", or any signing certificate, access key, CodeCommit SSH key or CodeCommit HTTPS
     * credential is "Active". An attribute that is missing from resourceObject counts as not
     * enabled.
     */
    private boolean calculateAndReturnIAMUserStatus(Map<String, Object> resourceObject) throws Exception {
        boolean isConsoleAccessEnabled = false;
        boolean isAccessKeysEnabled = false;
        boolean isSSHKeysEnabled = false;
        boolean isHTTPSCredentialsEnabled = false;
        boolean isSigningCertificateEnabled = false;
        boolean hasEnabledCredentialResult;
        boolean hasEnabledCredential;
        //Check ConsoleAccess
        String consoleAccess = Util.otos(resourceObject.get("ConsoleAccess"));
        if (null != consoleAccess && consoleAccess.equalsIgnoreCase("Enabled")) {
            isConsoleAccessEnabled = true;
        }//Check User Signing Certificates
        List signingCertificateList = (List) resourceObject.get("Signing Certificates");
        if (null != signingCertificateList) {
            isSigningCertificateEnabled = getSecurityCredentialStatus(signingCertificateList);
        }
        //Checking Access Keys status
        List accessKeyList = (List) resourceObject.get("Access Keys");
        if (null != accessKeyList) {
            isAccessKeysEnabled = getSecurityCredentialStatus(accessKeyList);
        }
        //Check SSH Keys status
        List sshKeyList = (List) resourceObject.get("AWS CodeCommit SSH Keys");
        if (null != sshKeyList) {
            isSSHKeysEnabled = getSecurityCredentialStatus(sshKeyList);
        }
        //Check HTTPS credentials
        List securityCredentialList = (List) resourceObject.get("AWS CodeCommit HTTPS Credentials");
        if (null != securityCredentialList) {
            isHTTPSCredentialsEnabled = getSecurityCredentialStatus(securityCredentialList);
        }
        //Create entitlement status based on sub entitlements
        if (!isConsoleAccessEnabled && !isAccessKeysEnabled && !isSSHKeysEnabled && !isHTTPSCredentialsEnabled && !isSigningCertificateEnabled) {
            hasEnabledCredential = false;
            hasEnabledCredentialResult = hasEnabledCredential;
        } else {
            if (log.isDebugEnabled()) {
                log.debug("Status of ConsoleAccess: " + isConsoleAccessEnabled + ",status of AccessKeys: " + isAccessKeysEnabled + " " +
                        ",status of SSHPublicKeys: " + isSSHKeysEnabled + " ,status of HTTPS git credentials: " + isHTTPSCredentialsEnabled +
                        " ,status of signing certificate: " + isSigningCertificateEnabled);
            }
            hasEnabledCredential = true;
            hasEnabledCredentialResult = hasEnabledCredential;
        }

        return hasEnabledCredentialResult;
    }

    /**
     * This method helps to find out the status of security credentials provided for IAM user.
     *
     * @param securityCredentialList List of SSH Public Keys (AWS CodeCommit SSH Keys) or
     *                               list of HTTPS Credentials (AWS CodeCommit HTTPS Credentials)
     *                               or list of Access Keys or Signing Certificates for IAM user.
     * @return status <code> True </code> if at least one credential is Active,
     * otherwise <code> False </code>.
     */
    private boolean getSecurityCredentialStatus(List<Map<String, Object>> securityCredentialList) {
        boolean isSecurityCredentialActive = false;
        // An empty or null list gives false. The loop keeps going after the first active entry,
        // but the result does not change once it is true. The status match ignores case.
        if (!Util.isEmpty(securityCredentialList)) {
            for (Map credentialMap : Util.iterate(securityCredentialList)) {
                String status = Util.otos(credentialMap.get("Status"));
                if (!Util.isNothing(status) && status.equalsIgnoreCase("Active")) {
                    isSecurityCredentialActive = true;
                }
            }
        }
        return isSecurityCredentialActive;
    }

    /**
     * This method returns status of console access for user.
     *
     * @param userName
     * @return console access status as Enabled or Disabled
     * @throws Exception
     */
    public String getIamUserConsoleAccessStatus(String userName) throws Exception {
        String status = null;
        try {
            initializeIAMUserService();
            _iamUserServ.getUserLoginProfile(iamClient, userName);
            status = "Enabled";
        } catch (NoSuchEntityException exe) {
            status = "Disabled";
        }
        return status;
    }

    /**
     * It will return separate map of Customer and AWS Managed Policy Arn.
     *
     * @param policies
     * @return map of AWS_Managed_Policy and Customer_Managed_Policy Arn
     */
    public Map<String, List<String>> getPolicyArnFromAttachedPolicy(List<AttachedPolicy> policies) {
        // Returns null, not an empty map, when policies is null or empty. A category with no ARNs
        // is left out of the map, so callers must handle either key being absent.
        Map map = null;
        List awsManagedPolicies = null;
        List customerManagedPolicies = null;
        if (!Util.isEmpty(policies)) {
            map = new HashMap<>();
            for (AttachedPolicy policy : policies) {
                String policyArn = policy.getPolicyArn();
                if (!Util.isEmpty(policyArn)) {
                    // AWS managed policies carry "aws" in the account field of the ARN, for
                    // example arn:aws:iam::aws:policy/ReadOnlyAccess. A customer policy carries an
                    // account number there instead, for example
                    // arn:aws:iam::123456789012:policy/Custom, so it goes to the customer list.
                    if (policyArn.contains(":iam::aws:")) {
                        if (null == awsManagedPolicies) {
                            awsManagedPolicies = new ArrayList<>();
                        }
                        awsManagedPolicies.add(policyArn);
                    } else {
                        if (null == customerManagedPolicies) {
                            customerManagedPolicies = new ArrayList<>();
                        }
                        customerManagedPolicies.add(policyArn);
                    }
                }
            }
            if (!Util.isEmpty(awsManagedPolicies)) {
                map.put("AWSManagedPolicies", awsManagedPolicies);
            }
            if (!Util.isEmpty(customerManagedPolicies)) {
                map.put("CustomerManagedPolicies", customerManagedPolicies);
            }
        }
        return map;
    }

    /**
     * This method will return all the user policies attached to user
     *
     * @param userName
     * @return list of policies attached to User
     * @throws com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException
     * @throws IllegalArgumentException
     * @throws Exception
     */
    public List<AttachedPolicy> getUserAttachedPolicies(String userName) throws AmazonIdentityManagementException, IllegalArgumentException, Exception {
        // _iamUserServ must already be initialized, because this method does not call
        // initializeIAMUserService.
        String requestMarker = null;
        List policies = new ArrayList<>();
        ListAttachedUserPoliciesResult result = null;
        boolean isPoliciesForUserDone = false;
        // Pages through the results with the IAM marker. The first request passes a null marker.
        // Each truncated page supplies the marker for the next request, and the loop stops only
        // when a page is not truncated.
        while (!isPoliciesForUserDone) {
            result = _iamUserServ.listUserAttachedPolicies(iamClient, userName, null, requestMarker);
            policies.addAll(_iamUserServ.getAttachedUserPoliciesList(result));
            //Check if the result is truncated or not for getting all policies

            if (result.isTruncated()) {
                requestMarker = result.getMarker();
            } else {
                log.debug("No more attached policies for user " + userName + " in the result");
                isPoliciesForUserDone = true;
            }
        }
        return policies;
    }

    /**
     * This method creates a IAM Group with given name and the additional attributes.
     *
     * @param addAttributes
     * @return ARN of the created group
     * @throws Exception
     */
    public String createIAMGroup(Map<String, Object> addAttributes) throws Exception {
        initializeIAMGroupService();
        CreateGroupRequest req = createIamGroupRequest(addAttributes);
        CreateGroupResult result = _groupServ.createIAMGroup(iamClient, req);
        Group group = result.getGroup();
        return group.getArn();
    }

    /**
     * GroupName and Path are taken from addAttributes exactly as they are. No defaulting or
     * validation happens here.
     */
    public CreateGroupRequest createIamGroupRequest(Map<String, Object> addAttributes) {
        CreateGroupRequest req = new CreateGroupRequest();
        String groupName = Util.otos(addAttributes.get("GroupName"));
        String path = Util.otos(addAttributes.get("Path"));
        req.setGroupName(groupName);
        req.setPath(path);
        return req;
    }

    /**
     * Attach the policy to IAM group.
     *
     * @param policyArn ARN of the AWS managed or Customer managed policy
     * @param groupName group name
     */
    public void attachManagedPolicyToGroup(String policyArn, String groupName) throws Exception {
        initializeIAMGroupService();
        AttachGroupPolicyRequest req = new AttachGroupPolicyRequest();
        req.setPolicyArn(policyArn);
        req.setGroupName(groupName);
        _groupServ.addPolicyToGroup(iamClient, req);
    }

    /**
     * Detach AWS/Customer Managed group policy
     *
     * @param policyArn policy ARN
     * @param groupName group name
     * @throws com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException
     */
    public void detachGroupManagedPolicy(String policyArn, String groupName) throws AmazonIdentityManagementException, Exception {
        initializeIAMGroupService();
        DetachGroupPolicyRequest req = new DetachGroupPolicyRequest();
        req.setGroupName(groupName);
        req.setPolicyArn(policyArn);
        _groupServ.removeGroupManagedPolicy(iamClient, req);
    }

    /**
     * @param groups
     * @return List of group ARNs or group names.
     */
    public List<String> getGroupARNFromGroups(List<Group> groups, boolean _isNativeIdentityARN) {
        // Returns null when groups is null or empty. The flag decides whether the list holds group
        // ARNs or plain group names.
        List groupNameList = null;
        if (!Util.isEmpty(groups)) {
            groupNameList = new ArrayList<>();
            for (Group group : groups) {
                if (_isNativeIdentityARN) {
                    groupNameList.add(group.getArn());
                } else {
                    groupNameList.add(group.getGroupName());
                }
            }
        }
        return groupNameList;
    }

    /**
     * @param userName
     * @return list of groups user belongs to
     * @throws com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException
     * @throws IllegalArgumentException
     * @throws Exception
     */
    public List<Group> getGroupsForUsers(String userName) throws AmazonIdentityManagementException, IllegalArgumentException, Exception {
        // Uses the same marker paging as getUserAttachedPolicies, and likewise expects
        // _iamUserServ to be set already.
        String requestMarker = null;
        List groups = new ArrayList<>();
        ListGroupsForUserResult result = null;
        boolean isGroupsForUserDone = false;
        while (!isGroupsForUserDone) {
            result = _iamUserServ.getGroupsForUsers(iamClient, userName, null, requestMarker);
            groups.addAll(_iamUserServ.getListOfGroupsForUser(result));
            //Check if the result is truncated or not for getting all groups
            if (result.isTruncated()) {
                requestMarker = result.getMarker();
            } else {
                isGroupsForUserDone = true;
            }
        }
        return groups;
    }

    public Map<String, List<String>> getAllGroupManagedPolicy(String groupName) throws Exception {
        initializeIAMGroupService();
        Map managedPoliciesMap = _groupServ.getGroupManagedPolicy(iamClient, groupName);
        return managedPoliciesMap;
    }

    /**
     * attr keeps its previous value when there is no config or when objectType has no schema.
     */
    public void initializeSchemaAttribute(String objectType) {
        if (null != appl) {
            Schema schema = appl.getSchema(objectType);
            if (null != schema) {
                attr = schema.getAttributeNames();
            }
        }
    }

    /**
     * Method return all Inline policies attached to the group
     *
     * @param groupName
     * @param arn
     * @return list of inline policies
     * @throws Exception
     */
    public List<String> getAllGroupInlinePolicy(String groupName, String arn) throws Exception {
        initializeIAMGroupService();
        List permissionList = _groupServ.getGroupInlinePolicy(iamClient, groupName, arn);
        return permissionList;
    }

    /**
     * This method deletes user group in IAM AWS application.
     *
     * @param nativeIdentifier is a group name.
     * @throws NoSuchEntityException
     * @throws Exception
     */
    public void deleteGroup(String nativeIdentifier) throws NoSuchEntityException, Exception {
        // IAM refuses to delete a group that still has members or attached or inline policies. So
        // users, managed policies and inline policies are removed first, and the group is deleted
        // last. If any step throws, the steps before it have already taken effect and the group
        // remains.
        initializeIAMGroupService();
        //Detach all the Users in the respective groups
        deleteUsersInGroup(nativeIdentifier);
        //Detach all the Managed Policy in the respective groups
        removeManagedPolicyInGroup(nativeIdentifier);
        //delete the policy permission for the groups (Inline Policy)
        removeInlinePolicyInGroup(nativeIdentifier);
        // delete the group
        _groupServ.deleteIAMGroup(iamClient, nativeIdentifier);
    }
}
