package eldevan.connector.scim2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import eldevan.AbstractConnector;
import eldevan.Schema;

import branobex.scim.mapping.AttributeMapping;
import branobex.scim.mapping.SchemaMapping;

/**
 * The SCIM 2.0 connector, with what its helpers call: the multi-valued attributes of the object
 * type's schema, the SCIM attribute an account attribute is mapped to, and the text of a response.
 */
public class SCIM2Connector extends AbstractConnector {

    /**
     * The names of the multi-valued attributes of the schema of the object type in hand; empty
     * when there is no schema.
     */
    public List<String> getIIQMultiValuedAttributes() {
        // A new list on each call, so the caller may change it freely.
        List<String> names = new ArrayList<String>();
        Schema schema = getSchema();
        if (null != schema) {
            for (Schema.Attribute attr : schema.getAttributes()) {
                if (attr.isMulti()) {
                    names.add(attr.getName());
                }
            }
        }
        return names;
    }

    /**
     * The SCIM attribute that the schema property mappings map the given account attribute to;
     * the name itself when no mapping names it.
     */
    public String getAttributeName(String name) {
        // Without a config there are no mappings, and the name is returned unchanged.
        if (null != config) {
            // The mapping configuration is rebuilt from the config on every call.
            List<SchemaMapping> mappings = new SCIM2ClientMappingConfiguration(config).getSchemaMappings();
            if (null != mappings) {
                for (SchemaMapping schemaMapping : mappings) {
                    for (AttributeMapping mapping : schemaMapping.getAttributeMappings()) {
                        // The first match wins, across the schema mappings in list order. The
                        // comparison is case-sensitive, and name must not be null.
                        if (name.equals(mapping.getProperty())) {
                            return mapping.getName();
                        }
                    }
                }
            }
        }
        return name;
    }

    /**
     * Reads the stream to its end as UTF-8 text.
     */
    public static String convertInputStreamToString(InputStream in) throws IOException {
        // The whole stream is held in memory. The stream is not closed here, so the caller owns
        // it.
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
