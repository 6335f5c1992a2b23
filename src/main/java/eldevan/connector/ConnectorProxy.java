package eldevan.connector;

import connector.common.Util;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Gives the connectors the proxy that the JVM's proxy system properties (http.proxyHost,
 * https.proxyHost, their port, user and password, and the non-proxy host lists) name for a URL.
 */
public class ConnectorProxy {

	/**
	 * Entries for both schemes are read. getProxy looks up "<protocol>.proxyHost", so only http
	 * and https URLs can get a proxy.
	 */
	private static final String[] PROXY_PROPERTIES = { "http.proxyHost", "http.proxyPort", "http.proxyUser",
			"http.proxyPassword", "http.nonProxyHosts", "https.proxyHost", "https.proxyPort", "https.proxyUser",
			"https.proxyPassword", "https.nonProxyHosts" };

	/** Proxy system properties as last read, keyed by property name. */
	private static Map<String, String> sysProxyProps = new HashMap<String, String>();

	/**
	 * Reads the proxy system properties into the store that getSysProxyProps returns; properties
	 * that are not set are left out.
	 */
	public void readSystemProperties() {
		Map<String, String> props = new HashMap<String, String>();
		for (String name : PROXY_PROPERTIES) {
			String value = System.getProperty(name);
			if (null != value) {
				props.put(name, value);
			}
		}
		// The map is replaced whole, not changed in place, so a map taken earlier from
		// getSysProxyProps keeps the old values. The store is static and shared by every instance.
		sysProxyProps = props;
	}

	public static Map<String, String> getSysProxyProps() {
		return sysProxyProps;
	}

	/**
	 * Returns true when the host of the URL matches one of the patterns of http.nonProxyHosts or
	 * https.nonProxyHosts ("a.example|*.b.example"), so that it is reached directly.
	 */
	public boolean validateNonProxyHosts(String url) {
		String host;
		try {
			host = new URL(url).getHost();
		} catch (Exception e) {
			// An unparsable URL counts as not excluded, so the proxy still applies.
			return false;
		}
		// Both lists apply whatever the URL's scheme.
		for (String key : new String[] { "http.nonProxyHosts", "https.nonProxyHosts" }) {
			String hosts = sysProxyProps.get(key);
			if (Util.isNullOrEmpty(hosts)) {
				continue;
			}
			for (String pattern : hosts.split("\\|")) {
				// Each pattern is quoted literally and each '*' is opened to '.*'. For example,
				// "*.b.example" matches "x.b.example" but not "b.example".
				String regex = Pattern.quote(pattern.trim()).replace("*", "\\E.*\\Q");
				if (!pattern.trim().isEmpty() && Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(host).matches()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the HTTP proxy configured for the URL's protocol, or null when none is set or the
	 * host is a non-proxy host.
	 */
	public Proxy getProxy(URL url) {
		// The properties are re-read on every call, so changes take effect without a restart.
		readSystemProperties();
		if (validateNonProxyHosts(url.toString())) {
			return null;
		}
		String protocol = url.getProtocol().toLowerCase();
		String host = sysProxyProps.get(protocol + ".proxyHost");
		String port = sysProxyProps.get(protocol + ".proxyPort");
		if (Util.isNullOrEmpty(host) || Util.isNullOrEmpty(port)) {
			return null;
		}
		// A non-numeric port throws NumberFormatException.
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.parseInt(port)));
	}
}
