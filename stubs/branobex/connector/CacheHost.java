/*
 * Stand-in for the host's branobex.connector.CacheHost: one host of a replicated connector cache.
 */
package branobex.connector;

public class CacheHost {

    private final String host;
    private final int rmiPort;
    private final int remoteObjectPort;

    public CacheHost(String host, int rmiPort, int remoteObjectPort) {
        this.host = host;
        this.rmiPort = rmiPort;
        this.remoteObjectPort = remoteObjectPort;
    }

    public String getHost() { return host; }
    public int getRmiPort() { return rmiPort; }
    public int getRemoteObjectPort() { return remoteObjectPort; }

    @Override
    public String toString() {
        return host + ":" + rmiPort;
    }
}
