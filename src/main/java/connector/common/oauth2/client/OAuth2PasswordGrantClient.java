package connector.common.oauth2.client;

import connector.common.Util;
import connector.common.oauth2.BaseTokenClient;
import connector.common.oauth2.common.credentials.PasswordGrantCredentials;

/**
 * Token client of the resource owner password grant.
 */
public class OAuth2PasswordGrantClient extends BaseTokenClient {

	protected OAuth2PasswordGrantClient(boolean forceRefresh) {
		super(forceRefresh);
	}

	public static class OAuth2PasswordGrantBuilder extends BaseTokenClient.OAuth2TokenClientBuilder {

		public OAuth2PasswordGrantBuilder(boolean forceRefresh) {
			super(forceRefresh);
		}

		@Override
		protected void validate() throws Exception {
			// An empty token URL is rejected. instanceof is false for null, so missing credentials
			// and credentials of another grant both fail the second check.
			if (Util.isEmpty(this.tokenUrl)) {
				throw new Exception("Token URL is required for the resource owner password grant.");
			}
			if (!(this.credentials instanceof PasswordGrantCredentials)) {
				throw new Exception("Credentials of the resource owner password grant are required.");
			}
		}

		@Override
		protected void build() throws Exception {
			// Only the forceRefresh flag is handed to the client here.
			this.client = new OAuth2PasswordGrantClient(this.forceRefresh);
		}
	}
}
