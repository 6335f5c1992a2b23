/*
 * Reads one extended attribute out of a provisioning map for SCIM2. When the mapping has child
 * attribute mappings, it turns JSON text into a list of parsed values. getAttributeValue looks up
 * mapping.getProperty() and branches on the value's type. A non-map object, an absent key or a
 * null value yield null. Lists of JSON strings written by SCIM2ExtendedPropertySetter are read
 * back through the list branch here.
 */
package eldevan.connector.scim2;

import connector.common.JsonUtil;
import connector.common.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.scim.common.SCIMException;
import branobex.scim.mapping.AttributeMapping;
import branobex.scim.mapping.AttributePropertyGetter;

/**
 * Attribute getter for SCIM2 extended schema mappings. When the mapping has child attribute mappings,
 * JSON string values are parsed into a list of complex values.
 */
public class SCIM2ExtendedPropertyGetter implements AttributePropertyGetter<SCIM2Context> {

	private static final Log log = LogFactory.getLog(SCIM2ExtendedPropertyGetter.class);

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
						log.debug("SCIM Extended mapping : " + mapping.getName() + ". Value : " + value + ". Instance : " + value.getClass());
					}

					if (value instanceof List<?>) {
						final List<Object> valueList = (List<Object>) value;
						if (!Util.isEmpty(mapping.getChildAttributeMappingList())) {
							// Created lazily, so a list with no string elements leaves it null and
							// the whole list is returned instead.
							List<Object> jsonObjects = null;
							for (final Object currentObject : valueList) {
								if (currentObject instanceof String) {
									if (null == jsonObjects) {
										jsonObjects = new ArrayList<Object>();
									}
									final String currentValue = (String) currentObject;
									final Object jsonObject = JsonUtil.parseJson(currentValue);
									jsonObjects.add(jsonObject);
								}
								else {
									// A non-string element makes the whole list the result only
									// while no string element was seen. The check below replaces
									// it otherwise, so in a mixed list the non-string elements are
									// dropped.
									preparedObject = value;
								}
							}

							// An empty list with child mappings leaves both this and
							// preparedObject null, so null is returned.
							if (null != jsonObjects) {
								// Serialising the collected values and parsing them back as a List
								// gives the result as a list; ["{\"a\":1}", "{\"b\":2}"] becomes a
								// two-element list of parsed objects.
								final List<Object> map = (List<Object>) JsonUtil.parseJson(JsonUtil.toJson(jsonObjects), List.class);
								preparedObject = map;
							}

						}
						else {
							// One element is unwrapped, an empty list or two or more elements
							// keep the list.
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
							// Custom property holds a JSON value, so it is parsed and wrapped in a list
							final List<Object> jsonObjects = new ArrayList<Object>();
							final Object jsonObject = JsonUtil.parseJson(stringValue);
							jsonObjects.add(jsonObject);
							final List<Object> map = (List<Object>) JsonUtil.parseJson(JsonUtil.toJson(jsonObjects), List.class);
							preparedObject = map;
						}
						else {
							preparedObject = value;
						}

					}
					else {
						preparedObject = value;
					}
				}
			}

		}

		if (log.isDebugEnabled()) {
			log.debug("Prepared SCIM Extended atribute : " + mapping.getName() + " with value : " + preparedObject);
		}
		return preparedObject;
	}
}
