/*
 * Stand-in for the host's SCIM library (branobex.scim.common.Schema): a SCIM 2.0 schema, its id
 * (the URN), name, description and attributes.
 */
package branobex.scim.common;

import java.util.ArrayList;
import java.util.List;

public class Schema {

    private String id;
    private String name;
    private String description;
    private final List<SchemaAttribute> attributes = new ArrayList<SchemaAttribute>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public List<SchemaAttribute> getAttributes() { return attributes; }

    /** The attribute of this name, case ignored as SCIM names are; null when there is none. */
    public SchemaAttribute getAttribute(String attrName) {
        for (SchemaAttribute a : attributes)
            if (a.getName() != null && a.getName().equalsIgnoreCase(attrName))
                return a;
        return null;
    }

    public void addAttribute(SchemaAttribute attribute) {
        attributes.add(attribute);
    }

    @Override
    public String toString() {
        return "Schema[" + id + ", " + attributes + "]";
    }
}
