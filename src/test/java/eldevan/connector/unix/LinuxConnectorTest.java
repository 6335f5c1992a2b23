package eldevan.connector.unix;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import branobex.host.Start;
import eldevan.ConnectionFailedException;
import eldevan.ObjectNotFoundException;

/** LinuxConnector reads accounts and their status from the stand-in host over SSH. */
class LinuxConnectorTest {

    private static final String APP = "examples/vendoropen-linux.json";

    @Test
    void readsAnAccountWithItsGroups() throws Exception {
        String out = Start.run(APP, "get", "account", "mary", ",", "get", "group", "wheel");
        assertTrue(out.contains("primgrp=users") && out.contains("groups=[users, wheel, audit]") && out.contains("comment=Mary Major"), out);
        assertTrue(out.contains("*locked*=false") && out.contains("*disabled*=false"), out);
        assertTrue(out.contains("{name=wheel, password=x, id=10, memberlist=[admin, mary]}"), out);
    }

    @Test
    void failedLoginsUpToTheLimitLockAndALockedPasswordDisables() throws Exception {
        String out = Start.run(APP, "get", "account", "sam", ",", "get", "account", "tom");
        assertTrue(out.contains("pwdlastchg=19730, *locked*=true") && out.contains("comment=Tom Tanner"), out);
        assertTrue(out.contains("*disabled*=true"), out);
    }

    @Test
    void unknownAccountIsNotFound() {
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", "nobody"));
    }

    @Test
    void testFailsWithAWrongPassword() throws Exception {
        Path app = Files.createTempFile("linux", ".json");
        Files.writeString(app, Files.readString(Path.of(APP)).replace("Adm1n-pass", "wrong"));
        assertThrows(ConnectionFailedException.class, () -> Start.run(app.toString(), "test"));
    }
}
