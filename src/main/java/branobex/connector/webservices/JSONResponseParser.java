package branobex.connector.webservices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import branobex.connector.ConnectorException;
import branobex.tools.GeneralException;
import connector.common.JsonUtil;
import connector.common.Util;

/**
 * Reads a JSON response: the records are what the endpoint's root path (a JSON
 * path, "$" when empty) selects, a list or a single object, and each attribute of
 * a record is what its mapped path selects in it.
 */
public class JSONResponseParser implements HttpResponseParser {

	@Override
	public Object parseResponse(Object response, EndPoint endPoint) throws GeneralException {
		// A null or blank body gives no records instead of a parse error.
		if (null == response || Util.isEmpty(response.toString().trim())) {
			return null;
		}
		try {
			// An empty root path means the whole document, "$"; a given one is trimmed first.
			String rootPath = Util.isEmpty(endPoint.getRootPath()) ? "$" : endPoint.getRootPath().trim();
			return JsonUtil.get(response.toString(), rootPath);
		} catch (Exception e) {
			throw new GeneralException("Unable to parse the JSON response: " + e.getMessage(), e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getResourceObject(Map<String, String> requestValues, Object processedResponse)
			throws ConnectorException {
		List<Map<String, Object>> objects = new ArrayList<>();
		if (null == processedResponse || Util.isEmpty(requestValues)) {
			return objects;
		}
		// A single object is read as a list of one record, so both shapes map the same way.
		Collection<Object> records = (processedResponse instanceof Collection) ? (Collection<Object>) processedResponse
				: java.util.Collections.singletonList(processedResponse);
		for (Object record : records) {
			// Entries that are not objects, such as bare strings or numbers in a list, are
			// skipped.
			if (!(record instanceof Map)) {
				continue;
			}
			// All mapped paths are read in one call, and the result is keyed by path, so two
			// attributes mapped to one path get the same value.
			Map<String, Object> values = JsonUtil.get(JsonUtil.toJson(record), requestValues.values());
			Map<String, Object> object = new HashMap<>();
			for (Map.Entry<String, String> mapping : requestValues.entrySet()) {
				Object value = null == values ? null : values.get(mapping.getValue());
				// An attribute whose path selects nothing is left out, not stored as null.
				if (null != value) {
					object.put(mapping.getKey(), value);
				}
			}
			// A record that matched no attribute still adds an empty map.
			objects.add(object);
		}
		return objects;
	}
}
