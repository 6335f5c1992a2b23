/*
 * Checks the connector's jobs through Start.run, with a new application file and policy
 * configuration file built for each test by app. app copies the example configuration to a
 * temporary file, points config_url at its absolute path and writes the changed application as
 * JSON to another temporary file. Both files are removed when the JVM exits.
 */
package eldevan.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import branobex.host.Start;
import eldevan.AuthenticationFailedException;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;

/** TAMConnector's jobs through the command-line host, each on a new in-memory policy server. */
class TAMConnectorTest {

    /** The example application, with a configuration file (and so a policy server) of its own. */
    @SuppressWarnings("unchecked")
    static String app() throws Exception {
        // REPLACE_EXISTING is needed because createTempFile has already made the file the copy
        // writes to.
        File conf = File.createTempFile("policy", ".conf");
        conf.deleteOnExit();
        Files.copy(new File("examples/data/tam-pd.conf").toPath(), conf.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Start.readJson gives a plain map, so the settings are cast and changed in place before
        // writing.
        Map<String, Object> app = Start.readJson("examples/vendoropen-tam.json");
        ((Map<String, Object>) app.get("settings")).put("config_url", conf.getAbsolutePath());
        // The returned path is what Start.run takes as the application file.
        File f = File.createTempFile("tam", ".json");
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            new Gson().toJson(app, w);
        }
        return f.getPath();
    }

    @Test
    void provisionsReadsAndAuthenticatesUsers() throws Exception {
        // One run: test, list groups, create carol with a password and staff, add webseal-users,
        // disable, get, enable, set a new password, authenticate with it, delete bob, then list
        // accounts.
        String out = Start.run(app(), "test", ",", "iterate", "group", ",",
            "create", "account", "carol", "registryUID=cn=carol,o=example,c=us", "first_name=Carol", "last_name=Cole",
            "*password*=Carol-pw-1", "groups=[staff]", ",",
            "modify", "account", "carol", "description=Carol C.", "groups+=webseal-users", ",",
            "disable", "account", "carol", ",", "get", "account", "carol", ",", "enable", "account", "carol", ",",
            "setPassword", "account", "carol", "Carol-pw-2", ",", "authenticate", "carol", "Carol-pw-2", ",",
            "delete", "account", "bob", ",", "iterate", "account");
        assertTrue(out.contains("Test connection succeeded") && out.contains("name=webseal-users"), out);
        // The get while carol is disabled shows accountValid=false, the disabled flag and both
        // groups.
        assertTrue(out.contains("description=Carol C., accountValid=false, *disabled*=true, groups=[staff, webseal-users]"), out);
        // Authentication succeeds with the password set by setPassword, not the one used at
        // create.
        assertTrue(out.contains("Authenticated: {registryUID=cn=carol,o=example,c=us"), out);
        // With one account created and one deleted the count is three, and bob is gone.
        assertTrue(!out.contains("userid=bob") && out.contains("3 objects"), out);
    }

    @Test
    void aSecondIterationReturnsWhatTheFirstDid() throws Exception {
        String out = Start.run(app(), "iterate", "account", ",", "iterate", "account", ",", "iterate", "group", ",", "iterate", "group");
        // Cutting at each "> iterate " header gives runs[1] and runs[2] as the two account runs
        // and runs[3] and runs[4] as the two group runs.
        String[] runs = out.split("> iterate ");
        assertTrue(runs[1].endsWith("3 objects\n") && runs[1].equals(runs[2]) && runs[3].endsWith("3 objects\n") && runs[3].equals(runs[4]), out);
    }

    @Test
    void wrongPasswordFailsAuthentication() {
        // A wrong password must raise AuthenticationFailedException, not a generic connector
        // error.
        assertThrows(AuthenticationFailedException.class, () -> Start.run(app(), "authenticate", "alice", "wrong"));
    }

    @Test
    void disabledUserCannotAuthenticate() {
        // For bob the authenticate job must raise AuthenticationFailedException too.
        assertThrows(AuthenticationFailedException.class, () -> Start.run(app(), "authenticate", "bob", "Bob-pw1"));
    }

    @Test
    void unknownUserIsNotFound() {
        assertThrows(ObjectNotFoundException.class, () -> Start.run(app(), "get", "account", "nobody"));
    }

    @Test
    void wrongAdministratorPasswordFailsTheTest() throws Exception {
        String app = app();
        // Every occurrence of the administrator password text in the written file is replaced, and
        // the test job must then throw.
        String text = new String(Files.readAllBytes(new File(app).toPath())).replace("sec-pass", "wrong");
        Files.write(new File(app).toPath(), text.getBytes());
        assertThrows(ConnectorException.class, () -> Start.run(app, "test"));
    }
}
