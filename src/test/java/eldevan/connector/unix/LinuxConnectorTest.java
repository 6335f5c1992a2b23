/*
 * Runs the Linux connector through Start.run against UnixHostServer and checks the text it prints:
 * account and group reads, lock and disable flags, a missing account and a refused login. A second
 * server on OTHER_PORT serves a copy of examples/data/unix-linux whose text is edited; otherHost
 * starts it once and every test shares it. otherApp writes a JSON application file aimed at that
 * server, optionally with one extra setting. SolarisConnectorTest reuses copyData to build its own
 * edited host.
 */
package eldevan.connector.unix;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import branobex.host.Start;
import eldevan.ConnectionFailedException;
import eldevan.ObjectNotFoundException;
import standin.vendoropen.UnixHostServer;

/** LinuxConnector reads accounts and their status from the stand-in host over SSH. */
class LinuxConnectorTest {

    private static final String APP = "examples/vendoropen-linux.json";

    /** A second host, on its own port, whose PAM lines name even_deny_root before deny=3. */
    private static final int OTHER_PORT = 18432;
    private static SshServer otherHost;

    /**
     * Synchronized so the server is started only once even if tests run in parallel; later calls
     * return the same instance.
     */
    static synchronized SshServer otherHost() throws Exception {
        if (otherHost == null) {
            // The edit inserts even_deny_root before every " deny=3" in each copied file.
            Path to = copyData("unix-linux", text -> text.replace(" deny=3", " even_deny_root deny=3"));
            otherHost = UnixHostServer.start(OTHER_PORT, to.toFile());
        }
        return otherHost;
    }

    /** A copy of examples/data/NAME in a new temporary folder, each file's text changed by edit. */
    static Path copyData(String name, UnaryOperator<String> edit) throws Exception {
        Path from = Path.of("examples/data", name);
        Path to = Files.createTempDirectory(name);
        try (Stream<Path> paths = Files.walk(from)) {
            // A Stream cannot be used in a for-each loop directly, so its iterator method is cast
            // to Iterable.
            for (Path p : (Iterable<Path>) paths::iterator)
                if (Files.isRegularFile(p)) {
                    // Keeps each file's place under the source folder, e.g.
                    // examples/data/unix-linux/etc/x becomes <temp>/etc/x.
                    Path q = to.resolve(from.relativize(p).toString());
                    // Nested folders must exist before writeString can create the file.
                    Files.createDirectories(q.getParent());
                    Files.writeString(q, edit.apply(Files.readString(p)));
                }
        }
        return to;
    }

    /** The example application pointed at the second host, with a setting added. */
    @SuppressWarnings("unchecked")
    static String otherApp(String key, Object value) throws Exception {
        // Called first so the server on OTHER_PORT is running before any command uses this file.
        otherHost();
        Map<String, Object> app = Start.readJson(APP);
        // The standIn entry is dropped, so the settings point only at the server that otherHost
        // started.
        app.remove("standIn");
        Map<String, Object> settings = (Map<String, Object>) app.get("settings");
        settings.put("SshPort", String.valueOf(OTHER_PORT));
        // A null key leaves the port as the only change.
        if (key != null)
            settings.put(key, value);
        // Each call writes a new file, which is deleted when the JVM exits.
        File f = File.createTempFile("linux", ".json");
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            new Gson().toJson(app, w);
        }
        return f.getPath();
    }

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
        // Reading sam must print locked=true directly after pwdlastchg; tom's comment shows the
        // second read also ran.
        assertTrue(out.contains("pwdlastchg=19730, *locked*=true") && out.contains("comment=Tom Tanner"), out);
        assertTrue(out.contains("*disabled*=true"), out);
    }

    @Test
    void aDenySettingAfterOtherDenyWordsStillCountsTheFailedLogins() throws Exception {
        // Here the only change from the first host is even_deny_root, so sam must still read as
        // locked.
        String out = Start.run(otherApp(null, null), "get", "account", "sam", ",", "get", "account", "mary");
        assertTrue(out.contains("pwdlastchg=19730, *locked*=true") && out.contains("comment=Mary Major"), out);
    }

    @Test
    void unknownAccountIsNotFound() {
        assertThrows(ObjectNotFoundException.class, () -> Start.run(APP, "get", "account", "nobody"));
    }

    @Test
    void testFailsWithAWrongPassword() throws Exception {
        Path app = Files.createTempFile("linux", ".json");
        // Only the text Adm1n-pass is replaced, so every other setting of the file is kept.
        Files.writeString(app, Files.readString(Path.of(APP)).replace("Adm1n-pass", "wrong"));
        assertThrows(ConnectionFailedException.class, () -> Start.run(app.toString(), "test"));
    }

    @Test
    void aKnownHostsFileAdmitsTheHostsItListsAndRefusesOthers() throws Exception {
        // The first key the server offers is the key that the known_hosts line must list.
        KeyPair key = otherHost().getKeyPairProvider().loadKeys(null).iterator().next();
        Path listed = Files.createTempFile("known_hosts", "");
        // A host on a non-default port is written as [host]:port followed by its public key.
        Files.writeString(listed, "[127.0.0.1]:" + OTHER_PORT + " " + PublicKeyEntry.toString(key.getPublic()) + "\n");
        assertTrue(Start.run(otherApp("SshKnownHosts", listed.toString()), "test").contains("Test connection succeeded"));
        Path empty = Files.createTempFile("known_hosts", "");
        // An empty file lists no hosts, so the same server is refused.
        assertThrows(ConnectionFailedException.class, () -> Start.run(otherApp("SshKnownHosts", empty.toString()), "test"));
    }
}
