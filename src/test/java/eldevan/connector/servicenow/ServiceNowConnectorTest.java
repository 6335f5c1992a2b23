package eldevan.connector.servicenow;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import branobex.host.Start;
import eldevan.AuthenticationFailedException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;

/** The ServiceNow connector's jobs through the command-line host, each run against its own stand-in instance. */
public class ServiceNowConnectorTest {

    /**
     * Each test's application files go here, and JUnit removes them afterwards.
     */
    @TempDir
    Path dir;

    /** The example application file on a stand-in of its own (a free port), with the given settings changed. */
    static String app(Path dir, String example, Object... settings) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Map<String, Object> app;
        // Gson reads the example file into nested maps, so its "settings" object becomes a Map.
        try (Reader reader = new FileReader(example)) {
            app = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>() { }.getType());
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> values = (Map<String, Object>) app.get("settings");
        values.put("url", ((String) values.get("url")).replace("18110", String.valueOf(port)));
        // Settings come as name and value pairs: "pageSize", 0 sets pageSize to 0, and an odd
        // count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < settings.length; i += 2)
            values.put((String) settings[i], settings[i + 1]);
        app.put("standIn", Map.of("class", "standin.servicenow.ServiceNowServer", "args", Arrays.asList(String.valueOf(port))));
        // The port in the file name keeps several files in one test, such as the plain and OAuth
        // ones, from overwriting each other.
        Path file = dir.resolve("app" + port + ".json");
        try (Writer writer = new FileWriter(file.toFile())) {
            new Gson().toJson(app, writer);
        }
        return file.toString();
    }

    static String run(String app, String commands) throws Exception {
        // The commands are split on single spaces, so "get account u3 , get group g3" gives the
        // words get, account, u3, ",", get, group and g3, with "," marking the command breaks.
        String[] words = commands.split(" ");
        String[] args = new String[words.length + 1];
        // The application file comes first, followed by the command words.
        args[0] = app;
        System.arraycopy(words, 0, args, 1, words.length);
        return Start.run(args);
    }

    @Test
    void testAndIterateAccountsGroupsAndRolesPageByPage() throws Exception {
        String out = run(app(dir, "examples/servicenow.json"), "test , iterate account , iterate group , iterate role");
        assertTrue(out.contains("Test connection succeeded"), out);
        // five users read two a page, with the memberships and direct roles of the caches
        assertTrue(out.contains("{sys_id=u3, manager=Ada Lovelace, user_name=alan.turing, locked_out=false, roles=[r3], "), out);
        // The group list and the total of five come from the account iteration, read two per page.
        assertTrue(out.contains("groups=[g1, g2]") && out.contains("5 objects"), out);
        // One iterated account is shown locked and one disabled.
        assertTrue(out.contains("*locked*=true") && out.contains("*disabled*=true"), out);
        // The group iteration gives three objects, each with its roles.
        assertTrue(out.contains("{sys_id=g1, roles=[r2], name=Service Desk") && out.contains("3 objects"), out);
        // The role iteration lists roles with the roles they contain.
        assertTrue(out.contains("{sys_id=r2, roles=[r4], name=itil"), out);
    }

    @Test
    void aSecondAggregationSeesTheMembershipsChangedInBetween() throws Exception {
        String out = run(app(dir, "examples/servicenow.json"), "iterate account , modify account u2 groups+=g2 roles+=r4 , iterate account");
        // Only the output after the last iterate is checked, so the memberships must be read again
        // after the change and not served from the first run.
        String last = out.substring(out.lastIndexOf("> iterate account"));
        assertTrue(last.contains("user_name=ada.lovelace, locked_out=false, roles=[r4], ") && last.contains("active=true, groups=[g1, g2], title=Engineer"), out);
    }

    @Test
    void readBySysIdOrByUserName() throws Exception {
        String app = app(dir, "examples/servicenow.json");
        // u3 is read by sys_id and ada.lovelace by user name; both forms must find the account.
        String out = run(app, "get account u3 , get account ada.lovelace , get group g3");
        assertTrue(out.contains("{sys_id=u3, manager=Ada Lovelace, user_name=alan.turing"), out);
        assertTrue(out.contains("{sys_id=u2, manager=System Administrator, user_name=ada.lovelace"), out);
        assertTrue(out.contains("{sys_id=g3, roles=[r5], name=CAB Approval"), out);
        // A user name that matches nobody raises ObjectNotFoundException.
        assertThrows(ObjectNotFoundException.class, () -> run(app, "get account nobody"));
    }

    @Test
    void createUpdateAndDeleteAnAccountWithItsGroupsAndRoles() throws Exception {
        String app = app(dir, "examples/servicenow.json");
        // One run creates an account, changes it twice, reads it and deletes it; the created
        // account gets sys_id u6.
        String out = run(app, "create account x user_name=kj first_name=Katherine last_name=Johnson groups=[g2,g9] roles=[r3]"
            + " , modify account u6 groups+=g1 groups-=g2 title=Mathematician , modify account u6 roles=[r4] , get account u6"
            + " , delete account u6");
        // the unknown group is rejected by the instance, the rest is assigned
        assertTrue(out.contains("groups=[g2], last_name=Johnson, locked_out=false, name=Katherine Johnson, roles=[r3], sys_id=u6"), out);
        // After the modifications, groups+=g1 and groups-=g2 leave only g1, and roles=[r4]
        // replaces r3.
        assertTrue(out.contains("{sys_id=u6, user_name=kj, locked_out=false, roles=[r4], name=Katherine Johnson, last_name=Johnson, "
            + "active=true, groups=[g1], title=Mathematician"), out);
        assertThrows(ObjectNotFoundException.class, () -> run(app, "get account u6"));
        // A create with an existing user_name raises ObjectAlreadyExistsException.
        assertThrows(ObjectAlreadyExistsException.class, () -> run(app, "create account x user_name=ada.lovelace"));
    }

    @Test
    void groupRolesAreSetAndInheritedRolesLeftOut() throws Exception {
        String app = app(dir, "examples/servicenow.json");
        // The new group becomes g4; after the account joins it, the group is deleted and the
        // account read again.
        String out = run(app, "create group x name=Auditors roles=[r5] , modify group g4 roles=[r2,r3] , modify account u5 groups+=g4"
            + " , get account u5 , delete group g4 , get account u5");
        // The create result lists the group's roles as set.
        assertTrue(out.contains("object={name=Auditors, roles=[r5], sys_id=g4}"), out);
        // roles=[r2,r3] replaces the group's r5.
        assertTrue(out.contains("object={name=Auditors, roles=[r2, r3], sys_id=g4}"), out);
        // the member inherits r2 and r3 from the group, which the account does not list as its own roles
        assertTrue(out.contains("{sys_id=u5, manager=System Administrator, user_name=edsger.dijkstra, locked_out=false, name=Edsger Dijkstra, "
            + "last_name=Dijkstra, active=false, *disabled*=true, groups=[g4]"), out);
        // After the group is deleted, the account's last read ends without a groups entry.
        assertTrue(out.endsWith("*disabled*=true, title=Engineer, first_name=Edsger, email=edsger.dijkstra@example.com}\n"), out);
        // a group's roles added and removed one by one
        out = run(app, "modify group g1 roles+=[r3,r5] roles-=r2 , get group g1");
        // roles+= with a list and roles-= with one value apply together: r2 goes, r3 and r5 come
        // in.
        assertTrue(out.endsWith("{sys_id=g1, roles=[r3, r5], name=Service Desk, description=Service Desk team}\n"), out);
    }

    @Test
    void aGroupReadByNameHasItsRolesAndNoRolesSetOnAGroupWithoutRolesChangesNothing() throws Exception {
        String app = app(dir, "examples/servicenow.json");
        String out = run(app, "create group x name=Auditors roles=[r5] , get group Auditors , modify group g2 roles=[]");
        // A group read by name comes back with its sys_id and its roles.
        assertTrue(out.contains("> get group Auditors\n{sys_id=g4, roles=[r5], name=Auditors}\n"), out);
        // roles=[] on g2, which has no roles, still commits, and the result shows no roles key.
        assertTrue(out.endsWith("Result: Result[Committed, object={description=Network team, name=Network, sys_id=g2}]\n"), out);
    }

    @Test
    void enableDisableUnlockAndAnUnknownAccount() throws Exception {
        String app = app(dir, "examples/servicenow.json");
        String out = run(app, "disable account u2 , get account u2 , enable account u5 , get account u5 , unlock account u4 , get account u4");
        // Disabling u2 sets active=false and the disabled flag.
        assertTrue(out.contains("user_name=ada.lovelace, locked_out=false, name=Ada Lovelace, last_name=Lovelace, active=false, *disabled*=true"), out);
        // Enabling u5 sets active=true.
        assertTrue(out.contains("user_name=edsger.dijkstra, locked_out=false, name=Edsger Dijkstra, last_name=Dijkstra, active=true, title"), out);
        // After the unlock, no account read in this run is flagged locked, u4 included.
        assertFalse(out.contains("*locked*"), out);
        // Disabling an unknown account raises ObjectNotFoundException.
        assertThrows(ObjectNotFoundException.class, () -> run(app, "disable account u99"));
    }

    @Test
    void setPasswordThenAuthenticateWithItOnly() throws Exception {
        String app = app(dir, "examples/servicenow.json");
        // The new password is set and then used to authenticate in the same run.
        String out = run(app, "setPassword account u3 New-Pass-1 , authenticate u3 New-Pass-1");
        assertTrue(out.contains("Authenticated: {sys_id=u3, manager=Ada Lovelace, user_name=alan.turing"), out);
        // The old password no longer works for u3.
        assertThrows(AuthenticationFailedException.class, () -> run(app, "authenticate u3 Passw0rd!"));
        // a locked account cannot sign in
        assertThrows(AuthenticationFailedException.class, () -> run(app, "authenticate u4 Passw0rd!"));
        // with OAuth too the account's own password is checked
        String oauth = app(dir, "examples/servicenow-oauth.json");
        // Under the OAuth settings, authentication checks the account's own password too.
        assertTrue(run(oauth, "authenticate u3 Passw0rd!").contains("Authenticated: {sys_id=u3, "));
        assertThrows(AuthenticationFailedException.class, () -> run(oauth, "authenticate u3 totally-wrong"));
    }

    @Test
    void oauthFilteredAggregationAndImportSetRemovals() throws Exception {
        String out = run(app(dir, "examples/servicenow-oauth.json"),
            "test , iterate account , modify account u3 groups-=g2 roles-=r3 , get account u3 , delete account u2 , iterate account");
        // The OAuth example's filter leaves four accounts, with edsger.dijkstra left out.
        assertTrue(out.contains("4 objects") && !out.contains("edsger"), out);
        assertTrue(out.contains("{sys_id=u3, manager=Ada Lovelace, user_name=alan.turing, locked_out=false, name=Alan Turing, last_name=Turing, "
            + "active=true, groups=[g1], title"), out);
        // The last iteration, after u2 was deleted, returns three accounts and no u2.
        String last = out.substring(out.lastIndexOf("> iterate account"));
        assertTrue(last.endsWith("3 objects\n") && !last.contains("{sys_id=u2,"), out);
    }

    @Test
    void deltaAggregationReturnsChangedUsersAndChangedMemberships() throws Exception {
        String out = run(app(dir, "examples/servicenow-delta.json"),
            "modify account u2 title=Lead , modify account u3 groups-=g2 , modify account u4 roles+=r4 , iterate account");
        assertTrue(out.contains("{sys_id=u2, manager=System Administrator, user_name=ada.lovelace"), out);
        // Accounts changed only in their memberships come back as partial objects with finalUpdate
        // and incomplete flags and their current groups and roles.
        assertTrue(out.contains("{sys_id=u3, finalUpdate=true, incomplete=true, roles=[r3], groups=[g1]}"), out);
        assertTrue(out.contains("{sys_id=u4, finalUpdate=true, incomplete=true, roles=[r4], groups=[g3]}"), out);
        // Three changed accounts are returned by the delta aggregation.
        assertTrue(out.endsWith("3 objects\n"), out);
    }

    @Test
    void settingsTheConnectorRefuses() throws Exception {
        // A page size of 0 is refused as a configuration error.
        assertThrows(InvalidConfigurationException.class, () -> run(app(dir, "examples/servicenow.json", "pageSize", 0), "test"));
        // Each rejected setting raises InvalidConfigurationException from the test command, not a
        // plain connection failure.
        assertThrows(InvalidConfigurationException.class, () -> run(app(dir, "examples/servicenow.json", "authtype", "basic"), "test"));
        assertThrows(InvalidConfigurationException.class, () -> run(app(dir, "examples/servicenow.json", "password", "wrong"), "test"));
        // a filter that matches nobody is reported as a configuration mistake
        assertThrows(InvalidConfigurationException.class, () -> run(app(dir, "examples/servicenow-oauth.json",
            "accountFilterAttribute", "department=None"), "iterate account"));
    }
}
