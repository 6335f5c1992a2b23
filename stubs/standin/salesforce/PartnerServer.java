/*
 * Stand-in of the target system: the partner SOAP service of the Force.com platform, on loopback.
 * It holds users, profiles, roles, permission sets, public groups and queues in memory (seeded
 * with a few plain records) and really applies the calls the connector makes: login, logout,
 * query/queryMore (the SOQL of Soql, paged by the QueryOptions batch size), retrieve,
 * describeSObject, create, update, delete, setPassword and resetPassword. Every call but login
 * needs the session id of a login in its SessionHeader. It also answers the OAuth2 password
 * grant (/services/oauth2/token) and the identity URL that gives the partner endpoint.
 * Run: java standin.salesforce.PartnerServer [port]   (default 18460)
 */
package standin.salesforce;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PartnerServer {

    static final String VERSION = "45.0";
    static final String ORG_ID = "00D000000000001";
    static final String CLIENT_ID = "standin-client";
    static final String CLIENT_SECRET = "standin-secret";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** A failure reported as a SOAP fault: its detail element, code and message. */
    static class Fault extends RuntimeException {
        final String type;
        final String code;

        Fault(String type, String code, String message) {
            super(message);
            this.type = type;
            this.code = code;
        }
    }

    /** One error of a save or delete result. */
    static class SaveError extends RuntimeException {
        final String status;
        final String field;

        SaveError(String status, String field, String message) {
            super(message);
            this.status = status;
            this.field = field;
        }
    }

    private final int port;
    private final Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();
    private final Map<String, String> prefixes = new HashMap<String, String>();
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, List<String>> cursors = new HashMap<String, List<String>>();
    private int counter;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18460);
    }

    /** Starts a seeded service on 127.0.0.1 at the given port. */
    public static HttpServer start(int port) throws IOException {
        PartnerServer db = new PartnerServer(port);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", db::handle);
        server.start();
        return server;
    }

    PartnerServer(int port) {
        this.port = port;
        table("UserLicense", "100", "Id", "Name");
        table("Profile", "00e", "Id", "Name", "UserLicenseId", "Description", "PermissionsApiEnabled",
                "PermissionsManageUsers", "PermissionsModifyAllData", "PermissionsViewAllData");
        table("UserRole", "00E", "Id", "Name", "ParentRoleId");
        table("User", "005", "Id", "Username", "FirstName", "LastName", "Email", "Alias", "CommunityNickname",
                "IsActive", "ProfileId", "UserRoleId", "Department", "Title", "TimeZoneSidKey", "LocaleSidKey",
                "EmailEncodingKey", "LanguageLocaleKey");
        table("UserLogin", "060", "Id", "UserId", "IsFrozen");
        table("PermissionSet", "0PS", "Id", "Name", "Label", "IsOwnedByProfile");
        table("PermissionSetAssignment", "0Pa", "Id", "AssigneeId", "PermissionSetId");
        table("Group", "00G", "Id", "Name", "DeveloperName", "Type");
        table("GroupMember", "011", "Id", "GroupId", "UserOrGroupId");
        seed();
    }

    private void table(String name, String prefix, String... columns) {
        fields.put(name, Arrays.asList(columns));
        prefixes.put(name, prefix);
        tables.put(name, new ArrayList<Map<String, String>>());
    }

    private void seed() {
        String full = insert("UserLicense", "Name", "Salesforce");
        String chatter = insert("UserLicense", "Name", "Chatter Free");
        String admin = insert("Profile", "Name", "System Administrator", "UserLicenseId", full,
                "PermissionsApiEnabled", "true", "PermissionsManageUsers", "true", "PermissionsModifyAllData", "true",
                "PermissionsViewAllData", "true");
        String standard = insert("Profile", "Name", "Standard User", "UserLicenseId", full,
                "PermissionsApiEnabled", "true", "PermissionsManageUsers", "false", "PermissionsModifyAllData", "false",
                "PermissionsViewAllData", "false");
        insert("Profile", "Name", "Chatter Free User", "UserLicenseId", chatter, "PermissionsApiEnabled", "false",
                "PermissionsManageUsers", "false", "PermissionsModifyAllData", "false", "PermissionsViewAllData", "false");
        String ceo = insert("UserRole", "Name", "CEO");
        String manager = insert("UserRole", "Name", "Sales Manager", "ParentRoleId", ceo);
        String rep = insert("UserRole", "Name", "Sales Rep", "ParentRoleId", manager);
        String salesOps = insert("PermissionSet", "Name", "Sales_Ops", "Label", "Sales Operations", "IsOwnedByProfile", "false");
        String marketing = insert("PermissionSet", "Name", "Marketing_User", "Label", "Marketing User", "IsOwnedByProfile", "false");
        insert("PermissionSet", "Name", "Api_Only", "Label", "API Only", "IsOwnedByProfile", "false");
        insert("PermissionSet", "Name", "X00e000000000002", "Label", "Standard User profile", "IsOwnedByProfile", "true");
        String sales = insert("Group", "Name", "All Sales", "DeveloperName", "All_Sales", "Type", "Regular");
        String support = insert("Group", "Name", "Support Team", "DeveloperName", "Support_Team", "Type", "Regular");
        insert("Group", "Name", "EMEA", "DeveloperName", "EMEA", "Type", "Regular");
        String cases = insert("Group", "Name", "Cases Queue", "DeveloperName", "Cases_Queue", "Type", "Queue");
        insert("Group", "Name", "Leads Queue", "DeveloperName", "Leads_Queue", "Type", "Queue");

        String root = user("admin@example.com", "Ada", "Admin", admin, ceo, true, "Admin#2024");
        String alice = user("alice@example.com", "Alice", "Archer", standard, manager, true, "Alice#2024");
        String bob = user("bob@example.com", "Bob", "Baker", standard, rep, false, "Bob#2024x");
        String carol = user("carol@example.com", "Carol", "Clark", standard, null, true, "Carol#2024");
        String dave = user("dave@example.com", "Dave", "Dunn", standard, rep, true, "Dave#2024");
        for (Map<String, String> login : table("UserLogin")) {
            if (carol.equals(login.get("UserId"))) {
                login.put("IsFrozen", "true");
            }
        }
        insert("PermissionSetAssignment", "AssigneeId", alice, "PermissionSetId", salesOps);
        insert("PermissionSetAssignment", "AssigneeId", alice, "PermissionSetId", marketing);
        insert("PermissionSetAssignment", "AssigneeId", dave, "PermissionSetId", salesOps);
        insert("GroupMember", "GroupId", sales, "UserOrGroupId", alice);
        insert("GroupMember", "GroupId", sales, "UserOrGroupId", dave);
        insert("GroupMember", "GroupId", support, "UserOrGroupId", bob);
        insert("GroupMember", "GroupId", cases, "UserOrGroupId", alice);
        insert("GroupMember", "GroupId", cases, "UserOrGroupId", root);
    }

    private String user(String username, String first, String last, String profile, String role, boolean active,
            String password) {
        String id = insert("User", "Username", username, "FirstName", first, "LastName", last, "Email", username,
                "Alias", first.toLowerCase(), "CommunityNickname", first.toLowerCase(), "IsActive", String.valueOf(active),
                "ProfileId", profile, "UserRoleId", role);
        passwords.put(id, password);
        return id;
    }

    private String insert(String table, String... pairs) {
        Map<String, String> record = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < pairs.length; i += 2) {
            record.put(pairs[i], pairs[i + 1]);
        }
        return add(table, record);
    }

    private String add(String table, Map<String, String> record) {
        // Ids come out 15 characters long: the table's three-character prefix and a 12-digit
        // counter shared by all tables, for example 005000000000009. The partner API returns the
        // 18-character form of its ids.
        String id = prefixes.get(table) + String.format("%012d", ++counter);
        record.put("Id", id);
        table(table).add(record);
        if (table.equals("User")) {
            insert("UserLogin", "UserId", id, "IsFrozen", "false");
        }
        return id;
    }

    // ---- the model, as the SOQL sees it

    List<Map<String, String>> table(String name) {
        return tables.get(name);
    }

    /** The declared name of a table, whatever its case. */
    String tableName(String name) {
        for (String table : tables.keySet()) {
            if (table.equalsIgnoreCase(name)) {
                return table;
            }
        }
        throw new Soql.QueryException("INVALID_TYPE", "sObject type '" + name + "' is not supported.");
    }

    private String fieldName(String table, String name) {
        for (String field : fields.get(table)) {
            if (field.equalsIgnoreCase(name)) {
                return field;
            }
        }
        return null;
    }

    /** The table a relationship of a table leads to, or null when it has none of that name. */
    private String target(String table, String relationship) {
        if (fieldName(table, relationship + "Id") == null) {
            return null;
        }
        if (relationship.equalsIgnoreCase("Assignee") || relationship.equalsIgnoreCase("UserOrGroup")) {
            return "User";
        }
        for (String name : tables.keySet()) {
            if (name.equalsIgnoreCase(relationship)) {
                return name;
            }
        }
        return null;
    }

    /** The segments of a path, without a leading table name. */
    private List<String> segments(String table, String path) {
        List<String> segments = new ArrayList<String>(Arrays.asList(path.split("\\.")));
        if (segments.size() > 1 && segments.get(0).equalsIgnoreCase(table) && target(table, segments.get(0)) == null) {
            segments.remove(0);
        }
        return segments;
    }

    void checkPath(String table, String path) {
        List<String> segments = segments(table, path);
        String current = table;
        for (int i = 0; i < segments.size() - 1; i++) {
            String next = target(current, segments.get(i));
            if (next == null) {
                throw new Soql.QueryException("INVALID_FIELD", "Didn't understand relationship '" + segments.get(i)
                        + "' in field path. No such relation '" + segments.get(i) + "' on entity '" + current + "'.");
            }
            current = next;
        }
        if (fieldName(current, segments.get(segments.size() - 1)) == null) {
            throw new Soql.QueryException("INVALID_FIELD", "No such column '" + segments.get(segments.size() - 1)
                    + "' on entity '" + current + "'.");
        }
    }

    private Map<String, String> find(String table, String id) {
        if (id != null) {
            for (Map<String, String> record : table(table)) {
                if (id.equals(record.get("Id"))) {
                    return record;
                }
            }
        }
        return null;
    }

    /** The value of a path on a record; null when a relationship on the way is empty. */
    String value(String table, Map<String, String> record, String path) {
        List<String> segments = segments(table, path);
        for (int i = 0; i < segments.size() - 1 && record != null; i++) {
            String next = target(table, segments.get(i));
            record = find(next, record.get(segments.get(i) + "Id"));
            table = next;
        }
        return record == null ? null : record.get(segments.get(segments.size() - 1));
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        String type = "text/xml; charset=utf-8";
        String response;
        synchronized (this) {
            if (path.equals("/services/oauth2/token")) {
                type = "application/json";
                response = token(form(new String(body, StandardCharsets.UTF_8)));
                status = response.contains("\"error\"") ? 400 : 200;
            } else if (path.startsWith("/id/")) {
                type = "application/json";
                response = identity(exchange.getRequestHeaders().getFirst("Authorization"));
                status = response.contains("\"error\"") ? 403 : 200;
            } else if (path.startsWith("/services/Soap/u/")) {
                try {
                    response = soap(new ByteArrayInputStream(body));
                } catch (Fault f) {
                    status = 500;
                    response = fault(f);
                }
            } else {
                status = 404;
                response = "Not found";
            }
        }
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private String token(Map<String, String> params) {
        if (!"password".equals(params.get("grant_type"))) {
            return "{\"error\":\"unsupported_grant_type\",\"error_description\":\"grant type not supported\"}";
        }
        if (!CLIENT_ID.equals(params.get("client_id")) || !CLIENT_SECRET.equals(params.get("client_secret"))) {
            return "{\"error\":\"invalid_client_id\",\"error_description\":\"client identifier invalid\"}";
        }
        String userId = authenticate(params.get("username"), params.get("password"));
        if (userId == null) {
            return "{\"error\":\"invalid_grant\",\"error_description\":\"authentication failure\"}";
        }
        String session = newSession(userId);
        // This token answer holds only access_token, instance_url, id and token_type; the
        // Salesforce password-grant answer also carries issued_at and signature.
        return "{\"access_token\":\"" + session + "\",\"instance_url\":\"" + base() + "\",\"id\":\"" + base() + "/id/"
                + ORG_ID + "/" + userId + "\",\"token_type\":\"Bearer\"}";
    }

    private String identity(String authorization) {
        String session = authorization == null ? null : authorization.replaceFirst("(?i)^Bearer\\s+", "");
        if (session == null || !sessions.containsKey(session)) {
            return "{\"error\":\"Bad_OAuth_Token\"}";
        }
        // Only user_id, organization_id and the partner URL come back; the Salesforce identity
        // service also gives the username, display name, further endpoint URLs and more.
        return "{\"user_id\":\"" + sessions.get(session) + "\",\"organization_id\":\"" + ORG_ID + "\",\"urls\":{\"partner\":\""
                + base() + "/services/Soap/u/{version}/" + ORG_ID + "\"}}";
    }

    private String base() {
        return "http://127.0.0.1:" + port;
    }

    private String authenticate(String username, String password) {
        for (Map<String, String> user : table("User")) {
            if (user.get("Username").equalsIgnoreCase(String.valueOf(username))
                    && "true".equalsIgnoreCase(user.get("IsActive")) && !frozen(user.get("Id"))
                    && passwords.containsKey(user.get("Id")) && passwords.get(user.get("Id")).equals(password)) {
                return user.get("Id");
            }
        }
        return null;
    }

    private boolean frozen(String userId) {
        for (Map<String, String> login : table("UserLogin")) {
            if (userId.equals(login.get("UserId")) && "true".equalsIgnoreCase(login.get("IsFrozen"))) {
                return true;
            }
        }
        return false;
    }

    private String newSession(String userId) {
        String session = ORG_ID + "!" + UUID.randomUUID().toString().replace("-", "");
        // Sessions here never time out and stay valid until logout removes them; a Salesforce
        // session expires after the org's inactivity timeout.
        sessions.put(session, userId);
        return session;
    }

    // ---- SOAP

    private static List<Element> children(Node parent) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element child(Node parent, String name) {
        Element found = null;
        for (Element e : children(parent)) {
            if (e.getLocalName().equals(name)) {
                found = e;
            }
        }
        return found;
    }

    private static String text(Element e) {
        return e == null || "true".equals(e.getAttributeNS(XSI, "nil")) ? null : e.getTextContent();
    }

    private static List<String> texts(Element parent, String name) {
        List<String> list = new ArrayList<String>();
        for (Element e : children(parent)) {
            if (e.getLocalName().equals(name)) {
                list.add(text(e));
            }
        }
        return list;
    }

    private String soap(InputStream in) {
        Element header;
        Element call;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(in);
            header = child(doc.getDocumentElement(), "Header");
            call = children(child(doc.getDocumentElement(), "Body")).get(0);
        } catch (Exception e) {
            throw new Fault("UnexpectedErrorFault", "UNKNOWN_EXCEPTION", "Unreadable request: " + e);
        }
        String op = call.getLocalName();
        StringBuilder out = new StringBuilder();
        if (op.equals("login")) {
            String userId = authenticate(text(child(call, "username")), text(child(call, "password")));
            if (userId == null) {
                throw new Fault("LoginFault", "INVALID_LOGIN",
                        "INVALID_LOGIN: Invalid username, password, security token; or user locked out.");
            }
            // The login result holds only serverUrl and sessionId; the partner API's LoginResult
            // also carries userId, userInfo, passwordExpired, sandbox and metadataServerUrl.
            out.append("<result><serverUrl>").append(base()).append("/services/Soap/u/").append(VERSION).append('/')
                    .append(ORG_ID).append("</serverUrl><sessionId>").append(newSession(userId))
                    .append("</sessionId></result>");
            return envelope(op, out);
        }
        String session = text(child(child(header, "SessionHeader"), "sessionId"));
        if (session == null || !sessions.containsKey(session)) {
            throw new Fault("UnexpectedErrorFault", "INVALID_SESSION_ID",
                    "INVALID_SESSION_ID: Invalid Session ID found in SessionHeader: Illegal Session");
        }
        String batch = text(child(child(header, "QueryOptions"), "batchSize"));
        try {
            switch (op) {
                case "logout":
                    sessions.remove(session);
                    break;
                case "query":
                    query(text(child(call, "queryString")), batch == null ? 500 : Integer.parseInt(batch), out);
                    break;
                case "queryMore":
                    queryMore(text(child(call, "queryLocator")), out);
                    break;
                case "retrieve":
                    retrieve(text(child(call, "fieldList")), text(child(call, "sObjectType")), texts(call, "ids"), out);
                    break;
                case "describeSObject":
                    String table = tableName(text(child(call, "sObjectType")));
                    out.append("<result>");
                    // Each field is described by its name alone; a real DescribeSObjectResult
                    // gives every field its type, label and other properties, and the object its
                    // label and flags.
                    for (String field : fields.get(table)) {
                        out.append("<fields><name>").append(field).append("</name></fields>");
                    }
                    out.append("</result>");
                    break;
                case "create":
                case "update":
                    for (Element sObject : children(call)) {
                        save(op.equals("create"), sObject, out);
                    }
                    break;
                case "delete":
                    for (String id : texts(call, "ids")) {
                        delete(id, out);
                    }
                    break;
                case "setPassword":
                    setPassword(user(text(child(call, "userId"))), text(child(call, "password")));
                    out.append("<result/>");
                    break;
                case "resetPassword":
                    String userId = user(text(child(call, "userId")));
                    String password = "Reset" + UUID.randomUUID().toString().substring(0, 8) + "9";
                    passwords.put(userId, password);
                    out.append("<result><password>").append(password).append("</password></result>");
                    break;
                default:
                    throw new Fault("UnexpectedErrorFault", "UNKNOWN_EXCEPTION", "Operation not supported: " + op);
            }
        } catch (Soql.QueryException e) {
            String type = e.code.equals("INVALID_TYPE") ? "InvalidSObjectFault"
                    : e.code.equals("INVALID_FIELD") ? "InvalidFieldFault" : "MalformedQueryFault";
            throw new Fault(type, e.code, e.code + ": " + e.getMessage());
        }
        return envelope(op, out);
    }

    private String user(String id) {
        if (find("User", id) == null) {
            throw new Fault("InvalidIdFault", "INVALID_ID_FIELD", "INVALID_ID_FIELD: invalid user id: " + id);
        }
        return id;
    }

    private void setPassword(String userId, String password) {
        if (password == null || password.length() < 8 || !password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*")) {
            throw new Fault("InvalidNewPasswordFault", "INVALID_NEW_PASSWORD",
                    "INVALID_NEW_PASSWORD: Your password must be at least 8 characters long and include letters and numbers.");
        }
        passwords.put(userId, password);
    }

    private void query(String soql, int batchSize, StringBuilder out) {
        Soql.Query query = Soql.parse(this, soql);
        List<String> records = new ArrayList<String>();
        for (Map<String, String> record : Soql.run(this, query)) {
            StringBuilder sb = new StringBuilder();
            writeRecord("records", query.table, record, query.fields, true, sb);
            records.add(sb.toString());
        }
        // The batch size is used exactly, down to 1, so pages can be as small as the caller asks;
        // Salesforce takes batchSize as a hint between 200 and 2000 and may return other batch
        // sizes.
        page("01g" + String.format("%012d", ++counter), records, Math.max(batchSize, 1), records.size(), out);
    }

    private void queryMore(String locator, StringBuilder out) {
        String[] parts = String.valueOf(locator).split("-");
        List<String> rest = parts.length == 3 ? cursors.remove(parts[0]) : null;
        if (rest == null) {
            throw new Fault("InvalidQueryLocatorFault", "INVALID_QUERY_LOCATOR", "INVALID_QUERY_LOCATOR: invalid query locator");
        }
        page(parts[0], rest, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), out);
    }

    /** Writes one batch of records; what is left waits under the locator for queryMore. */
    private void page(String cursor, List<String> records, int batchSize, int size, StringBuilder out) {
        boolean done = records.size() <= batchSize;
        out.append("<result><done>").append(done).append("</done>");
        if (done) {
            out.append("<queryLocator xsi:nil=\"true\"/>");
        } else {
            cursors.put(cursor, new ArrayList<String>(records.subList(batchSize, records.size())));
            out.append("<queryLocator>").append(cursor).append('-').append(batchSize).append('-').append(size)
                    .append("</queryLocator>");
        }
        for (String record : records.subList(0, Math.min(batchSize, records.size()))) {
            out.append(record);
        }
        out.append("<size>").append(size).append("</size></result>");
    }

    private void retrieve(String fieldList, String type, List<String> ids, StringBuilder out) {
        String table = tableName(type);
        List<String> paths = new ArrayList<String>();
        for (String field : fieldList.split(",")) {
            checkPath(table, field.trim());
            paths.add(field.trim());
        }
        for (String id : ids) {
            Map<String, String> record = find(table, id);
            // Ids that match no record are left out of the result; the partner API answers
            // retrieve with one entry per requested id, nil where the id is not found.
            if (record != null) {
                writeRecord("result", table, record, paths, false, out);
            }
        }
    }

    /**
     * Writes a record as an sObject: its type and Id first, then the selected fields in their
     * order, a relationship as a nested sObject. A query repeats the Id among the fields when
     * it was selected.
     */
    private void writeRecord(String element, String table, Map<String, String> record, List<String> paths,
            boolean repeatId, StringBuilder out) {
        List<Object> items = new ArrayList<Object>();
        for (String path : paths) {
            List<Object> level = items;
            String current = table;
            List<String> segments = segments(table, path);
            for (int i = 0; i < segments.size() - 1; i++) {
                String name = segments.get(i);
                Object[] nested = null;
                for (Object item : level) {
                    if (item instanceof Object[] && ((String) ((Object[]) item)[0]).equalsIgnoreCase(name)) {
                        nested = (Object[]) item;
                    }
                }
                if (nested == null) {
                    nested = new Object[] {name, target(current, name), new ArrayList<Object>()};
                    level.add(nested);
                }
                current = (String) nested[1];
                level = (List<Object>) nested[2];
            }
            String field = fieldName(current, segments.get(segments.size() - 1));
            if (!level.contains(field)) {
                level.add(field);
            }
        }
        writeObject(element, table, record, items, repeatId, !repeatId, out);
    }

    private void writeObject(String element, String table, Map<String, String> record, List<Object> items,
            boolean repeatId, boolean alwaysId, StringBuilder out) {
        out.append('<').append(element).append(" xsi:type=\"sf:sObject\"><sf:type>").append(table).append("</sf:type>");
        value("Id", items.contains("Id") || alwaysId ? record.get("Id") : null, out);
        for (Object item : items) {
            if (item instanceof Object[]) {
                Object[] nested = (Object[]) item;
                String name = (String) nested[0];
                Map<String, String> related = find((String) nested[1], record.get(name + "Id"));
                if (related == null) {
                    out.append("<sf:").append(name).append(" xsi:nil=\"true\"/>");
                } else {
                    writeObject("sf:" + name, (String) nested[1], related, (List<Object>) nested[2], false, false, out);
                }
            } else if (repeatId || !item.equals("Id")) {
                value((String) item, record.get((String) item), out);
            }
        }
        out.append("</").append(element).append('>');
    }

    private static void value(String name, String value, StringBuilder out) {
        if (value == null) {
            out.append("<sf:").append(name).append(" xsi:nil=\"true\"/>");
        } else {
            out.append("<sf:").append(name).append('>').append(escape(value)).append("</sf:").append(name).append('>');
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- create, update, delete

    private void save(boolean create, Element sObject, StringBuilder out) {
        String id = text(child(sObject, "Id"));
        try {
            String table = tableName(String.valueOf(text(child(sObject, "type"))));
            Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Element e : children(sObject)) {
                String name = e.getLocalName();
                if (name.equals("type") || name.equals("Id") || name.equals("fieldsToNull")) {
                    continue;
                }
                String field = fieldName(table, name);
                if (field == null || field.equals("Id")) {
                    throw new SaveError("INVALID_FIELD", name, "No such column '" + name + "' on entity '" + table + "'.");
                }
                String value = text(e);
                values.put(field, value == null || value.trim().isEmpty() ? null : value.trim());
            }
            for (String name : texts(sObject, "fieldsToNull")) {
                String field = fieldName(table, name);
                if (field == null) {
                    throw new SaveError("INVALID_FIELD", name, "No such column '" + name + "' on entity '" + table + "'.");
                }
                values.put(field, null);
            }
            Map<String, String> record;
            if (create) {
                record = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                for (String field : fields.get(table)) {
                    if (field.startsWith("Is") || field.startsWith("Permissions")) {
                        record.put(field, field.equals("IsActive") ? "true" : "false");
                    }
                }
            } else {
                record = find(table, id);
                if (record == null) {
                    throw new SaveError("INVALID_ID_FIELD", "Id", "invalid " + table + " id: " + id);
                }
            }
            Map<String, String> merged = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            merged.putAll(record);
            merged.putAll(values);
            check(table, merged);
            record.putAll(values);
            record.values().removeIf(v -> v == null);
            if (create) {
                id = add(table, record);
            }
            out.append("<result><id>").append(id).append("</id><success>true</success></result>");
        } catch (SaveError e) {
            saveError(e, out);
        } catch (Soql.QueryException e) {
            saveError(new SaveError(e.code, null, e.getMessage()), out);
        }
    }

    private static void saveError(SaveError e, StringBuilder out) {
        out.append("<result><errors>");
        if (e.field != null) {
            out.append("<fields>").append(escape(e.field)).append("</fields>");
        }
        out.append("<message>").append(escape(e.getMessage())).append("</message><statusCode>").append(e.status)
                .append("</statusCode></errors><id xsi:nil=\"true\"/><success>false</success></result>");
    }

    /** The rules a record must keep: required fields, unique names and existing references. */
    private void check(String table, Map<String, String> record) {
        // A User needs only Username, LastName and ProfileId here; Salesforce also requires Email,
        // Alias, TimeZoneSidKey, LocaleSidKey, EmailEncodingKey and LanguageLocaleKey to create
        // one.
        String[] required = table.equals("User") ? new String[] {"Username", "LastName", "ProfileId"}
                : table.equals("GroupMember") ? new String[] {"GroupId", "UserOrGroupId"}
                : table.equals("PermissionSetAssignment") ? new String[] {"AssigneeId", "PermissionSetId"}
                : table.equals("UserLogin") ? new String[] {"UserId"} : new String[] {"Name"};
        for (String field : required) {
            if (record.get(field) == null) {
                throw new SaveError("REQUIRED_FIELD_MISSING", field, "Required fields are missing: [" + field + "]");
            }
        }
        for (String field : fields.get(table)) {
            if (field.endsWith("Id") && !field.equals("Id") && record.get(field) != null) {
                String target = target(table, field.substring(0, field.length() - 2));
                if (target != null && find(target, record.get(field)) == null
                        && !(field.equals("UserOrGroupId") && find("Group", record.get(field)) != null)) {
                    throw new SaveError("INVALID_CROSS_REFERENCE_KEY", field, "invalid cross reference id: " + record.get(field));
                }
            }
        }
        String[] unique = table.equals("User") ? new String[] {"Username"}
                : table.equals("GroupMember") ? new String[] {"GroupId", "UserOrGroupId"}
                : table.equals("PermissionSetAssignment") ? new String[] {"AssigneeId", "PermissionSetId"}
                : table.equals("UserLogin") ? new String[] {"UserId"} : new String[] {"Name"};
        for (Map<String, String> other : table(table)) {
            boolean duplicate = !String.valueOf(other.get("Id")).equals(record.get("Id"));
            for (String field : unique) {
                duplicate &= String.valueOf(other.get(field)).equalsIgnoreCase(String.valueOf(record.get(field)));
            }
            if (duplicate) {
                throw new SaveError(table.equals("User") ? "DUPLICATE_USERNAME" : "DUPLICATE_VALUE", unique[0],
                        "duplicate value found: " + String.join(", ", unique) + " duplicates value on record with id: "
                                + other.get("Id"));
            }
        }
    }

    private void delete(String id, StringBuilder out) {
        // Any record is removed from whichever table holds its id, Users included, and rows that
        // point at it, such as GroupMember or UserLogin, stay behind; Salesforce does not delete
        // users, which must be deactivated instead.
        for (Map.Entry<String, List<Map<String, String>>> table : tables.entrySet()) {
            Map<String, String> record = find(table.getKey(), id);
            if (record != null) {
                table.getValue().remove(record);
                out.append("<result><id>").append(id).append("</id><success>true</success></result>");
                return;
            }
        }
        out.append("<result><errors><message>entity is deleted</message><statusCode>ENTITY_IS_DELETED</statusCode>"
                + "</errors><id xsi:nil=\"true\"/><success>false</success></result>");
    }

    private static String envelope(String op, StringBuilder result) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope"
                + " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"urn:partner.soap.sforce.com\""
                + " xmlns:sf=\"urn:sobject.partner.soap.sforce.com\" xmlns:xsi=\"" + XSI + "\"><soapenv:Body><" + op
                + "Response>" + result + "</" + op + "Response></soapenv:Body></soapenv:Envelope>";
    }

    private static String fault(Fault f) {
        String message = escape(f.getMessage());
        String query = f.type.equals("MalformedQueryFault") || f.type.equals("InvalidFieldFault")
                || f.type.equals("InvalidSObjectFault") ? "<sf:row>-1</sf:row><sf:column>-1</sf:column>" : "";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope"
                + " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:sf=\"urn:fault.partner.soap.sforce.com\""
                + " xmlns:xsi=\"" + XSI + "\"><soapenv:Body><soapenv:Fault><faultcode>sf:" + f.code + "</faultcode><faultstring>"
                + message + "</faultstring><detail><sf:" + f.type + " xsi:type=\"sf:" + f.type + "\"><sf:exceptionCode>" + f.code
                + "</sf:exceptionCode><sf:exceptionMessage>" + message + "</sf:exceptionMessage>" + query + "</sf:" + f.type
                + "></detail></soapenv:Fault></soapenv:Body></soapenv:Envelope>";
    }
}
