/*
 * Runs the connector against an application built by StandInApps.app from examples/duo.json, a
 * temporary directory and optional name and value settings. Jobs run through StandInApps.run,
 * which takes them as one string with " , " between jobs. Tests cover users, administrators and
 * groups through listing, reads, changes and plan files, and check that bad input ends in the
 * matching exception type. Tests that reuse one app string see each other's changes, as the delete
 * check after a chain shows.
 */
package eldevan.connector.Duo;

import static eldevan.connector.StandInApps.app;
import static eldevan.connector.StandInApps.run;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;

/** The Duo connector's jobs through the command-line host, each against its own stand-in Admin API. */
public class DuoConnectorTest {

    /**
     * JUnit gives each test method a fresh directory and removes it afterwards.
     */
    @TempDir
    Path dir;

    /**
     * Settings are passed on as alternating names and values, as in duo("userPageSize", 0).
     */
    private String duo(Object... settings) throws Exception {
        return app(dir, "examples/duo.json", "host", settings);
    }

    @Test
    void testIterateAndReadUsersAdministratorsAndGroups() throws Exception {
        String out = run(duo(), "test , iterate account , iterate group , get account DEA1");
        assertTrue(out.contains("Test connection succeeded"), out);
        // four users two a page, the administrator topping up the last page
        assertTrue(out.contains("groups=DGA1, phones=+15555550101, realname=Jane Smith") && out.contains("5 objects"), out);
        // *disabled* and *locked* are status attributes, each true for at least one listed user.
        assertTrue(out.contains("*disabled*=true") && out.contains("*locked*=true"), out);
        // Administrators are listed as accounts too, marked by user_type=Administrator and
        // identified by user_id.
        assertTrue(out.contains("{user_type=Administrator, role=Owner, user_id=DEA1, *disabled*=false, phones=+15555550199"), out);
        assertTrue(out.contains("{group_id=DGA1, name=Engineering") && out.contains("3 objects"), out);
        // An id that neither a user nor an administrator has is not found.
        assertThrows(ObjectNotFoundException.class, () -> run(duo(), "get account DU999"));
    }

    @Test
    void createUpdateEnableDisableUnlockSetPasswordAndDelete() throws Exception {
        // Reusing the same app string keeps state across runs, which the not-found check after the
        // chain relies on.
        String app = duo();
        // The create is given x as its id, but the jobs after it address the new user as DU101.
        String out = run(app, "create account x username=mlee email=mlee@example.com groups=[DGA1,DGA3] phones=[+15555550177]"
            + " , modify account DU101 groups+=DGA2 groups-=DGA1 phones+=+15555550101 , disable account DU101 , get account DU101"
            + " , enable account DU101 , unlock account DUA4 , get account DUA4 , setPassword account DEA1 N3w-Admin-Pass"
            + " , delete account DU101 , modify account DEA1 email=alice.new@example.com , get account DEA1");
        assertTrue(out.contains("groups=[DGA1, DGA3], is_enrolled=false"), out);
        // a phone number another user has is shared rather than refused
        assertTrue(out.contains("messages=[Shared phone : This phone +15555550101 is attached to multiple users]"), out);
        // groups-= removed DGA1 and groups+= appended DGA2 after DGA3; phones+= appended the
        // shared number.
        assertTrue(out.contains("*disabled*=true, groups=[DGA3, DGA2], phones=[+15555550177, +15555550101]"), out);
        assertTrue(out.contains("user_id=DUA4, created=Sat Jul 22 04:26:40 UTC 2023, *disabled*=false"), out);
        // an administrator is updated like a user (its status is read first)
        assertTrue(out.endsWith("email=alice.new@example.com, status=Active, username=Alice Admin}\n"), out);
        // The chain deleted DU101, so a later run with the same app no longer finds it.
        assertThrows(ObjectNotFoundException.class, () -> run(app, "get account DU101"));
        // a user has no password in Duo
        assertThrows(ConnectorException.class, () -> run(app, "setPassword account DUA1 x"));
    }

    /**
     * Passing groups and id as a setting pair must make the read fail rather than return the user
     * without that attribute.
     */
    @Test
    void anAttributeThatCannotBeReadFailsTheRead() throws Exception {
        // the groups of a user carry no field "id"
        assertThrows(ConnectorException.class, () -> run(duo("groups", "id"), "get account DUA1"));
    }

    @Test
    void provisionAPlanOfUsersAndAdministrators() throws Exception {
        // The plan prints each request with its result; the reads after it show the plan's effect
        // on a user and on a new administrator.
        String out = run(duo(), "provision examples/data/duo-plan.json , get account DUA2 , get account DE102");
        assertTrue(out.contains("\"id\": \"kpatel\"") && out.contains("username=kpatel}]"), out);
        assertTrue(out.contains("Result[Committed, object={*disabled*=false, email=olga.admin@example.com, phones=+15555550188, role=Basic, status=Active, user_id=DE102"), out);
        // the unknown user's delete counts as done, the unknown status fails its request only
        assertTrue(out.contains("\"id\": \"DU999\", \"items\": null} Result[Committed]"), out);
        // The service's 400 error is kept in the failed request's messages, while the other
        // requests still commit.
        assertTrue(out.contains("Result[Failed, messages=[eldevan.ConnectorException: 400 40002 Invalid request parameters: status]]"), out);
        assertTrue(out.contains("realname=Robert Jones, lastname=Jones, is_enrolled=true, user_type=User, user_id=DUA2, "
            + "email=bjones@example.com, username=bjones, status=disabled}"), out);
    }

    @Test
    void systemItemsOfACreateApplyToTheNewId() throws Exception {
        // The plan creates a user with *disabled* true and an administrator with *password* and
        // *disabled*, both under ids the service does not use.
        Path plan = Files.writeString(dir.resolve("plan.json"), "{\"requests\": ["
            + "{\"operation\": \"Create\", \"objectType\": \"account\", \"id\": \"omar\", \"items\": [{\"name\": \"username\", \"value\": \"omar\"},"
            + " {\"name\": \"*disabled*\", \"value\": true}]},"
            + "{\"operation\": \"Create\", \"objectType\": \"account\", \"id\": \"Omar Admin\", \"items\": [{\"name\": \"user_type\", \"value\": \"Administrator\"},"
            + " {\"name\": \"name\", \"value\": \"Omar Admin\"}, {\"name\": \"email\", \"value\": \"omar.admin@example.com\"},"
            + " {\"name\": \"phones\", \"value\": \"+15555550166\"}, {\"name\": \"*password*\", \"value\": \"Omar-Adm1n\"},"
            + " {\"name\": \"*disabled*\", \"value\": true}]}]}");
        String out = run(duo(), "provision " + plan + " , get account DU101");
        // The user created from the plan is read as DU101 and shows the disabled status set by the
        // plan's *disabled* item.
        assertTrue(out.endsWith("*disabled*=true, username=omar, realname=omar omar, status=disabled, lastname=omar}\n"), out);
        // an administrator cannot be disabled: its system item fails the request
        assertTrue(out.contains("Result[Failed, messages=[eldevan.InvalidRequestException: Operation not supported for Administrator user], object={"), out);
    }

    @Test
    void aOneWordRealNameLeavesTheLastNameEmpty() throws Exception {
        // A one-word realname commits without a last name being split off.
        String out = run(duo(), "create account x username=cher realname=Cher");
        assertTrue(out.contains("Result[Committed, object={") && out.contains("realname=Cher,"), out);
        // a trailing blank is dropped, and every word after the first goes to the last name
        out = branobex.host.Start.run(duo(), "create", "account", "x", "username=mal", "realname=Mary Ann Lee ");
        assertTrue(out.contains("firstname=Mary, is_enrolled=false, lastname=Ann Lee,"), out);
    }

    @Test
    void aWrongSecretOrPageSizeIsRefused() throws Exception {
        assertThrows(ConnectorException.class, () -> run(duo("password", "wrong"), "test"));
        // A page size of 0 is refused as a configuration error when the listing starts.
        assertThrows(InvalidConfigurationException.class, () -> run(duo("userPageSize", 0), "iterate account"));
    }
}
