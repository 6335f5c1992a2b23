/*
 * Vendor API stand-in (part devices): gmcclientapp.ws, the Good Mobile Control web-service client,
 * which no registry serves. Only the members that the project calls; the port sends each call to
 * the service named by the WSDL location (see PublicServicePort).
 */
package gmcclientapp.ws;

public class ConsoleEntity {
    private String guid;
    private String nativeGuid;
    private String alias;
    private String displayName;
    private String dn;
    private String emailAddress;

    public String getGuid() {
        return guid;
    }

    public String getNativeGuid() {
        return nativeGuid;
    }

    public String getAlias() {
        return alias;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDn() {
        return dn;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

}
