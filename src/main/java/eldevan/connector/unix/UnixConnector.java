package eldevan.connector.unix;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import eldevan.AbstractConnector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.InvalidResponseException;

import org.apache.commons.logging.Log;

/**
 * The base of the UNIX connectors (Linux, Solaris): commands run on the host over SSH, their
 * default command lines loaded from the connector's own properties resource, and the file formats
 * (passwd, shadow, group, user_attr) each connector names.
 */
public abstract class UnixConnector extends AbstractConnector {

    /** Where the last-login report is written on the host while accounts are read. */
    protected static final String UNIX_LASTLOGIN_DUMP_FILE = "/tmp/branobex_lastlogin.txt";

    protected Log m_log;
    protected SSHCommunicator m_objSshComm;
    /** The default command lines, by operation name ("get.oldaccountval" ...). */
    protected Map<String, String> m_defaultCommandInfo;
    protected boolean m_isSudoUser;
    /** Lock status and last login of the accounts, when read for all of them at once. */
    protected Map<String, Boolean> acctStatusMap;
    protected Map<String, String> acctLastLoginMap;
    /** Set while reading from those maps instead of asking the host account by account. */
    protected boolean skipAccountLockStatus;

    protected List<String> DEF_PWD_DB_FORMAT;
    protected List<String> DEF_GROUP_DB_FORMAT;
    protected List<String> DEF_USER_ATTR_DB_FORMAT;
    protected String[] DEF_SHADOW_DB_FORMAT;
    protected String USER_ATTR_FILE_DEF_UNIX_PATH;
    protected String RUN_FOR_CONNECTOR;

    /** Whether an account is locked (too many failed logins) and disabled (password locked). */
    public static class AccountStatus {
        boolean lockStatus;
        boolean disableStatus;

        public boolean getLockStatus() {
            return lockStatus;
        }

        public void setLockStatus(boolean lockStatus) {
            this.lockStatus = lockStatus;
        }

        public boolean getDisableStatus() {
            return disableStatus;
        }

        public void setDisableStatus(boolean disableStatus) {
            this.disableStatus = disableStatus;
        }
    }

    public UnixConnector(Log log) {
        super();
        m_log = log;
        m_objSshComm = new SSHCommunicator();
    }

    public UnixConnector(ConnectorConfig config, Log log) {
        this(log);
        this.config = config;
    }

    /** Loads the default commands of the connector from its resource ClassName.properties. */
    protected void loadDefaultInfo(String className) {
        Properties p = new Properties();
        // The class name maps to a path from the classpath root; the leading slash stops it being
        // read relative to UnixConnector's package. For example,
        // eldevan.connector.unix.LinuxConnector gives
        // /eldevan/connector/unix/LinuxConnector.properties.
        String resource = "/" + className.replace('.', '/') + ".properties";
        try (InputStream in = UnixConnector.class.getResourceAsStream(resource)) {
            // A missing resource gives a null stream. Try-with-resources skips closing a null
            // resource, so this check is what turns the miss into an error.
            if (in == null)
                throw new ConnectorException("The default commands " + resource + " are missing.");
            p.load(in);
        } catch (IOException e) {
            throw new ConnectorException("Cannot read the default commands " + resource + ". " + e.getMessage(), e);
        }
        // A fresh map replaces any commands loaded earlier, so a second load never mixes in keys
        // from the first.
        m_defaultCommandInfo = new HashMap<String, String>();
        for (String name : p.stringPropertyNames())
            m_defaultCommandInfo.put(name, p.getProperty(name));
    }

    /** Runs a command; fills nothing but the communicator's result and status. */
    protected String execute(String command) {
        m_objSshComm.setCommand(command);
        return m_objSshComm.sshCommandExecute();
    }

    /**
     * Checks the session on the host. With IsSudoUser set, commands that need it run through sudo
     * (or the CmdPrefix given), which must work without a password.
     */
    protected void unixLogin() {
        // An absent attribute becomes the text "null", which parses as false. Only "true", in any
        // case, turns sudo on.
        m_isSudoUser = config != null && Boolean.parseBoolean(String.valueOf(config.getAttribute("IsSudoUser")));
        // With sudo, -n makes it fail at once instead of prompting, so a password prompt shows up
        // as a non-zero status. CmdPrefix, when set, takes the place of "sudo".
        String out = execute(m_isSudoUser ? (config.getString("CmdPrefix") == null ? "sudo" : config.getString("CmdPrefix")) + " -n true" : "true");
        // The status is compared as text; anything but "0", null included, fails the check.
        if (!"0".equals(m_objSshComm.getShellExecutionStatus()))
            throw new ConnectorException("Login check failed on the UNIX host. Status: "
                + m_objSshComm.getShellExecutionStatus() + ". Output: " + out);
    }

    /** Tests the connection as the operations open it: the session with the settings, then the login check. */
    @Override
    public void testConnection() {
        // The session is set up before the login check because execute runs over it.
        m_objSshComm.init(log, config);
        unixLogin();
    }

    /** The group's row of the group file as a map of the connector's group format; null when there is none. */
    protected Map<String, Object> readGroup(String groupName) {
        // The pattern is anchored to the start of the row and ends at the first colon, so it
        // selects the row of that group name.
        Command cmd = new CommandBuilder("get.groupinfo", config, m_log, m_defaultCommandInfo).buildCommand("^" + groupName + ":");
        String output = execute(cmd.getCommandString());
        String status = m_objSshComm.getShellExecutionStatus();
        // Status 1 is read as "no matching row", not as a failure.
        if ("1".equals(status))
            return null;
        if (!"0".equals(status) || output == null)
            throw new InvalidResponseException("Command failed. Cannot collect the group. Status: " + status + " , Output: " + output,
                "Make sure standalone command works with the UNIX terminal. The standalone command is - " + cmd.getCommandString(), null);
        String row = null;
        // The rows are matched again on the exact name prefix. If several match, the last one
        // wins, and CRLF endings are accepted.
        for (String line : output.split("\\r?\\n"))
            if (line.startsWith(groupName + ":"))
                row = line;
        if (row == null)
            return null;
        // A limit of -1 keeps trailing empty fields. "staff:x:50:" gives four fields, the last one
        // empty, which becomes an empty member list.
        String[] fields = row.split(":", -1);
        Map<String, Object> group = new LinkedHashMap<String, Object>();
        // Fields beyond the format are dropped. A shorter row leaves the later format names absent
        // from the map.
        for (int i = 0; i < fields.length && i < DEF_GROUP_DB_FORMAT.size(); i++) {
            // The last name of the format takes the members as a list: "dev:x:10:ann,bob" gives
            // [ann, bob].
            if (i == DEF_GROUP_DB_FORMAT.size() - 1)
                group.put(DEF_GROUP_DB_FORMAT.get(i), fields[i].isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(fields[i].split(","))));
            else
                group.put(DEF_GROUP_DB_FORMAT.get(i), fields[i]);
        }
        return group;
    }

    /**
     * Parses a row of the extended user attribute file, name:qualifier:res1:res2:key=v1,v2;key2=v
     * into { name -> { key -> [v1, v2], key2 -> [v] } }.
     */
    protected Map<String, Object> getExtendedAttributeList(String row) {
        Map<String, Object> result = new HashMap<String, Object>();
        if (row == null)
            return result;
        // A limit of 5 keeps any ':' inside the attribute part. "ann::::roles=r1,r2;type=normal"
        // gives { ann -> { roles -> [r1, r2], type -> [normal] } }. A row with fewer fields maps
        // its name to an empty map.
        String[] fields = row.trim().split(":", 5);
        Map<String, Object> attrs = new LinkedHashMap<String, Object>();
        if (fields.length == 5 && !fields[4].isEmpty()) {
            for (String pair : fields[4].split(";")) {
                int eq = pair.indexOf('=');
                // A pair without '=', or with nothing before it, is skipped.
                if (eq > 0)
                    attrs.put(pair.substring(0, eq).trim(), new ArrayList<String>(Arrays.asList(pair.substring(eq + 1).split(","))));
            }
        }
        result.put(fields[0], attrs);
        return result;
    }

    /** A value as text: a list's values joined by commas. */
    protected String convertValue(Object value) {
        // Null stays null. An empty list gives the empty text, and [a, b] gives "a,b".
        if (value == null)
            return null;
        if (value instanceof List) {
            StringBuilder b = new StringBuilder();
            for (Object v : (List<?>) value) {
                if (b.length() > 0)
                    b.append(',');
                b.append(v);
            }
            return b.toString();
        }
        return value.toString();
    }

    /** Removes a file on the host. */
    protected void removeFile(String path) {
        // The path is quoted for the shell. With -f, a missing file is not an error.
        execute("rm -f " + CommandBuilder.quote(path));
    }

    /** Reads what the host's defaults mean for the accounts; nothing for a host that needs none. */
    public void getSystemInformation() {
    }

    /** Reads the last login of all accounts into acctLastLoginMap; none when the host keeps no such record. */
    protected void buildLastLoginLookup() {
        // The base keeps no record: the map is null, so there is nothing to look up.
        acctLastLoginMap = null;
    }

    /** Writes the details of an error to the debug log. */
    public void exceptionDescribe(Throwable e) {
        // Nothing is written unless debug logging is enabled.
        if (m_log != null && m_log.isDebugEnabled())
            m_log.debug("Exception: " + e, e);
    }

    /** An earlier value of an account's attribute (its secondary groups for "groups"). */
    public abstract String getOldAccountAttributeValue(String userName, String key, Boolean account);

    public abstract AccountStatus getAccountStatus(Map<String, String> shadowAttributes, Map<String, Object> userAttributes, String userName);

    /** Makes the user change the password at the next login. */
    protected abstract void setPasswordInResetMode(String nativeIdentifier);

    @Override
    public void close() {
        // Ends the SSH session the commands ran over.
        m_objSshComm.close();
    }
}
