/*
 * Runs TopSecretConnector's test, iterate and get jobs through Start.run over a text extract, then
 * builds the connector directly to read an altered extract. It also checks a missing accountTypes
 * attribute and the connector's boolean coercion. Users come out as accounts with their
 * permissions, while profiles and groups come out as groups.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import branobex.host.Start;
import branobex.object.Application;

/** TopSecretConnector's jobs through the command-line host, then its record rules. */
class TopSecretConnectorTest {

    private static final String APP = "examples/files-topsecret.json";

    @Test
    void testConfigurationReadsTheExtract() throws Exception {
        assertTrue(Start.run(APP, "test").contains("Test configuration succeeded"));
    }

    @Test
    void iteratesUsersWithTheirPermissions() throws Exception {
        String out = Start.run(APP, "iterate", "account");
        assertTrue(out.contains("2 objects"), out);
        // the rights line and the facility line after the XA record make one permission
        assertTrue(out.contains("GROUP ACID=[SALESGRP], NAME=JANE DOE, PROFILE ACID=[PAYCLERK], "
                                + "directPermissions=[Permission[target=PAY.MASTER.FILE TSO, rights=READ,UPDATE]]}"), out);
        // the line after a rights line that is no facility is read as a record of its own
        assertTrue(out.contains("account ASMITH {ACID=ASMITH, ACID TYPE=USER, DATE CREATED=06/15/20, DATE LAST USED=12/01/24"), out);
    }

    @Test
    void iteratesProfilesAndGroupsButNotOtherTypes() throws Exception {
        String out = Start.run(APP, "iterate", "group");
        assertTrue(out.contains("2 objects") && out.contains("group PAYCLERK {") && out.contains("group SALESGRP {"), out);
        // No object named D001 may be printed, since only profiles and groups are iterated as
        // groups.
        assertTrue(!out.contains("D001 {"), out);
    }

    @Test
    void getsOneUser() throws Exception {
        assertTrue(Start.run(APP, "get", "account", "JDOE").contains("account JDOE {ACID=JDOE"));
    }

    @Test
    void aLastRightNotPaddedToItsWidthIsRead() throws Exception {
        String out = Start.run(APP, "get", "account", "ASMITH");
        // This user's rights line ends right after UPDATE with no padding, yet UPDATE is still
        // read as a right.
        assertTrue(out.contains("Permission[target=SALES.FORECAST, rights=READ,UPDATE]"), out);
    }

    @Test
    void blanksEndingPartWayThroughASlotAreNoRight(@TempDir Path dir) throws Exception {
        // READ and UPDATE each fill an eight-column slot, and CREATE plus two blanks fills a
        // third; the last two blanks fill only part of a fourth slot and must not be read as a
        // right, while CREATE is.
        Path file = Files.writeString(dir.resolve("extract.txt"), Files.readString(Path.of("examples/data/topsecret-extract.txt"))
            .replace("READ    UPDATE\n", "READ    UPDATE  CREATE    \n"));
        Application application = Start.application(Start.readJson(APP));
        // Only the file attribute changes, so accountTypes and the rest of the application stay as
        // configured.
        application.setAttribute("file", file.toString());
        Object user = new TopSecretConnector(application).getObject("account", "ASMITH", null);
        assertTrue(String.valueOf(user).contains("rights=READ,UPDATE,CREATE]"), String.valueOf(user));
    }

    @Test
    void accountTypesAreRequired() throws Exception {
        Map<String, Object> app = Start.readJson(APP);
        Application application = Start.application(app);
        // With accountTypes removed, iterateObjects fails with ConnectorException rather than
        // returning an iterator.
        application.getAttributes().remove("accountTypes");
        TopSecretConnector c = new TopSecretConnector(application);
        assertThrows(ConnectorException.class, () -> c.iterateObjects("account", null, null));
    }

    @Test
    void anyTextIsTrue() throws Exception {
        TopSecretConnector c = new TopSecretConnector(Start.application(Start.readJson(APP)));
        // Here, unlike RACFConnector, any non-blank text counts as true, even NO, while blanks
        // alone and null are false.
        assertTrue(c.coerceToBoolean("NO") && !c.coerceToBoolean("   ") && !c.coerceToBoolean(null));
    }
}
