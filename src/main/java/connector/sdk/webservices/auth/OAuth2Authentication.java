/*
 * Obtains an OAuth2 token for a web services endpoint and keeps it in the shared application
 * attributes map. authenticate picks a token generator from the attributes and restores any token
 * stored as JSON under "oauth_token_info". It asks the generator for a new token only when that
 * token needs a refresh or no "accesstoken" value exists yet. The result is written back both as
 * JSON and as a ready "type token" string, and into the connector state map when an "id" attribute
 * is present. The custom request parameters, the custom headers and the exculdeAuthzHeader flag
 * are kept as protected fields and take part in equals and hashCode.
 */
package connector.sdk.webservices.auth;

import connector.common.JsonUtil;
import connector.common.LoggingUtil;
import connector.common.Util;
import connector.common.oauth2.BaseTokenClient;
import connector.common.oauth2.TokenGeneratorFactory;
import connector.common.oauth2.common.token.BaseOAuth2Token;
import connector.common.oauth2.common.token.OAuthToken;
import connector.sdk.webservices.exception.WebServicesSdkAuthException;

import java.util.Map;
import java.util.Objects;

/**
 * Authentication implementation class to handle OAuth2 authentication mechanisms for
 * Web services connector
 */
public class OAuth2Authentication extends CustomAuthentication<OAuthToken> {

	private static final Class<OAuth2Authentication> CLASS = OAuth2Authentication.class;

    /**
     * Optional custom request parameter values
     */
    protected Map<String, Object> customRequestParameters;

    /**
     * Optional custom request header values
     */
    protected Map<String, String> customRequestHeaders;

    protected boolean exculdeAuthzHeader;

    /**
     * Delegates to the full constructor with exculdeAuthzHeader set to false.
     */
    public OAuth2Authentication(Map<String, Object> applicationAttributes, Map<String, Object> connectorStateToUpdate,
            Map<String, Object> customRequestParameters, Map<String, String> customRequestHeaders) {
        this(applicationAttributes, connectorStateToUpdate, customRequestParameters, customRequestHeaders, false);
    }

    public OAuth2Authentication(Map<String, Object> applicationAttributes, Map<String, Object> connectorStateToUpdate,
            Map<String, Object> customRequestParameters, Map<String, String> customRequestHeaders, boolean exculdeAuthzHeader){
        super(applicationAttributes, connectorStateToUpdate);
        this.customRequestParameters = customRequestParameters;
        this.customRequestHeaders = customRequestHeaders;
        this.exculdeAuthzHeader = exculdeAuthzHeader;
    }

    /**
     * Authenticate configuration based on configured credentials. Generates OAuth2 access token
     * based on information supplied
     *
     * @return {@link OAuthToken} generated OAuth2 token information object
     * @throws WebServicesSdkAuthException
     */
    @Override
    public OAuthToken authenticate() throws WebServicesSdkAuthException {
        LoggingUtil.entering(CLASS, "authenticate", null);

        BaseTokenClient tokenGenerator;
        try {
        	// Any failure while choosing a generator, checked or unchecked, is rethrown as
        	// WebServicesSdkAuthException, so callers deal with one exception type.
        	tokenGenerator = TokenGeneratorFactory.getTokenGenerator(applicationAttributes);
		} catch (Exception e) {
			throw new WebServicesSdkAuthException(e);
		}
        
        // A null generator means the factory found no mechanism for these attributes; failing here
        // stops the generator calls below from hitting a NullPointerException.
        if(null == tokenGenerator){
            LoggingUtil.debug(CLASS, "Token generator not available. Aborting...", null);
            throw new WebServicesSdkAuthException("No supporting OAuth2 mechanism found for authentication.");
        }
                        
        BaseOAuth2Token tokenInfo = null;
        String existingTokenInfo = (String) applicationAttributes.get("oauth_token_info");
        // The stored token is handed to the generator first, so that the needsRefresh check below
        // is asked about this token.
        if(!Util.isEmpty(existingTokenInfo)){
            LoggingUtil.debug(CLASS, "Attempting to deserialize access token info...", null);
            tokenInfo = (BaseOAuth2Token) JsonUtil.parseJson(existingTokenInfo, BaseOAuth2Token.class);

            tokenGenerator.setToken(tokenInfo);
        }

        // A valid stored token is still replaced by a generated one when "accesstoken" is absent.
        // If no stored JSON exists, no refresh is needed and "accesstoken" is already set,
        // tokenInfo stays null: the method then writes nothing and returns null.
        if(tokenGenerator.needsRefresh() || Objects.isNull(applicationAttributes.get("accesstoken"))){

            try{
                LoggingUtil.debug(CLASS, "Access token info missing or expired. Generating access token...", null);

                tokenInfo = tokenGenerator.generateToken();
            }catch(Exception oauthEx){
                LoggingUtil.error(CLASS, "Exception occurred while generating access token.", null, oauthEx);

                // The generator's message is appended to the new message, and the original
                // exception is kept as the cause.
                throw new WebServicesSdkAuthException("Exception occurred while generating access token: " + oauthEx.getMessage(), oauthEx);
            }
        }
        if(null != tokenInfo)
        {
            applicationAttributes.put("oauth_token_info", JsonUtil.toJson(tokenInfo));
            // An empty token type falls back to Bearer. Type "Bearer" with token "abc" gives
            // "Bearer abc"; an empty type with token "abc" also gives "Bearer abc".
            applicationAttributes.put("accesstoken",
                    Util.isEmpty(tokenInfo.getTokenType())
                                  ? "Bearer " + tokenInfo.getAccessToken()
                                  : tokenInfo.getTokenType() + " " + tokenInfo.getAccessToken());
            // The token JSON is copied into connectorStateToUpdate only when the application has a
            // non-empty "id"; otherwise it lives only in applicationAttributes.
            if (!Util.isEmpty((String) applicationAttributes.get("id"))) {
				connectorStateToUpdate.put("oauth_token_info", JsonUtil.toJson(tokenInfo));
			}
        }

        LoggingUtil.debug(CLASS, "Access token information generated.", null);
        LoggingUtil.exiting(CLASS, "authenticate", null, null);
        return tokenInfo;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Mixes in the same fields that equals compares, so objects that are equal also hash
        // equal; the values 1231 and 1237 match Boolean.hashCode.
        result = prime
             * result
             + ((customRequestHeaders == null)
                    ? 0 : customRequestHeaders.hashCode());
        result = prime
             * result
             + ((customRequestParameters == null)
                    ? 0 : customRequestParameters.hashCode());
        result = prime * result + (exculdeAuthzHeader ? 1231 : 1237);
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
        OAuth2Authentication other = (OAuth2Authentication) obj;
        // Two null maps count as equal; a null map and a non-null map never do.
        if (customRequestHeaders == null) {
            if (other.customRequestHeaders != null)
                return false;
        } else if (!customRequestHeaders
                .equals(other.customRequestHeaders))
            return false;
        if (customRequestParameters == null) {
            if (other.customRequestParameters != null)
                return false;
        } else if (!customRequestParameters
                .equals(other.customRequestParameters))
            return false;
        if (exculdeAuthzHeader != other.exculdeAuthzHeader)
            return false;
        return true;
    }
}
