/*
 * Runs SAPGRCConnector through Start.run against a service on loopback. The connection test calls
 * each web service. A limited application fails that test, and so do bad credentials and an empty
 * request initiation system, each with its own message. Iterate and get are refused.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import branobex.host.Start;

/** SAPGRCConnector's jobs through the command-line host, against the GRC stand-in on loopback. */
class SAPGRCConnectorTest {

    private static final String GRC = "examples/sap-grc.json";

    @Test
    void testCallsEachWebService() throws Exception {
        assertTrue(Start.run(GRC, "test").contains("Test configuration succeeded"));
    }

    @Test
    void aRiskAnalysisRefusedWithMessage4FailsTheTest() {
        ConnectorException e = assertThrows(ConnectorException.class,
            () -> Start.run("examples/sap-grc-limited.json", "test"));
        assertTrue(e.getMessage().startsWith("Connection to one or more web service URL is failed."), e.getMessage());
    }

    @Test
    @SuppressWarnings("unchecked")
    void wrongCredentialsStopAtTheFirstService() throws Exception {
        // A first run with the unchanged settings must succeed before the password is spoiled, so
        // the failure below comes from the credentials alone.
        Start.run(GRC, "test");
        Map<String, Object> app = Start.readJson(GRC);
        ((Map<String, Object>) app.get("settings")).put("grc_password", "wrong");
        ConnectorException e = assertThrows(ConnectorException.class,
            () -> new SAPGRCConnector(Start.application(app)).testConfiguration());
        // Bad credentials end the test at the first service with this fixed message.
        assertEquals("Test Connection failed. Please provide correct authentication credentials.", e.getMessage());
        ((Map<String, Object>) app.get("settings")).put("grc_request_initiation_system", "");
        // The password is still wrong here, yet the message is about the empty field, so the field
        // check runs before any credentials are tried.
        e = assertThrows(ConnectorException.class, () -> new SAPGRCConnector(Start.application(app)).testConfiguration());
        assertTrue(e.getMessage().startsWith("Field 'Request Initiation System' should not be null"), e.getMessage());
    }

    @Test
    void iterateAndGetAreNotSupported() {
        // Both jobs throw UnsupportedOperationException out of Start.run instead of printing
        // anything.
        assertThrows(UnsupportedOperationException.class, () -> Start.run(GRC, "iterate", "account"));
        assertThrows(UnsupportedOperationException.class, () -> Start.run(GRC, "get", "account", "JSMITH"));
    }
}
