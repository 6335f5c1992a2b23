/*
 * Exercises ForceConnector by calling Start.run with examples/salesforce.json and job words, then
 * checking the printed accounts, entitlements, provisioning results and login outcomes. The app
 * helper reads the example as JSON, renames it, merges setting overrides or drops the standIn key,
 * and writes the copy into the per-test temp directory. The count helper pulls the object count
 * out of the output, and the line helper pulls out one printed object line. Jobs chained with a
 * lone comma run in order in one call, so later gets see what earlier creates and modifies did.
 * The last test starts PartnerServer itself on a fixed port to see a lost session and a new login.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import branobex.host.Start;
import standin.salesforce.PartnerServer;

/**
 * ForceConnector's jobs through the command-line host against the stand-in partner service, then
 * the rules they rest on: the account filters, the checks of provisioning, login failures and the
 * new login after a lost session.
 */
class ForceConnectorTest {

    private static final String APP = "examples/salesforce.json";

    /**
     * JUnit injects a fresh directory for each test, so files written by app do not outlive the
     * test, and names only need to be unique within one test.
     */
    @TempDir
    Path dir;

    /** The example application file with other settings, written to a file of its own. */
    @SuppressWarnings("unchecked")
    private String app(String name, Object... settings) throws Exception {
        // Start.readJson parses the example into a map, and the overrides below are applied to
        // that map before it is written to a new file.
        Map<String, Object> app = Start.readJson(APP);
        app.put("name", name);
        // Settings are read as name and value pairs, two at a time. The name standIn is handled
        // apart: it removes the top-level standIn entry and its paired value is ignored. Any other
        // name goes under settings; for example, app("x", "isActive", true) puts isActive=true
        // there.
        for (int i = 0; i < settings.length; i += 2) {
            if ("standIn".equals(settings[i])) {
                app.remove("standIn");
            } else {
                ((Map<String, Object>) app.get("settings")).put((String) settings[i], settings[i + 1]);
            }
        }
        // Spaces become dashes, so "Wrong password" gives Wrong-password.json. Two calls with the
        // same name in one test write to the same file.
        Path file = dir.resolve(name.replace(' ', '-') + ".json");
        Files.writeString(file, new Gson().toJson(app));
        return file.toString();
    }

    /**
     * Returns the first number printed before " objects" and fails the test if there is none; for
     * example, "5 objects" gives 5.
     */
    private static int count(String out) {
        Matcher m = Pattern.compile("(\\d+) objects").matcher(out);
        assertTrue(m.find(), out);
        return Integer.parseInt(m.group(1));
    }

    private static String line(String out, String start) {
        for (String line : out.split("\n")) {
            if (line.startsWith(start)) {
                return line;
            }
        }
        // Returning an empty string rather than null keeps the contains checks that follow from
        // throwing, so a missing line just fails the assertion.
        return "";
    }

    @Test
    void testConfigurationLogsIn() throws Exception {
        assertTrue(Start.run(APP, "test").contains("Test configuration succeeded"));
    }

    @Test
    void testConfigurationFailsWithAWrongPassword() throws Exception {
        ConnectorException e = assertThrows(ConnectorException.class,
                () -> Start.run(app("Wrong password", "password", "nope1234"), "test"));
        assertTrue(e.getMessage().contains("INVALID_LOGIN"), e.getMessage());
    }

    @Test
    void iteratesAccountsOverSeveralPagesWithTheirEntitlements() throws Exception {
        String out = Start.run(APP, "iterate", "account");
        // Only a lower bound is checked here. logsInAgainWhenTheSessionIsLost expects exactly 5
        // from a freshly started PartnerServer.
        assertTrue(count(out) >= 5, out);
        String alice = line(out, "account alice@example.com ");
        assertTrue(alice.contains("PermissionSet=Sales_Ops,Marketing_User") && alice.contains("PublicGroups=All Sales")
                && alice.contains("QueueNames=Cases Queue") && alice.contains("ProfileName=Standard User")
                && alice.contains("UserRoleName=Sales Manager") && alice.contains("UserLicense=Salesforce"), alice);
        // Bob, carol and dave cover the disabled, frozen and unfrozen cases, which show up as the
        // IIQDisabled and IsFrozen fields of their printed lines.
        assertTrue(line(out, "account bob@example.com ").contains("IIQDisabled=true"), out);
        assertTrue(line(out, "account carol@example.com ").contains("IsFrozen=true"), out);
        assertTrue(line(out, "account dave@example.com ").contains("IsFrozen=false"), out);
    }

    @Test
    void iterationLeavesOutInactiveAndFrozenAccountsWhenAsked() throws Exception {
        // With isActive and excludeFrozen both set, the disabled bob and the frozen carol must
        // drop out of the iteration while alice stays.
        String out = Start.run(app("Active only", "isActive", true, "excludeFrozen", true), "iterate", "account");
        assertTrue(out.contains("account alice@example.com "), out);
        assertFalse(out.contains("account bob@example.com ") || out.contains("account carol@example.com "), out);
    }

    @Test
    void iteratesProfilesPermissionSetsRolesAndPublicGroups() throws Exception {
        String out = Start.run(APP, "iterate", "group", ",", "iterate", "PermissionSet", ",", "iterate", "Role", ",",
                "iterate", "PublicGroup");
        assertTrue(line(out, "group System Administrator ").contains("Permission[target=AllData, rights=Modify]"), out);
        // The PermissionSet iteration must list Api_Only and must not print any text naming the
        // Standard User profile, so profiles stay out of permission sets.
        assertTrue(out.contains("PermissionSet Api_Only {Id=") && !out.contains("Standard User profile"), out);
        assertTrue(out.contains("Name=Sales Rep}"), out);
        // Public groups and queues are kept apart. The PublicGroup iteration lists EMEA but not
        // the Cases Queue that alice holds through QueueNames.
        assertTrue(out.contains("PublicGroup EMEA {") && !out.contains("Cases Queue"), out);
    }

    @Test
    void getsOneAccountAndOneGroup() throws Exception {
        String out = Start.run(APP, "get", "account", "dave@example.com", ",", "get", "group", "Standard User");
        assertTrue(out.contains("account dave@example.com {Alias=dave"), out);
        assertTrue(out.contains("group Standard User {Id="), out);
    }

    @Test
    void createsAnAccountWithItsEntitlements() throws Exception {
        String out = Start.run(APP, "create", "account", "fay@example.com", "LastName=Fox", "Email=fay@example.com",
                "ProfileName=Standard User", "PermissionSet+=Api_Only", "PublicGroups+=EMEA", "QueueNames+=Leads Queue",
                ",", "get", "account", "fay@example.com");
        // The create and the get run in one call, so out holds both the committed result and the
        // read-back of the added entitlements. IsActive=true shows that a new account starts
        // active.
        assertTrue(out.contains("Request fay@example.com: ProvisioningResult[status=committed]"), out);
        String fay = line(out, "account fay@example.com ");
        assertTrue(fay.contains("PermissionSet=Api_Only") && fay.contains("PublicGroups=EMEA")
                && fay.contains("QueueNames=Leads Queue") && fay.contains("IsActive=true"), fay);
    }

    @Test
    void accountCreationNeedsOneProfile() throws Exception {
        String out = Start.run(APP, "create", "account", "gil@example.com", "LastName=Gill");
        // Without ProfileName the create fails with this message. The get in the next run prints
        // null, so no account was left behind.
        assertTrue(out.contains("status=failed, errors=[User not created.Required Field is missing :ProfileName"), out);
        out = Start.run(APP, "get", "account", "gil@example.com");
        assertTrue(out.contains("> get account gil@example.com\nnull"), out);
    }

    @Test
    void modifiesAttributesRoleEntitlementsAndFreezing() throws Exception {
        String out = Start.run(APP, "create", "account", "hal@example.com", "LastName=Hale", "ProfileName=Standard User",
                "PermissionSet+=Api_Only", "PublicGroups+=EMEA", ",",
                "modify", "account", "hal@example.com", "Department=Ops", "UserRoleName=Sales Rep",
                "PermissionSet+=Sales_Ops", "PermissionSet-=Api_Only", "PublicGroups-=EMEA", "PublicGroups+=All Sales",
                "IsFrozen=true", ",", "get", "account", "hal@example.com");
        String hal = line(out, "account hal@example.com ");
        // The comma and space after Sales_Ops end the PermissionSet field. The list therefore
        // holds only Sales_Ops, because Api_Only was removed in the same modify.
        assertTrue(hal.contains("Department=Ops") && hal.contains("UserRoleName=Sales Rep") && hal.contains("IsFrozen=true")
                && hal.contains("PermissionSet=Sales_Ops, ")
                && hal.contains("PublicGroups=All Sales"), out);
        // Removing a profile and setting Role directly are both refused. Each refusal is reported
        // as its own failed result, named by attribute.
        out = Start.run(APP, "modify", "account", "hal@example.com", "ProfileName-=Standard User", "Role=00E000000000006");
        assertTrue(out.contains("ProfileName: ProvisioningResult[status=failed, errors=[error_message_salesforce_operation_profile_notsupported]]"), out);
        assertTrue(out.contains("Role: ProvisioningResult[status=failed, errors=[branobex.connector.InvalidRequestException: error_msg_salesforce_invalid_op]]"), out);
    }

    @Test
    void aPasswordChangeKeepsTheOtherChangesOfTheRequest() throws Exception {
        String out = Start.run(APP, "create", "account", "kim@example.com", "LastName=Kerr", "ProfileName=Standard User",
                ",", "modify", "account", "kim@example.com", "password=Kim#20245x", "Department=Legal",
                ",", "get", "account", "kim@example.com");
        // Department was set in the same request as the password and must still show, so the
        // password change does not drop the request's other changes.
        assertTrue(line(out, "account kim@example.com ").contains("Department=Legal"), out);
    }

    @Test
    void addingPermissionSetsLeavesOutTheOnesAlreadyHeld() throws Exception {
        String out = Start.run(APP, "create", "account", "lee@example.com", "LastName=Lee", "ProfileName=Standard User",
                "PermissionSet+=Api_Only", ",", "modify", "account", "lee@example.com", "PermissionSet+=[Api_Only,Sales_Ops]",
                ",", "get", "account", "lee@example.com");
        assertFalse(out.contains("status=failed"), out);
        // Re-adding a permission set the account already holds must not fail. The bracketed list
        // adds two values at once, and the result names each value once.
        assertTrue(line(out, "account lee@example.com ").contains("PermissionSet=Api_Only,Sales_Ops"), out);
    }

    @Test
    void disablesAndEnablesAnAccount() throws Exception {
        String out = Start.run(APP, "disable", "account", "dave@example.com", ",", "get", "account", "dave@example.com",
                ",", "enable", "account", "dave@example.com", ",", "get", "account", "dave@example.com");
        // Splitting on the get header gives the text before the first get, then one part per get:
        // gets[1] follows the disable and gets[2] follows the enable.
        String[] gets = out.split("> get account dave@example.com\n");
        assertTrue(gets[1].startsWith("account dave@example.com ") && gets[1].contains("IsActive=false")
                && gets[1].contains("IIQDisabled=true"), out);
        // After enable, the IIQDisabled field must be gone entirely rather than set to false.
        assertTrue(gets[2].contains("IsActive=true") && !gets[2].contains("IIQDisabled"), out);
    }

    @Test
    void setsAPasswordThatThenAuthenticates() throws Exception {
        String out = Start.run(APP, "setPassword", "account", "alice@example.com", "Wonder#2025", ",",
                "authenticate", "alice@example.com", "Wonder#2025");
        assertTrue(out.contains("Request alice@example.com: ProvisioningResult[status=committed]"), out);
        assertTrue(out.contains("Authenticated: account alice@example.com {"), out);
        out = Start.run(APP, "setPassword", "account", "alice@example.com", "short");
        // A too-short password is rejected with INVALID_NEW_PASSWORD. The rejection comes back
        // inside a failed result rather than as a thrown exception.
        assertTrue(out.contains("status=failed, errors=[Error setting password during update") && out.contains("INVALID_NEW_PASSWORD"), out);
    }

    @Test
    void resetsAPasswordSoTheOldOneNoLongerLogsIn() throws Exception {
        Path plan = dir.resolve("reset.json");
        // The plan holds one Modify request on ivy whose password item carries an arguments map
        // with preExpire true. The provision job runs it.
        Files.writeString(plan, "{\"requests\": [{\"operation\": \"Modify\", \"id\": \"ivy@example.com\", \"items\": "
                + "[{\"name\": \"password\", \"value\": \"x\", \"arguments\": {\"preExpire\": true}}]}]}");
        String out = Start.run(APP, "create", "account", "ivy@example.com", "LastName=Ives", "ProfileName=Standard User", ",",
                "setPassword", "account", "ivy@example.com", "Ivy#20245", ",", "authenticate", "ivy@example.com", "Ivy#20245",
                ",", "provision", plan.toString());
        assertTrue(out.contains("Authenticated: account ivy@example.com"), out);
        // endsWith checks that the provision result is the last output, printed after the earlier
        // authenticate succeeded with the same password.
        assertTrue(out.endsWith("Request ivy@example.com: ProvisioningResult[status=committed]\n"), out);
        // without a kept session, as the login of the last authentication is kept otherwise
        String fresh = app("No session", "sessionEnabled", false);
        // The run with sessionEnabled false must log in afresh, and the password set before the
        // preExpire reset must then fail with AuthenticationFailedException.
        assertThrows(AuthenticationFailedException.class, () -> Start.run(fresh, "authenticate", "ivy@example.com", "Ivy#20245"));
    }

    @Test
    void authenticationFailsForAWrongPasswordOrAnUnknownUser() throws Exception {
        assertThrows(AuthenticationFailedException.class, () -> Start.run(APP, "authenticate", "dave@example.com", "wrong#123"));
        // A wrong password and an unknown user raise different exceptions, so callers can tell the
        // two cases apart.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "authenticate", "nobody@example.com", "x"));
    }

    @Test
    void createsAProfile() throws Exception {
        String out = Start.run(APP, "create", "group", "Auditors", "Description=Audit", ",", "get", "group", "Auditors");
        assertTrue(out.contains("Request Auditors: ProvisioningResult[status=committed]"), out);
        // The created profile is read back with the Description given at create and an Id starting
        // with 00e.
        assertTrue(out.contains("group Auditors {Description=Audit, Id=00e"), out);
    }

    @Test
    void deletingAnAccountIsRefused() throws Exception {
        String out = Start.run(APP, "delete", "account", "dave@example.com");
        // Deleting an account is answered with a failed result, not an exception.
        assertTrue(out.contains("status=failed, errors=[Delete Operation is not Supported]"), out);
    }

    @Test
    void logsInWithAnOAuth2Token() throws Exception {
        String out = Start.run("examples/salesforce-oauth.json", "test", ",", "get", "account", "alice@example.com");
        assertTrue(out.contains("Test configuration succeeded") && out.contains("account alice@example.com {"), out);
        ConnectorException e = assertThrows(ConnectorException.class,
                () -> Start.run("examples/salesforce-oauth.json", "authenticate", "dave@example.com", "wrong#123"));
        // With the OAuth2 file, a bad password brings back the OAuth invalid_grant error inside a
        // ConnectorException.
        assertTrue(e.getMessage().contains("invalid_grant"), e.getMessage());
    }

    @Test
    void logsInAgainWhenTheSessionIsLost() throws Exception {
        // The url points at port 18462 on the local machine, and the standIn entry is removed, so
        // calls go over HTTP to the PartnerServer started below.
        String file = app("Restarted service", "url", "http://127.0.0.1:18462/services/Soap/u/45.0", "standIn", null);
        HttpServer server = PartnerServer.start(18462);
        try {
            assertTrue(Start.run(file, "get", "account", "alice@example.com").contains("account alice@example.com {"));
        } finally {
            // Stopping the server in finally frees the fixed port even when the assertion fails,
            // so the second start on the same port can bind.
            server.stop(0);
        }
        // a new service knows no session: the kept login fails once, then the connector logs in again
        server = PartnerServer.start(18462);
        try {
            // The get first meets the rejected session. The exact count of 5 that follows shows
            // the iteration also ran fully on the new login.
            String out = Start.run(file, "get", "account", "alice@example.com", ",", "iterate", "account");
            assertTrue(out.contains("account alice@example.com {"), out);
            assertEquals(5, count(out), out);
        } finally {
            server.stop(0);
        }
    }
}
