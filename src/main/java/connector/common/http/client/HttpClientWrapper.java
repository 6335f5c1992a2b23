package connector.common.http.client;

import connector.common.Util;
import connector.common.http.exception.HttpException;

import java.io.Closeable;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustSelfSignedStrategy;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

/**
 * A short-lived HTTP client for one host: built by {@link #configure}, used for
 * one or more {@link #execute} calls and closed. Basic credentials, when given,
 * are sent with every request; a status that the request does not accept as
 * success raises an {@link HttpException} carrying the status and the body.
 */
public class HttpClientWrapper implements Closeable {

	private final CloseableHttpClient client;
	private final String authorization;

	private HttpClientWrapper(CloseableHttpClient client, String authorization) {
		this.client = client;
		this.authorization = authorization;
	}

	/**
	 * Builds a client for the host. The port and host are kept for the caller's
	 * logging only, since each request carries its full URL. SSL options
	 * honoured: trustAllCerts and allowAllHosts.
	 */
	public static HttpClientWrapper configure(String host, int port, boolean useSSL, String username,
			String password, Map<String, Object> sslOptions) throws HttpException {
		HttpClientBuilder builder = HttpClients.custom();
		if (useSSL) {
			try {
				SSLContextBuilder sslContextBuilder = SSLContexts.custom();
				// With trustAllCerts every server chain is accepted. Without it, the JDK's default
				// trust store decides.
				if (!Util.isEmpty(sslOptions) && Util.otob(sslOptions.get(HttpConfigConstants.TRUST_ALL_CERTS))) {
					sslContextBuilder.loadTrustMaterial(null, (chain, authType) -> true);
				}
				// allowAllHosts is independent of trustAllCerts. Accepting any certificate for any
				// host name needs both.
				HostnameVerifier verifier = (!Util.isEmpty(sslOptions)
						&& Util.otob(sslOptions.get(HttpConfigConstants.ALLOW_ALL_HOSTS)))
								? NoopHostnameVerifier.INSTANCE : new DefaultHostnameVerifier();
				builder.setSSLSocketFactory(new SSLConnectionSocketFactory(sslContextBuilder.build(), verifier));
			} catch (Exception e) {
				// Any SSL setup failure becomes an HttpException with error code 0.
				throw new HttpException("Unable to set up SSL for host " + host + ": " + e.getMessage(), e);
			}
		}
		String authorization = null;
		// An empty username means no Authorization header at all. The header value is built once
		// and reused for every request.
		if (!Util.isEmpty(username)) {
			// A null password becomes empty: user "user" with none gives "Basic dXNlcjo=".
			String pair = username + ":" + (null == password ? "" : password);
			authorization = "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
		}
		return new HttpClientWrapper(builder.build(), authorization);
	}

	/**
	 * Sends the request and returns the response; throws {@link HttpException}
	 * when the request cannot be sent or its status is not a success.
	 */
	@SuppressWarnings("unchecked")
	public HttpResponseWrapper execute(HttpRequestWrapper request) throws HttpException {
		HttpRequestBase method = createMethod(request);
		// Null header values are skipped. setHeader replaces an earlier header of the same name.
		if (!Util.isEmpty(request.getHeaders())) {
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				if (null != header.getValue()) {
					method.setHeader(header.getKey(), header.getValue());
				}
			}
		}
		// This must follow the header copy: an Authorization header from the request, such as a
		// bearer token, wins over the basic credentials.
		if (null != authorization && !method.containsHeader("Authorization")) {
			method.setHeader("Authorization", authorization);
		}
		Object body = request.getBody();
		// A body on a GET is dropped, since HttpGet encloses no entity.
		if (null != body && method instanceof HttpEntityEnclosingRequestBase) {
			HttpEntityEnclosingRequestBase entityRequest = (HttpEntityEnclosingRequestBase) method;
			// Form encoding follows the map's iteration order. A null value sends the bare name:
			// {a=1, b=null} gives "a=1&b".
			if (body instanceof Map) {
				List<NameValuePair> pairs = new ArrayList<>();
				for (Map.Entry<String, Object> entry : ((Map<String, Object>) body).entrySet()) {
					pairs.add(new BasicNameValuePair(entry.getKey(),
							null == entry.getValue() ? null : entry.getValue().toString()));
				}
				entityRequest.setEntity(new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8));
			} else {
				// The entity's text/plain type is sent only when the request headers carry no
				// Content-Type, so a JSON body needs that header.
				entityRequest.setEntity(new StringEntity(body.toString(), StandardCharsets.UTF_8));
			}
		}
		HttpResponse response;
		String responseBody;
		try {
			// The body is read in full before the status is checked, so a failed status can report
			// it.
			response = client.execute(method);
			responseBody = null != response.getEntity()
					? EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			throw new HttpException("Unable to execute request for URL " + request.getUrl() + ": " + e.getMessage(), e);
		}
		int status = response.getStatusLine().getStatusCode();
		if (!request.isSuccess(status)) {
			// The message is the body, or when the body is empty the status and reason, e.g. "404
			// : Not Found".
			throw new HttpException(status, Util.isEmpty(responseBody)
					? status + " : " + response.getStatusLine().getReasonPhrase() : responseBody);
		}
		// One value per name: a header sent several times, such as Set-Cookie, keeps only the
		// last.
		Map<String, String> headers = new HashMap<>();
		for (Header header : response.getAllHeaders()) {
			headers.put(header.getName(), header.getValue());
		}
		return new HttpResponseWrapper(status, responseBody, headers);
	}

	private static HttpRequestBase createMethod(HttpRequestWrapper request) {
		// The URL must already be encoded. An invalid one throws IllegalArgumentException from
		// URI.create, not HttpException. The type must not be null, or the switch throws.
		String url = request.getUrl();
		switch (request.getType()) {
		case POST:
			return new HttpPost(url);
		case PUT:
			return new HttpPut(url);
		case PATCH:
			return new HttpPatch(url);
		case DELETE:
			// A DELETE may carry a body, so it is sent as an entity-enclosing request.
			HttpEntityEnclosingRequestBase delete = new HttpEntityEnclosingRequestBase() {
				@Override
				public String getMethod() {
					return "DELETE";
				}
			};
			delete.setURI(URI.create(url));
			return delete;
		case GET:
		// Every constant is listed, so default is reached only by a constant added to Type later,
		// which would be sent as GET.
		default:
			return new HttpGet(url);
		}
	}

	@Override
	public void close() throws IOException {
		// After close the wrapper cannot send further requests.
		client.close();
	}
}
