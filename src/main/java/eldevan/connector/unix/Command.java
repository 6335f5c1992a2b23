package eldevan.connector.unix;

/**
 * One shell command line to run on the UNIX host.
 */
public class Command {

    private String commandString;

    public Command(String commandString) {
        this.commandString = commandString;
    }

    public String getCommandString() {
        return commandString;
    }

    /**
     * Replaces the whole line. The new value is not quoted for the shell.
     */
    public void setCommandString(String commandString) {
        this.commandString = commandString;
    }
}
