/*
 * Stand-in for the host's SCIM mapping library (branobex.scim.mapping.AttributeMapping): maps a
 * SCIM attribute (name) to an account property, with the mappings of its sub-attributes and the
 * mapping's own settings.
 */
package branobex.scim.mapping;

import java.util.ArrayList;
import java.util.List;

import branobex.object.Attributes;

public class AttributeMapping {

    private String name;
    private String property;
    private List<AttributeMapping> childAttributeMappingList = new ArrayList<AttributeMapping>();
    private Attributes<String, Object> attributes;

    public AttributeMapping(String name, String property) {
        this.name = name;
        this.property = property;
    }

    public String getName() { return name; }
    public String getProperty() { return property; }
    public List<AttributeMapping> getChildAttributeMappingList() { return childAttributeMappingList; }
    public void setChildAttributeMappingList(List<AttributeMapping> list) { this.childAttributeMappingList = list; }
    public Attributes<String, Object> getAttributes() { return attributes; }
    public void setAttributes(Attributes<String, Object> attributes) { this.attributes = attributes; }
}
