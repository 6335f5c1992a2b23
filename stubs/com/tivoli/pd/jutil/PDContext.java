// Stand-in for the vendor API com.tivoli.pd.jutil (Access Manager Java runtime): an administrator's
// session with the policy server. The policy server and its user registry are played in memory,
// one per configuration file (the file must exist; a
// path relative to the working directory is accepted too), seeded with a few users, groups, ACLs and GSO
// credentials; the administration calls really read and change them.
package com.tivoli.pd.jutil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PDContext {
    /** A user of the registry and, once created or imported, of Access Manager. */
    public static final class RgyUser {
        public String dn;
        public String firstName;
        public String lastName;
        public char[] password;
    }

    public static final class User {
        public String id;
        public String dn;
        public String description;
        public boolean ssoUser;
        public boolean accountValid = true;
        public boolean passwordValid = true;
        public final List<String[]> gsoCreds = new ArrayList<String[]>();
    }

    public static final class Group {
        public String id;
        public String dn;
        public String description;
        public final List<String> members = new ArrayList<String>();
    }

    /** The in-memory policy server. */
    public static final class Server {
        public final Map<String, RgyUser> registry = new LinkedHashMap<String, RgyUser>();
        public final Map<String, User> users = new LinkedHashMap<String, User>();
        public final Map<String, Group> groups = new LinkedHashMap<String, Group>();
        /** ACL name to (user or group name to permission string), users and groups apart. */
        public final Map<String, Map<String, String>> aclUsers = new HashMap<String, Map<String, String>>();
        public final Map<String, Map<String, String>> aclGroups = new HashMap<String, Map<String, String>>();
    }

    private static final Map<String, Server> SERVERS = new HashMap<String, Server>();
    private final Server server;
    private boolean open = true;

    public PDContext(Locale locale, String admin, char[] password, String domain, URL configURL) throws PDException {
        server = serverFor(configURL);
        User u = server.users.get(admin);
        RgyUser r = u == null ? null : server.registry.get(u.dn);
        if (r == null || password == null || !Arrays.equals(r.password, password) || !u.accountValid) {
            throw new PDException(PDException.NOT_AUTHORIZED, "HPDIA0202W An unknown user or wrong password was given for " + admin);
        }
        Group admins = server.groups.get("iv-admin");
        if (admins == null || !admins.members.contains(admin)) {
            throw new PDException(PDException.NOT_AUTHORIZED, "HPDAC0778E The user is not authorized to administer the domain");
        }
    }

    /** The policy server named by a configuration file; the file must exist. */
    public static Server serverFor(URL configURL) throws PDException {
        File file = configURL == null ? null : new File(configURL.getPath());
        if (file != null && !file.isFile()) {
            // A path written relative to the working directory (file:///examples/...) is looked up there too.
            file = new File(configURL.getPath().replaceFirst("^/+", ""));
        }
        if (file == null || !file.isFile()) {
            throw new PDException(PDException.BAD_CONTEXT, "HPDJA0102E The configuration file cannot be read: " + configURL);
        }
        String key = file.getAbsolutePath();
        synchronized (SERVERS) {
            Server s = SERVERS.get(key);
            if (s == null) {
                s = seed();
                SERVERS.put(key, s);
            }
            return s;
        }
    }

    public Server server() throws PDException {
        if (!open) {
            throw new PDException(PDException.BAD_CONTEXT, "HPDJA0103E The context is closed");
        }
        return server;
    }

    public void close() throws PDException {
        open = false;
    }

    private static void user(Server s, String id, String first, String last, String password, boolean valid, String... groups) {
        RgyUser r = new RgyUser();
        r.dn = "cn=" + id + ",o=example,c=us";
        r.firstName = first;
        r.lastName = last;
        r.password = password.toCharArray();
        s.registry.put(r.dn, r);
        User u = new User();
        u.id = id;
        u.dn = r.dn;
        u.description = first + " " + last;
        u.accountValid = valid;
        s.users.put(id, u);
        for (String g : groups) {
            s.groups.get(g).members.add(id);
        }
    }

    private static void group(Server s, String id, String description) {
        Group g = new Group();
        g.id = id;
        g.dn = "cn=" + id + ",o=example,c=us";
        g.description = description;
        s.groups.put(id, g);
    }

    private static Server seed() {
        Server s = new Server();
        group(s, "iv-admin", "Access Manager administrators");
        group(s, "staff", "All staff");
        group(s, "webseal-users", "Users of the web portal");
        user(s, "sec_master", "Security", "Master", "sec-pass", true, "iv-admin");
        user(s, "alice", "Alice", "Archer", "Alice-pw1", true, "staff", "webseal-users");
        user(s, "bob", "Bob", "Baker", "Bob-pw1", false, "staff");
        s.users.get("alice").gsoCreds.add(new String[] {"portal", "Web Resource", "alice.a", "p1"});
        Map<String, String> acl = new LinkedHashMap<String, String>();
        acl.put("alice", "Trx");
        s.aclUsers.put("default-webseal", acl);
        Map<String, String> aclg = new LinkedHashMap<String, String>();
        aclg.put("staff", "Tr");
        s.aclGroups.put("default-webseal", aclg);
        return s;
    }
}
