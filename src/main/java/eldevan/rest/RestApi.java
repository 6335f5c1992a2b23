package eldevan.rest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.rest.request.CreateRequest;
import eldevan.rest.request.DeleteRequest;
import eldevan.rest.request.GetRequest;
import eldevan.rest.request.JiveQueryRequest;
import eldevan.rest.request.UpdateRequest;
import eldevan.rest.response.CreateResponse;
import eldevan.rest.response.DeleteResponse;
import eldevan.rest.response.GetResponse;
import eldevan.rest.response.JiveQueryResponse;
import eldevan.rest.response.UpdateResponse;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

/**
 * A REST client for one service: its base URI, the context path and API version the requests go
 * under, basic credentials when a user is given, and the headers every request carries. Close it
 * to release its connections.
 */
public class RestApi implements AutoCloseable {

	private final URI baseUri;
	private final String apiVersion;
	private final String contextUrl;
	protected final List<Header> headers;
	private final CloseableHttpClient client;
	/** The service's base URI. */
	protected URI server;
	/** Builds the client of the typed calls (get, create, update, delete) on their first use. */
	protected HttpClientBuilder builder;
	/**
	 * Null until the first typed call builds it in doRequest.
	 */
	protected CloseableHttpClient httpClient;

	public RestApi(URI baseUri, String user, String password, String apiVersion, String contextUrl,
			List<Header> headers) {
		this.baseUri = baseUri;
		this.apiVersion = apiVersion;
		this.contextUrl = contextUrl;
		// A null list becomes an empty one; a given list is kept as it is, so later changes to it
		// reach every request.
		this.headers = headers == null ? new ArrayList<Header>() : headers;
		// useSystemProperties lets the client take its proxy and TLS settings from the JVM system
		// properties.
		HttpClientBuilder builder = HttpClientBuilder.create().useSystemProperties();
		if (user != null) {
			CredentialsProvider credentials = new BasicCredentialsProvider();
			// AuthScope.ANY answers a challenge from any host and realm; with no user no
			// credentials are set.
			credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, password));
			builder.setDefaultCredentialsProvider(credentials);
		}
		// The raw calls use this client; the typed calls build a second one from the same builder
		// on first use.
		this.client = builder.build();
		this.server = baseUri;
		this.builder = builder;
	}

	/** The URL of a path under the base URI, the API version and the context path. */
	public String getUrl(String path) {
		StringBuilder url = new StringBuilder(baseUri == null ? "" : baseUri.toString().replaceAll("/+$", ""));
		if (apiVersion != null && !apiVersion.isEmpty()) {
			url.append('/').append(apiVersion.replaceAll("^/+|/+$", ""));
		}
		if (contextUrl != null) {
			url.append(contextUrl);
		}
		if (path != null) {
			url.append(path);
		}
		return url.toString();
	}

	/**
	 * Posts the body as it is to the URL (absolute, or a path under the base) and returns the
	 * response body; a status of 400 or more fails with the status and body.
	 */
	public InputStream doRawPost(String url, String body) throws IOException {
		HttpPost post = new HttpPost(url.matches("(?i)https?://.*") ? url : getUrl(url));
		for (Header header : headers) {
			post.addHeader(header);
		}
		post.setEntity(new StringEntity(body == null ? "" : body, StandardCharsets.UTF_8));
		HttpResponse response = client.execute(post);
		// The whole body is read before the status is checked, so the error can carry it; a
		// missing entity reads as empty.
		String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		int status = response.getStatusLine().getStatusCode();
		if (status >= 400) {
			throw new IOException("POST " + post.getURI() + " failed with status " + status + ": " + text);
		}
		// The body is buffered in memory and handed back as UTF-8 bytes.
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Gets the URL (absolute, or a path under the base) and returns the response body; a status of
	 * 400 or more fails with the status and body.
	 */
	public InputStream doRawGet(String url) throws IOException {
		// Same absolute-or-path rule as doRawPost.
		HttpGet get = new HttpGet(url.matches("(?i)https?://.*") ? url : getUrl(url));
		for (Header header : headers) {
			get.addHeader(header);
		}
		HttpResponse response = client.execute(get);
		String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		int status = response.getStatusLine().getStatusCode();
		if (status >= 400) {
			throw new IOException("GET " + get.getURI() + " failed with status " + status + ": " + text);
		}
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void close() throws IOException {
		// Closes both clients; httpClient exists only once a typed call has run.
		client.close();
		if (httpClient != null) {
			httpClient.close();
		}
	}

	/**
	 * The URL the requests' paths are appended to: the base URI, the context path, then the API
	 * version, e.g. http://host/api/core/v3, or http://host/v2 with no context path.
	 */
	public String buildWsapiUrl() {
		String context = (contextUrl == null) ? "" : contextUrl;
		String version = (apiVersion == null || apiVersion.isEmpty()) ? ""
				: (context.endsWith("/") ? "" : "/") + apiVersion.replaceAll("^/+", "");
		return (baseUri == null ? "" : baseUri.toString().replaceAll("/+$", "")) + context + version;
	}

	/** Gets the request's reference, with its parameters as the query string. */
	public GetResponse get(GetRequest request, String rootElement) {
		// Parameters are form-encoded as UTF-8; with none, no ? is added.
		String params = URLEncodedUtils.format(request.getParams(), StandardCharsets.UTF_8);
		return new GetResponse(doGet(buildWsapiUrl() + request.toUrl() + (params.isEmpty() ? "" : "?" + params)), rootElement);
	}

	/** Posts the request's object to its reference. */
	public CreateResponse create(CreateRequest request, String rootElement) {
		return new CreateResponse(doPost(buildWsapiUrl() + request.toUrl(), request.getBody()), rootElement);
	}

	/** Posts the request's object to its reference, the object being known there already. */
	public UpdateResponse update(UpdateRequest request, String rootElement) {
		return new UpdateResponse(doPost(buildWsapiUrl() + request.toUrl(), request.getBody()), rootElement);
	}

	/** Deletes the request's reference; null when the service answers with no body. */
	public DeleteResponse delete(DeleteRequest request, String rootElement) {
		// An empty or missing body gives null rather than a response to parse.
		String response = doDelete(buildWsapiUrl() + request.toUrl());
		return (response == null || response.isEmpty()) ? null : new DeleteResponse(response, rootElement);
	}

	protected String doGet(String url) {
		return doRequest(new HttpGet(url));
	}

	public String doPost(String url, String body) {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(body == null ? "" : body, StandardCharsets.UTF_8));
		return doRequest(post);
	}

	public String doDelete(String url) {
		return doRequest(new HttpDelete(url));
	}

	/**
	 * Sends the request with the client's headers and returns the body of the answer. A status of
	 * 400 or more fails with the status and the body, the status line being the cause.
	 */
	protected String doRequest(HttpRequestBase request) {
		// Headers are added to the request passed in, so sending the same request object twice
		// would carry them twice.
		for (Header header : headers) {
			request.addHeader(header);
		}
		// setConfig replaces any config the request already had.
		checkForProxy(request);
		try {
			// Built on first use and kept for later calls until close().
			if (httpClient == null) {
				httpClient = builder.build();
			}
			HttpResponse response = httpClient.execute(request);
			String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			int status = response.getStatusLine().getStatusCode();
			// ConnectorException is thrown without a throws clause, so it is unchecked and the
			// catch below does not rewrap it; only transport failures become
			// ConnectionFailedException.
			if (status >= 400) {
				String line = status + " " + response.getStatusLine().getReasonPhrase();
				throw new ConnectorException(line + ": " + text, new IOException(line));
			}
			return text;
		} catch (IOException e) {
			throw new ConnectionFailedException(request.getMethod() + " " + request.getURI() + " failed. " + e.getMessage(), e);
		}
	}

	/** Sends the request through the proxy of the http.proxyHost and http.proxyPort system properties, if any. */
	protected void checkForProxy(HttpRequestBase request) {
		HttpHost proxy = getProxy();
		if (proxy != null) {
			request.setConfig(RequestConfig.custom().setProxy(proxy).build());
		}
	}

	/** Has the client built by the builder use the proxy of the system properties, if any. */
	protected void setProxy(HttpClientBuilder builder) {
		HttpHost proxy = getProxy();
		if (proxy != null) {
			builder.setProxy(proxy);
		}
	}

	private static HttpHost getProxy() {
		String host = System.getProperty("http.proxyHost");
		if (host == null || host.trim().isEmpty()) {
			return null;
		}
		// The host is read on every request; a missing port means 80, and a non-numeric one throws
		// NumberFormatException.
		return new HttpHost(host.trim(), Integer.parseInt(System.getProperty("http.proxyPort", "80").trim()));
	}

	/** The context path the requests go under. */
	public String getContextURL() {
		return contextUrl;
	}

	/** Posts the given body, rather than the request's object, to the request's reference. */
	public UpdateResponse update(UpdateRequest request, String body, String rootElement) {
		return new UpdateResponse(doPost(buildWsapiUrl() + request.toUrl(), body), rootElement);
	}

	/** Puts the request's object to its reference. */
	public UpdateResponse updateViaPUT(UpdateRequest request, String rootElement) {
		HttpPut put = new HttpPut(buildWsapiUrl() + request.toUrl());
		put.setEntity(new StringEntity(request.getBody(), StandardCharsets.UTF_8));
		return new UpdateResponse(doRequest(put), rootElement);
	}

	/** Runs a paged Jive query: one page of the list and the link to the next. */
	public JiveQueryResponse queryForJive(JiveQueryRequest request, String rootElement) {
		return new JiveQueryResponse(doGet(buildWsapiUrl() + request.toUrl()), rootElement);
	}
}
