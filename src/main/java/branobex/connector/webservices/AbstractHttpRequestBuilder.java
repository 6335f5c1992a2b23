package branobex.connector.webservices;

import com.google.gson.Gson;

import connector.common.Util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectorException;
import branobex.connector.webservices.paging.PaginationInfo;
import branobex.object.Attributes;

/**
 * This is a common generic class which contains methods for request building. Each custom request builder class will have to extend this class.
 * 
 *  Inside buildRequest(), it calls buildUrl(), buildRequestInternal() and buildHeader()
 *  While buildUrl() and buildHeader() are defaults, buildRequestInternal() is implemented by the derived class
 *  The protected variable on which all sub-level build methods operate on is the endPoint (EndPoint.java)
 * 
 */
public abstract class AbstractHttpRequestBuilder implements HttpRequestBuilder {

    private static final Log LOG = LogFactory.getLog(AbstractHttpRequestBuilder.class);

    protected static final String DEFAULT_PLACEHOLDER = "$";
    protected static final String DEFAULT_SEPERATOR = ".";
    protected static final String DOUBLE_QUOTE = "\"";
    protected static final String DOUBLE_QUOTE_WITH_ESCAPE_CHAR = "\\\"";
    protected static final String FORM_DATA_TO_BE_REMOVED = "$NULL$";

    /**
     * Regex to fetch placeholders, Regex accepts Spaces
     * For eg it will fetch $payload$ or $plan.attr1$
     */
    protected static final String REGEX_PLACEHOLDER = "\\$[a-zA-Z0-9\\.\\_\\s\\/@\\(\\)\\[\\]<>=\\:'\\*|-]*\\$";

    protected String contextUrl;
    protected EndPoint endPoint;
    protected PaginationInfo paginationInfo;
    protected Map<String, Object> preResponseMap;
    protected Attributes<String, Object> appAttributes;
    protected Map<String, Object> dataMap;

    /**
     * A Class to hold custom logic for converting values of the previous response and cleaning up placeholders.
     * This can be defined by implementing classes.
     *
     */
    protected abstract class ValueConverter {
        /**
         * A method which is run to convert a chunk of the data, eg convert the property using some complex logic
         * @param r The value taken from the previous response
         * @return An object (eg Integer, String, List, etc.) which is the result of the conversion
         */
        abstract Object convert(Object r);

        /**
         * A method which is called at the end of placeholder replacement. It allows one to clean up any placeholders which are not applicable or no longer needed
         * @param v The string with values applied
         * @param templateMap The map which contains the placeholders that were not replaced
         * @return The string after any associated clean up
         */
        abstract Object cleanupMissingPlaceholders(String v, Map<String, Object> templateMap);
    }
    protected ValueConverter valueConverter;

    /**
     * Initialize the endpoint and end user http request data
     * 
     * @param parameters
     *            endpoint is the main request data required in this method to set end user request values
     * @throws CloneNotSupportedException
     */
    protected void init(Map<String, Object> parameters) throws CloneNotSupportedException {
        // All inputs come from the caller's parameter map under the fixed "request_" keys, except
        // paginationInfo, which uses its own key.
        contextUrl = (String) parameters.get("request_contextURL");
        preResponseMap = ((Map<String, Object>) parameters.get("request_preResponseMap"));
        appAttributes = (Attributes<String, Object>) parameters.get("request_appAttributes");
        dataMap = (Map<String, Object>) parameters.get("request_dataMap");

        //Cloning End point object so the original stays unchanged
        endPoint = (EndPoint) ((EndPoint) parameters.get("request_endPoint")).clone();

        // The flag is copied onto the endpoint so later build steps can read it from the endpoint
        // as well as from the application attributes.
        boolean isQuotesEnabled = appAttributes.getBoolean("isQuotesEnabled");
        endPoint.setAttribute("isQuotesEnabled", isQuotesEnabled);
        paginationInfo = (PaginationInfo) parameters.get("paginationInfo");
    }

    /**
     * Calling Build Request Url
     * 
     * @throws ConnectorException
     */
    protected void buildUrl() throws ConnectorException {
        //genericWebServiceBaseUrl which is application attribute using User interface that should be appended to contextUrl for endPoint
        //endPoint URL will be:- genericWebServiceBaseUrl/contextUrl
        //If genericWebServiceBaseUrl is empty then endPoint URL will be:- contextURL
        String url = (String) appAttributes.get("genericWebServiceBaseUrl");
        try {
            if (Util.isNotNullOrEmpty(url) && Util.isNotNullOrEmpty(contextUrl)) {
                url = url + contextUrl;
            }
            else if (Util.isNotNullOrEmpty(contextUrl)) {
                url = contextUrl;
            }
            // XML entities are decoded before placeholders are searched, so a stored "&amp;"
            // becomes "&" in the final URL.
            url = StringEscapeUtils.unescapeXml(url);

            Map<String, Object> mapToken = getTokenMap(url);
            if (!Util.isEmpty(mapToken)) {

                Set<Entry<String, Object>> entryTokenSet = mapToken.entrySet();
                Iterator<Entry<String, Object>> itrToken = entryTokenSet.iterator();
                Map.Entry<String, Object> entry;

                // Each found value is URL encoded, so a value of "a b/c" is inserted as "a+b%2Fc".
                // A placeholder whose value resolves to null stays in the URL as literal text.
                while (itrToken.hasNext()) {
                    entry = itrToken.next();
                    //Replacing the values in the template with replaced values fetched from searchValue(entry.getKey())
                    if (null != entry.getValue())
                        url = url.replace(DEFAULT_PLACEHOLDER + entry.getKey() + DEFAULT_PLACEHOLDER,
                                //The replaced value is URL encoded
                                URLEncoder.encode(entry.getValue().toString(), StandardCharsets.UTF_8.name()));
                }
            }
        }
        catch (ConnectorException e) {
            // A ConnectorException is rethrown unchanged so its message is not wrapped a second
            // time.
            throw e;
        }
        catch (Exception e) {
            throw new ConnectorException(e.getMessage(), e);
        }
        endPoint.setFullUrl(url);
    }

    /**
     * Entry point for Building Request, which is endpoint
     * 
     * @param parameters
     *            application attributes, request object, endPoint, Map response obtained from last endpoint, contextUrl all are required inputs for this method
     * @return EndPoint
     * @throws ConnectorException
     */
    @Override
    public EndPoint buildRequest(Map<String, Object> parameters) throws ConnectorException {
        try {
            // Init must run first, because buildUrl, buildRequestInternal and buildHeader all read
            // the cloned endpoint and the maps that init sets.
            init(parameters);
        }
        catch (CloneNotSupportedException e) {
            throw new ConnectorException(e);
        }
        // The order matters: the header is built last, so header placeholders see the body that
        // buildRequestInternal has already filled.
        buildUrl();
        buildRequestInternal();
        buildHeader();
        return endPoint;
    }

    /**
     * For given token name it will replace application values, response values, body, header, plan, getObject,authenticate, offset, pageSize values and return replaced value
     * as an object
     * 
     * @param value
     *            It contains token name from end point using template. Eg from template "/v1/groups/$application.appGroupName$" here application.appGroupName is used to replace
     *            variables
     * @return Object
     * @throws ConnectorException
     */
    private Object searchValue(String value) throws ConnectorException {
        try {
            String newTokenValue = returnNewTokenValue(value);
            Object objValue = null;
            String strValue = null;
            // The prefix is matched without regard to case, but the lookup key keeps the original
            // case of the text after the prefix.
            String valueLowerCase = value.toLowerCase();
            if (valueLowerCase.startsWith("application" + DEFAULT_SEPERATOR)) {
                strValue = objectConversionToString(appAttributes.get(newTokenValue));
                objValue = strValue;
            }
            else if (valueLowerCase.startsWith("response" + DEFAULT_SEPERATOR) && !Util.isEmpty(preResponseMap)) {
                objValue = preResponseMap.get(newTokenValue);
                if (objValue != null) {
                    // If you need to perform an additional action, your builder should supply a converter
                    strValue = null != valueConverter ? ((String) valueConverter.convert(objValue)) : objValue.toString();
                }
                objValue = strValue;
            }
            else if (valueLowerCase.startsWith("body" + DEFAULT_SEPERATOR)) {
                Map<String, Object> bodyMap = endPoint.getBody();
                if (!Util.isEmpty(bodyMap)) {
                    strValue = objectConversionToString(bodyMap.get(newTokenValue));
                }
                objValue = strValue;
            }
            else if (valueLowerCase.startsWith("header" + DEFAULT_SEPERATOR)) {
                Map<String, Object> headerMap = endPoint.getHeader();
                if (!Util.isEmpty(headerMap)) {
                    strValue = objectConversionToString(headerMap.get(newTokenValue));
                }
                objValue = strValue;
            }
            else if (valueLowerCase.startsWith("plan" + DEFAULT_SEPERATOR) && !Util.isEmpty(dataMap)) {
                Object obj = dataMap.get(newTokenValue);
                //Value is returned if IsQuotesEnabled is true and object is of type boolean or number or List
                //If isQuotesEnabled value is not defined or it is set to false,  then perform normal replacement
                if (appAttributes.getBoolean("isQuotesEnabled") && Util.isBooleanOrNumberOrList(obj)) {
                    objValue = obj;
                }
                else {
                    strValue = objectConversionToString(obj);
                    objValue = strValue;
                }
            }
            else if (valueLowerCase.startsWith("getobject" + DEFAULT_SEPERATOR) && !Util.isEmpty(dataMap)) {
                strValue = objectConversionToString(dataMap.get(newTokenValue));
                objValue = strValue;
            }
            else if (valueLowerCase.startsWith("authenticate" + DEFAULT_SEPERATOR) && !Util.isEmpty(dataMap)) {
                strValue = objectConversionToString(dataMap.get(newTokenValue));
                objValue = strValue;
            }
            else if (("offset".equalsIgnoreCase(value)) || ("limit".equalsIgnoreCase(value))) {
                if (null != paginationInfo) {
                    Map<String, Object> variableMap = paginationInfo.getVariableMap();
                    Object val = variableMap.get(value);
                    if (null != val) {
                        strValue = objectConversionToString(val);
                    }
                    else if (("offset".equalsIgnoreCase(value)) || ("limit".equalsIgnoreCase(value))) {
                        strValue = String.valueOf(0);
                    }
                }
                else {
                    if ("offset".equalsIgnoreCase(value)) {
                        strValue = String.valueOf(endPoint.getPagingInitialOffset());
                    }
                    else {
                        strValue = String.valueOf(endPoint.getPagingSize());
                    }
                }
                objValue = strValue;
            }
            // Null is returned for any unrecognised prefix, and also when the map that prefix
            // needs is empty.
            return objValue;
        }
        catch (Exception e) {
            throw new ConnectorException(e.getMessage(), e);
        }
    }

    /**
     * This drops the first dot-separated segment. "application.a.b" gives "a.b", "plan.email"
     * gives "email", and a name with no dot such as "offset" gives "".
     */
    private static String returnNewTokenValue(String value) {
        int i = 0;
        String newTokenValue = "";
        String[] spiltedTokenValue = value.split("\\.");
        if (spiltedTokenValue.length == 0) {
            LOG.error(("Invalid value for search :") + value);
        }
        else if (spiltedTokenValue.length != 2) {
            for (String spiltedToken : spiltedTokenValue) {
                if (i > 0) {
                    if (i == 1) {
                        newTokenValue = spiltedToken;
                    }
                    else {
                        newTokenValue = newTokenValue + "." + spiltedToken;
                    }
                }
                i++;
            }
        }
        else {
            newTokenValue = spiltedTokenValue[1];
        }
        return newTokenValue;
    }

    /**
     * Convert any object to String and return
     * 
     * @param obj
     * @return converted string
     */
    protected static String objectConversionToString(Object obj) {
        // Lists are serialised as JSON, so ["a","b"] stays a JSON array rather than a Java list
        // string. All other types go through Util.otos.
        String strValue = new String();
        if (obj instanceof Boolean) {
            strValue = String.valueOf(obj);
        }
        else if (obj instanceof Integer) {
            strValue = Util.itoa((int) obj);
        }
        else if (obj instanceof Float) {
            strValue = branobex.tools.Util.ftoa(((Float) obj).floatValue());
        }
        else if (obj instanceof Long) {
            strValue = branobex.tools.Util.ltoa((Long) obj);
        }
        else if (obj instanceof List) {
            Gson gson = new Gson();
            strValue = gson.toJson(obj);
        }
        else {
            strValue = Util.otos(obj);
        }
        return strValue;
    }

    /**
     * build header data
     * 
     * @return EndPoint
     * @throws ConnectorException
     */
    protected EndPoint buildHeader() throws ConnectorException {
        //Will fetch Header from End Point
        Map<String, Object> headerMap = endPoint.getHeader();
        // New values are collected here and merged after the loop, because the entry set is being
        // iterated.
        Map<String, Object> headerTokenMap = new HashMap<>();
        //If header is empty then set an empty header
        if (!Util.isEmpty(headerMap)) {
            // Only existing keys are overwritten here, so the map's structure does not change
            // while its key set is iterated.
            for (String key : headerMap.keySet()) {
                headerMap.put(key, StringEscapeUtils.unescapeXml(((String) headerMap.get(key))));
            }
            Set<Entry<String, Object>> entryHeaderSet = headerMap.entrySet();
            Iterator<Entry<String, Object>> itrHeader = entryHeaderSet.iterator();
            Entry<String, Object> entry;

            //Loop through all header properties and replace value in header
            while (itrHeader.hasNext()) {
                entry = itrHeader.next();
                String headerValue = ((String) entry.getValue());
                //Skip header values which are empty or have no placeholder
                if (Util.isEmpty(headerValue) || !headerValue.contains(DEFAULT_PLACEHOLDER))
                	continue;
                Object tokenValue = null;
                // The key is matched with case, so "authorization" takes the general path.
                if (entry.getKey().equals("Authorization")) {

                    //Authorization header should always contain a space between Auth type and value
                    String[] values = ((String) entry.getValue()).trim().split(" ");
                    //Swapping will only occur if authorization string contains a space
                    boolean swapOccurred = false;
                    // For a value such as "Bearer $application.accessToken$", only the second part
                    // is resolved and the scheme word is kept. If the resolved value is itself
                    // "Bearer abc", only "abc" is used, which gives "Bearer abc" rather than
                    // "Bearer Bearer abc".
                    if (values.length == 2) {
                        headerValue = values[1];
                        swapOccurred = true;
                    }
                    tokenValue = replacePlaceholderFromFormData(headerValue);
                    if (tokenValue != null) {
                        if (swapOccurred) {
                            //It can occur when handling $application.accessToken.token_type$ $application.accessToken.access_token$ and replaced value contain spaces
                            String[] internalValues = tokenValue.toString().split(" ");
                            tokenValue = (internalValues.length == 2) ? (values[0] + " " + internalValues[1]) : (values[0] + " " + internalValues[0]);
                        }
                        else {
                            tokenValue = tokenValue.toString();
                        }
                    }
                }
                else {
                    tokenValue = replacePlaceholderFromFormData(headerValue);
                }
                // A null result is stored as null; only the "$NULL$" marker is removed afterwards.
                headerTokenMap.put(entry.getKey(), (tokenValue != null) ? tokenValue.toString() : null);
            }
            headerMap.putAll(headerTokenMap);
            // Headers whose placeholder had no value were set to "$NULL$" and are dropped here
            // rather than sent.
            headerMap = (Map<String, Object>) removeNullOrEmptyFormData(headerMap);
            endPoint.setHeader(headerMap);
        }
        else {
            endPoint.setHeader(new HashMap<String, Object>());//set empty map
        }
        return endPoint;
    }

    /**
     * Return replaced value from the given value
     * 
     * @param placeholderValue
     * @return Object
     * @throws ConnectorException
     */
    protected Object replacePlaceholderFromFormData(String placeholderValue) throws ConnectorException {
        // The method returns as soon as one placeholder has a value, so only that placeholder is
        // replaced in the returned string.
        try {
            Map<String, Object> tokenMap = getTokenMap(placeholderValue);
            Set<Entry<String, Object>> entryTokenSet = tokenMap.entrySet();
            Iterator<Entry<String, Object>> itrToken = entryTokenSet.iterator();
            Entry<String, Object> entry;
            while (itrToken.hasNext()) {
                entry = itrToken.next();
                Object tokenValue = entry.getValue();
                String tokenKey = entry.getKey();
                //If token value is found then perform the below logic else mark the value for removal
                if (isObjectNotNullorEmptyString(tokenValue)) {
                    // Boolean object value will be returned if token key contains plan and boolean variable is
                    //present in placeHolderValue and isQuotesEnabled is set to true. Else normal replacement will be done
                    if (tokenKey.toLowerCase().startsWith("plan" + DEFAULT_SEPERATOR) &&
                            Util.isBooleanOrNumberOrList(tokenValue) && appAttributes.getBoolean("isQuotesEnabled")) {
                        // A leading double quote means the template already quotes the value, so
                        // the typed value is returned as text instead.
                        if (placeholderValue.startsWith(DOUBLE_QUOTE)) {
                            // Value starts with a double quote, so the token value is returned as a string
                            return tokenValue.toString();
                        }
                        // If isQuotesEnabled is set true, Boolean value or List value then return its Boolean or List value else perform normal replacement.
                        return (tokenValue instanceof List) ? objectConversionToString(tokenValue) : tokenValue;
                    }
                    //Below string replacement when token value is found AND isQuotesEnabled variable is set as true or false.
                    return placeholderValue.replace(DEFAULT_PLACEHOLDER + tokenKey + DEFAULT_PLACEHOLDER, tokenValue.toString());
                }
                //No value found, mark the value for removal
                LOG.debug("Replace Value not found for " + tokenKey + ". Please check operation configuration " + endPoint);
                // A missing value replaces the whole string with the removal marker, not just the
                // placeholder.
                placeholderValue = FORM_DATA_TO_BE_REMOVED;
            }
            return placeholderValue;
        }
        catch (Exception e) {
            throw new ConnectorException(e.getMessage(), e);
        }
    }

    /**
     * Return Map of actual placeholder value and replaced value
     * 
     * @param value
     * @return Map<Object,Object>
     * @throws ConnectorException
     */
    protected Map<String, Object> getTokenMap(String value) throws ConnectorException {
        // Keys are the placeholder text without the "$" signs, so a placeholder repeated in the
        // string gives one entry and is resolved once.
        Map<String, Object> map = new HashMap<>();
        // The pattern allows spaces, slashes, brackets and similar characters between the "$"
        // signs, so "$plan.a b$" is one placeholder.
        Pattern pattern = Pattern.compile(REGEX_PLACEHOLDER);
        Matcher matcher = pattern.matcher(value);
        while (matcher.find()) {
            final String placeHolder = matcher.group().replace(DEFAULT_PLACEHOLDER, "");
            LOG.debug("Placeholder found: " + placeHolder);
            Object strValue = searchValue(placeHolder);
            map.put(placeHolder, strValue);
        }
        return map;
    }

    /**
     * Return true if given token value is not null or blank string
     * 
     * @param tokenValue
     * @return boolean
     */
    protected static boolean isObjectNotNullorEmptyString(Object tokenValue) {
        // A value made only of whitespace counts as empty.
        return null != tokenValue && tokenValue.toString().trim().length() != 0;
    }

    /**
     * Removes entries marked for removal from the given map
     * @param headerMap eg Map
     * @return When an entry value is $NULL$ then its key will be removed. eg {"Authorization": $NULL$} 
     */
    protected static Map<String, ?> removeNullOrEmptyFormData(Map<String, ?> headerMap) {
        // The given map is changed in place and the same instance is returned.
        final Iterator<Entry<String, Object>> iterator = ((Map<String, Object>) headerMap).entrySet().iterator();
        Entry<String, Object> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (FORM_DATA_TO_BE_REMOVED.equals(entry.getValue())) {
                iterator.remove();
            }
        }
        return headerMap;
    }

    /**
     * Will take the given string and search for placeholders. If placeholders are found, then attempts to convert placeholders with attribute or context values. Returns string with all placeholders replaced
     * 
     * @param value
     *            - Input string to search and replace placeholders in.
     * @return modified input string with placeholders having been replaced
     * @throws ConnectorException
     */
    protected String replacePlaceholder(String value) throws ConnectorException {
        try {
            Map<String, Object> mapToken = getTokenMap(value);
            Set<Entry<String, Object>> entryTokenSet = mapToken.entrySet();
            Iterator<Entry<String, Object>> itrToken = entryTokenSet.iterator();
            Entry<String, Object> entry;

            // Placeholders with no value are left in the text for the value converter's cleanup
            // step.
            while (itrToken.hasNext()) {
                entry = itrToken.next();
                Object tokenValue = entry.getValue();
                String tokenKey = entry.getKey();

                /**
                 * Extract only actual access token if it is not empty and contains the token type before a space
                 */
                if (tokenKey.toLowerCase().contains("application.accesstoken")) {
                    // An access token stored as "<type> <token>" is reduced to the part after the
                    // space. Values with no space, or with more than one space, are kept whole.
                    if (!Util.isEmpty((String) tokenValue)) {
                        String[] spiltStrings = ((String) tokenValue).split(" ");
                        if (spiltStrings.length == 2) {
                            tokenValue = spiltStrings[1];
                        }
                    }
                }
                //If token value is found then perform the below logic else keep the placeholder
                if (isObjectNotNullorEmptyString(tokenValue)) {
                    // Object value will be placed if token key contains plan and Object variable is
                    //present in placeHolderValue and isQuotesEnabled is set to true else normal replacement will be done
                    
                    if (tokenKey.toLowerCase().startsWith("plan" + DEFAULT_SEPERATOR)
                            && Util.isBooleanOrNumberOrList(tokenValue) && appAttributes.getBoolean("isQuotesEnabled")) {
                        // Check if token value is List , if yes it will convert object into String
                        if (tokenValue instanceof List) {
                            // Lists are inserted as JSON text, for example [1,2].
                            tokenValue = objectConversionToString(tokenValue);
                        }
                        // Replace the quoted placeholder (escaped or plain quotes) with the unquoted value
                        String corrSymbols = DOUBLE_QUOTE_WITH_ESCAPE_CHAR + DEFAULT_PLACEHOLDER + tokenKey + DEFAULT_PLACEHOLDER + DOUBLE_QUOTE_WITH_ESCAPE_CHAR;
                        // Both the escaped and the plain quoted forms are replaced, so
                        // "\"$plan.count$\"" with 5 becomes 5 in the JSON. An unquoted occurrence
                        // of the same placeholder is left as it is.
                        value = value.replace(corrSymbols, tokenValue.toString());
                        corrSymbols = DOUBLE_QUOTE + DEFAULT_PLACEHOLDER + tokenKey + DEFAULT_PLACEHOLDER + DOUBLE_QUOTE;
                        value = value.replace(corrSymbols, tokenValue.toString());
                    }
                    else {
                        // Normal replacement in case of isQuotesEnabled is set to false or Object does not have List/number or Boolean Value
                        value = value.replace(DEFAULT_PLACEHOLDER + tokenKey + DEFAULT_PLACEHOLDER, tokenValue.toString());
                    }
                    // Removing a resolved entry leaves the map holding only the placeholders still
                    // unreplaced, which the cleanup step receives.
                    itrToken.remove();  // Avoid ConcurrentModificationException
                }
            }
            // Cleanup runs only when some placeholders stayed unresolved and the builder supplied
            // a converter.
            if (!mapToken.isEmpty() && null != valueConverter) {
                value = (String) valueConverter.cleanupMissingPlaceholders(value, mapToken);
            }
        }
        catch (Exception e) {
            throw new ConnectorException(e.getMessage(), e);
        }
        return value;
    }

    /**
     * build request base on end point operation type
     * 
     * @throws ConnectorException
     */
    protected abstract void buildRequestInternal() throws ConnectorException;
}
