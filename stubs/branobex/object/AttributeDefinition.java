/*
 * Stand-in for the host's branobex.object.AttributeDefinition: one attribute of a schema or one
 * configuration option of a connector.
 */
package branobex.object;

public class AttributeDefinition {

    public static final String TYPE_STRING = "string";
    public static final String TYPE_INT = "int";
    public static final String TYPE_LONG = "long";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_SECRET = "secret";
    public static final String TYPE_PERMISSION = "permission";

    private String name;
    private String internalName;
    private String type = TYPE_STRING;
    private String description;
    private boolean required;
    private Object defaultValue;
    private boolean multi;
    private boolean entitlement;
    private boolean managed;
    private boolean group;
    private String schemaObjectType;

    public AttributeDefinition() {
    }

    public AttributeDefinition(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public AttributeDefinition(String name, String type, String description) {
        this(name, type);
        this.description = description;
    }

    public AttributeDefinition(String name, String type, String description, boolean required) {
        this(name, type, description);
        this.required = required;
    }

    public AttributeDefinition(String name, String type, String description, boolean required,
                               Object defaultValue) {
        this(name, type, description, required);
        this.defaultValue = defaultValue;
    }

    /** Copies every setting of the other definition into this one. */
    public void assimilate(AttributeDefinition other) {
        name = other.name;
        internalName = other.internalName;
        type = other.type;
        description = other.description;
        required = other.required;
        defaultValue = other.defaultValue;
        multi = other.multi;
        entitlement = other.entitlement;
        managed = other.managed;
        group = other.group;
        schemaObjectType = other.schemaObjectType;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getInternalName() { return internalName; }
    public void setInternalName(String internalName) { this.internalName = internalName; }

    /** The internal name when there is one, else the name. */
    public String getInternalOrName() {
        return internalName != null ? internalName : name;
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public boolean isRequired() { return required; }
    public void setRequired(boolean required) { this.required = required; }
    public Object getDefaultValue() { return defaultValue; }
    public void setDefaultValue(Object defaultValue) { this.defaultValue = defaultValue; }
    public boolean isMulti() { return multi; }
    public boolean isMultiValued() { return multi; }
    public void setMulti(boolean multi) { this.multi = multi; }
    public void setMultiValued(boolean multi) { this.multi = multi; }
    public boolean isEntitlement() { return entitlement; }
    public void setEntitlement(boolean entitlement) { this.entitlement = entitlement; }
    public boolean isManaged() { return managed; }
    public void setManaged(boolean managed) { this.managed = managed; }
    public boolean isGroup() { return group; }
    public void setGroup(boolean group) { this.group = group; }
    public String getSchemaObjectType() { return schemaObjectType; }
    public void setSchemaObjectType(String type) { this.schemaObjectType = type; }

    @Override
    public String toString() {
        return name + "(" + type + (multi ? ", multi" : "") + ")";
    }
}
