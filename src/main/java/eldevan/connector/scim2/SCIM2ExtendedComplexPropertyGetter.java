/*
 * Reads one extended complex attribute out of a provisioning map for SCIM2, turning JSON text into
 * a map when the mapping has child attribute mappings. getAttributeValue looks up
 * mapping.getProperty() in the map and picks the result by the value's type. A non-map object, an
 * absent key or a null value all yield null.
 */
package eldevan.connector.scim2;

import connector.common.JsonUtil;
import connector.common.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.scim.common.SCIMException;
import branobex.scim.mapping.AttributeMapping;
import branobex.scim.mapping.AttributePropertyGetter;

public class SCIM2ExtendedComplexPropertyGetter implements AttributePropertyGetter<SCIM2Context> {

	private static final Log log = LogFactory.getLog(SCIM2ExtendedComplexPropertyGetter.class);

	@SuppressWarnings("unchecked")
	@Override
	public Object getAttributeValue(final Object object, final AttributeMapping mapping, final SCIM2Context context) throws SCIMException {
		Object preparedObject = null;
		if (object instanceof Map<?, ?>) {
			final Map<String, Object> provisioningPlanMap = (Map<String, Object>) object;
			if (provisioningPlanMap.containsKey(mapping.getProperty())) {
				final Object value = provisioningPlanMap.get(mapping.getProperty());
				if (null != value) {
					if (log.isDebugEnabled()) {
						log.debug("SCIM Extended complex mapping : " + mapping.getName() + ". Value : " + value + ". Instance : " + value.getClass());
					}

					if (value instanceof List<?>) {
						final List<Object> valueList = (List<Object>) value;
						if (!Util.isEmpty(mapping.getChildAttributeMappingList())) {
							Map<Object, Object> map;
							// Each pass overwrites preparedObject, so only the last element
							// decides. For ["{\"a\":1}", "{\"b\":2}"] the result is the map {b=2}.
							// A non-string last element gives the whole list, and an empty list
							// leaves null.
							for (final Object currentObject : valueList) {
								if (currentObject instanceof String) {
									final String currentValue = (String) currentObject;
									// Every string element is read into a HashMap, so it is
									// expected to hold a JSON object.
									map = (Map<Object, Object>) JsonUtil.parseJson(currentValue, HashMap.class);
									preparedObject = map;
								}
								else {
									preparedObject = value;
								}
							}

						}
						else {
							// Without child mappings a single-element list is unwrapped to its
							// element. An empty list is returned as is.
							if (valueList.size() != 1) {
								preparedObject = value;
							}
							else {
								preparedObject = valueList.get(0);
							}
						}
					}
					else if (value instanceof String) {
						final String stringValue = (String) value;
						if (!Util.isEmpty(mapping.getChildAttributeMappingList())) {
							// Custom property holds a JSON map, so it is parsed into a map
							Map<Object, Object> map;
							// Unlike the list case, a lone string is parsed directly, so
							// "{\"a\":1}" yields the map {a=1}.
							map = (Map<Object, Object>) JsonUtil.parseJson(stringValue, HashMap.class);
							preparedObject = map;
						}
						else {
							preparedObject = value;
						}

					}
					else {
						// Any other type, such as a map, passes through unchanged.
						preparedObject = value;
					}
				}
			}

		}

		if (log.isDebugEnabled()) {
			log.debug("Prepared SCIM Extended Complex atribute : " + mapping.getName() + " with value : " + preparedObject);
		}
		return preparedObject;
	}
}
