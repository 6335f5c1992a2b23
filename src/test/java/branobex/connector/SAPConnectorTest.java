/*
 * Drives SAPConnector through Start.run against an in-memory system whose changes persist across
 * tests. It covers the connection test, iteration of accounts and roles, single gets, an account's
 * whole life from create to delete, authentication with lockout, and provisioning failures. It
 * then calls SAPDirectExceptionHandlerService directly to see how raw errors become typed
 * connector exceptions. Several jobs can be chained in one Start.run call by separating them with
 * a lone comma argument, and the output of all of them comes back as one string. Failures of get,
 * authenticate and test propagate out of Start.run as exceptions, while provisioning failures are
 * printed as failed results.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.sap.conn.jco.ConversionException;

import branobex.connector.sap.sapdirect.service.ISAPDirectExceptionHandlerService.ExceptionOperationTypes;
import branobex.connector.sap.sapdirect.serviceimpl.SAPDirectExceptionHandlerService;
import branobex.host.Start;

/**
 * SAPConnector's jobs through the command-line host, against the in-memory SAP system, then the
 * error mapping they rest on. Each test works on users of its own, as the system lives on
 * between tests.
 */
class SAPConnectorTest {

    private static final String SAP = "examples/sap.json";

    @Test
    void testConfigurationLogsOn() throws Exception {
        assertTrue(Start.run(SAP, "test").contains("Test configuration succeeded"));
    }

    @Test
    void iteratesAccountsWithTheirRolesAndLocks() throws Exception {
        String out = Start.run(SAP, "iterate", "account");
        assertTrue(out.contains("account JSMITH {Cost Center=1000, Department=Finance, E-Mail=john.smith@example.com"), out);
        assertTrue(out.contains("Profiles=[S_A.USER], Roles=[Z_FI_CLERK, Z_BASIS_DISPLAY], User Groups=[FINANCE]"), out);
        assertTrue(out.contains("account MJONES {Department=Human Resources") && out.contains("IIQDisabled=true"), out);
    }

    @Test
    void iteratesRolesWithChildrenAndSortedAuthorizations() throws Exception {
        String out = Start.run(SAP, "iterate", "group");
        assertTrue(out.contains("4 objects"), out);
        assertTrue(out.contains("group Z_FI_ALL {Child Roles=[Z_FI_CLERK, Z_BASIS_DISPLAY], Description=Finance all"), out);
        assertTrue(out.contains("Type=Composite"), out);
        // Authorizations print sorted, so within one authorization object ACTVT comes before
        // BUKRS; a single value with no upper bound prints ValueTo=null.
        assertTrue(out.contains("{AuthorizationObject=F_BKPF_BUK, FieldName=ACTVT, ValueFrom=01, ValueTo=null}, "
            + "{AuthorizationObject=F_BKPF_BUK, FieldName=BUKRS, ValueFrom=1000, ValueTo=1999}"), out);
    }

    @Test
    void getsOneAccountOrRoleAndReportsAMissingOne() throws Exception {
        assertTrue(Start.run(SAP, "get", "account", "MJONES").contains("Roles=[Z_HR_ADMIN]"));
        assertTrue(Start.run(SAP, "get", "group", "Z_HR_ADMIN").contains("Description=HR administrator"));
        // Missing accounts and missing roles both surface as ObjectNotFoundException thrown out of
        // Start.run, not as printed text.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(SAP, "get", "account", "NOBODY"));
        assertThrows(ObjectNotFoundException.class, () -> Start.run(SAP, "get", "group", "Z_NONE"));
    }

    @Test
    void provisionsAnAccountThroughItsLife() throws Exception {
        // Jobs are separated by a lone comma; name=value sets an attribute, name+=value adds to a
        // multi-valued one, name-=value removes from it, and a bracketed list gives several values
        // at once, as Roles=[Z_FI_CLERK] does at creation.
        String out = Start.run(SAP, "create", "account", "TLIFE", "First name=Tina", "Last name=Life",
            "password=Welcome#2024", "Roles=[Z_FI_CLERK]", ",", "modify", "account", "TLIFE", "Roles+=Z_HR_ADMIN",
            "Roles-=Z_FI_CLERK", "Department=Sales", "User Groups+=SALES", ",", "disable", "account", "TLIFE", ",",
            "get", "account", "TLIFE");
        // FullName is filled in from the first and last names given at creation, Tina and Life
        // giving Tina Life.
        assertTrue(out.contains("account TLIFE {Department=Sales, First name=Tina, FullName=Tina Life"), out);
        // After the modify, only the added role remains and the user group has been added; the
        // disable shows as IIQDisabled=true on the final get of the same run.
        assertTrue(out.contains("IIQDisabled=true") && out.contains("Roles=[Z_HR_ADMIN], User Groups=[SALES]"), out);
        // enable undoes the disable, and delete removes the account, so the get after this run
        // must fail.
        out = Start.run(SAP, "enable", "account", "TLIFE", ",", "get", "account", "TLIFE", ",", "delete", "account", "TLIFE");
        assertTrue(out.contains("IIQDisabled=false"), out);
        assertThrows(ObjectNotFoundException.class, () -> Start.run(SAP, "get", "account", "TLIFE"));
    }

    @Test
    void authenticatesAndUnlocksAfterWrongLogons() throws Exception {
        Start.run(SAP, "create", "account", "TAUTH", "Last name=Auth", "password=Initial#2024");
        // a password the administrator set is initial: the user must change it
        assertThrows(ExpiredPasswordException.class, () -> Start.run(SAP, "authenticate", "TAUTH", "Initial#2024"));
        assertTrue(Start.run(SAP, "authenticate", "JSMITH", "Smith#2024").contains("Authenticated: account JSMITH"));
        // Three wrong passwords in a row lock the account, which the next get reports as
        // IIQLocked=true; unlock then clears the flag.
        for (int i = 0; i < 3; i++)
            assertThrows(AuthenticationFailedException.class, () -> Start.run(SAP, "authenticate", "TAUTH", "wrong-1"));
        assertTrue(Start.run(SAP, "get", "account", "TAUTH").contains("IIQLocked=true"));
        assertTrue(Start.run(SAP, "unlock", "account", "TAUTH", ",", "get", "account", "TAUTH").contains("IIQLocked=false"));
    }

    @Test
    void provisioningErrorsComeBackAsFailedResults() throws Exception {
        // Three jobs in one run, each failing differently: a date not in the system's format, a
        // password below the minimum length and a role that does not exist. Each failure is
        // printed as a failed ProvisioningResult with its error text, and the run goes on to the
        // next job.
        String out = Start.run(SAP, "create", "account", "TDATE", "Last name=Date", "User Valid To=31/12/2030", ",",
            "setPassword", "account", "JSMITH", "short1", ",", "modify", "account", "JSMITH", "Roles+=Z_NONE");
        assertTrue(out.contains("Request TDATE: ProvisioningResult[status=failed, errors=[Cannot convert value '31/12/2030'"), out);
        assertTrue(out.contains("Password is too short"), out);
        assertTrue(out.contains("Role Z_NONE does not exist"), out);
        // The create that failed on the date leaves no account behind.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(SAP, "get", "account", "TDATE"));
    }

    @Test
    void aTableTheUserMayNotReadIsAnInsufficientPermission() {
        // The reader application's user may not read table AGR_1251, and the group iteration fails
        // with InsufficientPermissionException whose suggestion names that table.
        InsufficientPermissionException e = assertThrows(InsufficientPermissionException.class,
            () -> Start.run("examples/sap-reader.json", "iterate", "group"));
        assertEquals("aggregate_sapdirect_insufficient_permission_suggestion: AGR_1251", e.getPossibleSuggestion().toString());
    }

    @Test
    void exceptionHandlerMapsDateErrorsAndDropsOtherOperations() throws Exception {
        SAPDirectExceptionHandlerService handler = new SAPDirectExceptionHandlerService();
        // A message starting with JcoDateConversionException, together with a JCo
        // ConversionException as cause, is the case mapped to a date-format error.
        ConnectorException date = new ConnectorException("JcoDateConversionExceptionbad date",
            new ConversionException("bad date"));
        InvalidRequestException e = assertThrows(InvalidRequestException.class,
            () -> handler.handleException(date, "U1", ExceptionOperationTypes.MODIFY));
        assertEquals("sap_invalid_date_format_error", e.getPossibleSuggestion().toString());
        // The message puts the cause's message first, then the operation type, then the original
        // message.
        assertEquals("bad date: MODIFY JcoDateConversionExceptionbad date", e.getMessage());
        // a date message without a conversion cause stays a plain connector error
        ConnectorException plain = assertThrows(ConnectorException.class, () -> handler.handleException(
            new ConnectorException("JcoDateConversionException"), "U1", ExceptionOperationTypes.CREATE));
        assertEquals(ConnectorException.class, plain.getClass());
        // error code 126 in any exception is a missing permission
        assertThrows(InsufficientPermissionException.class, () -> handler.handleException(
            new RuntimeException("RFC error 126:USR02"), null, ExceptionOperationTypes.GETOBJECT));
    }

    @Test
    @SuppressWarnings("unchecked")
    void testFailsOnAWrongLogonOrHost() throws Exception {
        // A first run with the unchanged settings must succeed, so the failures below can only
        // come from the settings changed afterwards.
        Start.run(SAP, "test");
        Map<String, Object> app = Start.readJson(SAP);
        Map<String, Object> settings = (Map<String, Object>) app.get("settings");
        // readJson returns a mutable map, so changing settings in place alters the application
        // built from it next.
        settings.put("password", "wrong");
        ConnectorException e = assertThrows(ConnectorException.class,
            () -> new SAPConnector(Start.application(app)).testConfiguration());
        assertTrue(e.getMessage().contains("Name or password is incorrect"), e.getMessage());
        settings.put("host", "127.0.0.2");
        // With the host changed as well, the connection fails before any logon, and the message
        // names the unreachable host and its port.
        e = assertThrows(ConnectorException.class, () -> new SAPConnector(Start.application(app)).testConfiguration());
        assertTrue(e.getMessage().contains("partner '127.0.0.2:3300' not reached"), e.getMessage());
    }
}
