/*
 * Resolves paging variable expressions such as "$response.contacts.contact" to values taken from
 * the current page's XML response, its headers, the application, the endpoint or a variable map.
 * resolveInternal strips "$", splits the expression on dots and chooses a source by the first
 * token, delegating body lookups to extractFromResponseBody and header lookups to
 * extractFromResponseHeaders. All state comes from the PaginationInfo given to the constructor.
 * Each method reports entry, exit with its result, or the thrown error to one shared tracing
 * aspect instance through a JoinPoint built from static descriptors, which the static initializer
 * sets up before any instance exists.
 */
package branobex.connector.webservices.paging;

import connector.common.Util;
import connector.common.XmlUtil;

import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import branobex.connector.webservices.EndPoint;
import branobex.object.Application;
import branobex.tools.TracingAspect;

/**
 * The class to handle variable resolution in xml type of web services
 *
 */
public class WebServicesXmlVariableResolver extends VariableResolver {
	/**
	 * Assigned in the static initializer, after the join point descriptors and the aspect
	 * instance, and used for the "PAGING:" debug messages.
	 */
	private static Log log;

	/**
	 * Only stores the pagination info in the superclass; the entry and exit trace calls run after
	 * super returns.
	 */
	public WebServicesXmlVariableResolver(PaginationInfo paginationInfo) {
		super(paginationInfo);
		JoinPoint joinPoint = Factory.makeJP(constructorJoinPoint, this, this, paginationInfo);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
		} catch (Throwable th) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, th);
			throw th;
		}
	}

	@Override
	protected Object resolveInternal(String oprString) {
		JoinPoint joinPoint = Factory.makeJP(resolveJoinPoint, this, this, oprString);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			log.debug("PAGING: Attempting to resolve: " + oprString);
			
			// remove the $ sign
			oprString = oprString.replace("$", "");

			Object resolvedVal = null;
			
			// Splitting an expression made only of dots yields an empty array, so the length check
			// then leaves the result null.
			String[] lexemeSplit = oprString.split("\\.");
			if(lexemeSplit.length > 0) {
				// resolve based on first token
				if("response".equals(lexemeSplit[0])) {
					String responseBody = getPaginationInfo().getResponseBody();
					log.debug("PAGING: Attempting to resolve '" + oprString + "' using response body: " + responseBody);
					resolvedVal = extractFromResponseBody(responseBody, lexemeSplit, ((EndPoint)getPaginationInfo().getEndpoint()).getXpathNamespaces());
				} else if("responseHeaders".equals(lexemeSplit[0])) {
					Map<String,String> responseHeaders = getPaginationInfo().getResponseHeaders();
					log.debug("PAGING: Attempting to resolve '" + oprString + "' using response headers: " + responseHeaders);
					resolvedVal = extractFromResponseHeaders(responseHeaders, lexemeSplit);
				} else if("application".equals(lexemeSplit[0])) {
					// The second token chooses the attribute; only "baseUrl", matched ignoring
					// case, maps to the application's "genericWebServiceBaseUrl" attribute, and
					// any other name gives null.
					resolvedVal = "baseUrl".equalsIgnoreCase(lexemeSplit[1]) ? ((Application)getPaginationInfo().getApplication()).getAttributeValue("genericWebServiceBaseUrl") : null;
				} else if("endpoint".equals(lexemeSplit[0])) {
					EndPoint ep = (EndPoint)getPaginationInfo().getEndpoint();
					// "fullUrl" gives the full URL and "relativeUrl" the context URL, both matched
					// ignoring case; any other second token gives null.
					resolvedVal = "fullUrl".equalsIgnoreCase(lexemeSplit[1]) ? ep.getFullUrl() : 
						("relativeUrl".equalsIgnoreCase(lexemeSplit[1]) ? ep.getContextUrl() : null);
				} else if("request".equals(lexemeSplit[0])) {
					// The request and requestHeaders branches only log, so those expressions
					// resolve to null.
					log.debug("PAGING: Variable resolution not supported for request body.");
				} else if("requestHeaders".equals(lexemeSplit[0])) {
					log.debug("PAGING: Variable resolution not supported for request headers.");
				} else if("NO_RECORDS".equals(lexemeSplit[0]) || "RECORDS_COUNT".equals(lexemeSplit[0])) {
					// check to see if result set is empty
					String rootElementPath = null;
					try {
						EndPoint ep = (EndPoint)getPaginationInfo().getEndpoint();
						rootElementPath = ep.getRootPath();
						// Both NO_RECORDS and RECORDS_COUNT count the nodes matched by the
						// endpoint's root path, so an empty response set gives true and 0.
						if(Util.isNullOrEmpty(rootElementPath)) {
							// With no root path configured, the document's root element is used as the XPath.
							rootElementPath = "/*";
						}
						// get a document object from the response body
						Document doc = XmlUtil.getDocument(getPaginationInfo().getResponseBody().toString());
						NodeList nodes = (NodeList) XmlUtil.evaluateXpath(doc, rootElementPath, ep.getXpathNamespaces(), XPathConstants.NODESET);
						if("NO_RECORDS".equals(lexemeSplit[0])) {
							// True when the root path matches nothing, for example an empty result
							// page; otherwise false.
							resolvedVal = (nodes == null || nodes.getLength() == 0) ? true : false;
						} else { // RECORDS_COUNT
							// The node count, or 0 when no node set is returned; for example,
							// three matched record elements give 3.
							resolvedVal = (nodes == null || nodes.getLength() == 0) ? 0 : nodes.getLength();
						}
					} catch(SAXException | IOException | ParserConfigurationException | XPathExpressionException e) {
						// Parse and XPath failures are rethrown unchecked, so callers see a
						// RuntimeException that wraps the cause.
						throw new RuntimeException(e);
					}
				} else {
					// simple retrieval of variable value from variableMap
					resolvedVal = getPaginationInfo().getVariableMap().get(lexemeSplit[0]);
				}
			}
			
			// Every other first token is looked up as a plain variable name; a missing name yields
			// null.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, resolvedVal);
			return resolvedVal;
		} catch (Throwable th) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, th);
			throw th;
		}
	}
	
	/**
	 * Evaluates the path as a string, so the result is the text of the first matching node in
	 * document order, or an empty string when nothing matches.
	 */
	private Object extractFromResponseBody(String response, String[] lexemeSplit, Map<String,String> xpathNamespaces) {
		JoinPoint joinPoint = Factory.makeJP(extractBodyJoinPoint, this, this,
				new Object[] { response, lexemeSplit, xpathNamespaces });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			Object val;
			try {
				// build an xpath out of the tokens from the oprString, for example:
				//     response.contacts.contact
				// becomes:
				//     //contacts/contact
				StringBuilder rootElementPath = new StringBuilder("//");
				// The first token ("response") is skipped; every later token becomes one path step
				// joined by "/" after the leading "//".
				for(int i=1; i<lexemeSplit.length; i++) {
					if(i > 1) {
						rootElementPath.append("/");
					}
					rootElementPath.append(lexemeSplit[i]);
				}
				Document doc = XmlUtil.getDocument(response);
				val = XmlUtil.evaluateXpath(doc, rootElementPath.toString(), xpathNamespaces, XPathConstants.STRING);
			} catch(SAXException | IOException | ParserConfigurationException | XPathExpressionException e) {
				throw new RuntimeException(e);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, val);
			return val;
		} catch (Throwable th) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, th);
			throw th;
		}
	}
	
	/**
	 * Returns the value of the header named by the second token; a path ending at "Link" and
	 * followed by any further token returns instead the URL marked rel="next" in that header.
	 * Empty headers or fewer than two tokens give null.
	 */
	private static Object extractFromResponseHeaders(Map<String,String> responseHeaders, String[] lexemeSplit) {
		JoinPoint joinPoint = Factory.makeJP(extractHeadersJoinPoint, null, null, responseHeaders, lexemeSplit);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			String tempValue = null;
			if(!Util.isEmpty(responseHeaders) && lexemeSplit.length >= 2) {
				for(int i=1; i<lexemeSplit.length; i++) {
					if(i == 1) {
						// lexemeSplit[0] = "responseHeaders", so 2nd token is the header we're interested in
						tempValue = responseHeaders.get(lexemeSplit[i]);
					} else if(!Util.isEmpty(tempValue)){
						// more than two levels
						// tempValue should be the list of http link header URLs
						// the only complex path interpreted from the
						// responseHeaders attribute is the link.next attribute
						String prevToken = lexemeSplit[i-1];
						// Only the token that follows "Link" is examined; its own text is not
						// compared, so "Link.next" and "Link.prev" both return the next URL. For
						// any other header, later tokens leave the header value unchanged.
						if(prevToken.equalsIgnoreCase("Link")) {
							// split the string on comma
							String[] links = tempValue.split(",");
							if(!Util.isEmpty(links)) {
								// tempValue should be the next URL from the header if found
								tempValue = null;
								boolean linkFound = false;
								for(String link : links) {
									if(link.contains("rel=\"next\"")) {
										// Takes the text between the first "<" and the last ">" of
										// the matching entry; for example, the entry <p2>;
										// rel="next" gives p2.
										tempValue = link.substring(link.indexOf("<") + 1, link.lastIndexOf(">"));
										linkFound = true;
										break;
									}
								}
								// If no comma-separated entry carries rel="next", the result stays
								// null, so paging sees no further page.
								if(!linkFound) {
									// next URL not found
									tempValue = null;
								}
							} else {
								// invalid link header url
								tempValue = null;
							}
							// the link header has been interpreted; stop here
							break;
						}
					} else {
						// invalid path; break outta here
						break;
					}
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, tempValue);
			return tempValue;
		} catch (Throwable th) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, th);
			throw th;
		}
	}	


	//<editor-fold formatter="off">
	private static /* synthetic */ JoinPoint.StaticPart constructorJoinPoint;
	/**
	 * Static descriptors, one for each traced constructor, method and the static initializer,
	 * filled in by initJoinPoints before any JoinPoint is made from them.
	 */
	private static /* synthetic */ JoinPoint.StaticPart resolveJoinPoint;
	private static /* synthetic */ JoinPoint.StaticPart extractBodyJoinPoint;
	private static /* synthetic */ JoinPoint.StaticPart extractHeadersJoinPoint;
	private static /* synthetic */ JoinPoint.StaticPart initializerJoinPoint;
	private static transient /* synthetic */ TracingAspect tracingAspectInstance;

	static {
		// The descriptors must exist before the aspect instance and the logger, because initLogger
		// receives initializerJoinPoint in both the success and failure paths.
		initJoinPoints();
		tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.webservices.paging.WebServicesXmlVariableResolver");
		try {
			log = LogFactory.getLog(WebServicesXmlVariableResolver.class);
		} catch (Throwable e) {
			// An ExceptionInInitializerError is rethrown as is, without notifying the aspect; any
			// other failure is first reported through initLogger and then rethrown.
			if (e instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) e;
			}
			WebServicesXmlVariableResolver.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(initializerJoinPoint);
			throw e;
		}
		WebServicesXmlVariableResolver.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(initializerJoinPoint);
	}

	/**
	 * Returns the single aspect instance created in the static initializer; every trace call in
	 * the class goes through it.
	 */
	public static /* synthetic */ TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}

	/**
	 * The signature strings name the traced member, its parameter types and names, and its return
	 * type, so they must be updated together when a signature changes.
	 */
	private static /* synthetic */ void initJoinPoints() {
		Factory factory = new Factory("WebServicesXmlVariableResolver.java",
				WebServicesXmlVariableResolver.class);
		constructorJoinPoint = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
						"branobex.connector.webservices.paging.WebServicesXmlVariableResolver",
						"branobex.connector.webservices.paging.PaginationInfo", "paginationInfo", ""),
				38);
		resolveJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "resolveInternal",
						"branobex.connector.webservices.paging.WebServicesXmlVariableResolver",
						"java.lang.String", "oprString", "", "java.lang.Object"),
				42);
		extractBodyJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "extractFromResponseBody",
						"branobex.connector.webservices.paging.WebServicesXmlVariableResolver",
						"java.lang.String:[Ljava.lang.String;:java.util.Map",
						"response:lexemeSplit:xpathNamespaces", "",
						"java.lang.Object"),
				133);
		extractHeadersJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("a", "extractFromResponseHeaders",
						"branobex.connector.webservices.paging.WebServicesXmlVariableResolver",
						"java.util.Map:[Ljava.lang.String;", "responseHeaders:lexemeSplit", "",
						"java.lang.Object"),
				161);
		initializerJoinPoint = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8",
						"branobex.connector.webservices.paging.WebServicesXmlVariableResolver"),
				33);
	}
	//</editor-fold>

}
