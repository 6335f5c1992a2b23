/*
 * Stand-in for the host's SCIM library (branobex.scim.common.SchemaAttribute): one attribute of a
 * SCIM 2.0 schema, with the characteristics RFC 7643 gives it.
 */
package branobex.scim.common;

import java.util.ArrayList;
import java.util.List;

public class SchemaAttribute {

    /** The SCIM data types, by the names they have in a schema. */
    public enum Type {
        STRING("string"), BINARY("binary"), REFERENCE("reference"), COMPLEX("complex"),
        DECIMAL("decimal"), BOOLEAN("boolean"), INTEGER("integer"), DATE_TIME("dateTime");

        private final String scimName;

        Type(String scimName) {
            this.scimName = scimName;
        }

        public String getScimName() {
            return scimName;
        }

        /** The type of a schema's name for it (case ignored); STRING when there is none. */
        public static Type fromScimName(String name) {
            for (Type t : values())
                if (t.scimName.equalsIgnoreCase(name))
                    return t;
            return STRING;
        }
    }

    public enum Mutability { readOnly, readWrite, immutable, writeOnly }

    public enum Returned { ALWAYS, NEVER, DEFAULT, REQUEST }

    private String name;
    private Type type = Type.STRING;
    private boolean multiValued;
    private String description;
    private boolean required;
    private boolean caseExact;
    private Mutability mutability = Mutability.readWrite;
    private Returned returned = Returned.DEFAULT;
    private List<SchemaAttribute> subAttributes = new ArrayList<SchemaAttribute>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
    public boolean isMultiValued() { return multiValued; }
    public void setMultiValued(boolean multiValued) { this.multiValued = multiValued; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public boolean isRequired() { return required; }
    public void setRequired(boolean required) { this.required = required; }
    public boolean isCaseExact() { return caseExact; }
    public void setCaseExact(boolean caseExact) { this.caseExact = caseExact; }
    public Mutability getMutability() { return mutability; }
    public void setMutability(Mutability mutability) { this.mutability = mutability; }
    public Returned getReturned() { return returned; }
    public void setReturned(Returned returned) { this.returned = returned; }
    public List<SchemaAttribute> getSubAttributes() { return subAttributes; }
    public void addSubAttribute(SchemaAttribute sub) { subAttributes.add(sub); }

    @Override
    public String toString() {
        return name + "(" + type.getScimName() + (multiValued ? ", multi" : "") + ")";
    }
}
