package branobex.connector.sm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import branobex.connector.ConnectorException;
import branobex.connector.ObjectNotFoundException;
import branobex.host.HostServices;
import branobex.host.Start;
import branobex.object.Application;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.Operation;

/**
 * SMConnector's jobs through the command-line host against the stand-in server (RACF agent,
 * EBCDIC, triple-DES), then the rules the connector checks before it sends anything.
 */
class SMConnectorTest {

    private static final String APP = "examples/sm-racf.json";

    private static String run(String... args) throws Exception {
        String[] all = new String[args.length + 1];
        all[0] = APP;
        System.arraycopy(args, 0, all, 1, args.length);
        return Start.run(all);
    }

    @Test
    void testConfigurationChecksTheAdministrator() throws Exception {
        assertTrue(run("test").contains("Test configuration succeeded"));
    }

    @Test
    void iteratesAccountsWithTheirGroupsAndStatus() throws Exception {
        String out = run("iterate", "account");
        assertTrue(out.contains("account JSMITH {IIQDisabled=false, IIQLocked=false, NAME=JOHN SMITH"), out);
        assertTrue(out.contains("account KLEE {IIQDisabled=true") && out.contains("User_STA=1, groups=[AUDIT]}"), out);
    }

    @Test
    void iteratesGroups() throws Exception {
        String out = run("iterate", "group");
        assertTrue(out.contains("group PAYROLL {DATA=Payroll clerks, GROUP_ID=PAYROLL, GROUP_OE_PR=SYS1, GROUP_PR=SYS1}"), out);
    }

    @Test
    void getsOneAccountAndOneGroup() throws Exception {
        String out = run("get", "account", "JSMITH", ",", "get", "group", "AUDIT");
        assertTrue(out.contains("USER_ID=JSMITH") && out.contains("group AUDIT {DATA=Internal audit"), out);
        assertThrows(ObjectNotFoundException.class, () -> run("get", "account", "NOBODY"));
    }

    @Test
    void createsChangesAndDeletesAnAccount() throws Exception {
        String out = run("create", "account", "TCREATE", "NAME=T CREATE", "UG_DEF=DEVELOP", "password=Start123", "groups=[DEVELOP,AUDIT]",
            ",", "modify", "account", "TCREATE", "NAME=T CHANGED", "groups-=AUDIT", "groups+=PAYROLL",
            ",", "get", "account", "TCREATE", ",", "delete", "account", "TCREATE");
        assertTrue(out.contains("Request TCREATE: ProvisioningResult[status=committed]"), out);
        assertTrue(out.contains("account TCREATE {IIQDisabled=false, IIQLocked=false, NAME=T CHANGED"), out);
        assertTrue(out.contains("UG_DEF=DEVELOP") && out.contains("groups=[DEVELOP, PAYROLL]}"), out);
        assertThrows(ObjectNotFoundException.class, () -> run("get", "account", "TCREATE"));
    }

    @Test
    void disablesEnablesUnlocksAndSetsThePassword() throws Exception {
        String out = run("create", "account", "TSTATE", "NAME=T STATE", "UG_DEF=AUDIT",
            ",", "disable", "account", "TSTATE", ",", "get", "account", "TSTATE",
            ",", "enable", "account", "TSTATE", ",", "unlock", "account", "TSTATE",
            ",", "setPassword", "account", "TSTATE", "Pw4Now", ",", "get", "account", "TSTATE");
        assertTrue(out.contains("account TSTATE {IIQDisabled=true"), out);
        assertTrue(out.contains("account TSTATE {IIQDisabled=false, IIQLocked=false"), out);
        assertTrue(out.contains("RU_LOCKED=N") && out.contains("User_STA=2"), out);
        assertTrue(!out.contains("status=failed"), out);
    }

    @Test
    void createsChangesAndDeletesAGroup() throws Exception {
        String out = run("create", "group", "TGROUP", "GROUP_OE_PR=SYS1", "GROUP_PR=DEVELOP", "DATA=QA team",
            ",", "modify", "group", "TGROUP", "DATA=QA and test", ",", "get", "group", "TGROUP",
            ",", "delete", "group", "TGROUP");
        assertTrue(out.contains("group TGROUP {DATA=QA and test, GROUP_ID=TGROUP, GROUP_OE_PR=SYS1, GROUP_PR=DEVELOP}"), out);
        assertTrue(!out.contains("status=failed"), out);
        assertThrows(ObjectNotFoundException.class, () -> run("get", "group", "TGROUP"));
    }

    @Test
    void provisionsAPlanWithASetOfGroups() throws Exception {
        String out = run("provision", "examples/data/sm-plan.json", ",", "get", "account", "MJONES", ",", "get", "account", "RKING");
        assertTrue(!out.contains("status=failed"), out);
        assertTrue(out.contains("USER_ID=MJONES, USER_OE_PR=SYS1, User_STA=2, groups=[DEVELOP, AUDIT]}"), out);
        assertTrue(out.contains("UG_DEF=AUDIT") && out.contains("groups=[AUDIT, PAYROLL]}"), out);
    }

    @Test
    void eachGroupOfAListGetsItsOwnResult() throws Exception {
        String out = run("create", "account", "PDAVIS", "NAME=P DAVIS", "UG_DEF=AUDIT", "groups=[AUDIT,PAYROLL]", ",", "delete", "account", "PDAVIS");
        assertTrue(!out.contains("status=failed"), out);
        out = run("modify", "account", "JSMITH", "groups=[PAYROLL,AUDIT,NOSUCH]", ",", "modify", "account", "JSMITH", "groups=[PAYROLL]");
        assertEquals(1, out.split("NOSUCH not found").length - 1, out);
    }

    @Test
    void targetRefusalsBecomeFailedResults() throws Exception {
        String out = run("create", "account", "JSMITH", "NAME=DUP", "UG_DEF=SYS1");
        assertTrue(out.contains("status=failed, errors=[PreScript Message:   ActualMsg: CTS3005E User JSMITH already exists"), out);
    }

    @Test
    void wrongAdministratorPasswordIsReported() throws Exception {
        run("test");
        Application app = Start.application(Start.readJson(APP));
        app.setName("RACF with a wrong password");
        app.setAttribute("password", "wrong");
        ConnectorException e = assertThrows(ConnectorException.class, () -> new SMConnector(app).testConfiguration());
        assertTrue(e.getMessage().contains("Administrator or Password is invalid"), e.getMessage());
    }

    private static AccountRequest request(String id, AccountRequest.Operation op, AttributeRequest... items) {
        AccountRequest req = new AccountRequest(op, "RACF", null, id);
        for (AttributeRequest item : items)
            req.add(item);
        return req;
    }

    private static String provision(Application app, AccountRequest req) throws Exception {
        SMConnector connector = new SMConnector(app);
        connector.setConnectorServices(new HostServices());
        ProvisioningPlan plan = new ProvisioningPlan();
        plan.setIdentity(req.getNativeIdentity());
        plan.add(req);
        connector.provision(plan);
        return String.valueOf(req.getResult());
    }

    @Test
    void rejectsBadValuesBeforeCallingTheTarget() throws Exception {
        Application app = Start.application(Start.readJson(APP));
        app.setAttribute("port", "1");
        app.setAttribute("skipTestConnection", "true");
        String out = provision(app, request("MJONES", AccountRequest.Operation.Modify,
            new AttributeRequest("SYSTEM_ACCESS", Operation.Set, "SUPERUSER")));
        assertTrue(out.contains("Provide a valid SYSTEM_ACCESS value"), out);
        out = provision(app, request("XUSER", AccountRequest.Operation.Create,
            new AttributeRequest("UG_DEF", Operation.Set, "SPECIAL.SYS1")));
        assertTrue(out.contains("[SPECIAL.SYS1] is not a valid default group."), out);
        app.setType("RACF - Full");
        app.setAttribute("setDefaultGroupAndAccountOwner", "true");
        out = provision(app, request("XUSER", AccountRequest.Operation.Create,
            new AttributeRequest("groups", Operation.Add, Arrays.asList("AUDIT", "PAYROLL"))));
        assertTrue(out.contains("Specifying default group is mandatory when more than one entitlement is requested."), out);
    }

    @Test
    void aRequestFailingBeforeItHasAResultFailsThePlan() throws Exception {
        Application app = Start.application(Start.readJson(APP));
        app.setAttribute("port", "1");
        app.setAttribute("skipTestConnection", "true");
        app.setType("RACF - Full");
        SMConnector connector = new SMConnector(app);
        connector.setConnectorServices(new HostServices());
        ProvisioningPlan plan = new ProvisioningPlan();
        plan.add(request("XUSER", AccountRequest.Operation.Create, new AttributeRequest("NAME", Operation.Set, "X USER")));
        String out = String.valueOf(connector.provision(plan));
        assertTrue(out.contains("Create account failed with error"), out);
    }

    @Test
    void encryptedMessagesRoundTripAndRejectTampering() throws Exception {
        SMEncrypt enc = new SMEncrypt("examples/data/sm-deskeys.txt");
        ENC_SYNC_DTLS_rec_typ key = enc.getKeyFromMap("123456789", enc.getDesKeyListFromMap("examples/data/sm-deskeys.txt"), "ISO-8859-1");
        byte[] plain = "a record with \u0001 separators".getBytes("ISO-8859-1");
        for (EncConstants.ENC_ENCR_ALGRTM alg : new EncConstants.ENC_ENCR_ALGRTM[] { EncConstants.ENC_ENCR_ALGRTM.ENC_DES, EncConstants.ENC_ENCR_ALGRTM.ENC_TDES }) {
            byte[] sealed = enc.EncryptString(plain, key, alg);
            assertArrayEquals(plain, enc.DecryptString(sealed, key, alg));
            sealed[sealed.length - 1] ^= 1;
            assertThrows(SMException.class, () -> enc.DecryptString(sealed, key, alg));
        }
    }
}
