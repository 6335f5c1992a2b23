/*
 * Runs the configured endpoints of a web services application in order and turns their responses
 * into resource-object maps. `executeAllRequests` walks the endpoint map. For aggregation it runs
 * only the first endpoint, and `parseResourceObject` then runs the remaining endpoints once per
 * parsed record through `executeAggregationEndPoint`. For other operations each endpoint gets the
 * merged first records of the earlier ones. Each `executeRequest` prepares OAuth tokens, builds
 * the request, runs the before rule, applies paging, sends the request with carried-over cookies,
 * parses the response, runs the after rule and stores new paging state on the facade. On a 401 or
 * a configured error it regenerates the token once and retries. State is shared through
 * `cookieList`, the facade's `paginationInfo` and the connector's attributes and connector state.
 */
package branobex.connector.webservices.v1;

import com.google.gson.Gson;

import connector.common.Util;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.oauth2.BaseTokenClient;
import connector.common.oauth2.TokenGenerator;
import connector.common.oauth2.TokenGeneratorFactory;
import connector.common.oauth2.common.TokenType;
import connector.common.oauth2.common.token.BaseOAuth2Token;
import connector.common.oauth2.common.token.OAuthToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.cookie.Cookie;

import branobex.connector.ConnectorException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.webservices.EndPoint;
import branobex.connector.webservices.HttpRequestBuilder;
import branobex.connector.webservices.HttpResponseParser;
import branobex.connector.webservices.RequestFactory;
import branobex.connector.webservices.ResponseFactory;
import branobex.connector.webservices.RestRequestExecutor;
import branobex.connector.webservices.WebServiceConnectorUtil;
import branobex.connector.webservices.WebServicesClient;
import branobex.connector.webservices.WebServicesConnector;
import branobex.connector.webservices.paging.PaginationInfo;
import branobex.connector.webservices.paging.PagingConstants;
import branobex.connector.webservices.paging.WebServicesPaginator;
import branobex.object.Application;
import branobex.object.Attributes;
import branobex.object.ProvisioningPlan;
import branobex.tools.GeneralException;
import branobex.tools.xml.XMLObjectFactory;

/**
 * {@link RequestOrchestrator} executes the configured endpoints of a web
 * services application, including before/after rules, OAuth2 access tokens
 * and paging.
 * <br/><br/>
 * This class also serves as a helper class for the {@link WebServiceFacadeV1}
 * and the {@link WebServicesConnector} classes.
 */
public class RequestOrchestrator {
	
	/**
	 * Shared logger for every instance, created in the static block below.
	 */
	private static Log log;
	/**
	 * Captured once when the class loads, so a later change of log level does not affect the debug
	 * output guarded by this flag.
	 */
	private static boolean isDebugEnabled;
	
	/**
	 * Reference to the facade
	 */
	WebServiceFacadeV1 webServiceFacadeV1;
	
	/**
	 * Reference to the parent connector
	 */
	WebServicesConnector connectorObject;
	/**
	 * Reference to base web service application
	 */
	Application webServiceApp;
	/**
	 * Set only by the pass-through authentication constructor; `executeAllRequests` and
	 * `executeRequest` use their own `operationType` parameter instead.
	 */
	String operationType;
	/**
	 * Collection storing all cookie objects
	 */
	private List<Cookie> cookieList;
    /**
     * Plan of the current provisioning operation; the before rule receives a clone of it, and this
     * field is logged after the rule runs.
     */
    ProvisioningPlan provisioningPlan;
    /**
     * Refers to the default placeholder for Application-scoped attributes.
     */
    private static final String DEFAULT_PLACEHOLDER = "$";
    /**
     * Prefix value for all attributes present in the application scope.
     */
    private static final String APPLICATION_PLACEHOLDER = "$application.";
    /**
     * Compared for exact equality with an exception message in `executeRequest`. A match on the
     * first attempt makes the request retry after a new token is generated.
     */
    private static final String OAUTH2_401_UNAUTHORIZED = "401 : Unauthorized";

    /**
     * Selectors for `getStatusKeyValue`: `KEY` picks the part before '=' in a `KEY=VALUE` status
     * setting, and anything else picks the part after it.
     */
    private static final String ATTR_KEY = "KEY";
    private static final String ATTR_VALUE = "VALUE";
    private static final String LOCK_STATUS_ATTR = "lockStatus";
    private static final String ENABLE_STATUS_ATTR = "enableStatus";
    private static final String EQUAL_SEPERATOR = "=";
    private static final String ATTR_TRUE = "true";

    /**
     * Key in the map returned by an after rule; a non-empty list under it replaces the parsed
     * response as the request's result.
     */
    private static final String RULE_ACCOUNTLIST_KEY = "data";
    /**
     * Names under which the before and after rules find their inputs in the rule context map, so
     * rule scripts must use exactly these names.
     */
    private static final String RULE_INPUT_PROVISIONING_PLAN = "provisioningPlan";
    private static final String RULE_INPUT_APP_KEY = "application";
    private static final String RULE_INPUT_RESTCLIENT_KEY = "restClient";
    private static final String RULE_INPUT_REQMAP_ENDPOINT = "requestEndPoint";
    private static final String RULE_INPUT_RESPONSE_PARSED_KEY = "processedResponseObject";
    private static final String RULE_INPUT_LOGGER_KEY = "log";
    private static final String RULE_INPUT_RESPONSE_RAW_KEY = "rawResponseObject";
    /**
     * The before rule gets the previous endpoint's response map (or the parent record, for child
     * endpoints) under this name.
     */
    private static final String RULE_INPUT_OLDRESOBJ_KEY = "oldResponseMap";
    /**
     * A before rule that returns a map supplies the endpoint to use under this key.
     */
    private static final String RULE_OUTPUT_UPDATED_ENDPOINT = "updatedEndPoint";
    /**
     * Removed from a rule's returned map; each of its entries is written to connector state and
     * saved, but only when the application has an id.
     */
    private static final String RULE_OUTPUT_CONNECTORSTATEMAP = "connectorStateMap";
    /**
     * Built only in the constructor, and only when `authenticationMethod` is `OAuth2Login`
     * (ignoring case); otherwise it stays null and no token retry is possible.
     */
    private TokenGenerator tokenGenerator;

	static {
        // The debug flag is read right after the logger is created, which is why the two are set
        // together in this block.
        log = LogFactory.getLog(RequestOrchestrator.class);
        isDebugEnabled = log.isDebugEnabled();
	}

	/**
	 * @return the provisioningPlan
	 */
	public ProvisioningPlan getProvisioningPlan() {
		return provisioningPlan;
	}
	/**
	 * @param provisioningPlan the provisioningPlan to set
	 */
	public void setProvisioningPlan(ProvisioningPlan provisioningPlan) {
		this.provisioningPlan = provisioningPlan;
	}

	/**
	 * Delegates to the connector-based constructor, which builds the token generator, then records
	 * the facade; `executeRequest` reads and writes `paginationInfo` on this facade.
	 */
	public RequestOrchestrator(WebServiceFacadeV1 webServiceFacadeV1, Application application, ProvisioningPlan plan) throws InvalidConfigurationException {

		this(webServiceFacadeV1.getConnector(), application, plan);
		this.webServiceFacadeV1 = webServiceFacadeV1;
	}

	/**
	 * facade - Web Service Facade V1
	 * PTA Authentication - Type String (Operation indicating PTA Authentication)
	 * 
	 * A constructor that allows for the PTA configuration to be retrieved.
	 * 
	 * @param webServiceFacadeV1
	 * @param application
	 * @param plan
	 * @param operationPtaAuthentication
	 * @throws InvalidConfigurationException
	 */
	public RequestOrchestrator(WebServiceFacadeV1 webServiceFacadeV1, Application application, ProvisioningPlan plan, String operationPtaAuthentication) throws InvalidConfigurationException {

		// Same as the facade constructor but also keeps the operation name passed in for
		// pass-through authentication.
		this(webServiceFacadeV1.getConnector(), application, plan);
		this.operationType = operationPtaAuthentication;
		this.webServiceFacadeV1 = webServiceFacadeV1;
	}

	/**
	 * 
	 * @param connector
	 * @param app
	 * @param plan
	 * @throws InvalidConfigurationException
	 */
	public RequestOrchestrator(WebServicesConnector connector, Application app, ProvisioningPlan plan) throws InvalidConfigurationException {
		
		// Every field is reset before assignment, and `cookieList` starts empty, so cookies only
		// carry over between requests made through this same instance.
		webServiceFacadeV1 = null;
		connectorObject = null;
		webServiceApp = null;
		operationType = null;
		cookieList = new ArrayList<>();
		provisioningPlan = null;
		
		connectorObject = connector;
		webServiceApp = app;
		provisioningPlan = plan;
		
		// Read from the application here, while the other methods read `authenticationMethod` from
		// the connector's attributes and compare it case-sensitively.
		String authtype = webServiceApp.getStringAttributeValue("authenticationMethod");
		
		// For OAuth2 applications, build the token generator from the decrypted attributes
		if ("OAuth2Login".equalsIgnoreCase(authtype)) { 
		
			// A separate map is built for the token generator, so the renaming and decryption
			// below apply only to what the generator sees.
			Map<String, Object> attributes = new HashMap<String, Object>();
			for (Map.Entry<String, Object> attr : connectorObject.getAttributes().entrySet()) {
				
				String key = attr.getKey();
				Object value = attr.getValue();
				// `resourceOwnerUsername` fills `username` only while `username` is still empty.
				// Whichever of the two keys reaches the map first with a value wins, because the
				// `username` branch below also skips filled keys.
				if ("resourceOwnerUsername".equals(key)) {
					
					// Since we support the 'username' as a generic value field, protect it!
					// Map the 'resourceOwnerUsername' with the 'username' field
					if (Util.isEmpty((String)attributes.get("username"))) {
						attributes.put("username", value);
					}
				}
				else if ("resourceOwnerPassword".equals(key)) {
					
					// `resourceOwnerPassword` is decrypted and always written to `password`,
					// replacing any value stored there earlier. If decryption throws, the value is
					// stored as it came.
					try {
						
						// Since we support the 'password' as a generic value field, protect it!
						// Map the 'resourceOwnerPassword' with the 'password' field
						value = connectorObject.getDecryptedAttributeValue((String)value);
					}
					catch (Exception e) {
						
						log.debug("Error decrypting attribute: " + key);
					}
					attributes.put("password", value);
				}
				else if ("username".equals(key) ||
						"password".equals(key)) {
					
					// Plain `username` and `password` keys are processed only when the slot has
					// not already been filled from the resource-owner keys.
					if (Util.isEmpty((String)attributes.get(key))) {
						
						setDecryptedAttributeMap(key, value, attributes, app);
					}
				}
				else {
					
					// Every other attribute goes through placeholder resolution and decryption,
					// recursing into nested maps.
					setDecryptedAttributeMap(key, value, attributes, app);
				}
			}
			
			// Built once per instance from the prepared map; `executeRequest` and
			// `prepareOAuth2AccessToken` reuse it.
			tokenGenerator = initTokenGenerator(attributes);
		}
		
	}

	/**
	 * @param attributes
	 * @return
	 * @throws InvalidConfigurationException 
	 */
	private static TokenGenerator initTokenGenerator(Map<String, Object> attributes) throws InvalidConfigurationException {
		
		try {
			
			// Only `token_url` gets placeholder substitution; every other attribute reaches the
			// factory as prepared by the constructor.
			String tokenUrl = (String)attributes.get("token_url");
			
			if (!Util.isEmpty(tokenUrl)) {
				
				String tempTokenUrl = tokenUrl;
				// Replace $prefix.attribute$ placeholders with the matching attribute value
				Pattern p = Pattern.compile("((?<=\\$)[\\w\\.]*(?=\\$))");
	    		// The lookbehind and lookahead match word characters and dots between two '$'
	    		// signs without consuming them, so the text between two adjacent placeholders can
	    		// also match; such one-part matches are skipped below.
	    		Matcher m = p.matcher(tokenUrl);
	    		while (m.find()) {

	    		    String placeholder = m.group();
	    		    
	    		    if (!Util.isEmpty(placeholder)) {
	    		    	
	    		    	String[] placeholderParts = placeholder.split("\\.");
	    		    	// Only two-part names are resolved, using the part after the dot as the
	    		    	// attribute key. For example, with `tenant` = "acme",
	    		    	// "$application.tenant$/token" becomes "acme/token". An unknown key leaves
	    		    	// the placeholder text in place.
	    		    	if (placeholderParts.length == 2) {
		    		    	
		    		    	Object value = attributes.get(placeholderParts[1]);
		    		    	if (null != value) {
		    		    		
		    		    		// `replace` substitutes every occurrence of the same placeholder
		    		    		// at once.
		    		    		tempTokenUrl = tempTokenUrl.replace("$" + placeholder + "$", String.valueOf(value));
		    		    	}
	    		    	}
	    		    }
	    		}
	    		
	    		attributes.put("token_url", tempTokenUrl.toString());
			}
			
			// The factory chooses the generator from the prepared attributes. Any failure,
			// including one during substitution, becomes an `InvalidConfigurationException` with
			// the same message.
			return TokenGeneratorFactory.getTokenGenerator(attributes);
		}
    	catch (Exception e) {
    		
    		throw new InvalidConfigurationException(e.getMessage(), e);
		}
	}
	/**
	 * @param key
	 * @param value
	 * @param attributes
	 * @param app2 
	 */
	@SuppressWarnings("unchecked")
	private void setDecryptedAttributeMap(String key, Object value, Map<String, Object> attributes, Application app2) {
		
		try {
			
			// A nested map is stored as is, and its entries are then processed recursively with
			// the nested map itself as the target. Decrypted values therefore replace the
			// originals inside that map object rather than in a copy made here.
			if (value instanceof Map) {

				attributes.put(key, value);
				Map<String, Object> internalMap = (Map<String, Object>)value;
				Set<Map.Entry<String, Object>> entryset = internalMap.entrySet();
				for (Map.Entry<String, Object> entry : entryset) {
					
					String subEntryKey = entry.getKey();
					Object subEntryValue = entry.getValue();
					setDecryptedAttributeMap(subEntryKey, subEntryValue, internalMap, app2);
				}
			}
			else if (!(value instanceof String)) {

				// Non-string, non-map values such as booleans or lists are copied without
				// decryption.
				attributes.put(key, value);
			}
			else {
				
				// Strings are first resolved from the application when they start with the
				// `$application.` prefix, then decrypted. If either step throws, the catch stores
				// the value as it stood at that point.
				value = replacePlaceHolder(value, app2);
				attributes.put(key, connectorObject.getDecryptedAttributeValue((String)value));
			}
		}
		catch (Exception e) {
			
			attributes.put(key, value);
			log.debug("Error decrypting attribute: " + key);
		}
	}
	
	private Object replacePlaceHolder(Object value, Application app2) {
		
		// The prefix test ignores case. The prefix and every '$' are then stripped, so
		// "$application.tenant$" looks up the application attribute "tenant". Other values come
		// back unchanged.
		if (null != value && value.toString().toLowerCase().startsWith(
				APPLICATION_PLACEHOLDER)) {
			
			String appAttributename = value.toString().replace(APPLICATION_PLACEHOLDER, "").replace(DEFAULT_PLACEHOLDER, "");
			value = app2.getAttributeValue(appAttributename);
		}
		return value;
	}
	
	/**
	 * Runs endpoints in the iteration order of the given map, which callers pass already sorted.
	 * Aggregation returns the first endpoint's full record list; other operations return one map
	 * merging the first record of each endpoint.
	 */
	public Object executeAllRequests(Map<Integer, EndPoint> sortedEndPtByOperation, String operationType, Map<String, Object> datamap) throws ConnectorException {

		Object finalResponse = null;
		Map<String, Object> finalResponseMap = null;
		// Iterate Sorted Map of Endpoints
		try {
			
			for (Map.Entry<Integer, EndPoint> entry : sortedEndPtByOperation.entrySet()) {
				
				EndPoint endPoint = entry.getValue();				
				// For aggregation only the first endpoint is run here, with no previous response.
				// Its child endpoints are run per record inside `parseResourceObject`, and the
				// loop then stops.
				if (WebServiceConnectorUtil.isAggregationOp(operationType)) {
					
					finalResponse = executeRequest(endPoint, null, true, operationType, sortedEndPtByOperation, datamap);
					break;
				}
				else {
					
					// Pass-through authentication is chosen by this exact operation name and uses
					// the credential-based client path without OAuth, paging or retry.
					if (operationType.equals("Pass-through Authentication")) {
						
						finalResponse = executePTARequest(endPoint, finalResponseMap, true, operationType, sortedEndPtByOperation, datamap);
					}
					else {
						
						finalResponse = executeRequest(endPoint, finalResponseMap, true, operationType, sortedEndPtByOperation, datamap);
					}
				}
				
				// Each endpoint contributes only its first record. Example: endpoint 1 returns
				// [{id=5}], so endpoint 2 receives {id=5} as its previous response and returns
				// [{status=ok}], and the result is {id=5, status=ok}.
				List<Map<String, Object>> objectResponse = (List<Map<String, Object>>) finalResponse;
				if (objectResponse != null && !objectResponse.isEmpty()) {
					
					if (finalResponseMap == null) {
						
						// The first record map itself becomes the accumulator, so later `putAll`
						// calls add keys into that same record object.
						finalResponseMap = objectResponse.get(0);
					}
					else {
						
						finalResponseMap.putAll(objectResponse.get(0));
					}
				}
			}
		}
		catch (final Exception e) {

			if (log.isErrorEnabled()) {
				
				log.error("Request failed for operation : " + operationType + ". SortedMap : "
					+ sortedEndPtByOperation + "\n Exception: " + e.getMessage(), e);
			}
			// Any failure from any endpoint stops the loop and is rethrown with its message kept.
			throw new ConnectorException(e.getMessage(), e);
		}
		if (WebServiceConnectorUtil.isAggregationOp(operationType)) {

			return finalResponse;
		}
		// Null when no non-aggregation endpoint returned a record.
		return finalResponseMap;
	}
	
	/**
	 * Returns the parsed record list of one endpoint, or the after rule's replacement list, or
	 * null when neither exists. `retry` starting at 1 allows the first attempt plus at most one
	 * retry after token regeneration.
	 */
	public Object executeRequest(EndPoint endPoint, Map<String, Object> preResponseMap, boolean isFirst, String operationType, Map<Integer, EndPoint> sortedEndPointlist, Map<String, Object> datamap)
			throws Exception {
		
		Object finalResponse = null;
		String url = null;
		HttpRequestBuilder reqBuilder = null;
		EndPoint requestEndpoint = new EndPoint();
		Attributes<String, Object> appAttributes = null;
		PaginationInfo paginationInfo = null;
        
        int retry = 1;
        while (retry >= 0) {
        	
			try {
	
				url = endPoint.getContextUrl();
				reqBuilder = prepareRequestBuilder(endPoint);
				// Runs before the request is built so the `accesstoken` attribute and
				// Authorization header it may set are already in place when the builder receives
				// the application attributes.
				prepareOAuth2AccessToken(endPoint);
				appAttributes = connectorObject.getAttributes();
				
				Map<String, Object> requestOptions = setRequestOptionMap(endPoint, preResponseMap, datamap, url, appAttributes);
				
				// Paging state left by the previous page's request. It applies here only when its
				// endpoint has the same paging steps text as the endpoint being built.
				paginationInfo = webServiceFacadeV1.paginationInfo;
				if (reqBuilder != null) {
					
					// Built once without paging data. If the stored paging state matches this
					// endpoint's steps, the request is rebuilt with `paginationInfo` added to the
					// options so placeholders can use paging values.
					requestEndpoint = (EndPoint) reqBuilder.buildRequest(requestOptions);
					
					if (null != paginationInfo && null != paginationInfo.getEndpoint()
							&& ((EndPoint)paginationInfo.getEndpoint()).getPaginationSteps().equals(requestEndpoint.getPaginationSteps())) {
						
						log.trace("==> Found a pagination info object. Setting it for placeholder replacement: " + requestEndpoint);
						
						requestOptions.put("paginationInfo", paginationInfo);
						requestEndpoint = (EndPoint) reqBuilder.buildRequest(requestOptions);
					}
				
					/*
					 * Set values for masking after building the request
					 */
					@SuppressWarnings("unchecked")
					List<String> encryptedAttrs = connectorObject.getStringListAttribute("encrypted");
					// Masking is prepared on the built endpoint so its logging URL and string form
					// can hide encrypted values.
					WebServiceConnectorUtil.setValuesForMasking(requestEndpoint, datamap, connectorObject.getAttributes(), encryptedAttrs);
				}

				// Execute before rule
				WebServicesClient webServiceClient = getRestService(requestEndpoint);
				// The before rule receives a client configured from the endpoint as built. Its
				// returned endpoint is used only when it is not null.
				requestEndpoint = executeBeforeRule(preResponseMap, requestEndpoint, webServiceClient);

				/*
				 * Get the paging body if exists. Otherwise, use the EndPoint object constructed above
				 */
				if (null != paginationInfo && null != paginationInfo.getEndpoint()
						&& ((EndPoint)paginationInfo.getEndpoint()).getPaginationSteps().equals(requestEndpoint.getPaginationSteps())) {
					
					// Runs after the before rule, so on a subsequent page the URL and body
					// computed by paging replace whatever the rule set.
					EndPoint pagedEndpoint = (EndPoint) paginationInfo.getEndpoint();
					log.debug("Updating full URL and body using endpoint info from paging: " + pagedEndpoint);
					requestEndpoint.setFullUrl(pagedEndpoint.getFullUrl());
					requestEndpoint.setBody(pagedEndpoint.getBody());
				}

				// If Request Data is modified in BeforeRule get Rest Service again
				webServiceClient = getRestService(requestEndpoint);
	
				// `url` now holds the full URL, which is what the error message uses if anything
				// below fails.
				url = requestEndpoint.getFullUrl();
				if (isDebugEnabled) {
					
					log.debug("Sending request on URL : " + requestEndpoint.getLoggingUrl() + "\n Operation data : " + requestEndpoint);
				}
				
				// Cookies received by earlier requests of this instance are sent again, for
				// example a session cookie set by a login endpoint.
				if (!Util.isEmpty(cookieList)) {
					
					log.debug("Setting cookies in the request prior to execution");
					webServiceClient.addCookies(cookieList);
				}
				
				RestRequestExecutor restReqExecutor = new RestRequestExecutor();
				HttpResponseWrapper responseWrapper = restReqExecutor.executeHttpRequestWrapResponse(webServiceClient, requestEndpoint);
				// The stored cookies are replaced only when the client reports some, so a response
				// without cookies keeps the previous ones.
				if (!Util.isEmpty(webServiceClient.getCookies())) {
					
					log.debug("Extracting cookies from response");
					cookieList = webServiceClient.getCookies();
				}

				// The parser is chosen by the Accept header, falling back to Content-Type. With no
				// parser, no records are produced but the after rule still runs.
				Map<String, String> headerMap = requestEndpoint.getHeader();
				String responseType = headerMap.containsKey("Accept") ?
						headerMap.get("Accept") : headerMap.get("Content-Type");

				HttpResponseParser respParserObj = ResponseFactory.getResponseParser(responseType);
				List<Map<String, Object>> operationResponse = null;
	
				if (respParserObj != null) {
	
					Object elements = respParserObj.parseResponse(responseWrapper.getResponse(), requestEndpoint);
	
					Map<String, String> xpathMap = requestEndpoint.getResMappingObj();
					
					for (String key : xpathMap.keySet()) {
						
						// Response mapping paths are XML-unescaped in place, so an entry such as
						// &amp;quot; becomes a quote character before the paths are evaluated.
						xpathMap.put(key, StringEscapeUtils.unescapeXml(xpathMap.get(key)));
					}
					
					// Runs child endpoints per record when `isFirst` is true, which calls back
					// into `executeRequest` recursively.
					operationResponse = parseResourceObject(respParserObj, elements, xpathMap, isFirst, operationType, sortedEndPointlist, datamap);
					finalResponse = operationResponse;
				}
				
				// Execute After Rule
				Map<String, Object> updatedResponseMap = executeAfterRule(requestEndpoint, webServiceClient, responseWrapper, operationResponse);
				
				/*
				 * If the after rule returned account data,
				 * use it as the final response
				 */
				if (!Util.isEmpty(updatedResponseMap)) {

					// A non-empty `data` list from the after rule takes precedence over the parsed
					// records.
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> accountMapList = (List<Map<String, Object>>) updatedResponseMap.get(RULE_ACCOUNTLIST_KEY);
					if (!Util.isEmpty(accountMapList)) {
						
						finalResponse = accountMapList;
					}
				}
				
				/*
				 * Process the paging steps to determine if a subsequent paging request needs to be
				 * processed. Process the below block of code only if no pagination info object
				 * exists yet or if it belongs to the paging steps of the current endpoint.
				 */
				if (null == paginationInfo || (null != paginationInfo.getEndpoint()
						&& ((EndPoint)paginationInfo.getEndpoint()).getPaginationSteps().equals(requestEndpoint.getPaginationSteps()))) {
					
					// Paging is evaluated only when there is no stored state or the stored state
					// belongs to these same steps. Child endpoints with other steps therefore do
					// not overwrite the parent's paging state. The result is null when this
					// endpoint has no paging steps.
					PaginationInfo tempPaginationInfo = RequestOrchestrator.processPaginationLogic(
							connectorObject.getApplication(), requestEndpoint, responseWrapper, ResponseFactory.getPaginatorType(responseType), paginationInfo);

					// A page whose data hash equals the previous page's marks paging to terminate,
					// so an identical page stops the paging loop.
					if (null != paginationInfo && paginationInfo.getDataHash().equals(tempPaginationInfo.getDataHash())) {
						
						tempPaginationInfo.setTerminate(Boolean.TRUE);
					}
					// Stored on the facade, where the next call reads it back when building the
					// next page's request.
					webServiceFacadeV1.paginationInfo = tempPaginationInfo;
				}
				
				// Request succeeded, no retry needed
				break;
			}
			catch (Exception e) {
				
				// The authentication method only affects the log level here; the retry decision
				// below uses `unauthorized`, the custom-error match and the remaining retry count.
				String authtype = (String)connectorObject.getAttributes().get("authenticationMethod");
				boolean unauthorized = OAUTH2_401_UNAUTHORIZED.equals(e.getMessage());
				if (unauthorized && retry == 1 && "OAuth2Login".equals(authtype)) {

					log.warn("Request failed due to invalid access token: " + e.getMessage());
				}
				else {
					
					log.error("Exception:", e);
					log.error("Current EndPoint object details :" + requestEndpoint);
				}
				
				boolean customErrors = false;
	        					
				Map<String, Object> possibleHttpErrors = (Map<String, Object>) connectorObject.getAttributes().get("possibleHttpErrors");
				if (!Util.isEmpty(possibleHttpErrors)) {

					List<Integer> errorCodes = (List<Integer>) possibleHttpErrors.get("errorCodes");
					if (!Util.isEmpty(errorCodes)) {
						
						for (Integer errorCode : errorCodes) {
							
							// Configured status codes match by message prefix. For example,
							// `errorCodes` [429] matches the message "429 : Too Many Requests".
							customErrors = e.getMessage().startsWith(String.valueOf(errorCode));
							if (customErrors) {
								
								log.debug("==> Status code " + errorCode + " encountered in error: " + e.getMessage());
								break;
							}
						}
					}
					
	        		List<String> errorMsgs = (List<String>) possibleHttpErrors.get("errorMessages");
	        		// Configured error messages are checked only when no status code matched, and
	        		// match anywhere in the exception message.
	        		if (!customErrors && !Util.isEmpty(errorMsgs)) {
	        			
						for (String errorMsg : errorMsgs) {
							
							customErrors = e.getMessage().contains(errorMsg);
							if (customErrors) {
								
								log.debug("==> Error message '" + errorMsg + "' found in body.");
								break;
							}
						}
	        		}
				}
				
				// Rethrows on a second 401, on any other error that matches no configured code or
				// message, and on a configured error in the second attempt. Only a 401 or a
				// configured error on the first attempt falls through to token regeneration.
				if ((unauthorized && retry < 1) || 
						(!unauthorized && (!customErrors || (customErrors && retry < 1)))) {
					
					log.error("Exception:", e);
					log.error("Current EndPoint object details :" + requestEndpoint);
					
					throw new ConnectorException("Exception occurred while getting response for url: " + url + " and the exception is : " + e.getMessage(), e);
				}
				
				log.warn("Request failed due to invalid access token: " + e.getMessage());
			
				log.debug("Attempting to regenerate access token...");
				OAuthToken tokenInfo = null;
				// Without a token generator, which is the case for every authentication method
				// other than OAuth2, a retryable error still ends the request here.
				if (null == tokenGenerator) {
					
					log.debug("Token generator not available. Aborting...");
					throw new ConnectorException("Exception occurred while getting response for url: " + url + " and the exception is : " + e.getMessage(), e);
				}
				
				if (null != tokenGenerator) {

					try {

						// A failure while generating the token ends the request at once, without a
						// further attempt.
						tokenInfo = tokenGenerator.generateToken();
						if (isDebugEnabled) {
							
							log.debug("Token generated successfully for application '" + webServiceApp.getName() + "' and token details: " + tokenInfo);
						}
					}
					catch (Exception oauthEx) {
						
						log.error("Exception occurred while generating access token: " + oauthEx);
	    				throw new ConnectorException("Exception occurred while generating access token: " + oauthEx.getMessage(), oauthEx);
					}
					
					// Every retry lowers retry, even when generateToken returns null, so the
					// request is attempted at most once more.
					// Re-try!
					retry--;
					// The new token is written to the connector attributes so the next attempt's
					// `prepareOAuth2AccessToken` picks it up. With an application id it is also
					// saved as connector state, along with any refresh token.
					if (null != tokenInfo) {
						
						// Update application so that we don't repeat the process!
						connectorObject.getAttributes().put("oauth_token_info", new Gson().toJson(tokenInfo));
						
						if (!Util.isEmpty(connectorObject.getApplication().getId())) {

							connectorObject.setConnectorState("oauth_token_info", new Gson().toJson(tokenInfo));
							if (Util.isNotNullOrEmpty(tokenInfo.getRefreshToken())) {
								
								connectorObject.setConnectorState("refresh_token", tokenInfo.getRefreshToken());
								connectorObject.getAttributes().put("refresh_token", tokenInfo.getRefreshToken());
							}
							connectorObject.saveConnectorState();
						}
					}
				}
			}
        }

        // After a retry that also fails, the exception thrown in the catch block is what leaves
        // the method.
        return finalResponse;
	}


	/**
	 * @param endPoint
	 * @param preResponseMap
	 * @param isFirst
	 * @param operationType
	 * @param sortedEndPointlist
	 * @param datamap
	 * @return
	 * @throws ConnectorException
	 */
	private Object executePTARequest(EndPoint endPoint, Map<String, Object> preResponseMap, boolean isFirst, String operationType, Map<Integer, EndPoint> sortedEndPointlist, Map<String, Object> datamap) throws ConnectorException {

		// Pass-through authentication request: the client uses `username` and `password` from the
		// data map. There is no OAuth token handling, paging, cookie carry-over or retry, and any
		// failure becomes a `ConnectorException`.
		Object finalResponse = null;
		String url = null;
		HttpRequestBuilder reqBuilder = null;
		EndPoint requestEndpoint = null;
		WebServicesClient webServiceClient = null;
		Attributes<String, Object> appAttributes = null;

		try {
			
			webServiceClient = new WebServicesClient();
			url = endPoint.getContextUrl();
			reqBuilder = prepareRequestBuilder(endPoint);
			appAttributes = connectorObject.getAttributes();
			Map<String, Object> requestOptions = setRequestOptionMap(endPoint, preResponseMap, datamap, url, appAttributes);
			requestEndpoint = (EndPoint) reqBuilder.buildRequest(requestOptions);
			
			/*
			 * Set values for masking after building the request
			 */
			@SuppressWarnings("unchecked")
			List<String> encryptedAttrs = connectorObject.getStringListAttribute("encrypted");
			WebServiceConnectorUtil.setValuesForMasking(requestEndpoint, datamap, connectorObject.getAttributes(), encryptedAttrs);

			// The client is configured from the endpoint before the before rule runs, so the rule
			// receives a usable client.
			prepareBasicWebserviceClient(datamap, webServiceClient, requestEndpoint);
			// Execute before rule
			requestEndpoint = executeBeforeRule(preResponseMap, requestEndpoint, webServiceClient);
			log.debug("Sending request on URL : " + requestEndpoint.getLoggingUrl() + "\n Operation data : " + requestEndpoint);
			
			// Configures the client again from the endpoint the before rule may have replaced,
			// before sending.
			finalResponse = getResponseForPTArequest(isFirst, operationType, sortedEndPointlist, datamap, requestEndpoint, webServiceClient);
		}
		catch (Exception e) {
			
			log.error("Exception:", e);
			log.error("Current EndPoint object details :" + requestEndpoint);
			
			// The error text prefers the masked logging URL once an endpoint has been built, and
			// falls back to the context URL otherwise.
			throw new ConnectorException("Exception occurred while getting response for url: "
					+ (requestEndpoint != null ? requestEndpoint.getLoggingUrl() : url) + " and the exception is : " + e.getMessage(), e);
		}
		return finalResponse;
	}
	/**
	 * @param isFirst
	 * @param operationType
	 * @param sortedEndPointlist
	 * @param datamap
	 * @param requestEndpoint
	 * @param webServiceClient
	 * @return
	 * @throws Exception
	 * @throws ConnectorException
	 * @throws GeneralException
	 */
	private Object getResponseForPTArequest(boolean isFirst, String operationType, Map<Integer, EndPoint> sortedEndPointlist, Map<String, Object> datamap, EndPoint requestEndpoint,
			WebServicesClient webServiceClient) throws Exception, ConnectorException, GeneralException {
		// Same parse and after-rule handling as in `executeRequest`, except that the response
		// mapping paths are passed on without XML unescaping.
		Object finalResponse = null;
		prepareBasicWebserviceClient(datamap, webServiceClient, requestEndpoint);
		
		RestRequestExecutor restReqExecutor = new RestRequestExecutor();
		HttpResponseWrapper responseWrapper = restReqExecutor.executeHttpRequestWrapResponse(webServiceClient, requestEndpoint);
		Map<String, String> headerMap = requestEndpoint.getHeader();
		String responseType = headerMap.containsKey("Accept") ?
				headerMap.get("Accept") : headerMap.get("Content-Type");
		
		HttpResponseParser respParserObj = ResponseFactory.getResponseParser(responseType);
		List<Map<String, Object>> operationResponse = null;
		if (respParserObj != null) {
			
			Object elements = respParserObj.parseResponse(responseWrapper.getResponse(), requestEndpoint);
			Map<String, String> xpathMap = requestEndpoint.getResMappingObj();
			operationResponse = parseResourceObject(respParserObj, elements, xpathMap, isFirst, operationType, sortedEndPointlist, datamap);
			finalResponse = operationResponse;
		}
		
		// Execute After Rule
		Map<String, Object> updatedResponseMap = executeAfterRule(requestEndpoint, webServiceClient, responseWrapper, operationResponse);
		
		/*
		 * If the after rule returned account data,
		 * use it as the final response
		 */
		if (!Util.isEmpty(updatedResponseMap)) {

			@SuppressWarnings("unchecked")
			List<Map<String, Object>> accountMapList = (List<Map<String, Object>>) updatedResponseMap.get(RULE_ACCOUNTLIST_KEY);
			if (!Util.isEmpty(accountMapList)) { 
				finalResponse = accountMapList; 
			}
		}
		return finalResponse;
	}
	/**
	 * @param datamap
	 * @param webServiceClient
	 * @param requestEndpoint
	 * @throws Exception
	 */
	private void prepareBasicWebserviceClient(Map<String, Object> datamap, WebServicesClient webServiceClient, EndPoint requestEndpoint) throws Exception {
		// Prepare config map
		Map<String, String> config = new HashMap<String, String>();
		// Credentials come from the operation's data map and are added only when both are
		// non-empty; otherwise the client gets neither.
		String username = (String) datamap.get("username");
		String password = (String) datamap.get("password");
		if (Util.isNotNullOrEmpty(username) && Util.isNotNullOrEmpty(password)) {
			config.put("username", username);
			config.put("password", password);
		}
		Attributes<String, Object> configAttrs = connectorObject.getAttributes();
		prepareWebServiceClient(webServiceClient, config, configAttrs, requestEndpoint);
	}
	/**
	 * @param endPoint
	 * @return
	 */
	private HttpRequestBuilder prepareRequestBuilder(EndPoint endPoint) {
		// The request builder type follows the endpoint's Content-Type header. A missing header
		// map leads to a null content type being passed to the factory.
		String conType = null;
		if (endPoint.getHeader() != null) {
			conType = (String) endPoint.getHeader().get("Content-Type");
		}
		HttpRequestBuilder requestObject = RequestFactory.getRequestObject(conType);
		return requestObject;
	}
	/**
	 * @param requestEndpoint
	 * @param webServiceClient
	 * @param responseWrapper
	 * @param operationResponse
	 * @return
	 * @throws GeneralException
	 */
	private Map<String, Object> executeAfterRule(EndPoint requestEndpoint, WebServicesClient webServiceClient, HttpResponseWrapper responseWrapper,
			List<Map<String, Object>> operationResponse) throws GeneralException {
		// The client's rule-log flag is turned on only for the duration of the rule call and
		// turned off after it returns.
		Map<String, Object> updatedResponseMap = null;
		webServiceClient.setRuleLogDisabled(true);
		String afterOpRule = requestEndpoint.getAfterRule();
		if (Util.isNotNullOrEmpty(afterOpRule)) {
			updatedResponseMap = handleAfterOperationRule(afterOpRule, requestEndpoint, operationResponse, responseWrapper.getResponse(), webServiceClient);
		}
		webServiceClient.setRuleLogDisabled(false);
		return updatedResponseMap;
	}
	/**
	 * @param preResponseMap
	 * @param requestEndpoint
	 * @param webServiceClient
	 * @return
	 * @throws GeneralException
	 */
	private EndPoint executeBeforeRule(Map<String, Object> preResponseMap, EndPoint requestEndpoint, WebServicesClient webServiceClient) throws GeneralException {
		// The endpoint passed in is returned unchanged when there is no before rule or the rule
		// yields no endpoint.
		EndPoint updatedEndPoint = null;
		webServiceClient.setRuleLogDisabled(true);
		String beforeOpRule = requestEndpoint.getBeforeRule();
		if (Util.isNotNullOrEmpty(beforeOpRule)) {
			updatedEndPoint = handleBeforeOperationRule(beforeOpRule, requestEndpoint, preResponseMap, webServiceClient);
			if (updatedEndPoint != null) {
				
				requestEndpoint = updatedEndPoint;
			}
		}
		webServiceClient.setRuleLogDisabled(false);
		return requestEndpoint;
	}
	
	private static PaginationInfo processPaginationLogic(Application application, EndPoint requestEndpoint, HttpResponseWrapper responseWrapper,
			PagingConstants.PaginatorType paginatorType, PaginationInfo existingPaginationInfo) {
		
		// Returns null when the endpoint has no paging steps; otherwise returns a fresh state
		// object built from this response.
		PaginationInfo paginationInfo = null;
		String pagingSteps = requestEndpoint.getPaginationSteps();
		if (Util.isNotNullOrEmpty(pagingSteps)) {
			
			log.debug("==> Begin processing paging logic for endpoint with URL: " + requestEndpoint.getLoggingUrl());
			paginationInfo = new PaginationInfo();
			paginationInfo.setApplication(application);
			paginationInfo.setEndpoint(requestEndpoint);
			paginationInfo.setResponseBody(responseWrapper.getResponse());
			paginationInfo.setResponseHeaders(responseWrapper.getHeaders());
			if (null != existingPaginationInfo) {

				// Variables set by earlier pages are copied forward, so paging steps can build on
				// values computed on previous pages.
				paginationInfo.getVariableMap().putAll(existingPaginationInfo.getVariableMap());
			}
			WebServicesPaginator paginator = new WebServicesPaginator(paginatorType, paginationInfo);
			// Steps are evaluated one per line; the pattern matches a newline character.
			paginator.evaluate(pagingSteps.split("\\\n"));
			
			if (paginationInfo.isTerminate()) {
				
				log.debug("==> Paging needs to be terminated for: " + paginationInfo);
			}
			else {

				log.debug("==> Paging will continue for: " + paginationInfo);
			}
			log.debug("==> Paging logic processing ended for endpoint with URL: " + requestEndpoint.getLoggingUrl());
		}
		else {
			
			log.debug("==> No pagination configured for endpoint with URL: " + requestEndpoint.getLoggingUrl());
		}
		
		return paginationInfo;
	}
	/**
	 * @param endPoint
	 * @param preResponseMap
	 * @param datamap
	 * @param url
	 * @param appAttributes
	 * @return
	 */
	protected Map<String, Object> setRequestOptionMap(EndPoint endPoint, Map<String, Object> preResponseMap, Map<String, Object> datamap, String url, Attributes<String, Object> appAttributes) {

		// These option keys are what the request builder receives. `executeRequest` adds
		// `paginationInfo` to the same map when paging applies.
		Map<String, Object> requestOptions = new HashMap<String, Object>();
		requestOptions.put("request_contextURL", url);
		requestOptions.put("request_endPoint", endPoint);
		requestOptions.put("request_preResponseMap", preResponseMap);
		requestOptions.put("request_appAttributes", appAttributes);
		requestOptions.put("request_dataMap", datamap);
		return requestOptions;
	}
	/**
	 * @param endPoint
	 * @throws GeneralException 
	 * @throws Exception 
	 */
	private void prepareOAuth2AccessToken(EndPoint endPoint) throws GeneralException, Exception {
		
		// Prepares the token and Authorization header for OAuth2 and API-token applications; for
		// any other authentication method nothing changes.
		OAuthToken tokenInfo = null;
		Attributes<String, Object> appAttributes = connectorObject.getAttributes();
		String authtype = (String)appAttributes.get("authenticationMethod");

		if ("OAuth2Login".equals(authtype)) {

			// Retrieve the OAuth2 Access Token Info (if present)
			log.debug("Attempting to deserialize access token info...");
			// The token from a previous run or an earlier request is stored as JSON under
			// `oauth_token_info`.
			String serializedAccessToken = connectorObject.getEncryptedAttribute("oauth_token_info");
			if (!Util.isEmpty(serializedAccessToken)) {
				
				tokenInfo = new Gson().fromJson(serializedAccessToken, BaseOAuth2Token.class);
			}
			
			/*
			 * For a test connection, drop the access token info
			 * so the config parameters are verified again
			 */
			if ("Test Connection".equalsIgnoreCase(endPoint.getOperationType())) {
				
				log.debug("Operation is test connection. Setting access token info to NULL to reverify config parameters...");
				tokenInfo = null;
			}
			else {
				
				// Initialize token generator with existing access token info if possible
				log.debug("Initializing token generator with existing access token: " + tokenInfo);
				((BaseTokenClient)tokenGenerator).setToken((BaseOAuth2Token)tokenInfo);
			}

			// A new token is requested only when the generator reports that its current one needs
			// refreshing.
			if ((null != tokenGenerator) && tokenGenerator.needsRefresh()) {

				// Generate a token safely and return token info object!
				log.debug("Access token info missing or expired. Generating access token...");
				tokenInfo = tokenGenerator.generateToken();
			}

			log.debug("Access token information is: " + tokenInfo);
			
			// Check for authorization header
			Map<String, String> headers = endPoint.getHeader();
			if (null == headers) {
				
				headers = new HashMap<String, String>();
				endPoint.setHeader(headers);
			}

			/*
			 * Explicitly set authorization header in case a user forgets to do it.
			 * Or if it isn't using an expected format which will break us!
			 */
			if (!headers.containsKey("Authorization") || !headers.get("Authorization").contains(DEFAULT_PLACEHOLDER)) {
				
				log.debug("Explicitly setting missing authorization header in the endpoint!");
				headers.put("Authorization", "$application.accesstoken$");
			}
			
			// Store the information and save connector state
			if (!Util.isEmpty(connectorObject.getApplication().getId()) && null != tokenInfo) {

				log.debug("Saving access token info in application...");
				connectorObject.setConnectorState("oauth_token_info", new Gson().toJson(tokenInfo));
				// State is saved only when a token is available.
				if (!Util.isEmpty(tokenInfo.getRefreshToken())) {
					
					connectorObject.setConnectorState("refresh_token", tokenInfo.getRefreshToken());
					appAttributes.put("refresh_token", tokenInfo.getRefreshToken());
				}
				connectorObject.saveConnectorState();
			}
		}
		else if ("OAuthLogin".equals(authtype)) {

			// Retrieve the API Token Info (if present)
			log.debug("Attempting to deserialize API token info...");
			String serializedAccessToken = connectorObject.getEncryptedAttribute("accesstoken");
			if (!Util.isEmpty(serializedAccessToken)) {

				// The API token is split on spaces. "Bearer abc" gives type "Bearer" and token
				// "abc". A single word uses the bearer type, and three or more words use only the
				// first word as the token.
				String[] tokenSplit = serializedAccessToken.split(" ");
				tokenInfo = tokenSplit.length == 2 ? 
						new BaseOAuth2Token(tokenSplit[1], tokenSplit[0]) : 
							new BaseOAuth2Token(tokenSplit[0], TokenType.BEARER.toString());
			}
			
			log.debug("API Token info: " + tokenInfo);
		}
		// Both flows leave "type token" (for example "Bearer abc") in the `accesstoken` attribute,
		// which the Authorization placeholder refers to, plus the token as JSON.
		if (null != tokenInfo) {

			// Update access token and access token details in application scope
			appAttributes.put("accesstoken", tokenInfo.getTokenType() + " " + tokenInfo.getAccessToken());
			appAttributes.put("oauth_token_info", new Gson().toJson(tokenInfo));
		}
	}
	// #End OAuth2 Login Flow
	
	private EndPoint handleBeforeOperationRule(String ruleType, EndPoint endPoint, Map<String, Object> preResponseMap, WebServicesClient webserviceClient) throws GeneralException {

		// The rule receives the result of cloning the plan rather than the field itself; the field
		// is what gets logged after the rule.
		XMLObjectFactory xf = XMLObjectFactory.getInstance();
		ProvisioningPlan cloneprovPlan = (ProvisioningPlan) xf.clone(provisioningPlan, null);
		Application app = connectorObject.getApplication();

		Map<String, Object>  ruleContext = new HashMap<String, Object>();
		EndPoint updatedEndPt = null;
		ruleContext.put(RULE_INPUT_APP_KEY, app);
		ruleContext.put(RULE_INPUT_REQMAP_ENDPOINT, endPoint);
		ruleContext.put(RULE_INPUT_OLDRESOBJ_KEY, preResponseMap);
		ruleContext.put(RULE_INPUT_RESTCLIENT_KEY, webserviceClient);
		ruleContext.put(RULE_INPUT_PROVISIONING_PLAN, cloneprovPlan);
		ruleContext.put(RULE_INPUT_LOGGER_KEY, log);
		if (isDebugEnabled) {

			log.debug("Before Operation Rule Arguments :requestEndPoint : " +
					endPoint);
			if (preResponseMap != null) {
				
				log.debug("oldResponseMap" + preResponseMap.toString());
			}
			if (cloneprovPlan != null) {
				
				log.debug("provisioningPlan" + ProvisioningPlan.getLoggingPlan(cloneprovPlan).toXml());
			}
		}
		try {
			// The rule may return an `EndPoint`, or a map carrying `updatedEndPoint` and
			// optionally `connectorStateMap`. Any other result yields null, so the original
			// endpoint is kept.
			Object obj = connectorObject.runRule(ruleType, ruleContext);
			if (provisioningPlan != null) {
				
				log.debug("provisioningPlanAfter the beforeOperationRule execution" + ProvisioningPlan.getLoggingPlan(provisioningPlan).toXml());
			}
			if (obj instanceof EndPoint) {

				updatedEndPt = (EndPoint) obj;
				log.debug("Updated Endpoint Before Operation Rule:" + updatedEndPt);
			}
			else if (obj instanceof Map) {
				
				@SuppressWarnings("unchecked")
				Map<String, Object>  updatedInfoMap = (Map<String, Object> ) obj;
				if (log.isTraceEnabled()) {
					
					@SuppressWarnings("unchecked")
					Map<String, Object> filteredInfoMap = WebServiceConnectorUtil.maskEncryptedData(connectorObject.getStringListAttribute("encrypted"), updatedInfoMap);
					log.debug("Before Operation Rule updatedInfoMap : " + filteredInfoMap);
				}
				updatedEndPt = (EndPoint) ((Map<String, Object>) obj).get(RULE_OUTPUT_UPDATED_ENDPOINT);
				// The state map is removed from the rule's result and, when the application has an
				// id, each entry is written as connector state and saved.
				Map<String, Object>  connectorStateMap = (Map<String, Object> )((Map<String, Object>) obj).remove(RULE_OUTPUT_CONNECTORSTATEMAP);
				if (!Util.isEmpty(connectorObject.getApplication().getId()) && !Util.isEmpty(connectorStateMap)) {

					connectorStateMap.forEach((key, val) -> connectorObject.setConnectorState(key, val));
					connectorObject.saveConnectorState();
					log.debug("Updated connectorStateMap in Before Operation Rule");
				}
			}
			else {
			
				log.debug("Before Operation Rule returned invalid information.");
			}
		}
		catch (Exception e) {
			
			if (log.isErrorEnabled()) {

				log.error("Exception in the Before Rule: " + e.getMessage(), e);
				log.error("EndPoint: " + endPoint);
			}
			
			/*
			 * If the throw a before/after rule exception parameter is set
			 * Throw an error
			 */
			if ((app.getBooleanAttributeValue("throwBeforeAfterRuleException") &&
					WebServiceConnectorUtil.isAggregationOp(endPoint.getOperationType())) ||
								app.getBooleanAttributeValue("throwProvBeforeRuleException") &&
									!WebServiceConnectorUtil.isAggregationOp(endPoint.getOperationType())) {
				
				throw new GeneralException(e);
			}
		}
		return updatedEndPt;
	}

	/**
	 * This method masks any encrypted data.
	 * 
	 * @param updatedInfoMap
	 * @return A hashmap with masked encrypted data
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> filterEncryptedData(
			Map<String, Object> updatedInfoMap) {
		
		Map<String, Object> filteredInfoMap = new HashMap<String, Object>();
		List<String> encryptedAttrs = connectorObject
				.getStringListAttribute("encrypted");
		encryptedAttrs.add("password");
		updatedInfoMap.forEach((key, val) -> {
			if (!encryptedAttrs.contains(key))
				filteredInfoMap.put(key, val);
			else if (val != null)
				filteredInfoMap.put(key, "*****");
		});
		return filteredInfoMap;
	}
	
	/**
	 * Returns the map the after rule produced, minus any `connectorStateMap`, or null when the
	 * rule returned something other than a map or failed silently.
	 */
	private Map<String, Object> handleAfterOperationRule(String ruleType, EndPoint endPoint, List<Map<String, Object>> parsedResponse, String rawResponse,
			WebServicesClient webserviceClient) throws GeneralException {

		Application app = connectorObject.getApplication();
		Map<String, Object>  ruleContext = new HashMap<String, Object>();
		Map<String, Object>  updatedInfoMap = null;
		ruleContext.put(RULE_INPUT_APP_KEY, app);
		ruleContext.put(RULE_INPUT_REQMAP_ENDPOINT, endPoint);
		ruleContext.put(RULE_INPUT_RESPONSE_PARSED_KEY, parsedResponse);
		ruleContext.put(RULE_INPUT_RESPONSE_RAW_KEY, rawResponse);
		ruleContext.put(RULE_INPUT_RESTCLIENT_KEY, webserviceClient);
		ruleContext.put(RULE_INPUT_LOGGER_KEY, log);
		try {
			Object obj = connectorObject.runRule(ruleType, ruleContext);
			if (obj instanceof Map) {

				updatedInfoMap = (Map<String, Object> ) obj;
				if (log.isTraceEnabled()) {
					
					Map<String, Object> filteredInfoMap = 
							WebServiceConnectorUtil.maskEncryptedData(
									connectorObject.getStringListAttribute("encrypted"), 
									updatedInfoMap);
	        		log.trace("After Operation Rule updatedInfoMap : "
	        				+ filteredInfoMap);
				}

				// As in the before rule, the state entries are saved only when the application has
				// an id and the map is not empty.
				Map<String, Object>  connectorStateMap = (Map<String, Object> )((Map<String, Object>) obj).remove(RULE_OUTPUT_CONNECTORSTATEMAP);
				if (!Util.isEmpty(connectorObject.getApplication().getId()) && !Util.isEmpty(connectorStateMap)) {

					connectorStateMap.forEach((key, val) -> connectorObject.setConnectorState(key, val));
					
					connectorObject.saveConnectorState();
					log.debug("Updated connectorStateMap in After Operation Rule");
				}
			}
			else {
				
				log.debug("After Operation Rule returned invalid information.");
			}
		} 
        catch (Exception e) {
        	
			if (log.isErrorEnabled()) {
				
				log.error("Exception in the After Rule" + e.getMessage(), e);
				log.error("EndPoint : " + endPoint);
				log.error("Raw response : " + rawResponse);
				if (parsedResponse != null) { 
					log.error("Parsed response : " + parsedResponse.toString());
				}
			}
            
            /*
             * If the throw a before/after rule exception parameter is set
             * Throw an error
             */
            if (app.getBooleanAttributeValue("throwBeforeAfterRuleException") || 
                    app.getBooleanAttributeValue("throwProvAfterRuleException")) {
                    
                throw new GeneralException(e);
            }
        }
		return updatedInfoMap;
	}
	
	/**
	 * @param connObj
	 * @param elementList
	 * @param xpathMap
	 * @param isFirst
	 * @param operationType
	 * @param sortedEndPointlist
	 * @param dataMap
	 * @return
	 * @throws ConnectorException
	 */
	private List<Map<String, Object>> parseResourceObject(HttpResponseParser connObj,
			Object elementList, Map<String, String> xpathMap, boolean isFirst,
			String operationType, Map<Integer, EndPoint> sortedEndPointlist,
			Map<String, Object> dataMap) throws ConnectorException {
		
		// Records come from the parser's mapping. When `isFirst` is true, every later endpoint
		// runs once per record. For example, three endpoints and three records give six child
		// requests.
		List<Map<String, Object>> roList = new ArrayList<Map<String, Object>>();
		try {
			roList = connObj.getResourceObject(xpathMap, elementList);
			if (Util.isEmpty(roList)) {
				
				return roList;
			}
			boolean addResourceObject = true;
			for (Map<String, Object> resourceObjMap : roList) {
				addResourceObject = true;
				/*
				 * For the first endpoint, execute all child endpoints for each
				 * resource object and merge their data into it by calling
				 * executeAggregationEndPoint method.
				 * EndPoints after first i.e. child urls are executed.
				 */
				if (isFirst) {
					int index = 0;
					for (Map.Entry<Integer, EndPoint> entry : sortedEndPointlist
							.entrySet()) {
						EndPoint endPoint = entry.getValue();
						// The first entry of the map is skipped, since that is the endpoint whose
						// records are being processed.
						if (index < 1) {
							++index;
							continue;
						}
						try {
							executeAggregationEndPoint(operationType, endPoint,
									resourceObjMap, sortedEndPointlist, dataMap);
						} catch (Exception e) {
							// A failing child request does not stop the others or drop the record;
							// the record keeps whatever earlier children merged into it.
							addResourceObject = false;
							if (log.isErrorEnabled()) {
								
								log.error(operationType + " Failed for child Url "
										+ endPoint.getContextUrl() + operationType
										+ " request Details : " + endPoint);
							}
						}
					}
				}
				// A failed child request leaves a partial resource object in the response
				if (!addResourceObject) {
					log.debug("Adding Partial resource object as exception occurred : "
							+ resourceObjMap);
				}
				// Set disabled or lock status
				enableLockResourceObject(resourceObjMap);
			}
		} catch (Exception e) {
			// Wraps parser failures and anything thrown outside the per-child try block.
			log.error("Exception occurred in parseResourceObject : " + e.getMessage());
			throw new ConnectorException(e.getMessage(), e);
		}
		return roList;
	}
	
	/**
	 * enableLockResourceObject Sets lockStatus and enableStatus keys in resource data map.
	 * IIQ generates following keys based on attribute value in application configuration.
	 * <br/>
	 * IIQDisabled
	 * IIQLocked
	 * 
	 * @param resourceObjMap  ResourceObject data map
	 */
	public void enableLockResourceObject(Map<String, Object> resourceObjMap) {
		// Status settings take the form "attribute=value". For example, with `enableStatus`
		// "status=Active", a record whose status is "Disabled" gets `IIQDisabled` = true. The
		// flags are only ever added, never removed.
		String enableStatusAttr = (String) webServiceApp.getAttributes().get(ENABLE_STATUS_ATTR);
		String enableKey = getStatusKeyValue(enableStatusAttr, ATTR_KEY);
		String enableValue = getStatusKeyValue(enableStatusAttr, ATTR_VALUE);
		String lockStatusAttr = (String) webServiceApp.getAttributes().get(LOCK_STATUS_ATTR);
		String lockKey = getStatusKeyValue(lockStatusAttr, ATTR_KEY);
		String lockValue = getStatusKeyValue(lockStatusAttr, ATTR_VALUE);
		if (resourceObjMap.containsKey(enableKey)) {
			if (!getEnableLockStatus(enableValue, resourceObjMap.get(enableKey))) {
				resourceObjMap.put("IIQDisabled", true);
			}
		}
		if (resourceObjMap.containsKey(lockKey)) {
			if (!getEnableLockStatus(lockValue, resourceObjMap.get(lockKey))) {
				resourceObjMap.put("IIQLocked", true);
			}
		}
	}
	/**
	 * getStatusKeyValue returns Key/Value String from status Attribute KEY=VALUE
	 * 
	 * @param statusKey status string in KEY=VALUE format. For example enableStatus=Yes
	 * @param type Type KEY or VALUE to be return. Determines statusKey returned from the status string.
	 * @return
	 */
	String getStatusKeyValue(String statusKey, String type) {
		String key = null;
		if (Util.isNotNullOrEmpty(statusKey) && statusKey.contains(EQUAL_SEPERATOR)) {
			// Only the first two parts are used, so "a=b=c" yields key "a" and value "b".
			String[] strKey = statusKey.split(EQUAL_SEPERATOR);
			if (type.equals(ATTR_KEY)) {
				key = strKey[0];
			} else {
				key = strKey[1];
			}
		}
		return key;
	}
	
	/**
	 * getEnableLockStatus matches attrValue with statusValue and returns result.
	 * @param statusValue
	 * @param attrValue
	 * @return true if attrValue equals statusValue otherwise false. 
	 */
	boolean getEnableLockStatus(String statusValue, Object attrValue) {
		boolean flag;
		if (attrValue instanceof Boolean) {
			boolean val = ((Boolean) attrValue).booleanValue();
			// For Boolean values, a match needs the configured value to equal the attribute's
			// value, ignoring case.
			flag = Util.isNotNullOrEmpty(statusValue) && statusValue.toLowerCase().equals(String.valueOf(val));
		} else if (attrValue instanceof Integer) {
			// Integers match only when the configured value converts to the same number; a
			// conversion failure counts as no match.
			try {
				int val = ((Integer) attrValue).intValue();
				int statusIntValue = Util.atoi(statusValue);
				flag = val == statusIntValue;
			} catch (Exception e) {
				flag = false;
			}
		} else if (attrValue instanceof String) {
			// Strings match ignoring case, so "active" matches "Active".
			String val = (String) attrValue;
			flag = (Util.isNotNullOrEmpty(statusValue) && statusValue.toLowerCase().equals(val.toLowerCase()));
		} else {
			// Any other value type, null included, counts as a match, so neither the disabled nor
			// the locked flag is set.
			flag = true;
		}
		return flag;
	}
	
	/**
	 * This method executes aggregation endpoints and save/merge data into account data map may be resource object. 
	 * @param operationType Operation Type. For example Account Aggregation
	 * @param endPoint Endpoint to be executed.
	 * @param resourceObjMap Account data where data is saved.
	 * @param sortedEndPointlist Aggregation Endpoint list to be executed.
	 * @param dataMap Configuration data required to replace place holder inside endpoints.
	 * @throws Exception if exception occurs during execution.
	 */
	private void executeAggregationEndPoint(String operationType, EndPoint endPoint, Map<String, Object> resourceObjMap, Map<Integer, EndPoint> sortedEndPointlist,
			Map<String, Object> dataMap) throws Exception {
		// check if Aggregation usecase then only execute child endpoint
		if (WebServiceConnectorUtil.isAggregationOp(operationType)) {
			// The parent record becomes the child's previous response for placeholder use.
			// `isFirst` false stops further nesting, and the child's first record is merged into
			// the parent, overwriting keys of the same name.
			Object responseObject = executeRequest(endPoint, resourceObjMap, false, operationType, sortedEndPointlist, dataMap);
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> responseObjectList = (List<Map<String, Object>>) responseObject;
			if (responseObjectList != null && !responseObjectList.isEmpty()) {
				resourceObjMap.putAll(responseObjectList.get(0));
			}
		}
	}

	/**
	 * This Method returns Rest Service object which is used to send HTTP/REST request.
	 * 
	 * @param requestEndpoint
	 * @return
	 * @throws Exception
	 */
	private WebServicesClient getRestService(EndPoint requestEndpoint) throws Exception {
		
		// Builds a new client for each call. Credentials are added only for `BasicLogin` and only
		// when both username and password are non-empty.
		if (isDebugEnabled) {
			
			log.debug("Base URL + Context URL is: " + requestEndpoint.getLoggingUrl());
		}
		WebServicesClient webServiceClient = new WebServicesClient();
		
		// Prepare config map
		Map<String, String> config = new HashMap<String, String>();
		Attributes<String, Object> configAttrs = connectorObject.getAttributes();
		
		
		String authtype = (String) configAttrs.get("authenticationMethod");
		log.debug("Auth login method type :: " + authtype);
		if (Util.isNotNullOrEmpty(authtype)) {
			
			if (authtype.equals("BasicLogin")) {
				
				String username = (String) configAttrs.get("username");
		    	String password = (String) configAttrs.get("password");
		    	if (Util.isNotNullOrEmpty(username) && Util.isNotNullOrEmpty(password)) {
	    		
		    		config.put("username", username);
		    		config.put("password", password);
		    	}
			}
		}

        prepareWebServiceClient(webServiceClient, config, configAttrs, requestEndpoint);
		return webServiceClient;
	}
	
	/**
	 * @param webServiceClient
	 * @param config
	 * @param configAttrs
	 * @param requestEndPoint 
	 * @throws Exception
	 */
	private void prepareWebServiceClient(WebServicesClient webServiceClient, Map<String, String> config, Attributes<String, Object> configAttrs, EndPoint requestEndPoint) throws Exception {
		// TLS, host and cookie settings are copied as strings from the application attributes; a
		// missing setting is stored as null.
		config.put("clientCertificate", (String) configAttrs.get("clientCertificate"));
		config.put("clientKeySpec", (String) configAttrs.get("clientKeySpec"));
		
		config.put("trustAllCerts", (String) configAttrs.get("trustAllCerts"));
		config.put("allowAllHosts", (String) configAttrs.get("allowAllHosts"));
		config.put("httpCookieSpecsStandard", (String) configAttrs.get("httpCookieSpecsStandard"));
		
		/*
		 * Put in the timeout from customer's application, if any!
		 */
		String timeoutInSeconds = (String) configAttrs.get("timeoutInSeconds");
		if (Util.isNotNullOrEmpty(timeoutInSeconds)) {
			
			// The timeout is trimmed, so " 30 " is passed on as "30".
			config.put("timeoutInSeconds", timeoutInSeconds.trim());
		}
		
		/*
		 * Put in other useful data in client config
		 */
		Boolean isDevelopmentMode = configAttrs.getBoolean("isDevelopmentMode");
		config.put("isDevelopmentMode", isDevelopmentMode.toString());
		config.put("encryptedValues", Util.otos(requestEndPoint.getEncryptedAttrValues()));
		config.put("operationType", requestEndPoint.getOperationType());
		
		// The client is configured only when the endpoint has a full URL; otherwise it is returned
		// as created.
		if (Util.isNotNullOrEmpty(requestEndPoint.getFullUrl())) {
			
			config.put("url", requestEndPoint.getFullUrl());
	        webServiceClient.configure(config);
		}
	}
}
