/*
 * Wraps Apache HttpClient 4 behind the HttpClient interface so callers can send GET, POST, PUT,
 * PATCH and DELETE requests and then read the status, body and response headers. One of the setup
 * methods must run first. It creates the shared cookie context, a pooled connection manager and
 * the client builder, can swap in an HTTPS pool that carries client-certificate key material, and
 * stores a Basic Authorization header. Each request method builds its request object and hands it
 * to the private request method. That method chooses proxy routing from JVM system properties,
 * builds a client from the shared builder, applies the stored timeout and default headers, and
 * executes against the shared context. It then saves the body and headers into fields that the
 * getters return, so a later call can overwrite what an earlier one stored.
 */
package connector.common.http.client;

import connector.common.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustSelfSignedStrategy;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.DefaultProxyRoutePlanner;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.pool.PoolStats;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

public class ApacheHttpClient implements HttpClient {

    /**
     * Key looked up in the headers map given to the form-encoded post, put and patch variants to
     * choose the charset of the encoded body. It is also sent as an ordinary header along with the
     * rest of that map.
     */
    public static final String ATTR_CONTENT_CHARSET = "Content-Charset";

    /**
     * Refers to the pool the builder was last given, because setupHTTPClient and
     * setUpHttpsProtocol each assign it together with the builder's connection manager.
     * createHttpInfo reads its statistics from here.
     */
    private PoolingHttpClientConnectionManager poolingHttpClientConnectionManager;
    /**
     * Rebuilt from the builder on every request, so builder changes such as the proxy route
     * planner take effect on the next call.
     */
    private CloseableHttpClient _clientObj;
    /**
     * Created only in setupHTTPClient and shared by all requests, so cookies set by responses
     * persist across calls. It also carries the timeout request config. addCookies and
     * setupHttpMethod dereference it without a check, so setup must have run first.
     */
    private HttpClientContext context;
    private HttpClientBuilder builder;
    /**
     * Default headers that setupHttpMethod adds to every request. Setup puts the Basic
     * Authorization header here.
     */
    private Map headMap = new HashMap();
    /**
     * Timeout in milliseconds held as decimal text, or null to keep the library defaults.
     */
    private String _timeoutVal;
    private String _body;
    /**
     * Starts as an empty map, so getResponseHeaders does not return null before any response has
     * arrived.
     */
    private Map responseHeaders = Collections.emptyMap();

    private static Log log = LogFactory.getLog(ApacheHttpClient.class);

    /**
     * Static, so it is shared by every instance and read by every request. It is filled from
     * http.nonProxyHosts only while it is still null.
     */
    public static List noProxyHostList = null;

    @Override
    public List getCookies() {
        // Returns the live list from the context's cookie store, not a copy. It returns null when
        // setup has not run or no store is present.
        if (context != null && context.getCookieStore() != null && context.getCookieStore().getCookies() != null) {
            return context.getCookieStore().getCookies();
        }
        return null;
    }

    @Override
    public void addCookies(List cookies) {
        // A null or empty list leaves the current store untouched. Otherwise the store is
        // replaced, not merged, so cookies held before this call are dropped. Null entries are
        // skipped.
        if (cookies != null && cookies.size() > 0) {
            BasicCookieStore bcs = new BasicCookieStore();
            for (int i = 0; i < cookies.size(); i++) {
                if (cookies.get(i) != null) {
                    bcs.addCookie((Cookie) cookies.get(i));
                }
            }
            context.setCookieStore(bcs);
        }
    }

    @Override
    public void setup(boolean useSSL, int port, String username, String password, String timeoutInSeconds, Map options)
            throws Exception {
        try {
            // The plain client must exist first, because setUpHttpsProtocol gives its new pool to
            // the builder created there.
            setupHTTPClient(timeoutInSeconds, options);
            if (useSSL)
                setUpHttpsProtocol(port, options);
            // The credentials become a header rather than a credentials provider, so they are sent
            // on every request without waiting for a challenge. A null username skips this step.
            if (username != null) {
                String encrypted = encryptCredentials(username, password);
                String basic = "Basic " + encrypted;
                headMap.put("Authorization", basic);
            }
        } catch (Exception e) {
            // The error is logged by message only and then rethrown unchanged, so the caller still
            // sees the original exception type.
            if (log.isErrorEnabled()) {
                log.error(e.getMessage());
            }
            throw e;
        }
    }

    @Override
    public void setup(boolean useSSL, int port, String username, String password, String timeoutInSeconds, Map options,
            String sslProtocol) throws Exception {
        try {
            // Same steps as the other setup, except that the SSL protocol text is passed on to
            // setUpHttpsProtocol.
            setupHTTPClient(timeoutInSeconds, options);
            if (useSSL)
                setUpHttpsProtocol(port, options, sslProtocol);
            if (username != null) {
                String encrypted = encryptCredentials(username, password);
                String basic = "Basic " + encrypted;
                headMap.put("Authorization", basic);
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(e.getMessage());
            }
            throw e;
        }
    }

    /**
     * Builds the shared cookie context, a default pool sized from options, and the builder that
     * wraps that pool.
     */
    private void setupHTTPClient(String timeoutInSeconds, Map options) {

        // Create a context that will persist cookies across requests.
        context = HttpClientContext.create();
        poolingHttpClientConnectionManager = new PoolingHttpClientConnectionManager();

        setConnectionManagerProperties(poolingHttpClientConnectionManager, options);

        builder = HttpClients.custom().setConnectionManager(poolingHttpClientConnectionManager);

        // Only the text true, in any case, selects the standard cookie spec. Any other value
        // leaves the library default in place.
        if (null != options && "true".equalsIgnoreCase((String) options.get("httpCookieSpecsStandard"))) {
            builder.setDefaultRequestConfig(RequestConfig.custom().setCookieSpec(CookieSpecs.STANDARD).build());
        }

        // Seconds become milliseconds by appending three zeros to the text, so 30 becomes 30000.
        // setupHttpMethod later parses the result with Integer.parseInt.
        if (timeoutInSeconds != null) {
            _timeoutVal = timeoutInSeconds + "000";
        } else {
            _timeoutVal = timeoutInSeconds;
        }
    }

    /**
     * Joins name and pass with a colon and returns the Base64 of the UTF-8 bytes, which is the
     * form the Basic scheme expects.
     */
    private String encryptCredentials(String name, String pass) throws Exception {
        String np = name + ":" + pass;
        String enc = Base64.getEncoder().encodeToString(np.getBytes("UTF-8"));
        return enc;
    }

    /**
     * Uses the protocol text SSL for the setup overload that has no protocol argument.
     */
    private void setUpHttpsProtocol(int port, Map options) throws Exception {
        setUpHttpsProtocol(port, options, "SSL");
    }

    /**
     * Builds an SSL context from the options and wraps it in a socket factory. That factory is
     * registered for https next to the plain http factory, and the builder gets a new pool over
     * this registry.
     */
    private void setUpHttpsProtocol(int port, Map options, String sslProtocol) throws Exception {
        try {
            SSLContextBuilder sslContextBuilder = SSLContexts.custom();

            // Adds client-certificate key material when both PEM options are present. If this
            // throws, the builder still holds the pool from setupHTTPClient.
            prepareKeyManager(sslContextBuilder, options);

            // A null or empty options map counts as false. When the flag is true, self-signed
            // certificate chains of length one are accepted in addition to those the default trust
            // material accepts.
            final boolean trustAllCerts = !Util.isEmpty(options) ? Util.otob(options.get("trustAllCerts")) : false;
            if(trustAllCerts) {
                sslContextBuilder.loadTrustMaterial(null, TrustSelfSignedStrategy.INSTANCE);
            }

            final boolean allowAllHosts = !Util.isEmpty(options) ? Util.otob(options.get("allowAllHosts")) : false;
            // allowAllHosts swaps the default verifier, which checks the certificate against the
            // host name, for one that accepts any host name.
            final HostnameVerifier hostnameVerifier = !allowAllHosts ? new DefaultHostnameVerifier() : new NoopHostnameVerifier();

            // The two nulls leave the supported protocols and cipher suites at the factory
            // defaults.
            SSLConnectionSocketFactory secureFactory = new SSLConnectionSocketFactory(sslContextBuilder.build(), null,
                    null, hostnameVerifier);

            Registry registry = RegistryBuilder.create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory())
                    .register("https", secureFactory)
                    .build();

            // Replaces the pool created in setupHTTPClient, so the size settings from options are
            // applied again to the new pool below.
            poolingHttpClientConnectionManager = new PoolingHttpClientConnectionManager(registry);

            setConnectionManagerProperties(poolingHttpClientConnectionManager, options);

            builder.setConnectionManager(poolingHttpClientConnectionManager);
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(e.getMessage());
            }
            throw e;
        }

    }

    /**
     * Builds a multi-line report of the pool's limits, its total available, leased and pending
     * counts, and the same counts for each route the pool tracks. request logs this report at
     * debug level before and after each execution.
     */
    private String createHttpInfo(PoolingHttpClientConnectionManager connectionManager) {
        StringBuilder sb = new StringBuilder();

        sb.append("=========================").append("\n");
        sb.append("Connection Pool Info: ").append("\n");
        sb.append("---------------------").append("\n");
        sb.append("Total connections in pool: ").append(connectionManager.getMaxTotal()).append("\n");
        sb.append("Max connections per route: ").append(connectionManager.getDefaultMaxPerRoute()).append("\n");
        sb.append("Time to validate after inactivity: ").append(connectionManager.getValidateAfterInactivity())
                .append("\n");

        PoolStats totalStats = connectionManager.getTotalStats();

        // Total stats
        sb.append("Total connection statistics: ").append("\n");
        sb.append("-------------------------").append("\n");
        if (totalStats != null) {
            sb.append("Total connections available: ").append(totalStats.getAvailable()).append("\n");
            sb.append("Total connections leased: ").append(totalStats.getLeased()).append("\n");
            sb.append("Total connections pending: ").append(totalStats.getPending()).append("\n\n");
        }

        Set<HttpRoute> routes = connectionManager.getRoutes();
        if (routes != null) {
            for (HttpRoute route : routes) {
                PoolStats routeStats = connectionManager.getStats(route);

                sb.append("Route statistics: " + route.getTargetHost().toURI()).append("\n");
                sb.append("-------------------------").append("\n");
                if (routeStats != null) {
                    sb.append("Total connections available for route: ").append(routeStats.getAvailable()).append("\n");
                    sb.append("Total connections leased for route: ").append(routeStats.getLeased()).append("\n");
                    sb.append("Total connections pending for route: ").append(routeStats.getPending()).append("\n\n");
                }
            }
        }

        return sb.toString();
    }

    /**
     * Applies pool limits from options, falling back to 200 connections in total and 20 per route,
     * and then closes idle connections. Each option value is cast to String, and Util.atoi
     * receives the fallback as its second argument. For example, maxHostConnections set to 50
     * allows 50 connections to one route.
     */
    private void setConnectionManagerProperties(PoolingHttpClientConnectionManager poolingHttpClientConnectionManager,
            Map options) {

        // Default 200 total connections with max 20 per host
        int maxTotalConnections = 200;

        if ((options != null) && (options.containsKey("maxTotalConnections"))) {
            String strMaxTotalConnections = (String) options.get("maxTotalConnections");
            maxTotalConnections = Util.atoi(strMaxTotalConnections, 200);
        }
        log.debug("Max total connections " + maxTotalConnections);

        poolingHttpClientConnectionManager.setMaxTotal(maxTotalConnections);

        int maxHostConnections = 20;
        if ((options != null) && (options.containsKey("maxHostConnections"))) {
            String strMaxHostConnections = (String) options.get("maxHostConnections");
            maxHostConnections = Util.atoi(strMaxHostConnections, 20);
        }
        log.debug("Max host connections " + maxHostConnections);

        poolingHttpClientConnectionManager.setDefaultMaxPerRoute(maxHostConnections);

        // Time in seconds after idle connection is closed
        long closeIdleConnections = 1000L;
        // The option is given in seconds and converted here: 5 gives a threshold of 5000 ms.
        // Without the option the threshold is 1000 ms, and Util.atoi is given 1 second as its
        // fallback.
        if ((options != null) && (options.containsKey("closeIdleConnections"))) {
            String strCloseIdleConnections = (String) options.get("closeIdleConnections");
            closeIdleConnections = Util.atoi(strCloseIdleConnections, 1) * 1000L;
        }
        log.debug("Closed idle connections " + closeIdleConnections);

        // Closes only connections that have been idle longer than the threshold at the moment of
        // this call. It does not schedule any later eviction.
        poolingHttpClientConnectionManager.closeIdleConnections(closeIdleConnections, TimeUnit.MILLISECONDS);
    }

    /** Sends the cookies as one Cookie header of name=value pairs, as a browser does. */
    private static void setCookieHeader(HttpGet httpGet, List cookieList) {
        StringBuilder cookieHeader = new StringBuilder();
        for (int i = 0; i < cookieList.size(); i++) {
            if (cookieList.get(i) != null) {
                Cookie cookie = (Cookie) cookieList.get(i);
                // The separator goes before every pair except the first, so cookies a=1 and b=2
                // produce a=1; b=2. Names and values are copied without any encoding.
                if (cookieHeader.length() > 0) {
                    cookieHeader.append("; ");
                }
                cookieHeader.append(cookie.getName()).append("=").append(cookie.getValue());
            }
        }
        // A list holding only nulls produces no header at all. When a header is set, setHeader
        // replaces any Cookie header already on the request.
        if (cookieHeader.length() > 0) {
            httpGet.setHeader("Cookie", cookieHeader.toString());
        }
    }

    @Override
    public int get(String url) throws Exception {

        HttpGet httpGet = new HttpGet(url);

        // Only when the shared store holds cookies does the request get a best-match cookie spec
        // and a hand-built Cookie header copied from that store.
        if (context != null && context.getCookieStore() != null && context.getCookieStore().getCookies() != null) {
            List cookieList = context.getCookieStore().getCookies();
            if (!Util.isEmpty(cookieList)) {
                RequestConfig localConfig = RequestConfig.custom()
                        .setCookieSpec(CookieSpecs.BEST_MATCH).build();
                httpGet.setConfig(localConfig);

                setCookieHeader(httpGet, cookieList);
            }
        }
        return request(httpGet);
    }

    @Override
    public int get(String url, Map headers) throws Exception {

        HttpGet httpGet = new HttpGet(url);

        if (context != null && context.getCookieStore() != null && context.getCookieStore().getCookies() != null) {
            List cookieList = context.getCookieStore().getCookies();
            if (!Util.isEmpty(cookieList)) {
                RequestConfig localConfig = RequestConfig.custom()
                        .setCookieSpec(CookieSpecs.BEST_MATCH).build();
                httpGet.setConfig(localConfig);

                setCookieHeader(httpGet, cookieList);
            }
        }

        // Caller headers are set after the Cookie header, so a Cookie entry in headers replaces
        // the one built from the store.
        if (null != headers) {
            List requestHeaders = new ArrayList();
            Iterator it = headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                httpGet.setHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }
        return request(httpGet);
    }

    /**
     * The delete overloads all lead to the three-argument form, passing null for the headers or
     * payload they lack.
     */
    @Override
    public int delete(String url) throws Exception {
        return delete(url, null, null);
    }

    @Override
    public int delete(String url, Map headers) throws Exception {
        return delete(url, headers, null);
    }

    @Override
    public int delete(String url, Map headers, String payload) throws Exception {
        // Uses the inner DELETE type that can carry an entity, because the library's HttpDelete
        // cannot hold a body.
        HttpDeleteWithPayload httpDelete = new HttpDeleteWithPayload(url);

        if (null != headers) {
            Iterator it = headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                httpDelete.setHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }

        // A body is attached only when Util.isNotNullOrEmpty accepts the payload. The text is sent
        // as UTF-8.
        if (Util.isNotNullOrEmpty(payload)) {
            httpDelete.setEntity(new StringEntity(payload, "UTF-8"));
        }

        return request(httpDelete);
    }

    @Override
    public int post(String url, String postData) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        // A null body sends the POST without an entity. Otherwise the text goes out as a
        // text/plain entity in UTF-8.
        if (null != postData) {
            httpPost.setEntity(new StringEntity(postData, "UTF-8"));
        }
        return request(httpPost);
    }

    @Override
    public int post(String url, Map parameters) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        if (null != parameters) {
            List parametersBody = new ArrayList();
            Iterator it = parameters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                parametersBody.add(new BasicNameValuePair((String) entry.getKey(),
                        (String) entry.getValue()));
            }
            // Parameter values are cast to String. This constructor uses the library's default
            // form charset, unlike the header-aware overload, which can read Content-Charset.
            httpPost.setEntity(new UrlEncodedFormEntity(parametersBody));
        }
        return request(httpPost);
    }

    @Override
    public int post(String url, Map headers, Map parameters) throws Exception {
        HttpEntityEnclosingRequestBase request = new HttpPost(url);

        // Headers, form parameters and charset choice are handled by setURLEncodedRequest, which
        // the put and patch form variants also use.
        setURLEncodedRequest(headers, parameters, request);
        return request(request);
    }

    @Override
    public int post(String url, String postData, Map headers) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        if (null != postData) {
            httpPost.setEntity(new StringEntity(postData, "UTF-8"));
        }

        // Caller headers are applied with setHeader after the entity is set, and each name keeps
        // only its last value on the request.
        if (null != headers) {
            List requestHeaders = new ArrayList();
            Iterator it = headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                httpPost.setHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }
        return request(httpPost);
    }

    @Override
    public int put(String url, String payload, Map headers) throws Exception {
        HttpPut httpPut = new HttpPut(url);
        if (null != payload) {
            httpPut.setEntity(new StringEntity(payload, "UTF-8"));
        }

        // Same header handling as the POST variant, here applied to a PUT whose body is UTF-8
        // text.
        if (null != headers) {
            List requestHeaders = new ArrayList();
            Iterator it = headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                httpPut.setHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }
        return request(httpPut);
    }

    @Override
    public int put(String url, Map headers, Map parameters) throws Exception {
        HttpEntityEnclosingRequestBase request = new HttpPut(url);

        setURLEncodedRequest(headers, parameters, request);
        return request(request);
    }

    /**
     * Copies headers onto the request and, when parameters are given, builds a form body. Values
     * pass through String.valueOf, so non-string values are accepted and a null value becomes the
     * text null. Keys must be strings.
     */
    private void setURLEncodedRequest(Map headers, Map parameters, HttpEntityEnclosingRequestBase request)
            throws UnsupportedEncodingException {
        if (null != headers) {
            Set<Map.Entry> headerSet = headers.entrySet();
            for (Map.Entry entry : headerSet) {
                request.setHeader((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        if (null != parameters) {
            List parametersBody = new ArrayList();
            Set<Map.Entry> parameterSet = parameters.entrySet();
            for (Map.Entry entry : parameterSet) {
                parametersBody.add(
                        new BasicNameValuePair((String) entry.getKey(), String.valueOf(entry.getValue())));
            }

            // The charset comes from the Content-Charset entry of the same headers map, for
            // example UTF-8. It is null when that entry is absent or headers is null, and
            // UrlEncodedFormEntity then uses its default charset.
            String contentCharset = null != headers ? (String) headers.get(ATTR_CONTENT_CHARSET) : null;
            request.setEntity(new UrlEncodedFormEntity(parametersBody, contentCharset));
        }
    }

    @Override
    public int put(String url, String data) throws Exception {
        HttpPut httpPut = new HttpPut(url);
        if (null != data) {
            httpPut.setEntity(new StringEntity(data, "UTF-8"));
        }
        return request(httpPut);
    }

    @Override
    public int patch(String url, String payload, Map headers) throws Exception {
        HttpPatch httpPatch = new HttpPatch(url);
        if (null != payload) {
            httpPatch.setEntity(new StringEntity(payload, "UTF-8"));
        }

        // Same header handling as the PUT and POST variants, here applied to a PATCH.
        if (null != headers) {
            List requestHeaders = new ArrayList();
            Iterator it = headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                httpPatch.setHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }
        return request(httpPatch);
    }

    @Override
    public int patch(String url, Map headers, Map parameters) throws Exception {
        HttpEntityEnclosingRequestBase request = new HttpPatch(url);

        setURLEncodedRequest(headers, parameters, request);
        return request(request);
    }

    @Override
    public int patch(String url, String data) throws Exception {
        HttpPatch httpPatch = new HttpPatch(url);
        if (null != data) {
            httpPatch.setEntity(new StringEntity(data, "UTF-8"));
        }
        return request(httpPatch);
    }

    /**
     * Sets a proxy route planner on the builder from JVM system properties, preferring the https
     * pair over the http pair. The port is parsed with Integer.parseInt, so a non-numeric value
     * throws NumberFormatException. When neither pair is set, the builder is left as it was.
     */
    private void setProxy(HttpClientBuilder _builderObj) throws Exception {
        if ((System.getProperty("https.proxyHost") != null) && (System.getProperty("https.proxyPort") != null)) {
            HttpHost proxy = new HttpHost(System.getProperty("https.proxyHost"),
                    Integer.parseInt(System.getProperty("https.proxyPort")));
            DefaultProxyRoutePlanner routePlanner = new DefaultProxyRoutePlanner(proxy);
            _builderObj.setRoutePlanner(routePlanner);
            // Proxy credentials are registered only when both the user and the password for the
            // chosen scheme are set.
            if (System.getProperty("https.proxyPassword") != null && System.getProperty("https.proxyUser") != null) {
                CredentialsProvider credsProvider = new BasicCredentialsProvider();
                // The auth scope limits these credentials to the proxy's host and port.
                credsProvider.setCredentials(new AuthScope(proxy.getHostName(), proxy.getPort()),
                        new UsernamePasswordCredentials(System.getProperty("https.proxyUser"),
                                System.getProperty("https.proxyPassword")));
                _builderObj.setDefaultCredentialsProvider(credsProvider);
            }
        } else if ((System.getProperty("http.proxyHost") != null) && (System.getProperty("http.proxyPort") != null)) {
            HttpHost proxy = new HttpHost(System.getProperty("http.proxyHost"),
                    Integer.parseInt(System.getProperty("http.proxyPort")));
            DefaultProxyRoutePlanner routePlanner = new DefaultProxyRoutePlanner(proxy);
            _builderObj.setRoutePlanner(routePlanner);
            if (System.getProperty("http.proxyPassword") != null && System.getProperty("http.proxyUser") != null) {
                CredentialsProvider credsProvider = new BasicCredentialsProvider();
                credsProvider.setCredentials(new AuthScope(proxy.getHostName(), proxy.getPort()),
                        new UsernamePasswordCredentials(System.getProperty("http.proxyUser"),
                                System.getProperty("http.proxyPassword")));
                _builderObj.setDefaultCredentialsProvider(credsProvider);
            }
        }
    }

    /**
     * Runs one request end to end. The default status of 500 is returned only when execute gives
     * back null, because exceptions are rethrown.
     */
    private int request(HttpUriRequest method) throws Exception {
        int status = 500;
        try {

            // The property value is split on literal pipe characters, so a|b.c gives the entries a
            // and b.c. An empty or absent property leaves the list null, and the check is then
            // repeated on the next request.
            if ((noProxyHostList == null) && (System.getProperty("http.nonProxyHosts") != null)) {
                String noProxyHost = System.getProperty("http.nonProxyHosts");
                if (noProxyHost != null && noProxyHost.length() > 0) {
                    String noProxyHostsStr = noProxyHost;
                    String[] noProxyHostArr = noProxyHostsStr.split(Pattern.quote("|"));
                    noProxyHostList = Collections.synchronizedList(new ArrayList(Arrays.asList(noProxyHostArr)));
                }
            }
            // checkNoProxyhost returns true when no entry matches, and only then is the proxy
            // applied. A match clears the route planner so the request goes direct. With no list,
            // every request goes through setProxy.
            if (noProxyHostList != null && noProxyHostList.size() > 0) {
                if (checkNoProxyhost(noProxyHostList, method.getURI().getHost())) {
                    setProxy(builder);
                } else {
                    builder.setRoutePlanner(null);
                }
            } else {
                setProxy(builder);
            }
            // A new client is built for each request from the shared builder and pool, so the
            // route planner chosen above applies to this call.
            _clientObj = builder.build();
            // Timeout and default headers go onto the shared context and the request itself, so
            // they must be applied before execute.
            setupHttpMethod(method);

            log.debug("Before executing request" + createHttpInfo(poolingHttpClientConnectionManager));

            // Executing with the shared context lets cookies from the response land in its store
            // for later calls.
            HttpResponse response = _clientObj.execute(method, context);

            log.debug("After executing request" + createHttpInfo(poolingHttpClientConnectionManager));

            // The body and headers are saved before returning, so getBody and getResponseHeaders
            // reflect this call when the response carries them.
            if (response != null) {
                status = response.getStatusLine().getStatusCode();
                saveBody(response);
                saveHeaders(response.getAllHeaders());
            }
            return status;
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(e.getMessage());
            }
            throw e;
        }
    }

    /**
     * Returns false when the host fully matches any entry, meaning the proxy is skipped, and true
     * otherwise. Each entry is compiled as a regular expression.
     */
    private boolean checkNoProxyhost(List noProxyHostList, String host) {
        if (log.isDebugEnabled()) {
            log.debug("Checking for checkNoProxyhost , noProxyHostList : " + noProxyHostList + " , host " + host);
        }
        if (noProxyHostList != null && !noProxyHostList.isEmpty()) {
            Iterator it = noProxyHostList.listIterator();
            while (it.hasNext()) {
                String skipProxyStr = (String)it.next();
                if (skipProxyStr.contains("*")) {
                    // Each star becomes the character class [a-z A-Z 0-9 . -] followed by a star.
                    // For *.internal the pattern is [a-z A-Z 0-9 . -]*.internal, which matches
                    // api.internal. A dot outside the class still matches any character.
                    skipProxyStr = skipProxyStr.replaceAll("\\*", "[a-z A-Z 0-9 . -]\\*");
                }
                Pattern pattern = Pattern.compile(skipProxyStr);
                Matcher matcher = pattern.matcher(host);
                if (matcher.matches()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets socket and connect timeouts on the shared context from _timeoutVal, for example 30000
     * ms for each.
     */
    private void setupHttpMethod(HttpUriRequest method) {

        if (_timeoutVal != null) {
            RequestConfig requestConfig = RequestConfig.custom()
                    .setSocketTimeout(Integer.parseInt(_timeoutVal))
                    .setConnectTimeout(Integer.parseInt(_timeoutVal)).build();
            context.setRequestConfig(requestConfig);
        }

        // addHeader appends rather than replaces, so a name that was also set from per-call
        // headers is sent with both values.
        if (null != headMap) {
            Iterator it = headMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                method.addHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    /**
     * Reads the entity into a string as UTF-8 and consumes it, which lets the pooled connection be
     * reused.
     */
    private void saveBody(HttpResponse targetResponse) throws UnsupportedEncodingException, IOException {
        if ((targetResponse != null) && (targetResponse.getEntity() != null)) {
            _body = EntityUtils.toString(targetResponse.getEntity(), "UTF-8");

            // consume entity content
            EntityUtils.consume(targetResponse.getEntity());
        }
    }

    /**
     * Collects headers into a new map keyed by name. When a name repeats, as with two Set-Cookie
     * headers, only the last value is kept.
     */
    private void saveHeaders(Header[] allHeaders) {
        if ((null != allHeaders) && (allHeaders.length > 0)) {
            responseHeaders = new HashMap();
            for (int i = 0; i < allHeaders.length; i++) {
                Header h = allHeaders[i];
                responseHeaders.put(h.getName(), h.getValue());
            }
            if (log.isDebugEnabled())
                log.debug("==> Headers: " + responseHeaders);
        }
    }

    private String readFullResponse(Reader reader) throws IOException {
        BufferedReader in;

        if (reader instanceof BufferedReader) {
            in = (BufferedReader) reader;
        } else {
            in = new BufferedReader(reader);
        }
        StringBuffer buffer = new StringBuffer();
        int len;
        char[] b = new char[4096];
        while ((len = in.read(b)) != -1) {
            buffer.append(b, 0, len);
        }
        return buffer.toString();
    }

    @Override
    public String getBody() {
        return _body;
    }

    @Override
    public Map getResponseHeaders() {
        return this.responseHeaders;
    }

    /**
     * DELETE request type built on the entity-enclosing base, so delete(url, headers, payload) can
     * attach a body. getMethod supplies the verb that the base class leaves open.
     */
    class HttpDeleteWithPayload extends HttpEntityEnclosingRequestBase {

        public static final String METHOD_NAME = "DELETE";

        @Override
        public String getMethod() {
            return METHOD_NAME;
        }

        public HttpDeleteWithPayload(final String uri) {
            super();
            // URI.create throws IllegalArgumentException for text that is not a valid URI, before
            // any request is sent.
            setURI(URI.create(uri));
        }
    }

    @Override
    public Map getHeaders() {
        // The map is created lazily because setHeaders may have stored null. The returned map is
        // the live one, so changes the caller makes reach later requests.
        if (null == headMap) {
            headMap = new HashMap();
        }
        return headMap;
    }

    /**
     * Stores the caller's map itself as the default headers for all later requests. Null is
     * allowed and is replaced by a new empty map on the next getHeaders call.
     */
    @Override
    public void setHeaders(Map headers) {
        this.headMap = headers;
    }

    @Override
    public void addHeader(String name, String value) {
        // Goes through getHeaders so a null map is replaced first. A repeated name overwrites the
        // earlier value.
        getHeaders().put(name, value);
    }

    /**
     * Loads a client certificate and its private key, both given as PEM text in the options, into
     * an in-memory key store and hands that store to the SSL context builder. The two must be
     * given together: one without the other throws IllegalArgumentException, and when neither is
     * given the step is skipped.
     */
    private void prepareKeyManager(SSLContextBuilder sslContextBuilder, Map options) throws Exception {

        if (Util.isEmpty(options)) {
            return;
        }

        String publicKey = (String) options.get("clientCertificate");
        String keySpec = (String) options.get("clientKeySpec");
        boolean certAbsent = Util.isNullOrEmpty(publicKey);
        boolean keyAbsent = Util.isNullOrEmpty(keySpec);

        if (certAbsent && !keyAbsent) {
            throw new IllegalArgumentException("Client certificate cannot be empty.");
        } else if (!certAbsent && keyAbsent) {
            throw new IllegalArgumentException("Certificate key cannot be empty.");
        } else if (certAbsent && keyAbsent) {
            log.debug("Client certificate or private key is empty. Skipping key manager creation.");
            return;
        }

        // Loading a JKS store with nulls creates an empty store in memory without reading any
        // file.
        KeyStore clientKeyStore = KeyStore.getInstance("JKS");
        clientKeyStore.load(null, null);

        PEMParser keyReader = new PEMParser(new StringReader(keySpec));
        Object keyObject = keyReader.readObject();
        keyReader.close();

        PrivateKeyInfo privateKeySpec = null;
        // Accepts either a PEM key pair, taking its private half, or bare private key info. Any
        // other object, or a PEM with no object, ends in the exception below.
        if (keyObject instanceof PEMKeyPair) {
            privateKeySpec = ((PEMKeyPair) keyObject).getPrivateKeyInfo();
        } else if (keyObject instanceof PrivateKeyInfo) {
            privateKeySpec = (PrivateKeyInfo) keyObject;
        }

        if (null == privateKeySpec) {
            throw new IllegalArgumentException("Unable to process the certificate private key.");
        }

        PrivateKey privateKey = new JcaPEMKeyConverter().getPrivateKey(privateKeySpec);

        PEMParser certReader = new PEMParser(new StringReader(publicKey));
        // The cast expects a certificate as the first PEM object, so any other object type throws
        // ClassCastException. When there is no object at all, the value is null.
        X509CertificateHolder certHolder = (X509CertificateHolder) certReader.readObject();
        certReader.close();

        if (null == certHolder) {
            throw new IllegalArgumentException("Unable to process the certificate.");
        }

        Certificate cert = new JcaX509CertificateConverter().getCertificate(certHolder);
        // The chain holds only the client certificate itself.
        Certificate[] chain = new Certificate[] { cert };

        // Random non-empty password for the in-memory key store
        SecureRandom secureRandom = new SecureRandom();
        // nextInt(32) yields 0 to 31, and zero is drawn again, so the password has 1 to 31
        // alphanumeric characters.
        int secureInt = secureRandom.nextInt(32);
        while (secureInt == 0) {
            secureInt = secureRandom.nextInt(32);
        }
        char[] keyStorePassword = RandomStringUtils.randomAlphanumeric(secureInt).toCharArray();
        // The same password protects the entry and is passed to loadKeyMaterial, which needs it to
        // read the key back. The alias is fixed text because the store holds only this one entry.
        clientKeyStore.setKeyEntry("TestEntry", privateKey, keyStorePassword, chain);

        sslContextBuilder.loadKeyMaterial(clientKeyStore, keyStorePassword);
    }
}
