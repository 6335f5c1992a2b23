/*
 * Drives the connector's test, iterate, get, create, modify and delete jobs through the
 * command-line host and checks the text the host prints. Each test makes its own application file
 * through StandInApps.app, which gives the example's service a free port of its own under the
 * JUnit temporary directory. Jobs in one command string are split at " , ", so a later job sees
 * what an earlier one in the same run changed. StandInApps.run splits the string at every space,
 * so no attribute value sent that way may contain a space.
 */
package eldevan.connector;

import static eldevan.connector.StandInApps.app;
import static eldevan.connector.StandInApps.run;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import branobex.host.Start;

import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;

/** The Dropbox connector's jobs through the command-line host, each against its own stand-in team API. */
public class DropBoxConnectorTest {

    /**
     * JUnit injects a fresh directory for each test method, so every test's application files live
     * apart.
     */
    @TempDir
    Path dir;

    /**
     * Settings come as name, value pairs; "host" is the setting whose port StandInApps.app
     * rewrites to the free one.
     */
    private String dropbox(Object... settings) throws Exception {
        return app(dir, "examples/dropbox.json", "host", settings);
    }

    @Test
    void testIterateAndReadMembersAndGroups() throws Exception {
        // The same file is kept for the failed get below, so that get reaches the same service and
        // data.
        String app = dropbox();
        String out = run(app, "test , iterate account , iterate group , get account dbmid:A3");
        assertTrue(out.contains("Test connection succeeded"), out);
        // three members two a page (the cursor carries on), each with its role and groups
        assertTrue(out.contains("{role=member_only, surname=Quade, groups=[g:G1, g:G2], team_member_id=dbmid:A3") && out.contains("3 objects"), out);
        // The whole group map is matched, so a change in key order or in any value fails this
        // line.
        assertTrue(out.contains("{group owners=[paul@example.com], group_name=Designers, group_id=g:G1, members=[paul@example.com, quinn@example.com], member_count=2}"), out);
        // An unknown member id makes the host throw instead of printing a failed result.
        assertThrows(ObjectNotFoundException.class, () -> run(app, "get account dbmid:A99"));
    }

    @Test
    void membersAndGroupsPageByCursor() throws Exception {
        // Two new members and one new group are added before both iterations run, so the
        // iterations span more than one page.
        String out = run(dropbox(), "create account x email=ann@example.com given_name=Ann , create account x email=bob@example.com given_name=Bob"
            + " , create group x group_name=Editors , iterate account , iterate group");
        // five members and three groups, two a page (memberpagesize): none is lost between pages
        assertTrue(out.contains("team_member_id=dbmid:A2,") && out.contains("team_member_id=dbmid:A11,") && out.contains("5 objects"), out);
        // The group iteration is the last job, so its count ends the output; g:G13 is the group
        // this run created.
        assertTrue(out.contains("group_id=g:G13,") && out.endsWith("3 objects\n"), out);
    }

    @Test
    void ownersAreMembersWhoseAccessIsOwner() throws Exception {
        // Start.run is given the words one by one because "group owners=[...]" holds a space,
        // which StandInApps.run would split into two words.
        String out = Start.run(dropbox(), "modify", "group", "g:G1", "group owners=[quinn@example.com]", ",", "modify", "group", "g:G1",
            "members=[paul@example.com,quinn@example.com,olivia@example.com]", ",", "get", "group", "g:G1");
        // paul is demoted and quinn made owner; naming the owner among the members adds only olivia
        assertTrue(!out.contains("Failed") && out.endsWith("{group owners=[quinn@example.com], group_name=Designers, group_id=g:G1,"
            + " members=[paul@example.com, quinn@example.com, olivia@example.com], member_count=3}\n"), out);
    }

    @Test
    void createUpdateAndDeleteMembersAndGroups() throws Exception {
        // One file serves both runs, so the duplicate-member create at the end meets the members
        // the first run left.
        String app = dropbox();
        // The new member receives id dbmid:A11, and the later modify, get and delete jobs in the
        // run use that id and g:G12.
        String out = run(app, "create account x email=rosa@example.com given_name=Rosa surname=Reyes groups=[g:G2] role=team_admin"
            + " , modify account dbmid:A11 given_name=Rosalind groups+=g:G1 groups-=g:G2 role=member_only , create group x group_name=Reviewers"
            + " , modify group g:G12 members=[paul@example.com,quinn@example.com] , get group g:G12"
            + " , delete group g:G12 , delete account dbmid:A11 , iterate account");
        assertTrue(out.contains("groups=[g:G2], membership_type=full, role=team_admin, status=active, surname=Reyes, team_member_id=dbmid:A11"), out);
        assertTrue(out.contains("given_name=Rosalind, groups=[g:G1], membership_type=full, role=member_only"), out);
        // Right after creation the group has no members; the modify that follows gives it two.
        assertTrue(out.contains("object={group_id=g:G12, group_name=Reviewers, member_count=0}"), out);
        assertTrue(out.contains("{group_name=Reviewers, group_id=g:G12, members=[quinn@example.com, paul@example.com], member_count=2}"), out);
        // Only the output after the last "> iterate" is searched, so the deleted member may still
        // appear in earlier jobs; the count returns to 3 after one create and one delete.
        assertTrue(out.endsWith("3 objects\n") && !out.substring(out.lastIndexOf("> iterate")).contains("rosa@"), out);
        // a member whose e-mail is on the team already
        assertTrue(run(app, "create account x email=paul@example.com given_name=P").contains("Result[Failed, messages=[err_msg_dropbox_member_add_exception_409]]"));
    }

    @Test
    void aWrongTokenFailsTheTest() throws Exception {
        // The connector must reject the replaced access token by throwing, not by printing a
        // failure.
        assertThrows(ConnectorException.class, () -> run(dropbox("accesstoken", "wrong"), "test"));
    }
}
