/*
 * Stand-in for the open-connector base eldevan.AbstractConnector: keeps the config, the log and
 * the object type the host set, and the connector state the host persists between runs.
 * Operations a connector does not override are unsupported.
 */
package eldevan;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractConnector implements Connector {

    /** The config attribute under which the host keeps the connector state. */
    public static final String ATT_CONNECTOR_STATE = "connectorStateMap";

    protected ConnectorConfig config;
    protected Log log;
    protected String objectType = OBJECT_TYPE_ACCOUNT;
    /** The schema of the object type the connector was given. */
    protected Schema schema;
    private Map<String, Object> connectorState;
    private ConnectorServices connectorServices;

    public AbstractConnector() {
    }

    public AbstractConnector(ConnectorConfig config, Log log) {
        configure(config, log);
    }

    public void configure(ConnectorConfig config, Log log) {
        this.config = config;
        this.log = log;
    }

    public ConnectorConfig getConfig() { return config; }
    public Log getLog() { return log; }
    public void setObjectType(String objectType) {
        this.objectType = objectType;
        this.schema = config == null ? null : config.getSchema(objectType);
    }
    public String getObjectType() { return objectType; }
    public ConnectorServices getConnectorServices() { return connectorServices; }
    public void setConnectorServices(ConnectorServices services) { this.connectorServices = services; }

    /** A state value to keep for the next run; saveConnectorState hands the state to the host. */
    public void setConnectorState(String name, Object value) {
        if (connectorState == null)
            connectorState = new HashMap<String, Object>();
        connectorState.put(name, value);
    }

    public Map<String, Object> getConnectorState() {
        return connectorState;
    }

    public void saveConnectorState() {
        if (config != null && connectorState != null)
            config.setAttribute(ATT_CONNECTOR_STATE, new HashMap<String, Object>(connectorState));
    }

    public void testConnection() {
    }

    public void close() {
    }

    public List<String> getSupportedObjectTypes() {
        List<String> types = new ArrayList<String>();
        types.add(OBJECT_TYPE_ACCOUNT);
        return types;
    }

    public List<Feature> getSupportedFeatures(String objectType) {
        return new ArrayList<Feature>();
    }

    private UnsupportedOperationException unsupported(String what) {
        return new UnsupportedOperationException(what + " is not supported by " + getClass().getName());
    }

    public Map<String, Object> read(String id) { throw unsupported("read"); }
    public Iterator<Map<String, Object>> iterate(Filter filter) { throw unsupported("iterate"); }
    public Result create(String id, List<Item> items) { throw unsupported("create"); }
    public Result update(String id, List<Item> items) { throw unsupported("update"); }
    public Result delete(String id, Map<String, Object> options) { throw unsupported("delete"); }
    public Result enable(String id, Map<String, Object> options) { throw unsupported("enable"); }
    public Result disable(String id, Map<String, Object> options) { throw unsupported("disable"); }
    public Result unlock(String id, Map<String, Object> options) { throw unsupported("unlock"); }

    public Result setPassword(String id, String newPassword, String currentPassword, Date expiration,
                              Map<String, Object> options) {
        throw unsupported("setPassword");
    }

    public Map<String, Object> authenticate(String identity, String password) { throw unsupported("authenticate"); }
    public Result checkStatus(String id) { throw unsupported("checkStatus"); }
    public Schema discoverSchema() { throw unsupported("discoverSchema"); }

    /**
     * As the host does for a connector that has no provision of its own: each request goes to
     * create, update, delete, enable, disable or unlock, and its result goes on the request.
     */
    public void provision(Plan plan) {
        for (Request req : plan.getRequests()) {
            setObjectType(req.getObjectType() == null ? OBJECT_TYPE_ACCOUNT : req.getObjectType());
            Result r;
            try {
                switch (req.getEffectiveOperation()) {
                case Create: r = create(req.getId(), req.getItems()); break;
                case Delete: r = delete(req.getId(), buildOptions(req)); break;
                case Enable: r = enable(req.getId(), buildOptions(req)); break;
                case Disable: r = disable(req.getId(), buildOptions(req)); break;
                case Unlock: r = unlock(req.getId(), buildOptions(req)); break;
                default: r = update(req.getId(), req.getItems());
                }
            } catch (RuntimeException e) {
                r = new Result();
                r.fail(e);
            }
            req.setResult(r);
        }
    }

    /** A config setting that must be present and not blank. */
    protected String getRequiredString(String name) {
        String value = config == null ? null : config.getString(name);
        if (value == null || value.trim().isEmpty())
            throw new InvalidConfigurationException("Config attribute '" + name + "' is required.");
        return value;
    }

    /** A setting read as a boolean: Boolean values as they are, text by Boolean.parseBoolean, absent as false. */
    public boolean getBoolean(String name) {
        Object v = config == null ? null : config.getAttribute(name);
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
    }

    /** A setting as text, null when it is not set. */
    public String getString(String name) {
        return config == null ? null : config.getString(name);
    }

    /** The schema of the object type in hand. */
    public Schema getSchema() {
        return schema;
    }

    /** A setting read as a number; the default when it is absent or not a number. */
    public int getInt(String name, int defaultValue) {
        Object v = config == null ? null : config.getAttribute(name);
        if (v instanceof Number)
            return ((Number) v).intValue();
        try {
            return v == null ? defaultValue : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A value as a list the caller may change: a list as it is, another collection copied, a single
     * value wrapped, null an empty list.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getAsList(Object value) {
        if (value instanceof List)
            return (List<T>) value;
        List<T> list = new ArrayList<T>();
        if (value instanceof java.util.Collection)
            list.addAll((java.util.Collection<T>) value);
        else if (value != null)
            list.add((T) value);
        return list;
    }

    /** A value as a list of strings, each element by its text. */
    public static List<String> getAsStringList(Object value) {
        List<Object> list = getAsList(value);
        if (list == null)
            return null;
        List<String> strings = new ArrayList<String>();
        for (Object o : list)
            strings.add(o == null ? null : o.toString());
        return strings;
    }

    /** The options of a request for enable, disable, unlock and delete: its arguments. */
    public Map<String, Object> buildOptions(Request req) {
        Map<String, Object> options = new HashMap<String, Object>();
        if (req != null && req.getArguments() != null)
            options.putAll(req.getArguments());
        return options;
    }

    /**
     * Applies a request's system items on the object: *password* sets the password (with the
     * request's "currentPassword" argument, if any), *disabled* disables or enables it, *locked*
     * false unlocks it. Returns the result of the last one applied, with the messages of all; a
     * failure stops the rest. Null when there is nothing to apply.
     */
    public Result doSystemItems(Request req, List<Item> systemItems, String id) {
        Result result = null;
        if (systemItems == null)
            return null;
        Map<String, Object> args = buildOptions(req);
        for (Item item : systemItems) {
            Object v = item.getValue();
            Result r;
            try {
                if ("*password*".equals(item.getName())) {
                    String current = req == null ? null : req.getString("currentPassword");
                    r = setPassword(id, v == null ? null : v.toString(), current, null, args);
                } else if ("*disabled*".equals(item.getName())) {
                    r = Boolean.parseBoolean(String.valueOf(v)) ? disable(id, args) : enable(id, args);
                } else if ("*locked*".equals(item.getName()) && !Boolean.parseBoolean(String.valueOf(v))) {
                    r = unlock(id, args);
                } else {
                    continue;
                }
            } catch (RuntimeException e) {
                r = new Result();
                r.fail(e);
            }
            if (r == null)
                r = new Result(Result.Status.Committed);
            if (result != null)
                r.add(result.getMessages());
            result = r;
            if (r.isFailed())
                break;
        }
        return result;
    }

    /** A failed result whose failure the target may get over (no connection, a time-out) is marked Retry. */
    public void setRetryStatus(Result result) {
        if (result == null || !result.isFailed() || result.getMessages() == null)
            return;
        for (String m : result.getMessages())
            if (m != null && (m.contains("ConnectionFailedException") || m.contains("TimeoutException")
                    || m.contains("Connection refused")))
                result.setStatus(Result.Status.Retry);
    }
}
