package connector.sdk.webservices;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.common.http.client.HttpClientWrapper;
import connector.common.http.client.HttpRequestWrapper;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.http.exception.HttpException;
import connector.sdk.webservices.auth.ApiTokenAuthentication;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.BasicAuthentication;
import connector.sdk.webservices.auth.OAuth2Authentication;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.exception.WebServicesSdkRequestException;
import connector.sdk.webservices.paging.PagingConfig;
import connector.sdk.webservices.paging.PagingConstants;
import connector.sdk.webservices.request.HttpRequestBuilder;
import connector.sdk.webservices.request.RequestFactory;
import connector.sdk.webservices.resource.AppendResourceStrategy;
import connector.sdk.webservices.resource.Resource;
import connector.sdk.webservices.resource.ResourceResolutionStrategy;
import connector.sdk.webservices.resource.SimpleMergeResourceStrategy;
import connector.sdk.webservices.response.HttpResponseParser;

import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.DatatypeConverter;

/**
 * Defines the (main) mechanism to interpret the endpoints available for an 
 * action, prepare and trigger a web service request and process response of 
 * the request. This means, it constitutes invocation of all of the below 
 * functionality including execution of child endpoints (endpoints defined in 
 * parent endpoint's resources) and merging of outputs at each level. 
 */
public class ExecutionMediator {
	
	private static final Class<ExecutionMediator> CLASS = ExecutionMediator.class;

	private Map<String, Object> applicationAttributes;
	
	private Map<String, Object> connectorStateToUpdate = new HashMap<String, Object>();
	
	/**
	 * Public constructor to create a new instance of {@link ExecutionMediator}
	 * 
	 */
	public ExecutionMediator(Map<String, Object> applicationAttributes) {
		this.applicationAttributes = applicationAttributes;
	}
	
	public Map<String, Object> getConnectorStateToUpdate() {
		return connectorStateToUpdate;
	}
	
	/**
	 * Processes the given endpoints and resolves the output of each endpoint,
	 * utilizing applicable {@link ResourceResolutionStrategy}, with that of
	 * preceding endpoints. 
	 * 
	 * @param endpoints the endpoints to be traversed to fetch results
	 * @param planAttributes the plan attributes used while building requests
	 * @return a list of {@link Resource} objects; the list would have an object of {@link Resource}
	 * for each output resource
	 */
	public List<Resource> process(List<EndpointConfig> endpoints,
			Map<String, Object> planAttributes) throws WebServicesSdkException,
			CloneNotSupportedException {
		LoggingUtil.entering(CLASS, "process", new Object[] { endpoints, planAttributes });

		// Stays null until the first endpoint runs, so an empty or null endpoint list makes
		// process return null rather than an empty list.
		List<Resource> resourceObjects = null;

		if (!Util.isEmpty(endpoints)) {
			for (EndpointConfig currentEndpoint : endpoints) {
				LoggingUtil.debug(CLASS,
						"process: Attempting to process endpoint: {0}",
						new Object[] { currentEndpoint.getEndpointIdentifier() });

				List<Resource> resourcesFromCurrentEndpoint = null;

				/*
				 * Resolve with the resources of the previous endpoint, if any
				 */
				if (!Util.isEmpty(resourceObjects)) {
					LoggingUtil
							.debug(CLASS,
									"process: Previous endpoint's response is not empty and will be considered while processing of endpoint: {0}",
									new Object[] { currentEndpoint
											.getEndpointIdentifier() });

					ResourceResolutionStrategy resolutionStrategy = currentEndpoint
							.getResourceResolutionStrategy();

					/*
					 * Default 'append' strategy in case none set with the
					 * endpoint
					 */
					if (null == resolutionStrategy) {
						LoggingUtil
								.debug(CLASS,
										"process: No resolution strategy set. Defaulting to {0} for endpoint: {1}",
										new Object[] {
												AppendResourceStrategy.class,
												currentEndpoint
														.getEndpointIdentifier() });

						resolutionStrategy = new AppendResourceStrategy();
					}

					LoggingUtil
							.debug(CLASS,
									"process: Resource resolution strategy for endpoint ''{0}'': {1}",
									new Object[] {
											currentEndpoint
													.getEndpointIdentifier(),
											resolutionStrategy.getClass() });

					// Simple merge runs the endpoint once per previous resource and keeps the
					// outputs index-aligned with resourceObjects, so the strategy can pair element
					// i with element i.
					if (resolutionStrategy instanceof SimpleMergeResourceStrategy) {
						resourcesFromCurrentEndpoint = new ArrayList<Resource>();

						for (Resource resource : resourceObjects) {
							LoggingUtil
									.debug(CLASS,
											"process: Processing endpoint ''{0}'' with previous resource: {1}",
											new Object[] {
													currentEndpoint
															.getEndpointIdentifier(),
													resource });

							List<Resource> intermediate = processEndpoint(
									currentEndpoint, planAttributes, resource);

							// Only a single-resource result can be paired; zero or several results
							// count as no match for that position.
							if (!Util.isEmpty(intermediate)
									&& intermediate.size() == 1) {
								resourcesFromCurrentEndpoint.add(intermediate
										.get(0));
							} else {
								LoggingUtil
										.debug(CLASS,
												"process: Empty resource obtained for endpoint ''{0}'' with previous resource: {1}",
												new Object[] {
														currentEndpoint
																.getEndpointIdentifier(),
														resource });

								// A null placeholder keeps the list the same length as
								// resourceObjects; dropping it would shift every later pairing by
								// one.
								resourcesFromCurrentEndpoint.add(null);
							}
						}
					}
					else {
						LoggingUtil
								.debug(CLASS,
										"process: Resource resolution strategy is not Simple Merge. Processing endpoint: {0}",
										new Object[] { currentEndpoint
												.getEndpointIdentifier() });
						
						// Strategies other than simple merge run the endpoint once with no
						// previous resource and combine whole lists.
						resourcesFromCurrentEndpoint = processEndpoint(
								currentEndpoint, planAttributes, null);
					}

					resourceObjects = resolutionStrategy.resolve(
							resourceObjects, resourcesFromCurrentEndpoint);
				} else {
					LoggingUtil
							.debug(CLASS,
									"process: Previous endpoint's response is unavailable. Processing endpoint: {0}",
									new Object[] { currentEndpoint
											.getEndpointIdentifier() });

					resourceObjects = processEndpoint(currentEndpoint,
							planAttributes, null);
				}

				LoggingUtil
						.debug(CLASS,
								"process: Endpoint processing complete for: {0}",
								new Object[] { currentEndpoint
										.getEndpointIdentifier() });
			}
		}

		LoggingUtil.exiting(CLASS, "process", new Object[] { endpoints,
				planAttributes }, resourceObjects);

		return resourceObjects;
	}
	
	/**
	 * Processes an endpoint as represented by the supplied
	 * {@link EndpointConfig} to execute a descriptor/query using the HTTP
	 * client and returns a list of {@link Resource} objects as output.
	 * 
	 * @param endpoint
	 *            the {@link EndpointConfig} to be processed
	 * @param planAttributes
	 *            the plan attributes passed across invocations of endpoints
	 * @param previousResponse
	 *            the resource of the previous endpoint, if any
	 * @return a list of {@link Resource} objects
	 */
	public List<Resource> processEndpoint(EndpointConfig endpoint,
			Map<String, Object> planAttributes, Map<String, Object> previousResponse)
			throws WebServicesSdkException, CloneNotSupportedException {
		LoggingUtil.entering(CLASS, "processEndpoint", new Object[] { endpoint, planAttributes, previousResponse });

		// Allows one normal attempt plus one retry after an OAuth token refresh; every path that
		// does not retry ends in the break or a throw.
		int retriesRemaining = 2;
		List<Resource> resourceObjects = new ArrayList<Resource>();

		while (retriesRemaining > 0) {
			retriesRemaining--;

			AuthenticationProvider<?> authProvider = endpoint
					.getAuthenticationProvider();
			String username = null;
			String password = null;

			// Basic credentials are handed to the HTTP client; every other provider must
			// authenticate first, and a null provider fails on getClass in the debug call.
			if (authProvider instanceof BasicAuthentication) {
				LoggingUtil
						.debug(CLASS,
								"processEndpoint: Basic authentication provider encountered for endpoint: {0}",
								new Object[] { endpoint.getEndpointIdentifier() });

				username = ((BasicAuthentication) authProvider).getUsername();
				password = ((BasicAuthentication) authProvider).getPassword();
			} else {
				LoggingUtil
						.debug(CLASS,
								"processEndpoint: Authentication provider of type ''{0}'' encountered for endpoint: {1}",
								new Object[] { authProvider.getClass(),
										endpoint.getEndpointIdentifier() });

				authProvider.authenticate();

				if (authProvider instanceof ApiTokenAuthentication
						|| authProvider instanceof OAuth2Authentication) {
					// Both token providers get an Authorization header placeholder, so the request
					// builder can inject the token.
					checkAndAddMissingOauth2AuthorizationHeader(endpoint
							.getRequestConfig());
				}
			}

			LoggingUtil
					.debug(CLASS,
							"processEndpoint: Attempting to build request for endpoint: {0}",
							new Object[] { endpoint.getEndpointIdentifier() });

			RequestConfig requestConfig = endpoint.getRequestConfig();

			HttpRequestWrapper requestWrapper = prepareRequest(endpoint,
					applicationAttributes, planAttributes, previousResponse);

			LoggingUtil.debug(CLASS,
					"processEndpoint: Request creation completed for endpoint: {0}", 
					new Object[] { endpoint.getEndpointIdentifier() });

			LoggingUtil
					.trace(CLASS,
							"processEndpoint: Request information generated for endpoint ''{0}'': {1}",
							new Object[] { endpoint.getEndpointIdentifier(), requestWrapper });

			HttpResponseWrapper responseWrapper = null;

			URL url = requestConfig.getUrl();
			// The client is closed after each attempt; a URL with no explicit port passes -1 from
			// getPort.
			try (HttpClientWrapper httpClientWrapper = HttpClientWrapper
					.configure(url.getHost(), url.getPort(),
							"https".equals(url.getProtocol()), username,
							password, requestConfig.getSslOptions())) {
				LoggingUtil
						.debug(CLASS,
								"processEndpoint: Attempting to trigger request for endpoint ''{0}'' at: {1}",
								new Object[] { endpoint.getEndpointIdentifier(), url });

				responseWrapper = httpClientWrapper.execute(requestWrapper);

				LoggingUtil.debug(CLASS,
						"processEndpoint: Response received for endpoint ''{0}'' from: {1}",
						new Object[] { endpoint.getEndpointIdentifier(), url });
				
				LoggingUtil.trace(CLASS, "processEndpoint: Response for endpoint ''{0}'': {1}",
						new Object[] { endpoint.getEndpointIdentifier(), responseWrapper });
			} catch (HttpException e) {
				LoggingUtil.error(CLASS, "Exception while executing request for URL {0}", new Object[] { url }, e);

				/*
				 * Retry once with a fresh OAuth token when the failure
				 * indicates an authentication problem
				 */
				if (retriesRemaining > 0
						&& authProvider instanceof OAuth2Authentication
						&& checkOAuthTrigger(e.getErrorCode(),
								e.getMessage(), endpoint)) {
					continue;
				}

				throw new WebServicesSdkException(e);
			} catch (Exception e) {
				throw new WebServicesSdkException("Unable to initialize HTTP client.", e);
			}

			// Update HttpResponseWrapper in endpoint for use if required in other
			// than json result object for eg. httpheader/cookie objects
			endpoint.setRawResponse(responseWrapper);

			LoggingUtil.debug(CLASS,
					"processEndpoint: Attempting to process response of endpoint: {0}", 
					new Object[] { endpoint.getEndpointIdentifier() });
			
			// The parser is chosen from the request headers, so the headers decide how the body is
			// read.
			HttpResponseParser responseParser = SdkUtils
					.getResponseParser(requestConfig.getHeaders());

			LoggingUtil
					.debug(CLASS,
							"processEndpoint: Initialized response parser of type: {0}",
							new Object[] { responseParser.getClass() });

			List<Resource> pagedResourceObjects = responseParser.parseResources(
					responseWrapper.getResponse(), endpoint);

			LoggingUtil
					.debug(CLASS,
							"processEndpoint: Parsed {0} resource objects from response of endpoint: {1}",
							new Object[] {
									(Util.isEmpty(pagedResourceObjects)) ? Integer.valueOf(0)
											: pagedResourceObjects.size(),
									endpoint.getEndpointIdentifier() });

			LoggingUtil.trace(CLASS, "processEndpoint: Resource objects of endpoint ''{0}'': {1}",
					new Object[] { endpoint.getEndpointIdentifier(), pagedResourceObjects });

			LoggingUtil.debug(CLASS,
					"procesEndpoint: Attempting to process {0} child endpoints for: {1}",
					new Object[] { ((null != endpoint.getChildEndpoints()) ? Integer.valueOf(endpoint.getChildEndpoints().size()) : Integer.valueOf(0)), endpoint.getEndpointIdentifier() });

			// Each child endpoint's resolved output becomes the input of the next child, so child
			// order matters.
			if (!Util.isEmpty(endpoint.getChildEndpoints())) {
				/*
				 * Process child endpoints sequentially and resolve output with
				 * the current endpoint
				 */
				for (EndpointConfig childEndpoint : endpoint.getChildEndpoints()) {
					ResourceResolutionStrategy resolutionStrategy = childEndpoint
							.getResourceResolutionStrategy();

					if (null == resolutionStrategy) {
						LoggingUtil
								.debug(CLASS,
										"processEndpoint: No resource resolution strategy set. Defaulting to {0} for endpoint: {1}",
										new Object[] {
												AppendResourceStrategy.class,
												endpoint.getEndpointIdentifier() });

						resolutionStrategy = new AppendResourceStrategy();
					}

					List<Resource> childResources = null;

					// With no parsed resources, simple merge cannot pair anything and the child
					// runs once with no previous resource.
					if (!Util.isEmpty(pagedResourceObjects)
							&& resolutionStrategy instanceof SimpleMergeResourceStrategy) {
						childResources = new ArrayList<Resource>();
						for (Resource resource : pagedResourceObjects) {
							// Recursion: the child runs its own retry, children and paging logic
							// for each parent resource.
							List<Resource> intermediate = processEndpoint(
									childEndpoint, planAttributes, resource);

							if (!Util.isEmpty(intermediate)
									&& intermediate.size() == 1) {
								childResources.add(intermediate.get(0));
							} else {
								childResources.add(null);
							}
						}
					}
					else {
						childResources = processEndpoint(
								childEndpoint, planAttributes, null);
					}

					LoggingUtil
							.debug(CLASS,
									"process: Resolving resource objects of previous endpoint and current endpoint {0} using {1}",
									new Object[] {
											childEndpoint
													.getEndpointIdentifier(),
											resolutionStrategy.getClass() });

					pagedResourceObjects = resolutionStrategy.resolve(
							pagedResourceObjects, childResources);
				}
			}
			
			LoggingUtil.debug(CLASS,
					"procesEndpoint: Processing of {0} child endpoints completed for: {1}",
					new Object[] { ((null != endpoint.getChildEndpoints()) ? Integer.valueOf(endpoint.getChildEndpoints().size()) : Integer.valueOf(0)), endpoint.getEndpointIdentifier() });

			if (!Util.isEmpty(pagedResourceObjects)) {
				resourceObjects.addAll(pagedResourceObjects);
			}

			PagingConfig pagingConfig = endpoint.getPagingConfig();

			LoggingUtil.debug(CLASS,
					"procesEndpoint: Attempting to process paging logic for endpoint: {0}", 
					new Object[] { endpoint.getEndpointIdentifier() });

			// The result is only logged; the loop breaks after one page either way, so this call
			// moves paging state forward without fetching the next page.
			boolean terminatePaging = (null != pagingConfig) ? processPagingLogicAndUpdateEndpoint(endpoint, responseWrapper, 
					SdkUtils.getPagingType(endpoint.getRequestConfig()
					.getHeaders())) : true;

			LoggingUtil.debug(CLASS,
					"processEndpoint: Paging logic for endpoint ''{0}'' will terminate?: {1}",
					new Object[] { endpoint.getEndpointIdentifier(), terminatePaging });

			LoggingUtil
					.debug(CLASS,
							"procesEndpoint: Paging logic ended for endpoint: {0}",
							new Object[] { endpoint.getEndpointIdentifier() });

			break;
		}

		LoggingUtil.exiting(CLASS, "processEndpoint", new Object[] { endpoint,
				planAttributes, previousResponse }, resourceObjects);

		return resourceObjects;
	}
	
	/**
	 * Checks whether authorization header is present in the endpoint, if not
	 * then adds the header explicitly that injects access token
	 * 
	 * @param requestConfig
	 *            the request config of the endpoint that has to be included
	 *            with the authorization header
	 */
	private static void checkAndAddMissingOauth2AuthorizationHeader(
			RequestConfig requestConfig) {
		LoggingUtil.entering(CLASS,
				"checkAndAddMissingOauth2AuthorizationHeader", new Object[] { requestConfig });

		Map<String, String> headers = requestConfig.getHeaders();

		// The map is created before setHeaders because an empty map passed there is discarded in
		// favor of clearing the existing one.
		if (null == headers) {
			headers = new HashMap<String, String>();
			requestConfig.setHeaders(headers);
		}

		/*
		 * Add authorization header to the endpoint explicitly if it is not
		 * added by definition
		 */
		if (headers.containsKey("Authorization")
				&& headers.get("Authorization").contains("$")) {
			LoggingUtil
					.debug(CLASS,
							"Authorization header present in the endpoint!",
							null);
		} else {
			LoggingUtil
					.debug(CLASS,
							"Explicitly setting missing authorization header in the endpoint!",
							null);

			headers.put("Authorization", "$application.accesstoken$");
		}

		LoggingUtil.exiting(CLASS,
				"checkAndAddMissingOauth2AuthorizationHeader", new Object[] { requestConfig },
				null);
	}
	
	/**
	 * Evaluated the data and pagination attributes from the response of current
	 * endpoint and determines whether pagination needs to be terminated for the
	 * endpoint
	 * 
	 * @param endpoint
	 *            the endpoint against which pagination and data attributes are
	 *            to be evaluated
	 * @param responseWrapper
	 *            the response wrapper object from the request executed on the
	 *            under consideration
	 * @param paginatorType
	 *            the paginator type to be used for computing index oriented
	 *            pagination attributes
	 * @return a boolean value indicating whether pagination has to be terminated
	 *         for the endpoint
	 */
	private static boolean processPagingLogicAndUpdateEndpoint(
			EndpointConfig endpoint, HttpResponseWrapper responseWrapper,
			PagingConstants.PaginatorType paginatorType) {
		boolean terminatePagination;

		// Without paging steps nothing is evaluated, and pagination ends at once.
		if (null == endpoint.getPagingConfig()
				|| Util.isEmpty(endpoint.getPagingConfig().getPaginationSteps())) {
			LoggingUtil
					.debug(CLASS,
							"No paging steps defined for endpoint ''{0}'', terminating paging...",
							new Object[] { endpoint.getEndpointIdentifier() });

			terminatePagination = true;
		} else {
			LoggingUtil
					.debug(CLASS,
							"==> Begin processing paging logic for endpoint: {0}",
							new Object[] { endpoint.getEndpointIdentifier() });

			PagingConfig pagingConfig = endpoint.getPagingConfig();
			WebServicesPaginator paginator = new WebServicesPaginator(
					paginatorType, endpoint);

			/*
			 * Compute value of application attributes and data with pagination
			 * requirements
			 */
			paginator.evaluate(pagingConfig.getPaginationSteps().toArray(
					new String[] {}));

			if (pagingConfig.isTerminate()) {
				LoggingUtil
						.debug(CLASS,
								"==> Paging will be terminated for endpoint: {0}",
								new Object[] { endpoint.getEndpointIdentifier() });

				terminatePagination = true;
			} else {
				String currentDataHash;

				try {
					LoggingUtil.debug(CLASS,
							"==> Calculating data hash value for endpoint: {0}",
							new Object[] { endpoint.getEndpointIdentifier() });

					/*
					 * Compute data hash to compare with the value of the
					 * previous iteration
					 */
					currentDataHash = calculateDataHash(responseWrapper
							.getResponse());
				} catch (NoSuchAlgorithmException e) {
					/*
					 * Do not expect control to reach here
					 */
					throw new WebServicesSdkException(e);
				}

				String previousDataHash = pagingConfig.getDataHash();

				// Identical consecutive response bodies mean the server returns the same page
				// again; stopping here prevents an endless paging loop.
				if (!Util.isEmpty(previousDataHash)
						&& previousDataHash.equals(currentDataHash)) {
					/*
					 * Pagination will be terminated since the data hash value
					 * of previous iteration and the current iteration are same
					 */
					pagingConfig.setTerminate(true);

					LoggingUtil
							.debug(CLASS,
									"==> Data hash is same. Paging will be terminated for endpoint: {0}",
									new Object[] { endpoint
											.getEndpointIdentifier() });
				} else {
					// The hash is stored only when paging continues, so the next call compares
					// against the latest page.
					pagingConfig.setDataHash(currentDataHash);

					LoggingUtil
							.debug(CLASS,
									"==> Paging will continue for endpoint: {0}",
									new Object[] { endpoint
											.getEndpointIdentifier() });
				}
			}

			LoggingUtil
					.debug(CLASS,
							"==> Paging logic processing ended for endpoint: {0}",
							new Object[] { endpoint.getEndpointIdentifier() });

			// Read from the config so a terminate flag set by the steps or the hash check is
			// reported the same way.
			terminatePagination = endpoint.getPagingConfig().isTerminate();			
		}

		return terminatePagination;
	}
	
	/**
	 * Calculates hash value of the supplied input data. This is typically used
	 * to detect possibly infinite loops in paging logic
	 * 
	 * @param inputData
	 *            the input data for which hash value has to be determined
	 * @return the hash value of the input data
	 * @throws NoSuchAlgorithmException
	 *             should not ever occur if at all, then only, there is a
	 *             potential bug in this implementation
	 */
	private static String calculateDataHash(String inputData)
			throws NoSuchAlgorithmException {
		// MD5 is used only to compare pages, not for security; an equal hash is treated as equal
		// data. getBytes uses the platform charset and a null body throws.
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(inputData.getBytes());
		byte[] digest = md.digest();

		return DatatypeConverter.printHexBinary(digest).toUpperCase();
	}
	
	/**
	 * Evaluates whether the supplied error code and message should trigger the
	 * OAuth flow again. The method uses the 'possibleHttpErrorCodes' and
	 * 'possibleHttpErrorMessages' properties of {@link ResponseConfig} to
	 * evaluate whether the request has to be processed again with OAuth
	 * authentication mechanism.
	 * 
	 * @param errorCode
	 *            the error code with which the response was terminated from a
	 *            web server
	 * @param message
	 *            the error message contained within the response body
	 * @param endpoint
	 *            the endpoint to which the request was fired
	 * @return a boolean value indicating whether the OAuth flow should be
	 *         triggered again
	 */
	private boolean checkOAuthTrigger(int errorCode, String message,
			EndpointConfig endpoint) {
		// A 401 always triggers; configured codes and messages only add more triggers.
		boolean trigger = (errorCode == 401);

		/*
		 * Check with error codes only if another case is not satisfied
		 */
		if (!trigger) {
			Set<Integer> errorCodes = endpoint.getResponseConfig()
					.getPossibleHttpErrorCodes();

			if (!Util.isEmpty(errorCodes) && errorCodes.contains(errorCode)) {
				LoggingUtil
						.debug(CLASS,
								"==> Status code ''{0}'' encountered in response.",
								new Object[] { errorCode });

				trigger = true;
			}
		}

		/*
		 * Check with error messages only if another case is not satisfied
		 */
		if (!trigger) {
			Set<String> errorMsgs = endpoint.getResponseConfig()
					.getPossibleHttpErrorMessages();

			if (!Util.isEmpty(message) && !Util.isEmpty(errorMsgs)) {
				for (String errorMsg : errorMsgs) {
					// A plain substring match, so one short configured message can match many
					// bodies.
					if (message.contains(errorMsg)) {
						LoggingUtil
								.debug(CLASS,
										"==> Error message ''{0}'' found in response body.",
										new Object[] { errorMsg });

						trigger = true;
						break;
					}
				}
			}
		}

		if (trigger) {
			LoggingUtil.debug(CLASS,
					"Attempting to re-trigger OAuth mechanism...", null);

			/*
			 * Remove token from the application attributes and call the
			 * authentication provider again to get a fresh token
			 */
			applicationAttributes.remove("accesstoken");

			endpoint.getAuthenticationProvider().authenticate();
		}
		
		return trigger;
	}
	
	/**
	 * Prepares a request as specified in the provided {@link EndpointConfig}.
	 * 
	 * @param endpointConfig
	 *            the {@link EndpointConfig} of the endpoint
	 * @param applicationAttributes
	 *            the application attributes
	 * @param planAttributes
	 *            the plan attributes
	 * @param previousResponse
	 *            the resource of the previous endpoint, if any
	 * 
	 * @return a complete {@link HttpRequestWrapper} object to be used to fire
	 *         request
	 */
	private static HttpRequestWrapper prepareRequest(
			EndpointConfig endpointConfig,
			Map<String, Object> applicationAttributes,
			Map<String, Object> planAttributes,
			Map<String, Object> previousResponse)
			throws WebServicesSdkRequestException, CloneNotSupportedException {
		// Fails with a null pointer if the request config has a null header map.
		HttpRequestBuilder requestBuilder = RequestFactory
				.getRequestBuilder(endpointConfig.getRequestConfig()
						.getHeaders().get("Content-Type"));

		return requestBuilder.buildRequest(endpointConfig, applicationAttributes, planAttributes, previousResponse);
	}
}
