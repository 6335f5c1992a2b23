package connector.sdk.webservices.builder;

import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.paging.PagingConfig;
import connector.sdk.webservices.resource.AppendResourceStrategy;
import connector.sdk.webservices.resource.ResourceResolutionStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Builder class for building endpoint configuration({@link EndpointConfig}) instances 
 * </br> This class supports parent and child links hierarchical form so
 * as to be able to build nested endpoint configurations
 */
public class EndpointConfigBuilder {
	
	/**
	 * Global endpoint identifier for this endpoint
	 */
	private String endpointIdentifier;
	
	/**
	 * {@link WebServicesSdkConstants.OPERATION_TYPE} for this endpoint
	 */
	private WebServicesSdkConstants.OPERATION_TYPE operationType;

	/**
	 * {@link AuthenticationProvider} for this endpoint
	 */
	private AuthenticationProvider<?> authenticationProvider;
	
	/**
	 * Resolution strategy({@link ResourceResolutionStrategy} instance) for resolving operation URL for this endpoint
	 */
	private ResourceResolutionStrategy resourceResolutionStrategy;
	
	/**
	 * List of {@link EndpointConfigBuilder} instances building child endpoint configurations
	 */
	private List<EndpointConfigBuilder> childEndpointBuilders = new ArrayList<>();
	
	/**
	 * Builder of the request configuration for this endpoint
	 */
	private RequestConfigBuilder requestConfigBuilder = new RequestConfigBuilder();
	
	/**
	 * Builder of the response configuration for this endpoint
	 */
	private ResponseConfigBuilder responseConfigBuilder = new ResponseConfigBuilder();
	
	/**
	 * initial offset/page start index of a paginated API
	 */
	private int pageInitialOffset;
	
	/**
	 * Size of paginated API to fetch
	 */
	private int pageSize;
	
	/**
	 * List of pagination steps
	 */
	private List<String> paginationSteps;
	
	public EndpointConfigBuilder(String endpointIdentifier, WebServicesSdkConstants.OPERATION_TYPE operationType){
		
		this.endpointIdentifier = Objects.requireNonNull(endpointIdentifier, "Endpoint identifier is required.");
		this.operationType = Objects.requireNonNull(operationType, "Operation type is required.");
	}

	public EndpointConfigBuilder authenticationProvider(AuthenticationProvider<?> authenticationProvider) {

		this.authenticationProvider = authenticationProvider;
		return this;
	}

	public EndpointConfigBuilder resourceResolutionStrategy(ResourceResolutionStrategy resourceResolutionStrategy) {

		this.resourceResolutionStrategy = resourceResolutionStrategy;
		return this;
	}

	public EndpointConfigBuilder url(String url) {

		requestConfigBuilder.url(url);
		return this;
	}

	public EndpointConfigBuilder httpMethod(WebServicesSdkConstants.HTTP_METHOD httpMethod) {

		requestConfigBuilder.httpMethod(httpMethod);
		return this;
	}

	public EndpointConfigBuilder headers(Map<String, String> headers) {

		requestConfigBuilder.headers(headers);
		return this;
	}

	public EndpointConfigBuilder body(Object body) {

		requestConfigBuilder.body(body);
		return this;
	}

	public EndpointConfigBuilder sslOptions(Map<String, Object> sslOptions) {

		requestConfigBuilder.sslOptions(sslOptions);
		return this;
	}

	public EndpointConfigBuilder successCodes(Set<Integer> successCodes) {

		responseConfigBuilder.successCodes(successCodes);
		return this;
	}

	public EndpointConfigBuilder rootPath(String rootPath) {
		
		responseConfigBuilder.rootPath(rootPath);
		return this;
	}

	public EndpointConfigBuilder attributeMapping(Map<String, String> attributeMapping) {
		
		responseConfigBuilder.attributeMapping(attributeMapping);
		return this;
	}
	
	public EndpointConfigBuilder possibleHttpErrorCodes(Set<Integer> possibleHttpErrorCodes) {
		
		responseConfigBuilder.possibleHttpErrorCodes(possibleHttpErrorCodes);
		return this;
	}
	
	public EndpointConfigBuilder possibleHttpErrorMessages(Set<String> possibleHttpErrorMessages) {
		
		responseConfigBuilder.possibleHttpErrorMessages(possibleHttpErrorMessages);
		return this;
	}
	
	public EndpointConfigBuilder addChildEndpoint(EndpointConfigBuilder childEndpointBuilder){
		
		if(!Objects.isNull(childEndpointBuilder))
			childEndpointBuilders.add(childEndpointBuilder);
		
		return this;
	}
	
	public EndpointConfigBuilder pageInitialOffset(int pageInitialOffset) {
		
		this.pageInitialOffset = pageInitialOffset;
		return this;
	}
	
	public EndpointConfigBuilder pageSize(int pageSize) {
		
		this.pageSize = pageSize;
		return this;
	}
	
	public EndpointConfigBuilder paginationSteps(List<String> paginationSteps) {
		
		this.paginationSteps = paginationSteps;
		return this;
	}
	
	public EndpointConfig build(){
		
		return build(null);
	}
	
	/**
	 * Build a nested/hierarchical web services connector endpoint configuration structure
	 * starting with current builder instance as the top-level endpoint configuration builder instance
	 * 
	 * @param parent: Parent endpoint config instance, that is currently being built, if any
	 * @return {@link EndpointConfig} instance built by this builder instance configured 
	 * with child endpoint configurations  
	 */
	private EndpointConfig build(EndpointConfig parent){

		EndpointConfig epConfig = Objects.isNull(parent) ? new EndpointConfig(endpointIdentifier, operationType)
				: parent.createChildEndpoint();
		
		// A child sets its own provider only when it differs from the parent's; a parent
		// without a provider counts as differing.
		if(!Objects.isNull(authenticationProvider)
				&& (Objects.isNull(parent) || !Objects.equals(parent.getAuthenticationProvider(), authenticationProvider)))
			epConfig.setAuthenticationProvider(authenticationProvider);
		
		// Without an explicit strategy the endpoint falls back to AppendResourceStrategy.
		if(!Objects.isNull(resourceResolutionStrategy))
			epConfig.setResourceResolutionStrategy(resourceResolutionStrategy);
		else
			epConfig.setResourceResolutionStrategy(new AppendResourceStrategy());
		
		// Request building throws when the URL is empty or malformed, so every endpoint in the
		// tree, children included, needs its own URL.
		epConfig.setRequestConfig(requestConfigBuilder.build());
		epConfig.setResponseConfig(responseConfigBuilder.build());
		
		PagingConfig pagingConfig = new PagingConfig();
		// A negative offset is clamped to 0, and a page size of zero or less becomes 50; for
		// example pageSize(-5) yields 50.
		pagingConfig.setPageInitialOffset(pageInitialOffset < 0 ? 0 : pageInitialOffset);
		pagingConfig.setPageSize(pageSize > 0 ? pageSize : 50);
		pagingConfig.setPaginationSteps(this.paginationSteps);
		epConfig.setPagingConfig(pagingConfig);
		
		// Each child is built recursively with this endpoint's config as its parent, giving
		// depth-first construction.
		childEndpointBuilders.stream()
							 .forEach(childEpBuilder -> buildChildEndpoint(epConfig,childEpBuilder));

		// The top level returns its own config; a nested call returns the parent it was handed.
		return Objects.isNull(parent) ? epConfig : parent;
	}
	
	private static EndpointConfig buildChildEndpoint(EndpointConfig epConfig, EndpointConfigBuilder childEpBuilder){

		return childEpBuilder.build(epConfig);
	}
}
