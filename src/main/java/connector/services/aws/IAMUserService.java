/*
 * Wraps the IAM client calls that read and change IAM users: the users themselves, their groups,
 * managed and inline policies, console password, access keys, signing certificates, SSH keys,
 * service-specific credentials and MFA devices. The class holds no state, and every method that
 * calls IAM takes the client as its first argument; all but getUserInlinePolicy pass it to
 * IAMUtil.checkForRequiredObject first. The three paged listings return the raw SDK result so the
 * caller can feed its marker back in, and companion methods copy one page's items into a new list.
 * Methods from createUser on pass a caller-built SDK request through unchanged.
 */
package connector.services.aws;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AddUserToGroupRequest;
import com.amazonaws.services.identitymanagement.model.AttachUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.AttachedPolicy;
import com.amazonaws.services.identitymanagement.model.CreateAccessKeyRequest;
import com.amazonaws.services.identitymanagement.model.CreateAccessKeyResult;
import com.amazonaws.services.identitymanagement.model.CreateLoginProfileRequest;
import com.amazonaws.services.identitymanagement.model.CreateUserRequest;
import com.amazonaws.services.identitymanagement.model.CreateUserResult;
import com.amazonaws.services.identitymanagement.model.DeactivateMFADeviceRequest;
import com.amazonaws.services.identitymanagement.model.DeleteAccessKeyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteLoginProfileRequest;
import com.amazonaws.services.identitymanagement.model.DeleteSSHPublicKeyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteServiceSpecificCredentialRequest;
import com.amazonaws.services.identitymanagement.model.DeleteSigningCertificateRequest;
import com.amazonaws.services.identitymanagement.model.DeleteUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteUserRequest;
import com.amazonaws.services.identitymanagement.model.DetachUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetLoginProfileRequest;
import com.amazonaws.services.identitymanagement.model.GetLoginProfileResult;
import com.amazonaws.services.identitymanagement.model.GetUserRequest;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListAccessKeysRequest;
import com.amazonaws.services.identitymanagement.model.ListAccessKeysResult;
import com.amazonaws.services.identitymanagement.model.ListAccountAliasesResult;
import com.amazonaws.services.identitymanagement.model.ListAttachedUserPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListAttachedUserPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListGroupsForUserRequest;
import com.amazonaws.services.identitymanagement.model.ListGroupsForUserResult;
import com.amazonaws.services.identitymanagement.model.ListMFADevicesRequest;
import com.amazonaws.services.identitymanagement.model.ListMFADevicesResult;
import com.amazonaws.services.identitymanagement.model.ListSSHPublicKeysRequest;
import com.amazonaws.services.identitymanagement.model.ListSSHPublicKeysResult;
import com.amazonaws.services.identitymanagement.model.ListServiceSpecificCredentialsRequest;
import com.amazonaws.services.identitymanagement.model.ListServiceSpecificCredentialsResult;
import com.amazonaws.services.identitymanagement.model.ListSigningCertificatesRequest;
import com.amazonaws.services.identitymanagement.model.ListSigningCertificatesResult;
import com.amazonaws.services.identitymanagement.model.ListUserPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListUserPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListUsersRequest;
import com.amazonaws.services.identitymanagement.model.ListUsersResult;
import com.amazonaws.services.identitymanagement.model.RemoveUserFromGroupRequest;
import com.amazonaws.services.identitymanagement.model.UpdateAccessKeyRequest;
import com.amazonaws.services.identitymanagement.model.UpdateLoginProfileRequest;
import com.amazonaws.services.identitymanagement.model.UpdateSSHPublicKeyRequest;
import com.amazonaws.services.identitymanagement.model.UpdateServiceSpecificCredentialRequest;
import com.amazonaws.services.identitymanagement.model.UpdateSigningCertificateRequest;
import com.amazonaws.services.identitymanagement.model.User;

import connector.common.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * This class has all operation related to IAM User: reading users, their groups, policies,
 * login profile and security credentials, and changing them.
 */
public class IAMUserService {

	/**
	 * Alias of the AWS account; a cheap call that proves the keys are accepted.
	 */
	public ListAccountAliasesResult getAccountAliasResult(AmazonIdentityManagement iamClient) throws Exception {
		// Uses the no-argument listAccountAliases overload, so no request object or marker is
		// involved.
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.listAccountAliases();
	}

	/**
	 * ARN of the IAM user whose keys sign the request.
	 */
	public String getUserARN(AmazonIdentityManagement iamClient) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		// The first getUser is the API call with no user name, which IAM answers for the caller's
		// own identity; the second unwraps the User from that result.
		return iamClient.getUser().getUser().getArn();
	}

	/**
	 * IAM answers a user name that does not exist with NoSuchEntityException rather than a null
	 * user.
	 */
	public User getIamUser(AmazonIdentityManagement iamClient, String userName) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.getUser(new GetUserRequest().withUserName(userName)).getUser();
	}

	/**
	 * List users of the AWS account, supporting marker and page size.
	 */
	public ListUsersResult getUserListResult(AmazonIdentityManagement iamClient, ListUsersRequest req, String requestMarker, int pageSize) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		// A request supplied by the caller is reused, so any filter already on it, such as a path
		// prefix, is kept; only the marker and page size are touched.
		if (IAMUtil.isObjectNull(req)) {
			req = new ListUsersRequest();
		}
		// An empty marker leaves the request's marker as it was: a fresh request then reads the
		// first page, but a reused request keeps the previous page's marker.
		if (!Util.isEmpty(requestMarker)) {
			req.setMarker(requestMarker);
		}
		// A page size of zero or less leaves MaxItems unset, so the service's default applies;
		// pageSize 50 sends MaxItems 50, pageSize 0 sends none.
		if (pageSize > 0) {
			req.setMaxItems(pageSize);
		}
		// The caller reads isTruncated and getMarker from this result and passes the marker back
		// to get the next page.
		return iamClient.listUsers(req);
	}

	/**
	 * Copies the users of one page into a new list, which the caller may change without touching
	 * the result.
	 */
	public List<User> getUserList(ListUsersResult result) {
		List<User> userList = new ArrayList<User>();
		for (User user : Util.iterate(result.getUsers())) {
			userList.add(user);
		}
		return userList;
	}

	/**
	 * Ids of the user's inline policies, in the form ARN:InlinePolicy:name.
	 */
	public List<String> getUserInlinePolicy(AmazonIdentityManagement iamClient, String userName, String arn) {
		// Null, not an empty list, is returned when the result is null or holds no policy names.
		List<String> inlinePolicyList = null;
		// Only the names in this one response are used; no marker is passed or followed.
		ListUserPoliciesResult result = iamClient.listUserPolicies(new ListUserPoliciesRequest().withUserName(userName));
		if (null != result && !Util.isEmpty(result.getPolicyNames())) {
			inlinePolicyList = new ArrayList<String>();
			for (String inlinePolicy : result.getPolicyNames()) {
				// A user ARN A and a policy named ReadOnly give the id A:InlinePolicy:ReadOnly.
				inlinePolicyList.add(arn + ":" + "InlinePolicy" + ":" + inlinePolicy);
			}
		}
		return inlinePolicyList;
	}

	/**
	 * Throws NoSuchEntityException when the user has no console password.
	 */
	public GetLoginProfileResult getUserLoginProfile(AmazonIdentityManagement iamClient, String userName) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.getLoginProfile(new GetLoginProfileRequest().withUserName(userName));
	}

	public ListAttachedUserPoliciesResult listUserAttachedPolicies(AmazonIdentityManagement iamClient, String userName, ListAttachedUserPoliciesRequest req, String requestMarker) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		if (IAMUtil.isObjectNull(req)) {
			req = new ListAttachedUserPoliciesRequest();
		}
		// The user name is set on every call, overwriting what a reused request held; the marker
		// follows the same rule as in getUserListResult, and no page size is set.
		req.setUserName(userName);
		if (!Util.isEmpty(requestMarker)) {
			req.setMarker(requestMarker);
		}
		// These are the managed policies attached to the user; inline policies come from
		// getUserInlinePolicy.
		return iamClient.listAttachedUserPolicies(req);
	}

	/**
	 * Same copy as getUserList, for the attached policies of one page.
	 */
	public List<AttachedPolicy> getAttachedUserPoliciesList(ListAttachedUserPoliciesResult result) {
		List<AttachedPolicy> policies = new ArrayList<AttachedPolicy>();
		for (AttachedPolicy policy : Util.iterate(result.getAttachedPolicies())) {
			policies.add(policy);
		}
		return policies;
	}

	public ListGroupsForUserResult getGroupsForUsers(AmazonIdentityManagement iamClient, String userName, ListGroupsForUserRequest req, String requestMarker) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		if (IAMUtil.isObjectNull(req)) {
			req = new ListGroupsForUserRequest();
		}
		// As in listUserAttachedPolicies: the user name is always overwritten, the marker is set
		// only when non-empty, and the page size is left to the service.
		req.setUserName(userName);
		if (!Util.isEmpty(requestMarker)) {
			req.setMarker(requestMarker);
		}
		return iamClient.listGroupsForUser(req);
	}

	/**
	 * Same copy as getUserList, for the groups of one page.
	 */
	public List<Group> getListOfGroupsForUser(ListGroupsForUserResult result) {
		List<Group> groups = new ArrayList<Group>();
		for (Group group : Util.iterate(result.getGroups())) {
			groups.add(group);
		}
		return groups;
	}

	public CreateUserResult createUser(AmazonIdentityManagement iamClient, CreateUserRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		// The result carries the new User with its ARN; IAM rejects a name already in use with
		// EntityAlreadyExistsException.
		return iamClient.createUser(req);
	}

	/**
	 * IAM refuses to delete a user who still has a password, access keys, certificates, SSH keys,
	 * service-specific credentials, MFA devices, groups or policies, so the removal methods below
	 * have to run first.
	 */
	public void deleteUser(AmazonIdentityManagement iamClient, DeleteUserRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.deleteUser(req);
	}

	/**
	 * createLoginProfile gives the user a console password and fails when the user already has
	 * one; updatePasswordForIAMUser is for changing an existing one.
	 */
	public void createPasswordForIAMUser(AmazonIdentityManagement iamClient, CreateLoginProfileRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.createLoginProfile(req);
	}

	/**
	 * updateLoginProfile needs an existing login profile; IAM answers NoSuchEntityException
	 * otherwise.
	 */
	public void updatePasswordForIAMUser(AmazonIdentityManagement iamClient, UpdateLoginProfileRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.updateLoginProfile(req);
	}

	/**
	 * Removes only the console password; the user's access keys keep working.
	 */
	public void deleteLoginProfile(AmazonIdentityManagement iamClient, DeleteLoginProfileRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.deleteLoginProfile(req);
	}

	/**
	 * The user and the group are named in the request, and both must already exist.
	 */
	public void addUserToGroup(AmazonIdentityManagement iamClient, AddUserToGroupRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.addUserToGroup(req);
	}

	public void removeUserFromGroup(AmazonIdentityManagement iamClient, RemoveUserFromGroupRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.removeUserFromGroup(req);
	}

	/**
	 * Attaching and detaching work on managed policies named by ARN.
	 */
	public void attachUserPolicy(AmazonIdentityManagement iamClient, AttachUserPolicyRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.attachUserPolicy(req);
	}

	public void detachUserPolicy(AmazonIdentityManagement iamClient, DetachUserPolicyRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.detachUserPolicy(req);
	}

	/**
	 * Unlike detachUserPolicy, this deletes an inline policy, named by the user and the policy
	 * name.
	 */
	public void deleteUserPolicy(AmazonIdentityManagement iamClient, DeleteUserPolicyRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.deleteUserPolicy(req);
	}

	/**
	 * The secret access key is in this result only; IAM never returns it again, and a user can
	 * hold at most two access keys.
	 */
	public CreateAccessKeyResult createAccessKey(AmazonIdentityManagement iamClient, CreateAccessKeyRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.createAccessKey(req);
	}

	/**
	 * This and the other list calls below take the caller's request as is, so the caller sets the
	 * user name and any marker for later pages.
	 */
	public ListAccessKeysResult listAccessKeys(AmazonIdentityManagement iamClient, ListAccessKeysRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.listAccessKeys(req);
	}

	/**
	 * Sets a key's status to Active or Inactive; an inactive key stays listed and can be switched
	 * back, unlike one removed with deleteAccessKey.
	 */
	public void updateAccessKey(AmazonIdentityManagement iamClient, UpdateAccessKeyRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.updateAccessKey(req);
	}

	public void deleteAccessKey(AmazonIdentityManagement iamClient, DeleteAccessKeyRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.deleteAccessKey(req);
	}

	public ListSigningCertificatesResult listSigningCertificates(AmazonIdentityManagement iamClient, ListSigningCertificatesRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.listSigningCertificates(req);
	}

	/**
	 * Like updateAccessKey, this switches a signing certificate between Active and Inactive.
	 */
	public void updateSigningCertificate(AmazonIdentityManagement iamClient, UpdateSigningCertificateRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.updateSigningCertificate(req);
	}

	public void deleteSigningCertificate(AmazonIdentityManagement iamClient, DeleteSigningCertificateRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.deleteSigningCertificate(req);
	}

	public ListSSHPublicKeysResult listSSHPublicKeys(AmazonIdentityManagement iamClient, ListSSHPublicKeysRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.listSSHPublicKeys(req);
	}

	/**
	 * Switches an SSH public key between Active and Inactive without removing it.
	 */
	public void updateSSHPublicKey(AmazonIdentityManagement iamClient, UpdateSSHPublicKeyRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.updateSSHPublicKey(req);
	}

	public void deleteSSHPublicKey(AmazonIdentityManagement iamClient, DeleteSSHPublicKeyRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.deleteSSHPublicKey(req);
	}

	public ListServiceSpecificCredentialsResult listServiceSpecificCredentials(AmazonIdentityManagement iamClient, ListServiceSpecificCredentialsRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.listServiceSpecificCredentials(req);
	}

	/**
	 * Switches a service-specific credential between Active and Inactive without removing it.
	 */
	public void updateServiceSpecificCredential(AmazonIdentityManagement iamClient, UpdateServiceSpecificCredentialRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.updateServiceSpecificCredential(req);
	}

	public void deleteServiceSpecificCredential(AmazonIdentityManagement iamClient, DeleteServiceSpecificCredentialRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.deleteServiceSpecificCredential(req);
	}

	public ListMFADevicesResult listMFADevices(AmazonIdentityManagement iamClient, ListMFADevicesRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.listMFADevices(req);
	}

	/**
	 * Deactivating unlinks the MFA device from the user; a virtual device itself is not deleted by
	 * this call.
	 */
	public void deactivateMFADevice(AmazonIdentityManagement iamClient, DeactivateMFADeviceRequest req) throws Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		iamClient.deactivateMFADevice(req);
	}
}
