package eldevan.rest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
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
	private final List<Header> headers;
	private final CloseableHttpClient client;

	public RestApi(URI baseUri, String user, String password, String apiVersion, String contextUrl,
			List<Header> headers) {
		this.baseUri = baseUri;
		this.apiVersion = apiVersion;
		this.contextUrl = contextUrl;
		this.headers = headers == null ? new ArrayList<Header>() : headers;
		HttpClientBuilder builder = HttpClientBuilder.create().useSystemProperties();
		if (user != null) {
			CredentialsProvider credentials = new BasicCredentialsProvider();
			credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, password));
			builder.setDefaultCredentialsProvider(credentials);
		}
		this.client = builder.build();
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
		String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		int status = response.getStatusLine().getStatusCode();
		if (status >= 400) {
			throw new IOException("POST " + post.getURI() + " failed with status " + status + ": " + text);
		}
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/** The URL the service's resources are under: the base URI, the API version and the context path. */
	public String buildWsapiUrl() {
		return getUrl(null);
	}

	/**
	 * Gets the URL (absolute, or a path under the base) and returns the response body; a status of
	 * 400 or more fails with the status and body.
	 */
	public InputStream doRawGet(String url) throws IOException {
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
		client.close();
	}
}
