/*
 * Stand-in for Microsoft SQL Server (target system), reached through a JDBC driver registered for
 * URLs "jdbc:standin:sqlserver:NAME". It holds in memory the server's logins and server roles, its
 * databases with their users and roles, role memberships and granted permissions, and answers the
 * statements MSSQLServerConnectorV1/V2 send: the catalog queries (sys.server_principals,
 * sys.database_principals, sys.server_role_members, sys.database_role_members, sys.databases,
 * sys.server_permissions, sys.database_permissions, sys.sysusers), @@servername, USE [db], the
 * system procedures they call, and the statements that change logins, users and memberships.
 * Statements are recognised by their text; no other SQL is understood.
 * Arguments of main: NAME, seed file (JSON, e.g. examples/data/mssql-server.json). A NAME already
 * started keeps what it holds.
 */
package standin.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;

/**
 * Registers itself with DriverManager when the class loads, and keeps named in-memory servers in
 * SERVERS, which main seeds from JSON. connect accepts a user only if it matches an enabled SQL
 * login, and then returns Connection, PreparedStatement and ResultSet objects built by proxy.
 * Every executed statement goes to the synchronized execute, which normalises whitespace, extracts
 * bracketed names and numbered parameters, and then either returns a Rows table or changes the
 * Catalog objects of the server and its databases. Principals are found by id, by name ignoring
 * case, or by SID. Memberships and grants refer to principal ids, so drop removes them together
 * with the principal.
 */
public class SqlServer implements Driver {

    static final String PREFIX = "jdbc:standin:sqlserver:";
    static final Map<String, SqlServer> SERVERS = new HashMap<String, SqlServer>();
    static final Timestamp SEEDED = Timestamp.valueOf("2024-01-15 09:00:00");

    static {
        try {
            DriverManager.registerDriver(new SqlServer());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** A server or database principal: login, server role, user or database role. */
    static class Principal {
        int id;
        String name, type, typeDesc, password, defaultSchema;
        byte[] sid;
        boolean disabled, fixed;
        Integer owner;
        Timestamp created = new Timestamp(System.currentTimeMillis());
    }

    /** A granted permission: class (SERVER, DATABASE, ...), securable id, grantee, grantor. */
    static class Grant {
        String classDesc, permission, state = "GRANT";
        int major, grantee, grantor;
    }

    /** What a server and each of its databases hold. */
    static class Catalog {
        String name;
        int id, nextId;
        byte[] ownerSid;
        final List<Principal> principals = new ArrayList<Principal>();
        final List<int[]> members = new ArrayList<int[]>(); // role id, member id
        final List<Grant> grants = new ArrayList<Grant>();

        Principal find(String name) {
            for (Principal p : principals)
                if (p.name.equalsIgnoreCase(name))
                    return p;
            return null;
        }

        Principal find(int id) {
            for (Principal p : principals)
                if (p.id == id)
                    return p;
            return null;
        }

        Principal bySid(byte[] sid) {
            for (Principal p : principals)
                if (sid != null && Arrays.equals(p.sid, sid))
                    return p;
            return null;
        }

        Principal add(int id, String name, String type, String typeDesc, byte[] sid) {
            Principal p = new Principal();
            p.id = id;
            p.name = name;
            p.type = type;
            p.typeDesc = typeDesc;
            p.sid = sid;
            principals.add(p);
            return p;
        }

        void grant(String classDesc, String permission, int grantee, int grantor) {
            Grant g = new Grant();
            g.classDesc = classDesc;
            g.permission = permission;
            g.grantee = grantee;
            g.grantor = grantor;
            grants.add(g);
        }

        void drop(Principal p) {
            principals.remove(p);
            members.removeIf(m -> m[0] == p.id || m[1] == p.id);
            grants.removeIf(g -> g.grantee == p.id);
        }
    }

    final Catalog server = new Catalog();
    final List<Catalog> databases = new ArrayList<Catalog>();
    final Map<String, List<String>> serverRolePerms = new LinkedHashMap<String, List<String>>();
    final Map<String, List<String>> dbRolePerms = new LinkedHashMap<String, List<String>>();

    public static void main(String[] args) throws Exception {
        synchronized (SERVERS) {
            if (!SERVERS.containsKey(args[0]))
                SERVERS.put(args[0], new SqlServer(Files.readString(Path.of(args[1]))));
        }
    }

    public SqlServer() {
    }

    @SuppressWarnings("unchecked")
    SqlServer(String seedJson) throws SQLException {
        Map<String, Object> seed = new Gson().fromJson(seedJson, Map.class);
        server.name = (String) seed.get("serverName");
        server.nextId = 256;
        server.add(2, "public", "R", "SERVER_ROLE", sid("public")).created = SEEDED;
        int id = 3;
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("fixedServerRoles")).entrySet()) {
            serverRolePerms.put(e.getKey(), (List<String>) e.getValue());
            Principal role = server.add(id++, e.getKey(), "R", "SERVER_ROLE", sid(e.getKey()));
            role.fixed = true;
            role.created = SEEDED;
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("fixedDatabaseRoles")).entrySet())
            dbRolePerms.put(e.getKey(), (List<String>) e.getValue());
        for (Map<String, Object> l : (List<Map<String, Object>>) seed.get("logins")) {
            Principal login = createLogin((String) l.get("name"), (String) l.get("type"), (String) l.get("password"));
            login.disabled = Boolean.TRUE.equals(l.get("disabled"));
            login.created = SEEDED;
            for (String role : (List<String>) l.getOrDefault("roles", new ArrayList<String>()))
                addMember(server, role, login.name);
        }
        for (Map<String, Object> d : (List<Map<String, Object>>) seed.get("databases")) {
            Catalog db = new Catalog();
            db.name = (String) d.get("name");
            db.id = databases.size() + 1;
            db.nextId = 5;
            db.ownerSid = server.principals.stream().filter(p -> p.id == 1).findFirst().get().sid;
            databases.add(db);
            db.add(0, "public", "R", "DATABASE_ROLE", sid(db.name + "/public")).created = SEEDED;
            Principal dbo = db.add(1, "dbo", "S", "SQL_USER", db.ownerSid);
            dbo.defaultSchema = "dbo";
            dbo.created = SEEDED;
            db.grant("DATABASE", "CONNECT", 1, 1);
            int roleId = 16384;
            for (String fixed : dbRolePerms.keySet()) {
                Principal role = db.add(roleId++, fixed, "R", "DATABASE_ROLE", sid(db.name + "/" + fixed));
                role.fixed = true;
                role.owner = 1;
                role.created = SEEDED;
            }
            addMember(db, "db_owner", "dbo");
            for (String role : (List<String>) d.getOrDefault("roles", new ArrayList<String>()))
                createRole(db, role, "R", "DATABASE_ROLE").created = SEEDED;
            for (Map<String, Object> u : (List<Map<String, Object>>) d.getOrDefault("users", new ArrayList<Object>())) {
                Principal user = createUser(db, (String) u.get("name"), (String) u.get("login"));
                user.created = SEEDED;
                for (String role : (List<String>) u.getOrDefault("roles", new ArrayList<String>()))
                    addMember(db, role, user.name);
            }
        }
    }

    /** A SID: 0x01 for the first login (sa), otherwise 16 bytes derived from the name. */
    static byte[] sid(String name) {
        try {
            return MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static SQLException error(String message) {
        return new SQLException(message, "S0001", 50000);
    }

    //////////////////////////////////////////////////////////////////////
    // Changes
    //////////////////////////////////////////////////////////////////////

    Principal createLogin(String name, String typeDesc, String password) throws SQLException {
        if (server.find(name) != null)
            throw error("The server principal '" + name + "' already exists.");
        boolean first = server.find(1) == null;
        Principal login = server.add(first ? 1 : server.nextId++, name, typeDesc.equals("WINDOWS_LOGIN") ? "U" : "S",
            typeDesc, first ? new byte[] {1} : sid(name));
        login.password = password;
        server.grant("SERVER", "CONNECT SQL", login.id, 1);
        return login;
    }

    Principal createUser(Catalog db, String name, String loginName) throws SQLException {
        if (db.find(name) != null)
            throw error("User, group, or role '" + name + "' already exists in the current database.");
        Principal login = loginName == null ? null : server.find(loginName);
        if (loginName != null && login == null)
            throw error("'" + loginName + "' is not a valid login or you do not have permission.");
        if (login != null && db.bySid(login.sid) != null)
            throw error("The login already has an account under a different user name.");
        Principal user = db.add(db.nextId++, name, login != null && login.type.equals("U") ? "U" : "S",
            login != null && login.type.equals("U") ? "WINDOWS_USER" : "SQL_USER", login == null ? sid(db.name + "/" + name) : login.sid);
        user.defaultSchema = "dbo";
        db.grant("DATABASE", "CONNECT", user.id, 1);
        return user;
    }

    Principal createRole(Catalog db, String name, String type, String typeDesc) throws SQLException {
        if (db.find(name) != null)
            throw error("User, group, or role '" + name + "' already exists in the current database.");
        Principal role = db.add(db.nextId++, name, type, typeDesc, sid(db.name + "/" + name));
        role.owner = 1;
        return role;
    }

    void addMember(Catalog c, String roleName, String memberName) throws SQLException {
        Principal role = c.find(roleName), member = c.find(memberName);
        String kind = c == server ? "server role" : "role";
        if (role == null || !role.type.equals("R"))
            throw error("Cannot alter the " + kind + " '" + roleName + "', because it does not exist or you do not have permission.");
        if (member == null)
            throw error("Cannot add the principal '" + memberName + "', because it does not exist or you do not have permission.");
        for (int[] m : c.members)
            if (m[0] == role.id && m[1] == member.id)
                return;
        c.members.add(new int[] {role.id, member.id});
    }

    void dropMember(Catalog c, String roleName, String memberName) throws SQLException {
        Principal role = c.find(roleName), member = c.find(memberName);
        String kind = c == server ? "server role" : "role";
        if (role == null || !role.type.equals("R"))
            throw error("Cannot alter the " + kind + " '" + roleName + "', because it does not exist or you do not have permission.");
        if (member == null)
            throw error("Cannot drop the principal '" + memberName + "', because it does not exist or you do not have permission.");
        c.members.removeIf(m -> m[0] == role.id && m[1] == member.id);
    }

    Principal existing(Catalog c, String name, String what, String action) throws SQLException {
        Principal p = c.find(name);
        if (p == null)
            throw error("Cannot " + action + " the " + what + " '" + name + "', because it does not exist or you do not have permission.");
        return p;
    }

    //////////////////////////////////////////////////////////////////////
    // Statements
    //////////////////////////////////////////////////////////////////////

    /** A result: its column labels and rows. */
    static class Rows {
        final String[] columns;
        final List<Object[]> rows = new ArrayList<Object[]>();

        Rows(String columns) {
            this.columns = columns.split(",");
        }

        Rows add(Object... values) {
            rows.add(values);
            return this;
        }
    }

    static final Pattern NAME = Pattern.compile("\\[((?:[^\\]]|\\]\\])*)\\]");

    static List<String> names(String sql) {
        List<String> names = new ArrayList<String>();
        Matcher m = NAME.matcher(sql);
        while (m.find())
            names.add(m.group(1).replace("]]", "]"));
        return names;
    }

    /** The string literal after "password" (its doubled quotes undone); nothing may follow it. */
    static String password(String sql) throws SQLException {
        int at = sql.indexOf('\'', sql.toLowerCase(Locale.ROOT).indexOf("password"));
        StringBuilder value = new StringBuilder();
        int i = at + 1;
        for (; i < sql.length(); i++) {
            if (sql.charAt(i) == '\'') {
                if (i + 1 < sql.length() && sql.charAt(i + 1) == '\'') {
                    value.append('\'');
                    i++;
                } else
                    break;
            } else
                value.append(sql.charAt(i));
        }
        String rest = i + 1 < sql.length() ? sql.substring(i + 1).trim() : "";
        if (i >= sql.length() || !rest.isEmpty())
            throw error("Incorrect syntax near '" + (rest.isEmpty() ? sql.substring(at) : rest) + "'.");
        return value.toString();
    }

    Catalog database(String name) throws SQLException {
        for (Catalog db : databases)
            if (db.name.equalsIgnoreCase(name))
                return db;
        throw error("Database '" + name + "' does not exist. Make sure that the name is entered correctly.");
    }

    /** Runs one statement on a connection; a result, or null for a statement that changes things. */
    synchronized Rows execute(Session session, String sql, Map<Integer, Object> params) throws SQLException {
        String n = sql.trim().replaceAll("\\s+", " ");
        String q = n.toLowerCase(Locale.ROOT);
        List<String> names = names(n);
        String p1 = params.get(1) == null ? null : String.valueOf(params.get(1));
        String p2 = params.get(2) == null ? null : String.valueOf(params.get(2));
        String p3 = params.get(3) == null ? null : String.valueOf(params.get(3));
        Catalog cur = database(session.database);
        Catalog named = q.contains("].sys.") ? database(names.get(0)) : cur;

        if (q.startsWith("use ")) {
            session.database = database(names.get(0)).name;
            return null;
        }
        if (q.startsWith("select @@servername as server"))
            return new Rows("server").add(server.name);
        if (q.equals("select name, database_id, owner_sid from sys.databases")) {
            Rows r = new Rows("name,database_id,owner_sid");
            for (Catalog db : databases)
                r.add(db.name, db.id, db.ownerSid);
            return r;
        }
        if (q.contains("from master.sys.server_principals")) {
            boolean one = q.contains("where name = ?");
            return logins(p -> one ? p.name.equalsIgnoreCase(p1)
                : !p.typeDesc.equals("SERVER_ROLE") && (!q.contains("name > ?") || p.name.compareToIgnoreCase(p1) > 0));
        }
        if (q.contains("from sys.server_principals dp where dp.type_desc = 'server_role'"))
            return serverRoles(p -> p.typeDesc.equals("SERVER_ROLE") && (q.contains("finaltable where name = ?") ? p.name.equalsIgnoreCase(p1)
                : q.contains("where ?+'@'+database_name> ?") ? (p1 + "@" + server.name).compareToIgnoreCase(p2) > 0
                : !q.contains("dp.name !='public'") || !p.name.equalsIgnoreCase("public")));
        if (q.startsWith("select ? as database_name, @@servername as server_name, ? as database_id"))
            return dbRoles(named, p1, p2, p -> q.contains("where dp.name = ?") ? p.name.equalsIgnoreCase(p3)
                : q.contains("or dp.type_desc = 'application_role'") ? p.type.equals("R") || p.type.equals("A")
                : p.type.equals("R") && !p.name.equalsIgnoreCase("public"));
        if (q.contains(".sys.server_principals sp right join"))
            return dbUsers(named, p1, p2, (p, login) -> !p.type.equals("R") && !p.type.equals("A")
                && (q.contains("dp.name = ?") ? p.name.equalsIgnoreCase(p3) : login != null && String.valueOf(login.id).equals(p3)));
        if (q.contains("sys.server_role_members rmroles"))
            return members(server, p1, false);
        if (q.contains(".sys.database_role_members rmroles"))
            return members(named, p1, q.contains("'application_role'"));
        if (q.contains("from sys.server_permissions p"))
            return serverGrants(p1);
        if (q.contains(".sys.database_permissions p"))
            return dbGrants(named, p2, q.contains("excludeapproles"));
        if (q.startsWith("exec sp_helpsrvrole") || q.startsWith("exec sp_srvrolepermission"))
            return fixedRoles(serverRolePerms, "ServerRole", q.startsWith("exec sp_helpsrvrole"), p1);
        if (q.startsWith("exec sp_helpdbfixedrole") || q.startsWith("exec sp_dbfixedrolepermission"))
            return fixedRoles(dbRolePerms, "DbFixedRole", q.startsWith("exec sp_helpdbfixedrole"), p1);
        if (q.startsWith("select * from sys.server_principals where type='r'")) {
            Rows r = new Rows("name,principal_id,sid,type,type_desc,is_disabled,create_date,modify_date,default_database_name,is_fixed_role");
            for (Principal p : server.principals)
                if (p.type.equals("R") && p.name.equalsIgnoreCase(p1))
                    r.add(p.name, p.id, p.sid, p.type, p.typeDesc, false, p.created, p.created, null, p.fixed);
            return r;
        }
        if (q.startsWith("select is_disabled from sys.server_principals where name = ?")) {
            Rows r = new Rows("is_disabled");
            Principal p = server.find(p1);
            return p == null ? r : r.add(p.disabled);
        }
        if (q.startsWith("select name,isapprole,issqlrole from sys.sysusers where name")) {
            Rows r = new Rows("name,isapprole,issqlrole");
            Principal p = cur.find(p1);
            return p == null ? r : r.add(p.name, p.type.equals("A") ? 1 : 0, p.type.equals("R") ? 1 : 0);
        }
        if (q.contains("from sys.database_principals dp left join sys.sysusers sp")) {
            Rows r = new Rows("create_date,database_id,database_name,is_fixed_role,modify_date,name,principal_id,server_name,type,owning_principal_id,sid,issqluser,type_desc");
            for (Principal p : cur.principals)
                if (p.sid == null || p.type.equals("S") && server.bySid(p.sid) == null)
                    r.add(p.created, p1, p2, p.fixed, p.created, p.name, p.id, server.name, p.type, p.owner, p.sid, p.type.equals("S") ? 1 : 0, p.typeDesc);
            return r;
        }
        if (q.contains(".sys.database_principals dp where dp.sid =(select sid from [master].sys.server_principals sp where sp.name = ? )")) {
            Rows r = new Rows("NAME");
            Principal login = server.find(p1), user = login == null ? null : named.bySid(login.sid);
            return user == null ? r : r.add(user.name);
        }
        if (q.startsWith("exec sp_msloginmappings")) {
            Rows r = new Rows("LoginName,DBName,UserName,AliasName");
            Principal login = server.find(p1);
            for (Catalog db : databases)
                if (login != null && db.bySid(login.sid) != null)
                    r.add(login.name, db.name, db.bySid(login.sid).name, null);
            return r;
        }
        if (q.startsWith("exec sp_helplogins")) {
            Rows r = new Rows("LoginName,SID,DefDBName,DefLangName,AUser,ARemote");
            Principal login = server.find(p1);
            if (login != null)
                r.add(login.name, login.sid, "master", "us_english",
                    databases.stream().anyMatch(db -> db.bySid(login.sid) != null) ? "yes" : "NO", "no");
            return r;
        }
        if (q.startsWith("create login ")) {
            boolean windows = q.endsWith(" from windows");
            createLogin(names.get(0), windows ? "WINDOWS_LOGIN" : "SQL_LOGIN", windows ? null : password(n));
            return null;
        }
        if (q.startsWith("alter login ")) {
            Principal login = existing(server, names.get(0), "login", "alter");
            if (q.endsWith(" enable") || q.endsWith(" disable"))
                login.disabled = q.endsWith(" disable");
            else
                login.password = password(n);
            return null;
        }
        if (q.startsWith("drop login ")) {
            server.drop(existing(server, names.get(0), "login", "drop"));
            return null;
        }
        if (q.startsWith("create user ") && q.contains(" for login ")) {
            createUser(cur, names.get(0), names.get(1));
            return null;
        }
        if (q.startsWith("alter user ") && q.contains(" with name = ")) {
            Principal user = existing(cur, names.get(0), "user", "alter");
            if (cur.find(names.get(1)) != null)
                throw error("User, group, or role '" + names.get(1) + "' already exists in the current database.");
            user.name = names.get(1);
            return null;
        }
        if (q.startsWith("create role ") || q.startsWith("create application role ")) {
            boolean app = q.startsWith("create application role ");
            Principal role = createRole(cur, names.get(0), app ? "A" : "R", app ? "APPLICATION_ROLE" : "DATABASE_ROLE");
            role.password = app ? password(n) : null;
            return null;
        }
        if (q.startsWith("drop user ") || q.startsWith("drop role ") || q.startsWith("drop application role ")) {
            String what = q.startsWith("drop user ") ? "user" : "role";
            Principal p = existing(cur, names.get(0), what, "drop");
            if (what.equals("role") != (p.type.equals("R") || p.type.equals("A")) || p.fixed)
                throw error("Cannot drop the " + what + " '" + p.name + "', because it does not exist or you do not have permission.");
            if (what.equals("role") && cur.members.stream().anyMatch(m -> m[0] == p.id))
                throw new SQLException("The role has members. It must be empty before it can be dropped.", "S0001", 15144);
            cur.drop(p);
            return null;
        }
        if (q.startsWith("sp_addsrvrolemember ")) {
            existing(server, p1, "login", "find");
            addMember(server, p2, p1);
            return null;
        }
        if (q.startsWith("sp_dropsrvrolemember ")) {
            dropMember(server, p2, p1);
            return null;
        }
        if (q.startsWith("sp_addrolemember ")) {
            addMember(cur, p1, p2);
            return null;
        }
        if (q.startsWith("sp_droprolemember ")) {
            dropMember(cur, p1, p2);
            return null;
        }
        throw error("The SQL Server stand-in does not know the statement: " + n);
    }

    Rows logins(Predicate<Principal> filter) {
        Rows r = new Rows("database_name,server_name,database_id,principal_type,name,principal_id,Login_ID,owning_principal_id,"
            + "owning_principal_name,sid,type_desc,type,create_date,modify_date,is_fixed_role,default_schema_name,"
            + "default_database_name,default_language_name,server_login,is_disabled,Login_type,Login_type_desc");
        for (Principal p : sorted(server.principals, filter))
            r.add(server.name, server.name, "0", "server", p.name, p.id, p.id, null, null, p.sid, p.typeDesc, null, p.created,
                p.created, null, null, p.type.equals("R") ? null : "master", p.type.equals("R") ? null : "us_english", p.name,
                p.disabled, p.type, p.typeDesc);
        return r;
    }

    Rows serverRoles(Predicate<Principal> filter) {
        Rows r = new Rows("database_name,server_name,database_id,name,principal_id,owning_PID,owning_principal_name,type,type_desc,"
            + "default_schema_name,create_date,modify_date,owning_principal_id,sid,is_fixed_role");
        for (Principal p : sorted(server.principals, filter))
            r.add(server.name, server.name, "0", p.name, p.id, null, null, p.type, p.typeDesc, null, p.created, p.created, null, p.sid, null);
        return r;
    }

    Rows dbRoles(Catalog db, String dbName, String dbId, Predicate<Principal> filter) {
        Rows r = new Rows("database_name,server_name,database_id,name,principal_id,owning_PID,owning_principal_name,type,type_desc,"
            + "default_schema_name,create_date,modify_date,owning_principal_id,sid,is_fixed_role");
        for (Principal p : db.principals)
            if (filter.test(p)) {
                Principal owner = p.owner == null ? null : db.find(p.owner);
                r.add(dbName, server.name, dbId, p.name, p.id, p.owner, owner == null ? null : owner.name, p.type, p.typeDesc,
                    p.defaultSchema, p.created, p.created, p.owner, p.sid, p.fixed);
            }
        return r;
    }

    interface UserFilter {
        boolean test(Principal user, Principal login);
    }

    Rows dbUsers(Catalog db, String dbId, String dbName, UserFilter filter) {
        Rows r = new Rows("create_date,database_id,database_name,default_schema_name,is_fixed_role,Login_ID,Login_is_disabled,login_type,"
            + "login_type_desc,modify_date,name,principal_id,server_login,server_name,type,owning_principal_id,sid,type_desc");
        for (Principal p : db.principals) {
            Principal sp = server.bySid(p.sid);
            if (filter.test(p, sp))
                r.add(p.created, dbId, dbName, p.defaultSchema, p.fixed, sp == null ? null : sp.id, sp == null ? null : sp.disabled,
                    sp == null ? null : sp.type, sp == null ? null : sp.typeDesc, p.created, p.name, p.id, sp == null ? null : sp.name,
                    server.name, p.type, p.owner, sp == null ? null : sp.sid, p.typeDesc);
        }
        return r;
    }

    Rows members(Catalog c, String memberId, boolean noApplicationRoles) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int[] m : c.members) {
            Principal role = c.find(m[0]), member = c.find(m[1]);
            if (String.valueOf(m[1]).equals(memberId) && !(noApplicationRoles && role != null && role.type.equals("A")))
                rows.add(new Object[] {m[0], role == null ? null : role.name, m[1], role == null ? null : role.typeDesc,
                    member == null ? null : member.name});
        }
        rows.sort(Comparator.comparing(row -> (String) row[1], String.CASE_INSENSITIVE_ORDER));
        Rows r = new Rows("role_principal_id,role_name,member_principal_id,type_desc,member_principal_name");
        r.rows.addAll(rows);
        return r;
    }

    Rows serverGrants(String principalId) {
        Rows r = new Rows("principal_name,principal_id,principal_type_desc,grantor,class_desc,major_id,securable,object_name,"
            + "permission_name,object_desc,permission_state_desc,sid");
        TreeMap<String, List<Object[]>> byObject = new TreeMap<String, List<Object[]>>(String.CASE_INSENSITIVE_ORDER);
        for (Grant g : server.grants) {
            Principal grantee = server.find(g.grantee), grantor = server.find(g.grantor), major = server.find(g.major);
            if (grantee == null || !String.valueOf(g.grantee).equals(principalId))
                continue;
            String object = g.classDesc.equals("SERVER") ? server.name : major == null ? null : major.name;
            String securable = major == null ? null : major.typeDesc.equals("SQL_LOGIN") ? "LOGIN"
                : major.typeDesc.equals("SERVER_ROLE") ? "SERVER ROLE" : "SERVER";
            byObject.computeIfAbsent(String.valueOf(object), k -> new ArrayList<Object[]>()).add(new Object[] {grantee.name, grantee.id,
                grantee.typeDesc, grantor == null ? null : grantor.name, g.classDesc, g.major, securable, object, g.permission, null,
                g.state, grantee.sid});
        }
        byObject.values().forEach(r.rows::addAll);
        return r;
    }

    Rows dbGrants(Catalog db, String principalId, boolean innerJoinGrantor) {
        Rows r = new Rows("principal_name,principal_id,principal_type_desc,grantor,class_desc,major_id,fun_object_schema,fun_object_name,"
            + "ser_object_name,object_name,symmetric_key,asymmetric_key,assembly_name,securable,permission_name,object_desc,"
            + "permission_state_desc,sid");
        TreeMap<String, List<Object[]>> byObject = new TreeMap<String, List<Object[]>>(String.CASE_INSENSITIVE_ORDER);
        for (Grant g : db.grants) {
            Principal grantee = db.find(g.grantee), grantor = db.find(g.grantor), major = db.find(g.major);
            Principal serverMajor = server.find(g.major);
            if (grantee == null || !String.valueOf(g.grantee).equals(principalId)
                || innerJoinGrantor && (grantor == null || grantor.type.equals("A")))
                continue;
            String securable = major == null ? null : major.type.equals("R") ? "DATABASE ROLE"
                : major.type.equals("A") && !innerJoinGrantor ? "APPLICATION ROLE" : major.type.equals("A") ? "DATABASE" : "USER";
            String object = major == null ? null : major.name;
            byObject.computeIfAbsent(String.valueOf(object), k -> new ArrayList<Object[]>()).add(new Object[] {grantee.name, grantee.id,
                grantee.typeDesc, grantor == null ? null : grantor.name, g.classDesc, g.major, null, null,
                serverMajor == null ? null : serverMajor.name, object, null, null, null, securable, g.permission, null, g.state, grantee.sid});
        }
        byObject.values().forEach(r.rows::addAll);
        return r;
    }

    static Rows fixedRoles(Map<String, List<String>> perms, String column, boolean rolesOnly, String role) {
        Rows r = new Rows(column + (rolesOnly ? ",Description" : ",Permission"));
        for (Map.Entry<String, List<String>> e : perms.entrySet()) {
            if (rolesOnly)
                r.add(e.getKey(), null);
            else if (role == null || role.equalsIgnoreCase(e.getKey()))
                for (String permission : e.getValue())
                    r.add(e.getKey(), permission);
        }
        return r;
    }

    static List<Principal> sorted(List<Principal> principals, Predicate<Principal> filter) {
        List<Principal> list = new ArrayList<Principal>();
        for (Principal p : principals)
            if (filter.test(p))
                list.add(p);
        list.sort(Comparator.comparing(p -> p.name, String.CASE_INSENSITIVE_ORDER));
        return list;
    }

    //////////////////////////////////////////////////////////////////////
    // JDBC
    //////////////////////////////////////////////////////////////////////

    /** A connection's state: its server and current database. */
    static class Session {
        SqlServer server;
        /**
         * Every connection starts in master and only USE [db] changes it, because connect ignores
         * the databaseName property that the real driver uses to pick the starting database.
         */
        String database = "master";
        boolean closed, autoCommit = true;
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        SqlServer target;
        synchronized (SERVERS) {
            target = SERVERS.get(url.substring(PREFIX.length()));
        }
        if (target == null)
            throw new SQLException("No SQL Server stand-in is running as " + url, "08S01");
        String user = info.getProperty("user");
        synchronized (target) {
            Principal login = user == null ? null : target.server.find(user);
            if (login == null || !login.type.equals("S") || login.disabled || !String.valueOf(login.password).equals(info.getProperty("password")))
                throw new SQLException("Login failed for user '" + user + "'.", "S0001", 18456);
        }
        Session session = new Session();
        session.server = target;
        return (Connection) proxy(Connection.class, (self, m, a) -> {
            switch (m.getName()) {
            case "prepareStatement": case "prepareCall": case "createStatement":
                return statement(session, a == null || a.length == 0 ? null : (String) a[0]);
            // Closing only sets this flag, so statements can still be prepared and run through the
            // proxy afterwards, while a real JDBC connection throws SQLException for calls made
            // after close.
            case "close": session.closed = true; return null;
            case "isClosed": return session.closed;
            case "isValid": return !session.closed;
            case "getAutoCommit": return session.autoCommit;
            case "setAutoCommit": session.autoCommit = (Boolean) a[0]; return null;
            case "getCatalog": return session.database;
            case "getTransactionIsolation": return Connection.TRANSACTION_READ_COMMITTED;
            case "nativeSQL": return a[0];
            // commit, rollback and all other methods not listed above fall through here and do
            // nothing. Each statement changes the catalogs as it runs, so a rollback after
            // setAutoCommit(false) undoes nothing, unlike on the real server.
            default: return null;
            }
        });
    }

    /** A statement: its SQL (given now or to execute), its parameters and its current result. */
    static Object statement(Session session, String prepared) {
        Map<Integer, Object> params = new HashMap<Integer, Object>();
        Object[] state = new Object[3]; // current result, update count, max rows
        state[1] = -1;
        state[2] = 0;
        return proxy(PreparedStatement.class, (self, m, a) -> {
            String name = m.getName();
            if (name.startsWith("set") && a != null && a.length >= 2 && a[0] instanceof Integer && !name.equals("setFetchDirection")) {
                params.put((Integer) a[0], name.equals("setNull") ? null : a[1]);
                return null;
            }
            switch (name) {
            case "setMaxRows": state[2] = a[0]; return null;
            case "clearParameters": params.clear(); return null;
            case "execute": case "executeQuery": case "executeUpdate": {
                String sql = prepared != null ? prepared : (String) a[0];
                Rows rows = session.server.execute(session, sql, params);
                if (rows != null && (Integer) state[2] > 0 && rows.rows.size() > (Integer) state[2])
                    rows.rows.subList((Integer) state[2], rows.rows.size()).clear();
                state[0] = rows == null ? null : resultSet(rows);
                state[1] = rows == null ? 0 : -1;
                if (name.equals("executeQuery") && rows == null)
                    throw new SQLException("The statement did not return a result set.");
                return name.equals("execute") ? (Object) (rows != null) : name.equals("executeQuery") ? state[0] : (Object) 0;
            }
            case "getResultSet": return state[0];
            case "getUpdateCount": return state[1];
            case "getMoreResults": state[0] = null; state[1] = -1; return false;
            case "getMaxRows": return state[2];
            case "toString": return "SQLServerPreparedStatement[" + prepared + "]";
            default: return null;
            }
        });
    }

    static ResultSet resultSet(Rows rows) {
        int[] at = {-1};
        boolean[] wasNull = {false};
        return (ResultSet) proxy(ResultSet.class, (self, m, a) -> {
            switch (m.getName()) {
            case "next": return ++at[0] < rows.rows.size() || (at[0] = rows.rows.size()) < 0;
            case "last": at[0] = rows.rows.size() - 1; return !rows.rows.isEmpty();
            case "first": at[0] = 0; return !rows.rows.isEmpty();
            case "beforeFirst": at[0] = -1; return null;
            case "getRow": return at[0] >= 0 && at[0] < rows.rows.size() ? at[0] + 1 : 0;
            case "wasNull": return wasNull[0];
            case "findColumn": return column(rows, a[0]) + 1;
            case "getMetaData":
                return proxy(ResultSetMetaData.class, (s, mm, aa) -> mm.getName().equals("getColumnCount") ? rows.columns.length
                    : mm.getName().startsWith("getColumn") && aa != null ? rows.columns[(Integer) aa[0] - 1] : null);
            case "getString": case "getObject": case "getInt": case "getBoolean": case "getTimestamp": case "getBytes": {
                if (at[0] < 0 || at[0] >= rows.rows.size())
                    throw new SQLException("The result set has no current row.");
                Object v = rows.rows.get(at[0])[column(rows, a[0])];
                wasNull[0] = v == null;
                switch (m.getName()) {
                case "getString": return text(v);
                case "getInt": return v == null ? 0 : v instanceof Boolean ? ((Boolean) v ? 1 : 0) : Integer.parseInt(text(v));
                case "getBoolean": return v != null && (v instanceof Boolean ? (Boolean) v : !"0".equals(text(v)));
                default: return v;
                }
            }
            // Getters not listed above, such as getLong or getDate, give null here, or zero or
            // false where their return type is primitive, whatever the row holds; the real driver
            // converts the column value instead.
            default: return null;
            }
        });
    }

    static int column(Rows rows, Object label) throws SQLException {
        if (label instanceof Integer)
            return (Integer) label - 1;
        for (int i = 0; i < rows.columns.length; i++)
            if (rows.columns[i].equalsIgnoreCase((String) label))
                return i;
        throw new SQLException("The column name " + label + " is not valid.");
    }

    /** A value as the driver's getString gives it: bits as 1 or 0, binaries in hexadecimal. */
    static String text(Object v) {
        if (v == null)
            return null;
        if (v instanceof Boolean)
            return (Boolean) v ? "1" : "0";
        if (v instanceof byte[]) {
            StringBuilder hex = new StringBuilder();
            for (byte b : (byte[]) v)
                hex.append(String.format("%02X", b));
            return hex.toString();
        }
        return v.toString();
    }

    interface Handler {
        Object invoke(Object self, Method m, Object[] a) throws Throwable;
    }

    /** An interface answered by the handler; equals and hashCode by identity. */
    static Object proxy(Class<?> type, Handler handler) {
        InvocationHandler h = (self, m, a) -> {
            switch (m.getName()) {
            case "equals": return self == a[0];
            case "hashCode": return System.identityHashCode(self);
            case "toString": if (m.getParameterCount() == 0 && !type.equals(PreparedStatement.class)) return type.getSimpleName();
            }
            Object v = handler.invoke(self, m, a);
            Class<?> r = m.getReturnType();
            if (v == null && r.isPrimitive() && r != void.class)
                return r == boolean.class ? false : r == long.class ? 0L : r == double.class ? 0d : r == float.class ? 0f : 0;
            return v;
        };
        return Proxy.newProxyInstance(SqlServer.class.getClassLoader(), new Class<?>[] {type}, h);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() {
        return Logger.getLogger(SqlServer.class.getName());
    }
}
