/*
 * Drives the HCM workers connector through Start.run with one example application file and checks
 * the printed text. The commands cover the connection test, a paged iteration of active workers,
 * single reads and modifications. Some runs chain commands with "," so that a change is read back
 * in the same run. A last test edits a copy of the file to check how a refused login is reported.
 */
package eldevan.connector.oraclefusionhcm;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import branobex.host.Start;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;

/** The HCM workers connector's jobs through the command-line host, against the stand-in workers service. */
class OracleFusionHCMConnectorTest {

    /**
     * Every test except the login test runs this example file as it stands.
     */
    private static final String HCM = "examples/websvc-oracle-hcm.json";

    @Test
    void testConnectionReachesTheWorkersService() throws Exception {
        assertTrue(Start.run(HCM, "test").contains("Test connection succeeded"));
    }

    @Test
    void iterateReadsActiveWorkersPageByPage() throws Exception {
        // a page holds two workers; the terminated worker 1004 is not an active worker
        String out = Start.run(HCM, "iterate", "account");
        // The four objects are the active workers only; terminated worker 1004 is filtered out of
        // the pages.
        assertTrue(out.contains("4 objects"), out);
        assertTrue(out.contains("PERSON_NUMBER=1005") && out.contains("WORKER_TYPE=C"), out);
        // Worker 1004 can still be read directly, which the next test shows, so its absence here
        // comes from the active-worker filter.
        assertFalse(out.contains("PERSON_NUMBER=1004"), out);
    }

    @Test
    void readMarksATerminatedWorkerDisabled() throws Exception {
        String active = Start.run(HCM, "get", "account", "1002");
        assertTrue(active.contains("*disabled*=false") && active.contains("ASSIGNMENT_NAME=E1002"), active);
        String terminated = Start.run(HCM, "get", "account", "1004");
        // A single read returns a terminated worker, flagged disabled and carrying its termination
        // date.
        assertTrue(terminated.contains("*disabled*=true") && terminated.contains("TERMINATION_DATE=2020-06-30"), terminated);
        // An unknown person number raises ObjectNotFoundException rather than printing an empty
        // result.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(HCM, "get", "account", "7777"));
    }

    @Test
    void updateWritesStandardAndCustomAttributes() throws Exception {
        // The modification mixes standard attributes, a custom "__c" attribute and NOT_SENT; the
        // "," then starts a get of the same worker.
        String out = Start.run(HCM, "modify", "account", "1003", "WORK_EMAIL=cara.cole@hcm.example.com",
                "WORK_MOBILE=555-7777", "EMP_CODE__c=EC-77", "NOT_SENT=x", ",", "get", "account", "1003");
        // Result[Committed] is printed for the modify before the get output.
        assertTrue(out.contains("Result[Committed]"), out);
        assertTrue(out.contains("WORK_EMAIL=cara.cole@hcm.example.com") && out.contains("EMP_CODE__c=EC-77"), out);
        // Modifying an unknown worker fails the same way a read does.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(HCM, "modify", "account", "7777", "WORK_EMAIL=a@b.c"));
    }

    @Test
    void aWrittenMobileNumberIsReadBack() throws Exception {
        // The modify is followed by a get and an iterate, so the new number should appear in both
        // outputs.
        String out = Start.run(HCM, "modify", "account", "1001", "WORK_MOBILE=555-0111", ",", "get", "account", "1001",
                ",", "iterate", "account");
        // once from get, once from iterate
        assertTrue(out.substring(out.indexOf("> get")).split("WORK_MOBILE=555-0111", -1).length == 3, out);
    }

    @Test
    void aRefusedLoginIsAConfigurationError() throws Exception {
        // copyWith writes a copy of the example file with the password text replaced, and the
        // original stays unchanged for the other tests.
        Path app = branobex.connector.webservices.WebServicesConnectorTest.copyWith(HCM, "\"password\": \"secret\"",
                "\"password\": \"wrong\"");
        // The refused login surfaces as InvalidConfigurationException from iterate, not as a
        // connection error.
        assertThrows(InvalidConfigurationException.class, () -> Start.run(app.toString(), "iterate", "account"));
    }
}
