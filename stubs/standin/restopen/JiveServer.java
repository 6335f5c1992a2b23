/*
 * Stand-in of a target system of the rest-open part (not the project's code): the Jive Core REST
 * API v3 (/api/core/v3) on loopback, reduced to what the Jive connector calls: people (list with
 * count, startIndex and the include-disabled filter, read by id or username, create, update by PUT,
 * delete) and security groups (list, read, create, update, delete, their members and
 * administrators, adding members by person URI and removing them). Lists answer {"list": [...],
 * "links": {"next": URL}} while more remain; errors {"error": {"status": N, "message": ...}}.
 * Basic authentication with the admin's username and password. Data lives in memory, seeded with
 * a few plain records. Start with main(port).
 */
package standin.restopen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves Jive-style JSON on loopback. Each request is checked against one fixed Basic credential.
 * Then, under a lock on the instance, answer routes it by path segments and method over in-memory
 * maps of people, security groups and each group's member and administrator id lists. Errors are
 * thrown as Answer, which handle turns into the error body. page slices lists by startIndex and
 * count and adds the next link. start builds, starts and seeds the server, and stop ends it.
 */
public class JiveServer {

    public static final String ADMIN = "jiveadmin";
    public static final String PASSWORD = "secret";
    /**
     * Every published and updated date is this one fixed stamp, whereas a real server records the
     * actual time of each change.
     */
    private static final String STAMP = "2024-02-01T10:00:00.000+0000";

    private final Map<String, JsonObject> people = new LinkedHashMap<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, List<String>> members = new LinkedHashMap<>();
    private final Map<String, List<String>> administrators = new LinkedHashMap<>();
    private int ids = 2000;
    private HttpServer server;
    private String base;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18113;
        start(port);
        System.err.println("JiveServer listening on 127.0.0.1:" + port);
    }

    public static JiveServer start(int port) throws IOException {
        JiveServer jive = new JiveServer();
        jive.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        jive.server.createContext("/", jive::handle);
        jive.server.start();
        jive.base = "http://127.0.0.1:" + jive.server.getAddress().getPort() + "/api/core/v3";
        jive.seed();
        return jive;
    }

    public void stop() {
        server.stop(0);
    }

    private void seed() {
        person("1001", ADMIN, "Jive", "Admin", "jiveadmin@example.com", true);
        person("1002", "hwalker", "Hana", "Walker", "hwalker@example.com", true);
        person("1003", "iramos", "Ivan", "Ramos", "iramos@example.com", true);
        person("1004", "jkim", "Jun", "Kim", "jkim@example.com", false);
        group("3001", "Moderators", "Community moderators");
        group("3002", "Partners", "Partner accounts");
        members.get("3001").add("1002");
        members.get("3001").add("1003");
        members.get("3002").add("1004");
        administrators.get("3001").add("1001");
    }

    private void person(String id, String username, String given, String family, String email, boolean enabled) {
        JsonObject p = JsonParser.parseString("{\"jive\": {}, \"name\": {}, \"emails\": []}").getAsJsonObject();
        p.getAsJsonObject("jive").addProperty("username", username);
        p.getAsJsonObject("jive").addProperty("enabled", enabled);
        p.getAsJsonObject("name").addProperty("givenName", given);
        p.getAsJsonObject("name").addProperty("familyName", family);
        JsonObject mail = new JsonObject();
        mail.addProperty("value", email);
        mail.addProperty("jive_label", "Email");
        mail.addProperty("primary", true);
        p.getAsJsonArray("emails").add(mail);
        save("people", id, p);
    }

    private void group(String id, String name, String description) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.addProperty("description", description);
        save("securityGroups", id, g);
    }

    /** Stores a person or group with its id, type, dates and resources; fills the derived fields. */
    private JsonObject save(String kind, String id, JsonObject o) {
        o.addProperty("id", id);
        o.addProperty("type", kind.equals("people") ? "person" : "securityGroup");
        if (!o.has("published"))
            o.addProperty("published", STAMP);
        o.addProperty("updated", STAMP);
        if (kind.equals("people")) {
            JsonObject name = o.has("name") ? o.getAsJsonObject("name") : new JsonObject();
            String formatted = (str(name, "givenName") + " " + str(name, "familyName")).trim();
            name.addProperty("formatted", formatted);
            o.add("name", name);
            o.addProperty("displayName", formatted);
            // Passwords sent on create or update are dropped here; they are never stored and never
            // checked.
            o.remove("password");
            if (o.has("jive"))
                o.getAsJsonObject("jive").remove("password");
            people.put(id, o);
        } else {
            groups.put(id, o);
            members.putIfAbsent(id, new ArrayList<>());
            administrators.putIfAbsent(id, new ArrayList<>());
        }
        return o;
    }

    private static String str(JsonObject o, String name) {
        return (o != null && o.has(name) && !o.get(name).isJsonNull()) ? o.get(name).getAsString() : "";
    }

    private static class Answer extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Answer(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            synchronized (this) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String expected = "Basic " + Base64.getEncoder().encodeToString((ADMIN + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
                if (!expected.equals(auth))
                    throw new Answer(401, "Bad credentials");
                String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
                if (!path.startsWith("/api/core/v3/"))
                    throw new Answer(404, "No such resource " + path);
                String[] p = path.substring("/api/core/v3/".length()).split("/");
                Map<String, String> query = new LinkedHashMap<>();
                String raw = ex.getRequestURI().getRawQuery();
                if (raw != null)
                    for (String pair : raw.split("&"))
                        query.put(pair.replaceFirst("=.*", ""), URLDecoder.decode(pair.replaceFirst("^[^=]*=?", ""), StandardCharsets.UTF_8));
                ByteArrayOutputStream in = new ByteArrayOutputStream();
                ex.getRequestBody().transferTo(in);
                String text = in.toString(StandardCharsets.UTF_8);
                body = answer(ex.getRequestMethod(), p, query, text.isEmpty() ? null : JsonParser.parseString(text));
                if (body == null)
                    status = 204;
                else if (ex.getRequestMethod().equals("POST"))
                    status = 201;
            }
        } catch (Answer a) {
            status = a.status;
            JsonObject error = new JsonObject();
            error.addProperty("status", a.status);
            error.addProperty("message", a.getMessage());
            JsonObject wrapper = new JsonObject();
            wrapper.add("error", error);
            body = wrapper;
        }
        // The body is sent as plain JSON. Real Jive v3 puts a throw 'allowIllegalResourceCall is
        // false.'; line before the JSON, and this stub leaves it out.
        ex.getResponseHeaders().add("Content-Type", "application/json");
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private JsonObject page(String path, List<JsonObject> all, Map<String, String> query) {
        int start = Integer.parseInt(query.getOrDefault("startIndex", "0"));
        int count = Integer.parseInt(query.getOrDefault("count", "25"));
        JsonArray list = new JsonArray();
        for (int i = start; i < all.size() && i < start + count; i++)
            list.add(all.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("startIndex", start);
        page.addProperty("itemsPerPage", count);
        page.add("list", list);
        JsonObject links = new JsonObject();
        if (start + count < all.size())
            links.addProperty("next", base + "/" + path + "?count=" + count + "&startIndex=" + (start + count));
        page.add("links", links);
        return page;
    }

    private JsonElement answer(String method, String[] p, Map<String, String> query, JsonElement in) {
        String kind = p[0];
        if (!kind.equals("people") && !kind.equals("securityGroups"))
            throw new Answer(404, "No such resource " + kind);
        Map<String, JsonObject> store = kind.equals("people") ? people : groups;
        if (p.length == 1) {
            if (method.equals("GET")) {
                List<JsonObject> all = new ArrayList<>();
                // Only the exact filter text include-disabled(true) adds disabled people, and no
                // other Jive filter is applied.
                boolean disabledToo = "include-disabled(true)".equals(query.get("filter"));
                for (JsonObject o : store.values())
                    if (disabledToo || !kind.equals("people") || o.getAsJsonObject("jive").get("enabled").getAsBoolean())
                        all.add(o);
                return page(kind, all, query);
            }
            if (method.equals("POST")) {
                JsonObject o = in.getAsJsonObject();
                if (kind.equals("people")) {
                    String username = o.has("jive") ? str(o.getAsJsonObject("jive"), "username") : "";
                    if (username.isEmpty())
                        throw new Answer(400, "api.core.v3.error.missing_username");
                    if (!o.getAsJsonObject("jive").has("password"))
                        throw new Answer(400, "api.core.v3.error.missing_password");
                    if (people.values().stream().anyMatch(x -> username.equals(str(x.getAsJsonObject("jive"), "username"))))
                        throw new Answer(409, "A user with username " + username + " already exists");
                    if (!o.getAsJsonObject("jive").has("enabled"))
                        o.getAsJsonObject("jive").addProperty("enabled", true);
                } else if (str(o, "name").isEmpty() || groups.values().stream().anyMatch(x -> str(x, "name").equals(str(o, "name")))) {
                    throw new Answer(409, "A security group named " + str(o, "name") + " already exists");
                }
                return save(kind, String.valueOf(++ids), o);
            }
        }
        if (kind.equals("people") && p.length == 3 && p[1].equals("username")) {
            for (JsonObject o : people.values())
                if (p[2].equals(str(o.getAsJsonObject("jive"), "username")))
                    return o;
            throw new Answer(404, "No person with username " + p[2]);
        }
        JsonObject o = store.get(p[1]);
        if (o == null)
            throw new Answer(404, "No " + kind + " with id " + p[1]);
        if (p.length == 2) {
            if (method.equals("GET"))
                return o;
            if (method.equals("PUT")) {
                for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet())
                    if (!e.getKey().equals("id"))
                        o.add(e.getKey(), e.getValue());
                return save(kind, p[1], o);
            }
            if (method.equals("DELETE")) {
                store.remove(p[1]);
                members.values().forEach(m -> m.remove(p[1]));
                administrators.values().forEach(m -> m.remove(p[1]));
                return null;
            }
        }
        if (kind.equals("securityGroups") && (p[2].equals("members") || p[2].equals("administrators"))) {
            List<String> ids = (p[2].equals("members") ? members : administrators).get(p[1]);
            if (p.length == 3 && method.equals("GET")) {
                List<JsonObject> all = new ArrayList<>();
                ids.forEach(id -> all.add(people.get(id)));
                return page(kind + "/" + p[1] + "/" + p[2], all, query);
            }
            if (p.length == 3 && method.equals("POST")) {
                for (JsonElement uri : in.getAsJsonArray()) {
                    String id = uri.getAsString().replaceFirst(".*/", "");
                    if (!people.containsKey(id))
                        throw new Answer(400, "No person " + uri.getAsString());
                    if (!ids.contains(id))
                        ids.add(id);
                }
                return null;
            }
            if (p.length == 4 && method.equals("DELETE")) {
                if (!ids.remove(p[3]))
                    throw new Answer(404, "Person " + p[3] + " is not a member of " + p[1]);
                return null;
            }
        }
        throw new Answer(405, method + " not allowed");
    }
}
