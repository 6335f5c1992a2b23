/*
 * Stand-in of the target system of the IQService connectors: the IQService, the service on a
 * Windows host that works on the local accounts and groups (NTConnector), Office 365
 * (Office365Connector) and SharePoint (SPConnector, SPServerConnector) for the connectors. It
 * listens on loopback and speaks the protocol of branobex.connector.RPCService: one line of JSON a
 * request, one line of JSON an answer. It holds users and groups in memory, seeded from a JSON file,
 * and really applies what is provisioned.
 * main(port, seedFile) starts it in the background. The seed names, per service: "admin" (the
 * connection user and password the service accepts), "identity" (the identity attribute of "user"
 * and "group" objects), "groupAttribute" (the attribute of a user that lists its groups),
 * "notFound" and "groupNotFound" (the service's messages for a missing user or group), "disable" and "lock" (how a user is
 * disabled or locked: {"attribute": "userFlags", "bit": 2} or {"attribute": "BlockCredential"}) and
 * "objects" ({"user": [...], "group": [...]}). A user's "password" is never returned.
 * The service LotusDominoConnector (LotusDomino) needs no seed: it works on the address book of
 * the Domino stand-in (DominoServer) of the application's "hostName", signed in as "adminName":
 * "deltaAggregation" answers the note ids of the documents changed since the application's "date"
 * (yyyyMMddHHmmss); "provision" carries out a password request on the person named by the
 * request's identity (HTTP_PASSWORD_CHANGE Yes: the internet password; RESET_PASSWORD Yes: the ID
 * vault's copy of the person's ID; IDFilePath: the ID file at that path, whose current password,
 * IDFileCurrentPassword, must match) and, for a request with "Operation", writes its other
 * attributes to the person document (Set replaces an item, Add and Remove change its values;
 * IDFilePassword is the new password of the vault's ID).
 */
package standin.iqservice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import branobex.connector.RPCService;

/**
 * Serves each loopback connection on its own daemon thread, reading one JSON request per line and
 * writing handle's answer as one line; any exception while reading, parsing or writing ends that
 * connection. handle sends LotusDominoConnector requests to the in-process DominoServer of the
 * application's host name, and every other request to its seeded service map, whose operations run
 * while holding that map as a lock so that concurrent connections do not interleave. Every
 * RuntimeException from an operation becomes an "errors" entry in an answer that still carries the
 * request id and result attributes. iterateObjects hands out one page per call and keeps the
 * remaining objects in pending under a generated request id; a later call with that id continues
 * from them, and TerminateRequest drops them. provision changes the in-memory objects through
 * apply and setState, marks each attribute request committed, and increments the change counter
 * that iterateObjects reports as ChangeToken.
 */
public class IQServiceServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Map<String, Object>> services;
    private final Map<String, List<Map<String, Object>>> pending = new ConcurrentHashMap<String, List<Map<String, Object>>>();
    private final AtomicInteger requests = new AtomicInteger();
    private final AtomicInteger changes = new AtomicInteger();

    public IQServiceServer(Map<String, Map<String, Object>> services) {
        this.services = services;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Map<String, Map<String, Object>> seed;
        try (Reader reader = new FileReader(args[1])) {
            seed = (Map<String, Map<String, Object>>) RPCService.fromWire(
                GSON.fromJson(reader, new TypeToken<LinkedHashMap<String, Object>>() { }.getType()));
        }
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        final IQServiceServer service = new IQServiceServer(seed);
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> service.serve(socket), "iqservice-connection");
                    t.setDaemon(true);
                    t.start();
                } catch (Exception e) {
                    return;
                }
            }
        }, "iqservice-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(Socket socket) {
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                Map<String, Object> message = GSON.fromJson(line, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
                out.write(GSON.toJson(handle((Map<String, Object>) RPCService.fromWire(message))));
                out.write("\n");
                out.flush();
            }
        } catch (Exception e) {
            // the connector closed the connection
        }
    }

    /** The answer to one request. */
    public Map<String, Object> handle(Map<String, Object> message) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        answer.put("requestId", message.get("requestId"));
        answer.put("complete", true);
        try {
            if ("LotusDominoConnector".equals(message.get("service"))) {
                domino(message, result);
                answer.put("resultAttributes", RPCService.toWire(result));
                return answer;
            }
            Map<String, Object> service = services.get(message.get("service"));
            if (service == null)
                throw new IllegalArgumentException("The IQService has no service named " + message.get("service"));
            Map<String, Object> data = (Map<String, Object>) message.get("arguments");
            List<String> encrypted = (List<String>) message.get("encryptedAttributes");
            decrypt(data, encrypted);
            Map<String, Object> app = (Map<String, Object>) data.get("Application");
            if (app == null)
                app = new LinkedHashMap<String, Object>();
            decrypt(app, encrypted);
            synchronized (service) {
                switch (String.valueOf(message.get("method"))) {
                case "testConfiguration":
                    checkAdmin(service, app, data);
                    break;
                case "getObject":
                    checkAdmin(service, app, data);
                    result.put("object", visible(find(service, nativeType(app), identity(data, app))));
                    break;
                case "iterateObjects":
                    checkAdmin(service, app, data);
                    iterate(service, app, message, answer, result);
                    break;
                case "provision":
                    checkAdmin(service, app, data);
                    provision(service, data.get("Request"), result);
                    break;
                case "authenticate":
                    checkAdmin(service, app, data);
                    authenticate(service, data, app, result);
                    break;
                case "TerminateRequest":
                    if (message.get("requestId") != null)
                        pending.remove(message.get("requestId"));
                    break;
                default:
                    throw new IllegalArgumentException("The IQService cannot " + message.get("method"));
                }
            }
        } catch (RuntimeException e) {
            List<String> errors = new ArrayList<String>();
            errors.add(String.valueOf(e.getMessage()));
            answer.put("errors", errors);
        }
        answer.put("resultAttributes", RPCService.toWire(result));
        return answer;
    }

    /** The service LotusDominoConnector, on the Domino stand-in's address book. */
    private void domino(Map<String, Object> message, Map<String, Object> result) {
        Map<String, Object> data = (Map<String, Object>) message.get("arguments");
        List<String> encrypted = (List<String>) message.get("encryptedAttributes");
        Map<String, Object> app = (Map<String, Object>) data.get("Application");
        decrypt(app, encrypted);
        try {
            DominoServer server = DominoServer.get((String) app.get("hostName"));
            server.authenticate((String) app.get("adminName"), RPCService.decode((String) app.get("password")));
            switch (String.valueOf(message.get("method"))) {
            case "deltaAggregation":
                result.put("noteIDs", server.changedSince(new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse((String) app.get("date")).getTime()));
                break;
            case "provision":
                synchronized (server) {
                    dominoProvision(server, (branobex.object.ProvisioningPlan.AbstractRequest) data.get("Request"));
                    server.look();
                }
                break;
            default:
                throw new IllegalArgumentException("The IQService cannot " + message.get("method"));
            }
        } catch (lotus.domino.NotesException e) {
            throw new IllegalArgumentException(e.text);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("No date to compare with: " + e.getMessage());
        }
    }

    private static void dominoProvision(DominoServer server, branobex.object.ProvisioningPlan.AbstractRequest request) {
        String user = request.getNativeIdentity();
        String id = server.findPerson(user);
        if (id == null)
            throw new IllegalArgumentException("User " + user + " not found in the address book");
        Map<String, java.util.Vector<Object>> doc = server.document(id);
        String owner = String.valueOf(doc.get("FullName").get(0));
        branobex.object.ProvisioningPlan.AttributeRequest passwordRequest = request.getAttributeRequest("password");
        String password = (passwordRequest == null) ? null : RPCService.decode(String.valueOf(passwordRequest.getValue()));
        if ("Yes".equals(value(request, "HTTP_PASSWORD_CHANGE")))
            doc.put("HTTPPassword", DominoServer.values(password));
        if ("Yes".equals(value(request, "RESET_PASSWORD")))
            server.putIdFile("vault:" + owner, owner, password);
        if (value(request, "IDFilePath") != null) {
            String path = value(request, "IDFilePath");
            String[] file = server.idFile(path);
            if (file == null)
                throw new IllegalArgumentException("The ID file " + path + " cannot be found");
            String current = value(request, "IDFileCurrentPassword");
            if (current == null && passwordRequest != null && passwordRequest.getArguments() != null)
                current = RPCService.decode((String) passwordRequest.getArguments().get("currentPassword"));
            if (current != null && !current.equals(file[1]))
                throw new IllegalArgumentException("Wrong password for the ID file " + path);
            server.putIdFile(path, file[0], password);
        }
        if (request.getAttributeRequest("Operation") == null)
            return;
        for (branobex.object.ProvisioningPlan.AttributeRequest attr : branobex.tools.Util.safeIterable(request.getAttributeRequests())) {
            String name = attr.getName();
            if (name.equals("Operation") || name.equals("password"))
                continue;
            if (name.equalsIgnoreCase("IDFilePassword")) {
                server.putIdFile("vault:" + owner, owner, RPCService.decode(String.valueOf(attr.getValue())));
                continue;
            }
            java.util.Vector<Object> values = DominoServer.values(attr.getValue());
            String op = String.valueOf(attr.getOp());
            if (op.equals("Add") || op.equals("Remove")) {
                java.util.Vector<Object> current = (doc.get(name) == null) ? new java.util.Vector<Object>() : doc.get(name);
                current.removeAll(values);
                if (op.equals("Add"))
                    current.addAll(values);
                values = current;
            }
            doc.put(name, values);
        }
    }

    /** The value of the request's attribute, decoded; null when the request has none. */
    private static String value(branobex.object.ProvisioningPlan.AbstractRequest request, String name) {
        branobex.object.ProvisioningPlan.AttributeRequest attr = request.getAttributeRequest(name);
        return (attr == null || attr.getValue() == null) ? null : RPCService.decode(String.valueOf(attr.getValue()));
    }

    private static void decrypt(Map<String, Object> map, List<String> encrypted) {
        for (Map.Entry<String, Object> e : map.entrySet())
            if (e.getValue() instanceof String && RPCService.isEncrypted(encrypted, e.getKey()))
                e.setValue(RPCService.decode((String) e.getValue()));
    }

    /** The connection user and password must be the service's administrator's. */
    private static void checkAdmin(Map<String, Object> service, Map<String, Object> app, Map<String, Object> data) {
        Map<String, Object> admin = (Map<String, Object>) service.get("admin");
        if (admin == null)
            return;
        Object password = app.containsKey("password") ? app.get("password") : data.get("password");
        if (!String.valueOf(admin.get("user")).equalsIgnoreCase(String.valueOf(app.get("user")))
                || !String.valueOf(admin.get("password")).equals(RPCService.decode((String) password)))
            throw new IllegalArgumentException("Access is denied: wrong user name or password for " + app.get("user"));
    }

    private static String nativeType(Map<String, Object> app) {
        Object type = app.get("objectType");
        return (type == null) ? "user" : type.toString();
    }

    private static String identity(Map<String, Object> data, Map<String, Object> app) {
        for (Object id : new Object[] { data.get("nativeIdentity"), data.get("NativeIdentity"), data.get("identity"), app.get("nativeIdentity") })
            if (id != null)
                return id.toString();
        return null;
    }

    private static List<Map<String, Object>> objects(Map<String, Object> service, String type) {
        Map<String, List<Map<String, Object>>> objects = (Map<String, List<Map<String, Object>>>) service.get("objects");
        List<Map<String, Object>> list = objects.get(type);
        if (list == null)
            objects.put(type, list = new ArrayList<Map<String, Object>>());
        return list;
    }

    private static String idAttribute(Map<String, Object> service, String type) {
        return (String) ((Map<String, Object>) service.get("identity")).get(type);
    }

    private static Map<String, Object> lookup(Map<String, Object> service, String type, String id) {
        for (Map<String, Object> o : objects(service, type))
            if (id != null && id.equalsIgnoreCase(String.valueOf(o.get(idAttribute(service, type)))))
                return o;
        return null;
    }

    private static Map<String, Object> find(Map<String, Object> service, String type, String id) {
        Map<String, Object> o = lookup(service, type, id);
        if (o == null)
            throw new IllegalArgumentException(service.get(type.equals("group") ? "groupNotFound" : "notFound") + " (" + id + ")");
        return o;
    }

    private static Map<String, Object> visible(Map<String, Object> object) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(object);
        copy.remove("password");
        return copy;
    }

    /** One page of the objects; the rest waits under the request id. */
    private void iterate(Map<String, Object> service, Map<String, Object> app, Map<String, Object> message,
            Map<String, Object> answer, Map<String, Object> result) {
        String requestId = (String) message.get("requestId");
        List<Map<String, Object>> rest = (requestId == null) ? null : pending.remove(requestId);
        if (rest == null) {
            rest = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : objects(service, nativeType(app)))
                rest.add(visible(o));
            requestId = "iq-" + requests.incrementAndGet();
        }
        int pageSize = 100;
        if (app.get("pageSize") != null && !app.get("pageSize").toString().trim().isEmpty())
            pageSize = Math.max(1, Integer.parseInt(app.get("pageSize").toString().trim()));
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>(rest.subList(0, Math.min(pageSize, rest.size())));
        rest = new ArrayList<Map<String, Object>>(rest.subList(page.size(), rest.size()));
        if (!rest.isEmpty())
            pending.put(requestId, rest);
        answer.put("requestId", requestId);
        answer.put("complete", rest.isEmpty());
        result.put("objectList", page);
        result.put("ChangeToken", String.valueOf(changes.get()));
    }

    private void provision(Map<String, Object> service, Object req, Map<String, Object> result) {
        if (!(req instanceof branobex.object.ProvisioningPlan.AbstractRequest))
            throw new IllegalArgumentException("The provision request holds no request");
        branobex.object.ProvisioningPlan.AbstractRequest request = (branobex.object.ProvisioningPlan.AbstractRequest) req;
        String type = request.isAccountRequest() ? "user" : "group";
        String idAttribute = idAttribute(service, type);
        String id = request.getNativeIdentity();
        if (id == null && request.getAttributeRequest(idAttribute) != null)
            id = String.valueOf(request.getAttributeRequest(idAttribute).getValue());
        Map<String, Object> object;
        switch (request.getOp()) {
        case Create:
            if (lookup(service, type, id) != null)
                throw new IllegalArgumentException("The " + type + " " + id + " already exists");
            object = new LinkedHashMap<String, Object>();
            object.put(idAttribute, id);
            apply(service, object, request);
            objects(service, type).add(object);
            break;
        case Delete:
            object = find(service, type, id);
            objects(service, type).remove(object);
            // a deleted group is no longer among its members' groups
            if (type.equals("group")) {
                String group = String.valueOf(object.get(idAttribute));
                for (Map<String, Object> user : objects(service, "user"))
                    if (user.get(service.get("groupAttribute")) instanceof List)
                        ((List<?>) user.get(service.get("groupAttribute"))).removeIf(g -> String.valueOf(g).equalsIgnoreCase(group));
            }
            break;
        case Enable:
            object = find(service, type, id);
            setState(object, (Map<String, Object>) service.get("disable"), false);
            apply(service, object, request);
            break;
        case Disable:
            object = find(service, type, id);
            setState(object, (Map<String, Object>) service.get("disable"), true);
            apply(service, object, request);
            break;
        case Unlock:
            object = find(service, type, id);
            setState(object, (Map<String, Object>) service.get("lock"), false);
            apply(service, object, request);
            break;
        default:
            object = find(service, type, id);
            apply(service, object, request);
        }
        changes.incrementAndGet();
        for (branobex.object.ProvisioningPlan.AttributeRequest attr : branobex.tools.Util.safeIterable(request.getAttributeRequests())) {
            branobex.object.ProvisioningResult committed = new branobex.object.ProvisioningResult();
            committed.setStatus(branobex.object.ProvisioningResult.STATUS_COMMITTED);
            attr.setResult(committed);
        }
        result.put("object", visible(object));
        result.put("nativeIdentity", id);
        result.put("returnRequest", request);
    }

    private static void setState(Map<String, Object> object, Map<String, Object> how, boolean on) {
        if (how == null)
            return;
        String attribute = (String) how.get("attribute");
        if (how.get("bit") == null) {
            object.put(attribute, on);
            return;
        }
        long bit = ((Number) how.get("bit")).longValue();
        long flags = (object.get(attribute) == null) ? 0 : Long.parseLong(object.get(attribute).toString());
        object.put(attribute, String.valueOf(on ? (flags | bit) : (flags & ~bit)));
    }

    /** Whether the state setState sets is on for the object. */
    private static boolean hasState(Map<String, Object> object, Map<String, Object> how) {
        Object state = (how == null) ? null : object.get(how.get("attribute"));
        if (state == null)
            return false;
        if (how.get("bit") == null)
            return Boolean.parseBoolean(state.toString());
        return (Long.parseLong(state.toString()) & ((Number) how.get("bit")).longValue()) != 0;
    }

    /** Applies the attribute requests: Set replaces, Add and Remove change a list. */
    private static void apply(Map<String, Object> service, Map<String, Object> object,
            branobex.object.ProvisioningPlan.AbstractRequest request) {
        String groupAttribute = (String) service.get("groupAttribute");
        for (branobex.object.ProvisioningPlan.AttributeRequest attr : branobex.tools.Util.safeIterable(request.getAttributeRequests())) {
            String name = attr.getName();
            // any value that comes encoded is stored decoded
            Object value = (attr.getValue() instanceof String) ? RPCService.decode((String) attr.getValue()) : attr.getValue();
            if (name.equalsIgnoreCase(branobex.object.ProvisioningPlan.ATT_PASSWORD) || name.equals("*password*")) {
                object.put("password", String.valueOf(value));
                continue;
            }
            // the flag that goes with a new password: the user must change it at the next logon
            if (name.equalsIgnoreCase("ForceChangePassword")) {
                object.put(name, Boolean.valueOf(String.valueOf(value)));
                continue;
            }
            List<Object> values = new ArrayList<Object>();
            if (value instanceof List)
                values.addAll((List<?>) value);
            else if (value != null)
                values.add(value);
            if (name.equalsIgnoreCase(groupAttribute))
                for (Object group : values)
                    find(service, "group", String.valueOf(group));
            String op = String.valueOf(attr.getOp());
            if (op.equals("Add") || op.equals("Remove")) {
                List<Object> current = new ArrayList<Object>();
                Object old = object.get(name);
                if (old instanceof List)
                    current.addAll((List<?>) old);
                else if (old != null)
                    current.add(old);
                for (Object v : values) {
                    current.remove(v);
                    if (op.equals("Add"))
                        current.add(v);
                }
                object.put(name, current);
            } else {
                object.put(name, value);
            }
        }
    }

    private static void authenticate(Map<String, Object> service, Map<String, Object> data, Map<String, Object> app,
            Map<String, Object> result) {
        String id = identity(data, app);
        Map<String, Object> user = find(service, "user", id);
        String password = RPCService.decode((String) data.get("*password*"));
        if (password == null || !password.equals(user.get("password")))
            throw new IllegalArgumentException("Authentication failed for " + id + ": the user name or password is incorrect");
        // a user disabled or locked as the service's "disable" and "lock" settings tell cannot sign in
        if (hasState(user, (Map<String, Object>) service.get("disable")))
            throw new IllegalArgumentException("Authentication failed for " + id + ": the account is disabled");
        if (hasState(user, (Map<String, Object>) service.get("lock")))
            throw new IllegalArgumentException("Authentication failed for " + id + ": the account is locked");
        result.put("object", visible(user));
        if (user.get("ForceChangePassword") != null)
            result.put("ForceChangePassword", Boolean.valueOf(user.get("ForceChangePassword").toString()));
    }
}
