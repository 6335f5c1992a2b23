/*
 * Runs the connector configuration through Start.run, chaining jobs with "," arguments, and
 * matches the printed records and per-request provisioning results. Two tests write modified
 * copies of the configuration into target. One moves the port to where nothing answers; the other
 * points it at a local ServerSocket with useSSL turned on. The ServerSocket test reads the first
 * byte the connector sends to tell whether it opened with a TLS handshake.
 */
package branobex.integration.oim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import branobex.host.Start;

/** OIM users, their resource accounts and groups, and plans sent to OIM, through the start on the stand-in. */
class OIMConnectorTest {

    /**
     * Relative path, resolved against the working directory, so the tests run from the project
     * root.
     */
    private static final String APP = "examples/devices-oim.json";

    @Test
    void eachUserIsFollowedByItsResourceAccounts() throws Exception {
        String out = Start.run(APP, "test", ",", "iterate", "account", ",", "iterate", "group");
        assertTrue(out.contains("account JDOE {Email=john.doe@example.com, First Name=John, IIQMultiplexIdentity=JDOE"), out);
        // (?s) lets . match line breaks so the pattern can span lines. It requires the JDOE user
        // record to be followed directly by resource account records that carry lowercase ids and
        // IIQMultiplexIdentity=JDOE tying them to that user.
        assertTrue(out.matches("(?s).*account JDOE \\{[^\\n]*User Login=JDOE}\naccount jdoe \\{Department=Sales, Full Name=John Doe, "
            + "IIQMultiplexIdentity=JDOE, IIQSourceApplication=AD User, User ID=jdoe}\naccount jdoe \\{Alias=jdoe.*"), out);
        // Locked and disabled users show their status as the IIQLocked and IIQDisabled attributes.
        assertTrue(out.contains("IIQLocked=true, IIQMultiplexIdentity=ASMITH") && out.contains("IIQDisabled=true, IIQMultiplexIdentity=BLEE"), out);
        // The count line must follow the last group record directly.
        assertTrue(out.contains("group Helpdesk {Description=Password resets, Group Name=Helpdesk}\n2 objects"), out);
    }

    @Test
    void aPlanIsAppliedByOimAndItsResultsCopiedBack() throws Exception {
        // A plan file is applied first, then create and modify jobs run in the same process; each
        // request prints one line with its result, followed by indented per-attribute results.
        String out = Start.run(APP, "provision", "examples/data/devices-oim-plan.json", ",", "get", "account", "KWEST", ",",
            "create", "account", "NOLAST", "First Name=No", ",", "modify", "account", "JDOE", "Nickname=JD");
        // A request can be committed while one of its attribute results is only queued.
        assertTrue(out.contains("Request KWEST: ProvisioningResult[status=committed]\n  First Name: ProvisioningResult[status=queued]"), out);
        assertTrue(out.contains("Request JDOE: ProvisioningResult[status=committed]\n  Organization: ProvisioningResult[status=committed]"), out);
        assertTrue(out.contains("account KWEST {First Name=Kim, Last Name=West, Organization=Sales, User Login=KWEST}"), out);
        // A create lacking Last Name fails the whole request, and its attribute result fails with
        // it.
        assertTrue(out.contains("Request NOLAST: ProvisioningResult[status=failed, errors=[Last Name is required to create user NOLAST]]\n"
            + "  First Name: ProvisioningResult[status=failed]\n"), out);
        assertTrue(out.contains("Request JDOE: ProvisioningResult[status=committed]\n  Nickname: ProvisioningResult[status=committed]"), out);
        assertTrue(out.contains("Request ASMITH: ProvisioningResult[status=committed]"), out);
        // A new run reads the account after the plan and shows that both flags were set.
        assertTrue(Start.run(APP, "get", "account", "ASMITH").contains("IIQDisabled=true, IIQLocked=true"));
        String asmith = Start.run(APP, "enable", "account", "ASMITH", ",", "get", "account", "ASMITH");
        // Enabling removes IIQDisabled but leaves IIQLocked, so enable does not also unlock.
        assertTrue(!asmith.contains("IIQDisabled") && asmith.contains("IIQLocked=true"), asmith);
    }

    @Test
    void anUnreachableOimLeavesEveryRequestToRetry() throws Exception {
        // The copy goes under target, which createDirectories makes if missing, and differs from
        // the example only in its port.
        Path app = Paths.get("target", "devices-oim-down.json");
        Files.createDirectories(app.getParent());
        Files.writeString(app, Files.readString(Paths.get(APP))
            .replace("\"port\": \"18184\"", "\"port\": \"18199\""));
        String out = Start.run(app.toString(), "disable", "account", "JDOE");
        // An unreachable endpoint yields a retry status in the printed result rather than a thrown
        // exception.
        assertTrue(out.contains("Request JDOE: ProvisioningResult[status=retry"), out);
    }

    @Test
    void useSslSpeaksTlsToOim() throws Exception {
        // Port 0 picks a free port; the background task accepts one connection and returns its
        // first byte, or -1 on an I/O error or an immediate end of stream.
        ServerSocket server = new ServerSocket(0);
        CompletableFuture<Integer> first = CompletableFuture.supplyAsync(() -> {
            // Listing the existing server variable in try-with-resources closes the listener as
            // well as the accepted socket after the single read.
            try (server; Socket s = server.accept()) { return s.getInputStream().read(); } catch (IOException e) { return -1; }
        });
        Path app = Paths.get("target", "devices-oim-ssl.json");
        Files.createDirectories(app.getParent());
        // The replacement adds useSSL as a new key right after port.
        Files.writeString(app, Files.readString(Paths.get(APP))
            .replace("\"port\": \"18184\"", "\"port\": \"" + server.getLocalPort() + "\", \"useSSL\": \"true\""));
        // The listener never answers the handshake, so the job fails; any exception type is
        // accepted because only the first byte matters here.
        assertThrows(Exception.class, () -> Start.run(app.toString(), "test"));
        // first.get blocks until the background task has read the byte or given up.
        assertEquals(0x16, first.get()); // the first byte of a TLS handshake
    }
}
