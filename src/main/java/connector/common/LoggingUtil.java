package connector.common;

import java.text.MessageFormat;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logging helpers for the connectors: messages are MessageFormat patterns ({0}, {1}, ...) filled
 * from the arguments, and written to the commons-logging log of the calling class only when that
 * level is enabled.
 */
public class LoggingUtil {

    private LoggingUtil() {
    }

    /**
     * With no arguments the message is logged as it is, braces included; with arguments
     * MessageFormat rules apply, so a single quote starts literal text and an apostrophe must be
     * written as ''.
     */
    private static String format(String message, Object[] args) {
        if (message == null || args == null || args.length == 0)
            return message;
        return MessageFormat.format(message, args);
    }

    /**
     * A null array prints "()". Otherwise the arguments print in brackets, nested arrays expanded,
     * e.g. {"a", 1} gives "[a, 1]".
     */
    public static void entering(Class<?> clazz, String method, Object[] args) {
        Log log = LogFactory.getLog(clazz);
        if (log.isDebugEnabled())
            log.debug("Entering " + method + (args == null ? "()" : Arrays.deepToString(args)));
    }

    public static void exiting(Class<?> clazz, String method, Object[] args, Object returnValue) {
        Log log = LogFactory.getLog(clazz);
        if (log.isDebugEnabled())
            log.debug("Exiting " + method + (args == null ? "()" : Arrays.deepToString(args))
                      + " = " + returnValue);
    }

    /**
     * The level is checked before formatting, so a disabled level costs no formatting.
     */
    public static void trace(Class<?> clazz, String message, Object... args) {
        Log log = LogFactory.getLog(clazz);
        if (log.isTraceEnabled())
            log.trace(format(message, args));
    }

    public static void debug(Class<?> clazz, String message, Object... args) {
        Log log = LogFactory.getLog(clazz);
        if (log.isDebugEnabled())
            log.debug(format(message, args));
    }

    public static void warn(Class<?> clazz, String message, Object... args) {
        Log log = LogFactory.getLog(clazz);
        if (log.isWarnEnabled())
            log.warn(format(message, args));
    }

    public static void error(Class<?> clazz, String message, Object... args) {
        Log log = LogFactory.getLog(clazz);
        if (log.isErrorEnabled())
            log.error(format(message, args));
    }

    /**
     * Here args is a plain array, not varargs; pass null to log the message unformatted with the
     * throwable.
     */
    public static void error(Class<?> clazz, String message, Object[] args, Throwable t) {
        Log log = LogFactory.getLog(clazz);
        if (log.isErrorEnabled())
            log.error(format(message, args), t);
    }
}
