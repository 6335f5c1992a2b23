/*
 * Runs DominoLDAPConnector's test, iterate and get jobs through Start.run with
 * examples/ldap-domino.json and checks the printed text. The checks cover accounts listed with
 * their group DNs, group types turned into names, a single get and a missing entry, rootDSE search
 * bases and a wrong bind password. Each variant is a copy of the example file with one exact text
 * replaced and written to a JUnit temp directory. If the replaced text stops matching the example,
 * the copy runs unchanged.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import branobex.host.Start;

/** DominoLDAPConnector's jobs through the command-line host against the in-memory directory. */
class DominoLDAPConnectorTest {

    private static final String APP = "examples/ldap-domino.json";

    @Test
    void testConfigurationBinds() throws Exception {
        assertTrue(Start.run(APP, "test").contains("Test configuration succeeded"));
    }

    @Test
    void iteratesAccountsInPagesWithTheirGroups() throws Exception {
        String out = Start.run(APP, "iterate", "account");
        assertTrue(out.contains("3 objects"), out);
        assertTrue(out.contains("dn=cn=Omar Ortiz,o=acme, groups=[cn=Sales,o=acme, cn=Terminations,o=acme]"), out);
    }

    @Test
    void iteratesGroupsWithTheirTypesNamed() throws Exception {
        String out = Start.run(APP, "iterate", "group");
        assertTrue(out.contains("DisplayName=Sales, GroupType=Mail only"), out);
        assertTrue(out.contains("DisplayName=Terminations, GroupType=Deny List only"), out);
        // a type outside 0 to 4
        assertTrue(out.contains("DisplayName=Legacy, GroupType=Unknown/Other"), out);
    }

    @Test
    void getsOneAccountAndReportsAMissingOne() throws Exception {
        assertTrue(Start.run(APP, "get", "account", "cn=Lena Lind,ou=Sales,o=acme")
            .contains("cn=[Lena Lind, llind], displayName=Lena Lind, dn=cn=Lena Lind,ou=Sales,o=acme, groups=[cn=Sales,o=acme]"));
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", "cn=Nobody,o=acme"));
    }

    @Test
    void aRootDSESearchBaseSearchesTheWholeDirectory(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        Path app = dir.resolve("rootdse.json");
        // The three search bases are replaced as one string, so their order and spacing must match
        // the example exactly. Each base gets a different case spelling of rootDSE, and each one
        // must still search the whole directory.
        Files.write(app, new String(Files.readAllBytes(Path.of(APP)))
            .replace("\"searchDN\": \"o=acme\", \"group.searchDN\": \"o=acme\", \"groupMemberSearchDN\": \"o=acme\"",
                     "\"searchDN\": \"rootDSE\", \"group.searchDN\": \"RootDSE\", \"groupMemberSearchDN\": \"rootdse\"").getBytes());
        // A lone comma separates jobs within one Start.run call, so the account and group
        // iterations both write to the one output string checked below.
        String out = Start.run(app.toString(), "iterate", "account", ",", "iterate", "group");
        assertTrue(out.contains("groups=[cn=Sales,o=acme]") && out.contains("4 objects"), out);
    }

    @Test
    void aWrongPasswordFailsTheTest(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        Path app = dir.resolve("wrong.json");
        // Every quoted Dom-admin in the file is replaced, which changes the bind password. The
        // test job must then raise AuthenticationFailedException rather than report success.
        Files.write(app, new String(Files.readAllBytes(Path.of(APP))).replace("\"Dom-admin\"", "\"wrong\"").getBytes());
        assertThrows(AuthenticationFailedException.class, () -> Start.run(app.toString(), "test"));
    }
}
