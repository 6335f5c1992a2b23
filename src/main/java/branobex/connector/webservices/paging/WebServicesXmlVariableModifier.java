/*
 * Edits an XML request body during paging. Each method takes variable elements such as
 * ["request","page","offset"] and turns the elements after the scope keyword into an XPath like
 * "//page/offset". It parses the body string stored under the "jsonBody" key of the endpoint's
 * body map and changes or deletes the first matching node. It then serializes the document and
 * writes the string back under the same key. Bodies marked as form data are skipped, and parse,
 * XPath and transform errors surface as RuntimeException.
 */
package branobex.connector.webservices.paging;

import connector.common.Util;
import connector.common.XmlUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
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
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

import branobex.connector.webservices.EndPoint;

public class WebServicesXmlVariableModifier extends VariableModifer {

    private static final Log LOG = LogFactory.getLog(WebServicesXmlVariableModifier.class);

    public WebServicesXmlVariableModifier(PaginationInfo paginationInfo) {
        super(paginationInfo);
    }


    @Override
    public void updateRequestBody(String[] variableElements, Object value) {
        // verify the update is intended for the request data
        if(Util.isEmpty(variableElements) || !"request".equalsIgnoreCase(variableElements[0])) {
            // Keys for any other scope leave the body untouched. The keyword check ignores case,
            // so "Request" also passes.
            LOG.debug("PAGING: Update request body - Variable key does not begin with keywork 'request': " + variableElements[0]);
            return;
        }
        
        // access the endpoint object
        EndPoint ep = (EndPoint)getPaginationInfo().getEndpoint();
        // access the endpoint body data map
        Map bodyMap = ep.getBody();
        // A missing body map is created and attached to the endpoint, so the map written to later
        // is the one the endpoint holds.
        if(null == bodyMap) {
            bodyMap = new HashMap<String,Object>();
            ep.setBody(bodyMap);
        }
        
        // Form-data bodies hold fields rather than one XML string, so XPath editing cannot apply
        // and the call ends without change.
        boolean isFormData = (bodyMap.get("bodyFormat") != null && bodyMap.get("bodyFormat").equals("formData"));
        if (isFormData) {
            LOG.warn("PAGING: Form data is not supported for XML requests");
            return;            
        }
        
        try {
            // build XPath expression to locate node
            StringBuilder stringBuilder = new StringBuilder("//");
            // Element 0 is the scope keyword and is skipped. For example,
            // ["request","page","offset"] yields "//page/offset", so the match can sit at any
            // depth in the document.
            for (int i = 1; i < variableElements.length; i++) {
                stringBuilder.append(variableElements[i]);
                if(i != variableElements.length -1) {
                    stringBuilder.append("/");
                }                
            }        
            
            // read request body
            Document doc = XmlUtil.getDocument(bodyMap.get("jsonBody").toString());

            // evaluate xpath expression
            NodeList nodes = (NodeList) XmlUtil.evaluateXpath(doc, stringBuilder.toString(), ep.getXpathNamespaces(), XPathConstants.NODESET);

            // Only the first match is changed; with no match the body is left as it is.
            Node node = nodes.item(0);
            if (node == null) {
                LOG.warn("PAGING: No node found in request body for path: " + stringBuilder.toString());
                return;
            }
            
            // The node type decides how the value is written. Element content is replaced
            // wholesale, while attributes and text nodes are set in place.
            switch(node.getNodeType()) {
            case Node.ELEMENT_NODE:
                // remove children and replace them with a text node
                if(node.hasChildNodes()) {
                    // The next sibling is read before removal because a detached child no longer
                    // links to its former siblings, which would end the loop after the first
                    // removal.
                    Node child = node.getFirstChild();

                    while (child != null) {
                        Node schild = child.getNextSibling();
                        node.removeChild(child);
                        child = schild;
                    }
                }

                // Create text node
                Text txt = node.getOwnerDocument().createTextNode(value.toString());

                // Append to input node.
                node.appendChild(txt);
                break;
            // An attribute takes the value's string form as it is; escaping is left to
            // serialization.
            case Node.ATTRIBUTE_NODE:
                node.setNodeValue(value.toString());
                break;
            // A text node gets the value XML-unescaped first, so "&amp;" is stored as "&" and
            // escaped once on output, not twice.
            case Node.TEXT_NODE:
                // set value
                ((CharacterData)node).setData(StringEscapeUtils.unescapeXml(value.toString()));
                break;
            // Unsupported types such as comments are only logged. The document is still serialized
            // and stored below, unchanged.
            default:
                LOG.warn("PAGING: Unable to update value of node type: " + node.getNodeType());
                break;
            }
            
            // serialize doc back
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // An identity transform writes the modified DOM into a StringWriter, giving the new
            // body string.
            DOMSource source = new DOMSource(doc);
            StreamResult result =  new StreamResult(new StringWriter());
            transformer.transform(source, result);
            
            // store xml
            bodyMap.put("jsonBody", result.getWriter().toString());
            
        } catch (SAXException | IOException | ParserConfigurationException | XPathExpressionException | TransformerException e) {
            // The body map is written only after a successful transform, so on failure it keeps
            // its previous string, and the unchecked rethrow stops the paging evaluation.
            LOG.error(e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void removeFromRequestBody(String[] variableElements) {
        // verify the removal is intended for the request data
        if(Util.isEmpty(variableElements) || !"request".equalsIgnoreCase(variableElements[0])) {
            // Same scope guard as in updateRequestBody; other keys are ignored.
            LOG.debug("PAGING: Remove from request body - Variable key does not begin with keywork 'request': " + variableElements[0]);
            return;
        }

        // access the endpoint object
        EndPoint ep = (EndPoint)getPaginationInfo().getEndpoint();
        // access the endpoint body data map
        Map bodyMap = ep.getBody();
        // As in the update path, a body map is created and attached if the endpoint has none.
        if(null == bodyMap) {
            bodyMap = new HashMap<String,Object>();
            ep.setBody(bodyMap);
        }

        // Form data cannot be addressed by XPath, so removal is skipped.
        boolean isFormData = (bodyMap.get("bodyFormat") != null && bodyMap.get("bodyFormat").equals("formData"));
        if (isFormData) {
            LOG.warn("PAGING: Form data is not supported for XML requests");
            return;            
        }
        
        try {
            // build XPath expression from the elements after 'request', joined by "/"
            StringBuilder stringBuilder = new StringBuilder("//");
            // The path is built the same way as in updateRequestBody, so an update and a removal
            // with the same key target the same node.
            for (int i = 1; i < variableElements.length; i++) {
                stringBuilder.append(variableElements[i]);
                if(i != variableElements.length -1) {
                    stringBuilder.append("/");
                }
            }    
            
            // read request body
            Document doc = XmlUtil.getDocument(bodyMap.get("jsonBody").toString());

            // evaluate xpath expression
            NodeList nodes = (NodeList) XmlUtil.evaluateXpath(doc, stringBuilder.toString(), ep.getXpathNamespaces(), XPathConstants.NODESET);

            // delete node
            if (nodes.getLength() == 0) {
                // No match means nothing to delete, and the stored body string is left exactly as
                // it was, not re-serialized.
                return;
            }
            // Only the first match in document order is detached from its parent; any later
            // matches remain.
            nodes.item(0).getParentNode().removeChild(nodes.item(0));

            // serialize doc back
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result =  new StreamResult(new StringWriter());
            transformer.transform(source, result);

            // store xml
            bodyMap.put("jsonBody", result.getWriter().toString());

        } catch (SAXException | IOException | ParserConfigurationException | XPathExpressionException | TransformerException e) {
            // Unlike the update path, errors are rethrown without being logged first.
            throw new RuntimeException(e);
        }
    }
}
