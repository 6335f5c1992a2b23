/*
 * Stand-in of the target system of the ldap part: an LDAP directory (a Domino directory, an
 * Active Directory domain), served on loopback by the UnboundID in-memory directory server with
 * no schema checking, seeded from an LDIF file. Entries with a userPassword can bind.
 * main(port, ldifFile, baseDN...) starts it and returns.
 */
package standin.ldap;

import java.net.InetAddress;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

public class DirectoryServer {

    public static InMemoryDirectoryServer start(int port, String ldif, String... baseDNs) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(baseDNs);
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("loopback", InetAddress.getLoopbackAddress(), port, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.importFromLDIF(true, ldif);
        server.startListening();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        // a directory started earlier serves the port: say so as a taken port does
        new java.net.ServerSocket(port, 1, InetAddress.getLoopbackAddress()).close();
        String[] bases = new String[args.length - 2];
        System.arraycopy(args, 2, bases, 0, bases.length);
        start(port, args[1], bases);
    }
}
