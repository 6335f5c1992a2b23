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
        String path = Util.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        if (path.endsWith(".jar"))
            path = path.substring(0, path.lastIndexOf('/'));
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    public static String stackToString(Throwable t) {
        return branobex.tools.Util.stackToString(t);
    }
}
