/*
 * Stand-in for one row of a collection in PeopleSoft's Java object adapter (vendor API).
 */
package peoplesoft.joa;

import java.util.Map;

public class Row {

    final Map<String, Object> values;

    Row(Map<String, Object> values) {
        this.values = values;
    }

    public Object getPropertyByName(String name) {
        return values.get(name);
    }

    public void setPropertyByName(String name, Object value) {
        values.put(name, value);
    }
}
