/*
 * Obtains a SuccessFactors OAuth bearer token in two POSTs and installs it on a reusable REST
 * client. The constructor copies settings from a map. generateValidToken calls createNewToken,
 * which first posts to /oauth/idp for a SAML assertion, then posts that assertion to /oauth/token
 * and reads access_token from the JSON reply. initializeRestClient then puts the token into the
 * headers of restClient. Each POST uses its own short-lived client from getRestClient.
 */
package branobex.connector.successfactors.odata;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.http.client.ApacheHttpClient;
import connector.common.http.client.HttpClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.successfactors.SuccessFactorsStatisticMeter;
import branobex.tools.SensitiveTraceReturn;
import branobex.tools.Untraced;

public class SuccessFactorsOauthToken {
	private static Log log;
	private String _userName;
	private String _baseURL; 
	private String _clientID;
	private String _companyID;
	private String _privateKey;
	private String _timeOut;
	private String _userId;
	
	/**
	 * The REST Client Object
	 */
	HttpClient restClient;
	
	
	static {
		log = LogFactory.getLog(SuccessFactorsOauthToken.class);
	}
		 
		/**
		 * Keys read are userName, baseUrl, client_id, companyId, private_key, apiTimeout and
		 * userId. A missing key leaves its field null, and the fault shows up only later, e.g.
		 * Integer.parseInt(null) throws NumberFormatException when a request is made.
		 */
		@Untraced
		public SuccessFactorsOauthToken(Map<String, String> sfConfigMap) {
			 
			log.debug("Initializing the SuccessFactorsOauthToken object");
		 
			_userName = sfConfigMap.get("userName");
			_baseURL = sfConfigMap.get("baseUrl");
			_clientID = sfConfigMap.get("client_id");
			_companyID = sfConfigMap.get("companyId");
			_privateKey = sfConfigMap.get("private_key");
			_timeOut = sfConfigMap.get("apiTimeout");
			_userId = sfConfigMap.get("userId");
		}
	 
	 /**
	  * Generates a new access token and configures the REST client with it.
	  */
	 protected void generateValidToken() throws Exception {
		 if (log.isDebugEnabled()) {
				log.debug("In generateValidToken method");
			}
		 // The token is fetched before any header is touched, so if either POST throws, restClient
		 // keeps whatever headers it had.
		 String accessToken = createNewToken();
	     log.info("Rest authenticate successfull");	
	     
	     initializeRestClient(accessToken);
	 }
	 
	    /**
	     * Initialize REST Client
	     * @param accessToken - AccessToken
	     * @throws Exception - Exception
	     */
	    @Untraced
	    protected void initializeRestClient(String accessToken) throws MalformedURLException, Exception {

	    	// apiTimeout must parse as an integer here and before every POST, or
	    	// NumberFormatException escapes.
	    	int timeOut = Integer.parseInt(_timeOut);
	        // The client for the base URL is built only once and then reused; later calls just
	        // pass a fresh header map carrying the new token.
	        if (restClient == null) {
	        	restClient = getRestClient(_baseURL,timeOut);
	        }

	        Map<String, String> headerMap = new HashMap<String, String>(2);
	        headerMap.put("Authorization", "Bearer " + accessToken);
	        headerMap.put("ContentType", "application/json;charset=utf-8");
	        restClient.setHeaders(headerMap);
	    }
	
	/**
	 * Create a new token
	 * @return Access token
	 * @throws Exception Exception
	 */
	 @SensitiveTraceReturn
	 private String createNewToken() throws Exception {
		 String samlAssertion = getSAMLAssertion();
		 String accessToken = getAccessToken(samlAssertion);
		 return accessToken;
	 }
	 
	 @SensitiveTraceReturn
	 @Untraced
	 private String getAccessToken(String samlAssertion) throws Exception { 
		 if (log.isDebugEnabled()) {
				log.debug("In getAccessToken method");
			}
		 		 
		 // A 400 reply with an empty body is the one failure that throws nothing, so null is
		 // returned.
		 String accessToken = null;
		 try {
			 Map<String, String> params = new HashMap<String, String>();
			 	params.put("company_id", _companyID);
			 	params.put("client_id", _clientID);
			 	// The token step always sends userName, while the SAML step prefers userId when it
			 	// is set.
			 	params.put("user_id", _userName);	
			 	params.put("grant_type", "urn:ietf:params:oauth:grant-type:saml2-bearer");	
			 	params.put("assertion", samlAssertion);
			 	
			 StringBuffer tokenResponse = new StringBuffer();
			 int timeOut = Integer.parseInt(_timeOut);
			 int responseStatus = executePostRequest(_baseURL + "/oauth/token", params, timeOut,tokenResponse);
			 log.debug("response status for generate token is-"+responseStatus);
			// Only 200 leads to parsing. Any other status throws with the response body as the
			// message, apart from the empty-400 case above.
			if (responseStatus == 200) {

				String tokenDetails = tokenResponse.toString();
				accessToken = JsonUtil.getAsString(tokenDetails, "access_token");
				if (Util.isNullOrEmpty(accessToken)) {
					log.error("Error in generating token for user "
							+ _userName);
					throw new Exception(tokenResponse.toString());
				}
			} else {
				if (responseStatus == 400) {
					log.error("Error in generating token for user "
							+ _userName);
					if (Util.isNotNullOrEmpty(tokenResponse.toString())) {
						throw new Exception(tokenResponse.toString());
					}
				} else {
					log.error("Error in generating token for user "
							+ _userName);
					throw new Exception(tokenResponse.toString());
				}
			}
		} catch (MalformedURLException me) {
			throw new Exception(me);
		}

		return accessToken;
		}
	 
	 /**
	     * Execute Post Request
	     * 
	     * @param apiURL
	     *            - API to execute
	     * @param params
	     *            - Params to be set to API
	     */
	    @Untraced
	    private int executePostRequest(String apiURL, Map<String, String> params, int timeOut, StringBuffer responseBody) throws MalformedURLException, Exception {
	    	if (log.isDebugEnabled()) {
				log.debug("In executePostRequest method to execute SF API");
			}

			// This is a new client set up from the full endpoint URL, separate from the shared
			// restClient. Host, scheme and port come from apiURL itself.
			HttpClient restClient = getRestClient(apiURL, timeOut);

			// execute API.
			Instant beforeTime = SuccessFactorsStatisticMeter.getTime();
		    log.debug("Time before executing the executePostRequest: "+beforeTime);
			int rcode = restClient.post(apiURL, params);
			log.debug("Time taken in milliseconds to execute the executePostRequest: "+SuccessFactorsStatisticMeter.getTimeDiff(beforeTime));
			// append response body.
			responseBody.append(restClient.getBody());
			return rcode;
		}
	    
	    @Untraced
	    HttpClient getRestClient(String url, int timeOut) throws MalformedURLException, Exception {
			if (log.isDebugEnabled()) {
				log.debug("In getRestClient method");
			}
			HttpClient rClient = new ApacheHttpClient();
			// A non-positive timeout is raised to 1, then multiplied by 60: 0 gives "60" and 5
			// gives "300".
			int _timeOut = timeOut <= 0 ? 1 : timeOut;
			String timeoutStr = String.valueOf(_timeOut * 60);
			try {
				rClient.setup(checkHttpsUrl(url), getPort(url), null, null,
						timeoutStr, null);
			} catch (Exception e) {
				throw new Exception(
						"Exception occured for configuring  Rest client : "
								+ e.getMessage(), e);
			}
			return rClient;
		}
	    
	    private boolean checkHttpsUrl(String url) {
			if (log.isDebugEnabled()) {
				log.debug("In checkHttpsUrl method");
			}
			return url.startsWith("https") || url.startsWith("HTTPS");
		}
	    
	    private int getPort(String url) throws MalformedURLException {
			if (log.isDebugEnabled()) {
				log.debug("In getPort method");
			}
			URL checkurl = new URL(url);
			int _port = checkurl.getPort();
			if (_port < 0) {
				if (checkHttpsUrl(url)) {
					_port = 443;
				} else {
					_port = 80;
				}
			}
			log.debug("Port " + _port);
			return _port;
		}
	 
	 //Get the SAML Assertion for the user
	   @SensitiveTraceReturn
	   @Untraced
	 private String getSAMLAssertion() throws Exception {
		String samlToken = null;
		if (log.isDebugEnabled()) {
			log.debug("In getSamlAssertion method");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_id", _clientID);
		// userId takes priority as the subject of the assertion, and userName is the fallback when
		// userId is null or empty.
		if (Util.isNullOrEmpty(_userId)) {
			params.put("user_id", _userName);
		} else {
			params.put("user_id", _userId);
		}
		params.put("token_url", _baseURL + "/oauth/idp");
		params.put("private_key", _privateKey);
		try {

			StringBuffer tokenResponse = new StringBuffer();
			int timeOut = Integer.parseInt(_timeOut);
			int responseStatus = executePostRequest(_baseURL + "/oauth/idp",
					params, timeOut, tokenResponse);
			log.debug("response status for generate token is-" + responseStatus);
			if (responseStatus == 200) {
				// The whole reply body is used as the assertion text, with no JSON parsing, unlike
				// the token step.
				samlToken = tokenResponse.toString();
			} else {
				if (responseStatus == 400) {
					log.error("Error in generating token for user " + _userName);
					if (Util.isNotNullOrEmpty(tokenResponse.toString())) {
						throw new Exception(tokenResponse.toString());
					}
				} else {
					log.error("Error in generating token for user " + _userName);
					throw new Exception(tokenResponse.toString());
				}
			}
		} catch (MalformedURLException me) {
			// The MalformedURLException comes from new URL in getPort, and is rethrown wrapped in
			// a plain Exception.
			log.error("Error in generating token for user ", me);
			throw new Exception(me);
		}

		return samlToken;
	}

}
