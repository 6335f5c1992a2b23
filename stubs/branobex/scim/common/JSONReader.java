/*
 * Stand-in for the host's SCIM library (branobex.scim.common.JSONReader): reads SCIM 2.0 JSON
 * into the library's objects. A list response is read into a ListResponse whose resource type
 * (Schema or ResourceType) is taken from the ListResponse's anonymous subclass.
 */
package branobex.scim.common;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONReader {

    private final AbstractSCIMContext context;

    public JSONReader(AbstractSCIMContext context) {
        this.context = context;
    }

    public AbstractSCIMContext getContext() {
        return context;
    }

    public void fromInputStream(InputStream in, ListResponse<?> target, String rootName) throws SCIMException, IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        try {
            read(new JSONObject(text), target);
        } catch (JSONException e) {
            throw new SCIMException("Not a " + rootName + ": " + e.getMessage(), e);
        }
    }

    public void fromString(String json, ListResponse<?> target) throws SCIMException {
        try {
            read(new JSONObject(json), target);
        } catch (JSONException e) {
            throw new SCIMException("Not a list response: " + e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private void read(JSONObject root, ListResponse<?> target) throws SCIMException {
        Class<?> type = resourceType(target);
        target.setTotalResults(root.optInt("totalResults", 0));
        target.setStartIndex(root.optInt("startIndex", 1));
        target.setItemsPerPage(root.optInt("itemsPerPage", 0));
        JSONArray resources = root.optJSONArray("Resources");
        for (int i = 0; resources != null && i < resources.length(); i++) {
            JSONObject o = resources.optJSONObject(i);
            Object resource;
            if (type == Schema.class)
                resource = readSchema(o);
            else if (type == ResourceType.class)
                resource = readResourceType(o);
            else
                throw new SCIMException("Cannot read resources of type " + type);
            ((ListResponse<Object>) target).addResource(resource);
        }
    }

    private static Class<?> resourceType(ListResponse<?> target) throws SCIMException {
        Type t = target.getClass().getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (arg instanceof Class)
                return (Class<?>) arg;
        }
        throw new SCIMException("The type of the list's resources is unknown: create it as new ListResponse<T>() {}");
    }

    public Schema readSchema(JSONObject o) {
        Schema schema = new Schema();
        schema.setId(o.optString("id", null));
        schema.setName(o.optString("name", null));
        schema.setDescription(o.optString("description", null));
        JSONArray attrs = o.optJSONArray("attributes");
        for (int i = 0; attrs != null && i < attrs.length(); i++)
            schema.addAttribute(readAttribute(attrs.optJSONObject(i)));
        return schema;
    }

    public SchemaAttribute readAttribute(JSONObject o) {
        SchemaAttribute a = new SchemaAttribute();
        a.setName(o.optString("name", null));
        a.setType(SchemaAttribute.Type.fromScimName(o.optString("type", "string")));
        a.setMultiValued(o.optBoolean("multiValued", false));
        a.setDescription(o.optString("description", null));
        a.setRequired(o.optBoolean("required", false));
        a.setCaseExact(o.optBoolean("caseExact", false));
        a.setMutability(SchemaAttribute.Mutability.valueOf(o.optString("mutability", "readWrite")));
        a.setReturned(SchemaAttribute.Returned.valueOf(o.optString("returned", "default").toUpperCase()));
        JSONArray subs = o.optJSONArray("subAttributes");
        for (int i = 0; subs != null && i < subs.length(); i++)
            a.addSubAttribute(readAttribute(subs.optJSONObject(i)));
        return a;
    }

    public ResourceType readResourceType(JSONObject o) {
        ResourceType rt = new ResourceType();
        rt.setId(o.optString("id", null));
        rt.setName(o.optString("name", null));
        rt.setEndpoint(o.optString("endpoint", null));
        rt.setDescription(o.optString("description", null));
        rt.setSchema(o.optString("schema", null));
        return rt;
    }
}
