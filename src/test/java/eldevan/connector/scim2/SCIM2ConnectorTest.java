package eldevan.connector.scim2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import branobex.object.Attributes;
import branobex.scim.common.Schema;
import branobex.scim.common.SchemaAttribute;
import branobex.scim.mapping.AttributeMapping;
import branobex.scim.mapping.SchemaMapping;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.rest.RestApi;
import standin.scim.ScimServer;

/**
 * The SCIM 2.0 helpers: the PATCH body SCIM2Patcher builds, the schemas and resource types
 * SCIM2Context reads from the stand-in service (port 18130, /v2), and the rules of the mapping
 * getters and setters.
 */
class SCIM2ConnectorTest {

    /**
     * The server is started once before all tests and listens on port 18130, which the context
     * tests address directly.
     */
    @BeforeAll
    static void startService() throws Exception {
        ScimServer.main(new String[] {"18130"});
    }

    /**
     * Builds a connector for the "account" type whose User schema maps SCIM roles to the
     * multi-valued string attribute businessRoles. The patch tests rely on this mapping.
     */
    private static SCIM2Connector connector() {
        Map<String, Object> settings = new HashMap<String, Object>();
        List<SchemaMapping> mappings = new ArrayList<SchemaMapping>();
        mappings.add(new SchemaMapping("urn:ietf:params:scim:schemas:core:2.0:User",
            Arrays.asList(new AttributeMapping("roles", "businessRoles"))));
        settings.put(SCIM2ClientMappingConfiguration.SCIM2_CLIENT_CONFIGURATION_SCHEMA_MAPPINGS, mappings);
        ConnectorConfig config = new ConnectorConfig("scim2", settings);
        eldevan.Schema schema = new eldevan.Schema("account");
        eldevan.Schema.Attribute roles = new eldevan.Schema.Attribute("businessRoles", eldevan.Schema.Type.STRING);
        roles.setMulti(true);
        schema.addAttribute(roles);
        config.addSchema(schema);
        SCIM2Connector c = new SCIM2Connector();
        // setObjectType is called after configure, so the connector knows which schema its items
        // belong to.
        c.configure(config, null);
        c.setObjectType("account");
        return c;
    }

    /**
     * Returns the first operation with the given op and path, or null if none matches.
     */
    private static JSONObject op(JSONArray ops, String op, String path) throws Exception {
        for (int i = 0; i < ops.length(); i++) {
            JSONObject o = ops.getJSONObject(i);
            // optString returns null for an operation without a path, so such an operation never
            // matches.
            if (o.getString("op").equals(op) && path.equals(o.optString("path", null)))
                return o;
        }
        return null;
    }

    @Test
    void patchBodyHoldsGroupsEntitlementsAndComplexValues() throws Exception {
        List<Item> items = new ArrayList<Item>();
        items.add(new Item("groups", Item.Operation.Add, "g1"));
        items.add(new Item("businessRoles", Item.Operation.Add, "r1"));
        items.add(new Item("businessRoles", Item.Operation.Add, Arrays.asList("r2", "r3")));
        items.add(new Item("businessRoles", Item.Operation.Remove, Arrays.asList("r4", "say \"hi\"")));
        items.add(new Item("emails.work.primary.value", Item.Operation.Set, "w@example.com"));
        items.add(new Item("emails.home.secondary.value", Item.Operation.Set, "h@example.com"));
        items.add(new Item("title", Item.Operation.Set, "Analyst"));
        // The items cover a group add, entitlement adds and removes, two complex email values and
        // a plain replace.
        JSONObject body = new JSONObject(new SCIM2Patcher(connector()).prepareJsonForPatch(items));

        assertEquals("urn:ietf:params:scim:api:messages:2.0:PatchOp", body.getJSONArray("schemas").getString(0));
        JSONArray ops = body.getJSONArray("Operations");
        // A group add becomes an "add" on members, and its values are wrapped as objects with a
        // "value" key.
        assertEquals("g1", op(ops, "add", "members").getJSONArray("value").getJSONObject(0).get("value"));
        // The entitlement goes to the SCIM attribute it is mapped to, its adds in one operation.
        JSONArray added = op(ops, "add", "roles").getJSONArray("value");
        // r1 plus the list r2 and r3 gives three values in one operation, in item order, which
        // puts r3 at index 2.
        assertEquals(3, added.length());
        assertEquals("r3", added.getJSONObject(2).getString("value"));
        // Each removal is its own operation, addressed by a value filter in the path rather than
        // by a value body.
        assertTrue(op(ops, "remove", "roles[value eq \"r4\"]") != null, body.toString());
        // Quotes inside a value are escaped in the filter, so say "hi" becomes value eq "say
        // \"hi\"".
        assertTrue(op(ops, "remove", "roles[value eq \"say \\\"hi\\\"\"]") != null, body.toString());
        // Complex values that share an attribute go in one operation, with their type and primary flag.
        int replaces = 0;
        // Replace operations carry no path, just a value object; one holds both emails and the
        // other holds the title.
        for (int i = 0; i < ops.length(); i++) {
            JSONObject o = ops.getJSONObject(i);
            if (!o.has("path") && o.getJSONObject("value").has("emails")) {
                JSONArray emails = o.getJSONObject("value").getJSONArray("emails");
                assertEquals(2, emails.length());
                // The order of the two emails is not fixed, so the work entry is found by its
                // type.
                JSONObject work = emails.getJSONObject(0).getString("type").equals("work") ? emails.getJSONObject(0) : emails.getJSONObject(1);
                assertEquals("w@example.com", work.getString("value"));
                // The "primary" word in the item name becomes primary=true on that email.
                assertTrue(work.getBoolean("primary"));
                replaces++;
            } else if (!o.has("path")) {
                assertEquals("Analyst", o.getJSONObject("value").getString("title"));
                replaces++;
            }
        }
        // Exactly two pathless operations are expected: the two emails share one, and the title
        // has its own.
        assertEquals(2, replaces, body.toString());
    }

    @Test
    void patchBodyRemovesByPathAndKeepsAddsApartFromRemoves() throws Exception {
        List<Item> items = new ArrayList<Item>();
        items.add(new Item("title", Item.Operation.Remove, "Analyst"));
        items.add(new Item("emails.work.primary.value", Item.Operation.Add, "w@example.com"));
        items.add(new Item("emails.home.secondary.value", Item.Operation.Remove, "h@example.com"));
        JSONArray ops = new JSONObject(new SCIM2Patcher(connector()).prepareJsonForPatch(items)).getJSONArray("Operations");
        JSONObject title = op(ops, "remove", "title");
        // A plain attribute removal names the attribute in the path and carries no value.
        assertTrue(title != null && !title.has("value"), ops.toString());
        // Three operations are expected: the title removal, plus an email add and an email remove
        // kept apart.
        assertEquals(3, ops.length(), ops.toString());
        for (int i = 0; i < ops.length(); i++) {
            JSONObject o = ops.getJSONObject(i);
            // Only the two email operations have a value, each with one email; an add must hold
            // the work address and a remove the home one.
            if (o.has("value")) {
                JSONObject email = o.getJSONObject("value").getJSONArray("emails").getJSONObject(0);
                assertEquals(o.getString("op").equals("add") ? "w@example.com" : "h@example.com", email.getString("value"));
                assertEquals(1, o.getJSONObject("value").getJSONArray("emails").length(), ops.toString());
            }
        }
    }

    @Test
    void contextReadsTheServiceSchemasOverTheFixedOnes() throws Exception {
        SCIM2Context context = new SCIM2Context(new RestApi(new URI("http://127.0.0.1:18130"), "admin", "secret", "v2", null, null));
        Map<String, Schema> schemas = context.getSchemaMap();
        // The user schema comes from the service (the fixed one has no x509Certificates) ...
        assertTrue(schemas.get("urn:ietf:params:scim:schemas:core:2.0:User").getAttribute("x509Certificates") != null);
        // ... the enterprise one stays fixed and gets the read-only id every resource has.
        SchemaAttribute id = schemas.get("urn:ietf:params:scim:schemas:extension:enterprise:2.0:User").getAttribute("id");
        // The id attribute is added to the fixed enterprise schema as read-only and always
        // returned.
        assertEquals(SchemaAttribute.Mutability.readOnly, id.getMutability());
        assertEquals(SchemaAttribute.Returned.ALWAYS, id.getReturned());
        // The resource type at index 1 is the group type, served at /Groups.
        assertEquals("/Groups", context.getResourceTypes().getResources().get(1).getEndpoint());
    }

    @Test
    void contextFailsWithTheServiceError() throws Exception {
        SCIM2Context context = new SCIM2Context(new RestApi(new URI("http://127.0.0.1:18130"), "admin", "wrong", "v2", null, null));
        // With a wrong password, getSchemas throws ConnectorException and keeps the service's 401
        // status in the message.
        ConnectorException e = assertThrows(ConnectorException.class, context::getSchemas);
        assertTrue(e.getMessage().contains("401"), e.getMessage());
    }

    /**
     * A multi-valued value with type and primary children is stored under a key built from name,
     * type, primary or secondary, and child name.
     */
    @Test
    void multiValuedSetterKeysValuesByTypeAndPrimary() throws Exception {
        AttributeMapping emails = new AttributeMapping("emails", "emails");
        emails.setChildAttributeMappingList(Arrays.asList(new AttributeMapping("value", "value"),
            new AttributeMapping("type", "type"), new AttributeMapping("primary", "primary")));
        List<Object> values = new ArrayList<Object>();
        values.add(entry("work", true, "w@example.com"));
        // The home entry is not primary, so its key ends up as emails.home.secondary.value.
        values.add(entry("home", false, "h@example.com"));
        Map<String, Object> account = new LinkedHashMap<String, Object>();
        SCIM2MultiValuedPropertySetter setter = new SCIM2MultiValuedPropertySetter();
        setter.setPropertyValue(account, emails, null, values);
        assertEquals("w@example.com", account.get("emails.work.primary.value"));
        assertEquals("h@example.com", account.get("emails.home.secondary.value"));

        // Without the type in the name, the values of one key gather in a list.
        Attributes<String, Object> attrs = new Attributes<String, Object>();
        // With this flag set, the type and primary parts are left out of the key, so both values
        // share emails.value and collect into one list in input order.
        attrs.put(SCIM2MultiValuedPropertySetter.ATTR_EXCLUDE_TYPE_FROM_ATTRIBUTE_NAME, true);
        emails.setAttributes(attrs);
        account.clear();
        setter.setPropertyValue(account, emails, null, values);
        assertEquals(Arrays.asList("w@example.com", "h@example.com"), account.get("emails.value"));

        // A mapping with no children still stores its single value as a one-element list.
        setter.setPropertyValue(account, new AttributeMapping("userName", "userName"), null, "jdoe");
        assertEquals(Arrays.asList("jdoe"), account.get("userName"));
    }

    /**
     * Builds one email-like entry as a map with the type, primary and value keys that the
     * mapping's children name.
     */
    private static Map<String, Object> entry(String type, boolean primary, String value) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("type", type);
        m.put("primary", primary);
        m.put("value", value);
        return m;
    }

    @Test
    void extendedValuesGoOutAsJsonTextAndComeBackAsValues() throws Exception {
        AttributeMapping manager = new AttributeMapping("manager", "manager");
        manager.setChildAttributeMappingList(Arrays.asList(new AttributeMapping("value", "value")));
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("value", "u1");
        Map<String, Object> account = new HashMap<String, Object>();
        // The extended setter writes each complex value as JSON text in a list under the
        // attribute's name.
        new SCIM2ExtendedPropertySetter().setPropertyValue(account, manager, null, Arrays.asList(m));
        assertEquals(Arrays.asList("{\"value\":\"u1\"}"), account.get("manager"));

        // The plain getter parses the JSON text back into a list of maps, and the complex getter
        // returns the single map itself.
        assertEquals(Arrays.asList(m), new SCIM2ExtendedPropertyGetter().getAttributeValue(account, manager, null));
        assertEquals(m, new SCIM2ExtendedComplexPropertyGetter().getAttributeValue(account, manager, null));
        // Without child mappings a single value comes back unwrapped.
        account.put("department", Arrays.asList("Sales"));
        // Without child mappings, a one-element list comes back as its element.
        assertEquals("Sales", new SCIM2ExtendedPropertyGetter().getAttributeValue(account,
            new AttributeMapping("department", "department"), null));
        // A missing key yields null, not an empty list.
        assertNull(new SCIM2ExtendedPropertyGetter().getAttributeValue(account, new AttributeMapping("x", "missing"), null));
    }
}
