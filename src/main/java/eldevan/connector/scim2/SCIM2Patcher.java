/*
 * Turns a list of account attribute changes into the JSON body of a SCIM PATCH request, with the
 * PatchOp schema and an Operations array, and returns it as a string. prepareJsonForPatch walks
 * the items once and routes each one by name. The "groups" item becomes a "members" operation.
 * Names the connector lists as multi-valued go through prepareEntitlements, which writes straight
 * into the operations array. All other names go through prepareSimpleOrComplexAttribute, which
 * collects operations in a map that is appended after the loop, so those operations always follow
 * the group and entitlement operations.
 */
package eldevan.connector.scim2;

import connector.common.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.Item.Operation;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON constructor for PATCH operation
 */
public class SCIM2Patcher
{   
    private static final Log log = LogFactory.getLog(SCIM2Patcher.class);
    
    public static final String TYPE_WORK = "work";   
    public static final String TYPE_HOME = "home";
    
    /**
     * Schema URN placed alone in the request's "schemas" array, marking the body as a SCIM PatchOp
     * message.
     */
    private static final String PATCH_URI = "urn:ietf:params:scim:api:messages:2.0:PatchOp";
    
    private static final String SCHEMAS = "schemas";
    private static final String OPERATIONS = "Operations";
    private static final String OP = "op";
    private static final String PATH = "path";
    private static final String TYPE = "type";
    private static final String VALUE = "value";
    private static final String OP_ADD = "add";
    private static final String OP_REMOVE = "remove";
    private static final String OP_REPLACE = "replace";
    private static final String PRIMARY = "primary";
    
    /**
     * Supplies the multi-valued attribute name list and the SCIM path for each entitlement name;
     * set once in the constructor.
     */
    private SCIM2Connector connector;
    
    /**
     * Construct Patcher
     * @param connector
     */
    public SCIM2Patcher(SCIM2Connector connector)
    {
        this.connector = connector;
    }
    
    /**
     * Builds the SCIM PATCH request body for the given items
     * 
     * @param items
     * @return
     * @throws JSONException
     */
    public String prepareJsonForPatch(List<Item> items) throws JSONException
    {
    	// The body starts with the PatchOp schema, and "Operations" is added only after every item
    	// has been processed.
    	JSONObject finalJson = new JSONObject();
    	JSONArray schemaArray = new JSONArray();
    	schemaArray.put(PATCH_URI);
        finalJson.put(SCHEMAS, schemaArray);
        JSONArray operationArray = new JSONArray();
        // Keyed by "<first name token>#<op>", holding the value array of an entitlement operation
        // already in operationArray, so later items for the same attribute and op add to that
        // array instead of starting a new operation.
        Map<String, JSONArray> mapAttributeByOpToMultiValuedObject = new HashMap<String, JSONArray>();
        // An item counts as an entitlement when its full name is in this list, not just its first
        // token.
        List<String> iiqMultiAttributes = connector.getIIQMultiValuedAttributes();
        //Map to hold processed complex values
        Map<String, Object> mappedAttrsToValue = new HashMap<String, Object>();
        
        for(Item item: items)
        {
            String itemName = item.getName();
            String[] itemNameTokens = itemName.split("\\.");
            boolean isEntitlement = false;
            
            Operation iiqOp = item.getOperation();
            // Null or Add gives "add", Remove gives "remove", Set gives "replace", and any other
            // operation yields null.
            String scimOp = getScimPatchOperation(iiqOp);
            /*
                {        
                    "op":"add", 
                    "value":[        
                        {        
                          "value":"SCIMAgentGroup1"
                        }        
                    ]
                }
            */
            if(iiqMultiAttributes.contains(itemName))
            {
                isEntitlement = true;
            }
            else if(itemName.equals("groups"))
            {
                // Each group item becomes its own operation on path "members", with a value array
                // holding one object, e.g. {"op":"add","path":"members","value":[{"value":"g1"}]}.
                JSONArray valueObject = new JSONArray();
                JSONObject operationJson = new JSONObject();
                operationJson.put(OP, scimOp);
                operationJson.put(PATH, "members");
                operationArray.put(operationJson);
                JSONObject innerValue = new JSONObject();
                innerValue.put(VALUE, item.getValue());
                valueObject.put(innerValue);
                operationJson.put(VALUE, valueObject);
                continue;
            }
            
            if(!isEntitlement)
            {
                prepareSimpleOrComplexAttribute(scimOp, itemNameTokens, item, mappedAttrsToValue);
            }
            else
            {
                
               prepareEntitlements(scimOp, itemNameTokens, item, mapAttributeByOpToMultiValuedObject, operationArray); 
            }
        }
        
        // Now push complex attributes into operations array
        for (Object obj : mappedAttrsToValue.values())
        {
            // HashMap iteration decides the order of these operations, so it need not match the
            // order of the items.
            operationArray.put(obj);
        }
        finalJson.put(OPERATIONS, operationArray);
        String jsonBody = finalJson.toString();
        if(log.isDebugEnabled())
            log.debug("Update Account JSON using PATCH : " + jsonBody);
        return jsonBody;
    }
    
    /**
     * prepare JSON to add, remove and replace operations for entitlements
     * 
     * @param scimOp
     * @param itemNameTokens
     * @param item
     * @param mapAttributeByOpToMultiValuedObject
     * @param operationArray
     * @throws JSONException
     */
    private void prepareEntitlements(String scimOp, String[] itemNameTokens, Item item,
            Map<String, JSONArray> mapAttributeByOpToMultiValuedObject, JSONArray operationArray) throws JSONException
    {
        // The SCIM path comes from the connector's mapping of the first name token, while the
        // grouping key below uses the raw token.
        String attrName = connector.getAttributeName(itemNameTokens[0]);
        if(scimOp.equals(OP_ADD) ||  scimOp.equals(OP_REPLACE))
        {  
            JSONObject multiValuedAttrJson = new JSONObject();
            multiValuedAttrJson.put(OP, scimOp);
            multiValuedAttrJson.put(PATH, attrName);
            JSONArray valueArray = null;
            
            // The first add or replace for an attribute creates the operation and registers its
            // value array, and later items for the same attribute and op only append to it. Two
            // items adding "a" and "b" therefore yield one operation with value
            // [{"value":"a"},{"value":"b"}].
            String key = itemNameTokens[0] + "#" + scimOp;
            if(mapAttributeByOpToMultiValuedObject.get(key) == null)
            {
                valueArray = new JSONArray();
                multiValuedAttrJson.put(VALUE, valueArray);
                operationArray.put(multiValuedAttrJson);
                mapAttributeByOpToMultiValuedObject.put(key, valueArray);
            }
            else
            {
                valueArray = mapAttributeByOpToMultiValuedObject.get(key);
            }
            
            // A String value adds one entry and a List adds one entry per element. Any other
            // value, null included, adds nothing, but the operation created above stays in the
            // array with whatever values it already holds.
            Object itemValue = item.getValue();
            if(itemValue != null &&	 itemValue instanceof String)
            {
                addEntitlementValue(valueArray, (String)itemValue);
            }
            else if(itemValue instanceof List)
            {
                List<String> itemValues = (List<String>)itemValue;
                for(String value : itemValues)
                {
                    addEntitlementValue(valueArray, value);
                }
            }
        }
        else
        {
            
            // Remove emits one operation per value instead of a value array, each addressing its
            // entry through a value filter in the path.
            Object itemValueObject = item.getValue();
            if(itemValueObject instanceof List)
            {
                List valueList = (List)itemValueObject;
                
                for (Object value : valueList)
                {
                    removeQueryForEntitlement(scimOp, attrName, value, operationArray);
                }
            }
            else
            {
                removeQueryForEntitlement(scimOp, attrName, itemValueObject, operationArray);
            }
            
        }
    }
    
    /**
     * Adds an operation whose path filters the multi-valued attribute by value
     */
    private void removeQueryForEntitlement(String scimOp, String attrName, Object itemValueObject, JSONArray operationArray)
            throws JSONException
    {
        // Builds {"op":..., "path":"attr[value eq \"v\"]"} with no value member and appends it to
        // the operation array.
        JSONObject simpleJson = new JSONObject();
        simpleJson.put(OP, scimOp);
        String pathForMutliValuedObjecByType = null;
        // escape the value so it stays a single string literal in the filter
        String filterValue = String.valueOf(itemValueObject).replace("\\", "\\\\").replace("\"", "\\\"");
        // Backslashes are escaped before quotes so the backslashes added for quotes are not
        // doubled. A value a"b gives attr[value eq "a\"b"], and a null value becomes the text
        // "null".
        pathForMutliValuedObjecByType = attrName + "[value eq \"" + filterValue + "\"]";
        simpleJson.put(PATH, pathForMutliValuedObjecByType);
        operationArray.put(simpleJson);
    }
    
    /**
     * Appends one {"value": itemValue} object to the shared value array of an add or replace
     * operation.
     */
    private void addEntitlementValue(JSONArray valueArray, String itemValue) throws JSONException
    {
        JSONObject valueObject = new JSONObject();
        valueObject.put(VALUE, itemValue);
        valueArray.put(valueObject);
    }
    
    /**
     * Prepare JSON to add, replace and remove operations for SIMPLE and COMPLEX
     * attributes
     * 
     * @param scimOp
     * @param itemNameTokens
     * @param item
     * @param processedOpValues
     */
    private void prepareSimpleOrComplexAttribute(String scimOp, String[] itemNameTokens, Item item,
            Map<String, Object> processedOpValues)
    {
        Map<String, Object> attrMap = new HashMap<String, Object>();
        attrMap.put(OP, scimOp);
        Object itemValue = item.getValue();
        // Complex values are looked up by the first token and the operation. Simple attributes are
        // stored under the full item name, so the two do not collide.
        Object existingValue = processedOpValues.get(itemNameTokens[0] + "#" + scimOp);
        //SIMPLE
        if(itemNameTokens.length<=2)
        {
            // Names with one or two dot tokens are simple. Remove uses the full dotted name as the
            // path with no value, while add or replace nests the value under the tokens, so
            // "name.givenName" set to "Ann" gives
            // {"op":"replace","value":{"name":{"givenName":"Ann"}}}.
            if(OP_REMOVE.equals(scimOp))
            {
                attrMap.put(PATH, item.getName());
            }
            else
            {
                attrMap.put(VALUE, getChildValueMap(itemNameTokens, itemValue));
            }
            // Keyed by the full name whatever the op, so a later item with the same name replaces
            // this entry.
            processedOpValues.put(item.getName(), attrMap);
            return;
        }
        //COMPLEX
        else
        {
            Map<String, Object> valueMap = new HashMap<String, Object>();
            Object type = null;
            try
            {
                // The type token may be JSON whose "value" member is the type. If parsing or the
                // cast fails, the token itself is the type, e.g. "emails.work.value" gives type
                // "work".
                @SuppressWarnings({ "unchecked", "rawtypes" })
                Map<String, Object> typeMap = (Map)JsonUtil.parseJson(itemNameTokens[1], HashMap.class);
                type = typeMap.get(VALUE);
            }
            catch (Exception e)
            {
                type = itemNameTokens[1];
            }
            valueMap.put(TYPE, type);
            valueMap.put(VALUE, itemValue);

            // With four or more tokens the third marks primary, compared case-insensitively, so
            // "emails.work.primary.value" gives true and "emails.work.other.value" gives false.
            // The final token is never read, since the item value always goes under "value".
            if (itemNameTokens.length > 3)
            {
                valueMap.put(PRIMARY, itemNameTokens[2].equalsIgnoreCase(PRIMARY));                
            }
            
            List<Object> valueList = new ArrayList<Object>();
            valueList.add(valueMap);
            
            // Complex values that share a first token are merged into one operation, for example
            // {"op":..,"value":{"emails":[{type,value},{type,value}]}}. Entries with different
            // operations are kept in separate operations.
            if (null == existingValue)
            {
                // The first complex entry for an attribute and op creates
                // {"op":op,"value":{attr:[entry]}} and registers it. A second "emails" replace
                // then appends its entry to that same list, so both share one operation.
                existingValue = new HashMap<String, Object>();
                ((Map)existingValue).put(itemNameTokens[0], valueList);
                attrMap.put(VALUE, existingValue);     
                processedOpValues.put(itemNameTokens[0] + "#" + scimOp, attrMap);
            }
            else
            {
                // existingValue is the op map stored above; its value map holds the attribute list.
                valueList = (List)((Map)((Map)existingValue).get(VALUE)).get(itemNameTokens[0]);
                // Appending to the stored list changes the operation already held in the map, so
                // nothing needs to be put again.
                valueList.add(valueMap);
            }
        }
    }
    
    /**
     * Builds a nested map from the key path with the value at the innermost level
     * @param subKeys
     * @param value
     * @return
     */
    private Map<String, Object> getChildValueMap(String[] subKeys, Object value)
    {
        // A null or empty key path yields null.
        if(null == subKeys || 0 == subKeys.length) return null;
        
        Map<String, Object> returnMap = new HashMap<String, Object>(1);

        if(subKeys.length == 1)
        {
            returnMap.put(subKeys[0], value);
        }
        else
        {
            // Each level strips the first key, so ["a","b","c"] with v yields {"a":{"b":{"c":v}}}.
            returnMap.put(subKeys[0], getChildValueMap(Arrays.copyOfRange(subKeys, 1, subKeys.length), value));
        }
    
        return returnMap;
    }
    
    /**
     * Logs at error level when enabled, then throws a ConnectorException naming the attribute
     * whose value was not a String.
     */
    private void throwException(String itemName)
    {
        if (log.isErrorEnabled())
        {
        	log.error("Can not update account. Value is expected in String format for attribute : " + itemName);
        }
        
        throw new ConnectorException("Can not update account. Value is expected in String format for attribute : " + itemName);

    }
    
    private String getScimPatchOperation(Operation iiqOp)
    {
        String scimOperation = null;
        if(iiqOp == null || iiqOp.equals(Operation.Add))
        {
            scimOperation = OP_ADD;
        }
        else if(iiqOp.equals(Operation.Remove))
        {
            scimOperation = OP_REMOVE;            
        }
        else if(iiqOp.equals(Operation.Set))
        {
            scimOperation = OP_REPLACE;
        }
        return scimOperation;
    }
    
    /**
     * Set Value key using type, primary and value keys
     * @param valueArray
     * @throws JSONException 
     */
    private void setInnerValue(JSONArray valueArray, String[] itemNameTokens, Object value) throws JSONException
    {
        // Reuses the sole object when the array holds exactly one. An empty array, or one with two
        // or more entries, gets a fresh object appended.
        JSONObject valueObject = null;
        if(valueArray.length() == 1)
        {
            valueObject = valueArray.getJSONObject(0);
        }
        else
        {
            valueObject = new JSONObject();
            valueArray.put(valueObject);
        }
                
        // The type token is used as is here, and primary below is matched case-sensitively.
        valueObject.put(TYPE, itemNameTokens[1]);
        
        // With more than three tokens the fourth names the value key, e.g.
        // "emails.work.primary.value" gives {"type":"work","primary":true,"value":v}. With three
        // tokens the third names it, as in "emails.work.display".
        if(itemNameTokens.length > 3)
        {
            String primaryAttribute = itemNameTokens[2];
            if(primaryAttribute.equals(PRIMARY))
            {
                valueObject.put(PRIMARY, true);
            }
            else
            {
                valueObject.put(PRIMARY, false);
            }
            valueObject.put(itemNameTokens[3], value);
        }
        else
        {
            valueObject.put(itemNameTokens[2], value);
        }
    }
    
}
