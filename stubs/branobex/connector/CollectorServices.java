/*
 * Stand-in for the host's branobex.connector.CollectorServices: helpers the collectors share to
 * turn read values into the types and lists the schema asks for.
 */
package branobex.connector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import branobex.object.AttributeDefinition;

public class CollectorServices {

    /** The value in the schema attribute's type: string, int, long or boolean; others as read. */
    public static Object coerceValue(AttributeDefinition def, Object value) {
        if (value == null || def == null || def.getType() == null)
            return value;
        String type = def.getType();
        if (AttributeDefinition.TYPE_STRING.equals(type) && !(value instanceof Collection))
            return value.toString();
        if (AttributeDefinition.TYPE_INT.equals(type) && !(value instanceof Integer))
            return Integer.valueOf(value.toString().trim());
        if (AttributeDefinition.TYPE_LONG.equals(type) && !(value instanceof Long))
            return Long.valueOf(value.toString().trim());
        if (AttributeDefinition.TYPE_BOOLEAN.equals(type) && !(value instanceof Boolean))
            return Boolean.valueOf(value.toString().trim());
        return value;
    }

    /** Splits a comma separated string; with trim, each value is trimmed and empty ones dropped. */
    public static List<String> buildStringList(String value, boolean trim) {
        List<String> list = new ArrayList<String>();
        if (value == null)
            return list;
        for (String part : value.split(",")) {
            String v = trim ? part.trim() : part;
            if (!trim || !v.isEmpty())
                list.add(v);
        }
        return list;
    }

    /** A list of the values' strings: each member of a collection, or the single value. */
    public static List<String> buildList(Object value) {
        List<String> list = new ArrayList<String>();
        if (value instanceof Collection) {
            for (Object o : (Collection<?>) value)
                if (o != null)
                    list.add(o.toString());
        } else if (value != null) {
            list.add(value.toString());
        }
        return list;
    }
}
