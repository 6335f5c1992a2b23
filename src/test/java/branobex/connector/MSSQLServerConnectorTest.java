package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import branobex.host.Start;

/**
 * MSSQLServerConnector through the command-line host. No SQL Server runs here, so only the test
 * job's failure path is run: the factory's choice of implementation and how each maps the
 * driver's connection error.
 */
class MSSQLServerConnectorTest {

    private static final String APP = "examples/mssql-server.json";

    @Test
    void enhancedConnectorReportsAnUnreachableServerAsConnectionFailure() throws Exception {
        ConnectionFailedException e = assertThrows(ConnectionFailedException.class, () -> Start.run(APP, "test"));
        assertTrue(e.getMessage().startsWith("test_conf_mssql_invalidconfig_0_08S01_error"), e.getMessage());
    }

    @Test
    void firstConnectorWrapsTheDriverError() throws Exception {
        String app = JDBCConnectorTest.variant(APP, "\"useEnhancedConnector\": true", "\"useEnhancedConnector\": false");
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(app, "test"));
        assertTrue(!(e instanceof ConnectionFailedException) && e.getMessage().contains("SQLServerException"), e.getMessage());
    }
}
