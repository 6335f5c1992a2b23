/*
 * Exercises the device-management connector through Start.run with two application files: one for
 * role members and roles, one for handhelds and policy sets. It checks the printed output and the
 * exceptions thrown. Before any test, the JVM-wide default HTTPS socket factory is replaced by one
 * that trusts the certificates of a PKCS12 store from the examples folder. After all tests the
 * saved factory is put back, so every test in the class shares that trust setting. Tests cover
 * repeatable aggregation, paging order, policy mapping, unlock and delete, per-request plan
 * results and how an unreachable console is reported.
 */
package branobex.connector.goodMobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import branobex.connector.ConnectorException;
import branobex.connector.ObjectNotFoundException;
import branobex.host.Start;

/**
 * Good Mobile Control: role members and roles through the main application, handhelds and policy
 * sets through its proxied child, on the HTTPS stand-in (trusted for these tests only).
 */
class GoodConnectorTest {

    private static final String USERS = "examples/devices-good.json";
    /**
     * The DEVICES file refers to the USERS file by this exact path text; the unreachable-console
     * test replaces that text to point it at a modified copy.
     */
    private static final String DEVICES = "examples/devices-good-devices.json";

    /**
     * Holds the default factory from before the swap, restored in trustAsBefore; it is static
     * because the JUnit all-tests hooks are static.
     */
    private static SSLSocketFactory previous;

    @BeforeAll
    static void trustTheStandIn() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("examples/data/good-standin.p12")) {
            // The store is opened with its fixed password and used only as a source of trusted
            // certificates.
            store.load(in, "standin".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // No key managers are given, so no client certificate is offered; a null SecureRandom
        // leaves the choice to the default.
        ssl.init(null, tmf.getTrustManagers(), null);
        // The setter changes the default for every HttpsURLConnection opened later in this JVM, so
        // the old value must be saved first.
        previous = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    @AfterAll
    static void trustAsBefore() {
        HttpsURLConnection.setDefaultSSLSocketFactory(previous);
    }

    @Test
    void roleMembersCarryTheGuidsOfAllTheirRoles() throws Exception {
        // A connection test and an account aggregation run in one invocation.
        String out = Start.run(USERS, "test", ",", "iterate", "account");
        // A role member's Roles lists the GUIDs of both roles it holds.
        assertTrue(out.contains("account ce-1 {Alias=jsmith") && out.contains("Roles=[role-1, role-2]}"), out);
        assertTrue(out.contains("account ce-2 {") && out.contains("2 objects"), out);
        // Roles are read as groups keyed by their GUID, which also appears among the attributes.
        assertTrue(Start.run(USERS, "iterate", "group").contains("group role-2 {Description=Device support, GUID=role-2, Name=Helpdesk}"));
    }

    @Test
    void aSecondAggregationGivesWhatTheFirstGave() throws Exception {
        String once = Start.run(USERS, "iterate", "account");
        // Two aggregations in one run must print exactly twice the text of one, so a second pass
        // neither loses nor repeats objects. The same is checked for the handheld application.
        assertEquals(once + once, Start.run(USERS, "iterate", "account", ",", "iterate", "account"));
        once = Start.run(DEVICES, "iterate", "account");
        assertEquals(once + once, Start.run(DEVICES, "iterate", "account", ",", "iterate", "account"));
        // A get of a policy set must still work after an aggregation in the same run, and its line
        // must end the output.
        assertTrue(Start.run(DEVICES, "iterate", "account", ",", "get", "group", "ps-1").endsWith("Name=Default Policy}\n"));
    }

    @Test
    void handheldsArePagedByEmailWithTheirApplications() throws Exception {
        String out = Start.run(DEVICES, "iterate", "account");
        assertTrue(out.contains("account hh-1 {Applications=[Good Work, Good Access]") && out.contains("System Identifier=hh-1"), out);
        // hh-3 must print before hh-1, the order the paging by email gives this data, and three
        // handhelds are counted.
        assertTrue(out.indexOf("account hh-3") < out.indexOf("account hh-1") && out.contains("3 objects"), out);
    }

    @Test
    void enrollmentMapsThePolicyNameAndPolicyChangesFallBackToTheDefault() throws Exception {
        // Lists policy sets, enrolls a device with a policy given by name, then adds and removes a
        // policy set by id on hh-1.
        String out = Start.run(DEVICES, "iterate", "group", ",",
            "create", "account", "kw", "DN=CN=Bruce Wayne,OU=Users,DC=example,DC=com", "Policy Set=Executive", ",",
            "modify", "account", "hh-1", "Policy Set+=ps-2", ",", "modify", "account", "hh-1", "Policy Set-=ps-2");
        assertTrue(out.contains("group ps-1 {Default=true"), out);
        // Enrollment is queued rather than committed, and its result is printed under the
        // request's id.
        assertTrue(out.contains("Policy Set=Executive\nResult: null\nRequest kw: ProvisioningResult[status=queued]"), out);
        assertTrue(out.contains("Policy Set+=ps-2\nResult: null\n  Policy Set: ProvisioningResult[status=committed]"), out);
        // The removal commits, and the later get shows hh-1 back on ps-1, the set printed above
        // with Default=true.
        assertTrue(out.contains("Policy Set-=ps-2\nResult: null\n  Policy Set: ProvisioningResult[status=committed]"), out);
        String hh1 = Start.run(DEVICES, "get", "account", "hh-1");
        assertTrue(hh1.contains("Policy Set=ps-1"), hh1);
    }

    @Test
    void unlockNeedsTheDevicesOwnIdAndDeleteWipesThenDisables() throws Exception {
        // Unlocks hh-2 three times: with its own device id, with another device's id and with no
        // device id. Then deletes hh-3 with a full wipe.
        String out = Start.run(DEVICES, "unlock", "account", "hh-2", "Device ID=DEV-0002", ",",
            "unlock", "account", "hh-2", "Device ID=DEV-0001", ",", "unlock", "account", "hh-2", "Reason=lost", ",",
            "delete", "account", "hh-3", "Wipe=Entire Device");
        assertTrue(out.contains("Device ID=DEV-0002\nResult: null\nRequest hh-2: ProvisioningResult[status=committed]"), out);
        // Each failed unlock prints its own message, and the run still goes on to the later steps.
        assertTrue(out.contains("Device ID DEV-0001 does not belong to handheld hh-2"), out);
        assertTrue(out.contains("Unable to find Device ID in account attributes"), out);
        assertTrue(out.endsWith("Wipe=Entire Device\nResult: null\nRequest hh-3: ProvisioningResult[status=committed]\n"), out);
        // After the delete, hh-3 can no longer be read.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(DEVICES, "get", "account", "hh-3"));
    }

    @Test
    void eachRequestOfAPlanKeepsItsOwnResult() throws Exception {
        // A temporary plan file, removed in the finally block even when an assertion fails.
        Path plan = Files.createTempFile("good-plan", ".json");
        try {
            Files.writeString(plan, "{\"requests\": ["
                + "{\"operation\": \"Unlock\", \"id\": \"hh-2\", \"items\": [{\"name\": \"Device ID\", \"value\": \"DEV-0001\"}]},"
                + "{\"operation\": \"Unlock\", \"id\": \"hh-1\", \"items\": [{\"name\": \"Device ID\", \"value\": \"DEV-0001\"}]}]}");
            String out = Start.run(DEVICES, "provision", plan.toString());
            // (?s) lets .* span lines, while [^\n]* keeps hh-2's failure message on the same line
            // as its status. The next check shows that this failure does not keep hh-1's unlock
            // from committing.
            assertTrue(out.matches("(?s).*Request hh-2: ProvisioningResult\\[status=failed, [^\\n]*Device ID DEV-0001 does not belong to handheld hh-2.*"), out);
            assertTrue(out.contains("Request hh-1: ProvisioningResult[status=committed]"), out);
        } finally {
            Files.delete(plan);
        }
    }

    @Test
    void enrollmentWithoutADnFailsAndTheUserApplicationProvisionsNothing() throws Exception {
        // Without a DN the create fails with a printed message rather than an exception. The user
        // application instead throws on a role removal.
        String out = Start.run(DEVICES, "create", "account", "x", "Policy Set=ps-1");
        assertTrue(out.contains("Unable to find DN in account attributes"), out);
        assertThrows(UnsupportedOperationException.class, () -> Start.run(USERS, "modify", "account", "ce-1", "Roles-=role-1"));
    }

    @Test
    void aConsoleThatCannotBeReachedIsNotAMissingDevice() throws Exception {
        Path users = Files.createTempFile("good-down", ".json");
        Path devices = Files.createTempFile("good-devices-down", ".json");
        try {
            // A copy of the users file with only its port setting changed.
            Files.writeString(users, Files.readString(Path.of(USERS)).replace("\"port\": 18183,", "\"port\": 18199,"));
            // The devices copy is made to name the users copy, so the get reaches the console
            // through the changed port.
            Files.writeString(devices, Files.readString(Path.of(DEVICES)).replace(USERS, users.toString()));
            ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(devices.toString(), "get", "account", "hh-1"));
            // The failure must be a ConnectorException but not ObjectNotFoundException, so a
            // console that cannot be reached does not read as an absent device.
            assertFalse(e instanceof ObjectNotFoundException, e.toString());
        } finally {
            Files.delete(users);
            Files.delete(devices);
        }
    }
}
