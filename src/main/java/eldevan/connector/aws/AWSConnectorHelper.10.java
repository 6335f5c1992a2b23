package eldevan.connector.aws;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.DeleteGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.StatusType;
import com.amazonaws.services.identitymanagement.model.UpdateAccessKeyRequest;
import com.amazonaws.services.identitymanagement.model.UpdateSSHPublicKeyRequest;
import com.amazonaws.services.identitymanagement.model.UpdateServiceSpecificCredentialRequest;
import com.amazonaws.services.identitymanagement.model.UpdateSigningCertificateRequest;
import connector.common.Util;
import connector.services.aws.IAMGroupService;
import connector.services.aws.IAMPolicyService;
import connector.services.aws.IAMRoleService;
import connector.services.aws.IAMUserService;
import connector.services.aws.IAMUtil;
import eldevan.ConnectorException;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Wraps IAM calls for users, groups and roles: each public step builds an SDK request from plain
 * strings, lazily loads the matching service, and rethrows IAM failures as ConnectorException.
 * Every method reports entry, exit and any throwable to the tracing aspect.
 */
public class AWSConnectorHelper {

	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	private static JoinPoint.StaticPart ajc$tjp_144;
	private static JoinPoint.StaticPart ajc$tjp_145;

	AmazonIdentityManagement iamClient;
	IAMUserService _iamUserServ;
	private static JoinPoint.StaticPart ajc$tjp_146;
	IAMPolicyService policyServ;
	private static JoinPoint.StaticPart ajc$tjp_147;
	private static JoinPoint.StaticPart ajc$tjp_148;
	private static JoinPoint.StaticPart ajc$tjp_149;
	private static JoinPoint.StaticPart ajc$tjp_150;
	private static JoinPoint.StaticPart ajc$tjp_151;
	private static JoinPoint.StaticPart ajc$tjp_152;
	private static JoinPoint.StaticPart ajc$tjp_153;
	private static JoinPoint.StaticPart ajc$tjp_154;
	IAMRoleService iamRoleServ;
	private static JoinPoint.StaticPart ajc$tjp_155;
	private static JoinPoint.StaticPart ajc$tjp_156;
	private static JoinPoint.StaticPart ajc$tjp_157;
	private static JoinPoint.StaticPart ajc$tjp_158;
	private static JoinPoint.StaticPart ajc$tjp_159;
	private static JoinPoint.StaticPart ajc$tjp_160;
	private static JoinPoint.StaticPart ajc$tjp_161;
	IAMGroupService _groupServ;
	String policyServiceClassName;
	String groupServiceClassName;
	String iamRoleServiceClassName;

	void deleteInlinePolicyOfIAMUser(String userName, String policyName) throws ConnectorException, Exception {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_144, this, this, userName, policyName);
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			try {
				// The user service is created on first use, so it must be initialized before the
				// call below dereferences it.
				initializeIAMUserService();
				_iamUserServ.deleteUserPolicy(iamClient, formDeleteUserInlinePolicyReq(userName, policyName));		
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

	DeleteUserPolicyRequest formDeleteUserInlinePolicyReq(String userName, String policyName) {
		
		JoinPoint jp = Factory.makeJP(ajc$tjp_145, this, this, userName, policyName);
		
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			// Blank names are left unset rather than sent as empty strings, so validation of
			// missing values is left to IAM.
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

		// Three or more arguments are passed as an Object array, while the two-argument methods
		// pass them directly.
		JoinPoint jp = Factory.makeJP(ajc$tjp_146, this, this, new Object[] { userName, accKeyId, status });
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
		
			try {
				initializeIAMUserService();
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
		
			UpdateAccessKeyRequest req = new UpdateAccessKeyRequest();
			// Key id and status are set only when the user name is present; with a blank user name
			// the request goes out with no fields set at all.
			if (!Util.isNothing(userName)) {
				req.setUserName(userName);
				if (!Util.isNothing(accKeyId)) {
					req.setAccessKeyId(accKeyId);
				}
				if (!Util.isNothing(status)) {
					// The match is exact and case-sensitive, so "active" or any other value leaves
					// the status unset and no error is raised here.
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
		
			UpdateSSHPublicKeyRequest req = new UpdateSSHPublicKeyRequest();
			// Follows the same rule as the access key request: without a user name, the key id and
			// status are dropped too.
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
		
		// The service is loaded once by class name and cached; later calls reuse it even if the
		// class name changes.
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
		
			// No method shown here calls this initializer.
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
		
			UpdateServiceSpecificCredentialRequest req = new UpdateServiceSpecificCredentialRequest();
			// A blank user name also discards the credential id and status, leaving an empty
			// request.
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
					// Unlike the other builders, the user name is set even when it is null or
					// blank, and the certificate id and status do not depend on it.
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
		
			DeleteRolePolicyRequest req = new DeleteRolePolicyRequest();
			// Each field is set on its own, so a blank role name with a valid policy name still
			// yields a request carrying only the policy name.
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
		
			String accountId = null;
			if(Util.isNotNullOrEmpty(awsAccount))
			{
				// Both sides are lower-cased so that "ARN:" and "Arn:" prefixes are also treated
				// as ARNs.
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
	 * Returns the shared static aspect instance; if it was never assigned, every traced method
	 * fails with a NullPointerException on its first trace call.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return AWSConnectorHelper.ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

}
