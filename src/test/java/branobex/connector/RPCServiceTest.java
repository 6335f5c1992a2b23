/*
 * Checks RPCService's static helpers, and the connectors built on it, with no live service to
 * answer them. encode and decode must round-trip a secret, and isEncrypted matches attribute names
 * against patterns. toWire and fromWire must carry a provisioning request through a JSON round
 * trip made with Gson. A connection to a closed loopback port must fail with a fixed message, and
 * a connector with no host must reject its configuration before it tries to connect.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import branobex.object.Application;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;

/** The rules of the IQService client: encoding, the objects on the wire, an unreachable service. */
class RPCServiceTest {

    @Test
    void encodedValuesComeBackAndWildcardsNameEncryptedAttributes() {
        String encoded = RPCService.encode("s3cret");
        // The encoded form must not contain the plain text, and decode must restore it exactly.
        assertFalse(encoded.contains("s3cret"));
        assertEquals("s3cret", RPCService.decode(encoded));
        // A pattern with asterisks matches any name containing its middle part, ignoring case, so
        // *password* matches IQServicePassword; a pattern without them must match the whole name,
        // again ignoring case, so password matches Password but not currentPassword.
        assertTrue(RPCService.isEncrypted(Arrays.asList("*password*"), "IQServicePassword"));
        assertTrue(RPCService.isEncrypted(Arrays.asList("password"), "Password"));
        assertFalse(RPCService.isEncrypted(Arrays.asList("password"), "currentPassword"));
    }

    @Test
    void requestsTravelAsTheirObjects() {
        ProvisioningPlan.AccountRequest req = new ProvisioningPlan.AccountRequest();
        req.setOp(ProvisioningPlan.ObjectOperation.Disable);
        req.setNativeIdentity("jsmith");
        ProvisioningPlan.AttributeRequest attr = new ProvisioningPlan.AttributeRequest("groups", ProvisioningPlan.Operation.Add, "Users");
        ProvisioningResult committed = new ProvisioningResult();
        committed.setStatus(ProvisioningResult.STATUS_COMMITTED);
        attr.setResult(committed);
        req.add(attr);

        // The request goes out through toWire, becomes JSON text and comes back as plain maps and
        // lists from Gson; fromWire must rebuild an AccountRequest whose operation, identity,
        // nested attribute request and that request's result all survive the trip.
        ProvisioningPlan.AccountRequest back = (ProvisioningPlan.AccountRequest)
            RPCService.fromWire(new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(RPCService.toWire(req)), Object.class));
        assertEquals(ProvisioningPlan.ObjectOperation.Disable, back.getOp());
        assertEquals("jsmith", back.getNativeIdentity());
        assertEquals(ProvisioningPlan.Operation.Add, back.getAttributeRequest("groups").getOp());
        assertEquals(ProvisioningResult.STATUS_COMMITTED, back.getAttributeRequest("groups").getResult().getStatus());
    }

    @Test
    void anUnreachableServiceFailsTheConnectionTest() {
        Application app = new Application();
        app.setAttribute("IQServiceHost", "127.0.0.1");
        // Nothing is expected to listen on this loopback port, and the response timeout keeps the
        // failed attempt short.
        app.setAttribute("IQServicePort", "18179");
        app.setAttribute("IQServiceResponseTimeout", "2000");
        ConnectorException e = assertThrows(ConnectorException.class, () -> new NTConnector(app).testConfiguration());
        assertEquals("Failed to connect to IQ Service.", e.getMessage());
        // Without a host, Office365Connector fails on its configuration with
        // InvalidConfigurationException, not with the connection message seen above.
        app.removeAttribute("IQServiceHost");
        assertThrows(InvalidConfigurationException.class, () -> new Office365Connector(app).getObject("account", "x", null));
    }
}
