/*
 * Stand-in for the host's SCIM mapping library (branobex.scim.mapping.SchemaMapping): the
 * attribute mappings of one SCIM schema.
 */
package branobex.scim.mapping;

import java.util.ArrayList;
import java.util.List;

public class SchemaMapping {

    private String schema;
    private List<AttributeMapping> attributeMappings = new ArrayList<AttributeMapping>();

    public SchemaMapping(String schema, List<AttributeMapping> attributeMappings) {
        this.schema = schema;
        if (attributeMappings != null)
            this.attributeMappings = attributeMappings;
    }

    public String getSchema() { return schema; }
    public List<AttributeMapping> getAttributeMappings() { return attributeMappings; }
}
