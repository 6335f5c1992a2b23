/*
 * Stand-in for the host's branobex.connector.AbstractConnector: the base of the connectors, holding
 * the Application and giving typed access to its settings and schemas. Operations a connector does
 * not override are unsupported.
 */
package branobex.connector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorServices;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.Filter;
import branobex.object.Partition;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Util;

public abstract class AbstractConnector implements Connector {

    private Application application;
    private Application targetApplication;
    private String instance;
    private ConnectorServices connectorServices;

    public AbstractConnector() {
    }

    public AbstractConnector(Application application) {
        this.application = application;
    }

    public AbstractConnector(Application application, String instance) {
        this(application);
        this.instance = instance;
    }

    //////////////////////////////////////////////////////////////////////
    // Configuration
    //////////////////////////////////////////////////////////////////////

    public Application getApplication() { return application; }
    public void setApplication(Application application) { this.application = application; }

    /**
     * The application the connector works for as a proxy, set by the host; null when the connector
     * works for its own application (the connectors that read it take null as "not a proxy").
     */
    public Application getTargetApplication() {
        return targetApplication;
    }

    public void setTargetApplication(Application application) { this.targetApplication = application; }
    public String getInstance() { return instance; }
    public void setInstance(String instance) { this.instance = instance; }
    public String getTargetInstance() { return instance; }
    public ConnectorServices getConnectorServices() { return connectorServices; }
    public void setConnectorServices(ConnectorServices services) { this.connectorServices = services; }

    public Attributes<String, Object> getAttributes() {
        return application == null ? null : application.getAttributes();
    }

    public Object getAttribute(String name) {
        return application == null ? null : application.getAttributeValue(name);
    }

    public String getStringAttribute(String name) {
        return Util.otos(getAttribute(name));
    }

    public boolean getBooleanAttribute(String name) {
        return Util.otob(getAttribute(name));
    }

    public int getIntAttribute(String name) {
        return Util.otoi(getAttribute(name));
    }

    @SuppressWarnings("rawtypes")
    public List getListAttribute(String name) {
        return Util.otol(getAttribute(name));
    }

    /** A setting that must be present and not blank. */
    public String getRequiredStringAttribute(String name) throws ConnectorException {
        String value = getStringAttribute(name);
        if (Util.isNothing(value))
            throw new InvalidConfigurationException(
                new Message("Required attribute {0} is missing from application {1}", name,
                            application == null ? null : application.getName()));
        return value;
    }

    public String getObligatoryStringAttribute(String name) throws ConnectorException {
        return getRequiredStringAttribute(name);
    }

    public int getRequiredIntAttribute(String name) throws ConnectorException {
        return Util.atoi(getRequiredStringAttribute(name));
    }

    /** The host keeps secrets encrypted; this stand-in stores them as given. */
    public String getEncryptedAttribute(String name) throws GeneralException {
        return getStringAttribute(name);
    }

    public String getRequiredEncryptedAttribute(String name) throws ConnectorException {
        return getRequiredStringAttribute(name);
    }

    public String getDecryptedAttributeValue(String value) throws ConnectorException {
        try {
            return (value == null || connectorServices == null) ? value : connectorServices.decrypt(value);
        } catch (Exception e) {
            throw new ConnectorException(e);
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Schemas
    //////////////////////////////////////////////////////////////////////

    /** The application's schema of the given type, or null when it has none. */
    public Schema getSchema(String objectType) {
        return application == null ? null : application.getSchema(objectType);
    }

    public Schema getSchema(String objectType, boolean throwIfMissing) throws SchemaNotDefinedException {
        Schema schema = getSchema(objectType);
        if (schema == null && throwIfMissing)
            throw new SchemaNotDefinedException(new Message("Schema {0} is not defined", objectType));
        return schema;
    }

    public Schema getAccountSchema() {
        return getSchema(TYPE_ACCOUNT);
    }

    public List<String> getSchemaAttributeNames(String objectType) {
        Schema schema = getSchema(objectType);
        return schema == null ? new ArrayList<String>() : schema.getAttributeNames();
    }

    //////////////////////////////////////////////////////////////////////
    // Rules
    //////////////////////////////////////////////////////////////////////

    /** Runs one of the host's rules by name, through the host's services. */
    public Object runRule(String ruleName, Map<String, Object> context) throws GeneralException {
        if (connectorServices == null)
            throw new GeneralException("No host services to run rule " + ruleName);
        return connectorServices.runRule(ruleName, context);
    }

    //////////////////////////////////////////////////////////////////////
    // Operations: unsupported unless a connector overrides them
    //////////////////////////////////////////////////////////////////////

    public CloseableIterator<ResourceObject> iterateObjects(Partition partition) throws ConnectorException {
        throw new UnsupportedOperationException("Partitioned iteration is not supported by " + getConnectorType());
    }

    public List<Partition> getIteratorPartitions(String objectType, int suggestedPartitionCount,
                                                 Filter filter, Map<String, Object> options)
        throws ConnectorException {
        throw new UnsupportedOperationException("Partitioning is not supported by " + getConnectorType());
    }

    public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException, GeneralException {
        throw new UnsupportedOperationException("Provisioning is not supported by " + getConnectorType());
    }

    public ProvisioningResult checkStatus(String id) throws ConnectorException, GeneralException {
        throw new UnsupportedOperationException("Status checks are not supported by " + getConnectorType());
    }

    public ResourceObject authenticate(String identity, String password)
        throws ConnectorException, ObjectNotFoundException, AuthenticationFailedException,
               ExpiredPasswordException {
        throw new UnsupportedOperationException("Authentication is not supported by " + getConnectorType());
    }

    public Schema discoverSchema(String objectType, Map<String, Object> options) throws ConnectorException {
        throw new UnsupportedOperationException("Schema discovery is not supported by " + getConnectorType());
    }

    public List<AttributeDefinition> getDefaultAttributes() {
        return new ArrayList<AttributeDefinition>();
    }

    public List<Schema> getDefaultSchemas() {
        return new ArrayList<Schema>();
    }

    public List<Application.Feature> getSupportedFeatures() {
        return new ArrayList<Application.Feature>();
    }

    //////////////////////////////////////////////////////////////////////
    // Schema configuration, provisioning helpers, records (the JDBC connectors)
    //////////////////////////////////////////////////////////////////////

    public static boolean isAccount(Schema schema) {
        return schema != null && TYPE_ACCOUNT.equals(schema.getObjectType());
    }

    public boolean isGroup(Schema schema) {
        return schema != null && !isAccount(schema);
    }

    public Object getSchemaConfig(Schema schema, String name) throws ConnectorException {
        return getSchemaConfig(schema, name, true);
    }

    /**
     * A setting for the given schema: for an object type other than account, the namespaced
     * "type.name" setting, falling back to the plain one when fallBack is set.
     */
    public Object getSchemaConfig(Schema schema, String name, boolean fallBack) throws ConnectorException {
        String type = (schema == null) ? null : schema.getObjectType();
        if (type == null || TYPE_ACCOUNT.equals(type))
            return getAttribute(name);
        Object value = getAttribute(type + "." + name);
        if (value == null && fallBack)
            value = getAttribute(name);
        return value;
    }

    public Object getRequiredSchemaConfig(Schema schema, String name) throws ConnectorException {
        Object value = getSchemaConfig(schema, name);
        if (value == null || Util.isNothing(value.toString()))
            throw new InvalidConfigurationException(
                new Message("Required attribute {0} is missing from application {1}", name,
                            application == null ? null : application.getName()));
        return value;
    }

    public String getEncryptedSchemaConfig(Schema schema, String name) throws ConnectorException {
        return getDecryptedAttributeValue(Util.otos(getSchemaConfig(schema, name)));
    }

    @SuppressWarnings("unchecked")
    public List<String> getSchemaConfigList(Schema schema, String name) throws ConnectorException {
        return Util.otol(getSchemaConfig(schema, name));
    }

    /** The plan as it may be logged: a copy with password values hidden. */
    public ProvisioningPlan getLoggingPlan(ProvisioningPlan plan) {
        return ProvisioningPlan.getLoggingPlan(plan);
    }

    /** The connector class that does the work, created for this application with these services. */
    public Connector getRealConnector(String className) throws ConnectorException {
        try {
            Class<?> cls = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            Connector connector = (Connector) cls.getConstructor(Application.class).newInstance(application);
            if (connector instanceof AbstractConnector)
                ((AbstractConnector) connector).setConnectorServices(connectorServices);
            return connector;
        } catch (Exception e) {
            throw new ConnectorException("Cannot create connector " + className, e);
        }
    }

    /** A schema of string attributes named after the columns. */
    public Schema stringListToSchema(String objectType, List<String> columns) {
        Schema schema = new Schema(objectType, objectType);
        if (columns != null)
            for (String column : columns)
                schema.addAttributeDefinition(new AttributeDefinition(column, AttributeDefinition.TYPE_STRING));
        return schema;
    }

    /** Two records of one object: each merge column gathers the distinct values of both. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> mergeMaps(Schema schema, Map<String, Object> existing, Map<String, Object> newMap,
                                         List<String> mergeColumns) throws ConnectorException {
        if (existing == null)
            return newMap;
        if (newMap == null || mergeColumns == null)
            return existing;
        for (String column : mergeColumns) {
            java.util.Set<Object> values = new java.util.LinkedHashSet<Object>();
            for (Object value : new Object[] { existing.get(column), newMap.get(column) }) {
                if (value instanceof List)
                    values.addAll((List<Object>) value);
                else if (value != null)
                    values.add(value);
            }
            if (!values.isEmpty())
                existing.put(column, new ArrayList<Object>(values));
        }
        return existing;
    }

    /** The object of a record: its identity, display name and each schema attribute it holds. */
    public ResourceObject buildResourceObjectFromMap(Schema schema, Map<String, Object> map) {
        ResourceObject ro = new ResourceObject();
        ro.setObjectType(schema.getObjectType());
        if (map == null)
            return ro;
        for (AttributeDefinition def : schema.getAttributes()) {
            Object value = map.get(def.getInternalOrName());
            if (value != null)
                ro.setAttribute(def.getName(), def.isMulti() && !(value instanceof List) ? Util.asList(value) : value);
        }
        // the identity and display values are read under the attributes' names, else as built
        // from their internal names
        String id = schema.getIdentityAttribute();
        if (id != null)
            ro.setIdentity(Util.otos(map.get(id) != null ? map.get(id) : ro.get(id)));
        String display = schema.getDisplayAttribute();
        if (display != null)
            ro.setDisplayName(Util.otos(map.get(display) != null ? map.get(display) : ro.get(display)));
        return ro;
    }

    //////////////////////////////////////////////////////////////////////
    // Objects, connector state and retries
    //////////////////////////////////////////////////////////////////////

    private Map<String, Object> connectorState;

    /**
     * Builds a ResourceObject of the schema's type from native attributes: each schema attribute
     * the map holds (under its internal name, else its name), and with keepUnknown the entries
     * the schema does not define. Identity and display name come from the schema's identity and
     * display attributes.
     */
    public ResourceObject defaultTransformObject(Schema schema, Map<String, Object> object, boolean keepUnknown) {
        ResourceObject obj = new ResourceObject();
        obj.setObjectType(schema.getObjectType());
        Map<String, Object> rest = new HashMap<String, Object>(object);
        for (AttributeDefinition def : schema.getAttributes()) {
            String key = def.getInternalOrName();
            if (object.containsKey(key)) {
                obj.setAttribute(def.getName(), object.get(key));
                rest.remove(key);
            }
        }
        if (keepUnknown)
            for (Map.Entry<String, Object> e : rest.entrySet())
                obj.setAttribute(e.getKey(), e.getValue());
        if (schema.getIdentityAttribute() != null)
            obj.setIdentity(Util.otos(obj.getAttribute(schema.getIdentityAttribute())));
        if (schema.getDisplayAttribute() != null)
            obj.setDisplayName(Util.otos(obj.getAttribute(schema.getDisplayAttribute())));
        return obj;
    }

    /** Sets to null each schema attribute the native map does not hold, so the host clears it. */
    public void addNullAttributesToMap(ResourceObject obj, Schema schema, Map<String, Object> object) {
        for (AttributeDefinition def : schema.getAttributes())
            if (!object.containsKey(def.getInternalOrName()) && !obj.containsKey(def.getName()))
                obj.setAttribute(def.getName(), null);
    }

    /**
     * Marks the result for retry when the error text holds one of the application's
     * "retryableErrors", as failed otherwise; returns whether it is to be retried.
     */
    public boolean shouldRetry(Exception e, String message, ProvisioningResult result) {
        String text = (message != null ? message : "") + " " + e;
        for (Object retryable : Util.safeIterable((List<?>) getListAttribute("retryableErrors"))) {
            if (retryable != null && text.contains(retryable.toString())) {
                result.setStatus(ProvisioningResult.STATUS_RETRY);
                return true;
            }
        }
        result.setStatus(ProvisioningResult.STATUS_FAILED);
        return false;
    }

    /** Records a value of the connector's state, kept on the application by saveConnectorState. */
    public void setConnectorState(String name, Object value) {
        if (connectorState == null)
            connectorState = new HashMap<String, Object>();
        connectorState.put(name, value);
    }

    public void saveConnectorState() {
        if (connectorState != null && application != null)
            for (Map.Entry<String, Object> e : connectorState.entrySet())
                application.setAttribute(e.getKey(), e.getValue());
    }

    /** What the application depends on, as the host's health check reports it. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getDependencyData() {
        Map<String, Object> data = (Map<String, Object>) Util.otom(getAttribute("dependencyData"));
        return data == null ? new HashMap<String, Object>() : data;
    }

    //////////////////////////////////////////////////////////////////////
    // part: salesforce
    //////////////////////////////////////////////////////////////////////

    /** The connector's type: the application's, for a connector that names none of its own. */
    public String getConnectorType() {
        return application == null ? null : application.getType();
    }

    /** A secret setting that must be present, decrypted. */
    public String getObligatoryEncryptedAttr(String name) throws ConnectorException {
        return getDecryptedAttributeValue(getRequiredEncryptedAttribute(name));
    }

    /**
     * A resource object of the schema's type from the values read for it: the schema's attributes
     * (looked up by internal name first), the disabled and locked flags and the direct
     * permissions; its identity and display name come from the schema's attributes of those roles.
     */
    public static ResourceObject defaultTransformObject(Schema schema, Map<String, Object> object) throws ConnectorException {
        if (object == null)
            return null;
        ResourceObject ro = new ResourceObject();
        ro.setObjectType(schema.getObjectType());
        for (AttributeDefinition def : schema.getAttributes()) {
            Object value = object.containsKey(def.getInternalOrName()) ? object.get(def.getInternalOrName()) : object.get(def.getName());
            if (value != null)
                ro.put(def.getName(), value);
        }
        for (String flag : new String[] {"IIQDisabled", "IIQLocked"})
            if (object.get(flag) != null)
                ro.put(flag, object.get(flag));
        Object permissions = object.get("directPermissions");
        if (permissions instanceof List) {
            ro.put("directPermissions", permissions);
            for (Object p : (List<?>) permissions)
                if (p instanceof branobex.object.Permission)
                    ro.addPermission((branobex.object.Permission) p);
        }
        ro.setIdentity(Util.otos(ro.get(schema.getIdentityAttribute())));
        String display = schema.getDisplayAttribute();
        ro.setDisplayName(display == null ? ro.getIdentity() : Util.otos(ro.get(display)));
        return ro;
    }

    /** A value in the type its attribute definition declares: boolean, int, long or string. */
    public Object coerceValue(AttributeDefinition def, Object value) {
        if (value == null || def == null || def.getType() == null)
            return value;
        if (value instanceof java.util.Collection && !def.isMulti())
            value = Util.listToCsv((java.util.Collection<?>) value);
        switch (def.getType()) {
        case AttributeDefinition.TYPE_BOOLEAN: return Util.otob(value);
        case AttributeDefinition.TYPE_INT: return Util.otoi(value);
        case AttributeDefinition.TYPE_LONG: return Util.atol(Util.otos(value));
        case AttributeDefinition.TYPE_STRING: case AttributeDefinition.TYPE_SECRET:
            return (value instanceof java.util.Collection) ? value : Util.otos(value);
        default: return value;
        }
    }

    //////////////////////////////////////////////////////////////////////
    // part: devices
    //////////////////////////////////////////////////////////////////////

    private String systemIdentity;

    /** The native identity of the system account a proxy works through, when the host sets one. */
    public String getSystemIdentity() { return systemIdentity; }
    public void setSystemIdentity(String identity) { this.systemIdentity = identity; }

    /** The plan's text for a log line, password values hidden. */
    public String logPlan(ProvisioningPlan plan) {
        ProvisioningPlan copy = getLoggingPlan(plan);
        return copy == null ? null : copy.toXml();
    }

    //////////////////////////////////////////////////////////////////////
    // Lists, merged records and permissions (the file connectors)
    //////////////////////////////////////////////////////////////////////

    /** A list setting that must be present and not empty. */
    @SuppressWarnings("unchecked")
    public List<String> getRequiredListAttribute(String name) throws GeneralException {
        List<String> value = getListAttribute(name);
        if (value == null || value.isEmpty())
            throw new GeneralException(new Message("Required attribute {0} is missing from application {1}", name,
                                                   application == null ? null : application.getName()));
        return value;
    }

    /**
     * Combines two records of one object: each merge column gathers the distinct values of both as
     * a list; any other column keeps the existing value, or takes the new one when it had none.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> defaultMergeMaps(Map<String, Object> existing, Map<String, Object> newMap,
                                                       List<String> mergeColumns) {
        if (existing == null)
            existing = new java.util.HashMap<String, Object>();
        if (newMap == null)
            return existing;
        for (Map.Entry<String, Object> e : newMap.entrySet()) {
            String key = e.getKey();
            Object value = e.getValue();
            if (mergeColumns != null && mergeColumns.contains(key)) {
                List<Object> values = new ArrayList<Object>();
                for (Object v : new Object[] {existing.get(key), value}) {
                    for (Object o : (v instanceof List) ? (List<Object>) v : java.util.Collections.singletonList(v))
                        if (o != null && !values.contains(o))
                            values.add(o);
                }
                existing.put(key, values);
            } else if (!existing.containsKey(key)) {
                existing.put(key, value);
            }
        }
        return existing;
    }

    /**
     * The permissions of both lists: a permission on a target already held gains the new rights,
     * one on a new target is added.
     */
    public List<branobex.object.Permission> mergePermissions(List<branobex.object.Permission> existing, List<branobex.object.Permission> newPerms) {
        List<branobex.object.Permission> merged = new ArrayList<branobex.object.Permission>();
        if (existing != null)
            merged.addAll(existing);
        if (newPerms == null)
            return merged;
        for (branobex.object.Permission perm : newPerms) {
            branobex.object.Permission held = null;
            for (branobex.object.Permission p : merged)
                if (p.getTarget() != null && p.getTarget().equals(perm.getTarget()))
                    held = p;
            if (held == null) {
                merged.add(perm);
            } else {
                List<String> rights = held.getRightsList();
                for (String right : perm.getRightsList())
                    if (!rights.contains(right))
                        rights.add(right);
                held.setRights(rights);
            }
        }
        return merged;
    }

    /** A readable form of the object, for the log. */
    public String toXml(Object object) {
        return branobex.tools.xml.XMLObjectFactory.getInstance().toXml(object);
    }
}
