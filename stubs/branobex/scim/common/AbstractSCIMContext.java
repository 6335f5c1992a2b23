/*
 * Stand-in for the host's SCIM library (branobex.scim.common.AbstractSCIMContext): what a SCIM
 * service offers, its schemas by id and its resource types by name. The schemas start from the
 * fixed ones a subclass reads (getJSONArrayOfSchema); a subclass adds those the service lists.
 */
package branobex.scim.common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class AbstractSCIMContext {

    private Map<String, Schema> schemaMap;
    private Map<String, ResourceType> resourceTypeMap;

    public AbstractSCIMContext() throws SCIMException {
    }

    /** The schemas by id, read the first time they are asked for. */
    protected Map<String, Schema> getSchemaMap() throws SCIMException {
        if (schemaMap == null) {
            schemaMap = new HashMap<String, Schema>();
            try {
                initSchemaMap(getJSONArrayOfSchema());
            } catch (JSONException | IOException e) {
                schemaMap = null;
                throw new SCIMException("Cannot read the SCIM schemas: " + e.getMessage(), e);
            }
        }
        return schemaMap;
    }

    /** The resource types by name, read the first time they are asked for. */
    protected Map<String, ResourceType> getResourceTypeMap() throws SCIMException {
        if (resourceTypeMap == null) {
            resourceTypeMap = new HashMap<String, ResourceType>();
            initResourceTypeMap();
        }
        return resourceTypeMap;
    }

    protected void initResourceTypeMap() throws SCIMException {
        if (resourceTypeMap == null)
            resourceTypeMap = new HashMap<String, ResourceType>();
    }

    /** Fills the schema map from a JSON array of schemas, each under its id. */
    protected void initSchemaMap(JSONArray array) throws JSONException {
        JSONReader reader = new JSONReader(this);
        for (int i = 0; array != null && i < array.length(); i++) {
            Schema s = reader.readSchema(array.getJSONObject(i));
            appendCommonAttributes(s);
            schemaMap.put(s.getId() != null ? s.getId() : s.getName(), s);
        }
    }

    protected void appendCommonAttributes(ListResponse<Schema> schemas) {
        if (schemas != null)
            for (Schema s : schemas.getResources())
                appendCommonAttributes(s);
    }

    /** Adds the attributes every resource has (id) to a schema that lacks them. */
    protected void appendCommonAttributes(Schema schema) {
        if (schema != null && schema.getAttribute("id") == null) {
            SchemaAttribute id = new SchemaAttribute();
            id.setName("id");
            id.setMutability(SchemaAttribute.Mutability.readOnly);
            id.setReturned(SchemaAttribute.Returned.ALWAYS);
            schema.addAttribute(id);
        }
    }

    /** The fixed schemas, as a JSON array of SCIM 2.0 schemas. */
    protected abstract JSONArray getJSONArrayOfSchema() throws JSONException, IOException;
}
