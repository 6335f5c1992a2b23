/*
 * Turns a JSON HTTP response body into a list of Resource objects, driven by the endpoint's
 * response configuration. parseResources parses the body, re-serialises it and selects a root
 * value with the configured root path. It then hands that value to getResourceObjects, which
 * builds one Resource per array element, or a single Resource for an object. prepareResponseRo
 * fills each Resource by evaluating every mapped JSON path against that element's own JSON.
 */
package connector.sdk.webservices.response;

import connector.common.JsonUtil;
import connector.common.LoggingUtil;
import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ResponseConfig;
import connector.sdk.webservices.exception.WebServicesSdkResponseException;
import connector.sdk.webservices.resource.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public class JsonResponseParser implements HttpResponseParser {
	
    private static final Class<JsonResponseParser> CLASS = JsonResponseParser.class;
	/**
	 * Used when no root path is configured; "$" is the JSONPath root, so the whole document
	 * becomes the root value.
	 */
	private static final String DEFAULT_PLACEHOLDER = "$";
	
	@Override
	public List<Resource> parseResources(String rawResponse, EndpointConfig endPointConfig) throws WebServicesSdkResponseException {
		LoggingUtil.entering(CLASS, "parseResources", new Object[]{rawResponse, endPointConfig});
		ResponseConfig responseConfig = endPointConfig.getResponseConfig();
		Map<String, String> attributeMappings = responseConfig.getAttributeMapping();
		// Stays null, not an empty list, when the body is empty, there are no attribute mappings,
		// parsing yields null, or re-serialisation yields an empty string.
		List<Resource> resourceObjects = null;
		if (!Util.isEmpty(rawResponse) && !Util.isEmpty(attributeMappings)) {
			// Convert raw response to JSON for parsing
			LoggingUtil.debug(CLASS, "Converting raw response to JSON: {0}", new Object[]{rawResponse});
			Object jsonResponse = JsonUtil.parseJson(rawResponse);
			if (null != jsonResponse) {
				
				// Convert to JSON to ensure that valid JSon is set
				String json = JsonUtil.toJson(jsonResponse);
				if (Util.isEmpty(json)) {
					LoggingUtil.debug(CLASS, "Unable to generate resource objects as the JSON is corrupted.", null);
				} else {
					String rootPath = responseConfig.getRootPath();
					if (Util.isEmpty(rootPath)) {
						LoggingUtil.debug(CLASS, "Root path not configured. Setting to default.", null);
						rootPath = DEFAULT_PLACEHOLDER;
					}
					// The root path is evaluated against the re-serialised JSON, so a path such as
					// $.items yields the array under items, while the default yields the top-level
					// value.
					Object rootObject = JsonUtil.get(json, rootPath);
					LoggingUtil.debug(CLASS, "Extracting ROs using attribute mapping {0} from rawResponse: {1}", new Object[]{attributeMappings, rawResponse});
					resourceObjects = getResourceObjects(attributeMappings, rootObject);
					LoggingUtil.debug(CLASS, "Resource objects parsed: {0}", new Object[]{resourceObjects});
				}
			}
		}
		LoggingUtil.exiting(CLASS, "parseResources", new Object[]{rawResponse, endPointConfig}, resourceObjects);
		return resourceObjects;
	}

	/**
	 * Prepares ROs for a list or map of elements
	 * @param attributeMappings
	 * @param rootObject
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static List<Resource> getResourceObjects(Map<String, String> attributeMappings, Object rootObject) {
		LoggingUtil.entering(CLASS, "getResourceObjects", new Object[]{attributeMappings, rootObject});
		List<Resource> resources = null;
		// A null root gives null; a root that is neither a collection nor a map, such as a bare
		// string or number, gives an empty list.
		if (null != rootObject && !Util.isEmpty(attributeMappings)) {
			resources = new ArrayList<Resource>();
			Resource resourceObject = null;
			// Example: a root array of three objects yields three Resources in array order; each
			// element is serialised back to JSON so paths are evaluated relative to that element.
			if (rootObject instanceof Collection<?>) {
				List<Object> listValues = (List<Object>) rootObject;
				for (Object listValue : listValues) {
					resourceObject = prepareResponseRo(attributeMappings, JsonUtil.toJson(listValue));
					resources.add(resourceObject);
				}
			} else if (rootObject instanceof Map<?,?>) {
				// A single object root yields a list holding exactly one Resource.
				resourceObject = prepareResponseRo(attributeMappings, JsonUtil.toJson(rootObject));
				resources.add(resourceObject);
			}
		}
		LoggingUtil.exiting(CLASS, "getResourceObjects", new Object[]{attributeMappings, rootObject}, resources);
		return resources;
	}

	/**
	 * Prepares the RO for the JSON
	 * @param attributeMappings
	 * @param json
	 * @return
	 */
	private static Resource prepareResponseRo(Map<String, String> attributeMappings, String json) {
		LoggingUtil.entering(CLASS, "prepareResponseRo", new Object[]{attributeMappings, json});
		Resource resourceObject = new Resource();
		if (!Util.isEmpty(attributeMappings)) {
			// Collect the JSON paths to evaluate in one pass
			Collection<String> pathKeys = attributeMappings.values();
			LoggingUtil.debug(CLASS, "Parsing values for JSON paths {0} from JSON: {1}", new Object[]{pathKeys, json});
			// Keys are attribute names and values are JSON paths; all paths are evaluated in one
			// call and the result is keyed by path, so two attributes mapped to the same path get
			// the same value.
			Map<String, Object> pathToValueMap = JsonUtil.get(json, pathKeys);
			LoggingUtil.debug(CLASS, "After parsing values for JSON paths: {0}", new Object[]{pathToValueMap});
			// When nothing was found the Resource stays empty but is still returned, so the caller
			// adds one Resource per root element.
			if (!Util.isEmpty(pathToValueMap)) {
				// An attribute whose path is absent from the result map is still put, with null as
				// its value.
				attributeMappings.entrySet().stream().forEach(entry -> 
						resourceObject.put(entry.getKey(), pathToValueMap.get(entry.getValue())));
			}	
		}
		LoggingUtil.exiting(CLASS, "prepareResponseRo", new Object[]{attributeMappings, json}, resourceObject);
		return resourceObject;
	}

	/**
	 * Create the value to be put in the RO based on the various types
	 * @param element
	 * @param path
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static Object parseValue(Object element, String path) {
		LoggingUtil.entering(CLASS, "parseValue", new Object[]{element, path});
		Object value = null;
		path = StringEscapeUtils.unescapeXml(path);
		
		if (null != element) {
			if (element instanceof Number || (element instanceof String)) {
				value = element.toString();
			} else if (element instanceof Collection<?>) {
				List<String> list = new ArrayList<String>();
				((List<Object>)element).stream().forEach(e -> list.add(JsonUtil.toJson(e)));
				value = list;
			} else if (element instanceof Map<?, ?>) {
				value = JsonUtil.toJson(element);
			} else {
				value = element.toString();
			}
		}
		LoggingUtil.exiting(CLASS, "parseValue", new Object[]{element, path}, value);
		return value;
	}

}
