// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the addresses of an account's data center.
package com.netsuite.webservices.platform.core_2019_1;

public class DataCenterUrls {
    private String restDomain;
    private String webservicesDomain;
    private String systemDomain;

    public String getRestDomain() {
        return restDomain;
    }

    public void setRestDomain(String restDomain) {
        this.restDomain = restDomain;
    }

    public String getWebservicesDomain() {
        return webservicesDomain;
    }

    public void setWebservicesDomain(String webservicesDomain) {
        this.webservicesDomain = webservicesDomain;
    }

    public String getSystemDomain() {
        return systemDomain;
    }

    public void setSystemDomain(String systemDomain) {
        this.systemDomain = systemDomain;
    }

}
