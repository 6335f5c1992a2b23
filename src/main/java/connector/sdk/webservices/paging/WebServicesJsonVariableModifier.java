/*
 * Writes and removes paging variables in a JSON request body held by the endpoint configuration.
 * Variable keys arrive already split into path elements and must start with the keyword request,
 * in any case. A body held as a Map is treated as flat form data, and only the first element other
 * than request is used as its key. Any other body is read as JSON text, edited as nested maps and
 * written back as JSON text. Both methods read the body from the request configuration and store
 * the edited result there, so a later call sees the earlier edit.
 */
package connector.sdk.webservices.paging;

import connector.common.JsonUtil;
import connector.common.LoggingUtil;
import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WebServicesJsonVariableModifier extends VariableModifier {

	private static final Class<WebServicesJsonVariableModifier> CLASS = WebServicesJsonVariableModifier.class;

	public WebServicesJsonVariableModifier(EndpointConfig endpointConfig) {
		super(endpointConfig);
	}
	
	@Override
	public void updateRequestBody(String[] variableElements, Object value) {
		// A key with no elements, or whose first element is not request, leaves the body
		// untouched; the check ignores case, so [REQUEST, offset] passes.
		if (Util.isEmpty(variableElements) || !"request".equalsIgnoreCase(variableElements[0])) {
			LoggingUtil.debug(CLASS, "updateRequestBody: Variable key does not begin with keyword ''{0}'': {1}",
					new Object[] {"request", Util.isEmpty(variableElements) ? null : variableElements[0]});
			return;
		}
		
		Object body = endpointConfig.getRequestConfig().getBody();
		if (null != body && body instanceof Map) {
			boolean addKey = false;
			// The loop stops at the first element that is not request, so for [request, paging,
			// offset] only the flat key paging is set. The value is stored as its string form, so
			// 20 becomes "20".
			for (String variableElement : variableElements) {
				if ("request".equalsIgnoreCase(variableElement)) {
					continue;
				}
				
				@SuppressWarnings("unchecked")
				Map<String, Object> bodyFormMap = (Map<String, Object>) body;
				if (null == bodyFormMap) {
					bodyFormMap = new HashMap<>();
					endpointConfig.getRequestConfig().setBody(bodyFormMap);
				}
				
				bodyFormMap.put(variableElement, value.toString());
				LoggingUtil.debug(CLASS, "updateRequestBody: Variable with key ''{0}'' added to request body map with value: {1}",
						new Object[] {variableElements[0], value.toString()});
				
				addKey = true;
				break;
			}
			
			if (addKey) {
				return;
			}
		} else {
			LoggingUtil.debug(CLASS, "updateRequestBody: Attempting to add element ''{0}'' to request body raw data...",
					new Object[] {Arrays.asList(variableElements)});
			
			String jsonBody = (String) body;
			// A null or empty body starts from an empty JSON object, so the first variable written
			// creates the body.
			if (Util.isEmpty(jsonBody)) {
				LoggingUtil.debug(CLASS, "updateRequestBody: Body is empty. Setting to empty Json object.", null);
				jsonBody = "{}";
			}
			
			Map<String, Object> bodyMap = JsonUtil.toMap(jsonBody);
			// Walk down to the parent map of the last element, creating missing levels
			Map<String, Object> tempBodyMap = bodyMap;
			
			// The index is declared outside the loop because it ends equal to the array length;
			// the pre-decrement below turns it into the position of the last element.
			int index = 0;
			for (; index<variableElements.length; index++) {
				String variableElement = variableElements[index];
				// Every element except request and the last one becomes a nested level. For
				// [request, paging, offset] with body {}, the walk creates paging and stops there.
				// Levels that already exist are reused, so sibling keys in them survive.
				if (!"request".equalsIgnoreCase(variableElement) && index < (variableElements.length - 1)) {
					if (null == tempBodyMap.get(variableElement)) {
						tempBodyMap.put(variableElement, new HashMap<String, Object>());
					}
					
					@SuppressWarnings("unchecked")
					Map<String, Object> nestedMap = (Map<String, Object>) tempBodyMap.get(variableElement);
					tempBodyMap = nestedMap;
				}
			}
			
			// Booleans and numbers are kept as they are, so the JSON output holds literals: value
			// 20 gives {"paging":{"offset":20}}, not a quoted string. Other values are cast to
			// String. With the single element [request], the key written is request itself, at the
			// root.
			if (value instanceof Boolean) {
				tempBodyMap.put(variableElements[--index], (Boolean) value);
			} else if (value instanceof Number) {
				tempBodyMap.put(variableElements[--index], (Number) value);
			} else {
				tempBodyMap.put(variableElements[--index], (String) value);			
			}
			
			LoggingUtil.debug(CLASS, "updateRequestBody: Element ''{0}'' added to request body raw data. Value: {1}",
					new Object[] {Arrays.asList(variableElements), value});
			
			// The whole map is serialized back and replaces the body, so after this branch the
			// body is a String.
			endpointConfig.getRequestConfig().setBody(JsonUtil.toJson(bodyMap));
			LoggingUtil.debug(CLASS, "updateRequestBody: Updated raw request body: {0}",
					new Object[] {endpointConfig.getRequestConfig().getBody()});
		}
	}

	@Override
	public void removeFromRequestBody(String[] variableElements) {
		if (Util.isEmpty(variableElements) || !"request".equalsIgnoreCase(variableElements[0])) {
			LoggingUtil.debug(CLASS, "removeFromRequestBody: Variable key does not begin with keyword ''{0}'': {1}",
					new Object[] {"request", Util.isEmpty(variableElements) ? null : variableElements[0]});
			return;
		}
		
		Object body = endpointConfig.getRequestConfig().getBody();
		if (null != body && body instanceof Map) {
			LoggingUtil.debug(CLASS, "removeFromRequestBody: Attempting to remove ''{0}'' from request body form data...",
					new Object[] {Arrays.asList(variableElements)});
			
			// As in updateRequestBody, only the first element other than request is looked up, and
			// at most one key is removed. An empty map or a missing key only logs.
			for (String variableElement : variableElements) {
				if ("request".equalsIgnoreCase(variableElement)) {
					continue;
				}
				
				@SuppressWarnings("unchecked")
				Map<String, Object> bodyFormMap = (Map<String, Object>) body;
				if (Util.isEmpty(bodyFormMap)) {
					LoggingUtil.debug(CLASS, "removeFromRequestBody: Form data empty. Unable to remove: {0}",
							new Object[] {Arrays.asList(variableElements)});
				} else if (bodyFormMap.containsKey(variableElement)) {
					LoggingUtil.debug(CLASS, "removeFromRequestBody: Attribute ''{0}'' removed from request body.",
							new Object[] { variableElements[0] });
					
					bodyFormMap.remove(variableElement);
				} else {
					LoggingUtil.debug(CLASS, "removeFromRequestBody: Key not found. Unable to remove: {0}",
							new Object[] { variableElements[0] });
				}
				break;
			}
		} else {
			LoggingUtil.debug(CLASS, "removeFromRequestBody: Attempting to remove ''{0}'' from request body raw data...",
					new Object[] {Arrays.asList(variableElements)});
			
			String jsonbody = (String) body;
			
			// The raw body is parsed afresh on each call. Its nested maps are edited in place, and
			// the root is serialized again below.
			@SuppressWarnings("unchecked")
			Map<String, Object> rootElement = (Map<String, Object>) JsonUtil.parseJson(jsonbody);
			Map<String, Object> elemElementToRemove = rootElement;
		
			for (int index=0; index<variableElements.length; index++) {
				String variableElement = variableElements[index];
				// A request element is skipped even in last position, so [request] alone removes
				// nothing.
				if ("request".equalsIgnoreCase(variableElement)) {
					continue;
				}
				
				if (index == (variableElements.length - 1)) {
					LoggingUtil.debug(CLASS, "removeFromRequestBody: Removing ''{0}'' from json: {1}",
							new Object[] {variableElement, elemElementToRemove});
					
					if (null != elemElementToRemove.remove(variableElement)) {
						LoggingUtil.debug(CLASS, "removeFromRequestBody: Attribute ''{0}'' removed from request body.",
								new Object[] { variableElement });
					}                                
				} else {					
					Object temp = elemElementToRemove.get(variableElement);
					// When an intermediate level is absent or is not an object, the walk stops
					// without removing anything, but the body is still serialized and stored
					// below.
					if (null == temp || !(temp instanceof Map)) {
						break;
					}
					
					@SuppressWarnings("unchecked")
					Map<String, Object> nestedMap = (Map<String, Object>) temp;
					elemElementToRemove = nestedMap;
				}
			}
			
			// The body is written back even when nothing was removed, so its text takes the
			// serializer's formatting.
			jsonbody = JsonUtil.toJson(rootElement);
			LoggingUtil.debug(CLASS, "removeFromRequestBody: Updated request body: {0}",
					new Object[] {jsonbody});
			
			endpointConfig.getRequestConfig().setBody(jsonbody);
		}
	}
}
