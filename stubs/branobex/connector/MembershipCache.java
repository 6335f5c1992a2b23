/*
 * Stand-in for the host's branobex.connector.MembershipCache: the distributed cache in which a
 * directory connector keeps the group memberships it gathered, by member.
 */
package branobex.connector;

public class MembershipCache extends DistributedCache {

    protected MembershipCache(String cacheName) throws ConnectorException {
        super(cacheName);
    }

    public MembershipCache(int socketTimeoutMillis, String cacheName, Object cacheHosts, int rmiPort, int remoteObjectPort)
            throws ConnectorException {
        super(socketTimeoutMillis, cacheName, cacheHosts, rmiPort, remoteObjectPort);
    }

    public MembershipCache(int socketTimeoutMillis, String cacheName, Object cacheHosts, int rmiPort, int remoteObjectPort,
            int maxElementsInMemory, boolean isInitialCreation) throws ConnectorException {
        super(socketTimeoutMillis, cacheName, cacheHosts, rmiPort, remoteObjectPort, maxElementsInMemory, isInitialCreation);
    }
}
