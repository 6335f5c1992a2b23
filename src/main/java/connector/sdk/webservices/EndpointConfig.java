/*
 * Holds the settings for calling one endpoint of an external system: request, response and paging
 * configuration, an authentication provider, before and after rule names, and a free-form
 * attribute map. Endpoints form a tree through createChildEndpoint, which numbers each child and
 * names it after its parent. A child whose operation type or authentication provider is null takes
 * the parent's value, looked up again on each getter call. clone gives a copy whose request,
 * response and paging configs are cloned and whose attributes are deep-cloned, while parent,
 * children, provider and raw response are shared with the original.
 */
package connector.sdk.webservices;

import connector.common.Util;
import connector.common.http.client.HttpResponseWrapper;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.NoAuthentication;
import connector.sdk.webservices.paging.PagingConfig;
import connector.sdk.webservices.resource.ResourceResolutionStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the complete details of an endpoint of an external system.
 * 
 * Every endpoint has,
 * <ul>
 * 	<li> an identifier to ease distinguish between multiple endpoints
 * 	<li> an endpoint operation type for distinguish between operations
 * 	<li> details of the request being sent to an endpoint
 * 	<li> details of the response expected from an endpoint
 * 	<li> the authentication provider that provides users credentials or security tokens
 * 	<li> rules that will be executed before or after the endpoint execution
 * 	<li> a customizable mechanism to resolve response contents expected from an endpoint
 * </ul>
 */
public class EndpointConfig implements Cloneable {
	private int sequenceId;
	private String endpointIdentifier;
	private WebServicesSdkConstants.OPERATION_TYPE operationType;
	private EndpointConfig parent;
	private List<EndpointConfig> childEndpoints;
	private AuthenticationProvider<?> authenticationProvider;
	private RequestConfig requestConfig;
	private ResponseConfig responseConfig;
	private PagingConfig pagingConfig;
	private ResourceResolutionStrategy resourceResolutionStrategy;
	private String beforeRule;
	private String afterRule;
	private Map<String, Object> applicationAttributes;
	private HttpResponseWrapper rawResponse;
	
	public EndpointConfig(String endpointIdentifier, WebServicesSdkConstants.OPERATION_TYPE operationType) {
		this.endpointIdentifier = endpointIdentifier;
		this.operationType = operationType;

		// Top-level endpoints start at 1; children get their number from the private constructor
		// instead.
		this.sequenceId = 1;		//Set the default sequence to 1
	}
	/**
	 * Leaves operationType and authenticationProvider null so that the getters fall back to the
	 * parent. The sequence is computed before createChildEndpoint adds the child to the list, so
	 * with two existing children the new one gets 3 and, under a parent named "Users", the
	 * identifier "Users Child 3".
	 */
	private EndpointConfig(EndpointConfig parent) {
		if (null != parent) {
			this.parent = parent;

			//Implicitly set the sequence to next available number
			this.sequenceId = Util.isEmpty(parent.getChildEndpoints()) ? 1 : parent.getChildEndpoints().size() + 1;

			this.endpointIdentifier = parent.endpointIdentifier + " Child " + this.sequenceId;
		}
	}
	
	public WebServicesSdkConstants.OPERATION_TYPE getOperationType() {
		// Recurses up the parent chain until a non-null type is found; it returns null if the root
		// has none either.
		return (null == this.operationType && null != this.parent) ? this.parent.getOperationType() : this.operationType; 
	}
	public RequestConfig getRequestConfig() {
		return requestConfig;
	}
	public void setRequestConfig(RequestConfig requestConfig) {
		this.requestConfig = requestConfig;
	}
	public ResponseConfig getResponseConfig() {
		return responseConfig;
	}
	public void setResponseConfig(ResponseConfig responseConfig) {
		this.responseConfig = responseConfig;
	}
	public PagingConfig getPagingConfig() {
		return pagingConfig;
	}
	public void setPagingConfig(PagingConfig pagingConfig) {
		this.pagingConfig = pagingConfig;
	}
	public ResourceResolutionStrategy getResourceResolutionStrategy() {
		return resourceResolutionStrategy;
	}
	public void setResourceResolutionStrategy(ResourceResolutionStrategy resourceResolutionStrategy) {
		this.resourceResolutionStrategy = resourceResolutionStrategy;
	}
	public String getBeforeRule() {
		return beforeRule;
	}
	public void setBeforeRule(String beforeRule) {
		this.beforeRule = beforeRule;
	}
	public String getAfterRule() {
		return afterRule;
	}
	public void setAfterRule(String afterRule) {
		this.afterRule = afterRule;
	}
	public int getSequenceId() {
		return sequenceId;
	}
	public String getEndpointIdentifier() {
		return endpointIdentifier;
	}
	public EndpointConfig getParent() {
		return parent;
	}
	public AuthenticationProvider<?> getAuthenticationProvider() {
		// Resolves through ancestors the same way as getOperationType, but a root without a
		// provider yields NoAuthentication.INSTANCE rather than null.
		if (null == this.authenticationProvider) {
			return (null == this.parent) ? NoAuthentication.INSTANCE : this.parent.getAuthenticationProvider();
		}

		return this.authenticationProvider ;
	}
	public void setAuthenticationProvider(AuthenticationProvider<?> authenticationProvider) {
		this.authenticationProvider = authenticationProvider;
	}
	/**
	 * Returns null until setAttribute or getEncryptedAttrValues has created the map.
	 */
	public Map<String, Object> getApplicationAttributes() {
		return applicationAttributes;
	}
	public Object getAttribute(String name) {
		return (null != this.applicationAttributes) ? this.applicationAttributes.get(name) : null;
	}
	public void setAttribute(String name, Object value) {
		if (applicationAttributes == null)
			applicationAttributes = new HashMap<String, Object>();
		applicationAttributes.put(name, value);
	}
	
	public void setEncryptedAttrValues(Collection<Object> encryptedAttrValues) {
		// Stores the values under the "encrypted" key of the attribute map, the same key
		// getEncryptedAttrValues reads.
		setAttribute("encrypted", encryptedAttrValues);
	}

	@SuppressWarnings("unchecked")
	/**
	 * Get the values encrypted in this endpoint.
	 * Stores a new empty list in the attributes if no values have been added till now.  
	 * 
	 * @return Collection<Object>
	 */
	public Collection<Object> getEncryptedAttrValues() {
		if (null == this.applicationAttributes)
			applicationAttributes = new HashMap<String, Object>();

		// The unchecked cast assumes only a Collection is stored under "encrypted"; any other
		// value there raises ClassCastException.
		Collection<Object> encAttrs = (Collection<Object>)this.applicationAttributes.get("encrypted");
		// A missing or empty collection is replaced by a new stored ArrayList, so values a caller
		// adds to the returned collection stay in this endpoint's attributes.
		if (Util.isEmpty(encAttrs)) {
			encAttrs = new ArrayList<Object>();
			setEncryptedAttrValues(encAttrs);
		}

		return encAttrs;
	}
	
	public HttpResponseWrapper getRawResponse() {
		return rawResponse;
	}
	public void setRawResponse(HttpResponseWrapper rawResponse) {
		this.rawResponse = rawResponse;
	}
	
	/**
	 * The child is built before it is added to childEndpoints, which is what makes its sequence
	 * equal to the prior child count plus one.
	 */
	public EndpointConfig createChildEndpoint() {
		EndpointConfig child = new EndpointConfig(this);
		if (null == this.childEndpoints) {
			this.childEndpoints = new ArrayList<EndpointConfig>();
		}
		this.childEndpoints.add(child);

		return child;
	}
	public List<EndpointConfig> getChildEndpoints() {
		return this.childEndpoints;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Builds through the public constructor instead of super.clone, then copies sequenceId
		// over the default 1.
		EndpointConfig cloned = new EndpointConfig(this.endpointIdentifier, this.operationType);
		cloned.sequenceId = this.sequenceId;
		cloned.parent = this.parent;
		// Requires request, response and paging configs to be set; if any of them is null, this
		// throws NullPointerException.
		cloned.requestConfig = (RequestConfig) this.requestConfig.clone();
		cloned.responseConfig = (ResponseConfig) this.responseConfig.clone();
		cloned.pagingConfig = (PagingConfig) this.pagingConfig.clone();
		cloned.resourceResolutionStrategy = this.resourceResolutionStrategy;

		// Only the list is new; the child objects are shared, and their parent field still points
		// to the original endpoint, not the clone.
		if (!Util.isEmpty(this.childEndpoints)) {
			cloned.childEndpoints = new ArrayList<EndpointConfig>();
			for(EndpointConfig epConfig : this.childEndpoints) {
				cloned.childEndpoints.add(epConfig);
			}
		}
		
		cloned.authenticationProvider = this.authenticationProvider;
		cloned.beforeRule = this.beforeRule;
		cloned.afterRule = this.afterRule;
		// An empty attribute map comes out as null in the clone, so callers must not assume the
		// map exists.
		cloned.applicationAttributes = !Util.isEmpty(this.applicationAttributes) ? SdkUtils.deepClone(this.applicationAttributes) : null;
		cloned.rawResponse = this.rawResponse;
		
		return cloned;
	}
	@Override
	public String toString() {
		// Uses the getters, so inherited operation type and provider are printed. The parent
		// appears only by identifier, which avoids printing the parent's child list again, while
		// children are printed in full.
		return "EndpointConfig [sequenceId=" + sequenceId + ", endpointIdentifier=" + endpointIdentifier
				+ ", operationType=" + getOperationType() + ", parent=" + (null != this.parent ? this.parent.getEndpointIdentifier() : null) 
				+ ", requestConfig=" + requestConfig + ", responseConfig=" + responseConfig
				+ ", pagingConfig=" + pagingConfig + ", resourceResolutionStrategy=" + resourceResolutionStrategy
				+ ", childEndpoints=" + childEndpoints + ", authenticationProvider=" + getAuthenticationProvider() 
				+ ", beforeRule=" + beforeRule + ", afterRule=" + afterRule
				+ ", applicationAttributes=" + (Util.isEmpty(this.applicationAttributes) ? null : this.applicationAttributes.keySet())
				+ ", rawResponse=" + rawResponse + "]";
	}
}
