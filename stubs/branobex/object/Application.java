/*
 * Stand-in for the host's branobex.object.Application: the configured target system a connector
 * works on, with its settings (attributes), schemas and features.
 */
package branobex.object;

import java.util.ArrayList;
import java.util.List;

import branobex.tools.Util;

public class Application {

    public static final String SCHEMA_ACCOUNT = "account";
    public static final String SCHEMA_GROUP = "group";

    public enum Feature {
        ACCOUNT_ONLY_REQUEST, ADDITIONAL_ACCOUNT_REQUEST, AUTHENTICATE, COMPOSITE,
        CURRENT_PASSWORD, DIRECT_PERMISSIONS, DISCOVER_SCHEMA, ENABLE, GROUP_PROVISIONING,
        MANAGER_LOOKUP, NO_AGGREGATION, NO_RANDOM_ACCESS, PASSWORD, PROVISIONING, PROXY, SEARCH,
        SYNC_PROVISIONING, TEMPLATE, UNLOCK, UNSTRUCTURED_TARGETS
    }

    private String id;
    private String name;
    private String type;
    private String connector;
    private Attributes<String, Object> attributes = new Attributes<String, Object>();
    private List<Schema> schemas = new ArrayList<Schema>();
    private List<Feature> features = new ArrayList<Feature>();
    private List<Template> templates;

    public Application() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getConnector() { return connector; }
    public void setConnector(String connector) { this.connector = connector; }

    public Attributes<String, Object> getAttributes() { return attributes; }

    public void setAttributes(Attributes<String, Object> attributes) {
        this.attributes = (attributes == null) ? new Attributes<String, Object>() : attributes;
    }

    public Object getAttributeValue(String name) {
        return attributes.get(name);
    }

    public String getStringAttributeValue(String name) {
        return Util.otos(attributes.get(name));
    }

    public boolean getBooleanAttributeValue(String name) {
        return Util.otob(attributes.get(name));
    }

    public int getIntAttributeValue(String name) {
        return Util.otoi(attributes.get(name));
    }

    public long getLongAttributeValue(String name) {
        return attributes.getLong(name);
    }

    @SuppressWarnings("rawtypes")
    public List getListAttributeValue(String name) {
        return Util.otol(attributes.get(name));
    }

    public void setAttribute(String name, Object value) {
        attributes.putClean(name, value);
    }

    public void removeAttribute(String name) {
        attributes.remove(name);
    }

    /** The provisioning forms of the application; none unless set. */
    public List<Template> getTemplates() { return templates; }
    public void setTemplates(List<Template> templates) { this.templates = templates; }

    public List<Schema> getSchemas() { return schemas; }

    public void setSchemas(List<Schema> schemas) {
        this.schemas = (schemas == null) ? new ArrayList<Schema>() : schemas;
    }

    public void addSchema(Schema schema) {
        Schema old = getSchema(schema.getObjectType());
        if (old != null)
            schemas.remove(old);
        schemas.add(schema);
    }

    public void setSchema(Schema schema) {
        addSchema(schema);
    }

    public Schema getSchema(String objectType) {
        if (objectType != null)
            for (Schema s : schemas)
                if (objectType.equals(s.getObjectType()))
                    return s;
        return null;
    }

    public Schema getAccountSchema() {
        return getSchema(SCHEMA_ACCOUNT);
    }

    public Schema getGroupSchema() {
        return getSchema(SCHEMA_GROUP);
    }

    /**
     * The account attribute that holds references to objects of the given type, or null when
     * the account schema has none.
     */
    public String getGroupAttribute(String objectType) {
        Schema account = getAccountSchema();
        if (account != null && objectType != null)
            for (AttributeDefinition def : account.getAttributes())
                if (objectType.equals(def.getSchemaObjectType()))
                    return def.getName();
        return null;
    }

    public List<Feature> getFeatures() { return features; }

    public void setFeatures(List<Feature> features) {
        this.features = (features == null) ? new ArrayList<Feature>() : features;
    }

    public void addFeature(Feature feature) {
        if (!features.contains(feature))
            features.add(feature);
    }

    public boolean supportsFeature(Feature feature) {
        return features.contains(feature);
    }

    @Override
    public String toString() {
        return "Application[" + name + "]";
    }

    /** The names of the account schema's entitlement attributes. */
    public List<String> getEntitlementAttributeNames() {
        Schema schema = getAccountSchema();
        return schema == null ? new java.util.ArrayList<String>() : schema.getEntitlementAttributeNames();
    }

    /** The object type whose objects the account attribute refers to ("group" for an unmarked entitlement), or null. */
    public String getObjectTypeForAttribute(String name) {
        Schema schema = getAccountSchema();
        AttributeDefinition def = schema == null ? null : schema.getAttributeDefinition(name);
        if (def == null)
            return null;
        if (def.getSchemaObjectType() != null)
            return def.getSchemaObjectType();
        return def.isEntitlement() ? SCHEMA_GROUP : null;
    }

    //////////////////////////////////////////////////////////////////////
    // part: devices
    //////////////////////////////////////////////////////////////////////

    private Identity owner;
    private Application proxy;
    private String proxiedName;
    private List<Template> oldTemplates;

    public Identity getOwner() { return owner; }
    public void setOwner(Identity owner) { this.owner = owner; }

    /** The application whose connector works for this one, or null when it has its own. */
    public Application getProxy() { return proxy; }
    public void setProxy(Application proxy) { this.proxy = proxy; }

    /** The name the proxy knows this application by. */
    public String getProxiedName() { return proxiedName; }
    public void setProxiedName(String name) { this.proxiedName = name; }

    /** The provisioning forms of the application, in their old list form. */
    public List<Template> getOldTemplates() { return oldTemplates; }
    public void setOldTemplates(List<Template> templates) { this.oldTemplates = templates; }
}
