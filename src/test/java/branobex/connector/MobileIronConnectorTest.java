/*
 * Exercises MobileIronConnector's devices (accounts) and labels (groups) through Start.run against
 * the example configuration. Most tests check per-request and per-label ProvisioningResult lines
 * in the output. The last test starts a small JDK HttpServer on a free port and writes a copy of
 * the configuration whose base URL points to it, so that aggregation meets a device record it
 * cannot build.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import branobex.host.Start;

/** MobileIron devices and labels through the start, on the stand-in. */
class MobileIronConnectorTest {

    private static final String APP = "examples/devices-mobileiron.json";

    @Test
    void devicesCarryTheirLabelsAndAppsAndLabelsAreTheGroups() throws Exception {
        // In one run: test, iterate over accounts and groups, then one device by uuid.
        String out = Start.run(APP, "test", ",", "iterate", "account", ",", "iterate", "group", ",", "get", "account", "u-0001");
        assertTrue(out.contains("account u-0001 {appName=[Mail, Maps], deviceModel=iPhone 12, label=[All-Smartphones, iOS]"), out);
        assertTrue(out.contains("group Sales Team {description=Devices of sales"), out);
        // The get's output must come right after its echo line and show the same labels and apps
        // as the iteration.
        assertTrue(out.contains("> get account u-0001\naccount u-0001 {appName=[Mail, Maps], deviceModel=iPhone 12, label=[All-Smartphones, iOS]"), out);
    }

    @Test
    void registrationAppliesItsLabelsToTheNewDevice() throws Exception {
        // The id "new" is a placeholder for a device being registered, and the label change is
        // part of that same create.
        String out = Start.run(APP, "create", "account", "new", "userid=kwest", "platform=Android", "model=Galaxy S23", "phone=+15550100", "label+=Sales Team",
            ",", "iterate", "account");
        // Registration is reported as queued, not committed, and so is its label.
        assertTrue(out.contains("Request new: ProvisioningResult[status=queued]"), out);
        assertTrue(out.contains("  label: ProvisioningResult[status=queued]"), out);
        // (?s) lets .* span lines, and [^\n]* keeps the label and phone number within one printed
        // record; the registered device shows up as PENDING.
        assertTrue(out.matches("(?s).*deviceModel=Galaxy S23, label=\\[Sales Team\\][^\\n]*phoneNumber=\\+15550100, platform=Android, principal=kwest, status=PENDING.*"), out);
    }

    @Test
    void labelsAreAppliedAndRemovedOneResultEach() throws Exception {
        // This gives four label changes on one device.
        String out = Start.run(APP, "modify", "account", "u-0002", "label+=iOS", "label-=Sales Team", "label+=Nope", "label+=Android");
        // Results come in request order, one per change: the add, the remove, an unknown label,
        // and a label the device already has.
        assertTrue(out.contains("  label: ProvisioningResult[status=committed]\n  label: ProvisioningResult[status=committed]\n"
            + "  label: ProvisioningResult[status=failed, errors=[Invalid label]]\n"
            + "  label: ProvisioningResult[status=failed, errors=[Label already applied]]"), out);
    }

    @Test
    void aListOfLabelsAppliesEachValue() throws Exception {
        // A bracketed list applies each label in it separately.
        String out = Start.run(APP, "modify", "account", "u-0001", "label-=[iOS,All-Smartphones]", ",", "get", "account", "u-0001",
            ",", "modify", "account", "u-0001", "label+=[All-Smartphones,iOS,Nope]", ",", "get", "account", "u-0001");
        // Removing both labels as a list leaves the device with label=[].
        assertTrue(out.contains("  label: ProvisioningResult[status=committed]\n> get account u-0001\naccount u-0001 {appName=[Mail, Maps], deviceModel=iPhone 12, label=[],"), out);
        // When the list includes the unknown Nope, the last label result is a failure, yet the two
        // valid labels are still applied.
        assertTrue(out.contains("  label: ProvisioningResult[status=failed, errors=[Invalid label]]\n> get account u-0001\n"
            + "account u-0001 {appName=[Mail, Maps], deviceModel=iPhone 12, label=[All-Smartphones, iOS],"), out);
    }

    @Test
    void deleteWipesThenRetiresAndARetiredDeviceIsNotFound() throws Exception {
        // Both the unlock and the delete must commit, and the delete passes a Wipe choice.
        String out = Start.run(APP, "unlock", "account", "u-0003", ",", "delete", "account", "u-0003", "Wipe=Device Wipe");
        assertTrue(out.contains("Request u-0003: ProvisioningResult[status=committed]\n> delete"), out);
        // The delete is the last job, so its result ends the output.
        assertTrue(out.endsWith("Request u-0003: ProvisioningResult[status=committed]\n"), out);
        // A separate run afterwards no longer finds the retired device.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", "u-0003"));
    }

    @Test
    void targetErrorsBecomeReadableMessages() throws Exception {
        // The first job creates a device with too little data, and the second unlocks an unknown
        // uuid.
        String out = Start.run(APP, "create", "account", "x", "platform=Android", ",", "unlock", "account", "u-0099");
        assertTrue(out.contains("Request x: ProvisioningResult[status=failed, errors=[The request was invalid]]"), out);
        // Each error from the target becomes a readable message in that request's failed result,
        // not an exception.
        assertTrue(out.contains("Request u-0099: ProvisioningResult[status=failed, errors=[The requested resource not found]]"), out);
    }

    @Test
    void aDeviceThatCannotBeBuiltFailsTheAggregation() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Only the devices path returns data: one device without a uuid and one with it. Every
            // other path returns an empty object.
            byte[] body = (ex.getRequestURI().getPath().equals("/api/v1/dm/devices")
                ? "{\"devices\": {\"device\": [{\"principal\": \"nouuid\"}, {\"uuid\": \"u-1\"}]}}" : "{}").getBytes();
            // The content length has to be sent before the body is written, and close ends the
            // exchange.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Path app = Files.createTempFile("mobileiron", ".json");
            // Only the base URL changes, so the rest of the configuration still applies.
            Files.writeString(app, Files.readString(Path.of(APP)).replace("http://127.0.0.1:18182",
                "http://127.0.0.1:" + server.getAddress().getPort()));
            // The device without a uuid makes the whole iteration throw instead of being skipped.
            assertThrows(RuntimeException.class, () -> Start.run(app.toString(), "iterate", "account"));
            Files.delete(app);
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }
    }
}
