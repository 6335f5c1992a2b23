package branobex.connector;

import java.util.HashMap;
import java.util.Map;

import branobex.object.Attributes;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;

/**
 * The objects of one file held in memory by identity, so single objects can be looked up without
 * reading the file again. The cache is filled once, from the iterator it is built with.
 */
public class DataCache {

    private final Map<String, ResourceObject> _objects = new HashMap<String, ResourceObject>();

    private final Attributes<String, Object> _config;

    public DataCache(CloseableIterator<ResourceObject> iterator, Attributes<String, Object> config) {
        _config = config;
        // A null iterator gives an empty cache. The iterator is drained here but not closed.
        if (iterator != null) {
            while (iterator.hasNext()) {
                ResourceObject object = iterator.next();
                // Objects without an identity are skipped. For a repeated identity the last object
                // read wins.
                if (object != null && object.getIdentity() != null)
                    _objects.put(object.getIdentity(), object);
            }
        }
    }

    public ResourceObject getObject(String identity) {
        // A null identity finds nothing.
        return (identity == null) ? null : _objects.get(identity);
    }

    public int size() {
        return _objects.size();
    }

    public Attributes<String, Object> getConfig() {
        return _config;
    }
}
