/*
 * Runs LDIFConnector's test, iterate and get jobs through Start.run on examples/files-ldif.json.
 * Accounts and groups are read from separate LDIF files, and accounts list their groups in
 * uniqueMember. The output checks cover skipped malformed lines, base64 and folded values,
 * membership when the account attribute is single-valued, and a value that cannot be decoded. The
 * last test builds LDIFConnector directly and reads one entry with decoding turned off.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import branobex.host.Start;
import branobex.object.Application;

/** LDIFConnector's jobs through the command-line host, then its decoding rule. */
class LDIFConnectorTest {

    private static final String APP = "examples/files-ldif.json";
    /**
     * The DN of the account whose description is base64 in the file and which belongs to both the
     * sales and the finance group.
     */
    private static final String JDOE = "uid=jdoe,ou=people,dc=example,dc=com";

    @Test
    void testConfigurationReadsAnEntry() throws Exception {
        assertTrue(Start.run(APP, "test").contains("Test configuration succeeded"));
    }

    @Test
    void iteratesEntriesWithTheirGroups() throws Exception {
        String out = Start.run(APP, "iterate", "account");
        // the line without a colon is passed over
        assertTrue(out.contains("3 objects"), out);
        // a base64 value is decoded, a folded one joined, and the groups come from the group file
        assertTrue(out.contains("account " + JDOE + " {cn=Jane Doe, description=Payroll and finance"), out);
        assertTrue(out.contains("title=Senior Accountant in the Payroll and Finance Department of the Northern Region"), out);
        assertTrue(out.contains("uniqueMember=[cn=sales,ou=groups,dc=example,dc=com, cn=finance,ou=groups,dc=example,dc=com]"), out);
    }

    @Test
    void iteratesGroups() throws Exception {
        String out = Start.run(APP, "iterate", "group");
        assertTrue(out.contains("2 objects"), out);
        assertTrue(out.contains("description=Finance staff, dn=cn=finance,ou=groups,dc=example,dc=com, uniqueMember=["
                                + JDOE + ", uid=bwhite,ou=people,dc=example,dc=com]"), out);
    }

    @Test
    void groupsKeepAllMembersWhenTheAccountAttributeIsSingle() throws Exception {
        Path app = Files.createTempFile("ldif", ".json");
        app.toFile().deleteOnExit();
        // replaceFirst removes multi true from the first uniqueMember definition, which makes the
        // account attribute single-valued while the group attribute keeps its lists.
        Files.writeString(app, Files.readString(Path.of(APP))
            .replaceFirst("\\{\"name\": \"uniqueMember\", \"multi\": true\\} \\] \\},", "{\"name\": \"uniqueMember\"} ] },"));
        String out = Start.run(app.toString(), "iterate", "account", ",", "iterate", "group");
        // Bwhite, who is in one group, still gets a bracketed list, and the finance group keeps
        // both of its members.
        assertTrue(out.contains("uid=bwhite, uniqueMember=[cn=finance,ou=groups,dc=example,dc=com]"), out);
        assertTrue(out.contains("uniqueMember=[" + JDOE + ", uid=bwhite,ou=people,dc=example,dc=com]"), out);
    }

    @Test
    void aValueThatCannotBeDecodedFailsTheRead(@TempDir Path dir) throws Exception {
        Path users = dir.resolve("users.ldif");
        // The double colon marks jcut's description as base64, but its value cannot be decoded, so
        // reading the file must throw for the whole iteration.
        Files.writeString(users, "dn: uid=asmith,ou=people,dc=example,dc=com\nuid: asmith\n\n"
            + "dn: uid=jcut,ou=people,dc=example,dc=com\nuid: jcut\ndescription:: UGF5Q\n\n"
            + "dn: uid=bwhite,ou=people,dc=example,dc=com\nuid: bwhite\n");
        Path app = dir.resolve("app.json");
        // Only the users file path is swapped, so groups still come from the example group file.
        Files.writeString(app, Files.readString(Path.of(APP)).replace("examples/data/ldif-users.ldif", users.toString()));
        assertThrows(RuntimeException.class, () -> Start.run(app.toString(), "iterate", "account"));
    }

    @Test
    void getsOneEntry() throws Exception {
        assertTrue(Start.run(APP, "get", "account", "uid=bwhite,ou=people,dc=example,dc=com").contains("cn=Beth White"));
    }

    @Test
    void decodingCanBeTurnedOff() throws Exception {
        Application app = Start.application(Start.readJson(APP));
        app.setAttribute("disableDecoding", true);
        // With disableDecoding set, the raw text after the attribute name's first colon comes
        // back, including the second colon and the undecoded value.
        assertEquals(": UGF5cm9sbCBhbmQgZmluYW5jZQ==",
                     new LDIFConnector(app).getObject("account", JDOE, null).getAttribute("description"));
    }
}
