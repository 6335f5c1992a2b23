/*
 * Stand-in for the host's branobex.connector.AbstractConnector: the base of the connectors, holding
 * the Application and giving typed access to its settings and schemas. Operations a connector does
 * not override are unsupported.
 */
package branobex.connector;

import java.util.ArrayList;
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

    /** The application the connector provisions; the configured one unless set otherwise. */
    public Application getTargetApplication() {
        return targetApplication != null ? targetApplication : application;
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
    public String getEncryptedAttribute(String name) {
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
}
