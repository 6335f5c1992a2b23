/*
 * Holds the URL, HTTP method, headers, body and SSL options for one web service request. The
 * mediator reads the URL, headers and SSL options to build and send the request, and may add an
 * Authorization header.
 */
package connector.sdk.webservices;

import connector.common.Util;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestConfig implements Cloneable {

	private URL url;
	private WebServicesSdkConstants.HTTP_METHOD httpMethod;
	private Map<String, String> headers = new HashMap<String, String>();
	private Object body;
	private Map<String, Object> sslOptions = new HashMap<String, Object>();

	public RequestConfig(WebServicesSdkConstants.HTTP_METHOD httpMethod) {
		this.httpMethod = httpMethod;
	}

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public WebServicesSdkConstants.HTTP_METHOD getHttpMethod() {
		return httpMethod;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * A null or empty argument clears the current map in place and keeps it; a non-empty map is
	 * stored as given, not copied.
	 */
	public void setHeaders(Map<String, String> headers) {
		if (Util.isEmpty(headers)) {
			this.headers.clear();
		} else {
			this.headers = headers;
		}
	}

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}

	public Map<String, Object> getSslOptions() {
		return sslOptions;
	}

	/**
	 * Follows the same rule as setHeaders.
	 */
	public void setSslOptions(Map<String, Object> sslOptions) {
		if (Util.isEmpty(sslOptions)) {
			this.sslOptions.clear();
		} else {
			this.sslOptions = sslOptions;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		RequestConfig cloned = new RequestConfig(this.httpMethod);

		cloned.url = this.url;
		cloned.body = this.body;

		// Headers and SSL options go into new maps so entry changes stay separate between copies,
		// while url and body are shared.
		cloned.headers = (null != this.headers) ? new HashMap<String, String>(
				this.headers) : this.headers;

		cloned.sslOptions = (null != this.sslOptions) ? new HashMap<String, Object>(
				this.sslOptions) : this.sslOptions;

		return cloned;
	}

	@Override
	public String toString() {
		// Only a mask for the body and key names are printed, never header or SSL option values.
		String bodyToLog = (null != body) ? "*****" : null;
		Set<String> headerKeys = (null != headers) ? headers.keySet()
				: Collections.<String> emptySet();
		Set<String> sslOptionKeys = (null != sslOptions) ? sslOptions.keySet()
				: Collections.<String> emptySet();

		return "RequestConfig [url=" + url + ", httpMethod=" + httpMethod
				+ ", headerKeys=" + headerKeys + ", body=" + bodyToLog
				+ ", sslOptionKeys=" + sslOptionKeys + "]";
	}
}
