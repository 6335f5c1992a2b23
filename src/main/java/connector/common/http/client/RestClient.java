/*
 * Wraps an HTTP client behind JSON-oriented REST calls. configure reads the base URL, credentials
 * and timeout from an argument map, derives the HTTPS flag and port from that URL, and hands them
 * to a new ApacheHttpClient. Most request methods build a URL with formatUrl from the base URL, a
 * resource, an optional URL-encoded identity and one optional query pair. They then send it
 * through the shared _client, read that client's last response body and parse it with JsonUtil.
 * Status codes outside a method's accepted set become a ConnectionProblemException carrying the
 * code and body, and configure must run before any request.
 */
package connector.common.http.client;

import connector.common.JsonUtil;
import connector.common.Util;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class simplifies the interactions with HTTP clients used by resources.
 * By using this class, resources don't need to deal with ApacheHttpClient, but only
 * need to obtain the body or status code (which are defined as constants)
 *
 * The RestClient receievs as parameters the username, password and basic URL, and
 * provides http methods (get, post, etc.) that take as parameters just the resource
 * and optionally the identity (and an optional custom parameter/value pair)
 *
 * When sending a payload (or object representation) it sends the payload as a JSON body,
 * and gets any object returned from the server (as JSON as well) back as a parsed object
 * for further processing.
 */

public class RestClient {

    /**
     * Keys looked up in the map given to configure; each value is read through toString, so a
     * numeric timeout such as 30 arrives as "30".
     */
    public static final String ARG_URL = "url";
    public static final String ARG_USERNAME = "username";
    public static final String ARG_PASSWORD = "password";
    public static final String ARG_TIMEOUT = "timeoutInSeconds";
    public static final String NATIVE_ID = "nativeId";

	private static Log log = LogFactory.getLog(RestClient.class);

	protected String _baseUrl;
	protected HttpClient _client;
	/**
	 * One buffer per instance, cleared and refilled by every formatUrl call instead of being
	 * allocated per request.
	 */
	protected StringBuffer _builder;

	public RestClient() {
	}
	
	/**
	 * A null map leaves _client and _builder null, so configure must be called before any request
	 * method is used.
	 */
	public RestClient(Map args) throws Exception {
		if (args != null)
			configure(args);
	}
	
	/**
	 * The base URL is checked before the client is created, so a missing URL fails without side
	 * effects. Username, password and timeout may be absent and reach setup as null, and the whole
	 * map is passed along for any further keys setup reads.
	 */
	public void configure(Map args) throws Exception {
		if (args == null)
			throw new Exception("Missing argumenets");	
		_baseUrl = getString(args, ARG_URL);		
		if (_baseUrl == null)
			throw new Exception("Missing base URL");
		_builder = new StringBuffer();
		_client = new ApacheHttpClient();
		String username = getString(args, ARG_USERNAME);
		String password = getString(args, ARG_PASSWORD);
		String timeoutInSeconds = getString(args, ARG_TIMEOUT);
		_client.setup(checkHttpsUrl(_baseUrl), getPort(_baseUrl), username, password, timeoutInSeconds, args);
	}
	
	public void addHeader(String name, String value) {
		_client.addHeader(name, value);
	}
	
	/**
	 * Yields null both for a null map and for a missing or null entry; otherwise the entry's
	 * toString.
	 */
	private String getString(Map map, String name) {
		String value = null;
		if (map != null) {
			Object o = map.get(name);
			if (o != null) {
				value = o.toString();
			}
		}
		return value;
	}
	
	/**
	 * Only an all-lowercase or all-uppercase prefix counts, so a URL starting "Https" is treated
	 * as plain HTTP here and in getPort.
	 */
	private boolean checkHttpsUrl(String url) {
		return url.startsWith("https") || url.startsWith("HTTPS");
	}
	
	private int getPort(String url) throws MalformedURLException {
		URL checkurl = new URL(url);
		int port = checkurl.getPort();
		if (port < 0) {
			if (checkHttpsUrl(url)) {
				port = 443;
			} else {
				port = 80;
			}
		} 
		log.debug("Port " + port);
		return port;
	}

	/*
	 * This is private to use it carefully and null out parameters as unused (argName/Value) 
	 */
	private String formatUrl(String resource, String identity, String argName, String argValue) {
		
		_builder.setLength(0);
		if (_baseUrl != null)
			_builder.append(_baseUrl);
		
		if (!_baseUrl.endsWith("/")) {
            _builder.append("/");
        }
		_builder.append(resource);
		
		if (identity != null) {
			_builder.append("/");
			try {
				_builder.append(URLEncoder.encode(identity, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				log.info("Using native encoding as UTF-8 is not supported ");
				_builder.append(URLEncoder.encode(identity));
			}

		}
		if (argName != null && argValue != null) {
			_builder.append("?");
			_builder.append(argName);
			_builder.append("=");
			try {
				_builder.append(URLEncoder.encode(argValue, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				log.info("Using native encoding as UTF-8 is not supported ");
				_builder.append(URLEncoder.encode(identity));
			}
		}
		
		return _builder.toString();
	}
	
	/**
	 * Only 404, 408 and 503 get a label; any other code leaves it empty, so 500 with body "oops"
	 * yields "500 : oops". The body comes from the client's most recent response, and the method
	 * always throws.
	 */
	private void throwHttpException(int status) throws ConnectionProblemException {
		String info = "";
		if (status == 404) {
			info = "Not Found";
		} else if (status == 408) {
			info = "Request Timeout";
		} else if (status == 503) {
			info = "Service Unavailable";
		}
		String body = _client.getBody();
		String errorMessage = itoa(status) + " " + info + ": " + body;
		throw new ConnectionProblemException(errorMessage,status); 
	}
	
	/**
	 * Decimal text of the int, used to start the exception message.
	 */
	public static String itoa(int i) {
		return new Integer(i).toString();
	}
		
	public Object get(String resource) throws Exception {
		return get(resource, null, null, null);
	}
	
	/**
	 * Targets the base URL itself with the caller's headers. Here 204 returns null rather than
	 * failing, unlike get(resource, ...), where any status but 200 throws.
	 */
	public Object get(Map headers) throws Exception
	{
		Object response = null;
		log.info("Getting: " + _baseUrl);
		int status = _client.get(_baseUrl, headers);
		if (status == 204) {
			log.debug("No data found for request" + _baseUrl);
		} else if (status != 200) {
			throwHttpException(status);
		} else {
			String body = _client.getBody();
			response = JsonUtil.parse(body);
		}
		return response;
	}

	public Object get(String resource, String identity) throws Exception {
		return get(resource, identity, null, null);
	}
	
	/**
	 * Only 200 is accepted; its body is parsed by JsonUtil and returned.
	 */
	public Object get(String resource, String identity, String arg, String value) throws Exception {
		Object response = null;
		String url = formatUrl(resource, identity, arg, value);
		log.info("Getting: " + url);
		int status = _client.get(url);
		if (status != 200) {
			throwHttpException(status);
		} else {
			String body = _client.getBody();
			response = JsonUtil.parse(body);
		}
		return response;
	}
	
	/**
	 * Same request and status rule as get, but the body text is returned unparsed.
	 */
	public String getRaw(String resource, String identity, String arg, String value) throws Exception {
		String body = null;
		String url = formatUrl(resource, identity, arg, value);
		log.info("Getting: " + url);
		int status = _client.get(url);
		if (status != 200) {
			throwHttpException(status);
		} else {
			body = _client.getBody();
		}
		return body;
	}
	
	/**
	 * The url is sent as given, without formatUrl or the base URL. 200 and 201 parse the response
	 * body; 204 returns null without reading a body.
	 */
	public Object put(String url, String body) throws Exception {		
		log.info("Getting: " + url);
		Object response = null;
		int status = _client.put(url, body);
		if (status != 200 && status != 201 && status != 204) {
			throwHttpException(status);
		} else if (status != 204) {
			String resBody = _client.getBody();
			response = JsonUtil.parse(resBody);
		}
		return response;
	}

    /**
     * Same status handling as put(url, body), with extra request headers passed to the client.
     */
    public Object put(String url, String body, Map headers) throws Exception {
        log.info("Getting: " + url);
        Object response = null;
        int status = _client.put(url, body, headers);
        if (status != 200 && status != 201 && status != 204) {
            throwHttpException(status);
        } else if (status != 204) {
            String resBody = _client.getBody();
            response = JsonUtil.parse(resBody);
        }
        return response;
    }

    public Object post(String resource, Object payload) throws Exception {
		return post(resource, null, null, null, payload);	
	}

	/**
	 * Renders the payload to JSON and posts it to the base URL itself with the caller's headers;
	 * 204 yields null.
	 */
	public Object post(Object payload, Map headers) throws Exception {
		Object response = null;
		String json = JsonUtil.render(payload);
		log.info("Posting: " + _baseUrl);
		log.debug("Posting: " + json);
		int status = _client.post(_baseUrl, json, headers);
		if (status != 200 && status != 201 && status != 204) {
			throwHttpException(status);
		} else if (status != 204) {
			String body = _client.getBody();
			response = JsonUtil.parse(body);
		}
		return response;
	}

	public Object post(String resource, String identity, Object payload) throws Exception {
		return post(resource, identity, null, null, payload);	
	}
	
	/**
	 * The payload is rendered before sending and the JSON is logged at debug level. 200 and 201
	 * parse the reply, 204 returns null, and anything else throws.
	 */
	public Object post(String resource, String identity, String arg, String value, Object payload) throws Exception {
		Object response = null;
		String url = formatUrl(resource, identity, arg, value);
		
		String json = JsonUtil.render(payload);
		log.info("Posting: " + url);
		log.debug("Posting: " + json);
		int status = _client.post(url, json);
		if (status != 200 && status != 201 && status != 204) {
			throwHttpException(status);
		} else if (status != 204) {
			String body = _client.getBody();
			response = JsonUtil.parse(body);
		}
		return response;
	}

	public Object delete(String resource) throws Exception {
		return delete(resource, null);	
	}
	
	public Object delete(String resource, String identity) throws Exception {
		Object response = null;
		String url = formatUrl(resource, identity, "method", "delete");
		log.info("Getting: " + url);
		int status = _client.get(url);
		if (status != 200 && status != 201 && status != 204) {
			throwHttpException(status);
		} else if (status != 204) {
			String body = _client.getBody();
			response = JsonUtil.parse(body);
		}
		return response;
	}

	/**
	 * Uses the client's delete call. A null resource targets the base URL and ignores identity;
	 * otherwise the formatted URL still carries method=delete.
	 */
	public Object delete(String resource, String identity, Map _headers) throws Exception {
		Object response = null;
		String url = null;
		if(resource != null) {
			url = formatUrl(resource, identity, "method", "delete");
		} else {
			url = _baseUrl;
		}
		log.info("Getting: " + url);
		int status = _client.delete(url, _headers);
		if (status != 200 && status != 201 && status != 204) {
			throwHttpException(status);
		} else if (status != 204) {
			String body = _client.getBody();
			response = JsonUtil.parse(body);
		}
		return response;
	}

    /**
     * Like the header-only delete, but the payload is first turned into a request body by
     * Util.preparePayloadJson.
     */
    public Object delete(String resource, String identity, Map _headers, Object payLoad) throws Exception {
        Object response = null;
        String url = null;
        if(resource != null) {
            url = formatUrl(resource, identity, "method", "delete");
        } else {
            url = _baseUrl;
        }
        log.info("Getting: " + url);
        int status = _client.delete(url, _headers, Util.preparePayloadJson(payLoad));
        if (status != 200 && status != 201 && status != 204) {
            throwHttpException(status);
        } else if (status != 204) {
            String body = _client.getBody();
            response = JsonUtil.parse(body);
        }
        return response;
    }

	/**
	 * Holds the HTTP status and the message; with the shorter constructors _status stays 0 and
	 * _error stays null.
	 */
	@SuppressWarnings("serial")
	public static class ConnectionProblemException extends Exception {

        private int _status;
        private String _error;

		ConnectionProblemException() {
			super();
		}

		ConnectionProblemException(String msg) {
			super(msg);
		}

        ConnectionProblemException(String msg, int statusCode) {
            super(msg);
            _status = statusCode;
            _error = msg;
        }

        public int getStatus(){
            return _status;
        }

        public String getError(){
            return _error;
        }

	}

}
