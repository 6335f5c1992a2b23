package eldevan.connector.netsuite;

/**
 * A custom field of the NetSuite account (a list, check box or select field), as the connector
 * keeps it from the server's metadata.
 */
public class CustomEntity {

    /**
     * Both values are fixed at construction and are not checked, so either may be null.
     */
    private final String scriptId;
    private final String type;

    public CustomEntity(String scriptId, String type) {
        this.scriptId = scriptId;
        this.type = type;
    }

    public String getScriptId() {
        return scriptId;
    }

    public String getType() {
        return type;
    }
}
