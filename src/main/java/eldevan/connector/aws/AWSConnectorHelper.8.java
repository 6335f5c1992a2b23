package eldevan.connector.aws;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AccessKey;
import com.amazonaws.services.identitymanagement.model.AccessKeyMetadata;
import com.amazonaws.services.identitymanagement.model.AddUserToGroupRequest;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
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
import com.amazonaws.services.identitymanagement.model.RemoveUserFromGroupRequest;
import com.amazonaws.services.identitymanagement.model.SSHPublicKeyMetadata;
import com.amazonaws.services.identitymanagement.model.SigningCertificate;
import connector.common.Util;
import connector.services.aws.IAMUserService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import eldevan.ConnectorException;
import branobex.tools.Untraced;

public class AWSConnectorHelper {

	AmazonIdentityManagement	iamClient;
	IAMUserService				_iamUserServ;

	/**
	 * Builds the add-to-group request. A null or empty argument leaves that field unset rather
	 * than failing here, so IAM rejects the incomplete request and that error surfaces as a
	 * ConnectorException.
	 */
	AddUserToGroupRequest formAddUserToGroupReq(String groupName, String userName) {
		AddUserToGroupRequest addUserToGroup = new AddUserToGroupRequest();
		if (!Util.isNothing(groupName)) {
			addUserToGroup.setGroupName(groupName);
		}
		if (!Util.isNothing(userName)) {
			addUserToGroup.setUserName(userName);
		}
		return addUserToGroup;
	}

	/**
	 * The returned map carries the new key's secret under "secretKey"; callers should treat the
	 * whole map as a secret value.
	 */
	@Untraced
	Map<String, Object> createAccessKey(String userName) throws ConnectorException, Exception {

		try {
			// The IAM user service is initialized before every call, so each public operation can
			// run on a fresh helper without separate setup.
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

	void attachManagedPolicyToUser(String policyARN, String userName) throws ConnectorException, Exception {

		try {
			initializeIAMUserService();
			_iamUserServ.attachUserPolicy(iamClient, formAttachUserPolicyReq(userName, policyARN));
		} catch (AmazonIdentityManagementException amie) {
			throw new ConnectorException(amie);
		}
	}

	/**
	 * The parameter order here is user name then ARN, the reverse of attachManagedPolicyToUser,
	 * which swaps them when calling this.
	 */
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
	 * Takes the ARN first; formDetachUserPolicyReq takes the user name first, and the call
	 * reorders them.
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

	/**
	 * Builds the remove-from-group request; blank arguments are left unset rather than rejected
	 * here.
	 */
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

	void removeUserFromGroup(String groupName, String userName) throws ConnectorException, Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.removeUserFromGroup(iamClient, formRemoveUserFromGroupReq(groupName, userName));
		} catch (AmazonIdentityManagementException amie) {
			throw new ConnectorException(amie);
		}
	}

	/**
	 * Any IAM failure during deletion is rethrown as ConnectorException.
	 */
	void deleteIAMUser(String userName) throws Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.deleteUser(iamClient, formDeleteUserReq(userName));
		} catch (AmazonIdentityManagementException amie) {
			throw new ConnectorException(amie);
		}
	}

	/**
	 * A blank user name leaves the request without a user, so IAM rejects it when it is sent.
	 */
	DeleteUserRequest formDeleteUserReq(String userName) {
		DeleteUserRequest deleteUserReq = new DeleteUserRequest();
		if (!Util.isNothing(userName)) {
			deleteUserReq.setUserName(userName);
		}
		return deleteUserReq;
	}
	
	List<Map<String,Object>> listAccessKeysForIAMUser(String userName) throws Exception{
		try {
			initializeIAMUserService();
			ListAccessKeysResult accKeysResult = _iamUserServ.listAccessKeys(iamClient, formListAccessKeysReq(userName));
			return getAccessKeysList(accKeysResult);
		} catch (AmazonIdentityManagementException amie) {
			throw new ConnectorException(amie);
		}
	}

	/**
	 * With no user name the field stays unset, so IAM lists keys for the identity that signed the
	 * request, not for a named user.
	 */
	ListAccessKeysRequest formListAccessKeysReq(String userName) {
		ListAccessKeysRequest listAccessKeysReq = new ListAccessKeysRequest();
		if(!Util.isNothing(userName)){
			listAccessKeysReq.setUserName(userName);
		}
		return listAccessKeysReq;
	}

	/**
	 * Returns one map per key with "AccessKeyId", "Status" and "CreateDate". A null or empty
	 * metadata list gives an empty list, never null.
	 */
	private List<Map<String, Object>> getAccessKeysList(ListAccessKeysResult accessKeysResult) {
		List<Map<String, Object>> listOfAccessKeys = new ArrayList<Map<String,Object>>();
		// The emptiness check keeps a null metadata list from reaching the iterator.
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
	 * Returns signing certificates as maps, wrapping IAM errors as ConnectorException.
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

	/**
	 * An empty or null user name leaves the field unset, as in the other request builders.
	 */
	ListSigningCertificatesRequest formListSigningCertificatesReq(String userName) {
		ListSigningCertificatesRequest listSigningCertsReq = new ListSigningCertificatesRequest();
		if(!Util.isNothing(userName)){
			listSigningCertsReq.setUserName(userName);
		}
		return listSigningCertsReq;
	}

	/**
	 * Each certificate becomes a map with "CertificateId", "Status" and "UploadDate"; no
	 * certificates gives an empty list.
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
	 * Returns SSH public keys as maps; IAM errors become ConnectorException.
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
	 * Each key becomes a map with "SSHKeyId", "Status" and "UploadDate". The id key is "SSHKeyId",
	 * not the SDK field name, so callers must use that spelling.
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
	 * Lists service-specific credentials for the user; IAM errors become ConnectorException like
	 * the other list calls.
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

}
