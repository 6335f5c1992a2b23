/*
 * Stand-in of the target system of the servicenow part (not the project's code): a ServiceNow
 * instance reduced to what the connectors call, one JDK HTTP server on loopback:
 *  - the Table API (/api/now[/v1|/v2]/table/TABLE[/SYS_ID]): queries with encoded queries
 *    (sysparm_query: =, !=, >=, <=, >, <, LIKE, STARTSWITH, dot-walked fields, ^, ^OR, ^NQ),
 *    sysparm_fields (dot-walked too), sysparm_display_value (false, true, all),
 *    sysparm_exclude_reference_link, sysparm_limit and sysparm_offset; reads and deletes by sys_id.
 *    A query that matches nothing answers 404 "No Record found" in v1 and an empty list otherwise;
 *  - the Import Set API (/api/now[/v1]/import/STAGING) with the transforms of the connector's
 *    scoped application: users, groups, group members, user roles, group roles and their delete
 *    tables, answering inserted, updated, deleted, ignored or error per row;
 *  - the OAuth token endpoint (/oauth_token.do: refresh_token and password grants);
 *  - a ticket endpoint (/api/x_sapo_iiq_connect/ticket): a POST creates an incident, or updates
 *    the one its servicenow_number names.
 * Tables: sys_user, sys_user_group, sys_user_role, sys_user_grmember, sys_user_has_role
 * (group roles are inherited by the members, inherited=true, granted_by the group),
 * sys_group_has_role, sys_user_role_contains, sys_audit_delete (deleted memberships, their record
 * as an XML payload) and incident. Basic or bearer authentication; writes need the admin role.
 * Data lives in memory, seeded with a few plain records. Start with main(port).
 */
package standin.servicenow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServiceNowServer {

    public static final String ADMIN = "admin";
    public static final String ADMIN_PASSWORD = "secret";
    public static final String CLIENT_ID = "iiq-client";
    public static final String CLIENT_SECRET = "iiq-secret";
    public static final String REFRESH_TOKEN = "refresh-admin";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] TABLES = { "sys_user", "sys_user_group", "sys_user_role", "sys_user_grmember",
        "sys_user_has_role", "sys_group_has_role", "sys_user_role_contains", "sys_audit_delete", "incident" };
    /** Reference fields: "table.field" to the table they point at. */
    private static final Map<String, String> REFS = new HashMap<>();
    static {
        REFS.put("sys_user.manager", "sys_user");
        REFS.put("sys_user_grmember.user", "sys_user");
        REFS.put("sys_user_grmember.group", "sys_user_group");
        REFS.put("sys_user_has_role.user", "sys_user");
        REFS.put("sys_user_has_role.role", "sys_user_role");
        REFS.put("sys_user_has_role.granted_by", "sys_user_group");
        REFS.put("sys_group_has_role.group", "sys_user_group");
        REFS.put("sys_group_has_role.role", "sys_user_role");
        REFS.put("sys_group_has_role.granted_by", "sys_user_group");
        REFS.put("sys_user_role_contains.role", "sys_user_role");
        REFS.put("sys_user_role_contains.contains", "sys_user_role");
        REFS.put("incident.caller_id", "sys_user");
    }

    private final Map<String, Map<String, Map<String, String>>> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private HttpServer server;
    private String base;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18110;
        try {
            start(port);
            System.err.println("ServiceNowServer listening on 127.0.0.1:" + port);
        } catch (BindException e) {
            System.err.println("ServiceNowServer: port " + port + " already in use, using the running one");
            throw e;
        }
    }

    /** Starts a server on the port (0 picks a free one) and returns it. */
    public static ServiceNowServer start(int port) throws IOException {
        ServiceNowServer sn = new ServiceNowServer();
        sn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        sn.server.createContext("/", sn::handle);
        sn.server.start();
        sn.base = "http://127.0.0.1:" + sn.server.getAddress().getPort();
        sn.seed();
        return sn;
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ data

    private void seed() {
        for (String t : TABLES)
            tables.put(t, new LinkedHashMap<>());
        String seeded = "2024-01-15 09:00:00";
        String[][] roles = { { "r1", "admin" }, { "r2", "itil" }, { "r3", "catalog_admin" }, { "r4", "knowledge" },
            { "r5", "approver_user" } };
        for (String[] r : roles)
            put("sys_user_role", r[0], seeded, "name", r[1], "description", r[1] + " role");
        String[][] groups = { { "g1", "Service Desk" }, { "g2", "Network" }, { "g3", "CAB Approval" } };
        for (String[] g : groups)
            put("sys_user_group", g[0], seeded, "name", g[1], "description", g[1] + " team", "active", "true");
        String[][] users = { { "u1", "admin", "System", "Administrator", ADMIN_PASSWORD, "true", "false", "" },
            { "u2", "ada.lovelace", "Ada", "Lovelace", "Passw0rd!", "true", "false", "u1" },
            { "u3", "alan.turing", "Alan", "Turing", "Passw0rd!", "true", "false", "u2" },
            { "u4", "grace.hopper", "Grace", "Hopper", "Passw0rd!", "true", "true", "u2" },
            { "u5", "edsger.dijkstra", "Edsger", "Dijkstra", "Passw0rd!", "false", "false", "u1" } };
        for (String[] u : users)
            put("sys_user", u[0], seeded, "user_name", u[1], "first_name", u[2], "last_name", u[3],
                "name", u[2] + " " + u[3], "email", u[1] + "@example.com", "title", u[0].equals("u1") ? "Administrator" : "Engineer",
                "user_password", u[4], "active", u[5], "locked_out", u[6], "manager", u[7], "password_needs_reset", "false");
        put("sys_user_role_contains", "c1", seeded, "role", "r2", "contains", "r4");
        put("sys_group_has_role", "gr1", seeded, "group", "g1", "role", "r2", "inherits", "true", "granted_by", "");
        put("sys_group_has_role", "gr2", seeded, "group", "g3", "role", "r5", "inherits", "true", "granted_by", "");
        put("sys_user_has_role", "ur1", seeded, "user", "u1", "role", "r1", "inherited", "false", "granted_by", "", "state", "active");
        put("sys_user_has_role", "ur2", seeded, "user", "u3", "role", "r3", "inherited", "false", "granted_by", "", "state", "active");
        addMember("u2", "g1", seeded);
        addMember("u3", "g1", seeded);
        addMember("u3", "g2", seeded);
        addMember("u4", "g3", seeded);
        put("incident", "i1", seeded, "number", "INC0010001", "short_description", "Printer on floor 2 is jammed",
            "description", "", "state", "1", "priority", "4", "caller_id", "u3", "watch_list", "");
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /**
     * Users, groups, roles and incidents get short prefixed ids here, such as u6 or g4, and the
     * other tables get 32 hex characters from a random UUID. ServiceNow gives every record a
     * 32-character hexadecimal sys_id.
     */
    private String nextId(String table) {
        String prefix = table.equals("sys_user") ? "u" : table.equals("sys_user_group") ? "g"
            : table.equals("sys_user_role") ? "r" : table.equals("incident") ? "i" : null;
        if (prefix == null)
            return UUID.randomUUID().toString().replace("-", "");
        int n = tables.get(table).size() + 1;
        while (tables.get(table).containsKey(prefix + n))
            n++;
        return prefix + n;
    }

    private Map<String, String> put(String table, String id, String time, String... fields) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("sys_id", id == null ? nextId(table) : id);
        for (int i = 0; i + 1 < fields.length; i += 2)
            rec.put(fields[i], fields[i + 1]);
        rec.put("sys_created_on", time);
        rec.put("sys_updated_on", time);
        tables.get(table).put(rec.get("sys_id"), rec);
        return rec;
    }

    private Map<String, String> find(String table, String field, String value) {
        for (Map<String, String> rec : tables.get(table).values())
            if (value != null && value.equals(rec.get(field)))
                return rec;
        return null;
    }

    private List<Map<String, String>> findAll(String table, String... fieldValues) {
        List<Map<String, String>> found = new ArrayList<>();
        outer:
        for (Map<String, String> rec : tables.get(table).values()) {
            for (int i = 0; i + 1 < fieldValues.length; i += 2)
                if (!fieldValues[i + 1].equals(rec.get(fieldValues[i])))
                    continue outer;
            found.add(rec);
        }
        return found;
    }

    private String display(String table, String id) {
        Map<String, String> rec = tables.get(table).get(id);
        if (rec == null)
            return "";
        return table.equals("incident") ? rec.get("number") : rec.getOrDefault("name", id);
    }

    /** A membership, and the roles of the group inherited by the user. */
    private Map<String, String> addMember(String user, String group, String time) {
        Map<String, String> m = put("sys_user_grmember", null, time, "user", user, "group", group);
        for (Map<String, String> gr : findAll("sys_group_has_role", "group", group))
            put("sys_user_has_role", null, time, "user", user, "role", gr.get("role"), "inherited", "true",
                "granted_by", group, "state", "active");
        return m;
    }

    private void addGroupRole(String group, String role, String time) {
        put("sys_group_has_role", null, time, "group", group, "role", role, "inherits", "true", "granted_by", "");
        for (Map<String, String> m : findAll("sys_user_grmember", "group", group))
            put("sys_user_has_role", null, time, "user", m.get("user"), "role", role, "inherited", "true",
                "granted_by", group, "state", "active");
    }

    /** Deletes a record with what depends on it; deleted memberships go to sys_audit_delete. */
    private void deleteRecord(String table, String id) {
        Map<String, String> rec = tables.get(table).remove(id);
        if (rec == null)
            return;
        String time = now();
        if (table.equals("sys_user_grmember") || table.equals("sys_user_has_role")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + table + ">");
            for (Map.Entry<String, String> e : rec.entrySet()) {
                String ref = REFS.get(table + "." + e.getKey());
                xml.append('<').append(e.getKey());
                if (ref != null)
                    xml.append(" display_value=\"").append(display(ref, e.getValue())).append('"');
                xml.append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
            }
            xml.append("</").append(table).append('>');
            put("sys_audit_delete", null, time, "tablename", table, "documentkey", id, "payload", xml.toString());
        }
        if (table.equals("sys_user_grmember"))
            for (Map<String, String> ur : findAll("sys_user_has_role", "user", rec.get("user"), "granted_by", rec.get("group")))
                deleteRecord("sys_user_has_role", ur.get("sys_id"));
        if (table.equals("sys_group_has_role"))
            for (Map<String, String> ur : findAll("sys_user_has_role", "role", rec.get("role"), "granted_by", rec.get("group")))
                deleteRecord("sys_user_has_role", ur.get("sys_id"));
        if (table.equals("sys_user")) {
            for (Map<String, String> m : findAll("sys_user_grmember", "user", id))
                deleteRecord("sys_user_grmember", m.get("sys_id"));
            for (Map<String, String> ur : findAll("sys_user_has_role", "user", id))
                deleteRecord("sys_user_has_role", ur.get("sys_id"));
        }
        if (table.equals("sys_user_group")) {
            for (Map<String, String> m : findAll("sys_user_grmember", "group", id))
                deleteRecord("sys_user_grmember", m.get("sys_id"));
            for (Map<String, String> gr : findAll("sys_group_has_role", "group", id))
                deleteRecord("sys_group_has_role", gr.get("sys_id"));
        }
    }

    // ------------------------------------------------------------------ HTTP

    private static class Answer extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Object body;

        Answer(int status, Object body) {
            super(String.valueOf(status));
            this.status = status;
            this.body = body;
        }
    }

    private static Map<String, Object> error(String message, String detail) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("message", message);
        error.put("detail", detail);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", error);
        body.put("status", "failure");
        return body;
    }

    private void handle(HttpExchange ex) throws IOException {
        Object body;
        int status = 200;
        try {
            synchronized (this) {
                String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
                Map<String, String> query = form(ex.getRequestURI().getRawQuery());
                String text = read(ex.getRequestBody());
                if (path.equals("/oauth_token.do")) {
                    body = token(ex.getRequestMethod(), form(text));
                } else {
                    Map<String, String> caller = authenticate(ex);
                    String[] p = path.split("/");
                    if (path.startsWith("/api/x_sapo_iiq_connect/ticket")) {
                        Object[] answer = ticket(ex.getRequestMethod(), text);
                        status = (Integer) answer[0];
                        body = answer[1];
                    } else if (p.length >= 5 && p[1].equals("api") && p[2].equals("now")) {
                        int i = 3;
                        String version = p[i].matches("v\\d+") ? p[i++] : "v2";
                        String api = p[i++];
                        String table = i < p.length ? p[i++] : "";
                        String id = i < p.length ? p[i] : null;
                        if (api.equals("table") && ex.getRequestMethod().equals("GET")) {
                            body = get(version, table, id, query);
                        } else if (api.equals("table") && ex.getRequestMethod().equals("DELETE") && id != null) {
                            requireAdmin(caller);
                            table(table);
                            if (!tables.get(table).containsKey(id))
                                throw new Answer(404, error("No Record found", "Record doesn't exist or ACL restricts the record deletion"));
                            deleteRecord(table, id);
                            status = 204;
                            body = null;
                        } else if (api.equals("import") && ex.getRequestMethod().equals("POST")) {
                            requireAdmin(caller);
                            status = 201;
                            body = importRow(table, JsonParser.parseString(text.isEmpty() ? "{}" : text).getAsJsonObject());
                        } else {
                            // A Table API POST, PUT or PATCH ends here with 400. ServiceNow's
                            // Table API creates a record on POST and updates one on PUT or PATCH.
                            throw new Answer(400, error("Requested URI does not represent any resource", path));
                        }
                    } else {
                        throw new Answer(400, error("Requested URI does not represent any resource", path));
                    }
                }
            }
        } catch (Answer a) {
            status = a.status;
            body = a.body;
        } catch (RuntimeException e) {
            status = 500;
            body = error(String.valueOf(e), null);
        }
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + Integer.toHexString(ex.hashCode()) + "; Path=/; HttpOnly");
        ex.getResponseHeaders().add("Set-Cookie", "glide_user_route=glide.standin; Path=/");
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text != null && !text.isEmpty())
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return map;
    }

    /** The user a request comes from, by its basic credentials or bearer token; 401 otherwise. */
    private Map<String, String> authenticate(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Map<String, String> user = null;
        if (auth != null && auth.startsWith("Basic ")) {
            String[] up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            user = find("sys_user", "user_name", up[0]);
            if (user != null && (up.length < 2 || !up[1].equals(user.get("user_password"))))
                user = null;
        } else if (auth != null && auth.startsWith("Bearer ")) {
            user = tables.get("sys_user").get(tokens.get(auth.substring(7).trim()));
        }
        if (user == null || !"true".equals(user.get("active")) || "true".equals(user.get("locked_out")))
            throw new Answer(401, error("User Not Authenticated", "Required to provide Auth information"));
        return user;
    }

    private void requireAdmin(Map<String, String> user) {
        for (Map<String, String> ur : findAll("sys_user_has_role", "user", user.get("sys_id")))
            if ("admin".equals(display("sys_user_role", ur.get("role"))))
                return;
        throw new Answer(403, error("User Not Authorized", "The user " + user.get("user_name") + " lacks the admin role"));
    }

    private Map<String, Object> token(String method, Map<String, String> params) {
        Map<String, String> user = null;
        if (method.equals("POST") && CLIENT_ID.equals(params.get("client_id")) && CLIENT_SECRET.equals(params.get("client_secret"))) {
            if ("refresh_token".equals(params.get("grant_type")) && REFRESH_TOKEN.equals(params.get("refresh_token")))
                user = find("sys_user", "user_name", ADMIN);
            if ("password".equals(params.get("grant_type"))) {
                user = find("sys_user", "user_name", params.get("username"));
                if (user != null && !user.get("user_password").equals(params.get("password")))
                    user = null;
            }
        }
        if (user == null) {
            Map<String, Object> denied = new LinkedHashMap<>();
            denied.put("error_description", "access_denied");
            denied.put("error", "server_error");
            throw new Answer(401, denied);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        // The token stays valid until the server stops, whatever expires_in says. ServiceNow
        // refuses an access token once its lifespan has passed.
        tokens.put(token, user.get("sys_id"));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", token);
        body.put("refresh_token", REFRESH_TOKEN);
        body.put("scope", "useraccount");
        body.put("token_type", "Bearer");
        body.put("expires_in", 1799);
        return body;
    }

    // ------------------------------------------------------------------ Table API

    private Map<String, Map<String, String>> table(String table) {
        Map<String, Map<String, String>> t = tables.get(table);
        if (t == null)
            throw new Answer(400, error("Invalid table " + table, null));
        return t;
    }

    private Map<String, Object> get(String version, String table, String id, Map<String, String> query) {
        Map<String, Map<String, String>> t = table(table);
        String display = query.getOrDefault("sysparm_display_value", "false").toLowerCase();
        boolean noLinks = "true".equalsIgnoreCase(query.get("sysparm_exclude_reference_link"));
        String fields = query.get("sysparm_fields");
        Map<String, Object> body = new LinkedHashMap<>();
        if (id != null) {
            Map<String, String> rec = t.get(id);
            if (rec == null)
                throw new Answer(404, error("No Record found", "Record doesn't exist or ACL restricts the record retrieval"));
            body.put("result", render(table, rec, fields, display, noLinks));
            return body;
        }
        List<Map<String, String>> matches = new ArrayList<>();
        for (Map<String, String> rec : t.values())
            if (matches(table, rec, query.get("sysparm_query")))
                matches.add(rec);
        int offset = Integer.parseInt(query.getOrDefault("sysparm_offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("sysparm_limit", "10000"));
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < matches.size() && page.size() < limit; i++)
            page.add(render(table, matches.get(i), fields, display, noLinks));
        if (matches.isEmpty() && version.equals("v1"))
            throw new Answer(404, error("No Record found", "Records matching query not found. Check query parameter or offset parameter"));
        body.put("result", page);
        return body;
    }

    private Object render(String table, Map<String, String> rec, String fields, String display, boolean noLinks) {
        List<String> names = new ArrayList<>();
        if (fields == null || fields.trim().isEmpty()) {
            names.addAll(rec.keySet());
            names.remove("user_password");
        } else {
            for (String f : fields.split(","))
                if (!f.trim().isEmpty())
                    names.add(f.trim());
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (String name : names) {
            String[] walk = resolve(table, rec, name);
            if (walk == null)
                continue;
            String value = walk[1];
            String ref = (walk[0] == null) ? null : REFS.get(walk[0]);
            Object shown;
            if (ref != null && !value.isEmpty()) {
                Map<String, Object> r = new LinkedHashMap<>();
                if (!display.equals("false"))
                    r.put("display_value", display(ref, value));
                if (!noLinks)
                    r.put("link", base + "/api/now/table/" + ref + "/" + value);
                if (!display.equals("true"))
                    r.put("value", value);
                shown = (noLinks && r.size() == 1) ? r.values().iterator().next() : r;
            } else if (display.equals("all")) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("display_value", value);
                r.put("value", value);
                shown = r;
            } else {
                shown = value;
            }
            out.put(name, shown);
        }
        return out;
    }

    /** A field of the record, dot-walked through references: {"table.field" of the last step, value}. */
    private String[] resolve(String table, Map<String, String> rec, String name) {
        String[] steps = name.split("\\.");
        String t = table;
        Map<String, String> r = rec;
        for (int i = 0; i < steps.length; i++) {
            if (r == null)
                return new String[] { null, "" };
            if (!r.containsKey(steps[i]) || steps[i].equals("user_password"))
                return null;
            String value = r.get(steps[i]);
            if (i == steps.length - 1)
                return new String[] { t + "." + steps[i], value == null ? "" : value };
            String ref = REFS.get(t + "." + steps[i]);
            if (ref == null)
                return null;
            t = ref;
            r = tables.get(ref).get(value);
        }
        return null;
    }

    /** An encoded query: ^NQ separates queries (OR), ^ conditions (AND), ^OR alternatives of a condition. */
    private boolean matches(String table, Map<String, String> rec, String query) {
        if (query == null || query.trim().isEmpty())
            return true;
        for (String q : query.split("\\^NQ")) {
            boolean all = true;
            List<List<String>> clauses = new ArrayList<>();
            // An ORDERBY or ORDERBYDESC term starts with OR, so it is handled as a condition that
            // never holds. After another term it is an extra alternative of that term; as the
            // first term it is a clause of its own, so that query matches nothing. Results keep
            // insertion order, while ServiceNow sorts by such a term.
            for (String token : q.split("\\^")) {
                if (token.startsWith("OR") && !clauses.isEmpty())
                    clauses.get(clauses.size() - 1).add(token.substring(2));
                else if (!token.isEmpty())
                    clauses.add(new ArrayList<>(Arrays.asList(token)));
            }
            for (List<String> clause : clauses) {
                boolean any = false;
                for (String c : clause)
                    any |= condition(table, rec, c);
                all &= any;
            }
            if (all)
                return true;
        }
        return false;
    }

    private boolean condition(String table, Map<String, String> rec, String c) {
        for (String op : new String[] { "STARTSWITH", "LIKE", "!=", ">=", "<=", "=", ">", "<" }) {
            int at = c.indexOf(op);
            if (at <= 0)
                continue;
            String[] walk = resolve(table, rec, c.substring(0, at));
            String have = (walk == null) ? "" : walk[1];
            String want = c.substring(at + op.length());
            if (want.equalsIgnoreCase("null"))
                want = "";
            switch (op) {
            case "STARTSWITH": return have.toLowerCase().startsWith(want.toLowerCase());
            case "LIKE": return have.toLowerCase().contains(want.toLowerCase());
            case "!=": return !have.equals(want);
            case "=": return have.equals(want);
            default:
                // Comparisons use plain string order whatever the field type, so "10" counts as
                // less than "9". ServiceNow compares numeric fields as numbers.
                int cmp = have.compareTo(want);
                return op.equals(">=") ? cmp >= 0 : op.equals("<=") ? cmp <= 0 : op.equals(">") ? cmp > 0 : cmp < 0;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ Import Set API

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return (e == null || e.isJsonNull()) ? null : e.getAsString();
    }

    private Map<String, Object> importRow(String staging, JsonObject row) {
        Map<String, Object> result = new LinkedHashMap<>();
        String time = now();
        String target;
        Map<String, String> rec = null;
        String status;
        String message = null;
        // Each staging table's transform is fixed in this switch. ServiceNow runs the transform
        // maps defined on the instance for the staging table.
        switch (staging) {
        case "x_sapo_iiq_connect_sysuser":
        case "x_sapo_iiq_connect_sysusergroup": {
            boolean user = staging.endsWith("sysuser");
            target = user ? "sys_user" : "sys_user_group";
            String key = str(row, user ? "user_sys_id" : "group_sys_id");
            String nameField = user ? "user_name" : "name";
            if (key == null || key.equals("11111")) {
                String name = str(row, nameField);
                if (name == null || name.trim().isEmpty()) {
                    status = "error";
                    message = "Unable to insert: " + nameField + " is empty";
                } else if (find(target, nameField, name) != null) {
                    status = "error";
                    message = "Unable to insert: " + target + " '" + name + "' already exists";
                } else {
                    rec = put(target, null, time, user ? new String[] { "active", "true", "locked_out", "false" } : new String[] { "active", "true" });
                    status = "inserted";
                }
            } else {
                rec = tables.get(target).get(key);
                status = "updated";
                if (rec == null) {
                    status = "error";
                    message = "No " + target + " record with sys_id " + key;
                }
            }
            if (rec != null) {
                for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                    String f = e.getKey().equals("password") ? "user_password" : e.getKey();
                    if (!f.equals("user_sys_id") && !f.equals("group_sys_id") && !f.equals("sys_id") && !e.getValue().isJsonNull())
                        rec.put(f, e.getValue().getAsString().trim());
                }
                if (user && (row.has("first_name") || row.has("last_name")) && !row.has("name"))
                    rec.put("name", (rec.getOrDefault("first_name", "") + " " + rec.getOrDefault("last_name", "")).trim());
                rec.put("sys_updated_on", time);
            }
            break;
        }
        case "x_sapo_iiq_connect_sysusergrmember":
        case "x_sapo_iiq_connect_sysuserhasrole":
        case "x_sapo_iiq_connect_sysgrouphasrole": {
            boolean member = staging.endsWith("grmember");
            boolean userRole = staging.endsWith("sysuserhasrole");
            target = member ? "sys_user_grmember" : userRole ? "sys_user_has_role" : "sys_group_has_role";
            String holderField = userRole || member ? "user" : "group";
            String holderTable = userRole || member ? "sys_user" : "sys_user_group";
            String itemField = member ? "group" : "role";
            String itemTable = member ? "sys_user_group" : "sys_user_role";
            String holder = str(row, holderField);
            String item = str(row, itemField);
            if (!tables.get(holderTable).containsKey(holder)) {
                status = "error";
                message = "Reference field value for " + target + "." + holderField + " rejected: " + holder;
            } else if (!tables.get(itemTable).containsKey(item)) {
                status = "error";
                message = "Reference field value for " + target + "." + itemField + " rejected: " + item;
            } else if (!findAll(target, holderField, holder, itemField, item).stream()
                    .filter(r -> !"true".equals(r.get("inherited"))).findAny().isEmpty()) {
                status = "ignored";
                message = "Row transform ignored: the " + target + " record exists";
            } else {
                rec = member ? addMember(holder, item, time)
                    : userRole ? put(target, null, time, "user", holder, "role", item, "inherited", "false", "granted_by", "", "state", "active")
                    : null;
                if (rec == null) {
                    addGroupRole(holder, item, time);
                    rec = findAll(target, "group", holder, "role", item).get(0);
                }
                status = "inserted";
            }
            break;
        }
        case "x_sapo_iiq_connect_sysuser_d":
        case "x_sapo_iiq_connect_sysusergroup_d":
        case "x_sapo_iiq_connect_sysusergrmember_d":
        case "x_sapo_iiq_connect_sysuserhasrole_d":
        case "x_sapo_iiq_connect_sysgrouphasrole_d": {
            String s = staging.substring("x_sapo_iiq_connect_".length(), staging.length() - 2);
            target = s.equals("sysuser") ? "sys_user" : s.equals("sysusergroup") ? "sys_user_group"
                : s.equals("sysusergrmember") ? "sys_user_grmember" : s.equals("sysuserhasrole") ? "sys_user_has_role" : "sys_group_has_role";
            String key = str(row, s.equals("sysuser") ? "user_sys_id" : s.equals("sysusergroup") ? "group_sys_id" : "sys_id");
            rec = (key == null) ? null : tables.get(target).get(key);
            if (rec == null) {
                status = "error";
                message = "No " + target + " record with sys_id " + key;
            } else {
                deleteRecord(target, key);
                status = "deleted";
                message = "Deleted " + target + " " + key;
            }
            break;
        }
        default:
            throw new Answer(400, error("Invalid staging table", staging));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("transform_map", staging);
        r.put("table", target);
        r.put("display_name", "name");
        r.put("display_value", rec == null ? "" : display(target, rec.get("sys_id")));
        r.put("record_link", rec == null ? "" : base + "/api/now/table/" + target + "/" + rec.get("sys_id"));
        r.put("status", status);
        r.put("sys_id", rec == null ? "" : rec.get("sys_id"));
        if (message != null)
            r.put("status_message", message);
        if (status.equals("error"))
            r.put("error_message", message);
        result.put("import_set", "ISET" + (10000 + counters.merge("import_set", 1, Integer::sum)));
        result.put("staging_table", staging);
        result.put("result", new ArrayList<>(Arrays.asList(r)));
        return result;
    }

    // ------------------------------------------------------------------ ticket endpoint

    /** Creates an incident, or updates the one the body's servicenow_number names. */
    private Object[] ticket(String method, String text) {
        if (!method.equals("POST"))
            throw new Answer(405, error("Method not allowed", method));
        JsonObject row = JsonParser.parseString(text.isEmpty() ? "{}" : text).getAsJsonObject();
        String number = str(row, "servicenow_number");
        Map<String, String> inc;
        int status = 200;
        if (number != null) {
            inc = find("incident", "number", number);
            if (inc == null)
                throw new Answer(404, error("Record not found.", "No incident " + number));
        } else {
            inc = put("incident", null, now(), "number", String.format("INC%07d", 10000 + tables.get("incident").size() + 1),
                "short_description", "", "description", "", "state", "1", "priority", "4", "caller_id", "", "watch_list", "");
            status = 201;
        }
        List<String> warnings = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            String f = e.getKey();
            if (f.equals("servicenow_number"))
                continue;
            if (!inc.containsKey(f) || f.startsWith("sys_") || f.equals("number")) {
                warnings.add("Field '" + f + "' is not writable on incident and was ignored");
                continue;
            }
            List<String> values = new ArrayList<>();
            if (e.getValue().isJsonArray())
                e.getValue().getAsJsonArray().forEach(a -> values.add(a.getAsString()));
            String v = e.getValue().isJsonArray() ? String.join(",", values)
                : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            if (f.equals("caller_id") && !tables.get("sys_user").containsKey(v)) {
                Map<String, String> u = find("sys_user", "user_name", v);
                if (u == null) {
                    warnings.add("Caller '" + v + "' not found");
                    continue;
                }
                v = u.get("sys_id");
            }
            inc.put(f, v);
        }
        inc.put("sys_updated_on", now());
        @SuppressWarnings("unchecked")
        Map<String, Object> body = (Map<String, Object>) render("incident", inc, null, "false", false);
        body.put("servicenow_number", inc.get("number"));
        if (!warnings.isEmpty())
            body.put("warnings", warnings);
        return new Object[] { status, body };
    }
}
