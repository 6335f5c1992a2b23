/*
 * Stand-in for the open-connector contract eldevan.Connector: what the host calls on an open
 * connector it has created by class name and configured.
 */
package eldevan;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public interface Connector {

    String OBJECT_TYPE_ACCOUNT = "account";
    String OBJECT_TYPE_GROUP = "group";
    String TYPE_ACCOUNT = OBJECT_TYPE_ACCOUNT;
    String TYPE_GROUP = OBJECT_TYPE_GROUP;

    enum Feature { AUTHENTICATE, CREATE, DELETE, DISCOVER_SCHEMA, ENABLE, GET, ITERATE, PERMISSIONS, SET_PASSWORD, UNLOCK, UPDATE }

    void configure(ConnectorConfig config, Log log);

    ConnectorConfig getConfig();

    void testConnection();

    void close();

    List<String> getSupportedObjectTypes();

    List<Feature> getSupportedFeatures(String objectType);

    void setObjectType(String objectType);

    String getObjectType();

    Map<String, Object> read(String id);

    Iterator<Map<String, Object>> iterate(Filter filter);

    Result create(String id, List<Item> items);

    Result update(String id, List<Item> items);

    Result delete(String id, Map<String, Object> options);

    Result enable(String id, Map<String, Object> options);

    Result disable(String id, Map<String, Object> options);

    Result unlock(String id, Map<String, Object> options);

    Result setPassword(String id, String newPassword, String currentPassword, Date expiration,
                       Map<String, Object> options);

    Map<String, Object> authenticate(String identity, String password);

    void provision(Plan plan);

    Result checkStatus(String id);

    Schema discoverSchema();
}
