/*
 * Turns an XML HTTP response body into a list of Resource objects using XPath. parseResources
 * reads namespace prefixes from the body, parses it into a DOM Document and selects root nodes
 * with the configured or default root path. getResourceObjects then builds one Resource per root
 * node. Each mapped XPath is evaluated relative to that node, and the resulting text is stored
 * under the attribute name.
 */
package connector.sdk.webservices.response;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.common.XmlUtil;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ResponseConfig;
import connector.sdk.webservices.SdkUtils;
import connector.sdk.webservices.exception.WebServicesSdkResponseException;
import connector.sdk.webservices.resource.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlResponseParser implements HttpResponseParser {

    private static final Class<XmlResponseParser> CLASS = XmlResponseParser.class;
	/**
	 * The default root path selects the document element.
	 */
	private static final String DEFAULT_PLACEHOLDER = "/*";

	@Override
	public List<Resource> parseResources(String rawResponse, EndpointConfig endPointConfig) throws WebServicesSdkResponseException {
		LoggingUtil.entering(CLASS, "parseResources", new Object[]{rawResponse, endPointConfig});
		ResponseConfig responseConfig = endPointConfig.getResponseConfig();
		Map<String, String> attributeMappings = responseConfig.getAttributeMapping();

		// Namespace prefixes come from the response itself and serve both the root path here and,
		// through the XPath object built in getResourceObjects, every attribute path.
		Map<String, String> namespaceMappings = SdkUtils.extractNamespaces(rawResponse);
		if (Util.isEmpty(namespaceMappings)) {
			LoggingUtil.debug(CLASS, "XML namespace information is not configured in the endpoint. This may lead to parsing errors.", null);
		}
		// The empty list is returned when the body is null or there are no mappings, while
		// getResourceObjects returns null when no root nodes match, so callers may see either.
		List<Resource> resourceObjects = Collections.emptyList();
		try {
			if (null != rawResponse && !Util.isEmpty(attributeMappings)) {
				String rootPath = responseConfig.getRootPath();
				if (Util.isEmpty(rootPath)) {
					LoggingUtil.debug(CLASS, "Root path not configured. Setting to default.", null);
					rootPath = DEFAULT_PLACEHOLDER;
				}
				LoggingUtil.debug(CLASS, "Extracting ROs using attribute mapping {0} from rawResponse: {1}", new Object[]{attributeMappings, rawResponse});
				// Parse response into Document for parsing
				Document doc = XmlUtil.getDocument(rawResponse.toString());
				// Get root nodes
				NodeList nodes = (NodeList)XmlUtil.evaluateXpath(doc, rootPath, namespaceMappings, XPathConstants.NODESET);
				LoggingUtil.debug(CLASS, "Number of nodes returned for root path {0}: {1}", new Object[]{rootPath, (null != nodes) ? nodes.getLength() : 0}); 
				resourceObjects = getResourceObjects(attributeMappings, nodes, namespaceMappings);
			}
		} catch (Exception e) {
			// Any failure, including malformed XML, a bad root XPath or a root node that is not an
			// Element, reaches callers only as WebServicesSdkResponseException.
			throw new WebServicesSdkResponseException("Error extracting response from XML", e);
		}
		LoggingUtil.exiting(CLASS, "parseResources", new Object[]{rawResponse, endPointConfig}, resourceObjects);
		return resourceObjects;
	}

	/**
	 * Generate the ROs from the HTTP response
	 * @param attributeMappings
	 * @param nodeList
	 * @param namespaceMappings
	 * @return
	 */
	private static List<Resource> getResourceObjects(Map<String, String> attributeMappings, NodeList nodeList, Map<String, String> namespaceMappings) {
		LoggingUtil.entering(CLASS, "getResourceObjects", new Object[]{attributeMappings, nodeList, namespaceMappings});

		if (attributeMappings.isEmpty() || nodeList == null || nodeList.getLength() == 0) {
			LoggingUtil.debug(CLASS, "Unable to generate resource objects. Either the response mappings are absent or root path does not exist.", null);
			return null;
		}

		List<Resource> resources = new ArrayList<>();
		int size = nodeList.getLength();
		// One namespace-aware XPath object is built once and reused for every node and every
		// mapping.
		XPath xpath = XmlUtil.getXpath(namespaceMappings);
		for (int index = 0; index < size; index++) {
			Resource resourceObject = new Resource();
			// The root path must select element nodes; attribute paths are relative to this
			// element, so ./name reads a child of the current node.
			Element node = (Element) nodeList.item(index);

			for (Map.Entry<String, String> attributeMapping: attributeMappings.entrySet()) {
				// Mapping values may hold XML-escaped XPath, for example &amp;, so they are
				// unescaped before evaluation.
				String path = StringEscapeUtils.unescapeXml(attributeMapping.getValue());
				try {
					LoggingUtil.debug(CLASS, "Parsing value for attribute {0} using XPath {1}", new Object[]{attributeMapping.getKey(), path});
					NodeList childNodes = (NodeList) xpath.evaluate(path, node, XPathConstants.NODESET);
					// Example: a path matching three nodes stores a list of their three text
					// contents, one match stores a single string, and zero matches leave the
					// attribute out entirely.
					if(childNodes.getLength()>1) {
						List<String> childValues = new ArrayList<>();
						for (int childIndex = 0; childIndex < childNodes.getLength(); childIndex++) {
							childValues.add(childNodes.item(childIndex).getTextContent());
						}
						LoggingUtil.debug(CLASS, "Value for attribute {0} is: {1}", new Object[]{attributeMapping.getKey(), childValues});
						resourceObject.put(attributeMapping.getKey(), childValues);
					} else if (childNodes.getLength() == 1) {
					Object value = childNodes.item(0).getTextContent();
					LoggingUtil.debug(CLASS, "Value for attribute {0} is: {1}", new Object[]{attributeMapping.getKey(), value});
					resourceObject.put(attributeMapping.getKey(), value);
					} 
				} catch (XPathExpressionException e) {
					// An invalid attribute XPath is logged and skipped, so the remaining
					// attributes and nodes are still filled.
					LoggingUtil.error(CLASS, "Error parsing XML resource object for XPATH: {0}", new Object[]{path}, e);
				}
			}
			// Each root node yields exactly one Resource, even when no mapping matched.
			resources.add(resourceObject);
		}
		LoggingUtil.exiting(CLASS, "getResourceObjects", new Object[]{attributeMappings, nodeList, namespaceMappings}, resources);
		return resources;
	}
}
