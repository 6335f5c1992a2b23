/*
 * Vendor API stand-in (part devices): gmcclientapp.ws, the Good Mobile Control web-service client,
 * which no registry serves. Only the members that the project calls; the port sends each call to
 * the service named by the WSDL location (see PublicServicePort).
 */
package gmcclientapp.ws;

public class ExportHandheldItem {
    private String guid;
    private String displayName;
    private String handheldID;
    private String handheldType;
    private String policySetGUID;
    private String phone;
    private String clientVersion;
    private Boolean smimeEnabled;
    private String serialNo;
    private String department;
    private String osVersion;
    private String eraseDataState;
    private String networkID;
    private String software;
    private String otaProvisioningStatus;
    private String otaURL;
    private String serverName;
    private String goodMessagingServerVersion;
    private String exchangeServer;
    private String mailboxDn;
    private String aliasName;
    private String dn;
    private Boolean eraseDataRequested;
    private Boolean gmxEnabled;
    private String goodIntranetServer;

    public String getGUID() {
        return guid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHandheldID() {
        return handheldID;
    }

    public String getHandheldType() {
        return handheldType;
    }

    public String getPolicySetGUID() {
        return policySetGUID;
    }

    public String getPhone() {
        return phone;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public Boolean isSmimeEnabled() {
        return smimeEnabled;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getDepartment() {
        return department;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getEraseDataState() {
        return eraseDataState;
    }

    public String getNetworkID() {
        return networkID;
    }

    public String getSoftware() {
        return software;
    }

    public String getOTAProvisioningStatus() {
        return otaProvisioningStatus;
    }

    public String getOTAURL() {
        return otaURL;
    }

    public String getServerName() {
        return serverName;
    }

    public String getGoodMessagingServerVersion() {
        return goodMessagingServerVersion;
    }

    public String getExchangeServer() {
        return exchangeServer;
    }

    public String getMailboxDn() {
        return mailboxDn;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getDN() {
        return dn;
    }

    public Boolean isEraseDataRequested() {
        return eraseDataRequested;
    }

    public Boolean isGmxEnabled() {
        return gmxEnabled;
    }

    public String getGoodIntranetServer() {
        return goodIntranetServer;
    }

}
