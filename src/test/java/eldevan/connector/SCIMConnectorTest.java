/*
 * Runs the connector through Start.run with argument arrays and checks the printed output, first
 * with examples/scim.json and then with variant files. app writes a variant with changed settings
 * under target/, and create adds a user and pulls its new id from the printed result. Tests that
 * change data make their own user, and most delete it again. They share the service for the whole
 * class, and create then delete fixed user names, so names must differ between tests. Multi-job
 * output is cut into parts at the host's "> " prompts so that each job is checked alone.
 */
package eldevan.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import branobex.host.Start;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import standin.scim.ScimServer;

/**
 * SCIMConnector's jobs through the command-line host against the stand-in SCIM 1.1 service
 * (examples/scim.json, port 18130), then the rules and error paths they rest on. The service is
 * shared by the tests, so each test that changes it works on a user of its own.
 */
class SCIMConnectorTest {

    /**
     * The path is relative to the working directory, as are the target/ files that app writes.
     */
    private static final String APP = "examples/scim.json";

    /** examples/scim.json with some settings changed, written under target/. */
    private static String app(String name, String key, Object value, Object... more) throws Exception {
        // The file is read whole as UTF-8 and parsed with org.json; settings is the nested object
        // that put changes, so writing app below includes the new values.
        JSONObject app = new JSONObject(new String(Files.readAllBytes(Paths.get(APP)), StandardCharsets.UTF_8));
        JSONObject settings = app.getJSONObject("settings").put(key, value);
        // more holds name, value pairs; an odd length throws ArrayIndexOutOfBoundsException on the
        // last name.
        for (int i = 0; i < more.length; i += 2)
            settings.put((String) more[i], more[i + 1]);
        // A variant with the same name overwrites the earlier file, so each variant passes a name
        // of its own.
        Path file = Paths.get("target", "scim-" + name + ".json");
        Files.createDirectories(file.getParent());
        Files.write(file, app.toString().getBytes(StandardCharsets.UTF_8));
        return file.toString();
    }

    /** Creates a user and returns the id the service gave it. */
    private static String create(String app, String userName, String... attrs) throws Exception {
        // The layout is app, job, object type, identity, then userName as an attribute, then the
        // caller's attributes unchanged.
        String[] args = new String[5 + attrs.length];
        args[0] = app;
        args[1] = "create";
        args[2] = "account";
        args[3] = userName;
        args[4] = "userName=" + userName;
        System.arraycopy(attrs, 0, args, 5, attrs.length);
        String out = Start.run(args);
        // The greedy ".*" stays on one line and backs off to its last "id=u" plus digits, and \b
        // stops a match inside a longer key; for "Result[Committed, object={userName=x, id=u7}"
        // the group is "u7".
        Matcher m = Pattern.compile("Result\\[Committed, object=\\{.*\\bid=(u\\d+)").matcher(out);
        // If the create did not commit, the test fails here and shows the whole output.
        assertTrue(m.find(), out);
        return m.group(1);
    }

    @Test
    void testsTheConnectionAndDiscoversTheSchemas() throws Exception {
        // The schema jobs print each attribute with its type, with ", multi" added for
        // multi-valued ones.
        String out = Start.run(APP, "test", ",", "schema", "account", ",", "schema", "group");
        assertTrue(out.contains("Test connection succeeded"), out);
        assertTrue(out.contains("Schema[account, identity=id,") && out.contains("userName(STRING)")
            && out.contains("emails(STRING, multi)") && out.contains("active(BOOLEAN)"), out);
        assertTrue(out.contains("Schema[group, identity=id,") && out.contains("members(STRING, multi)"), out);
    }

    @Test
    void iteratesUsersAndGroupsPageByPage() throws Exception {
        String out = Start.run(APP, "iterate", "account", ",", "iterate", "group");
        // blocks[0] holds everything before the group iteration, which is the user iteration, and
        // blocks[1] holds the group output.
        String[] blocks = out.split("> iterate group\n");
        assertTrue(blocks[0].contains("userName=jdoe") && blocks[0].contains("userName=asmith")
            && blocks[0].contains("userName=bwilson"), out);
        assertTrue(blocks[0].contains("groups=[g1, g2]") && blocks[0].contains("emails.work.primary.value=jdoe@example.com"), out);
        // Each user prints on one line, so the check is kept to the line for bwilson, whose
        // active=false must show as disabled.
        for (String line : blocks[0].split("\n"))
            if (line.contains("userName=bwilson"))
                assertTrue(line.contains("*disabled*=true") && line.contains("active=false"), line);
        assertTrue(blocks[1].contains("displayName=All Staff") && blocks[1].contains("memberGroups=[g2]"), out);
        // Only the end of the iteration is checked, not its count.
        assertTrue(blocks[1].contains("members=[u1, u2") && blocks[1].endsWith(" objects\n"), out);
    }

    @Test
    void readsOneUser() throws Exception {
        String out = Start.run(APP, "get", "account", "u2");
        assertTrue(out.contains("userName=asmith") && out.contains("givenName=Alice") && out.contains("groups=[g2]")
            && out.contains("*disabled*=false"), out);
    }

    @Test
    void createsUpdatesDisablesSetsThePasswordOfAndDeletesAUser() throws Exception {
        String id = create(APP, "cwhite", "givenName=Carol", "emails=cwhite@example.com", "groups=[g1,g2]");
        // One run does six jobs on the new user: get, modify (set title, take out g1), get,
        // disable, enable, setPassword.
        String out = Start.run(APP, "get", "account", id, ",", "modify", "account", id, "title=Analyst", "groups-=g1",
            ",", "get", "account", id, ",", "disable", "account", id, ",", "enable", "account", id,
            ",", "setPassword", "account", id, "N3w-Secret");
        // The prompts cut the output so that parts[1] is the first get, parts[3] the get after
        // modify, parts[4] disable and parts[5] enable.
        String[] parts = out.split("> ");
        assertTrue(parts[1].contains("groups=[g1, g2]") && parts[1].contains("givenName=Carol"), out);
        assertTrue(parts[3].contains("title=Analyst") && parts[3].contains("groups=[g2]"), out);
        assertTrue(parts[4].contains("Result[Committed, object={*disabled*=true, active=false"), out);
        assertTrue(parts[5].contains("Result[Committed, object={*disabled*=false, active=true"), out);
        // The password is checked on the service side through ScimServer.passwordOf.
        assertEquals("N3w-Secret", ScimServer.passwordOf(id));
        out = Start.run(APP, "delete", "account", id);
        assertTrue(out.contains("Result: Result[Committed]"), out);
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", id));
        // After the delete the user is also gone from g2's members.
        assertFalse(Start.run(APP, "get", "group", "g2").contains(id));
    }

    @Test
    void emailsAreSentWithTheirType() throws Exception {
        // A single plain email value is sent with type work, as emails_objects shows on read.
        String id = create(APP, "fgray", "emails=fgray@example.com");
        String out = Start.run(APP, "get", "account", id);
        assertTrue(out.contains("emails_objects=[{type=work, value=fgray@example.com}]"), out);
        // The user is removed so the shared service is left as it was.
        Start.run(APP, "delete", "account", id);
    }

    @Test
    void createsAndUpdatesInJsonTheDefaultAsInXml() throws Exception {
        // Each content type gets its own file and its own user name, so the loop never hits a
        // taken user name.
        for (String type : new String[] { "json", "xml" }) {
            String app = app(type, "contentType", type);
            String id = create(app, "ebrown-" + type, "title=Clerk", "groups=[g3]");
            String out = Start.run(app, "modify", "account", id, "title=Analyst", "groups+=g1", ",", "get", "account", id);
            // Only the text after the get header is checked, so the modify result cannot satisfy
            // the assertions.
            String user = out.split("> get account " + id + "\n")[1];
            // Adding g1 to a user created in g3 must read back as [g1, g3].
            assertTrue(user.contains("userName=ebrown-" + type) && user.contains("title=Analyst") && user.contains("groups=[g1, g3]"), out);
            Start.run(app, "delete", "account", id);
        }
    }

    @Test
    void wrongPasswordFailsTheTest() {
        // A separate example file holds the wrong password; the failure must carry the service's
        // message.
        ConnectorException e = assertThrows(ConnectorException.class,
            () -> Start.run("examples/scim-wrong-password.json", "test"));
        assertTrue(e.getMessage().contains("Invalid credentials"), e.getMessage());
    }

    @Test
    void aTakenUserNameIsRefused() {
        // jdoe is already in the service's data, so the create is refused with an exception.
        ConnectorException e = assertThrows(ConnectorException.class,
            () -> Start.run(APP, "create", "account", "jdoe", "userName=jdoe"));
        assertTrue(e.getMessage().contains("already taken"), e.getMessage());
    }

    @Test
    void withoutPatchAGroupSetBecomesAddsAndRemovesAndMemberGroupsKeepUsers() throws Exception {
        // The value is the string "false", as the file then holds it.
        String put = app("put", "HttpPatchSupport", "false");
        String id = create(put, "dgreen", "groups=[g1]");
        // Replacing [g1] with [g2,g3] must leave exactly g2 and g3.
        String out = Start.run(put, "modify", "account", id, "groups=[g2,g3]", ",", "get", "account", id);
        assertTrue(out.split("> get")[1].contains("groups=[g2, g3]"), out);
        // Setting memberGroups on g2 must not drop its users, u1, u2 and the user made above among
        // them.
        out = Start.run(put, "modify", "group", "g2", "memberGroups=[g1]", ",", "get", "group", "g2");
        String group = out.split("> get group g2\n")[1];
        assertTrue(group.contains("memberGroups=[g1]") && group.contains("members=[u1, u2") && group.contains(id), out);
    }

    @Test
    void aFilterAndComplexSupportShapeTheIteration() throws Exception {
        // The filter keeps its surrounding spaces as given, and complex attribute support is
        // switched on.
        String app = app("filter", "accountFilterString", " userName sw \"a\" ", "enableComplexAttributeSupport", true);
        String out = Start.run(app, "iterate", "account");
        // Of the users in the service's data only asmith starts with "a", so the count is 1.
        assertTrue(out.contains("userName=asmith") && !out.contains("userName=jdoe") && out.endsWith("1 objects\n"), out);
        // With complex support the emails come only flattened; groups keep their plain keys.
        assertTrue(out.contains("emails.work.primary.value=asmith@example.com") && !out.contains("emails=")
            && out.contains("groups=[g2]") && out.contains("groups_objects="), out);
    }

    @Test
    void aBearerTokenAuthenticates() throws Exception {
        // Each token gets its own file name; the right token passes the test job and the other
        // makes it throw.
        assertTrue(Start.run(app("token", "authType", "apiToken", "apiToken", "scim-token"), "test")
            .contains("Test connection succeeded"));
        assertThrows(ConnectorException.class, () -> Start.run(app("badtoken", "authType", "apiToken", "apiToken", "nope"), "test"));
    }
}
