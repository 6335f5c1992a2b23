/*
 * Stand-in for the host's branobex.tools.Message: a message key with arguments. The host looks
 * keys up in its message catalog; this stand-in has no catalog and renders the key followed by
 * its arguments, or formats the key when it holds {0}-style placeholders.
 */
package branobex.tools;

import java.text.MessageFormat;
import java.util.Arrays;

public class Message {

    public enum Type {
        Info, Warn, Error
    }

    private String key;
    private Object[] parameters;
    private Type type = Type.Error;

    public Message() {
    }

    public Message(String key, Object... parameters) {
        this.key = key;
        this.parameters = parameters;
    }

    public Message(Type type, String key, Object... parameters) {
        this(key, parameters);
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public Object[] getParameters() {
        return parameters;
    }

    public Type getType() {
        return type;
    }

    public String getLocalizedMessage() {
        return toString();
    }

    @Override
    public String toString() {
        if (key == null)
            return null;
        if (parameters == null || parameters.length == 0)
            return key;
        if (key.contains("{0"))
            return MessageFormat.format(key, parameters);
        StringBuilder sb = new StringBuilder(key).append(':');
        for (Object p : parameters)
            sb.append(' ').append(p instanceof Object[] ? Arrays.toString((Object[]) p) : p);
        return sb.toString();
    }

    /** The message text, as the localized message. */
    public String getMessage() {
        return getLocalizedMessage();
    }
}
