/*
 * Stand-in for the open-connector eldevan.ConnectorConfig: the settings and schemas the host
 * hands an open connector.
 */
package eldevan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectorConfig {

    private String name;
    private Map<String, Object> config = new HashMap<String, Object>();
    private Map<String, Schema> schemas = new HashMap<String, Schema>();

    public ConnectorConfig() {
    }

    public ConnectorConfig(String name, Map<String, Object> config) {
        this.name = name;
        if (config != null)
            this.config = config;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Map<String, Object> getConfig() { return config; }

    public void setConfig(Map<String, Object> config) {
        this.config = (config == null) ? new HashMap<String, Object>() : config;
    }

    public Object getAttribute(String name) {
        return config.get(name);
    }

    public void setAttribute(String name, Object value) {
        config.put(name, value);
    }

    public String getString(String name) {
        Object o = config.get(name);
        if (o instanceof List)
            return branobex.tools.Util.listToCsv((List<?>) o);
        return o == null ? null : o.toString();
    }

    public boolean getBoolean(String name) {
        Object o = config.get(name);
        if (o instanceof Boolean)
            return (Boolean) o;
        return o != null && Boolean.parseBoolean(o.toString().trim());
    }

    public int getInt(String name) {
        Object o = config.get(name);
        if (o instanceof Number)
            return ((Number) o).intValue();
        try {
            return o == null ? 0 : Integer.parseInt(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public List<Schema> getSchemas() { return new ArrayList<Schema>(schemas.values()); }

    public void setSchemas(Map<String, Schema> schemas) {
        this.schemas = (schemas == null) ? new HashMap<String, Schema>() : schemas;
    }

    public Schema getSchema(String objectType) {
        return schemas.get(objectType);
    }

    public void addSchema(Schema schema) {
        schemas.put(schema.getObjectType(), schema);
    }
}
