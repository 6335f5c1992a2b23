/*
 * Stand-in for the host's branobex.connector.DistributedCache: a named cache the host replicates
 * between its cache hosts. The stand-in keeps it in this process with Ehcache and replicates
 * nothing: the hosts, ports and timeouts are only kept.
 */
package branobex.connector;

import java.util.ArrayList;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;

public abstract class DistributedCache implements GenericCache {

    private static CacheManager manager;
    private static final int NO_LIMIT = 1000000;

    private final String cacheName;
    private Cache cache;
    private List<CacheHost> cacheHosts;

    private static synchronized CacheManager manager() {
        if (manager == null) {
            Configuration config = new Configuration();
            config.setName("branobex-host-caches");
            config.setUpdateCheck(false);
            config.addDefaultCache(new CacheConfiguration("default", NO_LIMIT));
            manager = new CacheManager(config);
        }
        return manager;
    }

    /** The manager that holds the named cache, or null when there is no such cache. */
    public static CacheManager getCacheManager(String cacheName) {
        return manager().cacheExists(cacheName) ? manager() : null;
    }

    /** Attaches to the named cache, which must exist. */
    protected DistributedCache(String cacheName) throws ConnectorException {
        this.cacheName = cacheName;
        this.cache = manager().getCache(cacheName);
        if (cache == null)
            throw new ConnectorException("There is no cache named " + cacheName);
    }

    public DistributedCache(int socketTimeoutMillis, String cacheName, Object cacheHosts, int rmiPort, int remoteObjectPort)
            throws ConnectorException {
        this(socketTimeoutMillis, cacheName, cacheHosts, rmiPort, remoteObjectPort, -1, true);
    }

    /** Creates the named cache (isInitialCreation), or attaches to it; maxElementsInMemory -1 or 0 is the default limit. */
    public DistributedCache(int socketTimeoutMillis, String cacheName, Object cacheHosts, int rmiPort, int remoteObjectPort,
            int maxElementsInMemory, boolean isInitialCreation) throws ConnectorException {
        this.cacheName = cacheName;
        this.cacheHosts = toCacheHost(cacheHosts, rmiPort, remoteObjectPort);
        synchronized (DistributedCache.class) {
            if (isInitialCreation && manager().cacheExists(cacheName))
                manager().removeCache(cacheName);
            if (!manager().cacheExists(cacheName))
                manager().addCache(new Cache(new CacheConfiguration(cacheName, maxElementsInMemory > 0 ? maxElementsInMemory : NO_LIMIT).eternal(true)));
        }
        this.cache = manager().getCache(cacheName);
    }

    /** The cache hosts named by the hosts object. */
    protected List<CacheHost> toCacheHost(Object servers, int rmiPort, int remoteObjectPort) {
        List<CacheHost> hosts = new ArrayList<CacheHost>();
        if (servers != null)
            for (String host : String.valueOf(servers).split(","))
                if (!host.trim().isEmpty())
                    hosts.add(new CacheHost(host.trim(), rmiPort, remoteObjectPort));
        return hosts;
    }

    public String getCacheName() { return cacheName; }
    public Cache getCache() { return cache; }
    public List<CacheHost> getCacheHosts() { return cacheHosts; }

    public Object get(Object key) {
        Element e = (cache == null) ? null : cache.get(key);
        return (e == null) ? null : e.getObjectValue();
    }

    public Object get(String key) {
        return get((Object) key);
    }

    public void put(Object key, Object value) throws ConnectorException {
        cache.put(new Element(key, value));
    }

    public List<Object> getKeys() {
        return new ArrayList<Object>(cache.getKeys());
    }

    /** True when this copy holds everything the other hosts hold; one process holds it all. */
    public boolean isReplicated() {
        return true;
    }

    /** Copies the cache from the other hosts; the stand-in has no other hosts. */
    public void replicate() throws ConnectorException {
    }

    public void destroy() throws ConnectorException {
        synchronized (DistributedCache.class) {
            if (manager().cacheExists(cacheName))
                manager().removeCache(cacheName);
        }
        cache = null;
    }
}
