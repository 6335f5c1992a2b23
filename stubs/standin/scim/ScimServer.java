/*
 * Stand-in for the target system of the scim part (not a real service): a small SCIM service on
 * loopback that holds users and groups in memory. Under /v1 it speaks SCIM 1.1, in JSON or XML as
 * the client asks: Users and Groups (create, read, query with filter, attribute list and paging,
 * PUT, PATCH with the 1.1 rules for multi-valued values and meta.attributes, delete), Schemas and
 * ServiceProviderConfigs. A user's "groups" are read from the groups' members. Under /v2 it lists
 * its schemas and resource types in the SCIM 2.0 form. Every request must carry the basic
 * credentials or the bearer token it was started with. Parsing, filter matching and XML output go
 * through the SCIM SDK's own classes; JSON is written with org.json.
 * Start: ScimServer.main(new String[] {"PORT", "USER", "PASSWORD", "TOKEN"}) (defaults 18130,
 * admin, secret, scim-token); the connector's "host" is http://127.0.0.1:PORT/v1.
 */
package standin.scim;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.data.FilterConfig;
import com.unboundid.scim.data.PatchConfig;
import com.unboundid.scim.data.ServiceProviderConfig;
import com.unboundid.scim.marshal.Unmarshaller;
import com.unboundid.scim.marshal.json.JsonUnmarshaller;
import com.unboundid.scim.marshal.xml.XmlMarshaller;
import com.unboundid.scim.marshal.xml.XmlUnmarshaller;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.CoreSchema;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.Resources;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMConstants;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMFilter;
import com.unboundid.scim.sdk.SCIMObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScimServer {

    static final String CORE = SCIMConstants.SCHEMA_URI_CORE;
    static final String V2_SCHEMA = "urn:ietf:params:scim:schemas:core:2.0:";
    static final String V2_LIST = "urn:ietf:params:scim:api:messages:2.0:ListResponse";

    final String user, password, token;
    final String base;
    /** Resources by endpoint ("Users", "Groups"), then by id. */
    final Map<String, Map<String, BaseResource>> store = new LinkedHashMap<>();
    final Map<String, ResourceDescriptor> descriptors = new LinkedHashMap<>();
    int next = 100;
    HttpServer server;
    /** The service started by main in this process. */
    static ScimServer running;

    public ScimServer(int port, String user, String password, String token) {
        this.user = user;
        this.password = password;
        this.token = token;
        this.base = "http://127.0.0.1:" + port + "/v1/";
        descriptors.put("Users", CoreSchema.USER_DESCRIPTOR);
        descriptors.put("Groups", CoreSchema.GROUP_DESCRIPTOR);
        store.put("Users", new LinkedHashMap<>());
        store.put("Groups", new LinkedHashMap<>());
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18130;
        ScimServer s = new ScimServer(port, args.length > 1 ? args[1] : "admin", args.length > 2 ? args[2] : "secret",
                                      args.length > 3 ? args[3] : "scim-token");
        s.seed();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            System.err.println("SCIM stand-in: port " + port + " is taken; using the running one");
            return;
        }
        s.server.createContext("/", s::handle);
        s.server.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "scim-standin"); t.setDaemon(true); return t; }));
        s.server.start();
        running = s;
        System.err.println("SCIM stand-in listening on " + s.base);
    }

    /** A few plain users and groups; "All Staff" holds the group "Staff". */
    void seed() throws SCIMException {
        String[][] users = {
            {"u1", "jdoe", "John", "Doe", "jdoe@example.com", "true", "Engineer"},
            {"u2", "asmith", "Alice", "Smith", "asmith@example.com", "true", "Manager"},
            {"u3", "bwilson", "Bob", "Wilson", "bwilson@example.com", "false", "Clerk"},
        };
        for (String[] u : users) {
            JSONObject o = new JSONObject().put("schemas", new JSONArray().put(CORE)).put("userName", u[1])
                .put("name", new JSONObject().put("givenName", u[2]).put("familyName", u[3]).put("formatted", u[2] + " " + u[3]))
                .put("displayName", u[2] + " " + u[3]).put("title", u[6]).put("active", Boolean.parseBoolean(u[5]))
                .put("password", u[1] + "-Pass1")
                .put("emails", new JSONArray().put(new JSONObject().put("value", u[4]).put("type", "work").put("primary", true)));
            put("Users", u[0], parse(o.toString(), false, CoreSchema.USER_DESCRIPTOR));
        }
        String[][] groups = {{"g1", "Admins", "u1"}, {"g2", "Staff", "u1,u2"}, {"g3", "All Staff", "g2"}};
        for (String[] g : groups) {
            JSONArray members = new JSONArray();
            for (String m : g[2].split(","))
                members.put(new JSONObject().put("value", m));
            JSONObject o = new JSONObject().put("schemas", new JSONArray().put(CORE)).put("displayName", g[1]).put("members", members);
            put("Groups", g[0], parse(o.toString(), false, CoreSchema.GROUP_DESCRIPTOR));
        }
    }

    //////////////////////////////////////////////////////////////////////
    // HTTP
    //////////////////////////////////////////////////////////////////////

    void handle(HttpExchange ex) throws IOException {
        boolean xml = String.valueOf(ex.getRequestHeaders().getFirst("Accept")).contains("xml");
        try {
            synchronized (this) {
                if (!authorized(ex.getRequestHeaders().getFirst("Authorization")))
                    throw SCIMException.createException(401, "Invalid credentials");
                String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
                String method = ex.getRequestMethod();
                String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
                if (override != null)
                    method = override;
                Map<String, String> query = query(ex.getRequestURI().getRawQuery());
                byte[] body = ex.getRequestBody().readAllBytes();
                boolean xmlBody = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("xml");
                if (path.startsWith("/v2/")) {
                    send(ex, 200, v2(path.substring(4), query).toString(), false);
                    return;
                }
                if (!path.startsWith("/v1/"))
                    throw SCIMException.createException(404, "No such endpoint: " + path);
                String[] parts = path.substring(4).split("/");
                v1(ex, method, parts[0], parts.length > 1 ? parts[1] : null, query, body, xmlBody, xml);
            }
        } catch (SCIMException e) {
            sendError(ex, e, xml);
        } catch (RuntimeException e) {
            sendError(ex, SCIMException.createException(500, String.valueOf(e)), xml);
        }
    }

    boolean authorized(String header) {
        if (header == null)
            return false;
        if (header.startsWith("Bearer "))
            return header.substring(7).trim().equals(token);
        if (header.startsWith("Basic ")) {
            String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            return pair.equals(user + ":" + password);
        }
        return false;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0)
                    q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    void v1(HttpExchange ex, String method, String endpoint, String id, Map<String, String> query, byte[] body,
            boolean xmlBody, boolean xml) throws IOException, SCIMException {
        String[] attrs = query.containsKey("attributes") ? query.get("attributes").split(",") : null;
        if (endpoint.equals("ServiceProviderConfigs") && method.equals("GET")) {
            ServiceProviderConfig c = new ServiceProviderConfig(CoreSchema.SERVICE_PROVIDER_CONFIG_SCHEMA_DESCRIPTOR);
            c.setPatchConfig(new PatchConfig(true));
            c.setFilterConfig(new FilterConfig(true, 1000));
            sendResource(ex, 200, c, xml);
            return;
        }
        if (endpoint.equals("Schemas") && method.equals("GET")) {
            List<BaseResource> list = new ArrayList<>();
            for (ResourceDescriptor rd : descriptors.values())
                list.add(rd);
            sendList(ex, filter(list, query.get("filter")), query, xml);
            return;
        }
        ResourceDescriptor rd = descriptors.get(endpoint);
        if (rd == null)
            throw SCIMException.createException(404, "No such endpoint: " + endpoint);
        Map<String, BaseResource> resources = store.get(endpoint);
        if (id == null) {
            if (method.equals("GET")) {
                List<BaseResource> list = new ArrayList<>();
                for (BaseResource r : resources.values())
                    list.add(view(endpoint, r, null));
                list = filter(list, query.get("filter"));
                List<BaseResource> projected = new ArrayList<>();
                for (BaseResource r : list)
                    projected.add(project(r, attrs));
                sendList(ex, projected, query, xml);
            } else if (method.equals("POST")) {
                BaseResource r = parse(new String(body, StandardCharsets.UTF_8), xmlBody, rd);
                String newId = (endpoint.equals("Users") ? "u" : "g") + (next++);
                put(endpoint, newId, r);
                sendResource(ex, 201, project(view(endpoint, r, null), attrs), xml);
            } else {
                throw SCIMException.createException(405, method + " is not allowed on " + endpoint);
            }
            return;
        }
        BaseResource current = resources.get(id);
        if (current == null)
            throw SCIMException.createException(404, "Resource " + id + " not found");
        switch (method) {
        case "GET":
            sendResource(ex, 200, project(view(endpoint, current, null), attrs), xml);
            return;
        case "PUT": {
            BaseResource r = parse(new String(body, StandardCharsets.UTF_8), xmlBody, rd);
            SCIMAttribute pw = current.getScimObject().getAttribute(CORE, "password");
            if (pw != null && !r.getScimObject().hasAttribute(CORE, "password"))
                r.getScimObject().setAttribute(pw);
            r.getScimObject().setAttribute(current.getScimObject().getAttribute(CORE, "meta"));
            put(endpoint, id, r);
            sendResource(ex, 200, project(view(endpoint, r, null), attrs), xml);
            return;
        }
        case "PATCH": {
            BaseResource patch = parse(new String(body, StandardCharsets.UTF_8), xmlBody, rd);
            BaseResource r = new BaseResource(rd, new SCIMObject(current.getScimObject()));
            patch(r, patch);
            put(endpoint, id, r);
            sendResource(ex, 200, project(view(endpoint, r, null), attrs), xml);
            return;
        }
        case "DELETE":
            resources.remove(id);
            for (BaseResource g : store.get("Groups").values())
                setValues(g.getScimObject(), "members", removeValue(values(g.getScimObject(), "members"), id));
            send(ex, 200, "", xml);
            return;
        default:
            throw SCIMException.createException(405, method + " is not allowed on " + endpoint + "/" + id);
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Resources
    //////////////////////////////////////////////////////////////////////

    BaseResource parse(String text, boolean xml, ResourceDescriptor rd) throws SCIMException {
        Unmarshaller u = xml ? new XmlUnmarshaller() : new JsonUnmarshaller();
        return u.unmarshal(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), rd, BaseResource.BASE_RESOURCE_FACTORY);
    }

    /** The password the running service holds for a user (it never returns it); null when none. */
    public static String passwordOf(String id) {
        ScimServer s = running;
        if (s == null)
            return null;
        synchronized (s) {
            BaseResource u = s.store.get("Users").get(id);
            return u == null ? null : text(u.getScimObject(), "password");
        }
    }

    /**
     * Stores a resource under the id: checks what is required and unique, drops what the client
     * may not set (a user's groups), completes the members and sets the meta data.
     */
    void put(String endpoint, String id, BaseResource r) throws SCIMException {
        SCIMObject o = r.getScimObject();
        String key = endpoint.equals("Users") ? "userName" : "displayName";
        String name = text(o, key);
        if (name == null || name.isEmpty())
            throw SCIMException.createException(400, "Attribute " + key + " is required");
        for (Map.Entry<String, BaseResource> e : store.get(endpoint).entrySet())
            if (!e.getKey().equals(id) && name.equalsIgnoreCase(text(e.getValue().getScimObject(), key)))
                throw SCIMException.createException(409, key + " " + name + " is already taken");
        o.removeAttribute(CORE, "groups");
        if (endpoint.equals("Groups")) {
            List<SCIMAttributeValue> members = new ArrayList<>();
            for (SCIMAttributeValue v : values(o, "members"))
                members.add(member(valueOf(v)));
            setValues(o, "members", members);
        }
        r.setId(id);
        AttributeDescriptor meta = r.getResourceDescriptor().getAttribute(CORE, "meta");
        SCIMAttribute old = o.getAttribute(CORE, "meta");
        SCIMAttribute created = old == null ? null : old.getValue().getAttribute("created");
        List<SCIMAttribute> subs = new ArrayList<>();
        subs.add(created != null ? created : SCIMAttribute.create(meta.getSubAttribute("created"), SCIMAttributeValue.createDateValue(new Date())));
        subs.add(SCIMAttribute.create(meta.getSubAttribute("lastModified"), SCIMAttributeValue.createDateValue(new Date())));
        subs.add(SCIMAttribute.create(meta.getSubAttribute("location"), SCIMAttributeValue.createStringValue(base + endpoint + "/" + id)));
        o.setAttribute(SCIMAttribute.create(meta, SCIMAttributeValue.createComplexValue(subs)));
        store.get(endpoint).put(id, r);
    }

    /** A group member with its type and display name; an id that is neither a user nor a group is refused. */
    SCIMAttributeValue member(String id) throws SCIMException {
        AttributeDescriptor ad = CoreSchema.GROUP_DESCRIPTOR.getAttribute(CORE, "members");
        BaseResource u = store.get("Users").get(id), g = store.get("Groups").get(id);
        if (u == null && g == null)
            throw SCIMException.createException(400, "Unknown member " + id);
        String display = u != null ? text(u.getScimObject(), "userName") : text(g.getScimObject(), "displayName");
        return SCIMAttributeValue.createComplexValue(
            SCIMAttribute.create(ad.getSubAttribute("value"), SCIMAttributeValue.createStringValue(id)),
            SCIMAttribute.create(ad.getSubAttribute("type"), SCIMAttributeValue.createStringValue(u != null ? "User" : "Group")),
            SCIMAttribute.create(ad.getSubAttribute("display"), SCIMAttributeValue.createStringValue(display)));
    }

    /** What a client sees: a copy without the password; a user gets the groups that hold it. */
    BaseResource view(String endpoint, BaseResource r, String[] attrs) throws SCIMException {
        SCIMObject o = new SCIMObject(r.getScimObject());
        o.removeAttribute(CORE, "password");
        if (endpoint.equals("Users")) {
            AttributeDescriptor ad = CoreSchema.USER_DESCRIPTOR.getAttribute(CORE, "groups");
            List<SCIMAttributeValue> groups = new ArrayList<>();
            for (Map.Entry<String, BaseResource> e : store.get("Groups").entrySet())
                for (SCIMAttributeValue m : values(e.getValue().getScimObject(), "members"))
                    if (r.getId().equals(valueOf(m)))
                        groups.add(SCIMAttributeValue.createComplexValue(
                            SCIMAttribute.create(ad.getSubAttribute("value"), SCIMAttributeValue.createStringValue(e.getKey())),
                            SCIMAttribute.create(ad.getSubAttribute("display"), SCIMAttributeValue.createStringValue(text(e.getValue().getScimObject(), "displayName"))),
                            SCIMAttribute.create(ad.getSubAttribute("type"), SCIMAttributeValue.createStringValue("direct"))));
            if (!groups.isEmpty())
                o.setAttribute(SCIMAttribute.create(ad, groups.toArray(new SCIMAttributeValue[0])));
        }
        return new BaseResource(r.getResourceDescriptor(), o);
    }

    /** Only the attributes asked for (by top-level name), with id and meta. */
    static BaseResource project(BaseResource r, String[] attrs) {
        if (attrs == null || attrs.length == 0 || attrs[0].isEmpty())
            return r;
        List<String> wanted = new ArrayList<>(Arrays.asList("id", "meta"));
        for (String a : attrs)
            wanted.add(a.trim().replaceAll("\\..*", ""));
        SCIMObject o = new SCIMObject();
        for (String schema : r.getScimObject().getSchemas())
            for (SCIMAttribute a : r.getScimObject().getAttributes(schema))
                if (wanted.contains(a.getName()))
                    o.setAttribute(a);
        return new BaseResource(r.getResourceDescriptor(), o);
    }

    static List<BaseResource> filter(List<BaseResource> list, String filter) throws SCIMException {
        if (filter == null || filter.trim().isEmpty())
            return list;
        SCIMFilter f = SCIMFilter.parse(filter);
        List<BaseResource> out = new ArrayList<>();
        for (BaseResource r : list)
            if (r.getScimObject().matchesFilter(f))
                out.add(r);
        return out;
    }

    /**
     * SCIM 1.1 PATCH: the attributes named in meta.attributes are removed first; then each
     * multi-valued attribute's values are added (a value already there is replaced) or, with
     * operation "delete", removed; a complex attribute gets its sub-attributes merged; any other
     * attribute is replaced.
     */
    void patch(BaseResource target, BaseResource patch) throws SCIMException {
        SCIMObject o = target.getScimObject();
        SCIMObject p = patch.getScimObject();
        SCIMAttribute meta = p.getAttribute(CORE, "meta");
        if (meta != null && meta.getValue().getAttribute("attributes") != null)
            for (SCIMAttributeValue v : meta.getValue().getAttribute("attributes").getValues()) {
                String name = v.isComplex() ? valueOf(v) : v.getStringValue();
                String[] path = name.split("\\.");
                String schema = schemaOf(target.getResourceDescriptor(), path[0]);
                SCIMAttribute a = o.getAttribute(schema, path[0]);
                if (path.length > 1 && a != null && !a.getAttributeDescriptor().isMultiValued()) {
                    Map<String, SCIMAttribute> subs = new LinkedHashMap<>(a.getValue().getAttributes());
                    subs.remove(path[1]);
                    o.removeAttribute(schema, path[0]);
                    if (!subs.isEmpty())
                        o.setAttribute(SCIMAttribute.create(a.getAttributeDescriptor(), SCIMAttributeValue.createComplexValue(subs.values())));
                } else {
                    o.removeAttribute(schema, path[0]);
                }
            }
        for (String schema : p.getSchemas())
            for (SCIMAttribute a : p.getAttributes(schema)) {
                AttributeDescriptor ad = a.getAttributeDescriptor();
                if (a.getName().equals("meta") || a.getName().equals("id"))
                    continue;
                SCIMAttribute old = o.getAttribute(schema, a.getName());
                if (ad.isMultiValued()) {
                    List<SCIMAttributeValue> vals = old == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(old.getValues()));
                    for (SCIMAttributeValue v : a.getValues()) {
                        vals = removeValue(vals, valueOf(v));
                        boolean delete = v.isComplex() && v.getAttribute("operation") != null
                            && "delete".equals(v.getAttribute("operation").getValue().getStringValue());
                        if (!delete)
                            vals.add(v);
                    }
                    setValues(o, ad, vals);
                } else if (ad.getDataType() == AttributeDescriptor.DataType.COMPLEX && old != null) {
                    Map<String, SCIMAttribute> subs = new LinkedHashMap<>(old.getValue().getAttributes());
                    subs.putAll(a.getValue().getAttributes());
                    o.setAttribute(SCIMAttribute.create(ad, SCIMAttributeValue.createComplexValue(subs.values())));
                } else {
                    o.setAttribute(a);
                }
            }
    }

    static String schemaOf(ResourceDescriptor rd, String name) {
        for (AttributeDescriptor ad : rd.getAttributes())
            if (ad.getName().equalsIgnoreCase(name))
                return ad.getSchema();
        return CORE;
    }

    static String text(SCIMObject o, String name) {
        SCIMAttribute a = o.getAttribute(CORE, name);
        return a == null ? null : a.getValue().getStringValue();
    }

    static List<SCIMAttributeValue> values(SCIMObject o, String name) {
        SCIMAttribute a = o.getAttribute(CORE, name);
        return a == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(a.getValues()));
    }

    /** The "value" of a multi-valued entry, which a client may also send bare. */
    static String valueOf(SCIMAttributeValue v) {
        if (!v.isComplex())
            return v.getStringValue();
        SCIMAttribute a = v.getAttribute("value");
        return a == null ? null : a.getValue().getStringValue();
    }

    static List<SCIMAttributeValue> removeValue(List<SCIMAttributeValue> vals, String value) {
        List<SCIMAttributeValue> out = new ArrayList<>();
        for (SCIMAttributeValue v : vals)
            if (value == null || !value.equals(valueOf(v)))
                out.add(v);
        return out;
    }

    static void setValues(SCIMObject o, String name, List<SCIMAttributeValue> vals) {
        SCIMAttribute a = o.getAttribute(CORE, name);
        if (a != null)
            setValues(o, a.getAttributeDescriptor(), vals);
    }

    static void setValues(SCIMObject o, AttributeDescriptor ad, List<SCIMAttributeValue> vals) {
        if (vals.isEmpty())
            o.removeAttribute(ad.getSchema(), ad.getName());
        else
            o.setAttribute(SCIMAttribute.create(ad, vals.toArray(new SCIMAttributeValue[0])));
    }

    //////////////////////////////////////////////////////////////////////
    // Output
    //////////////////////////////////////////////////////////////////////

    void sendResource(HttpExchange ex, int status, BaseResource r, boolean xml) throws IOException, SCIMException {
        if (xml) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new XmlMarshaller().marshal(r, out);
            send(ex, status, out.toString(StandardCharsets.UTF_8), true);
        } else {
            send(ex, status, toJson(r.getScimObject()).toString(), false);
        }
    }

    void sendList(HttpExchange ex, List<BaseResource> all, Map<String, String> query, boolean xml) throws IOException, SCIMException {
        int start = Math.max(1, Integer.parseInt(query.getOrDefault("startIndex", "1")));
        int count = Integer.parseInt(query.getOrDefault("count", String.valueOf(all.size())));
        List<BaseResource> page = all.subList(Math.min(start - 1, all.size()), Math.min(start - 1 + Math.max(count, 0), all.size()));
        if (xml) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new XmlMarshaller().marshal(new Resources<BaseResource>(new ArrayList<>(page), all.size(), start), out);
            send(ex, 200, out.toString(StandardCharsets.UTF_8), true);
            return;
        }
        JSONArray list = new JSONArray();
        for (BaseResource r : page)
            list.put(toJson(r.getScimObject()));
        JSONObject o = new JSONObject().put("schemas", new JSONArray().put(CORE)).put("totalResults", all.size())
            .put("itemsPerPage", page.size()).put("startIndex", start).put("Resources", list);
        send(ex, 200, o.toString(), false);
    }

    void sendError(HttpExchange ex, SCIMException e, boolean xml) throws IOException {
        String body;
        if (xml) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                new XmlMarshaller().marshal(e, out);
            } catch (SCIMException ignored) {
                // nothing more to say than the status
            }
            body = out.toString(StandardCharsets.UTF_8);
        } else {
            body = new JSONObject().put("Errors", new JSONArray().put(new JSONObject()
                .put("code", String.valueOf(e.getStatusCode())).put("description", e.getMessage()))).toString();
        }
        send(ex, e.getStatusCode(), body, xml);
    }

    static void send(HttpExchange ex, int status, String body, boolean xml) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", xml ? "application/xml" : "application/json");
        if (status == 401)
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"scim\"");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** SCIM 1.1 JSON: core attributes at the top, an extension's under its schema URN. */
    static JSONObject toJson(SCIMObject o) {
        JSONObject json = new JSONObject();
        JSONArray schemas = new JSONArray();
        for (String schema : o.getSchemas()) {
            schemas.put(schema);
            JSONObject target = CORE.equals(schema) ? json : new JSONObject();
            for (SCIMAttribute a : o.getAttributes(schema))
                target.put(a.getName(), toJson(a));
            if (target != json)
                json.put(schema, target);
        }
        return json.put("schemas", schemas);
    }

    static Object toJson(SCIMAttribute a) {
        AttributeDescriptor ad = a.getAttributeDescriptor();
        if (!ad.isMultiValued())
            return toJson(a.getValue(), ad);
        JSONArray arr = new JSONArray();
        for (SCIMAttributeValue v : a.getValues())
            arr.put(toJson(v, ad));
        return arr;
    }

    static Object toJson(SCIMAttributeValue v, AttributeDescriptor ad) {
        if (v.isComplex()) {
            JSONObject o = new JSONObject();
            for (SCIMAttribute sub : v.getAttributes().values())
                o.put(sub.getName(), toJson(sub));
            return o;
        }
        switch (ad.getDataType()) {
        case BOOLEAN: return v.getBooleanValue();
        case INTEGER: return v.getIntegerValue();
        case DECIMAL: return v.getDecimalValue();
        default: return v.getStringValue();
        }
    }

    //////////////////////////////////////////////////////////////////////
    // SCIM 2.0 views: Schemas, ResourceTypes and ServiceProviderConfig
    //////////////////////////////////////////////////////////////////////

    JSONObject v2(String endpoint, Map<String, String> query) throws SCIMException {
        List<JSONObject> all = new ArrayList<>();
        // Only patch and filter are stated here, while RFC 7643 makes bulk, changePassword, sort,
        // etag and authenticationSchemes required attributes of a SCIM 2.0 service provider
        // configuration as well.
        if (endpoint.equals("ServiceProviderConfig"))
            return new JSONObject().put("schemas", new JSONArray().put(V2_SCHEMA + "ServiceProviderConfig"))
                .put("patch", new JSONObject().put("supported", true))
                .put("filter", new JSONObject().put("supported", true).put("maxResults", 1000));
        for (ResourceDescriptor rd : descriptors.values()) {
            if (endpoint.equals("Schemas")) {
                JSONArray attrs = new JSONArray();
                for (AttributeDescriptor ad : rd.getAttributes(CORE))
                    attrs.put(v2Attribute(ad));
                all.add(new JSONObject().put("id", V2_SCHEMA + rd.getName()).put("name", rd.getName())
                    .put("description", rd.getDescription()).put("attributes", attrs));
            } else if (endpoint.equals("ResourceTypes")) {
                all.add(new JSONObject().put("schemas", new JSONArray().put(V2_SCHEMA + "ResourceType"))
                    .put("id", rd.getName()).put("name", rd.getName()).put("endpoint", "/" + rd.getEndpoint())
                    .put("description", rd.getDescription()).put("schema", V2_SCHEMA + rd.getName()));
            } else {
                throw SCIMException.createException(404, "No such endpoint: " + endpoint);
            }
        }
        int start = Math.max(1, Integer.parseInt(query.getOrDefault("startIndex", "1")));
        int count = Integer.parseInt(query.getOrDefault("count", String.valueOf(all.size())));
        List<JSONObject> page = all.subList(Math.min(start - 1, all.size()), Math.min(start - 1 + Math.max(count, 0), all.size()));
        return new JSONObject().put("schemas", new JSONArray().put(V2_LIST)).put("totalResults", all.size())
            .put("startIndex", start).put("itemsPerPage", page.size()).put("Resources", new JSONArray(page));
    }

    static JSONObject v2Attribute(AttributeDescriptor ad) {
        String type = ad.getDataType() == AttributeDescriptor.DataType.DATETIME ? "dateTime" : ad.getDataType().toString().toLowerCase();
        // Mutability comes out only as readOnly or readWrite, and returned is always only for id
        // and default for every other attribute; RFC 7643 also has immutable and writeOnly and
        // declares the user's password writeOnly with returned never, which this listing can never
        // report.
        JSONObject o = new JSONObject().put("name", ad.getName()).put("type", type).put("multiValued", ad.isMultiValued())
            .put("description", ad.getDescription()).put("required", ad.isRequired()).put("caseExact", ad.isCaseExact())
            .put("mutability", ad.isReadOnly() ? "readOnly" : "readWrite").put("returned", ad.getName().equals("id") ? "always" : "default");
        Collection<AttributeDescriptor> subs = ad.getSubAttributes();
        if (subs != null && !subs.isEmpty()) {
            JSONArray arr = new JSONArray();
            for (AttributeDescriptor sub : subs)
                if (!sub.getName().equals("operation"))
                    arr.put(v2Attribute(sub));
            o.put("subAttributes", arr);
        }
        return o;
    }
}
