package eldevan.connector.Duo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * One call of the Duo Admin API: the method, the API host and the path, with its parameters (in
 * the query for GET and DELETE, as a form for POST). The call is signed with the integration key
 * and secret key: an HMAC-SHA1 over the date, the method, the host, the path and the sorted,
 * encoded parameters, sent as basic credentials with the Date header. The host is an API host
 * name (called over https) or a URL with its scheme.
 */
public class Http {

    private final String method;
    private final String host;
    private final String uri;
    /**
     * Parameters are kept sorted by name, as the signature needs. Adding a name again replaces its
     * value.
     */
    private final Map<String, String> params = new TreeMap<String, String>();
    private String date;
    private String authorization;

    public Http(String method, String host, String uri) {
        this.method = method.toUpperCase(Locale.ROOT);
        this.host = host;
        this.uri = uri;
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    /** The host without its scheme, lower case, as the signature names it. */
    private String hostName() {
        return host.replaceFirst("^(?i)https?://", "").replaceAll("/+$", "").toLowerCase(Locale.ROOT);
    }

    /** The parameters sorted by name, each name and value percent-encoded, joined by '&'. */
    String canonParams() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0)
                sb.append('&');
            // A null value is signed and sent as an empty value.
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        // URLEncoder encodes form style; this turns it into strict percent-encoding. For example,
        // "a b*~" becomes "a%20b%2A~".
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    public void signRequest(String ikey, String skey) throws UnsupportedEncodingException {
        // Locale.US keeps day and month names in English whatever the JVM's locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The same string is sent as the Date header, so the header and the signature always
        // agree.
        date = format.format(new Date());
        // Add every parameter before signing. They are read again when sending, and any added
        // later would not be covered by the signature.
        String canon = date + "\n" + method + "\n" + hostName() + "\n" + uri + "\n" + canonParams();
        String signature = hmacSha1(skey, canon);
        authorization = "Basic " + java.util.Base64.getEncoder()
            .encodeToString((ikey + ":" + signature).getBytes(StandardCharsets.UTF_8));
    }

    static String hmacSha1(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            // %02x prints each byte unsigned, so -1 gives "ff". The 20 bytes give 40 hex digits.
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends the call and returns the answer (stat, response, metadata). A status other than 200
     * fails with the status, Duo's error code and message, e.g. "404 40401 Resource not found".
     */
    public JSONObject executeRequest() throws Exception {
        String base = host.matches("(?i)https?://.*") ? host.replaceAll("/+$", "") : "https://" + host;
        String query = canonParams();
        HttpRequestBase request;
        if (method.equals("POST")) {
            HttpPost post = new HttpPost(base + uri);
            post.setEntity(new StringEntity(query, ContentType.APPLICATION_FORM_URLENCODED));
            request = post;
        } else {
            String url = base + uri + (query.isEmpty() ? "" : "?" + query);
            // Any method other than POST and DELETE is sent as GET.
            request = method.equals("DELETE") ? new HttpDelete(url) : new HttpGet(url);
        }
        // Calls that were not signed go out without the Date and Authorization headers.
        if (date != null) {
            request.addHeader("Date", date);
            request.addHeader("Authorization", authorization);
        }
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            // A body that is not a JSON object reads as empty, so it fails the stat check even on
            // a 200 status.
            JSONObject body = text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
            if (status != 200 || !"OK".equals(body.optString("stat"))) {
                throw new Exception(status + " " + body.optString("code") + " " + body.optString("message")
                    + (body.has("message_detail") ? ": " + body.optString("message_detail") : ""));
            }
            return body;
        }
    }
}
