/*
 * Stand-in for a component interface of PeopleSoft's Java object adapter (vendor API): key and
 * plain properties plus collections, read with get() and written with save() through the
 * application server stand-in.
 */
package peoplesoft.joa;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Component {

    private final Session session;
    private final String name;
    private final List<String> keys;
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
    private final Map<String, Collection> collections = new LinkedHashMap<String, Collection>();

    Component(Session session, String name, List<String> keys, List<String> collectionNames) {
        this.session = session;
        this.name = name;
        this.keys = keys;
        for (String collection : collectionNames)
            collections.put(collection, new Collection());
    }

    /** Reads the component named by the key properties set before. */
    @SuppressWarnings("unchecked")
    public boolean get() {
        Map<String, Object> reply = session.call(request("get"));
        if (reply == null)
            return false;
        properties.putAll((Map<String, Object>) reply.get("properties"));
        Map<String, List<Map<String, Object>>> rows = (Map<String, List<Map<String, Object>>>) reply.get("collections");
        for (Map.Entry<String, List<Map<String, Object>>> e : rows.entrySet()) {
            Collection collection = new Collection();
            for (Map<String, Object> row : e.getValue())
                collection.rows.add(new Row(row));
            collections.put(e.getKey(), collection);
        }
        return true;
    }

    /** Writes the properties and every collection row back. */
    public boolean save() {
        Map<String, Object> request = request("save");
        request.put("properties", properties);
        Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<String, List<Map<String, Object>>>();
        for (Map.Entry<String, Collection> e : collections.entrySet()) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Row row : e.getValue().rows)
                list.add(row.values);
            rows.put(e.getKey(), list);
        }
        request.put("collections", rows);
        return session.call(request) != null;
    }

    public Object getPropertyByName(String property) {
        return properties.get(property);
    }

    public void setPropertyByName(String property, Object value) {
        properties.put(property, value);
    }

    public PropertyInfo getPropertyInfoByName(String property) {
        return new PropertyInfo(collections.containsKey(property));
    }

    public Collection getCollectionPropertyByName(String property) {
        return collections.get(property);
    }

    private Map<String, Object> request(String op) {
        Map<String, Object> request = new LinkedHashMap<String, Object>();
        request.put("op", op);
        request.put("component", name);
        Map<String, Object> keyValues = new LinkedHashMap<String, Object>();
        for (String key : keys)
            keyValues.put(key, properties.get(key));
        request.put("keys", keyValues);
        return request;
    }
}
