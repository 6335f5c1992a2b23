/*
 * Runs MSSQLServerConnector through Start.run in two modes: APP uses the enhanced connector and
 * APP_V1 the first one. Further configurations come from JDBCConnectorTest.variant, which returns
 * a configuration with one piece of text replaced by another. Output checks go through contains,
 * which asserts every expected line at once. The unreachable helper points the configuration at a
 * port with no server behind it, which lets the tests compare how each mode reports a connection
 * failure.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import branobex.host.Start;

/**
 * MSSQLServerConnector through the command-line host, V2 (useEnhancedConnector true) and V1,
 * against the SQL Server stand-in; and, with the vendor's driver, against a port where no server
 * listens.
 */
class MSSQLServerConnectorTest {

    private static final String APP = "examples/mssql-server.json";
    private static final String APP_V1 = "examples/mssql-server-v1.json";

    /**
     * Each missing line fails with that line first and then the full output, which keeps
     * mismatches easy to find in long runs.
     */
    static void contains(String out, String... lines) {
        for (String line : lines)
            assertTrue(out.contains(line), line + "\n" + out);
    }

    /**
     * The inner variant swaps in the vendor's driver class and the outer one swaps the URL.
     * loginTimeout=3 keeps the failed connection attempt short.
     */
    static String unreachable(String app) throws Exception {
        return JDBCConnectorTest.variant(JDBCConnectorTest.variant(app, "\"driverClass\": \"standin.jdbc.SqlServer",
            "\"driverClass\": \"com.microsoft.sqlserver.jdbc.SQLServerDriver"), "jdbc:standin:sqlserver:v2", "jdbc:sqlserver://127.0.0.1:14330;encrypt=false;loginTimeout=3");
    }

    @Test
    void enhancedConnectorRunsEachJob() throws Exception {
        // Logins are named name@server and database users name@database, and roles follow the same
        // rule: roles@SQLSRV01 are server roles and roles@SalesDB are database roles.
        String out = Start.run(APP, "test", ",", "iterate", "account", ",", "iterate", "group", ",", "get", "group", "db_datareader@SalesDB",
            ",", "create", "account", "dave@SQLSRV01", "type_desc=SQL_LOGIN", "password=it's-Dave1", "roles+=[dbcreator@SQLSRV01,db_datawriter@SalesDB]",
            ",", "get", "account", "dave@SQLSRV01", ",", "modify", "account", "dave@SQLSRV01", "roles+=securityadmin@SQLSRV01",
            "roles-=dbcreator@SQLSRV01", "roles-=db_datawriter@SalesDB", ",", "disable", "account", "dave@SQLSRV01", ",", "get", "account", "dave@SQLSRV01",
            ",", "enable", "account", "dave@SQLSRV01", ",", "get", "account", "dave@SQLSRV01", ",", "delete", "account", "dave@SQLSRV01", ",", "iterate", "account");
        // The enhanced connector reports 3 accounts and 10 groups. Deleting the login also removes
        // its database user, and that is reported as a warning, not an error.
        contains(out, "Test configuration succeeded", "roles=[db_datareader@SalesDB, sales_readers@SalesDB, securityadmin@SQLSRV01]", "3 objects",
            "group sysadmin@SQLSRV01 {", "group sales_readers@SalesDB {", "10 objects", "group db_datareader@SalesDB {database_id=2",
            "account dave@SQLSRV01 {DBUser=[dave@SalesDB], IIQDisabled=false", "roles=[db_datawriter@SalesDB, dbcreator@SQLSRV01]",
            "warnings=[con_MSSQL_delete_database_user_success: dave dave SalesDB]",
            "account dave@SQLSRV01 {DBUser=[], IIQDisabled=true", "account dave@SQLSRV01 {DBUser=[], IIQDisabled=false",
            "roles=[securityadmin@SQLSRV01], server_name=SQLSRV01");
        // The final iteration is back to 3 accounts, and no job printed errors.
        assertTrue(out.endsWith("3 objects\n") && !out.contains("errors"), out);
    }

    @Test
    void firstConnectorRunsEachJob() throws Exception {
        // The first connector lists database users as objects of their own, which is why
        // alice@SalesDB and carol@SalesDB can be fetched directly.
        String out = Start.run(APP_V1, "test", ",", "iterate", "group", ",", "iterate", "account", ",", "get", "account", "alice@SalesDB",
            ",", "get", "group", "sysadmin@SQLSRV01", ",", "create", "account", "carol@SQLSRV01", "type_desc=SQL_LOGIN", "password=it's-Carol1",
            "roles+=[dbcreator@SQLSRV01,db_datawriter@SalesDB]", ",", "get", "account", "carol@SalesDB", ",", "modify", "account", "carol@SQLSRV01",
            "roles+=securityadmin@SQLSRV01", "roles-=dbcreator@SQLSRV01", "roles-=db_datawriter@SalesDB", ",", "get", "account", "carol@SalesDB",
            ",", "disable", "account", "carol@SQLSRV01", ",", "get", "account", "carol@SQLSRV01", ",", "enable", "account", "carol@SQLSRV01",
            ",", "modify", "account", "carol@SQLSRV01", "DBUser-=carol@SalesDB", ",", "get", "account", "carol@SQLSRV01",
            ",", "delete", "account", "carol@SQLSRV01", ",", "iterate", "account");
        // This mode prints null where the enhanced mode prints the object type, and it counts 7
        // accounts and 13 groups. IIQMultiplexIdentity ties each database user to its login.
        contains(out, "Test configuration succeeded", "null reporter@SalesDB {", "7 objects", "group sysadmin@SQLSRV01 {",
            "group securityadmin@SQLSRV01 {", "group sales_readers@SalesDB {", "13 objects",
            "null alice@SalesDB {IIQMultiplexIdentity=alice@SQLSRV01", "roles=[db_datareader@SalesDB, sales_readers@SalesDB]",
            "null sysadmin@SQLSRV01 {database_name=SQLSRV01", "null carol@SalesDB {IIQMultiplexIdentity=carol@SQLSRV01",
            "roles=[db_datawriter@SalesDB]", "principal_id=8, server_name=SQLSRV01, type_desc=SQL_USER}",
            "null carol@SQLSRV01 {DBUser=[carol@SalesDB], IIQDisabled=true", "roles=[securityadmin@SQLSRV01]",
            "null carol@SQLSRV01 {DBUser=[], IIQDisabled=false");
        // After the delete, the count returns to the 7 accounts the first iteration gave.
        assertTrue(out.endsWith("7 objects\n") && !out.contains("errors"), out);
    }

    @Test
    void firstConnectorGivesEachDatabaseOnlyItsOwnRoles() throws Exception {
        // The "v1-roles" configuration is tested with one create that asks for roles in two
        // databases, master and SalesDB.
        String out = Start.run(JDBCConnectorTest.variant(APP_V1, "v1", "v1-roles"), "create", "account", "erin@SQLSRV01", "type_desc=SQL_LOGIN", "password=Erin#2024",
            "roles+=[db_datareader@master,db_datawriter@SalesDB]");
        // The create must commit with no errors, which means each database received only its own
        // role.
        assertTrue(out.contains("Request erin@SQLSRV01: ProvisioningResult[status=committed]") && !out.contains("errors"), out);
    }

    @Test
    void firstConnectorForgetsTheDatabaseRolesOfAnEarlierCreate() throws Exception {
        // The "v1-flag" configuration runs a create with a SalesDB role and then adds a master
        // database user to a different login.
        String out = Start.run(JDBCConnectorTest.variant(APP_V1, "v1", "v1-flag"), "create", "account", "frank@SQLSRV01", "type_desc=SQL_LOGIN", "password=Frank#2024",
            "roles+=db_datareader@SalesDB", ",", "modify", "account", "alice@SQLSRV01", "DBUser+=alice@master", ",", "get", "account", "alice@SQLSRV01");
        // Alice keeps her SalesDB user and gains the master one, so the roles from the earlier
        // create were not applied to her.
        contains(out, "DBUser=[alice@SalesDB, alice@master]");
    }

    @Test
    void getOfAMissingLoginEndsInNotFound() throws Exception {
        // Both modes must give exactly the same not-found message.
        for (String app : new String[] {APP, APP_V1}) {
            ObjectNotFoundException e = assertThrows(ObjectNotFoundException.class, () -> Start.run(app, "get", "account", "nobody@SQLSRV01"));
            assertTrue(e.getMessage().equals("Login User nobody not found on server"), e.getMessage());
        }
    }

    @Test
    void enhancedConnectorReportsAnUnreachableServerAsConnectionFailure() throws Exception {
        // In enhanced mode the driver's failure becomes a ConnectionFailedException.
        ConnectionFailedException e = assertThrows(ConnectionFailedException.class, () -> Start.run(unreachable(APP), "test"));
        // The message key carries SQLSTATE 08S01, the code the driver reports for a failed
        // communication link.
        assertTrue(e.getMessage().startsWith("test_conf_mssql_invalidconfig_0_08S01_error"), e.getMessage());
    }

    @Test
    void firstConnectorWrapsTheDriverError() throws Exception {
        // This turns the enhanced connector off, so the first connector handles the same
        // unreachable server.
        String app = JDBCConnectorTest.variant(unreachable(APP), "\"useEnhancedConnector\": true", "\"useEnhancedConnector\": false");
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(app, "test"));
        // The first connector throws a plain ConnectorException, not the connection-failure
        // subclass, and its message names the driver's exception class.
        assertTrue(!(e instanceof ConnectionFailedException) && e.getMessage().contains("SQLServerException"), e.getMessage());
    }
}
