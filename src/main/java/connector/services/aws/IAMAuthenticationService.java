package connector.services.aws;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.client.builder.AwsSyncClientBuilder;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagementClientBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds an IAM client by passing its builder to the shared credential setup in the parent
 * class.
 */
public class IAMAuthenticationService extends AWSAuthenticationService {

	/**
	 * IAM client signing with the access and secret keys; endpoint may be null.
	 */
	public AmazonIdentityManagement getAWSSDKClient(String accessKey, String secretKey, String endpoint) throws Exception {
		return getAWSSDKClient(accessKey, secretKey, null, endpoint);
	}

	/**
	 * IAM client signing with the access and secret keys, through the client configuration (proxy).
	 */
	public AmazonIdentityManagement getAWSSDKClient(String accessKey, String secretKey, ClientConfiguration clientConfig, String endpoint) throws Exception {
		// A null configuration or endpoint is stored as a null value under its key.
		Map<String, Object> credentialsMap = new HashMap<String, Object>();
		credentialsMap.put("accessKey", accessKey);
		credentialsMap.put("secretKey", secretKey);
		credentialsMap.put("clientConfig", clientConfig);
		credentialsMap.put("endpoint", endpoint);
		return getAWSIAMClient(credentialsMap);
	}

	public AmazonIdentityManagement getAWSIAMClient(Map<String, Object> credentialsMap) throws Exception {
		AwsSyncClientBuilder clientBuilder = AmazonIdentityManagementClientBuilder.standard();
		// The builder is raw-typed, so the built client needs the cast.
		return (AmazonIdentityManagement) buildAWSClient(credentialsMap, clientBuilder).build();
	}
}
