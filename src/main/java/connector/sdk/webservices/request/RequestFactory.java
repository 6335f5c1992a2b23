package connector.sdk.webservices.request;

import connector.common.LoggingUtil;
import connector.common.Util;

/**
 * Factory class to obtain different implementations of 
 * {@link HttpRequestBuilder}
 *
 */
public final class RequestFactory {
    
    private static final Class<RequestFactory> CLASS = RequestFactory.class;
    
    private RequestFactory() {
    }
    
    /**
     * Returns the request builder matching the given request type; JSON is the default.
     * 
     * @param requestType type of the request, e.g. containing "json" or "xml"
     * @return the request builder
     */
    public static HttpRequestBuilder getRequestBuilder(final String requestType) {
        
        LoggingUtil.entering(CLASS, "getRequestBuilder", new Object[]{requestType});
        
        HttpRequestBuilder requestBuilder = null;
        
        // The match is a case-insensitive substring, so a value such as "application/json" selects
        // JSON. A null or empty type also selects JSON.
        if (Util.isEmpty(requestType) || requestType.toLowerCase().contains("json")) {
            requestBuilder = new JsonRequestBuilder();
        }
        else if (requestType.toLowerCase().contains("xml")) {
            requestBuilder = new XmlRequestBuilder();
        }
        else {
            // Any type that is not recognised falls back to JSON, so this method never returns
            // null.
            requestBuilder = new JsonRequestBuilder();
        }
        
        LoggingUtil.exiting(CLASS, "getRequestBuilder", new Object[]{requestType}, requestBuilder.getClass());
        
        return requestBuilder;
    }
}
