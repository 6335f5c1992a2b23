package branobex.connector.webservices.paging;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import connector.common.Util;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.webservices.EndPoint;

/**
 * Set/Remove variables from the request body (json or form data)
 */
public class WebServicesJsonVariableModifier extends VariableModifer {
	private static final Log LOG = LogFactory.getLog(WebServicesJsonVariableModifier.class);

	public WebServicesJsonVariableModifier(PaginationInfo paginationInfo) {
		super(paginationInfo);
	}

	/**
	 * Sets or updates variable in this request
	 * 
	 * @param variableElements
	 *            The elements of the variable key to set (e.g. request, Response, pageNumber)
	 * @param value
	 *            The value to set
	 */
	@Override
	public void updateRequestBody(String[] variableElements, Object value) {

		if (Util.isEmpty(variableElements) || !"request".equalsIgnoreCase(variableElements[0])) {
			LOG.debug("PAGING: Update request body - Variable key does not begin with keywork 'request': "
					+ (Util.isEmpty(variableElements) ? "" : variableElements[0]));
			return;
		}

		EndPoint ep = (EndPoint) getPaginationInfo().getEndpoint();

		// Get the request body map.
		Map<String, Object> bodyMap = ep.getBody();

		// Initialize the body map if null.
		if (null == bodyMap) {
			bodyMap = new HashMap<String, Object>();
			ep.setBody(bodyMap);
		}

		// Check if this request needs to be built as form data or json data
		boolean isFormData = (bodyMap.get("bodyFormat") != null && bodyMap.get("bodyFormat").equals("formData"))
				? true
				: false;

		// The "bodyFormat" entry selects the encoding; any value other than "formData" falls
		// through to the JSON branch.
		if (isFormData) {
			for (String variableElement : variableElements) {
				if ("request".equalsIgnoreCase(variableElement))
					continue;
				// Get the form data map.

				Map<String, Object> bodyFormMap = (Map<String, Object>) bodyMap.get("bodyFormData");

				// Initialize the form data map if null.
				if (null == bodyFormMap) {
					bodyFormMap = new HashMap<String, Object>();
					bodyMap.put("bodyFormData", bodyFormMap);
				}

				// The value should always be a string when using formData
				bodyFormMap.put(variableElement, value.toString());
				break;
			}

		} else {

			String jsonBody = (String) bodyMap.get("jsonBody");
			// A missing or empty body starts from an empty object so the path can be built; a
			// non-object JSON body makes getAsJsonObject throw IllegalStateException.
			if (Util.isEmpty(jsonBody)) {
				jsonBody = "{}";
			}

			// build the underlying JSON
			JsonParser parser = new JsonParser();
			JsonElement rootElement = (parser.parse(jsonBody));
			JsonObject jsonObject = rootElement.getAsJsonObject();

			JsonObject jsonObjectToUpdate = jsonObject;
			int i = 0;
			// Walks every element but the last, creating empty objects for missing keys; e.g.
			// request.page.number yields {"page":{"number":value}}. An existing non-object key
			// makes getAsJsonObject throw ClassCastException.
			for (i = 0; i < variableElements.length; i++) {
				String variableElement = variableElements[i];
				if ("request".equalsIgnoreCase(variableElement))
					continue;
				if (i < variableElements.length - 1) {
					if (null == jsonObjectToUpdate.get(variableElement)) {
						jsonObjectToUpdate.add(variableElement, parser.parse("{}").getAsJsonObject());
					}
					jsonObjectToUpdate = jsonObjectToUpdate.getAsJsonObject(variableElement);
				}
			}
			// After the loop i equals the array length, so i-1 is the last element. If that
			// element is "request" itself, the value is written under the key "request" at the
			// root.
			if (value instanceof Boolean) {
				jsonObjectToUpdate.addProperty(variableElements[i - 1], (Boolean) value);
			} else if (value instanceof Number) {
				jsonObjectToUpdate.addProperty(variableElements[i-1], (Number) value);
			} else {
				// Any value that is neither Boolean nor Number must be a String or null, otherwise
				// the cast throws ClassCastException.
				jsonObjectToUpdate.addProperty(variableElements[i-1], (String) value);
			}
			// The whole body is re-serialized, so formatting of the stored JSON text is not
			// preserved.
			bodyMap.put("jsonBody", new Gson().toJson(jsonObject));
		}

	}

	@Override
	public void removeFromRequestBody(String[] variableElements) {
		// Return if the variableKey doesn't point to a request element.
		if (Util.isEmpty(variableElements) || !"request".equalsIgnoreCase(variableElements[0])) {
			LOG.debug(
					"PAGING: Remove from request body - Variable key does not begin with keywork 'request': "
							+ (Util.isEmpty(variableElements) ? "" : variableElements[0]));
			return;
		}

		EndPoint ep = (EndPoint) getPaginationInfo().getEndpoint();

		// Get the request body map.
		Map<String, Object> bodyMap = ep.getBody();
		// Unlike update, removal never creates a body; nothing to remove means no change.
		if (Util.isEmpty(bodyMap))
			return;

		boolean isFormData = (bodyMap.get("bodyFormat") != null && bodyMap.get("bodyFormat").equals("formData"))
				? true
				: false;

		if (isFormData) {
			for (String variableElement : variableElements) {
				if ("request".equalsIgnoreCase(variableElement))
					continue;
				Map<String, Object> bodyFormMap = (Map<String, Object>) bodyMap.get("bodyFormData");

				// Only the first path element after "request" is checked; the loop ends on either
				// branch.
				if (!Util.isEmpty(bodyFormMap) && bodyFormMap.containsKey(variableElement)) {
					LOG.debug("PAGING: Removing '" + variableElement + " from form data.");
					bodyFormMap.remove(variableElement);
					break;
				} else {
					break;
				}
			}

		} else {
			String jsonbody = (String) bodyMap.get("jsonBody");
			// A null or empty "jsonBody" has nothing to remove, so the body is left unchanged.
			if (Util.isEmpty(jsonbody))
				return;

			// build the underlying JSON
			JsonParser parser = new JsonParser();
			JsonElement rootElement = (parser.parse(jsonbody));

			JsonElement elemElementToRemove = rootElement;
			for (int i = 0; i < variableElements.length; i++) {
				String variableElement = variableElements[i];
				if ("request".equalsIgnoreCase(variableElement))
					continue;
				if (i == variableElements.length - 1) {
					LOG.debug("PAGING: Removing '" + variableElement + " from json: " + elemElementToRemove);
					elemElementToRemove.getAsJsonObject().remove(variableElement);
				} else {
					elemElementToRemove = elemElementToRemove.getAsJsonObject().get(variableElement);
					// A missing intermediate key stops the walk and the body is rewritten
					// unchanged.
					if (null == elemElementToRemove)
						break;
				}

			}
			jsonbody = new Gson().toJson(rootElement);
			bodyMap.put("jsonBody", new Gson().toJson(rootElement));
		}
	}

}
