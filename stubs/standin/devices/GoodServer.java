/*
 * Target-system stand-in (part devices): the Good Mobile Control public web service on loopback
 * over HTTPS, answering the calls of the gmcclientapp.ws port stand-in (servers, handhelds and
 * their apps, policy sets, roles and role members, enable, lock, unlock code, wipe, disable,
 * policy set assignment). Data is held in memory, seeded with a few records, and changed by the
 * calls. Calls need basic credentials. Args: port [keystore.p12 storepass user password].
 */
package standin.devices;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static standin.devices.StandInHttp.map;

public class GoodServer {

    /** A service fault, sent back as {"fault": type, "message": text}. */
    static class Fault extends Exception {
        private static final long serialVersionUID = 1L;
        final String type;

        Fault(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    private final String user;
    private final String password;
    private int next = 4;

    final Map<String, Map<String, Object>> servers = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> policySets = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> roles = new LinkedHashMap<>();
    final Map<String, Set<String>> roleMembers = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> entities = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> handhelds = new LinkedHashMap<>();
    final Map<String, List<String>> apps = new LinkedHashMap<>();
    final Map<String, String> unlockCodes = new LinkedHashMap<>();

    public GoodServer(String user, String password) {
        this.user = user;
        this.password = password;
        servers.put("srv-1", map("guid", "srv-1", "hostname", "gmm1.example.com", "productType", "GMM"));
        servers.put("srv-2", map("guid", "srv-2", "hostname", "gmc.example.com", "productType", "GMC"));
        policySets.put("ps-1", map("guid", "ps-1", "name", "Default Policy", "description", "Policy for every device", "isDefault", true));
        policySets.put("ps-2", map("guid", "ps-2", "name", "Executive", "description", "Relaxed policy", "isDefault", false));
        entity("ce-1", "jsmith", "John Smith");
        entity("ce-2", "mjones", "Mary Jones");
        entity("ce-3", "bwayne", "Bruce Wayne");
        role("role-1", "Administrators", "Full console access", "ce-1");
        role("role-2", "Helpdesk", "Device support", "ce-1", "ce-2");
        handheld("hh-1", "ce-1", "iPhone", "DEV-0001", "ps-1", List.of("Good Work", "Good Access"));
        handheld("hh-2", "ce-2", "Android", "DEV-0002", "ps-2", List.of("Good Work"));
        handheld("hh-3", "ce-3", "iPhone", "DEV-0003", "ps-1", List.of());
    }

    private void entity(String guid, String alias, String name) {
        entities.put(guid, map("guid", guid, "nativeGuid", "S-1-5-21-" + guid, "alias", alias, "displayName", name,
                "dn", "CN=" + name + ",OU=Users,DC=example,DC=com", "emailAddress", alias + "@example.com"));
    }

    private void role(String guid, String name, String description, String... members) {
        roles.put(guid, map("guid", guid, "name", name, "description", description));
        roleMembers.put(guid, new LinkedHashSet<>(List.of(members)));
    }

    private Map<String, Object> handheld(String guid, String entity, String type, String deviceId, String policy,
            List<String> appNames) {
        Map<String, Object> e = entities.get(entity);
        Map<String, Object> h = map("guid", guid, "displayName", e.get("displayName"), "handheldID", deviceId,
                "handheldType", type, "policySetGUID", policy, "phone", "+1555000" + guid.substring(3),
                "clientVersion", "2.5.1", "smimeEnabled", false, "serialNo", "SN-" + deviceId,
                "department", "Sales", "osVersion", "iPhone".equals(type) ? "16.1" : "13",
                "eraseDataState", "None", "networkID", "Carrier", "software", "Good Work 3.0",
                "otaProvisioningStatus", "Provisioned", "otaURL", "https://gmc.example.com/ota/" + guid,
                "serverName", "gmm1.example.com", "goodMessagingServerVersion", "8.3",
                "exchangeServer", "mail.example.com", "mailboxDn", e.get("dn"), "aliasName", e.get("alias"),
                "dn", e.get("dn"), "eraseDataRequested", false, "gmxEnabled", true,
                "goodIntranetServer", "intranet.example.com", "email", e.get("emailAddress"),
                "locked", false);
        handhelds.put(guid, h);
        apps.put(guid, new ArrayList<>(appNames));
        return h;
    }

    public static void main(String[] args) throws Exception {
        GoodServer s = new GoodServer(StandInHttp.arg(args, 3, "gmcadmin"), StandInHttp.arg(args, 4, "secret"));
        String store = StandInHttp.arg(args, 1, "examples/data/good-standin.p12");
        char[] pass = StandInHttp.arg(args, 2, "standin").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", StandInHttp.port(args, 18183)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/PublicService", ex -> {
            try {
                s.handle(ex);
            } finally {
                ex.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-good");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        if (!StandInHttp.basicAuth(ex, user, password)) {
            StandInHttp.json(ex, 401, map("fault", "EMFException", "message", "Invalid console credentials"));
            return;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            StandInHttp.send(ex, 405, null);
            return;
        }
        // Requests here are a JSON object with an operation name and an args array, and results
        // and faults go back as JSON, unlike the Good Mobile Control public web service, which
        // speaks SOAP.
        JsonObject req = StandInHttp.GSON.fromJson(StandInHttp.body(ex), JsonObject.class);
        try {
            Object result = call(req.get("operation").getAsString(), req.getAsJsonArray("args"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("result", result);
            StandInHttp.json(ex, 200, reply);
        } catch (Fault f) {
            StandInHttp.json(ex, 500, map("fault", f.type, "message", f.getMessage()));
        }
    }

    private static String str(JsonArray args, int i) {
        JsonElement e = args.size() > i ? args.get(i) : null;
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private Map<String, Object> hh(String guid, String fault) throws Fault {
        Map<String, Object> h = guid == null ? null : handhelds.get(guid);
        if (h == null) {
            throw new Fault(fault, "Handheld " + guid + " not found");
        }
        return h;
    }

    private static Map<String, Object> result(String value, List<String> softErrors) {
        return map("stringResult", value, "softErrors", softErrors);
    }

    private Object call(String op, JsonArray args) throws Fault {
        switch (op) {
        case "getAllServers":
            return map("items", new ArrayList<>(servers.values()));
        case "getServersByProductType": {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> srv : servers.values()) {
                if (srv.get("productType").equals(str(args, 0))) list.add(srv);
            }
            return map("items", list);
        }
        case "getServerGuidByName":
            for (Map<String, Object> srv : servers.values()) {
                if (srv.get("hostname").equals(str(args, 0))) return srv.get("guid");
            }
            return "";
        case "listAllHandhelds": {
            List<Map<String, Object>> list = new ArrayList<>(handhelds.values());
            Comparator<Map<String, Object>> byEmail = Comparator.comparing(h -> (String) h.get("email"));
            boolean asc = args.size() < 4 || args.get(3).isJsonNull() || args.get(3).getAsBoolean();
            list.sort(asc ? byEmail : byEmail.reversed());
            int from = Math.min(args.get(0).getAsInt(), list.size());
            int to = Math.min(from + args.get(1).getAsInt(), list.size());
            return list.subList(from, to);
        }
        case "exportHandheld":
            return hh(str(args, 0), "EMFException");
        case "getAppsForHandheld": {
            hh(str(args, 0), "EMFException");
            List<Object> list = new ArrayList<>();
            for (String a : apps.get(str(args, 0))) list.add(map("name", a));
            return list;
        }
        case "lockHandheld":
            hh(str(args, 0), "EMFException").put("locked", true);
            return result(null, List.of());
        case "getHandheldTemporaryUnlockCode": {
            Map<String, Object> h = hh(str(args, 0), "EMFException");
            if (!h.get("handheldID").equals(str(args, 1))) {
                throw new Fault("EMFException", "Device ID " + str(args, 1) + " does not belong to handheld " + h.get("guid"));
            }
            String code = String.format("%06d", Math.abs((h.get("guid") + ":" + unlockCodes.size()).hashCode()) % 1000000);
            unlockCodes.put((String) h.get("guid"), code);
            h.put("locked", false);
            return result(code, List.of());
        }
        case "wipeHandheld": {
            Map<String, Object> h = hh(str(args, 0), "HandheldException");
            boolean justAppData = args.size() < 2 || args.get(1).isJsonNull() || args.get(1).getAsBoolean();
            h.put("eraseDataRequested", true);
            h.put("eraseDataState", justAppData ? "Enterprise data erase pending" : "Device erase pending");
            apps.get(h.get("guid")).clear();
            List<String> soft = new ArrayList<>();
            if (Boolean.TRUE.equals(h.get("locked"))) soft.add("Handheld is locked; the wipe runs when it next connects");
            return result(null, soft);
        }
        case "disableHandheld":
            hh(str(args, 0), "EMFException");
            handhelds.remove(str(args, 0));
            apps.remove(str(args, 0));
            return result(null, List.of());
        case "enableHandheld": {
            JsonObject p = args.get(0).getAsJsonObject();
            String dn = p.has("userDN") && !p.get("userDN").isJsonNull() ? p.get("userDN").getAsString() : null;
            Map<String, Object> e = null;
            for (Map<String, Object> c : entities.values()) {
                if (c.get("dn").equals(dn)) e = c;
            }
            if (e == null) throw new Fault("EMFException", "No user with DN " + dn);
            for (JsonElement g : p.getAsJsonArray("serverGUIDs")) {
                Map<String, Object> srv = g.isJsonNull() ? null : servers.get(g.getAsString());
                if (srv == null || !"GMM".equals(srv.get("productType"))) throw new Fault("EMFException", "Unknown GMM server " + g);
            }
            String policy = p.has("policySetGUID") && !p.get("policySetGUID").isJsonNull() ? p.get("policySetGUID").getAsString() : "ps-1";
            if (!policySets.containsKey(policy)) throw new Fault("EMFException", "Policy set " + policy + " not found");
            String guid = "hh-" + next++;
            Map<String, Object> h = handheld(guid, (String) e.get("guid"), "Unknown", "PENDING-" + guid, policy, List.of());
            h.put("otaProvisioningStatus", "Pending");
            return guid;
        }
        case "listPolicySets": {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> ps : policySets.values()) {
                Map<String, Object> c = new LinkedHashMap<>(ps);
                c.put("handheldCount", handhelds.values().stream().filter(h -> ps.get("guid").equals(h.get("policySetGUID"))).count());
                list.add(c);
            }
            return list;
        }
        case "listRoles":
            return new ArrayList<>(roles.values());
        case "listRoleMembers": {
            Set<String> members = roleMembers.get(str(args, 0));
            if (members == null) throw new Fault("EMFException", "Role " + str(args, 0) + " not found");
            List<Object> list = new ArrayList<>();
            for (String m : members) list.add(entities.get(m));
            return list;
        }
        case "revokeRole": {
            Set<String> members = roleMembers.get(str(args, 0));
            if (members == null) throw new Fault("EMFException", "Role " + str(args, 0) + " not found");
            for (JsonElement g : args.get(1).getAsJsonArray()) members.remove(g.getAsString());
            return null;
        }
        case "setHandheldsPolicySet": {
            String policy = str(args, 1);
            if (policy == null || !policySets.containsKey(policy)) {
                throw new Fault("PolicySetNotFoundException", "Policy set " + policy + " not found");
            }
            List<Object> items = new ArrayList<>();
            for (JsonElement g : args.get(0).getAsJsonObject().getAsJsonArray("items")) {
                Map<String, Object> h = handhelds.get(g.getAsString());
                if (h == null) {
                    items.add(map("hardError", "Handheld " + g.getAsString() + " not found", "softErrors", List.of()));
                } else {
                    h.put("policySetGUID", policy);
                    items.add(map("hardError", "", "softErrors", List.of()));
                }
            }
            return map("items", items);
        }
        default:
            throw new Fault("EMFException", "Unknown operation " + op);
        }
    }
}
