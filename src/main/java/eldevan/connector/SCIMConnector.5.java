package eldevan.connector;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.CoreSchema;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.SCIMObject;
import connector.common.Util;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.Result;
import eldevan.Schema;
import org.apache.commons.logging.Log;

public class SCIMConnector extends AbstractConnector {
    private static Log log;
    private boolean _debugEnabled;
    private boolean _errorEnabled;
    private Map<String, Object> complexAttributeProvisioningMap;

      public List<String> getAttributesToUpdate() {

         List<String> attributeList = new ArrayList<>();
         // Core user attribute names, plus configured extension names, minus skipped names;
         // removeAll drops every occurrence of a skipped name.
         List<String> skipAttrList = (List<String>)(config.getAttribute("skipSchemaAttributes"));
         List<String> extensionAttrList = (List<String>)(config.getAttribute("extensionSchemaAttributes"));

         Collection<AttributeDescriptor> userAttributes = new ArrayList<>();
         userAttributes = CoreSchema.USER_DESCRIPTOR.getAttributes();

         for (AttributeDescriptor attr : userAttributes) {
            String name = attr.getName();
            attributeList.add(name);
         }

         if((extensionAttrList != null) && (extensionAttrList.size() > 0))
            attributeList.addAll(extensionAttrList);

         if((skipAttrList != null) && (skipAttrList.size() > 0) && (attributeList != null))
            attributeList.removeAll(skipAttrList);

         return attributeList;
      }

      public List<String> getQuerySchemaAttributes()
      {
         Object attrs = null;
         List<String> schemaAttrs = new ArrayList<>();

         // Any object type other than "account", including null, uses the group attribute list.
         if("account".equals(objectType))
            attrs = config.getAttribute("queryAccountSchemaAttributes");
         else
            attrs = config.getAttribute("queryGroupSchemaAttributes");

         // A non-list setting yields an empty list; a list setting is returned as is, not copied.
         if (attrs != null && attrs instanceof List)
           schemaAttrs = (List<String>) attrs;

         if (_debugEnabled)
            log.debug("Supported SCIM attributes: " + schemaAttrs);

         return schemaAttrs;
      }
      
    private Item unmapGroupHierarchy(final Item item, 
                                     final Map<String,Object> resource)
    {
        Item mapped = item;
        // A Set on memberGroups must keep the group's existing User members, so the full members
        // list is rebuilt from the current users plus the desired groups.
        if ("memberGroups".equals(item.getName())) {
            if (Item.Operation.Set.equals(item.getOperation()))
            {
                List<Map<String,Object>> members =
                    (List<Map<String, Object>>)resource.get("members_objects");
                List<String> userMembers = getValuesByType(members, "User");
                List<String> groupMembers = getAsStringList(item.getValue());

                List<Map<String,Object>> allMembers = new ArrayList<>();
                if (null != userMembers) {
                    for (String user : userMembers) {
                        allMembers.add(toMultiValueEntry(user, "User"));
                    }
                }
                if (null != groupMembers) {
                    for (String group : groupMembers) {
                        allMembers.add(toMultiValueEntry(group, "Group"));
                    }
                }

                mapped = new Item("members", item.getOperation(), allMembers);
            } else {
                // Non-Set operations pass their values through unchanged under the "members" name.
                mapped = new Item("members", item.getOperation(), item.getValue());
            }
        }
        
        return mapped;
    }
    
    /**
     * Builds one multi-valued entry in the SCIM value/type form.
     */
    private static Map<String, Object> toMultiValueEntry(final String value,
                                                         final String type)
    {
        Map<String, Object> entry = new HashMap<String, Object>();
        entry.put("value", value);
        entry.put("type", type);
        return entry;
    }
    
    private List<Object> readExistingValues(String attrName, 
                                            Map<String,Object> readMap,
                                            Map<String,Object> resourceMap) {
        // Lookup order is readMap "_objects", readMap plain, resourceMap "_objects", then
        // resourceMap plain; the first non-null value wins, and null means none was found.
        Object val = readMap.get(attrName + "_objects");
        if (null == val) {
            val = readMap.get(attrName);
        
            // if not in the read map then in the resource map
            if (null == val) {
                log.debug("Reading the existing value(s) for the given attribute from resourceMap");
                val = resourceMap.get(attrName + "_objects");
                if (null == val) {
                    val = resourceMap.get(attrName);
                }
            }
        }
        return (null != val) ? getAsList(val) : null;
    }

    /**
     * Returns a new list with the existing values first; duplicates are kept and a null argument
     * counts as empty.
     */
    private static List<Object> addValues(List<Object> existing, List<Object> add) {
        List<Object> vals = new ArrayList<>();
        if (null != existing) {
            vals.addAll(existing);
        }
        if (null != add) {
            vals.addAll(add);
        }
        return vals;
    }
    
    /**
     * Mutates and returns the given existing list; if either argument is null the list comes back
     * unchanged. Map entries match on their "value" key, list entries match if any element equals
     * the value, and others match by equals.
     */
    private static List<Object> removeValues(List<Object> existing, List<Object> remove) {
        if ((null != existing) && (null != remove)) {
            for (Object removeMe : remove) {
                boolean removed = false;
                // Only the first matching entry is removed per value, because the removed flag
                // ends the scan; a duplicate of the same value stays in the list.
                for (Iterator<Object> it = existing.iterator(); it.hasNext() && !removed; ) {
                    Object current = it.next();

                    if (current instanceof Map) {
                        Map currentMap = (Map) current;
                        String val = (String)(currentMap.get("value"));
                        if ((null != val) && val.equals(removeMe)) {
                            it.remove();
                            removed = true;
                        }
                    } else if (current instanceof List) {
                        // A nested list entry is dropped whole when any of its elements matches.
                        List currentList = (List) current;
                        
                        for (Object val : currentList) {
                            String currentString = (String) val;
                            if ((null != currentString) && currentString.equals(removeMe)) {
                                it.remove();
                                removed = true;
                            }
                        }
                    } else {
                        if ((null != current) && current.equals(removeMe)) {
                            it.remove();
                            removed = true;
                        }
                    }
                }
            }
        }
        
        return existing;
    }
    
        
    /**
     * With no schema, or no schema attribute of this name, the value is treated as single-valued.
     */
    private Object ensureCardinality(String attrName, Object val) {
        Object returnVal = val;
        
        // figure out if the attribute is cardinality=multi
        boolean multi = false;
        Schema schema = getSchema();
        if (null != schema) {
            Schema.Attribute attr = null;
            for (Schema.Attribute current : schema.getAttributes()) {
                if (attrName.equals(current.getName())) {
                    attr = current;
                    break;
                }
            }
            
            if (null != attr) {
                multi = attr.isMulti();
            }
        }

        if (multi) {
            if (!(val instanceof List)) {
                returnVal = getAsList(val);
            }
        } else {
            // A single-element list is unwrapped and an empty list becomes null; a list with more
            // than one value is only logged and passed through unchanged.
            if (val instanceof List) {
                List l = (List)val;
                if (l.size() > 1) {
                    log.warn("Unexpected multiple values for single valued attribute - " + attrName);
                } else {
                    returnVal = (!l.isEmpty()) ? l.get(0) : null;
                }
            }
        }
        
        return returnVal;
    }
    
    /**
     * Perform adds and removes of the given list of groups items.
     *
     * @param[in] memberId  Identifier for the member that needs updates.
     * @param[in] groupItems  List of items from 'groups'
     * @param[in] userResource  If in the context of create/update then this is the
     *                          user as it currently exists.  This can be null.
     */
    private Result modifyGroups(String memberId, List<Item> groupItems,
                                BaseResource userResource)
      throws ConnectorException
    {
        Result result = null;
        
        // Convert 'Set' to add/remove.
        groupItems = convertSetToAddRemove(memberId, userResource, groupItems);
        
        // update() acts on the current object type, so it is switched to "group" here and restored
        // in finally, even when an update fails.
        String prevObjectType = objectType;
        setObjectType("group");

        try {
            // Changes are gathered per group id so that each group gets one update carrying all of
            // this member's adds and removes.
            Map<String,List<Item>> requestsByGroup = new HashMap<>();
            for (Item item : groupItems) {
                List<Object> groupIds = getAsList(item.getValue());
                for (Object groupIdObj : groupIds) {
                    String groupId = (String) groupIdObj;
                    List<Item> itemsForGroup = requestsByGroup.get(groupId);
                    if (null == itemsForGroup) {
                        itemsForGroup = new ArrayList<>();
                        requestsByGroup.put(groupId, itemsForGroup);
                    }
                    Item groupItem = new Item("members", item.getOperation(), memberId);
                    itemsForGroup.add(groupItem);
                }
            }
            
            for (Map.Entry<String,List<Item>> entry : requestsByGroup.entrySet()) {
                String groupId = entry.getKey();
                List<Item> itemsForGroup = entry.getValue();
                
                if (_debugEnabled) log.debug("update group " + groupId + " for: " + itemsForGroup);
                // Only the last update's result is kept and returned; with no group items the
                // result is null.
                result = update(groupId, itemsForGroup);
            }
        } catch (Exception e) {
            if (_errorEnabled) log.error("Exception for " + memberId +
                                       " in modifyGroups " + e.getMessage(), e);
            throw new ConnectorException("Exception in modifyGroups for " +
                                         memberId + " " + e.getMessage(), e);
        } finally {
            setObjectType(prevObjectType);
        }
            
            
        return result;
    }

    /**
     * If given a SET operation for the groups of a member then convert it to
     * individual ADD and REMOVE operations.
     *
     * @param[in] memberId  Identifier for the member that needs updates.
     * @param[in] userResource  If in the context of create/update then this is the
     *                          user as it currently exists.  This can be null.
     */
    private List<Item> convertSetToAddRemove(String memberId, 
                                              BaseResource userResource,
                                              List<Item> groupItems) {
        List<Item> items = groupItems;
        
        // Only the first item's operation is checked, so a Set must come alone; a Set with other
        // items is rejected.
        if (!groupItems.isEmpty() &&
            Item.Operation.Set.equals(groupItems.get(0).getOperation()))
        {
            if (1 != groupItems.size()) {
                throw new ConnectorException("Expected one Set item: " + groupItems);
            }

            Map<String,Object> user = null;
            if (null != userResource) {
                // With no user resource given, the current groups are read as an account, and the
                // caller's object type is restored even if the read fails.
                user = objectToMap(userResource);
            } else {
                String prevType = getObjectType();
                try {
                    setObjectType("account");
                    user = read(memberId);
                } finally {
                    setObjectType(prevType);
                }
            }
            List<String> current = (List<String>)user.get("groups");
            List<String> desired = getAsStringList(groupItems.get(0).getValue());

            current = (null != current) ? current : new ArrayList<String>();
            desired = (null != desired) ? desired : new ArrayList<String>();

            // if a group is in both current and desired then nothing to do.
            List<String> toAdd = new ArrayList<>(desired);
            toAdd.removeAll(current);
            
            List<String> toRemove = new ArrayList<>(current);
            toRemove.removeAll(desired);
            
            items = new ArrayList<>();
            for (String groupId : toAdd) {
                items.add(new Item("groups", Item.Operation.Add, groupId));
            }
            for (String groupId : toRemove) {
                items.add(new Item("groups", Item.Operation.Remove, groupId));
            }
        }
        
        return items;
    }

    /**
     * Write the given field/value pairs to the resource's SCIM object.
     */
    private void writeToResource(Map<String,Object> toWrite, 
                                 BaseResource resource) {
        SCIMObject scimObject = resource.getScimObject();
        ResourceDescriptor rd = resource.getResourceDescriptor();
        
        // Cleared on every call, so it only holds the deferred entries from the latest write.
        complexAttributeProvisioningMap.clear();
        
        for (Map.Entry<String,Object> entry : toWrite.entrySet()) {
            String attrName = entry.getKey();
            Object value = entry.getValue();
            
            String[] subAdName = null;
            AttributeDescriptor ad = null;
            AttributeDescriptor subAd = null;
            // An exact top-level name match is tried before any sub-attribute lookup.
            for (AttributeDescriptor current : rd.getAttributes()) {
                if (attrName.equals(current.getName())) {
                    ad = current;
                    break;
                }
            }
            
            if (null == ad) {
                // go find the sub attribute
                for (AttributeDescriptor current : rd.getAttributes()) {
                    // The first complex attribute that has the sub-attribute, or whose name
                    // prefixes attrName, ends the search.
                    if (AttributeDescriptor.DataType.COMPLEX.equals(current.getDataType())) {
                        String subName = mapSubAttributeName(current.getName(), attrName);
                        subAdName = getSubName(current.getName(), attrName);
                        subAd = findSubAttribute(current, subName);
                        if (null != subAd) {
                            ad = current;
                            break;
                        // requires looking it up in a map later on
                        } else if (!Util.isEmpty(subAdName)) {
                            complexAttributeProvisioningMap.put(attrName, value);
                            break;
                        }
                    }
                }
            }
            
            if (_debugEnabled) {
                log.debug("Found attribute descriptor for " + attrName + " -> " + ad);
            }

            // Names with no matching descriptor are skipped silently.
            if (null != ad) {
                setAttributeValues(ad, subAd, value, scimObject);
            }
        }
            
    }
    
    /**
     * Split the given attrName on dots if it starts with the parent
     * complex attribute name, otherwise return null.
     */
    private static String[] getSubName(String parent, String attrName) {
        // Example: parent "emails" and "emails.work.value" gives ["emails", "work", "value"]. This
        // is a plain prefix test, so any name beginning with the parent's text matches.
        return (attrName.startsWith(parent)) ? attrName.split("\\.") : null;
    }
    /**
     * Return the sub-attribute of the complex attribute of given name.
     */
    private static AttributeDescriptor findSubAttribute(AttributeDescriptor ad, 
                                                        String subName) {
        for (AttributeDescriptor currentSub : ad.getSubAttributes()) {
            if (subName.equals(currentSub.getName())) {
                return currentSub;
            }
        }
        return null;
    }

    private void setComplexAttributeValues(Map<String, Map<String,Object>> attrMap, BaseResource resource) {

        SCIMObject scimObject = resource.getScimObject();
        ResourceDescriptor rd = resource.getResourceDescriptor();
        String[] complexAttrs = {"emails", "phoneNumbers", "ims", "photos", "roles", "entitlements", "groups"};
        Map<String, Object> addressesMap = attrMap.get("addresses");

        // Addresses go through their own update path before the other complex attributes.
        if (!Util.isEmpty(addressesMap)) {
           updateSCIMObjectforAddresses("addresses", addressesMap, scimObject, rd);
        }

        // Only these fixed names are applied, and missing or empty maps are skipped.
        for (String complexAttr: complexAttrs) {

            Map<String, Object> complexAttrMap = attrMap.get(complexAttr);

            if (!Util.isEmpty(complexAttrMap)) {
                updateSCIMObjectforComplexAttr(complexAttr, complexAttrMap, scimObject, rd);
            }
        }
          
    }
    
  
}
