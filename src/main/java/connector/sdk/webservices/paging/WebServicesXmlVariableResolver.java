/*
 * Resolves paging placeholders such as $response.data.id$ against the XML response held by the
 * endpoint config and against the endpoint settings. resolveInternal strips the dollar delimiters,
 * splits the expression on dots and picks a source by the first segment. Sources are the response
 * body through an XPath built from the remaining segments, the response headers, the base or
 * endpoint URL, a count of nodes under the configured root path, or the paging variable map. Each
 * resolution reads the raw response currently set on the endpoint config. XML and XPath failures
 * surface as WebServicesSdkException.
 */
package connector.sdk.webservices.paging;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.common.XmlUtil;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.SdkUtils;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Overrides resolveInternal from VariableResolver and reads the endpointConfig passed up to the
 * base constructor.
 */
public class WebServicesXmlVariableResolver extends VariableResolver
{
    private static final Class<WebServicesXmlVariableResolver> CLASS = WebServicesXmlVariableResolver.class;
    /**
     * Prefix for body lookups: '//' lets the first path segment match an element at any depth, so
     * response.data.id becomes //data/id.
     */
    private static final String DEFAULT_ROOT_PATH = "//";

    public WebServicesXmlVariableResolver(EndpointConfig endpointConfig)
    {
        super(endpointConfig);
    }

    @Override
    protected Object resolveInternal(String oprString)
    {
        LoggingUtil.entering(CLASS, "resolveInternal", new Object[]{oprString});

        LoggingUtil.debug(CLASS, "resolveInternal: Attempting to resolve: {0}", new Object[]{oprString});

        // Every '$' is removed, not just the outer pair, so '$response.data.id$' becomes
        // 'response.data.id'.
        oprString = oprString.replace("$", "");
        LoggingUtil.debug(CLASS, "resolveInternal: After removing placeholder delimiter: {0}", new Object[]{oprString});

        Object value = null;
        // The first segment names the source and the rest form the path or attribute name; an
        // expression with no dot yields a single segment holding the whole name.
        String[] lexemeSplit = oprString.split("\\.");
        LoggingUtil.debug(CLASS, "resolveInternal: Lexeme split over '.' length: {0}", new Object[]{lexemeSplit.length});

        if (lexemeSplit.length > 0)
        {
            if ("response".equals(lexemeSplit[0]))
            {
                // The full raw response text is parsed again on each body lookup; nothing is kept
                // between resolutions.
                String response = endpointConfig.getRawResponse().getResponse();
                LoggingUtil.debug(CLASS, "resolveInternal: Attempting to resolve ''{0}'' using raw response: {1}",
                    new Object[]{oprString, response});
                value = extractFromResponseBody(response, lexemeSplit);
            }
            else if ("responseHeaders".equals(lexemeSplit[0]))
            {
                Map<String, String> responseHeaders = endpointConfig.getRawResponse().getHeaders();
                LoggingUtil.debug(CLASS, "resolveInternal: Attempting to resolve ''{0}'' using raw response headers: {1}",
                    new Object[]{oprString, responseHeaders});
                value = extractFromResponseHeaders(responseHeaders, lexemeSplit);
            }
            else if ("application".equals(lexemeSplit[0]))
            {
                // Only 'baseUrl', in any case, is recognised after 'application.'; any other
                // attribute name resolves to null.
                value = "baseUrl".equalsIgnoreCase(lexemeSplit[1]) ? endpointConfig.getAttribute("baseUrl") : null;
                LoggingUtil.debug(CLASS, "resolveInternal: Attempting to resolve application's base URL: {0}", new Object[]{value});
            }
            else if ("endpoint".equals(lexemeSplit[0]))
            {
                // Only 'url', in any case, is recognised after 'endpoint.'; any other name
                // resolves to null.
                value = "url".equalsIgnoreCase(lexemeSplit[1]) ? endpointConfig.getRequestConfig().getUrl() : null;
                LoggingUtil.debug(CLASS, "resolveInternal: Attempting to resolve endpoint URL: {0}", new Object[]{value});
            }
            else if ("request".equals(lexemeSplit[0]))
            {
                // Request-side sources are not resolved, so value stays null for both 'request'
                // and 'requestHeaders'.
                LoggingUtil.debug(CLASS, "PAGING: Variable resolution not supported for request body.", null);
            }
            else if ("requestHeaders".equals(lexemeSplit[0]))
            {
                LoggingUtil.debug(CLASS, "PAGING: Variable resolution not supported for request body.", null);
            }
            else if ("NO_RECORDS".equals(lexemeSplit[0]) || "RECORDS_COUNT".equals(lexemeSplit[0]))
            {
                String response = endpointConfig.getRawResponse().getResponse();
                LoggingUtil.debug(CLASS, "resolveInternal: Attempting to resolve ''{0}'' using raw response: {1}",
                    new Object[]{oprString, response});
                try
                {
                    // The root path selects the record nodes to count; with a configured path such
                    // as /feed/entry each matching entry counts as one record.
                    String rootElementPath = endpointConfig.getResponseConfig().getRootPath();
                    // With no configured root path the document element is counted, as the
                    // response parser reads it; a bare "//" is no valid XPath.
                    if (Util.isNullOrEmpty(rootElementPath))
                    {
                        rootElementPath = "/*";
                        LoggingUtil.debug(CLASS, "resolveInternal: Setting default root path: '/*'", null);
                    }

                    Document doc = XmlUtil.getDocument(response);

                    // Namespaces declared in the response are passed in so that prefixed root
                    // paths can match; the result is read as a node set.
                    NodeList nodes = (NodeList) XmlUtil.evaluateXpath(doc, rootElementPath, SdkUtils.extractNamespaces(response),
                        XPathConstants.NODESET);

                    if ("NO_RECORDS".equals(lexemeSplit[0]))
                    {
                        // NO_RECORDS yields a Boolean that is true when the root path matched
                        // nothing.
                        value = nodes == null || nodes.getLength() == 0;
                        LoggingUtil.debug(CLASS, "resolveInternal: Resolved value for No records found?: {0}", new Object[]{value});
                    }
                    else
                    {
                        // RECORDS_COUNT yields an Integer, e.g. three matching nodes give 3 and no
                        // match gives 0.
                        value = nodes == null || nodes.getLength() == 0 ? 0 : nodes.getLength();
                        LoggingUtil.debug(CLASS, "resolveInternal: Resolved value for  record count: {0}", new Object[]{value});
                    }
                }
                catch (SAXException | IOException | ParserConfigurationException | XPathExpressionException e)
                {
                    // Parse and XPath failures become unchecked SDK exceptions whose message names
                    // the expression.
                    throw new WebServicesSdkException("Unable to resolve " + oprString + ": " + e.getMessage(), e);
                }

            }
            else
            {
                // Any other first segment is looked up in the paging variable map; only 'offset'
                // and 'limit' fall back to configured defaults when absent, e.g. a missing offset
                // resolves to the initial page offset.
                value = endpointConfig.getPagingConfig().getVariableMap().get(lexemeSplit[0]);
                if (null == value && "offset".equals(lexemeSplit[0]))
                {
                    value = endpointConfig.getPagingConfig().getInitialPageOffset();
                }
                else if (null == value && "limit".equals(lexemeSplit[0]))
                {
                    value = endpointConfig.getPagingConfig().getPageSize();
                }
                LoggingUtil.debug(CLASS, "resolveInternal: Resolved value from variable map for ''{0}'': {1}",
                    new Object[]{oprString, value});
            }
        }

        LoggingUtil.exiting(CLASS, "resolveInternal", new Object[]{oprString}, value);
        return value;
    }

    /**
     * Joins every segment after the first with '/' behind the '//' prefix and evaluates the result
     * as a string, e.g. response.data.id evaluates //data/id, which by XPath string conversion
     * gives the text of the first matching node in document order, or an empty string if none
     * match.
     */
    private static Object extractFromResponseBody(String response, String[] lexemeSplit)
    {
        LoggingUtil.entering(CLASS, "extractFromResponseBody",
            new Object[]{response, Util.isEmpty(lexemeSplit) ? null : Arrays.asList(lexemeSplit)});
        Object value = null;
        try
        {
            StringBuilder rootElementPath = new StringBuilder(DEFAULT_ROOT_PATH);
            for (int index = 1; index < lexemeSplit.length; index++)
            {
                if (index > 1)
                {
                    rootElementPath.append("/");
                }
                rootElementPath.append(lexemeSplit[index]);
            }

            Document doc = XmlUtil.getDocument(response);
            value = XmlUtil.evaluateXpath(doc, rootElementPath.toString(), SdkUtils.extractNamespaces(response), XPathConstants.STRING);
        }
        catch (SAXException | IOException | ParserConfigurationException | XPathExpressionException e)
        {
            // The checked cause is wrapped without an added message.
            throw new WebServicesSdkException(e);
        }
        LoggingUtil.exiting(CLASS, "extractFromResponseBody",
            new Object[]{response, Util.isEmpty(lexemeSplit) ? null : Arrays.asList(lexemeSplit)}, value);
        return value;
    }
}
