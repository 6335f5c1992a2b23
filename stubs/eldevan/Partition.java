/*
 * Stand-in for the open-connector eldevan.Partition: a slice of an aggregation.
 */
package eldevan;

import java.util.HashMap;
import java.util.Map;

public class Partition {

    private String name;
    private String objectType;
    private Map<String, Object> attributes = new HashMap<String, Object>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getObjectType() { return objectType; }
    public void setObjectType(String objectType) { this.objectType = objectType; }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    @Override
    public String toString() {
        return "Partition[" + name + ", " + objectType + ", " + attributes + "]";
    }

    private int size;

    /** How many objects the partition is expected to hold (a hint). */
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
}
