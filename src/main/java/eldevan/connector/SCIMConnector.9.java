package eldevan.connector;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.marshal.json.JsonMarshaller;
import com.unboundid.scim.sdk.OAuthToken;
import com.unboundid.scim.sdk.SCIMService;
import connector.common.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientRequestFilter;
import javax.ws.rs.core.StreamingOutput;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.glassfish.jersey.apache.connector.ApacheConnectorProvider;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.RequestEntityProcessing;
import org.json.JSONObject;

public class SCIMConnector extends AbstractConnector {
	private static Log log;
	private boolean _debugEnabled;

	/**
	 * Constructs a SCIM service object
	 * 
	 * @param uri				SCIM endpoint URI 
	 * @param token				SCIM OAuth token
	 * @param username			username for basic authentication
	 * @param password			password for basic authentication
	 * @return					SCIMService Object
	 */
	private SCIMService getSCIMService(URI uri, OAuthToken token,
			String username, String password ) {

		if (log.isDebugEnabled()) {
			log.debug("Entering getSCIMService");
		}

		String scheme = "http";
		String proxyHost = null;
		String proxyPort = null;
		Integer proxyPort2 = null;
		String proxyUser = null;
		String proxyPassword = null;
		String noProxyHost = null;
		
		boolean useHttp=this.config.getBoolean("useHttp");
		log.debug("useHttp -->" + useHttp);

		// The https.* system properties win only when set and useHttp is false; otherwise the
		// http.* ones are read. The scheme becomes "https" only on that same condition.
		if (Util.isNotNullOrEmpty(System.getProperty("https.proxyHost")) && (!useHttp))
			scheme= "https";

		if (Util.isNotNullOrEmpty(System.getProperty("https.proxyHost")) && (!useHttp))
			proxyHost=System.getProperty("https.proxyHost");
		else 
			proxyHost=System.getProperty("http.proxyHost");

		if (Util.isNotNullOrEmpty(System.getProperty("https.proxyPort")) && (!useHttp))
			proxyPort=System.getProperty("https.proxyPort");
		else
			proxyPort=System.getProperty("http.proxyPort");

		if (Util.isNotNullOrEmpty(proxyPort)) {
			try {
				// A non-numeric port such as "80a" is reported as a ConnectorException instead of
				// a NumberFormatException.
				proxyPort2 = Integer.parseInt(proxyPort);
			} catch (NumberFormatException nfe) {
				throw new ConnectorException("The port used for proxy setting is not in a valid format. " + nfe.getMessage(), nfe);
			}
		}
		
		if (Util.isNotNullOrEmpty(System.getProperty("https.proxyUser")) && (!useHttp))
			proxyUser=System.getProperty("https.proxyUser");
		else
			proxyUser=System.getProperty("http.proxyUser");

		if (Util.isNotNullOrEmpty(System.getProperty("https.proxyPassword")) && (!useHttp))
			proxyPassword=System.getProperty("https.proxyPassword");
		else
			proxyPassword=System.getProperty("http.proxyPassword");

		
		if (Util.isNotNullOrEmpty(System.getProperty("https.nonProxyHosts")) && (!useHttp))
			noProxyHost=System.getProperty("https.nonProxyHosts");
		else
			noProxyHost=System.getProperty("http.nonProxyHosts");

		if (log.isDebugEnabled()) {
			log.debug("Retrieved parameters");
			log.debug("username "+ username);
			log.debug("scheme "+ scheme);
			log.debug("proxyHost "+ proxyHost);
			log.debug("proxyPort "+ proxyPort);
			log.debug("proxyUser "+ proxyUser);
			log.debug("noProxyHost "+ noProxyHost);
		}
		
		ClientConfig clientConfig = new ClientConfig();
		// The Apache connector is used so the proxy URI and proxy credential properties set below
		// take effect.
		clientConfig.connectorProvider(new ApacheConnectorProvider());		
		
		// An OAuth token takes precedence; basic authentication with username and password is used
		// only when no token is given.
		if (token != null) {
			if (log.isDebugEnabled()) {
				log.debug("Adding OAUTH header");
			}
			ClientRequestFilter oauthFilter = new ClientRequestFilter() {
				@Override
				public void filter(ClientRequestContext clientRequestContext)
						throws IOException {
					// Each filter adds the Authorization header to every request sent by this
					// client.
					clientRequestContext.getHeaders().add("Authorization", token.getFormattedValue()); 
				}
			};
			clientConfig.register(oauthFilter);
		} else {
			if (log.isDebugEnabled()) {
				log.debug("Applying basic authentication");
			}
			final String authorization = new String(Base64.encodeBase64((username +":"+password).getBytes()));
			ClientRequestFilter basicFilter = new ClientRequestFilter() {
				@Override
				public void filter(ClientRequestContext clientRequestContext)
						throws IOException {
					clientRequestContext.getHeaders().add("Authorization", "Basic " +  authorization); 
				}
			};
			clientConfig.register(basicFilter);
		}
		// The proxy applies only when a proxy host is set and the target host matches no entry in
		// the no-proxy list.
		if (Util.isNotNullOrEmpty(proxyHost) && checkNoProxyhost(noProxyHost, uri.getHost())) {			
			// Configure proxy server 
			if (log.isDebugEnabled()) {
				log.debug("Adding proxy host information");
			}
			URI proxyUri = null;
			try {
				proxyUri = new URI(scheme, null, proxyHost, proxyPort2, null, null, null);
			} catch (URISyntaxException e) {
				throw new ConnectorException("Error in creating proxy URI. " + e.getMessage(), e);
			}
			clientConfig.property(ClientProperties.PROXY_URI, proxyUri);
			
			// When required, set username and password for proxy
			if (Util.isNotNullOrEmpty(proxyUser)) {
				if (log.isDebugEnabled()) {
					log.debug("Adding proxy user information");
				}
				clientConfig.property(ClientProperties.PROXY_USERNAME, proxyUser);
			}
			
			if (Util.isNotNullOrEmpty(proxyPassword)) {
				if (log.isDebugEnabled()) {
					log.debug("Adding proxy password information");
				}
				clientConfig.property(ClientProperties.PROXY_PASSWORD, proxyPassword);
			}
		} 
		// Buffering the entity lets Jersey send a Content-Length header instead of chunked
		// transfer encoding.
		clientConfig.property(ClientProperties.REQUEST_ENTITY_PROCESSING, RequestEntityProcessing.BUFFERED);
	
		if (log.isDebugEnabled()) {
			log.debug("Exiting getSCIMService");
		}
			
		return new SCIMService(uri, clientConfig);
	}
	
	/**
	 * 
	 * @param noProxyHost		no proxy host string
	 * @param host				destination host
	 * @return					true if proxy should be used for host, otherwise false.
	 */
	private boolean checkNoProxyhost(String noProxyHost, String host) {
		if (log.isDebugEnabled()) {
			log.debug("Entering checkNoProxyhost");
		}
		List<String> NoProxyUrlPatternList = null;
		if (Util.isNotNullOrEmpty(noProxyHost)) {
			String str = noProxyHost;
		    String regex = Pattern.quote("|");
		    // The list is split on a literal "|", quoted because "|" is regex alternation;
		    // "a|*.corp" gives the entries "a" and "*.corp".
		    String[] patternArr = str.split(regex);
			if (log.isDebugEnabled()) {
				log.debug("Creating no proxy host list");
			}
			NoProxyUrlPatternList = Collections.synchronizedList( new ArrayList<String>(Arrays.asList(patternArr)));
		} 
		
		if (!Util.isEmpty(NoProxyUrlPatternList)) {
			if (log.isDebugEnabled()) {
				log.debug("Finding host match from no proxy host list");
			}
	        Iterator<String> itr = NoProxyUrlPatternList.listIterator();
	        while (itr.hasNext()) {
	            String skipProxyStr =(String) itr.next();
	        	String pattern;
				// A leading "*" is prefixed with "\w" so it becomes a valid regex quantifier. For
				// example "*.corp.local" becomes "\w*.corp.local", which matches
				// "host1.corp.local".
				if (skipProxyStr.startsWith("*")) {
					pattern = "\\w" + skipProxyStr;
				} else {
					pattern = skipProxyStr;
				}
	            // Each entry is compiled as a regex, so "." matches any character. An entry that
	            // does not compile throws PatternSyntaxException to the caller.
	            Pattern p  = Pattern.compile(pattern);
	            Matcher m = p.matcher(host);
	            // matches() requires the whole host to fit the pattern; a match means the proxy is
	            // bypassed.
	            if(m.matches()) {
	    			if (log.isDebugEnabled()) {
	    				log.debug("match found "+ pattern);
	    			}
	            	return false;
	            }	            		
	        }
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting checkNoProxyhost");
		}
		return true;
	}

	/**
	 * 
	 * Method to log the resourece as a JSON string without printing the password in clear
	 * 
	 * @param resource 			SCIM resource that needs to be logged
	 * @return					JSON string of SCIM resource
	*/
	private String logResource(BaseResource resource) {

		if(_debugEnabled) {    			
			log.debug("Entering logResource()...");
		}
		
		String jsonString = null;

		try {

			final String contentType = getString("contentType");
			
			// A missing contentType is treated as JSON. A null resource or any other content type
			// returns null without logging.
			if (null != resource && (contentType==null || contentType.equalsIgnoreCase("json"))) {

				final StreamingOutput stream = new StreamingOutput() {

					@Override
					public void write(final OutputStream output) throws IOException,
							WebApplicationException {
						try {
							final JsonMarshaller marshaller = new JsonMarshaller();

							marshaller.marshal(resource, output);
						} catch (Exception ex) {
							if (log.isErrorEnabled()) {
								log.error("Bad Request", ex);
							}
						}
					}
				}  ;  

				OutputStream out = new ByteArrayOutputStream();
				stream.write(out);

				byte[] bytes = ((ByteArrayOutputStream) out).toByteArray();
				String bodyString = new String(bytes, "UTF-8");

				JSONObject jSONObject = new JSONObject(bodyString);				
				
				if (jSONObject != null) {
					// The password value is masked before the string is built, so the returned
					// JSON never carries it in clear.
					if (jSONObject.has("password")) {
						jSONObject.remove("password");
						jSONObject.put("password", "*****");
					}					
					jsonString = jSONObject.toString();
				}

				if(_debugEnabled) {
					log.debug("Resource: \n" + jSONObject);
				}					
			} else {
				return null;
			}
		} catch (Exception ex) {
			if (log.isErrorEnabled()) {
				log.error("Unable to log resource", ex);
			}
		}

		if(_debugEnabled) { 
			log.debug("Exiting logResource()...");
		}		

		return jsonString;
	}
}
