// Stand-in of the target system NetSuite (its SuiteTalk web service) for the NetSuite connector:
// an HTTP service on loopback that takes the calls the stand-in client port
// (com.netsuite.webservices.platform_2019_1.NetSuiteBindingStub) sends as JSON, holds one
// account's employees and roles in memory, seeded with a few, checks each call's session (from
// login) or signed token passport, and really applies what is sent.
//
//   java standin.vendoropen.NetSuiteServer PORT
package standin.vendoropen;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class NetSuiteServer {
    public static final String ACCOUNT = "TSTDRV1234";
    public static final String APPLICATION_ID = "A1B2C3D4-0000-4E5F-8000-00000000AAAA";
    public static final String CONSUMER_KEY = "ck-standin";
    public static final String CONSUMER_SECRET = "cs-standin";
    public static final String TOKEN_ID = "tk-standin";
    public static final String TOKEN_SECRET = "ts-standin";

    private final Map<String, JsonObject> employees = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> roles = new LinkedHashMap<String, String>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, List<String>> searches = new HashMap<String, List<String>>();
    private int nextId = 100;
    private String baseUrl;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18470;
        new NetSuiteServer().start(port);
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        seed();
        server.createContext("/services/NetSuitePort_2019_1", this::handle);
        server.start();
        return server;
    }

    private void employee(String id, String entityId, String first, String last, String email, String password, boolean inactive, String... roleIds) {
        JsonObject e = new JsonObject();
        e.addProperty("internalId", id);
        e.addProperty("entityId", entityId);
        e.addProperty("firstName", first);
        e.addProperty("lastName", last);
        e.addProperty("email", email);
        e.addProperty("title", "Staff");
        e.addProperty("isInactive", inactive);
        e.addProperty("giveAccess", password != null);
        if (password != null)
            e.addProperty("password", password);
        e.add("rolesList", rolesList(roleIds));
        employees.put(id, e);
    }

    private JsonObject rolesList(String... roleIds) {
        JsonArray a = new JsonArray();
        for (String r : roleIds) {
            JsonObject ref = new JsonObject();
            ref.addProperty("internalId", r);
            ref.addProperty("name", roles.get(r));
            JsonObject role = new JsonObject();
            role.add("selectedRole", ref);
            a.add(role);
        }
        JsonObject l = new JsonObject();
        l.add("roles", a);
        return l;
    }

    private synchronized void seed() {
        roles.put("3", "Administrator");
        roles.put("15", "Employee Center");
        roles.put("1012", "Sales Manager");
        employee("7", "Ada Admin", "Ada", "Admin", "admin@example.com", "Admin-pw-1", false, "3");
        employee("21", "Ben Buyer", "Ben", "Buyer", "ben@example.com", "Ben-pw-1", false, "15");
        employee("22", "Cy Seller", "Cy", "Seller", "cy@example.com", null, true, "15", "1012");
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange ex) throws IOException {
        JsonObject res;
        String cookie = null;
        try {
            JsonObject req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String session = null;
            String c = ex.getRequestHeaders().getFirst("Cookie");
            if (c != null && c.startsWith("JSESSIONID="))
                session = c.substring("JSESSIONID=".length());
            String op = req.get("op").getAsString();
            JsonObject headers = req.has("headers") ? req.getAsJsonObject("headers") : new JsonObject();
            JsonArray args = req.has("args") ? req.getAsJsonArray("args") : new JsonArray();
            synchronized (this) {
                if (op.equals("login")) {
                    String s = login(args.get(0).getAsJsonObject(), headers);
                    cookie = "JSESSIONID=" + s;
                    res = status(true, null, null);
                } else if (op.equals("getDataCenterUrls")) {
                    res = dataCenterUrls(args.get(0).getAsString());
                } else {
                    authorize(session, headers);
                    res = call(op, args, headers, session);
                }
            }
        } catch (Fault f) {
            res = new JsonObject();
            res.addProperty("fault", f.fault);
            res.addProperty("code", f.code);
            res.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            res = new JsonObject();
            res.addProperty("fault", "UnexpectedErrorFault");
            res.addProperty("code", "UNEXPECTED_ERROR");
            res.addProperty("message", String.valueOf(e));
        }
        byte[] body = new Gson().toJson(res).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (cookie != null)
            ex.getResponseHeaders().set("Set-Cookie", cookie + "; Path=/");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static final class Fault extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String fault;
        final String code;

        Fault(String fault, String code, String message) {
            super(message);
            this.fault = fault;
            this.code = code;
        }
    }

    // ------------------------------------------------------------------ authentication

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private String login(JsonObject passport, JsonObject headers) {
        if (!ACCOUNT.equals(str(passport, "account")))
            throw new Fault("InvalidCredentialsFault", "INVALID_LOGIN_CREDENTIALS", "You have entered an invalid email address or account number. Please try again.");
        JsonObject app = headers.has("applicationInfo") ? headers.getAsJsonObject("applicationInfo") : null;
        if (!APPLICATION_ID.equals(str(app, "applicationId")))
            throw new Fault("InvalidCredentialsFault", "INVALID_APP_ID", "Your request does not name a valid integration application.");
        JsonObject e = byEmail(str(passport, "email"));
        if (e == null)
            throw new Fault("InvalidCredentialsFault", "INVALID_LOGIN_CREDENTIALS", "You have entered an invalid email address or account number. Please try again.");
        if (!e.get("giveAccess").getAsBoolean() || e.get("isInactive").getAsBoolean())
            throw new Fault("InvalidCredentialsFault", "USER_DISABLED", "Your access has been deactivated; ask your administrator to re-activate it.");
        if (str(passport, "password") == null || !str(passport, "password").equals(str(e, "password")))
            throw new Fault("InvalidCredentialsFault", "INVALID_LOGIN_ATTEMPT", "Invalid login attempt.");
        if (e.has("requirePwdChange") && e.get("requirePwdChange").getAsBoolean())
            throw new Fault("InvalidCredentialsFault", "PASSWORD_EXPIRED", "Your Password has expired. Please change it.");
        String s = UUID.randomUUID().toString();
        sessions.put(s, str(e, "internalId"));
        return s;
    }

    private void authorize(String session, JsonObject headers) {
        if (headers.has("tokenPassport")) {
            JsonObject t = headers.getAsJsonObject("tokenPassport");
            JsonObject sig = t.has("signature") ? t.getAsJsonObject("signature") : null;
            String base = str(t, "account") + "&" + str(t, "consumerKey") + "&" + str(t, "token") + "&" + str(t, "nonce") + "&" + str(t, "timestamp");
            // The nonce and timestamp only go into the signed string here; neither is checked for
            // reuse or age, unlike NetSuite, which also rejects a reused nonce or a timestamp
            // outside its allowed window.
            if (!ACCOUNT.equals(str(t, "account")) || !CONSUMER_KEY.equals(str(t, "consumerKey")) || !TOKEN_ID.equals(str(t, "token"))
                    || sig == null || !hmac(base, CONSUMER_SECRET + "&" + TOKEN_SECRET).equals(str(sig, "_value")))
                throw new Fault("InvalidCredentialsFault", "INVALID_LOGIN_ATTEMPT", "Invalid login attempt: the token passport is not valid.");
            return;
        }
        // A session from login stays valid until logout or until this server stops, unlike
        // NetSuite, which also ends sessions that sit idle too long.
        if (session == null || !sessions.containsKey(session))
            throw new Fault("InvalidSessionFault", "SESSION_TIMED_OUT", "Your connection has timed out. Please log in again.");
    }

    private static String hmac(String base, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ operations

    private JsonObject byEmail(String email) {
        for (JsonObject e : employees.values())
            if (email != null && email.equalsIgnoreCase(str(e, "email")))
                return e;
        return null;
    }

    private static JsonObject status(boolean ok, String code, String message) {
        JsonObject st = new JsonObject();
        st.addProperty("isSuccess", ok);
        if (!ok) {
            JsonObject d = new JsonObject();
            d.addProperty("code", code);
            d.addProperty("message", message);
            d.addProperty("type", "ERROR");
            JsonArray a = new JsonArray();
            a.add(d);
            st.add("statusDetail", a);
        }
        JsonObject res = new JsonObject();
        res.add("status", st);
        return res;
    }

    private JsonObject dataCenterUrls(String account) {
        if (!ACCOUNT.equals(account))
            throw new Fault("InvalidAccountFault", "INVALID_ACCOUNT", "Invalid account number " + account);
        JsonObject res = status(true, null, null);
        JsonObject urls = new JsonObject();
        // Both domains point back at this server's own loopback address, unlike NetSuite, which
        // answers with the hosts of the account's data center.
        urls.addProperty("webservicesDomain", baseUrl);
        urls.addProperty("systemDomain", baseUrl);
        res.add("dataCenterUrls", urls);
        return res;
    }

    private static JsonObject ref(String id) {
        JsonObject r = new JsonObject();
        r.addProperty("internalId", id);
        r.addProperty("type", "employee");
        return r;
    }

    private JsonObject call(String op, JsonArray args, JsonObject headers, String session) {
        switch (op) {
        case "logout": {
            sessions.remove(session);
            return status(true, null, null);
        }
        case "getServerTime": {
            // Only a success status comes back, with no time in it, unlike NetSuite, whose
            // getServerTime response also carries the server's current time.
            JsonObject res = status(true, null, null);
            return res;
        }
        case "get": {
            // Records are looked up among the employees by internalId alone, and the reference's
            // type is ignored, unlike NetSuite, where that type selects which kind of record is
            // read.
            JsonObject e = employees.get(str(args.get(0).getAsJsonObject(), "internalId"));
            if (e == null)
                return status(false, "RCRD_DSNT_EXIST", "That record does not exist.");
            JsonObject res = status(true, null, null);
            res.add("record", visible(e));
            return res;
        }
        case "add": {
            JsonObject rec = args.get(0).getAsJsonObject();
            if (str(rec, "entityId") == null || str(rec, "entityId").trim().isEmpty())
                return status(false, "USER_ERROR", "Please enter value(s) for: Name");
            for (JsonObject e : employees.values())
                if (str(rec, "entityId").equalsIgnoreCase(str(e, "entityId")) || (str(rec, "email") != null && str(rec, "email").equalsIgnoreCase(str(e, "email"))))
                    return status(false, "DUP_ENTITY", "This entity already exists.");
            String id = Integer.toString(nextId++);
            JsonObject e = new JsonObject();
            e.addProperty("internalId", id);
            e.addProperty("isInactive", false);
            e.addProperty("giveAccess", false);
            e.add("rolesList", rolesList());
            String bad = apply(e, rec);
            if (bad != null)
                return status(false, "INVALID_KEY_OR_REF", bad);
            employees.put(id, e);
            JsonObject res = status(true, null, null);
            res.add("baseRef", ref(id));
            return res;
        }
        case "update": {
            JsonObject rec = args.get(0).getAsJsonObject();
            JsonObject e = employees.get(str(rec, "internalId"));
            if (e == null)
                return status(false, "RCRD_DSNT_EXIST", "That record does not exist.");
            JsonObject copy = e.deepCopy();
            String bad = apply(copy, rec);
            if (bad != null)
                return status(false, "INVALID_KEY_OR_REF", bad);
            employees.put(str(rec, "internalId"), copy);
            JsonObject res = status(true, null, null);
            res.add("baseRef", ref(str(rec, "internalId")));
            return res;
        }
        case "delete": {
            String id = str(args.get(0).getAsJsonObject(), "internalId");
            if (employees.remove(id) == null)
                return status(false, "RCRD_DSNT_EXIST", "That record does not exist.");
            JsonObject res = status(true, null, null);
            res.add("baseRef", ref(id));
            return res;
        }
        case "search": {
            // Only the email and entityId criteria are applied here, and any other field in the
            // criteria is ignored, unlike NetSuite, which filters on every search field it is
            // sent.
            JsonObject crit = args.size() > 0 && args.get(0).isJsonObject() ? args.get(0).getAsJsonObject() : new JsonObject();
            List<String> ids = new ArrayList<String>();
            for (JsonObject e : employees.values())
                if (matches(e, crit, "email") && matches(e, crit, "entityId"))
                    ids.add(str(e, "internalId"));
            String searchId = "WEBSERVICES_" + ACCOUNT + "_" + UUID.randomUUID();
            searches.put(searchId, ids);
            return page(searchId, ids, 1, pageSize(headers));
        }
        case "searchMoreWithId": {
            String searchId = args.get(0).getAsString();
            List<String> ids = searches.get(searchId);
            if (ids == null)
                return status(false, "INVALID_SEARCH", "The search has expired or does not exist.");
            return page(searchId, ids, args.get(1).getAsInt(), pageSize(headers));
        }
        default:
            throw new Fault("UnexpectedErrorFault", "UNEXPECTED_ERROR", "Unknown operation " + op);
        }
    }

    private static int pageSize(JsonObject headers) {
        JsonObject p = headers.has("searchPreferences") ? headers.getAsJsonObject("searchPreferences") : null;
        int size = p != null && p.has("pageSize") ? p.get("pageSize").getAsInt() : 1000;
        return size < 5 ? 5 : size;
    }

    private static boolean matches(JsonObject e, JsonObject crit, String field) {
        if (!crit.has(field) || crit.get(field).isJsonNull())
            return true;
        JsonObject f = crit.getAsJsonObject(field);
        String want = str(f, "searchValue");
        String have = str(e, field);
        String op = str(f, "operator") == null ? "is" : str(f, "operator");
        if (want == null || have == null)
            return false;
        switch (op) {
        case "contains": return have.toLowerCase().contains(want.toLowerCase());
        case "startsWith": return have.toLowerCase().startsWith(want.toLowerCase());
        default: return have.equalsIgnoreCase(want);
        }
    }

    private JsonObject page(String searchId, List<String> ids, int pageIndex, int pageSize) {
        int totalPages = Math.max(1, (ids.size() + pageSize - 1) / pageSize);
        JsonObject res = status(true, null, null);
        res.addProperty("totalRecords", ids.size());
        res.addProperty("pageSize", pageSize);
        res.addProperty("totalPages", totalPages);
        res.addProperty("pageIndex", pageIndex);
        res.addProperty("searchId", searchId);
        JsonArray recs = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < ids.size() && i < pageIndex * pageSize; i++) {
            JsonObject e = employees.get(ids.get(i));
            if (e != null)
                recs.add(visible(e));
        }
        JsonObject list = new JsonObject();
        list.add("record", recs);
        res.add("recordList", list);
        return res;
    }

    /** An employee as the service returns it: passwords are never sent back. */
    private static JsonObject visible(JsonObject e) {
        JsonObject v = e.deepCopy();
        v.remove("password");
        v.remove("password2");
        return v;
    }

    /** Copies the fields sent onto the employee; roles must name roles of the account. Returns an error or null. */
    private String apply(JsonObject e, JsonObject rec) {
        if (rec.has("password") && !rec.get("password").isJsonNull()) {
            if (!str(rec, "password").equals(str(rec, "password2")))
                return "The passwords do not match.";
            if (str(rec, "password").length() < 6)
                return "The password must be at least 6 characters long.";
        }
        if (rec.has("rolesList") && !rec.get("rolesList").isJsonNull()) {
            JsonArray rs = rec.getAsJsonObject("rolesList").has("roles") ? rec.getAsJsonObject("rolesList").getAsJsonArray("roles") : new JsonArray();
            List<String> ids = new ArrayList<String>();
            for (JsonElement r : rs) {
                String id = str(r.getAsJsonObject().getAsJsonObject("selectedRole"), "internalId");
                if (!roles.containsKey(id))
                    return "Invalid role reference key " + id + ".";
                ids.add(id);
            }
            e.add("rolesList", rolesList(ids.toArray(new String[0])));
        }
        for (Map.Entry<String, JsonElement> f : rec.entrySet())
            if (!f.getKey().equals("rolesList") && !f.getKey().equals("internalId") && !f.getValue().isJsonNull())
                e.add(f.getKey(), f.getValue());
        return null;
    }
}
