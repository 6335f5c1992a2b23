package connector.common.oauth2.client;

import connector.common.Util;
import connector.common.oauth2.BaseTokenClient;
import connector.common.oauth2.common.credentials.CcGrantCredentials;

/**
 * Token client of the client credentials grant.
 */
public class OAuth2ClientCredentialsClient extends BaseTokenClient {

	protected OAuth2ClientCredentialsClient(boolean forceRefresh) {
		super(forceRefresh);
	}

	public static class OAuth2ClientCredentialsBuilder extends BaseTokenClient.OAuth2TokenClientBuilder {

		public OAuth2ClientCredentialsBuilder(boolean forceRefresh) {
			super(forceRefresh);
		}

		@Override
		protected void validate() throws Exception {
			// An empty token URL is rejected. instanceof is false for null, so missing credentials
			// and credentials of another grant both fail the second check.
			if (Util.isEmpty(this.tokenUrl)) {
				throw new Exception("Token URL is required for the client credentials grant.");
			}
			if (!(this.credentials instanceof CcGrantCredentials)) {
				throw new Exception("Credentials of the client credentials grant are required.");
			}
		}

		@Override
		protected void build() throws Exception {
			// Only the forceRefresh flag is handed to the client here.
			this.client = new OAuth2ClientCredentialsClient(this.forceRefresh);
		}
	}
}
