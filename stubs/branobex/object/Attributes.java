/*
 * Stand-in for the host's branobex.object.Attributes: a map of named values with typed getters.
 */
package branobex.object;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import branobex.tools.Util;

public class Attributes<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;

    public Attributes() {
        super();
    }

    public Attributes(Map<? extends K, ? extends V> map) {
        super(map == null ? new HashMap<K, V>() : map);
    }

    public String getString(K key) {
        return Util.otos(get(key));
    }

    public boolean getBoolean(K key) {
        return Util.otob(get(key));
    }

    public boolean getBoolean(K key, boolean defaultValue) {
        return containsKey(key) && get(key) != null ? Util.otob(get(key)) : defaultValue;
    }

    public int getInt(K key) {
        return Util.otoi(get(key));
    }

    public int getInt(K key, int defaultValue) {
        return get(key) != null ? Util.otoi(get(key)) : defaultValue;
    }

    public long getLong(K key) {
        Object o = get(key);
        return (o instanceof Number) ? ((Number) o).longValue() : Util.atol(Util.otos(o));
    }

    public Integer getInteger(K key) {
        return get(key) == null ? null : Integer.valueOf(Util.otoi(get(key)));
    }

    @SuppressWarnings("rawtypes")
    public List getList(K key) {
        return Util.otol(get(key));
    }

    @SuppressWarnings("rawtypes")
    public List getStringList(K key) {
        return Util.otol(get(key));
    }

    @SuppressWarnings("rawtypes")
    public Map getMap(K key) {
        return Util.otom(get(key));
    }

    /** Puts the value, or removes the key when the value is null. */
    public void putClean(K key, V value) {
        if (value == null)
            remove(key);
        else
            put(key, value);
    }

    public Map<K, V> getMap() {
        return this;
    }
}
