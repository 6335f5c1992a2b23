/*
 * Builds XML requests, treating the body as plain text. The converter passes values through
 * unchanged, and unresolved placeholders are blanked by string replacement instead of being pruned
 * from a structure. buildBody rejects Map bodies and hands a string body to prepareRawBody.
 * buildHeaders defaults the Content-Type to XML before the base class builds the headers.
 */
package connector.sdk.webservices.request;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.util.Map;
import java.util.Set;

/**
 * Builds the XML HTTP request.
 *
 */
class XmlRequestBuilder extends BaseHttpRequestBuilder {
    
    private static final Class<XmlRequestBuilder> CLASS = XmlRequestBuilder.class;
    
    private static final String MSG_REMOVING_PLACEHOLDER_NOT_FOUND = "Removing placeholder {0} as it is not found in {1}.";

    public XmlRequestBuilder() {
        super.valueConverter = new ValueConverter() {
            
            @Override
            Object convert(Object value) {
                return value;
            }
            
            @Override
            Object cleanupMissingPlaceholders(String value, Set<String> placeholdersToCleanup) {
                
                LoggingUtil.entering(CLASS, "cleanupMissingPlaceholders", new Object[]{value, placeholdersToCleanup});
                
                // Every occurrence of each $key$ is replaced with an empty string and the
                // surrounding markup is left in place, so "<id>$id$</id>" becomes "<id></id>".
                for (String key : placeholdersToCleanup) {
                
                    LoggingUtil.debug(CLASS, MSG_REMOVING_PLACEHOLDER_NOT_FOUND, new Object[] {key, value});
                    
                    value = value.replace("$" + key + "$", "");
                }
                
                LoggingUtil.exiting(CLASS, "cleanupMissingPlaceholders", new Object[]{value, placeholdersToCleanup}, value);
                
                return value;
            }
        };
    }

    @Override
    protected Object buildBody() {
        
        LoggingUtil.entering(CLASS, "buildBody", null);
        
        final Object bodyObject = this.requestConfig.getBody();
        // A Map body is treated as form data, which this builder refuses with a
        // WebServicesSdkException before any body is prepared. Any other non-null body must be a
        // String, or the cast below fails.
        if (null != bodyObject && bodyObject instanceof Map) {
            throw new WebServicesSdkException("Request body of type 'Form Data' not supported for XML based request.");
        }
        
        final String rawBody = this.prepareRawBody((String) bodyObject);
        
        LoggingUtil.exiting(CLASS, "buildBody", null, rawBody);
        
        return rawBody;
    }

    @Override
    protected Map<String, String> buildHeaders() {
        
        // A Content-Type that is already set is kept. Otherwise the XML default is written into
        // the configuration's header map before delegating.
        if (Util.isEmpty(this.requestConfig.getHeaders().get("Content-Type"))) {
            this.requestConfig.getHeaders().put("Content-Type", "application/xml");
        }
        
        return super.buildHeaders();
    }

}
