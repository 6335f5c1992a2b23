package eldevan.connector.aws;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.CreateLoginProfileRequest;
import com.amazonaws.services.identitymanagement.model.CreateUserRequest;
import com.amazonaws.services.identitymanagement.model.UpdateLoginProfileRequest;
import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.Account;
import com.amazonaws.services.organizations.model.InvalidInputException;
import com.amazonaws.services.organizations.model.ListOrganizationalUnitsForParentResult;
import com.amazonaws.services.organizations.model.OrganizationalUnit;
import com.amazonaws.services.organizations.model.PolicySummary;
import com.amazonaws.services.organizations.model.Root;
import connector.common.Util;
import connector.services.aws.AWSOrganizationUnitService;
import connector.services.aws.IAMUserService;
import connector.services.aws.IAMUtil;
import connector.services.aws.SCPService;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

import org.apache.commons.logging.Log;
import branobex.tools.Untraced;

public class AWSConnectorHelper {
    private static Log log;
    private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
    AmazonIdentityManagement iamClient;
    AWSOrganizations orgClient;
    String iamUserServiceClassName;
    String scpServiceClassName;
    String awsOrganizationUnitServiceClassName;
    IAMUserService _iamUserServ;
    SCPService scpService;
    AWSOrganizationUnitService awsOrganizationUnitService;
    List<String> attr;
    String marker;
    String rootARN;
    Queue<String> orgARNsQueue;

    public Map<String, Map<String, Object>> getSCPDetailMap(final List<PolicySummary> policies) throws Exception {
        Map<String, Map<String, Object>> allSCPList = null;
        // An empty list yields an empty map; only a null list is treated as an error.
        if (null != policies) {
            allSCPList = new HashMap<String, Map<String, Object>>();
            for (final PolicySummary policy : policies) {
                final Map<String, Object> eachGroupDetail = this.getSCPDetail(policy);
                final String groupArn = policy.getArn();
                // Policies with an empty ARN or no details are left out rather than failing the
                // whole list.
                if (Util.isNotNullOrEmpty(groupArn) && !Util.isEmpty(eachGroupDetail)) {
                    allSCPList.put(groupArn, eachGroupDetail);
                }
            }
        }
        else {
            throw new Exception("No Service Control Policy present.");
        }
        return allSCPList;
    }

    public Map<String, Object> getSCP(final String scpARN) throws Exception {
        Map<String, Object> scpDetails = null;
        if (this.scpService == null) {
            this.scpService = (SCPService) this.getServiceClass(this.scpServiceClassName);
        }
        final String policyId = IAMUtil.getNativeIdentity(scpARN);
        final com.amazonaws.services.organizations.model.Policy policy = this.scpService.getPolicy(this.orgClient, policyId);
        if (policy != null) {
            scpDetails = this.populateSCPDetail(policy);
        }
        else {
            throw new ObjectNotFoundException("Service Control Policy object not found.");
        }
        return scpDetails;
    }

    public Map<String, Object> populateSCPDetail(final com.amazonaws.services.organizations.model.Policy policy) throws Exception {
        Map<String, Object> scpDetails = null;
        if (null != policy && null != policy.getPolicySummary()) {
            scpDetails = new HashMap<String, Object>();
            final PolicySummary policyDetails = policy.getPolicySummary();
            this.fillValuesInMap(scpDetails, "ARN", policyDetails.getArn());
            this.fillValuesInMap(scpDetails, "SCPId", policyDetails.getId());
            this.fillValuesInMap(scpDetails, "SCPName", policyDetails.getName());
            final Boolean isAWSManaged = policyDetails.getAwsManaged();
            // AWSManaged is stored as a string here, while getSCPDetail stores the Boolean itself;
            // a null flag is stored as null in both.
            this.fillValuesInMap(scpDetails, "AWSManaged", (null != isAWSManaged) ? isAWSManaged.toString() : isAWSManaged);
            this.fillValuesInMap(scpDetails, "Description", policyDetails.getDescription());
            if (null != this.attr && this.attr.contains("PolicyJSON")) {
                final String jsonContent = policy.getContent();
                this.createPermissionsForSCP(scpDetails, policyDetails.getArn(), jsonContent);
            }
        }
        return scpDetails;
    }

    public Map<String, Object> getSCPDetail(final PolicySummary policy) throws Exception {
        Map<String, Object> eachSCPDetail = null;
        if (null != policy) {
            eachSCPDetail = new HashMap<String, Object>();
            final String policyId = policy.getId();
            final String arn = policy.getArn();
            this.fillValuesInMap(eachSCPDetail, "ARN", arn);
            this.fillValuesInMap(eachSCPDetail, "SCPId", policyId);
            this.fillValuesInMap(eachSCPDetail, "SCPName", policy.getName());
            this.fillValuesInMap(eachSCPDetail, "AWSManaged", policy.getAwsManaged());
            this.fillValuesInMap(eachSCPDetail, "Description", policy.getDescription());
            if (null != this.attr && this.attr.contains("PolicyJSON")) {
                // Summaries carry no policy content, so each policy is fetched again by id to get
                // its JSON; this means one extra service call per policy when PolicyJSON is
                // requested.
                final String jsonContent = this.getSCPJSON(policyId);
                this.createPermissionsForSCP(eachSCPDetail, arn, jsonContent);
            }
        }
        return eachSCPDetail;
    }

    private void createPermissionsForSCP(final Map<String, Object> scpDetails, final String arn, String jsonContent) {
        if (Util.isNotNullOrEmpty(jsonContent)) {
            try {
                // Policy content is URL-decoded before it is stored and parsed, so PolicyJSON
                // holds the decoded text.
                jsonContent = URLDecoder.decode(jsonContent, "UTF-8");
                this.fillValuesInMap(scpDetails, "PolicyJSON", jsonContent);
                final AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(jsonContent);
                this.fillValuesInMap(scpDetails, "*permissions*", policyPermissionParser.getAll());
            }
            catch (final Exception e) {
                AWSConnectorHelper.log.error("Got exception while creating direct permission for SCP::" + arn, (Throwable) e);
            }
        }
    }

    public String getSCPJSON(final String policyID) throws Exception {
        if (null == this.scpService) {
            this.scpService = (SCPService) this.getServiceClass(this.scpServiceClassName);
        }
        // Throws NullPointerException when the service returns no policy, unlike getSCP, which
        // reports it as not found.
        return this.scpService.getPolicy(this.orgClient, policyID).getContent();
    }

    public Map<String, Map<String, Object>> getAllOrganizationUnits(final int nOUAtATime, final String nextMarker) {
        this._currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
        final Map<String, Map<String, Object>> orgUnitsMap = new HashMap<String, Map<String, Object>>();
        try {
            this.initializeOrgUnitService();
            // The first call returns the root; later calls page through the children of the OU at the head of the queue.
            if (Util.isEmpty(this.rootARN)) {
                this.populateRootDetails(orgUnitsMap);
                this.orgARNsQueue.add(this.rootARN);
            }
            else {
                // The queue head is the OU whose children are being paged; it stays at the head
                // while the service returns a next token, so the same parent is asked again with
                // nextMarker on the next call.
                final String parentARN = this.orgARNsQueue.peek();
                final String parentId = IAMUtil.getNativeIdentity(parentARN);
                final ListOrganizationalUnitsForParentResult result = this.awsOrganizationUnitService.getOrganizationalUnitsForParent(this.orgClient, null, nextMarker, nOUAtATime, parentId);
                final List<OrganizationalUnit> ouList = this.awsOrganizationUnitService.getOrganizationUnitList(result);
                for (final OrganizationalUnit ou : ouList) {
                    orgUnitsMap.put(ou.getArn(), this.populateOUDetails(ou, parentARN));
                    this.orgARNsQueue.add(ou.getArn());
                }
                this.marker = result.getNextToken();
                // Only when the last page of children has been read is the parent removed, so the
                // next call moves on to the next queued OU. Children added above are queued behind
                // it, giving a breadth-first walk of the tree. When the queue is empty, peek
                // returns null and the lookup uses a null parent identity.
                if (Util.isNullOrEmpty(this.marker)) {
                    this.orgARNsQueue.poll();
                }
            }
        }
        catch (final Exception e) {
            // Any failure in an iteration, including a failed root lookup, is passed to the
            // aggregation exception handler with the operation type set to ITERATE above.
            this.thowAnExceptionForAggregation(e);
        }
        return orgUnitsMap;
    }

    private void initializeOrgUnitService() throws Exception {
        if (null == this.awsOrganizationUnitService) {
            this.awsOrganizationUnitService = (AWSOrganizationUnitService) this.getServiceClass(this.awsOrganizationUnitServiceClassName);
        }
    }

    private void populateRootDetails(final Map<String, Map<String, Object>> orgUnitsMap) throws Exception {
        final Root root = this.awsOrganizationUnitService.getRoot(this.orgClient);
        this.rootARN = root.getArn();
        // The queue is created here rather than at construction, so getAllOrganizationUnits must
        // reach this branch before the else branch can peek at it.
        this.orgARNsQueue = new LinkedList<String>();
        final OrganizationalUnit ou = new OrganizationalUnit();
        ou.setId(root.getId());
        ou.setArn(this.rootARN);
        ou.setName(root.getName());
        orgUnitsMap.put(root.getArn(), this.populateOUDetails(ou, null));
    }

    public Map<String, Object> populateOUDetails(final OrganizationalUnit ou, final String parentARN) throws Exception {
        Map<String, Object> ouDetails = null;
        if (null != ou) {
            ouDetails = new HashMap<String, Object>();
            this.fillValuesInMap(ouDetails, "ARN", ou.getArn());
            this.fillValuesInMap(ouDetails, "OUId", ou.getId());
            this.fillValuesInMap(ouDetails, "OUName", ou.getName());
            this.fillValuesInMap(ouDetails, "Parent", parentARN);
            // The organization unit service is created here too, because this method is also
            // called without going through getAllOrganizationUnits.
            this.initializeOrgUnitService();
            if (null != this.attr && this.attr.contains("AWSAccounts")) {
                final List<String> awsAccountList = new ArrayList<String>();
                final List<Account> accountsList = this.awsOrganizationUnitService.getAWSAccountListForParent(this.orgClient, ou.getId());
                for (final Account awsAccount : accountsList) {
                    awsAccountList.add(awsAccount.getArn());
                }
                this.fillValuesInMap(ouDetails, "AWSAccounts", (Object) awsAccountList);
            }
            if (null != this.attr && this.attr.contains("ServiceControlPolicies")) {
                final List<String> scpList = new ArrayList<String>();
                final List<PolicySummary> policyList = this.awsOrganizationUnitService.getSCPListForTarget(this.orgClient, ou.getId());
                // The ServiceControlPolicies key is left out when no policies are attached,
                // whereas AWSAccounts is always set, possibly to an empty list.
                if (!Util.isEmpty(policyList)) {
                    for (final PolicySummary policySummary : policyList) {
                        scpList.add(policySummary.getArn());
                    }
                    this.fillValuesInMap(ouDetails, "ServiceControlPolicies", (Object) scpList);
                }
            }
        }
        return ouDetails;
    }

    public Map<String, Object> getOrganizationalUnit(final String ouARN) throws Exception {
        Map<String, Object> ouDetails = null;
        String parentARN = null;
        String parentId = null;
        OrganizationalUnit ou = null;
        Root root = null;
        final String ouId = IAMUtil.getNativeIdentity(ouARN);
        this.initializeOrgUnitService();
        try {
            ou = this.awsOrganizationUnitService.getOrganizationalUnit(this.orgClient, ouId);
            if (null != this.attr && this.attr.contains("Parent")) {
                // Parent is resolved only when it was requested in attr, since it costs two
                // further calls to the organizations service.
                parentId = this.getParent(ouId).getId();
                parentARN = this.awsOrganizationUnitService.getOrganizationalUnit(this.orgClient, parentId).getArn();
            }
        }
        catch (InvalidInputException e) {
            // The root is not an organizational unit, so it is looked up separately.
            AWSConnectorHelper.log.error("Failed to get Organization id -->" + ouId, (Throwable) e);
            root = this.awsOrganizationUnitService.getRoot(this.orgClient);
            // Reached when the identity given is not accepted as an OU id. If it is the root's id,
            // a synthetic OrganizationalUnit is built from the root so populateOUDetails can treat
            // it like any other OU.
            if (root.getId().equals(ouId)) {
                ou = new OrganizationalUnit();
                ou.setArn(root.getArn());
                ou.setId(root.getId());
                ou.setName(root.getName());
            }
            else if (root.getId().equals(parentId)) {
                parentARN = root.getArn();
            }
        }
        // When neither the OU nor the root matched, ou stays null and the lookup ends in
        // ObjectNotFoundException.
        if (ou != null) {
            ouDetails = this.populateOUDetails(ou, parentARN);
            return ouDetails;
        }
        throw new ObjectNotFoundException("Organization Unit not found." + ouARN);
    }

    /**
     * Loads the service implementation by its configured class name; the class needs a public
     * no-argument constructor.
     */
    public Object getServiceClass(final String className) throws Exception {
        final Class<?> clazz = Class.forName(className);
        return clazz.newInstance();
    }

    String createUser(final String userName, final String path) throws ConnectorException, Exception {
        String userARN = null;
        try {
            this.initializeIAMUserService();
            userARN = this._iamUserServ.createUser(this.iamClient, this.formCreateUserReq(userName, path)).getUser().getArn();
        }
        catch (AmazonIdentityManagementException ae) {
            AWSConnectorHelper.log.error("Create user operation failed: ", (Throwable) ae);
            throw new ConnectorException(ae);
        }
        return userARN;
    }

    CreateUserRequest formCreateUserReq(final String userName, final String path) {
        final CreateUserRequest createUserReq = new CreateUserRequest();
        // Blank values are left unset so that the request carries no empty user name or path.
        if (!Util.isNothing(userName)) {
            createUserReq.setUserName(userName);
        }
        if (!Util.isNothing(path)) {
            createUserReq.setPath(path);
        }
        return createUserReq;
    }

    @Untraced
    void createPasswordForIAMUser(final String userName, final String password, final boolean passwordResetRequired) throws ConnectorException, Exception {
        try {
            this.initializeIAMUserService();
            this._iamUserServ.createPasswordForIAMUser(this.iamClient, this.formCreatePasswdReq(userName, password, passwordResetRequired));
        }
        catch (AmazonIdentityManagementException ae) {
            throw new ConnectorException(ae);
        }
    }

    @Untraced
    CreateLoginProfileRequest formCreatePasswdReq(final String userName, final String password, final boolean passwordResetRequired) {
        final CreateLoginProfileRequest createPasswdReq = new CreateLoginProfileRequest();
        if (!Util.isNothing(userName)) {
            createPasswdReq.setUserName(userName);
        }
        if (!Util.isNothing(password)) {
            createPasswdReq.setPassword(password);
        }
        // The reset flag is always set, even when no password is given.
        createPasswdReq.setPasswordResetRequired(passwordResetRequired);
        return createPasswdReq;
    }

    @Untraced
    void updatePasswordForIAMUser(final String userName, final String password, final boolean passwordResetRequired) throws ConnectorException, Exception {
        try {
            this.initializeIAMUserService();
            this._iamUserServ.updatePasswordForIAMUser(this.iamClient, this.formUpdatePasswdReq(userName, password, passwordResetRequired));
        }
        catch (AmazonIdentityManagementException ae) {
            throw new ConnectorException(ae);
        }
    }

    @Untraced
    UpdateLoginProfileRequest formUpdatePasswdReq(final String userName, final String password, final boolean passwordResetRequired) {
        final UpdateLoginProfileRequest updatePasswdReq = new UpdateLoginProfileRequest();
        if (!Util.isNothing(userName)) {
            updatePasswdReq.setUserName(userName);
        }
        if (!Util.isNothing(password)) {
            updatePasswdReq.setPassword(password);
        }
        updatePasswdReq.setPasswordResetRequired(passwordResetRequired);
        return updatePasswdReq;
    }

    void addUserToGroup(final String groupName, final String userName) throws ConnectorException, Exception {
        try {
            this.initializeIAMUserService();
            this._iamUserServ.addUserToGroup(this.iamClient, this.formAddUserToGroupReq(groupName, userName));
        }
        catch (AmazonIdentityManagementException ae) {
            throw new ConnectorException(ae);
        }
    }

    /**
     * The service is created on first use and reused for the life of this helper.
     */
    private void initializeIAMUserService() throws Exception {
        if (null == this._iamUserServ) {
            this._iamUserServ = (IAMUserService) this.getServiceClass(this.iamUserServiceClassName);
        }
    }

}
