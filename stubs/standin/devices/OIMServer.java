/*
 * Target-system stand-in (part devices): the REST service in front of Oracle Identity Manager that
 * OIMConnector calls under /iiq/resources (ping, users and groups by id, the resource definitions,
 * and provision, which applies a plan's account requests to the OIM users and returns the plan
 * with a result on each request). Data is held in memory, seeded with a few records, and changed
 * by the plans. With a user and password in the args, requests need those basic credentials.
 * Args: port [user password].
 */
package standin.devices;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.devices.StandInHttp.json;
import static standin.devices.StandInHttp.map;

public class OIMServer {

    private final String user;
    private final String password;

    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> resources = new LinkedHashMap<>();

    public OIMServer(String user, String password) {
        this.user = user;
        this.password = password;
        resources.put("AD User", map("name", "AD User", "identityAttribute", "User ID", "fields", List.of(
                map("label", "User ID", "name", "UD_ADUSER_UID", "type", "String"),
                map("label", "Full Name", "name", "UD_ADUSER_FULLNAME", "type", "String"),
                map("label", "Department", "name", "UD_ADUSER_DEPT", "type", "String"))));
        resources.put("Exchange Mailbox", map("name", "Exchange Mailbox", "identityAttribute", "Alias", "fields", List.of(
                map("label", "Alias", "name", "UD_EXCH_ALIAS", "type", "String"),
                map("label", "Mailbox Database", "name", "UD_EXCH_DB", "type", "String"))));
        user("JDOE", "John", "Doe", "Sales", "0", "0");
        user("ASMITH", "Anna", "Smith", "IT", "0", "1");
        user("BLEE", "Bo", "Lee", "IT", "1", "0");
        account("JDOE", "AD User", "UD_ADUSER_UID", "jdoe", "UD_ADUSER_FULLNAME", "John Doe", "UD_ADUSER_DEPT", "Sales");
        account("JDOE", "Exchange Mailbox", "UD_EXCH_ALIAS", "jdoe", "UD_EXCH_DB", "DB01");
        account("ASMITH", "AD User", "UD_ADUSER_UID", "asmith", "UD_ADUSER_FULLNAME", "Anna Smith", "UD_ADUSER_DEPT", "IT");
        groups.put("Administrators", map("Group Name", "Administrators", "Description", "OIM administrators"));
        groups.put("Helpdesk", map("Group Name", "Helpdesk", "Description", "Password resets"));
    }

    private void user(String login, String first, String last, String org, String disabled, String locked) {
        Map<String, Object> u = map("User Login", login, "First Name", first, "Last Name", last,
                "Email", first.toLowerCase() + "." + last.toLowerCase() + "@example.com", "Organization", org,
                "Users.Disable User", disabled, "Users.Lock User", locked);
        u.put("accounts", new ArrayList<Map<String, Object>>());
        users.put(login, u);
    }

    @SuppressWarnings("unchecked")
    private void account(String login, String resource, Object... fields) {
        Map<String, Object> a = map("resource", resource, "accountId", String.valueOf(1000 + accountCount()),
                "objectStatus", "Provisioned", "processStatus", "Completed", "instanceStatus", "Active",
                "processDate", "2024-02-01 10:00:00", "objectForm", resource, "processForm", resource);
        a.putAll(map(fields));
        ((List<Object>) users.get(login).get("accounts")).add(a);
    }

    @SuppressWarnings("unchecked")
    private int accountCount() {
        int n = 0;
        for (Map<String, Object> u : users.values()) n += ((List<Object>) u.get("accounts")).size();
        return n;
    }

    public static void main(String[] args) throws IOException {
        OIMServer s = new OIMServer(StandInHttp.arg(args, 1, null), StandInHttp.arg(args, 2, null));
        StandInHttp.start(StandInHttp.port(args, 18184), "/iiq/resources/", s::handle);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        if (user != null && !StandInHttp.basicAuth(ex, user, password)) {
            StandInHttp.error(ex, 401, "Unauthorized");
            return;
        }
        String[] p = ex.getRequestURI().getPath().substring("/iiq/resources/".length()).split("/", 2);
        String what = p[0];
        String id = p.length > 1 ? StandInHttp.decode(p[1]) : null;
        String method = ex.getRequestMethod();
        if ("GET".equals(method) && "ping".equals(what)) {
            json(ex, 200, map("status", "ok", "server", "OIM stand-in"));
        } else if ("GET".equals(method) && "users".equals(what)) {
            json(ex, 200, new ArrayList<>(users.keySet()));
        } else if ("GET".equals(method) && "groups".equals(what)) {
            json(ex, 200, new ArrayList<>(groups.keySet()));
        } else if ("GET".equals(method) && "resources".equals(what)) {
            json(ex, 200, new ArrayList<>(resources.keySet()));
        } else if ("GET".equals(method) && id != null && ("user".equals(what) || "group".equals(what) || "resource".equals(what))) {
            Map<String, Object> o = ("user".equals(what) ? users : "group".equals(what) ? groups : resources).get(id);
            // an unknown id answers with no content, as for an object deleted meanwhile
            StandInHttp.send(ex, 200, o == null ? null : StandInHttp.GSON.toJson(o));
        } else if ("POST".equals(method) && "provision".equals(what) && id != null) {
            Map<String, Object> plan = StandInHttp.jsonBody(ex);
            provision(id, plan);
            json(ex, 200, plan);
        } else {
            StandInHttp.error(ex, 404, "Resource not found: " + method + " " + ex.getRequestURI().getPath());
        }
    }

    @SuppressWarnings("unchecked")
    private void provision(String oimUser, Map<String, Object> plan) {
        for (Object o : (List<Object>) plan.getOrDefault("accounts", List.of())) {
            Map<String, Object> req = (Map<String, Object>) o;
            String status;
            try {
                if ("OIM".equalsIgnoreCase((String) req.get("application"))) {
                    applyToUser((String) req.get("nativeIdentity"), req);
                    status = "committed";
                } else {
                    applyToAccount(oimUser, req);
                    status = "queued";
                }
                req.put("result", map("status", status));
            } catch (IllegalArgumentException e) {
                req.put("result", map("status", "failed", "errors", List.of(e.getMessage())));
                // nothing of a failed request is kept: the attributes it had set fail with it, an
                // attribute that failed on its own keeps its error
                for (Object a : (List<Object>) req.getOrDefault("attributes", List.of()))
                    if (map("status", "queued").equals(((Map<String, Object>) a).get("result"))) ((Map<String, Object>) a).put("result", map("status", "failed"));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void applyToUser(String login, Map<String, Object> req) {
        String op = (String) req.get("op");
        Map<String, Object> u = users.get(login);
        if ("Create".equals(op)) {
            if (u != null) throw new IllegalArgumentException("User " + login + " already exists");
            u = new LinkedHashMap<>(map("User Login", login, "Users.Disable User", "0", "Users.Lock User", "0"));
            u.put("accounts", new ArrayList<Map<String, Object>>());
            setAttributes(u, req, null);
            if (u.get("Last Name") == null) throw new IllegalArgumentException("Last Name is required to create user " + login);
            users.put(login, u);
            return;
        }
        if (u == null) throw new IllegalArgumentException("User " + login + " not found");
        switch (op) {
        case "Modify": setAttributes(u, req, null); break;
        // The user leaves the map at once. OIM itself keeps a deleted user's record and marks its
        // status as Deleted.
        case "Delete": users.remove(login); break;
        case "Disable": u.put("Users.Disable User", "1"); break;
        case "Enable": u.put("Users.Disable User", "0"); break;
        case "Unlock": u.put("Users.Lock User", "0"); break;
        case "Lock": u.put("Users.Lock User", "1"); break;
        default: throw new IllegalArgumentException("Unsupported operation " + op);
        }
    }

    @SuppressWarnings("unchecked")
    private void applyToAccount(String login, Map<String, Object> req) {
        String resourceName = (String) req.get("application");
        Map<String, Object> resource = resources.get(resourceName);
        if (resource == null) throw new IllegalArgumentException("Unknown resource " + resourceName);
        Map<String, Object> u = users.get(login);
        if (u == null) throw new IllegalArgumentException("User " + login + " not found");
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map<String, Object> f : (List<Map<String, Object>>) resource.get("fields")) fields.put((String) f.get("label"), (String) f.get("name"));
        String idField = fields.get(resource.get("identityAttribute"));
        List<Map<String, Object>> accounts = (List<Map<String, Object>>) u.get("accounts");
        Map<String, Object> account = null;
        for (Map<String, Object> a : accounts)
            if (resourceName.equals(a.get("resource")) && String.valueOf(req.get("nativeIdentity")).equals(a.get(idField))) account = a;
        String op = (String) req.get("op");
        if ("Create".equals(op)) {
            if (account != null) throw new IllegalArgumentException("Account already provisioned");
            account(login, resourceName, idField, req.get("nativeIdentity"));
            setAttributes(accounts.get(accounts.size() - 1), req, fields);
            return;
        }
        if (account == null) throw new IllegalArgumentException("No " + resourceName + " account " + req.get("nativeIdentity") + " for " + login);
        switch (op) {
        case "Modify": setAttributes(account, req, fields); break;
        // The account leaves the user's list at once. OIM keeps a revoked account and marks it
        // Revoked.
        case "Delete": accounts.remove(account); break;
        case "Disable": account.put("objectStatus", "Disabled"); break;
        case "Enable": account.put("objectStatus", "Provisioned"); break;
        default: throw new IllegalArgumentException("Unsupported operation " + op + " on " + resourceName);
        }
    }

    /** Applies the attribute requests; with fields, names are labels of the resource's fields. */
    @SuppressWarnings("unchecked")
    private static void setAttributes(Map<String, Object> target, Map<String, Object> req, Map<String, String> fields) {
        for (Object o : (List<Object>) req.getOrDefault("attributes", List.of())) {
            Map<String, Object> att = (Map<String, Object>) o;
            String name = (String) att.get("name");
            String key = fields == null ? name : fields.get(name);
            if (key == null || "accounts".equals(key)) {
                att.put("result", map("status", "failed", "errors", List.of("Unknown field " + name)));
                continue;
            }
            Object value = att.get("value");
            String op = (String) att.getOrDefault("op", "Set");
            if ("Remove".equals(op)) {
                if (value == null || value.equals(target.get(key))) target.remove(key);
            } else {
                target.put(key, value);
            }
            att.put("result", map("status", "queued"));
        }
    }
}
