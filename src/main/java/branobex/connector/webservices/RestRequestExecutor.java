/*
 * Sends one configured HTTP call through a WebServicesClient and returns the response body as a
 * string. executeHttpRequest reads the method, headers, full URL, allowed status codes and error
 * mappings from the EndPoint, and adds a JSON content type when headers are present. For any
 * method other than GET it builds a payload with getPayload, then dispatches to the client's POST,
 * PUT, DELETE or PATCH call. executeHttpRequestWrapResponse wraps that body with the client's
 * response headers, and every exception inside the dispatch is rethrown as a ConnectorException.
 */
package branobex.connector.webservices;

import connector.common.Util;
import connector.common.http.client.HttpResponseWrapper;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectorException;

public class RestRequestExecutor {
	
	private static Log log = LogFactory.getLog(RestRequestExecutor.class);
	  
	public RestRequestExecutor() { }

	public HttpResponseWrapper executeHttpRequestWrapResponse(WebServicesClient restClient, EndPoint endPoint)
			throws ConnectorException {

		// The response headers are read from the client after this call returns, so the request
		// must run first; the wrapped status is always 200.
		String response = this.executeHttpRequest(restClient, endPoint);

		return new HttpResponseWrapper(HttpURLConnection.HTTP_OK, response, restClient.getResponseHeaders());
	}

	public String executeHttpRequest(WebServicesClient restClient, EndPoint endPoint) throws ConnectorException {
		String strResponse = null;
		String methodType = endPoint.getHttpMethodType();
		Map<String, String> headerMap = endPoint.getHeader();
		String url = endPoint.getFullUrl();
		Map<String, String> possibleHttpErrors = endPoint.getPossibleHttpErrors();
		try {

			// The default is written into the map returned by getHeader, and only when that map is
			// non-empty; a null or empty map gets no Content-Type and is passed on as null.
			if (!Util.isEmpty(headerMap) && !headerMap.containsKey("Content-Type")) {
				headerMap.put("Content-Type", "application/json");
			}

			List<String> allowedStatuses = endPoint.getResponseCode();

			// With a null client nothing is sent and the method returns null.
			if (restClient != null) {
				if (methodType.equalsIgnoreCase("GET")) {
					strResponse = restClient.executeGet(url, headerMap, allowedStatuses, possibleHttpErrors);
				} else {
					// The payload is built before the method is checked, so a body-reading error
					// is thrown even for an unsupported method.
					Object payload = this.getPayload(endPoint);

					if (methodType.equalsIgnoreCase("POST")) {
						if (Util.isNotNullOrEmpty(url) && !Util.isEmpty(headerMap)) {
							strResponse = restClient.executePost(url, payload, headerMap, allowedStatuses,
									possibleHttpErrors);
						} else if (Util.isNotNullOrEmpty(url) && Util.isEmpty(headerMap)) {
							strResponse = restClient.executePost(url, payload, null, allowedStatuses,
									possibleHttpErrors);
						} else {
							throw new ConnectorException(
									"The URL cannot be empty for operation POST. Please check the configuration.");
						}
					} else if (methodType.equalsIgnoreCase("PUT")) {
						if (Util.isNotNullOrEmpty(url) && !Util.isEmpty(headerMap)) {
							strResponse = restClient.executePut(url, payload, headerMap, allowedStatuses,
									possibleHttpErrors);
						} else if (Util.isNotNullOrEmpty(url) && Util.isEmpty(headerMap)) {
							strResponse = restClient.executePut(url, payload, null, allowedStatuses, possibleHttpErrors);
						} else {
							throw new ConnectorException(
									"The URL cannot be empty for operation PUT. Please check the configuration.");
						}
					} else if (methodType.equalsIgnoreCase("DELETE")) {
						// The payload is sent only when headers are also present; a DELETE with a
						// body but no headers goes out with neither.
						if ((Util.isNotNullOrEmpty(url)) && (payload != null) && !Util.isEmpty(headerMap)) {
							strResponse = restClient.executeDelete(url, payload, headerMap, allowedStatuses,
									possibleHttpErrors);
						} else if (Util.isNotNullOrEmpty(url) && !Util.isEmpty(headerMap)) {
							strResponse = restClient.executeDelete(url, null, headerMap, allowedStatuses,
									possibleHttpErrors);
						} else if (Util.isNotNullOrEmpty(url)) {
							strResponse = restClient.executeDelete(url, null, null, allowedStatuses, possibleHttpErrors);
						} else {
							throw new ConnectorException(
									"The URL cannot be empty for operation DELETE. Please check the configuration.");
						}
					} else if(methodType.equalsIgnoreCase("PATCH")){
						if (Util.isNotNullOrEmpty(url)) {
							// An empty header map is turned into null, matching the other methods'
							// no-header calls.
							headerMap=!Util.isEmpty(headerMap)?headerMap:null;
							strResponse =  restClient.executePatch(url, payload, headerMap, allowedStatuses,
									possibleHttpErrors);
						} else {
							throw new ConnectorException(
									"The URL cannot be empty for operation PATCH. Please check the configuration.");

						}

					} else {
						// This is thrown inside the try, so the catch below logs it and wraps it
						// again with the same message.
						throw new ConnectorException("Please check the configuration. Method Type " + methodType + "is not supported");
					}
				}
			}
		} catch (Exception e) {
			// Errors whose message contains 401, or that have no message, are rethrown without
			// being logged.
			if(e.getMessage() != null && !e.getMessage().contains("401")) {
				log.error("Error in execute http type :" + e.getMessage(), e);
			}
			throw new ConnectorException((e.getMessage() != null) ? e.getMessage() : e.toString(), e);
		}
		return strResponse;
	}

	/**
	 * Returns a map for formData, an XML-unescaped string of jsonBody for raw, and null for any
	 * other or missing bodyFormat; a null body map fails here and is rethrown as a
	 * ConnectorException.
	 */
	private Object getPayload(EndPoint endPoint) throws ConnectorException {
		Object payload = null;
		Map<String, Object> body;
		try {
			body = new HashMap<String, Object>();
			Map<String, Object> postBodyMap = endPoint.getBody();
			String bodyFormat = (String) postBodyMap.get("bodyFormat");
			if (Util.isNotNullOrEmpty(bodyFormat) && bodyFormat.equals("formData")) {
				Map<String, String> formDataBody = (Map<String, String>) postBodyMap.get("bodyFormData");
				if (!Util.isEmpty(formDataBody)) {
					for (Map.Entry<String, String> iteratePostDataMap : formDataBody.entrySet()) { 
						String key = iteratePostDataMap.getKey().trim();
						// With quotes enabled, string values are trimmed and unescaped but kept as
						// strings, so "42" stays text; otherwise each value goes through
						// checkForInteger.
						if(endPoint.getBooleanAttributeValue("isQuotesEnabled")) {
							Object value = iteratePostDataMap.getValue();
							if(null != value && value instanceof String) {
								body.put(key, StringEscapeUtils.unescapeXml((value.toString().trim())));
							}else {
								body.put(key, value);
							}
							log.debug("Body value with data type for key : "+key );
						} else {
							String value = iteratePostDataMap.getValue();
							value = StringEscapeUtils.unescapeXml(value);
							checkForInteger(body, key, value);
						}
					}

				}
				payload = body;
			} else if (Util.isNotNullOrEmpty(bodyFormat) && bodyFormat.equals("raw")) {
				Object dataBodyObject = postBodyMap.get("jsonBody");
				if (dataBodyObject != null) {
					payload = StringEscapeUtils.unescapeXml(dataBodyObject.toString());
				}
			}
		} catch (Exception e) {
			log.debug("Exception occurred while reading body data from Application configuration : " + e.getMessage(), e);
			throw new ConnectorException("Exception occurred while reading body data from Application configuration : "+e.getMessage(), e);
		}
		return payload;
	}

	/**
	 * Stores the value as an Integer when it parses, otherwise as given: "42" becomes 42, while
	 * "4.2", " 42" (untrimmed) and "99999999999" (beyond int range) stay strings. Null or empty
	 * values are stored unchanged.
	 */
	public void checkForInteger(Map<String, Object> body, String key, String value) {
		if (Util.isNotNullOrEmpty(value)) {
			try {
				Integer integerValue = Integer.parseInt(value);
				body.put(key, integerValue);
			} catch (NumberFormatException nfe) {
				body.put(key, value);
			}
		} else {
			log.debug("Setting Body value Null for key : "+key); 
			body.put(key, value);
		}

	}
	
}
