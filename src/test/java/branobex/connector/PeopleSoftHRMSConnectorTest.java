/*
 * Runs PeopleSoftHRMSConnector through Start.run. Reads come from SQL queries over JDBC, fetched
 * in chunks. Changes go through a component interface called from a provisioning rule script,
 * whose errors appear as "Rule <name> failed" in the result. Several tests build a changed
 * configuration with JDBCConnectorTest.variant, which replaces one piece of the configuration text
 * with another. Because changes persist, the modify test restores the values that the get test
 * expects.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import branobex.host.Start;

/**
 * PeopleSoftHRMSConnector's jobs through the command-line host: the HR tables on MariaDB
 * (examples/data/peoplesoft-hrms.sql) read over JDBC, and provisioning through the component
 * interface of the application-server stand-in.
 */
class PeopleSoftHRMSConnectorTest {

    private static final String APP = "examples/peoplesoft-hrms.json";

    @Test
    void testConfigurationSignsInAndChecksTheQueries() throws Exception {
        // Test configuration signs in and runs the configured queries.
        assertTrue(Start.run(APP, "test").contains("Test configuration succeeded"));
    }

    @Test
    void refusedSignInFailsTheTest() throws Exception {
        // Only the pspassword value changes, so the sign-in is refused.
        String app = JDBCConnectorTest.variant(APP, "\"pspassword\": \"PSPASS\"", "\"pspassword\": \"nope\"");
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(app, "test"));
        // The target's refusal text is carried in the exception message.
        assertTrue(e.getMessage().contains("Invalid user ID or password"), e.getMessage());
    }

    @Test
    void iterateReadsEveryChunkWithTheCurrentJob() throws Exception {
        // chunkToFetch is 2, so the third person comes from a second run of the query
        String out = Start.run(APP, "iterate", "account");
        // Four people in all are read across the chunks.
        assertTrue(out.contains("4 objects"), out);
        assertTrue(out.contains("account K0G001 {BIRTHDATE=04/12/1980, CITY=Lisbon, COUNTRY=PRT, DEPTID=10200, EFFDT=07/01/2020, EMAIL_ADDR=maria.santos@example.org"), out);
        assertTrue(out.contains("HR_STATUS=I, IIQDisabled=true, JOBCODE=OPS1"), out);
    }

    @Test
    void iterateWithAQueryThatCannotBePagedReadsEveryPersonOnce() throws Exception {
        // Dropping the Person.EMPLID>? condition means the query can no longer continue after the
        // last id it read.
        String app = JDBCConnectorTest.variant(APP, "Phone.EMPLID WHERE Person.EMPLID>? ORDER BY", "Phone.EMPLID ORDER BY");
        // The preemptive timeout stops the run if fetching repeats chunks without end.
        String out = assertTimeoutPreemptively(Duration.ofSeconds(60), () -> Start.run(app, "iterate", "account"));
        // Even without paging, each of the four people is read exactly once.
        assertTrue(out.contains("4 objects"), out);
    }

    @Test
    void aSecondAggregationGivesWhatTheFirstGave() throws Exception {
        String once = Start.run(APP, "iterate", "account");
        // Two aggregations in one run must print exactly twice what one prints, so nothing from
        // the first affects the second.
        assertEquals(once + once, Start.run(APP, "iterate", "account", ",", "iterate", "account"));
    }

    @Test
    void getReadsOnePerson() throws Exception {
        String out = Start.run(APP, "get", "account", "K0G002");
        // Dates print as month/day/year.
        assertTrue(out.contains("account K0G002 {BIRTHDATE=09/30/1975, CITY=Lagos, COUNTRY=NGA, DEPTID=20100"), out);
        assertTrue(out.contains("EMAIL_ADDR=john.okafor@example.org, EMPLID=K0G002"), out);
    }

    @Test
    void getFindsAnIdWithAQuoteAndItsJob() throws Exception {
        // The apostrophe in the id must not break the lookup, and the person's job row comes with
        // it.
        String out = Start.run(APP, "get", "account", "K0G0'11");
        assertTrue(out.contains("DEPTID=40100, EFFDT=09/01/2021, EMPLID=K0G0'11"), out);
    }

    @Test
    void modifyGoesThroughTheComponentInterface() throws Exception {
        // The change is read back in the same run, and then the original email and city are
        // written back.
        String out = Start.run(APP, "modify", "account", "K0G002", "EMAIL_ADDR=jo@example.org", "CITY=Abuja", ",",
            "get", "account", "K0G002", ",",
            "modify", "account", "K0G002", "EMAIL_ADDR=john.okafor@example.org", "CITY=Lagos");
        assertTrue(out.contains("CITY=Abuja, COUNTRY=NGA"), out);
        assertTrue(out.contains("EMAIL_ADDR=jo@example.org"), out);
        // The run ends with the restoring modify, and that must commit.
        assertTrue(out.endsWith("Result: ProvisioningResult[status=committed]\n"), out);
    }

    @Test
    void modifyOfAnUnknownPersonIsReportedInTheResult() throws Exception {
        // K0G999 does not exist.
        String out = Start.run(APP, "modify", "account", "K0G999", "CITY=Nowhere");
        // The rule's failure is reported as an error in the result, not thrown.
        assertTrue(out.contains("errors=[Rule PeopleSoft Provision failed"), out);
    }

    @Test
    void perOperationRulesEachGetAnOpenSessionAndTheirOwnResult(@TempDir Path dir) throws Exception {
        // The per-operation Modify rule is a BeanShell script. It opens the CI_PERSONAL_DATA
        // component, keys it by EMPLID, and throws when get finds no such person; otherwise it
        // writes each attribute and returns a committed result.
        Path rule = Files.writeString(dir.resolve("modify.bsh"), "import branobex.object.ProvisioningResult;\n"
            + "ci = connector.getCIHandle(\"CI_PERSONAL_DATA\");\n"
            + "ci.setPropertyByName(\"EMPLID\", request.getNativeIdentity());\n"
            + "if (!ci.get()) throw new Exception(\"No person \" + request.getNativeIdentity());\n"
            + "for (attr : request.getAttributeRequests()) connector.updateNonCollectionAttributes(ci, attr.getName(), attr.getValue());\n"
            + "result = new ProvisioningResult(); result.setStatus(ProvisioningResult.STATUS_COMMITTED); return result;\n");
        // The requests give no objectType and no op for their items, and the unknown person comes
        // first.
        Path plan = Files.writeString(dir.resolve("plan.json"), "{\"requests\": ["
            + "{\"operation\": \"Modify\", \"id\": \"K0G999\", \"items\": [{\"name\": \"CITY\", \"value\": \"Nowhere\"}]},"
            + "{\"operation\": \"Modify\", \"id\": \"K0G001\", \"items\": [{\"name\": \"CITY\", \"value\": \"Lisbon\"}]},"
            + "{\"operation\": \"Modify\", \"id\": \"K0G002\", \"items\": [{\"name\": \"CITY\", \"value\": \"Lagos\"}]}]}");
        // The inner variant replaces the single provisioning rule with operationRule plus a Modify
        // rule name. The outer one maps that name to the script written above.
        String app = JDBCConnectorTest.variant(JDBCConnectorTest.variant(APP,
            "\"peoplesofthrProvisionRule\": \"PeopleSoft Provision\"",
            "\"provisionRule\": \"operationRule\", \"peoplesofthrModifyProvisioningRule\": \"PeopleSoft Modify\""),
            "\"PeopleSoft Provision\": \"examples/rules/peoplesoft-provision.bsh\"", "\"PeopleSoft Modify\": \"" + rule + "\"");
        String out = Start.run(app, "provision", plan.toString());
        // The script's exception is wrapped with the rule name and exception class, and it fails
        // only the first request.
        assertTrue(out.contains("errors=[Rule PeopleSoft Modify failed: java.lang.Exception: No person K0G999]]\n"), out);
        assertTrue(out.contains("Request K0G001: ProvisioningResult[status=committed]\n"), out);
        // The later requests still commit, so each one gets its own session and result after an
        // earlier failure.
        assertTrue(out.contains("Request K0G002: ProvisioningResult[status=committed]\n"), out);
    }

    @Test
    void aPropertyTheComponentLacksIsRefused() throws Exception {
        // SHOE_SIZE is not a property of the component.
        String out = Start.run(APP, "modify", "account", "K0G001", "SHOE_SIZE=44");
        // Setting a property the component lacks fails inside the provision rule and is reported
        // in the result.
        assertTrue(out.contains("errors=[Rule PeopleSoft Provision failed"), out);
    }
}
