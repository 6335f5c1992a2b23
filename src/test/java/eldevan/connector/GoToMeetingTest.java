/*
 * Checks the connector's test, iterate, get, create, disable, enable and delete jobs through the
 * command-line host, reading the printed results. g2m builds each application file with its own
 * free port, and later jobs in a run see earlier changes. Modify is expected to throw, and a wrong
 * token fails the test job.
 */
package eldevan.connector;

import static eldevan.connector.StandInApps.app;
import static eldevan.connector.StandInApps.run;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;

/** The GoToMeeting connector's jobs through the command-line host, each against its own stand-in API. */
public class GoToMeetingTest {

    @TempDir
    Path dir;

    /**
     * "goToMeetingUrl" is the setting whose port is swapped; the settings arguments come as name,
     * value pairs.
     */
    private String g2m(Object... settings) throws Exception {
        return app(dir, "examples/goto-meeting.json", "goToMeetingUrl", settings);
    }

    @Test
    void testIterateAndReadOrganizersAndGroups() throws Exception {
        String app = g2m();
        String out = run(app, "test , iterate account , iterate group , get account 203");
        assertTrue(out.contains("Test connection succeeded"), out);
        // the organizers of every group
        assertTrue(out.contains("Email=ben.baker@example.com, FirstName=Ben, Groups=101, OrganizerKey=202") && out.contains("3 objects"), out);
        assertTrue(out.contains("{GroupName=Support, GroupStatus=active, GroupKey=102, NumberOfOrganizers=1, ParentKey=101}"), out);
        // "get account 203" is the last job, so the disabled organizer's map ends the output.
        assertTrue(out.endsWith("Groups=102, OrganizerKey=203, GroupKey=102, *disabled*=true, LastName=Cole}\n"), out);
        assertThrows(ObjectNotFoundException.class, () -> run(app, "get account 999"));
    }

    @Test
    void createDisableEnableDeleteAndNoUpdate() throws Exception {
        String app = g2m();
        // Disabling and enabling organizer 202 and deleting 201 all run against the same service
        // in one run.
        String out = run(app, "create account x organizerEmail=dana.diaz@example.com Groups=102 , disable account 202 , get account 202"
            + " , enable account 202 , delete account 201 , iterate account");
        assertTrue(out.contains("FirstName=Dana, GroupKey=102, Groups=102, LastName=Diaz, MaximumAttendeesAllowed=26, OrganizerKey=301"), out);
        assertTrue(out.contains("{Status=suspended, MaximumAttendeesAllowed=26, Email=ben.baker@example.com"), out);
        // After one create and one delete the count is back at three, and the deleted organizer is
        // absent from the last iteration.
        assertTrue(out.endsWith("3 objects\n") && !out.substring(out.lastIndexOf("> iterate")).contains("ann.archer"), out);
        // Modify is not supported for accounts here, so the host throws.
        assertThrows(ConnectorException.class, () -> run(app, "modify account 202 Status=active"));
        // the organizer's e-mail is taken already
        assertThrows(ConnectorException.class, () -> run(app, "create account x organizerEmail=ben.baker@example.com Groups=101"));
    }

    @Test
    void aSecondAggregationReadsTheLastGroupToo() throws Exception {
        // With pageSize 1 the three organizers take three pages in each run of iterate account.
        String out = run(g2m("pageSize", 1), "iterate account , iterate account");
        // Neither iteration may stop at two, and the output must end with the last organizer and a
        // count of three.
        assertTrue(out.endsWith("LastName=Cole}\n3 objects\n") && !out.contains("2 objects"), out);
    }

    @Test
    void aWrongTokenFailsTheTest() throws Exception {
        // Overriding the token setting makes the test job throw.
        assertThrows(ConnectorException.class, () -> run(g2m("token", "wrong"), "test"));
    }
}
