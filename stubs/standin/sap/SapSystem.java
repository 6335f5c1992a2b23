/*
 * Stand-in for the target system of the SAP connector: a small SAP system held in memory, not a
 * real one. It keeps the users of one client (logon data, defaults, address, alias, locks,
 * password), the roles with their texts, child roles and authorization values, and the profiles,
 * and really applies the function modules the JCo stand-in (com.sap.conn.jco) hands it: the user
 * BAPIs, the role and profile assignments, RFC_READ_TABLE on the role tables, the logon check and
 * RFC_PING. Every call first logs on with the destination's client, user and password.
 *
 * main(host, sysnr) registers a seeded system under that application server host and system
 * number (kept when one is there already).
 */
package standin.sap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.conn.jco.ext.DestinationDataProvider;

public class SapSystem {

    private static final Map<String, SapSystem> SYSTEMS = new ConcurrentHashMap<String, SapSystem>();
    private static final String END_OF_TIME = "9999-12-31";
    /**
     * The wrong-logon limit is fixed at three here, whereas a real SAP system takes it from a
     * profile parameter.
     */
    private static final int MAX_WRONG_LOGONS = 3;

    /** A user master record. */
    static class User {
        String password;
        boolean initialPassword;
        boolean localLock;
        boolean wrongLogonLock;
        int wrongLogons;
        /** Tables the user may read with RFC_READ_TABLE ("*" for all). */
        Set<String> tables = new HashSet<String>(Arrays.asList("*"));
        Map<String, Map<String, Object>> structures = new LinkedHashMap<String, Map<String, Object>>();
        List<String[]> roles = new ArrayList<String[]>();
        List<String> profiles = new ArrayList<String>();
        List<String> groups = new ArrayList<String>();

        Map<String, Object> structure(String name) {
            Map<String, Object> s = structures.get(name);
            if (s == null) {
                s = new LinkedHashMap<String, Object>();
                structures.put(name, s);
            }
            return s;
        }
    }

    /** A role: its texts, child roles (a composite role has some) and authorization values. */
    static class Role {
        String text;
        String longText;
        List<String> children = new ArrayList<String>();
        List<String[]> authorizations = new ArrayList<String[]>();
    }

    private final String client;
    private final Map<String, User> users = new TreeMap<String, User>();
    private final Map<String, Role> roles = new TreeMap<String, Role>();
    /** Profile name to {type, text}. */
    private final Map<String, String[]> profiles = new TreeMap<String, String[]>();

    public SapSystem(String client) {
        this.client = client;
    }

    public static void main(String[] args) {
        String key = key(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? args[1] : "00");
        SYSTEMS.putIfAbsent(key, seeded(args.length > 2 ? args[2] : "001"));
    }

    /** The system registered under the host and system number, or null. */
    public static SapSystem at(String host, String sysnr) {
        return SYSTEMS.get(key(host, sysnr));
    }

    private static String key(String host, String sysnr) {
        String h = "localhost".equalsIgnoreCase(host) ? "127.0.0.1" : host;
        return h + ":" + sysnr;
    }

    static SapSystem seeded(String client) {
        SapSystem sys = new SapSystem(client);
        sys.profile("S_A.USER", "S", "Basic authorizations for users");
        sys.profile("S_A.SYSTEM", "C", "System administrator");
        sys.profile("T-FI000001", "G", "Profile of role Z_FI_CLERK");
        Role fi = sys.role("Z_FI_CLERK", "Finance clerk", "Posts and displays accounting documents");
        fi.authorizations.add(new String[] {"F_BKPF_BUK", "BUKRS", "1000", "1999"});
        fi.authorizations.add(new String[] {"F_BKPF_BUK", "ACTVT", "01", ""});
        fi.authorizations.add(new String[] {"S_TCODE", "TCD", "FB01", ""});
        fi.authorizations.add(new String[] {"S_TCODE", "TCD", "FB03", ""});
        Role basis = sys.role("Z_BASIS_DISPLAY", "Basis display", "Reads the system log");
        basis.authorizations.add(new String[] {"S_TCODE", "TCD", "SM21", ""});
        basis.authorizations.add(new String[] {"S_ADMI_FCD", "S_ADMI_FCD", "ST0R", ""});
        Role hr = sys.role("Z_HR_ADMIN", "HR administrator", "Maintains personnel records");
        hr.authorizations.add(new String[] {"P_ORGIN", "INFTY", "0001", "0008"});
        hr.authorizations.add(new String[] {"P_ORGIN", "AUTHC", "W", ""});
        Role all = sys.role("Z_FI_ALL", "Finance all", "Finance clerk with basis display");
        all.children.addAll(Arrays.asList("Z_FI_CLERK", "Z_BASIS_DISPLAY"));

        User admin = sys.user("RFCADMIN", "Adm1n#2024", "B", "RFC", "Admin", "");
        admin.profiles.add("S_A.SYSTEM");
        User reader = sys.user("RFCREAD", "Read#2024x", "B", "RFC", "Reader", "");
        reader.tables = new HashSet<String>(Arrays.asList("AGR_DEFINE", "AGR_TEXTS", "AGR_AGRS"));
        User john = sys.user("JSMITH", "Smith#2024", "A", "John", "Smith", "john.smith@example.com");
        john.structure("ADDRESS").put("DEPARTMENT", "Finance");
        john.structure("DEFAULTS").put("KOSTL", "1000");
        john.roles.add(new String[] {"Z_FI_CLERK", "2024-01-01", END_OF_TIME});
        john.roles.add(new String[] {"Z_BASIS_DISPLAY", "2024-01-01", END_OF_TIME});
        john.profiles.add("S_A.USER");
        john.groups.add("FINANCE");
        User mary = sys.user("MJONES", "Jones#2024", "A", "Mary", "Jones", "mary.jones@example.com");
        mary.structure("ADDRESS").put("DEPARTMENT", "Human Resources");
        mary.roles.add(new String[] {"Z_HR_ADMIN", "2024-01-01", END_OF_TIME});
        mary.localLock = true;
        User anil = sys.user("AKUMAR", "Kumar#2024", "A", "Anil", "Kumar", "anil.kumar@example.com");
        anil.structure("ADDRESS").put("DEPARTMENT", "IT");
        anil.roles.add(new String[] {"Z_BASIS_DISPLAY", "2024-01-01", "2030-12-31"});
        anil.groups.add("IT");
        anil.wrongLogonLock = true;
        return sys;
    }

    private void profile(String name, String type, String text) {
        profiles.put(name, new String[] {type, text});
    }

    private Role role(String name, String text, String longText) {
        Role role = new Role();
        role.text = text;
        role.longText = longText;
        roles.put(name, role);
        return role;
    }

    private User user(String name, String password, String type, String first, String last, String mail) {
        User user = new User();
        user.password = password;
        user.structure("LOGONDATA").put("USTYP", type);
        user.structure("LOGONDATA").put("GLTGV", "2024-01-01");
        user.structure("LOGONDATA").put("GLTGB", END_OF_TIME);
        user.structure("LOGONDATA").put("CLASS", "");
        Map<String, Object> address = user.structure("ADDRESS");
        address.put("FIRSTNAME", first);
        address.put("LASTNAME", last);
        address.put("FULLNAME", (first + " " + last).trim());
        address.put("E_MAIL", mail);
        user.structure("DEFAULTS").put("LANGU", "E");
        users.put(name, user);
        return user;
    }

    public boolean hasFunction(String name) {
        switch (name) {
        case "RFC_PING": case "RFC_READ_TABLE": case "SUSR_LOGIN_CHECK_RFC":
        case "BAPI_USER_GETLIST": case "BAPI_USER_GET_DETAIL": case "BAPI_USER_CREATE1": case "BAPI_USER_CHANGE":
        case "BAPI_USER_DELETE": case "BAPI_USER_LOCK": case "BAPI_USER_UNLOCK":
        case "BAPI_USER_ACTGROUPS_ASSIGN": case "BAPI_USER_PROFILES_ASSIGN":
            return true;
        default:
            return false;
        }
    }

    /** Checks the logon of a destination. */
    public synchronized void logon(Properties logon) throws JCoException {
        user(logon);
    }

    /**
     * A failed destination logon here neither counts toward the wrong-logon limit nor locks the
     * user; only SUSR_LOGIN_CHECK_RFC counts failures.
     */
    private User user(Properties logon) throws JCoException {
        if (!client.equals(logon.getProperty(DestinationDataProvider.JCO_CLIENT)))
            throw new JCoException(JCoException.JCO_ERROR_LOGON_FAILURE, "JCO_ERROR_LOGON_FAILURE",
                "Client " + logon.getProperty(DestinationDataProvider.JCO_CLIENT) + " is not available in this system");
        User user = users.get(upper(logon.getProperty(DestinationDataProvider.JCO_USER)));
        if (user == null || user.password == null || !user.password.equals(logon.getProperty(DestinationDataProvider.JCO_PASSWD)))
            throw new JCoException(JCoException.JCO_ERROR_LOGON_FAILURE, "JCO_ERROR_LOGON_FAILURE",
                "Name or password is incorrect (repeat logon)");
        if (user.localLock || user.wrongLogonLock)
            throw new JCoException(JCoException.JCO_ERROR_LOGON_FAILURE, "JCO_ERROR_LOGON_FAILURE", "User is locked");
        return user;
    }

    /** Runs one function module for the destination's user. */
    public synchronized void execute(Properties logon, JCoFunction f) throws JCoException {
        User caller = user(logon);
        JCoParameterList in = f.getImportParameterList();
        JCoParameterList tables = f.getTableParameterList();
        String name = upper(in.getString("USERNAME"));
        switch (f.getName()) {
        case "RFC_PING":
            return;
        case "RFC_READ_TABLE":
            readTable(caller, in, tables);
            return;
        case "SUSR_LOGIN_CHECK_RFC":
            loginCheck(upper(in.getString("BNAME")), in.getString("PASSWORD"));
            return;
        case "BAPI_USER_GETLIST": {
            JCoTable list = tables.getTable("USERLIST");
            for (String user : users.keySet()) {
                list.appendRow();
                list.setValue("USERNAME", user);
            }
            f.getExportParameterList().setValue("ROWS", users.size());
            return;
        }
        case "BAPI_USER_CREATE1":
            create(name, f);
            return;
        default:
        }
        User user = users.get(name);
        if (user == null) {
            message(tables, "E", "124", "User " + name + " does not exist");
            return;
        }
        switch (f.getName()) {
        case "BAPI_USER_GET_DETAIL":
            detail(user, f);
            return;
        case "BAPI_USER_CHANGE":
            if (change(user, f))
                message(tables, "S", "039", "User " + name + " has changed");
            return;
        case "BAPI_USER_DELETE":
            users.remove(name);
            message(tables, "S", "105", "User " + name + " deleted");
            return;
        case "BAPI_USER_LOCK":
            user.localLock = true;
            message(tables, "S", "048", "User " + name + " locked");
            return;
        case "BAPI_USER_UNLOCK":
            user.localLock = false;
            user.wrongLogonLock = false;
            user.wrongLogons = 0;
            message(tables, "S", "049", "User " + name + " unlocked");
            return;
        case "BAPI_USER_ACTGROUPS_ASSIGN":
            assignRoles(user, tables);
            return;
        case "BAPI_USER_PROFILES_ASSIGN":
            assignProfiles(user, tables);
            return;
        default:
            throw new JCoException(JCoException.JCO_ERROR_FUNCTION_NOT_FOUND, "JCO_ERROR_FUNCTION_NOT_FOUND",
                "Function module " + f.getName() + " not found");
        }
    }

    private static String upper(String s) {
        return s == null ? "" : s.trim().toUpperCase();
    }

    private static void message(JCoParameterList tables, String type, String number, String text) {
        JCoTable ret = tables.getTable("RETURN");
        ret.appendRow();
        ret.setValue("TYPE", type);
        ret.setValue("ID", "01");
        ret.setValue("NUMBER", number);
        ret.setValue("MESSAGE", text);
    }

    private static boolean has(JCoRecord record, String name) {
        for (JCoField field : record)
            if (field.getName().equals(name))
                return true;
        return false;
    }

    /** The password rules of the system: eight characters at least, with a digit. */
    private static String passwordError(String password) {
        if (password == null || password.length() < 8)
            return "Password is too short (minimum length: 8 characters)";
        if (!password.matches(".*[0-9].*"))
            return "Password must contain at least one digit";
        return null;
    }

    private void create(String name, JCoFunction f) {
        JCoParameterList in = f.getImportParameterList();
        JCoParameterList tables = f.getTableParameterList();
        if (users.containsKey(name)) {
            message(tables, "E", "224", "User " + name + " already exists");
            return;
        }
        if (in.getStructure("ADDRESS").getString("LASTNAME").isEmpty()) {
            message(tables, "E", "290", "Please enter a last name");
            return;
        }
        String password = in.getStructure("PASSWORD").getString("BAPIPWD");
        if (!password.isEmpty() && passwordError(password) != null) {
            message(tables, "E", "187", passwordError(password));
            return;
        }
        User user = new User();
        user.password = password.isEmpty() ? null : password;
        user.initialPassword = !"X".equals(in.getString("PRODUCTIVE_PWD"));
        user.structure("LOGONDATA").put("USTYP", "A");
        user.structure("LOGONDATA").put("GLTGV", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        user.structure("LOGONDATA").put("GLTGB", END_OF_TIME);
        user.structure("DEFAULTS").put("LANGU", "E");
        for (String s : new String[] {"LOGONDATA", "DEFAULTS", "ADDRESS", "ALIAS", "SNC", "REF_USER"})
            for (JCoField field : in.getStructure(s))
                user.structure(s).put(field.getName(), field.getValue());
        Map<String, Object> address = user.structure("ADDRESS");
        if (!address.containsKey("FULLNAME"))
            address.put("FULLNAME", (in.getStructure("ADDRESS").getString("FIRSTNAME") + " "
                + in.getStructure("ADDRESS").getString("LASTNAME")).trim());
        JCoTable groups = tables.getTable("GROUPS");
        for (int i = 0; i < groups.getNumRows(); i++) {
            groups.setRow(i);
            user.groups.add(groups.getString("USERGROUP"));
        }
        users.put(name, user);
        message(tables, "S", "102", "User " + name + " created");
    }

    /** Applies each structure whose change flags (structure name + X) mark the field. */
    private boolean change(User user, JCoFunction f) {
        JCoParameterList in = f.getImportParameterList();
        if ("X".equals(in.getStructure("PASSWORDX").getString("BAPIPWD"))) {
            String password = in.getStructure("PASSWORD").getString("BAPIPWD");
            if (passwordError(password) != null) {
                message(f.getTableParameterList(), "E", "187", passwordError(password));
                return false;
            }
            user.password = password;
            user.initialPassword = !"X".equals(in.getString("PRODUCTIVE_PWD"));
        }
        if ("X".equals(in.getString("GROUPSX"))) {
            JCoTable groups = f.getTableParameterList().getTable("GROUPS");
            user.groups.clear();
            for (int i = 0; i < groups.getNumRows(); i++) {
                groups.setRow(i);
                user.groups.add(upper(groups.getString("USERGROUP")));
            }
        }
        for (String s : new String[] {"LOGONDATA", "DEFAULTS", "ADDRESS", "ALIAS", "SNC", "REF_USER"}) {
            JCoStructure flags = in.getStructure(s + "X");
            for (JCoField field : in.getStructure(s))
                if ("X".equals(flags.getString(field.getName())) || "X".equals(flags.getString(s)))
                    user.structure(s).put(field.getName(), field.getValue());
        }
        // a change of the first or last name that gives no full name works the full name out again
        JCoStructure addressX = in.getStructure("ADDRESSX");
        Map<String, Object> address = user.structure("ADDRESS");
        if (("X".equals(addressX.getString("FIRSTNAME")) || "X".equals(addressX.getString("LASTNAME"))) && !"X".equals(addressX.getString("FULLNAME")))
            address.put("FULLNAME", (address.getOrDefault("FIRSTNAME", "") + " " + address.getOrDefault("LASTNAME", "")).trim());
        return true;
    }

    private void detail(User user, JCoFunction f) {
        JCoParameterList out = f.getExportParameterList();
        for (Map.Entry<String, Map<String, Object>> s : user.structures.entrySet())
            for (Map.Entry<String, Object> field : s.getValue().entrySet())
                out.getStructure(s.getKey()).setValue(field.getKey(), field.getValue());
        JCoStructure locks = out.getStructure("ISLOCKED");
        locks.setValue("LOCAL_LOCK", user.localLock ? "L" : "U");
        locks.setValue("GLOB_LOCK", "U");
        locks.setValue("WRNG_LOGON", user.wrongLogonLock ? "L" : "U");
        locks.setValue("NO_USER_PW", user.password == null ? "L" : "U");
        JCoParameterList tables = f.getTableParameterList();
        JCoTable agr = tables.getTable("ACTIVITYGROUPS");
        for (String[] role : user.roles) {
            agr.appendRow();
            agr.setValue("AGR_NAME", role[0]);
            agr.setValue("FROM_DAT", role[1]);
            agr.setValue("TO_DAT", role[2]);
            agr.setValue("AGR_TEXT", roles.containsKey(role[0]) ? roles.get(role[0]).text : "");
        }
        JCoTable prof = tables.getTable("PROFILES");
        for (String p : user.profiles) {
            prof.appendRow();
            prof.setValue("BAPIPROF", p);
            prof.setValue("BAPIPTEXT", profiles.containsKey(p) ? profiles.get(p)[1] : "");
            prof.setValue("BAPITYPE", profiles.containsKey(p) ? profiles.get(p)[0] : "");
        }
        JCoTable groups = tables.getTable("GROUPS");
        for (String g : user.groups) {
            groups.appendRow();
            groups.setValue("USERGROUP", g);
        }
    }

    /** Replaces the user's roles with those of the table; each must exist. */
    private void assignRoles(User user, JCoParameterList tables) {
        JCoTable agr = tables.getTable("ACTIVITYGROUPS");
        List<String[]> assigned = new ArrayList<String[]>();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 0; i < agr.getNumRows(); i++) {
            agr.setRow(i);
            String role = upper(agr.getString("AGR_NAME"));
            if (!roles.containsKey(role)) {
                message(tables, "E", "410", "Role " + role + " does not exist");
                return;
            }
            String from = agr.getString("FROM_DAT");
            String to = agr.getString("TO_DAT");
            assigned.add(new String[] {role, from.isEmpty() ? today : from, to.isEmpty() ? END_OF_TIME : to});
        }
        user.roles = assigned;
        message(tables, "S", "048", "Role assignments changed");
    }

    /** Replaces the user's profiles with those of the table; each must exist. */
    private void assignProfiles(User user, JCoParameterList tables) {
        JCoTable prof = tables.getTable("PROFILES");
        List<String> assigned = new ArrayList<String>();
        for (int i = 0; i < prof.getNumRows(); i++) {
            prof.setRow(i);
            String p = upper(prof.getString("BAPIPROF"));
            if (!profiles.containsKey(p)) {
                message(tables, "E", "411", "Profile " + p + " does not exist");
                return;
            }
            assigned.add(p);
        }
        user.profiles = assigned;
        message(tables, "S", "049", "Profile assignments changed");
    }

    private void loginCheck(String name, String password) throws JCoException {
        User user = users.get(name);
        if (user == null || user.password == null)
            throw new AbapException("WRONG_PASSWORD", "Name or password is incorrect");
        if (user.localLock || user.wrongLogonLock)
            throw new AbapException("USER_LOCKED", "User " + name + " is locked");
        if (!user.password.equals(password)) {
            if (++user.wrongLogons >= MAX_WRONG_LOGONS)
                user.wrongLogonLock = true;
            throw new AbapException("WRONG_PASSWORD", "Name or password is incorrect");
        }
        user.wrongLogons = 0;
        if (user.initialPassword)
            throw new AbapException("PASSWORD_EXPIRED", "The password of " + name + " is initial and must be changed");
    }

    /** The rows of one of the role tables, as column name to value. */
    private List<Map<String, String>> table(String name) throws JCoException {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, Role> e : roles.entrySet()) {
            Role role = e.getValue();
            switch (name) {
            case "AGR_DEFINE":
                rows.add(row("AGR_NAME", e.getKey()));
                break;
            case "AGR_TEXTS":
                rows.add(row("AGR_NAME", e.getKey(), "SPRAS", "E", "LINE", "00000", "TEXT", role.text));
                rows.add(row("AGR_NAME", e.getKey(), "SPRAS", "E", "LINE", "00001", "TEXT", role.longText));
                break;
            case "AGR_AGRS":
                for (String child : role.children)
                    rows.add(row("AGR_NAME", e.getKey(), "CHILD_AGR", child));
                break;
            case "AGR_1251":
                for (String[] a : role.authorizations)
                    rows.add(row("AGR_NAME", e.getKey(), "OBJECT", a[0], "FIELD", a[1], "LOW", a[2], "HIGH", a[3]));
                break;
            default:
                throw new AbapException("TABLE_NOT_AVAILABLE", "Table " + name + " is not available");
            }
        }
        return rows;
    }

    private static Map<String, String> row(String... pairs) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2)
            row.put(pairs[i], pairs[i + 1]);
        return row;
    }

    /**
     * RFC_READ_TABLE: the rows of QUERY_TABLE that match the OPTIONS (conditions FIELD = 'v' or
     * FIELD IN ('a','b'), joined by OR), the FIELDS asked for (all when none) joined by the
     * DELIMITER in DATA.
     */
    private void readTable(User caller, JCoParameterList in, JCoParameterList tables) throws JCoException {
        String name = upper(in.getString("QUERY_TABLE"));
        List<Map<String, String>> rows = table(name);
        // Read access is a per-user list of table names here ("*" for all), not the authorization
        // objects a real system checks. The table is looked up first, so an unknown table reports
        // TABLE_NOT_AVAILABLE even to a caller who lacks the authorization.
        if (!caller.tables.contains("*") && !caller.tables.contains(name))
            throw new AbapException("NOT_AUTHORIZED", "No authorization to read table " + name);
        StringBuilder where = new StringBuilder();
        JCoTable options = tables.getTable("OPTIONS");
        for (int i = 0; i < options.getNumRows(); i++) {
            options.setRow(i);
            where.append(options.getString("TEXT")).append(' ');
        }
        JCoTable fields = tables.getTable("FIELDS");
        List<String> columns = new ArrayList<String>();
        for (int i = 0; i < fields.getNumRows(); i++) {
            fields.setRow(i);
            columns.add(upper(fields.getString("FIELDNAME")));
        }
        if (columns.isEmpty() && !rows.isEmpty())
            columns.addAll(rows.get(0).keySet());
        String delimiter = in.getString("DELIMITER");
        JCoTable data = tables.getTable("DATA");
        for (Map<String, String> row : rows) {
            if (!matches(row, where.toString().trim()))
                continue;
            // Values are joined with the delimiter and not padded, whereas a real RFC_READ_TABLE
            // places each field at a fixed offset and width within WA.
            StringBuilder wa = new StringBuilder();
            for (String column : columns) {
                if (!row.containsKey(column))
                    throw new AbapException("FIELD_NOT_VALID", "Field " + column + " is not in table " + name);
                if (wa.length() > 0 || columns.indexOf(column) > 0)
                    wa.append(delimiter);
                wa.append(row.get(column));
            }
            data.appendRow();
            data.setValue("WA", wa.toString());
        }
    }

    /**
     * Only FIELD = 'v' and FIELD IN ('a','b') conditions joined by OR are understood here, whereas
     * a real RFC_READ_TABLE passes the OPTIONS lines to the database as an Open SQL WHERE clause.
     * For example, "AGR_NAME IN ('Z_FI_CLERK','Z_HR_ADMIN')" matches rows of either role, but a
     * condition with AND or LIKE gives OPTION_NOT_VALID here.
     */
    private static boolean matches(Map<String, String> row, String where) throws JCoException {
        if (where.isEmpty())
            return true;
        for (String condition : where.split("(?i)\\s+OR\\s+")) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)\\s*(\\w+)\\s*(=|IN)\\s*\\(?\\s*(.*?)\\s*\\)?\\s*").matcher(condition);
            if (!m.matches())
                throw new AbapException("OPTION_NOT_VALID", "Selection criterion " + condition + " is not valid");
            List<String> values = new ArrayList<String>();
            for (String v : m.group(3).split(","))
                values.add(v.trim().replaceAll("^'|'$", ""));
            if (values.contains(row.get(upper(m.group(1)))))
                return true;
        }
        return false;
    }
}
