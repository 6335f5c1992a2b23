/*
 * Drives the LotusDomino connector end to end through Start.run, which takes the configuration
 * path and a list of jobs separated by "," and returns all their printed output as one string.
 * Jobs in one call run in order and share the target's state, so a later job sees what an earlier
 * one created, changed or deleted. Each test then checks substrings of that output, or the
 * exception a job throws. Because of this, the expected text depends on the example data and on
 * the printed attributes coming in name order.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import branobex.host.Start;

/** LotusDomino's jobs through the command-line host against the in-memory Domino address book. */
class LotusDominoTest {

    /**
     * Every test uses this example configuration; the delta check in the aggregation test runs a
     * copy of it with pageSize changed from 2 to 10.
     */
    private static final String APP = "examples/iqservice-lotus-domino.json";

    @Test
    void testConfigurationSignsIn() throws Exception {
        // The test job signs in to the target and prints this line only when the check passes.
        assertTrue(Start.run(APP, "test").contains("Test configuration succeeded"));
    }

    @Test
    void getsAnAccountByNoteIdWithGroupsAndStates() throws Exception {
        // The ids 901 and 902 are note ids, which the get job accepts directly as an account's
        // identity.
        String out = Start.run(APP, "get", "account", "901", ",", "get", "account", "902");
        // The second argument of assertTrue puts the whole output into the failure message, so a
        // mismatch shows what was actually printed.
        assertTrue(out.contains("account 901 {FirstName=Lena, FullName=Lena Lind/Sales/Acme, Groups=[Sales]"), out);
        // a member of a deny group is disabled, CheckPassword 2 is locked
        assertTrue(out.contains("FullName=Omar Ortiz/Acme, Groups=[Sales, Terminations], IIQDisabled=true, IIQLocked=true"), out);
    }

    @Test
    void getsAnAccountByItsNameAndAGroup() throws Exception {
        // The account is looked up by its full hierarchical name, and the output shows it resolved
        // to note id 901.
        String out = Start.run(APP, "get", "account", "Lena Lind/Sales/Acme", ",", "get", "group", "Sales");
        assertTrue(out.contains("account 901 {"), out);
        assertTrue(out.contains("group Sales {GroupType=Mail only"), out);
        // A get for an unknown group throws ObjectNotFoundException out of Start.run instead of
        // printing a failed result.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "group", "Nobody"));
    }

    @Test
    void registersDisablesEnablesAndDeletesAUser() throws Exception {
        // The later jobs refer to note id 906, so the create must give the new user that id; the
        // certifier file and password are what registration needs.
        String out = Start.run(APP, "create", "account", "Tina Test/Acme", "FullName=Tina Test/Acme", "FirstName=Tina",
            "LastName=Test", "CertifierIDFile=/certs/acme.id", "CertifierPassword=cert-pass", "Groups=Sales",
            ",", "disable", "account", "906", ",", "get", "account", "906",
            ",", "enable", "account", "906", ",", "setPassword", "account", "906", "New-pass2",
            ",", "authenticate", "Tina Test/Acme", "New-pass2", ",", "delete", "account", "906", ",", "get", "group", "Sales");
        // The get that follows disable shows Terminations added next to Sales, and IIQDisabled
        // follows from that deny group.
        assertTrue(out.contains("Groups=[Sales, Terminations], IIQDisabled=true"), out);
        // Authentication succeeds with the password that setPassword set, so that change reached
        // the target before the delete.
        assertTrue(out.contains("Authenticated: account 906 {"), out);
        // After the delete, the Sales members are only the two existing users, and they are listed
        // in canonical CN=/OU=/O= form, while FullName uses the abbreviated slash form.
        assertTrue(out.contains("Members=[CN=Lena Lind/OU=Sales/O=Acme, CN=Omar Ortiz/O=Acme], NOTEID"), out);
    }

    @Test
    void aSetOfGroupsWithAListSetsExactlyThoseGroups() throws Exception {
        // The bracketed list replaces the whole group set rather than adding to it.
        String out = Start.run(APP, "modify", "account", "901", "Groups=[HR,LocalDomainAdmins]", ",", "get", "account", "901");
        assertTrue(out.contains("Request 901: ProvisioningResult[status=committed]"), out);
        // Sales is gone, and the groups print as LocalDomainAdmins before HR, not in the order
        // they were given.
        assertTrue(out.contains("account 901 {FirstName=Lena, FullName=Lena Lind/Sales/Acme, Groups=[LocalDomainAdmins, HR], "), out);
    }

    @Test
    void eachSetOfGroupsGoesToItsOwnUserWithTheRestOfItsRequest() throws Exception {
        // The plan holds two Modify requests, each with its own Groups Set, and the first also
        // sets InternetAddress.
        Path plan = Files.createTempFile("domino-plan", ".json");
        Files.writeString(plan, "{\"requests\": ["
            + "{\"operation\": \"Modify\", \"objectType\": \"account\", \"id\": \"901\", \"items\": ["
            + "{\"name\": \"Groups\", \"op\": \"Set\", \"value\": [\"LocalDomainAdmins\"]}, {\"name\": \"InternetAddress\", \"op\": \"Set\", \"value\": \"lena@example.com\"}]},"
            + "{\"operation\": \"Modify\", \"objectType\": \"account\", \"id\": \"900\", \"items\": ["
            + "{\"name\": \"Groups\", \"op\": \"Set\", \"value\": [\"Sales\"]}]}]}");
        // After provisioning, both accounts are read back in the same run.
        String out = Start.run(APP, "provision", plan.toString(), ",", "get", "account", "901", ",", "get", "account", "900");
        // Account 901 gets only LocalDomainAdmins plus its new address, so neither request's
        // groups leaked into the other's user.
        assertTrue(out.contains("FullName=Lena Lind/Sales/Acme, Groups=[LocalDomainAdmins], InternetAddress=lena@example.com, "), out);
        // Note id 900 is the admin user, and it now holds only Sales.
        assertTrue(out.contains("FullName=Domino Admin/Acme, Groups=[Sales], "), out);
    }

    @Test
    void aSecondAggregationInOneRunGivesWhatTheFirstGave() throws Exception {
        // Each job's output starts with an echo beginning "> ", so splitting on "> iterate " puts
        // any earlier text at index 0 and the four iterations at 1 to 4.
        String[] runs = Start.run(APP, "iterate", "group", ",", "iterate", "group", ",", "iterate", "account", ",", "iterate", "account").split("> iterate ");
        // The second aggregation must repeat the first exactly, so no paging position or delta
        // marker carries over between them.
        assertEquals(runs[1], runs[2]);
        assertEquals(runs[3], runs[4]);
        // all accounts on one page: the delta after the full run gives the changed account only
        Path app = Files.createTempFile("domino", ".json");
        // With a page size of 10, every account fits on one page.
        Files.writeString(app, Files.readString(Path.of(APP)).replace("\"pageSize\": \"2\"", "\"pageSize\": \"10\""));
        // Flow: a full iteration, a change to one account, then a delta iteration that should list
        // only that change.
        String out = Start.run(app.toString(), "iterate", "account", ",", "modify", "account", "901", "InternetAddress=lena@example.com",
            ",", "iterate", "account", "deltaAggregation=true");
        // The delta is the last job, so the output must end with 901's full record and a count of
        // 1.
        assertTrue(out.endsWith("deltaAggregation=true\naccount 901 {FirstName=Lena, FullName=Lena Lind/Sales/Acme, Groups=[Sales], "
            + "InternetAddress=lena@example.com, LastName=Lind, MailFile=mail/llind.nsf, NOTEID=901, ShortName=llind, "
            + "UserName=[CN=Lena Lind/OU=Sales/O=Acme, llind]}\n1 objects\n"), out);
    }

    @Test
    void aDeltaEndingOnAnEmptyPageLetsTheNextAggregationRun() throws Exception {
        // the two changed persons fill the first page; the changed groups leave the last page empty
        String[] runs = Start.run(APP, "iterate", "account", ",", "modify", "account", "900", "InternetAddress=adm@acme.example",
            ",", "modify", "account", "901", "Groups=[Sales,LocalDomainAdmins]", "FirstName=Lenna",
            ",", "iterate", "account", "deltaAggregation=true", ",", "iterate", "account").split("> iterate ");
        // runs[2] is the delta, which lists the two changed persons. runs[3] is the next full run,
        // which must still finish with all 3 accounts despite the delta ending on an empty page.
        assertTrue(runs[2].endsWith("\n2 objects\n") && runs[3].endsWith("\n3 objects\n"), runs[2] + runs[3]);
    }

    @Test
    void passwordsOperationsAndDeltasGoThroughTheIQService() throws Exception {
        // The second ID-file change repeats the current password Lind-id1, but the first change
        // already replaced it, so the second must fail. Operation=Update on 902 is an ordinary
        // attribute change that the final delta should pick up.
        String out = Start.run(APP, "iterate", "account", ",", "modify", "account", "901", "password=Vault-2", "RESET_PASSWORD=Yes",
            ",", "modify", "account", "901", "password=Lind-id2", "IDFilePath=/ids/llind.id", "IDFileCurrentPassword=Lind-id1",
            ",", "modify", "account", "901", "password=Lind-id3", "IDFilePath=/ids/llind.id", "IDFileCurrentPassword=Lind-id1",
            ",", "modify", "account", "902", "Operation=Update", "InternetAddress=omar@acme.example",
            ",", "iterate", "account", "deltaAggregation=true");
        // the ID file's password is the one the first change set
        assertTrue(out.contains("IDFileCurrentPassword=Lind-id1\nResult: ProvisioningResult[status=committed]")
            && out.contains("Errors returned from the IQService: Wrong password for the ID file /ids/llind.id"), out);
        // Only 902 appears in the delta, so the password and ID-file changes on 901 don't count as
        // changes there.
        assertTrue(out.endsWith("deltaAggregation=true\naccount 902 {FirstName=Omar, FullName=Omar Ortiz/Acme, Groups=[Sales, Terminations], "
            + "IIQDisabled=true, IIQLocked=true, InternetAddress=omar@acme.example, LastName=Ortiz, MailFile=mail/oortiz.nsf, NOTEID=902, "
            + "ShortName=oortiz, UserName=[CN=Omar Ortiz/O=Acme, oortiz]}\n1 objects\n"), out);
    }

    @Test
    void registrationWithoutACertifierFails() throws Exception {
        // No CertifierIDFile is given for this registration.
        String out = Start.run(APP, "create", "account", "Una Known/Acme", "FullName=Una Known/Acme", "LastName=Known");
        // The missing certifier shows up as a failed result in the output; the run does not throw.
        assertTrue(out.contains("status=failed") && out.contains("A certifier ID file is needed"), out);
    }

    @Test
    void authenticationWithAWrongPasswordFails() throws Exception {
        // A wrong password comes out of Start.run as a ConnectorException.
        assertThrows(ConnectorException.class, () -> Start.run(APP, "authenticate", "Lena Lind/Sales/Acme", "wrong"));
    }
}
