/*
 * Runs RACFConnector's test, iterate and get jobs through Start.run with the application at APP,
 * then calls the connector directly to check permission annotations, boolean coercion, field
 * clamping and a missing unload file. Start.run returns everything the host printed as one string,
 * so each check is a substring match, and the whole output is passed as the failure message to
 * show what came back. connector() builds a fresh connector from the same JSON on every call, so
 * the direct tests share no connector state.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import branobex.host.Start;
import branobex.object.Application;
import branobex.object.Permission;

/** RACFConnector's jobs through the command-line host, then the fixed width record rules. */
class RACFConnectorTest {

    /**
     * Application definition used by every test; its file attribute names the unload the connector
     * parses, which missingUnloadFails replaces with a path that does not exist.
     */
    private static final String APP = "examples/files-racf.json";

    @Test
    void testConfigurationReadsTheUnload() throws Exception {
        assertTrue(Start.run(APP, "test").contains("Test configuration succeeded"));
    }

    @Test
    void iteratesUsersWithTheirGroupsAndPermissions() throws Exception {
        String out = Start.run(APP, "iterate", "account");
        // the group lines, the blank line and the unknown record code are passed over
        assertTrue(out.contains("4 objects"), out);
        assertTrue(out.contains("account MJONES {CREATE_DATE=2020-06-16, DEFGRP_ID=SALES, GROUPS=[SALES, PAYROLL]"), out);
        assertTrue(out.contains("SPECIAL=true, TSO_LOGIN_PROC=IKJACCNT}"), out);
        assertTrue(out.contains("REVOKE=true, directPermissions=[Permission[target=PAYROLL.MASTER, rights=ALTER]]"), out);
    }

    @Test
    void iteratesGroupsWithTheirMembers() throws Exception {
        String out = Start.run(APP, "iterate", "group");
        assertTrue(out.contains("3 objects"), out);
        assertTrue(out.contains("group SALES {MEMBERS=[JSMITH, MJONES], NAME=SALES, OWNER_ID=IBMUSER, SUPERIOR_GROUP=SYS1, UACC=READ}"), out);
    }

    @Test
    void getsOneUser() throws Exception {
        assertTrue(Start.run(APP, "get", "account", "TBROWN").contains("account TBROWN {CREATE_DATE=2021-09-01"));
    }

    /**
     * Builds the connector straight from the parsed JSON instead of going through Start.run, so
     * tests can call its parsing methods and read the objects it returns.
     */
    private static RACFConnector connector() throws Exception {
        return new RACFConnector(Start.application(Start.readJson(APP)));
    }

    @Test
    void permissionsCarryTheirAccessCountAndClass() throws Exception {
        List<Permission> perms = connector().getObject("account", "JSMITH", null).getPermissions();
        assertEquals(2, perms.size());
        // Each annotation part ends in a space, so the strings must match exactly, trailing space
        // included; only the second permission carries a Class part after its access count.
        assertEquals("Access Count '00012' ", perms.get(0).getAnnotation());
        assertEquals("Access Count '00001' Class 'FACILITY' ", perms.get(1).getAnnotation());
    }

    @Test
    void onlyYesIsTrue() throws Exception {
        RACFConnector c = connector();
        // Blanks around the word are ignored, but only yes counts as true: Y, NO and null all give
        // false.
        assertTrue(c.coerceToBoolean(" yes "));
        assertTrue(!c.coerceToBoolean("Y") && !c.coerceToBoolean("NO") && !c.coerceToBoolean(null));
    }

    @Test
    void fieldsPastTheEndOfAShortLineAreClamped() throws Exception {
        RACFConnector c = connector();
        // The field starting at column 3 with 20 as its third argument runs past the
        // five-character line ABCDE, so it is cut at the line end and gives CDE, which counts
        // columns from 1; a field starting at column 7 lies wholly past the end and gives null
        // rather than an empty string.
        assertEquals("CDE", c.parseValue(new LineRecordField("F", 3, 20), "ABCDE"));
        assertNull(c.parseValue(new LineRecordField("F", 7, 20), "ABCDE"));
    }

    @Test
    void missingUnloadFails() throws Exception {
        Map<String, Object> app = Start.readJson(APP);
        Application application = Start.application(app);
        // The missing file is not noticed when the connector is built; the failure surfaces only
        // once iterateObjects tries to read it.
        application.setAttribute("file", "examples/data/no-such-unload.txt");
        RACFConnector c = new RACFConnector(application);
        assertThrows(ConnectorException.class, () -> c.iterateObjects("account", null, null));
    }
}
