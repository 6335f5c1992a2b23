package connector.common.oauth2.client;

import connector.common.Util;
import connector.common.oauth2.BaseTokenClient;
import connector.common.oauth2.common.credentials.RefreshTokenGrantCredentials;

/**
 * Token client of the refresh token grant.
 */
public class OAuth2RefreshTokenClient extends BaseTokenClient {

	protected OAuth2RefreshTokenClient(boolean forceRefresh) {
		super(forceRefresh);
	}

	public static class OAuth2RefreshTokenBuilder extends BaseTokenClient.OAuth2TokenClientBuilder {

		public OAuth2RefreshTokenBuilder(boolean forceRefresh) {
			super(forceRefresh);
		}

		@Override
		protected void validate() throws Exception {
			// An empty token URL is rejected. instanceof is false for null, so missing credentials
			// and credentials of another grant both fail the second check.
			if (Util.isEmpty(this.tokenUrl)) {
				throw new Exception("Token URL is required for the refresh token grant.");
			}
			if (!(this.credentials instanceof RefreshTokenGrantCredentials)) {
				throw new Exception("Credentials of the refresh token grant are required.");
			}
		}

		@Override
		protected void build() throws Exception {
			// Only the forceRefresh flag is handed to the client here.
			this.client = new OAuth2RefreshTokenClient(this.forceRefresh);
		}
	}
}
