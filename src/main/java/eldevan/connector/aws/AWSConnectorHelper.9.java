package eldevan.connector.aws;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.DeactivateMFADeviceRequest;
import com.amazonaws.services.identitymanagement.model.DeleteAccessKeyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteLoginProfileRequest;
import com.amazonaws.services.identitymanagement.model.DeleteSSHPublicKeyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteServiceSpecificCredentialRequest;
import com.amazonaws.services.identitymanagement.model.DeleteSigningCertificateRequest;
import com.amazonaws.services.identitymanagement.model.ListMFADevicesRequest;
import com.amazonaws.services.identitymanagement.model.ListMFADevicesResult;
import com.amazonaws.services.identitymanagement.model.ListServiceSpecificCredentialsRequest;
import com.amazonaws.services.identitymanagement.model.ListServiceSpecificCredentialsResult;
import com.amazonaws.services.identitymanagement.model.MFADevice;
import com.amazonaws.services.identitymanagement.model.ServiceSpecificCredentialMetadata;
import connector.common.Util;
import connector.services.aws.IAMUserService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import eldevan.ConnectorException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AWSConnectorHelper {

	private static Log log = LogFactory.getLog(AWSConnectorHelper.class);

	AmazonIdentityManagement iamClient;
	IAMUserService _iamUserServ;
	Map<String, Exception> exceptionMap;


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

		// A blank user name leaves UserName unset, so the request falls back to whatever identity
		// the IAM client uses by default.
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

		List<Map<String, Object>> serviceSpecificCredList = new ArrayList<Map<String, Object>>();

		// An empty credential list gives an empty list, not null. CreateDate is stored as the raw
		// value, unlike the MFA EnableDate, which is formatted as text.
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


	List<Map<String, Object>> listMFAsForIAMUser(String userName) throws Exception {
		List<Map<String, Object>> mfaList;
		try {
			// The service is initialized before every call, so each public operation works without
			// relying on earlier setup.
			initializeIAMUserService();
			// Only IAM service exceptions are wrapped as ConnectorException. Any other exception
			// passes through to the caller unchanged.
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

		// A result with an empty device list gives an empty list rather than null, so callers can
		// iterate without checking.
		if(!Util.isEmpty(listMFADevicesResult.getMFADevices())) {

			for (MFADevice mfaDevice : Util.iterate(listMFADevicesResult.getMFADevices())) {
				Map<String, Object> mfaDetailMap = new HashMap<String, Object>();
				mfaDetailMap.put("SerialNumber", mfaDevice.getSerialNumber());
				// getEnableDate() is formatted without a null check, so a device with no enable
				// date would fail here. The text uses the default locale and time zone of the JVM,
				// so the same device can produce different strings on different hosts.
				mfaDetailMap.put("EnableDate", SimpleDateFormat.getDateTimeInstance().format(mfaDevice.getEnableDate()));

				mfaList.add(mfaDetailMap);
			}
		}

		return mfaList;
	}


	void deleteSigningCertificateForIAMUser(String userName, String certificateId) throws Exception {
		try {
			initializeIAMUserService();
			// The request is built after initialization, so any blank arguments go to IAM as a
			// request with fields missing. It is IAM that rejects them, and that rejection is
			// wrapped below.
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
		DeleteSigningCertificateRequest deleteSigningCertReq = new DeleteSigningCertificateRequest();
		// The certificate id is set only when a user name is also present. With a blank user name
		// the request carries neither field, even if an id was passed.
		if(!Util.isNothing(userName)) {
			deleteSigningCertReq.setUserName(userName);
			if(!Util.isNothing(certificateId))
				deleteSigningCertReq.setCertificateId(certificateId);
		}

		return deleteSigningCertReq;
	}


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
		DeleteAccessKeyRequest deleteAccessKeyRequest = new DeleteAccessKeyRequest();
		// As with the other delete requests, the key id is set only inside the user-name branch. A
		// blank user name therefore drops the key id as well.
		if(!Util.isNothing(userName)) {
			deleteAccessKeyRequest.setUserName(userName);
			if(!Util.isNothing(accessKeyId))
				deleteAccessKeyRequest.setAccessKeyId(accessKeyId);
		}

		return deleteAccessKeyRequest;
	}


	void deletePasswordForIAMUser(String userName) throws Exception {
		try {
			initializeIAMUserService();
			// Deleting the login profile removes the user's console password. Access keys and
			// other credentials are handled by separate calls.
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
		DeleteLoginProfileRequest deleteLoginProfileRequest = new DeleteLoginProfileRequest();
		if(!Util.isNothing(userName))
			deleteLoginProfileRequest.setUserName(userName);

		return deleteLoginProfileRequest;
	}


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
		DeleteSSHPublicKeyRequest deleteSSHKeyRequest = new DeleteSSHPublicKeyRequest();
		// Unlike the certificate, access key and credential builders, here the two fields are
		// checked independently. The key id is set even when no user name is given.
		if(!Util.isNothing(userName))
			deleteSSHKeyRequest.setUserName(userName);
		if(!Util.isNothing(sshKeyId))
			deleteSSHKeyRequest.setSSHPublicKeyId(sshKeyId);

		return deleteSSHKeyRequest;
	}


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
		DeleteServiceSpecificCredentialRequest deleteServiceSpecCredentialRequest = new DeleteServiceSpecificCredentialRequest();
		// The credential id depends on the user name being present. Without it, the request is
		// sent with no credential id.
		if(!Util.isNothing(userName)) {
			deleteServiceSpecCredentialRequest.setUserName(userName);
			if(!Util.isNothing(credentialId))
				deleteServiceSpecCredentialRequest.setServiceSpecificCredentialId(credentialId);
		}

		return deleteServiceSpecCredentialRequest;
	}


	void detachMFADeviceForIAMUser(String userName, String serialNumber) throws Exception {
		try {
			initializeIAMUserService();
			// Deactivating an MFA device here is what "detach" means for the user. The device is
			// identified by its serial number, not by an id.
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
		DeactivateMFADeviceRequest deactivateMFADeviceRequest = new DeactivateMFADeviceRequest();
		// Both fields are set independently, so a serial number without a user name is still sent.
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
		// An empty or null statistics map skips the success logging only. The failure and
		// exception checks below still run.
		if(!Util.isEmpty(aggregationStatistics)) {
			for (String accountId : Util.iterate(aggregationStatistics.keySet())) {
				// Each value list must be non-null, because size() is called on it for every key
				// present.
				log.info("AWS Account Id: " + accountId + " aggregated " + aggregationStatistics.get(accountId).size()
						+ " IAM entities of type "+ objectType);
				log.debug("List of IAM entity of type "+ objectType + ": " + aggregationStatistics.get(accountId));
			}

			log.info("Successfully aggregated data from following AWS account Ids " + aggregationStatistics.keySet());
		}

		if(!Util.isEmpty(failedAWSAccountsSummary)) {
			for(String accountId : Util.iterate(failedAWSAccountsSummary.keySet()))
				log.error("Failed to aggregate data from AWS Account Id: " + accountId + ". " +
						failedAWSAccountsSummary.get(accountId));

			// Only the first two failed accounts get detail in the exception message, because
			// count starts at 1 and stops before 3. Every failed account is still logged in full
			// above and listed by id in the message. For example, with four failures the message
			// names all four ids but shows "[id:reason]" for only two of them, followed by "...".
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

			// Failed accounts take precedence: when any account failed, this throws and
			// exceptionMap is never reported, even if it is non-empty. The success statistics
			// above are always logged first, so partial results stay visible in the logs.
			throw new ConnectorException("Aggregation fails for following AWS Account Ids: " + failedAWSAccountsSummary.keySet()
					+ ". For more information please refer to the connector logs. Error details for few Accounts: "
					+ errorMsg.append("..."));
		}

		// This is checked only after the success and failure summaries have been logged. It uses
		// the exceptionMap field rather than a parameter, so the outcome depends on whatever has
		// been put into that field before this call.
		if(!Util.isEmpty(exceptionMap))
			throw new ConnectorException("Aggregation fails for following reason(s): " + exceptionMap);
	}
}
