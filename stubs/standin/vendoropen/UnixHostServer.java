// Stand-in of the target system for the UNIX connectors (Linux, Solaris): an SSH server on
// loopback (Apache MINA SSHD) whose host is played by UnixShell over an in-memory copy of a data
// folder (examples/data/unix-linux, examples/data/unix-solaris: etc/passwd, etc/shadow, etc/group
// ...). Logins are checked against the host's own /etc/shadow (crypt hashes, via commons-codec);
// changes that commands make stay in memory.
//
//   java standin.vendoropen.UnixHostServer PORT DATA_FOLDER
package standin.vendoropen;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.apache.commons.codec.digest.Crypt;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public class UnixHostServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        start(port, new File(args[1]));
    }

    public static SshServer start(int port, File dataFolder) throws IOException {
        Map<String, String> files = new ConcurrentHashMap<String, String>();
        Path root = dataFolder.toPath();
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path p : (Iterable<Path>) paths::iterator)
                if (Files.isRegularFile(p))
                    files.put("/" + root.relativize(p).toString().replace(File.separatorChar, '/'), Files.readString(p));
        }
        UnixShell shell = new UnixShell(files);
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(port);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((user, password, session) -> checkPassword(files, user, password));
        sshd.setCommandFactory((channel, line) -> new ShellCommand(shell, line));
        sshd.start();
        return sshd;
    }

    /** The password must match the user's crypt hash in /etc/shadow, and the hash must not be locked. */
    static boolean checkPassword(Map<String, String> files, String user, String password) {
        String shadow = files.get("/etc/shadow");
        if (shadow == null)
            return false;
        for (String l : shadow.split("\n")) {
            String[] f = l.split(":", -1);
            // Only hashes starting with "$" are checked, so a traditional DES crypt hash never
            // logs in, unlike a real host.
            if (f[0].equals(user) && f.length > 1 && f[1].startsWith("$"))
                return Crypt.crypt(password, f[1]).equals(f[1]);
        }
        return false;
    }

    /** One command run on the host: its output and exit status go back on the channel. */
    static final class ShellCommand implements Command {
        private final UnixShell shell;
        private final String line;
        private OutputStream out;
        private OutputStream err;
        private ExitCallback exit;

        ShellCommand(UnixShell shell, String line) {
            this.shell = shell;
            this.line = line;
        }

        /**
         * Standard input is ignored, unlike a real sshd, which passes the client's input to the
         * command.
         */
        public void setInputStream(InputStream in) {
        }

        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        public void setErrorStream(OutputStream err) {
            this.err = err;
        }

        public void setExitCallback(ExitCallback exit) {
            this.exit = exit;
        }

        public void start(ChannelSession channel, Environment env) throws IOException {
            UnixShell.Run run = shell.run(line);
            out.write(run.out.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
            err.write(run.err.toString().getBytes(StandardCharsets.UTF_8));
            err.flush();
            exit.onExit(run.status);
        }

        public void destroy(ChannelSession channel) {
        }
    }
}
