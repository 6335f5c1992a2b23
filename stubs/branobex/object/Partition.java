/*
 * Stand-in for the host's branobex.object.Partition: a slice of an aggregation that can be run on
 * its own.
 */
package branobex.object;

public class Partition {

    private String name;
    private int size;
    private String objectType;
    private Attributes<String, Object> attributes = new Attributes<String, Object>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public String getObjectType() { return objectType; }
    public void setObjectType(String objectType) { this.objectType = objectType; }
    public Attributes<String, Object> getAttributes() { return attributes; }

    public void setAttributes(Attributes<String, Object> attributes) {
        this.attributes = (attributes == null) ? new Attributes<String, Object>() : attributes;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public int getInteger(String name) {
        return attributes.getInt(name);
    }

    public String getString(String name) {
        return attributes.getString(name);
    }

    @Override
    public String toString() {
        return "Partition[" + name + ", " + objectType + ", size=" + size + ", " + attributes + "]";
    }
}
