/*
 * Runs the connector configuration through Start.run and checks user profile creation, changes,
 * listing and authentication, with jobs chained by "," arguments. Tests that create profiles
 * delete them at the end of the same run, so the server ends each test with the profiles it began
 * with. That keeps the listing checks and the repeat-listing comparison stable. Failures are
 * checked by exception type and, for a duplicate create, by the command text in the message.
 */
package eldevan.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import branobex.host.Start;
import eldevan.AuthenticationFailedException;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;

/**
 * IBMiConnector's jobs through the command-line host, with jt400 talking to the stand-in IBM i
 * host servers on loopback (the port mapper's port 449 needs root, as CI has).
 */
class IBMiConnectorTest {

    /**
     * Relative path, resolved against the working directory, so the tests run from the project
     * root.
     */
    private static final String APP = "examples/vendoropen-ibmi.json";

    @Test
    void provisionsReadsAndAuthenticatesUserProfiles() throws Exception {
        // The chain ends with a delete so TNEW does not survive into other tests; the get placed
        // after disable sees the disabled state.
        String out = Start.run(APP, "test", ",", "create", "account", "TNEW", "TEXT=Tia New", "PASSWORD=Start-pw1", "GRPPRF=SALES", ",",
            "modify", "account", "TNEW", "SUPGRPPRF+=ITGROUP", ",", "disable", "account", "TNEW", ",", "get", "account", "TNEW", ",",
            "enable", "account", "TNEW", ",", "setPassword", "account", "TNEW", "Next-pw22", ",", "authenticate", "TNEW", "Next-pw22", ",",
            "delete", "account", "TNEW");
        assertTrue(out.contains("Test connection succeeded"), out);
        // TEXT comes back upper-cased, and *disabled* mirrors STATUS=*DISABLED.
        assertTrue(out.contains("{STATUS=*DISABLED, USRPRF=TNEW, USRCLS=*USER, *disabled*=true, TEXT=TIA NEW, SUPGRPPRF=[ITGROUP]"), out);
        // A successful authenticate prints the profile it authenticated, here enabled again after
        // the enable job.
        assertTrue(out.contains("Authenticated: {STATUS=*ENABLED, USRPRF=TNEW"), out);
        // The chain's delete took effect, so a new run cannot find TNEW.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", "TNEW"));
    }

    @Test
    void removingASupplementalGroupKeepsTheOneWhoseNameItContains() throws Exception {
        // SALESX contains SALES in its name; removing SALESX must leave SALES in place, and both
        // new profiles are deleted at the end.
        String out = Start.run(APP, "create", "account", "SALESX", "TEXT=Sales extra", ",",
            "create", "account", "TSUB", "PASSWORD=Start-pw1", "SUPGRPPRF=[SALES,SALESX]", ",",
            "modify", "account", "TSUB", "SUPGRPPRF-=SALESX", ",", "get", "account", "TSUB", ",",
            "delete", "account", "TSUB", ",", "delete", "account", "SALESX");
        // TEXT prints empty because the create gave none.
        assertTrue(out.contains("USRPRF=TSUB, USRCLS=*USER, TEXT=, SUPGRPPRF=[SALES], "), out);
    }

    @Test
    void iteratesUsersAndGroupsWithTheirAuthorities() throws Exception {
        String out = Start.run(APP, "iterate", "account");
        assertTrue(out.contains("SPCAUT=[*JOBCTL], USRPRF=MJONES, USRCLS=*PGMR, TEXT=Mary Jones, SUPGRPPRF=[SALES]"), out);
        out = Start.run(APP, "iterate", "group");
        // The group listing holds group profiles only, not user profiles.
        assertTrue(out.contains("USRPRF=SALES") && out.contains("USRPRF=ITGROUP") && !out.contains("USRPRF=JSMITH"), out);
    }

    @Test
    void aSecondAggregationGivesWhatTheFirstGave() throws Exception {
        String once = Start.run(APP, "iterate", "account");
        // Exact equality: a second listing in the same run must print the same lines as the first.
        assertEquals(once + once, Start.run(APP, "iterate", "account", ",", "iterate", "account"));
    }

    @Test
    void wrongPasswordAndDisabledProfileDoNotAuthenticate() {
        assertThrows(AuthenticationFailedException.class, () -> Start.run(APP, "authenticate", "JSMITH", "wrong"));
        // The password is the profile's own, so the refusal comes from the profile being disabled.
        assertThrows(AuthenticationFailedException.class, () -> Start.run(APP, "authenticate", "BOLD", "Bold-pw1"));
    }

    @Test
    void anExistingProfileIsNotCreatedAgain() {
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(APP, "create", "account", "JSMITH", "PASSWORD=Other-pw1"));
        // The message quotes the failed command with the password masked.
        assertTrue(e.getMessage().contains("CRTUSRPRF USRPRF(JSMITH) PASSWORD(*********)"), e.getMessage());
    }

    @Test
    void aPasswordWithAQuoteIsSetAsGiven() throws Exception {
        // A quote inside the password must survive command building, so authenticating with the
        // same text succeeds.
        String out = Start.run(APP, "create", "account", "TQUOTE", "PASSWORD=Kim's-pw1", ",", "authenticate", "TQUOTE", "Kim's-pw1", ",",
            "delete", "account", "TQUOTE");
        assertTrue(out.contains("Authenticated: {STATUS=*ENABLED, USRPRF=TQUOTE"), out);
    }

    @Test
    void unknownProfileIsNotFound() {
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", "NOBODY"));
    }
}
