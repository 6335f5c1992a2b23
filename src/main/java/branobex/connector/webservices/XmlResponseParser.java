/*
 * parseResponse must run before getResourceObject on the same instance, because it stores the
 * endpoint's namespace prefixes that the XPath for the mapped paths is built with. parseResponse
 * turns the body into the node list its root path selects. getResourceObject then makes one
 * attribute map per node.
 */
package branobex.connector.webservices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import branobex.connector.ConnectorException;
import branobex.tools.GeneralException;
import connector.common.Util;
import connector.common.XmlUtil;

/**
 * Reads an XML response: the records are the nodes the endpoint's root path (an
 * XPath, "/" when empty) selects, with the endpoint's namespace prefixes, and
 * each attribute of a record is the text of what its mapped XPath selects in it
 * (a list when several nodes match).
 */
public class XmlResponseParser implements HttpResponseParser {

	/**
	 * Holds the namespaces of the last parseResponse call, so an instance shared between endpoints
	 * reads records with the latest endpoint's prefixes.
	 */
	private Map<String, String> namespaces;

	@SuppressWarnings("unchecked")
	@Override
	public Object parseResponse(Object response, EndPoint endPoint) throws GeneralException {
		if (null == response || Util.isEmpty(response.toString().trim())) {
			return null;
		}
		try {
			namespaces = endPoint.getXpathNamespaces();
			Document doc = XmlUtil.getDocument(response.toString());
			String rootPath = Util.isEmpty(endPoint.getRootPath()) ? "/" : endPoint.getRootPath().trim();
			// The result is always a NodeList, which getResourceObject requires; a blank body
			// returns null before this point.
			return XmlUtil.evaluateXpath(doc, rootPath, namespaces, XPathConstants.NODESET);
		} catch (Exception e) {
			throw new GeneralException("Unable to parse the XML response: " + e.getMessage(), e);
		}
	}

	@Override
	public List<Map<String, Object>> getResourceObject(Map<String, String> requestValues, Object processedResponse)
			throws ConnectorException {
		List<Map<String, Object>> objects = new ArrayList<>();
		// Any result that is not a NodeList, including the null from a blank body, gives an empty
		// list.
		if (!(processedResponse instanceof NodeList) || Util.isEmpty(requestValues)) {
			return objects;
		}
		NodeList records = (NodeList) processedResponse;
		XPath xpath = XmlUtil.getXpath(namespaces);
		try {
			for (int i = 0; i < records.getLength(); i++) {
				Node record = records.item(i);
				Map<String, Object> object = new HashMap<>();
				for (Map.Entry<String, String> mapping : requestValues.entrySet()) {
					// Each mapped path is evaluated relative to the record node. A path whose
					// result cannot be a node set makes evaluate fail, which is reported as the
					// ConnectorException below.
					NodeList nodes = (NodeList) xpath.evaluate(mapping.getValue(), record, XPathConstants.NODESET);
					// A path that matches no node leaves the key out of the map.
					if (nodes.getLength() == 1) {
						object.put(mapping.getKey(), nodes.item(0).getTextContent());
					} else if (nodes.getLength() > 1) {
						List<String> values = new ArrayList<>();
						for (int j = 0; j < nodes.getLength(); j++) {
							values.add(nodes.item(j).getTextContent());
						}
						object.put(mapping.getKey(), values);
					}
				}
				// A record is added even when none of its paths matched, as an empty map.
				objects.add(object);
			}
		} catch (Exception e) {
			throw new ConnectorException("Unable to read the XML response: " + e.getMessage(), e);
		}
		return objects;
	}
}
