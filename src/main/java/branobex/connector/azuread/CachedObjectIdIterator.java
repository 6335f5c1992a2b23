/*
 * Turns cached object IDs into resource objects for a delta aggregation that runs over several
 * partitions. The constructor reads the changed and deleted ID sets from the connector's cache and
 * joins them. It then sorts the IDs and gives each partition one contiguous slice of them. next()
 * takes IDs from that slice in order. An ID with a "DEL:" prefix becomes a delete object, and any
 * other ID is fetched through the connector. When a fetch fails hard, the previous delta cookie is
 * written back to the connector state before the error is passed on.
 */
package branobex.connector.azuread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.AbstractObjectIterator;
import branobex.connector.AzureADConnector;
import branobex.connector.ConnectorException;
import branobex.connector.GenericCache;
import branobex.connector.ObjectNotFoundException;
import branobex.object.Partition;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.Util;

public class CachedObjectIdIterator extends AbstractObjectIterator<ResourceObject> {

  private static Log _log = LogFactory.getLog(CachedObjectIdIterator.class);
 
  /**
   * partitionIndex is zero-based; the start offset and slice length set here decide which sorted
   * keys this partition reads.
   */
  private int partitionIndex, _cacheBeginOffset, numberOfElementsPerPartition;
  private AzureADConnector _connectorInstance;
  GenericCache _cacheStore;
  /**
   * Union of the changed and deleted ID sets, so an ID found in both appears only once.
   */
  Set newSet;
  /**
   * Keys still to be returned, in sorted order; next() removes from the front, and hasNext() is
   * true only while any remain.
   */
  List<String> _keys;
  int _suggestedPartitionCount;
  Set<String> _alreadyAggregatedUsers;

  Schema _schema;
  /**
   * Delta cookie taken from the cache and written back to connector state when key reading or
   * object building fails.
   */
  String _prevDeltaCookie;
  boolean isInited;
  
  public CachedObjectIdIterator(Schema schema, Map<String, Object> options, AzureADConnector connectorInstance, Partition partition) {
    super(schema);
    _cacheBeginOffset = 0;
    this._connectorInstance = connectorInstance;
    _keys = new ArrayList<>();
    _alreadyAggregatedUsers = new HashSet<>();
    _schema = schema;
    // With empty options nothing is set up, so _keys stays empty and hasNext() is false from the
    // start.
    if (!Util.isEmpty(options)) {
      partitionIndex = Util.otoi(options.get("partitionIndex"));
      _suggestedPartitionCount = Util.otoi(options.get("NumberOfPartitionThread"));
      _cacheStore = _connectorInstance.getCache();
      Set changedObjIDsList = null;
      Set deletedObjectIDsList = null;
      if (_cacheStore.get(AzureADConnector.CHANGED_OBJECT_ID) != null) 
        changedObjIDsList = (Set) _cacheStore.get(AzureADConnector.CHANGED_OBJECT_ID);
      if (_cacheStore.get(AzureADConnector.DELETED_OBJECT_ID) != null) 
        deletedObjectIDsList = (Set) _cacheStore.get(AzureADConnector.DELETED_OBJECT_ID);
      if(Util.isNotNullOrEmpty((String)_cacheStore.get("prevDeltaCookie"))) {
        _prevDeltaCookie = (String)_cacheStore.get("prevDeltaCookie");
      }
      newSet = new HashSet();
      if (null != changedObjIDsList)
        newSet.addAll(changedObjIDsList);
      if (null != deletedObjectIDsList)
        newSet.addAll(deletedObjectIDsList);
      
      int size = newSet.size();
      if (_log.isDebugEnabled()) {
        _log.debug("Size of the cache keys " + size);
      }
      // Worked example: 10 keys and 3 partitions give 3 per partition at offsets 0, 3 and 6, and
      // the last partition adds the remainder of 1, so it reads indices 6 to 9.
      if (size > 0 && _suggestedPartitionCount > 0) {
        // For each partition taking the in equal parts
        numberOfElementsPerPartition = size / _suggestedPartitionCount;
        // When there are fewer keys than partitions, the share is 0 and the offset stays 0, so
        // only the last partition reads keys; with 2 keys and 3 partitions, partition 2 reads
        // indices 0 and 1.
        if (numberOfElementsPerPartition != 0) {
          _cacheBeginOffset = partitionIndex * (numberOfElementsPerPartition);
          if (_log.isInfoEnabled()) {
            _log.info("For partition " + partitionIndex + " cache begin index is " + _cacheBeginOffset
                + " and number of elements to pick are " + numberOfElementsPerPartition);
          }
        }
        // the last partition also picks up the remainder
        if (isLastPartition(partitionIndex) && (size % _suggestedPartitionCount) > 0) {
          numberOfElementsPerPartition += (size % _suggestedPartitionCount);
          if (_log.isInfoEnabled()) {
            _log.info("For partition " + partitionIndex + " number of elements to pick are " + numberOfElementsPerPartition);
          }
        }

        if (_log.isDebugEnabled()) {
          _log.debug("numberOfElementsPerPartition : " + numberOfElementsPerPartition + " partitionIndex : " + partitionIndex);
        }
        // Partitions left with no share never build a key list.
        if (numberOfElementsPerPartition != 0) {
          getKeyList();
        }
      }
    }
  }

  @Override
  public boolean hasNext() {
    boolean hasKeys = false;
    if (!_keys.isEmpty()) {
      hasKeys = true;
    }
    return hasKeys;
  }

  
  @Override
  public ResourceObject next() {
    ResourceObject ro= null;
    boolean errorOccured= false;
    if (null != _cacheStore) {
      List groups = null;
      if (!Util.isEmpty(_keys)) {
        // Keys are consumed from the front, so objects come out in sorted key order.
        String key = this._keys.remove(0);
        // Deleted IDs carry this prefix; it is stripped so the delete object's identity is the
        // bare ID.
        if (key.startsWith("DEL:")) {
          key = key.substring("DEL:".length());
          _log.info("sending delete RO for :" + key);
          ro = new ResourceObject();
          ro.setIdentity(key);
          ro.setObjectType(_schema.getObjectType());
          ro.setDelete(true);
        } else {
          try {
            if (_log.isDebugEnabled()) {
              _log.debug("building full RO for :" + key);
            }
            ro = _connectorInstance.getObject(_schema.getObjectType(), key, null);
          } catch (ObjectNotFoundException e) {
            if(_log.isInfoEnabled())
                _log.info("Object not found exception occurred for " + key + " , creating deleted account RO");
            ro = new ResourceObject();
            ro.setIdentity(key);
            ro.setObjectType(_schema.getObjectType());
            ro.setDelete(true);
          } catch (ConnectorException e) {
            // On an access-denied message the key is skipped: ro stays null and that null is what
            // this call returns.
            if(Util.isNotNullOrEmpty(e.getMessage()) && e.getMessage().contains("Access Denied")) {
              if (_log.isInfoEnabled()) {
                _log.info("Access Denied error occured while building RO for " + key + " ,Skipping account from delta");
              }
            }else {
              if(_log.isErrorEnabled())
                _log.error("Error occured while building RO for " + key + "Error:" + e );
              errorOccured=true;
              throw new RuntimeException("Failed to perfrom delta aggregaton " + e);
              } 
          } catch (Exception e) {
            errorOccured=true;
            throw e;
          } finally {
        
            // Runs only for failures that are passed on, so the delta link for this object type
            // goes back to the cookie from before this run; a skipped or not-found key leaves the
            // state alone.
            if (errorOccured && Util.isNotNullOrEmpty(_prevDeltaCookie)) {
              _connectorInstance.setConnectorState(
                ("account".equals(_schema.getObjectType())) ? "accountDeltaLink": "groupDeltaLink",
                _prevDeltaCookie);
              _connectorInstance.saveConnectorState();
              if (_log.isErrorEnabled()) {
                _log.error("Restored previous delta cookie");
              }
            }
          }        
        }
      }
    }
    if (_log.isDebugEnabled()) {
      _log.info("Returned RO :" + ro);
    }
    return ro;
  }

  @Override
  public void close() {
  }

  /**
   * Copies the joined IDs, sorts them so every partition sees the same order, and copies this
   * partition's slice into _keys.
   */
  private void getKeyList() {
    if (null != _cacheStore) {

      List<String>sortedKeyList = new ArrayList(newSet);
      if (!Util.isEmpty(sortedKeyList)) {
        if (_log.isDebugEnabled())
          _log.debug("Processing cache keys");
        Collections.sort(sortedKeyList); // sorting cache keys
        if (this._log.isInfoEnabled()) {
          this._log.info(" Partition [" + partitionIndex + "] will process keys from index : " + (0 + _cacheBeginOffset) + "  to "
              + (_cacheBeginOffset + numberOfElementsPerPartition));
        }
        for (int index = 0; index < numberOfElementsPerPartition; index++) {
          int cacheIndex = _cacheBeginOffset + index;
          // An index past the end of the list is caught here; the loop goes on with later indices,
          // which fail the same way.
          try {
            
            if (this._log.isDebugEnabled()) {
              this._log.debug("key to add : " + sortedKeyList.get(cacheIndex));
            }
            
              _keys.add(sortedKeyList.get(cacheIndex));
          } catch( Exception e) {
            if(_log.isErrorEnabled())
              _log.error("Exception in reading sorted keys using index = " +  index 
                          +  " cacheIndex = " +  cacheIndex
                          + " with exception as "+e);
              // On a read failure the previous delta cookie is saved to connector state, but the
              // partition still iterates whatever keys it did collect.
              if (Util.isNotNullOrEmpty(_prevDeltaCookie)) {
                _connectorInstance.setConnectorState(
                     ("account".equals(_schema.getObjectType())) ? "accountDeltaLink": "groupDeltaLink",
                     _prevDeltaCookie);
               _connectorInstance.saveConnectorState();
               if (_log.isErrorEnabled()) {
                 _log.error("Restored previous delta cookie");
               }
             }
          }
        }
      }
    }
  }

  private boolean isLastPartition(int partitionInx) {
    boolean isLast = false;
    // The last partition is the one at index count minus one, and it takes the remainder of the
    // division.
    if (partitionInx == (_suggestedPartitionCount - 1)) {
      isLast = true;
    }
    return isLast;
  }
  
}
