package eldevan.connector.unix;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import branobex.host.Start;
import eldevan.ObjectNotFoundException;

/** SolarisConnector reads accounts, their extended attributes and status from the stand-in host over SSH. */
class SolarisConnectorTest {

    private static final String APP = "examples/vendoropen-solaris.json";

    @Test
    void readsAnAccountWithItsExtendedAttributes() throws Exception {
        String out = Start.run(APP, "get", "account", "kim");
        assertTrue(out.contains("roles=[root], profiles=[Printer Management, Basic Solaris User], groups=[staff, sysadmin, audit]"), out);
        assertTrue(out.contains("*locked*=false") && out.contains("*disabled*=false"), out);
    }

    @Test
    void retriesLockOnlyWhereTheUserAsksForItAndLockTokensDisable() throws Exception {
        String out = Start.run(APP, "get", "account", "lee", ",", "get", "account", "ola");
        assertTrue(out.contains("failedretries=6") && out.contains("*locked*=true"), out);
        assertTrue(out.contains("groups=staff, *disabled*=true"), out);
    }

    @Test
    void unknownAccountIsNotFound() {
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", "nobody"));
    }
}
