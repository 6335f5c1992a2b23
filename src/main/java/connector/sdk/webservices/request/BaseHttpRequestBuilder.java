/*
 * Assembles an HTTP request from an endpoint configuration by replacing $key$ placeholders in the
 * URL, headers and body. The values come from application attributes, plan attributes, the
 * previous response and paging settings. buildRequest stores the attribute maps and the request
 * and paging configs in instance fields, then calls buildUrl, buildHeaders and buildBody. Each of
 * these finds keys with extractPlaceholderKeys and resolves them with determinePlaceholderValue,
 * reading those fields. Each call overwrites the state left by the previous one. Subclasses may
 * set valueConverter to reformat body values and clean up body placeholders that stayed
 * unresolved.
 */
package connector.sdk.webservices.request;

import connector.common.JsonUtil;
import connector.common.LoggingUtil;
import connector.common.Util;
import connector.common.http.client.HttpRequestWrapper;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.RequestConfig;
import connector.sdk.webservices.ResponseConfig;
import connector.sdk.webservices.exception.WebServicesSdkRequestException;
import connector.sdk.webservices.paging.PagingConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringEscapeUtils;

public abstract class BaseHttpRequestBuilder implements HttpRequestBuilder
{
    private static final Class<BaseHttpRequestBuilder> CLASS = BaseHttpRequestBuilder.class;
    private static final String MSG_SKIPPING_INVALID_PLACEHOLDER = "Skipping invalid placeholder value: {0}";

    /**
     * Per-call state set by buildRequest and read by the build steps.
     */
    protected RequestConfig requestConfig;
    protected PagingConfig pagingConfig;
    protected Map<String, Object> applicationAttributes;
    protected Map<String, Object> planAttributes;
    /**
     * Flat map of the previous response: response.* placeholders look up the whole remainder of
     * the key, e.g. response.data.id reads the key 'data.id' rather than walking nested maps.
     */
    protected Map<String, Object> previousResponse;
    /**
     * Optional; when null, body values are inserted unconverted and unresolved body placeholders
     * stay in the text.
     */
    protected ValueConverter valueConverter;

	/**
	 * @see connector.sdk.webservices.request.HttpRequestBuilder#buildRequest(connector.sdk.webservices.EndpointConfig, java.util.Map,
	 *      java.util.Map, java.util.Map)
	 * @exception WebServicesSdkRequestException
	 *                thrown when endpoint URL encoding fails
	 */
	@Override
	public HttpRequestWrapper buildRequest(EndpointConfig endpointConfig, Map<String, Object> applicationAttributes,
			Map<String, Object> planAttributes, Map<String, Object> previousResponse) throws WebServicesSdkRequestException
    {
        LoggingUtil.entering(CLASS, "buildRequest", new Object[]{endpointConfig, Util.isEmpty(applicationAttributes) ? null : applicationAttributes.keySet(),
			Util.isEmpty(planAttributes) ? null : planAttributes.keySet(), previousResponse});

        // Set before the build steps run because buildUrl, buildHeaders and buildBody take no
        // arguments and read these fields.
        this.applicationAttributes = applicationAttributes;
        this.planAttributes = planAttributes;
        this.previousResponse = previousResponse;

        requestConfig = endpointConfig.getRequestConfig();
        pagingConfig = (null != endpointConfig.getPagingConfig() ? endpointConfig.getPagingConfig() : null);

        String url;
		try
		{
			url = buildUrl();
		}
		catch (UnsupportedEncodingException e)
		{
			throw new WebServicesSdkRequestException("Exception while preparing endpoint URL.",e);
		}

        // Headers and body resolve their placeholders independently, so a key used in both is
        // looked up twice.
        Map<String, String> headers = buildHeaders();
        Object body = buildBody();

        ResponseConfig responseConfig = endpointConfig.getResponseConfig();
        Set<Integer> successCodes = responseConfig.getSuccessCodes();
        // The configured method name must match an HttpRequestWrapper.Type constant exactly, since
        // Enum.valueOf throws IllegalArgumentException otherwise; success codes become strings,
        // e.g. {200, 201} gives ["200", "201"], and an empty set is passed as null.
        HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(HttpRequestWrapper.Type.valueOf(requestConfig.getHttpMethod().toString()),
                url, headers, body, Util.isEmpty(successCodes) ? null : successCodes.stream().map(String::valueOf).toArray(String[]::new),
                responseConfig.getPossibleHttpErrorCodes(), responseConfig.getPossibleHttpErrorMessages());

        LoggingUtil.exiting(CLASS, "buildRequest", new Object[]{endpointConfig, Util.isEmpty(applicationAttributes) ? null : applicationAttributes
            .keySet(), Util.isEmpty(planAttributes) ? null : planAttributes.keySet(), previousResponse}, httpRequestWrapper);

        return httpRequestWrapper;
    }

	/**
	 * Prepare the HTTP endpoint URL.
	 * 
	 * @return String : prepared URL.
	 * 
	 * @throws UnsupportedEncodingException
	 */
	protected String buildUrl() throws UnsupportedEncodingException
	{
		LoggingUtil.entering(CLASS,"buildUrl",null);
		// The configured URL is XML-unescaped before placeholders are found, so &amp; in
		// configuration becomes a literal &.
		String url = StringEscapeUtils.unescapeXml(requestConfig.getUrl().toString());
		Set<String> placeholderKeys = extractPlaceholderKeys(url);
		if (!Util.isEmpty(placeholderKeys))
		{
			LoggingUtil.debug(CLASS, "Attempting to replace placeholders ''{0}'' in request URL...", new Object[]{placeholderKeys});
			for (String placeholderKey : placeholderKeys)
			{
				Object value = determinePlaceholderValue(placeholderKey);
				// Only a null value leaves the placeholder in the URL; application and plan
				// lookups return an empty string for missing attributes, which removes the
				// placeholder.
				if (null != value)
				{
					// Values are form-encoded in UTF-8, so a plan value 'a b&c' is inserted as
					// 'a+b%26c'.
					url = url.replace("$" + placeholderKey + "$", URLEncoder.encode(value.toString(),
							StandardCharsets.UTF_8.name()));
				}
			}
		}
		LoggingUtil.exiting(CLASS, "buildUrl", null, url);
		return url;
    }
    
    /**
     * Build request headers by evaluating the token
     * replacements.
     * 
     * @return Map<String, String> : request header key-value pair </br>
     * 
     */
    protected Map<String, String> buildHeaders()
    {
        LoggingUtil.entering(CLASS, "buildHeaders", null);
        // Values are written back through entry.setValue and the final putAll into the map
        // returned by getHeaders, while a separate map is built and returned.
        Map<String, String> headersMap = requestConfig.getHeaders();
		Map<String, String> processedHeadersMap = new HashMap<>();
		
        if (!Util.isEmpty(headersMap))
        {
			 //---- Unescape XML to allow special characters in headers. -------------------------------
			headersMap.entrySet().stream().forEach(entry -> {
				entry.setValue(StringEscapeUtils.unescapeXml(entry.getValue()));
			});

            LoggingUtil.debug(CLASS, "Building request headers using: {0}", new Object[]{headersMap});

            Iterator<Entry<String, String>> headerIterator = headersMap.entrySet().iterator();
            while (headerIterator.hasNext())
			{
				Entry<String, String> headerEntry = headerIterator.next();
				String headerValue = headerEntry.getValue();

				// Empty values are dropped: they reach neither the returned map nor the
				// write-back.
				if (Util.isEmpty(headerValue))
					continue;

				// Values without $ skip placeholder evaluation and are
				// copied to the new map as they are.
				if (headerValue.contains("$"))
				{
					Object tokenValue = null;

					// A value with a single '$', or with '$' around characters outside the
					// placeholder pattern, yields no keys; tokenValue then stays null and the
					// header is stored as an empty string.
					Set<String> placeholderKeys = extractPlaceholderKeys(headerValue);
					if (!Util.isEmpty(placeholderKeys))
					{
						LoggingUtil.debug(CLASS, "Attempting to replace placeholders ''{0}'' in request headers...", new Object[]{placeholderKeys});

						// Authorization keeps its scheme word, and only one placeholder is
						// resolved, the first in HashSet iteration order; a value of exactly two
						// space-separated parts, such as 'Bearer $application.accesstoken$', marks
						// an override.
						if ("Authorization".equals(headerEntry.getKey()))
						{
							String[] tokenSplit = headerEntry.getValue().trim().split(" ");
							
							boolean override = false;
							if (tokenSplit.length == 2)
							{
								headerValue = tokenSplit[1];
								override = true;
							}

							tokenValue = determinePlaceholderValue(placeholderKeys.iterator().next());

							// Resolved value may already carry a scheme prefix
							if (tokenValue != null && override)
							{
								String[] internalSplit = tokenValue.toString().split(" ");
								// With an override the configured scheme always leads: a resolved
								// 'Bearer abc' or a plain 'abc' both become 'Bearer abc'; a header
								// of any other shape takes the resolved value as it is.
								tokenValue = (internalSplit.length == 2 ? tokenSplit[0] + " " + internalSplit[1] : tokenSplit[0] + " " + internalSplit[0]) ;
							}

						}
						else
						{
							// Other headers substitute every placeholder in turn, removing
							// unresolved or blank ones, e.g. 'Token $plan.key$ v2' with no such
							// key becomes 'Token  v2' and then 'Token v2' once whitespace is
							// collapsed.
							tokenValue = headerValue;
							for (String placeholder : placeholderKeys)
							{
								Object determinedValue = determinePlaceholderValue(placeholder);
								if (isObjectNotNullorEmptyString(determinedValue))
								{
									tokenValue = tokenValue.toString().replace("$" + placeholder + "$",determinedValue.toString());
								}
								else
								{
									tokenValue = tokenValue.toString().replace("$" + placeholder + "$", "");
								}
							}
							
							// collapse white spaces and trim
                            tokenValue = tokenValue.toString().replaceAll("\\s+", " ").trim();
						}

					}
                    // A null result, such as an unresolved Authorization placeholder, is stored as
                    // an empty string.
                    processedHeadersMap.put(headerEntry.getKey(), !Util.isEmpty((String) tokenValue) ? tokenValue.toString() : "");
				}
				else
				{
					processedHeadersMap.put(headerEntry.getKey(), headerEntry.getValue());
				}

			}
			// Only non-empty results are written back, while the returned map keeps the empty
			// ones.
			headersMap.putAll(
					processedHeadersMap.entrySet().stream().filter(entry -> null != entry.getValue() && !entry.getValue().isEmpty()).collect(
							Collectors.toMap(Entry::getKey, Entry::getValue)));

		}
        LoggingUtil.exiting(CLASS, "buildHeaders", null, processedHeadersMap);
        return processedHeadersMap;
    }
    
    /**
     * Build the request body using the request body config.
     * 
     * @return Object : could be HashMap<String, String> for
     *         form-data or String for raw data.
     */
    protected Object buildBody()
    {
        LoggingUtil.entering(CLASS, "buildBody", null);
        Object body = requestConfig.getBody();
        Object processedBody = null;
        if (null != body)
        {
            // Only a non-empty Map is treated as form data; any other body goes to the raw path as
            // a String.
            if (body instanceof Map && !Util.isEmpty((Map<String, Object>) body))
			{
                LoggingUtil.debug(CLASS, "Preparing request body of type form data...", null);
				Map<String, Object> formData = (Map<String, Object>) body;
				processedBody = prepareFormData(formData);
			}
			else
			{
                LoggingUtil.debug(CLASS, "Preparing request body of type raw...", null);
				processedBody = prepareRawBody((String)body);
			}
		}
        LoggingUtil.exiting(CLASS, "buildBody", null, processedBody);
        return processedBody;
    }

    /**
     * Prepare form data request body with placeholders
     * evaluation.
     *
     * @param unprocessedFormData
     *            - Request body form data.
     * @return Map<String, Object> - processed request body
     *         form data.
     */
    private Map<String, Object> prepareFormData(Map<String, Object> unprocessedFormData)
    {
        LoggingUtil.entering(CLASS, "prepareFormData", new Object[]{unprocessedFormData});
        Map<String, Object> attribueMap = null;
		if (!Util.isEmpty(unprocessedFormData))
		{
			// Entries whose value is null are left out, but an entry whose placeholder resolves to
			// null is kept with a null value.
			attribueMap = new HashMap<String, Object>(unprocessedFormData.size());
			Iterator<Entry<String, Object>> formDataEntryIterator = unprocessedFormData.entrySet().iterator();
			while (formDataEntryIterator.hasNext())
			{
				Entry<String, Object> entry = formDataEntryIterator.next();
					Object entryValue = entry.getValue();
					if (null != entryValue)
					{
						Set<String> placeholders = extractPlaceholderKeys(entryValue.toString());
						// Entries with no placeholder are copied to the result as they are.
						// Only the first placeholder of each value is resolved, and the whole
						// value is replaced by it.
						if (placeholders.isEmpty())
						{
							attribueMap.put(entry.getKey(), entryValue);
							continue;
						}
						// With several placeholders, which one is taken follows HashSet iteration
						// order, not position in the text.
						String placeholder = placeholders.iterator().next();
                        LoggingUtil.debug(CLASS, "Attempting to resolve placeholder: {0}", new Object[]{placeholders});
						Object value = determinePlaceholderValue(placeholder);
						if (null == value)
						{
                            LoggingUtil.debug(CLASS, "Placeholder ''{0}'' value NULL.", new Object[]{placeholders});
							attribueMap.put(entry.getKey(), value);
							continue;
						}
						// For access tokens the scheme word is stripped, so 'Bearer abc' becomes
						// 'abc'; a value with any other number of spaces is kept whole.
						if (placeholder.contains("application.accesstoken") && !Util.isEmpty(value.toString()))
						{
							String[] split = ((String) value).split(" ");
							if (split.length == 2)
							{
								value = split[1];
							}
						}
                        LoggingUtil.debug(CLASS, "Placeholder ''{0}'' value resovled.", new Object[]{placeholders});
                        attribueMap.put(entry.getKey(), value);
					}
				}
			}
        LoggingUtil.exiting(CLASS, "prepareFormData", new Object[]{unprocessedFormData}, attribueMap);
        return attribueMap;
    }
    
    /**
     * Prepare raw data request body with placeholders
     * evaluation.
     *
     * @param rawBody
     *            - unprocessed raw request body.
     * @return String - processed raw request body.
     */
    protected String prepareRawBody(String rawBody)
    {
        LoggingUtil.entering(CLASS, "prepareRawBody", new Object[]{rawBody});
        
        if (Util.isNotNullOrEmpty(rawBody))
		{
            LoggingUtil.debug(CLASS, "Attempting to extract placeholders from {0}", new Object[]{rawBody});
			Set<String> placeholders = extractPlaceholderKeys(rawBody);
			if (!Util.isEmpty(placeholders))
			{
                LoggingUtil.debug(CLASS, "Placeholders extracted are: {0}", new Object[]{placeholders});
				Iterator<String> placeholderIterator = placeholders.iterator();
				while (placeholderIterator.hasNext())
				{
					String placeholder = placeholderIterator.next();
					// Each key is resolved once and String.replace swaps every occurrence of its
					// $key$ marker, since the set holds each key only once.
					Object value = determinePlaceholderValue(placeholder);
					if (null == value)
					{
                        LoggingUtil.debug(CLASS, "Value for placeholder ''{0}'' is empty. Skipping...", new Object[]{placeholder});
						continue;
					}
                    LoggingUtil.trace(CLASS, "Value for placeholder ''{0}'' is ''{1}''.", new Object[]{placeholder, value});
					// Access tokens lose a leading scheme word as in prepareFormData; other
					// non-blank values go through valueConverter when one is set, and blank values
					// are inserted unchanged.
					if (placeholder.contains("application.accesstoken") && !Util.isEmpty((String) value))
					{
						String[] split = ((String) value).split(" ");
						if (split.length == 2)
						{
							value = split[1];
						}
					}
					else if (isObjectNotNullorEmptyString(value) && null != valueConverter)
					{
						value = valueConverter.convert(value);
					}
					 
                    LoggingUtil.trace(CLASS, "Replacing placeholder ''{0}'' with value ''{1}''.", new Object[]{placeholder, value});
					rawBody = rawBody.replace("$" + placeholder + "$", value.toString());
					// Resolved keys leave the set, so afterwards it holds only the keys whose
					// value was null.
					placeholderIterator.remove();
				}
				// To cleanup missing placeholders if any
                if (!placeholders.isEmpty() && null != valueConverter)
				{
                    LoggingUtil.trace(CLASS, "Attempting to cleanup missing placeholders: {0}...", new Object[]{placeholders});
					rawBody = (String) valueConverter.cleanupMissingPlaceholders(rawBody, placeholders);
				}
			}
		}
        LoggingUtil.exiting(CLASS, "prepareRawBody", new Object[]{rawBody}, rawBody);
        return rawBody;
    }
    
    /**
     * Extract placeholders keys from the input string.
     *
     * @param value
     *            - String value from with the placeholders
     *            keys are to be extracted.
     * @return Set<String> - extracted list of placeholder
     *         keys.
     */
    protected static Set<String> extractPlaceholderKeys(String value)
    {
        LoggingUtil.entering(CLASS, "extractPlaceholderKeys", new Object[]{value});
        Set<String> placeholderKeys = new HashSet<>();
        // A placeholder is '$', then letters, digits, whitespace and the listed punctuation, then
        // '$', e.g. 'id=$plan.id$&n=$limit$' yields {plan.id, limit}; the set drops duplicates and
        // has no defined order.
        Matcher matcher = Pattern.compile("\\$[a-zA-Z0-9\\.\\_\\s\\/@\\(\\)\\[\\]<>=\\:'\\*|-]*\\$").matcher(value);
		while (matcher.find())
		{
            // All '$' signs are stripped from the match, leaving the bare key.
            String placeholder = matcher.group().replace("$", "");
            LoggingUtil.debug(CLASS, "Placeholder found: " + placeholder, null);
            placeholderKeys.add(placeholder);
        }
        LoggingUtil.exiting(CLASS, "extractPlaceholderKeys", new Object[]{value}, placeholderKeys);
        return placeholderKeys;
    }

    /**
     * Determine the placeholder value based on the
     * configured placeholder source.
     *
     * @param placeholderKey
     *            - placeholder key
     * @return Object - value of the placeholder.
     */
    protected Object determinePlaceholderValue(String placeholderKey)
    {
        LoggingUtil.entering(CLASS, "determinePlaceholderValue", new Object[]{placeholderKey});
        
        String attributeName = null;
		// The attribute name is everything after the first dot: 'application.baseUrl' gives
		// 'baseUrl' and 'response.data.id' gives 'data.id'; a key without a dot, such as 'offset',
		// leaves it null.
		String[] tokens = placeholderKey.split("\\.");
		// String.split drops trailing empty strings, so a key made only of dots gives no tokens
		// and no attribute name.
		if (tokens.length == 0)
		{
			LoggingUtil.debug(CLASS, MSG_SKIPPING_INVALID_PLACEHOLDER, new Object[]{placeholderKey});
		}
		else
		{
			if (tokens.length != 2)
			{
                int i = 0;
                for (String strToken : tokens)
                {
					if (i > 0)
					{
                        if (i == 1)
                        {
                            attributeName = strToken;
                        }
                        else
                        {
                            attributeName = attributeName + "." + strToken;
                        }
					}
					i++;
				}
			}
			else
			{
				attributeName = tokens[1];
			}

		}

        Object newValue = null;
		// Prefixes match case-insensitively, but the attribute name keeps its original case for
		// the map lookup.
		String lowerCaseValue = placeholderKey.toLowerCase();
        if (lowerCaseValue.startsWith("application."))
        {
            // objectToString turns a missing attribute into an empty string, so application
            // placeholders never resolve to null.
            newValue = objectToString(applicationAttributes.get(attributeName));
        }
        else if (lowerCaseValue.startsWith("response.") && !Util.isEmpty(previousResponse))
        {
            // Converted through valueConverter when present, otherwise through toString; a missing
            // key leaves null.
            newValue = previousResponse.get(attributeName);
			if (newValue != null)
			{
                newValue = (null != valueConverter ? (String) valueConverter.convert(newValue) : newValue.toString());
            }
        }
        else if (lowerCaseValue.startsWith("plan.") && !Util.isEmpty(planAttributes))
        {
            // A plan key with an empty plan map falls through the remaining checks and resolves to
            // null.
            newValue = objectToString(planAttributes.get(attributeName));
        }
        else if ("offset".equalsIgnoreCase(lowerCaseValue) || "limit".equalsIgnoreCase(lowerCaseValue))
		{
			if (null != this.pagingConfig)
			{
                // The lookup uses the lower-cased key; a stored offset of 40 gives '40', with none
                // stored the initial offset or page size is used, and without a paging config both
                // resolve to '0'.
                Object val = pagingConfig.getVariableMap().get(lowerCaseValue);
				if (null != val)
				{
					newValue = objectToString(val);
				}
				else
				{
                    newValue = "offset".equalsIgnoreCase(lowerCaseValue) ? String.valueOf(this.pagingConfig.getInitialPageOffset())
							: String.valueOf(this.pagingConfig.getPageSize());
				}
			}
			else
			{
                newValue = String.valueOf(0);
			}
		}
		
        // Keys with any other prefix arrive here as null.
        LoggingUtil.exiting(CLASS, "determinePlaceholderValue", new Object[]{placeholderKey}, newValue);
        return newValue;
    }
    
    /**
     * Check whether the value is not null and its string
     * form is not blank.
     *
     * @param tokenValue
     *            - value to check
     * @return boolean - true if the value is not null and not blank.
     */
    protected static boolean isObjectNotNullorEmptyString(Object tokenValue)
    {
        // Whitespace-only strings count as empty, so '  ' gives false.
        return null != tokenValue && tokenValue.toString().trim().length() != 0;
    }
    
    /**
     * Convert the given object to its corresponding
     * string value.
     *
     * @param object
     *            - input object
     * @return String - string value of the passed object.
     */
    protected static String objectToString(Object object)
    {
        LoggingUtil.entering(CLASS, "objectToString", new Object[]{object});
        // Starts as an empty string, which is the result for null input.
        String strValue = new String();
        if (null != object)
        {
            if (object instanceof Boolean)
            {
            	strValue =  String.valueOf(object);
            }
            else if (object instanceof Integer)
            {
            	strValue =  Util.itoa((Integer) object);
            }
            else if (object instanceof Float)
            {
            	strValue =  Util.ftoa((Float) object);
            }
            else if (object instanceof Long)
            {
            	strValue =  Util.ltoa((Long) object);
            }
            else if (object instanceof List || object instanceof Map)
            {
            	// Lists and maps are rendered as JSON text; every other type not matched above
            	// goes through Util.otos.
            	strValue =  JsonUtil.toJson(object);
            }
            else
            {
            	strValue =  Util.otos(object);
            }
        }
        LoggingUtil.exiting(CLASS, "objectToString", new Object[]{object}, strValue);
        return strValue;
    }
    
    /**
     * Value converter used to convert request body values
     * based on configured placeholders.
     */
    protected abstract class ValueConverter
    {
        abstract Object convert(Object value);
        
        abstract Object cleanupMissingPlaceholders(String unprocessed, Set<String> placeholders);
    }
}
