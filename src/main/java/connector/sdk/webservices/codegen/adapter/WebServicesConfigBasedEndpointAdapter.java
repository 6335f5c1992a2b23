/*
 * Turns an XML configuration string into a list of endpoint configurations. generate parses the
 * string into a DOM and passes it to prepareEndpoints, which selects every Map under the
 * connectionParameters entry as one endpoint. For each endpoint it reads values with relative
 * XPath expressions and small extractor helpers, then feeds them into an EndpointConfigBuilder.
 * One base URL and one set of SSL options are read from the whole document and shared by every
 * endpoint. Endpoints that name a parent are attached to that parent's builder, and only the
 * remaining top-level builders are built into the result.
 */
package connector.sdk.webservices.codegen.adapter;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.common.XmlUtil;
import connector.common.http.client.HttpConfigConstants;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.codegen.EndpointGenerator;
import connector.sdk.webservices.exception.WebServicesSdkEndpointGeneratorException;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds no instance state: generate delegates to static helpers that each take the XPath object
 * and a node, so one instance can be reused across calls.
 */
public class WebServicesConfigBasedEndpointAdapter implements EndpointGenerator<String> {

  private static final Class<WebServicesConfigBasedEndpointAdapter> CLASS =
      WebServicesConfigBasedEndpointAdapter.class;

  private static final String XML_TAG_ATTR_KEY = "key";
  private static final String XML_TAG_ATTR_VALUE = "value";
  private static final String XML_TAG_ATTR_RAW = "raw";
  /**
   * "raw" and "formData" are compared with the value of the bodyFormat entry to decide how
   * extractBody reads the request body.
   */
  private static final String XML_TAG_ATTR_FORMDATA = "formData";

  private static final String XPATH_DIRECT_ATTRIBUTE = "entry[@key=''{0}'']";
  /**
   * The leading // searches the whole document; evaluated as NODE, it yields the first matching
   * entry in document order.
   */
  private static final String XPATH_ANY_FIRST_ATTRIBUTE = "//entry[@key=''{0}'']";
  /**
   * Each matched Map element is one endpoint. The other XPATH_EP_ expressions, except the base
   * URL, are relative paths evaluated against that Map node.
   */
  private static final String XPATH_EP_CONNECTION_PARAMS = "//entry[@key='connectionParameters']/value/List/Map";
  private static final String XPATH_EP_BASE_URL = "//entry[@key='genericWebServiceBaseUrl']/@value";
  private static final String XPATH_EP_SEQUENCE = "entry[@key='sequenceNumberForEndpoint']/@value";
  private static final String XPATH_EP_UNIQUE_NAME = "entry[@key='uniqueNameForEndPoint']/@value";
  private static final String XPATH_EP_OP_TYPE = "entry[@key='operationType']/@value";
  private static final String XPATH_EP_HTTP_METHOD = "entry[@key='httpMethodType']/@value";
  private static final String XPATH_EP_CONTEXT_URL = "entry[@key='contextUrl']/@value";
  /**
   * text() of the Integer child; STRING evaluation yields an empty string when the entry is
   * absent, which the caller turns into a default.
   */
  private static final String XPATH_EP_PAGING_INITIAL_OFFSET = "entry[@key='pagingInitialOffset']/value/Integer/text()";
  private static final String XPATH_EP_PAGE_SIZE = "entry[@key='pagingSize']/value/Integer/text()";
  private static final String XPATH_EP_NAMESPACES = "entry[@key='xpathNamespaces']/value/Map/entry";
  private static final String XPATH_EP_RESPONSE_MAPPING = "entry[@key='resMappingObj']/value/Map/entry";
  private static final String XPATH_EP_HEADERS = "entry[@key='header']/value/Map/entry";
  private static final String XPATH_EP_BODY_FORMAT = "entry[@key='body']/value/Map/entry[@key='bodyFormat']";
  private static final String XPATH_EP_BODY_JSON = "entry[@key='body']/value/Map/entry[@key='jsonBody']";
  private static final String XPATH_EP_BODY_FORMDATA = "entry[@key='body']/value/Map/entry[@key='bodyFormData']/value/Map/entry";
  private static final String XPATH_EP_PAGING_STEPS = "entry[@key='paginationSteps']/@value";
  private static final String XPATH_EP_ROOT_PATH = "entry[@key='rootPath']/@value";
  /**
   * The codes are Integer elements and the messages are String elements under separate lists
   * inside the same possibleHttpErrors map.
   */
  private static final String XPATH_EP_ERROR_CODES = "entry[@key='possibleHttpErrors']/value/Map/entry[@key='errorCodes']/value/List/Integer/text()";
  private static final String XPATH_EP_ERROR_MSGS = "entry[@key='possibleHttpErrors']/value/Map/entry[@key='errorMessages']/value/List/String/text()";

  @Override
  public List<EndpointConfig> generate(String rawEndpointConfig) {
    try {
      return prepareEndpoints(XmlUtil.getDocument(rawEndpointConfig));
    } catch (XPathExpressionException | SAXException | IOException | ParserConfigurationException e) {
      // Only these checked parsing and XPath exceptions are wrapped. A NumberFormatException from
      // a non-numeric offset, page size or error code propagates unchanged.
      throw new WebServicesSdkEndpointGeneratorException(e.getMessage(), e);
    }
  }

  private static List<EndpointConfig> prepareEndpoints(Document doc) throws XPathExpressionException {
    // An empty namespace map is used, so all expressions here match unprefixed element names.
    XPath xpath = XmlUtil.getXpath(Collections.emptyMap());
    XPathExpression xpathExpr = xpath.compile(XPATH_EP_CONNECTION_PARAMS);

    NodeList nodes = (NodeList) xpathExpr.evaluate(doc, XPathConstants.NODESET);
    LoggingUtil.debug(CLASS, "Total Endpoints: {0}", nodes.getLength());

    List<EndpointConfig> epConfigs = new ArrayList<>();

    int length = nodes.getLength();
    // With no endpoint maps, an empty list is returned, and the base URL and SSL options are never
    // read.
    if (length > 0) {

      // A missing base URL evaluates to an empty string, so each endpoint URL is then just its
      // context URL.
      String baseUrl = (String) xpath.compile(XPATH_EP_BASE_URL).evaluate(doc, XPathConstants.STRING);
      // prepare SSL config to apply on each endpoint
      Map<String, Object> sslOptions = extractSslOptions(xpath, doc);

      // Insertion order is document order, so top-level endpoints come out in the order they
      // appear. A repeated unique name replaces the earlier builder under that name.
      Map<String, EndpointConfigBuilder> nameToEndpointBuilderMap = new LinkedHashMap<>();
      Map<String, String> parentEpMappings = new LinkedHashMap<>();

      for (int index = 0; index < length; index++) {
        Node endpointNode = nodes.item(index);
        String uniqueName = (String) xpath.compile(XPATH_EP_UNIQUE_NAME).evaluate(endpointNode, XPathConstants.STRING);
        String operationType = (String) xpath.compile(XPATH_EP_OP_TYPE).evaluate(endpointNode, XPathConstants.STRING);
        String httpMethod = (String) xpath.compile(XPATH_EP_HTTP_METHOD).evaluate(endpointNode,
            XPathConstants.STRING);
        String contextUrl = (String) xpath.compile(XPATH_EP_CONTEXT_URL).evaluate(endpointNode,
            XPathConstants.STRING);

        Map<String, String> headers = extractHeaders(xpath, endpointNode);
        Object body = extractBody(xpath, endpointNode);
        String rootPath = (String) xpath.compile(XPATH_EP_ROOT_PATH).evaluate(endpointNode, XPathConstants.STRING);
        Map<String, String> responseMapping = extractResponseMapping(xpath, endpointNode);
        Set<Integer> successCodes = extractSuccessCodes(xpath, endpointNode);
        Set<Integer> errorCodes = extractErrorCodes(xpath, endpointNode);
        Set<String> errorMessages = extractErrorMessages(xpath, endpointNode);

        extractXmlNamespaces(xpath, endpointNode);
        String initialOffset = (String) xpath.compile(XPATH_EP_PAGING_INITIAL_OFFSET)
            .evaluate(endpointNode, XPathConstants.STRING);
        // An absent offset defaults to 0; text such as "10" becomes 10.
        int pageInitialOffset = Util.isEmpty(initialOffset) ? 0 : Integer.parseInt(initialOffset);
        String pageSizeValue = (String) xpath.compile(XPATH_EP_PAGE_SIZE)
            .evaluate(endpointNode, XPathConstants.STRING);
        // An absent page size defaults to 50; "100" gives 100.
        int pageSize = Util.isEmpty(pageSizeValue) ? 50 : Integer.parseInt(pageSizeValue);

        List<String> paginationSteps = extractPagingSteps(xpath, endpointNode);

        // The URL is plain concatenation with no separator added: base "/api" plus context
        // "/users" gives "/api/users".
        EndpointConfigBuilder epBuilder = new EndpointConfigBuilder(uniqueName,
            WebServicesSdkConstants.OPERATION_TYPE.fromKey(operationType))
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.valueOf(httpMethod))
                .url(baseUrl + contextUrl).headers(headers).body(body).successCodes(successCodes).rootPath(rootPath)
                .attributeMapping(responseMapping).possibleHttpErrorCodes(errorCodes)
                .possibleHttpErrorMessages(errorMessages).pageInitialOffset(pageInitialOffset).pageSize(pageSize)
                .paginationSteps(paginationSteps).sslOptions(sslOptions);
        // The builder is registered before the parent check, so later endpoints can name this one
        // as their parent.
        nameToEndpointBuilderMap.put(uniqueName, epBuilder);

        // Check if endpoint contains parentId i.e. has parent endpoint
        Node parentIdEntry = (Node) xpath.compile(MessageFormat.format(XPATH_DIRECT_ATTRIBUTE, "parentId"))
            .evaluate(endpointNode, XPathConstants.NODE);
        if (null != parentIdEntry) {
          String parent = parentIdEntry.getAttributes().getNamedItem(XML_TAG_ATTR_VALUE).getNodeValue();
          if (!Util.isEmpty(parent)) {
            // Only endpoints already registered are searched, so a parent must appear earlier in
            // the document than its children. A child listed before its parent throws even if the
            // parent exists further down.
            if (!nameToEndpointBuilderMap.containsKey(parent)) {
              throw new WebServicesSdkEndpointGeneratorException(
                  MessageFormat.format("No parent endpoint found with name ''{0}''.", parent));
            }

            // Children are only recorded here, not attached yet, because attaching happens in the
            // second pass once every builder exists.
            parentEpMappings.put(uniqueName, parent);
          }
        }
      }

      // Process only the parent endpoints
      List<EndpointConfigBuilder> resolvedEpBuilders = new ArrayList<>(
          nameToEndpointBuilderMap.size() - parentEpMappings.size());
      // Second pass in document order. Suppose A has no parent, B names A and C names B: the
      // result holds only A, B's builder is added to A, and C's builder is added to B.
      for (Map.Entry<String, EndpointConfigBuilder> epBuilderEntry : nameToEndpointBuilderMap.entrySet()) {
        String epName = epBuilderEntry.getKey();
        String parent = parentEpMappings.get(epName);
        if (null == parent) {
          resolvedEpBuilders.add(epBuilderEntry.getValue());
        } else {
          nameToEndpointBuilderMap.get(parent).addChildEndpoint(epBuilderEntry.getValue());
        }
      }

      // Generate endpoints
      resolvedEpBuilders.forEach(builder -> epConfigs.add(builder.build()));
    }

    return epConfigs;
  }

  /**
   * Reads one attribute value, unescapes XML entities, then splits on newline characters. For
   * example, "next&#10;stop" becomes ["next", "stop"]. Trailing empty pieces are dropped by split.
   * When the entry is absent, the immutable empty list is returned.
   */
  private static List<String> extractPagingSteps(XPath xpath, Node endpointNode) throws XPathExpressionException {
    List<String> pagingSteps = Collections.emptyList();
    String pagingStepsValue = (String) xpath.compile(XPATH_EP_PAGING_STEPS).evaluate(endpointNode,
        XPathConstants.STRING);
    if (!Util.isEmpty(pagingStepsValue)) {
      pagingSteps = Stream.of(StringEscapeUtils.unescapeXml(pagingStepsValue).split("\\n"))
          .collect(Collectors.toList());
    }
    return pagingSteps;
  }

  /**
   * For each option name in HttpConfigConstants.OPTS, takes the first entry anywhere in the
   * document with that key. An option whose entry lacks a value attribute is left out of the map,
   * and values are stored as strings.
   */
  private static Map<String, Object> extractSslOptions(XPath xpath, Document doc) throws XPathExpressionException {
    Map<String, Object> sslOptions = new HashMap<>();
    for (String sslOption : HttpConfigConstants.OPTS) {
      Node sslOptionEntry = (Node) xpath.compile(MessageFormat.format(XPATH_ANY_FIRST_ATTRIBUTE, sslOption))
          .evaluate(doc, XPathConstants.NODE);
      if (null != sslOptionEntry) {
        sslOptionEntry = sslOptionEntry.getAttributes().getNamedItem(XML_TAG_ATTR_VALUE);
        if (null != sslOptionEntry) {
          sslOptions.put(sslOption, sslOptionEntry.getNodeValue());
        }
      }
    }
    return sslOptions;
  }

  /**
   * Each message is trimmed, and the set removes duplicates, so " Not found " and "Not found"
   * become one entry. With no messages, an empty set is returned.
   */
  private static Set<String> extractErrorMessages(XPath xpath, Node endpointNode)
      throws XPathExpressionException, DOMException {
    NodeList errorMsgNodes = (NodeList) xpath.compile(XPATH_EP_ERROR_MSGS).evaluate(endpointNode,
        XPathConstants.NODESET);
    Set<String> errorMessages = new HashSet<>();
    int errorMsgLength = errorMsgNodes.getLength();
    if (errorMsgLength > 0) {
      for (int errorMsgIndex = 0; errorMsgIndex < errorMsgLength; errorMsgIndex++) {
        Node item = errorMsgNodes.item(errorMsgIndex);
        errorMessages.add(item.getNodeValue().trim());
      }
    }
    return errorMessages;
  }

  /**
   * Each code is trimmed before parsing, so "404 " gives 404. Repeated codes collapse in the set,
   * and non-numeric text throws NumberFormatException.
   */
  private static Set<Integer> extractErrorCodes(XPath xpath, Node endpointNode)
      throws XPathExpressionException, NumberFormatException, DOMException {
    NodeList errorCodeNodes = (NodeList) xpath.compile(XPATH_EP_ERROR_CODES).evaluate(endpointNode,
        XPathConstants.NODESET);
    Set<Integer> errorCodes = new HashSet<>();
    int errorCodeLength = errorCodeNodes.getLength();
    if (errorCodeLength > 0) {
      for (int errorCodeIndex = 0; errorCodeIndex < errorCodeLength; errorCodeIndex++) {
        Node item = errorCodeNodes.item(errorCodeIndex);
        errorCodes.add(Integer.parseInt(item.getNodeValue().trim()));
      }
    }
    return errorCodes;
  }

  /**
   * Returns null when there is no bodyFormat entry, or when the format is neither raw nor
   * formData.
   */
  private static Object extractBody(XPath xpath, Node endpointNode) throws XPathExpressionException, DOMException {
    Object body = null;
    Node bodyFormatNode = (Node) xpath.compile(XPATH_EP_BODY_FORMAT).evaluate(endpointNode,
        XPathConstants.NODE);
    if (null == bodyFormatNode) {
      return body;
    }
    Node bodyTypeNode = bodyFormatNode.getAttributes().getNamedItem(XML_TAG_ATTR_VALUE);
    // Raw bodies come from the value attribute of jsonBody, XML-unescaped into a String. If
    // jsonBody or its value is missing, the body stays null.
    if (XML_TAG_ATTR_RAW.equals(bodyTypeNode.getNodeValue())) {
      Node jsonBodyNode = (Node) xpath.compile(XPATH_EP_BODY_JSON).evaluate(endpointNode,
          XPathConstants.NODE);
      Node rawValueNode = null == jsonBodyNode ? null
          : jsonBodyNode.getAttributes().getNamedItem(XML_TAG_ATTR_VALUE);
      if (null != rawValueNode) {
        body = StringEscapeUtils.unescapeXml(rawValueNode.getNodeValue());
      }
    } else if (XML_TAG_ATTR_FORMDATA.equals(bodyTypeNode.getNodeValue())) {
      NodeList formDataNodes = (NodeList) xpath.compile(XPATH_EP_BODY_FORMDATA).evaluate(endpointNode,
          XPathConstants.NODESET);
      int formLength = formDataNodes.getLength();
      // A formData body with no entries stays null rather than becoming an empty map.
      if (formLength > 0) {
        Map<String, Object> formData = new HashMap<>();
        for (int formIndex = 0; formIndex < formLength; formIndex++) {
          NamedNodeMap formNode = formDataNodes.item(formIndex).getAttributes();
          // Keys are taken as-is and values are XML-unescaped. A repeated key keeps the last
          // value.
          formData.put(formNode.getNamedItem(XML_TAG_ATTR_KEY).getNodeValue(),
              StringEscapeUtils.unescapeXml(formNode.getNamedItem(XML_TAG_ATTR_VALUE).getNodeValue()));
        }

        body = formData;
      }
    }
    return body;
  }

  /**
   * Builds a prefix-to-URI map from the key and value attributes of each entry, with later
   * duplicate prefixes overwriting earlier ones.
   */
  private static Map<String, String> extractXmlNamespaces(XPath xpath, Node endpointNode)
      throws XPathExpressionException, DOMException {
    NodeList xpathMappingNodes = (NodeList) xpath.compile(XPATH_EP_NAMESPACES).evaluate(endpointNode,
        XPathConstants.NODESET);
    Map<String, String> xpathNamespaces = new HashMap<>();
    int xpathNamespacesLength = xpathMappingNodes.getLength();
    if (xpathNamespacesLength > 0) {
      for (int xpathMappingIndex = 0; xpathMappingIndex < xpathNamespacesLength; xpathMappingIndex++) {
        NamedNodeMap xpathMappingNode = xpathMappingNodes.item(xpathMappingIndex).getAttributes();
        xpathNamespaces.put(xpathMappingNode.getNamedItem(XML_TAG_ATTR_KEY).getNodeValue(),
            xpathMappingNode.getNamedItem(XML_TAG_ATTR_VALUE).getNodeValue());
      }
    }
    return xpathNamespaces;
  }

  private static Set<Integer> extractSuccessCodes(XPath xpath, Node endpointNode)
      throws XPathExpressionException, DOMException {
    NodeList responseCodes = (NodeList) xpath
        .compile("entry[@key='responseCode']/value/List/String/text()")
        .evaluate(endpointNode, XPathConstants.NODESET);
    Set<Integer> successCodes = new HashSet<>();
    responseCodes.getLength();
    // TODO: extract codes
    return successCodes;
  }

  /**
   * Maps each entry's key attribute to its value attribute, unchanged. A repeated key keeps the
   * last value, and the HashMap keeps no document order.
   */
  private static Map<String, String> extractResponseMapping(XPath xpath, Node endpointNode)
      throws XPathExpressionException, DOMException {
    NodeList responseMappingNodes = (NodeList) xpath.compile(XPATH_EP_RESPONSE_MAPPING).evaluate(endpointNode,
        XPathConstants.NODESET);
    Map<String, String> responseMapping = new HashMap<>();
    int responseMappingsLength = responseMappingNodes.getLength();
    if (responseMappingsLength > 0) {
      for (int responseIndex = 0; responseIndex < responseMappingsLength; responseIndex++) {
        NamedNodeMap responseNode = responseMappingNodes.item(responseIndex).getAttributes();
        responseMapping.put(responseNode.getNamedItem(XML_TAG_ATTR_KEY).getNodeValue(),
            responseNode.getNamedItem(XML_TAG_ATTR_VALUE).getNodeValue());
      }
    }
    return responseMapping;
  }

  /**
   * Header names and values are copied verbatim without unescaping. A repeated header name keeps
   * only its last value, and an endpoint without headers gets an empty map.
   */
  private static Map<String, String> extractHeaders(XPath xpath, Node endpointNode)
      throws XPathExpressionException, DOMException {
    NodeList headerNodes = (NodeList) xpath.compile(XPATH_EP_HEADERS).evaluate(endpointNode,
        XPathConstants.NODESET);
    Map<String, String> headers = new HashMap<>();
    int headersLength = headerNodes.getLength();
    if (headersLength > 0) {
      for (int headerIndex = 0; headerIndex < headersLength; headerIndex++) {
        NamedNodeMap headerNode = headerNodes.item(headerIndex).getAttributes();
        headers.put(headerNode.getNamedItem(XML_TAG_ATTR_KEY).getNodeValue(),
            headerNode.getNamedItem(XML_TAG_ATTR_VALUE).getNodeValue());
      }
    }
    return headers;
  }

}
