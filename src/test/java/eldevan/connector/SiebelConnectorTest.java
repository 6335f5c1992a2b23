/*
 * Drives SiebelConnector's jobs through Start.run and checks the printed output, the error stream
 * or the exception thrown. app() copies the example application, gives it a host name no earlier
 * call used and applies any overrides. Because the in-memory server is kept per host, each copy
 * starts from freshly seeded employees, positions and responsibilities. Several tests chain
 * commands with "," so one run covers a whole account life cycle.
 */
package eldevan.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import branobex.host.Start;
import eldevan.AuthenticationFailedException;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;

/** SiebelConnector's jobs through the command-line host, each on a new in-memory Siebel server. */
class SiebelConnectorTest {

    /**
     * Counter behind the unique host name; static, so it keeps growing across the tests of the
     * class.
     */
    private static int servers;

    /** The example application, on a server of its own, with settings changed. */
    @SuppressWarnings("unchecked")
    static String app(Object... keyValues) throws Exception {
        Map<String, Object> app = Start.readJson("examples/vendoropen-siebel.json");
        Map<String, Object> settings = (Map<String, Object>) app.get("settings");
        settings.put("SiebelServerHost", "siebel-test-" + (++servers));
        // Arguments must come in pairs, since an odd count fails at keyValues[i + 1]. Values are
        // Objects, so a test can pass null (the pbc test) or a list (the customMVGAttr test).
        for (int i = 0; i < keyValues.length; i += 2)
            settings.put((String) keyValues[i], keyValues[i + 1]);
        File f = File.createTempFile("siebel", ".json");
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            new Gson().toJson(app, w);
        }
        return f.getPath();
    }

    @Test
    void provisionsReadsAndAuthenticatesEmployees() throws Exception {
        // BLEE starts with position 1-P2. modify adds 1-P3 and the responsibility "Sales Rep" by
        // name, and disable runs before the get whose output is checked. ASMITH, one of the three
        // seeded employees, is deleted at the end.
        String out = Start.run(app(), "test", ",", "iterate", "group", ",",
            "create", "account", "BLEE", "First Name=Bea", "Last Name=Lee", "Employment Status=Active", "Password=Bea-pw-1", "Position=[1-P2]", ",",
            "modify", "account", "BLEE", "Last Name=Lee-Park", "Position+=1-P3", "Responsibility+=Sales Rep", ",",
            "disable", "account", "BLEE", ",", "get", "account", "BLEE", ",", "enable", "account", "BLEE", ",",
            "unlock", "account", "BLEE", ",", "setPassword", "account", "BLEE", "Bea-pw-2", ",", "authenticate", "BLEE", "Bea-pw-2", ",",
            "delete", "account", "ASMITH", ",", "iterate", "account");
        // The group iterate lists positions; 1-P2 appears as seeded, with its division.
        assertTrue(out.contains("Test connection succeeded") && out.contains("{Division=Sales, Id=1-P2, Name=Sales Representative}"), out);
        // The get after disable shows both positions and Employment Status Terminated together
        // with *disabled*=true.
        assertTrue(out.contains("{Position=[1-P2, 1-P3], First Name=Bea, Employment Status=Terminated, *disabled*=true"), out);
        // By the time authenticate runs, enable has set the status back to Active.
        assertTrue(out.contains("Authenticated: {Position=[1-P2, 1-P3], First Name=Bea, Employment Status=Active"), out);
        // Three seeded employees plus BLEE, minus the deleted ASMITH, leaves 3.
        assertTrue(!out.contains("Login Name=ASMITH") && out.endsWith("3 objects\n"), out);
    }

    @Test
    void aSecondIterationReturnsWhatTheFirstDid() throws Exception {
        String out = Start.run(app(), "iterate", "account", ",", "iterate", "account", ",", "iterate", "group", ",", "iterate", "group");
        // Splitting on the echoed command gives five parts: the text before the first echo, then
        // the two account runs, then the two group runs. Each pair must match exactly.
        String[] runs = out.split("> iterate ");
        assertTrue(runs[1].endsWith("3 objects\n") && runs[1].equals(runs[2]) && runs[3].endsWith("3 objects\n") && runs[3].equals(runs[4]), out);
    }

    @Test
    void wrongPasswordFailsAuthentication() {
        // JDOE is seeded with a different password.
        assertThrows(AuthenticationFailedException.class, () -> Start.run(app(), "authenticate", "JDOE", "wrong"));
    }

    @Test
    void unknownEmployeeIsNotFound() {
        assertThrows(ObjectNotFoundException.class, () -> Start.run(app(), "get", "account", "NOBODY"));
    }

    @Test
    void theAdministratorMustLogIn() {
        // A wrong administrator password makes the connector's own login fail, so even test cannot
        // run.
        assertThrows(ConnectorException.class, () -> Start.run(app("passwd", "wrong"), "test"));
    }

    @Test
    void missingBusinessComponentIsAConfigurationError() {
        // A null pbc setting must be reported as a configuration error naming the mandatory
        // parameters.
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(app("pbc", null), "test"));
        assertTrue(e.getMessage().contains("Specify mandatory parameters"), e.getMessage());
    }

    @Test
    void theLoggedPlanShowsNoPasswordAndTheCreatedEmployeeHasIt() throws Exception {
        File plan = File.createTempFile("siebel-plan", ".json");
        plan.deleteOnExit();
        try (FileWriter w = new FileWriter(plan)) {
            w.write("{\"requests\": [{\"operation\": \"Create\", \"id\": \"BLEE\", \"items\": [{\"name\": \"*password*\", \"value\": \"Bea-pw-1\"}]}]}");
        }
        // The connector's log goes to System.err, so the stream is swapped for a buffer. It is
        // restored in finally so that a failing run does not leave it redirected for later tests.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            String out = Start.run(app(), "provision", plan.getPath(), ",", "authenticate", "BLEE", "Bea-pw-1");
            assertTrue(out.contains("Committed") && out.contains("Authenticated: {"), out);
        } finally {
            System.setErr(err);
        }
        // The plan must be logged, but the password value from the plan must not appear. The
        // authenticate above proves the password still reached the new employee.
        assertTrue(log.toString().contains("Provisioning Plan:") && !log.toString().contains("Bea-pw-1"), log.toString());
    }

    @Test
    void aChangeOfAnUnknownEmployeeLogsOff() throws Exception {
        String app = app();
        // The stub server accepts at most 20 open sessions. If each failed delete kept its
        // session, the final test would be refused at login, so this loop checks that a failing
        // change logs off.
        for (int i = 0; i < 20; i++)
            assertThrows(ObjectNotFoundException.class, () -> Start.run(app, "delete", "account", "NOBODY"));
        assertTrue(Start.run(app, "test").contains("Test connection succeeded"));
    }

    @Test
    void aCustomMultiValuedAttributeIsRemovedThroughItsComponent() throws Exception {
        // One custom multi-valued attribute is defined through a colon-separated entry, and the
        // test uses it under the name Roles.
        String app = app("customMVGAttr", java.util.Arrays.asList("Roles:Responsibility:Responsibility:Responsibility:Name"));
        // ASMITH is seeded with responsibilities 1-R3 and 1-R2. Removing "Sales Rep" (1-R2)
        // through Roles must leave only Call Center Agent.
        String out = Start.run(app, "modify", "account", "ASMITH", "Roles-=Sales Rep", ",", "get", "account", "ASMITH");
        assertTrue(out.contains("Responsibility=[Call Center Agent]"), out);
    }

    @Test
    @SuppressWarnings("unchecked")
    void employeesAreAggregatedWhenTheSchemaLacksEmploymentStatus() throws Exception {
        String app = app();
        Map<String, Object> json = Start.readJson(app);
        // The first schema is taken to be the account schema; its Employment Status attribute is
        // dropped and the file is rewritten in place.
        Map<String, Object> account = ((java.util.List<Map<String, Object>>) json.get("schemas")).get(0);
        ((java.util.List<Map<String, Object>>) account.get("attributes")).removeIf(a -> "Employment Status".equals(a.get("name")));
        try (FileWriter w = new FileWriter(app)) {
            new Gson().toJson(json, w);
        }
        String out = Start.run(app, "iterate", "account");
        // Without that attribute, JDOE, whose seeded status is Active, is still expected with
        // *disabled*=true, and all three employees are still counted.
        assertTrue(out.contains("First Name=John, *disabled*=true") && out.endsWith("3 objects\n"), out);
    }

    @Test
    void aLoginNameTakenTwiceIsRefused() {
        // JDOE already exists in the seeded data.
        assertThrows(ConnectorException.class, () -> Start.run(app(), "create", "account", "JDOE", "First Name=J"));
    }
}
