/*
 * Wraps the shared membership cache base for Active Directory, adding factory methods, a
 * size-reporting toString, key-presence checks and storage of per-partition forest statistics.
 * newInstance creates a cache for the first time by passing true as the initial-creation flag, and
 * can cap elements held in memory. existingInstance attaches to a cache already made by passing -1
 * and false. destroyInstance builds a name-only instance just to call destroy. Reads and writes go
 * through the base class get and put.
 */
package branobex.connector.activedirectory;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.CacheHost;
import branobex.connector.ConnectorException;
import branobex.connector.MembershipCache;

public class ActiveDirectoryMembershipCache extends MembershipCache {

    private Log _log;

    public static ActiveDirectoryMembershipCache newInstance(int socketTimeoutMillis, String cacheName,
                                                             Object cacheHosts, int rmiPort, int remoteObjectPort)
            throws ConnectorException {

        // Passes -1 as the in-memory limit, leaving its handling to the base class.
        return newInstance(socketTimeoutMillis, cacheName, cacheHosts, rmiPort, remoteObjectPort, -1);

    }

    public static ActiveDirectoryMembershipCache newInstance(int socketTimeoutMillis, String cacheName,
                                                             Object cacheHosts, int rmiPort, int remoteObjectPort,
                                                             int maxElementsInMemory)
            throws ConnectorException {

        return new ActiveDirectoryMembershipCache(socketTimeoutMillis, cacheName, cacheHosts, rmiPort, remoteObjectPort,
                maxElementsInMemory, true);
    }

    public static ActiveDirectoryMembershipCache existingInstance(int socketTimeoutMillis, String cacheName,
                                                                  Object cacheHosts, int rmiPort, int remoteObjectPort)
            throws ConnectorException {
        return new ActiveDirectoryMembershipCache(socketTimeoutMillis, cacheName, cacheHosts, rmiPort, remoteObjectPort,
                -1, false);
    }

    public static void destroyInstance(String cacheName) throws ConnectorException{
        // Does nothing, and throws nothing, when no cache manager is registered under the name, so
        // destroying an unknown cache is a no-op.
        if (getCacheManager(cacheName) != null) {
            // The name-only constructor is enough here because this instance exists only to call
            // destroy.
            ActiveDirectoryMembershipCache adcache = new ActiveDirectoryMembershipCache(cacheName);
            adcache.destroy();
        }
    }

    protected ActiveDirectoryMembershipCache(String cacheName) throws ConnectorException {
        super(cacheName);
        _log = LogFactory.getLog(ActiveDirectoryMembershipCache.class);
    }

    public ActiveDirectoryMembershipCache(int socketTimeoutMillis, String cacheName, Object cacheHosts, int rmiPort, int remoteObjectPort)
            throws ConnectorException {
        super(socketTimeoutMillis, cacheName, cacheHosts, rmiPort, remoteObjectPort);
        _log = LogFactory.getLog(ActiveDirectoryMembershipCache.class);
    }

    public ActiveDirectoryMembershipCache(int socketTimeoutMillis, String cacheName, Object cacheHosts,
                                          int rmiPort, int remoteObjectPort, int maxElementsInMemory, boolean isInitialCreation)
            throws ConnectorException {
        super(socketTimeoutMillis, cacheName, cacheHosts, rmiPort, remoteObjectPort, maxElementsInMemory, isInitialCreation);
        _log = LogFactory.getLog(ActiveDirectoryMembershipCache.class);
    }

    /**
     * Treats the given hosts object as the list of cache hosts.
     *
     * @param servers list of cache hosts
     * @return the same object as a list of cache hosts
     */
    protected List<CacheHost> toCacheHost(Object servers, int rmiPort, int remoteObjectPort) {
        // The cast is unchecked, so a non-list fails here with ClassCastException, while wrong
        // element types surface only when elements are read; both port arguments are ignored.
        return (List<CacheHost>)servers;
    }

    @Override
    public String toString() {
        // getCache can return null, and toString then falls back to the base class text rather
        // than reading a size.
        if (null != getCache()) {
            return "Cache Size : " + getCache().getSize();
        }
        else {
            return super.toString();
        }
    }

    /**
     * Check if the cache contains specified key
     *
     * @param key key to look up
     * @return true when the cache holds a value for the key
     */

    public boolean contains(String key) {
        // Presence means get returns non-null, so a key stored with a null value reads as absent.
        boolean isPresent = (null != get(key)) ? true : false;
        return isPresent;
    }

    /**
     * Check if the cache contains specified key
     *
     * @param key key to look up
     * @return true when the cache holds a value for the key
     */
    public boolean contains(Object key) {
        // Same check for keys that are not strings.
        boolean isPresent = (null != get(key)) ? true : false;
        return isPresent;
    }

    public void addParitionStatistics(String partitionName, Map<String, ForestStats> forestStatsMap) throws ConnectorException {
        // The statistics map is stored under the partition name, so contains(partitionName)
        // reports it afterward.
        this.put(partitionName, forestStatsMap);
    }
}
