/*
 * Runs the connector through StandInApps.app and run, building each application in a fresh
 * temporary directory from examples/jive.json. Tests cover people as accounts and groups through
 * listing, reads, changes and membership edits. A group read lists its members and administrators
 * by username, while a person read lists the ids of its groups. Tests that reuse one app string
 * see earlier changes, as the not-found checks after deletes show.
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

/** The Jive connector's jobs through the command-line host, each against its own stand-in Core API. */
public class JiveConnectorTest {

    /**
     * JUnit gives each test method a fresh directory and removes it afterwards.
     */
    @TempDir
    Path dir;

    /**
     * Settings are passed on as alternating names and values, as in jive("password", "wrong").
     */
    private String jive(Object... settings) throws Exception {
        return app(dir, "examples/jive.json", "host", settings);
    }

    @Test
    void testIterateAndReadPeopleAndGroups() throws Exception {
        String app = jive();
        // One app string is shared, so the later not-found check runs against the same
        // application.
        String out = run(app, "test , iterate account , iterate group , get group 3001");
        assertTrue(out.contains("Test connection succeeded"), out);
        // two people a page, the disabled one included, each with the groups it belongs to
        assertTrue(out.contains("familyName=Walker, groups=[3001], id=1002") && out.contains("4 objects"), out);
        assertTrue(out.contains("*disabled*=true, groups=[3002], id=1004"), out);
        // endsWith pins the group read as the output of the last job.
        assertTrue(out.endsWith("{members=[hwalker, iramos], name=Moderators, description=Community moderators, id=3001, administrators=[jiveadmin]}\n"), out);
        // An id no person has is not found.
        assertThrows(ObjectNotFoundException.class, () -> run(app, "get account 9999"));
    }

    @Test
    void createUpdateDisableEnableAndDeleteAPersonAndAGroup() throws Exception {
        String app = jive();
        // The person created with id x is addressed as 2001 afterwards, and the group created the
        // same way as 2002.
        String out = run(app, "create account x username=lnovak givenName=Lena familyName=Novak Email=lnovak@example.com *password*=Jive-Pass-1"
            + " groups=[3002] , modify account 2001 familyName=Novakova groups+=3001 groups-=3002 , disable account 2001 , get account 2001"
            + " , enable account 2001 , create group x name=Editors , modify group 2002 description=Senior , get group 2002 , delete account 2001"
            + " , delete group 2002");
        assertTrue(out.contains("familyName=Novak, formatted=Lena Novak, givenName=Lena, groups=[3002], id=2001"), out);
        assertTrue(out.contains("familyName=Novakova, formatted=Lena Novakova, givenName=Lena, groups=[3001], id=2001"), out);
        // Disabling keeps the person's group memberships.
        assertTrue(out.contains("*disabled*=true, groups=[3001], id=2001"), out);
        assertTrue(out.contains("{name=Editors, description=Senior, id=2002}"), out);
        // The chain deleted 2001, so a later run with the same app no longer finds it.
        assertThrows(ObjectNotFoundException.class, () -> run(app, "get account 2001"));
        // the username is taken, and a person needs a password
        assertThrows(ConnectorException.class, () -> run(app, "create account x username=hwalker *password*=x"));
        assertThrows(ConnectorException.class, () -> run(app, "create account x username=nopass"));
    }

    /**
     * groups= replaces the whole list. Setting 1002 to [3001,3002] and then back to [3001] removes
     * 3002 again, and 1004, already only in 3002, stays as it was.
     */
    @Test
    void aSetOfGroupsKeepsTheGroupsItNames() throws Exception {
        // each Set ends where the seed began
        String out = run(jive(), "modify account 1004 groups=[3002] , get account 1004 , modify account 1002 groups=[3001,3002]"
            + " , get group 3002 , modify account 1002 groups=[3001] , get account 1002");
        assertTrue(out.contains("givenName=Jun, groups=[3002], id=1004") && out.contains("*disabled*=true, groups=[3002], id=1004"), out);
        // Once added, the person's username is listed among the group's members.
        assertTrue(out.contains("givenName=Hana, groups=[3001, 3002], id=1002") && out.contains("{members=[jkim, hwalker], name=Partners"), out);
        assertTrue(out.contains("familyName=Walker, groups=[3001], id=1002"), out);
    }

    @Test
    void aConnectorReadsTheMembershipOfItsOwnServer() throws Exception {
        // Each jive() call builds its own application, so the change made here is not seen by the
        // read in the next run.
        run(jive(), "modify account 1004 groups=[3001]");
        String out = run(jive(), "get account 1004");
        assertTrue(out.contains("groups=[3002], id=1004"), out);
    }

    @Test
    void aWrongPasswordFailsTheTest() throws Exception {
        // A wrong password makes the test job throw rather than report success.
        assertThrows(ConnectorException.class, () -> run(jive("password", "wrong"), "test"));
    }
}
