/*
 * Stand-in for the host's utility class branobex.tools.Util: the conversions and null-safe helpers
 * that the connectors call.
 */
package branobex.tools;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    //////////////////////////////////////////////////////////////////////
    // Emptiness
    //////////////////////////////////////////////////////////////////////

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotNullOrEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    /** True for null or a string of only white space. */
    public static boolean isNothing(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(String s) {
        return isNothing(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    public static int size(Object[] a) {
        return a == null ? 0 : a.length;
    }

    //////////////////////////////////////////////////////////////////////
    // Conversions
    //////////////////////////////////////////////////////////////////////

    /** The trimmed string, or null when it is null or blank. */
    public static String getString(String s) {
        if (s == null)
            return null;
        String t = s.trim();
        return t.length() == 0 ? null : t;
    }

    public static String getString(Map<?, ?> map, String key) {
        return map == null ? null : otos(map.get(key));
    }

    public static boolean getBoolean(Map<?, ?> map, String key) {
        return map != null && otob(map.get(key));
    }

    public static int getInt(Map<?, ?> map, String key) {
        return map == null ? 0 : otoi(map.get(key));
    }

    public static Date getDate(Object o) {
        if (o == null)
            return null;
        if (o instanceof Date)
            return (Date) o;
        if (o instanceof Number)
            return new Date(((Number) o).longValue());
        String s = o.toString().trim();
        if (s.matches("-?\\d+"))
            return new Date(Long.parseLong(s));
        for (String f : new String[] {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ",
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy"}) {
            try {
                return new SimpleDateFormat(f).parse(s);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    /** Lists become comma separated values, everything else its toString. */
    public static String otos(Object o) {
        if (o == null)
            return null;
        if (o instanceof Collection)
            return listToCsv((Collection<?>) o);
        return o.toString();
    }

    public static String otoa(Object o) {
        return otos(o);
    }

    public static boolean otob(Object o) {
        if (o == null)
            return false;
        if (o instanceof Boolean)
            return (Boolean) o;
        if (o instanceof Number)
            return ((Number) o).intValue() != 0;
        return atob(o.toString());
    }

    public static boolean atob(String s) {
        if (s == null)
            return false;
        String t = s.trim();
        return t.equalsIgnoreCase("true") || t.equalsIgnoreCase("yes") || t.equals("1")
            || t.equalsIgnoreCase("y") || t.equalsIgnoreCase("on");
    }

    public static boolean nullsafeBoolean(Boolean b) {
        return b != null && b;
    }

    public static int otoi(Object o) {
        if (o == null)
            return 0;
        if (o instanceof Number)
            return ((Number) o).intValue();
        return atoi(o.toString());
    }

    public static int atoi(String s) {
        if (s == null)
            return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long atol(String s) {
        if (s == null)
            return 0;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isInt(String s) {
        if (s == null)
            return false;
        try {
            Integer.parseInt(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String itoa(int i) {
        return String.valueOf(i);
    }

    public static String ltoa(long l) {
        return String.valueOf(l);
    }

    public static String ftoa(float f) {
        return String.valueOf(f);
    }

    /** Object to list: a collection or array as a list, a string split as CSV, else one element. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List otol(Object o) {
        if (o == null)
            return null;
        if (o instanceof List)
            return (List) o;
        if (o instanceof Collection)
            return new ArrayList((Collection) o);
        if (o instanceof Object[])
            return new ArrayList(Arrays.asList((Object[]) o));
        if (o instanceof String)
            return csvToList((String) o);
        List l = new ArrayList();
        l.add(o);
        return l;
    }

    /** Like otol, but a string is one element rather than a CSV. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List otolForNonCSVList(Object o) {
        if (o instanceof String) {
            List l = new ArrayList();
            l.add(o);
            return l;
        }
        return otol(o);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List asList(Object o) {
        if (o == null)
            return null;
        if (o instanceof List)
            return (List) o;
        if (o instanceof Collection)
            return new ArrayList((Collection) o);
        if (o instanceof Object[])
            return new ArrayList(Arrays.asList((Object[]) o));
        List l = new ArrayList();
        l.add(o);
        return l;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map otom(Object o) {
        return (o instanceof Map) ? (Map) o : null;
    }

    public static <T> Iterable<T> safeIterable(Iterable<T> it) {
        return it == null ? Collections.<T>emptyList() : it;
    }

    public static <T> Iterable<T> iterate(Iterable<T> it) {
        return safeIterable(it);
    }

    //////////////////////////////////////////////////////////////////////
    // CSV
    //////////////////////////////////////////////////////////////////////

    /** Splits on commas outside double quotes, trims each value and drops empty ones. */
    public static List<String> csvToList(String csv) {
        if (csv == null)
            return null;
        List<String> list = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < csv.length(); i++) {
            char c = csv.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                addToken(list, cur);
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        addToken(list, cur);
        return list;
    }

    private static void addToken(List<String> list, StringBuilder token) {
        String t = token.toString().trim();
        if (t.length() > 0)
            list.add(t);
    }

    public static String listToCsv(Collection<?> list) {
        if (list == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            if (sb.length() > 0)
                sb.append(",");
            String s = (o == null) ? "" : o.toString();
            sb.append(s.contains(",") ? "\"" + s + "\"" : s);
        }
        return sb.toString();
    }

    public static String setToCsv(Set<?> set) {
        return listToCsv(set);
    }

    //////////////////////////////////////////////////////////////////////
    // Comparison and text
    //////////////////////////////////////////////////////////////////////

    public static boolean nullSafeEq(Object a, Object b) {
        return (a == null) ? b == null : a.equals(b);
    }

    public static boolean nullSafeCaseInsensitiveEq(String a, String b) {
        return (a == null) ? b == null : a.equalsIgnoreCase(b);
    }

    /** Null sorts before any value. */
    public static <T extends Comparable<T>> int nullSafeCompareTo(T a, T b) {
        if (a == null)
            return b == null ? 0 : -1;
        if (b == null)
            return 1;
        return a.compareTo(b);
    }

    public static String capitalize(String s) {
        if (s == null || s.length() == 0)
            return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** Elapsed time from start to end, as text. */
    public static String computeDifference(Date start, Date end) {
        long ms = end.getTime() - start.getTime();
        return (ms / 1000) + " seconds " + (ms % 1000) + " milliseconds";
    }

    public static String stackToString(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** Replaces each $(name) in the text with the value of name in the map. */
    public static String expandVariables(String text, Map<String, Object> vars) {
        if (text == null || vars == null)
            return text;
        Matcher m = Pattern.compile("\\$\\(([^)]+)\\)").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            String value = vars.containsKey(name) ? otos(vars.get(name)) : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
