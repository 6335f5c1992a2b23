/*
 * Stand-in of a target system of the rest-open part (not the project's code): the Dropbox
 * Business team API (POST /2/team/...) on loopback, reduced to what the DropBox connector calls:
 * members (list and continue with a cursor, get_info, add, set_profile, set_admin_permissions,
 * remove) and groups (list, get_info, create, delete, members/add, members/remove,
 * members/set_access_type). Calls carry "Authorization: Bearer TOKEN" (401 otherwise); a call
 * the team refuses answers 409 with {"error_summary": ..., "error": {".tag": ...}}. Data lives in
 * memory, seeded with a few plain records. Start with main(port).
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DropBoxServer {

    public static final String TOKEN = "dropbox-standin-token";

    /** A member: profile fields, role, group ids. */
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    /** Group id to member id to access type (member or owner). */
    private final Map<String, Map<String, String>> access = new LinkedHashMap<>();
    private int ids = 10;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18114;
        start(port);
        System.err.println("DropBoxServer listening on 127.0.0.1:" + port);
    }

    public static DropBoxServer start(int port) throws IOException {
        DropBoxServer db = new DropBoxServer();
        db.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        db.server.createContext("/", db::handle);
        db.server.start();
        db.seed();
        return db;
    }

    public void stop() {
        server.stop(0);
    }

    private void seed() {
        member("dbmid:A1", "olivia@example.com", "Olivia", "Owens", "team_admin");
        member("dbmid:A2", "paul@example.com", "Paul", "Price", "member_only");
        member("dbmid:A3", "quinn@example.com", "Quinn", "Quade", "member_only");
        group("g:G1", "Designers");
        group("g:G2", "Writers");
        join("g:G1", "dbmid:A2", "owner");
        join("g:G1", "dbmid:A3", "member");
        join("g:G2", "dbmid:A3", "member");
    }

    private JsonObject member(String id, String email, String given, String surname, String role) {
        JsonObject m = new JsonObject();
        m.addProperty("team_member_id", id);
        m.addProperty("email", email);
        m.addProperty("given_name", given);
        m.addProperty("surname", surname);
        m.addProperty("role", role);
        m.addProperty("status", "active");
        members.put(id, m);
        return m;
    }

    private JsonObject group(String id, String name) {
        JsonObject g = new JsonObject();
        g.addProperty("group_id", id);
        g.addProperty("group_name", name);
        groups.put(id, g);
        access.put(id, new LinkedHashMap<>());
        return g;
    }

    private void join(String group, String member, String type) {
        access.get(group).put(member, type);
    }

    /** A union value, given as {".tag": ...} or as its tag alone. */
    private static String tagOf(JsonElement e) {
        return e.isJsonObject() ? e.getAsJsonObject().get(".tag").getAsString() : e.getAsString();
    }

    private static JsonObject tag(String tag) {
        JsonObject o = new JsonObject();
        o.addProperty(".tag", tag);
        return o;
    }

    private JsonObject profile(JsonObject m) {
        JsonObject p = new JsonObject();
        String id = m.get("team_member_id").getAsString();
        p.addProperty("team_member_id", id);
        p.addProperty("account_id", "dbid:" + id.substring(6));
        p.addProperty("email", m.get("email").getAsString());
        p.addProperty("email_verified", true);
        p.add("status", tag(m.get("status").getAsString()));
        JsonObject name = new JsonObject();
        String given = m.get("given_name").getAsString();
        String surname = m.get("surname").getAsString();
        name.addProperty("given_name", given);
        name.addProperty("surname", surname);
        name.addProperty("familiar_name", given);
        name.addProperty("display_name", (given + " " + surname).trim());
        p.add("name", name);
        p.add("membership_type", tag("full"));
        if (m.has("external_id"))
            p.addProperty("external_id", m.get("external_id").getAsString());
        JsonArray g = new JsonArray();
        access.forEach((gid, who) -> {
            if (who.containsKey(id))
                g.add(gid);
        });
        p.add("groups", g);
        return p;
    }

    private JsonObject memberInfo(JsonObject m) {
        JsonObject info = tag("member_info");
        info.add("profile", profile(m));
        info.add("role", tag(m.get("role").getAsString()));
        return info;
    }

    private JsonObject groupInfo(JsonObject g) {
        JsonObject info = tag("group_info");
        String id = g.get("group_id").getAsString();
        info.addProperty("group_name", g.get("group_name").getAsString());
        info.addProperty("group_id", id);
        info.add("group_management_type", tag("company_managed"));
        info.addProperty("member_count", access.get(id).size());
        JsonArray list = new JsonArray();
        access.get(id).forEach((mid, type) -> {
            JsonObject entry = new JsonObject();
            entry.add("access_type", tag(type));
            entry.add("profile", profile(members.get(mid)));
            list.add(entry);
        });
        info.add("members", list);
        return info;
    }

    private static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String tag) {
            super(tag);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            synchronized (this) {
                ByteArrayOutputStream in = new ByteArrayOutputStream();
                ex.getRequestBody().transferTo(in);
                if (!("Bearer " + TOKEN).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    status = 401;
                    body = "{\"error_summary\": \"invalid_access_token/..\", \"error\": {\".tag\": \"invalid_access_token\"}}";
                } else {
                    String text = in.toString(StandardCharsets.UTF_8);
                    JsonObject req = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                    JsonElement answer = answer(ex.getRequestURI().getPath().replaceFirst("^.*/team/", ""), req);
                    body = answer == null ? "null" : new Gson().toJson(answer);
                }
            }
        } catch (Refused r) {
            status = 409;
            body = "{\"error_summary\": \"" + r.getMessage() + "/..\", \"error\": {\".tag\": \"" + r.getMessage() + "\"}}";
        } catch (RuntimeException e) {
            status = 400;
            body = "Error in call: " + e;
            System.err.println("DropBoxServer: " + ex.getRequestURI() + " " + e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", status == 400 ? "text/plain" : "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String memberId(JsonObject selector) {
        String id = selector.has("team_member_id") ? selector.get("team_member_id").getAsString()
            : members.values().stream().filter(m -> selector.has("email") && m.get("email").getAsString().equals(selector.get("email").getAsString()))
                .map(m -> m.get("team_member_id").getAsString()).findFirst().orElse("");
        if (!members.containsKey(id))
            throw new Refused("user_not_found");
        return id;
    }

    private String groupId(JsonObject selector) {
        String id = selector.has("group_id") ? selector.get("group_id").getAsString() : "";
        if (!groups.containsKey(id))
            throw new Refused("group_not_found");
        return id;
    }

    /** A page of a list: the first from limit, the next ones from the cursor ("offset:limit"). */
    private JsonObject page(String listName, List<JsonElement> all, JsonObject req) {
        int offset = 0;
        int limit;
        if (req.has("cursor")) {
            String[] c = req.get("cursor").getAsString().split(":");
            offset = Integer.parseInt(c[0]);
            limit = Integer.parseInt(c[1]);
        } else {
            limit = req.has("limit") ? req.get("limit").getAsInt() : 1000;
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++)
            list.add(all.get(i));
        JsonObject page = new JsonObject();
        page.add(listName, list);
        // The cursor is plain "offset:limit" text, where Dropbox gives an opaque cursor. For
        // example, limit 2 with no cursor gives "2:2", and that cursor gives the next two.
        page.addProperty("cursor", (offset + limit) + ":" + limit);
        page.addProperty("has_more", offset + limit < all.size());
        return page;
    }

    private JsonElement answer(String call, JsonObject req) {
        switch (call) {
        case "members/list":
        case "members/list/continue": {
            List<JsonElement> all = new ArrayList<>();
            boolean removedToo = req.has("include_removed") && req.get("include_removed").getAsBoolean();
            for (JsonObject m : members.values())
                if (removedToo || !m.get("status").getAsString().equals("removed"))
                    all.add(memberInfo(m));
            return page("members", all, req);
        }
        case "members/get_info": {
            JsonArray out = new JsonArray();
            for (JsonElement sel : req.getAsJsonArray("members")) {
                JsonObject s = sel.getAsJsonObject();
                String key = tagOf(s);
                String value = s.has(key) ? s.get(key).getAsString() : "";
                JsonObject found = members.values().stream()
                    .filter(m -> m.has(key) && m.get(key).getAsString().equalsIgnoreCase(value)).findFirst().orElse(null);
                if (found != null) {
                    out.add(memberInfo(found));
                } else {
                    JsonObject missing = tag("id_not_found");
                    missing.addProperty("id_not_found", value);
                    out.add(missing);
                }
            }
            return out;
        }
        case "members/add": {
            JsonArray complete = new JsonArray();
            for (JsonElement e : req.getAsJsonArray("new_members")) {
                JsonObject n = e.getAsJsonObject();
                String email = n.has("member_email") ? n.get("member_email").getAsString() : "";
                if (members.values().stream().anyMatch(m -> m.get("email").getAsString().equalsIgnoreCase(email))) {
                    JsonObject already = tag("user_already_on_team");
                    already.addProperty("user_already_on_team", email);
                    complete.add(already);
                    continue;
                }
                // The member is added at once and the answer is always "complete", whereas Dropbox
                // may instead answer with an async_job_id to poll.
                JsonObject m = member("dbmid:A" + (++ids), email, n.has("member_given_name") ? n.get("member_given_name").getAsString() : "",
                    n.has("member_surname") ? n.get("member_surname").getAsString() : "",
                    n.has("role") ? tagOf(n.get("role")) : "member_only");
                if (n.has("member_external_id"))
                    m.addProperty("external_id", n.get("member_external_id").getAsString());
                JsonObject success = memberInfo(m);
                success.addProperty(".tag", "success");
                complete.add(success);
            }
            JsonObject out = tag("complete");
            out.add("complete", complete);
            return out;
        }
        case "members/set_profile": {
            JsonObject m = members.get(memberId(req.getAsJsonObject("user")));
            for (String f : new String[] { "given_name", "surname", "email", "external_id" })
                if (req.has("new_" + f))
                    m.addProperty(f, req.get("new_" + f).getAsString());
            return profile(m);
        }
        case "members/set_admin_permissions": {
            JsonObject m = members.get(memberId(req.getAsJsonObject("user")));
            m.addProperty("role", tagOf(req.get("new_role")));
            JsonObject out = new JsonObject();
            out.addProperty("team_member_id", m.get("team_member_id").getAsString());
            out.add("role", tag(m.get("role").getAsString()));
            return out;
        }
        case "members/remove": {
            String id = memberId(req.getAsJsonObject("user"));
            if (members.get(id).get("role").getAsString().equals("team_admin")
                && members.values().stream().filter(m -> m.get("role").getAsString().equals("team_admin")).count() == 1)
                throw new Refused("remove_last_admin");
            // The member is dropped from the map, not marked "removed", so include_removed in
            // members/list finds nothing more in this stub. Dropbox keeps removed members
            // listable, and may answer with an async job.
            members.remove(id);
            access.values().forEach(a -> a.remove(id));
            return tag("complete");
        }
        case "groups/list":
        case "groups/list/continue": {
            List<JsonElement> all = new ArrayList<>();
            for (JsonObject g : groups.values()) {
                JsonObject summary = new JsonObject();
                summary.addProperty("group_name", g.get("group_name").getAsString());
                summary.addProperty("group_id", g.get("group_id").getAsString());
                summary.addProperty("member_count", access.get(g.get("group_id").getAsString()).size());
                all.add(summary);
            }
            return page("groups", all, req);
        }
        case "groups/get_info": {
            JsonArray out = new JsonArray();
            for (JsonElement id : req.getAsJsonArray("group_ids")) {
                // An unknown id refuses the whole call here, whereas Dropbox answers that id with
                // an id_not_found item and still returns the rest.
                if (!groups.containsKey(id.getAsString()))
                    throw new Refused("group_not_found");
                out.add(groupInfo(groups.get(id.getAsString())));
            }
            return out;
        }
        case "groups/create": {
            String name = req.has("group_name") ? req.get("group_name").getAsString() : "";
            // An empty name is refused as group_name_already_used in this stub, where Dropbox
            // gives group_name_invalid.
            if (name.isEmpty() || groups.values().stream().anyMatch(g -> g.get("group_name").getAsString().equalsIgnoreCase(name)))
                throw new Refused("group_name_already_used");
            JsonObject info = groupInfo(group("g:G" + (++ids), name));
            info.remove("members");
            return info;
        }
        case "groups/delete": {
            String id = groupId(req);
            groups.remove(id);
            access.remove(id);
            return tag("complete");
        }
        case "groups/members/add":
        case "groups/members/remove":
        case "groups/members/set_access_type": {
            // the group and its users come as selectors ("group", "user"), or flat (group_id, team_member_id)
            String gid = groupId(req.has("group") ? req.getAsJsonObject("group") : req);
            if (call.endsWith("add")) {
                for (JsonElement e : req.getAsJsonArray("members")) {
                    JsonObject entry = e.getAsJsonObject();
                    String mid = memberId(entry.has("user") ? entry.getAsJsonObject("user") : entry);
                    if (access.get(gid).containsKey(mid))
                        throw new Refused("duplicate_user");
                    access.get(gid).put(mid, tagOf(entry.get("access_type")));
                }
            } else if (call.endsWith("remove")) {
                for (JsonElement e : req.getAsJsonArray(req.has("users") ? "users" : "members")) {
                    String mid = memberId(e.getAsJsonObject());
                    if (access.get(gid).remove(mid) == null)
                        throw new Refused("member_not_in_group");
                }
            } else {
                String mid = memberId(req.has("user") ? req.getAsJsonObject("user") : req);
                if (!access.get(gid).containsKey(mid))
                    throw new Refused("member_not_in_group");
                access.get(gid).put(mid, tagOf(req.get("access_type")));
                return new JsonArray();
            }
            JsonObject out = new JsonObject();
            out.add("group_info", groupInfo(groups.get(gid)));
            out.addProperty("async_job_id", "");
            return out;
        }
        default:
            throw new IllegalArgumentException("Unknown API function: " + call);
        }
    }
}
