/*
 * Wraps OAuth-authorized HTTP calls to a SuccessFactors OData REST endpoint, with settings taken
 * from a configuration map. authenticate must run first, because it is the only normal path that
 * sets restClient from the token holder. authorize then looks up the configured user, and the GET
 * and POST helpers send requests through the same shared client. Each request path detects the
 * expired-token code in a response body or exception message. When it finds the code, it
 * regenerates the token, swaps in the token holder's new client and repeats the request once.
 */
package branobex.connector.successfactors.odata;

import connector.common.http.client.HttpClient;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectorException;
import branobex.connector.successfactors.SuccessFactorsStatisticMeter;
import branobex.tools.SensitiveTraceReturn;
import branobex.tools.Untraced;

public class SuccessFactorsRestApi {

	private static Log log = LogFactory.getLog(SuccessFactorsRestApi.class);

	/**
	 * Token holder built in the constructor; each call to its generateValidToken is followed by
	 * copying its restClient into this class.
	 */
	SuccessFactorsOauthToken sfOauthToken;


	 /**
	  * Used to build the User lookup URL in getUserDetails and in its error logs.
	  */
	 String _userName;

	 Instant start, end;

	/**
	 * Assigned in authenticate and again after each token regeneration, so later calls always use
	 * the newest client.
	 */
	public HttpClient restClient;


	
	private String _restOdataUrl;
	/**
	 * Searched for in response bodies and exception messages to decide whether a request should be
	 * retried with a fresh token.
	 */
	private static final String ACCESS_TOKEN_EXPIRED_CODE = "LGN0022";
	
	/**
	 * <h1>Constructor</h1>
	 * <p>
	 * Builds the OAuth token holder and reads the user name and the REST
	 * OData URL from the given configuration map.
	 * </p>
	 */
	@Untraced
    public SuccessFactorsRestApi(Map<String,String> sfConfigMap) {
		// The whole map is passed on, so the token holder reads its own settings from it.
		sfOauthToken 	= new SuccessFactorsOauthToken(sfConfigMap);
		_userName = sfConfigMap.get("userName");
		_restOdataUrl = sfConfigMap.get("restOdataUrl");
    }
	
	
	
	@SensitiveTraceReturn
	public boolean authenticate() throws Exception {

		if(log.isDebugEnabled()) { log.debug("In authenticate method"); }

		if (sfOauthToken == null) {
			return false;
		}
		// The token is generated before the client is copied, so restClient holds the client tied
		// to the fresh token.
		sfOauthToken.generateValidToken();
		restClient = sfOauthToken.restClient;
		return true;
		
	}
	/**
	 * Here we are checking if the username provided by connector to do operations
	 * is authorized or not by calling user api
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean authorize() throws Exception {
		// Returns false without any request when no token holder exists; otherwise the result
		// comes from the User lookup.
		if (sfOauthToken == null) {
			return false;
		}
		return getUserDetails();
	}

	/*
	 * User api is being used to get user information
	 *  <restOdataUrl>/User('username')
	 */
	private boolean getUserDetails() throws Exception {

		Map<String, String> headerMap = new HashMap<String, String>();
		// For a base URL "<base>" and user name "admin", the built URL is "<base>/User('admin')".
		StringBuilder urlForGetUser = new StringBuilder(_restOdataUrl);
		urlForGetUser.append("/User");
		urlForGetUser.append("('");
		urlForGetUser.append(_userName);
		urlForGetUser.append("')");
		int restStatus;
		StringBuffer response = new StringBuffer();
		Instant start;
		start = SuccessFactorsStatisticMeter.getTime();
		log.debug("Time before executing the getUserDetails: "+start);
			// The header map is empty, so only headers already set on the client are sent.
			restStatus = restClient.get(urlForGetUser.toString(), headerMap);
		if(log.isDebugEnabled()) { log.debug("Time taken in milliseconds to execute the getUserDetails: "+SuccessFactorsStatisticMeter.getTimeDiff(start)); }
		
		response.append(restClient.getBody());

		// 200 means authorized. 400 and 404 throw at once with different messages. Any other
		// status is retried only when the body carries the expired-token code.
		if (restStatus == 200) {
			log.info("Rest authorization successfull");
			return true;
		} else if (restStatus == 400) {
			log.error("Authorization failed for Rest For user " + _userName);
			throw new RuntimeException("Authorization failed for REST " + response.toString());
		} else if (restStatus == 404) {
			log.error("Authorization failed for Rest For user " + _userName);
			throw new RuntimeException("Authorization failed for REST: status code=" + restStatus + " Version of rest URL is not correct");
		} else {
			log.error("Authorization failed for Rest For user " + _userName);
			if (!response.toString().contains(ACCESS_TOKEN_EXPIRED_CODE)) {
				throw new RuntimeException("Authorization failed for REST " + response.toString());
			}else {
				log.warn("In getUserDetails :: Exception for LGN0022 token expiration , regenerating token  ");
				// Every failure inside the retry is wrapped in ConnectorException, including the
				// RuntimeExceptions thrown here.
				try {
					if(sfOauthToken != null) {
						sfOauthToken.generateValidToken();
						restClient = sfOauthToken.restClient;
						// A new buffer is used so that the error message holds only the retry's
						// body.
						response = new StringBuffer();
						restStatus = restClient.get(urlForGetUser.toString(), headerMap);
						response.append( restClient.getBody());
						if (restStatus == 200) {
							log.info("Rest authorization successfull");
							return true;
						}else {
							throw new RuntimeException("Authorization failed for REST " + response.toString());
						}
					}else {
						throw new RuntimeException("Authorization failed for REST " + response.toString());
					}
				}catch(Exception ex) {
					throw new ConnectorException("In getUserDetails :: Exception while regenerating token : " + ex.getMessage() , ex);
				}
			}
		}
	}

	
	/**
	 * Executes a post request and returns the response
	 * @param url
	 * @param jsonBody
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@Untraced
	public int executePostRequest(String url, String jsonBody, StringBuffer response)
			throws Exception {
		
		int status;
		if(log.isDebugEnabled()) {
			log.debug("In executePostRequest method");
		}
		
		// post call is the case
		log.debug("URL used for post call is ------> "+url+" and body is -------> "+jsonBody);
		// The header is set again on every call, and again after regeneration, because the client
		// may have been replaced.
		restClient.addHeader("Content-Type", "application/json");
		status = restClient.post(url, jsonBody);
		response.append(restClient.getBody());
		
		
			// The body is checked whatever the status, so the code triggers one retry even on a
			// 2xx response.
			if (response.toString().contains(ACCESS_TOKEN_EXPIRED_CODE)) {
				log.warn("In getUserDetails :: Exception for LGN0022 token expiration , regenerating token  ");
				try {
					if (sfOauthToken != null) {
						sfOauthToken.generateValidToken();
						restClient = sfOauthToken.restClient;
						// Clearing the caller's buffer leaves it holding only the retry's body. If
						// there is no token holder, the first status and body are kept.
						response.setLength(0);
						restClient.addHeader("Content-Type", "application/json");
						status = restClient.post(url, jsonBody);
						response.append(restClient.getBody());
					}
				} catch (Exception ex) {
					throw new ConnectorException("In executePostRequest :: Exception while regenerating token : " + ex.getMessage(), ex);
				}
			}
		log.debug("Response returned from SucessFactors Systems for POST call is --------> "+response);
		// The caller reads the body from the buffer it passed in; only the status is returned.
		return status;
	}
	/**
	 * Executes a get request and returns the response body
	 * 
	 * @param url
	 * @param requestProperties
	 * @return
	 * @throws ConnectorException
	 */
	@Untraced
	 public String executeGetRequest(String url, Map<String, String> requestProperties)
	           throws ConnectorException{
	       String response = null;

	        // add properties to header if present in map
	        if(requestProperties != null) {
	            for(String headerKey: requestProperties.keySet()) {
	                restClient.addHeader(headerKey, requestProperties.get(headerKey));
	            }
	        }

	       try {
	    	   int status;
	    	   Instant start;
				start = SuccessFactorsStatisticMeter.getTime();
				log.debug("Time before executing the executeGetRequest: "+start);
		           status = restClient.get(url);
				if(log.isDebugEnabled()) { log.debug("Time taken in milliseconds to execute the executeGetRequest: "+SuccessFactorsStatisticMeter.getTimeDiff(start)); }
		           // A non-2xx status throws inside the try with the body in the message. That
		           // lets the catch below find the expired-token code in the server's reply.
		           if (status >= 200 && status < 300) {
		               response =  restClient.getBody();
		           } else {
		               throw new ConnectorException("Server returned some error while executing GET request. " + restClient.getBody());
		           }   
	       } catch (Exception e) {
	    	   if(!e.getMessage().contains(ACCESS_TOKEN_EXPIRED_CODE)) {
		           throw new ConnectorException("Server returned some error while executing GET request." + e.getMessage(),e);
	    	   }
	    	   log.warn("Exception for LGN0022 token expiration , regenerating token , Exception message received : "+e.getMessage(), e);
	    	   try {
	       		if(sfOauthToken != null) {
					sfOauthToken.generateValidToken();
					restClient = sfOauthToken.restClient;
					// Headers are added again because the client reference has just been replaced.
					if(requestProperties != null) {
			            for(String headerKey: requestProperties.keySet()) {
			                restClient.addHeader(headerKey, requestProperties.get(headerKey));
			            }
			        }
					int status = restClient.get(url);
					if (status >= 200 && status < 300) {
						response = restClient.getBody();
					} else {
						// The original exception is rethrown. The next catch wraps it, so its
						// message appears in both parts of the final text.
						throw e;
					}
	       		}
	    	   } catch (Exception ex) {
					throw new ConnectorException("Exception while regenerating token : " + ex.getMessage() + " :: earlier exeption message was : " + e.getMessage(), ex);
	    	   }
	       }
	       // Stays null if the retry path runs with no token holder.
	       return response;
	   }

	public SuccessFactorsOauthToken getSfOauthToken() {
		return sfOauthToken;
	}

	public String get_restOdataUrl() {
		return _restOdataUrl;
	}
}
