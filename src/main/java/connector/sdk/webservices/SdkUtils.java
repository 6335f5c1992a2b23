package connector.sdk.webservices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import connector.sdk.webservices.paging.PagingConstants;
import connector.sdk.webservices.response.HttpResponseParser;
import connector.sdk.webservices.response.JsonResponseParser;
import connector.sdk.webservices.response.XmlResponseParser;

/**
 * Helpers of the web services SDK.
 */
public final class SdkUtils {

	/**
	 * Matches only prefixed declarations, xmlns:p="uri", in single or double quotes; a default
	 * xmlns="..." is not captured.
	 */
	private static final Pattern NAMESPACE_DECLARATION = Pattern
			.compile("xmlns:([A-Za-z_][\\w.\\-]*)\\s*=\\s*[\"']([^\"']*)[\"']");

	private SdkUtils() {
	}

	/** The parser of a response: XML when the Accept (else Content-Type) header names XML, JSON otherwise. */
	public static HttpResponseParser getResponseParser(Map<String, String> headers) {
		// Must agree with getPagingType, so both go through the same isXml test.
		return isXml(headers) ? new XmlResponseParser() : new JsonResponseParser();
	}

	/** The paging type that matches {@link #getResponseParser(Map)}. */
	public static PagingConstants.PaginatorType getPagingType(Map<String, String> headers) {
		return isXml(headers) ? PagingConstants.PaginatorType.XML : PagingConstants.PaginatorType.JSON;
	}

	private static boolean isXml(Map<String, String> headers) {
		if (null == headers) {
			return false;
		}
		// Accept takes precedence; Content-Type is read only when Accept is missing or empty.
		// Names are matched with the exact case used here.
		String type = headers.get("Accept");
		if (null == type || type.isEmpty()) {
			type = headers.get("Content-Type");
		}
		// Example: "text/xml; charset=UTF-8" gives XML, "application/json" gives JSON; null
		// headers give JSON.
		return null != type && type.toLowerCase().contains("xml");
	}

	/** A copy of the map in which nested maps and collections are copied too; other values are shared. */
	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> deepClone(Map<K, V> source) {
		if (null == source) {
			return null;
		}
		// Always a HashMap, so the source's ordering is not kept.
		Map<K, V> copy = new HashMap<>();
		for (Map.Entry<K, V> entry : source.entrySet()) {
			copy.put(entry.getKey(), (V) deepCloneValue(entry.getValue()));
		}
		return copy;
	}

	@SuppressWarnings("unchecked")
	private static Object deepCloneValue(Object value) {
		if (value instanceof Map) {
			return deepClone((Map<Object, Object>) value);
		}
		if (value instanceof Collection) {
			// Sets become HashSet and every other collection an ArrayList; list order is kept, set
			// order is not.
			Collection<Object> copy = (value instanceof Set) ? new HashSet<>() : new ArrayList<>();
			for (Object item : (Collection<Object>) value) {
				copy.add(deepCloneValue(item));
			}
			return copy;
		}
		// Arrays and other objects are shared with the source, not copied; null values stay null.
		return value;
	}

	/** The prefixed namespaces (prefix to URI) declared anywhere in the XML text. */
	public static Map<String, String> extractNamespaces(String xml) {
		Map<String, String> namespaces = new HashMap<>();
		if (null != xml) {
			Matcher matcher = NAMESPACE_DECLARATION.matcher(xml);
			while (matcher.find()) {
				// The first declaration of a prefix wins. Example: xmlns:ns1="urn:a" gives ns1 to
				// urn:a.
				namespaces.putIfAbsent(matcher.group(1), matcher.group(2));
			}
		}
		return namespaces;
	}

}
