/*
 * Builds JSON requests. The constructor installs a value converter that parses string values as
 * JSON. For placeholders left unresolved, the converter parses the text, prunes each $key$ value
 * through removePlaceholdersFromJson and returns what is left as a string. buildHeaders fills in a
 * JSON Content-Type before delegating to the base builder. The recursive helper walks nested Map
 * and List structures in place, dropping matched placeholders, blank values and containers that
 * end up empty, so one missing value can also remove its enclosing object or array.
 */
package connector.sdk.webservices.request;

import connector.common.JsonUtil;
import connector.common.LoggingUtil;
import connector.common.Util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the Json HTTP request.
 *
 */
class JsonRequestBuilder extends BaseHttpRequestBuilder {
    
    private static final Class<JsonRequestBuilder> CLASS = JsonRequestBuilder.class;
    
    private static final String MSG_REMOVING_PLACEHOLDER_NOT_FOUND = "Removing placeholder {0} as it is not found in {1}.";
    
    private static final String MSG_REMOVING_ENTRY_FROM_MAP_VALUE_EMPTY = "Removing map's entry with empty value. Key = {0}";
    
    private static final String MSG_REMOVING_EMPTY_OBJECT_FROM_LIST = "Removing empty object from list.";

    public JsonRequestBuilder() {
        super.valueConverter = new ValueConverter() {
            
            @Override
            Object convert(Object value) {
                // The value is cast to String, so a non-string value here fails with a
                // ClassCastException.
                return JsonUtil.parseJson((String) value);
            }
            
            @Override
            Object cleanupMissingPlaceholders(final String value, final Set<String> placeholdersToCleanup) {
                
                LoggingUtil.entering(CLASS, "cleanupMissingPlaceholders", new Object[]{value, placeholdersToCleanup});
                
                Object jsonObject = JsonUtil.parseJson(value);
                
                // Each key is wrapped in dollar signs and pruned from the same structure in turn.
                // Once a pass collapses everything to null, later passes receive null and return
                // null again.
                for (String key : placeholdersToCleanup) {
                    
                    LoggingUtil.debug(CLASS, MSG_REMOVING_PLACEHOLDER_NOT_FOUND, new Object[] {key, value});
                    
                    jsonObject = removePlaceholdersFromJson("$" + key + "$", jsonObject);
                }
                
                // When every value was pruned, the structure is null and null is returned rather
                // than a string. Otherwise the pruned structure's toString is returned.
                final String returnValue = null == jsonObject ? null : jsonObject.toString();
                
                LoggingUtil.exiting(CLASS, "cleanupMissingPlaceholders", new Object[]{value, placeholdersToCleanup}, returnValue);
                
                return returnValue;
            }
        };
    }

    @Override
    protected Map<String, String> buildHeaders() {
        
        // A Content-Type that is already set is kept. The default is written into the request
        // configuration's own header map before the base class builds the headers.
        if (Util.isEmpty(this.requestConfig.getHeaders().get("Content-Type"))) {
            this.requestConfig.getHeaders().put("Content-Type", "application/json");
        }
        
        return super.buildHeaders();
    }
    
    /**
     * Recursively removes the given placeholder and empty values from the parsed JSON structure.
     * Returns null when nothing is left.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object removePlaceholdersFromJson(final String keyToRemove, Object subBody) {
        
        LoggingUtil.entering(CLASS, "removePlaceholdersFromJson", new Object[]{keyToRemove, subBody});
        
        // An empty list skips the loop and is returned unchanged rather than as null, which is why
        // callers also test for emptiness.
        if (null != subBody && subBody instanceof List) {
            
            if (!Util.isEmpty((List) subBody)) {
                
                final Iterator<Object> listIterator = ((List) subBody).iterator();
                
                // Iterator.remove lets elements be dropped during iteration without a
                // ConcurrentModificationException.
                while (listIterator.hasNext()) {
                    
                    Object internalObject = listIterator.next();
                    
                    if (null != internalObject && (internalObject instanceof Map || internalObject instanceof List)) {
                        
                        internalObject = removePlaceholdersFromJson(keyToRemove, internalObject);
                        
                        // Nested containers are pruned first and are dropped from the list only
                        // when nothing is left in them.
                        if (null == internalObject
                                || (internalObject instanceof Map && ((Map) internalObject).isEmpty()) 
                                || (internalObject instanceof List && ((List) internalObject).isEmpty())) {
                            
                            LoggingUtil.debug(CLASS, MSG_REMOVING_EMPTY_OBJECT_FROM_LIST, null);
                            listIterator.remove();
                        }
                    }
                    else if(null == internalObject || internalObject.toString().trim().isEmpty() 
                            || internalObject.toString().trim().equals(keyToRemove)) {
                        
                        LoggingUtil.debug(CLASS, MSG_REMOVING_EMPTY_OBJECT_FROM_LIST, null);
                        listIterator.remove();
                    }
                }
                
                // A list emptied by pruning becomes null, so its parent list or map removes it in
                // turn.
                if (((List) subBody).isEmpty()) {
                    subBody = null;
                }
            }
        }
        else if (null != subBody && subBody instanceof Map) {
            
            final Iterator<Map.Entry> entrySetIterator = ((Map) subBody).entrySet().iterator();
            
            while(entrySetIterator.hasNext()) {
                
                final Map.Entry entry = entrySetIterator.next();
                
                // Every map value is recursed into, scalars included, because the last branch
                // handles single values.
                Object entryValue = removePlaceholdersFromJson(keyToRemove, entry.getValue());
                
                if (null == entryValue 
                        || (entryValue instanceof Map && ((Map) entryValue).isEmpty()) 
                        || (entryValue instanceof List && ((List) entryValue).isEmpty())) {
                    
                    LoggingUtil.debug(CLASS, MSG_REMOVING_ENTRY_FROM_MAP_VALUE_EMPTY, new Object[]{entry.getKey()});
                    entrySetIterator.remove();
                }
            }
            
            if (((Map) subBody).isEmpty()) {
                subBody = null;
            }
        }
        else if (null == subBody || subBody.toString().trim().equals(keyToRemove) || subBody.toString().trim().isEmpty()) {
            
            LoggingUtil.debug(CLASS, MSG_REMOVING_PLACEHOLDER_NOT_FOUND, new Object[] {keyToRemove, 
                    null == subBody ? subBody : subBody.toString()});
            subBody = null;
        }
        
        LoggingUtil.exiting(CLASS, "removePlaceholdersFromJson", new Object[]{keyToRemove, subBody}, subBody);
        
        return subBody;
    }

}
