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
import com.amazonaws.services.identitymanagement.model.AccessKeyLastUsed;
import com.amazonaws.services.identitymanagement.model.AttachGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.CreateGroupRequest;
import com.amazonaws.services.identitymanagement.model.CreateGroupResult;
import com.amazonaws.services.identitymanagement.model.DetachGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetAccessKeyLastUsedRequest;
import com.amazonaws.services.identitymanagement.model.GetAccessKeyLastUsedResult;
import com.amazonaws.services.identitymanagement.model.ListAttachedUserPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListGroupsForUserResult;
import eldevan.ConnectorConfig;
import eldevan.Schema;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.SdkClientException;
import com.amazonaws.services.identitymanagement.model.CreatePolicyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.ListPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListUsersResult;
import com.amazonaws.services.identitymanagement.model.MalformedPolicyDocumentException;
import com.amazonaws.services.identitymanagement.model.RemoveUserFromGroupRequest;
import com.amazonaws.services.organizations.model.AWSOrganizationsException;
import connector.common.JsonUtil;
import eldevan.ConnectionFailedException;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.connector.aws.service.AWSExceptionHandlerService;
import org.apache.commons.logging.LogFactory;
import com.amazonaws.services.identitymanagement.model.AttachRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.DetachRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetRolePolicyResult;
import com.amazonaws.services.identitymanagement.model.ListGroupsResult;
import com.amazonaws.services.identitymanagement.model.ListRolesResult;
import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.Account;
import connector.services.aws.AWSAccountService;
import java.net.URLDecoder;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyResult;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyResult;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListRolePoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListRolePoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListUserPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListUserPoliciesResult;
import com.amazonaws.services.organizations.model.InvalidInputException;
import com.amazonaws.services.organizations.model.ListAccountsResult;
import com.amazonaws.services.organizations.model.Parent;
import com.amazonaws.services.organizations.model.PolicySummary;
import com.amazonaws.services.organizations.model.Root;
import connector.services.aws.AWSOrganizationUnitService;
import connector.services.aws.IAMUtil;
import connector.services.aws.SCPService;
import com.amazonaws.services.identitymanagement.model.CreateLoginProfileRequest;
import com.amazonaws.services.identitymanagement.model.CreateUserRequest;
import com.amazonaws.services.identitymanagement.model.UpdateLoginProfileRequest;
import com.amazonaws.services.organizations.model.ListOrganizationalUnitsForParentResult;
import com.amazonaws.services.organizations.model.OrganizationalUnit;
import java.util.LinkedList;
import java.util.Queue;
import branobex.tools.Untraced;
import com.amazonaws.services.identitymanagement.model.AccessKey;
import com.amazonaws.services.identitymanagement.model.AccessKeyMetadata;
import com.amazonaws.services.identitymanagement.model.AddUserToGroupRequest;
import com.amazonaws.services.identitymanagement.model.AttachUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.CreateAccessKeyRequest;
import com.amazonaws.services.identitymanagement.model.CreateAccessKeyResult;
import com.amazonaws.services.identitymanagement.model.DeleteUserRequest;
import com.amazonaws.services.identitymanagement.model.DetachUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.ListAccessKeysRequest;
import com.amazonaws.services.identitymanagement.model.ListAccessKeysResult;
import com.amazonaws.services.identitymanagement.model.ListSSHPublicKeysRequest;
import com.amazonaws.services.identitymanagement.model.ListSSHPublicKeysResult;
import com.amazonaws.services.identitymanagement.model.ListServiceSpecificCredentialsResult;
import com.amazonaws.services.identitymanagement.model.ListSigningCertificatesRequest;
import com.amazonaws.services.identitymanagement.model.ListSigningCertificatesResult;
import com.amazonaws.services.identitymanagement.model.SSHPublicKeyMetadata;
import com.amazonaws.services.identitymanagement.model.SigningCertificate;
import java.util.Iterator;
import com.amazonaws.services.identitymanagement.model.DeactivateMFADeviceRequest;
import com.amazonaws.services.identitymanagement.model.DeleteAccessKeyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteLoginProfileRequest;
import com.amazonaws.services.identitymanagement.model.DeleteSSHPublicKeyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteServiceSpecificCredentialRequest;
import com.amazonaws.services.identitymanagement.model.DeleteSigningCertificateRequest;
import com.amazonaws.services.identitymanagement.model.ListMFADevicesRequest;
import com.amazonaws.services.identitymanagement.model.ListMFADevicesResult;
import com.amazonaws.services.identitymanagement.model.ListServiceSpecificCredentialsRequest;
import com.amazonaws.services.identitymanagement.model.MFADevice;
import com.amazonaws.services.identitymanagement.model.ServiceSpecificCredentialMetadata;
import com.amazonaws.services.identitymanagement.model.DeleteRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.StatusType;
import com.amazonaws.services.identitymanagement.model.UpdateAccessKeyRequest;
import com.amazonaws.services.identitymanagement.model.UpdateSSHPublicKeyRequest;
import com.amazonaws.services.identitymanagement.model.UpdateServiceSpecificCredentialRequest;
import com.amazonaws.services.identitymanagement.model.UpdateSigningCertificateRequest;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import branobex.tools.TracingAspect;
import eldevan.connector.aws.serviceimpl.AWSExceptionHandler;

/**
 * <p>This class contains all the business logic related to setting values in the list and map
 * to retrieve all the IDM operations</p>
 *
 * Helper class of AWS connector.  It is responsible for providing appropriate set of
 * infrastructure for performing different operations on AWS IAM systems.
 *
 * Wraps IAM calls for users, groups and roles: each public step builds an SDK request from plain
 * strings, lazily loads the matching service, and rethrows IAM failures as ConnectorException.
 * Every method reports entry, exit and any throwable to the tracing aspect.
 */

public class AWSConnectorHelper {

	/**
	 * Shared by all instances. Several paths log an error and carry on instead of throwing, so
	 * this log is often the only record of an attribute that was skipped.
	 */
	private static Log log = LogFactory.getLog(AWSConnectorHelper.class);
	/**
	 * IAM client handed to every IAM service call and also used directly by the inline policy
	 * fetches and the access key last-used lookups; setIamClient has to run before any IAM method
	 * is used.
	 */
	AmazonIdentityManagement iamClient;
	/**
	 * Fully qualified class names are set in the constructor from the service classes themselves,
	 * and getServiceClass loads and instantiates them reflectively by these names.
	 */
	String iamUserServiceClassName;
	/**
	 * Group service, created on first use by initializeIAMGroupService and then reused;
	 * getAllGroupInlinePolicy(int, String) replaces it with a fresh instance on every call.
	 */
	IAMGroupService _groupServ;
	/**
	 * Policy service, loaded lazily by getAllPolicies, getPolicy and initializeIAMPolicyService,
	 * while createIAMPolicy replaces it on each create. getPolicyDetail uses it without loading
	 * it, so it must already be present when a description has to be fetched.
	 */
	IAMPolicyService policyServ;
	/**
	 * User service. Readers such as getUserAttachedPolicies and getGroupsForUsers use it without
	 * loading it, so getIamUser, getAllIamUsers or a method calling initializeIAMUserService must
	 * have set it first.
	 */
	IAMUserService _iamUserServ;
	/**
	 * Role service, loaded by initializeIAMRoleService on first use; getAllRoleInlinePolicy(int,
	 * String) replaces it with a new instance on each page.
	 */
	IAMRoleService iamRoleServ;
	/**
	 * Attribute names of the current object type's schema, set by initializeSchemaAttribute. Every
	 * optional lookup (groups, managed and inline policies, credentials, JSON documents,
	 * organization links) checks this list; while it is null all of them are skipped and only the
	 * base fields are filled.
	 */
	List<String> attr;
	/**
	 * Phase flags for getAllInlinePolicy: each turns true when its object kind has served its last
	 * page or has failed, and setInlinePolicyBooleanAttributesToFalse clears all three before a
	 * new run.
	 */
	boolean doneWithRoleInlinePolicyAggregation;
	boolean doneWithGroupInlinePolicyAggregation;
    /**
     * Connector configuration; nothing but initializeSchemaAttribute reads it, to find the schema
     * for an object type.
     */
    ConnectorConfig appl;

	/**
	 * Receives access and credential errors from thowAnExceptionForAggregation together with the
	 * current operation type; the constructor fixes it and no setter replaces it.
	 */
	AWSExceptionHandlerService _exceptionService;

	/**
	 * Operation type handed to the exception service; each listing method sets it to ITERATE
	 * before its first remote call.
	 */
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;

	String policyServiceClassName;

	/**
	 * Next-page token of the most recent listing, shared across every object kind. Listing methods
	 * write it, getMarker exposes it, and the inline policy pagers also read it back as their
	 * request marker, so one paging sequence must finish before another kind starts using it.
	 */
	String marker;

	/**
	 * Object type named in aggregation error logs; no other code here reads this field.
	 */
	String objectType;
	/**
	 * AWS Organizations client passed to the account, SCP and organizational unit services.
	 */
	AWSOrganizations orgClient;

	// Group fields
	String groupServiceClassName = null;

	String iamRoleServiceClassName = null;
	String awsAccountServiceClassName = null;

	/**
	 * Account service, loaded on first use by the account methods and then reused by later calls.
	 */
	AWSAccountService awsAccountService;
    
    /**
     * Phase flag for users, the first phase of getAllInlinePolicy; the group phase waits until it
     * is true.
     */
    boolean doneWithUserInlinePolicyAggregation;
    /**
     * Inline policy aggregation errors keyed by one fixed message per object kind;
     * logAggregationSummary turns a non-empty map into a ConnectorException.
     */
    Map<String, Exception> exceptionMap;
	String scpServiceClassName;
	/**
	 * SCP service, loaded on first use by the SCP methods.
	 */
	SCPService scpService;
	/**
	 * Organizational unit service, loaded by initializeOrgUnitService and reused.
	 */
	AWSOrganizationUnitService awsOrganizationUnitService;
    String awsOrganizationUnitServiceClassName;
    /**
     * ARN of the organization root once getAllOrganizationUnits has returned it; while it is empty
     * the next call of that method starts a new walk at the root.
     */
    String rootARN;
    /**
     * Breadth-first work list of organizational unit ARNs whose children are still to be listed;
     * its head is the parent currently being paged. populateRootDetails creates a new queue, so it
     * is null before the first walk starts.
     */
    Queue<String> orgARNsQueue;

	/**
	 * Tracing aspect instance shared by every object of this class; created once in the static
	 * initializer and returned by ajc$branobex_tools_TracingAspect$localAspectOf.
	 */
	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	/**
	 * Static join point descriptions, one per traced method in declaration order, from ajc$tjp_144
	 * for deleteInlinePolicyOfIAMUser to ajc$tjp_161 for getAWSAccountId; Factory.makeJP combines
	 * each with the call's target and arguments.
	 */
	private static JoinPoint.StaticPart ajc$tjp_144;
	private static JoinPoint.StaticPart ajc$tjp_145;
	private static JoinPoint.StaticPart ajc$tjp_146;
	private static JoinPoint.StaticPart ajc$tjp_147;
	private static JoinPoint.StaticPart ajc$tjp_148;
	private static JoinPoint.StaticPart ajc$tjp_149;
	private static JoinPoint.StaticPart ajc$tjp_150;
	private static JoinPoint.StaticPart ajc$tjp_151;
	private static JoinPoint.StaticPart ajc$tjp_152;
	private static JoinPoint.StaticPart ajc$tjp_153;
	private static JoinPoint.StaticPart ajc$tjp_154;
	private static JoinPoint.StaticPart ajc$tjp_155;
	private static JoinPoint.StaticPart ajc$tjp_156;
	private static JoinPoint.StaticPart ajc$tjp_157;
	private static JoinPoint.StaticPart ajc$tjp_158;
	private static JoinPoint.StaticPart ajc$tjp_159;
	private static JoinPoint.StaticPart ajc$tjp_160;
	private static JoinPoint.StaticPart ajc$tjp_161;

	static {
		// Created once when the class is loaded and keyed by this class's name, so traced calls on
		// any instance report to the same aspect.
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.aws.AWSConnectorHelper");
	}

	/**
	 * Names the service classes that getServiceClass loads and sets up the exception handling.
	 */
	public AWSConnectorHelper() {
		// Names are taken from class literals, so renaming or moving a service class keeps the
		// reflective loading in getServiceClass pointing at the right class.
		iamUserServiceClassName = IAMUserService.class.getName();
		policyServiceClassName = IAMPolicyService.class.getName();
		groupServiceClassName = IAMGroupService.class.getName();
		iamRoleServiceClassName = IAMRoleService.class.getName();
		awsAccountServiceClassName = AWSAccountService.class.getName();
		scpServiceClassName = SCPService.class.getName();
		awsOrganizationUnitServiceClassName = AWSOrganizationUnitService.class.getName();
		_exceptionService = new AWSExceptionHandler();
		// Starts non-null so setErrorMessage and logAggregationSummary can use it before
		// resetExceptionMap has ever been called.
		exceptionMap = new HashMap<String, Exception>();
	}

	public void setIamClient(AmazonIdentityManagement iamClient) {
		this.iamClient = iamClient;
	}

	public void setOrgClient(AWSOrganizations orgClient) {
		this.orgClient = orgClient;
	}

	public void setConfig(ConnectorConfig appl) {
		this.appl = appl;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	/** Marker of the next page of the last listing, null after its last page. */
	public String getMarker() {
		// Token left by the last listing call of any kind; after an inline policy phase ends, or
		// after an organizational unit parent's last page, it is null or empty.
		return marker;
	}

	/** Errors recorded per object kind during inline policy aggregation. */
	public Map<String, Exception> getExceptionMap() {
		// The live map is returned, not a copy, so errors recorded later show up in a map already
		// handed out until resetExceptionMap assigns a new one.
		return exceptionMap;
	}

	public void resetExceptionMap() {
		// A new map is assigned instead of clearing the old one, so a map obtained earlier from
		// getExceptionMap keeps its entries.
		exceptionMap = new HashMap<String, Exception>();
	}

	// Getter and setter for flag that will be set to true when User Inline aggregation is done
	public void setDoneWithUserInlinePolicyAggregation(boolean doneWithUserInlinePolicyAggregation) {
		// getAllUserInlinePolicy(int, String) sets this to true on its last page or on failure,
		// after which getAllInlinePolicy moves on to groups.
		this.doneWithUserInlinePolicyAggregation = doneWithUserInlinePolicyAggregation;
	}

	public boolean getDoneWithUserInlinePolicyAggregation() {
		return doneWithUserInlinePolicyAggregation;
	}

	
	// Getter and setter for flag that will be set to true when Role Inline aggregation is done
	public void setDoneWithRoleInlinePolicyAggregation(
			boolean doneWithRoleInlinePolicyAggregation) {
		// Set true by getAllRoleInlinePolicy(int, String) on its last page or on failure; roles
		// are the last phase of getAllInlinePolicy.
		this.doneWithRoleInlinePolicyAggregation = doneWithRoleInlinePolicyAggregation;
	}

	public boolean getDoneWithRoleInlinePolicyAggregation() {
		return doneWithRoleInlinePolicyAggregation;
	}

	// Getter and setter for flag that will be set to true when Groups Inline
	// aggregation is done
	public void setDoneWithGroupInlinePolicyAggregation(
			boolean doneWithGroupInlinePolicyAggregation) {
		// Set true by getAllGroupInlinePolicy(int, String) on its last page or on failure; the
		// role phase starts only once this is true.
		this.doneWithGroupInlinePolicyAggregation = doneWithGroupInlinePolicyAggregation;
	}

	public boolean getDoneWithGroupInlinePolicyAggregation() {
		return doneWithGroupInlinePolicyAggregation;
	}

	
	 /**This method is to convert the accessDate(epoch) into human readable form
	 *  @param Date: Epoch time
	 *  @return String : Date in string format */
	public String formatDate(Date epoch)  {
		// The result stays null when formatting throws, for example on a null date, so callers
		// receive null rather than an exception.
		String date = null;
		
		try {
			// Uses the JVM's default locale, time zone and the default date and time styles, so
			// the same instant formats differently on differently configured hosts.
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

		// Builds a map from policy ARN to the attribute map made by getPolicyDetail; a null list
		// is rejected, while an empty list yields an empty map.
		Map<String, Map<String, Object>> policyDetailsMap = null;
		Map<String, Object> policyMap = null;

		if (null != PolicyObjectList) {
			policyDetailsMap = new HashMap<String, Map<String, Object>>();

			for (Policy policy : PolicyObjectList) {
				// Details are built before the ARN check, so their extra IAM calls run even for an
				// entry that is then dropped.
				policyMap = getPolicyDetail(policy);

				String arn = policy.getArn();
				// Entries without an ARN or with an empty detail map are left out; two policies
				// with the same ARN would keep the later one.
				if (Util.isNotNullOrEmpty(arn)
						&& !Util.isEmpty(policyMap)) {
					policyDetailsMap.put(arn, policyMap);
				}

			}
		} else {
			// Aggregation callers catch this and pass it to thowAnExceptionForAggregation, where a
			// plain Exception is only logged.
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
		// Stays null for a null policy; otherwise holds the listing fields plus whatever extra
		// attributes the schema in attr asks for.
		Map<String, Object> policyMap = null;
		
		
		String policyARN = null;
		String description = null;
		String defaultVersionId = null;
		String policyJSON = null;

		
		if (null != policy) {
			policyMap = new HashMap<String, Object>();
			
			policyARN = policy.getArn();
			description = policy.getDescription();
			// A listing can leave the description empty, so when the schema wants it the policy
			// service fetches it; this path needs policyServ already loaded, as getAllPolicies and
			// getPolicy ensure before calling here.
			if (Util.isNullOrEmpty(description)
					&& null != attr && attr.contains("Description")) {
				description = policyServ.getPolicyDesc(iamClient,
						policyARN);
			}

			defaultVersionId = policy.getDefaultVersionId();

			
			// fillValuesInMap drops null values and turns Date values into formatted strings, so
			// absent attributes end up as missing keys rather than null entries.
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
			// Each linked group or role costs at least one listing call plus one lookup per
			// entity, which is why these run only when the schema names them.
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
				// Fetches the document of the default version, the one IAM enforces, using the
				// version id read from the policy above.
				policyJSON = IAMPolicyService.getPolicyDocument(iamClient,
						policyARN, defaultVersionId);

				fillValuesInMap(policyMap, "PolicyJSON", policyJSON);

				if (Util.isNotNullOrEmpty(policyJSON)) {
					try {
						// The parser turns the JSON into permission entries stored under
						// *permissions*; if it throws, the policy is still returned with its JSON
						// but without permissions.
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
		// A local marker shadows the field of the same name, so paging through the linked groups
		// leaves the surrounding aggregation's page token untouched.
		String marker = null;
		Group grp = null;
		List<PolicyGroup> groupObjList = null;

		try {
			initializeIAMPolicyService(); // initialize policy service
			initializeIAMGroupService();// initialize group service

			List<String> policyGroups = new ArrayList<String>();

			// The first request goes out with a null marker; the loop repeats while a response
			// returns a marker, collecting group ARNs from every page.
			do {
				ListEntitiesForPolicyResult listEntities = policyServ
						.getEntitiesForPolicy(iamClient, policyArn, marker,
								"Group");
				marker = listEntities.getMarker();

				// get groups mapped with this policy
				groupObjList = listEntities.getPolicyGroups();

				for (PolicyGroup groupObj : groupObjList) {
					// The entity listing gives group names rather than ARNs, so each group is
					// looked up once more to read its ARN.
					grp = _groupServ.getGroup(iamClient, groupObj.getGroupName());
					policyGroups.add(grp.getArn());
				}
			} while (marker != null);

			// Written only after all pages succeed: any failure is logged below and leaves
			// PolicyGroups unset rather than partly filled.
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
		// Local marker, as in getGroupsForPolicy, so the aggregation's page token is not
		// disturbed.
		String marker = null;
		Role _role = null;
		List<PolicyRole> rolesObjList = null;

		try {
			initializeIAMPolicyService(); // initialize policy service
			initializeIAMRoleService(); // initialize role service

			List<String> policyRoles = new ArrayList<String>();

			// Pages through the role entities of the policy, starting with a null marker, until no
			// marker comes back.
			do {
				ListEntitiesForPolicyResult listEntities = policyServ
						.getEntitiesForPolicy(iamClient, policyArn, marker,
								"Role");
				marker = listEntities.getMarker();

				// get role mapped with this policy
				rolesObjList = listEntities.getPolicyRoles();

				for (PolicyRole roleObj : rolesObjList) {
					// Role names from the listing are resolved to full roles only to read their
					// ARNs, one lookup per role.
					_role = iamRoleServ.getRoleFromRoleName(iamClient,
							roleObj.getRoleName());
					policyRoles.add(_role.getArn());
				}
			} while (marker != null);

			// Set only after every page succeeds; on failure the error is logged and PolicyRoles
			// is absent from the map.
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
			// Loaded once and kept in the field, so later helpers such as getUserAttachedPolicies
			// and getGroupsForUsers can rely on the user service.
			if (_iamUserServ == null) {
				_iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName);
			}

			_user = _iamUserServ.getIamUser(iamClient, userName);
		} catch (Exception e) {
			// A missing user becomes ObjectNotFoundException; any other lookup failure becomes
			// ConnectorException with the cause attached.
			if (e instanceof NoSuchEntityException) {
				throw new ObjectNotFoundException(userName
						+ " doesn't exist on AWS system- ", e);
			}
			throw new ConnectorException("Failed to retrieve user " + userName
					+ ". Exception -", e);
		}
		// Built outside the try, so failures while collecting groups, policies or credentials
		// reach the caller unwrapped.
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

		// Loads the user service if needed and delegates; the list comes back in whatever format
		// the service produces from name and ARN.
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

		// Null for a null user. Each optional section below runs only when attr names it, and each
		// adds one or more IAM calls for this user.
		Map<String, Object> userDetailsMap = null;
		String status = null;
		// Text reported as PasswordLastUsed when IAM has no last-use date for the user's password.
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
				// Collects the user's groups across all pages before converting them.
				List<Group> groupObjList = getGroupsForUsers(userName);

				if (!Util.isEmpty(groupObjList)) {
					// With _isNativeIdentityARN the list holds group ARNs, otherwise group names,
					// so the flag must match how groups are identified elsewhere.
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
				// Attached policies are fetched once and split, whether one or both managed
				// categories were requested; getUserAttachedPolicies needs the user service
				// already loaded, which getIamUser and getAllIamUsers ensure.
				List<AttachedPolicy> attachedPolObjList = getUserAttachedPolicies(user
						.getUserName());
				if (!Util.isEmpty(attachedPolObjList)) {
					// When a category has no ARNs its key is absent from the split map, and
					// fillValuesInMap then skips the null value.
					Map<String, List<String>> attachedPolMap = getPolicyArnFromAttachedPolicy(attachedPolObjList);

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
				// Inline policies come from the user service, which receives the user's ARN as
				// well as the name.
				fillValuesInMap(userDetailsMap,
						"InlinePolicies",
						getAllUserInlinePolicy(user.getUserName(),
								user.getArn()));
			}

			if (null != attr && attr.contains("ConsoleAccess")
					) {
				// Enabled when a login profile exists, Disabled when IAM reports none; any other
				// error propagates out of the detail build.
				status = getIamUserConsoleAccessStatus(user.getUserName());
				fillValuesInMap(userDetailsMap, "ConsoleAccess", status);

				// PasswordLastUsed sits inside the ConsoleAccess branch, so a schema naming
				// PasswordLastUsed without ConsoleAccess gets no value.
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
				// Each entry holds AccessKeyId, Status and CreateDate; the date is then replaced
				// by a formatted string in place.
				list = listAccessKeysForIAMUser(user.getUserName());

				setDateFormatForSecurityCredentials(list, "CreateDate");
				fillValuesInMap(userDetailsMap, "Access Keys", list);

				if (null != attr && attr.contains("AccessKeyLastUsed")
						) {
					// Runs after the dates are formatted and reads only AccessKeyId, issuing one
					// GetAccessKeyLastUsed call per key; the result replaces the local list but
					// the Access Keys entry already stored is unaffected.
					list = listAccessKeysLastUsedForIAMUser(list);
					fillValuesInMap(userDetailsMap, "AccessKeyLastUsed",
							list);
				}
			}

			if (null != attr && attr.contains("Signing Certificates")
					) {
				// Signing certificates carry UploadDate rather than CreateDate, hence the
				// different attribute name passed to the date formatter.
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
				// Only credentials for the CodeCommit service are requested;
				// formListServiceSpecificCredentialsReq sets that service name.
				list = listServiceSpecificCredentialsForIAMUser(user
						.getUserName());
				setDateFormatForSecurityCredentials(list, "CreateDate");
				fillValuesInMap(userDetailsMap, "AWS CodeCommit HTTPS Credentials",
						list);
			}

			if (null != attr && attr.contains("Multi-Factor Authentication Device")
					) {
				// MFA entries already hold a formatted EnableDate, so no date conversion follows
				// here.
				list = listMFAsForIAMUser(user.getUserName());
				fillValuesInMap(userDetailsMap, "Multi-Factor Authentication Device",
						list);
			}

			// Computed from the map built above, so only the credentials the schema asked for
			// count: with a schema lacking Access Keys, an active key cannot keep the user
			// enabled. MFA devices are never considered.
			boolean calculatedStatus = calculateAndReturnIAMUserStatus(userDetailsMap);

			boolean status_Disabled = false;

			if (false == calculatedStatus) {
				status_Disabled = true;
			}
			// Stored as the inverse of the result. Example: ConsoleAccess Disabled and one access
			// key with Status Active give true from the check and false under *disabled*.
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
			// Loads the user service even though the lookup below calls the IAM client directly.
			initializeIAMUserService();
			// Only AmazonIdentityManagementException is wrapped in ConnectorException; other
			// failures pass through unchanged.
			accessKeysLastUsedList = getAccessKeysLastUsedList(lst);
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}

		return accessKeysLastUsedList;
	}

    /**
     * Builds one single-entry map per access key, keyed by the key id, whose value holds
     * LastUsedDate, Region and ServiceName. Example: a list with key KEY1 gives
     * [{KEY1={LastUsedDate=formatted date, Region=..., ServiceName=...}}].
     */
    private List<Map<String, Object>> getAccessKeysLastUsedList(List<Map<String, Object>> accessKeyMapList) {
        List listOfAccessKeysLastUsed = new ArrayList<>();
        for (Map accessKeyMap : accessKeyMapList) {
            String accessKeyID = accessKeyMap.get("AccessKeyId").toString();
            String accessKeyLastUsedDate = null;
            GetAccessKeyLastUsedRequest req = new GetAccessKeyLastUsedRequest();
            req.setAccessKeyId(accessKeyID);
            // One IAM call per key, made on the client directly rather than through the user
            // service; a failure here aborts the whole list.
            GetAccessKeyLastUsedResult result = iamClient.getAccessKeyLastUsed(req);
            AccessKeyLastUsed accessKeyLastUsed = result.getAccessKeyLastUsed();

            Map accessKeyMetaDataMap = new HashMap<>();
            // A key that has never been used has no date, so LastUsedDate is stored as null rather
            // than omitted.
            if (accessKeyLastUsed.getLastUsedDate() != null) {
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
     * Rewrites each credential map in place, replacing the Date under dateAttributeName with its
     * formatted text. The stored value is cast to Date, so each list must pass through here
     * exactly once; a second pass would meet a String.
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
     * Returns true when at least one of five sources is enabled: console access reported as
     * Enabled, or an Active entry among signing certificates, access keys, SSH keys or HTTPS
     * credentials. A list missing from the map counts as not enabled.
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
        // Case-insensitive match on each entry's Status; once an active entry is seen, later
        // inactive ones cannot reset the result. Null or empty lists return false.
        boolean isSecurityCredentialActive = false;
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
        // Only NoSuchEntityException is read as Disabled; any other failure from the profile
        // lookup propagates to the caller.
        String status = null;
        try {
            initializeIAMUserService();
            // The returned login profile is ignored; its existence alone decides the status.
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
        // Returns null for a null or empty input; otherwise a map holding AWSManagedPolicies and
        // CustomerManagedPolicies, each key present only when it has at least one ARN.
        Map map = null;
        List awsManagedPolicies = null;
        List customerManagedPolicies = null;
        if (!Util.isEmpty(policies)) {
            map = new HashMap<>();
            for (AttachedPolicy policy : policies) {
                String policyArn = policy.getPolicyArn();
                if (!Util.isEmpty(policyArn)) {
                    // AWS managed policies use aws in place of an account id. Example:
                    // arn:aws:iam::aws:policy/ReadOnlyAccess contains :iam::aws: and goes to AWS
                    // managed, while arn:aws:iam::111122223333:policy/Team goes to customer
                    // managed.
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
        // Pages until a response is no longer truncated, passing each page's marker to the next
        // request; needs the user service already loaded by the caller.
        String requestMarker = null;
        List policies = new ArrayList<>();
        ListAttachedUserPoliciesResult result = null;
        boolean isPoliciesForUserDone = false;
        while (!isPoliciesForUserDone) {
            result = _iamUserServ.listUserAttachedPolicies(iamClient, userName, null, requestMarker);
            policies.addAll(_iamUserServ.getAttachedUserPoliciesList(result));
            //Check if the result is truncated or not for getting all policies

            if (result.isTruncated()) {
                // The marker from a truncated page feeds the next request; without it the same
                // first page would be fetched repeatedly.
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
        // Returns the new group's ARN; IAM failures propagate unwrapped rather than as
        // ConnectorException.
        initializeIAMGroupService();
        CreateGroupRequest req = createIamGroupRequest(addAttributes);
        CreateGroupResult result = _groupServ.createIAMGroup(iamClient, req);
        Group group = result.getGroup();
        return group.getArn();
    }

    public CreateGroupRequest createIamGroupRequest(Map<String, Object> addAttributes) {
        // GroupName and Path are read through Util.otos and set as obtained, with no local
        // validation, so IAM decides whether the request is acceptable.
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
        // Builds the attach request from the raw ARN and name; the group service sends it.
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
        // Builds the detach request from the raw name and ARN; the group service sends it and IAM
        // errors propagate unwrapped.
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
        // Null for a null or empty list; otherwise one entry per group, in the given order.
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
        // Same truncation loop as getUserAttachedPolicies, over group memberships; relies on the
        // user service already being loaded.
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
        // The returned map is read with the keys AWSManagedPolicies and CustomerManagedPolicies by
        // getGroupDetail and removeManagedPolicyInGroup.
        initializeIAMGroupService();
        Map managedPoliciesMap = _groupServ.getGroupManagedPolicy(iamClient, groupName);
        return managedPoliciesMap;
    }

    public void initializeSchemaAttribute(String objectType) {
        // When no configuration is set or the object type has no schema, attr keeps its previous
        // value rather than being cleared.
        if (null != appl) {
            Schema schema = appl.getSchema(objectType);
            if (null != schema) {
                // These names gate every optional lookup in the detail methods for the following
                // calls.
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
        // Inline policies are listed by the group service using both the group name and its ARN.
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
        // IAM refuses to delete a group that still has members or policies, so users, managed
        // policies and inline policies are removed first, in that order, before the group itself.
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
		// Uses _groupServ without loading it, so deleteGroup's initialization must come first.
		List<User> usersList = _groupServ.getUsersInGroup(iamClient, groupName);
		if (!Util.isEmpty(usersList)) {
			for (User user : usersList) {
				RemoveUserFromGroupRequest req = new RemoveUserFromGroupRequest();
				req.setGroupName(groupName);
				req.setUserName(user.getUserName());
				// One removal call per member; a failure stops the loop and leaves later members
				// in the group.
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
		// Both managed categories are merged so a single loop detaches every ARN, one call each.
		Map<String, List<String>> groupMPMap = _groupServ.getGroupManagedPolicy(iamClient, groupName);
		if (!Util.isEmpty(groupMPMap)) {
			List<String> groupMPLs = new ArrayList<String>();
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
		// Each entry is reduced to the text after its last colon; an entry without any colon stays
		// whole because lastIndexOf gives -1. Example:
		// arn:aws:iam::111122223333:group/dev:InlinePolicy:ReadLogs becomes ReadLogs.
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
		// Keyed by user ARN; null for a null or empty list. Any exception from getIAMUserDetails
		// aborts the whole page.
		Map<String, Map<String, Object>> iamUserMap = null;
		if (!Util.isEmpty(userLs)) {
			iamUserMap = new HashMap<String, Map<String, Object>>();
			Map<String, Object> iamUserLs = null;
			for (User istr : userLs) {
				iamUserLs = getIAMUserDetails(istr, _isNativeIdentityARN);
				if (!Util.isEmpty(iamUserLs)) {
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
		// Sets the operation type handed to the exception service if this listing fails.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		List<User> userLs = null;
		Map<String, Map<String, Object>> iamUserLs = null;
		try {
			// A fresh user service is created on every call and kept in the field for the detail
			// helpers that follow.
			_iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName);
			ListUsersResult listUsersResult = null;
			// Requests one page using the caller's marker and pageSize.
			listUsersResult = _iamUserServ.getUserListResult(iamClient, null, marker, pageSize);
			// The next-page token goes into the field so the caller can read it through getMarker.
			this.marker = listUsersResult.getMarker();
			userLs = _iamUserServ.getUserList(listUsersResult);
			iamUserLs = getIAMUsersDetailMap(userLs, _isNativeIdentityARN);
		} catch (Exception e) {
			// On failure the handler may throw; if it does not, the null map is returned.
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
		// Logs first so the cause is recorded even when one of the checks below throws.
		log.error("Exception in Aggregation for objectType " + objectType, e);
		// Only the AccessDenied, SignatureDoesNotMatch and InvalidClientTokenId codes are passed
		// to the exception service; other service error codes fall through to the next check.
		if (e instanceof AmazonIdentityManagementException || e instanceof AWSOrganizationsException) {
			// Both exception types extend AmazonServiceException, so the cast holds and the error
			// code can be read.
			AmazonServiceException e1 = (AmazonServiceException) e;
			if (e1.getErrorCode().equalsIgnoreCase("AccessDenied"))
				_exceptionService.handleException(e, null, _currOpType);
			if (e1.getErrorCode().equalsIgnoreCase("SignatureDoesNotMatch"))
				_exceptionService.handleException(e, null, _currOpType);
			if (e1.getErrorCode().equalsIgnoreCase("InvalidClientTokenId"))
				_exceptionService.handleException(e, null, _currOpType);
		}
		// SdkClientException becomes ConnectionFailedException carrying the original message; any
		// other exception is only logged here and the caller continues with whatever result it
		// holds.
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
			// Any objectType other than AWSManagedPolicy, in any letter case, lists customer
			// managed policies through the Local scope.
			if (objectType.equalsIgnoreCase("AWSManagedPolicy")) {
				listPoliciesRequest.setScope("AWS");
			} else {
				listPoliciesRequest.setScope("Local");
			}
			// One page of policies in the chosen scope, starting at the caller's marker.
			listUsersResult = policyServ.getPolicyListResult(iamClient, listPoliciesRequest, marker, pageSize);
			// Stored for getMarker before the page is processed, so the token survives a failure
			// in the detail step.
			this.marker = listUsersResult.getMarker();
			policyLs = policyServ.getPolicyList(listUsersResult);
			// Detail building may add per-policy IAM calls depending on attr.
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
		// Unlike getIAMGroup, a null policy from the service leaves the result null instead of
		// raising ObjectNotFoundException.
		Map<String, Object> policyMap = null;
		try {
			if (policyServ == null) {
				policyServ = (IAMPolicyService) getServiceClass(policyServiceClassName);
			}
			Policy policy = policyServ.getPolicy(iamClient, policyARN);
			if (policy != null)
				policyMap = getPolicyDetail(policy);
		} catch (Exception e) {
			// Failures while building details are inside the try as well, so they also surface as
			// ConnectorException, or ObjectNotFoundException if IAM reports a missing entity.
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
			// The policy service is replaced with a new instance on each create.
			policyServ = (IAMPolicyService) getServiceClass(policyServiceClassName);
			CreatePolicyRequest createPolicyRequest = formCreatePolicyReq(attr);
			// The name is captured before the remote call so the error message can include it.
			policyName = createPolicyRequest.getPolicyName();
			policyARN = policyServ.createPolicy(iamClient, createPolicyRequest);
		} catch (Exception e) {
			// IAM's own rejection of the document becomes InvalidRequestException; other failures
			// are logged and wrapped in ConnectorException.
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
		// Item names are matched case-insensitively; if the list repeats a name, the last value
		// wins. Empty values leave the request field unset so IAM reports any missing required
		// field itself.
		CreatePolicyRequest createPolicyRequest = new CreatePolicyRequest();
		String policyName = null;
		String description = null;
		String path = null;
		String policyJSON = null;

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

		if (Util.isNotNullOrEmpty(policyName))
			createPolicyRequest.setPolicyName(policyName);
		if (Util.isNotNullOrEmpty(description))
			createPolicyRequest.setDescription(description);
		if (Util.isNotNullOrEmpty(path))
			createPolicyRequest.setPath(path);
		if (Util.isNotNullOrEmpty(policyJSON)) {
			// Parsed locally first so malformed JSON is caught before the IAM call is made.
			validatePolicyDocument(policyJSON);
			createPolicyRequest.setPolicyDocument(policyJSON);
		}
		return createPolicyRequest;
	}

	private void validatePolicyDocument(String policyJSON) throws InvalidRequestException {
		try {
			// The parse result is discarded; it serves only as a syntax check.
			JsonUtil.parse(policyJSON);
		} catch (Exception e) {
			log.error("PolicyDocument contains invalid JSON: ", e);
			throw new InvalidRequestException("PolicyDocument contains invalid JSON.", e);
		}
	}

	/** END IAM Policy AGGREGATION **/

	public void fillValuesInMap(Map<String, Object> policyMapArgs, String key, Object value) {
		// Skips null maps, empty keys and null values, so callers can pass optional attributes
		// without checks; Date values are stored as the text from formatDate.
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
		// Keyed by group ARN; groups without an ARN or with empty details are dropped, and a null
		// list is rejected.
		Map<String, Map<String, Object>> groupMap = null;
		Map<String, Object> groupAttMap = null;
		String arn = null;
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
			// Aggregation callers catch this and thowAnExceptionForAggregation only logs it.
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
		// Null for a null group; the managed and inline policy lookups run only when attr names
		// them.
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

			if (null != attr && (attr.contains("AWSManagedPolicies") || attr.contains("CustomerManagedPolicies"))) {
				// One call serves both managed categories; a category missing from the result is
				// skipped by fillValuesInMap.
				Map<String, List<String>> groupMPMap = getAllGroupManagedPolicy(groupName);

				if (!Util.isEmpty(groupMPMap)) {

					fillValuesInMap(groupAttMap, "AWSManagedPolicies", groupMPMap.get("AWSManagedPolicies"));
					fillValuesInMap(groupAttMap, "CustomerManagedPolicies", groupMPMap.get("CustomerManagedPolicies"));
				}
			}

			if (null != attr && attr.contains("InlinePolicies")) {
				// Stored even when the service returns an empty list; fillValuesInMap skips only
				// null.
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
		// The argument goes unchanged to the group service's getGroup, the same call
		// getGroupsForPolicy makes with a group name.
		Group group = _groupServ.getGroup(iamClient, groupARN);
		// A null group becomes ObjectNotFoundException; service exceptions propagate as thrown.
		if (group != null) {
			groupAttMap = getGroupDetail(group);
		} else if (null == group) {
			throw new ObjectNotFoundException("Group object not found.");
		}
		return groupAttMap;

	}

	
	/**
	 * This method returns groups that are present in AWS system.
	 * 
	 * @param pageSize Page size.
	 * @param requestMarker Marker of the page to request
	 * @return Map of Groups in a AWS system.
	 */
	public Map<String, Map<String, Object>> getAllGroups(int pageSize, String requestMarker)
	{

		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		Map<String, Map<String, Object>> groupMap = null;

		try
		{
			// A local service instance lists the groups; getGroupDetail loads _groupServ
			// separately for its policy lookups.
			IAMGroupService groupServ = (IAMGroupService) getServiceClass(groupServiceClassName);

			ListGroupsResult groupResult = null;
			groupResult = groupServ.getGroupListResult(iamClient, null, requestMarker, pageSize);

			// Written to the field so the caller reads the next-page token through getMarker.
			marker = groupResult.getMarker();

			List<Group> groupList = groupServ.getGroupList(groupResult);

			groupMap = getGroupDetailMap(groupList);
		}

		catch (Exception e)
		{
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
			// A local role service lists the roles; getRoleDetail loads iamRoleServ separately for
			// its policy lookups.
			IAMRoleService roleServ = (IAMRoleService) getServiceClass(iamRoleServiceClassName);

			ListRolesResult roleResult = null;
			roleResult = roleServ.getRoleListResult(iamClient, null, requestMarker, pageSize);

			// Next-page token for getMarker, stored before the page is converted.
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
		// Keyed by role ARN; roles without an ARN or with empty details are dropped, and a null
		// list is rejected.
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
			// Aggregation callers catch this and thowAnExceptionForAggregation only logs it.
			throw new Exception("No group present.");
		}
		return roleDetail;
	}

	/**
	 * Builds the role's base fields, then adds the trust policy, managed policies and inline
	 * policies that attr names.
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
			// Stored as text from Util.itoa rather than as a number.
			fillValuesInMap(roleDetail, "MaxSessionDuration", Util.itoa(role.getMaxSessionDuration()));
			fillValuesInMap(roleDetail, "RoleName", roleName);

			if (null != attr && attr.contains("TrustPolicyJSON"))
			{
				// IAM returns policy documents URL-encoded, so the trust policy is decoded before
				// it is stored or parsed.
				String roleDoc = role.getAssumeRolePolicyDocument();

				if (null != roleDoc)
				{
					// The decode is outside any try, so a malformed escape sequence fails the
					// whole role.
					roleDoc = URLDecoder.decode(roleDoc, "UTF-8");
					fillValuesInMap(roleDetail, "TrustPolicyJSON", roleDoc);
				}

				if (Util.isNotNullOrEmpty(roleDoc))
				{
					try
					{
						// Permissions here are derived from the trust policy, not from the
						// permission policies; a parse failure is logged and the role keeps its
						// JSON.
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
				
				// One call serves both managed categories; the role service loads on first use.
				Map<String, List<String>> managedPolicyMap = getAllRoleManagedPolicy(roleName);
				if (!Util.isEmpty(managedPolicyMap))
				{
					fillValuesInMap(roleDetail, "AWSManagedPolicies", managedPolicyMap.get("AWSManagedPolicies"));
					fillValuesInMap(roleDetail, "CustomerManagedPolicies", managedPolicyMap.get("CustomerManagedPolicies"));
				}
			}
			
			if (null != attr && attr.contains("InlinePolicies"))
			{
				// Inline policies are listed by the role service using both the role name and its
				// ARN.
				fillValuesInMap(roleDetail, "InlinePolicies", getAllRoleInlinePolicy(roleName, arn));
			}			
		}
		return roleDetail;
	}

	public Map<String, Object> getIAMRole(String roleARN) throws ObjectNotFoundException, ConnectorException, Exception
	{
		Map<String, Object> roleDetail = null;

		// Loads the role service, then looks the role up by the given value; a null result becomes
		// ObjectNotFoundException.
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
		
		// Role name and policy ARN go into the request as given; IAM failures propagate unwrapped.
		DetachRolePolicyRequest req = new DetachRolePolicyRequest();
		req.setRoleName(roleName);
		req.setPolicyArn(policyArn);
		
		iamRoleServ.removeRoleManagedPolicy(iamClient, req);
	}
	
	public void attachManagedPolicyToRole(String policyArn, String roleName) throws Exception
	{
		initializeIAMRoleService();
		
		// Policy ARN and role name are set as given; the role service sends the attach request.
		AttachRolePolicyRequest req = new AttachRolePolicyRequest();
		req.setPolicyArn(policyArn);
		req.setRoleName(roleName);
		
		iamRoleServ.addPolicyToRole(iamClient, req);
		
	}
	public List<Account> listAWSAccounts() throws Exception
	{
		
		// Loads the account service once, then lists accounts with the Organizations client.
		if(null == awsAccountService)
		{
			awsAccountService = (AWSAccountService) getServiceClass(awsAccountServiceClassName);
		}
		
		List<Account> awsAccountList = awsAccountService.getAWSAccountList(orgClient);
		
		return awsAccountList;
	}
	
	public Map<String, Object> getInlinePolicy(String inlinePolicyId) throws ObjectNotFoundException, ConnectorException, Exception
	{
		// Returns null when the id cannot be split into a policy name, an object type and an
		// object name.
		Map<String, Object> inlinePolicyMap = null;
		
		// The expected form is owner ARN, then :InlinePolicy:, then the policy name, as built by
		// the inline policy detail map methods.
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
	
	public Map<String, Object> prepareInlinePolicyRO(String inlinePolicyId, String inlinePolicyName, String objectType, String objectName) throws AmazonIdentityManagementException, IllegalArgumentException, Exception
	{
		// Dispatch on the lowercase type taken from the owner ARN; any other type, including a
		// capitalised one, returns null.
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
	
	public Map<String, Object> getRoleInlinePolicy(String inlinePolicyId, String objectName, String inlinePolicyName) throws AmazonIdentityManagementException, IllegalArgumentException, Exception
	{
		// Fetches one role inline policy with the IAM client directly; null or empty names raise
		// ConnectorException.
		Map<String, Object> inlinePolicyMap = null;

		if (Util.isNotNullOrEmpty(objectName) && Util.isNotNullOrEmpty(inlinePolicyName))
		{

			String jsonDoc = null;

			GetRolePolicyRequest reqPerPolicy = new GetRolePolicyRequest();

			reqPerPolicy.setRoleName(objectName);
			reqPerPolicy.setPolicyName(inlinePolicyName);

			// Placeholder replaced by the call below; if the call fails the method throws before
			// reading it.
			GetRolePolicyResult resPerPolicy = new GetRolePolicyResult();

			try
			{
				resPerPolicy = iamClient.getRolePolicy(reqPerPolicy);
			}
			catch (Exception e)
			{
				log.error("Failed to retrieve inline policy: " + inlinePolicyId, e);
				
				// A missing role or policy becomes ObjectNotFoundException; other errors become
				// ConnectorException, both keeping the cause.
				if (e instanceof NoSuchEntityException)
				{
					throw new ObjectNotFoundException(inlinePolicyId + " doesn't exist on AWS system: ", e);
				}
				else
				{
					throw new ConnectorException("Failed to retrieve inline policy " + inlinePolicyId, e);				
				}
			}

			// The map is built only after the fetch succeeds, so a failed fetch never returns a
			// partial map.
			inlinePolicyMap = new HashMap<>();
			fillValuesInMap(inlinePolicyMap, "Name", inlinePolicyName);
			fillValuesInMap(inlinePolicyMap, "Id", inlinePolicyId);
			

			if (log.isDebugEnabled())
			{
				log.debug("user name is " + objectName);
				log.debug("policy name is " + inlinePolicyName);
			}

			jsonDoc = resPerPolicy.getPolicyDocument();

			if (null != jsonDoc)
			{
				try
				{
					// IAM returns the document URL-encoded; decoding or parsing failures are
					// logged and leave Name and Id, plus PolicyJSON if decoding succeeded.
					jsonDoc = URLDecoder.decode(jsonDoc, "UTF-8");
					fillValuesInMap(inlinePolicyMap, "PolicyJSON", jsonDoc);

					if (Util.isNotNullOrEmpty(jsonDoc))
					{
						AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(jsonDoc);
						Object permList = policyPermissionParser.getAll();

						if (null != permList)
						{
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
			throw new ConnectorException("The Inline Policy don't have a proper format.");
		}
		return inlinePolicyMap;
	}
	
	public Map<String, Object> getGroupInlinePolicy(String inlinePolicyId, String objectName, String inlinePolicyName)throws AmazonIdentityManagementException,IllegalArgumentException,Exception {
		// Same flow as getRoleInlinePolicy, except that the wrapping exceptions carry only the
		// original message text, not the cause.
		Map<String,Object> inlinePolicyMap = null;
		GetGroupPolicyRequest reqPerPolicy = null;
		GetGroupPolicyResult resPerPolicy = null;
		String jsonDoc = null;
		
		if (Util.isNotNullOrEmpty(objectName) && Util.isNotNullOrEmpty(inlinePolicyName)) {
			reqPerPolicy = new GetGroupPolicyRequest();
			reqPerPolicy.setGroupName(objectName);
			reqPerPolicy.setPolicyName(inlinePolicyName);
			
			resPerPolicy = new GetGroupPolicyResult();
			
			try {
				resPerPolicy = iamClient.getGroupPolicy(reqPerPolicy);
			} catch(Exception e) {
				if(e instanceof NoSuchEntityException) {
					throw new ObjectNotFoundException(inlinePolicyId+" does not exist on AWS system- "+ e.getMessage());
				}
				throw new ConnectorException("Failed to retrieve user "  + inlinePolicyId +  ". Exception -" + e.getMessage());
			}
			
			inlinePolicyMap = new HashMap<String,Object>();
		    fillValuesInMap(inlinePolicyMap, "Name", inlinePolicyName);
			fillValuesInMap(inlinePolicyMap, "Id", inlinePolicyId);
			
			if (log.isDebugEnabled()) {
				log.debug("group name is " + objectName);
				log.debug("policy name is " + inlinePolicyName);
			}
			
			jsonDoc = resPerPolicy.getPolicyDocument();
			
			if ( null != jsonDoc) {
				try {
					// Decoded before storing and parsing, as IAM returns the document URL-encoded;
					// failures are logged and the basic map still returns.
					jsonDoc = URLDecoder.decode(jsonDoc, "UTF-8");
					fillValuesInMap(inlinePolicyMap, "PolicyJSON", jsonDoc);
					
					if (Util.isNotNullOrEmpty(jsonDoc)) {
						AWSPolicyPermissionParser policyPermissionParser =  new AWSPolicyPermissionParser(jsonDoc);
						Object permList = policyPermissionParser.getAll();
						if(null != permList) {
							fillValuesInMap(inlinePolicyMap, "*permissions*", policyPermissionParser.getAll());
						}
					}
				} catch(Exception e) {
					if ( log.isErrorEnabled() ) {
						log.error("Got exception while creating direct permission for Inline policy::"+inlinePolicyId,e);
					}
				}
			}
		} else {
			throw new ConnectorException("The Inline Policy don't have a proper format.");
		}
		return inlinePolicyMap;
	}
	
	public Map<String, Object> getUserInlinePolicy(String inlinePolicyId, String objectName, String inlinePolicyName)throws AmazonIdentityManagementException,IllegalArgumentException,Exception {
		// Same flow as getRoleInlinePolicy, using the user inline policy call; wrapped errors keep
		// their cause.
		Map<String,Object> inlinePolicyMap = null;
		GetUserPolicyRequest reqPerPolicy = null;
		GetUserPolicyResult resPerPolicy = null;
		String jsonDoc = null;
		
		if (Util.isNotNullOrEmpty(objectName) && Util.isNotNullOrEmpty(inlinePolicyName)) {
			reqPerPolicy = new GetUserPolicyRequest();
			reqPerPolicy.setUserName(objectName);
			reqPerPolicy.setPolicyName(inlinePolicyName);
			
			resPerPolicy = new GetUserPolicyResult();
			
			try {
				resPerPolicy = iamClient.getUserPolicy(reqPerPolicy);
			} catch(Exception e) {
				if( e instanceof NoSuchEntityException) {
					throw new ObjectNotFoundException(inlinePolicyId+" doesn't exist on AWS system- ",e);
				}
				throw new ConnectorException("Failed to retrieve user "  + inlinePolicyId + ". Exception -",e);
			}
			
			inlinePolicyMap = new HashMap<String,Object>();
		    fillValuesInMap(inlinePolicyMap, "Name", inlinePolicyName);
			fillValuesInMap(inlinePolicyMap, "Id", inlinePolicyId);
			
			if (log.isDebugEnabled()) {
				log.debug("user name is " + objectName);
				log.debug("policy name is " + inlinePolicyName);
			}
			
			jsonDoc = resPerPolicy.getPolicyDocument();
			
			if (null != jsonDoc) {
				try {
					// Decoded before storing and parsing; a decoding or parsing failure is logged
					// and the map keeps Name and Id.
					jsonDoc = URLDecoder.decode(jsonDoc, "UTF-8");
					fillValuesInMap(inlinePolicyMap, "PolicyJSON", jsonDoc);
					
					if (Util.isNotNullOrEmpty(jsonDoc)) {
						AWSPolicyPermissionParser policyPermissionParser =  new AWSPolicyPermissionParser(jsonDoc);
						Object permList = policyPermissionParser.getAll();
						if (null != permList) {
							fillValuesInMap(inlinePolicyMap, "*permissions*", policyPermissionParser.getAll());
						}
					}
				} catch (Exception e) {
					if ( log.isErrorEnabled() ) {
						log.error("Got exception while creating direct permission for Inline policy::"+inlinePolicyId,e);
					}
				}
			}
		} else {
			throw new ConnectorException("The Inline Policy don't have a proper format.");
		}
		return inlinePolicyMap;
	}
	
	public Map<String, String> parseInlinePolicyId(String inlinePolicyId) throws ConnectorException {
		// Splits an inline policy id into name, object type and object name. Example:
		// arn:aws:iam::111122223333:user/alice:InlinePolicy:ReadLogs gives ReadLogs, user and
		// alice.
		Map<String,String> inlinePolValueMap = null;
		
		try {
			// A null or empty id returns null without any parsing.
			if(Util.isNotNullOrEmpty(inlinePolicyId)) {
				inlinePolValueMap = new HashMap<String,String>();
				// An id without :InlinePolicy: makes indexOf return -1, substring throws, and the
				// catch reports a format error.
				String arn = inlinePolicyId.substring(0,inlinePolicyId.indexOf(":InlinePolicy:"));
				
				// The policy name is the text after the id's last colon.
				String inlinePolicyName = inlinePolicyId.substring(inlinePolicyId.lastIndexOf(":") + 1, inlinePolicyId.length());
				if(Util.isNotNullOrEmpty(inlinePolicyName)) {
					inlinePolValueMap.put("InlinePolicyName", inlinePolicyName);
				}
				
				// The type is the text between the ARN's last colon and the first slash after it;
				// with a path such as user/division/alice it is still user, and the name after the
				// last slash is alice.
				String objectType = arn.substring(arn.lastIndexOf(":") + 1, arn.indexOf("/", arn.lastIndexOf(":")));
				String objectTypeName = arn.substring(arn.lastIndexOf("/") + 1, arn.length());
				if(Util.isNotNullOrEmpty(objectType)) {
					inlinePolValueMap.put("inlinePolicyObjectType", objectType);
				}
				if(Util.isNotNullOrEmpty(objectTypeName)) {
					inlinePolValueMap.put("inlinePolicyObjectName", objectTypeName);
				}
			}
		} catch (Exception e) {
			throw new ConnectorException("ARN of inline policy is not in correct format " + e);
		}
		return inlinePolValueMap;
	}
	
	/*
	 * <p>All Inline Policy is aggregated here together</p>
	 */
	public Map<String,Map<String,Object>> getAllInlinePolicy(int pageSize,String requestMarker)
	{
	    /* User inline policies are aggregated first, then group and then role
	     * inline policies; the loop stops as soon as a page yields entries. */
		
		Map<String,Map<String,Object>> inlinePoliciesMap = null;
		// Repeats until the map gains entries or all three phases are done, so empty pages are
		// skipped within one call. Each phase call advances the marker or sets its done flag, even
		// on error, so the loop cannot spin on one page.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		
		try {
			if (null == inlinePoliciesMap) {
                inlinePoliciesMap = new HashMap<String,Map<String,Object>>();
            }
			
			if (log.isDebugEnabled()) {
				log.debug("doneWithUserInlinePolicyAggregation "+doneWithUserInlinePolicyAggregation);
				log.debug("doneWithRoleInlinePolicyAggregation "+doneWithRoleInlinePolicyAggregation);
				log.debug("doneWithGroupInlinePolicyAggregation "+doneWithGroupInlinePolicyAggregation);
			}
			
			while (Util.isEmpty(inlinePoliciesMap) 
					&& (false == doneWithUserInlinePolicyAggregation 
						|| false == doneWithGroupInlinePolicyAggregation 
						|| false == doneWithRoleInlinePolicyAggregation)) {
				
				if (false == doneWithUserInlinePolicyAggregation) {
					populateInlinePolicyMap(inlinePoliciesMap, getAllUserInlinePolicy(pageSize, requestMarker));
                }
				// The flags are re-read after the user step, so when users finish on this pass the
				// first group page is fetched in the same pass; on a normal last page the user
				// phase leaves the marker null, so groups start at their first page.
				if (true == doneWithUserInlinePolicyAggregation 
						&& false == doneWithGroupInlinePolicyAggregation) {
					populateInlinePolicyMap(inlinePoliciesMap, getAllGroupInlinePolicy(pageSize, requestMarker));
                }
				// Roles run only after both earlier phases are done, in the same pass if the group
				// phase just finished.
				if (true == doneWithUserInlinePolicyAggregation 
						&& true == doneWithGroupInlinePolicyAggregation 
						&& false == doneWithRoleInlinePolicyAggregation) {
					populateInlinePolicyMap(inlinePoliciesMap, getAllRoleInlinePolicy(pageSize, requestMarker));
                }
			}
		} catch (Exception e) {
			// Only failures outside the phase calls reach here; the phase calls record their own
			// errors in exceptionMap.
			thowAnExceptionForAggregation(e);
		}
		return inlinePoliciesMap;
	}
	
	public void setInlinePolicyBooleanAttributesToFalse() {
		  // Only the three flags are reset; the marker field keeps whatever value it has.
		  setDoneWithUserInlinePolicyAggregation(false);
		  setDoneWithRoleInlinePolicyAggregation(false);
		  setDoneWithGroupInlinePolicyAggregation(false);
	}
	
	private Map<String,Map<String,Object>> populateInlinePolicyMap(Map<String,Map<String,Object>> inlinePolicyMap, Map<String,Map<String,Object>> tempMap) {
		// Merges a phase's page into the running result; keys are inline policy ids, so an equal
		// id overwrites the earlier entry.
		if (!Util.isEmpty(tempMap)) {
			inlinePolicyMap.putAll(tempMap);
		}
		return inlinePolicyMap;
	}


	/*
	 * <p>Just Return users' inline policy after processing.</p>
	 */
	public Map<String,Map<String,Object>> getAllUserInlinePolicy(int pageSize,String requestMarker) 
	{
		Map<String,Map<String,Object>> iamUserInlinePolicyMap = null;
		try{
			// The caller's requestMarker is replaced by the shared marker field, which the
			// previous page of this phase left behind.
			requestMarker = this.marker;
			_iamUserServ = ( IAMUserService )getServiceClass(iamUserServiceClassName);
			ListUsersResult userResult = null;

			userResult = _iamUserServ.getUserListResult(iamClient,null,requestMarker,pageSize);
			// The marker is advanced before the page is processed; on the last page the phase is
			// marked done and the marker cleared so the next phase starts at its first page.
			if (userResult.isTruncated()) {
    				marker = userResult.getMarker();
	            if (log.isDebugEnabled()) {
    					log.debug("Fetching next chunk of users inline policy");
    				}
	        } else {
			    setDoneWithUserInlinePolicyAggregation(true);
			    marker = null;
    				if(log.isDebugEnabled()) {
    					log.debug("Done with inline policy aggregation associated to user of one account");
    				}
			}

			List<User> iamUserList = _iamUserServ.getUserList(userResult);
			// Lists and fetches every inline policy of each user on this page, so one page can
			// cost many IAM calls.
			iamUserInlinePolicyMap = getIAMUsersInlinePolicyDetailMap(iamUserList);
		} catch(Exception e) {
			// A failure ends the user phase for this run, so the loop in getAllInlinePolicy moves
			// on instead of retrying the same page.
			setDoneWithUserInlinePolicyAggregation(true);
			String exceptionMessage = "User's Inline Policy Aggregation Error";
			setErrorMessage(e, exceptionMessage);
		}
		return iamUserInlinePolicyMap;
	}
	
	/*
	 * <p>Just Return roles' inline policy after processing.</p>
	 */
	public Map<String, Map<String, Object>> getAllRoleInlinePolicy(int pageSize,String requestMarker) 
	{
		Map<String, Map<String, Object>> iamRoleInlinePolicyMap = null;
		try {
			// The shared marker, not the caller's value, selects the role page.
			requestMarker = this.marker;
			iamRoleServ = ( IAMRoleService )getServiceClass(iamRoleServiceClassName);
			ListRolesResult roleResult = null;
			
			roleResult = iamRoleServ.getRoleListResult(iamClient,null,requestMarker,pageSize);
			// Same page handling as the user phase: advance the marker while truncated, otherwise
			// finish the phase and clear it.
			if (roleResult.isTruncated()) {
				marker = roleResult.getMarker();
				if(log.isDebugEnabled()){
					log.debug("Fetching next chunk of roles inline policy");
				}
			} else {
				setDoneWithRoleInlinePolicyAggregation(true);
				marker = null;
				if(log.isDebugEnabled()){
					log.debug("Done with inline policy aggregation associated to role    of one account");
				}
			}

			List<Role> iamRoleList = iamRoleServ.getRoleList(roleResult);		
			iamRoleInlinePolicyMap = getIAMRoleInlinePolicyDetailMap(iamRoleList);
		} catch(Exception e) {
			// A failure ends the role phase, and with it the whole inline policy run, while the
			// error is recorded.
			setDoneWithRoleInlinePolicyAggregation(true);
			String exceptionMessage = "Role's Inline Policy Aggregation Error";
			setErrorMessage(e, exceptionMessage);
		}
		return iamRoleInlinePolicyMap;
	}
	
	/*
	 * <p>Return group's inline policy after processing.</p>
	 */
	public Map<String, Map<String, Object>> getAllGroupInlinePolicy(int pageSize,String requestMarker) 
	{
		Map<String, Map<String, Object>> iamGroupInlinePolicyMap = null;
		try{
			// The shared marker, not the caller's value, selects the group page.
			requestMarker = this.marker;
			_groupServ = ( IAMGroupService )getServiceClass(groupServiceClassName);
			ListGroupsResult groupResult = null;
			
			groupResult = _groupServ.getGroupListResult(iamClient,null,requestMarker,pageSize);
			// Advance while truncated; otherwise mark the group phase done and clear the marker so
			// roles start at their first page.
			if (groupResult.isTruncated()) {
				marker = groupResult.getMarker();
				if(log.isDebugEnabled()){
					log.debug("Fetching next chunk of group inline policy");
				}
			} else {
				setDoneWithGroupInlinePolicyAggregation(true);
				marker = null;
				if(log.isDebugEnabled()){
					log.debug("Done with inline policy aggregation associated to group of one account");
				}
			}

			List<Group> iamRoleList = _groupServ.getGroupList(groupResult);
			iamGroupInlinePolicyMap = getIAMGroupInlinePolicyDetailMap(iamRoleList);
		} catch(Exception e) {
			// A failure ends the group phase so the loop can move on to roles, and the error is
			// recorded.
			setDoneWithGroupInlinePolicyAggregation(true);
			String exceptionMessage = "Group's Inline Policy Aggregation Error";
			setErrorMessage(e, exceptionMessage);
		}
		return iamGroupInlinePolicyMap;
	}
	
	/*
	 * <P>Set error message for Group/role/user's inline policy aggregation.</p>
	 */
	private void setErrorMessage(Exception e,String exceptionMessage) {
		// The exception is passed through the aggregation handler and whatever it throws is
		// stored; if the handler only logs it, the exception itself is stored. Errors with the
		// same message key overwrite earlier ones.
		try {
			// The three callers use distinct message keys, so the map holds at most one error per
			// object kind.
			thowAnExceptionForAggregation(e);
			exceptionMap.put(exceptionMessage, e);
		} catch (Exception ex) {
			exceptionMap.put(exceptionMessage, ex);
		}
	}
	/**
	 * Method to get All the Groups Inline Policies details and return in map format
	 * @return Map<String, Map<String, Object>> - Map of All Group Inline Policies.
	 * @param groupLs - List of Required Groups
	 * @throws AmazonIdentityManagementException
	 * @throws IllegalArgumentException  - Amazon IAM request could not be performed
	 */
	
	public Map<String, Map<String, Object>> getIAMGroupInlinePolicyDetailMap(List<Group> groupLs) throws AmazonIdentityManagementException, IllegalArgumentException, Exception 
	{
		// Keyed by inline policy id; each entry holds Name and Id, plus PolicyJSON and
		// *permissions* when the document decodes and parses. Null for a null or empty list.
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
		// The placeholder object is replaced by this call; IAM errors here propagate to the
		// caller, which records them.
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
			// One IAM call per inline policy, made on the client directly.
			resultingPolicy = iamClient.getGroupPolicy(reqPerPolicy);
			String policyJSON = resultingPolicy.getPolicyDocument();
			if (log.isDebugEnabled()) {
				log.debug("group name is " + groupName);
				log.debug("policy name is " + eachPolicyName);
			}
			if (null != policyJSON) {
				try {
					// Decoding failures are logged at debug level and the entry is still stored
					// with Name and Id.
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
	 * Method to get All the Roles Inline Policies details and return in map format
	 * @return Map<String, Map<String, Object>> - Map of All Role Inline Policies.
	 * @param roleLs - List of Required Roles
	 * @throws AmazonIdentityManagementException
	 * @throws IllegalArgumentException  - Amazon IAM request could not be performed
	 */

	public Map<String, Map<String, Object>> getIAMRoleInlinePolicyDetailMap(List<Role> roleLs) throws AmazonIdentityManagementException, IllegalArgumentException, Exception 
	{
		// Keyed by inline policy id built from the role ARN; null for a null or empty list.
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
				// IAM errors from the listing propagate to getAllRoleInlinePolicy, which records
				// them.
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
							// Decoded before storing; failures are logged at debug level and the
							// entry keeps Name and Id.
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
		// Keyed by inline policy id built from the user ARN; null for a null or empty list.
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
				// IAM errors from the listing propagate to getAllUserInlinePolicy, which records
				// them.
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
							// Unlike the group and role versions, a decoding failure here is
							// logged at error level.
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
		  _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		  Map<String, Map<String, Object>> awsAccountMap = null;
		  try{
		    if(null == awsAccountService)
		    	awsAccountService = (AWSAccountService)getServiceClass(awsAccountServiceClassName);
		    // One page from Organizations; its NextToken becomes the marker field read through
		    // getMarker.
		    ListAccountsResult awsAccountResult = awsAccountService.getAWSAccountListResult(orgClient, null, requestMarker, pageSize);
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
		  // Reads the account list from the account service and keeps only the ids; a null list
		  // gives an empty result.
		  if(null == awsAccountService)
		    	awsAccountService = (AWSAccountService)getServiceClass(awsAccountServiceClassName);
		  List<String> accountIdList = new ArrayList<String>();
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
		// A null list is rejected before the loop; accounts without an ARN or with empty details
		// are dropped.
		Map<String, Map<String, Object>> retAWSAccountMap = null;
		Map<String, Object> eachGroupDetail = null;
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
			// JoinedTimestamp is a Date and is stored as formatted text.
			fillValuesInMap(eachAccount,"JoinedTimestamp",account.getJoinedTimestamp());
			fillValuesInMap(eachAccount,"Status",account.getStatus());
			if(null != attr && attr.contains("OrganizationUnit"))
			{
				String parentId = null;
				String parentARN = null;
				try{
					// Parent id first, then its organizational unit ARN; the unit service is
					// loaded just before the second lookup.
					parentId = getParent(awsAccountId).getId();
					initializeOrgUnitService();
					parentARN = awsOrganizationUnitService.getOrganizationalUnit(orgClient,parentId).getArn();
				}catch(InvalidInputException e){
					// the parent is not an organizational unit, check whether it is the root
					Root root = awsOrganizationUnitService.getRoot(orgClient);
					// If the parent id matches the root, the root's ARN is used; otherwise
					// OrganizationUnit stays unset.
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
		// The ARN is reduced with IAMUtil.getNativeIdentity before the account lookup; a null
		// account becomes ObjectNotFoundException.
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
		// Loads the account service if needed and asks Organizations for the parent of the given
		// id.
		return awsAccountService.getParent(orgClient,accountId);
	}
	
	
	/**
	   * Responsible for getting all the SCP  
	   */
	  @SuppressWarnings("unchecked")
	  public Map<String, Map<String, Object>> getAllSCPs(int pageSize, String requestMarker)
	  {
		  _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		  Map<String, Map<String, Object>> scpMap = null;
		  try{
		    if(null == scpService)
		    	scpService = (SCPService)getServiceClass(scpServiceClassName);
		    // Fully qualified because IAM's ListPoliciesResult is also imported.
		    com.amazonaws.services.organizations.model.ListPoliciesResult scpResult = scpService.getSCPListResult(orgClient, null, requestMarker, pageSize);
		    // Organizations paging uses NextToken, stored in the shared marker field.
		    marker = scpResult.getNextToken();
		    List<PolicySummary> policyList = scpService.getSCPList(scpResult);
		    scpMap = getSCPDetailMap(policyList);
		  }catch (Exception e) {
			thowAnExceptionForAggregation(e);
		}
		return scpMap;
	  }

    public Map<String, Map<String, Object>> getSCPDetailMap(final List<PolicySummary> policies) throws Exception {
        // Keyed by SCP ARN; entries without an ARN or details are dropped and a null list is
        // rejected.
        Map<String, Map<String, Object>> allSCPList = null;
        if (null != policies) {
            allSCPList = new HashMap<String, Map<String, Object>>();
            for (final PolicySummary policy : policies) {
                final Map<String, Object> eachGroupDetail = this.getSCPDetail(policy);
                final String groupArn = policy.getArn();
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
        // The ARN is reduced with IAMUtil.getNativeIdentity before the policy fetch; a null policy
        // becomes ObjectNotFoundException.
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
        // Works from a full policy whose content is already present, so PolicyJSON costs no
        // further call. AWSManaged is stored as text here but as a Boolean by getSCPDetail.
        Map<String, Object> scpDetails = null;
        if (null != policy && null != policy.getPolicySummary()) {
            scpDetails = new HashMap<String, Object>();
            final PolicySummary policyDetails = policy.getPolicySummary();
            this.fillValuesInMap(scpDetails, "ARN", policyDetails.getArn());
            this.fillValuesInMap(scpDetails, "SCPId", policyDetails.getId());
            this.fillValuesInMap(scpDetails, "SCPName", policyDetails.getName());
            final Boolean isAWSManaged = policyDetails.getAwsManaged();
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
        // For summaries from a listing, PolicyJSON costs one extra policy fetch per SCP.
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
                final String jsonContent = this.getSCPJSON(policyId);
                this.createPermissionsForSCP(eachSCPDetail, arn, jsonContent);
            }
        }
        return eachSCPDetail;
    }

    private void createPermissionsForSCP(final Map<String, Object> scpDetails, final String arn, String jsonContent) {
        if (Util.isNotNullOrEmpty(jsonContent)) {
            try {
                // Content is decoded as URL-encoded text before storing and parsing; on failure
                // the error is logged and the attributes from the failing step onward are left
                // out.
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
        // Fetches the full policy only to read its content.
        return this.scpService.getPolicy(this.orgClient, policyID).getContent();
    }

    /**
     * Walks the organization tree breadth first across calls. Example: call one returns the root
     * and queues it; call two lists the root's children, queues them and, without a NextToken,
     * drops the root; call three lists the first child's children, and so on.
     */
    public Map<String, Map<String, Object>> getAllOrganizationUnits(final int nOUAtATime, final String nextMarker) {
        this._currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
        // A fresh map per call, so the result is never null even when the call fails part way.
        final Map<String, Map<String, Object>> orgUnitsMap = new HashMap<String, Map<String, Object>>();
        try {
            this.initializeOrgUnitService();
            // The first call of an aggregation (iterate() clears rootARN) returns the root; later
            // calls page through the children of the OU at the head of the queue.
            if (Util.isEmpty(this.rootARN)) {
                this.populateRootDetails(orgUnitsMap);
                this.orgARNsQueue.add(this.rootARN);
            }
            else {
                // Peek, not poll: the parent stays at the head while its children span several
                // pages.
                final String parentARN = this.orgARNsQueue.peek();
                final String parentId = IAMUtil.getNativeIdentity(parentARN);
                // nextMarker has to be the token from the previous call for the same parent, or
                // null when a new parent starts.
                final ListOrganizationalUnitsForParentResult result = this.awsOrganizationUnitService.getOrganizationalUnitsForParent(this.orgClient, null, nextMarker, nOUAtATime, parentId);
                final List<OrganizationalUnit> ouList = this.awsOrganizationUnitService.getOrganizationUnitList(result);
                for (final OrganizationalUnit ou : ouList) {
                    orgUnitsMap.put(ou.getArn(), this.populateOUDetails(ou, parentARN));
                    // Every child is queued so its own children are listed on a later call.
                    this.orgARNsQueue.add(ou.getArn());
                }
                this.marker = result.getNextToken();
                // The parent leaves the queue only after its last page; the null or empty marker
                // then starts the next parent at its first page.
                if (Util.isNullOrEmpty(this.marker)) {
                    this.orgARNsQueue.poll();
                }
            }
        }
        catch (final Exception e) {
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
        // The root is wrapped in an OrganizationalUnit so populateOUDetails can describe it; its
        // null parent leaves Parent unset.
        final Root root = this.awsOrganizationUnitService.getRoot(this.orgClient);
        this.rootARN = root.getArn();
        // A new queue restarts the walk and discards any earlier state.
        this.orgARNsQueue = new LinkedList<String>();
        final OrganizationalUnit ou = new OrganizationalUnit();
        ou.setId(root.getId());
        ou.setArn(this.rootARN);
        ou.setName(root.getName());
        orgUnitsMap.put(root.getArn(), this.populateOUDetails(ou, null));
    }

    /**
     * Null for a null unit. AWSAccounts is stored even when empty, while ServiceControlPolicies is
     * stored only when at least one SCP is attached.
     */
    public Map<String, Object> populateOUDetails(final OrganizationalUnit ou, final String parentARN) throws Exception {
        Map<String, Object> ouDetails = null;
        if (null != ou) {
            ouDetails = new HashMap<String, Object>();
            this.fillValuesInMap(ouDetails, "ARN", ou.getArn());
            this.fillValuesInMap(ouDetails, "OUId", ou.getId());
            this.fillValuesInMap(ouDetails, "OUName", ou.getName());
            this.fillValuesInMap(ouDetails, "Parent", parentARN);
            this.initializeOrgUnitService();
            if (null != this.attr && this.attr.contains("AWSAccounts")) {
                final List<String> awsAccountList = new ArrayList<String>();
                // Accounts directly under this unit, recorded as ARNs.
                final List<Account> accountsList = this.awsOrganizationUnitService.getAWSAccountListForParent(this.orgClient, ou.getId());
                for (final Account awsAccount : accountsList) {
                    awsAccountList.add(awsAccount.getArn());
                }
                this.fillValuesInMap(ouDetails, "AWSAccounts", (Object) awsAccountList);
            }
            if (null != this.attr && this.attr.contains("ServiceControlPolicies")) {
                final List<String> scpList = new ArrayList<String>();
                // SCPs attached to this unit as a target, recorded as ARNs.
                final List<PolicySummary> policyList = this.awsOrganizationUnitService.getSCPListForTarget(this.orgClient, ou.getId());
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
        // Resolves an organizational unit ARN, including the root, which the unit lookup rejects.
        final String ouId = IAMUtil.getNativeIdentity(ouARN);
        this.initializeOrgUnitService();
        try {
            ou = this.awsOrganizationUnitService.getOrganizationalUnit(this.orgClient, ouId);
            // The parent is looked up only when the schema asks for Parent; getParent goes through
            // the account service, here given a unit id.
            if (null != this.attr && this.attr.contains("Parent")) {
                parentId = this.getParent(ouId).getId();
                parentARN = this.awsOrganizationUnitService.getOrganizationalUnit(this.orgClient, parentId).getArn();
            }
        }
        catch (InvalidInputException e) {
            // The root is not an organizational unit, so it is looked up separately.
            AWSConnectorHelper.log.error("Failed to get Organization id -->" + ouId, (Throwable) e);
            // Two cases reach this point: the id itself is the root, so a unit is built from it
            // with no parent; or the unit's parent is the root, so the parent ARN becomes the
            // root's.
            root = this.awsOrganizationUnitService.getRoot(this.orgClient);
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
        // If neither case applied after the first lookup failed, ou is still null and the method
        // ends in ObjectNotFoundException.
        if (ou != null) {
            ouDetails = this.populateOUDetails(ou, parentARN);
            return ouDetails;
        }
        throw new ObjectNotFoundException("Organization Unit not found." + ouARN);
    }

    /**
     * Creates a new instance on every call; the class needs an accessible no-argument constructor,
     * and any load or construction failure propagates to the caller.
     */
    public Object getServiceClass(final String className) throws Exception {
        final Class<?> clazz = Class.forName(className);
        return clazz.newInstance();
    }

    /**
     * Returns the new user's ARN. Only IAM errors are wrapped; a failure to load the user service
     * propagates as is.
     */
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

    /**
     * Values rejected by Util.isNothing leave the fields unset, so IAM reports a missing user name
     * itself.
     */
    CreateUserRequest formCreateUserReq(final String userName, final String path) {
        final CreateUserRequest createUserReq = new CreateUserRequest();
        if (!Util.isNothing(userName)) {
            createUserReq.setUserName(userName);
        }
        if (!Util.isNothing(path)) {
            createUserReq.setPath(path);
        }
        return createUserReq;
    }

    /**
     * Sets a console password by creating a login profile; IAM errors become ConnectorException.
     */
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
        // The reset flag is set in every case, including false.
        createPasswdReq.setPasswordResetRequired(passwordResetRequired);
        return createPasswdReq;
    }

    @Untraced
    void updatePasswordForIAMUser(final String userName, final String password, final boolean passwordResetRequired) throws ConnectorException, Exception {
        try {
            this.initializeIAMUserService();
            // Changes the password through the existing login profile; IAM errors become
            // ConnectorException.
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
        // As with creation, the reset flag is sent whether true or false.
        updatePasswdReq.setPasswordResetRequired(passwordResetRequired);
        return updatePasswdReq;
    }

    /**
     * Membership is added through the user service, while deleteUsersInGroup removes members
     * through the group service.
     */
    void addUserToGroup(final String groupName, final String userName) throws ConnectorException, Exception {
        try {
            this.initializeIAMUserService();
            this._iamUserServ.addUserToGroup(this.iamClient, this.formAddUserToGroupReq(groupName, userName));
        }
        catch (AmazonIdentityManagementException ae) {
            throw new ConnectorException(ae);
        }
    }

    private void initializeIAMUserService() throws Exception {
        // Unlike the group, role and policy initializers, this one has no tracing wrapper.
        if (null == this._iamUserServ) {
            this._iamUserServ = (IAMUserService) this.getServiceClass(this.iamUserServiceClassName);
        }
    }

	AddUserToGroupRequest formAddUserToGroupReq(String groupName, String userName) {
		AddUserToGroupRequest addUserToGroup = new AddUserToGroupRequest();
		// Fields are set only for values Util.isNothing accepts, leaving IAM to reject an
		// incomplete request.
		if (!Util.isNothing(groupName)) {
			addUserToGroup.setGroupName(groupName);
		}
		if (!Util.isNothing(userName)) {
			addUserToGroup.setUserName(userName);
		}
		return addUserToGroup;
	}

	/**
	 * Returns the new key id and secret under accessKey and secretKey; IAM does not return the
	 * secret again later, so this map is the one chance to read it.
	 */
	@Untraced
	Map<String, Object> createAccessKey(String userName) throws ConnectorException, Exception {

		try {
			initializeIAMUserService();
			CreateAccessKeyResult createAccessKeyResult = this._iamUserServ.createAccessKey(iamClient, new CreateAccessKeyRequest(userName));
			return getAccessKeyMap(createAccessKeyResult);
		} catch (AmazonIdentityManagementException amie) {
			throw new ConnectorException(amie);
		}
	}

	@Untraced
	private Map<String, Object> getAccessKeyMap(CreateAccessKeyResult createAccessKeyResult) {
		Map<String, Object> accessKeyMap = new HashMap<String, Object>();
		AccessKey accessKey = createAccessKeyResult.getAccessKey();
		accessKeyMap.put("accessKey", accessKey.getAccessKeyId());
		accessKeyMap.put("secretKey", accessKey.getSecretAccessKey());
		return accessKeyMap;
	}

	/**
	 * Parameters are policy ARN then user name, while the request builder takes them in the
	 * opposite order.
	 */
	void attachManagedPolicyToUser(String policyARN, String userName) throws ConnectorException, Exception {

		try {
			initializeIAMUserService();
			_iamUserServ.attachUserPolicy(iamClient, formAttachUserPolicyReq(userName, policyARN));
		} catch (AmazonIdentityManagementException amie) {
			throw new ConnectorException(amie);
		}
	}

	AttachUserPolicyRequest formAttachUserPolicyReq(String userName, String policyARN) {

		AttachUserPolicyRequest attachUserPolicyReq = new AttachUserPolicyRequest();
		if (!Util.isNothing(policyARN)) {
			attachUserPolicyReq.setPolicyArn(policyARN);
		}
		if (!Util.isNothing(userName)) {
			attachUserPolicyReq.setUserName(userName);
		}
		return attachUserPolicyReq;
	}

	/**
	 * Same parameter order as attachManagedPolicyToUser, again swapped when calling the request
	 * builder.
	 */
	void detachManagedPolicyFromUser(String policyARN, String userName) throws ConnectorException, Exception {

		try {
			initializeIAMUserService();
			_iamUserServ.detachUserPolicy(iamClient, formDetachUserPolicyReq(userName, policyARN));
		} catch (AmazonIdentityManagementException amie) {
			throw new ConnectorException(amie);
		}
	}

	DetachUserPolicyRequest formDetachUserPolicyReq(String userName, String policyARN) {
		DetachUserPolicyRequest detachUserPolicyReq = new DetachUserPolicyRequest();
		if (!Util.isNothing(policyARN)) {
			detachUserPolicyReq.setPolicyArn(policyARN);
		}
		if (!Util.isNothing(userName)) {
			detachUserPolicyReq.setUserName(userName);
		}
		return detachUserPolicyReq;
	}

	RemoveUserFromGroupRequest formRemoveUserFromGroupReq(String groupName, String userName) {
		RemoveUserFromGroupRequest removeUserFromGroupReq = new RemoveUserFromGroupRequest();
		if (!Util.isNothing(groupName)) {
			removeUserFromGroupReq.setGroupName(groupName);
		}
		if (!Util.isNothing(userName)) {
			removeUserFromGroupReq.setUserName(userName);
		}
		return removeUserFromGroupReq;
	}

	/**
	 * Goes through the user service; deleteUsersInGroup uses the group service for the same
	 * operation.
	 */
	void removeUserFromGroup(String groupName, String userName) throws ConnectorException, Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.removeUserFromGroup(iamClient, formRemoveUserFromGroupReq(groupName, userName));
		} catch (AmazonIdentityManagementException amie) {
			throw new ConnectorException(amie);
		}
	}

	/**
	 * Sends only the delete. IAM rejects it while the user still has a password, keys,
	 * certificates, MFA devices, group memberships or policies, so those are removed first with
	 * the other methods here.
	 */
	void deleteIAMUser(String userName) throws Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.deleteUser(iamClient, formDeleteUserReq(userName));
		} catch (AmazonIdentityManagementException amie) {
			throw new ConnectorException(amie);
		}
	}

	DeleteUserRequest formDeleteUserReq(String userName) {
		DeleteUserRequest deleteUserReq = new DeleteUserRequest();
		if (!Util.isNothing(userName)) {
			deleteUserReq.setUserName(userName);
		}
		return deleteUserReq;
	}
	
	/**
	 * Returns one map per key with AccessKeyId, Status and CreateDate as a Date, ready for
	 * setDateFormatForSecurityCredentials.
	 */
	List<Map<String,Object>> listAccessKeysForIAMUser(String userName) throws Exception{
		try {
			initializeIAMUserService();
			ListAccessKeysResult accKeysResult = _iamUserServ.listAccessKeys(iamClient, formListAccessKeysReq(userName));
			return getAccessKeysList(accKeysResult);
		} catch (AmazonIdentityManagementException amie) {
			throw new ConnectorException(amie);
		}
	}

	ListAccessKeysRequest formListAccessKeysReq(String userName) {
		ListAccessKeysRequest listAccessKeysReq = new ListAccessKeysRequest();
		if(!Util.isNothing(userName)){
			listAccessKeysReq.setUserName(userName);
		}
		return listAccessKeysReq;
	}

	/**
	 * An empty result gives an empty list, not null.
	 */
	private List<Map<String, Object>> getAccessKeysList(ListAccessKeysResult accessKeysResult) {
		List<Map<String, Object>> listOfAccessKeys = new ArrayList<Map<String,Object>>();
		if(!Util.isEmpty(accessKeysResult.getAccessKeyMetadata())){
			Iterator<AccessKeyMetadata> accKeyMetadataI = Util.iterate(accessKeysResult.getAccessKeyMetadata()).iterator();
			AccessKeyMetadata accKeyMetadata = null;
			while(accKeyMetadataI.hasNext()){
				accKeyMetadata = accKeyMetadataI.next();
				Map<String, Object> accessKeyMetaDataMap = new HashMap<String, Object>();
				accessKeyMetaDataMap.put("AccessKeyId",accKeyMetadata.getAccessKeyId());
				accessKeyMetaDataMap.put("Status",accKeyMetadata.getStatus());
				accessKeyMetaDataMap.put("CreateDate",accKeyMetadata.getCreateDate());
				listOfAccessKeys.add(accessKeyMetaDataMap);
			}
		}
		return listOfAccessKeys;
	}
	
	/**
	 * Returns one map per certificate with CertificateId, Status and UploadDate as a Date; IAM
	 * errors become ConnectorException.
	 */
	List<Map<String,Object>> listSigningCertificatesForIAMUser(String userName) throws Exception{
		try {
			initializeIAMUserService();
			ListSigningCertificatesResult signingCertsResult = _iamUserServ.listSigningCertificates(iamClient, formListSigningCertificatesReq(userName));
			return getSigningCertificatesList(signingCertsResult);
		} catch (AmazonIdentityManagementException amie) {
			throw new ConnectorException(amie);
		}
	}

	ListSigningCertificatesRequest formListSigningCertificatesReq(String userName) {
		ListSigningCertificatesRequest listSigningCertsReq = new ListSigningCertificatesRequest();
		if(!Util.isNothing(userName)){
			listSigningCertsReq.setUserName(userName);
		}
		return listSigningCertsReq;
	}

	/**
	 * An empty result gives an empty list, not null.
	 */
	private List<Map<String, Object>> getSigningCertificatesList(ListSigningCertificatesResult listSigningCertsResult) {
		List<Map<String, Object>> listOfCertificates = new ArrayList<Map<String,Object>>();
		if(!Util.isEmpty(listSigningCertsResult.getCertificates())){
			Iterator<SigningCertificate> signCertI = Util.iterate(listSigningCertsResult.getCertificates()).iterator();
			SigningCertificate signingCert = null;
			while(signCertI.hasNext()){
				signingCert = signCertI.next();
				Map<String, Object> certificateMap = new HashMap<String, Object>();
				certificateMap.put("CertificateId",signingCert.getCertificateId());
				certificateMap.put("Status",signingCert.getStatus());
				certificateMap.put("UploadDate",signingCert.getUploadDate());
				listOfCertificates.add(certificateMap);
			}
		}
		return listOfCertificates;
	}
	
	/**
	 * Returns one map per key with SSHKeyId, Status and UploadDate as a Date; IAM errors become
	 * ConnectorException.
	 */
	List<Map<String,Object>> listSSHPublicKeysForIAMUser(String userName) throws Exception{
		try {
			initializeIAMUserService();
			ListSSHPublicKeysResult sshPublicKeysResult = _iamUserServ.listSSHPublicKeys(iamClient, formListSSHPublicKeysReq(userName));
			return getSSHPublicKeysList(sshPublicKeysResult);
		} catch (AmazonIdentityManagementException amie) {
			throw new ConnectorException(amie);
		}
	}

	ListSSHPublicKeysRequest formListSSHPublicKeysReq(String userName) {
		ListSSHPublicKeysRequest listSSHPublicKeysReq = new ListSSHPublicKeysRequest();
		if(!Util.isNothing(userName)){
			listSSHPublicKeysReq.setUserName(userName);
		}
		return listSSHPublicKeysReq;
	}

	/**
	 * An empty result gives an empty list, not null.
	 */
	private List<Map<String, Object>> getSSHPublicKeysList(ListSSHPublicKeysResult listSSHPublicKeysResult) {
		List<Map<String, Object>> listOfSSHPublicKeys = new ArrayList<Map<String,Object>>();
		if(!Util.isEmpty(listSSHPublicKeysResult.getSSHPublicKeys())){
			Iterator<SSHPublicKeyMetadata> SSHPublicKeysIterator = Util.iterate(listSSHPublicKeysResult.getSSHPublicKeys()).iterator();
			SSHPublicKeyMetadata publicKeyMetaData = null;
			while(SSHPublicKeysIterator.hasNext()){
				publicKeyMetaData = SSHPublicKeysIterator.next();
				Map<String, Object> sshPublicKeyMap = new HashMap<String, Object>();
				sshPublicKeyMap.put("SSHKeyId",publicKeyMetaData.getSSHPublicKeyId());
				sshPublicKeyMap.put("Status",publicKeyMetaData.getStatus());
				sshPublicKeyMap.put("UploadDate",publicKeyMetaData.getUploadDate());
				listOfSSHPublicKeys.add(sshPublicKeyMap);
			}
		}
		return listOfSSHPublicKeys;
	}
	
	/**
	 * Returns CodeCommit HTTPS credentials as maps; IAM errors become ConnectorException.
	 */
	List<Map<String,Object>> listServiceSpecificCredentialsForIAMUser(String userName) throws Exception{
		try {
			initializeIAMUserService();
			ListServiceSpecificCredentialsResult signingCertsResult = _iamUserServ.listServiceSpecificCredentials(iamClient, formListServiceSpecificCredentialsReq(userName));
			return getServiceSpecificCredentialsList(signingCertsResult);
		} catch (AmazonIdentityManagementException amie) {
			throw new ConnectorException(amie);
		}
	}


	/**
	 * This method would form the list service specific credentials request object
	 * to be used to fetch service specific credentials list
	 *
	 * @param userName  -  Name of user to whom the service specific credentials are
	 *                  associated
	 * @return  ListServiceSpecificCredentialsRequest - Request object would contain
	 *          attributes for the request
	 */
	ListServiceSpecificCredentialsRequest formListServiceSpecificCredentialsReq(String userName) {

		ListServiceSpecificCredentialsRequest listServiceSpecificCredentialsRequest =
				new ListServiceSpecificCredentialsRequest();

		if(!Util.isNothing(userName))
			listServiceSpecificCredentialsRequest.setUserName(userName);
		// The service name is always AWS CodeCommit.
		listServiceSpecificCredentialsRequest.setServiceName("codecommit.amazonaws.com");

		return listServiceSpecificCredentialsRequest;
	}


	/**
	 * This method would extract service specific credentials list details from the
	 * ListServiceSpecificCredentialsResult object returned by list service specific
	 * credentials API and return it as list of Maps
	 *
	 * @param listServiceSpecificCredRes - Response object containing service specific
	 *                   credentials list
	 * @return List of Maps containing service specific credentials attributes
	 */
	private List<Map<String, Object>> getServiceSpecificCredentialsList(ListServiceSpecificCredentialsResult listServiceSpecificCredRes) {

		// Each map holds ServiceName, ServiceUserName, CredentialId, Status and CreateDate as a
		// Date; an empty result gives an empty list.
		List<Map<String, Object>> serviceSpecificCredList = new ArrayList<Map<String, Object>>();

		if(!Util.isEmpty(listServiceSpecificCredRes.getServiceSpecificCredentials())) {

			for (ServiceSpecificCredentialMetadata serviceSpecCred : Util.iterate(listServiceSpecificCredRes.getServiceSpecificCredentials())) {
				Map<String, Object> serviceSpecificCredMap = new HashMap<String, Object>();
				serviceSpecificCredMap.put("ServiceName", serviceSpecCred.getServiceName());
				serviceSpecificCredMap.put("ServiceUserName", serviceSpecCred.getServiceUserName());
				serviceSpecificCredMap.put("CredentialId", serviceSpecCred.getServiceSpecificCredentialId());
				serviceSpecificCredMap.put("Status", serviceSpecCred.getStatus());
				serviceSpecificCredMap.put("CreateDate", serviceSpecCred.getCreateDate());

				serviceSpecificCredList.add(serviceSpecificCredMap);
			}
		}

		return serviceSpecificCredList;
	}


	/**
	 * Returns one map per MFA device; IAM errors become ConnectorException.
	 */
	List<Map<String, Object>> listMFAsForIAMUser(String userName) throws Exception {
		List<Map<String, Object>> mfaList;
		try {
			initializeIAMUserService();
			mfaList = getMFAList(_iamUserServ.listMFADevices(iamClient, formListMFAReq(userName)));
		}
		catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}

		return mfaList;
	}


	/**
	 * This method would form the list MFA request object to be used to fetch MFA detail
	 * for an IAM user
	 *
	 * @param userName  -  Name of user to whom the MFA is associated
	 * @return  ListMFADevicesRequest - Request object contain attributes for the request
	 */
	ListMFADevicesRequest formListMFAReq(String userName) {

		ListMFADevicesRequest listMFADevicesReq = new ListMFADevicesRequest();

		if(!Util.isNothing(userName))
			listMFADevicesReq.setUserName(userName);

		return listMFADevicesReq;
	}


	/**
	 * This method would extract MFA device details from the ListMFADevicesResult object
	 * returned by list MFA devices API and return it as list of Maps
	 *
	 * @param listMFADevicesResult - Response object containing MFA list
	 * @return List of Maps containing MFA attributes
	 */
	private List<Map<String, Object>> getMFAList(ListMFADevicesResult listMFADevicesResult) {

		List<Map<String, Object>> mfaList = new ArrayList<Map<String, Object>>();

		if(!Util.isEmpty(listMFADevicesResult.getMFADevices())) {

			for (MFADevice mfaDevice : Util.iterate(listMFADevicesResult.getMFADevices())) {
				Map<String, Object> mfaDetailMap = new HashMap<String, Object>();
				mfaDetailMap.put("SerialNumber", mfaDevice.getSerialNumber());
				// EnableDate is formatted here, unlike the other credential lists, which leave
				// their dates for setDateFormatForSecurityCredentials.
				mfaDetailMap.put("EnableDate", SimpleDateFormat.getDateTimeInstance().format(mfaDevice.getEnableDate()));

				mfaList.add(mfaDetailMap);
			}
		}

		return mfaList;
	}


	/**
	 * Removes one signing certificate; IAM errors become ConnectorException.
	 */
	void deleteSigningCertificateForIAMUser(String userName, String certificateId) throws Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.deleteSigningCertificate(iamClient, formDeleteSigningCertificateReq(userName, certificateId));
		}
		catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}


	/**
	 * This method would form the delete signing certificate request object to be used to remove
	 * signing certificate for an IAM user
	 *
	 * @param userName  -  Name of user to whom the certificate is associated
	 * @param certificateId  -  ID of certificate
	 * @return  DeleteSigningCertificateRequest - Request object contains attributes for the request
	 */
	DeleteSigningCertificateRequest formDeleteSigningCertificateReq(String userName, String certificateId){
		// The certificate id is set only inside the user name check, so without a user name the
		// request goes out with neither field.
		DeleteSigningCertificateRequest deleteSigningCertReq = new DeleteSigningCertificateRequest();
		if(!Util.isNothing(userName)) {
			deleteSigningCertReq.setUserName(userName);
			if(!Util.isNothing(certificateId))
				deleteSigningCertReq.setCertificateId(certificateId);
		}

		return deleteSigningCertReq;
	}


	/**
	 * Removes one access key; IAM errors become ConnectorException.
	 */
	void deleteAccessKeyForIAMUser(String userName, String accessKeyId) throws Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.deleteAccessKey(iamClient, formDeleteAccessKeyReq(userName, accessKeyId));
		}
		catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}


	/**
	 * This method would form the delete access key request object to be used to remove access key
	 * for an IAM user
	 *
	 * @param userName  - Name of user to whom the access key is associated
	 * @param accessKeyId  - ID of access key
	 * @return  DeleteAccessKeyRequest - Request object contains attributes for the request
	 */
	DeleteAccessKeyRequest formDeleteAccessKeyReq(String userName, String accessKeyId){
		// The key id is set only inside the user name check, so without a user name the request
		// carries neither field.
		DeleteAccessKeyRequest deleteAccessKeyRequest = new DeleteAccessKeyRequest();
		if(!Util.isNothing(userName)) {
			deleteAccessKeyRequest.setUserName(userName);
			if(!Util.isNothing(accessKeyId))
				deleteAccessKeyRequest.setAccessKeyId(accessKeyId);
		}

		return deleteAccessKeyRequest;
	}


	/**
	 * Deleting the login profile removes the console password; getIamUserConsoleAccessStatus then
	 * reports Disabled.
	 */
	void deletePasswordForIAMUser(String userName) throws Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.deleteLoginProfile(iamClient, formDeleteLoginProfileReq(userName));
		}
		catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}


	/**
	 * This method would form the delete login profile request object to be used to delete login profile,
	 * which leads to deletion of password for IAM user
	 *
	 * @param userName  - Name of user to whom the password is associated
	 * @return  DeleteLoginProfileRequest - Request object containing attributes for the request
	 */
	DeleteLoginProfileRequest formDeleteLoginProfileReq(String userName) {
		// The user name is set only when Util.isNothing accepts it.
		DeleteLoginProfileRequest deleteLoginProfileRequest = new DeleteLoginProfileRequest();
		if(!Util.isNothing(userName))
			deleteLoginProfileRequest.setUserName(userName);

		return deleteLoginProfileRequest;
	}


	/**
	 * Removes one SSH public key; IAM errors become ConnectorException.
	 */
	void deleteSSHPublicKeyForIAMUser(String userName, String sshKeyId) throws Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.deleteSSHPublicKey(iamClient, formDeleteSSHKeyReq(userName, sshKeyId));
		}
		catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}


	/**
	 * This method would form the delete SSH public key request object to be used to delete SSH public key
	 * for an IAM user
	 *
	 * @param userName  - Name of the user to whom the SSH key is associated
	 * @param sshKeyId  - ID of SSH key
	 * @return  DeleteSSHPublicKeyRequest - Request object contain attributes for the request
	 */
	DeleteSSHPublicKeyRequest formDeleteSSHKeyReq(String userName, String sshKeyId) {
		// Unlike the certificate and access key builders, the SSH key id is set even without a
		// user name.
		DeleteSSHPublicKeyRequest deleteSSHKeyRequest = new DeleteSSHPublicKeyRequest();
		if(!Util.isNothing(userName))
			deleteSSHKeyRequest.setUserName(userName);
		if(!Util.isNothing(sshKeyId))
			deleteSSHKeyRequest.setSSHPublicKeyId(sshKeyId);

		return deleteSSHKeyRequest;
	}


	/**
	 * Removes one CodeCommit HTTPS credential; IAM errors become ConnectorException.
	 */
	void deleteServiceSpecificCredsForIAMUser(String userName, String credentialId) throws Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.deleteServiceSpecificCredential(iamClient, formDeleteServiceCredentialsReq(userName, credentialId));
		}
		catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}


	/**
	 * This method would form the delete service specific credentials
	 * request object to be used to delete service specific credentials
	 * for an IAM user
	 *
	 * @param userName  -  Name of user to whom the service specific credential is associated
	 * @param credentialId  - ID of service specific credential
	 * @return  DeleteServiceSpecificCredentialRequest - Request object containing attributes for the request
	 */
	DeleteServiceSpecificCredentialRequest formDeleteServiceCredentialsReq(String userName, String credentialId) {
		// The credential id is set only inside the user name check.
		DeleteServiceSpecificCredentialRequest deleteServiceSpecCredentialRequest = new DeleteServiceSpecificCredentialRequest();
		if(!Util.isNothing(userName)) {
			deleteServiceSpecCredentialRequest.setUserName(userName);
			if(!Util.isNothing(credentialId))
				deleteServiceSpecCredentialRequest.setServiceSpecificCredentialId(credentialId);
		}

		return deleteServiceSpecCredentialRequest;
	}


	/**
	 * Issues DeactivateMFADevice for the given user and serial number; IAM errors become
	 * ConnectorException.
	 */
	void detachMFADeviceForIAMUser(String userName, String serialNumber) throws Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.deactivateMFADevice(iamClient, formDetachMFADeviceReq(userName, serialNumber));
		}
		catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}


	/**
	 * This method would form the detach MFA device
	 * request object to be used to remove MFA device for an IAM user
	 *
	 * @param userName  - Name of user to whom the MFA device is associated
	 * @param serialNumber  - Unique Serial number of MFA device
	 * @return  DeactivateMFADeviceRequest - Request object containing attributes for the request
	 */
	DeactivateMFADeviceRequest formDetachMFADeviceReq(String userName, String serialNumber) {
		// User name and serial number are set independently of each other.
		DeactivateMFADeviceRequest deactivateMFADeviceRequest = new DeactivateMFADeviceRequest();
		if(!Util.isNothing(userName))
			deactivateMFADeviceRequest.setUserName(userName);
		if(!Util.isNothing(serialNumber))
			deactivateMFADeviceRequest.setSerialNumber(serialNumber);

		return deactivateMFADeviceRequest;
	}



	/**
	 * This method would log the aggregation summary.
	 * Method would throw connector exception if there is any exception or aggregation fails for AWS accounts
	 *
	 * @param aggregationStatistics - Map, Key would be AWS account Id and Value would be list of entity names aggregated
	 * @param failedAWSAccountsSummary  - Map of IAM entity aggregation failure at account level in AWS
	 * @param objectType - Type of IAM entity being aggregated
	 * @throws eldevan.ConnectorException  -  In case of failure this exception is thrown
	 */

	public void logAggregationSummary(Map<String, List<String>> aggregationStatistics, Map<String, String> failedAWSAccountsSummary,
					  String objectType) {
		// Logs per-account counts at info level and the entity lists at debug level.
		if(!Util.isEmpty(aggregationStatistics)) {
			for (String accountId : Util.iterate(aggregationStatistics.keySet())) {
				log.info("AWS Account Id: " + accountId + " aggregated " + aggregationStatistics.get(accountId).size()
						+ " IAM entities of type "+ objectType);
				log.debug("List of IAM entity of type "+ objectType + ": " + aggregationStatistics.get(accountId));
			}

			log.info("Successfully aggregated data from following AWS account Ids " + aggregationStatistics.keySet());
		}

		// Any failed account makes this method throw after logging, even when others succeeded, so
		// the exceptionMap check below runs only when no account failed.
		if(!Util.isEmpty(failedAWSAccountsSummary)) {
			for(String accountId : Util.iterate(failedAWSAccountsSummary.keySet()))
				log.error("Failed to aggregate data from AWS Account Id: " + accountId + ". " +
						failedAWSAccountsSummary.get(accountId));

			// count starts at 1 and stops at 3, so the message details at most two accounts.
			// Example: failures in A, B and C give [A:msg] [B:msg] ..., while all three ids appear
			// in the key set listed before it.
			int count = 1;
			StringBuilder errorMsg = new StringBuilder();
			for(String accountId : Util.iterate(failedAWSAccountsSummary.keySet())) {
				if(count < 3) {
					errorMsg.append("[").append(accountId).append(":").append(failedAWSAccountsSummary.get(accountId)).append("] ");
					count ++;
				}
				else
					break;
			}

			throw new ConnectorException("Aggregation fails for following AWS Account Ids: " + failedAWSAccountsSummary.keySet()
					+ ". For more information please refer to the connector logs. Error details for few Accounts: "
					+ errorMsg.append("..."));
		}

		// Inline policy errors collected by setErrorMessage fail the aggregation here, with the
		// map's text as the message.
		if(!Util.isEmpty(exceptionMap))
			throw new ConnectorException("Aggregation fails for following reason(s): " + exceptionMap);
	}

	void deleteInlinePolicyOfIAMUser(String userName, String policyName) throws ConnectorException, Exception {
		
		// Tracing pattern shared by the methods below: build a join point from the static part,
		// this and the arguments, report entry, run the body, report exit with the return value,
		// and on any throwable report it and rethrow it unchanged.
		JoinPoint jp = Factory.makeJP(ajc$tjp_144, this, this, userName, policyName);
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			try {
				initializeIAMUserService();
				_iamUserServ.deleteUserPolicy(iamClient, formDeleteUserInlinePolicyReq(userName, policyName));		
			} 
			catch (AmazonIdentityManagementException e) {
					// IAM errors are wrapped before the outer catch, so the tracer records the
					// ConnectorException rather than the SDK exception.
					throw new ConnectorException(e);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
	}

	DeleteUserPolicyRequest formDeleteUserInlinePolicyReq(String userName, String policyName) {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_145, this, this, userName, policyName);
		
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			// Fields are set only for values Util.isNothing accepts.
			DeleteUserPolicyRequest req = new DeleteUserPolicyRequest();
			if (!Util.isNothing(userName)) {
				req.setUserName(userName);
			}
			if (!Util.isNothing(policyName)) {
				req.setPolicyName(policyName);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, req);
			return req;
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
	}

	void updateAccessKeyForIAMUser(String userName, String accKeyId, String status) throws Exception {

		// Three arguments are passed as an array to the join point factory.
		JoinPoint jp = Factory.makeJP(ajc$tjp_146, this, this, new Object[] { userName, accKeyId, status });
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			try {
				initializeIAMUserService();
				// Key id and status come from formUpdateAccessKeyReq; IAM errors become
				// ConnectorException.
				_iamUserServ.updateAccessKey(iamClient, formUpdateAccessKeyReq(userName, accKeyId, status));
			} 
			catch (AmazonIdentityManagementException e) {
				throw new ConnectorException(e);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
		}catch (Throwable th){
		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
		throw th;
		}
	}

	void deleteInlinePolicyOfIAMGroup(String groupName, String policyName) throws ConnectorException, Exception {

		JoinPoint jp = Factory.makeJP(ajc$tjp_147, this, this, groupName, policyName);
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
			try {
				// Loads the group service if needed and deletes the named inline policy from the
				// group.
				initializeIAMGroupService();
				_groupServ.deleteGroupInlinePolicy(iamClient, formDeleteGroupInlinePolicyReq(groupName, policyName));		
			} 
			catch (AmazonIdentityManagementException e) {
					throw new ConnectorException(e);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
	}

	UpdateAccessKeyRequest formUpdateAccessKeyReq(String userName, String accKeyId, String status) {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_148, this, this, new Object[] { userName, accKeyId, status });
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			// Key id and status are set only inside the user name check. Status must be exactly
			// Active or Inactive; any other text, such as active, leaves the status unset.
			UpdateAccessKeyRequest req = new UpdateAccessKeyRequest();
			if (!Util.isNothing(userName)) {
				req.setUserName(userName);
				if (!Util.isNothing(accKeyId)) {
					req.setAccessKeyId(accKeyId);
				}
				if (!Util.isNothing(status)) {
					if (status.equals("Active")) {
						req.setStatus(StatusType.Active);
					} else if (status.equals("Inactive")) {
						req.setStatus(StatusType.Inactive);
					}
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, req);
			return req;
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
	}

	void updateSSHKeysForIAMUser(String userName, String sshKeyId, String status) throws Exception {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_149, this, this, new Object[] { userName, sshKeyId, status });
		
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			try {
				initializeIAMUserService();
				// Request fields come from formUpdateSSHKeyReq; IAM errors become
				// ConnectorException.
				_iamUserServ.updateSSHPublicKey(iamClient, formUpdateSSHKeyReq(userName, sshKeyId, status));
			} 
			catch (AmazonIdentityManagementException e) {
				throw new ConnectorException(e);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;			
		}
	}

	UpdateSSHPublicKeyRequest formUpdateSSHKeyReq(String userName, String sshKeyId, String status) {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_150, this, this, new Object[] { userName, sshKeyId, status });
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			// Same rules as formUpdateAccessKeyReq: id and status only with a user name, status
			// matched exactly.
			UpdateSSHPublicKeyRequest req = new UpdateSSHPublicKeyRequest();
			if (!Util.isNothing(userName)) {
				req.setUserName(userName);
				if (!Util.isNothing(sshKeyId)) {
					req.setSSHPublicKeyId(sshKeyId);
				}
				if (!Util.isNothing(status)) {
					if (status.equals("Active")) {
						req.setStatus(StatusType.Active);
					} else if (status.equals("Inactive")) {
						req.setStatus(StatusType.Inactive);
					}
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, req);
			return req;
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
	}

	void updateServiceCredentialForIAMUser(String userName, String credId, String status) throws Exception {

		JoinPoint jp = Factory.makeJP(ajc$tjp_151, this, this, new Object[] { userName, credId, status });
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			try {
				initializeIAMUserService();
				// Request fields come from formUpdateServiceCredentialReq; IAM errors become
				// ConnectorException.
				_iamUserServ.updateServiceSpecificCredential(iamClient, formUpdateServiceCredentialReq(userName, credId, status));
			} 
			catch (AmazonIdentityManagementException e) {
				throw new ConnectorException(e);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
	}

	void updateSigningCertificateForIAMUser(String userName, String credentialId, String status) throws Exception {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_152, this, this, new Object[] { userName, credentialId, status });
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			try {
				initializeIAMUserService();
				// Request fields come from formReqForUpdateSigningCertificateReq; IAM errors
				// become ConnectorException.
				_iamUserServ.updateSigningCertificate(iamClient, formReqForUpdateSigningCertificateReq(userName, credentialId, status));
			} 
			catch (AmazonIdentityManagementException e) {
				throw new ConnectorException(e);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;	
		}
	}

	DeleteGroupPolicyRequest formDeleteGroupInlinePolicyReq(String groupName, String policyName) {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_153, this, this, groupName, policyName);
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			// Group name and policy name are each set only when Util.isNothing accepts them.
			DeleteGroupPolicyRequest req = new DeleteGroupPolicyRequest();
			if (!Util.isNothing(groupName)) {
				req.setGroupName(groupName);
			}
			if (!Util.isNothing(policyName)) {
				req.setPolicyName(policyName);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, req);
			return req;
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
	}

	/**
	 * Method to Initialize the Group Service Class
		 */
	private void initializeIAMGroupService() throws Exception {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_154, this, this);
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
		// Loads the group service once; later calls reuse the same instance.
		if (null == _groupServ) {	
			_groupServ = (IAMGroupService) getServiceClass(groupServiceClassName);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
		}

	/**
	 * Method to Initialize the Policy Service Class
	 */
	private void initializeIAMPolicyService() throws Exception {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_155, this, this);
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			// Loads the policy service once; createIAMPolicy is the method that replaces it
			// regardless.
			if (null == policyServ) {
				
				policyServ = (IAMPolicyService) getServiceClass(policyServiceClassName);
				
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
	}

	void deleteInlinePolicyOfIAMRole(String roleName, String policyName) throws ConnectorException, Exception {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_156, this, this, roleName, policyName);
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			try {
				initializeIAMRoleService();
				// Loads the role service if needed and deletes the named inline policy from the
				// role.
				iamRoleServ.deleteRoleInlinePolicy(iamClient, formDeleteRoleInlinePolicyReq(roleName, policyName));		
			} 
			catch (AmazonIdentityManagementException e) {
					throw new ConnectorException(e);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
	}

	UpdateServiceSpecificCredentialRequest formUpdateServiceCredentialReq(String userName, String credentialId, String status) {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_157, this, this, new Object[] { userName, credentialId, status });
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			// Same rules as formUpdateAccessKeyReq: id and status only with a user name, status
			// matched exactly.
			UpdateServiceSpecificCredentialRequest req = new UpdateServiceSpecificCredentialRequest();
			if (!Util.isNothing(userName)) {
				req.setUserName(userName);

				if (!Util.isNothing(credentialId)) {
					req.setServiceSpecificCredentialId(credentialId);
				}
				if (!Util.isNothing(status)) {
					if (status.equals("Active")) {
						req.setStatus(StatusType.Active);
					} else if (status.equals("Inactive")) {
						req.setStatus(StatusType.Inactive);
					}
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, req);
			return req;
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
	}

	UpdateSigningCertificateRequest formReqForUpdateSigningCertificateReq(String userName, String credentialId, String status) {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_158, this, this, new Object[] { userName, credentialId, status });

		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
			
					UpdateSigningCertificateRequest req = new UpdateSigningCertificateRequest();
					// The user name is set unconditionally here, unlike the other update builders,
					// so a null name goes into the request.
					req.setUserName(userName);
			if(!Util.isNothing(credentialId)){
			req.setCertificateId(credentialId);
			}
			if(!Util.isNothing(status)){
				if(status.equals("Active")){
					req.setStatus(StatusType.Active);
				}else if(status.equals("Inactive")){
					req.setStatus(StatusType.Inactive);
				}
			}
			
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, req);
			return req;
		}catch (Throwable th){
		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
		throw th;	
		}
	}

	DeleteRolePolicyRequest formDeleteRoleInlinePolicyReq(String roleName, String policyName) {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_159, this, this, roleName, policyName);
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			// Role name and policy name are each set only when Util.isNothing accepts them.
			DeleteRolePolicyRequest req = new DeleteRolePolicyRequest();
			if (!Util.isNothing(roleName)) {
				req.setRoleName(roleName);
			}
			if (!Util.isNothing(policyName)) {
				req.setPolicyName(policyName);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, req);
			return req;
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
	}

	/**
	 * Method to Initialize the Role Service Class
	 */
	private void initializeIAMRoleService() throws Exception {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_160, this, this);
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
			// Loads the role service once; getAllRoleInlinePolicy(int, String) is the method that
			// replaces it on each page.
			if (null == iamRoleServ) {
			
				iamRoleServ = (IAMRoleService) getServiceClass(iamRoleServiceClassName);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
		}

	/**
	 * Returns the account id of an account ARN, or the given value when it is not an ARN.
	 */
	public String getAWSAccountId(String awsAccount) throws Exception {

		JoinPoint jp = Factory.makeJP(ajc$tjp_161, this, this, awsAccount);
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			// Null or empty input returns null. Text starting with arn:, in any letter case, goes
			// to IAMUtil.getAccountIdfromAccountARN; anything else, such as 111122223333, is
			// returned unchanged.
			String accountId = null;
			if(Util.isNotNullOrEmpty(awsAccount))
			{
				if (awsAccount.toLowerCase().startsWith("arn:".toLowerCase())) {
					accountId = IAMUtil.getAccountIdfromAccountARN(awsAccount);
					
				} else{
					accountId = awsAccount;
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, accountId);
			return accountId;
		}catch (Throwable th){
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
			throw th;
		}
	}
	/**
	 * Returns the instance created in the static initializer; every traced method reaches the
	 * aspect through this accessor.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return AWSConnectorHelper.ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

}
