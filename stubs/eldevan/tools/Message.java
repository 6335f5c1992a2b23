/*
 * Stand-in for the host's message catalogue entry of open connectors (eldevan.tools.Message):
 * a key with arguments. The stand-in has no catalogue, so the text is the key followed by the
 * arguments.
 */
package eldevan.tools;

import java.util.Arrays;

public class Message {

    private final String key;
    private final Object[] arguments;

    public Message(String key, Object... arguments) {
        this.key = key;
        this.arguments = arguments == null ? new Object[0] : arguments;
    }

    public String getKey() { return key; }

    public Object[] getArguments() { return arguments; }

    public String getMessage() {
        if (arguments.length == 0)
            return key;
        StringBuilder sb = new StringBuilder(String.valueOf(key)).append(':');
        for (Object argument : arguments)
            sb.append(' ').append(argument);
        return sb.toString();
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
