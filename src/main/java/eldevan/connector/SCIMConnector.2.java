package eldevan.connector;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.data.GroupResource;
import com.unboundid.scim.data.UserResource;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMObject;
import connector.common.Util;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.LoggerUtil;
import eldevan.Schema;
import org.apache.commons.logging.Log;

/**
 * A ConnectorComponent that retrieves SCIM resources over the SCIM protocol.
 */
public class SCIMConnector extends AbstractConnector {

    //////////////////////////////////////////////////////////////////////
    //
    // Fields
    //
    //////////////////////////////////////////////////////////////////////

    private static Log log;

    //////////////////////////////////////////////////////////////////////
    //
    // ConnectorComponent implementation
    //
    //////////////////////////////////////////////////////////////////////

    public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException {
        // The logging context is set only while the iterator is built and is cleared before the
        // caller pages through results.
        Iterator<Map<String, Object>> iterator = null;
        LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
        LoggerUtil.setObjectType("account");
        iterator = new PagingIterator(filter);
        LoggerUtil.clearMDCData();
        return iterator;
    }

    //////////////////////////////////////////////////////////////////////
    //
    // SCIM handling
    //
    //////////////////////////////////////////////////////////////////////

    private Map<String, Object> objectToMap(BaseResource object) {
        // Only users and groups are supported; any other resource type makes the whole object
        // fail.
        if (object instanceof UserResource)
            return userToMap((UserResource) object);
        else if (object instanceof GroupResource)
            return groupToMap((GroupResource) object);
        else
            throw new ConnectorException("Unknown object type - " + object);
    }

    private Map<String, Object> userToMap(UserResource user) {
        Map<String, Object> map = readAttributes(user);

        // SCIM has a multi-valued groups attribute.  Find out if there is a value and copy in the
        // 'value' from each direct group object to a new list.
        List<Map<String, Object>> fullGroups = (List) map.get("groups_objects");
        if (null != fullGroups) {
            List<String> groups = new ArrayList<String>();
            for (Map<String, Object> fullGroup : fullGroups) {
                String group = (String) fullGroup.get("value");
                String type = (String) fullGroup.get("type");
                // A missing type counts as direct; any other type, such as "indirect", is dropped.
                boolean isDirect = null == type || "direct".equals(type);

                if ((null != group) && isDirect) {
                    groups.add(group);
                }
            }

            // This replaces the "groups" list from readMultiValued, which may hold "display"
            // fallbacks and non-direct groups. The key is set even when the filtered list is
            // empty.
            map.put("groups", groups);
        }

        // If the "active" attribute is set to false, set the "disabled" flag to true.
        boolean isActive = true;
        // An absent "active" attribute leaves the account enabled. "*disabled*" is always written.
        if (user.getScimObject().hasAttribute("urn:scim:schemas:core:1.0", "active")) {
            isActive = user.isActive();
        }
        map.put("*disabled*", !isActive);

        return map;
    }

    private Map<String, Object> groupToMap(GroupResource group) {
        Map<String, Object> map = readAttributes(group);

        // groups can have either users or groups as members.  Filter out just the groups.
        List<Map<String, Object>> members = (List) map.get("members_objects");
        // The match on "Group" is case-sensitive, and a null member list gives an empty result, so
        // "memberGroups" is then left unset.
        List<String> memberGroups = getValuesByType(members, "Group");
        if (!memberGroups.isEmpty()) {
            map.put("memberGroups", memberGroups);
        }

        return map;
    }


    private static List<String> getValuesByType(List<Map<String, Object>> objects, String type) {
        List<String> values = new ArrayList<String>();
        if (null != objects) {
            for (Map<String, Object> current : objects) {
                if (type.equals(current.get("type"))) {
                    // A matching entry without a "value" adds null to the list.
                    values.add((String) current.get("value"));
                }
            }
        }
        return values;
    }

    private Map<String, Object> readAttributes(BaseResource resource) {
        Map<String, Object> map = new HashMap<String, Object>();

        // Instead of blindly copying all of the attributes, read those from the schema.
        Schema schema = getSchema();
        // Only attributes named in the connector schema are read; other SCIM attributes on the
        // resource are ignored.
        for (Schema.Attribute attr : schema.getAttributes()) {
            String attrName = attr.getName();
            SCIMAttribute scimAttr = findAttribute(resource, attrName);

            if (null != scimAttr) {
                read(map, attrName, scimAttr);
            }
        }

        return map;
    }

    private SCIMAttribute findAttribute(BaseResource resource, String attrName) {

        SCIMAttribute attr = null;

        SCIMObject object = resource.getScimObject();

        final Set<String> schemas = object.getSchemas();
        // The first schema that has the name wins, so a name defined in several schemas takes its
        // value from whichever the set yields first.
        for (String scimSchema : schemas) {
            attr = object.getAttribute(scimSchema, attrName);

            if (null != attr) {
                log.debug(object + " has attribute " + attr + "in scimSchema: " + scimSchema);
                break;
            }
        }

        if (null == attr) {
            // Attribute not found at root-level.  See if the attribute details are nested within a
            // complex attribute.
            Collection<AttributeDescriptor> ads = resource.getResourceDescriptor().getAttributes();
            for (AttributeDescriptor currentAd : ads) {
                // Found a complex attribute.  See if the "name" exists under the parent
                // name.
                if (AttributeDescriptor.DataType.COMPLEX.equals(currentAd.getDataType())) {
                    // The mapped name is used only for the lookup; the value is still stored under
                    // the connector schema name by readAttributes.
                    String subName = mapSubAttributeName(currentAd.getName(), attrName);
                    AttributeDescriptor subAd = findSubAttribute(currentAd, subName);
                    if (null != subAd) {
                        // Get the parent attribute and then get the sub-attribute from it.
                        SCIMAttribute parentAttr =
                                object.getAttribute(currentAd.getSchema(), currentAd.getName());
                        // The parent may be declared but absent on this resource, so the search
                        // continues with the next complex attribute.
                        if (null != parentAttr) {
                            attr = parentAttr.getValue().getAttribute(subName);
                            if (null != attr)
                                break;
                        }
                    }
                }
            }
        }
        return attr;
    }


    private String mapSubAttributeName(String parentName, String subName) {
        String mapped = subName;
        // "scimAttrMapping" maps a complex parent name to a map from connector name to SCIM
        // sub-attribute name, e.g. {"name": {"lastName": "familyName"}}. A missing map or entry
        // leaves the name unchanged.
        Map<String, Object> subAttributeMap = (Map<String, Object>) this.config.getAttribute("scimAttrMapping");

        if (subAttributeMap != null) {
            Map<String, String> subattr = (Map<String, String>) subAttributeMap.get(parentName);
            if (subattr != null) {
                String value = subattr.get(subName);
                if (value != null) {
                    mapped = value;
                }
            }
        }
        return mapped;
    }

    private void read(Map<String, Object> map, String attrName, SCIMAttribute attr) {
        AttributeDescriptor desc = attr.getAttributeDescriptor();
        AttributeDescriptor.DataType dataType = desc.getDataType();
        SCIMAttributeValue[] values = attr.getValues();
        // Attributes with no values add nothing to the map, not even an empty entry.
        if ((null != values) && (0 != values.length)) {
            SCIMAttributeValue value = attr.getValue();
            if (desc.isMultiValued()) {
                readMultiValued(map, attrName, attr);
            } else if (value.isComplex()) {
                Map<String, Object> complex = readComplex(value);

                // Copy everything from the top-level of the complex attribute into the map - don't put
                // them under a parent key.
                map.putAll(complex);
            } else {
                map.put(attrName, readSimple(value, dataType));
            }
        }
    }

    private void readMultiValued(Map<String, Object> map, String attrName, SCIMAttribute attr) {
        AttributeDescriptor desc = attr.getAttributeDescriptor();
        // Callers must check isMultiValued first; read() does so before calling this.
        if (!desc.isMultiValued())
            throw new ConnectorException("Expected a multi-valued attribute: " + attr);

        AttributeDescriptor.DataType dataType = desc.getDataType();

        // Read multiple values for an attribute.  Store the full list of objects in key
        // "<attribute-name>_objects".  Store the primary value in key "<attribute-name>_primary".
        // Simple values will be stored under "<attribute-name>".
        List<Object> fullObjects = new ArrayList<Object>();
        List<String> values = new ArrayList<String>();
        Object primary = null;

        log.debug("Attribute values:" + attr.getValues());

        for (SCIMAttributeValue current : attr.getValues()) {
            Object childVal = readSimpleOrComplex(current, dataType);
            fullObjects.add(childVal);

            if (childVal instanceof Map) {
                Map<String, Object> childMap = (Map<String, Object>) childVal;

                // A simple value is kept under the "value" attribute.  As a fallback, look for
                // a "display" attribute.
                String childSimpleValue = (String) childMap.get("value");
                // Entries with neither "value" nor "display" still go into the "_objects" list but
                // add nothing to the simple value list.
                if (null == childSimpleValue) {
                    childSimpleValue = (String) childMap.get("display");
                }
                if (null != childSimpleValue) {
                    values.add(childSimpleValue);
                }

                Object primaryObj = childMap.get("primary");
                log.debug("primaryObj: " + primaryObj);

                boolean isPrimary = false;
                if (null != primaryObj) {
                    // Handle both boolean and String values.
                    if (primaryObj instanceof Boolean) {
                        isPrimary = (Boolean) primaryObj;
                    } else if (primaryObj instanceof String) {
                        // Only the exact lowercase string "true" counts as primary.
                        isPrimary = "true".equals(primaryObj);
                    }
                }

                if (isPrimary) {
                    // A primary entry is stored by its simple value when it has one, otherwise as
                    // its whole map. When several entries are primary, the last one wins.
                    primary = (null != childSimpleValue) ? childSimpleValue : childVal;
                }
            }
        }

        // Flattened keys are built for every multi-valued attribute except groups, roles and
        // entitlements, whatever the complex-support setting, so with that setting off both
        // flattened and plain keys are written.
        if (!attrName.equalsIgnoreCase("groups") && !attrName.equalsIgnoreCase("roles") && !attrName.equalsIgnoreCase("entitlements"))
            readComplexMultiValued(map, fullObjects, attrName);

        // Plain keys are written unless complex support is on and the attribute is not groups,
        // roles or entitlements; those three always get only plain keys, which userToMap depends
        // on for "groups_objects".
        if (!(Util.otob(config.getAttribute("enableComplexAttributeSupport")) && !(attrName.equalsIgnoreCase("groups")
                || attrName.equalsIgnoreCase("roles") || attrName.equalsIgnoreCase("entitlements")))) {
            /* Keep the plain keys unless complex attribute support is enabled; groups, roles and
             * entitlements always keep them. */

            map.put(attrName + "_objects", fullObjects);
            if (!values.isEmpty()) {
                map.put(attrName, values);
            }
            if (null != primary) {
                map.put(attrName + "_primary", primary);
            }

        }
    }

    private static void readComplexMultiValued(Map<String, Object> map, List<Object> fullObjects, String attrName) {
        // Flattened Map for Complex Multi Valued Attributes.

        List lstlValue = null;

        for (Object obj : fullObjects) {

            if (obj instanceof Map) {
                /* The attribute type (e.g. home or work for addresses) is used in building the
                   flattened attribute name: "<attribute-name>.<type>.<primary|secondary>.<key>". */

                Map<String, Object> attrMap = (Map<String, Object>) obj;
                boolean isPrimaryAttribute = false;

                // getAttrType gives a type only for addresses, emails, phoneNumbers, ims and
                // photos; for any other name it stays null and no type segment is added.
                String attrType = getAttrType(attrMap, map, attrName);
                if (log.isDebugEnabled())
                    log.debug("Attribute type is: " + attrType);
                String baseAttrName = attrName;

                //Add type to attribute name if type is present
                if (Util.isNotNullOrEmpty(attrType)) {
                    baseAttrName += "." + attrType;
                }

                //If attribute has primary Key add attribute with primary or secondary naming convention.
                if (attrMap.containsKey("primary")) {
                    String primary = Util.otos(attrMap.get("primary"));
                    // The value is turned into a string first, so Boolean and String forms of
                    // "primary" both go through Util.otob.
                    if (Util.otob(primary)) {
                        baseAttrName += "." + "primary";
                        isPrimaryAttribute = true;
                    } else {
                        baseAttrName += "." + "secondary";
                    }
                }

                if (log.isDebugEnabled())
                    log.debug("Base Attribute Name is: " + baseAttrName);
                // "primary" and "type" are already encoded in the key path, so they are skipped,
                // ignoring case.
                for (Map.Entry<String, Object> attr : attrMap.entrySet()) {
                    /* Primary key will be added to the flatten key as primary or secondary as used above.
                      Below code will avoid adding primary and type keys and their values to the flatten map. */
                    if (!attr.getKey().equalsIgnoreCase("primary") && !attr.getKey().equalsIgnoreCase("type")) {
                        String attributeKey = baseAttrName + "." + attr.getKey();

                        if (isPrimaryAttribute) {
                            //Add primary attribute if attribute has one.
                            map.put(attributeKey, attr.getValue());
                            if (log.isDebugEnabled())
                                log.debug("Adding value: " + attr.getValue() + " for attribute " + attributeKey);
                        } else {
                            // Non-primary entries that build the same key accumulate into one
                            // list. For example, two untyped emails without "primary" give
                            // "emails.value" = [a, b], while a primary entry replaces its single
                            // value, so the last primary of a type wins.
                            if (map.containsKey(attributeKey)) {
                                lstlValue = (List) map.get(attributeKey);
                            } else {
                                lstlValue = new ArrayList();
                            }
                            lstlValue.add(attr.getValue());
                            if (log.isDebugEnabled())
                                log.debug("Adding value: " + lstlValue + " for attribute " + attributeKey);
                            map.put(attributeKey, lstlValue);
                        }
                    }
                }

                log.debug("Attribute value added in map: " + map);
            }

        }
    }

    private static String getAttrType(Map<String, Object> attrMap, Map<String, Object> map, String attrName) {

        String attrType = null;

        if (attrName.equalsIgnoreCase("addresses")) {
            attrType = getAddressAttrType(attrMap, map, attrName);
        } else if (attrName.equalsIgnoreCase("emails")) {
            attrType = getEmailsAttrType(attrMap, map, attrName);
        } else if (attrName.equalsIgnoreCase("phoneNumbers")) {
            attrType = getPhNoAttrType(attrMap, map, attrName);
        } else if (attrName.equalsIgnoreCase("ims")) {
            attrType = getImsAttrType(attrMap, map, attrName);
        } else if (attrName.equalsIgnoreCase("photos")) {
            attrType = getPhotosAttrType(attrMap, map, attrName);
        }

        return attrType;

    }
}
