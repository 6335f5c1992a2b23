/*
 * Vendor API stand-in (part devices): gmcclientapp.ws, the Good Mobile Control web-service client,
 * which no registry serves. Only the members that the project calls; the port sends each call to
 * the service named by the WSDL location (see PublicServicePort).
 */
package gmcclientapp.ws;

public class PolicySet {
    private String guid;
    private String name;
    private String description;
    private Integer handheldCount;
    private Boolean isDefault;

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getHandheldCount() {
        return handheldCount;
    }

    public Boolean isDefault() {
        return isDefault;
    }

}
