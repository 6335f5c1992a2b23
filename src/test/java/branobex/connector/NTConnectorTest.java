/*
 * Runs NTConnector's jobs through Start.run with the example configuration and checks the printed
 * output or the thrown exception. Changes last beyond one call: a later Start.run sees an account
 * that an earlier call deleted. For that reason, tests that create accounts delete them again.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import branobex.host.Start;

/** NTConnector's jobs through the command-line host against the IQService stand-in. */
class NTConnectorTest {

    private static final String APP = "examples/iqservice-nt.json";

    @Test
    void testConfigurationChecksTheConnectionUser() throws Exception {
        // Test configuration must sign in as the configured connection user.
        assertTrue(Start.run(APP, "test").contains("Test configuration succeeded"));
    }

    @Test
    void iteratesAccountsPageByPageWithTheirStates() throws Exception {
        // pageSize 2: the third account comes in a second block, asked for under the request id
        String out = Start.run(APP, "iterate", "account");
        // Finding svc_backup means the second page was read as well.
        assertTrue(out.contains("account svc_backup {") && out.contains("objects"), out);
        // userFlags 531 has the disabled and locked bits
        assertTrue(out.contains("FullName=Mary Lee, IIQDisabled=true, IIQLocked=true"), out);
    }

    @Test
    void iteratesGroups() throws Exception {
        // Groups print with their description, the same way accounts do.
        assertTrue(Start.run(APP, "iterate", "group").contains("group Administrators {Description=Full control"));
    }

    @Test
    void getsOneAccountAndReportsAMissingOne() throws Exception {
        assertTrue(Start.run(APP, "get", "account", "jsmith").contains("account jsmith {Description=Accounts payable"));
        // An unknown group throws ObjectNotFoundException.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "group", "Nobody"));
    }

    @Test
    void provisionsAnAccountThroughItsLife() throws Exception {
        // The account goes through its whole life in one run: create, add a group, disable, read,
        // enable, set password, authenticate, delete.
        String out = Start.run(APP, "create", "account", "nt_t1", "FullName=Test One", "password=P1-pass", "groups+=Users",
            ",", "modify", "account", "nt_t1", "groups+=Backup Operators", ",", "disable", "account", "nt_t1",
            ",", "get", "account", "nt_t1", ",", "enable", "account", "nt_t1", ",", "setPassword", "account", "nt_t1", "P2-pass",
            ",", "authenticate", "nt_t1", "P2-pass", ",", "delete", "account", "nt_t1");
        // Disable sets userFlags to 2, which alone gives IIQDisabled=true. Groups keep the order
        // they were added in, and the password is not printed.
        assertTrue(out.contains("account nt_t1 {FullName=Test One, IIQDisabled=true, Name=nt_t1, groups=[Users, Backup Operators], userFlags=2}"), out);
        // Successful authentication here prints null, not the account.
        assertTrue(out.contains("Authenticated: null"), out);
        // This separate run no longer finds the account, so the delete in the earlier run took
        // effect.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", "nt_t1"));
    }

    @Test
    void aDeletedGroupLeavesItsMembersGroups() throws Exception {
        // The account is created as a member of a new group and of Users, and then the group is
        // deleted.
        String out = Start.run(APP, "create", "group", "nt_g1", ",", "create", "account", "nt_t2", "groups+=nt_g1", "groups+=Users",
            ",", "delete", "group", "nt_g1", ",", "get", "account", "nt_t2", ",", "delete", "account", "nt_t2");
        // The deleted group is gone from the account's groups, and Users remains.
        assertTrue(out.contains("account nt_t2 {Name=nt_t2, groups=[Users]}"), out);
    }

    @Test
    void aFailedRequestIsReportedOnItsResult() throws Exception {
        String out = Start.run(APP, "modify", "account", "jsmith", "groups+=Auditors");
        // An unknown group name fails the request and is reported in its result.
        assertTrue(out.contains("status=failed") && out.contains("The group name could not be found"), out);
    }

    @Test
    void aFailedRequestLeavesTheEarlierRequestCommitted(@TempDir Path dir) throws Exception {
        Path plan = dir.resolve("plan.json");
        // The plan holds two requests, a create and then a modify adding the unknown group
        // Auditors.
        Files.writeString(plan, "{\"requests\": ["
            + "{\"operation\": \"Create\", \"objectType\": \"account\", \"id\": \"nt_t4\", \"items\": [{\"name\": \"FullName\", \"op\": \"Set\", \"value\": \"Test Four\"}]},"
            + "{\"operation\": \"Modify\", \"objectType\": \"account\", \"id\": \"jsmith\", \"items\": [{\"name\": \"groups\", \"op\": \"Add\", \"value\": [\"Auditors\"]}]}]}");
        String out = Start.run(APP, "provision", plan.toString(), ",", "delete", "account", "nt_t4");
        // The create is committed before the modify fails, and the failure does not undo it; the
        // same run then deletes nt_t4.
        assertTrue(out.contains("Request nt_t4: ProvisioningResult[status=committed]\nRequest jsmith: ProvisioningResult[status=failed"), out);
    }

    @Test
    void authenticationWithAWrongPasswordOrALockedAccountFails() throws Exception {
        assertThrows(ConnectorException.class, () -> Start.run(APP, "authenticate", "jsmith", "wrong"));
        // userFlags=16 alone is enough to make the new account locked.
        Start.run(APP, "create", "account", "nt_t3", "password=P3-pass", "userFlags=16");
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(APP, "authenticate", "nt_t3", "P3-pass"));
        assertTrue(e.getMessage().contains("the account is locked"), e.getMessage());
        // Once unlocked, the same password authenticates, and the account is deleted in that same
        // run.
        assertTrue(Start.run(APP, "unlock", "account", "nt_t3", ",", "authenticate", "nt_t3", "P3-pass", ",", "delete", "account", "nt_t3")
            .contains("Authenticated: null"));
    }
}
