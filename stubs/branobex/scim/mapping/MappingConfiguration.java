/*
 * Stand-in for the host's SCIM mapping library (branobex.scim.mapping.MappingConfiguration): the
 * schema mappings of an application, taken from where its grabber finds them.
 */
package branobex.scim.mapping;

import java.util.List;

public class MappingConfiguration {

    /** Finds the schema mappings, e.g. in an application's configuration. */
    public interface ConfigurationGrabber {
        List<SchemaMapping> grab();
    }

    private final ConfigurationGrabber grabber;

    public MappingConfiguration(ConfigurationGrabber grabber) {
        this.grabber = grabber;
    }

    public List<SchemaMapping> getSchemaMappings() {
        return grabber.grab();
    }
}
