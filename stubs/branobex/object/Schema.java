/*
 * Stand-in for the host's branobex.object.Schema: the object type an application holds (account,
 * group, ...), its identity and display attributes, and its attribute definitions.
 */
package branobex.object;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Schema {

    private String objectType;
    private String nativeObjectType;
    private String identityAttribute;
    private String displayAttribute;
    private String groupAttribute;
    private boolean includePermissions;
    private List<AttributeDefinition> attributes = new ArrayList<AttributeDefinition>();
    private Attributes<String, Object> config;

    public Schema() {
    }

    public Schema(String objectType, String nativeObjectType) {
        this.objectType = objectType;
        this.nativeObjectType = nativeObjectType;
    }

    public String getObjectType() { return objectType; }
    public void setObjectType(String objectType) { this.objectType = objectType; }
    public String getNativeObjectType() { return nativeObjectType; }
    public void setNativeObjectType(String type) { this.nativeObjectType = type; }
    public String getIdentityAttribute() { return identityAttribute; }
    public void setIdentityAttribute(String name) { this.identityAttribute = name; }
    public String getDisplayAttribute() { return displayAttribute; }
    public void setDisplayAttribute(String name) { this.displayAttribute = name; }
    public String getGroupAttribute() { return groupAttribute; }
    public void setGroupAttribute(String name) { this.groupAttribute = name; }
    public boolean includePermissions() { return includePermissions; }
    public boolean getIncludePermissions() { return includePermissions; }
    public void setIncludePermissions(boolean b) { this.includePermissions = b; }

    public List<AttributeDefinition> getAttributes() { return attributes; }

    public void setAttributes(List<AttributeDefinition> attributes) {
        this.attributes = (attributes == null) ? new ArrayList<AttributeDefinition>() : attributes;
    }

    /** Schema-level configuration, kept apart from the application's. */
    public Attributes<String, Object> getConfig() { return config; }
    public void setConfig(Attributes<String, Object> config) { this.config = config; }

    public void addAttributeDefinition(AttributeDefinition def) {
        attributes.add(def);
    }

    public void addAttributeDefinition(String name, String type) {
        addAttributeDefinition(new AttributeDefinition(name, type));
    }

    public void addAttributeDefinition(String name, String type, String description) {
        addAttributeDefinition(new AttributeDefinition(name, type, description));
    }

    public void addMultiValuedAttributeDefinition(String name, String type, String description) {
        AttributeDefinition def = new AttributeDefinition(name, type, description);
        def.setMulti(true);
        addAttributeDefinition(def);
    }

    public AttributeDefinition getAttributeDefinition(String name) {
        if (name != null)
            for (AttributeDefinition def : attributes)
                if (name.equals(def.getName()))
                    return def;
        return null;
    }

    public AttributeDefinition getAttribute(String name) {
        return getAttributeDefinition(name);
    }

    public String getAttributeType(String name) {
        AttributeDefinition def = getAttributeDefinition(name);
        return def == null ? null : def.getType();
    }

    public boolean isMultiValued(String name) {
        AttributeDefinition def = getAttributeDefinition(name);
        return def != null && def.isMulti();
    }

    public List<String> getAttributeNames() {
        List<String> names = new ArrayList<String>();
        for (AttributeDefinition def : attributes)
            names.add(def.getName());
        return names;
    }

    public List<String> getAttributeInternalOrNames() {
        List<String> names = new ArrayList<String>();
        for (AttributeDefinition def : attributes)
            names.add(def.getInternalOrName());
        return names;
    }

    public Map<String, AttributeDefinition> getAttributeMap() {
        Map<String, AttributeDefinition> map = new HashMap<String, AttributeDefinition>();
        for (AttributeDefinition def : attributes)
            map.put(def.getName(), def);
        return map;
    }

    public List<String> getEntitlementAttributeNames() {
        List<String> names = new ArrayList<String>();
        for (AttributeDefinition def : attributes)
            if (def.isEntitlement())
                names.add(def.getName());
        return names;
    }

    @Override
    public String toString() {
        return "Schema[" + objectType + ", identity=" + identityAttribute + ", " + attributes + "]";
    }

    private Date modified;

    /** When the schema was last changed; null for one never saved. */
    public Date getModified() { return modified; }
    public void setModified(Date modified) { this.modified = modified; }

    /** The attribute of this schema that references objects of the given type, or null. */
    public String getGroupAttribute(String objectType) {
        if (objectType != null)
            for (AttributeDefinition def : attributes)
                if (objectType.equals(def.getSchemaObjectType()))
                    return def.getName();
        return null;
    }

    //////////////////////////////////////////////////////////////////////
    // part: devices
    //////////////////////////////////////////////////////////////////////

    public Schema(String objectType, String nativeObjectType, List<AttributeDefinition> attributes) {
        this(objectType, nativeObjectType);
        setAttributes(attributes);
    }

    /** The group attribute, whose values refer to objects of the given schema object type. */
    public void setGroupAttribute(String name, String objectType) {
        setGroupAttribute(name);
        AttributeDefinition def = getAttributeDefinition(name);
        if (def != null) {
            def.setSchemaObjectType(objectType);
            def.setGroup(true);
        }
    }
}
