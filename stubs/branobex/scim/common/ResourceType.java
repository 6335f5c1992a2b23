/*
 * Stand-in for the host's SCIM library (branobex.scim.common.ResourceType): a SCIM 2.0 resource
 * type, its name, endpoint and schema.
 */
package branobex.scim.common;

public class ResourceType {

    private String id;
    private String name;
    private String endpoint;
    private String description;
    private String schema;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEndpoint() { return endpoint; }
    public void setEndpoint(String endpoint) { this.endpoint = endpoint; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getSchema() { return schema; }
    public void setSchema(String schema) { this.schema = schema; }

    @Override
    public String toString() {
        return "ResourceType[" + name + ", " + endpoint + ", " + schema + "]";
    }
}
