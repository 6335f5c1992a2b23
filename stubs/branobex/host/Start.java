/*
 * The command-line host: a stand-in for the host identity program that loads a connector by its
 * class name and calls it. It reads an application file (JSON: the connector's class name, its
 * settings and its schemas), creates the connector as the host does, runs the operations named on
 * the command line and prints what comes back.
 *
 *   Start APPFILE OPERATION [ARGS...] [, OPERATION [ARGS...]]...
 *
 * Operations: test | schema TYPE | iterate TYPE [key=value...] | get TYPE ID | create TYPE ID [attr=value...] |
 * modify TYPE ID [attr=value | attr+=value | attr-=value ...] | delete TYPE ID | enable TYPE ID |
 * disable TYPE ID | unlock TYPE ID | setPassword TYPE ID PASSWORD | authenticate USER PASSWORD |
 * provision PLANFILE. A value written [a,b] is a list.
 */
package branobex.host;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import branobex.connector.Connector;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;

public class Start {

    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("usage: Start APPFILE OPERATION [ARGS...] [, OPERATION [ARGS...]]...");
            System.exit(2);
        }
        StringBuilder out = new StringBuilder();
        try {
            run(out, args);
            System.out.print(out);
            System.exit(0);
        } catch (Throwable t) {
            // what the earlier operations returned, then the error
            System.out.print(out);
            System.out.flush();
            Throwable cause = (t instanceof InvocationTargetException) ? t.getCause() : t;
            System.err.println("Error: " + cause);
            System.exit(1);
        }
    }

    /** Runs the operations on the application file's connector and returns what it printed. */
    public static String run(String... args) throws Exception {
        StringBuilder out = new StringBuilder();
        run(out, args);
        return out.toString();
    }

    /** Runs the operations, writing what they return to out as they go. */
    static void run(StringBuilder out, String... args) throws Exception {
        Map<String, Object> app = readJson(args[0]);
        startStandIn(app);
        Object connector = create(app);
        try {
            List<String> op = new ArrayList<String>();
            for (int i = 1; i <= args.length; i++) {
                if (i == args.length || args[i].equals(",")) {
                    if (!op.isEmpty())
                        runOperation(connector, op, out);
                    op.clear();
                } else {
                    op.add(args[i]);
                }
            }
        } finally {
            if (connector instanceof eldevan.Connector)
                ((eldevan.Connector) connector).close();
            if (connector instanceof branobex.connector.HAScreenScraper)
                ((branobex.connector.HAScreenScraper) connector).close();
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Application file
    //////////////////////////////////////////////////////////////////////

    public static Map<String, Object> readJson(String file) throws Exception {
        try (Reader reader = new FileReader(file)) {
            Map<String, Object> map = new Gson().fromJson(reader, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
            return map;
        }
    }

    /** JSON numbers come as doubles: whole ones become Integer or Long. */
    @SuppressWarnings("unchecked")
    static Object plain(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d))
                return (Math.abs(d) <= Integer.MAX_VALUE) ? (Object) (int) d : (Object) (long) d;
            return value;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (List<Object>) value)
                list.add(plain(o));
            return list;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet())
                map.put(e.getKey(), plain(e.getValue()));
            return map;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> settings(Map<String, Object> app) {
        Object settings = plain(app.get("settings"));
        return (settings == null) ? new HashMap<String, Object>() : (Map<String, Object>) settings;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> schemas(Map<String, Object> app) {
        Object schemas = app.get("schemas");
        return (schemas == null) ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) schemas;
    }

    /** Starts the application's stand-in server, unless one already listens on its port. */
    @SuppressWarnings("unchecked")
    static void startStandIn(Map<String, Object> app) throws Exception {
        Map<String, Object> standIn = (Map<String, Object>) app.get("standIn");
        if (standIn == null)
            return;
        List<Object> args = (List<Object>) plain(standIn.get("args"));
        String[] argv = new String[args == null ? 0 : args.size()];
        for (int i = 0; i < argv.length; i++)
            argv[i] = String.valueOf(args.get(i));
        try {
            Class.forName((String) standIn.get("class")).getMethod("main", String[].class).invoke(null, (Object) argv);
        } catch (InvocationTargetException e) {
            if (!(e.getCause() instanceof BindException))
                throw e;
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Connector creation
    //////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unchecked")
    static Object create(Map<String, Object> app) throws Exception {
        if (app.get("proxy") != null)
            return proxied(app);
        Class<?> cls = Class.forName((String) app.get("connector"));
        if (Connector.class.isAssignableFrom(cls)) {
            Application application = application(app);
            Connector connector;
            try {
                connector = (Connector) cls.getConstructor(Application.class).newInstance(application);
            } catch (NoSuchMethodException e) {
                connector = (Connector) cls.getConstructor().newInstance();
                connector.setApplication(application);
            }
            if (connector instanceof branobex.connector.AbstractConnector)
                ((branobex.connector.AbstractConnector) connector).setConnectorServices(services(app));
            hold(connector, application);
            return connector;
        }
        if (eldevan.Connector.class.isAssignableFrom(cls)) {
            eldevan.ConnectorConfig config = new eldevan.ConnectorConfig((String) app.get("name"), settings(app));
            for (Map<String, Object> s : schemas(app))
                config.addSchema(openSchema(s));
            eldevan.Connector connector = (eldevan.Connector) cls.getConstructor().newInstance();
            if (connector instanceof eldevan.AbstractConnector)
                ((eldevan.AbstractConnector) connector).setConnectorServices(services(app));
            connector.configure(config, new HostLog(cls.getName()));
            // As the host does, the connector is given its object type before any call.
            connector.setObjectType(eldevan.Connector.OBJECT_TYPE_ACCOUNT);
            return connector;
        }
        if (connector.common.http.client.RestClient.class.isAssignableFrom(cls)) {
            // A REST client of the host's gateway: configured with the settings (url, username, password).
            connector.common.http.client.RestClient client =
                (connector.common.http.client.RestClient) cls.getConstructor().newInstance();
            client.configure(settings(app));
            return client;
        }
        if (branobex.integration.SOAPIntegration.class.isAssignableFrom(cls)) {
            // An integration executor of the host: configured with the settings.
            branobex.integration.SOAPIntegration executor =
                (branobex.integration.SOAPIntegration) cls.getConstructor().newInstance();
            executor.configure(settings(app));
            return executor;
        }
        if (branobex.connector.HAScreenScraper.class.isAssignableFrom(cls)) {
            // A terminal driver the host's rules use: it looks its rules up in the host's context,
            // which the host's services set up.
            services(app);
            return cls.getConstructor(Application.class).newInstance(application(app));
        }
        throw new IllegalArgumentException(cls.getName() + " is not a connector");
    }

    /** The host's services, with the rules the application file names. */
    @SuppressWarnings("unchecked")
    public static HostServices services(Map<String, Object> app) {
        return new HostServices((Map<String, String>) app.get("rules"));
    }

    @SuppressWarnings("unchecked")
    public static Application application(Map<String, Object> app) {
        Application application = new Application();
        application.setName((String) app.get("name"));
        application.setType((String) app.get("type"));
        application.setConnector((String) app.get("connector"));
        application.setAttributes(new Attributes<String, Object>(settings(app)));
        for (Map<String, Object> s : schemas(app)) {
            String type = (String) s.get("objectType");
            String nativeType = (String) s.get("nativeObjectType");
            Schema schema = new Schema(type, nativeType == null ? type : nativeType);
            schema.setIdentityAttribute((String) s.get("identityAttribute"));
            schema.setDisplayAttribute((String) s.get("displayAttribute"));
            schema.setGroupAttribute((String) s.get("groupAttribute"));
            schema.setIncludePermissions(Boolean.TRUE.equals(s.get("includePermissions")));
            for (Map<String, Object> a : (List<Map<String, Object>>) s.getOrDefault("attributes", new ArrayList<Object>())) {
                String name = (String) a.get("name");
                AttributeDefinition def = new AttributeDefinition(name, a.get("type") == null ? "string" : (String) a.get("type"));
                def.setInternalName((String) a.get("internalName"));
                def.setMulti(Boolean.TRUE.equals(a.get("multi")));
                def.setEntitlement(Boolean.TRUE.equals(a.get("entitlement")));
                def.setSchemaObjectType((String) a.get("schemaObjectType"));
                if (name != null && name.equals(schema.getGroupAttribute())) {
                    def.setEntitlement(true);
                    def.setGroup(true);
                    if (def.getSchemaObjectType() == null)
                        def.setSchemaObjectType(Application.SCHEMA_GROUP);
                }
                schema.addAttributeDefinition(def);
            }
            application.addSchema(schema);
        }
        return application;
    }

    @SuppressWarnings("unchecked")
    static eldevan.Schema openSchema(Map<String, Object> s) {
        eldevan.Schema schema = new eldevan.Schema((String) s.get("objectType"));
        schema.setNativeObjectType((String) s.get("nativeObjectType"));
        schema.setIdentityAttribute((String) s.get("identityAttribute"));
        schema.setDisplayAttribute((String) s.get("displayAttribute"));
        schema.setIncludePermissions(Boolean.TRUE.equals(s.get("includePermissions")));
        for (Map<String, Object> a : (List<Map<String, Object>>) s.getOrDefault("attributes", new ArrayList<Object>())) {
            String type = (a.get("type") == null) ? "STRING" : ((String) a.get("type")).toUpperCase();
            if (type.equals("DATE"))
                type = "DATETIME";
            eldevan.Schema.Attribute att = new eldevan.Schema.Attribute((String) a.get("name"), eldevan.Schema.Type.valueOf(type));
            att.setMulti(Boolean.TRUE.equals(a.get("multi")));
            att.setEntitlement(Boolean.TRUE.equals(a.get("entitlement")));
            schema.addAttribute(att);
        }
        return schema;
    }

    //////////////////////////////////////////////////////////////////////
    // Operations
    //////////////////////////////////////////////////////////////////////

    static void runOperation(Object connector, List<String> op, StringBuilder out) throws Exception {
        String name = op.get(0);
        out.append("> ").append(String.join(" ", op)).append('\n');
        if (connector instanceof branobex.integration.SOAPIntegration) {
            runIntegrationOperation((branobex.integration.SOAPIntegration) connector, name, op, out);
            return;
        }
        if (connector instanceof connector.common.http.client.RestClient) {
            runClientOperation((connector.common.http.client.RestClient) connector, name, op, out);
            return;
        }
        if (connector instanceof branobex.connector.HAScreenScraper) {
            runScraperOperation((branobex.connector.HAScreenScraper) connector, name, op, out);
            return;
        }
        if (connector instanceof Connector)
            runHostOperation((Connector) connector, name, op, out);
        else
            runOpenOperation((eldevan.Connector) connector, name, op, out);
    }

    static String arg(List<String> op, int i) {
        if (op.size() <= i)
            throw new IllegalArgumentException("Missing argument " + i + " of " + op);
        return op.get(i);
    }

    /** attr=value, attr+=value or attr-=value; a value written [a,b] is a list. */
    static Object[] change(String text) {
        int eq = text.indexOf('=');
        if (eq < 1)
            throw new IllegalArgumentException("Expected attr=value, not " + text);
        String op = "Set";
        String name = text.substring(0, eq);
        if (name.endsWith("+") || name.endsWith("-")) {
            op = name.endsWith("+") ? "Add" : "Remove";
            name = name.substring(0, name.length() - 1);
        }
        String v = text.substring(eq + 1);
        Object value = v;
        if (v.startsWith("[") && v.endsWith("]"))
            value = (v.length() == 2) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(v.substring(1, v.length() - 1).split(",")));
        return new Object[] {name, op, value};
    }

    static void runHostOperation(Connector connector, String name, List<String> op, StringBuilder out) throws Exception {
        switch (name) {
        case "test":
            connector.testConfiguration();
            out.append("Test configuration succeeded\n");
            return;
        case "schema":
            out.append(connector.discoverSchema(arg(op, 1), new HashMap<String, Object>())).append('\n');
            return;
        case "iterate": {
            int count = 0;
            // The words key=value after the type are the options the host passes (a delta aggregation, ...).
            Map<String, Object> options = new HashMap<String, Object>();
            for (String word : op.subList(Math.min(2, op.size()), op.size())) {
                Object[] ch = change(word);
                options.put((String) ch[0], ch[2]);
            }
            CloseableIterator<ResourceObject> it = connector.iterateObjects(arg(op, 1), null, options);
            try {
                while (it != null && it.hasNext()) {
                    out.append(it.next()).append('\n');
                    count++;
                }
            } finally {
                if (it != null)
                    it.close();
            }
            out.append(count).append(" objects\n");
            return;
        }
        case "get":
            out.append(connector.getObject(arg(op, 1), arg(op, 2), new HashMap<String, Object>())).append('\n');
            return;
        case "authenticate":
            Object authenticated = connector.authenticate(arg(op, 1), arg(op, 2));
            out.append("Authenticated: ").append(authenticated).append('\n');
            return;
        case "provision":
            provision(connector, hostPlan(readJson(arg(op, 1))), out);
            return;
        default:
            provision(connector, hostPlan(connector.getTargetApplication() != null ? connector.getTargetApplication()
                : connector.getApplication(), name, op), out);
        }
    }

    static ProvisioningPlan.ObjectOperation objectOperation(String name) {
        switch (name) {
        case "create": return ProvisioningPlan.ObjectOperation.Create;
        case "modify": case "setPassword": return ProvisioningPlan.ObjectOperation.Modify;
        case "delete": return ProvisioningPlan.ObjectOperation.Delete;
        case "enable": return ProvisioningPlan.ObjectOperation.Enable;
        case "disable": return ProvisioningPlan.ObjectOperation.Disable;
        case "unlock": return ProvisioningPlan.ObjectOperation.Unlock;
        default: throw new IllegalArgumentException("Unknown operation " + name);
        }
    }

    static ProvisioningPlan.AbstractRequest hostRequest(String type, String id, ProvisioningPlan.ObjectOperation op) {
        ProvisioningPlan.AbstractRequest req = Application.SCHEMA_ACCOUNT.equals(type)
            ? new ProvisioningPlan.AccountRequest() : new ProvisioningPlan.ObjectRequest();
        req.setType(type);
        req.setNativeIdentity(id);
        req.setOp(op);
        return req;
    }

    static ProvisioningPlan hostPlan(Application application, String name, List<String> op) {
        ProvisioningPlan plan = new ProvisioningPlan();
        ProvisioningPlan.AbstractRequest req = hostRequest(arg(op, 1), arg(op, 2), objectOperation(name));
        Schema schema = (application == null) ? null : application.getSchema(arg(op, 1));
        if (name.equals("setPassword")) {
            req.add(new ProvisioningPlan.AttributeRequest(ProvisioningPlan.ATT_PASSWORD, ProvisioningPlan.Operation.Set, arg(op, 3)));
        } else {
            for (String c : op.subList(3, op.size())) {
                Object[] ch = change(c);
                AttributeDefinition def = (schema == null) ? null : schema.getAttributeDefinition((String) ch[0]);
                req.add(new ProvisioningPlan.AttributeRequest((String) ch[0], ProvisioningPlan.Operation.valueOf((String) ch[1]),
                    typed(ch[2], def == null ? null : def.getType())));
            }
        }
        plan.add(req);
        return plan;
    }

    /**
     * A plan file: {"arguments": {...}, "requests": [{"operation": "Create", "objectType":
     * "account", "id": "...", "arguments": {...}, "items": [{"name": "...", "op": "Set",
     * "value": ..., "arguments": {...}}]}]}.
     */
    @SuppressWarnings("unchecked")
    static ProvisioningPlan hostPlan(Map<String, Object> json) {
        ProvisioningPlan plan = new ProvisioningPlan();
        if (json.get("arguments") != null)
            plan.setArguments(new Attributes<String, Object>((Map<String, Object>) plain(json.get("arguments"))));
        if (json.get("identity") != null)
            plan.setNativeIdentity((String) json.get("identity"));
        for (Map<String, Object> r : (List<Map<String, Object>>) json.get("requests")) {
            ProvisioningPlan.AbstractRequest req = hostRequest((String) r.getOrDefault("objectType", "account"), (String) r.get("id"),
                ProvisioningPlan.ObjectOperation.valueOf((String) r.getOrDefault("operation", "Modify")));
            req.setApplication((String) r.get("application"));
            if (r.get("arguments") != null)
                req.setArguments(new Attributes<String, Object>((Map<String, Object>) plain(r.get("arguments"))));
            for (Map<String, Object> item : (List<Map<String, Object>>) r.getOrDefault("items", new ArrayList<Object>()))
                req.add(new ProvisioningPlan.AttributeRequest((String) item.get("name"),
                    ProvisioningPlan.Operation.valueOf((String) item.getOrDefault("op", "Set")), plain(item.get("value"))));
            // part: salesforce: an item's arguments go on its attribute request
            List<Map<String, Object>> items = (List<Map<String, Object>>) r.getOrDefault("items", new ArrayList<Object>());
            for (int i = 0; i < items.size(); i++)
                if (items.get(i).get("arguments") != null)
                    req.getAttributeRequests().get(i).setArguments(
                        new Attributes<String, Object>((Map<String, Object>) plain(items.get(i).get("arguments"))));
            plan.add(req);
        }
        return plan;
    }

    static void provision(Connector connector, ProvisioningPlan plan, StringBuilder out) throws Exception {
        nameApplications(connector, plan);
        ProvisioningResult result = connector.provision(plan);
        out.append("Result: ").append(result).append('\n');
        if (plan.getResult() != null && plan.getResult() != result)
            out.append("Plan result: ").append(plan.getResult()).append('\n');
        for (ProvisioningPlan.AbstractRequest req : plan.getAllRequests()) {
            if (req.getResult() != null)
                out.append("Request ").append(req.getNativeIdentity()).append(": ").append(req.getResult()).append('\n');
            if (req.getAttributeRequests() != null)
                for (ProvisioningPlan.AttributeRequest ar : req.getAttributeRequests())
                    if (ar.getResult() != null)
                        out.append("  ").append(ar.getName()).append(": ").append(ar.getResult()).append('\n');
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Open connectors
    //////////////////////////////////////////////////////////////////////

    static void runOpenOperation(eldevan.Connector connector, String name, List<String> op, StringBuilder out) {
        switch (name) {
        case "test":
            // As the host does, the connector is given the object type before it is used.
            connector.setObjectType(eldevan.Connector.OBJECT_TYPE_ACCOUNT);
            connector.testConnection();
            out.append("Test connection succeeded\n");
            return;
        case "schema":
            connector.setObjectType(arg(op, 1));
            out.append(connector.discoverSchema()).append('\n');
            return;
        case "iterate": {
            connector.setObjectType(arg(op, 1));
            int count = 0;
            Iterator<Map<String, Object>> it = connector.iterate(null);
            while (it != null && it.hasNext()) {
                out.append(it.next()).append('\n');
                count++;
            }
            out.append(count).append(" objects\n");
            return;
        }
        case "get":
            connector.setObjectType(arg(op, 1));
            out.append(connector.read(arg(op, 2))).append('\n');
            return;
        case "authenticate":
            Object authenticated = connector.authenticate(arg(op, 1), arg(op, 2));
            out.append("Authenticated: ").append(authenticated).append('\n');
            return;
        case "provision": {
            eldevan.Plan plan;
            try {
                plan = openPlan(readJson(arg(op, 1)));
            } catch (Exception e) {
                throw new IllegalArgumentException("Unreadable plan " + arg(op, 1) + ": " + e, e);
            }
            // As the host does, the connector is given the object type (the first request's) before it is used.
            if (!plan.getRequests().isEmpty() && plan.getRequests().get(0).getObjectType() != null)
                connector.setObjectType(plan.getRequests().get(0).getObjectType());
            connector.provision(plan);
            out.append("Plan result: ").append(plan.getResult()).append('\n');
            for (eldevan.Request req : plan.getRequests())
                out.append("Request ").append(req).append('\n');
            return;
        }
        default:
            break;
        }
        connector.setObjectType(arg(op, 1));
        String id = arg(op, 2);
        eldevan.Result result;
        // enable, disable, delete and unlock take the words key=value after the id as their options.
        if (op.size() > 3 && Arrays.asList("enable", "disable", "delete", "unlock").contains(name)) {
            Map<String, Object> options = new HashMap<String, Object>();
            for (String word : op.subList(3, op.size())) {
                Object[] ch = change(word);
                options.put((String) ch[0], ch[2]);
            }
            eldevan.Result r = name.equals("enable") ? connector.enable(id, options)
                : name.equals("disable") ? connector.disable(id, options)
                : name.equals("delete") ? connector.delete(id, options) : connector.unlock(id, options);
            out.append("Result: ").append(r).append('\n');
            return;
        }
        switch (name) {
        case "create": case "modify": {
            List<eldevan.Item> items = items(connector, op.subList(3, op.size()));
            result = name.equals("create") ? connector.create(id, items) : connector.update(id, items);
            out.append("Result: ").append(result).append('\n');
            // as the host shows them: each item's own result
            for (eldevan.Item item : items)
                if (item.getResult() != null)
                    out.append("  ").append(item.getName()).append(": ").append(item.getResult()).append('\n');
            return;
        }
        case "delete": result = connector.delete(id, new HashMap<String, Object>()); break;
        case "enable": result = connector.enable(id, new HashMap<String, Object>()); break;
        case "disable": result = connector.disable(id, new HashMap<String, Object>()); break;
        case "unlock": result = connector.unlock(id, new HashMap<String, Object>()); break;
        case "setPassword": result = connector.setPassword(id, arg(op, 3), null, null, new HashMap<String, Object>()); break;
        default: throw new IllegalArgumentException("Unknown operation " + name);
        }
        out.append("Result: ").append(result).append('\n');
    }

    static List<eldevan.Item> items(eldevan.Connector connector, List<String> changes) {
        eldevan.Schema schema = (connector instanceof eldevan.AbstractConnector) ? ((eldevan.AbstractConnector) connector).getSchema() : null;
        List<eldevan.Item> items = new ArrayList<eldevan.Item>();
        for (String c : changes) {
            Object[] ch = change(c);
            eldevan.Schema.Attribute att = (schema == null) ? null : schema.getAttribute((String) ch[0]);
            items.add(new eldevan.Item((String) ch[0], eldevan.Item.Operation.valueOf((String) ch[1]),
                typed(ch[2], att == null || att.getType() == null ? null : att.getType().name())));
        }
        return items;
    }

    /** As the host hands them: a value of a boolean, int or long attribute as a Boolean, Integer or Long. */
    @SuppressWarnings("unchecked")
    static Object typed(Object value, String type) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (List<Object>) value)
                list.add(typed(o, type));
            return list;
        }
        if (type == null || !(value instanceof String))
            return value;
        String text = ((String) value).trim();
        try {
            switch (type.toLowerCase()) {
            case "boolean": return Boolean.valueOf(text);
            case "int": return Integer.valueOf(text);
            case "long": return Long.valueOf(text);
            default: return value;
            }
        } catch (NumberFormatException e) {
            return value;
        }
    }

    @SuppressWarnings("unchecked")
    static eldevan.Plan openPlan(Map<String, Object> json) {
        eldevan.Plan plan = new eldevan.Plan();
        if (json.get("arguments") != null)
            plan.setArguments((Map<String, Object>) plain(json.get("arguments")));
        for (Map<String, Object> r : (List<Map<String, Object>>) json.get("requests")) {
            eldevan.Request req = new eldevan.Request(eldevan.Request.Operation.valueOf((String) r.getOrDefault("operation", "Modify")),
                (String) r.getOrDefault("objectType", "account"), (String) r.get("id"));
            if (r.get("arguments") != null)
                req.setArguments((Map<String, Object>) plain(r.get("arguments")));
            for (Map<String, Object> item : (List<Map<String, Object>>) r.getOrDefault("items", new ArrayList<Object>())) {
                eldevan.Item it = new eldevan.Item((String) item.get("name"),
                    eldevan.Item.Operation.valueOf((String) item.getOrDefault("op", "Set")), plain(item.get("value")));
                if (item.get("arguments") != null)
                    it.setArguments((Map<String, Object>) plain(item.get("arguments")));
                req.add(it);
            }
            plan.add(req);
        }
        return plan;
    }

    /**
     * Operations of a gateway REST client: get RESOURCE [ID] reads (the ID goes in the nativeId
     * header), post RESOURCE ID [attr=value ...] sends the attributes as a JSON payload.
     */
    static void runClientOperation(connector.common.http.client.RestClient client, String name, List<String> op,
                                   StringBuilder out) throws Exception {
        switch (name) {
        case "get":
            out.append(new Gson().toJson(op.size() > 2 ? client.get(arg(op, 1), arg(op, 2)) : client.get(arg(op, 1))))
               .append('\n');
            return;
        case "post": {
            Map<String, Object> payload = new LinkedHashMap<String, Object>();
            for (String text : op.subList(3, op.size())) {
                Object[] c = change(text);
                payload.put((String) c[0], c[2]);
            }
            out.append(new Gson().toJson(client.post(arg(op, 1), arg(op, 2), payload))).append('\n');
            return;
        }
        default:
            throw new IllegalArgumentException("Unknown client operation " + name + " (get, post)");
        }
    }

    //////////////////////////////////////////////////////////////////////
    // part: devices
    //////////////////////////////////////////////////////////////////////

    /**
     * A proxied application ("proxy": the application file of the application whose connector
     * works for it, as for the devices child applications): the proxy's connector, with this
     * application as its target. Both applications are held by the host for the run.
     */
    static Object proxied(Map<String, Object> app) throws Exception {
        Map<String, Object> proxyApp = readJson((String) app.get("proxy"));
        startStandIn(proxyApp);
        Connector connector = (Connector) create(proxyApp);
        Application target = application(app);
        target.setConnector(connector.getApplication().getConnector());
        if (target.getType() == null)
            target.setType(connector.getApplication().getType());
        target.setProxy(connector.getApplication());
        connector.setTargetApplication(target);
        hold(connector, target);
        return connector;
    }

    /** Keeps the application among the objects the host holds for the connector. */
    static void hold(Connector connector, Application application) throws Exception {
        if (connector instanceof branobex.connector.AbstractConnector) {
            Object services = ((branobex.connector.AbstractConnector) connector).getConnectorServices();
            if (services instanceof HostServices)
                ((HostServices) services).getObjects().saveObject(application);
        }
    }

    /** Requests that name no application are for the connector's target application, else its own. */
    static void nameApplications(Connector connector, ProvisioningPlan plan) {
        Application app = connector.getTargetApplication() != null ? connector.getTargetApplication() : connector.getApplication();
        for (ProvisioningPlan.AbstractRequest req : plan.getAllRequests())
            if (req.getApplication() == null && app != null)
                req.setApplication(app.getName());
    }

    /**
     * Operations of an integration executor: test (ping), provision PLANFILE (the plan sent in
     * its map form; the plan file's "identity" is the identity it is for), status REQUESTID.
     */
    static void runIntegrationOperation(branobex.integration.SOAPIntegration executor, String name, List<String> op,
                                        StringBuilder out) throws Exception {
        switch (name) {
        case "test":
            out.append("Ping: ").append(executor.ping()).append('\n');
            return;
        case "provision": {
            ProvisioningPlan plan = hostPlan(readJson(arg(op, 1)));
            out.append("Result: ").append(executor.provision(plan.getNativeIdentity(),
                new branobex.integration.ProvisioningPlan(plan.toMap()))).append('\n');
            return;
        }
        case "status":
            out.append("Result: ").append(executor.getRequestStatus(arg(op, 1))).append('\n');
            return;
        default:
            throw new IllegalArgumentException("Unknown integration operation " + name + " (test, provision, status)");
        }
    }

    /**
     * Operations of the screen scraper: logon (connects and runs the logon rule), execute
     * COMMAND... (the response), pages COMMAND... (each page of the response), screen, logoff.
     */
    static void runScraperOperation(branobex.connector.HAScreenScraper scraper, String name, List<String> op,
                                    StringBuilder out) throws Exception {
        String command = String.join(" ", op.subList(1, op.size()));
        switch (name) {
        case "logon":
            scraper.logon();
            out.append("Logged on\n");
            return;
        case "execute":
            out.append(scraper.executeCommand(command)).append('\n');
            return;
        case "pages": {
            final int[] count = {0};
            scraper.executeCommand(command, page -> out.append("--- page ").append(++count[0]).append('\n')
                                                       .append(page).append('\n'));
            return;
        }
        case "screen":
            out.append(scraper.getScreen().replaceAll("(.{" + scraper.getColCount() + "})", "$1\n").replaceAll("(?m) +$", "").replaceAll("\\n+$", "\n"));
            return;
        case "logoff":
            scraper.logoff();
            out.append("Logged off\n");
            return;
        default:
            throw new IllegalArgumentException("Unknown scraper operation " + name + " (logon, execute, pages, screen, logoff)");
        }
    }
}
