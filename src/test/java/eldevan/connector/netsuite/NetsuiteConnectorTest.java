/*
 * Runs NetsuiteConnector's jobs through Start.run against the example application and checks the
 * printed output or the exception type. Most tests use the example file unchanged. app(key, value)
 * writes a temporary copy with one setting changed. The token tests write their own copies, and
 * one of them rewrites the same file between runs. A provisioning plan file checks that a refused
 * request does not stop the rest of the plan.
 */
package eldevan.connector.netsuite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import branobex.host.Start;
import eldevan.ConnectorException;
import eldevan.InvalidRequestException;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;

/** NetsuiteConnector's jobs through the command-line host against the stand-in NetSuite service. */
class NetsuiteConnectorTest {

    private static final String APP = "examples/vendoropen-netsuite.json";

    /** The example application with settings changed. */
    @SuppressWarnings("unchecked")
    static String app(String key, Object value) throws Exception {
        // Re-reads the example each call, so overrides stay in this copy.
        Map<String, Object> app = Start.readJson(APP);
        ((Map<String, Object>) app.get("settings")).put(key, value);
        File f = File.createTempFile("netsuite", ".json");
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            new Gson().toJson(app, w);
        }
        return f.getPath();
    }

    @Test
    void provisionsReadsAndAuthenticatesEmployees() throws Exception {
        // The new employee's internalId is assigned by the service and is not known in advance.
        String out = Start.run(APP, "test", ",", "create", "account", "Eve Early", "email=eve@example.com", "firstName=Eve",
            "*password*=Eve-pw-1", "roles=[15]", ",", "iterate", "account");
        // The id is taken from the iterate output: the first "{internalId=<digits>, entityId=Eve
        // Early" entry gives group 1.
        Matcher m = Pattern.compile("\\{internalId=(\\d+), entityId=Eve Early").matcher(out);
        assertTrue(out.contains("Test connection succeeded") && m.find(), out);
        String id = m.group(1);
        // All later commands use that id. modify adds role 1012 to the role 15 given at create.
        out = Start.run(APP, "modify", "account", id, "title=Buyer", "roles+=1012", ",", "disable", "account", id, ",",
            "get", "account", id, ",", "enable", "account", id, ",", "setPassword", "account", id, "Eve-pw-2", ",",
            "authenticate", "eve@example.com", "Eve-pw-2", ",", "delete", "account", id);
        // The get after disable shows the modify's title and both roles, with *disabled*=true.
        assertTrue(out.contains("title=Buyer, giveAccess=true, roles=[15, 1012], *disabled*=true}"), out);
        // authenticate uses the email and the password set just before.
        assertTrue(out.contains("Authenticated: {internalId=" + id + ", entityId=Eve Early, email=eve@example.com}"), out);
        // Run separately, after the delete, the id must no longer be found.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", id));
    }

    @Test
    void iteratesTheRolesAsGroups() throws Exception {
        String out = Start.run(APP, "iterate", "group");
        // Roles are listed as groups by their internalId and name.
        assertTrue(out.contains("{internalId=1012, name=Sales Manager}"), out);
    }

    @Test
    void aSecondAggregationGivesWhatTheFirstGave() throws Exception {
        String once = Start.run(APP, "iterate", "account");
        // Both aggregations run in one call; the output must be the single run's output twice.
        assertEquals(once + once, Start.run(APP, "iterate", "account", ",", "iterate", "account"));
    }

    @Test
    void wrongPasswordDoesNotAuthenticate() {
        // A wrong password is expected as ObjectNotFoundException here, not as an authentication
        // failure.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "authenticate", "ben@example.com", "wrong"));
    }

    @Test
    void aTakenNameIsRefused() {
        // Ben Buyer already exists (id 21 in the plan test), so a second account with that name is
        // refused even with a new email.
        assertThrows(ObjectAlreadyExistsException.class, () -> Start.run(APP, "create", "account", "Ben Buyer", "email=ben2@example.com"));
    }

    @Test
    void deleteNeedsTheDeleteFlag() throws Exception {
        // The flag is stored as a JSON boolean, not as a string.
        String app = app("isDeleteEnable", false);
        assertThrows(InvalidRequestException.class, () -> Start.run(app, "delete", "account", "21"));
    }

    @Test
    void aRefusedDeleteLeavesTheRestOfThePlanToRun() throws Exception {
        String app = app("isDeleteEnable", false);
        File plan = File.createTempFile("netsuite-plan", ".json");
        plan.deleteOnExit();
        try (FileWriter w = new FileWriter(plan)) {
            // The plan holds two requests for id 21: a Delete that the flag refuses, then a
            // Modify.
            w.write("{\"requests\": [{\"operation\": \"Delete\", \"id\": \"21\"},"
                + " {\"operation\": \"Modify\", \"id\": \"21\", \"items\": [{\"name\": \"title\", \"value\": \"Planner\"}]}]}");
        }
        String out = Start.run(app, "provision", plan.getPath(), ",", "get", "account", "21");
        // The Delete's result is Failed and names the flag.
        assertTrue(out.contains("Result[Failed") && out.contains("isDeleteEnable"), out);
        // The Modify still commits, and the get shows Ben Buyer still present with title Planner.
        assertTrue(out.contains("Result[Committed]") && out.contains("entityId=Ben Buyer") && out.contains("title=Planner"), out);
    }

    @Test
    void tokenBasedAuthenticationSignsEachCall() throws Exception {
        Map<String, Object> app = Start.readJson(APP);
        @SuppressWarnings("unchecked")
        Map<String, Object> settings = (Map<String, Object>) app.get("settings");
        settings.put("authType", "tokenBasedAuthentication");
        settings.put("clientId", "ck-standin");
        settings.put("clientSecret", "cs-standin");
        settings.put("tokenId", "tk-standin");
        settings.put("tokenSecret", "ts-standin");
        File f = File.createTempFile("netsuite", ".json");
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            new Gson().toJson(app, w);
        }
        // With correct tokens, a read must succeed.
        assertTrue(Start.run(f.getPath(), "get", "account", "21").contains("entityId=Ben Buyer"));
        settings.put("tokenSecret", "wrong");
        // The same path is overwritten with the wrong secret, so the next run reads the changed
        // settings.
        try (FileWriter w = new FileWriter(f)) {
            new Gson().toJson(app, w);
        }
        assertThrows(ConnectorException.class, () -> Start.run(f.getPath(), "test"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void tokenBasedAuthenticationChecksNoPasswordSoRefusesToAuthenticate() throws Exception {
        Map<String, Object> app = Start.readJson(APP);
        ((Map<String, Object>) app.get("settings")).putAll(Map.of("authType", "tokenBasedAuthentication", "clientId", "ck-standin",
            "clientSecret", "cs-standin", "tokenId", "tk-standin", "tokenSecret", "ts-standin"));
        File f = File.createTempFile("netsuite", ".json");
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            new Gson().toJson(app, w);
        }
        // Under token authentication, authenticate must fail rather than accept a wrong password.
        assertThrows(ConnectorException.class, () -> Start.run(f.getPath(), "authenticate", "ben@example.com", "wrong"));
    }
}
