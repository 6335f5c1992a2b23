package eldevan.connector;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.OAuthToken;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMObject;
import com.unboundid.scim.sdk.SCIMService;
import com.unboundid.scim.sdk.UnauthorizedException;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.oauth2.TokenGeneratorFactory;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.ws.rs.core.MediaType;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.Item.Operation;
import org.apache.commons.logging.Log;

import branobex.tools.SensitiveTraceReturn;

/**
 * A connector that uses the UnboundID SCIM SDK to manage SCIM compliant resources.
 */
public class SCIMConnector extends AbstractConnector
{

	/**
	 * Connector log
	 */
    private static Log log;
    
    private boolean _debugEnabled;
    
    /**
     * Token from the last getAccessToken call. Once set, createService prefers it over the oauth2
     * and bearer-token branches.
     */
    private String generatedToken;
    
    /**
     * Set on the first token regeneration so that a second UnauthorizedException is rethrown
     * instead of retried.
     */
    private boolean isRegenerateFlow = false;

	private SCIMService createService() throws ConnectorException 
	{
		SCIMService service = null;
		String baseUrl = getRequiredString("host");
		String authType = getString("authType");
		// A missing authType is treated as basic.
		authType = (null != authType) ? authType : "basic";
 		String bearerToken = getString("oauthBearerToken");
		URI uri = null;
		try {
			uri = new URI(baseUrl);
			log.debug("SCIM url is: "+uri);
		} catch (URISyntaxException e) {
			log.error("Exception while getting uri: " + e.getMessage(),e);
			throw new ConnectorException(e.getMessage(), e);
		}
		
		String username=null;
		String password=null;
		if ("basic".equals(authType)) 
		{
			username = getRequiredString("user");
			password = getRequiredString("password");
			service = getSCIMService(uri, null, username, password);
		} else if("apiToken".equals(authType))
		{
			service = getSCIMService(uri, new OAuthToken(OAuthToken.Type.Bearer, 
					getString("apiToken")), null, null);
		}
		else if(generatedToken !=null)
		{
			service = getSCIMService(uri, new OAuthToken(OAuthToken.Type.Bearer,
				generatedToken), null, null);
		}
		else if("oauth2".equals(authType)) 
		{
			service = getSCIMService(uri, new OAuthToken(OAuthToken.Type.Bearer, 
				getAccessToken(false)), null, null);
		}
		else if(bearerToken != null)
		{
			OAuthToken.Type type = ("oauthV1".equals(authType)) ? OAuthToken.Type.OAuth : OAuthToken.Type.Bearer;
		    service = getSCIMService(uri, new OAuthToken(type, bearerToken), null, null);
		}
		else
		{
			throw new ConnectorException("Unknown auth type: "+authType);
		}
		
		//Set contentType and acceptType to XML if selected
		String contentType = getString("contentType");
		// XML switches both directions together. Otherwise the SDK's default media types are used.
		if("xml".equals(contentType)){
			service.setAcceptType(MediaType.APPLICATION_XML_TYPE);
			service.setContentType(MediaType.APPLICATION_XML_TYPE);
		}
		
		
		return service;
	}

	private void regenerateAccessToken(UnauthorizedException ue) throws ConnectorException {
		// re-generate access token only when oauth2 flow is used
		if(_debugEnabled){
			log.debug("Starting token regeneration ");
		}
		
		String authType = getString("authType");
		
		// Regenerates only for oauth2, and only on the first failure per instance, since nothing
		// here clears isRegenerateFlow. Any later 401 is rethrown, which stops the retry in
		// doPatch from recursing forever.
		if ("oauth2".equals(authType) && !isRegenerateFlow)
		{
			isRegenerateFlow = true;
			getAccessToken(true);
		}
		else
		{
			throw new ConnectorException(ue.getMessage(), ue);
		}

		if(_debugEnabled){
			log.debug("Tokens regenerated");
		}
	}
	
	@SensitiveTraceReturn
	private String getAccessToken(boolean enForce) throws ConnectorException 
	{
		if(_debugEnabled)
		{
			log.debug("Entering "
					+ "getAccessToken()");
		}
		Map tokenMap = null;

		// Reuses the token info saved in connector state. A new token is fetched only when none is
		// stored or when enForce is set after a 401.
		tokenMap = (Map) JsonUtil.parseJson(config.getString("oauthTokenInfo") , HashMap.class);
		if(tokenMap == null || enForce)
		{
			try{          			
				tokenMap = TokenGeneratorFactory.getTokenInfo(config.getConfig());
			}catch(Exception e){
				throw new ConnectorException("Token generation failed. " +e.getMessage(), e);
			}
			// Persisting the new token info lets later connector instances reuse it instead of
			// generating a new one.
			this.setConnectorState("oauthTokenInfo", JsonUtil.toJson(tokenMap));
			this.saveConnectorState();
		}

		// If the token response has no access_token, generatedToken becomes null and createService
		// falls through to the oauth2 branch again.
		this.generatedToken = (String) tokenMap.get("access_token");
		if(_debugEnabled)
		{
			log.debug("Exiting "
					+ "getAccessToken() ");
		}
		return generatedToken;
	}

	@SuppressWarnings("unchecked")
	private <R extends BaseResource> SCIMEndpoint<R> getEndpoint() throws ConnectorException
	{
		// A new service is built on every call, so an endpoint obtained after regeneration carries
		// the new generatedToken.
		SCIMService svc = createService();
		if ("account".equals(objectType))
		{
			return (SCIMEndpoint<R>)svc.getUserEndpoint();
		}
		else if ("group".equals(objectType))
		{
			return (SCIMEndpoint<R>)svc.getGroupEndpoint();
		}
		throw new ConnectorException("Unhandled object type - "+objectType);
	}
	/**
	 * Do actual SCIM patch operation for SCIM attributes which are mapped and requested to be changed
	 * @return BaseResource of the updated resource
	 */
	@SuppressWarnings("unchecked")
	private BaseResource doPatch(String id, BaseResource resource, SCIMEndpoint<BaseResource> endpoint, List<Item> requestedChanges) throws SCIMException {
		if(_debugEnabled)
		{
			log.debug("Entering doPatch() "
					+ "for id: " + id);
		}
		BaseResource patchedResource=null;
		Map<String, Object> patchAttributes = createPatchAttributes(requestedChanges, resource);
		List<SCIMAttribute> attributesToUpdate=(List<SCIMAttribute>) patchAttributes.get("attributesToUpdate");
		List<String> attributeToRemove = (List<String>) patchAttributes.get("attributesToRemove");
		if(_debugEnabled)
		{
			if( attributeToRemove != null && !attributeToRemove.isEmpty())
			{
				for(String attr : attributeToRemove)
				{
					log.debug("Attributes to be removed: "+attr);
				}

			}
			// Adds the changes to the resource only when debug is on, so that logResource shows
			// them. The password is skipped so it never reaches the log.
			SCIMObject scimObject = resource.getScimObject();
			if(null != attributesToUpdate && !attributesToUpdate.isEmpty())
			{
				for(SCIMAttribute attr :attributesToUpdate)
				{
					if(null != attr)
					{
						if(attr.getName().equals("password"))
						{
							continue;
						}
						scimObject.addAttribute(attr);
						log.debug("Attributes to be updated:\n "+attr);
					}

				}
			}
		}
		if(_debugEnabled)
		{
			logResource(resource);
		}
		try {
		    // Sends a null version, so no version check is made, and requests no attributes back.
		    patchedResource = endpoint.update(id, null, attributesToUpdate, attributeToRemove, new String[]{});
		}
		// the access token may be stale: regenerate it and retry
		catch(final UnauthorizedException ue)
		{
			regenerateAccessToken(ue);
			// Retries with a fresh endpoint that holds the regenerated token. This can recurse
			// only once, because regenerateAccessToken throws on the second failure.
			patchedResource = doPatch(id, resource, getEndpoint(), requestedChanges);
		}
		catch(SCIMException e){

			// For groups, the server may reject a patch that omits displayName. The current value
			// is read back and sent along with the changes. This retry is not caught again.
			if(null != e.getMessage() && "group".equals(objectType) && e.getMessage().contains("REQUIRED_FIELD_MISSING"))
			{
				String[] includeAttr = {"displayName"};
				patchedResource = endpoint.get(id, null, includeAttr);
				SCIMAttribute scimAttr = findAttribute(patchedResource, "displayName");
				attributesToUpdate.add(scimAttr);
				patchedResource = endpoint.update(id, null, attributesToUpdate, attributeToRemove, new String[]{});
			}
			else {
				log.error("Json Patch request: " +logResource(resource));
				throw e;
			}
		}
		
		if(_debugEnabled)
		{
			log.debug("Exiting doPatch() "
					+ "for id: " + id);
		}
				return patchedResource;
	}

	/**
	 * Creates list of the Item objects which contains SCIM attribute updated which need to be
	 * saved for the resource
	 * @param requestedChanges
	 * @param resource
	 * @return Map containing the list of SCIM attribute for the resource
	 */
	private Map<String, Object> createPatchAttributes(List<Item> requestedChanges,  BaseResource resource) {
		if(_debugEnabled)
		{
			log.debug("Entering createPatchAttributes()... ");
		}
		Map<String, Object> patchAttributes = new HashMap<String, Object>();
		List<SCIMAttribute> attributesToUpdate = new ArrayList<SCIMAttribute>();
		List<String> attributesToRemove = new ArrayList<String>();
		ResourceDescriptor rd = resource.getResourceDescriptor();
		
		Map<String , List<SCIMAttribute>> complexAttributes = new HashMap<String, List<SCIMAttribute>>();
		Map<String, Map<String, List<Object>>> setComplexMultivaluedMap = new HashMap<String, Map<String,List<Object>>>();
		Map<String, Map<String, List<Object>>> remComplexMultivaluedMap = new HashMap<String, Map<String,List<Object>>>();
		// Each item is first matched by name against top-level attributes, then against
		// sub-attributes of complex ones. An item that matches neither is dropped.
		for (Item item : requestedChanges) 
		{
			Operation op = item.getOperation();
			AttributeDescriptor ad = null;
			AttributeDescriptor subAd = null;
			for (Iterator<AttributeDescriptor> atti = rd.getAttributes().iterator(); atti.hasNext(); )
			{
				AttributeDescriptor currentAd = atti.next();
				if(null != currentAd && currentAd.getName().equals(item.getName() )){
					ad = currentAd;
					break;
				}
			}
						
			if(ad !=null)
			{
				if(ad.isMultiValued())
				{
					SCIMAttributeValue[] attrVals = null;
					List<Object> values = getAsList(item.getValue());
					attrVals = new SCIMAttributeValue[values.size()];
					for(int i=0; i< attrVals.length; i++)
					{
						List<SCIMAttribute> complexAttrs = new ArrayList<SCIMAttribute>();
						Object value = values.get(i);
						subAd = findSubAttribute(ad, "value");
						SCIMAttribute scimAttr = SCIMAttribute.create(subAd, SCIMAttributeValue.createValue(
							subAd.getDataType(), value.toString()));
						complexAttrs.add(scimAttr);
						if(op==Operation.Remove)
						{
							subAd = findSubAttribute(ad, "operation");
							SCIMAttribute removeScimAttr = SCIMAttribute.create(subAd, 
									SCIMAttributeValue.createValue(subAd.getDataType(), "delete"));
							complexAttrs.add(removeScimAttr);
						}
						attrVals[i] = SCIMAttributeValue.createComplexValue(complexAttrs);
						
					}
					
					SCIMAttribute multiAttribute = SCIMAttribute.create(ad, attrVals);
					attributesToUpdate.add(multiAttribute);
				}
				else
				{
					SCIMAttributeValue value = createSimpleAttrVal(ad, item.getValue());
					SCIMAttribute scimAttr = SCIMAttribute.create(ad, value);
					// Single-valued removals are sent by name only. The value built above is not
					// used.
					if(op==Operation.Remove)
					{
						attributesToRemove.add(item.getName());
					}
					else
					{
						attributesToUpdate.add(scimAttr);
					}
				}
			}
			if( ad == null)
			{
				for (Iterator<AttributeDescriptor> atti = rd.getAttributes().iterator(); atti.hasNext(); )
				{
					AttributeDescriptor currentAd = atti.next();
					// complex data type check
					if(AttributeDescriptor.DataType.COMPLEX.equals(currentAd.getDataType()))
					{
						String subName = mapSubAttributeName(currentAd.getName(), item.getName());
						String[] subAdName = getSubName(currentAd.getName(), item.getName());
						subAd = findSubAttribute(currentAd, subName);
						// Non Multiple value Complex Attribute
						if(subAd!=null && !attributesToUpdate.contains(currentAd))
						{
							ad = currentAd;
							SCIMAttributeValue value = createSimpleAttrVal(subAd, item.getValue());
							SCIMAttribute complexAttribute = SCIMAttribute.create(subAd, value);
							List<SCIMAttribute> currentComplexList = new ArrayList<SCIMAttribute>();
							if(complexAttributes.get(currentAd.getName())!=null)
							{
								currentComplexList = complexAttributes.get(currentAd.getName());
							}
							currentComplexList.add(complexAttribute);
							complexAttributes.put(currentAd.getName(), currentComplexList);
							break;
						}
						else if( !Util.isEmpty(subAdName))
						{
							// Multiple value Complex attribute
							// operation is add or replace
							if(item.getOperation() != Operation.Remove )
							{
								Map<String, List<Object>> setMap = null;
								
								if( setComplexMultivaluedMap.containsKey(subAdName[0]))
								{
									setMap=	setComplexMultivaluedMap.get(subAdName[0]);
									if(setMap.containsKey(item.getName())){
										List<Object> objVals = setMap.get(item.getName());
										objVals.add(item.getValue());
										setMap.put(item.getName(), objVals);
									}else{
										List<Object> objVals = new ArrayList<Object>();
										objVals.add(item.getValue());
										setMap.put(item.getName(), objVals);
									}
									setComplexMultivaluedMap.put(subAdName[0], setMap);
								}
								else {
									List<Object> objVals = new ArrayList<Object>();
									objVals.add(item.getValue());
									setMap = new HashMap<String, List<Object>>();
									setMap.put(item.getName(), objVals);
									setComplexMultivaluedMap.put(subAdName[0], setMap);
								}
							}
							// operation is remove, possibility of multiple values
							else
							{
								Map<String, List<Object>> remMap = null;
								
								if( remComplexMultivaluedMap.containsKey(subAdName[0]))
								{
									remMap = remComplexMultivaluedMap.get(subAdName[0]);
									if(remMap.containsKey(item.getName())){
										List<Object> objVals = remMap.get(item.getName());
										objVals.add(item.getValue());
										remMap.put(item.getName(), objVals);
									}else{
										List<Object> objVals = new ArrayList<Object>();
										objVals.add(item.getValue());
										remMap.put(item.getName(), objVals);
									}
									remComplexMultivaluedMap.put(subAdName[0], remMap);
								}
								else {
									List<Object> objVals = new ArrayList<Object>();
									objVals.add(item.getValue());
									remMap = new HashMap<String, List<Object>>();
									remMap.put(item.getName(), objVals);
									remComplexMultivaluedMap.put(subAdName[0], remMap);
								}
							}
							break;
						}
					}
				}
			}
		}
		
		if(!complexAttributes.isEmpty()){
			// Emits one complex attribute per parent, in schema order rather than request order.
			for (Iterator<AttributeDescriptor> atti = rd.getAttributes().iterator(); atti.hasNext(); )
			{
				AttributeDescriptor current = atti.next();
				if(complexAttributes.containsKey(current.getName()))
				{
					List<SCIMAttribute> currentList = complexAttributes.get(current.getName());
					SCIMAttributeValue complexValue = SCIMAttributeValue.createComplexValue(currentList);
					SCIMAttribute complexAttribute =  SCIMAttribute.create(current, complexValue);
					attributesToUpdate.add(complexAttribute);
				}
			}
		}
		// Skipped when there are no multi-valued complex changes.
		if(!Util.isEmpty(setComplexMultivaluedMap) || !Util.isEmpty(remComplexMultivaluedMap)){
			processMultiValuedComplexAttr(setComplexMultivaluedMap, remComplexMultivaluedMap, attributesToUpdate, rd);
		}
		patchAttributes.put("attributesToUpdate", attributesToUpdate);
		patchAttributes.put("attributesToRemove", attributesToRemove);
		if(_debugEnabled)
		{
			log.debug("Exiting createPatchAttributes()... ");
		}
		return patchAttributes;
	}

}
