package connector.common.oauth2.client;

import connector.common.Util;
import connector.common.oauth2.BaseTokenClient;
import connector.common.oauth2.common.credentials.JwtGrantCredentials;

/**
 * Token client of the JWT bearer grant.
 */
public class OAuth2JwtClient extends BaseTokenClient {

	protected OAuth2JwtClient(boolean forceRefresh) {
		super(forceRefresh);
	}

	public static class OAuth2JwtBuilder extends BaseTokenClient.OAuth2TokenClientBuilder {

		public OAuth2JwtBuilder(boolean forceRefresh) {
			super(forceRefresh);
		}

		@Override
		protected void validate() throws Exception {
			// The token URL must be set. Credentials must be of the JWT bearer grant; null fails
			// the instanceof check as well.
			if (Util.isEmpty(this.tokenUrl)) {
				throw new Exception("Token URL is required for the JWT bearer grant.");
			}
			if (!(this.credentials instanceof JwtGrantCredentials)) {
				throw new Exception("Credentials of the JWT bearer grant are required.");
			}
		}

		@Override
		protected void build() throws Exception {
			// Only the forceRefresh flag is handed to the client here.
			this.client = new OAuth2JwtClient(this.forceRefresh);
		}
	}
}
