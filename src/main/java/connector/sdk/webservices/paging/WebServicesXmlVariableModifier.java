/*
 * Writes and removes paging variables in an XML request body held by the endpoint configuration,
 * for keys split into path elements that must start with request, in any case. The elements after
 * the keyword form a descendant XPath, evaluated on the parsed body with namespaces that SdkUtils
 * takes from the body text. The first match is changed or detached in the DOM, which is then
 * serialized to text and stored as the new body. A body held as a Map is form data and is left
 * unchanged. Parse, XPath and serialization failures surface as WebServicesSdkException.
 */
package connector.sdk.webservices.paging;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.common.XmlUtil;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.SdkUtils;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class WebServicesXmlVariableModifier extends VariableModifier {

	private static final Class<WebServicesXmlVariableModifier> CLASS = WebServicesXmlVariableModifier.class;

	public WebServicesXmlVariableModifier(EndpointConfig endpointConfig) {
		super(endpointConfig);
	}

	@Override
	public void updateRequestBody(String[] variableElements, Object value) {
		if (Util.isEmpty(variableElements) || !"request".equalsIgnoreCase(variableElements[0])) {
			LoggingUtil.debug(CLASS, "updateRequestBody: Variable key does not begin with keyword ''{0}'': {1}",
					new Object[] {"request", Util.isEmpty(variableElements) ? null : variableElements[0]});
			return;
		}
		
		Object body = endpointConfig.getRequestConfig().getBody();
		// Form data has no XML structure to address, so the call only logs and returns.
		if (null != body && body instanceof Map) {
			LoggingUtil.debug(CLASS, "updateRequestBody: Form data is not supported for XML requests",
					null);
		} else {		
			try {
				// Build an xpath from the elements following the leading keyword
				StringBuilder stringBuilder = new StringBuilder("//");
				// For [request, paging, offset] the path is //paging/offset, which selects offset
				// elements whose parent is a paging element anywhere in the document. The keyword
				// itself never enters the path.
				for (int i=1; i<variableElements.length; i++) {
					stringBuilder.append(variableElements[i]);
					if (i != (variableElements.length - 1)) {
						stringBuilder.append("/");
					}
				}
	
				Document doc = XmlUtil.getDocument(body.toString());
				NodeList nodes = (NodeList) XmlUtil.evaluateXpath(doc, stringBuilder.toString(), 
						SdkUtils.extractNamespaces(body.toString()), XPathConstants.NODESET);
				
				// Only the first match is updated; with no match the body is left as it is.
				Node node = nodes.item(0);
				if (null == node) {
					return;
				}
				switch (node.getNodeType()) {
					case Node.ELEMENT_NODE : {
						if (node.hasChildNodes()) {
							Node nextChild = null;
	                        // The next sibling is saved before each removal because a removed
	                        // child no longer links to its former siblings. All children, nested
	                        // elements included, are dropped, so the element ends up holding only
	                        // the new value.
	                        for (Node child = node.getFirstChild(); child != null; child = nextChild) {
	                             nextChild = child.getNextSibling();
	                             node.removeChild(child);
	                        }
						}
						
                        // The value goes in as a text node, so characters such as < are escaped
                        // when the document is written out.
                        Text txt = node.getOwnerDocument().createTextNode(value.toString());
                        node.appendChild(txt);
						break;
					}
					
                    case Node.ATTRIBUTE_NODE : {
                        // An attribute match, from a key such as [request, paging, @offset], takes
                        // the value's string form directly.
                        node.setNodeValue(value.toString());
						break;
					}
					
                    // Entity references in the value are unescaped first, so a value of &amp; is
                    // stored as the single character & and escaped again on output.
                    case Node.TEXT_NODE : {
                        ((CharacterData) node).setData(StringEscapeUtils.unescapeXml(value.toString()));
						break;
					}
					
                    // Other node types are not changed, but the document is still serialized and
                    // stored.
                    default : {
                    	LoggingUtil.debug(CLASS, "updateRequestBody: Unable to update value of node type: {0}",
                                new Object[] {node.getNodeType()});
					}
				}
				
				// A transformer created without a stylesheet copies the DOM as it is to the
				// writer, which gives the edited document as text.
				TransformerFactory transfac = TransformerFactory.newInstance();
				Transformer trans = transfac.newTransformer();
				DOMSource source = new DOMSource(doc);
	
				StreamResult result = new StreamResult(new StringWriter());
				trans.transform(source, result);
				String updatedBody = result.getWriter().toString();
				
				LoggingUtil.debug(CLASS, "updateRequestBody: Request body updated with value ''{0}'' for: {1}",
						new Object[] {value, variableElements[0]});
				endpointConfig.getRequestConfig().setBody(updatedBody);
			} catch (SAXException | IOException | ParserConfigurationException | XPathExpressionException | TransformerException e) {
				// The method declares no checked exceptions, so parse, XPath and transform
				// failures are wrapped, with their cause, in an unchecked exception.
				throw new WebServicesSdkException("Unable to update request body: " + e.getMessage(), e);
			}
		}
	}

	@Override
	public void removeFromRequestBody(String[] variableElements) {
		if (Util.isEmpty(variableElements) || !"request".equalsIgnoreCase(variableElements[0])) {
			LoggingUtil.debug(CLASS, "removeFromRequestBody: Variable key does not begin with keyword ''{0}'': {1}",
					new Object[] {"request", Util.isEmpty(variableElements) ? null : variableElements[0]});
			return;
		}
		
		Object body = endpointConfig.getRequestConfig().getBody();
		if (null != body && body instanceof Map) {
			LoggingUtil.debug(CLASS, "removeFromRequestBody: Form data is not supported for XML requests",
					null);
		} else {
			try {
				// Build an xpath from the elements following the leading keyword
				StringBuilder stringBuilder = new StringBuilder("//");
				// The same descendant path as in updateRequestBody is built, so a given key
				// selects the same node for update and for removal.
				for (int i=1; i<variableElements.length; i++) {
					stringBuilder.append(variableElements[i]);
					if (i != (variableElements.length - 1)) {
						stringBuilder.append("/");
					}
				}
	
				Document doc = XmlUtil.getDocument(body.toString());
				NodeList nodes = (NodeList) XmlUtil.evaluateXpath(doc, stringBuilder.toString(), 
						SdkUtils.extractNamespaces(body.toString()), XPathConstants.NODESET);
				
				// The first match is removed from its parent; with no match there is nothing to
				// remove. A root-element match throws a NullPointerException.
				Node node = nodes.item(0);
				if (null == node) {
					return;
				}
				// The whole node is detached with its children, so removing //paging removes every
				// value under it.
				node.getParentNode().removeChild(nodes.item(0));
				
				// Serialization and storage mirror updateRequestBody: the body text is replaced
				// with the edited document.
				TransformerFactory transfac = TransformerFactory.newInstance();
				Transformer trans = transfac.newTransformer();
				DOMSource source = new DOMSource(doc);
	
				StreamResult result = new StreamResult(new StringWriter());
				trans.transform(source, result);
				String updatedBody = result.getWriter().toString();
				
				LoggingUtil.debug(CLASS, "removeFromRequestBody: Attribute ''{0}'' removed from request body.",
						new Object[] {variableElements[0]});
				endpointConfig.getRequestConfig().setBody(updatedBody);
			} catch (SAXException | IOException | ParserConfigurationException | XPathExpressionException | TransformerException e) {
				// Failures are wrapped with their cause, as in updateRequestBody.
				throw new WebServicesSdkException("Unable to remove ''{0}'' from request body: " + e.getMessage(), e);
			}
		}
	}
}
