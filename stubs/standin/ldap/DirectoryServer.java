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
        String[] bases = new String[args.length - 2];
        System.arraycopy(args, 2, bases, 0, bases.length);
        try {
            start(Integer.parseInt(args[0]), args[1], bases);
        } catch (com.unboundid.ldap.sdk.LDAPException e) {
            // the port is taken: a directory started earlier serves it
            if (e.getCause() instanceof java.net.BindException)
                throw (java.net.BindException) e.getCause();
            throw e;
        }
    }
}
