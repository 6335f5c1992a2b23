/*
 * Runs JDBCConnector's jobs through Start.run against the HR example databases on MariaDB and
 * PostgreSQL, which must already be running and seeded. The checks cover printed accounts, groups,
 * schema and provisioning results. The variant helper copies an example file with one exact text
 * replaced, and it fails the test if that text is missing. Later tests step outside the host:
 * DBCPPoolVersion1 closing a pool after a failed borrow, exception bucketing of a missing driver,
 * and the Oracle exception handler.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import branobex.connector.util.DBCPPoolVersion1;
import branobex.host.Start;
import branobex.tools.GeneralException;

/**
 * JDBCConnector's jobs through the command-line host against the example HR databases on MariaDB
 * and PostgreSQL (seeded by .ci/run from examples/data), then the rules they rest on.
 */
class JDBCConnectorTest {

    private static final String MARIADB = "examples/jdbc-mariadb.json";
    private static final String POSTGRES = "examples/jdbc-postgres.json";

    /** A copy of an example application file with one text replaced. */
    static String variant(String file, String from, String to) throws Exception {
        String text = Files.readString(Path.of(file));
        // Failing here when from is absent keeps a variant from quietly running the unchanged
        // example.
        assertTrue(text.contains(from), from);
        // Each call writes a new temp file that is deleted when the JVM exits, so variants can be
        // nested, as the buildMapRule test does.
        Path copy = Files.createTempFile("jdbc", ".json");
        Files.writeString(copy, text.replace(from, to));
        copy.toFile().deleteOnExit();
        return copy.toString();
    }

    @Test
    void testConfigurationRunsTheTestQuery() throws Exception {
        assertTrue(Start.run(MARIADB, "test").contains("Test configuration succeeded"));
    }

    @Test
    void iterateMergesTheRowsOfOneAccount() throws Exception {
        String out = Start.run(MARIADB, "iterate", "account");
        assertTrue(out.contains("4 objects"), out);
        // The rows of u1001 are merged into one account whose roles become a list. U1003 has no
        // role and prints no roles key at all.
        assertTrue(out.contains("account u1001 {department=Engineering, email=ada@example.org, id=u1001, name=Ada Lovelace, roles=[admin, dev], status=active}"), out);
        assertTrue(out.contains("account u1003 {department=Research, email=alan@example.org, id=u1003, name=Alan Turing, status=disabled}"), out);
    }

    @Test
    void iterateGroupsUsesTheGroupStatement() throws Exception {
        String out = Start.run(POSTGRES, "iterate", "group");
        assertTrue(out.contains("3 objects"), out);
        assertTrue(out.contains("group dev {description=Source and build access, id=dev, name=Developers}"), out);
    }

    @Test
    void getReadsOneAccountAndFailsForAnUnknownOne() throws Exception {
        String out = Start.run(POSTGRES, "get", "account", "u1002");
        assertTrue(out.contains("account u1002 {department=Engineering, email=grace@example.org, id=u1002, name=Grace Hopper, roles=[dev], status=active}"), out);
        assertThrows(ObjectNotFoundException.class, () -> Start.run(POSTGRES, "get", "account", "nobody"));
    }

    @Test
    void getAfterIterationOnTheSameConnectorFindsTheAccount() throws Exception {
        // Iteration and get run on the same connector here, so the get must still find u1004 after
        // the iteration has used the connection.
        String out = Start.run(MARIADB, "iterate", "account", ",", "get", "account", "u1004");
        assertTrue(out.contains("account u1004 {department=Research, email=kj@example.org, id=u1004, name=Katherine Johnson, roles=[audit], status=active}"), out);
    }

    @Test
    void getGivesTheBuildMapRuleItsConnection(@TempDir Path dir) throws Exception {
        // The BeanShell rule receives result and connection, builds the usual map with
        // buildMapFromResultSet, and replaces the roles value with the role name read over that
        // same connection.
        Path rule = Files.writeString(dir.resolve("role-names.bsh"), "import branobex.connector.JDBCConnector;\n"
            + "map = JDBCConnector.buildMapFromResultSet(result);\n"
            + "ps = connection.prepareStatement(\"select name from roles where id = ?\");\n"
            + "ps.setString(1, map.get(\"roles\")); rs = ps.executeQuery();\n"
            + "if (rs.next()) map.put(\"roles\", rs.getString(1));\n"
            + "ps.close(); return map;\n");
        // The variants are nested. The inner one adds buildMapRule next to the provisioning rule,
        // and the outer one registers the rule file under the name Role names in the rules map.
        String app = variant(variant(MARIADB, "\"jdbcProvisionRule\": \"JDBC Provision\"",
            "\"jdbcProvisionRule\": \"JDBC Provision\", \"buildMapRule\": \"Role names\""),
            "\"rules\": {", "\"rules\": { \"Role names\": \"" + rule + "\",");
        String out = Start.run(app, "get", "account", "u1001");
        assertTrue(out.contains("account u1001 {department=Engineering, email=ada@example.org, id=u1001, name=Ada Lovelace, roles=[Administrators, Developers], status=active}"), out);
    }

    @Test
    void discoverSchemaListsTheColumns() throws Exception {
        String out = Start.run(POSTGRES, "schema", "account");
        assertTrue(out.contains("id(string), name(string), email(string), department(string), status(string), roles(string)"), out);
    }

    @Test
    void provisioningRuleCreatesModifiesDisablesAndDeletes() throws Exception {
        String out = Start.run(MARIADB,
            "create", "account", "t9001", "name=Test User", "department=QA", "roles+=dev", ",",
            "modify", "account", "t9001", "email=t9001@example.org", "roles+=audit", "roles-=dev", ",",
            "disable", "account", "t9001", ",",
            "get", "account", "t9001", ",",
            "delete", "account", "t9001");
        // The get between disable and delete shows the effect of all three earlier changes. The
        // delete's committed result is the last output, and the separate run afterwards shows the
        // account is gone.
        assertTrue(out.contains("account t9001 {department=QA, email=t9001@example.org, id=t9001, name=Test User, roles=[audit], status=disabled}"), out);
        assertTrue(out.endsWith("Result: ProvisioningResult[status=committed]\n"), out);
        assertThrows(ObjectNotFoundException.class, () -> Start.run(MARIADB, "get", "account", "t9001"));
    }

    @Test
    void aFailingRuleIsReportedInTheResult() throws Exception {
        String out = Start.run(POSTGRES, "create", "account", "u1001", "name=Duplicate");
        // Creating an account whose id already exists makes the provisioning rule fail, and the
        // failure is reported in the result rather than thrown.
        assertTrue(out.contains("status=failed, errors=[Rule JDBC Provision failed"), out);
    }

    @Test
    void changesToAMissingAccountFail() throws Exception {
        String out = Start.run(MARIADB, "modify", "account", "nobody", "name=X", ",", "delete", "account", "nobody");
        // Splitting on the error text yields one more part than there are matches, so subtracting
        // one counts the failed results: both the modify and the delete must fail.
        assertEquals(2, out.split("status=failed, errors=\\[Rule JDBC Provision failed").length - 1, out);
    }

    @Test
    void aCachedDbcp1PoolThatFailsABorrowIsClosed() throws Exception {
        String url = "jdbc:mariadb://127.0.0.1:3306/branobex_hr";
        // With maxActive 1 the pool allows one open connection, and maxWait 100 bounds the wait
        // for another. So the second borrow below fails while first is still held.
        Map<String, Object> one = Map.of("maxActive", 1, "maxWait", 100);
        DBCPPoolVersion1 pools = new DBCPPoolVersion1();
        Connection first = pools.getPooledConnection(url, "hr", "hrpass", one, null);
        // connection_id() gives the server's id for this session, which is used below to find the
        // session in the process list.
        ResultSet rs = first.createStatement().executeQuery("select connection_id()");
        rs.next();
        long id = rs.getLong(1);
        assertThrows(GeneralException.class, () -> pools.getPooledConnection(url, "hr", "hrpass", one, null));
        first.close(); // given back to a closed pool, the connection itself ends
        try (Connection c = DriverManager.getConnection(url, "hr", "hrpass")) {
            PreparedStatement count = c.prepareStatement("select count(*) from information_schema.processlist where id = ?");
            count.setLong(1, id);
            long alive = 1;
            // Polls up to 20 times, 100 ms apart, because the session may take a moment to
            // disappear from the process list after close.
            for (int i = 0; i < 20 && alive > 0; i++, Thread.sleep(100)) {
                ResultSet n = count.executeQuery();
                n.next();
                alive = n.getLong(1);
            }
            assertEquals(0, alive);
        }
    }

    @Test
    void wrongPasswordFailsTheTest() throws Exception {
        String app = variant(POSTGRES, "\"password\": \"hrpass\"", "\"password\": \"wrong\"");
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(app, "test"));
        assertTrue(e.getMessage().contains("password authentication failed"), e.getMessage());
    }

    @Test
    void missingDriverIsAConfigurationErrorWhenExceptionsAreBucketed() throws Exception {
        // With jdbcExceptionBucketing set, the missing driver class must surface as
        // InvalidConfigurationException.
        String app = variant(MARIADB, "\"driverClass\": \"org.mariadb.jdbc.Driver\"",
            "\"driverClass\": \"no.such.Driver\", \"jdbcExceptionBucketing\": true");
        assertThrows(InvalidConfigurationException.class, () -> Start.run(app, "test"));
    }

    @Test
    void theOracleHandlerKeepsAnAlreadyClassifiedException() {
        // The exception passed in is already an ObjectNotFoundException carrying ORA-01918
        // details, and the handler must throw that same type back.
        ObjectNotFoundException notFound = new ObjectNotFoundException();
        notFound.setDetailedError("con_enable_deleted_oracle_exception_ora_01918_error", "DELETE", "ORA-01918");
        assertThrows(ObjectNotFoundException.class, () -> new branobex.connector.oracledb.ExceptionHandlerService()
            .handleOracleDBException(notFound, "u1", branobex.connector.oracledb.ExceptionOperationTypes.DELETE));
    }
}
