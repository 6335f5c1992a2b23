/*
 * Target-system stand-in (part devices): an AirWatch MDM REST API on loopback, serving the calls
 * that AirwatchConnector makes under /API/v1 (user and device search with paging, one user or
 * device, a device's profiles and apps, profile search, profile install/remove, device commands
 * and device delete, and group update/delete on the profiles it holds, the device groups). Data is held in memory, seeded with a few records, and changed by the calls.
 * Requests need basic credentials and the aw-tenant-code header. Args: port [user password apikey].
 */
package standin.devices;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static standin.devices.StandInHttp.error;
import static standin.devices.StandInHttp.json;
import static standin.devices.StandInHttp.map;

/**
 * ClearPasscode and Lock are only logged in deviceCommands and change no stored field, while
 * AirWatch sends them to the device for it to act on.
 */
public class AirWatchServer {

    private final String user;
    private final String password;
    private final String apiKey;

    final Map<Integer, Map<String, Object>> users = new TreeMap<>();
    final Map<Integer, Map<String, Object>> devices = new TreeMap<>();
    final Map<Integer, Set<Integer>> deviceProfiles = new TreeMap<>();
    final Map<Integer, List<String>> deviceApps = new TreeMap<>();
    final Map<Integer, List<String>> deviceCommands = new TreeMap<>();
    final Map<Integer, Map<String, Object>> profiles = new TreeMap<>();

    public AirWatchServer(String user, String password, String apiKey) {
        this.user = user;
        this.password = password;
        this.apiKey = apiKey;
        addUser(1, "jsmith", "John", "Smith", true);
        addUser(2, "mjones", "Mary", "Jones", true);
        addUser(3, "olduser", "Old", "User", false);
        profiles.put(7, map("Id", 7, "ProfileName", "Corporate WiFi", "Platform", "Apple"));
        profiles.put(8, map("Id", 8, "ProfileName", "VPN", "Platform", "Any"));
        profiles.put(9, map("Id", 9, "ProfileName", "Passcode Policy", "Platform", "Android"));
        addDevice(101, 1, "John's iPhone", "Apple", "iPhone 12", "16.1", "Enrolled", List.of(7), List.of("Mail", "Maps"));
        addDevice(102, 2, "Mary's Pixel", "Android", "Pixel 7", "13", "Enrolled", List.of(8, 9), List.of("Chrome"));
        addDevice(103, 1, "Old iPad", "Apple", "iPad Air", "14.2", "Unenrolled", List.of(), List.of());
    }

    private void addUser(int id, String name, String first, String last, boolean active) {
        users.put(id, map("Id", map("Value", id), "UserName", name, "FirstName", first, "LastName", last,
                "Email", name + "@example.com", "Status", active, "Group", "Global",
                "LocationGroupId", "570"));
    }

    private void addDevice(int id, int userId, String friendly, String platform, String model, String os,
            String enrollment, List<Integer> profileIds, List<String> apps) {
        Map<String, Object> u = users.get(userId);
        devices.put(id, map("Id", map("Value", id), "Udid", "UDID" + id, "SerialNumber", "SN" + id,
                "MacAddress", "0A0B0C0D0E" + (id % 100), "Imei", "35000000000" + id, "AssetNumber", "A-" + id,
                "DeviceFriendlyName", friendly,
                "LocationGroupId", map("Id", map("Value", 570), "Name", "Global"), "LocationGroupName", "Global",
                "UserId", map("Id", map("Value", userId), "Name", u.get("UserName")),
                "UserName", u.get("UserName"), "UserEmailAddress", u.get("Email"), "Ownership", "C",
                "PlatformId", map("Id", map("Value", 2), "Name", platform), "Platform", platform,
                "ModelId", map("Id", map("Value", 5), "Name", model), "Model", model, "OperatingSystem", os,
                "PhoneNumber", "+1555000" + id, "LastSeen", "2024-05-01T10:00:00",
                "EnrollmentStatus", enrollment, "ComplianceStatus", "Compliant", "CompromisedStatus", false,
                "LastEnrolledOn", "2024-01-10T09:00:00", "LastComplianceCheckOn", "2024-05-01T10:00:00",
                "LastCompromisedCheckOn", "2024-05-01T10:00:00"));
        deviceProfiles.put(id, new LinkedHashSet<>(profileIds));
        deviceApps.put(id, new ArrayList<>(apps));
        deviceCommands.put(id, new ArrayList<>());
    }

    public static void main(String[] args) throws IOException {
        AirWatchServer s = new AirWatchServer(StandInHttp.arg(args, 1, "admin"), StandInHttp.arg(args, 2, "secret"),
                StandInHttp.arg(args, 3, "TENANT-KEY"));
        StandInHttp.start(StandInHttp.port(args, 18181), "/API/v1/", s::handle);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        if (!StandInHttp.basicAuth(ex, user, password) || !apiKey.equals(ex.getRequestHeaders().getFirst("aw-tenant-code"))) {
            error(ex, 401, "Authentication credentials are missing or wrong");
            return;
        }
        String method = ex.getRequestMethod();
        String[] p = ex.getRequestURI().getPath().substring("/API/v1/".length()).split("/");
        Map<String, String> q = StandInHttp.query(ex);
        String path = String.join("/", p);
        if ("GET".equals(method) && path.equals("system/users/search")) {
            page(ex, q, new ArrayList<>(users.values()), "Users");
        } else if ("GET".equals(method) && path.equals("mdm/devices/search")) {
            page(ex, q, new ArrayList<>(devices.values()), "Devices");
        } else if ("GET".equals(method) && path.equals("mdm/profiles/search")) {
            json(ex, 200, map("Profiles", new ArrayList<>(profiles.values()), "Total", profiles.size()));
        } else if ("GET".equals(method) && p.length == 3 && path.startsWith("system/users/")) {
            Map<String, Object> u = users.get(id(p[2]));
            if (u == null) {
                error(ex, 404, "User not found or does not have access to retrieve the details");
            } else {
                json(ex, 200, u);
            }
        } else if (p.length >= 3 && path.startsWith("mdm/devices/")) {
            device(ex, method, p, q);
        } else if ("POST".equals(method) && p.length == 4 && path.startsWith("mdm/profiles/")) {
            profile(ex, id(p[2]), p[3]);
        } else if (p.length == 4 && path.startsWith("system/groups/")) {
            group(ex, method, id(p[2]), p[3]);
        } else {
            error(ex, 404, "Resource not found: " + method + " " + path);
        }
    }

    private void page(HttpExchange ex, Map<String, String> q, List<Map<String, Object>> all, String key)
            throws IOException {
        int page = Integer.parseInt(q.getOrDefault("page", "0"));
        int size = Integer.parseInt(q.getOrDefault("pagesize", "500"));
        int from = Math.min(page * size, all.size());
        int to = Math.min(from + size, all.size());
        if (from == to) {
            StandInHttp.send(ex, 204, null);
            return;
        }
        json(ex, 200, map(key, all.subList(from, to), "Page", page, "PageSize", size, "Total", all.size()));
    }

    private void device(HttpExchange ex, String method, String[] p, Map<String, String> q) throws IOException {
        int id = id(p[2]);
        Map<String, Object> d = devices.get(id);
        if (d == null) {
            error(ex, 404, "Device not found for this request");
            return;
        }
        if (p.length == 3 && "GET".equals(method)) {
            json(ex, 200, d);
        } else if (p.length == 3 && "DELETE".equals(method)) {
            devices.remove(id);
            deviceProfiles.remove(id);
            deviceApps.remove(id);
            json(ex, 200, map("Id", id, "Deleted", true));
        } else if (p.length == 4 && "profiles".equals(p[3]) && "GET".equals(method)) {
            List<Object> list = new ArrayList<>();
            for (Integer pid : deviceProfiles.get(id)) {
                list.add(map("Id", map("Value", pid), "Name", profiles.get(pid).get("ProfileName"), "Status", 3));
            }
            json(ex, 200, map("DeviceProfiles", list));
        } else if (p.length == 4 && "apps".equals(p[3]) && "GET".equals(method)) {
            List<Object> list = new ArrayList<>();
            for (String app : deviceApps.get(id)) {
                list.add(map("ApplicationName", app, "Status", "Installed"));
            }
            json(ex, 200, map("DeviceApps", list));
        } else if (p.length == 4 && "commands".equals(p[3]) && "POST".equals(method)) {
            command(ex, id, d, q.get("command"));
        } else {
            error(ex, 404, "Resource not found");
        }
    }

    private void command(HttpExchange ex, int id, Map<String, Object> d, String command) throws IOException {
        if (command == null) {
            error(ex, 400, "command is required");
            return;
        }
        switch (command) {
        case "ClearPasscode":
        case "Lock":
            break;
        case "EnterpriseWipe":
            deviceProfiles.get(id).clear();
            deviceApps.get(id).clear();
            d.put("EnrollmentStatus", "Unenrolled");
            break;
        case "DeviceWipe":
            deviceProfiles.get(id).clear();
            deviceApps.get(id).clear();
            d.put("EnrollmentStatus", "Unenrolled");
            d.put("DeviceFriendlyName", d.get("DeviceFriendlyName") + " (wiped)");
            break;
        default:
            error(ex, 400, "Unknown command " + command);
            return;
        }
        deviceCommands.get(id).add(command);
        json(ex, 200, map("Id", id, "Command", command, "Status", "Queued"));
    }

    private void profile(HttpExchange ex, int pid, String action) throws IOException {
        Map<String, Object> body = StandInHttp.jsonBody(ex);
        Object devId = body.get("DeviceId");
        if (!profiles.containsKey(pid)) {
            error(ex, 404, "Profile " + pid + " not found");
            return;
        }
        Map<String, Object> d = devId == null ? null : devices.get(id(devId.toString()));
        if (d == null) {
            error(ex, 400, "DeviceId " + devId + " is not a valid device");
            return;
        }
        if (!"Enrolled".equals(d.get("EnrollmentStatus"))) {
            error(ex, 400, "Device is not enrolled");
            return;
        }
        Set<Integer> set = deviceProfiles.get(id(devId.toString()));
        if ("install".equals(action)) {
            set.add(pid);
        } else if ("remove".equals(action)) {
            if (!set.remove(pid)) {
                error(ex, 400, "Profile " + pid + " is not installed on the device");
                return;
            }
        } else {
            error(ex, 404, "Resource not found");
            return;
        }
        json(ex, 200, map("ProfileId", pid, "DeviceId", devId, "Action", action));
    }

    private void group(HttpExchange ex, String method, int gid, String action) throws IOException {
        Map<String, Object> g = profiles.get(gid);
        if (g == null) {
            error(ex, 404, "Group " + gid + " not found");
            return;
        }
        if ("update".equals(action) && "POST".equals(method)) {
            Map<String, Object> body = StandInHttp.jsonBody(ex);
            body.remove("Id");
            g.putAll(body);
        } else if ("delete".equals(action) && "DELETE".equals(method)) {
            profiles.remove(gid);
            deviceProfiles.values().forEach(set -> set.remove(gid));
        } else {
            error(ex, 404, "Resource not found");
            return;
        }
        json(ex, 200, map("Id", gid, "Action", action));
    }

    private static int id(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
