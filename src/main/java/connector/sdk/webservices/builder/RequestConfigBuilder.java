/*
 * Collects the HTTP request settings for one endpoint and turns them into a RequestConfig. The
 * method defaults to GET, and headers and SSL options start as empty maps. Each setter replaces
 * the stored value rather than merging into it.
 */
package connector.sdk.webservices.builder;

import connector.common.Util;
import connector.sdk.webservices.RequestConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Builder class for building {@link RequestConfig} objects
 */
public class RequestConfigBuilder {
		
	private String url;
	
	private WebServicesSdkConstants.HTTP_METHOD httpMethod = WebServicesSdkConstants.HTTP_METHOD.GET;
	
	private Map<String, String> headers = new HashMap<>();
	
	private Object body;
	
	private Map<String, Object> sslOptions = new HashMap<>();
	
	public RequestConfigBuilder url(String url) {
		
		this.url = url;
		return this;
	}
	
	public RequestConfigBuilder httpMethod(WebServicesSdkConstants.HTTP_METHOD httpMethod) {
		
		this.httpMethod = httpMethod;
		return this;
	}
	
	@SuppressWarnings("unchecked")
	public RequestConfigBuilder headers(Map<String, String> headers) {
		
		this.headers = headers;
		return this;
	}
	
	public RequestConfigBuilder body(Object body) {
		
		this.body = body;
		return this;
	}

	@SuppressWarnings("unchecked")
	public RequestConfigBuilder sslOptions(Map<String, Object> sslOptions) {
		
		this.sslOptions = sslOptions;
		return this;
	}

	public RequestConfig build(){

		RequestConfig requestConfig = new RequestConfig(httpMethod);
		// This check runs after the RequestConfig is created, so a missing or empty URL fails with
		// a NullPointerException that carries this message.
		if(Util.isEmpty(url)){
			throw new NullPointerException("Endpoint URL cannot be empty.");
		}
		
		try {
			// An unparseable URL string is rethrown as WebServicesSdkException, keeping the
			// original message and cause.
			requestConfig.setUrl(new URL(url));
		} catch (MalformedURLException e) {
			throw new WebServicesSdkException(e.getMessage(), e);
		}
		
		requestConfig.setBody(body);
		// Passing null to headers or sslOptions skips these setters, so the RequestConfig keeps
		// its own defaults for them.
		if(!Objects.isNull(headers))
			requestConfig.setHeaders(headers);
		if(!Objects.isNull(sslOptions))
			requestConfig.setSslOptions(sslOptions);

		return requestConfig;
	}
}
