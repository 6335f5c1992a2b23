package connector.sdk.webservices.paging;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for modifying variables in Endpoint/Request objects.
 *
 */
public abstract class VariableModifier {
    private static final Class<VariableModifier> CLASS = VariableModifier.class;

    protected EndpointConfig endpointConfig;

    public VariableModifier(EndpointConfig endpointConfig) {
        this.endpointConfig = endpointConfig;
    }

    /**
     * Attempts to modify the endpoint URL with provide value.
     * {@code variableElements} contains reference to endpoint member variables.
     * e.g.: endpoint.url.
     * This will modify URL of existing endpoint.
     * @param variableElements The elements of the variable key.
     * @param value The value to modify the variable with.
     * @throws WebServicesSdkException in case the new URL is malformed.
     */
    public void updateEndpoint(final String[] variableElements,
            final Object value) {
        // Only keys whose first element is "endpoint" in any case are handled; an empty array
        // reaches the log argument and throws ArrayIndexOutOfBoundsException.
        if (Util.isEmpty(variableElements)
                || !"endpoint".equalsIgnoreCase(variableElements[0])) {
            LoggingUtil.debug(CLASS, "updateEndpoint: Variable key does not begin with keyword ''{0}'': {1}",
                    new Object[]{"endpoint", variableElements[0]});
            return;
        }
        for (String variableElement : variableElements) {
            // Every element equal to "endpoint" is skipped, not just the first, so "endpoint.url"
            // updates the URL once.
            if ("endpoint".equalsIgnoreCase(variableElement)) {
                continue;
            }
            switch (variableElement) {
            case "url":
                try {
                    // The value must be a String holding a well-formed URL; a non-String throws
                    // ClassCastException.
                    endpointConfig.getRequestConfig().setUrl(new URL((String) value));
                } catch (MalformedURLException e) {
                    // A malformed URL is rethrown unchecked so callers need not declare it,
                    // leaving the old URL in place.
                    throw new WebServicesSdkException("Unable to update endpoint URL: " + e.getMessage(), e);
                }
                break;
            default:
                LoggingUtil.debug(CLASS, "updateEndpoint: Unknown endpoint element: {0}",
                        new Object[]{variableElement});
                break;
            }
        }
    }

    /**
     * Attempts to modify the request header with provide value.
     * In case request header does not exists, it will be added.
     * {@code variableElements} contains reference to endpoint member variables.
     * e.g.: requestHeaders.Accept-Encoding.
     * This will update the value of Accept-Encoding in request headers.
     *
     * @param variableElements The elements of the variable key.
     * @param value The value to modify the variable with.
     */
    public void updateRequestHeaders(final String[] variableElements,
            final String value) {
        if (Util.isEmpty(variableElements)
                || !"requestHeaders".equalsIgnoreCase(variableElements[0])) {
            LoggingUtil.debug(CLASS, "updateRequestHeaders: Variable key does not begin with keyword ''{0}'': {1}",
                    new Object[]{"requestHeaders", variableElements[0]});
            return;
        }
        // A missing header map is created and attached before the length check, so even an ignored
        // key leaves the endpoint with a map.
        Map<String, String> headers = endpointConfig.getRequestConfig().getHeaders();
        if (null == headers) {
            headers = new HashMap<String, String>();
            endpointConfig.getRequestConfig().setHeaders(headers);
        }
        // Exactly two elements are required, e.g. requestHeaders.Accept-Encoding; the header name
        // is used as given, case included.
        if (variableElements.length != 2) {
            LoggingUtil.debug(CLASS, "updateRequestHeaders: Nothing to update in headers!", null);
            return;
        }
        LoggingUtil.debug(CLASS, "updateRequestHeaders: Updating ''{0}'' in request headers.",
                new Object[]{variableElements[1]});
        // Replaces an existing header of the same name or adds a new one.
        headers.put(variableElements[1], value);
    }

    /**
     * Attempts to modify the request body with provide value.
     *
     * This method has to be implemented by based on Request body type.
     *
     * @param variableElements The elements of the variable key.
     * @param value The value to modify the variable with.
     */
    public abstract void updateRequestBody(final String[] variableElements,
            final Object value);

    /**
     * Updating the application is not supported; this only logs.
     *
     * This method can be overridden as per the need.
     *
     * @param variableElements The elements of the variable key.
     * @param value The value to modify the variable with.
     */
    public void updateApplication(final String[] variableElements,
            final Object value) {
        LoggingUtil.debug(CLASS, "updateApplication: Updating application is not supported.", null);
    }

    /**
     * Removing from the endpoint is not supported; this only logs.
     *
     * This method can be overridden as per the need.
     *
     * @param variableElements The elements of the variable key.
     */
    public void removeFromEndpoint(final String[] variableElements) {
        LoggingUtil.debug(CLASS, "removeFromEndpoint: Removing from endpoint is not supported.", null);
    }

    /**
     * Removes a value from the request body.
     * This method has to be implemented by based on Request body type.
     *
     * @param variableElements The elements of the variable key.
     */
    public abstract void removeFromRequestBody(final String[] variableElements);

    /**
     * Removing from the application is not supported; this only logs.
     *
     * This method can be overridden as per the need.
     *
     * @param variableElements The elements of the variable key.
     */
    public void removeFromApplication(final String[] variableElements) {
        LoggingUtil.debug(CLASS, "removeFromApplication: Removing from application is not supported.", null);
    }

    /**
     * Attempts to remove the request header value for provide key from endpoint.
     * {@code variableElements} contains reference to endpoint member variables.
     * e.g.: requestHeaders.Accept-Encoding.
     * This will remove Accept-Encoding in request headers.
     *
     * @param variableElements The elements of the variable key.
     */
    public void removeFromRequestHeaders(final String[] variableElements) {
        if (Util.isEmpty(variableElements)
                || !"requestHeaders".equalsIgnoreCase(variableElements[0])) {
            LoggingUtil.debug(CLASS, "removeFromRequestHeaders: Variable key does not begin with keyword ''{0}'': {1}",
                    new Object[]{"requestHeaders", variableElements[0]});
            return;
        }
        final Map<String, String> headers = endpointConfig.getRequestConfig()
                .getHeaders();
        // Nothing is removed when there are no headers or the key is not exactly two elements
        // long.
        if (Util.isEmpty(headers) || variableElements.length != 2) {
            LoggingUtil.debug(CLASS, "removeFromRequestHeaders: Nothing to remove from headers!", null);
            return;
        }
        LoggingUtil.debug(CLASS, "removeFromRequestHeaders: Removing ''{0}'' from request headers.",
                new Object[]{variableElements[1]});
        headers.remove(variableElements[1]);
    }
}
