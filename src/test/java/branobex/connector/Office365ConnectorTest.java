/*
 * Runs Office365Connector's jobs through Start.run, checking printed output and thrown exceptions.
 * One test instead builds the connector directly from the parsed configuration so it can add a
 * create template. State lasts across runs, so tests that enable an account disable it again or
 * delete what they created.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import branobex.host.Start;
import branobex.object.Application;
import branobex.object.Field;
import branobex.object.ProvisioningPlan;
import branobex.object.Template;

/** Office365Connector's jobs through the command-line host against the IQService stand-in. */
class Office365ConnectorTest {

    private static final String APP = "examples/iqservice-office365.json";

    @Test
    void testConfiguration() throws Exception {
        // Test configuration signs in with the configured credentials.
        assertTrue(Start.run(APP, "test").contains("Test configuration succeeded"));
    }

    @Test
    void iteratesAccountsAndGroups() throws Exception {
        String out = Start.run(APP, "iterate", "account", ",", "iterate", "group");
        // a blocked sign-in is the disabled state
        assertTrue(out.contains("DisplayName=Cara Cole, FirstName=Cara, ForceChangePassword=true, IIQDisabled=true"), out);
        // Groups print their Description first.
        assertTrue(out.contains("group IT Staff {Description=Information technology"), out);
    }

    @Test
    void getsOneAccountAndReportsAMissingOne() throws Exception {
        assertTrue(Start.run(APP, "get", "account", "ann@acme.onmicrosoft.com").contains("DisplayName=Ann Archer"));
        // An unknown account throws ObjectNotFoundException.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", "zed@acme.onmicrosoft.com"));
    }

    @Test
    void createsDisablesAndDeletesAnAccount() throws Exception {
        String id = "o365t1@acme.onmicrosoft.com";
        String out = Start.run(APP, "create", "account", id, "DisplayName=Test One", "password=P1-pass", "groups+=IT Staff",
            ",", "disable", "account", id, ",", "get", "account", id, ",", "delete", "account", id);
        // BlockCredential=true is what disable sets, and the account reads as IIQDisabled=true;
        // the password is not printed.
        assertTrue(out.contains("account " + id + " {BlockCredential=true, DisplayName=Test One, IIQDisabled=true, UserID=" + id + ", groups=[IT Staff]}"), out);
        // The delete in the earlier run holds, so this run finds nothing.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", id));
    }

    @Test
    void setPasswordSetsThePasswordNotItsForceChangeFlag() throws Exception {
        String out = Start.run(APP, "setPassword", "account", "bob@acme.onmicrosoft.com", "Bob-pass2",
            ",", "authenticate", "bob@acme.onmicrosoft.com", "Bob-pass2");
        // After setPassword, the authenticated account must show ForceChangePassword=false.
        assertTrue(out.contains("Authenticated: account bob@acme.onmicrosoft.com {") && out.contains("ForceChangePassword=false, "), out);
    }

    @Test
    void authenticatesAndReportsAnExpiredPassword() throws Exception {
        assertTrue(Start.run(APP, "authenticate", "ann@acme.onmicrosoft.com", "Ann-pass").contains("Authenticated: account ann@"));
        // cara's sign-in is blocked: refused as disabled; enabled, her password is found expired
        String cara = "cara@acme.onmicrosoft.com";
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(APP, "authenticate", cara, "Cara-pass"));
        // The failure message names the account and the disabled state.
        assertTrue(e.getMessage().contains("Authentication failed for " + cara + ": the account is disabled"), e.getMessage());
        // Once enabled, the same password is refused as expired, with an ExpiredPasswordException.
        assertThrows(ExpiredPasswordException.class, () -> Start.run(APP, "enable", "account", cara, ",", "authenticate", cara, "Cara-pass"));
        // Cara is disabled again because the iteration test expects her account disabled.
        Start.run(APP, "disable", "account", cara);
    }

    @Test
    void aBooleanFieldOfTheCreateTemplateIsSentAsABoolean() throws Exception {
        Start.run(APP, "test");
        // The same configuration is parsed here, and the Application and services are built from
        // it.
        Map<String, Object> json = Start.readJson(APP);
        Application app = Start.application(json);
        // A create template with a single boolean field tells the connector how to type
        // isLicensed.
        Field field = new Field();
        field.setName("isLicensed");
        field.setType("boolean");
        Template template = new Template();
        template.setUsage(Template.Usage.Create);
        template.setFields(List.of(field));
        app.setTemplates(List.of(template));
        Office365Connector connector = new Office365Connector(app);
        connector.setConnectorServices(Start.services(json));
        String id = "o365t2@acme.onmicrosoft.com";
        ProvisioningPlan plan = new ProvisioningPlan();
        // The request is a Create on this application for the new id; the third argument is null.
        ProvisioningPlan.AccountRequest req = new ProvisioningPlan.AccountRequest(ProvisioningPlan.AccountRequest.Operation.Create, app.getName(), null, id);
        // The value is the string "yes", and the template's boolean type must turn it into true
        // before it is sent.
        req.add(new ProvisioningPlan.AttributeRequest("isLicensed", ProvisioningPlan.Operation.Set, "yes"));
        plan.add(req);
        // Provisioning goes straight to the connector, not through Start.run.
        connector.provision(plan);
        // A separate run reads back what the direct provision stored, then deletes the account.
        String out = Start.run(APP, "get", "account", id, ",", "delete", "account", id);
        assertTrue(out.contains("isLicensed=true}"), out);
    }

    @Test
    void storesAnEncodedValueDecoded() throws Exception {
        String out = Start.run(APP, "modify", "account", "ann@acme.onmicrosoft.com", "PasswordNeverExpires=true", ",", "get", "account", "ann@acme.onmicrosoft.com");
        // The value reads back as true in the plain form it was given.
        assertTrue(out.contains("LastName=Archer, PasswordNeverExpires=true, UserID="), out);
    }
}
