package connector.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.jayway.jsonpath.PathNotFoundException;
import com.jayway.jsonpath.spi.json.JsonProvider;
import com.jayway.jsonpath.spi.json.JsonSmartJsonProvider;
import com.jayway.jsonpath.spi.mapper.JsonSmartMappingProvider;
import com.jayway.jsonpath.spi.mapper.MappingProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Implement basic functionality to work with JSON objects
 * 
 *
 */
public class JsonUtil
{    
    private static final Class<JsonUtil> CLASS = JsonUtil.class;

    /** Initialize JsonPath defaults
     * 
     */
    static {
        // This replaces JsonPath's process-wide defaults, so every JsonPath use in the JVM gets
        // these providers once this class is loaded. The block sits above the conf field on
        // purpose: static initializers run in source order, so conf picks up these defaults.
        Configuration.setDefaults(new Configuration.Defaults() {
            private final JsonProvider jsonProvider = new JsonSmartJsonProvider();
            private final MappingProvider mappingProvider = new JsonSmartMappingProvider();

            @Override
            public JsonProvider jsonProvider() {
                return jsonProvider;
            }
            
            @Override
            public MappingProvider mappingProvider() {
                return mappingProvider;
            }

            @Override
            public Set<Option> options() {
                // With no options, a missing path throws PathNotFoundException instead of yielding
                // null. The get methods rely on that exception to tell a missing key from other
                // failures.
                return EnumSet.noneOf(Option.class);
            }
        });
    }

    /**
     * Captured once at class load, after the static block above has run. Moving this field above
     * that block would bind conf to the library's built-in defaults instead.
     */
    private static Configuration conf = Configuration.defaultConfiguration();
    
    /** Converts an object to a JSON String
     * 
     * @param source
     *          Object to serialize
     * @return String representation of the source
     * 
     * <p>
     * Usage: <code>String jsonStr = JsonUtil.toJson(obj)</code>
     */
    public static String toJson(Object source)
    {
        // The single-argument form never serializes null fields.
        LoggingUtil.entering(CLASS, "toJson", new Object[] { source });

        String returnValue = toJson(source, false);

        LoggingUtil.exiting(CLASS, "toJson", new Object[] { source }, returnValue);
        
        return returnValue;
    }
    
    /** Converts an object to a JSON String
     * 
     * @param source
     *          Object to serialize
     * @param includeNulls
     *          true, if null values should be included in the source data
     * @return String representation of the source
     * 
     * <p>
     * Usage: <code>String jsonStr = JsonUtil.toJson(obj, true)</code>
     */
    public static String toJson(Object source, boolean includeNulls)
    {
        LoggingUtil.entering(CLASS, "toJson", new Object[] { source, includeNulls });

        String returnValue = null;
        
        // A null source yields null rather than the JSON literal "null".
        if (null != source)
        {
            // A String is written as a quoted JSON string, so abc becomes "abc" with the quotes
            // included. The includeNulls flag has no effect in this branch.
            if (source instanceof String)
            {
                returnValue = new Gson().toJson(source);
            }
            else
            {
                // The includeNulls flag only affects null fields inside objects and maps. Without
                // it, Gson leaves those keys out of the output.
                returnValue = 
                    includeNulls
                ? new GsonBuilder()
                      .serializeNulls()
                      .create()
                      .toJson(source)
                : new Gson()
                      .toJson(source);
            }
        }
        
        LoggingUtil.exiting(CLASS, "toJson", new Object[] { source, includeNulls }, returnValue);
        
        return returnValue;
    }
    
    /** Parses given JSON String and returns equivalent {@link Map} or {@link java.util.List}, 
     *  or Java primitive (String, Number, etc) associated to the root JSON element.
     * 
     * @param source
     *          String representing JSON object
     * @return Root object as {@link Map} or {@link java.util.List}, or Java primitive 
     *         (String, Number, etc) if the JSON string represents a simple type; <code>null</code> 
     *         otherwise
     * 
     * <p><b>Usage</b>
     * <p><code>Map<String,Object> objMap = JsonUtil.parse(jsonStr);</code>
     * 
     * <p>returns converted Map
     * 
     * @throws RuntimeException
     *          When non-JSON string is passed
     */
    public static Object parseJson(String source)
    {
        LoggingUtil.entering(CLASS, "parseJson", new Object[] { source });
        
        Object returnValue = null;
        
        // An empty or null source returns null without parsing. Malformed JSON throws from the
        // parser as an unchecked exception.
        if (!Util.isEmpty(source))
        {
            JsonElement jsonRootObj = parseObject(source);
            
            // The element is serialized back to text and given to Gson untyped. That way arrays
            // and objects come back as plain Lists and Maps.
            if (jsonRootObj.isJsonArray())
            {
                // Reassignment is required here because processListValues builds and returns a new
                // list.
                returnValue = new Gson().fromJson(jsonRootObj.toString(), new TypeToken<List<Object>>() {}.getType());
                
                // Gson reads every number as a double; narrow each to the smallest fitting type
                returnValue = processListValues((List<Object>)returnValue);
            }
            else
            if (jsonRootObj.isJsonObject())
            {
                // No reassignment is needed because processMapValues updates the entries of this
                // map in place.
                returnValue = new Gson().fromJson(jsonRootObj.toString(), new TypeToken<Map<String,Object>>() {}.getType());

                // Gson reads every number as a double; narrow each to the smallest fitting type
                processMapValues((Map<String,Object>)returnValue);
            }
            else
            if ( !jsonRootObj.isJsonNull() &&
                 jsonRootObj.isJsonPrimitive() )
            {
                JsonPrimitive primVal = jsonRootObj.getAsJsonPrimitive();
                
                if (primVal.isBoolean())
                {
                    returnValue = primVal.getAsBoolean();
                }
                else if (primVal.isString())
                {
                    returnValue = primVal.getAsString();
                }
                else if (primVal.isNumber())
                {
                    // Same narrowing as for nested values; for example 34 becomes Integer 34 and
                    // 2.5 becomes Float 2.5.
                    returnValue = processNumberValue(primVal.getAsNumber());
                }
            }
        }
        
        LoggingUtil.exiting(CLASS, "parseJson", new Object[] { source }, returnValue);
        
        return returnValue;
    }
    
    /** Parses given JSON string into an object of a {@link Class}
     *  
     * @param source
     *      String representing JSON object
     * @param targetClass
     *      Class to convert JSON string to
     * @return
     *      Object parsed from JSON
     */
    public static Object parseJson(String source, Class<?> targetClass)
    {
        Object retVal = null;
        
        // Without a target class, the untyped parse is used, including the number narrowing. With
        // one, Gson maps fields directly and no narrowing happens.
        if (null == targetClass)
        {
            retVal = parseJson(source);
        }
        else
        {
            retVal = new Gson().fromJson(source, targetClass);
        }
        
        return retVal;
    }

    /** Converts the source JSON string into a map <JSON KEY,VALUE>
     * 
     * @param source
     *          JSON String to convert
     * @return a map representing key-value in the source string
     * <p>
     * Usage: <code>Map<String,Object> objMap = JsonUtil.toMap(jsonStr);</code>
     * 
     * @throws RuntimeException
     *          when source JSON cannot be converted to a Map
     */
    public static Map<String, Object> toMap(String source) 
    {
        LoggingUtil.entering(CLASS, "toMap", new Object[] { source });

        Map<String,Object> returnValue = null;
        try
        {
            // A root that is an array or a primitive fails this cast, and the error is rethrown
            // with the message below. An empty source returns null instead of throwing.
            returnValue = (Map<String,Object>)parseJson(source);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Source JSON is not a Map. " + e.getMessage(), e);
        }
        
        LoggingUtil.exiting(CLASS, "toMap", new Object[] { source }, returnValue);
        
        return returnValue;
   }

    /** Convert a JSON Array to List
     * 
     * @param jsonArraySource
     *          String representing JSON array
     * @return
     *          List containing objects if valid JSON array
     * @throws RuntimeException
     *          if cannot build a List from source
     * 
     * <br>{@code List<Object>} objectsList = JsonUtil.toList(jsonArrayStr);
     */
    public static List<Object> toList(String jsonArraySource)
    {
        LoggingUtil.entering(CLASS, "toList", new Object[] { jsonArraySource });
        
        List<Object> listObjects = null;
        try
        {
            // An object or primitive root fails this cast and is reported as not a list. An empty
            // source returns null.
            listObjects = (List<Object>)parseJson(jsonArraySource);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to convert to list. " + e.getMessage(), e);
        }
        
        LoggingUtil.exiting(CLASS, "toList", new Object[] { jsonArraySource }, listObjects);
        
        return listObjects;
    }


    /** Find the value of a key in JsonObject by JsonPath or simple key/value. Both cases can be done by top down approach.
    *
    * @param source:{@link String} JSON as String
    * @param key:{@link String} Key name; prefixed with "$." unless it is "$" or already starts with "$."
    * @return the key value or null
    * <br>
    * Usage: Find value of a key by top down structure
    * <br>
    * <code>{"name":"Sample User", "age":34, "addrs": {"zipcode":92101}}</code>
    * <br>
    * Key "$.age" returns 34
    * <br>
    * Key "$.addrs.zipcode" returns 92101
    * <br>
    * Key "name" returns "Sample User"
    * <br>
    * Key "age" returns 34
    * <br>
    * Key "addrs" returns {"zipcode":92101}
    * 
    * <p>Returns null when the path referenced by key does not exist in source JSON.
    * 
    * @throws RuntimeException
    *          Propagates any exception other than a missing path thrown by the underlying call
    *          to <code>JsonPath</code> parser 
    */
    public static Object get(String source, String key)
    {
        LoggingUtil.entering(CLASS, "get", new Object[] { source, key });
        
        Object returnValue = null;
        // Both source and key must be non-empty; otherwise the result is null.
        if (inputValid(source, key))
        {
            Gson gson = new Gson();
            // The source is round-tripped through parseJson and Gson, so JsonPath reads values
            // that have already been number-narrowed. For example 34.0 is read as 34.
            String jsonStr = gson.toJson(parseJson(source));
            
            try
            {
                // A bare key gets the prefix: "age" becomes "$.age". A key of "$" is kept as is
                // and returns the whole document.
                String keyStr = (!key.equals("$") && !key.startsWith("$.")) ? "$." + key : key;
                
                DocumentContext context = JsonPath.using(conf).parse(jsonStr);
                returnValue = context.read(keyStr);
            }
            catch (PathNotFoundException pnfe)
            {
                // Only a missing path is swallowed here. Invalid path syntax and parse errors
                // propagate to the caller.
                LoggingUtil.debug(CLASS, "Path ''{0}'' not found in JSON: {1}", new Object[]{key, source});
            }
        }
        
        LoggingUtil.exiting(CLASS, "get", new Object[] { source, key }, returnValue);
        
        return returnValue;
    }
    
    /**
     * Retrieve multiple paths in one call using JsonPath
     * 
     * @param source - the JSON String to be parsed
     * @param keys - a collection of string paths to retrieve
     * @return a map containing the associated value for each path found in the source JSON
     */
    public static Map<String,Object> get(String source, Collection<String> keys)
    {
        LoggingUtil.entering(CLASS, "get", new Object[] { source, keys });
        
        Map<String,Object> returnMap = null;
        
        // An empty source or an empty key collection returns null, not an empty map.
        if ( !Util.isEmpty(source) &&
             !Util.isEmpty(keys) )
        {
            returnMap = new HashMap<>();
            
            String jsonStr = new Gson().toJson(parseJson(source));
            DocumentContext ctx = JsonPath.using(conf).parse(jsonStr);
            
            for (String key : keys)
            {
                try
                {
                    // Unlike the single-key get, "$" is not special-cased here. Only keys that
                    // already start with "$." are left unchanged.
                    String keyStr = key.startsWith("$.") ? key : "$." + key;

                    Object keyVal = ctx.read(keyStr);
                    
                    // Each value is re-serialized and re-parsed, so nested objects become
                    // Gson-built Maps and Lists with narrowed numbers.
                    String parsedObj = JsonUtil.toJson(keyVal);
                    
                    // The map is keyed by the caller's original key, not the prefixed path.
                    // Missing paths get no entry at all rather than a null value.
                    returnMap.put(key, JsonUtil.parseJson(parsedObj));
                }
                catch (PathNotFoundException pnfe)
                {
                    // Other JsonPath exceptions are not caught and end the whole call.
                    LoggingUtil.debug(CLASS, "Path ''{0}'' not found in JSON: {1}", new Object[]{key, source});
                }
            }
        }
        
        LoggingUtil.exiting(CLASS, "get", new Object[] { source, keys }, returnMap);
        
        return returnMap;
    }

    /** Find the value of a key as String. See {@link #get}
    * 
    * @param key:{@link String} Key name
    * @return the key value or null
    * 
    * @throws RuntimeException
    *          Propagates any exception other than a missing path thrown by the underlying call
    *          to <code>JsonPath</code> parser
    */
    public static String getAsString(String source, String key)
    {
        LoggingUtil.entering(CLASS, "getAsString", new Object[] { source, key });
        
        // Null from get, for a missing path or empty input, is passed to otos unchanged.
        String returnValue = Util.otos(get(source, key));

        LoggingUtil.exiting(CLASS, "getAsString", new Object[] { source, key }, returnValue);
        
        return returnValue;
    }


    /** Find the value of a leaf key as Number. See {@link #get}
     * 
     * @param source: {@link String} JSON object as String
     * @param key: {@link String} Key name
     * @return
     *          The key value as Number
     *          <p>
     *          null if key not found or key has no value
     */
    public static Number getAsNumber(String source, String key)
    {
        LoggingUtil.entering(CLASS, "getAsNumber", new Object[] { source, key });
        
        Object newNum = null;
        
        if (inputValid(source, key))
        {
            newNum = get(source, key);
            
            if (null != newNum)
            {
                if (newNum instanceof Number)
                {
                    Number numVal = (Number)newNum;
                    
                    long longVal  = numVal.longValue();
                    double dblVal = numVal.doubleValue();
                    
                    // A value is treated as whole when it equals its truncated long. For
                    // example 34.0 becomes Integer 34, and 3000000000.0 becomes Long because it
                    // does not fit in an int.
                    if (dblVal == longVal)
                    {
                        int intVal = numVal.intValue();
                        
                        if (intVal == longVal)
                        {
                            newNum = new Integer(intVal);
                        }
                        else
                        {
                            newNum = new Long(longVal);
                        }
                    }
                    else
                    {
                        float fltVal = numVal.floatValue();
                                
                        // A fractional value becomes Float when the float and double values round
                        // up to the same integer. For example 2.5 gives 3 both ways, so the result
                        // is Float 2.5.
                        if (Math.ceil(fltVal) == Math.ceil(dblVal))
                        {
                            newNum = new Float(fltVal);
                        }
                        else
                        {
                            newNum = new Double(dblVal);
                        }
                    }
                }
                else
                {
                    // Strings, booleans, lists and maps are rejected, even when a string holds
                    // digits.
                    throw new RuntimeException("Value associated with key '" + key + "'is not a number.");
                }
            }
        }
        
        LoggingUtil.exiting(CLASS, "getAsNumber", new Object[] { source, key }, newNum);
        
        return (Number)newNum;
    }
    
    /** Find the value of a leaf key as an array or List. See {@link #get}
     * 
     * @param source: {@link String} JSON object as String
     * @param key: {@link String} Key name
     * @return
     *          The key value
     *          <p>
     *          null if key not found or key has no value
     * @throws RuntimeException
     *          If source cannot be converted to List
     */
    public static List<Object> getAsList(String source, String key)
    {
        LoggingUtil.entering(CLASS, "getAsList", new Object[] { source, key });
        
        List<Object> listObjects = null;
        
        if (inputValid(source, key))
        {
            Object array = get(source, key);
            
            if (null != array)
            {
                try
                {
                    // This relies on the value's toString producing JSON array text. A non-array
                    // value fails the List cast and is rethrown below.
                    listObjects = (List<Object>)parseJson(array.toString());
                }
                catch (Exception e)
                {
                    throw new RuntimeException("Value associated with key '" + key + "'is not an array." + e.getMessage(), e);
                }
            }
        }
        
        LoggingUtil.exiting(CLASS, "getAsList", new Object[] { source, key }, listObjects);
        
        return listObjects;
    }

    /** Find the value of a key as Boolean. See {@link #get}
    * 
    * @param source: {@link String} JSON object as String
    * @param key: {@link String} Key name
    * @return the key value as Boolean
    *          <p>
    *          null if key not found or key has no value
    * @throws RuntimeException
    *          Thrown when the value is not a String, Integer or Boolean
    */
    public static Boolean getAsBoolean(String source, String key)
    {
        LoggingUtil.entering(CLASS, "getAsBoolean", new Object[] { source, key });
        
        Boolean newBoolean = null;
        
        if (inputValid(source, key))
        {
            Object keyVal = get(source, key);
            
            if (null != keyVal)
            {
                try
                {
                    if (keyVal instanceof String)
                    {
                        // Any string other than a case-insensitive "true" gives false rather than
                        // an error.
                        newBoolean = "true".equalsIgnoreCase( (String)keyVal );
                    }
                    else
                    if (keyVal instanceof Integer)
                    {
                        // Only Integer values are accepted as numbers here, and only 1 counts as
                        // true. A value narrowed to Long, or a Float, is rejected.
                        newBoolean = 1 == ((Integer)keyVal).intValue();
                    }
                    else
                    if (keyVal instanceof Boolean)
                    {
                        newBoolean = (Boolean)keyVal;
                    }
                    else
                    {
                        // This exception is caught just below and wrapped again, so the message
                        // appears twice in the final error.
                        throw new RuntimeException("Value associated with key '" + key + "'is not a boolean.");
                    }
                }
                catch (Exception e)
                {
                    throw new RuntimeException("Value associated with key '" + key + "'is not a boolean. " + e.getMessage(), e);
                }
            }
        }
        
        LoggingUtil.exiting(CLASS, "getAsBoolean", new Object[] { source, key }, newBoolean);
        
        return newBoolean;
    }

    /** Check if the key reference exists
    *
    * @param source: {@link String} JSON object as String
    * @return true if exists, otherwise false
    */
    public static boolean containsKey(String source, String key)
    {
        LoggingUtil.entering(CLASS, "containsKey", new Object[] { source, key });
        
        boolean containsKey = false;
        
        if (inputValid(source, key))
        {
            // Only top-level keys are checked, by literal name with no path syntax. A source that
            // is not an object makes toMap throw.
            Map<String,Object> jsonMap = toMap(source);

            if (!Util.isEmpty(jsonMap))
            {
                containsKey = jsonMap.containsKey(key);
            }
        }
        
        LoggingUtil.exiting(CLASS, "containsKey", new Object[] { source, key }, containsKey);
        
        return containsKey;
    }

    /** Check if the value of a key is empty (map, list, string) or missing.
     *
     * @param source: {@link String} JSON object as String
     * @return true if empty, otherwise false
     */
    public static boolean isEmpty(String source, String key)
    {
        LoggingUtil.entering(CLASS, "isEmpty", new Object[] { source, key });
        
        boolean isEmpty = true;
        
        if (inputValid(source, key))
        {
            Map<String,Object> jsonMap = toMap(source);
            
            if (!Util.isEmpty(jsonMap))
            {
                // A key present with a JSON null value counts as empty.
                if (jsonMap.containsKey(key) && null != jsonMap.get(key))
                {
                    Object value = jsonMap.get(key);
                    
                    if (value instanceof Map)
                    {
                        isEmpty = Util.isEmpty( (Map)value );
                    }
                    else if (value instanceof Collection)
                    {
                        isEmpty = Util.isEmpty( (Collection)value );
                    }
                    else if (value instanceof String)
                    {
                        isEmpty = Util.isEmpty( (String)value );
                    }
                    else
                    {
                        // Numbers and booleans are never empty, including 0 and false.
                        isEmpty = false;
                    }
                }
            }
        }
        
        LoggingUtil.exiting(CLASS, "isEmpty", new Object[] { source, key }, isEmpty);
        
        return isEmpty;
    }

    /** Get the length of a JSON source
     * If the source is Json, get the size of the Json object.
     * 
     * @param source: {@link String} JSON object as String
     * @return size of the Json object
     * @throws RuntimeException
     *          Thrown when the source is not valid JSON
     */
    public static int length(String source)
    {
        LoggingUtil.entering(CLASS, "length", new Object[] { source });
        
        // An empty or null source gives 0, because parseJson returns null for it.
        int length = 0;
        
        try
        {
            // we don't know whether we have a List, string, or Map
            Object jsonObject = parseJson(source);

            if (null != jsonObject)
            {
                if (jsonObject instanceof List)
                {
                    length = ((List)jsonObject).size();
                }
                else
                if (jsonObject instanceof Map)
                {
                    length = ((Map)jsonObject).size();
                }
                else
                {
                    // A single string, number or boolean counts as length 1.
                    length = 1;
                }
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
        
        LoggingUtil.exiting(CLASS, "length", new Object[] { source }, length);
        
        return length;
    }
    
    /** Convenience method to remove a data element, by key, in the target JSON
     * 
     * @param target
     *      String representing JSON object
     * @param key
     *          Key of element to remove
     * @return
     *      Updated string representing JSON object, without the key
     */
    public static String remove(String target, String key)
    {
        LoggingUtil.entering(CLASS, "remove", new Object[] { target, key });

        // Only a top-level key is removed, matched literally. Invalid input returns the target
        // unchanged.
        if (inputValid(target, key))
        {
            Map<String,Object> jsonMap = toMap(target);
            
            // An empty object is returned as the original text without being re-serialized.
            if (!Util.isEmpty(jsonMap))
            {
                jsonMap.remove(key);
                
                // The result is re-serialized without nulls, so keys that held null are dropped.
                // Numbers come out in their narrowed form, for example 34.0 is written as 34.
                target = toJson(jsonMap);
            }
        }

        LoggingUtil.exiting(CLASS, "remove", new Object[] { target, key }, target);

        return target;
    }
    
    /** Convenience method to update a data element, adding if necessary, in the target JSON
     * 
     * @param target
     *      String representing JSON object
     * @param key
     *          Key of element to place in source
     * @param value
     *      Value of element to place in source
     * @return
     *      Updated string representing JSON object, with the key
     */
    public static String put(String target, String key, Object value)
    {
        LoggingUtil.entering(CLASS, "put", new Object[] { target, key, value });
        
        if (inputValid(target, key))
        {
            // The key is set at the top level only, with no path handling. The value is serialized
            // by Gson along with the rest of the map.
            Map<String,Object> jsonMap = toMap(target);
            
            if (null != jsonMap)
            {
                jsonMap.put(key, value);

                // As with remove, keys holding null are dropped from the output.
                target = toJson(jsonMap);
            }
        }

        LoggingUtil.exiting(CLASS, "put", new Object[] { target, key, value }, target);
        
        return target;
    }
    
    //
    // Private Methods
    //
    
    private static JsonElement parseObject(String source)
    {
        LoggingUtil.entering(CLASS, "parseObject", new Object[] { source });
        
        JsonElement retVal = new JsonParser().parse(source);
        
        LoggingUtil.exiting(CLASS, "parseObject", new Object[] { source }, retVal);
        
        return retVal;
    }
    
    private static Number processNumberValue(Number numberObj)
    {
        // A null input is returned unchanged.
        if (null == numberObj) return numberObj;
        
        long longVal  = numberObj.longValue();
        double dblVal = numberObj.doubleValue();
        
        // This whole-number test compares the value with its truncation toward zero. For example
        // 7.0 gives 7 and 7, so it is stored as Integer 7.
        if (dblVal == longVal)
        {
            int intVal = numberObj.intValue();

            if (intVal == longVal)
            {
                numberObj = intVal;
            }
            else
            {
                numberObj = longVal;
            }
        }
        else
        {
            float fltVal = numberObj.floatValue();
                    
            // A Float is used only when it holds exactly the double's value. For example 2.5 is
            // stored as Float 2.5f, while 0.1 stays a Double.
            if (fltVal == dblVal)
            {
                numberObj = fltVal;
            }
            else
            {
                numberObj = dblVal;
            }
        }
        
        return numberObj;
    }
    
    /**
     * Returns the same map, with its entries replaced in place, so callers may ignore the return
     * value. Nested lists are swapped for new lists.
     */
    private static Map<String,Object> processMapValues(Map<String,Object> mapObj)
    {
        if (Util.isEmpty(mapObj)) return mapObj;
        
        // setValue through entrySet replaces values without changing the keys, so iterating and
        // updating at the same time is allowed.
        mapObj.entrySet().stream().forEach( (Map.Entry<String,Object> entry) -> {
            if (entry.getValue() instanceof List)
            {
                entry.setValue(processListValues((List<Object>)entry.getValue()));
            }
            else if (entry.getValue() instanceof Map)
            {
                entry.setValue(processMapValues((Map<String,Object>)entry.getValue()));
            }
            else if (entry.getValue() instanceof Number)
            {
                entry.setValue(processNumberValue((Number)entry.getValue()));
            }
        });
        
        return mapObj;
    }
    
    /**
     * Builds a new list instead of changing the input. An empty or null input is returned as is.
     */
    private static List<Object> processListValues(List<Object> listObj)
    {
        if (Util.isEmpty(listObj)) return listObj;
        
        List<Object> newList = new ArrayList<>(listObj.size());
        for (int i = 0; i < listObj.size(); i++)
        {
            Object val = listObj.get(i);
            
            if (val instanceof List)
            {
                val = processListValues((List<Object>)val);
            }
            else if (val instanceof Map)
            {
                val = processMapValues((Map<String,Object>)val);
            }
            else if (val instanceof Number)
            {
                val = processNumberValue((Number)val);
            }

            newList.add(val);
        }
        
        return newList;
    }

    /** Validate non-null and non-empty source JSON input
     * 
     * @return
     *          {@code true} if source JSON and key is non-null and or non-empty
     */
    private static boolean inputValid(String source, String key)
    {
        // Logged under the name validateInput, not inputValid.
        LoggingUtil.entering(CLASS, "validateInput", new Object[] { source, key });
        boolean valid = !Util.isEmpty(source) && !Util.isEmpty(key);
        LoggingUtil.exiting(CLASS, "validateInput", new Object[] { source, key }, valid);
        return valid;
    }
    
    /**
     * @deprecated Use {@link #toJson} 
     */
    @Deprecated
    public static String render(Object o) throws Exception
    {
        return toJson(o);
    }
    
    /**
     * @deprecated Use {@link #parseJson}
     */
    @Deprecated
    public static Object parse(String json) throws Exception
    {
        return parseJson(json);
    }

} // class JsonUtil
