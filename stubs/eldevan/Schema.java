/*
 * Stand-in for the open-connector eldevan.Schema: the attributes of one object type.
 */
package eldevan;

import java.util.ArrayList;
import java.util.List;

public class Schema {

    public enum Type { STRING, INT, LONG, BOOLEAN, DATETIME, PERMISSION, SECRET }

    /** One attribute of the schema. */
    public static class Attribute {
        private String name;
        private Type type = Type.STRING;
        private boolean multi;
        private boolean entitlement;
        private String description;

        public Attribute() {
        }

        public Attribute(String name, Type type) {
            this.name = name;
            this.type = type;
        }

        public Attribute(String name, Type type, boolean multi) {
            this(name, type);
            this.multi = multi;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Type getType() { return type; }
        public void setType(Type type) { this.type = type; }
        public boolean isMulti() { return multi; }
        public void setMulti(boolean multi) { this.multi = multi; }
        public boolean isEntitlement() { return entitlement; }
        public void setEntitlement(boolean entitlement) { this.entitlement = entitlement; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }

        @Override
        public String toString() {
            return name + "(" + type + (multi ? ", multi" : "") + ")";
        }
    }

    private String objectType;
    private String nativeObjectType;
    private String identityAttribute;
    private String displayAttribute;
    private boolean includePermissions;
    private List<Attribute> attributes = new ArrayList<Attribute>();

    public Schema() {
    }

    public Schema(String objectType) {
        this.objectType = objectType;
    }

    public String getObjectType() { return objectType; }
    public void setObjectType(String objectType) { this.objectType = objectType; }
    public String getNativeObjectType() { return nativeObjectType; }
    public void setNativeObjectType(String type) { this.nativeObjectType = type; }
    public String getIdentityAttribute() { return identityAttribute; }
    public void setIdentityAttribute(String name) { this.identityAttribute = name; }
    public String getDisplayAttribute() { return displayAttribute; }
    public void setDisplayAttribute(String name) { this.displayAttribute = name; }
    public boolean getIncludePermissions() { return includePermissions; }
    public void setIncludePermissions(boolean b) { this.includePermissions = b; }
    public List<Attribute> getAttributes() { return attributes; }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = (attributes == null) ? new ArrayList<Attribute>() : attributes;
    }

    public void addAttribute(Attribute attribute) {
        attributes.add(attribute);
    }

    public void addAttribute(String name, Type type) {
        attributes.add(new Attribute(name, type));
    }

    public void addAttribute(String name, Type type, boolean multi) {
        attributes.add(new Attribute(name, type, multi));
    }

    public Attribute getAttribute(String name) {
        if (name != null)
            for (Attribute a : attributes)
                if (name.equals(a.getName()))
                    return a;
        return null;
    }

    public List<String> getAttributeNames() {
        List<String> names = new ArrayList<String>();
        for (Attribute a : attributes)
            names.add(a.getName());
        return names;
    }

    @Override
    public String toString() {
        return "Schema[" + objectType + ", identity=" + identityAttribute + ", " + attributes + "]";
    }
}
