/*
 * Calls the IQService: each request's arguments are turned into plain JSON values and their named
 * attributes encoded, then sent as one line over a socket; one answer line is read and turned back
 * into objects. The socket and its reader and writer are shared across calls. execute opens them
 * on first use; after any failure to send or read it closes them, and the next execute reconnects.
 * The list of encoded attribute names is also shared by every request on this client.
 */
package branobex.connector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import branobex.object.Attributes;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.Rule;
import branobex.object.RpcRequest;
import branobex.object.RpcResponse;
import branobex.tools.GeneralException;

/**
 * The client of the IQService, the service installed on a Windows host that works on the systems
 * reached from there. A request travels as one line of JSON over a TCP connection, and the answer
 * comes back the same way:
 * request {"service", "method", "requestId", "user", "password", "encryptedAttributes", "arguments"},
 * response {"requestId", "complete", "resultAttributes", "errors", "messages"}. An answer that
 * reports errors is thrown as a GeneralException that carries them.
 * Requests, attribute requests, results and rules in the arguments travel as maps tagged with
 * "@type". The values of the attributes named encrypted (in the arguments and in their
 * "Application" map) travel encoded.
 */
public class RPCService {

    private static final Log log = LogFactory.getLog(RPCService.class);

    /** Prefix of a value encoded with {@link #encode(String)}. */
    public static final String ENCODED_PREFIX = "{enc}";
    public static final String TYPE = "@type";

    /**
     * Nulls are written as JSON null instead of being dropped, so keys with null values still
     * reach the service.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final String host;
    private final int port;
    private final String user;
    private final String password;
    /**
     * In milliseconds, used both as the connect timeout and as the read timeout of each answer.
     */
    private final int timeout;
    private final List<String> encryptedAttributes = new ArrayList<String>();

    /**
     * Non-null only while connected; open and close test and reset it.
     */
    private Socket socket;
    private BufferedReader reader;
    private Writer writer;

    public RPCService(String host, int port, String user, String password, int timeout) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        this.timeout = timeout;
    }

    /** Encodes a value so that it does not travel as plain text. */
    public static String encode(String value) {
        if (value == null)
            return null;
        // "ab" becomes "{enc}YWI=", the prefix followed by Base64 of the UTF-8 bytes. This is
        // encoding only, with no key.
        return ENCODED_PREFIX + Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    /** The value encoded with {@link #encode(String)}; any other value as it is. */
    public static String decode(String value) {
        // Values without the prefix come back unchanged; a prefixed value that is not valid Base64
        // makes the decoder throw IllegalArgumentException.
        if (value == null || !value.startsWith(ENCODED_PREFIX))
            return value;
        return new String(Base64.getDecoder().decode(value.substring(ENCODED_PREFIX.length())), StandardCharsets.UTF_8);
    }

    /** Names an attribute whose value travels encoded; "*text*" names every attribute containing text. */
    public void addEncryptedAttribute(String name) {
        // Null and exact duplicates are ignored; names that differ only in case are both kept.
        if (name != null && !encryptedAttributes.contains(name))
            encryptedAttributes.add(name);
    }

    public List<String> getEncryptedAttributes() {
        return encryptedAttributes;
    }

    /** True when the attribute is one of the names given, or matches a "*text*" name. */
    public static boolean isEncrypted(List<String> names, String attribute) {
        if (names == null || attribute == null)
            return false;
        for (String name : names) {
            if (name.equalsIgnoreCase(attribute))
                return true;
            // "*pass*" matches "userPassword" ignoring case. A name of two characters or fewer,
            // such as "**", matches only by equality.
            if (name.length() > 2 && name.startsWith("*") && name.endsWith("*")
                    && attribute.toLowerCase().contains(name.substring(1, name.length() - 1).toLowerCase()))
                return true;
        }
        return false;
    }

    /** Connects to the IQService, unless connected already. */
    public void open() throws GeneralException {
        // Repeated calls reuse the open socket.
        if (socket != null)
            return;
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), timeout);
            // Without the read timeout, readLine in execute could wait forever on a silent
            // service.
            s.setSoTimeout(timeout);
            reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            // Set last, so a failure while creating the streams leaves the client disconnected and
            // the next call tries again.
            socket = s;
        } catch (IOException e) {
            throw new GeneralException("Unable to connect to the IQService at " + host + ":" + port + ": " + e.getMessage(), e);
        }
    }

    /** Sends the request and returns the service's answer. */
    @SuppressWarnings("unchecked")
    public RpcResponse execute(RpcRequest request) throws GeneralException {
        open();
        // toWire builds new maps, so the encoding below changes this copy and not the request's
        // own arguments. Non-null arguments must come out as a map.
        Map<String, Object> arguments = (Map<String, Object>) toWire(request.getArguments());
        encryptValues(arguments);
        // Only the top level and the nested "Application" map are encoded; values deeper down
        // travel as they are.
        Object app = (arguments == null) ? null : arguments.get("Application");
        if (app instanceof Map)
            encryptValues((Map<String, Object>) app);

        Map<String, Object> message = new LinkedHashMap<String, Object>();
        message.put("service", request.getServiceName());
        message.put("method", request.getMethod());
        message.put("requestId", request.getRequestId());
        message.put("user", user);
        // The password always travels encoded, whatever the encrypted names are.
        message.put("password", encode(password));
        message.put("encryptedAttributes", encryptedAttributes);
        message.put("arguments", arguments);

        String line;
        try {
            writer.write(GSON.toJson(message));
            writer.write("\n");
            writer.flush();
            // Exactly one line is read per request, so request and answer stay paired on the
            // shared connection.
            line = reader.readLine();
        } catch (IOException e) {
            // The connection is dropped on any I/O failure, including a read timeout, because a
            // late answer could otherwise be read as the answer to the next request.
            close();
            throw new GeneralException("Communication with the IQService failed: " + e.getMessage(), e);
        }
        // A null line means the service closed its end; closing here makes the next execute
        // reconnect.
        if (line == null) {
            close();
            throw new GeneralException("The IQService closed the connection.");
        }
        if (log.isDebugEnabled())
            log.debug("IQService answered " + request.getServiceName() + "." + request.getMethod() + ": " + line);

        // Gson reads untyped JSON numbers as Double; fromWire turns whole numbers back into
        // Integer or Long and tagged maps back into objects.
        Map<String, Object> answer = (Map<String, Object>) fromWire(GSON.fromJson(line, new TypeToken<LinkedHashMap<String, Object>>() { }.getType()));
        RpcResponse response = new RpcResponse();
        response.setRequestId((String) answer.get("requestId"));
        // A missing or null "complete" counts as complete; only an explicit false marks the answer
        // incomplete.
        response.setComplete(!Boolean.FALSE.equals(answer.get("complete")));
        response.setResultAttributes((Map<String, Object>) answer.get("resultAttributes"));
        response.setErrors((List<String>) answer.get("errors"));
        response.setMessages((List<String>) answer.get("messages"));
        // The connection stays open when the service reports errors, since the answer line was
        // read in full.
        if (response.hasErrors())
            throw new GeneralException("Errors returned from the IQService: " + String.join(", ", response.getErrors()));
        return response;
    }

    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                log.debug("Closing the IQService connection failed", e);
            }
        }
        // Cleared even if closing failed, so open always reconnects afterwards.
        socket = null;
        reader = null;
        writer = null;
    }

    private void encryptValues(Map<String, Object> map) {
        if (map == null)
            return;
        // Values are replaced in place; only string values are encoded, and lists or maps under a
        // matching name stay as they are.
        for (Map.Entry<String, Object> e : map.entrySet())
            if (e.getValue() instanceof String && isEncrypted(encryptedAttributes, e.getKey()))
                e.setValue(encode((String) e.getValue()));
    }

    //////////////////////////////////////////////////////////////////////
    // The objects in the arguments and the answers
    //////////////////////////////////////////////////////////////////////

    /** The value as JSON holds it: maps, lists, strings, numbers, booleans; objects as tagged maps. */
    public static Object toWire(Object value) {
        // Values JSON already holds pass through unchanged.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
            return value;
        if (value instanceof Enum)
            return ((Enum<?>) value).name();
        // A Date travels as milliseconds since the epoch, so it comes back from fromWire as a
        // number, not a Date.
        if (value instanceof Date)
            return ((Date) value).getTime();
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                map.put(String.valueOf(e.getKey()), toWire(e.getValue()));
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (Collection<?>) value)
                list.add(toWire(o));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Account and object requests share one shape, told apart only by the "@type" tag.
        if (value instanceof ProvisioningPlan.AbstractRequest) {
            ProvisioningPlan.AbstractRequest req = (ProvisioningPlan.AbstractRequest) value;
            map.put(TYPE, req.isAccountRequest() ? "AccountRequest" : "ObjectRequest");
            map.put("application", req.getApplication());
            map.put("nativeIdentity", req.getNativeIdentity());
            map.put("type", req.getType());
            map.put("op", toWire(req.getOp()));
            map.put("arguments", toWire(req.getArguments()));
            map.put("attributeRequests", toWire(req.getAttributeRequests()));
            map.put("result", toWire(req.getResult()));
        } else if (value instanceof ProvisioningPlan.AttributeRequest) {
            ProvisioningPlan.AttributeRequest req = (ProvisioningPlan.AttributeRequest) value;
            map.put(TYPE, "AttributeRequest");
            map.put("name", req.getName());
            map.put("op", toWire(req.getOp()));
            map.put("value", toWire(req.getValue()));
            map.put("arguments", toWire(req.getArguments()));
            map.put("result", toWire(req.getResult()));
        } else if (value instanceof ProvisioningResult) {
            ProvisioningResult result = (ProvisioningResult) value;
            map.put(TYPE, "ProvisioningResult");
            map.put("status", result.getStatus());
            map.put("errors", toWire(result.getErrors()));
            map.put("warnings", toWire(result.getWarnings()));
        } else if (value instanceof Rule) {
            Rule rule = (Rule) value;
            map.put(TYPE, "Rule");
            map.put("name", rule.getName());
            map.put("type", toWire(rule.getType()));
            map.put("source", rule.getSource());
            map.put("attributes", toWire(rule.getAttributes()));
        } else {
            // Any other object travels as its toString text and cannot be turned back into the
            // object.
            return value.toString();
        }
        return map;
    }

    /** The value read from JSON: whole numbers as Integer or Long, tagged maps as their objects. */
    @SuppressWarnings("unchecked")
    public static Object fromWire(Object value) {
        // 42.0 becomes Integer 42, 3000000000.0 becomes Long 3000000000, and 1.5 stays a Double.
        // -2147483648.0 becomes a Long because its absolute value is above Integer.MAX_VALUE.
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d))
                return (Math.abs(d) <= Integer.MAX_VALUE) ? (Object) (int) d : (Object) (long) d;
            return value;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (List<Object>) value)
                list.add(fromWire(o));
            return list;
        }
        if (!(value instanceof Map))
            return value;
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Children are converted first, so nested attribute requests and results are already
        // objects when the casts below read them.
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet())
            map.put(e.getKey(), fromWire(e.getValue()));
        // An "op" or rule "type" that names no enum constant makes valueOf throw
        // IllegalArgumentException.
        Object type = map.get(TYPE);
        if ("AccountRequest".equals(type) || "ObjectRequest".equals(type)) {
            ProvisioningPlan.AbstractRequest req = "AccountRequest".equals(type)
                ? new ProvisioningPlan.AccountRequest() : new ProvisioningPlan.ObjectRequest();
            req.setApplication((String) map.get("application"));
            req.setNativeIdentity((String) map.get("nativeIdentity"));
            if (map.get("type") != null)
                req.setType((String) map.get("type"));
            if (map.get("op") != null)
                req.setOp(ProvisioningPlan.ObjectOperation.valueOf((String) map.get("op")));
            req.setArguments(attributes(map.get("arguments")));
            if (map.get("attributeRequests") != null)
                req.setAttributeRequests((List<ProvisioningPlan.AttributeRequest>) map.get("attributeRequests"));
            req.setResult((ProvisioningResult) map.get("result"));
            return req;
        }
        if ("AttributeRequest".equals(type)) {
            ProvisioningPlan.AttributeRequest req = new ProvisioningPlan.AttributeRequest();
            req.setName((String) map.get("name"));
            if (map.get("op") != null)
                req.setOp(ProvisioningPlan.Operation.valueOf((String) map.get("op")));
            req.setValue(map.get("value"));
            req.setArguments(attributes(map.get("arguments")));
            req.setResult((ProvisioningResult) map.get("result"));
            return req;
        }
        if ("ProvisioningResult".equals(type)) {
            ProvisioningResult result = new ProvisioningResult();
            result.setStatus((String) map.get("status"));
            if (map.get("errors") != null)
                result.setErrors((List<Object>) map.get("errors"));
            if (map.get("warnings") != null)
                result.setWarnings((List<Object>) map.get("warnings"));
            return result;
        }
        if ("Rule".equals(type)) {
            Rule rule = new Rule((String) map.get("name"));
            if (map.get("type") != null)
                rule.setType(Rule.Type.valueOf((String) map.get("type")));
            rule.setSource((String) map.get("source"));
            if (map.get("attributes") != null)
                rule.getAttributes().putAll((Map<String, Object>) map.get("attributes"));
            return rule;
        }
        // A map without a known "@type" tag stays a map, the tag key included when present.
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Attributes<String, Object> attributes(Object value) {
        // Anything that is not a map, including null, gives null arguments.
        if (!(value instanceof Map))
            return null;
        Attributes<String, Object> attrs = new Attributes<String, Object>();
        attrs.putAll((Map<String, Object>) value);
        return attrs;
    }
}
