/*
 * Runs the Solaris connector through Start.run and checks what it prints: extended attributes
 * (roles, profiles, groups), lock and disable flags, and a missing account. A second application
 * file points at another UnixHostServer on OTHER_PORT. That server serves a copy of
 * examples/data/unix-solaris with two lines edited to test locking by expiry. The file is built
 * once and cached in otherApp.
 */
package eldevan.connector.unix;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import branobex.host.Start;
import eldevan.ObjectNotFoundException;
import standin.vendoropen.UnixHostServer;

/** SolarisConnector reads accounts, their extended attributes and status from the stand-in host over SSH. */
class SolarisConnectorTest {

    private static final String APP = "examples/vendoropen-solaris.json";

    /** A second host, on its own port, where kim expires in the far future and admin expired in 2022. */
    private static final int OTHER_PORT = 18433;
    /**
     * The path of the second application file; null until otherApp first builds it.
     */
    private static String otherApp;

    @SuppressWarnings("unchecked")
    static synchronized String otherApp() throws Exception {
        if (otherApp == null) {
            // With (?m), ^ and $ match at each line, so only the kim line ending in :::1 and the
            // admin line ending in six empty fields are changed.
            Path to = LinuxConnectorTest.copyData("unix-solaris", text -> text.replaceAll("(?m)^(kim:.*):::1$", "$1::40000:1")
                .replaceAll("(?m)^(admin:[^:]*:19700)::::::$", "$1:::::19000:"));
            Map<String, Object> app = Start.readJson(APP);
            // The standIn entry names UnixHostServer and gives it the port and copied folder as
            // text arguments.
            app.put("standIn", Map.of("class", UnixHostServer.class.getName(), "args", new String[] { String.valueOf(OTHER_PORT), to.toString() }));
            ((Map<String, Object>) app.get("settings")).put("SshPort", String.valueOf(OTHER_PORT));
            File f = File.createTempFile("solaris", ".json");
            f.deleteOnExit();
            try (FileWriter w = new FileWriter(f)) {
                new Gson().toJson(app, w);
            }
            otherApp = f.getPath();
        }
        return otherApp;
    }

    @Test
    void readsAnAccountWithItsExtendedAttributes() throws Exception {
        String out = Start.run(APP, "get", "account", "kim");
        // The whole run of attributes must appear in this order, with groups listed as three
        // values.
        assertTrue(out.contains("roles=[root], profiles=[Printer Management, Basic Solaris User], groups=[staff, sysadmin, audit]"), out);
        assertTrue(out.contains("*locked*=false") && out.contains("*disabled*=false"), out);
    }

    @Test
    void retriesLockOnlyWhereTheUserAsksForItAndLockTokensDisable() throws Exception {
        String out = Start.run(APP, "get", "account", "lee", ",", "get", "account", "ola");
        // lee and ola are read in one run, so both assertions search the same output.
        assertTrue(out.contains("failedretries=6") && out.contains("*locked*=true"), out);
        assertTrue(out.contains("groups=staff, *disabled*=true"), out);
    }

    @Test
    void anAccountIsLockedOnlyOnceItsExpireDayHasPassed() throws Exception {
        String out = Start.run(otherApp(), "get", "account", "kim");
        assertTrue(out.contains("roles=[root]") && out.contains("*locked*=false"), out);
        // A second run on the same cached file; the server is started with this edited data.
        out = Start.run(otherApp(), "get", "account", "admin");
        assertTrue(out.contains("username=admin") && out.contains("*locked*=true"), out);
    }

    @Test
    void unknownAccountIsNotFound() {
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", "nobody"));
    }
}
