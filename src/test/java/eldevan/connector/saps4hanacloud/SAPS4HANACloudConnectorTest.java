package eldevan.connector.saps4hanacloud;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import branobex.host.Start;
import eldevan.InvalidRequestException;
import eldevan.ObjectNotFoundException;

/** The ERP business-user connector's jobs through the command-line host, against the stand-in SOAP service. */
class SAPS4HANACloudConnectorTest {

    private static final String ERP = "examples/websvc-s4hana.json";
    /**
     * EMPLOYEE and BUYER are role UUIDs; account roles are listed by these values, not by the role
     * IDs.
     */
    private static final String EMPLOYEE = "5f3c0001-0000-4000-8000-000000000001";
    private static final String BUYER = "5f3c0001-0000-4000-8000-000000000003";

    @Test
    void testConnectionQueriesTheService() throws Exception {
        assertTrue(Start.run(ERP, "test").contains("Test connection succeeded"));
    }

    @Test
    void iterateFollowsThePagingStepsAndMapsRolesToTheirUuids() throws Exception {
        // two users a page: the query moves past the last person of each page until no more hits
        String out = Start.run(ERP, "iterate", "account");
        // Five users at two per page takes three pages; Person ID 9980000005 is on the last one.
        assertTrue(out.contains("5 objects") && out.contains("Person ID=9980000005"), out);
        // Business roles are printed as UUIDs, in the order the service returns them.
        assertTrue(out.contains("Business Roles=[" + EMPLOYEE + ", 5f3c0001-0000-4000-8000-000000000002]"), out);
    }

    @Test
    void readAndGroupsFromTheRoleFile() throws Exception {
        assertTrue(Start.run(ERP, "get", "account", "9980000001").contains("User Name=HHILL"));
        // An unknown person ID raises ObjectNotFoundException.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(ERP, "get", "account", "1234"));
        String groups = Start.run(ERP, "iterate", "group");
        // The group iteration returns the three business roles, shown by their role IDs such as
        // SAP_BR_BUYER.
        assertTrue(groups.contains("3 objects") && groups.contains("Business Role ID=SAP_BR_BUYER"), groups);
    }

    @Test
    void updateAddsAndRemovesRolesAndRejectsAnUnknownRole() throws Exception {
        // Three modifications of one user run in a row: BUYER is added, then removed, then an
        // unknown role is added.
        String out = Start.run(ERP, "modify", "account", "9980000004", "Business Roles+=" + BUYER, ",",
                "modify", "account", "9980000004", "Business Roles-=" + BUYER, ",",
                "modify", "account", "9980000004", "Business Roles+=no-such-role");
        // After the add, the list holds the user's existing role followed by BUYER.
        assertTrue(out.contains("Business Roles=[5f3c0001-0000-4000-8000-000000000002, " + BUYER + "]"), out);
        // The unknown role does not throw; it shows up as a Failed result whose message names the
        // role.
        assertTrue(out.contains("Result[Failed, messages=[eldevan.InvalidRequestException: no-such-role"), out);
    }

    @Test
    void disableAndEnableLockAndUnlockTheUser() throws Exception {
        String out = Start.run(ERP, "disable", "account", "9980000005", ",", "get", "account", "9980000005", ",",
                "enable", "account", "9980000005", ",", "get", "account", "9980000005");
        // The lock from disable must be printed before the unlock from enable.
        int locked = out.indexOf("Is Locked=true");
        // The "Is Locked=false" search starts at the locked position, so its match must come after
        // the lock.
        assertTrue(locked > 0 && out.indexOf("Is Locked=false", locked) > 0, out);
    }

    @Test
    void createDeleteAndSetPasswordAreNotSupported() {
        // Each unsupported job throws InvalidRequestException before it produces any output.
        assertThrows(InvalidRequestException.class, () -> Start.run(ERP, "create", "account", "9980000009", "First Name=N"));
        assertThrows(InvalidRequestException.class, () -> Start.run(ERP, "delete", "account", "9980000001"));
        assertThrows(InvalidRequestException.class, () -> Start.run(ERP, "setPassword", "account", "9980000001", "pw"));
    }
}
