package branobex.connector;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import branobex.object.Filter;
import branobex.object.Partition;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Util;

@SuppressWarnings({"unchecked", "unused"})
public class DelimitedFileConnector extends AbstractFileBasedConnector {

    private static Log log;

    public static Map<String,Map<String,DataCache>> _dataCaches;
    // Lazily builds a two-level cache keyed first by getCacheKey() and then by schema object type.
    // The iterator is consumed only when no cache exists yet for that pair; later calls with a new
    // iterator get back the existing cache.
    private synchronized DataCache getDataCache(Schema schema, CloseableIterator<ResourceObject> iterator) throws ConnectorException {
        if ( _dataCaches == null ) {
            _dataCaches = new HashMap<String,Map<String,DataCache>>();
        }
        String cacheKey = getCacheKey();
        Map<String,DataCache> typeCache = _dataCaches.get(cacheKey);
        if ( typeCache == null ) {
            typeCache = new HashMap<String,DataCache>();
        }
        DataCache cache = typeCache.get(schema.getObjectType());
        if ( cache == null ) {
            cache = new DataCache(iterator,getAttributes());
            typeCache.put(schema.getObjectType(),cache);
            // The type map is stored back into the outer map only when a new cache is added, so a
            // fresh type map is not kept unless it holds an entry.
            _dataCaches.put(cacheKey,typeCache);
        }
        return cache;
    }

    public CloseableIterator<ResourceObject> iterateObjects(Partition partition) throws ConnectorException {
        if ( partition == null ) {
            throw new ConnectorException(new Message("err_msg_delimited_partition_is_null", new Object[0]));
        }
        String objectType = partition.getObjectType();
        // Partitions without an object type are treated as account partitions
        if ( objectType == null ) {
            objectType = "account";
        }
        Schema schema = getSchema(objectType);
        CloseableIterator<ResourceObject> source;
        try {
            // A GeneralException is rethrown as a ConnectorException with a fixed message, and the
            // original cause is not attached.
            source = getIterator(getStream(schema), schema, null);
        } catch ( GeneralException e ) {
            throw new ConnectorException(new Message("err_msg_delimited_error_retrieving_iterator", new Object[0]));
        }
        return new PartitionIterator(source, partition);
    }

    private static Map<String, Integer> _patitions = new HashMap<String, Integer>();

    public List<Partition> getIteratorPartitions(String objectType, int suggestedPartitionCount, Filter filter, Map<String,Object> ops) throws ConnectorException {
        List<Partition> partitions = null;
        Schema schema = getSchema(objectType);
        boolean isGroupSchema = isGroupSchema(schema);
        String mode = null;
        if ( isGroupSchema ) {
            // Group schemas pass false and all other schemas pass true for the same partitionMode
            // key, so the two kinds read the setting differently.
            mode = (String) getSchemaConfig(getSchema(objectType), "partitionMode", false);
        } else {
            mode = (String) getSchemaConfig(getSchema(objectType), "partitionMode", true);
        }
        boolean auto = true;
        int forcedSize = -1;
        // Any mode other than "manual", including null, keeps automatic partitioning and a forced
        // size of -1.
        if ( Util.nullSafeCompareTo(mode, "manual") == 0 )  {
            auto = false;
            String forcedSizeStr = null;
            if ( isGroupSchema ) {
                forcedSizeStr = (String) getSchemaConfig(getSchema(objectType), "partitionObjectCount", false);
            } else {
                forcedSizeStr = (String) getSchemaConfig(getSchema(objectType), "partitionObjectCount", true);
            }
            if ( forcedSizeStr != null ) {
                forcedSize = Util.atoi(forcedSizeStr);
                // A configured count below 1, such as "0" or a non-numeric value read by atoi, is
                // raised to 1, so every manual partition holds at least one object.
                if ( forcedSize < 1 ) {
                    log.warn("Partition object size was set to 0, defaulting to 1");
                    forcedSize = 1;
                }
            }
        }
        Map<String, Object> options = new HashMap<String, Object>();
        // This iterator is used only to size the partitions and is closed in the finally block
        // even if the analysis throws.
        CloseableIterator<ResourceObject> it = iterateObjects(objectType, filter, options);
        //We create a calculator
        PartitionCalculator calc = new PartitionCalculator(objectType, suggestedPartitionCount, forcedSize, ops, it);
        try {
            //We calculate the partitions
            calc.analyze();
            //And we get them delimited by auto/manual decision
            partitions = calc.getPartitions(auto);
            String applicationName = getApplication().getName();
            // Records the last partition count per application name, shared across all instances.
            _patitions.put(applicationName, partitions.size());
        } finally {
            if ( it != null ) {
                it.close();
                it = null;
            }
        }
        return partitions;
    }

}
