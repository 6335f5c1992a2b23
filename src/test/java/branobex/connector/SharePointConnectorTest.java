/*
 * Runs SharePointRWConnector and SharePointServerConnector through Start.run against an IQService
 * endpoint described by the two application files. The tests cover test, iteration, gets, group
 * membership changes and per-request provisioning results. Several jobs go into one call,
 * separated by lone commas, and the provision job reads a plan file written to a temporary
 * directory. Account names are domain backslash user, and Java string literals write that
 * backslash doubled.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import branobex.host.Start;

/** SharePointRWConnector's and SharePointServerConnector's jobs against the IQService stand-in. */
class SharePointConnectorTest {

    private static final String RW = "examples/iqservice-sharepoint-rw.json";
    private static final String SERVER = "examples/iqservice-sharepoint-server.json";

    @Test
    void testsAndIteratesASite() throws Exception {
        String out = Start.run(RW, "test", ",", "iterate", "account", ",", "iterate", "group");
        assertTrue(out.contains("Test configuration succeeded"), out);
        // The backslash in the account name is doubled only in the Java literal; the printed
        // output has one.
        assertTrue(out.contains("account ACME\\erin {Email=erin@acme.example, Groups=[Team Site Owners, Team Site Members], ID=12"), out);
        assertTrue(out.contains("group Team Site Visitors {"), out);
    }

    @Test
    void getsOneGroupAndReportsAMissingUser() throws Exception {
        assertTrue(Start.run(RW, "get", "group", "Team Site Owners").contains("group Team Site Owners {Description=Full control, ID=3"));
        assertThrows(ObjectNotFoundException.class, () -> Start.run(RW, "get", "account", "ACME\\nobody"));
    }

    @Test
    void provisionsGroupMemberships() throws Exception {
        // In one run the account is created into Visitors, moved from Visitors to Members, read
        // back and then deleted.
        String out = Start.run(RW, "create", "account", "ACME\\spt1", "Title=Test One", "Groups+=Team Site Visitors",
            ",", "modify", "account", "ACME\\spt1", "Groups+=Team Site Members", "Groups-=Team Site Visitors",
            ",", "get", "account", "ACME\\spt1", ",", "delete", "account", "ACME\\spt1");
        // The get between the modify and the delete must show Members alone, proving both the add
        // and the removal took effect.
        assertTrue(out.contains("account ACME\\spt1 {Groups=[Team Site Members], LoginName=ACME\\spt1, Title=Test One}"), out);
    }

    @Test
    void aFailedRequestLeavesTheEarlierRequestsResultAlone(@TempDir Path dir) throws Exception {
        Path plan = dir.resolve("plan.json");
        // Two Modify requests go into the plan; the backslash is escaped once for JSON and once
        // more for Java, so each id reaches the connector with a single backslash.
        Files.writeString(plan, "{\"requests\": ["
            + "{\"operation\": \"Modify\", \"id\": \"ACME\\\\dave\", \"items\": [{\"name\": \"Title\", \"value\": \"Dave D.\"}]},"
            + "{\"operation\": \"Modify\", \"id\": \"ACME\\\\nobody\", \"items\": [{\"name\": \"Title\", \"value\": \"No One\"}]}]}");
        String out = Start.run(RW, "provision", plan.toString());
        // The newline right after the first result shows that result ends there with no errors
        // attached, even though the second request, for an unknown user, fails afterwards.
        assertTrue(out.contains("Request ACME\\dave: ProvisioningResult[status=committed]\n"), out);
        assertTrue(out.contains("Request ACME\\nobody: ProvisioningResult[status=failed"), out);
    }

    @Test
    void serverConnectorTestsIteratesAndGets() throws Exception {
        String out = Start.run(SERVER, "test", ",", "iterate", "account", ",", "get", "group", "Portal Owners");
        assertTrue(out.contains("account ACME\\gina {Email=gina@acme.example, Groups=[Portal Owners], ID=22"), out);
        assertTrue(out.contains("group Portal Owners {Description=Full control, ID=7"), out);
    }

    @Test
    void serverConnectorReportsAttributeResults() throws Exception {
        // Three jobs: an attribute change, adding a group that does not exist, and a delete.
        String out = Start.run(SERVER, "modify", "account", "ACME\\frank", "Title=Frank F. Ford",
            ",", "modify", "account", "ACME\\gina", "Groups+=Nobody", ",", "delete", "account", "ACME\\frank");
        // The Server connector prints a result for each attribute request, labelled with the
        // attribute's name.
        assertTrue(out.contains("Title: ProvisioningResult[status=committed]"), out);
        assertTrue(out.contains("Group cannot be found (Nobody)"), out);
        // the connector itself refuses deletes
        assertTrue(out.contains("Operation - Delete is not supported by connector"), out);
    }
}
