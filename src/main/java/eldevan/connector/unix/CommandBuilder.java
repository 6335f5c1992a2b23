package eldevan.connector.unix;

import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.InvalidConfigurationException;

import org.apache.commons.logging.Log;

/**
 * Builds the command line of one named UNIX operation (such as "get.oldaccountval"). The
 * application's configuration may give its own command under that name; otherwise the connector's
 * default commands are used. In the command, $1, $2 ... stand for the arguments, each put in
 * single quotes for the shell.
 */
public class CommandBuilder {

    private final String commandKey;
    private final ConnectorConfig config;
    private final Log log;
    private final Map<String, String> defaultCommandInfo;

    public CommandBuilder(String commandKey, ConnectorConfig config, Log log, Map<String, String> defaultCommandInfo) {
        this.commandKey = commandKey;
        this.config = config;
        this.log = log;
        this.defaultCommandInfo = defaultCommandInfo;
    }

    public Command buildCommand(String... args) {
        // A command in the application's configuration takes precedence over the default one.
        String template = config == null ? null : config.getString(commandKey);
        if (template == null && defaultCommandInfo != null)
            template = defaultCommandInfo.get(commandKey);
        if (template == null)
            throw new InvalidConfigurationException("No command is defined for '" + commandKey + "'.",
                "Give the command under the parameter " + commandKey + ".", null);
        String command = template;
        // Replaces from the highest index down. Going upward with 10 args, "$1" would first turn
        // "$10" into the quoted first argument followed by "0".
        for (int i = args.length; i >= 1; i--)
            command = command.replace("$" + i, quote(args[i - 1]));
        if (log != null && log.isDebugEnabled())
            log.debug("Command for " + commandKey + ": " + command);
        return new Command(command);
    }

    /** The value in single quotes, a quote inside it written '\'' . */
    static String quote(String value) {
        // Null becomes an empty argument.
        if (value == null)
            return "''";
        // Example: it's becomes 'it'\''s'. The quote closes, an escaped quote follows, and the
        // quote reopens.
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
