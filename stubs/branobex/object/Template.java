/*
 * Stand-in for the host's branobex.object.Template: a provisioning form of an application, the
 * fields asked for when an operation (its usage) runs on objects of one schema type.
 */
package branobex.object;

import java.util.List;

public class Template {

    /** The operation the form is used for. */
    public enum Usage { Create, Update, Delete, Enable, Disable, Unlock, ChangePassword }

    private String name;
    private Usage usage;
    private String schemaObjectType;
    private List<Field> fields;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Usage getUsage() { return usage; }
    public void setUsage(Usage usage) { this.usage = usage; }
    public String getSchemaObjectType() { return schemaObjectType; }
    public void setSchemaObjectType(String type) { this.schemaObjectType = type; }
    public List<Field> getFields() { return fields; }
    public void setFields(List<Field> fields) { this.fields = fields; }

    @Override
    public String toString() {
        return "Template[" + name + " " + usage + " " + fields + "]";
    }
}
