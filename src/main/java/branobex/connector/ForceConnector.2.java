package branobex.connector;
import connector.common.http.client.HttpClient;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.json.JSONObject;
import branobex.connector.salesforce.webservices.partner.LoginResult;
import branobex.connector.salesforce.webservices.partner.QueryResult;
import branobex.connector.salesforce.webservices.partner.SObject;
import branobex.connector.salesforce.webservices.partner.SessionHeader;
import branobex.connector.salesforce.webservices.partner.SforceServiceLocator;
import branobex.connector.salesforce.webservices.partner.SoapBindingStub;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.Message;
import branobex.tools.SensitiveTraceReturn;
import branobex.tools.Util;

/**
 * This class extends AbstractConnector and is the interface for BranoBex IdentityIQ to access resources on Salesforce.
 *
 * @see AbstractConnector
 */
public class ForceConnector extends AbstractConnector {

    /* Log object to log important information, warnings, exceptions or errors */
    private static Log log;

    private String _stubVersion;

    /* Handle to SOAP service used for all communication to Salesforce */
    SoapBindingStub _service;

    /* Cached login results and OAuth2 token data, keyed by encoded credentials */
    private static Map<String, Object> persistedLoginInfo;

    /**
     * Authenticates the given user against Salesforce and returns the matching account.
     *
     * @param userName User name to authenticate
     * @param password Password of the user
     *
     * @return ResourceObject of the authenticated account.
     * @exception ConnectorException Thrown when authentication fails.
     * @exception ObjectNotFoundException Thrown when the account is not found.
     */
    public ResourceObject authenticate(String userName, String password) throws ConnectorException, ObjectNotFoundException {
        LoggerUtil.setOperation(LoggerUtil.opAuthenticate);

        ResourceObject resourceObject = null;
        SoapBindingStub service = null;
        SoapBindingStub adminService = null;
        String query = null;
        QueryResult queryResult = null;
        SObject[] returnedRecords = null;
        SObject user = null;
        Schema schema = null;

        Map assigneeIdPermissionSetNamesMap = new HashMap<String, String>();
		Map isFreezeUsrMap = new HashMap<String, String>();
        Map userOrGroupIdAndGroupNameMap = new HashMap<String, String>();
        Map userOrQueueIdAndQueueNameMap = new HashMap<>();

        try {

            adminService = this.login();

            schema = this.getSchema("account");

            boolean isActive = false;
            String identity = userName;

            query = formAccountQuery(schema, isActive, identity, null);

            queryResult = adminService.query(query);
            returnedRecords = queryResult.getRecords();

            user = (returnedRecords != null && returnedRecords.length > 0) ? returnedRecords[0] : null;

            if (null == user) {
                if (log.isDebugEnabled()) {
                    log.debug("Authenticate User is null" + user);
                }
                throw new ObjectNotFoundException(query);
            } else {
			
				boolean isOAuth2Enabled = getBooleanAttribute("isOAuth2ConfigEnabled");
				if(isOAuth2Enabled) {
					String clientId = getObligatoryStringAttribute("clientId");
					String clientSecret = getObligatoryEncryptedAttr("clientSecret");
					service = this.login(userName, password, clientId, clientSecret);
				}else {
					service = this.login(userName, password);	
				}

                if (log.isDebugEnabled()) {
                    log.debug("User get authenticated" + service);
                }

                // User authenticated
                if (null != service && null != user) {
                    if(null!=user.getId()) {
                        String assigneeId = user.getId();
                        String userOrGroupId = user.getId();
                        this._service = adminService;
                        this.findAssigneeIdPermissionSetNamesMap(assigneeIdPermissionSetNamesMap, assigneeId);
                        if(schema.getAttributeNames().contains("PublicGroups")) {
                            this.findUserOrGroupIdAndGroupNameMap(userOrGroupIdAndGroupNameMap, userOrGroupId, " AND Group.Type='Regular' ", "Regular");
                        }
                        if(schema.getAttributeNames().contains("QueueNames")) {
                            this.findUserOrGroupIdAndGroupNameMap(userOrQueueIdAndQueueNameMap, userOrGroupId, " AND Group.Type='Queue' ", "Queue");
                        }
                    }
                    resourceObject = buildResourceObjectFromUser(adminService, schema, user, assigneeIdPermissionSetNamesMap, userOrGroupIdAndGroupNameMap, isFreezeUsrMap, userOrQueueIdAndQueueNameMap);
                }
            }

        } catch (Exception e) {
            log.error("Authenticate Exception:", e);
            ForceConnectorExceptionHandler.handleException(e, null, null);
        } finally{
			LoggerUtil.clearMDCData();
		}

        return resourceObject;
    }


    /**
     * Can be called by IdentityIQ to test the configuration or connection information of the application
     * on Salesforce. Clears any cached login for the configured credentials and tests that we can log in.
     *
     * @exception ConnectorException if unable to log in
     */
    @Override
    public void testConfiguration() throws ConnectorException {
        try {
            LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);

			String userName = null;
			String password = null;
			String encodedUserCredentials = null;
			userName = getObligatoryStringAttribute("user");
			password = getObligatoryEncryptedAttr("password");

			if (getBooleanAttribute("isOAuth2ConfigEnabled")) {
				String clientId = getObligatoryStringAttribute("clientId");
				String clientSecret = getObligatoryEncryptedAttr("clientSecret");
				encodedUserCredentials = encodeUserCredentials(userName, password, clientId, clientSecret);
				persistedLoginInfo.remove(encodedUserCredentials);
			} else if (getBooleanAttribute("sessionEnabled")) { // to check if session is enabled
				encodedUserCredentials = encodeUserCredentials(userName, password);
				persistedLoginInfo.remove(encodedUserCredentials);
			}

			this._service = this.login();

        } catch (Exception e) {
            log.error("Exception:", e);
            ForceConnectorExceptionHandler.handleException(e, null, new Message("error_message_salesforce_test_connection_failed", new Object[0]).toString());
        } finally{
			LoggerUtil.clearMDCData();
		}
    }

    /**
     * This method is used to login into application with the configured credentials.
     *
     * @return SoapBindingStub Service for successful login and null for failed login.
     * @exception ConnectorException
     */
    protected SoapBindingStub login() throws ConnectorException {
		SoapBindingStub service = null;
		try {
			String userName = getObligatoryStringAttribute("user");
			String password = getObligatoryEncryptedAttr("password");

			getStubClassVersion();
			
			boolean isOAuth2Enabled = getBooleanAttribute("isOAuth2ConfigEnabled");
			if(isOAuth2Enabled) {
				service =  this.login(userName, password, getObligatoryStringAttribute("clientId"), getObligatoryEncryptedAttr("clientSecret"));				
			}else {
				service =  this.login(userName, password);
			}

		} catch (Exception e) {
			log.error("Exception while login :", e);
			ForceConnectorExceptionHandler.handleException(e, null, new Message("error_message_salesforce_unable_to_login", new Object[0]).toString());
			service = null;
		}

		return service;
	}
	
	private String encodeUserCredentials(String username, String password) {

		String applicationName = this.getApplication().getName();
		String userCredentials = username+password+applicationName;
		byte[] userCredentialsByte = userCredentials.getBytes();
		String encodedUserCredentials = Base64.encodeBase64String(userCredentialsByte);
		
		return encodedUserCredentials;
		
	}
	@SensitiveTraceReturn
	private String encodeUserCredentials(String username, String password, String clientId, String clientSecret) {

		String applicationName = this.getApplication().getName();
		String userCredentials = username+password+applicationName+clientId+clientSecret;
		String encodedUserCredentials = Base64.encodeBase64String(userCredentials.getBytes());
		return encodedUserCredentials;	
	}
	
	/**
     * This method is used to login into application.
     *
     * @param userName User name
     * @param password Password
     *
     * @return SoapBindingStub Service for successful login and null for failed login.
     * @exception ConnectorException
     */
    protected SoapBindingStub login(String userName, String password) throws ConnectorException {
        SforceServiceLocator locator = new SforceServiceLocator();
        SoapBindingStub service = null;
		LoginResult loginResult;
         try {
			String url = getObligatoryStringAttribute("url");
			if (url != null) {
			String formatedUrl = getFormatedUrl(url);
			if (Util.isNotNullOrEmpty(formatedUrl)) {
				url = formatedUrl;
			}

            service = (SoapBindingStub) locator.getSoap(new URL(url));
			}
			
			Boolean isSessionEnabled = getBooleanAttribute("sessionEnabled");
			String encodedUserCredentials = encodeUserCredentials(userName, password);
			loginResult = null;
			if(isSessionEnabled) {
				loginResult = (LoginResult)persistedLoginInfo.get(encodedUserCredentials);
	            if(null==loginResult) {
	           	 loginResult = this.login(userName, password, service);
					 persistedLoginInfo.put(encodedUserCredentials, loginResult);
	            }			
			}
			else {
				 loginResult = this.login(userName, password, service);
				 if(!Util.isEmpty(persistedLoginInfo) && persistedLoginInfo.containsKey(encodedUserCredentials)) {
					 persistedLoginInfo.remove(encodedUserCredentials);
				 }
			}
			 
              
            if (null!=loginResult) {
               if (log.isDebugEnabled()) log.debug("login successful");
               // Determining endpoint and session id for future calls
               service._setProperty("javax.xml.rpc.service.endpoint.address", loginResult.getServerUrl());

               //Custom timeout set in ms
               int custTimeOut = getIntAttribute("customTimeOut");
               custTimeOut = (custTimeOut * 60 * 1000);
               service.setTimeout(custTimeOut);

               SessionHeader sh = new SessionHeader();
               sh.setSessionId(loginResult.getSessionId());

               if (log.isDebugEnabled()) log.debug("Custom timeout is ------" + custTimeOut);
               service.setHeader(new SforceServiceLocator().getServiceName().getNamespaceURI(), "SessionHeader", sh);

            } else {
                ForceConnectorExceptionHandler.handleException(null, null, new Message("error_message_salesforce_login_failed", new Object[]{userName}).toString());
            }

        } catch (Exception e) {
            //Handling the exception
            ForceConnectorExceptionHandler.handleException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.LOGIN, new Message("error_message_salesforce_login_failed", new Object[]{userName}).toString());
        }

        return service;
    }

    /**
     * This method is used to login into application.
     *
     * @param userName
     * @param password
     * @param service SOAP service to log in with
     *
     * @return loginResult which is result of login.
     * @exception RemoteException
     */
    protected LoginResult login(String userName, String password, SoapBindingStub service) throws RemoteException {
        /* Login into Salesforce with given credentials */
        LoginResult loginResult = service.login(userName, password);
        return loginResult;
    }

    /**
     * This method is used to login into application through OAUTH2.
     *
     * @param userName
     * @param password
     * @param clientId
     * @param clientSecret
     * @return SoapBindingStub which is result of login.
     * @exception ConnectorException
     */
    @SensitiveTraceReturn
    protected SoapBindingStub login(String userName, String password, String clientId, String clientSecret) throws ConnectorException {
        SoapBindingStub service = null;
        String encodedUserCredentials = null;
        try {
			encodedUserCredentials = encodeUserCredentials(userName, password, clientId, clientSecret);
			Map tokenUrlMap = null;
			
             tokenUrlMap = (Map) persistedLoginInfo.get(encodedUserCredentials);
             if(null==tokenUrlMap) {
            	 tokenUrlMap = this.generateToken(userName, password, clientId, clientSecret);
				 persistedLoginInfo.put(encodedUserCredentials, tokenUrlMap);
             }
            
             log.debug("access token generated successfully");
            String accessToken = (String) tokenUrlMap.get("access_token");
            String partnerURL = ((String) tokenUrlMap.get("partner")).replace("{version}",_stubVersion);

            SforceServiceLocator locator = new SforceServiceLocator();
            service = (SoapBindingStub) locator.getSoap(new URL(partnerURL));
            service._setProperty("javax.xml.rpc.service.endpoint.address", partnerURL);

            //Custom timeout set in ms
            int custTimeOut = getIntAttribute("customTimeOut");
            if (custTimeOut == 0){
            	custTimeOut = 1;
			}
            custTimeOut = (custTimeOut * 60 * 1000);
            service.setTimeout(custTimeOut);

            SessionHeader sh = new SessionHeader();
            sh.setSessionId(accessToken);
			 log.debug("Custom timeout ------" + custTimeOut);
            service.setHeader(locator.getServiceName().getNamespaceURI(), "SessionHeader", sh);
        } catch (Exception e) {
            //Handling the exception
            ForceConnectorExceptionHandler.handleException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN, new Message("error_message_salesforce_login_failed", new Object[]{userName}).toString());
        }

        return service;
    }

    /**
     * This method is used to generate token for OAUTH2 login.
     *
     * @param userName
     * @param password
     * @param clientId
     * @param clientSecret
     * @return responseMap which has access token and partner url.
     * @exception ConnectorException
     */
    @SensitiveTraceReturn
    protected Map<String, String> generateToken(String userName, String password, String clientId, String clientSecret) throws ConnectorException {

        HttpClient client = null;
        Map responseMap = new HashMap(2);
        int timeOut = getIntAttribute("customTimeOut");
        String oAuth2URL = getStringAttribute("OAuth2TokenURL");
        oAuth2URL = Util.isNotNullOrEmpty(oAuth2URL) ? oAuth2URL : "https://login.salesforce.com/services/oauth2/token";

        client = getRestClient(oAuth2URL,timeOut);
        Map reqParamMap = new HashMap();
        reqParamMap.put("grant_type", "password");
        reqParamMap.put("client_id", clientId);
        reqParamMap.put("client_secret", clientSecret);
        reqParamMap.put("username", userName);
        reqParamMap.put("password", password);
        try {
            int status = client.post(oAuth2URL, reqParamMap);
            String responseBody = client.getBody();
            log.debug("response status for generate token is-" + status);
            if (status == 200) {
                JSONObject jsonObject = new JSONObject(responseBody);
                String accessToken = jsonObject.getString("access_token");
                String id = jsonObject.getString("id");
				
				if(Util.isNotNullOrEmpty(accessToken) && Util.isNotNullOrEmpty(id)){
				
					String partnerURL = getPartnerURL(accessToken, id, client);

					responseMap.put("access_token", accessToken);
					responseMap.put("partner", partnerURL);
				} else {
					log.error("Generate token response-" + responseBody);
					ForceConnectorExceptionHandler.handleException(null, ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN,
							new Message("error_message_salesforce_failed_to_generate_access_token", new Object[]{Integer.valueOf(status), responseBody}).toString());
				}
				
            } else {
                log.error("Generate token response-" + responseBody);
                ForceConnectorExceptionHandler.handleException(null, ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN,
                        new Message("error_message_salesforce_failed_to_generate_access_token", new Object[]{Integer.valueOf(status), responseBody}).toString());
            }
        } catch (Exception e) {
           ForceConnectorExceptionHandler.handleException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN, new Message("error_message_salesforce_failed_to_generate_token", new Object[0]).toString());
        }
		
		
        return responseMap;
    }

}
