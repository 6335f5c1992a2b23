/*
 * Writes an extended attribute value into a SCIM2 resource map under mapping.getProperty(),
 * storing each element of a list as JSON text. setPropertyValue does nothing for a non-map target
 * or a null value. getCurrentValue always reports null, so no current value is available for
 * comparison.
 */
package eldevan.connector.scim2;

import connector.common.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.scim.common.SCIMException;
import branobex.scim.mapping.AttributeMapping;
import branobex.scim.mapping.ImmutableAttributePropertySetter;
import branobex.tools.Util;

public class SCIM2ExtendedPropertySetter implements ImmutableAttributePropertySetter<SCIM2Context> {

    private static final Log log = LogFactory.getLog(SCIM2ExtendedPropertySetter.class);

    @SuppressWarnings("unchecked")
    @Override
    public void setPropertyValue(final Object object, final AttributeMapping mapping,
            final SCIM2Context context, final Object value) throws SCIMException {

        if (object instanceof Map<?, ?>) {
            final Map<String, Object> resourceObject = (Map<String, Object>) object;

            final String propertyName = mapping.getProperty();
            final String attrName = mapping.getName();

            // A null value is skipped rather than removing the key, so an existing entry stays in
            // place.
            if (value != null) {
                if (value instanceof List<?> || value instanceof Map<?, ?>) {
                    List<?> listVal = null;
                    Map<?, ?> mapVal = null;
                    if (value instanceof List<?>) {
                        listVal = ((List<?>) value);
                    }

                    if (value instanceof Map<?, ?>) {
                        mapVal = (Map<?, ?>) value;
                    }

                    // Empty lists and maps are never written, so any earlier value under the
                    // property is kept.
                    if (!Util.isEmpty(listVal) || !Util.isEmpty(mapVal)) {
                        if (value instanceof List<?>) {
                            // Each list element is stored as its JSON string
                            final List<Object> jsonObjects = (List<Object>) value;
                            final List<String> listOfValues = new ArrayList<String>();
                            for (final Object element : jsonObjects) {
                                // For example [{a=1}] is stored as a one-element list holding the
                                // JSON string of that map. This is the form
                                // SCIM2ExtendedPropertyGetter parses back.
                                listOfValues.add(JsonUtil.toJson(element));
                            }

                            resourceObject.put(propertyName, listOfValues);
                        }
                        else {
                            resourceObject.put(propertyName, value);
                        }
                    }
                }
                else {
                    // Any value that is neither a list nor a map is stored unchanged.
                    resourceObject.put(propertyName, value);
                }

                // Logged for every non-null value, including an empty list or map that was not
                // stored.
                if (log.isDebugEnabled()) {
                    log.debug("Attribute name :" + propertyName + " value :" + value);
                }
            }

        }
    }

    @Override
    public Object getCurrentValue(Object object, final AttributeMapping mapping, final SCIM2Context context) throws SCIMException {
        Object currentValue = null;
        return currentValue;
    }

}
