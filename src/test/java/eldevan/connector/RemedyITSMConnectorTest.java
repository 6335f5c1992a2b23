/*
 * Runs RemedyITSMConnector's jobs through Start.run, each against its own copy of the example
 * application, and checks the printed output or the exception type and message. app() reads the
 * example JSON and gives it a serverName no other call has used, so no test sees another test's
 * changes. It then applies any setting overrides, writes the result to a temporary file and
 * returns that path. Most tests chain several commands in one run, separated by ",", so later
 * commands see what earlier ones changed.
 */
package eldevan.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import branobex.host.Start;
import eldevan.AuthenticationFailedException;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;

/** RemedyITSMConnector's jobs through the command-line host, each on a new in-memory AR server. */
class RemedyITSMConnectorTest {

    /**
     * Counter behind the unique serverName; it is static, so it keeps counting across tests: the
     * first call gives "remedy-test-1", the next "remedy-test-2".
     */
    private static int servers;

    /** The example application, on a server of its own. */
    @SuppressWarnings("unchecked")
    static String app(String... settings) throws Exception {
        // The example is read again on every call, so one test's overrides never reach another
        // test's file.
        Map<String, Object> app = Start.readJson("examples/vendoropen-remedy.json");
        ((Map<String, Object>) app.get("settings")).put("serverName", "remedy-test-" + (++servers));
        // Settings come as key, value pairs, and the i + 1 bound skips a trailing key that has no
        // value: ("port", "") sets port to the empty string, while three arguments set only the
        // first pair.
        for (int i = 0; i + 1 < settings.length; i += 2)
            ((Map<String, Object>) app.get("settings")).put(settings[i], settings[i + 1]);
        File f = File.createTempFile("remedy", ".json");
        // The file is removed when the JVM exits, not when the test ends.
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            new Gson().toJson(app, w);
        }
        return f.getPath();
    }

    @Test
    void provisionsReadsAndAuthenticatesAccounts() throws Exception {
        // create gives the list form "104=[...]", and modify uses "104+=" to add to it. The get
        // between disable and enable is what shows the disabled state. Deleting 000000000000003 is
        // what leaves three accounts for the final iterate.
        String out = Start.run(app(), "test", ",",
            "create", "account", "x", "101=jsmith", "8=Jane Smith", "Password=Start-123", "104=[000000000000004]", ",",
            "modify", "account", "000000000000002", "8=Mary Mann-Lee", "104+=000000000000004", ",",
            "disable", "account", "000000000000002", "ResetPassword=Locked-1", ",", "get", "account", "000000000000002", ",",
            "enable", "account", "000000000000002", "ResetPassword=Open-1", ",",
            "setPassword", "account", "000000000000002", "New-Pass-9", ",", "authenticate", "mmann", "New-Pass-9", ",",
            "delete", "account", "000000000000003", ",", "iterate", "account");
        // iterate is the last command, so its count must end the whole output.
        assertTrue(out.contains("Test connection succeeded") && out.endsWith("3 objects\n") && !out.contains("101=bbell"), out);
        assertTrue(out.contains("101=jsmith, 104=[000000000000004]"), out);
        // Both the modify and the disable must already hold when get runs: the new full name and
        // *disabled*=true appear together.
        assertTrue(out.contains("8=Mary Mann-Lee, *disabled*=true"), out);
        // authenticate uses the password that setPassword set just before, so that call must have
        // reached the server.
        assertTrue(out.contains("Authenticated: {1=000000000000002, 101=mmann"), out);
    }

    @Test
    void iteratesGroupsWithTheirCodesAsLabels() throws Exception {
        String out = Start.run(app(), "iterate", "group");
        assertTrue(out.contains("{1=000000000000003, 105=Service Desk, 106=3, 107=Change, 120=Regular}") && out.contains("3 objects"), out);
    }

    @Test
    void aSecondAggregationGivesWhatTheFirstGave() throws Exception {
        // Reusing one path keeps both runs on the same server.
        String app = app();
        String once = Start.run(app, "iterate", "account");
        // The expected output is the single run's output printed twice, so the second aggregation
        // must neither lose nor repeat an entry.
        assertEquals(once + once, Start.run(app, "iterate", "account", ",", "iterate", "account"));
    }

    @Test
    void wrongPasswordFailsAuthentication() throws Exception {
        ConnectorException e = assertThrows(AuthenticationFailedException.class, () -> Start.run(app(), "authenticate", "mmann", "wrong"));
        // The message must carry the server's error number, not only a generic failure.
        assertTrue(e.getMessage().contains("623"), e.getMessage());
    }

    @Test
    void anEmptyPortStillAuthenticates() throws Exception {
        // An empty port is a setting that is present but blank; authentication must still succeed.
        String out = Start.run(app("port", ""), "authenticate", "mmann", "Secret-1");
        assertTrue(out.contains("Authenticated: {1=000000000000002, 101=mmann"), out);
    }

    @Test
    void unknownAccountIsNotFound() {
        assertThrows(ObjectNotFoundException.class, () -> Start.run(app(), "get", "account", "nobody"));
    }

    @Test
    void disableNeedsThePasswordToReset() {
        // Without ResetPassword, disable is refused before any change, with this message.
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(app(), "disable", "account", "000000000000002"));
        assertTrue(e.getMessage().contains("Password to be reset not provided"), e.getMessage());
    }

    @Test
    void anEmptyPasswordToResetStillDisables() throws Exception {
        // "ResetPassword=" gives an empty value, and an empty value still counts as provided:
        // contrast the test above, where the key is missing.
        String out = Start.run(app(), "disable", "account", "000000000000002", "ResetPassword=", ",", "get", "account", "000000000000002");
        assertTrue(out.contains("8=Mary Mann, *disabled*=true"), out);
    }

    @Test
    void aLoginNameTakenTwiceIsRefused() {
        // mmann is already a login in the seeded data, so creating a second account with it must
        // fail.
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(app(), "create", "account", "x", "101=mmann", "8=Other"));
        assertTrue(e.getMessage().contains("382"), e.getMessage());
    }
}
