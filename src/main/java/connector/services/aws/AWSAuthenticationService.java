/*
 * Prepares an AWS SDK synchronous client builder with a location and credentials taken from a
 * settings map. buildAWSClient turns the access and secret keys into static credentials and
 * applies the endpoint or region through withEndpointOrRegion. When a role ARN is given, it first
 * builds an STS client with those static keys, assumes the role and sets the temporary session
 * credentials on the builder. Otherwise it sets the static keys directly, and an optional client
 * configuration is applied last.
 */
package connector.services.aws;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.client.builder.AwsSyncClientBuilder;
import com.amazonaws.services.securitytoken.AWSSecurityTokenService;
import com.amazonaws.services.securitytoken.AWSSecurityTokenServiceClientBuilder;
import com.amazonaws.services.securitytoken.model.AssumeRoleRequest;
import com.amazonaws.services.securitytoken.model.Credentials;

import connector.common.Util;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AWSAuthenticationService {


	private static Log log= LogFactory.getLog(AWSAuthenticationService.class);

	private AWSStaticCredentialsProvider getAWSCredentialsProvider(String accessKey, String secretKey) {

		BasicAWSCredentials basicCredentials = new BasicAWSCredentials(accessKey, secretKey);
		AWSStaticCredentialsProvider credentialsProvider = new AWSStaticCredentialsProvider(basicCredentials);
		return credentialsProvider;

	}

	/**
	 * Mutates and returns the given builder without building it; the caller calls build(). Reads
	 * accessKey, secretKey, region, endpoint, clientConfig, AssumeRoleARN,
	 * assumeRoleDurationInSeconds and assumeRoleSessionName from the map.
	 */
	protected AwsSyncClientBuilder buildAWSClient(Map<String, Object> credentialsMap, AwsSyncClientBuilder clientBuilder) {
		String accessKey = Util.otos(credentialsMap.get("accessKey"));
		String secretKey = Util.otos(credentialsMap.get("secretKey"));
		// If the region is absent, awsRegion falls back to us-east-1.
		String region = Util.otos(credentialsMap.get("region"));
		// An endpoint, when set, replaces the service address the region would give.
		String endpoint = Util.otos(credentialsMap.get("endpoint"));
		Object clientConfig = credentialsMap.get("clientConfig");

		String assumeRoleARN = Util.otos(credentialsMap.get("AssumeRoleARN"));
		Integer durationSeconds = Util.otoi(credentialsMap.get("assumeRoleDurationInSeconds"));
		String roleSessionName = Util.otos(credentialsMap.get("assumeRoleSessionName"));

		// Session name used for the assumed role when none is configured.
		roleSessionName = (roleSessionName == null) ? "ConnectorUser" : roleSessionName;
		AWSStaticCredentialsProvider credentialsProvider = getAWSCredentialsProvider(accessKey, secretKey);
		String awsRegion = (region == null) ? "us-east-1" : region;
		withEndpointOrRegion(clientBuilder, endpoint, awsRegion);
		//Create client with session credentials if assume role ARN was specified in configuration
		if (assumeRoleARN != null) {
			if(log.isDebugEnabled()){
				log.debug("Building AWS client using session credentials of role " + assumeRoleARN);
			}
			// A duration of 0 is replaced by 3600 seconds, one hour.
			durationSeconds = (durationSeconds == 0) ? 3600 : durationSeconds;
			AssumeRoleRequest assumeRole = new AssumeRoleRequest().withRoleArn(assumeRoleARN).withRoleSessionName(roleSessionName).withDurationSeconds(durationSeconds);

			// The STS client signs with the static keys and uses the same endpoint or region as
			// the target client.
			AWSSecurityTokenService sts = (AWSSecurityTokenService) withEndpointOrRegion(AWSSecurityTokenServiceClientBuilder.standard()
					.withCredentials(credentialsProvider), endpoint, awsRegion).build();

			Credentials credentials = sts.assumeRole(assumeRole).getCredentials();

			// The temporary key, secret and session token from the assumed role replace the static
			// keys, so the built client acts as that role until they expire.
			BasicSessionCredentials sessionCredentials = new BasicSessionCredentials(	credentials.getAccessKeyId(), 
					credentials.getSecretAccessKey(), 
					credentials.getSessionToken());

			clientBuilder.withCredentials(new AWSStaticCredentialsProvider(sessionCredentials));

		}
		else 
		{
			if(log.isDebugEnabled()){
				log.debug("Building AWS client using Access and Secret key.");
			}
			clientBuilder.withCredentials(credentialsProvider);
		}
		// clientConfig must be a ClientConfiguration instance, or the cast throws.
		if (!IAMUtil.isObjectNull(clientConfig))
			clientBuilder.withClientConfiguration((ClientConfiguration) clientConfig);
		return clientBuilder;
	}

	/**
	 * Sets only one of endpoint configuration or region, because the SDK builder rejects having
	 * both; with a custom endpoint the region is still passed as its signing region.
	 */
	private AwsSyncClientBuilder withEndpointOrRegion(AwsSyncClientBuilder clientBuilder, String endpoint, String awsRegion) {
		if (endpoint != null) {
			clientBuilder.withEndpointConfiguration(new EndpointConfiguration(endpoint, awsRegion));
		} else {
			clientBuilder.withRegion(awsRegion);
		}
		return clientBuilder;
	}
}
