/*
 * Stand-in for the host's branobex.object.Configuration: the host's system configuration, a set of
 * named settings that connectors read as defaults. This stand-in starts empty.
 */
package branobex.object;

public class Configuration {

    private static final Configuration SYSTEM = new Configuration();

    private final Attributes<String, Object> attributes = new Attributes<String, Object>();

    /** The host's system configuration. */
    public static Configuration getSystemConfig() {
        return SYSTEM;
    }

    public Object get(String name) {
        return attributes.get(name);
    }

    public void put(String name, Object value) {
        attributes.put(name, value);
    }
}
