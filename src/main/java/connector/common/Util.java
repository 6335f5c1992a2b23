package connector.common;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Conversion and null-safe helpers shared by the connectors; the general ones hand on to the
 * host's branobex.tools.Util.
 */
public class Util {

    private Util() {
    }

    /**
     * These overloads hand straight on to the host, so their null and empty handling is the
     * host's.
     */
    public static boolean isNullOrEmpty(String s) {
        return branobex.tools.Util.isNullOrEmpty(s);
    }

    public static boolean isNotNullOrEmpty(String s) {
        return branobex.tools.Util.isNotNullOrEmpty(s);
    }

    public static boolean isNothing(String s) {
        return branobex.tools.Util.isNothing(s);
    }

    public static boolean isEmpty(String s) {
        return branobex.tools.Util.isEmpty(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return branobex.tools.Util.isEmpty(c);
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return branobex.tools.Util.isEmpty(m);
    }

    public static boolean isEmpty(Object[] a) {
        return branobex.tools.Util.isEmpty(a);
    }

    public static int size(Collection<?> c) {
        return branobex.tools.Util.size(c);
    }

    public static int size(Map<?, ?> m) {
        return branobex.tools.Util.size(m);
    }

    public static String otos(Object o) {
        return branobex.tools.Util.otos(o);
    }

    public static boolean otob(Object o) {
        return branobex.tools.Util.otob(o);
    }

    public static int otoi(Object o) {
        return branobex.tools.Util.otoi(o);
    }

    /**
     * The one-argument form is the host's parse; the two-argument form below is local and falls
     * back to a default.
     */
    public static int atoi(String s) {
        return branobex.tools.Util.atoi(s);
    }

    public static String itoa(int i) {
        return branobex.tools.Util.itoa(i);
    }

    public static String ltoa(long l) {
        return branobex.tools.Util.ltoa(l);
    }

    public static String ftoa(float f) {
        return branobex.tools.Util.ftoa(f);
    }

    @SuppressWarnings("rawtypes")
    public static List otol(Object o) {
        return branobex.tools.Util.otol(o);
    }

    @SuppressWarnings("rawtypes")
    public static List asList(Object o) {
        return branobex.tools.Util.asList(o);
    }

    @SuppressWarnings("rawtypes")
    public static Map otom(Object o) {
        return branobex.tools.Util.otom(o);
    }

    public static boolean getBoolean(Map<?, ?> map, String key) {
        return branobex.tools.Util.getBoolean(map, key);
    }

    public static int getInt(Map<?, ?> map, String key) {
        return branobex.tools.Util.getInt(map, key);
    }

    public static List<String> csvToList(String csv) {
        return branobex.tools.Util.csvToList(csv);
    }

    public static String listToCsv(Collection<?> list) {
        return branobex.tools.Util.listToCsv(list);
    }

    public static String setToCsv(java.util.Set<?> set) {
        return branobex.tools.Util.setToCsv(set);
    }

    public static <T> Iterable<T> iterate(Iterable<T> it) {
        return branobex.tools.Util.iterate(it);
    }

    public static <T> Iterable<T> safeIterable(Iterable<T> it) {
        return branobex.tools.Util.safeIterable(it);
    }

    /**
     * The directory the connector classes were loaded from (the folder of their jar), as a URL
     * path. The context is the caller's Axis2 context, which holds no path of its own.
     */
    public static String getLibraryPath(org.apache.axis2.context.ConfigurationContext context) {
        // Example: "/opt/app/lib/connector.jar" gives "/opt/app/lib". A classes folder
        // "/opt/app/classes/" gives "/opt/app/classes". The path keeps URL escapes such as %20.
        String path = Util.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        if (path.endsWith(".jar"))
            path = path.substring(0, path.lastIndexOf('/'));
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    public static String stackToString(Throwable t) {
        return branobex.tools.Util.stackToString(t);
    }

    /** Escapes the regular-expression metacharacters of s, so that it matches itself literally. */
    public static String escapeMetaCharacters(String s) {
        // s must not be null. Example: "a.b(c)" gives "a\.b\(c\)".
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if ("\\^$.|?*+()[]{}".indexOf(c) >= 0)
                sb.append('\\');
            sb.append(c);
        }
        return sb.toString();
    }

    /** The integer value of the text, or the default when it is empty or not a number. */
    public static int atoi(String s, int defaultValue) {
        try {
            // The text is trimmed first, so " 42 " gives 42. "4x", or a value past the int range
            // such as "99999999999", throws NumberFormatException and gives the default.
            return (s == null || s.trim().isEmpty()) ? defaultValue : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Whether the value is a Boolean, a Number or a List (kept typed in JSON bodies). */
    public static boolean isBooleanOrNumberOrList(Object value) {
        return value instanceof Boolean || value instanceof Number || value instanceof List;
    }

    /** Whether the value is not null and its text is not empty. */
    public static boolean isNotNullOrEmpty(Object value) {
        // Only arguments whose static type is not String reach this overload. A String argument
        // binds to the host-backed one above. Blank text such as " " counts as not empty here.
        return value != null && !value.toString().isEmpty();
    }

    /** The payload as a JSON request body: text is sent as it is, anything else is rendered as JSON. */
    public static String preparePayloadJson(Object payload) throws Exception {
        // Null gives null. A String is taken to be JSON already and is not quoted again.
        if (payload == null || payload instanceof String)
            return (String) payload;
        return JsonUtil.render(payload);
    }

    /** A list of the value as it is, without splitting strings at commas. */
    public static List otolForNonCSVList(Object o) {
        return branobex.tools.Util.otolForNonCSVList(o);
    }

    /** A SQL Server object name in brackets, a closing bracket inside it doubled. */
    public static String quoteNameSQLObject(String name) {
        // Example: "a]b" gives "[a]]b]".
        return (name == null) ? null : "[" + name.replace("]", "]]") + "]";
    }

    /** A password to go inside a SQL string literal, its single quotes doubled. */
    public static String quoteSQLPassword(String password) {
        // Example: "it's" gives "it''s". The caller supplies the surrounding quotes.
        return (password == null) ? null : password.replace("'", "''");
    }

    // part: successfactors
    /** A map of the list's "key=value" entries (as JDBCConnector reads them); none for no list. */
    public static Map listToMap(List<String> list) {
        // A null list gives a new, modifiable empty map, so callers may add to it.
        return (list == null) ? new java.util.HashMap() : branobex.connector.JDBCConnector.listToMap(list);
    }
}
