package eldevan.connector.scim2;

import connector.common.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Attributes;
import branobex.scim.common.SCIMException;
import branobex.scim.mapping.AttributeMapping;
import branobex.scim.mapping.ImmutableAttributePropertySetter;

/**
 * A custom implementation of the setter class for multi-valued attributes.
 * 
 * For complex multi-valued attributes, the 'type' attribute is added
 * automatically in the account attribute name, e.g. Emails.work. To keep the
 * type out of the attribute name, a config setting
 * excludeTypeFromAttributeName can be set in mapping.
 * 
 */
public class SCIM2MultiValuedPropertySetter implements
		ImmutableAttributePropertySetter<SCIM2Context> {

	/**
	 * Mapping attribute which indicates whether type should be excluded in
	 * attribute name.
	 */
	public static final String ATTR_EXCLUDE_TYPE_FROM_ATTRIBUTE_NAME = "excludeTypeFromAttributeName";

	private static final String TYPE = "type";
	private static final String PRIMARY = "primary";
	private static final String SECONDARY = "secondary";
	private static final Log log = LogFactory
			.getLog(SCIM2MultiValuedPropertySetter.class);

	/**
	 * Method to set the multi-valued attributes and the respective primary
	 * values, if any, to the resource object which in turn will be converted to
	 * the JSON format.
	 * 
	 */
	@Override
	public void setPropertyValue(Object object, AttributeMapping mapping,
			SCIM2Context context, Object value) throws SCIMException {

		// Objects that are not maps are ignored, so nothing is written and no error is raised.
		if (object instanceof Map<?, ?>) {
			
			Map<String, Object> resourceObject = (Map<String, Object>) object;
			if (isComplex(mapping)) {
				setComplexPropertyValue(resourceObject, mapping, value);
			} else {
				setSimplePropertyValue(resourceObject, mapping, value);
			}

		}

		return;
	}

	/**
	 * This method checks whether mapping is a complex multivalued attribute.
	 * If there are additional mappings for the attribute, then the
	 * attribute is considered as complex multi-valued attribute.
	 * 
	 * @param mapping
	 *            {@code AttributeMapping}
	 * @return returns true is its complex multi-valued attribute, false
	 *         otherwise.
	 */
	private boolean isComplex(AttributeMapping mapping) {
		// A mapping counts as complex only when it has at least one child mapping, so an empty
		// child list takes the simple path.
		boolean isComplex = !Util.isEmpty(mapping
				.getChildAttributeMappingList());
		return isComplex;
	}

	/**
	 * This method sets a multi-valued attribute with single or multiple sub
	 * values in the SCIM 2.0 resource
	 * 
	 * @param resourceObject
	 * @param mapping
	 * @param value
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void setComplexPropertyValue(
			Map<String, Object> resourceObject,
			AttributeMapping mapping, Object value) {

		List<AttributeMapping> childAttributes = mapping
				.getChildAttributeMappingList();
		List<String> childAttributeNames = new ArrayList<String>();

		for (AttributeMapping childAttribute : childAttributes) {
			childAttributeNames.add(childAttribute.getName());
		}

		// Values that are not lists, and list elements that are not maps, are skipped without
		// notice.
		if (value instanceof List) {

			List<Object> listOfValues = (List<Object>) value;
			for (Object val : listOfValues) {
				if (val instanceof Map) {
					Map valMap = (Map) val;
					// The typed layout applies only when the entry carries a type and the mapping
					// does not set excludeTypeFromAttributeName; otherwise entries are flattened
					// without the type in the key.
					if (valMap.containsKey(TYPE) && !excludeTypeFromAttributeName(mapping)) {
						prepareTypedAttributeValue(resourceObject,
								childAttributes, valMap, childAttributeNames,
								mapping.getName());
					} else {
						prepareNonTypedAttributeValue(resourceObject, valMap,
								childAttributeNames, mapping.getName());
					}
				}
			}
		}
	}
	
	/**
	 * Loads the config flag for mapping to indicate whether type should be excluded from attributes or not.
	 * 
	 */
	private boolean excludeTypeFromAttributeName(AttributeMapping mapping) {
		Attributes attrs = mapping.getAttributes();
		// Mappings without attributes default to including the type in the name.
		boolean excludeType = null != attrs ? attrs.getBoolean(
				ATTR_EXCLUDE_TYPE_FROM_ATTRIBUTE_NAME, false) : false;
		return excludeType;
	}
	
	
	/**
	 * This method processes sub-attributes, if present, for multi-valued attribute
	 * 
	 * @param resourceObject
	 * @param childAttributes
	 * @param valMap
	 * @param childAttributeNames
	 * @param mappingName
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	private void prepareTypedAttributeValue(
			Map<String, Object> resourceObject,
			List<AttributeMapping> childAttributes, Map valMap,
			List<String> childAttributeNames, String mappingName) {

		String attrType = null;
		// A type that is not a String throws ClassCastException here.
		attrType = (String) valMap.get(TYPE);

		if (!Util.isEmpty(childAttributes)) {

			for (AttributeMapping childAttribute : childAttributes) {

				Object childAttrValue = null;
				// skip handling of the sub-attributes type and primary
                if (childAttribute.getName().equals(TYPE) || childAttribute.getName().equals(PRIMARY)) {
                    continue;
                }
                else if (childAttributeNames.contains(PRIMARY)) {

					childAttrValue = valMap.get(childAttribute.getName());
					// A primary value that is not a Boolean throws ClassCastException here.
					Boolean isPrimary = (Boolean) valMap.get(PRIMARY);
					// Example : emails.work.primary.value
					String attrKeyForRO = null;
					// A missing primary flag counts as false, so the entry is keyed as secondary.
					if (null != isPrimary && isPrimary) {
						// With mapping emails, type work and child value, a primary entry is
						// stored under emails.work.primary.value and any other entry under
						// emails.work.secondary.value.
						attrKeyForRO = mappingName + "." + attrType + "."
								+ PRIMARY + "." + childAttribute.getName();
					} else {
						attrKeyForRO = mappingName + "." + attrType + "."
								+ SECONDARY + "." + childAttribute.getName();
					}

					resourceObject.put(attrKeyForRO, childAttrValue);

					if (log.isDebugEnabled()) {
						log.debug("Attribute Name : " + attrKeyForRO + " Value :"
								+ childAttrValue);
					}

				} else {
					childAttrValue = valMap.get(childAttribute.getName());
					// Without a primary child mapping the key is emails.work.value, so a later
					// entry of the same type overwrites an earlier one.
					String attrKeyForRO = mappingName + "." + attrType + "."
							+ childAttribute.getName();
					resourceObject.put(attrKeyForRO, childAttrValue);

					if (log.isDebugEnabled()) {
						log.debug("Attribute Name : " + attrKeyForRO + " Value :"
								+ childAttrValue);
					}
				}
			}
		}
	}

	/**
	 * This method processes attribute names that do not have a 'type' field in
	 * their mapping. For example, Groups, active etc.
	 * 
	 * @param resourceObject
	 * 
	 * @param valMap
	 *            {@link Map}
	 * @param childAttributeNames
	 *            List of child attribute names
	 */
	private void prepareNonTypedAttributeValue(Map<String, Object> resourceObject,
			Map valMap, List<String> childAttributeNames, String mappingName) {

		Object childAttrValue = null;

		if (!Util.isEmpty(childAttributeNames)) {
			for (String childAttribute : childAttributeNames) {

				childAttrValue = valMap.get(childAttribute);

				// Example : groups.value
				String attrKeyForRO = mappingName + "." + childAttribute;
				// Values already collected under the same key are merged into a list
				if (resourceObject != null && resourceObject.containsKey(attrKeyForRO)) {
					List<Object> valueList = new ArrayList<Object>();
					Object existingValues = resourceObject.get(attrKeyForRO);
					if (existingValues instanceof List) {
						List<Object> valueArray = (List<Object>) existingValues;
						for (Object existingVal : valueArray) {
							valueList.add(existingVal);
						}
					} else {
						valueList.add(existingValues);
					}
					// Null values are appended too, so the list length matches the number of
					// entries seen.
					valueList.add(childAttrValue);
					resourceObject.put(attrKeyForRO, valueList);
				} else {
					resourceObject.put(attrKeyForRO, childAttrValue);
				}

				if (log.isDebugEnabled()) {
					log.debug("Child attribute name : " + attrKeyForRO
							+ " Value :" + childAttrValue);
				}
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug("Child attribute are not present in mapping for attribute "
						+ mappingName);
			}
			// With no child names, the whole entry map is stored under the mapping name, and each
			// later entry replaces it.
			resourceObject.put(mappingName, valMap);
			if (log.isDebugEnabled()) {
				log.debug("Attribute name  : " + mappingName + " Value :"
						+ valMap);
			}
		}
	}

	/**
	 * This method processes the attributes with simple data types that might be
	 * list-type (ex., userName is String type, groups is List attribute). For
	 * such attributes, the values will be directly replaced in the
	 * resource object.
	 * 
	 * @param resourceObject
	 * @param mapping
	 * @param value
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void setSimplePropertyValue(Map<String, Object> resourceObject,
			AttributeMapping mapping, Object value) {

		String attrName = mapping.getName();
		List<Object> valueToSet = Util.asList(value);
		// This replaces any value previously stored under the attribute name instead of merging
		// with it.
		resourceObject.put(attrName,valueToSet);
	}

	/**
	 * Method to retrieve currently assigned value of the multi-valued
	 * attribute.
	 * 
	 */
	@Override
	public Object getCurrentValue(Object object, AttributeMapping mapping,
			SCIM2Context context) throws SCIMException {
		// This always returns null, so callers never get a current value from this setter.
		Object result = null;
		return result;
	}

}
