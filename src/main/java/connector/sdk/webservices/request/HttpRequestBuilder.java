package connector.sdk.webservices.request;

import connector.common.http.client.HttpRequestWrapper;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.exception.WebServicesSdkRequestException;

import java.util.Map;

/**
 * Interface used to build an HttpRequestWrapper object
 * using the passed RequestConfig object, application, plan
 * and previous response attribute maps.
 */
public interface HttpRequestBuilder
{
    /**
     * Build an HttpRequestWrapper object using the
     * passed RequestConfig object, application, plan and
     * previous response attribute maps.
     *
     * @param endpointConfig
     *            - endpoint configuration
     * @param applicationAttributes
     *            - application attribute map
     * @param planAttributes
     *            - plan attribute map
     * @param previousResponse
     *            - previous response.
     * @return HttpRequestWrapper - http request wrapper
     *         object.
     * @throws WebServicesSdkRequestException
     * @throws CloneNotSupportedException
     */
    public HttpRequestWrapper buildRequest(
            EndpointConfig endpointConfig, Map<String, Object> applicationAttributes,
            Map<String, Object> planAttributes, Map<String, Object> previousResponse)
            throws WebServicesSdkRequestException, CloneNotSupportedException;
}
