package connector.common.http.client;

import java.util.List;
import java.util.Map;

/**
 * A stateful HTTP client: each call sends one request and returns its status;
 * the body and headers of the last response are kept for the caller.
 */
public interface HttpClient {

	/**
	 * Cookies are kept on the client between calls, so a session can be carried from one request
	 * to the next.
	 */
	List getCookies();

	void addCookies(List cookies);

	void setup(boolean useSSL, int port, String username, String password, String timeoutInSeconds, Map options)
			throws Exception;

	void setup(boolean useSSL, int port, String username, String password, String timeoutInSeconds, Map options,
			String sslProtocol) throws Exception;

	int get(String url) throws Exception;

	int get(String url, Map headers) throws Exception;

	int delete(String url) throws Exception;

	int delete(String url, Map headers) throws Exception;

	int delete(String url, Map headers, String payload) throws Exception;

	/**
	 * Overloads differ in argument order: with two maps the headers come first, and with a string
	 * and a map the string body comes first.
	 */
	int post(String url, String postData) throws Exception;

	int post(String url, Map parameters) throws Exception;

	int post(String url, Map headers, Map parameters) throws Exception;

	int post(String url, String postData, Map headers) throws Exception;

	int put(String url, String payload, Map headers) throws Exception;

	int put(String url, Map headers, Map parameters) throws Exception;

	int put(String url, String data) throws Exception;

	int patch(String url, String payload, Map headers) throws Exception;

	int patch(String url, Map headers, Map parameters) throws Exception;

	int patch(String url, String data) throws Exception;

	/**
	 * Body and headers are those of the most recent call only.
	 */
	String getBody();

	Map getResponseHeaders();

	Map getHeaders();

	void setHeaders(Map headers);

	void addHeader(String name, String value);
}
