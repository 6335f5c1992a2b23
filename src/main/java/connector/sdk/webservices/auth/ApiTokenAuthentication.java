package connector.sdk.webservices.auth;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.common.oauth2.common.TokenType;
import connector.common.oauth2.common.token.BaseOAuth2Token;
import connector.common.oauth2.common.token.OAuthToken;
import connector.sdk.webservices.exception.WebServicesSdkAuthException;

import java.util.Map;

/**
 * Authentication implementation class to handle API token authentication mechanism for
 * Web services connector
 */
public class ApiTokenAuthentication extends CustomAuthentication<String> {

	private static final Class<ApiTokenAuthentication> CLASS = ApiTokenAuthentication.class;
    
	private static final String MISSING_MESSAGE = "Access token missing.";
    
    /**
     * API token info
     */
    private OAuthToken tokenInfo;

    public ApiTokenAuthentication(Map<String, Object> applicationAttributes, Map<String, Object> connectorStateToUpdate) {
        super(applicationAttributes, connectorStateToUpdate);
    }

    /**
     * Authenticate configuration based on API token information supplied.
     *
     * @return Access token string value used for authentication
     * @throws WebServicesSdkAuthException
     */
    @Override
    @SuppressWarnings("unchecked")
	public String authenticate() throws WebServicesSdkAuthException {
    	LoggingUtil.entering(CLASS, "authenticate", null);
    	
        // An empty or absent apiToken fails before any parsing, so the split below never sees an
        // empty string from this key.
        if(Util.isEmpty((String)applicationAttributes.get("apiToken"))){
            throw new WebServicesSdkAuthException(MISSING_MESSAGE);
        }

        // Parsing happens once per instance; later calls reuse the cached tokenInfo and return
        // whatever accesstoken currently holds in the attributes.
        if(null == tokenInfo) {
        	LoggingUtil.debug(CLASS, "Attempting to deserialize API token info...", null);
            String apiToken = (String) applicationAttributes.get("apiToken");
            
            // With two parts, tokenSplit[0] is the token type and tokenSplit[1] the access token;
            // otherwise tokenSplit[0] is taken as the access token with the Bearer type
            String[] tokenSplit = apiToken.split(" "); 
            // Only exactly two space-separated parts count as "type token"; "Bearer abc" gives
            // type Bearer and token abc, while "a b c" has three parts and the whole first part
            // "a" becomes a Bearer token.
            tokenInfo = (tokenSplit.length == 2)                    
                    ? new BaseOAuth2Token(tokenSplit[1], tokenSplit[0]) 
                    : new BaseOAuth2Token(tokenSplit[0], TokenType.BEARER.toString());           
            
            // The stored header value is always "type token", so a bare "abc" is written back as
            // "Bearer abc".
            applicationAttributes.put("accesstoken", (tokenInfo.getTokenType() + " " + tokenInfo.getAccessToken()));                       
        }
        
		// Reads the attribute rather than tokenInfo, so a value replaced in the map after the
		// first call is what gets returned.
		String apiToken = (String) applicationAttributes.get("accesstoken");
		LoggingUtil.exiting(CLASS, "authenticate", null, null);
		return apiToken;
    }

    @Override
    public String toString() {
        return "ApiTokenAuthentication [tokenInfo=" + tokenInfo + "]";
    }

    /**
     * Hashes tokenInfo by its string form, yet equals ignores tokenInfo, so two equal instances
     * can hash differently once one of them has authenticated.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result
             + ((tokenInfo == null) ? 0 : tokenInfo.toString().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        return true;
    }
}
