package eldevan.connector.unix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.EnumSet;

import org.apache.commons.logging.Log;
import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.channel.ChannelExec;
import org.apache.sshd.client.channel.ClientChannelEvent;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.keyverifier.KnownHostsServerKeyVerifier;
import org.apache.sshd.client.keyverifier.RejectAllServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;

import eldevan.ConnectionFailedException;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;

/**
 * Runs commands on the UNIX host over SSH, one at a time: set the command, execute it, then read
 * its output and its exit status. Settings: host, SshPort (22), user, password,
 * SshTimeoutInSeconds (60) for one command, and SshKnownHosts: a known-hosts file (OpenSSH
 * format) that must list the host's key; without it any host key is accepted.
 */
public class SSHCommunicator {

    private Log log;
    private SshClient client;
    private ClientSession session;
    private String command;
    private String result;
    private String status;
    /**
     * Set only when the config gives SshTimeoutInSeconds, so a value from an earlier init stays in
     * effect if a later config leaves it out.
     */
    private long timeoutSeconds = 60;

    /** Connects and logs in, unless a session to the host is already open. */
    public void init(Log log, ConnectorConfig config) {
        this.log = log;
        // An open session is reused without rereading the config, so changed settings apply only
        // after close.
        if (session != null && session.isOpen())
            return;
        String host = config.getString("host");
        String user = config.getString("user");
        if (host == null || user == null)
            throw new InvalidConfigurationException("The host or user is not given.", "Give the parameters host and user.", null);
        // A non-numeric SshPort throws NumberFormatException.
        int port = config.getString("SshPort") == null ? 22 : Integer.parseInt(config.getString("SshPort").trim());
        if (config.getString("SshTimeoutInSeconds") != null)
            timeoutSeconds = Long.parseLong(config.getString("SshTimeoutInSeconds").trim());
        client = SshClient.setUpDefaultClient();
        // With a known-hosts file, a host whose key it does not list is refused before the
        // password is sent.
        String knownHosts = config.getString("SshKnownHosts");
        if (knownHosts != null && !knownHosts.trim().isEmpty())
            client.setServerKeyVerifier(new KnownHostsServerKeyVerifier(RejectAllServerKeyVerifier.INSTANCE, Paths.get(knownHosts.trim())));
        else
            client.setServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE);
        client.start();
        try {
            // Connect and authentication each get the full timeout, one after the other.
            session = client.connect(user, host, port).verify(Duration.ofSeconds(timeoutSeconds)).getSession();
            if (config.getString("password") != null)
                session.addPasswordIdentity(config.getString("password"));
            session.auth().verify(Duration.ofSeconds(timeoutSeconds));
        } catch (IOException e) {
            // Releases the client and any partial session before reporting the failure.
            close();
            throw new ConnectionFailedException("Cannot log in to " + user + "@" + host + ":" + port + ". " + e.getMessage(), e);
        }
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /** Runs the command set last; returns its output (standard output, then standard error). */
    public String sshCommandExecute() {
        if (session == null)
            throw new ConnectorException("Not connected to the UNIX host.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // try-with-resources closes the channel even when opening or waiting fails.
        try (ChannelExec channel = session.createExecChannel(command)) {
            channel.setOut(out);
            channel.setErr(err);
            channel.open().verify(Duration.ofSeconds(timeoutSeconds));
            // waitFor returns when the timeout runs out even if the command is still running. The
            // exit status may then be missing.
            channel.waitFor(EnumSet.of(ClientChannelEvent.CLOSED), Duration.ofSeconds(timeoutSeconds));
            Integer exit = channel.getExitStatus();
            // "-1" stands for no exit status received, for example after a timeout.
            status = exit == null ? "-1" : exit.toString();
        } catch (IOException e) {
            throw new ConnectorException("Command failed on the UNIX host: " + command + ". " + e.getMessage(), e);
        }
        result = out.toString(StandardCharsets.UTF_8) + err.toString(StandardCharsets.UTF_8);
        if (log != null && log.isDebugEnabled())
            log.debug("Command [" + command + "] status " + status + ", output: " + result);
        return result;
    }

    public String getResult() {
        return result;
    }

    /** The exit status of the last command, as text ("0" when it succeeded). */
    public String getShellExecutionStatus() {
        return status;
    }

    /** Copies a file of the host to a local temporary file; null when it cannot be read. */
    public File getFile(String path) {
        // The path is quoted, so spaces and shell characters reach cat as one argument.
        setCommand("cat " + CommandBuilder.quote(path));
        String content = sshCommandExecute();
        // A non-zero or missing status gives null, not a file.
        if (!"0".equals(status))
            return null;
        try {
            // Nothing here deletes the temporary file; the caller owns it.
            File f = File.createTempFile("unix", ".txt");
            try (OutputStream o = new FileOutputStream(f)) {
                o.write(content.getBytes(StandardCharsets.UTF_8));
            }
            return f;
        } catch (IOException e) {
            throw new ConnectorException("Cannot keep the copy of " + path + ". " + e.getMessage(), e);
        }
    }

    public void close() {
        try {
            if (session != null)
                session.close();
            if (client != null)
                client.stop();
        } catch (IOException e) {
            if (log != null && log.isWarnEnabled())
                log.warn("Closing the SSH session failed: " + e.getMessage());
        }
        // Cleared even when closing failed, so the next init connects afresh.
        session = null;
        client = null;
    }
}
