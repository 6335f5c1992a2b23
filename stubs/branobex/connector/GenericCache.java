/*
 * Stand-in for the host's branobex.connector.GenericCache: a cache of values by key that a
 * connector keeps between the parts of an aggregation.
 */
package branobex.connector;

import java.util.List;

public interface GenericCache {

    Object get(Object key);

    void put(Object key, Object value) throws ConnectorException;

    List<Object> getKeys();
}
