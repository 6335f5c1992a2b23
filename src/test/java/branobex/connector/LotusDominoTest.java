package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import branobex.host.Start;

/** LotusDomino's jobs through the command-line host against the in-memory Domino address book. */
class LotusDominoTest {

    private static final String APP = "examples/iqservice-lotus-domino.json";

    @Test
    void testConfigurationSignsIn() throws Exception {
        assertTrue(Start.run(APP, "test").contains("Test configuration succeeded"));
    }

    @Test
    void getsAnAccountByNoteIdWithGroupsAndStates() throws Exception {
        String out = Start.run(APP, "get", "account", "901", ",", "get", "account", "902");
        assertTrue(out.contains("account 901 {FirstName=Lena, FullName=Lena Lind/Sales/Acme, Groups=[Sales]"), out);
        // a member of a deny group is disabled, CheckPassword 2 is locked
        assertTrue(out.contains("FullName=Omar Ortiz/Acme, Groups=[Sales, Terminations], IIQDisabled=true, IIQLocked=true"), out);
    }

    @Test
    void getsAnAccountByItsNameAndAGroup() throws Exception {
        String out = Start.run(APP, "get", "account", "Lena Lind/Sales/Acme", ",", "get", "group", "Sales");
        assertTrue(out.contains("account 901 {"), out);
        assertTrue(out.contains("group Sales {GroupType=Mail only"), out);
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "group", "Nobody"));
    }

    @Test
    void registersDisablesEnablesAndDeletesAUser() throws Exception {
        String out = Start.run(APP, "create", "account", "Tina Test/Acme", "FullName=Tina Test/Acme", "FirstName=Tina",
            "LastName=Test", "CertifierIDFile=/certs/acme.id", "CertifierPassword=cert-pass", "Groups=Sales",
            ",", "disable", "account", "906", ",", "get", "account", "906",
            ",", "enable", "account", "906", ",", "setPassword", "account", "906", "New-pass2",
            ",", "authenticate", "Tina Test/Acme", "New-pass2", ",", "delete", "account", "906", ",", "get", "group", "Sales");
        assertTrue(out.contains("Groups=[Sales, Terminations], IIQDisabled=true"), out);
        assertTrue(out.contains("Authenticated: account 906 {"), out);
        assertTrue(out.contains("Members=[CN=Lena Lind/OU=Sales/O=Acme, CN=Omar Ortiz/O=Acme], NOTEID"), out);
    }

    @Test
    void aSetOfGroupsWithAListSetsExactlyThoseGroups() throws Exception {
        String out = Start.run(APP, "modify", "account", "901", "Groups=[HR,LocalDomainAdmins]", ",", "get", "account", "901");
        assertTrue(out.contains("Request 901: ProvisioningResult[status=committed]"), out);
        assertTrue(out.contains("account 901 {FirstName=Lena, FullName=Lena Lind/Sales/Acme, Groups=[LocalDomainAdmins, HR], "), out);
    }

    @Test
    void registrationWithoutACertifierFails() throws Exception {
        String out = Start.run(APP, "create", "account", "Una Known/Acme", "FullName=Una Known/Acme", "LastName=Known");
        assertTrue(out.contains("status=failed") && out.contains("A certifier ID file is needed"), out);
    }

    @Test
    void authenticationWithAWrongPasswordFails() throws Exception {
        assertThrows(ConnectorException.class, () -> Start.run(APP, "authenticate", "Lena Lind/Sales/Acme", "wrong"));
    }
}
