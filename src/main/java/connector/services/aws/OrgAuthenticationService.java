/*
 * Builds an AWS Organizations client by handing the standard builder and the credentials map to
 * the inherited buildAWSClient, then casting the built client to AWSOrganizations.
 * getAWSCredentialsProvider wraps an access key pair in a fixed credentials provider.
 */
package connector.services.aws;

import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsSyncClientBuilder;
import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.AWSOrganizationsClientBuilder;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrgAuthenticationService extends AWSAuthenticationService{
	
	private static Log log = LogFactory.getLog(OrgAuthenticationService.class);     

	  /**
	   * The provider returns the same key pair on every request and never refreshes it.
	   */
	  AWSStaticCredentialsProvider getAWSCredentialsProvider(final String accessKey, final String secretKey) { 
		 
		BasicAWSCredentials basicCredentials = new BasicAWSCredentials(accessKey, secretKey);		
		AWSStaticCredentialsProvider credentialsProvider = new AWSStaticCredentialsProvider(basicCredentials);		 
		return credentialsProvider;
	}
 	
	
	public  AWSOrganizations getAWSOrgClient(Map<String,Object> credentialsMap ) throws Exception {		  
		AwsSyncClientBuilder clientBuilder = AWSOrganizationsClientBuilder.standard();	 				
		
		// The cast depends on the builder being the Organizations builder created just above.
		return (AWSOrganizations) buildAWSClient(credentialsMap, clientBuilder).build(); 						
	}
	
	 
}
