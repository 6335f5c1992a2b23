/*
 * Stand-in of a target system of the rest-open part (not the project's code): the GoToMeeting
 * organizer REST API (the G2M/rest base) on loopback, reduced to what the GoToMeeting connector
 * calls: groups (GET /groups), a group's organizers (GET and POST /groups/KEY/organizers), one
 * organizer (GET, PUT status, DELETE /organizers/KEY). Calls carry "Authorization: OAuth
 * oauth_token=TOKEN"; another token answers 403. Field names follow the API's own spelling per
 * call (organizerKey in a group's list, organizerkey for one organizer, groupkey for groups).
 * Data lives in memory, seeded with a few plain records. Start with main(port).
 */
package standin.restopen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs a loopback HTTP server whose single handler, under a lock on the instance, checks the one
 * fixed token, routes by path segments and method, and reads or changes two in-memory maps of
 * groups and organizers keyed by number. New organizer keys continue from a counter set above the
 * seeded keys. start builds, starts and seeds the server, and stop ends it.
 */
public class GoToMeetingServer {

    public static final String TOKEN = "g2m-standin-token";

    private final Map<Long, Map<String, Object>> groups = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> organizers = new LinkedHashMap<>();
    private long keys = 300;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18112;
        start(port);
        System.err.println("GoToMeetingServer listening on 127.0.0.1:" + port);
    }

    public static GoToMeetingServer start(int port) throws IOException {
        GoToMeetingServer g2m = new GoToMeetingServer();
        g2m.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        g2m.server.createContext("/", g2m::handle);
        g2m.server.start();
        g2m.seed();
        return g2m;
    }

    public void stop() {
        server.stop(0);
    }

    private void seed() {
        group(101L, "Sales", null);
        group(102L, "Support", 101L);
        organizer(201L, 101L, "Ann", "Archer", "ann.archer@example.com", "active");
        organizer(202L, 101L, "Ben", "Baker", "ben.baker@example.com", "active");
        organizer(203L, 102L, "Cleo", "Cole", "cleo.cole@example.com", "suspended");
    }

    private void group(long key, String name, Long parent) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("groupkey", key);
        g.put("groupName", name);
        g.put("parentKey", parent == null ? 0 : parent);
        g.put("status", "active");
        groups.put(key, g);
    }

    private Map<String, Object> organizer(long key, long group, String first, String last, String email, String status) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("organizerKey", key);
        o.put("groupId", group);
        o.put("firstName", first);
        o.put("lastName", last);
        o.put("email", email);
        o.put("status", status);
        // Every organizer gets the same fixed attendee limit and product type; these are constants
        // here and are not read from any account plan.
        o.put("maxNumAttendeesAllowed", 26);
        o.put("productType", "g2m");
        organizers.put(key, o);
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        Object body = null;
        synchronized (this) {
            String method = ex.getRequestMethod();
            // Everything before the first groups or organizers segment is dropped, so the stub
            // answers under any base path, not only under the API's own base.
            String[] p = ex.getRequestURI().getPath().replaceFirst("^.*?/(groups|organizers)", "/$1").split("/");
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(in);
            if (!("OAuth oauth_token=" + TOKEN).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                status = 403;
            } else if (p.length == 2 && p[1].equals("groups") && method.equals("GET")) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> g : groups.values()) {
                    Map<String, Object> out = new LinkedHashMap<>(g);
                    out.put("numOrganizers", organizers.values().stream().filter(o -> o.get("groupId").equals(g.get("groupkey"))).count());
                    list.add(out);
                }
                status = 200;
                body = list;
            } else if (p.length == 4 && p[1].equals("groups") && p[3].equals("organizers")) {
                long group = Long.parseLong(p[2]);
                if (!groups.containsKey(group)) {
                    status = 404;
                } else if (method.equals("GET")) {
                    List<Object> list = new ArrayList<>();
                    organizers.values().stream().filter(o -> o.get("groupId").equals(group)).forEach(list::add);
                    status = 200;
                    body = list;
                } else {
                    JsonObject req = JsonParser.parseString(in.toString(StandardCharsets.UTF_8)).getAsJsonObject();
                    String email = req.has("organizerEmail") ? req.get("organizerEmail").getAsString() : "";
                    if (!email.matches("[^@ ]+@[^@ ]+") || organizers.values().stream().anyMatch(o -> o.get("email").equals(email))) {
                        status = 400;
                    } else {
                        String name = email.substring(0, email.indexOf('@'));
                        String[] parts = (name.contains(".") ? name : name + "." + name).split("\\.", 2);
                        Map<String, Object> o = organizer(++keys, group, cap(parts[0]), cap(parts[1]), email, "active");
                        Map<String, Object> created = new LinkedHashMap<>();
                        created.put("key", String.valueOf(o.get("organizerKey")));
                        created.put("email", email);
                        status = 201;
                        body = List.of(created);
                    }
                }
            } else if (p.length == 3 && p[1].equals("organizers")) {
                Map<String, Object> o = organizers.get(Long.parseLong(p[2]));
                if (o == null) {
                    status = 404;
                } else if (method.equals("GET")) {
                    Map<String, Object> out = new LinkedHashMap<>(o);
                    out.put("organizerkey", out.remove("organizerKey"));
                    out.put("groupName", groups.get(o.get("groupId")).get("groupName"));
                    status = 200;
                    body = List.of(out);
                } else if (method.equals("PUT")) {
                    JsonObject req = JsonParser.parseString(in.toString(StandardCharsets.UTF_8)).getAsJsonObject();
                    String s = req.has("status") ? req.get("status").getAsString() : "";
                    if (!s.equalsIgnoreCase("active") && !s.equalsIgnoreCase("suspended")) {
                        status = 400;
                    } else {
                        o.put("status", s.toLowerCase());
                        status = 204;
                    }
                } else if (method.equals("DELETE")) {
                    organizers.remove(o.get("organizerKey"));
                    status = 204;
                } else {
                    status = 405;
                }
            } else {
                status = 404;
            }
        }
        byte[] bytes = body == null ? new byte[0] : new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, status == 204 || bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0 && status != 204) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static String cap(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
