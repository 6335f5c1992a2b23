/*
 * Stand-in for the host's connector contract, branobex.connector.Connector: what the host calls
 * on a connector it has created from an Application.
 */
package branobex.connector;

import java.util.List;
import java.util.Map;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.Partition;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

public interface Connector {

    String TYPE_ACCOUNT = "account";
    String TYPE_GROUP = "group";
    /** The attributes that carry an object's disabled and locked states. */
    String IIQ_DISABLED = "IIQDisabled";
    String IIQ_LOCKED = "IIQLocked";

    String getConnectorType();

    Application getApplication();

    void setApplication(Application application);

    Application getTargetApplication();

    void setTargetApplication(Application application);

    String getInstance();

    void setInstance(String instance);

    void testConfiguration() throws ConnectorException;

    CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter,
                                                     Map<String, Object> options)
        throws ConnectorException;

    CloseableIterator<ResourceObject> iterateObjects(Partition partition) throws ConnectorException;

    List<Partition> getIteratorPartitions(String objectType, int suggestedPartitionCount,
                                          Filter filter, Map<String, Object> options)
        throws ConnectorException;

    ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
        throws ConnectorException;

    ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException, GeneralException;

    ProvisioningResult checkStatus(String id) throws ConnectorException, GeneralException;

    ResourceObject authenticate(String identity, String password)
        throws ConnectorException, ObjectNotFoundException, AuthenticationFailedException,
               ExpiredPasswordException;

    Schema discoverSchema(String objectType, Map<String, Object> options) throws ConnectorException;

    List<AttributeDefinition> getDefaultAttributes();

    List<Schema> getDefaultSchemas();

    List<Application.Feature> getSupportedFeatures();
}
