/*
 * Runs VMSConnector's test, iterate, get and authenticate jobs through Start.run over a SYSUAF
 * listing. It then checks how the connector fails on a listing it cannot open and on a record
 * holding two Username markers. For those checks the test swaps the file path, either in a copied
 * application file or on the Application itself. Parsing errors surface on the iterator's hasNext,
 * not when the iterator is created.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import branobex.host.Start;
import branobex.object.Application;
import branobex.tools.CloseableIterator;

/** VMSConnector's jobs through the command-line host, then the SYSUAF listing rules. */
class VMSConnectorTest {

    private static final String APP = "examples/files-vms.json";

    @Test
    void testConfigurationFindsAUser() throws Exception {
        assertTrue(Start.run(APP, "test").contains("Test configuration succeeded"));
    }

    @Test
    void iteratesTheUsersOfTheListing() throws Exception {
        String out = Start.run(APP, "iterate", "account");
        assertTrue(out.contains("3 objects"), out);
        // The UIC value keeps both the number pair and the bracketed name from the listing.
        assertTrue(out.contains("account SYSTEM {Account=SYSTEM, Authorized Privileges=[CMKRNL, CMEXEC, SYSNAM, SETPRV, TMPMBX, NETMBX]"), out);
        // privileges gather the authorized and the default ones; flags split into a list
        assertTrue(out.contains("Flags=[DisForce_Pwd_Change, DisPwdHis], Identifier=[SYS$NODE_ALPHA1], Owner=SYSTEM MANAGER, "
                                + "Privileges=[CMKRNL, CMEXEC, SYSNAM, SETPRV, TMPMBX, NETMBX], UIC=[1,4] ([SYSTEM])"), out);
    }

    @Test
    void getsOneUserWithItsAccessHours() throws Exception {
        String out = Start.run(APP, "get", "account", "JSMITH");
        // Access hours are kept as the listing's text, so each chart prints as its row of dashes
        // or hashes with the words between them.
        assertTrue(out.contains("Dialup Primary=-----  No access  ------, Flags=[DisMail], Identifier=[SALES_STAFF, REPORT_READERS], "
                                + "Network Primary=##### Full access ######, Network Secondary=-----  No access  ------"), out);
    }

    @Test
    void authenticationIsNotDoneByTheListing() throws Exception {
        // The listing holds no passwords, so authenticate returns no account and raises nothing,
        // which the host prints as null.
        assertTrue(Start.run(APP, "authenticate", "JSMITH", "secret").contains("Authenticated: null"));
    }

    @Test
    void unknownUserIsNotFound() {
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", "NOBODY"));
    }

    @Test
    void aListingThatCannotBeOpenedFailsWithTheReason(@TempDir Path dir) throws Exception {
        Path listing = Path.of("/proc/sys/vm/compact_memory"); // a file no one, root too, may read
        // The test is skipped wherever that path is not a regular file or can be read, as on
        // systems other than Linux.
        assumeTrue(Files.isRegularFile(listing) && !Files.isReadable(listing));
        Path app = dir.resolve("vms.json");
        // The application file is copied with only its listing path replaced, so the open failure
        // has to come back through Start.run.
        Files.writeString(app, Files.readString(Path.of(APP)).replace("examples/data/vms-sysuaf.lis", listing.toString()));
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(app.toString(), "iterate", "account"));
        assertTrue(e.getMessage().contains("Unable to open file " + listing), e.getMessage());
    }

    @Test
    void aRecordWithTwoUsernamesFails(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("SYSUAF.LIS");
        // Both Username lines come before the single blank line, so they fall into one record.
        Files.writeString(file, "Username: A                Owner:  X\nUsername: B                Owner:  Y\n\n");
        Application app = Start.application(Start.readJson(APP));
        app.setAttribute("file", file.toString());
        CloseableIterator<?> it = new VMSConnector(app).iterateObjects("account", null, null);
        // The listing is read only when hasNext is called, so that is where the failure surfaces,
        // wrapped in a RuntimeException with the parser's message on its cause.
        RuntimeException e = assertThrows(RuntimeException.class, it::hasNext);
        assertEquals("Multiple begin markers, Username within single record", e.getCause().getMessage());
    }
}
