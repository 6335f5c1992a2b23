/*
 * Fills the placeholders in an endpoint's request body, which is either a form-data map or a JSON
 * text body, and writes the filled body back with setBody. The inherited placeholder replacement
 * is given a JSON-aware value converter. For placeholders that found no value, that converter
 * parses the JSON and strips out every pair left holding the placeholder or a blank value,
 * recursing through nested objects and arrays.
 */
package branobex.connector.webservices;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import connector.common.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectorException;

public class JSONRequestBuilder
  extends AbstractHttpRequestBuilder
{
  private static final Log LOG = LogFactory.getLog(JSONRequestBuilder.class);
  
  public JSONRequestBuilder()
  {
    // JSON primitives are rendered through getAsString, so a JSON string "abc" becomes abc without
    // quotes. Objects and arrays keep their full JSON text.
    this.valueConverter = new AbstractHttpRequestBuilder.ValueConverter()
    {
      @Override
      Object convert(Object value)
      {
        Object response = null;
        if ((null != value) && ((value instanceof JsonElement)))
        {
          JsonElement je = (JsonElement)value;
          if (je.isJsonPrimitive()) {
            response = je.getAsString();
          } else {
            response = je.toString();
          }
        }
        else
        {
          // Values that are not JSON elements, including null, fall back to the inherited
          // objectConversionToString.
          response = objectConversionToString(value);
        }
        return response;
      }
      
      @Override
      Object cleanupMissingPlaceholders(String attribute, Map<String, Object> attrList)
      {
        // The attribute must be valid JSON text or parsing fails. Each key in attrList is a
        // placeholder with no value: for key id, values equal to $id$ are removed, and the quoted
        // form too when isQuotesEnabled is set.
        JsonParser parser = new JsonParser();
        JsonElement je = parser.parse(attribute);
        Iterator<String> iterator = attrList.keySet().iterator();
        while (iterator.hasNext())
        {
          String key = iterator.next();
          LOG.debug("Replace Value not found for " + key + ". Please check operation configuration " + JSONRequestBuilder.this.endPoint);
          je = JSONRequestBuilder.removePairFromJSon("$" + key + "$", je);
          if (JSONRequestBuilder.this.appAttributes.getBoolean("isQuotesEnabled")) {
            je = JSONRequestBuilder.removePairFromJSon("\"$" + key + "$" + "\"", je);
          }
        }
        attribute = je.toString();
        return attribute;
      }
    };
  }
  
  /**
   * Removes entries whose value is the given placeholder or blank; returns JsonNull
   * when nothing is left of an array.
   */
  protected static JsonElement removePairFromJSon(String keyToRemove, JsonElement body)
  {
    // Objects are cleaned in place, so the returned element is usually the same instance that was
    // passed in.
    if ((null == body) || (body.isJsonNull())) {
      return JsonNull.INSTANCE;
    }
    if (body.isJsonArray())
    {
      body = cleanUpJsonArray(keyToRemove, body);
      // An array emptied by the cleanup collapses to JsonNull, which lets the parent remove its
      // own entry.
      if ((body.isJsonNull()) || (body.getAsJsonArray().size() == 0)) {
        return JsonNull.INSTANCE;
      }
    }
    else
    {
      body = cleanupJsonObject(keyToRemove, body);
      if (body.isJsonNull()) {
        body = JsonNull.INSTANCE;
      }
    }
    return body;
  }
  
  private static JsonElement cleanupJsonObject(String keyToRemove, JsonElement body)
  {
    // The live entry set is iterated, so itr.remove deletes from the object itself. For example,
    // {"a":"$x$","b":{"c":" "}} with keyToRemove $x$ becomes {}, because b is removed once its
    // only entry, which is blank, is gone.
    Iterator<Map.Entry<String, JsonElement>> itr = body.getAsJsonObject().entrySet().iterator();
    while (itr.hasNext())
    {
      Map.Entry<String, JsonElement> entry = (Map.Entry)itr.next();
      String strKey = entry.getKey();
      JsonElement jsonValue = entry.getValue();
      if (jsonValue.isJsonArray())
      {
        JsonArray array = cleanUpJsonArray(keyToRemove, jsonValue);
        if ((array.isJsonNull()) || (array.size() == 0))
        {
          LOG.debug("Removing JSON element: Key = " + strKey + ", Value=" + array);
          itr.remove();
        }
      }
      else if (jsonValue.isJsonObject())
      {
        JsonElement obj = removePairFromJSon(keyToRemove, jsonValue.getAsJsonObject());
        if ((obj.isJsonNull()) || (obj.getAsJsonObject().entrySet().isEmpty()))
        {
          LOG.debug("Removing JSON element: Key = " + strKey + ", Value=" + obj);
          itr.remove();
        }
      }
      else if ((jsonValue.isJsonNull()) || (jsonValue.getAsString().equals(keyToRemove)) || (jsonValue.getAsString().trim().isEmpty()))
      {
        LOG.debug("Removing JSON element: Key = " + strKey + ", Value=" + (jsonValue.isJsonNull() ? jsonValue : jsonValue.getAsString()));
        itr.remove();
      }
    }
    return body;
  }
  
  protected static JsonArray cleanUpJsonArray(String keyToRemove, JsonElement value)
  {
    // The given array is modified in place. Arrays nested directly inside an array are neither
    // cleaned nor removed.
    JsonArray array = value.getAsJsonArray();
    Iterator<JsonElement> arrItr = array.iterator();
    while (arrItr.hasNext())
    {
      JsonElement arrElement = arrItr.next();
      if (arrElement.isJsonObject())
      {
        arrElement = removePairFromJSon(keyToRemove, arrElement);
        // Objects left empty are removed, so [{"k":"$x$"},"$x$",5] becomes [5].
        if ((arrElement.isJsonNull()) || (arrElement.getAsJsonObject().entrySet().isEmpty()))
        {
          LOG.debug("Removing JSON element: " + arrElement);
          arrItr.remove();
        }
      }
      else if ((arrElement.isJsonNull()) || ((arrElement.isJsonPrimitive()) && ((arrElement.getAsString().equals(keyToRemove)) || (arrElement.getAsString().trim().isEmpty()))))
      {
        LOG.debug("Removing JSON element: " + (arrElement.isJsonNull() ? arrElement : arrElement.getAsString()));
        arrItr.remove();
      }
    }
    return array;
  }
  
  @Override
  protected void buildRequestInternal()
    throws ConnectorException
  {
    // A bodyFormat of "formData" selects the form-data path. Any other value, or no bodyFormat at
    // all, uses the jsonBody string.
    Map<String, Object> attribueMap = new HashMap();
    Map<String, Object> bodyMap = this.endPoint.getBody();
    if ((!Util.isEmpty(bodyMap)) && (bodyMap.get("bodyFormat") != null) && (bodyMap.get("bodyFormat").equals("formData")))
    {
      Map<String, Object> bodyFormMap = (Map)bodyMap.get("bodyFormData");
      if (!Util.isEmpty(bodyFormMap))
      {
        // Resolved values overwrite their template entries in the same map before
        // removeNullOrEmptyFormData runs and the result is stored back.
        attribueMap = prepareJSONFormData(bodyFormMap);
        bodyFormMap.putAll(attribueMap);
        bodyFormMap = (Map<String, Object>) removeNullOrEmptyFormData(bodyFormMap);
        bodyMap.put("bodyFormData", bodyFormMap);
        this.endPoint.setBody(bodyMap);
        attribueMap.clear();
      }
    }
    else
    {
      String jsonbody = (String)bodyMap.get("jsonBody");
      // XML entities are unescaped before placeholders are replaced, so a body stored escaped is
      // handled as real JSON text.
      jsonbody = StringEscapeUtils.unescapeXml(jsonbody);
      if (Util.isNotNullOrEmpty(jsonbody))
      {
        String tokenValue = replacePlaceholder(jsonbody);
        bodyMap.put("jsonBody", tokenValue);
        this.endPoint.setBody(bodyMap);
        attribueMap.clear();
      }
    }
  }
  
  private Map<String, Object> prepareJSONFormData(Map<String, Object> bodyFormMap)
    throws ConnectorException
  {
    // Only entries whose value text contains "$" are resolved and returned. Other entries stay
    // untouched in the caller's map.
    Map<String, Object> attribueMap = new HashMap();
    Set<Map.Entry<String, Object>> entryBodySet = bodyFormMap.entrySet();
    Iterator<Map.Entry<String, Object>> itrbody = entryBodySet.iterator();
    while (itrbody.hasNext())
    {
      Map.Entry<String, Object> entry = (Map.Entry)itrbody.next();
      if ((entry.getValue() != null) && (entry.getValue().toString().contains("$")))
      {
        String key = entry.getValue().toString();
        Object tokenValue = replacePlaceholderFromFormData(StringEscapeUtils.unescapeXml(key));
        // For a value naming application.accesstoken, a result of exactly two space-separated
        // words keeps only the second, so "Bearer abc" gives "abc". Any other word count is kept
        // whole.
        if ((key.contains("application.accesstoken")) && (!Util.isEmpty((String)tokenValue)))
        {
          String[] split = ((String)tokenValue).split(" ");
          if (split.length == 2) {
            tokenValue = split[1];
          }
        }
        attribueMap.put(entry.getKey(), tokenValue);
      }
    }
    return attribueMap;
  }
}
