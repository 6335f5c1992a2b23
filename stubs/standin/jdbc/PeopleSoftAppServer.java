/*
 * Stand-in for the PeopleSoft application server (target system): signs operators in against
 * PSOPRDEFN and serves the component interface CI_PERSONAL_DATA, reading and writing the HR tables
 * of the database it is given (examples/data/peoplesoft-hrms.sql). It speaks JSON lines on
 * 127.0.0.1 with the vendor API stand-in peoplesoft.joa.Session.
 * Arguments: port, JDBC url, database user, database password.
 */
package standin.jdbc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * Starts a loopback listener whose accept thread hands each accepted socket to serve on its own
 * daemon thread, and serve reads one JSON request per line and writes one JSON reply per line,
 * carrying ok true, or ok false with the exception message after the reply is cleared. A socket
 * must first succeed with op connect, a plain text comparison against OPERPSWD that sets its own
 * signed-in flag. After that, describe, get and save look up the component in COMPONENTS. get
 * reads the main row and each collection's rows, ordered by row key. save updates the main row,
 * then upserts the given collection rows, and commits or rolls back as one transaction on a fresh
 * JDBC connection.
 */
public class PeopleSoftAppServer {

    /** A component interface: its record and key, and its collections (record, row key). */
    static class Definition {
        final String record;
        final String key;
        final Map<String, String[]> collections = new LinkedHashMap<String, String[]>();

        Definition(String record, String key) {
            this.record = record;
            this.key = key;
        }
    }

    static final Map<String, Definition> COMPONENTS = new LinkedHashMap<String, Definition>();
    static {
        Definition personal = new Definition("PS_PERSONAL_DATA", "EMPLID");
        personal.collections.put("COLL_EMAIL_ADDRESSES", new String[] { "PS_EMAIL_ADDRESSES", "E_ADDR_TYPE" });
        personal.collections.put("COLL_PERSONAL_PHONE", new String[] { "PS_PERSONAL_PHONE", "PHONE_TYPE" });
        COMPONENTS.put("CI_PERSONAL_DATA", personal);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final String url;
    private final String user;
    private final String password;

    PeopleSoftAppServer(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    /** Starts listening and returns; throws BindException when the port is taken. */
    public static void main(String[] args) throws Exception {
        final PeopleSoftAppServer server = new PeopleSoftAppServer(args[1], args[2], args[3]);
        final ServerSocket listener = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = listener.accept();
                    Thread t = new Thread(() -> server.serve(socket));
                    t.setDaemon(true);
                    t.start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    void serve(Socket socket) {
        boolean signedIn = false;
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                Map<String, Object> request = GSON.fromJson(line, new TypeToken<Map<String, Object>>() { }.getType());
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                try {
                    String op = (String) request.get("op");
                    if ("connect".equals(op)) {
                        signedIn = signIn((String) request.get("user"), (String) request.get("password"));
                        if (!signedIn)
                            throw new IllegalArgumentException("Invalid user ID or password for signon");
                    } else if (!signedIn) {
                        throw new IllegalArgumentException("Not signed on");
                    } else {
                        Definition def = COMPONENTS.get((String) request.get("component"));
                        if (def == null)
                            throw new IllegalArgumentException("No component interface " + request.get("component"));
                        if ("describe".equals(op)) {
                            reply.put("keys", Arrays.asList(def.key));
                            reply.put("collections", new ArrayList<String>(def.collections.keySet()));
                        } else if ("get".equals(op)) {
                            get(def, keyValue(def, request), reply);
                        } else if ("save".equals(op)) {
                            save(def, keyValue(def, request), request);
                        } else {
                            throw new IllegalArgumentException("Unknown request " + op);
                        }
                    }
                    reply.put("ok", true);
                } catch (Exception e) {
                    reply.clear();
                    reply.put("ok", false);
                    reply.put("error", e.getMessage());
                }
                out.println(GSON.toJson(reply));
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private Connection db() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }

    private boolean signIn(String operator, String secret) throws SQLException {
        try (Connection c = db();
             PreparedStatement ps = c.prepareStatement("SELECT OPERPSWD FROM PSOPRDEFN WHERE OPRID = ?")) {
            ps.setString(1, operator);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() && rs.getString(1) != null && rs.getString(1).equals(secret);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static String keyValue(Definition def, Map<String, Object> request) {
        Object key = ((Map<String, Object>) request.get("keys")).get(def.key);
        if (key == null || key.toString().isEmpty())
            throw new IllegalArgumentException("Key field " + def.key + " is required");
        return key.toString();
    }

    private void get(Definition def, String key, Map<String, Object> reply) throws SQLException {
        try (Connection c = db()) {
            List<Map<String, Object>> main = rows(c, def.record, def.key, key, null);
            if (main.isEmpty())
                throw new IllegalArgumentException("No rows exist for the specified keys: " + def.key + "=" + key);
            reply.put("properties", main.get(0));
            Map<String, Object> collections = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, String[]> e : def.collections.entrySet())
                collections.put(e.getKey(), rows(c, e.getValue()[0], def.key, key, e.getValue()[1]));
            reply.put("collections", collections);
        }
    }

    private static List<Map<String, Object>> rows(Connection c, String table, String keyColumn, String key, String order)
            throws SQLException {
        String sql = "SELECT * FROM " + table + " WHERE " + keyColumn + " = ?" + (order == null ? "" : " ORDER BY " + order);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, key);
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    for (int i = 1; i <= md.getColumnCount(); i++)
                        row.put(md.getColumnLabel(i), rs.getString(i));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Writes the component in one transaction: the record's row, then each collection row. */
    @SuppressWarnings("unchecked")
    private void save(Definition def, String key, Map<String, Object> request) throws SQLException {
        try (Connection c = db()) {
            c.setAutoCommit(false);
            try {
                Map<String, Object> props = new LinkedHashMap<String, Object>((Map<String, Object>) request.get("properties"));
                Set<String> known = columns(c, def.record);
                for (String name : props.keySet())
                    if (!known.contains(name))
                        throw new IllegalArgumentException("Invalid property name: " + name);
                props.remove(def.key);
                if (!props.isEmpty()) {
                    StringBuilder sql = new StringBuilder("UPDATE " + def.record + " SET ");
                    for (String column : props.keySet())
                        sql.append(column).append(" = ?, ");
                    sql.setLength(sql.length() - 2);
                    sql.append(" WHERE ").append(def.key).append(" = ?");
                    List<Object> values = new ArrayList<Object>(props.values());
                    values.add(key);
                    if (execute(c, sql.toString(), values) == 0)
                        throw new IllegalArgumentException("No rows exist for the specified keys: " + def.key + "=" + key);
                }
                Map<String, List<Map<String, Object>>> collections =
                        (Map<String, List<Map<String, Object>>>) request.get("collections");
                for (Map.Entry<String, String[]> e : def.collections.entrySet()) {
                    List<Map<String, Object>> rows = collections == null ? null : collections.get(e.getKey());
                    if (rows != null)
                        saveRows(c, e.getValue()[0], e.getValue()[1], def.key, key, rows);
                }
                c.commit();
            } catch (SQLException | RuntimeException e) {
                c.rollback();
                throw e;
            }
        }
    }

    private static void saveRows(Connection c, String table, String rowKey, String keyColumn, String key,
            List<Map<String, Object>> rows) throws SQLException {
        Set<String> columns = columns(c, table);
        for (Map<String, Object> given : rows) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(given);
            row.keySet().retainAll(columns);
            Object rowKeyValue = row.get(rowKey);
            if (rowKeyValue == null || rowKeyValue.toString().isEmpty())
                throw new IllegalArgumentException("Field is required: " + table + "." + rowKey);
            row.put(keyColumn, key);
            StringBuilder sql = new StringBuilder("INSERT INTO " + table + " (");
            StringBuilder marks = new StringBuilder();
            StringBuilder update = new StringBuilder();
            for (String column : row.keySet()) {
                sql.append(column).append(", ");
                marks.append("?, ");
                update.append(column).append(" = VALUES(").append(column).append("), ");
            }
            sql.setLength(sql.length() - 2);
            marks.setLength(marks.length() - 2);
            update.setLength(update.length() - 2);
            sql.append(") VALUES (").append(marks).append(") ON DUPLICATE KEY UPDATE ").append(update);
            execute(c, sql.toString(), new ArrayList<Object>(row.values()));
        }
    }

    private static Set<String> columns(Connection c, String table) throws SQLException {
        Set<String> columns = new LinkedHashSet<String>();
        try (PreparedStatement ps = c.prepareStatement("SELECT * FROM " + table + " WHERE 1 = 0");
             ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++)
                columns.add(md.getColumnLabel(i));
        }
        return columns;
    }

    private static int execute(Connection c, String sql, List<Object> values) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.size(); i++)
                ps.setString(i + 1, values.get(i) == null ? null : values.get(i).toString());
            return ps.executeUpdate();
        }
    }
}
