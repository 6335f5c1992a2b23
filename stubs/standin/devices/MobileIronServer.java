/*
 * Target-system stand-in (part devices): a MobileIron REST API on loopback, serving the calls
 * that MobileIronConnector makes (device list and details, device labels and app inventory (of
 * devices in a device space, or of one as appinventory?UUID), all labels, device registration,
 * label apply/remove, unlock, wipe and retire). Data is held in memory, seeded with a few records,
 * and changed by the calls. Requests need basic credentials.
 * Args: port [user password].
 */
package standin.devices;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.devices.StandInHttp.error;
import static standin.devices.StandInHttp.json;
import static standin.devices.StandInHttp.map;

public class MobileIronServer {

    static final int DEVICE_SPACE = 1;

    private final String user;
    private final String password;
    private int nextUuid = 4;

    final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    final Map<String, Set<String>> deviceLabels = new LinkedHashMap<>();
    final Map<String, List<String>> deviceApps = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> labels = new LinkedHashMap<>();

    public MobileIronServer(String user, String password) {
        this.user = user;
        this.password = password;
        label("1", "All-Smartphones", "Every device");
        label("2", "iOS", "Apple devices");
        label("3", "Android", "Android devices");
        label("4", "Sales Team", "Devices of sales");
        device("u-0001", "jsmith", "I", "iPhone 12", "+15550001", List.of("All-Smartphones", "iOS"), List.of("Mail", "Maps"));
        device("u-0002", "mjones", "A", "Pixel 7", "+15550002", List.of("All-Smartphones", "Android", "Sales Team"), List.of("Chrome"));
        device("u-0003", "bwayne", "A", "Galaxy S22", "+15550003", List.of("All-Smartphones", "Android"), List.of());
    }

    private void label(String id, String name, String description) {
        labels.put(name, map("id", id, "name", name, "description", description));
    }

    private Map<String, Object> device(String uuid, String userId, String platform, String model, String phone,
            List<String> labelNames, List<String> apps) {
        Map<String, Object> d = map("uuid", uuid, "principal", userId, "userId", userId,
                "platform", platformName(platform), "deviceModel", model, "phoneNumber", phone,
                "status", "ACTIVE", "lockStatus", "UNLOCKED", "wipeStatus", "NONE",
                "registeredAt", "2024-01-10T09:00:00Z");
        devices.put(uuid, d);
        deviceLabels.put(uuid, new LinkedHashSet<>(labelNames));
        deviceApps.put(uuid, new ArrayList<>(apps));
        return d;
    }

    private static String platformName(String p) {
        switch (p) {
        case "A": return "Android";
        case "I": return "iOS";
        case "W": return "Windows Phone";
        default: return null;
        }
    }

    public static void main(String[] args) throws IOException {
        MobileIronServer s = new MobileIronServer(StandInHttp.arg(args, 1, "miadmin"), StandInHttp.arg(args, 2, "secret"));
        StandInHttp.start(StandInHttp.port(args, 18182), "/", s::handle);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        if (!StandInHttp.basicAuth(ex, user, password)) {
            error(ex, 401, "Unauthorized");
            return;
        }
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = StandInHttp.query(ex);
        String[] p = path.substring(1).split("/");
        if ("GET".equals(method) && path.equals("/rest/api/v2/appinventory/apps")) {
            if (!spaceOk(ex, q)) return;
            Set<String> all = new LinkedHashSet<>();
            deviceApps.values().forEach(all::addAll);
            List<Object> results = new ArrayList<>();
            for (String a : all) results.add(map("name", a));
            int limit = Integer.parseInt(q.getOrDefault("limit", "50"));
            json(ex, 200, map("totalCount", results.size(), "results", results.subList(0, Math.min(limit, results.size()))));
        } else if ("GET".equals(method) && path.equals("/rest/api/v2/devices/appinventory")
                && deviceApps.containsKey(ex.getRequestURI().getRawQuery())) {
            // One device's inventory asked as appinventory?UUID: its client apps by name.
            List<Object> inv = new ArrayList<>();
            for (String a : deviceApps.get(ex.getRequestURI().getRawQuery())) inv.add(map("appName", a));
            json(ex, 200, map("clientApps", map("clientApp", inv)));
        } else if ("GET".equals(method) && path.equals("/rest/api/v2/devices/appinventory")) {
            if (!spaceOk(ex, q)) return;
            List<Object> results = new ArrayList<>();
            String uuids = q.get("deviceUuids");
            for (String uuid : uuids == null ? new String[0] : uuids.split(",")) {
                if (!devices.containsKey(uuid)) continue;
                List<Object> inv = new ArrayList<>();
                for (String a : deviceApps.get(uuid)) inv.add(map("name", a));
                results.add(map("deviceUuid", uuid, "appInventory", inv));
            }
            json(ex, 200, map("results", results));
        } else if ("GET".equals(method) && path.equals("/api/v1/dm/devices")) {
            json(ex, 200, map("devices", map("device", new ArrayList<>(devices.values()))));
        } else if ("GET".equals(method) && path.equals("/api/v1/dm/labels")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> l : labels.values()) {
                Map<String, Object> c = new LinkedHashMap<>(l);
                c.put("deviceCount", deviceLabels.values().stream().filter(s -> s.contains(l.get("name"))).count());
                list.add(c);
            }
            json(ex, 200, map("labels", map("label", list)));
        } else if ("GET".equals(method) && p.length == 6 && path.startsWith("/api/v1/dm/labels/devices/")) {
            Set<String> set = deviceLabels.get(p[5]);
            if (set == null) { error(ex, 404, "Device " + p[5] + " not found"); return; }
            List<Object> list = new ArrayList<>();
            for (String n : set) list.add(labels.get(n));
            json(ex, 200, map("labels", map("label", list)));
        } else if ("GET".equals(method) && p.length == 5 && path.startsWith("/api/v1/dm/devices/")) {
            Map<String, Object> d = devices.get(p[4]);
            if (d == null) { error(ex, 404, "Device " + p[4] + " not found"); return; }
            json(ex, 200, map("device", d));
        } else if (p.length == 6 && path.startsWith("/api/v1/dm/devices/")) {
            action(ex, method, p[4], p[5]);
        } else if ("PUT".equals(method) && path.equals("/api/v1/dm/register")) {
            register(ex, q);
        } else if ("PUT".equals(method) && p.length == 6 && path.startsWith("/api/v1/dm/labels/")) {
            labelDevice(ex, StandInHttp.decode(p[4]), p[5], q.get("action"));
        } else {
            error(ex, 404, "Resource not found: " + method + " " + path);
        }
    }

    private boolean spaceOk(HttpExchange ex, Map<String, String> q) throws IOException {
        // Only device space 1 is accepted, since DEVICE_SPACE is fixed, whereas MobileIron Core
        // takes the id of any device space the admin holds.
        if (!String.valueOf(DEVICE_SPACE).equals(q.get("adminDeviceSpaceId"))) {
            error(ex, 400, "adminDeviceSpaceId is missing or unknown");
            return false;
        }
        return true;
    }

    private void action(HttpExchange ex, String method, String what, String uuid) throws IOException {
        Map<String, Object> d = devices.get(uuid);
        if (d == null) { error(ex, 404, "Device " + uuid + " not found"); return; }
        if ("unlock".equals(what) && "GET".equals(method)) {
            d.put("lockStatus", "UNLOCKED");
        } else if ("lock".equals(what) && "PUT".equals(method)) {
            d.put("lockStatus", "LOCKED");
        } else if ("wipe".equals(what) && "PUT".equals(method)) {
            d.put("wipeStatus", "WIPE_SENT");
            deviceApps.get(uuid).clear();
        } else if ("retire".equals(what) && "PUT".equals(method)) {
            d.put("status", "RETIRED");
            deviceLabels.get(uuid).clear();
        } else {
            error(ex, 405, "Method not allowed");
            return;
        }
        json(ex, 200, map("deviceUuid", uuid, "action", what, "status", "OK"));
    }

    private void register(HttpExchange ex, Map<String, String> q) throws IOException {
        String userId = q.get("userid");
        String platform = q.get("platform");
        if (userId == null || userId.isEmpty()) { error(ex, 400, "userid is required"); return; }
        if (platform == null || platformName(platform) == null) { error(ex, 400, "platform must be A, I or W"); return; }
        String uuid = String.format("u-%04d", nextUuid++);
        Map<String, Object> d = device(uuid, userId, platform, q.getOrDefault("model", "Unknown"),
                q.getOrDefault("phone", ""), List.of(), List.of());
        d.put("status", "PENDING");
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!e.getKey().equals("userid") && !e.getKey().equals("platform")) d.put(e.getKey(), e.getValue());
        }
        json(ex, 200, map("registration", map("deviceUuid", uuid, "userId", userId, "status", "PENDING")));
    }

    private void labelDevice(HttpExchange ex, String names, String uuid, String action) throws IOException {
        Set<String> set = deviceLabels.get(uuid);
        if (set == null) { error(ex, 404, "Device " + uuid + " not found"); return; }
        if (!"apply".equals(action) && !"remove".equals(action)) { error(ex, 400, "action must be apply or remove"); return; }
        List<Object> ok = new ArrayList<>();
        List<Object> failed = new ArrayList<>();
        List<Object> invalid = new ArrayList<>();
        for (String name : names.split(",")) {
            String enc = URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
            if (!labels.containsKey(name)) {
                invalid.add(enc);
            } else if ("apply".equals(action) ? set.add(name) : set.remove(name)) {
                ok.add(map("label", enc));
            } else {
                failed.add(map("label", enc, "device", map("uuid", uuid, "message",
                        "apply".equals(action) ? "Label already applied" : "Label not applied to the device")));
            }
        }
        Map<String, Object> res = new LinkedHashMap<>();
        if (!ok.isEmpty()) res.put("SucceededLabels", map("succeededLabel", ok));
        if (!failed.isEmpty()) res.put("failedLabels", map("failedLabel", failed));
        if (!invalid.isEmpty()) res.put("invalidLabels", map("label", invalid));
        json(ex, 200, res);
    }
}
