/*
 * Configuration must come first: configure creates the HTTP client that every execute call,
 * getBody, the cookie methods and getResponseHeaders use, and a later configure call replaces that
 * client along with its cookies. Each execute method sends one request through that client and
 * passes the status to check, which then reads the body the same client kept from that request.
 * The cookie and header accessors give the state left by the most recent request.
 */
package branobex.connector.webservices;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.EnglishReasonPhraseCatalog;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.http.client.ApacheHttpClient;
import connector.common.http.client.HttpClient;

/**
 * The HTTP client of the web services connector: configured from the
 * application (URL, basic credentials, timeout, SSL options), it sends one
 * request per call and returns the response body. A status outside the allowed
 * ones, or a body holding one of the configured error messages, is an error whose
 * message starts with the status, e.g. "401 : Unauthorized" or
 * "404 : {"error":...}".
 */
public class WebServicesClient {

	private static final Log log = LogFactory.getLog(WebServicesClient.class);

	/**
	 * Set only by configure; it keeps the body, cookies and headers of the last request, so check
	 * must read them before the next request on this instance.
	 */
	private HttpClient client;
	private boolean ruleLogDisabled;

	/** Sets the client up from the config: url, username, password, timeoutInSeconds and SSL options. */
	public void configure(Map<String, String> config) throws Exception {
		String url = config.get("url");
		if (Util.isEmpty(url)) {
			throw new Exception("Missing URL for the web service request.");
		}
		URL parsed = new URL(url);
		boolean https = "https".equalsIgnoreCase(parsed.getProtocol());
		int port = parsed.getPort() > 0 ? parsed.getPort() : (https ? 443 : 80);
		client = new ApacheHttpClient();
		client.setup(https, port, config.get("username"), config.get("password"), config.get("timeoutInSeconds"), config);
	}

	public void setRuleLogDisabled(boolean ruleLogDisabled) {
		this.ruleLogDisabled = ruleLogDisabled;
	}

	public List<Cookie> getCookies() {
		return null == client ? null : client.getCookies();
	}

	public void addCookies(List<Cookie> cookies) {
		if (null != client) {
			client.addCookies(cookies);
		}
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getResponseHeaders() {
		return null == client ? new HashMap<>() : client.getResponseHeaders();
	}

	public String executeGet(String url, Map<String, String> headers, List<String> allowedStatuses,
			Map<String, ?> possibleHttpErrors) throws Exception {
		return check(url, client.get(url, headers), allowedStatuses, possibleHttpErrors);
	}

	public String executePost(String url, Object payload, Map<String, String> headers, List<String> allowedStatuses,
			Map<String, ?> possibleHttpErrors) throws Exception {
		// A Map payload goes to the client's map overload; any other payload is sent as its
		// toString text, and null stays null.
		int status = (payload instanceof Map) ? client.post(url, headers, (Map<?, ?>) payload)
				: client.post(url, toBody(payload), headers);
		return check(url, status, allowedStatuses, possibleHttpErrors);
	}

	public String executePut(String url, Object payload, Map<String, String> headers, List<String> allowedStatuses,
			Map<String, ?> possibleHttpErrors) throws Exception {
		int status = (payload instanceof Map) ? client.put(url, headers, (Map<?, ?>) payload)
				: client.put(url, toBody(payload), headers);
		return check(url, status, allowedStatuses, possibleHttpErrors);
	}

	public String executePatch(String url, Object payload, Map<String, String> headers, List<String> allowedStatuses,
			Map<String, ?> possibleHttpErrors) throws Exception {
		int status = (payload instanceof Map) ? client.patch(url, headers, (Map<?, ?>) payload)
				: client.patch(url, toBody(payload), headers);
		return check(url, status, allowedStatuses, possibleHttpErrors);
	}

	public String executeDelete(String url, Object payload, Map<String, String> headers, List<String> allowedStatuses,
			Map<String, ?> possibleHttpErrors) throws Exception {
		// The client's delete takes only a string body, so a Map payload is first serialized to
		// JSON here.
		String body = (payload instanceof Map) ? JsonUtil.toJson(payload) : toBody(payload);
		return check(url, client.delete(url, headers, body), allowedStatuses, possibleHttpErrors);
	}

	private static String toBody(Object payload) {
		return null == payload ? null : payload.toString();
	}

	private String check(String url, int status, List<String> allowedStatuses, Map<String, ?> possibleHttpErrors)
			throws Exception {
		// The body is read before the status test so that it can become the error message when the
		// status is refused.
		String body = client.getBody();
		// The setRuleLogDisabled flag turns this debug line off even when debug logging is
		// enabled.
		if (!ruleLogDisabled && log.isDebugEnabled()) {
			log.debug("Response status " + status + " for " + url);
		}
		if (!isAllowed(status, allowedStatuses)) {
			// The standard reason phrase stands in for an empty body, e.g. 503 with no body gives
			// "503 : Service Unavailable".
			String reason = EnglishReasonPhraseCatalog.INSTANCE.getReason(status, null);
			throw new Exception(status + " : " + (Util.isEmpty(body) ? reason : body));
		}
		// An allowed status can still fail: if the errorMessages list holds "invalid" and a 200
		// body contains that text, the request throws "200 : " followed by the body.
		Object errorMessages = null == possibleHttpErrors ? null : possibleHttpErrors.get("errorMessages");
		if (errorMessages instanceof List && null != body) {
			for (Object message : (List<?>) errorMessages) {
				if (null != message && !message.toString().isEmpty() && body.contains(message.toString())) {
					throw new Exception(status + " : " + body);
				}
			}
		}
		return body;
	}

	/** Allowed: one of the listed codes, where '*' stands for any digit ("2**"), or any 2xx when none are listed. */
	static boolean isAllowed(int status, List<String> allowedStatuses) {
		if (Util.isEmpty(allowedStatuses)) {
			return status >= 200 && status < 300;
		}
		String code = String.valueOf(status);
		for (String allowed : allowedStatuses) {
			// Each '*' becomes \d and String.matches needs the whole code to match, e.g. "2**"
			// becomes 2\d\d, which accepts 201 but not 2010. Other characters pass through as
			// regex syntax.
			if (null != allowed && code.matches(allowed.trim().replace("*", "\\d"))) {
				return true;
			}
		}
		return false;
	}
}
